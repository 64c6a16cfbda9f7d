/*
 * Builds a Swing panel that shows a single-selection table in a scroll pane above a right-aligned
 * row of add, change and delete buttons, placed on a PowerGridLayout grid sized from
 * ConfigTcpipPanel constants. The panel listens for mouse and key events on the table and for
 * clicks on the three buttons. Change and delete start disabled, and enableButtons and
 * disableButtons switch both of them together. Releasing the mouse after a double-click sets
 * action to MOD and shows the dialog that showDialog returns. In this class, showDialog,
 * updateData, refresh and syntaxOK do nothing or return fixed values.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

//**************************************************************************
// TcpipDefinition - Panel for TCPIP to handle all the definitions
//**************************************************************************
public class TcpipDefinition
  extends    JPanel
  implements MouseListener, ActionListener, KeyListener
{
  public final static String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  JTable                 table;
  TcpTableModel          tableData;
  JScrollPane            sp;
  JDialog                dlg;
  JPanel                 buttonPanel;
  JButton                addButton;
  JButton                modButton;
  JButton                delButton;
  JLabel                 status;
  String                 oldKey = "";
  /**
   * These are the codes for the action field; this class assigns only MOD, when a double-click is
   * released.
   */
  final int              ADD = 0;
  final int              MOD = 1;
  int                    action;
  JustARow               tablerow;
  Vector                 vTitles;
  Vector                 vValues;
  JButton                okButton;
  JButton                cancelButton;
  JButton                helpButton;
  JFrame                 frame;
  PowerGridLayout        pgl;
  ConfigTcpipPanel       panel;
  ConfigTcpipData        data;
  ConfigTcpipNLS         lang;
  /**
   * cx and cy are the grid width and height given to the table's scroll pane; cy starts at
   * ConfigTcpipPanel.cy and the five-argument constructor overrides it.
   */
  int                    cx = ConfigTcpipPanel.cx;
  int                    cy = ConfigTcpipPanel.cy;

  // constructor
  public TcpipDefinition(JFrame f, ConfigTcpipPanel panel, ConfigTcpipData data, ConfigTcpipNLS lang)
  {
     // Delegates with the default height so that both constructors share one setup path.
     this(f, panel, data, lang, ConfigTcpipPanel.cy);
  }

  public TcpipDefinition(JFrame f, ConfigTcpipPanel panel, ConfigTcpipData data, ConfigTcpipNLS lang, int len)
  {
    super();
    frame = f;
    this.panel = panel;
    this.data = data;
    this.lang = lang;
    // cy is assigned before the table is placed, because the scroll pane's layout info reads it.
    cy = len;
    pgl = new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);
    setLayout(pgl);


    //*-----------------*
    //| Create the List |
    //*-----------------*
    table = new JTable();
    sp = new JScrollPane(table);
    // The scroll pane, not the bare table, is registered with the grid and added to the panel,
    // since the table is shown inside it.
    pgl.setLayoutInfo(sp, 4, 4, cx, cy, false);
    table.createDefaultColumnsFromModel();
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    table.setShowGrid(false);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    // Single selection keeps change and delete acting on at most one row at a time.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Registering the renderer for Object.class makes it the fallback for every column that has no
    // more specific renderer.
    table.setDefaultRenderer(Object.class, new VSETableCellRenderer());
    // The table's mouse and key events go to this panel's own handlers.
    table.addMouseListener(this);
    table.addKeyListener(this);
    
    add(sp);


    //*---------*
    //| Buttons |
    //*---------*
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    addButton = new JButton(lang.add());
    addButton.addActionListener(this);
    buttonPanel.add(addButton);
    modButton = new JButton(lang.change());
    modButton.addActionListener(this);
    // Change starts disabled and turns on only when enableButtons is called.
    modButton.setEnabled(false);
    buttonPanel.add(modButton);
    delButton = new JButton(lang.delete());
    delButton.addActionListener(this);
    // Delete follows the same rule as change, and the two are always toggled as a pair.
    delButton.setEnabled(false);
    buttonPanel.add(delButton);
    // The button row sits on ConfigTcpipPanel.row0 and spans the grid width minus four.
    pgl.setLayoutInfo(buttonPanel, 2, ConfigTcpipPanel.row0, ConfigTcpipPanel.width - 4, 0);
    add(buttonPanel);

  }

  public JDialog showDialog()
  {
    return null;
  }

  //*---------*
  //| Actions |
  //*---------*
  public void updateData()
  {
  }

  // clear everything
  public void reset()
  {
    // The model is emptied before the repaint, so the table redraws with no rows.
    tableData.clearDataModel();          // clear the model
    table.repaint();
  }

  public void refresh()
  {
  }

  // display a message
  public void setStatus(String text)
  {
    // A leading space is prepended so that the text does not touch the label's left edge.
    status.setText(" " + text);
    status.repaint();
  }

  public boolean syntaxOK()
  {
    // Every input is accepted here, so this check never blocks anything.
    return true;
  }

  public void enableButtons()
  {
    modButton.setEnabled(true);
    delButton.setEnabled(true);
  }

  public void disableButtons()
  {
    modButton.setEnabled(false);
    delButton.setEnabled(false);
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  // double click opens the change dialog
  public void mouseReleased(MouseEvent e)
  {
    // The click count is checked on release, so a single click does nothing and only a
    // double-click opens the dialog.
    if (e.getClickCount() == 2)
    {
      action = MOD;
      dlg = showDialog();
      dlg.show();
    }
  }

  public void actionPerformed(ActionEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyPressed(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }
}
