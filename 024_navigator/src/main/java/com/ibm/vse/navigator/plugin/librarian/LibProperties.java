/*
 * Adds a "Properties" pop-up entry to librarian library nodes and opens a properties window for
 * the chosen library. getDynamicMenu offers the entry only for VSELibrarianLib objects, and go
 * accepts only that type. go only creates the frame and hands it to LibPropertiesPanel. The
 * panel's constructor fills the frame, loads the data and makes the window visible.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Shows the properties of a VSE library
 * 
 * 
 */
public class LibProperties implements PlugIn {

  public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
      + "    All Rights Reserved. US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Both fields hold the most recently opened frame and panel, and each go call replaces them.
   */
  private LibPropertiesPanel lppanel;
  private JFrame f;
  private MenuItemWithAccel dynamicMenuItem =
      new MenuItemWithAccel("Properties", 'r', 10);

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
   */
  @Override
  public ImageIcon getMenuIcon() {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#displayMenuIcon()
   */
  @Override
  public boolean displayMenuIcon() {
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#displayInToolbar()
   */
  @Override
  public boolean displayInToolbar() {
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#displayInMenu()
   */
  @Override
  public boolean displayInMenu() {
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#go(java.lang.Object)
   */
  @Override
  public void go(Object obj) {
    if (obj instanceof VSELibrarianLib) {
      // The frame is not shown here; the LibPropertiesPanel constructor packs, centers and shows
      // it.
      f = new JFrame();
      f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      // The constructor waits for the library data to load before it returns, so go returns only
      // after the window is up.
      lppanel = new LibPropertiesPanel(f, (VSELibrarianLib) obj);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
   */
  @Override
  public ToolbarEntry getToolbarEntry() {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
   */
  @Override
  public MenuItemWithAccel[] getStaticMenuPos() {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(java.lang.Object)
   */
  @Override
  public MenuItemWithAccel getDynamicMenu(Object obj) {
    // Only library nodes get the entry; any other node returns null, which means no entry.
    if (obj instanceof VSELibrarianLib) {
      return dynamicMenuItem;
    }

    return null;
  }

}
