/*
 * Draws each operation tree node with the default label and selection look, but with one icon for
 * simple-type nodes and another for complex-type nodes; the result panel installs it as the tree's
 * cell renderer.
 */
package com.ibm.vse.cics2ws.ui.c2ws.p3_createresult;

import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class RendererOperationTreeTable extends DefaultTreeCellRenderer {
  public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private final ImageIcon iconST_normal = new ImageIcon(getClass().getClassLoader().getResource(
      "images/sign_icon_st_normal.gif"));
  private final ImageIcon iconCT_normal = new ImageIcon(getClass().getClassLoader().getResource(
      "images/sign_icon_ct_normal.gif"));

  public RendererOperationTreeTable() {
    super();
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    // Every value must be a NodeC2ws; other nodes keep the icon the superclass chose.
    NodeC2ws node = (NodeC2ws) value;
    if (node.isTypeSimple())
      this.setIcon(iconST_normal);
    else if (node.isTypeComplex())
      this.setIcon(iconCT_normal);
    return this;
  }

  
}
