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
 * Hardware Plug-in dialog for device Communication Controller configurable with NCP.
 */
public class TD_NCP3725_2 extends JDialog implements
		HDWPlugIn, ActionListener, ItemListener {

	public static final String copyright_notice = "Licensed Materials - Property of IBM " +
		"(C) Copyright IBM Corp. 2004    All Rights Reserved. US " +
		"Government Users Restricted Rights - Use, duplication " +
		"or disclosure restricted by GSA ADP Schedule Contract with " +
		"IBM Corp.";
	
	// layout
	PowerGridLayout propertiesLayout = new PowerGridLayout(248,100);
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	
	// panels
	JPanel propertiesPanel = new JPanel();
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
	// buttons
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");

	// labels & boxes
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	JLabel treeLabel = new JLabel("NCP configuration:");
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);

	// tree
	JTree deviceTree = null;
	JScrollPane deviceTreeView = null;

	// fields
	final String initialDeviceName = new String("3725-2");
	String myCUU = new String();
	String modusTableName = new String();
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();
	boolean dialogSaved = false;

	// tables
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	ICCFTable modusTable;

	// SNA Subsystems
	ICCFTable COM$SNA3;
	ICCFTable COM$SNA4;

	// VSE configuration tree
	Vector deviceTreeVector = null;
	VSEHost host;
	NCPTreeMember top = new NCPTreeMember();

	/**
	 * Constructor.
	 * Builds the main dialog for property editor.
	 * @param owner  owner frame of this dialog
	 */
	public TD_NCP3725_2(JFrame owner) {
		super(owner);
		// Keyboard help opens the same page as helpButton.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/**
	 * Method to show property dialog.
	 * @param  inHost  host connected to selected LPAR / VM
	 * @param  inCUU  CUU of selected device
	 * @param  owner  owner frame of this dialog
	 * @return DialogStatus
	 */
	public DialogStatus showProperties(VSEHost inHost, String inCUU, JFrame owner) {
		myCUU = inCUU;
		host = inHost;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		
		// get the information
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host,host.toString(),"DTR$DEVT");
		DTR$DEVT.Load();
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		// The description joins columns DES1 through DES7 of the row for this device name.
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName),"DES1","DES7");
		deviceDescription = deviceDescription.trim();
		infoLabel.setText(tempDeviceName +" "+deviceDescription);
		infoLabel.setToolTipText(deviceDescription);

		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		
		// The previous combo box is detached from this listener before being replaced, and the new
		// one gets its selection before its listener is added at line 179, so setting that
		// selection fires no save or mode reload.
		deviceBox.removeItemListener(this);
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
		deviceBox.setSelectedItem(giveDeviceName());
		
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Captured after the box is filled; saveProperties compares against this value to decide
		// whether anything changed.
		initialModus = (String)modusBox.getSelectedItem();
		
		// build device tree
		deviceTreeVector = null;
		top = new NCPTreeMember();
		buildDeviceTreeVector();
		// The tree is built on the node that buildDeviceTreeVector put into top. If NCP$TBL1
		// cannot be loaded, top stays the empty default node.
		deviceTree = new JTree(top);
		ToolTipManager.sharedInstance().registerComponent(deviceTree);
		deviceTree.setCellRenderer(new NCPTreeCellRenderer());
		deviceTreeView = new JScrollPane(deviceTree);
		if (deviceTreeVector != null)
			top = HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);
    // Expands the root so the first level of NCPs is visible when the dialog opens.
    deviceTree.expandRow(0);
		// 1st panel
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(620,230); 

		// layout panel components
		propertiesLayout.setLayoutInfo(infoLabel,5,2,238,5);
		propertiesLayout.setLayoutInfo(modusLabel,5,10,238,5);
		propertiesLayout.setLayoutInfo(modusBox,5,15,238,0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel,5,22,238,0);
	  propertiesLayout.setLayoutInfo(deviceBox,5,27,238,0);
	  deviceBox.setMaximumRowCount(5);
	  propertiesLayout.setLayoutInfo(treeLabel,5,37,238,0);
	  propertiesLayout.setLayoutInfo(deviceTreeView,5,42,238,55);
	  
	  // fill panel
	  propertiesPanel.add(infoLabel);
  	propertiesPanel.add(modusLabel);
  	propertiesPanel.add(modusBox);
  	propertiesPanel.add(deviceLabel);
  	propertiesPanel.add(deviceBox);
  	propertiesPanel.add(treeLabel);
  	propertiesPanel.add(deviceTreeView);

		// panel-wide settings
    propertiesPanel.setLayout(propertiesLayout); 

		// add listeners
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);

		// button panel
		basePanel.removeAll();

		// panel for properties
    basePanel.add(propertiesPanel,BorderLayout.CENTER);

		// panels for action buttons
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		// dialog
		this.setTitle("Properties: "+myCUU+" - Communication Controller configurable with NCP");
		getContentPane().add(basePanel);
		this.setSize(620,475);
		this.setLocationRelativeTo(owner);
		this.setModal(true);
		// The dialog is modal, so this call blocks until OK or Cancel hides it; dialogSaved is
		// read only after that.
		this.show();
		return new DialogStatus(dialogSaved, "");
	}

	/**
	 * Method to give back the device name.
	 * @return device name
	 */
	public String giveDeviceName() {
		// Always the fixed initial name, whatever deviceBox currently shows.
		return(initialDeviceName);
	}
	
	/**
	 * Method to give back file name of device icon.
	 * @return file name of device icon
	 */
	public String giveIconFileName() {
		return("images/hdwplugin/td_ncp.gif");
	}
	
	/**
	 * Method to give back number of device group of this device.
	 * @return device group number
	 */
	public int giveDeviceGroupNumber() {
		return(3);
	}
	
	/**
	 * Builds a vector holding all NCP details (connected links, lines, PUs, LUs).
	 * @return  Vector with NCP details
	 */
	public Vector buildDeviceTreeVector() {
		String myLine = new String();
		String ncpNought = new String();
		String linkName = new String();
		String linkType = new String();
		String lineyour = new String();
		String lineMy = new String();
		String linePu = new String();
		String linePurpose = new String();
		String linkDescription = new String();
		String lineDevice = new String();
		String VTAseries = new String();	
		String WorCom = new String();
		String DataM = new String();
		String Prototype = new String();
		String nCPname = new String();
		String cuType = new String();
		Vector ncpNames = new Vector();
		Vector linkNames = new Vector();
		Vector puNames = new Vector();
		Vector luNames = new Vector();
		int temp1 = 0;
		int temp2 = 0;
		String lastitem = null;
		String VTAserial = null;
		ICCFTable puTable = null;
		ICCFTable luTable = null;
		ICCFTable ncp1Table = new ICCFTable(host, host.toString(), "NCP$TBL1");
		// Load is tried only once; if the table is still not loaded, deviceTreeVector is returned
		// unchanged, which is the null that showProperties sets before the call.
		if( ! ncp1Table.isLoaded() )	ncp1Table.Load();
		if( ncp1Table.isLoaded() )
		{
			// initialize vector
			deviceTreeVector = new Vector();
			// get some more details about parent system management
				String memSize = ncp1Table.getElement(ncp1Table.getLineEqual("NCPNAME",myCUU),"MEMSIZE");
				memSize = memSize.trim();
				String subarea = ncp1Table.getElement(ncp1Table.getLineEqual("NCPNAME",myCUU),"SUBAREA");
				subarea = subarea.trim();
				String usageTier = ncp1Table.getElement(ncp1Table.getLineEqual("NCPNAME",myCUU),"USGTIER");
				usageTier = usageTier.trim();
				NCPTreeMember mainNode = new NCPTreeMember(myCUU,"Memory size: " + memSize + ", Subarea: " + subarea + ", Usage tier: " + usageTier,"Communication Controller configurable with NCP",this.giveIconFileName());
				deviceTreeVector.addElement(mainNode);		
				top = mainNode;
			// get NCP names
			
			ncpNames = ncp1Table.getArgumentList("NCPNAME","CUU",myCUU);
			// The first entry returned is dropped and only later entries become NCP nodes; an
			// empty list makes this throw ArrayIndexOutOfBoundsException.
			ncpNames.removeElementAt(0);
			// prepare listing of NCPs
			for(int i =0; i<ncpNames.size();i++)
			{				
				// Each NCP gets its own Vector at index i+1, because index 0 holds the host node;
				// its element 0 is the NCP node and each later element is a nested Vector for a
				// link. Links, PUs and LUs repeat this shape, so the first LU of the first PU of
				// the first link of the first NCP sits at deviceTreeVector[1][1][1][1][0].
				deviceTreeVector.addElement(new Vector());
				String ncpNameComplete = (String) ncpNames.elementAt(i);
				int ncpNameLine = ncp1Table.getLineEqual("NCPNAME",ncpNameComplete);
				String ncpMemSize = ncp1Table.getElement(ncpNameLine,"MEMSIZE");
				ncpMemSize = ncpMemSize.trim();
				String ncpSubarea = ncp1Table.getElement(ncpNameLine,"SUBAREA");
				ncpSubarea = ncpSubarea.trim();
				String ncpUsageTier = ncp1Table.getElement(ncpNameLine,"USGTIER");
				ncpUsageTier = ncpUsageTier.trim();
				NCPTreeMember ncpNode = new NCPTreeMember(ncpNameComplete,"Memory size: " + ncpMemSize + ", Subarea: " + ncpSubarea + ", Usage tier: " + ncpUsageTier,"Network Control Program","images/hdwplugin/ncp.gif");
				((Vector) deviceTreeVector.elementAt(i+1)).addElement(ncpNode);
				String ncpNama = ncp1Table.getElement(ncp1Table.getLineEqual("NCPNAME",(String) ncpNames.elementAt(i)),"NCPNAMA");
				ncpNama = ncpNama.trim();
				// Table names are derived from the NCPNAMA value: for "ABC" links come from
				// "ABCL", leased PUs and LUs from "ABCP" and "ABCT", and token ring PUs and LUs
				// from "ABCN" and "ABCR".
				ICCFTable ncp1LTable = new ICCFTable(host, host.toString(), ncpNama+"L");
				if( ! ncp1LTable.isLoaded() )	ncp1LTable.Load();
					if( ncp1LTable.isLoaded() )
						{
						// get a list of links in this NCP
						linkNames = ncp1LTable.getArgumentList("LNKTYPE","CUU","*");
						for(int j=0;j<linkNames.size();j++)
							{
								((Vector) deviceTreeVector.elementAt(i+1)).addElement(new Vector());
								// Row j of the link table is paired with entry j of linkNames, so
								// both must stay in the same row order.
								linkName = ncp1LTable.getElement(j,"LKNAME");
								linkType = (String) linkNames.elementAt(j);
								linkType = linkType.trim();
								int linkNameLine = ncp1LTable.getLineEqual("LKNAME",linkName);
								String lKnamProto = ncp1LTable.getElement(linkNameLine,"PROTO");
								lKnamProto = lKnamProto.trim();
								String lKnamDatam = ncp1LTable.getElement(linkNameLine,"DATAM");
								lKnamDatam = lKnamDatam.trim();
								String lKnamModem = ncp1LTable.getElement(linkNameLine,"MODEM");
								lKnamModem = lKnamModem.trim();
								String lKnamSpeed = ncp1LTable.getElement(linkNameLine,"SPEED");
								lKnamSpeed = lKnamSpeed.trim();
								// prepare list of PUs per link
								if( linkType.equals("L"))	{	
										linePu = ncpNama+"P";
										linePurpose = ncpNama+"T";	
      							puTable = new ICCFTable(host, host.toString(), linePu);
      							luTable = new ICCFTable(host, host.toString(), linePurpose);
										linkDescription = "Link (leased line)";
										}
									else if( linkType.equals("S") )	{
										// Switched links use tables named after the CUU instead,
										// e.g. CUU "0A0" gives "NCP0A0PU" and "NCP0A0LU".
										linePu = "NCP"+myCUU+"PU";
										linePurpose = "NCP"+myCUU+"LU";
			      					puTable = new ICCFTable(host, host.toString(), linePu);
      							luTable = new ICCFTable(host, host.toString(), linePurpose);
										linkDescription = "Link (switched line)";
  	
										}
									else if( linkType.equals("T") )	{
										linePu = ncpNama+"N";
										linePurpose = ncpNama+"R";	
      						puTable = new ICCFTable(host, host.toString(), linePu);
      						luTable = new ICCFTable(host, host.toString(), linePurpose);
									linkDescription = "Link (token ring line)";
										}
									// prepare description for Lines
									nCPname = "";
									
										// Token ring links get empty detail text; other links show
										// e.g. "9600Baud (external modem), Prototype: ..." for
										// SPEED "9600" and MODEM "EXT".
										if( ! linkType.equals("T") )	{
											if ( lKnamModem.equals("EXT") ) lKnamModem = "external modem";
										  else if( lKnamModem.equals("INT") ) lKnamModem = "internal modem";
										  else lKnamModem = lKnamModem.toLowerCase();
										  nCPname = lKnamSpeed + "Baud (" + lKnamModem + ")" + ", Prototype: " + lKnamProto + ", Data Manager: " + lKnamDatam  ;
									  	}
									// create tree node for the link
									NCPTreeMember linkNode = new NCPTreeMember( linkName,nCPname,linkDescription,"images/hdwplugin/link_" + linkType.toLowerCase() + ".gif");
									((Vector)((Vector) deviceTreeVector.elementAt(i+1)).elementAt(j+1)).addElement(linkNode);
															
									// read PUs
									if( ! puTable.isLoaded() )	puTable.Load();
										if( puTable.isLoaded() )	{
											// Switched links list every PU in their table, not
											// only the PUs of this link.
											if( linkType.equals("S") ) puNames = puTable.getArgumentList("PUNAME","PUNAME","*");
											else puNames = puTable.getArgumentList("PUNAME","LKNAME",linkName);
      								for(int k=0;k<puNames.size();k++)	{	
      									((Vector)((Vector) deviceTreeVector.elementAt(i+1)).elementAt(j+1)).addElement(new Vector());
											cuType = (puTable.getElement(puTable.getLineEqual("PUNAME",(String)puNames.elementAt(k)),"CUTYPE"));
											cuType = cuType.trim();
											String puDescription = HardwareUtilities.getDeviceDescription(cuType, host);
											
											// prepare tree node for PU
											NCPTreeMember puNode = new NCPTreeMember((String) puNames.elementAt(k),puDescription,"Physical Unit","images/hdwplugin/pu.gif");
											((Vector)((Vector)((Vector)deviceTreeVector.elementAt(i+1)).elementAt(j+1)).elementAt(k+1)).addElement(puNode);
	
											// read LUs
											if( ! luTable.isLoaded() )	luTable.Load();
											if( luTable.isLoaded() )	{
												luNames = luTable.getArgumentList("LUNAME","PUNAME",(String) puNames.elementAt(k));
												for(int l=0;l<luNames.size();l++ )	{
													((Vector)((Vector)((Vector) deviceTreeVector.elementAt(i+1)).elementAt(j+1)).elementAt(k+1)).addElement(new Vector());
													String linkNam = (String) luNames.elementAt(l);
													String devicec = luTable.getElement(luTable.getLineEqual("LUNAME",linkNam),"DEVICEC");
													devicec = devicec.trim();
													String tertype = luTable.getElement(luTable.getLineEqual("LUNAME",linkNam),"TERTYPE");
													tertype = tertype.trim();
													String iconName = new String();
													// TERTYPE D gets the display icon, P the printer
													// icon, and any other value the question mark.
													if (tertype.equals("D")) iconName = "images/hdwplugin/display.gif";
													else if (tertype.equals("P")) iconName = "images/hdwplugin/printer.gif";
													else iconName = "images/hdwplugin/questionmark.gif";
													NCPTreeMember luNode = new NCPTreeMember ((String) luNames.elementAt(l),devicec,"Logical Unit",iconName);
													((Vector) ((Vector)((Vector)((Vector)deviceTreeVector.elementAt(i+1)).elementAt(j+1)).elementAt(k+1)).elementAt(l+1)).addElement(luNode);
													}
												}
											}
										}
	               }
								}									
							}	
					}			
		return(deviceTreeVector);
	}
	
	/**
	 * Method to save properties.
	 * @see  HardwareUtilities#saveDeviceBox
	 * @see  HardwareUtilities#saveModusBox
	 */
	public void saveProperties() {
		// Both values are trimmed so padding alone does not count as a change. If neither mode nor
		// device changed, nothing is written and dialogSaved stays false.
		if ((initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()))
				&&
				(initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()))
			 ) {
			// no changes -> do nothing but close dialog
		}
		else {
			// write selected device to ADM$HDWT
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			// write selected mode to ADM$HDWT
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			// Reported to the caller through the DialogStatus returned by showProperties.
			dialogSaved = true;
		}
		// The dialog closes on every path, which lets the blocked show() call return.
		this.hideDialog();
	}
	
	/**
	 * Method to hide the dialog.
	 */
	public void hideDialog() {
		this.setVisible(false);
		this.dispose();
	}
	
	/**
	 * Checks if device can be created from IOCP.
	 * @return  <strong>true</strong> if device can be created from IOCP; <strong>false</strong> if not
	 */
	public boolean isCreatable() {
		// Always false: this device is never created through IOCP.
		return(false);
	}
	
	/**
	 * Checks if device can be removed through IOCP.
	 * @return  <strong>true</strong> if device can be removed through IOCP; <strong>false</strong> if not
	 */
	public boolean isRemoveable() {
		// Always false: this device is never removed through IOCP.
		return(false);
	}
	
	/**
	 * Method that gets called when item in combo box of dialog changes. Reloads mode box according to new selection.
	 * @param  event  item event (combo box changed)
	 */
	public void itemStateChanged(ItemEvent event) {
		String  myItem = new String();
		// Only deviceBox events are handled; mode box changes need no reaction until OK is
		// pressed.
		if (event.getSource()==deviceBox) {
	  	myItem = (String)event.getItem();
			// A selection change fires a deselect event for the old item as well; that item equals
			// tempDeviceName and is skipped here, so the reload runs once.
			if (!myItem.equals(tempDeviceName)) {
				tempDeviceName = myItem;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// With no mode table name, the mode box keeps its previous entries.
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					modusTable = newModusTable;
					// The listener is detached while the mode box is refilled so the refill
					// does not call back into this method.
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				}
				else System.out.println("No mode description available for device " + tempDeviceName);
			}
		}
	}

	/**
	 * Action handling.
	 * <br><strong>ok</strong> button => save changes
	 * <br><strong>cancel</strong> button => close dialog
	 * @param  event  action event (button pressed)
	 */
	public void actionPerformed(final ActionEvent event) {
		if (event.getSource()==okButton) {
	  	saveProperties();
		}
	  else if (event.getSource()==cancelButton) {
	  	this.hideDialog();
	  }
	}
	
}
