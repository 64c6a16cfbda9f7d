/*
 * Supplies a fixed eight-row, four-column table that lists the areas of the shared layout: a
 * colour swatch, the area name, its size in KB and, for the two GETVIS 24 rows, a percentage.
 * Values are read live from the four data beans on every getValueAt call, so the table reflects
 * whatever those objects hold at render time. The colour array is stored reversed so that row 0
 * shows the last colour given.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.GetvisData;
import com.ibm.vse.healthcheck.data.IplProcData;
import com.ibm.vse.healthcheck.data.LDSdlData;
import com.ibm.vse.healthcheck.data.MapCommandData;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

class SharedLayoutTableModel extends AbstractTableModel implements HealthTableModel {
	
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example"
		+" (C) Copyright Example Corp. 2004"
		+"    All Rights Reserved. US Government Users Restricted Rights"
		+" - Use, duplication or disclosure restricted by GSA ADP"
		+" Schedule Contract with Example Corp.";
	
	private MapCommandData map_data;
	private GetvisData getvis_data;
	private IplProcData ipl_data;
	private LDSdlData sdl_data;
	/**
	 * Must hold at least eight entries, since column 0 indexes the reversed copy by row.
	 */
	private Color[] colors;
	private Color[] reverse_colors;
	private final String[] columnNames =
		{ " ", "Area", "Size (KB)", "Percent" };
		
	private int partition;
	private int primaryKeyColumnIndex;
	private int[] nonMarkableColumnsIndices;
	
 
	/**
	 * Every bean used by getValueAt has to be non-null, because no value lookup checks for null.
	 */
	public SharedLayoutTableModel(Color[] colors, MapCommandData map_data, GetvisData getvis_data, IplProcData ipl_data, LDSdlData sdl_data, int primaryKeyColumnIndex, int[] nonMarkableColumnsIndices) {
		this.map_data = map_data;
		this.getvis_data = getvis_data;
		this.ipl_data = ipl_data;
		this.sdl_data = sdl_data;
		
		
		this.colors = colors;
		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
		
		// Reversed colors, used by color chart
		reverse_colors = new Color[colors.length];		
		// Reverse the color order to fit the physical layout
		for(int i = 0; i < colors.length; i++) {
			// Mirrors the index; with eight colours, colors[0] goes to reverse_colors[7] and
			// colors[7] to reverse_colors[0].
			int k = colors.length-1 - i;
			reverse_colors[k] = colors[i];
		}
	}
	 
 
	public int getColumnCount() {
		return columnNames.length;
	}
 
	public int getRowCount() {
		// The row count is fixed and must match the eight area rows handled in getValueAt.
		return 8;
	}
 
	public String getColumnName(int col) {
		return columnNames[col];
	}
 
	public Object getValueAt(int row, int col) {
		
		switch (col) {
 			// Color
			case 0:
			return reverse_colors[row];
			
			// Area
			case 1:
				
			if(row == 0) return "Unused Shared";
			
			else if(row == 1) return "V-Pool";
			
			else if(row == 2) return "Label Area (SLA)";
			
			else if(row == 3) return "Free GETVIS 24";
			
			else if(row == 4) return "Used GETVIS 24";
			
			else if(row == 5) return "VLA";
			
			else if(row == 6) return "SDL";

			else if(row == 7) return "Supervisor";
			
			// Size
			case 2:
				
			// Byte values are divided by 1024 to give KB; row 2 is a fixed "108", and rows 3 and 4
			// read GETVIS 24 area 12.
			if(row == 0) return ""+(map_data.getUnusedSVA24()/1024);
			
			else if(row == 1) return ""+(ipl_data.getVPool()/1024);
			
			else if(row == 2) return "108";
			
			else if(row == 3) return ""+(getvis_data.getFreeArea24(12)/1024);
			
			else if(row == 4) return ""+(getvis_data.getUsedArea24(12)/1024);
			
			else if(row == 5) return ""+Calculator.calcVLA(sdl_data);
			
			else if(row == 6) return ""+Calculator.calcSdlSize(sdl_data.getSDLTotalEntries())/1024;

			else if(row == 7) return ""+(map_data.getSupSize()/1024);
			
			// Percent
			case 3:
				
			// Only the GETVIS rows have a percentage: for example, 512000 free bytes in an area of
			// 1024000 gives "50.0 %". A zero amount shows "-" instead.
			if(row == 3) {
				
				if(getvis_data.getFreeArea24(12) > 0) {
					
					return ""+new Float(((float)getvis_data.getFreeArea24(12)*100)
											/getvis_data.getAreaSize24(12))+" %";
											}
				// Prevent division of zero
				else { return "-"; }
			}
			
			else if(row == 4) {
				
				if(getvis_data.getUsedArea24(12) > 0) {
					
					return ""+new Float(((float)getvis_data.getUsedArea24(12)*100)
											/getvis_data.getAreaSize24(12))+" %"
											;
				}
				// Prevent division of zero
				else { return "-"; }
			}
			
			else { return "-"; }
			
			default:
			return "*err*";
		}
 	}
	
	public Class getColumnClass(int c) {
		// Column types come from row 0, so column 0 reports Color and the other columns report
		// String.
		return getValueAt(0, c).getClass();
	}
 
	public int getPrimaryKeyColumnIndex() {
		return primaryKeyColumnIndex;
	}
	
	public int [] getNonMarkableColumnsIndices() {
		return nonMarkableColumnsIndices;
	}
}
