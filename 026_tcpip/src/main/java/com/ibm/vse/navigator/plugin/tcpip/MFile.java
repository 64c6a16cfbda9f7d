/*
 * Holds fourteen text settings, modPublic through modTRCC, as public fields that default to empty
 * strings and are read or written directly. The full constructor copies each argument into the
 * field of the same name without validating it.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class MFile {
	
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
    public String modPublic    = "";
    public String modDlbl      = "";
    public String modType      = "";
    public String modDriver    = "";
    public String modRecfm     = "";
    /**
     * modBlocksize, modLrecl and modNFSTimer hold numbers as text, so "" and "0" stay distinct and
     * any string is accepted.
     */
    public String modBlocksize = "";
    public String modLrecl     = "";
    public String modTranslate = "";
    public String modNFSTimer  = "";
    public String modReadonly  = "";
    public String modAllowsite = "";
    public String modCRLF      = "";
    public String modCC        = "";
    public String modTRCC	    = "";
    
	public MFile() {
	}
    
	/**
	 * All fourteen parameters are String and follow field order, so swapping two compiles and
	 * stores values in the wrong fields. A null argument overwrites the empty default.
	 */
	public MFile(String modPublic, String modDlbl, String modType, 
			String modDriver, String modRecfm, String modBlocksize, 
			String modLrecl, String modTranslate, String modNFSTimer, 
			String modReadonly, String modAllowsite, String modCRLF, 
			String modCC, String modTRCC) {
		super();
		this.modPublic = modPublic;
		this.modDlbl = modDlbl;
		this.modType = modType;
		this.modDriver = modDriver;
		this.modRecfm = modRecfm;
		this.modBlocksize = modBlocksize;
		this.modLrecl = modLrecl;
		this.modTranslate = modTranslate;
		this.modNFSTimer = modNFSTimer;
		this.modReadonly = modReadonly;
		this.modAllowsite = modAllowsite;
		this.modCRLF = modCRLF;
		this.modCC = modCC;
		this.modTRCC = modTRCC;
	}
    

}
