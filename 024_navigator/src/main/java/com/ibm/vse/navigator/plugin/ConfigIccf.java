/*
 * Plugin that opens a non-modal dialog configuring ICCF libraries for one VSE host, offered under
 * "Configuration" and on host nodes. When go is called with null, it asks the user to pick a host
 * through SelectHostDialog. Any result that is not a VSEHost ends the call before a dialog is
 * built. The icon is loaded once in the constructor, and the host, dialog and panel fields are
 * overwritten on each go.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Plugin interface to build the ICCF configuration.
 * 
 *
 */
public class ConfigIccf implements PlugIn {
	static public final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private JDialog f;
	private ConfigIccfPanel lppanel;
	protected MenuItemWithAccel[] staticMenuItem;
	protected MenuItemWithAccel dynamicMenuItem;
	/**
	 * Holds the host from the most recent successful go call.
	 */
	protected VSEHost host;
	private ImageIcon icon = null;

	public ImageIcon getMenuIcon() {return icon;}
	public boolean displayMenuIcon() {return true;}
	public boolean displayInToolbar() {return false;}
	public boolean displayInMenu() {return true;}
	
	public ConfigIccf() {
		staticMenuItem = new MenuItemWithAccel[2];
		staticMenuItem[0] = new MenuItemWithAccel("Configuration", 'c', 0);
		staticMenuItem[1] = new MenuItemWithAccel("ICCF...", 'i', 1);
		dynamicMenuItem   = new MenuItemWithAccel("Configure ICCF...", 'i', 4);
		f = null;
		// Loaded once here, so getMenuIcon returns the same icon instance on every call.
		icon = new ImageIcon(Utilities.getResource("images/iccf/iccf.gif"));
	}
	
	public void go(Object target) {
		// With no target given, the user picks a host. A null or non-host result is then rejected
		// by the instanceof check below.
		if (target == null) target = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(),
																	   false,
																	   "Configure ICCF Libraries for Host ");
		if (!(target instanceof VSEHost)) return;
		host = (VSEHost)target;
		// false makes the dialog non-modal and owned by the navigator frame, so go returns once
		// the dialog is shown.
		f = new JDialog(VSENavigator.getNavFrame(), false);
		f.setTitle("Configure ICCF Libraries for Host " + host.toString());
		f.setResizable(false);
		lppanel = new ConfigIccfPanel(f, host);
		f.getContentPane().add(lppanel);
		VSENavigator.getNavFrame().getInsets();
		
		f.pack();                
		f.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		f.setLocationRelativeTo(VSENavigator.getNavFrame());
		f.show();
	}

	public MenuItemWithAccel getDynamicMenu(Object target) {
		// Only host nodes get the "Configure ICCF..." item, and every other target, including
		// null, gets null.
		if (target instanceof VSEHost) return dynamicMenuItem;
		else return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return staticMenuItem;
	}
	
	public ToolbarEntry getToolbarEntry() {return null;}

}
