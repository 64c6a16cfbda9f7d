/*
 * Holds the server-wide part of the status reply: release and date, client limit and port, code
 * pages, trace settings, configuration file names and VSAM slot counts. StatusPlugin fills it once
 * per reply, before any client entry.
 */
package com.ibm.vse.navigator.plugin.status;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSEDate;

public class ServerStatusData extends VSEResource
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " 
		+ "All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	protected int SysRelease;
	protected int SysSubRel1;
	protected int SysSubRel2;
	protected VSEDate SysDate;

	protected int NumMaxClients;
	
	protected int ServerPort;
	
	/**
	 * Left false when the server version is below 65538 or cannot be read; in those cases no SSL
	 * byte is taken from the stream.
	 */
	protected boolean sslEnabled;

	protected String asciiCodePage;
	
	protected String ebcdicCodePage;
	
	protected String Description;
	
	protected int TracingLevel;
	
	protected String TraceOutput;
	
	protected String ServerCfgFile;
	
	protected String LibrCfgFile;
	
	protected String UsersCfgFile;
	
	protected String PluginCfgFile;

	/**
	 * Set to "n/a" in the same cases where sslEnabled is forced to false.
	 */
	protected String SSLCfgFile;

	protected int numVsamSlots;
	protected int maxVsamSlots;
}
