/*
 * Modal Swing properties dialog for one printer unit, identified by its CUU, with the fixed device
 * name 3820. showProperties loads ADM$HDWT, DTR$DEVT and the device's mode table from the host,
 * fills the device and mode boxes, and then waits in show() until OK or Cancel hides the window.
 * Choosing another device calls itemStateChanged, which loads that device's mode table and refills
 * the mode box. On OK, saveProperties writes to ADM$HDWT only if the device or mode changed, and
 * the resulting dialogSaved flag is what showProperties returns.
 */
package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareUtilities;
import com.ibm.vse.navigator.plugin.hardware.ICCFTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
* 3820 printer properties dialog
*/

public class Printer3820 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
   
	public static final String copyright_notice = "Licensed Materials - Property of Sample Systems (C) Copyright Sample Systems Ltd. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Systems Ltd.";
	
	PowerGridLayout propertiesLayout         = new PowerGridLayout(120,40);
	JPanel basePanel       = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel buttonPanel     = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel   = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	JLabel infoLabel = new JLabel();	
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
	
	/**
	 * Starting value of tempDeviceName, the entry selected first in deviceBox, and the baseline
	 * for the device-change test in saveProperties.
	 */
	final String initialDeviceName = new String("3820");
	String deviceDescription = new String();                      
	/**
	 * Device chosen in deviceBox right now; itemStateChanged reloads modes only when an event item
	 * differs from it.
	 */
	String tempDeviceName = new String();                              
	/**
	 * Captured right after the first fill of modusBox so that saveProperties can detect a changed
	 * mode.
	 */
	String initialModus = new String();
	
	/**
	 * Cleared at the start of each showProperties and set only by saveProperties; its value is
	 * returned in DialogStatus.
	 */
	boolean dialogSaved = false;
	
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	/**
	 * Mode table of the device in tempDeviceName; it is replaced when the device changes and is
	 * passed to saveModusBox on OK.
	 */
	ICCFTable modusTable;
	
	String myCUU;
	VSEHost host;
	
	
	public Printer3820(JFrame frame) {
		
		// Call the constructor of the superclass JDialog
		super(frame);
		   
		// The help key listener is registered only here, once per instance, while showProperties
		// re-registers the other listeners on every call.
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	/**
	 * Because the dialog is modal, show() returns only after hideDialog, so the DialogStatus built
	 * afterwards reflects the OK or Cancel outcome.
	 */
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) {
		  
		// store the CUU in instance variable - needed for saving properties
		this.myCUU = myCUU;
		this.host = host;
		// Cleared so that a save from a previous showing of this instance is not reported again.
		dialogSaved = false;
		// Start again from 3820, dropping any device picked during an earlier showing.
		tempDeviceName = initialDeviceName;
		 
		// All three tables are built and loaded fresh on each call, so the dialog reflects the
		// host's current contents.
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
			 
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
	   
		// DTR$DEVT supplies the mode table name for the device, and that table is loaded next.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
	   
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		// The description comes from the DTR$DEVT line matched on DEVICE over the field range DES1
		// to DES7, trimmed before it is used in the label and tooltip.
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
		
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		// For example, CUU 00E gives "Properties: 00E - 3820 Printer".
		this.setTitle("Properties: " + myCUU + " - " + tempDeviceName + " "  + "Printer"); 
			 
		// Removing the listener first keeps the fill and setSelectedItem below from triggering
		// itemStateChanged; the listener is added back after the layout is set up.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());
		
		// initialModus must be read straight after this fill, before any user input, so that it
		// records the mode shown at open.
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// remember initial modus so as to see whether it's changed
		initialModus = (String)modusBox.getSelectedItem();	 

		propertiesLayout.setLayoutInfo(infoLabel,   5, 2, 110, 5);
		propertiesLayout.setLayoutInfo(modusLabel,  5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox,    5, 15, 110, 0);
		
		modusBox.setMaximumRowCount(5);
		
		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox,   5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);
		 
		// Create the properties panel
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(210, 50);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		// The layout is set after the components are added; their positions come from the
		// setLayoutInfo calls above.
		propertiesPanel.setLayout(propertiesLayout);
		   
		// add listeners
		okButton.removeActionListener(this);
		// Each remove before an add keeps exactly one registration across repeated showProperties
		// calls; otherwise one click would run saveProperties or hideDialog more than once.
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		// deviceBox was detached before filling, so it is reattached only now that its contents
		// and selection are in place.
		deviceBox.addItemListener(this);
		   
		// Create the buttons
		actionButtonPanel.add(okButton);
		// Re-adding a component already held by a container moves it instead of duplicating it, so
		// the button panels stay the same across calls.
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
	         
		// Add panel and buttons to the dialog
		this.basePanel.removeAll();
		// removeAll just above drops the propertiesPanel from any earlier call before the new one
		// is placed in CENTER.
		this.basePanel.add(propertiesPanel, BorderLayout.CENTER);
		this.basePanel.add(buttonPanel, BorderLayout.SOUTH);
		 
		// Add basePanel to content pane
		this.getContentPane().add(basePanel);
		  
		setSize(315, 225);
		setLocationRelativeTo(frame);
		// With modal set before show(), the call below blocks until the dialog is hidden.
		setModal(true);
		 
		show();
		 
		// notice that this method returns when the modal dialog
		// is hidden or disposed 
		return new DialogStatus(dialogSaved, "");
	}                	
	
	/**
	 * Used by showProperties to select the starting deviceBox entry.
	 */
	public String giveDeviceName() {
		return initialDeviceName;			
	}
	
	public String giveIconFileName() {
		return "images/hdwplugin/printer.gif";		
	}
	
	/**
	 * Handed to fillDeviceBox when showProperties fills the device box.
	 */
	public int giveDeviceGroupNumber() {
		return 11;		
	}	
	
	/**
	 * Runs on OK. The trimmed comparisons ignore surrounding blanks, so "3820 " equals "3820".
	 * When either value differs, the device is saved and then the mode, using the modusTable of
	 * the last chosen device.
	 */
	public void saveProperties() {
		
		// write the properties back to ADM$HDWT only if mode or device changed
		if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) || 
			!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())) {
		     
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			     
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			     
			dialogSaved = true;
			  
		}
		  
		// The dialog closes whether or not a write happened, which lets showProperties return.
		hideDialog();
		 
	}
	
	/**
	 * Hiding the dialog ends the blocked show() in showProperties, and dispose frees the window;
	 * the next showProperties call rebuilds its content.
	 */
	public void hideDialog() {
		
		// close and dispose dialog
		setVisible(false);
		dispose();   
	
	}

	/**
	 * Neither plug-in flag is ever true for this printer.
	 */
	public boolean isCreatable() {
		
		return false;
	}

	public boolean isRemoveable() {
		
		return false;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	
	public void itemStateChanged(ItemEvent iEvt) {
		
	  String newDeviceName = new String();   
	 
	  // handles changes in the device selection combo box
	  if (iEvt.getSource() == deviceBox) {
	 
         // Reload the modes of the newly selected device
         newDeviceName = (String)iEvt.getItem();
         // Each selection change delivers a DESELECTED event for the old item and a SELECTED event
         // for the new one. The old item matches tempDeviceName and is ignored, so moving off 3820
         // loads one table. Events from modusBox never pass the source test.
         if (!newDeviceName.equals(tempDeviceName)) {
            // update instance variable tempDeviceName with new selection
            tempDeviceName = newDeviceName;
            modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
            // With no mode table name, only a console message results. tempDeviceName now names
            // the new device, but modusTable and the mode box still hold the earlier device's
            // modes.
            if (modusTableName!=null) {
               ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
               newModusTable.Load();
               // An unloaded table has no lines: no mode of the former device stays.
               modusTable = newModusTable;
               // repackage combo box
               modusBox.removeItemListener(this);
               // The mode box's listener is detached around this refill, so the refill's selection
               // changes are not dispatched to it.
               HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
               modusBox.addItemListener(this);
            } else {
               System.out.println("No mode description available for device " + tempDeviceName);
            }            
         }
	   
      } 
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
		
	public void actionPerformed(ActionEvent actionEvent) {
		// OK saves and then closes. Cancel closes without saving, so dialogSaved stays false in
		// the returned status. Any other source is ignored.
		if (actionEvent.getSource() == okButton) {
			// User clicked OK button
			saveProperties();
		} else if (actionEvent.getSource() == cancelButton) {
			// User clicked Cancel
			hideDialog();
		}
	}
	
}
