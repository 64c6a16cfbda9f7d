package com.ibm.vse.installer;

/**
 * key variable names known by the script parser 
 */
public interface IInstallScriptKeyVariableNames
{
	/**
	 * product name
	 */	
	public static final String PRODUCTNAME="PRODUCTNAME";
	
	/**
	 * program group creation enabled property
	 */	
	public static final String CREATESHORTCUT="CREATESHORTCUT";
	
	/**
	 * name of program group (e.g. targetted program group name)
	 */	
	public static final String PROGGRPNAME="PROGGRPNAME";
	
	/**
	 * target drive
	 */	
	public static final String TARGETDRIVE="TARGETDRIVE";
	
	/**
	 * uninstaller dir
	 */	
	public static final String UNINSTALLERDIR="UNINSTALLERDIR";		
	
	/**
	 * name of target directory (e.g. name of installation dir)
	 */	
	public static final String TARGETDIR="TARGETDIR";
	
	/**
	 * name of platform
	 */	
	public static final String PLATFORMNAME="PLATFORM";
}
