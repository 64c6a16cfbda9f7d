/*
 * Copies the field layout of a VSAM map, or of one of its views, from a connected host into a tree
 * map node. The dialog supplies the connection and the catalog, cluster, map and optional view
 * names, which are resolved in that order. Each host field becomes a NodeDataField carrying its
 * name, description, offset, length and a converter expression derived from its type name. Any
 * error is reported in a message box, and fields appended before the failure stay in the target
 * map.
 */
package com.ibm.vse.mapperconfiggui.miscimports;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamMapping;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.mapperconfiggui.nodes.NodeDataField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class VSEConnImport {

  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Kept so that error dialogs are centered over the caller's frame.
   */
  JFrame parent = null;
  
  public void importVSEConnMap(VSEConnOpenDialog dlg, NodeMap targetMap, JFrame parentFrame) {
  	this.parent = parentFrame;
    try {
    	VSESystem system = dlg.getConnectedVSESystem();
      if (system == null) {
        JOptionPane.showMessageDialog(parent, "Could not connect to VSE host.", "Error connecting to VSE host", JOptionPane.ERROR_MESSAGE);
        return;
      }

      VSEVsam vsam = system.getVSEVsam();
      VSEVsamCatalog catalog = vsam.getVSEVsamCatalog(dlg.getCatalog());
      VSEVsamCluster cluster = catalog.getVSEVsamCluster(dlg.getCluster());
      VSEVsamMap map = cluster.getVSEVsamMap(dlg.getMap());
      VSEVsamMapping mapping = null;
      // A null view name means the map's own field list is imported instead of a view's.
      if (dlg.getView() != null) {
        VSEVsamView view = map.getVSEVsamView(dlg.getView());
        mapping = view;
      }
      else {
        mapping = map;
      }
      
      // Fields are appended in the host's index order, from 0 up to getNoOfFields() minus 1.
      for (int x=0; x<mapping.getNoOfFields(); x++) {
        String name = mapping.getFieldName(x);
        String desc = mapping.getFieldDescription(x);
        int offset = mapping.getFieldOffset(x);
        int length = mapping.getFieldLength(x);
        String type = mapping.getFieldTypeName(x);

        NodeDataField n = new NodeDataField();
        n.setName(name);
        // A null description leaves the node's description unset.
        if (desc != null) {
          n.setDescription(desc);
        }
        n.setOffsetInMap(new Integer(offset));
        n.setLengthInMap(new Integer(length));
        // Type names are matched ignoring case, so "packed" gives PACKED(). SIGNED and UNSIGNED
        // both become INTEGER with a SIGNED flag. INVALID and any unrecognised name fall back to
        // BINARY().
        if (type.equalsIgnoreCase("BINARY")) {
          n.setToTargetConverter("BINARY()");
        }
        else if (type.equalsIgnoreCase("INVALID")) {
          n.setToTargetConverter("BINARY()");
        }
        else if (type.equalsIgnoreCase("STRING")) {
          n.setToTargetConverter("STRING()");
        }
        else if (type.equalsIgnoreCase("SIGNED")) {
          n.setToTargetConverter("INTEGER(SIGNED=TRUE)");
        }
        else if (type.equalsIgnoreCase("PACKED")) {
          n.setToTargetConverter("PACKED()");
        }
        else if (type.equalsIgnoreCase("ZONED")) {
          n.setToTargetConverter("ZONED()");
        }
        else if (type.equalsIgnoreCase("UNSIGNED")) {
          n.setToTargetConverter("INTEGER(SIGNED=FALSE)");
        }
        else {
          System.out.println("VSEConnectorImport: Unknown datatype, using BINARY: " + type);
          n.setToTargetConverter("BINARY()");
        }
        targetMap.add(n);
      }
    }
    catch (Throwable t) {
      JOptionPane.showMessageDialog(parent, "<html>Error importing fields from VSE host:<br>"+t.toString(), "Import error", JOptionPane.ERROR_MESSAGE);
    }
  }
  
}
