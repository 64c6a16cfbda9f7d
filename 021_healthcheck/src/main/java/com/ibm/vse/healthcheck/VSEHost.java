/*
 * Holds the connection settings and the receive and analysis status for one VSE host, and owns at
 * most one DataConnection to it. The constructor trims and upper-cases most text settings, and
 * paramsOK checks their lengths before a connection is worth trying. connect creates the
 * DataConnection lazily and keeps it only if its connect call succeeds; disconnect drops it, so
 * isConnected, getVSESystem and getConnectionIcon then fall back to false, null and the
 * not-connected icon. The receiving, filled, cancelled and analyzed flags are changed together by
 * setReceiving, setXMLFile and setCancelled, each of which resets related flags.
 */
package com.ibm.vse.healthcheck;

import com.ibm.vse.connector.VSESystem;

import javax.swing.ImageIcon;

public class VSEHost {
	
	// Copyright notice
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    private String machineGroup      = "medium";
	private DataConnection dataConnection;
	private String hostname  = "";
	private String ipAddr    = "";	
	private String user      = "";
	private String jobClass  = "A";
	private String lstClass  = "A";
	private String powerPwd = "";			
	private String cicsParts = "";	
	private String tcpipParts= "";	
	
	
	private String xmlFile   = "";
	private String memoText   = "";
	private String statTransName = "STAT";

	private String bsmFileName    = "VSE.BSTCNTL.FILE";
	private String bsmFileCatalog = "VSESP.USER.CATALOG";
	
    private String connectorServerPartition = "R1";
	
	
	
	private boolean isReceiving = false;
	private boolean wasReceiving = false;
	private boolean isFilled    = false;
	private boolean isAnalyzed  = false;
	private boolean cancelled   = false;
	
	private int port;	
	
	/**
	 * Static, so every VSEHost shares the same two icons; the relative file paths resolve against
	 * the working directory.
	 */
	private static ImageIcon connectedIcon = new ImageIcon("images/connected.gif");
	private static ImageIcon disconnectedIcon = new ImageIcon("images/not-connected.gif");
	
	private String tsqTransaction = "CHKT";
	
	/*
	 * Constructor
	 */	
	public VSEHost(String hostname, 
					String ipAddr, 
					int port, 
					String user, 
					String jobClass,
					String lstClass, 
					String powerPwd, 
					String cicsParts, 
					String tcpipParts,
					String machineGroup,
					String memoText,
					String bsmFile,
					String bsmCat) 
	{
		// Unlike the optional fields below, hostname and machineGroup are dereferenced without a
		// null check, so passing null for either throws NullPointerException.
		this.hostname  = hostname.trim().toUpperCase();
		this.ipAddr    = ipAddr;		
		this.port      = port;		
		// A null argument keeps the field default (empty, or "A" for the two classes); otherwise
		// the value is trimmed and upper-cased, so " a " becomes "A".
		if (user != null) this.user = user.trim().toUpperCase();
		if (jobClass != null) this.jobClass = jobClass.trim().toUpperCase();
		if (lstClass != null) this.lstClass = lstClass.trim().toUpperCase();
		if (powerPwd != null) this.powerPwd = powerPwd.trim().toUpperCase();
		if (cicsParts != null) this.cicsParts = cicsParts.trim().toUpperCase();
		if (tcpipParts != null) this.tcpipParts = tcpipParts.trim().toUpperCase();
		
		// Angle brackets are blanked and the ends trimmed, so "<medium>" becomes "medium".
		this.machineGroup = machineGroup.replace('<', ' ').trim(); 
		this.machineGroup = this.machineGroup.replace('>', ' ').trim();
		
		this.memoText  = memoText;

		statTransName = "STAT";
		connectorServerPartition = "R1";
		
		// A null file or catalog name falls back to the same defaults that the BSM getters and
		// setters restore.
		bsmFileName = bsmFile;
		if (bsmFileName == null) bsmFileName = "VSE.BSTCNTL.FILE";
		
		bsmFileCatalog = bsmCat;
		if (bsmFileCatalog == null) bsmFileCatalog = "VSESP.USER.CATALOG";
		
	}
	
