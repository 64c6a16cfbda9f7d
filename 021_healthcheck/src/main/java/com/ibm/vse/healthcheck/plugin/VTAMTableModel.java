package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.DNetBfruseData;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the VTAM buffer table: one row per buffer ID in the DNetBfruseData bean and six
 * columns.
 */
class VTAMTableModel extends AbstractTableModel implements HealthTableModel {
  public static final String copyright_notice = "Licensed Materials - Property of IBM "
      + "(C) Copyright IBM Corp. 2004 "
      + "   All Rights Reserved. US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with IBM Corp.";
  private DNetBfruseData data;
  private final String[] columnNames = new String[] { "Buffer", "Size",
      "Times Exp.", "Curr. Total", "Max. Total", "Max. Used" };
  private int primaryKeyColumnIndex;
  private int[] nonMarkableColumnsIndices;

  public VTAMTableModel(DNetBfruseData data, int primaryKeyColumnIndex,
      int[] nonMarkableColumnsIndices) {
    this.data = data;
    this.primaryKeyColumnIndex = primaryKeyColumnIndex;
    this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;

  }

  /*
   * Returns the number of columns in the model. A JTable uses this method to
   * determine how many columns it should create and display by default.
   */
  public int getColumnCount() {
    return columnNames.length;

  }

  /*
   * Returns the number of rows in the model. A JTable uses this method to
   * determine how many rows it should create and display. This method should be
   * quick, as it is called frequently during rendering.
   */
  public int getRowCount() {
    // The bean is read on every call, so a null bean passed to the constructor throws here.
    return data.getBufIDCount();
  }

  /*
   * Returns the name of a column in the model. This will be used as the column
   * header value.
   */
  public String getColumnName(int col) {
    return columnNames[col];
  }

  /*
   * Returns the value to be displayed for each cell in the table.
   */
  public Object getValueAt(int row, int col) {
    // The case order must match columnNames. Numeric values become strings through concatenation
    // with "", because the renderer casts each cell to String.
    switch (col) {
      case 0:
        return data.getBufID(row);
      case 1:
        return "" + data.getBufSize(row);
      case 2:
        return "" + data.getTimesExp(row);
      case 3:
        return "" + data.getCurrTotal(row);
      case 4:
        return "" + data.getMaxTotal(row);
      case 5:
        return "" + data.getMaxUsed(row);
    }
    // Returned for any column index outside 0-5.
    return "*err*";
  }

  public int getPrimaryKeyColumnIndex() {
    return primaryKeyColumnIndex;
  }

  public int[] getNonMarkableColumnsIndices() {
    return nonMarkableColumnsIndices;
  }
}
