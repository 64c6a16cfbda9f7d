/*
 * Adds a backup action for librarian libraries and sublibraries. getDynamicMenu offers one shared
 * menu item only when the object is one of those two types, and go opens a new frame holding a
 * backup/restore panel in backup mode for the same types. The toolbar entry and the static menu
 * positions are both null.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class SublibBackup implements PlugIn {

	public static final String copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004, 2014"
		+ "    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	private JFrame frame;
	/**
	 * The same instance is returned for every matching object.
	 */
	private MenuItemWithAccel dynamicMenuItem = new MenuItemWithAccel("Backup to Tape/VTAPE", 'b',
		9);
	
	/**
	 * Passed to the panel to select the backup action.
	 */
	private static final int ACTION_BACKUP = 0;
	
	
	
	public ImageIcon getMenuIcon() {
		return null;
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

	public void go(Object o) {
		// Other object types are ignored without opening anything.
		if (o instanceof VSELibrarianSubLib || o instanceof VSELibrarianLib) {

			// Each call builds a fresh frame and overwrites the previous reference.
			frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

			new SublibBackupRestorePanel(frame,(VSEAbstractObject)o,ACTION_BACKUP);
		}

	}

	public ToolbarEntry getToolbarEntry() {

		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	/**
	 * Returns null for any object that is not a library or sublibrary.
	 */
	public MenuItemWithAccel getDynamicMenu(Object o) {
		if (o instanceof VSELibrarianSubLib || o instanceof VSELibrarianLib)
			return dynamicMenuItem;
		return null;
	}
}
