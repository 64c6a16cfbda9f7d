/*
 * Plugin that adds a "File types..." item under a "Configuration" menu and an "Open with..."
 * context item for local files, librarian members, POWER queue entries and ICCF members. go opens
 * a frame that hosts a ConfigFilesPanel for the given target. Menu items are built once in the
 * constructor, and the same references are returned on every call. The frame and panel fields are
 * replaced each time go runs.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Plugin interface used to build the File Type list.
 * 
 *
 */
public class ConfigFiles implements PlugIn {
	static public final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private JFrame f;
	private ConfigFilesPanel lppanel;
	protected MenuItemWithAccel[] staticMenuItem;
	private MenuItemWithAccel dynamicMenuItem;

	public ImageIcon getMenuIcon() {return null;}
	public boolean displayMenuIcon() {return true;}
	public boolean displayInToolbar() {return false;}
	public boolean displayInMenu() {return true;};
	
	public ConfigFiles() {
		// Element 0 is the "Configuration" entry and element 1 the "File types..." entry. The
		// third argument is 0 for the first and 1 for the second.
		staticMenuItem = new MenuItemWithAccel[2];
		staticMenuItem[0] = new MenuItemWithAccel("Configuration", 'c', 0);
		staticMenuItem[1] = new MenuItemWithAccel("File types...", 'f', 1);
		dynamicMenuItem   = new MenuItemWithAccel("Open with...", 'w', 0);
		f = null;
	}
	
	public void go(Object target) {
		f = new JFrame();
		f.setTitle("VSE Navigator - Configure Filetypes");
		
		lppanel = new ConfigFilesPanel(f,target);
		f.getContentPane().add(lppanel);
		
		// The frame is packed first so its preferred size is known. Width is then capped at 700
		// pixels and the packed height is kept. For example, 820x400 becomes 700x400, while
		// 650x400 is left alone.
		f.pack();
		if (f.getSize().width > 700) f.setSize(700,f.getSize().height);                
		// DISPOSE_ON_CLOSE releases this frame on close without ending the application.
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setLocationRelativeTo(VSENavigator.getNavFrame());
		f.setResizable(false);
		f.setVisible(true);
	}

	public MenuItemWithAccel getDynamicMenu(Object target) {
		// Any of the four node types gets the same shared item. Every other target, including
		// null, gets null.
		if ((target instanceof LocalFile) ||
		    (target instanceof VSELibrarianMember) ||
		    (target instanceof VSEPOWERQueueEntry) ||
		    (target instanceof VSEICCFMember))
		return dynamicMenuItem;
		else return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return staticMenuItem;
	}
	
	public ToolbarEntry getToolbarEntry() {return null;}
}
