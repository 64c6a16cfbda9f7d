package com.ibm.vse.navigator.plugin.tape;

import com.ibm.vse.utilities.VSETableModel;

/**
 * Table model of the tape units (rows are TapeEntry objects).
 */
public class TapeTableModel extends VSETableModel
{
	public TapeTableModel(Class rowClass)
	{
		super(rowClass);
	}
}
