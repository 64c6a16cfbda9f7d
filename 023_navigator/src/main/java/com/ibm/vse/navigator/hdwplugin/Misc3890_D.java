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

/*
 *  This is the Plug-In properties Dialog for the 
 *  VSE Navigator Hardware Analyzer. It allows you to change the
 *  mode and device properties of the 3890-D card device.
 * 
 *  @see HDWPlugIn
 */
public class Misc3890_D extends JDialog implements HDWPlugIn, ActionListener, ItemListener{
    //Variable for the CopyrightNotice
    public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
		
	//	Panels, ButtonPanels and Layouts
	
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 40);
	/**
	 * The layout is a field created once, so each showProperties call sets the same slots again.
	 */
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	//	 Shared Buttons, Labels and ComboBoxes  
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	JLabel infoLabel = new JLabel(); 
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
    JComboBox modusBox = new JComboBox();
    JComboBox deviceBox = new JComboBox();	 
    // Important Strings for program functions
	final String initialDeviceName = new String("3890-D");
	String deviceDescription = new String();
	String tempDeviceName = new String();  
 	// boolean variable which holds success of the dialog 
	boolean dialogSaved = false;
	// Objects which store system ICCFTables
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	// Internal modus table for this device
	String modusTableName = new String();
	ICCFTable modusTable;
	// String myCUU stores the CUU of the device
	String myCUU;
	VSEHost host;
	
	/*
	 *  The constructor of this dialog.
	 * 
	 *  @param parentFrame The parent frame of the dialog (used for centering)
	 */
	public Misc3890_D(JFrame parentFrame) {
		super(parentFrame);
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	/*
	 *  This methods opens the dialog and handels the data.
	 *
	 *  @param myHost The VSEHost which is connected
	 *  @param myCUU The CUUAddress of the device
	 */
	public DialogStatus showProperties(VSEHost myHost, String myCUU, JFrame parentFrame) {
		// Opens the modal dialog and blocks until OK or Cancel. The returned status is true
		// whenever OK was pressed.
		this.myCUU = myCUU;
		host = myHost;
		// dialogSaved = false
		dialogSaved = false;
		// Set tempDeviceName to the real name of the device
		tempDeviceName = initialDeviceName;
		
		// Initialize the Tables ADM$HDWT, DTR$DEVT
		ADM$HDWT = new ICCFTable(myHost, myHost.toString(), "ADM$HDWT"); ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(myHost, myHost.toString(), "DTR$DEVT"); DTR$DEVT.Load();
		// Here the mode table name is looked up in DTR$DEVT from the device name 3890-D.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(myHost, myHost.toString(), modusTableName);
		modusTable.Load();	
		
		// Get the Description of the given Device
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE",tempDeviceName), "DES1", "DES7").trim();
		// Set the infoLabel for the title of the Dialog 
		infoLabel.setText(tempDeviceName + " " + deviceDescription); 
		// The description comes from DTR$DEVT (DES1 to DES7) and serves as both label text and
		// tooltip.
		infoLabel.setToolTipText(deviceDescription);
		// Set the title of the Properties Dialog 
		this.setTitle("Properties" + ": " + this.myCUU + " - " + tempDeviceName + " " + "Card Device");
		
		// Remove the ItemListener, reset the deviceBox (the ItemListener is added again below)
		// (deviceBox with the right initial Value)
		deviceBox.removeItemListener(this);
		// Filled from DTR$DEVT with group 13 (giveDeviceGroupNumber) while the listener is
		// detached, so filling and preselecting fire no itemStateChanged.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());
		// Fill the Modus Box with possible Values
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
			
		// propertiesPanel with layout and other displayed parts
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		// Fixed layout: header at 2, mode label and box at 10 and 15, device label and box at 22
		// and 27, inside the 120 x 40 grid.
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);
		
		// Add the Panels... (infoLabel, modeLabel, modeBox, deviceLabel, deviceBox)
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(210, 50);
		propertiesPanel.add(infoLabel); 
		propertiesPanel.add(modusLabel); propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel); propertiesPanel.add(deviceBox);
		// Set the Layout of the properties panel
		propertiesPanel.setLayout(propertiesLayout);
		// Add the ActionListeners and ItemListeners
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		// Listeners are added only after both boxes are filled, so the initial values raise no
		// events.
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		
		// Basepanel add and main panels
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		// Adds the basePanel to the Dialog (getContentPane().add())
		this.getContentPane().add(basePanel);
		// The fixed size fits the two combo boxes. This dialog has no device information panel.
		this.setSize(315, 225);
		this.setLocationRelativeTo(parentFrame);
		this.setModal(true);
		// Modal, so dialogSaved below is read only after the dialog has been hidden.
		this.show();
		return(new DialogStatus(dialogSaved, ""));
	}
 	
  	/*
	 *  This method returns a String with the name of the device.
	 * 
	 *  @return String initialDeviceName
	 */
	public String giveDeviceName() {
		return initialDeviceName;
	}

	/*
	 *  This method returns a String with the name of the gif-file.
	 * 
	 *  @return String with path of the Image-File
	 */
	public String giveIconFileName() {		
		return("images/hdwplugin/misc.gif");
	}
	
	/*
	 *  This methods returns the group Number of the specified Device.
	 *  Group Numbers are defined in a static class HardwareDeviceGroups.java
	 * 
	 *  @return Group Number
	 */
	public int giveDeviceGroupNumber() {
		// Group 13, as used for fillDeviceBox in showProperties.
		return 13;
	}
		
	/*
	 *  This method saves the selected properties.
	 */
	public void saveProperties() {
		// Call of the HardwareUtilities Method to store the selected Table
		HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, ((String)deviceBox.getSelectedItem()));
		// Writes both selections every time OK is pressed, even if nothing changed, and reports
		// success.
		HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, ((String)modusBox.getSelectedItem()));
		dialogSaved = true;
		hideDialog();
	}
	
	/*
	 *  This method hides (and disposes) the actual dialog.
	 */
	public void hideDialog() {
		// Hiding ends the blocking show() in showProperties.
		this.setVisible(false);
		this.dispose();
	}
		
	/* 
	 *  This method checks whether the connected Plugin Dialog
	 *  is creatable by this program.
	 *  Boolean Value: True -> Device can be created /
	 *                 False-> Device can not be created
	 * 
	 *  @return boolean Value of creatable
	 */
	public boolean isCreatable() {
		return false;
	}	
	
	/* 
	 *  This method checks whether the device can be recreated after 
	 *  it was Removed.
	 *  Boolean Value: True -> Device can be recreated /
	 *                 False-> Device can not be recreated
	 * 
	 *  @return boolean Value of removeable
	 */
	public boolean isRemoveable() {
		return false;
	}
	   
	/*
	 * 	This Method reloads the modus table and refills the modus box
	 * 	when another device is selected.
	 */
	public void itemStateChanged(ItemEvent ie) {
		// String Buffer for DEVICE
		String newDeviceName = new String();
		if(ie.getSource() == deviceBox) {
			newDeviceName = ((String) ie.getItem());
			// Only react if another device was selected
			if (!newDeviceName.equals(tempDeviceName)){
			// The DESELECTED event for the previous device carries the old name and is skipped by
			// the check above.
			tempDeviceName = newDeviceName;	
				// Determine the right Modus Table Name with the help of the
				// table DTR$DEVT

            	modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// A null name means DTR$DEVT gives no mode table for the device. The mode box then
				// keeps its entries from the previous device.
				if (modusTableName != null){
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					modusTable = newModusTable;
					// The listener is detached during the programmatic refill. An unloaded table has
					// no lines: no mode of the former device stays.
					modusBox.removeItemListener(this);
					// Call of the HardwareUtilities Methods to fill the JComboBox
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				}
				else {
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}
		}
	}

	/*
	 *  This method is used to control the actions of all JButtons of the Dialog.
	 */
	public void actionPerformed(ActionEvent e) {
    	//   OK Button: calls of the method saveProperties
		if (e.getSource() == okButton) {
			saveProperties();
		}
    	//   Cancel Button: calls the hideDialog method to hide and dipose the Property Dialog
		else if (e.getSource() == cancelButton) {
			hideDialog();
		}
	}
}
