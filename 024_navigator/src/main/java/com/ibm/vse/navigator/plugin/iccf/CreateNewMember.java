/*
 * Adds a "Create a new member" pop-up entry to ICCF library and member nodes. When the entry is
 * chosen, it asks for a name and uploads a one-line placeholder file as that member.
 * getDynamicMenu decides when the entry is offered, and go accepts the same two node types. go
 * resolves the target library (a selected member stands for its parent library), prompts for the
 * name, writes a temp file, and copies it into the library. A failure while writing or copying is
 * reported in an error dialog rather than thrown to the caller.
 */
package com.ibm.vse.navigator.plugin.iccf;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFLibrary;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Creates a new member in a VSE system
 * 
 * 
 */
public class CreateNewMember implements PlugIn {

  public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2013"
      + "    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The same menu item instance is returned for every library or member node that getDynamicMenu
   * accepts.
   */
  MenuItemWithAccel popUpMenuItem = new MenuItemWithAccel("Create a new member", 'm', 4);

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
   */
  @Override
  public ImageIcon getMenuIcon() {
    // No icon is supplied, so the entry is shown by its text only.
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
    // Any other selection is ignored; these are exactly the two types for which getDynamicMenu
    // offers the entry.
    if (!(obj instanceof VSEICCFLibrary) && !(obj instanceof VSEICCFMember))
      return;

    VSEICCFLibrary lib;
    if (obj instanceof VSEICCFMember) {
      // For a selected member, the new member is created next to it; the cast requires the
      // member's parent object to be a VSEICCFLibrary.
      lib = (VSEICCFLibrary) ((VSEICCFMember) obj).getParentObject();
    }
    else {
      lib = (VSEICCFLibrary) obj;
    }

    String memberName =
        JOptionPaneInvoker.showInputDialog(VSENavigator.getNavFrame(),
            "Please enter a name for the new member:", "VSE Navigator",
            JOptionPane.QUESTION_MESSAGE);

    // A null or blank answer creates nothing and shows no message.
    if (memberName != null && memberName.trim().length() > 0) {
      try {
        // write a placeholder line to a local temp file ...
        File tmp_file = Utilities.CommonGetTempFile(null);
        // The member is created with a single placeholder text line as its content.
        PrintWriter pw = new PrintWriter(new FileWriter(tmp_file));
        pw.println("Member created by VSE Navigator");
        pw.close();

        LocalFile tmp_lf = new LocalFile(null, tmp_file);
        // The name is trimmed and upper-cased before the copy, for example " test1 " becomes
        // "TEST1".
        tmp_lf.copyToICCFLibrary(lib, memberName.trim().toUpperCase(), true);
      }
      catch (Throwable e) {
        JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
            "Could not create! Exception: " + e.toString(), "VSE Navigator",
            JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
   */
  @Override
  public MenuItemWithAccel[] getStaticMenuPos() {
    // No static menu position; the entry appears only through getDynamicMenu.
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(java.lang.Object)
   */
  @Override
  public MenuItemWithAccel getDynamicMenu(Object obj) {
    // Libraries and members both get the entry, and any other node gets null, which means no
    // entry.
    if (obj instanceof VSEICCFLibrary) {
      return popUpMenuItem;
    }
    else if (obj instanceof VSEICCFMember) {
      return popUpMenuItem;
    }

    return null;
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

}
