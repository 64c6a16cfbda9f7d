/*
 * A form panel made of two titled subpanels: an address range with start and end text fields, and
 * a device specification with group and name combo boxes above a third, unlabelled combo box. Each
 * subpanel positions its children with its own PowerGridLayout, and the outer configurationLayout
 * positions the two subpanels. Every combo box starts empty, and no listeners are attached here;
 * the fields are package-visible for other classes in this package.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.utilities.PowerGridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class ConfigurationPanelAddressAndName extends JPanel {

 PowerGridLayout configurationLayout  = new PowerGridLayout(75,75);
 PowerGridLayout addressRangeLayout   = new PowerGridLayout(60,20);
 PowerGridLayout deviceTypeLayout     = new PowerGridLayout(60,25);

 JPanel          addressRangePanel     = new JPanel();
 JPanel          deviceTypePanel       = new JPanel();

 JTextField      startAddressField     = new JTextField();
 JTextField      endAddressField       = new JTextField();
 JComboBox       deviceGroupBox        = new JComboBox();
 JComboBox       deviceNameBox         = new JComboBox();
 JComboBox       additionalDeviceSpecificationBox = new JComboBox();

 JLabel          startAddressLabel     = new JLabel("Start Address");
 JLabel          endAddressLabel       = new JLabel("End Address");
 JLabel          deviceGroupLabel      = new JLabel("Device Group");
 JLabel          deviceNameLabel       = new JLabel("Device Name");


 ConfigurationPanelAddressAndName() {

  // Labels start at column 5 and fields at column 45, on rows 5 and 10, in the coordinates of the
  // 60 by 20 addressRangeLayout.
  addressRangeLayout.setLayoutInfo(startAddressLabel,   5, 5,40,5);
  addressRangeLayout.setLayoutInfo(startAddressField,  45, 5,10,0);
  addressRangeLayout.setLayoutInfo(endAddressLabel,     5,10,40,5);
  addressRangeLayout.setLayoutInfo(endAddressField,    45,10,10,0);
  addressRangePanel.add(startAddressLabel);
  addressRangePanel.add(startAddressField);
  addressRangePanel.add(endAddressLabel);
  addressRangePanel.add(endAddressField);
  addressRangePanel.setBorder(new TitledBorder(" Address Range "));
  addressRangePanel.setLayout(addressRangeLayout);
  addressRangePanel.setSize(150,75);

  deviceTypeLayout.setLayoutInfo(deviceGroupLabel,5,5,20,5);
  deviceTypeLayout.setLayoutInfo(deviceGroupBox,25,5,30,0);
  deviceTypeLayout.setLayoutInfo(deviceNameLabel,5,10,20,5);
  deviceTypeLayout.setLayoutInfo(deviceNameBox,25,10,30,0);
  // The extra specification box sits under the name box in the same column, without a label of its
  // own.
  deviceTypeLayout.setLayoutInfo(additionalDeviceSpecificationBox,25,15,30,0);
  deviceTypePanel.add(deviceGroupLabel);
  deviceTypePanel.add(deviceGroupBox);
  deviceTypePanel.add(deviceNameLabel);
  deviceTypePanel.add(deviceNameBox);
  deviceTypePanel.add(additionalDeviceSpecificationBox);
  deviceTypePanel.setBorder(new TitledBorder(" Device Specification "));
  deviceTypePanel.setLayout(deviceTypeLayout);
  deviceTypePanel.setSize(150,100);

  // The address panel sits at row 5 and the device panel at row 35, each with the width and height
  // its own layout was created with.
  configurationLayout.setLayoutInfo(addressRangePanel,5,5,60,20);
  configurationLayout.setLayoutInfo(deviceTypePanel,5,35,60,25);
  this.add(addressRangePanel);
  this.add(deviceTypePanel);
  this.setLayout(configurationLayout);
  this.setSize(188,375);
  // The extra specification box starts disabled, and this class never enables it.
  additionalDeviceSpecificationBox.setEnabled(false);
 }
}
