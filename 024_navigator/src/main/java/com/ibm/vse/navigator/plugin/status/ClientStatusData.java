/*
 * Holds one client's entry from the server status reply. StatusPlugin.receiveResponseData fills
 * its fields in wire order and then hands it to the list listeners. toString labels the entry with
 * the client id and the numeric address.
 */
package com.ibm.vse.navigator.plugin.status;

import com.ibm.vse.connector.VSEResource;

import java.net.InetAddress;

public class ClientStatusData extends VSEResource
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " 
		+ "All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";


	protected int ClientID;
	
	protected InetAddress ClientIP;
	
	protected String ClientName;
	
	protected String UserName;
	
	protected char Language;
	
	/**
	 * Each nonzero CES_ value is a distinct bit from 1 to 0x400, so a value like 0x102 tests true
	 * for both CES_RUN and CES_WAIT under a bitwise AND.
	 */
	protected int ExecState;
	// see CES_ definitions
	
	protected int ActCommand;
	
	protected int NumMessages;
	
	protected int POWERState;
	// see CPS_ definitions

	protected int Unreceived;


	public String toString()
    {
        // ClientIP must be non-null here; StatusPlugin sets it from the received address bytes
        // before publishing the object.
        return "Client "+Integer.toString(ClientID)+" ("+ClientIP.getHostAddress()+")";
    }



	
	// Execution States:
	static int CES_NOTHING=0;
	static int CES_SETUP=1;
	static int CES_RUN=2;
	static int CES_CLEANUP=4;
	static int CES_DELETE=8;
	static int CES_RECEIVE=0x10;
	static int CES_SEND=0x20;
	static int CES_WAIT=0x100;
	static int CES_WAITRECV=0x200;
	static int CES_WAITTIMER=0x400;

	// Client Power States:
	static int CPS_NOTHING=0;
	static int CPS_CONNECTED=1;
	static int CPS_USED=2;


}
