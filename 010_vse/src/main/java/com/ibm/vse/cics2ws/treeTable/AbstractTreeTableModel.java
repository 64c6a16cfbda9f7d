package com.ibm.vse.cics2ws.treeTable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Base of the tree-table models: holds the root node and the listeners and fires the tree model
 * events. Subclasses supply the columns and the children.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

    protected DefaultMutableTreeNode root;

    protected EventListenerList listenerList = new EventListenerList();

    public AbstractTreeTableModel(DefaultMutableTreeNode root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    public Class getColumnClass(int column) {
        return Object.class;
    }

    /**
     * Only the tree column takes events: they open and close its nodes.
     */
    public boolean isCellEditable(Object node, int column) {
        return getColumnClass(column) == TreeTableModel.class;
    }

    public void setValueAt(Object value, Object node, int column) {
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices,
            Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].treeNodesChanged(e);
        }
    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices,
            Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].treeNodesInserted(e);
        }
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices,
            Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].treeNodesRemoved(e);
        }
    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices,
            Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].treeStructureChanged(e);
        }
    }
}
