/*
 * Presents one partition's TSQueuesData as a seven-column table, with one row per queue name and
 * every value turned into a String. Each getter on the data is called with the same row index, so
 * the bean's per-column values are read side by side.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.analysis.HealthTableModel;
import com.ibm.vse.healthcheck.data.TSQueuesData;

import javax.swing.table.AbstractTableModel;

/** I am the TableModel holding the TS Queues data.
 */

class TSQueuesTableModel 
extends AbstractTableModel
implements HealthTableModel {
    public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
            + "    All Rights Reserved. US Government Users Restricted Rights"
            + " - Use, duplication or disclosure restricted by GSA "
            + "ADP Schedule Contract with IBM Corp.";
    
    private TSQueuesData data;
    /**
     * The index order here must agree with the cases in getValueAt and with the left-aligned
     * columns 0, 1 and 4 chosen by TSQueuesPlugin's renderer.
     */
    private final String[] columnNames =  {"Name","Hexname","Items","Used Storage","Main/Aux","Max. Length","Min. Length"
    };
    private int primaryKeyColumnIndex;
    private int[] nonMarkableColumnsIndices;
    
    /** Constructor for Selected Components tables 
     * @param data The Data 
     * @param primaryKeyColumnIndex The primary key index
     * @param nonMarkableColumnsIndices The nonMarkableColumnsIndices */
    public TSQueuesTableModel(
            TSQueuesData data,
            int primaryKeyColumnIndex,
            int[] nonMarkableColumnsIndices) {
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
        // A bean with no names gives zero rows, so only the headers show.
        return data.getNameCount();
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        // An index outside 0 to 6 throws ArrayIndexOutOfBoundsException, whereas getValueAt
        // answers *err* for such a column.
        return columnNames[col];
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
        switch(col) {
            case 0:		
                // Concatenating with an empty string turns any value into text; a null result
                // would show as the word null.
                return ""+data.getName(row);
            case 1:
                return ""+data.getHexname(row);
            case 2:
                return ""+data.getItems(row);
            case 3:
                return ""+data.getUsedStorage(row);
            case 4:
                return ""+data.getMainAux(row);
            case 5:
                return ""+data.getMaxlen(row);
            case 6:
                return ""+data.getMinlen(row);              
            default:
                // Columns outside 0 to 6 show *err*.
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
        // Returned as given to the constructor; TSQueuesPlugin passes an empty array.
        return nonMarkableColumnsIndices;
    }
    
}
