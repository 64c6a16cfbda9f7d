package com.ibm.vse.mapperconfiggui.langimport;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.IImpNode;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpGroup;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpRedefinesGroup;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpRootGroup;
import com.ibm.vse.mapperconfiggui.langimport.treetable.AbstractTreeTableModel;
import com.ibm.vse.mapperconfiggui.langimport.treetable.TreeTableModel;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree-table model over the import nodes. Column 0 holds the node itself and is the only editable
 * column; editing it changes the selection of the node and of related nodes.
 */
public class GenericNodesModel extends AbstractTreeTableModel
{
	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM 5686-CF8 (C) " +
		 "Copyright IBM Corp. 2006  All Rights Reserved. " +
		 "US Government Users Restricted Rights - Use, duplication or " +
		 "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";	

	// Names of the columnns.
	private static final String [] columnNames = 
	{
	    "Name",
		"Type",
		"Action",
		"Value"
	};

	// Types of the columns.
	private static final Class[]  cTypes = 
	{
		TreeTableModel.class, 
		String.class, 
		String.class,
		String.class
	};

	/**
	 * One-element arrays shared by every instance and reused by each fireNodeUpdated call.
	 * Listeners get these same arrays, and the next call overwrites their contents.
	 */
	private static int[] fireNodeUpdatedDataInt = new int[ 1 ];
	private static Object[] fireNodeUpdatedDataObj = new Object[ 1 ];
	
	//
	//  Constructor
	//

	public GenericNodesModel( RootGroup root )
	{
		super( root );
	}

	//
	//  AbstractTreeTableModel Methods
	//
	
	public boolean isCellEditable( Object node, int column )
	{
		switch( column )
		{
			default:
				return false;
				
			case 0:
				return true;
		}
	}

	public Object getValueAt( Object node, int col )
	{
		String col_action = "";
		String col_value = "";
		
		// let's get some necessary information ...
		IImpNode in = (IImpNode) node;
		
		// determine type of node
		String s = node.getClass().getName();
		// Strips the package and then an "Imp" prefix, e.g. "x.y.ImpField" becomes "ImpField" and
		// then "Field".
		s = s.substring(s.lastIndexOf(".")+1);
		if (s.startsWith("Imp")) s = s.substring(3);
		String col_type = s;
		
		col_action = in.getActionString();
		col_value = in.getActionValue();
		
		if ( col == 0 )
		{
			return node;
		}
		else if ( col == 1 )
		{
			return col_type;
		}
		else if ( col == 2 )
		{
			return col_action;
		}
		else if ( col == 3 )
		{
			return col_value;
		}
		// Reached only for a column outside 0..3.
		return "*err*";
	}
	
	/**
	 * Only column 0 is handled, and aValue must then be a Boolean or the cast fails. An unchanged
	 * value returns early, so no propagation and no events happen.
	 */
	public void setValueAt( Object aValue, Object node, int column )
	{
		if ( column == 0 )
		{
			IImpNode in = (IImpNode) node;
		
			boolean oldVal = in.isSelected();
			boolean newVal = ( (Boolean) aValue ).booleanValue();
			
			if ( oldVal == newVal )
			{
				return;
			}
			in.setSelected( newVal );
			
			updateSelectedState( in, oldVal, newVal );
		}
	}
	
	/**
	 * Fires an update event for a node.
	 * 
	 * @param node The changed node.
	 */
	public void fireNodeUpdated( Object node )
	{
		// A root node has no parent, so the event path is the node itself with child index 0.
		TreeNode parent = ( (TreeNode) node ).getParent();
		if ( parent == null )
		{
			fireNodeUpdatedDataInt[ 0 ] = 0;
			fireNodeUpdatedDataObj[ 0 ] = node;
			fireTreeNodesChanged( this, fireNodeUpdatedDataObj, null, null );
		}
		else 
		{
			// The index is relative to the parent, and the path runs from the root to the parent.
			fireNodeUpdatedDataInt[ 0 ] = getIndexOfChild( parent, node );
			fireNodeUpdatedDataObj[ 0 ] = node;
			fireTreeNodesChanged( this, getPathToRoot( parent ), fireNodeUpdatedDataInt, fireNodeUpdatedDataObj );
		}
	}
	
