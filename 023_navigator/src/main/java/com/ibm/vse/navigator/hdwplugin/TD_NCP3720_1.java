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

/**
 * Plug-in to show properties for VSE Hardware Definition.
 */

public class TD_NCP3720_1 extends javax.swing.JDialog implements HDWPlugIn, ActionListener, ItemListener{
    
    static final public String copyright_notice = "Licensed Materials - Property of IBM "+
		"(C) Copyright IBM Corp. 2004    "+
		"All Rights Reserved. "+
		"US Government Users Restricted Rights - "+
		"Use, duplication or disclosure restricted by GSA ADP "+
		"Schedule Contract with IBM Corp.";

    
    PowerGridLayout propertiesLayout = new PowerGridLayout( 248, 100 );
    
    // GUI components
    HelpButton   helpButton   = new HelpButton("hdwdevice.html");
    JPanel       propertiesPanel  = new JPanel();
    JPanel       basePanel        = new JPanel(new BorderLayout());
    JPanel       buttonPanel = new JPanel(new BorderLayout());
    JPanel       actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel       helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton      okButton         = new JButton("OK");
    JButton      cancelButton     = new JButton("Cancel");
    
    JLabel     infoLabel         = new JLabel();
    
    JLabel     modusLabel        = new JLabel("Mode:");
    JLabel     deviceLabel        = new JLabel("Device:");
    JLabel     treeLabel        = new JLabel("NCP configuration:");
    JComboBox  modusBox          = new JComboBox();
    JComboBox  deviceBox         = new JComboBox( HardwareDeviceGroups.HDW_GROUP03_NCP );
    JTree 	   deviceTree = null;
    JScrollPane	deviceTreeView = null;
    
    final String initialDeviceName = new String("3720-1");
    
   // For default settings
    String myCUU = new String();
    String modusTableName = new String();
    String deviceDescription = new String();
    String tempDeviceName = new String();
    String initialModus = new String();
    
    boolean dialogSaved = false;
    
    ICCFTable ADM$HDWT;
    ICCFTable DTR$DEVT;
    ICCFTable modusTable;
    ICCFTable COM$SNA3;
    ICCFTable COM$SNA4;
    
    Vector deviceTreeVector =  null;

    
    VSEHost host;

    NCPTreeMember top = new NCPTreeMember();
    
    /**
     * Creates new dialog
     */
    public  TD_NCP3720_1(javax.swing.JFrame parent) {
        super(parent);
        
        // Add a HelpKeyListener to the dialog
        this.addKeyListener(new HelpKeyListener("hdwdevice.html"));
    }
    
