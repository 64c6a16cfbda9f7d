/*
 * Shows and edits the hardware-table settings of one 3390-2TC disk unit, named by its CUU, in a
 * modal Swing dialog. showProperties loads the ADM$HDWT and DTR$DEVT tables and the mode table
 * that DTR$DEVT names for the device. It then fills the combo boxes, checkboxes and volume labels,
 * records their starting values, and blocks in show() until the dialog closes. Picking another
 * device reloads the mode table and refills the mode box. OK compares the current choices with the
 * recorded ones and hands them to the HardwareUtilities save calls only if something differs;
 * Cancel just closes. The returned DialogStatus tells the caller whether that save ran.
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
 * Acts as its own item and action listener, so itemStateChanged and actionPerformed tell the
 * sources apart by comparing the event source with the component fields.
 */
public class Disk3390_2TC extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
  /* Dialog components */
  public final static String copyright_notice = "Licensed Materials - Property of Example Vendor "
                                                   + "(C) Copyright Example Vendor 2004 " + "   All Rights Reserved. "
                                                   + "US Government Users Restricted Rights "
                                                   + "- Use, duplication or disclosure restricted "
                                                   + "by GSA ADP Schedule Contract with Example Vendor.";

  /**
   * Both grid layouts place their components only through the setLayoutInfo calls in
   * showProperties; those coordinates are in the units these constructor arguments set up.
   */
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

  JLabel infoLabel = new JLabel(); // device information
  JLabel modusLabel = new JLabel("Mode:"); // lists the modus

  JLabel deviceLabel = new JLabel("Device:"); // lists the available 3390_2TC devices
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
  JComboBox modusBox = new JComboBox(); // lists the modus
  JComboBox deviceBox = new JComboBox(); // lists the available 3390_2TC devices
  JCheckBox deviceDownBox = new JCheckBox("Device Down");
  JCheckBox sharedBox = new JCheckBox("Shared");
  /**
   * The fixed device name serves three purposes: it preselects the device box, it names the first
   * mode table, and it is the baseline saveProperties compares the chosen device against.
   */
  final String initialDeviceName = new String("3390-2TC");
  String deviceDescription = new String();

  /**
   * Tracks the device now chosen in the device box; itemStateChanged only rebuilds the mode list
   * when a selected item differs from it.
   */
  String tempDeviceName = new String(); // needed for choosing the modus
  // table of currently selected device
  String initialModus = new String(); // holds modus before any changes
  boolean initialDeviceDown, initialShared; // holds checkbox entries before
  // any changes
  boolean dialogSaved = false; // returns false by default
  ICCFTable ADM$HDWT;
  ICCFTable DTR$DEVT;
  String modusTableName = new String();
  /**
   * Replaced whenever a new device with a mode table is chosen, so saveModusBox always receives
   * the table matching the current mode list.
   */
  ICCFTable modusTable;
  String myCUU = new String();
  VSEHost host;

  /* ****************** constructor one ********************************* */
  public Disk3390_2TC(JFrame parent) {
    super(parent);
    // Gives the dialog the same help page as helpButton when the help key is pressed.
    addKeyListener(new HelpKeyListener("hdwdevice.html"));
  }

  public DialogStatus showProperties(VSEHost host, String selectedCUU, JFrame parent) {
    myCUU = selectedCUU;
    this.host = host;
    // Resetting both values lets a reused dialog start from the 3390-2TC state and not report an
    // earlier save.
    dialogSaved = false;
    tempDeviceName = initialDeviceName;
    ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
    ADM$HDWT.Load();
    DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
    DTR$DEVT.Load();

    // The mode table's name is looked up in DTR$DEVT for the device, so DTR$DEVT must be loaded
    // first.
    modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
    modusTable = new ICCFTable(host, host.toString(), modusTableName);
    modusTable.Load();

    // The description is read from the DES1 to DES7 columns of the DTR$DEVT line whose DEVICE
    // equals the device name, then trimmed.
    deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
    infoLabel.setText(tempDeviceName + " " + deviceDescription);
    infoLabel.setToolTipText(deviceDescription);
    this.setTitle("Properties: " + myCUU + " - " + "Disk Drive");

    deviceBox.removeItemListener(this);
    HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
    // the FBAV entry is not offered for this device
    deviceBox.removeItem("FBAV");
    deviceBox.setSelectedItem(giveDeviceName());
    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
    // Taken after the mode box is filled, this is the baseline saveProperties checks the chosen
    // mode against.
    initialModus = (String) modusBox.getSelectedItem();

    /* Volume Information starts here */
    VolumeCommandTable vct = new VolumeCommandTable(host, myCUU);
    codeValueLabel.setText(vct.getCode());
    deviceIdValueLabel.setText(vct.getDeviceId());
    volumeIdValueLabel.setText(vct.getVolumeId());
    useValueLabel.setText(vct.getUseInformation());
    statusValueLabel.setText(vct.getStatusInformation());
    capacityValueLabel.setText(vct.getCapacity());
    /* Volume Information ends here */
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
    // Must run after ADM$HDWT is loaded and myCUU is set, because it looks up the row by CUU.
    getForCheckBoxes();

    // A fresh panel on each call keeps components from an earlier showing out of it.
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

    // Removing before adding keeps each button to one registration of this listener when the
    // dialog is shown again.
    okButton.removeActionListener(this);
    okButton.addActionListener(this);
    cancelButton.removeActionListener(this);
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

    // Clearing the base panel first stops repeated calls from stacking old panels.
    basePanel.removeAll();
    basePanel.add(propertiesPanel, BorderLayout.CENTER);
    basePanel.add(buttonPanel, BorderLayout.SOUTH);
    getContentPane().add(basePanel);

    setSize(315, 435);
    setLocationRelativeTo(parent);
    // Because the dialog is modal, show() blocks until hideDialog runs, so the return below sees
    // any save made by OK.
    setModal(true);

    show();

    return new DialogStatus(dialogSaved, "");

    /*
     * There are following dialog components which have to build a category: 1.) label (modus) + combobox (modus) 2.) label
     * (device) + combobox (device) 3.) 2 checkboxes
     */
  } // showProperties()

  /**
   * Returns the fixed device name used to preselect the device box.
   */
  public String giveDeviceName() {
    return initialDeviceName;
  }

  public String giveIconFileName() {
    return "images/hdwplugin/disk.gif";
  }

  /**
   * Passed to fillDeviceBox to choose which device entries the box lists.
   */
  public int giveDeviceGroupNumber() {
    return 8;
  }

  /**
   * A flag counts as set when its column text holds an "X" anywhere: " X" gives true and "" gives
   * false. The results become both the checkbox states and the baseline for saveProperties.
   */
  public void getForCheckBoxes() // checks ADM$HDWT for checkbox entries, sets
  // class-parameters and check positions of
  // checkboxes
  {
    String currentLine = new String("");
    int currentLineNumber = ADM$HDWT.getLineEqual("CUU", myCUU);

    currentLine = ADM$HDWT.getElement(currentLineNumber, "DVCDN"); // check if
    // device
    // is
    // down
    if (currentLine.indexOf("X") == -1)
      initialDeviceDown = false;
    else
      initialDeviceDown = true;
    deviceDownBox.setSelected(initialDeviceDown); // set checkbox-position

    currentLine = ADM$HDWT.getElement(currentLineNumber, "SHARE"); // check if
    // device
    // is
    // shared
    if (currentLine.indexOf("X") == -1)
      initialShared = false;
    else
      initialShared = true;
    sharedBox.setSelected(initialShared); // set checkbox-position
    return;
  } // getForCheckBoxes()

  /**
   * A difference in any one of the four values writes all four. Toggling only Shared still saves
   * the device, the mode and DVCDN as well. Trimming both sides keeps padding from counting as a
   * change.
   */
  public void saveProperties() // saves selected parameters or keeps old ones
  {
    if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim())
                                            || !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem())
                                                                                        .trim()) // deviceName
                                            || initialDeviceDown != deviceDownBox.isSelected() // deviceDown
                                            || initialShared != sharedBox.isSelected()) // shared
    {
      HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());

      HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());

      HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
      HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());

      dialogSaved = true;
    }

    // Hides the dialog even when nothing changed, which also ends the blocking show() call.
    hideDialog();

    return;
  } // saveProperties()

  public void hideDialog() // hides the dialog
  {
    // After dispose, showing the dialog again depends on showProperties rebuilding the content.
    setVisible(false);
    dispose();
  }

  /**
   * Returns false; the comment below says creation and removal are handled elsewhere.
   */
  public boolean isCreatable() {
    return false; // handling of creation/removing is done elsewhere
  }

  public boolean isRemoveable() {
    return false; // handling of creation/removing is done elsewhere
  }

  /**
   * Only device-box events are acted on. On a switch from 3390-2TC to another entry, the deselect
   * event carries 3390-2TC, which equals tempDeviceName, so it is skipped; the select event
   * carries the new name and triggers the mode rebuild.
   */
  public void itemStateChanged(ItemEvent e) // called when a choice in a
  // combobox changed
  {
    Object selectedComboBox = new Object();
    String selectedComboBoxItem = new String();

    selectedComboBox = e.getSource();

    if (selectedComboBox == deviceBox) {
      selectedComboBoxItem = (String) e.getItem();

      if (!selectedComboBoxItem.equals(tempDeviceName)) // a different device
      // was choosen
      {
        tempDeviceName = selectedComboBoxItem; // save temporary entry

        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);

        // Without a mode table name, both modusTable and the mode box keep the former device's
        // entries.
        if (modusTableName != null) // Is modus-description available?
        {
          ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
          newModusTable.Load();

          // An unloaded table has no lines: no mode of the former device stays.
          modusTable = newModusTable;
          // The listener is detached during the refill so the refill fires no nested events;
          // fillModusBox gets an empty CUU here, not myCUU.
          modusBox.removeItemListener(this);
          HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
          modusBox.addItemListener(this);

        } else // if there is no description, we keep old modus description
          System.out.println("No mode description available for device " + tempDeviceName);
      } // if not the same Device as before
    } // if it's the device-box
    return;
  } // itemStateChanged()

  /**
   * Any other action source is ignored; OK saves if needed and closes, while Cancel closes without
   * saving.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) // if ok is pressed
    {
      saveProperties(); // saves and hides dialog
    } else if (e.getSource() == cancelButton) // if cancel is pressed
    {
      hideDialog();
    }

    return;
  } // actionPerformed()

} // Disk3390_2TC
