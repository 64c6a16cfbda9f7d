/*
 * Shows a modal properties dialog for one communication controller configurable with NCP,
 * identified by its CUU, and lets the user change its device type and mode. showProperties loads
 * the ICCF tables ADM$HDWT, DTR$DEVT and the device's mode table. It fills the two combo boxes,
 * builds the NCP tree through buildDeviceTreeVector and blocks until the dialog is hidden.
 * buildDeviceTreeVector walks the NCP, link, PU and LU tables into nested Vectors, which
 * HardwareUtilities.createDeviceTree turns into tree nodes. itemStateChanged reloads the mode
 * table when the device changes, and saveProperties writes device and mode back only if either
 * differs from its value at opening, so showProperties must run before the other methods.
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
 * An instance can be shown more than once: each showProperties call rebuilds the tables, tree and
 * properties panel, and removes its listeners before adding them again so none is registered
 * twice.
 */
public class TD_NCP3745_310 extends JDialog implements HDWPlugIn, ActionListener,ItemListener{
    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    PowerGridLayout propertiesLayout = new PowerGridLayout(248,100);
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
    /**
     * Both stay null until showProperties creates them, so nothing may touch them before the first
     * showing.
     */
    JTree deviceTree = null;
    JScrollPane deviceTreeView = null;
    
    /**
     * The device preselected in deviceBox and also the reference saveProperties compares the final
     * selection against.
     */
    final String initialDeviceName = new String("3745-310");
    String myCUU = new String();
    String modusTableName = new String();
    String deviceDescription = new String();
    /**
     * Holds the device currently chosen in deviceBox; itemStateChanged compares each event's item
     * with it to detect a real change.
     */
    String tempDeviceName = new String();
    /**
     * Mode selected right after fillModusBox runs in showProperties; saveProperties treats any
     * other final selection as a change.
     */
    String initialModus = new String();
    /**
     * Reset to false on every showProperties call and set to true only in saveProperties, then
     * returned through DialogStatus.
     */
    boolean dialogSaved = false;
    ICCFTable ADM$HDWT,DTR$DEVT,modusTable;
    ICCFTable COM$SNA3,COM$SNA4;
    /**
     * Nested Vectors describing the NCP tree; it remains null when NCP$TBL1 cannot be loaded.
     */
    Vector deviceTreeVector = null;
    VSEHost host;
    NCPTreeMember top = new NCPTreeMember();
    
	public TD_NCP3745_310(JFrame parent) {
		super(parent);	
		// Key presses on the dialog go to a help listener for the same page the help button opens.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}	
	
	    //Show properties dialog - return status telling whether dialog was saved.
	    public DialogStatus showProperties(VSEHost host,String myCUU,JFrame parent) {
	        this.myCUU = myCUU;
	        this.host = host;
	        dialogSaved = false;
	        // Resetting to the initial device keeps a choice made during an earlier showing from
	        // carrying over.
	        tempDeviceName = initialDeviceName;	
	        //PRE: read general info from table ADM$HDWT and DTR$DEVT
	        ADM$HDWT = new ICCFTable(host,host.toString(),"ADM$HDWT");
	        ADM$HDWT.Load();
	        DTR$DEVT = new ICCFTable(host,host.toString(),"DTR$DEVT");
	        DTR$DEVT.Load();
	        // The mode table name comes from the device's DTR$DEVT entry and must be known before
	        // modusTable is loaded below.
	        modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,tempDeviceName);
		 	// The description is taken from the DTR$DEVT row whose DEVICE column equals the device
		 	// name, across columns DES1 to DES7.
		 	deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE",tempDeviceName),"DES1","DES7").trim();
		 	infoLabel.setText(tempDeviceName + " " + deviceDescription);
		 	infoLabel.setToolTipText(deviceDescription);
		 	modusTable = new ICCFTable(host,host.toString(),modusTableName);
	        modusTable.Load();		 
	        //POST: DevCUU or selected Device changed : modusTableName and modusTable need refresh
	        deviceBox.removeItemListener(this);
	        deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
	        // The selection is set while the new box has no listener yet, so it triggers no call
	        // to itemStateChanged.
	        deviceBox.setSelectedItem(giveDeviceName());
	        HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,this.myCUU,tempDeviceName); //load modus combo		
	        // Captured only after fillModusBox so it reflects the mode actually preselected for
	        // this CUU.
	        initialModus = (String)modusBox.getSelectedItem();	        
	        
