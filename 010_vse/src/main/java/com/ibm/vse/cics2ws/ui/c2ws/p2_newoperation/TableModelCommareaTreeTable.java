/*
 * Shows a COMMAREA structure of fields and groups as a tree table with columns for content, kind,
 * data type, length and offset. processRootGroup clears the NodeC2ws root and rebuilds it by
 * walking the RootGroup's children with addObjectToNode, which wraps each field or group in a
 * NodeC2ws and recurses into groups. The table then reads the tree through getChild and
 * getChildCount, and reads each cell through getValueAt from the wrapped AbstractNode.
 */
package com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation;

import com.ibm.vse.cics2ws.treeTable.AbstractTreeTableModel;
import com.ibm.vse.cics2ws.treeTable.TreeTableModel;
import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

import java.util.Enumeration;

/**
 * COMMAREA-Structure represented in a TreeTable
 */
public class TableModelCommareaTreeTable extends AbstractTreeTableModel {	
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	// Column-Titles
	private static final String[] columnNames = { "Content", "Instance", "Type", "Length", "Offset"};	

	// Column-Classes
	private static final Class[] classes = { TreeTableModel.class, String.class, String.class, String.class, String.class };
   
    /**
     * Constructor: Superclass.
     * 
     * @param root in the case at hand: the RootGroup surrounded by a NodeC2ws-object
     */
    public TableModelCommareaTreeTable(NodeC2ws root) {
    	super(root);
    }
    
    /**
     * column must lie in 0 to 4; any other value throws ArrayIndexOutOfBoundsException, as it does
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
		
		// A NullPointerException, for example from a node without an AbstractNode or a field
		// without a data type, is swallowed and the cell shows null. A column past 4 also ends
		// with null.
		try {
			switch (column) {
				// Column 0 returns the AbstractNode object itself rather than text, matching the
				// TreeTableModel class declared for the tree column.
				case 0: return ((NodeC2ws) node).getAbstractNode();
				case 1: return getInstance(((NodeC2ws) node).getAbstractNode());
				case 2: return getType(((NodeC2ws) node).getAbstractNode());
				// Length and offset come back as Integer objects read from the wrapped
				// AbstractNode.
				case 3: return new Integer(((NodeC2ws) node).getAbstractNode().getLength());
				case 4: return new Integer(((NodeC2ws) node).getAbstractNode().getOffset());
			}
		} catch (NullPointerException e){}
		return null;
	}
	
	/**
	 * Delegates to the NodeC2ws children built by addObjectToNode, so index must be below
	 * getChildCount(parent).
	 */
	public Object getChild(Object parent, int index) {
		return ((NodeC2ws) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((NodeC2ws) parent).getChildCount();
	}
	
	/*
	 * Only the Title-column is editable
	 */
	public boolean isCellEditable(Object node, int column) { 
	         if (column == 0) return true; else return false;
    }
    
	/**
	 * Returns the type created from the abstract node
	 * @param node
	 * @return the type of node
	 */
	private String getType(AbstractNode node) {
		// Only fields carry a data type, so every group gets an empty type cell.
		if (node instanceof Field) return ((Field)node).getDataType().getTypeName();
		return "";
	}
	
	/**
	 * Returns the instance of the abstract node
	 * @param node
	 * @return instance of node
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
		
	/**
	 * Section for adding groups to the treeTable
	*/
	
	/**
	 * Configures and adds the nodes of the rootgroup to the TreeTable
	 */
	public void processRootGroup(RootGroup rootgroup) {

    	// Clears the previous tree first, so a second call replaces the rows rather than appending
    	// to them. No model event is fired here.
    	this.root.removeAllChildren();
    	
		// Only the RootGroup's children become rows; the RootGroup itself gets no row of its own.
		Enumeration enumeration = rootgroup.children();
		while (enumeration.hasMoreElements()) {
			Object current_object = enumeration.nextElement();
			addObjectToNode(current_object, (NodeC2ws) this.root);
		}
	}

    /**
     * Appends current_object under current_node and recurses depth first through group children,
     * keeping their order. For example, a root with field A and group G holding field B yields
     * root -> A (simple), G (complex) -> B (simple). Objects of any other type are skipped along
     * with their children.
     */
    private void addObjectToNode(Object current_object, NodeC2ws current_node) {
		if (current_object instanceof Field) {
			Field current_field = (Field) current_object;
			current_node.add(new NodeC2ws(current_field.getName(), NodeC2ws.SIMPLE_NODE_TYPE, current_field));
		} else if (current_object instanceof RedefinesGroup) {
			RedefinesGroup current_redefinesgroup = (RedefinesGroup) current_object;
			NodeC2ws next_node = new NodeC2ws(current_redefinesgroup.getName(), NodeC2ws.COMPLEX_NODE_TYPE, current_redefinesgroup);
			current_node.add(next_node);
			Enumeration enum2 = current_redefinesgroup.children();
			while (enum2.hasMoreElements()) {
				Object current_redefinesfield = enum2.nextElement();
				addObjectToNode(current_redefinesfield, next_node);
			}
		} else if (current_object instanceof FixRepeatGroup) {
			FixRepeatGroup current_fixrepeatgroup = (FixRepeatGroup) current_object;
			NodeC2ws next_node = new NodeC2ws(current_fixrepeatgroup.getName(), NodeC2ws.COMPLEX_NODE_TYPE, current_fixrepeatgroup);
			current_node.add(next_node);
			Enumeration e2 = current_fixrepeatgroup.children();
			while (e2.hasMoreElements()) {
				Object current_fixfieldobject = e2.nextElement();
				addObjectToNode(current_fixfieldobject, next_node);
			}				
		} else if (current_object instanceof VariableRepeatGroup) {
			VariableRepeatGroup current_variablegroup = (VariableRepeatGroup) current_object;
			NodeC2ws next_node = new NodeC2ws(current_variablegroup.getName(), NodeC2ws.COMPLEX_NODE_TYPE, current_variablegroup);
			current_node.add(next_node);
			// Variable repeat groups are flagged red, which the tree renderers show in red or
			// orange.
			next_node.setRed(true);
			Enumeration e2 = current_variablegroup.children();
			while (e2.hasMoreElements()) {
				Object current_variablefieldobject = e2.nextElement();
				addObjectToNode(current_variablefieldobject, next_node);
			}				
		} else if (current_object instanceof Group) {
			// Tested last, after the other group kinds, so this branch takes any Group that
			// matched none of them.
			Group current_group = (Group) current_object;
			NodeC2ws next_node = new NodeC2ws(current_group.getName(), NodeC2ws.COMPLEX_NODE_TYPE, current_group);
			current_node.add(next_node);
			Enumeration e2 = current_group.children();
			while (e2.hasMoreElements()) {
				Object current_fieldobject = e2.nextElement();
				addObjectToNode(current_fieldobject, next_node);
			}
		}
	}
}
