/*
 * Base class for field nodes in the mapper configuration tree, which subclasses extend with
 * existence checks, validation and reference resolution. It writes and reads the description and
 * type rows that every field shares in a MapConfig. It shows only the name in the tree and builds
 * dotted paths from the root. It also resolves such paths back to nodes by walking down from the
 * root map held in StaticNodeMapPool, matching children by name.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class AbstractNodeField
extends CommonTreeNode {

  public static final String __copyright_notice_ = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public abstract boolean getExistsInRecord();

  public abstract boolean getExistsInTarget();

  public abstract void validate();

  public abstract void initializeReferences(ArrayList problemList);

  // ----------------------------------------------------------------------

  protected void dumpToMapConfig(String mapname, MapConfig mc) {
    // The description row is written only when non-empty. The type row is the simple class name
    // with a leading "Node" removed, so NodeDataField is stored as "DataField".
    if (description != null && description.length() > 0) {
      mc.addConfigRow(mapname, name, "description", description);
    }

    String type = this.getClass().getName();
    type = type.substring(type.lastIndexOf(".")+1);
    if (type.startsWith("Node")) {
      type = type.substring(4);
    }
    mc.addConfigRow(mapname, name, "type", type);
  }

  protected void initialize(MapConfigField f, MapConfig mc, ArrayList problemList)
  throws MapConfigException {
    // The description is read only when the parameter is present, so the field keeps its current
    // value otherwise.
    name = f.getName();
    if (f.getParameterValueByName("description") != null) {
      description = f.getStringParameter("description");
    }
  }

  // ----------------------------------------------------------------------

  public boolean isRoot() {
    return false;
  }

  /**
   * Returning the node itself means tree renderers call toString, which gives just the name.
   */
  public Object getUserObject() {
    return this;
  }

  /**
   * Make sure that JTree displays only the node name,
   * NOT the description.
   */
  public String toString() {
    return name;
  }

  // ----------------------------------------------------------------------

  public String toPath() {

    // The path starts at the tree root, which is skipped, and the remaining names are joined with
    // dots. For example, root, then map "A", then field "B" yields "A.B".
    TreeNode[] path = this.getPath();
    StringBuffer sb = new StringBuffer();
    for (int x=1; x<path.length; x++) {
      sb.append(path[x].toString());
      if (x < path.length-1) {
        sb.append(".");
      }
    }

    return sb.toString();
  }

  // ----------------------------------------------------------------------

  protected AbstractNodeField getNodeFieldByNameSeq(String nameSeq) {
    // Returns null both when the path does not resolve and when it resolves to a map rather than a
    // field.
    DefaultMutableTreeNode node = getTreeNodeByNameSeq(nameSeq);
    if (node == null) {
      return null;
    }
    else if (node instanceof NodeMap) {
      return null;
    }
    else {
      return (AbstractNodeField)node;
    }
  }

  private DefaultMutableTreeNode getTreeNodeByNameSeq(String nameSeq) {

    // The dot is escaped because split takes a regular expression. The walk starts at the root map
    // and stops at the first name with no matching child, returning null.
    List childNames = Arrays.asList(nameSeq.split("\\."));
    DefaultMutableTreeNode actNode = StaticNodeMapPool.getRootMap();
    Iterator i = childNames.iterator();
    while (i.hasNext()) {
      String aName = (String)i.next();
      DefaultMutableTreeNode nextNode = getChildNodeByName(actNode, aName);
      if (nextNode == null) {
        actNode = null;
        break;
      }
      else {
        actNode = nextNode;
      }
    }

    return actNode;
  }

  private DefaultMutableTreeNode getChildNodeByName(DefaultMutableTreeNode cldparent, String cldname) {
    int i = cldparent.getChildCount();
    for (int x=0; x<i; x++) {
      // Children that are not fields are assumed to be NodeMap instances. When several children
      // share a name, the first one in child order wins.
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)cldparent.getChildAt(x);
      String n = null;
      if (child instanceof AbstractNodeField) {
        n = ((AbstractNodeField)child).toString();
      }
      else {
        n = ((NodeMap)child).getName();
      }
      if (cldname.equals(n)) {
        return child;
      }
    }
    return null;
  }
}
