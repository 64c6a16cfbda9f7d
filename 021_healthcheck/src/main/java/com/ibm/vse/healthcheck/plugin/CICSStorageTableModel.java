package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.CemtInqSystemData;
import com.ibm.vse.healthcheck.data.GetvisData;
import com.ibm.vse.healthcheck.data.MapPartitionData;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the eight storage areas of one CICS partition, below or above the line depending on
 * area. GETVIS, free DSA and program area sizes are computed once in the constructor; the DSA
 * sizes are read from cisData on each call.
 */
class CICSStorageTableModel extends AbstractTableModel implements HealthTableModel {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private CemtInqSystemData cisData;
	private GetvisData getvisData;
	private MapPartitionData mapPartitionData;
	
	private Color[] colors;
	private Color[] reverseColors;
	
	private final String[] columnNames = {
			 " ",
			 "Area",
			 "Size (KB)",
			 "Size (MB)",
	      };

	/**
	 * Compared only with "below"; any other value, including "above", selects the 31-bit layout. A
	 * null area throws in the constructor.
	 */
	private String area;
	/**
	 * These stay 0 unless set in the constructor; only the GETVIS pair that matches area is
	 * filled.
	 */
	private long execSize = 0;
	private long freeGetvis24 = 0;
	private long usedGetvis24 = 0;
	private long freeGetvis31 = 0;
	private long usedGetvis31 = 0;
	private long freeDSA = 0;

	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;

	private int partitionIndex;
	private int getvisIndex;
	
	/**
	 * 
	 * @param cisData	the data object for cemt-inq-system
	 * @param getvisData	the data object for getvis data
	 * @param mapPartitionData	the data object for map-partition command
	 * @param colors	the list of colors
	 * @param area	which type of area: <code>below</code> or <code>above</code>?
	 * @param primaryKeyColumnIndex	the given primary key column index
	 * @param nonMarkableColumnsIndices	the given array of the column indices of the non-markable columns
	 */
	public CICSStorageTableModel (CemtInqSystemData cisData,
								  GetvisData getvisData,
			   					  MapPartitionData mapPartitionData,
								  Color[] colors,
								  String area,
								  int primaryKeyColumnIndex,
								  int[] nonMarkableColumnsIndices) {
		this.cisData = cisData;
		this.getvisData = getvisData;
		this.mapPartitionData = mapPartitionData;
		this.colors = colors;
		this.area = area;
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;

		// fill the colors in reverse order so the table lists the areas from the bottom to the top
		reverseColors = new Color[colors.length];
		// Reverse copy: with 8 colors, colors[0] lands in reverseColors[7]. For "below" all eight
		// rows index this array, so colors needs at least 8 entries; other areas use rows 0 to 6
		// only.
		for (int i=0; i<colors.length; i++) {
			int k = colors.length-1-i;
			reverseColors[k] = colors[i];
		}
		
		// calculate the partition program area
		String partition = cisData.getPartition();
		// A negative index means the partition was not found, and execSize then stays 0.
		partitionIndex = mapPartitionData.returnPartitionIndex(partition);
		if (partitionIndex >= 0) {  // did we find the partition?
			execSize = mapPartitionData.getVirtualAllocExecSize(partitionIndex) / 1024;
		}

		// calculate the getvis values
		getvisIndex = getvisData.returnPartitionIndex(partition);
		
		// calculate the different table values according to the type of area
		if (area.equals("below")) {
			// Calculator results are already in KB, matching the Size (KB) column and what toMB
			// expects.
			freeDSA = Calculator.calcFreeDSA(cisData);
			freeGetvis24 = Calculator.calcFreeGetvis24(getvisData, getvisIndex);
			usedGetvis24 = Calculator.calcUsedGetvis24(getvisData, getvisIndex, cisData);
		} else {
			freeDSA = Calculator.calcFreeEDSA(cisData);
			freeGetvis31 = Calculator.calcFreeGetvis31(getvisData, getvisIndex);
			usedGetvis31 = Calculator.calcUsedGetvis31(getvisData, getvisIndex, cisData);
		}
	}

	
    /** retrieves the count of columns within this table model */
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /** retrieves the count of rows within this table model */
    public int getRowCount() {
        // Fixed count: rows 0 to 7 map to the eight areas named in getValueAt.
        return 8;
    }

