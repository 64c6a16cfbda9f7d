package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class AlterCluster implements PlugIn
{
	private VSEHost host = null;
	private VSESystem system = null;
	private VSEConsole console = null;
	private VSEVSAMCatalogue cat;
	private VSEVSAMCluster clu;
	private AlterClusterPanel ccpanel;
	private JFrame frame;
	private MenuItemWithAccel dynamicMenuItemCluster;
	private MenuItemWithAccel dynamicMenuItemCatalogue;
	private MenuItemWithAccel[] staticMenuItem;
	private boolean flag = true;
	
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Return the menu icon to display in the main nav tree.
	 * @return This method will always return null.
	 */
	public ImageIcon getMenuIcon()
	{
		return null;
	}

	/** 
	 * Tells whether the menu icon is displayed in the VSENavigator application.
	 * @return This method will always return true.
	 */
	public boolean displayMenuIcon()
	{
		return true;
	}

	/**
	 * Tells whether the toolbar icon is displayed in the VSENavigator application.
	 * @return This method will always return false.
	 */
	public boolean displayInToolbar()
	{
		return false;
	}

	/**
	 * Tells whether the menu entry is displayed in the VSENavigator application.
	 * @return This method will always return true.
	 */
	public boolean displayInMenu()
	{
		return true;
	}

	public AlterCluster()
	{
		staticMenuItem = new MenuItemWithAccel[1];
		staticMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);
		dynamicMenuItemCluster = new MenuItemWithAccel("Alter Cluster...", 'n', 4);
		dynamicMenuItemCatalogue = new MenuItemWithAccel("Alter Catalog...", 'n', 4);
		frame = null;
	}

	/**
	 * Main method to run this plug in.
	 * This creates an alter cluster panel.
	 * @param o This is the currently selected Object from the nav tree.
	 */
    public void go(Object o)
    {
    	// With no selection the user picks a host, and whatever comes back goes through the same
    	// type checks below.
    	if (o == null)
		{
    		o = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false, "Alter Cluster...");
		}
    	// A catalogue opens with its first child as the cluster and flag false; a cluster opens
    	// with flag true and its parent as the catalogue.
    	if (o instanceof VSEVSAMCatalogue)
		{
			cat = (VSEVSAMCatalogue)o;
			host = cat.getHost();
			clu = (VSEVSAMCluster)cat.getFirstChild();
			flag = false;
		}
		else if (o instanceof VSEVSAMCluster)
		{
			clu = (VSEVSAMCluster)o;
			cat = (VSEVSAMCatalogue)clu.getParent();
			host = clu.getHost();
			flag = true;
		}
		else
		{
			// Any other object, including a cancelled dialog, ends here with no window.
			return;
		}
		try
		{			
			system = host.getVSESystem();
			if (system == null)
			{
				// A missing system is thrown so it reaches the same message display as a failure
				// inside getVSESystem.
				throw new Exception("Error no SYSTEM given from commThread");
			}
		}
		catch (Throwable e)
		{
			host.getDataConnection().displayMsgForException(e);
			return;
		}
		
		frame = new JFrame();
		String title = "Alter Cluster - Host " + host.toString();
		frame.setTitle(title);
		
		try
    	{
	    	ccpanel = new AlterClusterPanel(frame, title, host, cat, clu, flag);
    	}
    	catch (NullPointerException e)
    	{
    		host.getDataConnection().displayMsgForException(e);
    		return;
    	}
	    	// When the listcat result is false, the frame and panel are dropped and never shown.
	    	if (!ccpanel.GetListcatRC())
	    {
	    	frame = null;
	    	ccpanel = null;
	    }
	    else
	    {
		frame.getContentPane().add(ccpanel);
	
		frame.pack();
		// The close button alone does not close this window.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setLocationRelativeTo(VSENavigator.getNavFrame());
		frame.setResizable(false);

		frame.setVisible(true);
	    }
	}

	/**
	 * Returns a ToolbarEntry object that specifies the toolbar entry to display in the VSENavigator
	 * application.
	 * @return This method will always return null.
	 */
	public ToolbarEntry getToolbarEntry()
	{
		return null;
	}

	/**
	 * Return an array containing all menu entries that will appear in the
	 * VSENavigator menu bar.
	 * @return The returned array will always contain 1 entry consisting of the "Functions"
	 * menu item.
	 */
	public MenuItemWithAccel[] getStaticMenuPos()
	{
		return staticMenuItem;
	}

	/**
	 * Returns a MenuItem object to display in the VSENavigator. This method determines
	 * which submenu entry to display.
	 * @param o - The object passed in is the currently selected item in the main nav tree.
	 * @return The returned MenuItem object is a fully initialized menu item with a name, menu
	 * letter and accelerator letter. The menu item will be added to the "Functions" menu item 
	 * returned by the getStaticMenuPos() method.
	 */
	public MenuItemWithAccel getDynamicMenu(Object o)
	{
		if (o instanceof VSEVSAMCluster)
		{
			VSEVSAMCluster clu = (VSEVSAMCluster)o;
			// No entry when the parent node carries the cluster's own name.
			if (clu.getParent().toString().equals(clu.toString()))
			{
				return null;
			}

			// #CICS files should not be altered.
			else if (clu.getParent().toString().indexOf("#VSAM.#CICS") < 0)
			{
				return dynamicMenuItemCluster;
			}
		}
		else if (o instanceof VSEVSAMCatalogue)
		{
			// This also replaces the cat field; go sets it again before using it.
			cat = (VSEVSAMCatalogue)o;
			if(cat.toString().startsWith("#VSAM.#CICS"))
			{
				return null;
			}
			return dynamicMenuItemCatalogue;
		}
		return null;
	}
}
