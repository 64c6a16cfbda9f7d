package com.ibm.vse.navigator.plugin.partdisplay;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog with 2 tabs to display static & dynamic partitions of a specified host
 */
public class PartDisplayDialog implements PlugIn, ActionListener {

  /**
   * Contains the copyright statement
   */
  public static final String copyright_notice =
    "Licensed Materials - Property of Sample Works "
      + "(C) Copyright Sample Works 2004    All Rights Reserved. "
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with Sample Works.";

  /**
   * The dialog in which all childs are placed
   */
  protected JDialog dialog;
  
  /**
   * Entered host from the user
   */
  protected VSEHost host;
  
  /**
   * The static menu path of this plugin
   */
  protected MenuItemWithAccel[] staticMenuItem = new MenuItemWithAccel[2];
  
  /**
   * The dynamic menu item for the Systems tree
   */
  protected MenuItemWithAccel dynamicMenuItem;
  
  /**
   * The tabbedpane the dialog contains
   */
  protected JTabbedPane tabbedPane;
  
  /**
   * Tab which displays the memory map (Companion class: MapPage)
   */
  protected MapPage panel1;
  
  /**
   * Tab which shows the dynamic partitions (Companion class: DynPartPage)
   */
  protected DynPartPage panel2;
  
  /**
   * Panel which contains the close button, lays at the bottom
   */
  protected JPanel buttonPanel;
  
  /**
   * The close button
   */
  protected JButton closeButton;
  
  /**
   * The help button
   */
  protected JButton helpButton;

  /**
   * Overrides the PlugIn Interface method for the menu icon
   *
   */
  public ImageIcon getMenuIcon() {
    return null;
  }

  /**
   * Overrides the PlugIn Interface method for displaying the menu icon
   *
   */
  public boolean displayMenuIcon() {
    return true;
  }

  /**
   * No need to display in the toolbar
   */
  public boolean displayInToolbar() {
    return false;
  }

  /**
   * Display in the menu
   * @return boolean
   */
  public boolean displayInMenu() {
    return true;
  }

  /**
   * Creates the menu items and sets default values
   */
  public PartDisplayDialog() {
	  
	 // Two entries form the static menu path, the top-level menu first and then the item.
	 staticMenuItem[0] = new MenuItemWithAccel( "Functions",'u', 0); 
	 staticMenuItem[1] = new MenuItemWithAccel( "Partition display...",'a', 0);
	 dynamicMenuItem = new MenuItemWithAccel( "Partition Display",'a', 4);
	 
    // Stays null until go builds a dialog, and the close button sets it back to null.
    dialog = null;
  }

  /**
   * Creates the Dialog and the tabs with default entries
   * @param obj a VSEHost Object, if null then choose later
   */
  public void go(Object obj) {
    // Without a host the user is asked to pick one.
    if (obj == null) {
      obj = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false, "Partition Display Utility - System = ");
    }

    // Anything that is not a VSEHost, including null, ends here and no dialog is created.
    if (!(obj instanceof VSEHost))
      return;
    host = (VSEHost) obj;

    //connect to host - exit if connection failed
    if (host.connect() != true)
      return;

    //initialize dialog
    dialog = new JDialog(VSENavigator.getNavFrame(), false);
    dialog.setTitle("Partition Display Utility" + " - " + "System = " + host.toString());
    dialog.getContentPane().setLayout(new BorderLayout());

    // Each page constructor below runs its console command and waits for it. The dialog is
    // therefore shown only after both commands have finished, the static map first and then the
    // dynamic partitions.
    tabbedPane = new JTabbedPane();

    //add tab for memory map
    panel1 = new MapPage(this, host);
    tabbedPane.addTab("Static Partitions", null, panel1);

    //add tab for dynamic partitions
    panel2 = new DynPartPage(this, host);
    tabbedPane.addTab("Dynamic Partitions", null, panel2);

    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    //add close button
    closeButton = new JButton("Close");
    closeButton.setToolTipText("Close this dialog");
    closeButton.addActionListener(this);
    buttonPanel.add(closeButton);

    //add help button
    helpButton = new HelpButton("partdspl.html");
    buttonPanel.add(helpButton);

    //set help key
    HelpKeyListener hkl = new HelpKeyListener("partdspl.html");
    // The listener is on the dialog, so the help key works only while the dialog itself has focus.
    dialog.addKeyListener(hkl);

    dialog.getContentPane().add(tabbedPane, BorderLayout.CENTER);
    dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // pack runs after all components are added, so the size follows the column widths the pages
    // set.
    dialog.pack();

    // Closing through the window frame disposes the dialog but leaves the field set. Only the
    // close button clears it.
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
    dialog.setVisible(true);
  }

  public ToolbarEntry getToolbarEntry() {
    return null;
  }

  /**
   * Returns the static menu items
   */
  public MenuItemWithAccel[] getStaticMenuPos() {
    return staticMenuItem;
  }

  /**
   * Returns the dynamic menu item
   * Is displayed in all systems tree nodes (List) of type VSEHost
   * @param dynamicClass Selected object in the systems list
   */
  public MenuItemWithAccel getDynamicMenu(Object dynamicClass) {
    // The dynamic menu appears only for VSEHost nodes. Any other selection gets null.
    if (dynamicClass instanceof VSEHost) {
      return dynamicMenuItem;
    } else {
      return null;
    }
  }

  /**
   * Handles actionevents for the close button
   */
  public void actionPerformed(ActionEvent e) {
    // Only the close button is handled here. The help button handles its own clicks.
    if (e.getSource() == closeButton) {
      dialog.dispose();
      dialog = null;
    }
  }
}
