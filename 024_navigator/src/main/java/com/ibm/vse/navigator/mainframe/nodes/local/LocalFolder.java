/*
 * Represents a local file-system directory as a navigator node that is both a tree node and a
 * table row. Loading lists the directory, turning subdirectories into LocalFolder tree children
 * and plain files into LocalFile rows held only in the table model, then refreshes the tree and
 * the status bar. The same table model backs the status bar totals. Rename and delete act on the
 * disk first, then refresh the parent or detach this node from it. The wrapped directory is null
 * when the given path is not an existing directory, which empties the label and disables loading
 * and deleting.
 */
package com.ibm.vse.navigator.mainframe.nodes.local;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSERoot;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.MutableTreeNode;

public class LocalFolder extends VSEAbstractObject implements VSETableModelMember, DeleteInterface {
   
   public static final String copyright_notice = 
      "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004"
      + "    All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Northwind Ltd.";

   protected static Icon folderIconClosed = new ImageIcon(
      Utilities.getResource("images/folder_closed.gif"));
   protected static Icon folderIconOpened = new ImageIcon(
      Utilities.getResource("images/folder_opened.gif"));

   /**
    * Null unless it named an existing directory at construction; toString, getFolderPath,
    * loadChildren and doDeleteReq check for that null.
    */
   protected File directory;

   // cached class objects, resolved on first use
   static Class localFileClass;
   static Class localFolderClass;

   // TABLEMODEL

   public static int getColumnCount() {
      return 5;
   }

   /**
    * Column 0 holds the icon and has no title, so it and any column beyond 4 yield null.
    */
   public static String getColumnTitle(int column) {
      switch (column) {
         case 1 : return "File";
         case 2 : return "Size";
         case 3 : return "Description";
         case 4 : return "Date Modified";
      }
      return null;
   }

   /**
    * Column 2 (size) and unknown columns yield an empty string; column 1 is the folder name from
    * toString.
    */
   public Object getValueAt(int column) {
      switch (column) {
         case 0 : return getIcon();
         case 1 : return this.toString();
         case 3 : return "Local Folder";
         case 4 : return getLastModified();
      }
      return "";
   }

