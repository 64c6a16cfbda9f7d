/*
 * Shows a modal properties dialog for the SNA controller at one CUU on a VSE host, where the user
 * can change the device type and mode and can view the logical units attached to the controller.
 * showProperties loads the ICCF tables, fills both combo boxes, builds the LU table through
 * createTable and getLUTableData, and then blocks on the modal dialog. The OK and Cancel listeners
 * end that block through saveProperties or hideDialog. While the dialog is open, itemStateChanged
 * swaps the mode table and mode box whenever another device is picked. The saved flag goes back to
 * the caller in a DialogStatus.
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
import javax.swing.ScrollPaneConstants;

public class CU3174_XXL extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
 
	public static final String copyright_notice = "Licensed Materials - "
			+ "Property of Example Corp " + "(C) Copyright Example Corp. 2004    "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with Example Corp." 
	;

	PowerGridLayout propertiesLayout = new PowerGridLayout(248,85);
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	/**
	 * Points at the same help page as the key listener registered in the constructor.
	 */
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	JLabel tableLabel = new JLabel("Connected logical units (LU's):");
	
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
	
	//initial device
	final String initialDeviceName = new String("3174-XXL");
	String deviceDescription = new String();
	/**
	 * Device type currently chosen in deviceBox; itemStateChanged compares against it to ignore
	 * repeated or deselect events, and it picks which mode table is loaded.
	 */
	String tempDeviceName = new String();
	/**
	 * Mode selected right after the mode box is filled; saveProperties compares against it to
	 * detect a change.
	 */
	String initialModus = new String();
	
	/**
	 * Reset on each showProperties call and set only by saveProperties, so Cancel or closing the
	 * window reports not saved.
	 */
	boolean dialogSaved = false;
	
	//VSE Host
	VSEHost host;
	ICCFTable ADM$HDWT;
	//Device reference file
	ICCFTable DTR$DEVT;
	//SNA generation files
	ICCFTable COM$SNA3, COM$SNA4;
	//Mode tabel for this device
	ICCFTable modusTable;
	//CUU of this device
	String myCUU = new String();
	String modusTableName = new String();
	
	
	/**
	 * The order of these names fixes the column order of getLUTableData rows; getLUTableData adds
	 * one extra trailing column for the spool terminal number.
	 */
	String[] columnTitles = {"LADDR", "SAMETID", "TPRTID", "TTERMID", "DEVICEC",
		"LUNAME", "CICSNAM", "AUTOINS", "LOGAPPL", "VTAMTAB", "SPOOL", "TERTYPE", "CHNGIND"};
	
	//Logical units table
	JTable luTable = null;
	VSETableModel model = new VSETableModel(LUTableRow.class);
	JScrollPane scrollPane = null;

	/**
	 *  Constructor
	 */
	public CU3174_XXL(JFrame frame) {
		super(frame);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	/**
	 * Shows the properties dialog.
	 */
	public DialogStatus showProperties(VSEHost host, String cuu, JFrame frame) {
	
		// All state is reset here, so the same dialog object can be shown again for another CUU.
		myCUU = cuu;
		this.host = host;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");	
		ADM$HDWT.Load();
		
		
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		
		COM$SNA3 = new ICCFTable(host, host.toString(), "COM$SNA3");
		COM$SNA3.Load();
		
		COM$SNA4 = new ICCFTable(host, host.toString(), "COM$SNA4");
		COM$SNA4.Load();
		
		// The mode table's name is looked up in the device reference table for the device type, so
		// DTR$DEVT must be loaded first.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		
		//Get description of device the line
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
				"DES1", "DES7").trim();
				
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription );
		setTitle("Properties: " + myCUU + " - " + "SNA Controller");
		
		//Construct device box
		deviceBox.removeItemListener(this);
		// The item listener was removed just above so that filling and preselecting the device box
		// does not run itemStateChanged; it is attached again only after both boxes are filled.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());
		
		//Construct modus box
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU , tempDeviceName);
		// Taken after fillModusBox so it reflects the mode already stored for this CUU, which is
		// the baseline for change detection.
		initialModus = (String)modusBox.getSelectedItem();
		
		//Construct the table
		createTable();
		
		//Set the propertiesLayout.
		propertiesLayout.setLayoutInfo(infoLabel,5,2,238,5); 
		propertiesLayout.setLayoutInfo(modusLabel,5,10,238,5);
		propertiesLayout.setLayoutInfo(modusBox,5,15,238,0);
		modusBox.setMaximumRowCount(5);	
		propertiesLayout.setLayoutInfo(deviceLabel,5,22,238,0);
		propertiesLayout.setLayoutInfo(deviceBox,5,27,238,0);
		deviceBox.setMaximumRowCount(5);		
		propertiesLayout.setLayoutInfo(tableLabel,5,37,238,0);
		propertiesLayout.setLayoutInfo(scrollPane,5,42,238,40);

		propertiesPanel = new JPanel();
		propertiesPanel.setSize(620,235);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(tableLabel);
		propertiesPanel.add(scrollPane);
		propertiesPanel.setLayout(propertiesLayout);
		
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
		setLocationRelativeTo(frame);
		// Because the dialog is modal, show() returns only after saveProperties or hideDialog
		// hides it, so dialogSaved already holds the final result here.
		setModal(true);
		this.show();
		
		//Returns whether or not the properties dialog has been saved.
		return new DialogStatus(dialogSaved, "");
	}
	
 	
	/**
	 * Return the name of the device for this particular HDW interface.
	 */
	public String giveDeviceName() {
		//Return the name of the device for this particular HDW interface.
		return initialDeviceName;
	}
	  /**
	   * Returns name of icon file.
	   */
	  public String giveIconFileName() {
	  	return "images/hdwplugin/pu.gif";
	  }
	  
	/**
	* Return the device group number for this particular devices.
	*/
	  public int giveDeviceGroupNumber() {
	  	// Passed to fillDeviceBox to limit the device box to devices of this group.
	  	return 2; //VT - 2
	  }
	  
	  /**
	   * Return the table data for the LU table, depending on the CUU.
	   */
	  public String[][] getLUTableData() {
	  	Vector vcolumnsValues = new Vector();
	  	String columnValue = new String();
	  	Vector lineValues = new Vector();
	  	Vector arguments = new Vector();
	  	Vector vterminalValues = new Vector();
	  	
	  	int i=0;
	  	//Get the PU Name which connected to this controller (=CUU)
	  	String PUName = COM$SNA3.getElement(COM$SNA3.getLineEqual("CUU",myCUU),"PUNAME");
	  	//the number of columns.
	  	int maxColumn = Array.getLength(columnTitles);
	  	//Construct the table data.
	  	String[][] tableData = new String[COM$SNA4.getArgumentList(columnTitles[0],"PUNAME",PUName).size()][maxColumn+1];
	  	
		//Parse vcolumnValues.
		for (i=0 ; i<Array.getLength(columnTitles) ; i++) {
	  		// Builds one vector per column; the fill loop below assumes each vector has as many
	  		// entries as the LADDR vector.
	  		arguments = COM$SNA4.getArgumentList(columnTitles[i],"PUNAME",PUName);
	  		vcolumnsValues.addElement(arguments);
	  	}
		
		//SPOOL:
	  	for (i=1 ; i<=3 ; i++) {
			// VSETER1 to VSETER3 each hold one flag per LU, kept in the same row order as the
			// column vectors.
			arguments = COM$SNA4.getArgumentList("VSETER"+i,"PUNAME",PUName);
			vterminalValues.addElement(arguments);
			arguments = null;
		}

		String value = null;
		//Construct table data
		for (i=0 ; i<((Vector)vcolumnsValues.elementAt(0)).size() ; i++) {
			for (int j=0 ; j<vcolumnsValues.size() ; j++){
				value = new String((String)((Vector)vcolumnsValues.elementAt(j)).elementAt(i));
				// TERTYPE codes D and P are shown as Display and Printer; any other code is shown
				// as stored.
				if (columnTitles[j].trim().equals("TERTYPE"))
					if (value.trim().equals("D"))
						value = "Display";
					else if (value.trim().equals("P"))
						value = "Printer";
				tableData[i][j] = value;
			}
		}
		//Fill the determine spool element.
		for (i=0 ; i<Array.getLength(tableData) ; i++) {
			for (int j=0 ; j<3 ; j++) {
				// A flag of X in VSETERn writes n into the spool column. Example: a row with only
				// VSETER2 = X gets "2". If several flags are set, the highest n wins because later
				// iterations overwrite. With no flag the cell stays null.
				if (((String)((Vector)vterminalValues.elementAt(j)).elementAt(i)).trim().equals("X"))
					tableData[i][maxColumn] = new Integer(j+1).toString();
			}
		}
	  	
	  	return tableData;
	  }
	  
	  /**
	   * Construct the table.
	   */
	  public void createTable() {
	  	int i;
		
		luTable = new JTable();
		luTable.setPreferredScrollableViewportSize(new Dimension(225, 200)); 	
		String[][] tableData = {{}};
		String[][] tableValues = getLUTableData();
		
		luTable.setModel(model);
		luTable.createDefaultColumnsFromModel();
		luTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		luTable.setShowGrid(false);
		luTable.setColumnSelectionAllowed(false);
		luTable.setRowSelectionAllowed(false);
		luTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		luTable.setDefaultRenderer(Object.class, new VSETableCellRenderer());
		
		// Deleting from the last row down keeps the remaining indices valid, and it empties a
		// model that still holds rows from an earlier showProperties call.
		for (i=model.getRowCount() - 1; i >= 0;i--) {
			model.deleteRow(model.getRow(i));
		}
		
		for (i=0 ; i<Array.getLength(tableValues) ; i++) {
			// Each LU row is wrapped in the row class the model was built for.
			model.addRow(new LUTableRow(tableValues[i]));
		}
		
		// Column widths are set after the rows are added, so they fit the loaded data.
		Utilities.sizeColumnWidthsToMaxMember(luTable, null, null, false);
	
		scrollPane = new JScrollPane(luTable);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		getContentPane().add(scrollPane, BorderLayout.CENTER);
    }	  
	  
	/**
	 * Save properties if changed and close the dialog.
	 */
	public void saveProperties() {
		
		// Both values are compared trimmed. If either the mode or the device changed, both are
		// written to ADM$HDWT for this CUU; otherwise nothing is written and dialogSaved stays
		// false.
		if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) ||
			!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())) 
		{
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU,(String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU,(String)modusBox.getSelectedItem());
			dialogSaved = true;
		}
		// Runs whether or not anything was saved, which lets the blocked show() in showProperties
		// return.
		hideDialog();
	}
	
	/**
	 * Hide dialog and dispose it.
	 */
	public void hideDialog() {
		setVisible(false);
		// After dispose the window is released; showProperties rebuilds the content pane when it
		// is called again.
		dispose();
	}
	  
	/**
	* Returns true if new HDW component can be created here.
	*/
	 public boolean isCreatable() {
	 	return false;
	 }
	  
	 /**
	 * Returns true if a HDW component can be removed here.
	 */
	 public boolean isRemoveable() {
	 	return false;
	 }
	 
	 /**
	  * Handles item state changed event
	  */
	 public void itemStateChanged(ItemEvent event) {
	 	String selectedDeviceType = new String();
	 	
	 	// Mode box events are ignored here; only a device change needs further work.
	 	if (event.getSource()== deviceBox) {
	 		// A device switch fires a deselect event for the old item and a select event for the
	 		// new one. Example: going from 3174-XXL to another type, the deselect event carries
	 		// 3174-XXL, which equals tempDeviceName, so only the select event refills the mode
	 		// box.
	 		selectedDeviceType  = (String) event.getItem();
	 		/* Refill the modus box with the correct values depending on the device selected. */
	 		if (!selectedDeviceType.equals(tempDeviceName)) {
	 			tempDeviceName = selectedDeviceType;
	 			modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
	 			// If the device has no mode table entry, the previous mode table and mode box
	 			// contents are kept.
	 			if (modusTableName != null) {
	 				ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					// An unloaded table has no lines: no mode of the former device stays.
	 				modusTable = newModusTable;
	 				modusBox.removeItemListener(this);
	 				// Filled with an empty CUU rather than myCUU, so no mode stored for this CUU
	 				// is preselected for the new device. The listener is detached around the
	 				// refill so it causes no events here.
	 				HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
	 				modusBox.addItemListener(this);
	 			} 
				else {
					System.out.println("No mode description available for device " + tempDeviceName);
				}
	 		}
	 	}
	 }
	 
	 
	 /**
	  * action listener
	  */
	 public void actionPerformed(ActionEvent event) {
	 	// Cancel only hides, so no table is written and the caller gets dialogSaved as false.
	 	if (event.getSource() == okButton) {
	 		saveProperties();
	 	}
	 	else if (event.getSource() == cancelButton) {
	 		hideDialog();
	 	}
	 }
}
