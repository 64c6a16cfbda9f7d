/*
 * Shows and edits the properties of one communication controller as a modal Swing dialog.
 * showProperties loads the host's hardware, device-type and mode tables, fills the mode and device
 * combo boxes, and builds a tree of NCPs, links, physical units and logical units from further
 * tables named after the controller. The call blocks until OK or Cancel hides the dialog. It then
 * reports through DialogStatus whether saveProperties wrote a changed mode or device back to the
 * hardware table.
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
 * Acts as its own listener for the OK and Cancel buttons and for both combo boxes, so the event
 * methods tell sources apart by comparing references with the current component fields.
 */
public class TD_NCP3745_210 extends JDialog implements HDWPlugIn, ActionListener,
		ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. "
			+ "(C) Copyright Example Corp. 2004"
			+ "    All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with Example Corp.";
	PowerGridLayout propertiesLayout = new PowerGridLayout(248,100);
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	JPanel propertiesPanel = new JPanel();
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(0));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(2));
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	JLabel treeLabel = new JLabel("NCP configuration:");
	JComboBox modusBox = new JComboBox();
	/**
	 * Replaced with a fresh combo box on every showProperties call, so listeners registered on an
	 * earlier instance do not carry over.
	 */
	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
	JTree deviceTree = null;
	JScrollPane deviceTreeView = null;
	/**
	 * Baseline for the device name; saveProperties compares the selected device against it to
	 * decide whether anything changed.
	 */
	final String initialDeviceName = new String("3745-210");
	String myCUU;
	String modusTableName;
	String deviceDescription;
	String tempDeviceName;
	String initialModus;
	/**
	 * Set only by saveProperties when a change is written, and returned to the caller once the
	 * modal dialog closes.
	 */
	boolean dialogSaved;
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	ICCFTable modusTable;
	ICCFTable COM$SNA3;
	ICCFTable COM$SNA4;
	/**
	 * Nested vectors filled by buildDeviceTreeVector. Index 0 holds the controller node, and each
	 * later element is a vector whose first element is its own node, followed by child vectors of
	 * the same shape.
	 */
	Vector deviceTreeVector;
	VSEHost host;
	NCPTreeMember top;

	/**
	 * Starts every string field empty and registers a help key listener; the tables and the host
	 * are only set up later, in showProperties.
	 */
	public TD_NCP3745_210(JFrame frame) {
		super(frame);
		myCUU = new String();
		modusTableName = new String();
		deviceDescription = new String();
		tempDeviceName = new String();
		initialModus = new String();
		dialogSaved = false;
		deviceTreeVector = null;
		top = new NCPTreeMember();
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * Must run before buildDeviceTreeVector, saveProperties or itemStateChanged, because it sets
	 * the host, the CUU and the tables those methods read. Because setModal(true) precedes show(),
	 * the return statement runs only after the dialog has been hidden.
	 */
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame main)
	{
		this.myCUU = myCUU;
		this.host = host;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		// The mode table name comes from the device-type table's entry for the device name, and
		// that table is loaded just below.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,
				tempDeviceName);
		deviceDescription = DTR$DEVT.getDescription(
				DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1",
				"DES7").trim();
		infoLabel.setText((new StringBuilder(String.valueOf(tempDeviceName)))
				.append(" ").append(deviceDescription).toString());
		infoLabel.setToolTipText(deviceDescription);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		// Detaches the dialog from the old box before it is replaced, so a stale box no longer
		// sends item events here.
		deviceBox.removeItemListener(this);
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
		deviceBox.setSelectedItem(giveDeviceName());
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable,
				this.myCUU, tempDeviceName);
		// Remembered as the baseline so saveProperties can detect a mode change.
		initialModus = (String) modusBox.getSelectedItem();
		deviceTreeVector = null;
		top = new NCPTreeMember();
		// Also replaces top with the controller node when NCP$TBL1 loads, so the JTree built next
		// is rooted at that node rather than the empty placeholder.
		buildDeviceTreeVector();
		deviceTree = new JTree(top);
		ToolTipManager.sharedInstance().registerComponent(deviceTree);
		deviceTree.setCellRenderer(new NCPTreeCellRenderer());
		deviceTreeView = new JScrollPane(deviceTree);
		// Stays null when NCP$TBL1 cannot be loaded, and the tree then shows only the root.
		if (deviceTreeVector != null)
			top = HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);
		deviceTree.expandRow(0);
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
		// Removing before adding keeps each button with at most one registration from this dialog,
		// even when showProperties runs again on the same instance.
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		// Clears content left over from an earlier showing before the freshly built panels are
		// added.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, "Center");
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, "West");
		buttonPanel.add(helpButtonPanel, "East");
		basePanel.add(buttonPanel, "South");
		setTitle((new StringBuilder("Properties: ")).append(this.myCUU)
				.append(" - ").append(
						"Communication Controller configurable with NCP")
				.toString());
		getContentPane().add(basePanel);
		setSize(620, 475);
		setLocationRelativeTo(main);
		setModal(true);
		show();
		// The second argument is always empty here; the flag reflects whether OK saved a change.
		return new DialogStatus(dialogSaved, "");
	}

	/**
	 * Returns the same value as initialDeviceName, and showProperties uses it as the default
	 * selection of the device box.
	 */
	public String giveDeviceName() {
		return "3745-210";
	}

	public String giveIconFileName() {
		return "images/hdwplugin/td_ncp.gif";
	}

	/**
	 * Matches the HDW_GROUP03_NCP list that fills the device box.
	 */
	public int giveDeviceGroupNumber() {
		return 3;
	}

	// Builds nested vectors: controller, NCPs, links, physical units, logical units
	public Vector buildDeviceTreeVector() {
		// Many of these locals are never read; the method's real output is the deviceTreeVector
		// field, which it also returns.
		String numberOfPUs = new String();
		String firstRouter = new String();
		String USGTIER = new String();
		String inType = new String();
		String numberLUs = new String();
		String pu = new String();
		String dependent = new String();
		String linkType = new String();
		String currentLink = new String();
		String dialNumber = new String();
		String poll = new String();
		String macAdd = new String();
		String deviceUnits;
		String contentNCP;
		String contentPU;
		String contentLU;
		Vector deviceLUs;
		Vector deviceVector = new Vector();
		Vector tempPUs = new Vector();
		Vector tempLUs = new Vector();
		Vector tempLine = new Vector();
		Vector tempDEV = new Vector();
		int PU = 0;
		int LU = 0;
		Object object = null;
		Object object1 = null;
		ICCFTable puTable = null;
		ICCFTable luTable = null;
		// The table is loaded only when needed. If it still is not loaded, the field is left
		// untouched and the method returns whatever deviceTreeVector already held.
		ICCFTable ncpTable = new ICCFTable(host, host.toString(), "NCP$TBL1");
		if (!ncpTable.isLoaded())
			ncpTable.Load();
		if (ncpTable.isLoaded()) {
			deviceTreeVector = new Vector();
			String memSize = ncpTable.getElement(
					ncpTable.getLineEqual("NCPNAME", myCUU), "MEMSIZE").trim();
			String subarea = ncpTable.getElement(
					ncpTable.getLineEqual("NCPNAME", myCUU), "SUBAREA").trim();
			String usageTier = ncpTable.getElement(
					ncpTable.getLineEqual("NCPNAME", myCUU), "USGTIER").trim();
			NCPTreeMember ncpNode = new NCPTreeMember(myCUU, (new StringBuilder(
					"Memory size: ")).append(memSize).append(", Subarea: ")
					.append(subarea).append(", Usage tier: ").append(usageTier)
					.toString(), "Communication Controller configurable with NCP"
					,
					giveIconFileName());
			deviceTreeVector.addElement(ncpNode);
			// Root of the tree: the controller's own row in NCP$TBL1, looked up by using the CUU
			// as an NCP name.
			top = ncpNode;
			deviceUnits = new String();
			contentNCP = new String();
			contentPU = new String();
			contentLU = new String();
			// Collects the NCP names whose CUU column equals this controller; the first entry of
			// the list is dropped before iterating.
			Vector vector = ncpTable.getArgumentList("NCPNAME", "CUU", myCUU);
			vector.removeElementAt(0);
			// Element 0 of deviceTreeVector is the controller node, so the vector for NCP number
			// ncpIndex sits at ncpIndex + 1; for example, the second NCP goes to element 2.
			for (int ncpIndex = 0; ncpIndex < vector.size(); ncpIndex++) {
				deviceTreeVector.addElement(new Vector());
				String ncpName = (String) vector.elementAt(ncpIndex);
				int ncpLine = ncpTable.getLineEqual("NCPNAME", ncpName);
				String ncpMemSize = ncpTable.getElement(ncpLine, "MEMSIZE")
						.trim();
				String ncpSubarea = ncpTable.getElement(ncpLine, "SUBAREA")
						.trim();
				String ncpUsageTier = ncpTable.getElement(ncpLine, "USGTIER")
						.trim();
				NCPTreeMember ncpChildNode = new NCPTreeMember(
						ncpName,
						(new StringBuilder("Memory size: ")).append(ncpMemSize)
								.append(", Subarea: ").append(ncpSubarea)
								.append(", Usage tier: ").append(ncpUsageTier)
								.toString(),
						"Network Control Program",
						"images/hdwplugin/ncp.gif");
				((Vector) deviceTreeVector.elementAt(ncpIndex + 1))
						.addElement(ncpChildNode);
				// Each NCP's alias names its related tables by suffix: alias plus L for links, P
				// and T for leased-line PUs and LUs, and N and R for token ring.
				String ncpAlias = ncpTable.getElement(
						ncpTable.getLineEqual("NCPNAME", (String) vector
								.elementAt(ncpIndex)), "NCPNAMA").trim();
				ICCFTable linkTable = new ICCFTable(host, host.toString(),
						(new StringBuilder(String.valueOf(ncpAlias))).append(
								"L").toString());
				if (!linkTable.isLoaded())
					linkTable.Load();
				if (linkTable.isLoaded()) {
					Vector linkList = linkTable.getArgumentList("LNKTYPE",
							"CUU", "*");
					// Visits every row whose link type has a value in the CUU column matching "*".
					// The link vector goes at linkIndex + 1 inside the NCP vector, after the NCP
					// node at index 0.
					for (int linkIndex = 0; linkIndex < linkList.size(); linkIndex++) {
						((Vector) deviceTreeVector.elementAt(ncpIndex + 1))
								.addElement(new Vector());
						String linkName = linkTable.getElement(linkIndex,
								"LKNAME");
						String lineType = ((String) linkList
								.elementAt(linkIndex)).trim();
						// An unrecognised type code leaves linkType holding the value from the
						// previous link.
						if (lineType.equals("L"))
							linkType = "Link (leased line)";
						else if (lineType.equals("S"))
							linkType = "Link (switched line)";
						else if (lineType.equals("T"))
							linkType = "Link (token ring line)";
						int linkLine = linkTable.getLineEqual("LKNAME",
								linkName);
						String proto = linkTable.getElement(linkLine, "PROTO")
								.trim();
						String dataManager = linkTable.getElement(linkLine,
								"DATAM").trim();
						String modem = linkTable.getElement(linkLine, "MODEM")
								.trim();
						String speed = linkTable.getElement(linkLine, "SPEED")
								.trim();
						// Switched lines take their PU and LU tables from the controller CUU
						// ("NCP" + CUU + "PU"/"LU") rather than from the alias. For example, alias
						// AB on a leased line uses ABP and ABT.
						if (lineType.equals("S")) {
							puTable = new ICCFTable(host, host.toString(),
									(new StringBuilder("NCP")).append(myCUU)
											.append("PU").toString());
							luTable = new ICCFTable(host, host.toString(),
									(new StringBuilder("NCP")).append(myCUU)
											.append("LU").toString());
						} else if (lineType.equals("L")) {
							puTable = new ICCFTable(host, host.toString(),
									(new StringBuilder(String.valueOf(ncpAlias)))
											.append("P").toString());
							luTable = new ICCFTable(host, host.toString(),
									(new StringBuilder(String.valueOf(ncpAlias)))
											.append("T").toString());
						} else if (lineType.equals("T")) {
							puTable = new ICCFTable(host, host.toString(),
									(new StringBuilder(String.valueOf(ncpAlias)))
											.append("N").toString());
							luTable = new ICCFTable(host, host.toString(),
									(new StringBuilder(String.valueOf(ncpAlias)))
											.append("R").toString());
						}
						String linkDescription = "";
						// Token ring links get an empty description; the others read like
						// "9600Baud (external modem), Prototype: ..., Data Manager: ...".
						if (!lineType.equals("T")) {
							String modemText;
							if (modem.equals("EXT"))
								modemText = "external modem";
							else if (modem.equals("INT"))
								modemText = "internal modem";
							else
								modemText = modem.toLowerCase();
							linkDescription = (new StringBuilder(String
									.valueOf(speed))).append("Baud (")
									.append(modemText).append(")").append(
											", Prototype: ").append(proto)
									.append(", Data Manager: ").append(
											dataManager).toString();
						}
						NCPTreeMember linkNode = new NCPTreeMember(linkName,
								linkDescription,
								linkType,
								(new StringBuilder(
										"images/hdwplugin/link_"))
										.append(lineType.toLowerCase())
										.append(".gif").toString());
						((Vector) ((Vector) deviceTreeVector.elementAt(ncpIndex + 1))
								.elementAt(linkIndex + 1))
								.addElement(linkNode);
						if (!puTable.isLoaded())
							puTable.Load();
						if (puTable.isLoaded()) {
							Vector puList;
							// Switched lines list every PU in the shared table, while other line
							// types list only the PUs whose LKNAME matches this link.
							if (lineType.equals("S"))
								puList = puTable.getArgumentList("PUNAME",
										"PUNAME", "*");
							else
								puList = puTable.getArgumentList("PUNAME",
										"LKNAME", linkName);
							// Each PU vector sits at puIndex + 1 inside its link vector, and the
							// PU's description comes from its CUTYPE via a host lookup.
							for (int puIndex = 0; puIndex < puList.size(); puIndex++) {
								((Vector) ((Vector) deviceTreeVector
										.elementAt(ncpIndex + 1))
										.elementAt(linkIndex + 1))
										.addElement(new Vector());
								String puName = (String) puList
										.elementAt(puIndex);
								String deviceDescription = HardwareUtilities
										.getDeviceDescription(puTable.getElement(
												puTable.getLineEqual("PUNAME",
														puName), "CUTYPE")
												.trim(), host);
								NCPTreeMember puNode = new NCPTreeMember(puName,
										deviceDescription,
										"Physical Unit",
										"images/hdwplugin/pu.gif");
								((Vector) ((Vector) ((Vector) deviceTreeVector
										.elementAt(ncpIndex + 1))
										.elementAt(linkIndex + 1))
										.elementAt(puIndex + 1))
										.addElement(puNode);
								// The LU table is loaded once, on the first PU that needs it;
								// later PUs on the same link reuse it.
								if (!luTable.isLoaded())
									luTable.Load();
								if (luTable.isLoaded()) {
									// Logical units are chosen by their PUNAME, so each LU appears
									// under the physical unit that owns it.
									Vector luList = luTable.getArgumentList(
											"LUNAME", "PUNAME", (String) puList
													.elementAt(puIndex));
									for (int luIndex = 0; luIndex < luList
											.size(); luIndex++) {
										((Vector) ((Vector) ((Vector) deviceTreeVector
												.elementAt(ncpIndex + 1))
												.elementAt(linkIndex + 1))
												.elementAt(puIndex + 1))
												.addElement(new Vector());
										String luName = (String) luList
												.elementAt(luIndex);
										String luDescription = luTable
												.getElement(
														luTable
																.getLineEqual(
																		"LUNAME",
																		luName),
														"DEVICEC").trim();
										String terminalType = luTable
												.getElement(
														luTable
																.getLineEqual(
																		"LUNAME",
																		luName),
														"TERTYPE").trim();
										String iconFile;
										// Terminal type D maps to a display icon, P to a printer
										// icon, and any other value to a question mark icon.
										if (terminalType.equals("D"))
											iconFile = "images/hdwplugin/display.gif";
										else if (terminalType.equals("P"))
											iconFile = "images/hdwplugin/printer.gif";
										else
											iconFile = "images/hdwplugin/questionmark.gif";
										NCPTreeMember luNode = new NCPTreeMember(
												luName, luDescription,
												"Logical Unit", iconFile);
										((Vector) ((Vector) ((Vector) ((Vector) deviceTreeVector
												.elementAt(ncpIndex + 1))
												.elementAt(linkIndex + 1))
												.elementAt(puIndex + 1))
												.elementAt(luIndex + 1))
												.addElement(luNode);
									}

								}
							}

						}
					}

				}
			}

		}
		// A failed load of a link, PU or LU table just leaves that branch without children; it
		// does not end the build.
		return deviceTreeVector;
	}

	/**
	 * Writes the device and mode to ADM$HDWT only when at least one differs from its value at open
	 * time, after trimming both sides. The dialog closes either way.
	 */
	public void saveProperties() {
		if (!initialModus.trim().equals(
				((String) modusBox.getSelectedItem()).trim())
				|| !initialDeviceName.trim().equals(
						((String) deviceBox.getSelectedItem()).trim())) {
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU,
					(String) deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU,
					(String) modusBox.getSelectedItem());
			dialogSaved = true;
		}
		hideDialog();
	}

	/**
	 * Hiding a modal dialog lets the pending show() call in showProperties return.
	 */
	public void hideDialog() {
		setVisible(false);
		dispose();
	}

	/**
	 * This device type can be neither created nor removed through the plug-in.
	 */
	public boolean isCreatable() {
		return false;
	}

	public boolean isRemoveable() {
		return false;
	}

	/**
	 * Reacts only to the device box; a choice in the mode box is read later, in saveProperties.
	 */
	public void itemStateChanged(ItemEvent event) {
		String item = new String();
		if (event.getSource() == deviceBox) {
			item = (String) event.getItem();
			// Swing sends events for both the deselected and the selected item. Comparing against
			// the current device name skips the event for the name already in use.
			if (!item.equals(tempDeviceName)) {
				tempDeviceName = item;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,
						tempDeviceName);
				// When no mode table exists for the new device, the mode box and mode table keep
				// their previous contents.
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(),
							modusTableName);
					newModusTable.Load();
					modusTable = newModusTable;
					// The listener is detached while the box is refilled, so filling it does not
					// loop back into this method. An empty CUU is passed rather than this
					// controller's CUU.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT,
							modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else {
					System.out
							.println((new StringBuilder(
									"No mode description available for device ")).append(tempDeviceName).toString());
				}
			}
		}
	}

	/**
	 * OK saves any change and closes; Cancel closes without writing.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == okButton)
			saveProperties();
		else if (event.getSource() == cancelButton)
			hideDialog();
	}

}
