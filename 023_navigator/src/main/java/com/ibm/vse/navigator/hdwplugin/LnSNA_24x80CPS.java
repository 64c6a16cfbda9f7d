/*
 * Shows and edits the properties of one terminal, identified by its CUU address, in a modal
 * dialog. showProperties loads the ADM$HDWT, DTR$DEVT, COM$SNA1 and ADM$TERM ICCF tables from the
 * host, plus a mode table whose name it finds through DTR$DEVT. It uses them to fill the mode and
 * device combo boxes and an information panel built from the terminal's ADM$TERM row. The OK
 * button leads to saveProperties, which writes to ADM$HDWT only when the mode or device selection
 * differs from its initial value, and sets dialogSaved. Because the dialog is modal,
 * showProperties returns that flag in a DialogStatus only after the dialog is hidden.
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
 * This class implements a set of properties for the LnSNA_24x80CPS
 * device typ.
 */

public class LnSNA_24x80CPS extends JDialog implements HDWPlugIn,
													ActionListener,
													ItemListener 
{

	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM " + 
		"(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Basic construction elements
	PowerGridLayout propertiesLayout,
				    deviceInformationLayout;
	
	JPanel basePanel			= new JPanel(new BorderLayout());
	
	JPanel propertiesPanel 			    = new JPanel(),
		   deviceInformationPanel		= new JPanel(),
		   buttonPanel					= new JPanel(new BorderLayout()),
		   actionButtonPanel			= new JPanel(new FlowLayout(FlowLayout.LEFT)),
		   helpButtonPanel				= new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
	// Interaction elements
	JButton okButton 		= new JButton("OK"),
		    cancelButton 	= new JButton("Cancel");
	
	HelpButton helpButton	= new HelpButton("hdwdevice.html");
	
	// Controlling elements
	JLabel 	infoLabel 	 = new JLabel(),
			modusLabel 	 = new JLabel("Mode:"),
			deviceLabel  = new JLabel("Device:");
	
	JComboBox modusBox  = new JComboBox(),
			  deviceBox = new JComboBox();
	
	/**
	 * Fixed device type, returned by giveDeviceName, used to look up the COM$SNA1 description and
	 * preselected in the device box.
	 */
	final String initialDeviceName		= new String("24X80CPS");
	String deviceDescription			= new String(),
		   tempDeviceName				= new String(),
		   initialModus					= new String();
    
    boolean dialogSaved					= false;
	
	/**
	 * The DEV column of the ADM$HDWT row for this CUU, used as the key into DTR$DEVT to find the
	 * mode table name.
	 */
	String secondDeviceName				= new String();
	
	// Device tables
	ICCFTable  ADM$HDWT,
			   DTR$DEVT,
		       ADM$TERM,
	  		   modusTable,
	  		   COM$SNA1;
	
	String modusTableName;
	
	/**
	 * Row of ADM$TERM whose LADDR equals the CUU, or -1 when none matches, which selects the
	 * virtual-device layout.
	 */
	int lineNumber;
	
	/**
	 * In the information loop, even indices hold a title label and odd indices hold its value
	 * label; the vector is then reused for the VSETERM row.
	 */
	Vector labelContainer						= new Vector();
	int deviceInformationPanelHeight;
	
	/**
	 * Each name is both an ADM$TERM column read for the terminal and the caption of one row in the
	 * information panel; with 13 entries, the panel height is computed from this length.
	 */
	String[] columnTitles 					  = {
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
													"CHNGIND",
												};
		
	VSEHost host;
	String myCUU							  = new String();
		
	/**
	 * Creates the dialog for the given parent frame and adds the
	 * KeyListener for the help function.
	 * @param frame the parent frame
	 */
	public LnSNA_24x80CPS(JFrame frame){
		super(frame);

		// Adding Key listener for the help function
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}			
				
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame){
		this.myCUU	= myCUU;
		this.host 	= host;
		// Reset on every call so that reopening the dialog does not report an earlier save.
		dialogSaved = false;
		
		// Initial data load
		tempDeviceName = initialDeviceName;
		
		ADM$HDWT   = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();

		DTR$DEVT   = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		
		COM$SNA1   = new ICCFTable(host, host.toString(), "COM$SNA1"); 
		COM$SNA1.Load();
		
		ADM$TERM   = new ICCFTable(host, host.toString(), "ADM$TERM");
		ADM$TERM.Load();

		//Used to get locally installed device information
		secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", this.myCUU), "DEV").trim(); 
		
		modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();  
		modusTable	   = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
						
		deviceDescription = COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();  //removing spaces in the description string
		deviceDescription = HardwareUtilities.removeSpaces(deviceDescription);	//removing spaces in the description string 
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		
		setTitle("Properties: " + this.myCUU + " - " + "Local non SNA");
	
		// Fill the modus box with data
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, this.myCUU, tempDeviceName);
		// Kept so saveProperties can tell whether the user changed the mode.
		initialModus = (String) modusBox.getSelectedItem();
		
		// Fill the device box with data
		deviceBox.removeItemListener(this);
			// A new combo box replaces the old one, so the listener removed above belonged to the
			// previous instance; the new one gets the listener further down.
			deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP01);
			deviceBox.setSelectedItem(giveDeviceName()); 			    // Option defaulted according to devicetype
		
		// Fetching data out of ADM$TERM
		lineNumber = ADM$TERM.getLineEqual("LADDR", this.myCUU);
		
		// Filling the device information panel --------------------------------
		deviceInformationPanel = new JPanel();
		
		// Example: with 13 column titles the height is (13+1)*5+10 = 80, data rows sit at y = 7 to
		// 67 in steps of 5, and the VSETERM row sits at 80-8 = 72.
		if(lineNumber != -1){
			// The current type of the terminal is found in the ADM$TERM table.
			
			// 5 Pixels per data row
			labelContainer = new Vector();
			deviceInformationPanelHeight = (Array.getLength(columnTitles) + 1) * 5 + 10;
			deviceInformationLayout = new PowerGridLayout(110, deviceInformationPanelHeight);  
			
			for(int i = 0; i < Array.getLength(columnTitles); i++){
				labelContainer.addElement(new JLabel(columnTitles[i] + ":"));
				labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber, columnTitles[i])));
				
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(2*i), 5, 7+5*i, 70, 5);
			    // (2+2*i)-1 is 2*i+1, the value label paired with the title at 2*i.
			    deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt((2+2*i)-1), 70, 7+5*i, 40, 5);
    
			    deviceInformationPanel.add((JLabel)labelContainer.elementAt(2*i));
			    deviceInformationPanel.add((JLabel)labelContainer.elementAt((2+2*i)-1));
			}
						
			// VSE Terminals
			labelContainer = new Vector();
			labelContainer.addElement(new JLabel("VSETERM: "));
			
			for(int i=1; i <= 3; i++){
				// VSETER1 to VSETER3 are checked in order; each marked "X" adds a label with its
				// number after the VSETERM caption.
				if(ADM$TERM.getElement(lineNumber, "VSETER"+i).trim().equals("X")){
					labelContainer.addElement(new JLabel((new Integer(i)).toString()));
				}
			}
			
			deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(0), 5, deviceInformationPanelHeight-8, 70, 5);
			deviceInformationPanel.add((JLabel)labelContainer.elementAt(0));
			
			// Only element 1, the lowest number marked "X", is placed beside the caption, and only
			// if at least one was found.
			if(labelContainer.size() > 1){
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(1), 70, deviceInformationPanelHeight-8, 40, 5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(1));
			}
			
			
		}else{
			// This device is a virtual device.
			
			modusBox.setEnabled(false);
			// Without an ADM$TERM row there is nothing to edit, so both selectors are disabled.
			deviceBox.setEnabled(false);
			
			deviceInformationPanelHeight = 20;  
			deviceInformationLayout = new PowerGridLayout(110, deviceInformationPanelHeight);  
			
			JLabel label = new JLabel("This is a virtual device.");
			deviceInformationLayout.setLayoutInfo(label, 5, 7, 100, 5);
			
			JLabel label2 = new JLabel("Further attributes not available.");
			deviceInformationLayout.setLayoutInfo(label2, 5, 12, 100, 5);
			
			deviceInformationPanel.add(label);
			deviceInformationPanel.add(label2);
		}
	
		deviceInformationPanel.setBorder(new TitledBorder(" Local non SNA Information "));
		deviceInformationPanel.setLayout(deviceInformationLayout);
		
		//Assemble Properties Tab
		propertiesLayout = new PowerGridLayout(120, (deviceInformationPanelHeight+40)); 
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
		
		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);	
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);
		
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);
				
		propertiesLayout.setLayoutInfo(deviceInformationPanel, 5, 38, 110, deviceInformationPanelHeight);
		
		propertiesPanel = new JPanel();
		// For the normal case the size is 250 by 80*5+10 = 410.
		propertiesPanel.setSize(250, deviceInformationPanelHeight*5+10);
				
		propertiesPanel.add(infoLabel);
		
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		
		propertiesPanel.add(deviceInformationPanel);
		
		propertiesPanel.setLayout(propertiesLayout);
		
		//Generally needed for the ActionListener
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		modusBox.removeItemListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this); 
		
		//Needed to monitor selection
		modusBox.addItemListener(this); 
		deviceBox.addItemListener(this);
		
		actionButtonPanel.add(okButton);
        actionButtonPanel.add(cancelButton);
        helpButtonPanel.add(helpButton);						// Generic help button
        buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
        buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
        
        // Clears panels from any earlier call so they are not stacked twice.
        basePanel.removeAll();
        basePanel.add(propertiesPanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);
					
		getContentPane().add(basePanel);
		// Example: for the normal case the size is 315 by (80+40)*5-25 = 575; for a virtual device
		// the height is (20+40)*5-25 = 275.
		setSize( (284+31), (deviceInformationPanelHeight+40)*5-25);
		setLocationRelativeTo(frame);
		setModal(true);
		// The dialog was made modal just before, so show blocks until hideDialog runs; dialogSaved
		// then reflects whether OK saved changes.
		show();
		return new DialogStatus(dialogSaved, "");
}
	
	public String giveDeviceName() {
		return initialDeviceName;
	}
	
	public String giveIconFileName() {
		return "images/hdwplugin/display.gif";
	}
	
	public int giveDeviceGroupNumber() {
		return 1;
	}

	public void saveProperties()
	{

			// Both sides are trimmed before comparing, so differences in padding alone do not
			// count as a change; if neither selection changed, nothing is written and dialogSaved
			// stays false.
			if( (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()))
				|| (!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()))
			  )
			{  
				//There are changes! 
				
				HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
				// The device is saved before the mode, and both are written to ADM$HDWT for this
				// CUU.
				HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
				
				dialogSaved = true;
			}

		hideDialog();
	}
		
	public void hideDialog() {
		setVisible(false);
		dispose();
	}

	public boolean isCreatable() {
		return false;
	}

	public boolean isRemoveable() {
		return false;
	}
		
	public void itemStateChanged(ItemEvent event) {
		// Reload the mode table and refill the modus box when another device is selected

		String newDeviceName = new String();
		
		if (event.getSource() == deviceBox) {
			// A selection change raises a DESELECTED event for the old item and a SELECTED event
			// for the new one. Switching from A to B first delivers A, which equals tempDeviceName
			// and is ignored, and then B, which is processed.
			newDeviceName = (String)event.getItem();
			if(!newDeviceName.equals(tempDeviceName)){
			
				tempDeviceName = newDeviceName;
				// The lookup again uses the CUU's DEV column in ADM$HDWT, not the newly chosen
				// item, so the resulting mode table name comes from the stored device.
				secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", this.myCUU), "DEV").trim();
		
				modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();
		
				if(modusTableName != null){
					modusTable	   = new ICCFTable(host, host.toString(), modusTableName);
					modusTable.Load();
			    
					// The box is refilled only when the mode table actually loaded; otherwise it
					// keeps its previous entries.
					if(modusTable.isLoaded()){
					    // Fill the modus box with data
						modusBox.removeItemListener(this);
						// The listener is detached while the box is refilled so that the
						// programmatic changes do not raise events into this handler. An empty CUU
						// is passed here, where showProperties passed myCUU.
						HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
						modusBox.addItemListener(this);
					}
				}
			
				else
				{
					System.out.println("No mode description available for device " + tempDeviceName);
				}
				
			}
		} 
	}

	public void actionPerformed(ActionEvent event)
	{
		// OK saves, and saveProperties hides the dialog itself; Cancel hides it without writing,
		// so dialogSaved stays false.
		if (event.getSource() == okButton)
		   saveProperties();
		else if (event.getSource() == cancelButton)
	       hideDialog();
	}
	
}
