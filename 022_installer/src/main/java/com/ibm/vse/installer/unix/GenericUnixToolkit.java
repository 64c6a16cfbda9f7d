package com.ibm.vse.installer.unix;

import com.ibm.vse.installer.PlatformToolkit;
import com.ibm.vse.installer.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;

/** Toolkit including platform specific functions for generic Unix platforms<p>
This class is not using messages because all failures should be translated in IOExceptions
*/
public class GenericUnixToolkit extends PlatformToolkit
{
	public static final String copyright_notice2 = "Licensed Materials - Property of Example Vendor 5686-CF9 (C) Copyright Example Vendor 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
    
    // Static stuff
    // ============
    
    protected static final String  DEFAULT_INSTALL_DIR_ROOT    = "/opt";
    protected static final String  ROOT_USER                   = "root";
    protected static final String  DESKTOP_DIR                 = "Desktop";
    protected static final String  PROFILE_SCRIPT_USER_PROFILE = ".profile";
    protected static final String  PROFILE_SCRIPT_USER_BASH    = ".bashrc";
    protected static final String  PROFILE_SCRIPT_SYSTEM       = "/etc/profile";
    protected static final String  PROFILE_SCRIPT_START        = "# START OF LINES ADDED BY INSTALLER";
    protected static final String  PROFILE_SCRIPT_END          = "# END OF LINES ADDED BY INSTALLER";
    protected static final String  CHMOD_COMMAND               = "chmod";
    protected static final String  CHMOD_OPTION                = "-R";
    protected static final String  CHMOD_PERMISSIONS           = "755";
    protected static final String  ENV_COMMAND                 = "env";
    protected static final String  UNINSTALL_SCRIPT            = "uninstall.sh";
    protected static final String  DESKTOP_FILE_EXT            = ".desktop";

    // Supported methids
    protected static Properties supportedMethods=null;
    /**
     * Filled once, when the class loads. The desktop-dependent entries start as false and are
     * switched on below only if the user's Desktop directory exists at that moment.
     */
    static
    {
        supportedMethods=new Properties();
        // Java methods
        supportedMethods.put("executeCommand","true");
        // Global methods
        supportedMethods.put("getEnvironmentVariable","true");
        supportedMethods.put("getEnvironmentVariable(System)","true");
        supportedMethods.put("getEnvironmentVariable(User)","true");
        supportedMethods.put("setEnvironmentVariable","true");
        supportedMethods.put("setEnvironmentVariable(System)","true");
        supportedMethods.put("setEnvironmentVariable(User)","true");
        supportedMethods.put("appendEnvironmentVariable","true");
        supportedMethods.put("appendEnvironmentVariable(System)","true");
        supportedMethods.put("appendEnvironmentVariable(User)","true");
        supportedMethods.put("deleteEnvironmentVariable","true");
        supportedMethods.put("deleteEnvironmentVariable(System)","true");
        supportedMethods.put("deleteEnvironmentVariable(User)","true");
        supportedMethods.put("setFileExecutable","true");
        // Depends on desktop
        supportedMethods.put("createProgramGroup","false");
        supportedMethods.put("createProgramGroup(User)","false");
        supportedMethods.put("createProgramGroup(System)","false");
        supportedMethods.put("existsProgramGroup","false");
        supportedMethods.put("existsProgramGroup(User)","false");
        supportedMethods.put("existsProgramGroup(System)","false");
        supportedMethods.put("deleteProgramGroup","false");
        supportedMethods.put("deleteProgramGroup(User)","false");
        supportedMethods.put("deleteProgramGroup(System)","false");
        supportedMethods.put("createShortcut","false");
        supportedMethods.put("createShortcut(User)","false");
        supportedMethods.put("createShortcut(System)","false");
        supportedMethods.put("deleteShortcut","false");
        supportedMethods.put("deleteShortcut(User)","false");
        supportedMethods.put("deleteShortcut(System)","false");
        supportedMethods.put("setUninstallEntry","true");
        supportedMethods.put("getUninstallEntry","true");
        supportedMethods.put("deleteUninstallEntry","true");
        supportedMethods.put("getDefaultInstallDir","true");

        //Check if desktop is supported
        File desktop=getUserDesktopDir();
        // Only the plain and (User) variants are enabled. The (System) variants stay false because
        // every desktop method throws when system is true.
        if (desktop!=null)
        {
            supportedMethods.put("createProgramGroup","true");
            supportedMethods.put("createProgramGroup(User)","true");
            supportedMethods.put("existsProgramGroup","true");
            supportedMethods.put("existsProgramGroup(User)","true");
            supportedMethods.put("deleteProgramGroup","true");
            supportedMethods.put("deleteProgramGroup(User)","true");
            supportedMethods.put("createShortcut","true");
            supportedMethods.put("createShortcut(User)","true");
            supportedMethods.put("deleteShortcut","true");
            supportedMethods.put("deleteShortcut(User)","true");
        }
    }

