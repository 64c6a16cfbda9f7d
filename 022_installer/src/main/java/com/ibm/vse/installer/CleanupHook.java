package com.ibm.vse.installer;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
* Cleanup Hook, which attempts to delete temporarily extracted files at installer exit.<br>
* Windows does not allow to delete a file which is currently in use (= opened by any process),<br>
* so extracted files can not always be deleted by the installer itself.<br>
* This Class extracts the Cleanup class to the user's home directory and launches it as an external<br>
* process, passing the files which shall be removed.
* @see java.lang.Runtime
* @see java.lang.Process
* @see java.lang.Thread#run
*/
public class CleanupHook extends Thread
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public static final String CLEANUP_CLASS = "Cleanup";
	public static final String CLEANUP_CLASS_FILE = CLEANUP_CLASS + ".class";
	
	protected Vector files = new Vector();
	protected File workDir = null;
	
	/**
	 * Create a cleanup hook instance.
	 * @param files a preconfigured Vector of Files which shall be checked
	 * @see java.util.Vector
	 * @see java.io.File
	 */
	public CleanupHook(Vector files)
	    throws IOException
	{
		this.files=files;
		
		if (this.files==null) this.files=new Vector();

		File jar_file = Utilities.getContainingJARFile();
		
		workDir=new File(System.getProperty("user.home"));		
		
		// Cleanup.class is extracted into the user's home directory when the hook is built, so a
		// failure shows up as an IOException here, not at exit. run uses that directory as both
		// the working directory and the classpath ".".
		Utilities.extractFile(jar_file,CLEANUP_CLASS_FILE,workDir,null);			
	}
	
	public void addFiles(Vector filelist)
	{
		files.addAll(filelist);
	}
	
	/**
	 * Create the command line for the cleanup class and launch it in the work directory.
	 */	
	public void run()
	{
		final String javahome=System.getProperty("java.home");
		String javacmd="java";
		
		if (javahome!=null)
		{
			// Uses the java binary of the running runtime. If java.home is unset, it falls back to
			// "java" on the PATH.
			javacmd=javahome+File.separatorChar+"bin"+File.separatorChar+javacmd;
		}
		
		// Five fixed arguments come first, with the class file name ahead of the files, followed
		// by one absolute path per file.
		String[] cmdarray=new String[5+files.size()];
		cmdarray[0]=javacmd;
		cmdarray[1]="-cp";
		cmdarray[2]=".";
		cmdarray[3]=CLEANUP_CLASS;
		cmdarray[4]=CLEANUP_CLASS_FILE;
		
		for(int x=0; x<files.size(); x++)
		{
			cmdarray[5+x]=((File)files.elementAt(x)).getAbsolutePath();
		}

	    Runtime rt=Runtime.getRuntime();
	    
	    try
	    {
	    	// The process is started but never waited for, and a launch failure is ignored.
	    	rt.exec(cmdarray,null,workDir);
	    }
	    catch(IOException exc)
	    {
	    }
	}
}
