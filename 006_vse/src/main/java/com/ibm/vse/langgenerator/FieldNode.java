package com.ibm.vse.langgenerator;

import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * <p>Class that represents the nodes of the tree that allows to generate output in high level languages.
 * The basic purpose of this tree is to provide information on the hierarchical structure of fields.
 * A node may have multiple children and multiple parents.
 */
public class FieldNode {
	public static final String copyright_notice = 
	  "Licensed Materials - Property of Example " + 
	  "5686-CF8 (C) Copyright Example Corp. 2006  "+
	  "All Rights Reserved. " +
	  "US Government Users Restricted Rights - " +
	  "Use, duplication or disclosure restricted by " +
	  "GSA ADP Schedule Contract with Example Corp.";
	
	/** Holds references to the parent nodes */
	protected Vector parent = new Vector();
	/** Holds references to the child nodes */
	protected Vector children = new Vector();
	/** Reference to the <code>GenericField</code> that corresponds to the <code>FieldNode</code>  */
	protected transient Object userObject;
	
	/** Indicates whether this node represents a filler field or not. */
	private boolean isFiller;
	
	/** Represents an empty enumeration */
	public static final Enumeration EMPTY_ENUMERATION
	=  new Enumeration() {
		public boolean hasMoreElements() {
			return false;
		}
		
		public Object nextElement() {
	        throw new NoSuchElementException("No more elements");				
		}
	};
	
	/**
	 * Creates an instance of the class {@code FieldNode} and sets the reference to corresponding
	 * <code>GenericField</code> to <code>null</code>.
	 */
	public FieldNode() {
		this(null);
	}
	
	/**
	 * Creates an instance of the class {@code FieldNode} with a 
	 * reference to corresponding <code>GenericField</code>.
	 */
	public FieldNode(Object userObject) {
		this.userObject = userObject;
		this.isFiller = false;
	}
	
	/** Returns whether this node represents a filler field or not. */
	public boolean isFiller() {
		return isFiller;
	}
	
	/** Sets whether this node represents a filler field or not. */
	public void isFiller(boolean isFiller) {
		this.isFiller = isFiller;
	}
	
	/** Returns the user object the receiver represents in the tree */
	public Object getUserObject() {
		return userObject;
	}

	/**
	 * Add a field node to this node.
	 * Parent fields are applied automatically.
	 * @param aNode <code>FieldNode</code>
	 */
	public void add(FieldNode aNode) {
		// Duplicate children are not checked, so the same node can appear twice here. The child's
		// parent list still holds this node only once.
		children.add(aNode);
		/*
		 * Add this node to the list of parents.
		 */
		if (!aNode.getParents().contains(this)) {
			aNode.getParents().add(this);
		}
	}
	
	/**
	 * Remove a field node from this node.
	 * Parent fields are applied automatically.
	 * @param aNode <code>FieldNode</code>
	 */
	public void remove(FieldNode aNode) {
		// Vector.remove drops only the first occurrence of the child.
		children.remove(aNode);
		if (aNode.getParents().contains(this)) {
			aNode.getParents().remove(this);
		}
	}
	
	/** Returns a vector of parent field nodes */
	public List getParents() {
		// Returns the live vector, so callers that change it change this node's parents.
		return parent;
	}
	
	/** Returns a vector of children field nodes */
	public List getChildren() {
		return children;
	}
	
	/** Returns true when no children are assigned to this node. */
	public boolean isLeaf() {
		return children.size() == 0;
	}
	
	/** Returns true when no parents are assigned to this node. */
	public boolean isRoot() {
		return parent.size() == 0;
	}
	
	/**
	 * Returns a <code>PostorderEnumeration</code> for this node.
	 * 
	 * @see PostorderEnumeration
	 */
	public Enumeration depthFirstEnumeration() {
		return new PostorderEnumeration(this);
	}
	
	public Enumeration children() {
		return children.elements();
	}
	
	/**
	 * Post-order walk: every child subtree is returned in full before its own root, so the node
	 * the walk started from comes last. A node with several parents is returned once for each path
	 * that reaches it.
	 */
	final class PostorderEnumeration 
	implements Enumeration {
		protected FieldNode root;
		protected Enumeration childs;
		protected Enumeration subtree;
		
		public PostorderEnumeration(FieldNode rootNode) {
			super();
			this.root = rootNode;
			this.childs = this.root.children();
			// Starting with the empty enumeration makes the first call move straight on to the
			// first child.
			this.subtree = EMPTY_ENUMERATION;
		}
		
		/**
		 * True until the root itself has been returned, because nextElement sets root to null at
		 * that point.
		 */
		public boolean hasMoreElements() {
			return this.root != null;
		}
		
	    public Object nextElement() {
	        Object retval;
	        
	        if (subtree.hasMoreElements()) {
	            retval = subtree.nextElement();
	        }
	        else if (childs.hasMoreElements()) {
	            // Each child subtree yields at least its own root, so this nextElement call always
	            // has an element.
	            subtree = new PostorderEnumeration((FieldNode)childs.nextElement());
	            retval = subtree.nextElement();
	        }
	        else {
	            retval = root;
	            root = null;
	        }	        
	        return retval;
	    }
	}
}
