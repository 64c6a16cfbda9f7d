/*
 * Draws tree nodes with the default text and colours but with its own icons. Nodes whose user
 * object is a Clusttmp get the cluster image, and all others get the catalog image. Both images
 * are loaded once in the constructor and shared by every node.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.common.Utilities;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class ReproCellRenderer extends DefaultTreeCellRenderer
{
   ImageIcon clusticon;
   ImageIcon caticon;
   
   public ReproCellRenderer()
   {
      clusticon  = new ImageIcon(  Utilities.getResource("images/vsam/Cluster.gif"));
      caticon  = new ImageIcon(  Utilities.getResource("images/vsam/Catalogue.gif"));
   }
   
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
   {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      Object userObj;

      // Every value must be a DefaultMutableTreeNode, or the cast throws ClassCastException.
      // setIcon runs after super, so it replaces the icon super chose.
      if ((userObj = ((DefaultMutableTreeNode)value).getUserObject()) instanceof Clusttmp)
      {
         setIcon(clusticon);
      } else
      {
         setIcon(caticon);
      }
      
      return this;
   }
}
