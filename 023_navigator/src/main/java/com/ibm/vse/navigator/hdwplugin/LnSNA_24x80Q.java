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

/**
 * Modal properties dialog for a 24X80Q local non SNA terminal of device group 1. Such devices can
 * be neither created nor removed here.
 */
public class LnSNA_24x80Q extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor Inc. (C) Copyright Sample Vendor Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";
	PowerGridLayout propertiesLayout;				//Layout of whole content
	PowerGridLayout deviceInformationLayout;				//Layout of the device information panel
	JPanel basePanel = new JPanel(new BorderLayout());		//Whole content
	JPanel propertiesPanel = new JPanel();	//Lower part for configuring
	JPanel deviceInformationPanel = new JPanel();		//Panel to show the meaning of the selected LADDR
	JPanel buttonPanel = new JPanel(new BorderLayout());	//Panel including of action buttons and help button
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	//Panel including of action buttons
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));		//Panel including of help button
	JButton okButton = new JButton("OK");					//Push button for saving the changes
	JButton cancelButton = new JButton("Cancel");			//Push button for ending dialog
	HelpButton helpButton = new HelpButton("hdwdevice.html");			//Push button for getting help
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");				//Label for combobox
	JLabel deviceLabel = new JLabel("Device:");			//Label for combobox
	JComboBox modusBox = new JComboBox();					//To choose between different modes
	JComboBox deviceBox = new JComboBox();					//To choose between different devices
	final String initialDeviceName = new String("24X80Q");	//Name of the device handled by this dialog
	String deviceDescription = new String();				//From COM$SNA1
	String tempDeviceName = new String();					//Temporary used Device name (devices can be changed)
	String initialModus = new String();					//Initial taken mode
	boolean dialogSaved = false;							//To decide, if dialog has been saved

	String secondDeviceName = new String();				//Name of the real device - may be different by initialDeviceName

	ICCFTable ADM$HDWT;									//Configuration table of hardware
	ICCFTable DTR$DEVT;									//Configuration table of hardware devices
	ICCFTable ADM$TERM;									//Configuration table of terminals
	String modusTableName;									//Name of occured modus table
	ICCFTable modusTable;									//Modus table of needed lu
	ICCFTable COM$SNA1;									//Table of device descriptions

	int lineNumber;										//Reads in the line number of LADDR
	Vector labelContainer = new Vector();		//Container including all the labels of the lower panel
	int deviceInformationPanelHeight;						//Height of deviceInformationPanel

	String[] columnTitles = { "LADDR", "SAMETID", "TPRTID", "DEVICEC", "LUNAME", "CICSNAM", "AUTOINS", "LOGAPPL", "VTAMTAB", "SPOOL", "TERTYPE", "PUNAME", "CHNGIND"};
	//All the titles in the ADM$TERM table
	
	VSEHost host;										//Host, needed to read the ICCF tables
	String myCUU = new String();							//Actual device's CUU (e.g. 0B18)


	public LnSNA_24x80Q(JFrame frame) {
		super(frame);
		
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame ) {
		this.myCUU = myCUU;
		this.host = host;

		// This state is reset on every call, because the same dialog object may be shown more than
		// once.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;

		//Load the needed configuration tables
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		COM$SNA1 = new ICCFTable(host, host.toString(), "COM$SNA1");
		COM$SNA1.Load();
		ADM$TERM = new ICCFTable(host, host.toString(), "ADM$TERM");
		ADM$TERM.Load();


		//Determine the real device and its modus table
		secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU), "DEV").trim();
		modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		//Determine device description of the device name (information written in COM$SNA1)
		deviceDescription = COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		deviceDescription = HardwareUtilities.removeSpaces(deviceDescription);
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + "Local non SNA");

		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// The mode selected after filling is the baseline that saveProperties compares against.
		initialModus = (String)modusBox.getSelectedItem();

		//Offer the devices of group 1
		deviceBox.removeItemListener(this);
		// The device box is replaced by a new instance, so the listener is taken off the old one
		// first. The new box only gets its listener after the preset selection, so that selection
		// fires no change.
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP01);
		deviceBox.setSelectedItem(giveDeviceName());

		//Set layout for device specific information
		lineNumber = ADM$TERM.getLineEqual("LADDR", myCUU);
		deviceInformationPanel = new JPanel();

		// A CUU with no LADDR line in ADM$TERM is treated as a virtual terminal. Mode and device
		// can then not be changed.
		if(lineNumber != -1) {
			labelContainer = new Vector();
			// There is one 5-unit row per ADM$TERM column plus one for VSETERM, plus a 10-unit
			// margin. With 13 titles this gives (13 + 1) * 5 + 10 = 80.
			deviceInformationPanelHeight = (Array.getLength(columnTitles) + 1) * 5 + 10;
			deviceInformationLayout = new PowerGridLayout(110, deviceInformationPanelHeight);
			for (int i = 0; i < Array.getLength(columnTitles); i++) {
				labelContainer.addElement(new JLabel(columnTitles[i] + ":"));
				labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber, columnTitles[i])));
				// Row i sits at y = 7 + i * 5, with the name in the 70-wide left column and the
				// value at x = 70. The last title (i = 12) lands at y = 67.
				deviceInformationLayout.setLayoutInfo( (JLabel)labelContainer.elementAt(i * 2), 5, 7 + i * 5, 70, 5);
				deviceInformationLayout.setLayoutInfo( (JLabel)labelContainer.elementAt(i * 2 + 1), 70, 7 + i * 5, 40, 5);
				deviceInformationPanel.add( (JLabel)labelContainer.elementAt(i * 2) );
				deviceInformationPanel.add( (JLabel)labelContainer.elementAt(i * 2 + 1) );
			}
			labelContainer = new Vector();
			labelContainer.addElement(new JLabel("VSETERM: "));
			// Each VSETER1..3 flag set to "X" adds its number as a label after the "VSETERM: "
			// label. Only element 1, the lowest such number, is laid out.
			for (int i = 1; i <= 3; i++) {
				if(ADM$TERM.getElement(lineNumber, "VSETER" + i).trim().equals("X")) {
					labelContainer.addElement(new JLabel((new Integer(i)).toString()));
				}
			}
			if (labelContainer.size() < 2) labelContainer.addElement(new JLabel(""));
			// The VSETERM row goes at height - 8, which is 72 for a height of 80, directly below
			// the last column row.
			deviceInformationLayout.setLayoutInfo( (JLabel)labelContainer.elementAt(0), 5, deviceInformationPanelHeight - 8, 70, 5);
			deviceInformationPanel.add( (JLabel)labelContainer.elementAt(0) );
			deviceInformationLayout.setLayoutInfo( (JLabel)labelContainer.elementAt(1), 70, deviceInformationPanelHeight - 8, 40, 5);
			deviceInformationPanel.add( (JLabel)labelContainer.elementAt(1) );
		} else {
			//Virtual Terminal - not in ADM$TERM
			modusBox.setEnabled(false);
			deviceBox.setEnabled(false);
			deviceInformationPanelHeight = 20;
			deviceInformationLayout = new PowerGridLayout(110, deviceInformationPanelHeight);
			JLabel virtualLabel = new JLabel("This is a virtual device.");
			deviceInformationLayout.setLayoutInfo(virtualLabel, 5, 7, 100, 5);
			JLabel furtherLabel = new JLabel("Further attributes not available.");
			deviceInformationLayout.setLayoutInfo(furtherLabel, 5, 12, 100, 5);
			deviceInformationPanel.add(virtualLabel);
			deviceInformationPanel.add(furtherLabel);
		}
		deviceInformationPanel.setBorder(new TitledBorder(" Local non SNA Information "));
		deviceInformationPanel.setLayout(deviceInformationLayout);

		//Set layout for common information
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
		propertiesPanel.setSize(250, deviceInformationPanelHeight * 5 + 10);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceInformationPanel);
		propertiesPanel.setLayout(propertiesLayout);

		//Register listeners to the buttons and boxes
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		modusBox.removeItemListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		//Define layout of dialog box
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		
		// This clears content left from an earlier call, so that repeated calls do not stack
		// panels.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		// Dialog height follows the panel height: (80 + 40) * 5 - 25 = 575 pixels for a real
		// terminal, and (20 + 40) * 5 - 25 = 275 for a virtual one.
		setSize(315, (deviceInformationPanelHeight + 40) * 5 - 25);
		setLocationRelativeTo(frame);
		setModal(true);
		// The dialog is modal, so show() blocks until OK or Cancel hides it; only then is
		// dialogSaved read into the returned status.
		show();
		return new DialogStatus(dialogSaved, "");
	}


	public String giveDeviceName() {
//		Device name is 24X80Q
		return initialDeviceName;
	}

	public String giveIconFileName() {
		return "images/hdwplugin/display.gif";
	}

	public int giveDeviceGroupNumber() {
		return 1;
	}

	public void saveProperties() {
		// Nothing is written unless the mode or the device differs from its starting value,
		// ignoring surrounding spaces. dialogSaved stays false otherwise.
		if( ! (initialModus.trim().equals( ((String)modusBox.getSelectedItem()).trim() ))
				|| ! (initialDeviceName.trim().equals( ((String)deviceBox.getSelectedItem()).trim() ))) {
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			dialogSaved = true;
		}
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

	public void itemStateChanged(ItemEvent e) {
		String item = new String();
		
		if (e.getSource() == deviceBox) {
			item = (String) e.getItem();
			
			// A selection change fires a DESELECTED event for the old item and a SELECTED event
			// for the new one. The old item equals tempDeviceName, so only the new item does any
			// work.
			if(! item.equals(tempDeviceName)) {
				tempDeviceName = item;
				// The mode table is found through the device stored for this CUU in ADM$HDWT, not
				// through the newly chosen item.
				secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU), "DEV").trim();
				modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();
				if(modusTableName != null) {
					modusTable = new ICCFTable(host, host.toString(), modusTableName);
					modusTable.Load();
					if(modusTable.isLoaded()) {
						// The listener is detached while the mode box is refilled, so the refill
						// sends no item events to this dialog.
						modusBox.removeItemListener(this);
						HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
						modusBox.addItemListener(this);
					}
				}
				else {
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == okButton) {
			saveProperties();
		} else if(e.getSource() == cancelButton) {
			hideDialog();
		}
	}
}
