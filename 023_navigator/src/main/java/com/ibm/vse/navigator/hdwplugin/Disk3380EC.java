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

// ##################################################
// Class Disk3380EC
// ##################################################
public class Disk3380EC extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

/**
 * The literal string constant is exposed as a public field so it travels with the class.
 */
public static final String copyright_notice = 
"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved."
+ " US Government Users Restricted Rights - Use, duplication or"
+ " disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   // ########## PRIVATE VARIABLES OF CLASS

   // Layout Managers
   PowerGridLayout  propertiesLayout        = new PowerGridLayout(120,92);
   /**
    * Layout units: in the 120x92 grid, the volume panel at y 47 with height 40 ends at 87, inside
    * 92. In the 110x40 grid, value labels at x 70 with width 40 end exactly at 110.
    */
   PowerGridLayout  volumeInformationLayout = new PowerGridLayout(110,40);

   // JPanels
   JPanel _basePanel               = new JPanel(new BorderLayout());
   JPanel _propertiesPanel         = new JPanel();
   JPanel _volumeInformationPanel  = new JPanel();
   JPanel _buttonPanel             = new JPanel(new BorderLayout());
   JPanel _actionButtonPanel       = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JPanel _helpButtonPanel         = new JPanel(new FlowLayout(FlowLayout.RIGHT));

   // JButtons
   JButton _okButton     = new JButton("OK");
   JButton _cancelButton = new JButton("Cancel");
   HelpButton _helpButton    = new HelpButton("hdwdevice.html");

   // JLabels
   JLabel infoLabel          = new JLabel();
   JLabel modusLabel         = new JLabel("Mode:");
   JLabel deviceLabel        = new JLabel("Device:");
   JLabel codeLabel          = new JLabel("Code:");
   JLabel codeValueLabel     = new JLabel("");
   JLabel deviceIdLabel      = new JLabel("Device-ID:");
   JLabel deviceIdValueLabel = new JLabel("");
   JLabel volumeIdLabel      = new JLabel("Volume-ID:");
   JLabel volumeIdValueLabel = new JLabel("");
   JLabel useStatusLabel     = new JLabel("Use/Status - Information:");
   JLabel useValueLabel      = new JLabel("");
   JLabel statusValueLabel   = new JLabel("");
   JLabel capacityLabel      = new JLabel("Capacity:");
   JLabel capacityValueLabel = new JLabel("");

   // JComboBoxes
   JComboBox modusBox   = new JComboBox();
   JComboBox deviceBox  = new JComboBox();

   // JCheckBoxes
   JCheckBox deviceDownBox = new JCheckBox("Device Down");
   JCheckBox sharedBox     = new JCheckBox("Shared");

   // Initial states of values for comparison with after-action values in order to decide whether to save/abort
   final String initialDeviceName = new String("3380EC");
   String deviceDescription = new String();
   String tempDeviceName    = new String();
   String initialModus      = new String();

   /**
    * These are captured by getForCheckBoxes and compared in saveProperties to decide whether
    * anything is written.
    */
   boolean initialDeviceDown;
   boolean initialShared;

   // Dialog status of actual device
   boolean dialogSaved = false;
   
   // ICCF Tables
   ICCFTable ADM$HDWT;
   ICCFTable DTR$DEVT;
   String modusTableName         = new String();
   ICCFTable modusTable;

   // CUU address of actual device
   String myCUU = new String();
   
   VSEHost _host;

   /***************************************************************************************************/

   // ##################################################
   // Disk3380EC constructor
   // ##################################################   
   public Disk3380EC(JFrame parent) {
      // Passing the parent frame lets showProperties centre the dialog relative to it.
      super (parent);
      // Uses the same help page as _helpButton.
      this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
   } // end constructor
  

   // ###########################################################################
   // showProperties
   // .loads various ADM$ Tables to get device properties
   // .builds properties dialog boxes / combo boxes / check boxes / fill boxes
   // .show modal dialog to show properties - saving happens inside dialog
   // ###########################################################################
   public DialogStatus showProperties(VSEHost host, String CUU, JFrame parent) {
      // Get actual CUU
      myCUU = CUU;
      // Kept so itemStateChanged can load a new modus table for the same host later.
      _host = host;
      // Reset Dialog Status
      dialogSaved = false;
      // show in any case first name of type in top of dialog
      tempDeviceName = initialDeviceName;
      

      // Load ADM$HDWT
      ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
      ADM$HDWT.Load();

      // Load DTR$DEVT
      DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
      DTR$DEVT.Load();

      // Load modus-specific table
      modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
      // The modus table depends on the device name, so it must be loaded after DTR$DEVT.
      modusTable = new ICCFTable(host, host.toString(), modusTableName);
      modusTable.Load();

      // Show device name and description in upper infoLabel
      //
      // create int of deviceline in DTR$DEVT
      int deviceLine = DTR$DEVT.getLineEqual("DEVICE", tempDeviceName);
      // create String with description from DES1 - DES7
      deviceDescription = DTR$DEVT.getDescription(deviceLine, "DES1", "DES7").trim();
      // Show devicename and Description in upper infoLabel
      infoLabel.setText(tempDeviceName + " " + deviceDescription);
      // Show Description in tipTool
      infoLabel.setToolTipText(deviceDescription);
          
      
      this.setTitle("Properties: " + myCUU + " - " + "Disk Drive");

      // fill deviceBox
      deviceBox.removeItemListener(this);
      // The listener is detached while the box is filled and selected, so filling does not trigger
      // a modus-table reload through itemStateChanged. It is attached again further down.
      HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, this.giveDeviceGroupNumber());
      // This entry is dropped from the list so it cannot be chosen for this device.
      deviceBox.removeItem("FBAV");
      // Selecting while detached leaves tempDeviceName equal to this name, which itemStateChanged
      // relies on to skip the first event.
      deviceBox.setSelectedItem(this.giveDeviceName());

      // fill modusBox
      HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);

      //save initial modus
      initialModus = (String)modusBox.getSelectedItem();

      // Fill informations about volume in Volume Information
      VolumeCommandTable volumeCommandTable = new VolumeCommandTable(host, myCUU);
      codeValueLabel.setText(volumeCommandTable.getCode());
      deviceIdValueLabel.setText(volumeCommandTable.getDeviceId());
      volumeIdValueLabel.setText(volumeCommandTable.getVolumeId());
      useValueLabel.setText(volumeCommandTable.getUseInformation());
      statusValueLabel.setText(volumeCommandTable.getStatusInformation());
      capacityValueLabel.setText(volumeCommandTable.getCapacity());

      // Layout _propertiesPanel
      propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
      propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
      propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
      // Limits the drop-down to 5 visible rows; longer lists scroll.
      modusBox.setMaximumRowCount(5);
      propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 110, 0);
      propertiesLayout.setLayoutInfo(sharedBox, 5, 27, 110, 0);
      propertiesLayout.setLayoutInfo(deviceLabel, 5, 34, 110, 0);
      propertiesLayout.setLayoutInfo(deviceBox, 5, 39, 110, 0);
      deviceBox.setMaximumRowCount(5);
      propertiesLayout.setLayoutInfo(_volumeInformationPanel, 5, 47, 110, 40);

      // Layout _volumeInformationPanel inside _propertiesPanel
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
      _volumeInformationPanel.add(codeLabel);
      _volumeInformationPanel.add(codeValueLabel);
      _volumeInformationPanel.add(deviceIdLabel);
      _volumeInformationPanel.add(deviceIdValueLabel);
      _volumeInformationPanel.add(volumeIdLabel);
      _volumeInformationPanel.add(volumeIdValueLabel);
      _volumeInformationPanel.add(useStatusLabel);
      _volumeInformationPanel.add(useValueLabel);
      _volumeInformationPanel.add(statusValueLabel);
      _volumeInformationPanel.add(capacityLabel);
      _volumeInformationPanel.add(capacityValueLabel);
      _volumeInformationPanel.setBorder(new TitledBorder (" Volume Information "));
      _volumeInformationPanel.setLayout(volumeInformationLayout);

      // call method to get initial state for checkboxes
      getForCheckBoxes();

      // Layout _propertiesPanel
      _propertiesPanel = new JPanel();
      _propertiesPanel.setSize(250,260);
      _propertiesPanel.add(infoLabel);
      _propertiesPanel.add(modusLabel);
      _propertiesPanel.add(modusBox);
      _propertiesPanel.add(deviceLabel);
      _propertiesPanel.add(deviceBox);
      _propertiesPanel.add(deviceDownBox);
      _propertiesPanel.add(sharedBox);
      _propertiesPanel.add(_volumeInformationPanel);
      _propertiesPanel.setLayout(propertiesLayout);

      // Button and combo box listeners
      _okButton.removeActionListener(this);
      _okButton.addActionListener(this);
      _cancelButton.removeActionListener(this);
      _cancelButton.addActionListener(this);
      modusBox.addItemListener(this);
      deviceBox.addItemListener(this);

      // Layout Buttons
      _actionButtonPanel.add(_okButton);
      _actionButtonPanel.add(_cancelButton);
      _helpButtonPanel.add(_helpButton);
      _buttonPanel.add(_actionButtonPanel,BorderLayout.WEST);
      _buttonPanel.add(_helpButtonPanel,BorderLayout.EAST);

      // Layout Buttons
      _actionButtonPanel.add(_okButton);
      _actionButtonPanel.add(_cancelButton);
      _helpButtonPanel.add(_helpButton);
      _buttonPanel.add(_actionButtonPanel,BorderLayout.WEST);
      _buttonPanel.add(_helpButtonPanel,BorderLayout.EAST);

      // Layout basePanel
      _basePanel.removeAll();
      _basePanel.add(_propertiesPanel, BorderLayout.CENTER);
      _basePanel.add(_buttonPanel, BorderLayout.SOUTH);
      this.getContentPane().add(_basePanel);
      this.setSize(315,435);
      this.setLocationRelativeTo(parent);
      this.setModal(true);
      // The dialog is modal, so this blocks until hideDialog runs. dialogSaved is set by
      // saveProperties during that time.
      this.show();

      // This is true only when OK was pressed and at least one value differed from its initial
      // state.
      return new DialogStatus(dialogSaved, "");
   } // end of showProperties


   // ##################################################
   // giveDeviceName
   // ##################################################
   public String giveDeviceName() {
      return initialDeviceName;
   }


   // ########################################
   // giveIconFileName
   // ########################################
   public String giveIconFileName() {
      return "images/hdwplugin/disk.gif";
   }


   // ########################################
   // giveDeviceGroupNumber
   // ########################################
   public int giveDeviceGroupNumber() {
      // Passed to fillDeviceBox to choose which DTR$DEVT devices the device box offers.
      return 8;
   }


   // ######################################################################
   // getForCheckBoxes
   // .this method gets from ADM$HDWT
   // the initial values for the checkboxes and
   // init the variables with the read value.
   // ######################################################################
   public void getForCheckBoxes() {
      String data = new String("");
      int tableLine = ADM$HDWT.getLineEqual("CUU", myCUU);

      // Device Down Flag
      data = ADM$HDWT.getElement(tableLine, "DVCDN");
      // A flag counts as set when the element contains an "X" anywhere. Blank or any other text
      // means not set.
      if (data.indexOf("X") == -1) {
         initialDeviceDown = false;
      } else {
         initialDeviceDown = true;
      }
      deviceDownBox.setSelected(initialDeviceDown);

      // Shared
      data = ADM$HDWT.getElement(tableLine, "SHARE");
      if (data.indexOf("X") == -1) {
         initialShared = false;
      } else {
         initialShared = true;
      }
      sharedBox.setSelected(initialShared);

   } // end of getForCheckBoxes


   // ####################################
   // saveProperties
   // .checks for changes
   // .starts save-actions if necessary
   // .closes window
   // ####################################
   public void saveProperties() {
      // check for any changes!
      if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) || 
          !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()) || 
          initialDeviceDown != deviceDownBox.isSelected() ||
          initialShared != sharedBox.isSelected()) {

         // If any one of the four values changed, all four are written back, not only the changed
         // one.
         HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());       
         HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());       
         HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());       
         HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
         // Update dialog 
         dialogSaved = true;        
      }
      // The dialog closes whether or not anything was saved.
      hideDialog();

   } // end of saveProperties


   // # hideDialog ##########################
   // this method is for closing the dialog box
   // ######################################
   public void hideDialog() {
      // Hiding ends the modal show() call, so showProperties returns after this.
      this.setVisible(false);
      this.dispose();
   } // end of hideDialog 


   // ##################### 
   // isCreatable
   // isRemoveable 
   // #####################
   public boolean isCreatable() {
      // This device type can be neither created nor removed through the plug-in.
      return false;
   }
   public boolean isRemoveable() {
      return false;
   }


   // ##############################################################
   // itemStateChanged
   // .if deviceBox is changed load modus-File and fill Modus-box
   // ##############################################################
   public void itemStateChanged(ItemEvent itemEvent) {
      // Events from modusBox reach this method but are ignored.
      String deviceName = new String();
      // If triggered by a change in the deviceBox Combo-Box
      if (itemEvent.getSource() == deviceBox) {
         // Get the changed item
         deviceName = (String)itemEvent.getItem();
         // A selection change fires a DESELECTED event for the old item and a SELECTED event for
         // the new one. The old item equals tempDeviceName, so only the new one causes a reload.
         if(!deviceName.equals(tempDeviceName)) {
            tempDeviceName = deviceName;
            // Load modus-specific table
            modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
            // When no modus table is known for the device, the modus box keeps its previous
            // contents.
            if (modusTableName != null) {
               ICCFTable newModusTable = new ICCFTable(_host, _host.toString(), modusTableName);
               newModusTable.Load();
               // An unloaded table has no lines: no mode of the former device stays.
               modusTable = newModusTable;
               // Fill modus-box
               modusBox.removeItemListener(this);
               HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
               modusBox.addItemListener(this);
            } else { System.out.println("No mode description available for device " + tempDeviceName); }
         }
      }
   } // end of itemStateChanged


   // ###############################
   // actionPerformed 
   // ###############################
   public void actionPerformed(ActionEvent ae) {
      // ### ok Button pressed
      if (ae.getSource() == _okButton) {
         // Saves only if something changed, and closes the dialog in either case.
         this.saveProperties();
      // ### cancel Button pressed
      } else if (ae.getSource() == _cancelButton) {
         // Closes without writing anything, so the dialog reports not saved.
         this.hideDialog();
      }
   } // end of actionPerformed

} // end of Class Disk3380EC
