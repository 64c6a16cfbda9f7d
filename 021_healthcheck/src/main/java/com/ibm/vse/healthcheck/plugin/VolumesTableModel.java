package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.VolumeData;

import javax.swing.table.AbstractTableModel;

/**
 * This class provides the table model to contain volume data.
 * 
 */
class VolumesTableModel extends AbstractTableModel implements HealthTableModel {
  /**
   * Table model for the volume table: one row per CUU in the VolumeData bean and eight columns.
   */
  public static final String copyright_notice = "Licensed Materials - Property of IBM "
      + "(C) Copyright IBM Corp. 2004 "
      + "   All Rights Reserved. US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with IBM Corp.";
  private VolumeData data;
  private final String[] columnNames = new String[] { "CUU", "Code",
      "Device ID", "VOLID", "Usage", "Shared", "Status", "Capacity" };
  private int primaryKeyColumnIndex;
  private int[] nonMarkableColumnsIndices;

  /**
   * Constructor. Used to set the basic information needed.
   * 
   * @param data
   *          the Volume Data bean to use
   * @param primaryKeyColumnIndex
   *          the index for the primary key
   * @param nonMarkableColumnsIndices
   *          the indices of the columns that are not markable
   */
  public VolumesTableModel(VolumeData data, int primaryKeyColumnIndex,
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
    // The bean is read on every call, so a null bean passed to the constructor throws here.
    return data.getCuuCount();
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
    // The case order must match columnNames. The "Device ID" column is filled from getDevtype.
    switch (col) {
      case 0:
        // Only column 0 is returned without concatenation with "". Every other column becomes a
        // String, and a null value shows as "null".
        return data.getCuu(row);
      case 1:
        return "" + data.getCode(row);
      case 2:
        return "" + data.getDevtype(row);
      case 3:
        return "" + data.getVolid(row);
      case 4:
        return "" + data.getUsage(row);
      case 5:
        return "" + data.getShared(row);
      case 6:
        return "" + data.getStatus(row);
      case 7:
        return "" + data.getCapacity(row);
    }
    // Returned for any column index outside 0-7.
    return "*err*";
  }

  /**
   * Returns the primaryKeyColumn.
   * 
   * @return int the primaryKeyColumn.
   */
  public int getPrimaryKeyColumnIndex() {
    return primaryKeyColumnIndex;
  }

  /**
   * Returns the nonMarkableColumnsIndices.
   * 
   * @return int[] the nonMarkableColumnsIndices.
   */
  public int[] getNonMarkableColumnsIndices() {
    // The array is returned as stored, not copied, so a caller's changes reach this model.
    return nonMarkableColumnsIndices;
  }
}
