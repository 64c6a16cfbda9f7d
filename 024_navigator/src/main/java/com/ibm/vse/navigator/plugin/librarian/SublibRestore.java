/*
 * Offers a restore menu entry for both library and sublibrary objects and, when it is chosen,
 * opens a frame with a SublibBackupRestorePanel built with ACTION_RESTORE. getDynamicMenu and go
 * make the same two-type test, so the panel is built only for objects the entry was offered for.
 * No toolbar entry, static menu position or icon image is supplied.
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

public class SublibRestore implements PlugIn
{
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004, 2014    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	private JFrame f;

	private MenuItemWithAccel dynamicMenuItem = new MenuItemWithAccel("Restore from Tape/VTAPE", 'r', 9);

	/**
	 * Passed as the mode argument to the panel in go; nothing else in this class reads it.
	 */
	private static final int ACTION_RESTORE = 1;

	public SublibRestore()
	{
		super();
	}

	public ImageIcon getMenuIcon()
	{
		return null;
	}

	public boolean displayMenuIcon()
	{
		return true;
	}

	public boolean displayInToolbar()
	{
		return false;
	}

	public boolean displayInMenu()
	{
		return true;
	}

	public void go(Object uoid)
	{
		if (uoid instanceof VSELibrarianSubLib || uoid instanceof VSELibrarianLib)
		{
			f = new JFrame();
			f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// Both accepted types are cast to VSEAbstractObject for the panel, and no reference to
			// the panel is kept here.
			new SublibBackupRestorePanel(f, (VSEAbstractObject)uoid, ACTION_RESTORE);
		}
	}

	public ToolbarEntry getToolbarEntry()
	{
		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos()
	{
		return null;
	}

	public MenuItemWithAccel getDynamicMenu(Object object)
	{
		if (object instanceof VSELibrarianSubLib || object instanceof VSELibrarianLib)
		{
			return dynamicMenuItem;
		}
		else
		{
			return null;
		}
	}

}
