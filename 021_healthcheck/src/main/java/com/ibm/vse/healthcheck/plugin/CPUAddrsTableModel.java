package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.SirData;
import com.ibm.vse.system.utils.CPUAddr;

import javax.swing.table.AbstractTableModel;

/**
 * The CPUAddrs Table Model
 */
class CPUAddrsTableModel extends AbstractTableModel implements HealthTableModel {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * One row per active CPU address.
     */
    private SirData sirData;

	private final String[] columnNames = {
			 "CPU ID",
			 "Active",
			 "Parallel",
			 "Spin",
			 "Wait",
			 "State" };
      
	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;
	
	/**
	 * Constructor
	 * @param sirData the underlying SIR data object
	 * @param primaryKeyColumnIndex the given primary key column index
	 * @param nonMarkableColumnsIndices the given array of the column indices of the non-markable columns
	 */
	public CPUAddrsTableModel(SirData sirData, int primaryKeyColumnIndex, int[] nonMarkableColumnsIndices) {
		this.sirData = sirData;
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	}

	/** 
	 * retrieves the count of columns within this table model
     * @return the count of columns
     */
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /** retrieves the count of rows within this table model */
    public int getRowCount() {
        // Read on each call, so the row count follows the current sirData.
        return sirData.getActiveCount();
    }

    /** gets the column name of the column at the index <CODE>col</CODE>
     * @param col the column to be retrieved
     * @return the column name
     */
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
		// Columns 0 to 4 pass sirData values through unchanged. Without a getColumnClass override,
		// every column is treated as Object.
		case 0: return sirData.getCpuID(row);
		case 1: return sirData.getActive(row);
		case 2: return sirData.getParallel(row);
		case 3: return sirData.getSpin(row);
		case 4: return sirData.getWait(row);
		// States are matched in this order; any value not listed yields "??".
		case 5: if (sirData.getState(row) == CPUAddr.STATE_UNDEFINED) return "UNDEFINED";
				if (sirData.getState(row) == CPUAddr.STATE_INACTIVE) return "INACTIVE";
				if (sirData.getState(row) == CPUAddr.STATE_ACTIVE) return "ACTIVE";
				if (sirData.getState(row) == CPUAddr.STATE_STOPPED) return "STOPPED";
				if (sirData.getState(row) == CPUAddr.STATE_QUIESCED) return "QUIESCED";
				if (sirData.getState(row) == CPUAddr.STATE_INERROR) return "INERROR";
				return "??";
		}
        // Reached for a column outside 0 to 5.
        return "*err*";
    }

	/** returns the primary key index */
	public int getPrimaryKeyColumnIndex() { return primaryKeyColumnIndex; }

	/** returns an array of non-markable columns */
	public int[] getNonMarkableColumnsIndices() { return nonMarkableColumnsIndices; }

}
