/*
 * Holds the settings of an import request and checks them field by field, building on the
 * export/import settings it extends. Each static isCorrect method checks one input and records the
 * result in a static flag. allEntriesCorrect then combines those flags with inherited ones.
 * Because the flags are static, they hold the latest result of any check across all instances. The
 * setters do not touch them, so each value must be checked before allEntriesCorrect can count it.
 */
package com.ibm.vse.navigator.plugin.vsam;

public class ImportSettings extends ExportImportSettings
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM " +
                                                "(C) Copyright IBM Corp. 2004 " +
                                                "   All Rights Reserved. US Government Users Restricted " +
                                                "Rights - Use, duplication or disclosure restricted by " +
                                                "GSA ADP Schedule Contract with IBM Corp.";
	
	private String infile;
	private String outpassword;
	private String entryname;
	private String volumes;
	private String devicetype;
	private boolean purge;
	
	private static boolean volumeCorrect = false;
	private static boolean fileCorrect = false;
	private static boolean devicetypeCorrect = false;
	private static boolean catalogCorrect = false;
	private static boolean entrynameCorrect = false;
	
	ImportSettings(String menuname, String nodename)
	{
		super(menuname, nodename);
	}
	
	String getInfile()
	{
		return infile;
	}
	
	void setInfile(String infile)
	{
		this.infile = infile;
	}
	
	String getOutpassword()
	{
		return outpassword;
	}
	
	void setOutpassword(String outpassword)
	{
		this.outpassword = outpassword;
	}
	
	String getEntryname()
	{
		return entryname;
	}
	
	void setEntryname(String entryname)
	{
		this.entryname = entryname;
	}
	
	String getDevicetype()
	{
		return devicetype;
	}
	
	void setDevicetype(String devicetype)
	{
		this.devicetype = devicetype;
	}
	
	String getVolumes()
	{
		return volumes;
	}
	
	void setVolumes(String volumes)
	{
		this.volumes = volumes;
	}
	
	public static boolean isCorrectFile(String fileid)
	{
		return fileCorrect = isCorrectFileid(fileid);
	}
	
	public static boolean isCorrectDevicetype(String deviceid)
	{
		// Any non-null device type passes, including an empty string.
		devicetypeCorrect = false;
		if(deviceid == null)
			return false;
		
		devicetypeCorrect = true;
		return true;
	}
	
	public static boolean isCorrectVolume(String volume)
	{
		// The flag is reset first, so every early return leaves it false.
		volumeCorrect = false;
		if(volume == null)
			return false;
		
		// The length must be 1 to 6: "VOL001" passes this test, while "" and "VOLUME1" fail.
		if(volume.length() == 0 || volume.length() > 6)
			return false;
		
		// Each character is tested against letter ranges through Character.getNumericValue, which
		// maps both A to Z and a to z onto 10 to 35. It is then tested against digits and a fixed
		// punctuation set. The first character that matches none of these, such as '!', fails the
		// whole string.
		for(int i=0; i<volume.length(); i++)
		{
			if(Character.getNumericValue(volume.charAt(i)) >= Character.getNumericValue('A') &&
			   Character.getNumericValue(volume.charAt(i)) <= Character.getNumericValue('Z'))
				continue;
			if(Character.getNumericValue(volume.charAt(i)) >= Character.getNumericValue('a') &&
			   Character.getNumericValue(volume.charAt(i)) <= Character.getNumericValue('z'))
				continue;
			if(Character.isDigit(volume.charAt(i)))
				continue;
			if(volume.charAt(i) == '@' || volume.charAt(i) == '$' || volume.charAt(i) == '#')
				continue;
			if(volume.charAt(i) == '-' || volume.charAt(i) == ',' || volume.charAt(i) == ';' ||
			   volume.charAt(i) == ' ' || volume.charAt(i) == '(' || volume.charAt(i) == ')')
				continue;
			if(volume.charAt(i) == '/' || volume.charAt(i) == '*' || volume.charAt(i) == '.' ||
			   volume.charAt(i) == '&' || volume.charAt(i) == '"' || volume.charAt(i) == '+' ||
			   volume.charAt(i) == '=')
				continue;
			
			return false;
		}
		
		volumeCorrect = true;
		return true;
	}
	
	public static boolean isCorrectCatalog(String catalogid)
	{
		return catalogCorrect = isCorrectName(catalogid);
	}
	
	public static boolean isCorrectEntryname(String entryname)
	{
		return entrynameCorrect = isCorrectName(entryname);
	}
	
	/**
	 * With no entry name, the request is judged on the file, block size and tape address flags,
	 * plus the label flag when standard labels are on. With an entry name, it needs the entry
	 * name, device type and volume flags instead.
	 */
	boolean allEntriesCorrect()
	{
		if(getEntryname() == null || getEntryname().length() == 0)
		{
			if(fileCorrect && blocksizeCorrect && tapeaddressCorrect)
			{
				if(isStdlabel() && !labelCorrect)
					return false;
				
				return true;
			}

			return false;
		}

		/* This is only for import, not for export, so we don't ignore devicetypeCorrect */
		if(entrynameCorrect && devicetypeCorrect && volumeCorrect)
			return true;
		
		return false;
	}
}
