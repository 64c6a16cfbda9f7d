/*
 * Draws each node of the task tree with one reused label. The text comes from the tree's own
 * conversion of the node, the icon from the node's kind, expansion state and row, and the colours
 * and border from whether the node is selected.
 */
package com.ibm.vse.navigator.plugin.taskstatus;

import com.ibm.vse.navigator.common.Utilities;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Customize the tree.
 */
class TaskStatusCellRenderer
	extends JLabel
	implements TreeCellRenderer {

    //Define icons
    ImageIcon    OpenIcon=new ImageIcon(Utilities.getResource("images/TaskStatusOnePartition.gif"));
    ImageIcon	CloseIcon=new ImageIcon(Utilities.getResource("images/TaskStatusPartition.gif"));
    ImageIcon    SubTaskIcon=new ImageIcon(Utilities.getResource("images/TaskStatusSubTask.gif"));
    ImageIcon	HostIcon=new ImageIcon(Utilities.getResource("images/host_connected.gif"));
    
    protected Border emptyBorder = new EmptyBorder(1,1,1,1);
    
    public TaskStatusCellRenderer() {
		super();
		this.setBorder(emptyBorder);		
    }
    
    public Component getTreeCellRendererComponent(
    										JTree tree,
    										Object value,
    										boolean selected,
    										boolean expanded,
    										boolean leaf,
    										int row,
    										boolean hasFocus) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		String stringValue = tree.convertValueToText(value, selected,
							  expanded, leaf, row, hasFocus);
		this.setText(stringValue);
		this.setToolTipText(stringValue);
		
		// The icon checks run in order and each later match overrides the earlier one. A node that
		// may not have children gets the subtask icon, and any other node gets the partition icon.
		// Expanded nodes then switch to the open icon, and row 0 always shows the host icon.
		if (!node.getAllowsChildren())
			this.setIcon(SubTaskIcon);
		else
			this.setIcon(CloseIcon);
		if (expanded)
			this.setIcon(OpenIcon);
		if (row==0)
			this.setIcon(HostIcon);
		// The same label draws every row, so each branch must reset all the state the other branch
		// changes.
		if (selected) {
			setOpaque(true);
			setBackground(UIManager.getColor("textHighlight"));
			setForeground(UIManager.getColor("textHighlightText"));
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			setOpaque(false);
			// A null foreground makes the label fall back to its parent's colour. With the label
			// not opaque, the background set for a selected row is not painted.
			setForeground(null);
			setBorder(emptyBorder);
		}   

		return this;
    }
}
