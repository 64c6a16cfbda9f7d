package com.ibm.vse.cics2ws.ui;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This class provides some util methods for the ui part.
 */
public class GuiUtils {

    public static final String copyright_notice = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

    /**
     * @param fileNameToSave current filename as the default
     * @param parentComp parent of FileChoosersDialog
     * @return chosen file or null
     */
    public static File showSaveFileChooser(final File fileNameToSave, final Component parentComp) {
        return showSaveFileChooser(fileNameToSave, parentComp, null, null);
    }

    /**
     * @param fileNameToSave current filename as the default
     * @param parentComp parent of FileChoosersDialog
     * @return chosen file or null
     */
    public static File showSaveFileChooser(File fileNameToSave,
    		Component parentComp, FileFilter[] addFileFilters, FileFilter setFileFilter) {
    	
    	// check standalone or eclipse mode
    	if (UiCentral.getInstance().isEclipseMode()) {
    		// check if targetbase path exists
    		String targetBasePath = UiCentral.getInstance().getTargetBasePath();
    		// With a target base path there is no chooser and the filters are ignored. Only the
    		// file's name is kept and placed in that folder. fileNameToSave must not be null here.
    		if (targetBasePath != null) {
    			// targetbasepath was chosen! use it as the destination folder
    			String fullName = targetBasePath + File.separator + fileNameToSave.getName();
    			File retFile = new File(fullName);
    			// isFile is false for a path that does not exist or that is a directory, so no
    			// overwrite prompt appears in those cases.
    			if (retFile.isFile()) {
    	            if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
    	                    "Do you really want to overwrite the file '" + retFile.getName() 
    	                    + "'?", "File already exists",
    	                    JOptionPane.YES_NO_OPTION,
    	                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
    	                // Declining the overwrite returns null, the same result as a cancel.
    	                return null;
    	            }
    			} 
                return retFile;
    		}
    		// else continue as in standalone mode
    	}
    	
    	// MainFrame hands out a shared chooser; filters added here stay on it for later calls.
    	JFileChooser fileChooser = MainFrame.getFileChooser();    	    
        if (addFileFilters != null) {
        	for (int i = 0; i < addFileFilters.length; i++) {
        		FileFilter ff = addFileFilters[i];
				fileChooser.addChoosableFileFilter(ff);
			}
        }
        if (setFileFilter != null) {
			fileChooser.setFileFilter(setFileFilter);
        }
        
        // Repeats until the user cancels, picks a file that does not exist, or confirms the
        // overwrite. After a refusal the chooser opens again with the refused file preselected.
        while (true) {
            // set the current filename as a default
        	fileChooser.setSelectedFile(fileNameToSave);
        	int retVal = fileChooser.showSaveDialog(parentComp);
            if (retVal == JFileChooser.CANCEL_OPTION) return null;
            // check the filename
            fileNameToSave = fileChooser.getSelectedFile();
            if (fileNameToSave.isFile()) {
                if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                        "Do you really want to overwrite the file '" + fileNameToSave.getName() 
                        + "'?", "File already exists",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    break;
                }
            } else {
                break;
            }
        }
        return fileNameToSave;
    }
    
    /**
     * 
     * @param filename the filename to check
     * @param extensions String-Array with Strings in format with leading dots, e.g. {".xml",".txt"}
     * @return true if the given filename matches the given extensions.
     */
    public static boolean isMatchingFileExtension(String filename, String[] extensions) {
		for (int i = 0; i < extensions.length; i++) {
			String suffix = extensions[i];
			// Plain, case-sensitive suffix test: "A.XML" does not match ".xml". An empty
			// extensions array gives false.
			if (filename.endsWith(suffix)) {
				return true;
			}
		}
    	return false;
    }
    
    /**
     * Reads the given file and returns it content as a single String.
     * 
     * @param filename filename to read
     * @return content, contains "" on fatal error 
     */
    public static String readFile(String filename) {
    	// A missing file, an unreadable file, an empty file and a read error all give "", so
    	// callers cannot tell them apart.
    	String retValue = "";
    	File fresult = new File(filename);
    	if (fresult.exists() && fresult.canRead()) {
    		// read the contents as String into the memory
    		try {
    			// FileReader uses the platform default charset.
    			BufferedReader in = new BufferedReader(new FileReader(fresult));
    			String line = in.readLine();
    			while ( line != null) {
    			    // readLine drops line endings, so each line ends in a single "\n", including a
    			    // last line that had no line break.
    			    retValue += line + "\n";
    			    line = in.readLine();
    			}    			
    			in.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return retValue;
    }    
}
