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
 * Properties dialog for a 3380-KEC disk drive.
 */
public class Disk3380_KEC extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	public static final String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 "
			+ "   All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
	PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);

	/*
	 * basePanel is needed for the necessary division into a properties and a button panel
	 */
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel volumeInformationPanel = new JPanel();
	/*
	 * buttonPanel is needed for the necessary division into actionButtonPanel and helpButtonPanel
	 */
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");

	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	/*
	 * volumeInformationPanel_information
	 */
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
	JCheckBox sharedBox = new JCheckBox("Shared");

	// DeviceList
	final String initialDeviceName = new String("3380-KEC");

	// * description found in table DTR$DEVT
	String deviceDescription = new String();
	/**
	 * This follows the device currently selected in the device box, while initialDeviceName stays
	 * fixed as the baseline.
	 */
	String tempDeviceName = new String();

	// state of check boxes and combo boxes
	String initialModus = new String();
	boolean initialDeviceDown;
	boolean initialShared;

	boolean dialogSaved = false;

	// the host this device is attached to
	VSEHost host;

	// * table containing the hardware configuration of the CUUs
	// * table containing information about devices
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	ICCFTable modusTable;

	// * CUU of this device
	String myCUU = new String();

	/**
	 * Constructor.
	 * @param frame your parent frame
	 */
	public Disk3380_KEC(JFrame frame) {
		super(frame);
		// The key listener opens the same help page as the help button.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * Main method. This method reads the content of the properties dialog, shows the
	 * properties dialog window and returns the user's input to the H.D.W. navigator.
	 * @param host host on which this device is attached
	 * @param myCUU CUU of this device
	 * @param frame parent frame of this dialog
	 * @return state of the gui dialog
	 */
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) {

		// The flag is reset on every call, so a reused dialog doesn't report a save from an
		// earlier run. Cancel, closing the window, or OK with nothing changed all return false.
		dialogSaved = false;

		this.myCUU = myCUU;
		this.host = host;

		// this devices' name to show it in title
		tempDeviceName = initialDeviceName;

		// * read all necessary tables from the host
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();

		// * read the name of the modus description table (may be empty!)
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		// The description is built from columns DES1 to DES7 of the DTR$DEVT row for the current
		// device name.
		deviceDescription =
			DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + this.myCUU + " - " + "Disk Drive");

		// fill the device combo box with all devices belonging to the same group
		deviceBox.removeItemListener(this);
		// The listener is detached so that filling and preselecting the device box don't trigger a
		// modus reload. It is attached again when events are registered below.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());

		// remove FBAV, because it doesn't fit here
		deviceBox.removeItem("FBAV");

		// * select the initial device
		deviceBox.setSelectedItem(giveDeviceName());

		// fill the modus combo box
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
		// Taken after the box is filled, this is the baseline that saveProperties compares against
		// to decide whether anything changed.
		initialModus = (String) modusBox.getSelectedItem();

		// get information about the volume
		VolumeCommandTable volumeTable = new VolumeCommandTable(host, this.myCUU);

		// * fill the value labels in the dialog
		codeValueLabel.setText(volumeTable.getCode());
		deviceIdValueLabel.setText(volumeTable.getDeviceId());
		volumeIdValueLabel.setText(volumeTable.getVolumeId());
		useValueLabel.setText(volumeTable.getUseInformation());
		statusValueLabel.setText(volumeTable.getStatusInformation());
		capacityValueLabel.setText(volumeTable.getCapacity());

		// *************************************************************************************
		// arrange all components
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);

		propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
		propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);

		propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
		deviceBox.setMaximumRowCount(5);

		propertiesLayout.setLayoutInfo(volumeInformationPanel, 5, 47, 110, 40);

		// *************************************************************************************
		// - * * * * * * * * * * * * * *  volumeInformationPanel  * * * * * * * * * * * * * * -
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
		// add components to dialog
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

		// * select initial values for the check boxes
		getForCheckBoxes(); 

		// sumarize all to the properties panel
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(250, 260);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceDownBox);
		propertiesPanel.add(sharedBox);
		propertiesPanel.add(volumeInformationPanel);
		propertiesPanel.setLayout(propertiesLayout);

		// *************************************************************************************
		// - * * * * * * * * * * * * * *   REGISTRATE EVENTS   * * * * * * * * * * * * * * * * -
		// *************************************************************************************
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		// *************************************************************************************
		// - * * * * * * * * * * * * * *    BUTTON PANEL    * * * * * * * * * * * * * * * * * -
		// *************************************************************************************
		// separation of the button panel into actionButtonPanel and helpButtonPanel
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		// The panel is cleared before a fresh properties panel is added, so calling showProperties
		// again does not stack old content.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		this.getContentPane().add(basePanel);

		this.setSize(315, 435);

		// center the dialog relative to the frame
		this.setLocationRelativeTo(frame);
		// show the setup dialog to user
		this.setModal(true);
		// Because the dialog is made modal first, show() blocks until hideDialog() runs.
		// dialogSaved is then read only after the user has pressed OK or Cancel.
		this.show();

		// *************************************************************************************
		// - * * * * * * * * * * * * * *  RETURN STATUS OF DIALOG  * * * * * * * * * * * * * * -
		// *************************************************************************************
		return new DialogStatus(dialogSaved, "");
	}

	/**
	 * Get the name of this device.
	 * @return name of the device
	 */
	public String giveDeviceName() {
		// This name preselects the device box and is the value compared in saveProperties to
		// detect a device change.
		return initialDeviceName;
	}

	/**
	 * Get the filename of the icon used in the navigator for this device.
	 * @return filename of the icon
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/disk.gif";
	}

	/**
	 * Get the devicegroup this device is member of.
	 * Example. disk devices have devicegroup 8.
	 * @return devicegroup number
	 */
	public int giveDeviceGroupNumber() {
		// This group number selects which devices from DTR$DEVT appear in the device box.
		return 8;
	}

	/**
	 * * <p>
	 * * Select initial settings for the check boxes in the setup dialog.
	 * * </p>
	 */
	public void getForCheckBoxes() {
		String capacity = "";

		// get device status (ADM$HDWT)
		int line = -1;
		// The flags are one-character fields: any value containing "X" counts as set, and anything
		// else, such as "-", counts as not set.
		line = ADM$HDWT.getLineEqual("CUU", myCUU);

		// 01 byte device down: No="-"/Yes="X"
		if (ADM$HDWT.getElement(line, "DVCDN").indexOf("X") == -1) {
			initialDeviceDown = false;
		} else {
			initialDeviceDown = true;
		}
		// The initial values are kept in fields so that saveProperties can tell real user changes
		// from the loaded state.
		deviceDownBox.setSelected(initialDeviceDown);

		// 01 byte shared status: Not shared="-"/Shared="X"
		if (ADM$HDWT.getElement(line, "SHARE").indexOf("X") == -1) {
			initialShared = false;
		} else {
			initialShared = true;
		}
		sharedBox.setSelected(initialShared);
	}

	/**
	 * Save the changed settings.
	 * This is called when the user clicked on the OK button.
	 */
	public void saveProperties() {

		// only write cfg if necessary
		if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim())
			|| !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())
			|| initialDeviceDown != deviceDownBox.isSelected()
			|| initialShared != sharedBox.isSelected())
		{
			/* 
			 * CFG file change requested
			 */

			// saves whole device box in one single step
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());

			// saves whole modus box in one single step
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());

			// This is reached only if at least one of mode, device, device-down or shared differs
			// from its initial value. Device, mode and both flags are then all written, not just
			// the changed ones.
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
			// Only a write sets this flag, so an OK press without changes returns the same status
			// as Cancel.
			dialogSaved = true;
		}
		hideDialog();
	}

	/**
	 * Hide the dialog.
	 */
	public void hideDialog() {
		// Hiding the dialog ends the modal show() in showProperties, which then returns the dialog
		// status.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Check if for this device, it is possible to create a new device.
	 * <br>Correct answer for a disk device is:<b>false</b></br>
	 * @see #isRemoveable()
	 * @return <code><b>true</b></code> if the device can be created and <code><b>false</b></code> if not
	 */
	public boolean isCreatable() {
		// A disk device cannot be created from the navigator.
		return false;
	}

	/**
	 * Check if for this device, it is possible to remove the device.
	 * <br>Correct answer for a disk device is:<b>false</b></br>
	 * @see #isCreatable()
	 * @return <code><b>true</b></code> if the device can be removed and <code><b>false</b></code> if not
	 */
	public boolean isRemoveable() {
		// A disk device cannot be removed from the navigator.
		return false;
	}

	/** 
	 * Handles the ItemEvent sent by combo box containing a list of devices.
	 * @param e the event sent by the component
	 */
	public void itemStateChanged(ItemEvent e) {
		String selectedItem = new String();
		if (e.getSource() == deviceBox) {
			selectedItem = (String) e.getItem();
			// A selection change fires a DESELECTED event for the old item and a SELECTED event
			// for the new one. The old item equals tempDeviceName, so only the new selection
			// reloads the modus table.
			if (!selectedItem.equals(tempDeviceName)) {
				tempDeviceName = selectedItem;

				// * read the name of the modus description table
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// If the table name is null, the modus box keeps the entries of the previously
				// selected device.
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					modusTable = newModusTable;
					// The listener is detached while the box is refilled, so the refill's own
					// selection events don't reach this handler.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else {
					//this should not happen
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}
		}
	} //end itemStateChanged

	/**
	 * User clicked on a button.
	 * @param newEvent the information about the button the user clicked on
	 */
	public void actionPerformed(ActionEvent newEvent) {
		// Events from any other source are ignored.
		if (newEvent.getSource() == okButton)
		{
			saveProperties();
		}
		else if (newEvent.getSource() == cancelButton)
		{
			hideDialog();
		}
	} //actionPerformed
}
