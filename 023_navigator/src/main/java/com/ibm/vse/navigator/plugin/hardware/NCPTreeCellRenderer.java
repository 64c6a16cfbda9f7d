package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.navigator.common.Utilities;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class is the tree cell renderer for the NCP - tree.
 * 
 */
public class NCPTreeCellRenderer extends JLabel implements TreeCellRenderer {

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. " +
    	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Leaves one blank pixel on each side of every cell.
     */
    protected Border emptyBorder = new EmptyBorder(1,1,1,1);
    
	/**
	 * Constructor.
	 */
    public NCPTreeCellRenderer() {
		super();
        setBorder(emptyBorder);
    }

    /**
     * Return a JLabel containing the tree node.
	 * @param tree tree to get the cell for.
	 * @param value value to render.
	 * @param sel true, if tree node is selected, otherwise false.
	 * @param exp true, if tree node is expanded, otherwise false.
	 * @param leaf true, if tree node is a leaf, otherwise false.
	 * @param row row number of the tree node.
	 * @param hasFocus true, if tree node has focus, otherwise false.
	 *        
     * @return The modified label component.
     */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
									boolean exp, boolean leaf, int row, boolean hasFocus) {
		// The same label is returned for every cell, so it is set up again on each call.
		setText(tree.convertValueToText(value, sel, exp, leaf, row, hasFocus));
		if (value instanceof NCPTreeMember) {
			setToolTipText(((NCPTreeMember)value).getToolTipText());
			// A new icon is loaded from the node's resource name on every render. Only
			// NCPTreeMember nodes get an icon and tooltip here.
			setIcon(new ImageIcon(Utilities.getResource(((NCPTreeMember)value).getIconName())));
		}
		return this;
	}

}
