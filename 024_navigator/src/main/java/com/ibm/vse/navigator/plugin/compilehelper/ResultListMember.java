package com.ibm.vse.navigator.plugin.compilehelper;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * This class will be inserted in the table in the dialog. The get-method is
 * fixed, so I need to store the heading flag.
 * It represents one element in a list of results.
 *
 */
public class ResultListMember implements VSETableModelMember
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**	Text associated with this. */
	protected String text;
	/** Flag if this is a result heading. */
	protected boolean heading;

/**	
 *	Initialize the element.
 */
public ResultListMember(String txt, boolean head)
{
		text = txt;
		heading = head;
}


	/*
	* Helper methods for a VSETableModel.
	*/
	public static int getColumnCount()
	{
		// The table has a single column holding both headings and hit lines.
		return 1;
	}

	public static String getColumnTitle( int columnIndex )
	{
		return "Search Hits:";
	}

	/**
	 * Ignored, since no cell is editable.
	 */
	public void setValueAt( Object aValue, int columnIndex )
	{
	}

	public boolean isCellEditable(int columnIndex)
	{
		return false;
	}

	public Object getValueAt(int columnIndex)
	{
		// The cell value is the member itself, not its text, so the table gets both the text and
		// the heading flag.
		return this;
	}

	public long getSortValue(int columnIndex) // for sorting
	{
		// Every row has the same sort value.
		return -1;
	}

	public String toString()
	{
		return text;
	}


	/** Return true if this is the heading for the hit.*/
	public boolean isHeading()
	{
		return heading;
	}
}
