package com.ibm.vse.navigator.mainframe.nodes;

import com.ibm.vse.navigator.common.StatusBarInfo;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class VSEAbstractObject extends javax.swing.tree.DefaultMutableTreeNode
	implements Cloneable {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	public boolean hasLoaded;
	protected javax.swing.table.TableModel tableModel;
	protected StatusBarInfo statusBarInfo;
	protected boolean canUnloadFlag; // set to false while the children are being loaded
	/**
	 * Shared by all instances whose class does not override getIcon.
	 */
	protected static Icon icon = new ImageIcon(Utilities.getResource("images/root.gif"));
	protected static com.ibm.vse.navigator.plugin.MenuItemWithAccel miwa = new com.ibm.vse.navigator.plugin.MenuItemWithAccel("Rename",
        'r', 3);
	protected VSEAbstractObject actionArgument;
	protected VSEAbstractObject parentObject;
	protected boolean cachingEnabled;
	/**
	 * Abstract constructor superclass for {@link com.ibm.vse.navigator.mainframe.nodes.VSERoot}s
	 * and {@link VSEHost}s
	 */
	public VSEAbstractObject(VSEAbstractObject parentObject) {
		super();
		this.setParentObject(parentObject);
		canUnloadFlag = true;
		hasLoaded = false;
		tableModel = null;
		cachingEnabled = true;
		isRefreshing = false;
		statusBarInfo = new StatusBarInfo();
		
	}
	
	/**
	 * Whenever the child count becomes 1, the detail table is resized to fit. Later inserts into
	 * the same list do not resize again.
	 */
	public void insert(javax.swing.tree.MutableTreeNode newChild, int childIndex)
	{
		super.insert(newChild, childIndex);
		if (newChild instanceof VSETableModelMember && tableModel instanceof com.ibm.vse.utilities.VSETableModel)
		  ((com.ibm.vse.utilities.VSETableModel)tableModel).addRow((VSETableModelMember)newChild);
		if (super.getChildCount() == 1 && com.ibm.vse.navigator.VSENavigator.getNavFrame() != null) {
			com.ibm.vse.navigator.VSENavigator.getNavFrame().resizeTableToFit(true);
		}
		
	}
	
	public void setCachingEnabled(boolean newVal)
	{
		this.cachingEnabled = newVal;
	}
	/**
	 * Unloads this node and reloads it if needed (depending on Selection state of the node)
	 *
	 */
	public void unloadAndRefreshIfNeeded() {
		// A selected node or an expanded non-leaf is reloaded at once so what is visible stays
		// filled. Other nodes just drop their children, and those load again on demand.
		if (com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().getLastSelectedPathComponent() == this) {
			refresh();
		} else {
			TreePath path = new TreePath(getPath());
			if (!isLeaf() && com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().isExpanded(path)) {
				refresh();
			} else {
				unloadChildren();
			}
		}
	}
	/**
	 * Unloads the children of this node and loads them again.
	 */
	public void refresh() {
		refresh(null);
	}
	/** <code>true</code> while a refresh is in progress */
	public static boolean isRefreshing;
	/**
	 * Unloads the children of this node, loads them again and then selects
	 * <code>selectNewObj</code> in the tree, if given.
	 */
	public synchronized void refresh(VSEAbstractObject selectNewObj) {
		// The flag is static, so it reports a refresh of any node. Both return paths below clear
		// it.
		isRefreshing = true;
		if (selectNewObj == null) {
			// With no explicit target, the tree's popup object is reselected after the reload, if
			// it is a node.
			Object newObjObj = com.ibm.vse.navigator.VSENavigator.getNavFrame().getPopupObjects(com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree());
			if (newObjObj instanceof VSEAbstractObject) {
				selectNewObj = (VSEAbstractObject)newObjObj;
			} else {
				selectNewObj = null;
			}
		}
		// Order matters: ensureLoadChildren skips a node whose hasLoaded is set, so children must
		// be unloaded before they can be loaded again.
		unloadChildren();
		com.ibm.vse.navigator.VSENavigator.getData().reload(this);
		ensureLoadChildren();
		if (selectNewObj == null) {
			isRefreshing = false;
			return; 
		}
		TreePath path = new TreePath(selectNewObj.getPath());
		// The detail-table selection is cleared only if the host connection reports it is not
		// blocked and the tree selection is not the target's parent.
		if (this.getHost() != null && this.getHost().getDataConnection() != null && 
			this.getHost().getDataConnection().waitForNotBlocked()) {
			if (com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().getSelectionPath() != null && com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().getSelectionPath().getLastPathComponent() != selectNewObj.getParentObject()) {
			  com.ibm.vse.navigator.VSENavigator.getNavFrame().getDetailTable().clearSelection();
			} 
		}
		// Reselects only when a tree selection exists and differs from the target. It expands the
		// target if collapsed, replaces the selection, cancels any table edit and tells the frame.
		if (com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().getSelectionPath() != null && com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().getSelectionPath().getLastPathComponent() != selectNewObj) {
		  if (com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().isCollapsed(path)) {
			  com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().expandPath(path);
		  }
		  com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().clearSelection();
		  com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().setSelectionPath(path);
		  if (com.ibm.vse.navigator.VSENavigator.getNavFrame().getDetailTable().isEditing())
			  com.ibm.vse.navigator.VSENavigator.getNavFrame().getDetailTable().editingCanceled(new javax.swing.event.ChangeEvent(this));
		  com.ibm.vse.navigator.VSENavigator.getNavFrame().selectChanged(path);
		}
		isRefreshing = false;
	}
	/**
	 * Keeps children of one class in a contiguous run sorted case-insensitively by toString(). The
	 * scan finds only the first run of children with exactly the new child's class. If there is no
	 * such run, the child is appended at the end.
	 */
	public void add(MutableTreeNode child)
	{
		if (getChildCount() == 0)
		  super.add(child);
		else {
			Enumeration ee = super.children();
			boolean found = false;
			int i = 0;
			int x_start = -1, x_end = -1;
			while (ee.hasMoreElements() && !found) {
				Object currentOne = ee.nextElement();
				if (x_start == -1) {
					if (currentOne.getClass() == child.getClass()) {
					  x_start = i;
					  x_end = i;
					}
				} else {
					if (currentOne.getClass() == child.getClass()) {
						x_end = i;
					} else {
						found = true;
					}
				}
				i++;
			}
			if (x_start == -1 && x_end == -1)
				super.add(child);
			else {
				String uCaseName = child.toString().toUpperCase();
				// Binary search narrows the run to two neighbouring indices. Example: run A,C,E at
				// 0..2, adding D: test=1 and C is not above D, so x_start=1 and the loop ends
				// (2-1=1). C is not above D and E is not below D, so D goes to index 2, giving
				// A,C,D,E.
				while (x_end - x_start > 1) {
					int test = (x_end - x_start) / 2 + x_start;
					String uCaseTest = getChildAt(test).toString().toUpperCase();
					if (uCaseTest.compareTo(uCaseName) > 0)
					  x_end = test;
					else
					  x_start = test;
				}
				// Goes through the overridden insert, so the child also becomes a table row when
				// the models allow it.
				String uCaseTest = getChildAt(x_start).toString().toUpperCase();
				if (uCaseTest.compareTo(uCaseName) > 0)
				  insert(child, x_start);
				else {
					uCaseTest = getChildAt(x_end).toString().toUpperCase();
					if (uCaseTest.compareTo(uCaseName) < 0)
					  insert(child, x_end + 1);
					else
					  insert(child, x_start + 1);
				}
				
			}
		}
	}
	/**
	 * Runs later on the event thread and moves a previously visible rectangle up by whole rows
	 * until its bottom fits within rowCount*rowHeight, clamping y at 0. Example: 10 rows of 16
	 * (160), y=150, height 40: y goes 150, 134, 118, and 118+40=158 fits.
	 */
	class TableRemover implements Runnable {
		Rectangle r;
		public TableRemover(Rectangle r)
		{
			this.r = r;
		}
		public void run()
		{
			javax.swing.JTable table = com.ibm.vse.navigator.VSENavigator.getNavFrame().getDetailTable();
			int width = table.getRowCount()*table.getRowHeight();
			while (r.y + r.height > width)
			  r.y -= table.getRowHeight();
			if (r.y < 0) r.y = 0;
			table.scrollRectToVisible(r);
		}
		
	}
	/**
	 * Physically removes an object from both the tree and the table models The following actions are performed
	 * <list>
	 *   <listItem> The selected row of the detail table is selected again</listItem>
	 *   <listItem> <code>childObj</code> is removed from the table model</listItem>
	 *   <listItem> <code>childObj</code> is removed from the tree model</listItem>
	 * </list>
	 */
	public void removeFromTreeAndTable(VSEAbstractObject childObj) {
		if (childObj != null) {
		  javax.swing.table.TableModel tableModel = this.getTableModel();
		  if (tableModel instanceof com.ibm.vse.utilities.VSETableModel && 
			  childObj instanceof com.ibm.vse.utilities.VSETableModelMember ) {
			  javax.swing.JTable table = com.ibm.vse.navigator.VSENavigator.getNavFrame().getDetailTable();
			  int selectedIndex = table.getSelectedRow();
			  // Reselects the current row before the deletion, stepping back one when the index
			  // equals the row count.
			  if (selectedIndex >= 0) {
				  if (selectedIndex == table.getRowCount()) 
					  selectedIndex--;
				  table.setRowSelectionInterval(selectedIndex, selectedIndex);
			  }
			  ((com.ibm.vse.utilities.VSETableModel)tableModel).deleteRow((com.ibm.vse.utilities.VSETableModelMember)childObj);
			  Rectangle r = table.getVisibleRect();
			  // Deferred so the scroll is computed after the table has processed the deleted row.
			  SwingUtilities.invokeLater(new TableRemover(r));
		  } 
   		  // Any throwable from the tree-model removal is swallowed. The status bar is updated
   		  // either way.
   		  try {
			  com.ibm.vse.navigator.VSENavigator.getData().removeNodeFromParent(childObj);
		   } catch (Throwable ee) 
		   {
		   }
		  this.updateStatusBarInfo();
		} 
	}

	/* tableModel management */
	public javax.swing.table.TableModel getTableModel() {
		return tableModel;
	}
	public void setTableModel(javax.swing.table.TableModel tableModel) {
		this.tableModel = tableModel;
	}
	
	/* parentObject management */	
	public void setParentObject(VSEAbstractObject parentObject) {
		this.parentObject = parentObject;
	}
	public VSEAbstractObject getParentObject() {
		return parentObject;
	}
	/**
	 * Requests this object to connect to its server
	 * (only relevant for executable nodes, {@link VSEHost} or {@link VSERoot}s)
	 * For other nodes, this request is sent up the tree
	 * @return underlying connection's connected() state if this objects is a
	 * node supporting connections and "false" if not
	 * 
	 */
	public boolean connect() {
		// connect, disconnect and isConnected all give false when no host is found above this
		// node.
		if (getHost() != null)
			return getHost().connect();
		else
			return false;
	}
	/**
	 * Requests this object to disconnect from its server
	 * (only relevant for executable nodes, {@link VSEHost} or {@link VSERoot}s)
	 * For other nodes, this request is sent up the tree
	 * @return underlying connection's connected() state if this objects is a
	 * node supporting connections and "false" if not
	 */
	public boolean disconnect() {
		if (getHost() != null)
			return getHost().disconnect();
		else
		    return false;
	}
	/**
	 * queries this node or any parent for this node's associated connection
	 * (only relevant for executable nodes, {@link VSEHost} or {@link VSERoot}s)
	 * @return underlying connection's connected() state if this objects is a
	 * node supporting connections and "false" if not
	 */
	public boolean isConnected() {
		if (getHost() != null)
			return getHost().isConnected();
		else
			return false;
	}
	/**
	 * Queries wheather all children of this node are fully loaded.
	 * A node is completely loaded if all it's new children
	 * have already been loaded from the backend server
	 * @return <code>true</code> if the all children have been loaded and <code>false</code>
	 * if there is a fair chance more children will be added to this node in the future
	 */
	public boolean isCompletlyLoaded() {
		return hasLoaded;
	}
	/**
	 * Perform a cut operation
	 * @return true if cut successful, false if cut not successful either because
	 * the object can't be cut or because the cut was aborted
	 */
	public boolean doCut(VSEAbstractObject toNode, boolean moveFiles) {
		return false;
	}
	/**
	 * Perform a copy operation
	 * @return true if copy successful, false if copy not successful either because
	 * the object can't be copied or because the copy was aborted
	 */
	public boolean doCopy(VSEAbstractObject toNode, boolean copyFiles) {
		return false;
	}
	/**
	 * Perform a delete operation
	 * @return true if delete successful, false if delete not successful either because
	 * the object can't be deleted or because the delete was aborted
	 */
	public boolean doDelete(boolean askUser) {
		return false;
	}
	/**
	 * Perform a delete operation on multiple objects. The most derived class
	 * of the objects in MultSelection must match with the delete routine
	 * @return true if delete successful, false if not.
	 */
	public boolean doDeleteMultiple(boolean askUser, Object[] multSelection) {
		return false;
	}
	
	/** 
	 * return the instance of {@link VSEHost} for this node, as found by asking the parent nodes
	 * @return <code>null</code> if this node has no parent,
	 * else the parent's {@link VSEHost} instance
	 */
	public VSEHost getHost() {
		// Walks parentObject links until a VSEHost answers with itself. A chain that reaches no
		// host gives null.
		if (getParentObject() != null)
			return getParentObject().getHost();
		else
		    return null;
	}
	/** 
	 * return the icon for this node
	 * @return an icon instance
	 */
	public Icon getIcon() {
		return icon;
	}
	/** 
	 * return the icon for this node if its selected; by default the same as getIcon
	 * @return an icon instance
	 */
	public Icon getSelectedIcon() {
		return getIcon();
	}
	
	public StatusBarInfo getStatusBarInfo() {
		return statusBarInfo;
	}
	public void setStatusBarInfo(StatusBarInfo statusBarInfo) {
		this.statusBarInfo = statusBarInfo;
		// The frame is notified so the status bar can pick up the replaced info object.
		com.ibm.vse.navigator.VSENavigator.getNavFrame().ensureStatusBarInfoIsActual(this);
	}
	
	/** 
	 * Return the server costs to load the children of this node.
	 * If <code>0</code>, the data connection is not notified when the children are loaded.
	 */
	public int getChildCost() {
		return 0;
	}
	
	/**
	 * @return <code>true</code> if neither this object nor any of its children is
	 * currently loading its children and <code>false</code> if not.
	 */
	public boolean canUnloadChildren() {
		// Recursive: false if this node or any descendant node is in the middle of loading its
		// children.
		if (canUnloadFlag) {
			for (int i = 0; i < super.getChildCount(); i++)
			{
				TreeNode child = super.getChildAt(i);
				if (child instanceof VSEAbstractObject) {
					if (!((VSEAbstractObject)child).canUnloadChildren())
						return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/** 
	 * returns true if the children of this node are currently loaded
	 */
	
	public boolean hasLoaded() {
		return hasLoaded;
	}
	
	/**
	 * Both flags are set before loadChildren runs. A reentrant call therefore returns without
	 * loading again, and canUnloadChildren reports false for the whole load. On failure hasLoaded
	 * is reset so the next call retries. The cache is notified only on success, with caching on, a
	 * host, a data connection and a non-zero child cost.
	 */
	public void ensureLoadChildren() {
		if (!hasLoaded && canUnloadFlag) {
			  com.ibm.vse.navigator.common.Utilities.setHourglass(true);
			  canUnloadFlag = false;
			  hasLoaded = true;
			  if (loadChildren()) {
				  if (cachingEnabled && getHost() != null) {
					com.ibm.vse.navigator.communication.DataConnection dataCon = getHost().getDataConnection();
					if (dataCon != null) {
					  if (getChildCost() != 0)
					    dataCon.notifyCacheLoaded(this);
					}
				  }
			  }
			  else
		  	    hasLoaded = false;
			  canUnloadFlag = true;
			  com.ibm.vse.navigator.common.Utilities.setHourglass(false);
		}
	}
	
	/** 
	 * Load the children of this node into the tree.
	 * @return <code>true</code> if loading all children was successful and
	 * <code>false</code> otherwise
	 */
	public boolean loadChildren() {
		return true;
	}
	/** 
	 * Unload the children of this node, if they are loaded; this removes all
	 * child instances from it and calls unloadChildren for all children first.
	 */
	public void unloadChildren() {
		// Depth-first: descendants are unloaded, and their cache entries released, before this
		// node's children are removed. Does nothing if the children are not loaded. It does not
		// consult canUnloadChildren.
		if (hasLoaded) {
			int childCount = getChildCount();
			for (int i=0; i<childCount; i++) {
				TreeNode child = getChildAt(i);
				if (child instanceof VSEAbstractObject) {
					((VSEAbstractObject) child).unloadChildren();
				} 
			}
			this.removeAllChildren();
			if (this.tableModel instanceof com.ibm.vse.utilities.VSETableModel) {
				com.ibm.vse.utilities.VSETableModel vegaTableModel = (com.ibm.vse.utilities.VSETableModel) tableModel;
				vegaTableModel.clearDataModel();
				// The table's resized flag is kept only while this node is the tree's selected
				// node.
				javax.swing.tree.TreePath selPath = com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().getSelectionPath();
				if (selPath != null) {
					if (selPath.getLastPathComponent() != this)
					  vegaTableModel.setResized(false);
				} else
				  vegaTableModel.setResized(false);
			}
			hasLoaded = false;
			if (getHost() != null && cachingEnabled) {
				com.ibm.vse.navigator.communication.DataConnection dataCon = getHost().getDataConnection();
				if (dataCon != null)
				  dataCon.notifyCacheUnloaded(this);
			}
			com.ibm.vse.navigator.VSENavigator.getData().nodeStructureChanged(this);
		}
	}
	/**
	 * Returns a fully qualified name of this node, such as
	 * "host:/a/b/c", or an empty string if this node has no parent
	 */
	public String getPathName() {
		if (this.getParentObject() != null)
		  return this.getParentObject().getPathName() + "/" + this.getPathString();
		return "";
	}
	/**
	 * Every node reports itself as a non-leaf, so it shows an expand handle before its children
	 * are loaded.
	 */
	public boolean isLeaf() {
		return false;
	}

	public boolean isPopUpChangeAble()
	{
		return false;
	}
	public com.ibm.vse.navigator.plugin.MenuItemWithAccel getPopUpChangeMenuItem()
	{
		return miwa;
	}
	
	public String toString()
	{
		return "";
	}
	/**
	 * This is the string segment that this object adds to the path
	 * returned by getPathName().
	 */
	public String getPathString()
	{
		return "";
	}
	/**
	 * Any user-object assignment turns off in-place editing for the whole tree.
	 */
	public void setUserObject(Object userObject)
	{
		super.setUserObject(userObject);
		if (com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree() != null)
		  com.ibm.vse.navigator.VSENavigator.getNavFrame().getTree().setEditable(false);
	}
	
	/**
	 * Subclasses replace this; the base version only prints a trace line.
	 */
	public void updateStatusBarInfo() {
		System.out.println("VSEAbstractObject.updateStatusbarInfo()");
		
	}
}
