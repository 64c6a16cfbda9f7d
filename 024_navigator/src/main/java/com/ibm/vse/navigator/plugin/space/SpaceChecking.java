/*
 * Plugs VSAM space monitoring into the navigator's menus and opens a monitoring window on request.
 * The menu getters hand out items built once in the constructor. go creates a new JFrame holding a
 * SpaceCheckingPanel for a host or for a VSAM catalog, centred over the navigator frame. The frame
 * and panel fields keep only the latest window.
 */
package com.ibm.vse.navigator.plugin.space;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class SpaceChecking implements PlugIn {

  public static final String copyright_notice =
  "Licensed Materials - Property of Examplesoft Inc. (C) Copyright Examplesoft Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

  private com.ibm.vse.navigator.mainframe.nodes.VSEHost host;
  private VSEVSAMCatalogue cat;
  private SpaceCheckingPanel lppanel;

  private JFrame frame;

  private MenuItemWithAccel dynamicMenuItem;

  private MenuItemWithAccel[] staticMenuItem;

  private ToolbarEntry tbEntry;
  private ImageIcon icon = null;

  public ImageIcon getMenuIcon() {
    return icon;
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

  public SpaceChecking() {
    staticMenuItem = new MenuItemWithAccel[2];
    staticMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);
    staticMenuItem[1] = new MenuItemWithAccel("Monitor VSAM Space...", 'm', 1);
    dynamicMenuItem = new MenuItemWithAccel("Monitor VSAM Space...", 'm', 5);
    frame = null;
    icon = new ImageIcon(Utilities.getResource("images/monspace.gif"));
  }

  public void go(Object o) {

    // With no target the user picks a host in a dialog; a result that is neither a host nor a
    // catalog opens nothing.
    if (o == null) {
      o = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false, "Monitor VSAM Space Usage");
    }

    if (o instanceof com.ibm.vse.navigator.mainframe.nodes.VSEHost) {

      host = (com.ibm.vse.navigator.mainframe.nodes.VSEHost) o;
      // A host window opens only when connect returns true; the catalog branch takes the catalog's
      // host and opens without calling connect.
      if (host.connect()) {
        // create a new frame
        frame = new JFrame();
        String s = "Monitor VSAM Space Usage - Host " + host.toString();
        frame.setTitle(s);
        lppanel = new SpaceCheckingPanel(frame, s, (com.ibm.vse.navigator.mainframe.nodes.VSEHost) o, null);
        frame.getContentPane().add(lppanel);
        frame.pack();
        // With DO_NOTHING_ON_CLOSE the close button neither hides nor disposes the frame; closing
        // must come from code holding the frame, which is passed to the panel.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        Utilities.centerFrameInFrame(frame, VSENavigator.getNavFrame());
        frame.show();
      }
    } else if (o instanceof VSEVSAMCatalogue) {
      cat = (VSEVSAMCatalogue) o;
      host = cat.getHost();
      // create a new frame
      frame = new JFrame();
      String s = "Monitor VSAM Space Usage - Host " + host.toString();
      frame.setTitle(s);
      lppanel = new SpaceCheckingPanel(frame, s, host, cat);
      frame.getContentPane().add(lppanel);
      frame.pack();
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

      Utilities.centerFrameInFrame(frame, VSENavigator.getNavFrame());
      frame.show();
    }
  }

  public ToolbarEntry getToolbarEntry() {
    return null;
  }

  public MenuItemWithAccel[] getStaticMenuPos() {
    return staticMenuItem;
  }

  /**
   * Offers the dynamic item for any host and for catalogs whose name does not start with
   * #VSAM.#CICS, the same prefix CatalogListener skips; the cast also overwrites the cat field.
   */
  public MenuItemWithAccel getDynamicMenu(Object o) {
    if (o instanceof VSEHost) {
      return dynamicMenuItem;
    }
    if (o instanceof VSEVSAMCatalogue) {
      cat = (VSEVSAMCatalogue) o;
      if (!cat.toString().startsWith("#VSAM.#CICS")) {
        return dynamicMenuItem;
      }
      return null;
    } else {
      return null;
    }
  }
}
