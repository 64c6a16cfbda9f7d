/*
 * A modal properties dialog for one ICA SDLC subsystem device, identified by its CUU (the device
 * address string passed to showProperties). showProperties loads ICCF tables from the host and
 * fills a mode combo box and a device combo box. It also builds a link, physical unit and logical
 * unit tree, then blocks until OK or Cancel. Tables, the chosen device name and the starting mode
 * live in fields set by showProperties, so itemStateChanged and saveProperties only work after it
 * has run. On OK, saveProperties writes the mode and device back to ADM$HDWT only if either
 * changed. That sets the dialogSaved flag that showProperties returns once the modal dialog
 * closes.
 */
package com.ibm.vse.navigator.hdwplugin.subicasdlc;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareDeviceGroups;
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

/**
 * Properties dialog for the ICA SDLC subsystem device.
 */
public class SUB_ICASDLCS extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	PowerGridLayout myLayout = new PowerGridLayout(248, 100);

	JPanel propertiesPanel = new JPanel();

	JPanel basePanel = new JPanel(new BorderLayout()); // Grundpanel mit BorderLayout

	JPanel buttonPanel = new JPanel(new BorderLayout()); // Panel für PushButtons

	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); // FlowLayout für
	// Push Buttons

	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // FlowLayout für Help
	// Button

	JButton okButton = new JButton("OK"), cancelButton = new JButton("Cancel");

	/**
	 * The same help page is bound to the key listener added in the constructor, so the button and
	 * the key open one page.
	 */
	HelpButton helpButton = new HelpButton("hdwdevice.html");

	JLabel infoLabel = new JLabel(), modusLabel = new JLabel("Mode:"),
			deviceLabel = new JLabel("Device:"), treeLabel = new JLabel("ICA Subsystem Information:");

	JComboBox modusBox = new JComboBox(), deviceBox = new JComboBox(
			HardwareDeviceGroups.HDW_GROUP04_SDLCL);

	JTree deviceTree = null;

	JScrollPane deviceTreeView = null;

	/**
	 * Used both as the default selection of deviceBox and as the baseline that saveProperties
	 * compares the final selection against.
	 */
	final String initialDeviceName = new String("ICASDLCS"); // Gerätename wie in

	// ADM$HDWT

	String deviceDescription = new String(), tempDeviceName = new String(), initialModus = new String();

	/**
	 * Set only by saveProperties, and read by showProperties after the modal show() returns.
	 */
	boolean dialogSaved = false;

	/**
	 * Loaded in showProperties; ADM$HDWT receives the saved values and DTR$DEVT supplies the mode
	 * table name and the device description.
	 */
	ICCFTable ADM$HDWT, DTR$DEVT, modusTable;

	String modusTableName = new String(), myCUU = new String();

	VSEHost host;

	/**
	 * Nested vector built by buildDeviceTreeVector: element 0 is the link node, and each following
	 * element is one vector per physical unit.
	 */
	Vector deviceTreeVector = null;

	NCPTreeMember top = new NCPTreeMember();

	public SUB_ICASDLCS(JFrame frame) {

		super(frame);
		// Registers the help key on the dialog itself, so it works for as long as this dialog
		// instance exists.
		addKeyListener(new HelpKeyListener("hdwdevice.html"));

	}

	/**
	 * Shows the properties dialog of the device.
	 * 
	 * @param host
	 * @param deviceCUU
	 * @param frame
	 * @return Returns whether the properties were saved
	 */
	public DialogStatus showProperties(VSEHost host, String deviceCUU, JFrame frame) {

		// Initialisierung

		myCUU = deviceCUU;
		this.host = host;
		// Reset on every call so a repeated showProperties does not report an earlier save.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;

		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();

		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();

		// The mode table to load depends on the device name, so DTR$DEVT must be loaded before
		// this lookup.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);

		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		// Trims the description from the DES1 to DES7 columns of the DEVICE row matching the
		// device name; it is also used as the link node's text in the tree.
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT
				.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);

		// Titel des Dialog

		setTitle("Properties: " + myCUU + " - " + "ICA/Token Ring Subsystem");

		// Device Box initialisieren

		deviceBox.removeItemListener(this);
		// A fresh box is created on each call, and the listener is added only at the end, so this
		// preselection fires no itemStateChanged.
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_SDLCL);
		deviceBox.setSelectedItem(this.giveDeviceName());

		// Modus Box initialisieren

		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);

		// Remembers the mode shown at open, so saveProperties can detect whether the user changed
		// it.
		initialModus = (String) modusBox.getSelectedItem();

		// Tree für SDLC Link
		// initialer Container für NCP Anzeige
		deviceTreeVector = null;
		// Cleared so the tree shows only what buildDeviceTreeVector produces for this CUU; if
		// COM$ICAB fails to load, both stay null.
		top = null;
		// The return value is ignored because the method stores its results in the
		// deviceTreeVector and top fields.
		this.buildDeviceTreeVector(host);

		deviceTree = new JTree(top);

		javax.swing.ToolTipManager.sharedInstance().registerComponent(deviceTree);
		deviceTree.setCellRenderer(new NCPTreeCellRenderer());

		deviceTreeView = new JScrollPane(deviceTree);

		// Starts at index 0 of the nested vector, whose first element is the same link node used
		// as top.
		HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);

		// Wurzelknoten expandieren
		deviceTree.expandRow(0);

		// Info-Label

		myLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);

		// Mode-Label

		myLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);

		// Mode-Box
		myLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
		modusBox.setMaximumRowCount(5);

		// Device Label

		myLayout.setLayoutInfo(deviceLabel, 5, 22, 238, 0);

		// Device Box
		myLayout.setLayoutInfo(deviceBox, 5, 27, 238, 0);
		deviceBox.setMaximumRowCount(5);

		// Tree view Label

		myLayout.setLayoutInfo(treeLabel, 5, 37, 238, 0);

		// Tree
		myLayout.setLayoutInfo(deviceTreeView, 5, 42, 238, 55);

		// Properties Panel zusammenbauen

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

		// Removing before adding keeps exactly one registration of this listener when
		// showProperties runs more than once on the same buttons.
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);

		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		// Device Box nur dann aktiv, wenn die Anzahl der einstellbaren
		// Geräte mehr als 1 ist

		if (deviceBox.getItemCount() <= 1) {
			deviceBox.setEnabled(false);
		}
		else {
			deviceBox.setEnabled(true);
		}

		// Wenn die Device Box nicht aktiv ist, darf sie nicht selektierbar
		// sein
		deviceBox.setRequestFocusEnabled(deviceBox.isEnabled());

		// Button-Panel zusammenbauen

		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);

		helpButtonPanel.add(helpButton);

		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		// Grundpanel zusammenbauen

		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		// Ready...

		getContentPane().add(basePanel);
		setSize(620, 475);
		setLocationRelativeTo(frame);
		setModal(true);
		// Because the dialog is modal, show() blocks here until hideDialog runs from OK or Cancel,
		// so dialogSaved below already reflects the user's choice.
		show();

		return new DialogStatus(dialogSaved, "");

	}

	/**
	 * @return Returns the device name.
	 */
	public String giveDeviceName() {

		return initialDeviceName;

	}

	/**
	 * @return Returns the device Icon file name.
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/link_l.gif";
	}

	/**
	 * @return Returns the device group number.
	 */
	public int giveDeviceGroupNumber() {

		return 4;

	}

	/**
	 * 
	 * Creates the device tree of that device.
	 * 
	 * @param host
	 * @return Returns the device tree as a vector
	 */
	public Vector buildDeviceTreeVector(final VSEHost host) {

		// Eingabespeicher
		final String ownerDeviceCUU = new String();
		final String deviceDescription = new String();
		final String linkName = new String();
		final String macEqPortName = new String();
		final String muxLink = new String();
		final String muxName = new String();
		final String muxMacEqName = new String();
		final String physUnitName = new String();

		// Liste der Devices
		// da die Liste datenabhängig sein sollte, hier mal als Vektor

		final Vector deviceList = new Vector();

		// Index
		int index = 0;
		int electronicDeviceIndex = 0;
		Object o = null;

		// Tabellen initialisieren
		ICCFTable COM$ICAB = new ICCFTable(host, host.toString(), "COM$ICAB"); // Port -> Switched
		// Link
		ICCFTable COM$SWIP = new ICCFTable(host, host.toString(), "COM$SWIP"); // Link -> PUs
		ICCFTable COM$SWIL = new ICCFTable(host, host.toString(), "COM$SWIL"); // PU -> LUs
		// (Logical
		// Units)

		if (COM$ICAB.isLoaded() == false) {
			COM$ICAB.Load();
		}

		// Rechecked after Load; if the table still is not loaded, the method returns
		// deviceTreeVector unchanged and top keeps its previous value.
		if (COM$ICAB.isLoaded() == true) {
			// Die SDLC-Lines erzeugen

			deviceTreeVector = new Vector();

			// Den Link selbst
			index = COM$ICAB.getLineEqual("CUU", myCUU);

			// The row index comes from the CUU match, so myCUU must be set before this method is
			// called, as showProperties does.
			final String myLinkName = COM$ICAB.getElement(index, "LKNAME");

			final String mySwitchedLinkProtoName = COM$ICAB.getElement(index, "PROTO").trim();

			// Uses the field deviceDescription via this, not the empty local of the same name
			// declared above.
			final NCPTreeMember swLinkNode = new NCPTreeMember(this.myCUU, "Link Name: "
					+ myLinkName + ", " + "Protocol" + ": "
					+ mySwitchedLinkProtoName, this.deviceDescription, giveIconFileName());

			deviceTreeVector.addElement(swLinkNode);

			top = swLinkNode; // Dies ist der Wurzelknoten im Tree

			if (COM$SWIP.isLoaded() == false) {
				COM$SWIP.Load();
			}

			if (COM$SWIP.isLoaded() == true) {

				// Pro PU ein Untervektor hinter dem Linkknoten

				final int physUnitCount = COM$SWIP.NumberofLines();
				// Each COM$SWIP line becomes one physical unit; its vector sits at index i+1
				// because index 0 holds the link node.
				for (int i = 0; i < physUnitCount; i++) {

					deviceTreeVector.addElement(new Vector());

					final String currPhysUnitName = COM$SWIP.getElement(i, "PUNAME");
					String currPhysUnitDevice = HardwareUtilities.getDeviceDescription(COM$SWIP
							.getElement(i, "CUTYPE").trim(), host);

					final NCPTreeMember phyUnitNode = new NCPTreeMember(currPhysUnitName,
							currPhysUnitDevice, "Physical Unit", "images/hdwplugin/pu.gif");

					((Vector) deviceTreeVector.elementAt(i + 1)).addElement(phyUnitNode);

					// Loaded lazily inside the loop, so only the first physical unit triggers the
					// load.
					if (COM$SWIL.isLoaded() == false) {
						COM$SWIL.Load();
					}

					if (COM$SWIL.isLoaded() == true) {

						// Collects the LUNAME value of every COM$SWIL line whose PUNAME equals the
						// current physical unit.
						final Vector currLUNameList = COM$SWIL.getArgumentList("LUNAME", "PUNAME",
								currPhysUnitName);

						String electronicDeviceDescription = "";
						// Each logical unit gets its own vector at index j+1 inside the unit's
						// vector, after the PU node at index 0. For example, two units with three
						// LUs on the first give [link, [pu1, [lu1], [lu2], [lu3]], [pu2, ...]].
						for (int j = 0; j < currLUNameList.size(); j++) {

							((Vector) deviceTreeVector.elementAt(i + 1)).addElement(new Vector());

							final String electronicDeviceName = (String) currLUNameList
									.elementAt(j);

							// Finds the LU's row again by name via getLineEqual, then reads its
							// description and its terminal type.
							electronicDeviceDescription = COM$SWIL.getElement(COM$SWIL
									.getLineEqual("LUNAME", electronicDeviceName), "DEVICEC").trim();

							final String elDeviceTypeCode = COM$SWIL.getElement(COM$SWIL
									.getLineEqual("LUNAME", electronicDeviceName), "TERTYPE").trim();

							final String elDeviceIconFileName;

							// TERTYPE D shows a display icon and P a printer icon; any other code,
							// including an empty one, shows the question mark icon.
							if (elDeviceTypeCode.equals("D")) {
								elDeviceIconFileName = "images/hdwplugin/display.gif";
							}
							else if (elDeviceTypeCode.equals("P")) {
								elDeviceIconFileName = "images/hdwplugin/printer.gif";
							}
							else {
								elDeviceIconFileName = "images/hdwplugin/questionmark.gif";
							}

							final NCPTreeMember electronicDeviceNode = new NCPTreeMember(
									electronicDeviceName, electronicDeviceDescription,
									"Logical Unit", elDeviceIconFileName);

							((Vector) ((Vector) deviceTreeVector.elementAt(i + 1))
									.elementAt(j + 1)).addElement(electronicDeviceNode);
						}
					} // COM$SWIL.isLoaded()

				} // for alle PUs in COM$SWIP

			} // COM$SWIP.isLoaded

		} // COM$ICAB.isLoaded

		return deviceTreeVector;
	}

	/**
	 * 
	 * Writes properties
	 * 
	 */
	public void saveProperties() {

		// Compares trimmed values; if neither the mode nor the device changed, nothing is written
		// and dialogSaved stays false.
		if ((!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim()) || !initialDeviceName
				.trim().equals(((String) deviceBox.getSelectedItem()).trim()))) {

			// The device is saved before the mode, both against the CUU this dialog was opened
			// for.
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());

			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox
					.getSelectedItem());

			dialogSaved = true;

		}

		// The dialog closes whether or not anything was written, which releases the blocked show()
		// in showProperties.
		hideDialog();

	} // saveProperties()

	/**
	 * Closes dialog.
	 * 
	 */
	public void hideDialog() {

		setVisible(false);
		dispose();

	} // void hideDialog()

	/**
	 * Creating actual devices is not allowed in ICA subsystem.
	 * 
	 * @return Returns false
	 */
	public boolean isCreatable() {

		return false;
	}

	/**
	 * Removing devices is allowed in ICA subsystem.
	 * 
	 * @return Returns true
	 */
	public boolean isRemoveable() {

		return true;
	}

	/**
	 * 
	 * Controls behaviour of the Device Combobox
	 * 
	 */
	public void itemStateChanged(ItemEvent enteredItem) {

		String newDeviceName = new String();

		// Only device box events are handled here; changing the mode box triggers nothing until OK
		// is pressed.
		if (enteredItem.getSource() == deviceBox) {

			newDeviceName = (String) enteredItem.getItem();

			// A selection change fires a deselect event for the old item and a select event for
			// the new one. Since the old item equals tempDeviceName, only the new selection gets
			// past this check.
			if (!newDeviceName.equals(tempDeviceName)) {

				// Updated before the table lookup, so it records the new device even if no mode
				// table can be loaded for it.
				tempDeviceName = newDeviceName;

				// Jetzt wird die Modus-Beschreibungstabelle neu geladen

				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);

				if (modusTableName != null) {

					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);

					newModusTable.Load();

					// ModusTabelle geladen

					if (newModusTable.isLoaded()) {

						modusTable = newModusTable;
						// The listener is detached while the box is refilled, so the items added
						// during the fill are not handled as user selections.
						modusBox.removeItemListener(this);

						HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "",
								tempDeviceName);

						modusBox.addItemListener(this);

					}
				}
				else {

					// The previous mode table and mode box contents stay in place when no table
					// name exists.
					System.out.println("No mode description available for device " + tempDeviceName);
				}

			}
		}

	}

	/**
	 * 
	 * Controls behaviour of buttons.
	 * 
	 */
	public void actionPerformed(ActionEvent actionEntered) {

		// OK goes through saveProperties, which closes the dialog itself; Cancel closes without
		// writing, leaving dialogSaved false.
		if (actionEntered.getSource() == okButton) {
			saveProperties();
		}
		else if (actionEntered.getSource() == cancelButton) {

			hideDialog();
		}

	} // actionPerformed

} // end class SUB_ICASDLCS
