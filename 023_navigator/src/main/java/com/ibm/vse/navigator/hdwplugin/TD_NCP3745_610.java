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
 * TD_NCP3745_610 is the properties dialog for the 3745-610 communication
 * controller configurable with NCP.
 * It allows changing the mode and the device of the controller and shows
 * the NCP configuration as a tree.
 * It implements the HDWPlugIn interface, extends JDialog and implements the
 * ActionListener and ItemListener interfaces for button and box actions.
 * @see HardwareDeviceGroups
 */
public class TD_NCP3745_610 extends JDialog implements HDWPlugIn, ActionListener, ItemListener
{
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004  " +
		"  All Rights Reserved. US Government Users Restricted Rights - Use, " +
		"duplication or disclosure restricted by GSA ADP Schedule Contract " +
		"with IBM Corp.";
/**
 * The PowerGridLayout organizes the panel.
 */
PowerGridLayout propertiesLayout = new PowerGridLayout(248, 100);
/**
 * The help button.
 */
HelpButton helpButton = new HelpButton("hdwdevice.html");
/**
 * The main panel, organized by the PowerGridLayout.
 */
JPanel propertiesPanel = new JPanel();
/**
 * The basic panel, holds the all panels.
 */
JPanel basePanel = new JPanel(new BorderLayout());
/**
 * The button panel, holds the two ActionButtons and the help button.
 */
JPanel buttonPanel = new JPanel(new BorderLayout());
/**
 * The panel to the left of the button panel, holds the two ActionButtons.
 */
JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
/**
 * The panel to the right of the button panel, holds the help button.
 */
JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
/**
 * The ok button labeled with "OK".
 */
JButton okButton = new JButton("OK");
/**
 * The cancel button labeled with "Cancel".
 */
JButton cancelButton = new JButton("Cancel");
/**
 * The info label, holds the device name and the description of the device.
 */
JLabel infoLabel = new JLabel();
/**
 * The modusLabel, a JLabel set to "Mode:".
 */
JLabel modusLabel = new JLabel("Mode:");
JLabel deviceLabel = new JLabel("Device:");
JLabel treeLabel = new JLabel("NCP configuration:");
/**
 * The modusBox, a JComboBox, holds the modes of the device.
 */
JComboBox modusBox = new JComboBox();
/**
 * The deviceBox, a JComboBox, holds the devices of the block.
 */
JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
/**
 * The tree which shows the network device structure.
 */
JTree deviceTree = null;
JScrollPane deviceTreeView = null;
// constants
final String initialDeviceName = new String("3745-610");
// variables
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
Vector deviceTreeVector = null;
VSEHost host;
NCPTreeMember top = new NCPTreeMember();
/**
 * The constructor of this dialog.
 * Only registers the help key listener; the dialog is built up in showProperties.
 * @param frame with this frame the dialog panel was called.
 */
public TD_NCP3745_610(JFrame frame)
{
	super(frame);
	// key listener which listens to the f1 key (help)
	addKeyListener(new HelpKeyListener("hdwdevice.html"));
}
/**
 * Method to get the dialog panel with all its functions.
 * Builds up the dialog, fills in the needed values and shows it.
 * @param host with this host we can get tables which are saved on the host's disk.
 * @param myCUU is the CUU of the device.
 * @param frame with this frame the dialog panel was called.
 * @return the dialog status, stating whether the properties were saved.
 */
public DialogStatus showProperties( VSEHost host ,String myCUU, JFrame frame)
{
	this.myCUU = myCUU;
	this.host = host;
	// Reset so that each call reports only whether this showing saved anything.
	dialogSaved = false;
	// Build up the dialog
	// -------------------
	// Set up dialog
	// -------------
	// Set device name to initial name
	tempDeviceName = initialDeviceName;
	// Get tables from host
	// --------------------
	ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
	ADM$HDWT.Load();
	DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
	DTR$DEVT.Load();
	// Get modus table name
	// --------------------
	modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
	// Get description
	// ---------------
	deviceDescription =
	DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
	infoLabel.setText(tempDeviceName + " " + deviceDescription);
	// set tooltip text of infoLabel
	infoLabel.setToolTipText(deviceDescription);
	// Set modus and device boxes
	// --------------------------
	// Get Modus table
	// ---------------
	modusTable = new ICCFTable(host, host.toString(), modusTableName);
	modusTable.Load();
	// Set initial values in box
	// -------------------------
	// delete item listeners
	deviceBox.removeItemListener(this);
	// re-create device box
	deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
	// set deviceBox
	deviceBox.setSelectedItem(giveDeviceName());
	// fill modusbox
	HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,this.myCUU,tempDeviceName);
	// save initialModus
	initialModus = (String) modusBox.getSelectedItem();
	// Create deviceTreeVector with data for jtree
	// -------------------------------------------
	deviceTreeVector = null;
	top = new NCPTreeMember();
	buildDeviceTreeVector();
	// Set up device tree panel
	// Create jtree object
	deviceTree = new JTree(top);
	// Register for tooltips
	ToolTipManager.sharedInstance().registerComponent(deviceTree);
	// Set cell renderer
	deviceTree.setCellRenderer(new NCPTreeCellRenderer());
	// Set scrollpane for device tree
	deviceTreeView = new JScrollPane(deviceTree);
	// Build tree
	if (deviceTreeVector != null)
	{
		top = HardwareUtilities.createDeviceTree(deviceTreeVector,0,top);
	}
	// Expand first node of 3745 device tree
	deviceTree.expandRow(0);
	// Set up propertiesPanel
	// ----------------------
	// set up properties panel
	propertiesPanel = new JPanel();
	// set panel size
	propertiesPanel.setSize(620,230);
	// use powergridlayout to set layout information
	propertiesLayout.setLayoutInfo(infoLabel   , 5, 2 ,238,5);
	propertiesLayout.setLayoutInfo(modusLabel  , 5, 10, 238, 5);
	propertiesLayout.setLayoutInfo(modusBox    , 5, 15, 238, 0);
	// The popup shows at most five entries before it scrolls.
	modusBox.setMaximumRowCount(5);
	propertiesLayout.setLayoutInfo(deviceLabel , 5, 22, 238, 0);
	propertiesLayout.setLayoutInfo(deviceBox   , 5, 27, 238, 0);
	deviceBox.setMaximumRowCount(5);
	propertiesLayout.setLayoutInfo(treeLabel   , 5, 37, 238, 0);
	propertiesLayout.setLayoutInfo(deviceTreeView   , 5, 42, 238, 55);
	// add components to panel
	propertiesPanel.add(infoLabel);
	propertiesPanel.add(modusLabel);
	propertiesPanel.add(modusBox);
	propertiesPanel.add(deviceLabel);
	propertiesPanel.add(deviceBox);
	propertiesPanel.add(treeLabel);
	propertiesPanel.add(deviceTreeView);
	// use powergridlayout as layout manager
	propertiesPanel.setLayout(propertiesLayout);
	// add actionListeners
	okButton.removeActionListener(this);
	cancelButton.removeActionListener(this);
	modusBox.removeItemListener(this);
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	modusBox.addItemListener(this);
	deviceBox.addItemListener(this);
	// add all parts to base panel
	basePanel.removeAll();
	basePanel.add(propertiesPanel, BorderLayout.CENTER);
	// Set up action button
	// --------------------
	// add ok and cancel buttons
	actionButtonPanel.add(okButton);
	actionButtonPanel.add(cancelButton);
	// add help button
	helpButtonPanel.add(helpButton);
	// use a border layout with action buttons to the left
	// and help button to the right
	buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
	buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
	// add the button panel at to the base panel
	basePanel.add(buttonPanel, BorderLayout.SOUTH);
	// Set up dialog
	// -------------
	// Set frame title
	this.setTitle("Properties: " + this.myCUU + " - " + "Communication Controller configurable with NCP" );
	// Set content and frame size
	this.getContentPane().add(basePanel);
	this.setSize(620,475);
	this.setLocationRelativeTo(frame);
	this.setModal(true);
	// The dialog is made modal before show, so show blocks until hideDialog hides it; only then is
	// dialogSaved read for the returned status.
	this.show();
	// return result
	return new DialogStatus(dialogSaved,"");
}
/**
 * This method returns the identifier of the device handled by this plugin.
 * @return the name/identifier of a device block.
 */
