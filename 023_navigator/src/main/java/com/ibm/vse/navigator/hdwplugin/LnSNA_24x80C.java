/*
 * Shows a modal properties dialog for one device address (CUU) on a host. showProperties loads
 * four ICCF tables and follows the CUU to a DEV entry and then to the mode table named for it. It
 * fills a mode box and a device box, then shows either a grid of ADM$TERM terminal attributes or a
 * note that the device is virtual. show() blocks until OK or Cancel hides the dialog. Fields are
 * reused when one instance is shown again, so each call resets the save flag and drops old
 * listeners before adding them again.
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
 * Acts as the hardware plug-in for one fixed device name: the give methods report its name, icon
 * and group 1, and it can be neither created nor removed.
 */
public class LnSNA_24x80C extends JDialog implements HDWPlugIn, ActionListener, ItemListener 
{
	public final static String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Both layouts are rebuilt on every showProperties call, because their heights depend on
	 * whether ADM$TERM has a row for the CUU.
	 */
	PowerGridLayout propertiesLayout, deviceInformationLayout;
  
  JPanel basePanel = new JPanel(new BorderLayout());
  
  JPanel propertiesPanel = new JPanel();
  JPanel deviceInformationPanel = new JPanel();
    
  JPanel buttonPanel = new JPanel(new BorderLayout());
  JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	
  JButton okButton = new JButton("OK");
  JButton cancelButton = new JButton("Cancel");
	HelpButton helpButton = new HelpButton("hdwdevice.html");
    
  JLabel infoLabel = new JLabel();
  JLabel modusLabel = new JLabel("Mode:");
  JLabel deviceLabel = new JLabel("Device:");
  
  JComboBox modusBox = new JComboBox();
  JComboBox deviceBox = new JComboBox();

  /**
   * tempDeviceName starts as this fixed name and then follows the device box, so itemStateChanged
   * can tell a real change from a repeated event.
   */
  final String initialDeviceName = new String("24X80C");
  String deviceDescription = new String();
  String tempDeviceName = new String();
  String initialModus = new String();
  
  /**
   * Reported back through DialogStatus; it becomes true only when saveProperties writes a change.
   */
  boolean dialogSaved = false;
  
  /**
   * Holds the DEV column of the ADM$HDWT row for the CUU; it is the key used to find the mode
   * table name (DTR$MOD) in DTR$DEVT.
   */
  String secondDeviceName = new String();
  
  ICCFTable ADM$HDWT,DTR$DEVT,ADM$TERM;
  String modusTableName;
  ICCFTable modusTable;
  ICCFTable COM$SNA1;
  
  /**
   * Index of the ADM$TERM row whose LADDR equals the CUU; -1 selects the virtual-device layout.
   */
  int lineNumber;
  /**
   * While the attribute grid is built, element 2i is the title label of column i and element 2i+1
   * is its value label.
   */
  Vector labelContainer = new Vector();
	
  /**
   * Measured in PowerGridLayout units; the dialog's pixel height is derived from it as well.
   */
  int deviceInformationPanelHeight;
  
  /**
   * Each title is both an ADM$TERM column read for the CUU's row and one row of the information
   * panel.
   */
  String columnTitles[] = { "LADDR","SAMETID",
  													"TPRTID","DEVICEC",
														"LUNAME","CICSNAM",
														"AUTOINS","LOGAPPL",
														"VTAMTAB","SPOOL",
														"TERTYPE","PUNAME","CHNGIND" };
	
	VSEHost host;
	String myCUU = new String();
  	
  /**
   * The dialog's contents are assembled in showProperties, not here.
   */
  public LnSNA_24x80C(JFrame frame) {
	super(frame);
	addKeyListener (new HelpKeyListener("hdwdevice.html"));
  
  	}
  	
