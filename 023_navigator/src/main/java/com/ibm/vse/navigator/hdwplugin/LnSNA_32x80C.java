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
 * Modal properties dialog for one CUU of device type 32X80C; it reads the ICCF tables and writes
 * mode and device changes to ADM$HDWT.
 */
public class LnSNA_32x80C extends JDialog implements HDWPlugIn, ActionListener, ItemListener
{
	public final static String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";
	
	JPanel basePanel=new JPanel(new BorderLayout()),propertiesPanel=new JPanel(),deviceInformationPanel=new JPanel(),buttonPanel=new JPanel(new BorderLayout()),actionButtonPanel=new JPanel(new FlowLayout(FlowLayout.LEFT)),helpButtonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton okButton=new JButton("OK"),cancelButton=new JButton("Cancel");
    HelpButton helpButton=new HelpButton("hdwdevice.html");
    JLabel infoLabel=new JLabel(),modusLabel=new JLabel("Mode:"),deviceLabel=new JLabel("Device:");
    JComboBox modusBox=new JComboBox(),deviceBox=new JComboBox();
	PowerGridLayout propertiesLayout,deviceInformationLayout;
	
	final String initialDeviceName=new String("32X80C");
	String deviceDescription=new String();
	String tempDeviceName=new String();
	String initialModus=new String();
	boolean dialogSaved=false;
	String secondDeviceName=new String();  //Device aus ADM$HDWT (kann abweichen von dem hier fest eingestellten)	
	ICCFTable ADM$HDWT,DTR$DEVT,ADM$TERM,modusTable, COM$SNA1;
	String modusTableName;
	int lineNumber;              //Zeilennummer in ADM$TERM
	Vector labelContainer=new Vector();   //Container für gleichtyp. Labels 
	int deviceInformationPanelHeight;		  

	//**********************
	//Feste Liste der Spaltentitel aus ADM$TERM, die angezeigt werden
	String [] columnTitles={"LADDR","SAMETID","TPRTID","DEVICEC",       
            "LUNAME","CICSNAM","AUTOINS","LOGAPPL",        
            "VTAMTAB","SPOOL","TERTYPE","PUNAME", "CHNGIND" };      
	//**********************
	
	
    VSEHost host;             	          //Host-Objekt, hier immer: aktueller Host
	String myCUU= new String(); 
	
	public LnSNA_32x80C(JFrame owner)
	{
		super(owner);
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}

	public DialogStatus showProperties(VSEHost host, String CUU, JFrame owner)
	{
		myCUU=CUU;  
		this.host=host;             //in die im Objekt dimensionierte Variable laden
		// Reset so each showing reports only its own result.
		dialogSaved=false;
		// itemStateChanged compares new selections against this fixed starting name.
		tempDeviceName=initialDeviceName;  //Anfangszeiger auf Anfang Device
		
		//****************** Tabellen aufbauen ****************** 
        ADM$HDWT = new ICCFTable(host,host.toString(),"ADM$HDWT");        
    	ADM$HDWT.Load();
        DTR$DEVT = new  ICCFTable(host,host.toString(),"DTR$DEVT");
        DTR$DEVT.Load();
        COM$SNA1=new ICCFTable(host,host.toString(),"COM$SNA1");
        COM$SNA1.Load();
        ADM$TERM=new ICCFTable(host,host.toString(),"ADM$TERM");               
        ADM$TERM.Load();
        //****************** Feld secondDeviceName auf Device von ADM$HDWT setzen ************************
        //Device ermitteln
        secondDeviceName=ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU),"DEV").trim();

        //Mode-Tabelle ermitteln (in modusTableName stehtder Name der Tabelle) und diese laden
        modusTableName=DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE",secondDeviceName),"DTR$MOD").trim();
        modusTable=new ICCFTable(host,host.toString(),modusTableName);
        modusTable.Load();
        //****************** Ende Tabellen aufbauen ****************************
		
        //Text für Deviceinformation ermitteln
        deviceDescription = COM$SNA1.getDescription(COM$SNA1.getLineEqual("DEVICE",tempDeviceName),"DES1","DES7").trim();
        deviceDescription=HardwareUtilities.removeSpaces(deviceDescription);
           
        //gestalten der Anzeige
		infoLabel.setText(tempDeviceName + " " +deviceDescription);
		infoLabel.setToolTipText(deviceDescription);

		setTitle("Properties: "+myCUU+" - "+"Local non SNA");
 
		
		//Modusbox füllen
		HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,myCUU,tempDeviceName);     
        
		// Captured after filling and before any listener is attached; saveProperties compares
		// against it to detect a mode change.
		initialModus=(String)modusBox.getSelectedItem();
	    // Detach from the previous box before replacing it, so a box left from an earlier showing
	    // no longer reports to this dialog.
	    deviceBox.removeItemListener(this);
	    deviceBox=new JComboBox(HardwareDeviceGroups.HDW_GROUP01);
	    deviceBox.setSelectedItem(giveDeviceName());
		
		lineNumber=ADM$TERM.getLineEqual("LADDR",myCUU);
		deviceInformationPanel=new JPanel();
		
		// -1 means ADM$TERM has no row for this CUU; it is then treated as a virtual device and
		// both boxes are disabled.
		if (lineNumber != -1)
		{
//			ADM$TERM enthält den CUU --------------------------------------------------------------------------------------------------------
			labelContainer=new Vector();
			// One 5-unit row per title, one row for VSETERM, plus 10 margin: with 13 titles
			// (13+1)*5+10 = 80.
			deviceInformationPanelHeight = (Array.getLength(columnTitles)+1)*5 +10;
			deviceInformationLayout = new PowerGridLayout(110,deviceInformationPanelHeight);  //Höhe variiert bei den Devicen
			//Die Informationen zum konkreten CUU aufbereiten
			for (int i=0; i<Array.getLength(columnTitles);i++)
			{
				labelContainer.addElement(new JLabel(columnTitles[i]+":"));
				labelContainer.addElement(new JLabel(ADM$TERM.getElement(lineNumber,columnTitles[i])));
				// Title and value labels alternate in labelContainer, so row i uses elements i*2
				// and i*2+1 and sits at y = 7+i*5 (last title row at 67).
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2),5,(7+i*5),70,5);
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(i*2+1),70,(7+i*5),40,5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2));
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(i*2+1));
			}		
			//Die 3 VSETERM einbauen-----------------------