    // Is it supported to get all env vars
    protected static boolean systemGetEnvSupported = false;
    
    // Instance stuff
    // ==============
    /** All environment variables */
	protected Properties environment=null;
	
	public GenericUnixToolkit(boolean preinitialize) throws IOException
	{		
		super(preinitialize);	
	}
		
     	
	/** Return the set of internal supported methods(calls) the toolkit provides. Used while verifying the specification for the installer.
	 * @return Set of internal methods (calls) provided by the toolkit. The Properties class is used for enumeration. 
	 */
    public Properties getSupportedMethods()
	{
		// This is the shared static table itself, so a caller that modifies it changes the answer
		// for all instances.
		return supportedMethods;
	}

	
	// =================================================================
	// METHODS WHICH ACT ON THE INSTALL DIRECTORY AND INSTALL FILES
	// =================================================================
		
	/** Return platform specific default installation directory. On UNIX this is /opt for root, otherwise the home directory.
	@exception IOException In case of any failure
	@return Platform specific default installation directory. 
	*/
	public String getDefaultInstallDir() throws IOException
	{
        if (isTrace()) printTrace("getDefaultInstallDir");
        String user=System.getProperty("user.name"); 
        // The user name is compared case-insensitively, so "ROOT" also gets /opt. A missing
        // user.home also falls back to /opt.
        if (user!=null && user.equalsIgnoreCase(ROOT_USER)) return DEFAULT_INSTALL_DIR_ROOT;
        String home=System.getProperty("user.home");
        if (home==null) return DEFAULT_INSTALL_DIR_ROOT;
        return home;
	}
	
	/** Set the permisions of a file to executable
	@param file file to set the permission
	@exception IOException If the file does not exist or the file can not be set to executable
	 */
	public void setFileExecutable(File file) throws IOException
	{
		if (isTrace()) printTrace("setFileExecutable - file='"+file+"'");

		// Check that file exist
		if (!file.isFile()) throw new IOException("File does not exist: "+file.getAbsolutePath());
				
		// prepare command arguemnts
		String[] command=new String[4];
		// Runs "chmod -R 755 <absolute path>". Only a regular file is accepted; the isFile check
		// above rejects directories and missing paths.
		command[0]=(CHMOD_COMMAND);
		command[1]=(CHMOD_OPTION);
		command[2]=(CHMOD_PERMISSIONS);
		command[3]=(file.getAbsolutePath());
		if (isTrace()) printTrace("setFileExecutable - command='"+command+"'");
		
		// Execute command
        StringWriter sout=new StringWriter();
        PrintWriter sprt=new PrintWriter(sout);        
		// Stdout and stderr go to the same buffer, so the exception message carries both streams.
		int rc=executeCommand(command,sprt,sprt,-1);
	
		// Get messages
        String messages=sout.toString();
        if (isTrace()) printTrace("setFileExecutable - rc="+rc+"");
        if (isTrace()) printTrace("setFileExecutable - messages='"+messages+"'");

        // Check result
        if (rc!=0) throw new IOException("Failed to set file '"+file.getAbsolutePath()+"' executable. Rc="+rc+" Messages='"+messages+"'");         
	}
	
	
	// =================================================================
	// METHODS WHICH ACT ON THE USER PROFILE
	// =================================================================

	/** Get the users home directory
	@return The User's home file or '~' resolved against the current directory if user.home is not defined
	 */
	protected static File getUserHomeDir()
	{
		String home=System.getProperty("user.home");
		if (isTrace()) printTrace("getUserHomeDir - home='"+home+"'");
		// Java does not expand "~". The fallback is a literal directory named "~" under the
		// current working directory.
		if (home==null)
		{
			home="~";
			return new File(home).getAbsoluteFile();
		}
		return new File(home);
	}
	

