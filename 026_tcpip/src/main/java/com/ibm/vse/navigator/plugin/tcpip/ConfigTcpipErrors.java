package com.ibm.vse.navigator.plugin.tcpip;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Panel listing the warning and error messages of the TCPIP configuration.
 */
public class ConfigTcpipErrors    extends JPanel {
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor " +
        "(C) Copyright Example Vendor Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    JList list;
    JScrollPane sp;
    /**
     * This holds the list contents. The JList is given the vector again after every change.
     */
    Vector vMsgs;

    /**
     * Constructs the list of warnings/errors
     */
    public ConfigTcpipErrors(ConfigTcpipNLS nls) {
	super();
	setBorder(new TitledBorder(nls.errorList()));
	setLayout(new BorderLayout());

	list = new JList();
	sp = new JScrollPane(list);
	add(sp, BorderLayout.CENTER);

	vMsgs = new Vector();
    }

/** 
 * Adds a message to the vector.
 */
    public void addMessage(String s) {
	vMsgs.addElement(s);
	// JList reads the vector but is not told about changes to it. Setting the data again after
	// each add makes the new message appear.
	list.setListData(vMsgs);
    }

/** 
 * Resets the fields.
 */
    public void reset() {
	// The vector and the displayed list are emptied together.
	vMsgs.removeAllElements();
	list.setListData(vMsgs);
    }
}
