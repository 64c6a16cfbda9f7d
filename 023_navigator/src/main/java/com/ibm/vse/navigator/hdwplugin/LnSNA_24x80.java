/*
 * Shows a modal properties dialog for a local non-SNA display at one CUU address, with its mode,
 * its device type and a read-only panel of its terminal attributes. showProperties loads the
 * ADM$HDWT, DTR$DEVT, COM$SNA1 and ADM$TERM tables. It finds the mode table by taking the DEV
 * value stored for the CUU in ADM$HDWT and looking up that device's DTR$MOD column in DTR$DEVT. If
 * the CUU has a row in ADM$TERM, the panel lists thirteen of its columns plus the VSETERM flags;
 * otherwise both boxes are disabled and the panel reports a virtual device. The panel height
 * drives the size of the outer layout and of the window. OK writes device and mode to ADM$HDWT
 * only when one of them changed, and the returned DialogStatus reports whether it did.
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

public class LnSNA_24x80 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {
	public final static String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	PowerGridLayout propertiesLayout, deviceInformationLayout;
	
		JPanel basePanel 			= new JPanel(new BorderLayout());
		JPanel propertiesPanel = new JPanel();
			JPanel deviceInformationPanel = new JPanel();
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
	
	final String initialDeviceName = "24X80";
	String deviceDescription = new String();
	String tempDeviceName	= new String();
	String initialModus = new String();
	boolean dialogSaved = false;
	/**
	 * Device stored for this CUU in ADM$HDWT; this value, not the fixed name, selects the mode
	 * table.
	 */
	String secondDeviceName = new String();
    
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	ICCFTable ADM$TERM;
	String modusTableName;
	ICCFTable modusTable;
	ICCFTable COM$SNA1;
	/**
	 * Row of this CUU in ADM$TERM, or -1 when the CUU has none, which selects the virtual device
	 * panel.
	 */
	int lineNumber;
	/**
	 * Holds labels in title/value pairs while the columns are built: element 2i is the title of
	 * column i and element 2i+1 is its value.
	 */
	Vector labelContainer = new Vector();
	/**
	 * Height given to the information panel's layout; the outer layout, the properties panel and
	 * the window are all sized from it.
	 */
	int deviceInformationPanelHeight;
	/**
	 * ADM$TERM columns shown in the panel, one row each, in this order; their count of 13 sets the
	 * panel height.
	 */
	String[] columnTitles = {"LADDR", "SAMETID", "TPRTID", "DEVICEC", "LUNAME", "CICSNAM", 
							 "AUTOINS", "LOGAPPL", "VTAMTAB", "SPOOL", "TERTYPE", "PUNAME", 
							 "CHNGIND"};
	VSEHost host;
	String  myCUU = new String();

	public LnSNA_24x80(JFrame parent) {
		super(parent);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	public DialogStatus showProperties(VSEHost myhost, String myCUUaddress, JFrame parent) {
		
		myCUU=myCUUaddress;
		host=myhost;
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();
		DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		COM$SNA1 = new ICCFTable(host, host.toString(), "COM$SNA1");
		COM$SNA1.Load();
		ADM$TERM = new ICCFTable(host, host.toString(), "ADM$TERM");
		ADM$TERM.Load();
		// getLineEqual finds the ADM$HDWT row whose CUU column equals this address. Its DEV value
		// leads, through the DTR$MOD column of DTR$DEVT, to the mode table name.
		secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", myCUU), "DEV").trim();
		modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();
		modusTable = new ICCFTable(host, host.toString(), modusTableName);
		modusTable.Load();
		// The description comes from COM$SNA1, keyed by the fixed name, and removeSpaces is
		// applied before it is shown.
		deviceDescription = COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7").trim();
    	deviceDescription = HardwareUtilities.removeSpaces(deviceDescription);
		infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + "Local non SNA");
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
		initialModus = (String) modusBox.getSelectedItem();
		// The listener is taken off the previous box before that box is replaced by a new one
		// listing the HDW_GROUP01 devices. The new box gets the listener only after the
		// preselection, so selecting does not run itemStateChanged.
		deviceBox.removeItemListener(this);
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP01);
		deviceBox.setSelectedItem(giveDeviceName());
		
		lineNumber = ADM$TERM.getLineEqual("LADDR", myCUU);
		deviceInformationPanel = new JPanel();		
		if (lineNumber != -1) {
			labelContainer = new Vector();
			// Worked example: 13 columns give (13+1)*5+10 = 80. Rows sit at 7, 12, … 67 (7+i*5),
			// and the VSETERM row sits at 80-8 = 72, one step below the last column.
			deviceInformationPanelHeight = (Array.getLength(columnTitles)+1)*5+10;
			deviceInformationLayout = new PowerGridLayout(110,deviceInformationPanelHeight);	
			for (int i=0; i<Array.getLength(columnTitles); i++){
				labelContainer.addElement(new JLabel(columnTitles[i]+":"));
				labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber, columnTitles[i])));
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2),5,7+i*5,70,5);
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2+1),70,7+i*5,40,5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2));
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2+1));
			}
			labelContainer = new Vector();
			labelContainer.addElement(new JLabel("VSETERM: "));
			// Each of VSETER1 to VSETER3 that holds X adds its digit. Only element 1, the lowest
			// flagged digit, is placed beside the VSETERM title; with no X the title stands alone.
			for (int i=1; i<=3; i++)
				if (ADM$TERM.getElement(lineNumber, "VSETER"+i).trim().equals("X"))
					labelContainer.addElement(new JLabel((Integer.valueOf(i)).toString()));
			deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(0),5,deviceInformationPanelHeight-8,70,5);
			deviceInformationPanel.add((JLabel)labelContainer.elementAt(0));
			if (labelContainer.size() > 1) {
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(1),70,deviceInformationPanelHeight-8,40,5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(1));
			}
		}
		else { /* CUU not found in ADM$TERM */
			// Without an ADM$TERM row nothing can be changed here, so both boxes are disabled and
			// a fixed height of 20 leaves room for two text lines.
			modusBox.setEnabled(false);
			deviceBox.setEnabled(false);
			deviceInformationPanelHeight = 20;
			deviceInformationLayout = new PowerGridLayout(110,deviceInformationPanelHeight);
			JLabel label = new JLabel("This is a virtual device.");
			deviceInformationLayout.setLayoutInfo(label,5,7,100,5);
			JLabel label2 = new JLabel("Further attributes not available.");
			deviceInformationLayout.setLayoutInfo(label2,5,12,100,5);
			deviceInformationPanel.add(label);
			deviceInformationPanel.add(label2);
		}
		
		deviceInformationPanel.setBorder(new TitledBorder(" Local non SNA Information "));
		deviceInformationPanel.setLayout(deviceInformationLayout);
		
		// The outer layout is 40 higher than the panel to fit the label and the two boxes above
		// it; the panel starts at 38.
		propertiesLayout = new PowerGridLayout(120,deviceInformationPanelHeight+40);
		propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
			propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 30, 5);
			propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
				modusBox.setMaximumRowCount(5);
			propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 80, 0);
			propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
				deviceBox.setMaximumRowCount(5);
			propertiesLayout.setLayoutInfo(deviceInformationPanel, 5, 38, 110, deviceInformationPanelHeight);
		
		propertiesPanel = new JPanel();
		propertiesPanel.setSize(250,deviceInformationPanelHeight*5+10);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);		
		propertiesPanel.add(deviceInformationPanel);
		propertiesPanel.setLayout(propertiesLayout);
		
		okButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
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
		// Window height follows the panel: a height of 80 gives (80+40)*5-25 = 575, and the
		// virtual case of 20 gives 275.
		setSize(315,(deviceInformationPanelHeight+40)*5-25);
		setLocationRelativeTo(parent);
		setModal(true);
		// show() blocks on a modal dialog until OK or Cancel hides it, so dialogSaved is final
		// when it is returned.
		show();
		return new DialogStatus(dialogSaved, "");
	}
	public String giveDeviceName()
		{ return initialDeviceName; }

	public String giveIconFileName()
		{ return "images/hdwplugin/display.gif"; }
		
	public int giveDeviceGroupNumber()
		{ return 1; }


	/**
	 * Writes both entries only if the trimmed mode or device differs from its value at open, then
	 * always closes.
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
	 * Only a device that differs from tempDeviceName reloads the mode table; the DESELECTED event
	 * for the old item matches it and does nothing. As in showProperties, the table name comes
	 * from the DEV value stored for this CUU, and modusBox is refilled only if the table loaded.
	 */
	public void itemStateChanged(ItemEvent e) {
		String thisDeviceName = new String();
        
		if(e.getSource()==deviceBox) {
			thisDeviceName=(String)(e.getItem());
			if (!thisDeviceName.equals(tempDeviceName))
			{
				tempDeviceName = thisDeviceName;
				secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU", myCUU), "DEV").trim();
				modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE", secondDeviceName), "DTR$MOD").trim();
				if (modusTableName != null)
				{
					modusTable = new ICCFTable(host, host.toString(), modusTableName);
					modusTable.Load();
					if (modusTable.isLoaded())
					{
						modusBox.removeItemListener(this);
						HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
						modusBox.addItemListener(this);
					}
				}
				else /* modusTableName=null */
					System.out.println("No mode description available for device " + tempDeviceName);
			}
		}
    }   

	/**
	 * OK saves if needed and closes; Cancel closes without writing.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton)
			saveProperties();
		else if (e.getSource() == cancelButton)
			hideDialog();
	}
}
