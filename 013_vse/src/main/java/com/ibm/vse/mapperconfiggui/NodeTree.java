package com.ibm.vse.mapperconfiggui;

import com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode;
import com.ibm.vse.mapperconfiggui.nodes.NodeDataField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursCountField;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursIndexField;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursMapField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeMapField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeValueField;
import com.ibm.vse.mapperconfiggui.nodes.NodeReferenceField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRootMap;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree holding our model.
 */
public class NodeTree extends javax.swing.JTree {

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006 "
      + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication "
      + "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; // NOI18N

  private final DefaultTreeModel model;

  /**
   * Sole constructor.
   * 
   * @param rootNode initial default root node
   */
  public NodeTree(final NodeRootMap rootNode) {
    super();

    // Create the tree model
    model = new DefaultTreeModel(rootNode, false);
    setModel(model);

    // Enable ToolTips
    ToolTipManager.sharedInstance().registerComponent(this);

    // Setup a renderer for the tree icons
    setCellRenderer(new TreeRenderer(this));

    // Single selection keeps getLastSelectedPathComponent and the veto rollback in changeSelection
    // working on exactly one node.
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    this.addTreeSelectionListener(new TreeSelectionListener() {
      /*
       * (non-Javadoc)
       * 
       * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
       */
      public void valueChanged(final TreeSelectionEvent e) {
        treeSelectionChanged(e);
      }
    });
    this.addMouseListener(new MouseAdapter() {
      /*
       * (non-Javadoc)
       * 
       * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
       */
      public void mousePressed(final MouseEvent e) {
        maybeShowPopup(e);
      }

      /*
       * (non-Javadoc)
       * 
       * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
       */
      public void mouseReleased(final MouseEvent e) {
        maybeShowPopup(e);
      }
    });
  }

  private void treeSelectionChanged(final TreeSelectionEvent e) {
    // The value is null when the selection is cleared, and null is passed on to the field panel as
    // is.
    CommonTreeNode node = (CommonTreeNode) getLastSelectedPathComponent();
    changeSelection(node);
  }

  /**
   * The field panel may refuse the new node. In that case the previous node is selected again,
   * which fires valueChanged once more with the node the field panel already holds. Returns
   * whether the change was accepted.
   */
  private boolean changeSelection(final CommonTreeNode node) {
    boolean changeAllowed = MapperConfigGui.getFieldPanel().setCurrentNode(node);

    if (!changeAllowed) {
      // change selection back
      TreePath tp = new TreePath(MapperConfigGui.getFieldPanel().getCurrentNode().getPath());
      setSelectionPath(tp);
      return false;
    } else {
      return true;
    }
  }

  /**
   * Both press and release call this because which event is the popup trigger depends on the
   * platform.
   */
  final void maybeShowPopup(final MouseEvent e) {
    if (e.isPopupTrigger()) {
      // A value of -1 means no row lies under the pointer, so there is no popup.
      int selRow = getRowForLocation(e.getX(), e.getY());
      if (selRow != -1) {
        TreePath selPath = getPathForLocation(e.getX(), e.getY());
        CommonTreeNode n = (CommonTreeNode) selPath.getLastPathComponent();

        // This goes through changeSelection, which may veto the change and restore the old path.
        // The check below then skips the popup for a node that did not become selected.
        setSelectionRow(selRow);
        if (getSelectionPath().getLastPathComponent() == n) {
          // if changing selection was OK, then show the popup
          NodePanel.getInstance().showPopupForNode(n, e);
        }
      }
    }
  }

  /**
   * Adds a field to the given parent map.
   * 
   * @param node
   * @param parentMap parent map node
   */
  public void addField(final CommonTreeNode node, final NodeMap parentMap) {

    // Insert new field into parent
    parentMap.add(node);

    // parentMap.add bypasses the model and appends the node as the last child, so listeners are
    // told afterwards.
    insertedNodeInTree(node);
  }

