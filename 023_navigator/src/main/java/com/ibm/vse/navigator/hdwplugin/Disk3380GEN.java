/*
 * Shows a modal properties dialog for one disk drive, picked by its CUU, and writes any changes
 * back. showProperties loads the ADM$HDWT and DTR$DEVT tables, plus a mode table named for the
 * device. It fills the mode and device combo boxes, the two check boxes and the read-only volume
 * labels, and records their starting values. The call blocks until OK or Cancel closes the dialog.
 * OK calls saveProperties, which writes to ADM$HDWT only if a value differs from its recorded
 * start. A new device choice swaps modusTable and refills the mode list through itemStateChanged.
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
 * Acts as its own listener for the OK and Cancel buttons and for both combo boxes, so the handlers
 * can reach the dialog's fields directly.
 */
public class Disk3380GEN extends JDialog implements HDWPlugIn, ActionListener, ItemListener
{
    public static final String copyright_notice = 
        "Licensed Materials - Property of Example Vendor " +
        "(C) Copyright Example Vendor 2004    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
	/**
	 * The 110 by 40 grid here matches the 110, 40 extent that propertiesLayout gives
	 * volumeInformationPanel below.
	 */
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
	JCheckBox deviceDownBox = new JCheckBox("Device Down");
	JCheckBox sharedBox = new JCheckBox("Shared");
		
	/**
	 * Fixed device name; giveDeviceName returns it, and saveProperties compares the device
	 * selection against it, so picking any other entry counts as a change.
	 */
	final String initialDeviceName = new String("3380GEN");
	String deviceDescription = new String();
	/**
	 * Holds the device currently picked in deviceBox; itemStateChanged compares new selections
	 * against it.
	 */
	String tempDeviceName = new String();
	/**
	 * initialModus, initialDeviceDown and initialShared hold the values shown when the dialog
	 * opened, so saveProperties can detect edits.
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

	public Disk3380GEN(JFrame frame)
	{
		super(frame);
		// register help key listener
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	public DialogStatus showProperties(VSEHost host, String cuu, JFrame frame)
	{
		// Resets per-call state so one instance can be shown again; dialogSaved stays false unless
		// OK saves a change.
		myCUU = cuu;
        this.host = host;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
			
		// load tables needed by the plugin
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		// Both tables must be loaded before getModusTableName and getForCheckBoxes read them.
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		
		// get the description for this device
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		// The description is taken from columns DES1 through DES7 of the DTR$DEVT line whose
		// DEVICE equals the current name.
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),"DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
			
		// set the title and fill the device combo box
		this.setTitle("Properties: " + myCUU + " - " + "Disk Drive");
		// Detaching the listener first means filling and preselecting deviceBox do not reach
		// itemStateChanged; the listener is attached again after setup.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		// Drops the "FBAV" entry so it cannot be chosen in this dialog.
		deviceBox.removeItem("FBAV");
		deviceBox.setSelectedItem(giveDeviceName());			            
			
		// fill the modus combo box from the modus table
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Snapshots the preselected mode for the change test in saveProperties.
		initialModus = (String)modusBox.getSelectedItem();
		            
		// set the volume information
		VolumeCommandTable vct = new VolumeCommandTable(host, myCUU);
		codeValueLabel.setText(vct.getCode());
		deviceIdValueLabel.setText(vct.getDeviceId());
		volumeIdValueLabel.setText(vct.getVolumeId());
		useValueLabel.setText(vct.getUseInformation());
		statusValueLabel.setText(vct.getStatusInformation());
		capacityValueLabel.setText(vct.getCapacity());
	                
		// add all components to the property panel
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
            
		// Must run after ADM$HDWT is loaded and myCUU is set, since it looks up the line for that
		// CUU.
		getForCheckBoxes();
			
		// A fresh panel on each call; the removeAll below drops the previous one from basePanel.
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
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
            
		// set ok and cancel button into the actionButton panel
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
            
		// add the help button
		helpButtonPanel.add(helpButton);
            
		// align actionbutton and help button
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
            
		// Clears basePanel so a repeated showing does not stack a second set of panels.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		setSize(315, 435);
		setLocationRelativeTo(frame);

		// show() on a modal dialog blocks until hideDialog runs, so dialogSaved below reflects the
		// user's choice.
		setModal(true);
		show();

		return new DialogStatus(dialogSaved, "");
	}
	
	public String giveDeviceName()
	{
		return initialDeviceName;
	}

	public String giveIconFileName() 
	{
		return "images/hdwplugin/disk.gif";
	}
	
	public int giveDeviceGroupNumber()
	{
		// Passed to fillDeviceBox to choose which devices deviceBox offers.
		return 8;
	}

	public boolean isCreatable()
	{
		// Both flags report false, so this device type is neither created nor removed through the
		// plugin.
		return false;
	}

	public boolean isRemoveable()
	{
		return false;
	}

	/**
	 * Sets each check box from the ADM$HDWT line whose CUU equals myCUU; a column counts as set if
	 * it holds an "X" anywhere. For example, " X" gives true and "" gives false. The results are
	 * also kept as the initial values.
	 */
	public void getForCheckBoxes()
	{
		int position;
		String tempString = new String("");
        position = ADM$HDWT.getLineEqual("CUU", myCUU);
		tempString = ADM$HDWT.getElement(position, "DVCDN");
		if (tempString.indexOf("X") == -1)
			initialDeviceDown = false;
		else
			initialDeviceDown = true;
		deviceDownBox.setSelected(initialDeviceDown);
		tempString = ADM$HDWT.getElement(position, "SHARE");
		if (tempString.indexOf("X") == -1)
			initialShared = false;
		else
			initialShared = true;
		sharedBox.setSelected(initialShared);
	}
	
	public void saveProperties()
	{
        // Values are trimmed before comparing, so "3380GEN " against "3380GEN" is no change. If
        // any one of the four values differs, all four are written.
        if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) ||
        	!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()) ||
        	initialDeviceDown != deviceDownBox.isSelected() ||
        	initialShared != sharedBox.isSelected())
        {
        	HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
        	HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
        	HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
        	HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
            dialogSaved = true;
        } 
		// Closes whether or not anything was written.
		hideDialog();
	}
	
	public void hideDialog()
	{
		setVisible(false);
		// dispose frees the window; showProperties can rebuild it on a later call.
		dispose();
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		String tempString = new String();
		
		// Only device changes are handled; a mode selection is just read when saving.
		if (e.getSource() == deviceBox)
		{
			tempString = (String)e.getItem();
			// A change makes the combo box fire DESELECTED for the old item and then SELECTED for
			// the new one. Going from 3380GEN to another entry, the first event carries 3380GEN,
			// which equals tempDeviceName and is skipped. The second carries the new name and
			// triggers the reload.
			if (!tempString.equals(tempDeviceName))
			{
				tempDeviceName = tempString;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				if (modusTableName != null) {
                    ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
                    newModusTable.Load();
                    // An unloaded table has no lines: no mode of the former device stays.
                    modusTable = newModusTable;
                    // Detached so the refill does not send events while the list changes.
                    modusBox.removeItemListener(this);
					// Passes an empty CUU, where showProperties passes myCUU.
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
                    modusBox.addItemListener(this);
				} else {
					// Without a table name, modusTable and modusBox keep the former device's
					// modes.
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// Cancel closes without writing, so showProperties returns with dialogSaved still false.
		if (e.getSource() == okButton)
			saveProperties();
		else if (e.getSource() == cancelButton)
			hideDialog();
	}
}
