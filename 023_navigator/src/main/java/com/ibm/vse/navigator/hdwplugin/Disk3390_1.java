/*
 * A modal Swing properties dialog for one disk device, identified by its CUU address on a VSE
 * host. showProperties loads the ADM$HDWT and DTR$DEVT tables and a mode table named for the
 * device type, then fills the mode and device combo boxes and the two check boxes. It also shows
 * read-only volume details and blocks in the modal show until OK or Cancel hides the dialog.
 * Choosing another device reloads the mode table and refills the mode box. On OK, if any control
 * differs from its loaded value, all four values go to the HardwareUtilities save methods and the
 * returned status reports dialogSaved as true.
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

public class Disk3390_1 extends JDialog 
	implements HDWPlugIn, ActionListener, ItemListener
	{
////////////////////////////////////////////////////////////////
//Klassenvariablen

public static final String copyright_notice =
"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 " +
"   All Rights Reserved. US Government Users Restricted Rights - " +
"Use, duplication or disclosure restricted by GSA ADP Schedule " + 
"Contract with IBM Corp.";

////////////////////////////////////////////////////////////////
//Instanzvariablen

PowerGridLayout propertiesLayout = new PowerGridLayout(120,92);
PowerGridLayout volumeInformationLayout = new PowerGridLayout(110,40);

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
 * Fixed device type; saveProperties compares the device box against it, so picking any other
 * device counts as a change.
 */
final String initialDeviceName = new String("3390-1");
String deviceDescription = new String();
/**
 * Tracks the device currently chosen in deviceBox; itemStateChanged compares against it to avoid
 * reloading the mode table for the same device.
 */
String tempDeviceName = new String();
/**
 * Values captured while loading, used by saveProperties to detect whether anything changed.
 */
String initialModus = new String ();
boolean initialDeviceDown;
boolean initialShared;
/**
 * Set to true only by saveProperties when a change is found; read by showProperties after the
 * modal dialog closes.
 */
boolean dialogSaved = false; 

ICCFTable ADM$HDWT;   
ICCFTable DTR$DEVT;  

String modusTableName = new String();
/**
 * Replaced whenever itemStateChanged switches to a device that has a mode table name.
 */
ICCFTable modusTable;

String myCUU = new String();
VSEHost host;

////////////////////////////////////////////////////////////////
//Konstruktor

public Disk3390_1(JFrame parent)
	{
	super(parent);
	this.addKeyListener(
			new HelpKeyListener(
					"hdwdevice.html"));
	}

////////////////////////////////////////////////////////////////
//surchargierte Methoden

