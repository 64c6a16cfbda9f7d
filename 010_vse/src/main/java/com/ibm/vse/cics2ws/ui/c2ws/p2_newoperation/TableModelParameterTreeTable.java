/*
 * Presents a PARAMETER structure held in a NodeC2ws tree as a four-column tree table of content,
 * kind, data type and the COMMAREA name stored on each node. The model only reads the tree it was
 * constructed with. It walks the tree through getChild and getChildCount, and reads each cell
 * through getValueAt.
 */
package com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation;

import com.ibm.vse.cics2ws.treeTable.AbstractTreeTableModel;
import com.ibm.vse.cics2ws.treeTable.TreeTableModel;
import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

/**
 * PARAMETER-Structure represented in a TreeTable 
 */
public class TableModelParameterTreeTable extends AbstractTreeTableModel {
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	// Column-Titles
	private static final String[] columnNames = { "Content", "Instance", "Type", "COMMAREA Name" };	

	// Column-Classes
	private static final Class[] classes = { TreeTableModel.class, String.class, String.class, String.class };
  
	
    /**
     * Constructor: Super.
     * 
     * @param root
     */
    public TableModelParameterTreeTable(NodeC2ws root) {
    	super(root);
    }
    
    /**
     * column must lie in 0 to 3; any other value throws ArrayIndexOutOfBoundsException, as it does
     * in getColumnName.
     */
    public Class getColumnClass(int column) {
		return classes[column];
	}

	public int getColumnCount() {
		return columnNames.length;
	}
	
	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	public Object getValueAt(Object node, int column) {
		// Skip the root and the default-type elements
		if (((NodeC2ws) node).isRoot() || ((NodeC2ws) node).isTypeDefault()) return "";
		
		// A NullPointerException is printed to standard error and the cell then shows null. A
		// column past 3 also returns null.
		try {
			switch (column) {
				case 0: return ((NodeC2ws) node).getAbstractNode();
				case 1: return getInstance(((NodeC2ws) node).getAbstractNode());
				case 2: return getType(((NodeC2ws) node).getAbstractNode());
				// Column 3 is read from the NodeC2ws wrapper itself rather than from the wrapped
				// AbstractNode.
				case 3: return ((NodeC2ws) node).getReplaceName();
			}
		} catch (NullPointerException e){e.printStackTrace();}
		return null;
	}
	
	public Object getChild(Object parent, int index) {
		return ((NodeC2ws) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((NodeC2ws) parent).getChildCount();
	}
	
	/**
	 * Only the Title-column is editable
	 */
	public boolean isCellEditable(Object node, int column) { 
		if (column == 0) return true; else return false;
    }
    
	/**
	 * Return the type-field of the abstract-node
	 * @param node
	 * @return
	 */
	private String getType(AbstractNode node) {
		// Only fields carry a data type, so every group gets an empty type cell.
		if (node instanceof Field) return ((Field)node).getDataType().getTypeName();
		return "";
	}
	
	/**
	 * Return the instance-field of the abstract-node
	 * @param node
	 * @return
	 */
	private String getInstance(AbstractNode node) {
		// The tests run in this order and the first match wins. Anything matching none of the four
		// named kinds is reported as Group.
		if (node instanceof Field) return "Field";
		else if (node instanceof VariableRepeatGroup) return "VariableRepeatGroup";
		else if (node instanceof FixRepeatGroup) return "FixRepeatGroup";
		else if (node instanceof RedefinesGroup) return "RedefinesGroup";
		else return "Group"; 
	}

	/**
	 * Passes the event unchanged to the superclass, and is declared public here so any class can
	 * call it.
	 */
	public void fireTreeNodesInserted(Object source, Object[] path,	int[] childIndices, Object[] children) {
		super.fireTreeNodesInserted(source, path, childIndices, children);
	}
	
	public void fireTreeNodesRemoved(Object source, Object[] path,	int[] childIndices, Object[] children) {
		super.fireTreeNodesRemoved(source, path, childIndices, children);
	}
	
}
