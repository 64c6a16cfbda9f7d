package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareDeviceGroups;
import com.ibm.vse.navigator.plugin.hardware.HardwareUtilities;
import com.ibm.vse.navigator.plugin.hardware.ICCFTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Plugin for 2701
 */
public class TD2701 extends JDialog implements HDWPlugIn, ActionListener, ItemListener 
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Systems (C) Copyright Sample Systems Inc. 2004    "
												+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
												+ "restricted by GSA ADP Schedule Contract with Sample Systems Inc.";

	//	*****Panels and Layouts*****
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 40);
	//	Main Panels
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	//	Button Panels
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	// *****Components*****
	//	Buttons
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");

	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	//	ComboBoxes
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NO_NCP);
	//	Attributes
	final String initialDeviceName = new String("2701");
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();
	boolean dialogSaved = false;
	//	Tables
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	ICCFTable modusTable;

	String myCUU;
	VSEHost host;

/**
 * Only registers the help key here. All widgets and tables are set up in showProperties, every
 * time it is called.
 */
public TD2701(JFrame parentFrame) {
	super(parentFrame);

	addKeyListener(new HelpKeyListener("hdwdevice.html"));
}
/**
 * Shows the properties dialog of the device.
 * 
 * @return DialogStatus whose "saved" field tells whether the changes were saved
 * @param host host to load the tables from
 * @param myCUU address of the device
 * @param parentFrame parent frame of the dialog
 */
public DialogStatus showProperties(VSEHost host, String myCUU, JFrame parentFrame) {

	this.myCUU = myCUU;
	this.host = host;

	// Reset on every showing. dialogSaved is returned to the caller, and tempDeviceName must name
	// the device the mode box is first filled for, or itemStateChanged would miss or repeat a
	// change.
	dialogSaved = false;
	tempDeviceName = this.initialDeviceName;

	//	Get table objects
	ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
	ADM$HDWT.Load();
	DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
	DTR$DEVT.Load();
	//	Get the modus table name for the chosen device
	modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, this.tempDeviceName);
	//	Load the modus table
	modusTable = new ICCFTable(host, host.toString(), modusTableName);
	modusTable.Load();

	//	Get device description
	deviceDescription = DTR$DEVT.
		getDescription(DTR$DEVT.
				getLineEqual("DEVICE", 
						  tempDeviceName),
		"DES1",
		"DES7").trim();
	infoLabel.setText(tempDeviceName + " " + deviceDescription);
	infoLabel.setToolTipText(deviceDescription);

	this.setTitle("Properties: " + this.myCUU + " - " + tempDeviceName + " " + "Card Device");

	//	This listener is removed because the box will be filled and the listener is not allowed to be called!
	deviceBox.removeItemListener(this);
	// The box is rebuilt and its selection set before the listener is added again further down, so
	// the initial selection fires no itemStateChanged.
	deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NO_NCP);
	//	Set correct selected element
	deviceBox.setSelectedItem(this.giveDeviceName());

	HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
	// saveProperties compares against this value to decide whether the mode changed.
	initialModus = (String) modusBox.getSelectedItem();

	//	Position Labels
	propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
	propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
	propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
	modusBox.setMaximumRowCount(5);
	propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
	propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
	deviceBox.setMaximumRowCount(5);

	//	Assign Components to their Panels
	propertiesPanel = new JPanel();
	propertiesPanel.setSize(210, 50);
	propertiesPanel.add(infoLabel);
	propertiesPanel.add(modusLabel);
	propertiesPanel.add(modusBox);
	propertiesPanel.add(deviceLabel);
	propertiesPanel.add(deviceBox);
	propertiesPanel.setLayout(propertiesLayout);

	// *****Add Listener Objects to the Components*****
	//	Buttons
	okButton.removeActionListener(this);
	okButton.addActionListener(this);
	cancelButton.removeActionListener(this);
	cancelButton.addActionListener(this);

	//	Combo-Boxes
	modusBox.addItemListener(this);
	deviceBox.addItemListener(this);

	// Assign Components to the corresponding Layouts
	//	Button Layout
	actionButtonPanel.add(okButton);
	actionButtonPanel.add(cancelButton);
	helpButtonPanel.add(helpButton);
	buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
	buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

	// *****Build Dialog*****
	basePanel.removeAll();
	basePanel.add(propertiesPanel, BorderLayout.CENTER);
	basePanel.add(buttonPanel, BorderLayout.SOUTH);
	this.getContentPane().add(basePanel);

	this.setSize(315, 225);
	this.setLocationRelativeTo(parentFrame);
	this.setModal(true); // no other dialogs can be opened before this is closed
	// dialogSaved, returned below, is set by saveProperties while the modal dialog is open.
	this.show();
	// show() opens and activates this dialog
	// This method blocks until the dialog is closed if the dialog is modal

	return new DialogStatus(dialogSaved, "");

}
public String giveDeviceName() {
	return this.initialDeviceName;
}
public String giveIconFileName() {
	return "images/hdwplugin/td_standard.gif";
}
/**
 * give group number.
 */
