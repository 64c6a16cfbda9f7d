/*
 * Holds five text settings, lpdPrinter through lpdTranslate, in public fields that default to
 * empty strings and are accessed directly.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Lpd {
	
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	
	public String lpdPrinter   = "";
	public String lpdQueue     = "";
	public String lpdLib = "";
	public String lpdSublib    = "";
	public String lpdTranslate = "";
	
	public Lpd() {
	}


	/**
	 * Copies each argument into the field of the same name with no checks, so a null argument is
	 * stored as null.
	 */
	public Lpd(String lpdPrinter, String lpdQueue, String lpdLib,
			String lpdSublib, String lpdTranslate) {
		super();
		this.lpdPrinter = lpdPrinter;
		this.lpdQueue = lpdQueue;
		this.lpdLib = lpdLib;
		this.lpdSublib = lpdSublib;
		this.lpdTranslate = lpdTranslate;
	}

}