	/** Get Profile script
	@return The profile script file. Either $HOME/.profile or $HOME/.bashrc or /etc/profile
	 */
	protected static File getProfileScript(boolean system)
	{
		File profile;
		if (isTrace()) printTrace("getProfileScript system="+system);
		if (system)
		{
			profile = new File(PROFILE_SCRIPT_SYSTEM);
		} else
		{
			File home=getUserHomeDir();
			profile=new File(home.getAbsolutePath()+File.separatorChar+PROFILE_SCRIPT_USER_PROFILE);
			// Prefers $HOME/.profile. If that is not a regular file, $HOME/.bashrc is returned
			// even when it does not exist either.
			if (!profile.isFile())
			{
				profile=new File(home.getAbsolutePath()+File.separatorChar+PROFILE_SCRIPT_USER_BASH);	
			}
		}
		if (isTrace()) printTrace("getProfileScript profile='"+profile+"'");		
		return profile;
	}
	
	
	/** Add a line to the logon script. The line is stored in a separate block
	@param script The file to modify
	@param addline Line to add to a private area
	@exception IOException Failure modifying the logon script
	 */
	protected void addLineToLogonScript(File script, String addline) throws IOException
	{
		if (isTrace()) printTrace("addLineToLogonScript script='"+script+"' addline='"+addline+"'");
		// Lines are kept inside the block between PROFILE_SCRIPT_START and PROFILE_SCRIPT_END, so
		// later deletes only touch what the installer wrote.
		TextFileEditor txtfile=new TextFileEditor(script,PROFILE_SCRIPT_START,PROFILE_SCRIPT_END);
		// Try loading logon script. Ignore if it doesn't exist.
		try
			{
			// A missing script is tolerated here. Saving then creates a file that holds only the
			// private block.
			txtfile.load(null);				
			} catch (FileNotFoundException fnf) {}
		// Add line to private area 
		txtfile.addLineToPrivateBlock(addline);
		// Save logon script
		txtfile.save(null);
	}

	
	/** Delete a line from the logon script. Only lines from the private area are checked
	@param script The file to modify
	@param delline Line prefix to delete
	@exception IOException Failure modifying the logon script
	*/
	protected void deleteLineFromLogonScript(File script, String delline) throws IOException
	{
		if (isTrace()) printTrace("deleteLineFromLogonScript script='"+script+"' delline='"+delline+"'");
		// Unlike addLineToLogonScript, a missing script is not caught, so the load failure
		// propagates to the caller.
		TextFileEditor txtfile=new TextFileEditor(script,PROFILE_SCRIPT_START,PROFILE_SCRIPT_END);
		// Load logon script. Abort if it doesn't exists. 
		txtfile.load(null); 				
		// Find line to delete
		int lineNo=txtfile.findLineStartingWith(delline,txtfile.getPrivateStartLine(),txtfile.getPrivateEndLine(),false);
		// Remove lineif it was found 
		if (lineNo>=0)
		{
			// At most one line is removed per call, the first match inside the private block. The
			// file is rewritten only when a line was removed.
			txtfile.removeLineAt(lineNo);
			// Save logon script
			txtfile.save(null);
		}
	}
	
	
	// =================================================================
	// METHODS WHICH ACT ON THE DESKTOP SHERLL
	// =================================================================
	
	/** Get the users desktop directory
	@return The desktop location or NULL if it is not supported
*/
	protected static File getUserDesktopDir()
	{
		if (isTrace()) printTrace("getUserDesktopDir");
		File home=getUserHomeDir();
		File desktop=new File(home.getAbsolutePath()+File.separatorChar+DESKTOP_DIR);
		if (isTrace()) printTrace("getUserDesktopDir desktop='"+desktop+"'");
		if (!desktop.isDirectory()) return null;
		return desktop;
	}


	/** Get the directory structure of a program group
	@param name Program group name
	@return User Desktop directory of the program group with the specified name
	@exception IOException Desktop is not available
	 */
	protected static File getProgramGroupDir(String name) throws IOException
	{
		if (isTrace()) printTrace("getProgramGroupDir name='"+name+"'");
		File desktop=getUserDesktopDir();
		if (desktop==null) throw new IOException("Failed to create program group '"+name+"'. Desktop is not available.");
		// The name is appended as a path, so a name containing the separator, such as "A/B",
		// yields nested directories under Desktop.
		File group=new File(desktop.getAbsolutePath()+File.separatorChar+name);
		if (isTrace()) printTrace("getProgramGroupDir group='"+group+"'");
		return group;		
	}
	

