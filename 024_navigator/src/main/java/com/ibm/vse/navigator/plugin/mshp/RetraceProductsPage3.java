/*
 * Shows PTF entries in a sortable, single-selection table and lets the user find rows by PTF
 * number prefix, APAR prefix or exact member name, or narrow the table with wildcard filters on
 * column 0 or column 2. The constructor copies the parent panel's vPtfs vector into a
 * VSETableModel, places the components on an 80 by 44 PowerGridLayout grid and registers this
 * object as key, mouse and action listener. Each key release in a text field clears the parent's
 * info text and calls one lookup or filter method. A lookup that matches selects that row, calls
 * scrollToForeground and reports through RetraceProductsPanel.setInfoText. A double-click or the
 * Details button opens PtfDetailsDialog for the selected row index.
 */
package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class RetraceProductsPage3 extends JPanel implements ActionListener, KeyListener, MouseListener
{
  public static final String copyright_notice = "Licensed Materials - Property of ACME " +
                                            "(C) Copyright ACME Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, " +
                                            "duplication or disclosure restricted by GSA ADP Schedule Contract with ACME Corp.";
  private RetraceProductsPanel parentPanel;
  private PowerGridLayout pgl, pglSecond;
  private JPanel productsPanel;
  private JLabel lblTemp, lblCount;
  private JTable lstPtfs;
  private JScrollPane spPtfs;
  private JButton butDetails; 
  private JTextField tfNumber, tfApar, tfMember, tfFilter, tfComp;
  private VSETableModel ptfData;
  /**
   * Length of a complete PTF or APAR number; a "could not be found" message, and for PTFs the
   * superseded search, happen only when the typed text has exactly this many characters, so
   * partial input stays quiet.
   */
  private int LEN_NUMBER = 7;
  /**
   * PTF numbers matched by the last member lookup; emptied at the start of each lookupMember and
   * passed to FoundPtfsDialog when there is more than one match.
   */
  private Vector vFoundPtfs;
  private final int VERSION_240 = 0;
  private final int VERSION_250 = 1;
  /**
   * Defaults to VERSION_240, which limits member types to one character in isaMemberName and
   * enables the "not serviced" message in lookupMember.
   */
  private int version = VERSION_240;

  /**
   * Grid cell counts for the layout; the table sits at cell (1,2) and spans 76 by 28 cells, and
   * width is the cell span used by every label and field.
   */
  private static int gridWidth = 80, gridHeight = 44; 
  private static int width = 18, height = 3;
  private static int xList = 76, yList = 28;

  
  public RetraceProductsPage3(RetraceProductsPanel parentPanel)
  {
    pgl = new PowerGridLayout(gridWidth, gridHeight);
    vFoundPtfs = new Vector();
    this.parentPanel = parentPanel;
    
    lstPtfs = new JTable();
    lstPtfs.setIntercellSpacing(Constants.nullnullDimension);
    lstPtfs.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
    lstPtfs.addMouseListener(this);
    lstPtfs.getTableHeader().setToolTipText("Click on a column heading to sort column"); 
    
    spPtfs = new JScrollPane(lstPtfs);
    pgl.setLayoutInfo(spPtfs, 1, 2, xList, yList, false);

    ptfData = new VSETableModel(PTFEntry.class);
    
    // The model is filled from the parent's vector before it is attached to the table, and the
    // columns are then created from the attached model.
    fillTable(parentPanel.vPtfs);
    lstPtfs.setModel(ptfData);
    lstPtfs.createDefaultColumnsFromModel();
    lstPtfs.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    lstPtfs.setShowGrid(false);
    lstPtfs.setColumnSelectionAllowed(false);
    lstPtfs.setRowSelectionAllowed(true);
    lstPtfs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lstPtfs.setDefaultRenderer(java.lang.Object.class, new com.ibm.vse.utilities.VSETableCellRenderer());
    // Starts with the first row selected, so the Details button and updateFilter have a current
    // row.
    lstPtfs.setRowSelectionInterval(0,0);
    // Four factors, one for each table column in order, passed to
    // Utilities.sizeColumnWidthsToMaxMember to set the column widths.
    double[] dMaxMemberFactor = new double[4];
    dMaxMemberFactor[0] = 1.6;
    dMaxMemberFactor[1] = 1.2;
    dMaxMemberFactor[2] = 1.5;
    dMaxMemberFactor[3] = 2.0;
    Utilities.sizeColumnWidthsToMaxMember(lstPtfs, dMaxMemberFactor, null, true);

    add(spPtfs);
    
    butDetails = new JButton("Details...");
    butDetails.addActionListener(this);
    pgl.setLayoutInfo(butDetails, 1, 31, 20, 0);
    butDetails.setToolTipText("Details...");
    add(butDetails);

    lblTemp = new JLabel("Lookup APAR");
    pgl.setLayoutInfo(lblTemp, 1, 36, width, 0);
    add(lblTemp);
    tfApar = new JTextField();
    pgl.setLayoutInfo(tfApar, 20, 36, width, 0);
    tfApar.setToolTipText("Enter at least 3 characters of an APAR number to lookup.");
    tfApar.addKeyListener(this);
    add(tfApar); 

    lblTemp = new JLabel("Lookup member");
    pgl.setLayoutInfo(lblTemp, 1, 40, width, 0);
    add(lblTemp);
    tfMember = new JTextField();
    pgl.setLayoutInfo(tfMember, 20, 40, width, 0);
    tfMember.setToolTipText("Enter a member name (8 char.)");
    tfMember.addKeyListener(this);
    add(tfMember);

    lblCount = new JLabel();
    lblCount.setForeground(Color.blue.darker());
    // Called after fillTable, so the label counts the rows that were loaded.
    updateLabelCount();
    pgl.setLayoutInfo(lblCount, 23, 32, width, 0);
    add(lblCount);

    lblTemp = new JLabel("Filter by PTF");
    pgl.setLayoutInfo(lblTemp, 42, 32, width, 0);
    add(lblTemp);
    // Both filter fields start as "*", so the table is unfiltered at first.
    tfFilter = new JTextField("*");
    tfFilter.addKeyListener(this);
    tfFilter.setToolTipText("Enter a filter string. Valid wildcards are ? and *.");
    pgl.setLayoutInfo(tfFilter, 60, 32, width, 0);
    add(tfFilter);
    
    lblTemp = new JLabel("Lookup PTF");
    pgl.setLayoutInfo(lblTemp, 42, 36, width, 0);
    add(lblTemp);
    tfNumber = new JTextField();
    pgl.setLayoutInfo(tfNumber, 60, 36, width, 0);
    tfNumber.setToolTipText("Enter a PTF prefix to scroll related entry to foreground.");
    tfNumber.addKeyListener(this);
    add(tfNumber);

    lblTemp = new JLabel("Filter by comp. ID");
    pgl.setLayoutInfo(lblTemp, 42, 40, width, 0);
    add(lblTemp);
    tfComp = new JTextField("*");
    pgl.setLayoutInfo(tfComp, 60, 40, width, 0);
    tfComp.setToolTipText("Enter a filter string. Valid wildcards are ? and *.");
    tfComp.addKeyListener(this);
    add(tfComp);
    
    // Set last, after every component has been given its cell through pgl.setLayoutInfo.
    setLayout(pgl);
  }
  
  
  public VSETableModel getPtfData()
  {
    return ptfData;
  }
  
  public RetraceProductsPanel getParentPanel()
  {
    return parentPanel;
  }

  
  /**
   * Acts only once at least three characters are typed; it scans rows in their current displayed
   * order and selects the first entry that has an APAR in vApars starting with the uppercased
   * text. The found flag ends the outer loop and break ends the inner one.
   */
  public void lookupApar()
  {
    int i=0;
    if (tfApar.getText().length() > 0)
    { 
      String strApar = tfApar.getText().toUpperCase();          // case doesn't matter
      if (strApar.length() > 2)
      { 
        Utilities.setHourglass(true);
        boolean found = false;
        for (int j=0; j<ptfData.getRowCount() && found == false; j++)
        { 
          PTFEntry entry = (PTFEntry)ptfData.getRow(j);          
          if (entry != null)
          {
            for (i=0; i<entry.vApars.size(); i++)
            { 
              if (((String)entry.vApars.elementAt(i)).startsWith(strApar))
              {
                if (ptfData.getRowCount() > 0)
                  lstPtfs.removeRowSelectionInterval(0, ptfData.getRowCount()-1);
                lstPtfs.setRowSelectionInterval(j, j);
                scrollToForeground(j);
                RetraceProductsPanel.setInfoText(strApar+" "+"found in"+" "+entry.strNumber);
                found = true; 
                break;
              }
            }
          }
        }
        Utilities.setHourglass(false);
        // With no match, "AB1" gives no message, while a 7-character text reports that the APAR is
        // missing.
        if (found == false && strApar.length() == LEN_NUMBER)
          RetraceProductsPanel.setInfoText("This APAR number could not be found.");
      }
    }
  }

  /**
   * Needs at least three characters and compares each element of vAffects for exact equality with
   * the uppercased name. Each matching entry adds its PTF number once, because break leaves that
   * entry's loop. rowSel ends at the last matching row and is used only when exactly one PTF
   * matched.
   */
  public void lookupMember()
  {
    int i=0;
    PTFEntry entry = null;
    int rowSel = 0;
    vFoundPtfs.removeAllElements();
    if (tfMember.getText().length() > 2)
    {
      String strName = tfMember.getText().toUpperCase();
      Utilities.setHourglass(true);
      boolean found = false;
       for (int j=0; j<ptfData.getRowCount(); j++)
       { 
         entry = (PTFEntry)ptfData.getRow(j); 
         if (entry != null)
         {
           for (i=0; i<entry.vAffects.size(); i++)
           { 
             if (((String)entry.vAffects.elementAt(i)).equals(strName))
             {
               vFoundPtfs.addElement(entry.strNumber);
               found = true;
               rowSel = j;
               break;
             }
        
           }
         }
       }
       Utilities.setHourglass(false);
       if (vFoundPtfs.size() == 1)
       {
         RetraceProductsPanel.setInfoText(strName+" "+"found in"+" "+vFoundPtfs.elementAt(0));
         if (ptfData.getRowCount() > 0)
           lstPtfs.removeRowSelectionInterval(0, ptfData.getRowCount()-1);
         lstPtfs.setRowSelectionInterval(rowSel, rowSel);
         scrollToForeground(rowSel);
       }
       else if (vFoundPtfs.size() > 1)
       {
         RetraceProductsPanel.setInfoText(strName+" "+"found in multiple PTFs");
         new com.ibm.vse.navigator.plugin.mshp.FoundPtfsDialog(this, vFoundPtfs, strName);
       }
       else if (isaMemberName(strName) == true)
       {
         if (version == VERSION_240)
           RetraceProductsPanel.setInfoText("This member is not serviced by any of these PTFs.");
       }
    }
  }
  
  public void setVersion(int version)
  {
    this.version = version;
  }
  
  /**
   * Splits at the first dot. "ABC.D" gives "ABC" and "D" and returns true. "ABC." and ".D" return
   * false. "ABC.OBJ" returns true under VERSION_250, but under VERSION_240 it sets a message and
   * returns false.
   */
  public boolean isaMemberName(String strName)
  {
    int i = strName.indexOf(".");
    if (i < 0)
      return false;
    String strLibName = strName.substring(0,i);
    String strLibType = "";
    if (strName.length() > i+1)
      strLibType = strName.substring(i+1);
    if (strLibName.length() == 0 || strLibType.length() == 0)
      return false;
    if (version == VERSION_240 && strLibType.length() > 1)
    {
      RetraceProductsPanel.setInfoText("Only members with a one character membertype can be serviced.");
      return false;
    }
    return true;
    
  }

  /**
   * Selects the first row, in displayed order, whose strNumber starts with the uppercased text. If
   * none matches and the text has full length, it looks for a row whose PTF supersedes the typed
   * one and offers that row's details.
   */
  public void lookupPtf()
  {
    boolean found = false;
    if (tfNumber.getText().length() > 0)
    {
      String strNumber = tfNumber.getText().toUpperCase();
      
      for (int j=0; j<ptfData.getRowCount(); j++)
      {
        PTFEntry entry = (PTFEntry)ptfData.getRow(j);          
        if (entry != null)
        {
          if (entry.strNumber.startsWith(strNumber))
          {
            if (ptfData.getRowCount() > 0)
              lstPtfs.removeRowSelectionInterval(0, ptfData.getRowCount()-1);
            lstPtfs.setRowSelectionInterval(j, j);
            scrollToForeground(j);
            RetraceProductsPanel.setInfoText(strNumber+" "+"found.");
            found = true;
            break;
          }
        }
      }
      if (found == false & strNumber.length() == LEN_NUMBER)
      {
        int i = searchSuperseded(strNumber);
        if (i >= 0)
        {
          if (ptfData.getRowCount() > 0)
            lstPtfs.removeRowSelectionInterval(0, ptfData.getRowCount()-1);
          lstPtfs.setRowSelectionInterval(i, i);
          scrollToForeground(i);
          PTFEntry entry = (PTFEntry)ptfData.getRow(i);          
          int test = 0;
          if (entry != null)
          	test = JOptionPane.showConfirmDialog(VSENavigator.getNavFrame(),
            		        "This PTF is superseded by "+entry.strNumber+
            		        ". \nDo you want to see the details of"+" "+entry.strNumber+
            		        "?", "VSE Navigator", JOptionPane.YES_NO_OPTION);
          if (test == JOptionPane.YES_OPTION)
            new PtfDetailsDialog(this, i);
          // Returning here skips the "could not be found" message, because the superseding row was
          // shown.
          return;
        }
        RetraceProductsPanel.setInfoText("This PTF could not be found.");
      }
    }
  }


  public void scrollToForeground(int row)
  {
    // keep a few rows after the selected one visible, bounded by the end of the list
    if (row < 6 || lstPtfs.getRowCount() < 10) 
      lstPtfs.scrollRectToVisible(new Rectangle(0, 0, 20, lstPtfs.getRowHeight()));
    else
    {
      // With 100 rows, row 20 scrolls to the rectangle at y = 26 * rowHeight, keeping six rows
      // below the selection in view; any row from 94 up scrolls to the end of the table instead.
      if (row < lstPtfs.getRowCount()-6)
        lstPtfs.scrollRectToVisible(new Rectangle(0, (row+6)*lstPtfs.getRowHeight(), 20, lstPtfs.getRowHeight()));
      else
        lstPtfs.scrollRectToVisible(new Rectangle(0, lstPtfs.getRowCount()*lstPtfs.getRowHeight(), 20, lstPtfs.getRowHeight()));
    }
      // Forces a layout pass and a redraw after the scroll request.
      lstPtfs.invalidate();
      lstPtfs.validate();
      lstPtfs.repaint();
  }

  /**
   * Returns the first row, in displayed order, whose vSupersedes list has an element starting with
   * strNumber, or -1; null rows are skipped by the loop condition.
   */
  public int searchSuperseded(String strNumber)
  {
    int i,j;
       
    for (j=0; j<ptfData.getRowCount(); j++)
    {
      PTFEntry entry = (PTFEntry)ptfData.getRow(j);          
      for (i=0; entry != null && i<entry.vSupersedes.size(); i++)
      {
        if (((String)entry.vSupersedes.elementAt(i)).startsWith(strNumber))
        {
          return j;
        }
      }
    }
    return -1;
  }

  /**
   * Uses key release, by which time the field's text already includes the key just typed. The info
   * text is cleared first so each keystroke's message replaces the previous one.
   */
  public void keyReleased(KeyEvent k)
  {
    RetraceProductsPanel.setInfoText(" ");
    if (k.getSource() == tfNumber)
       lookupPtf();
    else if (k.getSource() == tfApar)
       lookupApar();
    else if (k.getSource() == tfMember)
       lookupMember();
    else if (k.getSource() == tfFilter)
      updateFilter(tfFilter);  
    else if (k.getSource() == tfComp)
      updateFilter(tfComp);  
  }
  
  public void keyTyped(KeyEvent k)
  {
  }
  
  public void keyPressed(KeyEvent k)
  {
  }
  
  public void mouseDragged(MouseEvent m)
  {
  }
  
  public void mouseMoved(MouseEvent m)
  {
  }
  
  /**
   * The first click of a double-click has already selected the row, so the second click opens
   * details for that selected index.
   */
  public void mouseClicked(MouseEvent m)
  {
    if (m.getSource() == lstPtfs)
    {
      RetraceProductsPanel.setInfoText(" ");
      if (m.getClickCount() == 2)
      {
        int pos = lstPtfs.getSelectedRow();
        if (pos >= 0)
          new PtfDetailsDialog(this, pos);
      }
    }
  }
  
  public void mouseEntered(MouseEvent m)
  {
  }
  
  public void mouseExited(MouseEvent m)
  {
  }
  
  public void mousePressed(MouseEvent m)
  {
  }
  public void mouseReleased(MouseEvent m)
  {
  }

  /**
   * Returns the index of the row whose PTF number equals strPtf exactly, in the current displayed
   * order, or -1.
   */
  public int getPtfIndex(String strPtf)
  {
    for (int i=0; i<ptfData.getRowCount(); i++)
    {
      PTFEntry entry = (PTFEntry)ptfData.getRow(i);          
      if (entry.strNumber.equals(strPtf))
        return i;
    }
    return -1;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == butDetails)
    {
      int pos = lstPtfs.getSelectedRow();
      if (pos >= 0)
        new PtfDetailsDialog(this, pos);
    }
  }
  
  /**
   * Empties both the model and the given vector, but only when the vector has elements; an empty
   * vector leaves the model as it is.
   */
  public void clearTable(Vector vec)
  {
    if (vec.size() > 0)
    {
      ptfData.clearDataModel();
      vec.removeAllElements();
    }
  }
  
  /**
   * Appends rows without clearing, so calling it twice with the same vector duplicates entries
   * unless clearTable runs first.
   */
  public void fillTable(Vector vec)
  {
    for (int i=0; i<vec.size(); i++)
      ptfData.addRow((PTFEntry)vec.elementAt(i));
  }
  
  /**
   * Saves the first-column value of the selected row, then filters column 0 for the PTF filter
   * field or column 2 for the component field. It reselects whichever visible row still has that
   * value, so the selection survives filtering when the row is still shown. The count label is
   * updated at the end.
   */
  public void updateFilter(JTextField tf)
  {
    int pos = lstPtfs.getSelectedRow();
    String strEntry = (String)lstPtfs.getValueAt(pos, 0);
    // Uses the value of the only row when no value was read from the selection and the table has
    // exactly one row.
    if (strEntry == null && lstPtfs.getRowCount() == 1)
      strEntry = (String)lstPtfs.getValueAt(0, 0);
    if (tf == tfFilter)
      ptfData.applyFilter(tf.getText().toUpperCase(), 0);
    else if (tf == tfComp)
      ptfData.applyFilter(tf.getText().toUpperCase(), 2);
    for (int i=0; i<lstPtfs.getRowCount();i++)
    { 
      String str= ((String)lstPtfs.getValueAt(i, 0));
      if (str.equals(strEntry))
      {
        if (ptfData.getRowCount() > 0)
          lstPtfs.removeRowSelectionInterval(0, ptfData.getRowCount()-1);
        lstPtfs.setRowSelectionInterval(i,i);
        scrollToForeground(i);
      }
    }
    lstPtfs.invalidate();
    lstPtfs.validate();
    lstPtfs.repaint();
    updateLabelCount();
  }
  
  public void updateLabelCount()
  {
    lblCount.setText(""+ptfData.getRowCount()+" "+"of"+" "+ptfData.getRowCountTotal()+" "+"PTFs");
  }
}
