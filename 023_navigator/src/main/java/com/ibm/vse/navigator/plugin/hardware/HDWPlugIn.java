/*
 * Contract for device-type plugins: a properties dialog for a host and CUU that reports back a
 * DialogStatus, plus queries for display and capabilities.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import javax.swing.JFrame;

public interface HDWPlugIn {

	public DialogStatus showProperties(VSEHost host, String CUU, JFrame father);
	
	public String giveDeviceName();
	
	public String giveIconFileName();
	
	public int giveDeviceGroupNumber();

	public boolean isCreatable();
	
	public boolean isRemoveable();

}
