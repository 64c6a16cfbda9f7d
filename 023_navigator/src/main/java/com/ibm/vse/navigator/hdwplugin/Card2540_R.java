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
 * Modal properties dialog for the card device at one CUU. The device type starts as 2540-R, and
 * the dialog can neither create nor remove devices.
 */
public class Card2540_R extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

  // define the used Layout for the properties
  PowerGridLayout propertiesLayout = new PowerGridLayout(120, 40);
  // define all JPanels
  JPanel basePanel = new JPanel(new BorderLayout());
  JPanel propertiesPanel = new JPanel();
  JPanel buttonPanel = new JPanel(new BorderLayout());
  JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  // define the Buttons
  JButton okButton = new JButton("OK");
  JButton cancelButton = new JButton("Cancel");
  HelpButton helpButton = new HelpButton("hdwdevice.html");
  // define all JLabels
  JLabel infoLabel = new JLabel();
  JLabel modusLabel = new JLabel("Mode:");
  JLabel deviceLabel = new JLabel("Device:");
  // define all JComboBox
  JComboBox modusBox = new JComboBox<Object>();
  JComboBox deviceBox = new JComboBox<Object>();

  // the initialDeviceName is always the same for this cuu
  final String initialDeviceName = new String("2540-R");

  String deviceDescription = new String();
  String tempDeviceName = new String();
  boolean dialogSaved = false;

  ICCFTable ADM$HDWT;
  ICCFTable DTR$DEVT;

  String modusTableName = new String();
  ICCFTable modusTable;

  String myCUU;
  VSEHost host;

  /**
   * Pressing the help key shows the same help page as the help button.
   */
  public Card2540_R(JFrame frame) {
    super(frame);
    this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
  }

  /**
   * Blocks until the dialog closes, then reports whether OK saved the settings. Cancel or closing
   * the window leaves the result unsaved.
   */
  public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) {

    this.myCUU = myCUU;
    this.host = host;

    // Reset so that a repeated call does not report a save from an earlier showing.
    dialogSaved = false;
    // itemStateChanged compares against this name, so it must start as the device the dialog
    // opened with.
    tempDeviceName = initialDeviceName;
    // load the needed ICCF-Tables depending on the selected CUU
    // load the Table ADM$HDWT to read the current settings of the selected CUU
    ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
    ADM$HDWT.Load();
    // load the Table DTR$DEVT
    DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
    DTR$DEVT.Load();

    // The mode table name is looked up in DTR$DEVT by device name, so DTR$DEVT must be loaded
    // first.
    modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,
        tempDeviceName);
    modusTable = new ICCFTable(host, host.toString(), modusTableName);
    modusTable.Load();
    // set Infolabel with description and tooltip
    deviceDescription = DTR$DEVT.getDescription(
        DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7")
        .trim();
    infoLabel.setText(tempDeviceName + " " + deviceDescription);
    infoLabel.setToolTipText(deviceDescription);

    // set new Frametitle
    this.setTitle(
        "Properties: " + myCUU + " - " + tempDeviceName + " " + "Card Device");

    // fill the DeviceBox
    // remove ItemListener for Devicebox
    deviceBox.removeItemListener(this);
    // The listener is detached while the box is filled and the initial device selected, so these
    // changes do not run itemStateChanged and reload the mode table. It is attached again further
    // down.
    HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT,
        this.giveDeviceGroupNumber());
    deviceBox.setSelectedItem(this.giveDeviceName());

    // fill ModusBox
    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU,
        tempDeviceName);

    // add all needed Components to Panel
    propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
    propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
    propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
    // The drop-down shows at most five rows before it scrolls.
    modusBox.setMaximumRowCount(5);
    propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
    propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
    deviceBox.setMaximumRowCount(5);

    // Position AND size of the Properties-Panel is set
    propertiesPanel = new JPanel();
    propertiesPanel.setSize(210, 50);

    propertiesPanel.add(infoLabel);
    propertiesPanel.add(modusLabel);
    propertiesPanel.add(modusBox);
    propertiesPanel.add(deviceLabel);
    propertiesPanel.add(deviceBox);
    propertiesPanel.setLayout(propertiesLayout);

    // the ActionListener for Button are set
    okButton.removeActionListener(this);
    cancelButton.removeActionListener(this);
    modusBox.removeItemListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    modusBox.addItemListener(this);
    deviceBox.addItemListener(this);

    // Both buttons are added to the panel
    actionButtonPanel.add(okButton);
    actionButtonPanel.add(cancelButton);
    helpButtonPanel.add(helpButton);

    // Position of ActionButtonPanel and HelpPanel is set
    buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
    buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

    // Cleared first so a repeated call does not stack a second properties panel.
    basePanel.removeAll();
    basePanel.add(propertiesPanel, BorderLayout.CENTER);
    basePanel.add(buttonPanel, BorderLayout.SOUTH);

    this.getContentPane().add(basePanel);

    this.setSize(315, 225);

    this.setLocationRelativeTo(frame);
    // Modality has to be set before show so that the call below blocks.
    this.setModal(true);

    // Returns only once hideDialog has run, so dialogSaved below holds the user's choice.
    this.show();

    return new DialogStatus(dialogSaved, "");
  }

  public String giveDeviceName() {
    return initialDeviceName;
  }

  public String giveIconFileName() {
    return "images/hdwplugin/card.gif";
  }

  /**
   * Passed to fillDeviceBox to pick which DTR$DEVT devices deviceBox offers. Card devices use
   * group 5.
   */
  public int giveDeviceGroupNumber() {
    return 5;
  }

  public void saveProperties() {

    // The device and then its mode are written to the ADM$HDWT entry of myCUU.
    HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU,
        (String) deviceBox.getSelectedItem());
    HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU,
        (String) modusBox.getSelectedItem());

    // Set before hideDialog, because closing ends the blocking show call that reads this flag.
    dialogSaved = true;
    hideDialog();

  }

  public void hideDialog() {
    this.setVisible(false);
    this.dispose();
  }

  public boolean isCreatable() {
    return false;
  }

  public boolean isRemoveable() {
    return false;
  }

  /**
   * A combo box change fires a deselect event for the old item and a select event for the new one.
   * The name check ignores the deselect, because its item equals tempDeviceName.
   */
  public void itemStateChanged(ItemEvent e) {

    String dummyName = new String();

    if (e.getSource() == deviceBox) {

      // store the selected DeviceName in the temp. field
      dummyName = (String) e.getItem();

      // check, if the new DeviceName is different to the tempDeviceName
      if (!dummyName.equals(tempDeviceName)) {

        // store the new deviceName
        tempDeviceName = dummyName;

        // get new TableName
        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,
            tempDeviceName);

        // check, if a table name is for new device available
        if (modusTableName != null) {

          ICCFTable newModusTable = new ICCFTable(host, 
                                     host.toString(), 
                                     modusTableName);
          newModusTable.Load();

          modusTable = newModusTable;

          // now the modus box must be updated to the predefined value
          // for this
          // mach, the ItemListener for the combobox and the CUU has to
          // be
          // aligned to the predefined value

          modusBox.removeItemListener(this);
          // The listener is detached so that refilling the mode box sends no item events back to
          // this dialog.
          HardwareUtilities.fillModusBox(modusBox, ADM$HDWT,
              modusTable, "", tempDeviceName);
          modusBox.addItemListener(this);


        } else {
          // No mode table is named for this device, so modusTable and the mode box stay as they
          // were.
          System.out.println(
              "No mode description available for device " + tempDeviceName);
        }
      }

    }
  }

  /**
   * Only OK writes to ADM$HDWT. Cancel just closes, and dialogSaved stays false.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      saveProperties();
    } else if (e.getSource() == cancelButton) {
      hideDialog();
    }
  }

}
