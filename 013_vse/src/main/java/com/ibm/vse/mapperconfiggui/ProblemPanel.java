package com.ibm.vse.mapperconfiggui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel holding all problems found.
 */
public class ProblemPanel extends javax.swing.JPanel {

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006 "
      + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or"
      + " disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; // NOI18N

  /**
   * The last constructed panel becomes the one returned by getInstance.
   */
  private static ProblemPanel instance;

  JTable Tproblems;

  ProblemTableModel TMproblems;

  ArrayList problems = new ArrayList();

  /**
   * Sole constructor.
   */
  public ProblemPanel() {
    super();
    instance = this;

    initialize();
  }

  /**
   * @return the sole instance.
   */
  public static ProblemPanel getInstance() {
    return instance;
  }

  /**
   * @return number of errors logged
   */
  public int getErrorProblemCount() {
    // Only error-type problems are counted. Warnings are excluded.
    int errorCount = 0;
    Iterator i = problems.iterator();
    while (i.hasNext()) {
      ProblemData pd = (ProblemData) i.next();
      if (pd.isTypeError()) {
        errorCount++;
      }
    }
    return errorCount;
  }

  /**
   * Adds problem to the list.
   * 
   * @param pd problem to show
   */
  public void addProblem(final ProblemData pd) {
    TMproblems.addProblem(pd);
  }

  /**
   * Removes given problem from the list.
   * 
   * @param pd problem to remove
   */
  public void removeProblem(final ProblemData pd) {
    TMproblems.removeProblem(pd);
  }

  /**
   * Initializes the panel.
   */
  protected void initialize() {
    setLayout(new BorderLayout());

    // Init table model & view

    TMproblems = new ProblemTableModel(this);
    Tproblems = new JTable(TMproblems);
    Tproblems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    Tproblems.setShowGrid(true);

    // Our own renderer, to show problem icons and tool tips
    Tproblems.setDefaultRenderer(Object.class, new ProblemTableCellRenderer(this));

    // Size columns...
    for (int x = 0; x < Tproblems.getColumnCount(); x++) {
      TableColumn col = Tproblems.getColumnModel().getColumn(x);
      // Indexes follow columnNames: 0 is the fixed 15 px icon column, 1 is Node, 2 is Type, and 3
      // and any later column is Problem.
      if (x == 0) {
        col.setPreferredWidth(15);
        col.setMaxWidth(15);
        col.setMinWidth(15);
      } else if (x == 1) {
        col.setPreferredWidth(100);
        col.setMinWidth(100);
      } else if (x == 2) {
        col.setPreferredWidth(100);
        col.setMinWidth(100);
      } else {
        col.setPreferredWidth(600);
      }
    }


    Tproblems.addMouseListener(new MouseAdapter() {
      /*
       * (non-Javadoc)
       * 
       * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event. MouseEvent)
       */
      @Override
      public void mouseClicked(final MouseEvent e) {
        // A popup trigger is checked in mousePressed and mouseReleased as well, since which event
        // carries it depends on the platform.
        if (e.isPopupTrigger()) {
          // right mouse button -> popup menu
          popupMenu(e);

        } else {
          if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
            // double clicking on left mouse button
            int ix = Tproblems.rowAtPoint(e.getPoint());
            // rowAtPoint returns -1 for a point below the last row.
            if (ix > -1) {
              ProblemData pd = TMproblems.getProblemDataAtRow(ix);
              problemAction(pd);
            }
          }
        }
      }

      /*
       * On some platforms (X11) the press carries the popup trigger.
       */
      @Override
      public void mousePressed(final MouseEvent e) {
        if (e.isPopupTrigger()) {
          popupMenu(e);
        }
      }

      /*
       * (non-Javadoc)
       * 
       * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event. MouseEvent)
       */
      @Override
      public void mouseReleased(final MouseEvent e) {
        if (e.isPopupTrigger()) {
          // right mouse button -> popup menu
          popupMenu(e);
        }
      }

      public void popupMenu(final MouseEvent e) {
        int row = Tproblems.rowAtPoint(e.getPoint());
        if (row > -1) {
          // Change selection to clicked line
          if (!Tproblems.getSelectionModel().isSelectedIndex(row)) {
            Tproblems.getSelectionModel().setSelectionInterval(row, row);
          }
          ProblemData pd = TMproblems.getProblemDataAtRow(row);
          // Only problems with an auto fixer get a menu. Others show nothing.
          if (pd.getAutoFixer() != null) {
            autoFixAction(pd, e);
          }
        }
      }
    });

