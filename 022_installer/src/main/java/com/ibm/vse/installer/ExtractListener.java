package com.ibm.vse.installer;

import java.io.File;

/**
 * Informed by the extract and create methods of {@link Utilities} about each
 * directory and file before and after it is created.
 */
public interface ExtractListener
{
	/** Called before the directory is created. */
	public void createDirectory(File dir);

	/** Called after the directory has been created. */
	public void directoryCreated(File dir);

	/** Called before the file is written. */
	public void createFile(File file);

	/** Called after the file has been written. */
	public void fileCreated(File file);

	/**
	 * Called when the file to be extracted exists already.
	 * @return true to overwrite the file, false to keep it
	 */
	public boolean confirmOverwrite(File file);
}
