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
 * LnSNA_32x80CP is a plug-in for Local non SNA, deviceName 32X80CP.
 */ 

public class LnSNA_32x80CP extends JDialog implements HDWPlugIn,ActionListener, ItemListener {
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM "
   +    "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
   +    "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
   +    "by GSA ADP Schedule Contract with IBM Corp.";
	
	PowerGridLayout propertiesLayout;
	PowerGridLayout deviceInformationLayout;
	
	JPanel basePanel=new JPanel(new BorderLayout());
	JPanel propertiesPanel=new JPanel();
		JPanel deviceInformationPanel=new JPanel();
	JPanel buttonPanel=new JPanel(new BorderLayout());
		JPanel actionButtonPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel helpButtonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton okButton=new JButton("OK");
	JButton cancelButton=new JButton("Cancel");
	HelpButton helpButton=new HelpButton("hdwdevice.html");
	JLabel infoLabel=new JLabel();
	JLabel modusLabel=new JLabel("Mode:");
	JLabel deviceLabel=new JLabel("Device:");
	JComboBox modusBox=new JComboBox();
	JComboBox deviceBox=new JComboBox();

    final String initialDeviceName=new String("32X80CP");
	String deviceDescription=new String();
	String tempDeviceName=new String();
	String initialModus=new String();
	
	boolean dialogSaved=false;
	
	String secondDeviceName=new String();

	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	ICCFTable ADM$TERM;
	String modusTableName;
	ICCFTable modusTable;
	ICCFTable COM$SNA1;
	
	int lineNumber;
	Vector labelContainer=new Vector();
	int deviceInformationPanelHeight;
	
	String[] columnTitles={ "LADDR",
							"SAMETID",
							"TPRTID",
							"DEVICEC",
							"LUNAME",
							"CICSNAM",
							"AUTOINS",
							"LOGAPPL",        
							"VTAMTAB",
							"SPOOL",
							"TERTYPE",
							"PUNAME",
							"CHNGIND" };
	
    com.ibm.vse.navigator.mainframe.nodes.VSEHost host;
    
	String myCUU = new String();
	
    public LnSNA_32x80CP(JFrame owner){
		super(owner);
		this.addKeyListener( new HelpKeyListener("hdwdevice.html") );                        
		
	}

