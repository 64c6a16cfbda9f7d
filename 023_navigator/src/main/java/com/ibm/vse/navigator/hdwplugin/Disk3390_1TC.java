/*
 * Shows a modal properties dialog for one 3390-1TC disk drive at a given CUU address and writes
 * the changes the user makes back to the hardware table. showProperties loads the hardware table,
 * the device description table and the device's mode table, then fills the combo boxes, check
 * boxes and volume labels and blocks until the dialog is hidden. Changing the device box reloads
 * the mode table for the newly chosen device. OK runs saveProperties, which writes only when a
 * value differs from the baseline captured at load time; Cancel only hides the dialog.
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

@SuppressWarnings({"serial"})
public class Disk3390_1TC extends JDialog implements HDWPlugIn, ActionListener, ItemListener
{
	// constants
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems "
        + "(C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted "
        + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
        + "with Acme Systems";
	
	// components
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
	// Grid sizes are in PowerGridLayout's own units, and the setLayoutInfo positions given in
	// showProperties are in the same units.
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
	
	JCheckBox deviceDownBox = new JCheckBox("Device Down"); // DVCDN = X
	JCheckBox sharedBox = new JCheckBox("Shared"); // SHARE = X

	// variables
	final String initialDeviceName = new String("3390-1TC");
	// Trimmed text read from columns DES1 to DES7 of the device's DTR$DEVT row; it is shown in the
	// info label and its tooltip.
	String deviceDescription = new String();
	// Name of the device currently chosen in deviceBox; itemStateChanged compares incoming items
	// against it to ignore events that do not change the device.
	String tempDeviceName = new String();
	// Baseline values captured when the dialog opens; saveProperties compares the current
	// selections against them to decide whether anything is written.
	String initialModus = new String();
	boolean initialDeviceDown;
	boolean initialShared;
	// Reset to false on each showProperties call and set only by saveProperties, so Cancel or
	// closing the window reports "not saved".
	boolean dialogSaved = false;
	
	// tables
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	// Replaced in itemStateChanged when the device changes, so saveProperties writes the mode
	// against the table of the currently chosen device.
	ICCFTable modusTable;

	// device address
	String myCUU = new String();
	
	VSEHost host;
	
	/**
	 *  Constructor 
	 */
	public Disk3390_1TC (JFrame frame)  
	{
		super(frame);	
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	/**
	 *  show properties
	 */	
    public DialogStatus showProperties(VSEHost host, String CUUAddress, JFrame frame)
    {
    	// store CUU
	    this.myCUU = CUUAddress;
		this.host = host;
		
		// alloc and read hardware table ADM$HDWT
		dialogSaved = false;
		// Restores the starting device name so that a dialog shown again does not keep the device
		// chosen during an earlier display.
		tempDeviceName = initialDeviceName;
		
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
 
		// read device descriptions
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
  
		// get right mode table name
		modusTableName = HardwareUtilities.getModusTableName (DTR$DEVT, tempDeviceName);
		
		// alloc and read table
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		
		// get device description
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
														"DES1", "DES7").trim();
				
		// update layout name
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText (deviceDescription);
		
		// set title    
		setTitle("Properties: " + myCUU + " - " + "Disk Drive");
	
		// Detached while the box is refilled and preselected so those programmatic changes do not
		// fire itemStateChanged; it is attached again further down.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		
		// remove FBAV from box
		deviceBox.removeItem("FBAV");
		
		// set initial device name box setting
	    deviceBox.setSelectedItem(giveDeviceName());
	  
	    // fill modus combo box
		HardwareUtilities.fillModusBox (modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Read after fillModusBox has set the stored mode as the selection, so it is the value
		// saveProperties compares against.
		initialModus = (String)modusBox.getSelectedItem();
	
		// get volume informations
		VolumeCommandTable volumeTable = new VolumeCommandTable (host, myCUU);
		codeValueLabel.setText (volumeTable.getCode());
		deviceIdValueLabel.setText (volumeTable.getDeviceId());	
		volumeIdValueLabel.setText (volumeTable.getVolumeId());
		useValueLabel.setText (volumeTable.getUseInformation());
		statusValueLabel.setText (volumeTable.getStatusInformation());
		capacityValueLabel.setText (volumeTable.getCapacity());
		
		// init position layout manager
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		
		propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
		propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);
		
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
		deviceBox.setMaximumRowCount(5);
		
		// init volume information panel
		propertiesLayout.setLayoutInfo(volumeInformationPanel, 5, 47, 110, 40);
		
		volumeInformationLayout.setLayoutInfo(codeLabel, 5, 7, 70, 5);
		volumeInformationLayout.setLayoutInfo(codeValueLabel, 70, 7, 40, 5);
		
		volumeInformationLayout.setLayoutInfo(deviceIdLabel, 5, 12, 70, 5);
		volumeInformationLayout.setLayoutInfo(deviceIdValueLabel, 70, 12, 40, 5);
		
		volumeInformationLayout.setLayoutInfo(volumeIdLabel, 5, 17, 70, 5);
		volumeInformationLayout.setLayoutInfo(volumeIdValueLabel, 70, 17, 40, 5);
		
		volumeInformationLayout.setLayoutInfo(useStatusLabel, 5, 22 , 60, 5);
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
	
		// Needs ADM$HDWT loaded and myCUU set first, because it looks up the row whose CUU column
		// equals myCUU.
		getForCheckBoxes();
			
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(250, 260);
		
		// add all components to propertiesPanel
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
	    propertiesPanel.add(modusBox);
	    propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceDownBox);
		propertiesPanel.add(sharedBox);
		propertiesPanel.add(volumeInformationPanel);

		propertiesPanel.setLayout(propertiesLayout);
		
		// add listeners to the panel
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
		
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		
		// Clears panels left from an earlier call before the rebuilt properties panel is added.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// add basePanel to JDialog content pane
		getContentPane().add(basePanel);
		setSize(315, 435);
		
		// show dialog corresponding to its parent
		setLocationRelativeTo(frame);
			
		// show dialog and wait now until hidden
		setModal(true);
		// Because the dialog is modal, this call does not return until hideDialog makes it
		// invisible; only then is dialogSaved read for the result.
		show();
		
		return new DialogStatus(dialogSaved, "");
    }
  
	/**
	 *  give device name
	 */	     
    public String giveDeviceName()
    {
		// Returns the fixed name "3390-1TC" rather than the current selection; showProperties
		// preselects it in deviceBox and saveProperties uses it as the baseline.
		return initialDeviceName;
    }
  
	/**
	 *  give device icon location URl
	 */	
    public String giveIconFileName()
    {
		return "images/hdwplugin/disk.gif";
    }
  
	/**
	 *  give device group number
	 */	
    public int giveDeviceGroupNumber()
    {
		// Passed to HardwareUtilities.fillDeviceBox to choose which devices from DTR$DEVT appear
		// in deviceBox.
		return 8;
    }
     
	/**
	 *  get checkbox entries
	 */	   
    public void getForCheckBoxes()
    {
     	int hdwdevRow;
     	String tempStr = new String("");

		// search for entry
		hdwdevRow = ADM$HDWT.getLineEqual("CUU", myCUU);

		// DVCDN = X
		tempStr = ADM$HDWT.getElement(hdwdevRow, "DVCDN");
		// An "X" anywhere in the cell counts as set; any other content, including blanks, counts
		// as not set.
		if (tempStr.indexOf("X") == -1)
			initialDeviceDown = false;
		else
			initialDeviceDown = true;
		
			deviceDownBox.setSelected (initialDeviceDown);
	
		// SHARE = X
		tempStr = ADM$HDWT.getElement (hdwdevRow, "SHARE");
		// Same rule as DVCDN: a cell containing "X" checks the Shared box.
		if (tempStr.indexOf("X") == -1)
			initialShared = false;
		else
			initialShared = true;	

			sharedBox.setSelected (initialShared);
    }

	/**
	 *  save hardware properties to table
	 */	
    public void saveProperties()
    {
      	// if some properties have changed => save them
		if ((!initialModus.trim().equals (((String)modusBox.getSelectedItem()).trim())) ||
		   (!initialDeviceName.trim().equals (((String)deviceBox.getSelectedItem()).trim())) ||
		   (initialDeviceDown != deviceDownBox.isSelected()) || (initialShared != sharedBox.isSelected()))    	  		    	  	
        {
			// set device name
			HardwareUtilities.saveDeviceBox (ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			// All four values are written once any one of them differs, not just the changed one.
			// For example, toggling only Shared still rewrites the device name, mode and DVCDN
			// flag as well.
			HardwareUtilities.saveModusBox (ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());	
			
			// save DVCDN and SHARE check boxes
			HardwareUtilities.saveCheckbox (ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
			HardwareUtilities.saveCheckbox (ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
			
			dialogSaved = true;
       	}	  
		
      	// Runs whether or not anything changed, so OK always closes the dialog.
      	hideDialog();
    }

	/**
	 *  hides dialog
	 */	
    public void hideDialog()
    {
		// Hiding releases the blocked modal show() in showProperties; dispose then frees the
		// window's native resources.
		this.setVisible(false);
		this.dispose();  
    }

	/**
	 *  get plugin capability to make a new PLUG-IN in IOCP configuration
	 */	    
    public boolean isCreatable()
    {
		// Both capability methods return false, so this plugin can only edit an existing device
		// and cannot create or remove one.
		return false;
    }

	/**
	 *  get plugin capability to delete a PLUG-IN in IOCP configuration
	 */	    
    public boolean isRemoveable()
    {
		return false;
    }

	/**
	 *  ItemListener for the device combo box
	 */
    public void itemStateChanged(ItemEvent ie)
    {      
		new String();
	
		// if user selects a new device in deviceBox 
		if (ie.getSource() == deviceBox)
		{
			// Choosing a new entry fires two events: a DESELECTED one carrying the old name and a
			// SELECTED one carrying the new name. The first equals tempDeviceName and returns
			// early; the second triggers the reload.
			String tempDeviceName = (String)ie.getItem();

			// if device name has not changed => do nothing
			if (tempDeviceName.equals(this.tempDeviceName))
			{
				return;
			} 
			else
			{
				// store new device name
				this.tempDeviceName = tempDeviceName;
			}
	      
			// get right mode table name
			modusTableName = HardwareUtilities.getModusTableName (DTR$DEVT, tempDeviceName);
			// When no mode table is found for the device, tempDeviceName has already been updated
			// but modusTable and the mode box keep the previous device's entries.
			if (modusTableName != null)
			{
				// alloc and read table
				ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
				newModusTable.Load();
			
				// The field is replaced only after the new table has loaded, and the mode box
				// listener is detached while it is refilled so the refill fires no item events.
				// fillModusBox gets an empty CUU here, where showProperties passes myCUU.
				modusTable = newModusTable;
				modusBox.removeItemListener(this);
				// fill combo box with entries and information
				HardwareUtilities.fillModusBox (modusBox, ADM$HDWT, modusTable, "", this.tempDeviceName);	      
				modusBox.addItemListener(this);
			} else
				System.out.println("No mode description available for device " + tempDeviceName);
        }
    }
    
    /**
	 *  action listener to handle button events
	 */	  
    public void actionPerformed(ActionEvent actionEvent)
    {
    	// Any other action source, such as the help button, is ignored here.
    	if (actionEvent.getSource() == okButton)
    		saveProperties();
    	else if (actionEvent.getSource() == cancelButton)
    		hideDialog();
    } 
}
