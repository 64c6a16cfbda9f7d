/*
 * Presents a QueryTDData bean as a Swing table: one row per CPU in the bean's total-time count,
 * then a single Total row, with every cell turned into a String.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.QueryTDData;

import javax.swing.table.AbstractTableModel;

/** I am the TableModel holding the Turbo Dispatcher Active CPUs.
 */

class TDTableModel 
	extends AbstractTableModel
    implements HealthTableModel 
{
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
            + "    All Rights Reserved. US Government Users Restricted Rights"
            + " - Use, duplication or disclosure restricted by GSA "
            + "ADP Schedule Contract with IBM Corp.";
	
	private QueryTDData data;
	/**
	 * The order of these names fixes the column indices that getValueAt switches on.
	 */
	private final String[] columnNames = {
		    "CPU",
		    "Total Time",
		    "NP/Tot"
	};
    private int primaryKeyColumnIndex;
    private int[] nonMarkableColumnsIndices;
	        
	/** constructor for Selected Components tables */
	public TDTableModel(
	        QueryTDData data, 
	        int primaryKeyColumnIndex, 
	        int[] nonMarkableColumnsIndices) {
		this.data = data;
	    this.primaryKeyColumnIndex = primaryKeyColumnIndex;
	    this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	}
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
    	// The extra row is the Total line. A count of 4 gives CPU rows 0 to 3 and Total at row 4,
    	// and a count of 0 gives only the Total row.
    	return data.getTotalTimeCount() + 1;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
    	// The row equal to the count is the last one, and it shows the bean's summary values
    	// instead of a per-CPU entry.
    	if(row==data.getTotalTimeCount()) {
			switch(col) {
		        case 0:
		            return "Total";
		        case 1:
		            return ""+data.getTotalTimeSummary();
		        case 2:
		            return ""+data.getNp2TotalSummary();
		        default:
		        	// Any column outside 0 to 2 yields the text *err* instead of throwing.
		        	return "*err*";
			}
    	} else {
			switch(col) {
		        case 0:
		            // The CPU column shows the row index itself, so CPUs are numbered from 0.
		            return ""+row;
		        case 1:
		            return ""+data.getTotalTime(row);
		        case 2:
		            return ""+data.getNP2Total(row);
		        default:
		        	return "*err*";
			}
    	}
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.analysis.HealthTableModel#getPrimaryKeyColumnIndex()
     */
    public int getPrimaryKeyColumnIndex() {
        return primaryKeyColumnIndex;
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.analysis.HealthTableModel#getNonMarkableColumnsIndices()
     */
    public int[] getNonMarkableColumnsIndices() {
        // Returns the array passed to the constructor itself, not a copy.
        return nonMarkableColumnsIndices;
    }

}
