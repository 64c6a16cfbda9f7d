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
 * Hardware properties for a device
 */
public class Disk9336_10 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// GUI-components
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
	/**
	 * Sized to the 110 x 40 area that volumeInformationPanel takes inside propertiesLayout.
	 */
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

	// Hardware-device-specific stuff
	final String initialDeviceName = new String("9336-10");

	String deviceDescription = new String();
	String tempDeviceName = new String(); // temp name when changing
	String initialModus = new String();
	boolean initialDeviceDown;
	boolean initialShared;
	boolean dialogSaved = false;

	// VSE interface to ICCF tables
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	ICCFTable modusTable;

	// My CUU value and host when class is instantiated
	String myCUU = new String();
	VSEHost host;

	/**
	 * Hardware properties for a device
	 * @param frame the frame where this dialog can be drawn upon
	 */
	public Disk9336_10(JFrame frame) {
		super(frame);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * Display hardware properties for a device
	 * @param host the VSE host for this cuu
	 * @param currentCuu the cuu for this device
	 * @param frame a frame where this dialog can be drawn upon
	 * @return DialogStatus object that indicates if the dialog has been saved or not
	 */
	public DialogStatus showProperties(VSEHost host, String currentCuu, JFrame frame) {
		this.myCUU = currentCuu;
		this.host = host;

		// Cleared on each call so the returned status reflects only this showing of the dialog.
		dialogSaved = false;
		// Reset to the dialog's own device on every call. itemStateChanged compares against it, so
		// picking the same device again does not reload its mode table.
		tempDeviceName = initialDeviceName;
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		// The mode table name comes from the DTR$DEVT entry for the device. The same lookup runs
		// again when another device is chosen.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		int lineNumberDTRDEVT = DTR$DEVT.getLineEqual("DEVICE", tempDeviceName);
		// The description is read from columns DES1 through DES7 of the DTR$DEVT line matching
		// this device.
		String des1 = DTR$DEVT.getDescription(lineNumberDTRDEVT, "DES1", "DES7").trim();
		deviceDescription = des1;

		// Stuff that can always be filled
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		// Removing the listener before refilling keeps the fill from firing itemStateChanged and
		// reloading mode tables. It is added back at line 210, after all boxes hold their initial
		// values.
		setTitle("Properties: " + myCUU + " - " + "Disk Drive");

		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		// FBAV is taken out of the choices offered for this device group.
		deviceBox.removeItem("FBAV");// special device
		deviceBox.setSelectedItem(giveDeviceName());

		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Captured after the box is filled, so saveProperties can tell whether the user changed
		// the mode.
		initialModus = (String)modusBox.getSelectedItem();

		VolumeCommandTable vct = new VolumeCommandTable(host, myCUU);
		codeValueLabel.setText(vct.getCode());
		deviceIdValueLabel.setText(vct.getDeviceId());
		volumeIdValueLabel.setText(vct.getVolumeId());
		useValueLabel.setText(vct.getUseInformation());
		statusValueLabel.setText(vct.getStatusInformation());
		capacityValueLabel.setText(vct.getCapacity());

		// Stuff that is device-specific
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);

		propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
		propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);

		propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
		deviceBox.setMaximumRowCount(5);

		// Volume Information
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

		getForCheckBoxes();

		// Build the properties panel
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

		// Add components to the dialog
		// Action-listeners
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		// Add the buttons to the button panel (bottom of the dialog)
		actionButtonPanel.add(okButton, null);
		actionButtonPanel.add(cancelButton, null);
		helpButtonPanel.add(helpButton, null);

		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		// Clears content from an earlier showing before the panels are added again.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		setSize(315, 435);
		setLocationRelativeTo(frame);
		// Modal before show(), so show() blocks until OK or Cancel hides the dialog. The status
		// built below then sees any dialogSaved set by saveProperties.
		setModal(true);
		show();

		return new DialogStatus(dialogSaved, "");
	}

	/**
	 * Returns the Hardware-device-specific ID
	 * @return String the Hardware-device-specific ID
	 */
	public String giveDeviceName() {
		return initialDeviceName;
	}

	/**
	 * Returns the Hardware-device-specific icon
	 * @return String the Hardware-device-specific icon
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/disk.gif";
	}
	
	/**
	 * Returns the Hardware-device-specific device group number
	 * @return int The group number for this device
	 */
	public int giveDeviceGroupNumber() {
		// Passed to fillDeviceBox to decide which devices the device box lists.
		return 8;
	}

	public void getForCheckBoxes() {
		// Prepare deviceDownBox and sharedBox
		String indicator = new String("");
		// The same ADM$HDWT row for this CUU supplies both the DVCDN and the SHARE flags.
		int numberOfLine = ADM$HDWT.getLineEqual("CUU", myCUU);
		indicator = ADM$HDWT.getElement(numberOfLine, "DVCDN");
		// Any "X" in the DVCDN column counts as set. A missing X, blank or otherwise, counts as
		// clear.
		if (indicator.indexOf("X") == -1)
			initialDeviceDown = false;
		else
			initialDeviceDown = true;
		deviceDownBox.setSelected(initialDeviceDown);

		indicator = ADM$HDWT.getElement(numberOfLine, "SHARE");
		if (indicator.indexOf("X") == -1)
			initialShared = false;
		else
			initialShared = true;
		sharedBox.setSelected(initialShared);
	}

	/**
	 * Saves the dialog
	 */
	public void saveProperties() {
		// Check if something changed
		boolean saveFlag = false;
		// Both boxes must have a selection here. A null item would throw on trim().
		String selectedModus = ((String)modusBox.getSelectedItem()).trim();

		// Any single difference in mode, device, device-down or shared writes all four values back
		// to ADM$HDWT. With no difference, nothing is written.
		saveFlag = (!initialModus.trim().equals(selectedModus));
		saveFlag = saveFlag || (!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()));
		saveFlag = saveFlag || (initialDeviceDown != deviceDownBox.isSelected());
		saveFlag = saveFlag || (initialShared != sharedBox.isSelected());

		if (saveFlag) {
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
			dialogSaved = true;
		}

		// Closes the dialog whether or not anything was saved.
		hideDialog();
	}

	/**
	 * Hide this dialog and dispose the memory
	 */
	public void hideDialog(){
		setVisible(false);
		dispose();
	}

	/**
	 * Returns true if the creation of a new device in HWD is allowed.
	 * @return boolean true if the creation of a new device in HWD is allowed.
	 */
	public boolean isCreatable() {
		return false;
	}

	/**
	 * Returns true if the removing of a device in HWD is allowed.
	 * @return boolean true if the removing of a device in HWD is allowed.
	 */
	public boolean isRemoveable() {
		return false;
	}

	/**
	 * Sets modus list and loads modus description table
	 */
	public void itemStateChanged(ItemEvent ie) {
		String newDeviceName = new String();
		if ((ie.getSource() == deviceBox)) {
			newDeviceName = (String)ie.getItem();
			// A selection change fires a DESELECTED event for the old item and a SELECTED event
			// for the new one. The old item equals tempDeviceName, so only the newly chosen device
			// reaches the reload.
			if (!newDeviceName.equals(tempDeviceName)) {
				tempDeviceName = newDeviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// With no mode table name for the new device, the mode box keeps its previous
				// entries.
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					modusTable = newModusTable;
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
	 * Listen the actions of the user
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == okButton) {
			saveProperties();
		} else if (ae.getSource() == cancelButton) {
			hideDialog();
		}
	}
}
