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

/**
 * Properties dialog for the device this plug-in handles. The same instance can be shown again,
 * because showProperties resets its state and rebuilds the content on every call.
 */
public class OPT_3890_R
	extends JDialog
	implements HDWPlugIn, ActionListener, ItemListener
{
	//---------------------------------------------------------------------------
	// C o n s t a n t
	//---------------------------------------------------------------------------
	public static final String copyright_notice = 
		"Licensed Materials - Property of Acme Systems " + 
		"(C) Copyright Acme Systems 2004    All Rights Reserved. " + 
		"US Government Users Restricted Rights - Use, duplication or disclosure " + 
		"restricted by GSA ADP Schedule Contract with Acme Systems.";
	
	//---------------------------------------------------------------------------
	// P O W E R   G R I D   L A Y O U T
	//---------------------------------------------------------------------------
	PowerGridLayout propertiesLayout = new PowerGridLayout(120,40);
	
	//---------------------------------------------------------------------------
	// Panels
	//---------------------------------------------------------------------------
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
	//---------------------------------------------------------------------------
	// Buttons
	//---------------------------------------------------------------------------
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	
	//---------------------------------------------------------------------------
	// Labels
	//---------------------------------------------------------------------------
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	
	//---------------------------------------------------------------------------
	// Listboxes
	//---------------------------------------------------------------------------
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
		
	//---------------------------------------------------------------------------
	// Properties for dialog
	//---------------------------------------------------------------------------
	final String initialDeviceName = new String("3890-R");
	String deviceDescription = new String();
	/**
	 * Holds the device currently selected in deviceBox. Selecting the same device again therefore
	 * does not reload the mode table.
	 */
	String tempDeviceName = new String();
	boolean dialogSaved = false;
	
	//---------------------------------------------------------------------------
	// ICCF Tables
	//---------------------------------------------------------------------------
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	/**
	 * Replaced whenever another device with a loadable mode table is selected. saveProperties
	 * always writes with the table loaded last.
	 */
	ICCFTable modusTable;
	
	//---------------------------------------------------------------------------
	// Properties
	//---------------------------------------------------------------------------
	String myCUU;
	VSEHost host;

	//---------------------------------------------------------------------------
	// C o n s t r u c t o r
	//---------------------------------------------------------------------------
	public OPT_3890_R(JFrame parent)
	{
    super(parent);
    
    addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

  /**
   * This method shows a modal dialog with the current properties of the
   * device at the given address and returns whether they were saved.
   * 
   * @param host : the VSE host the device belongs to
   * @param myCUU : the address of the device
   * @param parent : the frame the dialog is centered on
   * */
  public DialogStatus showProperties(VSEHost host, String myCUU, JFrame parent)
  {
  	this.myCUU = myCUU;
  	this.host = host;
  	// Reset so that a save from an earlier showing is not reported again.
  	dialogSaved = false;
  	// Reset on every showing so that the device change check starts from this plug-in's own
  	// device.
  	tempDeviceName = initialDeviceName;
  	
  	// Load ADM$HDWT (System hardware multi record file)
		ADM$HDWT = new ICCFTable(host,host.toString(),"ADM$HDWT");
		ADM$HDWT.Load();
		// Load DTR$DEVT (Devices RL)
		DTR$DEVT = new ICCFTable(host,host.toString(),"DTR$DEVT");
		DTR$DEVT.Load();
		// Find out the modus table name
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		// Get the modus multirecord table
		modusTable = new ICCFTable(host,host.toString(),modusTableName);
		modusTable.Load();
		// Find the description for the device
		deviceDescription = DTR$DEVT.getDescription(
			DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
			"DES1",
			"DES7").trim();
		// Place some text in info label
		infoLabel.setText(tempDeviceName + " " + deviceDescription);					
		infoLabel.setToolTipText(deviceDescription);
		// Place the device name in the title
		setTitle("Properties: " + this.myCUU + " - " + tempDeviceName + " " + "Card Device");
		// Fill the comboboxes
		deviceBox.removeItemListener(this);
		// The item listener was detached just above while the box is filled and preselected, so
		// neither change reaches itemStateChanged. It is attached again only after the selection
		// is set.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT,giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());
		// This first fill passes the device address. The refill after a device change does not.
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
		

		// Build the layout
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);
			
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(210,50);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.setLayout(propertiesLayout);
		
		// Add all listeners
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		
		// Add all panels
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		// Drops the properties panel of an earlier showing, since a new one was built above.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		this.getContentPane().add(basePanel);
		
		// Size, center and display
		this.setSize(315,225);
		this.setLocationRelativeTo(parent);
		this.setModal(true);
		// The dialog is modal, so show() returns only after hideDialog. dialogSaved is then true
		// only if OK was pressed; Cancel or closing the window leaves it false.
		this.show();
		return new DialogStatus(dialogSaved,"");
  }

	/**
	 * Returns the device name of this plug in
	 */
	public String giveDeviceName()
	{
		return this.initialDeviceName;
	}

	/**
	 * Returns the icon file of this plug in
	 */
	public String giveIconFileName()
	{
		return "images/hdwplugin/optical.gif";
	}

	/**
	 * Returns the device group of this plug in (10 = Optical)
	 */
	public int giveDeviceGroupNumber()
	{		
		// Passed to fillDeviceBox to limit the device list to this group.
		return 10;				
	}

	public boolean isRemoveable()
	{
		return false;
	}

	public boolean isCreatable()
	{
		return false;
	}

	//---------------------------------------------------------------------------
	// S A V E  P R O P E R T I E S
	//---------------------------------------------------------------------------
	public void saveProperties()
	{									
		// Save the data
		HardwareUtilities.saveDeviceBox(ADM$HDWT,this.myCUU,(String)deviceBox.getSelectedItem());
		// The device is written before the mode, both for this address in ADM$HDWT. The mode uses
		// modusTable, which follows the last device change. dialogSaved is set only after both
		// calls return, so a save that throws leaves the result unsaved.
		HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,this.myCUU,(String)modusBox.getSelectedItem());

		// We're done update has succeeded
		dialogSaved = true;
		// Finished so we can hide the dialog
		hideDialog();								
	}
	
	//---------------------------------------------------------------------------
	// H I D E   D I A L O G
	//---------------------------------------------------------------------------
	public void hideDialog()
	{
		// Hiding ends the blocking show() call in showProperties.
		setVisible(false);
		dispose();
	}
	
	//---------------------------------------------------------------------------
	// I T E M   S T A T E   C H A N G E D
	//---------------------------------------------------------------------------
	public void itemStateChanged(ItemEvent e)
	{
		String newDeviceName = new String();
		if ( e.getSource() == deviceBox )
		{
			// A combo box reports the old item as deselected before the new one as selected. The
			// old item equals tempDeviceName, so only the selection event acts.
			newDeviceName = (String)e.getItem();
			// Is the device changed?
			if ( !newDeviceName.equals(tempDeviceName) )
			{
				// Save the new device
				tempDeviceName = newDeviceName;
				// Find out the modus table name
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// tempDeviceName was already switched, so it stays on the new device even without
				// a table name. In that case the mode box and modusTable keep the entries of the
				// previous device.
				if ( modusTableName != null )
				{
					// Get the modus multirecord table
					ICCFTable newModusTable = new ICCFTable(host,host.toString(),modusTableName);
					newModusTable.Load();
					modusTable = newModusTable;
					// Keeps the refill of the mode box from producing callbacks into this
					// handler.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else
				{
					// Only logged to the console; the dialog shows no message.
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Events from any other source are ignored.
		if ( e.getSource() == okButton )
		{
			// Close the dialog with all the changes
			saveProperties();
		} else
		if ( e.getSource() == cancelButton )
		{
			// Close the dialog without the changes
			hideDialog();
		}
	}

}
