package com.ibm.vse.navigator.plugin.tape;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * Storage place for a tape entry.<br>
 * Used as a table row.
 */

public class TapeEntry implements VSETableModelMember {


    public static final String copyright_notice =
        "Licensed Materials - Property of IBM " +
        "(C) Copyright IBM Corp. 2004    " +
        "All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	/** Log. unit (Logical address of this tape). */
	private String logicalAddress = "";

	/** Phys. addr. (Physical address of this tape). */
	private String physicalAddress = "";

	/** User ID (user ID of this tape). */
	private String userID = "";

	/** Type device (Type device of this tape). */
	private String tapeType = "";

	/**
	 * This must stay equal to the literal returned by getColumnCount and to the number of cases in
	 * getColumnTitle and getValueAt.
	 */
	private static final int columnCount = 4;


	/** Define the method of setting the parameters*/
	public void setLogAddr(String addr) {
		logicalAddress = addr;
	}

	public void setPhysAddr(String addr) {
		physicalAddress = addr;
	}

	public void setUserID(String name) {
		userID = name;
	}

	public void setTapeType(String type) {
		tapeType = type;
	}

	// Methods to get individual values.
	public String getLogAddr() {
		return logicalAddress;
	}

	public String getPhysAddr() {
		return physicalAddress;
	}

	public String getUserID() {
		return userID;
	}

	public String getTapeType() {
		return tapeType;
	}

	// Return values appropriate for columns.
	public static int getColumnCount () {
		return columnCount;
	}

	public boolean isCellEditable(int column) {
		return false; //Nothing is editable here
	}

	public static String getColumnTitle(int columnIndex) {
		// The title order (Log. unit, User ID, Phys. addr., Type device) differs from the field
		// order. It must match getValueAt column by column. Indexes outside 0..3 return null.
		switch (columnIndex) { // select the correct column title
			case 0:
				return "Log. unit";
			case 1:
				return "User ID";
			case 2:
				return "Phys. addr.";
			case 3:
				return "Type device";
		}
		return null;
	}

	/**
	 * Edits are ignored, in line with isCellEditable always returning false.
	 */
	public void setValueAt( Object value, int column) {
		//Nothing to do here
	}

	public Object getValueAt( int column) {

		// Columns 1 and 2 return userID and physicalAddress, matching the titles rather than the
		// order of the fields.
		switch (column) {
			case 0:
				return logicalAddress;
			case 1:
				return userID;
			case 2:
				return physicalAddress;
			case 3:
				return tapeType;
		}
		return null;
	}

	/**
 	 * Returns the value used for sorting.
	 * @param col The column for which the value is calculated
	 */
	public long getSortValue(int col) {
		// cannot be sorted
		return -1;
	}

}
