/*
 * Adds a context-menu entry for librarian members that opens the send-dump form in its own window.
 * getDynamicMenu offers one shared menu item, and only when the selection is a librarian member.
 * go builds a new frame and SendDumpPanel on every call, and the panel does all of the transfer
 * work.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Sends a librarian member to the testcase server.
 */
public class SendDump implements PlugIn {
    /** The copyright notice for this class. */
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM "
            + "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Built once in the constructor and returned for every librarian-member selection, so every
     * menu offer shares this one instance.
     */
    private MenuItemWithAccel dynamicMenuItem;

    /** The panel that contains the send dump dialog. */
    private SendDumpPanel    lppanel;

    /** The frame that will hold the send dump dialog. */
    private JFrame           frame;

    /**
     * Constructor.
     */
    public SendDump() {
        super();
        dynamicMenuItem = new MenuItemWithAccel("Send dump to IBM ...", 's', 10);
    }

    /**
     * {@inheritDoc}
     */
    public ImageIcon getMenuIcon() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean displayMenuIcon() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean displayInToolbar() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean displayInMenu() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void go(Object target) {
        // Any other target type is ignored, and no window opens.
        if (target instanceof VSELibrarianMember) {

            VSELibrarianMember member = (VSELibrarianMember) target;
            // Each call replaces frame and lppanel with new objects, so earlier windows stay open
            // but these fields no longer refer to them.
            frame = new JFrame();
            // Disposing on close releases only this window and leaves the navigator frame running.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.setTitle("Send Dump to IBM Testcase Server");
            lppanel = new SendDumpPanel(frame, member);
            frame.getContentPane().add(lppanel);
            // pack must run before centering, so the frame already has its preferred size when its
            // position is computed.
            frame.pack();
            Utilities.centerFrameInFrame(frame, VSENavigator.getNavFrame());
            frame.setVisible(true);

        }

    }

    /**
     * {@inheritDoc}
     */
    public ToolbarEntry getToolbarEntry() {
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * For this plug-in, it returns null.
     */
    public MenuItemWithAccel[] getStaticMenuPos() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public MenuItemWithAccel getDynamicMenu(Object inSelectedObject) {
        if (inSelectedObject instanceof VSELibrarianMember) return dynamicMenuItem;
        return null;
    }

}
