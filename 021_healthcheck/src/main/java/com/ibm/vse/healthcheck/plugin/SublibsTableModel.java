/*
 * Backs a table of sublibraries, one row per name in a SysdumpData bean, with member count, used
 * library blocks, percent of library space and partition allocation. While the bean is null the
 * model reports no columns and no rows. The allocation column reads a separate vector indexed by
 * the same row number.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.SysdumpData;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class SublibsTableModel extends AbstractTableModel implements HealthTableModel {
	
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example"
		+" (C) Copyright Example Corp. 2004"
		+"    All Rights Reserved. US Government Users Restricted Rights"
		+" - Use, duplication or disclosure restricted by GSA ADP"
		+" Schedule Contract with Example Corp.";
	
	private SysdumpData data;
	private final String[] columnNames =
		{ "Name", "Members", "Used LBs", "% Libr Space", "Part. Alloc" };
		
	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;
	/**
	 * Read by row index, so its elements must line up one-to-one with the sublibrary rows.
	 */
	private Vector vAllocs;
	
 
	public SublibsTableModel(SysdumpData data, Vector vAllocs, int primaryKeyColumnIndex, int[] nonMarkableColumnsIndices) {
		this.data = data;
		this.vAllocs = vAllocs;
		
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
	}
	 
 
	public int getColumnCount() {
		// Reporting zero columns and rows while data is null lets the table render empty instead
		// of calling into a missing bean.
		if(data != null) {
			return columnNames.length;
		} else return 0;
	}
 
	public int getRowCount() {
		if(data != null) { 
			return data.getSublibNameCount(); }
		else return 0;
	}
 
	public String getColumnName(int col) {
		if(data != null) {
			return columnNames[col]; }
		else return "";
	}
 
	public Object getValueAt(int row, int col) {
		
		if(data == null) return null;
		
		switch (col) {
 			// Sublibrary name
			case 0:
			// Every value is turned into a String by concatenating it with an empty string.
			return ""+data.getSublibName(row);
			
			// Members
			case 1:
			return ""+data.getMembers(row);
			
			// Used library blocks
			case 2:
			return ""+data.getUsedLibrBlocks(row);
			
			// Percent of Libr Space
			case 3:
			return ""+data.getPercentLibrSpace(row)
				;
			// Partition Allocation
			case 4:
				// Dash if DYN
				if(data.getSublibName(row).equals("DYN")) {
					
					return "-";
					
				} else {
					
					return ""+vAllocs.elementAt(row);
				}
			default:
			return "*err*";
		}
 	}
	
	public int getPrimaryKeyColumnIndex() {
		return primaryKeyColumnIndex;
	}
	
	public int [] getNonMarkableColumnsIndices() {
		return nonMarkableColumnsIndices;
	}
}