    /**
     * Prepares Dialog to show properties of hardware instruction.
     */
    public DialogStatus showProperties( VSEHost vse, String cuu, javax.swing.JFrame parent) {

        myCUU = cuu;
        host = vse;
        
        // Initialize variables
        dialogSaved = false;
        tempDeviceName = initialDeviceName;
        
        ADM$HDWT = new ICCFTable( host, host.toString(), "ADM$HDWT" );
        ADM$HDWT.Load();
        
        DTR$DEVT = new ICCFTable( host, host.toString(), "DTR$DEVT" );
        DTR$DEVT.Load();
        
        // Retrieve the modus table name
        modusTableName = HardwareUtilities.getModusTableName( DTR$DEVT, tempDeviceName );
        
        // Get the description of this device from the device type table.
        deviceDescription = DTR$DEVT.getDescription( DTR$DEVT.getLineEqual("DEVICE", tempDeviceName ), "DES1", "DES7").trim();
        
        // Setup the first line showing device name and description
        infoLabel.setText(tempDeviceName+ " " +deviceDescription);
        infoLabel.setToolTipText(deviceDescription);
        
        modusTable = new ICCFTable( host, host.toString(), modusTableName );
        modusTable.Load();
        
        // Fill the Modus Comboboxes and setup the default values.
        deviceBox.removeItemListener( this );
        // The old box loses this listener first, so a box left over from an earlier call cannot
        // call back into this dialog. The new box gets the listener at the end of the setup.
        deviceBox = new JComboBox( HardwareDeviceGroups.HDW_GROUP03_NCP );
        // Preselects 3720-1, which matches tempDeviceName, so itemStateChanged sees no change
        // until the user picks another device.
        deviceBox.setSelectedItem( giveDeviceName() );


        HardwareUtilities.fillModusBox( modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName );
        // The mode shown at open is kept so that saveProperties can tell whether the user changed
        // it.
        initialModus = (String)modusBox.getSelectedItem();
        
        // show the device tree
        deviceTreeVector = null;
        top = new NCPTreeMember();
        deviceTreeVector = buildDeviceTreeVector();
        deviceTree = new JTree( top );
        // Enable tool tips.
        ToolTipManager.sharedInstance().registerComponent( deviceTree );
        deviceTree.setCellRenderer( new NCPTreeCellRenderer());
        deviceTreeView = new JScrollPane( deviceTree );
        if ( deviceTreeVector != null )
            top = HardwareUtilities.createDeviceTree( deviceTreeVector, 0, top );
        deviceTree.expandRow( 0 );
        
        // Setup the Panel for all the stuff in the top part of the Dialog...
        propertiesPanel = new JPanel();

        propertiesPanel.setSize( 620, 230 );
        propertiesLayout.setLayoutInfo( infoLabel,    5, 2, 238, 5 );
        propertiesLayout.setLayoutInfo( modusLabel,   5, 10, 238, 5 );
        propertiesLayout.setLayoutInfo( modusBox,     5, 15, 238, 0 );
        modusBox.setMaximumRowCount( 5 );
        propertiesLayout.setLayoutInfo( deviceLabel ,5, 22, 238, 0 );
        propertiesLayout.setLayoutInfo( deviceBox,    5, 27, 238, 0 );
        deviceBox.setMaximumRowCount( 5 );
        propertiesLayout.setLayoutInfo( treeLabel ,5, 37, 238, 0 );
        propertiesLayout.setLayoutInfo( deviceTreeView ,5, 42, 238, 55 );

        propertiesPanel.add(infoLabel);
        propertiesPanel.add(modusLabel);
        propertiesPanel.add(modusBox);

        propertiesPanel.add(deviceLabel);
        propertiesPanel.add(deviceBox);
        propertiesPanel.add(treeLabel);
        propertiesPanel.add(deviceTreeView);
        
        propertiesPanel.setLayout( propertiesLayout );

        
        // Setup the Listeners...
        okButton.removeActionListener( this );
        okButton.addActionListener( this );
        cancelButton.removeActionListener( this );
        cancelButton.addActionListener( this );
        modusBox.addItemListener( this );
        deviceBox.addItemListener( this );
        
        
        // Setup the layout of all components
        basePanel.removeAll();
        basePanel.add(propertiesPanel, BorderLayout.CENTER);
        
        
        actionButtonPanel.add(okButton);
        actionButtonPanel.add(cancelButton);
        helpButtonPanel.add(helpButton);
        
        buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
        buttonPanel.add(helpButtonPanel, BorderLayout.EAST);
        
        basePanel.add(buttonPanel, BorderLayout.SOUTH);
        this.setTitle("Properties: " + myCUU + " - " + "Communication Controller configurable with NCP");
        this.getContentPane().add(basePanel);
        this.setSize( 620, 475 );
        this.setLocationRelativeTo( parent );
        
        // The dialog is modal, so show() blocks until hideDialog runs. dialogSaved therefore holds
        // the OK result when it is returned.
        this.setModal( true );
        this.show();
        
        return new DialogStatus( dialogSaved, "" );
    }

    /**
     * Returns the hardware device name this plugin represents.
     */
    public String giveDeviceName() {
      
        return initialDeviceName;
    }
    
    /**
     * Returns the icon file name this plugin represents as device icon.
     */
    public String giveIconFileName() {
      
        return "images/hdwplugin/td_ncp.gif";
    }
    
    /**
     * Returns the device group this plugin creates, if it is a creatable plugin, otherwise an invalid value.
     */
    public int giveDeviceGroupNumber() {
      
        // Group 3 matches the HDW_GROUP03_NCP list offered in the device box.
        return 3;
    }
    
