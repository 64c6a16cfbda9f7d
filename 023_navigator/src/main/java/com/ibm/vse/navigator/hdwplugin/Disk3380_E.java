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

/** This class implements the properties dialog for 3380-E disk devices.
 */


public class Disk3380_E extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
    
    /** Copyright notice. */
    public static final String copyright_notice = 
        "Licensed Materials - Property of Sample Systems (C) Copyright Sample Systems Corp. 2004" +
        "    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with Sample Systems Corp.";

    // Layout info
    // the layout used for the properties panel to position unnested elements
    PowerGridLayout propertiesLayout = new PowerGridLayout(120,92);
    // the layout used for the volume information panel to position unnested elements
    PowerGridLayout volumeInformationLayout = new PowerGridLayout(110,40);
    // the base panel which arrange the proeprties panel and button panels
    JPanel basePanel = new JPanel(new BorderLayout());
    // the panel which contains all GUI elements
    JPanel propertiesPanel = new JPanel();
    // the panel with the Volume Information
    JPanel volumeInformationPanel = new JPanel();
    // the panel with the action and help buttons
    JPanel buttonPanel = new JPanel(new BorderLayout());
    // the panel with the action buttons OK and Cancel
    JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // the panel with the help button
    JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    // OK - button
    JButton okButton = new JButton("OK");
    // Cancel - button
    JButton cancelButton = new JButton("Cancel");
    // Help - button
    HelpButton helpButton = new HelpButton("hdwdevice.html");
    // label for information about the device
    JLabel infoLabel = new JLabel();
    // Modus -label
    JLabel modusLabel = new JLabel("Mode:");
    // device label
    JLabel deviceLabel = new JLabel("Device:");
    // code label
    JLabel codeLabel = new JLabel("Code:");
    // label for detailed information about code
    JLabel codeValueLabel = new JLabel("");
    // Device-ID label
    JLabel deviceIdLabel = new JLabel("Device-ID:");
    // label for detailed informatio about Device-ID
    JLabel deviceIdValueLabel = new JLabel("");
    // Volume-ID label
    JLabel volumeIdLabel = new JLabel("Volume-ID:");
    // label for detailed information about Volume-ID
    JLabel volumeIdValueLabel = new JLabel("");
    // Use/Status Information label
    JLabel useStatusLabel = new JLabel("Use/Status - Information:");
    // label for detailed information about Use/Status - Information
    JLabel useValueLabel = new JLabel("");
    // label for detailed information about Use/Status - Information
    JLabel statusValueLabel = new JLabel("");
    // Capacity label
    JLabel capacityLabel = new JLabel("Capacity:");
    // label for detailed information about Capacity
    JLabel capacityValueLabel = new JLabel("");
    // combo box for the description of the modus
    JComboBox modusBox = new JComboBox();
    // combo box for the device
    JComboBox deviceBox = new JComboBox();
    // general status of device
    JCheckBox deviceDownBox = new JCheckBox("Device Down");
    // general status of device
    JCheckBox sharedBox = new JCheckBox("Shared");
    // initial device name
    final String initialDeviceName = new String("3380-E");
    // device description
    String deviceDescription = new String();
    // temporary device name
    String tempDeviceName = new String();
    // initial modus for the device
    String initialModus = new String();
    // initial "device down"
    boolean initialDeviceDown;
    // initial "shared"
    boolean initialShared;
    // Check if dialog is ready to save
    boolean dialogSaved = false;
    // ADM$HDWT table
    ICCFTable ADM$HDWT;
    // DTR$DEVT table
    ICCFTable DTR$DEVT;
    // modus table name
    String modusTableName = new String();
    // modus table
    ICCFTable modusTable;
    // my CUU
    String myCUU = new String();
    // host
    VSEHost host;

    /**
     *  Constructor 
     */
    
    public Disk3380_E(JFrame frame) {
        super(frame);
        // Key presses on the dialog open the same help page as the Help button.
        this.addKeyListener(new HelpKeyListener("hdwdevice.html"));        
    }
    /** 
     * 
     * Show the properties dialog for this device plug-in. The dialog is a modal dialog.
     * @param host              The host containing this plugin. The plugin may use this host to
     *                          communicate with it.
     * @param myCUU             CUU of the device
     * @param frame             Frame 
     * 
     */
    public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) {
        // determine my CUU
        this.myCUU = myCUU;
        // determine host system
        this.host = host;
        // set dialog not saved
        dialogSaved = false;
        // get temp device name
        tempDeviceName = initialDeviceName;
        // get ADM$HDWT (System Device Table)
        ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
        // Needed by fillModusBox and getForCheckBoxes below, so it must be loaded before they run.
        ADM$HDWT.Load();
        // get DTR$DEVT
        DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
        // Supplies the mode table name, the device description and the device list.
        DTR$DEVT.Load();;
        // get modusTableName
        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
        // modus table
        modusTable = new ICCFTable(host, host.toString(), modusTableName);
        // The mode table name comes from the DTR$DEVT entry for 3380-E.
        modusTable.Load();
        // get device description
        deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
        // The label shows the name and the description. The tooltip repeats the description in
        // case the label is cut off.
        this.infoLabel.setText(tempDeviceName+" "+deviceDescription);
        this.infoLabel.setToolTipText(deviceDescription);
        // set dialog title, e.g. "Properties: <CUU> - Disk Drive"
        setTitle("Properties: " + myCUU + " - " + "Disk Drive");
        // deselect itemListener
        deviceBox.removeItemListener(this);
        // fill device box
        HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
        // remove FBAV as alternative (not supported by this plugin)
        deviceBox.removeItem("FBAV");
        // select initial device
        deviceBox.setSelectedItem(giveDeviceName());
        // fill modus box
        HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);        
        // get initial modus
        initialModus = (String)modusBox.getSelectedItem();
        // build labels for Volume Information and initialize them with actual Volume Command Table content
        VolumeCommandTable vctTable = new VolumeCommandTable(host, myCUU);
        // code
        codeValueLabel.setText(vctTable.getCode());
        // device-id
        deviceIdValueLabel.setText(vctTable.getDeviceId());
        // volume-id
        volumeIdValueLabel.setText(vctTable.getVolumeId());
        // use information
        useValueLabel.setText(vctTable.getUseInformation());
        // status information
        statusValueLabel.setText(vctTable.getStatusInformation());
        // capacity
        capacityValueLabel.setText(vctTable.getCapacity());

        // Set the parameters for this layout
        // info label about device
        propertiesLayout.setLayoutInfo(infoLabel,5,2,110, 5);
        // modus label
        propertiesLayout.setLayoutInfo(modusLabel,5,10,110, 5);
        // modus box
        propertiesLayout.setLayoutInfo(modusBox,5,15, 110, 0);
        // Lists more than five modes with a scroll bar.
        modusBox.setMaximumRowCount(5);
        // device down box
        propertiesLayout.setLayoutInfo(deviceDownBox,5,22, 110, 0);
        // shared box
        propertiesLayout.setLayoutInfo(sharedBox,5,27, 110, 0);
        // device label
        propertiesLayout.setLayoutInfo(deviceLabel,5,34, 110, 0);
        // device box
        propertiesLayout.setLayoutInfo(deviceBox,5,39, 110, 0);
        // Lists more than five devices with a scroll bar.
        deviceBox.setMaximumRowCount(5);
        // volume information panel
        propertiesLayout.setLayoutInfo(volumeInformationPanel,5,47,110,40);
        // Volume Information panel
        // code label
        volumeInformationLayout.setLayoutInfo(codeLabel,5,7,70,5);
        volumeInformationLayout.setLayoutInfo(codeValueLabel,70,7,40,5);
        // device-id label
        volumeInformationLayout.setLayoutInfo(deviceIdLabel,5,12,70,5);
        volumeInformationLayout.setLayoutInfo(deviceIdValueLabel,70,12,40,5);
        // volume-id label
        volumeInformationLayout.setLayoutInfo(volumeIdLabel,5,17,70,5);
        volumeInformationLayout.setLayoutInfo(volumeIdValueLabel,70,17,40,5);
        // use/status label
        volumeInformationLayout.setLayoutInfo(useStatusLabel,5,22,60,5);
        volumeInformationLayout.setLayoutInfo(useValueLabel,70,22,40,5);
        volumeInformationLayout.setLayoutInfo(statusValueLabel,70,27,40,5);
        // capacity label
        volumeInformationLayout.setLayoutInfo(capacityLabel,5,32,70,5);
        volumeInformationLayout.setLayoutInfo(capacityValueLabel,70,32,40,5);

        // add everything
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
        // The layout places the volume fields using the setLayoutInfo values given above.
        volumeInformationPanel.setLayout(volumeInformationLayout);
        
        // get info for checkboxes
        getForCheckBoxes();

        // A new panel on each call. Adding the existing labels and boxes moves them here from any
        // earlier panel, since a component has only one parent.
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
        // The properties layout positions the nested volume panel as a single element.
        propertiesPanel.setLayout(propertiesLayout);
        // add action listener
        this.okButton.removeActionListener(this);
        this.okButton.addActionListener(this);
        this.cancelButton.removeActionListener(this);
        this.cancelButton.addActionListener(this);
        this.modusBox.addItemListener(this);
        // The device listener is attached only after the box was filled and the initial device
        // selected. Those programmatic changes therefore do not reload the mode table.
        this.deviceBox.addItemListener(this);
        // Button panel - Buttons Ok, Cancel, and Help
        actionButtonPanel.add(okButton);
        actionButtonPanel.add(cancelButton);
        helpButtonPanel.add(helpButton);
        buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
        buttonPanel.add(helpButtonPanel,BorderLayout.EAST);
        // add button panel
        this.buttonPanel.add(this.actionButtonPanel, BorderLayout.WEST);
        this.buttonPanel.add(this.helpButtonPanel, BorderLayout.EAST);
        // add to base panel
        basePanel.removeAll();
        basePanel.add(propertiesPanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);
        // basePanel is the same object on every call. Adding it again replaces its earlier place
        // instead of duplicating it.
        getContentPane().add(basePanel);
        this.setSize(315,435);
        // Centred over the frame passed to this call, which need not be the constructor's frame.
        this.setLocationRelativeTo(frame);
        // Must be set before show(), or show() would return at once and report an unsaved dialog.
        this.setModal(true);
        // Because the dialog is modal, show() blocks until hideDialog() runs, so the status below
        // reads dialogSaved only after OK, Cancel or closing the window.
        this.show();
        // False after Cancel, after closing the window, or after OK with nothing changed.
        return new DialogStatus(dialogSaved,"");
    }

     /** 
     * Returns a string describing this initial device type. The string identifies this device type. 
     * E.g. "3380-E".
     */
    public String giveDeviceName() {
        // This fixed name is also the initial selection of the device box and the baseline that
        // saveProperties uses to detect a device change.
        return initialDeviceName;
    }
    
    /** 
    * Returns the icon file name of this device type.
    */
    public String giveIconFileName() {
        return "images/hdwplugin/disk.gif";
    }

    /**
     *  Returns the group number of the device table
     */ 
    public int giveDeviceGroupNumber() {
        // Passed to fillDeviceBox to choose which devices the device box offers.
        return 8;
    }
    
    /** 
     *  Creatable
     */

    public boolean isCreatable() {
        // This plugin never offers to create a device.
        return false;
    }
    
    /** 
     *  Removable
     */
    public boolean isRemoveable() {
        // This plugin never offers to remove a device.
        return false;
    }
    
    /**
     * Initialize the 'device down' and 'shared' check boxes from the ADM$HDWT table.
     * A check box is selected when its column contains an "X".
     */
    public void getForCheckBoxes() {
        // Each box is ticked when its column holds an upper-case "X" anywhere. Blanks or any other
        // text leave it unticked. The values found here become the baseline that saveProperties
        // compares against.
        String line = new String ("");
        // get relevant line in ADM$HDWT
        int ll = ADM$HDWT.getLineEqual("CUU", myCUU);
        // get 'device down' from ADM$HDWT table
        line = ADM$HDWT.getElement(ll, "DVCDN");
        // compute 'initialDeviceDown' from 'line'
        if (line.indexOf("X") == -1)
            initialDeviceDown = false;
        else
            initialDeviceDown = true;
        // initialize 'deviceDownBox'
        deviceDownBox.setSelected(initialDeviceDown);
        // get 'shared' from ADM$HDWT table
        line = ADM$HDWT.getElement(ll, "SHARE");
        // compute 'initialShared' from 'line'
        if (line.indexOf("X") == -1)
            initialShared = false;
        else
            initialShared = true;
        // initialize 'Shared'
        sharedBox.setSelected(initialShared);
    }    
    
    /** 
     *  Save the properties of this device as specified in the dialog when
     *  the "Ok" button is pressed.  
     * 
     */
    public void saveProperties() {
        // check if dialog has changed
        if (initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) && (initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())) && (initialDeviceDown == deviceDownBox.isSelected()) && (initialShared == sharedBox.isSelected())) {
            // Nothing differs from the values read at open, so no table is written and dialogSaved
            // stays false. Values are compared after trimming, so padding alone does not count as
            // a change.
            hideDialog();
        }
        else {
            // 'device'          in ADM$HDWT (System Device Table)
            HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
            // 'mode'            in ADM$HDWT (System Device Table)
            HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
            // 'device down'     in ADM$HDWT (System Device Table)
            HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
            // 'shared'          in ADM$HDWT (System Device Table)
            HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
            // save dialog
            dialogSaved = true;
            // Set before hiding so that the blocked show() call returns a saved status.
            hideDialog();
        }
    }

    /** 
     *  Hide the properties dialog.
     */
    public void hideDialog() {
        this.setVisible(false);
        // dispose() releases the window. The blocked show() call in showProperties then returns.
        this.dispose();
    }
    
    /** 
     * Implementation of the interface ItemListener
     * (Listen to combo box events)
     */
    public void itemStateChanged(ItemEvent e) {
        String itemText = "";
        // check for new device
        if (e.getSource() == deviceBox) {
            // get new device name
            itemText = (String)e.getItem();
            // open modus table from DTR$DEVT
            if (!itemText.equals(tempDeviceName)) {
                // A combo box change fires a DESELECTED event for the old item and then a SELECTED
                // event for the new one. The check above lets only the new item through, because
                // the old item still equals tempDeviceName.
                tempDeviceName = itemText;
                modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
                // tempDeviceName is already updated here. If there is no mode table name for the new
                // device, the mode box keeps the entries of the previous device.
                if (modusTableName != null) {
                    // modus table
                    ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
                    newModusTable.Load();
                    // An unloaded table has no lines: no mode of the former device stays.
                    modusTable = newModusTable;
                    // Detached while the box is refilled, so that the fill delivers no item
                    // events here. It is re-attached right after.
                    modusBox.removeItemListener(this);
                    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
                    modusBox.addItemListener(this);
                }
                else
                    System.out.println("No mode description available for device " + tempDeviceName);
            }
        }    
    }

    /**
     * Implementation of the interface ActionListener
     */
    
    public void actionPerformed(ActionEvent e) {
        // ok - button pressed
        if (e.getSource() == this.okButton) {
            // OK writes to ADM$HDWT only if some value changed, then closes the dialog.
            this.saveProperties();
        }
        // cancel - button pressed, hide dialog
        else if (e.getSource() == this.cancelButton) {
            // Cancel writes nothing and leaves dialogSaved false.
            hideDialog(); 
        }
    }
}
