/*
 * Keeps an include entry's member name, a delay flag and an integer incAfter, which default to "",
 * false and 1.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Include {
	
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	public String incMember = "";
	public boolean bDelay = false;
	public int incAfter = 1;
	
	public Include() {
	}

	/**
	 * Stores incAfter as given, with no range check, so 0 or a negative number is kept.
	 */
	public Include(String incMember, boolean bDelay, int incAfter) {
		super();
		this.incMember = incMember;
		this.bDelay = bDelay;
		this.incAfter = incAfter;
	}


}
