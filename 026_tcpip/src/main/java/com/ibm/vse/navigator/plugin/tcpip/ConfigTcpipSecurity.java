/*
 * Builds a Swing panel holding a two-tab pane: one tab for the ConfigTcpipDefsec editor and one
 * for the ConfigTcpipUsers editor, both fed the same panel, data and lang objects from the
 * constructor. Tab titles come from lang. reset passes down to both tabs, and the getters hand the
 * two tab components to callers.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
   Security tabs.
 */

public class ConfigTcpipSecurity
        extends JPanel {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    JTabbedPane pane;

    ConfigTcpipDefsec defsec;
    ConfigTcpipUsers users;

    BorderLayout bl;

    ConfigTcpipData data;
    ConfigTcpipNLS lang;

    public ConfigTcpipSecurity(
            JFrame frame,
            ConfigTcpipPanel panel,
            ConfigTcpipData data,
            ConfigTcpipChecker checker,
            ConfigTcpipNLS lang) {
        this.data = data;
        this.lang = lang;

        pane = new JTabbedPane();
        defsec = new ConfigTcpipDefsec(panel, data, checker, lang);
        users = new ConfigTcpipUsers(frame, panel, data, lang);
        // addTab order fixes the tab indexes: the security tab is index 0 and users is index 1.
        pane.addTab(lang.TAB_Security(), defsec);
        pane.addTab(lang.TAB_Users(), users);

        bl = new BorderLayout();
        setLayout(bl);

        // "Center" is the BorderLayout.CENTER constraint, so the tabbed pane fills the whole
        // panel.
        add(pane, "Center");

    }

    // Reset all the tables
    public void reset() {
        // Clears the security tab first, then the users tab.
        defsec.reset();
        users.reset();
    }

    public ConfigTcpipDefsec getDefsec() {
        return defsec;
    }

    public ConfigTcpipUsers getUsers() {
        return users;
    }

}
