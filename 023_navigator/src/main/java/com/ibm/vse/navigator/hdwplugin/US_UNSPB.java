/*
 * Shows a modal properties dialog for the fixed device name UNSPB at the address given as aCUU and
 * reports whether it was saved. showProperties loads ADM$HDWT and DTR$DEVT, plus the mode table
 * whose name DTR$DEVT gives for the device. It fills the info label and the device and mode boxes,
 * then blocks in show() until the dialog is hidden. Choosing a different device reloads the mode
 * table and refills the mode box. OK stores both selections in ADM$HDWT before hiding, and Cancel
 * hides without storing. The listeners rely on fields set by showProperties, so it has to be
 * called before any event arrives.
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

public class US_UNSPB extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Grid into which the setLayoutInfo calls in showProperties position each component.
	 */
	PowerGridLayout propertiesLayout = new PowerGridLayout(120,40);		

	JPanel basePanel = new JPanel(new BorderLayout());						
	JPanel propertiesPanel = new JPanel();									
	JPanel buttonPanel = new JPanel(new BorderLayout());					
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT ));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));	
	
	JButton okButton	= new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton		=new HelpButton("hdwdevice.html");

	JLabel infoLabel	= new JLabel();
	JLabel modusLabel	= new JLabel("Mode:");
	JLabel deviceLabel	= new JLabel("Device:");

	// The ComboBox for the mode picture filename
	JComboBox modusBox = new JComboBox();

	// The ComboBox for the device name
	JComboBox deviceBox = new JComboBox();
	/**
	 * Fixed name returned by giveDeviceName, preselected in the device box and copied into
	 * tempDeviceName at the start of each showProperties call.
	 */
	final String initialDeviceName = new String("UNSPB");
	String deviceDescription = new String();
	/**
	 * Name of the device whose mode table is loaded; events naming the same device are skipped in
	 * itemStateChanged.
	 */
	String tempDeviceName = new String();

	
	boolean dialogSaved = false;	// true once the changes have been saved
	
	ICCFTable ADM$HDWT ;
	ICCFTable DTR$DEVT ;
	String modusTableName = new String();
	/**
	 * Mode entries for tempDeviceName, and the table saveProperties passes when saving the mode
	 * choice.
	 */
	ICCFTable modusTable ; 
	String myCUU ;
	VSEHost host ;
		
	/**
	 * constructor
	 * @param aFrame
	 */
	public US_UNSPB (JFrame aFrame) {
		super(aFrame) ;
		// Uses the same help page as helpButton for the dialog's key listener.
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

public DialogStatus showProperties(VSEHost aVseHost, String aCUU, JFrame myParent) {
	myCUU = aCUU ;
	host = aVseHost ;
	// Cleared on each call so an earlier save is not reported again after a cancel.
	dialogSaved=false;
	tempDeviceName = initialDeviceName ;	// Assume that tempDeviceName is valid
	// Load 'hdw'
	ADM$HDWT = new ICCFTable(host, host.toString(),"ADM$HDWT");
	ADM$HDWT.Load();
	DTR$DEVT = new ICCFTable (host, host.toString(),"DTR$DEVT");
	DTR$DEVT.Load();
	// DTR$DEVT must be loaded first, since the mode table name is read from it by device name.
	modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,tempDeviceName);
	modusTable = new ICCFTable (host, host.toString(),modusTableName);
	modusTable.Load();
		
	// Takes the description from the DTR$DEVT line whose DEVICE matches and trims it for the label
	// and tooltip.
	deviceDescription = DTR$DEVT.getDescription( DTR$DEVT.getLineEqual("DEVICE",tempDeviceName), "DES1", "DES7").trim();

	infoLabel.setText(tempDeviceName + " " + deviceDescription);
	infoLabel.setToolTipText(deviceDescription);
	// With aCUU "00E" the title becomes "Properties: 00E - UNSPB Card Device".
	setTitle("Properties: "+myCUU+ " - "+tempDeviceName + " "+"Card Device");
	// initialize the device/name ComboBox
	deviceBox.removeItemListener(this);
	HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber( ));
	deviceBox.setSelectedItem(giveDeviceName());
	
	// Uses myCUU here, while itemStateChanged refills with an empty string in that position.
	HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable,myCUU,tempDeviceName); 
			
	propertiesLayout.setLayoutInfo(infoLabel,	5, 2, 110, 5);  
	propertiesLayout.setLayoutInfo(modusLabel,	5,10, 30, 5); 
	propertiesLayout.setLayoutInfo(modusBox,	5,15, 110, 0);
	modusBox.setMaximumRowCount(5);	
	propertiesLayout.setLayoutInfo(deviceLabel,	5,22, 80, 0); 
	propertiesLayout.setLayoutInfo(deviceBox,	5,27, 110, 0);
	deviceBox.setMaximumRowCount(5);	
	
	
	// build the properties panel
	propertiesPanel = new JPanel();
	propertiesPanel.setSize(210,50);
	propertiesPanel.add(infoLabel);
	propertiesPanel.add(modusLabel);
	propertiesPanel.add(modusBox);
	propertiesPanel.add(deviceLabel);
	propertiesPanel.add(deviceBox);
	propertiesPanel.setLayout(propertiesLayout);
	
	// add listener
	okButton.removeActionListener(this);
	okButton.addActionListener(this);
	cancelButton.removeActionListener(this);
	cancelButton.addActionListener(this);
	modusBox.addItemListener(this);
	deviceBox.addItemListener(this);
    actionButtonPanel.add(okButton);
    actionButtonPanel.add(cancelButton);
    helpButtonPanel.add(helpButton);
    buttonPanel.add(actionButtonPanel,	BorderLayout.WEST );
    buttonPanel.add(helpButtonPanel,	BorderLayout.EAST);
    basePanel.removeAll();
	basePanel.add(propertiesPanel, 		BorderLayout.CENTER );
	basePanel.add(buttonPanel, 			BorderLayout.SOUTH );

	getContentPane().add(basePanel);
		
	// set the size of the dialog to fit all elemets
	this.setSize(315,225);
	setLocationRelativeTo(myParent);

	// Because the dialog is modal, show() does not return until it is hidden or closed, so
	// dialogSaved is final when read.
	setModal(true);
	show();
	// Only the OK path sets dialogSaved, so Cancel and a window close both return false.
	return new DialogStatus(dialogSaved,"");
}
public String giveDeviceName() {
	return initialDeviceName;
}
public String giveIconFileName() {
	return "images/hdwplugin/questionmark.gif";
}
			
