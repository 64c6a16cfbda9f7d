/*
 * Shows a modal properties dialog for one 9332-600 disk at a given CUU and returns whether the
 * user saved changes. showProperties loads the ADM$HDWT and DTR$DEVT tables and the mode table
 * named for the device. It fills the mode and device boxes and the two check boxes from them, and
 * fills the volume labels from a VolumeCommandTable. Changing the device in its box reloads the
 * mode table and refills the mode box. OK writes all four settings back through HardwareUtilities
 * only when one of them differs from the values first shown, and both OK and Cancel close the
 * dialog so that the blocked showProperties call returns.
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
 * Acts as both the hardware plug-in and the listener for its own buttons and combo boxes.
 */
public class Disk9332_600 extends JDialog implements HDWPlugIn, ActionListener, ItemListener{

	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Vendor " +
		"(C) Copyright Example Vendor Ltd. 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or " + 
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";
	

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
	 * The device type this dialog handles; it is also the device selected when the dialog opens.
	 */
	final String initialDeviceName = new String("9332-600");
	String deviceDescription = new String();
	/**
	 * Tracks the device currently chosen in deviceBox, so that itemStateChanged can ignore events
	 * for an unchanged device.
	 */
	String tempDeviceName = new String();
	/**
	 * initialModus, initialDeviceDown and initialShared snapshot the values first shown;
	 * saveProperties compares against them to decide whether to write.
	 */
	String initialModus = new String();
	boolean initialDeviceDown;
	boolean initialShared;
	boolean dialogSaved = false;
	
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	ICCFTable modusTable;
	String myCUU = new String();
	VSEHost host;


	public Disk9332_600(JFrame frame) {
		super(frame);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame ) 
	{
	
		this.myCUU = myCUU;
		this.host = host;
		// Resets per-call state so that a reused dialog does not report an earlier save or start
		// from an earlier device choice.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;

		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		
		// The mode table's name is looked up in DTR$DEVT by device name, so DTR$DEVT must be
		// loaded first.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		
		// Finds the DTR$DEVT line whose DEVICE column equals the device name, and reads the
		// description from it using the DES1 and DES7 column names.
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + this.myCUU + " - " + "Disk Drive");

		// The listener is detached while the box is filled and preselected, so setup does not run
		// itemStateChanged; it is attached again near the end of this method.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		// Drops the FBAV entry from the list that fillDeviceBox produced.
		deviceBox.removeItem("FBAV");
		deviceBox.setSelectedItem(giveDeviceName());
	    
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
		// Records the mode that fillModusBox preselected, to detect a change on OK.
		initialModus = (String)modusBox.getSelectedItem();
	    
		// The volume values are shown read-only in labels; saveProperties never writes them back.
		VolumeCommandTable table = new VolumeCommandTable(host, this.myCUU);
		codeValueLabel.setText(table.getCode());
		deviceIdValueLabel.setText(table.getDeviceId());
		volumeIdValueLabel.setText(table.getVolumeId());
		useValueLabel.setText(table.getUseInformation());
		statusValueLabel.setText(table.getStatusInformation());
		capacityValueLabel.setText(table.getCapacity());
		
