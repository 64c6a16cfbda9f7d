package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;

/**
 * Unlock a member of the librarian
 */
public class UnlockMember implements PlugIn {
    /** The copyright notice for this class. */
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM "
            + "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * The one shared menu item, returned whenever the unlock entry applies.
     */
    private MenuItemWithAccel dynamicMenuItem;

    /**
     * Constructor.
     */
    public UnlockMember() {
        super();
        dynamicMenuItem = new MenuItemWithAccel("Unlock", 'U', 10);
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
        // Targets that are not librarian members are ignored.
        if (target instanceof VSELibrarianMember) {
            VSELibrarianMember member = (VSELibrarianMember) target;
            member.doUnlockReq(true);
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
        if (inSelectedObject instanceof VSELibrarianMember) {
            VSELibrarianMember member =
                (VSELibrarianMember) inSelectedObject;
            /* In order to show the unlock menu item, the system must support */
            /* unlock requests on the host, and the librarian member must be */
            /* locked by the current user. */
            if (!member.getHost().supportsLIBRLock())
                return null;
            else if (member.getLockID() != null
                && member.getLockID().trim().equalsIgnoreCase(
                    member.getHost().getConnectHostData().userName.trim()))
                return dynamicMenuItem;
        }
        // No entry is shown when the host does not support librarian locks, when the member has no
        // lock ID, or when it is locked by another user. The ID and the connected user name are
        // compared after trimming and without regard to case.
        return null;
    }
}
