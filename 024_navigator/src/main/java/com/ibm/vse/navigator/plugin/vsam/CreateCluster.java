/*
 * Offers cluster creation from the Functions menu and from catalogue context menus, opening a
 * CreateClusterPanel in its own frame. go accepts a host, a catalogue or null; null first asks the
 * user to pick a host. Before the frame is built the host's console is opened and closed as a
 * check, and any failure shows a message and opens nothing. The catalogue path passes the
 * catalogue to the panel, the host path passes null.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class CreateCluster implements PlugIn {

    public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    private VSEHost host = null;
    private VSESystem  system = null;
    private VSEConsole console = null;
    private VSEVSAMCatalogue cat;
    
    private CreateClusterPanel ccpanel;

    private JFrame f;
    private MenuItemWithAccel dynamicMenuItem;
    /**
     * Two entries returned by getStaticMenuPos: the Functions heading and the create item.
     */
    private MenuItemWithAccel staticMenuItem[] = new MenuItemWithAccel[2];

    public ImageIcon getMenuIcon() {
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

    public CreateCluster() {
        staticMenuItem[0] = new MenuItemWithAccel("Functions"          , 'u', 0);
        staticMenuItem[1] = new MenuItemWithAccel("Create new Cluster...", 'n', 1);

        dynamicMenuItem = new MenuItemWithAccel("Create new Cluster...", 'n', 4);
        f = null;
    }

    public void go(Object obj) {
        if (obj == null) {
            // With no selection the user picks a host; a cancelled dialog presumably yields a
            // non-host and go does nothing.
            obj = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(),false,"Create Cluster");
        }
        if (obj instanceof VSEHost) {
            host = (VSEHost)obj;
            // Only this path calls connect; a failed connect opens nothing.
            if (host.connect()) {
                // opening the console verifies that the host is usable
                try {
                    system = host.getVSESystem();
                    if (system == null) {
                        throw new Exception("Error no SYSTEM given from commThread");
                    }
                    console = system.getVSEConsole();
                    console.open();
                    console.close();
                } catch (Throwable e) {
                    host.getDataConnection().displayMsgForException(e);
                    return;
                }

                f = new JFrame();

                String title = "Create new Cluster - Host " + host.toString();
                f.setTitle (title);
                try {
                    // A NullPointerException from the panel constructor ends go silently, leaving
                    // the empty frame unshown.
                    ccpanel = new CreateClusterPanel (f, title, (VSEHost)obj, null);
                } catch (NullPointerException e) {
                    return;
                }
                f.getContentPane().add (ccpanel);
                f.pack();
                // The window close control does nothing, so the frame is closed only through code
                // that holds it, such as the panel given f.
                f.setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
                f.setResizable(false);
                f.setVisible(true);
      
            }      
        } else if (obj instanceof VSEVSAMCatalogue) {

            // A catalogue supplies its own host; unlike the host path, connect is not called
            // before the console check.
            this.cat = (VSEVSAMCatalogue)obj;
            this.host = cat.getHost();
            
            try {
                system = host.getVSESystem();
                if (system == null) {
                    throw new Exception("Error no SYSTEM given from commThread");
                }
                console = system.getVSEConsole();
                console.open();
                console.close();
            } catch (Throwable e) {
                host.getDataConnection().displayMsgForException(e);
                return;
            }

            f = new JFrame();

            String title = "Create new Cluster - Host " + host.toString();
            f.setTitle (title);
            try {
                // Passing the catalogue lets the panel start with it chosen; the host path passes
                // null instead.
                ccpanel = new CreateClusterPanel (f, title, cat.getHost(), cat);
            } catch (NullPointerException e) {
                return;
            }
            f.getContentPane().add (ccpanel);
            f.pack();
            f.setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
            f.setResizable(false);
            f.setVisible(true);
        }
    }

    public ToolbarEntry getToolbarEntry() {
        return null;
    }

    public MenuItemWithAccel[] getStaticMenuPos() {
        return this.staticMenuItem;
    }

    /**
     * No create menu for the CICS catalog.
     */   
    public MenuItemWithAccel getDynamicMenu(Object obj) {
        if (obj instanceof VSEVSAMCatalogue) {
            // Unlike ClusterProperties, this tests whether "#VSAM.#CICS" appears anywhere in the
            // name, not just at the start.
            if (((VSEVSAMCatalogue)obj).toString().indexOf("#VSAM.#CICS") < 0) {
                return dynamicMenuItem;
            }
        }
        return null;
    }
}
