/*
 * Holds one application type as four strings fixed at construction and presents them as a
 * read-only four-column table row. Column indices 0 to 3 map to start string, menu choice, upload
 * and ASCII, in the same order for titles and values. Edits are dropped and no numeric sort key is
 * offered.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * 
 * Describes a registered application type.<br>
 * An application type associates a start string with a menu choice,
 * an upload setting and an ASCII setting.
 * 
 *
 */
public class ApplTypeEntry implements VSETableModelMember {
	static public final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	protected String strName;
	protected String strDescription;
	protected String strUpload;
	protected String strAscii;
	
	/**
	 * Must match the cases in getColumnTitle and getValueAt; any index outside 0 to 3 yields null
	 * there.
	 */
	static public int getColumnCount() {return 4;}
	static public String getColumnTitle(int columnIndex) {
		switch (columnIndex) {
			case 0: return "Start string";
			case 1: return "Menu choice";
			case 2: return "Upload ";
			case 3: return "ASCII ";
			default:
				return null;
		}
	}
			
	//----------------------------
	// VSETableModelMember methods
	//----------------------------
	public void setValueAt(Object value, int column) {
		// Incoming values are dropped because rows are read-only, which agrees with isCellEditable
		// returning false.
		return;
	}
	public boolean isCellEditable(int column) {
		return false;
	}

	//------------------
	// Accessor methods
	//------------------
	public Object getValueAt(int columnIndex) {
		// Column order matches getColumnTitle; for example, column 1 returns the description shown
		// under "Menu choice".
		switch (columnIndex) {
			case 0: return strName;
			case 1: return strDescription;
			case 2: return strUpload;
			case 3: return strAscii;
			default:
				return null;
		}
	}
	/**
	 * Returns -1 for every column.
	 */
	public long getSortValue(int column) {
		return -1;
	}
	public String getName() {return strName;}	
	public String getDescription() {return strDescription;}
	public String getUpload() {return strUpload;}
	public String getAscii() {return strAscii;}

	public ApplTypeEntry(String strName, String strDescription, String strUpload, String strAscii) {
		this.strName = strName;
		this.strDescription = strDescription;
		this.strUpload = strUpload;
		this.strAscii = strAscii;
	}
}
