/*
 * Plugs a VSAM space usage display into the navigator. The constructor builds the menu entries and
 * icon the navigator queries, getDynamicMenu decides whether a selected node offers the entry, and
 * go opens a window for a host or catalogue. go gets its host from the node, from a catalogue's
 * host, or from a selection dialog when no node is given. It then hands frame, title, host and
 * optional catalogue to a SpaceUsagePanel that fills the window. The host, cat, frame and lppanel
 * fields hold only the last values assigned, and getDynamicMenu also overwrites cat.
 */
package com.ibm.vse.navigator.plugin.space;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * This is the PlugIn class for displaying VSAM Space Usage.
 * 
 */
public class SpaceUsage implements PlugIn
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    private VSEHost                      host;
    private VSEVSAMCatalogue             cat;
    private SpaceUsagePanel              lppanel;
    private JFrame                       frame;
    private MenuItemWithAccel            dynamicMenuItem;
    private MenuItemWithAccel            staticMenuItem[];
    private ToolbarEntry                 tbEntry;
    private ImageIcon                    icon = null;

    /**
     * This method is used by the main navigator to access the menu item icon provided by the plugin.
     */
    public ImageIcon getMenuIcon()
    {
        return icon;
    }
    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#displayMenuIcon()
     */
    public boolean displayMenuIcon()
    {
        return true;
    }
    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#displayInToolbar()
     */
    public boolean displayInToolbar()
    {
        return false;
    }
    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#displayInMenu()
     */
    public boolean displayInMenu()
    {
        return true;
    }

    /**
     * Default constructor for class SpaceUsage.
     */
    public SpaceUsage()
    {
        // This array is what getStaticMenuPos returns, "Functions" first and then "Display VSAM
        // Space..."; the dynamic entry reuses that label for node menus.
        staticMenuItem    = new MenuItemWithAccel[2];
        staticMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);
        staticMenuItem[1] = new MenuItemWithAccel("Display VSAM Space...", 'd', 1);
        dynamicMenuItem   = new MenuItemWithAccel("Display VSAM Space...", 'd', 5);
        frame             = null;
        // The icon is handed out by getMenuIcon and shown because displayMenuIcon returns true.
        icon = new ImageIcon(Utilities.getResource("images/dispspace.gif"));
    }

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#go(Object)
     */

    public void go(Object node)
    {
        String title = null;
        if ( node == null)
        {
            // The dialog's result goes through the same type checks below, so a result that is
            // neither a host nor a catalogue opens nothing.
            node = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false,"Display VSAM Space Usage");
        }
        if (node instanceof VSEHost)
        {
            host = (VSEHost)node;
            // The window opens only if connecting succeeds; a failed connect returns quietly with
            // no frame.
            if (host.connect())
            {
                // Each call builds a new window and replaces frame and lppanel, so an earlier
                // window stays open but is no longer referenced here.
                frame = new JFrame();
                title = new StringBuffer("Display VSAM Space Usage - Host ").append(host.toString()).toString();
                frame.setTitle(title);
                // The node cast here is the same object as host; on this path no catalogue is
                // passed.
                lppanel = new SpaceUsagePanel(frame, title, (VSEHost)node, null);
                frame.getContentPane().add(lppanel);
                frame.pack();
                // With DO_NOTHING_ON_CLOSE, clicking the window's close control does not hide or
                // dispose the frame by itself.
                frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                frame.setLocationRelativeTo(VSENavigator.getNavFrame());
                frame.setResizable(false);
                frame.setVisible(true);
            }
        }
        else if (node instanceof VSEVSAMCatalogue)
        {
            cat = (VSEVSAMCatalogue)node;
            // Unlike the host path, the catalogue's host is not connected before the window opens,
            // and the catalogue itself goes to the panel.
            host = cat.getHost();
                frame = new JFrame();
                title = new StringBuffer("Display VSAM Space Usage - Host ").append(host.toString()).toString();
                frame.setTitle(title);
                lppanel = new SpaceUsagePanel(frame, title, host, cat);
                frame.getContentPane().add(lppanel);
                frame.pack();
                frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                frame.setLocationRelativeTo(VSENavigator.getNavFrame());
                frame.setResizable(false);
                frame.setVisible(true);
        }
    }

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
     */
    public ToolbarEntry getToolbarEntry()
    {
        // Null agrees with displayInToolbar returning false.
        return null;
    }

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
     */
    public MenuItemWithAccel[] getStaticMenuPos()
    {
        return staticMenuItem;
    }

    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(Object)
     */
    public MenuItemWithAccel getDynamicMenu(Object node)
    {
        if (node instanceof VSEHost)
            return dynamicMenuItem;
        else if (node instanceof VSEVSAMCatalogue)
        {
            cat = (VSEVSAMCatalogue)node;
            // Catalogues whose name starts with "#VSAM.#CICS" get null, so no entry is offered.
            // This method also stores the node in cat, the same field go sets.
            if (!cat.toString().startsWith("#VSAM.#CICS"))
            {
                return dynamicMenuItem;
            }
        }
        return null;
    }
}
