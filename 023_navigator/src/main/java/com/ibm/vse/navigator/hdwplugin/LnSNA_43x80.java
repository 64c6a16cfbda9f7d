/*
 * Shows a modal properties dialog for one local non-SNA terminal at a given logical address, and
 * writes back a changed mode or device choice. showProperties loads several host tables and finds
 * the device's mode table through ADM$HDWT and DTR$DEVT. It then fills the combo boxes and builds
 * a label grid from the terminal's ADM$TERM record, or a virtual-device notice if there is none,
 * and blocks in the modal show. OK runs saveProperties, which writes only when a selection differs
 * from its starting value and then closes; Cancel just closes. Fields carry the loaded tables and
 * selections from showProperties to the listeners, so showProperties must run first.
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

public class LnSNA_43x80 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = 
	"Licensed Materials - Property of Acme " +
	"(C) Copyright Acme Corp. 2004    All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or" +
	" disclosure restricted by GSA ADP Schedule " +
	"Contract with Acme Corp."; 
	// This class represents the dialog which shows the settings for an individual device.
	PowerGridLayout propertiesLayout, deviceInformationLayout;
	JPanel basePanel = new JPanel(new  BorderLayout()); // this contains all the rest
	// the upper part
	JPanel propertiesPanel = new JPanel(), deviceInformationPanel = new JPanel();
	// the lower part
	JPanel buttonPanel = new JPanel(new BorderLayout()), actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)), helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton okButton = new JButton("OK"), cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");

	JLabel infoLabel = new JLabel(), modusLabel = new JLabel("Mode:"), deviceLabel = new JLabel("Device:");
	JComboBox modusBox = new JComboBox(), deviceBox = new JComboBox();
	/**
	 * Fixed device name used as the starting device selection and as the lookup key into COM$SNA1
	 * for the description.
	 */
	final String initialDeviceName = new String("43X80");
	// device information, fetched from ICCFTable.getDescription
	String deviceDescription = new String(),	tempDeviceName = new String(), 
		initialModus = new String();
	/**
	 * Reset to false on each showProperties call and set only by saveProperties, so the returned
	 * DialogStatus tells whether anything was written.
	 */
	boolean dialogSaved = false;
	// data needed to save
	String secondDeviceName = new String();
	/**
	 * Loaded afresh on every showProperties call and reused by saveProperties and
	 * itemStateChanged.
	 */
	ICCFTable ADM$HDWT, DTR$DEVT, ADM$TERM;
	String modusTableName;
	ICCFTable modusTable, COM$SNA1;
	/**
	 * Row of this terminal in ADM$TERM, or -1 when there is no record, which switches the dialog
	 * to the virtual-device view.
	 */
	int lineNumber;
	// only used in showProperties() to construct labels
	Vector labelContainer = new Vector();
	int deviceInformationPanelHeight;
	/**
	 * Thirteen ADM$TERM columns, each shown as a title label with its value from the terminal's
	 * row.
	 */
	String[] columnTitles = new String[]{"LADDR", "SAMETID", "TPRTID", "DEVICEC", "LUNAME", "CICSNAM", "AUTOINS", "LOGAPPL", "VTAMTAB", "SPOOL", "TERTYPE", "PUNAME", "CHNGIND"};
	VSEHost host; String myCUU = new String();
	public LnSNA_43x80(JFrame mainFrame) {
		super(mainFrame);
		addKeyListener(new HelpKeyListener("hdwdevice.html") );
	}
	
	public DialogStatus showProperties(VSEHost vsehost, String logicalAddress, JFrame mainFrame) {
		// Changes properties of this plugin
		// Gets the data and shows the dialog

		myCUU = logicalAddress;
		host = vsehost;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		ADM$HDWT = new ICCFTable(vsehost, vsehost.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(vsehost, vsehost.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		COM$SNA1 = new ICCFTable(vsehost, vsehost.toString(), "COM$SNA1");
		COM$SNA1.Load();
		ADM$TERM = new ICCFTable(vsehost, vsehost.toString(), "ADM$TERM");
		ADM$TERM.Load();
		// Finds the ADM$HDWT row whose CUU equals the logical address and reads its DEV. That name
		// selects the DTR$DEVT row whose DTR$MOD column names the mode table loaded next.
		secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", myCUU), "DEV").trim();
		modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();
		modusTable = new ICCFTable(vsehost, vsehost.toString(), modusTableName);
		modusTable.Load();
		// If the mode table fails to load, modusBox is not refilled and keeps whatever items it
		// already had.
		if (modusTable.isLoaded()) HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Remembered so saveProperties can tell whether the user changed the mode.
		initialModus = (String) modusBox.getSelectedItem();
		// now, initialize common structures
		deviceDescription = COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		deviceDescription = HardwareUtilities.removeSpaces(deviceDescription);
		infoLabel.setText(tempDeviceName+" "+deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		this.setTitle("Properties: "+myCUU+" - "+"Local non SNA");
		// The listener is detached from the previous box before it is replaced, so a box from an
		// earlier call on this dialog no longer calls back here.
		deviceBox.removeItemListener(this);
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP01);
		deviceBox.setSelectedItem(giveDeviceName());// which device
		lineNumber = ADM$TERM.getLineEqual("LADDR", myCUU);
		deviceInformationPanel = new JPanel();
		// getLineEqual gives -1 when no row matches, as this branch assumes.
		if (lineNumber != -1) {
			// there is a device record in the ADM$TERM
			labelContainer = new Vector(); 
			// With 13 titles this gives (13+1)*5+10 = 80 grid units: 7 units of top margin, one
			// 5-unit row per column and one row for VSETERM.
			deviceInformationPanelHeight=(Array.getLength(columnTitles)+1)*5+10;
			deviceInformationLayout = new PowerGridLayout(110,deviceInformationPanelHeight);
			// titles
			for (int i = 0; i < Array.getLength(columnTitles); i++){
				labelContainer.addElement(new JLabel(columnTitles[i]+":"));
				labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber, columnTitles[i])));
				// Row i sits at y = 7+i*5, so the last column (i=12) lands at y=67. Titles take x
				// 5..75 and values start at x 70.
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(2*i), 5, 7+i*5, 70, 5);
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(2*i+1), 70, 7+i*5, 40, 5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(2*i));
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(2*i+1));
			}
			// special treatment of VSETERM X
			labelContainer = new Vector();
			labelContainer.addElement(new JLabel("VSETERM: "));
			for (int i = 1; i<=3; i++){
				// Each of VSETER1 to VSETER3 marked with "X" adds its number as a label, in
				// ascending order.
				if (ADM$TERM.getElement(lineNumber, "VSETER"+i).trim().equals("X")){
					labelContainer.addElement(new JLabel(new Integer(i).toString()));
				}
			}
			// Height 80 minus 8 puts VSETERM at y=72, directly below the last column row.
			deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(0), 5, deviceInformationPanelHeight-8, 70, 5);
			deviceInformationPanel.add((JLabel)labelContainer.elementAt(0));
			// no value label when no VSETERM is marked
			if (labelContainer.size() > 1) {
				// Only the label at index 1, the lowest marked number, is placed and added.
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(1), 70, deviceInformationPanelHeight-8, 40, 5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(1));
			}
		}
		else {
			// invalidate everything
			modusBox.setEnabled(false); deviceBox.setEnabled(false);
			// The notice needs only two rows, so a 20-unit panel is used. This gives a 60-unit
			// properties grid and a 275-pixel-high dialog.
			deviceInformationPanelHeight=20;
			deviceInformationLayout = new PowerGridLayout(110,deviceInformationPanelHeight);
			JLabel tempLabel = new JLabel("This is a virtual device.");
			deviceInformationLayout.setLayoutInfo(tempLabel, 5, 7, 100, 5);
			JLabel secondTempLabel = new JLabel("Further attributes not available.");
			deviceInformationLayout.setLayoutInfo(secondTempLabel, 5, 12, 100, 5);
			deviceInformationPanel.add(tempLabel); deviceInformationPanel.add(secondTempLabel);
		}
		deviceInformationPanel.setBorder(new TitledBorder(" Local non SNA Information "));
		deviceInformationPanel.setLayout(deviceInformationLayout);
	    // Adds 40 units above the information panel for the info line, mode and device rows. For a
	    // record this gives 120 units.
	    propertiesLayout = new PowerGridLayout(120, deviceInformationPanelHeight+40);
	    // basic information for CUU
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		// modus select
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		// device select
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);
		// device information
		propertiesLayout.setLayoutInfo(deviceInformationPanel, 5, 38, 110, deviceInformationPanelHeight);
		// compose panel and adjust proportions
		propertiesPanel = new JPanel();
		// With height 80 this is 250 by 410 pixels.
		propertiesPanel.setSize(250,deviceInformationPanelHeight*5+10);
		propertiesPanel.add(infoLabel);
		// intro
		propertiesPanel.add(modusLabel); propertiesPanel.add(modusBox);
		// modus and device select
		propertiesPanel.add(deviceLabel); propertiesPanel.add(deviceBox);
		// device information
		propertiesPanel.add(deviceInformationPanel);                
		propertiesPanel.setLayout(propertiesLayout);
		// add actionListeners to buttons
		okButton.removeActionListener(this);cancelButton.removeActionListener(this);
		// Removing before adding keeps the buttons from calling actionPerformed twice when
		// showProperties runs again on the same dialog.
		okButton.addActionListener(this);cancelButton.addActionListener(this);
		// add itemListeners to combo boxes
		modusBox.addItemListener(this); deviceBox.addItemListener(this); 
		// load actionButtonPanel
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		// load buttonPanel
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		// load basePanel and show whole dialog
		basePanel.removeAll();
	    basePanel.add(propertiesPanel, BorderLayout.CENTER);
	    basePanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(basePanel);
	    // For a record: (80+40)*5-25 = 575 pixels high.
	    this.setSize(315, (deviceInformationPanelHeight+40)*5-25);
		this.setLocationRelativeTo(mainFrame);
		this.setModal(true);
		// Being modal, this returns only after hideDialog, so dialogSaved already reflects the
		// user's choice.
		this.show();
		return new DialogStatus(dialogSaved, "");
	}

	/** Returns the Device Name of this device. */
	public String giveDeviceName() {
		return initialDeviceName;
	}
	
	/** Returns the Device Group of this device. */
