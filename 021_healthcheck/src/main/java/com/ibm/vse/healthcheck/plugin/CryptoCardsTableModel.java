package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.SecServData;

import javax.swing.table.AbstractTableModel;

/**
 * The Crypto Cards Table Model
 */
class CryptoCardsTableModel extends AbstractTableModel implements HealthTableModel {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
    /**
     * The row count comes from getApNumberCount, read on each call.
     */
    private SecServData data;
    
	private final String[] columnNames = {
			 "AP Number",
			 "Card Type",
			 "State",
			};

	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;

	/**
	 * Constructor
	 * @param data the underlying SecServData data object
	 * @param primaryKeyColumnIndex the given primary key column index
	 * @param nonMarkableColumnsIndices the given array of the column indices of the non-markable columns
	 */
	public CryptoCardsTableModel (SecServData data, int primaryKeyColumnIndex, int[] nonMarkableColumnsIndices) {
		this.data = data;
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	}

	/** retrieves the count of columns within this table model */
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /** retrieves the count of rows within this table model */
    public int getRowCount() {
        return data.getApNumberCount();
    }

    /** gets the column name of the column at the index <CODE>col</CODE> */
        public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * retrieves the <CODE>Object</CODE> displayed at the table location
     * specified by <CODE>row</CODE> (for the row) and <CODE>col</CODE>
     * (for the column)
     */
    public Object getValueAt(int row, int col) {
		switch (col) {
		// String concatenation turns any value, including null, into text, so every cell is a
		// String.
		case 0: return "" + data.getApNumber(row);
		case 1: return "" + data.getCardType(row);
		case 2: return "" + data.getCardState(row);
		}
        // Reached for a column outside 0 to 2.
        return "*err*";
    }

	/** returns the primary key index */
	public int getPrimaryKeyColumnIndex() { return primaryKeyColumnIndex; }

	/** returns an array of non-markable columns */
	public int[] getNonMarkableColumnsIndices() { return nonMarkableColumnsIndices; }

}
