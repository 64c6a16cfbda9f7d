/*
 * Renders each NodeWs2c node of a JTree, choosing its icon and text color from the node's red
 * flag, error flag and simple or complex type. The default renderer fills in text and default
 * icons first, then this class overrides the icon and foreground. Selection colors from the table
 * look-and-feel are applied last. The six icons are loaded once from the class path and reused for
 * every cell.
 */
package com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl;

import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Display the WebService application mapping icons and fonts
 */

public class RendererPanelUseWsdl extends DefaultTreeCellRenderer
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The ST icons are set on simple-type nodes and the CT icons on complex-type nodes; alert
     * marks an error, orange a warning, and normal a node that is not red.
     */
    private final ImageIcon iconST_alert;
    private final ImageIcon iconST_normal;
    private final ImageIcon iconCT_alert;
    private final ImageIcon iconCT_normal;
    private final ImageIcon iconCT_orange;
    private final ImageIcon iconST_orange;
    
    /**
     * Red is the starting text color for red nodes; orange replaces it for red nodes without an
     * error, and for red nodes that are neither simple nor complex.
     */
    private final Color red = new Color(255,0,0);
    private final Color orange = new Color(255,128,64);
 
    public RendererPanelUseWsdl()
    {
        super();
        iconST_alert = new ImageIcon(this.getClass().getClassLoader()
                .getResource("images/sign_icon_st_alert.gif"));
        iconST_normal = new ImageIcon(this.getClass().getClassLoader()
                .getResource("images/sign_icon_st_normal.gif"));
        iconCT_normal = new ImageIcon(this.getClass().getClassLoader()
                .getResource("images/sign_icon_ct_normal.gif"));
        iconCT_alert = new ImageIcon(this.getClass().getClassLoader()
                .getResource("images/sign_icon_ct_alert.gif"));
        iconCT_orange = new ImageIcon(this.getClass().getClassLoader()
                .getResource("images/sign_icon_ct_orange.gif"));
        iconST_orange = new ImageIcon(this.getClass().getClassLoader()
                .getResource("images/sign_icon_st_orange.gif"));
    }
    
    /* (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {

        // Must run first: it sets the label text and the default icon, which nodes that are
        // neither simple nor complex keep.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
                row, hasFocus);
        
        // Every value in the tree is expected to be a NodeWs2c; any other value makes this cast
        // throw.
        NodeWs2c ws2c = ((NodeWs2c)value);
        
        if (ws2c.isRed())
        {
            Color fontColor = red;
            if (ws2c.isTypeSimple() || ws2c.isTypeComplex()){
                // A red simple or complex node without an error shows as a warning, with the orange icon and
                // orange text instead of the alert icon.
                if (ws2c.hasError()) {
                    setIcon(ws2c.isTypeSimple() ? iconST_alert : iconCT_alert);
                } else {
                    setIcon(ws2c.isTypeSimple() ? iconST_orange : iconCT_orange);
                    fontColor = orange;
                }
            }else{
                fontColor = orange;
            }
            setForeground(fontColor);
        }
        else
        {
            if (ws2c.isTypeSimple()){
                setIcon(iconST_normal);
            } else if (ws2c.isTypeComplex()){
                setIcon(iconCT_normal);
            }
            // Non-red nodes always get black text, whatever their type.
            setForeground(Color.BLACK);
        }
        
        // Runs after the color choice, so a selected row shows the table selection colors instead
        // of red, orange or black.
        if (selected)
        {
            setBackground(UIManager.getColor("Table.selectionBackground"));
            setForeground(UIManager.getColor("Table.selectionForeground"));
        }

        return this;
    }
    
}
