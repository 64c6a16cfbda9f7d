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
 * Modal properties dialog for a device of type "3800". Each showProperties call reloads ADM$HDWT,
 * DTR$DEVT and a mode table. ADM$HDWT is written only when OK is pressed and the mode or device
 * differs from what was first shown.
 */
public class Printer3800 extends JDialog implements HDWPlugIn, ActionListener, ItemListener
{
    public static final String copyright_notice = 
        "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. "
        +"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    PowerGridLayout propertiesLayout= new PowerGridLayout(120,40);
    
    JPanel basePanel = new JPanel(new BorderLayout());
    JPanel propertiesPanel = new JPanel();
    JPanel buttonPanel = new JPanel(new BorderLayout());
    JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    
    JButton okButton = new JButton("OK"); //$NON-NLS-1$
    JButton cancelButton = new JButton("Cancel"); //$NON-NLS-1$
    HelpButton helpButton=new HelpButton("hdwdevice.html"); //$NON-NLS-1$
    
    JLabel infoLabel = new JLabel();
    JLabel modusLabel = new JLabel("Mode:"); //$NON-NLS-1$
    JLabel deviceLabel = new JLabel("Device:"); //$NON-NLS-1$
    
    JComboBox modusBox = new JComboBox();
    JComboBox deviceBox = new JComboBox();
    
    // Holds the initial deviceName
    final String initialDeviceName = new String("3800");
    String deviceDescription = new String();
    String tempDeviceName = new String();
    
    String initialModus = new String();
    
    boolean dialogSaved=false;
    
    // The tables to hold the device description and configuration information
    ICCFTable ADM$HDWT; // Holds current device configuration information for this/these devices
    ICCFTable DTR$DEVT; // Holds device description
    String modusTableName = new String();
    ICCFTable modusTable;
    
    String myCUU;
    VSEHost host;
    
    /**
     * Constructor of the class
     *
     */
    public Printer3800(JFrame parent)
    {
        super(parent);
        this.addKeyListener(new HelpKeyListener("hdwdevice.html")); //$NON-NLS-1$
    }
    
    /**
     * Method which displays the properties of the plugin for the device represented by the tree node
     * @param newHost the host this device belongs to
     * @param newCUU the channel/unit address of the device
     * @param parent the frame the dialog is positioned relative to
     * @return type DialogStatus, whether or not data should be refreshed
     */
    public DialogStatus showProperties(VSEHost newHost, String newCUU, JFrame parent)
    {
        myCUU=newCUU;
        host=newHost;
        // Reset on every call so a reused dialog never reports a save made during an earlier
        // showing.
        dialogSaved=false;
        
        // Place the name of the device in a temporary readable variable
        // Only changes if deviceBox is changed
        tempDeviceName = initialDeviceName;
        
        // Initialize ADM$HDWT
        ADM$HDWT = new ICCFTable(newHost,newHost.toString(),"ADM$HDWT"); //$NON-NLS-1$
        ADM$HDWT.Load();

        // Initialize DTR$DEVT
        DTR$DEVT = new ICCFTable(newHost,newHost.toString(),"DTR$DEVT"); //$NON-NLS-1$
        // DTR$DEVT must be loaded before getModusTableName and getLineEqual read it below.
        DTR$DEVT.Load();
        
        // Initialize the modusTable, containing info for this/these device(s)
        modusTableName=HardwareUtilities.getModusTableName(DTR$DEVT,tempDeviceName);
        // The mode table name is looked up in DTR$DEVT for this device, so this must come after
        // DTR$DEVT.Load.
        modusTable = new ICCFTable(newHost,newHost.toString(),modusTableName);
        modusTable.Load();
        
        // Determine deviceDescription from DTR$DEVT
        deviceDescription=DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE",tempDeviceName),"DES1","DES7").trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // Fill the infoLabel with a description
        infoLabel.setText(tempDeviceName+' '+deviceDescription);
        infoLabel.setToolTipText(deviceDescription);
        
        // Set the title of the Properties screen to reflect the current values in the tree
        this.setTitle("Properties: " + myCUU+" - "+tempDeviceName+" "+"Printer"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        
        // Fill the deviceBox with devices from DTR$DEVT
        deviceBox.removeItemListener(this); // To prevent itemStateChanged calls during filling
        // The listener was removed just above, so filling and preselecting fire no
        // itemStateChanged and tempDeviceName keeps the initial name.
        HardwareUtilities.fillDeviceBox(deviceBox,DTR$DEVT,this.giveDeviceGroupNumber()); //group 11 is printer group
        deviceBox.setSelectedItem(this.giveDeviceName());
        
        // Fill the modusBox with modes from the modusTable List
        HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,myCUU,tempDeviceName);
        // Baseline for the change check in saveProperties, taken right after fillModusBox so it is
        // whatever that call selected.
        initialModus = (String) modusBox.getSelectedItem();
        
        // Position the components in the grid
        propertiesLayout.setLayoutInfo(infoLabel,5,2,110,5);
        propertiesLayout.setLayoutInfo(modusLabel,5,10,30,5);
        propertiesLayout.setLayoutInfo(modusBox,5,15,110,0);
        // Longer mode lists scroll after five rows.
        modusBox.setMaximumRowCount(5);
        propertiesLayout.setLayoutInfo(deviceLabel,5,22,80,0);
        propertiesLayout.setLayoutInfo(deviceBox,5,27,110,0);
        deviceBox.setMaximumRowCount(5);

        // Fill the content of the popup box and "paint" it
        propertiesPanel = new JPanel();
        propertiesPanel.setSize(210,50);
        propertiesPanel.add(infoLabel);
        propertiesPanel.add(modusLabel);
        propertiesPanel.add(modusBox);
        propertiesPanel.add(deviceLabel);
        propertiesPanel.add(deviceBox);

        propertiesPanel.setLayout(propertiesLayout);
        
        // Register the listeners
        okButton.removeActionListener(this);
        okButton.addActionListener(this);
        cancelButton.removeActionListener(this);
        cancelButton.addActionListener(this);
        // Registered only after both boxes are filled. Events from modusBox also reach
        // itemStateChanged but are ignored there.
        modusBox.addItemListener(this);
        deviceBox.addItemListener(this);
        
        actionButtonPanel.add(okButton);
        actionButtonPanel.add(cancelButton);
        helpButtonPanel.add(helpButton);
        
        buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
        buttonPanel.add(helpButtonPanel,BorderLayout.EAST);
        
        // Drops the panels of an earlier showing so a second call does not stack another
        // properties panel.
        basePanel.removeAll();
        basePanel.add(propertiesPanel,BorderLayout.CENTER);
        basePanel.add(buttonPanel,BorderLayout.SOUTH);
        
        getContentPane().add(basePanel);
        this.setSize(315,225);
        this.setLocationRelativeTo(parent);
        // Modal has to be set before show. show then blocks until hideDialog runs, so the return
        // below sees the dialogSaved value left by OK or Cancel.
        this.setModal(true);
        this.show();
        
        // true only when OK found a change and wrote it. Cancel or closing the window leaves it
        // false.
        return new DialogStatus(dialogSaved,""); //$NON-NLS-1$
    }
    
