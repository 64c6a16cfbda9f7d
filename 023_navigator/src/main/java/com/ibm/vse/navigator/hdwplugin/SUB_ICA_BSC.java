/*
 * Presents a modal properties dialog for one ICA-BSC device address (CUU) and writes a changed
 * mode or device back to the host's ADM$HDWT table. showProperties loads the ICCF tables ADM$HDWT
 * and DTR$DEVT, the mode table that DTR$DEVT names for the device, and COM$ICAB. It fills the mode
 * box and the read-only link, protocol and device-name labels, then blocks in a modal show. While
 * the dialog is open, choosing another device in deviceBox makes itemStateChanged reload the mode
 * table and refill modusBox. OK runs saveProperties, and both OK and Cancel end in hideDialog,
 * after which showProperties returns the dialogSaved flag.
 */
package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareDeviceGroups;
import com.ibm.vse.navigator.plugin.hardware.HardwareUtilities;
import com.ibm.vse.navigator.plugin.hardware.ICCFTable;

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
 * HDWPlugIn for device group 4; the tables, selections and flags below are shared state set by
 * showProperties and read by the listeners and saveProperties.
 */
public class SUB_ICA_BSC
        extends JDialog
        implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice="Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   PowerGridLayout propertiesLayout = new PowerGridLayout(120,65);
   PowerGridLayout deviceInformationLayout = new PowerGridLayout(110,25);
   JPanel basePanel = new JPanel(new BorderLayout());
   JPanel propertiesPanel = new JPanel();
   JPanel deviceInformationPanel = new JPanel();
   JPanel buttonPanel = new JPanel(new BorderLayout());
   JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
   JButton okButton = new JButton("OK");
   JButton cancelButton = new JButton("Cancel");
   HelpButton helpButton = new HelpButton("hdwdevice.html");
   JLabel infoLabel = new JLabel();
   JLabel modusLabel = new JLabel("Mode:");
   JLabel deviceLabel = new JLabel("Device:");
   JLabel linkNameLabel = new JLabel("Link Name:");
   JLabel linkNameValueLabel = new JLabel("");
   JLabel protocolLabel = new JLabel("Protocol:");
   JLabel protocolValueLabel = new JLabel("");
   JLabel deviceNameLabel = new JLabel("Device Name:");
   JLabel deviceNameValueLabel = new JLabel("");
   JComboBox modusBox = new JComboBox();
   /**
    * Replaced with a fresh combo box holding HDW_GROUP04_BASIC on every showProperties call.
    */
   JComboBox deviceBox;
   JCheckBox deviceDownBox = new JCheckBox("Device Down");

   /**
    * Fixed device type, used both as the starting selection and as the baseline that
    * saveProperties compares deviceBox against.
    */
   final String initialDeviceName = new String("ICA-BSC");
   String deviceDescription = new String();

   /**
    * Device currently chosen in deviceBox; itemStateChanged uses it to skip events for the device
    * already loaded.
    */
   String tempDeviceName = new String();
   /**
    * Mode selected right after fillModusBox, the baseline for detecting a mode change.
    */
   String initialModus = new String();

   /**
    * Reset to false on each showProperties call and set only when saveProperties writes to
    * ADM$HDWT.
    */
   boolean dialogSaved = false;
   ICCFTable ADM$HDWT, DTR$DEVT;
   String modusTableName;
   ICCFTable modusTable, COM$ICAB;
   int lineNumber;
   VSEHost host;
   String myCUU;

   public SUB_ICA_BSC(JFrame oF) {
      super(oF);
      deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_BASIC);
      addKeyListener(new HelpKeyListener("hdwdevice.html"));
   }

   //
   //    Core Interface
   //
   public DialogStatus showProperties(VSEHost host, String CUU, JFrame oF) {
      myCUU = CUU;
      this.host = host;
      dialogSaved = false;

      tempDeviceName = initialDeviceName;

      // Tables are reloaded from the host on each opening, so the dialog shows their current
      // contents rather than those of an earlier opening.
      ADM$HDWT = new ICCFTable(host,host.toString(), "ADM$HDWT");
      ADM$HDWT.Load();

      DTR$DEVT = new ICCFTable(host,host.toString(), "DTR$DEVT");
      DTR$DEVT.Load();
      // The mode table's name comes from the DTR$DEVT row for the device type, so the mode choices
      // depend on the device.
      modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
      modusTable = new ICCFTable(host,host.toString(), modusTableName);
      modusTable.Load();
      // getDescription is given the row whose DEVICE equals the device type and the column names
      // DES1 and DES7; the result is trimmed.
      deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1","DES7").trim();

      infoLabel.setText(tempDeviceName + " " + deviceDescription);
      infoLabel.setToolTipText(deviceDescription);

      setTitle("Properties: " + myCUU + " - " + "ICA/Token Ring Subsystem");

      // Detach this listener from the previous opening's box before replacing it, so that box no
      // longer reports to this dialog.
      deviceBox.removeItemListener(this);
      deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_BASIC);
      deviceBox.setSelectedItem(giveDeviceName());

      HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
      initialModus = (String)modusBox.getSelectedItem();

       COM$ICAB = new ICCFTable(host,host.toString(), "COM$ICAB");
       COM$ICAB.Load();
       // Link name, protocol and device name come from the COM$ICAB row whose CUU matches; they
       // are only displayed and saveProperties never writes them.
       lineNumber = COM$ICAB.getLineEqual("CUU", myCUU);
       linkNameValueLabel.setText(COM$ICAB.getElement(lineNumber, "LKNAME"));
       protocolValueLabel.setText(COM$ICAB.getElement(lineNumber, "PROTO"));
       deviceNameValueLabel.setText(COM$ICAB.getElement(lineNumber, "DEVICE"));

       propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);

       propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
       propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
       modusBox.setMaximumRowCount(5);

       propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
       propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
       deviceBox.setMaximumRowCount(5);

       // The information panel is laid out by its own deviceInformationLayout and placed as a
       // single cell of propertiesLayout.
       propertiesLayout.setLayoutInfo(deviceInformationPanel, 5, 38, 110, 25);
       deviceInformationLayout.setLayoutInfo(linkNameLabel, 5, 7, 70, 5);
       deviceInformationLayout.setLayoutInfo(linkNameValueLabel, 70, 7, 40, 5);
       deviceInformationLayout.setLayoutInfo(protocolLabel, 5, 12, 70, 5);
       deviceInformationLayout.setLayoutInfo(protocolValueLabel, 70, 12, 40, 5);
       deviceInformationLayout.setLayoutInfo(deviceNameLabel, 5, 17, 70, 5);
       deviceInformationLayout.setLayoutInfo(deviceNameValueLabel, 70, 17, 40, 5);

       deviceInformationPanel.add(linkNameLabel);
       deviceInformationPanel.add(linkNameValueLabel);
       deviceInformationPanel.add(protocolLabel);
       deviceInformationPanel.add(protocolValueLabel);
       deviceInformationPanel.add(deviceNameLabel);
       deviceInformationPanel.add(deviceNameValueLabel);
       deviceInformationPanel.setBorder(new TitledBorder(" ICA Subsystem Information "));
       deviceInformationPanel.setLayout(deviceInformationLayout);

       propertiesPanel = new JPanel();
       propertiesPanel.setSize(250, 135);
       propertiesPanel.add(infoLabel);
       propertiesPanel.add(modusLabel);
       propertiesPanel.add(modusBox);
       propertiesPanel.add(deviceLabel);
       propertiesPanel.add(deviceBox);
       propertiesPanel.add(deviceInformationPanel);
       propertiesPanel.setLayout(propertiesLayout);

       // Remove before add so that repeated openings register this listener only once on each
       // button and on modusBox; modusBox events reach itemStateChanged but are ignored there.
       okButton.removeActionListener(this);
       cancelButton.removeActionListener(this);
       modusBox.removeItemListener(this);
       okButton.addActionListener(this);
       cancelButton.addActionListener(this);
       modusBox.addItemListener(this);

       deviceBox.addItemListener(this);
       // Device selection is offered only when the group lists more than one device.
       if (deviceBox.getItemCount() <= 1)
          deviceBox.setEnabled(false);
       else
          deviceBox.setEnabled(true);
       deviceBox.setRequestFocusEnabled(deviceBox.isEnabled());


       // Adding a component that is already in a container moves it, so repeating these adds on
       // each opening does not duplicate the buttons.
       actionButtonPanel.add(okButton);
       actionButtonPanel.add(cancelButton);
       helpButtonPanel.add(helpButton);
       buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
       buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

       // Clear the previous opening's panels before adding the rebuilt properties panel.
       basePanel.removeAll();
       basePanel.add(propertiesPanel, BorderLayout.CENTER);
       basePanel.add(buttonPanel, BorderLayout.SOUTH);

       getContentPane().add(basePanel);

       setSize(315, 300);

       setLocationRelativeTo(oF);
       // The modal show blocks until hideDialog hides the dialog, so dialogSaved below already
       // reflects OK or Cancel.
       setModal(true);
       show();

       return(new DialogStatus(dialogSaved,""));
   }

	public String giveDeviceName() {
	   return(initialDeviceName);
	}

    public String giveIconFileName() {
        return("images/hdwplugin/link.gif");
    }

    public int giveDeviceGroupNumber() {
       return(4);
    }

    public void saveProperties() {
        // Both sides are trimmed before comparing; if either the mode or the device differs from
        // its starting value, the device is saved first and then the mode, both for myCUU in
        // ADM$HDWT. Example: with the mode unchanged and the device still ICA-BSC, nothing is
        // written and dialogSaved stays false.
        if ((! initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim())) ||
            ( ! initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())))  {
            HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
            HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU,(String)modusBox.getSelectedItem());
        dialogSaved = true;
        }

        // The dialog closes whether or not anything was written.
        hideDialog();

    }

    public void hideDialog() {
        setVisible(false);
        // Hiding ends the modal show in showProperties; the content is rebuilt on the next call.
        dispose();
    }

    public boolean isCreatable()   {  return false;  }
    public boolean isRemoveable()  {  return false;  }

   //
   //    Listener
   //

   public void itemStateChanged(ItemEvent event) {
      String selectedDevice = new String();

      // JComboBox sends a DESELECTED event for the old item and a SELECTED event for the new one,
      // and the comparison with tempDeviceName drops the first. Example: with tempDeviceName
      // ICA-BSC and a switch to device X, the ICA-BSC event is skipped and the X event loads X's
      // mode table.
      if (event.getSource() == deviceBox) {
         if (!(((String)(event.getItem())).equals(tempDeviceName))) {
            tempDeviceName = (String)(event.getItem());
            modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
            // If DTR$DEVT does not know the new device, modusBox keeps the previous device's
            // entries.
            if (modusTableName != null) {
               ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
               newModusTable.Load();
               // modusTable is replaced only after the new table has loaded, and saveModusBox
               // later uses whichever table is current.
               modusTable = newModusTable;
               // The listener is detached during the refill so the refill's own selection changes
               // are not delivered here.
               modusBox.removeItemListener(this);
               HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "",  tempDeviceName);
               modusBox.addItemListener(this);
            }
            else {
               // modusTableName is now null, while modusTable still holds the previous device's
               // table.
               System.out.println("No mode description available for device " + tempDeviceName);
            }
         }
      }
   }

   /**
    * Only OK and Cancel are handled; other sources are ignored.
    */
   public void actionPerformed(ActionEvent event) {
      if( event.getSource()==okButton )
             saveProperties();
      else if(event.getSource()==cancelButton)
                hideDialog();
   }

}
