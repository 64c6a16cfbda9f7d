/*
 * Turns a press, drag and release on the navigator tree or detail table into a copy of one node
 * onto another. mousePressed records the origin. mouseDragged starts a drag once the pointer has
 * moved far enough and takes the dragged object from the origin point. mouseReleased finds the
 * drop target in the source component or else in the other one, calls doCopy, and resets all state
 * through init.
 */
package com.ibm.vse.navigator.mainframe;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class DragAndDropListener implements MouseListener, MouseMotionListener {

  public static final String copyright_notice =
    "Licensed Materials - Property of ExampleCo (C) Copyright ExampleCo 2004" +
    " " + "  " + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

  protected boolean draggingEnabled;
  /**
   * isDragging turns true once the movement threshold is passed. startDragging is set by a press
   * and cleared by any plain move, so a drag only counts when it follows a press.
   */
  protected boolean isDragging;
  protected boolean startDragging;
  protected int originX;
  protected int originY;
  protected Object dragObject;
  protected Object dragSourceObject;
  /**
   * Holds the table cell under the press point, or -1 when the drag did not start on a table cell.
   */
  protected int tableRow;
  protected int tableCol;

  protected Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  protected Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

  public DragAndDropListener() {
    // initializing
    init();
    draggingEnabled=true;
  }

  public void mouseClicked(MouseEvent e)  {
  }
  public void mouseEntered(MouseEvent e)  {
  }
  public void mouseExited(MouseEvent e)  {
  }
  public void mousePressed(MouseEvent e)  {
    originX=e.getX();
    originY=e.getY();
    startDragging=true;
  }
  public void mouseReleased(MouseEvent e)  {
    Utilities.setCursorForAll(defaultCursor);
    if(isDragging) {
      Object target=null;
      // we currently support just drag&drops from folder structure and table and vice versa
      // but both entries come from different objects. The X,Y values inside the mouse event
      // for tree and table work different. So we need this offset...
      int offsetX,offsetY;
      try {
        // Gives the screen distance from the tree to the detail table. getLocationOnScreen throws
        // when either one is not showing, and then the drop is dropped with a beep.
        offsetX=VSENavigator.getNavFrame().getDetailTable().getLocationOnScreen().x-VSENavigator.getNavFrame().getTree().getLocationOnScreen().x;
        offsetY=VSENavigator.getNavFrame().getDetailTable().getLocationOnScreen().y-VSENavigator.getNavFrame().getTree().getLocationOnScreen().y;
      }
      catch(Exception ex) {
        Toolkit.getDefaultToolkit().beep();
        init();
        return;
      }
      if (dragSourceObject instanceof JTree) {
        target=translatePointToObject(dragSourceObject,e.getX(),e.getY());
        // A drop off any tree row is retried in the table, with tree coordinates turned into table
        // coordinates. With the table 300 pixels right of the tree, tree x 350 becomes table x 50;
        // the table branch below adds the offset to map back.
        if(target==null)
          target=translatePointToObject(VSENavigator.getNavFrame().getDetailTable(),e.getX()-offsetX,e.getY()-offsetY);
      }
      if (dragSourceObject instanceof JTable) {
        target=translatePointToObject(dragSourceObject,e.getX(),e.getY());
        if(target==null)
          target=translatePointToObject(VSENavigator.getNavFrame().getTree(),e.getX()+offsetX,e.getY()+offsetY);
      }

      if (target!=null && dragObject!=null) {
        // Dropping a node on itself gives a beep, as does any drop where either end is not a node.
        if (dragObject instanceof VSEAbstractObject &&
          target instanceof VSEAbstractObject && dragObject!=target){
          boolean ok=((VSEAbstractObject)dragObject).doCopy((VSEAbstractObject)target,false);
          if (ok==false){
            JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
            "Copy/Paste not available for this object.", "VSE Navigator",JOptionPane.ERROR_MESSAGE);
          }
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }
      else {
        Toolkit.getDefaultToolkit().beep();
      }
      // Runs after every finished drag, whether it worked or not, so the next press starts clean.
      init();
    }
  }
  public void mouseMoved(MouseEvent e)  {
    startDragging=false;    
  }
  public void mouseDragged(MouseEvent e) {
    if(draggingEnabled==false)
      return;
    // The threshold is strict: a move of exactly minimumDragDistance pixels on both axes does not
    // start a drag. The dragged object is looked up at the press point, not where the threshold
    // was crossed.
    if(startDragging) {
      // counting of pixel
      // first time
      if(isDragging==false &&
         (Math.abs(e.getX()-originX)>Constants.minimumDragDistance || Math.abs(e.getY()-originY)>Constants.minimumDragDistance)) {
        isDragging=true;
        Utilities.setCursorForAll(handCursor);
        // get DragSource    
        dragSourceObject=e.getSource();
        dragObject=translatePointToObject(dragSourceObject,originX,originY);

        // if table get row and set focus
        if (dragSourceObject instanceof JTable) {
          Point point=new Point(originX,originY);
          tableCol=((JTable)dragSourceObject).columnAtPoint(point);
          tableRow=((JTable)dragSourceObject).rowAtPoint(point);
        }
      }
    }
    // if we started with clicked not mouseDragged
    else {
      // A drag with no recorded press takes this event's point as the origin and arms dragging for
      // the next event.
      mousePressed(e);
    }
    // Re-selects the origin row on each drag event so the dragged row stays selected. The indexes
    // are only set when the source is a table.
    if (tableCol!=-1 && tableRow!=-1) {
      ((JTable)dragSourceObject).setRowSelectionInterval(tableRow,tableRow);
    }
  }

  public void setEnableDragging(boolean el) {
    draggingEnabled=el;
    // Turning dragging off also ends any drag in progress.
    if(el==false)
      init();
  }


  protected void init() {
    isDragging=false;
    startDragging=false;
    dragObject=null;
    dragSourceObject = null;
    tableRow=-1;
    tableCol=-1;
  }

  protected Object translatePointToObject(Object source,int x,int y) {
    Object o=null;
    // get object for JTree
    if (source instanceof JTree) {
      o=((JTree)source).getPathForLocation(x,y);
      // getPathForLocation gives null off any row, which ends as a null result.
      if (o instanceof TreePath) {
        o=((TreePath)o).getLastPathComponent();
      }
    }
    // get object for JTable
    if (source instanceof JTable) {
      Point point=new Point(x,y);
      int col=((JTable)source).columnAtPoint(point);
      int row=((JTable)source).rowAtPoint(point);
      if (col!=-1 && row!=-1) {
        TableModel model = ((JTable)source).getModel();
        if (model instanceof VSETableModel) {
          // Rows are read only from a VSETableModel; any other model yields null.
          o=((VSETableModel)model).getRow(row);
        }
      }
    }

    // Anything that is not a VSEAbstractObject counts as no object.
    if (o instanceof VSEAbstractObject) {
      return o;
    }
    else {
      return null;
    }

  }
}
