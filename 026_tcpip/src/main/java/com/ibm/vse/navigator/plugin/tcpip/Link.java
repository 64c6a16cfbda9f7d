/*
 * Carries twenty-five text settings, lnkLinkID through lnkPortname, as public fields with no
 * behavior beyond two constructors. Every field starts as an empty string, so a record built with
 * the no-argument constructor reads "" rather than null. The full constructor copies its arguments
 * one to one without checking or parsing them.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Link {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * Size, buffer and flag fields such as lnkMtusize, lnkInbuf or lnkStopped are plain strings,
	 * so "" and "0" stay different values and text that is not a number is accepted as it is.
	 */
	public String lnkLinkID     = "";
    public String lnkType       = "";
    public String lnkDevice     = "";
    public String lnkMtusize    = "";
    public String lnkIPAddr     = "";
    public String lnkInfact     = "";
    public String lnkOutfact    = "";
    public String lnkInbuf      = "";
    public String lnkOutbuf     = "";
    public String lnkFrame      = "";
    public String lnkHostname   = "";
    public String lnkHostappl   = "";
    public String lnkWSname     = "";
    public String lnkWSappl     = "";
    public String lnkFragment   = "";
    public String lnkXPBridging = "";
    public String lnkForce      = "";
    public String lnkSysid      = "";
    public String lnkRetry      = "";
    public String lnkStopped    = "";
    public String lnkStoplan    = "";
    public String lnkShutdown   = "";
    public String lnkVMReset    = "";
    public String lnkDatapath   = "";
    public String lnkPortname   = "";


	public Link() {
	}


	/**
	 * Arguments map to fields in declaration order. All twenty-five are String, so swapping two
	 * still compiles and fills the wrong fields, and a null argument replaces the empty default
	 * with null.
	 */
	public Link(String lnkLinkID, String lnkType, String lnkDevice,
			String lnkMtusize, String lnkIPAddr, String lnkInfact,
			String lnkOutfact, String lnkInbuf, String lnkOutbuf,
			String lnkFrame, String lnkHostname, String lnkHostappl,
			String lnkWSname, String lnkWSappl, String lnkFragment,
			String lnkXPBridging, String lnkForce, String lnkSysid,
			String lnkRetry, String lnkStopped, String lnkStoplan,
			String lnkShutdown, String lnkVMReset, String lnkDatapath,
			String lnkPortname) {
		super();
		this.lnkLinkID = lnkLinkID;
		this.lnkType = lnkType;
		this.lnkDevice = lnkDevice;
		this.lnkMtusize = lnkMtusize;
		this.lnkIPAddr = lnkIPAddr;
		this.lnkInfact = lnkInfact;
		this.lnkOutfact = lnkOutfact;
		this.lnkInbuf = lnkInbuf;
		this.lnkOutbuf = lnkOutbuf;
		this.lnkFrame = lnkFrame;
		this.lnkHostname = lnkHostname;
		this.lnkHostappl = lnkHostappl;
		this.lnkWSname = lnkWSname;
		this.lnkWSappl = lnkWSappl;
		this.lnkFragment = lnkFragment;
		this.lnkXPBridging = lnkXPBridging;
		this.lnkForce = lnkForce;
		this.lnkSysid = lnkSysid;
		this.lnkRetry = lnkRetry;
		this.lnkStopped = lnkStopped;
		this.lnkStoplan = lnkStoplan;
		this.lnkShutdown = lnkShutdown;
		this.lnkVMReset = lnkVMReset;
		this.lnkDatapath = lnkDatapath;
		this.lnkPortname = lnkPortname;
	}
	
}
