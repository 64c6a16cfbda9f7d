/*
 * Holds ten text settings, sslId through sslCertMember, as public fields that default to empty
 * strings. There is no behavior beyond two constructors.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Ssld {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	public String sslId = "";
	public String sslDrv = "";
	/**
	 * sslPort and sslMinvers are strings, so a value like "443" is stored as text and no range is
	 * enforced.
	 */
	public String sslPort = "";
	public String sslPassp = "";
	public String sslMinvers = "";
	public String sslType = "";
	public String sslCiphers = "";
	public String sslCertLib = "";
	public String sslCertSublib = "";
	public String sslCertMember = "";
	
	
    
	public Ssld() {
	}


	/**
	 * Every parameter is a String and follows field order, so misplaced arguments still compile.
	 */
	public Ssld(String sslId, String sslDrv, String sslPort, String sslPassp, 
			String sslMinvers, String sslType, String sslCiphers, 
			String sslCertLib, String sslCertSublib, String sslCertMember) {
		super();
		this.sslId = sslId;
		this.sslDrv = sslDrv;
		this.sslPort = sslPort;
		this.sslPassp = sslPassp;
		this.sslMinvers = sslMinvers;
		this.sslType = sslType;
		this.sslCiphers = sslCiphers;
		this.sslCertLib = sslCertLib;
		this.sslCertSublib = sslCertSublib;
		this.sslCertMember = sslCertMember;
	}

}
