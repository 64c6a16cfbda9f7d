package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.utilities.VSETableModelMember;

import java.util.Vector;

/**
 * This class stores information entries about a product.
 * It defines a number of functions to mantain the data table.
 */

public class ProductEntry implements VSETableModelMember {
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
		// Titles follow the same column order as getValueAt; any index other than 0 to 2 gives
		// null.
		switch (col) {
			case 0:
				return "Product Number";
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
	 * Column 0 is the number, 1 the date and 2 the description; the other fields are not shown as
	 * columns, and any other index gives null.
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
	protected String strResides;
	protected int iPtfCount = 0;
	protected Vector vComprises;
	protected Vector vAppliedPtfs;
	/**
	 * Creates an entry with the data of one product.
	 */
	public ProductEntry(
		String strNumber,
		String strDate,
		String strDescription,
		String strResides,
		int iPtfCount,
		Vector vComprises, Vector vAppliedPtfs) {
		this.strNumber = strNumber;
		this.strDate = strDate;
		this.strDescription = strDescription;
		this.strResides = strResides;
		this.iPtfCount = iPtfCount;
		// Both vectors are kept by reference, so later changes made by the caller show through
		// this entry.
		this.vComprises = vComprises;
		this.vAppliedPtfs = vAppliedPtfs;
	}

	public String getNumber() {
		return this.strNumber;
	}
	public String getDate() {
		return this.strDate;
	}
	public String getDescription() {
		return this.strDescription;
	}
	public String getResides() {
		return this.strResides;
	}
	public int getPtfCount() {
		return this.iPtfCount;
	}
	/**
	 * Adds one to the PTF count, with no upper bound.
	 */
	public void incPtfCount() {
			this.iPtfCount +=1;
		}
	public Vector getComprises() {
		return this.vComprises;
	}
}
