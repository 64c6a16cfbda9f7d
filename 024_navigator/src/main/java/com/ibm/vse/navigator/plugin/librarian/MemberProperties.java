/*
 * Offers a "Properties" context-menu item for librarian member nodes only and, when run on such a
 * member, opens a new frame holding a properties panel for it. getDynamicMenu and go test the same
 * type, so the item appears exactly where the action can act.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class MemberProperties implements PlugIn
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004, 2012    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
	private MemberPropertiesPanel lppanel;
	private JFrame f;
		
	/**
	 * One item instance is built per plug-in and handed out on every matching request.
	 */
	private MenuItemWithAccel dynamicMenuItem = new MenuItemWithAccel("Properties", 'r', 10);

	public MemberProperties()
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
	
	public void go(Object o)
	{
		// Any other object is ignored without error.
		if (o instanceof VSELibrarianMember)
		{
			// Each call builds a new frame, disposed on close, and overwrites the fields pointing
			// at the previous frame and panel.
			f = new JFrame();
			f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			f.setTitle("Properties");
			lppanel = new MemberPropertiesPanel(f, (VSELibrarianMember)o);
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

	public MenuItemWithAccel getDynamicMenu(Object o)
	{
		if (o instanceof VSELibrarianMember)
		{
			return dynamicMenuItem;
		}
		else
		{
			// Null tells the caller to show no item for this node.
			return null;
		}
	}

}
