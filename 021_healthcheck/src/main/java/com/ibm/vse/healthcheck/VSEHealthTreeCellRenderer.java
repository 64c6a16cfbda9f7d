package com.ibm.vse.healthcheck;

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
 * Returns an object that displays nodes in the tree.
 */
public class VSEHealthTreeCellRenderer extends JLabel implements TreeCellRenderer {
	public static final String copyright_notice = "Licensed Materials - Property of IBM " +
												"(C) Copyright IBM Corp. 2004    All " +
												"Rights Reserved. US Government Users Restricted Rights - Use, duplication or " +
												"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	//	This border is used instead of an "empty" border
	protected Border emptyBorder;
	//	This is the Main window
	private HealthFrame frame;

	/**
	 * The icons are static but assigned in every constructor, so each new renderer reloads them
	 * and all instances share the latest pair. The paths are relative to the working directory.
	 */
	private static ImageIcon icon, sel_icon;

	/**
	 * Constructs a renderer for the tree of the given frame.
	 * @param frame Healthframe to set up object in
	 */
	public VSEHealthTreeCellRenderer(HealthFrame frame) {
		this.frame = frame;
		// Initialize images
		icon = new ImageIcon("images/folder_closed.gif");
		sel_icon = new ImageIcon("images/folder_opened.gif");
		emptyBorder = new EmptyBorder(1,1,1,1);
		setBorder(emptyBorder);
	}

	/**
	 * The same label is returned for every cell, so each call must reset any property an earlier
	 * cell may have changed. The !top_sel branch does this for opacity, foreground and border.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean top_sel, boolean expanded, boolean leaf, int row, boolean focused) {
		if (value != null) {
			String stringValue = tree.convertValueToText(value, top_sel, expanded, leaf, row, focused);
			setText(stringValue);
			setToolTipText(stringValue); // shows tooltips for all labels
		}
		// The specific node types are tested before DefaultMutableTreeNode, which is the fallback
		// that uses the folder icons.
		if (value instanceof VSEHostTreeNode) {
			if (top_sel)
				setIcon(((VSEHostTreeNode)value).getSelectedIcon());
			else
				setIcon(((VSEHostTreeNode)value).getIcon());
		}
		else if (value instanceof HealthPluginTreeNode) {
			if (top_sel)
				setIcon(((HealthPluginTreeNode)value).getSelectedIcon());
			else
				setIcon(((HealthPluginTreeNode)value).getIcon());
		}
		else if (value instanceof DefaultMutableTreeNode) { // the VSEHealthNode
			if (top_sel)
				setIcon(sel_icon);
			else
				setIcon(icon);
		}
		if (focused && top_sel) {
			//  focus and row selected:
			setOpaque(true);
			setBackground(UIManager.getColor("textHighlight"));
			setForeground(UIManager.getColor("textHighlightText"));
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		}
		if (!top_sel) { //row no longer selected:
			setOpaque(false);
			setForeground(null);
			setBorder(emptyBorder);
		}
		// The full highlight stays while the tree is the frame's last selected component;
		// otherwise only the focus border marks the selection. Any exception here is swallowed,
		// leaving the look set by the earlier steps of this call or by the previous cell.
		if (top_sel && !focused) {// row was selected, now focus was lost:
			try {
				if (frame.getLastSelected() instanceof javax.swing.JTree) {
					setOpaque(true);
					setBackground(UIManager.getColor("textHighlight"));
					setForeground(UIManager.getColor("textHighlightText"));
					setBorder(emptyBorder);
				} else {
					//  focus on other component:
					setOpaque(false);
					setForeground(null);
					setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				}
			} catch (Exception exc) {}
		}
		return this;
	}
}
