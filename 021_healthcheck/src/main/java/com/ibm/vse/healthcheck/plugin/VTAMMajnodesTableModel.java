/*
 * Presents a DNetMajnodesData bean as a three-column table of node ID, type and status, with one
 * row per node ID.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.DNetMajnodesData;

import javax.swing.table.AbstractTableModel;

/** I am the TableModel holding VTAM majnodes data.
 */

class VTAMMajnodesTableModel 
extends AbstractTableModel
implements HealthTableModel {
    public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
            + "    All Rights Reserved. US Government Users Restricted Rights"
            + " - Use, duplication or disclosure restricted by GSA "
            + "ADP Schedule Contract with IBM Corp.";
    
    private DNetMajnodesData data;
    /**
     * The order of these names must match the cases in getValueAt.
     */
    private final String[] columnNames =  {"Node ID","Type","Status" 
    };
    private int primaryKeyColumnIndex;
    private int[] nonMarkableColumnsIndices;
    
    /** Constructor for Selected Components tables 
     * @param data The Data 
     * @param primaryKeyColumnIndex The primary key index
     * @param nonMarkableColumnsIndices The nonMarkableColumnsIndices */
    public VTAMMajnodesTableModel(
            DNetMajnodesData data,
            int primaryKeyColumnIndex,
            int[] nonMarkableColumnsIndices) {
        // The bean is kept by reference, so the table shows its current contents each time a cell
        // is read.
        this.data = data;
        this.primaryKeyColumnIndex = primaryKeyColumnIndex;
        this.nonMarkableColumnsIndices = nonMarkableColumnsIndices;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // The node ID count sets the row count, and type and status are read at the same row
        // index.
        return data.getNodeIDCount();
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        // An index outside 0 to 2 throws, since it indexes the array directly.
        return columnNames[col];
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
        // Unlike the other models here, cells are returned exactly as the getters supply them,
        // with no conversion to String, so a null stays null in the table.
        switch(col) {
            case 0:
                return data.getNodeID(row);
            case 1:
                return data.getType(row);
            case 2:
                return data.getStatus(row);
             
            default:
                // Any column other than 0 to 2 yields *err*.
                return "*err*";
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.analysis.HealthTableModel
     * #getPrimaryKeyColumnIndex()
     */
    public int getPrimaryKeyColumnIndex() {
        return primaryKeyColumnIndex;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.analysis.HealthTableModel
     * #getNonMarkableColumnsIndices()
     */
    public int[] getNonMarkableColumnsIndices() {
        // Returns the constructor's array itself, not a copy.
        return nonMarkableColumnsIndices;
    }
    
}
