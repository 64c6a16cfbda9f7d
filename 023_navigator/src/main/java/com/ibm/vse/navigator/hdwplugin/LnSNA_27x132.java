/*
 * Implements a hardware plug-in dialog that shows and edits the mode and device type of a device
 * at one CUU address. showProperties loads the ICCF tables ADM$HDWT, DTR$DEVT, COM$SNA1 and
 * ADM$TERM, finds this CUU's mode table through ADM$HDWT and DTR$DEVT, builds the panels and
 * blocks in a modal dialog. Choosing another device reloads the mode table and refills the mode
 * box. OK calls saveProperties, which writes back to ADM$HDWT only when the mode or device
 * changed. The flag dialogSaved, reset on each show, becomes the returned DialogStatus.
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
 * Acts as its own listener for the OK and Cancel buttons and both combo boxes, so every handler
 * below reads the shared fields filled in by showProperties.
 */
public class LnSNA_27x132 extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	public final static String copyright_notice = "Licensed Materials - Property of Example Systems (C) Copyright Example Systems Inc. 2004"
	+ "    All Rights Reserved. US Government Users Restricted Rights"
	+ " - Use, duplication or disclosure restricted by GSA ADP Schedule"
	+ " Contract with Example Systems Inc.";


 PowerGridLayout propertiesLayout, deviceInformationLayout;
 
 JPanel basePanel = new JPanel (new BorderLayout());
 JPanel  	propertiesPanel = new JPanel(), 
            deviceInformationPanel = new JPanel(), 
            buttonPanel = new JPanel(new BorderLayout()),
            actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)),
            helpButtonPanel = new JPanel (new FlowLayout(FlowLayout.RIGHT));;
 
 JButton okButton = new JButton ("OK");
 JButton cancelButton = new JButton ("Cancel");
 HelpButton helpButton = new HelpButton("hdwdevice.html");
 
 JLabel  infoLabel = new JLabel(),
        modusLabel = new JLabel ("Mode:"),
        deviceLabel = new JLabel ("Device:");
 JComboBox modusBox = new JComboBox(), 
			deviceBox = new JComboBox();
           
 // for save:			
 final String initialDeviceName = new String("27X132");
 String deviceDescription = new String();
 String tempDeviceName = new String();
 
 String initialModus = new String();
 /**
  * Reset to false at the start of each showProperties and set to true only in saveProperties when
  * something was written.
  */
 boolean dialogSaved = false;
 
 String secondDeviceName = new String ();
 ICCFTable ADM$HDWT, DTR$DEVT, ADM$TERM;

 
 String modusTableName;
 ICCFTable modusTable, COM$SNA1;
 /**
  * Row of this CUU in ADM$TERM, or -1 when ADM$TERM has no row for it.
  */
 int lineNumber;
 Vector labelContainer = new Vector();
 int deviceInformationPanelHeight;
 
 /**
  * Each entry is both the caption shown and the ADM$TERM column key whose value appears beside it.
  */
 String[] columnTitles = {"LADDR","SAMETID","TPRTID","DEVICEC","LUNAME","CICSNAM","AUTOINS","LOGAPPL", "VTAMTAB","SPOOL","TERTYPE","PUNAME","CHNGIND"};

VSEHost host;
String myCUU = new String();

	public LnSNA_27x132(JFrame parentFrame)
	{ super(parentFrame);     
     addKeyListener ( new HelpKeyListener("hdwdevice.html"));
	}
   
   /**
    * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#showProperties(com.ibm.vse.navigator.mainframe.nodes.VSEHost, java.lang.String, javax.swing.JFrame)
    */
   public DialogStatus showProperties(VSEHost vseHost, String CUU,JFrame parentFrame)
	{
		// Every later table lookup and save is keyed by this CUU.
		myCUU = CUU;
		host = vseHost;
		// Cleared before the dialog opens so a reused instance does not report an earlier save.
		dialogSaved = false;
		tempDeviceName = initialDeviceName;
		
		ADM$HDWT = new ICCFTable(host,host.toString(),"ADM$HDWT");
		ADM$HDWT.Load();				
   		DTR$DEVT = new ICCFTable(host,host.toString(),"DTR$DEVT");
		DTR$DEVT.Load();
		COM$SNA1 = new ICCFTable(host,host.toString(),"COM$SNA1");
		COM$SNA1.Load();
		ADM$TERM = new ICCFTable(host,host.toString(),"ADM$TERM");
       	ADM$TERM.Load();		
		
		// This variable will be used during reading the mode table
   		secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU),"DEV").trim();
		modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE",secondDeviceName),"DTR$MOD").trim();
   		modusTable = new ICCFTable (host,host.toString(), modusTableName);
    	modusTable.Load();   
		  
		// Builds the description from columns DES1 through DES7 of the COM$SNA1 row whose DEVICE
		// is the initial device name.
		deviceDescription = COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE",tempDeviceName),"DES1","DES7").trim();
		deviceDescription = HardwareUtilities.removeSpaces(deviceDescription);
		infoLabel.setText (tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle ("Properties: " + myCUU + " - " + "Local non SNA");
     
     
		HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,myCUU,tempDeviceName);
		// Kept so saveProperties can tell whether the user changed the mode.
		initialModus = (String)modusBox.getSelectedItem();
	
