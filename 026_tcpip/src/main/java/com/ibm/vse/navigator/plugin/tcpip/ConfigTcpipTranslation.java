/*
 * Manages the translation definitions in the TCP/IP configuration panel: a four-column table
 * (type, member, name, default) mirrors data.vTranslations row for row, and a modal dialog adds or
 * changes one entry. actionPerformed opens the dialog that showDialog builds; on OK it runs
 * syntaxOK and, only if that passes, updateData, which writes the table row and then the
 * Translation item into data. Delete, modify and validation all use table.getSelectedRow()
 * directly as the index into data.vTranslations, so the table order must stay the same as the
 * vector order. oldKey1 and oldKey2 keep the type and member loaded into a modify dialog so
 * data.modItem can find the entry even after the user changes them.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Used by the TCPIP configuration plugin. <br>
 * 
 */
 
public class ConfigTcpipTranslation extends TcpipDefinition {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor. All Rights Reserved.";
	
	/**
	 * Values read from the dialog by updateData and passed to the new Translation; trnAscii and
	 * trnEbcdic stay empty unless the type is DOUBLE.
	 */
	String trnType = "";
	String trnEntry = "";
	String trnMember = "";
	String trnName = "";
	String trnEbcdic = "";
	String trnAscii = "";
	String oldKey1 = ""; // Used if user change TYPE in Modify dialog.
	String oldKey2 = ""; // Used if user change MEMBER in Modify dialog.
	boolean bDefault = false;
	
	/**
	 * Dialog widgets, created again on every showDialog call; they are null until the first dialog
	 * is built.
	 */
	JComboBox cbType;
	JComboBox cbEntry;
	JComboBox cbMember;
	JTextField tfName;
	JComboBox cbAscii;
	JComboBox cbEbcdic;
	JCheckBox chkDefault;

	public ConfigTcpipTranslation(JFrame mainFrame, ConfigTcpipPanel panel,
			ConfigTcpipData data, ConfigTcpipNLS lang) {
		super(mainFrame, panel, data, lang);

		setBorder(new TitledBorder(lang.defTranslation()));

		// Must create the Table Header etc.
		vTitles = new Vector(); // Vector used for creating table model.
		// The order of these titles sets the column indexes 0 to 3 that updateData uses with
		// setValueAt.
		vTitles.addElement(lang.type());
		vTitles.addElement(lang.member());
		vTitles.addElement(lang.name());
		vTitles.addElement(lang.defaultname());
		tablerow = new JustARow(vTitles); // For creating data in table model.
		tableData = new TcpTableModel(tablerow);
		tableData.setSortingColumn(-1);
		table.setModel(tableData);
	}

