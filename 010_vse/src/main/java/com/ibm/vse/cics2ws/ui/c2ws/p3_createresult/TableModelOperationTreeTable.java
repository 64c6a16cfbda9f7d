/*
 * Supplies a three-column tree-table model over NodeC2ws nodes. Column 0 holds the wrapped
 * AbstractNode as the tree cell, column 1 names the node's kind, and column 2 gives a field's data
 * type name. Root nodes and default-typed nodes show empty strings in every column. Child lookup
 * goes straight to the NodeC2ws children, and the two fire methods are passed straight to the
 * superclass.
 */
package com.ibm.vse.cics2ws.ui.c2ws.p3_createresult;

import com.ibm.vse.cics2ws.treeTable.AbstractTreeTableModel;
import com.ibm.vse.cics2ws.treeTable.TreeTableModel;
import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

/**
 * This class is the table model 
 */
class TableModelOperationTreeTable extends AbstractTreeTableModel {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2008  All Rights Reserved.";

	
	/**
	 * Header order must match the classes array and the case numbers in getValueAt.
	 */
	private final String[] columnNames = {"Content",
			"Instance",
			"Type"};
	     
    /**
     * Column 0 is typed TreeTableModel so the tree table draws it as the tree column; the other
     * two are plain text.
     */
    private final Class[] classes =
    {
     TreeTableModel.class, String.class, String.class,
    };

	/**
	 * Constructor
	 * 
	 * @param root
	 */
	public TableModelOperationTreeTable(NodeC2ws root) {
		super(root);
	}

    public Class getColumnClass(int column) 
	{
	   return classes[column];
	}
	
    public int getColumnCount() 
	{
	  return columnNames.length;
	}
	
    public String getColumnName(int column) {
		  return columnNames[column];
    }

	public Object getValueAt(Object node, int column) {
		
		// Root and default-typed nodes yield "" in every column. A NullPointerException while
		// reading a column is caught, and the cell then falls through to null.
		if (!((NodeC2ws)node).isRoot() && !((NodeC2ws)node).isTypeDefault()){
			try {
				switch (column) {
				case 0: return ((NodeC2ws)node).getAbstractNode();
						
				case 1: return getInstance(((NodeC2ws)node).getAbstractNode());
				
				case 2: return getType(((NodeC2ws)node).getAbstractNode());	
				}
			} catch (NullPointerException e){}
		} else {
			return "";
		}
		return null;
	}

	public Object getChild(Object parent, int index) {  
		return ((NodeC2ws)parent).getChildAt(index);
	}
	
	public int getChildCount(Object parent) {

		return ((NodeC2ws) parent).getChildCount();
	}
	
	 /**
	  * Only the tree column reports itself editable; the kind and type columns are read-only.
	  */
	 public boolean isCellEditable(Object node, int column)
	    { 
		   if (column == 0) return true;
		   return false; 
	    }
	 
	 /**
	  * Only Field nodes carry a data type; every other node kind shows an empty type cell.
	  */
	 private String getType(AbstractNode node) {
		 if (node instanceof Field) {
			 return ((Field)node).getDataType().getTypeName();
		 } else {
			 return "";
		 }
	 }

	/**
	 * Checks run in a fixed order: Field, VariableRepeatGroup, FixRepeatGroup, RedefinesGroup. Any
	 * node matching none of these is labelled "Group".
	 */
	private String getInstance(AbstractNode node) {
		if (node instanceof Field) {
			return "Field";
		} else if (node instanceof VariableRepeatGroup){
			return "VariableRepeatGroup";
		} else if (node instanceof FixRepeatGroup){
			return "FixRepeatGroup";
		} else if (node instanceof RedefinesGroup) {
			return "RedefinesGroup";
		} else {
			return "Group";
		}
	}

	public void fireTreeNodesInserted(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		super.fireTreeNodesInserted(source, path, childIndices, children);
	}

	public void fireTreeNodesRemoved(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		super.fireTreeNodesRemoved(source, path, childIndices, children);
	}
}
