/*
 * Dispatches the navigator frame's menu and popup commands by comparing the action command string.
 * Most commands work on the objects that getPopupObjects returns for the frame's last selected
 * component, either the tree or the detail table. A clipboard persists between events: EditCopy
 * and EditCut fill copySource and deleteCopySource, EditPaste reads them and then clears them, and
 * canPaste checks them against a target. Copy, cut and delete first call the object's operation
 * with a check flag of true, and perform it only afterwards with false.
 */
package com.ibm.vse.navigator.mainframe;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.Help;
import com.ibm.vse.navigator.help.HelpURLs;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMView;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

/**
 * This Listener handles the actions of the navigator frame
 *
 */
public class DefaultActionListener implements ActionListener
{
   public static final String 
      copyright_notice = "Licensed Materials - Property of Examplesoft "
                       + "(C) Copyright Examplesoft 2004    All Rights Reserved. "
                       + "US Government Users Restricted Rights - "
                       + "Use, duplication or disclosure restricted by GSA "
                       + "ADP Schedule Contract with Examplesoft.";

   /**
    * Clipboard filled by EditCopy or EditCut, index-aligned with the selection at that time, with
    * null slots for objects that refused the check; the whole field is null when there is nothing
    * to paste.
    */
   protected VSEAbstractObject[] copySource  = null;

   /**
    * True when copySource came from a cut, so paste moves the entries with doCut instead of
    * copying them with doCopy.
    */
   protected boolean deleteCopySource = false;