	/**
	 * F1 on a dialog field opens the help topic for that field; key events from any other source,
	 * or other keys, are ignored.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_F1) {
			if (e.getSource() == cbType)
				panel.displayHelp(TcpHelp.HELP_DID_TRANSTYPE);
			else if (e.getSource() == cbEntry)
				panel.displayHelp(TcpHelp.HELP_DID_ENTRY);
			else if (e.getSource() == cbMember)
				panel.displayHelp(TcpHelp.HELP_DID_TRMEMBER);
			else if (e.getSource() == tfName)
				panel.displayHelp(TcpHelp.HELP_DID_TRNAME);
			else if (e.getSource() == cbAscii)
				panel.displayHelp(TcpHelp.HELP_DID_ASCII);
			else if (e.getSource() == cbEbcdic)
				panel.displayHelp(TcpHelp.HELP_DID_EBCDIC);
			else if (e.getSource() == chkDefault)
				panel.displayHelp(TcpHelp.HELP_DID_DEFAULT);
		}
	}

	/**
	 * One listener serves the panel buttons, the dialog buttons and cbType; Modify and Delete do
	 * nothing unless a table row is selected.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton) {
			action = ADD;
			dlg = showDialog();
			dlg.show();
		} else if (e.getSource() == modButton && table.getSelectedRow() >= 0) {
			action = MOD;
			dlg = showDialog();
			dlg.show();
		} else if (e.getSource() == delButton && table.getSelectedRow() >= 0) {
			panel.setModified(true);

			// The same index removes the entry from the vector and from the table, which keeps the
			// two aligned; afterwards the previous row is selected, for example deleting row 3
			// selects row 2, and deleting row 0 selects the new row 0.
			int selectedRow = table.getSelectedRow();

			// Get the selected table row.
			JustARow tableRow = (JustARow) tableData.getRow(selectedRow);
			// Remove data from Vector.
			data.vTranslations.removeElementAt(selectedRow);

			// Delete the selected row in table.
			tableData.deleteRow(selectedRow);

			// Must update status of buttons.
			if (tableData.getRowCount() == 0) {
				disableButtons();
			} else {
				// Must set selection of first or previous row.
				if (selectedRow > 0)
					table.addRowSelectionInterval(selectedRow - 1,
							selectedRow - 1);
				else
					table.addRowSelectionInterval(0, 0);
			}

		} else if (e.getSource() == okButton) {
			// On failure syntaxOK has already set the status message and focus, and the dialog
			// stays open for correction.
			if (syntaxOK()) {
				panel.setModified(true);
				// updateData runs before dispose because it reads the current values from the
				// dialog widgets.
				updateData();
				enableButtons();
				dlg.dispose();
				dlg = null;
			}
		} else if (e.getSource() == cancelButton) {
			// Cancel discards the dialog without touching the table or data.
			dlg.dispose();
			dlg = null;
		} else if (e.getSource() == helpButton) {
			panel.displayHelp(TcpHelp.HELP_DLG_TRANSLATION);
		} else if (e.getSource() == cbType) {
			// cbType fires this event while showDialog is still building it (adding the first item
			// selects it), when these combo boxes may not exist yet, hence the null checks.
			if (cbAscii != null && cbEbcdic != null) {
				if (cbType.getSelectedItem().equals("SINGLE")) {
					cbAscii.setEnabled(false);
					cbEbcdic.setEnabled(false);
					// SINGLE uses an entry from cbEntry and no code pages; DOUBLE uses the ASCII
					// and EBCDIC code pages and disables the entry list.
					cbEntry.setEnabled(true);
				} else // DOUBLE
				{
					cbAscii.setEnabled(true);
					cbEbcdic.setEnabled(true);
					cbEntry.setEnabled(false);
				}
			}
			if (cbEntry != null) {
				// The entry list is rebuilt on every type change, so any selected entry is lost;
				// showDialog therefore selects the type before the entry when loading a modify
				// dialog.
				cbEntry.removeAllItems();
				if (cbType.getSelectedItem().equals("SINGLE")) {
					cbEntry.addItem("US_ENG_02E");
					cbEntry.addItem("US_ENG_03E");
					cbEntry.addItem("UK_ENG_02E");
					cbEntry.addItem("UK_ENG_03E");
					cbEntry.addItem("GERMAN_02E");
					cbEntry.addItem("GERMAN_03E");
					cbEntry.addItem("FRANCE_02E");
					cbEntry.addItem("FRANCE_03E");
					cbEntry.addItem("ITALY_02E");
					cbEntry.addItem("ITALY_03E");
					cbEntry.addItem("SPAIN_02E");
					cbEntry.addItem("SPAIN_03E");
					cbEntry.addItem("DN_02E");
					cbEntry.addItem("DN_03E");
					cbEntry.addItem("FS_02E");
					cbEntry.addItem("FS_03E");
					cbEntry.addItem("INTER_02E");
					cbEntry.addItem("INTER_03E");
				} else // DOUBLE BYTE
				{
					cbEntry.addItem("KOREA_01");
					cbEntry.addItem("KOREA_02");
					cbEntry.addItem("KOREA_03");
					cbEntry.addItem("KOREA_04");
					cbEntry.addItem("CHINA_01");
					cbEntry.addItem("CHINA_02");
					cbEntry.addItem("CHINA_03");
					cbEntry.addItem("CHINA_04");
					cbEntry.addItem("CHINA_05");
					cbEntry.addItem("JAPAN_01");
					cbEntry.addItem("JAPAN_02");
					cbEntry.addItem("JAPAN_03");
					cbEntry.addItem("JAPAN_04");
					cbEntry.addItem("JAPAN_05");
					cbEntry.addItem("JAPAN_06");
					cbEntry.addItem("JAPAN_07");
					cbEntry.addItem("JAPAN_08");
					cbEntry.addItem("JAPAN_09");
				}
			}

		}
	}
	
	/**
	 * Builds a new modal dialog on each call and reassigns the widget fields, so only the latest
	 * dialog's widgets are read later. Positions and sizes are in grid units of a 118 by 36 grid:
	 * required fields at rows 1 to 10, optional fields at 12 to 21, the default check box at 23,
	 * the status line at 27 and the buttons at height - 5 = 31.
	 */
	public JDialog showDialog() {
		JDialog dlg = null;

		int width = 118;
		int height = 36;

		// Create a PowerGridLayout.
		PowerGridLayout powerGrid = new PowerGridLayout(width, height);
		
		String title;

		if (action == ADD)
			title = lang.addTranslation();
		else
			title = lang.changeTranslation();
		dlg = new JDialog(frame, title, true);

		JPanel panel = new JPanel();

		JPanel topPanel = new JPanel();
		PowerGridLayout powerTop = new PowerGridLayout(width - 2, 12);
		topPanel.setLayout(powerTop);
		topPanel.setBorder(new TitledBorder(lang.reqParam()));

		JLabel lType = new JLabel(lang.type());
		powerTop.setLayoutInfo(lType, 2, 3, 24, 3);
		topPanel.add(lType);

		cbType = new JComboBox();
		cbType.addKeyListener(this);
		cbType.addActionListener(this);
		cbType.addItem("SINGLE");
		cbType.addItem("DOUBLE");
		powerTop.setLayoutInfo(cbType, 27, 3, 40, 0, false);
		topPanel.add(cbType);

		JLabel lMember = new JLabel(lang.member());
		powerTop.setLayoutInfo(lMember, 2, 7, 24, 3);
		topPanel.add(lMember);

		cbMember = new JComboBox();
		cbMember.addItem("IPXLATE");
		// Editable, so a member other than the one offered can be typed in.
		cbMember.setEditable(true);
		cbMember.addKeyListener(this);
		powerTop.setLayoutInfo(cbMember, 27, 7, 40, 0, false);
		topPanel.add(cbMember);

		JLabel lMemberExt = new JLabel(".L");
		powerTop.setLayoutInfo(lMemberExt, 68, 7, 10, 3);
		topPanel.add(lMemberExt);

		powerGrid.setLayoutInfo(topPanel, 1, 1, width - 2, 10);
		panel.add(topPanel);

		// Optional parameters etc.
		JPanel optPanel = new JPanel();
		PowerGridLayout powerOpt = new PowerGridLayout(width - 2, 12);
		optPanel.setLayout(powerOpt);

		optPanel.setBorder(new TitledBorder(lang.optParam()));

		JLabel lEntry = new JLabel(lang.entry());
		powerOpt.setLayoutInfo(lEntry, 2, 3, 24, 3);
		optPanel.add(lEntry);

		cbEntry = new JComboBox(); // info loaded dynamically.
		cbEntry.addKeyListener(this);
		powerOpt.setLayoutInfo(cbEntry, 27, 3, 40, 0, false);
		optPanel.add(cbEntry);

		JLabel lName = new JLabel(lang.name());
		powerOpt.setLayoutInfo(lName, 2, 7, 24, 3);
		optPanel.add(lName);

		tfName = new JTextField();
		tfName.addKeyListener(this);
		powerOpt.setLayoutInfo(tfName, 27, 7, 40, 0);
		optPanel.add(tfName);

		JLabel lEbcdic = new JLabel("EBCDIC");
		powerOpt.setLayoutInfo(lEbcdic, 70, 3, 20, 3);
		optPanel.add(lEbcdic);

		cbEbcdic = new JComboBox();
		cbEbcdic.addKeyListener(this);
		// Editable, so code pages other than those listed can be typed in, as with cbAscii below.
		cbEbcdic.setEditable(true);
		cbEbcdic.addItem("037"); // US, UK
		cbEbcdic.addItem("285"); // UK
		cbEbcdic.addItem("273"); // German
		cbEbcdic.addItem("297"); // France
		cbEbcdic.addItem("280"); // Italy
		cbEbcdic.addItem("284"); // Spain
		cbEbcdic.addItem("1027"); // Japan
		powerOpt.setLayoutInfo(cbEbcdic, 91, 3, 20, 0, false);
		optPanel.add(cbEbcdic);

		JLabel lAscii = new JLabel("ASCII");
		powerOpt.setLayoutInfo(lAscii, 70, 7, 20, 3);
		optPanel.add(lAscii);

		cbAscii = new JComboBox();
		cbAscii.setEditable(true);
		cbAscii.addKeyListener(this);
		cbAscii.addItem("437"); // US
		cbAscii.addItem("850"); // US
		cbAscii.addItem("1041"); // Japan
		cbAscii.addItem("1043"); // China PC
		powerOpt.setLayoutInfo(cbAscii, 91, 7, 20, 0, false);
		optPanel.add(cbAscii);

		// Must put optional into parent panel.
		powerGrid.setLayoutInfo(optPanel, 1, 12, width - 2, 10);

		// Check Box for default.
		chkDefault = new JCheckBox(lang.defEntry());
		chkDefault.addKeyListener(this);
		powerGrid.setLayoutInfo(chkDefault, 2, 23, width - 4, 0);

		panel.add(chkDefault);
		panel.add(optPanel);

		// Must make sure the proper fields are enabled.
		cbType.setSelectedItem("SINGLE");

		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		powerGrid.setLayoutInfo(status, 1, 27, width - 2, 3);
		panel.add(status);

		// Add the OK and Cancel buttons.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this); // use generic for push buttons.
		buttonPanel.add(okButton);
		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this); // use generic for push buttons.
		buttonPanel.add(cancelButton);
		
		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);

		// add it
		powerGrid.setLayoutInfo(buttonPanel, 1, height - 5, width - 2, 5);
		panel.add(buttonPanel);

		// If action is modify, then get the selected data and display on
		// screen.
		if (action == MOD) {
			// The selected table row is also used as the index of the Translation to load.
			int selectedRow = table.getSelectedRow();

			// Must display data in Dialog.
			if (selectedRow >= 0) {
				Translation tran = (Translation) data.getItem(
						"Translation.class", selectedRow);

				// Type is set first because its action event rebuilds cbEntry; setting the entry
				// before it would be lost.
				cbType.setSelectedItem(tran.trnType);
				cbEntry.setSelectedItem(tran.trnEntry);
				cbMember.setSelectedItem(tran.trnMember);
				tfName.setText(tran.trnName);
				cbAscii.setSelectedItem(tran.trnAscii);
				cbEbcdic.setSelectedItem(tran.trnEbcdic);

				// Saved so updateData can tell modItem which entry to replace if the user changes
				// type or member.
				oldKey1 = tran.trnType;
				oldKey2 = tran.trnMember;

				if (tran.bDefault)
					chkDefault.setSelected(true);
				else
					chkDefault.setSelected(false);
			}
		}

		// Add all the widgets to the dialog.
		panel.setLayout(powerGrid);
		dlg.getContentPane().add(panel);

		// Size the dialog properly.
		dlg.pack();
		// Closing the window discards the input like Cancel.
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(frame);

		return dlg;
	}
	
	/**
	 * After dialog pressed OK, will update data with values from dialog.<br>
	 * After value is entered will update the table.<br>
	 */

	public void updateData() {
		// Reads the values of the dialog that is still open; the name is uppercased, which is what
		// syntaxOK compares against.
		trnType = (String) cbType.getSelectedItem();
		trnEntry = (String) cbEntry.getSelectedItem();
		trnMember = (String) cbMember.getSelectedItem();
		trnName = (tfName.getText()).toUpperCase();
		trnAscii = "";
		trnEbcdic = "";
		// Code pages are kept only for DOUBLE, so a SINGLE entry stores empty ASCII and EBCDIC
		// values even if the fields held something.
		if (trnType.equals("DOUBLE")) {
			trnAscii = (String) cbAscii.getSelectedItem();
			trnEbcdic = (String) cbEbcdic.getSelectedItem();
		}
		bDefault = chkDefault.isSelected();

		// Must now add to table.
		if (action == ADD) {
			vValues = new Vector(); // use table header for headings.
			vValues.addElement(trnType);
			vValues.addElement(trnMember);
			vValues.addElement(trnName);
			if (bDefault)
				vValues.addElement("YES");
			else
				vValues.addElement("NO");

			JustARow justRow = new JustARow(vTitles, vValues);
			tableData.addRow(justRow);
			table.addRowSelectionInterval(0, 0);
		} else {
			// Must modify data in selected table row.
			int selectedRow = table.getSelectedRow();
			JustARow justRow = (JustARow) tableData.getRow(selectedRow);
			// Column indexes follow the title order: type, member, name, default shown as YES or
			// NO.
			justRow.setValueAt(trnType, 0);
			justRow.setValueAt(trnMember, 1);
			justRow.setValueAt(trnName, 2);
			if (bDefault)
				justRow.setValueAt("YES", 3);
			else
				justRow.setValueAt("NO", 3);
			tableData.updateRow(justRow);
		}

		// Must make sure dialog is destroyed inside calling method.
		Translation tran = new Translation(trnType, trnEntry, trnMember,
				trnName, trnEbcdic, trnAscii, bDefault);

		// The table is changed first, then the data: a new item for ADD, or a replacement located
		// by the old type and member for MOD.
		if (action == ADD) {
			data.addItem(tran);
		} else {
			data.modItem(tran, oldKey1, oldKey2);
		}
	} // updateData

	/**
	 * Runs three checks in order and stops at the first failure, moving focus to the field and
	 * showing a status message: type plus member must be unique, a name is required for DOUBLE and
	 * must be unique, and only one entry may be the default. In MOD the entry at the selected row
	 * is skipped, so it does not clash with itself; for example with an existing SINGLE/IPXLATE
	 * entry, adding SINGLE/IPXLATE fails with ID_MESSAGE038, while modifying that same entry
	 * without changing type or member passes.
	 */
	public boolean syntaxOK() {
		Translation tran;

		// Clears any message left from an earlier failed OK.
		setStatus("");

		// Check validity of parms.
		for (int i = 0; i < data.vTranslations.size(); i++) {
			tran = (Translation) data.vTranslations.elementAt(i);

			/*** Must check type and member. */
			if (action == MOD
					&& i != table.getSelectedRow()) {
				if (((String) cbType.getSelectedItem()).equals(tran.trnType)
						&& ((String) cbMember.getSelectedItem())
								.equals(tran.trnMember)) {
					cbMember.requestFocus();
					setStatus(lang.ID_MESSAGE038()); // Type & Member not
					// unique.
					return false;
				}
			} else if (action == ADD) {
				if (((String) cbType.getSelectedItem()).equals(tran.trnType)
						&& ((String) cbMember.getSelectedItem())
								.equals(tran.trnMember)) {
					cbMember.requestFocus();
					setStatus(lang.ID_MESSAGE038()); // Type & Member not
					// unique.
					return false;
				}
			}

			// else nothing to check.
		}

		// Must check name.
		if (((String) cbType.getSelectedItem()).equals("DOUBLE")
				&& tfName.getText().length() == 0) {
			tfName.requestFocus();
			setStatus(lang.ID_MESSAGE065()); // Name must be set if double-byte
			// entry type.
			return false;
		}

		if (tfName.getText().length() > 0) {
			for (int i = 0; i < data.vTranslations.size(); i++) {
				tran = (Translation) data.vTranslations.elementAt(i);
				if (action == MOD
						&& i != table.getSelectedRow()) {
					// Comparison is on the uppercased input because updateData stores names in
					// upper case.
					if (tfName.getText().toUpperCase().equals(tran.trnName)) {
						tfName.requestFocus();
						setStatus(lang.ID_MESSAGE055()); // Name must be
						// unique.
						return false;
					}
				} else if (action == ADD) {
					if (tfName.getText().toUpperCase().equals(tran.trnName)) {
						tfName.requestFocus();
						setStatus(lang.ID_MESSAGE055()); // Name must be
						// unique.
						return false;
					}
				}
			} // end-for
		} // name specified.

		// Make sure only one default is set.
		for (int i = 0; i < data.vTranslations.size(); i++) {
			tran = (Translation) data.vTranslations.elementAt(i);

			if (action == MOD
					&& i != table.getSelectedRow()) {
				// Fails only if both this dialog and another entry claim to be the default.
				if ((chkDefault.isSelected() & tran.bDefault)) {
					chkDefault.requestFocus();
					setStatus(lang.ID_MESSAGE054()); // Must only have one
					// default entry.
					return false;
				}
			} else if (action == ADD) {
				if ((chkDefault.isSelected() & tran.bDefault)) {
					chkDefault.requestFocus();
					setStatus(lang.ID_MESSAGE054());
					return false;
				}
			}
		}

		// All checks passed; the caller may now call updateData.
		return true;
	}
	
	/**
	 * Should refresh the panel from the Vector. <br>
	 * 
	 */

	public void refresh() {
		// Appends one table row per entry in data.vTranslations without clearing rows already in
		// the table.
		JustARow justRow = null;
		Vector vRow;
		Translation tran;

		// Must get Vector associated with object.
		Vector vData = data.vTranslations;

		// Go through Vector.
		for (int i = 0; i < vData.size(); i++) {
			tran = (Translation) vData.elementAt(i);
			vRow = new Vector();
			// An entry with a null or empty type is shown as SINGLE, though the stored entry keeps
			// its empty type.
			if (tran.trnType == null || tran.trnType.length() == 0)
				vRow.addElement("SINGLE"); // default.
			else
				vRow.addElement(tran.trnType);
			vRow.addElement(tran.trnMember);
			vRow.addElement(tran.trnName);
			if (tran.bDefault)
				vRow.addElement("YES");
			else
				vRow.addElement("NO");

			justRow = new JustARow(vTitles, vRow);
			tableData.addRow(justRow);

			// Must set selection in table.
			table.addRowSelectionInterval(i, i);
		}
	}
}
