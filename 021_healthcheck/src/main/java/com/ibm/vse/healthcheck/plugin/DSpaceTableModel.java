package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.QueryDSpaceAllData;

import javax.swing.table.AbstractTableModel;

/**
 * Template table model that does not add any business specific
 * features, but just implements the HealthTableModel interface which
 * allows a HealthTable to ask the table model if a specific cell can
 * be marked for analyzing purposes.
 * 
 */
class DSpaceTableModel extends AbstractTableModel implements HealthTableModel {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
		+ "(C) Copyright IBM Corp. 2004 " + "   All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp.";

	private QueryDSpaceAllData data;
	/**
	 * The order of these names must match the case numbers in getValueAt.
	 */
	private final String[] columnNames = new String[] { "Area", "DSP Name", "Size", "Max Size", "Scope", "Owner" };

	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;


	/**
	 * Creates a new DSpaceTableModel.
	 */
	public DSpaceTableModel(
		QueryDSpaceAllData data,
		int primaryKeyColumnIndex,
		int[] nonMarkableColumnsIndices) {
		
		this.data = data;
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	}


	/**
	 * Returns number of columns.
	 */
	public int getColumnCount() {
		return columnNames.length;
	}


	/**
	 * Returns number of rows.
	 */
	public int getRowCount() {
		// The count is read from the data on every call, so rows deleted before this model was
		// built are already left out. data must not be null here.
		return data.getDspnameCount();
	}


	/**
	 * Gets name of the column at the specified index.
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}


	/**
	 * Gets the value to be displayed in a specified cell.
	 */
	public Object getValueAt(int row, int col) {
		switch (col) {
			case 0 : return data.getArea(row);
			case 1 : return data.getDspname(row);
			// Size and max size are shown divided by 1024, matching the "All values in KB" title.
			// The "" + makes the cell a String.
			case 2 : return "" + data.getSize(row) / 1024;
			case 3 : return "" + data.getMaxsize(row) / 1024;
			case 4 : return data.getScope(row);
			case 5 : return  data.getOwner(row);
			// This is reached only for a column index of 6 or more, which getColumnCount never
			// offers.
			default : return "*err*";
		}
	}


	/**
	 * Returns index of a column that will be used to identify
	 * rows.
	 */
	public int getPrimaryKeyColumnIndex() {
		return primaryKeyColumnIndex;
	}


	/**
	 * Returns indices of those columns that cannot be marked.
	 */
	public int[] getNonMarkableColumnsIndices() {
		// The caller's array is returned as it is, not copied.
		return nonMarkableColumnsIndices;
	}

	
}