    // Create scroller and add it
    JScrollPane scroll = new JScrollPane(Tproblems);
    add(scroll, BorderLayout.CENTER);
  }

  /**
   * Autofix action wanted by user.
   * 
   * @param prob problem to fix
   * @param e mouse event causing this action
   */
  protected void autoFixAction(final ProblemData prob, final MouseEvent e) {
    JPopupMenu pm = new JPopupMenu();

    String[] fixes = prob.getAutoFixer().getAutoFixes();
    for (int x = 0; x < fixes.length; x++) {
      // The listener captures a final copy of the loop index, which is the fix's position in the
      // getAutoFixes array.
      final int fixIndex = x;
      JMenuItem mi = new JMenuItem(fixes[x]);
      mi.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent event) {
          prob.getAutoFixer().autoFixProblem(prob, fixIndex);
        }
      });
      pm.add(mi);
    }
    pm.addSeparator();
    // This item has no listener, so choosing it only closes the menu.
    JMenuItem mi = new JMenuItem("Cancel");
    pm.add(mi);
    pm.show(e.getComponent(), e.getX(), e.getY());
  }

  /**
   * User double clicked onto given problem
   * 
   * @param prob problem selected
   */
  protected void problemAction(final ProblemData prob) {
    // Select problem node
    NodePanel.getInstance().selectNode(prob.getProblemNode());
  }

  /**
   * @param pd problem to get data
   * @param col column
   * @return data as string
   */
  private String getColumnData(final ProblemData pd, final int col) {
    if (col == 0) {
      return "";
    } else if (col == 1) {
      return pd.getProblemNode().toString();
    } else if (col == 2) {
      // This yields the simple class name without a leading "Node". For example,
      // "com.ibm.vse.mapperconfiggui.nodes.NodeDataField" gives "DataField". With no dot,
      // lastIndexOf gives -1, so the whole name is kept.
      String s = pd.getProblemNode().getClass().getName();
      s = s.substring(s.lastIndexOf(".") + 1);
      if (s.startsWith("Node")) {
        s = s.substring(4);
      }
      return s;
    } else if (col == 3) {
      return pd.getProblemDesc();
    }
    // Returned for a column outside 0 to 3.
    return "*err*";
  }

  /**
   * Renders problem table cells with their tool tip and an optional icon.
   */
  static class ProblemTableCellRenderer extends DefaultTableCellRenderer {

    private final ProblemPanel panel;

    /**
     * @param panel
     */
    ProblemTableCellRenderer(final ProblemPanel panel) {
      this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRenderer Component(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
        final boolean isSelected, final boolean hasFocus, final int row, final int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // The view row is used directly as a list index, which holds while the table has no sorter.
      ProblemData pd = panel.TMproblems.getProblemDataAtRow(row);

      setToolTipText(panel.getColumnData(pd, column));
      // The same component renders every cell, so the icon from the previous cell must be cleared.
      setIcon(null);

      if (column == 0) {
        // optional icon
        if (pd.isTypeError()) {
          setIcon(StaticImageProvider.errorIcon);
        } else if (pd.isTypeWarning()) {
          setIcon(StaticImageProvider.warningIcon);
        }
      }
      if (column == 3) {
        // optional icon
        if (pd.getAutoFixer() != null) {
          setIcon(StaticImageProvider.autoFixIcon);
        }
      }
      return this;
    }
  }

  static class ProblemTableModel extends AbstractTableModel {
    final String[] columnNames;

    private final ProblemPanel panel;

    /**
     * @param panel
     */
    ProblemTableModel(final ProblemPanel panel) {
      super();
      this.panel = panel;

      // The order must match getColumnData and the width setup in initialize.
      columnNames = new String[] { "", "Node", "Type", "Problem"};
    }

    public int getRowCount() {
      return panel.problems.size();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public Object getValueAt(final int row, final int col) {
      // The row lies in 0 to size-1 of the problems list.
      ProblemData pd = (ProblemData) panel.problems.get(row);
      return panel.getColumnData(pd, col);
    }

    public ProblemData getProblemDataAtRow(final int row) {
      return (ProblemData) panel.problems.get(row);
    }

    public String getColumnName(final int col) {
      return columnNames[col];
    }

    public boolean isCellEditable(final int row, final int col) {
      return false;
    }

    /**
     * Cells are never editable, so this is never reached through editing.
     */
    public void setValueAt(final Object value, final int row, final int col) {

    }

    /**
     * indexOf uses equals and removes only the first match. Unknown problems are ignored without
     * an event.
     */
    public void removeProblem(final ProblemData pd) {
      int ix = panel.problems.indexOf(pd);
      if (ix < 0) {
        return;
      }
      panel.problems.remove(ix);
      fireTableRowsDeleted(ix, ix);
    }

    public void addProblem(final ProblemData row) {
      panel.problems.add(row);
      // New problems are always appended, so the inserted row is the last index.
      int newIx = panel.problems.size() - 1;
      fireTableRowsInserted(newIx, newIx);
    }
  }

}
