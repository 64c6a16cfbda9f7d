package com.ibm.vse.healthcheck.analysis;

import javax.swing.table.TableModel;

/**
 * Table model of a HealthTable: tells the analysis which column holds the row's key and which
 * columns are never marked.
 */
public interface HealthTableModel extends TableModel
{
    /**
     * @return the index of the column that identifies a row
     */
    public int getPrimaryKeyColumnIndex();

    /**
     * @return the indices of the columns that analysis results do not mark
     */
    public int[] getNonMarkableColumnsIndices();
}
