/*
 * Table model with the columns "Product" and "License Key", read row by row from a TcpipStatusData
 * bean. It also reports its primary key column and non-markable columns through HealthTableModel.
 * With a null bean it shows no rows or columns.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.TcpipStatusData;

import javax.swing.table.AbstractTableModel;

class ProdTableModel extends AbstractTableModel implements HealthTableModel {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private TcpipStatusData data;
	
	private final String[] columnNames = new String[] {
			"Product", 
			"License Key" 
	};
	
	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;

	public ProdTableModel(TcpipStatusData data, int primaryKeyColumnIndex, int[] nonMarkableColumnsIndices) {
		this.data = data;
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	}
	 
	public int getColumnCount() {
		if (data != null)
			return columnNames.length;
		else
			return 0;
	}
	
	public int getRowCount() {
		// The row count is the bean's product count.
		if (data != null)
			return data.getProdCount();
		else
			return 0;
	}
	
	@Override
	public String getColumnName(int col) {
		if (data != null)
			return columnNames[col];
		else
			return "";
	} 
	
	public Object getValueAt(int row, int col) {
		if (data == null)
			return null;
		switch (col) { 
		// String concatenation turns a null product or key into the text "null".
		case 0: return ""+data.getProd(row);
		case 1: return ""+data.getKey(row);
		// Only columns 0 and 1 exist, so any other index yields "*err*".
		default: return "*err*";		
		}
	}

	// interface HealthTableModel
	public int getPrimaryKeyColumnIndex(){
		return primaryKeyColumnIndex;
	}
	
	public int [] getNonMarkableColumnsIndices(){
		return nonMarkableColumnsIndices;
	}
}
