package com.ibm.vse.healthcheck.plugin;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a Vector whose elements are String[] rows holding partition, dumping and alloc
 * at indices 0-2.
 */
class CICSDumpingTableModel extends AbstractTableModel {

	public static final String copyright_notice
		= "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
		+ "    All Rights Reserved. US Government Users Restricted Rights"
		+ " - Use, duplication or disclosure restricted by GSA ADP Schedule"
		+ " Contract with IBM Corp.";

	/** The vector that holds the collection data. */
	private Vector vData;

	/** The names for the columns. */
	private final String[] columnNames
		= {
			"Partition",
			"Dumping",
			"Alloc"
		};
	private int primaryKeyColumnIndex;

	private int[] nonMarkableColumnsIndices;

	public CICSDumpingTableModel(Vector collectionData, int key_col, int[] nonmarkable_cols) {
		vData=collectionData;
		primaryKeyColumnIndex=key_col;
		nonMarkableColumnsIndices=nonmarkable_cols;
	}

	public int getColumnCount() {
		// A null vector yields zero columns and zero rows, giving an empty table.
		if (vData != null) {
			return columnNames.length;
		} else {
			// null pointer
			return 0;
		}
	}

	public int getRowCount() {
		if (vData!= null) {
			return vData.size();
		} else {
			// null pointer
			return 0;
		}
	}

	public String getColumnName(int col) {
		if (vData!=null) {
			return columnNames[col];
		} else {
			// null pointer
			return "";
		}
	}

	/**
	 * getValueAt returns the content of a specific cell
	 * @param row, the row number
	 * @param column, the column number
	 */
	public Object getValueAt(int row, int col) {
		if (vData==null) {
			return null; // null pointer
		}

		// Each element must be a String[] with at least 3 entries, or a ClassCastException or
		// index error is thrown. The "" + concatenation turns a null entry into "null".
		String [] values=(String[])vData.elementAt(row);

		switch (col) {
  		case 0:
  			//   return partition
  			return ""+values[0];
  		case 1:
  			//   return dumping
  			return ""+values[1];
  		case 2:
  			//   return alloc
  			return ""+values[2];
  		default:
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