	/** Create a program group directory
	@param name Program group name
	@param system Create a program group for all users.
	@param overwrite Overwrite program group if it exists already
	@exception IOException Program group could not created or could not be overwritten
	 */
	public void createProgramGroup(String name, boolean system, boolean overwrite) throws IOException
	{
		if (isTrace()) printTrace("createProgramGroup - name='"+name+"' system="+system+" overwrite="+overwrite);
		// Abort if system shortcuts are requested
		if (system) throw new IOException("Not supported");
		
		// Get program group directory
		File groupdir=getProgramGroupDir(name);
		
		// Abort if it exists and we do not overwrite it
		if (!overwrite && groupdir.exists()) throw new IOException("Program group '"+name+"' exists already.");
		// Abort if it exists as a file 
		if (groupdir.isFile()) throw new IOException("Program group '"+name+"' exists already as a file and can not be used as a prigram group.");

		boolean ok=Utilities.createDirectoryRecursiv(groupdir,null);
		// With overwrite set, a false result is accepted silently. Overwrite never removes the
		// existing contents of the group directory.
		if (!ok && !overwrite) 
		{
			throw new IOException("Failed to create program group: '"+groupdir.getAbsolutePath()+"'");
		}
	}

	
	/** Check if a program group exists
	@param name Program group name
	@param system Check program group for all users. Not supported, an IOException is thrown
	@return True if the program group exists
	@exception IOException Platform does not support a check for all users
	 */
	public boolean existsProgramGroup(String name, boolean system) throws IOException
	{
		if (isTrace()) printTrace("existsProgramGroup - name='"+name+"' system="+system);
		// Abort if system shortcuts are requested
		if (system) throw new IOException("Not supported");

		// Get program group directory
		File groupdir=getProgramGroupDir(name);
		
		// Abort if it exists as a file 
		if (groupdir.isFile()) throw new IOException("Program group '"+name+"' exists already as a file and can not be used as a prigram group.");

		// A plain file with the group's name throws above instead of returning false.
		return groupdir.exists();
	}

	
	/** Delete a program group directory
	@param name Program group name
	@param system Delete a program group for all users.
	@exception IOException Program group could not be deleted
	 */
	public void deleteProgramGroup(String name, boolean system) throws IOException
	{
		if (isTrace()) printTrace("deleteProgramGroup - name='"+name+"' system="+system);

		// Abort if system shortcuts are requested
		if (system) throw new IOException("Not supported");

		// Get program group directory
		File groupdir=getProgramGroupDir(name);
		
		// Nothing to do if it would not exist 
		if (!groupdir.exists()) return;
		
		// Delete program group
		boolean ok=groupdir.delete();
		// Abort if the program group could not be deleted
		if (!ok) throw new IOException("Failed to delete program group '"+groupdir.getAbsolutePath()+"'");
		
		// Delete parent directories if they are empty 
		File parent=groupdir.getParentFile();
		// The loop stops at the first parent that cannot be deleted. File.delete only removes
		// empty directories, so for group "A/B" it removes "A" only when "A" is empty. Desktop
		// itself is never removed.
		File desktop=getUserDesktopDir();
		// File.equals compares path strings. groupdir was built from desktop's absolute path, so
		// walking up does reach an equal File.
		while(parent!=null && !parent.equals(desktop))
		{
			ok=parent.delete();
			if (!ok) break;
			parent=parent.getParentFile();
		}
	}
	
	
	/** Create a desktop shortcut 
	@param group Program group
	@param name Shortcut name
	@param target Target file
	@param workingDir Working directoryOrNull
	@param iconFille Icon fileOrNull
	@param system Create a shortcut for all users.
	@param overwrite Overwrite shortcut if it exists already with same name. Other shortcuts within the same program group are ignored and can exist already.
	@exception IOException Shortcut could not created or could not be overwritten
	 */
	public void createShortcut(String group, String name, String target, String workingDir, String iconFille, boolean system, boolean overwrite) throws IOException
	{
		if (isTrace()) printTrace("createShortcut - group='"+group+"' name='"+name+"' workingDir='"+workingDir+"' iconFile='"+iconFille+"' system="+system+" overwrite="+overwrite);

		// Abort if system shortcuts are requested
		if (system) throw new IOException("Not supported");
		
		// Get program group directory
		File groupdir=getProgramGroupDir(group);
		
		// Replace path in target file name
		File targetfile=new File(target);
		// A relative target is resolved against workingDir, or against the current directory when
		// workingDir is null. For example, "bin/run.sh" with "/opt/app" gives "/opt/app/bin/run.sh".
		if (!targetfile.isAbsolute())
		{
			targetfile=new File(workingDir,target);	
		}

		// Get directory entry
		File link=new File(groupdir.getAbsolutePath()+File.separatorChar+name+DESKTOP_FILE_EXT);		
		
		// Abort if it already exist and we do not want to overwrite it
		if (!overwrite && link.exists()) throw new IOException("Shortcut '"+name+"' in program group '"+group+"' exists already.");
		// Abort it exits already as a dierectory
		if (link.isDirectory()) throw new IOException("Shortcut '"+name+"' in program group '"+group+"' exists already ad directory and can not be used a shortcut.");

		// Create the desktop link
		KDEGnomeDesktopFile desktopLink =new KDEGnomeDesktopFile(2,
          name,targetfile.getAbsolutePath(),workingDir);
		
		// Set desktop type based on file extension
		if (target.toLowerCase().endsWith(".sh"))
		{
			// The type is picked from the raw target string, not the resolved path. A target
			// ending in the separator overrides it below.
			desktopLink.setType(1);
			desktopLink.setTerminal(true);
		}
		if (target.endsWith(File.separator))
		{
			desktopLink.setType(3);
		}		
		desktopLink.setIcon(iconFille);

		// Save object
		desktopLink.save(link);

		// Set shortcut executable
		setFileExecutable(link);

	}

	
	/** Delete a shortcut from the program group on the desktop 
	@param group Program group
	@param name Shortcut name
	@param system Delete shortcut for all users.
	@exception IOException Shortcut could not deleted
	 */
	public void deleteShortcut(String group, String name, boolean system) throws IOException
	{
		if (isTrace()) printTrace("deleteShortcut - group='"+group+"' name='"+name+"' system="+system);

		// Abort if system shortcuts are requested
		if (system) throw new IOException("Not supported");
		
		// Get program group directory
		File groupdir=getProgramGroupDir(group);
		
		// Get directory entry
		File link=new File(groupdir.getAbsolutePath()+File.separatorChar+name+DESKTOP_FILE_EXT);		
		
		// Nothing to do it does not exists 
		if (!link.exists()) return;
				
		// Delete shortcut
		boolean ok=link.delete();
		// Abort if the shortcut could not be deleted
		if (!ok) throw new IOException("Failed to delete shortcut '"+link+"'");
	}


	
	// =================================================================
	// METHODS WHICH ACT ON THE UNINSTALL ENTRY 
	// =================================================================

