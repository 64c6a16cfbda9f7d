/*
 * Shows a modal properties dialog for one ESCON device address (CUU) on a VSE host and writes a
 * changed device type or mode back to the ADM$HDWT table. showProperties loads the ADM$HDWT and
 * DTR$DEVT tables and finds this device's mode table through DTR$DEVT. It then fills both combo
 * boxes, builds the layout and blocks in show() until OK or Cancel closes the dialog. Picking
 * another device in deviceBox makes itemStateChanged load that device's mode table and refill
 * modusBox. OK runs saveProperties, which writes only when a selection differs from what was shown
 * at open, and the returned DialogStatus tells the caller whether it wrote.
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

public class ESCON9033 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public final static String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	PowerGridLayout propertiesLayout = new PowerGridLayout(120,40);
	
		JPanel basePanel 			= new JPanel(new BorderLayout());
		JPanel propertiesPanel = new JPanel();
			JPanel buttonPanel 			= new JPanel(new BorderLayout());
			JPanel actionButtonPanel 	= new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel helpButtonPanel 		= new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
	JButton okButton   		= new JButton("OK");
	JButton cancelButton	= new JButton("Cancel");
	HelpButton helpButton	= new HelpButton("hdwdevice.html");	
	
	JLabel infoLabel		= new JLabel();
	JLabel modusLabel		= new JLabel("Mode:");
	JLabel deviceLabel		= new JLabel("Device:");
	JComboBox modusBox		= new JComboBox();
	JComboBox deviceBox		= new JComboBox();
	
	/**
	 * Fixed device name for this plug-in; it seeds tempDeviceName on each showProperties and is
	 * the baseline saveProperties compares the chosen device against.
	 */
	final String initialDeviceName = "9033";
	String deviceDescription = new String();
	/**
	 * Device name last handled by itemStateChanged; it is reset to initialDeviceName on every
	 * showProperties so that each opening starts from the same device.
	 */
	String tempDeviceName	= new String();
	/**
	 * Mode selected right after modusBox is filled, kept so that saveProperties can tell whether
	 * the user changed it.
	 */
	String initialModus = new String();
	/**
	 * Set only by saveProperties when it writes; it is reset on each showProperties and returned
	 * to the caller.
	 */
	boolean dialogSaved = false;
	
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	/**
	 * Mode table of the device now shown in deviceBox; saveModusBox writes through it, so it is
	 * replaced whenever another device is picked.
	 */
	ICCFTable modusTable;	
	String myCUU;
	VSEHost   host;

	public ESCON9033(JFrame parent) {
		super(parent);	
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	public DialogStatus showProperties(VSEHost myhost, String myCUUaddress, JFrame parent) {
		
		myCUU = myCUUaddress;
		host = myhost;
		// Reset before the dialog opens, so a Cancel that follows an earlier saved opening still
		// reports nothing saved.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();

		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		// The mode table's name is read from the device's DTR$DEVT entry, so DTR$DEVT must be
		// loaded before this call.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();

		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();

		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + 
											tempDeviceName + " " 
											+ "Printer");
		// The listener stays off while the device box is filled and preselected, so these calls do
		// not run itemStateChanged; it is added back after the layout is set up.
		deviceBox.removeItemListener(this);
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		deviceBox.setSelectedItem(giveDeviceName());
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		initialModus = (String) modusBox.getSelectedItem();
		
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
			propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
			propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
				modusBox.setMaximumRowCount(5);
			propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
			propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
				deviceBox.setMaximumRowCount(5);
		
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(210,50);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);		
		propertiesPanel.setLayout(propertiesLayout);
		
		// Each remove-then-add pair keeps a single registration when showProperties runs again on
		// the same dialog object, so one click does not save or close twice.
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel,BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		setSize(315,225);
		setLocationRelativeTo(parent);
		setModal(true);
		// On a modal dialog show() blocks until hideDialog hides it, so dialogSaved on the next
		// line already reflects OK or Cancel.
		show();
		return new DialogStatus(dialogSaved, "");
	}
	public String giveDeviceName()
		{ return initialDeviceName; }

	public String giveIconFileName()
		{ return "images/hdwplugin/escon.gif"; }
		
	public int giveDeviceGroupNumber()
		{ return 12; }

	/**
	 * Writes device and mode for this CUU only if at least one trimmed selection differs from its
	 * value at open; in either case the dialog closes. Example: opening with device 9033 and mode
	 * A, then changing only the mode, still writes both entries.
	 */
	public void saveProperties(){
		if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) || 
			!initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim()))
			{
				HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String) deviceBox.getSelectedItem());
				HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String) modusBox.getSelectedItem());
				dialogSaved = true;
			}			
		hideDialog();
	}
	public void hideDialog() {
		setVisible(false);
		dispose();
	}	
	public boolean isCreatable() 
	{ return false; }
	public boolean isRemoveable() 
	{ return false; }

	/**
	 * A device change fires a DESELECTED event for the old item, which equals tempDeviceName and
	 * is skipped. It then fires a SELECTED event for the new item, which loads that item's mode
	 * table and refills modusBox while the listener is off.
	 */
	public void itemStateChanged(ItemEvent e) {
		String thisDeviceName = new String();
        
		if(e.getSource()==deviceBox){
			thisDeviceName=(String)(e.getItem());
			if (!thisDeviceName.equals(tempDeviceName))
			{
				tempDeviceName = thisDeviceName;
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				if (modusTableName != null)
				{
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					// An unloaded table has no lines: no mode of the former device stays.
					modusTable = newModusTable;
					modusBox.removeItemListener(this);
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				}
				else /* modusTableName=null */
					System.out.println("No mode description available for device " + tempDeviceName);
			}
		}
    }    

	/**
	 * OK saves if needed and closes; Cancel closes without writing, which leaves dialogSaved
	 * false.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton)
			saveProperties();
		else if (e.getSource() == cancelButton)
			hideDialog();
	}
}
