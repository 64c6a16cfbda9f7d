package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareUtilities;
import com.ibm.vse.navigator.plugin.hardware.ICCFTable;
import com.ibm.vse.navigator.plugin.hardware.VolumeCommandTable;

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
 * This class defines the dialog that is used to configure 3480 tape devices.
 */
public class Tape3480 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	/**
	 * This field is not read by any method of the class.
	 */
	public static final String copyright_notice = "Licensed Materials - Property of Acme " + "(C) Copyright Acme Corp. 2004"
			+ "    All Rights Reserved. US Government Users Restricted Rights - Use, "
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/** Layout for the main dialog. */
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 85);
	PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);
	
	/** Panel that contains the whole dialog content. */
	JPanel basePanel = new JPanel(new BorderLayout());
	
	/** Panel that contains all the labels, comboboxes, ... */
	JPanel propertiesPanel = new JPanel();
	JPanel volumeInformationPanel = new JPanel();
	
	//Panel for the OK, Cancel and Help Button
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
	//OK, Cancel, Help Button
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	
	/** Shows the device type and its description. */
	JLabel infoLabel = new JLabel();
	
	/** Label that shows the text Mode. */
	JLabel modusLabel = new JLabel("Mode:");
	
	/** Label that shows the text Device. */
	JLabel deviceLabel = new JLabel("Device:");
	
	JLabel codeLabel = new JLabel("Code:");
	JLabel codeValueLabel = new JLabel("");
	JLabel deviceIdLabel = new JLabel("Device-ID:");
	JLabel deviceIdValueLabel = new JLabel("");
	JLabel volumeIdLabel = new JLabel("Volume-ID:");
	JLabel volumeIdValueLabel = new JLabel("");
	JLabel useStatusLabel = new JLabel("Use/Status - Information:");
	JLabel useValueLabel = new JLabel("");
	JLabel statusValueLabel = new JLabel("");
	JLabel capacityLabel = new JLabel("Capacity:");
	JLabel capacityValueLabel = new JLabel("");		
	
	/** The box that contains all the possible values for the tape mode. */
	JComboBox modusBox = new JComboBox();
	
	/** The box that contains all the possible devices. */
	JComboBox deviceBox = new JComboBox();
	
	/** This is the checkbox that allows to set a device down / offline. */
	JCheckBox deviceDownBox = new JCheckBox("Device Down");
	
	/** The name of this dialog's 'home' device type. */
	final String initialDeviceName = new String("3480");
	
	/** Boolean for the checkboxes. */
	boolean deviceDown = false;
	
	/** Stores the device's description. */
	String deviceDescription = new String();
	
	/** Holds the device type that is currently selected in the device box. */
	String tempDeviceName = new String();
	
	/** Checks if the dialog has been saved or not. */
	boolean dialogSaved = false;
	
	/** Table with the settings of each configured device, looked up by CUU. */
	ICCFTable ADM$HDWT;
	
	/** This file gives information about the possible devices. */
	ICCFTable DTR$DEVT;
	
	/** This string represents the name of a mode description table. */
	String modusTableName;
	
	/** The mode description table by itself. */
	ICCFTable modusTable;
	
	/** The CUU of the device for whom we will be able to configure the properties. */
	String myCUU;
	
	/** This is our Host. */
	VSEHost host;
	
	/**
	 * The constructor. Also registers the help key listener.
	 */
	public Tape3480(JFrame parent) {
		super(parent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	/**
	 * This method shows the dialog. We provide it with the host connection and the device CUU.
	 * 
	 * @param theHost		the host connection
	 * @param theCUU		the device CUU
	 * @param parent		the parent frame
	 * @return				a DialogStatus object (has the <b>dialogSaved</b> parameter set to true if it was saved, or to false if it was cancelled).
	 */
	public DialogStatus showProperties(VSEHost theHost, String theCUU, JFrame parent) {
		myCUU = theCUU;
		host = theHost;
		dialogSaved = false;
		// Set before any listener is attached, because itemStateChanged compares new selections
		// against this name; reselecting the home type therefore never reloads the mode table.
		tempDeviceName = initialDeviceName;
		
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		
		//Set the title
		int temp = DTR$DEVT.getLineEqual("DEVICE", tempDeviceName);
		deviceDescription = DTR$DEVT.getDescription(temp, "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + "Tape Device");
		
		//Fill the deviceBox
		deviceBox.removeItemListener(this);
		// The item listener was removed just before this, so filling and preselecting do not run
		// itemStateChanged. It is attached again only after every box has been set up.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		// Preselects the dialog's home type, not a type read from ADM$HDWT for this CUU.
		deviceBox.setSelectedItem(giveDeviceName());
		
		//Fill the modusBox
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		
		//Set labels for the Volume Information Panel
		VolumeCommandTable vcmdTable = new VolumeCommandTable(host, myCUU);
		codeValueLabel.setText(vcmdTable.getCode());
		deviceIdValueLabel.setText(vcmdTable.getDeviceId());
		volumeIdValueLabel.setText(vcmdTable.getVolumeId());
		useValueLabel.setText(vcmdTable.getUseInformation());
		statusValueLabel.setText(vcmdTable.getStatusInformation());
		capacityValueLabel.setText(vcmdTable.getCapacity());
		
		//Add GUI elements to the GridLayout
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);  
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 29, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 34, 110, 0);
		deviceBox.setMaximumRowCount(5);
		// The 110 by 40 slot matches the grid size given to volumeInformationLayout, which places
		// the volume labels inside this panel.
		propertiesLayout.setLayoutInfo(volumeInformationPanel, 5, 42, 110, 40);
		
		volumeInformationLayout.setLayoutInfo(codeLabel, 5, 7, 70, 5);
		volumeInformationLayout.setLayoutInfo(codeValueLabel, 70, 7, 40, 5);
		volumeInformationLayout.setLayoutInfo(deviceIdLabel, 5, 12, 70, 5);
		volumeInformationLayout.setLayoutInfo(deviceIdValueLabel, 70, 12, 40, 5);
		volumeInformationLayout.setLayoutInfo(volumeIdLabel, 5, 17, 70, 5);
		volumeInformationLayout.setLayoutInfo(volumeIdValueLabel, 70, 17, 40, 5);
		volumeInformationLayout.setLayoutInfo(useStatusLabel, 5, 22, 60, 5);
		volumeInformationLayout.setLayoutInfo(useValueLabel, 70, 22, 40, 5);
		volumeInformationLayout.setLayoutInfo(statusValueLabel, 70, 27, 40, 5);
		volumeInformationLayout.setLayoutInfo(capacityLabel, 5, 32, 70, 5);
		volumeInformationLayout.setLayoutInfo(capacityValueLabel, 70, 32, 40, 5);
		
		volumeInformationPanel.add(codeLabel);
		volumeInformationPanel.add(codeValueLabel);
		volumeInformationPanel.add(deviceIdLabel);
		volumeInformationPanel.add(deviceIdValueLabel);
		volumeInformationPanel.add(volumeIdLabel);
		volumeInformationPanel.add(volumeIdValueLabel);
		volumeInformationPanel.add(useStatusLabel);
		volumeInformationPanel.add(useValueLabel);
		volumeInformationPanel.add(statusValueLabel);
		volumeInformationPanel.add(capacityLabel);
		volumeInformationPanel.add(capacityValueLabel);
		volumeInformationPanel.setBorder(new TitledBorder(" Volume Information "));
		volumeInformationPanel.setLayout(volumeInformationLayout);
		
		// Needs ADM$HDWT loaded and myCUU set, and both happen above.
		getForCheckBoxes();
		
		//Set easy layout
		propertiesPanel = new JPanel();
		// propertiesPanel is rebuilt on every call and basePanel is cleared below, so calling
		// showProperties again does not stack old panels.
		propertiesPanel.setSize(250,235);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceDownBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(volumeInformationPanel);
		propertiesPanel.setLayout(propertiesLayout);
		
		//Add the ActionListener
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		//Add the ItemListener
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		
		//button panel
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		
		setSize(315, 400);
		
		setLocationRelativeTo(parent);  
		setModal(true);
		// setModal(true) makes show() block until hideDialog hides the dialog. Only then does the
		// return below read dialogSaved.
		show();
		// dialogSaved was reset to false at the start of this call, so any close other than OK
		// reports the dialog as not saved.
		return new DialogStatus(dialogSaved, "");
		
	}
	
	public String giveDeviceName() {
		return this.initialDeviceName;
	}
	
	public String giveIconFileName() {
		return "images/hdwplugin/tape.gif";
	}
	
	/**
	 * fillDeviceBox receives this number to fill the device box; Tape3490E returns the same value.
	 */
	public int giveDeviceGroupNumber() {
		return 9;
	}
	
	/** Sets the device-down checkbox from the DVCDN flag of this CUU. */
	public void getForCheckBoxes() {
		int temp = ADM$HDWT.getLineEqual("CUU", myCUU);
		String deviceStatus = ADM$HDWT.getElement(temp, "DVCDN");
		// Any "X" anywhere in the DVCDN element marks the device down. A blank or empty element
		// leaves it up.
		if (deviceStatus.indexOf("X") == -1) {
			deviceDown = false;
		} else {
			deviceDown = true;
		}
		deviceDownBox.setSelected(deviceDown);
	}
	
	/** Save the properties for the device. */
	public void saveProperties() {
		String theDeviceName = (String)deviceBox.getSelectedItem();
		HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, theDeviceName);
		String theModus = (String)modusBox.getSelectedItem();
		HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, theModus);
		// This local shadows the field, so the field keeps the value read when the dialog opened.
		boolean deviceDown = deviceDownBox.isSelected();
		HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDown);
		// Must be set before hideDialog, because hiding releases the blocked show() in
		// showProperties, which then reads this flag.
		dialogSaved = true;
		hideDialog();
	}
	
	/**
	 * Hides the dialog.
	 */
	public void hideDialog() {
		// Hiding the dialog is what returns control from the modal show() call in showProperties.
		setVisible(false);
		dispose();
	}
	
	/**
	 * Used by the HDWPlugIn interface to check if a dialog corresponding to this DeviceType can be created.
	 * 
	 * @return		false
	 */
	public boolean isCreatable() {
		return false;
	}
	
	/**
	 * This method tells us if this DeviceType can be removed after being created.
	 * 
	 * @return		false
	 */
	public boolean isRemoveable() {
		return false;
	}
	
	/**
	 * Reloads the mode list when another device is selected.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == deviceBox) {
			String selectedDeviceName = (String)e.getItem();
			// Changing the device sends a DESELECTED event for the old item and a SELECTED event
			// for the new one. The old item equals tempDeviceName, so only the new selection gets
			// past this check.
			if(!selectedDeviceName.equals(tempDeviceName)) {
				//Set new tempDevice and possible modes
				tempDeviceName = selectedDeviceName;
				// tempDeviceName has already changed at this point. When the device is not in
				// DTR$DEVT, modusTable and modusBox keep the previous device's modes, and
				// saveProperties writes with that table.
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				if (modusTableName != null ) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					// A table that fails to load (a blank name among them) has no lines, so the
					// box then offers only <none>, as it does when the dialog opens.
					modusTable = newModusTable;
					modusBox.removeItemListener(this);
					// Passes an empty CUU where the first fill in showProperties passed myCUU.
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else {
					//Will happen if no mode description exists
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}			
		}
	}
	
	/**
	 * Handle all kinds of actions in the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		//OK-Button was pressed.
		if (e.getSource() == okButton) {
			saveProperties();
		//Cancel-Button was pressed.
		} else if (e.getSource() == cancelButton) {
			hideDialog();
		}
	}
}
