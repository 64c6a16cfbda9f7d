/*
 * Shows a modal properties dialog for the OSAD device at one CUU, where the user can change its
 * mode and device type, and stores changes in ICCF tables. showProperties loads ADM$HDWT, DTR$DEVT
 * and the device's mode table, fills the device and mode combo boxes and notes the mode they start
 * with. It then waits in the modal show() call until OK or Cancel disposes the window. Changing
 * the device reloads and refills the mode choices. On OK, saveProperties writes device and mode
 * only when one of them differs from its starting value, and dialogSaved reports that to the
 * caller.
 */
package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareDeviceGroups;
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
 * Plug in to show and modify properties of a TD
 */
public class TDOSAD extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
    
    public static final String copyright_notice = "Licensed Materials - Property of IBM "
        + "(C) Copyright IBM Corp. 2004    All Rights Reserved. " + "US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted" + " by GSA ADP Schedule Contract with IBM Corp.";
    
    // GUI Elements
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
    JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NO_NCP);
    
    // internal data
    final String initialDeviceName = new String("OSAD");
    /**
     * Description from DTR$DEVT for the device, used as infoLabel text after the name and as its
     * tooltip.
     */
    String deviceDescription = new String();
    /**
     * Tracks which device deviceBox currently shows, so repeated or deselect events for the same
     * device are ignored.
     */
    String tempDeviceName = new String();
    /**
     * Starting mode, compared with the final selection in saveProperties to decide whether to
     * write.
     */
    String initialModus = new String();
    /**
     * False unless saveProperties actually wrote a change during this showing of the dialog.
     */
    boolean dialogSaved = false;
    ICCFTable ADM$HDWT;
    ICCFTable DTR$DEVT;
    String modusTableName = new String();
    /**
     * Mode table used both to fill modusBox and, in saveProperties, to write the selected mode;
     * itemStateChanged swaps it when the device changes.
     */
    ICCFTable modusTable;
    String myCUU;
    VSEHost host;
    
    
    /**
	 * The simple TDOSAD constructor.
	 * 
	 * @param owner parent frame object for this dialog
	 */
    public TDOSAD(JFrame owner) {
	// Registers keyboard help using the same page helpButton opens.
	super(owner);
	
	// add helpkeylistener for keyboard support
	addKeyListener(new HelpKeyListener("hdwdevice.html"));
		
    }
    
    
    /**
     * Displays the properties dialog
     *
     * @param host  host object to work on
     * @param CUU   CUU to handle
     * @param owner parent frame
     */
    public DialogStatus showProperties(VSEHost host, String CUU, JFrame owner) {
	// Stored for later use by the event handlers, which run after this method has laid out the
	// dialog.
	myCUU = CUU;
	this.host = host;
	dialogSaved = false;
	
	// temporary device name to preselect in combo box
	tempDeviceName = initialDeviceName;
	
	// Load resource tables
	ADM$HDWT = new ICCFTable(host, host.toString(),"ADM$HDWT");
	ADM$HDWT.Load();
	DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
	DTR$DEVT.Load();
	
	// Load Modus table
	modusTableName  = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
	// Depends on DTR$DEVT having been loaded just above, since the mode table name is looked up
	// there.
	modusTable = new ICCFTable(host, host.toString(), modusTableName);
	modusTable.Load();
		
	// Generate Device Description
	deviceDescription =
	    DTR$DEVT
		.getDescription(
				DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
				"DES1",
				"DES7")
		.trim();
		
	// Generate info Label
	infoLabel.setText(tempDeviceName + " " + deviceDescription);
	infoLabel.setToolTipText(deviceDescription);
    
	//Set Window Title
	setTitle(
		 "Properties: " + CUU + " - " + tempDeviceName + " " + "Card Device");
    
	// Generate Device Combobox
	deviceBox.removeItemListener(this);
	// A new device box is created each time, and the listener is removed from the old one so it no
	// longer reaches this dialog.
	deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NO_NCP);
	// The listener is attached only further down, so this preselection fires no itemStateChanged.
	deviceBox.setSelectedItem(this.giveDeviceName());
		
	// Generate Modus Combobox
	HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, CUU,tempDeviceName);
	// Captured once the box is filled for this CUU, giving the baseline saveProperties compares
	// against.
	initialModus = (String) modusBox.getSelectedItem();
		
	/**********************
	 * Fill properties panel
	 */
	// Layout
	propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
	propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
	propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
	modusBox.setMaximumRowCount(5);
	propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
	propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
	deviceBox.setMaximumRowCount(5);
		
	// Put Elements to panel
	propertiesPanel = new JPanel();
	propertiesPanel.setSize(210, 50);
	propertiesPanel.add(infoLabel);
	propertiesPanel.add(modusLabel);
	propertiesPanel.add(modusBox);
	propertiesPanel.add(deviceLabel);
	propertiesPanel.add(deviceBox);
	// Components were registered with propertiesLayout and added before the layout is installed
	// here.
	propertiesPanel.setLayout(propertiesLayout);
		
	/************************
	 * Prepare bottom buttons
	 */
	// Add Action Listeners to button
	okButton.removeActionListener(this);
	// Removing before adding keeps OK from being registered more than once when the dialog is
	// shown again.
	okButton.addActionListener(this);
	cancelButton.removeActionListener(this);
	cancelButton.addActionListener(this);
	modusBox.addItemListener(this);
	deviceBox.addItemListener(this);
	actionButtonPanel.add(okButton);
	actionButtonPanel.add(cancelButton);
	helpButtonPanel.add(helpButton);
	// Layout
	buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
	buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		
	/**************************
	 * Fill upper part 
	 */
	// layout
	basePanel.removeAll();
	// removeAll drops any panel from an earlier call before the new one is added.
	basePanel.add(propertiesPanel, BorderLayout.CENTER);
	basePanel.add(buttonPanel, BorderLayout.SOUTH);
		
	getContentPane().add(basePanel);
	setSize(315, 225);
	setLocationRelativeTo(owner);
	setModal(true);
	// Modal, so this call blocks until hideDialog hides the window; the return below then reflects
	// what saveProperties did.
	show();
		
	return new DialogStatus(dialogSaved,"");
    }
    
    public String giveDeviceName()
    {
	// Fixed device name used to preselect the device box and as the starting device in
	// saveProperties.
	return initialDeviceName;
    }
    
    
    public String giveIconFileName()
    {
	return "images/hdwplugin/td_standard.gif";
    }
    
    public int giveDeviceGroupNumber()
    {
	return 3;	//Third device group
    }
    
    public void saveProperties()
    { 
	// Values are trimmed before comparison; if the mode and device both match their starting
	// values after trimming, nothing is written but the dialog still closes.
	if (	( !initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim())  )||
		(	!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())) 
	)
	{
	    // 		 Writes Device Type in Address Table
	    HardwareUtilities.saveDeviceBox( ADM$HDWT,myCUU,(String)deviceBox.getSelectedItem());
	    //Write Mode in Address Table
	    HardwareUtilities.saveModusBox(ADM$HDWT,modusTable, myCUU, (String) modusBox.getSelectedItem());
	    // Set only after both writes, so the caller learns that the tables were changed.
	    dialogSaved=true;
	}
	// Closing here ends the modal show() call in showProperties.
	hideDialog();
    }
    
    public void hideDialog()
    {
	// Making the dialog invisible releases the modal wait; dispose frees the window afterwards.
	this.setVisible(false);
	this.dispose();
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
     * Event listener implementation for combo boxes
     */
    public void itemStateChanged(ItemEvent e) {
	String newDeviceName = new String();		
	// Device Combobox
	if (e.getSource() == deviceBox) {
	    // Selecting a new device delivers two events: DESELECTED with the old name, which equals
	    // tempDeviceName and is ignored, then SELECTED with the new name, which triggers the
	    // reload.
	    newDeviceName = (String) e.getItem();
	    if (!newDeviceName.equals(tempDeviceName))
	    {
		tempDeviceName = newDeviceName;
		modusTableName =
		    HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		// If no mode table name is found, the mode box and modusTable keep their previous contents
		// and only a console message is printed.
		if (modusTableName != null) {
		    ICCFTable newModusTable =
			new ICCFTable(host, host.toString(), modusTableName);
		    newModusTable.Load();
		    // Update Modus box
		    modusTable = newModusTable;
		    // The mode box listener is detached during the refill, and an empty string is passed
		    // where showProperties passes the CUU.
		    modusBox.removeItemListener(this);
		    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable,"",tempDeviceName);
		    modusBox.addItemListener(this);
		} else {
		    System.out.println(
				       "No mode description available for device " + tempDeviceName);
		}
		
	    }
	} 
    }
    
    
    /**
     * Event listener implementation for buttons
     */
    
    public void actionPerformed(ActionEvent e) {
	// OK saves and closes through saveProperties; Cancel just closes, so the caller receives
	// dialogSaved as false.
	if (e.getSource() == okButton) {
	    saveProperties();
	}
	else if (e.getSource() == cancelButton) {
	    hideDialog();
	}
    }
    
}
