/*
 * Shows a modal properties dialog for one SNA controller address. showProperties loads the ICCF
 * tables for the host, fills the mode and device combo boxes and a table of the logical units
 * attached to the controller's PU, then blocks until OK or Cancel hides the dialog. getLUTableData
 * turns per-column value lists from COM$SNA4 into rows, and createTable loads those rows into the
 * shared model. Choosing another device reloads the mode table and refills the mode box through
 * itemStateChanged. On OK, saveProperties writes device and mode back to ADM$HDWT only when either
 * differs from what was shown at open, and the returned DialogStatus reports whether it did.
 */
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
import javax.swing.ListSelectionModel;

public class CU3274_X1A extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	PowerGridLayout propertiesLayout = new PowerGridLayout(248,85);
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
	/**
	 * Fixed device type for this plug-in; giveDeviceName returns it, and saveProperties compares
	 * the device box selection against it.
	 */
	final String initialDeviceName = new String("3274-X1A");
	String deviceDescription = new String();
	/**
	 * Device currently chosen in the device box; itemStateChanged compares each event's item with
	 * it, so events repeating the current device do not reload the mode table.
	 */
	String tempDeviceName = new String();
	/**
	 * Mode selected right after fillModusBox at open; saveProperties treats any other selection as
	 * a change to write.
	 */
	String initialModus = new String();
	/**
	 * Reset on each showProperties call and set only by saveProperties when it writes; returned
	 * inside the DialogStatus.
	 */
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT, DTR$DEVT, modusTable, COM$SNA3, COM$SNA4;
	String modusTableName = new String(), myCUU = new String();
	VSEHost host;
	/**
	 * This order fixes the order of values in every row handed to LUTableRow; the first title also
	 * decides the row count in getLUTableData.
	 */
	String columnTitles[] = {"LADDR", "SAMETID", "TPRTID", "TTERMID", "DEVICEC", "LUNAME", "CICSNAM", "AUTOINS", "LOGAPPL", "VTAMTAB", "SPOOL", "TERTYPE", "CHNGIND"};
	JTable luTable = null;
	/**
	 * Kept across calls, so createTable empties it before adding rows.
	 */
	VSETableModel model = new VSETableModel(LUTableRow.class);
	JScrollPane scrollPane = null;
	
	public CU3274_X1A(JFrame parent) {
		super(parent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	

	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame parent) {
		this.myCUU = myCUU;
		this.host = host;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		
		// COM$SNA3 and COM$SNA4 are read later by getLUTableData through createTable, so they must
		// be loaded before createTable runs.
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		COM$SNA3 = new ICCFTable(host, host.toString(), "COM$SNA3");
		COM$SNA3.Load();
		COM$SNA4 = new ICCFTable(host, host.toString(), "COM$SNA4");
		COM$SNA4.Load();
		// The mode table's name comes from the DTR$DEVT entry for the device, so DTR$DEVT has to
		// be loaded before this lookup.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim(); 
	
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + "SNA Controller");
		
		// The listener is detached while the box is filled and selected, so these programmatic
		// changes never reach itemStateChanged; it is added again further down.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		initialModus = (String)modusBox.getSelectedItem();
		
		createTable();
		
		
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 238, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 238, 0);
		deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(tableLabel, 5, 37, 238, 0);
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
		
		// Removing before adding keeps a single registration if showProperties runs again on the
		// same instance; basePanel.removeAll below likewise drops the previous contents.
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		setSize(620,400);
		setLocationRelativeTo(parent);
		setModal(true);
		// The modal show blocks until hideDialog runs from OK or Cancel, so dialogSaved already
		// holds its final value when the status is built.
		show();
		return new DialogStatus(dialogSaved, "");
	}
	
	
	public String giveDeviceName() {
		return initialDeviceName;
	}
	
	
	public String giveIconFileName() {
		return "images/hdwplugin/pu.gif";
	}
	
	
	public int giveDeviceGroupNumber() {
		return 2;
	}
	
	
	public String[][] getLUTableData() {
		Vector argumentValues = new Vector();
		String tempCUU = new String();
		Vector argumentNames = new Vector();
		Vector terminalFlags = new Vector();
		int cuuIndex = 0;
		// The PU name is taken from the COM$SNA3 line whose CUU equals this dialog's address; the
		// LU rows are then the COM$SNA4 lines carrying that PU name.
		String thisPUName = COM$SNA3.getElement(COM$SNA3.getLineEqual("CUU", myCUU), "PUNAME");
		int intColumnTitles = Array.getLength(columnTitles);
		// One row per LADDR value for this PU, and one column more than the titles for the VSETER
		// number filled in below.
		String[][] tableMainData = new String[COM$SNA4.getArgumentList(columnTitles[cuuIndex], "PUNAME", thisPUName).size()][intColumnTitles + 1];
		for (int i = 0; i < Array.getLength(columnTitles); i++) {
			argumentValues.addElement(COM$SNA4.getArgumentList(columnTitles[i], "PUNAME", thisPUName));
		}
		for (int i = 1; i <= 3; i++) {
			// Builds the flag lists VSETER1 to VSETER3 for the same PU lines, in the same order as
			// the column lists.
			terminalFlags.addElement(COM$SNA4.getArgumentList("VSETER" + i, "PUNAME", thisPUName));
		}

		// turn the per-column lists into table rows
		for (int i = 0; i < ((Vector)argumentValues.elementAt(0)).size(); i++) {
			for (int j = 0; j < argumentValues.size(); j ++) {
				// Element i of column list j is the value for row i, so all column lists must have
				// the same length as the LADDR list.
				String buffer = new String((String)((Vector)argumentValues.elementAt(j)).elementAt(i));
				// Only the terminal type is translated: D becomes Display, P becomes Printer, and
				// any other code is shown unchanged.
				if(columnTitles[j].trim().equals("TERTYPE")) {
					if(buffer.trim().equals("D")) {
						buffer = "Display";
					} else if(buffer.trim().equals("P")) {
						buffer = "Printer";
					}
				}				
				tableMainData[i][j] = buffer;
			}
		}
		// Add VSETER to main data:
		// the last column gets the number of the VSETERn field marked with an X
		for(int i = 0; i < Array.getLength(tableMainData); i++) {
			for (int j = 0; j < 3; j++) {
				// For example, flags blank, X, blank give "2"; when several flags hold X, the
				// later one overwrites, and with no X the cell stays null.
				if(((String)((Vector)terminalFlags.elementAt(j)).elementAt(i)).trim().equals("X")) {
					tableMainData[i][intColumnTitles] = new Integer(j+1).toString();
				}
			}
		}
		return tableMainData;
	}
	
	
	public void createTable() {
		luTable = new JTable();
		luTable.setPreferredScrollableViewportSize(new Dimension(225, 200));
		String tableData[][] = {{new String()}};
		tableData = getLUTableData();
		luTable.setModel(model);
		luTable.createDefaultColumnsFromModel();
		luTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		luTable.setShowGrid(false);
		luTable.setColumnSelectionAllowed(false);
		luTable.setRowSelectionAllowed(false);
		luTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		luTable.setDefaultRenderer(Object.class, new VSETableCellRenderer());
		// Rows are removed from the last index down, so deleting one never shifts the indices
		// still to be visited.
		for(int i = model.getRowCount()-1; i >= 0; i--) {
			model.deleteRow(model.getRow(i));
		}
		for (int i = 0; i < Array.getLength(tableData); i++) {
			model.addRow(new LUTableRow(tableData[i]));
		}
		
		Utilities.sizeColumnWidthsToMaxMember(luTable, null, null, false);
		scrollPane = new JScrollPane(luTable);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
	}
	
	
	public void saveProperties() {
		// Values are compared trimmed; for example, reopening and pressing OK with the same mode
		// and the fixed device writes nothing and leaves dialogSaved false.
		if(!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) || !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())) {
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			dialogSaved = true;
		}
		hideDialog();
	}
	
	
	public void hideDialog() {
		setVisible(false);
		dispose();
	}
	
	
	public boolean isCreatable() {
		return false;
	}

	
	public boolean isRemoveable() {
		return false;
	}
	
	
	public void itemStateChanged(ItemEvent e) {
		String newDeviceName = new String();
		// A selection change sends a deselect event for the old item, which equals tempDeviceName
		// and is ignored, then a select event for the new one, which is handled.
		if (e.getSource() == deviceBox) {
			newDeviceName = (String)e.getItem();	
			if (!(newDeviceName.equals(tempDeviceName))) {
				tempDeviceName = newDeviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// Without a mode table name, the previous mode table and mode box contents stay in
				// place.
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					modusTable = newModusTable;
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else {
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}
		}
	}
	
	
	public void actionPerformed(ActionEvent e) {
		// Both buttons close the dialog; only OK goes through saveProperties first.
		if (e.getSource() == okButton) {
			saveProperties();
		} else if (e.getSource() == cancelButton) {
			hideDialog();
		}
		
	}
	
}
