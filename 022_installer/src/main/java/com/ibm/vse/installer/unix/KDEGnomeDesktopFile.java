package com.ibm.vse.installer.unix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/** A desktop entry file ("[Desktop Entry]") as read by the KDE and GNOME desktops.<p>
Types: 1 = script or program run in a terminal, 2 = application, 3 = link to a folder.
*/
public class KDEGnomeDesktopFile
{
	protected int     type;
	protected String  name;
	protected String  exec;
	protected String  workingDir;
	protected String  icon     = null;
	protected boolean terminal = false;

	/**
	@param type Entry type (1, 2 or 3)
	@param name Name shown on the desktop
	@param exec Program to run, or the folder for type 3
	@param workingDir Working directory of the program or null
	 */
	public KDEGnomeDesktopFile(int type, String name, String exec, String workingDir)
	{
		this.type       = type;
		this.name       = name;
		this.exec       = exec;
		this.workingDir = workingDir;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setTerminal(boolean terminal)
	{
		this.terminal = terminal;
	}

	/** @param icon Icon file or null for the desktop's default icon */
	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	/** Write the desktop entry to the given file (UTF-8), replacing its content
	@exception IOException The file could not be written
	 */
	public void save(File file) throws IOException
	{
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		out.println("[Desktop Entry]");
		out.println("Version=1.0");
		out.println("Name=" + name);
		if (type == 3)
		{
			out.println("Type=Link");
			out.println("URL=" + new File(exec).toURI());
		} else
		{
			out.println("Type=Application");
			// Exec arguments with blanks are quoted
			out.println("Exec=" + (exec.indexOf(' ') >= 0 ? "\"" + exec + "\"" : exec));
			if (workingDir != null) out.println("Path=" + workingDir);
			out.println("Terminal=" + terminal);
		}
		if (icon != null) out.println("Icon=" + icon);
		out.close();
		if (out.checkError()) throw new IOException("Failed to write desktop file '" + file + "'");
	}
}
