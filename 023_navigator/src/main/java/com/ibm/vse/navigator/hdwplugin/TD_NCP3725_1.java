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
 * <b>Hardware device related class</b><br> 
 * <br>
 * Properties dialog for a 3725-1 communication controller configurable with
 * NCP. Shows the mode, the device type and the NCP configuration tree.
 */
public class TD_NCP3725_1 extends JDialog implements HDWPlugIn, ActionListener,
		ItemListener {

	public static final String copyright_notice = "Licensed Materials - Property of Northwind Systems (C) Copyright Northwind Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	PowerGridLayout propertiesLayout = new PowerGridLayout(248, 100);

	HelpButton helpButton = new HelpButton("hdwdevice.html");

	JPanel propertiesPanel = new JPanel();

	JPanel basePanel = new JPanel(new BorderLayout());

	JPanel buttonPanel = new JPanel(new BorderLayout());

	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	JButton okButton = new JButton("OK");

	JButton cancelButton = new JButton("Cancel");

	JLabel infoLabel = new JLabel();

	JLabel modusLabel = new JLabel("Mode:");

	JLabel deviceLabel = new JLabel("Device:");

	JLabel treeLabel = new JLabel("NCP configuration:");

	JComboBox modusBox = new JComboBox();

	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);

	JTree deviceTree = null;

	JScrollPane deviceTreeView = null;

	// Constants
	final String initialDeviceName = new String("3725-1");

	// Others
	String myCUU = new String();

	String modusTableName = new String();

	String deviceDescription = new String();

	String tempDeviceName = new String();

	String initialModus = new String();

	boolean dialogSaved = false;

	ICCFTable ADM$HDWT;

	ICCFTable DTR$DEVT;

	ICCFTable modusTable;

	ICCFTable COM$SNA3;

	ICCFTable COM$SNA4;

	// Vector 'deviceTreeVector':
	// Element 0 is the root node, every further element is a nested Vector
	// whose first element is the node and whose further elements are its
	// children. Filled in 'buildDeviceTreeVector'.
	Vector deviceTreeVector = null;

	// Mainframe system the modified device belongs to. Needed to access the
	// right tables.
	VSEHost host;

	// Root node of the NCP configuration tree.
	NCPTreeMember top = new NCPTreeMember();

	/**
	 * <code>TD_NCP3725_1</code> constructor with the Parent as an input
	 * parameter.
	 * 
	 * @param pParent
	 *            Parent <code>JFrame</code> of this Dialog.
	 */
	public TD_NCP3725_1(JFrame pParent) {
		super(pParent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * Shows a modal properties dialog for this class of hardware device.
	 * 
	 * @param pHost
	 *            Current <code>VSEHost</code> (the host, where the hardware
	 *            devices are)
	 * @param pCUU
	 *            Current CUU (VSE identification number) of hardware device to
	 *            work on.
	 * @param pParent
	 *            Parent of this dialog
	 * @return Returns a <code>DialogStatus</code> object telling whether the
	 *         dialog was saved.
	 */
	public DialogStatus showProperties(VSEHost pHost, String pCUU,
			JFrame pParent) {
		myCUU = pCUU;
		host = pHost;
		// Reset on every call so a save in an earlier run is not reported again.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;

		ADM$HDWT = new ICCFTable(pHost, pHost.toString(), "ADM$HDWT");
		ADM$HDWT.Load();

		DTR$DEVT = new ICCFTable(pHost, pHost.toString(), "DTR$DEVT");
		DTR$DEVT.Load();

		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,
				tempDeviceName);
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual(
				"DEVICE", tempDeviceName), "DES1", "DES7").trim();

		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);

		modusTable = new ICCFTable(pHost, pHost.toString(), modusTableName);
		modusTable.Load();

		// 'deviceBox'
		deviceBox.removeItemListener(this);
		// The old box stops notifying this dialog before it is replaced. Setting the selection
		// here, before the listener is added further down, raises no itemStateChanged call for the
		// initial device.
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
		deviceBox.setSelectedItem(giveDeviceName());

		// 'modusBox'
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU,
				tempDeviceName);
		// Taken after filling and before the listener is attached; saveProperties compares against
		// it.
		initialModus = (String) modusBox.getSelectedItem();

		// 'deviceTree'
		deviceTreeVector = null;
		top = new NCPTreeMember();
		buildDeviceTreeVector();

		// buildDeviceTreeVector has just replaced 'top' with the controller node, so the JTree
		// must be created after that call or it would show the empty default member.
		deviceTree = new JTree(top);
		// Without this registration the tooltips supplied through the cell renderer are not shown.
		ToolTipManager.sharedInstance().registerComponent(deviceTree);
		deviceTree.setCellRenderer(new NCPTreeCellRenderer());
		deviceTreeView = new JScrollPane(deviceTree);
		// The root returned with its children attached becomes 'top'; row 0 is expanded only after
		// this so the first level is visible.
		if (deviceTreeVector != null)
			top = HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);
		deviceTree.expandRow(0);

		// This panel contains all the properties the user can edit:
		// infoLabel - device description at the top
		// modusLabel & modusBox with the possible modes of this device
		// deviceLabel & deviceBox with the devices possible with this type of
		// controller
		// treeLabel & deviceTreeView for showing the device configuration
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(620, 230);
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 238, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 238, 0);
		deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(treeLabel, 5, 37, 238, 0);
		propertiesLayout.setLayoutInfo(deviceTreeView, 5, 42, 238, 55);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(treeLabel);
		propertiesPanel.add(deviceTreeView);
		propertiesPanel.setLayout(propertiesLayout);

		// Add the Action-, ItemListener to the components that take user
		// changes or dialog actions.
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		// Calculate the 'basePanel'
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		// Calculate the Dialog properties
		setTitle("Properties: " + myCUU + " - "
				+ "Communication Controller configurable with NCP");
		getContentPane().add(basePanel);
		setSize(620, 475);
		setLocationRelativeTo(pParent);
		setModal(true);

		// The dialog is modal, so this blocks until hideDialog disposes it. 'dialogSaved' is read
		// only after that.
		show();
		return new DialogStatus(dialogSaved, "");
	}

	/**
	 * Returns the name of the hardware device covered by this plugin class.
	 * 
	 * @return Returns the name of the hardware device, that can be modified
	 *         through this class.
	 */
	public String giveDeviceName() {
		return initialDeviceName;
	}

	/**
	 * Returns the path of the icon of this device.
	 * 
	 * @return Returns the path of the device icon.
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/td_ncp.gif";
	}

	/**
	 * Returns the group this device belongs to in VSE/Navigator.
	 * 
	 * @return Returns the group this device belongs to.
	 */
	public int giveDeviceGroupNumber() {
		// Matches the group of HDW_GROUP03_NCP offered in 'deviceBox'.
		return 3;
	}

	/**
	 * Returns whether this class can be used to execute CREATE operations.
	 * 
	 * @return Returns true, if this class can be used to create nodes, false
	 *         otherwise.
	 */
	public boolean isCreatable() {
		return false;
	}

	/**
	 * Returns whether this class can be used to execute REMOVE operations.
	 * 
	 * @return Returns true, if this class can be used to remove nodes, false
	 *         otherwise.
	 */
	public boolean isRemoveable() {
		return false;
	}

	/**
	 * Organizes Vector 'deviceTreeVector': NCPs, their links, the physical
	 * units on each link and the logical units on each physical unit.
	 * 
	 * @return Organized 'deviceTreeVector'
	 */
	public Vector buildDeviceTreeVector() {
		String myNCPName = new String();
		String myMemSize = new String();
		String mySubarea = new String();
		String myUserTier = new String();
		String mySLU = new String();
		String myLAP = new String();
		String myMaxPort = new String();
		String myFrameSize = new String();

		String currentLineName = new String();
		String myLineName = new String();
		String myPUName = new String();
		String myProto = new String();
		String myDataMan = new String();
		String myModem = new String();
		String mySpeed = new String();

		String myLkType = new String();
		String currentElementLabel = new String();

		Vector myLKTYPE = new Vector();
		Vector myGenericList = new Vector();
		Vector myLUNames = new Vector();
		Vector myPUNames = new Vector();
		Vector myLKNames = new Vector();

		int startLine = 0;
		int endLine = 0;

		Object tpomPgrClutterOkay = null;

		ICCFTable myPATHSEL = null;
		ICCFTable myPUTBL1 = null;
		ICCFTable myLUTBL1 = null;

		ICCFTable ncpTable = new ICCFTable(host, host.toString(), "NCP$TBL1");
		if (!ncpTable.isLoaded()) {
			ncpTable.Load();
		}

		// If the table cannot be loaded, 'deviceTreeVector' is left unchanged and returned as it
		// is.
		if (ncpTable.isLoaded()) {
			deviceTreeVector = new Vector();

			// Root node: the controller itself
			myNCPName = myCUU; // 'NODE'
			// The root row is the one whose NCPNAME equals the CUU.
			myMemSize = ncpTable.getElement(ncpTable.getLineEqual("NCPNAME",
					myNCPName), "MEMSIZE").trim(); // 'MEMSIZE'
			mySubarea = ncpTable.getElement(ncpTable.getLineEqual("NCPNAME",
					myNCPName), "SUBAREA").trim(); // 'SUBAREA'
			myUserTier = ncpTable.getElement(ncpTable.getLineEqual("NCPNAME",
					myNCPName), "USGTIER").trim(); // 'USGTIER'

			// Build the NODE
			NCPTreeMember elementToBeAdded = new NCPTreeMember(myCUU, // 'NODE'
					"Memory size: " + myMemSize + ", Subarea: " + mySubarea
							+ ", Usage tier: " + myUserTier, // attributes
					"Communication Controller configurable with NCP", // ClearText
					giveIconFileName());

			deviceTreeVector.addElement(elementToBeAdded);

			// The JTree is built on 'top', so it has to be the root node
			top = elementToBeAdded;

			// These are the NCPNAME values of all rows whose CUU column equals this device's CUU.
			myGenericList = ncpTable.getArgumentList("NCPNAME", "CUU", myCUU);
			// The first entry of the argument list is dropped and the loop starts with the second.
			// Vector.removeElementAt(0) throws if the list is empty, so at least one entry is
			// required.
			myGenericList.removeElementAt(0);

			for (int runIndex1 = 0; runIndex1 < myGenericList.size(); runIndex1++) {
				// Index layout of 'deviceTreeVector': NCP n sits at n + 1, its link m at [n + 1][m
				// + 1], a PU k on it at [n + 1][m + 1][k + 1], and so on. Element 0 of each nested
				// Vector is the node itself. For example, the second link of the first NCP is
				// [1][2].
				deviceTreeVector.addElement(new Vector());

				myNCPName = (String) myGenericList.elementAt(runIndex1); // 'NCP'

				// Get all the attributes of this dedicated node
				currentLineName = myNCPName;
				startLine = ncpTable.getLineEqual("NCPNAME", currentLineName);

				myMemSize = ncpTable.getElement(startLine, "MEMSIZE").trim(); // 'MEMSIZE'
				mySubarea = ncpTable.getElement(startLine, "SUBAREA").trim(); // 'SUBAREA'
				myUserTier = ncpTable.getElement(startLine, "USGTIER").trim(); // 'USGTIER'

				// Build and add new node with the given attributes
				elementToBeAdded = new NCPTreeMember(myNCPName, // 'NCP'
						"Memory size: " + myMemSize + ", Subarea: " + mySubarea
								+ ", Usage tier: " + myUserTier, // attributes
						"Network Control Program", // class
						"images/hdwplugin/ncp.gif");
				((Vector) deviceTreeVector.elementAt(runIndex1 + 1))
						.addElement(elementToBeAdded);

				// Node 'NCP'-specific table manipulation
				myNCPName = ncpTable.getElement(ncpTable.getLineEqual(
						"NCPNAME", (String) myGenericList.elementAt(runIndex1)),
						"NCPNAMA").trim(); // 'NCP' based

				ICCFTable lnkTable = new ICCFTable(host, host.toString(),
						myNCPName + "L"); // 'NCP' based
				if (!lnkTable.isLoaded()) {
					lnkTable.Load();
				}

				if (lnkTable.isLoaded()) {
					// One entry per link row, since "*" selects every row.
					myLKTYPE = lnkTable.getArgumentList("LNKTYPE", "CUU", "*");
					for (int runIndex2 = 0; runIndex2 < myLKTYPE.size(); runIndex2++) {
						((Vector) deviceTreeVector.elementAt(runIndex1 + 1))
								.addElement(new Vector());

						// LKNAME is read by row position runIndex2, so the n-th LNKTYPE entry is
						// paired with the n-th table row. 'myLKNames' grows across all NCPs;
						// lastElement() is the name just added.
						myLKNames.addElement(lnkTable.getElement(runIndex2,
								"LKNAME")); // 'LINE'
						myLkType = ((String) myLKTYPE.elementAt(runIndex2))
								.trim(); // 'LNKTYPE'

						// Get all the attributes of this dedicated node
						startLine = lnkTable.getLineEqual("LKNAME",
								(String) myLKNames.lastElement());
						currentLineName = (String) myLKNames.lastElement();
						myLineName = (String) myLKNames.lastElement(); // 'LINE'
						myProto = lnkTable.getElement(startLine, "PROTO")
								.trim(); // 'PROTO'
						myDataMan = lnkTable.getElement(startLine, "DATAM")
								.trim(); // 'DATAM'
						myModem = lnkTable.getElement(startLine, "MODEM")
								.trim(); // 'MODEM'
						mySpeed = lnkTable.getElement(startLine, "SPEED")
								.trim(); // 'SPEED'

						// Node 'LINE'-specific table manipulation
						if (myLkType.equals("L")) {
							ICCFTable pgrTable = new ICCFTable(host, host
									.toString(), myNCPName + "P"); // 'NCP' based
							myPUTBL1 = pgrTable;

							ICCFTable tpomTable = new ICCFTable(host, host
									.toString(), myNCPName + "T"); // 'NCP' based
							myLUTBL1 = tpomTable;

							currentElementLabel = "Link (leased line)"; // clear text
						} else if (myLkType.equals("S")) {
							ICCFTable pgrTable = new ICCFTable(host, host
									.toString(), "NCP" + myCUU + "PU"); // CUU based
							myPUTBL1 = pgrTable;

							ICCFTable tpomTable = new ICCFTable(host, host
									.toString(), "NCP" + myCUU + "LU"); // CUU based
							myLUTBL1 = tpomTable;

							currentElementLabel = "Link (switched line)"; // clear text
						} else if (myLkType.equals("T")) {
							ICCFTable pgrTable = new ICCFTable(host, host
									.toString(), myNCPName + "N"); // 'NCP' based
							myPUTBL1 = pgrTable;

							ICCFTable tpomTable = new ICCFTable(host, host
									.toString(), myNCPName + "R"); // 'NCP' based
							myLUTBL1 = tpomTable;

							currentElementLabel = "Link (token ring line)"; // clear text
						}

						// Build the attribute string for 'LINE'
						if (!myLkType.equals("T")) { // NOT for token ring lines
							String currentModem = new String();
							if (myModem.equals("EXT")) {
								currentModem = "external modem";
							} else if (myModem.equals("INT")) {
								currentModem = "internal modem";
							} else {
								currentModem = myModem.toLowerCase();
							}

							// Collect all attributes of 'LINE' into one String
							myModem = mySpeed + "Baud (" + currentModem + ")";

							// 'myMemSize' is reused as the attribute string of the link node.
							myMemSize = new String(myModem
									+ ", Prototype: " + myProto
									+ ", Data Manager: " + myDataMan);
						} else {
							myMemSize = "";
						}

						// Build and add new node with the given attributes
						elementToBeAdded = new NCPTreeMember(myLineName, // 'LINE'
								myMemSize, // attributes
								currentElementLabel, // link type label
								"images/hdwplugin/link_"
										+ myLkType.toLowerCase() + ".gif");
						((Vector) ((Vector) deviceTreeVector
								.elementAt(runIndex1 + 1)).elementAt(runIndex2 + 1))
								.addElement(elementToBeAdded);

						// Node 'PU'-specific table manipulation
						if (!myPUTBL1.isLoaded()) {
							myPUTBL1.Load();
						}
						if (myPUTBL1.isLoaded()) {
							if (myLkType.equals("S")) {
								// The switched-line PU table is not filtered by link, so every PU
								// in it is listed under each switched link.
								myPUNames = myPUTBL1.getArgumentList("PUNAME",
										"PUNAME", "*"); // 'PU' for switched lines
							} else {
								// 'currentLineName' is overwritten with LU names in the inner
								// loop. It is set back to the link name for every link before this
								// lookup.
								myPUNames = myPUTBL1
										.getArgumentList("PUNAME", "LKNAME",
												currentLineName); // 'PU' on currentLineName
							}
							for (int runIndex3 = 0; runIndex3 < myPUNames
									.size(); runIndex3++) {
								((Vector) ((Vector) deviceTreeVector
										.elementAt(runIndex1 + 1))
										.elementAt(runIndex2 + 1))
										.addElement(new Vector());

								// Get all the attributes of this dedicated node
								myPUName = (String) myPUNames.elementAt(runIndex3); // 'PU'

								startLine = myPUTBL1.getLineEqual("PUNAME",
										myPUName);

								String myType = myPUTBL1.getElement(startLine,
										"CUTYPE").trim();
								String myPUType = HardwareUtilities
										.getDeviceDescription(myType, host); // 'PU' from type

								// Build and add new node with the given
								// attributes
								NCPTreeMember element3 = new NCPTreeMember(
										myPUName, // 'PU' based
										myPUType, // device description
										"Physical Unit", // class
										"images/hdwplugin/pu.gif");
								((Vector) ((Vector) ((Vector) deviceTreeVector
										.elementAt(runIndex1 + 1))
										.elementAt(runIndex2 + 1))
										.elementAt(runIndex3 + 1))
										.addElement(element3);

								// Node 'LU'-specific table manipulation
								if (!myLUTBL1.isLoaded()) {
									myLUTBL1.Load();
								}
								if (myLUTBL1.isLoaded()) {
									myLUNames = myLUTBL1.getArgumentList(
											"LUNAME", "PUNAME", (String) myPUNames
													.elementAt(runIndex3)); // 'LU' on this 'PU'
									for (int runIndex4 = 0; runIndex4 < myLUNames
											.size(); runIndex4++) {
										((Vector) ((Vector) ((Vector) deviceTreeVector
												.elementAt(runIndex1 + 1))
												.elementAt(runIndex2 + 1))
												.elementAt(runIndex3 + 1))
												.addElement(new Vector());

										// Get all the attributes of this
										// dedicated node
										currentLineName = (String) myLUNames.elementAt(runIndex4);
										startLine = myLUTBL1.getLineEqual(
												"LUNAME", currentLineName);
										String myPartnerLU = myLUTBL1
												.getElement(startLine, "DEVICEC")
												.trim(); // 'LU' based

										// Used when TERTYPE is neither D nor P.
										String iconName = "images/hdwplugin/questionmark.gif";
										String terType = myLUTBL1.getElement(startLine, "TERTYPE").trim(); // 'LU'-based
										if (terType.equals("D")) { // 'D' for display
											iconName = "images/hdwplugin/display.gif";
										} else if (terType.equals("P")) { // 'P' for printer
											iconName = "images/hdwplugin/printer.gif";
										}

										// Build and add new node with the given
										// attributes
										NCPTreeMember element4 = new NCPTreeMember(
												currentLineName, // 'LU'-based
												myPartnerLU, // attributes - DEVICEC
												"Logical Unit", // class
												iconName); // 'LU'-based
										((Vector) ((Vector) ((Vector) ((Vector) deviceTreeVector
												.elementAt(runIndex1 + 1))
												.elementAt(runIndex2 + 1))
												.elementAt(runIndex3 + 1))
												.elementAt(runIndex4 + 1)).addElement(element4);
									}
								}
							}
						}
					}
				}
			}
		}

		return deviceTreeVector;
	}

	/**
	 * Saves the mode and device selections if they were changed and closes
	 * the dialog.
	 */
	public void saveProperties() {
		// Nothing is written unless the mode or the device differs from its initial value,
		// compared after trimming. If either one changed, both are saved.
		if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim())
			|| !initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())) {
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU,
				(String) modusBox.getSelectedItem());

			// Used for the 'OK'/'Cancel' return value.
			dialogSaved = true;
		}

		hideDialog();
	}

	/**
	 * <code>hideDialog()</code> does not save or check anything. It hides and
	 * disposes the dialog.
	 */
	public void hideDialog() {
		// Disposing ends the modal show() in showProperties, which then returns the status.
		setVisible(false);
		dispose();
	}

	/**
	 * Reloads the possible modes when another device is selected in the
	 * device box.
	 * 
	 * @param pEvent
	 *            The <code>ItemEvent</code> of the changed combo box.
	 */
	public void itemStateChanged(ItemEvent pEvent) {
		String nextDeviceName = new String();

		if (pEvent.getSource() == deviceBox) {
			nextDeviceName = (String) pEvent.getItem();
			// JComboBox sends DESELECTED for the old item and SELECTED for the new one. Only the
			// new item differs from 'tempDeviceName', so the modes are reloaded once per change.
			if (!nextDeviceName.equals(tempDeviceName)) {
				tempDeviceName = nextDeviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,
						tempDeviceName);
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(),
							modusTableName);
					newModusTable.Load();
					modusTable = newModusTable;
					// The listener is detached while the box is refilled, so refilling raises
					// no item events to this dialog.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT,
							modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else {
					System.out.println("No mode description available for "
							+ "device " + tempDeviceName);
				}
			}
		}
	}

	/**
	 * Does everything that happens on clicking on the OK or on the Cancel
	 * Button, hence calls either the <code>saveProperties()</code> or the
	 * <code>hideDialog()</code> function.
	 * 
	 * @param pEvent
	 *            The <code>ActionEvent</code> that specifies the <code>OK</code>
	 *            or <code>Cancel</code> Button has been clicked on.
	 */
	public void actionPerformed(ActionEvent pEvent) {
		if (pEvent.getSource() == okButton) {
			saveProperties();
		} else if (pEvent.getSource() == cancelButton) {
			hideDialog();
		}
	}
}
