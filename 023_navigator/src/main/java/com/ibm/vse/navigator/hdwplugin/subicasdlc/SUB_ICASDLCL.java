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
 * Properties dialog for an ICASDLCL link CUU: it shows mode, device and a tree of physical and
 * logical units read from the COM$ICA tables. Devices cannot be created here, only removed.
 */
@SuppressWarnings("serial")
public class SUB_ICASDLCL extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with IBM Corp.";

	PowerGridLayout propertiesLayout = new PowerGridLayout(248, 100);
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
	JLabel treeLabel = new JLabel("ICA Subsystem Information:");

	JComboBox modusBox = new JComboBox<>();
	JComboBox deviceBox = new JComboBox<>(HardwareDeviceGroups.HDW_GROUP04_SDLCL);
	JTree deviceTree = null;
	JScrollPane deviceTreeView = null;

	final String initialDeviceName = new String("ICASDLCL");
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();  //indicator if modus has changed
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	ICCFTable modusTable;
	String myCUU = new String();  //used when saving the box to ADM$HDWT
	VSEHost host;
	Vector deviceTreeVector = null; //vector containing the entities to display in the tree
	NCPTreeMember top = new NCPTreeMember();  //top entry of the tree structure

	/**
	 * Constructs a <code>SUB_ICASDLCL</code> object.
	 * @param parent the parent frame for this dialog.
	 */
	public SUB_ICASDLCL(JFrame parent) {
		super(parent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}//constructor SUB_ICASDLCL

	/**
	 * Actual action method of this dialog. Shows properties (modus and
	 * tree structure) of the CUU.
	 * @param host the host
	 * @param CUU the CUU
	 * @param parent the parent of the shown dialog
	 * @return a <code>DialogStatus</code> object containing the status of the dialog operation
	 */
	public DialogStatus showProperties(VSEHost host, String CUU, JFrame parent) {
		myCUU = CUU;
		this.host = host;
		dialogSaved = false; //reset
		// This is reset on every call so that itemStateChanged compares against this dialog's own
		// device.
		tempDeviceName = initialDeviceName;  //default before loading ADM$HDWT

		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();

		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		int lineNr = DTR$DEVT.getLineEqual("DEVICE", tempDeviceName);
		deviceDescription = (
			DTR$DEVT.getDescription(lineNr, "DES1", "DES7")).trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle(
			"Properties: "
				+ myCUU
				+ " - "
				+ "ICA/Token Ring Subsystem");

		// The old box is unhooked before it is replaced, so it can no longer deliver events to
		// this dialog.
		deviceBox.removeItemListener(this);
		deviceBox = new JComboBox<>(HardwareDeviceGroups.HDW_GROUP04_SDLCL);
		String deviceName = giveDeviceName();
		// The selection is set before the item listener is attached at the end of this method, so
		// it does not trigger a mode reload.
		deviceBox.setSelectedItem(deviceName);
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// This is the baseline that saveProperties compares against to decide whether anything has
		// to be written.
		initialModus = (String)modusBox.getSelectedItem();

		//tree structure
		deviceTreeVector = null;
		// These are reset so that a failed COM$ICAB load leaves them null instead of showing the
		// tree from an earlier call.
		top = null;
		// The return value is not used; this call fills deviceTreeVector and top as fields.
		buildDeviceTreeVector(host);
		deviceTree = new JTree(top);
		ToolTipManager.sharedInstance().registerComponent(deviceTree);
		deviceTree.setCellRenderer(new NCPTreeCellRenderer());
		deviceTreeView = new JScrollPane(deviceTree);
		// This must run after buildDeviceTreeVector, because it hangs the vector's entries under
		// top.
		HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);
		deviceTree.expandRow(0);

		//Set layout manager
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 238, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 238, 0);
		deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(treeLabel, 5, 37, 238, 0);
		propertiesLayout.setLayoutInfo(deviceTreeView, 5, 42, 238, 55);

		//Add components to panels
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(620, 230);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(treeLabel);
		propertiesPanel.add(deviceTreeView);
		propertiesPanel.setLayout(propertiesLayout);
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);

		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		//enable/disable deviceBox
		if (deviceBox.getItemCount() <= 1) {
			deviceBox.setEnabled(false);
		} else {
			deviceBox.setEnabled(true);
		}
		deviceBox.setRequestFocusEnabled(deviceBox.isEnabled());

		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		// This clears the panels added by any earlier call before the new properties panel is
		// added.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(basePanel);
		setSize(620, 475);
		setLocationRelativeTo(parent);
		// The dialog is modal, so show blocks until OK or Cancel hides it, and dialogSaved is read
		// only after that.
		setModal(true);
		show();
		return new DialogStatus(dialogSaved, "");
	}//method showProperties

	/**
	 * The name of the device handled by this subsystem is returned.
	 * @return device name
	 */
	public String giveDeviceName() {
		return initialDeviceName;
	}//method giveDeviceName

	/**
	 * The name of the icon file for this device is returned.
	 * @return icon name
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/link_s.gif";
	}//method giveIconFileName

	/**
	 * The device group number of this device is returned.
	 * @return device group
	 */
	public int giveDeviceGroupNumber() {
		// This matches the HDW_GROUP04_SDLCL list that fills deviceBox.
		return 4;
	}//method giveDeviceGroupNumber

	/**
	 * Build a vector from the hardware related tables for displaying it in a JTree.
	 * @param host the host to read the tables from
	 * @return the vector holding the tree entries
	 */
	public Vector buildDeviceTreeVector(VSEHost host) {
		String myPunam = new String();
		String puName = new String();
		String myLunam = new String();
		String luName = new String();
		String element = new String("");
		String curDescription = new String();
		String lunDescription = new String();
		String devicec = new String();
		String tertype = new String();
		String iconFile = new String();
		Vector puLunamList = new Vector();
		Vector puPunamList = new Vector(); //names of the physical units
		Vector luLunamList = new Vector();
		int indUl = 0, indUs = 0, tempEntry, temp;

		ICCFTable COM$ICAB = new ICCFTable(host, host.toString(), "COM$ICAB");
		ICCFTable COM$ICAE = new ICCFTable(host, host.toString(), "COM$ICAE");
		ICCFTable COM$ICAF = new ICCFTable(host, host.toString(), "COM$ICAF");

		if (!COM$ICAB.isLoaded()) {
			COM$ICAB.Load();
		}
		// If COM$ICAB cannot be loaded, this returns null and top stays null.
		if (COM$ICAB.isLoaded()) {
			deviceTreeVector = new Vector();
			//get Lkname and protocol for NCP group (parent)
			int indParent = COM$ICAB.getLineEqual("CUU", myCUU);
			String lkname =
				COM$ICAB.getElement(indParent, "LKNAME");
			String protocol =
				COM$ICAB.getElement(indParent, "PROTO").trim();

			//build and add parent member of vector
			NCPTreeMember curEntry =
				new NCPTreeMember(
					myCUU,
					"Link Name: " + lkname + ", " + "Protocol" + ": " + protocol,
					deviceDescription,
					giveIconFileName());
			deviceTreeVector.addElement(curEntry);
			top = curEntry;

			//get subordinate entries (second level; Physical Units)
			if (!COM$ICAE.isLoaded()) {
				COM$ICAE.Load();
			}
			// If COM$ICAE fails to load, the tree holds only the link entry.
			if (COM$ICAE.isLoaded()) {
				puPunamList = COM$ICAE.getArgumentList("PUNAME", "LKNAME", lkname);
				//build vector for children
				for (int curPunam = 0; curPunam < puPunamList.size(); curPunam++) {
					// One Vector is added per physical unit, so PU number curPunam sits at index
					// curPunam + 1, after the link entry at index 0. With two PUs where the first
					// has one LU, the result is [link, [pu0, [lu0]], [pu1]].
					deviceTreeVector.addElement(new Vector());
					puName = (String)puPunamList.elementAt(curPunam);
					//get description of PU
					temp = COM$ICAE.getLineEqual("PUNAME", puName);
					curDescription = (COM$ICAE.getElement(temp, "CUTYPE")).trim();
					curDescription = HardwareUtilities.getDeviceDescription(curDescription, host);
					//build and add member to vector
					curEntry = new NCPTreeMember(puName, curDescription, "Physical Unit", "images/hdwplugin/pu.gif");
					((Vector) deviceTreeVector.elementAt(curPunam + 1)).addElement(curEntry);

					//find logical units
					if (!COM$ICAF.isLoaded()) {
						// Thanks to the isLoaded check, this loads at most once, on the first
						// physical unit.
						COM$ICAF.Load();
					}
					if (COM$ICAF.isLoaded()) {
						//find all devices (logical units), use punam
						luLunamList = COM$ICAF.getArgumentList("LUNAME", "PUNAME", (String)puPunamList.elementAt(curPunam));
						for (int curLunam = 0; curLunam < luLunamList.size(); curLunam++) {
							//build vector for children, icon from terminal type
							((Vector) deviceTreeVector.elementAt(curPunam + 1)).addElement(new Vector());
							luName = (String)luLunamList.elementAt(curLunam);
							lunDescription = (COM$ICAF.getElement(COM$ICAF.getLineEqual("LUNAME", luName), "DEVICEC")).trim();
							tertype =
								(COM$ICAF.getElement(COM$ICAF.getLineEqual("LUNAME", luName), "TERTYPE")).trim();
							// Terminal type D shows a display icon, P shows a printer, and any
							// other value shows a question mark.
							if (tertype.equals("D")) {
								iconFile = "images/hdwplugin/display.gif";
							} else if (tertype.equals("P")) {
								iconFile = "images/hdwplugin/printer.gif";
							} else {
								iconFile = "images/hdwplugin/questionmark.gif";
							}
							//build and add member to vector
							curEntry = new NCPTreeMember(luName, lunDescription, "Logical Unit", iconFile);
							((Vector) ((Vector) deviceTreeVector.elementAt(curPunam + 1)).elementAt(curLunam + 1)).addElement(curEntry);
						}//for curLunam
					}//if COM$ICAF isLoaded
				}//for curPunam
			}//if COM$ICAE isLoaded
		}//if COM$ICAB isLoaded
		
		return deviceTreeVector;
	}//method buildDeviceTreeVector

	/**
	 * Saves the content of the dialog into the <code>ADM$HDWT</code> table.
	 */
	public void saveProperties() {
		// Both sides are trimmed, and the device is compared to initialDeviceName, the box's
		// initial selection; if neither value changed, nothing is written and dialogSaved stays
		// false.
		if ((!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) 
			|| (!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())))
			) {
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			dialogSaved = true;
		} //if modus or device changed
		hideDialog();
	}//method saveProperties

	/**
	 * Hides the Dialog and disposes it.
	 */
	public void hideDialog() {
		// Hiding the modal dialog lets the blocked show call in showProperties return.
		SUB_ICASDLCL.this.setVisible(false);
		SUB_ICASDLCL.this.dispose();
	}//hideDialog

	/**
	 * Returns, if a device can be created with this subsystem.
	 * @return boolean value
	 */
	public boolean isCreatable() {
		return false;
	}//method isCreatable

	/**
	 * Returns, if a device can be removed with this subsystem.
	 * @return boolean value
	 */
	public boolean isRemoveable() {
		return true;
	}//method isRemoveable
	
	/**
	 * ItemListener method for handling an <code>ItemEvent</code> event.
	 * Checks if new deviceBox selection exists, reads new default modus
	 * and fills modusBox.
	 * @param itemE the fired item event
	 */
	public void itemStateChanged(ItemEvent itemE) {
		String newModus = new String();

		if (itemE.getSource() == deviceBox) {
			String newDevice = (String)itemE.getItem();
			// A selection change fires a DESELECTED event for the old item and a SELECTED event
			// for the new one; the old item equals tempDeviceName, so only the new selection
			// reloads the mode table.
			if (!newDevice.equals(tempDeviceName)) {
				tempDeviceName = newDevice;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					if (newModusTable.isLoaded()) {
						modusTable = newModusTable;
						// The listener is removed so that refilling modusBox raises no item events
						// here.
						modusBox.removeItemListener(this);
						HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
						modusBox.addItemListener(this);
					} //if modusTable isLoaded
				} else {
					// Without a mode table, modusBox and modusTable keep the previous device's
					// entries.
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			} // if new device selected
		} //if source of Itemevent was deviceBox
	}//method itemStateChanged

	/**
	 * ActionListener method for handling an <code>ActionEvent</code> event.
	 * @param actionE the fired action event
	 */
	public void actionPerformed(ActionEvent actionE) {
		// OK saves and then hides through saveProperties; Cancel only hides, so showProperties
		// reports not saved.
		if (actionE.getSource() == okButton) {
			saveProperties();
		} else if (actionE.getSource() == cancelButton) {
			hideDialog();
		}//elseif
	}//method actionPerformed

}//class SUB_ICASDLCL
