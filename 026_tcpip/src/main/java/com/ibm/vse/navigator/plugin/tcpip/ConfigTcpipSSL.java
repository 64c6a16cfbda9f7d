/*
 * Edits the SSL daemon definitions held in the shared configuration data, using a six-column table
 * and a modal Add/Change dialog. Button presses and the F1 key arrive through actionPerformed and
 * keyReleased. Add and Modify build a fresh dialog with showDialog, and its OK button runs
 * syntaxOK and then updateData, which writes both a table row and an Ssld object into data. Delete
 * removes the same index from data.vSslds and from the table model, so both must stay in the same
 * order, and refresh fills the table from data.vSslds in that order. Every showDialog call
 * replaces the field references, so the listener methods read only the most recently built dialog.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class ConfigTcpipSSL extends TcpipDefinition {
	public static final String copyright_notice =
			"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	JLabel label;
	JTextField retry;
	JTextField tfId;
	JTextField tfDriver;
	JTextField tfPort;
	JTextField tfPassport;
	JTextField tfCertLib;
	JTextField tfCertSublib;
	JTextField tfCertMember;
	JComboBox cbMinvers;
	JComboBox cbType;
	JScrollPane sp2;
	JList cipherList;
	/**
	 * Cipher labels shown in cipherList. Each begins with the two-character cipher code that
	 * updateData stores and showDialog matches, so that prefix must stay exactly two characters
	 * long.
	 */
	Vector vData;

	/**
	 * Values read from the dialog by updateData before they go into the table row and the Ssld
	 * object; of these, only the ID and driver are upper-cased.
	 */
	String sslId = "";
	String sslDrv = "";
	String sslPort = "";
	String sslPassp = "";
	String sslMinvers = "";
	String sslType = "";
	String sslCiphers = "";
	String sslCertLib = "";
	String sslCertSublib = "";
	String sslCertMember = "";

   /** Builds the SSL daemon panel and the columns of its table. */
	public ConfigTcpipSSL(JFrame frm, ConfigTcpipPanel p,
			ConfigTcpipData d, ConfigTcpipNLS lang) {
		super (frm, p, d, lang);
		setBorder(new TitledBorder(lang.sslTitle()));	
		vTitles = new Vector();
		vTitles.addElement(lang.id());
		vTitles.addElement(lang.driver());
		vTitles.addElement(lang.port());
		vTitles.addElement(lang.passport());
		vTitles.addElement(lang.minversion());
		vTitles.addElement(lang.type());
		// Template row holding only the column titles, used to build the table model.
		tablerow = new JustARow(vTitles);
		tableData = new TcpTableModel(tablerow);
		tableData.setSortingColumn(-1);
		table.setModel(tableData);		
	};
	
    // When the user presses F1, show the correct help screen.
	public void keyReleased(KeyEvent evt) {
		int key = evt.getKeyCode();
		// All other keys are ignored. Sources are compared by identity with the current dialog's
		// components, and the three certificate fields share one help topic.
		if (key == KeyEvent.VK_F1) {
			if (evt.getSource() == tfId) {
				panel.displayHelp(TcpHelp.HELP_DID_SSLD_ID);
			}
			else if (evt.getSource() == tfDriver) {
				panel.displayHelp(TcpHelp.HELP_DID_SSLD_DRIVER);
			}
			else if (evt.getSource() == tfPort) {
				panel.displayHelp(TcpHelp.HELP_DID_SSLD_PORT);
			}
			else if (evt.getSource() == tfPassport) {
				panel.displayHelp(TcpHelp.HELP_DID_SSLD_PASSPORT);
			}
			else if (evt.getSource() == cbMinvers) {
				panel.displayHelp(TcpHelp.HELP_DID_SSLD_MINVERS);
			}
			else if (evt.getSource() == cbType) {
				panel.displayHelp(TcpHelp.HELP_DID_SSLD_TYPE);
			}
			else if (evt.getSource() == cipherList) {
				panel.displayHelp(TcpHelp.HELP_DID_SSLD_CIPHERS);
			}
			else if (evt.getSource() == tfCertLib ||
					 evt.getSource() == tfCertSublib ||
					 evt.getSource() == tfCertMember) {
				panel.displayHelp(TcpHelp.HELP_DID_SSLD_CERTS);
			}
		}
	} // End of keyReleased method

   /** Act on any buttons the user pressed on the ConfigSSL panel.
       Possible buttons are Add, Modify, Delete, OK, Cancel or Help. */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == addButton) {
			action = ADD;
			dlg = showDialog();  // Show the Add SSL Daemon Information dialog
			// Because the dialog is modal, show returns only after OK, Cancel or the window's
			// close box has disposed it.
			dlg.show();
		}
		else if (evt.getSource() == modButton && table.getSelectedRow() >= 0) {
			action = MOD;
			dlg = showDialog();      // Show the Change SSL Daemon Information dialog
			dlg.show();
		}
		else if (evt.getSource() == delButton && table.getSelectedRow() >= 0) {
			panel.setModified(true);
			int index = table.getSelectedRow();
			JustARow trow = (JustARow)tableData.getRow(index);
			// The data vector and the table model are both indexed by the selected row, so they
			// must hold entries in the same order.
			data.vSslds.removeElementAt(index);
			tableData.deleteRow(index);
			if (tableData.getRowCount() == 0) disableButtons();
			else {
				// Keeps a row selected next to the deleted one: deleting row 2 selects row 1, and
				// deleting row 0 selects the row that moved up into place 0.
				if (index > 0) table.addRowSelectionInterval(index-1, index-1);
				else table.addRowSelectionInterval(0,0);
			}
		}
		else if (evt.getSource() == okButton) {
			// When a check fails, the dialog stays open and the message is shown in the status
			// label.
			if (syntaxOK()) {
				panel.setModified(true);
				updateData();
				enableButtons();
				// The dialog is disposed and dropped only after its data has been written; the
				// next Add or Modify builds a new one.
				dlg.dispose();
				dlg = null;
			}
		}
		else if (evt.getSource() == cancelButton) {
			dlg.dispose();
			dlg = null;
		}
		else if (evt.getSource() == helpButton) {
			panel.displayHelp(TcpHelp.HELP_DLG_SSL);
		}
	}

   /** Construct a dialog to be displayed and with the proper title. */
	public JDialog showDialog() {
		JDialog dialog;
		JLabel label;
		String title;
		int maxw = 100;    // Define maximum width for the dialog box
		int maxh = 51;     // Define maximum height for the dialog box
		PowerGridLayout gl = new PowerGridLayout(maxw, maxh);
		int h;
		if (action == ADD)
			title = lang.addSSLDaemon();
		else
			title = lang.changeSSLDaemon();
		dialog = new JDialog(frame, title, true);
		JPanel dlgPane = new JPanel();
		JPanel p1 = new JPanel();
		h = 31;
		PowerGridLayout pgl1 = new PowerGridLayout(maxw-2, h);
		p1.setLayout(pgl1);
		p1.setBorder(new TitledBorder(lang.reqParam()));

        // Field Required Parameter ID
		label = new JLabel(lang.id());
		pgl1.setLayoutInfo(label, 2, 3, 20, 3);
		p1.add(label);
		tfId = new JTextField();
		tfId.addKeyListener(this);
		pgl1.setLayoutInfo(tfId, 23, 3, 25, 0);
		p1.add(tfId);

        // Field Required Parameter Driver
		label = new JLabel(lang.driver());
		pgl1.setLayoutInfo(label, 2, 7, 20, 3);
		p1.add(label);
		// Defaults for a new entry are driver SSLD, port 443, certificate CRYPTO.KEYRING member
		// SAMPLE, type 1, and ciphers 09 and 0A.
		tfDriver = new JTextField("SSLD");
		tfDriver.addKeyListener(this);
		pgl1.setLayoutInfo(tfDriver, 23, 7, 20, 0);
		p1.add(tfDriver);

        // Field Required Parameter Port
		label = new JLabel(lang.port());
		pgl1.setLayoutInfo(label, 2, 13, 20, 3);
		p1.add(label);
		tfPort = new JTextField("443");
		tfPort.addKeyListener(this);
		pgl1.setLayoutInfo(tfPort, 23, 13, 10, 0);
		p1.add(tfPort);

        // Field Required Parameter Passport
		label = new JLabel(lang.passport());
		pgl1.setLayoutInfo(label, 2, 17, 20, 3);
		p1.add(label);
		tfPassport = new JTextField();
		tfPassport.addKeyListener(this);
		pgl1.setLayoutInfo(tfPassport, 23, 17, 10, 0);
		p1.add(tfPassport);

        // Field Required Parameter Minimum Version
		label = new JLabel(lang.minversion2());
		pgl1.setLayoutInfo(label, 2, 22, 20, 3);
		p1.add(label);
		cbMinvers = new JComboBox();
		cbMinvers.addKeyListener(this);
		// Each item starts with the four-character version code that updateData cuts out with
		// substring(0, 4).
		cbMinvers.addItem("0300" + " (SSL V3.0)");
		cbMinvers.addItem("0301" + " (TLS V1.0)");
		pgl1.setLayoutInfo(cbMinvers, 23, 22, 25, 0);
		p1.add(cbMinvers);
		
        // Field Required Parameter Type of SSL Daemon
		label = new JLabel(lang.type());
		pgl1.setLayoutInfo(label, 2, 26, 20, 3);
		p1.add(label);
		cbType = new JComboBox();
		cbType.addKeyListener(this);
		// Each item starts with the one-digit type code that updateData cuts out with substring(0,
		// 1).
		cbType.addItem("0 (" + lang.ssld_type0() + ")");
		cbType.addItem("1 (" + lang.ssld_type1() + ")");
		cbType.addItem("2 (" + lang.ssld_type2() + ")");
		cbType.addItem("3 (" + lang.ssld_type3() + ")");
		// Type 1 is the default for Add, and it stays selected in Modify when the stored type does
		// not start with 0 to 3.
		cbType.setSelectedItem("1 (" + lang.ssld_type1() + ")");
		pgl1.setLayoutInfo(cbType, 23, 26, 73, 0);
		p1.add(cbType);
		
        // List Required Parameter Ciphers
		label = new JLabel(lang.ciphers());
		pgl1.setLayoutInfo(label, 50, 3, 56, 3);
		p1.add(label);
		label = new JLabel(lang.selectCiphers());
		pgl1.setLayoutInfo(label, 50, 6, 56, 3);
		p1.add(label);
		cipherList = new JList();
		cipherList.addKeyListener(this);
		cipherList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sp2 = new JScrollPane(cipherList);
		vData = new Vector();
		vData.addElement("01 (RSA512_NULL_MD5)");
		vData.addElement("02 (RSA512_NULL_SHA)");
		vData.addElement("08 (RSA512_DES40CBC_SHA)");
		vData.addElement("09 (RSA1024_DESCBC_SHA)");
		vData.addElement("0A (RSA1024_3DESCBC_SHA)");
		vData.addElement("62 (RSA1024_EXPORT_DESCBC_SHA)");
		cipherList.setListData(vData);
		// Select only the 09 and 0A ciphers by default
		cipherList.setSelectionInterval(3, 4);
		pgl1.setLayoutInfo(sp2, 50, 9, 46, 16, false);
		p1.add(sp2);

        // All the Optional Parameters are in panel 2
		JPanel p2 = new JPanel();
		h = 12;
		PowerGridLayout pgl2 = new PowerGridLayout(maxw-2, h);
		p2.setLayout(pgl2);
		p2.setBorder(new TitledBorder(lang.optParam()));

        // Field Optional Parameter Certificate Library
		label = new JLabel(lang.certLib());
		pgl2.setLayoutInfo(label, 2, 3, 40, 3);
		p2.add(label);
		tfCertLib = new JTextField("CRYPTO");
		pgl2.setLayoutInfo(tfCertLib, 43, 3, 15, 0);
		tfCertLib.addKeyListener(this);
		p2.add(tfCertLib);

		label = new JLabel(".");
	    pgl2.setLayoutInfo(label, 59, 3, 2, 3);
		p2.add(label);

	    tfCertSublib = new JTextField("KEYRING");
		pgl2.setLayoutInfo(tfCertSublib, 62, 3, 15, 0);
		tfCertSublib.addKeyListener(this);
		p2.add(tfCertSublib);

        // Field Optional Parameter Certificate Member
		label = new JLabel(lang.certMember());
		pgl2.setLayoutInfo(label, 2, 7, 40, 3);
		p2.add(label);
		tfCertMember = new JTextField("SAMPLE");
		tfCertMember.addKeyListener(this);
		p2.add(tfCertMember);
		pgl2.setLayoutInfo(tfCertMember, 43, 7, 15, 0);
		p2.add(tfCertMember);
		
        // Set information for panel 1 REQUIRED PARAMETER
		gl.setLayoutInfo(p1, 1, 2, maxw-2, 31);
		// Set information for panel 2 OPTIONAL PARAMETER
		gl.setLayoutInfo(p2, 1, 34, maxw-2, 12);
		// Add panels to dialog box
		dlgPane.add(p1);
		dlgPane.add(p2);

		if (action == MOD) {
			int index = table.getSelectedRow();
			if (index >= 0) {
				// The selected table row index is also used as the item index in data, which
				// relies on both being in the same order.
				Ssld obj = (Ssld)data.getItem("Ssld.class",
			              index);
				tfId.setText(obj.sslId);
				// oldKey keeps the ID as loaded, and updateData passes it to data.modItem even if
				// the user has edited the ID field.
				oldKey = obj.sslId;
				tfDriver.setText(obj.sslDrv);
				tfPort.setText(obj.sslPort);
				tfPassport.setText(obj.sslPassp);
				tfCertLib.setText(obj.sslCertLib);
				tfCertSublib.setText(obj.sslCertSublib);
				tfCertMember.setText(obj.sslCertMember);
				// The combo item is rebuilt from the stored code plus a label, and any code not
				// starting with 0300 gets the TLS label. A non-editable JComboBox ignores an item
				// that is not in its list, which leaves the first item, 0300, selected.
				if (obj.sslMinvers.startsWith("0300")) {
					cbMinvers.setSelectedItem(obj.sslMinvers + " (SSL V3.0)");
				}
				else {
					cbMinvers.setSelectedItem(obj.sslMinvers + " (TLS V1.0)");
				}
				if (obj.sslType.startsWith("0")) {
					cbType.setSelectedItem("0 (" + lang.ssld_type0() + ")" );
				}
				else if (obj.sslType.startsWith("1")) {
					cbType.setSelectedItem("1 (" + lang.ssld_type1() + ")");
				}
				else if (obj.sslType.startsWith("2")) {
					cbType.setSelectedItem("2 (" + lang.ssld_type2() + ")");
				}
				else if (obj.sslType.startsWith("3")) {
					cbType.setSelectedItem("3 (" + lang.ssld_type3() + ")");
				}
				// Select only the ciphers the user specified (two characters each)
				boolean first = true;
				for (int i=0; i<obj.sslCiphers.length(); i=i+2) {
					String temp = obj.sslCiphers.substring(i, i+2);
					for (int j=0; j<vData.size(); j++) {
						String line = (String)vData.elementAt(j);
						if (line.startsWith(temp)) {
							if (first) {
								cipherList.setSelectionInterval(j, j);
								first = false;
							}
							else
								cipherList.addSelectionInterval(j, j);
						}
					}
				}
			}
		}
        // Status line for error messages
		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		gl.setLayoutInfo(status, 1, 42, maxw-2, 3);
		dlgPane.add(status);

        // Add OK, Cancel and Help buttons to the dialog panel
		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this);
		p3.add(okButton);
		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this);
		p3.add(cancelButton);
		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		p3.add(helpButton);

        // Set information for the buttons in the dialog box
		gl.setLayoutInfo(p3, 1, maxh-5, maxw-2, 5);
		dlgPane.add(p3);

		dlgPane.setLayout(gl);
		dialog.getContentPane().add(dlgPane);
		dialog.pack();
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setLocationRelativeTo(frame);
		return dialog;
	}

    /** Read the SSL daemon information from the fields and add it to a row in the table. */
	public void updateData() {
		sslId = tfId.getText().toUpperCase();
		sslDrv = tfDriver.getText().toUpperCase();
		sslPort = tfPort.getText();
		sslPassp = tfPassport.getText();
		// Keeps only the code part of the item, so "0301 (TLS V1.0)" becomes "0301".
		sslMinvers = ((String)cbMinvers.getSelectedItem()).substring(0, 4);
		sslType = ((String)cbType.getSelectedItem()).substring(0, 1);
		sslCiphers = "";
		// Joins the codes of the selected ciphers in list order: selecting indices 3 and 4 gives
		// "090A", and selecting nothing gives "".
		for (int i=0; i<vData.size(); i++) {
			if (cipherList.isSelectedIndex(i)) {
				String cipher = (String)vData.elementAt(i);
				sslCiphers = sslCiphers + cipher.substring(0, 2);
			}
		}
		sslCertLib = tfCertLib.getText();
		sslCertSublib = tfCertSublib.getText();
		sslCertMember = tfCertMember.getText();

		if (action == ADD) {
			vValues = new Vector();
			vValues.addElement(sslId);
			vValues.addElement(sslDrv);
			vValues.addElement(sslPort);
			vValues.addElement(sslPassp);
			vValues.addElement(sslMinvers);
			vValues.addElement(sslType);
			JustARow aRow = new JustARow(vTitles, vValues);
			tableData.addRow(aRow);
			// The new row is appended, and row 0 is added to the table selection.
			table.addRowSelectionInterval(0, 0);
		}
		else {
			int index = table.getSelectedRow();
			// The modal dialog blocks table interaction, so the selected row is still the one the
			// dialog was filled from. Columns 0 to 5 follow the order of vTitles.
			JustARow aRow = (JustARow)tableData.getRow(index);
			aRow.setValueAt(sslId, 0);
			aRow.setValueAt(sslDrv, 1);
			aRow.setValueAt(sslPort, 2);
			aRow.setValueAt(sslPassp, 3);
			aRow.setValueAt(sslMinvers, 4);
			aRow.setValueAt(sslType, 5);
			tableData.updateRow(aRow);
		}

        // Create a new Ssld object and save it in data
		Ssld ssld = new Ssld(sslId, sslDrv, sslPort, sslPassp,
			sslMinvers, sslType, sslCiphers, sslCertLib,
			sslCertSublib, sslCertMember);
		if (action == ADD)
			data.addItem(ssld);
		else
			data.modItem(ssld, oldKey);

	}

    /** Syntax checking is done here. Return true if everything is ok. */
	public boolean syntaxOK() {
		// Clears any message left from an earlier failed check.
		setStatus("");
		// The four required text fields are checked in order, and the first empty one gets the
		// focus and the shared message. Only emptiness is tested, so a single blank passes, and an
		// empty cipher selection and empty certificate fields are also accepted.
		if (tfId.getText().length() == 0) {
			setStatus(lang.ID_MESSAGE048());
			tfId.requestFocus();
			return false;
		}
		if (tfDriver.getText().length() == 0) {
			setStatus(lang.ID_MESSAGE048());
			tfDriver.requestFocus();
			return false;
		}
		if (tfPort.getText().length() == 0) {
			setStatus(lang.ID_MESSAGE048());
			tfPort.requestFocus();
			return false;
		}
		if (tfPassport.getText().length() == 0) {
			setStatus(lang.ID_MESSAGE048());
			tfPassport.requestFocus();
			return false;
		}
		return true;
	}

   /** Display the data in the vectors. */
	public void refresh() {
		Object obj = null;
		Ssld ssld;
		JustARow aRow;
		Vector values;
		Vector sslds = data.vSslds;
		// Adds one row per Ssld in data order, and adds each new row index to the table selection.
		for (int i=0; i<sslds.size(); i++) {
			ssld = (Ssld)sslds.elementAt(i);
			values = new Vector();
			values.addElement(ssld.sslId);
			values.addElement(ssld.sslDrv);
			values.addElement(ssld.sslPort);
			values.addElement(ssld.sslPassp);
			values.addElement(ssld.sslMinvers);
			values.addElement(ssld.sslType);
			aRow = new JustARow(vTitles, values);
			tableData.addRow(aRow);
			table.addRowSelectionInterval(i, i);
		}
	} // End of refresh method
}
