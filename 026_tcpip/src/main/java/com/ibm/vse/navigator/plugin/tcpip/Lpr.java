/*
 * Keeps ten text settings for one entry, lprID through lprSingle, in public fields that start as
 * empty strings. There are no methods, only two constructors.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Lpr {
	
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	public String lprID         = "";
    public String lprClass      = "";
    public String lprQueue      = "";
    public String lprAction     = "";
    /**
     * Retry counts and times are strings, so "3" is stored as text and nothing rejects a value
     * that is not a number.
     */
    public String lprRetrycount = "";
    public String lprRetrytime  = "";
    public String lprHostname   = "";
    public String lprUserid     = "";
    public String lprPassword   = "";
    public String lprSingle     = "";
    	
   
	public Lpr() {
	}
	
	
	/**
	 * Assigns arguments to fields in declaration order. All of them are String, so misordered
	 * arguments still compile.
	 */
	public Lpr(String lprID, String lprClass, String lprQueue, 
			String lprAction, String lprRetrycount, String lprRetrytime,
			String lprHostname, String lprUserid, String lprPassword, 
			String lprSingle) {
		super();
		this.lprID = lprID;
		this.lprClass = lprClass;
		this.lprQueue = lprQueue;
		this.lprAction = lprAction;
		this.lprRetrycount = lprRetrycount;
		this.lprRetrytime = lprRetrytime;
		this.lprHostname = lprHostname;
		this.lprUserid = lprUserid;
		this.lprPassword = lprPassword;
		this.lprSingle = lprSingle;
	}
	
}