	/** Store uninstall entry in platform specific uninstall directory
	@param name Programm/Produkt name
	@param uninstDir Uninstall data directory
	@param uninstallCmd Unisntallcommand
	@param props Application properties 
	@exception IOException Failed to store all uninstall entries
	*/
	public void setUninstallEntry(String name, String uninstDir, String uninstallCmd, Properties props) throws IOException
	{
		if (isTrace()) printTrace("setUninstallEntry - name='"+name+"' uninstDir='"+uninstDir+"' unisntallCmd='"+uninstallCmd+"' props="+props);
		// Split java and installer jar
		String javacmd=null;
		String javaargs=null;
		// Splits at the first " -jar ". For example, "/usr/java/bin/java -jar /opt/x/u.jar -x"
		// gives javacmd "/usr/java/bin/java" and javaargs "-jar /opt/x/u.jar -x". Without " -jar "
		// the whole command is written as is.
		int i=uninstallCmd.indexOf(" -jar ");
		if (i>=0) {
			javacmd=uninstallCmd.substring(0,i).trim();
			javaargs=uninstallCmd.substring(i+1);
		}
		if (isTrace()) printTrace("setUninstallEntry - javacmd = "+javacmd);
		if (isTrace()) printTrace("setUninstallEntry - javaargs = "+javaargs);
		
		// Create simple batch script
		File script=new File(uninstDir+File.separatorChar+UNINSTALL_SCRIPT);
		PrintWriter out=new PrintWriter( new FileWriter(script));
		out.println("#! /bin/sh");
		// Save application properties
		if (props!=null)
		{
			// getUninstallEntry parses this exact layout: a "# Uninstaller properties:" header,
			// then one "# key=value" line per property. The two formats must change together.
			out.println("#############################################");
			out.println("# Uninstaller properties:");
			Enumeration keys=props.propertyNames();
			while (keys.hasMoreElements())
			{
				String key=(String)keys.nextElement();
				String val=  props.getProperty(key);
				out.println("# "+key+"="+val);
			}
			out.println("#############################################");
		}
		// Build exec script
		if (javacmd!=null)
		{
			// At uninstall time the recorded Java is used if it still exists. Otherwise the script
			// tries $JAVA_HOME/bin/java, then java on the PATH.
			out.println("if [ -e "+javacmd+" ]; then");
			out.println("  JAVA_EXEC="+javacmd);
			out.println("else");
			out.println("  if [ -e \"$JAVA_HOME/bin/java\" ]; then");
			out.println("    JAVA_EXEC=\"$JAVA_HOME/bin/java\"");
			out.println("  else");
			out.println("    JAVA_EXEC=java");
			out.println("  fi");
			out.println("fi");
			// $* passes the script's own arguments on to the uninstaller.
			out.println("\"$JAVA_EXEC\" "+javaargs+" $*");	
		} else
		{
			out.println(uninstallCmd+" $*");
		}
		out.close();
		
		// Set script executable
		setFileExecutable(script);
	}

	
	/** Get uninstall entry
	@param name Element name
	@param uninstDir Uninstall data directory
	@exception IOException Getting the uninstall information failed.
	@return Application properties stored with the uninstaller. 
	*/
	public Properties getUninstallEntry(String name, String uninstDir) throws IOException
	{
		if (isTrace()) printTrace("getUninstallEntry - name='"+name+"' uninstDir='"+uninstDir+"'");

		// Read uninstall script
		LineNumberReader in=new LineNumberReader( new FileReader(uninstDir+File.separatorChar+UNINSTALL_SCRIPT));
		Properties props=new Properties();
		
		
		// Load application properties
		String line;
		boolean found=false;
		while((line=in.readLine())!=null)
		{
			// Only lines beginning with "# " are considered. The "####" border lines fail this
			// test and are skipped.
			if (!line.startsWith("# ")) continue;
			if (line.startsWith("# Uninstaller properties:"))
			{
				found=true;
				continue;
			}
			if (found)
			{
				int pos=line.indexOf("=");
				if (pos>=0)
				{
					// The key runs from after "# " to the first '=', so a key containing '=' is
					// split wrongly. Any later '=' stays part of the value.
					String key=line.substring(2,pos).trim();
					String val=line.substring(pos+1).trim();
					props.setProperty(key,val);
				}
			}
		}
		in.close();
		return props;
	}
	
	
	/** Delete the uninstall script
	@param name Programm/Produkt name
	@param uninstDir Uninstall directory containing the script
	@exception IOException Uninstall entries could not be deleted
	*/
	public void deleteUninstallEntry(String name, String uninstDir) throws IOException
	{
		if (isTrace()) printTrace("deleteUninstallEntry - name='"+name+"' uninstDir='"+uninstDir+"'");

		// Delete uninstall script
		File script=new File(uninstDir+File.separatorChar+UNINSTALL_SCRIPT);
		// The result of delete is ignored, so a missing or undeletable script raises no error.
		script.delete();
	}
	