    /**
     * Always the fixed type name, never the current deviceBox selection.
     */
    public String giveDeviceName()
    {
        return this.initialDeviceName;
    }
    
    public String giveIconFileName()
    {
        return "images/hdwplugin/printer.gif"; //$NON-NLS-1$
    }

    /**
     * Group passed to fillDeviceBox; 0x0b is 11.
     */
    public int giveDeviceGroupNumber()
    {
        return 0x0b;
    }
    
    // Saves the properties into the ADM$HDWT, first is checked if something changed
    public void saveProperties()
    {
        // Both sides are trimmed, so blanks alone do not count as a change. For example, an
        // initial mode "X " against a selected "X" with the device unchanged writes nothing. If
        // either value differs, both are written.
        if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()) || !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim()))
        {
            // The device is written before the mode. The mode is saved against the modusTable last
            // assigned, which follows the deviceBox selection.
            HardwareUtilities.saveDeviceBox(ADM$HDWT,myCUU, (String) deviceBox.getSelectedItem());
            HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,myCUU, (String) modusBox.getSelectedItem());  
            
            dialogSaved=true;
        }
        // Closes whether or not anything was written.
        this.hideDialog();
    }
    
    /**
     * method : hideDialog
     * hides the Properties screen from the user
     */
    public void hideDialog()
    {
        this.setVisible(false);
        // Releases the window; the blocked show() in showProperties then returns.
        this.dispose();
    }
         
    // Required by interface plugin...
    public boolean isCreatable(){return false;}
    
    // Required by interface plugin...
    public boolean isRemoveable(){return false;}
    
    /**
     * Acts only on deviceBox. A selection change fires DESELECTED for the old item and SELECTED
     * for the new one. The old item equals tempDeviceName, so only the new selection reloads the
     * mode table.
     */
    public void itemStateChanged(ItemEvent e)
    {
            String deviceName = new String();
            
            // Will occur when deviceName has been changed
            if (e.getSource() == deviceBox)
            {
                deviceName = (String) e.getItem();
                if (!deviceName.equals(tempDeviceName))
                {
                    // Updated before the lookup, so it holds the new name even when no mode table
                    // is found.
                    tempDeviceName=deviceName;
                    // Get the tableName for the modes as derived from DTR$DEVT
                    modusTableName=HardwareUtilities.getModusTableName(DTR$DEVT,tempDeviceName);

                    // When no table name is found, modusBox keeps the modes of the previous
                    // device.
                    if (modusTableName!=null)
                    {
                        // Initialize the modusTable, containing info for this/these device(s)
                        ICCFTable newModusTable = new ICCFTable(host,host.toString(),modusTableName);
                        newModusTable.Load();
                    
                        // Fill the modusBox with modes from the modusTable List
                        // An unloaded table has no lines: no mode of the former device stays.
                        modusTable = newModusTable;
                        modusBox.removeItemListener(this); // To prevent itemStateChanged calls during filling
                        HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,"",tempDeviceName); //$NON-NLS-1$
                        modusBox.addItemListener(this); // Restore the listener
                    }
                    else
                        System.out.println("No mode description available for device "+tempDeviceName); //$NON-NLS-1$
                }
            }
    }

    public void actionPerformed(ActionEvent e)
    {
        // OK may write to ADM$HDWT before closing; Cancel closes without touching any table.
        if (e.getSource()==this.okButton)
        {
            saveProperties();
        }
        else if (e.getSource() == this.cancelButton)
        {
            hideDialog();
        }
    }
}
