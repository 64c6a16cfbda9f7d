package com.ibm.vse.healthcheck;

import com.ibm.vse.healthcheck.plugin.HealthPlugin;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * VSEHostTreeNode is a Composite that represents a each host.<br>
 * Each TreeNode also Composites the HealthPlugins registered to that host <br>
 * in an ArrayList.
 *
 */
public class VSEHostTreeNode extends DefaultMutableTreeNode {

  /** 
 * VSE Health Check
 * 
 * Constant defining Copyright message
 */
final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
        "by GSA ADP Schedule Contract with Northwind Ltd.";

  /**
   * Plugins registered for this host, kept in insertion order; addPlugin does not reject
   * duplicates.
   */
  private ArrayList pluginList = new ArrayList();

  /**
   * Selected and unselected states load the same image file.
   */
  private static ImageIcon icon = new ImageIcon("images/host.gif");
  private static ImageIcon selectedIcon = new ImageIcon("images/host.gif");

  /**
   * Constructor
   */
  public VSEHostTreeNode(VSEHost host) {
    super(host);
  }

  /**
   * Get the VSEHost instance holding information regarding the VSE host
   */
  public VSEHost getHost() {
    return (VSEHost) getUserObject();
  }

  /**
   * Re-set the VSEHost instance containing information regarding the VSE host
   */
  public void setHost(VSEHost host) {
    setUserObject(host);
  }

  /**
   * Add a HealthPlugin instance to the current host.
   */
  public void addPlugin(HealthPlugin plugin) {
    pluginList.add(plugin);
  }

  /**
   * Get the ArrayList of HealthPlugin instances
   */
  public ArrayList getPluginList() {
    // Returns the live list, not a copy, so changes made by callers affect this node directly.
    return pluginList;
  }

  /**
   * Get the HealthPlugin identified by categoryName, displayName and partition 
   */
  public HealthPlugin getPluginByName(String pluginCategoryName, String pluginDisplayName, String partition) {
    // A null category or display name returns null without scanning; partition may be null.
    if (pluginCategoryName == null || pluginDisplayName == null)
      return null;
    Iterator pluginIterator = pluginList.iterator();
    HealthPlugin plugin = null;
    while (pluginIterator.hasNext()) {
      plugin = (HealthPlugin) pluginIterator.next();
      if (plugin.getCategoryName().equals(pluginCategoryName) && plugin.getDisplayName().equals(pluginDisplayName)) {
        // Only CICS and TCPIP plugins must also match the partition. A mismatch keeps scanning, so
        // one host can hold several of them per partition. Any other category returns the first
        // name match.
        if (plugin.getCategoryName().equals("CICS") || plugin.getCategoryName().equals("TCPIP"))
          if (plugin.getPartition().equals(partition))
            return plugin;
          else
            continue;
        else
          return plugin;
      }
    }

    return null;
  }

  /**
   * Override of 'toString()' to display the host name
   */
  public String toString() {
    // The tree label comes from the user object, which getHost casts to VSEHost.
    return getHost().getHostname();
  }

  public ImageIcon getIcon() {
    return icon;
  }

  public ImageIcon getSelectedIcon() {
    return selectedIcon;
  }
}
