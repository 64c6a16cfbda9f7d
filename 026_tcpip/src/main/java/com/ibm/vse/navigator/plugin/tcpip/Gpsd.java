/*
 * Holds twenty-six text settings in public fields that are open to direct reading and writing,
 * with no behavior beyond two constructors. Each field starts as an empty string, so a record
 * built with the no-argument constructor yields "" rather than null when read. The full
 * constructor copies its arguments into the fields one to one and does no checking or parsing. A
 * value like gpsMaxpages therefore stays text, and a null argument is stored as null.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Gpsd {
	
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * Numeric-looking fields such as gpsMaxlines or gpsRetrytime are strings too, so passing "50"
	 * stores the text "50", and "" and "0" remain distinct values.
	 */
	public String gpsID       = "";
    public String gpsStorage  = "";
    public String gpsIPAddr   = "";
    public String gpsTermname = "";
    public String gpsPrinter  = "";
    public String gpsLog      = "";
    public String gpsTranslate = "";
    public String gpsDebug    = "";
    public String gpsInsess   = "";
    public String gpsUser     = "";
    public String gpsPassword = "";
    public String gpsTarget   = "";
    public String gpsLogmode  = "";
    public String gpsMaxpages = "";
    public String gpsMaxlines = "";
    public String gpsMaxchars = "";
    public String gpsMaxidle  = "";
    public String gpsRetrycount = "";
    public String gpsRetrytime  = "";
    public String gpsNetRetrycount  = "";
    public String gpsNetRetrytime  = "";
    public String gpsInserts  = "";
    public String gpsLinelen  = "";
    public String gpsNoeject  = "";
    public String gpsQueuing  = "";
    public String gpsAltlen   = "";
    

	public Gpsd() {
	}

	/**
	 * Parameters follow the field declaration order, and every one is a String, so swapping two
	 * arguments still compiles and silently fills the wrong fields.
	 */
	public Gpsd(String gpsID, String gpsStorage, String gpsIPAddr, 
			String gpsTermname, String gpsPrinter, String gpsLog, 
			String gpsTranslate, String gpsDebug, String gpsInsess, 
			String gpsUser, String gpsPassword, String gpsTarget, 
			String gpsLogmode, String gpsMaxpages, String gpsMaxlines, 
			String gpsMaxchars, String gpsMaxidle, String gpsRetrycount, 
			String gpsRetrytime, String gpsNetRetrycount, String gpsNetRetrytime, 
			String gpsInserts, String gpsLinelen, String gpsNoeject, 
			String gpsQueuing, String gpsAltlen) {
		super();
		this.gpsID = gpsID;
		this.gpsStorage = gpsStorage;
		this.gpsIPAddr = gpsIPAddr;
		this.gpsTermname = gpsTermname;
		this.gpsPrinter = gpsPrinter;
		this.gpsLog = gpsLog;
		this.gpsTranslate = gpsTranslate;
		this.gpsDebug = gpsDebug;
		this.gpsInsess = gpsInsess;
		this.gpsUser = gpsUser;
		this.gpsPassword = gpsPassword;
		this.gpsTarget = gpsTarget;
		this.gpsLogmode = gpsLogmode;
		this.gpsMaxpages = gpsMaxpages;
		this.gpsMaxlines = gpsMaxlines;
		this.gpsMaxchars = gpsMaxchars;
		this.gpsMaxidle = gpsMaxidle;
		this.gpsRetrycount = gpsRetrycount;
		this.gpsRetrytime = gpsRetrytime;
		this.gpsNetRetrycount = gpsNetRetrycount;
		this.gpsNetRetrytime = gpsNetRetrytime;
		this.gpsInserts = gpsInserts;
		this.gpsLinelen = gpsLinelen;
		this.gpsNoeject = gpsNoeject;
		this.gpsQueuing = gpsQueuing;
		this.gpsAltlen = gpsAltlen;
	}
    

}
