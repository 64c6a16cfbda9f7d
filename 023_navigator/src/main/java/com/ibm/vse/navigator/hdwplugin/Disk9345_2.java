/*
 * Shows a modal properties dialog for one 9345-2 disk unit, addressed by its CUU, and writes the
 * user's changes back to the host's ADM$HDWT table. showProperties loads three ICCFTable objects
 * from the host: ADM$HDWT, DTR$DEVT, and a mode table whose name is looked up in DTR$DEVT. It then
 * fills the mode and device combo boxes, the volume labels and the check boxes, and records their
 * starting values. While the dialog is open, itemStateChanged swaps the mode table and refills the
 * mode box when another device type is picked. OK runs saveProperties and Cancel only closes; the
 * outcome is returned as a DialogStatus once the blocking show call ends.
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
 * This plugin reflects a 9345 disk drive.
 * The physical device type is DTR and the device type is 9345-2.
 *   
 */
public class Disk9345_2 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

    /*********************************************************************************
     ********************************* Fields ****************************************
     *********************************************************************************/
    public static final String copyright_notice = 
        "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    " +
        "All Rights Reserved. US Government Users Restricted Rights - Use, " +
        "duplication or disclosure restricted by GSA ADP Schedule Contract " +
        "with Acme Systems."; 
    
    // GUI relavant
    PowerGridLayout propertiesLayout        = new PowerGridLayout(120,92);
    /**
     * Layout for the bordered volume panel; the volume labels get their placement on this
     * instance, while the panel itself is placed on propertiesLayout.
     */
    PowerGridLayout volumeInformationLayout = new PowerGridLayout(110,40);
    JPanel basePanel              = new JPanel(new  BorderLayout());
    JPanel propertiesPanel        = new JPanel();
    JPanel volumeInformationPanel = new JPanel();
    JPanel buttonPanel       = new JPanel(new  BorderLayout());
    JPanel actionButtonPanel = new JPanel(new  FlowLayout(FlowLayout.LEFT));
    JPanel helpButtonPanel   = new JPanel(new  FlowLayout(FlowLayout.RIGHT));
    JButton     okButton     = new JButton("OK");
    JButton     cancelButton = new JButton("Cancel");
    /**
     * Opens the same help page, hdwdevice.html, that the key listener added in the constructor
     * uses.
     */
    HelpButton  helpButton   = new HelpButton("hdwdevice.html");
    JLabel infoLabel = new JLabel();
    
    JLabel modusLabel          = new JLabel("Mode:");
    JLabel deviceLabel         = new JLabel("Device:");
    JLabel codeLabel           = new JLabel("Code:");   
    /**
     * The value labels start empty and are filled from VolumeCommandTable on each showProperties
     * call; they are only displayed and never saved.
     */
    JLabel codeValueLabel      = new JLabel(""); 
    JLabel deviceIdLabel       = new JLabel("Device-ID:");   
    JLabel deviceIdValueLabel  = new JLabel(""); 
    JLabel volumeIdLabel       = new JLabel("Volume-ID:");   
    JLabel volumeIdValueLabel  = new JLabel(""); 
    JLabel useStatusLabel      = new JLabel("Use/Status - Information:");   
    JLabel useValueLabel       = new JLabel(""); 
    /**
     * Use and status information share one caption and sit on two rows below it.
     */
    JLabel statusValueLabel    = new JLabel(""); 
    JLabel capacityLabel       = new JLabel("Capacity:");   
    JLabel capacityValueLabel  = new JLabel(""); 
    
    JComboBox modusBox   = new JComboBox();
    JComboBox deviceBox  = new JComboBox();
    
    JCheckBox deviceDownBox   = new JCheckBox("Device Down");
    JCheckBox sharedBox       = new JCheckBox("Shared");
    
    // Data relevant
    final String initialDeviceName      = new String("9345-2");
    String deviceDescription   = new String();
    /**
     * Device type currently chosen in deviceBox. It starts each showing as initialDeviceName, and
     * itemStateChanged compares events against it so that events for the already chosen type are
     * ignored.
     */
    String tempDeviceName      = new String();
    /**
     * Mode selected right after the mode box is filled; saveProperties compares the final
     * selection with it.
     */
    String initialModus        = new String();
    /**
     * Starting states of the two check boxes, read from ADM$HDWT by getForCheckBoxes and compared
     * in saveProperties.
     */
    boolean initialDeviceDown;
    boolean initialShared;   
    /**
     * Set to true only by saveProperties, and read after the modal show returns.
     */
    boolean dialogSaved = false;
    
    ICCFTable ADM$HDWT; // for data from device
    ICCFTable DTR$DEVT; // for DTR devices table
    /**
     * Name looked up in DTR$DEVT for tempDeviceName; itemStateChanged treats null as no mode table
     * for that type.
     */
    String modusTableName = new String();
    ICCFTable modusTable; // Phyiscal device specific mode table
        
    /**
     * Unit address of the device being edited, matched against the CUU column of ADM$HDWT.
     */
    String myCUU = new String();
    VSEHost host;
    
    /*********************************************************************************
     ******************************* Constructor *************************************
     *********************************************************************************/
    
    public Disk9345_2(JFrame parentFrame) {
        // Only the owner and the help key are set here; all content is built in each
        // showProperties call.
        super(parentFrame);
        this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
      }

    /*********************************************************************************
     ********************************* Methods ***************************************
     *********************************************************************************/
   
    /**
     * This is the generic interface of HDWPlugIn. It is mandatory
     * @return DialogStatus
     */
    public DialogStatus showProperties(VSEHost host, String myCUU, JFrame parent){
        // State is reset on every call, so an instance shown twice neither reports the previous
        // save nor keeps the previous device choice.
        this.myCUU = myCUU;
        this.host = host;
        dialogSaved = false;
        tempDeviceName = initialDeviceName;
        
        ADM$HDWT   = new ICCFTable(host, host.toString(), "ADM$HDWT");
        // Each table is loaded before any lookup. DTR$DEVT must be loaded before
        // getModusTableName, because the mode table name comes from it.
        ADM$HDWT.Load();
        
        DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
        DTR$DEVT.Load();
        
        // Search for modus table name corresponding to device name:
        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
        
        modusTable   = new ICCFTable(host, host.toString(), modusTableName);
        modusTable.Load();
       
        // Uses the DTR$DEVT row whose DEVICE column equals the device name, takes its DES1 to DES7
        // description and trims it.
        deviceDescription = DTR$DEVT.getDescription(
                                DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
                                "DES1", "DES7").trim();
        infoLabel.setText(tempDeviceName + " " + deviceDescription); 
        infoLabel.setToolTipText(deviceDescription);
        
        setTitle("Properties: " + this.myCUU + " - " + "Disk Drive");
        
        // The listener is taken off before the box is refilled and preselected, so those changes
        // do not run itemStateChanged and reload the mode table; it is added back further down.
        deviceBox.removeItemListener(this);
        HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber() );
        deviceBox.removeItem("FBAV"); // the virtual FBAV device is not selectable here
        deviceBox.setSelectedItem(giveDeviceName());
        
        // Filled using this unit's address and ADM$HDWT. The selection it leaves is captured at
        // once as initialModus, the baseline for saveProperties.
        HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
        initialModus = (String) modusBox.getSelectedItem();
          
        // get data for properties   
        VolumeCommandTable volumeCommandTable = 
             new VolumeCommandTable(host, this.myCUU);
        codeValueLabel.setText(volumeCommandTable.getCode());    
        deviceIdValueLabel.setText(volumeCommandTable.getDeviceId());
        volumeIdValueLabel.setText(volumeCommandTable.getVolumeId());
        useValueLabel.setText(volumeCommandTable.getUseInformation());
        statusValueLabel.setText(volumeCommandTable.getStatusInformation());
        capacityValueLabel.setText(volumeCommandTable.getCapacity());    
        
        // layout property dialog
        propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);

        propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
        propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
        modusBox.setMaximumRowCount(5);
        
        propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
        propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);
        
        propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
        propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
        deviceBox.setMaximumRowCount(5);

        // Volume Information Panel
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
        
        // initialize check boxes
        getForCheckBoxes();
        
        // A new panel replaces the previous one on each call, so the components are re-added to an
        // empty container.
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
        
        // Removing before adding keeps exactly one registration when the same instance is shown
        // again, so one click does not save or close twice.
        okButton.removeActionListener(this);
        okButton.addActionListener(this);
        cancelButton.removeActionListener(this);
        cancelButton.addActionListener(this);
        modusBox.removeItemListener(this);
        modusBox.addItemListener(this);
        // Re-adds the listener that was removed before the device box was filled.
        deviceBox.addItemListener(this); 
        
        actionButtonPanel.add(okButton);      
        actionButtonPanel.add(cancelButton);           
        helpButtonPanel.add(helpButton);
               
        buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
        buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
        
        buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
        buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

        // Clears the panels of an earlier showing before the new ones are added.
        basePanel.removeAll();                   
        basePanel.add(propertiesPanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH); 
        this.getContentPane().add(basePanel);
        
        setSize(315,435);
    
        setLocationRelativeTo(parent);
        // The dialog is made modal before show, so show blocks until hideDialog hides it.
        // dialogSaved, read on the return line, then holds the outcome of OK or Cancel.
        setModal(true);
        show();
        // The message part of the status is always empty here.
        return new DialogStatus(dialogSaved, "");
    } // end showProperties 
   
    /**
     * Always 9345-2; showProperties uses it to preselect the device box.
     */
    public String giveDeviceName(){
        return initialDeviceName;
    }
    
    public String giveIconFileName(){
        return "images/hdwplugin/disk.gif";
    }
    
    /**
     * Returned for the plugin interface and passed to fillDeviceBox in showProperties.
     */
    public int giveDeviceGroupNumber(){
      return 8;
    }
    
    /**
     * Finds the unit's ADM$HDWT row by CUU and checks a box when the column contains an X
     * anywhere. For example, " X" gives indexOf 1, so the box is checked; a blank gives -1, so it
     * is unchecked. Requires ADM$HDWT to be loaded and myCUU to be set, which showProperties does
     * before calling it.
     */
    public void getForCheckBoxes(){
        String modusString = new String("");
        int tempIndex = ADM$HDWT.getLineEqual("CUU", myCUU);
        
        if (ADM$HDWT.getElement(tempIndex, "DVCDN").indexOf("X") == -1){
            initialDeviceDown = false;
        } else {
            initialDeviceDown = true;
        }
        deviceDownBox.setSelected(initialDeviceDown);
        
        if (ADM$HDWT.getElement(tempIndex, "SHARE").indexOf("X") == -1){
            initialShared = false;
        } else {
            initialShared = true;
        }
        sharedBox.setSelected(initialShared);
}   // end getForCheckBoxes
    
    /**
     * Compares the trimmed mode and device strings and both check boxes with their starting
     * values; when all four match, nothing is written. When any one differs, all four are written,
     * so toggling only Shared still rewrites device, mode and DVCDN. The dialog closes in both
     * cases.
     */
    public void saveProperties(){
        if (initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim())&&
            initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())&&
            initialDeviceDown == deviceDownBox.isSelected() &&
            initialShared == sharedBox.isSelected()){   
            // no changes -> don't save}
        } else { //something is changed
            // The device is written before the mode. modusTable belongs to the device type
            // selected last, because itemStateChanged replaces it.
            HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
            HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
            HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
            HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
            dialogSaved = true;             
        }
        hideDialog();
    } // end saveProperties 
    
    /**
     * Hiding ends the blocking show in showProperties, and dispose releases the window; the next
     * showing rebuilds the content.
     */
    public void hideDialog(){
        setVisible(false);
        dispose();
    }
    
    
    /**
     * This is the generic interface of HDWPlugIn.
     * @return boolean
     */
    public boolean isCreatable(){
        // This unit type cannot be created through the plugin.
        return false;
    }
    
    
    /**
     * This is the generic interface of HDWPlugIn.
     * @return boolean
     */
    public boolean isRemoveable(){
        // This unit type cannot be removed through the plugin.
        return false;
    }
    
    /*********************************************************************************/
    /******************************* Listener ****************************************/
    /*********************************************************************************/
        
    public void itemStateChanged(ItemEvent event) {
        String itemName = new String();
        // JComboBox sends one event for the deselected item and one for the selected item. When
        // switching from 9345-2 to type B, the deselect event carries 9345-2, which equals
        // tempDeviceName and is ignored; the select event carries B, which differs and reloads the
        // mode table.
        if(event.getSource() == deviceBox){
            itemName = (String) event.getItem();
            if (!itemName.equals(tempDeviceName)){
                tempDeviceName = itemName;
                modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
                // On null, the former mode table and mode box stay as they are, although
                // tempDeviceName already names the new type.
                if (modusTableName != null){
                    ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
                    newModusTable.Load();
                    // An unloaded table has no lines: no mode of the former device stays.
                    modusTable = newModusTable;
                    modusBox.removeItemListener(this);
                    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
                    modusBox.addItemListener(this);
                } else {
                    System.out.println("No mode description available for device " + tempDeviceName);
                }
                
            }
        }
    }
    
    /**
     * OK saves, and saveProperties closes the dialog itself. Cancel only closes, leaving
     * dialogSaved false, so the caller sees no save.
     */
    public void actionPerformed (ActionEvent event){
        if (event.getSource()== okButton) {
            saveProperties();
        } else if (event.getSource()== cancelButton){
            hideDialog();
        }
    }


} // end Disk9345_2