//			Es wird eine Liste von Label an den Vektor labelContainer angehängt. An der Position 0 wird das Label 'VSETERM' geschrieben,
//			ab der Position 1 (also labelContainer.elementAt(1)) werden die Nummern von VSETERM eingetragen, die gesetzt sind.
			labelContainer=new Vector();
			labelContainer.addElement(new JLabel("VSETERM: "));		
			for (int i=1;i<4;i++)                                 
			{
				//Label für den Namen ---> immer JLabel(labelContainer.elementAt(0)
				if (ADM$TERM.getElement(lineNumber,("VSETER"+i)).trim().equals("X"))
					{
					labelContainer.addElement(new JLabel(new Integer(i).toString()));
				}
			}		
			// With height 80 this row sits at y = 72, just below the last title row.
			deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(0),5,(deviceInformationPanelHeight-8),70,5);
			deviceInformationPanel.add((JLabel)labelContainer.elementAt(0));
			// Only the first set VSETERM number is shown; with none set, only the caption appears.
			if (labelContainer.size() > 1)
			{
				deviceInformationLayout.setLayoutInfo((JLabel)labelContainer.elementAt(1),70,(deviceInformationPanelHeight-8),40,5);
				deviceInformationPanel.add((JLabel)labelContainer.elementAt(1));
			}
		}
      
        else       //es ist ein virtuelles Device
        {
		    	modusBox.setEnabled(false);
		    	deviceBox.setEnabled(false);
//				weniger Höhe für das Feld
		    	deviceInformationPanelHeight=20;
				deviceInformationLayout = new PowerGridLayout(110,deviceInformationPanelHeight);
				JLabel hinweis=new JLabel("This is a virtual device.");
				deviceInformationLayout.setLayoutInfo( hinweis,5,7,100,5);
				JLabel hinweis2=new JLabel("Further attributes not available.");
				deviceInformationLayout.setLayoutInfo( hinweis2,5,12,100,5);
				deviceInformationPanel.add(hinweis);
				deviceInformationPanel.add(hinweis2);

        } 
        
 
		deviceInformationPanel.setBorder(new TitledBorder(" Local non SNA Information "));
		deviceInformationPanel.setLayout(deviceInformationLayout);
		
		propertiesPanel=new JPanel();
		
		
		// Leaves 40 units above the information panel for the label and both boxes; the panel
		// starts at y = 38.
		propertiesLayout = new PowerGridLayout(120,(deviceInformationPanelHeight+40));
		propertiesLayout.setLayoutInfo( infoLabel,5,2,110,5);
		propertiesLayout.setLayoutInfo( modusLabel,5,10,30,5);
		propertiesLayout.setLayoutInfo( modusBox,5,15,110,0);
		modusBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo( deviceLabel,5,22,80,0);
		propertiesLayout.setLayoutInfo( deviceBox,5,27,110,0);
		deviceBox.setMaximumRowCount(5);
		propertiesLayout.setLayoutInfo( deviceInformationPanel,5,38,110,deviceInformationPanelHeight);
		
		// With height 80 this is 80*5+10 = 410.
		propertiesPanel.setSize(250, deviceInformationPanelHeight*5+10);
		propertiesPanel.add(infoLabel);
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
		propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);
		propertiesPanel.add(deviceInformationPanel);
		propertiesPanel.setLayout(propertiesLayout);

		//Listener für Buttons
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Listenerfür Comboboxen aktivieren
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
		// The device box listener is attached only here, after setSelectedItem above, so the
		// initial selection does not reach itemStateChanged.
		deviceBox.addItemListener(this);
		
		// Buttonpanel  zusammenbauen
		actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
		helpButtonPanel.add(helpButton);		
		buttonPanel.add(actionButtonPanel,BorderLayout.WEST);
		buttonPanel.add(helpButtonPanel,BorderLayout.EAST);
		
		//Basispanel leeren und neu aufbauen
		basePanel.removeAll();
		basePanel.add(propertiesPanel,BorderLayout.CENTER);
		basePanel.add(buttonPanel,BorderLayout.SOUTH);

		//Vorgaben fuer JDialog
		getContentPane().add(basePanel);
		// With height 80 the dialog is (80+40)*5-25 = 575 high; for a virtual device (20+40)*5-25
		// = 275.
		setSize(315,((deviceInformationPanelHeight+40)*5-25));
		setLocationRelativeTo(owner);
		this.setModal(true);								//mache Dialogbox modal
		// The dialog is modal, so this call returns only after OK or Cancel has closed it.
		this.show();

		// dialogSaved is true only when OK was pressed and the mode or device differed from the
		// initial values.
		return new DialogStatus(dialogSaved,"");
	}

	
	// Rückgabe des Device-Namens, für das dieses Interface geschrieben wurde
	public String giveDeviceName()
	{
		return initialDeviceName;
	}

	// Rückgabe des Icons, das fuer ein neues Device als Default genutzt wird
	public String giveIconFileName()
	{
		return "images/hdwplugin/display.gif";
	}
	//Rückgabe-Integer, zu weilm Devicegruppe dieses Plug-In hinzugezählt werden soll
	public int giveDeviceGroupNumber()
	{
		return 1;
	}

	
