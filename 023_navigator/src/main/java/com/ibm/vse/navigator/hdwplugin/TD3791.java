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
 * Properties dialog for the fixed device type 3791 in device group 3. It is the listener for its
 * own buttons and combo boxes.
 */
public class TD3791 extends JDialog 
				    implements HDWPlugIn, ActionListener , ItemListener{
	
	/*
	 * Copyright notice
	 */	
	final static public String copyright_notice = "Licensed Materials - Property of Example Systems (C) Copyright Example Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems";	

	//Layout manager for the properties panel
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 40);
	
	//Panels of the dialog
	JPanel basePanel = new JPanel (new BorderLayout());
	JPanel propertiesPanel = new JPanel ();
	JPanel buttonPanel = new JPanel (new BorderLayout());
	JPanel actionButtonPanel = new JPanel (new FlowLayout(FlowLayout.LEFT)); 
	JPanel helpButtonPanel = new JPanel (new FlowLayout(FlowLayout.RIGHT)); 
	
	//The action buttons to save or leave the dialog
	JButton okButton = new JButton ("OK");
	JButton cancelButton = new JButton ("Cancel");
	HelpButton helpButton = new HelpButton ("hdwdevice.html");
	
	//The labels/infotext's of the dialog
	JLabel infoLabel = new JLabel ();
	JLabel modusLabel = new JLabel ("Mode:");
	JLabel deviceLabel = new JLabel ("Device:");
	
	//Comboboxes to input/select necessary values
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NO_NCP);
	
	/**
	 * Contains the initial value of the device selected before the properties 
	 * dialog has been shown
	 */
	final String initialDeviceName = new String("3791");
	
	/**
	 * The device description
	 */
	String deviceDescription = new String();
	
	/**
	 * Local copy of the device name
	 */
	String tempDeviceName = new String();

	/**
	 * Contains the initial value of the modus selected before the properties 
	 * dialog has been shown
	 */
	String initialModus = new String();
	
	
	/**
	 * true if the dialog has been saved (OK-button pressed)
	 */
	boolean dialogSaved = false;
	
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	ICCFTable modusTable;
	
	String myCUU;
	VSEHost host;
	
	public TD3791(JFrame frame) {
		super(frame);
		addKeyListener(new HelpKeyListener("hdwdevice.html") );
	}
	
/**
 * Loads the device tables and shows the modal properties dialog.
 */
public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) {
	//Initialize class variables
	this.myCUU = myCUU;	
	this.host = host;
	dialogSaved = false;
	// tempDeviceName always names the device whose mode table is loaded, and itemStateChanged
	// compares against it.
	tempDeviceName=initialDeviceName; 
	
	// Both tables are loaded here because the lookups below read them.
	ADM$HDWT = new ICCFTable (host,host.toString(),"ADM$HDWT");
	ADM$HDWT.Load();
	DTR$DEVT = new ICCFTable (host,host.toString(),"DTR$DEVT");
	DTR$DEVT.Load();
	
	//Get Modus-Table description for the specified device
	modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable (host,host.toString(),modusTableName);	
	modusTable.Load();
		
	deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),"DES1","DES7").trim();
	
	//Initialize GUI components
	infoLabel.setText(tempDeviceName+ " " +deviceDescription);
	infoLabel.setToolTipText(deviceDescription);
	// With myCUU 0C0 the title reads "Properties: 0C0 - 3791 Card Device".
	this.setTitle("Properties: " + myCUU + " - " + tempDeviceName + " " + "Card Device");

	
	//Initialize the device combo box
	deviceBox.removeItemListener(this);
	// deviceBox must hold the box placed on the panel, because itemStateChanged matches events by
	// identity against this field.
	deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NO_NCP);
	// The selection is set before the item listener is attached further down, so setup fires no
	// device change.
	deviceBox.setSelectedItem(giveDeviceName());

	
	//Initialize the modus combo box
	HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
	
	//Save the initial modus box settings as they occured before opening the dialog 
	initialModus = (String) modusBox.getSelectedItem();
	
	propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
	
	propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
	propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
	modusBox.setMaximumRowCount(5);
	
	propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);	
	propertiesLayout.setLayoutInfo(deviceBox, 5,27,110,0);
	deviceBox.setMaximumRowCount(5);
	
	propertiesPanel = new JPanel ();
	propertiesPanel.setSize(210,50);
	propertiesPanel.add(infoLabel);
	propertiesPanel.add(modusLabel);
	propertiesPanel.add(modusBox);
	propertiesPanel.add(deviceLabel);
	propertiesPanel.add(deviceBox);
	propertiesPanel.setLayout(propertiesLayout);
	
	
	okButton.removeActionListener(this);
	cancelButton.removeActionListener(this);
	modusBox.removeItemListener(this);
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	modusBox.addItemListener(this);
	deviceBox.addItemListener(this);

	actionButtonPanel.add(okButton);
	actionButtonPanel.add(cancelButton);
	helpButtonPanel.add(helpButton);
	buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
	buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
	
	// Clears the panel from an earlier showing, since each call builds a new properties panel.
	basePanel.removeAll();
	basePanel.add (propertiesPanel, BorderLayout.CENTER);
	basePanel.add (buttonPanel, BorderLayout.SOUTH);
	
	getContentPane().add(basePanel);
	setSize(315,225);
	setLocationRelativeTo(frame);
	// Modal, so show() blocks until hideDialog disposes the dialog, and dialogSaved then holds the
	// outcome.
	setModal(true);
	show();
	
	// True only when OK was pressed and the mode or device differed from the initial values.
	return new DialogStatus(dialogSaved,"");
}

	
/**
 * Returns the initial device name used to override the name in the DeviceBox.
 */