    /**
     * Returns the tree structure of the device. All possible entries are returned.
     */
    public Vector buildDeviceTreeVector() {
        
        String PUName              = new String();
        String PUDescription       = new String();
        String PUCUType            = new String();
        String PUNCPName           = new String();
        String PULinkName          = new String();
        String PULinkDes           = new String();
        String PUPreAtt            = new String();
        String LinkNamA            = new String();
        String LinkType            = new String();
        String LinkProto          = new String();
        String LinkDatam         = new String();
        String LinkModem          = new String();
        String LinkSpeed          = new String();
        String LinkPrAtt           = new String();
        String LinkDial            = new String();
        String LinkMaxTsl          = new String();
        String LinkCoAtt           = new String();
        String LinkMinTsl          = new String();
        String LinkPUAsc           = new String();
        
        // Those are used to hold the argument lists of the tables
        Vector vRead = new Vector();
        Vector uRead = new Vector();
        Vector wRead = new Vector();
        Vector qRead = new Vector();
        Vector yRead = new Vector();
        
        int pointer = 0;
        int pointer1 = 0;
        Object Knoten_PU = null;
        Object PU_LU = null;
        
        // physical unit table and logical unit table of the current link
        ICCFTable sRead = null;
        ICCFTable rRead = null;
        ICCFTable COM$SNA3 = null;
        
        COM$SNA3 = new ICCFTable( host, host.toString(), "NCP$TBL1" );
        if (COM$SNA3.isLoaded() == false) {
            COM$SNA3.Load(); 
        }
        // If NCP$TBL1 cannot be loaded, the field deviceTreeVector is returned unchanged, which is
        // the null that showProperties sets before the call.
        if (COM$SNA3.isLoaded()) {
            // start a new tree vector
            deviceTreeVector = new Vector();
            
            String capacity = COM$SNA3.getElement( COM$SNA3.getLineEqual( "NCPNAME", myCUU ), "MEMSIZE" ).trim();
            String subarea = COM$SNA3.getElement( COM$SNA3.getLineEqual( "NCPNAME", myCUU ), "SUBAREA" ).trim();
            String usageTier = COM$SNA3.getElement( COM$SNA3.getLineEqual( "NCPNAME", myCUU ), "USGTIER" ).trim();
            
            // add entry for the NCP controller to the tree
            NCPTreeMember NCPController = new NCPTreeMember( myCUU, "Memory size: " + capacity + ", Subarea: " + subarea +
                ", Usage tier: " + usageTier, "Communication Controller configurable with NCP", giveIconFileName() );
            deviceTreeVector.addElement( NCPController );
            
            // NCP controller is the root of the tree
            top = NCPController;
            
            // get all NCP names that are configured
            uRead = COM$SNA3.getArgumentList( "NCPNAME", "CUU", myCUU );
            // remove the first one from the list because it is the translate table
            uRead.removeElementAt( 0 );
            
            // running variable for all NCPTable entries
            // create a Vector for each NCP entry
            // get NCP description
            // add the Vector to deviceTreeVector
            for (int i=0;i<uRead.size();i++){
               // Element 0 of deviceTreeVector is the controller, so the Vector for the NCP at
               // uRead position i sits at index i+1.
               deviceTreeVector.addElement( new Vector() );
               
               String NCPName = (String)uRead.elementAt( i );
               int index = COM$SNA3.getLineEqual("NCPNAME", NCPName);
               String NCPCapacity = COM$SNA3.getElement(index, "MEMSIZE").trim();
               String NCPSubarea = COM$SNA3.getElement(index, "SUBAREA").trim();
               String NCPUsageTier = COM$SNA3.getElement(index, "USGTIER").trim();

               NCPTreeMember NCPEntry = new NCPTreeMember( NCPName, "Memory size: " + NCPCapacity + ", Subarea: " + NCPSubarea +
                ", Usage tier: " + NCPUsageTier, "Network Control Program", 
                    "images/hdwplugin/ncp.gif" );
               ((Vector)deviceTreeVector.elementAt(i+1)).addElement( NCPEntry );
               
               String temp = COM$SNA3.getElement(COM$SNA3.getLineEqual("NCPNAME", 
                    (String)uRead.elementAt(i)), "NCPNAMA").trim();
               
               // get all links connected to this NCP
               ICCFTable linkTable = new ICCFTable( host, host.toString(), temp+"L" );
                    if (linkTable.isLoaded() == false) {
                    linkTable.Load(); 
               }
               if (linkTable.isLoaded()) {
                  // run for Link Table
                  qRead = linkTable.getArgumentList( "LNKTYPE", "CUU", "*" );
                  for (int k=0;k<qRead.size();k++){
                     ((Vector)deviceTreeVector.elementAt(i+1)).addElement( new Vector() );
                     // Row k is read directly by position, which assumes the k-th entry of qRead
                     // comes from row k of the link table.
                     String str = linkTable.getElement(k, "LKNAME");
                     String linkKind = ((String)qRead.elementAt(k)).trim();
                     // index is reused here. The NCP row is no longer needed once its entry has
                     // been built.
                     index = linkTable.getLineEqual("LKNAME", str);
                     LinkProto = linkTable.getElement(index, "PROTO").trim();
                     LinkDatam = linkTable.getElement(index, "DATAM").trim();
                     LinkModem = linkTable.getElement(index, "MODEM").trim();
                     LinkSpeed = linkTable.getElement(index, "SPEED").trim();
                     
                     // Leased and token ring links read tables named after the NCP's NCPNAMA
                     // value: for NCPNAMA "ABC", leased uses ABCP and ABCT, token ring uses ABCN
                     // and ABCR. Switched links use tables named after the controller instead,
                     // e.g. myCUU "0A0" gives NCP0A0PU and NCP0A0LU.
                     if (linkKind.equals("L")){
                        sRead = new ICCFTable( host, host.toString(), temp+"P" );
                        rRead = new ICCFTable( host, host.toString(), temp+"T" );
                        LinkType = "Link (leased line)";
                     } else if (linkKind.equals("S")){
                        sRead = new ICCFTable( host, host.toString(), "NCP"+myCUU+"PU" );
                        rRead = new ICCFTable( host, host.toString(), "NCP"+myCUU+"LU" );
                        LinkType = "Link (switched line)";
                     } else if (linkKind.equals("T")){
                        sRead = new ICCFTable( host, host.toString(), temp+"N" );
                        rRead = new ICCFTable( host, host.toString(), temp+"R" );
                        LinkType = "Link (token ring line)";
                     }
                     // create sting for the description of a link
                     String description = ""; 
                     // Token ring links keep an empty description.
                     if (!linkKind.equals("T")){
                        // EXT and INT become readable modem names, and any other value is
                        // lowercased. Speed 9600 with EXT gives "9600Baud (external modem),
                        // Prototype: ...", with no space before Baud.
                        if (LinkModem.equals("EXT")) LinkModem="external modem";
                        else if (LinkModem.equals("INT")) LinkModem="internal modem";
                        else LinkModem = LinkModem.toLowerCase();
                        description = LinkSpeed+"Baud ("+LinkModem+"), Prototype: "+LinkProto+
                        ", Data Manager: "+LinkDatam;
                     } 
                     // create new link as child of the controller
                     NCPTreeMember Link = new NCPTreeMember( str, description, LinkType, 
                            "images/hdwplugin/link_"+linkKind.toLowerCase()+".gif" );
                     ((Vector)((Vector)deviceTreeVector.elementAt(i+1)).elementAt(k+1)).addElement( Link );
                     // if the file is loaded read it
                     if (sRead.isLoaded() == false) {
                        sRead.Load(); 
                     }
                     if (sRead.isLoaded()) {
                        // get all physical units that are connected with the link
                        if (linkKind.equals("S")) vRead = sRead.getArgumentList( "PUNAME", "PUNAME", "*" );
                        else vRead = sRead.getArgumentList( "PUNAME", "LKNAME", str );
                        // Those were the physical units that are connected with the controller
                        for (int j=0;j<vRead.size();j++){
                           ((Vector)((Vector)deviceTreeVector.elementAt(i+1)).elementAt(k+1)).addElement( new Vector() );
                           String Knoten = (String)vRead.elementAt( j );
                           String type = sRead.getElement(sRead.getLineEqual("PUNAME", Knoten), "CUTYPE").trim();
                           
                           // Retrieve the description of the physical unt from the device table
                           String PUDescription2 = HardwareUtilities.getDeviceDescription( 
                            type, host );
                            
                           NCPTreeMember Knoten2 = new NCPTreeMember( Knoten, PUDescription2, 
                            "Physical Unit", "images/hdwplugin/"+Character.toLowerCase('p')+"u.gif" );
                           ((Vector)((Vector)((Vector)deviceTreeVector.elementAt(i+1)).elementAt(k+1)).elementAt(j+1)).addElement( Knoten2 );

                           // if the file is loaded read it
                           if (rRead.isLoaded() == false) {
                            rRead.Load(); 
                           }
                           if (rRead.isLoaded()) {
                              // get all logical units that are connected with this physical unit
                              wRead = rRead.getArgumentList( "LUNAME", "PUNAME", (String)vRead.elementAt( j ) );
                              // wRead contains the logical units that are connected with this physical unit
                              for (int l=0;l<wRead.size();l++){
                                 ((Vector)((Vector)((Vector)deviceTreeVector.elementAt(i+1)).elementAt(k+1)).elementAt(j+1)).addElement( new Vector() );
                                 String LUName2 = (String)wRead.elementAt( l );
                                 String deviceType = rRead.getElement(rRead.getLineEqual("LUNAME", LUName2), "DEVICEC").trim();
            
                                 String luType = rRead.getElement(rRead.getLineEqual("LUNAME", LUName2), "TERTYPE").trim();
                                 String PLuIconName;
                                 
                                 // TERTYPE D shows a display icon and P a printer icon. Every
                                 // other value, including empty, gets the question mark.
                                 if (luType.equals("D")) {
                                    PLuIconName = "images/hdwplugin/display.gif";
                                        
                                 } else if (luType.equals("P")) {
                                    PLuIconName = "images/hdwplugin/printer.gif";
                                 } else {
                                    // unknown terminal type
                                    PLuIconName = "images/hdwplugin/questionmark.gif";
                                 }
                                 
                                 // Create LogicalUnit entry in the device tree
                                 NCPTreeMember LU = new NCPTreeMember( LUName2, deviceType, 
                                    "Logical Unit", PLuIconName );                                                              
                                 ((Vector)((Vector)((Vector)((Vector)deviceTreeVector.elementAt(i+1)).elementAt(k+1)).elementAt(j+1)).elementAt(l+1)).addElement( LU );
                              } // for
                           } // if
                        }
                     } // if
                  } // for
               }  // if (linkTable.isLoaded())
            } // for
        } // if
      
       // Structure of deviceTreeVector:
       // element 0 is the NCP controller, the following elements are one Vector per NCP.
       // Each NCP Vector holds the NCP, followed by one Vector per link.
       // Each link Vector holds the link, followed by one Vector per physical unit.
       // Each physical unit Vector holds the physical unit, followed by one Vector per logical unit.
    
      return deviceTreeVector;
    }
    
