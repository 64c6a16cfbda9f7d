/*
 * Lists the libraries of a VSE host as child nodes and table rows. loadChildrenWithFilter clears
 * the table model, connects, stores the filter and queues this object as a worker on the host's
 * data connection. init fetches the connector librarian into libr and puts the status bar into
 * progress mode. run asks libr for the filtered library list and receives each entry through
 * listAdded, which builds a VSELibrarianLib node. done clears libr, marks the node loaded, shows
 * totals and may restore the sort column that init saved; run depends on init having set libr
 * first.
 */
package com.ibm.vse.navigator.mainframe.nodes.librarian;

import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VSELibrarian extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker, VSEResourceListener {
   
   public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
   
   /**
    * Shared by every instance and loaded once, when the class is initialised.
    */
   protected static Icon librarianIcon = new ImageIcon(Utilities.getResource("images/librarian/library.gif"));
   /**
    * Holds the user's sort column while loading runs unsorted; written in init and read back in
    * done.
    */
   protected int sortingColumn;
   /**
    * Set true only in done; cleared by the constructor and by unloadChildren.
    */
   protected boolean completlyLoaded;
   
   /**
    * Pattern passed to getLibraryList; replaced only once a load request has actually been queued.
    */
   private String filter = "*";   
   /**
    * Connector librarian for the current request: set in init, cleared in done, and checked for
    * null in cancel.
    */
   com.ibm.vse.connector.VSELibrarian libr = null;
   
   public static int getColumnCount() {
      return 3;
   }
   
   /**
    * Column 0 has no title because it holds the icon returned by getValueAt.
    */
   public static String getColumnTitle(int column) {
      switch (column) {
         case 0: return null;
         case 1: return "Name";
         case 2: return "Description";
         default: return null;
      }
   }
   
   public Object getValueAt(int pColumn) {
      switch (pColumn) {
         case 0: return getIcon();
         case 1: return toString();
         case 2: return "";
         default: return null;
      }
   }
   
   public void setValueAt(Object rValue, int pColumn) {
   }
   
   /**
    * Every column yields -1, and isCellEditable returns false for every column.
    */
   public long getSortValue(int pColumn) {
      switch (pColumn) {
         default: return -1;
      }
   }
   
   public boolean isCellEditable(int pColumn) {
      switch (pColumn) {
         default: return false;
      }
   }
   
   public VSELibrarian(VSEAbstractObject rHost) {
      super(rHost);
      completlyLoaded = false;
   }
   
   public int getChildCost() {
      return 50;
   }
   
   /**
    * The copy is a new, unloaded node on the same host with caching turned off; it does not carry
    * over children or the filter.
    */
   public Object clone() {
      VSELibrarian librarian = new VSELibrarian(getHost());
      librarian.setCachingEnabled(false);
      
      return librarian;
   }

   public Icon getIcon() {
      return librarianIcon;
   }

   
   public boolean loadChildren() {
      return loadChildrenWithFilter("*");
   }
   
   /**
    * Returns true only when the request was queued; the libraries arrive later on the
    * communication thread. A null filter returns false before the table model is touched.
    */
   public boolean loadChildrenWithFilter(String pFilter) {
      if (pFilter == null) return false;
      
      if (tableModel instanceof VSETableModel) {
         ((VSETableModel)tableModel).clearDataModel();
      } else {
         tableModel = new VSETableModel(VSELibrarianLib.class, 1, true);
      }
      
      // With no host, the model has already been cleared and the method falls through to return
      // false.
      if (getHost() == null) {
      } else if (getHost().connect()) {
         try {
            VSENavigator.getNavFrame().getDetailTable().clearSelection();
            
            DataConnection dt = getHost().getDataConnection();
            // Returning here leaves the previous filter in place and queues nothing.
            if (dt.isSendingBlocked(true)) return false;
            
            // Stored before addWorker so that run, which reads this field, sees the new pattern.
            filter = pFilter;
            dt.addWorker(this);
            
            if (VSENavigator.getNavFrame().getStatusPanel() != null) {
               VSENavigator.getNavFrame().setStatusBarInfo(super.statusBarInfo);
            }
            return true;
         } catch (Throwable ex) {
            System.out.println("--------------------------------------");
            System.out.println("Exception in class VSELibrarian");
            System.out.println("Function = loadChildrenWithFilter()");
            System.out.println("Exception = " + ex);
            System.out.println("--------------------------------------");
            return false;
         }
      } else {
         // Connect failure is shown to the user the same way as a cancelled request.
         super.statusBarInfo.setDetailsTextVisible(true);
         super.statusBarInfo.setStatusTextVisible(false);
         super.statusBarInfo.setProgressTextVisible(false);
         super.statusBarInfo.setCancelButtonVisible(false);
         super.statusBarInfo.setDetailsText("Request cancelled");
      }
      return false;
   }

   
   public String toString() {
      return "Librarian";
   }

   public String getPathString() {
      return toString();
   }
   
   public void unloadChildren() {
      super.unloadChildren();
      completlyLoaded = false;
   }
   
   public boolean isCompletlyLoaded() {
      return completlyLoaded;
   }
   
   /**
    * Sums sublibraries and used and free blocks over the VSELibrarianLib rows, skipping any other
    * rows. For example, two libraries with 3 and 5 sublibraries give "2 libraries - 8 sublibraries
    * - ...".
    */
   public void updateStatusBarInfo() {
      int sublibs = 0;
      int usedBlocks = 0;
      int freeBlocks = 0;

      if (tableModel instanceof VSETableModel) {
         for (int i=0; i<tableModel.getRowCount(); i++) {
            VSETableModelMember tmm = ((VSETableModel)tableModel).getRow(i);
            if (tmm != null && tmm instanceof VSELibrarianLib) {
               sublibs += ((VSELibrarianLib)tmm).getSublibs();
               usedBlocks += ((VSELibrarianLib)tmm).getUsedBlocks();
               freeBlocks += ((VSELibrarianLib)tmm).getFreeBlocks();
            }
         }
      }
      
      super.statusBarInfo.setCancelButtonVisible(false);
      super.statusBarInfo.setStatusTextVisible(false);
      super.statusBarInfo.setDetailsTextVisible(true);
      super.statusBarInfo.setProgressTextVisible(false);
      super.statusBarInfo.setProgressBarVisible(false);
      
      String result = Integer.toString(getChildCount()) + " libraries" + 
                      " - " + new Integer(sublibs).toString() + " sublibraries" + 
                      " - " + new Integer(usedBlocks).toString() + " used blocks" + 
                      " - " + new Integer(freeBlocks).toString() + " free blocks";

      result = Utilities.appendStatusBarFields(result, tableModel);
      
      super.statusBarInfo.setDetailsText(result);
   }
 
   
   /**
    * Sorting is switched off while rows arrive, and the current column is saved first so that done
    * can restore it.
    */
   public void init(CommunicationThread rCommunicationThread) {
      libr = getHost().getVSESystem().getVSELibrarian();
      super.statusBarInfo.setDetailsTextVisible(false);
      super.statusBarInfo.setStatusText("Looking for libraries...");
      super.statusBarInfo.setStatusTextVisible(true);      
      super.statusBarInfo.setCancelButtonDataConnection(getHost().getDataConnection());
      super.statusBarInfo.setCancelButtonVisible(true);
      super.statusBarInfo.setProgressTextBegin("");
      super.statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
      super.statusBarInfo.setProgressTextEnd(" libraries loaded");
      super.statusBarInfo.setProgressTextVisible(true);
      if (tableModel instanceof VSETableModel) {
         this.sortingColumn = ((VSETableModel)tableModel).getSortingColumn();
         ((VSETableModel)tableModel).setSortingColumn(VSETableModel.NO_SORTING);
      }
   }

   public void run(CommunicationThread rCommunicationThread) {
      try {
         // The listener is attached only for this call; the finally block detaches it even when
         // getLibraryList throws.
         libr.addVSEResourceListener(this);
         try {
            libr.getLibraryList(this.filter);
         } finally {
            libr.removeVSEResourceListener(this);
         }
      } catch (Throwable ex) {
         // Errors are shown through the data connection rather than propagated to the
         // communication thread.
         getHost().getDataConnection().displayMsgForException(ex);
      }
   }
   
   /**
    * Asks the connector to stop only if init has already set libr; the status bar is reset in
    * either case.
    */
   public void cancel(CommunicationThread rCommunicationThread) {
      if (libr != null) {
         libr.setCancel(true);
      }
      super.statusBarInfo.setDetailsTextVisible(true);
      super.statusBarInfo.setStatusTextVisible(false);
      super.statusBarInfo.setProgressTextVisible(false);
      super.statusBarInfo.setCancelButtonVisible(false);
      super.statusBarInfo.setDetailsText("Request cancelled");
   }

   public void done(CommunicationThread rCommunicationThread) {
      libr = null;
      completlyLoaded = true;      
      updateStatusBarInfo();
      
      // Each selected tree object that is a VSEAbstractObject sets the frame's status bar, so the
      // last such object decides what is shown.
      Object[] objects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getTree());
      for (int i=0; i<objects.length; i++) {
         if (objects[i] instanceof VSEAbstractObject) {
            VSENavigator.getNavFrame().setStatusBarInfo(((VSEAbstractObject)objects[i]).getStatusBarInfo());
         }
      }
      
      VSENavigator.getNavFrame().resizeTableToFit(false);
      
      // Sorting is restored only below 100 rows: with 99 rows the saved column comes back, while
      // with 100 rows the table stays at NO_SORTING.
      if (tableModel instanceof VSETableModel) {
         if (((VSETableModel)tableModel).getRowCount() < 100) {
            ((VSETableModel)tableModel).setSortingColumn(sortingColumn);
         }
      }
   }
   
   public void listStarted(VSEResourceEvent list) {
   }

   /**
    * Events whose data is not a VSELibrary are ignored. The creation calendar is split into VSE
    * date and time strings, and the node is inserted into the tree in sorted order before the
    * progress count is refreshed.
    */
   public void listAdded(VSEResourceEvent list) {
      if (list.getData() instanceof VSELibrary) {
         VSELibrary resource = (VSELibrary)list.getData();
         try {
            VSELibrarianLib createdLast = new VSELibrarianLib(this,
                                  resource.getName(),
                                  Utilities.calendarToVSEDate(resource.getCreation()),
                                  Utilities.calendarToVSETime(resource.getCreation()),
                                  resource.getNumberOfSublibs(),
                                  resource.getNumberOfBlocks(),
                                  resource.getNumberOfUsedBlocks(), 
                                  resource.getNumberOfReclaimedBlocks(),
                                  resource.getNumberOfFreeBlocks(),
                                  resource.getSizeOfBlock()
                          );               
            super.statusBarInfo.setDetailsTextVisible(false);
            VSENavigator.getData().insertSortedIntoTree(this, createdLast);
            super.statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
         } catch (Throwable ex) {
            // A failure on one entry is displayed and not rethrown, so the list call itself does
            // not fail because of it.
            getHost().getDataConnection().displayMsgForException(ex);
         }
      }
   }

   public void listEnded(VSEResourceEvent list) {
   }
   
   
}
