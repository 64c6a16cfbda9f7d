package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareUtilities;
import com.ibm.vse.navigator.plugin.hardware.ICCFTable;
import com.ibm.vse.navigator.plugin.hardware.LUTableRow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * DESCRIPTION:
 * The dialog class for the CU3174-GW node.
 */
public class CU3174_GW extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	public static final String copyright_notice = 
		"Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";

	/* SWING Components */
	PowerGridLayout propertiesLayout = new PowerGridLayout(248, 85);
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	JLabel tableLabel = new JLabel("Connected logical units (LU's):");
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();

	/* various variables */
	final String initialDeviceName = new String("3174-GW");
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();
	boolean dialogSaved = false;

	/* update system tables */
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	/* different modus tables */
	String modusTableName = new String();
	ICCFTable modusTable;
	ICCFTable COM$SNA3;
	ICCFTable COM$SNA4;

	String myCUU = new String();
	VSEHost host;

	/* variables for second table */
	String[] columnTitles = { "LADDR", "SAMETID", "TPRTID", "TTERMID", "DEVICEC", "LUNAME", "CICSNAM", "AUTOINS", "LOGAPPL", "VTAMTAB", "SPOOL", "TERTYPE", "CHNGIND" };
	JTable luTable = null;
	VSETableModel model = new VSETableModel(LUTableRow.class);
	JScrollPane scrollPane = null;
	
	public CU3174_GW(JFrame parentFrame) {
		super(parentFrame);
		
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * show the properties dialog
	 * 
	 * @param host
	 * @param CUU
	 * @param myParent
	 * @return DialogStatus (statusDialog: true if changes are saved;statusChange: always empty string)
	 */
	public DialogStatus showProperties(VSEHost host, String CUU, JFrame myParent) {

		myCUU = CUU;
		this.host = host;
		// Reset on every call so a save from an earlier showing is not reported again.
		dialogSaved = false;
		// Reset to the default device so itemStateChanged compares against the device shown when
		// the dialog opens.
		tempDeviceName = initialDeviceName;

		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		COM$SNA3 = new ICCFTable(host, host.toString(), "COM$SNA3");
		COM$SNA3.Load();
		COM$SNA4 = new ICCFTable(host, host.toString(), "COM$SNA4");
		COM$SNA4.Load();
		// The mode table is chosen by the device name, so it must be looked up again whenever the
		// device changes.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		/* devicename en -description for title-label,
		 * and the title of the form itself: */
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
				"DES1",
				"DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + "SNA Controller");

		/* fill devicebox and modusbox */
		deviceBox.removeItemListener(this);
		// The item listener was taken off just before, so filling and preselecting the box does
		// not trigger itemStateChanged. It is put back once the dialog is built.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// This is the mode that saveProperties compares against to decide whether anything
		// changed.
		initialModus = (String) modusBox.getSelectedItem();

		/* create a table with LU-informations */
		createTable();

		/* components on dialog */
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 238, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 238, 0);
		deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(tableLabel, 5, 37, 238, 0);
		// scrollPane is created by createTable, so this call must come after it.
		propertiesLayout.setLayoutInfo(scrollPane, 5, 42, 238, 40);

		propertiesPanel = new JPanel();
		propertiesPanel.setSize(620, 235);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(tableLabel);
		propertiesPanel.add(scrollPane);
		propertiesPanel.setLayout(propertiesLayout);

		/* actionlisteners on components*/
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		/* build the buttonpanel*/
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		/* build the basepanel and add the buttons */		
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		
		/* add basepanel to dialog and show it */
		getContentPane().add(basePanel);
		setSize( 620, 400 );
		setLocationRelativeTo(myParent);
		setModal(true);
		// The dialog is modal, so show() blocks until OK or Cancel hides it. The status returned
		// below therefore already reflects the user's choice.
		show();

		// The change text is always empty for this device.
		return new DialogStatus(dialogSaved, "");
	}

	// uit interface plugin

	/**
	 * Return the default DeviceName
	 */
	public String giveDeviceName() {
		return (initialDeviceName);
	}
		
	/**
	 * give the iconFileName that corresponds to this hardware device.
	 * @return String the iconFileName
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/pu.gif";
	}

	/** 
	 * Return the default devicegroupnumber (for filling devicebox)
	 */
	public int giveDeviceGroupNumber() {
		return (2);
	}
	
	public String[][] getLUTableData()
	{
		//first get all respective in vectors
		Vector tempValues = new Vector();
		String ladder = new String();
		Vector columnValues = new Vector();// hold values of each column
		Vector allColumnValues = new Vector();
		Vector vseTerValues = new Vector();
		int counter = 0;
		//first extract lines of this cuu
		String puname = COM$SNA3.getElement(
			COM$SNA3.getLineEqual("CUU", myCUU),
			"PUNAME");
		//create an array with columnTitles.length + 1 columns
		int nbOfColumns = Array.getLength(columnTitles);
		// counter is still 0 here, so the row count is the number of LADDR entries for this PU
		// name. Every other column and VSETER list must hold at least that many entries.
		int nbOfRows = COM$SNA4.getArgumentList(
		columnTitles[counter],
		"PUNAME",
		puname).size();
		// Each row gets one extra trailing column beyond the titles, which holds the number (1 to
		// 3) of the VSETER field that is set to "X".
		String[][] dataTable = new String[nbOfRows][nbOfColumns+1];
		for (int i = 0; i < Array.getLength(columnTitles); i++) {
			columnValues.addElement(
				COM$SNA4.getArgumentList(
					columnTitles[i],
					"PUNAME",
					puname));
		}
		for (int i = 1; i <= 3; i++) {
			vseTerValues.addElement(
				COM$SNA4.getArgumentList(
					"VSETER" + i,
					"PUNAME",
					puname));
		}
		
		//now fill the 2 d array datatable with the columnValues vector
		for (int i = 0; i < ((Vector) columnValues.elementAt(0)).size(); i++) 
		{
			for (int j = 0; j < columnValues.size(); j++) 
			{
				String tempString = new String((String) ((Vector) columnValues.elementAt(j)).elementAt(i));
				if (columnTitles[j].trim().equals("TERTYPE")) 
				{
		
					// Only the codes D and P are translated; any other terminal type is shown as
					// stored.
					if (tempString.trim().equals("D")) 
					{
						tempString = "Display";
					} else if (tempString.trim().equals("P")) 
					{
						tempString = "Printer";
					}
				}
				dataTable[i][j] = tempString;
			}
		}
		//add the values of 3 vse ter field in the last column: 
		for(int i=0;i<Array.getLength(dataTable);i++)
		{
			for (int j=0;j<3;j++)
			{
				if(((String)((Vector)vseTerValues.elementAt(j)).elementAt(i)).trim().equals("X"))
				{
					// If more than one VSETER field is "X", the highest number wins. If none is,
					// the extra column stays null.
					dataTable[i][nbOfColumns]= new Integer(j+1).toString();
				}
			}
		}
		return dataTable;
	}
	
	/**
	*create the table of connected devices
	*/
	public void createTable() 
	{
		//prepare tabel
		luTable= new JTable();
		luTable.setPreferredScrollableViewportSize(new Dimension(225, 200));
		// This placeholder is replaced on the next line.
		String[][] data = new String[][] { new String[0] };
		data = getLUTableData();
		luTable.setModel(model);
		luTable.createDefaultColumnsFromModel();
		luTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		luTable.setShowGrid(false);
		luTable.setColumnSelectionAllowed(false);
		luTable.setRowSelectionAllowed(false);
		luTable.setSelectionMode(0);
		luTable.setDefaultRenderer(Object.class, new VSETableCellRenderer());
		
		// clear the table model before continuing
		for (int i = model.getRowCount() - 1; i >= 0; i--)
			model.deleteRow(model.getRow(i));
		// add to the table model a row for each LU
		for (int i = 0; i < Array.getLength(data); i++)
			model.addRow(new LUTableRow(data[i]));
		
		Utilities.sizeColumnWidthsToMaxMember(luTable, null, null, false);
		scrollPane = new JScrollPane(luTable);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// The later add to propertiesPanel moves the scroll pane out of the content pane, since a
		// component can have only one parent.
		getContentPane().add(scrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * Called when ok-button is pressed.
	 * Call-Procedures are responsible for all save-activities.
	 */
	public void saveProperties() {
		// Both the device and the mode are written when either one differs from its starting
		// value. If neither differs, nothing is saved and dialogSaved stays false.
		if ((!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()))
			|| !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())) {
			// update table: save selected devicename for this CUU
			// and save the selected modus for this CUU
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
			dialogSaved = true;
		}
		hideDialog();
	}

	/**
	 * Hide the properties dialog.
	 */
	public void hideDialog() {
		setVisible(false);
		dispose();
	}

	/**
	 * is the node creatable
	 */
	public boolean isCreatable() {
		return (false);
	}
	/**
	 * is the node removable
	 */
	public boolean isRemoveable() {
		return (false);
	}
	/**
	* ItemListener for both comboboxes
	*/
	// -------------------------------
	// uit interface ItemListener
	// -------------------------------
	public void itemStateChanged(ItemEvent e) {
		String item = new String();
		// if devicename is changed, fill the modusbox again;
		// no changes will be saved
		if (e.getSource() == deviceBox) {
			item = (String) e.getItem();
			// A selection change fires a DESELECTED event for the old item and a SELECTED event
			// for the new one. The old item equals tempDeviceName, so only the new selection
			// reloads the mode table.
			if (!item.equals(tempDeviceName)) {
				tempDeviceName = item;
				// get right modus table
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				if (modusTableName != null) {
					//create modus table object
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					// An unloaded table has no lines: no mode of the former device stays.
					modusTable = newModusTable;
					// Detached while refilling so the refill does not fire item events.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else
					System.out.println("No mode description available for device " + tempDeviceName);
			}
		}
	}
	//---------------------------------------
	// uit interface ActionListener
	//---------------------------------------
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			saveProperties();
		} else if (e.getSource() == cancelButton) {
			hideDialog();
		}
	}
}
