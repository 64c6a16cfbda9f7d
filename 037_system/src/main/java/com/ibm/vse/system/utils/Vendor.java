package com.ibm.vse.system.utils;

/**
 * The Vendor class contains information about a vendor application.
 *
 */
public class Vendor {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Vendor Application name */
	public String      appName        = "";              
	/** Vendor Application version */
	public String      appVersion        = "";              
	/** Vendor name */
	public String      vendorName     = "";
	/** Exits defined yes/no */
	public boolean     exitsDefined         = false;

	/**
	 * Constructor for a new vendor entry.
	 */
	public Vendor(String _appName, 
			String _appVersion, 
			String _vendorName, 
			boolean _exitsDefined ) {
		// Values are stored as given. exitsDefined arrives as a boolean, so turning a yes/no
		// listing value into true or false is left to the caller.
		appName = _appName;
		appVersion  = _appVersion;
		vendorName = _vendorName;
		exitsDefined = _exitsDefined;
	}
}
