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
 * Dialog window with properties for a 9032 ESCON device. Support is added for 
 * device save and mode change
 */
public class ESCON9032 extends JDialog implements HDWPlugIn,
	ActionListener, ItemListener
{

  //Note: This constant will automatically be saved with the class file and
  // will be visible for all other people who have the class file.
  public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
            "    All Rights Reserved. US Government Users Restricted Rights - Use, " +
            "duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";    
    
  /**
   * Components below are placed on this grid through setLayoutInfo. It is shorter than the
   * diskette dialog's, since there is no volume panel.
   */
  PowerGridLayout propertiesLayout = new PowerGridLayout(120, 40);
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");

	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	
	JComboBox modusBox = new JComboBox();	       
	JComboBox deviceBox = new JComboBox();	
	
	final String initialDeviceName = new String("9032");
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();
	
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT = null;
	ICCFTable DTR$DEVT = null;
	// modusTable is setup according to the selected device-type
	String modusTableName = new String();
	ICCFTable modusTable = null;
	String myCUU;
	
	VSEHost host=null;
		
	/**
	 * Constructor
	 * @param f JFrame --> Parent Frame for the Dialog
	 */
	public 	ESCON9032(JFrame f) 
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
	public DialogStatus showProperties(VSEHost _host, String _myCUU, JFrame f) 
	{
		myCUU = _myCUU;
		host = _host;
		// Reset on every call so a reused dialog instance never reports a save from an earlier
		// showing.
		dialogSaved = false;
		// Starting point for the change check in itemStateChanged, so reselecting the current
		// device does not reload the mode table.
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
    // Get Device description from table
    deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE",tempDeviceName),"DES1","DES7").trim();
    // Set Data in User Definition fields
    infoLabel.setText(tempDeviceName + " " + deviceDescription);
			infoLabel.setToolTipText(deviceDescription);

    this.setTitle("Properties: " + myCUU + " - " + tempDeviceName + " " + "Printer"); 
    // Fill deviceBox    
    deviceBox.removeItemListener(this);
    HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
	deviceBox.setSelectedItem(giveDeviceName());			
	// Fill modusBox
  	HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
	// Kept only so saveProperties can tell whether the user changed the mode.
	initialModus = (String)modusBox.getSelectedItem();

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

	// A fresh panel on every call, and basePanel.removeAll below, keep a reused dialog from
	// stacking old components.
	propertiesPanel = new JPanel();
	propertiesPanel.setSize(210, 50);
	propertiesPanel.add(infoLabel);
	propertiesPanel.add(modusLabel);
	propertiesPanel.add(modusBox);
	propertiesPanel.add(deviceLabel);
	propertiesPanel.add(deviceBox);
	propertiesPanel.setLayout(propertiesLayout);
				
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

	basePanel.removeAll();
	basePanel.add(propertiesPanel, BorderLayout.CENTER);
	basePanel.add(buttonPanel, BorderLayout.SOUTH);
			
	this.getContentPane().add(basePanel);
			
	this.setSize(315, 225);
	this.setLocationRelativeTo(f);
	// Modal, so show() blocks until hideDialog runs and dialogSaved is final when the status is
	// built.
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
       	return "images/hdwplugin/escon.gif";
	}

    /**
	 * Get Integer for deviceGroupNumber
	 * @return int --> deviceGroupNumber
	 */	
	public int giveDeviceGroupNumber() 
	{
       	// Passed to fillDeviceBox; it decides which devices from DTR$DEVT are offered in
       	// deviceBox.
       	return 12;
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
		// Hiding ends the modal show() in showProperties.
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
	  	if (e.getSource() == deviceBox) 
	  	{
	  		String deviceName = (String)e.getItem();
	  		// The DESELECTED event carries the old item, which equals tempDeviceName, so only the
	  		// newly selected device gets past this check.
	  		if  (!deviceName.equals(tempDeviceName)) 
	  		{
	  			tempDeviceName = deviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);	
				// With no mode table name, modusTable and modusBox keep the previous device's
				// contents, and saveProperties uses that table.
				if  (modusTableName!=null) 
	  			{
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();		
  					modusTable = newModusTable;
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
