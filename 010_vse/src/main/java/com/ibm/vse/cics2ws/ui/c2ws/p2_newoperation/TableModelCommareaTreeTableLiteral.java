/*
 * Builds the same COMMAREA tree table as TableModelCommareaTreeTable, plus a sixth Amount column
 * that tells how often each node occurs. processRootGroup rebuilds the NodeC2ws tree from a
 * RootGroup through recursive addObjectToNode calls. getValueAt then reads each cell from the
 * AbstractNode wrapped in a node. Unlike in that class, variable repeat groups are not flagged red
 * here.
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
public class TableModelCommareaTreeTableLiteral extends AbstractTreeTableModel {	
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	// Column-Titles
	private static final String[] columnNames = { "Content", "Instance", "Type", "Length", "Offset", "Amount" };	

	// Column-Classes
	private static final Class[] classes = { TreeTableModel.class, String.class, String.class, String.class, String.class, String.class };
   
    /**
     * Superclass
     * 
     * @param root
     */
    public TableModelCommareaTreeTableLiteral(NodeC2ws root) {
    	super(root);
    }
    
    /**
     * column must lie in 0 to 5; any other value throws ArrayIndexOutOfBoundsException, as it does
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
		
		// Only NullPointerException is caught and turned into a null cell. Other exceptions from a
		// column computation reach the caller.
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
				// Fields and plain groups count once. A fixed repeat group gives its repeat count,
				// a variable repeat group gives part of its description, and anything else gives a
				// question mark. The instanceof tests run in this order, so the first matching
				// kind decides.
				case 5: String amountString;
					    NodeC2ws current = (NodeC2ws) node;
					    // Collect the correct Amount!
						if (current.getAbstractNode() instanceof Field) amountString = "1";
						else if (current.getAbstractNode() instanceof VariableRepeatGroup) {
							VariableRepeatGroup tempGroup = (VariableRepeatGroup) current.getAbstractNode();
					    	// Keeps the description from the word DEPENDING onward, so X DEPENDING
					    	// Y yields DEPENDING Y. A null description raises
					    	// NullPointerException, which the catch below turns into a null cell.
					    	amountString = tempGroup.getDescription();
					    	amountString = amountString.substring(amountString.indexOf("DEPENDING"));
						} else if (current.getAbstractNode() instanceof FixRepeatGroup) {
							FixRepeatGroup tempGroup = (FixRepeatGroup) current.getAbstractNode();
							// The repeat count is turned into text by concatenation, so a count of
							// 5 shows as 5.
							amountString = tempGroup.getRepeatCount() + "";
						} else if (current.getAbstractNode() instanceof Group) amountString = "1";
						else amountString = "?";
					    return amountString;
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
	
	
	/**
	 * Section for adding groups to the treeTable
	 *
	 /**
	 * Configures the TreeTable
	 */
	public void processRootGroup(RootGroup rootgroup) {

    	// Clears the previous tree first, so a second call replaces the rows rather than appending
    	// to them. No model event is fired here.
    	this.root.removeAllChildren();
    	
		Enumeration enumeration = rootgroup.children();
		while (enumeration.hasMoreElements()) {
			Object current_object = enumeration.nextElement();
			addObjectToNode(current_object, (NodeC2ws) this.root);
		}
	}

    /**
     * Appends current_object under current_node and recurses depth first through group children in
     * their order. A field becomes a simple leaf, and each group becomes a complex node holding
     * its children. Objects of any other type are skipped with their subtree.
     */
    private void addObjectToNode(Object current_object, NodeC2ws current_node) {
		if (current_object instanceof Field) {
			Field current_field = (Field) current_object;
			NodeC2ws newChild = new NodeC2ws(current_field.getName(), NodeC2ws.SIMPLE_NODE_TYPE, current_field);
			current_node.add(newChild);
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
			// Explicitly not red, so variable repeat groups render like other complex nodes unless
			// they are orange. TableModelCommareaTreeTable sets true here instead.
			next_node.setRed(false);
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
