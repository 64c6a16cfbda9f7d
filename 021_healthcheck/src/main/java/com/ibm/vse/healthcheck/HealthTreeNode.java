package com.ibm.vse.healthcheck;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for the root, the categories and the partitions of the data tree; it shows its name.
 */
public class HealthTreeNode extends DefaultMutableTreeNode
{
    /**
     * @param name the name shown in the tree
     */
    public HealthTreeNode(String name)
    {
        super(name);
    }
}
