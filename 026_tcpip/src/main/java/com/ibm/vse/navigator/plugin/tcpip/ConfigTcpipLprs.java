/*
 * Maintains a list of entries for a "Type = POWER" queue, each holding an ID, class, queue, action
 * and retry count, plus retry interval, host name field, user ID, password and a single flag. The
 * entries live in data.vLprs, and a four-column table shows them. actionPerformed opens a modal
 * add or change dialog built by showDialog. OK runs syntaxOK and then updateData, which writes the
 * dialog values into both the table row and the data store. showDialog sets the widget fields and
 * oldKey that the handlers and updateData later read, so it must run first. refresh fills the
 * table from data.vLprs, and F1 on a dialog widget opens that widget's help topic.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Extends TcpipDefinition, whose inherited fields (table, tableData, vTitles, action, dlg, oldKey,
 * the buttons and status) this class fills and reads.
 */
public class ConfigTcpipLprs extends TcpipDefinition
{

	public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	JLabel label;
	JTextField retry;

	/**
	 * Values last read from the dialog by updateData; each OK overwrites them before a new Lpr is
	 * built from them.
	 */
	String lprID = "";
	String lprClass = "";
	String lprQueue = "";
	String lprAction = "";
	String lprRetrycount = "";
	String lprRetrytime = "";
	String lprHostname = "";
	String lprUserid = "";
	String lprPassword = "";
	String lprSingle = "";

	/**
	 * Recreated on every showDialog call, so they always refer to the widgets of the dialog
	 * currently open; keyReleased and actionPerformed match event sources against them by
	 * identity.
	 */
	JTextField tfID;
	JTextField tfClass;
	JRadioButton rbLst;
	JRadioButton rbPun;
	JRadioButton rbLpr;
	JRadioButton rbFtp;
	JRadioButton rbEmail;
	JCheckBox chkSingle;
	JTextField tfRetrycount;
	JTextField tfRetrytime;

	JTextField tfUserid;
	JTextField tfPassword;
	JComboBox cbHostname;

	JPanel actPanel;
	JPanel monPanel;
	JPanel retPanel;

	/**
	 * l1 labels the password field and l2 labels the user ID field; each is enabled and disabled
	 * together with its text field.
	 */
	JLabel l1;
	JLabel l2;

	public ConfigTcpipLprs(JFrame f, ConfigTcpipPanel panel, ConfigTcpipData d, ConfigTcpipNLS lang)
	{
		super(f, panel, d, lang);

		// Sets the title of parameter list.
		setBorder(new TitledBorder(lang.defEvents()));

		// Defines list columns.
		vTitles = new Vector<>();
		vTitles.addElement(lang.event());
		vTitles.addElement(lang.classname());
		vTitles.addElement(lang.queue());
		vTitles.addElement(lang.action());

		// Creates table.
		JustARow row = new JustARow(vTitles);

		tableData = new TcpTableModel(row);
		table.setModel(tableData);
		// Delete and change use the selected table row index directly as an index into data.vLprs,
		// so the table rows must stay in the same order as the data.
		tableData.setSortingColumn(-1);
	}

	public void keyReleased(KeyEvent e)
	{
		// Only F1 is handled; other keys, and F1 on a widget not listed here, do nothing.
		if (e.getKeyCode() == KeyEvent.VK_F1)
		{
			// Checks Lprs widgets.
			if (e.getSource() == tfID)
			{
				panel.displayHelp(TcpHelp.HELP_DID_DAEMON);
			}
			else if (e.getSource() == tfClass)
			{
				panel.displayHelp(TcpHelp.HELP_DID_CLASS);
			}
			else if (e.getSource() == rbLst)
			{
				panel.displayHelp(TcpHelp.HELP_DID_LST);
			}
			else if (e.getSource() == rbPun)
			{
				panel.displayHelp(TcpHelp.HELP_DID_PUN);
			}
			else if (e.getSource() == rbLpr)
			{
				panel.displayHelp(TcpHelp.HELP_DID_LPR);
			}
			else if (e.getSource() == rbFtp)
			{
				panel.displayHelp(TcpHelp.HELP_DID_ACTIONFTP);
			}
			else if (e.getSource() == rbEmail)
			{
				panel.displayHelp(TcpHelp.HELP_DID_ACTIONEMAIL);
			}
			else if (e.getSource() == chkSingle)
			{
				panel.displayHelp(TcpHelp.HELP_DID_SINGLE);
			}
			else if (e.getSource() == tfRetrycount)
			{
				panel.displayHelp(TcpHelp.HELP_DID_RETRYCOUNT);
			}
			else if (e.getSource() == tfRetrytime)
			{
				panel.displayHelp(TcpHelp.HELP_DID_RETRYTIME);
			}
			else if (e.getSource() == tfUserid)
			{
				panel.displayHelp(TcpHelp.HELP_DID_USERID2);
			}
			else if (e.getSource() == tfPassword)
			{
				panel.displayHelp(TcpHelp.HELP_DID_PASSWORD);
			}
			else if (e.getSource() == cbHostname)
			{
				panel.displayHelp(TcpHelp.HELP_DID_HOSTNAME2);
			}
		}
	}


