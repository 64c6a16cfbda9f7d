package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.webupdate.WebUpdateUserInterface;

import javax.swing.ImageIcon;

/**
 * Plug-in that opens the WebUpdate user interface of the Navigator.
 */

public class Webupdate implements PlugIn {
	protected MenuItemWithAccel staticMenuItem[];


	/**
	 * Icon to be shown in the menu
	 */
	private ImageIcon icon = null;

	/**
	 * Created with the plug-in, so every go call reuses this one interface object.
	 */
	WebUpdateUserInterface WebUpdateInterface= new WebUpdateUserInterface();
	/** 
	 * Getter for the icon to be shown in menus
	 */
	public ImageIcon getMenuIcon() {
		return icon;
	}

	/** 
	 * Whether or not the icon should be shown in menus
	 */
	public boolean displayMenuIcon() {
		return true;
	}

	/** 
	 * Whether or not this function shall be displayed in the toolbar 
	 */
	public boolean displayInToolbar() {
		return false;
	}

	/** 
	 * Whether or not this function shall be displayed as a menu entry 
	 */
	public boolean displayInMenu() {
		return true;
	}

	public Webupdate() {
		staticMenuItem = new MenuItemWithAccel[2];
		staticMenuItem[0] = new MenuItemWithAccel("Configuration", 'c', 0);
		staticMenuItem[1] =
			new MenuItemWithAccel("WebUpdate of Navigator ", 'w', 5);
		// Loaded once at construction. The field initialiser's null never reaches getMenuIcon.
		icon = new ImageIcon(Utilities.getResource("images/webupdate.gif"));
	}
	
	/** 
	 * Open a WebUpdate interface
	 * @param selectedNode current Node
	 * 
	 */

	public void go(Object selectedNode) {
		// All WebUpdate work is delegated. selectedNode is ignored, so this works with any
		// selection.
		WebUpdateInterface.UserInterface();
	}
	/** 
	 * Dynamic menu item, which does not apply for a WebUpdate function
	 * 
	 */
	public MenuItemWithAccel getDynamicMenu(Object seletctedNode) {
		return null;
	}

	//STATIC ITEM

	/**
	 * Getter for the static menu entries
	 */
	public MenuItemWithAccel[] getStaticMenuPos() {
		return staticMenuItem;
	}
	/**
	 * Getter for the entry in the toolbar
	 */
	public ToolbarEntry getToolbarEntry() {
		return null;
	}
}
