/*
 * Shows a modal Swing dialog for viewing and editing a 9335-1 disk at one CUU address on a VSE
 * host. showProperties loads the ICCF tables ADM$HDWT and DTR$DEVT, plus a mode table whose name
 * DTR$DEVT gives for the device. It fills the combo boxes, check boxes and volume labels from
 * them, lays out the panels, and then blocks in show() until OK or Cancel closes the dialog. OK
 * compares the current choices with the initial values kept in fields and writes back to ADM$HDWT
 * only if one differs. Choosing another device swaps in that device's mode table and refills the
 * mode box.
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

public class Disk9335_1
	extends
		JDialog
	implements
		HDWPlugIn,
		ActionListener,
		ItemListener
{
	
	public static final String copyright_notice =
		"Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor Inc. 2004"
		+ "    All Rights Reserved. US Government Users Restricted Rights"
		+ " - Use, duplication or disclosure restricted by GSA ADP Schedule"
		+ " Contract with Sample Vendor Inc.";

	PowerGridLayout propertiesLayout =
		new PowerGridLayout(120, 92);
	PowerGridLayout volumeInformationLayout =
		new PowerGridLayout(110, 40);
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
	 * Fixed starting device; saveProperties compares the device box selection with it to detect a
	 * device change.
	 */
	final String initialDeviceName = new String("9335-1");
	String deviceDescription = new String();
	/**
	 * Tracks the device currently chosen in deviceBox, so an item event naming the same device
	 * does not reload the mode table.
	 */
	String tempDeviceName = new String();
	String initialModus = new String();
	/**
	 * initialModus, initialDeviceDown and initialShared are snapshots taken while showProperties
	 * runs; saveProperties compares the controls against them.
	 */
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
	 * Constructor for Disk9335_1.
	 * @param parent
	 */
	public Disk9335_1(JFrame parent)
	{
		super(parent);
		// Registers a key listener with the same help page name that helpButton uses.
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	
	public DialogStatus showProperties(VSEHost newhost, String newCUU, JFrame parent)
	{
		myCUU = newCUU;
		host = newhost;
		// Reset on every call, because the same dialog object can be shown again and must not
		// report an earlier save.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		// get ICCF tables
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		// The mode table depends on the device, so DTR$DEVT must be loaded before its name can be
		// looked up.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		// The description joins the DES1 to DES7 columns of the DTR$DEVT row whose DEVICE column
		// equals the device name.
		deviceDescription = DTR$DEVT.getDescription(
				DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
				"DES1", "DES7");
		deviceDescription = deviceDescription.trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " +myCUU+ " - " + "Disk Drive" );
		// The listener is removed before the box is refilled so that filling fires no
		// itemStateChanged; it is added back after the box is filled.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT,
				giveDeviceGroupNumber());
		// FBAV is taken out of the device choices even if fillDeviceBox put it in.
		deviceBox.removeItem("FBAV");
		deviceBox.setSelectedItem(giveDeviceName());
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU,
				tempDeviceName);
		// Snapshot of the mode preselected by fillModusBox, used later to tell whether the user
		// changed it.
		initialModus = (String) modusBox.getSelectedItem();
		
		//get the Information from VolumeCommandTable
		VolumeCommandTable volumeCommandTable = new VolumeCommandTable(host, myCUU);
		
		codeValueLabel.setText(volumeCommandTable.getCode());
		deviceIdValueLabel.setText(volumeCommandTable.getDeviceId());
		volumeIdValueLabel.setText(volumeCommandTable.getVolumeId());
		useValueLabel.setText(volumeCommandTable.getUseInformation());
		statusValueLabel.setText(volumeCommandTable.getStatusInformation());
		capacityValueLabel.setText(volumeCommandTable.getCapacity());
		
		// Set layout of all elements, set sizes (characters) and width of elements.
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
		// Volume-Information-Panel Layout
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
		
		//Panel with GroupBox 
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
		
		// fill check boxes according to ADM$HDWT
		getForCheckBoxes();
		// add components to panel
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
		// add listeners
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		// add components to base panel
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		//remove the old version of basePanel
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		// add base panel to dialog
		getContentPane().add(basePanel);
		setSize(315, 435);
		setLocationRelativeTo(parent);
		// Because the dialog is modal, show() returns only after hideDialog, so dialogSaved below
		// already reflects whether OK saved a change.
		setModal(true);
		show();

		// Reports the save flag with an empty message.
		return new DialogStatus(dialogSaved,"");
	}
	
	public String giveDeviceName(){
		return initialDeviceName;
	}
	
	public String giveIconFileName(){
		return "images/hdwplugin/disk.gif";
	}
	
	/**
	 * Passed to fillDeviceBox to pick which DTR$DEVT devices are offered in the device box.
	 */
	public int giveDeviceGroupNumber(){
		return 8;
	}
	
	/**
	 * Reads the ADM$HDWT row for myCUU, so the table must be loaded and myCUU set first. A flag
	 * counts as set when its column contains an X anywhere; for example, " X" gives true and ""
	 * gives false.
	 */
	public void getForCheckBoxes(){
		int index;
		String help = new String("");
		index = ADM$HDWT.getLineEqual("CUU", myCUU);
		help = ADM$HDWT.getElement(index, "DVCDN");
		if (help.indexOf("X") == -1){
			initialDeviceDown = false;
		}else{
			initialDeviceDown = true;
		}
		deviceDownBox.setSelected(initialDeviceDown);
		// The SHARE column is read the same way from the same row.
		help = ADM$HDWT.getElement(index, "SHARE");
		if (help.indexOf("X") == -1){
			initialShared = false;
		}else{
			initialShared = true;
		}
		sharedBox.setSelected(initialShared);
	}
	
	// saves the properties if anything was changed, then hides the dialog
	public void saveProperties(){
		// Values are trimmed before comparing, so padding alone is not a change. If any one of the
		// four values differs, all four are written; toggling only Shared, for example, still
		// rewrites the device and the mode.
		if(!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim())||
			!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())||
			initialDeviceDown!=deviceDownBox.isSelected()||initialShared!=sharedBox.isSelected()){
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
			dialogSaved = true;
		}
		// Reached for both outcomes, so OK with no change just closes the dialog and leaves
		// dialogSaved false.
		hideDialog();
	}
	
	// hides the dialog
	public void hideDialog(){
		// After dispose the dialog can still be reopened, because showProperties rebuilds the
		// content each time.
		setVisible(false);
		// free the resources
		dispose();
	}

	/**
	 * This device type cannot be created from the navigator.
	 */
	public boolean isCreatable(){
		return false;
	}

	/**
	 * This device type cannot be removed from the navigator either.
	 */
	public boolean isRemoveable(){
		return false;
	}
	
	
	/**
	 * A combo box fires a DESELECTED event for the old item and a SELECTED event for the new one.
	 * The old item equals tempDeviceName and is skipped, so only the new selection reloads.
	 * Changes to modusBox need no reaction here.
	 */
	public void itemStateChanged(ItemEvent e){
		String newDeviceName = new String();
		// reaction on changed selection in deviceBox
		if (e.getSource() == deviceBox) {
			
			newDeviceName = (String) e.getItem();
			
			// For example, switching from 9335-1 to another disk loads that disk's mode table
			// once; a repeated event for it does nothing.
			if(!newDeviceName.equals(tempDeviceName)){
				tempDeviceName = newDeviceName;
				// read necessary things from DTR$DEVT
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,tempDeviceName);
				// When DTR$DEVT gives no mode table, the previous table and mode choices stay in
				// place even though tempDeviceName has already moved to the new device.
				if (modusTableName != null){
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					// An unloaded table has no lines: no mode of the former device stays.
					modusTable = newModusTable;
					// reload modus combo box
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "",
							tempDeviceName);
					// add ItemListener to modusBox again
					modusBox.addItemListener(this);
				}else{
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}
		}
	}

	public void actionPerformed(ActionEvent e)
    {
        // OK saves only if something changed, then closes the dialog; Cancel closes it with
        // dialogSaved left false.
        if(e.getSource() == okButton)
        {
			saveProperties();
        } else if (e.getSource() == cancelButton)
        {
        	hideDialog();
        }
    }

	}