    /**
     * Saves Dialog properties to system.
     */
    public void saveProperties() {
        
        // Save only, if one of the fields contains a changed value!
        if (!initialModus.trim().equals( ((String)modusBox.getSelectedItem()).trim() ) ||
            !initialDeviceName.trim().equals( ((String)deviceBox.getSelectedItem()).trim() )) {
            
            HardwareUtilities.saveDeviceBox( ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem() );
            HardwareUtilities.saveModusBox( ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem() );
            dialogSaved = true;
        }
        // Runs on both paths, which ends the modal show() in showProperties.
        hideDialog();
    }
    
    /**
     * Hides the Dialog.
     */
    public void hideDialog() {
        this.setVisible(false);
        // Releases the dialog's native resources after it is hidden.
        this.dispose();
    }
    
    /**
     * Returns true if the hardware instruction can create a new device by itself; otherwise false.
     */
    public boolean isCreatable() {
        return false;
    }
    
    /**
     * Returns true if the hardware instruction can remove a device by itself; otherwise false.
     */
    public boolean isRemoveable() {
        return false;
    }
    
    /**
     * Called if user changes the selection of the device dropdown box.
     */
    public void itemStateChanged(ItemEvent event) {
        
        String MODUS = new String();
        
        if ( event.getSource() == deviceBox ) {
            String str = (String)event.getItem();
            // Swing fires a deselect event for the previous item as well. That item equals
            // tempDeviceName, so only the newly selected device triggers a reload.
            if ( !str.equals( tempDeviceName ) ) {
                tempDeviceName = str;
                
                // Retrieve the modus table
                modusTableName = HardwareUtilities.getModusTableName( DTR$DEVT, tempDeviceName );
                
                // With no mode table name, the mode box keeps the entries of the previous device.
                if (modusTableName != null) {

                    ICCFTable newModusTable = new ICCFTable( host, host.toString(), modusTableName );
                    newModusTable.Load();
        
                    modusTable = newModusTable;
                    // Fill the Modus Comboboxes and setup the default values.
                    modusBox.removeItemListener( this );
                    HardwareUtilities.fillModusBox( modusBox, ADM$HDWT, modusTable, "", tempDeviceName );
                    modusBox.addItemListener( this );
                } else {
                    System.out.println("No mode description available for device "+tempDeviceName);
                }
            
            } 
        }
    }
    
    /**
     * Called if OK or Cancel button is clicked.
     */
    public void actionPerformed( java.awt.event.ActionEvent event ) {
        // OK saves, if anything changed, and then closes. Cancel only closes, so dialogSaved stays
        // false.
        if ( event.getSource() == okButton ) {
            saveProperties();
            
        } else if ( event.getSource() == cancelButton ) {
            hideDialog();
        }
    }

}
