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
 * Modal properties dialog for the console at one CUU. The device type starts as 3270CONS, and the
 * dialog can neither create nor remove devices.
 */
public class Console3270CONS extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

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
  final String initialDeviceName = new String("3270CONS");

  String deviceDescription = new String();
  String tempDeviceName = new String();
  boolean dialogSaved = false;

  ICCFTable ADM$HDWT;
  ICCFTable DTR$DEVT;

  String modusTableName = new String();
  ICCFTable modusTable;

  VSEHost host;
  String myCUU;

  /**
   * The help key shows the same page as the help button.
   */
  public Console3270CONS(JFrame frame) {
    super(frame);
    this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
  }

  /**
   * Blocks until the dialog is closed, then tells whether OK saved the settings. Cancel or closing
   * the window gives an unsaved result.
   */
  public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) {

    this.myCUU = myCUU;
    this.host = host;

    // Reset so that a save from an earlier showing is not reported again.
    dialogSaved = false;
    // itemStateChanged compares new selections against this, so it must begin as the device the
    // dialog opened with.
    tempDeviceName = this.initialDeviceName;
    // load the needed ICCF-Tables depending on the selected CUU
    // load the Table ADM$HDWT to read the current settings of the selected CUU
    ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
    ADM$HDWT.Load();
    // load the Table DTR$DEVT
    DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
    DTR$DEVT.Load();

    // The mode table name comes from the device's row in DTR$DEVT, which therefore has to be
    // loaded first.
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
    this.setTitle("Properties: " + myCUU + " - " + tempDeviceName + " "
        + "Console Device");

    // fill the DeviceBox
    // remove ItemListener for Devicebox
    deviceBox.removeItemListener(this);
    // The listener is off while the box is filled and the initial device selected. This keeps
    // itemStateChanged from running and reloading the mode table. It is added again further down.
    HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT,
        giveDeviceGroupNumber());
    deviceBox.setSelectedItem(giveDeviceName());

    // fill the modusBox
    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU,
        tempDeviceName);

    // add all needed Components to Panel
    propertiesPanel.setSize(210, 50);

    propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
    propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
    propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
    // The drop-down lists five rows at most before scrolling.
    modusBox.setMaximumRowCount(5);
    propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
    propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
    deviceBox.setMaximumRowCount(5);

    // Position of Properties-Panel is set
    propertiesPanel = new JPanel();
    propertiesPanel.add(infoLabel);
    propertiesPanel.add(modusLabel);
    propertiesPanel.add(modusBox);
    propertiesPanel.add(deviceLabel);
    propertiesPanel.add(deviceBox);
    propertiesPanel.setLayout(propertiesLayout);

    // the ActionListener for Button are set
    okButton.removeActionListener(this);
    okButton.addActionListener(this);
    cancelButton.removeActionListener(this);
    cancelButton.addActionListener(this);
    modusBox.removeItemListener(this);
    modusBox.addItemListener(this);
    deviceBox.addItemListener(this);

    // Both buttons are added to the panel
    actionButtonPanel.add(okButton);
    actionButtonPanel.add(cancelButton);
    helpButtonPanel.add(helpButton);

    // Position of ActionButtonPanel and HelpPanel is set
    buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
    buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

    // Cleared first so that calling again does not stack another properties panel.
    basePanel.removeAll();
    basePanel.add(propertiesPanel, BorderLayout.CENTER);
    basePanel.add(buttonPanel, BorderLayout.SOUTH);
    this.getContentPane().add(basePanel);

    this.setSize(315, 225);

    this.setLocationRelativeTo(frame);
    // Must be set before show so that show blocks.
    this.setModal(true);

    // Comes back only after hideDialog, so dialogSaved below holds the user's choice.
    this.show();

    return new DialogStatus(dialogSaved, "");
  }

  public String giveDeviceName() {
    return initialDeviceName;
  }

  public String giveIconFileName() {
    return "images/hdwplugin/console.gif";
  }

  /**
   * Handed to fillDeviceBox to choose which DTR$DEVT devices appear. Console devices use group 6.
   */
  public int giveDeviceGroupNumber() {
    return 6;
  }

  public void saveProperties() {

    // Writes the device, then its mode, to the ADM$HDWT entry of myCUU.
    HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU,
        (String) deviceBox.getSelectedItem());
    HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU,
        (String) modusBox.getSelectedItem());

    // Set before hideDialog, because hiding ends the blocking show call that reads it.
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
   * A selection change fires a deselect event for the old item and a select event for the new one.
   * The deselect's item equals tempDeviceName, so the check below ignores it.
   */
  public void itemStateChanged(ItemEvent e) {

    String dummyName = new String();

    if (e.getSource() == deviceBox) {

      // store the selected DeviceName in the temp. field
      dummyName = (String) e.getItem();

      // check, if the new DeviceName is different to the tempDeviceName
      if (!dummyName.equals(tempDeviceName)) {

        // save the new deviceName
        tempDeviceName = dummyName;

        // get new TableName
        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,
            tempDeviceName);

        // check, if a modus name for new device available
        if (modusTableName != null) {

          ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
          newModusTable.Load();

          modusTable = newModusTable;

          // now the modus box must be updated to the predefined value
          // for this
          // mach, the ItemListener for the combobox and the CUU has to
          // be
          // aligned to the predefined value

          modusBox.removeItemListener(this);
          // The listener is detached so that refilling the mode box sends no item events to this
          // dialog.
          HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "",
              tempDeviceName);
          modusBox.addItemListener(this);

        } else {
          // No mode table is named for this device, so modusTable and the mode box are left
          // unchanged.
          System.out.println(
              "No mode description available for device " + tempDeviceName);
        }
      }
    }
  }

  /**
   * Only OK writes to ADM$HDWT. Cancel closes with dialogSaved still false.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      saveProperties();
    } else if (e.getSource() == cancelButton) {
      hideDialog();
    }
  }
}
