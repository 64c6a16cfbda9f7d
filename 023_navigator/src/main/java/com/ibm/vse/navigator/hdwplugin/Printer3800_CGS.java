/*
 * Modal Swing dialog that shows and edits the properties of one printer unit, named by its CUU,
 * whose fixed device name is 3800-CGS. showProperties loads the ADM$HDWT and DTR$DEVT tables and
 * the device's mode table from the host, fills a device box and a mode box, then blocks in show()
 * until OK or Cancel hides the dialog. While the dialog is open, itemStateChanged swaps in the
 * mode table of a newly chosen device. On OK, saveProperties writes device and mode back to
 * ADM$HDWT only when either differs from what was first shown, and sets the dialogSaved flag that
 * showProperties returns in its DialogStatus.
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

/**
 * The dialog is its own listener for the OK and Cancel buttons and both combo boxes, so the
 * getSource checks in actionPerformed and itemStateChanged decide which control fired.
 */
public class Printer3800_CGS extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

   public static final String copyright_notice = "Licensed Materials - Property of Sample Systems (C) Copyright Sample Systems Ltd. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Systems Ltd.";
	
   PowerGridLayout propertiesLayout  = new PowerGridLayout(120,40);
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
    * Seeds tempDeviceName, selects the start entry in deviceBox, and is the baseline that
    * saveProperties compares the chosen device against.
    */
   final String initialDeviceName = new String("3800-CGS");
   String deviceDescription = new String();                      
   /**
    * Tracks the device currently chosen in deviceBox; itemStateChanged compares each event item
    * with it so that only a real change reloads the mode table.
    */
   String tempDeviceName = new String();                              
   /**
    * Mode selected right after the mode box is first filled, kept so that saveProperties can tell
    * whether the user changed it.
    */
   String initialModus = new String();
   
   /**
    * Set only by saveProperties and reset at the start of each showProperties, then returned
    * inside DialogStatus.
    */
   boolean dialogSaved = false;
   
   ICCFTable ADM$HDWT;
   ICCFTable DTR$DEVT;
   String modusTableName = new String();
   /**
    * Mode table of the device in tempDeviceName; itemStateChanged replaces it, and saveModusBox
    * uses it on OK.
    */
   ICCFTable modusTable;
   
   String myCUU;
   VSEHost host;
   
	
    public Printer3800_CGS(JFrame frame) {
		
     // Call the constructor of the superclass JDialog
     super(frame);
	 
     // The help key listener is attached once, here, unlike the listeners that showProperties
     // registers again on each call.
     this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
    }
	
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame) {
		  
	   // store the CUU in instance variable - needed for saving properties
	   this.myCUU = myCUU;
	   this.host = host;
	   // Reset so that a save from an earlier showing of the same instance is not reported again.
	   dialogSaved = false;
	   // Start from the plug-in's own device, dropping any choice left over from a previous
	   // showing.
	   tempDeviceName = initialDeviceName;
	 
	   // The tables are created and loaded again on every call, so each showing reads the host's
	   // current data.
	   ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
	   ADM$HDWT.Load();
		 
	   DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
	   DTR$DEVT.Load();
	   
	   // The mode table's name is looked up in DTR$DEVT by device name, and that table is then
	   // loaded from the host.
	   modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
	   
	   modusTable = new ICCFTable(host, host.toString(), modusTableName);
	   modusTable.Load();
	   // getDescription receives the DTR$DEVT line matched on the DEVICE column and the field
	   // range DES1 to DES7; the trimmed result fills both the label and its tooltip.
	   deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
	  
	   infoLabel.setText(tempDeviceName + " " + deviceDescription);
	   infoLabel.setToolTipText(deviceDescription);
	   // For example, CUU 00E gives the title "Properties: 00E - 3800-CGS Printer".
	   this.setTitle("Properties: " + myCUU + " - " + tempDeviceName + " "  + "Printer"); 
		 
	   // The listener is detached before filling and selecting, so these programmatic changes do
	   // not run itemStateChanged and reload the mode table; it is attached again further down.
	   deviceBox.removeItemListener(this);
	   HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
	   deviceBox.setSelectedItem(giveDeviceName());
	   // initialModus must be read right after this fill and before the user can act, or
	   // saveProperties would compare against the wrong mode.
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
	   // The layout is installed after the components are added; each component's placement comes
	   // from the setLayoutInfo calls above.
	   propertiesPanel.setLayout(propertiesLayout);
	 
	   // add listeners
	   okButton.removeActionListener(this);
	   // Because each listener is removed just before it is added, repeated showProperties calls
	   // on one instance keep a single registration; a doubled one would run saveProperties or
	   // hideDialog twice per click.
	   okButton.addActionListener(this);
	   cancelButton.removeActionListener(this);
	   cancelButton.addActionListener(this);
	   modusBox.removeItemListener(this);
	   modusBox.addItemListener(this);
	   // The deviceBox listener was removed near the top, so it is attached again only here, after
	   // the box has been filled and set.
	   deviceBox.addItemListener(this);
	   
	   // Create the buttons
	   actionButtonPanel.add(okButton);
	   // Adding a component that is already in a container moves it rather than duplicating it, so
	   // repeated calls keep one OK button and one Cancel button.
	   actionButtonPanel.add(cancelButton);
	   helpButtonPanel.add(helpButton);
	   buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
	   buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
         
	   // Add panel and buttons to the dialog
	   this.basePanel.removeAll();
	   // The removeAll above drops the previous call's propertiesPanel, so only the newly built
	   // panel sits in CENTER.
	   this.basePanel.add(propertiesPanel, BorderLayout.CENTER);
	   this.basePanel.add(buttonPanel, BorderLayout.SOUTH);
	 
	   // Add basePanel to content pane
	   this.getContentPane().add(basePanel);
	 
	   setSize(315, 225);
	   setLocationRelativeTo(frame);
	   // Setting the dialog modal before show() makes show() block until hideDialog makes the
	   // dialog invisible.
	   setModal(true);
	 
	   show();
	 
	   // notice that this method returns when the modal dialog
	   // is hidden or disposed             
	   return new DialogStatus(dialogSaved, "");
	 
    }                	
	
	/**
	 * showProperties uses this fixed name to select the start entry in deviceBox.
	 */
	public String giveDeviceName() {
		
		return initialDeviceName;		
	
	}
	
	public String giveIconFileName() {
		
		return "images/hdwplugin/printer.gif";		
			
	}
	
	/**
	 * This value is passed to fillDeviceBox when showProperties fills the device box.
	 */
	public int giveDeviceGroupNumber() {
		
		return 11;		
		
	}	
	
	/**
	 * Called on OK. Both comparisons trim blanks, so a selected "3800-CGS " counts as unchanged.
	 * The device is written first, then the mode, using the current modusTable, which belongs to
	 * the device chosen last.
	 */
	public void saveProperties() {
		
	  // write the properties back to ADM$HDWT only if mode or device changed
	  if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) || 
	       !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())) {
	     
	     HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
	     
	     HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
	     
	     dialogSaved = true;
	  
	  }
	  
	  // hideDialog runs whether or not anything was written, and it releases the blocked show() in
	  // showProperties.
	  hideDialog();
	 
	}
	
	/**
	 * setVisible(false) ends the modal show() so that showProperties can return. dispose then
	 * frees the window, and the next showProperties call rebuilds the content.
	 */
	public void hideDialog() {
		
	  // close and dispose dialog
	  setVisible(false);
	  dispose();   
	
	}

	/**
	 * Both plug-in flags are fixed at false for this printer.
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
         // A selection change fires a DESELECTED event for the old item and a SELECTED event for
         // the new one. The old item equals tempDeviceName and is skipped, so switching away from
         // 3800-CGS reloads only once. Events from modusBox fail the source check above and do
         // nothing.
         if (!newDeviceName.equals(tempDeviceName)) {
            // update instance variable tempDeviceName with new selection
            tempDeviceName = newDeviceName;
            modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
            // When no mode table name is found, only a message is printed. tempDeviceName already
            // holds the new device, while modusTable and the mode box keep the previous device's
            // modes.
            if (modusTableName!=null) {
               ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
               newModusTable.Load();
               // An unloaded table has no lines: no mode of the former device stays.
               modusTable = newModusTable;
               // repackage combo box
               modusBox.removeItemListener(this);
               // The mode box listener is detached around the refill, so the refill's own
               // selection changes reach no handler.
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
		// OK saves and closes. Cancel only closes, leaving dialogSaved false, so showProperties
		// returns an unsaved status. Events from any other source are ignored.
		if (actionEvent.getSource() == okButton) {
			// User clicked OK button
			saveProperties();
		} else if (actionEvent.getSource() == cancelButton) {
			// User clicked Cancel
			hideDialog();
		}
	}
	
}