  public DialogStatus showProperties (VSEHost host, String myCUU, JFrame frame) {
    				
  	//Determine the caller's CUU and VSEHost
  	this.myCUU = myCUU;
  	this.host = host;
  	
  	// Reset here so a dialog closed with Cancel never reports an earlier save.
  	dialogSaved = false;
  	tempDeviceName = initialDeviceName;
  	
  	//Load the tables required
  	ADM$HDWT = new ICCFTable(host,host.toString(),"ADM$HDWT");
  	// Every table must be loaded before the lookups below read it.
  	ADM$HDWT.Load();
  	
  	DTR$DEVT = new ICCFTable(host,host.toString(),"DTR$DEVT");
  	DTR$DEVT.Load();
  	
  	COM$SNA1 = new ICCFTable(host,host.toString(),"COM$SNA1");
  	COM$SNA1.Load();
  	
  	ADM$TERM = new ICCFTable(host,host.toString(),"ADM$TERM");
  	ADM$TERM.Load();
  	
  	//Get the corresponding DTR/modus for the given DTR/device 
  	secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU),"DEV").trim();
  	modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE",secondDeviceName),"DTR$MOD").trim();
  	
  	modusTable = new ICCFTable(host,host.toString(),modusTableName);
  	modusTable.Load();
  	
  	//Collect the device description
  	deviceDescription = (COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE",tempDeviceName),
  											"DES1","DES7")).trim();
  	
  	deviceDescription = HardwareUtilities.removeSpaces(deviceDescription);
  	
  	infoLabel.setText(tempDeviceName + " " + deviceDescription); 
  	infoLabel.setToolTipText(deviceDescription);
  	
  	//Include the CUU in the title
  	this.setTitle("Properties: " + myCUU + " - " + "Local non SNA");
	
  	HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,myCUU,tempDeviceName);
  	// Captured right after filling, so saveProperties can tell whether the user changed the mode.
  	initialModus = (String)modusBox.getSelectedItem();
  	
  	// The old box stops listening before it is replaced; the new box gets the listener further
  	// down, once it has been filled.
  	deviceBox.removeItemListener(this);
  	deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP01);
  	
  	deviceBox.setSelectedItem(giveDeviceName());
  	
  	lineNumber = ADM$TERM.getLineEqual("LADDR",myCUU);
  	deviceInformationPanel.removeAll();
  	if (lineNumber != -1) {
    	labelContainer = new Vector();
  		// With 13 titles the height is 10 + 5 × 14 = 80. Attribute rows sit 5 units apart from y =
  		// 7 (7, 12, … 67), and the VSETERM row goes at 80 − 8 = 72.
  		deviceInformationPanelHeight = 10 + 5 * (Array.getLength(columnTitles) + 1);
  		deviceInformationLayout = new PowerGridLayout(110,deviceInformationPanelHeight);
  		
  		for (int i = 0; i<Array.getLength(columnTitles); i++) {
  			labelContainer.addElement(new JLabel(columnTitles[i] + ":"));
  			labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber,columnTitles[i])));
  			deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2),5,7+i*5,70,5);
  			deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2+1),70,7+i*5,40,5);
  			deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2));
  			deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2+1));
			}
  			
  		// The vector is reused for the VSETERM row: element 0 is its title, followed by each
  		// number 1–3 whose VSETERn column holds "X".
  		labelContainer = new Vector();
  		labelContainer.addElement(new JLabel("VSETERM: "));
  		
  		for (int i = 1; i<=3; i++) {
  		  if (ADM$TERM.getElement(lineNumber,"VSETER" + i).trim().equals("X"))
  				labelContainer.addElement(new JLabel(new Integer(i).toString()));
  			}
  			
  		// If no column is flagged, this adds an empty label so that element 1, laid out below,
  		// exists.
  		if (labelContainer.size() < 2)
  			labelContainer.addElement(new JLabel(""));
  		deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(0),5,deviceInformationPanelHeight-8,70,5);
  		deviceInformationPanel.add((JLabel)labelContainer.elementAt(0));
  		deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(1),70,deviceInformationPanelHeight-8,40,5);
  		deviceInformationPanel.add((JLabel)labelContainer.elementAt(1));
  		}

  	else {
  		// With no ADM$TERM row nothing can be edited, so both boxes are disabled and the panel
  		// only needs 20 units.
  		modusBox.setEnabled(false);
  		deviceBox.setEnabled(false);
  		
  		deviceInformationPanelHeight = 20;
  		deviceInformationLayout = new PowerGridLayout(110,deviceInformationPanelHeight);
  		
  		JLabel myLabel = new JLabel("This is a virtual device.");
  		deviceInformationLayout.setLayoutInfo(myLabel,5,7,100,5);
  		JLabel myLabel1 = new JLabel("Further attributes not available.");
  		deviceInformationLayout.setLayoutInfo(myLabel1,5,12,100,5);
  		
  		deviceInformationPanel.add(myLabel);
  		deviceInformationPanel.add(myLabel1);
  		}

  	deviceInformationPanel.setBorder(new TitledBorder(" " + "Local non SNA Information" + " "));
  	deviceInformationPanel.setLayout(deviceInformationLayout);
  	
  	// The outer grid reserves 40 units above the information panel for the description, mode and
  	// device rows. For example, 80 + 40 = 120 units when ADM$TERM has a row.
  	propertiesLayout = new PowerGridLayout(120,deviceInformationPanelHeight+40);
  	propertiesLayout.setLayoutInfo(infoLabel,5,2,110,5);
  	  	
  	propertiesLayout.setLayoutInfo(modusLabel,5,10,30,5);
  	propertiesLayout.setLayoutInfo(modusBox,5,15,110,0);
  	modusBox.setMaximumRowCount(5);
  	propertiesLayout.setLayoutInfo(deviceLabel,5,22,80,0);
  	propertiesLayout.setLayoutInfo(deviceBox,5,27,110,0);
  	deviceBox.setMaximumRowCount(5);

  	propertiesLayout.setLayoutInfo(deviceInformationPanel,5,38,110,deviceInformationPanelHeight);

  	propertiesPanel = new JPanel();
	propertiesPanel.setSize(250,deviceInformationPanelHeight*5+10);
	propertiesPanel.add(infoLabel); 
	propertiesPanel.add(modusLabel); 
	propertiesPanel.add(modusBox); 
	propertiesPanel.add(deviceLabel); 
	propertiesPanel.add(deviceBox); 
	propertiesPanel.add(deviceInformationPanel);
    propertiesPanel.setLayout(propertiesLayout);
    
    // The buttons and the mode box survive between calls, so removing the listeners before adding
    // them keeps a second showing from handling each event twice.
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
	basePanel.removeAll();

	basePanel.add(propertiesPanel,BorderLayout.CENTER);
	basePanel.add(buttonPanel,BorderLayout.SOUTH);

	this.getContentPane().add(basePanel);
	// The pixel height is (panel height + 40) × 5 − 25: 575 for a device with an ADM$TERM row and
	// 275 for a virtual one.
	this.setSize(315,(deviceInformationPanelHeight+40)*5-25);
	this.setLocationRelativeTo(frame);

    // Because the dialog is modal, show() returns only after hideDialog, so dialogSaved already
    // holds the outcome of OK or Cancel.
    setModal(true);
    show();
    return(new DialogStatus(dialogSaved,""));
    }
    
  public String giveDeviceName () {
  	      
    return initialDeviceName;
  	}

  public String giveIconFileName () {
    
    //Return display.gif for a screen device
    return "images/hdwplugin/display.gif";
  	}
  	
  public int giveDeviceGroupNumber () {
  	  	
  	return 1;
    }
    
  /**
   * Writes only when the trimmed mode or device selection differs from its value at opening. The
   * device is saved before the mode; if neither changed, nothing is written and dialogSaved stays
   * false.
   */
  public void saveProperties () {
  			
  	//Save changes if anything changed
  	if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) ||
  				!initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim())) {
  		HardwareUtilities.saveDeviceBox(ADM$HDWT,myCUU,(String)deviceBox.getSelectedItem());
  		HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,myCUU,(String)modusBox.getSelectedItem());
  		
  		dialogSaved = true;
  		}

    hideDialog();
  	}

  public void hideDialog () {
    	
  	this.setVisible(false);
  	this.dispose();
  }
  
  public boolean isCreatable () {
  	
  	 return false;
  	}
  
  public boolean isRemoveable () {
  	
  	return false;
  	}
 
  /**
   * A selection change fires a deselect event for the old item and then a select event for the new
   * one. The old item equals tempDeviceName and is ignored, so only the new choice reloads the
   * modes.
   */
  public void itemStateChanged (ItemEvent e) {
  	  		  		
  	String selectedDeviceName = new String();
  	
  	//Check if a new DTR/device was selected
  	if (e.getSource() == deviceBox) {
  		selectedDeviceName = (String) e.getItem();
  		
  		if (!selectedDeviceName.equals(tempDeviceName)) {	
  			tempDeviceName = selectedDeviceName;
  		
  			// The mode table is still found through the CUU's DEV entry, not the newly selected
  			// name; only the device name passed to fillModusBox changes.
  			secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU),"DEV").trim();
  			modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE",secondDeviceName),"DTR$MOD").trim();
  		
  			if (modusTableName != null) {
  		
  				//Get the corresponding MODUS'es for the given DTR/device	           
  				modusTable = new ICCFTable(host,host.toString(),modusTableName);
  				modusTable.Load();
  			
  				if (modusTable.isLoaded()) {
  					// Detached while the box is refilled, so the item events caused by the refill
  					// do not reach this handler.
  					modusBox.removeItemListener(this);
  					HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,"",tempDeviceName);
  					modusBox.addItemListener(this);
  					}
  				}
	  	
  			else System.out.println("No mode description available for device " + tempDeviceName);
  			}
		}
	}
	
  /**
   * OK saves and hides through saveProperties; Cancel hides without writing, which leaves
   * dialogSaved false.
   */
  public void actionPerformed (ActionEvent e) {
		
 	//Check which button was pressed
	if (e.getSource() == okButton) {
		
		//Ok Button: save properties and hide dialog
		saveProperties();
		}
		
	else if (e.getSource() == cancelButton) {
		
		//Cancel Button: do nothing and hide dialog
		hideDialog();
		}
	}
    
 }
