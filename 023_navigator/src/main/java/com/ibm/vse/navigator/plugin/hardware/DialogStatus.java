/*
 * Holds what a device properties dialog reports back: whether it was saved and a CUU string. The
 * no-argument form gives an unsaved status with an empty CUU.
 */
package com.ibm.vse.navigator.plugin.hardware;

public class DialogStatus {

	public static final String copyright_notice =
			"Licensed Materials - Property of Sample Vendor " + "(C) Copyright Sample Vendor Corp. 2004"
			+ "    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";

	public boolean saved = false;
	public String CUU = new String();
	
    public DialogStatus(){
        
        this(false, new String());
    }
    
    
    public DialogStatus(boolean saved, String CUU){
        this.saved = saved;
        this.CUU = CUU;
    }

}
