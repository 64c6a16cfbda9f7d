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
 * Dialog for a Disk-device (3380/K), in which the device type, mode and the
 * device-down and shared flags can be set.
 */
public class Disk3380_K extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	public static final String copyright_notice = "Licensed Materials - Property of ExampleVendor "
			+ "(C) Copyright ExampleVendor Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with ExampleVendor Corp.";

	// Components
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
	PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);

	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel volumeInformationPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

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
	JCheckBox sharedBox = new JCheckBox("Shared");

	//Attributes
	final String initialDeviceName = new String("3380-K");
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();

	boolean initialDeviceDown;
	boolean initialShared;
	boolean dialogSaved = false;

	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	ICCFTable modusTable;

	String myCUU = new String();
	VSEHost host;

	/**
	 * Constructor
	 * 
	 * @param frame
	 */
	public Disk3380_K(JFrame frame) {
		super(frame);
		// The key listener opens the same help page as helpButton.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * This method is called from the main class of the PlugIn, to show a dialog of the properties of this device.
	 * @param host
	 * @param myCUU
	 * @param frame
	 * 
	 * @return	a status telling whether changes were saved in the dialog by the user
	 */
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) {

		/*
		 * Initialization of cuu and host
		 */
		this.myCUU = myCUU;
		this.host = host;

		// The dialog can be shown again. Resetting both fields here keeps a previous save or
		// device choice from leaking into this run.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;

		/*
		 * Create an ADM$HDWT ICCF Table object and load this table
		 * from the host.
		 */
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();

		/*
		 * Create a DTR$DEVT ICCF Table object and load this table
		 * from the host.
		 */
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();

		/*
		 * Create the modus table name to be used.
		 */
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		// The mode table name comes from the DTR$DEVT entry of the current device name.
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		// Label update
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7");
		deviceDescription = deviceDescription.trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + this.myCUU + " - " + "Disk Drive");

		// Device box update
		deviceBox.removeItemListener(this);
		// The listener was removed before filling the box, so filling it and then selecting the
		// initial device does not fire itemStateChanged. Otherwise the mode table would be
		// reloaded. The listener is added again only after setup.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		// FBAV is never offered here, even when the device group lists it.
		deviceBox.removeItem("FBAV");
		// The box always starts on 3380-K. saveProperties compares the selection against
		// initialDeviceName, so any other choice counts as a change.
		deviceBox.setSelectedItem(giveDeviceName());

		// Modus box update
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
		// This must run after fillModusBox. saveProperties compares the trimmed current mode
		// against this value to decide whether to write anything.
		initialModus = (String) (modusBox.getSelectedItem());

		// Volume information panel update
		VolumeCommandTable table = new VolumeCommandTable(host, this.myCUU);
		codeValueLabel.setText(table.getCode());
		deviceIdValueLabel.setText(table.getDeviceId());
		volumeIdValueLabel.setText(table.getVolumeId());
		useValueLabel.setText(table.getUseInformation());
		statusValueLabel.setText(table.getStatusInformation());
		capacityValueLabel.setText(table.getCapacity());

		// Properties panel components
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

		// Volume information panel components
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

		// Initializing the CheckBoxes by setting them to their real values
		getForCheckBoxes();

		// Add components to Panel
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

		// Adding listener
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		// Button panel
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		// Add panels to base panel
		basePanel.removeAll();
		// The earlier removeAll keeps repeated calls from stacking old panels in the base panel.
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		// Set content pane, show the dialog
		this.getContentPane().add(basePanel);
		this.setSize(315, 435);
		this.setLocationRelativeTo(frame);
		this.setModal(true);
		// The dialog is modal, so this call blocks until hideDialog runs from OK or Cancel. Only
		// after that does the return below read dialogSaved.
		this.show();

		return new DialogStatus(dialogSaved, "");
	}

	/**
	 * Return the name of this device the PlugIn is responsible for.
	 * 
	 * @return deviceName
	 */
	public String giveDeviceName() {
		return initialDeviceName;
	}

	/**
	 * Return the filename of the icon for this plugin
	 * @return	the filename of the iconfile
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/disk.gif";
	}

	/**
	 * Return the devicegroup number, which can be found in the DTR$DEVT table.
	 * 
	 * @return	The number of the device where this PlugIn is responsible for.
	 */
	public int giveDeviceGroupNumber() {
		// This group number selects which DTR$DEVT devices fillDeviceBox offers.
		return 8;
	}

	/**
	 * Retrieve the status of the checkboxes
	 */
	public void getForCheckBoxes() {
		int lineNumber;
		new String("");

		// This row is the one for this CUU. A flag counts as set when its column contains an "X"
		// anywhere; any other content, including blanks, leaves the box unchecked.
		lineNumber = ADM$HDWT.getLineEqual("CUU", myCUU);

		// device down
		if (ADM$HDWT.getElement(lineNumber, "DVCDN").indexOf("X") == -1)
			initialDeviceDown = false;
		else
			initialDeviceDown = true;

		deviceDownBox.setSelected(initialDeviceDown);

		// Shared
		if (ADM$HDWT.getElement(lineNumber, "SHARE").indexOf("X") == -1)
			initialShared = false;
		else
			initialShared = true;

		sharedBox.setSelected(initialShared);

	}

	/**
	 * Save/update those properties which can be changed in this dialog.
	 */
	public void saveProperties() {
		// Only save the properties if some settings have been changed
		if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()) || !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim()) || (initialDeviceDown != deviceDownBox.isSelected()) || (initialShared != sharedBox.isSelected())) {

			// Save the devicebox selection
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
			// Save the modusbox selection
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
			// Save the deviceDownBox selection
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
			// Save the SharedBox selection
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());

			// This is set only when at least one of the four settings differs from its initial
			// value; then all four columns are written. OK with nothing changed still reports no
			// save.
			dialogSaved = true;
		}

		// Hide this dialog
		this.hideDialog();
	}

	/**
	 * Hide the dialog
	 */
	public void hideDialog() {
		// Hiding the dialog releases the blocking show() in showProperties. dispose then frees the
		// window, which showProperties rebuilds on the next call.
		this.setVisible(false);
		this.dispose();
	}

	public boolean isCreatable() {
		// Devices of this type are reported as not creatable through this plugin.
		return false;
	}

	public boolean isRemoveable() {
		// Devices of this type are reported as not removable through this plugin.
		return false;
	}

	public void itemStateChanged(ItemEvent e) {
		new String();

		if (e.getSource() == deviceBox) {
			String selectedDevice = (String) (e.getItem());

			// A combo box change fires a DESELECTED event for the old item and then a SELECTED
			// event for the new one. The old item equals tempDeviceName, so only the new selection
			// gets past this test and reloads the mode table once.
			if (!selectedDevice.equals(tempDeviceName)) {
				tempDeviceName = selectedDevice;

				// Create a modusTable
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);

				// With no mode table name for the chosen device, the mode box keeps its previous
				// entries and nothing is loaded.
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();

					// An unloaded table has no lines: no mode of the former device stays.
					modusTable = newModusTable;
					// The listener is detached while the box is refilled, so items added or
					// selected during the refill trigger no events.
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
	 * Cancel hides the dialog without any writes, so dialogSaved stays false.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton)
			saveProperties();
		else if (e.getSource() == cancelButton)
			this.hideDialog();
	}
}
