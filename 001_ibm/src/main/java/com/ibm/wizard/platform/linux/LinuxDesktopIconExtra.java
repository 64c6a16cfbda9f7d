package com.ibm.wizard.platform.linux;

import com.installshield.product.ProductException;
import com.installshield.product.actions.DesktopIconExtra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * User specific desktop icon for Linux platform.
 * Creates the launcher script for the icon.
 */
public class LinuxDesktopIconExtra extends DesktopIconExtra {
    /**
     * Empty means each script gets a random numeric name ending in _lchr.sh.
     */
    private String scriptFileName = "";
    private boolean showTerminal = false; 
    private String folderIconFile = ""; 
    private String[] categories = new String[] {"Application", "Development", "X-Red-Hat-Base"};    
    
/**
 * Sets the folder context only when none is given, so icons are user specific by default.
 */
public LinuxDesktopIconExtra() {
    super();
    if (getFolderContext() == null || getFolderContext().trim().length() <= 0){
        // user specific desktop icons made by default
        setFolderContext("$User Specific Desktop Icon$");
    }
}

/**
 * Creates a script that cds for the given path and executes the given command.
 * @param fileDestinationPath java.lang.String
 * @param pathString java.lang.String
 * @param command java.lang.String
 * @param parameters java.lang.String
 * @return java.lang.String
 * @exception com.installshield.product.ProductException if the script cannot be written
 */
protected  String createScriptFile(String fileDestinationPath,
                                   String pathString,
                                   String command,
                                   String parameters) throws ProductException {
	PrintWriter out = null;
	File scriptFile;
        if (scriptFileName.length() != 0)
        	scriptFile = new File(fileDestinationPath, scriptFileName);
        else 
        	scriptFile = new File(fileDestinationPath, ((int)(Math.random()*1000000)) + "_lchr.sh");
 		// create necessary directories
		File pathFolder = new File( pathString );
		// Both the cd target and the script's folder are created first, so the script can be
		// opened and its cd can succeed.
		if (!pathFolder.exists())
			pathFolder.mkdirs();
		File scriptParentDir = new File( scriptFile.getParent() );
		if (!scriptParentDir.exists())
			scriptParentDir.mkdirs();
        // 'fill' the file
        try {
            out = new PrintWriter(
                new FileOutputStream(scriptFile.getAbsolutePath()));

            // print out all necessary info to the script
                out.println("#!/bin/sh");
            // Script layout: shebang, cd into the quoted path, then the quoted command with
            // parameters left unquoted so they stay separate shell words.
            out.print("cd");
            out.print(' ');
            out.println(encloseDoubleQuote(pathString));
            out.print(encloseDoubleQuote(command));
            out.print(' ');
            out.println(parameters);
            out.flush();
        } catch(IOException ioe) {
            if (System.getProperty("is.debug") != null)
				ioe.printStackTrace();
            // Any write failure surfaces as ProductException 200. The finally block closes the
            // writer either way.
            throw new ProductException(200,
		        "Error creating script Launcher@" + this);
        } finally {
            if (out != null) {
				out.close();
			}
        }
        return scriptFile.getAbsolutePath();      
}

/**
 * encloses given String parameter within double quote (")
 * @param s java.lang.String
 * @return java.lang.String
 */
private String encloseDoubleQuote(String s) {
    String dbl = new String(new byte[] { 0x22 });
    // Adds the quote only on a side that lacks it, so an already quoted string comes back
    // unchanged.
    if (!s.startsWith(dbl)) s = dbl + s; 
    if (!s.endsWith(dbl)) s = s + dbl; 
    return s;    
}

/**
 * Values are a Boolean, the category String array and the icon file name.
 */
public Properties extraProperties(){
	Properties props = new Properties();
	props.put("linux.desktop.extra.showTerminal", new Boolean(getShowTerminal()));
	props.put("linux.desktop.extra.category", getCategories());
	props.put("linux.desktop.extra.folderIconFile", getFolderIconFile());
	return props;
}

    
    public String[] getCategories() {
        return categories;
    }
    public String getFolderIconFile() {
        return folderIconFile;
    }
    /**
     * Returns the platform bundle id.
     * @return java.lang.String
     */
    protected String getPlatformIdImpl() {
	    return "linux.desktop";
    }
    public String getScriptFileName() {
        return scriptFileName;
    }
    public boolean getShowTerminal() {
        return showTerminal;
    }
    public void setCategories(java.lang.String[] newCategories) {
        categories = newCategories;
    }
    public void setFolderIconFile(String newFolderIconFile) {
        folderIconFile = newFolderIconFile;
    }
    public void setScriptFileName(String newScriptFileName) {
        scriptFileName = newScriptFileName;
    }
    public void setShowTerminal(boolean newShowTerminal) {
        showTerminal = newShowTerminal;
    }
}
