package com.ibm.vse.navigator.plugin.hardware;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** This class is the remove dialog.
  */
public class RemoveHardwareDevice  {
public static final String copyright_notice = 
"Licensed Materials - Property of IBM "
+"(C) Copyright IBM Corp. 2004"
+"    All Rights Reserved. US Government Users Restricted Rights -"
+" Use, duplication or disclosure restricted by GSA ADP Schedule "
+"Contract with IBM Corp.";

    	JFrame father = null;
    	int deletionConfirmed = -1;

    	/**
     * @param father
     */
    public RemoveHardwareDevice(JFrame father) {
        super();
        this.father = father;
    }

    /** asks the user to confirm the removal of the device
     * @param device
     * @return true if the user confirmed the removal
     */
    public boolean removeDevice(Device device) {
		// The result is the index of the pressed button in the options array: 0 for "Yes" and 1
		// for "No". Closing the dialog gives JOptionPane.CLOSED_OPTION (-1). "No" starts selected.
		deletionConfirmed = JOptionPane.showOptionDialog(	father,
														  "Are you sure you want to remove hardware device \n"
														  +"'" + getDeviceName(device)+"' at CUU '" + getDeviceCUU(device) + "' and all its components?\n",
														  "Confirm Hardware Device Deletion",
														  JOptionPane.DEFAULT_OPTION,
														  JOptionPane.WARNING_MESSAGE,
														  null,				//don't use a custom Icon
														  new Object[] { "Yes", "No" },	//the titles of buttons
														  "No");		//default button title
		
		// Only "Yes" confirms; "No" and closing the dialog both return false. Reordering the
		// options array changes which button confirms.
		if(deletionConfirmed == 0)
			return true;
		else 
			return false;
	}

	/** 
     * @return the device name, or an empty String if the device has no plug
     */
    public String getDeviceName(Device device){
        String name = new String();

    	if(device.hisPlug != null)
    		name = device.hisPlug.giveDeviceName();
        
        return name;
    }
        
	/** 
     * @return the device CUU, or an empty String if the device has no plug
     */
    public String getDeviceCUU(Device device){
	    String cuu = new String();

		// The CUU is shown only when a plug exists, the same rule as getDeviceName. A device
		// without a plug shows an empty name and CUU.
		if(device.hisPlug != null)
			cuu = device.CUU;
	    
	    return cuu;
	}
}
