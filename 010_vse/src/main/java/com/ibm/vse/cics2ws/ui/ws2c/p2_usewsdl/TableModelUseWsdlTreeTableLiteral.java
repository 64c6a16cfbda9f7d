package com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl;

import com.ibm.vse.cics2ws.treeTable.AbstractTreeTableModel;
import com.ibm.vse.cics2ws.treeTable.TreeTableModel;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;

/**
 * Tree-table model like TableModelUseWsdlTreeTable, with two more columns for the occurrence count
 * and the occurs field name.
 */
public class TableModelUseWsdlTreeTableLiteral extends AbstractTreeTableModel
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Seven names and seven classes, aligned by index; a column added to one array must be added
     * to the other.
     */
    private static final String[] columnNames = { "Content", "COMMAREA name",
            "Type", "Length", "IDP", "Amount", "Occurs field name" };

    private static final Class[] classes = { TreeTableModel.class, String.class,
            String.class, String.class, String.class, String.class, String.class };

    public TableModelUseWsdlTreeTableLiteral(NodeWs2c ws2c)
    {
        super(ws2c);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getColumnClass(int)
     */
    public Class getColumnClass( int column )
    {
        // There is no range check: a column outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return classes[column];
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getColumnName(int)
     */
    public String getColumnName( int column )
    {
        return columnNames[column];
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getValueAt(java.lang.Object,
     *      int)
     */
    public Object getValueAt( Object node, int column )
    {
        // Every node must be a NodeWs2c; anything else throws ClassCastException.
        NodeWs2c nodeWs2c = ((NodeWs2c)node);
        // first-level nodes only show their COMMAREA name
        if (( nodeWs2c.getLevel() == 1 && column == 1 ))
        {
            // This test comes before the blank-row rule below, which would otherwise empty column
            // 1 for level-1 nodes.
            return nodeWs2c.getCommareaName();
        }
        else
        // if it is not a commarea leaf(there is no description, length,...)
        if ( nodeWs2c.isRoot() ||
                nodeWs2c.getLevel() == 1 || nodeWs2c.getLevel() == 2 )
        {
            // Root, level-1 and level-2 nodes return an empty string in every other column,
            // including column 0.
            return "";
        }
        else
        // which column?
        switch (column) {
            case 0 : // Content
                // Returns the node object itself, for the tree column to draw.
                return nodeWs2c;
            case 1 : // COMMAREA name
                return nodeWs2c.getCommareaName();
            case 2 : // Type
                return nodeWs2c.getType();
            case 3 : // Length
                // The length is turned into text because the column class is String.
                return String.valueOf(nodeWs2c.getLength());

            case 4 : // IDP
                // implied decimal positions only apply to decimal types
                if (nodeWs2c.getType() == null) return "";

                // This is an exact, case-sensitive match on the type name; a null type has already
                // returned an empty cell.
                if (nodeWs2c.getType().equals("decimal"))
                {
                    return String.valueOf(nodeWs2c
                            .getImpliedDecimalPos());
                }
                else
                {
                    return "";
                }                
            case 5 : // Amount of occurences
            	// The checks run in this order, so a node flagged as more than one array kind
            	// shows the first match. With an array size of 5, fixed gives "5", variable gives
            	// "1-5" and unbound gives "(*)".
            	if (nodeWs2c.isFixedArray()){
            		return "" + nodeWs2c.getArraySize();
            		
            	}else if (nodeWs2c.isVariableArray()){
            		return "1-" + nodeWs2c.getArraySize();
            	
            	}else if (nodeWs2c.isUnboundArray()){
            		return "(*)";
            	}else{
            		// For a node not flagged as an array, the maxOccurs value of its parameter
            		// type is returned unchanged.
            		return nodeWs2c.getParamType().getMaxOccurs();
            	}

            case 6 : // Occurs field name
            	// A missing occurs field name shows as an empty cell rather than null.
            	if (nodeWs2c.getOccursFieldName() != null){
            		return String.valueOf(nodeWs2c.getOccursFieldName());
            	}else{
                    return "";            		
            	}
            default :
                // Any column past 6 yields null.
                return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getChild(java.lang.Object,
     *      int)
     */
    public Object getChild( Object parent, int index )
    {
        return (( NodeWs2c )parent).getChildAt(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getChildCount(java.lang.Object)
     */
    public int getChildCount( Object parent )
    {
        return (( NodeWs2c )parent).getChildCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#isCellEditable(java.lang.Object,
     *      int)
     */
    public boolean isCellEditable( Object node, int column )
    {
        // Only the tree column reports editable; all data columns are read-only.
        if (column == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param source
     *            the node where the nodes were inserted
     * @param path
     *            the path to the root node
     * @param childIndices
     *            the indices of the inserted children
     * @param children
     *            the inserted children
     */
    public void fireTreeNodesInserted( Object source, Object[] path,
            int[] childIndices, Object[] children ) {
        // This is a public pass-through to the superclass, so holders of this model can announce
        // changes to its listeners; the three notifiers below work the same way.
        super.fireTreeNodesInserted(source, path, childIndices, children);
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param source
     *            the node where the nodes were removed
     * @param path
     *            the path to the root node
     * @param childIndices
     *            the indices of the removed children
     * @param children
     *            the removed children
     */
    public void fireTreeNodesRemoved( Object source, Object[] path,
            int[] childIndices, Object[] children ) {
        super.fireTreeNodesRemoved(source, path, childIndices, children);
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param source
     *            the node where the tree model has changed
     * @param path
     *            the path to the root node
     * @param childIndices
     *            the indices of the affected elements
     * @param children
     *            the affected elements
     */
    public void fireTreeNodesChanged( Object source, Object[] path,
            int[] childIndices, Object[] children ) {
        super.fireTreeNodesChanged(source, path, childIndices, children);
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     * 
     * @param source
     *            the node where the tree model has changed
     * @param path
     *            the path to the root node
     * @param childIndices
     *            the indices of the affected elements
     * @param children
     *            the affected elements
     */
    public void fireTreeStructureChanged( Object source, Object[] path,
            int[] childIndices, Object[] children ) {
        super.fireTreeStructureChanged(source, path, childIndices, children);
    }

}
