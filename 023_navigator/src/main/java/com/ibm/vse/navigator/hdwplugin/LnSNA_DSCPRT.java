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

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This class handles the hardware plug-in hardware iconView pop-up menu entry 'Properties'.
 */

public class LnSNA_DSCPRT extends JDialog implements HDWPlugIn, ActionListener, ItemListener{
	
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. "+
	"US Government Users Restricted Rights - Use, duplication or disclosure "+
	"restricted by GSA ADP Schedule Contract with IBM Corp.";


	/*
	 * Variables for the whole dialog stuff.
	 */
	PowerGridLayout properties_panel_layout;
	PowerGridLayout deviceInformationPanel_layout;

	JPanel myBasePanel = new JPanel(new BorderLayout());
	JPanel myPropertiesPanel = new JPanel();
	JPanel deviceInformationPanel = new JPanel();
	
	JPanel myButtonPanel = new JPanel(new BorderLayout());
	JPanel myActionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel myHelpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
	/**
	 * giveDeviceName returns this value, and saveProperties compares the device box selection
	 * against it.
	 */
	final String initialDeviceName = new String("DSCPRT");
	
	String deviceDescription = new String();
	String tempDeviceName = new String();
	String initialModus = new String();
	boolean dialogSaved = false;
	String secondDeviceName = new String();
	
	ICCFTable ADM$HDWT, DTR$DEVT, ADM$TERM;
	String modusTableName;
	ICCFTable modusTable;
	ICCFTable COM$SNA1;
	int lineNumber;
	
	Vector labelContainer = new Vector();
	
	int deviceInformationPanel_height;
	
	//Definition of column titles and names in ADM$TERM table
	String[] columnTitles = { "LADDR", "SAMETID", "TPRTID", "DEVICEC", "LUNAME", "CICSNAM", "AUTOINS", "LOGAPPL", "VTAMTAB", "SPOOL", "TERTYPE", "PUNAME", "CHNGIND" };

	VSEHost host;
	String myCUU = new String();


	//*********************************************************************************

	/**
	 * Constructor for the LnSNA_... dialog stuff.
	 * Makes a modus dialog for this specific device type.
	 */
	public LnSNA_DSCPRT(JFrame parentFrame) {
		super(parentFrame);		
		// The help key opens the same page as the help button.
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}


	//*********************************************************************************

