/*
 * A modal properties dialog for one reverse-line device. showProperties loads the ICCF table
 * COM$ICAP from the host and finds the row whose CUU2 column equals the current CUU. It takes that
 * row's CUU1 value as the parent address, then rebuilds the form and blocks in show() until OK or
 * Cancel reaches actionPerformed, which hides and disposes the dialog. The plug-in methods report
 * a fixed name, icon path and group number. Because one instance can be shown many times,
 * listeners are removed before they are added again and basePanel is emptied before refilling.
 */
package com.ibm.vse.navigator.hdwplugin.subicasdlc;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareDeviceGroups;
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

public class SUB_ICA_X25R extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

 public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

 PowerGridLayout propertiesLayout      = new PowerGridLayout(120, 45);
 JPanel          basePanel             = new JPanel(new BorderLayout());
 JPanel          propertiesPanel       = new JPanel();
 JPanel          buttonPanel           = new JPanel(new BorderLayout());
 JPanel          actionButtonPanel     = new JPanel(new FlowLayout(FlowLayout.LEFT));
 JPanel          helpButtonPanel       = new JPanel(new FlowLayout(FlowLayout.RIGHT));

 JButton         okButton              = new JButton("OK");
 JButton         cancelButton          = new JButton("Cancel");
 HelpButton      helpButton            = new HelpButton("hdwdevice.html");

 JLabel          infoLabel             = new JLabel();
 JLabel          deviceLabel           = new JLabel("Device:");
 JLabel          parentCUUValue        = new JLabel();

 JComboBox       deviceBox             = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_X25R);
 final String    initialDeviceName     = new String("ICA-X25R");
 String          deviceDescription     = new String();
 String          tempDeviceName        = new String();
 String          initialModus          = new String();

 boolean         dialogSaved           = false;
 String          parentCUU             = new String();

 ICCFTable COM$ICAP;

 public SUB_ICA_X25R (JFrame father) {
  super(father);
  this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
 }

 public DialogStatus showProperties (VSEHost host, String currCUU, JFrame father) {
  // Reset on every call so that a value from an earlier showing is not returned.
  dialogSaved=false;

  tempDeviceName = initialDeviceName;
  COM$ICAP = new ICCFTable(host, host.toString(),"COM$ICAP");
  COM$ICAP.Load();
  // getLineEqual picks the table line whose CUU2 equals currCUU, and CUU1 is read from that same
  // line; the result is trimmed before it is put into the label text.
  parentCUU = COM$ICAP.getElement(COM$ICAP.getLineEqual("CUU2",currCUU),"CUU1").trim();
  parentCUUValue.setText("This line is the reverse line to CUU "+parentCUU+".");

  deviceDescription = "Reverse line to an ICA-X25 subsystem";
  infoLabel.setText(tempDeviceName+" "+deviceDescription);
  infoLabel.setToolTipText(deviceDescription);

  setTitle("Properties: " + currCUU + " - "+"ICA/Token Ring Subsystem");

  // A new combo box is built on every call, so the listener is first taken off the old box, which
  // is dropped along with the old propertiesPanel.
  deviceBox.removeItemListener(this);
  deviceBox = new JComboBox (HardwareDeviceGroups.HDW_GROUP04_X25R);
  deviceBox.setSelectedItem(giveDeviceName());
  // With zero or one entry there is nothing to choose, so the box is disabled, and below it only
  // takes focus when it is enabled.
  if (deviceBox.getItemCount ()<=1) {
   deviceBox.setEnabled(false);
  }
  deviceBox.setRequestFocusEnabled(deviceBox.isEnabled());



  // Layout positions are registered before the components are added, and the panel switches to
  // propertiesLayout only after all four components are in it.
  propertiesLayout.setLayoutInfo(infoLabel,         5,  2,110,5);
  propertiesLayout.setLayoutInfo(deviceLabel,       5, 10, 80,0);
  propertiesLayout.setLayoutInfo(deviceBox,         5, 15,110,0);deviceBox.setMaximumRowCount(5);
  propertiesLayout.setLayoutInfo(parentCUUValue,    5, 28,110,5);
  propertiesPanel = new JPanel();
  propertiesPanel.setSize(250,35);
  propertiesPanel.add(infoLabel);
  propertiesPanel.add(deviceLabel);
  propertiesPanel.add(deviceBox);
  propertiesPanel.add(parentCUUValue);
  propertiesPanel.setLayout(propertiesLayout);

  // Removing before adding keeps each button at one registration of this listener across repeated
  // showProperties calls, since Swing ignores the removal of a listener that was never added.
  okButton.removeActionListener (this);
  cancelButton.removeActionListener (this);
  okButton.addActionListener (this);
  cancelButton.addActionListener (this);
  deviceBox.addItemListener (this);

  actionButtonPanel.add (okButton);
  actionButtonPanel.add (cancelButton);
  helpButtonPanel.add (helpButton);
  buttonPanel.add(actionButtonPanel,  BorderLayout.WEST);
  buttonPanel.add(helpButtonPanel,    BorderLayout.EAST);

  // Clears the panel of the previous call so that the freshly built propertiesPanel replaces it
  // instead of stacking on top of it.
  basePanel.removeAll();
  basePanel.add(propertiesPanel, BorderLayout.CENTER);
  basePanel.add(buttonPanel, BorderLayout.SOUTH );

  this.getContentPane().add(basePanel);
  this.setSize(315,200);
  this.setLocationRelativeTo(father);
  // The dialog is modal, so show() blocks until hideDialog makes it invisible, and only then is
  // the status built from dialogSaved.
  this.setModal(true);
  this.show();
  return new DialogStatus(dialogSaved,"");
 }


 /////////////////////////////////
 // PlugIn Interface
 /////////////////////////////////

 public String giveDeviceName ()        { return (initialDeviceName); }
 public String giveIconFileName ()      { return ("images/hdwplugin/link_reverse.gif"); }
 /**
  * Group 4 matches the HDW_GROUP04_X25R list that fills deviceBox.
  */
 public int    giveDeviceGroupNumber () { return (4); }

 /**
  * Called for OK, and it closes the dialog through hideDialog.
  */
 public void saveProperties ()    {
  hideDialog ();
 }
 /**
  * Hiding ends the blocking show() in showProperties, and dispose releases the window's native
  * resources; a later showProperties call rebuilds the content.
  */
 public void hideDialog  () {
  this.setVisible (false);
  this.dispose();
 }
 public boolean isCreatable ()  { return true; }
 public boolean isRemoveable () { return true; }

 /////////////////////////////////
 // EventListener Interface
 /////////////////////////////////



 public void itemStateChanged (ItemEvent e) { }
 /**
  * Only events from okButton and cancelButton are acted on, and every other source is ignored.
  */
 public void actionPerformed (ActionEvent e) {
  if (e.getSource()==okButton) {
   saveProperties();
  } else {
   if (e.getSource()==cancelButton) {
    hideDialog();
   }
  }
 }

}
