package com.ibm.vse.navigator.plugin.vsam;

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

/**
 * Listcat plugin for VSE/Navigator
 * Creates a new Listcat panel to show the listcat information.
 * 
 */
public class Listcat implements PlugIn {

	public static final String copyright_notice = "Licensed Materials - Property of Northwind Software (C) Copyright Northwind Software 2004 " + 
		"   All Rights Reserved. US Government Users Restricted Rights - Use, " + 
		"duplication or disclosure restricted by GSA ADP Schedule Contract " + 
		"with Northwind Software.";	

	//	the VSEHost of the selected node
	private VSEHost host = null;
	
	// the VSESystem to be used for this VSAM catalogue
	private VSESystem system = null;
	
	// the VSAM catalogue
	private VSEVSAMCatalogue cat = null;
	
	// Cluster 
	private VSEVSAMCluster cluster = null;
	
	// the panel to handle the catalogue
	private ListcatPanel ccpanel;
	
	// the frame
	private JFrame f;
	
	// the popup menu item for Listcat
	private MenuItemWithAccel dynamicMenuItem;

	// the menu item for Listcat
	private MenuItemWithAccel[] staticMenuItem = new MenuItemWithAccel[1];
	
	// the running catalog name 
	private String catname;
	
	public ImageIcon getMenuIcon() {
		return null;
	}
	
	public boolean displayMenuIcon() {return true; }
	public boolean displayInToolbar() {return false; } 
	public boolean displayInMenu() {	return true; } 

	// Constructor
	public Listcat() {
		// create the menu item
		this.staticMenuItem[0] = new MenuItemWithAccel("Listcat...", 'n', 1);
		// create the context menu item
		// the dynamic menu item visibility is controlled by getDynamicMenu function
		// see below
		this.dynamicMenuItem = new MenuItemWithAccel("Listcat...", 'n', 4);
		
		f = null;
	}

	/**
	 * This method is being called each time the user selects 
	 * the File - Listcat menu item. 
	 */
	public void go(Object selectedNode) {
		
		// With no node selected, the user picks a host. A cancelled choice, or a result that is
		// neither catalogue nor cluster, ends in the return below.
		if(selectedNode == null) {
			// get exclusive the Host to work with
			selectedNode = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false, "Listcat...");
		
		}
		// take catalogue and cluster depending on the type
		// of selected node.
		if(selectedNode instanceof VSEVSAMCatalogue) {
			cat = (VSEVSAMCatalogue)selectedNode;
			cluster = null;
			this.host = cat.getHost();
			this.catname = cat.toString();
		} else if(selectedNode instanceof VSEVSAMCluster) {
			cluster = (VSEVSAMCluster)selectedNode;
			// For a cluster, the catalogue is taken from its parent node.
			cat = (VSEVSAMCatalogue)cluster.getParent();
			this.host = cluster.getHost();
		} else { 
			// none of them selected
			return;
		}
		
		try {
			// get the data system
			this.system = host.getVSESystem();
			// A missing system is turned into an exception so that the same handler shows the
			// message.
			if (this.system==null) {
				throw (new Exception("Error: no SYSTEM given from " +
				"commThread"));
			}	
		} catch (Throwable t) {
			// display message dialog
			this.host.getDataConnection().displayMsgForException(t);
			return;
		}
		// open the new win
		f = new JFrame();
		String title = "Listcat... - Host "+this.host.toString();
		f.setTitle(title);
		
		// If the panel cannot be built because of a NullPointerException, the frame is never
		// shown.
		try {
			ccpanel = new ListcatPanel(f,title,host, cat, cluster);
		} catch (NullPointerException npe) {
			// leave if no panel created
			return;
		}

		f.getContentPane().add(ccpanel);
		f.pack();
		// Clicking the title bar close button does nothing by itself; only a listener on the frame
		// can close it.
		f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		f.setLocationRelativeTo(VSENavigator.getNavFrame());
		f.setResizable(false);
		f.setVisible(true);
	}

	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return this.staticMenuItem;
	}

	public MenuItemWithAccel getDynamicMenu(Object selectedNode) {
		
		if(selectedNode instanceof VSEVSAMCatalogue) {
			// An if was neccessary to exclude the menu item in case the VSAM 
			// catalog Id was #VSAM.#CICS.
			if (((VSEVSAMCatalogue)selectedNode).toString().indexOf("#VSAM.#CICS")<0) {
				// VSAM.#CICS was not in catalog Id. Enable menu item
				return this.dynamicMenuItem;
			}
		}
		else if( (selectedNode instanceof VSEVSAMCluster)
		  &&(((VSEVSAMCluster)selectedNode).getParent().toString().indexOf("#VSAM.#CICS")<0)
		  ) {
			// The dynamicMenuItem is not offered if a VSAM cluster
			// whose parent catalog Id contains #VSAM.#CICS is selected.
			return this.dynamicMenuItem;
		}
		// No context item for other node types, or for catalogues whose ID contains "#VSAM.#CICS".
		return null;
	}

}
