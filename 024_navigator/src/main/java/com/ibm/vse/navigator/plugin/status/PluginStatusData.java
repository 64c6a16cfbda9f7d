/*
 * Holds one plugin's entry from the server status reply, filled by StatusPlugin and labelled by
 * its id and name.
 */
package com.ibm.vse.navigator.plugin.status;

import com.ibm.vse.connector.VSEResource;

public class PluginStatusData extends VSEResource
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " 
		+ "All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	
	public int PluginID;
	
	public String PluginName;
	
	public String ParamString;
	
	public String Description;
	
	public int VersionHi;
	
	public int VersionLo;
	
	public int NumCommands;
	
	/**
	 * Its length equals NumCommands once readIntArray returns, because the growth steps are capped
	 * at that count.
	 */
	public int[] CommandList;
	
	public String toString()
	{
		return "Plugin "+Integer.toString(PluginID)+" ("+PluginName+")";
	}

}
