package com.ibm.vse.security.ip;

import java.util.ArrayList;

/**
 * This class holds all the user accessible information for a VSE TCP/IP configuration.
 *
 */
public class TCPIPConfigDetails {
	
	/**
	 * Constant text that is not used in any parsing.
	 */
	public final static String copyright_notice
		=	"Licensed Materials - Property of Example (C) Copyright Example Corp. 2004" 
		+ "    " + "All Rights Reserved. US Government Users Restricted Rights - " 
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/** IPINIT library */
	protected String IPINIT_LIB;
	/** IPINIT sublibrary */
	protected String IPINIT_SUBLIB;
	/** IPINIT member */
	protected String IPINIT_MEMBER;
	/** IPINIT member type */
	protected String IPINIT_TYPE;
	
	// SET statements
	protected String SET_IPADDR;
	/**
	 * Each SET field is null when its statement is absent. It holds "Error in config file or no
	 * input" when the statement has no '='.
	 */
	protected String SET_MASK;
	protected String SET_ALL_BOUND;
	protected String SET_WINDOW;
	protected String SET_TRANSFER_BUFFERS;
	protected String SET_MAX_BUFFERS;
	protected String SET_TELNETD_BUFFERS;
	protected String SET_RETRANSMIT;
	protected String SET_DISPATCH_TIME;
	protected String SET_REDISPATCH;
	protected String SET_CONSOLE_HOLD;
	protected String SET_GATEWAY;
	protected String SET_LINK_RETRY;
	protected String SET_CONNECT_SEQUENCE;
	protected String SET_MESSAGE_CRITICAL;
	protected String SET_MESSAGE_WARNING;
	protected String SET_MESSAGE_VITAL;
	protected String SET_MESSAGE_IMPORTANT;
	protected String SET_MESSAGE_INFORMATION;
	protected String SET_PING_MESSAGE;
	protected String SET_SECURITY;
	protected String SET_SECURITY_ARP;
	protected String SET_SECURITY_IP;
	protected String SET_ISOLATION;
	protected String SET_RECORD;
	
	/**
	 * Each DEFINE entry is the statement text after its first comma, or the whole line when there
	 * is none. Entries stay in file order.
	 */
	protected ArrayList DEFINE_LINK = new ArrayList();
	protected ArrayList DEFINE_ROUTE = new ArrayList();
	protected ArrayList DEFINE_TELNETD = new ArrayList();
	protected ArrayList DEFINE_FTPD = new ArrayList();
	protected ArrayList DEFINE_HTTPD = new ArrayList();
	protected ArrayList DEFINE_LPD = new ArrayList();
	protected ArrayList DEFINE_EVENT = new ArrayList();
	protected ArrayList DEFINE_FILESYS = new ArrayList();
	protected ArrayList DEFINE_FILE = new ArrayList();
	protected ArrayList DEFINE_USER = new ArrayList();
	protected ArrayList DEFINE_SECURITY = new ArrayList();


	/**
	 * The DEFINE getters return the live lists and not copies, so changes made by a caller are
	 * visible to every other holder of this object.
	 */
	public ArrayList getEventDefinitions() {

		return DEFINE_EVENT;
	}


	/**
	 * Holds only "DEFINE FILE" statements. "DEFINE FILESYS" statements go to
	 * getFileSystemDefinitions.
	 */
	public ArrayList getFileDefinitions() {

		return DEFINE_FILE;
	}


	/**
	 * @return A List of file systems from the IPINIT.
	 */
	public ArrayList getFileSystemDefinitions() {

		return DEFINE_FILESYS;
	}


	/**
	 * @return A List of FTP servers from the IPINIT. May be empty. 
	 */
	public ArrayList getFTPDs() {

		return DEFINE_FTPD;
	}

	
	/**
	 * @return A List of HTTP servers from the IPINIT. May be empty.
	 */
	public ArrayList getHTTPDs() {

		return DEFINE_HTTPD;
	}


	/**
	 * @return The IPINIT's list of links.
	 */
	public ArrayList getLinks() {

		return DEFINE_LINK;
	}


	/**
	 * @return A list of LPD servers from the IPINIT.
	 */
	public ArrayList getLPDs() {

		return DEFINE_LPD;
	}


	/**
	 * @return A List of static routes from the IPINIT.
	 */
	public ArrayList getRoutes() {

		return DEFINE_ROUTE;
	}


