/*
 * Shows a modal properties dialog for one card device address. showProperties loads ADM$HDWT,
 * DTR$DEVT and the mode table named for the device, fills the mode and device boxes, then blocks
 * until OK or Cancel hides the dialog. Choosing another device loads that device's mode table and
 * refills the mode box. OK writes both selections back through HardwareUtilities every time, and
 * the returned DialogStatus tells whether that happened.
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

public class Card2540_P extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	PowerGridLayout propertiesLayout = new PowerGridLayout(120,40);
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
	/**
	 * Fixed device type for this plug-in; returned by giveDeviceName and used to preselect the
	 * device box.
	 */
	final String initialDeviceName = new String("2540-P");
	String deviceDescription = new String();
	/**
	 * Tracks the device box selection, so itemStateChanged reacts only when the selected device
	 * actually changes.
	 */
	String tempDeviceName = new String();
	/**
	 * Reset at each showProperties call and set only by saveProperties; returned inside the
	 * DialogStatus.
	 */
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT, DTR$DEVT, modusTable;
	String modusTableName = new String(), myCUU;
	VSEHost host;
	
	
	public Card2540_P(JFrame parent) {
		super(parent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame parent) {
		this.myCUU = myCUU;
		this.host = host;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		// The mode table's name comes from the DTR$DEVT entry for the device, so DTR$DEVT has to
		// be loaded first.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim(); 
		
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + tempDeviceName + " " + "Card Device");
		
		// The listener is detached while the box is filled and preselected, so these programmatic
		// changes do not reach itemStateChanged; it is added again below.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);
		
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(210, 50);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.setLayout(propertiesLayout);
		
		// Removing before adding keeps a single registration if this instance is shown again;
		// basePanel.removeAll below also clears the earlier contents.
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
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		setSize(315,225);
		setLocationRelativeTo(parent);
		setModal(true);
		// The modal show blocks until OK or Cancel hides the dialog, so dialogSaved is already
		// settled when the status is built.
		show();
		return new DialogStatus(dialogSaved, "");
	}
	
	
	public String giveDeviceName() {
		return initialDeviceName;
	}
	
	
	public String giveIconFileName() {
		return "images/hdwplugin/card.gif";
	}
	
	
	public int giveDeviceGroupNumber() {
		// Passed to fillDeviceBox to choose which DTR$DEVT devices appear in the device box.
		return 5;
	}
	
	
	/**
	 * Unlike a change check, this writes the device and mode even when neither selection differs
	 * from what was shown at open.
	 */
	public void saveProperties() {
		HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
		HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
		dialogSaved = true;
		hideDialog();
	}
	
	
	public void hideDialog() {
		setVisible(false);
		dispose();
	}
	
	
	public boolean isCreatable() {
		return false;
	}

	
	public boolean isRemoveable() {
		return false;
	}
	
	
	public void itemStateChanged(ItemEvent e) {
		String newDeviceName = new String();
		if (e.getSource() == deviceBox) {
			newDeviceName = (String)e.getItem();	
			// A switch first delivers a deselect event for the current device, which matches
			// tempDeviceName and is skipped, then a select event for the new device.
			if (!(newDeviceName.equals(tempDeviceName))) {
				tempDeviceName = newDeviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// With no mode table name, the old mode table and mode box contents are kept.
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
	 * OK saves and then closes; Cancel closes without touching the tables.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			saveProperties();
		} else if (e.getSource() == cancelButton) {
			hideDialog();
		}
		
	}
	
}
