/*
 * Shows a modal properties dialog for one disk unit, addressed by its CUU on a VSE host, and
 * writes user changes back into the host's hardware table. showProperties loads the ICCF tables
 * ADM$HDWT and DTR$DEVT, then loads a mode table whose name DTR$DEVT gives for the device type. It
 * fills the combo boxes, check boxes and volume labels, then blocks in the modal show() until the
 * dialog is hidden. While the dialog is open, itemStateChanged swaps the mode table when another
 * device type is picked, and the OK button runs saveProperties. The fields carry state between
 * these steps, so showProperties must run first, and its returned DialogStatus reports whether
 * anything was saved.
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
 * The dialog is its own ActionListener and ItemListener for the buttons and combo boxes, so
 * showProperties removes it before adding it again; otherwise repeated calls on the same instance
 * would deliver each event twice.
 */
public class Disk9332 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    // PowerGridLayout's
    PowerGridLayout propertiesLayout = new PowerGridLayout(120, 92);
    PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);

    // panels
    JPanel basePanel = new JPanel(new BorderLayout());
    JPanel propertiesPanel = new JPanel();
    JPanel volumeInformationPanel = new JPanel();
    JPanel buttonPanel = new JPanel(new BorderLayout());
    JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    // buttons
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");
    HelpButton helpButton = new HelpButton("hdwdevice.html");

    // labels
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

    // combo boxes
    JComboBox modusBox = new JComboBox();
    JComboBox deviceBox = new JComboBox();

    // check boxes
    JCheckBox deviceDownBox = new JCheckBox("Device Down");
    JCheckBox sharedBox = new JCheckBox("Shared");

    /**
     * Fixed device type of this plug-in; giveDeviceName returns it, deviceBox is preselected with
     * it, and saveProperties compares the chosen type against it to detect a device change.
     */
    final String initialDeviceName = new String("9332");
    String deviceDescription = new String();
    /**
     * Device type currently chosen in deviceBox; itemStateChanged compares new selections against
     * it so a repeated selection does not reload the mode table.
     */
    String tempDeviceName = new String();
    /**
     * Mode selected right after the mode box is filled; saveProperties compares against it to
     * decide whether the mode changed.
     */
    String initialModus = new String();
    /**
     * Baselines read from ADM$HDWT by getForCheckBoxes, compared with the check boxes on save.
     */
    boolean initialDeviceDown;
    boolean initialShared;
    /**
     * Reset at the start of each showProperties and set only when saveProperties writes changes;
     * cancelling or closing the window leaves it false.
     */
    boolean dialogSaved = false;

    // ICCF-tables
    ICCFTable ADM$HDWT;
    ICCFTable DTR$DEVT;

    // modus table name and table
    String modusTableName = new String();
    /**
     * Replaced when another device type is chosen, so saveProperties stores the mode using the
     * table of the type selected at that moment.
     */
    ICCFTable modusTable;

    // CUU
    String myCUU = new String();

    // host
    VSEHost host;

    /**
     * Creates the dialog for the given owner frame.
     * @param owner javax.swing.JFrame
     */
    public Disk9332(JFrame owner) {
        super(owner);
        // Key presses on the dialog open the same help page that helpButton uses.
        addKeyListener(new HelpKeyListener("hdwdevice.html"));
    }

    /**
     * Show Properties Dialog.
     * @param host_ com.ibm.vse.navigator.mainframe.nodes.VSEHost
     * @param CUU_ String
     * @param frame JFrame
     */
    public DialogStatus showProperties(VSEHost host_, String CUU_, JFrame frame) {
        // selected CUU:
        myCUU = CUU_;
        // Kept in a field because itemStateChanged later loads mode tables from the same host.
        host = host_;
        // Dialog not saved:
        dialogSaved = false;
        // temporary device name:
        tempDeviceName = initialDeviceName;
        // load ICCF-tables
        ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
        // Each table is loaded before any lookup; DTR$DEVT must be loaded before getModusTableName
        // reads it to find the mode table.
        ADM$HDWT.Load();
        DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
        DTR$DEVT.Load();
        // get modus table name:
        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
        // load modus table:
        modusTable = new ICCFTable(host, host.toString(), modusTableName);
        modusTable.Load();
        // get device description:
        int lineNumber = DTR$DEVT.getLineEqual("DEVICE", tempDeviceName);
        // Description is built from the DES1 through DES7 columns of the device's row and trimmed,
        // so the info label reads the type, a space, then the description.
        deviceDescription =
            DTR$DEVT.getDescription(lineNumber, "DES1", "DES7").trim();
        infoLabel.setText(tempDeviceName + " " + deviceDescription);
        infoLabel.setToolTipText(deviceDescription);

        setTitle("Properties: "+myCUU+" - "+"Disk Drive");
        // fill deviceBox
        deviceBox.removeItemListener(this);
        HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
        // drop 'FBAV' from deviceBox
        deviceBox.removeItem("FBAV");
        // Preselecting 9332 matches tempDeviceName, so even with a listener attached this
        // selection would not reload the mode table.
        deviceBox.setSelectedItem(giveDeviceName());
        // fill modusBox
        HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
        initialModus = (String) modusBox.getSelectedItem();
        // output Volume Information: call VolumeCommandTables realisator for
        // output
        VolumeCommandTable output = new VolumeCommandTable(host, myCUU);
        codeValueLabel.setText(output.getCode());
        deviceIdValueLabel.setText(output.getDeviceId());
        volumeIdValueLabel.setText(output.getVolumeId());
        useValueLabel.setText(output.getUseInformation());
        statusValueLabel.setText(output.getStatusInformation());
        capacityValueLabel.setText(output.getCapacity());

        // layout informations
        propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
        propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
        propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
        modusBox.setMaximumRowCount(5);
        propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
        propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);
        propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
        propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
        deviceBox.setMaximumRowCount(5);
        // The volume panel occupies one cell of the properties grid and lays out its own labels
        // with volumeInformationLayout.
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

        // set panels and labels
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
        // set check boxes states
        getForCheckBoxes();

        // A new panel is built on every call, and basePanel.removeAll below drops the previous
        // one, so components are not stacked on repeated calls.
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

        // listener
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
        buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
        buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

        // Clears content from an earlier showProperties on this instance before the new panels are
        // added.
        basePanel.removeAll();
        basePanel.add(propertiesPanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(basePanel);
        setSize(315, 435);
        setLocationRelativeTo(frame); // center on frame
        // Because the dialog is modal, show() returns only after hideDialog hides it, so the
        // return statement sees dialogSaved as set by saveProperties.
        setModal(true);
        show();
        return new DialogStatus(this.dialogSaved, "");
    } // showProperties()
    public String giveDeviceName() {
        return initialDeviceName; // "9332";
    }
    public String giveIconFileName() {
        return "images/hdwplugin/disk.gif";
    }
    /**
     * The group number chooses which device types fillDeviceBox offers in deviceBox.
     */
    public int giveDeviceGroupNumber() {
        return 8; // DISK=8
    }
    // ****************************************
    // Check states of checkboxes in ADM$HDWT
    // ****************************************
    public void getForCheckBoxes() {
        String CUU = new String("");
        int lineNumber = ADM$HDWT.getLineEqual("CUU", myCUU);

        // Device Down:
        if (ADM$HDWT.getElement(lineNumber, "DVCDN").indexOf("X") == -1) {
            // Device is not down.
            initialDeviceDown = false;
        } else {
            // Device is down.
            initialDeviceDown = true;
        }
        deviceDownBox.setSelected(initialDeviceDown);

        // Shared:
        if (ADM$HDWT.getElement(lineNumber, "SHARE").indexOf("X") == -1) {
            // Device is not shared.
            initialShared = false;
        } else {
            // Device is shared.
            initialShared = true;
        }
        sharedBox.setSelected(initialShared);
    }
    // ****************************************
    // Save Device
    // ****************************************
    public void saveProperties() {
        // is anything changed?
        if (!(initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()))
            || !(initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim()))
            || (initialDeviceDown != deviceDownBox.isSelected())
            || (initialShared != sharedBox.isSelected())) {
            // something is changed
            // set the new device name:
            HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
            // set new modus:
            HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
            // save Device Down and Shared:
            HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
            HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
            // Set only in the changed branch; the checks above compare trimmed strings, so a
            // selection differing only by surrounding blanks counts as unchanged and OK then
            // closes with dialogSaved false.
            dialogSaved = true;
        }
        // The dialog closes whether or not anything was written, which releases the blocked show()
        // in showProperties.
        hideDialog();
    }
    // method for hiding the dialog
    public void hideDialog() {
        // Hiding ends the modal show(); dispose then releases the window's native resources.
        this.setVisible(false);
        this.dispose();
    }
    /**
     * The plug-in reports that units of this type can neither be created nor removed through it.
     */
    public boolean isCreatable() {
        return false;
    }
    public boolean isRemoveable() {
        return false;
    }
    // ItemListener
    public void itemStateChanged(ItemEvent ie) {
        String tempModusTableName = new String();
        // Only deviceBox events are handled; events from modusBox arrive here but are ignored. A
        // switch from 9332 to another type fires DESELECTED for 9332, skipped because it equals
        // tempDeviceName, then SELECTED for the new type, which reloads the mode table.
        if (ie.getSource() == deviceBox) {
            String newDeviceName = (String) ie.getItem();
            // just do something if the device name is really changed
            if (!(newDeviceName.equals(tempDeviceName))) {
                // save device name
                tempDeviceName = newDeviceName;
                // get modus table name:
                modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
                // A null name means no mode table exists for the chosen type; the mode box and
                // modusTable then keep their previous contents while tempDeviceName already holds
                // the new type.
                if (modusTableName != null) {
                    // load modus table:
                    ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
                    // The new table is loaded before it replaces modusTable, so the field always
                    // refers to a loaded table.
                    newModusTable.Load();
                    // fill modusBox
                    modusTable = newModusTable;
                    // fill modus box
                    modusBox.removeItemListener(this);
                    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
                    modusBox.addItemListener(this);
                } else {
                    System.out.println("No mode description available for device " + tempDeviceName);
                } // if (modusTableName != null)
            } // if (!(newDeviceName.equals(tempDeviceName)))
        } // if (ie.getSource() == deviceBox)
    } // itemStateChanged(ItemEvent ie)
    // ActionListener
    public void actionPerformed(ActionEvent ae) {
        // OK saves changes and closes; Cancel closes without writing, so dialogSaved stays false.
        if (ae.getSource() == okButton) {
            saveProperties();
        } else if (ae.getSource() == cancelButton) {
            hideDialog();
        }
    }

} // public class Disk9332
