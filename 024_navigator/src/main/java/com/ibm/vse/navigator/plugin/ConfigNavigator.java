/*
 * Plug-in that puts "Navigator frame..." under the "Configuration" menu with an icon and leaves
 * the toolbar out. Each go call builds a new non-resizable dialog around a ConfigNavigatorPanel.
 * It centres the dialog on the navigator frame and shows it. Closing the dialog disposes it.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Opens the dialog to configure the VSE Navigator frame.
 * <br><br> 
 * This Navigator function is based on PlugIn.
 * <br><br>
 * @see com.ibm.vse.navigator.plugin.PlugIn
 */
public class ConfigNavigator implements PlugIn {

    public static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "(C) Copyright IBM Corp. 2004    "
            + "All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP "
            + "Schedule Contract with IBM Corp.";

    private JDialog dialog;
    private ConfigNavigatorPanel lppanel;
    /**
     * Fixed menu path returned by getStaticMenuPos: element 0 is the top-level menu and element 1
     * the item below it.
     */
    protected MenuItemWithAccel[] staticMenuItem;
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

    public ConfigNavigator() {
        // Both path entries are created once here, and the same array is returned on every
        // getStaticMenuPos call.
        staticMenuItem = new MenuItemWithAccel[2];
        staticMenuItem[0] = new MenuItemWithAccel("Configuration", 'c', 0);
        staticMenuItem[1] = new MenuItemWithAccel("Navigator frame...", 'n', 1);
        dialog = null;
        icon = new ImageIcon(Utilities.getResource("images/cfgframe.gif"));
    }

    public void go(Object menu) {

        // A fresh dialog on each call replaces the earlier reference; an earlier dialog that is
        // still open stays open.
        dialog = new JDialog();
        dialog.setTitle("Configure Navigator Frame");
        dialog.setResizable(false);

        lppanel = new ConfigNavigatorPanel(dialog);

        dialog.getContentPane().add(lppanel);

        dialog.pack();
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // pack must come before this call, so the dialog's final size is used for centring.
        dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
        dialog.setVisible(true);

    }

    /**
     * Null means no menu item that changes at run time; only the fixed path is used.
     */
    public MenuItemWithAccel getDynamicMenu(Object menu) {
        return null;
    }

    public MenuItemWithAccel[] getStaticMenuPos() {
        return staticMenuItem;
    }

    public ToolbarEntry getToolbarEntry() {
        return null;
    }
}
