package com.ibm.vse.security.vcs;

import com.ibm.vse.connector.VSEResource;

/**
 * This class provides the status data of a server.
 * <p>
 * <p>
 * @see com.ibm.vse.connector.VSEResource
 * @see com.ibm.vse.security.vcs.ClientStatusData
*/
public class ServerStatusData extends VSEResource 
{
	/** Copyright notice */
	public static final String copyright_notice = "Licensed Materials - Property of IBM " +
                                      "(C) Copyright IBM Corp. 2004    " +
                                      "All Rights Reserved. US Government Users Restricted " +
                                      "Rights - Use, duplication or disclosure restricted " +
                                      "by GSA ADP Schedule Contract with IBM Corp.";	
   
	/** 
	 * Contains the release of the server's host operating system. 
	 */
	public int SysRelease;
	
	/** 
	 * Contains the first sub-release of the server's host OS. 
	 */
	public int SysSubRel1;
	
	/** 
	 * Contains the second sub-release of the server's host OS. 
	 */
	public int SysSubRel2;
	
	/** 
	 * Contains the timestamp of the current system
	 */
	public VSEDate SysDate;
	
	/** 
	 * Contains the number of maximum allowed client connections
	 */
	public int NumMaxClients;
	
	/** 
	 * Contains the server's port number
	 */
	public int ServerPort;
	
	/** 
	 * Indicates if the VCS server accepts SSL enabled clients
	 */
	public boolean sslEnabled;
	
	/** 
	 * Contains the code page to use for ASCII conversion of Strings 
	 */
	public String asciiCodePage;
	
	/** 
	 * Contains the code page to use for EBCDIC conversion of Strings 
	 */
	public String ebcdicCodePage;

	/** 
	 * Contains the Connector Server Description 
	 */

	 
	public String Description;
	
	/** 
	 * Contains the level of tracing being performed 
	 */

	public int TracingLevel;
	/** 
	 * Contains the output location for trace data
	 */

	 
	public String TraceOutput;
	
	/** 
	 * Contains the Server Config file name 
	 */

	public String ServerCfgFile;
	
	/** 
	 * Contains the Librarian Config file name 
	 */

	public String LibrCfgFile;
	
	/** 
	 * Contains the Users Config file name 
	 */

	public String UsersCfgFile;
	
	/** 
	 * Contains the Plugin Config file name 
	 */

	public String PluginCfgFile;
	
	/** 
	 * Contains the SSL Config file name 
	 */

	public String SSLCfgFile;
	
	
	/** 
	 * Contains the number of used VSAM slots
	 */
	public int numVsamSlots;
	
	/** 
	 * Contains the number of maximum allowed VSAM slots
	 */
	public int maxVsamSlots;
}
