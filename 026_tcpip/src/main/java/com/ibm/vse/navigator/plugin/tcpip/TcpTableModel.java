package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.VSETableModel;

import java.util.Vector;

/**
 * Table model whose rows and allRows vectors are kept index-aligned. Column count and titles come
 * from a TcpTableModelMember.
 */
public class TcpTableModel extends VSETableModel {

    public static final String copyright_notice = "Licensed Materials - Property of IBM "     //$NON-NLS-1$
                                 + "(C) Copyright IBM Corp. 2004 "                            //$NON-NLS-1$
                                 + "   All Rights Reserved. US Government Users "              //$NON-NLS-1$
                                 + "Restricted Rights - Use, duplication or disclosure "      //$NON-NLS-1$
                                 + "restricted by GSA ADP Schedule Contract with IBM Corp.";   //$NON-NLS-1$
    
    /**
     * An instance of  TableModelMember.
     * This variable provides the column count and the column titles.
     */
    protected TcpTableModelMember modelMember;
    
    /**
     * Constructor for this class.
     * 
     * This basic constructor instanciate TableModel without sorting.
     */
    public TcpTableModel(TcpTableModelMember modelMember) {
        this(modelMember,NO_SORTING, false, false, false);
    }
    
    /**
     * Constructor for this class.
     * 
     * This constructor instanciate TableModel sorted by one column.
     */
    public TcpTableModel(TcpTableModelMember modelMember, int sortedColumn,
                                              boolean sortedColumnAscendent) {
        this(modelMember, sortedColumn, sortedColumnAscendent, false, false);
    }
    
    /**
     * Constructor for this class.
     * 
     * This constructor instanciate TableModel sorted by one column,
     * with the given class sorting.
     */
    public TcpTableModel(TcpTableModelMember modelMember, int sortedColumn,
                          boolean sortedColumnAscendent, boolean sortClasses,
                          boolean sortClassesAscendent) {
        // null is passed to the superclass; the fields are then set directly here.
        super(null, sortedColumn, sortedColumnAscendent, sortClasses, sortClassesAscendent);
        this.setEditingEnabled(false);
        this.rows = new Vector();
        this.allRows = new Vector();
        this.modelMember = modelMember;
        try {
            // Any failure in the member, including a null member, leaves the table with 0 columns.
            this.columnCount = modelMember.getColumnCount();
        } catch (Throwable t) {
            this.columnCount=0;
        }
        this.sortedColumn = sortedColumn;
        this.sortedColumnAscendent = sortedColumnAscendent;
        this.sortClasses = sortClasses;
        this.sortClassesAscendent = sortClassesAscendent;
        //The component has not been resized because nothing has been drawn yet
        this.bWasResized=false;
    }

    /**
     * Return column's title from the model member, or the default name.
     * 
     * @param col  column's index.
     */
    public String getColumnName(final int col) {

       try {
           // If the member cannot supply a title, the superclass default name is used.
           return modelMember.getColumnTitle(col);
       } catch (Throwable t) {
           return super.getColumnName(col);
       }
        
    }

    // remove the row from the shown rows and from all rows
    public void deleteRow (int row) {
       // A negative index, such as getSelectedRow with nothing selected, is ignored. The same
       // index is removed from allRows, which assumes no filtering separates the two vectors.
       if (row >= 0) {
          rows.removeElementAt(row);
          fireTableRowsDeleted(row,row);
          allRows.removeElementAt(row);
       }
    }
    
}
