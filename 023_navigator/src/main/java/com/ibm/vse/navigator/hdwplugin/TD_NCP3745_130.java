/*
 * Shows and edits the properties of one communication controller device, identified by its CUU, in
 * a modal Swing dialog. showProperties loads the ICCF tables ADM$HDWT, DTR$DEVT and the device's
 * mode table, fills the mode and device combo boxes, builds a read-only tree of the controller's
 * NCPs, links, physical units and logical units, then blocks until the dialog is hidden.
 * buildDeviceTreeVector reads the tree data from NCP$TBL1 and per-NCP tables into nested Vectors
 * that HardwareUtilities turns into tree nodes. OK writes the mode and device back to ADM$HDWT
 * only when either changed, and the result reaches the caller as a DialogStatus.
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
 * DeviceDialog for "Communication Controller configurable with NCP".
 */
public class TD_NCP3745_130 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM "
			+ "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with IBM Corp.";

			
	/**
	 * Positions every control on the properties panel through the setLayoutInfo calls in
	 * showProperties.
	 */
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
	/**
	 * This instance is replaced in each showProperties call, so listeners must be attached to the
	 * new box there.
	 */
	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
	/**
	 * Built in showProperties, after buildDeviceTreeVector has replaced top with this controller's
	 * node.
	 */
	JTree deviceTree = null;
	JScrollPane deviceTreeView = null;
	/**
	 * Device type this dialog always represents; giveDeviceName returns it and saveProperties
	 * compares the device box against it.
	 */
	final String initialDeviceName = new String("3745-130");
	/**
	 * CUU of the edited controller; it keys the NCPNAME row of the controller itself and filters
	 * its NCPs by the CUU column.
	 */
	String myCUU = new String();
	String modusTableName = new String();
	String deviceDescription = new String();
	/**
	 * Device type currently chosen in the device box; itemStateChanged uses it to ignore events
	 * for the device already selected.
	 */
	String tempDeviceName = new String();
	/**
	 * Mode selected when the dialog opened; saveProperties writes only if the current selection
	 * differs from it.
	 */
	String initialModus = new String();
	/**
	 * Set only by saveProperties and returned to the caller after the modal dialog closes.
	 */
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	ICCFTable modusTable;
	ICCFTable COM$SNA3;
	ICCFTable COM$SNA4;
	/**
	 * Nested tree data, built by buildDeviceTreeVector; element 0 is this controller's node and
	 * each later element is one NCP's Vector.
	 */
	Vector deviceTreeVector = null;
	VSEHost host;
	/**
	 * Root of the displayed tree; buildDeviceTreeVector replaces it with this controller's node
	 * when NCP$TBL1 loads.
	 */
	NCPTreeMember top = new NCPTreeMember();
	
	public TD_NCP3745_130(JFrame jFrame) {
		super(jFrame);
		// Lets a help key press anywhere on the dialog open the same page as the help button.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#showProperties(com.ibm.vse.navigator.mainframe.nodes.VSEHost, java.lang.String, javax.swing.JFrame)
	 */
	public DialogStatus showProperties(VSEHost vseHost, String cuu, JFrame jFrame) {
		
		this.myCUU = cuu;
		this.host = vseHost;
		// Reset on every call so a save from an earlier opening of this instance is not reported
		// again.
		this.dialogSaved = false;
		tempDeviceName = initialDeviceName;
		
		ADM$HDWT = new ICCFTable(vseHost, vseHost.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(vseHost, vseHost.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		// The mode table name comes from the DTR$DEVT row of the device type, so it has to be
		// loaded before this lookup.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		modusTable = new ICCFTable(vseHost, vseHost.toString(), modusTableName);
		modusTable.Load();
		// Detach from the old box before replacing it, so the discarded instance no longer calls
		// back into this dialog.
		deviceBox.removeItemListener(this);
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
		deviceBox.setSelectedItem(giveDeviceName());
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
		// Captured after fillModusBox has selected the stored mode, so it is the baseline for
		// change detection in saveProperties.
		initialModus = (String) modusBox.getSelectedItem();

		// This must run before the JTree is built: it replaces top with this controller's own
		// node. If NCP$TBL1 does not load, top stays an empty member and deviceTreeVector stays
		// null.
		deviceTreeVector = null;
		top = new NCPTreeMember();
		buildDeviceTreeVector();
		deviceTree = new JTree(top);
		// Registration is needed for the renderer's tooltips to appear on the tree nodes.
		ToolTipManager.sharedInstance().registerComponent(deviceTree);
		deviceTree.setCellRenderer(new NCPTreeCellRenderer());
		deviceTreeView = new JScrollPane(deviceTree);
		// The nested Vectors are converted into child nodes under top only when
		// buildDeviceTreeVector found NCP$TBL1; otherwise the tree shows an empty root.
		if (deviceTreeVector != null)
			top = HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);
		// Expands the root so the NCP level is visible when the dialog opens.
		deviceTree.expandRow(0);
		
		//
		// build dialog
		//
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
	
		// Remove before add keeps a single registration on the buttons and mode box when
		// showProperties runs again on the same instance.
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		modusBox.removeItemListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		
		// Clears panels added by a previous call before the new properties panel is inserted.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		setTitle(
			"Properties: "
				+ myCUU
				+ " - "
				+ "Communication Controller configurable with NCP");
		getContentPane().add(basePanel);
		setSize(620, 475);
		setLocationRelativeTo(jFrame);
		// Because the dialog is modal, show blocks until hideDialog runs, so dialogSaved below
		// already reflects OK or Cancel.
		setModal(true);
		this.show();
			
		return new DialogStatus(dialogSaved, "");	
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#giveDeviceName()
	 */
	public String giveDeviceName() {
		return initialDeviceName;
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#giveIconFileName()
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/td_ncp.gif";
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#giveDeviceGroupNumber()
	 */
	public int giveDeviceGroupNumber() {
		// Group number matching HDW_GROUP03_NCP, the list that fills the device box.
		return 3;
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#buildDeviceTreeVector()
	 */
	public Vector buildDeviceTreeVector() {

		String ncpName = new String();
		String ncpPrefix = new String();
		String ncpMemsize = new String();
		String ncpSubarea = new String();
		String ncpUsgtier = new String();
		String linkName = new String();
		String linkProto = new String();
		String linkDatam = new String();
		String linkModem = new String();
		String linkSpeed = new String();
		String linkType  = new String();
		String linkTypeDescription = new String();
		String linkDescription = new String();
		String modemDesc = new String();
		String puName = new String();
		String puCutype = new String();
		String luName = new String();
		String luClass = new String();
		String luTertype = new String();
		String iconFileName = new String();
		
		Vector linkTypes = new Vector();
		Vector ncpNames = new Vector();
		Vector puNames = new Vector();
		Vector luNames = new Vector();
		Vector linkNames = new Vector();
		
		int ncpline = 0;
		int linkline = 0;
		Object object = null;
		Object object2 = null;
		ICCFTable puTable = null;
		ICCFTable luTable = null;
		
		// Each nested Vector holds the member for its own level at index 0 and one Vector per
		// child after it, so a child's Vector sits at child index plus 1, as in the
		// elementAt(i+1), (j+1), (k+1) and (l+1) calls below.
		ICCFTable NCP$TBL1 = new ICCFTable(this.host, this.host.toString(), "NCP$TBL1");
		if (NCP$TBL1.isLoaded() == false) {
			NCP$TBL1.Load();
		}
		// If NCP$TBL1 cannot be loaded, nothing is built, top is unchanged and the previous
		// deviceTreeVector value, null when called from showProperties, is returned.
		if (NCP$TBL1.isLoaded() == true) {
			
			deviceTreeVector = new Vector();
			
			//
			// Init own node
			//
			ncpMemsize = NCP$TBL1.getElement(NCP$TBL1.getLineEqual("NCPNAME", myCUU), "MEMSIZE").trim();
			ncpSubarea = NCP$TBL1.getElement(NCP$TBL1.getLineEqual("NCPNAME", myCUU), "SUBAREA").trim();
			ncpUsgtier = NCP$TBL1.getElement(NCP$TBL1.getLineEqual("NCPNAME", myCUU), "USGTIER").trim();
			NCPTreeMember node = new NCPTreeMember(myCUU, "Memory size: " + ncpMemsize + ", " +
														  "Subarea: " + ncpSubarea + ", " +
														  "Usage tier: " + ncpUsgtier, 
														  "Communication Controller configurable with NCP",
														  giveIconFileName());
			deviceTreeVector.addElement(node);
			// The own node becomes the tree root that showProperties hands to JTree.
			top = node;

			ncpNames = NCP$TBL1.getArgumentList("NCPNAME", "CUU", myCUU);
			// The first element of the argument list is dropped, so only the following entries
			// become NCP children.
			ncpNames.removeElementAt(0);
			
			for (int i = 0; i < ncpNames.size(); i++) {
				
				//
				// add object-vector for the ncp entry
				// 
				deviceTreeVector.addElement(new Vector());
				ncpName = (String) ncpNames.elementAt(i);
				ncpline = NCP$TBL1.getLineEqual("NCPNAME", ncpName);
				ncpMemsize = NCP$TBL1.getElement(ncpline, "MEMSIZE").trim();
				ncpSubarea = NCP$TBL1.getElement(ncpline, "SUBAREA").trim();
				ncpUsgtier = NCP$TBL1.getElement(ncpline, "USGTIER").trim();
				
				node = new NCPTreeMember(ncpName, 
												 "Memory size: " + ncpMemsize + ", " +
												 "Subarea: " + ncpSubarea + ", " +
												 "Usage tier: " + ncpUsgtier, 
												 "Network Control Program", "images/hdwplugin/ncp.gif");
				((Vector) deviceTreeVector.elementAt(i+1)).addElement(node);
				
				//
				// Load the link table of that NCP
				//
				ncpPrefix = NCP$TBL1.getElement(NCP$TBL1.getLineEqual("NCPNAME", (String)ncpNames.elementAt(i)), "NCPNAMA").trim();
				ICCFTable NCPL = new ICCFTable(this.host, this.host.toString(), ncpPrefix + "L");
				if (NCPL.isLoaded() == false) {
					NCPL.Load();
				}
				if (NCPL.isLoaded() == true) {
					
					linkTypes = NCPL.getArgumentList("LNKTYPE", "CUU", "*");
					
					for (int j = 0; j < linkTypes.size(); j++) {

						//
						// add object-vector for the link entry
						//
						((Vector) deviceTreeVector.elementAt(i+1)).addElement(new Vector());
						
						// The link name is read by row index j, assuming the rows of NCPL line up
						// with the order of linkTypes; the row is then looked up again by name for
						// the remaining columns.
						linkName = NCPL.getElement(j, "LKNAME");
						linkType = ((String) linkTypes.elementAt(j)).trim();
						linkline = NCPL.getLineEqual("LKNAME", linkName);
						linkProto = NCPL.getElement(linkline, "PROTO").trim();
						linkDatam = NCPL.getElement(linkline, "DATAM").trim();
						linkModem = NCPL.getElement(linkline, "MODEM").trim();
						linkSpeed = NCPL.getElement(linkline, "SPEED").trim();

						//
						// continue with status tables
						// depending on LNKTYPE (leased/switched/token ring) different
						// ICCFTables are loaded.
						// PHYSICAL UNITS (PUs) are defined in ...
						//     leased: ...P => NCPNAMAP
						//     switched: NCP<cuu>PU
						//     token ring: ...N => NCPNAMAN
						// LOGICAL UNITS (LUs) are defined in ...
						//     leased: ...T => NCPNAMAT
						//     switched: NCP<cuu>LU
						//     token ring: ...R => NCPNAMAR
						//
						if (linkType.equals("L")) {
							puTable = new ICCFTable(this.host, this.host.toString(), ncpPrefix + "P");
							luTable = new ICCFTable(this.host, this.host.toString(), ncpPrefix + "T");
							linkTypeDescription = "Link (leased line)";
						} else if (linkType.equals("S")) {
							puTable = new ICCFTable(this.host, this.host.toString(), "NCP" + this.myCUU + "PU");
							luTable = new ICCFTable(this.host, this.host.toString(), "NCP" + this.myCUU + "LU");
							linkTypeDescription = "Link (switched line)";
						} else if (linkType.equals("T")) {
							puTable = new ICCFTable(this.host, this.host.toString(), ncpPrefix + "N");
							luTable = new ICCFTable(this.host, this.host.toString(), ncpPrefix + "R");
							linkTypeDescription = "Link (token ring line)";
						}
						
						// Token ring links keep this empty description because modem, speed and
						// protocol are not shown for them.
						linkDescription = "";
						
						if (linkType.equals("T") == false) {
							if (linkModem.equals("EXT")) {
								modemDesc = "external modem";
							} else if (linkModem.equals("INT")) {
								modemDesc = "internal modem";
							} else {
								modemDesc = linkModem.toLowerCase();
							}
							// For example speed 2400 with modem INT, prototype A and data manager
							// B gives "2400Baud (internal modem), Prototype: A, Data Manager: B";
							// any modem value other than EXT or INT is shown lowercased.
							linkDescription = linkSpeed + "Baud (" + modemDesc  + ")" + ", "
											+ "Prototype: " + linkProto + ", " + "Data Manager: "
											+ linkDatam;
						}
						// The icon name follows the link type, so a leased link uses
						// images/hdwplugin/link_l.gif.
						node = new NCPTreeMember(linkName, linkDescription, linkTypeDescription, "images/hdwplugin/link_" + linkType.toLowerCase() + ".gif");
						((Vector) ((Vector) deviceTreeVector.elementAt(i+1)).elementAt(j+1)).addElement(node);
					
						if (puTable.isLoaded() == false) {
							puTable.Load();
						}
						if (puTable.isLoaded() == true) {
							
							// Switched lines share one PU table per controller that has no
							// per-link rows to filter on, so every PU in it is listed under each
							// switched link.
							if (linkType.equals("S")) {
								puNames = puTable.getArgumentList("PUNAME", "PUNAME", "*");
							} else {
								puNames = puTable.getArgumentList("PUNAME", "LKNAME", linkName);
							}

							for (int k = 0; k < puNames.size(); k++) {
									
								//
								// add object-vector for the pu entry
								// 
								((Vector) ((Vector) deviceTreeVector.elementAt(i+1)).elementAt(j+1)).addElement(new Vector());
									
								puName = (String) puNames.elementAt(k);
								puCutype = puTable.getElement(puTable.getLineEqual("PUNAME", puName), "CUTYPE").trim();
								String puDescription = HardwareUtilities.getDeviceDescription(
																			puCutype, this.host);
								node = new NCPTreeMember(puName, 
																 puDescription, "Physical Unit", 
																 "images/hdwplugin/pu.gif");
								((Vector) ((Vector) ((Vector) deviceTreeVector.elementAt(i+1)).elementAt(j+1)).elementAt(k+1)).addElement(node);
										 
								// The LU table is loaded on the first PU that needs it; later PUs
								// of the same link reuse the loaded table.
								if (luTable.isLoaded() == false) {
									luTable.Load();
								}
								if (luTable.isLoaded() == true) {
		
									luNames =
										luTable.getArgumentList(
											"LUNAME",
											"PUNAME",
											(String) puNames.elementAt(k));
											
									for (int l = 0; l < luNames.size(); l++) {
										
										//
										// add object-vector for the lu entry
										// 
										((Vector) ((Vector) ((Vector) deviceTreeVector.elementAt(i+1)).elementAt(j+1)).elementAt(k+1)).addElement(new Vector());
											
										luName = (String) luNames.elementAt(l);
										luClass = luTable.getElement(luTable.getLineEqual("LUNAME", luName), "DEVICEC").trim();
										luTertype = luTable.getElement(luTable.getLineEqual("LUNAME", luName), "TERTYPE").trim();
										// TERTYPE D shows a display icon, P a printer icon, and
										// any other value, including blank, a question mark.
										if (luTertype.equals("D")) {
											iconFileName = "images/hdwplugin/display.gif";
										} else if (luTertype.equals("P")) {
											iconFileName = "images/hdwplugin/printer.gif";
										} else {
											iconFileName = "images/hdwplugin/questionmark.gif";
										}
										node = new NCPTreeMember(luName, luClass, "Logical Unit", iconFileName);
										((Vector) ((Vector) ((Vector) ((Vector) deviceTreeVector.elementAt(i+1)).elementAt(j+1)).elementAt(k+1)).elementAt(l+1)).addElement(node);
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
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#saveProperties()
	 */
	public void saveProperties() {
		
		// Nothing is written when both selections match their initial values; when either differs,
		// both device and mode are saved together.
		if ((initialModus.trim().equals(((String) this.modusBox.getSelectedItem()).trim()) == false) ||
			(initialDeviceName.trim().equals(((String) this.deviceBox.getSelectedItem()).trim()) == false)) {
			HardwareUtilities.saveDeviceBox(this.ADM$HDWT, myCUU, (String) this.deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(this.ADM$HDWT, this.modusTable, this.myCUU, (String) this.modusBox.getSelectedItem());
			dialogSaved = true;
		}
		// Hides in both cases, which ends the modal show call in showProperties.
		hideDialog();
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#hideDialog()
	 */
	public void hideDialog() {
		// setVisible(false) releases the blocked show call; dispose then frees the window
		// resources.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#isCreatable()
	 */
	public boolean isCreatable() {
		// Existing controllers can only be viewed and edited here, not created or removed.
		return false;
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#isRemoveable()
	 */
	public boolean isRemoveable() {
		return false;
	}

	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		String tempModusTableName = new String();
		// Events from the mode box are ignored; it gets this listener only so the value can be
		// read on save.
		if (e.getSource() == deviceBox) {
			String selectedDevice = (String) e.getItem();
			// A selection change fires a deselect event for the old item and a select event for
			// the new one; the old item equals tempDeviceName, so only the new selection reloads
			// the mode list.
			if (!selectedDevice.equals(this.tempDeviceName)) {
				this.tempDeviceName = selectedDevice;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					// The new table replaces modusTable before saveModusBox can use it, so a later
					// OK saves against the mode table of the newly chosen device.
					modusTable = newModusTable;
					// Detached while refilling so the items added by fillModusBox don't reach this
					// listener.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				} else {
					// Without a mode table the previous modusTable and mode list stay in place,
					// while tempDeviceName already holds the new device.
					System.out.println("No mode description available for device " + this.tempDeviceName);
				}
			}
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// OK goes through saveProperties, which also hides the dialog; Cancel hides it without
		// writing anything.
		if (e.getSource() == okButton) {
			saveProperties();
		} else if (e.getSource() == cancelButton) {
			hideDialog();
		}
	}
}
