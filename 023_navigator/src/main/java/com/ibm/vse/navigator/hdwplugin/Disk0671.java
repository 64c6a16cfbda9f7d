/*
 * A modal properties dialog for a disk device at one CUU of a VSE host. showProperties loads the
 * ADM$HDWT and DTR$DEVT tables, finds the mode table from the device name, and fills the mode and
 * device combo boxes. It shows volume data read through VolumeCommandTable and records the
 * starting mode, device-down and shared states. OK runs saveProperties, which writes to ADM$HDWT
 * only if a control differs from those starting values; Cancel only closes. A device change
 * refills the mode box from the new device's mode table, and the returned DialogStatus carries
 * whether anything was written.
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

public class Disk0671 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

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

	/**
	 * The device type this dialog starts on; giveDeviceName returns it and saveProperties compares
	 * the device box against it.
	 */
	final String initialDeviceName = new String("0671");
	String deviceDescription = new String();
	/**
	 * The device type currently chosen in the device box, reset to initialDeviceName on each
	 * showProperties and moved forward by itemStateChanged.
	 */
	String tempDeviceName = new String();

	/**
	 * Starting values captured before the dialog is shown; saveProperties compares the controls
	 * against them to decide whether to write.
	 */
	String initialModus = new String();
	boolean initialDeviceDown;
	boolean initialShared;

	/**
	 * Reset on every showProperties and set only when saveProperties actually writes, so the
	 * returned status reflects the latest showing.
	 */
	boolean dialogSaved = false;

	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;

	String modusTableName = new String();
	ICCFTable modusTable;
	String myCUU = new String();
	VSEHost host;

	/**
	 * Only the help key listener is attached here; all content is built in showProperties, which
	 * can run more than once on the same instance.
	 */
	public Disk0671(JFrame inParent) {
		super(inParent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	public DialogStatus showProperties(
		VSEHost aHost,
		String CUU,
		JFrame parent) {
		myCUU = CUU;
		host = aHost;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		ADM$HDWT = new ICCFTable(aHost, aHost.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(aHost, aHost.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		// DTR$DEVT must already be loaded here, because the mode table name is looked up from it
		// by device name before that table is loaded.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + "Disk Drive");

		// With the listener off, filling and preselecting the device box cannot reach
		// itemStateChanged. It is added again near the end, so repeated calls leave one listener.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.removeItem("FBAV");
		deviceBox.setSelectedItem(giveDeviceName());		
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Captured after fillModusBox has chosen the current mode, so it holds the mode the dialog
		// opened with.
		initialModus = (String) modusBox.getSelectedItem();

		// Read-only volume data for this CUU, shown as label text and never written back.
		VolumeCommandTable table = new VolumeCommandTable(host, myCUU);
		codeValueLabel.setText(table.getCode());
		deviceIdValueLabel.setText(table.getDeviceId());
		volumeIdValueLabel.setText(table.getVolumeId());
		useValueLabel.setText(table.getUseInformation());
		statusValueLabel.setText(table.getStatusInformation());
		capacityValueLabel.setText(table.getCapacity());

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

		// find out if Shared/Devicedown are checked
		getForCheckBoxes();

		// A fresh panel, together with basePanel.removeAll below, keeps a second showProperties
		// call from stacking components from the first.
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
		
		// Removing before adding keeps exactly one listener per button when the dialog is shown
		// again.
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
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);

		setSize(315, 435);
		
		setLocationRelativeTo(parent);
		setModal(true);
		// On a modal dialog show blocks until hideDialog runs, so the status built next sees any
		// dialogSaved set by saveProperties.
		show();
		return new DialogStatus(dialogSaved, "");
	}

	public String giveDeviceName() {
		return initialDeviceName;
	}

	public String giveIconFileName() {
		return "images/hdwplugin/disk.gif";
	}

	/**
	 * Passed to fillDeviceBox to choose which device types the device box lists.
	 */
	public int giveDeviceGroupNumber() {
		return 8;
	}

	/**
	 * A column counts as checked if its value contains an X anywhere. For example, " X" gives true
	 * and " " gives false. Both check boxes and both starting values are set from the row whose
	 * CUU column equals myCUU.
	 */
	public void getForCheckBoxes() {
		String checkBoxValue = new String("");
		int index = ADM$HDWT.getLineEqual("CUU", myCUU);
		checkBoxValue = ADM$HDWT.getElement(index, "DVCDN");
		if (checkBoxValue.indexOf("X") == -1) {
			initialDeviceDown = false;
		} else {
			initialDeviceDown = true;
		}
		deviceDownBox.setSelected(initialDeviceDown);
		checkBoxValue = ADM$HDWT.getElement(index, "SHARE");
		if (checkBoxValue.indexOf("X") == -1) {
			initialShared = false;
		} else {
			initialShared = true;
		}
		sharedBox.setSelected(initialShared);

	}

	public void saveProperties() {
		// Any single difference writes all four values. For example, changing only Shared still
		// rewrites the device, mode and device-down columns with their current selections.
		if ((!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()))
			|| (!initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim()))
			|| (initialDeviceDown != deviceDownBox.isSelected())
			|| (initialShared != sharedBox.isSelected())) {
			// either the modus or the
			// deviceType has changed,
			// or the checked status of checkboxes
			// --> HDWT-Table needs to be changed
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU,(String) deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
			dialogSaved = true;
		}
		// The dialog closes whether or not anything changed; with no change dialogSaved stays
		// false.
		hideDialog();
	}

	public void hideDialog() {
		setVisible(false);
		// After dispose, the next showProperties call rebuilds the content and reloads the tables.
		dispose();
	}

	// This plugin is not removeable
	public boolean isRemoveable() {
		return false;
	}
	// This plugin is not creatable
	public boolean isCreatable() {
		return false;
	}

	/**
	 * Only device box events do work here. A combo box change delivers a deselect event for the
	 * old item and a select event for the new one. The old item equals tempDeviceName, so the
	 * equality check lets only the newly chosen name through.
	 */
	public void itemStateChanged(ItemEvent inEvent) {
		String oldModus = new String();
		if (inEvent.getSource() == deviceBox) {
			// A new device type was selected
			String currentDeviceName = (String) inEvent.getItem();
			if (!currentDeviceName.equals(tempDeviceName)) {
				tempDeviceName = currentDeviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// With no mode table name for the chosen device, the mode box keeps the previous
				// device's entries.
				if (modusTableName != null) {
					// The new table is loaded before it replaces modusTable, so the refill below
					// reads the new device's modes.
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					// An unloaded table has no lines: no mode of the former device stays.
					modusTable = newModusTable;
					// Listener off during the refill so the refill's own item events do not come
					// back into this handler.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else 
					System.out.println("No mode description available for device " + tempDeviceName);
			}
		}
	}

	// This method is called when a button in this dialog is pressed
	public void actionPerformed(ActionEvent inEvent) {
		// OK goes through saveProperties, which also closes the dialog; Cancel closes without
		// touching ADM$HDWT, leaving dialogSaved false.
		if (inEvent.getSource() == okButton) {
			saveProperties();
		} else if (inEvent.getSource() == cancelButton) {
			hideDialog();
		}
	}
}