// diese Methode schreibt die geänderten Attribute in das Objekt zurueck
	public void saveProperties()
	{	
		//Ueberpruefen, ob sich etwaas geaendert hat
		if (!initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) || !initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()))
		{
			HardwareUtilities.saveDeviceBox(ADM$HDWT,myCUU,(String)deviceBox.getSelectedItem());  
			HardwareUtilities.saveModusBox(ADM$HDWT,modusTable,myCUU,(String)modusBox.getSelectedItem());
			dialogSaved=true;
		}
		// The dialog closes whether or not anything was written.
		hideDialog();						//Fenster verstecken und loeschen
	}

	public void hideDialog()
	{											//Dialog verstecken und loeschen
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * This plug-in offers neither creating nor removing devices.
	 */
	public boolean isCreatable()
	{
		return false;
	}
	
	public boolean isRemoveable()
	{
		return false;
	}
	
// speziell für comboboxen	
		public void itemStateChanged(ItemEvent ie)
		{
			String neuerCUUName=new String();
			//zuerst, neuer DeviceName
			if (ie.getSource()==deviceBox)
			{
				neuerCUUName=(String)ie.getItem();
				// A selection change fires both a deselect and a select event; the deselect
				// carries the current name and is dropped by this comparison.
				if (!neuerCUUName.equals(tempDeviceName))
				{
					tempDeviceName=neuerCUUName;
					
					//Device ermitteln und Zusatztabellen laden
					secondDeviceName=ADM$HDWT.getElement(ADM$HDWT.getLineEqual("CUU",myCUU),"DEV").trim();
					modusTableName=DTR$DEVT.getElement(DTR$DEVT.getLineEqual("DEVICE",secondDeviceName),"DTR$MOD").trim();
					if (modusTableName != null)
					{
					    modusTable=new ICCFTable(host,host.toString(),modusTableName);
					    modusTable.Load();
					    if  (modusTable.isLoaded()==true)
					    {
							//Modusbox loeschen und neu aufbauen
					    	modusBox.removeItemListener(this);
    					HardwareUtilities.fillModusBox(modusBox,ADM$HDWT,modusTable,"",tempDeviceName);     
					        modusBox.addItemListener(this);
					    }
					}
					else System.out.println("No mode description available for device " +tempDeviceName);
				}
			}
		}
 		

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource()==okButton)
		{
			saveProperties();
		}
		else if (ae.getSource()==cancelButton)
		{
			hideDialog();
		}
	}
}
