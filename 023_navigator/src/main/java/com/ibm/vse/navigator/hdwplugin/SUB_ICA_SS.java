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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Plug-in for ICA Subsystem/Token Ring
 */
public class SUB_ICA_SS extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of Sample Systems (C) Copyright Sample Systems Inc. 2004    "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Sample Systems Inc.";

	//	*****Panels and Layouts*****
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 65);
	PowerGridLayout deviceInformationLayout = new PowerGridLayout(110, 25);
	//	Main Panels
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel deviceInformationPanel = new JPanel();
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
	JLabel linkNameLabel = new JLabel("Link Name:");
	JLabel linkNameValueLabel = new JLabel("");
	JLabel protocolLabel = new JLabel("Protocol:");
	JLabel protocolValueLabel = new JLabel("");
	JLabel deviceNameLabel = new JLabel("Device Name:");
	JLabel deviceNameValueLabel = new JLabel("");
	//	ComboBoxes
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_BASIC);
	JCheckBox deviceDownBox = new JCheckBox("Device Down");
	//	Attributes
	final String initialDeviceName = new String("ICA-S/S");
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();
	boolean dialogSaved = false;
	//	Tables
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName;
	ICCFTable modusTable;
	ICCFTable COM$ICAB;

	int lineNumber;
	VSEHost host;
	String myCUU;

/**
 * Only registers the help key here. All widgets and tables are set up in showProperties, every
 * time it is called.
 */
public SUB_ICA_SS(JFrame parentFrame) {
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
	// Reset on every showing. dialogSaved is what the caller gets back, and tempDeviceName must
	// name the device the mode box is first filled for, or itemStateChanged would miss or repeat a
	// change.
	dialogSaved = false;
	tempDeviceName = initialDeviceName;

	//	Get table objects
	ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
	ADM$HDWT.Load();
	DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
	DTR$DEVT.Load();
	//	Get the modus table name for the chosen device
	modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
	//	Load the modus table
	modusTable = new ICCFTable(host, host.toString(), modusTableName);
	modusTable.Load();

	//	Get device description
	deviceDescription =
		DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
	infoLabel.setText(tempDeviceName + " " + deviceDescription);
	infoLabel.setToolTipText(deviceDescription);

	this.setTitle("Properties: " + this.myCUU + " - " + "ICA/Token Ring Subsystem");

	//	This listener is removed because the box will be filled and the listener is not allowed to be called!
	deviceBox.removeItemListener(this);
	// The box is rebuilt and its selection set before the listener is added again further down, so
	// the initial selection fires no itemStateChanged.
	deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_BASIC);
	//	Set correct selected element
	deviceBox.setSelectedItem(giveDeviceName());

	HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
	// saveProperties compares against this value to decide whether the mode changed.
	initialModus = (String) modusBox.getSelectedItem();

	//	COM$ICAB Table
	COM$ICAB = new ICCFTable(host, host.toString(), "COM$ICAB");
	COM$ICAB.Load();

	//	Line Number of COM$ICAB
	lineNumber = COM$ICAB.getLineEqual("CUU", myCUU);
	linkNameValueLabel.setText(COM$ICAB.getElement(lineNumber, "LKNAME"));
	protocolValueLabel.setText(COM$ICAB.getElement(lineNumber, "PROTO"));
	deviceNameValueLabel.setText(COM$ICAB.getElement(lineNumber, "DEVICE"));

	//	Position Labels
	propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
	propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
	propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
	modusBox.setMaximumRowCount(5);
	propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
	propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
	deviceBox.setMaximumRowCount(5);
	propertiesLayout.setLayoutInfo(deviceInformationPanel, 5, 38, 110, 25);
	//	Layout for Device Information Panel
	deviceInformationLayout.setLayoutInfo(linkNameLabel, 5, 7, 70, 5);
	deviceInformationLayout.setLayoutInfo(linkNameValueLabel, 70, 7, 40, 5);
	deviceInformationLayout.setLayoutInfo(protocolLabel, 5, 12, 70, 5);
	deviceInformationLayout.setLayoutInfo(protocolValueLabel, 70, 12, 40, 5);
	deviceInformationLayout.setLayoutInfo(deviceNameLabel, 5, 17, 70, 5);
	deviceInformationLayout.setLayoutInfo(deviceNameValueLabel, 70, 17, 40, 5);

	//	Assign Components to their Panels

	deviceInformationPanel.add(linkNameLabel);
	deviceInformationPanel.add(linkNameValueLabel);
	deviceInformationPanel.add(protocolLabel);
	deviceInformationPanel.add(protocolValueLabel);
	deviceInformationPanel.add(deviceNameLabel);
	deviceInformationPanel.add(deviceNameValueLabel);
	deviceInformationPanel.setBorder(new TitledBorder(" ICA Subsystem Information "));
	deviceInformationPanel.setLayout(deviceInformationLayout);
	
	// A new panel is made per showing. Adding the existing components to it takes them from any
	// earlier panel, since a Swing component has only one parent.
	propertiesPanel = new JPanel();
	propertiesPanel.setSize(250, 135);
	propertiesPanel.add(infoLabel);
	propertiesPanel.add(modusLabel);
	propertiesPanel.add(modusBox);
	propertiesPanel.add(deviceLabel);
	propertiesPanel.add(deviceBox);
	propertiesPanel.add(deviceInformationPanel);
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
	
	
	// With a single entry there is nothing to switch to, so the box is disabled and, below, kept
	// from taking focus.
	if (deviceBox.getItemCount() <= 1){
		deviceBox.setEnabled(false);			
	} else {			
	  	deviceBox.setEnabled(true);			
	}
	
	deviceBox.setRequestFocusEnabled(deviceBox.isEnabled());
	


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

	this.setSize(315, 300);
	this.setLocationRelativeTo(parentFrame);
	this.setModal(true); // no other dialogs can be opened before this is closed
	// dialogSaved is set by saveProperties while the modal dialog is open, so it is read only
	// after show() returns.
	this.show();
	// show() opens and activates this dialog
	// This method blocks until the dialog is closed if the dialog is modal

	return new DialogStatus(dialogSaved, "");

}
public String giveDeviceName() {
	return initialDeviceName;
}
public String giveIconFileName() {
	return "images/hdwplugin/link.gif";
}
/**
 * Matches the HDW_GROUP04_BASIC list offered in the device box.
 */
