/*
 * Shows a modal Swing properties dialog for the 3745-170 communication controller with the given
 * CUU, and reports whether the user saved a change. showProperties loads the host tables ADM$HDWT
 * and DTR$DEVT and the mode table that DTR$DEVT names for the device, then fills the mode and
 * device combo boxes. It also builds a nested Vector of the controller, its NCPs, lines, physical
 * units and logical units, and shows it in a JTree. show() blocks until OK or Cancel disposes the
 * dialog. OK writes the device and mode through HardwareUtilities only if either differs from its
 * starting value. itemStateChanged swaps in a new mode table when a different device is picked.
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
 * One instance serves as the dialog and as the listener for its own buttons and combo boxes, so
 * showProperties resets the per-call fields before each use.
 */
public class TD_NCP3745_170 
	extends JDialog 
	implements HDWPlugIn, ActionListener, ItemListener  {
	
	// Copyright
	//////////////
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM " +
	"Corp. 2004    All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	
	// Layout
	//////////
	PowerGridLayout propertiesLayout = new PowerGridLayout(248, 100);
	/**
	 * Opens the same help page that the constructor's key listener uses.
	 */
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	
	
	// Panels
	//////////
	JPanel propertiesPanel = new JPanel(); 
	
	/**
	 * basePanel holds the properties panel in its center and the button bar at its south edge.
	 */
	JPanel basePanel = new JPanel(new BorderLayout());
	/**
	 * Splits the bar so OK and Cancel sit at the left and the help button at the right.
	 */
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
	
	// Buttons
	//////////
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	
	
	// Text fields and boxes
	//////////
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	JLabel treeLabel = new JLabel("NCP configuration:");
	
	/**
	 * Its items are replaced by HardwareUtilities.fillModusBox in showProperties and again
	 * whenever the device changes.
	 */
	JComboBox modusBox = new JComboBox();
	/**
	 * This instance is replaced in showProperties, so listeners added here would be lost.
	 */
	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);

	/**
	 * Stays null until showProperties builds the tree. deviceTreeView is set in the same call.
	 */
	JTree deviceTree = null;
	JScrollPane deviceTreeView = null;
	
	// Status
	///////////
	final String initialDeviceName =  new String("3745-170"); 
	/**
	 * CUU of the device being shown. It serves as the NCPNAME key for the controller row in
	 * NCP$TBL1 and inside the "NCP" + CUU + "PU"/"LU" table names.
	 */
	String myCUU = new String();
	String modusTableName = new String();
	String deviceDescription = new String();
	
	/**
	 * Last device seen by itemStateChanged. Events for a device equal to it are ignored, so a
	 * reselection does not reload the mode table.
	 */
	String tempDeviceName = new String();
	/**
	 * Mode selected right after the box is first filled. saveProperties compares the current
	 * selection against it.
	 */
	String initialModus = new String();
	
	/**
	 * Set to true only by saveProperties when something changed. It is read after the modal show()
	 * returns.
	 */
	boolean dialogSaved = false;
	
	// Tables
	///////////
	ICCFTable ADM$HDWT;
	/**
	 * Supplies both the mode table name and the description text for a device name.
	 */
	ICCFTable DTR$DEVT;
	/**
	 * Replaced by itemStateChanged when another device is picked, so saveProperties writes through
	 * the table of the current device.
	 */
	ICCFTable modusTable;
	ICCFTable COM$SNA3;
	ICCFTable COM$SNA4;
	
	/**
	 * Element 0 is the controller member. Each later element is a Vector whose element 0 is its
	 * own member and whose later elements are child Vectors, nested down to logical units.
	 */
	Vector deviceTreeVector = null;
	
	// Host
	/////////
	VSEHost host;
	
	// Tree
	NCPTreeMember top = new NCPTreeMember();
	
	
	//////////////////////////////////////// METHODS ///////////////////////////////
	/**
	 * Plugin
	 * 
	 * Constructor
	 */
	public TD_NCP3745_170(JFrame aFrame) {
		
		// Passing the frame makes it the dialog's owner.
		super(aFrame);
		// Lets the help page open from the keyboard as well as through the help button.
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	} 
	
	
	/**
	 * Plugin
	 * 
	 * Shows dialog to modify device characteristics of the given device (identified
	 * by CUU).
	 */
	public DialogStatus showProperties(VSEHost host, String cuu, JFrame aFrame) {
		
		// Resets the state on every call, so reopening the same instance starts unsaved and with
		// the initial device.
		myCUU = cuu;
		this.host = host;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		
		// load ADM$HDWT and DTR$DEVT
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		// The table has to be loaded before the lookups below can read its rows.
		ADM$HDWT.Load();
		
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		
		// Looked up by the current device name, which is the initial "3745-170" at this point.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, this.tempDeviceName);
		// The description is taken from columns DES1 to DES7 of the DTR$DEVT row whose DEVICE
		// equals the device name.
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),
													"DES1",
													"DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);

		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		
		// init device box
		deviceBox.removeItemListener(this);
		// A fresh box is created on each call, so the old box and any listener left on it are
		// discarded.
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
		
		// The listener is added only later, so this selection does not reach itemStateChanged.
		deviceBox.setSelectedItem(giveDeviceName());
		
		// fill modus box
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Captured after fillModusBox has set the selection for this CUU, so it reflects the
		// stored mode.
		initialModus = (String)modusBox.getSelectedItem();
		
		
		// init device tree
		buildDeviceTreeVector();
		
		// Built on the member that buildDeviceTreeVector left in top. Reassigning top afterwards
		// does not change the JTree's root.
		deviceTree = new JTree(top);
		// A JTree shows no tooltips until it is registered with the shared ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(deviceTree);
		deviceTree.setCellRenderer(new NCPTreeCellRenderer());
		
		deviceTreeView = new JScrollPane(deviceTree);
		// Null when NCP$TBL1 could not be loaded. The tree then shows only an empty member.
		if (deviceTreeVector != null)
			top = HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top); 
		// Expands the root so the first level of NCPs is visible on open.
		deviceTree.expandRow(0);
				
		
		// init buttons, panels etc.
		///////////////////////////
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(620, 230);
		
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
		// Limits the visible dropdown list to five rows before it scrolls.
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

		// Removing before adding keeps repeated showProperties calls from registering this
		// listener twice on the reused buttons and mode box.
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		modusBox.removeItemListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		// The device box is new on each call, so a single add suffices.
		deviceBox.addItemListener(this);
		
		// Clears the panel from any earlier call before the new properties panel is added.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		// init frame for dialog
		//////////////////////////
		setTitle("Properties: " + myCUU + " - Communication Controller configurable with NCP");
		this.getContentPane().add(basePanel);
		
		setSize(620, 475);
		setLocationRelativeTo(aFrame);
		// Modal display makes show() block until hideDialog runs. The status below therefore
		// reflects the OK or Cancel outcome.
		this.setModal(true);
		this.show();
		
		return new DialogStatus(dialogSaved, "");
	}
	
	
	/**
	 * Plugin
	 * 
	 * giveDeviceName()
	 */  
	public String giveDeviceName() {
		
		return initialDeviceName;
	}
	
	
	/**
	 * Plugin
	 *
	 * giveIconFileName()
	 */
	public String giveIconFileName() {
		
		return "images/hdwplugin/td_ncp.gif";
	}
	
		
	/** 
	 * Plugin
	 *
	 * giveDeviceGroupNumber()
	 */	
	public int giveDeviceGroupNumber() {
		
		// Group 3 corresponds to HDW_GROUP03_NCP, the list that fills the device box.
		return 3;
	}
	
	
	/**
	 * Plugin
	 * 
	 * buildDeviceTreeVector() 
	 *
	 * Creates the vector which is needed
	 * to build up the device tree.
	 * The first element is the controller itself, followed by one
	 * nested vector per NCP, which holds its lines, which in turn
	 * hold their physical units, which hold their logical units.
	 * 
	 * @return deviceTreeVector
	 */
	public Vector buildDeviceTreeVector() {

		// Vectors and vector elements
		/////////////////////////////////
		String memSize = new String();
		String subarea = new String();
		String usageTier = new String();
		String nodeName = new String();
		String lineTypePrefix = new String();
		String lineName = new String();
		String lineType = new String();
		String lineTypeDescription = new String();
		String lineProtocol = new String();
		String lineDataM = new String();
		String lineSpeed = new String();
		String lineModem = new String();
		String puName = new String();
		String puType = new String();
		String puTypeDescription = new String();
		String luName = new String();
		String luTypeDescription = new String();
		String luDeviceClass = new String();
		String iconFileName = new String();
		
		Vector ncpNameVector = new Vector();
		Vector lineNameVector = new Vector();
		Vector lineTypeVector = new Vector();
		Vector puNameVector = new Vector();
		Vector luNameVector = new Vector();
		
		int i = 0,
			j = 0,
			k = 0;
		
		Object o = null;
		Object p = null;
		
		ICCFTable lineTable = null;
		
		ICCFTable pathTable = null;
		
		// load NCP$TBL1
		////////////////////////////////
		ICCFTable NCP$TBL1 = new ICCFTable(host, host.toString(), "NCP$TBL1");
		
		// The result is checked again below. If loading fails, the method skips all building.
		if (!NCP$TBL1.isLoaded())
			NCP$TBL1.Load();
		
		// If NCP$TBL1 cannot be loaded, deviceTreeVector stays null and top stays an empty member.
		deviceTreeVector = null;
		// Clears the results of any earlier call, so a failed load leaves no stale tree.
		top = new NCPTreeMember();
		if (NCP$TBL1.isLoaded()) {
			
			// init device tree vector
			////////////////////////////
			deviceTreeVector = new Vector();

			
			// create NCP top member
			//////////////////////////
			
			memSize = NCP$TBL1.getElement(NCP$TBL1.getLineEqual("NCPNAME", myCUU),
												"MEMSIZE").trim();
			
			// Each field repeats the same NCPNAME lookup for the controller's row.
			subarea = NCP$TBL1.getElement(NCP$TBL1.getLineEqual("NCPNAME", myCUU),
												"SUBAREA").trim();
			
			usageTier = NCP$TBL1.getElement(NCP$TBL1.getLineEqual("NCPNAME", myCUU),
					    							"USGTIER").trim();
			
			NCPTreeMember objectMember1_a = new NCPTreeMember(myCUU,
																"Memory size: " + memSize + ", Subarea: "
																	   + subarea + ", Usage tier: " + usageTier,
																"Communication Controller configurable with NCP", 
																giveIconFileName());
			deviceTreeVector.addElement(objectMember1_a);
			
			// The controller member becomes the tree root used by showProperties.
			top = objectMember1_a;
			
			// get NCP vector
			///////////////////
			ncpNameVector = NCP$TBL1.getArgumentList("NCPNAME",
													 "CUU",
													 myCUU);
			// The entry at index 0 is dropped, and only the remaining entries are treated as NCP
			// names.
			ncpNameVector.removeElementAt(0);
						
			// set all ncp nodes (level 1)
			///////////////////////////
			for(i = 0; i < ncpNameVector.size(); i++) {
				
				// Stored at index i + 1, because index 0 holds the controller member.
				deviceTreeVector.addElement(new Vector());
				
				nodeName = (String)ncpNameVector.elementAt(i);
				
				// j is reused here as a row number and then as the line loop counter.
				j = NCP$TBL1.getLineEqual("NCPNAME", nodeName); 
				
				memSize = NCP$TBL1.getElement(j, "MEMSIZE").trim();
				subarea = NCP$TBL1.getElement(j, "SUBAREA").trim();
				usageTier = NCP$TBL1.getElement(j, "USGTIER").trim();
				
				NCPTreeMember objectMember2_a = new NCPTreeMember(nodeName,
																	"Memory size: " + memSize + ", Subarea: "
																	+ subarea + ", Usage tier: " + usageTier,
																	"Network Control Program",
																	"images/hdwplugin/ncp.gif");
				((Vector)deviceTreeVector.elementAt(i + 1)).addElement(objectMember2_a);
							
				// add all lines (level 2)
				////////////////////////////
				lineTypePrefix = NCP$TBL1.getElement(NCP$TBL1.getLineEqual("NCPNAME", (String)ncpNameVector.elementAt(i)),
														"NCPNAMA").trim();
				
				// Table names are built from the NCP's NCPNAMA value. For a prefix "ABC", links
				// are read from "ABCL", and the unit tables from "ABCP"/"ABCT" or "ABCN"/"ABCR".
				ICCFTable linkTable = new ICCFTable(host, host.toString(), lineTypePrefix + "L");
				
				if (!linkTable.isLoaded())
					linkTable.Load();

				if (linkTable.isLoaded()) {
					
					lineTypeVector = linkTable.getArgumentList("LNKTYPE", 
																"CUU",
																"*");
				
					// The index j serves both as a position in lineTypeVector and as the row
					// number for getElement. The two sequences must line up.
					for(j = 0; j < lineTypeVector.size(); j++) {
						 	
						((Vector)deviceTreeVector.elementAt(i + 1)).addElement(new Vector());
						
						lineName = linkTable.getElement(j, "LKNAME");
						lineType = ((String)lineTypeVector.elementAt(j)).trim();
						
						// Rereads the row by link name, so the fields below match lineName.
						k = linkTable.getLineEqual("LKNAME", lineName);
						
						lineProtocol = linkTable.getElement(k, "PROTO").trim();
						lineDataM = linkTable.getElement(k, "DATAM").trim();
						lineModem = linkTable.getElement(k, "MODEM").trim();
						lineSpeed = linkTable.getElement(k, "SPEED").trim();
						
						// The line type selects the PU and LU tables. Switched lines use tables
						// named after the CUU rather than the NCP prefix.
						if (lineType.equals("L")) {
							
							lineTable = new ICCFTable(host, host.toString(), lineTypePrefix + "P");
							pathTable = new ICCFTable(host, host.toString(), lineTypePrefix + "T");
							lineTypeDescription = "Link (leased line)";
						}
						
						else if (lineType.equals("S")) {
							
							lineTable = new ICCFTable(host, host.toString(), "NCP" + myCUU + "PU");
							pathTable = new ICCFTable(host, host.toString(), "NCP" + myCUU + "LU");
							lineTypeDescription = "Link (switched line)";
						}
						
						else if (lineType.equals("T")) {
							
							lineTable = new ICCFTable(host, host.toString(), lineTypePrefix + "N");
							pathTable = new ICCFTable(host, host.toString(), lineTypePrefix + "R");
							lineTypeDescription = "Link (token ring line)";
						}
						

						// init link member ///////////
						///////////////////////////////
						String bottomLine = "";
							
						// Token ring lines get an empty detail line. Other lines show speed,
						// modem, protocol and data manager.
						if (!lineType.equals("T")) {
							
							String modemDescription = "";
							
							if (lineModem.equals("EXT"))
								modemDescription = "external modem";
							
							else if (lineModem.equals("INT"))
								modemDescription = "internal modem";
							
							else 
								modemDescription = lineModem.toLowerCase();
								
							// For speed 9600, modem EXT, protocol SDLC and data manager FULL, this
							// gives "9600Baud (external modem), Prototype: SDLC, Data Manager:
							// FULL".
							bottomLine = lineSpeed + "Baud (" + modemDescription + ")" + ", " +
										"Prototype: " + lineProtocol + ", " +
										"Data Manager: " + lineDataM;
						}
						
						// The icon follows the line type: for example, "T" gives link_t.gif.
						NCPTreeMember objectMember3_a = new NCPTreeMember(lineName,
								 												bottomLine,
								 												lineTypeDescription,
								 												"images/hdwplugin/link_" + lineType.toLowerCase() + ".gif");
						((Vector)((Vector)deviceTreeVector.elementAt(i + 1)).elementAt(j + 1)).addElement(objectMember3_a);

						// add all physical units (third level)
						////////////////////////////////////
						if (!lineTable.isLoaded())
							lineTable.Load();
 
						if (lineTable.isLoaded()) {
							 					 
							// Switched lines list every PU in the CUU-wide PU table. Other lines
							// list only the PUs whose LKNAME equals this line.
							if (lineType.equals("S")) {
								lineNameVector = lineTable.getArgumentList("PUNAME", 
																		   "PUNAME",
																		   "*");
							}
								
							else {
									
								lineNameVector = lineTable.getArgumentList("PUNAME", 
																		   "LKNAME",
																		   lineName);
							}
								
								
							// k is reused as the PU counter after serving as the link row number.
							for (k = 0; k < lineNameVector.size(); k++) {
								 						   
								((Vector)((Vector)deviceTreeVector.elementAt(i + 1)).elementAt(j + 1)).addElement(new Vector());
								
								puName = (String)lineNameVector.elementAt(k);
								
								puType = lineTable.getElement(lineTable.getLineEqual("PUNAME", puName),
																"CUTYPE").trim();	
								// The PU's detail text is the device description looked up for its
								// CUTYPE value.
								puTypeDescription = HardwareUtilities.getDeviceDescription(puType, host);
									
									
								// init physical unit member //////////
								//////////////////////////////////////
								NCPTreeMember objectMember4_a = new NCPTreeMember(puName,
																					puTypeDescription,
																					"Physical Unit",
																					"images/hdwplugin/pu.gif");
									
								((Vector)((Vector)((Vector)deviceTreeVector.elementAt(i + 1)).elementAt(j + 1)).elementAt(k + 1)).addElement(objectMember4_a);
									
								// Loaded at most once per line, then reused for each of its PUs.
								if (!pathTable.isLoaded())
									pathTable.Load();

								 					   
								if (pathTable.isLoaded()) {
								
									// getting and performing luNameVector
									////////////////////////////////////////
									luNameVector = pathTable.getArgumentList("LUNAME",
																				"PUNAME",
																				(String)lineNameVector.elementAt(k));
									
									// add all logical units (fourth level)
									////////////////////////////////////////
									for (int l = 0; l < luNameVector.size(); l++) {
											 							   
										((Vector)((Vector)((Vector)deviceTreeVector.elementAt(i + 1)).elementAt(j + 1)).elementAt(k + 1)).addElement(new Vector());
										luName = (String)luNameVector.elementAt(l);

										luDeviceClass = pathTable.getElement(pathTable.getLineEqual("LUNAME", luName),
																					"DEVICEC").trim();
										// The LU's detail text is its raw DEVICEC value.
										luTypeDescription = luDeviceClass;
										
										String luTerminalType = pathTable.getElement(pathTable.getLineEqual("LUNAME", luName),
															"TERTYPE").trim();
										
										// TERTYPE "D" gets a display icon and "P" a printer icon.
										// Any other value gets the question-mark icon.
										if (luTerminalType.equals("D"))
											iconFileName = "images/hdwplugin/display.gif";
										
										else if (luTerminalType.equals("P"))
											iconFileName = "images/hdwplugin/printer.gif";
										
										else
											iconFileName = "images/hdwplugin/questionmark.gif";
										 
										// init logical unit member ////////////
										////////////////////////////////////////
										NCPTreeMember objectMember5_a = new NCPTreeMember(
												 											luName,
												 											luTypeDescription,
												 											"Logical Unit",
																							iconFileName);
										
										((Vector)((Vector)((Vector)((Vector)deviceTreeVector.elementAt(i + 1)).elementAt(j + 1)).elementAt(k + 1)).elementAt(l + 1)).addElement(objectMember5_a);
									}
								}
							}
						}
					}
				}
			}
		}
		
		// The same Vector is stored in the field. It is null if NCP$TBL1 did not load.
		return deviceTreeVector;
	}
	

	/** 
	 * Plugin 
	 * 
	 * Saves changed properties to VSE when OK pressed.
	 */	
	public void saveProperties() {
		
		// save device and modus
		//////////////////////////
		if (   (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim())) 
				|| (!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()))) {
			
			// Device and mode are both written whenever either one differs from its initial value.
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
				
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
				
			dialogSaved = true;			
		}
		
		// The dialog closes whether or not anything was written.
		hideDialog();
	} 
	
	
	/**
	 * Plugin
	 * 
	 * Hides Dialog
	 */
	public void hideDialog() {
		
		this.setVisible(false);
		// Disposing ends the modal show() in showProperties, so it can return its status.
		this.dispose();
	}
	
	
	/** 
	 * Plugin
	 *
	 * isCreatable() <br>
	 * 
	 * This device cannot be created.
	 */
	public boolean isCreatable() {
		
		// The dialog only edits an existing controller.
		return false;
	}
	
	
	/**
	 * Plugin
	 * 
	 * isRemoveable()
	 */
	public boolean isRemoveable() {

		return false;
	}
	

	/** 
	 * Listener
	 * 
	 * Is invoked when the device box is changed in order to 
	 * load the modus table of the new device and refill the
	 * modus box.
	 */
	public void itemStateChanged(ItemEvent event) {
		
		String selectedDevice = new String();
		
		// The mode box also reports here, but only device box events are handled.
		if (event.getSource() == this.deviceBox) {
			
			// A selection change also fires a DESELECTED event for the old item. That item equals
			// tempDeviceName, so the check below ignores it.
			selectedDevice = (String)event.getItem();
			
			if (!selectedDevice.equals(tempDeviceName)) {
			
				tempDeviceName = selectedDevice;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				
				// With no mode table known for the device, the box keeps its previous items and
				// only a console message is printed.
				if (modusTableName != null) {
					
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					
					// fill modus box
						
					modusTable = newModusTable;
					// The listener is detached while the box is refilled and reattached
					// afterwards.
					modusBox.removeItemListener(this);
					// An empty CUU is passed here, unlike the first fill, which used myCUU.
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				}
				
				else
					System.out.println("No mode description available for device " + tempDeviceName);
			}
		}
	}
	
	
	/**
	 * Listener
	 * 
	 * Is invoked when the OK or the Cancel button is 
	 * pressed
	 */
	public void actionPerformed(ActionEvent event) {
	
		// OK saves and closes. Cancel closes without saving, so dialogSaved stays false.
		if (event.getSource() == okButton) {
			
			saveProperties();
		}
		
		else if (event.getSource() == cancelButton) {
			
			hideDialog();
		}
	}
	
}
