/*
 * Shows a modal, read-only information dialog for the FBAV device. showProperties loads ADM$HDWT
 * and DTR$DEVT from the host, shows the device's DTR$DEVT description above a fixed hint, and
 * waits until OK closes the dialog. No value is ever written back and dialogSaved stays false, so
 * the returned DialogStatus always reports no save.
 */
package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.ICCFTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This plugin reflects the virtual disk device FBAV.
 * It offers no further configuration.   
 */
public class DiskFBAV extends JDialog implements HDWPlugIn, ActionListener {

    /*********************************************************************************
     ********************************* Fields ****************************************
     *********************************************************************************/
    public static final String copyright_notice = 
        "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    " +
        "All Rights Reserved. US Government Users Restricted Rights - Use, " +
        "duplication or disclosure restricted by GSA ADP Schedule Contract " +
        "with Acme Systems."; 
        
    // GUI relavant
    PowerGridLayout propertiesLayout        = new PowerGridLayout(150,30);
    
    /**
     * Base panel holding the properties panel in the center and the button row at the bottom.
     */
    JPanel basePanel              = new JPanel(new  BorderLayout());
    JPanel propertiesPanel        = new JPanel();
    
    JPanel buttonPanel       = new JPanel(new  BorderLayout());
    JPanel actionButtonPanel = new JPanel(new  FlowLayout(FlowLayout.LEFT));
    JPanel helpButtonPanel   = new JPanel(new  FlowLayout(FlowLayout.RIGHT));
    JButton     okButton     = new JButton("OK");
    HelpButton  helpButton   = new HelpButton("hdwdevice.html");
    
    JLabel infoLabel = new JLabel();
    /**
     * The dialog has no input fields, only this fixed text and the description label.
     */
    JLabel hintLabel = new JLabel("This is a virtual device. No further configuration available."); 
    
    // Data relevant
    String initialDeviceName      = new String("FBAV");
    String deviceDescription   = new String();
    String tempDeviceName      = new String();
    /**
     * Reset in showProperties and never set to true in this class.
     */
    boolean dialogSaved = false;
    
    ICCFTable ADM$HDWT; // for data from device
    ICCFTable DTR$DEVT; // for DTR__ modus table (where modusTable can be found)
    
        
    /**
     * Both values are stored by showProperties; myCUU appears only in the title.
     */
    String myCUU = new String();
    VSEHost host;

    /*********************************************************************************
     ******************************* Constructor *************************************
     *********************************************************************************/
    
    public DiskFBAV(JFrame parentFrame) {
        // Only the owner and the help key are set here; the content is built in showProperties.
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
        // Fields are reset on every call, so an instance can be shown more than once.
        this.myCUU = myCUU;
        this.host = host;
        dialogSaved = false;
        tempDeviceName = initialDeviceName;
        
        ADM$HDWT   = new ICCFTable(host, host.toString(), "ADM$HDWT");
        ADM$HDWT.Load();
        
        DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
        DTR$DEVT.Load();
        
        // Uses the DTR$DEVT row whose DEVICE column is FBAV and takes its DES1 to DES7
        // description, trimmed.
        deviceDescription = DTR$DEVT.getDescription(
                                     DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
                                     "DES1", "DES7").trim();
        infoLabel.setText(tempDeviceName + " " + deviceDescription); 
        infoLabel.setToolTipText(deviceDescription);
        
        setTitle("Properties: " + this.myCUU + " - " + "Disk Drive");
        
        // Both labels get their grid placement before they are added to the panel.
        propertiesLayout.setLayoutInfo(infoLabel, 5, 5, 140, 5);
        propertiesLayout.setLayoutInfo(hintLabel, 5, 17, 140, 5);        
        
        // A new panel replaces the previous one on each call.
        propertiesPanel = new JPanel();
        propertiesPanel.setSize(400,150);
        
        propertiesPanel.add(infoLabel);
        propertiesPanel.add(hintLabel);
                
        propertiesPanel.setLayout(propertiesLayout); 
        
        // Removing before adding keeps a single registration when the instance is shown again.
        okButton.removeActionListener(this);
        okButton.addActionListener(this);       
        
        actionButtonPanel.add(okButton);                     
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
        
        setSize(375,125);
    
        setLocationRelativeTo(parent);
        // Modal before show, so show blocks until OK calls hideDialog.
        setModal(true);
        show();
        // Always reports no save, since dialogSaved is still false.
        return new DialogStatus(dialogSaved, "");
    } // end showProperties 

    /**
     * Always FBAV; Disk9345_2 removes this name from its own device box.
     */
    public String giveDeviceName(){
        return initialDeviceName;
    }
    
    /**
     * Uses its own icon, separate from the disk.gif used by Disk9345_2.
     */
    public String giveIconFileName(){
        return "images/hdwplugin/virtual_disk.gif";
    }
    
    /**
     * Same group number that Disk9345_2 returns and passes to fillDeviceBox.
     */
    public int giveDeviceGroupNumber(){
      return 8;
    }
    
    /**
     * Hiding ends the blocking show in showProperties; dispose releases the window.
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
        return false;
    }

    /**
     * This is the generic interface of HDWPlugIn.
     * @return boolean
     */
    public boolean isRemoveable(){
        return false;
    }
    
    
    /*********************************************************************************/
    /******************************* Listener ****************************************/
    /*********************************************************************************/    
    
    public void actionPerformed (ActionEvent event){
        // OK only closes the dialog. There is no Cancel button and no save path, so every way out
        // gives the same result.
        if (event.getSource()== okButton) {
            hideDialog();
        } 
    }


} // end DiskFBAV
