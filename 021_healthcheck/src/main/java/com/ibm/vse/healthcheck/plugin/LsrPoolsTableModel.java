/*
 * Builds a table model of one LSR pool's buffer statistics, for either its data buffers or its
 * index buffers, by copying the matching entries of a StatData once in the constructor.
 * LsrPoolsPlugin builds one with flag 1 for each pool's data-buffer table and one with flag 0 for
 * its index-buffer table, and builds new models on each refresh. The row list is never changed
 * after construction, so the row count is fixed when the model is built.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.StatData;
import com.ibm.vse.system.utils.LsrStatistics;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class LsrPoolsTableModel extends AbstractTableModel implements HealthTableModel{
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Holdings (C) Copyright Example Holdings 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Holdings.";
	private StatData data;
	private int poolNum;
	private int isDataBuf;
	private ArrayList tempList;
	
	private final String[] columnNames = new String[] {
		"Size","Buffers","Look Asides", "Reads", "User Writes", "Writes"
	};
	
	/* Data used by the HealthTableModel interface */
	private int primaryKeyColumnIndex;
	/**
	 * The plugin passes an empty array here, so no column is excluded from marking.
	 */
	private int[] nonMarkableColumnsIndices;
	
	public LsrPoolsTableModel(StatData data,int poolNum, int isDataBuf,int primaryKeyColumnIndex,
			int[] nonMarkableColumnsIndices){
		this.data = data;
		this.poolNum = poolNum;
		this.isDataBuf = isDataBuf;
		
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
	    this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	    
	    tempList = new ArrayList();
	    
	    // Keeps only entries whose pool number and data/index flag both match, in their original
	    // order. Example: with four entries (pool, flag) = (2,1), (2,0), (3,1), (2,1), the model
	    // for pool 2 with flag 1 has two rows, taken from entries 0 and 3.
	    for(int i=0;i<data.getLsrSizeCount();i++){
	    	int n = data.getLsrNumber(i);
	    	int d = data.getIsDataBuf(i);
	    	if(n == poolNum && d == isDataBuf){
	    		LsrStatistics stats = new LsrStatistics(poolNum,isDataBuf);
	    		stats.size = data.getLsrSize(i);
	    		stats.buffers = data.getLsrBuffers(i);
	    		stats.lookAsides = data.getLsrLookasides(i);
	    		stats.reads = data.getLsrReads(i);
	    		stats.userWrites = data.getLsrUserWrites(i);
	    		stats.writes = data.getLsrWrites(i);
	    		tempList.add(stats);
	    	}
	    }
	}
	

	/**
	 * Returns the number of columns
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the number of rows
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return tempList.size();
	}
	
	public String getColumnName(int col) {
	    return columnNames[col];
	 }

	/**
	 * Returns the data
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		
		// The row must be below getRowCount(), or ArrayList.get throws IndexOutOfBoundsException.
		LsrStatistics s = (LsrStatistics)tempList.get(row);
		
		switch (col) {
		  // Each value is returned as a String because InnerTableCellRenderer casts the cell
		  // object to String.
		  case 0 : return ""+s.size;
		  case 1 : return ""+s.buffers;
		  case 2 : return ""+s.lookAsides;
          case 3 : return ""+s.reads;
          case 4 : return ""+s.userWrites;
          case 5 : return ""+s.writes;
		  // Only columns 0 to 5 exist, so any other index shows this marker.
		  default: return "*err*";
		}
		
	}
	
	/**
	 * @see com.ibm.vse.healthcheck.analysis.HealthTableModel#getPrimaryKeyColumnIndex()
	 */
	public int getPrimaryKeyColumnIndex()
	{
		return primaryKeyColumnIndex;
	}
	
	/**
	 * @see com.ibm.vse.healthcheck.analysis.HealthTableModel#getNonMarkableColumnsIndices()
	 */
	public int[] getNonMarkableColumnsIndices()
	{
		return nonMarkableColumnsIndices;
	}	
}
