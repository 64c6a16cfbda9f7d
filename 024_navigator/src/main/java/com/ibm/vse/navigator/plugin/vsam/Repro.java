/*
 * Offers a "Copy / Repro..." menu entry for a selected VSAM cluster and opens the REPRO dialog for
 * it. getDynamicMenu must first see a matching menu path, because it stores the catalog and
 * cluster names. invoke then uses those names to build the VSEVsamCluster it hands to a new
 * ReproPanel. execute needs that panel and runs the step matching the panel's current action, with
 * busy set while it runs.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class Repro implements NavigatorPlugin {
	public static final String copyright_notice = "Licensed Materials - Property of IBM " +
                                                "(C) Copyright IBM Corp. 2004 " +
                                                "   All Rights Reserved. US Government Users Restricted " +
                                                "Rights - Use, duplication or disclosure restricted by " +
                                                "GSA ADP Schedule Contract with IBM Corp.";

  private VSEHost host;
  
  private VSESystem system;
  private VSEVsamCluster file;
  private String  systemName;
  private String  catalogID;
  private String  clusterID;
  private String  mapName;
  private String  viewName;
  private ReproPanel lppanel;
     
  private JDialog f;
  
  private MenuItemWithAccel dynamicMenuItem;

  // PluginController
  private PluginController controller;

  /**
   * True only while execute is running; isBusy reports it.
   */
  private boolean busy=false;

  public ImageIcon getMenuIcon() {
	  return null;
  }
  
  public boolean displayMenuIcon() {
	  return true;
  }
  
  public boolean displayInToolbar() {
	  return false;
  }
  
  public boolean displayInMenu() {
	  return true;
  }

  public Repro()
  {
	  dynamicMenuItem = new MenuItemWithAccel("Copy / Repro...", 'R', 4);
  }

	public PluginController getController() {
		return controller;
	}
	/**
	 * The panel queues its first request while it is built; invoke and execute share the plug-in's
	 * lock, so that request runs once lppanel is set.
	 */
	public synchronized void invoke( VSESystem system , String[] vsamcluster , PluginController controller) {
		this.system = system;
		this.controller = controller;

		// catalogID and clusterID come from the last matching getDynamicMenu call; without one
		// they are still null.
		file = new VSEVsamCluster(system, catalogID, clusterID);

		f = new JDialog();

		String title = "REPRO on "+system.toString();
		// If getServerDescription throws, the title built from the system's toString is kept.
		try
		{
		   title = "REPRO on "+system.getServerDescription();
		}
		catch (Exception e) {}

		f.setTitle(title);
		lppanel = new ReproPanel( f, title , system,file ,controller, this);
		
		f.getContentPane().add(lppanel);
		f.pack();
		// The window's close control does nothing by itself.
		f.setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
		f.setLocationRelativeTo(VSENavigator.getNavFrame());
		// The dialog has no owner and is not modal, so show returns at once and invoke releases
		// the lock.
		f.show();
	}

	public synchronized void execute()
	{
	   busy = true;

	   // dispatch on the action requested by the panel
	   if (lppanel.getAction() == ReproPanel.GETKEYS) {
	   	   lppanel.startParse();
	   } else if (lppanel.getAction() == ReproPanel.DOREPRO) {
	   	   lppanel.submitJob();
	   } else if (lppanel.getAction() == ReproPanel.GETFILES) {
	   	   lppanel.getChooser().getClusters();
	   } else if (lppanel.getAction() == ReproPanel.GETCATS) {
	   	   lppanel.getChooser().startFileList();
	   } else if (lppanel.getAction() == ReproPanel.FILLVCATS) {
	   	   lppanel.getInCats();
	   } else if (lppanel.getAction() == ReproPanel.GETTAPES) {
	   	   lppanel.initTapeaddresses();
	   }
           busy = false;
	}

	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

  public MenuItemWithAccel getDynamicMenu(String[] menupath) {
    
	// check if a VSAM cluster is selected and return the menuItem obj 
    if (menupath.length>1 && 
    	menupath[1].equals("VSAM") &&
    	menupath.length == 4 )
	{
    	systemName = menupath[0];
		catalogID = menupath[2];
		clusterID = menupath[3];
		mapName = null;
		viewName = null;
		return dynamicMenuItem;
	} 
	// in all other cases return null;
    return null;
 
  }

  public boolean isBusy() {
    return busy;
  }

	
}
