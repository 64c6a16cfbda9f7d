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

/*
 *  This is the Plug-In properties Dialog for the 
 *  VSE Navigator Hardware Analyzer. It allows you to set the
 *  properties of devices that communicate in a non SNA way
 * 
 *  @see HDWPlugIn
 */
public class LnSNA_DSCPRTS extends JDialog implements HDWPlugIn, ActionListener, ItemListener{
    //Variable for the CopyrightNotice
    public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	
	//	Panels, ButtonPanels and Layouts
	PowerGridLayout propertiesLayout;
	PowerGridLayout deviceInformationLayout;
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel deviceInformationPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	//	 Shared Buttons, Labels and ComboBoxes  
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	JLabel infoLabel = new JLabel(); 
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
    JComboBox modusBox = new JComboBox();
    JComboBox deviceBox = new JComboBox();	 
    // Important Strings for program functions
	final String initialDeviceName = new String("DSCPRTS");
	String deviceDescription = new String(); 
	String tempDeviceName = new String();
	String initialModus = new String();
 	// boolean variable which holds success of the dialog 
	boolean dialogSaved = false;
	// Helper String to store the hardware device type
	String secondDeviceName = new String();
	// Objects which store system ICCFTables
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	ICCFTable ADM$TERM;
	// Name and content of the modus table of the device
	String modusTableName;
	ICCFTable modusTable;
	ICCFTable COM$SNA1;
	// Line of the device entry in ADM$TERM
	int lineNumber;
	// Vector which stores all displayed system constant Labels for the Device
	Vector labelContainer = new Vector();
	// Size of the DeviceInformationPanel
	int deviceInformationPanelHeight;
	String[] columnTitles = {
		"LADDR",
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
		"CHNGIND"};
	// Connected host and CUU of the device
	VSEHost host;
	String myCUU = new String();
	
	
	/*
	 *  The constructor of this dialog.
	 * 
	 *  @param parentFrame The parent frame of the dialog (used for centering)
	 */
	public LnSNA_DSCPRTS(JFrame parentFrame) {
		// Only F1 help is wired here. All content is built in showProperties, so the same instance
		// can be shown again.
		super(parentFrame);
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	/*
	 *  This methods opens the dialog and handels the data.
	 *
	 *  @param myHost The VSEHost which is connected
	 *  @param myCUU The CUUAddress of the device
	 */
	public DialogStatus showProperties(VSEHost myHost, String myCUU, JFrame parentFrame) {
		// Opens the modal dialog and blocks until OK or Cancel hides it. The returned status is
		// true only if saveProperties wrote a change.
		this.myCUU = myCUU;
		// myHost stores the parameter myHost for later use
		host = myHost;
		// Set dialogSaved to false
		dialogSaved = false;
		// Set tempDeviceName to the real name of the device
		tempDeviceName = initialDeviceName;
		
		// Initialize the Tables ADM$HDWT, DTR$DEVT, COM$SNA1, ADM$TERM 
		ADM$HDWT = new ICCFTable(myHost, myHost.toString(), "ADM$HDWT"); ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(myHost, myHost.toString(), "DTR$DEVT"); DTR$DEVT.Load();
		COM$SNA1 = new ICCFTable(myHost, myHost.toString(), "COM$SNA1"); COM$SNA1.Load();	
		ADM$TERM = new ICCFTable(myHost, myHost.toString(), "ADM$TERM"); ADM$TERM.Load();
	    
		// Router for the Special General Device Type
		secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", myCUU),"DEV").trim();
		// The mode table follows the device type stored for this CUU in ADM$HDWT (column DEV),
		// looked up in DTR$DEVT, not the fixed name DSCPRTS.
		modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();
		modusTable = new ICCFTable(myHost, myHost.toString(), modusTableName);
		modusTable.Load();
		
		// Get the Description of the given Device
		deviceDescription = COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE",tempDeviceName), "DES1", "DES7").trim();
		// The description is read from COM$SNA1 (fields DES1 to DES7) and shown in the header
		// label and its tooltip.
		deviceDescription = HardwareUtilities.removeSpaces(deviceDescription);
		// Set the infoLabel for the title of the Dialog 
		infoLabel.setText(tempDeviceName + " " + deviceDescription); 
		infoLabel.setToolTipText(deviceDescription);
		// Set the title of the Properties Dialog 
		this.setTitle("Properties" + ": " + this.myCUU + " - " + "Local non SNA");
		
		// Call of the HardwareUtilities Methods to fill the JComboBox
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Captured right after the fill, so saveProperties can tell whether the user changed the
		// mode.
		initialModus = (String)modusBox.getSelectedItem();
		// The box is replaced, so the listener is removed from the old instance. The selection on
		// the new box is set before addItemListener below, so the preselection fires no
		// itemStateChanged.
		deviceBox.removeItemListener(this);
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP01);
		deviceBox.setSelectedItem(giveDeviceName());
		
		// Get the Line Number for the terminal constants
		lineNumber = ADM$TERM.getLineEqual("LADDR", myCUU);
		// Creates the deviceInformationPanel
		deviceInformationPanel= new JPanel();
		// -1 means ADM$TERM has no LADDR row for this CUU. The device is shown as virtual and both
		// boxes are disabled.
		if (lineNumber !=-1) {
			// labelContainer stores all Labels for system Constants
			labelContainer = new Vector();
			// Calculate height of the DeviceInformationPanel 
			// One row per ADM$TERM field plus the VSETERM row
			deviceInformationPanelHeight = ((Array.getLength(columnTitles) + 1) * 5) + 10;
			//Layout for the deviceInfoPanel
			deviceInformationLayout = new PowerGridLayout(110, deviceInformationPanelHeight);
			
			// ADM$TERM Fields for all Device Constants
			for (int i= 0; i < Array.getLength(columnTitles); i++){
				// Label for the System Constant
				labelContainer.addElement(new JLabel(columnTitles[i]+":"));
				// Label for the Device Value of the Constant
				labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber, columnTitles[i])));
				// Placement of the Fields (Constant, Value)
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2), 5, 7 + (i*5), 70, 5);
				// Each field takes two slots in labelContainer: i*2 holds the name and i*2+1 the
				// value. Rows start at y = 7 and step by 5, so the last field (i = 12) sits at 67.
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2+1), 70, 7 + (i*5), 40, 5);
				// Adds the Label to the panel
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2));
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2+1));
			}
            // Displays the activated terminal extension
            labelContainer = new Vector();
            // Element 0 is always the caption. An element for one of the extensions 1 to 3 is
            // added only when its VSETERn flag is "X".
            labelContainer.addElement(new JLabel("VSETERM: "));
            for (int i = 1; i <= 3; i++)
            {
            	// The flag is trimmed, so an "X" padded with blanks still counts.
            	if ((ADM$TERM.getElement(lineNumber, "VSETER"+i)).trim().equals("X")){
            		labelContainer.addElement(new JLabel(new Integer(i).toString()));
            	}	
            }
            // Display VSETERM: 
            deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(0), 5, deviceInformationPanelHeight - 8, 70, 5);
			// The caption sits at height - 8 (72 for a height of 80), just below the last field
			// row at 67.
			deviceInformationPanel.add((JLabel)labelContainer.elementAt(0));
            // Value only exists if a terminal extension is activated
            if (labelContainer.size() > 1) {
                // Only element 1 is placed, so when several extensions are flagged, only the
                // lowest number appears.
                deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(1), 70, deviceInformationPanelHeight - 8, 40, 5);
                deviceInformationPanel.add((JLabel)labelContainer.elementAt(1));
            }
            }
		else {
			// If no System Constants are available fill Panel with this message
			modusBox.setEnabled(false);
			// Without an ADM$TERM row, mode and device cannot be changed. saveProperties then sees
			// the initial values and writes nothing.
			deviceBox.setEnabled(false);
			// Fixed height of the DeviceInformationPanel for the two message lines
			deviceInformationPanelHeight = 20;
			//Layout for the deviceInfoPanel
			deviceInformationLayout = new PowerGridLayout(110, deviceInformationPanelHeight);
			// The two lines sit at y = 7 and 12 inside the fixed height of 20.
			JLabel returnLabel1 = new JLabel("This is a virtual device.");
			deviceInformationLayout.setLayoutInfo(returnLabel1, 5, 7, 100, 5);		
			JLabel returnLabel2 = new JLabel("Further attributes not available.");
			deviceInformationLayout.setLayoutInfo(returnLabel2, 5, 12, 100, 5);
			deviceInformationPanel.add(returnLabel1);
			deviceInformationPanel.add(returnLabel2);
			}
		// Both branches end with a filled panel and a layout, so border and layout are set once
		// here.
		deviceInformationPanel.setBorder(new TitledBorder(" " + "Local non SNA" + " " + "Information" + " "));
		deviceInformationPanel.setLayout(deviceInformationLayout);

		// propertiesPanel with layout and other displayed parts
		propertiesLayout = new PowerGridLayout(120, deviceInformationPanelHeight + 40);
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);
		
		propertiesLayout.setLayoutInfo(deviceInformationPanel, 5, 38, 110, deviceInformationPanelHeight);
		// Add the Panels... (infoLabel, modeLabel, modeBox, deviceLabel, deviceBox, deviceInformationPanel)
		propertiesPanel = new JPanel();
		// For a height of 80 this gives 250 x 410.
		propertiesPanel.setSize(250, ((deviceInformationPanelHeight * 5)+10));
		propertiesPanel.add(infoLabel); 
		propertiesPanel.add(modusLabel); propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel); propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceInformationPanel);
		// Set the Layout of the properties panel
		propertiesPanel.setLayout(propertiesLayout);
		// Add the ActionListeners and ItemListeners
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		// Listeners are added only after both boxes are filled and preselected, so the initial
		// fill does not trigger itemStateChanged.
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		// Basepanel add and main panels
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		// Adds the basePanel to the Dialog (getContentPane().add())
		this.getContentPane().add(basePanel);
		
		// Properties Height set on calculated deviceInformationPanel height + 40
		this.setSize(315, ((deviceInformationPanelHeight + 40)*5)-25);
		this.setLocationRelativeTo(parentFrame);
		// Being modal, show() blocks until hideDialog runs, so dialogSaved is read only after OK
		// or Cancel.
		this.setModal(true);
		this.show();
		return(new DialogStatus(dialogSaved, ""));
	}
	
	/*
	 *  This method returns a String with the name of the device.
	 * 
	 *  @return String initialDeviceName
	 */
	public String giveDeviceName() {
		return initialDeviceName;
	}

	/*
	 *  This method returns a String with the name of the gif-file.
	 * 
	 *  @return String with path of the Image-File
	 */
	public String giveIconFileName() {		
		return("images/hdwplugin/printer.gif");
	}
	
	/*
	 *  This methods returns the group Number of the specified Device.
	 *  Group Numbers are defined in a static class HardwareDeviceGroups.java
	 * 
	 *  @return Group Number
	 */
	public int giveDeviceGroupNumber() {
		// Group 1 goes with HardwareDeviceGroups.HDW_GROUP01, which fills deviceBox.
		return 1;
	}
		
	/*
	 *  This method saves the properties if necessary.
	 */
	public void saveProperties() {
		// If not the initial value was stored
		if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) || 
		    !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())){
			// Call of the HardwareUtilities Method to store the selected Table
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, ((String)deviceBox.getSelectedItem()));
			// Runs only when mode or device differs from its initial value after trimming. If
			// neither changed, nothing is written and dialogSaved stays false.
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, ((String)modusBox.getSelectedItem()));
			dialogSaved = true;
		}
		hideDialog();
	}
	
	/*
	 *  This method hides (and disposes) the actual dialog.
	 */
	public void hideDialog() {
		// Hiding ends the blocking show() in showProperties.
		this.setVisible(false);
		this.dispose();
	}
		
	/* 
	 *  This method checks whether the connected Plugin Dialog
	 *  is creatable by this program.
	 *  Boolean Value: True -> Device can be created /
	 *                 False-> Device can not be created
	 * 
	 *  @return boolean Value of creatable
	 */
	public boolean isCreatable() {
		return false;
	}	
	
	/* 
	 *  This method checks whether the device can be recreated after 
	 *  it was Removed.
	 *  Boolean Value: True -> Device can be recreated /
	 *                 False-> Device can not be recreated
	 * 
	 *  @return boolean Value of removeable
	 */
	public boolean isRemoveable() {
		return false;
	}    	

	/*
	 * 	This Method reloads the modus table and refills the modus box
	 * 	when another device is selected.
	 */
	public void itemStateChanged(ItemEvent ie) {
		String newDeviceName = new String();
		// Only deviceBox events are handled, so modusBox events reach this method and do nothing.
		if(ie.getSource() == deviceBox) {
			newDeviceName = ((String) ie.getItem());
			// A selection change also fires DESELECTED for the old item, which equals
			// tempDeviceName and is skipped here.
			if (!newDeviceName.equals(tempDeviceName)){
				tempDeviceName = newDeviceName;  
				// Determine the right Modus Table Name with the help of the
				// tables DTR$DEVT and ADM$HDWT
				secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", myCUU),"DEV").trim();
				// The table name again comes from the CUU's ADM$HDWT entry, so it does not depend
				// on the newly selected device.
				modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();
				if (modusTableName != null){
					modusTable = new ICCFTable(host, host.toString(), modusTableName);
					modusTable.Load();
					if (modusTable.isLoaded()) {
						// The listener is detached while the refill changes the box
						// programmatically, then reattached. The box is left unchanged if the
						// table does not load.
						modusBox.removeItemListener(this);
						// Call of the HardwareUtilities Methods to fill the JComboBox
						HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
						modusBox.addItemListener(this);
					}	
				}
				else {
					System.out.println("No mode description available for device " + tempDeviceName);
				}
			}
		}
	}
	
	/*
	 *  This method is used to control the actions of all JButtons of the Dialog.
	 */
	public void actionPerformed(ActionEvent e) {
    	//   OK Button: calls of the method saveProperties
		if (e.getSource() == okButton) {
			saveProperties();
		}
    	//   Cancel Button: calls the hideDialog method to hide and dipose the Property Dialog
		else if (e.getSource() == cancelButton) {
			hideDialog();
		}
	}
}
