/*
 * Table model holding one String array per alternate index path, in insertion order, under five
 * fixed columns: file ID, key position, key length, uniqueness and name. Rows are appended with
 * addPathInfo, which fires no change event. The panel therefore fills the model completely before
 * setting it on the table.
 */
package com.ibm.vse.navigator.plugin.vsam;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ShowAlternateIndexesTableModel extends AbstractTableModel {
	
	/** Contains a copyright statement. */
    public static final String copyright_notice = "Licensed Materials - "
            + "Property of Acme Systems (C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted "
            + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    private Vector data = new Vector();

    public int getColumnCount(){ 
	return 5;
    }
    public String getColumnName(int column){
	if( column == 0 ) {return "File ID";}
	if( column == 1 ) {return "Key position";}
	if( column == 2 ) {return "Key length";}
	if( column == 3 ) {return "Unique";}
	if( column == 4 ) {return "Name";}
	// Any column index outside 0 to 4 gets a null name.
	return null;
    }

    public int getRowCount(){
	return data.size();
    }
    public java.lang.Object getValueAt(int row, int col){
	String [] s = (String[])data.elementAt(row);
	// A null or short row gives null for the missing cells instead of throwing. For example, a
	// three-element row returns null at columns 3 and 4.
	if ( s != null && s.length>col ) {return s[col];}
	return null;
    }
    public void addPathInfo( String[] pathInfo ){
	data.addElement( pathInfo );
    }
}