public int giveDeviceGroupNumber(){
	// Group 1, which matches the HDW_GROUP01 list offered in the device box.
	return 1;
}
	
public String giveIconFileName(){
	return "images/hdwplugin/display.gif";
}

/**
 * Writes the device first, then the mode, both for this CUU through ADM$HDWT. Both are written if
 * either one changed, and the dialog closes in every case.
 */
public void saveProperties() {
	// Writes settings of this plugin back to VSEHost
	// if the modusBox or the deviceBox has changed, fill the corresponding table again with the saveDeviceBox and saveModusBox methods
	if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()) || !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())) {
		// something has changed
		HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
		HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
		dialogSaved = true;
	}
	hideDialog();
}
		/**
		 * Disposing releases the dialog; the modal show in showProperties then returns.
		 */
		public void hideDialog() {
			setVisible(false);
			dispose();
		}
		/**
		 * This device type can be neither created nor removed from the dialog.
		 */
		public boolean isCreatable() {return false;}
		public boolean isRemoveable() {return false;}

		public void itemStateChanged(ItemEvent event) {
			// Whenever a combo box changes, this is called.
			// Depending on the source change the displayed values.
								new String();
			// Events from modusBox are ignored here; their value is read at save time.
			if (event.getSource() == deviceBox) {
				// get the new device name
				String newDeviceName = (String) event.getItem();
				// check if the deviceBox selection has changed
				if (!newDeviceName.equals(tempDeviceName)) {
					tempDeviceName = newDeviceName;
					// get modus table name
					secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", myCUU), "DEV").trim();
					modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();
					if (modusTableName != null) {
						// load new modus table
						modusTable = new ICCFTable(host, host.toString(), modusTableName);
						modusTable.Load();
						if (modusTable.isLoaded()){
							// The listener is detached while the box is refilled and attached
							// again afterwards.
							modusBox.removeItemListener(this);
							HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable,"", tempDeviceName);
							modusBox.addItemListener(this);
						}
					}
					else System.out.println("No mode description available for device "+tempDeviceName);
				}
			}
		}
		public void actionPerformed(ActionEvent event) {
			// Cancel only hides, so dialogSaved stays false and nothing is written.
			if (event.getSource() == okButton) {this.saveProperties();}
			else if (event.getSource() == cancelButton) {this.hideDialog();}
		}

}