	        //set contents of Tree Pane
	        deviceTreeVector = null;
	        top = new NCPTreeMember();
	        // The tree vector is built before the JTree is created, so when NCP$TBL1 loads the
	        // root is the controller member assigned to top; otherwise it stays the empty member
	        // from the line above.
	        buildDeviceTreeVector();
	        deviceTree = new JTree(top);
	        // Registering the tree with the ToolTipManager is required for the renderer's per-node
	        // tool tips to appear.
	        ToolTipManager.sharedInstance().registerComponent(deviceTree);
	        deviceTree.setCellRenderer(new NCPTreeCellRenderer());
	        deviceTreeView = new JScrollPane(deviceTree);
	        if (deviceTreeVector != null)
	        	top = HardwareUtilities.createDeviceTree(deviceTreeVector,0,top);
	        // Expanding row 0 shows the first level beneath the controller when the dialog opens.
	        deviceTree.expandRow(0);
	        
	        //Properties panel
		    propertiesPanel = new JPanel();		    
		    propertiesPanel.setSize(620,230);
	        propertiesLayout.setLayoutInfo(infoLabel,5,2,238,5);
	        propertiesLayout.setLayoutInfo(modusLabel,5,10,238,5);
	        propertiesLayout.setLayoutInfo(modusBox,5,15,238,0);
	        modusBox.setMaximumRowCount(5);
	        propertiesLayout.setLayoutInfo(deviceLabel,5,22,238,0);
	        propertiesLayout.setLayoutInfo(deviceBox,5,27,238,0);
	        deviceBox.setMaximumRowCount(5);
	        propertiesLayout.setLayoutInfo(treeLabel,5,37,238,0);
	        propertiesLayout.setLayoutInfo(deviceTreeView,5,42,238,55);
		    propertiesPanel.add(infoLabel);
	        propertiesPanel.add(modusLabel);
	        propertiesPanel.add(modusBox);
	        propertiesPanel.add(deviceLabel);
	        propertiesPanel.add(deviceBox);
	        propertiesPanel.add(treeLabel);
	        propertiesPanel.add(deviceTreeView);	        
		    propertiesPanel.setLayout(propertiesLayout);			    
		    //Add listeners
		    okButton.removeActionListener(this);
		    okButton.addActionListener(this);
		    cancelButton.removeActionListener(this);
		    cancelButton.addActionListener(this);				    
	        modusBox.removeItemListener(this);
	        modusBox.addItemListener(this);
	        // The box created above has no listeners yet, so only an add is needed.
	        deviceBox.addItemListener(this);
	       
	        //Show dialog		    
		    basePanel.removeAll();		    
		    basePanel.add(propertiesPanel,BorderLayout.CENTER);        
		    actionButtonPanel.add(okButton);
		    actionButtonPanel.add(cancelButton);
		    helpButtonPanel.add(helpButton);
		    buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		    buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		    basePanel.add(buttonPanel, BorderLayout.SOUTH);
		    setTitle("Properties: "+ this.myCUU + " - "+ "Communication Controller configurable with NCP");		    
		    getContentPane().add(basePanel);
	        setSize(620,475);
	        setLocationRelativeTo(parent);
		    // Because the dialog is modal, show blocks until hideDialog runs, so the status built
		    // next holds the final dialogSaved.
		    setModal(true);
		    show();
		    
