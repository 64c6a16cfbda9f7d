/*
 * A modal properties dialog for one ICASDLCX control unit address. It loads the same admin, device
 * and mode tables as the other subsystem dialogs and shows the link name, protocol and device name
 * from the COM$ICAB row for the address in a titled sub-panel. When the device box selection
 * changes, the mode table for the new device is reloaded and the mode box refilled. OK writes
 * device and mode only when either differs from its starting value.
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
import javax.swing.border.TitledBorder;

/**
 * Acts as its own listener for the buttons and both combo boxes.
 */
public class SUB_ICA_SDLCX extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor " +
	"(C) Copyright Sample Vendor 2004" + "    " +
	"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	"by GSA ADP Schedule Contract with Sample Vendor.";

	PowerGridLayout propertiesLayout;
	PowerGridLayout deviceInformationLayout;

	JPanel basePanel;
	JPanel propertiesPanel;
	JPanel deviceInformationPanel;
	JPanel buttonPanel;
	JPanel actionButtonPanel;
	JPanel helpButtonPanel;

	JButton okButton;
	JButton cancelButton;
	HelpButton helpButton;
	JLabel infoLabel;
	JLabel modusLabel;
	JLabel deviceLabel;
	JLabel linkNameLabel;
	JLabel linkNameValueLabel;
	JLabel protocolLabel;
	JLabel protocolValueLabel;
	JLabel deviceNameLabel;
	JLabel deviceNameValueLabel;

	JComboBox modusBox;
	JComboBox deviceBox;

	/**
	 * Used as the DTR$DEVT key on entry, the preselected device and the baseline for the change
	 * check in saveProperties.
	 */
	final String initialDeviceName = "ICASDLCX";
	String deviceDescription = "";
	/**
	 * Tracks the device currently chosen in the box, so itemStateChanged can skip events for the
	 * name already loaded.
	 */
	String tempDeviceName = "";
	String initialModus="";
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName;
	/**
	 * Swapped in itemStateChanged only after a new table loads successfully, so saveProperties
	 * always uses the last table that did load.
	 */
	ICCFTable modusTable;
	ICCFTable COM$ICAB;
	/**
	 * The COM$ICAB row matched on myCUU, whose values fill the information labels.
	 */
	int lineNumber;
	VSEHost host;

	String myCUU;

	public SUB_ICA_SDLCX(JFrame frame) {
		super(frame);
		// An outer grid for the whole form and a smaller grid for the nested information panel.
		propertiesLayout = new PowerGridLayout(120,65);
		deviceInformationLayout = new PowerGridLayout(110,25);

		basePanel = new JPanel(new BorderLayout());
		propertiesPanel = new JPanel();
		deviceInformationPanel = new JPanel();
		buttonPanel = new JPanel(new BorderLayout());
		actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		

		okButton= new JButton("OK");
		cancelButton = new JButton("Cancel");
		helpButton = new HelpButton("hdwdevice.html");
		infoLabel = new JLabel();
		modusLabel = new JLabel("Mode:");
		deviceLabel = new JLabel("Device:");
		
		linkNameLabel = new JLabel("Link Name:");
		linkNameValueLabel = new JLabel("");
		
		protocolLabel = new JLabel("Protocol:");
		protocolValueLabel = new JLabel("");
		
		deviceNameLabel = new JLabel("Device Name:");
		deviceNameValueLabel = new JLabel("");
		
		modusBox = new JComboBox();
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_BASIC);
		this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	public DialogStatus showProperties(VSEHost host, String CUU, JFrame parentFrame) {
		myCUU = CUU;
		this.host = host;
		// The instance may be shown again, so the saved flag and current device are reset each
		// time.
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

		// The old box loses this listener before it is replaced with a new box built from the
		// BASIC device group.
		deviceBox.removeItemListener(this);
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_BASIC);
		deviceBox.setSelectedItem(giveDeviceName()); //just select the item of the same device type.
		
		//update the modus box with possible entries
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// The starting mode, which saveProperties compares with the final selection.
		initialModus = (String)modusBox.getSelectedItem(); 
		
		//building the info panel
		COM$ICAB= new ICCFTable(host, host.toString(), "COM$ICAB");
		COM$ICAB.Load();
		
		lineNumber=COM$ICAB.getLineEqual("CUU", myCUU);
		// The values are shown as stored, without trimming.
		linkNameValueLabel.setText(COM$ICAB.getElement(lineNumber, "LKNAME"));
		protocolValueLabel.setText(COM$ICAB.getElement(lineNumber, "PROTO"));
		deviceNameValueLabel.setText(COM$ICAB.getElement(lineNumber, "DEVICE"));
		
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);

		propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
		propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
		modusBox.setMaximumRowCount(5);

		propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
		propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
		deviceBox.setMaximumRowCount(5);

		propertiesLayout.setLayoutInfo(deviceInformationPanel, 5, 38, 110, 25);
		deviceInformationLayout.setLayoutInfo(linkNameLabel, 5, 7, 70, 5);
		deviceInformationLayout.setLayoutInfo(linkNameValueLabel, 70, 7, 40, 5);
		deviceInformationLayout.setLayoutInfo(protocolLabel, 5, 12, 70, 5);
		deviceInformationLayout.setLayoutInfo(protocolValueLabel, 70, 12, 40, 5);
		deviceInformationLayout.setLayoutInfo(deviceNameLabel, 5, 17, 70, 5);
		deviceInformationLayout.setLayoutInfo(deviceNameValueLabel, 70, 17, 40, 5);
		
		deviceInformationPanel.add(linkNameLabel);
		deviceInformationPanel.add(linkNameValueLabel);
		deviceInformationPanel.add(protocolLabel);
		deviceInformationPanel.add(protocolValueLabel);
		deviceInformationPanel.add(deviceNameLabel);
		deviceInformationPanel.add(deviceNameValueLabel);

		deviceInformationPanel.setBorder(new TitledBorder(" ICA Subsystem Information "));
		deviceInformationPanel.setLayout(deviceInformationLayout);
		
		propertiesPanel=new JPanel();
		propertiesPanel.setSize(250,135);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceInformationPanel);
		propertiesPanel.setLayout(propertiesLayout);

		// Each remove-then-add pair stops repeated showings from stacking listeners. The new
		// device box needs no removal.
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		// A single choice or none leaves nothing to switch to, so the box is disabled.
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

		// Drops the previous showing's panel before the new one is added.
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(basePanel);
		this.setSize(315,300);
		this.setLocationRelativeTo(parentFrame);
		
		this.setModal(true);
		// Blocks until OK or Cancel closes the dialog, so dialogSaved is final for the returned
		// status.
		show();

		return new DialogStatus(dialogSaved,"");
	}

	public String giveDeviceName(){
		return initialDeviceName;
	}
	
	public String giveIconFileName(){
		return "images/hdwplugin/link.gif";
	}
	
	public int giveDeviceGroupNumber(){
		return 4;
	}

	public void saveProperties(){
		// Trimmed compare of both selections; a change in either one writes both for this CUU.
		if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) || !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()) ){
			//the modifications should be saved
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
			HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			dialogSaved=true;
		}
		hideDialog();
	}

	public void hideDialog(){
		setVisible(false);
		dispose();
	}
	
	/**
	 * Unlike the CETI dialog, this plugin reports that it can be created.
	 */
	public boolean isCreatable(){
		return true;
	}

	public boolean isRemoveable(){
		return true;
	}


	/**
	 * A selection change raises a DESELECTED event for the old item and a SELECTED event for the
	 * new one. For example, switching from ICASDLCX to another name X: the deselect item equals
	 * tempDeviceName and is skipped, while the select of X sets tempDeviceName and reloads the
	 * mode table for X. Events from the mode box are ignored.
	 */
	public void itemStateChanged(ItemEvent e){
		String newName = new String();
		if (e.getSource()==deviceBox){
			newName=(String)e.getItem();
			if (!newName.equals(tempDeviceName)){
				// Updated before the lookup, so a device without a mode table still counts as the
				// current one.
				tempDeviceName=newName;
				
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// With no mode table name, the previous table and mode box entries are kept and
				// only a message is printed.
				if (modusTableName != null) {
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					if (newModusTable.isLoaded()){
						modusTable = newModusTable;
						// The listener is detached while the box is refilled, and the refill is
						// given an empty CUU instead of myCUU.
						modusBox.removeItemListener(this);
						HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
						modusBox.addItemListener(this);
					}
				} else {
					System.out.println("No mode description available for device "+tempDeviceName);
				}
			}
		}
	}

	public void actionPerformed(ActionEvent ae){
		if (ae.getSource()==okButton) saveProperties();
        else if (ae.getSource()==cancelButton) hideDialog();
	}
}
