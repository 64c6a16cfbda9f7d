/*
 * Shows a modal properties dialog for one communication controller, identified by the CUU the
 * caller passes in, and is reached through the HDWPlugIn methods. showProperties loads ADM$HDWT,
 * DTR$DEVT and the device's mode table and fills the mode and device combo boxes. It then calls
 * buildDeviceTreeVector, which reads NCP$TBL1 and the per-NCP line, PU and LU tables into nested
 * Vectors that HardwareUtilities.createDeviceTree turns into the JTree under top. The call blocks
 * in show() until OK or Cancel hides the dialog. OK runs saveProperties, which writes to ADM$HDWT
 * only when mode or device changed, and the returned DialogStatus carries that flag.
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
import com.ibm.vse.navigator.plugin.hardware.NCPTreeCellRenderer;
import com.ibm.vse.navigator.plugin.hardware.NCPTreeMember;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;

//=============================================================================
/**
 *  This class shows the properties of a Communication Controller which can be configured by a NCP and saves the user values
 * into the system tables.
 */

public class TD_NCP3745_410 extends JDialog implements HDWPlugIn, ActionListener, ItemListener

{
	public final static String copyright_notice = 
      ("Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" + 
      "    All Rights Reserved. US Government Users Restricted Rights " +
      "- Use, duplication or disclosure restricted by GSA ADP " + 
      "Schedule Contract with IBM Corp."); 
	
   //Layout Manager
   PowerGridLayout propertiesLayout = new PowerGridLayout(248, 100);
   /**
    * Uses the same help page as the key listener registered in the constructor.
    */
   HelpButton helpButton = new HelpButton("hdwdevice.html");
	
   //Panels
   JPanel propertiesPanel = new JPanel();
   JPanel basePanel = new JPanel(new BorderLayout());
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
   
   //Buttons
   JButton okButton = new JButton("OK");
   JButton cancelButton = new JButton("Cancel");

   //Labels
	JLabel infoLabel = new JLabel();
	JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
   JLabel treeLabel = new JLabel("NCP configuration:");
   
	//ComboBoxes
	JComboBox modusBox = new JComboBox();
	/**
	 * The device list comes from the group whose number matches giveDeviceGroupNumber;
	 * showProperties replaces this box with a fresh one on each call.
	 */
	JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
   
   //JTree
	JTree deviceTree = null;
	JScrollPane deviceTreeView = null;
	
   //Strings
	final String initialDeviceName = new String("3745-410");
	/**
	 * The controller's CUU; buildDeviceTreeVector also uses it as the NCPNAME key for the
	 * controller's own row and in the switched-line table names.
	 */
	String myCUU = new String();
	String modusTableName = new String();
	String deviceDescription = new String();
	/**
	 * Device currently chosen in deviceBox; itemStateChanged compares against it to ignore events
	 * for the name already in effect.
	 */
	String tempDeviceName = new String();
	/**
	 * Mode selected right after fillModusBox, kept so saveProperties can tell whether the user
	 * changed it.
	 */
	String initialModus = new String();

   /**
    * Set only by saveProperties and reset at the start of each showProperties call; returned to
    * the caller once the modal dialog closes.
    */
   boolean dialogSaved = false;
	
	//tables
	ICCFTable ADM$HDWT;
	ICCFTable DTR$DEVT;
	/**
	 * Mode table of the device in tempDeviceName; itemStateChanged replaces it, so saveProperties
	 * writes the mode against the table of the last chosen device.
	 */
	ICCFTable modusTable;
   ICCFTable COM$SNA3;
   ICCFTable COM$SNA4;
   
   /**
    * Stays null unless NCP$TBL1 loads; otherwise holds the nested tree layout built by
    * buildDeviceTreeVector.
    */
   Vector deviceTreeVector = null;
   
   //VSE host
   VSEHost host;
   