	/**
	 * Show the properties.
	 *
     * @param host com.ibm.vse.navigator.mainframe.nodes.VSEHost
	 * @return DialogStatus
	 * @param myCUU String
	 * @param owner javax.swing.JFrame
	 */
	public DialogStatus showProperties(com.ibm.vse.navigator.mainframe.nodes.VSEHost host, String myCUU, JFrame owner) {		

		this.myCUU=myCUU;
		this.host=host;
		// The flag is reset on every call so an earlier save is not reported again.
		dialogSaved=false;
		// This resets the baseline that itemStateChanged compares against, so a reopened dialog
		// starts from the plug-in's own device.
		tempDeviceName=initialDeviceName;
		
	
		// read ADM$HDWT tables contents
		ADM$HDWT = new ICCFTable(host,host.toString(),"ADM$HDWT");	
		ADM$HDWT.Load();

		// read DTR$DEVT table contents
		DTR$DEVT= new ICCFTable(host,host.toString(),"DTR$DEVT");	
		DTR$DEVT.Load();

		// read COM$SNA1 tables contents
		COM$SNA1 = new ICCFTable(host,host.toString(),"COM$SNA1");	
		COM$SNA1.Load();
		
        // read ADM$TERM table contents
		ADM$TERM = new ICCFTable(host,host.toString(),"ADM$TERM");	
		ADM$TERM.Load();
		

		secondDeviceName=ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU),"DEV");
		secondDeviceName=secondDeviceName.trim();

		// get modus table name for device from DTR$DEVT
		modusTableName=DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE",secondDeviceName),"DTR$MOD");
		modusTableName=modusTableName.trim();

		// read modus table
		modusTable = new ICCFTable(host,host.toString(),modusTableName);	
		modusTable.Load();


		// read device description
		deviceDescription=COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE",tempDeviceName),"DES1","DES7");
		deviceDescription=deviceDescription.trim();
		deviceDescription=HardwareUtilities.removeSpaces(deviceDescription);
		infoLabel.setText(tempDeviceName+" "+deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		
		setTitle("Properties: "+myCUU+" - "+"Local non SNA");

		// fill modus box
		HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,myCUU,tempDeviceName);
		// This is the baseline for saveProperties. It must be read after fillModusBox so it holds
		// the mode preselected for this CUU.
		initialModus=(String)modusBox.getSelectedItem();

		
		// fill device box
		deviceBox.removeItemListener(this);
		// The old box loses this listener before it is replaced. The new box is only placed into
		// the panels further down, and gets the listener back only after its initial selection is
		// set.
		deviceBox=new JComboBox(HardwareDeviceGroups.HDW_GROUP01);

		// This runs before the item listener is attached, so the preset selection fires no
		// itemStateChanged and reloads no modus table.
		deviceBox.setSelectedItem(giveDeviceName());

		// get line number of virtual device with that CUU
		lineNumber=ADM$TERM.getLineEqual("LADDR",myCUU);

		// setup device information panel
		deviceInformationPanel=new JPanel();

		// test if line number is not -1. If it is not, the line for the CUU exists in table ADM$TERM
		if (lineNumber!=-1) {
			
			// real device
			
			// separate the contents from labels to keep the code clean
			labelContainer=new Vector();
			
			// panel height
			// there will be columnTitles.length lines and 1 line for the VSETERM information
			// each line is 5 units high
			deviceInformationPanelHeight=((Array.getLength(columnTitles)+ 1 )*5)+10;
			
			deviceInformationLayout=new PowerGridLayout(110,deviceInformationPanelHeight);
			
			// Labels are stored in pairs: the title at index 2i and the value at index 2i+1. Row i
			// sits at y = 7 + 5i, so rows run from 7 to 67.
			for (int i=0;i<Array.getLength(columnTitles);i++) {
				labelContainer.addElement(new JLabel(columnTitles[i]+":"));
				labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber,columnTitles[i])));
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2),5,7+(i*5),70,5);	
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2+1),70,7+(i*5),40,5);	
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2));
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2+1));
			}
			
			// add the VSETERM information
			labelContainer=new Vector();
			labelContainer.addElement(new JLabel("VSETERM: "));
			for (int i=1;i<=3;i++) {
				if (ADM$TERM.getElement(lineNumber,"VSETER"+i).trim().equals("X")) {
					labelContainer.addElement(new JLabel(new Integer(i).toString()));
				}
				
			}
			// The row is placed at 80 - 8 = 72, just below the last column row at 67.
			deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(0),5,deviceInformationPanelHeight-8,70,5);	
			deviceInformationPanel.add((JLabel)labelContainer.elementAt(0));
			// Element 1 exists only when at least one of VSETER1 to VSETER3 holds X. Only the
			// first marked number is shown.
			if (labelContainer.size()>1) {
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(1),70,deviceInformationPanelHeight-8,40,5);	
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(1));
			}
		}
		
		// test if line number is -1. If it is, display a suitable information if the CUU for a virtual device was found
		else {

			// virtual device
			
			modusBox.setEnabled(false);
			deviceBox.setEnabled(false);
			// Twenty units fit the two text lines at y = 7 and y = 12.
			deviceInformationPanelHeight=20;			
			deviceInformationLayout=new PowerGridLayout(110,deviceInformationPanelHeight);
			JLabel label1=new JLabel("This is a virtual device.");
			deviceInformationLayout.setLayoutInfo(label1,5,7,100,5);
			
			JLabel label2=new JLabel("Further attributes not available.");
			deviceInformationLayout.setLayoutInfo(label2,5,12,100,5);
			
			deviceInformationPanel.add(label1);
			deviceInformationPanel.add(label2);			
		}

		deviceInformationPanel.setBorder(new TitledBorder(" Local non SNA Information "));
		deviceInformationPanel.setLayout(deviceInformationLayout);
		
		// setup properties panel

		propertiesLayout=new PowerGridLayout(120,deviceInformationPanelHeight+40);
		propertiesLayout.setLayoutInfo(infoLabel,5,2,110,5);
		
		propertiesLayout.setLayoutInfo(modusLabel,5,10,30,5);	
		propertiesLayout.setLayoutInfo(modusBox,5,15,110,0);
		modusBox.setMaximumRowCount(5);
		
		propertiesLayout.setLayoutInfo(deviceLabel,5,22,80,0);	
		propertiesLayout.setLayoutInfo(deviceBox,5,27,110,0);
		deviceBox.setMaximumRowCount(5);
		
		propertiesLayout.setLayoutInfo(deviceInformationPanel,5,38,110,deviceInformationPanelHeight);		
			
		propertiesPanel=new JPanel();
		propertiesPanel.setSize(250,(deviceInformationPanelHeight*5)+10);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceInformationPanel);
		propertiesPanel.setLayout(propertiesLayout);
		
		// setup button panel
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		modusBox.removeItemListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);


		// finish propertybox
		basePanel.removeAll();
		basePanel.add(propertiesPanel,BorderLayout.CENTER);
		basePanel.add(buttonPanel,BorderLayout.SOUTH);
		this.getContentPane().add(basePanel);
		// This gives (80 + 40) * 5 - 25 = 575 pixels for a real device and (20 + 40) * 5 - 25 =
		// 275 pixels for a virtual one.
		this.setSize(315,(deviceInformationPanelHeight+40)*5-25);
		this.setLocationRelativeTo(owner);
		this.setModal(true);
		// The dialog is modal, so show blocks until hideDialog runs. dialogSaved then reflects
		// whether OK stored a change.
		this.show();		
		return new DialogStatus(dialogSaved, "");
	}

	/**
	 * Return the device name.
	 *
	 * @return java.lang.String
	 */
	public String giveDeviceName() {
		return initialDeviceName;
	}

	/**
	 * Returns the name of the icon associated with the device.
	 *
	 * @return java.lang.String
	 */
	public String giveIconFileName() {
		return "images/hdwplugin/display.gif";
	}

	/**
	 * Returns the device group of the device
	 * 
	 * @return int
	 */
	public int giveDeviceGroupNumber() {
		return 1;
	}
	
	
	
	/**
	 * Saves the dialog values if they have been changed and hides the dialog.
	 */
	public void saveProperties() {
	
		// save the values from the combo boxes if they (or the devicename) have been changed.
		if (!(initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()))||
			!(initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()))) {
		
			// save device and modus in ADM$HDWT, using the CUU
			HardwareUtilities.saveDeviceBox(ADM$HDWT,myCUU,(String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,myCUU,(String)modusBox.getSelectedItem());
			dialogSaved=true;
		}
		// The dialog is hidden in both cases, which releases the blocked show call in
		// showProperties.
		hideDialog();
	}

	
	
	/**
	 * Hide the modal dialog.
	 */
	public void hideDialog() {
		this.setVisible(false);
		// After dispose, the next showProperties call rebuilds the content before showing the
		// dialog again.
		this.dispose();
	}

	/**
	 * Returns whether this device can be created; always false.
	 * 
	 * @return boolean
	 */
	public boolean isCreatable() {
		return false;
	}

	/**
	 * Returns whether this device can be removed; always false.
	 * 
	 * @return boolean
	 */
	public boolean isRemoveable() {
		return false;
	}

	/**
	 * Invoked when an item has been selected or deselected.
	 * 
	 * If a new device has been selected, the contents of the modus box is replaced by the possible
	 * modifications read from the modus table.
	 */
	public void itemStateChanged(ItemEvent ce) {
	
		String source = new String();
		// Only device changes are handled here. Mode selections are read later in saveProperties.
		if ( ce.getSource() == deviceBox) {
	
			source = (String)ce.getItem();
			
				// if the new item is not the same as selected from before,
				// fill in new modification items from new modusTable
				if (!(source.equals(tempDeviceName))) {
					
					tempDeviceName=source;
					
					secondDeviceName=ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU),"DEV");
					secondDeviceName=secondDeviceName.trim();
					
					// get modus table name for device from DTR$DEVT
					modusTableName=DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE",secondDeviceName),"DTR$MOD");
					modusTableName=modusTableName.trim();
					
					if(modusTableName != null){
						// read modus table
						modusTable = new ICCFTable(host,host.toString(),modusTableName);	
						modusTable.Load();
		
						if (modusTable.isLoaded()) {
		
							// fill modus box
							// remove item listener from modusBox in order to avoid that form removing the list items,
							// the listener will be called again
							modusBox.removeItemListener(this);
							HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,"",tempDeviceName);
							modusBox.addItemListener(this);
						}
					}else{
						System.out.println("No mode description available for device " + tempDeviceName);
					}
				}
		}
	}
	
	/**
	 * Handles the OK and Cancel buttons (action listener).
	 */
	public void actionPerformed(ActionEvent ae) {

		if (ae.getSource()==okButton) saveProperties();
		else
		if (ae.getSource()==cancelButton) hideDialog();
	}
}