   /**
    * Commands are matched by exact string, and an unknown command falls through every branch and
    * does nothing.
    */
   public void actionPerformed(ActionEvent event)
   {
      String command = event.getActionCommand();

      // A look-and-feel command is the prefix LOOKANDFEEL followed by a class name:
      // "LOOKANDFEELjavax.swing.plaf.metal.MetalLookAndFeel" leaves
      // "javax.swing.plaf.metal.MetalLookAndFeel". The length test rejects the bare prefix with no
      // class name.
      int lnfCommandLength = "LOOKANDFEEL".length();
      if (command.length() > lnfCommandLength && command.substring(0, lnfCommandLength).equals("LOOKANDFEEL"))
      {
         // The command now holds only the class name, and the chain of tests below is still
         // evaluated against it.
         command = command.substring(lnfCommandLength);
         try
         {
            Utilities.setHourglass(true);
            UIManager.setLookAndFeel(command);
            SwingUtilities.updateComponentTreeUI(VSENavigator.getNavFrame());
            // Cell renderers are not children of the frame, so updateComponentTreeUI does not
            // reach them; they are updated here so they pick up the new look.
            if (VSENavigator.getNavFrame().getDetailTable().getDefaultRenderer(Object.class) instanceof JComponent)
               ((JComponent)VSENavigator.getNavFrame().getDetailTable().getDefaultRenderer(Object.class)).updateUI();
            if (VSENavigator.getNavFrame().getTree().getCellRenderer() instanceof JComponent)
               ((JComponent)VSENavigator.getNavFrame().getTree().getCellRenderer()).updateUI();
            // Sets the divider width to 2 pixels after the new look is installed.
            VSENavigator.getNavFrame().getSplitPane().setDividerSize(2);
            VSENavigator.getNavFrame().getTree().treeDidChange();
            // Re-expands the selected path, then revalidates and repaints so that sizes computed
            // under the old look are replaced.
            VSENavigator.getNavFrame().getTree().expandPath(VSENavigator.getNavFrame().getTree().getSelectionPath());
            VSENavigator.getNavFrame().invalidate();
            VSENavigator.getNavFrame().validate();
            VSENavigator.getNavFrame().repaint();
         } catch (Throwable e) { e.printStackTrace(); }
         
         // Placed outside the try so the hourglass is cleared even when the look and feel fails to
         // load; failures are only printed.
         Utilities.setHourglass(false);
      }
      
      if (command.equals("Refresh"))
      {
         // The last selection is the component the user used last, and getPopupObjects turns it
         // into the selected objects.
         Object source = VSENavigator.getNavFrame().getLastSelection();
         Object[] objects = VSENavigator.getNavFrame().getPopupObjects(source);
         for (int i = 0; i < objects.length; i++)
         {
            if (objects[i] instanceof VSEAbstractObject)
            {
               // When the tree is the source, each selected node refreshes itself; when the table
               // is the source, the parent of each selected object is refreshed instead.
               if (source instanceof JTree)
                  ((VSEAbstractObject)objects[i]).refresh();
               else
                  ((VSEAbstractObject)objects[i]).getParentObject().refresh();
            }
         }
      }
      else if (command.equals("FileExit"))
      {
         VSENavigator.getNavFrame().doClose();
      }
      else if (command.equals("Rename"))
      {
         Object[] objects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getLastSelection());
         for (int i = 0; i < objects.length; i++)
         {
            // Only these four object types can be renamed; other objects in the selection are
            // skipped.
            if (objects[i] instanceof LocalFile ||
                objects[i] instanceof VSELibrarianMember ||
                objects[i] instanceof VSEVSAMMap ||
                objects[i] instanceof VSEVSAMView)
            {
               if (VSENavigator.getNavFrame().getLastSelection() instanceof JTable)
               {
                  JTable table = (JTable)VSENavigator.getNavFrame().getLastSelection();
                  // Editing is first switched on in the model when the model is a VSETableModel.
                  if (table.getModel() instanceof VSETableModel)
                  {
                     ((VSETableModel)table.getModel()).setEditingEnabled(true);
                  }
                  int row = table.getSelectedRow();
                  int col = table.getSelectedColumn();
                  // JTable reports -1 when no row or column is selected, so editing starts only on
                  // a real cell; the same selected cell is used for every object that qualifies.
                  if ((row >= 0) && (col >= 0))
                     table.editCellAt(row, col);
               }
               else
               {
                  JTree tree = VSENavigator.getNavFrame().getTree();
                  // The tree is made editable, and editing then starts at this object's node.
                  tree.setEditable(true);
                  tree.startEditingAtPath(new TreePath(((VSEAbstractObject)objects[i]).getPath()));
               }
            }
         }
      }
      else if (command.equals("SelectedConnect"))
      {
         Object[] objects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getLastSelection());
         for (int i = 0; i < objects.length; i++)
         {
            if (objects[i] instanceof VSEHost)
            {
               ((VSEHost)objects[i]).connect();
               // Both views are told to redraw after a connect; the disconnect branch does not do
               // this.
               VSENavigator.getNavFrame().treeDidChange();
               VSENavigator.getNavFrame().tableDidChange();
            }
         }
      }
      else if (command.equals("SelectedDisconnect"))
      {
         Object[] objects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getLastSelection());
         for (int i = 0; i < objects.length; i++)
         {
            if (objects[i] instanceof VSEHost)
            {
               ((VSEHost)objects[i]).disconnect();
            }
         }
      }
      else if (command.equals("HelpSelectBrowser"))
      {
         // Opens the file dialog at the currently configured browser, or at an empty name when
         // none is set.
         String browser = VSENavigator.getCfg().getValue("HELP", "BROWSER");
         if (browser == null)
            browser = "";
         FileDialog fd = new FileDialog(VSENavigator.getNavFrame());
         fd.setFile(browser);
         fd.setVisible(true);
         // getFile returns null when the dialog is cancelled, which leaves the setting unchanged;
         // otherwise the full path is stored under HELP/BROWSER, the key Help.display reads.
         if (fd.getFile() != null)
         {
            browser = fd.getDirectory() + fd.getFile();
            VSENavigator.getCfg().setValue("HELP", "BROWSER", browser);
         }
      }
      else if (command.equals("HelpIndex"))
      {
         Help.display(HelpURLs.defaultHelpURL);
      }
      else if (command.equals("HelpWhatsNew"))
      {
         Help.display(HelpURLs.whatsNewHelpURL);
      }
      else if (command.equals("HelpOnlineRef"))
      {
         Help.display(HelpURLs.onlineRefHelpURL);
      }
      else if (command.equals("EditCopy"))
      {
         Object[] objects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getLastSelection());
         // The new clipboard replaces any earlier one, even when nothing in the selection can be
         // copied.
         this.copySource = new VSEAbstractObject[objects.length];
         for (int i = 0; i < objects.length; i++)
         {
            // Calling with a null target and true only asks whether the object can be copied;
            // nothing is copied at this point.
            if ((objects[i] instanceof VSEAbstractObject) && ((VSEAbstractObject)objects[i]).doCopy(null, true))
            {
               copySource[i] = (VSEAbstractObject)objects[i];
            }
            else
            {
               copySource[i] = null;
            }
         }
         // Marks the clipboard as a copy, so paste leaves the sources in place.
         deleteCopySource = false;
      }
      else if (command.equals("EditCut"))
      {
         Object[] objects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getLastSelection());
         this.copySource = new VSEAbstractObject[objects.length];
         for (int i = 0; i < objects.length; i++)
         {
            // The same check as in EditCopy, but asking whether a cut is allowed.
            if ((objects[i] instanceof VSEAbstractObject) && ((VSEAbstractObject)objects[i]).doCut(null, true))
            {
               copySource[i] = (VSEAbstractObject)objects[i];
            }
            else
            {
               copySource[i] = null;
            }
         }
         deleteCopySource = true;
      }
      else if (command.equals("EditPaste"))
      {
         // Pasting with an empty clipboard does nothing.
         if (copySource != null)
         {
            if (deleteCopySource)
            {
               Object[] objects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getLastSelection());
               for (int j = 0; j < objects.length; j++)
               {
                  // Each selected target is first checked with canPaste against every clipboard
                  // entry. Every non-null entry is then cut into that target, and a message is
                  // shown for each entry that fails.
                  if ((objects[j] instanceof VSEAbstractObject) && canPaste((VSEAbstractObject)objects[j]))
                  {
                     VSEAbstractObject targetObject = (VSEAbstractObject)objects[j];
                     for (int k = 0; k < copySource.length; k++)
                     {
                        if (copySource[k] != null)
                        {
                           if (!copySource[k].doCut(targetObject, false))
                           {
                              JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), 
                                                      "Copy/Paste not available for this object.",
                                                      "VSE Navigator",
                                                      JOptionPane.ERROR_MESSAGE);
                           }
                        }
                     }
                  }
               }
            }
            else
            {
               Object[] objects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getLastSelection());
               for (int j = 0; j < objects.length; j++)
               {
                  // Copy path: each target is checked in the same way, then every non-null entry
                  // is copied into it, with a message for each failure.
                  if ((objects[j] instanceof VSEAbstractObject) && canPaste((VSEAbstractObject)objects[j]))
                  {
                     VSEAbstractObject targetObject = (VSEAbstractObject)objects[j];
                     for (int k = 0; k < copySource.length; k++)
                     {
                        if (copySource[k] != null)
                        {
                           if (!copySource[k].doCopy(targetObject, false))
                           {
                              JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), 
                                                      "Copy/Paste not available for this object.",
                                                      "VSE Navigator",
                                                      JOptionPane.ERROR_MESSAGE);
                           }
                        }
                     }
                  }
               }
            }
            // The clipboard is cleared after one paste, for a copy as well as a cut, so pasting
            // again needs a new copy or cut.
            deleteCopySource = false;
            copySource = null;
         }
      }
      else if (command.equals("EditDelete"))
      {
         Object[] objects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getLastSelection());
         // An empty selection leaves nothing to delete.
         if (objects.length == 0)
            return;
         if (objects.length == 1)
         {
            if (objects[0] instanceof VSEAbstractObject)
            {
               VSEAbstractObject object = (VSEAbstractObject)objects[0];
               // doDelete(true) acts as the check; the object is deleted with doDelete(false) only
               // when that check returns true.
               if (object.doDelete(true))
                  object.doDelete(false);
            }
         }
         else
         {
            // For a multi-selection, only the first object decides whether the whole set is
            // deleted in a single doDeleteMultiple call that receives all the objects.
            if (objects[0] instanceof VSEAbstractObject)
            {
               VSEAbstractObject object = (VSEAbstractObject)objects[0];
               if (object.doDeleteMultiple(true, null))
                  object.doDeleteMultiple(false, objects);
               else
               {
	              // Otherwise each object is checked and deleted one at a time.
	              for (int k = 0; k < objects.length; k++)
                  {
		                 VSEAbstractObject objectToDelete = (VSEAbstractObject)objects[k];
			                if (objectToDelete.doDelete(true))
                         objectToDelete.doDelete(false);
                  }
               }
            }
         }
      }
      else if (command.equals("SelectAll"))
      {
         VSENavigator.getNavFrame().selectAllDetailTableRows();
      }
      // This is a separate if rather than an else if, so the test also runs after any earlier
      // branch; it matches only SelectInvert.
      if (command.equals("SelectInvert"))
      {
         VSENavigator.getNavFrame().invertDetailTableRowSelection();
      }
   }

	/*****************************************************
	    Returns true if the specified target object can be used as a target for a
	    paste from the clipboard.
	    @param targetObject The target object
	    @return true if the copy/cut operations are supported for the specified target object
	 *****************************************************/
	public boolean canPaste(VSEAbstractObject targetObject)
	{
	   // Starts true and ANDs in each entry's check, so a single refusal makes the result false.
	   // For example, entries [A, null, B] where B refuses give false, and a clipboard holding
	   // only null slots gives true.
	   boolean can = true;
	   // Without a clipboard there is nothing to paste.
	   if (this.copySource == null)
	      return false;
	   // The check matches the pending operation: doCut for a cut and doCopy for a copy, each
	   // called with the check flag true so nothing is changed.
	   if (this.deleteCopySource)
	   {
	      for (int i = 0; i < copySource.length; i++)
	      {
			   if (this.copySource[i] != null)
			      can &= this.copySource[i].doCut(targetObject, true);
	      }
	   }
	   else
	   {
	      for (int i = 0; i < copySource.length; i++)
	      {
			   if (this.copySource[i] != null)
			      can &= this.copySource[i].doCopy(targetObject, true);
	      }
	   }
	   return can;
	}
}
