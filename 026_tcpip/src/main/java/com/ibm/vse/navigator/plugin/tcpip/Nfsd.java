/*
 * Keeps four text settings. nfsID and nfsTranslate default to "", while nfsConfig and nfsTypes
 * start as "NFSCFG.L" and "NFSTYPES.L".
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class Nfsd {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	public String nfsID        = "";
    public String nfsTranslate = "";
    public String nfsConfig    = "NFSCFG.L";
    public String nfsTypes = "NFSTYPES.L";
    	

	public Nfsd() {
	}


	/**
	 * Overwrites those defaults too, so passing "" for nfsConfig leaves it empty instead of
	 * "NFSCFG.L".
	 */
	public Nfsd(String nfsID, String nfsTranslate, String nfsConfig,
			String nfsTypes) {
		super();
		this.nfsID = nfsID;
		this.nfsTranslate = nfsTranslate;
		this.nfsConfig = nfsConfig;
		this.nfsTypes = nfsTypes;
	}
    
}
