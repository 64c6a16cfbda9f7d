package com.ibm.vse.navigator.plugin.lvtoc;

import com.ibm.vse.utilities.VSETableModel;

/**
 * Table model of the VTOC entries (rows are VTOCEntry objects).
 */
public class VTOCTableModel extends VSETableModel
{
	public VTOCTableModel(Class rowClass)
	{
		super(rowClass);
	}
}
