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
 * 
 * Properties dialog for hardware device <b> 3390-3</b> <br>
 * <p>
 *  
 * 
 */
public class Disk3390_3 extends JDialog implements HDWPlugIn, ActionListener, ItemListener
{
	/* ================================================================================= */
	public static final String copyright_notice = "Licensed Materials - Property of IBM "
		+ "(C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users "
	    + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
	    + "Schedule Contract with IBM Corp.";
	/*
	 * =================================================================================
	 * class constants
	 * =================================================================================
	 */

	/*
	 * layouts and panels
	 */
	PowerGridLayout propertiesLayout =  new PowerGridLayout(120,92);
	/**
	 * The grid is 110 by 40 units to fit the panel's slot in propertiesLayout at (5,47), width
	 * 110, height 40.
	 */
	PowerGridLayout volumeInformationLayout =  new PowerGridLayout(110,40);
	
	
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel volumeInformationPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	 
	/*
	 * labels
	 */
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
	 
	
	/*
	 * dropdown boxes
	 */
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
	
	/*
	 * checkboxes
	 */
	JCheckBox deviceDownBox = new JCheckBox("Device Down");
	JCheckBox sharedBox = new JCheckBox("Shared");

	/*
	 * status info
	 */
	final String initialDeviceName = new String("3390-3");
	String deviceDescription = new String();
	
	/**
	 * Tracks the current device box selection, so a repeated selection of the same device is
	 * ignored.
	 */
	String tempDeviceName = new String();
	
	String initialModus = new String();
	boolean initialDeviceDown;
	boolean initialShared;
	boolean dialogSaved = false;
	
	/*
	 * hardware tables
	 */

	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;

	String modusTableName = new String();
	ICCFTable modusTable;
	

	/*
	 * objects that will be set outside this class
	 */
	String myCUU = new String();
	VSEHost host;

	/*
	 * =================================================================================
	 * public Disk3390_3()
	 * 
	 * plugin constructor
	 */
	public Disk3390_3( JFrame parent )
	{
		super( parent );
		
		// enable help with (shift) f1 key		
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
		
	}	
			
	
	public DialogStatus showProperties( VSEHost h, String CUU, JFrame parent )
	{
		// Reset per call so a reused dialog does not report a save from an earlier showing.
		myCUU = CUU;
		host = h;
		dialogSaved = false;

		// Start from the fixed device name, because itemStateChanged compares new selections
		// against tempDeviceName.
		tempDeviceName = initialDeviceName; // temp user selected device

		// -----------------------------------------------------------------
		// get hardware tables
		// -----------------------------------------------------------------		
        ADM$HDWT = new ICCFTable(h, h.toString(), "ADM$HDWT");
        ADM$HDWT.Load();
        
        DTR$DEVT = new ICCFTable(h, h.toString(), "DTR$DEVT");
        DTR$DEVT.Load();
				
        // get Modus lookup table for devices
        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
        // The table name comes from DTR$DEVT, so DTR$DEVT must be loaded before this point.
        modusTable = new ICCFTable(h, h.toString(), modusTableName);
        modusTable.Load();

        
        // -----------------------------------------------------------------        
		// get first line number from DTR$DEVT for selected type to access description
		// -----------------------------------------------------------------
		int posInLine = DTR$DEVT.getLineEqual("DEVICE", tempDeviceName);
		// The description is read from DES1 through DES7 of the first DTR$DEVT row whose DEVICE
		// matches.
		deviceDescription = DTR$DEVT.getDescription(posInLine,"DES1","DES7").trim();
		
		// -----------------------------------------------------------------
		// info label at top of dialog
		// -----------------------------------------------------------------
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		
		// -----------------------------------------------------------------
		// set dialog title
		// -----------------------------------------------------------------
		setTitle("Properties: " + myCUU + " - " + "Disk Drive");

		// -----------------------------------------------------------------
		// fill device box
		// -----------------------------------------------------------------
		deviceBox.removeItemListener(this); //avoid no effect triggering !
        // fill the device box 
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, this.giveDeviceGroupNumber());
		// remove FBAV
		deviceBox.removeItem("FBAV");
		// preset current used device in box
		deviceBox.setSelectedItem(giveDeviceName());
		// -----------------------------------------------------------------
		// fill modus box
		// -----------------------------------------------------------------
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Snapshot taken after the box is filled. saveProperties compares the final selection
		// against it to decide whether anything changed.
		initialModus = (String)modusBox.getSelectedItem();