public int giveDeviceGroupNumber() {
	// Selects which devices fillDeviceBox lists in the device box.
	return 14 ;
}

/**
 * Saves the chosen device, then the chosen mode, for myCUU in ADM$HDWT; the flag is set before
 * hideDialog releases the modal wait.
 */
public void saveProperties() {
	
	// saves the new values of device 
	HardwareUtilities.saveDeviceBox(ADM$HDWT,myCUU, (String)deviceBox.getSelectedItem()) ;
	// The mode entry is saved against modusTable, which is the table whose entries the mode
	// box currently shows.
	HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,myCUU , (String)modusBox.getSelectedItem() );
	
	dialogSaved = true;
	hideDialog();
}

// hide and dispose the properties dialog
public void hideDialog() {
	// Ends the blocking show() call, then dispose frees the window.
	setVisible(false);
	dispose();
}
	
/**
 * Returns false, and isRemoveable does the same.
 */
public boolean isCreatable() {
	return(false);
}
public boolean isRemoveable() {
	return(false);				
}

/**
 * Only the device box is acted on; mode changes wait for saveProperties. Moving from UNSPB to
 * another device first delivers a deselect for UNSPB, equal to tempDeviceName and skipped, then a
 * select for the new name, which loads its table.
 */
public void itemStateChanged(ItemEvent e) {
	String listItem  = new String() ; 
	if (e.getSource() == deviceBox) {
		listItem = (String)e.getItem();
		if (!listItem.equals(tempDeviceName)) {
			//load  modustable for this deviceName
			tempDeviceName=listItem;
			modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,tempDeviceName);
			// With no table name, the mode box keeps the entries of the previous device.
			if (modusTableName!=null) { 
				// modusTable is assigned only after the new table's Load has returned.
				ICCFTable newModusTable = new ICCFTable (host, host.toString(),modusTableName);
				newModusTable.Load();
				modusTable = newModusTable;
				// The mode box listener is detached for the refill and reattached afterwards.
				modusBox.removeItemListener(this);
				HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable,"",tempDeviceName );
				modusBox.addItemListener(this);
			} else {System.out.println("No mode description available for device " + tempDeviceName);}
		}
		
	} 
}

/**
 * OK saves and closes, Cancel closes only, and any other source does nothing.
 */
public void actionPerformed(ActionEvent e) {
	
	if (e.getSource()== okButton) {
		// ok button has been clicked
		saveProperties();
	} else { 
		if (e.getSource()== cancelButton) {
			//cancel button has been clicked
			hideDialog();
		}
		
		
	}
}

}
