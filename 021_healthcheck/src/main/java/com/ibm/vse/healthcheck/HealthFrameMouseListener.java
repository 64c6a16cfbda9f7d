package com.ibm.vse.healthcheck;

import com.ibm.vse.healthcheck.plugin.HealthPlugin;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Handles the mouse on the data tree: a selected plugin node shows its panel, any other node the
 * welcome panel; the right button opens the popup menu of the selected host.
 * The key listener passes key releases on the tree here as well (with no position), so the
 * node is taken from the tree's selection.
 */
public class HealthFrameMouseListener implements MouseListener
{
    private VSEHealth application;

    /**
     * The frame does not exist yet when this listener is made; it is fetched on each event.
     * @param application the application
     */
    public HealthFrameMouseListener(VSEHealth application)
    {
        this.application = application;
    }

    /**
     * Makes the selected tree node the current one and shows its plugin panel.
     * @param e the event; only its source is used
     */
    public void maybeDisplayPlugin(MouseEvent e)
    {
        HealthFrame frame = application.getHealthFrame();
        JTree tree = frame.getDataTree();
        if (e.getSource() != tree)
            return;
        TreePath path = tree.getSelectionPath();
        if (path == null)
            return;
        DataTreeModel treeData = application.getTreeData();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

        // the host the node belongs to
        VSEHost host = null;
        for (TreeNode n = node; n != null; n = n.getParent())
        {
            if (n instanceof VSEHostTreeNode)
            {
                host = ((VSEHostTreeNode) n).getHost();
                break;
            }
        }
        treeData.setCurrentHost(host);
        treeData.setCurrentNode(node);

        if (node instanceof HealthPluginTreeNode)
        {
            HealthPlugin plugin = ((HealthPluginTreeNode) node).getPlugin();
            treeData.setCurrentPlugin(plugin);
            frame.displayPlugIn(plugin.display());
        }
        else
        {
            treeData.setCurrentPlugin(null);
            frame.displayWelcomePanel();
        }
        frame.checkToolbarButtons(tree.getRowForPath(path));
        frame.updateTitleBar();
        frame.updateConnectionStatus();
        frame.setLastSelected(tree);
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
        {
            showPopup(e);
            return;
        }
        maybeDisplayPlugin(e);
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Selects the row under the mouse, then opens the popup menu for it.
     */
    private void showPopup(MouseEvent e)
    {
        JTree tree = application.getHealthFrame().getDataTree();
        if (e.getSource() == tree)
        {
            int row = tree.getRowForLocation(e.getX(), e.getY());
            if (row >= 0)
                tree.setSelectionRow(row);
            maybeDisplayPlugin(e);
        }
        application.getHealthFrame().showPopupMenu(e);
    }
}
