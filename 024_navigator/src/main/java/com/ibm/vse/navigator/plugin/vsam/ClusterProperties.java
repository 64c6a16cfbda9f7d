/*
 * Adds a "Properties" entry to the context menu of VSAM cluster nodes and, when chosen, opens a
 * fixed-size frame holding a ClusterPropertiesPanel for that cluster, centred over the navigator's
 * main frame. getDynamicMenu withholds the entry for clusters whose catalogue name starts with
 * "#VSAM.#CICS", and go ignores any object that is not a cluster.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ClusterProperties
  implements PlugIn {
  
  public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

  /**
   * Replaced by each go call; an earlier frame stays open on its own.
   */
  private ClusterPropertiesPanel panel;
  private JFrame f;
  private MenuItemWithAccel dynamicMenuItem;
  
  public ClusterProperties() {
    dynamicMenuItem = new MenuItemWithAccel("Properties", 'p', 10);     
  }
  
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

  public void go(Object obj) {
    if (obj instanceof VSEVSAMCluster) {
      
      f = new JFrame();
      // Closing the frame disposes it, so nothing has to be cleaned up here.
      f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      f.setTitle("Cluster properties");
      
      panel = new ClusterPropertiesPanel(f,(VSEVSAMCluster)obj);
      f.getContentPane().add(panel);
      f.pack();
      
      Utilities.centerFrameInFrame(f,VSENavigator.getNavFrame());
     
      f.setResizable(false); 
      f.setVisible(true);
    }
  }

  public ToolbarEntry getToolbarEntry() {
    return null;
  }

  public MenuItemWithAccel[] getStaticMenuPos() {
    return null;
  }

  /**
   * No properties menu for clusters in the CICS catalog.
   */   
  public MenuItemWithAccel getDynamicMenu(Object obj) {
    if (obj instanceof VSEVSAMCluster) {
       // Checks the parent catalogue's name prefix; every other cluster gets the shared menu item.
       if (((VSEVSAMCatalogue)((VSEVSAMCluster)obj).getParent()).toString().startsWith("#VSAM.#CICS")) {
         return null;
       } else {
         return dynamicMenuItem;
       }
    }
    return null;
  }

}
