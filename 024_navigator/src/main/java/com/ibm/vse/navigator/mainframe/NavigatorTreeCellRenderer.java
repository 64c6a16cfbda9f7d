/*
 * Draws each navigator tree node with one reused label. Its text and tooltip are the tree's text
 * for the node, its icon is the node's selected or plain icon, and its highlight depends on
 * selection, focus and whether the tree was the navigator frame's last selection.
 */
package com.ibm.vse.navigator.mainframe;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeCellRenderer;

public class NavigatorTreeCellRenderer extends JLabel
  implements TreeCellRenderer {

  public static final String copyright_notice =
    "Licensed Materials - Property of ExampleCo (C) Copyright ExampleCo 2004" +
    " " + "  " + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

  protected Border emptyBorder= new EmptyBorder(1,1,1,1);

  public java.awt.Dimension getPreferredSize()
   {
      java.awt.Dimension d = super.getPreferredSize();
      // Adds 40 pixels of width to the label's own size, so a 120 by 18 label asks for 160 by 18.
      return new java.awt.Dimension( (int)d.getWidth()+40, (int)d.getHeight() );
   }

  public NavigatorTreeCellRenderer() {
    // The 1-pixel empty border is the resting border; highlighted states swap in the table focus
    // border.
    setBorder(emptyBorder);
  }

  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf, int row,
                                                boolean hasFocus) {

    String stringValue = tree.convertValueToText(value, selected,
                                                 expanded, leaf, row, hasFocus);
    this.setText(stringValue);
    this.setToolTipText(stringValue);
    // icon
    if (value instanceof VSEAbstractObject) {
      // selected icon
      if(selected)
        this.setIcon(((VSEAbstractObject)value).getSelectedIcon());
      // unselected icon
      else
        this.setIcon(((VSEAbstractObject)value).getIcon());
    }
    // selected cell
    if(hasFocus && selected) {
      this.setOpaque(true);
      this.setBackground(UIManager.getColor("textHighlight"));
      this.setForeground(UIManager.getColor("textHighlightText"));
      this.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
    }
    // unselected cell
    if(!selected) {
      // Unselected cells are transparent, so the background set for a highlighted cell is not
      // painted.
      this.setOpaque(false);
      this.setForeground(null);
      this.setBorder(emptyBorder);
    }
    // selected cell without focus
    if(selected && !hasFocus) {
      try {
        // A selected cell without focus is filled when the tree was the last selection, and is
        // otherwise shown only with the focus border outline. If the frame lookup throws, the
        // colours from the previous cell stay.
        if (VSENavigator.getNavFrame().getLastSelection() instanceof JTree) {
          this.setOpaque(true);
          this.setBackground(UIManager.getColor("textHighlight"));
          this.setForeground(UIManager.getColor("textHighlightText"));
          this.setBorder(this.emptyBorder);
        }
        else {
          this.setOpaque(false);
          this.setForeground(null);
          this.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
      }
      catch (Exception e) {
        // do nothing, just get out of here
      }
    }

    // Every call returns this same instance, set up for the requested cell.
    return(this);
  }
}