   /**
    * Renames on disk by keeping the canonical path up to and including its last separator and
    * appending the new name, so /data/old with value new becomes /data/new. One error dialog
    * covers a failed path lookup, a path without a separator or a failed rename, while the base
    * directory gets its own message instead.
    */
   public void setValueAt(Object value, int column) {
      if (column == 1) {
         String path = null;
         int first_char = 0;
         try {
            path = directory.getCanonicalPath();
         }
         catch (Throwable ex) {}
         if (path != null) {
            int temp_sep_index = 0;
            // first_char ends up just behind the last separator
            while ((temp_sep_index = path.indexOf(File.separator, first_char)) != -1) {
               first_char = temp_sep_index + 1;
            }
            // No separator means the name cannot be split from its parent, which is reported as a
            // failed rename.
            if (first_char == 0) {
               path = null;
            }
            else {
               if (getParentObject() instanceof VSERoot) {
                  JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
                     "Cannot rename base directory!","VSE Navigator",JOptionPane.ERROR_MESSAGE);
               }
               else { 
                  if (directory.renameTo(new File(path.substring(0,first_char) +
                     value.toString())) == false) {
                     path = null;
                  }
                  else {
                     // After a successful rename only a LocalFolder parent is refreshed; this
                     // object keeps the old File.
                     if (getParentObject() instanceof LocalFolder) {
                        ((LocalFolder)getParentObject()).refresh();
                     }
                  }
               }
            }
         }  
         if (path == null) {
            JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
               "Could not rename.","VSE Navigator",JOptionPane.ERROR_MESSAGE);
         }
      }
   }

   /**
    * Folders give 0 as the sort key of the size column and -1 for every other column.
    */
   public long getSortValue(int column) {
      if (column == 2) {
         return 0;
      }
      return -1;
   }

   /**
    * Only the name column is editable, and its edits arrive in setValueAt.
    */
   public boolean isCellEditable(int column) {
      if (column == 1) {
         return true;
      }
      return false;
   }

   public LocalFolder(VSEAbstractObject parent, String dir_name) {
      this(parent, new File(dir_name));
   }

   /**
    * A File that is not an existing directory is set to null rather than rejected, so a bad path
    * does not throw here.
    */
   public LocalFolder(VSEAbstractObject parent, File dir) {
      super(parent);
      directory = dir;

      if (directory != null) {
         if (directory.isDirectory() == false) {
            directory = null;
         }
      }
   }

   public int getChildCost() {
      return 10;
   }

   public boolean isPopUpChangeAble() {
      return false;
   }

   // LocalFile children are kept as table rows, not as tree nodes
   public void insert(MutableTreeNode aChild, int index) {
      // LocalFile children are recognised by exact class, so a subclass of LocalFile would go into
      // the tree instead of the table.
      if(aChild.getClass() == (localFileClass == null ? 
            (localFileClass = classForName("com.ibm.vse.navigator.mainframe.nodes.local.LocalFile")) : 
               localFileClass)) {
         if(aChild instanceof VSETableModelMember && tableModel instanceof VSETableModel)
            ((VSETableModel) tableModel).addRow ((VSETableModelMember)aChild);
         // super.getChildCount counts tree children only, so the table is resized when that count
         // is exactly one.
         if(super.getChildCount() == 1 && VSENavigator.getNavFrame() != null)
            VSENavigator.getNavFrame().resizeTableToFit(true);
      }
      else super.insert (aChild, index);
   }

   /**
    * Clears the existing table model, or creates one keyed to the LocalFolder class on first load,
    * so repeated loads start from an empty table; then adds one child per directory entry and
    * always returns true.
    */
   public boolean loadChildren() {
      if(tableModel instanceof VSETableModel)
         ((VSETableModel) tableModel).clearDataModel ();
      else tableModel = new VSETableModel((localFolderClass == null ? (localFolderClass = classForName("com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder")) : localFolderClass), 1, true, true, false);
      if (directory != null) {
         // list() gives null when the directory cannot be read, in which case the node loads with
         // no children.
         String[] list = directory.list();
   
         if (list != null) {
            for(int i=0; i<list.length; i++) {
               // Each entry name is joined to the absolute path, so children carry absolute Files
               // however this folder's path was given.
               String obj_name = directory.getAbsolutePath() + File.separator + list[i];
               File temp = new File(obj_name);
               if (temp != null) {
                  if (temp.isDirectory()) {
                     add(new LocalFolder(this,temp));     
                  }
                  else {
                     add(new LocalFile(this,temp));
                  }
               }
            }
         }
      }
      // Tree listeners are told once after all adds, then the status totals are recomputed from
      // the filled table.
      VSENavigator.getData().nodeStructureChanged(this);
      updateStatusBarInfo();
      return true;
   }
   
   public String getFolderPath() {
      if (directory != null) {
         return directory.getAbsolutePath();
      }
      return null;
   }

   public Icon getIcon() {
      return folderIconClosed;
   }

   public String getLastModified() {
      // Formats as year/month/day, three spaces, then 24-hour hours and minutes; lastModified
      // gives 0 when the time cannot be read, which formats as the epoch in the local zone.
      long temp = directory.lastModified();
      java.util.Date t = new java.util.Date(temp);
      DateFormat f = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
      return f.format(t);
   }

   public Icon getSelectedIcon() {
      return folderIconOpened;
   }

   public String toString() {
      if (directory == null) {
         return "";
      }
      return directory.getName();
   }

   // ======================== DeleteInterface =======================

   public boolean doDelete(boolean del_all) {
      // When del_all is set the call returns true without touching the disk; otherwise the folder
      // is deleted after a confirmation dialog.
      if (del_all == true) {
         return true;
      }
      return doDeleteReq(true);
   }

   /**
    * Asks per item until Yes to all is chosen, after which result is 1 and later items are deleted
    * unprompted. No skips one item, No to all stops the loop, and any other answer also skips.
    * Items that are not DeleteInterface are logged and skipped, and the parent is refreshed once
    * at the end whatever happened.
    */
   public boolean doDeleteMultiple (boolean del_all, Object[] selected_objects) {
      int result = 0;      
      if (del_all == true) {
         return true;
      }
      if (selected_objects == null) {
         return true;
      }
      for (int i=0; i<selected_objects.length; i++) {
         if (selected_objects[i] instanceof DeleteInterface == false) {
            System.out.println("Internal error in doMultipleDelete(): obj to delete is no LocalFile/LocalFolder");
            continue;
         }
         DeleteInterface di = (DeleteInterface) (selected_objects[i]);
         if (result == 1) {
            di.doDeleteReq(false);
         }
         else {
            String dialog_title = "Local file '"+di.toString()+"'";
            String dialog_message = " Do you want to delete this file?";
            String [] buttons = {"Yes", "No", "Yes to all", "No to all"};
            String res = JOptionPaneInvoker.getDefaultInstance().showDynamicDialog(VSENavigator.getNavFrame(), 
                  dialog_message, dialog_title, buttons, buttons[0]);
            if (res.equals(buttons[0])) {
               di.doDeleteReq(false);
            }
            else if (res.equals(buttons[2])) {
               di.doDeleteReq(false);
               result = 1;
            }
            else if (res.equals(buttons[3])) {
               break;
            }
         }
      }
      VSEAbstractObject par_obj = this.getParentObject();
      if (par_obj instanceof LocalFolder) {
         ((LocalFolder)par_obj).refresh();
      }
      return true;
   }
   
   /**
    * Deletes depth-first; failures on inner entries are ignored, so the result comes only from the
    * final delete of dir, which fails if anything was left. A null listing is caught and gives
    * false.
    */
   protected boolean deleteFolderRecursive(File dir) {
      if (dir.isDirectory() == false) {
         return false;
      }
      try {
         File[] files = dir.listFiles();
         for (int i=0; i<files.length; i++) {
            if (files[i].isDirectory()) {
               deleteFolderRecursive(files[i]);
            }
            else {
               files[i].delete();
            }
         }
         return dir.delete();
      } catch(Exception ex){ex.printStackTrace();}
      return false;
   }

   /**
    * With confirm, anything but Yes aborts before the disk is touched. A folder directly under the
    * root node is refused, and a null directory returns false with no message. On success the
    * parent drops this node from both tree and table.
    */
   public boolean doDeleteReq(boolean confirm) {
      if (confirm == true) {
         int answer = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), 
            "Do you really want to delete this folder?",
            "VSE Navigator", JOptionPane.YES_NO_OPTION);
         // Only an explicit Yes confirms the delete.
         if (answer != JOptionPane.YES_OPTION) {
            return false;
         }
      }
      if (directory != null) {
         if (getParentObject() instanceof VSERoot) {
            JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
               "Cannot delete base directory!","VSE Navigator",JOptionPane.ERROR_MESSAGE);
            return false;
         }
         else {
            if (deleteFolderRecursive(directory) == false) {
               JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not delete.",
                  "VSE Navigator - "+this.toString(),JOptionPane.ERROR_MESSAGE);
               return false;
            }
            else {
               (getParentObject()).removeFromTreeAndTable (this);
            }
            return true;
         }
      }
      return false;
   }
   
   // ======================= UPDATE STATUSBAR ======================
   public void updateStatusBarInfo() {
      // Sums the sizes of LocalFile rows only; folder rows add nothing.
      long filesize_of_all_children = 0;
      if (tableModel instanceof VSETableModel) {
         //1) CALCULATE SUMS
         for (int i=0; i<tableModel.getRowCount(); i++) {
            VSETableModelMember obj = ((VSETableModel)tableModel).getRow(i);
            if (obj != null) {
               if (obj instanceof LocalFile) {
                  filesize_of_all_children += ((LocalFile)obj).getFileSize();
               }
            }
         }
      }
      //2) SHOW FINAL INFO IN STATUS BAR
      statusBarInfo.setCancelButtonVisible(false);
      statusBarInfo.setProgressTextVisible(false);
      statusBarInfo.setProgressBarVisible(false);
      statusBarInfo.setStatusTextVisible(false);
      statusBarInfo.setDetailsTextVisible(true);
      // Directories are counted as tree children and files as table rows minus those, so the split
      // assumes folders are also table rows.
      String items_text = Integer.toString(this.getChildCount())+" directories";
      String files_text = Integer.toString(tableModel.getRowCount()-this.getChildCount())+" files";
      String size_text;
      // Integer division truncates, so 5000 bytes shows as 4 KB and 3,000,000 bytes shows as 2 MB.
      if (filesize_of_all_children < 1024) {
         size_text = Long.toString(filesize_of_all_children)+" Bytes";
      }
      else if (filesize_of_all_children < 1024 * 1024) {
         size_text = Long.toString(filesize_of_all_children/1024)+" KB";
      }
      else {
         size_text = Long.toString(filesize_of_all_children/(1024*1024))+" MB";
      }
      String status_bar_text = items_text+" - "+files_text+" - "+size_text;      
      String details_text = Utilities.appendStatusBarFields(status_bar_text, tableModel);   
      statusBarInfo.setDetailsText(details_text);   
   }

   /**
    * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers need no
    * try block.
    */
   static Class classForName (String class_name) {
      try {
         return Class.forName (class_name);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError (ex.getMessage ());
      }
   }

}