public int giveDeviceGroupNumber() {
	return 4;
}
/**
 * Saves a changed mode or device to ADM$HDWT and closes the dialog.
 */
public void saveProperties() {

	// Writes only when the trimmed mode or device differs from what was shown. If either one
	// changed, both are written to ADM$HDWT for this CUU.
	if ((!(initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()))) || (!(initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())))) {
		HardwareUtilities.saveDeviceBox(ADM$HDWT, this.myCUU, (String) deviceBox.getSelectedItem());
		HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, this.myCUU, (String) modusBox.getSelectedItem());
		dialogSaved = true;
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

public boolean isCreatable() {
	return false;
}
public boolean isRemoveable() {
	return false;
}
/**
 * When another device is chosen in the device box, loads the modus table of that device
 * and refills the mode box from it.
 */
public void itemStateChanged(ItemEvent e) {
	String strDevName = new String();

	// Only device box changes matter, and mode box events are ignored. A selection change fires a
	// deselect event for the old item and a select event for the new one. The comparison with
	// tempDeviceName lets only the new item through.
	if (e.getSource() == deviceBox) {
		strDevName = (String) e.getItem();
		if (!(strDevName.equals(tempDeviceName))) {
			tempDeviceName = strDevName;
			modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
			// With no mode table name for the device, a message is printed and the mode box keeps its
			// old entries, while tempDeviceName already holds the new device.
			if (modusTableName != null) {
				ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
				newModusTable.Load();
				// An unloaded table has no lines: no mode of the former device stays.
				modusTable = newModusTable;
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