public String giveDeviceName(){
	return initialDeviceName;
	}
	
/**
 * Returns the icon file of this device.
 */
public String giveIconFileName() {
	return "images/hdwplugin/td_standard.gif";
}

/**
 * Returns the hardware device group of this device.
 */
public int giveDeviceGroupNumber() {
	return 3;
}

/**
 * Saves mode and device if either has changed, then closes the dialog.
 */
public void saveProperties() {
	//Save dialog settings
	if  (!(initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim())) || 
			!(initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())))
		{
			// Either change writes both values. The comparison above trims, so padding alone does
			// not count as a change.
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			dialogSaved = true;
		}
	
	//Leave dialog
	hideDialog();
}
/**
 * Hides and disposes the dialog.
 */
public void hideDialog() {
	this.setVisible(false);
	dispose();
}
/**
 * This device cannot be created.
 */
public boolean isCreatable() {
	return false;
}
/**
 * This device cannot be removed.
 */
public boolean isRemoveable() {
	return false;
}
/** 
 * Item listener for the combo boxes; reloads the modes when the device changes.
 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
 */
public void itemStateChanged(ItemEvent ie) {
	new String ();
	
	// Mode box events are ignored; the selected mode is read only on save.
	if (ie.getSource() == deviceBox) {
		String selectedDevice = (String) ie.getItem ();
	// A selection change also delivers a DESELECTED event for the old item, which equals
	// tempDeviceName and is skipped here.
	if (!(selectedDevice.equals(tempDeviceName))) {
		//Get modus table associated with the device
		tempDeviceName = selectedDevice;	
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		if (modusTableName != null) {
				ICCFTable loadedTable = new ICCFTable (host,host.toString(),modusTableName);	
			loadedTable.Load();
				// An unloaded table has no lines: no mode of the former device stays.
				modusTable = loadedTable;
				// Detached during the refill so repopulating sends no events back to this
				// handler.
				modusBox.removeItemListener(this);
				HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
				modusBox.addItemListener(this);
		} else {
			// With no mode table for this device, the mode box and modusTable stay as they were.
			System.out.println ("No mode description available for device " + tempDeviceName);
		}
		}
	} 
}
/**
 * Handles the OK and Cancel buttons.
 */
public void actionPerformed(ActionEvent ae) {
	if (ae.getSource() == okButton) {
		saveProperties();
	} else if (ae.getSource() == cancelButton) {
		hideDialog();
	}
}

}
