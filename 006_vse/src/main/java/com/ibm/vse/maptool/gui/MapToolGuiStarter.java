package com.ibm.vse.maptool.gui;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;

/**
 * This class is a driver for the MapToolGui class. It creates a
 * fake MapData object and starts the dialog.
 * 
 * <p>This class has the main() method.
 * 
 * @see com.ibm.vse.maptool.gui.MapToolGui MapToolGui
 */
public class MapToolGuiStarter {
	public final static String copyright_notice = 
	      "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2005  All Rights Reserved.";

	/**
	 * This method creates a fake map and starts MapToolGui.
	 */
	public static void main(String[] args) {
		MapData theMap = new MapData("testmapname");
		
		int curloc = 0;
		// Eleven test fields are built. curloc grows by ix + 100, the same value passed third, so
		// the second argument runs 0, 100, 201, 303 and so on.
		for (int ix = 0; ix < 11; ++ix) {
			FieldData field = new FieldData("fname-" + ix, curloc, ix + 100, "desc!", 3, ix);
			theMap.fields.addElement(field);
			
			curloc += ix + 100;
		}
		
		MapToolGui mapGui = new MapToolGui(theMap);
		MapToolGuiFileChooser.createTheClass(mapGui);
		mapGui.startDialog();
		
		System.out.println("ending main.");
	}
}
