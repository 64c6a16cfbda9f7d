package com.ibm.vse.healthcheck;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

/**
 * Processes all key events the application needs to handle.
 * Implements the <code>KeyListener</code> interface.
 */
public class HealthFrameKeyListener implements KeyListener
{
    /**
     * The copyright notice for this class.
     */
   public static final String copyright_notice =
    "Licensed Materials - Property of IBM "+
    "(C) Copyright IBM Corp. 2004 "+
    "   All Rights Reserved. "+
    "US Government Users Restricted Rights - "+
    "Use, duplication or disclosure restricted "+
    "by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * Key events on the data tree are forwarded to this mouse listener.
    */
   private VSEHealth application;
   private HealthFrameMouseListener mouseListener;

   /**
    * Constructs a new HealthFrameKeyListener object.
    * @param application An instance of the VSEHealth class.
    */
   public HealthFrameKeyListener(VSEHealth application)
   {
      this.application = application;
      // The mouse listener is fetched once, so it must already exist when this listener is
      // constructed.
      this.mouseListener = application.getMouseListener();
   }
   
   /**
    * Invoked when a key has been pressed.
    * This method is required by the KeyListener 
    * interface but does nothing.
    * @param e A <code>KeyEvent</code> object.
    */
   public void keyPressed(KeyEvent e)
   {}

   /**
    * Invoked when a key has been typed.
    * This method is required by the KeyListener 
    * interface but does nothing.
    * @param e A <code>KeyEvent</code> object.
    */
   public void keyTyped(KeyEvent e)
   {}

   /**
    * Invoked when a key has been released.
    * <ul>
    * <li>Key F1: Opens online help.</li>
    * <li>Key ESC: Cancellation of reception of data,
    * i.e. stopping the communication with the VSE system.</li>
    * <li>Otherwise: If the <code>DataTree</code> has 
    * received this event flow is diverted to the
    * the <code>MouseListener</code>.</li>
    * </ul>
    * @param e A <code>KeyEvent</code> object.
    */
   public void keyReleased(KeyEvent e)
   {
      // clear status text field
      StatusBar statusbar = application.getHealthFrame().getStatusBar();
      // Any key release clears the status text.
      statusbar.setStatusText("");

      // if help called...
      if(e.getKeyCode() == KeyEvent.VK_F1)
         application.getHelpProvider().displayHelp();

        // if ESC pressed stop communication with host
      if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
            application.getHealthFrame().getDataTree();
         DataTreeModel treeData = application.getTreeData();
         VSEHost host = treeData.getCurrentHost();
         if(host != null)
         {
            // Only sets the flag. The retrieval stops at its next item check, and refreshAll then
            // empties the pools.
            application.getPool(host.getHostname()).setCancel(true);
            host.setCancelled();
            application.getHealthFrame().updateTitleBar();
            application.getHealthFrame().enableToolbarButtons();

            statusbar.setStatusText("Stopped receiving data from VSE host!");

                statusbar.setProgress(0, false);
         }
      }

      // if tree has received this key event handle as mouse click
      JTree dataTree = application.getHealthFrame().getDataTree();

      // Key releases on the data tree, such as arrow keys, are treated like a click so the newly
      // selected plugin is shown.
      if(e.getSource() == dataTree)
      {
         // Only the source is meaningful here; all other fields are zero, so modifiers read as a
         // plain left click.
         MouseEvent me = new MouseEvent(dataTree,
                                        0, // id - not used
                                        0, // when - not used
                                        0, // modifiers - not used (otherwise left mouse)
                                        0, // x - not used
                                        0, // y - not used
                                        0, // click count - not used
                                        false); // popuptrigger - not used
   
         this.mouseListener.maybeDisplayPlugin(me);
      }
   }
}
