package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.ICCFTable;

import java.lang.reflect.Array;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This is the plug-in for ICA Subsystem.
 * It is responsible to choose the correct Properties Dialog depending on
 * the PRI entry of the device in ADM$HDWT.
 */
public class SUB_ICA_Select implements HDWPlugIn {
	
	public static final String copyright_notice = "Licensed Materials - Property of Sample Systems (C) Copyright Sample Systems Inc. 2004    "
		+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Sample Systems Inc.";
	/**
	 * Parallel to plugInClasses: the PRI value at index i selects the class suffix at index i,
	 * which is appended to "com.ibm.vse.navigator.hdwplugin.subicasdlc.SUB_ICA". For example,
	 * "ICA-X25" gives SUB_ICA_X25 and "ICASDLCL" gives SUB_ICASDLCL. Both arrays must keep the
	 * same length and order.
	 */
	String[] possibleICADevices = {"ICASDLCX", "ICASDLCL", "ICASDLCS", "ICA-X25", "ICA-X25R", "ICA-CETI"};
	String[] plugInClasses = {"_SDLCX", "SDLCL", "SDLCS", "_X25", "_X25R", "_CETI"};
	
	final String initialDeviceName = new String("ICA-SDLC");
	String tempDeviceName = new String();
	
	boolean dialogSaved = false;
	
	ICCFTable ADM$HDWT;
		
	HDWPlugIn selectedPlugIn = null;

public SUB_ICA_Select(JFrame parentFrame) 
{
	super();
}
/**
 * Creates the needed ICA Plug-In depending on the device
 * priority and shows its properties dialog.
 * 
 * @return DialogStatus
 * @param host com.ibm.vse.navigator.mainframe.nodes.VSEHost
 * @param myCUU java.lang.String
 * @param parentFrame javax.swing.JFrame
 */
public DialogStatus showProperties(	VSEHost host,
									String myCUU,
									JFrame parentFrame) 				   
{
	DialogStatus status = null;
	HDWPlugIn pIn = null;
	String currentPriority = new String();
	int index = 0;
	int numberOfICAs = Array.getLength(this.possibleICADevices);
	int selectedItem = -1;
	
	dialogSaved = false;
	tempDeviceName = initialDeviceName;
	
	//	Get table objects
	ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
	ADM$HDWT.Load();
	
	// Get current PRIORITY of the device
	currentPriority = ADM$HDWT.
		getElement(ADM$HDWT.getLineEqual("CUU", myCUU),
				   "PRI").trim();
	
	// Compare priority to possible devices
	while (selectedItem == -1 && index < numberOfICAs) {
		if (this.possibleICADevices[index].equals(currentPriority)){
			selectedItem = index;
		}
		index++;
	}
	
	// Without a match, no dialog is shown and the result reports not saved.
	if (selectedItem != -1) {
		try {
			// The chosen class is loaded through the navigator's dynamic class loader and built
			// with parentFrame as its only argument.
			pIn = (HDWPlugIn)Class.
												forName("com.ibm.vse.navigator.hdwplugin.subicasdlc.SUB_ICA"
												+ plugInClasses[selectedItem], 
													true,
													VSENavigator.getDynClassLdr())
												.getConstructors()[0] // the plug-in is expected to have a single constructor
												.newInstance(parentFrame);
		
			status = pIn.showProperties(host, myCUU, parentFrame);							 
			dialogSaved = status.saved;
		} catch (Throwable ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(parentFrame, ex.toString(),
				giveDeviceName(), JOptionPane.ERROR_MESSAGE);
		}										 
	}
	
	return new DialogStatus(dialogSaved, "");	
}
/**
 * give information which device instance is wrapped
 * by this plugin.
 * @return java.lang.String
 */
public String giveDeviceName() {
	return this.initialDeviceName;
}
/**
 * give icon file name for tree display and dialog icon
 * @return java.lang.String
 */
public String giveIconFileName() {
	return "images/hdwplugin/link_select.gif";
}

/**
 * give group number (see HardwareDeviceGroups)
 * @return int
 */

public int giveDeviceGroupNumber() {
	return 4;
}

/** The device cannot be created from this plug-in.
  */
public boolean isCreatable() {
	return false;
}
/** The device cannot be removed from this plug-in.
  */
public boolean isRemoveable() {
	return false;
}
}
