/*
 * Wraps one row of a two-column table (table name and last-modified text) so a VSE table model can
 * read its cells by column index. The column count and titles are static and shared by every row.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.utilities.VSETableModelMember;

public class RefreshTabTableRow implements VSETableModelMember {
public static final String copyright_notice = 
"Licensed Materials - Property of IBM "
+"(C) Copyright IBM Corp. 2004"
+"    All Rights Reserved. US Government Users Restricted Rights -"
+" Use, duplication or disclosure restricted by GSA ADP Schedule "
+"Contract with IBM Corp.";
	
	String[] data = new String[0];
	
	static String columnTitles[] = { "Table", "last Modified" };
	static int columnCount = 2;
	
	public RefreshTabTableRow(String data[]) {
		// The caller's array is kept, not copied, so setValueAt changes it too. Its length is not
		// checked against columnCount.
		this.data = data;
	}
	public Object getValueAt(int nr) {
		return data[nr];
	}	
	public void setValueAt(Object newValue, int col) {
		data[col] = ((String)newValue); 
	}
	public boolean isCellEditable(int nr) {
		return false;
	}	
	public long getSortValue(int col) {
		return -1;
	}
	
	public static int getColumnCount() {
		return columnCount;			// number of columns
	}
	public static String getColumnTitle(int col) {
		return columnTitles[col];	// title of single column
	}
	
}
