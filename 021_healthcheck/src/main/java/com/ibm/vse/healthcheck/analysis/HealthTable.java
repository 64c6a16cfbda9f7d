/*
 * Marks single table cells with analysis levels by passing them to the default renderer. The table
 * also records the highest level it has been given. clear empties the table by installing a model
 * with no rows or columns.
 */
package com.ibm.vse.healthcheck.analysis;

import com.ibm.vse.healthcheck.plugin.HealthTableCellRenderer;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A Health GC Component class for javax.swing.JTables.
 */
public class HealthTable extends JTable implements MarkableHealthComponent {
	
	/**
	   * VSE Health Check
	   * Constant defining Copyright message
	   */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";

  
  /**
   * This is the highest level passed so far. It is only ever raised, and clear does not reset it.
   */
  private int level = 0;	

  public HealthTable() {
    getTableHeader().setReorderingAllowed(false);
  }

  //implements MarkableHealthComponent
  public void showAnalysisResult(Object[] addressing, int level, String explanation) {

    // The level is recorded before any checks, so a call with null addressing still raises it.
    if (level > this.level)
      this.level = level;

    if (addressing == null) return;

    if (addressing.length != 2) {
      throw new IllegalArgumentException("Object[].length must be equal to 2!");
    }
    if (!(level >= -1 && level <= 3)) {
      throw new IllegalArgumentException("Level < -1 or level > 3 is not a valid result of analysis!");
    }

    // failures while marking the cell are ignored
    try {
      // addressing holds the row and then the column as Integers; for example, {2, 4} marks row 2,
      // column 4.
      int rowIndex = ((Integer) addressing[0]).intValue();
      int columnIndex = ((Integer) addressing[1]).intValue();

      // The renderer stores the level for each cell. A renderer of another type makes the cast
      // throw, and the exception is swallowed.
      HealthTableCellRenderer r = (HealthTableCellRenderer) getDefaultRenderer(Object.class);
      r.setLevel(rowIndex, columnIndex, level);
      repaint();
    }
    catch (Exception e) {
    }
    ;

    // The tooltip applies to the whole table and holds the explanation of the latest call; level
    // -1 clears it.
    if (level >= 0) {
      setToolTipText(explanation);
    } else {
      setToolTipText("");
    }
  }

  public void clear() {
    // This model reports no rows or columns, so the table shows nothing.
    TableModel model = new AbstractTableModel() {
      public int getColumnCount() {
        return 0;
      }

      public int getRowCount() {
        return 0;
      }

      public Object getValueAt(int row, int col) {
        return null;
      }
    };

    setModel(model);
  }

  public int getLevel() {
    return level;
  }
}
