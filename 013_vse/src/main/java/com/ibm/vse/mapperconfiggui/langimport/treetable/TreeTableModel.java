package com.ibm.vse.mapperconfiggui.langimport.treetable;

import javax.swing.tree.TreeModel;

/**
 * This interface defines what a treelike column based datastructure must support.
 */
public interface TreeTableModel extends TreeModel 
{
    /**
     * Returns the number of columns the tree table will have. 
     * The tree occupies the first column (column zero) while other
     * columns represent node attributes.
     */ 
    int getColumnCount();
    
    /**
     * Returns the column name
     *
     * @param column number of the column
     * @return name of the column
     */
    String getColumnName(int column);
    
    /**
     * Returns the java type of the column
     *
     * @param column number of the column
     * @return the column's java type
     */        
    Class getColumnClass(int column);
    
    /**
     * Returns the specified column's attributes of value of the specified node
     * Column zero will not be asked for.
     *
     * @param node the node (or object) for which to return the attribute's value
     * @param column the column represented by this value
     * @return the value of that column for the specified node
     */
    Object getValueAt(Object node, int column);
        
    /**
     * Returns true if the value of the column is editable
     *
     * @return true if the value is editable, false if not
     */    
    boolean isCellEditable(Object node, int column);
    
    /**
     * Sets the value of the node's column 
     *
     * @param node the node whose value is to be set
     * @param column the column whose values is to be changed
     * @param value the new value
     */    
    void setValueAt(Object value, Object node, int column);
}
