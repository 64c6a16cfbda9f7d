package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * ConfigActivity: This class implements the Customize Activity
 * Parameter Menu
 *
 */

public class ConfigActivity implements PlugIn {
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
			+ "    All Rights Reserved. US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA ADP Schedule"
			+ " Contract with IBM Corp.";

	private JDialog dialog;
	private ConfigActivityPanel lppanel;
	protected MenuItemWithAccel[] staticMenuItem;
	private ImageIcon icon = null;
	
	public ImageIcon getMenuIcon() {
		return icon;
	}
	
	public boolean displayMenuIcon() {
		return true;
	}
	
	public boolean displayInToolbar() {
		return false;
	}
	
	public boolean displayInMenu() {
		return true;
	}

	/**
	 * Constructor
	 */
	public ConfigActivity() {
		// getStaticMenuPos returns this same array, so callers share it rather than a copy.
		staticMenuItem = new MenuItemWithAccel[2];
		staticMenuItem[0] = new MenuItemWithAccel("Configuration", 'c', 0);
		staticMenuItem[1] = new MenuItemWithAccel("Configure Activity Display...", 'a', 4);
		dialog = null;
		// The icon is loaded once when the plugin is built, and getMenuIcon returns it on every
		// call.
		icon = new ImageIcon(Utilities.getResource("images/DispAct.gif"));
		}

	/**
	 * This method is called from the event handler for this menu item. It
	 * pops up a custom dialog for updating the Activity Parameters
	 * @param resource Ignored here.
	 */
	public void go(Object resource) {
		// Each call builds a new dialog and panel and replaces the stored references. A dialog
		// opened earlier stays open until it is closed, and DISPOSE_ON_CLOSE then frees it.
		dialog = new JDialog();

		dialog.setResizable(false);
		dialog.setTitle("Configure System Activity Display");
		lppanel = new ConfigActivityPanel(dialog);
		dialog.getContentPane().add(lppanel);
		// pack runs before setLocationRelativeTo so that centring uses the dialog's final size.
		dialog.pack();
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
		// JDialog() creates a modeless dialog, so this returns immediately rather than waiting for
		// the user.
		dialog.setVisible(true);
	}

	/**
	 * Returns the dynamic menu of this plugin, if it has one.
	 * @param resource Ignored here.
	 * @return Always null, because this isn't a dynamic menu
	 */
	public MenuItemWithAccel getDynamicMenu(Object resource) {
		return null;
	}

	/**
	 * Return the entry text for the staticMenuItem
	 * @return Description of Parameter Entry menu item
	 */
	public MenuItemWithAccel[] getStaticMenuPos() {
		return staticMenuItem;
	}

	/**
	 * Return null; this menu item doesn't show up in the toolbar.
	 * @return Always null.
	 */
	public ToolbarEntry getToolbarEntry() {
		return null;
	}
}