  /**
   * The ix value is the child position in parentMap. insert bypasses the model, so listeners are
   * told afterwards.
   */
  public void addField(final CommonTreeNode node, final NodeMap parentMap, final int ix) {
    parentMap.insert(node, ix);

    // Refresh the parent node in the tree
    insertedNodeInTree(node);
  }

  /**
   * Puts the fields of the map in the order of their offsets; the expanded nodes and the
   * selection stay.
   *
   * @param map the map to sort
   */
  public void resortMap(final NodeMap map) {
    if (!map.sortByFieldOffset()) {
      return;
    }
    Enumeration expanded = getExpandedDescendants(new TreePath(map.getPath()));
    TreePath[] selected = getSelectionPaths();
    model.nodeStructureChanged(map);
    while (expanded != null && expanded.hasMoreElements()) {
      expandPath((TreePath) expanded.nextElement());
    }
    setSelectionPaths(selected);
  }

  /**
   * Sets a new root node.
   * 
   * @param rootNode new root node
   */
  public void setNewRootNode(final NodeRootMap rootNode) {
    model.setRoot(rootNode);
    // Reload makes the view drop all state of the old root. Selecting row 0 then goes through the
    // same veto check as a user click.
    model.reload();
    setSelectionRow(0);
  }

  /**
   * @param node
   */
  public void removeNodeFromTree(final CommonTreeNode node) {
    CommonTreeNode nodeParent = (CommonTreeNode) node.getParent();
    if (nodeParent != null) {
      // The index must be taken before remove, since a detached node is no longer found among the
      // parent's children. Nodes without a parent, such as the root, are ignored.
      int[] ixs = new int[] { nodeParent.getIndex(node)};
      Object[] objs = new Object[] { node};

      nodeParent.remove(node);
      model.nodesWereRemoved(nodeParent, ixs, objs);
    }
  }

  /**
   * @param node
   */
  public void updateNodeInTree(final CommonTreeNode node) {
    model.nodeChanged(node);
  }

  /**
   * @param node
   */
  public void insertedNodeInTree(final CommonTreeNode node) {
    // Call this only after the node is attached. A node without a parent causes no event.
    CommonTreeNode nodeParent = (CommonTreeNode) node.getParent();
    if (nodeParent != null) {
      int[] ixs = new int[] { nodeParent.getIndex(node)};
      model.nodesWereInserted(nodeParent, ixs);
    }
  }

  static class TreeRenderer extends DefaultTreeCellRenderer {

    private final NodeTree tree;

    /**
     * @param tree
     */
    TreeRenderer(final NodeTree tree) {
      this.tree = tree;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent (javax.swing.JTree,
     * java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
        final boolean sel, final boolean expanded, final boolean leaf, final int row,
        final boolean focus) {
      // Super sets the text, colors and default icon. Only the types below replace the icon.
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);

      // Checks run top to bottom, so a node matching several types gets the first icon listed.
      if (value instanceof NodeReferenceField) {
        setIcon(StaticImageProvider.referenceFieldIcon);
      } else if (value instanceof NodeOccursMapField) {
        setIcon(StaticImageProvider.occursMapFieldIcon);
      } else if (value instanceof NodeRecordTypeMapField) {
        setIcon(StaticImageProvider.recordTypeMapFieldIcon);
      } else if (value instanceof NodeRecordTypeValueField) {
        setIcon(StaticImageProvider.recordTypeValueFieldIcon);
      } else if (value instanceof NodeOccursCountField) {
        setIcon(StaticImageProvider.occursCountFieldIcon);
      } else if (value instanceof NodeOccursIndexField) {
        setIcon(StaticImageProvider.occursIndexFieldIcon);
      } else if (value instanceof NodeDataField) {
        setIcon(StaticImageProvider.dataFieldIcon);
      }

      // The null check guards against a null cell value.
      CommonTreeNode n = (CommonTreeNode) value;
      if (n != null) {
        setToolTipText(n.getDescription());
      }
      return this;
    }
  }
}
