/*
 * Runs the plug-in picked from a popup menu, reading its index from the action command. Indexes
 * below plugIns.length pick an internal plug-in, and the ones after pick an external plug-in
 * offset by plugIns.length. A negative command runs the plug-in once for each popup object;
 * otherwise it runs once with no selection. The frame shows a wait cursor while plug-ins run,
 * restored in finally blocks.
 */
package com.ibm.vse.navigator.mainframe;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is how the Plug-In's are entered into the popup menu.
 */
public class PlugInActionListener implements ActionListener {

  public static final String copyright_notice =
    "Licensed Materials - Property of ExampleCo (C) Copyright ExampleCo 2004" +
    " " + "  " + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

  /**
   * Method to act on one of the popup menu commands
   */
  public void actionPerformed(ActionEvent actionEvent) {
    // Throws NumberFormatException if the command is not an integer.
    int i = new Integer(actionEvent.getActionCommand()).intValue();
    Object[] selObjects=null;
    if (i<0) {
      selObjects = VSENavigator.getNavFrame().getPopupObjects(
          VSENavigator.getNavFrame().getLastSelection());
      // Negative commands encode index -(i+1): -1 selects plug-in 0 and -3 selects plug-in 2.
      i=-i-1;
    }
    if (VSENavigator.plugIns.length>i && i>=0) {
      VSENavigator.getNavFrame().setCursor(Cursor.getPredefinedCursor(
          Cursor.WAIT_CURSOR));
      try {
      if (selObjects!=null) {
        for (int c=0;c<selObjects.length;c++) {
          VSENavigator.plugIns[i].go(selObjects[c]);
        }
      }
      else {
        VSENavigator.plugIns[i].go(null);
      }
      } finally {
      VSENavigator.getNavFrame().setCursor(Cursor.getPredefinedCursor(
          Cursor.DEFAULT_CURSOR));
      }
    }
    // With 3 internal plug-ins, index 4 selects extPlugins[1].
    if ((VSENavigator.extPlugins.length+VSENavigator.plugIns.length)>i && i>=VSENavigator.plugIns.length) {
      VSENavigator.getNavFrame().setCursor(Cursor.getPredefinedCursor(
          Cursor.WAIT_CURSOR));
      try {
      if (selObjects!=null) {
        for (int c=0;c<selObjects.length;c++) {
          VSEAbstractObject o=(VSEAbstractObject)selObjects[c];
          VSEHost host=o.getHost();
          // Objects whose host is null or will not connect are skipped without notice.
          if (host!=null && host.connect()) {
            VSENavigator.extPlugins[i-VSENavigator.plugIns.length].invoke(
              host.getVSESystem(),Utilities.getPathArray(o),
              host.getDataConnection());
          }

        }
      }
      else {
        //get host
        VSEHost host = SelectHostDialog.showSelectDialog(
          VSENavigator.getNavFrame(), false, "");
        // With no selection the user picks a host; a null host or a failed connection runs
        // nothing.
        if (host!=null && host.connect()) {
          VSENavigator.extPlugins[i-VSENavigator.plugIns.length].invoke(
              host.getVSESystem(),Utilities.getPathArray(host),
              host.getDataConnection());
        }
      }
      } finally {
      VSENavigator.getNavFrame().setCursor(Cursor.getPredefinedCursor(
          Cursor.DEFAULT_CURSOR));
      }
    }


  }

}
