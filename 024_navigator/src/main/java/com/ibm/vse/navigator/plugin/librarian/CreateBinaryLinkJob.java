/*
 * Offers "Create binary link job ..." for a selection of librarian members and opens a frame that
 * hosts CreateBinaryLinkJobPanel for them. The private checkEntries method validates the selection
 * and is used by both getDynamicMenu and go, so the menu is offered exactly when go will act. A
 * selection qualifies only if every element is a PHASE-type member on a host whose server version
 * is at least 65541. Each call to go builds a new frame and panel and stores them in the fields,
 * replacing the previous ones.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Creates a binary link job
 * 
 * 
 */
public class CreateBinaryLinkJob implements PlugIn {

  public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2008,2012"
      + "    All Rights Reserved. US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Both fields refer to the most recently opened frame and panel, and both are overwritten on
   * every go call.
   */
  private CreateBinaryLinkJobPanel lppanel;
  private JFrame f;
  private MenuItemWithAccel dynamicMenuItem =
      new MenuItemWithAccel("Create binary link job ...", 'l', 10);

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
    // The selection is validated again here, so go does nothing for input that the menu check
    // would reject.
    VSELibrarianMember[] members = checkEntries(obj);
    if (members != null && members.length > 0) {
      // Each call opens its own window; DISPOSE_ON_CLOSE releases only that window when it is
      // closed.
      f = new JFrame();
      f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      f.setTitle("Create Binary Link Job");
      lppanel = new CreateBinaryLinkJobPanel(f, members);
      f.getContentPane().add(lppanel);
      f.pack();
      Utilities.centerFrameInFrame(f, VSENavigator.getNavFrame());
      // Pressing Enter in the frame triggers the panel's OK button.
      f.getRootPane().setDefaultButton(lppanel.getOkButton());
      f.setVisible(true);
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
    // The entry appears only if checkEntries accepts the whole selection, which also queries each
    // member's host version.
    if (checkEntries(obj) != null) {
      return dynamicMenuItem;
    }

    return null;
  }

  /**
   * Accepts a single member or an array and returns all of them, or null if any element fails. For
   * example, two PHASE members on qualifying hosts yield an array of two, but adding one member of
   * another type yields null.
   */
  private VSELibrarianMember[] checkEntries(Object obj) {
    Object[] objs = null;

    if (obj instanceof VSELibrarianMember) {
      objs = new Object[1];
      objs[0] = obj;
    }
    else if (obj instanceof Object[]) {
      objs = (Object[]) obj;
    }

    // An empty array or an unsupported object type gives null, so no entry is offered.
    if (objs == null || objs.length == 0) {
      return null;
    }

    VSELibrarianMember[] members = new VSELibrarianMember[objs.length];
    for (int i = 0; i < objs.length; i++) {
      obj = objs[i];
      if (!(obj instanceof VSELibrarianMember)) {
        return null;
      }

      VSELibrarianMember m = (VSELibrarianMember) obj;

      // hosts below this server version are not offered the job
      if (m.getHost().getServerVersion() < 65541) {
        return null;
      }

      // The type comparison ignores case, so "phase" also qualifies.
      if (!m.getType().equalsIgnoreCase("PHASE")) {
        return null;
      }

      // The returned array keeps the order of the selection.
      members[i] = m;
    }

    return members;
  }

}