	// =================================================================
	// METHODS WHICH ACT ON PLATFORM DEPENDEND ENVIRONMENT VARIABLES
	// =================================================================

	
	/** Set a system/user environment variable
	@param name Environment variable
	@param value Value for the environment variable
	@param system Set variable for all users
	@exception IOException Failure reading the environment or modifying the profile script
	@return Previous value of the variable of NULL if it was not set
	 */
	public String setEnvironmentVariable(String name, String value, boolean system) throws IOException
	{
		if (isTrace()) printTrace("setEnvironmentVariable - name='"+name+"' value='"+value+"' system="+system);
		String oldvalue=getEnvironmentVariable(name,system);
		File profile=getProfileScript(system);
		if (profile==null) throw new IOException("Failed to set environment variable. Profile script is not available: '"+profile.getAbsolutePath()+"'");
		// An empty value for a variable that is currently set removes the installer's export line
		// instead of writing an empty export.
		if (value.length()==0 && oldvalue!=null)
		{
			String cmd="export "+name+"=";
			deleteLineFromLogonScript(profile,cmd);
		} else
		{
			// For example, name JAVA_HOME and value /opt/jdk give: export JAVA_HOME="/opt/jdk".
			// The value is placed between double quotes unescaped.
			String cmd="export "+name+"=\""+value+"\"";
			addLineToLogonScript(profile,cmd);
		}
		return oldvalue;
	}

	
	/** Append a system/user environment variable. This is for instance the PATH variable
	@param name Environment variable
	@param value Value for the environment variable
	@param system Set variable for all users
	@exception IOException Failure reading the environment or modifying the profile script
	@return Previous value of the variable or NULL if it was not set
	 */
	public String appendEnvironmentVariable(String name, String value, boolean system) throws IOException
	{
		if (isTrace()) printTrace("appendEnvironmentVariable - name='"+name+"' value='"+value+"' system="+system);
		String oldvalue=getEnvironmentVariable(name,system);
		File profile=getProfileScript(system);
		if (profile==null) throw new IOException("Failed to append environment variable. Logon script is not available: '"+profile.getAbsolutePath()+"'");
		// For example, PATH with /opt/x/bin gives: export PATH="$PATH:/opt/x/bin". The value is
		// expanded by the shell at login, not here.
		addLineToLogonScript(profile,"export "+name+"=\"$"+name+File.pathSeparatorChar+value+"\"");
		return oldvalue;
	}
	
	
	/** Get a system/user environment variable
	@param name Environment variable
	@param system get variable for all users
	@exception IOException The environment could not be read
	@return Current values of the specified variable or NULL if it is not set
	 */
	public String getEnvironmentVariable(String name, boolean system) throws IOException
	{
		if (isTrace()) printTrace("getEnvironmentVariable - name='"+name+"' system="+system);
		String value=null;
		
		if (isTrace()) printTrace("getEnvironmentVariable - systemGetEnvSupported="+systemGetEnvSupported);

		// Load all environment variables
		if (isTrace()) printTrace("getEnvironmentVariable - environment="+environment);
		// The "env" output is read once per instance and then cached. Later calls, including those
		// after a set, append or delete, return the cached values, because profile edits only
		// affect new login shells.
		if (environment==null)
		{
			String[] cmd=new String[1];
			cmd[0]=ENV_COMMAND;
			
			// Execut command
	        StringWriter sout=new StringWriter();
	        PrintWriter sprt=new PrintWriter(sout);        
			// If env fails, the exception is thrown before environment is assigned, so the next
			// call runs env again.
			int rc=executeCommand(cmd,sprt,sprt,-1);
				
			// Get messages
	        String messages=sout.toString();
	        if (isTrace()) printTrace("getEnvironmentVariable - rc="+rc+"");
	        
	        
	        // Check result
	        if (rc!=0) throw new IOException("Failed to get environment variable '"+name+"'. Rc="+rc+" Messages='"+messages+"'");
	        
	        // Parse line by line
	       LineNumberReader rdr=new LineNumberReader( new StringReader(messages));
	       environment=new Properties();
	       String line;
	       while((line=rdr.readLine())!=null)
	       {
	    	   // Each line is split at its first '='. Lines without '=', such as continuation
	    	   // lines of multi-line values, are dropped.
	    	   int pos=line.indexOf('=');
	    	   if (pos>=0)
	    	   {
	    		   String var=line.substring(0,pos).trim();
	    		   String val=line.substring(pos+1).trim();
	    		   environment.setProperty(var,val);
	    	   }
	       }
	       rdr.close();
		}

        // The system flag does not affect the lookup. User and system queries both read the
        // current process environment.
        value=environment.getProperty(name);
    	if (isTrace()) printTrace("getEnvironmentVariable - value='"+value+"'");
		return value;		
	}

	
	/** Remove environment variable
	@param name Environment variable 
	@param system delete variable for all users
	@exception IOException Failure reading the environment or modifying the profile script
	@return Previous value of the variable
	 */
	public String deleteEnvironmentVariable(String name, boolean system) throws IOException
	{
		if (isTrace()) printTrace("deleteEnvironmentVariable - name='"+name+"' system="+system);
		String oldvalue=getEnvironmentVariable(name,system);
		File profile=getProfileScript(system);
		if (profile==null) throw new IOException("Failed to append environment variable. Logon script is not available: '"+profile.getAbsolutePath()+"'");
		// The prefix "export NAME=" matches lines written by both setEnvironmentVariable and
		// appendEnvironmentVariable. Each call removes only the first match in the block.
		String cmd="export "+name+"=";
		deleteLineFromLogonScript(profile,cmd);
		return oldvalue;
	}
}
