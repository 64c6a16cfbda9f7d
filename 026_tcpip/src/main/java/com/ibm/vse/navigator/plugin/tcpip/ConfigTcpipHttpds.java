/*
 * Shows the stored HTTP daemon definitions as a table and edits them through a modal dialog. Add
 * and Change call showDialog, which creates new input fields each time; OK then runs updateData,
 * which reads those fields, writes the table row and stores an Httpd in the data object. Delete
 * removes the same index from data.vHttpds and from the table, so row n of the table must stay
 * element n of that vector. The action field, set before showDialog, decides in both showDialog
 * and updateData whether a row is appended or the selected one is rewritten. refresh builds the
 * rows from data.vHttpds.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

// HTTPD
public class ConfigTcpipHttpds extends TcpipDefinition
{
	public final static String copyright_notice = "Licensed Materials - Property of Sample Company (C) Copyright Sample Company 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " +
	"Contract with Sample Company.";

	// labels of the security related fields
	JLabel l1;
	JLabel l2;
	JLabel l3;
	
	/**
	 * Hold the values last read by updateData; they start empty and are used to build both the
	 * table row and the stored Httpd.
	 */
	String httDaemon = "";
	String httRoot = "";
	String httPort = "";
	String httConfine = "";
	String httTranslate = "";
	/**
	 * After updateData this and httConfine hold only "YES" or the empty string.
	 */
	String httSecurity = "";
	String httTimeout = "";
	String httLib = "";
	String httSublib = "";
	String httDriver = "";

	// dialog input fields
	JTextField tfDaemon;
	JTextField tfRoot;
	JTextField tfPort;
	JTextField tfTranslate;
	JTextField tfTimeout;
	JTextField tfLib;
	JTextField tfSublib;
	JCheckBox chkSecurity;
	JCheckBox chkConfine;
	JTextField tfDriver;

	// a constructor
	public ConfigTcpipHttpds(JFrame f, ConfigTcpipPanel p, ConfigTcpipData obj, ConfigTcpipNLS lang)
	{
		super(f, p, obj, lang);
		setBorder(new TitledBorder(lang.defHttpds()));
		
		// predefined column titles
		vTitles = new Vector<>();
		// The title order fixes the column order: daemon, root, port, confine, driver, security.
		// updateData's column indexes 0 to 5 and refresh's element order follow it. Translate,
		// timeout, library and sublibrary are stored but not shown.
		vTitles.addElement(lang.daemon());
		vTitles.addElement(lang.root());
		vTitles.addElement(lang.port());
		vTitles.addElement(lang.confine());
		vTitles.addElement(lang.driver());
		vTitles.addElement(lang.security());
		
		// table definition
		JustARow jar = new JustARow(vTitles);
		// The model is built from a title-only row, so its columns exist before any data row is
		// added.
		tableData = new TcpTableModel(jar);
		table.setModel(tableData);
		// Rows are never reordered, so table row n stays aligned with element n of data.vHttpds,
		// which delete and change rely on.
		tableData.setSortingColumn(-1); // can't sort columns
	}
	
	// F1 shows the help for the focused field
	public void keyReleased(KeyEvent e)
	{
		// Only the fields from the latest showDialog carry this listener. A key from any other
		// source matches no branch and shows no help.
		if (e.getKeyCode() == KeyEvent.VK_F1)
		{
			Object source = e.getSource();
			if (source == tfDaemon) panel.displayHelp(TcpHelp.HELP_DID_DAEMON);
			else if (source == tfRoot) panel.displayHelp(TcpHelp.HELP_DID_ROOT);
			else if (source == tfPort) panel.displayHelp(TcpHelp.HELP_DID_PORT);
			else if (source == tfTranslate) panel.displayHelp(TcpHelp.HELP_DID_TRANSLATE);
			else if (source == tfTimeout) panel.displayHelp(TcpHelp.HELP_DID_TIMEOUT);
			else if (source == tfLib) panel.displayHelp(TcpHelp.HELP_DID_LIB);
			else if (source == tfSublib) panel.displayHelp(TcpHelp.HELP_DID_SUBLIB);
			else if (source == chkSecurity) panel.displayHelp(TcpHelp.HELP_DID_SECURITY2);
			else if (source == chkConfine) panel.displayHelp(TcpHelp.HELP_DID_CONFINE);
			else if (source == tfDriver) panel.displayHelp(TcpHelp.HELP_DID_DRIVER);
		}
	}
	
	// action handler
	public void actionPerformed(ActionEvent e)
	{
		// action is read later by showDialog and updateData. ADD leaves the dialog fields at their
		// defaults.
		if (e.getSource() == addButton)
		{
			action = ADD;
			dlg = showDialog();
			dlg.show();
			return;
		}
		
		// With no row selected, Change and Delete match no branch and the event does nothing.
		if (e.getSource() == modButton && table.getSelectedRow() >= 0)
		{
			action = MOD;
			dlg = showDialog();
			dlg.show();
			return;
		}
		
		if (e.getSource() == delButton && table.getSelectedRow() >= 0)
		{
			panel.setModified(true);
			
			// delete row from table
			int row = table.getSelectedRow();
			JustARow j = (JustARow)tableData.getRow(row);
			// The data entry and the table row are removed at the same index, so both lists stay
			// aligned.
			data.vHttpds.removeElementAt(row);
			tableData.deleteRow(row);
			// After a delete the row above gets the selection. For example, deleting row 3 selects
			// row 2, and deleting row 0 selects the row that moved up to 0.
			if (tableData.getRowCount() == 0) disableButtons();
			else
			{
				if (row > 0) table.addRowSelectionInterval(row - 1, row - 1);
				else table.addRowSelectionInterval(0, 0);
			}
			return;
		}
		
		if (e.getSource() == okButton)
		{
			// updateData reads the dialog fields, so it must run before dispose.
			panel.setModified(true);
			updateData();
			// Buttons are re-enabled because a row now exists, even if the table was empty before.
			enableButtons();
			dlg.dispose();
			dlg = null;
			return;
		}

		if (e.getSource() == cancelButton)
		{
			// Cancel closes the dialog without touching the table, the data or the modified flag.
			dlg.dispose();
			dlg = null;
			return;
		}

		if (e.getSource() == helpButton)
		{
			panel.displayHelp(TcpHelp.HELP_DLG_HTTPD);
			return;
		}
		
		if (e.getSource() == chkSecurity)
		{
			// Only timeout, library and sublibrary, with their labels, follow the security box.
			// The driver field stays enabled either way.
			if (chkSecurity.isSelected() == true)
			{
				tfTimeout.setEnabled(true);
				tfLib.setEnabled(true);
				tfSublib.setEnabled(true);
				l1.setEnabled(true);
				l2.setEnabled(true);
				l3.setEnabled(true);
			}
			else
			{
				tfTimeout.setEnabled(false);
				tfLib.setEnabled(false);
				tfSublib.setEnabled(false);
				l1.setEnabled(false);
				l2.setEnabled(false);
				l3.setEnabled(false);
			}
		}
	}
	
	// builds the add or change dialog for the current action
	public JDialog showDialog()
	{
		int width = 120;
		int lines = 38;
		PowerGridLayout main = new PowerGridLayout(width, lines);
		String title;
		if (action == ADD) title = lang.addHttpd();
		else title = lang.changeHttpd();
		// Because the dialog is modal, show() blocks until OK, Cancel or closing the window
		// disposes it.
		JDialog dlg = new JDialog(frame, title, true); // modal window
		JPanel container = new JPanel();
		// Inside this method the local panel hides the inherited panel field. Help in this dialog
		// goes through actionPerformed, which sees the field.
		JPanel panel;
		PowerGridLayout pgl;
		JLabel l;

		// required fields in one panel
		panel = new JPanel();
		pgl = new PowerGridLayout(width - 2, 12);
		panel.setLayout(pgl);
		panel.setBorder(new TitledBorder(lang.reqParam()));
		l = new JLabel(lang.id());
		pgl.setLayoutInfo(l, 2, 3, 24, 3);
		panel.add(l);
		tfDaemon = new JTextField();
		tfDaemon.addKeyListener(this);
		pgl.setLayoutInfo(tfDaemon, 27, 3, 38, 0);
		panel.add(tfDaemon);
		l = new JLabel(lang.root());
		pgl.setLayoutInfo(l, 2, 7, 24, 3);
		panel.add(l);
		tfRoot = new JTextField();
		tfRoot.addKeyListener(this);
		pgl.setLayoutInfo(tfRoot, 27, 7, 48, 0);
		panel.add(tfRoot);
		main.setLayoutInfo(panel, 1, 1, width - 2, 12);
		container.add(panel);
		
		// other fields in another panel
		panel = new JPanel();
		pgl = new PowerGridLayout(width - 2, 19);
		panel.setLayout(pgl);
		panel.setBorder(new TitledBorder(lang.optParam()));
		l = new JLabel(lang.port());
		pgl.setLayoutInfo(l, 2, 3, 24, 3);
		panel.add(l);
		// On ADD the port starts at 80. On change the stored port replaces it.
		tfPort = new JTextField("80");
		tfPort.addKeyListener(this);
		pgl.setLayoutInfo(tfPort, 27, 3, 22, 0);
		panel.add(tfPort);
		l = new JLabel(lang.translate());
		pgl.setLayoutInfo(l, 2, 7, 24, 3);
		panel.add(l);
		tfTranslate = new JTextField();
		tfTranslate.addKeyListener(this);
		pgl.setLayoutInfo(tfTranslate, 27, 7, 32, 0);
		panel.add(tfTranslate);
		chkConfine = new JCheckBox(lang.confine());
		chkConfine.addKeyListener(this);
		pgl.setLayoutInfo(chkConfine, 2, 11, 58, 0);
		panel.add(chkConfine);
		chkSecurity = new JCheckBox(lang.security());
		chkSecurity.addKeyListener(this);
		chkSecurity.addActionListener(this);
		pgl.setLayoutInfo(chkSecurity, 2, 14, 58, 0);
		panel.add(chkSecurity);
		
		// security related entries
		l1 = new JLabel(lang.timeout());
		pgl.setLayoutInfo(l1, 62, 3, 24, 3);
		panel.add(l1);
		// New entries start with a timeout of 90000. On change the stored value replaces it.
		tfTimeout = new JTextField("90000");
		tfTimeout.addKeyListener(this);
		pgl.setLayoutInfo(tfTimeout, 87, 3, 22, 0);
		panel.add(tfTimeout);
		l2 = new JLabel(lang.library());
		pgl.setLayoutInfo(l2, 62, 7, 24, 3);
		panel.add(l2);
		tfLib = new JTextField();
		tfLib.addKeyListener(this);
		pgl.setLayoutInfo(tfLib, 87, 7, 28, 0);
		panel.add(tfLib);
		l3 = new JLabel(lang.sublibrary());
		pgl.setLayoutInfo(l3, 62, 11, 24, 3);
		panel.add(l3);
		tfSublib = new JTextField();
		tfSublib.addKeyListener(this);
		pgl.setLayoutInfo(tfSublib, 87, 11, 28, 0);
		panel.add(tfSublib);
		l = new JLabel(lang.driver_ssl());
		pgl.setLayoutInfo(l, 62, 15, 24, 3);
		panel.add(l);
		tfDriver = new JTextField();
		tfDriver.addKeyListener(this);
		pgl.setLayoutInfo(tfDriver, 87, 15, 28, 0);
		panel.add(tfDriver);
		// The security fields start disabled. The change branch below enables them when the stored
		// security value is on.
		tfTimeout.setEnabled(false);
		tfLib.setEnabled(false);
		tfSublib.setEnabled(false);
		l1.setEnabled(false);
		l2.setEnabled(false);
		l3.setEnabled(false);

		main.setLayoutInfo(panel, 1, 14, width - 2, 19);
		container.add(panel);
		
		// ok|cancel|help button
		panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this);
		panel.add(okButton);
		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this);
		panel.add(cancelButton);
		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		panel.add(helpButton);
		main.setLayoutInfo(panel, 1, lines - 5, width - 2, 5);
		container.add(panel);

		// On change the fields are filled from the entry at the selected table index. This works
		// only because table and data keep the same order.
		if (action == MOD)
		{
			int row = table.getSelectedRow();
			if (row >= 0)
			{
				// fill the fields from the selected entry
				Httpd tmp = (Httpd)data.getItem("Httpd.class", row);
				tfDaemon.setText(tmp.httDaemon);
				// The ID is kept as it was so that modItem can find the stored entry even if the
				// user edits the ID.
				oldKey = tmp.httDaemon;
				// Single quotes become spaces and the ends are trimmed, so "'/WEB'" becomes
				// "/WEB". The stored entry itself is changed too.
				tmp.httRoot = tmp.httRoot.replace('\'', ' ').trim();
				tfRoot.setText(tmp.httRoot);
				tfPort.setText(tmp.httPort);
				tfTranslate.setText(tmp.httTranslate);
				tfTimeout.setText(tmp.httTimeout);
				tfLib.setText(tmp.httLib);
				tfSublib.setText(tmp.httSublib);
				tfDriver.setText(tmp.httDriver);
					
				// Both "YES" and "ON" count as on. updateData writes back only "YES" or empty, so
				// a stored "ON" becomes "YES" after OK.
				if (tmp.httSecurity.equals("YES") || tmp.httSecurity.equals("ON"))
				{
					chkSecurity.setSelected(true);
					tfTimeout.setEnabled(true);
					tfLib.setEnabled(true);
					tfSublib.setEnabled(true);
					l1.setEnabled(true);
					l2.setEnabled(true);
					l3.setEnabled(true);
				}
				else chkSecurity.setSelected(false);

				if (tmp.httConfine.equals("YES") || tmp.httConfine.equals("ON"))
					chkConfine.setSelected(true);
				else chkConfine.setSelected(false);
			}
		}

		container.setLayout(main);
		dlg.getContentPane().add(container);
		dlg.pack();
		// Closing the window disposes the dialog without running updateData, so nothing is saved.
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(frame);
		return dlg;
	}

	// copy the dialog values into the table and the data object
	public void updateData()
	{
		// All text values are uppercased except port and timeout, which are taken as typed.
		httDaemon = tfDaemon.getText().toUpperCase();
		httRoot = tfRoot.getText().toUpperCase();
		httPort = tfPort.getText();
		httTranslate = tfTranslate.getText().toUpperCase();
		httTimeout = tfTimeout.getText();
		httLib = tfLib.getText().toUpperCase();
		httSublib = tfSublib.getText().toUpperCase();
		httDriver = tfDriver.getText().toUpperCase();
		// An unchecked box stores an empty string, not "NO".
		if (chkSecurity.isSelected()) httSecurity = "YES";
		else httSecurity = "";
		if (chkConfine.isSelected()) httConfine = "YES";
		else httConfine = "";
		
		// adjust table
		if (action == ADD)
		{
			// A new row is appended in the same column order as vTitles.
			vValues = new Vector<>();
			vValues.addElement(httDaemon);
			vValues.addElement(httRoot);
			vValues.addElement(httPort);
			vValues.addElement(httConfine);
			vValues.addElement(httDriver);
			vValues.addElement(httSecurity);
			JustARow j = new JustARow(vTitles, vValues);
			tableData.addRow(j);
		}
		else
		{
			// On change the selected row is rewritten in place. Indexes 0 to 5 match the title
			// order set in the constructor.
			int row = table.getSelectedRow();
			JustARow j = (JustARow)tableData.getRow(row);
			j.setValueAt(httDaemon, 0);
			j.setValueAt(httRoot, 1);
			j.setValueAt(httPort, 2);
			j.setValueAt(httConfine, 3);
			j.setValueAt(httDriver, 4);
			j.setValueAt(httSecurity, 5);
			tableData.updateRow(j);
		}
		
		// The constructor takes confine before translate, which is not the table's column order.
		Httpd tmp = new Httpd(httDaemon, httRoot, httPort, httConfine, httTranslate,
			httSecurity, httTimeout, httLib, httSublib, httDriver);
		// ADD appends to the data. Change replaces the entry found by oldKey, the ID shown when
		// the dialog opened.
		if (action == ADD) data.addItem(tmp);
		else data.modItem(tmp, oldKey);
	}

	// add a table row for every stored httpd
	public void refresh()
	{
		Object tmp = null;
		// Rows are appended to whatever the table already holds. The table is not cleared first.
		Vector v = data.vHttpds;
		for (int index = 0; index < v.size(); index++)
		{
			tmp = v.elementAt(index);
			Httpd entry = (Httpd)tmp;

			Vector<String> vValues = new Vector<>();
			vValues.addElement(entry.httDaemon);
			// A null root is passed through unchanged. Otherwise quotes are stripped as in
			// showDialog, and the cleaned value is written back into the stored entry.
			if (entry.httRoot != null) entry.httRoot = entry.httRoot.replace('\'', ' ').trim();
			vValues.addElement(entry.httRoot);
			vValues.addElement(entry.httPort);
			vValues.addElement(entry.httConfine);
			vValues.addElement(entry.httDriver);
			vValues.addElement(entry.httSecurity);
			JustARow j = new JustARow(vTitles, vValues);
			tableData.addRow(j);
		}
	}
}