	/**
	 * The brace on its own line does not change the behaviour. This returns the live DEFINE
	 * SECURITY list like the other list getters.
	 */
	public ArrayList getSecurityDefinitions()

	{

		return DEFINE_SECURITY;
	}


	/**
	 * @return A List of TELNET servers from the IPINIT.
	 */
	public ArrayList getTELNETDs() {

		return DEFINE_TELNETD;
	}


	/**
	 * @return The list of users from the IPINIT.
	 */
	public ArrayList getUsers() {

		return DEFINE_USER;
	}


	/**
	 * @return The all bound time.
	 */
	public String getAllBoundTime() {

		// The SET getters return the raw text after '=' with no conversion. A numeric setting
		// therefore stays a String and may be null.
		return SET_ALL_BOUND;
	}


	/**
	 * @return The connect sequence.
	 */
	public String getConnectSequence() {

		return SET_CONNECT_SEQUENCE;
	}


	/**
	 * @return The console hold.
	 */
	public String getConsoleHold() {

		return SET_CONSOLE_HOLD;
	}


	/**
	 * @return The dispatch time interval.
	 */
	public String getDispatchTime() {

		return SET_DISPATCH_TIME;
	}


	/**
	 * @return The IPINIT's gateway
	 */
	public String getGateway() {

		return SET_GATEWAY;
	}


	/**
	 * @return The IP address
	 */
	public String getIPAddr() {

		return SET_IPADDR;
	}


	/**
	 * @return The isolation value.
	 */
	public String getIsolation() {

		return SET_ISOLATION;
	}


	/**
	 * @return The link retry time
	 */
	public String getLinkRetryTime() {

		return SET_LINK_RETRY;
	}


	/**
	 * @return The subnet mask
	 */
	public String getSubnetMask() {

		return SET_MASK;
	}


	/**
	 * @return The max buffers
	 */
	public String getMaxBuffers() {

		return SET_MAX_BUFFERS;
	}


	/**
	 * @return The message critical
	 */
	public String getMessageCritical() {

		return SET_MESSAGE_CRITICAL;
	}


	/**
	 * @return The message important
	 */
	public String getMessageImportant() {

		return SET_MESSAGE_IMPORTANT;
	}


	/**
	 * @return The message information
	 */
	public String getMessageInformation() {

		return SET_MESSAGE_INFORMATION;
	}


	/**
	 * @return The message vital
	 */
	public String getMessageVital() {

		return SET_MESSAGE_VITAL;
	}


	/**
	 * @return The message warning
	 */
	public String getMessageWarning() {

		return SET_MESSAGE_WARNING;
	}


	/**
	 * @return The ping message
	 */
	public String getPingMessage() {

		return SET_PING_MESSAGE;
	}


	/**
	 * @return The record
	 */
	public String getRecord() {

		return SET_RECORD;
	}


	/**
	 * @return The redispatch time
	 */
	public String getRedispatchTime() {

		return SET_REDISPATCH;
	}


	/**
	 * @return The retransmit
	 */
	public String getRetransmitTime() {

		return SET_RETRANSMIT;
	}


	/**
	 * @return The security
	 */
	public String getSecurity() {

		return SET_SECURITY;
	}


	/**
	 * @return The security ARP
	 */
	public String getSecurityARP() {

		return SET_SECURITY_ARP;
	}


	/**
	 * @return The security IP
	 */
	public String getSecurityIP() {

		return SET_SECURITY_IP;
	}


	/**
	 * @return The TELNETD buffers
	 */
	public String getTelnetdBuffers() {

		return SET_TELNETD_BUFFERS;
	}


	/**
	 * @return The transfer buffers
	 */
	public String getTransferBuffers() {

		return SET_TRANSFER_BUFFERS;
	}


	/**
	 * @return The window size
	 */
	public String getWindowSize() {

		return SET_WINDOW;
	}


	/**
	 * These four values are set from the library member named in the TCPIPConfig constructor. They
	 * are never null once parsing has finished, provided the member reports them.
	 */
	public String getIPINITLibrary() {
		return IPINIT_LIB;
	}


	public String getIPINITSublibrary() {
		return IPINIT_SUBLIB;
	}


	public String getIPINITMember() {
		return IPINIT_MEMBER;
	}


	public String getIPINITType() {
		return IPINIT_TYPE;
	}

}
