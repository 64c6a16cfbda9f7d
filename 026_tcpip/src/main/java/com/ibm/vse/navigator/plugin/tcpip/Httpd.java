/*
 * Groups ten text settings, httDaemon through httDriver, as public fields that start as empty
 * strings and can be read or set directly.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Httpd {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	public String httDaemon    = "";
    public String httRoot      = "";
    public String httPort      = "";
    public String httConfine   = "";
    public String httTranslate = "";
    public String httSecurity  = "";
    public String httTimeout   = "";
    public String httLib      = "";
    public String httSublib    = "";
    public String httDriver   = "";
	
	
	public Httpd() {
	}


	/**
	 * Assigns each argument to the field of the same name without validation, so a port given as
	 * "80" stays a string and a null argument replaces the empty default with null.
	 */
	public Httpd(String httDaemon, String httRoot, String httPort, 
			String httConfine, String httTranslate, String httSecurity, 
			String httTimeout, String httLib, String httSublib,
			String httDriver) {
		super();
		this.httDaemon = httDaemon;
		this.httRoot = httRoot;
		this.httPort = httPort;
		this.httConfine = httConfine;
		this.httTranslate = httTranslate;
		this.httSecurity = httSecurity;
		this.httTimeout = httTimeout;
		this.httLib = httLib;
		this.httSublib = httSublib;
		this.httDriver = httDriver;
	}

}
