package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.SirVendorData;

import javax.swing.table.AbstractTableModel;

/**
 * This class constructs the table model containing vendor data
 * 
 */
class VendorsTableModel extends AbstractTableModel implements HealthTableModel {
  /**
   * The renderer expects every cell to be a String, and each branch below returns one.
   */
  public static final String copyright_notice = "Licensed Materials - Property of IBM "
      + "(C) Copyright IBM Corp. 2005 "
      + "   All Rights Reserved. US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with IBM Corp.";
  private SirVendorData data;
  private final String[] columnNames = new String[] { "Application", "Version",
      "Vendor", "Exit(s) Defined" };
  private int primaryKeyColumnIndex;
  private int[] nonMarkableColumnsIndices;

  /**
   * Constructor. Used to set the basic information needed.
   * 
   * @param data
   *          the SIR Vendor Data bean to use
   * @param primaryKeyColumnIndex
   *          the index for the primary key
   * @param nonMarkableColumnsIndices
   *          the indices of the columns that are not markable
   */
  public VendorsTableModel(SirVendorData data, int primaryKeyColumnIndex,
      int[] nonMarkableColumnsIndices) {
    this.data = data;
    this.primaryKeyColumnIndex = primaryKeyColumnIndex;
    this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
  }

  /**
   * Returns the number of columns to be shown by this table.
   */
  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * Returns the number of rows that this table should display.
   */
  public int getRowCount() {
    // One row per application in the SirVendorData bean; the bean is read on every call.
    return data.getAppCount();
  }

  /**
   * Returns the name of the given column.
   */
  public String getColumnName(int col) {
    return columnNames[col];
  }

  /**
   * Returns the value to be displayed for each cell in the table.
   */
  public Object getValueAt(int row, int col) {
    // The case order must match columnNames. Because of the "" concatenation, a null name or
    // version shows as the text "null".
    switch (col) {
      case 0:
        return "" + data.getAppName(row);
      case 1:
        return "" + data.getAppVersion(row);
      case 2:
        return "" + data.getVendorName(row);
      case 3:
        // The boolean exit flag is shown as "Yes" or "No".
        if (data.getExitsDefined(row)) {
          return "Yes";
        } else {
          return "No";
        }
    }
    // Returned for any column index outside 0-3.
    return "*err*";
  }

  /**
   * Returns the primaryKeyColumn.
   * 
   * @return int
   */
  public int getPrimaryKeyColumnIndex() {
    return primaryKeyColumnIndex;
  }

  /**
   * Returns the nonMarkableColumnsIndices.
   * 
   * @return int[]
   */
  public int[] getNonMarkableColumnsIndices() {
    // The array is returned as stored, not copied, so a caller's changes reach this model.
    return nonMarkableColumnsIndices;
  }
}
