/*
 * Builds a titled SQL Options group and hands its values back as strings. The isolation level
 * comes straight from its list, and the block choice becomes the keyword BLOCK or NOBLOCK. The
 * user ID, password and DB2 server text are returned uppercased. No listeners are attached, so
 * values are read only when a getter is called.
 */
package com.ibm.vse.navigator.mainframe.nodes.submittedjobs;

import com.ibm.vse.utilities.PowerGridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/****************************************************************
 * Module Name: SubmitJobOptionsPanel.java
 *
 * Description: JPanel for submitting additional options for the
 *					 C$Q-Classes
 ******************************************************************/
public class SubmitJobOptionsPanel extends JPanel {

	public static final String copyright_notice =
		   "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    " +
		   "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
		   "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected JPanel sqlPanel;
	/**
	 * pgl1 lays out the whole panel and is created with the field; pgl2 is created in the
	 * constructor for the inner group.
	 */
	protected PowerGridLayout pgl1 = new PowerGridLayout(80,50), pgl2;
	protected JLabel label;
	protected JTextField tfSQLUserId, tfSQLPassword, tfDB2Server;
	protected JComboBox cbSQLIsolation, cbSQLBlock;

	public SubmitJobOptionsPanel() {
		super();

		setLayout(pgl1);

		//SQL
		sqlPanel = new JPanel();
		sqlPanel.setBorder(new TitledBorder("SQL Options"));
		pgl2 = new PowerGridLayout(80,24);
		sqlPanel.setLayout(pgl2);

		label = new JLabel("SQL Isolation");
		label.setVerticalAlignment(JLabel.TOP);
		pgl2.setLayoutInfo(label, 2, 3, 20, 4);
		sqlPanel.add(label);

		// The first item added, RR, becomes the default selection, as Block does below.
		cbSQLIsolation = new JComboBox();
		cbSQLIsolation.addItem("RR");
		cbSQLIsolation.addItem("CS");
		cbSQLIsolation.addItem("USER");
		pgl2.setLayoutInfo(cbSQLIsolation, 22, 3, 20, 0);
		sqlPanel.add(cbSQLIsolation);

		label = new JLabel("SQL Block");
		label.setVerticalAlignment(JLabel.TOP);
		pgl2.setLayoutInfo(label, 2, 7, 20, 4);
		sqlPanel.add(label);

		cbSQLBlock = new JComboBox();
		cbSQLBlock.addItem("Block");
		cbSQLBlock.addItem("No Block");
		pgl2.setLayoutInfo(cbSQLBlock, 22, 7, 20, 0);
		sqlPanel.add(cbSQLBlock);

		label = new JLabel("SQL UserID");
		label.setVerticalAlignment(JLabel.TOP);
		pgl2.setLayoutInfo(label, 2, 11, 20, 4);
		sqlPanel.add(label);

		tfSQLUserId = new JTextField("",10);
		pgl2.setLayoutInfo(tfSQLUserId, 22, 11, 20, 0);
		sqlPanel.add(tfSQLUserId);

		label = new JLabel("SQL Password");
		label.setVerticalAlignment(JLabel.TOP);
		pgl2.setLayoutInfo(label, 2, 15, 20, 4);
		sqlPanel.add(label);

		// A JPasswordField masks the typed characters on screen; it is held in a JTextField field
		// and read with getText.
		tfSQLPassword = new JPasswordField("",10);
		pgl2.setLayoutInfo(tfSQLPassword, 22, 15, 20, 0);
		sqlPanel.add(tfSQLPassword);

		label = new JLabel("DB2 Server");
		label.setVerticalAlignment(JLabel.TOP);
		pgl2.setLayoutInfo(label, 2, 19, 20, 4);
		sqlPanel.add(label);

		tfDB2Server = new JTextField("",10);
		pgl2.setLayoutInfo(tfDB2Server, 22, 19, 20, 0);
		sqlPanel.add(tfDB2Server);

		pgl1.setLayoutInfo(sqlPanel, 1, 1, 78, 23);
		add(sqlPanel);
	}

	public String getSQLIsolation() {
		return (String)cbSQLIsolation.getSelectedItem();
	}

	public String getSQLBlock() {
		// Maps the shown label to its keyword; the empty string is only a fallback, since the list
		// holds just these two items.
		String str = (String)cbSQLBlock.getSelectedItem();
		if (str.equals("Block")) {
			return "BLOCK";
		} else if (str.equals("No Block")) {
			return "NOBLOCK";
		} else {
			return "";
		}
	}

	public String getSQLUserid() {
		// Typed text is uppercased, so sa becomes SA; an empty field gives an empty string.
		return tfSQLUserId.getText().toUpperCase();
	}

	public String getSQLPassword() {
		return tfSQLPassword.getText().toUpperCase();
	}

	public String getDB2Server() {
		return tfDB2Server.getText().toUpperCase();
	}

}
