/*
 * Shows a modal properties dialog for one disk unit, identified by its address, and writes changed
 * settings back to the hardware table. showProperties loads the hardware table, the device table
 * and the mode table for the current device type, then fills the mode and device combo boxes and
 * the two check boxes and reads the volume details. It lays out the panels and blocks in show()
 * until OK or Cancel hides the dialog. saveProperties compares the values captured while loading
 * with the widgets' current state, writes only when something differs, and sets the flag returned
 * in DialogStatus. Choosing another device type reloads the mode table and refills the mode box.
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
import com.ibm.vse.navigator.plugin.hardware.VolumeCommandTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Implements the hardware plug-in contract for the device type fixed in initialDeviceName; one
 * instance can be shown more than once because showProperties resets its state and rebuilds its
 * panels on each call.
 */
public class Disk3380 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	public static final String copyright_notice =	"Licensed Materials - Property of IBM " +
													 "(C) Copyright IBM Corp. 2004" +
													 "    All Rights Reserved. " +
													 "US Government Users Restricted Rights" + 
													 " - Use, duplication or disclosure restricted" +
													 " by GSA ADP Schedule Contract with IBM Corp.";
	PowerGridLayout propertiesLayout = new PowerGridLayout(120,92);
	PowerGridLayout volumeInformationLayout = new PowerGridLayout(110,40);
	
	JPanel basePanel = new JPanel(new BorderLayout());
	JPanel propertiesPanel = new JPanel();
	JPanel volumeInformationPanel = new JPanel();
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	JLabel codeLabel = new JLabel("Code:");
	JLabel codeValueLabel = new JLabel("");
	JLabel deviceIdLabel = new JLabel("Device-ID:");
	JLabel deviceIdValueLabel = new JLabel("");
	JLabel volumeIdLabel = new JLabel("Volume-ID:");
	JLabel volumeIdValueLabel = new JLabel("");
	JLabel useStatusLabel = new JLabel("Use/Status - Information:");
	JLabel useValueLabel = new JLabel("");
	JLabel statusValueLabel = new JLabel("");
	JLabel capacityLabel = new JLabel("Capacity:");
	JLabel capacityValueLabel = new JLabel("");
	
	JComboBox modusBox = new JComboBox();
	JComboBox deviceBox = new JComboBox();
	JCheckBox deviceDownBox = new JCheckBox("Device Down");
	JCheckBox sharedBox = new JCheckBox("Shared");
	
	/**
	 * The device type this plug-in stands for; giveDeviceName returns it and saveProperties uses
	 * it as the baseline, so any other selection in deviceBox counts as a change.
	 */
	final String initialDeviceName = new String("3380");
	
	String deviceDescription = new String();
	/**
	 * Device type currently chosen in deviceBox; itemStateChanged compares against it so that
	 * selecting the same type again does not reload the mode table.
	 */
	String tempDeviceName = new String();
	/**
	 * Baselines read during showProperties; saveProperties compares them with the widgets to
	 * decide whether anything must be written.
	 */
	String initialModus = new String();
	boolean initialDeviceDown;
	boolean initialShared;
	
	/**
	 * Set only by saveProperties after it has written; read once show() returns.
	 */
	boolean dialogSaved = false;
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	String modusTableName = new String();
	/**
	 * Null when the chosen device type has no mode table name, in which case saveProperties skips
	 * saving the mode.
	 */
	ICCFTable modusTable;
	String myCUU = new String();
	VSEHost host;
	
	public Disk3380(JFrame frame){
		super(frame);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}
	
	public DialogStatus showProperties(VSEHost host, String myCUU, JFrame frame){
		this.myCUU = myCUU;
		this.host = host;
		// Reset on every showing, otherwise a save from an earlier showing would be reported
		// again.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		ADM$HDWT = new ICCFTable(host,host.toString(),"ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host,host.toString(),"DTR$DEVT");
		DTR$DEVT.Load();
		// The mode table name is looked up by device type in the device table, so DTR$DEVT must be
		// loaded before this call.
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host,host.toString(),modusTableName);
		modusTable.Load();
		// The description is taken from the DES1 to DES7 columns of the device type's line in the
		// device table.
		deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE",tempDeviceName), "DES1", "DES7");
		deviceDescription = deviceDescription.trim();
		infoLabel.setText(tempDeviceName+" "+deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		
		setTitle("Properties: "+myCUU+" - " +"Disk Drive");
		
		//Preparing the Device ComboBox
		deviceBox.removeItemListener(this);
		//Filling the deviceBox with the device names of device group 8 (disk)
		HardwareUtilities.fillDeviceBox(deviceBox, DTR$DEVT, giveDeviceGroupNumber());
		//Removing the FBAV entry from the device list
		deviceBox.removeItem("FBAV");
		// The item listener was removed before the box was filled, so the fill and this initial
		// selection do not reach itemStateChanged; it is attached again further down.
		deviceBox.setSelectedItem(giveDeviceName());
		
		//Preparing the Modus ComboBox
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		// Captured right after filling, so it holds the mode stored for this address and serves as
		// the baseline for saveProperties.
		initialModus = (String)modusBox.getSelectedItem();
		
		//Reading the volume information of the device
		VolumeCommandTable volumeCommandTable = new VolumeCommandTable(host,myCUU);
		// Volume values for this host and address are shown read-only and are never written back.
		codeValueLabel.setText(volumeCommandTable.getCode());
		deviceIdValueLabel.setText(volumeCommandTable.getDeviceId());
		volumeIdValueLabel.setText(volumeCommandTable.getVolumeId());
		useValueLabel.setText(volumeCommandTable.getUseInformation());
		statusValueLabel.setText(volumeCommandTable.getStatusInformation());
		capacityValueLabel.setText(volumeCommandTable.getCapacity());
		
		//setting the LayoutManager of all modules
		propertiesLayout.setLayoutInfo(infoLabel,5,2,110,5);//x-position,y-position,xWidth,yHeight
		propertiesLayout.setLayoutInfo(modusLabel,5,10,110,5);
		propertiesLayout.setLayoutInfo(modusBox,5,15,110,0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo(deviceDownBox,5,22,110,0);
		propertiesLayout.setLayoutInfo(sharedBox,5,27,110,0);
		propertiesLayout.setLayoutInfo(deviceLabel,5,34,110,0);
		propertiesLayout.setLayoutInfo(deviceBox,5,39,110,0);
		deviceBox.setMaximumRowCount(5);
		// The volume panel sits as one cell of the properties grid and gets its own layout below,
		// so the coordinates that follow apply inside that panel.
		propertiesLayout.setLayoutInfo(volumeInformationPanel,5,47,110,40);
			
			volumeInformationLayout.setLayoutInfo(codeLabel,5,7,70,5);
			volumeInformationLayout.setLayoutInfo(codeValueLabel,70,7,40,5);
			volumeInformationLayout.setLayoutInfo(deviceIdLabel,5,12,70,5);
			volumeInformationLayout.setLayoutInfo(deviceIdValueLabel,70,12,40,5);
			volumeInformationLayout.setLayoutInfo(volumeIdLabel,5,17,70,5);
			volumeInformationLayout.setLayoutInfo(volumeIdValueLabel,70,17,40,5);
			volumeInformationLayout.setLayoutInfo(useStatusLabel,5,22,60,5);
			volumeInformationLayout.setLayoutInfo(useValueLabel,70,22,40,5);
			volumeInformationLayout.setLayoutInfo(statusValueLabel,70,27,40,5);
			volumeInformationLayout.setLayoutInfo(capacityLabel,5,32,70,5);
			volumeInformationLayout.setLayoutInfo(capacityValueLabel,70,32,40,5);
			
			//setting the modules to their panels
			volumeInformationPanel.add(codeLabel);
			volumeInformationPanel.add(codeValueLabel);
			volumeInformationPanel.add(deviceIdLabel);
			volumeInformationPanel.add(deviceIdValueLabel);
			volumeInformationPanel.add(volumeIdLabel);
			volumeInformationPanel.add(volumeIdValueLabel);
			volumeInformationPanel.add(useStatusLabel);
			volumeInformationPanel.add(useValueLabel);
			volumeInformationPanel.add(statusValueLabel);
			volumeInformationPanel.add(capacityLabel);
			volumeInformationPanel.add(capacityValueLabel);
			
			volumeInformationPanel.setBorder(new TitledBorder(" Volume Information "));
			
			//setting layouts of the panels
			volumeInformationPanel.setLayout(volumeInformationLayout);
		
		// Needs ADM$HDWT loaded and myCUU set, both done above.
		getForCheckBoxes();
		
		// A new panel is made on each call; adding the components to it takes them out of the
		// panel used by an earlier showing.
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(250,260);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceDownBox);
		propertiesPanel.add(sharedBox);
		propertiesPanel.add(volumeInformationPanel);
		
		//setting the layout
		propertiesPanel.setLayout(propertiesLayout);
		
		//Listeners need to be added
		okButton.removeActionListener(this);
		// Removing before adding keeps a single registration per button across repeated showings,
		// so one OK click saves only once.
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.addItemListener(this);
		deviceBox.addItemListener(this);
		
		//setting the Buttons on their panels and ButtonPanel
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);
		
		//setting the Panels onto the basePanel
		basePanel.removeAll();
		// basePanel was emptied just before, so repeated showings do not stack old panels.
		basePanel.add(propertiesPanel,BorderLayout.CENTER);
		basePanel.add(buttonPanel,BorderLayout.SOUTH);
		getContentPane().add(basePanel);
		
		//setting the final size of the frame and final parameters
		setSize(315,435);
		setLocationRelativeTo(frame);
		setModal(true);
		// Because the dialog is modal, show() blocks until hideDialog runs, so the next line reads
		// dialogSaved after OK or Cancel.
		show();
		return new DialogStatus(dialogSaved,"");
		
	}
	
	/**
	 * Returns the Name of the Device in String-Format
	 * @return Name of the Device in a String
	 */
	public String giveDeviceName(){
		return initialDeviceName;
	}

	/**
	 * Returns the Name of the (IconFile-) Image for the Drive
	 * @return Name of the (IconFile-) Image for the Drive
	 */
	public String giveIconFileName(){
		return "images/hdwplugin/disk.gif";
	}
	
	/**
	 * Returns the Number of the Device Group for the Plugin Device(Example: Disk: 8)
	 * @return Number of the Device Group in a Integer
	 */
	public int giveDeviceGroupNumber(){
		// Used to fill deviceBox with the device types of this group.
		return 8;
	}

	/**
	 * Reads the DVCDN and SHARE columns of this address's line in the hardware table; a value
	 * containing X counts as set, so "X" checks the box and a blank value leaves it unchecked.
	 */
	public void getForCheckBoxes(){
		String returnLine = new String("");
		int deviceLineNumber = ADM$HDWT.getLineEqual("CUU",myCUU);
		returnLine = ADM$HDWT.getElement(deviceLineNumber, "DVCDN");
		if(returnLine.indexOf("X")==-1){
			initialDeviceDown=false;
		} else {
			initialDeviceDown=true;
		}
		deviceDownBox.setSelected(initialDeviceDown);
		returnLine = ADM$HDWT.getElement(deviceLineNumber,"SHARE");
		if(returnLine.indexOf("X")==-1){
			initialShared=false;
		} else {
			initialShared=true;
		}
		sharedBox.setSelected(initialShared);
	}
	
	public void saveProperties(){
		// Both sides are trimmed, so a stored mode "A " against a selected "A" is no change;
		// String.valueOf turns a null selection into the text "null" rather than failing.
		if(!initialModus.trim().equals(String.valueOf(modusBox.getSelectedItem()).trim())||
			!(initialDeviceName.trim().equals(((String) deviceBox.getSelectedItem()).trim()))||
			initialDeviceDown != deviceDownBox.isSelected()||
			initialShared != sharedBox.isSelected()){
			// The device type is written whenever any field changed, even if only a check box
			// differs.
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU ,(String)deviceBox.getSelectedItem());
			if(modusTable!=null && modusTable.isLoaded() && modusBox.getSelectedItem()!=null){
				// Runs only when a mode table exists, has loaded and a mode is selected, which
				// covers the empty mode box that itemStateChanged can leave.
				HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
			}
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "DVCDN", deviceDownBox.isSelected());
			HardwareUtilities.saveCheckbox(ADM$HDWT, myCUU, "SHARE", sharedBox.isSelected());
			
			dialogSaved = true;
		}
		// Both paths hide the dialog, which lets the blocked show() call in showProperties return.
		hideDialog();
	}
	
	public void hideDialog(){
		setVisible(false);
		dispose();
	}
	
	public boolean isCreatable(){
		// The plug-in reports that devices of this kind cannot be created through it.
		return false;
	}
	
	public boolean isRemoveable(){
		// Likewise, such devices cannot be removed through it.
		return false;
	}

	/* (non-Javadoc)
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
	public void itemStateChanged(ItemEvent event) {
		new String();
		
		// Only deviceBox events are handled here; mode box events arrive but are ignored.
		if(event.getSource()==deviceBox){
			String selectedItem = (String)event.getItem();
			// A combo box change fires a DESELECTED event for the old type and a SELECTED event
			// for the new one; the old type equals tempDeviceName and is skipped, so the reload
			// below runs once per change.
			if(!selectedItem.equals(tempDeviceName)){
				tempDeviceName = selectedItem;
				//Changing the Modus combobox
				//Loading a new ModusTable (~modusbox will be filled from this table)
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				// When no mode table exists, or the table fails to load, the mode box is left empty.
				// The listener is detached during the refill so the refill does not
				// deliver item events back to this method.
				modusBox.removeItemListener(this);
				modusBox.removeAllItems();
				if(modusTableName!=null){
					modusTable = new ICCFTable(host,host.toString(),modusTableName);
					modusTable.Load();
					if(modusTable.isLoaded()){
						HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					}
				} else {
					// With no mode table, saveProperties later skips the mode save.
					modusTable = null;
					System.out.println("No mode description available for device "+ tempDeviceName);
				}
				// Attached again only after the refill is finished.
				modusBox.addItemListener(this);
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		if(event.getSource() == okButton){
			// OK saves only if something changed, then hides the dialog.
			saveProperties();
		}
		else if(event.getSource()==cancelButton){
			// Cancel hides without writing, so dialogSaved stays false.
			hideDialog();
		}
	}
}
