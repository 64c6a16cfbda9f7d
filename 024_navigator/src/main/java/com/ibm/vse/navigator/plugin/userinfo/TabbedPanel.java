/*
 * Puts the four given panels into a tab pane that fills the panel's center. Tabs are added in the
 * order IUI, ResClass, ICCF, Statistics, and the first one is selected. createPane builds a simple
 * panel that holds one label.
 */
package com.ibm.vse.navigator.plugin.userinfo;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabbedPanel extends JPanel {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor " +
		  "(C) Copyright Sample Vendor 2004    " +
		  "All Rights Reserved. " +
		  "US Government Users Restricted Rights - " +
		  "Use, duplication or disclosure restricted by " +
		  "GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * Public so callers can switch tabs; indices follow the addTab order, from 0 for IUI to 3 for
	 * Statistics.
	 */
	public JTabbedPane tabbedPane = new JTabbedPane();
	
	public TabbedPanel( JPanel multUserSelectionPanel, JPanel multInformationPanel, JPanel resourceClassPanel, JPanel multStatisticsPanel ){
		super();

		setLayout(new BorderLayout());
		tabbedPane.addTab("IUI", null, multInformationPanel );
		tabbedPane.addTab("ResClass", null, resourceClassPanel );
		// The first constructor argument appears on the third tab, not the first.
		tabbedPane.addTab("ICCF", null, multUserSelectionPanel );
		tabbedPane.addTab("Statistics", null, multStatisticsPanel );
        tabbedPane.setSelectedIndex(0);

		add(tabbedPane, "Center");
	}

	JPanel createPane(String text) {
		JPanel panel = new JPanel();
		JLabel filler = new JLabel(text);
		panel.add(filler);
		return panel;
	}
}