   /**
    * Root node of the JTree; buildDeviceTreeVector replaces it with the controller node when
    * NCP$TBL1 loads.
    */
   NCPTreeMember top = new NCPTreeMember();
   
//--------------------------------------------------------------------------------------------------------------------- 	  
  /** 
  *  Constructor
  */
	public TD_NCP3745_410 (JFrame parent)
	{
		super(parent);
		// Registers a help key listener on the dialog that opens the same page as helpButton.
		addKeyListener(new HelpKeyListener("hdwdevice.html"));
	}//end:constructor TD_NCP3745_410
//--------------------------------------------------------------------------------------------------------------------- 	  
 /** 
  *  This method shows the properties of a device.
  *  @param hostL	 the host
  *  @param myCUUL  cuu of the device
  *  @param parent  the parent frame
  *  @return DialogStatus (dialogSaved, remoteName)
  */
	public DialogStatus showProperties (VSEHost hostL, String myCUUL, JFrame parent)
	{
      // Per-call state is reset here, so a repeated call on the same instance starts again from
      // the initial device and an unsaved status.
      myCUU = myCUUL;
      host = hostL;
      dialogSaved = false;
		tempDeviceName = initialDeviceName;
      
      //load system tables
      ADM$HDWT = new ICCFTable(host, host.toString(), "ADM$HDWT");
      ADM$HDWT.Load();
      
      DTR$DEVT = new ICCFTable(host, host.toString(), "DTR$DEVT");
      DTR$DEVT.Load();
      
      // DTR$DEVT maps the device name to the name of its mode table, which is loaded below.
      modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
      // The description is the text from columns DES1 to DES7 of the DTR$DEVT row whose DEVICE
      // equals the device name, trimmed.
      deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), 
                                                                          "DES1", "DES7").trim();
      infoLabel.setText(tempDeviceName + " " + deviceDescription);
      infoLabel.setToolTipText(deviceDescription);
      
      modusTable = new ICCFTable(host, host.toString(), modusTableName);
      modusTable.Load();
      
      // The old box loses this listener before being replaced, so the initial setSelectedItem
      // below fires no handled event; the new box is registered further down.
      deviceBox.removeItemListener(this);
      deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP03_NCP);
      deviceBox.setSelectedItem(giveDeviceName());
      
      HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
      // Recorded after fillModusBox so the baseline is whatever selection that call produced for
      // this CUU.
      initialModus = (String)(modusBox.getSelectedItem());
      
      deviceTreeVector = null;
      top = new NCPTreeMember();
      buildDeviceTreeVector();
      
      // The tree is built on the member that buildDeviceTreeVector just stored in top, and
      // createDeviceTree is then given that same node. If NCP$TBL1 could not be loaded, top stays
      // an empty member and deviceTreeVector stays null.
      deviceTree = new JTree(top);
      ToolTipManager.sharedInstance().registerComponent(deviceTree);
      deviceTree.setCellRenderer(new NCPTreeCellRenderer());
      
      deviceTreeView = new JScrollPane(deviceTree);
      
      //now create the tree
      if (deviceTreeVector != null)
         top = HardwareUtilities.createDeviceTree(deviceTreeVector, 0, top);
      // Row 0 is the root, so expanding it shows the NCPs directly under the controller.
      deviceTree.expandRow(0);
      
      //properties view
      propertiesPanel = new JPanel();
      propertiesPanel.setSize(620, 230);

      // Each component gets its position and size in PowerGridLayout units before the layout is
      // installed on the panel.
      propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 238, 5);

      //  add modusBox and its label
      propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 238, 5);
      propertiesLayout.setLayoutInfo(modusBox, 5, 15, 238, 0);
      modusBox.setMaximumRowCount(5);
      
      //  add deviceBox and its label
      propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 238, 0);
      propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 238, 0);
      deviceBox.setMaximumRowCount(5);
      
      //  add deviceTree and its label
      propertiesLayout.setLayoutInfo(treeLabel, 5, 37, 238, 0);
      propertiesLayout.setLayoutInfo(deviceTreeView, 5, 42, 238, 55);
      
      //put it into the propertiesPanel
      propertiesPanel.add(infoLabel);
      
		propertiesPanel.add(modusLabel);
		propertiesPanel.add(modusBox);
      
      propertiesPanel.add(deviceLabel);
		propertiesPanel.add(deviceBox);            
      
		propertiesPanel.add(treeLabel);
      propertiesPanel.add(deviceTreeView);
      
      propertiesPanel.setLayout(propertiesLayout);

      //register listeners
      okButton.removeActionListener(this);
      // Removing before adding keeps a repeated call from registering this listener twice, which
      // would run actionPerformed twice per click.
      okButton.addActionListener(this);
		cancelButton.removeActionListener(this);
		cancelButton.addActionListener(this);
		modusBox.removeItemListener(this);
		modusBox.addItemListener(this);
      // No removal is needed here because deviceBox is a new instance on every call.
      deviceBox.addItemListener(this);
		
      //  put it into the basePanel
		basePanel.removeAll();
		basePanel.add(propertiesPanel, BorderLayout.CENTER);
		
		//  buttons in the buttonPanel
      actionButtonPanel.add(okButton);
		actionButtonPanel.add(cancelButton);
      
      helpButtonPanel.add(helpButton);
      
      buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
      buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
				
      setTitle("Properties: " + myCUU + " - " + "Communication Controller configurable with NCP");
      
		getContentPane().add(basePanel);
		setSize(620, 475);
      
      setLocationRelativeTo(parent);
		// The dialog is made modal before show(), so show() returns only after hideDialog hides
		// it, and the status below reflects what the user did.
		setModal(true);
		show();
      return new DialogStatus(dialogSaved, "");
	}//end:method showProperties
	//------------------------------------------------------------------
	/** 
	*  @return String: Name of the Device
	*/
	public String giveDeviceName()
	{
		return initialDeviceName;
	}//end:method giveDeviceName
	//------------------------------------------------------------------
	/** 
	*  @return String: IconFileName of the Device
	*/
	public String giveIconFileName()
	{
		return "images/hdwplugin/td_ncp.gif";
	}//end:method giveIconFileName
   //------------------------------------------------------------------ 
   /** 
   *  @return int: Group number of the device
   */
   public int giveDeviceGroupNumber()
   {
      // Group 3 matches HardwareDeviceGroups.HDW_GROUP03_NCP, the list offered in deviceBox.
      return 3;
   }//end:method giveDeviceGroupNumber
   //------------------------------------------------------------------ 
   /** 
   *  This builds up the vector of this device
   *  @return Vector: deviceTreeVector
   */
   public Vector buildDeviceTreeVector()
   {
      // Icon holds the line description passed as the third NCPTreeMember argument; it is assigned
      // only for line types L, S and T.
      String icon = new String();
      
      ICCFTable pulTable = null;
      ICCFTable luTable = null;

      ICCFTable NCPloadT = new ICCFTable(host, host.toString(), "NCP$TBL1");

      // The table is loaded only if it is not loaded yet; if loading fails, nothing is built and
      // null is returned.
      if (!NCPloadT.isLoaded())
         NCPloadT.Load();
      
      if (NCPloadT.isLoaded())
      {
         // Layout: each Vector holds its node at index 0 and one child Vector per child at indexes
         // 1 onward. Element 0 here is the controller, element k+1 the Vector of the k-th NCP,
         // whose element j+1 is the Vector of its j-th line, and so on down to LUs.
         deviceTreeVector = new Vector();
         // The controller's own row is the NCP$TBL1 row whose NCPNAME equals the CUU.
         String ncpMemSize = NCPloadT.getElement(NCPloadT.getLineEqual("NCPNAME", myCUU), "MEMSIZE").trim();
         String ncpSubarea = NCPloadT.getElement(NCPloadT.getLineEqual("NCPNAME", myCUU), "SUBAREA").trim();
         String ncpUsgTier = NCPloadT.getElement(NCPloadT.getLineEqual("NCPNAME", myCUU), "USGTIER").trim();
         NCPTreeMember topmember = new NCPTreeMember(myCUU, "Memory size: " + ncpMemSize + ", Subarea: " + 
                              ncpSubarea + ", Usage tier: " + ncpUsgTier, "Communication Controller configurable with NCP", giveIconFileName());
         deviceTreeVector.addElement(topmember);
         top = topmember;
      
         //Put all NCPs in this TD_NCP3745_410 device
         Vector NCPonTD = NCPloadT.getArgumentList("NCPNAME", "CUU", myCUU);
         // The first entry of the list is dropped, so only the remaining entries become NCP
         // children.
         NCPonTD.removeElementAt(0);
         
         for (int NCPcounter = 0; NCPcounter < NCPonTD.size(); NCPcounter++)
         {
            // The child Vector for this NCP is added first, so it sits at NCPcounter + 1, behind
            // the controller node at index 0.
            deviceTreeVector.addElement(new Vector());
            String actualNCP = (String)NCPonTD.elementAt(NCPcounter);
            int actualRow = NCPloadT.getLineEqual("NCPNAME", actualNCP);
            String actualNcpMemSize = NCPloadT.getElement(actualRow, "MEMSIZE").trim();
            String actualNcpSubarea = NCPloadT.getElement(actualRow, "SUBAREA").trim();
            String actualNcpUsgTier = NCPloadT.getElement(actualRow, "USGTIER").trim();
            NCPTreeMember ncpmember = new NCPTreeMember(actualNCP, "Memory size: " + actualNcpMemSize + ", Subarea: " + 
                              actualNcpSubarea + ", Usage tier: " + actualNcpUsgTier, "Network Control Program", "images/hdwplugin/ncp.gif");
            
            ((Vector)(deviceTreeVector.elementAt(NCPcounter + 1))).addElement(ncpmember);
      
            // NCPNAMA gives the prefix of the per-NCP tables. With a value ABC, lines come from
            // ABCL, and PUs and LUs come from ABCP and ABCT for leased lines or ABCN and ABCR for
            // token ring lines.
            String actualNcpNameA = NCPloadT.getElement(NCPloadT.getLineEqual("NCPNAME",(String)(NCPonTD.elementAt(NCPcounter))), "NCPNAMA").trim();
            ICCFTable loadT = new ICCFTable(host, host.toString(), actualNcpNameA + "L"); 
            if (!loadT.isLoaded())
               loadT.Load();
            
            if (loadT.isLoaded())
            {
            //now getting all information about the lines on this NCP
               Vector LINEonNCP = loadT.getArgumentList("LNKTYPE", "CUU", "*");
               for (int lineCounter = 0; lineCounter < LINEonNCP.size(); lineCounter++)
               {
                  ((Vector)(deviceTreeVector.elementAt(NCPcounter + 1))).addElement(new Vector());
                  
                  // The name is read from row lineCounter of the line table, pairing the i-th list
                  // entry with the i-th row; the row is then looked up again by that name for the
                  // other columns.
                  String lineName = loadT.getElement(lineCounter, "LKNAME");
                  String lineType = ((String)(LINEonNCP.elementAt(lineCounter))).trim();
                  
                  int linerow = loadT.getLineEqual("LKNAME", lineName);
                  String lineProt = loadT.getElement(linerow, "PROTO").trim();
                  String lineDataManager = loadT.getElement(linerow, "DATAM").trim();
                  String lineModem = loadT.getElement(linerow, "MODEM").trim();
                  String lineBoud = loadT.getElement(linerow, "SPEED").trim();
 
                  // Only L, S and T choose the PU and LU tables. The PU lookup below relies on one
                  // of these having been set, by this line or a previous one.
                  if (lineType.equals("L"))
                  {
                     pulTable = new ICCFTable(host, host.toString(), actualNcpNameA + "P");
                     luTable = new ICCFTable(host, host.toString(), actualNcpNameA + "T");
                     
                     icon = "Link (leased line)";
                  }
                  else if (lineType.equals("S"))
                  {
                     // Switched lines use tables named from the controller's CUU, not from the NCP
                     // prefix, so all NCPs on this controller share them.
                     pulTable = new ICCFTable(host, host.toString(), "NCP" + myCUU + "PU");
                     luTable = new ICCFTable(host, host.toString(), "NCP" + myCUU + "LU");
                     icon = "Link (switched line)";
                     
                  }
                  else if (lineType.equals("T"))
                  {
                  	pulTable = new ICCFTable(host, host.toString(), actualNcpNameA + "N");
                  	luTable = new ICCFTable(host, host.toString(), actualNcpNameA + "R");
                     icon = "Link (token ring line)";
                  }

                  String additionalStuff = "";
                  // Token ring lines get no speed or modem text, so their detail string stays
                  // empty.
                  if (!lineType.equals("T"))
                  {
                     String actualExtOrInt = "";
                     if (lineModem.equals("EXT"))
                        actualExtOrInt = "external modem";
                     else if (lineModem.equals("INT"))
                        actualExtOrInt = "internal modem";
                     else
                        actualExtOrInt = lineModem.toLowerCase();
                  
                     // For example, SPEED 9600, MODEM EXT, PROTO X and DATAM Y give "9600Baud
                     // (external modem), Prototype: X, Data Manager: Y".
                     additionalStuff = lineBoud + "Baud " + "(" + actualExtOrInt + ")" + 
                                           ", Prototype: " + lineProt + ", Data Manager: " + lineDataManager;
                  }
                  // The icon file follows the type letter: type L gives
                  // images/hdwplugin/link_l.gif.
                  NCPTreeMember linemember = new NCPTreeMember(lineName, additionalStuff, icon, "images/hdwplugin/link_" + lineType.toLowerCase() + ".gif");
                  ((Vector)((Vector)(deviceTreeVector.elementAt(NCPcounter + 1))).elementAt(lineCounter + 1)).addElement(linemember);
      
                  if (!pulTable.isLoaded())
                     pulTable.Load();
               
                  if (pulTable.isLoaded())
                  {
                     Vector PUonLink;
                     // For switched lines, every PU in the shared table is listed with the match
                     // value *. For other lines, only PUs whose LKNAME equals this line are
                     // listed.
                     if (lineType.equals("S"))
                        PUonLink = pulTable.getArgumentList("PUNAME", "PUNAME", "*");
                     else
                        PUonLink = pulTable.getArgumentList("PUNAME", "LKNAME", lineName);
                     
                     for (int puCounter = 0; puCounter < PUonLink.size(); puCounter++)
                     {
                        ((Vector)((Vector)(deviceTreeVector.elementAt(NCPcounter + 1))).elementAt(lineCounter + 1)).addElement(new Vector());
                         
                        String actualPUname = (String)(PUonLink.elementAt(puCounter));
                        String actualPUtype = pulTable.getElement(pulTable.getLineEqual("PUNAME", actualPUname), "CUTYPE").trim();
                        // The raw CUTYPE code is replaced by the device description that
                        // HardwareUtilities finds for it on this host.
                        actualPUtype = HardwareUtilities.getDeviceDescription(actualPUtype, host);
                        
                        NCPTreeMember pumember = new NCPTreeMember(actualPUname, actualPUtype, "Physical Unit", "images/hdwplugin/pu.gif");
                        ((Vector)((Vector)((Vector)(deviceTreeVector.elementAt(NCPcounter + 1))).elementAt(lineCounter + 1)).elementAt(puCounter + 1)).addElement(pumember);
                        
                        // The LU table is loaded lazily on the first PU and reused for the
                        // following PUs of the same line.
                        if (!luTable.isLoaded())
                           luTable.Load();
                           
                        if (luTable.isLoaded())
                        {
                           // Lists the LUs whose PUNAME equals the current PU; each becomes a
                           // child of that PU's Vector.
                           Vector LUonPU = luTable.getArgumentList("LUNAME", "PUNAME", (String)(PUonLink.elementAt(puCounter)));
                              
                           for (int luCounter = 0; luCounter < LUonPU.size(); luCounter++)
                           {
                              ((Vector)((Vector)((Vector)(deviceTreeVector.elementAt(NCPcounter + 1))).elementAt(lineCounter + 1)).elementAt(puCounter + 1)).addElement(new Vector());
                              String actualLUname = (String)(LUonPU.elementAt(luCounter));
                              String actualLUdeviceClass = luTable.getElement(luTable.getLineEqual("LUNAME", actualLUname), "DEVICEC").trim();
                              String actualLUterminalType = luTable.getElement(luTable.getLineEqual("LUNAME", actualLUname), "TERTYPE").trim();
                              String actualLUiconFileName = "";
                              // Terminal type D gets the display icon, P the printer icon, and any
                              // other value the question-mark icon.
                              if (actualLUterminalType.equals("D"))
                                 actualLUiconFileName = "images/hdwplugin/display.gif";
                              else if (actualLUterminalType.equals("P"))
                                 actualLUiconFileName = "images/hdwplugin/printer.gif";
                              else
                                 actualLUiconFileName = "images/hdwplugin/questionmark.gif";
                              
                              NCPTreeMember lumember = new NCPTreeMember(actualLUname, actualLUdeviceClass, "Logical Unit", actualLUiconFileName);
                              ((Vector)((Vector)((Vector)((Vector)(deviceTreeVector.elementAt(NCPcounter + 1))).elementAt(lineCounter + 1)).elementAt(puCounter + 1)).elementAt(luCounter + 1)).addElement(lumember);                                    
                           }
                        }
                     }
                  }
               }
            }   
         }
      }
      
      return deviceTreeVector;
	}//end:method buildDeviceTreeVector
   
