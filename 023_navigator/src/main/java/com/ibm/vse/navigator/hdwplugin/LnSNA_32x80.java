/*
 * Shows a modal properties dialog for one device address (CUU) on a VSE host and lets the user
 * change its mode and device type. showProperties loads the ADM$HDWT, DTR$DEVT, COM$SNA1 and
 * ADM$TERM ICCF tables, then follows the CUU to the device's DEV entry and from there to its mode
 * table. It fills both combo boxes, builds a label grid from the ADM$TERM row, and blocks in the
 * modal show() until OK or Cancel closes the dialog. OK writes back to ADM$HDWT only when a
 * selection differs from its starting value, and the returned DialogStatus reports whether that
 * happened.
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
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LnSNA_32x80 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
    public static final String copyright_notice =
        "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    " +
        "All Rights Reserved. US Government Users Restricted Rights - Use, " +
        "duplication or disclosure restricted by GSA ADP Schedule Contract " +
        "with Example Corp.";

    /**
     * Both layouts are rebuilt on each showProperties call because the information panel's height
     * depends on whether an ADM$TERM row exists.
     */
    PowerGridLayout propertiesLayout, deviceInformationLayout;

    JPanel basePanel = new JPanel(new BorderLayout()),
           propertiesPanel = new JPanel(),
           deviceInformationPanel = new JPanel(),
           buttonPanel = new JPanel(new BorderLayout()),
           actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)),
           helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

   JButton okButton = new JButton("OK"), cancelButton = new JButton("Cancel");
   HelpButton helpButton = new HelpButton("hdwdevice.html");

   JLabel infoLabel = new JLabel(),
          modusLabel = new JLabel("Mode:"),
          deviceLabel = new JLabel("Device:");
   JComboBox modusBox = new JComboBox();

   /**
    * This fixed device type is preselected in deviceBox, looked up in COM$SNA1 for the
    * description, and used as the baseline when saveProperties checks for a device change.
    */
   final String initialDeviceName = new String("32X80");

   JComboBox deviceBox = new JComboBox();
   String    deviceDescription = new String();

   /**
    * tempDeviceName holds the last device selection seen, so itemStateChanged can skip events that
    * repeat it; initialModus is the mode baseline for saveProperties.
    */
   String tempDeviceName = new String(), initialModus = new String();

   /**
    * Set only by saveProperties after a write; showProperties resets it and returns it.
    */
   boolean dialogSaved = false;
   String  secondDeviceName = new String();

   ICCFTable ADM$HDWT, DTR$DEVT, ADM$TERM, modusTable;

   String modusTableName;
   ICCFTable COM$SNA1;

   /**
    * Row of ADM$TERM whose LADDR equals the CUU, or -1 when there is none.
    */
   int lineNumber;
   Vector labelContainer = new Vector();

   /**
    * In PowerGridLayout units; with the 13 titles below it is (13 + 1) * 5 + 10 = 80.
    */
   int deviceInformationPanelHeight;

   /**
    * Each title is read from the ADM$TERM row and shown as a name/value pair of labels.
    */
   String[] columnTitles = {
                            "LADDR",   "SAMETID",  "TPRTID",   "DEVICEC",
                            "LUNAME",  "CICSNAM",  "AUTOINS",  "LOGAPPL",
                            "VTAMTAB", "SPOOL",    "TERTYPE",  "PUNAME",
                            "CHNGIND"
                          };

   VSEHost host;

   String myCUU = new String();

   /**
    * Only the help key listener is attached here; the panels and tables are built anew in each
    * showProperties call.
    */
   public LnSNA_32x80(JFrame parent) {
       super(parent);

       this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
   }

   public DialogStatus showProperties(VSEHost host, String myCUU, JFrame parent) {
       this.myCUU = myCUU;
       this.host = host;

       // Reset so that a dialog reused for a second call does not report the earlier save.
       dialogSaved = false;
       tempDeviceName = initialDeviceName;

       ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
       ADM$HDWT.Load();

       DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
       DTR$DEVT.Load();

       COM$SNA1 = new ICCFTable(host, host.toString(), "COM$SNA1");
       COM$SNA1.Load();

       ADM$TERM = new ICCFTable(host, host.toString(), "ADM$TERM");
       ADM$TERM.Load();

       // Lookup chain: the CUU gives DEV in ADM$HDWT, that DEV gives DTR$MOD in DTR$DEVT, and
       // DTR$MOD names the mode table. The stored DEV need not equal initialDeviceName.
       secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", this.myCUU), "DEV").trim();
       modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();

       modusTable = new ICCFTable(host, host.toString(), modusTableName);
       modusTable.Load();

       // The description comes from fields DES1 through DES7 of the COM$SNA1 row for the fixed
       // device name, with its spaces removed next.
       deviceDescription = COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
       deviceDescription = HardwareUtilities.removeSpaces(deviceDescription);

       infoLabel.setText(tempDeviceName + " " + deviceDescription);
       infoLabel.setToolTipText(deviceDescription);

       this.setTitle("Properties: " + this.myCUU + " - " + "Local non SNA");

       HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
       // Captured after filling, so it is the mode that was stored for this CUU when the dialog
       // opened.
       initialModus = (String) modusBox.getSelectedItem();

       // The listener is detached from the old box before a new instance replaces it. The new box
       // gets the listener only after its selection is set, so the preselection below does not
       // reach itemStateChanged.
       deviceBox.removeItemListener(this);
       deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP01); // insert device group
       deviceBox.setSelectedItem(giveDeviceName());

       lineNumber = ADM$TERM.getLineEqual("LADDR", this.myCUU);

       deviceInformationPanel = new JPanel();

       // With no ADM$TERM row the device is shown as virtual and both boxes are disabled, so
       // nothing can be changed.
       if (lineNumber != -1) {
           labelContainer = new Vector();
           deviceInformationPanelHeight = (Array.getLength(columnTitles) + 1) * 5 + 10;

           deviceInformationLayout = new PowerGridLayout(110, deviceInformationPanelHeight);

           for (int i = 0; i < Array.getLength(columnTitles); i++) {
               labelContainer.addElement(new JLabel(columnTitles[i] + ":"));
               labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber, columnTitles[i])));

               // Labels 2i and 2i+1 hold title and value for row i at y = 7 + 5i. For example, i =
               // 12 gives y = 67, just above the VSETERM row at 80 - 8 = 72.
               deviceInformationLayout.setLayoutInfo((JLabel) labelContainer.elementAt(2 * i), 5, 7+5*i, 70, 5);
               deviceInformationLayout.setLayoutInfo((JLabel) labelContainer.elementAt(2 * i + 1), 70, 7+5*i, 40, 5);

               deviceInformationPanel.add((JLabel) labelContainer.elementAt(2 * i));
               deviceInformationPanel.add((JLabel) labelContainer.elementAt(2 * i + 1));
           }

           // A fresh vector is used for the VSETERM row: the caption first, then a label for each
           // set flag.
           labelContainer = new Vector();

           labelContainer.addElement(new JLabel("VSETERM: "));

           // Flags VSETER1 to VSETER3 are checked in order, and each one holding "X" adds its
           // number.
           for (int i = 1; i <= 3; i++) {
               if (ADM$TERM.getElement(lineNumber, "VSETER" + i).trim().equals("X")) {
                   labelContainer.addElement(new JLabel(new Integer(i).toString()));
               }
           }

           deviceInformationLayout.setLayoutInfo((JLabel) labelContainer.elementAt(0), 5, deviceInformationPanelHeight - 8, 70, 5);
           deviceInformationPanel.add((JLabel) labelContainer.elementAt(0));

           // a VSETERM number is only present if one of the flags is set
           if (labelContainer.size() > 1) {
               // The number is placed in the value column, on the same row as the VSETERM caption.
               deviceInformationLayout.setLayoutInfo((JLabel) labelContainer.elementAt(1), 70, deviceInformationPanelHeight - 8, 40, 5);
               deviceInformationPanel.add((JLabel) labelContainer.elementAt(1));
           }
       }
       else {
           modusBox.setEnabled(false);
           deviceBox.setEnabled(false);

           // This height is enough for the two message lines at y = 7 and y = 12.
           deviceInformationPanelHeight = 20;
           deviceInformationLayout = new PowerGridLayout(110, deviceInformationPanelHeight);

           JLabel label = new JLabel("This is a virtual device.");
           deviceInformationLayout.setLayoutInfo(label, 5, 7, 100, 5);

           JLabel label1 = new JLabel("Further attributes not available.");
           deviceInformationLayout.setLayoutInfo(label1, 5, 12, 100, 5);

           deviceInformationPanel.add(label);
           deviceInformationPanel.add(label1);
       }

       deviceInformationPanel.setBorder(new TitledBorder(" Local non SNA Information "));
       deviceInformationPanel.setLayout(deviceInformationLayout);

       // The grid is 40 units taller than the information panel, to make room for the info label
       // and the mode and device rows placed above the panel at y = 38.
       propertiesLayout = new PowerGridLayout(120, deviceInformationPanelHeight + 40);

       propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);

       propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
       propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
       modusBox.setMaximumRowCount(5);

       propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
       propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
       deviceBox.setMaximumRowCount(5);

       propertiesLayout.setLayoutInfo(deviceInformationPanel, 5, 38, 110, deviceInformationPanelHeight);

       propertiesPanel = new JPanel();

       // Pixel size is the panel height times 5 plus 10, e.g. 80 * 5 + 10 = 410.
       this.propertiesPanel.setSize(250, deviceInformationPanelHeight * 5 + 10);
       this.propertiesPanel.add(infoLabel, null);
       this.propertiesPanel.add(modusLabel, null);
       this.propertiesPanel.add(modusBox, null);
       this.propertiesPanel.add(deviceLabel, null);
       this.propertiesPanel.add(deviceBox, null);

       this.propertiesPanel.add(deviceInformationPanel);
       this.propertiesPanel.setLayout(propertiesLayout);

       /* add listener to the comboboxes and buttons */
       this.okButton.removeActionListener(this);
       // Removing before adding keeps the reused buttons from getting a second registration on a
       // repeated call, which would run the handler twice.
       this.okButton.addActionListener(this);
       this.cancelButton.removeActionListener(this);
       this.cancelButton.addActionListener(this);

       this.modusBox.addItemListener(this);
       this.deviceBox.addItemListener(this);

       /* add buttons to the button panel */
       this.actionButtonPanel.add(this.okButton);
       this.actionButtonPanel.add(this.cancelButton);
       this.helpButtonPanel.add(this.helpButton);

       this.buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
       this.buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

       /* finally add all together and show the dialog */
       this.basePanel.removeAll();

       // basePanel was emptied just above, so a repeated call replaces its contents instead of
       // stacking a second copy.
       this.basePanel.add(this.propertiesPanel, BorderLayout.CENTER);
       this.basePanel.add(this.buttonPanel, BorderLayout.SOUTH);

       this.getContentPane().add(this.basePanel);

       // Height example: (80 + 40) * 5 - 25 = 575 pixels with an ADM$TERM row, and (20 + 40) * 5 -
       // 25 = 275 for a virtual device.
       this.setSize(315, (deviceInformationPanelHeight + 40) * 5 - 25);
       this.setLocationRelativeTo(parent);
       this.setModal(true);
       // Because the dialog is modal, show() returns only after hideDialog has run from OK or
       // Cancel.
       this.show();

       return new DialogStatus(this.dialogSaved, "");
   }

   public String giveDeviceName() {
       return this.initialDeviceName;
   }

   public String giveIconFileName() {
       return "images/hdwplugin/display.gif";
   }

   /**
    * The device box is filled from HDW_GROUP01, the list for this same group.
    */
   public int giveDeviceGroupNumber() {
       return 1;
   }

   /**
    * Trimmed values are compared. A change in either box writes both, device first and then mode,
    * to ADM$HDWT. The dialog closes whether or not anything was written.
    */
   public void saveProperties() {
       if (!this.initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) ||
           !this.initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())) {
           HardwareUtilities.saveDeviceBox(ADM$HDWT, this.myCUU, (String) deviceBox.getSelectedItem());
           HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, this.myCUU, (String) modusBox.getSelectedItem());

           this.dialogSaved = true;
       }

       this.hideDialog();
   }

   public void hideDialog() {
       this.setVisible(false);
       this.dispose();
   }

   /**
    * This plug-in allows neither creating nor removing devices of this kind.
    */
   public boolean isCreatable() {
       return false;
   }

   public boolean isRemoveable() {
       return false;
   }

   /**
    * Only deviceBox events are handled here; the mode selection is read at save time. A switch
    * fires a deselect event for the old item, which equals tempDeviceName and is skipped, and then
    * a select event for the new item.
    */
   public void itemStateChanged(ItemEvent ie) {
       String tempItem = new String();

       // handle deviceBox
       if (ie.getSource() == deviceBox) {
           tempItem = (String) ie.getItem();

           if (!tempItem.equals(tempDeviceName)) {
               tempDeviceName = tempItem;
               // The mode table name is derived again from the stored DEV entry for this CUU, as
               // in showProperties.
               secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", this.myCUU), "DEV").trim();
               modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();

               // only show modus descriptions if available
               if (modusTableName != null) {
                   // change modus
                   modusTable = new ICCFTable(host, host.toString(), modusTableName);
                   modusTable.Load();

                   if (modusTable.isLoaded()) { // mode table loaded ?
                       // The listener is detached while the box is refilled, so the refill's
                       // selection changes are not delivered to it.
                       this.modusBox.removeItemListener(this);
                       HardwareUtilities.fillModusBox(this.modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
                       this.modusBox.addItemListener(this);
                   }
               }
               else {
                   // This message goes to standard output only; the mode box keeps its current
                   // entries.
                   System.out.println("No mode description available for device " + this.tempDeviceName);
               }
           }
       }
   }

   /**
    * OK saves and then closes; Cancel closes without writing, so dialogSaved stays false.
    */
   public void actionPerformed(ActionEvent ae) {
       if (ae.getSource() == this.okButton) {
           this.saveProperties();
       }
       else if (ae.getSource() == this.cancelButton) {
           this.hideDialog();
       }
   }
}
