package com.ibm.vse.cics2ws.treeTable;

import javax.swing.tree.TreeModel;

/**
 * A tree whose nodes carry column values: the data model of a {@link JTreeTable}.
 * Column 0 shows the tree itself; its column class is <code>TreeTableModel.class</code>.
 */
public interface TreeTableModel extends TreeModel {

    /**
     * Returns the number of columns, the tree column included.
     */
    int getColumnCount();

    /**
     * Returns the header text of the given column.
     */
    String getColumnName(int column);

    /**
     * Returns the class of the values of the given column.
     */
    Class getColumnClass(int column);

    /**
     * Returns the value the given node shows in the given column.
     */
    Object getValueAt(Object node, int column);

    /**
     * Returns whether the given cell can be edited.
     */
    boolean isCellEditable(Object node, int column);

    /**
     * Sets the value of the given cell.
     */
    void setValueAt(Object value, Object node, int column);
}
