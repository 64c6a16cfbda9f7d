/*
 * A modal Swing dialog that shows and edits the properties of one disk device address on a VSE
 * host. showProperties loads the hardware configuration table, the device-type table and a mode
 * table, then fills the mode and device combo boxes, the volume labels and the two checkboxes from
 * them. It shows the dialog modally and, once the dialog closes, returns whether anything was
 * written. Button and item events come back through actionPerformed and itemStateChanged, and OK
 * runs saveProperties, which writes only when a selection differs from the values captured at load
 * time. The fields carry the address, host, loaded tables and initial values between these calls.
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

public class Disk3390_9 
    extends JDialog 
    implements HDWPlugIn, ActionListener, ItemListener {

	
	public final static String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    " +
		"All Rights Reserved. US Government Users Restricted Rights - Use, " +
		"duplication or disclosure restricted by GSA ADP Schedule Contract " +
		"with IBM Corp.";

	
    /**
     * Positions for each component are registered on these layouts in showProperties, and each
     * layout is attached to its panel only after all the components have been added.
     */
    PowerGridLayout propertiesLayout        = new PowerGridLayout(120, 92);
    PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);

    JPanel basePanel = new JPanel(new BorderLayout());
    JPanel propertiesPanel = new JPanel();
    JPanel volumeInformationPanel = new JPanel();

    JPanel buttonPanel       = new JPanel(new BorderLayout());
    JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel helpButtonPanel   = new JPanel(new FlowLayout(FlowLayout.RIGHT));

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

    /*
     * Initial values
     */
    final String initialDeviceName = new String("3390-9");
    /**
     * Filled in showProperties and compared against the current widget state in saveProperties to
     * decide whether anything must be written.
     */
    String deviceDescription = new String();
    /**
     * Holds the device type currently chosen in deviceBox. showProperties resets it to
     * initialDeviceName, and itemStateChanged updates it to pick which mode table to load.
     */
    String tempDeviceName = new String();
    String initialModus = new String();
    boolean initialDeviceDown;
    boolean initialShared;

    /*
     * This gets changed if there has been something saved through the dialog.
     */
    boolean dialogSaved = false;

    /*
     * ICCF-tables:
     */
    ICCFTable ADM$HDWT;
    /**
     * ADM$HDWT holds per-address configuration rows, found by the CUU column. DTR$DEVT supplies
     * device descriptions and mode table names. Both are loaded only in showProperties, so
     * getForCheckBoxes and saveProperties must not run before it.
     */
    ICCFTable DTR$DEVT;

    /*
     * ModusTable
     */
    String modusTableName = new String();
    /**
     * Replaced by itemStateChanged when another device type is chosen, so saveModusBox writes
     * against the table of the latest selection.
     */
    ICCFTable modusTable; // current Modus-Table
	
    String myCUU    = new String();
    /**
     * Kept so itemStateChanged can load a new mode table from the same host after showProperties
     * has returned.
     */
    VSEHost host;

    /**
     * Constructor
     *
     * @param parent    The parent component for this dialog.
     */
    public Disk3390_9(JFrame parent) {
	super(parent);
	// Attaches a help key listener tied to the same help page that helpButton uses.
	addKeyListener(new HelpKeyListener("hdwdevice.html"));
    }

	/**
	 * Builds and shows the dialog, then blocks until it closes, because setModal(true) comes
	 * before show(). The returned status carries dialogSaved as set by saveProperties and an empty
	 * message.
	 */
	public DialogStatus showProperties(
		VSEHost cnct,
		String currCUU,
		JFrame parent) {

	myCUU = currCUU;
	host  = cnct;
	// Reset so that a reused dialog instance does not report a save from an earlier showing.
	dialogSaved = false;
	 
	tempDeviceName = initialDeviceName;
	    
	/*
	 * Get all the tables that are needed for this dialog
	 */
	ADM$HDWT = new ICCFTable(cnct, cnct.toString(), "ADM$HDWT");
	ADM$HDWT.Load();
	
	DTR$DEVT = new ICCFTable(cnct, cnct.toString(), "DTR$DEVT");
	DTR$DEVT.Load();
	
	/* 
	 * the ModusTable for the current device
	 */
	modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
	modusTable = new ICCFTable(cnct, cnct.toString(), modusTableName);
	modusTable.Load(); 
	    

	/*
	 * get the device-description from the table
	 */
	deviceDescription =
	    DTR$DEVT.getDescription(
		DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
		"DES1", 
		"DES7").trim();
		    
	infoLabel.setText(tempDeviceName + " " + deviceDescription);
	infoLabel.setToolTipText(deviceDescription);
	    
	setTitle("Properties: "+myCUU+" - "+"Disk Drive");
	    
	/* 
	 * fill the deviceBox with all possible devices for this
	 * device-group.
	 */
	deviceBox.removeItemListener(this);
	// The item listener was detached just before this call, so filling and selecting do not call
	// itemStateChanged. Detaching here also stops a second registration when the listener is added
	// again further down.
	HardwareUtilities.fillDeviceBox(
	    deviceBox, 
	    DTR$DEVT, 
	    giveDeviceGroupNumber());
		    
	// remove the FBAV-device-type as it should not be changed
	// into this from a disk-type.
	deviceBox.removeItem("FBAV");
		    
	deviceBox.setSelectedItem(giveDeviceName());
	    
		
	// Fills the mode box for this address and the current type. The selection it leaves is
	// captured as initialModus, the baseline saveProperties compares against.
	HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
	initialModus = (String)modusBox.getSelectedItem();
	    

	// Code, IDs, use, status and capacity for the volume all come from this per-address table and
	// are only displayed, never saved.
	VolumeCommandTable volumeCommand = new VolumeCommandTable(cnct, myCUU);

	    /*
	     * fill in the values of the volume information panel
	     */
	    codeValueLabel.setText(volumeCommand.getCode());
	    deviceIdValueLabel.setText(volumeCommand.getDeviceId());
	    volumeIdValueLabel.setText(volumeCommand.getVolumeId());
	    useValueLabel.setText(volumeCommand.getUseInformation());
	    statusValueLabel.setText(volumeCommand.getStatusInformation());
	    capacityValueLabel.setText(volumeCommand.getCapacity());
	    
	    /*
	     * Layout the components of the dialog using the PowerGrid layout manager:
	     */
	    propertiesLayout.setLayoutInfo(infoLabel,           5, 2, 110, 5);
	    propertiesLayout.setLayoutInfo(modusLabel,  5, 10, 110, 5);
	    propertiesLayout.setLayoutInfo(modusBox,    5, 15, 110, 0);
	    modusBox.setMaximumRowCount(5);

	    propertiesLayout.setLayoutInfo(deviceDownBox,   5, 22, 110, 0);
	    propertiesLayout.setLayoutInfo(sharedBox,       5, 27, 110, 0);


	    propertiesLayout.setLayoutInfo(deviceLabel,                 5, 34, 110, 0);
	    propertiesLayout.setLayoutInfo(deviceBox,           5, 39, 110, 0);
	    deviceBox.setMaximumRowCount(5);
	 
	    /*
	     * The volume information panel
	     */
	    propertiesLayout.setLayoutInfo(volumeInformationPanel,               5, 47, 110, 40);
	    volumeInformationLayout.setLayoutInfo(codeLabel,           5, 7, 70, 5);
	    volumeInformationLayout.setLayoutInfo(codeValueLabel,     70, 7, 40, 5);
	    volumeInformationLayout.setLayoutInfo(deviceIdLabel,             5, 12, 70, 5);
	    volumeInformationLayout.setLayoutInfo(deviceIdValueLabel,       70, 12, 40, 5);
	    volumeInformationLayout.setLayoutInfo(volumeIdLabel,               5, 17, 70, 5);
	    volumeInformationLayout.setLayoutInfo(volumeIdValueLabel,         70, 17, 40, 5);
	    volumeInformationLayout.setLayoutInfo(useStatusLabel,             5, 22, 60, 5);
	    volumeInformationLayout.setLayoutInfo(useValueLabel,             70, 22, 40, 5);
	    volumeInformationLayout.setLayoutInfo(statusValueLabel,          70, 27, 40, 5);
	    volumeInformationLayout.setLayoutInfo(capacityLabel,              5, 32, 70, 5);
	    volumeInformationLayout.setLayoutInfo(capacityValueLabel,        70, 32, 40, 5);
	 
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
	 
	    volumeInformationPanel.setBorder(
		new TitledBorder(" Volume Information "));
	    volumeInformationPanel.setLayout(volumeInformationLayout);
	    
	    // Needs ADM$HDWT loaded and myCUU set, both of which happen earlier in this method.
	    getForCheckBoxes();
	 
	    // A fresh panel is built on each call. The basePanel.removeAll below drops the one from
	    // any earlier call.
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

	    
	    /*
	     * ActionListeners:
	     */
	    okButton.removeActionListener(this);
	    okButton.addActionListener(this);
	    cancelButton.removeActionListener(this);
	    cancelButton.addActionListener(this);
	  
	    modusBox.removeItemListener(this);
	    modusBox.addItemListener(this);
	    deviceBox.addItemListener(this);
	     
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
	    
		// Clears earlier content so repeated calls do not stack properties panels inside the base
		// panel.
		basePanel.removeAll();
	    	basePanel.add(propertiesPanel, BorderLayout.CENTER);
	    
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
	    getContentPane().add(basePanel);
	    
	    /*
	     * set up the JDialog-parameters
	     */
	    setSize(315, 435);
	    setLocationRelativeTo(parent);
		// Modality must be set before show() so that show() waits here until hideDialog runs, and
		// only then is dialogSaved read.
		setModal(true);
	    show();
	return new DialogStatus(dialogSaved, "");
    }

    /**
     * Always the fixed type of this plug-in, whatever is selected in deviceBox. It is also the
     * baseline in saveProperties.
     */
    public String giveDeviceName(){
        return(initialDeviceName);
    }
    
    public String giveIconFileName(){
        return "images/hdwplugin/disk.gif";
    }
    
    /**
     * Passed to fillDeviceBox to choose which device types the user may switch to.
     */
    public int giveDeviceGroupNumber(){
        return 8;
    }
    
	// this checks the content of the characteristics
	// in the configuration-table and puts the
	// result into the two checkboxes.
	
	public void getForCheckBoxes(){
	    // Finds the row for myCUU and ticks each checkbox when its column value contains an "X"
	    // anywhere. For example " X" gives true, and "" gives false.
	    String token  = new String("");
	    int    lineid = 0;
	 
	    lineid = ADM$HDWT.getLineEqual("CUU", myCUU);
	    
	    // device-down checkbox
	    token  = ADM$HDWT.getElement(lineid,"DVCDN");
	    if (token.indexOf("X") == -1){
	        initialDeviceDown = false;
	    }else{
	        initialDeviceDown = true;
	    }
	    deviceDownBox.setSelected(initialDeviceDown);
	    
	    // shared checkbox
	    token  = ADM$HDWT.getElement(lineid,"SHARE");
	    if (token.indexOf("X") == -1) {
	        initialShared = false;
	    }else{
	        initialShared = true;
	    }
	    sharedBox.setSelected(initialShared);
	}
	
	
	// this saves the selected values from the modusBox, 
	// deviceBox and checkboxes into the ADM$HDWT-table.
	
	public void saveProperties(){	   	    
	    // All four values are written when any one differs. If only Shared was toggled, the
	    // device, mode and both checkbox columns are still saved. Comparisons trim both sides, so
	    // surrounding blanks alone do not count as a change. With no change, nothing is written,
	    // dialogSaved stays false and the dialog simply closes.
	    if(!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim())
	        || !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())
	        || initialDeviceDown!=deviceDownBox.isSelected()
	        || initialShared!=sharedBox.isSelected()){
	    	HardwareUtilities.saveDeviceBox(ADM$HDWT,myCUU,(String)deviceBox.getSelectedItem());
	    	HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,myCUU,(String)modusBox.getSelectedItem());
	        
	        HardwareUtilities.saveCheckbox(ADM$HDWT,myCUU,"DVCDN",deviceDownBox.isSelected());
	        HardwareUtilities.saveCheckbox(ADM$HDWT,myCUU,"SHARE",sharedBox.isSelected());
		    
		    dialogSaved = true;
		}
	    hideDialog();
	}
	
	/**
	 * Hiding ends the modal show() in showProperties, which then returns its status. dispose
	 * releases the window resources.
	 */
	public void hideDialog(){
	    
	    /*
	     * hide and dispose the dialog
	     */
	    setVisible(false);
	    dispose();
	    
	}
	
	
	/*
	 * Some attributes of this type of device
	 */
	public boolean isCreatable(){
	    // Fixed attributes of this device type, both false.
	    return (false);
	}
	
	public boolean isRemoveable(){
	    return (false);
	}
    
	/*
	 * This method looks for the ModusTable for the selected
	 * device-type and then retrieves all possible modus
	 * for this newly selected device-type.
	 */
	public void itemStateChanged(
	    ItemEvent event){
	    
	    String item = new String();
	    
	    // Only deviceBox events are handled, so events from the registered modusBox fall through.
	    // A change from 3390-9 to another type fires DESELECTED for 3390-9, which equals
	    // tempDeviceName and is skipped, then SELECTED for the new type, which triggers the
	    // reload.
	    if(event.getSource() == deviceBox){
	        item = (String)event.getItem();
	        if(!item.equals(tempDeviceName)){
	            
	            // temporarily set the select portion to 
	            // the "new" device
	            tempDeviceName = item;
	        
		    // get ModusTableName:
		    modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);

		    // With no mode table name for the chosen type, the previous modusTable and modus box
		    // contents stay, and only a console message is printed.
		    if(modusTableName!=null){
		    ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
		    newModusTable.Load(); 
		        
		    // The field is swapped only after the new table has loaded.
		    modusTable = newModusTable;
		        
		    /*
		     * update the modusBox with the new device-type
		     */
		    modusBox.removeItemListener(this);
		    // The listener is detached around the refill so the refill does not deliver item
		    // events here. An empty address is passed instead of myCUU.
		    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
		    modusBox.addItemListener(this);	
		} else {
		    System.out.println("No mode description available for device "+tempDeviceName);
		}
			        
	        } // if not equals
	    } // if selected the deviceBox	
	    
	}
	
	
	/**
	 * React on pressed buttons.
	 *
	 * @param event     The generated event.
	 */
	public void actionPerformed(ActionEvent event) {
	    // OK goes through saveProperties, which hides the dialog itself. Cancel hides it without
	    // writing, leaving dialogSaved false.
	    if(event.getSource() == okButton) {
		saveProperties();
	    } else if(event.getSource() == cancelButton) {
		hideDialog();
	    }
	}

}
