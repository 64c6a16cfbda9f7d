/*
 * Stores five text settings, rteRouteID through rteAfter, in public fields that start as empty
 * strings and are accessed directly.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Route {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	public String rteRouteID    = "";
	public String rteLinkID     = "";
    public String rteIPAddr     = "";
    public String rteGateway    = "";
    public String rteAfter      = "";
    

	public Route() {
	}


	/**
	 * Copies arguments into fields in the order declared, without validating them, so a null
	 * argument is kept as null.
	 */
	public Route(String rteRouteID, String rteLinkID, String rteIPAddr,
			String rteGateway, String rteAfter) {
		super();
		this.rteRouteID = rteRouteID;
		this.rteLinkID = rteLinkID;
		this.rteIPAddr = rteIPAddr;
		this.rteGateway = rteGateway;
		this.rteAfter = rteAfter;
	}
	
}
