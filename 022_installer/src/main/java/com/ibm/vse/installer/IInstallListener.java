package com.ibm.vse.installer;

import java.io.File;

/**
 * an implementation of this IInstallListener interface receives
 * progress / status information during the installation / deinstallation
 */
public interface IInstallListener
{
	/**
	 * Operation ids run from 0 to 15, and 0 means unknown.
	 * AbstractLoggingInstallListener.operationIdToString needs a case for any new id, otherwise
	 * that id is logged as "(unknown)".
	 */
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * unknown operation
	 */
	public static final int OPERATION_UNKNOWN=0;
	
	/**
	 * set the file executable flag in the file system permissions table
	 */
	public static final int OPERATION_SET_FILE_EXECUTABLE=1;
	
	/**
	 * register application in the operation system uninstall database
	 */
	public static final int OPERATION_CREATE_UNINSTALL_ENTRY=2;		
	
	/**
	 * remove application from the operation system uninstall database
	 */
	public static final int OPERATION_DELETE_UNINSTALL_ENTRY=3;		
	
	/**
	 * set an environment variable definition in the user's profile
	 */
	public static final int OPERATION_SET_ENVIRONMENT_VARRIABLE=4;
	
	/**
	 * remove an environment variable definition from the user's profile
	 */
	public static final int OPERATION_DELETE_ENVIRONMENT_VARRIABLE=5;		
	
	/**
	 * append or prefix an environment variable definition in the user's profile
	 */
	public static final int OPERATION_APPEND_ENVIRONMENT_VARRIABLE=6;		
	
	/**
	 * create a program group
	 */
	public static final int OPERATION_CREATE_PROGRAM_GROUP=7;		
	
	/**
	 * remove a program group
	 */
	public static final int OPERATION_DELETE_PROGRAM_GROUP=8;		
	
	/**
	 * create a shortcut in a program group
	 */
	public static final int OPERATION_CREATE_SHORTCUT=9;				
	
	/**
	 * remove a shortcut from a program group
	 */
	public static final int OPERATION_DELETE_SHORTCUT=10;						
	
	/**
	 * execute a command line
	 */
	public static final int OPERATION_EXECUTE_COMMAND=11;						
	
	/**
	 * create a file 
	 */
	public static final int OPERATION_CREATE_FILE=12;						
	
	/**
	 * delete a file
	 */
	public static final int OPERATION_DELETE_FILE=13;
	
	/**
	 * create directory 
	 */
	public static final int OPERATION_CREATE_DIRECTORY=14;						
	
	/**
	 * remove a directory
	 */
	public static final int OPERATION_DELETE_DIRECTORY=15;
	
	/**
	 * called when the installation process is starting
	 */
	public void installStarted();

	/**
	 * called to report the installation progress
	 * @param percent_completed percent done 
	 */
	public void installProgress(int percent_completed);
	
	/**
	 * Called when the deinstallation process is starting. It is the counterpart of installStarted.
	 */
	public void uninstallStarted();
	/**
	 * Reports deinstallation progress as a percentage, in the same way as installProgress.
	 */
	public void uninstallProgress(int percent_completed);
	
	/**
	 * called when the installation process is finished
	 * @param with_errors true if there where any errors during the installation<br>false if the installation ran without errors
	 */
	public void installFinished(boolean with_errors);

	/**
	 * Called when the deinstallation is finished. with_errors is true if any error occurred during
	 * deinstallation.
	 */
	public void uninstallFinished(boolean with_errors);
	
	/**
	* called for an installed file which is already existing (during an update scenario)<br>
	* Action: This file will be overwritten by the new version of the file<br>
	* @param file the file which should be overwritten
	* @return true if the file should be overwritten
	*/
	public boolean confirmOverwrite(File file);

	/**
	* called for a modified file which should be deleted<br>
	* Action: This file will be deleted from the filesystem<br>
	* @param file the file which should be deleted
	* @return true if the file should be deleted<br>false if that file should be kept in the filesystem
	*/
	public boolean confirmDeleteOfModifiedFile(File file);
	
	/**
	 * called during installation in order to inform the {@link IInstallListener} about the operation which is done at this time
	 * @param operation id of the operation
	 * @param parameters the operation parameters
	 */
	public void operationPerformed(int operation, String parameters[]);

	/**
	 * called during installation in order to inform the {@link IInstallListener} about a not supported operation<br>
	 * If an operation is not supported it was not performed but it can be ignored (but a warning can be issued)
	 * @param operation id of the operation
	 * @param parameters the operation parameters
	 */	
	public void operationNotSupported(int operation, String parameters[]);	
	
	/**
	 * called during installation if an error occurs in order to inform the {@link IInstallListener} of the error
	 * 
	 * @param exception Throwable which got caught during the operation
	 * @param operation operation id of the operation where the error occured
	 * @param parameters string array containing the operation parameters
	 * @return true to continue processing, false to cancel processing
	 */
	public boolean errorOccurred(java.lang.Throwable exception, int operation, String[] parameters);
}
