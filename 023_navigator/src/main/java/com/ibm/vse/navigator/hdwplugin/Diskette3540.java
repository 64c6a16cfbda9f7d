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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Dialog window with properties for a 3540 Diskette Drive. Support is added for 
 * device save, mode change and volume info display.
 * Volume Info: Code, Device-Id, Volume-Id, Use/Status Information, Capacity
 * 3540 has no user definable device names!
 */
public class Diskette3540 extends JDialog implements HDWPlugIn,	ActionListener, ItemListener
{

  	//Note: This constant will automatically be saved with the class file and
    // will be visible for all other people who have the class file.
    public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
            "    All Rights Reserved. US Government Users Restricted Rights - Use, " +
            "duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";    
    
    /**
     * Components below are placed on this grid through setLayoutInfo; the volume panel gets its
     * own grid and is nested inside this one.
     */
    PowerGridLayout propertiesLayout = new PowerGridLayout(120, 80);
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
	
	final String initialDeviceName = new String("3540");
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();
	
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT = null;
	ICCFTable DTR$DEVT = null;
	// modusTable is setup according to the selected device-type
	String modusTableName = new String();
	ICCFTable modusTable = null;
	String myCUU = new String();
	
	VSEHost host=null;
		
	/**
	 * Constructor
	 * @param f JFrame --> Parent Frame for the Dialog
	 */
	public 	Diskette3540(JFrame f) 
	{
		super(f);
		// Gives the dialog the same help page as helpButton, reachable from the keyboard.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	/**
	 * Launch the Dialog
	 * @param _host VSEHost --> Target Host
	 * @param _myCUU String --> Target Device CUU
	 * @param f JFrame --> Parent Frame for the Dialog
	 * @return DialogStatus <b>dialogsaved</b> -> (true/false) 
	 * @return DialogStatus <b>newTarget</b> -> allways ""
	 */
	public DialogStatus showProperties (VSEHost _host, String _myCUU, JFrame f) 
	{
		myCUU = _myCUU;
		host = _host;
		// Reset on every call so a reused dialog instance never reports a save from an earlier
		// showing.
		dialogSaved = false;
		// tempDeviceName tracks the device currently chosen in deviceBox; itemStateChanged
		// compares against it to skip reloading when the same device is reselected.
		tempDeviceName = initialDeviceName;
    // Load status table ADM$HDWT and device table DTR$DEVT
    ADM$HDWT =   new ICCFTable(host, host.toString(),  "ADM$HDWT");
    ADM$HDWT.Load();	
    DTR$DEVT =   new ICCFTable(host, host.toString(),  "DTR$DEVT");
    DTR$DEVT.Load();	
    // Establish modus table for selected device
    modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);		
    modusTable = new ICCFTable(host, host.toString(), modusTableName);
    modusTable.Load();	
    // DTR$DEVT and modus table are now available for further data fill-up           
    // Get Device description from table
    deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE",tempDeviceName),"DES1","DES7").trim();    
    // Set Data in User Definition fields
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
    this.setTitle("Properties: " + myCUU + " - " + "Diskette Drive"); 
    // Fill deviceBox    
    deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
    deviceBox.setSelectedItem(giveDeviceName());			
	  // Fill modusBox
    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Kept only so saveProperties can tell whether the user changed the mode.
		initialModus = (String)modusBox.getSelectedItem();
		
		// Get VCT (Volume Command Table) Data
		VolumeCommandTable vct = new VolumeCommandTable(host, myCUU);
		codeValueLabel.setText(vct.getCode());
		deviceIdValueLabel.setText(vct.getDeviceId());
		volumeIdValueLabel.setText(vct.getVolumeId());
		useValueLabel.setText(vct.getUseInformation());
		statusValueLabel.setText(vct.getStatusInformation());
		capacityValueLabel.setText(vct.getCapacity());	
		
		// PropertiesLayout: float modusBox and deviceBox
		int x = 5,y = 2, h = 5, w =110;
		propertiesLayout.setLayoutInfo (infoLabel, x, y, w, h);
		y = 10; h = 5; w =30;
		propertiesLayout.setLayoutInfo (modusLabel, x, y, w, h);
		y = 15; h = 0; w =110;
		propertiesLayout.setLayoutInfo (modusBox, x, y, w, h);
		modusBox.setMaximumRowCount(5);
		y = 22; h = 0; w =80;
		propertiesLayout.setLayoutInfo (deviceLabel, x, y, w, h);
		y = 27; h = 0; w =110;	
		propertiesLayout.setLayoutInfo (deviceBox, x, y, w, h);
		deviceBox.setMaximumRowCount(5);	
				
		// VolumeInformation: grid with labels
		// column 1:
		int x1 = 5, x2 = 70, y1 = 7, h1 = 5, w1 =70, w2 = 40;
		volumeInformationLayout.setLayoutInfo (codeLabel, x1, y1, w1, h1);
		volumeInformationLayout.setLayoutInfo (codeValueLabel, x2, y1, w2, h1);
		y1 = 12;
		volumeInformationLayout.setLayoutInfo (deviceIdLabel, x1, y1, w1, h1);
		volumeInformationLayout.setLayoutInfo (deviceIdValueLabel, x2, y1, w2, h1);
		y1 = 17;
		volumeInformationLayout.setLayoutInfo (volumeIdLabel, x1, y1, w1, h1);
		volumeInformationLayout.setLayoutInfo (volumeIdValueLabel, x2, y1, w2, h1);
		// The use/status label spans two value rows: use at y1 = 22 and status at y1 = 27, which
		// has no label of its own.
		y1 = 22; w1 =60;
		volumeInformationLayout.setLayoutInfo (useStatusLabel, x1, y1, w1, h1);
		volumeInformationLayout.setLayoutInfo (useValueLabel, x2, y1, w2, h1);
		y1 = 27;
		volumeInformationLayout.setLayoutInfo (statusValueLabel, x2, y1, w2, h1);
		y1 = 32; w1 =70;
		volumeInformationLayout.setLayoutInfo (capacityLabel, x1, y1, w1, h1);
		volumeInformationLayout.setLayoutInfo (capacityValueLabel, x2, y1, w2, h1);
		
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

    // A fresh panel on every call, and basePanel.removeAll below, keep a reused dialog from
    // stacking components from an earlier showing.
    propertiesPanel = new JPanel();
    propertiesPanel.setSize(250, 200);
    propertiesPanel.add(infoLabel);
    propertiesPanel.add(modusLabel);
    propertiesPanel.add(modusBox);
    propertiesPanel.add(deviceLabel);
    propertiesPanel.add(deviceBox);
		propertiesPanel.add(volumeInformationPanel);
    propertiesPanel.setLayout(propertiesLayout);
				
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

		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		
		this.getContentPane().add(basePanel);
		
		this.setSize(315, 375);
		this.setLocationRelativeTo(f);
		// Modal, so show() blocks until hideDialog runs. dialogSaved is therefore final when the
		// status below is built.
		this.setModal(true);
		this.show();    
		
		// respond to dialog results
		return new DialogStatus(dialogSaved, "");
	}
	
