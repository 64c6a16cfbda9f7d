/*
 * Offers a Create new Catalog action both as a fixed two-entry menu and as a context-menu item.
 * The context item appears on the VSAM node and on catalogues whose name lacks "#VSAM.#CICS". go
 * resolves the target to a host, asking the user to select one when no node is given, and connects
 * when the target is a host or VSAM node. showDialog then opens a new frame holding a
 * DefineCatalogPanel for that host. host, vsam and cat persist between calls, and each go
 * overwrites the ones it touches.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAM;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class DefineCatalog implements PlugIn {
	public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
	" GSA ADP Schedule Contract with Acme Corp.";

	private VSEHost host;
	private VSEVSAM vsam;
	private VSEVSAMCatalogue cat;
	private DefineCatalogPanel dcppanel;
	private JFrame f;
	private MenuItemWithAccel dynamicMenuItem;
	/**
	 * Returned as-is by getStaticMenuPos, holding the Functions entry and the create entry.
	 */
	private MenuItemWithAccel staticMenuItem[] = new MenuItemWithAccel[2];
	private ToolbarEntry tbEntry;
	private String title;
  	 
	/**
 	 * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
	 */
	 public ImageIcon getMenuIcon() {
		return null;
  	 }
 	public boolean displayMenuIcon() { return true; }	
 	public boolean displayInToolbar() { return false; }
 	public boolean displayInMenu()    { return true; }
 	
 
	// Constructor
    public DefineCatalog() {
	  	staticMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);

		staticMenuItem[1] = new MenuItemWithAccel("Create new Catalog...", 't', 1);
		dynamicMenuItem = new MenuItemWithAccel("Create new Catalog...", 't', 4);
		f = null;
    }

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#go(Object)
     */
    public void go(Object targetNode) {
   	// targetNode may be a VSEHost, VSEVSAM or VSEVSAMCatalogue;
   	// without one the user is asked to select a host
	   	if ((targetNode) == null) {
			// If the dialog yields null or a node of another type, none of the branches below
			// match and nothing happens.
			targetNode = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), 
				false,
				"Create New Catalog");
		}

	   	// Root or VSEHost selected?
	    if((targetNode instanceof VSEHost)) {
			host = (VSEHost) targetNode;
			// The dialog opens only if connect reports success.
			if (host.connect()) {
				showDialog();
			}
		//VSEVSAM selected?
		} else
		if ((targetNode instanceof VSEVSAM)) {
		  vsam = (VSEVSAM) targetNode;
		  host = vsam.getHost();
		  if (host.connect()) {
			  showDialog();
		  }
		//Catalog selected?
		} else
	   	if ((targetNode instanceof VSEVSAMCatalogue)) {
			// Unlike the other branches, this one opens the dialog without calling connect.
			cat = (VSEVSAMCatalogue) targetNode;
			host = cat.getHost();
			showDialog();
	   	}
	}
	/**
	 * Needs host set by go; a new JFrame is built on every call and kept in f.
	 */
	public void showDialog(){
		// Create the window and show it
		f = new JFrame();
			
		title = "Create New Catalog - Host = " + host.toString();
		
		f.setTitle(title);
   		
		dcppanel = new DefineCatalogPanel(f, title, host);
			// The frame is shown only when the panel reports OK; otherwise it is disposed before
			// ever being visible.
			if (dcppanel.isOK()) {


				f.getContentPane().add(dcppanel);
				f.pack();
				// The window's close button neither hides nor disposes the frame; the frame is
				// passed to the panel in its constructor.
				f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				f.setLocationRelativeTo(VSENavigator.getNavFrame());
				f.setResizable(false);
				f.setVisible(true);			
			} else {
				f.dispose();
			}
	}

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
     */
	public ToolbarEntry getToolbarEntry() {
		return null;
    }

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
     */
    public MenuItemWithAccel[] getStaticMenuPos() {
		return staticMenuItem;
    }
    
    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(Object)
     */
	public MenuItemWithAccel getDynamicMenu(Object targetNode) {
		// Offered on the VSAM node and on catalogues whose name does not contain #VSAM.#CICS, and
		// on nothing else.
		if((((targetNode instanceof VSEVSAM))) ||
			(((targetNode instanceof VSEVSAMCatalogue)) &&
			(((VSEVSAMCatalogue) targetNode).toString().indexOf("#VSAM.#CICS")<0)))
			return dynamicMenuItem;
		else
			return null;
    }
 }
