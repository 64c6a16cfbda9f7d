/*
 * Offers a "Properties" context-menu item for VSAM catalogue nodes and, when chosen, opens a
 * window showing that catalogue's properties. getDynamicMenu records the selected catalogue and
 * its name in fields, and go() later reads those fields to build the panel, so getDynamicMenu must
 * run first for the intended catalogue. The plugin has no static menu entry, icon or toolbar
 * entry.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Plugin that shows the properties of a VSAM catalog.
 *
 * @exportedClass
 */
public class CatalogProperties implements PlugIn {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private CatalogPropertiesPanel panel;
	private JFrame f;
	/**
	 * One menu item instance is shared and returned for every eligible catalogue.
	 */
	private MenuItemWithAccel dynamicMenuItem=new MenuItemWithAccel("Properties", 'C', 10);
	private VSEVSAMCatalogue catalog; 	//the catalog we invoked the plugin on	
	private String catname;

	public CatalogProperties()
	{
		f=null;
	} 	
	
	public void go(Object vse)
        {                
		// The window uses the catalogue and name stored by the last getDynamicMenu call, not the
		// vse argument itself.
		if(vse instanceof VSEVSAMCatalogue)
		{
		        f=new JFrame();
		        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		        f.setTitle("Properties");
		        panel = new CatalogPropertiesPanel(f,catname,catalog);
			f.getContentPane().add(panel);
			// Packing before centering gives the frame its final size, so it centers correctly.
			f.pack();
			Utilities.centerFrameInFrame(f, VSENavigator.getNavFrame());
			//not resizable
			f.setResizable(false);			
			f.setVisible(true);
		}
	}

	public MenuItemWithAccel[] getStaticMenuPos()
	{
		return null;
	}

	public ImageIcon getMenuIcon()
	{
		return null;
	}

	public ToolbarEntry getToolbarEntry()
	{
		return null;
	}

	public MenuItemWithAccel getDynamicMenu(Object vse)
	{
		if(vse instanceof VSEVSAMCatalogue)
		{
			catalog = (VSEVSAMCatalogue)vse;
			// The stored name is passed to the panel in go() and drives the prefix check below.
			catname = catalog.toString();
			
			// if the catalog we invoked on is called #VSAM.#CICS,
			// we do not want to provide properties...
			if (catname.startsWith("#VSAM.#CICS"))
			  return null;
			else
			  return dynamicMenuItem;
		}
		// Non-catalogue nodes get no menu and leave the stored catalogue unchanged.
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
}
