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
 * Hardware plugin dialog showing the properties of an ICA X.25 device.
 */
public class SUB_ICA_X25 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	// TO BE CHANGED FOR ALL HARDWARE DEVICE PLUGINS:
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" //$NON-NLS-1$
			+ "   " //$NON-NLS-1$
			+ " All Rights Reserved." //$NON-NLS-1$
			+ " " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	//general layout manager
	PowerGridLayout propertiesLayout = new PowerGridLayout(248, 100);
	//main panels
	JPanel basePanel = new JPanel(new java.awt.BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new java.awt.BorderLayout());
	JPanel actionButtonPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));
	//buttons
	JButton okButton = new JButton("OK"); //$NON-NLS-1$
	JButton cancelButton = new JButton("Cancel"); //$NON-NLS-1$
	HelpButton helpButton = new HelpButton("hdwdevice.html"); //$NON-NLS-1$
	//selection boxes and other input fields
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:"); //$NON-NLS-1$
	JLabel deviceLabel = new JLabel("Device:"); //$NON-NLS-1$
	JLabel treeLabel = new JLabel("ICA Subsystem Information:"); //$NON-NLS-1$
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_X25);
	JTree deviceTree = null;
	JScrollPane deviceTreeView = null;

	final String initialDeviceName = new String("ICA-X25"); //$NON-NLS-1$

	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();
	
	boolean dialogSaved = false;

	//ICCFTables
	ICCFTable ADM$HDWT; // needed in order to get modus information about the device.
	ICCFTable DTR$DEVT; // needed in order to get the name of the device modus table.
	
	String modusTableName = new String();
	ICCFTable modusTable;

	// TO BE CHANGED FOR SOME HARDWARE DEVICE PLUGINS:
	ICCFTable COM$SNA3;
	ICCFTable COM$SNA4;

	String myCUU = new String();
	VSEHost host;

	Vector deviceTreeVector = null;
	NCPTreeMember top = new NCPTreeMember();

	/**
	 * Creates the dialog with the given owner frame.
	 */
	public SUB_ICA_X25(JFrame owner) {
		super(owner);
		// Key presses on the dialog lead to the same help page as helpButton.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html")); //$NON-NLS-1$
	}

	/**
	 * This method gets all the necessary information from the generic Hardware Devices dialog (DEV_MAIN) and then shows the display until the OK or Cancel button is pressed.  
	 * @param  host the host whose tables are read.
	 * @param  myCUU the current CUU. 
	 * @param  owner the frame the dialog is placed relative to.
	 * @return a DialogStatus object which informs if dialog has been saved. 
	 */
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame owner) {

		// get all necessary information from calling method:
		this.myCUU = myCUU;
		this.host = host;
		// The dialog can be shown again, so the saved flag and the working device name start fresh
		// on every call.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;

		// get all necessary information from tables:
		// get ADM$HDWT table
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT"); //$NON-NLS-1$
		ADM$HDWT.Load();

		// 	TO BE CHANGED FOR SOME HARDWARE DEVICE PLUGINS:
		// (not needed if the device always has one CUU)
		// get DTR$DEVT table
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT"); //$NON-NLS-1$
		DTR$DEVT.Load();

		// The mode table name comes from the DTR$DEVT entry of the device; fillModusBox then reads
		// the modes from that table.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);

		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		deviceDescription =
			DTR$DEVT
				.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription); //$NON-NLS-1$
		infoLabel.setToolTipText(deviceDescription);

		setTitle("Properties: " + this.myCUU + " - " + "ICA/X.25 Subsystem"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
		// The mode shown on open is kept so saveProperties can tell whether the user changed it.
		initialModus = (String) modusBox.getSelectedItem();


		// TO BE CHANGED FOR SOME HARDWARE DEVICE PLUGINS:
		deviceBox.removeItemListener(this);
		// The old box's listener was removed above and a fresh box is built on every call. The new
		// box gets its listener further down, so a reused dialog never reacts to the old box. It
		// preselects giveDeviceName(), which saveProperties also uses as the unchanged baseline.
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_X25);
		deviceBox.setSelectedItem(giveDeviceName());
		// Both are cleared so a failed table load leaves them null instead of keeping a previous
		// tree. buildDeviceTreeVector sets top only when COM$ICAB and COM$ICAP both load, and
		// deviceTreeVector only when COM$ICAB loads.
		deviceTreeVector = null;
		top = null;
		// The return value is not used; the tree is read from the fields deviceTreeVector and top.
		buildDeviceTreeVector(host);
		deviceTree = new JTree(top);
		// A JTree shows no cell tooltips unless it is registered with the ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(deviceTree);
		deviceTree.setCellRenderer(new NCPTreeCellRenderer());

		deviceTreeView = new JScrollPane(deviceTree);
		// This runs after the JTree is created on top, and expandRow(0) runs after the fill, so
		// the root row has children to expand.
		HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);
		deviceTree.expandRow(0);

		// add things to layout manager:
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 238, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 238, 0);
		deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(treeLabel, 5, 37, 238, 0);
		propertiesLayout.setLayoutInfo(deviceTreeView, 5, 42, 238, 55);

		// build the properties panel:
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

		// add listeners to buttons and boxes
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		// TO BE CHANGED FOR SOME HARDWARE DEVICE PLUGINS:
		deviceBox.addItemListener(this);
		// With one choice or none there is nothing to pick, so the box is disabled and, on the
		// next line, also excluded from focus requests.
		if (deviceBox.getItemCount() <= 1) {
			deviceBox.setEnabled(false);
		} else {
			deviceBox.setEnabled(true);
		}
		
		deviceBox.setRequestFocusEnabled(deviceBox.isEnabled());

		//nested border layout, for building the button panel into the dialog:
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		
		//create the basic panel which encloses the other two:
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		//add the base panel to this dialog:
		getContentPane().add(basePanel);
		setSize(620, 475);
		setLocationRelativeTo(owner);
		setModal(true);
		// setModal(true) comes first, so show() blocks until OK or Cancel disposes the dialog.
		// Only then does the next line read dialogSaved.
		show();

		return new DialogStatus(dialogSaved, ""); //$NON-NLS-1$
	}

	/**
	 * Return the name of this hardware subtype.
	 * @return the device name.
	 */
	public String giveDeviceName() {
		return initialDeviceName;
	}

	/**
	 * Returns the name of the icon file to be loaded/used.
	 * @return the name of the icon file to be loaded/used for these devices.
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/link_x25.gif"; //$NON-NLS-1$
	}

	/**
	 * Returns the number of the device group into which these devices will fall.
	 * @return the number of the device group into which these devices will fall.
	 */
	public int giveDeviceGroupNumber() {
		// Group 4 matches HDW_GROUP04_X25, the list the device box is filled from.
		return 4;
	}

	/**
	 * build device Tree structure from specific command table
	 */
	public Vector buildDeviceTreeVector(VSEHost host) {

		//parameters coming from this tree
		String linkName = new String();
		String protocol = new String();
		String portName = new String();
		String reverseLine = new String();
		String callDirection = new String();
		String svcOrPvcName = new String();
		String pvcAddress = new String();
		String puName = new String();
		String deviceDescription = new String();
		String luName = new String();
		String deviceName = new String();
		String deviceCode = new String();
		String terminalType = new String();

		//vectors to generate the tree
		Vector icavNames = new Vector();
		Vector vcpaNames = new Vector();
		Vector icaePuNames = new Vector();
		Vector icafLuNames = new Vector();

		String iconPath;

		//tables describing the ICA configuration
		ICCFTable com_icab = new ICCFTable(host, host.toString(), "COM$ICAB"); //$NON-NLS-1$
		ICCFTable com_icap = new ICCFTable(host, host.toString(), "COM$ICAP"); //$NON-NLS-1$
		ICCFTable com_icav = new ICCFTable(host, host.toString(), "COM$ICAV"); //$NON-NLS-1$
		ICCFTable com_vcpa = new ICCFTable(host, host.toString(), "COM$VCPA"); //$NON-NLS-1$
		ICCFTable com_icae = new ICCFTable(host, host.toString(), "COM$ICAE"); //$NON-NLS-1$
		ICCFTable com_icaf = new ICCFTable(host, host.toString(), "COM$ICAF"); //$NON-NLS-1$
		ICCFTable com_xpup = new ICCFTable(host, host.toString(), "COM$XPUP"); //$NON-NLS-1$
		ICCFTable com_xpul = new ICCFTable(host, host.toString(), "COM$XPUL"); //$NON-NLS-1$

		if (!com_icab.isLoaded())
			com_icab.Load();
		if (com_icab.isLoaded()) {
			deviceTreeVector = new Vector();
			linkName = com_icab.getElement(com_icab.getLineEqual("CUU", myCUU), "LKNAME").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			protocol = com_icab.getElement(com_icab.getLineEqual("CUU", myCUU), "PROTO").trim(); //$NON-NLS-1$ //$NON-NLS-2$

			if (!com_icap.isLoaded())
				com_icap.Load();
			if (com_icap.isLoaded()) {
				portName = com_icap.getElement(com_icap.getLineEqual("CUU1", myCUU), "PORTNAM").trim(); //$NON-NLS-1$ //$NON-NLS-2$
				reverseLine = com_icap.getElement(com_icap.getLineEqual("CUU1", myCUU), "CUU2").trim(); //$NON-NLS-1$ //$NON-NLS-2$

				// The local deviceDescription shadows the field, so the root uses
				// this.deviceDescription, read from DTR$DEVT in showProperties.
				NCPTreeMember group =
					new NCPTreeMember(
						myCUU,
						"Link Name: " + linkName + ", " + "Protocol" + ": " + protocol + ", " + "Port Name: " + portName + ", " + "Reverse line" + ": " + reverseLine, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
						this.deviceDescription,
						giveIconFileName());
				// Element 0 of deviceTreeVector is always the link member. Circuit i is stored at
				// index i + 1, which is why the loops below address elementAt(iii + 1).
				deviceTreeVector.addElement((Object) group);
				top = group;

				//continue with ICAVs

				if (!com_icav.isLoaded())
					com_icav.Load();
				if (com_icav.isLoaded()) {
					icavNames = com_icav.getArgumentList("LKNAME", "PORTNAM", portName); //$NON-NLS-1$ //$NON-NLS-2$
					for (int iii = 0; iii < icavNames.size(); iii++) {
						// One vector per circuit is added before the PVC/SVC test. If COM$VCPA
						// fails to load, the vector stays empty but keeps the indices aligned.
						// Each level repeats the pattern: member at 0, children from 1. Example:
						// [link, [pvc, [pu, [lu1], [lu2]]]] for one PVC with one PU and two LUs.
						deviceTreeVector.addElement(new Vector());

						//look in COM$VCPA for PVCs
						if (!com_vcpa.isLoaded())
							com_vcpa.Load();
						if (com_vcpa.isLoaded()) {
							vcpaNames = com_vcpa.getArgumentList("LKNAME", "PORTNAM", portName); //$NON-NLS-1$ //$NON-NLS-2$
							boolean isPVC = false;
							// Both sides of the comparison are trimmed. A circuit counts as a PVC
							// if its name appears anywhere in the COM$VCPA list for this port, and
							// duplicates there change nothing. Any other name is treated as an
							// SVC.
							svcOrPvcName = ((String) icavNames.elementAt(iii)).trim();
							for (int jjj = 0; jjj < vcpaNames.size(); jjj++) {
								if (svcOrPvcName.equals(((String) vcpaNames.elementAt(jjj)).trim())) {
									isPVC = true;
								}
							}
							if (isPVC) //then this is a permanent virtual circuit from COM$VCPA
								{
								// The address comes from the COM$VCPA row found by LKNAME for this
								// circuit name.
								pvcAddress = com_vcpa.getElement(com_vcpa.getLineEqual("LKNAME", svcOrPvcName), "PVCADDR").trim(); //$NON-NLS-1$ //$NON-NLS-2$

								group =
									new NCPTreeMember(
										svcOrPvcName,
										"PVC Address: " + pvcAddress, //$NON-NLS-1$
										"Permanent Virtual Circuit", //$NON-NLS-1$
										"images/hdwplugin/link_pvc.gif"); //$NON-NLS-1$
								((Vector) deviceTreeVector.elementAt(iii + 1)).addElement((Object) group);

								//now find all PUs related to this PVC:

								if (!com_icae.isLoaded())
									com_icae.Load();
								// Each table is loaded on first use and checked again afterwards.
								// If a load fails, that subtree is skipped and the rest of the
								// tree is still built.
								if (com_icae.isLoaded()) {
									icaePuNames = com_icae.getArgumentList("PUNAME", "LKNAME", svcOrPvcName); //$NON-NLS-1$ //$NON-NLS-2$

									// PU j of the circuit lives at index j + 1 of the circuit
									// vector, and LU k of that PU at index k + 1 of the PU vector.
									for (int jjj = 0; jjj < icaePuNames.size(); jjj++) {

										((Vector) deviceTreeVector.elementAt(iii + 1)).addElement(new Vector());
										puName = (String) icaePuNames.elementAt(jjj);
										deviceCode = com_icae.getElement(com_icae.getLineEqual("PUNAME", puName), "CUTYPE").trim(); //$NON-NLS-1$ //$NON-NLS-2$
										deviceDescription =
											HardwareUtilities.getDeviceDescription(deviceCode, host);

										group =
											new NCPTreeMember(
												puName,
												deviceDescription,
												"Physical Unit", //$NON-NLS-1$
												"images/hdwplugin/pu.gif"); //$NON-NLS-1$
										((Vector) ((Vector) deviceTreeVector.elementAt(iii + 1)).elementAt(jjj + 1)).addElement((Object) group);

										//now find all LUs belonging to this PU:
										//could be many, could be one, could be none...(f.e. MCP line)

										if (!com_icaf.isLoaded())
											com_icaf.Load();
										if (com_icaf.isLoaded()) {
											icafLuNames = com_icaf.getArgumentList("LUNAME", "PUNAME", (String) icaePuNames.elementAt(jjj)); //$NON-NLS-1$ //$NON-NLS-2$
											for (int kkk = 0; kkk < icafLuNames.size(); kkk++) {
												((Vector) ((Vector) deviceTreeVector.elementAt(iii + 1)).elementAt(jjj + 1)).addElement(new Vector());
												luName = ((String) icafLuNames.elementAt(kkk)).trim();
												deviceName =
													com_icaf.getElement(com_icaf.getLineEqual("LUNAME", luName), "DEVICEC"); //$NON-NLS-1$ //$NON-NLS-2$
												terminalType =
													com_icaf.getElement(com_icaf.getLineEqual("LUNAME", luName), "TERTYPE").trim(); //$NON-NLS-1$ //$NON-NLS-2$
												// Only "D" (display) and "P" (printer) get specific
												// icons. Any other terminal type, including an empty
												// one, shows the question mark icon.
												if (terminalType.equals("D")) //$NON-NLS-1$
													iconPath = "images/hdwplugin/display.gif"; //$NON-NLS-1$
												else if (terminalType.equals("P")) //$NON-NLS-1$
													iconPath = "images/hdwplugin/printer.gif"; //$NON-NLS-1$
												else
													iconPath = "images/hdwplugin/questionmark.gif"; //$NON-NLS-1$

												group =
													new NCPTreeMember(
														luName,
														"Device Name: " + deviceName, //$NON-NLS-1$
														"Logical Unit", //$NON-NLS-1$
														iconPath);
												((Vector) ((Vector) ((Vector) deviceTreeVector.elementAt(iii + 1)).elementAt(jjj + 1)).elementAt(kkk + 1)).addElement((Object) group);
											}
										}
									} //end FOR loop with PUNAMEs
								} //end if (com_icae.isLoaded())
							} //end if PVC

							else //then we are not looking at PVCs but at SVCs
								{
								//CALL DIRECTION -> svcOrPvcName
								callDirection = com_icav.getElement(com_icav.getLineEqual("LKNAME", svcOrPvcName), "CALLDIR").trim(); //$NON-NLS-1$ //$NON-NLS-2$
								String out = "Swiched Virtual Circuit"; //$NON-NLS-1$
								iconPath = "images/hdwplugin/link_svc.gif"; //$NON-NLS-1$

								// OUT, IN and INOUT are replaced by readable text; any other value
								// is shown as read from COM$ICAV.
								if (callDirection.equals("OUT")) //$NON-NLS-1$
									callDirection = "outgoing"; //$NON-NLS-1$
								else if (callDirection.equals("IN")) //$NON-NLS-1$
									callDirection = "incoming"; //$NON-NLS-1$
								else if (callDirection.equals("INOUT")) //$NON-NLS-1$
									callDirection = "two way"; //$NON-NLS-1$

								group =
									new NCPTreeMember(
										svcOrPvcName,
										"Call Direction: " + callDirection, //$NON-NLS-1$
										out,
										iconPath);
								((Vector) deviceTreeVector.elementAt(iii + 1)).addElement((Object) group);

								//now find all PUs related to this SVC:

								if (!com_xpup.isLoaded())
									com_xpup.Load();
								if (com_xpup.isLoaded()) {
									// The lookup does not use svcOrPvcName, so every SVC of this
									// port gets the same PU list from COM$XPUP.
									icaePuNames = com_xpup.getArgumentList("PUNAME", "PUNAME", "*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

									for (int jjj = 0; jjj < icaePuNames.size(); jjj++) {
										((Vector) deviceTreeVector.elementAt(iii + 1)).addElement(new Vector());
										puName = (String) icaePuNames.elementAt(jjj);
										deviceCode = com_xpup.getElement(com_xpup.getLineEqual("PUNAME", puName), "CUTYPE").trim(); //$NON-NLS-1$ //$NON-NLS-2$
										deviceDescription =
											HardwareUtilities.getDeviceDescription(deviceCode, host);

										group =
											new NCPTreeMember(
												puName,
												deviceDescription,
												"Physical Unit", //$NON-NLS-1$
												"images/hdwplugin/pu.gif"); //$NON-NLS-1$
										((Vector) ((Vector) deviceTreeVector.elementAt(iii + 1)).elementAt(jjj + 1)).addElement((Object) group);

										//now find all LUs belonging to this PU:
										//could be many, could be one, could be none...(f.e. MCP line)

										if (!com_xpul.isLoaded())
											com_xpul.Load();
										if (com_xpul.isLoaded()) {
											icafLuNames = com_xpul.getArgumentList("LUNAME", "PUNAME", (String) icaePuNames.elementAt(jjj)); //$NON-NLS-1$ //$NON-NLS-2$
											for (int kkk = 0; kkk < icafLuNames.size(); kkk++) {
												((Vector) ((Vector) deviceTreeVector.elementAt(iii + 1)).elementAt(jjj + 1)).addElement(new Vector());
												luName = (String) icafLuNames.elementAt(kkk);
												deviceName =
													com_xpul.getElement(com_xpul.getLineEqual("LUNAME", luName), "DEVICEC").trim(); //$NON-NLS-1$ //$NON-NLS-2$
												terminalType =
													com_xpul.getElement(com_xpul.getLineEqual("LUNAME", luName), "TERTYPE").trim(); //$NON-NLS-1$ //$NON-NLS-2$
												// Same icon rule as the PVC branch: "D" display, "P"
												// printer, everything else the question mark.
												if (terminalType.equals("D")) //$NON-NLS-1$
													iconPath = "images/hdwplugin/display.gif"; //$NON-NLS-1$
												else if (terminalType.equals("P")) //$NON-NLS-1$
													iconPath = "images/hdwplugin/printer.gif"; //$NON-NLS-1$
												else
													iconPath = "images/hdwplugin/questionmark.gif"; //$NON-NLS-1$

												group =
													new NCPTreeMember(
														luName,
														"Device Name: " + deviceName, //$NON-NLS-1$
														"Logical Unit", //$NON-NLS-1$
														iconPath);
												((Vector) ((Vector) ((Vector) deviceTreeVector.elementAt(iii + 1)).elementAt(jjj + 1)).elementAt(kkk + 1)).addElement((Object) group);
											}
										}
									} //end FOR loop with PUNAMEs
								} //end if (com_xpup.isLoaded())
							} //end else

						} //end if (com_vcpa.isLoaded())
					}
				} //end if (com_icav.isLoaded())
			} // end if

		} //end if (com_icab.isLoaded())

		return deviceTreeVector;

	}

	/**
	 * This method saves the properties dialog if necessary and hides the dialog
	 */
	public void saveProperties() {

		//check if something has changed at all, only save if necessary:
		if (!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim())
			|| 
			// TO BE CHANGED FOR SOME HARDWARE DEVICE PLUGINS:
			!initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim())) {

			// When either value changed, both the device and the mode are written to ADM$HDWT.
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());

			// This flag is what showProperties returns once the modal show() call ends.
			dialogSaved = true;
		}
		// The dialog closes whether or not anything was saved.
		hideDialog();
	}

	/**
	 * Hides/deletes the properties dialog.
	 */
	public void hideDialog() {

		setVisible(false);
		dispose();

	}

	/**
	 * This method specifies if devices are creatable for this plugin. 
	 * @return true if devices are creatable, and false if not
	 */
	public boolean isCreatable() {
		return false;
	}

	/**
	 * This method specifies if devices are removeable for this plugin. 
	 * @return true if devices are removeable, and false if not
	 */
	public boolean isRemoveable() {
		return true;
	}

	/**
	 * ItemStateChanged processes changes to the form, in this case changes to the 'Device' box whenever selection is changed:
	 * @param event java.awt.event.ItemEvent
	 */
	public void itemStateChanged(java.awt.event.ItemEvent event) {
		String deviceName = new String();

		//only relevant for dialogs with a changeable device box:
		if (event.getSource() == deviceBox) {
			String item = (String) event.getItem();
			// A JComboBox fires a deselect event for the old item and a select event for the new
			// one. The deselect event carries the current tempDeviceName, so only the select event
			// reloads the modes.
			if (!item.equals(tempDeviceName)) {
				tempDeviceName = item;

				// get the modus table for this device or deviceType:
				modusTableName =
					HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// If the device has no mode table, the mode box keeps its previous entries and
				// only a message is printed.
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					if (newModusTable.isLoaded()) {
						modusTable = newModusTable;
						// The listener is detached while the box is refilled and attached again
						// afterwards.
						modusBox.removeItemListener(this);
						// pass an "" empty string to the myCUU parameter, since it always tries to resolve the style of the current
						// device, but we want to show styles for the newly assigned device, which the ADM$HDWT table doesn't yet know.
						HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName); //$NON-NLS-1$
						modusBox.addItemListener(this);
					}
				} else {
					System.out.println("No mode description available for device " + tempDeviceName); //$NON-NLS-1$
				}
			}
		}

	}

	/**
	 * actionPerformed. processes events ('OK' button pressed, etc.)
	 * @param event the action event
	 */
	// TO BE CHANGED FOR SOME HARDWARE DEVICE PLUGINS:
	public void actionPerformed(java.awt.event.ActionEvent event) {
		if (event.getSource() == okButton) {
				saveProperties();

		} else if (event.getSource() == cancelButton) {
			// Cancel closes without saving, so dialogSaved stays false.
			hideDialog();
		}
	}

}
