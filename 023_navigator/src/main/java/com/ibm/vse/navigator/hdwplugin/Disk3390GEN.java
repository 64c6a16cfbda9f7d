/*
 * A modal Swing dialog shows and edits the hardware-table settings of one disk device address: its
 * mode, device type, and the device-down and shared flags, along with read-only volume details.
 * showProperties loads the ADM$HDWT and DTR$DEVT ICCF tables and a mode table chosen by device
 * name, then fills the controls and lays out the panels. It then blocks in show() until the dialog
 * is hidden. OK runs saveProperties, which writes back to ADM$HDWT only if some control differs
 * from the values captured when the dialog opened; Cancel only closes. Choosing another device in
 * the device box swaps the mode table and refills the mode box.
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

public class Disk3390GEN extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
    
    public static final String copyright_notice = "Licensed Materials - Property of IBM " + "(C) Copyright IBM Corp. 2004 " + "   All Rights Reserved. US Government Users " + "Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
    PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);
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
    JCheckBox deviceDownBox = new JCheckBox("Device Down");
    JCheckBox sharedBox = new JCheckBox("Shared");
    /**
     * Fixed baseline for this plug-in: it picks the first mode table, the preselected device, and
     * is what saveProperties compares the device selection against.
     */
    final String initialDeviceName = new String("3390GEN");
    String deviceDescription = new String();
    /**
     * Currently chosen device; reset on every showProperties and updated by itemStateChanged,
     * which compares against it to skip events for the already-active device.
     */
    String tempDeviceName = new String();
    /**
     * The initial* fields are a snapshot taken while opening, used by saveProperties to decide
     * whether anything changed.
     */
    String initialModus = new String();
    boolean initialDeviceDown;
    boolean initialShared;
    /**
     * Reset at the start of each showProperties and set only by saveProperties, so it reports
     * whether the last opening ended in a real save.
     */
    boolean dialogSaved = false;
    ICCFTable ADM$HDWT;
    ICCFTable DTR$DEVT;
    String modusTableName = new String();
    ICCFTable modusTable;
    String myCUU = new String();
    VSEHost host;
    
    /**
     * Only the help key binding is set here; tables, controls and layout are built in
     * showProperties, which may run more than once on the same dialog.
     */
    public Disk3390GEN(JFrame frame) {
        super(frame);
        this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
    }
    
    /**
     * Because the dialog is made modal before show(), this call returns only after hideDialog, so
     * the returned status already reflects OK or Cancel; its message is always empty.
     */
    public DialogStatus showProperties(VSEHost host, String CUU, JFrame parent) {
        myCUU = CUU;
        this.host = host;
        dialogSaved = false;
        tempDeviceName = initialDeviceName;
        ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
        ADM$HDWT.Load();
        DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
        DTR$DEVT.Load();
        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
        modusTable = new ICCFTable(host, host.toString(), modusTableName);
        modusTable.Load();
        // The description is the text of columns DES1 through DES7 on the DTR$DEVT line whose
        // DEVICE equals the device name, trimmed.
        deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
        infoLabel.setText(tempDeviceName + " " + deviceDescription);
        infoLabel.setToolTipText(deviceDescription);
        this.setTitle("Properties: " + myCUU + " - " + "Disk Drive");
        // Detached while the box is filled and preselected so those changes don't reach
        // itemStateChanged and reload a mode table; it is re-added near the end, and removing
        // first keeps a single registration across repeated openings.
        deviceBox.removeItemListener(this);
        // Group 8 (giveDeviceGroupNumber) limits the list to devices of this group; FBAV is then
        // dropped from the choices.
        HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
        deviceBox.removeItem("FBAV");
        deviceBox.setSelectedItem(giveDeviceName());
        HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
        // Snapshot taken after fillModusBox has preselected the address's current mode.
        initialModus = (String) modusBox.getSelectedItem();
        // Volume details for the address are only displayed; none of them are written back on
        // save.
        VolumeCommandTable volCommandTable = new VolumeCommandTable(host, myCUU);
        codeValueLabel.setText(volCommandTable.getCode());
        deviceIdValueLabel.setText(volCommandTable.getDeviceId());
        volumeIdValueLabel.setText(volCommandTable.getVolumeId());
        useValueLabel.setText(volCommandTable.getUseInformation());
        statusValueLabel.setText(volCommandTable.getStatusInformation());
        capacityValueLabel.setText(volCommandTable.getCapacity());
        propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
        propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
        propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
        modusBox.setMaximumRowCount(5);
        propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
        propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);
        propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
        propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
        deviceBox.setMaximumRowCount(5);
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
        // Needs ADM$HDWT loaded and myCUU set, so it must stay after those steps.
        getForCheckBoxes();
        // A fresh panel on every opening, so the shared components are moved into it rather than
        // kept in an older one.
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
        // Remove-then-add keeps exactly one listener on each button when the dialog is reopened; a
        // duplicate would run saveProperties twice per click.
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
        // Clears the previous opening's panels so only the newly built properties panel is shown.
        basePanel.removeAll();
        basePanel.add(propertiesPanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);
        this.getContentPane().add(basePanel);
        this.setSize(315, 435);
        this.setLocationRelativeTo(parent);
        // Modal show blocks here until setVisible(false) in hideDialog, after which dialogSaved is
        // read.
        this.setModal(true);
        this.show();
        return new DialogStatus(dialogSaved, "");
    }
    
    public String giveDeviceName() {
        return initialDeviceName;
    }
    
    public String giveIconFileName() {
        return "images/hdwplugin/disk.gif";
    }
    
    public int giveDeviceGroupNumber() {
        return 8;
    }
    
    // A flag column counts as set when it contains an "X".
    public void getForCheckBoxes() {
        String tempString = new String("");
        // Both flags come from the same ADM$HDWT line, the one whose CUU column equals this
        // address.
        int position = ADM$HDWT.getLineEqual("CUU", myCUU);
        tempString = ADM$HDWT.getElement(position, "DVCDN");
        if (tempString.indexOf("X") == -1) {
            initialDeviceDown = false;
        } else {
            initialDeviceDown = true;
        }
        deviceDownBox.setSelected(initialDeviceDown);
        tempString = ADM$HDWT.getElement(position, "SHARE");
        if (tempString.indexOf("X") == -1) {
            initialShared = false;
        } else {
            initialShared = true;
        }
        sharedBox.setSelected(initialShared);
    }
    
    public void saveProperties() {
        // Any single difference writes all four fields: for example, toggling only Shared still
        // saves device, mode and both flags and sets dialogSaved; with no difference nothing is
        // written and false is returned. Mode and device names are compared trimmed.
        if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()) || !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim()) || initialDeviceDown != deviceDownBox.isSelected() || initialShared != sharedBox.isSelected()) {
            // Device is written before mode, and the mode is saved through modusTable, which
            // itemStateChanged replaced if the device changed, so the mode belongs to the newly
            // chosen device's table.
            HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
            HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
            HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
            HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
            dialogSaved = true;
        }
        // Runs whether or not anything was saved, which releases the blocked showProperties call.
        hideDialog();
    }
    
    /**
     * Hiding ends the modal show() in showProperties; dispose then releases the window's native
     * resources.
     */
    public void hideDialog() {
        this.setVisible(false);
        this.dispose();
    }
    
    /**
     * This plug-in lets devices be neither created nor removed, only edited.
     */
    public boolean isCreatable() {
        return false;
    }
    
    public boolean isRemoveable() {
        return false;
    }
    
    /**
     * Switching from A to B delivers a deselect event for A, which equals tempDeviceName and is
     * ignored, then a select event for B, which loads B's mode table. Events from the mode box
     * fall through with no effect.
     */
    public void itemStateChanged(ItemEvent event) {
        String selectedValue = new String();
        if (event.getSource() == deviceBox) {
            selectedValue = (String) event.getItem();
            if (!selectedValue.equals(tempDeviceName)) {
                tempDeviceName = selectedValue;
                modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
                // Without a mode table name the old table and mode box stay as they were, although
                // tempDeviceName already names the new device.
                if (modusTableName != null) {
                    ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
                    newModusTable.Load();
                    // An unloaded table has no lines: no mode of the former device stays.
                    modusTable = newModusTable;
                    // The listener is detached so the refill's own selection events don't reach
                    // this method.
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
     * Only OK and Cancel are handled; both paths end in hideDialog.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            saveProperties();
        } else if (event.getSource() == cancelButton) {
            hideDialog();
        }
    }
}
