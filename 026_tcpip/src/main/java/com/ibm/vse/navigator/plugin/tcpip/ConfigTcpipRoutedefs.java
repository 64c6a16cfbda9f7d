/*
 * Edits the route definitions held in the shared configuration data. Each route shows as one table
 * row with ID, link, IP address and gateway, and a modal dialog adds or changes a route. The Add
 * and Change buttons, or a double-click on a row, set action to ADD or MOD and build the dialog
 * through showDialog. OK runs syntaxOK and then updateData, which writes both the table row and
 * data.vRoutes. Delete removes the same index from the table and from data.vRoutes, so table rows
 * must stay in the same order as the vector.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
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

public class ConfigTcpipRoutedefs extends TcpipDefinition
{

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Values read from the dialog by updateData; rteAfter goes into the Route but has no table
	 * column.
	 */
	String rteRouteID = "";
	String rteLinkID = "";
	String rteIPAddr = "";
	String rteGateway = "";
	String rteAfter = "";

	/**
	 * Starts checked; a mouse release on it marks the panel as modified, and F1 on it shows its
	 * own help topic.
	 */
	JCheckBox forw;

	/**
	 * Dialog controls, created anew by each showDialog call, so they always refer to the most
	 * recently built dialog; keyReleased compares event sources against them.
	 */
	JTextField tfRouteID;
	JComboBox cbLinkID;
	JComboBox cbIPAddr;
	JTextField tfGateway;
	JComboBox cbAfter;


	/** *******************************************************************************
	 ConfigTcpipRoutedefs
	 
	 ******************************************************************************* */
	public ConfigTcpipRoutedefs(ConfigTcpipPanel configTcpipPanel, JFrame parentFrame, ConfigTcpipData configTcpipData, ConfigTcpipNLS configTcpipNLS)
	{
		super(parentFrame, configTcpipPanel, configTcpipData, configTcpipNLS, ConfigTcpipPanel.cy - 2);
		setBorder(new TitledBorder(configTcpipNLS.defRoutes()));

		// Column order here must match the value order used in updateData and refresh, where
		// indexes 0 to 3 are route ID, link ID, IP address and gateway.
		vTitles = new Vector<String>();
		vTitles.addElement(configTcpipNLS.routeID());
		vTitles.addElement(configTcpipNLS.linkID());
		vTitles.addElement(configTcpipNLS.ipaddr());
		vTitles.addElement(configTcpipNLS.gateway());

		tablerow = new JustARow(vTitles);
		tableData = new TcpTableModel(tablerow);
		// With sorting off, table row i stays aligned with element i of data.vRoutes, which delete
		// and the MOD lookup in showDialog rely on.
		tableData.setSortingColumn(-1);             // don't sort this table
		table.setModel(tableData);

		int currentRow = ConfigTcpipPanel.row1;

		forw = new JCheckBox(configTcpipNLS.forward(), true);
		forw.addKeyListener(this);
		forw.addMouseListener(this);
		pgl.setLayoutInfo(forw, 4, currentRow, cx - 6, 0);
		add(forw);

	}

	/** *******************************************************************************
	 mouseReleased
	 
	 ******************************************************************************* */

	public void mouseReleased(MouseEvent e)
	{

		// A double-click opens the change dialog only when a row is selected; the check-box test
		// below runs independently of this one.
		if (e.getClickCount() == 2 && table.getSelectedRow() >= 0)
		{
			action = MOD;
			dlg = showDialog();
			dlg.show();
		}
		if (e.getSource() == forw)
		{
			panel.setModified(true);
		}
	}

	/** *******************************************************************************
	 keyReleased
	 
	 ******************************************************************************* */
	public void keyReleased(KeyEvent e)
	{

		// Only F1 is handled; a key from any component not listed here is ignored.
		if (e.getKeyCode() == KeyEvent.VK_F1)
		{
			if (e.getSource() == tfRouteID)
			{
				panel.displayHelp(TcpHelp.HELP_DID_ROUTEID);
			} else if (e.getSource() == cbLinkID)
			{
				panel.displayHelp(TcpHelp.HELP_DID_LINKID);
			} else if (e.getSource() == cbIPAddr)
			{
				panel.displayHelp(TcpHelp.HELP_DID_IPADDR);
			} else if (e.getSource() == tfGateway)
			{
				panel.displayHelp(TcpHelp.HELP_DID_GATEWAY);
			} else if (e.getSource() == cbAfter)
			{
				panel.displayHelp(TcpHelp.HELP_DID_AFTER);
			} else if (e.getSource() == forw)
			{
				panel.displayHelp(TcpHelp.HELP_DID_GATEWAY2);
			}

		}
	}

	/** *******************************************************************************
	 actionPerformed
	 
	 ******************************************************************************* */
	public void actionPerformed(ActionEvent e)
	{

		if (e.getSource() == addButton)
		{
			action = ADD;
			dlg = showDialog();
			dlg.show();
		}

		else if (e.getSource() == modButton && table.getSelectedRow() >= 0)
		{
			// Change and Delete do nothing unless a table row is selected.
			action = MOD;
			dlg = showDialog();
			dlg.show();
		}

		else if (e.getSource() == delButton && table.getSelectedRow() >= 0)
		{
			panel.setModified(true);

			// The same index is removed from data.vRoutes and from the table model, which keeps
			// both lists aligned.
			int row = table.getSelectedRow();
			JustARow r = (JustARow) tableData.getRow(row);

			data.vRoutes.removeElementAt(row);
			tableData.deleteRow(row);

			// Selection after a delete: removing row 2 of 4 selects row 1, removing row 0 selects
			// the new row 0, and removing the only row disables the buttons.
			if (tableData.getRowCount() == 0)             //last row was deleted
				disableButtons();
			else if (row > 0)                             //set selection to row before the one deleted
		table.addRowSelectionInterval(row - 1, row - 1);
			else
			table.addRowSelectionInterval(0, 0);
		}

		else if (e.getSource() == okButton)
		{
			// On a failed check the dialog stays open with the message in its status line; only a
			// passing check writes data and closes it.
			if (syntaxOK())
			{
				panel.setModified(true);
				updateData();
				enableButtons();
				dlg.dispose();
				dlg = null;
			}
		}

		else if (e.getSource() == cancelButton)
		{
			// Cancel discards the dialog input; neither the table nor data is changed.
			dlg.dispose();
			dlg = null;
		}

		else if (e.getSource() == helpButton)
		{
			panel.displayHelp(TcpHelp.HELP_DLG_ROUTE);
		}

	}

	/** *******************************************************************************
	 showDialog
	 
	 ******************************************************************************* */
	public JDialog showDialog()
	{

		// create a basic layout
		int cx = 90;
		int cy = 40;
		// The local cx and pgl shadow the inherited ones, so this 90 by 40 grid lays out only the
		// dialog, not the panel.
		PowerGridLayout pgl = new PowerGridLayout(cx, cy);

		String title = null;
		if (action == ADD)
			title = lang.addRoute();
		else
			title = lang.changeRoute();

		// The dialog is modal, so the show() call after showDialog blocks until OK or Cancel
		// disposes it.
		JDialog dlg = new JDialog(frame, title, true);

		JPanel mainPanel = new JPanel();

		//**************     Required parameters     ************************

		JPanel reqPanel = new JPanel();
		// Labels sit at column 2 with width 24 and fields at column 27 with width 38, on rows 3, 7
		// and 11 of this 16-row panel.
		PowerGridLayout rpgl = new PowerGridLayout(cx - 2, 16);
		reqPanel.setLayout(rpgl);
		reqPanel.setBorder(new TitledBorder(lang.reqParam()));

		//    Route ID

		JLabel lRouteID = new JLabel(lang.routeID());
		rpgl.setLayoutInfo(lRouteID, 2, 3, 24, 3);
		reqPanel.add(lRouteID);

		tfRouteID = new JTextField();   
		tfRouteID.addKeyListener(this);
		rpgl.setLayoutInfo(tfRouteID, 27, 3, 38, 0);
		reqPanel.add(tfRouteID);

		//    Link ID

		JLabel lLinkID = new JLabel(lang.linkID());
		rpgl.setLayoutInfo(lLinkID, 2, 7, 24, 3);
		reqPanel.add(lLinkID);

		// Not editable, so only link IDs from data.vLinks can be chosen; with no links the
		// selection is null and syntaxOK rejects it.
		cbLinkID = new JComboBox();
		cbLinkID.addKeyListener(this);
		rpgl.setLayoutInfo(cbLinkID, 27, 7, 38, 0);
		reqPanel.add(cbLinkID);

		//    IP address

		JLabel lIPAddr = new JLabel(lang.ipaddr());
		rpgl.setLayoutInfo(lIPAddr, 2, 11, 24, 3);
		reqPanel.add(lIPAddr);

		cbIPAddr = new JComboBox();
		cbIPAddr.addKeyListener(this);
		// Editable, so any address can be typed; the suggestions are the non-empty addresses of
		// the existing routes, one entry per route.
		cbIPAddr.setEditable(true);
		rpgl.setLayoutInfo(cbIPAddr, 27, 11, 38, 0);  
		reqPanel.add(cbIPAddr);

		for (int i = 0; i < data.vLinks.size(); ++i)
		{
			Link link = (Link) (data.vLinks.elementAt(i));
			cbLinkID.addItem(link.lnkLinkID);
		}

		for (int i = 0; i < data.vRoutes.size(); ++i)
		{
			Route r = (Route) (data.vRoutes.elementAt(i));
			if (r.rteIPAddr.length() > 0)
				cbIPAddr.addItem(r.rteIPAddr);
		}

		pgl.setLayoutInfo(reqPanel, 1, 1, cx - 2, 16);
		mainPanel.add(reqPanel);

		//**************     Optional parameters     **************************

		JPanel optPanel = new JPanel();
		PowerGridLayout opgl = new PowerGridLayout(cx - 2, 12);
		optPanel.setLayout(opgl);
		optPanel.setBorder(new TitledBorder(lang.optParam()));

		JLabel lGateway = new JLabel(lang.gateway());
		opgl.setLayoutInfo(lGateway, 2, 3, 24, 3);
		optPanel.add(lGateway);

		tfGateway = new JTextField();
		tfGateway.addKeyListener(this);
		opgl.setLayoutInfo(tfGateway, 27, 3, 38, 0);
		optPanel.add(tfGateway);

		//    After Route ID

		JLabel lAfter = new JLabel(lang.after());
		opgl.setLayoutInfo(lAfter, 2, 7, 24, 3);
		optPanel.add(lAfter);

		cbAfter = new JComboBox();
		cbAfter.addKeyListener(this);
		cbAfter.setEditable(true);
		// TOP and an empty entry come first, with the empty one selected by default; route IDs are
		// appended after the MOD block below.
		cbAfter.addItem("TOP");
		cbAfter.addItem("");
		cbAfter.setSelectedItem("");
		opgl.setLayoutInfo(cbAfter, 27, 7, 38, 0);
		optPanel.add(cbAfter);

		pgl.setLayoutInfo(optPanel, 1, 18, cx - 2, 12);
		mainPanel.add(optPanel);

		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		pgl.setLayoutInfo(status, 1, 31, cx - 2, 3);
		mainPanel.add(status);

		// Ok, cancel and help buttons 
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);
		pgl.setLayoutInfo(buttonPanel, 1, cy - 5, cx - 2, 5);
		mainPanel.add(buttonPanel);

		//-------------------

		if (action == MOD)  //  modify
		{
			// The selected table row is used directly as the index into the data; oldKey keeps the
			// original ID so modItem can find the entry even if the ID is edited.
			int key = table.getSelectedRow();
			if (key >= 0)
			{
				Route r = (Route) data.getItem("Route.class", key);
				tfRouteID.setText(r.rteRouteID);
				oldKey = r.rteRouteID; 
				cbLinkID.setSelectedItem(r.rteLinkID);
				cbIPAddr.addItem(r.rteIPAddr);
				cbIPAddr.setSelectedItem(r.rteIPAddr);
				tfGateway.setText(r.rteGateway);
				cbAfter.setSelectedItem(r.rteAfter);
			}
		}

		// Must run after the MOD block fills tfRouteID: a route being changed is left out of its
		// own After list, while for ADD the field is empty and every route with a non-empty ID is
		// offered.
		for (int i = 0; i < data.vRoutes.size(); ++i)
		{
			Route r = (Route) (data.vRoutes.elementAt(i));
			if (!r.rteRouteID.equals(tfRouteID.getText()))
				cbAfter.addItem(r.rteRouteID);
		}

		//    display the panel

		mainPanel.setLayout(pgl);
		dlg.getContentPane().add(mainPanel);
		dlg.pack();
		// Closing the window disposes the dialog the same way Cancel does, with nothing saved.
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(frame);

		return dlg;

	}

	/** *******************************************************************************
	 updateData
	 - updates internal data object and the main table
	 ******************************************************************************* */
	public void updateData()
	{

		// The route ID is stored in upper case, so a route entered as r1 is saved as R1; the other
		// values are kept as entered.
		rteRouteID = tfRouteID.getText().toUpperCase();
		rteLinkID = (String) cbLinkID.getSelectedItem();
		rteIPAddr = (String) cbIPAddr.getSelectedItem();
		rteGateway = tfGateway.getText();
		rteAfter = (String) cbAfter.getSelectedItem();

		JustARow row;

		if (action == ADD)
		{
			vValues = new Vector<String>();
			vValues.addElement(rteRouteID);
			vValues.addElement(rteLinkID);
			vValues.addElement(rteIPAddr);
			vValues.addElement(rteGateway);
			row = new JustARow(vTitles, vValues);
			tableData.addRow(row);
			// Row 0 is added to the table's current selection after the new row is inserted.
			table.addRowSelectionInterval(0, 0);
		}

		else
		{
			// MOD rewrites the four cells of the selected row in place, in the column order set by
			// vTitles.
			int r = table.getSelectedRow();
			row = (JustARow) tableData.getRow(r);
			row.setValueAt(rteRouteID, 0);
			row.setValueAt(rteLinkID, 1);
			row.setValueAt(rteIPAddr, 2);
			row.setValueAt(rteGateway, 3);
			tableData.updateRow(row);
		}

		//
		//   update data
		//

		Route item = new Route(rteRouteID, rteLinkID, rteIPAddr, rteGateway, rteAfter);

		// ADD hands the new Route to data, while MOD replaces the entry identified by oldKey, the
		// ID captured before editing.
		if (action == ADD)
			data.addItem(item);
		else
			data.modItem(item, oldKey);

	}

	/** *******************************************************************************
	 syntaxOK
	 ******************************************************************************* */
	public boolean syntaxOK()
	{

		// Clears any earlier message, then checks route ID, link and IP address in that order; the
		// first empty one gets the shared message and the focus. Gateway and After are optional
		// and not checked.
		setStatus("");

		if (tfRouteID.getText().length() == 0)
		{
			setStatus(lang.ID_MESSAGE048());
			tfRouteID.requestFocus();
			return false;
		}

		if (cbLinkID.getSelectedItem() == null || ((String) cbLinkID.getSelectedItem()).length() == 0)
		{
			setStatus(lang.ID_MESSAGE048());
			cbLinkID.requestFocus();
			return false;
		}

		if (cbIPAddr.getSelectedItem() == null || ((String) cbIPAddr.getSelectedItem()).length() == 0)
		{
			setStatus(lang.ID_MESSAGE048());
			cbIPAddr.requestFocus();
			return false;
		}

		return true;
	}

	/** *******************************************************************************
	 refresh
	 ******************************************************************************* */
	public void refresh()
	{

		JustARow row;
		Object item = null;

		Vector vRoutes = data.vRoutes;

		// Builds one row per route in the same column order as the titles and adds each row index
		// to the selection in turn; rows are added to whatever the model already holds.
		for (int i = 0; i < vRoutes.size(); ++i)
		{
			Route r = (Route) (vRoutes.elementAt(i));

			Vector<String> vValues = new Vector<String>();
			vValues.addElement(r.rteRouteID);
			vValues.addElement(r.rteLinkID);
			vValues.addElement(r.rteIPAddr);
			vValues.addElement(r.rteGateway);

			row = new JustARow(vTitles, vValues);
			tableData.addRow(row);
			table.addRowSelectionInterval(i, i);

		}
	}
}