		// -----------------------------------------------------------------
		// fill Volume information
		// -----------------------------------------------------------------
		VolumeCommandTable vt = new VolumeCommandTable(h, myCUU);
		codeValueLabel.setText(vt.getCode());
		deviceIdValueLabel.setText(vt.getDeviceId());
		volumeIdValueLabel.setText(vt.getVolumeId());
		useValueLabel.setText(vt.getUseInformation());
		statusValueLabel.setText(vt.getStatusInformation());
		capacityValueLabel.setText(vt.getCapacity());
		

		// -----------------------------------------------------------------
		// set layout and bounds for components of propertiesPanel
		// -----------------------------------------------------------------
		// info label
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		// Mode label and combo box
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
		// Every entry in the properties grid starts at x 5 with width 110, ending at 115 of the
		// 120-unit width.
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		// checkboxes
		propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
		propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);
		// Device label and combo box
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
		deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(volumeInformationPanel, 5, 47, 110, 40);
		
		// Captions start at x 5 and values at x 70 with width 40, so values end at 110, the grid's
		// right edge. Rows step by 5 from 7 to 32; the last one ends at 37, inside the height of
		// 40.
		volumeInformationLayout.setLayoutInfo(codeLabel, 5, 7, 70, 5);
		volumeInformationLayout.setLayoutInfo(codeValueLabel, 70, 7, 40, 5);

		volumeInformationLayout.setLayoutInfo(deviceIdLabel, 5, 12, 70, 5);
		volumeInformationLayout.setLayoutInfo(deviceIdValueLabel, 70, 12, 40, 5);
		
		volumeInformationLayout.setLayoutInfo(volumeIdLabel, 5, 17, 70, 5);
		volumeInformationLayout.setLayoutInfo(volumeIdValueLabel, 70, 17, 40, 5);
		
		volumeInformationLayout.setLayoutInfo(useStatusLabel, 5, 22, 60, 5);
		volumeInformationLayout.setLayoutInfo(useValueLabel, 70, 22, 40, 5);
		
		// This row has no caption of its own. It shows the status half of the "Use/Status" caption
		// one row below the use value.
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
		
		// determine and select appropriate value for checkboxes
		getForCheckBoxes();

		// prepare properties panel			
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

		// set layout of properties panel
		propertiesPanel.setLayout(propertiesLayout);

			
		// -----------------------------------------------------------------
		// set listener
		// -----------------------------------------------------------------
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		// Item listeners are attached only after both boxes are filled and preselected, so filling
		// them does not run itemStateChanged.
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		
		// -----------------------------------------------------------------
		// prepare button panel
		// -----------------------------------------------------------------
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		// -----------------------------------------------------------------
		// prepare base panel
		// -----------------------------------------------------------------				
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// -----------------------------------------------------------------
		// set layout of Dialog and show
		// -----------------------------------------------------------------
		getContentPane().add(basePanel);
		setSize(315, 435);
		setLocationRelativeTo(parent);
		// The dialog must be modal before show(), so show() blocks until saveProperties or
		// hideDialog closes it. Only then does the return below see the final dialogSaved.
		setModal(true);
		show();

		// Runs only after the modal dialog is closed. dialogSaved is true only if OK was pressed
		// and at least one field differed from its initial value.
		return new DialogStatus(dialogSaved, "");
	}

	
	/* =================================================================================
	 * public String giveDeviceName()
	 * 
	 * return name of device
	 */
	public String giveDeviceName()
	{
		// Always returns the fixed device name, not the user's current selection. The device box
		// is preset to it, and saveProperties compares against it.
		return initialDeviceName;
	}

	 
	/* =================================================================================
	 * public String giveIconFileName()
	 * 
	 * return Icon file name of the device
	 */	
	public String giveIconFileName()
	{
		return "images/hdwplugin/disk.gif";
	}
	
	
	/*
	 * =================================================================================
	 * public int giveDeviceGroupNumber()
	 * 
	 * <p>
	 * return DTR$DEVT group number for this individual plugin
	 * <p>
	 * always '8' for Disk
	 */
	public int giveDeviceGroupNumber()
	{
		// This group number selects the device types that fillDeviceBox offers for this plugin.
		return 8;
	}

	
	/*
	 * =================================================================================
	 * public boolean isCreatable()
	 * 
	 * <p>
	 * let HDW dialog know whether this plugin is creatable or not
	 */
	public boolean isCreatable()
	{
		return false;
	}

	
	/*
	 * =================================================================================
	 * public boolean isRemoveable()
	 * 
	 * <p>
	 * let HDW dialog know whether this plugin is removeable or not
	 */
	public boolean isRemoveable()
	{
		return false;
	}

	
	/* 
	 * =================================================================================
	 * public void getForCheckBoxes()
	 * 
	 * determine and select appropriate value for checkboxes
	 * 
	 */
	public void getForCheckBoxes()
	{
		String checkboxes = new String("");

		// Reads the row for this CUU, so ADM$HDWT must be loaded and myCUU set first.
		// showProperties does both before calling here.
		int posInLine = ADM$HDWT.getLineEqual("CUU",myCUU);
		String tempDVCDN = ADM$HDWT.getElement(posInLine,"DVCDN");
		// Any "X" in the DVCDN field counts as device down. Anything else, including blanks,
		// counts as up.
		if (tempDVCDN.indexOf("X") == -1)
		{
			initialDeviceDown = false;
		}
		else
		{
			initialDeviceDown = true;
		}
		deviceDownBox.setSelected(initialDeviceDown);

		String tempShare = ADM$HDWT.getElement(posInLine,"SHARE");
		// The SHARE field follows the same rule: any "X" means shared.
		if (tempShare.indexOf("X") == -1)
		{
			initialShared = false;
		}
		else
		{
			initialShared = true;
		}

		sharedBox.setSelected(initialShared);
	}
	

	/* =================================================================================
	 * public void saveProperties()
	 * 
	 * save changed properties
	 */
	public void saveProperties()
	{
		// check for device, modus, device-down or shared changes
		if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim())
				|| !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())
				|| (initialDeviceDown != deviceDownBox.isSelected() || initialShared != sharedBox.isSelected()))
		{
			// All four fields are written whenever any one of them changed, not only the changed
			// one. The comparison above trims both sides, so padding alone does not count as a
			// change.
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
				
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
				
			// Set only when something was written. A plain OK with no edits returns a not-saved
			// status.
			dialogSaved = true;

		}
		// Closes the dialog whether or not anything was saved, which lets the blocked show() in
		// showProperties return.
		hideDialog();
	}

	/**
	 * dismiss Dialog
	 */
	public void hideDialog()
	{
		setVisible(false);
		// dispose() frees the window's native resources after it is hidden.
		dispose();
	}

	
	/* =================================================================================
	 * public void itemStateChanged( ItemEvent evt)
	 * 
	 * check for combobox event / device box
	 */
	
	public void itemStateChanged(ItemEvent evt)
	{
		String selectedName = new String();
		if (evt.getSource() == deviceBox)
		{
			// JComboBox fires DESELECTED for the old item, then SELECTED for the new one. The old
			// item equals tempDeviceName, so the check below skips it and only the selection is
			// acted on.
			selectedName = (String)evt.getItem();
			// only react if the new selected device differs
			if (!selectedName.equals(tempDeviceName))
			{
				tempDeviceName = selectedName;
				// get modus table name
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// if table exists use it
				if (modusTableName != null)
				{
					// Once loaded, the modus table is replaced by the one for the newly selected
					// device, and saveProperties later writes through it.
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
			        // An unloaded table has no lines: no mode of the former device stays.
					modusTable = newModusTable;
					// The listener is detached during the refill so the box's own change
					// events do not run this handler mid-update.
					modusBox.removeItemListener(this); //avoid no effect triggering !
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);		
				}
				else
					System.out.println("No mode description available for device " + tempDeviceName);
			}
		}
	}

	/* =================================================================================
	 * public void actionPerformed(ActionEvent evt)
	 * 
	 * check for button press event
	 */
	public void actionPerformed(ActionEvent ev )	{
		// OK saves only if something changed and then closes. Cancel closes without writing
		// anything.
		if (ev.getSource() == okButton)	{			
			saveProperties();
		} else if (ev.getSource() == cancelButton)	{			
			hideDialog();
		}		
	}
}
