package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.vsam.DisplayVSAMDataTableModel;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Plugin that offers "Delete record..." only on the context menu, and only for a
 * DisplayVSAMDataTableModel selection. It has no toolbar entry and no static menu entry.
 */
public class DeleteVsamRecord implements PlugIn
{
  /*
   *  Member variables
   */
  
  static public final String copyright_notice = 
    "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004" +
    "    All Rights Reserved. US Government Users Restricted Rights - Use," +
    " duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

  private JDialog         dialog = null;
  private DeleteVsamRecordPanel lppanel;
  private MenuItemWithAccel[] staticMenuItem;
  /**
   * The same item instance is returned for every matching selection.
   */
  private final MenuItemWithAccel dynamicMenuItem =
    new MenuItemWithAccel("Delete record...", 'd', 4);

  /*
   *  Constructors
   */
  
  public DeleteVsamRecord()
  {

  }
  
  /*
   *  Methods
   */

  public boolean displayInToolbar()
  {
    return false;
  }

  public boolean displayInMenu()
  {
    return true;
  }

  public ImageIcon getMenuIcon()
  {
    return null;
  }

  public boolean displayMenuIcon()
  {
    return false;
  }

  public MenuItemWithAccel[] getStaticMenuPos()
  {
    return null;
  }

  public com.ibm.vse.navigator.plugin.ToolbarEntry getToolbarEntry()
  {
    return null;
  }

  /**
   * The argument must be a DisplayVSAMDataTableModel, or the cast below throws ClassCastException.
   * Each call builds a new dialog and panel, and show() blocks until the modal dialog is disposed.
   */
  public void go(Object o)
  {
    dialog = new JDialog(VSENavigator.getNavFrame());
    dialog.setTitle("Delete VSAM Record");
    dialog.setModal(true);
    lppanel = new DeleteVsamRecordPanel(dialog, (DisplayVSAMDataTableModel) o);
    dialog.getContentPane().add(lppanel);
    dialog.pack();
    dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
    dialog.show();
  }

  /**
   *  getDynamicMenu will check to see if the selected object is
   *  of the correct type and then returns a dynamic menu item.
   *
   *  @param o - (Object) The currently selected object in the navigator tree.
   *
   *  @return MenuItemWithAccel - The dynamic menu item is returned if the 
   *                              selected object matches; otherwise 'null' is 
   *                              returned.  
   */
  public MenuItemWithAccel getDynamicMenu(Object o)
  {
    if (o instanceof DisplayVSAMDataTableModel)
      return dynamicMenuItem;
    return null;  
  }
}
