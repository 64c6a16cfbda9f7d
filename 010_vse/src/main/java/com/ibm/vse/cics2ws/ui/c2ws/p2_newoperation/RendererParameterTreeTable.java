/*
 * Sets the icon and text color of each cell in the parameter tree table from the state of its
 * NodeC2ws. The superclass call first fills in text, default icon and colors. For any node but the
 * root, the method then picks one of six icons by kind (simple or complex) and severity (red,
 * orange or normal), and may tint the text. A selected cell always ends with the table's selection
 * colors.
 */
package com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation;

import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Is needed to render the table for the PARAMETER-Structures
 */
public class RendererParameterTreeTable extends DefaultTreeCellRenderer {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	// Colors
	private final Color red = new Color(255, 0, 0);
	private final Color orange = new Color(255, 128, 64);
	
	// Images
	private final ImageIcon iconST_normal;
	private final ImageIcon iconCT_normal;
	private final ImageIcon iconCT_alert;
	private final ImageIcon iconCT_orange;
	private final ImageIcon iconST_orange;
	private final ImageIcon iconST_alert;

	/**
	 * Constructor, here just simple initializations 
	 */
	public RendererParameterTreeTable() {
		// Each image is looked up under images/ on this class's class path, and getResource gives
		// null when a file is absent.
		iconST_normal = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_st_normal.gif"));
		iconCT_normal = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_ct_normal.gif"));
		iconCT_alert = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_ct_alert.gif"));
		iconCT_orange = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_ct_orange.gif"));
		iconST_orange = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_st_orange.gif"));
		iconST_alert = new ImageIcon(getClass().getClassLoader().getResource("images/sign_icon_st_alert.gif"));
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,	boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	    // Runs first so the label's text, icon and foreground are reset for this cell. The one
	    // renderer instance is reused for every row, and the steps below only overwrite what this
	    // call set.
	    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	    
	    // Every value in this tree must be a NodeC2ws, otherwise the cast throws
	    // ClassCastException.
	    NodeC2ws current_node = (NodeC2ws) value;
	    
	    // Root shall not have an own icon and no color-changes
	    if (!current_node.isRoot()) {
	    
			    // Stays null for normal nodes, which keep the foreground chosen by the superclass.
			    Color outputColor = null;
			    
			    // Red or orange choose
			    if (current_node.isRed()) {
			    	// Error flags 32 and 64 are shown in orange, other errors in red
			    	if (current_node.hasError() && (current_node.getErrorFlags() & ~(32 | 64)) != 0) {
				    	// A red node stays red only if its error flags carry a bit other than 32
				    	// and 64. Flags 32 give 32 & ~96 = 0 and fall to orange, while flags 33
				    	// leave bit 1 and stay red. A red node whose hasError is false also shows
				    	// orange.
				    	if (current_node.isTypeSimple()) 				this.setIcon(iconST_alert);
				    	else if (current_node.isTypeComplex())		    this.setIcon(iconCT_alert);
				    	
				    	outputColor = red;
			    	} else {
				    	if (current_node.isTypeSimple())			    this.setIcon(iconST_orange);
				    	else if (current_node.isTypeComplex())		    this.setIcon(iconCT_orange);
				    	
				    	outputColor = orange;
			    	}
			    } else { // Orange-colored:
		    		if (current_node.isOrange()) {
				    	// A node that is neither simple nor complex keeps the superclass icon,
				    	// here and in the other branches.
				    	if (current_node.isTypeSimple()) 		        this.setIcon(iconST_orange);
				    	else if (current_node.isTypeComplex())	        this.setIcon(iconCT_orange);
				    	
				    	outputColor = orange;
		    		} else {
			    		// Normal-colored:
				    	if (current_node.isTypeSimple())			    this.setIcon(iconST_normal);
				    	else if (current_node.isTypeComplex())		    this.setIcon(iconCT_normal);
			    	}
			    } 
		    	
			    // Finally, show the colors
		    	if (outputColor!=null) 					        		this.setForeground(outputColor);
		    }
	    
	    // Use the table's selection colors for a selected node
	    if (sel) {
	    	// Applied after the severity colors, so a selected red or orange node shows the
	    	// selection foreground instead of its tint.
	    	this.setBackground(UIManager.getColor("Table.selectionBackground"));
	        this.setForeground(UIManager.getColor("Table.selectionForeground"));
	        return this;
	    } else return this;
	}
}
