package com.ibm.vse.navigator.mainframe.nodes.vsam;

import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.navigator.common.StatusBarInfo;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.table.AbstractTableModel;

/**
 * This class is the model for the data table to display VSAM data.
 */
public class DisplayVSAMDataTableModel extends AbstractTableModel
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Each element is an Object[] holding one record's cell values. For RRDS clusters it has one
	 * trailing slot beyond the record's fields.
	 */
	protected Vector rows;
	protected Vector fields;
	protected int selectedRow = -1;
	/**
	 * Gets one entry per successfully added row, kept at the same index as that row. deleteRow
	 * removes the same index here and from rows.
	 */
	protected Vector vRelRecNos;
	protected StatusBarInfo sbi = null;
	protected VSEAbstractObject vseObject;

	/**
	 * Constructs the DisplayVSAMDataTableModel based on the VSE object.
	 * 
	 * @param o
	 *            The VSE object
	 */
	public DisplayVSAMDataTableModel(VSEAbstractObject o)
	{
		rows = new Vector();
		fields = new Vector();
		vRelRecNos = new Vector();	
		vseObject = o;
	}

	/**
	 * Returns the VSE object for which this DisplayVSAMDataTableModel was initialized.
	 * 
	 * @return The VSE object
	 * @see #DisplayVSAMDataTableModel(VSEAbstractObject)
	 */
	public VSEAbstractObject getOwner()
	{
		return vseObject;
	}

	/**
	 * Adds a field to the model.
	 * 
	 * @param f
	 *            The field to add
	 */
	public void addField(VSEVSAMField f)
	{
		fields.addElement(f);
		fireTableStructureChanged();
	}

	/**
	 * Adds a row (record) to the model. The row is added at the end of all successfully added
	 * previous rows.
	 * 
	 * @param data
	 *            The record to add
	 */
	public void addData(VSEVsamRecord data)
	{
		// Integer.MAX_VALUE is never less than rows.size(), so this overload always appends.
		addData(data, Integer.MAX_VALUE);
	}

	/**
	 * Adds a row (record) to the model. The row is inserted at the position specified.
	 * 
	 * @param data
	 *            The record to add
	 * @param position
	 *            The index of the row to be inserted at.
	 */
	public void addData(VSEVsamRecord data, int position)
	{
		try
		{
			// The array may be one slot longer than the field count. The loop below fills only the
			// field slots, so the trailing relative record number set by createObjArray is kept.
			Object obj[] = createObjArray(data);

			for (int col = 0; col < data.getNumberOfFields(); col++)
			{
				// Each cell starts as "". Any failure for a single field turns only that cell into
				// "???", and the rest of the row is still added.
				obj[col] = "";
				try
				{
					if( (data.getFieldType(col) == 2) && (data.getFieldClass(col) instanceof String) )
						obj[col] = Utilities.convertCStringToString((String)data.getField(col));
					else if ( (data.getFieldType(col) == 1) && (data.getFieldClass(col) instanceof byte[]) )
						obj[col] = Utilities.convertByteArrayToHexString( (byte[])data.getField(col), 0,
							data.getFieldLength(col),
							2);
					// numeric field types; types 6, 7 and 8 only if the host supports them
					else if ( (data.getFieldType(col) == 4) ||
						(data.getFieldType(col) == 5) ||
						((vseObject.getHost().supportsZONED()) && (data.getFieldType(col) == 6 || data.getFieldType(col) == 8 || data.getFieldType(col) == 7) ) ||
						(data.getFieldType(col) == 3) )
					{
						if (data.getFieldClass(col) instanceof java.math.BigDecimal)
						{
							java.math.BigDecimal bd = (java.math.BigDecimal)data.getField(col);
							// toPlainString is called by reflection so a runtime without it still
							// works. In that case the BigDecimal itself is stored and rendered
							// with its own toString.
							try {
								// invoke bd.toPlainString() by reflection, fall back to the raw value
								obj[col] = bd.getClass().getMethod("toPlainString", null).invoke(bd, null);
							}
							catch (Throwable t)
							{
								obj[col] = data.getField(col);
							}
						}
						else if (data.getFieldClass(col) instanceof java.lang.Number)
						{
							// Non-BigDecimal numbers are narrowed to long, so any fraction is
							// dropped, e.g. a Double 2.5 is shown as 2.
							long l = ((Number)data.getField(col)).longValue();
							obj[col] = new Long(l);
						}
						else obj[col] = "??";
					}
					else obj[col] = "??";
				}
				catch (Throwable t) { obj[col] = "???"; }
			}

			// A position at or past the end appends. Otherwise the row is inserted and later rows
			// shift down by one.
			if( position >= rows.size() )
			{
				rows.addElement(obj);
				fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
			}
			else
			{
				rows.insertElementAt(obj, position);
				fireTableRowsInserted(position, position);
			}
			if (sbi != null) sbi.setProgressTextMiddle(Integer.toString(getRowCount()));
			saveRelRecNo(data);
			if( position < vRelRecNos.size() - 1 )
				vRelRecNos.insertElementAt(vRelRecNos.remove(vRelRecNos.size() - 1), position);
		}
		catch (Exception e)
		{
			// An exception here is printed and the row is not added if it occurs before the insert
			// above.
			e.printStackTrace();
		}

	}

	private Object[] createObjArray(VSEVsamRecord data) throws ResourceException, IOException
	{
		VSEVSAMMap map;
		// The owner must be a map, or a view whose parent is a map. Any other owner fails the
		// cast, and addData catches it.
		if( getOwner() instanceof VSEVSAMMap )
			map = (VSEVSAMMap)getOwner();
		else
			map = (VSEVSAMMap)((VSEVSAMView)getOwner()).getParentObject();
		Object obj[] = null;
		// The map's parent is the cluster. Only RRDS rows get the extra slot.
		if( ((VSEVSAMCluster)map.getParentObject()).getType() == VSEVsamCluster.TYPE_RRDS )
		{
			obj = new Object[data.getNumberOfFields() + 1];
			// Example: a record with 3 fields gives an array of length 4, with the relative record
			// number at index 3. getValueAt reaches that slot only if at least 4 fields were
			// added.
			obj[data.getNumberOfFields()] = new Integer(data.getRelRecNo());
		}
		else
			obj = new Object[data.getNumberOfFields()];
		return obj;
	}

	

	private void saveRelRecNo(VSEVsamRecord data) throws ResourceException, IOException
	{
		// Stays -1 when the owner is neither a view nor a map, which leads to the -1 placeholder
		// below.
		int type = -1;
		if( vseObject instanceof VSEVSAMView )
			type = ((VSEVSAMCluster)((VSEVSAMView)vseObject).getParentObject().getParentObject()).getType();
		else if( vseObject instanceof VSEVSAMMap )
			type = ((VSEVSAMCluster)((VSEVSAMMap)vseObject).getParentObject()).getType();
		if( type == VSEVsamCluster.TYPE_RRDS )
		{
			vRelRecNos.addElement(new Integer(data.getRelRecNo()));
		}
		else
			vRelRecNos.addElement(new Integer(-1));
	}

	/**
	 * Returns a clone of the Vector in which the relative record numbers are stored.
	 * 
	 * @return A clone of the Vector with the relative record numbers.
	 */
	public Vector getRelRecNos()
	{
		// The clone keeps callers from adding or removing entries in the model's own list.
		return (Vector)vRelRecNos.clone();
	}

	/**
	 * Returns the type of the field at the specified column index.
	 * 
	 * @param columnIndex
	 *            The index of the column to retrieve the field type for.
	 * @return the type of the field at the specified column index, or 0 if the index is out of bounds.
	 */
	public int getColumnType(int columnIndex)
	{
		if( isCorrectCol(columnIndex) )
		{
			VSEVSAMField f = (VSEVSAMField)fields.elementAt(columnIndex);
			return f.getType();
		}
		else
			return 0;
	}

	/**
	 * Returns the name of the specified field.
	 * 
	 * @param columnIndex
	 *            The index of the column to retrieve the name for.
	 * @return The name of the specified field
	 */
	public String getColumnName(int columnIndex)
	{
		if( isCorrectCol(columnIndex) )
		{
			VSEVSAMField f = (VSEVSAMField)fields.elementAt(columnIndex);
			return f.getName();
		}
		else
			return "";
	}

	/**
	 * Returns the length of the specified field.
	 * 
	 * @param columnIndex
	 *            The index of the column to retrieve the length for.
	 * @return The length of the specified field.
	 */
	public int getColumnLength(int columnIndex)
	{
		if( isCorrectCol(columnIndex) )
		{
			VSEVSAMField f = (VSEVSAMField)fields.elementAt(columnIndex);
			return f.getLength();
		}
		else
			return -1;
	}

	/**
	 * Returns the number of decimal points of the specified field. If the field is no decimal field, 0 is returned.
	 * 
	 * @param columnIndex
	 *            The index of the column to retrieve the number of decimal points for.
	 * @return The number of decimal points of the specified field. If the field is no decimal field, 0 is returned.
	 */
	public int getColumnDecPos(int columnIndex)
	{
		if( isCorrectCol(columnIndex) )
		{
			VSEVSAMField f = (VSEVSAMField) fields.elementAt(columnIndex);
			try
			{
				// getDecPos is looked up by reflection. A field class without it, or any failure,
				// yields 0.
				return ((Integer)f.getClass().getMethod("getDecPos", null).invoke(f, null)).intValue();
			}
			catch (Throwable t) { return 0; }
		}
		return 0;
	}

	/**
	 * Sets the selected row (record).
	 * 
	 * @param selectedRow
	 *            The selected row or -1 if no row is selected.
	 * @see #getSelectedRow()
	 */
	public void setSelectedRow(int selectedRow)
	{
		this.selectedRow = selectedRow;
	}

	/**
	 * Returns the selected row (record).
	 * 
	 * @return The selected row or -1 if no row is selected.
	 * @see #setSelectedRow(int)
	 */
	public int getSelectedRow()
	{
		return selectedRow;
	}

	/**
	 * Deletes the row at the specified position.
	 * 
	 * @param rowIndex
	 *            The index of the row to be deleted.
	 */
	public void deleteRow(int rowIndex)
	{
		// There is no bounds check here, unlike getValueAt. An invalid index makes Vector throw
		// before any event is fired.
		rows.removeElementAt(rowIndex);
		vRelRecNos.removeElementAt(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
	}

	/**
	 * Returns the value of the specified cell.
	 * 
	 * @param rowIndex
	 *            The index of the row to get the value from.
	 * @param columnIndex
	 *            The index of the column to get the value from.
	 * @return The value of the specified cell or <code>null</code> if the indices are out of bounds.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if( isCorrectRowAndCol(rowIndex, columnIndex) )
		{
			return ((Object[])(rows.elementAt(rowIndex)))[columnIndex];
		}
		else
			return null;
	}

	/**
	 * Sets the value for the specified cell. If the indices are out of bounds, nothing is done.
	 * 
	 * @param rowIndex
	 *            The index of the row to set the value to.
	 * @param columnIndex
	 *            The index of the column to get the value to.
	 * @param aValue
	 *            The value to set.
	 */
	public void setValueAt(int rowIndex, int columnIndex, Object aValue)
	{
		// This overload takes the row and column before the value, unlike
		// TableModel.setValueAt(Object, int, int), so JTable edits do not call it. No change event
		// is fired.
		if( isCorrectRowAndCol(rowIndex, columnIndex) )
		{
			((Object[])(rows.elementAt(rowIndex)))[columnIndex] = aValue;
		}
	}

	/**
	 * Returns the number of fields (columns) in this table.
	 * 
	 * @return The number of fields in this table.
	 */
	public int getColumnCount()
	{
		return fields.size();
	}

	/**
	 * Returns the number of rows (records) in this table.
	 * 
	 * @return The number of rows in this table.
	 */
	public int getRowCount()
	{
		return rows.size();
	}

	protected boolean isCorrectRowAndCol(int row, int col)
	{
		if( isCorrectRow(row) && isCorrectCol(col) )
			return true;
		return false;
	}

	protected boolean isCorrectRow(int row)
	{
		if( row >= 0 && row < rows.size() )
			return true;
		return false;
	}

	protected boolean isCorrectCol(int col)
	{
		if( col >= 0 && col < fields.size() )
			return true;
		return false;
	}
}