public DialogStatus showProperties(VSEHost host, String cuu, JFrame parent)
	{
	this.myCUU = cuu;
	this.host = host;
	// Reset on every call so a save from an earlier showing does not leak into this call's status.
	dialogSaved = false;
	tempDeviceName = initialDeviceName;
	ADM$HDWT = new ICCFTable(host,host.toString(),"ADM$HDWT");
	ADM$HDWT.Load();
	DTR$DEVT = new ICCFTable(host,host.toString(),"DTR$DEVT");
	DTR$DEVT.Load();           
	// The mode table name is looked up in DTR$DEVT for the device type, so DTR$DEVT must already
	// be loaded.
	this.modusTableName = HardwareUtilities.getModusTableName
					(DTR$DEVT,this.tempDeviceName);               
	this.modusTable = new ICCFTable(host,host.toString(),this.modusTableName);
	this.modusTable.Load();          
	
	// Finds the DTR$DEVT row whose DEVICE column equals "3390-1" and builds the description from
	// that row between the DES1 and DES7 columns, trimmed.
	deviceDescription = 
	DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE",tempDeviceName)
							,"DES1","DES7").trim();
	    infoLabel.setText(tempDeviceName+" "+deviceDescription);
    infoLabel.setToolTipText(deviceDescription);
    this.setTitle("Properties: " + myCUU + " - " + "Disk Drive");      
                          
                                
    // The listener is detached while the box is refilled and preselected, so filling does not run
    // itemStateChanged and reload the mode table; it is reattached further down.
    deviceBox.removeItemListener(this);
    HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT,
    							giveDeviceGroupNumber());
    // FBAV is dropped from the list that fillDeviceBox built for this device group.
    deviceBox.removeItem("FBAV");   
    deviceBox.setSelectedItem(giveDeviceName()); 
    
	
	HardwareUtilities.fillModusBox
		(modusBox,ADM$HDWT,this.modusTable,myCUU,this.tempDeviceName);
    // Captured after fillModusBox has set the selection, as the baseline for change detection.
    initialModus = (String) modusBox.getSelectedItem();
    
    //calculation volumeCommandTable
    VolumeCommandTable volumeCommandTable =
    	new VolumeCommandTable(host,myCUU);
    codeValueLabel.setText(volumeCommandTable.getCode());
    deviceIdValueLabel.setText(volumeCommandTable.getDeviceId());
    volumeIdValueLabel.setText(volumeCommandTable.getVolumeId());
    useValueLabel.setText(volumeCommandTable.getUseInformation());
    statusValueLabel.setText(volumeCommandTable.getStatusInformation());
    capacityValueLabel.setText(volumeCommandTable.getCapacity());             
       
                      
	// Each component gets a placement in its grid layout before being added; the volume panel is
	// itself placed inside the properties grid.
	propertiesLayout.setLayoutInfo(infoLabel,5,2,110,5);
	propertiesLayout.setLayoutInfo(modusLabel,5,10,110,5);
	propertiesLayout.setLayoutInfo(modusBox,5,15,110,0);
	modusBox.setMaximumRowCount(5);	
	propertiesLayout.setLayoutInfo(deviceDownBox,5,22,110,0);
	propertiesLayout.setLayoutInfo(sharedBox,5,27,110,0);
	propertiesLayout.setLayoutInfo(deviceLabel,5,34,110,0);
	propertiesLayout.setLayoutInfo(deviceBox,5,39,110,0);	
	deviceBox.setMaximumRowCount(5);
	propertiesLayout.setLayoutInfo(volumeInformationPanel,5,47,110,40);
	volumeInformationLayout.setLayoutInfo(codeLabel,5,7,70,5);
	volumeInformationLayout.setLayoutInfo(codeValueLabel,70,7,40,5);
	volumeInformationLayout.setLayoutInfo(deviceIdLabel,5,12,70,5);
	volumeInformationLayout.setLayoutInfo
											(deviceIdValueLabel,70,12,40,5);
	volumeInformationLayout.setLayoutInfo(volumeIdLabel,5,17,70,5);
	volumeInformationLayout.setLayoutInfo
											(volumeIdValueLabel,70,17,40,5);
	volumeInformationLayout.setLayoutInfo(useStatusLabel,5,22,60,5);	
	volumeInformationLayout.setLayoutInfo(useValueLabel,70,22,40,5);
	volumeInformationLayout.setLayoutInfo(statusValueLabel,70,27,40,5);
	volumeInformationLayout.setLayoutInfo(capacityLabel,5,32,70,5);
	volumeInformationLayout.setLayoutInfo
											(capacityValueLabel,70,32,40,5);	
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
	
	// Needs ADM$HDWT and myCUU set above, and sets the baselines initialDeviceDown and
	// initialShared.
	getForCheckBoxes();                                                  		

	// A fresh properties panel is built on each call instead of reusing the field's previous one.
	propertiesPanel = new JPanel();        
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
	
    // Removing before adding keeps exactly one listener on each button when showProperties is
    // called more than once.
    okButton.removeActionListener(this);
    okButton.addActionListener(this);                                                             
    cancelButton.removeActionListener(this);
    cancelButton.addActionListener(this);
    modusBox.addItemListener(this);
    deviceBox.addItemListener(this);
    
    actionButtonPanel.add(okButton);
    actionButtonPanel.add(cancelButton);
    helpButtonPanel.add(this.helpButton);
    
    buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
    buttonPanel.add(helpButtonPanel, BorderLayout.EAST);       
        
    buttonPanel.add(this.actionButtonPanel, BorderLayout.WEST);
    buttonPanel.add(this.helpButtonPanel, BorderLayout.EAST);

    // Cleared so a repeated call shows only the panels built in this call.
    basePanel.removeAll();
    basePanel.add(propertiesPanel,BorderLayout.CENTER);    
    basePanel.add(buttonPanel,BorderLayout.SOUTH);     
    
    this.getContentPane().add(basePanel);
    this.setSize(315,435);
    this.setLocationRelativeTo(parent);    
    // Because the dialog is modal, show blocks until hideDialog runs from OK or Cancel, so the
    // return below sees the final dialogSaved.
    this.setModal(true);    
    this.show();    
        
    return new DialogStatus(dialogSaved,"");
	}


public String giveDeviceName()
	{
	return initialDeviceName;
	}

public String giveIconFileName()
	{
	return "images/hdwplugin/disk.gif";	
	}

public boolean isCreatable()
	{
	return false;	
	}

