package com.ibm.vse.navigator.plugin.power;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueue;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Plugin class to submit a binary file as job to the POWER reader queue.
 */
public class SubmitBinaryJob  implements PlugIn {
	
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2012" + "    " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with IBM Corp.";
		
	protected MenuItemWithAccel[] staticMenuItem;
	protected MenuItemWithAccel dynamicMenuItem;
	protected ToolbarEntry tbEntry;
	private ImageIcon icon=null;
	
	public ImageIcon getMenuIcon() { return icon; }
    public boolean displayMenuIcon() { return true; }
    public boolean displayInToolbar() { return true; }
    public boolean displayInMenu() { return true; }
	
	/**
	 * There are no static menu positions and no toolbar entry. The item reaches the user only
	 * through getDynamicMenu, and only for LocalFile objects.
	 */
	public SubmitBinaryJob() {
		// menu item options
		staticMenuItem = new MenuItemWithAccel[0];
		dynamicMenuItem = new MenuItemWithAccel("Submit binary", 'b',0);  
		// toolbar options 
		icon=new ImageIcon(Utilities.getResource("images/jobSubmissionToolbar.gif")); 
		tbEntry = null;
	}
	
	/**
	 * object must be a LocalFile. The copy below casts it without the instanceof check used for
	 * pathname.
	 */
	public void go(Object object) {
		// contains the path name of the selected object
		String pathname;
		
		// only if file object
		if(object instanceof LocalFile){pathname=((LocalFile)object).getPathName();}
		else{pathname="";}
		
		// Dialog to select a host
		VSEHost selectedHost = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false, "Job submission");
		
		// A null host means the dialog was cancelled, so nothing is submitted.
		if (selectedHost != null) { 	// The user didn't press cancel

			// Servers reporting a version below 65541 are refused before the POWER reader is
			// touched.
			if(selectedHost.getServerVersion() < 65541) {
				JOptionPane.showMessageDialog(VSENavigator.getNavFrame(), "The version of the VSE Connector server does not support binary access to POWER entries.", "Unsupported server version", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// get the reader of the selected host
			VSEPOWERQueue selectedReader = selectedHost.getPOWER().getReader();
 
			// submit file into the selected reader
			((LocalFile)object).copyToPOWERQueue(selectedReader, pathname, false, false, false);
		}
	}
	
	public ToolbarEntry getToolbarEntry() { return tbEntry; }

	public MenuItemWithAccel[] getStaticMenuPos() {
		return staticMenuItem;
	}
	
	/**
	 * The binary submit entry is offered only for LocalFile objects.
	 */
	public MenuItemWithAccel getDynamicMenu(Object object) {
		if (object instanceof LocalFile) return dynamicMenuItem;
		return null;
	}
}
