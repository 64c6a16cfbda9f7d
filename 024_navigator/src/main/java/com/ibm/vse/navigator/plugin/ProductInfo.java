/*
 * Plugin that adds a "Product information..." menu item, and on selection opens a fixed-size
 * dialog holding a ProductInfoPanel, centred on the navigator frame. It has no toolbar entry, menu
 * icon or dynamic menu entry.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class ProductInfo implements PlugIn {

  private ProductInfoPanel lppanel;
  private JDialog dialog;

	public static final String copyright_notice =
		"Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
   */
  public ImageIcon getMenuIcon() {
    return null;
  }

  public boolean displayMenuIcon() {
    return false;
  }

  public boolean displayInToolbar() {
    return false;
  }

  public boolean displayInMenu() {
    return true;
  }

  /**
   * Built once in the constructor; getStaticMenuPos returns this same array on every call.
   */
  private MenuItemWithAccel staticMenuItem[] = new MenuItemWithAccel[2];
  /**
   * Builds the static menu entries of this plugin
   */
  public ProductInfo() {
    staticMenuItem[0] = new MenuItemWithAccel("Help", 'h', 0);
    staticMenuItem[1] = new MenuItemWithAccel("Product information...", 'p', 5);
    dialog = null;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#go(Object)
   */
  public void go(Object sender) {
    // Each call builds a new dialog and panel, so choosing the item twice opens two dialogs; the
    // panel receives the dialog so that its OK button can dispose it.
    dialog = new JDialog();
    dialog.setResizable(false);
    dialog.setTitle("VSE Navigator - Product Information");

    lppanel = new ProductInfoPanel(dialog);

    dialog.getContentPane().add(lppanel);

    // Packed before setLocationRelativeTo so that the centring uses the final size.
    dialog.pack();

    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    // the following code causes this to be centered on the naviFrame
    dialog.setLocationRelativeTo(VSENavigator.getNavFrame());

    dialog.setVisible(true);

  }

  /**
   * This plugin has no dynamic menu entry
   */ 
  public MenuItemWithAccel getDynamicMenu(Object sender) {
  	return null;
  }
  
  public MenuItemWithAccel[] getStaticMenuPos() {
  	return staticMenuItem;
  }
  
  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
   */
  public ToolbarEntry getToolbarEntry() {
    return null;
  }

}
