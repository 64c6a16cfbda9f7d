/*
 * Modal Swing dialog that shows and edits the hardware-table settings of one device address whose
 * device type starts as "3370-2". showProperties loads the ADM$HDWT and DTR$DEVT ICCF tables and a
 * mode table looked up for the device type. It then fills the combo boxes, check boxes and volume
 * labels and blocks in show() until the dialog is hidden. OK runs saveProperties, which passes the
 * new values to the HardwareUtilities save helpers only if some field differs from the values
 * captured at load; Cancel only hides and disposes. Choosing another device type reloads the mode
 * table and refills the mode box, and the returned DialogStatus reports whether a save happened.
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

public class Disk3370_2
	extends JDialog implements HDWPlugIn,
			   ActionListener, ItemListener 
{
  public static final String copyright_notice =
      "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004  "
    + "  All Rights Reserved. US Government Users Restricted Rights -"
    + " Use, duplication or disclosure restricted by GSA ADP Schedule"
    + " Contract with IBM Corp.";

	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
	/**
	 * The volume panel is given a 110 by 40 area in the properties grid, the same extent this
	 * second layout is built with.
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
	JLabel useStatusLabel  = new JLabel("Use/Status - Information:");
	JLabel useValueLabel = new JLabel("");
	JLabel statusValueLabel = new JLabel("");
	JLabel capacityLabel = new JLabel("Capacity:");
	JLabel capacityValueLabel = new JLabel("");
  
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox(); 

	JCheckBox deviceDownBox = new JCheckBox("Device Down");
	JCheckBox sharedBox = new JCheckBox("Shared");

	/**
	 * Fixed device type; tempDeviceName instead follows the current device-box selection so
	 * itemStateChanged can tell a real change.
	 */
	final String initialDeviceName = new String("3370-2");
	String deviceDescription = new String();
	String tempDeviceName = new String();
	
	/**
	 * Captured by showProperties and getForCheckBoxes, then compared in saveProperties to decide
	 * whether anything must be written.
	 */
	String initialModus = new String();
	boolean initialDeviceDown;
	boolean initialShared;
	boolean dialogSaved = false;

	/**
	 * Both tables are rebuilt and reloaded on every showProperties call, so each opening reads the
	 * current host data.
	 */
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	
	String modusTableName = new String();
	ICCFTable modusTable;
	String myCUU = new String();
	VSEHost host;
	
	/**
	 * Only the help key listener is set up here; all content is built in showProperties, so that
	 * must be called to display anything.
	 */
	public Disk3370_2(JFrame parent)
	{
		super(parent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * vseHost must be non-null because host.toString() names every table loaded here; the call
	 * returns only after the modal dialog is hidden by OK or Cancel.
	 */
	public DialogStatus showProperties(VSEHost vseHost, String cUU, JFrame frame)
	{

		myCUU = cUU;
		host = vseHost;
		// Reset so a second opening of the same instance does not report an earlier save.
		dialogSaved = false;
		int lineNumber;
		// Restores the starting type so a device change left from a previous opening does not
		// suppress the reload in itemStateChanged.
		tempDeviceName = initialDeviceName;

		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();

		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();	
	
		// The description is joined from the DES1 through DES7 columns of the matching DEVICE row
		// and trimmed before display.
		lineNumber = DTR$DEVT.getLineEqual("DEVICE", tempDeviceName);
		deviceDescription = (DTR$DEVT.getDescription(lineNumber,"DES1","DES7")).trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		
		setTitle("Properties: "+ myCUU + " - " + "Disk Drive");
		
		// Detached while the box is refilled and preselected, so those changes do not trigger a
		// mode-table reload; it is attached again further down.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.removeItem("FBAV");
		deviceBox.setSelectedItem(giveDeviceName());	
		
		HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,myCUU, tempDeviceName);
		// Read after fillModusBox has chosen the entry for this CUU, so it holds the mode the
		// address currently has.
		initialModus = (String) modusBox.getSelectedItem();

		// Volume Information Table
		VolumeCommandTable volCommandTable = new VolumeCommandTable(host,myCUU);
		codeValueLabel.setText(volCommandTable.getCode());
		deviceIdValueLabel.setText(volCommandTable.getDeviceId());
		volumeIdValueLabel.setText(volCommandTable.getVolumeId());
		useValueLabel.setText(volCommandTable.getUseInformation());
		statusValueLabel.setText(volCommandTable.getStatusInformation());
		capacityValueLabel.setText(volCommandTable.getCapacity());

		// define layout of the properties panel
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

		// Depends on ADM$HDWT being loaded and myCUU being set, both done above.
		getForCheckBoxes();
		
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

		// Removing before adding keeps a reused dialog from holding two copies of each listener,
		// which would run saveProperties twice per click.
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		modusBox.removeItemListener(this);
		okButton.addActionListener(this);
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
	      
		// Cleared so a repeated call does not stack the previous content under the new panels.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(basePanel);
		
		setSize(315,435);

		setLocationRelativeTo(frame);
		// Modal must be set before show() so that show() blocks and dialogSaved is read only after
		// OK or Cancel.
		setModal(true);

		show();
		return new DialogStatus(dialogSaved,"");
	}
	
	public String giveDeviceName()
	{
		return(initialDeviceName);
	}

	public String giveIconFileName()
	{
		String iconName = "images/hdwplugin/disk.gif";
		return(iconName);
	}

	public int giveDeviceGroupNumber()
	{
		return(8);
	}

	/**
	 * A column counts as set when its text contains an "X" anywhere, for example " X" gives true
	 * and "" gives false; the results also become the baseline for saveProperties.
	 */
	public void getForCheckBoxes()
	{
		String myLine = new String("");

		int lineNumber;
	    lineNumber = ADM$HDWT.getLineEqual("CUU",myCUU);

		myLine = ADM$HDWT.getElement(lineNumber,"DVCDN");
		if (myLine.indexOf("X") == -1)
		{
			initialDeviceDown = false;
		}
		else
		{
			initialDeviceDown = true;
		}
		deviceDownBox.setSelected(initialDeviceDown);

		myLine = ADM$HDWT.getElement(lineNumber,"SHARE");
		if (myLine.indexOf("X") == -1)
		{
			initialShared = false;
		}
		else
		{
			initialShared = true;
		}
		sharedBox.setSelected(initialShared);
	}

	public void saveProperties()
	{
		String newDeviceName = (String) deviceBox.getSelectedItem();
		String newModus = (String) modusBox.getSelectedItem();
		boolean newDeviceDown = deviceDownBox.isSelected();
		boolean newShared = sharedBox.isSelected();

		// Modes and device names are trimmed so padding alone is not seen as a change; if any one
		// of the four fields differs, all four are written, not only the changed one.
		if (   !initialModus.trim().equals(newModus.trim())
			|| !initialDeviceName.trim().equals(newDeviceName.trim())
			|| initialDeviceDown != newDeviceDown
			|| initialShared != newShared
		   )
		{
		    // change in ADM$HDWT
			HardwareUtilities.saveDeviceBox(ADM$HDWT,myCUU,newDeviceName);
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable,myCUU,newModus);
			HardwareUtilities.saveCheckbox(ADM$HDWT,myCUU,"DVCDN",newDeviceDown);
			HardwareUtilities.saveCheckbox(ADM$HDWT,myCUU,"SHARE",newShared);
			// Stays false when nothing changed, so the caller can skip refreshing.
			dialogSaved = true;
		}
		
		// Hiding ends the blocking show() in showProperties, which then returns the status.
		hideDialog();
	}
		
	/**
	 * setVisible(false) releases the modal show(); dispose frees the window resources, and a later
	 * showProperties call builds the content again.
	 */
	public void hideDialog()
	{
		setVisible(false);
		dispose();
	}

	public boolean isCreatable()
	{
			return(false);
	}	
	
	public boolean isRemoveable()
	{
			return(false);
	}	

	/**
	 * A combo-box change fires a DESELECTED event carrying the old item and a SELECTED event
	 * carrying the new one. For example, going from 3370-2 to another type, the first event's item
	 * equals tempDeviceName and is ignored, while the second triggers the reload.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		String newDeviceName = new String();

		if (e.getSource() == deviceBox)
		{
			newDeviceName = (String) e.getItem();				
			if (!newDeviceName.equals(tempDeviceName))
			{
				tempDeviceName = newDeviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// Without a mode table name the old table and mode entries stay in place and only
				// a console message is printed.
				if (modusTableName != null)
				{
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();	
			
					modusTable = newModusTable;
					// The mode box listener is detached while its entries are replaced, then
					// attached again.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable,"",tempDeviceName);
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
	 * Only the OK and Cancel buttons are routed here; the help button is not registered with this
	 * listener.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			saveProperties();
		}
		else if (e.getSource() == cancelButton)
		{
			hideDialog();
		}
	}

}
