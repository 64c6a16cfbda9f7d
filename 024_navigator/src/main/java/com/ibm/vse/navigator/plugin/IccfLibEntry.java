/*
 * Holds one read-only table row with three columns, the icon, the library number and the
 * description. Static methods give the column count and titles.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.ImageIcon;

/**
 * One row of the ICCF library table of the ICCF configuration: icon, library
 * number and description.
 */
public class IccfLibEntry implements VSETableModelMember {

	ImageIcon icon;
	String strNumber;
	String strDescription;

	/**
	 * Static column metadata. Each title ends with a space, and column 0 has a blank title.
	 */
	static public int getColumnCount() {return 3;}
	static public String getColumnTitle(int columnIndex) {
		switch (columnIndex) {
			case 0: return " ";
			case 1: return "Library ";
			case 2: return "Description ";
			default:
				return null;
		}
	}

	/**
	 * Edits are dropped and no cell reports itself editable, so the row cannot change after
	 * construction.
	 */
	public void setValueAt(Object value, int column) {}
	public boolean isCellEditable(int column) {
		return false;
	}
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
			case 0: return icon;
			case 1: return strNumber;
			case 2: return strDescription;
			default:
				return null;
		}
	}
	/**
	 * Every column gives the same sort value, -1.
	 */
	public long getSortValue(int column) {
		return -1;
	}
	public String getNumber() {return strNumber;}
	public String getDescription() {return strDescription;}

	public IccfLibEntry(ImageIcon icon, String number, String description) {
		this.icon = icon;
		this.strNumber = number;
		this.strDescription = description;
	}
}
