package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * This class stores information entries about a product component.
 */

public class ProductRow implements VSETableModelMember {
	 public static final String copyright_notice = "Licensed Materials - Property of Example Vendor " +
"(C) Copyright Example Vendor 2004    All Rights Reserved. US Government " + "Users Restricted Rights - Use, duplication or disclosure restricted " +
"by GSA ADP Schedule Contract with Example Vendor.";
	/**
	 *   Returns the number of columns of this class
	 *   
	 * @return the number of columns
	 */
	public static int getColumnCount() {
		return 3;
	}
	/**
	 *   Returns the title of the given column
	 */
	public static String getColumnTitle(int col) {
		// Same titles as ProductEntry except column 0, which holds the component ID.
		switch (col) {
			case 0:
				return "Comp.ID";
			case 1:
				return "Date";
			case 2:
				return "Product Name and Release";
		}
		return null;
	}
	/**
	 *   Sets the current value of column "col".
	 */
	public void setValueAt(Object o, int col) {
	}
	
	/**
	 *   Checks a single entry in a table, if a cell is editable.
	 */
	public boolean isCellEditable(int col) {
		// Every cell is read-only, so setValueAt above stores nothing.
		return false;
	}
	
	/**
	 * Column order matches getColumnTitle: 0 component ID, 1 date, 2 name and release; other
	 * indices give null.
	 */
	public Object getValueAt(int col) {
		switch (col) {
			case 0:
				return strNumber;
			case 1:
				return strDate;
			case 2:
				return strDescription;
		}
		return null;
	}
	public long getSortValue(int col) {
		return -1;
	}
	protected String strNumber;
	protected String strDate;
	protected String strDescription;
	/**
	 * Creates a row with the data of one product component.
	 */
	public ProductRow(
		String strNumber,
		String strDate,
		String strDescription) {
		this.strNumber = strNumber;
		this.strDate = strDate;
		this.strDescription = strDescription;
	}
}
