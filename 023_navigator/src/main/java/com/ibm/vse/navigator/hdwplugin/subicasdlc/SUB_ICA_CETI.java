/*
 * A modal properties dialog for one ICA-CETI control unit address. showProperties loads the
 * ADM$HDWT and DTR$DEVT tables and the mode table for this device type, then fills the mode and
 * device boxes. It then builds a tree of the subsystem from COM$ICAB and COM$ICAT and from the PU
 * and LU tables that COM$ICAT names for the address. show() blocks because the dialog is modal.
 * Once OK or Cancel closes it, the returned DialogStatus carries the flag that saveProperties set.
 * Device box changes are ignored until OK, because itemStateChanged is empty.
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
 * The dialog listens to its own buttons and combo boxes, so the same instance is both the plugin
 * and the event handler.
 */
public class SUB_ICA_CETI extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor " +
	"(C) Copyright Sample Vendor 2004" + "    " +
	"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	"by GSA ADP Schedule Contract with Sample Vendor.";

	PowerGridLayout myLayout;
	JPanel propertiesPanel;
	JPanel basePanel;
	JPanel buttonPanel;
	JPanel actionButtonPanel;
	JPanel helpButtonPanel;
	JButton okButton;
	JButton cancelButton;
	HelpButton helpButton;
	JLabel infoLabel;
	JLabel modusLabel;
	JLabel deviceLabel;
	JLabel treeLabel;
	JComboBox modusBox;
	JComboBox deviceBox;
	JTree deviceTree;
	JScrollPane deviceTreeView;
	
	/**
	 * This is the key for the DTR$DEVT lookups, the item preselected in the device box and the
	 * baseline that saveProperties compares against.
	 */
	final String initialDeviceName = "ICA-CETI";
	String deviceDescription = "";
	String tempDeviceName = "";
	
	String initialModus="";
	/**
	 * Reset at the start of each showProperties and set only when saveProperties writes a change,
	 * so Cancel always reports false.
	 */
	boolean dialogSaved = false;
	
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName="";
	ICCFTable modusTable;

	String myCUU="";
	VSEHost host;

	/**
	 * Layout: index 0 holds the root member, and each later index holds a Vector for one PU. That
	 * Vector's first element is the PU member, followed by one single-member Vector per LU.
	 */
	Vector deviceTreeVector = null;
	/**
	 * Replaced by the root member in buildDeviceTreeVector, and only when COM$ICAB loads.
	 */
	NCPTreeMember top = new NCPTreeMember();

	public SUB_ICA_CETI(JFrame frame) {
		super(frame);
		myLayout = new PowerGridLayout(248,100);
		propertiesPanel = new JPanel();
		basePanel = new JPanel(new BorderLayout());
		buttonPanel = new JPanel(new BorderLayout());
		actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton= new JButton("OK");
		cancelButton = new JButton("Cancel");
		helpButton = new HelpButton("hdwdevice.html");
		infoLabel = new JLabel();
		modusLabel = new JLabel("Mode:");
		deviceLabel = new JLabel("Device:");
		treeLabel = new JLabel("ICA Subsystem Information:");
		modusBox = new JComboBox();
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_CETI);

		deviceTree = null;
		deviceTreeView = null;
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	public DialogStatus showProperties(VSEHost host, String CUU, JFrame parentFrame) {
		myCUU = CUU;
		this.host = host;
		// The same dialog object can be shown again, so per-call state is reset here.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;

		// here we need some additional information.
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();

		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		
		//get the modus table
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU +" - " + "ICA/Token Ring Subsystem");

		// The device box is rebuilt on every call, so the listener is taken off the old box before
		// it is dropped.
		deviceBox.removeItemListener(this);
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_CETI);
		deviceBox.setSelectedItem(giveDeviceName()); //just select the item of the same device type.
		
		//update the modus box with possible entries
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Snapshot of the mode shown on entry, which saveProperties compares with the final
		// selection.
		initialModus = (String)modusBox.getSelectedItem(); 
		
		// The old tree data is cleared, so a failed COM$ICAB load cannot leave the previous
		// address's tree behind.
		deviceTreeVector = null;
		top=null;
		buildDeviceTreeVector(host);
		deviceTree= new JTree(top);
		ToolTipManager.sharedInstance().registerComponent(deviceTree);
		deviceTree.setCellRenderer(new NCPTreeCellRenderer());
		deviceTreeView = new JScrollPane(deviceTree);
		// This runs after the JTree is built with top as its root, and it passes the nested vector
		// starting at index 0.
		HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);
		// Row 0 is the root member named by the CUU.
		deviceTree.expandRow(0); //expand the very first entry (the CUU)

		
		myLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);
		
		myLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);
		myLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
		modusBox.setMaximumRowCount(5);
		
		myLayout.setLayoutInfo(deviceLabel, 5, 22, 238, 0);
		myLayout.setLayoutInfo(deviceBox, 5, 27, 238, 0);
		deviceBox.setMaximumRowCount(5);
		
		myLayout.setLayoutInfo(treeLabel, 5, 37, 238, 0);
		myLayout.setLayoutInfo(deviceTreeView, 5, 42, 238, 55);

		// A new panel on each call; adding a component here moves it out of any earlier panel.
		propertiesPanel=new JPanel();
		propertiesPanel.setSize(620,230);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(treeLabel);
		propertiesPanel.add(deviceTreeView);
		propertiesPanel.setLayout(myLayout);

		// The remove-then-add pair keeps the OK listener registered only once across repeated
		// showings.
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		// With one choice or none there is nothing to switch to, so the box is disabled and focus
		// requests follow that state.
		if (deviceBox.getItemCount() <= 1)
			deviceBox.setEnabled(false);
		else
			deviceBox.setEnabled(true);
		deviceBox.setRequestFocusEnabled(deviceBox.isEnabled());
		
		//show what you have done
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

		// Clears the previous showing's properties panel before the new one goes in.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(basePanel);
		this.setSize(620,475);
		this.setLocationRelativeTo(parentFrame);
		
		this.setModal(true);
		// This blocks until hideDialog runs from OK or Cancel, so dialogSaved is final when the
		// status is built below.
		show();

		return new DialogStatus(dialogSaved,"");
	}

	public String giveDeviceName(){
		return initialDeviceName;
	}
	
	public String giveIconFileName(){
		return "images/hdwplugin/link_t.gif";
	}

	public boolean isCreatable(){
		return false;
	}

	public boolean isRemoveable(){
		return true;
	}
	
	/**
	 * Matches the HDW_GROUP04 device lists used for the device box.
	 */
	public int giveDeviceGroupNumber(){
		return 4;
	}

	/**
	 * Builds the nested vector from the COM$ICAB row for myCUU, which gives the link name and
	 * protocol. If COM$ICAT has a row for the address, its PU and LU tables add one branch per PU
	 * with its LUs. Otherwise the root gets a single error child. The result is stored in
	 * deviceTreeVector and top as well as returned. Both stay null when COM$ICAB does not load.
	 */
	public Vector buildDeviceTreeVector(VSEHost host){
		String Status="";
		String testRequest="";
		String toloop="";
		String contGroup="";
		String fileStatus="";
		String puName="";
		String localSAP="";
		String puDesc="";
		String maxBkSig="";
		String portNo="";
		String sender="";
		String contName="";
		String maximizeSize="";
		String fileDisposal="";
		Vector element=new Vector();
		int lineNumber=0;
		String puTableName=null;
		ICCFTable puTable=null;
		String luTableName=null;
		ICCFTable luTable=null;
		
		ICCFTable COM$ICAB = new ICCFTable(host, host.toString(), "COM$ICAB");
		ICCFTable COM$ICAT = new ICCFTable(host, host.toString(), "COM$ICAT");

		if (!COM$ICAB.isLoaded()) COM$ICAB.Load();
		if (COM$ICAB.isLoaded()){
			
			//first create an empty vector with the first line	
			deviceTreeVector= new Vector();
		
			// The same CUU key is used for both COM$ICAB and COM$ICAT.
			lineNumber=COM$ICAB.getLineEqual("CUU", myCUU);
			
			String linkName = COM$ICAB.getElement(lineNumber, "LKNAME");
			String protocol= COM$ICAB.getElement(lineNumber, "PROTO").trim();
			

			COM$ICAT.Load();
			lineNumber=COM$ICAT.getLineEqual("CUU", myCUU);
			if (lineNumber >-1){

				String numberOne = COM$ICAT.getElement(lineNumber, "ADDR").trim();
				String numberTwo = COM$ICAT.getElement(lineNumber, "ADDR1").trim();
				// The LAN address shows ADDR1 first, then ADDR, joined by a hyphen, e.g. ADDR1
				// "4000" and ADDR "0001" give "4000-0001".
				String descString = "Link Name: "+linkName+", "+"Protocol"+": "+protocol+", "+"LAN address"+": "+numberTwo+"-"+numberOne;
				//add the data as the top element
				NCPTreeMember mainElement=new NCPTreeMember(myCUU,descString,deviceDescription, giveIconFileName());
				deviceTreeVector.addElement(mainElement);
				top=mainElement;

				puTableName = COM$ICAT.getElement(lineNumber, "PUTABLE").trim();
				luTableName = COM$ICAT.getElement(lineNumber, "LUTABLE").trim();
				puTable = new ICCFTable(host, host.toString(), puTableName);
				luTable = new ICCFTable(host, host.toString(), luTableName);
				if (!puTable.isLoaded()) puTable.Load();
				if (puTable.isLoaded()){
										
					for (int i=0; i< puTable.NumberofLines(); i++){
						//add an empty vector
						deviceTreeVector.addElement(new Vector());
						String element1=puTable.getElement(i, "PUNAME").trim();
						String cuType=puTable.getElement(i, "CUTYPE").trim();
						String detailedDesc=HardwareUtilities.getDeviceDescription(cuType, host);
						NCPTreeMember member=new NCPTreeMember(element1,
								detailedDesc,
								"Physical Unit", 
								"images/hdwplugin/pu.gif");
						((Vector)deviceTreeVector.elementAt(i+1)).addElement(member);
						//for every bus element get the associated terminal elements
						
						if (!luTable.isLoaded()) luTable.Load();
						if (luTable.isLoaded()){
							// Collects the LUNAME values of the LU rows that belong to this PU
							// name.
							Vector arguments=luTable.getArgumentList("LUNAME", "PUNAME", element1);
							for (int j=0; j< arguments.size(); j++){
								((Vector)deviceTreeVector.elementAt(i+1)).addElement(new Vector());
								String logicalUnitName=(String)arguments.elementAt(j);
								String deviceClass=luTable.getElement(luTable.getLineEqual("LUNAME", logicalUnitName), "DEVICEC").trim();
								String terminalType=luTable.getElement(luTable.getLineEqual("LUNAME", logicalUnitName), "TERTYPE").trim();
								String icon;
								// D maps to the display icon and P to the printer icon; any other
								// terminal type gets the question-mark icon.
								if (terminalType.equals("D")) icon="images/hdwplugin/display.gif";
								else if (terminalType.equals("P")) icon="images/hdwplugin/printer.gif";
								else icon="images/hdwplugin/questionmark.gif";
								NCPTreeMember element2Member=new NCPTreeMember(logicalUnitName,deviceClass,"Logical Unit", icon);
								((Vector)((Vector)deviceTreeVector.elementAt(i+1)).elementAt(j+1)).addElement(element2Member);
								
							}
						}
					}
				}
			}
			else
			{
				//here we need an special entry about the second line, which exists beside the first
				String descString = "Protocol"+": "+protocol;
				// With no COM$ICAT row, the root shows only the protocol, and a single error
				// member under index 1 explains why nothing more is listed.
				NCPTreeMember mainElement=new NCPTreeMember(myCUU,descString,deviceDescription, giveIconFileName());
				deviceTreeVector.addElement(mainElement);
				top=mainElement;
				
				deviceTreeVector.addElement(new Vector());
				NCPTreeMember member2=new NCPTreeMember("-",
						"This line exists beside the one, which was created first. Further configuration not allowed.",
						"Error message", 
						"images/hdwplugin/error.gif");
				((Vector)deviceTreeVector.elementAt(1)).addElement(member2);

			}
		}

		return deviceTreeVector;
	}

	
	public void saveProperties(){
		// Both values are trimmed before comparing. If either the mode or the device differs from
		// its starting value, both are written for this CUU.
		if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) || !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()) ){
			//the modifications should be saved
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			dialogSaved=true;
		}
		// The dialog closes whether or not anything was written.
		hideDialog();
	}

	public void hideDialog(){
		setVisible(false);
		dispose();
	}


	/**
	 * Empty on purpose: selections in either box take effect only through saveProperties.
	 */
	public void itemStateChanged(ItemEvent e){
	}

	public void actionPerformed(ActionEvent ae){
		if (ae.getSource()==okButton) saveProperties();
        else if (ae.getSource()==cancelButton) hideDialog();
	}
}
