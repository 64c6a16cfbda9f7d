package com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl;

import com.ibm.vse.cics2ws.treeTable.AbstractTreeTableModel;
import com.ibm.vse.cics2ws.treeTable.TreeTableModel;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;

/**
 * Tree-table model with five columns over a NodeWs2c tree; the first column holds the tree itself.
 */
public class TableModelUseWsdlTreeTable extends AbstractTreeTableModel
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Names and classes match by index and must keep the same length; getColumnCount takes its
     * value from the names.
     */
    private static final String[] columnNames = { "Content", "COMMAREA name",
    "Type", "Length", "IDP" };
    
    /**
     * Column 0 is typed TreeTableModel because getValueAt returns the node itself there, not a
     * string.
     */
    private static final Class[] classes = { TreeTableModel.class,
    String.class, String.class, String.class, String.class  };

    public TableModelUseWsdlTreeTable(NodeWs2c ws2c)
    {
        super(ws2c);
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getColumnClass(int)
     */
    public Class getColumnClass( int column )
    {
        // There is no range check: a column outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return classes[column];
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getColumnName(int)
     */
    public String getColumnName( int column )
    {
        // The same range rule as getColumnClass applies.
        return columnNames[column];
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getValueAt(java.lang.Object, int)
     */
    public Object getValueAt( Object node, int column )
    {
        // first-level nodes only show their COMMAREA name
        if (( (NodeWs2c)node ).getLevel() == 1 && column == 1){
            // This test comes before the blank-row rule below, which would otherwise empty column
            // 1 for level-1 nodes.
            return ( (NodeWs2c)node ).getCommareaName();
        }
        else
        // if it is not a commarea leaf(there is no description, length,...)
        if ( ((NodeWs2c)node ).isRoot()
                || ((NodeWs2c)node ).getLevel() == 1 || ((NodeWs2c)node ).getLevel() == 2)
        {
            // Root, level-1 and level-2 nodes return an empty string in every other column,
            // including column 0.
            return "";
        }
        else
        // which column?
        switch (column) {
            case 0:
                // Returns the node object itself, for the tree column to draw.
                return node;
            case 1:
                return ( (NodeWs2c)node ).getCommareaName();
            case 2:
                return ( (NodeWs2c)node ).getType();
            
            case 3:
                // The length is turned into text because the column class is String.
                return String.valueOf(( (NodeWs2c)node ).getLength());
            
            case 4:
            	// implied decimal positions only apply to decimal types
            	if (((NodeWs2c)node).getType() == null) return "";
            	   
            	// This is an exact, case-sensitive match on the type name; a null type has already
            	// returned an empty cell.
            	if (((NodeWs2c)node).getType().equals("decimal")){
            		return String.valueOf(( (NodeWs2c)node ).getImpliedDecimalPos()); 
            	}else{
            		return "";
            	}

            default :
                // Any column past 4 yields null.
                return null;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getChild(java.lang.Object, int)
     */
    public Object getChild( Object parent, int index )
    {
        return ( (NodeWs2c)parent ).getChildAt(index);
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#getChildCount(java.lang.Object)
     */
    public int getChildCount( Object parent )
    {
        return ( (NodeWs2c)parent ).getChildCount();
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.cics2ws.treeTable.TreeTableModel#isCellEditable(java.lang.Object, int)
     */
    public boolean isCellEditable( Object node, int column )
    {
        // Only the tree column reports editable; all data columns are read-only.
        if (column == 0){
            return true;
        }
        return false;
    }
    
    /** 
     * Notifies all listeners that have registered interest for
     * notification on this event type.
     * @param source the node where the nodes were inserted
     * @param path the path to the root node
     * @param childIndices the indices of the inserted children
     * @param children the inserted children
     */
    public void fireTreeNodesInserted(Object source, Object[] path,
            int[] childIndices, Object[] children)
    {
        // This is a public pass-through to the superclass, so holders of this model can announce
        // changes to its listeners; the three notifiers below work the same way.
        super.fireTreeNodesInserted(source,path,childIndices,children);
    }


    /** 
     * Notifies all listeners that have registered interest for
     * notification on this event type.
     * @param source the node where the nodes were removed
     * @param path the path to the root node
     * @param childIndices the indices of the removed children
     * @param children the removed children
     */
    public void fireTreeNodesRemoved(Object source, Object[] path,
            int[] childIndices, Object[] children)
    {
        super.fireTreeNodesRemoved(source,path,childIndices,children);
    }


    /** 
     * Notifies all listeners that have registered interest for
     * notification on this event type.
     * @param source the node where the tree model has changed
     * @param path the path to the root node
     * @param childIndices the indices of the affected elements
     * @param children the affected elements
     */
    public void fireTreeNodesChanged(Object source, Object[] path,
            int[] childIndices, Object[] children)
    {
        super.fireTreeNodesChanged(source,path,childIndices,children);
    }


    /** 
     * Notifies all listeners that have registered interest for
     * notification on this event type.
     * @param source the node where the tree model has changed
     * @param path the path to the root node
     * @param childIndices the indices of the affected elements
     * @param children the affected elements
     */
    public void fireTreeStructureChanged(Object source, Object[] path,
            int[] childIndices, Object[] children)
    {
        super.fireTreeStructureChanged(source,path,childIndices,children);
    }

}
