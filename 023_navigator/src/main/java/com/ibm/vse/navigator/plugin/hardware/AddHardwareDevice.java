/*
 * A modal "Add Device" dialog that for now only shows its preset and lets the user cancel. The
 * constructor builds a button bar with Back and Next disabled, plus a central label. addDevice
 * writes which preset applies into that label and then blocks in show(). actionPerformed reacts
 * only to Cancel, which disposes the dialog and so returns control to addDevice.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddHardwareDevice extends JDialog implements ActionListener {

 public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

 JFrame father;

 JPanel          basePanel             = new JPanel(new BorderLayout());
 JPanel          buttonPanel           = new JPanel(new BorderLayout());
 JPanel          actionButtonPanel     = new JPanel(new FlowLayout(FlowLayout.LEFT));
 JPanel          helpButtonPanel       = new JPanel(new FlowLayout(FlowLayout.RIGHT));

 JButton         backStepButton        = new JButton("<< Back");
 JButton         nextStepAndFinishButton=new JButton("Next >>");
 JButton         cancelButton          = new JButton("Cancel");
 HelpButton      helpButton            = new HelpButton("hdwdevice.html");

 JLabel          textLabel             = new JLabel();

 public AddHardwareDevice (JFrame father) {
  super(father);
  this.father = father;
  this.addKeyListener(new HelpKeyListener("hdwdevice.html"));


  actionButtonPanel.add (backStepButton);
  actionButtonPanel.add (nextStepAndFinishButton);
  actionButtonPanel.add (cancelButton);
  helpButtonPanel.add (helpButton);
  buttonPanel.add(actionButtonPanel,  BorderLayout.WEST);
  buttonPanel.add(helpButtonPanel,    BorderLayout.EAST);
  basePanel.add(buttonPanel, BorderLayout.SOUTH );
  basePanel.add(textLabel,   BorderLayout.CENTER);


  // Only Cancel is handled in actionPerformed, so Back and Next start disabled.
  backStepButton.setEnabled (false);
  nextStepAndFinishButton.setEnabled (false);
  backStepButton.addActionListener (this);
  nextStepAndFinishButton.addActionListener (this);
  cancelButton.addActionListener (this);

  this.setTitle("Add Device");
  this.getContentPane().add(basePanel);
  this.setSize(450,475);
  this.setLocationRelativeTo(father);
  this.setModal(true);
 }

 /**
 Shows the dialog with the given preset; always returns <tt>true</tt>.
 */
 public boolean addDevice (Device device) {
 // A plug-in preset takes precedence over a group preset, and a GroupNumber of -1 means no group;
 // for example, with hisPlug null and GroupNumber 4 the label reads "Adding: Device Group #4
 // preselected".
 if (device.hisPlug!=null) textLabel.setText("          Adding: Device Name <"+device.Name+"> preselected");
 else {  if (device.GroupNumber!=-1) textLabel.setText("          Adding: Device Group #"+device.GroupNumber+" preselected");
         else textLabel.setText("          <Default Dialog> without presets");
       }
 // show() blocks because the dialog is modal, so this returns true only after Cancel has disposed
 // the dialog.
 this.show();
  return true;
 }

 public void actionPerformed (ActionEvent e) {
 if (e.getSource()==cancelButton) {
  // Disposing ends the modal show() in addDevice; runFinalization then asks the JVM to run pending
  // finalizers.
  this.dispose();
  System.runFinalization();
 }
 }
}
