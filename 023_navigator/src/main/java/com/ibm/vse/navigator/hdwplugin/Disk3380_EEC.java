/*
 * Shows and edits the hardware-table settings of one disk device, picked by its CUU, in a modal
 * dialog whose device type starts as 3380-EEC. showProperties loads the ADM$HDWT and DTR$DEVT ICCF
 * tables and the mode table named for the device. It fills the mode and device lists and the two
 * check boxes, shows volume data from VolumeCommandTable, and keeps the values read as a baseline.
 * Selecting another device reloads the mode table and refills the mode list. OK writes to ADM$HDWT
 * only when some value differs from that baseline, Cancel just closes, and showProperties then
 * returns whether a write happened.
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

public class Disk3380_EEC extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	  public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	   // Layout Manager for Properties Panel
	   PowerGridLayout  propertiesLayout         = new PowerGridLayout(120, 92);

	   // Layout Manager for Volume Information Panel
	   PowerGridLayout  volumeInformationLayout  = new PowerGridLayout(110, 40);

	  // Panels
	   JPanel            basePanel                = new JPanel(new BorderLayout());
	   /**
	    * Replaced by a new panel on each showProperties call, so components are re-added to a
	    * fresh container.
	    */
	   JPanel            propertiesPanel          = new JPanel();
	   JPanel            volumeInformationPanel   = new JPanel();
	   JPanel            buttonPanel              = new JPanel(new BorderLayout());
	   JPanel            actionButtonPanel        = new JPanel(new FlowLayout(FlowLayout.LEFT));
	   JPanel            helpButtonPanel          = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	   // Buttons
	   JButton          okButton                  = new JButton("OK");
	   JButton          cancelButton              = new JButton("Cancel");
	   /**
	    * Opens the same help page that the key listener in the constructor registers.
	    */
	   HelpButton       helpButton                = new HelpButton("hdwdevice.html");

	   // Labels
	   JLabel           infoLabel                 = new JLabel();
	   JLabel           modusLabel                = new JLabel("Mode:");
	   JLabel           deviceLabel               = new JLabel("Device:");

	   JLabel            codeLabel                 = new JLabel("Code:");
	   /**
	    * The value labels start empty and get their text from the VolumeCommandTable read in
	    * showProperties.
	    */
	   JLabel            codeValueLabel            = new JLabel("");

	   JLabel            deviceIdLabel             = new JLabel("Device-ID:");
	   JLabel            deviceIdValueLabel        = new JLabel("");

	   JLabel            volumeIdLabel             = new JLabel("Volume-ID:");
	   JLabel            volumeIdValueLabel        = new JLabel("");

	   JLabel            useStatusLabel            = new JLabel("Use/Status - Information:");
	   JLabel            useValueLabel             = new JLabel("");
	   JLabel            statusValueLabel          = new JLabel("");

	   JLabel            capacityLabel             = new JLabel("Capacity:");
	   JLabel            capacityValueLabel        = new JLabel("");

	   // ComboBoxes
	   JComboBox      modusBox                  = new JComboBox();
	   JComboBox      deviceBox                 = new JComboBox();

	   // CheckBoxes
	   JCheckBox        deviceDownBox             = new JCheckBox("Device Down");
	   JCheckBox        sharedBox                 = new JCheckBox("Shared");

	   // Members
	   final String     initialDeviceName         = new String("3380-EEC");
	   /**
	    * Filled from DTR$DEVT in showProperties and shown in infoLabel, next to the device name.
	    */
	   String           deviceDescription         = new String();
	   /**
	    * Device currently chosen in deviceBox; itemStateChanged compares each event's item against
	    * it so the mode table is reloaded only on a real change.
	    */
	   String           tempDeviceName            = new String();
	   /**
	    * Baseline values captured in showProperties; saveProperties compares the current widgets
	    * against them to decide whether anything must be written.
	    */
	   String           initialModus              = new String();
	   boolean          initialDeviceDown;
	   boolean          initialShared;

	   // dialogSaved = false -> OnCancel,
	   //               true  -> OnOK was pressed
	   boolean          dialogSaved               = false;

	   // TableName, ICCFTable
	   ICCFTable        ADM$HDWT;
	   ICCFTable        DTR$DEVT;
	   String           modusTableName            = new String();
	   /**
	    * Reassigned whenever the selected device maps to a mode table name, and read again by
	    * saveModusBox on OK.
	    */
	   ICCFTable        modusTable;

	   /**
	    * CUU of the edited device; it is the key used to find its row in ADM$HDWT.
	    */
	   String           myCUU                     = new String();
	   VSEHost          host;
	   
	   /**
	    * Creates the dialog with the given owner frame
	    */
	   public Disk3380_EEC(JFrame frame) {
	      super(frame);
	      // Registers a help listener for the same page as helpButton on the dialog itself.
	      addKeyListener(new HelpKeyListener("hdwdevice.html"));
	   }

	   /**
	    * Opens the Dialog and returns the saved status
	    *
	    * @param  host    host the device belongs to
	    * @param  myCUU   CUU of the device
	    * @param  frame   frame the dialog is positioned relative to
	    * @return         dialog saved status
	    */
	  public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) { 
	      // Save parameters to members
	      this.myCUU = myCUU;
	      this.host  = host;

	      // Initialize
	      dialogSaved = false;
	      // Resets the tracked device to the fixed type so a reused dialog starts from the same
	      // baseline as a new one.
	      tempDeviceName = initialDeviceName;

	      // update table before showing dialog
	      ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
	      // Both tables are loaded before any lookup below, because the mode table name,
	      // description, device list and check box values all come from them.
	      ADM$HDWT.Load();

	      DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
	      DTR$DEVT.Load();

	      // Get ModusTable for fillModusBox
	      modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
	      // Which mode table is loaded depends on the DTR$DEVT entry for the device, so DTR$DEVT
	      // must be loaded first.
	      modusTable = new ICCFTable(host, host.toString(), modusTableName);
	      modusTable.Load();

	      // Get deviceDescription from DTR$DEVT
	      deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();

	      // Set infoLabel
	      infoLabel.setText(tempDeviceName + " " + deviceDescription);
	      infoLabel.setToolTipText(deviceDescription);

	      // Set Title with CUU
	      setTitle("Properties: " + this.myCUU + " - " + "Disk Drive");      

	      // Get Device Group Number and fill deviceBox
	      deviceBox.removeItemListener(this);
	      // The listener is off while the list is filled and the initial item selected, so neither
	      // step triggers a mode table reload in itemStateChanged.
	      HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
	      // Drops the FBAV entry that fillDeviceBox may add, so it cannot be picked here.
	      deviceBox.removeItem("FBAV");

	      // Select the initial device
	      deviceBox.setSelectedItem(giveDeviceName());

	      // Fill modusBox and get the initial value
	      HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
	      // Read after fillModusBox so the baseline is whatever entry that call left selected.
	      initialModus = (String)modusBox.getSelectedItem();

	      // Reads the volume data for this CUU once; the labels are not refreshed while the dialog
	      // is open.
	      VolumeCommandTable dvc = new VolumeCommandTable(host, this.myCUU);
	      codeValueLabel.setText(dvc.getCode());
	      deviceIdValueLabel.setText(dvc.getDeviceId());
	      volumeIdValueLabel.setText(dvc.getVolumeId());
	      useValueLabel.setText(dvc.getUseInformation());
	      statusValueLabel.setText(dvc.getStatusInformation());
	      capacityValueLabel.setText(dvc.getCapacity());
	      
	      // Set Layout
	      // Properties Panel
	      propertiesLayout.setLayoutInfo(infoLabel,           5,  2, 110, 5);

	      propertiesLayout.setLayoutInfo(modusLabel,          5, 10, 110, 5);
	      propertiesLayout.setLayoutInfo(modusBox,            5, 15, 110, 0);
	      modusBox.setMaximumRowCount(5);

	      propertiesLayout.setLayoutInfo(deviceDownBox,       5, 22, 110, 0);
	      propertiesLayout.setLayoutInfo(sharedBox,           5, 27, 110, 0);

	      propertiesLayout.setLayoutInfo(deviceLabel,         5, 34, 110, 0);
	      propertiesLayout.setLayoutInfo(deviceBox,           5, 39, 110, 0);
	      deviceBox.setMaximumRowCount(5);
	      
	      // The volume panel is nested inside the properties grid and has its own layout for the
	      // code, IDs, use/status and capacity rows.
	      propertiesLayout.setLayoutInfo(volumeInformationPanel,5, 47, 110, 40);
	      volumeInformationLayout.setLayoutInfo(codeLabel,            5,  7, 70, 5);
	      volumeInformationLayout.setLayoutInfo(codeValueLabel,       70,  7, 40, 5);
	      volumeInformationLayout.setLayoutInfo(deviceIdLabel,        5, 12, 70, 5);
	      volumeInformationLayout.setLayoutInfo(deviceIdValueLabel,   70, 12, 40, 5);
	      volumeInformationLayout.setLayoutInfo(volumeIdLabel,        5, 17, 70, 5);
	      volumeInformationLayout.setLayoutInfo(volumeIdValueLabel,   70, 17, 40, 5);
	      volumeInformationLayout.setLayoutInfo(useStatusLabel,       5, 22, 60, 5);
	      volumeInformationLayout.setLayoutInfo(useValueLabel,        70, 22, 40, 5);
	      // Status sits on its own row under the use value, both beside the single use/status
	      // caption.
	      volumeInformationLayout.setLayoutInfo(statusValueLabel,     70, 27, 40, 5);

	      volumeInformationLayout.setLayoutInfo(capacityLabel,        5, 32, 70, 5);
	      volumeInformationLayout.setLayoutInfo(capacityValueLabel,   70, 32, 40, 5);
	      
	      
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


	      // Get Values for Checkboxes
	      getForCheckBoxes();


	      propertiesPanel = new JPanel();
	      propertiesPanel.setSize(250, 260);
	      propertiesPanel.add(          infoLabel        );
	      propertiesPanel.add(          modusLabel       );
	      propertiesPanel.add(          modusBox         );
	      propertiesPanel.add(          deviceLabel      );
	      propertiesPanel.add(          deviceBox        );
	      propertiesPanel.add(          deviceDownBox    );
	      propertiesPanel.add(          sharedBox        );
	      propertiesPanel.add(          volumeInformationPanel);
	      propertiesPanel.setLayout(propertiesLayout);
	      
	      
	      // Add Action Listener
	      okButton.removeActionListener(this);
	      okButton.addActionListener(this);
	      cancelButton.removeActionListener(this);
	      cancelButton.addActionListener(this);
	      modusBox.removeItemListener(this);
	      modusBox.addItemListener(this);
	      // Added only now, after the initial selection, so only user changes reach
	      // itemStateChanged.
	      deviceBox.addItemListener(this);

	      // Add Buttons to buttonPanels
	      actionButtonPanel.add(okButton);
	      actionButtonPanel.add(cancelButton);
	      helpButtonPanel.add(helpButton);
	      buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
	      buttonPanel.add(helpButtonPanel,   BorderLayout.EAST);

	      // Add Buttons to buttonPanels
	      actionButtonPanel.add(okButton);
	      actionButtonPanel.add(cancelButton);
	      helpButtonPanel.add(helpButton);
	      buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
	      buttonPanel.add(helpButtonPanel,   BorderLayout.EAST);

	      // Create content pane
	      basePanel.removeAll();
	      basePanel.add(propertiesPanel, BorderLayout.CENTER);
	      basePanel.add(buttonPanel,        BorderLayout.SOUTH);

	      // Add contentPane to dialog
	      getContentPane().add(basePanel);

	      // Set size and make visible
	      setSize(315, 435);
	      setLocationRelativeTo(frame);
	      // Modal, so show() blocks until hideDialog runs from an OK or Cancel action; the return
	      // below therefore sees the dialogSaved value that saveProperties set.
	      setModal(true);
	      show();

	      // Return saved status
	      return new DialogStatus(dialogSaved, "");
	   }

	   /**
	    * Returns Device Name as String
	    *
	    * @return   Device Name
	    */
	   public String giveDeviceName() {
	      return initialDeviceName;
	   }

	   /**
	    * Returns Icon Path
	    *
	    * @return   iconPath
	    */
	   public String giveIconFileName() { 
	      return "images/hdwplugin/disk.gif"; 
	   }

	   /**
	    * Returns Device Group Number
	    *
	    * @return   Device Group Number
	    */
	   public int giveDeviceGroupNumber() {
	      // Passed to fillDeviceBox to choose which devices appear in deviceBox.
	      return 8;
	   }

	   /**
	    * Retrieve values for checkboxes from table
	    */
	   public void getForCheckBoxes() {
	      // Reads the DVCDN and SHARE columns from the ADM$HDWT row for myCUU and sets both check
	      // boxes and their baseline values.
	      String checkBoxValue = new String("");

	      // Get info for  deviceDownBox and sharedBox
	      int tableLine = ADM$HDWT.getLineEqual("CUU", myCUU);
	      checkBoxValue = ADM$HDWT.getElement(tableLine, "DVCDN");

	      // Any X in the field counts as set: "X" or " X" gives true, while a blank field gives
	      // false.
	      if (checkBoxValue.indexOf("X") == -1) {
	         initialDeviceDown = false;
	      } else {
	         initialDeviceDown = true;
	      }

	      deviceDownBox.setSelected(initialDeviceDown);
	      checkBoxValue = ADM$HDWT.getElement(tableLine, "SHARE");

	      if (checkBoxValue.indexOf("X") == -1) {
	         initialShared = false;
	      } else {
	         initialShared = true;
	      }

	      sharedBox.setSelected(initialShared);
	   }

	   /**
	    * Properties were saved -> write values to ICCFTables
	    */
	   public void saveProperties() {
	      // Only save if properties were changed
	      if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) ||
	          !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()) ||
	          initialDeviceDown != deviceDownBox.isSelected() ||
	          initialShared != sharedBox.isSelected()) {
	         // Once any one value differs, all four are written; for example, toggling only Shared
	         // still rewrites the device, mode and DVCDN fields with their current values.
	         HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
	         HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
	         HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
	         HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
	         // Stays false when nothing changed, so the caller gets an unsaved status even after
	         // OK.
	         dialogSaved = true;
	      }

	      hideDialog();
	   }

	   /**
	    * Hides and disposes the dialog
	    */
	   public void hideDialog() { 
	      // Hiding ends the modal show() in showProperties, and dispose releases the window's
	      // native resources.
	      setVisible(false);
	      dispose();
	   }

	   /**
	    * Returns if this device is creatable
	    *
	    * @return   isCreatable
	    */
	   public boolean isCreatable() {
	      return false;
	   }

	   /**
	    * Returns if this device is removeable
	    *
	    * @return   isRemoveable
	    */
	   public boolean isRemoveable() {
	      return false;
	   }
	   
	   /**
	    * Listener for modusBox and deviceBox ItemEvents
	    *
	    * @param e   ItemEvent
	    */
	   public void itemStateChanged(ItemEvent e) {
	      // Only deviceBox events are acted on; mode box events arrive here but are not handled.
	      String temp = new String();

	      // deviceBox Action
	      if ((e.getSource() == deviceBox)) {
	         temp = (String)e.getItem();

	         // only update if not the same device
	         if (!temp.equals(tempDeviceName)) {
	            tempDeviceName = temp;
	   
	            // Update ModusBox
	            modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
	            // The mode table name is null when DTR$DEVT gives none for the new device.
	            if (modusTableName != null) {
	               ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
	               newModusTable.Load();
	               // An unloaded table has no lines: no mode of the former device stays.
	               modusTable = newModusTable;
	               // The listener is off during the refill so the items it selects do not come
	               // back into this method.
	               modusBox.removeItemListener(this);
	               HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
	               modusBox.addItemListener(this);
	            } else {
	               // In this branch modusTable and the mode list keep the previous device's
	               // content, while tempDeviceName already holds the new device.
	               System.out.println("No mode description available for device " + tempDeviceName);
	            }
	         }
	      }
	   }

	   /**
	    * Button Action ok/cancel
	    *
	    * @param e   ActionEvent
	    */
	   public void actionPerformed(ActionEvent e) {
	      // OK saves and closes, Cancel only closes; in both cases the modal show() returns.
	      if (e.getSource() == okButton) {
	         saveProperties();
	      } else if (e.getSource() == cancelButton) {
	         hideDialog();
	      }
	   }
	}