// devicebox: remove ItemListener during device update -> else twice adding		
		deviceBox.removeItemListener (this);
		// The selection is set before the listener is added at the end of this method, so this
		// preselection does not run itemStateChanged.
		deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP01);  
		deviceBox.setSelectedItem(giveDeviceName());  
		

		// A row here means a real terminal whose attributes can be listed; -1 leads to the
		// virtual-device branch with both boxes disabled.
		lineNumber = ADM$TERM.getLineEqual("LADDR",myCUU);
			
		deviceInformationPanel = new JPanel();
		if (lineNumber!=-1)
		{
			// INFO creating deviceInformationPanel
			// Creation of the device informations		
			labelContainer = new Vector();
	
			// One 5-unit row per column title plus one for VSETERM, plus 10 margin: with 13 titles
			// this gives (13+1)*5+10 = 80.
			deviceInformationPanelHeight = (Array.getLength(columnTitles) + 1)*5 + 10;
			deviceInformationLayout = new PowerGridLayout (110,deviceInformationPanelHeight);

			for (int i = 0; i < Array.getLength(columnTitles); i++)
			{
				// Labels are added in pairs, so index 2*i is the caption and 2*i+1 is the value
				// for title i.
				labelContainer.addElement(new JLabel(columnTitles[i] + ":"));
				labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber,columnTitles[i])	));
				// Rows start at y 7 and step by 5, so the last title (i = 12) sits at y 67;
				// captions are at x 5, values at x 70.
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(2*i),5,7 + i*5,70,5);
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(2*i+ 1),70,7 + i*5,40,5);
		
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(2*i));
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(2*i + 1));
			}

				// Reused for the VSETERM row: index 0 is the caption, then one label per
				// VSETER1..3 flag equal to "X". An empty label stands in when no flag is set,
				// and only the first entry is shown.
				labelContainer = new Vector();
				labelContainer.addElement(new JLabel ("VSETERM: "));

				for (int i = 1; i <= 3; i++)
				{   
					 if (ADM$TERM.getElement(lineNumber,"VSETER"+i).trim().equals("X"))
						labelContainer.addElement(new JLabel(new Integer(i).toString()));	
				}
		   
				if (labelContainer.size() == 1)
					labelContainer.addElement(new JLabel(""));
				// The VSETERM row is placed at height-8, which is y 72 for a height of 80, just
				// below the last title row.
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(0),5,deviceInformationPanelHeight-8,70,5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(0));
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(1),70,deviceInformationPanelHeight-8,40,5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(1));

		}		
		else
		{
			// INFO virtual
			
			modusBox.setEnabled(false);
			deviceBox.setEnabled(false);    
			// Only two text rows are needed here, so the outer layout later becomes 20+40 = 60
			// units high instead of 120.
			deviceInformationPanelHeight = 20;
	
			deviceInformationLayout = new PowerGridLayout (110,deviceInformationPanelHeight);
		
	
			JLabel virtualLabel = new JLabel ("This is a virtual device.");
			deviceInformationLayout.setLayoutInfo(virtualLabel,5,7,100,5);
			JLabel furtherLabel = new JLabel ("Further attributes not available.");
			deviceInformationLayout.setLayoutInfo(furtherLabel,5,12,100,5);
			deviceInformationPanel.add(virtualLabel);
			deviceInformationPanel.add(furtherLabel);
		}

			deviceInformationPanel.setBorder(new TitledBorder(" Local non SNA Information "));
		   	deviceInformationPanel.setLayout(deviceInformationLayout);
		   	
		   	
		   	
			// START creating general/basePanel
			propertiesLayout = new PowerGridLayout (120,deviceInformationPanelHeight+40);

			propertiesLayout.setLayoutInfo(infoLabel,5,2,110,5);
	    
			propertiesLayout.setLayoutInfo(modusLabel,5,10,30,5);
			propertiesLayout.setLayoutInfo(modusBox,5,15,110,0);
			modusBox.setMaximumRowCount(5);
			
			propertiesLayout.setLayoutInfo(deviceLabel,5,22,80,0);
			propertiesLayout.setLayoutInfo(deviceBox,5,27,110,0);
		    deviceBox.setMaximumRowCount(5);	        
	    
			propertiesLayout.setLayoutInfo(deviceInformationPanel,5,38,110,deviceInformationPanelHeight);
			
			propertiesPanel = new JPanel();
			propertiesPanel.setSize (250,deviceInformationPanelHeight*5+10);
			propertiesPanel.add (infoLabel);
			propertiesPanel.add (modusLabel);
			propertiesPanel.add (modusBox);
			propertiesPanel.add (deviceLabel);
			propertiesPanel.add (deviceBox);
			propertiesPanel.add(deviceInformationPanel);
			propertiesPanel.setLayout(propertiesLayout);
			
		 	// Removing before adding keeps one registration per component when showProperties runs
		 	// again on the same instance; deviceBox is a new box, so it only needs adding.
		 	okButton.removeActionListener(this);
		 	okButton.addActionListener(this);
			cancelButton.removeActionListener(this);
			cancelButton.addActionListener (this);
         	modusBox.removeItemListener(this);
         	modusBox.addItemListener(this);
			deviceBox.addItemListener(this);
				
			actionButtonPanel.add(okButton);
			actionButtonPanel.add(cancelButton);
			helpButtonPanel.add (helpButton);
					
     		buttonPanel.add (actionButtonPanel, BorderLayout.WEST);
			buttonPanel.add (helpButtonPanel, BorderLayout.EAST);


			// Clears panels added by an earlier call before the new ones are placed.
			basePanel.removeAll();		
			basePanel.add (propertiesPanel,BorderLayout.CENTER);			
			basePanel.add (buttonPanel, BorderLayout.SOUTH);
				  
	
			getContentPane().add(basePanel);			
	
			// Size follows the panel height: width 315 and, for a height of 80, (80+40)*5-25 = 575
			// pixels; a virtual device gets (20+40)*5-25 = 275.
			setSize (325 - 10, (deviceInformationPanelHeight + 40)*5-25);

			setLocationRelativeTo(parentFrame);
			setModal(true);
			// As the dialog is modal, show blocks until hideDialog runs, so dialogSaved below
			// already holds the result of OK or Cancel.
			this.show();
			
			return new DialogStatus (dialogSaved, "");
	}
			
   /**
    * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#giveDeviceName()
    */
   public String giveDeviceName()
	{
		// Returns the fixed name used to preselect the device box and as the baseline compared in
		// saveProperties.
		return initialDeviceName;
	}
   
   /**
    * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#giveIconFileName()
    */
   public String giveIconFileName()
	{
		return "images/hdwplugin/display.gif";
	}
			
   /**
    * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#giveDeviceGroupNumber()
    */
   public int giveDeviceGroupNumber()
	{
		return 1;
	}
	
 	public void saveProperties()
	{
        // Trimmed values are compared so padding alone does not count as a change; if neither mode
        // nor device changed, nothing is written and dialogSaved stays false.
        if (!initialModus.trim().equals (((String)modusBox.getSelectedItem()).trim())
        		|| !initialDeviceName.trim().equals (((String)deviceBox.getSelectedItem()).trim()))
        {
        	// Both boxes are written together, even when only one of them changed.
        	HardwareUtilities.saveDeviceBox(ADM$HDWT,myCUU,(String)deviceBox.getSelectedItem());
        	HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,myCUU,(String) modusBox.getSelectedItem());
        	dialogSaved = true;
        }
        hideDialog();		
	}
    
 
    
    public void hideDialog()
	{
		setVisible(false);
	    // After dispose, the blocked show call in showProperties returns.
	    dispose();
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#isCreatable()
	 */
	public boolean isCreatable()
	{
		return false;
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.hardware.HDWPlugIn#isRemoveable()
	 */
	public boolean isRemoveable()
	{
		return false;
	}
   
     public void itemStateChanged(  ItemEvent event)
 	{

		String newDeviceName = new String();

		// Only device box events are handled; mode box changes take effect when OK reads the box.
		if (event.getSource()==deviceBox)
		{
			// A selection change fires a DESELECTED event for the old item and then a SELECTED one
			// for the new item; switching from A to B, the first carries A, which equals
			// tempDeviceName and is skipped, and the second carries B and is processed.
			newDeviceName = (String) event.getItem();

			if(!newDeviceName.equals(tempDeviceName))
			{
				
				tempDeviceName = newDeviceName;
				// get modusTableName
				secondDeviceName = ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU),"DEV").trim();
				modusTableName = DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE",secondDeviceName),"DTR$MOD").trim();
				
				if (modusTableName != null)
				{  				        
    				// set modusTable
    				modusTable = new ICCFTable (host, host.toString(), modusTableName);
    				modusTable.Load();      			
    				// If the table cannot be loaded, the mode box keeps its previous entries.
    				if (modusTable.isLoaded())
    				{
    					// refill modusBox; during this, we must remove the itemListener!
    					modusBox.removeItemListener(this);
    		    		// Refills the box for the newly chosen device, passing an empty CUU
    		    		// instead of myCUU.
    		    		HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable, "", tempDeviceName);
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
		// OK saves only if something changed, then closes; Cancel closes without writing, so
		// dialogSaved stays false.
		if (event.getSource()==okButton)
		{
			saveProperties();
		}
		else if (event.getSource()== cancelButton)
		{
			hideDialog();
		}
	}
}
