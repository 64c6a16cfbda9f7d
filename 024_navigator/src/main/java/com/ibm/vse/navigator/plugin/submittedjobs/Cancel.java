/*
 * Context-menu plugin that cancels a submitted job. It offers one shared "Cancel" item for any
 * SubmittedJob whose status is not completed. go connects to the job and asks it to cancel.
 */
package com.ibm.vse.navigator.plugin.submittedjobs;

import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJob;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;

public class Cancel implements PlugIn
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " 
		+ "All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Created once in the constructor and returned for every eligible node.
	 */
	MenuItemWithAccel popUpMenuItem;
	
	public Cancel()
	{
	    popUpMenuItem = new MenuItemWithAccel("Cancel", 'c', -2147483638);
	}

	public ImageIcon getMenuIcon() { return null; }
	public boolean displayMenuIcon() { return true; }
	public boolean displayInToolbar() { return false; }
	public boolean displayInMenu() { return true; }
	
	public void go(Object node)
	{
		// Nodes of any other type are ignored without feedback.
		if (node instanceof SubmittedJob) {
	        SubmittedJob j = (SubmittedJob)node;
	        // The cancel is only attempted when connect reports success; otherwise nothing
	        // happens.
	        if (j.connect()) {
	        	j.doCancel(true);
	        }
		}
	}
	
	public MenuItemWithAccel[] getStaticMenuPos()
	{
		// menu entry for toplevel menu bar
		return null;
	}
	
	public MenuItemWithAccel getDynamicMenu(Object node)
	{
		// menu entry for context menu
	    
	    if (node instanceof SubmittedJob) {
		    // Completed jobs get no Cancel entry. Every other SubmittedJob gets the same
		    // shared item.
		    if (((SubmittedJob)node).status == SubmittedJob.STATUS_COMPLETED)
		        return null;
				return popUpMenuItem;
		}
		return null;
	}
	
	public ToolbarEntry getToolbarEntry() { return null; }
}
