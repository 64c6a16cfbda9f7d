package com.ibm.vse.navigator.mainframe.nodes;

import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCF;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarian;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJobsFolder;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAM;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Instances of this node are added to the mainframeRoot: the <code>VSERoot</code> instance
 *
 */
public class VSEHost extends VSEAbstractObject 
                      implements com.ibm.vse.utilities.VSETableModelMember {
	                  
 	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	protected com.ibm.vse.navigator.communication.DataConnection dataCon;
	protected int cfgNo;
	protected String defaultJobClass;
	protected static Icon connIcon = new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/host_connected.gif"));
	protected static Icon connSSLIcon = new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/host_connected_ssl.gif"));
	protected static Icon discIcon = new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/host_disconnected.gif"));
	
	protected VSELibrarian librarian;
	protected VSEPOWER power;
	protected VSEVSAM vsam;
	protected SubmittedJobsFolder subJobsFolder; 
	protected VSEICCF iccf;

	/**
	 * Feature flags filled lazily, where null means not yet probed. Each probe stores false first,
	 * so a failed version check or reflection error leaves false cached for this object. Only a
	 * full pass stores true.
	 */
	private Boolean isZonedSupported = null;
	private Boolean isDecPosSupported = null;
	private Boolean isLIBRLockSupported = null;
	private Boolean isVSAMPathSupported = null;
	private Boolean isPOWERSegmentSupported = null;
	private Boolean isVSAMExtendedSupported = null;
	
	/* vega table model methods */
	public static int getColumnCount() {
		return 3;
	}
	
	public int getServerVersion() {
		if ( dataCon == null )
			return 0;
		
		return dataCon.getServerVersion();			
	}
	
	public boolean supportsZONED() {
		if ( this.isZonedSupported==null ) {
			isZonedSupported = new Boolean(false);
			
			// Versions up to and including 0x00010003 skip probing. getServerVersion gives 0 when
			// there is no data connection, and that false is cached.
			if (getServerVersion() <= 0x00010003 )
				return false;
			
			try {
				// getField throws when the field is absent. The exception is caught below and
				// leaves false cached.
				if ( new com.ibm.vse.connector.VSEVsamField(getVSESystem()).getClass().getField("TYPE_ZONED")==null )
					return false;
				if ( new com.ibm.vse.connector.VSEVsamField(getVSESystem()).getClass().getField("TYPE_UZONED")==null )
					return false;
				if ( new com.ibm.vse.connector.VSEVsamField(getVSESystem()).getClass().getField("TYPE_UPACKED")==null )
					return false;	
			}
			catch (Throwable e) {
				return false;
			}
			// check for requested methods, if these methods can be called the support is very likely to exist
			isZonedSupported = new Boolean(true);
		}
		return isZonedSupported.booleanValue();
	}
	
	public boolean supportsDecPos() {
		if ( this.isDecPosSupported==null ) {
			isDecPosSupported = new Boolean(false);
			
			// Strict "<" here, so version 0x00010006 itself goes on to probing, unlike the "<="
			// checks in the other probes.
			if (getServerVersion() < 0x00010006 )
				return false;
			
			try {
				// A null parameter-type array asks for the no-argument method.
				if ( new com.ibm.vse.connector.VSEVsamField(getVSESystem()).getClass().getMethod("getDecPos",null)==null )
					return false;	
			}
			catch (Throwable e) {
				return false;
			}
			// check for requested methods, if these methods can be called the support is very likely to exist
			isDecPosSupported = new Boolean(true);
		}
		return isDecPosSupported.booleanValue();
	}
	
	public boolean supportsLIBRLock() {
		if ( this.isLIBRLockSupported==null ) {
			isLIBRLockSupported = new Boolean(false);
			
			if (getServerVersion() <= 0x00010003 )
				return false;
			
			try {
				if ( new com.ibm.vse.connector.VSELibraryMember(getVSESystem()).getClass().getMethod("lock",null)==null )
					return false;
				
				if ( new com.ibm.vse.connector.VSELibraryMember(getVSESystem()).getClass().getMethod("unlock",null)==null )
					return false;
				
			}
			catch (Throwable e) {
				return false;
			}
			// check for requested methods, if these methods can be called the support is very likely to exist
			isLIBRLockSupported = new Boolean(true);
		}
		return isLIBRLockSupported.booleanValue();
	}
	
	public boolean supportsVSAMPath() {
		if ( this.isVSAMPathSupported==null ) {
			isVSAMPathSupported = new Boolean(false);
			
			if (getServerVersion() <= 0x00010003 )
				return false;
			
			try {
				if ( new com.ibm.vse.connector.VSEVsamCluster(getVSESystem()).getClass().getMethod("getVSEVSAMPathes",null)==null )
					return false;
				
			}
			catch (Throwable e) {
				return false;
			}
			// check for requested methods, if these methods can be called the support is very likely to exist
			isVSAMPathSupported = new Boolean(true);
		}
		return isVSAMPathSupported.booleanValue();
	}
	
	public boolean supportsPOWERSegment() {
		if ( this.isPOWERSegmentSupported==null ) {
			isPOWERSegmentSupported = new Boolean(false);
			
			if (getServerVersion() <= 0x00010003 )
				return false;
			
			try {
				if ( com.ibm.vse.connector.VSEPowerEntry.class.getMethod("segment")==null )
					return false;
			}
			catch (Throwable e) {
				return false;
			}
			// check for requested methods, if these methods can be called the support is very likely to exist
			isPOWERSegmentSupported = new Boolean(true);
		}
		return isPOWERSegmentSupported.booleanValue();
	}
	
	/**
	 * EXTENDED catalogs are read from the LISTCAT output, so only the server version decides.
	 */
	public boolean supportsVSAMExtended() {
		if ( this.isVSAMExtendedSupported==null ) {
			isVSAMExtendedSupported = new Boolean(false);
			
			if (getServerVersion() <= 0x00010003 )
				return false;
			
			isVSAMExtendedSupported = new Boolean(true);
		}
		return isVSAMExtendedSupported.booleanValue();
	}
	
	public static String getColumnTitle(int col) {
		switch (col) {
		  case 1: return "Name";
		  case 2: return "Description";
		}
		return null;
	}
	/**
	 * Column 2 shows the server description when connected. Otherwise it shows address, port and
	 * default user, with " (SSL)" after the address when SSL is configured.
	 */
	public Object getValueAt(int col) {
		switch (col) {
		  case 0: return getIcon();
		  case 1: return this.toString();
		  case 2: 
			if (isConnected())
	      	  return dataCon.connData.serverDescription;
			else {
				if (!getConnectHostData().useSSL)
				 return "TCP/IP Address " + dataCon.connData.ipAddress +
						", " + "Port" + " " + Integer.toString(dataCon.connData.port) +
						", " + "Default user ID" + " " + dataCon.connData.userName;
				else
				 return "TCP/IP Address " + dataCon.connData.ipAddress + " (SSL)" + 
						", " + "Port" + " " + Integer.toString(dataCon.connData.port) +
						", " + "Default user ID" + " " + dataCon.connData.userName;
			}
		}
		return null;
	}
	public void setValueAt(Object val, int col) {
	}
	public long getSortValue(int col) {
		return -1;
	}
	public boolean isCellEditable(int col) {
		return false;
	}
	
	/**
	 * Constructor for creating an standard Connect to Host/VEGA node
	 * The Connect screen will not be shown. The node is initially not connected.
	 */
	public VSEHost(VSERoot parentObject)
	{
		this(parentObject, 
		     0, 
			 "default", 
			 "localhost", 
			 -1, 
			 "anonymous",
			 false, 
			 "");
	}
	/**
	 * Constructor for creating a Connect to Host/VEGA node. 
	 * Calling this will initially not show a connect dialog, instead the default
	 * values are used.
	 * This is the most complicated constructor for a Host node, it accepts all the
	 * parameters needed to create a Connect to Host node
	 */
	public VSEHost(VSERoot parentObject, int cfgNo, String desc, String ipAddr, int port,
	  String defaultUser, boolean useSSL, String defaultGroup)
	{
		super(parentObject);
		// This class assigns dataCon only here. toString, getIcon, getValueAt and
		// getConnectHostData dereference it without a null check.
		this.dataCon = new com.ibm.vse.navigator.communication.DataConnection(this, desc, ipAddr, port, defaultUser, useSSL, defaultGroup);
		this.cfgNo = cfgNo;
		// Kept until a connect succeeds in reading the server's default job class.
		defaultJobClass = "0";
	}
	
	public com.ibm.vse.connector.VSESystem getVSESystem() {
		return dataCon.getVSESystem();
	}
	
	/**
	 * Returns true at once if already connected. A failure reading the job class keeps the old
	 * value. The table redraw happens either way, and the result is the connection state after the
	 * attempt.
	 */
	public boolean connect() {
		if (isConnected())
			return true;
		dataCon.connect();
		try {
		  defaultJobClass = dataCon.getVSESystem().getDefaultJobClass();
		} catch (Exception eeee) 
		{ }
		com.ibm.vse.navigator.VSENavigator.getNavFrame().tableDidChange();
		if (!isConnected()) 
			return false;
		else
			return true;
	}
	public boolean disconnect() {
		return dataCon.disconnect(true);
	}
	public boolean isConnected() {
		return dataCon.isConnected();
	}
	/**
	 * Reuses an existing VSETableModel by clearing it. It adds five fixed subsystem nodes through
	 * the sorting add and always returns true, so hasLoaded stays set.
	 */
	public boolean loadChildren() {
		if (tableModel instanceof com.ibm.vse.utilities.VSETableModel) {
			com.ibm.vse.utilities.VSETableModel vegaTableModel = (com.ibm.vse.utilities.VSETableModel) tableModel;
			vegaTableModel.clearDataModel();
		} else {
		  tableModel = new com.ibm.vse.utilities.VSETableModel(com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarian.class);
		}
		this.add(librarian = new VSELibrarian(this));
		this.add(power = new VSEPOWER(this));
		this.add(vsam = new VSEVSAM(this));
		this.add(iccf = new VSEICCF(this));
		this.add(subJobsFolder = new SubmittedJobsFolder(this));
		com.ibm.vse.navigator.VSENavigator.getData().nodeStructureChanged(this);
		updateStatusBarInfo();

		return true;
	}
	/**
	 * Root of every path name under this host; child nodes append their segments to
	 * "description:/".
	 */
	public String getPathName() {
		return this.toString()+":/";
	}
	
	/* host nodes getter methods */
	public VSEPOWER getPOWER() {
		// If a load is already in progress, ensureLoadChildren returns at once and these getters
		// return whatever the field holds at that moment.
		this.ensureLoadChildren();
		return power;
	}
	
	public VSELibrarian getLibrarian() {
		this.ensureLoadChildren();
		return librarian;
	}
	
	public VSEVSAM getVSAM() {
		this.ensureLoadChildren();
		return vsam;
	}
	
	public VSEICCF getICCF() {
		this.ensureLoadChildren();
		return iccf;
	}
	
	public SubmittedJobsFolder getSubmittedJobsFolder() {
		this.ensureLoadChildren();
		return subJobsFolder;
	}
	
	/** 
	 * return this always
	 * @return this
	 */
	public VSEHost getHost() {
		// Ends the getHost walk started in child nodes.
		return this;
	}
	public void setHost(VSEHost host) {
	}

	/** 
	 * return the icon for this node, depending on connection state and SSL use
	 * @return an icon instance
	 */
	public Icon getIcon() {
		if (isConnected()) {
			if (!getConnectHostData().useSSL)
			  return connIcon;
			else
			  return connSSLIcon;
		}
		else
		  return discIcon;
	}
	
	public com.ibm.vse.navigator.communication.DataConnection getDataConnection() {
		return dataCon;
	}
	
	public String getDefaultJobClass() {
		return defaultJobClass;
	}
	
	public void setDefaultJobClass(String defaultJobClass) {
		this.defaultJobClass = defaultJobClass;
	}
	
	public com.ibm.vse.navigator.common.ConnectHostData getConnectHostData() {
		return dataCon.connData;
	}
    public void setCfgNo(int cfgNo)
	{
		this.cfgNo = cfgNo;
	}
	public int getCfgNo()
	{
		return this.cfgNo;
	}
	/**
	 * Used for sorting among the root's children and for table column 1.
	 */
	public String toString() {
		return dataCon.connData.description;
	}
	public void updateStatusBarInfo() {
		this.statusBarInfo.setCancelButtonVisible(false);
		this.statusBarInfo.setStatusTextVisible(false);
		this.statusBarInfo.setDetailsTextVisible(true);
		this.statusBarInfo.setProgressTextVisible(false);
		this.statusBarInfo.setProgressBarVisible(false);
		String ssl;
		if (!getConnectHostData().useSSL)
		  ssl = "";
		else
		  ssl = " (SSL)";
		// Only the details text is shown, as "description at address", plus " (SSL)" when
		// configured.
		this.statusBarInfo.setDetailsText(this.toString() + " " + "at" + " " + dataCon.connData.ipAddress + ssl);
	}
}
