/*
 * Turns menu, toolbar and popup action commands into calls on the application, its frame, the
 * current host and that host's data pool. The command string is stored in the cmd field and
 * compared against fixed names, mostly in one else-if chain. Most commands run on the event
 * thread. Import and export instead create a second listener with its action field set and start
 * it on a new thread, whose run method opens or saves the XML data file. Data retrieval connects
 * the host if needed, clears the pool's cancel flag and hands the pool to the host's data
 * connection, keeping toolbar and menu disabled meanwhile.
 */
package com.ibm.vse.healthcheck;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Processes all action events the application needs to handle.
 * Implements the <code>ActionListener</code> interface.
 */
public class HealthFrameActionListener implements ActionListener, Runnable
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
     * Rewritten by every event; the look-and-feel branch shortens it to the class name before the
     * later comparisons run.
     */
    private String cmd;
    private VSEHealth application;

   /**
    * Chooses what run does; only set on the job instances created for import and export. An unset
    * field holds 0, which equals ACTION_IMPORT.
    */
   private int action;
   private int ACTION_IMPORT = 0;
   private int ACTION_EXPORT = 1;

    /**
     * Constructs a HealthFrameActionListener object.
     * @param application An instance of the VSEHealth application class.
     */
   public HealthFrameActionListener(VSEHealth application)
   {
      this.application = application;
   }

   /**
    * Invoked when an action occurs.  
    * This method processes all action events and performs
    * the appropriate tasks, e.g. load/save data and so on.
    * @param e A <code>ActionEvent</code> object.
    */
   public void actionPerformed(ActionEvent e)
   {
      cmd = e.getActionCommand();

      // Not part of the else chain below, so the comparisons that follow still run after doExit
      // returns.
      if(cmd.equals("FileExit"))
         application.getHealthFrame().doExit();

      // The prefix must be followed by at least one character. For example
      // "ConfigLAFjavax.swing.plaf.metal.MetalLookAndFeel" leaves cmd as
      // "javax.swing.plaf.metal.MetalLookAndFeel".
      if(cmd.length() > "ConfigLAF".length() && 
         cmd.substring(0, "ConfigLAF".length()).equals("ConfigLAF"))
      {
         // configure Look & Feel
         cmd = cmd.substring("ConfigLAF".length());
         // If setLookAndFeel throws, the exception is swallowed and the rest of the block is
         // skipped, so the stored setting and the status text stay unchanged.
         try
         {
            UIManager.setLookAndFeel(cmd);
            // Components already on screen keep their old look until their UI delegates are
            // rebuilt; the toolbar is refreshed by its own call.
            SwingUtilities.updateComponentTreeUI(application.getHealthFrame());
            SwingUtilities.updateComponentTreeUI(application.getHealthFrame().getToolBar());
                // Saved only after the switch succeeded, so the config never names a look and feel
                // that failed to load.
                application.getConfig().setValue("HEALTHCHECKER", "LOOKANDFEEL", cmd);
            application.getHealthFrame().getStatusBar().setStatusText("Changed look and feel to "+cmd);
         }
         catch(Exception ex)
         {}
      }

      // Host properties displays a dialog
      // with the properties of the current VSE host.
      if(cmd.equals("ConfigHostProperties"))
      {
         VSEHostPropertiesDialog dialog = new VSEHostPropertiesDialog(application);
         dialog.show(application.getTreeData().getCurrentHost());
         dialog = null;
      }
      else // Displays some general options of this Health Checker.
      if(cmd.equals("GeneralOptions"))
      {
         GeneralOptionsDialog dialog = new GeneralOptionsDialog(application);
         dialog.show();
         dialog = null;
      }
      else // Displays the host properties.
      if(cmd.equals("PopupProperties"))
      {
         VSEHost host = application.getTreeData().getCurrentHost();
         if(host != null)
         {
            VSEHostPropertiesDialog dialog = new VSEHostPropertiesDialog(application);
            dialog.show(host);
            dialog = null;
         }
      }
      else // Starts refreshing the health data pool.
      if(cmd.equals("PopupGetData"))
      {
         DataConnection connection;

         VSEHost host = application.getTreeData().getCurrentHost();

         if(host != null)
         {
            // connect if necessary
            if(!host.isConnected())
               host.connect();
            // After a configuration change, the pools are rebuilt from the host's current plugin
            // list. This discards previously filled bean instances and creates new empty ones.
            if(application.getConfigChanged())
            {
               String hostname = host.getHostname();
               ArrayList pluginList = application.getTreeData().getPluginList(hostname);
               application.getPool(hostname).initPools(pluginList);
            }

            // A null data connection is treated as a failed connection and handled by the else
            // branch.
            if((connection = host.getDataConnection()) != null)
            {
               // reinitialize data pools
               application.initHealthDataPools();

               application.getHealthFrame().clearAnalysisResult(host.getHostname());
               application.getHealthFrame().clearPluginData(host.getHostname());
               // Clears a cancel left by an earlier ESC press; without this the retrieval loops
               // would stop at once. setCancel also re-enables the toolbar, so the disabling calls
               // must come after it.
               application.getPool(host.getHostname()).setCancel(false);
               // Passes the pool to the host's data connection, which does the retrieval. The
               // pool's refreshAll re-enables the toolbar, sets receiving to false and sets filled
               // to true when it finishes.
               connection.enqueuePool(application.getPool(host.getHostname()));

               // disable toolbar and menu while receiving
               application.getHealthFrame().disableToolbarButtons();
               application.getHealthFrame().disableSelectedMenu();

               application.getHealthFrame().setFrameTitle("Getting data from: "+host.getHostname()+"("+host.getIPAddr()+")");

               application.getHealthFrame().getStatusBar().setStatusText("Getting data from host...");
               application.getHealthFrame().updateConnectionStatus();

               application.getHealthFrame().setAnalyzed(false);
               // Marks the host as busy until the retrieval finishes or fails.
               host.setReceiving(true);
            }
            else
            {
               application.getHealthFrame().getStatusBar().setStatusText("Could not connect to VSE host! Probably password wrong or VSE Connector Server not running...");
               application.getHealthFrame().setFrameTitle("No data loaded");
               application.getHealthFrame().updateConnectionStatus();
               host.setReceiving(false);
            }
         }
      }
      else // Connects to the selected VSE host.
      if(cmd.equals("Connect"))
      {
         VSEHost host = application.getTreeData().getCurrentHost();

         if(host != null)
         {
            // connect reports success as a boolean, which selects the status message; the
            // connection display is updated either way.
            if(host.connect())
               application.getHealthFrame().getStatusBar().setStatusText("Connected.");
            else
               application.getHealthFrame().getStatusBar().setStatusText("Could not connect to VSE host! Probably password wrong or VSE Connector Server not running...");
            application.getHealthFrame().updateConnectionStatus();
         }
      }
      else // Disconnects from the selected VSE host.
      if(cmd.equals("Disconnect"))
      {
         VSEHost host = application.getTreeData().getCurrentHost();

         if(host != null)
         {
            host.disconnect();
            application.getHealthFrame().getStatusBar().setStatusText("Disconnected.");
            application.getHealthFrame().updateConnectionStatus();
         }
      }
      else // Starts actual analysis, i.e. checking the data.
      if(cmd.equals("Analyze"))
      {
         VSEHost host = application.getTreeData().getCurrentHost();
         // A missing host yields a null hostname, so analysis is skipped without a
         // NullPointerException.
         String hostname = (host != null) ? host.getHostname() : null;
         if(hostname != null)
         {
            // analyze current host selected in tree
            try
            {
               // Old results are cleared before analysing again. setAnalyzed(true) is reached only
               // if performAnalysis returns without throwing; on an exception the cleared results
               // stay empty.
               application.getHealthFrame().clearAnalysisResult(hostname);
               application.getAnalyzer().performAnalysis(hostname);
               application.getHealthFrame().setAnalyzed(true);
            }
            catch(Exception ex)
            {
               ex.printStackTrace();
            }
         }
      }
      else // Displays the report for the current VSE host.
      if(cmd.equals("Show Report"))
      {
         VSEHost host = application.getTreeData().getCurrentHost();
         String hostname = (host != null) ? host.getHostname() : null;
         if(hostname != null)
         {
            try
            {
               application.getHealthFrame().showReport(hostname);
            }
            catch(Exception ex)
            {
               ex.printStackTrace();
            }
         }
      }
      else // Imports health check data from previously generated XML files.
      if((cmd.equals("PopupImport")) || (cmd.equals("XMLOpen")))
      {
           // Runs on a new thread with its own listener instance, so the event thread is not
           // blocked while the file is read. Setting the private action field of the new instance
           // is allowed because it is the same class.
           HealthFrameActionListener job = new HealthFrameActionListener(application);
           job.action = ACTION_IMPORT;
           Thread th = new Thread(job);
           th.start();
      }
      else // Saves health check data to an XML file.
      if((cmd.equals("PopupExport")) || (cmd.equals("XMLSave")))
      {
           HealthFrameActionListener job = new HealthFrameActionListener(application);
           job.action = ACTION_EXPORT;
           Thread th = new Thread(job);
           th.start();
      }
      else // Expands treeview.
      if(cmd.equals("PopupExpandAll"))
         application.getHealthFrame().expandAll();
      else // Collapse treeview.
      if(cmd.equals("PopupCollapseAll"))
         application.getHealthFrame().collapseAll();
      else // Displays online help; asks for a help browser first if none is configured.
      if(cmd.equals("GeneralHelp"))
      {
         // When no browser is configured, the user is warned and asked to pick one. Help is then
         // displayed whether or not a browser was actually chosen. The same check is repeated in
         // the two help branches below.
         String browser = application.getConfig().getValue("HEALTHCHECKER", "BROWSER");
         if (browser == null || browser.length() == 0)
         {
            JOptionPane.showMessageDialog(this.application.getHealthFrame(),
                "Help Browser not defined. In the following File Dialog browse \n" +
                "to your web browser's executable and define it as the\n" +
                "Health Checker's help browser.", "Select help browser", JOptionPane.WARNING_MESSAGE);
            this.application.getHealthFrame().selectHelpBrowser();
         }

         application.getHelpProvider().displayHelp();
      }
      else // Displays "What's New".
      if(cmd.equals("WhatsNew"))
      {
         String browser = application.getConfig().getValue("HEALTHCHECKER", "BROWSER");
         if (browser == null || browser.length() == 0)
         {
            JOptionPane.showMessageDialog(this.application.getHealthFrame(),
                "Help Browser not defined. In the following File Dialog browse \n" +
                "to your web browser's executable and define it as the\n" +
                "Health Checker's help browser.", "Select help browser", JOptionPane.WARNING_MESSAGE);
            this.application.getHealthFrame().selectHelpBrowser();
         }

         application.getHelpProvider().displayWhatsNew();
      }
      else // Displays quick start information.
      if(cmd.equals("QuickStart"))
      {
         String browser = application.getConfig().getValue("HEALTHCHECKER", "BROWSER");
         if (browser == null || browser.length() == 0)
         {
            JOptionPane.showMessageDialog(this.application.getHealthFrame(),
                "Help Browser not defined. In the following File Dialog browse \n" +
                "to your web browser's executable and define it as the\n" +
                "Health Checker's help browser.", "Select help browser", JOptionPane.WARNING_MESSAGE);
            this.application.getHealthFrame().selectHelpBrowser();
         }

         application.getHelpProvider().displayQuickStart();
      }
      else // Displays a file select dialog to locate the path 
        // to the web browser's executable.
      if(cmd.equals("SelectBrowser"))
      {
         this.application.getHealthFrame().selectHelpBrowser();
      }
      else // Displays the about box for the Health Checker.
      if(cmd.equals("AboutBox"))
      {
         AboutBoxDialog dialog = new AboutBoxDialog(application);
         dialog.show(null);
         dialog = null;
      }
   }
   
   /**
    * Entry point for the import and export threads started by actionPerformed; the work it does
    * depends only on the action field.
    */
   public void run()
   {
      if(action == ACTION_IMPORT)
      {
         // Freshly imported data has not been analysed yet, so the analyzed flag is reset after
         // loading.
         application.getHealthFrame().openXMLDataFile();
         application.getHealthFrame().setAnalyzed(false);
      }
      else
      if(action == ACTION_EXPORT)
         application.getHealthFrame().saveXMLDataFileAs();
   }
}