public boolean isRemoveable()
	{
	return false;	
	}

/**
 * Passed to fillDeviceBox in showProperties to choose which device types the device box lists.
 */
public int giveDeviceGroupNumber()
	{
	return 8;
	}

/**
 * Reads the ADM$HDWT row whose CUU column equals myCUU. A flag counts as set when its column
 * contains an X anywhere: "X" or " X" gives true, blank gives false.
 */
public void getForCheckBoxes()
	{
	new String("");
	int ADMHardwareRow;
	ADMHardwareRow = ADM$HDWT.getLineEqual("CUU",myCUU);
	if (ADM$HDWT.getElement(ADMHardwareRow,"DVCDN").indexOf("X")== -1)
		{initialDeviceDown = false;}
	else {initialDeviceDown = true;}
	this.deviceDownBox.setSelected(initialDeviceDown);
	
	if(ADM$HDWT.getElement(ADMHardwareRow,"SHARE").indexOf("X") == -1)
		{initialShared = false;}
	else {initialShared = true;}
	this.sharedBox.setSelected(initialShared);	
	}


public void saveProperties()
	{
	// Strings are compared after trimming, so a mode of "A " against a selection of "A" is
	// unchanged. A difference in any one of the four controls writes all four values.
	if (!(this.initialModus.trim().equals
				(((String)modusBox.getSelectedItem()).trim()))
			|| !(this.initialDeviceName.trim().equals
				(((String)this.deviceBox.getSelectedItem()).trim()))
			|| initialDeviceDown != deviceDownBox.isSelected()
			|| initialShared != sharedBox.isSelected())
		{
		HardwareUtilities.saveDeviceBox
			(this.ADM$HDWT,
			this.myCUU,
			(String)this.deviceBox.getSelectedItem());
		HardwareUtilities.saveModusBox
			(this.ADM$HDWT,
			this.modusTable,
			this.myCUU,
			(String)this.modusBox.getSelectedItem());
		HardwareUtilities.saveCheckbox(ADM$HDWT,this.myCUU,"DVCDN",
				deviceDownBox.isSelected());
		HardwareUtilities.saveCheckbox(ADM$HDWT,this.myCUU,"SHARE",
				sharedBox.isSelected());
		// Set before hideDialog so that showProperties, unblocked by the hide, returns true.
		dialogSaved = true;
		}		
	// The dialog closes whether or not anything was saved.
	hideDialog();	
	}

/**
 * setVisible(false) ends the modal show in showProperties; dispose releases the window, which
 * showProperties rebuilds on the next call.
 */
public void hideDialog()
	{
	this.setVisible(false);
	this.dispose();	
	}		
			
////////////////////////////////////////////////////////////////
//events handled

public void itemStateChanged(ItemEvent event)
	{
	new String();
	String selection;
	// Only device box events are handled; mode box changes are read only at save time.
	if (event.getSource() == deviceBox)
		{
		selection = (String)event.getItem();
		// A device switch fires a DESELECTED event for the old item and a SELECTED event for the
		// new one. Going from 3390-1 to another device, the first event's item equals
		// tempDeviceName and is skipped, and the second triggers the reload.
		if (!selection.equals(tempDeviceName))
			{
			tempDeviceName = selection;
			modusTableName = HardwareUtilities.getModusTableName
						(DTR$DEVT,this.tempDeviceName);
			// Without a mode table name, the previous mode table and mode box contents stay in
			// place and only a console message is printed.
			if (modusTableName != null)  
				{
				ICCFTable newModusTable =
					new ICCFTable(host,host.toString(),modusTableName);
				newModusTable.Load();
				// The field is replaced only after the new table has loaded.
				modusTable = newModusTable;
				modusBox.removeItemListener(this);
				// Refilled with an empty CUU, unlike the initial fill in showProperties, which
				// passes myCUU.
				HardwareUtilities.fillModusBox
					(modusBox,ADM$HDWT,modusTable,"",this.tempDeviceName);
				modusBox.addItemListener(this);
				}
			else
				{
				System.out.println
					("No mode description available for device " 
					+ tempDeviceName);
				}	
			}
		}
	}

////////////////////////////////////////////////////////////////
//buttons handling

public void actionPerformed(ActionEvent event)
	{
	// OK saves, and saveProperties also hides the dialog. Cancel only hides it, so dialogSaved
	// stays false.
	if(event.getSource() == this.okButton)
		{
		this.saveProperties();
		}	
	else if (event.getSource() == this.cancelButton)
		{
		this.hideDialog();	
		}
	}	

}
