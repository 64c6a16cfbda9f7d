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
 * HDW plug-in to display properties of 3390-3TC disk drives 
 * allows to set "down" and "share" for a disk drive
 * allows to update disk drive mode and device name
 * requires the following HDWM tables to exist: ADM$HDWT, DTR$DEVT and the mode table of the device
 * 
 */
public class Disk3390_3TC extends JDialog
		implements HDWPlugIn, ActionListener, ItemListener {

	/**
	 * Notice to be included in executable code
	 */
	public static final String copyright_notice =
		"Licensed Materials - Property of Example (C) Copyright Example Corp. 2004 "
			+ "   All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
			+ " Contract with Example Corp.";

	/**
	 * Layout used for propertiesPanel
	 */
	PowerGridLayout propertiesLayout =
		new PowerGridLayout(120, 92);
	/**
	 * Layout used for volumeInformationPanel
	 */
	PowerGridLayout volumeInformationLayout =
		new PowerGridLayout(110, 40);

	/**
	 * Base panel of the properties dialog
	 * remains unchanged if information panel is modified
	 */
	JPanel basePanel = new JPanel(new BorderLayout());

	/**
	 * Panel containing all information and controls
	 */
	JPanel propertiesPanel = new JPanel();

	/**
	 * Panel containing volume information (code, IDs , use/status, capacity)
	 */
	JPanel volumeInformationPanel = new JPanel();

	/**
	 * Button panel containing OK, Cancel and Help buttons
	 */
	JPanel buttonPanel = new JPanel(new BorderLayout());

	/**
	 * Button panel containing OK and Cancel buttons
	 */
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	/**
	 * Button panel containing Help button
	 */
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	/**
	 * Action button to save all changed properties at once
	 */
	JButton okButton = new JButton("OK");
	/**
	 * Action button to leave dialog without saving any changes
	 */
	JButton cancelButton = new JButton("Cancel");

	/**
	 * Help button to display help information related to the dialog
	 */
	HelpButton helpButton = new HelpButton("hdwdevice.html");

	/**
	 * Label for device name and description
	 */
	JLabel infoLabel = new JLabel();

	/**
	 * Label for modus box
	 */
	JLabel modusLabel = new JLabel("Mode:");
	/**
	 * Label for device box
	 */
	JLabel deviceLabel = new JLabel("Device:");

	/**
	 * Label for code
	 */
	JLabel codeLabel = new JLabel("Code:");
	/**
	 * Label for code value
	 */
	JLabel codeValueLabel = new JLabel("");

	/**
	 * Label for device-id
	 */
	JLabel deviceIdLabel = new JLabel("Device-ID:");
	/**
	 * Label for device-id value
	 */
	JLabel deviceIdValueLabel = new JLabel("");

	/**
	 * Label for volume-id
	 */
	JLabel volumeIdLabel = new JLabel("Volume-ID:");
	/**
	 * Label for volume-id value
	 */
	JLabel volumeIdValueLabel = new JLabel("");

	/**
	 * Label for use/status information
	 */
	JLabel useStatusLabel = new JLabel("Use/Status - Information:");
	/**
	 * Label for use value
	 */
	JLabel useValueLabel = new JLabel("");
	/**
	 * Label for status value
	 */
	JLabel statusValueLabel = new JLabel("");

	/**
	 * Label for capacity
	 */
	JLabel capacityLabel = new JLabel("Capacity:");
	/**
	 * Label for capacity value
	 */
	JLabel capacityValueLabel = new JLabel("");

	/**
	 * Box to choose a new modus
	 */
	JComboBox modusBox = new JComboBox();

	/**
	 * Box to choose a new disk drive model
	 */
	JComboBox deviceBox = new JComboBox();

	/**
	 * Checkbox to select down state of disk drive
	 */
	JCheckBox deviceDownBox = new JCheckBox("Device Down");

	/**
	 * Checkbox to select shared state of disk drive
	 */
	JCheckBox sharedBox = new JCheckBox("Shared");

	/**
	 * initial/current disk drive model
	 */
	final String initialDeviceName = new String("3390-3TC");

	/**
	 * description of disk drive model
	 */
	String deviceDescription = new String();

	/**
	 * disk drive model that is currently selected
	 */
	String tempDeviceName = new String();

	/**
	 * initial/current modus selection
	 */
	String initialModus = new String();

	/**
	 * initial/current down-state
	 * true = down 
	 * false = up
	 */
	boolean initialDeviceDown;

	/**
	 * initial/current shared-state setting
	 * true = shared
	 * false = not shared
	 */
	boolean initialShared;

	/**
	 * true if Ok was pressed
	 */
	boolean dialogSaved = false;

	/**
	 * ADM$HDWT table
	 */
	ICCFTable ADM$HDWT;
	/**
	 * DTR$DEVT table
	 */
	ICCFTable DTR$DEVT;

	/**
	 * name of modus-table
	 */
	String modusTableName = new String();

	/**
	 * modus table (e.g. DTR$DAMT)
	 */
	ICCFTable modusTable;

	/**
	 * Device number in form CUU (channel-unit)
	 */
	String myCUU = new String();

	/**
	 * the host 
	 */
	VSEHost host;

	/**
	 * Constructor for the 3390-3TC disk drive plugin
	 * 
	 * @param frame the frame by which this dialog is owned
	 */
	public Disk3390_3TC(JFrame frame) {
		super(frame);
		// F1 help opens the same page as helpButton, "hdwdevice.html". Keep the two names in step.
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * Display dialog with plug in information and allow user to change these values
	 * 
	 * @param host - the host
	 * @param myCUU - the device number (CUU) to use for plug in
	 * @param frame - the parent frame (used by as a parent frame for the dialog)
	 * @return DialogStatus - true if OK was pressed, false otherwise
	 */
	public DialogStatus showProperties(
		VSEHost host,
		String myCUU,
		JFrame frame) {
		
		// initialise myCUU
		this.myCUU = myCUU;
		// initialise host
		this.host = host;
		// set dialogSaved  to false
		dialogSaved = false;
		// set tempDeviceName to initialDeviceName
		tempDeviceName = initialDeviceName;
		// load hdwm table adm$hdwt
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		// The table must be loaded before getLineEqual, getElement or the HardwareUtilities
		// helpers below read from it.
		ADM$HDWT.Load();
		// load hdwm table dtr$devt
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		// DTR$DEVT must be loaded before the mode table name and the device description are looked
		// up in it.
		DTR$DEVT.Load();
		// get correct modus table name (e.g. DTR$DAMT)
		modusTableName =
			HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		// initialise modus table
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		// load modus table
		modusTable.Load();
		// get device description
		deviceDescription =
			DTR$DEVT.getDescription(
				DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
				"DES1",
				"DES7")
				.trim();
		// set label-text
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		// The tooltip shows the full description in case the label text is cut off by its fixed
		// width.
		infoLabel.setToolTipText(deviceDescription);
		// set title
		this.setTitle("Properties: " + this.myCUU + " - " + "Disk Drive");
		// fill device box with data
		deviceBox.removeItemListener(this);
		// The item listener was removed just above, so filling the box and setting its selection
		// here cannot fire itemStateChanged and reload the mode table before the dialog is built.
		// It is added again further down, once the initial selection is set.
		HardwareUtilities.fillDeviceBox(
			deviceBox,
			DTR$DEVT,
			giveDeviceGroupNumber());
		// remove FBAV selection
		deviceBox.removeItem("FBAV");
		// set current selection
		deviceBox.setSelectedItem(giveDeviceName());
		// fill and initialise modus box
		HardwareUtilities.fillModusBox(
			modusBox,
			ADM$HDWT,
			modusTable,
			this.myCUU,
			tempDeviceName);
		// set current modus
		initialModus = (String) modusBox.getSelectedItem();
		// Get volume information table of the CUU (code, dev-id, vol-id, u/s-info)
		VolumeCommandTable volumeCommandTable =
			new VolumeCommandTable(host, this.myCUU);
		// set label values (code, device-id, volume-id, use/status-info)
		codeValueLabel.setText(volumeCommandTable.getCode());
		// All volume values come from one VolumeCommandTable built for this CUU, so they describe
		// the same volume.
		deviceIdValueLabel.setText(volumeCommandTable.getDeviceId());
		volumeIdValueLabel.setText(volumeCommandTable.getVolumeId());
		useValueLabel.setText(volumeCommandTable.getUseInformation());
		statusValueLabel.setText(volumeCommandTable.getStatusInformation());
		capacityValueLabel.setText(volumeCommandTable.getCapacity());

		// set layout infos of all components of propertiesPanel
		// information label at top of panel, y offset 2%
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		// mode label, y offset 10%
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
		// modus box, y offset 15%
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		// With more than five modes the dropdown scrolls instead of growing past the dialog.
		modusBox.setMaximumRowCount(5);
		// down box, y offset 22%
		propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
		// shared box, y offset 27%
		propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);
		// device label, y offset 34%
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
		// device box, y offset 39%
		propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
		// Same five-row limit as modusBox, for the same reason.
		deviceBox.setMaximumRowCount(5);
		// volume information panel, y offset 47%
		propertiesLayout.setLayoutInfo(
			volumeInformationPanel,
			5,
			47,
			110,
			40);

		// set layout infos for all components of volumeInformationPanel
		// volume information label (code), y offset 7%
		volumeInformationLayout.setLayoutInfo(codeLabel, 5, 7, 70, 5);
		// volume information value (code), y offset 7%
		volumeInformationLayout.setLayoutInfo(codeValueLabel, 70, 7, 40, 5);
		// device-id label, y offset 12%
		volumeInformationLayout.setLayoutInfo(
			deviceIdLabel,
			5,
			12,
			70,
			5);
		// device-id value, y offset 12%
		volumeInformationLayout.setLayoutInfo(
			deviceIdValueLabel,
			70,
			12,
			40,
			5);
		// volume-id label, y offset 17%
		volumeInformationLayout.setLayoutInfo(
			volumeIdLabel,
			5,
			17,
			70,
			5);
		// volume-id value, y offset 17%
		volumeInformationLayout.setLayoutInfo(
			volumeIdValueLabel,
			70,
			17,
			40,
			5);
		// use/status-label, y offset 22%
		volumeInformationLayout.setLayoutInfo(
			useStatusLabel,
			5,
			22,
			60,
			5);
		// use information value, y offset 22%
		volumeInformationLayout.setLayoutInfo(
			useValueLabel,
			70,
			22,
			40,
			5);
		// status information value, y offset 27%
		volumeInformationLayout.setLayoutInfo(
			statusValueLabel,
			70,
			27,
			40,
			5);
		// capacity lable, y offset 32%
		volumeInformationLayout.setLayoutInfo(
			capacityLabel,
			5,
			32,
			70,
			5);
		// capacity value, y offset 32%
		volumeInformationLayout.setLayoutInfo(
			capacityValueLabel,
			70,
			32,
			40,
			5);

		// add labels to volumeInformationPanel
		volumeInformationPanel.add(codeLabel);
		// On a later call these labels are already children of this panel. Swing removes a
		// component from its old parent before adding it, so they are not duplicated.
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

		// The spaces around the title keep it apart from the border line.
		volumeInformationPanel.setBorder(
			new TitledBorder(" Volume Information "));
		// The layout is set after every component has both its layout info and its place in the
		// panel, so each is placed by the values set above.
		volumeInformationPanel.setLayout(volumeInformationLayout);

		// call routine to get checkbox settings (down/shared)
		getForCheckBoxes();

		// Create properties dialog as a panel with buttons
		propertiesPanel = new JPanel();
		// This size holds only until basePanel is laid out. BorderLayout then sizes the center
		// component to the space left above buttonPanel.
		propertiesPanel.setSize(250, 260);

		// add labels to propertiesPanel
		propertiesPanel.add(infoLabel);
		// Each component added here needs a setLayoutInfo entry above, or propertiesLayout has no
		// position for it.
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceDownBox);
		propertiesPanel.add(sharedBox);
		// volumeInformationPanel is added as one component. Its own labels are placed by
		// volumeInformationLayout.
		propertiesPanel.add(volumeInformationPanel);

		// set layout of propertiesPanel to label layout
		propertiesPanel.setLayout(propertiesLayout);

		// add listeners
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		// okButton saves and closes, cancelButton closes. Both end in hideDialog, which ends the
		// modal show().
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		// Both item listeners are added only after the boxes are filled and their initial
		// selections are set. Adding them earlier would make the setup itself count as a user
		// change.
		deviceBox.addItemListener(this);
		// add buttons to buttonPanel
		actionButtonPanel.add(okButton);
		// OK and Cancel sit on the left, Help on the right.
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		// add buttons to buttonPanel
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		// remove all components from basePanel
		basePanel.removeAll();
		// add propertiesPanel to the center of basePanel
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		// add buttonPanel to the bottom of basePanel
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		// add basePanel to contentPane	
		getContentPane().add(basePanel);

		// set propertiesDialog size
		setSize(315, 435);
		// set propertiesDialog location
		setLocationRelativeTo(frame);
		// set propertiesDialog to modal
		setModal(true);
		// show dialog
		show();
		// return true if OK was pressed earlier
		return new DialogStatus(dialogSaved, "");
	}

	/**
	 * returns the name of the default device for this object (e.g. "3390-3")
	 */
	public String giveDeviceName() {
		// Always "3390-3TC". It is the initial deviceBox selection and the value saveProperties
		// compares against to detect a device change.
		return initialDeviceName;
	}

	/**
	 * returns the path (includes filename) of the icon for this object (e.g. "images/hdwplugin/disk.gif")
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/disk.gif";
	}

	/**
	 * returns the device group number (e.g. 0 = printer, 1 = subsystem, ...) -> see HDWO
	 */
	public int giveDeviceGroupNumber() {
		// This group number decides which device models fillDeviceBox offers in deviceBox.
		return 8;
	}

	/**
	 * Returns true if this plugin can be used to create hardware
	 */
	public boolean isCreatable() {
		// This plugin only edits an existing device entry. It never creates one.
		return false;
	}

	/**
	 * Returns true if this plugin can be used to remove hardware
	 */
	public boolean isRemoveable() {
		// This plugin never removes a device entry.
		return false;
	}

	/**
	 * Get down and shared settings
	 * set checkbox to appropriate (down/up and shared/not shared) state
	 */
	public void getForCheckBoxes() {
		// stateDown will be true if down should be indicated
		boolean stateDown = false;
		// stateShare will be true if shared should be indicated
		boolean stateShared = false;
		// init temporary string to get info in 
		String tempDown = new String("");
		// get line of disk drive in adm$hdwt
		int myLine = ADM$HDWT.getLineEqual("CUU", myCUU);
		// get down state
		tempDown = ADM$HDWT.getElement(myLine, "DVCDN");
		// translate "X" to a real state
		if (tempDown.indexOf("X") == -1)
			stateDown = false;
		else
			stateDown = true;
		// set initialDeviceDown so that its value can be used later
		initialDeviceDown = stateDown;
		// set checkbox for device down
		deviceDownBox.setSelected(stateDown);
		// get shared state
		tempDown = ADM$HDWT.getElement(myLine, "SHARE");
		// translate "X" to a real state
		if (tempDown.indexOf("X") == -1)
			stateShared = false;
		else
			stateShared = true;
		// set initialShared so that its value can be used later
		initialShared = stateShared;
		// set checkbox for shared equipment
		sharedBox.setSelected(stateShared);
	}

	/**
	 * Save the device name, device up/down, shared equipment, modus
	 * If one of the properties has changed all of them are saved
	 */
	public void saveProperties() {
		// check if initial modus, device name, device-down property or shared equipment property was changed
		if (!initialModus.trim().equals(
			((String) modusBox.getSelectedItem()).trim())
			|| !initialDeviceName.trim().equals(
				((String) deviceBox.getSelectedItem()).trim())
			|| initialDeviceDown != deviceDownBox.isSelected()
			|| initialShared != sharedBox.isSelected()) {
			// save selected device name
			HardwareUtilities.saveDeviceBox(
				ADM$HDWT,
				myCUU,
				(String) deviceBox.getSelectedItem());
			// save selected modus value
			HardwareUtilities.saveModusBox(
				ADM$HDWT,
				modusTable,
				myCUU,
				(String) modusBox.getSelectedItem());
			// set information for device down
			HardwareUtilities.saveCheckbox(
				ADM$HDWT,
				myCUU,
				"DVCDN",
				deviceDownBox.isSelected());
			// set information for shared equipment
			HardwareUtilities.saveCheckbox(
				ADM$HDWT,
				myCUU,
				"SHARE",
				sharedBox.isSelected());
			// set dialogSaved to true because changes were made
			dialogSaved = true;
		}
		// hide dialog when leaving method
		hideDialog();
	}

	/**
	 * hide the dialog
	 */
	public void hideDialog() {
		// Hiding the modal dialog lets the blocking show() call in showProperties return.
		// showProperties then reports dialogSaved.
		this.setVisible(false);
		// showProperties clears basePanel and builds a new propertiesPanel each time, so the
		// dialog can be shown again after dispose.
		this.dispose();
	}

	/**
	 * When Item State is changed (e.g. user makes selection)
	 */
	public void itemStateChanged(ItemEvent e) { //allows usage of modified modus selections on closing dialog
		// initialise variable to get selected item
		String selectedItem = new String();

		// Only device changes need handling here. A changed mode selection is read from modusBox
		// when saving.
		if (e.getSource() == deviceBox) {
			// A selection change fires two events: DESELECTED for the old item, then SELECTED for
			// the new one. For a change from "3390-3TC" to another model, the DESELECTED item
			// still equals tempDeviceName and is skipped, so the mode table is reloaded once.
			selectedItem = (String) e.getItem();
			// check if item has changed - if no there is no need to reload combobox
			if (!selectedItem.equals(tempDeviceName)) {
				// change temporary device name to selection
				tempDeviceName = selectedItem;
				// get new modus table name (e.g. DTR$DAMT)
				modusTableName =
					HardwareUtilities.getModusTableName(
						DTR$DEVT,
						tempDeviceName);
				// check if modus table name is not null
				if (modusTableName != null) {
					// initialise modus table
					ICCFTable newModusTable =
						new ICCFTable(
							host,
							host.toString(),
							modusTableName);
					// load modus table
					newModusTable.Load();
					// An unloaded table has no lines: no mode of the former device stays.
					modusTable = newModusTable;
					// remove ItemListener
					modusBox.removeItemListener(this);
					// provide modus selections for new disk drive name
					HardwareUtilities.fillModusBox(
						modusBox,
						ADM$HDWT,
						modusTable,
						"",
						tempDeviceName);
					// add ItemListener
					modusBox.addItemListener(this);
				} else {
					// no modus table name found
					System.out.println(
						"No mode description available for device "
							+ tempDeviceName);
				}
			}
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// if action for okButton was performed
		if (e.getSource() == okButton) {
			// saveProperties writes the tables only if a mode, device, down or shared value
			// differs from its initial value. The device is compared with initialDeviceName, not
			// tempDeviceName. If OK is pressed with nothing changed, dialogSaved stays false and
			// the caller sees the same result as Cancel.
			saveProperties();
		}
		else if (e.getSource() == cancelButton) {
			// dialogSaved was reset to false when the dialog opened, so Cancel always reports no
			// change.
			hideDialog();
		}
	}
}