public int giveDeviceGroupNumber() {
	// Matches the HDW_GROUP03_NO_NCP list offered in the device box.
	return 3;
}
/**
 * Saves a changed mode or device to ADM$HDWT and closes the dialog.
 */
public void saveProperties() {

	// Writes only when the trimmed mode or device differs from what was shown. If either one
	// changed, both are written to ADM$HDWT for this CUU.
	if ((!(initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()))) || (!(this.initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())))) {
		HardwareUtilities.saveDeviceBox(ADM$HDWT, this.myCUU, (String) deviceBox.getSelectedItem());
		HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, this.myCUU, (String) modusBox.getSelectedItem());
		this.dialogSaved = true;
	}

	// OK always closes the dialog, whether or not anything was written.
	hideDialog();
}
/**
 * Hides and disposes the dialog.
 */
public void hideDialog() {
	this.setVisible(false);
	this.dispose();
}
/**
 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#isCreatable()
 * 
 * @return <code>true</code> if the device be created from properties dialog,
 * <code>false</code> otherwise.
 */
public boolean isCreatable() {
	return false;
}
/**
 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#isRemoveable()
 * 
 * @return <code>true</code> if the device be removed from properties dialog,
 * <code>false</code> otherwise.
 */
public boolean isRemoveable() {
	return false;
}
/**
 * When another device is chosen in the device box, loads the modus table of that device
 * and refills the mode box from it.
 */
public void itemStateChanged(ItemEvent e) {
	String strDevName = new String();

	// Only device box changes matter. A selection change fires a deselect event for the old item
	// and a select event for the new one, and the comparison with tempDeviceName lets only the new
	// item through.
	if (e.getSource() == deviceBox) {
		strDevName = (String) e.getItem();
		if (!(strDevName.equals(tempDeviceName))) {
			tempDeviceName = strDevName;
			modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
			// With no mode table name for the device, a message is printed and the mode box keeps its
			// old entries, while tempDeviceName already holds the new device.
			if (modusTableName != null) {
				ICCFTable loadedTable = new ICCFTable(host, host.toString(), modusTableName);
				loadedTable.Load();
				// An unloaded table has no lines: no mode of the former device stays.
				modusTable = loadedTable;
				// The listener is off during the refill, so filling the box raises no events
				// through this handler.
				modusBox.removeItemListener(this);
				HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
				modusBox.addItemListener(this);
			} else {
				System.out.println("No mode description available for device " + tempDeviceName);
			}
		}

	}
}
/**
 * Cancel closes without touching ADM$HDWT, so dialogSaved stays false.
 */
public void actionPerformed(ActionEvent e) {
	if (e.getSource() == okButton) {
		saveProperties();
	} else if (e.getSource() == cancelButton) {
		hideDialog();
	}
}
}
