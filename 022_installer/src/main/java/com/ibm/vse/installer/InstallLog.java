package com.ibm.vse.installer;

import java.io.File;
import java.io.IOException;

/**
 * A InstallLog implementation.
 */
public class InstallLog extends InstallScript
{
	public static final String copyright_notice2 = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * stores the install protocol onto a stream created for the specified file.
	 * It also adds a LOGFILECREATED action, which is used to identify this file
	 * during loading.
	 * 
	 * @param logfile The log file to write the protocol to
	 */
	public void store(File logfile)
		throws IOException
	{
		ScriptAction header = new ScriptAction("LOGFILECREATED");
		// Milliseconds since the epoch, written as a decimal string.
		header.setAttribute("FILETIME","" + System.currentTimeMillis());
		
		// The header exists only in the written file. It is removed after writing so the in-memory
		// actions stay as they were.
		actions.insertElementAt(header,0);
		try
		{
			super.store(logfile);
		}
		finally
		{
			actions.removeElementAt(0);
		}
	}

	/**
	 * loads a log file. If the file seems to be invalid, an IOException is
	 * thrown.
	 * 
	 * @param logfile The log file to read the protocol from
	 */
	public void load(File logfile)
		throws IOException
	{
		super.load(logfile);
		// The first action must be LOGFILECREATED, compared case-insensitively. FILETIME is not
		// checked. The header is dropped so the actions match what was stored.
		if (actions.size()==0) throw new IOException("Invalid log file format. LOGFILECREATED required."); //$NON-NLS-1$
		ScriptAction header = (ScriptAction)actions.elementAt(0);
		if (header.getAction().equalsIgnoreCase("LOGFILECREATED")==false) //$NON-NLS-1$
		{
			throw new IOException("Invalid log file format. LOGFILECREATED required."); //$NON-NLS-1$
		}
		actions.removeElementAt(0);
	}
}
