package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.vsam.DisplayVSAMDataTableModel;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * This plug-in implements a dialog to change a record of VSAM data shown in a
 * DisplayVSAMDataTableModel.
 */ 

 
public class ChangeVsamData implements PlugIn {

    /********************************************************************
    Provide a plug-in to change the data of a VSAM object.
    *********************************************************************/
	/** 
	* copyright notice <br/>
	*/
    public static final String copyright_notice = "Licensed Materials - Property of Acme " +
                                                  "(C) Copyright Acme Inc. 2004    All Rights Reserved. " +
                                                  "US Government Users Restricted Rights - Use, duplication or " +
                                                  "disclosure restricted by GSA ADP Schedule Contract with Acme " +
                                                  "Inc."; 

    private JDialog dialog=null;
    private ChangeVsamDataPanel lppanel;
    private MenuItemWithAccel[] staticMenuItem;
    /**
     * One item instance is returned for every matching object.
     */
    private final MenuItemWithAccel dynamicMenuItem = new MenuItemWithAccel("Change record...",'c',4);


    /**
     * Get icon image which is shown before the plug-in in the menu. This plug-in has no
     * associated icon.
     * @return null as no icon is better associated with this plug-in
     */
    public ImageIcon getMenuIcon() {
        return null;
    }


    /** 
     * Should a icon be shown in the menu. This plugin has no image associated, so this
     * returns false.
     * @return false as no image is associated with this plug-in
     */
    public boolean displayMenuIcon() {
        return false;
    }


    /** 
     * Should this plug-in be displayed in the toolbar.<br/>
     * This plug-in is not displayed in the toolbar.
     * @return false as this plug-in is not displayed in the toolbar
     */
    public boolean displayInToolbar() {
        return false;
    }


    /** 
     * Should this plug-in be displayed in a menu.<br/>
     * This plug-in is always displayed in a menu.
     * @return true as this plug-in is always displayed in a menu
     */
    public boolean displayInMenu() {
        return true;
    }


    /**
     * This is the function called by the NAVIGATOR when the plug-in should be executed.
     * @param obj Object for which this function was selected from within a menu. <br/>
     * This will be of type DisplayVSAMDataTableModel.
     */
    public void go(final Object obj) { // the function if this plug-in is selected from a menu

        // The dialog is built and shown on the event dispatch thread; go() returns before it
        // appears.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                // A new dialog and panel are built on each call; the fields keep only the most
                // recent ones.
                dialog    = new JDialog(VSENavigator.getNavFrame());
                dialog.setTitle("Change VSAM Data");
                // Modal, so show() blocks until the dialog is closed.
                dialog.setModal(true);

                // The cast matches getDynamicMenu, which offers the item only for
                // DisplayVSAMDataTableModel objects.
                lppanel = new ChangeVsamDataPanel(dialog, (DisplayVSAMDataTableModel) obj);

                dialog.getContentPane().add(lppanel);

                dialog.pack();

                // Closing with the window's X button disposes the dialog.
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

                dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
                dialog.show();  
            }
        });
    }


    /**
     * Get dynamic menu position when representing a certain object.
     * @param obj Object to get MenuItemWithAccel for.
     */
    public MenuItemWithAccel getDynamicMenu(Object obj) {

        if (obj instanceof DisplayVSAMDataTableModel) {
            return dynamicMenuItem;
        }
        else return null;
    }


	/**
	* Return the static menu position of this plug-in. This method should return a menu
	* path as an array of MenuItemWithAccel.
	* @return null as there should be no static menu position
	*/ 
    public MenuItemWithAccel[] getStaticMenuPos() { // no static menus
        return null;
    }


    /**
     * Return the toolbar entry for this plug-in. This method should return an object
     * which is included in the toolbar of the VSE Navigator.
     * @return null as no toolbar entry
     */
    public ToolbarEntry getToolbarEntry() {
        return null;
    }
}
