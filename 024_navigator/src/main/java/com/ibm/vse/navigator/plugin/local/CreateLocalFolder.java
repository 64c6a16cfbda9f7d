/*
 * Offers a "Create folder" pop-up menu item for local folder nodes in the navigator tree. When
 * run, it asks the user for a name and creates that directory inside the chosen folder.
 * getDynamicMenu decides when the item appears and go does the work, while the other PlugIn
 * methods keep it out of the toolbar and static menus.
 */
package com.ibm.vse.navigator.plugin.local;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class CreateLocalFolder implements PlugIn {

	// Copyright Notice
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
										
	/**
	 * One item instance is returned by every call to getDynamicMenu for a LocalFolder.
	 */
	MenuItemWithAccel popUpMenuItem =
		new MenuItemWithAccel("Create folder", 'c', 4);
	/**
					 * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
					 */
	@Override
					public ImageIcon getMenuIcon() {
		return null;
	}

	/**
					 * @see com.ibm.vse.navigator.plugin.PlugIn#displayMenuIcon()
					 */
	@Override
					public boolean displayMenuIcon() {
		return true;
	}

	/**
					 * @see com.ibm.vse.navigator.plugin.PlugIn#displayInToolbar()
					 */
	@Override
					public boolean displayInToolbar() {
		return false;
	}

	/**
					 * @see com.ibm.vse.navigator.plugin.PlugIn#displayInMenu()
					 */
	@Override
					public boolean displayInMenu() {
		return true;
	}
	/**
					 * @see com.ibm.vse.navigator.plugin.PlugIn#go(java.lang.Object)
					 */
	@Override
					public void go(Object nod) {
		// Other node types are ignored silently, which matches getDynamicMenu offering the item
		// only for LocalFolder nodes.
		if (nod instanceof LocalFolder) {
			String name =
				JOptionPaneInvoker.showInputDialog(
					VSENavigator.getNavFrame(),
					"Please enter a name for the new folder:",
					"VSE Navigator",
					JOptionPane.QUESTION_MESSAGE);
			// A null result, as from a cancelled dialog, skips creation without any message.
			if (name != null) {
				// File.mkdir creates a single directory and returns false rather than throwing
				// when it already exists or cannot be made, so any failure reaches the error
				// dialog.
				boolean ok =
					(new File(
						((LocalFolder) nod).getFolderPath()
							+ File.separator
							+ name))
						.mkdir();
				if (!ok) {
					JOptionPaneInvoker.showMessageDialog(
						VSENavigator.getNavFrame(),
						"Could not create!",
						"VSE Navigator",
						JOptionPane.ERROR_MESSAGE);
				} else {
					((LocalFolder) nod).refresh();
					// The folder is refreshed first so that its children include the new
					// directory, and then the parent folder is reselected in the tree.
					VSENavigator.getNavFrame().getTree().setSelectionPath(
						new TreePath(((LocalFolder) nod).getPath()));
				}
			}
		}
	}
	/**
					 * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
					 */
	@Override
					public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}
	/**
					 * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(java.lang.Object)
					 */
	@Override
					public MenuItemWithAccel getDynamicMenu(Object nod) {
		if (nod instanceof LocalFolder)
			return popUpMenuItem;
		else
			return null;
	}
	/**
					 * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
					 */
	@Override
					public ToolbarEntry getToolbarEntry() {
		return null;
	}
}
