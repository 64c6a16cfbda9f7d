/*
 * Plugin that opens a dialog for downloading job skeletons to a chosen host. It appears as a
 * static menu entry and in the host context menu. Without a node, go first asks the user to pick a
 * host. It then loads DownloadSkeletonsPanel through the navigator's dynamic class loader and
 * shows it in a non-modal dialog that the panel itself closes.
 */
package com.ibm.vse.navigator.plugin.submittedjobs;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.lang.reflect.Constructor;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class DownloadSkeletons implements PlugIn
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " 
		+ "All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Two entries: a "Functions" item and the download item.
	 */
	protected MenuItemWithAccel[] staticMenuItem = new MenuItemWithAccel[2];
	protected MenuItemWithAccel dynamicMenuItem;
	/**
	 * Replaced by a new dialog on every go call.
	 */
	private JDialog f;
	private DownloadSkeletonsPanel lppanel;
	protected VSEHost host;
	
	public ImageIcon getMenuIcon() { return null; }
	public boolean displayMenuIcon() { return true; }
	public boolean displayInToolbar() { return false; }
	public boolean displayInMenu() { return true; }
	
	public DownloadSkeletons()
	{
	    staticMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);
	    staticMenuItem[1] = new MenuItemWithAccel("Download Job Skeletons...", 's', 2);
        dynamicMenuItem = new MenuItemWithAccel("Download Job Skeletons...", 's', 6);
        f = null;
	}
	
	public void go(Object node)
	{
		// A null node comes from the menu bar, so the user picks a host here. A cancelled or
		// non-host result falls through to the return below.
		if (node == null) node = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false,
				"Download skeletons for ");
		
		if (!(node instanceof VSEHost)) return;
		host = (VSEHost) node;
		
		// The false argument makes the dialog non-modal, so go returns while it is still open.
		f = new JDialog(VSENavigator.getNavFrame(), false);
		f.setTitle("Download skeletons for " + host.toString());

		f.setResizable(false);

		try {
			Class c = VSENavigator.getDynClassLdr().loadClass("com.ibm.vse.navigator.plugin.submittedjobs.DownloadSkeletonsPanel");
			// getConstructor matches parameter types exactly, so the panel needs a public
			// constructor declared with these runtime classes of the dialog and the host.
			Constructor constructor = c.getConstructor(new Class[] {f.getClass(), host.getClass()});
			DownloadSkeletonsPanel panel = (DownloadSkeletonsPanel) constructor.newInstance(new Object[] {f, host});

			f.getContentPane().add(panel);
			f.pack();
			
			// The window close is left to the panel, which is registered as the dialog's
			// WindowListener just below.
			f.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			f.addWindowListener(panel);
			
			f.setLocationRelativeTo(VSENavigator.getNavFrame());
			f.show();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public MenuItemWithAccel getDynamicMenu(Object node)
	{
		// menu entry for context menu
		if (node instanceof VSEHost) {
				return dynamicMenuItem;
		}
		return null;
		
	}
	
	public MenuItemWithAccel[] getStaticMenuPos()
	{
		// menu entry for toplevel menu bar
		return staticMenuItem;
	}
	
	
	public ToolbarEntry getToolbarEntry() { return null; }
}