    /** gets the column name of the column at the index <code>col</code> */
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * retrieves the <code>Object</code> displayed at the table location
     * specified by <code>row</code> (for the row) and <code>col</code>
     * (for the column)
     */
    public Object getValueAt(int row, int col) {
		// we have to handle <code>below</code> and <code>above</code> in different ways
		
		switch (col) {
		case 0:	// Color
			if (area.equals("below")) { 
				return reverseColors[row];
			} else {
				// the total row has no color of its own
				if (row <= 6) { 
					return reverseColors[row];
				} else {
					// A new default JTable supplies the standard background, so the total row
					// shows no color swatch. One JTable is created on every call for this cell.
					JTable t = new JTable();
					return t.getBackground();
				}
			}
		case 1:	// Area Name
			if (area.equals("below")) {
	      		if (row==0) { return "Free GETVIS-24"; }
	      		if (row==1) { return "Used GETVIS-24 w/o DSA"; }
	        	if (row==2) { return "Free DSA"; }
	        	if (row==3) { return "User DSA (UDSA)"; }
	        	if (row==4) { return "Readonly DSA (RDSA)"; }
	        	if (row==5) { return "Shared DSA (SDSA)"; }
	        	if (row==6) { return "CICS DSA (CDSA)"; }
	        	if (row==7) { return "Partition Program Area"; }
			} else {
	      		if (row==0) { return "Free GETVIS-31"; }
	      		if (row==1) { return "Used GETVIS-31 w/o EDSA"; }
	        	if (row==2) { return "Free EDSA"; }
	        	if (row==3) { return "User EDSA (EUDSA)"; }
	        	if (row==4) { return "Readonly EDSA (ERDSA)"; }
	        	if (row==5) { return "Shared EDSA (ESDSA)"; }
	        	if (row==6) { return "CICS EDSA (ECDSA)"; }
	        	if (row==7) { return "Total:"; }
			}
		case 2:	// Size KB
			if (area.equals("below")) {
	      		if (row==0) { return "" + freeGetvis24; }
	      		if (row==1) { return "" + usedGetvis24; }
	        	if (row==2) { return "" + freeDSA; }
	        	// cisData sizes are bytes; dividing by 1024 gives KB, the unit column 3 passes to
	        	// toMB.
	        	if (row==3) { return "" + cisData.getUdsasize()/1024; }
	        	if (row==4) { return "" + cisData.getRdsasize()/1024; }
	        	if (row==5) { return "" + cisData.getSdsasize()/1024; }
	        	if (row==6) { return "" + cisData.getCdsasize()/1024; }
	        	if (row==7) { return "" + execSize; }
			} else {
	      		if (row==0) { return "" + freeGetvis31; }
	      		if (row==1) { return "" + usedGetvis31; }
	        	if (row==2) { return "" + freeDSA; }
	        	if (row==3) { return "" + cisData.getEudsasize()/1024; }
	        	if (row==4) { return "" + cisData.getErdsasize()/1024; }
	        	if (row==5) { return "" + cisData.getEsdsasize()/1024; }
	        	if (row==6) { return "" + cisData.getEcdsasize()/1024; }
	        	// The total above the line is the partition's whole GETVIS any area, in KB.
	        	if (row==7) { return "" + getvisData.getAreaSizeAny(getvisIndex)/1024; }
			}
		case 3:	// Size MB
			if (area.equals("below")) {
	      		if (row==0) { return Calculator.toMB(freeGetvis24); }
	      		if (row==1) { return Calculator.toMB(usedGetvis24); }
	        	if (row==2) { return Calculator.toMB(freeDSA); }
	        	if (row==3) { return Calculator.toMB(cisData.getUdsasize()/1024); }
	        	if (row==4) { return Calculator.toMB(cisData.getRdsasize()/1024); }
	        	if (row==5) { return Calculator.toMB(cisData.getSdsasize()/1024); }
	        	if (row==6) { return Calculator.toMB(cisData.getCdsasize()/1024); }
	        	if (row==7) { return Calculator.toMB(execSize); }
			} else {
	      		if (row==0) { return Calculator.toMB(freeGetvis31); }
	      		if (row==1) { return Calculator.toMB(usedGetvis31); }
	        	if (row==2) { return Calculator.toMB(freeDSA); }
	        	if (row==3) { return Calculator.toMB(cisData.getEudsasize()/1024); }
	        	if (row==4) { return Calculator.toMB(cisData.getErdsasize()/1024); }
	        	if (row==5) { return Calculator.toMB(cisData.getEsdsasize()/1024); }
	        	if (row==6) { return Calculator.toMB(cisData.getEcdsasize()/1024); }
	        	if (row==7) { return Calculator.toMB(getvisData.getAreaSizeAny(getvisIndex)/1024); }
			}
		}
        // Reached for a column outside 0 to 3.
        return "*err*";
    }

	/**
	 * returns the type of a column 
	 * should be used to have a specific alignment within the column 
	 */
    public Class getColumnClass(int c) {
        // Row 0 decides the class: Color for column 0 and String for the others. This sets the
        // renderer and alignment.
        return getValueAt(0, c).getClass();
    }

	/** returns the primary key index */
	public int getPrimaryKeyColumnIndex() { return primaryKeyColumnIndex; }

	/** returns an array of non-markable columns */
	public int[] getNonMarkableColumnsIndices() { return nonMarkableColumnsIndices; }

}
