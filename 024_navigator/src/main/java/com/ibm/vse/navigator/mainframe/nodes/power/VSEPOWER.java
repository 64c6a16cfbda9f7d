/*
 * Represents a host's VSE/POWER node, both in the navigator tree and as a table row. loadChildren
 * connects to the host and creates one child VSEPOWERQueue per queue type, keeping each one in a
 * field. The queue getters and getQueueForID call ensureLoadChildren and then return those fields,
 * while getValueAt and getColumnTitle supply the table columns.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VSEPOWER extends VSEAbstractObject implements VSETableModelMember
{
   public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   /**
    * Queue IDs passed to VSEPOWERQueue and accepted by getQueueForID; QUEUE_NOTHING matches no
    * queue there and yields null.
    */
   public static final int QUEUE_NOTHING = 0;
   public static final int QUEUE_RDR = 1;
   public static final int QUEUE_LST = 2;
   public static final int QUEUE_PUN = 3;
   public static final int QUEUE_XMT = 4;
   public static final int QUEUE_CRE = 5;

   /**
    * Assigned in loadChildren; cre is only assigned when the server version check passes.
    */
   protected VSEPOWERQueue rdr, lst, pun, xmt, cre;
   protected static Icon powerIcon = new ImageIcon(Utilities.getResource("images/power/power.gif"));

   protected VSEHost host;
   /**
    * Column 0 holds the icon and has no title, so getColumnTitle(0) returns null; columns 1 and 2
    * are name and description.
    */
   public static int getColumnCount() { return 3; }
   public static String getColumnTitle(int column) {
      switch (column) {
         case 1: return "Name";
         case 2: return "Description";
         default: return null;
      }
   }
   public Object getValueAt(int column) {
      switch (column) {
         case 0: return getIcon();
         case 1: return toString();
         // This node's description column is always empty.
         case 2: return "";
         default: return null;        
      }
   }
   public void setValueAt(Object value, int column) {}
   public long getSortValue(int column) { return -1; }
   public boolean isCellEditable(int column) { return false; }

   public VSEPOWER(VSEHost host) 
   {
      super(host);
      this.host = host;
   }
   
   public VSEPOWERQueue getReader()
      { ensureLoadChildren(); return rdr; }
   public VSEPOWERQueue getList()
      { ensureLoadChildren(); return lst; }
   public VSEPOWERQueue getPuncher()
      { ensureLoadChildren(); return pun; }
   public VSEPOWERQueue getTransmit()
      { ensureLoadChildren(); return xmt; }
   public VSEPOWERQueue getInCreation()
      { ensureLoadChildren(); return cre; }      
   
   /**
    * Maps an ID to its getter, e.g. QUEUE_PUN (3) calls getPuncher(); any other ID, including
    * QUEUE_NOTHING, returns null.
    */
   public VSEPOWERQueue getQueueForID(int queueId) {
      switch (queueId) {
         case QUEUE_RDR: return getReader();
         case QUEUE_LST: return getList();
         case QUEUE_PUN: return getPuncher();
         case QUEUE_XMT: return getTransmit();
         case QUEUE_CRE: return getInCreation();
         default: return null;
        }         
   }

   public boolean loadChildren()
   {
      // An existing VSETableModel is cleared and reused on reload; any other model, including
      // none, is replaced by a new one for VSEPOWERQueue rows.
      if (tableModel instanceof VSETableModel) {
         ((VSETableModel)tableModel).clearDataModel();
      } else {
         tableModel = new VSETableModel(VSEPOWERQueue.class);
      }
      //connect to the host
      getHost().connect();
      // Returns false without creating children, so the queue fields keep whatever values they had
      // before.
      if (getHost().isConnected() == false) {
         statusBarInfo.showDetailText("Request cancelled");
         return false;
      }
      // Each queue is appended at the current child count, so the children appear in the order
      // RDR, LST, PUN, XMT, CRE.
      insert(rdr = new VSEPOWERQueue(this, VSEPOWER.QUEUE_RDR), getChildCount());
      insert(lst = new VSEPOWERQueue(this, VSEPOWER.QUEUE_LST), getChildCount());
      insert(pun = new VSEPOWERQueue(this, VSEPOWER.QUEUE_PUN), getChildCount());
      insert(xmt = new VSEPOWERQueue(this, VSEPOWER.QUEUE_XMT), getChildCount());
      //older servers have no IN-CREATION queue
      if (getHost().getServerVersion() >= 0x00010002) {
         insert(cre = new VSEPOWERQueue(this, VSEPOWER.QUEUE_CRE), getChildCount());
      }
      // Notifies the shared navigator data that this node's children changed, so the tree view can
      // refresh.
      VSENavigator.getData().nodeStructureChanged(this);
      updateStatusBarInfo();
      return true;
   }

   public Icon getIcon() { return powerIcon; }
   public String toString() { return "POWER"; }
   public String getPathString() { return toString(); }
   public void updateStatusBarInfo() { statusBarInfo.showDetailText("VSE/POWER Queues of "+this.host.toString()); }
}