	/**
	 * Updates all checked children of a node according to the state of the node.
	 * <br><br>
	 * If the state of a node is changed, this method updates all children and the 
	 * parent of the node according to the new state of the node. 
	 * 
	 * @param changedNode The node which state is changed.
	 * @param oldVal The old state of the node.
	 * @param newVal The new state of the node.
	 */
	private void updateSelectedState( IImpNode changedNode, boolean oldVal, boolean newVal )
	{
		// Order matters. First the whole subtree is set, then ancestors, then separate selections
		// are connected, and last group states are recomputed from their children, so the last
		// step sees all earlier changes.
		AbstractNode node = (AbstractNode) changedNode;
		
		// helper table for which tree entries there needs to be
		// an "updated" signal being sent to the TreeTable
		Hashtable hashTable = new Hashtable();
		
		// The enumeration includes the node itself, so the node is set again and also gets an
		// event.
		Enumeration e = node.breadthFirstEnumeration();
		while( e.hasMoreElements() )
		{
			IImpNode childNode = (IImpNode) e.nextElement();
			childNode.setSelected( newVal );
			hashTable.put( childNode, childNode );
		}
		
		// search the next "selected" ancestor (starting with direct parent of node) 
		// and select all children from that ancestor until node
		if( newVal )
		{
			TreeNode[] path = node.getPath();
			// A path of length 1 means the node is the root and has no ancestors.
			if( path.length != 1 )
			{
				IImpNode selectedParent = null;
				// Starts at length - 2, the direct parent, and walks toward the root.
				for( int x = path.length - 2; x >= 0; x-- )
				{
					IImpNode i = (IImpNode) path[ x ];
					if( i.isSelected() )
					{
						selectedParent = i;
						break;
					}
				}
				// If no ancestor is selected, no ancestor is changed here; the connecting step
				// below may still select some.
				if( selectedParent != null )
				{
					for( int x = path.length - 2; x >= 0; x-- )
					{
						IImpNode i = (IImpNode) path[ x ];
						if( i == selectedParent ) break;
						
						i.setSelected( newVal );
						hashTable.put( i, i );
					}				
				}
			}
		}

		// search all selected nodes that have no selected parent and connect
		// each of them with node
		// (don't do it on unselecting a node, because in that case 
		// the node is already connected to the unselected parent)
		if( newVal )
		{
			// Every selected node whose parent is unselected tops a separate selected region. Both
			// it and the changed node get their paths selected up to, but not including, their
			// lowest common ancestor, so all selections end up joined.
			Enumeration en = ( (DefaultMutableTreeNode) node.getRoot() ).depthFirstEnumeration();
			while( en.hasMoreElements() )
			{
			    AbstractNode an = (AbstractNode) en.nextElement();
			    IImpNode in = (IImpNode) an;
			    if(	an != node && in.isSelected() && 
		    	   	   (an.getParent() == null || !( (IImpNode) an.getParent() ).isSelected() ) )
			    {
			    	// lowest common ancestor for an and node
			    	AbstractNode parentAn = (AbstractNode) an.getSharedAncestor( node );
			    	TreeNode[] nodePath = node.getPath();
			    	for( int xx = nodePath.length - 1; xx >= 0 && nodePath[ xx ] != parentAn; xx-- )
			    	{
			    		IImpNode ipn = (IImpNode) nodePath[ xx ];
			    		ipn.setSelected( true );
			    		hashTable.put( ipn, ipn );
			    	}
			    	TreeNode[] otherPath = an.getPath();
			    	for( int xx = otherPath.length - 1; xx >= 0 && otherPath[ xx ] != parentAn; xx-- )
			    	{
			    		IImpNode ipn = (IImpNode) otherPath[ xx ];
			    		ipn.setSelected( true );
			    		hashTable.put( ipn, ipn );
			    	}
			    }
			}
		}

		// update changed parent nodes
		// -> ImpGroup, ImpRedefinesGroup or ImpRootGroup
		Enumeration allNodes = ( (DefaultMutableTreeNode) node.getRoot() ).depthFirstEnumeration();
		while( allNodes.hasMoreElements() )
		{
			AbstractNode aNode = (AbstractNode) allNodes.nextElement();
			
			// changed parent node
			if( aNode instanceof ImpGroup ||
				aNode instanceof ImpRedefinesGroup ||
				aNode instanceof ImpRootGroup )
			{
				IImpNode ig = (IImpNode) aNode;
				
				AbstractNode abn = aNode;
				
				boolean all_true = true;
				boolean all_false = true;
				Enumeration en = abn.children();
				while( en.hasMoreElements() )
				{
					IImpNode i = (IImpNode) en.nextElement();
					if( i.isSelected() ) 
					{
						all_false = false;
					}
					else
					{
						all_true = false;
					}
					
					// Stops early once both a selected and an unselected child have been seen,
					// since the group then keeps its state.
					if( !all_false && !all_true ) { break; }
				}
				
				// A group with no children leaves both flags true, so it keeps its state.
				if( all_false && !all_true )
				{
					ig.setSelected( false );
					hashTable.put( ig, ig );
				}
				if( all_true && !all_false )
				{
					ig.setSelected( true );
					hashTable.put( ig, ig );
				}
			}
		}		

		
		// notify the TreeTable model for all nodes that have been changed
		Enumeration keys = hashTable.keys();
		while( keys.hasMoreElements() )
		{
			fireNodeUpdated( keys.nextElement() );
		}
	}
	
