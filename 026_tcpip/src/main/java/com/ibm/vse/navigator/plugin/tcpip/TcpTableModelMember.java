package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * Supplies TcpTableModel's columns. Exceptions from either method are replaced there by defaults.
 */
public interface TcpTableModelMember extends VSETableModelMember {

    /**
     * Returns number of columns for this table
     */
    int getColumnCount();

    /**
     * Returns the title of the specified column.
     * 
     * @param columnIdx column's index
     */
    public String getColumnTitle(int columnIdx);

}
