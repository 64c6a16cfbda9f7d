/*
 * Holds one row of a four-column free-space table: a colour slot, then begin, end and size kept as
 * strings. The static getColumnCount and getColumnTitle describe the columns. getValueAt returns
 * the raw cell values, and getSortValue turns each column into a numeric key.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.Color;

public class FreeSpaceTableRow implements VSETableModelMember {
    // Constants
public static final String copyright_notice =
    "Licensed Materials - Property of IBM "
    + "(C) Copyright IBM Corp. 2004 "
    + "   All Rights Reserved. US Government Users Restricted "
    + "Rights - Use, duplication or disclosure restricted by "
    + "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Set to green by the constructor; setColor replaces it.
     */
    protected Color    color;
    protected String   strLow;
    protected String   strHigh;
    protected String   strSize;

	public static int getColumnCount()
	{
		return 4;
	}
	public static String getColumnTitle(int column)
	{
	    switch(column)
	    {
			case 0:
				return " Slot";
			case 1:
				return " Begin";
			case 2:
				return " End";
			case 3:
				return " Size";
			default:
				return null;
	    }
	}

	/**
	 * Writes are ignored, and with isCellEditable returning false the row cannot be changed
	 * through the table.
	 */
	public void setValueAt(Object value, int column)
	{     
	}

	public boolean isCellEditable(int column)
	{
	    return false;
	}

	public Object getValueAt(int column)
	{
		switch (column) {
			case 0 :
				return this.color;
			case 1 :
				return this.strLow;
			case 2 :
				return this.strHigh;
			case 3 :
				return this.strSize;
			default :
				return null;
		}
	}

	public long getSortValue(int column)
	{
		switch (column) {
			case 0 :
				// Column 0 sorts by the colour's alpha value, not by its hue.
				return new Integer(this.color.getAlpha()).intValue();
			case 1 :
				// The strings are parsed as decimal longs, so "1200" sorts as 1200 and a
				// non-numeric value throws NumberFormatException. A column outside 0 to 3 yields
				// -1.
				return new Long(this.strLow).longValue();
			case 2 :
				return new Long(this.strHigh).longValue();
			case 3 :
				return new Long(this.strSize).longValue();
			default :
				return -1;
		}
	}

	public FreeSpaceTableRow(String strLow, String strHigh, String strSize)
	{
		// Set the instance fields
		this.color = Color.green; //free space;
		this.strLow = strLow;
		this.strHigh = strHigh;
		this.strSize = strSize;
	}
	
	public void setColor(Color color) {
		this.color = color;	
	}
	
	public Color getColor() {
		return color;
	}
}
