package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * This class represents the plugin and launches the export/import dialog
 */
public class ExportImportFile implements NavigatorPlugin
{
  /*
   *  Member variables
   */
  
  static public final String copyright_notice = 
    "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004" +
    "    All Rights Reserved. US Government Users Restricted Rights - Use," +
    " duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

  //local variables
  private VSEVSAMCluster               file;
  private ExportImportFilePanel        lppanel;
  private JDialog                      dialog;
  private MenuItemWithAccel            dynamicMenuItem =
    new MenuItemWithAccel("Export/Import...", 'B',  4);

  private VSEVsamCatalog               catalog;
  private VSEVsamCluster               cluster;

  private ExportSettings               exportSettings;
  private ImportSettings               importSettings;

  private int                          VSAM;

  //determines, which action is being performed
  public int                           action;
  /**
   * Values for action. execute() runs the chosen job once and then resets action to
   * EXECUTE_DO_NOTHING.
   */
  public static final int              EXECUTE_DO_NOTHING = 0;
  public static final int              EXECUTE_GET_TAPES = 1;
  public static final int              EXECUTE_EXECUTE_JOB = 2;

  
  /*
   *  Constructors
   */

  public ExportImportFile() 
  {
    dialog = null;
  }

  /*
   *  Methods
   */

  /**
   * invoke( ) It invokes the plugin from where it can be executed
   * @param VSESystem system
   * @param String[] names (1=VSAM, 2=Catalog, 3=Cluster)
   * @param PluginController controller
   * The panel queues its first request while it is built; invoke and execute share the plug-in's
   * lock, so that request runs once lppanel is set.
   */
  public synchronized void invoke(VSESystem system, String[] names, PluginController controller)
  {
    // The number of names fixes the level: 2 for VSAM, 3 adds the catalog in names[2], 4 adds the
    // cluster in names[3]. Any other length does nothing.
    if (names.length >= 2 && names.length <= 4)
    {
      // The dialog has no owner and is not set modal, so show() returns at once.
      dialog = new JDialog();
      String command = "Export/Import " + " - Host";
      dialog.setTitle(command); 

      switch (names.length)
      {
        case 2: //export on VSAM level
          lppanel = new ExportImportFilePanel(dialog, command, system, VSAM, this, controller);
          break;
        case 3: //export on Catalog level
          catalog = new VSEVsamCatalog(system, names[2]);
          lppanel = new ExportImportFilePanel(dialog, command, system, catalog, this, controller);
          break;
        case 4: //export on Cluster level
          cluster = new VSEVsamCluster(system, names[2], names[3]);
          lppanel = new ExportImportFilePanel(dialog, command, system, cluster, this, controller);
          break;
      }
      
      dialog.getContentPane().add(lppanel);
      dialog.pack();
      // The window close control has no effect. The dialog goes away only when code disposes it.
      dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
      dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
      dialog.show();  
    }
  }

  /**
   * getToolbarEntry() returns the ToolbarEntry, null if a toolbar isn't provided
   * 
   * @return com.ibm.vse.navigator.plugin.ToolbarEntry
   */
  public com.ibm.vse.navigator.plugin.ToolbarEntry getToolbarEntry()
  {
    return null;
  }

  /**
   * getDynamicMenu( ) returns the dynamic menu -> export import entry 
   * (the popup menu that appears on right-click in the navigation frame)
   * @param String[] names
   * @return MenuItemWithAccel
   */
  public MenuItemWithAccel getDynamicMenu(String[] names)
  {
    // The item is offered only for 2 to 4 names whose second entry is "VSAM", the same lengths
    // invoke accepts.
    if(names.length >= 2 && names.length <= 4)
      if("VSAM".equals(names[1]))
        return dynamicMenuItem;
    return null;
  }
  
  
  /**
   * Determines the type of action to be performed
   */
  public synchronized void execute()
  {
    // Needs lppanel, so invoke must have run first. Set action before calling.
    switch (action)
    {
      case EXECUTE_GET_TAPES:
        lppanel.initTapeaddresses();
        break;        
      case EXECUTE_EXECUTE_JOB:
        lppanel.submitJob();
        break;
    }
    action = EXECUTE_DO_NOTHING;
  }

  /**
   * getMenuIcon( ) returns the Icon appearing on the toolbar, null if a plugin 
   * toolbar isn't being used
   * 
   * @return ImageIcon 
   */
  public javax.swing.ImageIcon getMenuIcon()
  {
    return null;
  }
  
  public boolean displayMenuIcon()
  {
    return true;
  }

  /**
   * displayInToolbar( )  decides whether or not the plugin is to be displayed in the
   * the plugin toolbar
   * 
   * @return boolean if true, it will be displayed
   */
  public boolean displayInToolbar()
  {
    return false;
  }

  public boolean displayInMenu()
  {
    return true;
  }
  
  /**
   * getStaticMenuPos( ) Where in the static menu will the plugin appear
   * 
   * @return MenuItemWithAccel[] the location in the menu
   */
  public MenuItemWithAccel[] getStaticMenuPos()
  {
    return null;
  }
}
