package com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation;

import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Is needed to render the table for the COMMAREA-Structures
 */
public class RendererCommareaTreeTable extends DefaultTreeCellRenderer {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Colors
	private final Color red = new Color(255, 0, 0);
	private final Color orange = new Color(255, 128, 64);
	
	// Images
	private final ImageIcon iconST_normal;
	private final ImageIcon iconST_alert;
	private final ImageIcon iconCT_normal;
	private final ImageIcon iconCT_alert;
	private final ImageIcon iconCT_orange;
	private final ImageIcon iconST_orange;
	

	/**
	 * Constructor, here just simple initializations 
	 */
	public RendererCommareaTreeTable() {
		// Images are resolved through the class loader, so the paths are relative to the classpath
		// root with no leading slash. All six icons are loaded once here and shared by every cell
		// this renderer paints.
		iconST_normal = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_st_normal.gif"));
		iconST_alert = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_st_alert.gif"));
		iconCT_normal = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_ct_normal.gif"));
		iconCT_alert = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_ct_alert.gif"));
		iconCT_orange = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_ct_orange.gif"));
		iconST_orange = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_st_orange.gif"));
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	    // The superclass call first resets the text, icon and foreground for this cell. This
	    // renderer is one shared component, so the overrides below affect only the current cell
	    // and never carry over to the next one.
	    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	    
	    // Every value in this tree must be a NodeC2ws; any other value makes the cast throw
	    // ClassCastException.
	    NodeC2ws current_node = (NodeC2ws) value;

	    // Root shall not have an own icon and no color-changes
	    if (!current_node.isRoot()) {
    	    
		    // Stays null for normal nodes, so they keep the foreground the superclass set. The red
		    // test comes first, so a node flagged both red and orange is shown red.
		    Color outputColor = null;
		    
		    // Red or orange choose
		    if (current_node.isRed()) {
		    	// Collect icons and their colors if necessary
		    	if (current_node.isTypeSimple())			this.setIcon(iconST_alert);
		    	else if (current_node.isTypeComplex())		this.setIcon(iconCT_alert);
		    	
		    	// The color is applied even to a node that is neither simple nor complex type,
		    	// which keeps the superclass icon.
		    	outputColor = red;
		    } else { // Orange-colored:
	    		if (current_node.isOrange()) {
	    	    	// Collect icons and their colors if necessary
			    	if (current_node.isTypeSimple()) 		        this.setIcon(iconST_orange);
			    	else if (current_node.isTypeComplex())	        this.setIcon(iconCT_orange);
			    	
			    	outputColor = orange;
	    		} else {
	    	    	// Collect icons and their colors if necessary
		    		// Normal-colored:
			    	if (current_node.isTypeSimple())			    this.setIcon(iconST_normal);
			    	else if (current_node.isTypeComplex())		    this.setIcon(iconCT_normal);
		    	}
		    } 
	    	
		    // Finally, show the colors
	    	if (outputColor!=null) 					        	this.setForeground(outputColor);
	    
	    }
	    
	    // This runs after the red and orange colors, so a selected cell always gets the table's
	    // selection colors instead. That keeps the tree column in line with the other selected
	    // columns.
	    if (selected) { // If a selection is done...
	    	this.setBackground(UIManager.getColor("Table.selectionBackground"));
	        this.setForeground(UIManager.getColor("Table.selectionForeground"));
	        return this;
	    } else return this;
	}
}
