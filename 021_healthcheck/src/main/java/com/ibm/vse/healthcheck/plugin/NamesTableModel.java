/*
 * Presents the name and IP address pairs of a TcpipStatusData as a two-column table and reads each
 * cell from the data when it is asked for. With null data it reports no columns, no rows and null
 * cells.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.TcpipStatusData;

import javax.swing.table.AbstractTableModel;

class NamesTableModel extends AbstractTableModel implements HealthTableModel{
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Holdings (C) Copyright Example Holdings 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Holdings.";
    private TcpipStatusData data;
	
	private final String[] columnNames = new String[] {
		"Name", "IP Address"
	};
	
	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;
	
	public NamesTableModel(TcpipStatusData data,int primaryKeyColumnIndex,int[] nonMarkableColumnsIndices){
		this.data = data;
		
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	}

	public int getColumnCount() {
		// Null data gives zero columns, so the table shows no headers at all.
		if (this.data != null)
			return columnNames.length;
		else
			return 0;
	}
	
	public int getRowCount() {
		// The count is read on each call, so it follows the data object rather than a stored copy.
		if (this.data != null)
			return this.data.getNameCount();
		else
			return 0;
	}
	
	public String getColumnName(int col) {
		if (data != null)
			return columnNames[col];
		else
			return "";
	}
    
	public Object getValueAt(int row, int col) 
	{
		if (this.data == null)
			return null;
		
		switch (col) 
		{
			// Joining with an empty string always yields text, even when the name is null.
			case 0 : return "" + data.getName(row);
			case 1 : return "" + data.getNameIP(row);
			default: return "*err*";
		}
		
    }
	
	public int getPrimaryKeyColumnIndex()
	{
		return primaryKeyColumnIndex;
	}

	public int[] getNonMarkableColumnsIndices()
	{
		return nonMarkableColumnsIndices;
	}	
}