		    return new DialogStatus(dialogSaved,"");
	    }


	    //Device identification for HDWPlugIn
	    public String giveDeviceName() {
		    return initialDeviceName;
	    }
	    public String giveIconFileName() {
	    		return "images/hdwplugin/td_ncp.gif";
	    }
	    public int giveDeviceGroupNumber() {
	    		return 3;
	    }
	    
	    public Vector buildDeviceTreeVector(){
		    String ncpname = new String();
		    String ncpnama = new String();
		    String ncpmemsize = new String();
		    String ncpsubarea = new String();
		    String ncpusgtier = new String();
		    String currentLine = new String();
		    String lknamea = new String();
		    String lkname = new String();
		    String proto = new String();
		    String datam = new String();
		    String modem = new String();
		    String speed = new String();
		    String type = new String();
		    String puname = new String();
		    String lunam = new String();
		    String cutype = new String();
		    String cputype = new String();
		    String luname = new String();
		    String tertype = new String();
		    String devicec = new String();
		    Vector ncpNameVector = new Vector();
		    Vector linkNameVector = new Vector();
		    Vector linkTypes = new Vector();
		    Vector puNameVector = new Vector();
		    Vector luNameVector = new Vector();
		    
		    int deviceCount = 0;
		    int j = 0;
		    ICCFTable puTable = null;
		    ICCFTable luTable = null;
		    ICCFTable memberTable;
		    		    		    
			ICCFTable ncpTable = new ICCFTable(host,host.toString(),"NCP$TBL1");
			// The table is loaded only when needed and checked again afterwards; if loading fails
			// the whole tree is skipped and null is returned.
			if (!ncpTable.isLoaded()){
				ncpTable.Load(); 
			}
			if (ncpTable.isLoaded()){			
				deviceTreeVector = new Vector();
				//fill info for this communication controller itself
				ncpmemsize = ncpTable.getElement(ncpTable.getLineEqual("NCPNAME",this.myCUU),"MEMSIZE").trim();
				ncpsubarea = ncpTable.getElement(ncpTable.getLineEqual("NCPNAME",this.myCUU),"SUBAREA").trim();
				ncpusgtier = ncpTable.getElement(ncpTable.getLineEqual("NCPNAME",this.myCUU),"USGTIER").trim();
				NCPTreeMember topMember = new NCPTreeMember(this.myCUU,"Memory size: " + ncpmemsize + ", Subarea: " + ncpsubarea + ", Usage tier: " + ncpusgtier,"Communication Controller configurable with NCP",this.giveIconFileName());
				deviceTreeVector.addElement(topMember); //this is top level - level 0
				top = topMember; //top is a top level NCPTreeMember
				// The lookup's first entry is dropped so the loop starts with the NCPs after it.
				ncpNameVector = ncpTable.getArgumentList("NCPNAME","CUU",this.myCUU); //first entry of vector ncpNameVector is myCUU
				ncpNameVector.removeElementAt(0); //only children of NCPTreeMember requested				
				for (int i=0;i<ncpNameVector.size();i++){ //run each queried NCP, could be more than 1
					// Each NCP gets its own Vector at index i+1, whose element 0 is the NCP member
					// and whose later elements are link Vectors; links, PUs and LUs nest the same
					// way, so the first NCP's second link, first PU, third LU member sits at
					// deviceTreeVector[1][2][1][3][0].
					deviceTreeVector.addElement(new Vector());
					int ncpRow = ncpTable.getLineEqual("NCPNAME",(String)ncpNameVector.elementAt(i));
					ncpmemsize = ncpTable.getElement(ncpRow,"MEMSIZE").trim();
					ncpsubarea = ncpTable.getElement(ncpRow,"SUBAREA").trim();
					ncpusgtier = ncpTable.getElement(ncpRow,"USGTIER").trim();
					NCPTreeMember ncpMember = new NCPTreeMember((String)ncpNameVector.elementAt(i),"Memory size: " + ncpmemsize + ", Subarea: " + ncpsubarea + ", Usage tier: " + ncpusgtier,"Network Control Program","images/hdwplugin/ncp.gif");
					((Vector)deviceTreeVector.elementAt(i+1)).addElement(ncpMember);
					ncpnama = ncpTable.getElement(ncpTable.getLineEqual("NCPNAME",(String)ncpNameVector.elementAt(i)),"NCPNAMA").trim();
					//read the links of this NCP from its link table (NCPNAMA + "L")
					memberTable = new ICCFTable(host,host.toString(),ncpnama + "L");
					if (!memberTable.isLoaded()){
						memberTable.Load(); 
					}
					if (memberTable.isLoaded()){
						linkTypes = memberTable.getArgumentList("LNKTYPE","CUU","*");
						for (int p=0;p<linkTypes.size();p++){
							((Vector)deviceTreeVector.elementAt(i+1)).addElement(new Vector());
							// The link name is read by row index p and paired with the p-th entry
							// of linkTypes, then its full row is found again by name for the
							// remaining columns.
							lknamea = memberTable.getElement(p,"LKNAME");
							type = ((String)linkTypes.elementAt(p)).trim();
							int typeRow = memberTable.getLineEqual("LKNAME",lknamea);
							proto = memberTable.getElement(typeRow,"PROTO").trim();
							datam = memberTable.getElement(typeRow,"DATAM").trim();
							modem = memberTable.getElement(typeRow,"MODEM").trim();
							speed = memberTable.getElement(typeRow,"SPEED").trim();
							//choose PU and LU tables depending on type of link
							if (type.equals("L")){ //insert link lease lines
								puTable = new ICCFTable(host,host.toString(),ncpnama + "P");								
								luTable = new ICCFTable(host,host.toString(),ncpnama + "T");
								cputype = "Link (leased line)";
							}else if (type.equals("S")){ //insert link switched lines
								// Switched lines use controller-wide tables named from the CUU,
								// e.g. CUU 640 gives NCP640PU and NCP640LU.
								puTable = new ICCFTable(host,host.toString(),"NCP" + this.myCUU + "PU");
								luTable = new ICCFTable(host,host.toString(),"NCP" + this.myCUU + "LU");
								cputype = "Link (switched line)";
							}else if (type.equals("T")){ //insert link token ring 
								puTable = new ICCFTable(host,host.toString(),ncpnama + "N");
								luTable = new ICCFTable(host,host.toString(),ncpnama + "R");
								cputype = "Link (token ring line)";
							}
							String linkStats = "";
							// Token ring links get an empty details string; other links show
							// speed, connector, prototype and data manager.
							if (!type.equals("T")){
								String connector;
								if (modem.equals("EXT")){
									connector = "external modem";
								}else if (modem.equals("INT")){
									connector = "internal modem";
								}else{
									connector = modem.toLowerCase();
								}
								// For example speed 9600 with modem EXT gives "9600Baud (external
								// modem), Prototype: ..., Data Manager: ...", while a modem value
								// other than EXT or INT is shown in lower case.
								linkStats = speed + "Baud (" + connector + ")" + ", Prototype: " + proto + ", Data Manager: " + datam;															
							}
							// The icon name comes from the link type, so type L selects
							// link_l.gif.
							NCPTreeMember linkMember = new NCPTreeMember(lknamea,linkStats,cputype,"images/hdwplugin/link_" + type.toLowerCase() + ".gif");
							((Vector)(((Vector)deviceTreeVector.elementAt(i+1)).elementAt(p+1))).addElement(linkMember);
							if (!puTable.isLoaded()){
								puTable.Load(); 
							}
							if (puTable.isLoaded()){
								//fill Vector with names of PU's related on (lknamea)
								if (type.equals("S")){
									// Switched-line PUs are not filtered by link, so every PU in
									// the controller-wide table appears under each switched link.
									puNameVector = puTable.getArgumentList("PUNAME","PUNAME","*");									
								}else{
									puNameVector = puTable.getArgumentList("PUNAME","LKNAME",lknamea);
								}
								for (int k=0;k<puNameVector.size();k++){
									((Vector)(((Vector)deviceTreeVector.elementAt(i+1)).elementAt(p+1))).addElement(new Vector());									
									int puRow = puTable.getLineEqual("PUNAME",(String)puNameVector.elementAt(k));
									cutype = puTable.getElement(puRow,"CUTYPE").trim();
									// The raw CUTYPE code is replaced by its device description,
									// which becomes the PU node's details.
									cutype = HardwareUtilities.getDeviceDescription(cutype,host);									
									NCPTreeMember puMember = new NCPTreeMember((String)puNameVector.elementAt(k),cutype,"Physical Unit","images/hdwplugin/pu.gif");
									((Vector)(((Vector)(((Vector)deviceTreeVector.elementAt(i+1))).elementAt(p+1))).elementAt(k+1)).addElement(puMember);
									if (!luTable.isLoaded()){
										luTable.Load(); 
									}
									if (luTable.isLoaded()){
										// Only LUs whose PUNAME matches the current PU are
										// attached beneath it.
										luNameVector = luTable.getArgumentList("LUNAME","PUNAME",(String)puNameVector.elementAt(k));
										for (int l=0;l<luNameVector.size();l++){
											((Vector)(((Vector)(((Vector)deviceTreeVector.elementAt(i+1))).elementAt(p+1))).elementAt(k+1)).addElement(new Vector());
											int luRow = luTable.getLineEqual("LUNAME",(String)luNameVector.elementAt(l));
											devicec = luTable.getElement(luRow,"DEVICEC").trim();
											tertype = luTable.getElement(luRow,"TERTYPE").trim();
											//check which kind of logical unit
											String luIcon;
											// Terminal type D gets a display icon, P a printer
											// icon and any other value a question-mark icon.
											if (tertype.equals("D")){
												luIcon = "images/hdwplugin/display.gif";
											}else if (tertype.equals("P")){
												luIcon = "images/hdwplugin/printer.gif";
											}else{
												luIcon = "images/hdwplugin/questionmark.gif";
											}
											NCPTreeMember luMember = new NCPTreeMember((String)luNameVector.elementAt(l),devicec,"Logical Unit",luIcon);
											((Vector)(((Vector)(((Vector)(((Vector)deviceTreeVector.elementAt(i+1))).elementAt(p+1))).elementAt(k+1)).elementAt(l+1))).addElement(luMember); 
											//end get information from LU table
										}
									}									
								}
								//end get information from PU table
							}
							//end get information from line table							
						}
					}
				}
			}
			// Returns the same Vector stored in deviceTreeVector, or null when NCP$TBL1 did not
			// load.
			return deviceTreeVector;
	    }

  
		
	    public void saveProperties() {
		    // Both sides are trimmed before comparing, so a selection that differs only in
		    // surrounding blanks counts as unchanged and nothing is written.
		    if ((!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim())) || 
		       (!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())))
		    {
		        //save Device Name into table ADM$HDWT if changed
		        HardwareUtilities.saveDeviceBox(ADM$HDWT,this.myCUU,(String)deviceBox.getSelectedItem());		        
		        //save modus
		        HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,this.myCUU,(String)modusBox.getSelectedItem());
		        //indicate this dialog was changed
				dialogSaved = true;
		    } 
		    // The dialog closes whether or not anything was saved.
		    hideDialog();
	    }


	    public void hideDialog() {
		    setVisible(false);
		    // Disposing frees the window resources; the next showProperties call rebuilds all
		    // content.
		    dispose();
	    }

	    //methods from HDWPlugIn: deviceBox and modusBox may be edited, AddButton and RemoveButton not
	    public boolean isCreatable() {
		    return false;
	    }
	    public boolean isRemoveable() {
	    	return false;
	    }
	    
	    public void itemStateChanged(ItemEvent ie){	    		
	    	    	
		    String modusName = new String();	    		
		    // Only deviceBox changes are handled; mode selections are simply read when OK is
		    // pressed.
		    if (ie.getSource() == deviceBox){
		    	String changeOfDevice = (String)ie.getItem();
	    		// A device change raises a DESELECTED event for the old item and a SELECTED event
	    		// for the new one; switching from 3745-310 to another device ignores the first,
	    		// since it equals tempDeviceName, and refreshes modes on the second.
	    		if (!changeOfDevice.equals(tempDeviceName)){	    			
			    	//POST: selected Device has changed : modusTableName and modusBox need refresh
			    	tempDeviceName = changeOfDevice;
			    	modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT,tempDeviceName);			    	
			    	// With no mode table name, modusBox keeps the previous device's modes even though
			    	// tempDeviceName has already changed.
			    	if (modusTableName != null){
		    			ICCFTable newModusTable = new ICCFTable(host,host.toString(),modusTableName);
		    			newModusTable.Load();
		    			modusTable = newModusTable;
		    			//load modes when changed device
		    			modusBox.removeItemListener(this);
		    			// The mode listener is detached around the refill so that filling the box
		    			// dispatches no item events to this dialog.
		    			HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,"",tempDeviceName);
		    			modusBox.addItemListener(this);
			    	}else{
			    		System.out.println("No mode description available for device " + tempDeviceName);
			    	}	    			
	    		} 	    			
		    }		    
	    }
	    
	    //Button listeners
	    public void actionPerformed(ActionEvent ae) {
		    // OK saves and closes the dialog, while Cancel only closes it, leaving dialogSaved
		    // false.
		    if (ae.getSource() == okButton) {
		        saveProperties();
		    } else if (ae.getSource() == cancelButton) {
		        hideDialog();
		    }
	    }
}