		propertiesLayout.setLayoutInfo(infoLabel,5,2,110,5);		
		propertiesLayout.setLayoutInfo(modusLabel,5,10,110,5);			
		propertiesLayout.setLayoutInfo(modusBox,5,15,110,0);			modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceDownBox,5,22,110,0);
		propertiesLayout.setLayoutInfo(sharedBox,5,27,110,0);
		propertiesLayout.setLayoutInfo(deviceLabel,5,34,110,0);			
		propertiesLayout.setLayoutInfo(deviceBox,5,39,110,0);			deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(volumeInformationPanel,5,47,110,40);
		
		volumeInformationLayout.setLayoutInfo(codeLabel,5,7,70,5);
		volumeInformationLayout.setLayoutInfo(codeValueLabel,70,7,40,5);
		
		volumeInformationLayout.setLayoutInfo(deviceIdLabel,5,12,70,5);
		volumeInformationLayout.setLayoutInfo(deviceIdValueLabel,70,12,40,5);
		
		volumeInformationLayout.setLayoutInfo(volumeIdLabel,5,17,70,5);
		volumeInformationLayout.setLayoutInfo(volumeIdValueLabel,70,17,40,5);

		volumeInformationLayout.setLayoutInfo(useStatusLabel,5,22,60,5);
		volumeInformationLayout.setLayoutInfo(useValueLabel,70,22,40,5);
		volumeInformationLayout.setLayoutInfo(statusValueLabel,70,27,40,5);	
		
		volumeInformationLayout.setLayoutInfo(capacityLabel,5,32,70,5);
		volumeInformationLayout.setLayoutInfo(capacityValueLabel,70,32,40,5);
	
		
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
		
		// Reads the ADM$HDWT row for this CUU, so ADM$HDWT must already be loaded.
		getForCheckBoxes();

		// A fresh panel is built on each call, and basePanel is emptied below, so reopening the
		// dialog does not stack old panels.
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
		

		// Removing before adding keeps exactly one registration of this listener on each button
		// when showProperties runs again.
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		// Added only after both boxes hold their initial selection, so filling them does not
		// trigger a device change.
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
    
		
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);	
		
		// Clears anything left in basePanel from a previous call before adding the new panels.
		basePanel.removeAll();
		basePanel.add(propertiesPanel,BorderLayout.CENTER);
		basePanel.add(buttonPanel,BorderLayout.SOUTH);

		getContentPane().add(basePanel);
	
		setSize(315,435);
		setLocationRelativeTo(frame);
		// Modal, so show() blocks until hideDialog hides the dialog; only then is dialogSaved read
		// for the result.
		setModal(true);
		show();
	
		// dialogSaved is true only if OK was pressed and at least one setting had changed.
		return new DialogStatus(dialogSaved,""); 
	}


	public String giveDeviceName() {
		return initialDeviceName;
	}

	public String giveIconFileName()
	{
		return "images/hdwplugin/disk.gif";
	}

	/**
	 * Passed to fillDeviceBox to pick which DTR$DEVT devices fill the device list.
	 */
	public int giveDeviceGroupNumber()
	{
		return 8;
	}

	/**
	 * Sets each check box from the ADM$HDWT row whose CUU column equals myCUU. A cell is read as
	 * checked if it contains an X anywhere; for example " X" gives true and "" gives false.
	 */
	public void getForCheckBoxes() 
	{
		String deviceDown = new String("");

		int nrLine = ADM$HDWT.getLineEqual("CUU",myCUU);

		deviceDown = ADM$HDWT.getElement(nrLine, "DVCDN");
		if (deviceDown.indexOf("X") == -1)
			{initialDeviceDown = false;}
		else
			{initialDeviceDown = true;}
		deviceDownBox.setSelected(initialDeviceDown);

		String shared = new String("");
		shared = ADM$HDWT.getElement(nrLine, "SHARE");
		if (shared.indexOf("X") == -1)
		  {initialShared = false;}
		else
		  {initialShared = true;}
		sharedBox.setSelected(initialShared);
	}
	
    /**
     * Reached only from OK. If any one of the four settings differs, all four are written, not
     * just the changed one; for example, toggling only Shared still rewrites device, mode and
     * Device Down. Mode and device names are compared after trimming, so differences in padding
     * alone do not count as a change.
     */
    public void saveProperties()
    {
    	if (initialModus.trim().equals(((String)(modusBox.getSelectedItem())).trim()) == false ||
    		initialDeviceName.trim().equals(((String)(deviceBox.getSelectedItem())).trim()) == false ||
    		(initialDeviceDown == deviceDownBox.isSelected()) == false ||
    		(initialShared == sharedBox.isSelected()) == false)
    	{
        	HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
        	HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
        	HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
        	HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
        	dialogSaved = true;
    	}
    	// The dialog closes even when nothing changed; dialogSaved then stays false.
    	hideDialog();
	}
    
    /**
     * Hiding the dialog ends the modal show() in showProperties, which then returns its status.
     */
    public void hideDialog(){
    	setVisible(false);
		dispose();
    }

	public boolean isCreatable() {
		return false;
	}

	public boolean isRemoveable() {
		return false;
	}

	
	/**
	 * Only deviceBox events are handled; mode box events change nothing until OK. A new selection
	 * fires a deselect event for the old item and a select event for the new one. The old item
	 * equals tempDeviceName and is skipped, so only the new item refills the mode box.
	 */
	public void itemStateChanged(final ItemEvent event)
	{
		String item = new String();
		if(event.getSource() == deviceBox)
		{
			item = (String)event.getItem();

			if(item.equals(tempDeviceName) == false)
			{
				tempDeviceName = item;
				modusTableName= HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);

				// With no mode table name for the new device, the mode box keeps the entries of the
				// previous device.
				if(modusTableName != null)
				{
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					
					// An unloaded table has no lines: no mode of the former device stays.
					modusTable = newModusTable;
					modusBox.removeItemListener(this);
					// Unlike the first fill, an empty CUU is passed here. The listener is detached
					// around the refill so that the changes it makes to the mode box are not
					// reported to this handler.
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				}
				else
				{
					System.out.println("No mode description available for device " + tempDeviceName);
				}
		     }
		}
	}	

	/**
	 * Cancel closes without writing, so dialogSaved stays false.
	 */
	public void actionPerformed(ActionEvent event) 
	{
	   if (event.getSource() == okButton)
		  {saveProperties();}
	   else if (event.getSource() == cancelButton)
		  {hideDialog();}
	}
}