	/**
	 *  Connector and Server Partition ID
	 */
	public String getConnectorServerPartition() {
		return connectorServerPartition;
	}
	public void setConnectorServerPartiton(String p) {
		// Null is ignored, keeping the previous partition, initially "R1".
		if (p != null) connectorServerPartition = p;
	}	
	
	
	/*
	 * Getters / Setters
	 */
	public DataConnection getDataConnection() {
		return dataConnection;
	}		
	public VSESystem getVSESystem() {
		// Returns null while not connected, that is before a successful connect or after
		// disconnect.
		if (dataConnection != null) {
			return dataConnection.getVSESystem();
		}
		return null;
	}
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		// Setters store values as given, without the trimming and upper-casing the constructor
		// applies, so paramsOK may judge a set value differently.
		this.hostname = hostname;
	}
	public void setStatTransName(String tran) {
		if (tran != null) statTransName = tran;
		else statTransName = "STAT";
	}
	public String getStatTransName() {
		return statTransName;
	}	
	public String getIPAddr() {
		return ipAddr;
	}
	public void setIPAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	public int getPort() {
		return port;
	}	
	public void setPort(int port) {
		this.port = port;
	}	
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getJobClass() {
		return jobClass;
	}
	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}
	public String getLstClass() {
		return lstClass;
	}
	public void setLstClass(String lstClass) {
		this.lstClass = lstClass;
	}
	public String getPowerPassword() {
		return powerPwd;
	}
	public void setPowerPassword(String powerPwd) {
		this.powerPwd = powerPwd;
	}
		
	public String getCicsParts() {
		return cicsParts;
	}
	public String getTcpipParts() {
		return tcpipParts;
	}
	
	public void setCicsParts(String cicsParts) {
		this.cicsParts = cicsParts;
	}
	public void setTcpipParts(String tcpipParts) {
		this.tcpipParts = tcpipParts;
	}	
	public String getMemoText()   {
		if (memoText != null) return memoText;
		else return "";
	}
	public void   setMemoText(String memoText)   {
		this.memoText = memoText;
	}	
	public String getXMLFile() {
		return xmlFile;
	}
	public void setXMLFile(String xmlFile) {
		// A stored XML file marks the host as filled and clears wasReceiving, ending the state
		// started by setReceiving(true).
		this.xmlFile = xmlFile;
	    wasReceiving = false;
	    isFilled    = true;
	}	   
	
	/**
	 *  Transaction for TSQNames|Ids, default CHKT
	 */
	public void setTSQTransaction(String trans) {
		tsqTransaction = trans;
	}
	public String getTSQTransaction() {
		return tsqTransaction;
	}
	
	/**
	 * Name of the BSM File [VSE.BSTCNTL.FILE]|<other> 
	 */
	public String getBSMFileName() {
		// A null name is replaced with the default here as well, so callers never get null back.
		if (bsmFileName == null) bsmFileName = "VSE.BSTCNTL.FILE";
		return bsmFileName;
	}
	public void setBSMFileName(String name) {
		if (name != null) bsmFileName = name;
		else bsmFileName = "VSE.BSTCNTL.FILE";
	}	
	
	/**
	 * Name of the BSM File Catalog [VSESP.USER.CATALOG]|<other> 
	 */
	public String getBSMFileCatalog() {
		if (bsmFileCatalog == null) bsmFileCatalog = "VSESP.USER.CATALOG";
		return bsmFileCatalog;
	}
	public void setBSMFileCatalog(String name) {
		if (name != null) bsmFileCatalog = name;
		else bsmFileCatalog = "VSESP.USER.CATALOG";
	}	
	
	
	/*
	 * Setters / Getters 
	 */
	public void setReceiving(boolean receiving) {
		// Every call clears the cancelled flag; starting to receive also marks the host filled and
		// empties any earlier XML file, while stopping leaves wasReceiving and the XML file as
		// they were.
		cancelled   = false;
		isReceiving = receiving;
		if (receiving) {
		    wasReceiving = true;
		    isFilled    = true;
		    xmlFile      = "";
		}
	}		
  	public boolean isReceiving() {
  	  	return isReceiving;
  	}	
  	public boolean wasReceiving() {
  		return wasReceiving;
  	}
	/*
	 * Setters / Getters 
	 */
	public void setFilled(boolean filled) {
		isFilled = filled;
	}		
	public void setCancelled() {
		// Leaves the host as having received but no longer receiving and not filled; cancelled
		// stays true until the next setReceiving call.
		cancelled = true;
		isFilled = false;
		wasReceiving = true;
		isReceiving = false;
	}
	public boolean isCancelled() {
		return cancelled;
	}
  	public boolean isFilled() {
  	  	return isFilled;
  	}
  	public boolean isAnalyzed() {
  	  	return isAnalyzed;
  	}
  	public void analyzed(boolean analyzed) {
  	  	isAnalyzed = analyzed;
  	}
	

  	/*
  	 * Get connection icon
  	 */
  	public ImageIcon getConnectionIcon() {
  		if (isConnected()) return connectedIcon;
  		else return disconnectedIcon;
  	}
  	public boolean isConnected() {
  		if (dataConnection != null) {
  			return dataConnection.isConnected();
  		}
  		else {
  			return false;
  		}
  	}
  	
  	/*
  	 * Connect or disconnect
  	 * 
  	 */
  	public boolean connect() {
		// Only a successful attempt keeps the connection; a failed one leaves dataConnection null
		// so the next call retries, and once one exists this returns true without asking whether
		// it is still up.
		if (dataConnection == null)	{
			dataConnection = new DataConnection(this);
			boolean success = dataConnection.connect();
			if (!success) dataConnection = null;
			return success;
		}
		else {
			return true;
		}
  	}
  	public void disconnect() {
  		if (dataConnection != null) {
  			dataConnection.disconnect();
  		}
  		// Cleared even if no connection existed, so the next connect always builds a fresh
  		// DataConnection.
  		dataConnection = null;
  	}
	
   /*
	 * Check if parameters correct
	 */
	public boolean paramsOK() {
		// Requires a non-empty hostname, a positive port, a user of 1 to 8 characters,
		// one-character job and list classes, CICS and TCP/IP partition strings of at least two
		// characters and a four-character stat transaction; ipAddr need only be non-null and the
		// password is not checked.
		if (hostname == null || hostname.length() == 0) return false;
		if (ipAddr   == null) return false;
		if (port     <= 0) return false;
		if (user     == null ||  user.length() == 0 || user.length() > 8) return false;
		if (jobClass == null ||  jobClass.length() != 1) return false;
		if (lstClass == null ||  lstClass.length() != 1) return false;

		if (cicsParts== null ||  cicsParts.length()  < 2) return false;		
		if (tcpipParts== null ||  tcpipParts.length()  < 2) return false;
		
		if (statTransName == null ||  statTransName.length()  != 4) return false;		
		
		return true;
	}			
	public String getMachineGroup() 
	{
		return machineGroup;
	}	
	public void setMachineGroup(String machineGroup) 
	{
		this.machineGroup = machineGroup;
	}	
	/*
	 * ToString method
	 */	
	public String toString() {
		// Renders as the hostname followed by the IP address in parentheses.
		return new String (hostname + "(" + ipAddr + ")");
	}
}
