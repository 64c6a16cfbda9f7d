/*
 * Shows a modal Swing properties dialog for the 3172 device at one CUU address of a VSE host, and
 * lets the user change its mode. showProperties loads the ICCF tables ADM$HDWT, DTR$DEVT and the
 * device's mode table, and fills the mode combo box. It builds a nested Vector of link, PU and LU
 * nodes from the COM$SNAL, COM$SNAP and COM$SNAT tables, turns that into a JTree, and then blocks
 * in show() until OK or Cancel calls hideDialog. OK goes through saveProperties, which writes to
 * ADM$HDWT only when a selection changed. The dialogSaved flag it sets is returned in the
 * DialogStatus.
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
 * Hardware plug-in dialog whose fields hold per-showing state; showProperties reinitialises them,
 * so one instance can be shown more than once.
 */
public class TD_3172 extends JDialog implements HDWPlugIn, ActionListener, ItemListener
{
     /**
      * Describes the Copyright of this Class
      */
   public static final String copyright_notice =
   "Licensed Materials - Property of IBM "+
   "(C) Copyright IBM Corp. 2004 "+
   "   All Rights Reserved. US Government Users Restricted Rights - "+
   "Use, duplication or disclosure restricted by GSA ADP Schedule "+
   "Contract with IBM Corp.";

   /**
    * The setLayoutInfo calls in showProperties position every component of propertiesPanel through
    * this layout object.
    */
   PowerGridLayout propertiesLayout = new PowerGridLayout(248, 100);
   JPanel basePanel            = new JPanel( new BorderLayout());   
   JPanel propertiesPanel      = new JPanel();
   JPanel buttonPanel          = new JPanel( new BorderLayout());
   JPanel actionButtonPanel    = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JPanel helpButtonPanel      = new JPanel(new FlowLayout(FlowLayout.RIGHT));
   JButton okButton            = new JButton("OK");
   JButton cancelButton        = new JButton("Cancel");
   HelpButton helpButton       = new HelpButton("hdwdevice.html");
   
   JLabel infoLabel            = new JLabel();
   JLabel modusLabel           = new JLabel("Mode:");
   JLabel deviceLabel          = new JLabel("Device:");
   JLabel treeLabel            = new JLabel("NCP configuration:");
   JComboBox modusBox          = new JComboBox();
   /**
    * Holds a single entry, so showProperties always ends up disabling the device selector.
    */
   JComboBox deviceBox         = new JComboBox( new Object[] {"3172"});
   /**
    * Stays null until showProperties builds the tree from the SNA tables.
    */
   JTree deviceTree            = null;
   JScrollPane deviceTreeView  = null;
   
   //data
   final String initialDeviceName = new String( "3172");
   String deviceDescription = new String();
   /**
    * Device name currently chosen in the device box; reset on each showing and updated by
    * itemStateChanged.
    */
   String tempDeviceName = new String();

   /**
    * Mode selected right after fillModusBox, kept so saveProperties can tell whether the user
    * changed it.
    */
   String initialModus = new String();

   /**
    * Set only by saveProperties when something was written; returned through DialogStatus.
    */
   boolean dialogSaved     = false;
   
   /**
    * Hardware table that saveDeviceBox and saveModusBox write to.
    */
   ICCFTable ADM$HDWT;
   ICCFTable DTR$DEVT;

   String modusTableName = new String();
   /**
    * Replaced by itemStateChanged when another device name is selected, so saveModusBox uses the
    * table of the latest device.
    */
   ICCFTable modusTable;
   ICCFTable COM$SNA3, COM$SNA4;
   
   String myCUU = new String();
   VSEHost host; 
   /**
    * Nested structure: element 0 is the CUU node, and each later element is a Vector for one link.
    * That Vector holds the link node at index 0, then one Vector per PU, which holds the PU node
    * at 0 followed by one Vector per LU.
    */
   Vector deviceTreeVector = null;
   /**
    * Overwritten by buildDeviceTreeVector with the CUU node, which becomes the JTree root.
    */
   NCPTreeMember top = new NCPTreeMember();
    
   
     /**
      * Creates the properties dialog of a 3172 device
      *
      * @param   parentFrame
      *    The Parent JFrame
      */
   public TD_3172(JFrame parentFrame ) { 
      super(parentFrame); 
      // Lets a help key pressed in the dialog open the same page as the help button.
      this.addKeyListener( new HelpKeyListener( "hdwdevice.html"));
   }

