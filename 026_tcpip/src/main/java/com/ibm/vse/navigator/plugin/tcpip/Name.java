/*
 * Pairs symName with symValue and a boolean symIsIpaddr. The strings default to "", and the
 * boolean, having no initializer, defaults to false.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Name {
	
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	public String symName = "";
	public String symValue = "";
	public boolean symIsIpaddr;
	
	
    
	public Name() {
	}


	/**
	 * Stores all three arguments as given, without checking either string.
	 */
	public Name(String symName, String symValue, boolean symIsIpaddr) {
		super();
		this.symName = symName;
		this.symValue = symValue;
		this.symIsIpaddr = symIsIpaddr;
	}
    
}
