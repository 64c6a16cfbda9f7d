/*
 * Holds one ADAPTER statement's settings as six public strings, all starting empty.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
   This class implements the ADAPTER statement.
 */
public class Adapter {
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
    public String adpLinkID = "";
    public String adpNumber = "";
    public String adpType = "";
    public String adpIPAddr = "";
    public String adpMtusize = "";
    public String adpFragment = "";
	  
    /**
     * Leaves every field at its empty-string default for callers to set one by one.
     */
    public Adapter() {
    }
    
    /**
     * Stores the arguments positionally, as given, with no checks or conversion, so null arguments
     * stay null.
     */
    public Adapter(String linkID, String num, String type, String ip, String mtu, String fragment) {
        this.adpLinkID = linkID;
        this.adpNumber = num;
        this.adpType = type;
        this.adpIPAddr = ip;
        this.adpMtusize = mtu;
        this.adpFragment = fragment;
    }
}
