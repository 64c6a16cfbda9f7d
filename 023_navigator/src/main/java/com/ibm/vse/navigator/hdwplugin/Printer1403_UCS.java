/*
 * Runs the modal properties dialog for a 1403-UCS printer at a given CUU and stores a changed mode
 * or device in ADM$HDWT. Opening reloads the host tables, takes the mode table name for the device
 * from DTR$DEVT, fills the device and mode boxes and waits in show() for OK or Cancel. A device
 * picked meanwhile makes itemStateChanged load that device's mode table and refill the mode box.
 * OK calls saveProperties, which compares against the values captured at opening before writing.
 * The dialog object can be opened repeatedly; each showProperties call resets the session fields
 * and rebuilds the panels.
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

// @noTranslation

public class Printer1403_UCS extends JDialog implements HDWPlugIn,
		ActionListener, ItemListener {
	PowerGridLayout propertiesLayout = new PowerGridLayout(120, 40);

	JPanel basePanel = new JPanel(new BorderLayout());

	JPanel propertiesPanel = new JPanel();

	JPanel buttonPanel = new JPanel(new BorderLayout());

	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	JButton okButton = new JButton("OK");

	JButton cancelButton = new JButton("Cancel");

	HelpButton helpButton = new HelpButton("hdwdevice.html");

	JLabel infoLabel = new JLabel();

	JLabel modusLabel = new JLabel("Mode:");

	JLabel deviceLabel = new JLabel("Device:");

	JComboBox modusBox = new JComboBox();

	JComboBox deviceBox = new JComboBox();

	/**
	 * Fixed type '1403-UCS': it is the key of the DTR$DEVT row read at opening, the preselected
	 * deviceBox item and the value saveProperties checks the current device against.
	 */
	final String initialDeviceName = new String("1403-UCS"); // don't touch
																// (no (!)

	// internal mechanism for
	// device change!)

	String deviceDescription = new String();

	/**
	 * The device currently chosen; it restarts at initialDeviceName on every opening and follows
	 * itemStateChanged afterwards.
	 */
	String tempDeviceName = new String();

	String initialModus = new String();

	boolean dialogSaved = false;

	ICCFTable ADM$HDWT;

	ICCFTable DTR$DEVT;

	String modusTableName = new String();

	ICCFTable modusTable;

	String myCUU;

	VSEHost host;

	public Printer1403_UCS(JFrame owner) {
		super(owner);
		// Added once in the constructor, so repeated openings keep a single help key listener.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	public DialogStatus showProperties(VSEHost myHost, String myCUU,
			JFrame parent) {

		this.myCUU = myCUU;
		host = myHost;

		// initialization

		dialogSaved = false;
		tempDeviceName = initialDeviceName;

		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();

		// determine modus table name via DTR$DEVT

		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,
				tempDeviceName);

		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		// Takes the DTR$DEVT line whose DEVICE column equals the name and gets its description
		// with the DES1 and DES7 column names. The label shows '1403-UCS ' plus this text, and the
		// tooltip shows the text alone.
		deviceDescription = DTR$DEVT.getDescription(
				DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7")
				.trim();

		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);

		setTitle("Properties: " + this.myCUU + " - " + tempDeviceName + " "
				+ "Printer");

		// Taken off during filling and preselection so that itemStateChanged sees only the user's
		// picks; it is added back after the layout is set up.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT,
				giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());

		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable,
				this.myCUU, tempDeviceName);
		// Captured straight after filling, as the opening mode that saveProperties tests for a
		// change.
		initialModus = (String) modusBox.getSelectedItem();

		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);

		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);

		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);

		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);

		// build GUI

		propertiesPanel = new JPanel();
		propertiesPanel.setSize(210, 50);

		propertiesPanel.add(infoLabel);

		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);

		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);

		propertiesPanel.setLayout(propertiesLayout);

		// Each listener is removed before it is added, so a dialog opened several times still
		// answers one click with one action.
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);

		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		// Drops the previous opening's panels, since a new propertiesPanel is built every time.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		this.getContentPane().add(basePanel);

		this.setSize(315, 225);
		this.setLocationRelativeTo(parent);
		this.setModal(true);
		// Blocks here, because the dialog is modal, until OK or Cancel hides it; only then is
		// dialogSaved returned.
		this.show();

		return new DialogStatus(dialogSaved, "");
	}

	public String giveDeviceName() {
		return initialDeviceName;
	}

	public String giveIconFileName() {
		return "images/hdwplugin/printer.gif";
	}

	public int giveDeviceGroupNumber() {
		return 11;
	}

	// method that performs all save actions for the plugin

	public void saveProperties() {

		// Trimmed values are compared, so a change of trailing blanks alone writes nothing. Any
		// other change of mode or device writes both values to ADM$HDWT for this CUU.
		if ((!initialModus.trim().equals(((String) modusBox.getSelectedItem())
				.trim()))
				|| (!initialDeviceName.trim().equals(((String) deviceBox
						.getSelectedItem()).trim()))) {

			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU,
					(String) deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU,
					(String) modusBox.getSelectedItem());
			dialogSaved = true;
		}

		// Runs whether or not anything was written, ending the modal wait.
		hideDialog();

	}

	// what really happens, when user hits the Cancel button

	public void hideDialog() {
		this.setVisible(false);
		// A later showProperties builds new content and shows the disposed dialog again.
		this.dispose();
	}

	// FYI to framework

	public boolean isCreatable() {
		return false;
	}

	public boolean isRemoveable() {
		return false;
	}

	// toggle major elements dependent on device selection

	public void itemStateChanged(ItemEvent anEvent) {
		String modusFilterText = new String();

		if (anEvent.getSource() == deviceBox) {
			// On a change from 1403-UCS to X, the DESELECTED event carries 1403-UCS, which equals
			// tempDeviceName and is ignored. The SELECTED event carries X and loads X's mode
			// table.
			String currentDevice = (String) anEvent.getItem();

			// if user chose different item from beginning

			if (!currentDevice.equals(tempDeviceName)) {

				// Updated first, so repeated events for the same item fall through the check
				// above.
				tempDeviceName = currentDevice;
				modusTableName = HardwareUtilities.getModusTableName(
						DTR$DEVT, tempDeviceName);

				// I need to know mode table name

				if (modusTableName != null) {

					// Loaded into a local first and only then made the current modusTable. The
					// mode box is then refilled with its own listener off and an empty CUU.
					ICCFTable newModusTable = new ICCFTable(host, host.toString(),
							modusTableName);
					newModusTable.Load();

					// An unloaded table has no lines: no mode of the former device stays.

					modusTable = newModusTable;

					// disable ItemListener

					modusBox.removeItemListener(this);

					// fill modus box

					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT,
							modusTable, "", tempDeviceName);

					// re-activate listeners

					modusBox.addItemListener(this);

				} else {
					// With no mode table name, tempDeviceName has changed, but modusTable and the
					// mode box still hold what was loaded before.
					System.out.println("No mode description available for device "+ tempDeviceName);
				}
			}
		}
	}

	// we only check for the buttons here - the boxes are filtered at a
	// different place ...

	public void actionPerformed(ActionEvent anEvent) {

		// Matched by identity against the two buttons; other sources are ignored.
		if (anEvent.getSource() == okButton) {
			saveProperties();
		} else if (anEvent.getSource() == cancelButton) {
			hideDialog();
		}
	}

	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft "
			+ "(C) Copyright Examplesoft Ltd. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

}
