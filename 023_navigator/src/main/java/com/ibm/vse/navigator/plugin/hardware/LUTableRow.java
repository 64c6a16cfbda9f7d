/*
 * Holds one LU table row as an array of strings for a VSE table model, with shared static column
 * titles and a column count; every cell is read-only and reports no sort value.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.utilities.VSETableModelMember;

public class LUTableRow implements VSETableModelMember
{
    public final static String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$

	String[] data = new String[]{};
	
	static String[] columnTitles = new String[]
	{
		"LADDR",
		"SAMETID",
		"TPRTID",
		"TTERMID",
		"DEVICEC",
		"LUNAME",
		"CICSNAM",
		"AUTOINS",
		"LOGAPPL",
		"VTAMTAB",
		"SPOOL",  
		"TERTYPE", 
		"CHNGIND", 
		"VSETER"
	};

	
	
	/**
	 * Must stay equal to the fourteen entries in columnTitles, since callers size columns from
	 * this count.
	 */
	static int columnCount = 14;
	
	public LUTableRow(String[] data)
	{
		// The array is kept as passed, with no length check, so indexes past its end throw.
		this.data = data;
	}

	public Object getValueAt(int columnIndex)
	{
		return data[columnIndex];
	}
	
	public void setValueAt(Object value, int columnIndex)
	{
		// A value that is not a String throws ClassCastException.
		data[columnIndex] = (String)value;
	}
	
	public boolean isCellEditable(int columnIndex)
	{
		return false;
	}
	
	public long getSortValue(int columnIndex)
	{
		return -1;
	}

	public static int getColumnCount()
	{
		return columnCount;
	}
	
	/**
	 * Gets the column title by the given column index.
	 * 
	 * @param index column index
	 * @return column title
	 */
	public static String getColumnTitle(int index)
	{
		return columnTitles[index];
	}
}
