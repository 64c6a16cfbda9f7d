package com.ibm.vse.navigator.plugin.search;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCF;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFLibrary;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarian;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueue;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * This is the main program of the search utility in VSE Navigator. It opens a
 * frame containing the search control panel, starting at the path of the
 * selected object.
 * 
 * @see com.ibm.vse.navigator.plugin.search.SearchControlPanel
 * @see com.ibm.vse.navigator.plugin.PlugIn
 **/
public class SearchDialog implements PlugIn, WindowListener
{
  public static final String copyright_notice =
      "Licensed Materials - Property of IBM "
      + "(C) Copyright IBM Corp. 2004    "
      + "All Rights Reserved. "
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with IBM Corp.";

  /** The panel holding the search controls **/
  private SearchControlPanel controlPanel;

  /**
   * the frame that contains the components needed by the plug-in
   **/
  private JFrame frame;

  /** The static menu position: "Search" under "Edit". **/
  private final MenuItemWithAccel[] staticMenuItem;

  /** The pop-up menu item shown for Librarian, ICCF and POWER nodes. **/
  private final MenuItemWithAccel dynamicMenuItem;

  /** This plug-in's toolbar entry. **/
  private final ToolbarEntry tbEntry;

  /** the default icon **/
  private ImageIcon icon = null;

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
   */
  public ImageIcon getMenuIcon()
  {
    return icon;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#displayMenuIcon()
   */
  public boolean displayMenuIcon()
  {
    return true;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#displayInToolbar()
   */
  public boolean displayInToolbar()
  {
    return true;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#displayInMenu()
   */
  public boolean displayInMenu()
  {
    return true;
  }

  /**
   * Creates the menu items, the icon and the toolbar entry.
   **/
  public SearchDialog()
  {
    staticMenuItem = new MenuItemWithAccel[2];
    staticMenuItem[0] = new MenuItemWithAccel("Edit", 'e', 0);
    staticMenuItem[1] = new MenuItemWithAccel("Search", 's', 3);
    dynamicMenuItem = new MenuItemWithAccel("Search", 's', 4);
    icon = new ImageIcon(Utilities.getResource("images/search.gif"));
    tbEntry = new ToolbarEntry(icon.getImage(), "Search for files", 0, 5);
    frame = null;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#go(Object)
   */
  public void go(Object obj)
  {
    // Only one search frame exists per plug-in. A second call brings the open frame forward
    // instead of building a new one, and frame is reset to null only in windowClosing.
    if (frame != null)
    {
      frame.toFront();
      frame.requestFocus();
      return;
    }

    String initialPath;
    // Anything that is not a navigator node, including null, starts the search with an empty path.
    if (obj instanceof VSEAbstractObject)
      initialPath = ((VSEAbstractObject) obj).getPathName();
    else
      initialPath = "";

    frame = new JFrame();
    frame.setTitle("VSE Navigator - Search Utility");

    // The panel is built and added before sizing, because its preferred size decides the frame
    // size.
    controlPanel = new SearchControlPanel(frame, this, initialPath);
    frame.setIconImage(tbEntry.image);
    frame.getContentPane().add(controlPanel);

    Dimension dim = controlPanel.getPreferredSize();
    setInnerSize(dim.width, dim.height);
    // Closing does nothing by default, so windowClosing is the only close path. It stops the
    // search and resets frame, which lets go() open the frame again.
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(this);
    Utilities.centerFrameInFrame(frame, VSENavigator.getNavFrame());
    frame.setVisible(true);
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
   */
  public MenuItemWithAccel[] getStaticMenuPos()
  {
    return staticMenuItem;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(Object)
   */
  public MenuItemWithAccel getDynamicMenu(Object obj)
  {
    // The pop-up entry is offered only for Librarian, ICCF and POWER nodes. Returning null means
    // no pop-up entry for any other node.
    if ((obj instanceof VSELibrarian) || (obj instanceof VSELibrarianLib) || (obj instanceof VSELibrarianSubLib)
        || (obj instanceof VSEICCF) || (obj instanceof VSEICCFLibrary) || (obj instanceof VSEPOWER) || (obj instanceof VSEPOWERQueue))
    {
      return dynamicMenuItem;
    }
    else
      return null;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
   */
  public ToolbarEntry getToolbarEntry()
  {
    return tbEntry;
  }

  /** sets the inner size of the window. */
  public void setInnerSize(int width, int height)
  {
    // The main navigator frame's borders are added to the panel size. For example, a 400x300 panel
    // with insets top 30 and left, right and bottom 4 gives a 408x334 frame.
    Insets insets = VSENavigator.getNavFrame().getInsets();

    int h = height + insets.top;

    // only a non-negative bottom inset is added
    if (insets.bottom >= 0) h += insets.bottom;

    frame.setSize(width + insets.left + insets.right, h);
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowOpened(WindowEvent e)
  {
  }

  /**
   * @see java.awt.event.WindowListener#windowClosing(WindowEvent)
   */
  public void windowClosing(WindowEvent e)
  {
    // The search is stopped before the frame is disposed. Setting frame to null afterwards lets
    // the next go() build a fresh frame.
    controlPanel.doStopButtonActions();
    frame.dispose();
    frame = null;
  }
}
