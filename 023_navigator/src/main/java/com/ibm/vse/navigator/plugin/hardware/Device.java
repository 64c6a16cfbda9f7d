package com.ibm.vse.navigator.plugin.hardware;

import javax.swing.ImageIcon;

/**
 * One device of the hardware configuration: its CUU and name from the ICCF table ADM$HDWT, the
 * device plug-in that shows its properties (null if none), its tree group (-1 = no group) and
 * its icon.
 */
public class Device {

	public String CUU = "";
	public String Name = "";
	public HDWPlugIn hisPlug;
	public int GroupNumber = -1;
	public ImageIcon Bild;

	public Device() {
	}
}