	public void actionPerformed(ActionEvent e)
	{
		// Shows Add dialog. 
		if (e.getSource() == addButton)
		{
			// ADD makes showDialog keep the default field values and makes updateData append a new
			// row and a new item.
			action = ADD;
			// The dialog is modal, so show() returns only after OK or Cancel disposes it.
			dlg = showDialog();
			dlg.show();
		}

		// Shows Change dialog.
		else if (e.getSource() == modButton && table.getSelectedRow() >= 0)
		{
			action = MOD;
			dlg = showDialog();
			dlg.show();
		}

		// Deletes the selected row.
		else if (e.getSource() == delButton && table.getSelectedRow() >= 0)
		{
			panel.setModified(true);
			// The same index removes the entry from data.vLprs and from the table, which keeps the
			// two aligned.
			int i = table.getSelectedRow();
			JustARow row = (JustARow) tableData.getRow(i);
			data.vLprs.removeElementAt(i);
			tableData.deleteRow(i);

			// Delete of last row ?
			if (tableData.getRowCount() == 0)
			{
				// All buttons in list are disabled.
				disableButtons();
			}
			else
			{
				// Selects a row.
				if (i > 0)
					table.addRowSelectionInterval(i-1, i-1);
				else
					table.addRowSelectionInterval(0, 0);
			}
		}

		// Updates table data.
		else if (e.getSource() == okButton)
		{
			// When the check fails the dialog stays open and the status line shows the message set
			// by syntaxOK.
			if (syntaxOK())
			{
				panel.setModified(true);
				updateData();
				enableButtons();

				dlg.dispose();
				// Clearing dlg after dispose leaves no reference to a closed dialog.
				dlg = null;
			}
		}

		// Ignores the Dialog window and goes back to the previous Panel window.
		else if (e.getSource() == cancelButton)
		{
			dlg.dispose();
			dlg = null;
		}

		// Panel help.
		else if (e.getSource() == helpButton)
		{
			panel.displayHelp(TcpHelp.HELP_DLG_LPR);
		}

		// Invoke Lpr
		else if (e.getSource() == rbLpr)
		{
			// LPR enables the single checkbox and disables the user ID and password; FTP reverses
			// this, and EMAIL disables all three.
			chkSingle.setEnabled(true);
			tfUserid.setEnabled(false);
			tfPassword.setEnabled(false);
			l1.setEnabled(false);
			l2.setEnabled(false);
		}
		// Invoke FTP
		else if (e.getSource() == rbFtp)
		{
			chkSingle.setEnabled(false);
			tfUserid.setEnabled(true);
			tfPassword.setEnabled(true);
			l1.setEnabled(true);
			l2.setEnabled(true);
		}
		// Invoke Email
		else if (e.getSource() == rbEmail)
		{
			chkSingle.setEnabled(false);
			tfUserid.setEnabled(false);
			tfPassword.setEnabled(false);
			l1.setEnabled(false);
			l2.setEnabled(false);
		}
	}

