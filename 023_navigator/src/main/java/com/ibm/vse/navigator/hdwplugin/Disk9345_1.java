/*
 * Shows a modal properties dialog for one 9345-1 disk device, identified by its CUU on a VSE host,
 * and writes changed settings back to the ADM$HDWT table. showProperties loads the ADM$HDWT,
 * DTR$DEVT and mode tables, fills the mode box, device box and two check boxes from them, shows
 * volume details from a VolumeCommandTable, then blocks in the modal show() until OK or Cancel
 * hides the dialog. OK runs saveProperties, which compares the current choices with the values
 * captured at load time and writes only when one differs, setting dialogSaved. showProperties
 * returns that flag in its DialogStatus once show() returns.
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

/**
 * The dialog is its own listener for both buttons and both combo boxes, so the handlers tell
 * events apart by comparing the event source with these fields.
 */
public class Disk9345_1 extends JDialog implements HDWPlugIn, ActionListener, ItemListener
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// layout
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
	PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);

	// panel
	JPanel basePanel = new JPanel( new BorderLayout() );
	JPanel propertiesPanel = new JPanel();
	JPanel volumeInformationPanel = new JPanel();	
	JPanel buttonPanel = new JPanel( new BorderLayout() );
	JPanel actionButtonPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
	JPanel helpButtonPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );

	// button
  	JButton okButton = new JButton("OK");
  	JButton cancelButton = new JButton("Cancel");
  	HelpButton helpButton = new HelpButton( "hdwdevice.html" );


	// label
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
  	
  	// box
  	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
		
	// checkbox
	JCheckBox deviceDownBox = new JCheckBox( "Device Down" );
	JCheckBox sharedBox = new JCheckBox( "Shared" );
  		
  	/**
  	 * Fixed device type used to look up the description and mode table, to preselect the device
  	 * box, and as the baseline when saveProperties detects a device change.
  	 */
  	final String initialDeviceName = new String("9345-1");
  	String deviceDescription = new String();
  	/**
  	 * Tracks the device currently chosen in the device box; reset to the initial name on each
  	 * showProperties so itemStateChanged can skip reloads when the same device is reported again.
  	 */
  	String tempDeviceName = new String();
  	/**
  	 * Selected mode right after the box is filled; saveProperties compares against it to decide
  	 * whether anything changed.
  	 */
  	String initialModus = new String();
  	boolean initialDeviceDown, initialShared;
  	/**
  	 * Reset at the start of each showProperties and set only by saveProperties when it writes, so
  	 * Cancel or an unchanged OK yields false.
  	 */
  	boolean dialogSaved = false;

	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
  	String modusTableName = new String();
   	/**
   	 * Replaced in itemStateChanged when another device is chosen, so saveProperties writes the
   	 * mode through the table of the device selected last.
   	 */
   	ICCFTable modusTable;
	String myCUU = new String();
  	VSEHost host;

	public Disk9345_1(JFrame parent)
	{
		super(parent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	public DialogStatus showProperties(VSEHost host, String CUU, JFrame parent)
	{
		// Per-call state is reset here so the same dialog object can be shown again for another
		// CUU.
		myCUU = CUU;
		this.host = host;
		dialogSaved = false;
    
		tempDeviceName = initialDeviceName;    
    	
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();

		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();

		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		// The description is built from the DES1 to DES7 columns of the DTR$DEVT row whose DEVICE
		// equals the device type.
		deviceDescription = DTR$DEVT.getDescription(
				DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),"DES1","DES7").trim();

		// set the device information text at the top of the dialog
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		
		setTitle("Properties: " + myCUU + " - " + "Disk Drive");

		// The listener is removed before filling and preselecting, so these changes raise no
		// itemStateChanged; it is added again below once the box is ready.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.removeItem("FBAV");
		deviceBox.setSelectedItem(giveDeviceName());

		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Must be read after fillModusBox, since it is the baseline for change detection in
		// saveProperties.
		initialModus = (String) modusBox.getSelectedItem();

		// Supplies the text of the Volume Information labels for this CUU.
		VolumeCommandTable VLTABLE = new VolumeCommandTable(host, myCUU);
		
		codeValueLabel.setText(VLTABLE.getCode());
		deviceIdValueLabel.setText(VLTABLE.getDeviceId());
		volumeIdValueLabel.setText(VLTABLE.getVolumeId());
		useValueLabel.setText(VLTABLE.getUseInformation());
		statusValueLabel.setText(VLTABLE.getStatusInformation());
		capacityValueLabel.setText(VLTABLE.getCapacity());
		
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
		propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
		propertiesLayout.setLayoutInfo( deviceBox, 5, 39, 110, 0);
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

		// Needs ADM$HDWT loaded and myCUU set, both done above.
		getForCheckBoxes();


		// put the content of the dialog into a seperate jpanel to hide resizing the labels on 
		// the jdialog.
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
		
		// Swing keeps duplicate listeners, so each is removed before being added; without this a
		// second showProperties would run every handler twice.
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		modusBox.removeItemListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);	
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		actionButtonPanel.add( okButton );
		actionButtonPanel.add( cancelButton );
	
		helpButtonPanel.add( helpButton );

		buttonPanel.add( actionButtonPanel, BorderLayout.WEST );
		buttonPanel.add( helpButtonPanel, BorderLayout.EAST );

		buttonPanel.add( actionButtonPanel, BorderLayout.WEST );
		buttonPanel.add( helpButtonPanel, BorderLayout.EAST );

		// Cleared so a repeated call does not leave the previous properties panel beside the new
		// one.
		basePanel.removeAll();
		basePanel.add( propertiesPanel, BorderLayout.CENTER );
		basePanel.add( buttonPanel, BorderLayout.SOUTH );    
    	
		getContentPane().add( basePanel );
		setSize(315,435);	
		setLocationRelativeTo(parent);
		// Being modal, show() blocks until hideDialog runs, so the return below sees the
		// dialogSaved value set by the user's choice.
		this.setModal(true);
	    	show();

		return new DialogStatus(dialogSaved, "");
	}

	
	// Gibt den Devicetypen zurck
	public String giveDeviceName()
	{
		return initialDeviceName;
	}
	
	
	// Gibt den Namen des zu verwendenden Icon zurck
	public String giveIconFileName()
	{
		return "images/hdwplugin/disk.gif";
	}

	
	public int giveDeviceGroupNumber()
	{
		// Passed to fillDeviceBox to choose which devices the device box offers.
		return 8;
	}
	
	
 	// Holt die beiden Checkboxen-Werte aus der ADM$HDWT
	public void getForCheckBoxes()
	{
		int currentLine;
		String field = new String("");
	  	
		// Row of ADM$HDWT for this dialog's CUU; both check box fields are read from it.
		currentLine = ADM$HDWT.getLineEqual("CUU", myCUU);

		// Any X in the field counts as checked: "X" gives true, a blank field gives false.
		if(ADM$HDWT.getElement(currentLine, "DVCDN").indexOf("X") == -1)
			initialDeviceDown = false;
		else
			initialDeviceDown = true;
			
		deviceDownBox.setSelected(initialDeviceDown);
		
		if(ADM$HDWT.getElement(currentLine, "SHARE").indexOf("X") == -1)
			initialShared = false;
		else
			initialShared = true;
		
		sharedBox.setSelected(initialShared);			
	}
	

	// Wird gerufen um das Ergebnis des Dialogs zu speichern
	public void saveProperties()
	{				
		// Save Properties
		if(	  !initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) ||
			  !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()) ||
			  initialDeviceDown != deviceDownBox.isSelected()  ||
			  initialShared != sharedBox.isSelected()  )
		{							
			
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN",
										deviceDownBox.isSelected());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE",
										sharedBox.isSelected());
			dialogSaved = true;
		}
		// Runs whether or not anything was written, so OK always closes the dialog.
		hideDialog();
	}
	

	// Do the whole jaba source for hiding a dialog.
	public void hideDialog()
	{
		// Hiding ends the modal show() in showProperties; dispose then releases the window
		// resources.
		setVisible(false);
		dispose();
	}


	// RETURN: True if a device of that type can be created.
	public boolean isCreatable()
	{
   		// Devices of this type cannot be created through this plug-in.
   		return false;	
	}


	public boolean isRemoveable()
	{
	 	// Devices of this type cannot be removed through this plug-in.
	 	return false;
	}


  	// Do an updating on modes if the user changes the device
 	public void itemStateChanged(ItemEvent evt)
 	{
		// An item change fires a DESELECTED event for the old item and a SELECTED event for the
		// new one, both reaching this method.
		String choosenDeviceValue = new String();
       	 
 					    
		//set the new modes for the actual devicebox lime
		if(evt.getSource() == deviceBox)
		{
	    		choosenDeviceValue = (String)evt.getItem();
		
			// Switching from 9345-1 to another entry first reports 9345-1 as deselected, which
			// equals tempDeviceName and is skipped, then the new entry, which triggers the reload.
			if(!choosenDeviceValue.equals(tempDeviceName))
	    		{		
		    		tempDeviceName = choosenDeviceValue;  

		    		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		    		if (modusTableName != null)
		    		{
		    			ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
		    			newModusTable.Load();

		    			// An unloaded table has no lines: no mode of the former device stays.
	       				modusTable = newModusTable;
	       				// Fill the ComboBox with the modus values for this device
	        			modusBox.removeItemListener(this);
		        		// The mode listener is detached during the refill so refilling raises no
		        		// events here; saveProperties later compares the refilled selection with
		        		// initialModus.
		        		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
		        		modusBox.addItemListener(this);
		    		}
		    		else
		    		{
		    			// Only logged: the mode box and modusTable keep the previous device's
		    			// modes while tempDeviceName already holds the new device.
		    			System.out.println("No mode description available for device "+tempDeviceName);
		    		}
	    		}
    		}
  	}
  	

  	public void actionPerformed(ActionEvent evt)
  	{
    		// OK saves and closes; Cancel only closes, leaving dialogSaved false.
    		if(evt.getSource() == okButton)
    		{
	  		saveProperties();
    		}
    		else if ( evt.getSource() == cancelButton )
    		{
    			hideDialog();	
    		}
  	} 
  	
}