	/**
	 * Get String for deviceName
	 * @return String --> deviceName (short form) 
	 */
	public String giveDeviceName() 
	{
		return initialDeviceName;
	}	
	
    /**
	 * Get String for iconFileName
	 * @return String --> iconFileName (GIF) 
	 */	
	public String giveIconFileName() 
	{
       	return "images/hdwplugin/diskette.gif";
	}

    /**
	 * Get Integer for deviceGroupNumber
	 * @return int --> deviceGroupNumber
	 */	
	public int giveDeviceGroupNumber() 
	{
       	// Passed to fillDeviceBox; it decides which devices from DTR$DEVT are offered in
       	// deviceBox.
       	return 7;
	}	

    /**
	 * Save or set-up the submitted data and close the window.
	 * @return void
	 */	
	public void saveProperties() 
	{
    /*
      When there's a changed device or modus you have to update ADM$HDWT
    */
		if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim())||
			!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()) ) 
		{											
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			// modusTable is the one last loaded by itemStateChanged, so it belongs to the device
			// chosen in deviceBox when that table loaded.
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());		 							 	
  	    	 dialogSaved = true;
	    }
	    hideDialog();
	}

    /**
	 * Make the Dialog Window invisible
	 * @return void
	 */	
	public void hideDialog()
	{
		// Hiding ends the modal show() in showProperties, and dispose releases the window
		// resources.
		this.setVisible(false);
		this.dispose();
	}
	
	/**
	 * retrieve if the device can be created or not.
	 * @return true --> it is creatable.
	 * @return false --> not creatable.
	 *
	*/
	public boolean isCreatable() {
		// This device type is reported as neither creatable nor removable.
		return false;
	}
	
	/**
	 * retrieve if the device can be removed or not.
	 * @return true --> it is removeable.
	 * @return false --> not removeable.
	 *
	*/
	public boolean isRemoveable() {
		return false;
	}
	
	/**
	 * ItemListener Definition
	 * @param e ItemEvent --> Form Item Event
	 * @return void
	 *
	*/
	public void itemStateChanged(ItemEvent e) 
	{
	  	String newDeviceName = new String();
	  	// Only deviceBox changes are handled; mode changes are read only when OK is pressed.
	  	if (e.getSource() == deviceBox) 
	  	{
	  		String deviceName = (String)e.getItem();
	  		// Each selection change fires two events, one DESELECTED for the old item and one
	  		// SELECTED for the new one. The old item equals tempDeviceName, so only the new
	  		// selection gets past this check.
	  		if  (!deviceName.equals(tempDeviceName)) 
	  		{
	  			tempDeviceName = deviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);	
				// With no mode table name for the new device, modusTable and the modusBox entries
				// stay those of the previous device.
				if  (modusTableName!=null) 
	  			{
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();		
					modusTable = newModusTable;
  					// itemStateChanged ignores modusBox events anyway; detaching only keeps
  					// the refill from producing calls.
  					modusBox.removeItemListener(this);
  					// An empty CUU is passed instead of myCUU for the newly chosen device.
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
	 * ActionListener Definition
	 * @param e ActionEvent --> Button Event
	 * @return void
	 *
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