	/**
	 * Shows up the dialog and fills it with addition information of the device type.
	 */
	public DialogStatus showProperties(VSEHost host, String CUU, JFrame parentFrame) {
		
		myCUU = CUU; 
		this.host = host;
		// Reset on every call so that a save from an earlier showing is not reported again.
		dialogSaved = false;
		// Device tracking starts from this plug-in's own device each time the dialog opens.
		tempDeviceName = this.initialDeviceName;
		
		//ADM$HDWT table for this device is needed.
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");	
		ADM$HDWT.Load();
		
		//DTR$DEVT table to get modus table's name.
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		
		//COM$SNA1 table for this device may also be needed.
		COM$SNA1 = new ICCFTable(host, host.toString(), "COM$SNA1");	
		COM$SNA1.Load();
		
		//ADM$TERM table e.g. for this device.
		ADM$TERM = new ICCFTable(host, host.toString(), "ADM$TERM");	
		ADM$TERM.Load();

		//We have to get the device name a second time.
		secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",this.myCUU),"DEV").trim();
		this.modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName),"DTR$MOD").trim();
		
		this.modusTable = new ICCFTable(host, host.toString(), this.modusTableName);	
		this.modusTable.Load();
		
		//We need the device description here.
		deviceDescription = COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE",this.tempDeviceName),"DES1","DES7").trim();
		deviceDescription = HardwareUtilities.removeSpaces(deviceDescription);
		infoLabel.setText(this.tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		
		setTitle("Properties: " + this.myCUU + " - " + "Local non SNA");
		
		//Fill in the modus box.
		HardwareUtilities.fillModusBox(this.modusBox, this.ADM$HDWT, this.modusTable, this.myCUU, this.tempDeviceName);
		// This is captured after the box is filled. saveProperties compares against it to decide
		// whether anything must be written.
		initialModus = (String)this.modusBox.getSelectedItem();

		//Fill in the device box.
		this.deviceBox.removeItemListener(this);
		// A new device box is built on each call. Its selection is set here, before
		// addItemListener further down, so this initial choice does not run itemStateChanged.
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP01);
		deviceBox.setSelectedItem(giveDeviceName());
		
		//Get the line number.
		lineNumber = ADM$TERM.getLineEqual("LADDR", myCUU);
		
		deviceInformationPanel = new JPanel();
		// getLineEqual gives -1 when ADM$TERM has no row for this CUU. The device is then shown as
		// virtual, and the boxes are disabled so nothing can be changed.
		if(lineNumber != -1){
			
			labelContainer = new Vector();
			
			// Worked example: columnTitles has 13 entries, so the height is (13 + 1) * 5 + 10 =
			// 80. That leaves one 5-unit row per column, one more row for VSETERM, and a margin.
			deviceInformationPanel_height = (Array.getLength(columnTitles) + 1) * 5 + 10;
			deviceInformationPanel_layout = new PowerGridLayout(110, deviceInformationPanel_height);
			
			for(int i = 0; i < Array.getLength(columnTitles); i++){
				//labels are like "column name:"
				labelContainer.addElement(new JLabel(columnTitles[i]+":"));
				//labels refer to appropriate entry of the ADM$TERM table
				labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber, columnTitles[i])));
				
				// Each column adds two labels, its name at index 2*i and its value at 2*i+1. Both
				// must be added before these elementAt calls.
				deviceInformationPanel_layout.setLayoutInfo((JLabel)labelContainer.elementAt(2*i),5,7+i*5,70,5);
				deviceInformationPanel_layout.setLayoutInfo((JLabel)labelContainer.elementAt(2*i+1),70,7+i*5,40,5);
				
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(2*i));
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(2*i+1));
			}
			
			//Last but not least we want to see VSETERM flags:
			
			labelContainer = new Vector();
			labelContainer.addElement(new JLabel("VSETERM: "));
			
			// Columns VSETER1 to VSETER3 are checked in order. A number label is added only for
			// each one marked "X".
			for(int i = 1; i <= 3; i++){
				if(ADM$TERM.getElement(lineNumber, "VSETER"+i).trim().equals("X")){
					labelContainer.addElement(new JLabel((new Integer(i)).toString())) ;
				}
			}
			// The VSETERM row sits at height - 8 = 72. This is just below the last column row,
			// which starts at 7 + 12 * 5 = 67.
			deviceInformationPanel_layout.setLayoutInfo((JLabel)labelContainer.elementAt(0),5,deviceInformationPanel_height-8,70,5);
			deviceInformationPanel.add((JLabel)labelContainer.elementAt(0));
			if(labelContainer.size() > 1){
				deviceInformationPanel_layout.setLayoutInfo((JLabel)labelContainer.elementAt(1),70,deviceInformationPanel_height-8,40,5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(1));
			}
		}
		else{
			this.modusBox.setEnabled(false);
			this.deviceBox.setEnabled(false);
			
			deviceInformationPanel_height = 20;
			deviceInformationPanel_layout = new PowerGridLayout(110, deviceInformationPanel_height);

			JLabel localLabel1 = new JLabel("This is a virtual device.");
			deviceInformationPanel_layout.setLayoutInfo(localLabel1,5,7,100,5);
			JLabel localLabel2 = new JLabel("Further attributes not available.");
			deviceInformationPanel_layout.setLayoutInfo(localLabel2,5,12,100,5);	
			deviceInformationPanel.add(localLabel1);		
			deviceInformationPanel.add(localLabel2);
		}
		
		deviceInformationPanel.setBorder(new TitledBorder(" Local non SNA Information "));
		deviceInformationPanel.setLayout(deviceInformationPanel_layout);
		

		//The GUI contains a JPanel with a PowerGridLayout manager,
		//for positioning layout components.

		//Labels, combo boxes and Panels have to be layed out dynamically.
		properties_panel_layout = new PowerGridLayout(120, deviceInformationPanel_height + 40);
		
		properties_panel_layout.setLayoutInfo(infoLabel,5,2,110,5);
		properties_panel_layout.setLayoutInfo(modusLabel,5,10,30,5);
		properties_panel_layout.setLayoutInfo(modusBox,5,15,110,0);
		this.modusBox.setMaximumRowCount(5);
		properties_panel_layout.setLayoutInfo(deviceLabel,5,22,80,0);
		properties_panel_layout.setLayoutInfo(deviceBox,5,27,110,0);
		this.deviceBox.setMaximumRowCount(5);
		properties_panel_layout.setLayoutInfo(deviceInformationPanel,5,38,110,deviceInformationPanel_height);
		
		
		myPropertiesPanel = new JPanel();
		
		// Worked example: 80 * 5 + 10 = 410 for the ADM$TERM case, or 110 for the virtual case.
		myPropertiesPanel.setSize(250,(deviceInformationPanel_height)*5+10);
		myPropertiesPanel.add(infoLabel);
		myPropertiesPanel.add(modusLabel);
		myPropertiesPanel.add(modusBox);
		myPropertiesPanel.add(deviceLabel);
		myPropertiesPanel.add(deviceBox);
		myPropertiesPanel.add(deviceInformationPanel);
		myPropertiesPanel.setLayout(properties_panel_layout);
		

		//add listeners
		this.okButton.removeActionListener(this);
		this.okButton.addActionListener(this);
		this.cancelButton.removeActionListener(this);
		this.cancelButton.addActionListener(this);
		this.modusBox.removeItemListener(this);
		this.modusBox.addItemListener(this);
		this.deviceBox.addItemListener(this);

		//button panel
		this.myActionButtonPanel.add(this.okButton);
		this.myActionButtonPanel.add(this.cancelButton);
		this.myHelpButtonPanel.add(this.helpButton);
		this.myButtonPanel.add(this.myActionButtonPanel, BorderLayout.WEST);
		this.myButtonPanel.add(this.myHelpButtonPanel, BorderLayout.EAST);

		//whole dialog
		this.myBasePanel.removeAll();
		this.myBasePanel.add(this.myPropertiesPanel, BorderLayout.CENTER);
		this.myBasePanel.add(this.myButtonPanel, BorderLayout.SOUTH);
		getContentPane().add(this.myBasePanel);

		// Worked example: with the 80-high panel this gives (80 + 40) * 5 - 25 = 575. In the
		// virtual case it gives (20 + 40) * 5 - 25 = 275.
		setSize(315,(deviceInformationPanel_height + 40)*5 - 25);
		setLocationRelativeTo(parentFrame);
		
		// make the dialog modal
		setModal(true);
		
		//show dialog
		this.show();

		// The dialog is modal, so show() returns only after OK or Cancel has hidden it. At that
		// point dialogSaved holds the outcome.
		return new DialogStatus(dialogSaved, "");
	}


	//*********************************************************************************

	// Returns the name of the device this
	// plug-in handles
	public String giveDeviceName()
	{
		return this.initialDeviceName;
	}
	
	// Returns the name of the Icon File 
	// E.g. images/network/token-ring.gif
	public String giveIconFileName(){
		return "images/hdwplugin/printer.gif";
	}
	
	//Returns the number of the device group where this device resides.
	//The first group has the id 1, the second 2 and so on.
	public int giveDeviceGroupNumber(){
		return 1;
	}
	
	
	//*********************************************************************************
	
	public void saveProperties(){
		//Save modus and device options if the user has selected new ones.
		if(!(this.initialModus.trim().equals(((String)this.modusBox.getSelectedItem()).trim())) || !(this.initialDeviceName.trim().equals(((String)this.deviceBox.getSelectedItem()).trim()))){
			// Writes happen only when the mode or device differs from the values at opening,
			// compared after trimming. The device is saved before the mode.
			HardwareUtilities.saveDeviceBox(this.ADM$HDWT, this.myCUU, (String)this.deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(this.ADM$HDWT, this.modusTable, this.myCUU, (String)this.modusBox.getSelectedItem());
			// Stays false when nothing changed, so the caller sees no save in that case.
			this.dialogSaved = true;
		}
		
		//Hides and disposes the properties dialog.
		hideDialog();
	}
	
	//*********************************************************************************
	
	public void hideDialog(){
		setVisible(false);
		dispose();
	}
	
	
	//*********************************************************************************
	
	//This device can not be created.
	public boolean isCreatable(){
		return false;
	}
	
	//This device can not be removed. 
	public boolean isRemoveable(){
		return false;
	}
	
	
	//*********************************************************************************
	
	public void itemStateChanged(ItemEvent itemEvent) {
		
		//If we have a event in deviceBox we have to make a callback to fill the
		//modusBox with the appropriate values.
		new String();
		
		if(itemEvent.getSource() == this.deviceBox){
			String newDeviceName = (String)(itemEvent.getItem());
			// A selection change sends a deselect event for the old name and a select event for
			// the new one. Comparing with tempDeviceName ignores the event whose name is already
			// current.
			if(!newDeviceName.equals(this.tempDeviceName)){
			
				//We have to create a new table with the appropriate modes.
				this.tempDeviceName = newDeviceName;
				
				//We have to get the device name a second time.
				this.secondDeviceName = this.ADM$HDWT.getElement(this.ADM$HDWT.getLineEqual("CUU",this.myCUU),"DEV").trim();
				this.modusTableName = this.DTR$DEVT.getElement(this.DTR$DEVT.getLineEqual("DEVICE", this.secondDeviceName),"DTR$MOD").trim();
				
				if(this.modusTableName != null){
					this.modusTable = new ICCFTable(this.host, this.host.toString(), this.modusTableName);		
					this.modusTable.Load();
					
					if(this.modusTable.isLoaded()){
						// The listener is detached while the box is refilled, so the refill sends
						// no item events to this dialog.
						this.modusBox.removeItemListener(this);
						HardwareUtilities.fillModusBox(this.modusBox, this.ADM$HDWT, this.modusTable, "", this.tempDeviceName);
						this.modusBox.addItemListener(this);
					}
				}
				else{
					System.out.println("No mode description available for device " + this.tempDeviceName);
				} 
			}
		}
	}
	
	//*********************************************************************************
	
	//If someone has pressed the OK-button or the CANCEL-button we call the appropriate method.
	public void actionPerformed(ActionEvent actionEvent) {

		// OK saves and then hides the dialog. Cancel only hides it, so dialogSaved stays false.
		if(actionEvent.getSource() == this.okButton){
			saveProperties();
		}
		else if(actionEvent.getSource() == this.cancelButton){
			hideDialog();
		}
	}

}
