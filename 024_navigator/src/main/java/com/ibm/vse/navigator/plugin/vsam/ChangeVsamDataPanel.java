/*
 * Shows one selected row of a VSAM data table as editable text fields and writes the edited row
 * back to a KSDS or RRDS cluster. The constructor walks the table owner's node chain (view, map,
 * cluster, catalogue) to collect names. It then queues itself as a GET_BEANS worker on the host's
 * data connection and waits, so getBeans builds the connector map and view beans on the
 * communication thread before the rows are laid out. Pressing Change queues a CHG_RECORD worker
 * whose run calls changeRecord, which fills a record through assignFieldValue, commits it and
 * copies the texts back into the table model. The action field tells run which job to do, and
 * actionRunning keeps a second change from being queued.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.DisplayVSAMDataTableModel;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class ChangeVsamDataPanel 
   extends    JPanel
   implements ActionListener
            , WindowListener
            , CommunicationWorker

{
   public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

   private VSEVsam          vsam;
   private VSEVsamCatalog   catalog ;
   private VSEVsamCluster   cluster ;
   private VSEVsamMap       map ;
   private VSEVsamView      view ;
   /**
    * Assigned in init from the host's data connection; getBeans and changeRecord build every
    * connector bean on it.
    */
   private VSESystem        system;
   private final JLabel           status;
   private final JPanel           buttonPanel;
   private JPanel           fieldsPanel;
   private final JButton          okButton;
   private final JButton          closeButton;
   private final JButton          helpButton;
   private       JLabel           lbl;
   private       JScrollPane      sp;
   private       String           systemName;
   /**
    * These three names are the toString values of the catalogue, cluster and map nodes, set once
    * in the constructor and passed to each connector bean.
    */
   final         String           catalogID  ;
   final         String           clusterID  ;
   final         String           mapName    ;
   /**
    * Null when the table owner is a map; any non-null value sends getBeans, the key check,
    * changeRecord and assignFieldValue down the view path instead of the map path.
    */
   private       String           viewName = null;

   /**
    * Set while a CHG_RECORD job is queued or runs, so a second Change press is refused until the first one
    * ends.
    */
   private       boolean          actionRunning         = false;
   private       int              numFields;
   private       int              pos;
  /**
   * Cluster type read in the constructor; it decides which fields are locked and whether
   * changeRecord sets a relative record number.
   */
  private        int              type;
   /**
    * Element i is the text field of column i, so changeRecord and assignFieldValue find a field's
    * text by the map or view field number, which must match the model's column order.
    */
   private       Vector           vTextFields;
   private final DisplayVSAMDataTableModel model;
   private       JDialog          parent;
   
   private final DataConnection               connection;
   /**
    * Row copied into the fields, overwritten in the model after a commit, and for RRDS the index
    * into the model's relative record numbers.
    */
   private final int                        selectedRow;
   private       JViewport                vp;
   private       RecNoCounter             rnc;
   /**
    * Written just before each addWorker call and read by run, so it must hold GET_BEANS or
    * CHG_RECORD when the worker starts.
    */
   private       int                      action;
   private final int                        GET_BEANS   = 0;
   private final int                        CHG_RECORD  = 1;
   private final VSEHost                   host;
   private       VSEAbstractObject          ao;
   
   private       VSEVSAMMap                 nmap;
   private       VSEVSAMView                nview;
   private final VSEVSAMCluster             ncluster;
   private final VSEVSAMCatalogue           ncatalog;
   
   
   

   public ChangeVsamDataPanel(JDialog parent, DisplayVSAMDataTableModel model)
   {
         // the parent object is only needed to close the dialog
     this.parent   = parent;
     
     this.model = model;
     host = model.getOwner().getHost();
    
   
     // Read once here; later selection changes in the table do not move this panel to another row.
     selectedRow = model.getSelectedRow();
     
      // The owner is either a map or a view; anything that is not a map is cast to a view.
      if (model.getOwner() instanceof VSEVSAMMap) 
      {
        nmap = (VSEVSAMMap)model.getOwner();
      } 
      else
      {
        nview = (VSEVSAMView)model.getOwner();
        viewName = nview.toString();
        nmap = (VSEVSAMMap)(nview.getParentObject());
        
      }
      
      mapName = nmap.toString();
      ncluster = (VSEVSAMCluster)(nmap.getParentObject());
      clusterID = ncluster.toString();
      ncatalog = (VSEVSAMCatalogue)(ncluster.getParentObject());
      catalogID = ncatalog.toString();      
      connection = host.getDataConnection();      
      setLayout      (new BorderLayout());
      
      JPanel pn       = new JPanel ();
      GridBagLayout gbl     = new GridBagLayout();
      pn.setLayout(gbl);
      
      GridBagConstraints gbc = new GridBagConstraints();
      status  = new JLabel() ;
      status.setBorder(new BevelBorder (BevelBorder.LOWERED));         
      gbc.fill      = GridBagConstraints.HORIZONTAL;
      gbc.weightx   = 1.0;
      gbc.gridx     = 0;
      gbc.gridy     = 0;
      gbl.setConstraints (status, gbc);
      pn.add(status);     
      
      VsamUtilities.setStatus(status, "Change data and press 'Change'." );
      
      buttonPanel = new JPanel() ;
      buttonPanel.setLayout(new FlowLayout (FlowLayout.LEFT));
      okButton    = new JButton("Change");
      okButton.addActionListener (this);
      buttonPanel.add(okButton);
      closeButton = new JButton("Close");
      closeButton.addActionListener (this);
      buttonPanel.add(closeButton);
      helpButton = new HelpButton("changevsamdata.html");
      buttonPanel.add(helpButton);
      // The key listener opens the same help page as the button.
      this.addKeyListener (new HelpKeyListener("changevsamdata.html"));
      gbc.gridy     = 1;
      gbl.setConstraints (buttonPanel, gbc);
      pn.add(buttonPanel);
      
      add(pn, BorderLayout.SOUTH);
     try {
          // On any other cluster type the early return leaves only the status line and buttons,
          // with Change disabled and no fields panel.
          type = ncluster.getType();
          if (type != VSEVsamCluster.TYPE_KSDS && type != VSEVsamCluster.TYPE_RRDS) {
            VsamUtilities.setStatus(status, "Sorry, only possible for KSDS and RRDS.");
            okButton.setEnabled(false);
            return;
          }
          numFields = model.getColumnCount();
          vTextFields = new Vector();
          fieldsPanel = new JPanel();
          gbl = new GridBagLayout();
          fieldsPanel.setLayout(gbl);
          gbc = new GridBagConstraints();         
          
          sp = new JScrollPane(fieldsPanel);
          add(sp, BorderLayout.CENTER);
          
          // load the connector beans on the communication thread and wait for them
          action = GET_BEANS;
          // Field rows below call isFieldPartOfPrimaryKey of the view or map, which are only assigned by
          // getBeans on the communication thread. So the wait must finish before the loop starts.
          connection.addWorker(this);
          // The beans that the loop below needs exist only once this wait ends.
          connection.waitForWorkerFinished(this, 10, "Executing job...");
          
          for (pos = 0; pos < numFields; pos++) {
            lbl = new JLabel(model.getColumnName(pos)+ " : ");
            lbl.setVerticalAlignment(SwingConstants.TOP);
            
            gbc.insets  = new Insets(0, 10, 0, 0);
            gbc.weightx = 0;
            gbc.gridx   = 0;
            gbc.gridy   = pos;
            gbc.anchor  = GridBagConstraints.WEST;
            
            gbl.setConstraints(lbl, gbc);
            fieldsPanel.add(lbl);
            
            JTextField tf;
           
            // A null cell would throw here; the catch below then disables Change.
            tf = new JTextField (model.getValueAt(selectedRow,pos).toString(),18);
           
            vTextFields.addElement(tf);
            
            gbc.gridx   = 1;
            gbc.gridy   = pos;
            gbc.weightx = 1;
            gbc.anchor  = GridBagConstraints.CENTER;
            gbc.insets  = new Insets(0, 10, 0, 10);
            
            gbl.setConstraints(tf, gbc);
            fieldsPanel.add(tf);
            
            // key fields cannot be changed
            if (type == VSEVsamCluster.TYPE_KSDS) {
              // Uses the view's key layout when a view is open, else the map's, so a KSDS key
              // cannot be edited.
              if (viewName != null ? view.isFieldPartOfPrimaryKey(pos) : map.isFieldPartOfPrimaryKey(pos)){
                tf.setEnabled(false);
              }
            } else if (type == VSEVsamCluster.TYPE_RRDS) {
              // The relative record number is locked because changeRecord takes it from the model,
              // not from the text field.
              if (model.getColumnName(pos).equals("RELRECNO")) {
                tf.setEnabled(false);
              }
            }
            
            String typeString = this.getTypeString(pos);
            
           
           
            // Builds the type column, e.g. type code 5, length 7, decimal positions 2 gives
            // "Packed(7,2)"; with 0 decimal positions it gives "Packed(7)".
            if (model.getColumnDecPos(pos) != 0){
              lbl = new JLabel( typeString+"("+model.getColumnLength(pos)+","+
                                  model.getColumnDecPos(pos)+")");
            } else {
              lbl = new JLabel( typeString +"("+model.getColumnLength(pos)+")");
            }
            
            gbc.insets = new Insets(0, 0, 0, 10);
            gbc.weightx = 0;
            gbc.gridx = 2;
            gbc.gridy = pos;
            gbc.anchor = GridBagConstraints.WEST;
            
            gbl.setConstraints(lbl, gbc);
            fieldsPanel.add(lbl);
          }
          
      } catch (Exception e) {
          // Any failure while building the rows leaves a partial form and blocks Change.
          VsamUtilities.setStatus(status, "Cannot get data fields." );
          okButton.setEnabled(false);
          e.printStackTrace();
      }   
    
    
      
   }

   /**
    * Runs on the communication thread as the GET_BEANS job; view stays unset when no view name was
    * found.
    */
   public void getBeans(){
     catalog = new VSEVsamCatalog (system, catalogID) ;
     cluster = new VSEVsamCluster (system, catalogID, clusterID) ;
     map = new VSEVsamMap     (system, catalogID, clusterID, mapName);

     if (viewName != null)  {
       view = new VSEVsamView (system, catalogID, clusterID, mapName, viewName);
     } 
   }
   
   /**
    * Maps the model's numeric column type to the label shown next to each field and used in sign
    * error messages.
    */
   public String getTypeString (int i) throws IOException, ResourceException{
      
    if (model.getColumnType(i) == 2){
       return "String";
       
    } else if (model.getColumnType(i)== 4) {
    
       return "Signed";
    } else if (model.getColumnType(i) ==  3){
       
       return "Unsigned";
    } else if (model.getColumnType(i) == 1) {
             
       return "Binary";      
    } else if (model.getColumnType(i) ==  5){
    
       return "Packed";
    } else if (host.supportsZONED() && model.getColumnType(i) ==  7) {
    
       return "UPacked";
    } else  if (host.supportsZONED() && model.getColumnType(i) ==  6) {
        
       return "Zoned";
    } else  if (host.supportsZONED() && model.getColumnType(i) ==  8) {
       
       return "UZoned";
       
    }   

      return "Unknown";
   }
   
   /**
    * Runs as the CHG_RECORD job; a false from assignFieldValue returns before commit, leaving the
    * status message it set and the model untouched.
    */
   public void changeRecord() {
    try {
      VsamUtilities.setStatus(status, "Changing VSAM record ...");
      VSEVsamRecord record;
      // key fields are assigned first, then the remaining fields
      if (viewName != null) {
        record = new VSEVsamRecord(system, catalogID, clusterID, mapName, viewName);

        // Key fields are assigned before the rest, so a bad key value stops the change before any
        // other field is read.
        for (int i = 0; i < view.getNoOfFields(); i++) {
          if (view.isFieldPartOfPrimaryKey(i)) {
            if( !assignFieldValue(i, record)) return;
          }
        }
        for (int i = 0; i < view.getNoOfFields(); i++) {
          if (!view.isFieldPartOfPrimaryKey(i)) {
            if( !assignFieldValue(i, record)) return;
          }
        }
      } else {
        record = new VSEVsamRecord(system, catalogID, clusterID, mapName);
        for (int i = 0; i < map.getNoOfFields(); i++) {
          if (map.isFieldPartOfPrimaryKey(i)) {
            if( !assignFieldValue(i, record)) return;
          }
        }
        for (int i = 0; i < map.getNoOfFields(); i++) {
          if (!map.isFieldPartOfPrimaryKey(i)) {
            if( !assignFieldValue(i, record)) return;
          }
        }
      }
      
      // For RRDS the record is addressed by the relative record number kept in the model for the
      // selected row.
      if (type == VSEVsamCluster.TYPE_RRDS) {
        record.setRelRecNo(((Integer) model.getRelRecNos().elementAt(selectedRow)).intValue());
      }
      
      // Only after a successful commit are the text field values copied into the model below.
      record.commit();
      VsamUtilities.setStatus(status, "VSAM record changed successfully.");
       
      int noOfFields;
      if (viewName != null) {
        noOfFields = view.getNoOfFields();
      } else {
        noOfFields = map.getNoOfFields();
      }
      
      // Copies each field's raw text, not the converted value, into the selected model row.
      for (int i = 0; i < noOfFields; i++) {
        JTextField tf = (JTextField)vTextFields.elementAt(i);
        String data = tf.getText();

        model.setValueAt(selectedRow,i, data);
       
      }
        // The main frame's detail table is revalidated and repainted so the changed row shows at
        // once.
        VSENavigator.getNavFrame().getDetailTable().invalidate();
        VSENavigator.getNavFrame().getDetailTable().validate();        
        VSENavigator.getNavFrame().getDetailTable().repaint();
      
      
    } catch (Exception e) {
      // Any connector or conversion failure is shown in the status line; the model keeps its old
      // values.
      VsamUtilities.setStatus(status, "Error: " + e.getMessage());
      e.printStackTrace();
    }
  }
   
   


   
   /**
    * Validates one field's text and stores it in the record; returns false after setting a status
    * message when the text is refused.
    */
   private boolean assignFieldValue(int i, VSEVsamRecord record)  throws ResourceException, IOException {
  
    JTextField tf = (JTextField)vTextFields.elementAt(i);
    String data = tf.getText();
      int length;
      int typ;
      String fieldname;
      if (viewName != null) {
        length = view.getFieldLength(i);
        typ = view.getFieldType(i);
        fieldname = view.getFieldName(i);
      } else {
        length = map.getFieldLength(i);
        typ = map.getFieldType(i);
        fieldname = map.getFieldName(i);
      }
      // Type 2 is the string type: e.g. a field of length 8 refuses the 9-character text
      // "ABCDEFGHI".
      if (typ == 2) {
        if (data.length() > length) {
          VsamUtilities.setStatus(status, "Text too long for field " + fieldname);
          return false;
        }
        // Text that fits is passed through getCorrectLength with the field length before being
        // stored.
        VsamUtilities.setValue(type, record, viewName, view, map, i, VsamUtilities.getCorrectLength(length, data));
      } else {
        // Numeric text is first checked against the field type for a sign the type does not allow.
        if (!VsamUtilities.isSignOK(host, typ, data)) {
          VsamUtilities.setStatus(status, "Negative number entered for field " + fieldname + " with type " + getTypeString(i));
          return false;
        }
        // The trimmed text is converted to the record's field class; a null result refuses the
        // field.
        Object fieldvalue = VsamUtilities.getData(status, length, data.trim(), fieldname, record.getFieldClass(i));
        if (fieldvalue == null) {
          return false;
        } else {
          VsamUtilities.setValue(type, record, viewName, view, map, i, fieldvalue);
        }
      }
    
    return true;
  }

   /**
    * Synchronized because the button handler and the communication thread both set the flag.
    */
   public  synchronized void blockInput (boolean act)
   {
      actionRunning = act;
   }

   public void actionPerformed (ActionEvent e)
   { 
      if (e.getSource() == okButton)    {
         if (!actionRunning) {
            // Without a connection no worker is queued, and run would never unblock input.
            blockInput(connection.isConnected());
            // Set before addWorker because run reads it to pick the job.
            action = CHG_RECORD;
            connection.addWorker(this);
         }
         else {
            VsamUtilities.setStatus(status, "An action is currently being performed. Please wait." );
         }
      }
        else   if (e.getSource() == closeButton)  {
            // Disposes the dialog; the field is cleared afterwards.
            parent.dispose();
            parent=null;
        }
   }

  public void windowActivated (WindowEvent e) {
   }

  public void windowClosed (WindowEvent e) {
   }

  public void windowDeactivated (WindowEvent e) {
   }

  public void windowDeiconified (WindowEvent e) {
   }

  public void windowIconified (WindowEvent e) {
   }

  public void windowOpened (WindowEvent e) {
   }

  public void windowClosing (WindowEvent e) {
      // Closing the window goes through the Close button's handler, so both paths dispose the
      // dialog the same way.
      closeButton.doClick();
   }

   public void   init		(CommunicationThread comm) {
      // Supplies the system that getBeans and changeRecord build their beans on.
      system = host.getDataConnection().getVSESystem();
   }

   public void   run      (CommunicationThread comm) {
      if (action == CHG_RECORD) {
         // The flag is set again and cleared after changeRecord; since changeRecord catches
         // Exception itself, ordinary failures still reach blockInput(false).
         blockInput(true);
         changeRecord();
         blockInput(false);
      } else if (action == GET_BEANS) {
          getBeans();
      }
   }

   public void   cancel   (CommunicationThread comm) {	
   }

   public void   done     (CommunicationThread comm) {
   }
}