	/**
	 * Returns the number of children of a node.
	 * 
	 * @param node The parent node of which the number of children is returned
	 * 
	 * @return An integer representing the number of children of a node.
	 */
	public int getChildCount( Object node )
	{
		return ( (TreeNode) node ).getChildCount();
	}

	/**
	 * Returns the child of a given parent at a specified index.
	 * 
	 * @param node The parent node.
	 * @param i The index of the child node.
	 * 
	 * @return The child of a given parent at an index i.
	 */
	public Object getChild( Object node, int i )
	{
		return ( (TreeNode) node ).getChildAt( i );
	}

	/**
	 * Determines whether a node is a leaf or not.
	 * 
	 * @param node The node to be tested.
	 * 
	 * @return true, if the node is a leaf node, 
	 * 			false otherwise.
	 */
	public boolean isLeaf( Object node )
	{
		return ( (TreeNode) node ).isLeaf();
	}
	
	//
	//  Some convenience methods.
	//

	/**
	 * Returns the number of columns (in this table).
	 * 
	 * @return The number of columns.
	 */
	public int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	 * Returns the name of a column (specified by an index).
	 * 
	 * @param column The column index.
	 * 
	 * @return The name of the column specified by the passed index.
	 */
	public String getColumnName( int column )
	{
		// Bounds are checked against cTypes; both arrays have four entries.
		if(	( cTypes == null ) ||
			( column < 0 ) ||
			( column >= cTypes.length ) )
		{ return null; }
		
	    return columnNames[ column ];
	}

	/**
	 * Returns the type of a column.
	 * 
	 * @param column The column index.
	 * 
	 * @return The type (Class) of the column selected by the index.
	 */
	public Class getColumnClass( int column )
	{
		if(	( cTypes == null ) ||
			( column < 0 ) ||
			( column >= cTypes.length ) )
		{ return null; }
		
		return cTypes[ column ];
	}
	
	public TreeNode[] getPathToRoot( TreeNode aNode )
	{
		return getPathToRoot( aNode, 0 );
	}
	
	/**
	 * depth counts the nodes from the requested node up to this one. The array is sized once the
	 * root (or a null parent) is reached and filled from the end. Example: for root->A->B, root is
	 * hit at depth 3, giving root at 0, A at 1 and B at 2. With a null node at depth 0 the result
	 * is null.
	 */
	private TreeNode[] getPathToRoot( TreeNode aNode, int depth )
	{
		TreeNode[] retNodes;
		/* Check for null, in case someone passed in a null node, or
		   they passed in an element that isn't rooted at root. */
		if( aNode == null )
		{
			if( depth == 0 ) return null;
				else retNodes = new TreeNode[ depth ]; 
		}
		else
		{
			depth++;
			if( aNode == root ) retNodes = new TreeNode[ depth ];
				else retNodes = getPathToRoot( aNode.getParent(), depth );
			retNodes[ retNodes.length - depth ] = aNode;
		}
		return retNodes;
	}
}
