/*
 * Adds a "Create a new member" pop-up entry to librarian sublibrary and member nodes. When the
 * entry is chosen, it creates a member holding one placeholder line. go resolves the target
 * sublibrary (a selected member stands for its parent), asks for a name, and splits the input into
 * member name and type. A temp file is written and then copied into the sublibrary under that name
 * and type. getDynamicMenu offers the entry for the same two node types that go accepts. A failure
 * is shown in an error dialog.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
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
   * The same menu item instance is returned for every sublibrary or member node.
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
    // Any other selection is ignored, matching the node types for which getDynamicMenu offers the
    // entry.
    if (!(obj instanceof VSELibrarianSubLib) && !(obj instanceof VSELibrarianMember))
      return;

    VSELibrarianSubLib sublib;
    if (obj instanceof VSELibrarianMember) {
      // For a selected member, the new member goes into the same sublibrary; the cast requires the
      // parent object to be a VSELibrarianSubLib.
      sublib = (VSELibrarianSubLib) ((VSELibrarianMember) obj).getParentObject();
    }
    else {
      sublib = (VSELibrarianSubLib) obj;
    }

    String memberName =
        JOptionPaneInvoker.showInputDialog(VSENavigator.getNavFrame(),
            "Please enter a name for the new member:", "VSE Navigator",
            JOptionPane.QUESTION_MESSAGE);

    // A null or blank answer creates nothing and shows no message.
    if (memberName != null && memberName.trim().length() > 0) {
      try {
        // The input is split into member name and type, and both are upper-cased. For example,
        // "prog.c" should give name "PROG" and type "C".
        String name = Utilities.getFileNameWithoutExtension(memberName.trim()).toUpperCase();
        String ext = Utilities.getFileExtension(memberName.trim()).toUpperCase();
        // If the type comes back empty, the whole trimmed input becomes the name and the type
        // defaults to NEW, so "test" would become TEST.NEW.
        if (ext.equals("")) {
          // a name without a dot is the member name itself (the name helper gives "" for it)
          name = memberName.trim().toUpperCase();
          ext = "NEW";
        }

        // write a placeholder line to a local temp file ...
        File tmp_file = Utilities.CommonGetTempFile(null);
        PrintWriter pw = new PrintWriter(new FileWriter(tmp_file));
        // The member's content is this single placeholder line.
        pw.println("Member created by VSE Navigator");
        pw.close();

        LocalFile tmp_lf = new LocalFile(null, tmp_file);
        // Name and type are passed separately and already upper-cased, together with a fixed set
        // of flags.
        tmp_lf.copyToLibrarianSublib(name, ext, sublib, true, false, false, false,
            false, true);
      }
      catch (Throwable e) {
        // Throwable is caught, so any failure while writing or copying ends in this dialog.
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
    // Sublibraries and members both get the entry, and any other node gets null.
    if (obj instanceof VSELibrarianSubLib) {
      return popUpMenuItem;
    }
    else if (obj instanceof VSELibrarianMember) {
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
