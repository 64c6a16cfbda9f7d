/*
 * Shows a modal properties dialog for one OSA control unit address. It loads the hardware, device
 * and mode tables from the host, fills a mode box and a one-entry device box, and builds a tree of
 * links, physical units and logical units read from the SNA link, PU and LU tables. showProperties
 * drives the whole sequence. It stores the address and host, loads the tables, and calls
 * buildDeviceTreeVector, which sets top and deviceTreeVector. It then lays out the dialog and
 * blocks until OK or Cancel disposes it. OK writes back only when the mode or device differs from
 * its starting value, and a device change reloads the mode table.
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
import com.ibm.vse.navigator.plugin.hardware.NCPTreeCellRenderer;
import com.ibm.vse.navigator.plugin.hardware.NCPTreeMember;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;

public class TD_OSA extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
  public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
  PowerGridLayout myLayout = new PowerGridLayout(248, 100);
  JPanel propertiesPanel = new JPanel();
  JPanel basePanel = new JPanel(new BorderLayout());
  JPanel buttonPanel = new JPanel(new BorderLayout());
  JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  JButton okButton = new JButton("OK");
  JButton cancelButton = new JButton("Cancel");
  HelpButton helpButton = new HelpButton("hdwdevice.html");
  JLabel infoLabel = new JLabel();
  JLabel modusLabel = new JLabel("Mode:");
  JLabel deviceLabel = new JLabel("Device:");
  JLabel treeLabel = new JLabel("NCP configuration:");
  JComboBox modusBox = new JComboBox();
  JComboBox deviceBox = new JComboBox(new Object[] { "OSA"});
  JTree deviceTree = null;
  JScrollPane deviceTreeView = null;
  /**
   * Fixed device name, used as the starting tempDeviceName, as the value of giveDeviceName and as
   * the reference value saveProperties compares the device selection against.
   */
  final String initialDeviceName = new String("OSA");
  String deviceDescription = new String();
  String tempDeviceName = new String();
  String initialModus = new String();
  /**
   * Reset at the start of each showProperties and set only when saveProperties writes a change; it
   * becomes the result returned once the modal dialog closes.
   */
  boolean dialogSaved = false;
  ICCFTable ADM$HDWT;
  ICCFTable DTR$DEVT;
  String modusTableName = new String();
  ICCFTable modusTable;
  ICCFTable COM$SNA3;
  ICCFTable COM$SNA4;
  String myCUU = new String();
  VSEHost host;
  /**
   * Nested structure: element 0 is a tree node and each further element is a Vector of the same
   * shape holding one child and its own children.
   */
  Vector deviceTreeVector = null;
  NCPTreeMember top = new NCPTreeMember();
  public TD_OSA(JFrame parent) {
    super(parent);
    addKeyListener(new HelpKeyListener("hdwdevice.html"));
  }
  /**
   * All table loads and UI assembly happen here, so the other handlers rely on the fields this
   * method sets before show().
   */
  public DialogStatus showProperties(VSEHost host, String cuu, JFrame parent) {
    myCUU = cuu;
    this.host = host;
    dialogSaved = false;
    tempDeviceName = initialDeviceName;
    ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
    ADM$HDWT.Load();
    DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
    DTR$DEVT.Load();
    // The mode table's name is looked up from the device table for the current device, so the mode
    // choices depend on DTR$DEVT being loaded first.
    modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
    modusTable = new ICCFTable(host, host.toString(), modusTableName);
    modusTable.Load();
    deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
    infoLabel.setText(tempDeviceName + " " + deviceDescription);
    infoLabel.setToolTipText(deviceDescription);
    setTitle("Properties: " + myCUU + " - " + "Communication Controller configurable with NCP");
    // The listener is detached from the old box before the box is replaced, so the discarded
    // instance no longer calls itemStateChanged; the new box gets its listener further down.
    deviceBox.removeItemListener(this);
    deviceBox = new JComboBox(new Object[] { "OSA"});
    deviceBox.setEnabled(true);
    deviceBox.setSelectedItem(giveDeviceName());
    // The box is always built with one entry here, so this check always disables it.
    if (deviceBox.getItemCount() <= 1)
      deviceBox.setEnabled(false);
    HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
    // Captured after fillModusBox has selected the current mode, so saveProperties can tell
    // whether the user changed it.
    initialModus = (String) modusBox.getSelectedItem();
    // Cleared so buildDeviceTreeVector starts fresh; it assigns both deviceTreeVector and top, and
    // the JTree below takes top as its root.
    deviceTreeVector = null;
    top = null;
    buildDeviceTreeVector(host);
    deviceTree = new JTree(top);
    ToolTipManager.sharedInstance().registerComponent(deviceTree);
    NCPTreeCellRenderer renderer = new NCPTreeCellRenderer();
    deviceTree.setCellRenderer(renderer);
    deviceTreeView = new JScrollPane(deviceTree);
    // Called after the tree and its renderer exist, passing the nested vector and the root node
    // top.
    HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);
    // Row 0 is the root, so expanding it shows the first level of links.
    deviceTree.expandRow(0);
    myLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);
    myLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);
    myLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
    modusBox.setMaximumRowCount(5);
    myLayout.setLayoutInfo(deviceLabel, 5, 22, 238, 0);
    myLayout.setLayoutInfo(deviceBox, 5, 27, 238, 0);
    deviceBox.setMaximumRowCount(5);
    myLayout.setLayoutInfo(treeLabel, 5, 37, 238, 0);
    myLayout.setLayoutInfo(deviceTreeView, 5, 42, 238, 55);
    propertiesPanel = new JPanel();
    propertiesPanel.setSize(620, 230);
    propertiesPanel.add(infoLabel);
    propertiesPanel.add(modusLabel);
    propertiesPanel.add(modusBox);
    propertiesPanel.add(deviceLabel);
    propertiesPanel.add(deviceBox);
    propertiesPanel.add(treeLabel);
    propertiesPanel.add(deviceTreeView);
    propertiesPanel.setLayout(myLayout);
    // Each listener is removed before it is added, so calling showProperties again on the same
    // dialog does not register a duplicate.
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
    buttonPanel.add(actionButtonPanel, "West");
    buttonPanel.add(helpButtonPanel, "East");
    // Clearing basePanel keeps an earlier properties panel from staying beside the new one on
    // repeated calls.
    basePanel.removeAll();
    basePanel.add(propertiesPanel, "Center");
    basePanel.add(buttonPanel, "South");
    getContentPane().add(basePanel);
    setSize(620, 475);
    setLocationRelativeTo(parent);
    setModal(true);
    // The dialog is modal, so this call returns only after hideDialog; dialogSaved then reflects
    // whether OK wrote anything.
    show();
    return new DialogStatus(dialogSaved, "");
  }
  public String giveDeviceName() {
    return initialDeviceName;
  }
  public String giveIconFileName() {
    return "images/hdwplugin/td_osa.gif";
  }
  public int giveDeviceGroupNumber() {
    return 3;
  }
  /**
   * Builds the tree from three tables: SNAL links for this address, SNAP physical units per link,
   * and SNAT logical units per PU. For example, link L1 with PU P1 and logical units A and B gives
   * [cuuNode, [L1Node, [P1Node, [ANode], [BNode]]]].
   */
  public Vector buildDeviceTreeVector(VSEHost host) {
    // Local variable declarations:
    String s = "";
    String linkName = "";
    String linkIcon = "";
    String puName = "";
    String medium = "";
    String linkDescription = "";
    String device = "";
    String dev = "";
    String tertype = "";
    String portName = "";
    Vector linkCuuV = new Vector();
    Vector puNames = new Vector();
    ICCFTable COM$SNAL = null;
    ICCFTable COM$SNAP = null;
    ICCFTable COM$SNAT = null;
    COM$SNAL = new ICCFTable(host, host.toString(), "COM$SNAL");
    COM$SNAP = new ICCFTable(host, host.toString(), "COM$SNAP");
    COM$SNAT = new ICCFTable(host, host.toString(), "COM$SNAT");
    // Load COM$SNAL if necessary
    if (!COM$SNAL.isLoaded())
      COM$SNAL.Load();
    if (COM$SNAL.isLoaded()) {
      deviceTreeVector = new Vector();
      // The device type comes from XDEVICE on the SNAL line whose CUU matches this dialog's
      // address.
      device = COM$SNAL.getElement(COM$SNAL.getLineEqual("CUU", myCUU), "XDEVICE").trim();
      NCPTreeMember defaultNode = new NCPTreeMember(myCUU, device, deviceDescription, giveIconFileName());
      deviceTreeVector.addElement(defaultNode);
      top = defaultNode;
      // Lists every link name whose CUU equals this address, and each one becomes a child of the
      // root.
      linkCuuV = COM$SNAL.getArgumentList("LKNAME", "CUU", myCUU);
      for (int x = 0; x < linkCuuV.size(); x++) {
        // An empty child vector is appended first, so elementAt(x + 1) addresses it; the offset of
        // one skips the node held at index 0.
        deviceTreeVector.addElement(new Vector());
        linkName = ((String) linkCuuV.elementAt(x)).trim();
        medium = COM$SNAL.getElement(COM$SNAL.getLineEqual("LKNAME", linkName), "MEDIUM").trim();
        portName = COM$SNAL.getElement(COM$SNAL.getLineEqual("LKNAME", linkName), "PORTNAM").trim();
        // The link medium selects the icon and description; any other value gets the question-mark
        // icon and an empty description.
        if (medium.equals("BUS")) {
          linkIcon = "images/hdwplugin/link_tb.gif";
          linkDescription = "LAN (SNA token bus)";
        } else if (medium.equals("RING")) {
          linkIcon = "images/hdwplugin/link_t.gif";
          linkDescription = "LAN (SNA token ring)";
        } else if (medium.equals("CSMACD")) // Ethernet LAN
          {
          linkIcon = "images/hdwplugin/link_csma_cd.gif";
          linkDescription = "LAN (CSMA/CD network, ethernet)";
        } else if (medium.equals("FDDI")) {
          linkIcon = "images/hdwplugin/link_fddi.gif";
          linkDescription = "LAN (FDDI LAN)";
        } else if (medium.equals("BOXMGR")) {
          linkIcon = "images/hdwplugin/link_box_mgr.gif";
          linkDescription = "box manager";
        } else {
          linkIcon = "images/hdwplugin/questionmark.gif";
          linkDescription = "";
        }
        // The port name is stored as the node's second text, prefixed with its label.
        NCPTreeMember LinkNode = new NCPTreeMember(linkName, "Port Name: " + portName, linkDescription, linkIcon);
        ((Vector) deviceTreeVector.elementAt(x + 1)).addElement(LinkNode);
        // Load COM$SNAP if necessary
        if (!COM$SNAP.isLoaded())
          COM$SNAP.Load();
        if (COM$SNAP.isLoaded()) {
          // Physical units are matched to the link by LKNAME.
          puNames = COM$SNAP.getArgumentList("PUNAME", "LKNAME", linkName);
          for (int y = 0; y < puNames.size(); y++) {
            ((Vector) deviceTreeVector.elementAt(x + 1)).addElement(new Vector());
            puName = (String) puNames.elementAt(y);
            s = (COM$SNAP.getElement(COM$SNAP.getLineEqual("PUNAME", puName), "CUTYPE")).trim();
            // The raw CUTYPE code is replaced by a readable description looked up on the host.
            s = HardwareUtilities.getDeviceDescription(s, host);
            NCPTreeMember PUNode = new NCPTreeMember(puName, s, "Physical Unit", "images/hdwplugin/pu.gif");
            ((Vector) ((Vector) deviceTreeVector.elementAt(x + 1)).elementAt(y + 1)).addElement(PUNode);
            // Load COM$SNAT if necessary
            if (!COM$SNAT.isLoaded())
              COM$SNAT.Load();
            if (COM$SNAT.isLoaded()) {
              // Logical units are matched to the current physical unit by PUNAME.
              Vector luNames = COM$SNAT.getArgumentList("LUNAME", "PUNAME", (String) puNames.elementAt(y));
              for (int z = 0; z < luNames.size(); z++) {
                ((Vector) ((Vector) deviceTreeVector.elementAt(x + 1)).elementAt(y + 1)).addElement(new Vector());
                // linkName is reused here to hold the logical unit name; the outer loop reassigns
                // it for the next link.
                linkName = (String) luNames.elementAt(z);
                dev = (COM$SNAT.getElement(COM$SNAT.getLineEqual("LUNAME", linkName), "DEVICEC")).trim();
                tertype = (COM$SNAT.getElement(COM$SNAT.getLineEqual("LUNAME", linkName), "TERTYPE")).trim();
                // In this branch linkDescription holds an icon path: TERTYPE D gives the display
                // icon, P the printer icon, and anything else the question mark.
                if (tertype.equals("D")) {
                  linkDescription = "images/hdwplugin/display.gif";
                } else if (tertype.equals("P")) {
                  linkDescription = "images/hdwplugin/printer.gif";
                } else {
                  linkDescription = "images/hdwplugin/questionmark.gif";
                }
                NCPTreeMember LUNode = new NCPTreeMember(linkName, dev, "Logical Unit", linkDescription);
                ((Vector) ((Vector) ((Vector) deviceTreeVector.elementAt(x + 1)).elementAt(y + 1)).elementAt(z + 1)).addElement(LUNode);
              }
            } // COM$SNAT.isLoaded() == true;
          }
        }
      }
    }
    return deviceTreeVector;
  }
  public void saveProperties() {
    // Both values are compared trimmed. If either the mode or the device differs from its starting
    // value, both are written to ADM$HDWT.
    if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()) || !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())) {
      HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
      HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
      dialogSaved = true;
    }
    // The dialog closes whether or not anything was saved.
    hideDialog();
  }
  public void hideDialog() {
    setVisible(false);
    dispose();
  }
  public boolean isCreatable() {
    return false;
  }
  public boolean isRemoveable() {
    return false;
  }
  /**
   * Only device box events are handled; mode box changes are picked up later by saveProperties.
   */
  public void itemStateChanged(ItemEvent e) {
    String selectedDevice = new String();
    Object s = e.getSource();
    if (s == deviceBox) {
      selectedDevice = (String) e.getItem();
      // Re-selecting the current device does nothing, so the mode table is reloaded only on a real
      // change.
      if (!(selectedDevice.equals(tempDeviceName))) {
        tempDeviceName = selectedDevice;
        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
        // If no mode table exists for the new device, the old modusTable and the mode box stay as
        // they are, while tempDeviceName already holds the new name.
        if (modusTableName != null) {
          ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
          newModusTable.Load();
          modusTable = newModusTable;
          // The listener is detached while fillModusBox changes the box, so those changes do not
          // come back into this handler.
          modusBox.removeItemListener(this);
          HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
          modusBox.addItemListener(this);
        } else
          System.out.println("No mode description available for device " + tempDeviceName);
      }
    }
  }
  /**
   * OK goes through saveProperties, which also closes the dialog; Cancel closes it directly and
   * leaves dialogSaved false.
   */
  public void actionPerformed(ActionEvent evt) {
    Object a = evt.getSource();
    if (a == okButton)
      saveProperties();
    else if (a == cancelButton)
      hideDialog();
  }
}
