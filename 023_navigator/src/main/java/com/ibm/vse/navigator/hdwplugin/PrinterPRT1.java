package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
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
 * PrinterPRT1 implements a plug-in to define and alter a printer in VSE
 */

public class PrinterPRT1 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	/**
	 * Add copyright notice to the object file of this class
	 */
	public static final String copyright_notice = "Licensed Materials - Property of Acme " + "(C) Copyright Acme Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Acme Corp.";

	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 40);
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
	final String initialDeviceName = new String("PRT1");
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	ICCFTable modusTable;
	String myCUU;
	VSEHost host;

	/**
	 * Constructor
	 * 
	 * @param frame
	 *            The reference to the JFrame that is used as a parent for
	 *            opening the properties dialog
	 */
	public PrinterPRT1(JFrame frame) {
		super(frame);
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	} // end constructor PrinterPRT1

	/**
	 * PrinterPRT1.showProperties
	 * 
	 * @param host
	 *            A reference to the host
	 * @param myCUU
	 *            A reference to the CUU that is used to show the properties
	 * @param frame
	 *            The reference to the JFrame that is used as a parent for
	 *            opening the properties dialog
	 * @return DialogStatus showProperties has executed successfully and if the
	 *         dialog has been saved to the host
	 */
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) {
		this.myCUU = myCUU;
		this.host = host;
		dialogSaved = false;
		// Reset to the default device on every showing, so a device change is always compared
		// against this plug-in's own device name.
		tempDeviceName = this.initialDeviceName;
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		// DTR$DEVT must be loaded before this lookup, because the name of the mode table is read
		// from it for the current device.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		// The description is read from columns DES1 to DES7 of the DTR$DEVT row whose DEVICE
		// column matches.
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		this.setTitle("Properties: " + myCUU + " - " + tempDeviceName + " " + "Printer");

		// Detached while the box is filled and preselected, so these changes do not reach
		// itemStateChanged and reload the mode table; it is attached again further down.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());

		// The CUU is passed here so the mode list reflects this unit; after a device change an
		// empty CUU is passed instead.
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
		// Taken after the box is filled, as the baseline that saveProperties compares against.
		initialModus = (String) modusBox.getSelectedItem();

		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);
		// A fresh panel on each showing, so the components are not added to an earlier panel a
		// second time.
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(210, 50);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.setLayout(propertiesLayout);

		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		// Drops the panel from any earlier showing before the new one is added.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);

		this.setSize(315, 225);
		this.setLocationRelativeTo(frame);
		// Modal before show, so show blocks until hideDialog runs and dialogSaved is final when
		// the status is built.
		this.setModal(true);
		this.show();
		return new DialogStatus(dialogSaved, "");
	} // end showProperties

	/**
	 * Returns the default name (VSE device name) of this device which this
	 * plug-in can handle
	 * 
	 * @return java.lang.String
	 */
	public String giveDeviceName() {
		return this.initialDeviceName;
	} // end giveDeviceName

	/**
	 * PrinterPRT1.giveIconFileName
	 * 
	 * @return java.lang.String
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/printer.gif";
	} // end giveIconFileName

	/**
	 * PrinterPRT1.giveDeviceGroupNumber
	 * 
	 * @return int
	 */
	public int giveDeviceGroupNumber() {
		// Passed to fillDeviceBox, so it decides which devices the device box offers.
		return 11;
	} // end giveDeviceGroupNumber

	/**
	 * PrinterPRT1.saveProperties
	 */
	public void saveProperties() {
		// Writes only when mode or device differs from the values shown at opening, compared after
		// trimming; otherwise dialogSaved stays false.
		if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim())
				|| !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())) {
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
			// Uses the mode table loaded for the currently selected device.
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
			dialogSaved = true;
		} // end if
		hideDialog();
	} // end saveProperties

	/**
	 * PrinterPRT1.hideDialog
	 */
	public void hideDialog() {
		this.setVisible(false);
		// Disposing ends the modal show call in showProperties.
		this.dispose();
	} // end hideDialog

	/**
	 * PrinterPRT1.isCreatable
	 * 
	 * @return boolean
	 */
	public boolean isCreatable() {
		// This plug-in only alters an existing printer; it cannot create one.
		return false;
	} // end isCreatable

	/**
	 * PrinterPRT1.isRemoveable
	 * 
	 * @return boolean
	 */
	public boolean isRemoveable() {
		// Nor can it remove one.
		return false;
	} // end isRemoveable

	/**
	 * PrinterPRT1.itemStateChanged
	 * 
	 * @param e
	 *            java.awt.event.ItemEvent
	 */
	public void itemStateChanged(ItemEvent e) {
		String newItem = new String();

		// Mode box events are ignored here; the selected mode is only read when saving.
		if (e.getSource() == deviceBox) {
			newItem = (String) e.getItem();
			// A selection change fires a DESELECTED event for the old item and a SELECTED event
			// for the new one; the old item equals tempDeviceName, so only the new one gets
			// through.
			if (!newItem.equals(tempDeviceName)) {
				tempDeviceName = newItem;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// Without a mode table name, the mode box keeps the entries of the previous
				// device.
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					modusTable = newModusTable;
					// Detached during the refill so filling the box raises no events into this
					// handler.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else
					System.out.println("No mode description available for device " + tempDeviceName);
			} // end if
		} // end if
	} // end itemStateChanged

	/**
	 * PrinterPRT1.actionPerformed
	 * 
	 * @param e
	 *            java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Events from any other source are ignored.
		if (e.getSource() == okButton)
			saveProperties();
		else if (e.getSource() == cancelButton)
			hideDialog();
	} // end actionPerformed

} // end class PrinterPRT1
