/*
 * Keeps one String array per extent in the order the extents were added and shows them read-only.
 */
package com.ibm.vse.navigator.plugin.librarian;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The extents of a library in the library properties: one row of seven strings
 * per extent.
 */
public class LibPropertiesTableModel extends AbstractTableModel {

  protected static final String[] columnNames = { "Device type", "Volume", "Architecture",
      "Low cyl", "Low track", "High cyl", "High track" };

  protected Vector rows = new Vector();

  public void addExtentInfo(String[] attrs) {
    // attrs must hold at least seven strings in columnNames order, because getValueAt indexes it
    // directly. The insert event covers only the new last row.
    rows.addElement(attrs);
    fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public Object getValueAt(int row, int column) {
    return ((String[]) rows.elementAt(row))[column];
  }
}
