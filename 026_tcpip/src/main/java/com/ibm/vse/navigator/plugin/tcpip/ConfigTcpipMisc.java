/*
 * A Swing panel that gathers four TCP/IP configuration sub-panels into tabs, building each one
 * from the frame, panel, data, checker and lang objects passed in. Which tabs appear depends on
 * panel.calledFromNavigator, read once in the constructor.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ConfigTcpipMisc extends JPanel {
    public static final String copyright_notice =
            "Licensed Materials - Property of IBM "
                    + "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
                    + "US Government Users Restricted "
                    + "Rights - Use, duplication or disclosure restricted "
                    + "by GSA ADP Schedule Contract with IBM Corp.";

    JTabbedPane pane;
    ConfigTcpipOper oper;
    ConfigTcpipIncludes incl;
    ConfigTcpipTranslation trans;
    ConfigTcpipJob job;

    public ConfigTcpipMisc(JFrame frame, ConfigTcpipPanel panel, ConfigTcpipData data, ConfigTcpipChecker validator, ConfigTcpipNLS lang) {
        pane = new JTabbedPane();

        // All four sub-panels are built even when some tabs stay hidden, so reset and the getters
        // always have an object to use.
        oper = new ConfigTcpipOper(panel, data, validator, lang);
        incl = new ConfigTcpipIncludes(frame, panel, data, lang);
        trans = new ConfigTcpipTranslation(frame, panel, data, lang);
        job = new ConfigTcpipJob(data, panel, lang);

        // the startup job and include tabs are only shown when not called from the Navigator

        if (!panel.calledFromNavigator) {
            pane.addTab(lang.TAB_StartupJob(), job);
            pane.addTab(lang.TAB_Include(), incl);
        }

        // When the startup job and include tabs are shown they come first, so Operation is tab
        // index 0 only under the Navigator.
        pane.addTab(lang.TAB_Operation(), oper);

        pane.addTab(lang.TAB_Translation(), trans);

        // CENTER lets the tabbed pane fill the whole panel.
        bl = new BorderLayout();
        setLayout(bl);
        this.add(pane, BorderLayout.CENTER);
    }

    /**
     * Resets every sub-panel, hidden ones included.
     */
    public void reset() {
        oper.reset();
        incl.reset();
        trans.reset();
        job.reset();
    }

    public ConfigTcpipOper getOper() {
        return oper;
    }

    public ConfigTcpipIncludes getIncludes() {
        return incl;
    }

    public ConfigTcpipTranslation getTranslation() {
        return trans;
    }

    public ConfigTcpipJob getJob() {
        return job;
    }

    BorderLayout bl;
}
