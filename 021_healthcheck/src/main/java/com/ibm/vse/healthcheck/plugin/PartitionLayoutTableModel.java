/*
 * Supplies a fixed four-row, four-column Swing table showing how one partition's space splits into
 * unallocated space, free and used 24-bit GETVIS, and program area. The constructor resolves the
 * partition's index in the map, partition and GETVIS data once. Each getValueAt call then reads
 * the current sizes through those stored indices. Sizes are shown in KB, and the percent column is
 * computed only for the two GETVIS rows. The color column takes a reversed copy of the given color
 * array.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.GetvisData;
import com.ibm.vse.healthcheck.data.IplProcData;
import com.ibm.vse.healthcheck.data.LDSdlData;
import com.ibm.vse.healthcheck.data.MapCommandData;
import com.ibm.vse.healthcheck.data.MapPartitionData;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

class PartitionLayoutTableModel extends AbstractTableModel implements
		HealthTableModel {
	public static final String copyright_notice = "Licensed Materials - Property of Sample Systems "
			+ "(C) Copyright Sample Systems Ltd. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with Sample Systems Ltd.";

	/**
	 * Holds the per-partition map size, used as the program area size when a static partition has
	 * no positive ALLOCEXEC size.
	 */
	private MapCommandData mapData;

	private MapPartitionData partData;

	private GetvisData getvisData;

	private IplProcData iplData;

	private LDSdlData sdlData;

	private final String[] columnNames = { " ", "Area", "Size (KB)", "Percent" };

	private String partition;

	private Color[] colors, reverseColors;

	/**
	 * Positions of this partition inside partData, getvisData and mapData respectively; each data
	 * source has its own indexing.
	 */
	private int partitionIndex, getvisIndex, mapIndex;

	private boolean dynamic = false;

	private int primaryKeyColumnIndex;

	private int nonMarkableColumnsIndices[];

	/**
	 * Constructor that takes all the needed program data and the partition name
	 * 
	 * @param sdlData
	 *            sdl data
	 * @param partition
	 *            The partition name
	 */
	public PartitionLayoutTableModel(Color[] colors, MapCommandData mapData,
			MapPartitionData partData, GetvisData getvisData,
			IplProcData iplData, LDSdlData sdlData, String partition,
			boolean dynamic, int primaryKeyColumnIndex,
			int nonMarkableColumnsIndices[]) {

		this.colors = colors;
		this.mapData = mapData;
		this.partData = partData;
		this.getvisData = getvisData;
		this.iplData = iplData;
		this.sdlData = sdlData;
		this.partition = partition;
		this.dynamic = dynamic;

		// Indices are resolved once here, so every later cell lookup depends on these three
		// results.
		partitionIndex = partData.returnPartitionIndex(partition);
		getvisIndex = getvisData.returnPartitionIndex(partition);
		mapIndex = mapData.returnPartitionIndex(partition);

		this.primaryKeyColumnIndex = primaryKeyColumnIndex;
		this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;

		// Reverse the partition colors so that row order matches the
		// layout from bottom to top.

		reverseColors = new Color[colors.length];

		// With four colors c0..c3, i=0 gives k=3, so reverseColors becomes c3,c2,c1,c0 and row 0
		// (Not Allocated) shows c3.
		for (int i = 0; i < colors.length; i++) {
			int k = (colors.length - 1) - i;
			reverseColors[k] = colors[i];
		}

	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return 4; // Not allocated, GV24 free, GV24 used, program area
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		switch (col) {
		case 0:
			// The row indexes reverseColors directly, so colors needs at least four entries to
			// cover the four rows.
			return reverseColors[row];
		case 1:

			if (row == 0) {
				return "Not Allocated";
			} else if (row == 1) {
				return "Free GETVIS 24";
			} else if (row == 2) {
				return "Used GETVIS 24";
			} else if (row == 3) {

				// The label depends on whether an ALLOCEXEC_SIZE is available.
				if (dynamic) {
					// A value of zero or less selects the size-type label; any positive value
					// selects "Used Program Area".
					if (partData.getVirtualAllocExecSize(partitionIndex) <= 0) {
						return "Exec Size";
					} else {
						return "Used Program Area";
					}
				} else {
					if (partData.getVirtualAllocExecSize(partitionIndex) <= 0) {
						return "Alloc Size";
					} else {
						return "Used Program Area";
					}
				}
			}

		case 2:
			if (row == 0) {
				// The unallocated size comes from Calculator, which combines map, partition and
				// GETVIS data at their indices and the dynamic flag.
				return "" + Calculator.calcUnallocated(mapData, mapIndex,
						partData, partitionIndex, getvisData, getvisIndex,
						dynamic);
			} else if (row == 1) {
				// Bytes are divided by 1024 for the KB column, e.g. 2048 bytes shows as "2".
				return "" + getvisData.getFreeArea24(getvisIndex) / 1024;
			} else if (row == 2) {
				return "" + getvisData.getUsedArea24(getvisIndex) / 1024;
			} else if (row == 3) {

				// Dynamic partitions show the smaller of alloc and exec size;
				// otherwise the map size is used when no ALLOCEXEC_SIZE exists.
				if (dynamic) {

					// Shows the smaller of the two sizes: alloc 8388608 with exec 4194304 gives
					// 4096 KB, and equal values take the alloc branch.
					if (partData.getVirtualAllocSize(partitionIndex) > partData
							.getVirtualAllocExecSize(partitionIndex)) {

						return "" + partData
								.getVirtualAllocExecSize(partitionIndex) / 1024;
					} else {

						return "" + partData.getVirtualAllocSize(partitionIndex) / 1024;
					}
				} else {

					// A static partition without a positive ALLOCEXEC size falls back to the map's
					// VSize.
					if (partData.getVirtualAllocExecSize(partitionIndex) <= 0) {
						return "" + mapData.getVSize(mapIndex) / 1024;
					} else {
						return "" + partData
								.getVirtualAllocExecSize(partitionIndex) / 1024;
					}
				}
			}
		case 3:

			if (row == 1) {
				// The percent is computed in float to keep fractions, e.g. 512 KB free of a 2048
				// KB area gives "25.0 %"; zero free shows "-".
				if (getvisData.getFreeArea24(getvisIndex) > 0) {
					return ""
							+ new Float(((float)getvisData
									.getFreeArea24(getvisIndex) * 100)
									/ getvisData.getAreaSize24(getvisIndex))
							+ " %";
				} else {
					return "-";
				}
			} else if (row == 2) {
				if (getvisData.getUsedArea24(getvisIndex) > 0) {
					return ""
							+ new Float(((float)getvisData.getUsedArea24(getvisIndex) * 100)
									/ getvisData.getAreaSize24(getvisIndex))
							+ " %";
				} else {
					return "-";
				}
			}

			// Rows 0 and 3 have no percentage.
			return "-";
		default:
			return "*err*";
		}
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int c) {
		// The column type is taken from the row 0 value, so column 0 reports Color and the other
		// columns report String.
		return getValueAt(0, c).getClass();
	}

	public int getPrimaryKeyColumnIndex() {
		return primaryKeyColumnIndex;
	}

	public int[] getNonMarkableColumnsIndices() {
		return nonMarkableColumnsIndices;
	}
}
