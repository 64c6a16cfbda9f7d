/*
 * Offers a "Properties" menu entry for sublibrary objects and, when it is chosen, opens a new
 * frame holding a SublibPropertiesPanel for the selected object. getDynamicMenu and go make the
 * same type test, so the panel is built only for objects the entry was offered for. No toolbar
 * entry, static menu position or icon image is supplied.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class SublibProperties implements PlugIn
{
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004, 2012    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	private SublibPropertiesPanel lppanel;
	private JFrame f;

	private MenuItemWithAccel dynamicMenuItem = new MenuItemWithAccel("Properties", 'r', 10);

	public SublibProperties()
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
		if (uoid instanceof VSELibrarianSubLib)
		{
			f = new JFrame();
			f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// The panel is not kept for later use here; the frame is disposed on close, so each
			// call makes a separate window.
			lppanel = new SublibPropertiesPanel(f, (VSELibrarianSubLib)uoid);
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
		if (object instanceof VSELibrarianSubLib)
		{
			return dynamicMenuItem;
		}
		else
		{
			return null;
		}
	}

}
