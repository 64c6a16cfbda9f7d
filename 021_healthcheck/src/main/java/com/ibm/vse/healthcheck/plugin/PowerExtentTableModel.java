/*
 * Presents the extents held in a PDisplayQData object as a Swing table with one row per extent.
 * Column 0 is a 1-based sequence number, and the other columns turn the data's per-row getters
 * into strings. The primary key and non-markable column indices are stored unchanged for
 * HealthTableModel callers.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.PDisplayQData;

import javax.swing.table.AbstractTableModel;

/**
 * A TableModel that provides the model for the PDisplayQ extent table
 */
class PowerExtentTableModel extends AbstractTableModel implements HealthTableModel {
	public static final String copyright_notice = "Licensed Materials - Property of Sample Systems "
			+ "(C) Copyright Sample Systems Ltd. 2010    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with Sample Systems Ltd.";

	private PDisplayQData data;

	private final String[] columnNames = { "Extent No.", "Devtype/addr",
			"Log. unit", "Start trk/blk", "Size trks/blks" };

	private int primaryKeyColumnIndex;

	private int nonMarkableColumnsIndices[];

	/**
	 * Constructor that takes all the needed program data
	 */
	public PowerExtentTableModel(PDisplayQData data, int primaryKeyColumnIndex, int nonMarkableColumnsIndices[]) {
		this.data = data;
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		// The row count comes from the device type count, so the per-row getters are called with
		// indices 0 to count minus 1.
		return data.getDevtypeCount();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		switch (col) {
		case 0:
			// Rows are numbered from 1, so row 0 shows "1".
			return "" + (row + 1);
		case 1:
			return "" + data.getDevtype(row);
		case 2:
			return "" + data.getLogunit(row);
		case 3:
			return "" + data.getStart(row);
		case 4:
			return "" + data.getSize(row);
		default:
			// Any column outside 0 to 4 yields "*err*".
			return "*err*";
		}
	}

	public int getPrimaryKeyColumnIndex() {
		return primaryKeyColumnIndex;
	}

	public int[] getNonMarkableColumnsIndices() {
		return nonMarkableColumnsIndices;
	}
}
