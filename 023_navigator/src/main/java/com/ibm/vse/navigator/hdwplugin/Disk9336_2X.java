/*
 * Shows a modal dialog for viewing and editing the properties of one 9336-2X disk device,
 * identified by its CUU, on a VSE host. showProperties loads the ICCF tables ADM$HDWT and DTR$DEVT
 * and a mode table, then fills the mode and device boxes, the Device Down and Shared check boxes
 * and the read-only volume labels, and blocks until the dialog closes. OK calls saveProperties,
 * which writes back to ADM$HDWT only when some value differs from the one captured at display
 * time. Changing the device in deviceBox loads that device's mode table and refills the mode
 * choices. saveProperties and getForCheckBoxes need showProperties to have set myCUU and ADM$HDWT
 * first.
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

public class Disk9336_2X extends JDialog
		implements HDWPlugIn, ActionListener, ItemListener {
	
	public static final String copyright_notice =
		"Licensed Materials - Property of Examplesoft "
			+ "(C) Copyright Examplesoft Ltd. 2004 "
			+ "   All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Examplesoft Ltd.";
	
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
	PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel volumeInformationPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel =
			new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel =
			new JPanel(new FlowLayout(FlowLayout.RIGHT));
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
	 * Fixed device type of this plug-in: giveDeviceName returns it, it selects the row in
	 * DTR$DEVT, and saveProperties compares the chosen device against it.
	 */
	final String initialDeviceName = new String("9336-2X");
	String deviceDescription = new String();
	/**
	 * Device currently chosen in the dialog; reset to initialDeviceName on each show and updated
	 * by itemStateChanged, which uses it to skip events that name the device already in effect.
	 */
	String tempDeviceName = new String();
	/**
	 * Values captured while the dialog is built; saveProperties compares the controls against them
	 * to decide whether anything must be written.
	 */
	String initialModus = new String();
	boolean initialDeviceDown;
	boolean initialShared;
	
	/**
	 * Result passed back through DialogStatus; reset to false on every show, so Cancel reports
	 * nothing saved.
	 */
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	ICCFTable modusTable;
	
	String myCUU = new String();
	VSEHost host;
	
	/**
	 * Only registers the help key; all content is built in showProperties, so one instance can be
	 * shown again.
	 */
	public Disk9336_2X(JFrame parentFrame) {
		super(parentFrame);
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	public DialogStatus showProperties(
			VSEHost host,
			String CUU,
			JFrame parentFrame) {
		
		myCUU = CUU;
		this.host = host;
		
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		
		// The mode table is named per device in DTR$DEVT; itemStateChanged repeats this lookup
		// when the device changes.
		modusTableName =
				HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		
		modusTable =
				new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		
		// Description comes from columns DES1 to DES7 of the device's DTR$DEVT row and is trimmed
		// before it is shown.
		deviceDescription = DTR$DEVT.getDescription(
				DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
				"DES1", "DES7");
		deviceDescription = deviceDescription.trim();
		
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);

		this.setTitle(
				"Properties: " + myCUU + " - " + "Disk Drive");
		
		// The listener is detached while the box is refilled so that filling fires no
		// itemStateChanged; it is attached again near the end of this method.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(
				deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		// FBAV is taken out of the offered devices.
		deviceBox.removeItem("FBAV");
		
		deviceBox.setSelectedItem(giveDeviceName());

		HardwareUtilities.fillModusBox(
				modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		
		// Read after fillModusBox so the recorded initial mode is the one the box actually shows
		// for this CUU.
		initialModus = (String) modusBox.getSelectedItem();
		
		// Volume data for the CUU is only displayed; none of it is written back on save.
		VolumeCommandTable vct = new VolumeCommandTable(host, myCUU);
		
		codeValueLabel.setText(vct.getCode());
		deviceIdValueLabel.setText(vct.getDeviceId());
		volumeIdValueLabel.setText(vct.getVolumeId());
		useValueLabel.setText(vct.getUseInformation());
		statusValueLabel.setText(vct.getStatusInformation());
		capacityValueLabel.setText(vct.getCapacity());
		
		propertiesLayout.setLayoutInfo(
				infoLabel, 5, 2, 110, 5);
		
		propertiesLayout.setLayoutInfo(
				modusLabel, 5, 10, 110, 5);
		propertiesLayout.setLayoutInfo(
				modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		
		propertiesLayout.setLayoutInfo(
				deviceDownBox, 5, 22, 110, 0);
		propertiesLayout.setLayoutInfo(
				sharedBox, 5, 27, 110, 0);
		
		propertiesLayout.setLayoutInfo(
				deviceLabel, 5, 34, 110, 0);
		propertiesLayout.setLayoutInfo(
				deviceBox, 5, 39, 110, 0);
		deviceBox.setMaximumRowCount(5);
		
		propertiesLayout.setLayoutInfo(
				volumeInformationPanel, 5, 47, 110, 40);
		
		volumeInformationLayout.setLayoutInfo(
				codeLabel, 5, 7, 70, 5);
		volumeInformationLayout.setLayoutInfo(
				codeValueLabel, 70, 7, 40, 5);
		
		volumeInformationLayout.setLayoutInfo(
				deviceIdLabel, 5, 12, 70, 5);
		volumeInformationLayout.setLayoutInfo(
				deviceIdValueLabel, 70, 12, 40, 5);
		
		volumeInformationLayout.setLayoutInfo(
				volumeIdLabel, 5, 17, 70, 5);
		volumeInformationLayout.setLayoutInfo(
				volumeIdValueLabel, 70, 17, 40, 5);
		
		volumeInformationLayout.setLayoutInfo(
				useStatusLabel, 5, 22, 60, 5);
		volumeInformationLayout.setLayoutInfo(
				useValueLabel, 70, 22, 40, 5);
		volumeInformationLayout.setLayoutInfo(
				statusValueLabel, 70, 27, 40, 5);
		
		volumeInformationLayout.setLayoutInfo(
				capacityLabel, 5, 32, 70, 5);
		volumeInformationLayout.setLayoutInfo(
				capacityValueLabel, 70, 32, 40, 5);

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
		volumeInformationPanel.setBorder(
				new TitledBorder(" Volume Information "));
		volumeInformationPanel.setLayout(volumeInformationLayout);


		// Needs ADM$HDWT and myCUU, both set above.
		getForCheckBoxes();
		
		// A fresh panel per show, and removeAll on basePanel below, keep a repeated show from
		// stacking old panels in the dialog.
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

		// Removing before adding keeps OK and Cancel to one registration each when the dialog is
		// shown again; two would run saveProperties twice.
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		okButton.addActionListener(this);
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
		
		this.getContentPane().add(basePanel);
		this.setSize(315, 435);
		this.setLocationRelativeTo(parentFrame);
		this.setModal(true);
		// With the dialog modal, show blocks until hideDialog runs, so the status built next
		// already reflects OK or Cancel.
		this.show();
		return new DialogStatus(dialogSaved, "");
	}
	
	public String giveDeviceName() {
		return initialDeviceName;
	}
	
	public String giveIconFileName() {
		return "images/hdwplugin/disk.gif";
	}
	
	public int giveDeviceGroupNumber() {
		return 8;
	}

	/**
	 * Reads the DVCDN and SHARE columns of this CUU's ADM$HDWT row, sets both check boxes and
	 * records the values as the initial state; for example a DVCDN value of "X" ticks Device Down,
	 * while a blank leaves it clear.
	 */
	public void getForCheckBoxes() {
		String temp = new String("");
		int line = ADM$HDWT.getLineEqual("CUU", myCUU);
		// a flag column counts as set when it contains an "X"
		temp = ADM$HDWT.getElement(line, "DVCDN");
		if (temp.indexOf("X") == -1) {
			initialDeviceDown = false;
		}
		else {
			initialDeviceDown = true;
		}
		deviceDownBox.setSelected(initialDeviceDown);
		temp = ADM$HDWT.getElement(line, "SHARE");
		if (temp.indexOf("X") == -1) {
			initialShared = false;
		}
		else {
			initialShared = true;
		}
		sharedBox.setSelected(initialShared);
	}

	/**
	 * If any of the four controls differs from its initial value, all four are written, not just
	 * the changed one; for example toggling only Shared still saves device, mode, DVCDN and SHARE.
	 * Strings are compared trimmed, so padding alone counts as no change. The dialog closes in
	 * either case.
	 */
	public void saveProperties() {
		
		if (!initialModus.trim().equals(
				((String) modusBox.getSelectedItem()).trim()) ||
				!initialDeviceName.trim().equals(
						((String) deviceBox.getSelectedItem()).trim()) ||
				initialDeviceDown != deviceDownBox.isSelected() ||
				initialShared != sharedBox.isSelected()) {
			HardwareUtilities.saveDeviceBox(
					ADM$HDWT, myCUU,
					(String) deviceBox.getSelectedItem());	
			HardwareUtilities.saveModusBox(
					ADM$HDWT, modusTable, myCUU,
					(String) modusBox.getSelectedItem());
			HardwareUtilities.saveCheckbox(
					ADM$HDWT, myCUU, "DVCDN",
					deviceDownBox.isSelected());
			HardwareUtilities.saveCheckbox(
					ADM$HDWT, myCUU, "SHARE",
					sharedBox.isSelected());
			dialogSaved = true;
		}
		hideDialog();
	}
	
	/**
	 * Hiding ends the blocking show in showProperties, which then returns its DialogStatus;
	 * dispose frees the window's resources.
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
	 * Only deviceBox events are handled; mode changes are read at save time. A selection change
	 * fires a deselect event for the old item, which equals tempDeviceName and is skipped, and a
	 * select event for the new item, which triggers the reload. For example, switching from
	 * 9336-2X to another device reloads once.
	 */
	public void itemStateChanged(ItemEvent e) {
		String selectedItem = new String();
		if (e.getSource() == deviceBox) {
			selectedItem = (String) e.getItem();
			if (!selectedItem.equals(tempDeviceName)) {
				tempDeviceName = selectedItem;
				modusTableName = HardwareUtilities.getModusTableName(
						DTR$DEVT, tempDeviceName);
				// With no mode table name the previous table and mode choices stay in place, and
				// only a console message is printed.
				if (!(modusTableName == null)) {
					ICCFTable newModusTable = new ICCFTable(
							host, host.toString(), modusTableName);
					newModusTable.Load();
					// An unloaded table has no lines: no mode of the former device stays.
					modusTable = newModusTable;
					// Detached during the refill so that filling the mode box fires no item events
					// back into this handler.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(
							modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				}
				else {
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}
		}
	}
	
	/**
	 * OK saves when something changed and closes; Cancel closes without writing, leaving
	 * dialogSaved false.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			saveProperties();
		}
		else if (e.getSource() == cancelButton) {
			hideDialog();
		}
	}
	
}
