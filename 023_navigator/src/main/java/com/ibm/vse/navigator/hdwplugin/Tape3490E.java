/*
 * Modal properties dialog for the tape device at one CUU, with 3490E as its home device type.
 * showProperties loads three ICCF tables from the host: the hardware table keyed by CUU, the
 * device table, and the mode table that the device table names for the home type. It uses them to
 * fill the mode box, the device box and the device-down checkbox, and fills the volume labels from
 * a VolumeCommandTable for the CUU. It then blocks in the modal show() until OK or Cancel hides
 * the dialog. Picking another device swaps in that device's mode table and refills the mode box;
 * OK writes the device, mode and down flag back for the CUU. saveProperties and itemStateChanged
 * use fields that showProperties sets, so showProperties must run first.
 */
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

public class Tape3490E extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of Acme " + "(C) Copyright Acme Corp. 2004"
			+ "    All Rights Reserved. US Government Users Restricted Rights - Use, "
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	
	/**
	 * The volume panel is placed in the outer grid with width 110 and height 40, which matches the
	 * size given to the inner grid on the next line.
	 */
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 85);
	PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);
	JPanel basePanel = new JPanel(new BorderLayout());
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
	
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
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
	
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
	
	JCheckBox deviceDownBox = new JCheckBox("Device Down");
	
	/** The name of this dialog's 'home' device type. */
	String initialDeviceName = new String("3490E");
	
	/** Boolean for the checkboxes. */
	boolean deviceDown = false;
	
	/** Stores the device's description. */
	String deviceDescription = new String();
	
	/** Holds the device type that is currently selected in the device box. */
	String tempDeviceName = new String();
	
	/**
	 * Read by showProperties after the modal show() returns. Only saveProperties sets it to true.
	 */
	boolean dialogSaved = false;
	
	/**
	 * Looked up by CUU to get the stored mode and the DVCDN flag. saveProperties writes device,
	 * mode and flag back into it.
	 */
	ICCFTable ADM$HDWT;
	/**
	 * Supplies the device description, the device list for group 9, and the name of each device's
	 * mode table.
	 */
	ICCFTable DTR$DEVT;
	String modusTableName;
	/**
	 * Replaced in itemStateChanged when another device with a mode table is picked. saveProperties
	 * saves the mode through whichever table is current at that moment.
	 */
	ICCFTable modusTable;
	String myCUU;
	VSEHost host;
	
	
	public Tape3490E(JFrame parent) {
		super(parent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	public DialogStatus showProperties(VSEHost theHost, String theCUU, JFrame parent) {
		myCUU = theCUU;
		host = theHost;
		// Reset on every call, so a reused dialog that was saved earlier returns false if it is
		// cancelled this time.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		// The mode table is chosen from the home type, not from the device type stored for this
		// CUU.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		
		//Set the title
		int temp = DTR$DEVT.getLineEqual("DEVICE", tempDeviceName);
		// Uses the DES1 to DES7 columns of the DEVICE row that matches the home type.
		deviceDescription = DTR$DEVT.getDescription(temp, "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + "Tape Device");
		
		//Fill the deviceBox
		deviceBox.removeItemListener(this);
		// The device box's item listener was removed just above and is only re-added further down.
		// Without that, filling the box and setting its selection would call itemStateChanged
		// before the tables are ready.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());
		
		//Fill the modusBox
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		
		//Set labels for the Volume Information Panel
		VolumeCommandTable vcmdTable = new VolumeCommandTable(host, myCUU);
		// The six volume values come from a command table built for this CUU and are shown as
		// plain text.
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
		// Limits the popup to 5 visible rows; longer lists scroll.
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 29, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 34, 110, 0);
		deviceBox.setMaximumRowCount(5);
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
		
		// Needs ADM$HDWT, so it must come after the table is loaded at the top of this method.
		getForCheckBoxes();
		
		//Set easy layout
		propertiesPanel = new JPanel();
		// A fresh panel on each call, so components left over from an earlier showing are not
		// kept.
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
		// Each button listener is removed before it is added, so calling showProperties again does
		// not register this dialog twice and save twice.
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		//Add the ItemListener
		modusBox.addItemListener(this);
		// Balances the removal made before the device box was filled.
		deviceBox.addItemListener(this);
		
		//button panel
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		
		// Clears the old properties panel and button panel before adding the new ones.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		
		setSize(315, 400);
		
		setLocationRelativeTo(parent);  
		setModal(true);
		// For a modal dialog this call blocks until hideDialog runs from OK or Cancel. Only then
		// is dialogSaved read for the result.
		show();
		return new DialogStatus(dialogSaved, "");
		
	}
	
	public String giveDeviceName() {
		return this.initialDeviceName;
	}
	
	public String giveIconFileName() {
		return "images/hdwplugin/tape.gif";
	}
	
	/**
	 * Passed to fillDeviceBox to choose which devices appear in the device box.
	 */
	public int giveDeviceGroupNumber() {
		return 9;
	}
	
	/** Sets the device-down checkbox from the DVCDN flag of this CUU. */
	public void getForCheckBoxes() {
		// Any X anywhere in the DVCDN value of the CUU's row marks the device as down. For
		// example, "X" gives true and a blank value gives false.
		int temp = ADM$HDWT.getLineEqual("CUU", myCUU);
		String deviceStatus = ADM$HDWT.getElement(temp, "DVCDN");
		if (deviceStatus.indexOf("X") == -1) {
			deviceDown = false;
		} else {
			deviceDown = true;
		}
		deviceDownBox.setSelected(deviceDown);
	}
	
	/** Save the properties for the device. */
	public void saveProperties() {
		// The device and mode saved are whatever the boxes show at the moment OK is pressed.
		String theDeviceName = (String)deviceBox.getSelectedItem();
		HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, theDeviceName);
		String theModus = (String)modusBox.getSelectedItem();
		HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, theModus);
		boolean deviceDown = deviceDownBox.isSelected();
		// Uses a local copy of the checkbox state; the deviceDown field is not updated here.
		HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDown);
		dialogSaved = true;
		hideDialog();
	}
	
	/**
	 * Hides the dialog.
	 */
	public void hideDialog() {
		// Hiding ends the modal wait in showProperties; dispose then releases the window's
		// resources.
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
		// Events from the mode box are ignored; only a device change triggers a reload.
		if (e.getSource() == deviceBox) {
			// A JComboBox sends a DESELECTED event for the old item and then a SELECTED event for
			// the new one. The old item equals tempDeviceName, so the check below skips it and
			// only the new item causes a reload.
			String selectedDeviceName = (String)e.getItem();
			if(!selectedDeviceName.equals(tempDeviceName)) {
				//Set new tempDevice and possible modes
				tempDeviceName = selectedDeviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// A null name leaves the previous device's mode table and mode list in place.
				if (modusTableName != null ) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					// A table that fails to load (a blank name among them) has no lines, so the
					// box then offers only <none>, as it does when the dialog opens.
					modusTable = newModusTable;
					// The listener is removed while the box is refilled so that refill events do
					// not come back into this method.
					modusBox.removeItemListener(this);
					// An empty CUU is passed here, while the first fill passed myCUU.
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
			// Saving also hides and disposes the dialog, which ends the modal show() with
			// dialogSaved set to true.
			saveProperties();
			//Cancel-Button was pressed.
		} else if (e.getSource() == cancelButton) {
			// Cancel hides without writing anything, so showProperties returns with dialogSaved
			// still false.
			hideDialog();
		}
	}
}