//------------------------------------------------------------------  
   /**
   *  This method saves the selected device and mode into ADM$HDWT
	*/
	public void saveProperties()
	{
		// Both values are compared trimmed, so a selection differing only in padding, such as "01
		// " against "01", counts as unchanged and nothing is written. A change to either one
		// writes both.
		if (!initialModus.trim().equals(((String)(modusBox.getSelectedItem())).trim()) || !initialDeviceName.trim().equals(((String)(deviceBox.getSelectedItem())).trim()))
		{
			// The device is saved before the mode; the mode uses modusTable, which
			// itemStateChanged may have swapped to match the new device.
			HardwareUtilities.saveDeviceBox(ADM$HDWT, myCUU, (String)(deviceBox.getSelectedItem()));
         
         HardwareUtilities.saveModusBox(ADM$HDWT, modusTable, myCUU, (String)(modusBox.getSelectedItem()));
         
         dialogSaved = true;
		}
      
		// Hides the dialog whether or not anything was written, which lets the blocked show() in
		// showProperties return.
		hideDialog();
	}//end:method saveProperties
   //------------------------------------------------------------------   
	public void hideDialog()
	{
		this.setVisible(false);
		// Disposing after hiding releases the window resources; showProperties rebuilds the
		// content on its next call.
		this.dispose();
	}//end:method hideDialog
   //------------------------------------------------------------------   
	public boolean isCreatable()
	{
		// The plugin reports that this device type cannot be created or removed through it.
		return false;
	}//end:method isCreatable
	//------------------------------------------------------------------
	public boolean isRemoveable()
	{
		return false;
	}//end:method isRemoveable
    //------------------------------------------------------------------
    /**
    *  This method handles changes of the device JComboBox
	*/
	public void itemStateChanged(ItemEvent ie)
	{
		// Handle JComboBox events
		if (ie.getSource() == deviceBox)
		{
			String actualChoice = (String)ie.getItem();
			// A selection change fires one event for the deselected item and one for the selected
			// item. The deselected one carries the name already held in tempDeviceName and is
			// skipped, so only the new choice triggers a reload.
			if (!actualChoice.equals(tempDeviceName))
			{
				tempDeviceName = actualChoice;
				// With no mode table for the new device, modusTable and modusBox keep the previous
				// device's modes and only a console message is printed.
				modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
				
				if (modusTableName != null)
				{
					ICCFTable newModusTable = new ICCFTable(host, host.toString(), modusTableName);
					newModusTable.Load();
					
					modusTable = newModusTable;
					modusBox.removeItemListener(this);	
					// The box is refilled while this listener is detached, so the refill fires no
					// mode events here. An empty CUU is passed instead of myCUU.
					HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
					modusBox.addItemListener(this);
				}
				else
					System.out.println("No mode description available for device " + tempDeviceName);
			}
		
		}
	}//end:method itemStateChanged
   
   //------------------------------------------------------------------
    /**
    *  This method handles OK and Cancel button
	*/
	public void actionPerformed(ActionEvent ae)
	{
		// OK saves and then hides, while Cancel only hides, leaving dialogSaved false.
		if (ae.getSource() == okButton)
		{
			saveProperties();
		}
		else if (ae.getSource() == cancelButton)
		{
			hideDialog();
		}
	}//end:method actionPerformed
}
