package com.ibm.vse.cics2ws.ui;

import com.ibm.vse.genericnodes.AbstractNode;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is a super class for all GUI related nodes.
 */
public class AbstractGUINode extends DefaultMutableTreeNode {
	public static final String copyright_notice_2 = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	/**
	 * isTypeNode counts only SIMPLE and COMPLEX, so a DEFAULT node is not a type node.
	 */
	public static final int SIMPLE_NODE_TYPE = 0;
	public static final int COMPLEX_NODE_TYPE = 1;
	public static final int DEFAULT_NODE_TYPE = 2;
	/**
	 * Stays 0 until setAllChildIndices or setIndex sets it, so every new node matches
	 * getNodeByIndex(0).
	 */
	private int index;
	private String nodeName;
	private String type;
	private int length;
	private final int nodeType;
	protected AbstractNode abstractNode;
	private String occursFieldName = null;

    /**
     * Creates a node with the given name and node type.
     */
    public AbstractGUINode(String nodeName, int nodeType) {
    	super();
    	this.nodeName = nodeName;
    	this.nodeType = nodeType;
    }
    
    /**
     * Returns the node type 
     */
    public int getNodeType() {
    	return this.nodeType;
    }
    
    /**
     * Is this a node type (simple or complex)?
     */
    public boolean isTypeNode() {
    	// DEFAULT_NODE_TYPE, or any other value, gives false.
    	return (isTypeSimple() || isTypeComplex());
    }
    
    /**
     * Is this a simple node type?
     */
    public boolean isTypeSimple() {
    	return (this.nodeType == SIMPLE_NODE_TYPE);
    }
    
    /**
     * Is this a complex node type?
     */
    public boolean isTypeComplex() {
    	return (this.nodeType == COMPLEX_NODE_TYPE);
    }
    
    /**
     * Is this a default node type?
     */
    public boolean isTypeDefault() {
    	return (this.nodeType == DEFAULT_NODE_TYPE);
    }
    
    public AbstractNode getAbstractNode() {
    	return abstractNode;
    }
    
    public void setAbstractNode(AbstractNode abstractNode) {
    	this.abstractNode = abstractNode;
    }
    
	/**
	 * Returns the node with the given index.
	 * Uses breadth-first transversion (level-order traversion).
	 */
    public AbstractGUINode getNodeByIndex(int index) {
		// The level-order walk starts with this node itself and skips nodes that are not
		// AbstractGUINode. The first match is returned, so duplicate indices hide later nodes.
		// Returns null when nothing matches.
		Enumeration children = this.breadthFirstEnumeration();
		while(children.hasMoreElements()) {
			DefaultMutableTreeNode current = (DefaultMutableTreeNode)children.nextElement();
			if(current instanceof AbstractGUINode) {
				AbstractGUINode aCurrent = (AbstractGUINode)current;
				if(aCurrent.getIndex() == index) return aCurrent;
			}
		}
		return null;
	}
	
	/**
	 * Sets the indices of all children of "this", 
	 * beginning with 1 as the index for the first child.
	 */
	public void setAllChildIndices() {
		// Numbers this node too, in level order. Example: this node with children A and B, where A
		// has child C, gives this=1, A=2, B=3, C=4. Nodes of other classes are skipped and do not
		// use up a number.
		int index = 1;
		Enumeration children = this.breadthFirstEnumeration();
		while(children.hasMoreElements()) {
			DefaultMutableTreeNode current = (DefaultMutableTreeNode)children.nextElement();
			if(current instanceof AbstractGUINode) {
				((AbstractGUINode)current).setIndex(index);
				index++;
			}
		}
	}	
	
	/**
	 * @return Returns the nodeName.
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * @param nodeName The nodeName to set.
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

    @Override
    public String toString() {
		// The tree's default renderer shows this text, so renaming a node changes its label.
		return this.nodeName;
	}

	/**
	 * @return Returns the index.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index The index to set.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return Returns the length.
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length The length to set.
	 */
	public void setLength(int length) {
		this.length = length;
	}
	
	/**
	 * @return Returns the occursFieldName.
	 */
	public String getOccursFieldName() {
		return this.occursFieldName;
	}
	
	/**
	 * @param occursFieldName The occurs field name to set.
	 */
	public void setOccursFieldName(String occursFieldName) {
		this.occursFieldName = occursFieldName;
	}

	/**
	 * Returns the name of the COMMAREA, which is the node name.
	 */
	public String getCommareaName() {
		// Same value as getNodeName, so setNodeName also changes the COMMAREA name.
		return this.getNodeName();
	}

}
