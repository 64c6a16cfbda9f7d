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

/**
 * Modal properties dialog for one tape device address (CUU), opened through HDWPlugIn.
 * showProperties blocks until OK or Cancel and reports whether anything was written back.
 */
public class Tape3420_T7
	extends JDialog
	implements HDWPlugIn, ActionListener, ItemListener
{

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	//defining the layout managers
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 85);
	PowerGridLayout volumeInformationLayout = new PowerGridLayout(110, 40);
	//defining the panels for the dialog window
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel volumeInformationPanel = new JPanel();
	// define the panel for the buttons on the bottom of the window
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	// define the three standard buttons used for this dialog
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	//define the labels on the window
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	JLabel codeLabel = new JLabel("Code:");
	JLabel codeValueLabel = new JLabel("");
	JLabel deviceIdLabel = new JLabel("Device-ID:");
	JLabel deviceIdValueLabel = new JLabel("");
	JLabel volumeIdLabel = new JLabel("Volume-ID:");
	JLabel volumeIdValueLabel = new JLabel("");
	JLabel useStatusLabel = new JLabel("Use/Status - Information:");
	JLabel useValueLabel = new JLabel("");
	JLabel statusValueLabel = new JLabel("");
	JLabel capacityLabel = new JLabel("Capacity:");
	JLabel capacityValueLabel = new JLabel("");
	//define the fields for input
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
	//define the checkbox
	JCheckBox deviceDownBox = new JCheckBox("Device Down");
	//define some other variables
	String initialDeviceName = new String("3420-T7");
	boolean deviceDown = false;
	String deviceDescription = new String();
	String tempDeviceName = new String();
	//some more variables    
	boolean dialogSaved = false;
	/**
	 * Reloaded from the host on every showProperties call, so each opening reads the current table
	 * contents.
	 */
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName;
	ICCFTable modusTable;
	// host and CUU
	String myCUU;
	VSEHost host;

	/**
	 * Creates new form JDialog
	 */
	public Tape3420_T7(JFrame parent)
	{
		super(parent);
		// Opens the same help page as the help button.
		super.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	} //constructor

	/**
	 * Shows the Properties window.
	 *
	 */
	public DialogStatus showProperties(VSEHost host, String CUU, JFrame parent)
	{
		myCUU = CUU;
		this.host = host;
		// Reset so a second opening of the same instance does not report an earlier save.
		dialogSaved = false;
		// itemStateChanged compares incoming selections with tempDeviceName, so it must start at
		// the device the dialog opens with.
		tempDeviceName = initialDeviceName;

		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();

		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();

		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);

		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		int lineNr = DTR$DEVT.getLineEqual("DEVICE", tempDeviceName);
		deviceDescription =
			DTR$DEVT.getDescription(lineNr, "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);

		//Set the title of the Dialog
		setTitle("Properties: " + myCUU + " - " + "Tape Device");

		// fill the device box, then the combobox with all possible modi
		deviceBox.removeItemListener(this);
		// The item listener was detached just above, so filling and preselecting the box do not
		// run itemStateChanged and reload the mode table; it is attached again further down.
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());

		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);

		// retrieve some extra Values
		VolumeCommandTable vt = new VolumeCommandTable(host, myCUU);
		codeValueLabel.setText(vt.getCode());
		deviceIdValueLabel.setText(vt.getDeviceId());
		volumeIdValueLabel.setText(vt.getVolumeId());
		useValueLabel.setText(vt.getUseInformation());
		statusValueLabel.setText(vt.getStatusInformation());
		capacityValueLabel.setText(vt.getCapacity());

		// now comes the layout...
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceDownBox, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 29, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 34, 110, 0);
		deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(volumeInformationPanel, 5, 42, 110, 40);
		// the layout manager for the volume information panel
		volumeInformationLayout.setLayoutInfo(codeLabel, 5, 7, 70, 5);
		volumeInformationLayout.setLayoutInfo(codeValueLabel, 70, 7, 40, 5);
		volumeInformationLayout.setLayoutInfo(deviceIdLabel, 5, 12, 70, 5);
		volumeInformationLayout.setLayoutInfo(
			deviceIdValueLabel,
			70,
			12,
			40,
			5);
		volumeInformationLayout.setLayoutInfo(volumeIdLabel, 5, 17, 70, 5);
		volumeInformationLayout.setLayoutInfo(
			volumeIdValueLabel,
			70,
			17,
			40,
			5);
		volumeInformationLayout.setLayoutInfo(useStatusLabel, 5, 22, 60, 5);
		volumeInformationLayout.setLayoutInfo(useValueLabel, 70, 22, 40, 5);
		volumeInformationLayout.setLayoutInfo(
			statusValueLabel,
			70,
			27,
			40,
			5);
		volumeInformationLayout.setLayoutInfo(capacityLabel, 5, 32, 70, 5);
		volumeInformationLayout.setLayoutInfo(
			capacityValueLabel,
			70,
			32,
			40,
			5);

		// place, layout and border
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
		volumeInformationPanel.setBorder(
			new TitledBorder(" Volume Information "));
		volumeInformationPanel.setLayout(volumeInformationLayout);
		// set the checkboxes to the correct value
		getForCheckBoxes();

		// add the important panels to the window
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(250, 235);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceDownBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(volumeInformationPanel);
		propertiesPanel.setLayout(propertiesLayout);

		//add the action listeners
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		// add buttons
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		// Drops content left from an earlier showProperties call before the rebuilt panels are
		// added.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		this.getContentPane().add(basePanel);
		this.setSize(315, 400);
		this.setLocationRelativeTo(parent);
		// Modal must be set before show(): show() then blocks here until hideDialog hides the
		// window, so the return below sees the dialogSaved value set by OK.
		this.setModal(true);
		this.show();
		// return true if files were saved
		return new DialogStatus(dialogSaved,"");
	} // showProperties()
	/**
	 *
	 * @return name of the device
	 */
	public String giveDeviceName()
	{
		return initialDeviceName;
	} // giveDeviceName
	/**
	 *
	 * @return name and directory of the icon to be shown
	 */
	public String giveIconFileName()
	{
		return "images/hdwplugin/tape.gif";
	} // iconFileName
	/**
	 *
	 * @return return the group to which the device belongs
	 */
	public int giveDeviceGroupNumber()
	{
		// Group number passed to fillDeviceBox; it decides which devices the device box offers.
		return 9;
	} // giveDeviceGroupNumber

	/**
	 * Sets the Device Down checkbox and deviceDown from the DVCDN element of this CUU's line in
	 * ADM$HDWT. Needs ADM$HDWT loaded and myCUU set, so it runs only after both in showProperties.
	 */
	public void getForCheckBoxes()
	{
		// search in director for indication of the device down state
		String data = new String();
		boolean valueDB = false; // valueInDirector
		int dvMapLine = ADM$HDWT.getLineEqual("CUU", myCUU);
		// Device Down
		data = ADM$HDWT.getElement(dvMapLine, "DVCDN");
		// Any "X" in the element counts as down: "X" or " X" gives true, an empty or blank value
		// gives false.
		if (data.indexOf("X") == -1)
			valueDB = false;
		else
			valueDB = true;
		deviceDown = valueDB;
		deviceDownBox.setSelected(valueDB);
	} //getForCheckBoxes()

	/**
	 * Writes device, mode and Device Down every time OK is pressed, whether or not anything
	 * changed, so dialogSaved is always true after OK. Both boxes must hold a selected String
	 * here.
	 */
	public void saveProperties()
	{
		// save the settings to the Directors
		HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
		HardwareUtilities.saveModusBox(
			ADM$HDWT,
			modusTable,
			myCUU,
			(String) modusBox.getSelectedItem());
		HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());

		dialogSaved = true;
		hideDialog();
	} // saveProperties()
	/**
	 * This method will be called when the dialog has to be closed.
	 *
	 */
	public void hideDialog()
	{
		// Hiding ends the modal show() in showProperties; dispose then releases the window.
		setVisible(false);
		dispose();
	} // hideDialog()
	/**
	 * return true if the type of device can be created under VSE/ESA.
	 */
	public boolean isCreatable()
	{
		// Always false: this dialog only edits an existing device entry.
		return false;
	} //isCreatable
	/**
	 * return true if the type of device can be removed under VSE/ESA.
	 */
	public boolean isRemoveable()
	{
		return false;
	} //isRemoveable
	/** Reloads the mode table and mode box when another device is selected.
	 *
	 */
	public void itemStateChanged(ItemEvent e)
	{
		String deviceName = new String();
		if (e.getSource() == deviceBox)
		{
			// Switching from A to B fires a DESELECTED event carrying A and a SELECTED event
			// carrying B; A equals tempDeviceName, so only B reloads the mode table.
			deviceName = (String) e.getItem();
			if (!deviceName.equals(tempDeviceName))
			{
				tempDeviceName = deviceName;
				modusTableName =
					HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// Without a mode table name, the previous mode table and mode box contents stay as
				// they were.
				if (modusTableName != null)
				{
					ICCFTable loadedTable =
						new ICCFTable(host, host.toString(), modusTableName);
					loadedTable.Load();
					modusTable = loadedTable;
					// Detached during the refill so filling the box does not fire events back
					// into this method.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(
						modusBox,
						ADM$HDWT,
						modusTable,
						"",
						tempDeviceName);
					modusBox.addItemListener(this);
				}
				else
					System.out.println(
						"No mode description available for device "
							+ tempDeviceName);
			}
		} //if
	} // itemStateChanged()
	/**
	 * Handles Action events on the okButton, cancelButton.
	 *
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Events from any other source are ignored.
		if (e.getSource() == okButton)
			saveProperties();
		else if (e.getSource() == cancelButton)
			hideDialog();
	} //actionPerformed()

}
