package com.ibm.vse.security.vcs;

import com.ibm.vse.connector.VSEResource;

import java.net.InetAddress;

/**
 * This class provides the status data of a client.
 *  
 * The values might be the information about
 * <ul>
 *  <li>a client's identification
 *  <li>the user of a client
 *  <li>the language used by a client
 *  <li>the status of a client
 *  <li>the status of the server's communication with a client
 *  </ul>
 * <p>
 * @see com.ibm.vse.connector.VSEResource
 * @see com.ibm.vse.security.vcs.ServerStatusData
 */
public class ClientStatusData extends VSEResource 
{
	/** Copyright notice */
	public static final String copyright_notice = "Licensed Materials - Property of IBM " +
                                      "(C) Copyright IBM Corp. 2004    " +
                                      "All Rights Reserved. US Government Users Restricted " +
                                      "Rights - Use, duplication or disclosure restricted " +
                                      "by GSA ADP Schedule Contract with IBM Corp.";	
	
	/** 
	 * Contains the client's ID.
	 */
	protected int ClientID;
	
	/** 
	 * Contains the client's IP address.
	 */
	protected InetAddress ClientIP;
	
	/** 
	 * Contains the client's name.
	 */
	protected String ClientName;
	
	/** 
	 * Contains the client's user name. 
	 */
	protected String UserName;
	
	/** 
	 * Contains the language in use by the client. 
	 */
	protected char Language;
	
	/** 
	 * Contains the client's execution status as a combination of the CES_ flags.
	 * Basic states: NOTHING, SETUP, RUN and CLEANUP.
	 * Additional status:
	 * <br>&nbsp;RECEIVE: waiting to receive a command.
	 * <br>&nbsp;WAIT: Waiting for event from supervisor
	 * <br>&nbsp;WAITRECV: Waiting for receive event
	 * <br>&nbsp;WAITTIMER: Waiting for timer event
	 * <br>&nbsp;SEND: Server sending data to client
	 * <br>&nbsp;DELETE: Waiting for event to delete user
	 */
	protected int ExecState;
	
	/** 
	 * Code of the current command sent by the client.
	 */
	protected int ActCommand;
	
	
	/** 
	 * Number of messages on server for the client.
	 */
	protected int NumMessages;
	
	/** 
	 * Contains the client's POWER status. Three basic states: NOTHING, CONNECTED and USED.  
	 */
	protected int POWERState;
	
	/** 
	 * Contains information concerning remaining data as reported
	 * by the server.
	 */
	protected int Unreceived;
	
	/* execution state flags */
	static int CES_NOTHING = 0;
	static int CES_SETUP = 1;
	static int CES_RUN = 2;
	static int CES_CLEANUP = 4;
	static int CES_DELETE = 8;
	static int CES_RECEIVE = 16;
	static int CES_SEND = 32;
	static int CES_WAIT = 256;
	static int CES_WAITRECV = 512;
	static int CES_WAITTIMER = 1024;

	/* POWER state flags */
	static int CPS_NOTHING = 0;
	static int CPS_CONNECTED = 1;
	static int CPS_USED = 2;
}
