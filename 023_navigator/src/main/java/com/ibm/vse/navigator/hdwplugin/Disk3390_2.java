/*
 * Shows a modal properties dialog for one disk address (the CUU) of a VSE host and writes changed
 * settings back to the host's hardware table. showProperties loads the ICCF tables ADM$HDWT
 * (per-address rows) and DTR$DEVT (device types and descriptions). It then loads the mode table
 * derived from DTR$DEVT for the current device type, fills the combo boxes, volume labels and
 * check boxes, and blocks until OK, Cancel or closing ends the dialog. The initial values it
 * stores are what saveProperties compares against, so it must run before any save. Choosing
 * another device type in the device box reloads the mode table and refills the mode box.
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

public class Disk3390_2 extends JDialog implements HDWPlugIn, ActionListener, ItemListener{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// layout definitions
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
	PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);
	
	// panels
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel volumeInformationPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	// buttons
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");

	// labels
	JLabel infoLabel 				= new JLabel();
	JLabel modusLabel	 			= new JLabel("Mode:");
	JLabel deviceLabel	 			= new JLabel("Device:");
	JLabel codeLabel 				= new JLabel("Code:");
	JLabel codeValueLabel 			= new JLabel("");
	JLabel deviceIdLabel 			= new JLabel("Device-ID:");
	JLabel deviceIdValueLabel 		= new JLabel("");
	JLabel volumeIdLabel 			= new JLabel("Volume-ID:");
	JLabel volumeIdValueLabel 		= new JLabel("");
	JLabel useStatusLabel 			= new JLabel("Use/Status - Information:");
	JLabel useValueLabel	 		= new JLabel("");
	JLabel statusValueLabel 		= new JLabel("");
	JLabel capacityLabel 			= new JLabel("Capacity:");
	JLabel capacityValueLabel 		= new JLabel("");
	
	// combo boxes and checkboxes
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
	JCheckBox deviceDownBox = new JCheckBox("Device Down");
	JCheckBox sharedBox = new JCheckBox("Shared");	
	
	// variables
	final String initialDeviceName = new String("3390-2");
	String deviceDescription = new String();
	/**
	 * Device type currently chosen in the device box; reset to initialDeviceName on each showing
	 * and used by itemStateChanged to ignore events for the type already in effect.
	 */
	String tempDeviceName = new String();
	/**
	 * Snapshot taken right after the mode box is filled; saveProperties compares it, trimmed, with
	 * the current selection to decide whether anything changed.
	 */
	String initialModus = new String();
	/**
	 * Together with initialShared, set by getForCheckBoxes from the address row and compared with
	 * the check boxes on save.
	 */
	boolean initialDeviceDown;
	boolean initialShared;
	/**
	 * Result reported by showProperties; becomes true only when saveProperties found a change and
	 * wrote it.
	 */
	boolean dialogSaved = false;
	
	// table to load
	ICCFTable ADM$HDWT;
	/**
	 * ADM$HDWT is read by the CUU column, one row per device address; DTR$DEVT is read by the
	 * DEVICE column and supplies descriptions and the mode table name.
	 */
	ICCFTable DTR$DEVT;  
	
	String modusTableName = new String();
	/**
	 * Replaced whenever a newly chosen device type has a mode table; both filling and saving the
	 * mode box use it, so a save uses the table of the type last loaded.
	 */
	ICCFTable modusTable;
	
	/**
	 * Device address being edited; it is the row key for every read and write in ADM$HDWT.
	 */
	String myCUU = new String();
	
	VSEHost host;

	/**
	 * Constructor for showing a dialog box to manage the properties of a disk drive
	 *
	 */
	public Disk3390_2(JFrame parentFrame) {
		super(parentFrame);
		// Registers the same help page as the help button, so help is reachable from the keyboard
		// while the dialog has focus.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * show dialog
	 * @param host host
	 * @param CUU addresse of device to show
 	 * @param parent Frame
	 */
	public DialogStatus showProperties(VSEHost host, String CUU, final JFrame parent) {
		// Fields are set afresh on each call, so one dialog instance can be shown again for
		// another address.
		myCUU = CUU;
		// set host
		this.host = host;
		
		// set information in frame
		dialogSaved = false;
		// Each showing starts from the fixed 3390-2 type, whatever was picked the last time.
		tempDeviceName = initialDeviceName;
						
		// load tables 
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		// The tables are loaded before any lookup below: the mode table name depends on DTR$DEVT,
		// and the check boxes depend on ADM$HDWT.
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT"); 
		DTR$DEVT.Load();
		
		// get mode table name
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		
		// load mode table
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		
		// get description
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE",tempDeviceName),"DES1","DES7").trim();
		
		// set info label
		infoLabel.setText(tempDeviceName+" "+deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
				
		// set dialog title
		this.setTitle("Properties: "+myCUU+" - "+"Disk Drive");
		
		// fill device box
		deviceBox.removeItemListener(this);
		// The listener was removed just before, so filling and preselecting the device box fire no
		// itemStateChanged and do not reload the mode table; it is added again once the dialog is
		// assembled.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, this.giveDeviceGroupNumber());
		// Drops that entry from the choices offered for this disk type.
		deviceBox.removeItem("FBAV");
				
		// set current device
		deviceBox.setSelectedItem(this.giveDeviceName());
		
		// fill modus box
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
		
		// store current modus
		initialModus = (String)modusBox.getSelectedItem();
		
		// load volume info
		VolumeCommandTable volumeCommandInformation = new VolumeCommandTable(host, myCUU);
		
		// fill volume info fields
		codeValueLabel.setText(volumeCommandInformation.getCode());
		deviceIdValueLabel.setText(volumeCommandInformation.getDeviceId());
		volumeIdValueLabel.setText(volumeCommandInformation.getVolumeId());
		useValueLabel.setText(volumeCommandInformation.getUseInformation());
		statusValueLabel.setText(volumeCommandInformation.getStatusInformation());
		capacityValueLabel.setText(volumeCommandInformation.getCapacity());		
				
		// layout components
		propertiesLayout.setLayoutInfo(infoLabel,5,2,110,5);	
		propertiesLayout.setLayoutInfo(modusLabel,5,10,110,5);
		propertiesLayout.setLayoutInfo(modusBox,5,15,110,0);
		// Limits the drop-down to five visible entries; longer lists scroll.
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceDownBox,5,22,110,0);
		propertiesLayout.setLayoutInfo(sharedBox,5,27,110,0);
		propertiesLayout.setLayoutInfo(deviceLabel,5,34,110,0);
		propertiesLayout.setLayoutInfo(deviceBox,5,39,110,0);
		deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(volumeInformationPanel,5,47,110,40);
		volumeInformationLayout.setLayoutInfo(codeLabel,5, 7,70,5);
		volumeInformationLayout.setLayoutInfo(codeValueLabel,70, 7,40,5);
		volumeInformationLayout.setLayoutInfo(deviceIdLabel,5,12,70,5);
		volumeInformationLayout.setLayoutInfo(deviceIdValueLabel,70,12,40,5);
		volumeInformationLayout.setLayoutInfo(volumeIdLabel,5,17,70,5);
		volumeInformationLayout.setLayoutInfo(volumeIdValueLabel,70,17,40,5);
		volumeInformationLayout.setLayoutInfo(useStatusLabel,5,22,60,5);
		volumeInformationLayout.setLayoutInfo(useValueLabel,70,22,40,5);
		volumeInformationLayout.setLayoutInfo(statusValueLabel,70,27,40,5);
		volumeInformationLayout.setLayoutInfo(capacityLabel,5,32,70,5);
		volumeInformationLayout.setLayoutInfo(capacityValueLabel,70,32,40,5);
		// add components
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
		// The placement values passed to setLayoutInfo above are held by this layout object, which
		// now arranges the panel's components.
		volumeInformationPanel.setLayout(volumeInformationLayout);
		
		// set checkboxes
		getForCheckBoxes(); 

		// creater panel
		propertiesPanel = new JPanel();
		// A new panel is built on each call, so components from an earlier showing are not added
		// to it twice.
		propertiesPanel.setSize(250,260);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceDownBox);	
		propertiesPanel.add(sharedBox);
		propertiesPanel.add(volumeInformationPanel);
		propertiesPanel.setLayout(propertiesLayout);
		
		// build buttonPanel
		okButton.removeActionListener(this);
		// Removing before adding keeps each button with a single listener when the dialog is shown
		// more than once; otherwise one click would run save or hide twice.
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		// Not removed here because it was already removed before the device box was filled.
		deviceBox.addItemListener(this);
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);		

		// put basePanel together
		basePanel.removeAll();
		// removeAll above clears the previous showing's panels before the fresh ones are added.
		basePanel.add(propertiesPanel,BorderLayout.CENTER);
		basePanel.add(buttonPanel,BorderLayout.SOUTH);

		// put basePanel into layer
		this.getContentPane().add(basePanel);

		// set size
		this.setSize(315,435);
		
		// show dialog
		this.setLocationRelativeTo(parent);
		// Being modal, show() blocks this method until the dialog is hidden, so dialogSaved read
		// below already holds the outcome.
		this.setModal(true);
		this.show();
		// Cancel, closing the window (a JDialog hides on close by default), or OK with no change
		// all leave dialogSaved false.
		return new DialogStatus(this.dialogSaved, "");
	}
	
	/**
	 * Give device name
	 *
	 */
	public String giveDeviceName(){
		// Always the fixed type this plug-in handles, not the one currently chosen in the device
		// box.
		return this.initialDeviceName;
	}
	
	/**
	 * Give icon file name
	 *
	 */
	public String giveIconFileName(){
		return "images/hdwplugin/disk.gif";
	}
	
	/**
	 * Give device group number
	 *
	 */
	public int giveDeviceGroupNumber(){
		// Passed to fillDeviceBox to choose which device types appear in the device box.
		return 8;
	}
	
	/**
	 * Return if object should show creation panel
	 *
	 */
	public boolean isCreatable() {
		// This plug-in offers no creation panel; isRemoveable below likewise returns false.
		return false;
	}
	
	/**
	 * Return if object can be removed
	 *
	 */
	public boolean isRemoveable() {
		return false;
	}

	/**
	 * setting the correct active and NOT active information for the checkboxes
	 * DeviceIsDown and DeviceIsShared
	 *
	 */
	public void getForCheckBoxes() {
		// Must run after ADM$HDWT is loaded, since it reads the row whose CUU column equals myCUU.
		String temp = new String("");
		
		// find line of device
		int position = ADM$HDWT.getLineEqual("CUU",myCUU);
		
		// check DeviceIsDown status
		temp = ADM$HDWT.getElement(position,"DVCDN");
		// A cell counts as set if it contains an X anywhere: "X" or " X " gives true, a blank cell
		// gives false.
		if (temp.indexOf("X") == -1) {this.initialDeviceDown = false;}
		else {this.initialDeviceDown = true;}
		// The same value is kept as the initial state, so an untouched box counts as unchanged on
		// save.
		this.deviceDownBox.setSelected(this.initialDeviceDown);

		// Check DeviceIsShared status
		temp = ADM$HDWT.getElement(position,"SHARE");
		if (temp.indexOf("X") == -1) {this.initialShared = false;}
		else {this.initialShared = true;}
		this.sharedBox.setSelected(this.initialShared);
	}
	

	/**
	 * save properties
	 *
	 */
	public void saveProperties() {
		// if something changed, save it
		if (!this.initialModus.trim().equals(((String)this.modusBox.getSelectedItem()).trim()) ||
			!this.initialDeviceName.trim().equals(((String)this.deviceBox.getSelectedItem()).trim()) ||
			this.initialDeviceDown != this.deviceDownBox.isSelected() ||
			this.initialShared != this.sharedBox.isSelected() ) {
			// save device
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			// save mode
			HardwareUtilities.saveModusBox(ADM$HDWT,  modusTable, myCUU, (String)modusBox.getSelectedItem());
			// save some checkbox values in the tables
			HardwareUtilities.saveCheckbox(ADM$HDWT, this.myCUU, "DVCDN", this.deviceDownBox.isSelected());
			// Reached when the mode, device or either check box differs from its snapshot; the
			// string tests trim both sides, so "A " against "A" is no change. All four values are
			// then written, not only the changed one, so toggling only Shared also rewrites
			// device, mode and Device Down.
			HardwareUtilities.saveCheckbox(ADM$HDWT, this.myCUU, "SHARE", this.sharedBox.isSelected());
			// Set only on this path; hideDialog below runs either way and ends the modal wait in
			// showProperties.
			this.dialogSaved = true;
		}
		// at last hide the panel
		this.hideDialog();
	}
	
	/**
	 * Hide dialog
	 *
	 */
	public void hideDialog() {
		// Hiding releases the modal show() in showProperties; dispose then frees the window's
		// native resources, and a later show() can display it again.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Handling a device selection: reloads the mode table and refills the mode box
	 *
	 */
	public void itemStateChanged(ItemEvent i) {
		String setTempDeviceName = new String();
		
		// Only device box events are handled; mode box events are ignored here.
		if ( i.getSource() == this.deviceBox) {
			setTempDeviceName = (String)i.getItem();
			// A selection change fires a DESELECTED event for the old item and a SELECTED one for
			// the new; the old item equals tempDeviceName and is skipped, so the table is reloaded
			// once per change.
			if (!setTempDeviceName.equals(tempDeviceName)) {
				// new device was selected
				tempDeviceName = setTempDeviceName;
				
				// get mode table name
				this.modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				
				// With no mode table name, tempDeviceName already names the new type, but
				// modusTable and the mode box keep the former type's entries; only a console
				// message is printed.
				if (this.modusTableName != null) {
					// load mode table
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					// The table is loaded into a local variable first and only then assigned to
					// the field.
					newModusTable.Load();
					
					// An unloaded table has no lines: no mode of the former device stays.
					this.modusTable = newModusTable;
					// The listener is detached while the box is refilled and reattached
					// afterwards, so the refill fires no events to this dialog.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, this.modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				}
				else {
					// mode table not available
					System.out.println("No mode description available for device "+tempDeviceName);
				}
				
			}
			
		}
	}
	
	/**
	 * Listener for the OK and Cancel buttons
	 *
	 */
	public void actionPerformed(ActionEvent a) {
		// Events from any other source are ignored; OK saves and hides, Cancel only hides, so
		// dialogSaved stays false.
		if (a.getSource() == this.okButton) {this.saveProperties();}
		else if (a.getSource() == this.cancelButton) {this.hideDialog();}
	}
}
