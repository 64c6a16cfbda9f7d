/*
 * Represents one table row for TcpTableModelMember by pairing a vector of column titles with a
 * vector of values read at the same index. The row is never editable and gives no numeric sort
 * value.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import java.util.Vector;

public class JustARow implements TcpTableModelMember
{
	// field declarations
	
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	protected Vector vTitles;
	protected Vector vValues;

	public int getColumnCount()
	{
		return vTitles.size();
	   }
	public String getColumnTitle(int iColumn)
	{
		return (String) vTitles.elementAt(iColumn);
	}
	public int getFieldCount()
	{
		return vValues.size();
	   }
	public Object getFieldValue(int iColumn)
	{
		return vValues.elementAt(iColumn);
	}
	/**
	 * Only replaces an existing element. On a row built with the titles-only constructor the value
	 * vector is empty, so every call is ignored.
	 */
	public void setValueAt(Object value, int iColumn)
	{
	    if (iColumn < vValues.size())
	        vValues.setElementAt(value, iColumn);
	    return;
	}
	
	public boolean isCellEditable(int iColumn)
	{
	    return false;
	}
	
	public Object getValueAt(int iColumn)
	{
	    return vValues.elementAt(iColumn);
	}  
	
	public long getSortValue(int iColumn)
	{
	    return -1L; // no numeric columns
	}
	  
	  
	public JustARow(Vector vTitles)
	{
	    this.vTitles = vTitles;
	    this.vValues = new Vector();
	    return;
	}
	
	/**
	 * Keeps references to both vectors, so later changes the caller makes to them show up in this
	 * row.
	 */
	public JustARow(Vector vTitles, Vector vValues)
	{
	    this.vTitles = vTitles;
	    this.vValues = vValues;
	    return;
	}
	
}
