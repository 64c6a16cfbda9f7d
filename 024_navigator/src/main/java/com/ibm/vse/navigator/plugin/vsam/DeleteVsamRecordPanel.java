/*
 * Shows the row selected in the VSAM data table as read-only fields and deletes that record on the
 * host when Delete is pressed. The constructor walks the navigator nodes from the table's owner (a
 * map or a view) up to cluster and catalogue to collect their names. For KSDS and RRDS clusters it
 * queues itself on the data connection with action GET_BEANS and waits, so that getBeans builds
 * the connector beans before the field grid is laid out. Pressing Delete queues it again with
 * DEL_RECORD, and run dispatches on that shared action field. init supplies the VSESystem used by
 * every bean constructor.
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
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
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
import javax.swing.border.BevelBorder;

public class DeleteVsamRecordPanel extends JPanel
   implements ActionListener, WindowListener, CommunicationWorker
{ 
   
  static public final String copyright_notice = 
  "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004" +
  "    All Rights Reserved. US Government Users Restricted Rights - Use," +
  " duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";  

  /**
   * Connector beans built by getBeans and deleteRecord; view stays null unless the table's owner
   * was a view.
   */
  private VSEVsam            vsam;
  private VSEVsamCatalog     catalog;
  private VSEVsamCluster     cluster;
  private VSEVsamRecord      record;
  private VSEVsamMap         map;
  private VSEVsamView        view;
  private VSESystem          system;

  private JLabel             status, lbl;
  private JPanel             buttonPanel, fieldsPanel;        
  private JButton            okButton, closeButton, helpButton;
  private JTextField         tf;
  private JScrollPane        sp;
  /**
   * viewName stays null when the owner is a map; getBeans, deleteRecord and assignFieldValue all
   * test it to choose view-based over map-based beans.
   */
  private String             systemName, catalogID, clusterID, mapName, viewName = null;
  /**
   * True while a delete is queued or running, so further Delete presses only show a wait message;
   * it is written only through blockInput.
   */
  private boolean            actionRunning = false;  
  /**
   * type holds the cluster type from getType and is compared with VSEVsamCluster.TYPE_KSDS and
   * TYPE_RRDS; pos is the constructor's loop counter over table columns.
   */
  private int                numFields, pos, type;
  /**
   * One disabled JTextField per table column, in column order; assignFieldValue looks fields up by
   * the map or view field index, so column i must correspond to field i.
   */
  private Vector             vTextFields;
  private Color              defColor;

  private DisplayVSAMDataTableModel model;

  private JDialog            parent;
  private DataConnection     connection;   
  private int                selectedRow;
  private JViewport          vp;
  private RecNoCounter       rnc;
  /**
   * Tells run which job to do on its next call; it must be set before the panel is queued with
   * addWorker.
   */
  private int                action;
  private final int 	     GET_BEANS = 0;
  private final int 	     DEL_RECORD = 1;

  private VSEHost            host;
  private VSEAbstractObject  ao;
  private VSEVSAMMap         nmap;
  private VSEVSAMView        nview;
  private VSEVSAMCluster     ncluster;
  private VSEVSAMCatalogue   ncatalog;

  
  /** 
   *  Constructor
   *  
   *  @param parent - The parent Dialog
   *  @param model - VSAM data model.
   */
  public DeleteVsamRecordPanel(JDialog parent, DisplayVSAMDataTableModel model)
  {
    super();

    this.parent = parent;
    this.model = model;

    host = model.getOwner().getHost();
    // The row index is captured once, so the panel deletes this row even if the table selection
    // changes while the dialog is open.
    selectedRow = model.getSelectedRow();

    // Any owner that is not a map is cast to a view; a view's parent is its map, so both branches
    // reach the same map, cluster and catalogue chain.
    if (model.getOwner() instanceof VSEVSAMMap)
    { 
      nmap = (VSEVSAMMap) model.getOwner();
    }
    else
    {
      nview = (VSEVSAMView) model.getOwner();
      viewName = nview.toString();
      nmap = (VSEVSAMMap) nview.getParentObject();
    }

    mapName = nmap.toString();
    ncluster = (VSEVSAMCluster) nmap.getParentObject(); 
    clusterID = ncluster.toString();
    ncatalog = (VSEVSAMCatalogue) ncluster.getParentObject();
    catalogID = ncatalog.toString();
    
    connection  = host.getDataConnection();

    setLayout(new BorderLayout());
    
    JPanel sp1 = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    sp1.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();

    status = new JLabel();
    // The default colour is saved before the status turns red so that later messages can revert to
    // it.
    defColor = status.getForeground();
    status.setBorder(new BevelBorder(BevelBorder.LOWERED));
    gbc.fill = GridBagConstraints.HORIZONTAL; 
    gbc.weightx = 1.0;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(status, gbc); 
    sp1.add(status);
    status.setForeground(Color.red.darker());
    VsamUtilities.setStatus(status, "Caution! You are about to delete VSAM data!");
    
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    okButton = new JButton("Delete");
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    buttonPanel.add(closeButton);
    helpButton = new HelpButton("deletevsamrecord.html");
    buttonPanel.add(helpButton);
    this.addKeyListener(new HelpKeyListener("deletevsamrecord.html"));
    
    gbc.gridy = 1;
    gbl.setConstraints(buttonPanel, gbc);
    sp1.add(buttonPanel);

    add(sp1, BorderLayout.SOUTH);
    // Cluster type lookup and field building share one try, so any failure here leaves Delete
    // disabled with "Cannot get data fields."
    try
    {
      type = ncluster.getType();
  
      // Only KSDS and RRDS clusters get a field grid and a bean fetch; other types keep Delete
      // disabled and show a notice in the still-red status line.
      if (type == VSEVsamCluster.TYPE_KSDS || 
          type == VSEVsamCluster.TYPE_RRDS)
      {
        numFields = model.getColumnCount();
        vTextFields = new Vector();
  
        fieldsPanel = new JPanel();
        GridBagLayout gbl2 = new GridBagLayout();
        fieldsPanel.setLayout(gbl2);
        GridBagConstraints gbc2 = new GridBagConstraints();
  
        sp = new JScrollPane(fieldsPanel);
        add(sp, BorderLayout.CENTER);
  
        // The worker is queued and waited on before the grid is built, so run has executed
        // getBeans with the GET_BEANS action.
        action = GET_BEANS;
        connection.addWorker(this);
        connection.waitForWorkerFinished(this, 10, "Executing job...");
   
        // Each table column becomes one grid row at gridy = pos: the column name in grid column 0,
        // its value in column 1, its type and length in column 2.
        for (pos = 0; pos < numFields; pos++)
        {
          lbl = new JLabel(model.getColumnName(pos) + " : ");
          lbl.setVerticalAlignment(JLabel.TOP);
          gbc2.insets = new Insets(0, 10, 0, 0);
          gbc2.weightx = 0;
          gbc2.gridx = 0;
          gbc2.gridy = pos;
          gbc2.anchor = GridBagConstraints.WEST;
          gbl2.setConstraints(lbl, gbc2);
                     
          fieldsPanel.add(lbl);
          // Cell values come from the selected row and are shown as text; deleteRecord later reads
          // the key values back from these fields.
          String fieldContent = model.getValueAt(selectedRow, pos).toString();
  
          tf = new JTextField(fieldContent, 18);
          tf.scrollRectToVisible(new Rectangle(8,2));
          // The fields are disabled so the record values, and thus the key used for deletion,
          // cannot be edited.
          tf.setEnabled(false);
          vTextFields.addElement(tf);
          gbc2.gridx = 1;
          gbc2.gridy = pos;
          gbc2.weightx = 1.0;
          gbc2.anchor = GridBagConstraints.CENTER;
          gbc2.insets = new Insets(0, 10, 0, 10);
          gbl2.setConstraints(tf, gbc2);
          fieldsPanel.add(tf);
          String columnTypeName = getTypeString(pos);  
  
          // Decimal places are shown only when nonzero: a column of type 5 with length 7 and 2
          // decimals shows "Packed(7,2)", with 0 decimals "Packed(7)".
          if (model.getColumnDecPos(pos) != 0)
          {
            lbl = new JLabel(columnTypeName + "(" + model.getColumnLength(pos) + "," +
                             model.getColumnDecPos(pos) + ")");
          }
          else
          {
           lbl = new JLabel(columnTypeName + "(" + model.getColumnLength(pos) + ")");
         }
          gbc2.insets = new Insets(0, 0, 0, 10);
          gbc2.weightx = 0;
          gbc2.gridx = 2;
          gbc2.gridy = pos;
          gbc2.anchor = GridBagConstraints.WEST;
          gbl2.setConstraints(lbl, gbc2);
          fieldsPanel.add(lbl);
        } 
      }
      else
      {
        VsamUtilities.setStatus(status, "Sorry, only possible for KSDS and RRDS.");
        okButton.setEnabled(false);
      }
    }
    catch (Exception e)
    {
      status.setForeground(defColor);
      VsamUtilities.setStatus(status, "Cannot get data fields.");
      okButton.setEnabled(false);
      e.printStackTrace();
    }
  }
  

  /**
   *  getBeans goes out to get the vsam beans to use.
   */  
  public void getBeans()
  {
    // Depends on system having been set by init; each bean is built from the names gathered in the
    // constructor.
    catalog = new VSEVsamCatalog(system, catalogID);
    cluster = new VSEVsamCluster(system, catalogID, clusterID);
    map     = new VSEVsamMap(system, catalogID, clusterID, mapName);
    
    // A view bean exists only when the table's owner was a view, matching the viewName checks
    // elsewhere.
    if (viewName != null)
    {
      view = new VSEVsamView(system, catalogID, clusterID, mapName, viewName);
    }
  }

  /**
   * getTypeString
   */
  public String getTypeString(int i) throws IOException, ResourceException
  {
    // Maps the model's numeric column type to a label; codes 6, 7 and 8 are named only when the
    // host supports zoned types, otherwise they, like any unlisted code, give "Unknown".
    if(model.getColumnType(i) == 2)
    {
      return "String";
    }
    else if(model.getColumnType(i) == 4)
    {
      return "Signed";
    }
    else if(model.getColumnType(i) == 3)
    {
      return "Unsigned";
    }
    else if(model.getColumnType(i) == 1)
    {
      return "Binary";
    }
    else if(model.getColumnType(i) == 5)
    {
      return "Packed";
    }
    else if((host.supportsZONED()) &&
            (model.getColumnType(i) == 7))
    {
      return "UPacked";
    }
    else if((host.supportsZONED()) &&
            (model.getColumnType(i) == 6))
    {
      return "Zoned";
    }
    else if((host.supportsZONED()) &&
            (model.getColumnType(i) == 8))
    {
      return "UZoned";
    }
    else
    {
      return "Unknown";
    }
  }
  

  /**
   *  deleteRecord calls the record.delete() method.
   */  
  public void deleteRecord()
  {
    VSEVsamRecord vsamRecord = null;    

    try
    {
      VsamUtilities.setStatus(status, "Deleting VSAM record ...");
      // The record is built against the view or the map, and only primary-key fields are filled,
      // since these identify the record for deletion.
      if (viewName != null)
      {
        record = new VSEVsamRecord(system, catalogID, clusterID, mapName,
                                   viewName);
        for (int i = 0; i < view.getNoOfFields(); i++)
        {
          if (view.isFieldPartOfPrimaryKey(i))
          {
            assignFieldValue(i);
          }
        }
      }
      else
      {
        record = new VSEVsamRecord(system, catalogID, clusterID, mapName);
        for (int i = 0; i < map.getNoOfFields(); i++)
        {
          if (map.isFieldPartOfPrimaryKey(i))
          {
            assignFieldValue(i);
          }
        }
      }   
 
      // For RRDS the relative record number comes from the model's list at the selected row, e.g.
      // selectedRow 3 reads element 3 and passes it to setRelRecNo.
      if (type == VSEVsamCluster.TYPE_RRDS)
      { 
        int relrecno = ((Integer) model.getRelRecNos().elementAt(selectedRow)).intValue();
        record.setRelRecNo(relrecno);
      }

      record.delete();
 
      status.setForeground(defColor);
      VsamUtilities.setStatus(status, "VSAM record deleted successfully.");
      // Delete is disabled after success and after failure alike, so each dialog performs at most
      // one attempt.
      okButton.setEnabled(false);
      // The model drops the row before the navigator's detail table is invalidated, validated and
      // repainted to show the change.
      model.deleteRow(selectedRow);
      VSENavigator.getNavFrame().getDetailTable().invalidate();
      VSENavigator.getNavFrame().getDetailTable().validate();
      VSENavigator.getNavFrame().getDetailTable().repaint();

    }
    catch(Exception e)
    {
      // Any failure in building the key, setting the record number or the host delete ends here,
      // with the exception message shown in the status line.
      status.setForeground(defColor);
      VsamUtilities.setStatus(status, "Error: " + e.getMessage());
      okButton.setEnabled(false);
      e.printStackTrace();
    }     
  }


  /**
   * assignFieldValue
   * 
   * @param index
   * @throws ResourceException
   * @throws IOException
   */
  private void assignFieldValue(int index) 
    throws ResourceException, IOException
  {
    int fieldLength = 0;
    
    // Reads the key value back from the text field built for the same index in the constructor.
    String fieldContent = ((javax.swing.JTextField) vTextFields.elementAt(index)).getText();
    
    Object data = null;

    if (viewName != null)
    {
      fieldLength = view.getFieldLength(index);
      
      // Fields of type 2 keep their untrimmed text, adjusted to the field length by
      // getCorrectLength; other types are trimmed and converted by getData into the record's field
      // class.
      if(view.getFieldType(index) == 2)
      {
        fieldContent = VsamUtilities.getCorrectLength(fieldLength, fieldContent);   
        VsamUtilities.setValue(type, record, viewName, view, map, index, fieldContent);           
      } 
      else
      {
        data = VsamUtilities.getData(status, fieldLength, fieldContent.trim(), 
                                     view.getFieldName(index), 
                                     record.getFieldClass(index));
        // A null from getData means the value could not be converted; the field is then left unset
        // and the method returns.
        if (data == null) return;
        VsamUtilities.setValue(type, record, viewName, view, map, index, data);           
      }
    }
    else
    {
      fieldLength = map.getFieldLength(index);
      
      if(map.getFieldType(index) == 2)
      {
        fieldContent = VsamUtilities.getCorrectLength(fieldLength, fieldContent);
        VsamUtilities.setValue(type, record, viewName, view, map, index, fieldContent);         
      } 
      else
      {
        data = VsamUtilities.getData(status, fieldLength, fieldContent.trim(), 
                                     map.getFieldName(index),
                                     record.getFieldClass(index));
        if (data == null) return;
        VsamUtilities.setValue(type, record, viewName, view, map, index, data);           
      }
    }
  }  
  
  /**
   * Blocks or unblocks the input while an action is running.
   * @param block
   */
  public synchronized void blockInput(boolean block)
  {
    // Called from the button handler and from run, so the flag is set under the panel's lock.
    actionRunning = block;
  }

  /**
   * A Button has been clicked.
   * @param event
   * @return void
   * 
   */ 
  public void actionPerformed(ActionEvent event)
  {
    if(event.getSource() == okButton)
    {
      if(!actionRunning)
      {
        // Without a connection no worker is queued, and run would never unblock input.
        blockInput(connection.isConnected());
        // The action must be set before addWorker so that run performs the delete rather than
        // getBeans.
        action = DEL_RECORD;
        connection.addWorker(this);          
      }                
      else
      {
        status.setForeground(defColor);
        VsamUtilities.setStatus(status, "An action is currently being performed. Please wait.");
      }
    }
    else if(event.getSource() == closeButton)
    {
      // Disposing the dialog ends it; the parent reference is dropped afterwards.
      parent.dispose();
      parent = null;
    }
  }

  /**
   * method window activated
   * @param event
   * @return void
   * 
   */ 
  public void windowActivated(WindowEvent event)
  {
  }

  /**
   * method Window Closed
   * @param event
   * @return void
   */ 
  public void windowClosed(WindowEvent event)
  {
  }

  /**
   * method window Deactivated
   * @param event
   * @return void
   */ 
  public void windowDeactivated(WindowEvent event)
  {
  }

  /**
   * method window Deiconified
   * @param event
   * @return void
   */ 
  public void windowDeiconified(WindowEvent event)
  {
  }

  /**
   * method window Iconified
   * @param event
   * @return void
   */ 
  public void windowIconified(WindowEvent event)
  {
  }

  /**
   * method Window Opened
   * @param event
   * @return void
   */ 
  public void windowOpened(WindowEvent event)
  {
  }

  public void windowClosing(WindowEvent e)
  {
    // A window-closing event follows the same path as pressing Close.
    closeButton.doClick();
  }

  // interface CommunicationWorker implementation
  
  public void init(CommunicationThread thread)
  {
    // Fetches the VSESystem here; getBeans and deleteRecord pass it to every connector bean they
    // create.
    system = host.getDataConnection().getVSESystem();
  }

  public void run(CommunicationThread thread)
  {
    if (action == DEL_RECORD)
    {
      // Input stays blocked for the whole delete and is released afterwards, since deleteRecord
      // catches its own exceptions and always returns normally.
      blockInput(true);
      deleteRecord();
      blockInput(false);      
    }
    else if (action == GET_BEANS)
    {
      getBeans();
    }
  }

  /**
   * Nothing to undo on cancel or completion: deleteRecord already sets the status line and button
   * state itself.
   */
  public void cancel(CommunicationThread thread)
  {
   
  }

  public void done(CommunicationThread thread)
  {
 
  } 
}
