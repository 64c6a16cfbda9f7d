/*
 * Navigator plugin that opens the hardware configuration dialog for a VSE host. It is reached from
 * a static menu entry under Functions, or from a pop-up entry offered only on VSEHost nodes. go
 * resolves the host, asking the user when none is given, then connects and creates a
 * HardwareDialog only if the connection succeeds. No toolbar entry is provided.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;

public class Hardware implements PlugIn {

    public static final String copyright_notice =
        "Licensed Materials - Property of Sample Vendor " + "(C) Copyright Sample Vendor Corp. 2004"
            + "    All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";

    public static final String Hardware = "Display Hardware Configuration...";
    public static final char HardwareAccel = 'h';
    public static final String HardwareProgress = "VSE Navigator";
    public static final String HardwareProgressInit = "Receiving Hardware Tables";

    protected MenuItemWithAccel popUpMenuItem =
        new MenuItemWithAccel(Hardware, HardwareAccel, 5);

    protected MenuItemWithAccel defMenuItem[] = new MenuItemWithAccel[2];

    protected ToolbarEntry tbEntry;
	
	HardwareDialog MyDialog;
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
	 */
	public ImageIcon getMenuIcon() {
		return null;
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#displayMenuIcon()
	 */
	public boolean displayMenuIcon() {
		return true;
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#displayInToolbar()
	 */
	public boolean displayInToolbar() {
		return false;
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#displayInMenu()
	 */
	public boolean displayInMenu() {
		return true;
	}

    public Hardware() {
        defMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 20);
        defMenuItem[1] =
            new MenuItemWithAccel(Hardware, HardwareAccel, 0);
        // Stays null, which matches displayInToolbar returning false.
        tbEntry = null;
    }

    public void go(Object showObject) {
        VSEHost host = null;
        // A null object means no node was passed in, so the user picks a host. A null from that
        // dialog means nothing was chosen, and the method ends.
        if (showObject == null) {
            showObject =
                SelectHostDialog
                    .showSelectDialog(VSENavigator.getNavFrame(), false, Hardware);
        }
        if (showObject == null)
            return;
        // Objects other than VSEHost are ignored, and when connect fails no dialog is shown.
        if (showObject instanceof VSEHost) {
            host = (VSEHost) showObject;
            if (host.connect())
                MyDialog = new HardwareDialog(VSENavigator.getNavFrame(), host);
        }
    }

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
     */
    public ToolbarEntry getToolbarEntry() {
        return tbEntry;
    }

    /**
     * Returns the pop-up entry only for host nodes; for any other object it returns null, so no
     * entry is offered.
     */
    public MenuItemWithAccel getDynamicMenu(Object showObject) {
        if (showObject instanceof VSEHost) {
            return popUpMenuItem;
        } else {
            return null;
        }
    }

    public MenuItemWithAccel[] getStaticMenuPos() {
        return defMenuItem;
    }
}