     /**
      * Shows the modal properties dialog and returns whether it was saved
      *
      */
   public DialogStatus showProperties( VSEHost h, String cuu, JFrame mainFrame) { 
      //initialization
      myCUU  = cuu;
      // Host is kept in a field because itemStateChanged needs it later to load a new mode table.
      host = h;
      // Reset per call so an earlier showing's saved flag or device choice cannot leak into this
      // result.
      dialogSaved = false;
      tempDeviceName = initialDeviceName;

      //---- get the device table(s) that we need -----------------------------------------
      ADM$HDWT = new ICCFTable(h, h.toString(), "ADM$HDWT"); 
      ADM$HDWT.Load();

      DTR$DEVT   = new ICCFTable( h, h.toString(), "DTR$DEVT"); 
      DTR$DEVT.Load();

      // The mode table to load is looked up in DTR$DEVT by device name rather than fixed.
      modusTableName = HardwareUtilities.getModusTableName( DTR$DEVT, tempDeviceName);
      modusTable = new ICCFTable( h, h.toString(), modusTableName); 
      modusTable.Load();
    
    
      // get the device description / type from the DTR$DEVT.
      deviceDescription = DTR$DEVT.getDescription( DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1", "DES7" ).trim();
      // The label combines name and description, while the tooltip repeats the description alone.
      infoLabel.setText( tempDeviceName + " " + deviceDescription);
      infoLabel.setToolTipText(deviceDescription);

      setTitle("Properties: " + myCUU + 
                  " - " + "Communication Controller configurable with NCP");
      // generate device name combo box
      deviceBox.removeItemListener( this);
      // A fresh combo box replaces the field on each call. The listener removed just above belongs
      // to the previous box, and the new one gets exactly one listener below.
      deviceBox    = new JComboBox( new Object[] {"3172"});
      deviceBox.setEnabled(true);
      deviceBox.setSelectedItem( giveDeviceName());
      // With a single entry there is nothing to choose, so the box is shown but disabled.
      if ( deviceBox.getItemCount() <= 1) deviceBox.setEnabled(false);
      deviceBox.setSelectedItem( giveDeviceName());

      
      // block to fill of the modus combo box
      HardwareUtilities.fillModusBox( modusBox, ADM$HDWT, modusTable, myCUU, tempDeviceName);
      // Snapshot taken after fillModusBox, so it reflects the mode already stored for this CUU.
      initialModus = (String)modusBox.getSelectedItem();
      // Both are cleared before rebuilding. If COM$SNAL cannot be loaded, buildDeviceTreeVector
      // leaves them null.
      deviceTreeVector = null;
      top = null;
      buildDeviceTreeVector( h);
      // Must follow buildDeviceTreeVector, because that call is what assigns the root node to top.
      deviceTree = new JTree( top);
      // JTree shows cell tooltips only after registration with the shared ToolTipManager.
      ToolTipManager.sharedInstance().registerComponent(deviceTree);
      deviceTree.setCellRenderer( new NCPTreeCellRenderer());
      deviceTreeView  = new JScrollPane(deviceTree); 
      // Passes the nested vector from index 0 together with the root node top.
      HardwareUtilities.createDeviceTree( deviceTreeVector, 0, top);
      // Expands row 0, the CUU root, so the link level is visible when the dialog opens.
      deviceTree.expandRow(0);

      //---- layout

      propertiesLayout.setLayoutInfo(  infoLabel  ,5,  2,238,  5);
      
      // The label and its combo box sit on consecutive rows of the grid, and the same pattern
      // repeats for the device and tree sections.
      propertiesLayout.setLayoutInfo( modusLabel  ,5, 10,238,  5);
      propertiesLayout.setLayoutInfo(  modusBox   ,5, 15,238,  0);
      modusBox.setMaximumRowCount( 5); 
            
      propertiesLayout.setLayoutInfo(deviceLabel  ,5, 22,238,  0);
      propertiesLayout.setLayoutInfo( deviceBox   ,5, 27,238,  0);
      deviceBox.setMaximumRowCount( 5); 
            
      propertiesLayout.setLayoutInfo(treeLabel    ,5, 37,238,  0);
      // The tree view alone gets a non-zero last value, 55, against 0 or 5 for the other
      // components.
      propertiesLayout.setLayoutInfo(deviceTreeView,5, 42,238, 55);

      propertiesPanel = new JPanel();
      propertiesPanel.setSize( 620, 230); // make sure the entire panel is visible
        
      propertiesPanel.add(infoLabel);    
      propertiesPanel.add(modusLabel);
      propertiesPanel.add(modusBox);
      propertiesPanel.add(deviceLabel);
      propertiesPanel.add(deviceBox);
      propertiesPanel.add(treeLabel);
      propertiesPanel.add(deviceTreeView);
      // The layout is assigned after all components are added, each with its info already
      // registered above.
      propertiesPanel.setLayout( propertiesLayout);

      //---- add the event listeners
      okButton.removeActionListener( this);
      // The remove-then-add pairs keep the reused OK, Cancel and mode controls from gaining a
      // second listener when showProperties runs again.
      okButton.addActionListener( this);
      cancelButton.removeActionListener( this);
      cancelButton.addActionListener( this);
      modusBox.removeItemListener( this);
      modusBox.addItemListener( this);
      // No prior removal is needed here because deviceBox was newly created earlier in this call.
      deviceBox.addItemListener( this);

      // add the buttons to the button panel
      actionButtonPanel.add( okButton);
      actionButtonPanel.add( cancelButton);
      helpButtonPanel.add( helpButton);
      buttonPanel.add( actionButtonPanel, BorderLayout.WEST);
      buttonPanel.add( helpButtonPanel,   BorderLayout.EAST);

      //---- populate basePanel
      basePanel.removeAll();
      // basePanel is emptied just before this, so a repeated showing does not stack old property
      // panels.
      basePanel.add( propertiesPanel, BorderLayout.CENTER);
      basePanel.add( buttonPanel, BorderLayout.SOUTH);

      //---- finish up
      getContentPane().add( basePanel);
      setSize( 620, 475);
      setLocationRelativeTo( mainFrame);
      // Modal show() blocks this method until hideDialog hides the dialog. Only then is
      // dialogSaved read for the returned status.
      setModal( true);
      show();
      return new DialogStatus( dialogSaved, ""); 
   }
   
    /**
     * gives the device name of the new device
     * 
     */  
    public String giveDeviceName() {
      // Always the fixed name "3172", whatever the device box currently shows.
      return(initialDeviceName);
    }
   
   /**
     * gives the icon filename of the device
     * 
     */  
    public String giveIconFileName() {
      return( "images/hdwplugin/td_3172.gif");
    }
   
   /**
     * gives the device group number
     * 
     */  
    public int giveDeviceGroupNumber() {
      // Fixed value returned to the plug-in framework.
      return( 3);
    }


    // builds the device tree vector of the SNA devices
    public Vector buildDeviceTreeVector( VSEHost h) {
        // ---- data members ------------------------------------------------------------------   
      String cuu                = new String();  // the cuu of the current device/node
      String deviceDescription  = new String();
      String xdevice            = new String();
      String portName           = new String();
      String linkDescription    = new String();
      String puName             = new String();
      String lunName             = new String();
      String iconFilename       = new String( "");
      String medium                 = new String();
      String cuType                 = new String();
      String terType                = new String();

      Vector banner = new Vector();
      Vector connList = new Vector(); 
      Vector devList = new Vector();
      // Reused for each node created below; each new node is added to its vector before the
      // variable is reassigned.
      NCPTreeMember current   = null;
        
      // ---- tables -------------------------------------------------------------------------   
      ICCFTable COM$SNAL;
      COM$SNAL = new ICCFTable( h, h.toString(), "COM$SNAL");
      ICCFTable COM$SNAP;
      COM$SNAP = new ICCFTable( h, h.toString(), "COM$SNAP");
      ICCFTable COM$SNAT;
      COM$SNAT = new ICCFTable( h, h.toString(), "COM$SNAT");
      

      // Loads COM$SNAL only when needed. All tree building below depends on it loading, otherwise
      // null is returned.
      if ( COM$SNAL.isLoaded() == false)
      {
         COM$SNAL.Load(); 
      }
      if ( COM$SNAL.isLoaded())
      {
          deviceTreeVector   = new Vector();
          // cc indexes links and dc indexes PUs. Their vectors sit one slot higher because slot 0
          // of each level holds the node itself.
          int cc      = 0; // connection counter
          int dc      = 0; // downstream pu & lu counter
                      
          cuu = myCUU;
          // XDEVICE of the COM$SNAL row whose CUU equals this dialog's CUU, shown as the root
          // node's second text.
          xdevice = COM$SNAL.getElement(COM$SNAL.getLineEqual( "CUU", cuu), "XDEVICE").trim();
             
          // the CUU node
          current = new NCPTreeMember( cuu, xdevice, 
                     this.deviceDescription, giveIconFileName());
          deviceTreeVector.addElement( current);
          top = current;
            
          // Collects the LKNAME of every COM$SNAL row with this CUU, giving one tree branch per
          // link.
          connList = COM$SNAL.getArgumentList("LKNAME", "CUU", cuu);

          // add the tic's and link connections to the vector.
          for ( cc = 0; cc < connList.size(); cc++ )
          {
                // The link's vector is appended first, so for link cc it lands at index cc+1,
                // after the root at 0.
                deviceTreeVector.addElement( new Vector());
                portName = ((String) connList.elementAt( cc)).trim();
                // MEDIUM chooses the link icon and description. PORTNAM is shown on the node as
                // its port name.
                medium =  COM$SNAL.getElement(COM$SNAL.getLineEqual( "LKNAME", portName), "MEDIUM" ).trim(); 
                xdevice =  COM$SNAL.getElement(COM$SNAL.getLineEqual( "LKNAME", portName), "PORTNAM").trim();
                current = null;
                    
                // We have a connection now, determine the type
                if ( medium.equals( "BUS"))
                {
                    deviceDescription = "LAN (SNA token bus)";
                    iconFilename = "images/hdwplugin/link_tb.gif";
                }
                else if ( medium.equals( "RING"))
                {
                    iconFilename = "images/hdwplugin/link_t.gif";
                    deviceDescription = "LAN (SNA token ring)";    
                }
                else if ( medium.equals( "CSMACD"))
                {
                    deviceDescription = "LAN (CSMA/CD network, ethernet)";
                    iconFilename = "images/hdwplugin/link_csma_cd.gif";
                }
                else if ( medium.equals( "FDDI"))
                {
                    deviceDescription = "LAN (FDDI LAN)";
                    iconFilename = "images/hdwplugin/link_fddi.gif";
                }
                else if ( medium.equals( "BOXMGR"))
                {
                    deviceDescription = "box manager";
                    iconFilename = "images/hdwplugin/link_box_mgr.gif";
                }
                else
                {
                    iconFilename = "images/hdwplugin/questionmark.gif";
                    deviceDescription = "";
                }

                // The link node goes to index 0 of its own vector, ahead of any PU vectors.
                current = new NCPTreeMember( portName, "Port Name: " + xdevice, 
                                             deviceDescription, iconFilename);
                ((Vector)deviceTreeVector.elementAt(cc+1)).addElement( current);
                    
                // add the pu's and lu's connected to the device.
                // we have a connection. 
                if ( COM$SNAP.isLoaded() == false)
                {
                       // The table is loaded once, on the first link, and later links reuse it.
                       COM$SNAP.Load();    
                }
                if ( COM$SNAP.isLoaded())
                {
                    
                    // PU names of all COM$SNAP rows whose LKNAME matches this link.
                    devList = COM$SNAP.getArgumentList("PUNAME", "LKNAME", portName);  // list of puname's connected to this link
                    for ( dc = 0; dc < devList.size(); dc++)
                    {
                        ((Vector)deviceTreeVector.elementAt(cc+1)).addElement( new Vector());
                        puName = (String) devList.elementAt( dc);
                        cuType = COM$SNAP.getElement(COM$SNAP.getLineEqual( "PUNAME", puName), "CUTYPE").trim();
                        iconFilename = "images/hdwplugin/pu.gif";
                        // The PU's label text comes from its CUTYPE, resolved against the host.
                        deviceDescription = HardwareUtilities.getDeviceDescription( cuType, h);

                        // add PU to the network tree
                        current = new NCPTreeMember( puName, deviceDescription, 
                                                     "Physical Unit", iconFilename);  
                        ((Vector)((Vector)deviceTreeVector.elementAt(cc+1)).elementAt(dc+1)).addElement( current);
                                        
                        // Loaded lazily on the first PU and reused for all later ones.
                        if ( COM$SNAT.isLoaded() == false)
                        {
                              COM$SNAT.Load();  
                        }
                        if ( COM$SNAT.isLoaded())
                        {
                            // LU names of all COM$SNAT rows belonging to this PU.
                            Vector luList = COM$SNAT.getArgumentList("LUNAME", "PUNAME", puName); 
                            for ( int q = 0; q < luList.size(); q++)
                            {
                                ((Vector)((Vector)deviceTreeVector.elementAt(cc+1)).elementAt(dc+1)).addElement( new Vector());
                                lunName = (String) luList.elementAt( q); 
                                xdevice = COM$SNAT.getElement(COM$SNAT.getLineEqual( "LUNAME", lunName), "DEVICEC").trim();
                                terType = COM$SNAT.getElement(COM$SNAT.getLineEqual( "LUNAME", lunName), "TERTYPE").trim();
                                // TERTYPE "D" gets the display icon and "P" the printer icon;
                                // anything else falls back to the question mark.
                                if ( terType.equals("D"))
                                {
                                    iconFilename = "images/hdwplugin/display.gif";
                                }
                                else if ( terType.equals("P"))
                                {
                                    iconFilename = "images/hdwplugin/printer.gif";
                                }
                                else
                                {
                                    iconFilename = "images/hdwplugin/questionmark.gif";
                                }
                                // Example: LU q=2 under PU dc=1 of link cc=0 ends up at
                                // deviceTreeVector[1][2][3], as element 0.
                                current = new NCPTreeMember( lunName, xdevice, "Logical Unit", iconFilename);
                                ((Vector)((Vector)((Vector)deviceTreeVector.elementAt(cc+1)).elementAt(dc+1)).elementAt(q+1)).addElement( current);
                            } // for ( int q = 0; q < luList.size(); q++)
                        } // if ( COM$SNAT.isLoaded())
                    } // for ( dc = 0; dc < devList.size(); dc++)
                } // if ( COM$SNAP.isLoaded())
            } // for ( cc = 0; cc < connList.size(); cc++ )
        } // if ( COM$SNAL.isLoaded())
        // Returns the same vector also stored in the field; it is null when COM$SNAL could not be
        // loaded.
        return( deviceTreeVector);
    }
   
   /**
    * Closes the dialog in every case but writes only on a change. If neither mode nor device
    * differs from its initial value, nothing is saved and dialogSaved stays false.
    */
   public void saveProperties()
   {
      // Both sides are trimmed, so a difference that is only padding is not treated as a change.
      if ( initialModus.trim().equals(((String)modusBox.getSelectedItem()).trim()) == false 
           || initialDeviceName.trim().equals(((String)deviceBox.getSelectedItem()).trim()) == false) 
      {
         // device type from deviceBox
         HardwareUtilities.saveDeviceBox( ADM$HDWT, myCUU, (String)deviceBox.getSelectedItem());
         // Saves through modusTable, which may be the table itemStateChanged loaded for a newly
         // chosen device.
         HardwareUtilities.saveModusBox( ADM$HDWT, modusTable, myCUU, (String)modusBox.getSelectedItem());
         dialogSaved = true;
      }
      hideDialog();
   }   
    
   /**
    * Hiding the modal dialog is what lets show() return in showProperties; dispose then releases
    * its window resources.
    */
   public void hideDialog()
    {
        this.setVisible( false);
        this.dispose();
    }

    /**
     * This device type is neither created nor removed through this plug-in.
     */
    public boolean isCreatable()
    {
      return( false);
    }
    public boolean isRemoveable()
    {
      return( false);
    }
    // Interaction Methods ------------------------------------------------------------------------
    public void itemStateChanged( ItemEvent e) 
    {
        String device = new String();
        // Events from modusBox also reach here but are ignored; only device changes are handled.
        if ( e.getSource() == this.deviceBox)
        {
            String selectedItem = (String)e.getItem();
            // A selection change fires events for both the deselected and the selected item. The
            // deselected one equals tempDeviceName, so it is skipped and only the new choice
            // reloads.
            if ( selectedItem.equals( tempDeviceName) == false)
            {
                tempDeviceName = selectedItem;

                modusTableName = HardwareUtilities.getModusTableName( DTR$DEVT, tempDeviceName);
                // A device without a mode table name keeps the current modes, and only a console
                // message is printed.
                if ( modusTableName != null)
                {
                   modusTable = new ICCFTable( host, host.toString(), modusTableName); 
                   modusTable.Load();
                   if(modusTable.isLoaded())
                   {
                      // first remove the actionListener of the modusBox
                      modusBox.removeItemListener( this);
                      // The listener is detached while refilling, so the bulk changes do not come
                      // back as events. An empty CUU is passed here, unlike the myCUU used in
                      // showProperties.
                      HardwareUtilities.fillModusBox( modusBox, ADM$HDWT, modusTable, "", tempDeviceName);
                      // now set the actionListener back, so we don't miss events.
                      modusBox.addItemListener( this);
                   }
                }
                else
                {
                   System.out.println( "No mode description available for device " + tempDeviceName);   
                }
            }
        }
    }
    
    public void actionPerformed( ActionEvent e)
    {
        // OK saves when needed and closes, while Cancel only closes, leaving dialogSaved false.
        if (e.getSource() == okButton)
        {
            saveProperties();
        }
        else if (e.getSource() == cancelButton)
        {
            hideDialog();
        }
    }
  
}