	public JDialog showDialog()
	{
		// Dialog to be shown.
		JDialog dlg;
		// Width of global grid.
		int mainGrid = 100;
		// Height of global grid.
		int subGrid = 58;

		// Sets grid size to (mainGrid,subGrid).
		PowerGridLayout pgl = new PowerGridLayout(mainGrid, subGrid);

		String title;
		if (action == ADD)
		{
			title = lang.addEvent();
		}
		else
		{
			title = lang.changeEvent();
		}
		// The third argument makes the dialog modal.
		dlg = new JDialog(frame, title, true);

		JPanel p = new JPanel();

		// Required parameters.
		JPanel req = new JPanel();
		PowerGridLayout gl = new PowerGridLayout(mainGrid-4, 11);
		req.setLayout(gl);
		req.setBorder(new TitledBorder(lang.reqParam()));

		JLabel l = new JLabel(lang.id());
		gl.setLayoutInfo(l, 2,3, 20, 3);
		req.add(l);
		tfID = new JTextField("");
		tfID.addKeyListener(this);
		gl.setLayoutInfo(tfID, 23,3, 50, 0, false);
		req.add(tfID);
		l = new JLabel("Type = POWER");
		gl.setLayoutInfo(l, 2,7, 50, 3);
		req.add(l);

		pgl.setLayoutInfo(req, 2,1, mainGrid-4, 9);
		p.add(req);

		// Optional parameters.
		JPanel optional = new JPanel();
		PowerGridLayout glOptional = new PowerGridLayout(mainGrid-4, 29);
		optional.setLayout(glOptional);
		optional.setBorder(new TitledBorder(lang.optParam()));

		// Panel for monitoring.
		monPanel = new JPanel();
		gl = new PowerGridLayout(mainGrid/2, 10);
		monPanel.setLayout(gl);
		monPanel.setBorder(new TitledBorder(lang.monitoring()));

		l = new JLabel(lang.classname());
		gl.setLayoutInfo(l, 2,3, 20, 3);
		monPanel.add(l);
		// New entries start with class "X", retry count "0", user ID "SYSTCPIP" and the first host
		// name item, USERINFO.
		tfClass = new JTextField("X");
		tfClass.addKeyListener(this);
		gl.setLayoutInfo(tfClass, 23,3, 10, 0, false);
		monPanel.add(tfClass);

		ButtonGroup grpMon = new ButtonGroup();
		rbLst = new JRadioButton(lang.listQueue(), true);
		rbLst.addKeyListener(this);
		gl.setLayoutInfo(rbLst, 2,6, 23, 0, false);
		grpMon.add(rbLst);
		rbPun = new JRadioButton(lang.punQueue());
		rbPun.addKeyListener(this);
		gl.setLayoutInfo(rbPun, 25,6, 23, 0, false);
		grpMon.add(rbPun);
		monPanel.add(rbLst);
		monPanel.add(rbPun);

		// Panel for action.
		actPanel = new JPanel();
		gl = new PowerGridLayout(mainGrid, 16);
		actPanel.setLayout(gl);
		actPanel.setBorder(new TitledBorder(lang.action()));

		ButtonGroup grp = new ButtonGroup();

		// rbLpr starts selected, so the user ID and password start disabled, matching the LPR
		// branch of actionPerformed.
		rbLpr = new JRadioButton(lang.invokeLpr(), true);
		rbLpr.addKeyListener(this);
		rbLpr.addActionListener(this);
		gl.setLayoutInfo(rbLpr, 2,3, 25, 3, false);
		actPanel.add(rbLpr);
		grp.add(rbLpr);

		chkSingle = new JCheckBox(lang.generateSingle());
		chkSingle.addKeyListener(this);
		gl.setLayoutInfo(chkSingle, 27,3, 60, 3, false);
		actPanel.add(chkSingle);

		rbFtp = new JRadioButton(lang.invokeFtp());
		rbFtp.addKeyListener(this);
		rbFtp.addActionListener(this);
		gl.setLayoutInfo(rbFtp, 2,6, 25, 3, false);
		actPanel.add(rbFtp);
		grp.add(rbFtp);

		l2 = new JLabel(lang.userid());
		gl.setLayoutInfo(l2, 27,6, 18, 3);
		actPanel.add(l2);
		tfUserid = new JTextField("SYSTCPIP");
		tfUserid.addKeyListener(this);
		tfUserid.setEnabled(false);
		l2.setEnabled(false);
		gl.setLayoutInfo(tfUserid, 46,6, 16, 0, false);
		actPanel.add(tfUserid);
		l1 = new JLabel(lang.password());
		gl.setLayoutInfo(l1, 63,6, 18, 3);
		actPanel.add(l1);
		tfPassword = new JTextField();
		tfPassword.addKeyListener(this);
		tfPassword.setEnabled(false);
		l1.setEnabled(false);
		gl.setLayoutInfo(tfPassword, 80,6, 16, 0, false);
		actPanel.add(tfPassword);

		rbEmail = new JRadioButton(lang.invokeEmail());
		rbEmail.addKeyListener(this);
		rbEmail.addActionListener(this);
		gl.setLayoutInfo(rbEmail, 2,9, 90, 3, false);
		actPanel.add(rbEmail);
		grp.add(rbEmail);

		l = new JLabel(lang.hostname());
		gl.setLayoutInfo(l, 2,12, 45, 3);
		actPanel.add(l);

		// Not editable; the last, empty item lets the user choose no host name field.
		cbHostname = new JComboBox();
		cbHostname.addKeyListener(this);
		cbHostname.addItem("USERINFO");
		cbHostname.addItem("DEST");
		cbHostname.addItem("ROOM");
		cbHostname.addItem("DEPT");
		cbHostname.addItem("BLDG");
		cbHostname.addItem("");
		gl.setLayoutInfo(cbHostname, 27,12, 30, 0, false);
		actPanel.add(cbHostname);

		// Panel for retry.
		retPanel = new JPanel();
		gl = new PowerGridLayout(mainGrid/2, 10);
		retPanel.setLayout(gl);
		retPanel.setBorder(new TitledBorder(lang.retry()));

		l = new JLabel(lang.count());
		gl.setLayoutInfo(l, 2,3, 22, 3);
		retPanel.add(l);
		tfRetrycount = new JTextField("0");
		tfRetrycount.addKeyListener(this);
		gl.setLayoutInfo(tfRetrycount, 25,3, 10, 0, false);
		retPanel.add(tfRetrycount);
		// The retry count and interval are stored as typed text.
		l = new JLabel("0 ... 9");
		gl.setLayoutInfo(l, 36,3, 20, 3);
		retPanel.add(l);

		l = new JLabel(lang.interval());
		gl.setLayoutInfo(l, 2,6, 22, 3);
		retPanel.add(l);
		tfRetrytime = new JTextField();
		tfRetrytime.addKeyListener(this);
		gl.setLayoutInfo(tfRetrytime, 25,6, 14, 0, false);
		retPanel.add(tfRetrytime);

		glOptional.setLayoutInfo(monPanel, 2,2, mainGrid/2-2, 10);
		glOptional.setLayoutInfo(retPanel, mainGrid/2,2, mainGrid/2-6, 10);
		glOptional.setLayoutInfo(actPanel, 2,12, mainGrid-8, 16);
		optional.add(monPanel);
		optional.add(actPanel);
		optional.add(retPanel);

		pgl.setLayoutInfo(optional, 2,11, mainGrid-4, 38);
		p.add(optional);

		// Status area and buttons.
		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));

		pgl.setLayoutInfo(status, 1,50, mainGrid-2, 3);
		p.add(status);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this);
		buttons.add(okButton);
		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this);
		buttons.add(cancelButton);
		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		buttons.add(helpButton);

		pgl.setLayoutInfo(buttons, 1,subGrid-5, mainGrid-2, 5);
		p.add(buttons);

		// Fills items in dialog if it is a change dialog.
		if (action == MOD)
		{
			// Reads the stored item at the selected table index and saves its original ID in
			// oldKey, so modItem can still locate the entry if the user edits the ID.
			int iSelect = table.getSelectedRow();
			if (iSelect >= 0)
			{
				Lpr lpr = (Lpr) data.getItem("Lpr.class", iSelect);
				tfID.setText(lpr.lprID);
				oldKey = lpr.lprID;
				tfClass.setText(lpr.lprClass);

				// Any stored queue other than LST is shown as PUN.
				if (lpr.lprQueue.equals("LST"))
				{
					rbLst.setSelected(true);
				}
				else
				{
					rbPun.setSelected(true);
				}

				// Widget states here mirror the radio-button branches of actionPerformed, because
				// selecting a button in code does not fire those handlers.
				if (lpr.lprAction.equals("FTP"))
				{
					rbFtp.setSelected(true);
					tfUserid.setEnabled(true);
					tfPassword.setEnabled(true);
					l1.setEnabled(true);
					l2.setEnabled(true);
					chkSingle.setEnabled(false);
				}
				else if (lpr.lprAction.equals("EMAIL"))
				{
					rbEmail.setSelected(true);
					tfUserid.setEnabled(false);
					tfPassword.setEnabled(false);
					l1.setEnabled(false);
					l2.setEnabled(false);
					chkSingle.setEnabled(false);
				}
				else
				{
					// Any action other than FTP or EMAIL falls here; deselecting rbFtp leaves the
					// default rbLpr selection in place.
					rbFtp.setSelected(false);
					tfUserid.setEnabled(false);
					tfPassword.setEnabled(false);
					l1.setEnabled(false);
					l2.setEnabled(false);
					chkSingle.setEnabled(true);
				}
				tfRetrycount.setText(lpr.lprRetrycount);
				tfRetrytime.setText(lpr.lprRetrytime);
				// For a non-editable combo box, a stored value that is not among the items leaves
				// the current selection (USERINFO) unchanged.
				cbHostname.setSelectedItem(lpr.lprHostname);
				tfUserid.setText(lpr.lprUserid);
				tfPassword.setText(lpr.lprPassword);

				// Both YES and ON check the box; updateData writes back only YES or NO, so ON is
				// saved as YES.
				if (lpr.lprSingle.equals("YES") || lpr.lprSingle.equals("ON"))
					chkSingle.setSelected(true);
			}
		}

		// Installs container.
		p.setLayout(pgl);
		dlg.getContentPane().add(p);

		// Fixes dialog size.
		dlg.pack();
		// The title-bar close button disposes the dialog without going through the Cancel branch,
		// so dlg keeps its reference.
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(frame);

		return dlg;
	}

	public void updateData()
	{

		// ID, class and user ID are stored in upper case, while the password and retry values are
		// kept as typed.
		lprID = tfID.getText().toUpperCase();
		lprClass = tfClass.getText().toUpperCase();
		if (rbLst.isSelected())
			lprQueue = "LST";
		else
			lprQueue = "PUN";
		if (rbLpr.isSelected())
			lprAction = "LPR";
		else if (rbFtp.isSelected())
			lprAction = "FTP";
		else
			lprAction = "EMAIL";
		lprRetrycount = tfRetrycount.getText();
		lprRetrytime = tfRetrytime.getText();
		// The items are all strings, so the cast holds for each choice, including the empty one.
		lprHostname = (String) cbHostname.getSelectedItem();
		lprUserid = tfUserid.getText().toUpperCase();
		lprPassword = tfPassword.getText();
		if (chkSingle.isSelected())
			lprSingle = "YES";
		else
			lprSingle = "NO";

		if (action == ADD)
		{
			// Only the four table columns go into the row; the other values are kept only in the
			// Lpr item.
			vValues = new Vector<>();
			vValues.addElement(lprID);
			vValues.addElement(lprClass);
			vValues.addElement(lprQueue);
			vValues.addElement(lprAction);

			JustARow row = new JustARow(vTitles, vValues);

			tableData.addRow(row);

			// Adds row 0 to the current selection.
			table.addRowSelectionInterval(0,0);
		}
		else
		{
			// In change mode the selected row is rewritten in place, column by column, in the
			// order set up by the constructor.
			int i = table.getSelectedRow();

			JustARow row = (JustARow) tableData.getRow(i);

			row.setValueAt(lprID, 0);
			row.setValueAt(lprClass, 1);
			row.setValueAt(lprQueue, 2);
			row.setValueAt(lprAction, 3);

			tableData.updateRow(row);
		}

		// Built after the table update; ADD appends it with addItem, and MOD replaces the entry
		// keyed by oldKey through modItem.
		Lpr lpr = new Lpr(lprID, lprClass, lprQueue, lprAction, lprRetrycount, lprRetrytime, lprHostname, lprUserid, lprPassword, lprSingle);
		if (action == ADD)
			data.addItem(lpr);
		else
			data.modItem(lpr, oldKey);
	}

	public boolean syntaxOK()
	{
		// No error yet.
		setStatus("");

		// Mandatory fields.
		if (tfID.getText().length() == 0)
		{
			// An empty ID is the only check; the message is shown and focus moves to the ID field
			// so the user can correct it.
			setStatus(lang.ID_MESSAGE048());
			tfID.requestFocus();
			return false;
		}

		return true;
	}

	public void refresh()
	{
		Object selectedItem = null;

		// Appends one row per entry in data.vLprs, in order, without clearing rows already in the
		// table.
		Vector v = data.vLprs;
		int iMax = v.size();
		for (int i=0; i<iMax; i++)
		{
			Lpr lpr = (Lpr) v.elementAt(i);

			Vector<String> vText = new Vector<String>();
			vText.addElement(lpr.lprID);
			vText.addElement(lpr.lprClass);
			vText.addElement(lpr.lprQueue);
			vText.addElement(lpr.lprAction);

			JustARow row = new JustARow(vTitles, vText);

			tableData.addRow(row);

			// Each entry's row is added to the selection as it is appended.
			table.addRowSelectionInterval(i, i);
		}
	}



}
