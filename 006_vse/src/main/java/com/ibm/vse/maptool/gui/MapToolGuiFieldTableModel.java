/*
 * This table model presents the fields Vector of a MapData as rows with six columns: name, length,
 * offset, type, decimal position and description. Reads turn FieldData members into cell values,
 * and writes store them back. A type name is mapped to a numeric code, and a decimal position that
 * the new type does not support is cleared. A rename is checked against the fields checker for
 * duplicates and then marks the lookup data stale. setMapData, setFieldsChecker and setMapToolGui
 * must be called before the table uses the model. Each write notifies listeners and asks the GUI
 * to resize its columns.
 */
package com.ibm.vse.maptool.gui;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;
import com.ibm.vse.maptool.MapTool;
import com.ibm.vse.maptool.io.MapToolUtils;

import javax.swing.table.AbstractTableModel;

public class MapToolGuiFieldTableModel extends AbstractTableModel {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2005  All Rights Reserved.";

	private final String[] columnNames = {"Fieldname", "Length", "Offset", "Type", "DecPos", "Description"};
	private MapData intMap = null;
	private MapToolGuiFieldsChecker fieldsChecker = null;
	private ErrorSimpleDialog errorDialog = null;
	private MapToolGui gui=null;

	public Class getColumnClass(int columnIndex) {
		// The column class is taken from the row 0 value, so this needs at least one field.
		return getValueAt(0, columnIndex).getClass();
	}
	public int getColumnCount() {
		return this.columnNames.length;
	}
	public String getColumnName(int columnIndex) {
		return this.columnNames[columnIndex];
	}
	public ErrorSimpleDialog getErrorDialog() {
		if (this.errorDialog==null) this.errorDialog=new ErrorSimpleDialog(null);
		return this.errorDialog;
	}
	public int getRowCount() {
		return this.intMap.fields.size();
	}
	public FieldData getRowData(int row) {
		if (row<this.intMap.fields.size()) return (FieldData)this.intMap.fields.elementAt(row);
		return null;
	}
	//	Method used by the Table to set the values in the JTable
	public Object getValueAt(int rowIndex, int colIndex) {
		FieldData field = (FieldData)this.intMap.fields.elementAt(rowIndex);
		switch (colIndex){
		case 0:
			return field.name;
		case 1:
			return field.length;
		case 2:
			return field.offset;
		case 3:
			return MapToolUtils.getTypeStrByNr(field.type);
		case 4:
			// A null decimal position is displayed as 0, and a null description as an empty
			// string.
			return field.decimalPos!=null ? field.decimalPos : new Integer(0);
		case 5:
			return field.desc!=null ? field.desc : "";
		}
		return null;
	}
	public boolean isCellEditable(int row, int col) {
		FieldData field = (FieldData)this.intMap.fields.elementAt(row);
		// DecPos is editable only for types that MapTool.supportsTypeDecPos accepts. Every other
		// column is always editable.
		if (col==4) {
			if (MapTool.supportsTypeDecPos(field.type)) return true;
			return false;
		}
		return true;
	}
	public void setFieldsChecker(MapToolGuiFieldsChecker fieldsChecker) {
		this.fieldsChecker=fieldsChecker;
	}
	public void setMapData(MapData intMap) {
		this.intMap=intMap;
	}
	public void setMapToolGui(MapToolGui gui) {
		this.gui=gui;
	}
	public void setValueAt(Object o, int row, int col) {
		FieldData field = (FieldData)this.intMap.fields.elementAt(row);

		if (col==3) {
			String str = (String)o;
			// Any type name not listed below is stored as code 0.
			if      (str.equals("STRING"))  field.type=new Integer(2);
			else if (str.equals("SIGNED"))  field.type=new Integer(4);
			else if (str.equals("UNSIGNED"))field.type=new Integer(3);
			else if (str.equals("PACKED"))  field.type=new Integer(5);
			else if (str.equals("UPACKED")) field.type=new Integer(7);
			else if (str.equals("ZONED"))   field.type=new Integer(6);
			else if (str.equals("UZONED"))  field.type=new Integer(8);
			else field.type=new Integer(0);
			// Clears the decimal position and repaints column 4 when the new type has no decimal
			// position.
			if (!MapTool.supportsTypeDecPos(field.type)) {
				field.decimalPos=null;
				this.fireTableCellUpdated(row,4);
			}
		}
		else if (col==1) field.length=(Integer)o;
		else if (col==2) field.offset=(Integer)o;
		else if (col==0) {
			// Rejects a name that another field already uses. Re-entering the field's own name
			// passes the check.
			if (this.fieldsChecker.containsName((String)o) && !field.name.equals(o)) {
				this.getErrorDialog().showError();
			}
			else {
				// The checker looks the entry up by its old name, so it must be updated while
				// field.name still holds that name.
				this.fieldsChecker.changeName(field.name,(String)o);
				field.name=(String)o;
				// Tells the GUI that the sorted names used for lookup are out of date.
				this.gui.invalidateLookupData();
			}
		}
		else if (col==4) field.decimalPos=(Integer)o;
		else if (col==5) field.desc=(String)o;

		// This also fires after a rejected rename, so the cell redraws with the unchanged name.
		this.fireTableCellUpdated(row, col);
		this.gui.resizeTableColumns();
	}

}