public String giveDeviceName()
{
	return initialDeviceName;
}
/**
 * The method has to return the name of the picture which should be used in the
 * HardwareTextPanel.
 * @return the filename of an icon.
 */
public String giveIconFileName()
{
	return "images/hdwplugin/td_ncp.gif";
}
/**
 * This method returns the device group number this plugin belongs to.
 * @return the group number.
 */
public int giveDeviceGroupNumber()
{
	// Group 3 matches HDW_GROUP03_NCP, the list the device box offers.
	return 3;
}
/**
 * Creates a vector with the NCP device tree structure
 * (NCP, links, physical units and logical units).
 * @return the vector with the device tree structure; it keeps its previous value
 * when the NCP table cannot be loaded.
 */
public Vector buildDeviceTreeVector()
{
    String deviceDescription = new String();
    String PUType = new String();
    String LUType = new String();
	// link description
	// contains link information like line/link type
	String linkDescription = new String();
//	NCP values
	String threshold = new String();
	String baseUnitSize = new String();
	String memSize = new String();
	String speed = new String();
	String usageTier = new String();
	String protocol = new String();
	String subarea = new String();
	String rsvdlcc = new String();
	String dataManager = new String();
	String dataSet = new String();
	// encapsulate elements of NCP info in vectors
	// to organize several objects in a vector
	Vector elementalVector = new Vector();
	Vector baseVector = new Vector();
	Vector physicalVector = new Vector();
	Vector logicalVector = new Vector();
	Vector modusVector = new Vector();
    int anz = 0;
    int pzahl = 0;
    Object deviceObject = null;
    Object loadedDeviceObject = null;
    ICCFTable modeTable = null;
    ICCFTable pathTable = null;
	ICCFTable tempTable = null;
//	open table NCP$TBL1
	ICCFTable mytable = new ICCFTable(host, host.toString(), "NCP$TBL1");
		if (!mytable.isLoaded())
		{
			mytable.Load();
		}
	if (mytable.isLoaded()){
			deviceTreeVector = new Vector();
			// The root row is the one whose NCPNAME equals myCUU.
			memSize=mytable.getElement(mytable.getLineEqual("NCPNAME", myCUU), "MEMSIZE").trim();
			subarea=mytable.getElement(mytable.getLineEqual("NCPNAME", myCUU), "SUBAREA").trim();
			usageTier=mytable.getElement(mytable.getLineEqual("NCPNAME", myCUU), "USGTIER").trim();
			// NCP is root of device tree
			NCPTreeMember myFrame = new NCPTreeMember(myCUU, "Memory size: " + memSize + ", Subarea: " + subarea + ", Usage tier: " + usageTier, "Communication Controller configurable with NCP", giveIconFileName());
			deviceTreeVector.addElement(myFrame);
			// The NCP of myCUU becomes the root node; showProperties hands this same object to the
			// JTree.
			top=myFrame;
		baseVector = mytable.getArgumentList("NCPNAME", "CUU", myCUU);

//		remove NCP line
		baseVector.removeElementAt(0);
//		baseVector now contains one or several NCP names
//		add vector for each NCP at level 2
		for (anz = 0; anz < baseVector.size();anz++){
			// Each level of the tree is a Vector whose element 0 is the node itself and whose
			// later elements are child Vectors, so the child for loop index n sits at n+1. For
			// example, the second NCP (anz = 1) is deviceTreeVector.elementAt(2), and its first
			// link is elementAt(1) inside that Vector.
			deviceTreeVector.addElement(new Vector());
			String actualNCP = (String) baseVector.elementAt(anz);
			pzahl = mytable.getLineEqual("NCPNAME", actualNCP);
			memSize=mytable.getElement(pzahl, "MEMSIZE").trim();
			subarea=mytable.getElement(pzahl, "SUBAREA").trim();
			usageTier=mytable.getElement(pzahl, "USGTIER").trim();
			NCPTreeMember myFrame1 = new NCPTreeMember(actualNCP, "Memory size: " + memSize + ", Subarea: " + subarea + ", Usage tier: " + usageTier, "Network Control Program", "images/hdwplugin/ncp.gif");

			((Vector)deviceTreeVector.elementAt(anz+1)).addElement(myFrame1);
//			add vector for each line at level 3
			dataSet=mytable.getElement(mytable.getLineEqual("NCPNAME", (String) baseVector.elementAt(anz)), "NCPNAMA").trim();
			tempTable = new ICCFTable(host, host.toString(), dataSet+"L");
			if (!tempTable.isLoaded()){
				tempTable.Load();
			}
			if (tempTable.isLoaded()){
				physicalVector = tempTable.getArgumentList("LNKTYPE", "CUU", "*");
				for (int woda=0; woda < physicalVector.size(); woda++){
					((Vector)deviceTreeVector.elementAt(anz+1)).addElement(new Vector());
					String tempLine = tempTable.getElement(woda, "LKNAME");
					String type = ((String) physicalVector.elementAt(woda)).trim();
					pzahl = tempTable.getLineEqual("LKNAME", tempLine);
					protocol=tempTable.getElement(pzahl, "PROTO").trim();
					dataManager=tempTable.getElement(pzahl, "DATAM").trim();
					String modem = tempTable.getElement(pzahl, "MODEM").trim();
					speed=tempTable.getElement(pzahl, "SPEED").trim();
					if (type.equals("L")){
						pathTable = new ICCFTable(host, host.toString(), dataSet + "P");
						modeTable = new ICCFTable(host, host.toString(), dataSet + "T");
						linkDescription = "Link (leased line)";
					}
					else if (type.equals("S")){
						// Switched links do not use the NCPNAMA tables; their PU and LU tables are
						// named from myCUU, as "NCP" + myCUU + "PU".
						pathTable = new ICCFTable(host, host.toString(), "NCP"+myCUU+"PU");
						modeTable = new ICCFTable(host, host.toString(), "NCP"+myCUU+"LU");
						linkDescription = "Link (switched line)";
					}
					else if (type.equals("T")){
						pathTable = new ICCFTable(host, host.toString(), dataSet+"N");
						modeTable = new ICCFTable(host, host.toString(), dataSet+"R");
						linkDescription = "Link (token ring line)";
					}
					String dummy="";
					// Token ring links get no speed or modem text, so their tree entry keeps an
					// empty description.
					if(!type.equals("T")){
						String modemName;
						if (modem.equals("EXT")){
							modemName="external modem";
						} else 	if (modem.equals("INT")){
							modemName="internal modem";
						} else {
							modemName = modem.toLowerCase();
						}
						// With SPEED "9600" and MODEM "EXT" the text begins "9600Baud (external
						// modem)"; any other modem value is shown in lower case.
						dummy=speed+"Baud ("+modemName+")"+", Prototype: "+protocol+", Data Manager: "+dataManager;
					}
					// The icon name follows the link type, so type "T" gives
					// images/hdwplugin/link_t.gif.
					NCPTreeMember myFrame2 = new NCPTreeMember(tempLine, dummy, linkDescription, "images/hdwplugin/link_"+type.toLowerCase()+".gif");
					((Vector)((Vector)deviceTreeVector.elementAt(anz+1)).elementAt(woda+1)).addElement(myFrame2);
//					add vector for each PU at level 4
					if (!pathTable.isLoaded()){
						pathTable.Load();
					}
					if (pathTable.isLoaded()){
						if (type.equals("S")){
							// For switched links every PU of the table is listed, not only those
							// whose LKNAME matches this line.
							logicalVector = pathTable.getArgumentList("PUNAME", "PUNAME", "*");
						}
						else{
							logicalVector = pathTable.getArgumentList("PUNAME", "LKNAME", tempLine);
						}
						for (int a =0; a < logicalVector.size(); a++){
							((Vector)((Vector)deviceTreeVector.elementAt(anz+1)).elementAt(woda+1)).addElement(new Vector());
							String actualPU = (String) logicalVector.elementAt(a);
							String puType =pathTable.getElement(pathTable.getLineEqual("PUNAME", actualPU), "CUTYPE").trim();
							String puDescription = HardwareUtilities.getDeviceDescription(puType,host);
							NCPTreeMember myFrame3 = new NCPTreeMember(actualPU, puDescription, "Physical Unit", "images/hdwplugin/pu.gif");
							((Vector)((Vector)((Vector)deviceTreeVector.elementAt(anz+1)).elementAt(woda+1)).elementAt(a+1)).addElement(myFrame3) ;
//							add vector for each LU at level 5
							if (!modeTable.isLoaded()){
								modeTable.Load();
							}
							if (modeTable.isLoaded()){
								// LUs are matched to their PU by PUNAME.
								Vector luVector = modeTable.getArgumentList("LUNAME", "PUNAME", (String) logicalVector.elementAt(a));
								for (int b=0; b < luVector.size(); b++){
									String actualLU = (String) luVector.elementAt(b);
									((Vector)((Vector)((Vector)deviceTreeVector.elementAt(anz+1)).elementAt(woda+1)).elementAt(a+1)).addElement(new Vector());
									String luDescription = modeTable.getElement(modeTable.getLineEqual("LUNAME", actualLU),"DEVICEC").trim();
									String tertype =modeTable.getElement(modeTable.getLineEqual("LUNAME", actualLU),"TERTYPE").trim();
									String IconName = null;
									// D marks a display and P a printer; any other terminal type
									// gets the question mark icon.
									if (tertype.equals("D")) {
										IconName = "images/hdwplugin/display.gif";
									}
									else if (tertype.equals("P")){
										IconName = "images/hdwplugin/printer.gif";
									}
									else {
										IconName = "images/hdwplugin/questionmark.gif";
									}
									NCPTreeMember myFrame4 = new NCPTreeMember(actualLU, luDescription, "Logical Unit", IconName);
									((Vector)((Vector)((Vector)((Vector)deviceTreeVector.elementAt(anz+1)).elementAt(woda+1)).elementAt(a+1)).elementAt(b+1)).addElement(myFrame4) ;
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
 * Method to save the current properties.
 * If the mode or the device name have been changed, the new entries will be saved.
 * Hides this dialog panel at last.
 */
public void saveProperties()
{
	// Write either a new device or a new mode
	// ---------------------------------------
	if ((!initialModus.trim().equals(((String) modusBox.getSelectedItem()).trim())) ||
		 (!initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim()))){
		// Save device
		// -----------
		HardwareUtilities.saveDeviceBox(ADM$HDWT,myCUU,(String)deviceBox.getSelectedItem());
		// Save modus
		// ----------
		HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,myCUU,(String)modusBox.getSelectedItem());
		// State that we saved the tables
		// ------------------------------
		dialogSaved = true;
	}
	// Reached whether or not anything was written, which ends the modal show call in
	// showProperties.
	hideDialog();
}
/**
 * Hides the dialog panel, used by cancel button.
 */
public void hideDialog()
{
	// Hiding ends the blocking show call in showProperties; dispose then releases the window's
	// native resources.
	this.setVisible(false);
	this.dispose();
}
/**
 * Method which states is the device is creatable or not.
 * @return always false.
 */
public boolean isCreatable()
{
	return false;
}
/**
 * Method which states if the device is deletable or not.
 * @return always false.
 */
public boolean isRemoveable()
{
	return false;
}
/**
 * Method to handle item action.
 * Used by the device combobox, which fills the right modes in the mode combobox.
 */
public void itemStateChanged(ItemEvent e){
	String tempDeviceBoxEntry = new String();
	if (e.getSource() == deviceBox){
		// get new device name
		tempDeviceBoxEntry = (String) e.getItem();
		// check if new and old device names are equal
		if (!tempDeviceBoxEntry.equals(tempDeviceName)){
			// Remembered so the next selection event is compared against it.
			tempDeviceName = tempDeviceBoxEntry;
			// Get modus table name
			// --------------------
			modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
			// Refill box
			if (modusTableName != null)
			{
				// Get Modus table
				// ---------------
				ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
				// The new table replaces the one saveProperties writes with, even when it fails to
				// load: it then has no lines, and no mode of the former device stays.
				newModusTable.Load();
				// get modes at VSE side
				modusTable = newModusTable;
				// remove item listener while refilling
				modusBox.removeItemListener(this);
				// fill modus box
				HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,"",tempDeviceName);
				// set item listener
				modusBox.addItemListener(this);
			}
			else{
				// print message to the console
				System.out.println("No mode description available for device " + tempDeviceName);
			}
		}
	}
}
/**
 * Method to handle button action.
 * The cancel button simply closes the dialog, the ok button calls the saveProperties
 * method.
 */
public void actionPerformed(ActionEvent e)
{
	if (e.getSource() == this.okButton)
	{
		this.saveProperties();
	}
	else if (e.getSource() == this.cancelButton)
	{
		this.hideDialog();
	}
}
}
