/*
 * Draws each node of the hardware tree with one reused JLabel. The text of each node picks its
 * icon. Row 0 gets the host icon. A collapsed node that allows no children is treated as a device
 * address: its icon comes from the device in AllDevices whose CUU appears in the text. Any other
 * node gets the group icon whose localized name equals the text. Selection colours and borders
 * come from UIManager.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.nls.CommonNLS;

import java.awt.Component;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

class HardwareCellRenderer extends JLabel implements TreeCellRenderer {

 /**
  * Index 0 holds "EMPTY" and indexes 1 onward hold CommonNLS.hardwareGroup, so that array can have
  * at most 14 entries and stays index-aligned with hardwareGroupImageIcons.
  */
 String    hardwareGroupNames[]        = new String[15];
         ImageIcon HostIcon;
         ImageIcon hardwareGroupImageIcons[]  = new ImageIcon[15];
 protected Border    emptyBorder;
         Vector AllDevices;

  public HardwareCellRenderer (Vector alle) {
   buildHardwareGroupArray();
   HostIcon = new ImageIcon("images/host_connected.gif");

   buildImageIconArray();
   emptyBorder = new EmptyBorder(1,1,1,1);
   setBorder(emptyBorder);
   AllDevices=alle;

 }

 private void buildHardwareGroupArray () {
  hardwareGroupNames [0] = "EMPTY";
  for (int i=0;i<Array.getLength(CommonNLS.hardwareGroup);i++) {
   hardwareGroupNames [i+1] = CommonNLS.hardwareGroup[i];
  }
 }
 private void buildImageIconArray () {
  this.hardwareGroupImageIcons [0] = null;
  // Loads group1.gif through group14.gif so that icon i belongs to group name i.
  for (int i=1;i<Array.getLength(this.hardwareGroupImageIcons);i++) {
   hardwareGroupImageIcons [i] = new ImageIcon (Utilities.getResource("images/hdwplugin/group"+i+".gif"));
  }
 }

 /**
  * Stops at the first name equal to deviceGroup; when none matches, the result is an empty
  * ImageIcon. Unused name slots are null and never equal a string.
  */
 public ImageIcon getIconForDeviceGroup (String deviceGroup) {
  ImageIcon result = new ImageIcon ("");
  boolean   found  = false;
  for (int i=1;i<Array.getLength(this.hardwareGroupImageIcons) && !found;i++) {
   if (deviceGroup.equals(hardwareGroupNames [i])) {
    result = hardwareGroupImageIcons [i];
    found  = true;
   }
  }
  return (result);
 }

 /**
  * This is the only method defined by <code>TreeCellRenderer</code>.
  * The <code>JLabel</code> is reconfigured each time it is called.
  */
 public Component getTreeCellRendererComponent (JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
  DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)value;
  String text = tree.convertValueToText (value,selected,expanded,leaf,row,hasFocus);
  setText (text);

  setToolTipText(text);
  // A collapsed node that cannot have children is taken to be a device address line.
  if ((!currentNode.getAllowsChildren())&&(!expanded)) {  //CUU Level
    // There is no break, so when several devices' CUU strings occur in the text, the last one in
    // AllDevices sets the icon; if none matches, the label keeps the icon from the previous cell.
    for (int i=0;i<AllDevices.size();i++) {
     Device laufDev = (Device)AllDevices.elementAt(i);
     // This is a substring test, and a device named "DUMMY" gets the shared dummy icon instead of
     // its own Bild.
     if (text.indexOf(laufDev.CUU)!=-1) {
      if (laufDev.Name.equals("DUMMY")) setIcon(new ImageIcon (Utilities.getResource("images/hdwplugin/dummy.gif")));
      else setIcon(laufDev.Bild);
     }
    }

  } else  {
    ImageIcon actualImageIcon = getIconForDeviceGroup(text);
    setIcon(actualImageIcon);
   }// Devicegroup
  // Row 0 is the host node, and its icon overrides whatever the branches above set.
  if (row==0) {
   setIcon(HostIcon);
  }
   if  (selected) {
    setOpaque (true);
    setBackground (UIManager.getColor ("textHighlight"));
    setForeground (UIManager.getColor ("textHighlightText"));
    setBorder (UIManager.getBorder    ("Table.focusCellHighlightBorder"));
   }
    // The label is shared by all cells, so an unselected cell must undo the highlight left behind
    // by a selected one; with the label not opaque, the old background is not painted.
    if (!selected) {
     setOpaque (false);
     setForeground  (null);
     setBorder (emptyBorder);
    }
  return this;
 }
}
