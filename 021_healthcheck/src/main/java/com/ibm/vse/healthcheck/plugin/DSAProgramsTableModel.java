package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.StatData;
import com.ibm.vse.system.utils.DSAProgram;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The DSA Programs Table Model
 */
class DSAProgramsTableModel extends AbstractTableModel implements HealthTableModel {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
    private StatData data;

    /**
     * Filtered snapshot built once in the constructor, so later changes to data are not reflected.
     * Rows keep data's order.
     */
    private ArrayList tempList;
    
	private final String[] columnNames = {
			 "Program",
			 "Data Loc.",
			 "Exec Key",
			 "Times Used",
			 "Times Fetched",
			 "Size",
			 };
	private String key;
	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;

	/**
	 * Constructor
	 * @param data the underlying statistics data object
	 * @param key the program location whose programs are listed
	 * @param primaryKeyColumnIndex the given primary key column index
	 * @param nonMarkableColumnsIndices the given array of the column indices of the non-markable columns
	 */
	public DSAProgramsTableModel (StatData data, String key, int primaryKeyColumnIndex, int[] nonMarkableColumnsIndices) {
		this.data = data;
		this.key = key;
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;

		tempList = new ArrayList();
		for (int i=0; i< data.getDSAProgramCount(); i++) {
			String loc = data.getDSAProgLoc(i);
			// Keeps only programs whose location equals key. A null key yields no rows, and a null
			// location throws.
			if (loc.equals(key)) {
				DSAProgram p = new DSAProgram(data.getDSAProgram(i),
								  data.getDSADataLoc(i),
								  data.getDSAExecKey(i),
								  data.getDSATimesUsed(i),
							 	  data.getDSATimesFetched(i),
								  data.getDSAProgSize(i),
							 	  data.getDSAProgLoc(i));
				tempList.add(p);
			}
		}
		
	}

	/** retrieves the count of columns within this table model */
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /** retrieves the count of rows within this table model */
    public int getRowCount() {
    	return tempList.size();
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
    	// The list is raw, so the cast is required. A row outside the list throws
    	// IndexOutOfBoundsException.
    	DSAProgram p = (DSAProgram) tempList.get(row);
		switch (col) {
		case 0: return "" + p.program;
		case 1: return "" + p.data_loc;
		case 2: return "" + p.exec_key;
		case 3: return "" + p.times_used;
		case 4: return "" + p.times_fetched;
		case 5: return "" + p.size;
		}
        // Reached for a column outside 0 to 5.
        return "*err*";
    }

	/** returns the primary key index */
	public int getPrimaryKeyColumnIndex() { return primaryKeyColumnIndex; }

	/** returns an array of non-markable columns */
	public int[] getNonMarkableColumnsIndices() { return nonMarkableColumnsIndices; }

}
