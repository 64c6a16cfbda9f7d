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
 * With this plugin the user is able to set up the properties for 3375-Disk Drive
 * Devices
 */

public class Disk3375 extends JDialog implements HDWPlugIn, ActionListener, ItemListener
{

  public static final String copyright_notice = 
    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    " +
    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
    "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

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

  final String initialDeviceName = new String("3375");
  String deviceDescription = new String();
  String tempDeviceName = new String(); // for saving the selected device name, if it is changed
  String initialModus = new String(); // to compare with modus after a modusBox selection
  boolean initialDeviceDown;
  boolean initialShared;
  boolean dialogSaved = false;

  ICCFTable ADM$HDWT;
  ICCFTable DTR$DEVT;
  String modusTableName = new String ();
  ICCFTable modusTable;
  String myCUU = new String();

  VSEHost	host;

  /**
   * Constructor
   * @param frame  This is the parent frame of the property dialog
   */
  public Disk3375(JFrame frame)
  {
    // The parent frame becomes the owner of this dialog.
    super(frame);  // makes the HDWPlugin instance (which implements the HDWPlugIn
                   // interface) a JDialog.
    addKeyListener(new HelpKeyListener("hdwdevice.html"));  // add F1 key Listener which invokes help for the dialog
  }

  /** 
   * Displays the modal properties dialog.
   * 
   * @param myCUU			The CUU number of the selected device
   * @param frame			The parent frame of the properties dialog
   * @return DialogStatus	If the properties were saved in this dialog
   */
  public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame)
  {
    this.myCUU = myCUU;
    this.host = host;

    // This is reset on every call so a previous save on the same instance cannot be reported
    // again.
    dialogSaved = false;

    // tempDeviceName tracks the device currently chosen in deviceBox. Each call starts it from
    // 3375.
    tempDeviceName = initialDeviceName;

    // Load hardware system tables
    ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
    ADM$HDWT.Load();

    DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
    DTR$DEVT.Load();

    // The mode table name is looked up in DTR$DEVT, so DTR$DEVT must be loaded first.
    modusTableName =  HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
    modusTable = new ICCFTable(host, host.toString(), modusTableName);
    modusTable.Load();

    // =================
    //      Layout
    // =================

    // 1. basic information
    deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
    infoLabel.setText(tempDeviceName + " " + deviceDescription);
    infoLabel.setToolTipText(deviceDescription);
    setTitle("Properties: " + this.myCUU + " - " + "Disk Drive");

    // The listener is detached before the device box is refilled and preselected, so those changes
    // do not run itemStateChanged. It is attached again further down, after the layout is built.
    deviceBox.removeItemListener(this);

    // 3. Drop down list for possible devices
    HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
    // The FBAV entry is taken out of the list that fillDeviceBox built.
    deviceBox.removeItem("FBAV"); // fbav dasd should not be added
    // after filling the box the correct entry of the system table ADM$HDWT can be selected.
    deviceBox.setSelectedItem(giveDeviceName());

    // 2. Drop down list for possible modes
    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
    // after filling the box the correct entry of the system table ADM$HDWT can be selected.
    initialModus = (String)modusBox.getSelectedItem();

    // 4. volume information
    VolumeCommandTable table = new VolumeCommandTable(host, myCUU);
    codeValueLabel.setText(table.getCode());
    deviceIdValueLabel.setText(table.getDeviceId());
    volumeIdValueLabel.setText(table.getVolumeId());
    useValueLabel.setText(table.getUseInformation ());
    statusValueLabel.setText(table.getStatusInformation ());
    capacityValueLabel.setText(table.getCapacity());

    // 2. Add Components
    propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
    propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
    propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
    modusBox.setMaximumRowCount(5);
    propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
    propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);
    propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
    propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
    deviceBox.setMaximumRowCount(5);

	// 3. Volume information
	propertiesLayout.setLayoutInfo(volumeInformationPanel, 5, 47, 110, 40);
	volumeInformationLayout.setLayoutInfo(codeLabel, 				5,  7, 70, 5);   
	volumeInformationLayout.setLayoutInfo(codeValueLabel, 			70,  7, 40, 5);   
	volumeInformationLayout.setLayoutInfo(deviceIdLabel, 			5, 12, 70, 5);   
	volumeInformationLayout.setLayoutInfo(deviceIdValueLabel, 		70, 12, 40, 5);   
	volumeInformationLayout.setLayoutInfo(volumeIdLabel, 			5, 17, 70, 5);   
	volumeInformationLayout.setLayoutInfo(volumeIdValueLabel, 		70, 17, 40, 5);   
	volumeInformationLayout.setLayoutInfo(useStatusLabel, 			5, 22, 60, 5);   
	volumeInformationLayout.setLayoutInfo(useValueLabel, 			70, 22, 40, 5);   
	volumeInformationLayout.setLayoutInfo(statusValueLabel, 		70, 27, 40, 5);   
	volumeInformationLayout.setLayoutInfo(capacityLabel, 			5, 32, 70, 5);   
	volumeInformationLayout.setLayoutInfo(capacityValueLabel, 		70, 32, 40, 5);   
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

    // This needs ADM$HDWT loaded and myCUU set, both done earlier in this method.
    getForCheckBoxes();

    // A fresh panel is created on each call, so repeated showProperties calls do not keep adding
    // components to the old one.
    propertiesPanel = new JPanel();
    propertiesPanel.setSize(250, 260);
    // Add created components to panel
    propertiesPanel.add(infoLabel);
    propertiesPanel.add(modusLabel);
    propertiesPanel.add(modusBox);
    propertiesPanel.add(deviceLabel);
    propertiesPanel.add(deviceBox);
    propertiesPanel.add(deviceDownBox);
    propertiesPanel.add(sharedBox);
    propertiesPanel.add(volumeInformationPanel);
    propertiesPanel.setLayout(propertiesLayout);

    //
    // Add action and Cancel button
    //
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

    // finally add all panels to dialog
    basePanel.removeAll();
    // basePanel is cleared just before this, so it holds only the current properties and button
    // panels.
    basePanel.add(propertiesPanel, BorderLayout.CENTER);
    basePanel.add(buttonPanel, BorderLayout.SOUTH);

    getContentPane().add(basePanel);
    setSize(315,435);
    setLocationRelativeTo(frame);
    setModal(true);
    // The dialog is modal, so show() blocks until saveProperties or the Cancel button hides it;
    // only after that is dialogSaved read for the returned status.
    show();

    // reports whether the properties were saved
    return new DialogStatus(dialogSaved, "");
  }

  /**
   * Returns the device which is set up by this plugin.
   * @return deviceName		The name of the device which is set up by this plugin
   */
  public String giveDeviceName()
  {
    // The device name is fixed; this plugin only handles 3375 devices.
    return initialDeviceName;
  }

  /**
   * returns the relative path to the corresponding  icon, if an icon should be
   * used for this type of device.
   * 
   * @return iconFileName	File name of the 3375 icon
   */
  public String giveIconFileName()
  {
    return "images/hdwplugin/disk.gif";
  }

  /**
   * This method returns the device group number, which is required by 
   * {@link com.ibm.vse.navigator.plugin.hardware.HardwareUtilities} to create 
   * the mode and supported device list.
   * 
   * @return deviceGroupNumer	Device group number of the 3375
   */
  public int giveDeviceGroupNumber()
  {
    // This value selects which devices fillDeviceBox lists for this plugin.
    return 8;
  }

  /**
   * This method loads the initial values of the shared and deviceDown boxes
   * from the system table ADM$HDWT
   */
  public void getForCheckBoxes()
  {
    new String("");
    int lineEqual = ADM$HDWT.getLineEqual("CUU", myCUU);

    // Any "X" in the DVCDN field counts as device down. A blank or any other value counts as not
    // down.
    if (ADM$HDWT.getElement(lineEqual,  "DVCDN").indexOf("X") == -1) {
      initialDeviceDown = false;
    } else {
      initialDeviceDown = true;
    }
    deviceDownBox.setSelected(initialDeviceDown);

    // The SHARE field follows the same rule: an "X" anywhere means shared.
    if (ADM$HDWT.getElement(lineEqual, "SHARE").indexOf("X") == -1) {
      initialShared = false;
    } else {
      initialShared = true;
    }
    sharedBox.setSelected(initialShared);
    return;
  }

  /**
   * Called if the OK button was pressed in the dialog.
   * Changes in the dialog get saved only if they differ from the
   * initial values
   */
  public void saveProperties()
  {
    // if there is no change, just exit
    if (initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) 
        && initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()) 
        && initialDeviceDown == deviceDownBox.isSelected() 
        && initialShared == sharedBox.isSelected())
    {
    } else {
      // Once any of the four values differs, all four fields are written back, not only the
      // changed one. With no change nothing is written and dialogSaved stays false.
      HardwareUtilities.saveDeviceBox ( ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
      HardwareUtilities.saveModusBox ( ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());     
      HardwareUtilities.saveCheckbox ( ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected() );
      HardwareUtilities.saveCheckbox ( ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected() );
      dialogSaved = true;
    }

    // The dialog closes whether or not anything was written.
    hideDialog();
  }

  public void hideDialog()
  {
    setVisible(false);
    // The dialog is disposed as well as hidden, so its window resources are released after every
    // OK or Cancel.
    dispose();
  }

  /**
   * This method checks if the instance of this Plugin can create more instances of
   * this plugin, the return value is false because the user can not create
   * a new object whith this plugin, it is fixed to the special device type 
   * implemented through this plugin
   */
  public boolean isCreatable()
  {
    // This returns false because the plugin is bound to its fixed device type and cannot create
    // new devices.
    return false;
  }

  /**
   * Checks if the instance of this Plug-in Class can be removed.
   * Returns false, because the user should not be able to remove this device
   */
  public boolean isRemoveable()
  {
    // This returns false, so the device cannot be removed through this plugin.
    return false;
  }

  /**
   * Implements the ItemListener Interface
   * This method is called, if the selected item of
   * the drop down list was changed.
   * For this class the change of the deviceBox is the change of interest.
   * @param event   The event wich indicates the selected item
   */
  public void itemStateChanged(ItemEvent event)
  {
    new String();

    // Only changes in deviceBox are handled; events from modusBox are ignored here.
    if (event.getSource() == deviceBox) {
      String name = (String)event.getItem();

      // A selection change fires two events: one for the deselected old item and one for the newly
      // selected item. The old item equals tempDeviceName, so only the new selection reloads the
      // mode table. For example, going from 3375 to another entry reloads once, not twice.
      if (!name.equals(tempDeviceName) ) {
        tempDeviceName = name;

        modusTableName =  HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);

        // With no mode table name for the chosen device, the modus box keeps its previous entries and
        // only a console message is written.
        if (modusTableName != null) {
          ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
          newModusTable.Load();
          // An unloaded table has no lines: no mode of the former device stays.
          modusTable = newModusTable;
          // The listener is detached while the modus box is refilled, so the refill does not
          // dispatch events to this dialog.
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
   * Implements the ActionListener Interface. <br>
   * This method is called, if a button was pressed.
   * @param event   The ActionEvent wich indicates which button was pressed
   */
  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource() == okButton) {
      saveProperties();
    } else if (event.getSource() == cancelButton) {
      hideDialog();
    }
  }
  
}
