/*
 * Adds a popup action that asks the user for a name and creates an empty file in the selected
 * local folder, or in the folder holding the selected local file. getDynamicMenu offers the item
 * only for those two node kinds. go then builds the path, creates the file, refreshes the folder
 * and reselects it in the navigator tree, showing an error dialog on failure.
 */
package com.ibm.vse.navigator.plugin.local;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Plugin that creates a new empty file in a local folder.
 */

public class CreateLocalFile implements PlugIn {

  public static final String copyright_notice = 
     "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2013"
     + "    All Rights Reserved."
     + " US Government Users Restricted Rights - "
     + "Use, duplication or disclosure restricted "
     + "by GSA ADP Schedule Contract with IBM Corp.";

  public CreateLocalFile( ) {
  }

  /**
   * The single item that getDynamicMenu returns for both folders and files.
   */
  MenuItemWithAccel    popUpMenuItem  = new MenuItemWithAccel("Create a new file", 'f', 
       4);

  public javax.swing.ImageIcon getMenuIcon() {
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

  public void go(Object selected) {
    if( selected instanceof LocalFolder || selected instanceof LocalFile ) {
      // A selected file is swapped for its parent, so the new file sits beside it; the LocalFolder
      // casts below depend on that parent being a folder.
      if(selected instanceof LocalFile) selected = ((LocalFile) selected).getParentObject();
      String newfile = JOptionPaneInvoker.showInputDialog(VSENavigator.getNavFrame(), "Please enter a name for the new file:", 
           "VSE Navigator", JOptionPane.QUESTION_MESSAGE);

      // A null name skips creation entirely.
      if (newfile != null) {
        File curdir = new File(((LocalFolder) selected).getFolderPath()+File.separator+newfile);
        try {
          // createNewFile returns false when the name already exists, so that case shows this
          // dialog rather than an exception.
          if( !curdir.createNewFile()) {
            JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),"Could not create!", 
                              "VSE Navigator", JOptionPane.ERROR_MESSAGE);
          } 
          else {
            ((LocalFolder) selected).refresh();
            // The refresh must come first so the tree holds the new file when the folder is
            // reselected.
            VSENavigator.getNavFrame().getTree().setSelectionPath(new TreePath(((LocalFolder) selected).getPath()));
          }
        }
        catch (IOException ex) {
          // Other I/O failures show the exception text.
          JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),"Could not create! Exception: "+ex.toString(), 
                            "VSE Navigator", JOptionPane.ERROR_MESSAGE);
        } 
      }
    }
  }

  public MenuItemWithAccel[] getStaticMenuPos() {
    return null;
  }

  public MenuItemWithAccel getDynamicMenu(Object selected) {
    if(selected instanceof LocalFolder) return popUpMenuItem;
    if(selected instanceof LocalFile) return popUpMenuItem;
    return null;
  }

  public ToolbarEntry getToolbarEntry() {
  
    return null;
  }

}
