/*
 * Builds and drives the main application window: a tree of hosts and their plugins on the left, a
 * scrollable right pane that shows either a welcome tab or a plugin's panel, plus a toolbar, menu
 * bar and status bar. Every menu item and toolbar button carries an action command string and
 * reports to one shared action listener taken from the application, so the same command (for
 * example "Analyze") works from either place. Window geometry, divider position and last directory
 * are read from the configuration at construction and written back in doExit. XML import and
 * export go through DataPoolDOMManager and the application's per-host data pools. After analysis,
 * severity levels are pulled out of plugin components and pushed onto tabs and tree nodes, and the
 * clear methods reset both.
 */
package com.ibm.vse.healthcheck;

import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.analysis.MarkableHealthComponent;
import com.ibm.vse.healthcheck.plugin.GenericPlugin;
import com.ibm.vse.healthcheck.xml.DataPoolDOMManager;
import com.ibm.vse.healthcheck.xml.PluginDataContainer;
import com.ibm.vse.healthcheck.xml.PluginDataController;
import com.ibm.vse.keyman.RolloverToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Listens to its own window so closing can run doExit, and to the "Selected" menu so that menu is
 * rebuilt each time it opens.
 */
public class HealthFrame extends JFrame implements WindowListener, MenuListener {

  public static final String copyright_notice =
    "Licensed Materials - Property of Acme Systems "
      + "(C) Copyright Acme Systems 2004    All Rights Reserved. "
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA "
      + "ADP Schedule Contract with Acme Systems";

  /**
   * Collaborators all come from the application object in the constructor; the tree model and
   * listeners are shared with the rest of the program rather than created here.
   */
  private VSEHealth application;
  private Configuration config;
  private DataTreeModel treeData;
  private HealthFrameActionListener actionListener;
  private HealthFrameMouseListener mouseListener;
  private HealthFrameKeyListener keyListener;

  // Components:
  private JSplitPane splitPane;
  private JScrollPane treePane;
  private JScrollPane rightPane;
  private JMenuBar menuBar;
  private RolloverToolBar toolBar;
  private JButton tbOpen;
  private JButton tbSave;
  private JButton tbGetdata;
  private JButton tbAnalyze;
  private JButton tbReport;
  private JButton tbHelp;
  private JButton tbExpandAll;
  private JButton tbCollapseAll;
  private JButton tbVSEprops;
  private JButton tbGeneralProps;
  /**
   * The two File menu items are kept as fields so enableToolbarButtons and disableToolbarButtons
   * can switch import and export along with the toolbar.
   */
  private JMenuItem menu1_1;
  private JMenuItem menu1_2;
  private StatusBar statusBar;
  private JTree dataTree;
  /**
   * Assigned only in doExit; the constructor uses a local screen size instead.
   */
  private Dimension screenSize;
  /**
   * Only read and written through isAnalyzed and setAnalyzed; nothing in this class sets it on its
   * own.
   */
  private boolean isAnalyzed = false;
  /**
   * The "Selected" menu; it starts empty and is filled by addSelectedMenu whenever menuSelected
   * fires.
   */
  private JMenu menu4;
  /**
   * These item fields are replaced by new items on every addSelectedMenu call, so they always
   * refer to the items of the menu built most recently (the Selected menu or a popup).
   */
  private JMenuItem menuItemGetData;
  private JMenuItem menuItemImport;
  private JMenuItem menuItemExport;
  private JMenuItem menuItemConnect;
  private JMenuItem menuItemDisconnect;
  private JMenuItem menuItemAnalyze;
  private JMenuItem menuItemReport;
  private JMenuItem menuItemExpandAll;
  private JMenuItem menuItemCollapseAll;
  private JMenuItem menuItemProperties;
  
  
  // configuration parameters:
  private int xPos;
  private int yPos;
  private int width;
  private int height;
  private int dividerPos;
  private String lastDir;
  private Object lastSelected;
  /**
   * Set from the imported snapshot's timestamp in openXMLDataFile and reused by updateTitleBar
   * when the title shows a loaded XML file.
   */
  private String dateAndTime = "";
  /**
   * Static scratch value for getHighestSeverity's recursion; markTabbedPanes resets it to 0 before
   * each tab, so results from one tab do not leak into the next.
   */
  private static int max_severity = 0;

  /**
   * Components must exist before the configuration values are applied: the split pane has to be
   * built before its divider location is set, and setVisible comes last so the window first
   * appears at its stored size and position.
   */
  public HealthFrame(VSEHealth application) {
    this.application = application;
    this.config = application.getConfig();
    this.treeData = application.getTreeData();
    this.actionListener = application.getActionListener();
    this.mouseListener = application.getMouseListener();
    this.keyListener = application.getKeyListener();

    // initialize the Frame

    dataTree = initDataTree();
    // attach mouse listener
    dataTree.addMouseListener(this.mouseListener);
    // attach key listener
    dataTree.addKeyListener(this.keyListener);

    treePane = new JScrollPane();
    treePane.getViewport().add(dataTree);

    rightPane = new JScrollPane();
    rightPane.getViewport().add(initWelcomePanel());
    // attach key listener
    rightPane.addKeyListener(this.keyListener);

    // The true argument turns on continuous layout, so both panes resize while the 3-pixel divider
    // is dragged.
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treePane, rightPane);
    splitPane.setDividerSize(3);

    menuBar = initMenuBar();
    setJMenuBar(menuBar);

    // Initializing the toolbar requires action Listeners
    toolBar = new RolloverToolBar(actionListener);
    // Buttons are created and then disabled straight away; they become usable only once
    // checkToolbarButtons sees a selected host row.
    addToolbarButtons();
    disableToolbarButtons();

    statusBar = new StatusBar();

    getContentPane().add(toolBar, BorderLayout.NORTH);
    getContentPane().add(splitPane, BorderLayout.CENTER);
    getContentPane().add(statusBar, BorderLayout.SOUTH);

    setFrameTitle("VSE Health Checker");

    // set values from the configuration
    try {
      // Each setting follows the same pattern: parse the stored value, and if parsing throws for
      // any reason, use a default and write that default back so the next start finds a valid
      // value.
      width = Integer.parseInt(config.getValue("HEALTHCHECKER", "WIDTH"));
    }
    catch (Exception e) {
      width = 750;
      config.setValue("HEALTHCHECKER", "WIDTH", Integer.toString(width));
    }
    try {
      height = Integer.parseInt(config.getValue("HEALTHCHECKER", "HEIGHT"));
    }
    catch (Exception e) {
      height = 550;
      config.setValue("HEALTHCHECKER", "HEIGHT", Integer.toString(height));
    }
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    try {
      xPos = Integer.parseInt(config.getValue("HEALTHCHECKER", "XPOS"));
    }
    catch (Exception e) {
      // set a valid default value
      xPos = screen.width / 2 - width / 2;
      if (xPos < 0 || xPos >= screen.width)
        xPos = 0;
      config.setValue("HEALTHCHECKER", "XPOS", Integer.toString(xPos));
    }
    try {
      yPos = Integer.parseInt(config.getValue("HEALTHCHECKER", "YPOS"));
    }
    catch (Exception e) {
      // set a valid default value
      yPos = screen.height / 2 - height / 2;
      if (yPos < 0 || yPos >= screen.height)
        yPos = 0;
      config.setValue("HEALTHCHECKER", "YPOS", Integer.toString(yPos));
    }

    try {
      dividerPos = Integer.parseInt(config.getValue("HEALTHCHECKER", "DIVIDERPOS"));
    }
    catch (Exception e) {
      dividerPos = 240;
      config.setValue("HEALTHCHECKER", "DIVIDERPOS", Integer.toString(dividerPos));
    }
    try {
      // Only an exception triggers the fallback to the working directory here; the value is taken
      // as returned otherwise.
      lastDir = config.getValue("HEALTHCHECKER", "LASTDIR");
    }
    catch (Exception e) {
      lastDir = System.getProperty("user.dir");
      config.setValue("HEALTHCHECKER", "LASTDIR", lastDir);
    }

    setLocation(xPos, yPos);
    setSize(width, height);
    splitPane.setDividerLocation(dividerPos);

    // listen to the window events
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);

    setVisible(true);
  }

  /**
   * The tree reads directly from the shared tree model, and the renderer gets a reference to this
   * frame.
   */
  private JTree initDataTree() {
    JTree tree = new JTree(treeData);
    tree.setCellRenderer(new VSEHealthTreeCellRenderer(this));
    return tree;
  }

  /**
   * Builds File, Selected, Configuration and Help menus; every item sends its action command to
   * the shared listener, and the Selected menu is left empty until it is first opened.
   */
  private JMenuBar initMenuBar() {
    JMenuBar menuBar = new JMenuBar();

    // File menu
    JMenu menu1 = new JMenu("File");
    menu1.setMnemonic('f');
    menuBar.add(menu1);

    menu1_1 = new JMenuItem("Import data from XML file...");
    menu1_1.setMnemonic('i');
    menu1_1.setIcon(getScaledInstance(new ImageIcon("images/open.gif"),16,16));
    menu1_1.setActionCommand("XMLOpen");
    menu1_1.addActionListener(actionListener);
    menu1.add(menu1_1);

    menu1_2 = new JMenuItem("Export data to XML file...");
    menu1_2.setMnemonic('e');
    menu1_2.setIcon(getScaledInstance(new ImageIcon("images/save.gif"),16,16));
    menu1_2.setActionCommand("XMLSave");
    menu1_2.addActionListener(actionListener);
    menu1.add(menu1_2);

    menu1.addSeparator();

    JMenuItem menu1_3 = new JMenuItem("Exit");
    menu1_3.setMnemonic('x');
    menu1_3.setActionCommand("FileExit");
    menu1_3.addActionListener(actionListener);
    menu1.add(menu1_3);

    // Selected menu
    menu4 = new JMenu("Selected");
    menu4.addMenuListener(this);
    menu4.setMnemonic('s');
    menuBar.add(menu4);

    // Configuration menu
    JMenu menu21 = new JMenu("Configuration");
    menu21.setMnemonic('c');
    menuBar.add(menu21);

    JMenu menu2a = new JMenu("Look and feel");
    menu2a.setMnemonic('l');
    menu21.add(menu2a);

    ButtonGroup buttonGroup = new ButtonGroup();
    // Each installed look and feel is instantiated by reflection to ask whether it is supported on
    // this platform; any failure while loading one simply skips that entry.
    UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
    for (int i = 0; i < info.length; i++) {
      String s = info[i].getClassName();
      try {
        LookAndFeel laf = (LookAndFeel) Class.forName(s).newInstance();
        if (laf.isSupportedLookAndFeel()) {
          // The label is the simple class name: "class javax.swing.plaf.metal.MetalLookAndFeel"
          // becomes "MetalLookAndFeel" by cutting everything up to the last dot.
          String m = "" + laf.getClass();
          // cut the package name and use only class name
          JRadioButtonMenuItem radioButton = new JRadioButtonMenuItem(m.substring(m.lastIndexOf(".") + 1));

          // The full class name is appended to the "ConfigLAF" prefix so the listener can recover
          // which look and feel was chosen.
          radioButton.setActionCommand("ConfigLAF" + s);
          radioButton.addActionListener(actionListener);
          // make a radio button selected it's Look & Feel is active
          radioButton.setSelected(UIManager.getLookAndFeel().toString().equals(laf.toString()));
          buttonGroup.add(radioButton);
          menu2a.add(radioButton);
        }
      }
      catch (Exception ex) {
      }
    }
    menu21.add(new JSeparator());

    JMenuItem menu2_1 = new JMenuItem("VSE Host Properties");
    menu2_1.setMnemonic('h');
    menu2_1.setIcon(getScaledInstance(new ImageIcon("images/vseprops.gif"),16,16));
    menu2_1.setActionCommand("ConfigHostProperties");
    menu2_1.addActionListener(actionListener);
    menu21.add(menu2_1);

    JMenuItem menu2_2 = new JMenuItem("General Options");
    menu2_2.setMnemonic('o');
    menu2_2.setIcon(getScaledInstance(new ImageIcon("images/localprops.gif"),16,16));
    menu2_2.setActionCommand("GeneralOptions");
    menu2_2.addActionListener(actionListener);
    menu21.add(menu2_2);

    // Help menu
    JMenu menu31 = new JMenu("Help");
    menu31.setMnemonic('h');
    menuBar.add(menu31);

    JMenuItem menu3_0 = new JMenuItem("What's New");
    menu3_0.setMnemonic('n');
    menu3_0.setActionCommand("WhatsNew");
    menu3_0.addActionListener(actionListener);
    menu31.add(menu3_0);

    JMenuItem menu3_1 = new JMenuItem("General Help");
    menu3_1.setMnemonic('g');
    menu3_1.setIcon(new ImageIcon("images/help.gif"));
    menu3_1.setActionCommand("GeneralHelp");
    menu3_1.addActionListener(actionListener);
    menu31.add(menu3_1);

    JMenuItem menu3_1a = new JMenuItem("Quick Start");
    menu3_1a.setMnemonic('q');
    menu3_1a.setActionCommand("QuickStart");
    menu3_1a.addActionListener(actionListener);
    menu31.add(menu3_1a);

    JMenuItem menu3_2 = new JMenuItem("Select Help Browser...");
    menu3_2.setMnemonic('b');
    menu3_2.setActionCommand("SelectBrowser");
    menu3_2.addActionListener(actionListener);
    menu31.add(menu3_2);

    menu31.addSeparator();
    JMenuItem menu3_3 = new JMenuItem("About Health Checker...");
    menu3_3.setMnemonic('a');
    menu3_3.setActionCommand("AboutBox");
    menu3_3.addActionListener(actionListener);
    menu31.add(menu3_3);

    return menuBar;
  }

  /**
   * Buttons are separated by 3-pixel rigid areas and groups by 24-pixel separators; each button is
   * assigned to its field inline so the enable and disable methods can reach it, and the commands
   * match the menu items' commands.
   */
  private void addToolbarButtons() {
    Dimension dimSep = new Dimension(24, 24);
    Dimension blankSpace = new Dimension(3, 3);

    toolBar.add(Box.createRigidArea(new Dimension(6, 6)));
    toolBar.addButton(tbOpen = new JButton(new ImageIcon("images/open.gif")), "Open XML input file", "XMLOpen");

    toolBar.add(Box.createRigidArea(blankSpace));

    toolBar.addButton(tbSave = new JButton(new ImageIcon("images/save.gif")), "Save data to XML file", "XMLSave");

    toolBar.add(Box.createRigidArea(blankSpace));

    toolBar.addButton(
      tbGetdata = new JButton(new ImageIcon("images/getdata.gif")),
      "Get new data from VSE",
      "PopupGetData");

    toolBar.add(Box.createRigidArea(blankSpace));

    toolBar.addButton(tbAnalyze = new JButton(new ImageIcon("images/analyze.gif")), "Analyze data", "Analyze");

    toolBar.add(Box.createRigidArea(blankSpace));

    toolBar.addButton(tbReport = new JButton(new ImageIcon("images/report.gif")), "Create report", "Show Report");

    toolBar.addSeparator(dimSep);

    toolBar.addButton(
      tbExpandAll = new JButton(new ImageIcon("images/expand.gif")),
      "Expand all subnodes",
      "PopupExpandAll");

    toolBar.add(Box.createRigidArea(blankSpace));

    toolBar.addButton(
      tbCollapseAll = new JButton(new ImageIcon("images/collapse.gif")),
      "Collapse all subnodes",
      "PopupCollapseAll");

    toolBar.addSeparator(dimSep);

    // The host properties, general options and help buttons are not touched by
    // enableToolbarButtons or disableToolbarButtons, so they keep their enabled state.
    toolBar.addButton(
      tbVSEprops = new JButton(new ImageIcon("images/vseprops.gif")),
      "VSE Host properties",
      "ConfigHostProperties");

    toolBar.add(Box.createRigidArea(blankSpace));

    toolBar.addButton(
      tbGeneralProps = new JButton(new ImageIcon("images/localprops.gif")),
      "General Options",
      "GeneralOptions");

    toolBar.addSeparator(dimSep);

    // The help button is added with an empty tooltip.
    toolBar.addButton(tbHelp = new JButton(new ImageIcon("images/help.gif")), "", "GeneralHelp");

  }

  /**
   * Called with the selected tree row; row 0, no current host, or a host still receiving data all
   * disable the buttons, and only a selected host that is not receiving enables them.
   */
  public void checkToolbarButtons(int row) {

    // test if row == 0 or current VSEHost is receiving data
    if (row == 0) {
      disableToolbarButtons();
    }
    else {
      // Data node selected
      VSEHost host = treeData.getCurrentHost();
      if (host != null) {
        if (host.isReceiving()) {
          disableToolbarButtons();
        }
        else {
          enableToolbarButtons();
        }
      }
      else {
        disableToolbarButtons();
      }
    }
  }

  /**
   * Requires a current host, which is dereferenced without a null check; Save and Analyze
   * additionally require that the host already holds data, and the Report button is left as it is
   * here and is enabled only through enableViewReport.
   */
  public void enableToolbarButtons() {
    tbOpen.setEnabled(true);
    tbGetdata.setEnabled(true);
    VSEHost host = treeData.getCurrentHost();
    if (host.isFilled()) {
      tbSave.setEnabled(true);
      tbAnalyze.setEnabled(true);
    }
    else {
      tbSave.setEnabled(false);
      tbAnalyze.setEnabled(false);
    }
    tbExpandAll.setEnabled(true);
    tbCollapseAll.setEnabled(true);

    menu1_1.setEnabled (true);
    menu1_2.setEnabled (true);

  }

  /**
   * Turns off every data-related button, including Report, and the File menu's import and export
   * items.
   */
  public void disableToolbarButtons() {
    tbOpen.setEnabled(false);
    tbSave.setEnabled(false);
    tbGetdata.setEnabled(false);
    tbAnalyze.setEnabled(false);
    tbReport.setEnabled(false);
    tbExpandAll.setEnabled(false);
    tbCollapseAll.setEnabled(false);

    menu1_1.setEnabled (false);
    menu1_2.setEnabled (false);
  }

  /**
   * The item fields are null until addSelectedMenu has run once, so the catch absorbs a call made
   * before the Selected menu or a popup was ever built.
   */
  public void disableSelectedMenu() {
    try {
      menuItemGetData.setEnabled (false);
      menuItemImport.setEnabled (false);
      menuItemExport.setEnabled (false);
      menuItemConnect.setEnabled (false);
      menuItemDisconnect.setEnabled (false);
      menuItemAnalyze.setEnabled (false);
      menuItemReport.setEnabled (false);
      menuItemExpandAll.setEnabled (false);
      menuItemCollapseAll.setEnabled (false);
      menuItemProperties.setEnabled (false);
    }
    catch (Exception e) {
      // ignore any exception here
    }
  }

  public JTree getDataTree() {
    return dataTree;
  }

  /**
   * Counts every node in the current node's subtree, the node itself included, and expands that
   * many rows starting at the selected row; each expansion inserts the children right below, so
   * the following rows are the descendants. For a node with two children that each have one leaf,
   * the count is 5 and rows r to r+4 are expanded.
   */
  public void expandAll() {

    DefaultMutableTreeNode node = treeData.getCurrentNode();
    Enumeration nodeEnum = node.depthFirstEnumeration();
    int i = 0;
    while (nodeEnum.hasMoreElements()) {
      nodeEnum.nextElement();
      i++;
    }
    // Relies on the selected row being the row of the model's current node.
    int selectedRow = dataTree.getMaxSelectionRow();
    for (int j = selectedRow; j < selectedRow + i; j++) {
      dataTree.expandRow(j);
    }

  }

  /**
   * Collapses only the selected row; its descendants are hidden with it but are not collapsed one
   * by one.
   */
  public void collapseAll() {
    int selectedHostRow = getDataTree().getMaxSelectionRow();
    dataTree.collapseRow(selectedHostRow);
  }

  /**
   * Both getters lock on the frame, so a caller holding the frame's monitor on another thread is
   * serialized with them.
   */
  public synchronized StatusBar getStatusBar() {
    return statusBar;
  }

  public synchronized RolloverToolBar getToolBar() {
    return toolBar;
  }

  /**
   * Shows the current host's name and connection icon in the status bar, or blanks both when no
   * host is current.
   */
  public void updateConnectionStatus() {
    VSEHost host = treeData.getCurrentHost();
    updateConnectionStatus(host);
  }

  public void updateConnectionStatus(VSEHost host) {
    if (host != null) {
      String name = host.getHostname();
      ImageIcon icon = host.getConnectionIcon();
      statusBar.setConnectionStatus(name, icon);
    }
    else {
      statusBar.setConnectionStatus("", null);
    }
  }

  /**
   * Picks the title in priority order: cancelled, then receiving, then loaded from an XML file,
   * then previously received from the host, else "No data loaded"; the host's XML file name must
   * not be null since its length is read.
   */
  public void updateTitleBar() {
    VSEHost host = treeData.getCurrentHost();
    if (host != null) {
      String xmlfile = host.getXMLFile();
      if (host.isCancelled()) {
        setFrameTitle("No data loaded");
      }
      else
        if (host.isReceiving()) {
          setFrameTitle("Getting data from: " + host.getHostname() + "(" + host.getIPAddr() + ")");
        }
        else
          if (xmlfile.length() > 0) {
            setFrameTitle("Data loaded from: " + xmlfile + " - " + dateAndTime);
          }
          else
            if (host.wasReceiving()) {
              setFrameTitle("Data loaded from: " + host.getHostname() + "(" + host.getIPAddr() + ")");
            }
            else {
              setFrameTitle("No data loaded");
            }
    }
    else {
      setFrameTitle("");
    }
  }

  /**
   * A null or empty argument yields just the application name; anything else is appended after " -
   * ".
   */
  public void setFrameTitle(String frameTitel) {
    if (frameTitel == null || frameTitel.length() == 0) {
      setTitle("VSE Health Checker");
    }
    else {
      setTitle("VSE Health Checker - " + frameTitel);
    }
  }

  /**
   * Clears the right pane first, so passing null leaves it empty; the repaint makes the swap
   * visible at once.
   */
  public void displayPlugIn(JPanel plugInPanel) {
    rightPane.getViewport().removeAll();
    if (plugInPanel != null) {
      rightPane.getViewport().add(plugInPanel);
    }
    repaint();
  }

  /**
   * Builds a fresh welcome panel each time instead of reusing an earlier one.
   */
  public void displayWelcomePanel() {
    rightPane.getViewport().removeAll();
    rightPane.getViewport().add(initWelcomePanel());
    repaint();
  }

  /**
   * Lays out a grid in which row 0 and row 2 are vertical fillers and columns 0 and 3 of row 1 are
   * horizontal fillers, all with weight 1.0, so the extra space is shared equally and the logo
   * (column 1) and text (column 2) stay centred.
   */
  private JPanel initWelcomePanel() {
    // center the logo and the welcome text between filler labels
    GridBagLayout gbagLayout = new GridBagLayout();
    JPanel tab = new JPanel();
    tab.setLayout(gbagLayout);

    JLabel dummyLabel = new JLabel("");
    // upper space fill
    Insets insets = new Insets(0, 0, 0, 0);
    GridBagConstraints constrains =
      new GridBagConstraints(0, 0, 3, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets, 0, 0);
    gbagLayout.setConstraints(dummyLabel, constrains);
    tab.add(dummyLabel);

    // left space fill
    dummyLabel = new JLabel();
    constrains =
      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0);
    gbagLayout.setConstraints(dummyLabel, constrains);
    tab.add(dummyLabel);

    JLabel label_icon = new JLabel(new ImageIcon("images/hclogo2.gif"));
    constrains =
      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0);
    gbagLayout.setConstraints(label_icon, constrains);
    tab.add(label_icon);

    // panel which contains welcome text
    JPanel textPanel = new JPanel(new BorderLayout());
    JLabel welcomeLabel = new JLabel("Welcome to VSE Health Checker!");
    textPanel.add(welcomeLabel, BorderLayout.NORTH);
    JLabel textLabel = new JLabel("For a quick start refer to the Quickstart help section");
    textPanel.add(textLabel, BorderLayout.CENTER);
    textLabel = new JLabel("or double-click the quickstart.html file directly.");
    textPanel.add(textLabel, BorderLayout.SOUTH);

    constrains =
      new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0);
    gbagLayout.setConstraints(textPanel, constrains);
    tab.add(textPanel);

    // right space fill
    dummyLabel = new JLabel();
    insets = new Insets(0, 0, 0, 0);
    constrains =
      new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0);
    gbagLayout.setConstraints(dummyLabel, constrains);
    tab.add(dummyLabel);

    // bottom space fill
    dummyLabel = new JLabel();
    constrains =
      new GridBagConstraints(0, 2, 3, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, insets, 0, 0);
    gbagLayout.setConstraints(dummyLabel, constrains);
    tab.add(dummyLabel);

    // embed the panel into a tabbed pane
    JTabbedPane welcomeTabbedPane = new JTabbedPane();
    welcomeTabbedPane.addTab("Welcome", tab);
    JPanel welcomePanel = new JPanel();
    welcomePanel.setLayout(new BorderLayout());
    welcomePanel.add(welcomeTabbedPane, BorderLayout.CENTER);
    return welcomePanel;
  }

  /**
   * A new popup is made for every call, so its items always reflect the current host's state.
   */
  private JPopupMenu initPopupMenu() {
    JPopupMenu menu = new JPopupMenu();

    addSelectedMenu (menu);

    return menu;
  }

  public JMenu getSelectedMenu () {
    return this.menu4;
  }
  
  /**
   * Creates fresh items on every call and overwrites the item fields, then attaches them to the
   * given menu; a JMenu argument also empties the Selected menu first so repeated openings do not
   * stack items, and any other component type gets no items.
   */
  public void addSelectedMenu (JComponent comp) {

    menuItemGetData = new JMenuItem("Get data from VSE...");
    menuItemGetData.setIcon(getScaledInstance(new ImageIcon("images/getdata.gif"),16,16));
    menuItemGetData.setActionCommand("PopupGetData");
    menuItemGetData.addActionListener(actionListener);
    
    menuItemImport = new JMenuItem("Import data from XML file...");
    menuItemImport.setIcon(getScaledInstance(new ImageIcon("images/open.gif"),16,16));
    menuItemImport.setActionCommand("PopupImport");
    menuItemImport.addActionListener(actionListener);

    menuItemExport = new JMenuItem("Export data to XML file...");
    menuItemExport.setIcon(getScaledInstance(new ImageIcon("images/save.gif"),16,16));
    menuItemExport.setActionCommand("PopupExport");
    menuItemExport.addActionListener(actionListener);

    menuItemConnect = new JMenuItem("Connect...");
    menuItemConnect.setActionCommand("Connect");
    menuItemConnect.addActionListener(actionListener);

    menuItemDisconnect = new JMenuItem("Disconnect");
    menuItemDisconnect.setActionCommand("Disconnect");
    menuItemDisconnect.addActionListener(actionListener);

    menuItemAnalyze = new JMenuItem("Analyze");
    menuItemAnalyze.setIcon(getScaledInstance(new ImageIcon("images/analyze.gif"),16,16));
    menuItemAnalyze.setActionCommand("Analyze");
    menuItemAnalyze.addActionListener(actionListener);

    menuItemReport = new JMenuItem("Create report");
    menuItemReport.setIcon(getScaledInstance(new ImageIcon("images/report.gif"),16,16));
    menuItemReport.setActionCommand("Show Report");
    menuItemReport.addActionListener(actionListener);

    menuItemExpandAll = new JMenuItem("Expand all");
    menuItemExpandAll.setIcon(getScaledInstance(new ImageIcon("images/expand.gif"),16,16));
    menuItemExpandAll.setActionCommand("PopupExpandAll");
    menuItemExpandAll.addActionListener(actionListener);

    menuItemCollapseAll = new JMenuItem("Collapse all");
    menuItemCollapseAll.setIcon(getScaledInstance(new ImageIcon("images/collapse.gif"),16,16));
    menuItemCollapseAll.setActionCommand("PopupCollapseAll");
    menuItemCollapseAll.addActionListener(actionListener);

    menuItemProperties = new JMenuItem("Properties...");
    menuItemProperties.setIcon(getScaledInstance(new ImageIcon("images/vseprops.gif"),16,16));
    menuItemProperties.setActionCommand("PopupProperties");
    menuItemProperties.addActionListener(actionListener);

    if (comp instanceof JMenu) {
      menu4.removeAll();
      JMenu menu = (JMenu) comp;
      
      menu.add(menuItemGetData);
  
      menu.addSeparator();
  
      menu.add(menuItemImport);
      menu.add(menuItemExport);
  
      menu.addSeparator();
  
      menu.add(menuItemConnect);
      menu.add(menuItemDisconnect);
  
      menu.addSeparator();
      
      menu.add(menuItemAnalyze);
      menu.add(menuItemReport);
  
      menu.addSeparator();
  
      menu.add(menuItemExpandAll);
      menu.add(menuItemCollapseAll);
  
      menu.addSeparator();
  
      menu.add(menuItemProperties);
    }
    else
    if ( comp instanceof JPopupMenu ) {
      JPopupMenu pmenu = (JPopupMenu) comp;
      
      pmenu.add(menuItemGetData);
  
      pmenu.addSeparator();
  
      pmenu.add(menuItemImport);
      pmenu.add(menuItemExport);
  
      pmenu.addSeparator();
  
      pmenu.add(menuItemConnect);
      pmenu.add(menuItemDisconnect);
  
      pmenu.addSeparator();
      
      pmenu.add(menuItemAnalyze);
      pmenu.add(menuItemReport);
  
      pmenu.addSeparator();
  
      pmenu.add(menuItemExpandAll);
      pmenu.add(menuItemCollapseAll);
  
      pmenu.addSeparator();
  
      pmenu.add(menuItemProperties);
    }

    // Enabling works in stages that later steps may override: all on or off by host presence,
    // Connect and Disconnect made mutually exclusive, Export and Analyze only with data,
    // everything off while receiving, and finally Report on when the host is analyzed. For a
    // connected host that holds data, is not receiving and is not analyzed, Disconnect, Export and
    // Analyze are on while Connect and Report are off.
    VSEHost host = treeData.getCurrentHost();

    // the report item stays disabled unless the host has been analyzed
    menuItemReport.setEnabled (false);
    if (host == null) {
      menuItemGetData.setEnabled(false);
      menuItemImport.setEnabled(false);
      menuItemExport.setEnabled(false);
      menuItemConnect.setEnabled(false);
      menuItemDisconnect.setEnabled(false);
      menuItemAnalyze.setEnabled(false);
      menuItemExpandAll.setEnabled(false);
      menuItemCollapseAll.setEnabled(false);
      menuItemProperties.setEnabled(false);
    }
    else {
      menuItemGetData.setEnabled(true);
      menuItemImport.setEnabled(true);
      menuItemExport.setEnabled(true);
      menuItemConnect.setEnabled(true);
      menuItemDisconnect.setEnabled(true);
      menuItemAnalyze.setEnabled(true);
      menuItemExpandAll.setEnabled(true);
      menuItemCollapseAll.setEnabled(true);
      menuItemProperties.setEnabled(true);
    }

    if (host != null) {

      if (host.isConnected()) {
        menuItemConnect.setEnabled(false);
        menuItemDisconnect.setEnabled(true);
      }
      else {
        menuItemConnect.setEnabled(true);
        menuItemDisconnect.setEnabled(false);
      }
      if (host.isFilled()) {
        menuItemExport.setEnabled(true);
        menuItemAnalyze.setEnabled(true);
      }
      else {
        menuItemExport.setEnabled(false);
        menuItemAnalyze.setEnabled(false);
        menuItemReport.setEnabled (false);
      }
      if (host.isReceiving()) {
        menuItemGetData.setEnabled(false);
        menuItemImport.setEnabled(false);
        menuItemExport.setEnabled(false);
        menuItemConnect.setEnabled(false);
        menuItemDisconnect.setEnabled(false);
        menuItemAnalyze.setEnabled(false);
        menuItemReport.setEnabled (false);
        menuItemExpandAll.setEnabled(false);
        menuItemCollapseAll.setEnabled(false);
        menuItemProperties.setEnabled(false);
      }
      // This check runs last, so an analyzed host gets Report enabled even after the receiving
      // block turned it off.
      if (host.isAnalyzed()) {
        menuItemReport.setEnabled (true);
      }
    }

  }

  /**
   * Returns the icon itself when it already has the requested size; otherwise returns a new icon
   * holding a smoothly scaled copy of the image.
   */
  private ImageIcon getScaledInstance(ImageIcon icon, int x, int y) {
      if ( icon.getIconWidth() == x && icon.getIconHeight() == y ) 
        return icon;
      else {
        Image img = icon.getImage().getScaledInstance(x,y,Image.SCALE_SMOOTH);
        return new ImageIcon(img);
      }
    }
    
  /**
   * Works out where the popup's far corner would land on screen and, if that passes 95% of the
   * screen size, shifts the popup left or up by the overflow; otherwise it opens at the mouse
   * position.
   */
  public void showPopupMenu(MouseEvent e) {
    JPopupMenu menu = initPopupMenu();
    if (menu != null) {
//      x,y = the position in screen coordinates where the menu is to be displayed
//      so we first do fetch the components absolute coordinates (component where the
//      mouse event occured) component=e.getComponent();
      Point sourceCompLoc = e.getComponent().getLocationOnScreen();

//      retrive size of the popup menu
      Dimension popupSize = menu.getPreferredSize();
//      retrive the screen size though the toolkit (if there are multiple screens we
//      will get the primary screen) or only screen on standalone machine
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

//      Shift popup to 95% width and height on screen
      screenSize.width = (int) (0.95 * screenSize.width);
      screenSize.height = (int) (0.95 * screenSize.height);

//      calculate the needed popup position - popup menu will cascade to top/left off the mouse position
      int x = sourceCompLoc.x + e.getX() + popupSize.width;
      int y = sourceCompLoc.y + e.getY() + popupSize.height;

      if (x > screenSize.width) {
        x -= screenSize.width;
      }
      else
        x = 0;

      if (y > screenSize.height) {
        y -= screenSize.height;
      }
      else
        y = 0;

      // Show the popup menu on the canvas at the position
      menu.show(e.getComponent(), e.getX() - x, e.getY() - y);
    }
  }

  /**
   * Takes the live window geometry, resets an off-screen x or y to 0, and trims width and height
   * so the window ends at the screen edge before storing them. Example: x 1000 and width 400 on a
   * 1280 screen store width 280.
   */
  public void doExit() {
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    xPos = getX();
    yPos = getY();
    width = getWidth();
    height = getHeight();
    dividerPos = splitPane.getDividerLocation();
    if ((xPos < screenSize.width) && (xPos >= 0))
      config.setValue("HEALTHCHECKER", "XPOS", Integer.toString(xPos));
    else {
      xPos = 0;
      config.setValue("HEALTHCHECKER", "XPOS", Integer.toString(xPos));
    }
    if ((yPos < screenSize.height) && (yPos >= 0))
      config.setValue("HEALTHCHECKER", "YPOS", Integer.toString(yPos));
    else {
      yPos = 0;
      config.setValue("HEALTHCHECKER", "YPOS", Integer.toString(yPos));
    }

    if ((xPos + width) > screenSize.width)
      width = screenSize.width - xPos;
    config.setValue("HEALTHCHECKER", "WIDTH", Integer.toString(width));
    if ((yPos + height) > screenSize.height)
      height = screenSize.height - yPos;
    config.setValue("HEALTHCHECKER", "HEIGHT", Integer.toString(height));
    config.setValue("HEALTHCHECKER", "DIVIDERPOS", Integer.toString(dividerPos));
    // Falls back to the working directory when no directory was ever chosen.
    if (lastDir != null)
      config.setValue("HEALTHCHECKER", "LASTDIR", lastDir);
    else
      config.setValue("HEALTHCHECKER", "LASTDIR", System.getProperty("user.dir"));
    // System.exit ends the whole JVM, so nothing else runs once the configuration values are set
    // and the frame is disposed.
    setVisible(false);
    dispose();
    // terminate:
    System.exit(0);
  }

  /**
   * Stores whatever object the caller passes; this class only keeps it for getLastSelected.
   */
  public void setLastSelected(Object obj) {
    lastSelected = obj;
  }

  public Object getLastSelected() {
    return lastSelected;
  }
  /**
   * Imports the first snapshot of a chosen XML file into the current host's data pool. When the
   * file belongs to another host, the user confirms a switch to a host with that name or, if none
   * exists, the creation of a new host built from the file's settings. Cancelling either dialog
   * only sets a status message and returns before any data is touched.
   */
  public void openXMLDataFile() {

    boolean select = false;
    FileDialog filedlg = new FileDialog(this, "Open XML file...", FileDialog.LOAD);
    filedlg.setDirectory(lastDir);
    filedlg.setVisible(true);
    if (filedlg.getFile() != null) {
      String directory = filedlg.getDirectory();
      String filename = filedlg.getFile();
      String pathname = directory + filename;
      lastDir = directory;
      if (pathname.length() > 0) {
        // A file name without any dot gets ".xml" appended, so "data" becomes "data.xml" while
        // "data.txt" is kept unchanged.
        if (filedlg.getFile().indexOf(".") < 0) {
          pathname = filedlg.getDirectory() + filedlg.getFile() + ".xml";
        }
        VSEHost currentHost = treeData.getCurrentHost();
        if (currentHost != null) {
          PluginDataController controller = new DataPoolDOMManager(new File(pathname));
          if (controller != null) {
            String documentHostname = controller.getHostname();
            int returnValue = 0;
            if (!currentHost.getHostname().equals(documentHostname)) {
              String message =
                "Hostname missmatch!\nThe data in the XML file belongs to host "
                  + documentHostname
                  + "("
                  + controller.getIpaddr()
                  + ")!\n"
                  + "\nLook for a matching host name? \nIf there is no matching hostname, you can choose to create a new host.";
              returnValue = JOptionPane.showConfirmDialog(this, message, "VSE Health Checker", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
              if (returnValue == JOptionPane.CANCEL_OPTION || returnValue == JOptionPane.CLOSED_OPTION) {
                statusBar.setStatusText("XML data import canceled!");
                return;
              }
              // try to switch to the needed VSEhost
              VSEHost h = searchHosts(documentHostname);
              if (h != null) {
                treeData.setCurrentHost(h);
                currentHost = h;
                select = true;
              }
              else {
              	message ="No matching host found in current configuration. Create new host "+documentHostname+"?";
                returnValue = JOptionPane.showConfirmDialog(this, message, "VSE Health Checker", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                if (returnValue == JOptionPane.CANCEL_OPTION || returnValue == JOptionPane.CLOSED_OPTION) {
                  statusBar.setStatusText("XML data import canceled!");
                  return;
                }
                // create the needed VSEHost
                VSEHost newHost =
                  new VSEHost(
                    documentHostname,
                    controller.getIpaddr(),
                    controller.getPort(),
                    controller.getUser(),
                    controller.getJobclass(),
                    controller.getLstclass(),
                    "",
                    controller.getCicsParts(),
                    controller.getTcpipParts(),
                    controller.getMachineGroup(),
                    controller.getMemoText(),
                    controller.getBsmFileName(),
                    controller.getBsmFileCatalog());
                // A new host needs both a tree entry and a data pool registered under its name,
                // because the restore below fetches the pool by host name.
                treeData.addHost(newHost);
                treeData.setCurrentHost(newHost);
                currentHost = newHost;
                application.addPool(new HealthDataPool(application, newHost), documentHostname);
                select = true;
              }
            }
            Enumeration snapshots = controller.getSnapshotsList();
            // Only the first snapshot the controller lists is imported; a file with none changes
            // no data, although a host switch made above still stands.
            String timeStamp = snapshots.hasMoreElements() ? (String) snapshots.nextElement() : null;
            if (timeStamp != null) {
              // Old analysis marks and plugin data are cleared before the restore so nothing from
              // the previous data set stays visible.
              clearAnalysisResult(currentHost.getHostname());
              clearPluginData(currentHost.getHostname());
              HealthDataPool pool = application.getPool(currentHost.getHostname());
              pool.restoreDataPoolFromXML(controller.getAllPluginData(timeStamp), timeStamp);

              statusBar.setStatusText("Read data successfully from XML file " + pathname + "!");
              currentHost.setXMLFile(filename);
              dateAndTime = formatDateAndTime(timeStamp);
              setFrameTitle("Data loaded from: " + filename + " - " + dateAndTime);
              application.getTreeData().getCurrentHost().setFilled(true);
              application.getHealthFrame().enableToolbarButtons();
            }

            // select the tree row of the host the data was switched to
            if (select) {
              int i = getTreeRow(documentHostname);
              getDataTree().setSelectionRow(i);
            }

          }

        }
      }
    }
    else {
      statusBar.setStatusText("Please enter a file name for the XML input file!");
    }

  }

  /**
   * Builds a two-element path from the root to the host's node, so host nodes are taken to be
   * direct children of the root; JTree returns -1 when that path is not shown.
   */
  private int getTreeRow(String hostname) {

    Object[] n = new Object[2];
    n[0] = treeData.getRootNode();
    n[1] = treeData.getTreeNodeByName(hostname);
    TreePath tp = new TreePath(n);
    return getDataTree().getRowForPath(tp);

  }

  /**
   * Linear scan that returns the first host whose name matches exactly, case included, or null.
   */
  private VSEHost searchHosts(String name) {
    ArrayList list = treeData.getHostList();
    for (int i = 0; i < list.size(); i++) {
      VSEHost h = (VSEHost) list.get(i);
      if (h.getHostname().equals(name))
        return h;
    }
    return null;
  }
  
  /**
   * Reads the timestamp as milliseconds since the epoch and formats date and time in the default
   * locale; a non-numeric value gives "Timestamp: Invalid Timestamp " with a trailing blank.
   */
  private String formatDateAndTime(String timestamp) {
    String s="Invalid Timestamp";
    String t="";
    try {
      long ts=Long.parseLong(timestamp);
      Date d = new Date(ts);
      s=DateFormat.getDateInstance().format(d);
      t=DateFormat.getTimeInstance().format(d);
    }
    catch (NumberFormatException e) {
    }
    return "Timestamp: "+s+" "+t;
  }

  /**
   * Writes every serialized plugin container of the current host's pool into a new controller
   * built from that host, then to the chosen file. The proposed name comes from makeFilename,
   * which needs a current host.
   */
  public void saveXMLDataFileAs() {

    FileDialog filedlg = new FileDialog(this, "Save data to XML file ...", FileDialog.SAVE);
    filedlg.setDirectory(lastDir);
    filedlg.setFile(makeFilename());
    filedlg.setVisible(true);
    if (filedlg.getFile() != null) {
      String directory = filedlg.getDirectory();
      String filename = filedlg.getFile();
      String pathname = directory + filename;
      lastDir = directory;

      if (pathname.length() > 0) {
        // The extension check ignores case, so "a.XML" and "a.xml" are kept, while "report.txt"
        // becomes "report.txt.xml".
        String s = filedlg.getFile().toUpperCase();
        if (s.endsWith(".XML")) {
          pathname = filedlg.getDirectory() + filedlg.getFile();
        }
        else
          pathname = filedlg.getDirectory() + filedlg.getFile() + ".xml";

        VSEHost currentHost = treeData.getCurrentHost();
        if (currentHost != null) {
          PluginDataController controller = new DataPoolDOMManager(currentHost);
          if (controller != null) {
            // hand the serialized plugin data of the host to the controller
            ArrayList data = application.getPool(currentHost.getHostname()).getSerializedData();
            Iterator dataIterator = data.iterator();
            while (dataIterator.hasNext()) {
              controller.setPluginData((PluginDataContainer) dataIterator.next());
            }
            controller.writeToFile(pathname);
            statusBar.setStatusText("Saved data successfully to XML file " + pathname + " !");
          }
        }
      }

    }
    else {
      statusBar.setStatusText("Please enter a file name for the XML output file!");
    }

  }

  /**
   * Proposes "<hostname>_yyyy_MM_dd_HH.mm.ss.xml" with zero-padded fields from the current time;
   * the current host must be set.
   */
  private String makeFilename() {
    VSEHost currentHost = treeData.getCurrentHost();
    Date date = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH.mm.ss");
    String todaysDate = dateFormat.format(date);
    return currentHost.getHostname() + "_" + todaysDate + ".xml";
  }

  /**
   * Preselects the stored browser path, brings the frame back to the front after the dialog, and
   * saves the full path only when a file was actually chosen.
   */
  public void selectHelpBrowser() {

    FileDialog filedlg = new FileDialog(this, "Select help browser", FileDialog.LOAD);
    String browser = config.getValue("HEALTHCHECKER", "BROWSER");
    if (browser != null && browser.length() > 0)
      filedlg.setFile(browser);
    filedlg.setVisible(true);
    this.toFront();
    this.requestFocus();
    if (filedlg.getFile() != null) {
      String filename = filedlg.getFile();
      String directory = filedlg.getDirectory();
      browser = directory + filename;
      config.setValue("HEALTHCHECKER", "BROWSER", browser);
    }

  }

  /**
   * Starts the configured browser as a separate process, passing the report's full path under the
   * working directory as its single argument; the array form of exec avoids splitting a path that
   * contains spaces. With no browser set, the user is told and asked to pick one, and the report
   * is not opened in that call.
   */
  public void showReport(String hostname) {

    String dir = System.getProperty("user.dir");
    String sep = System.getProperty("file.separator");
    String browser = application.getConfig().getValue("HEALTHCHECKER", "BROWSER");
    String filename = application.makeReportFilename(hostname);
    String url = dir + sep + filename;

    String[] cmdarray = { browser, url };
    if (browser != null && browser.length() > 0) {
      try {
        cmdarray[0] = browser;
        cmdarray[1] = url;
        Runtime.getRuntime().exec(cmdarray);
      }
      catch (Exception e) {
        System.out.println("Error: " + e);
        JOptionPane.showMessageDialog(this, "Error: " + e, "VSE Health Checker", JOptionPane.ERROR_MESSAGE);
      }
    }
    else {
      JOptionPane.showMessageDialog(
        this,
        "Help Browser not defined. In the following File Dialog browse \n"
          + "to your web browser's executable and define it as the\n"
          + "Health Checker's help browser.",
        "Select help browser",
        JOptionPane.WARNING_MESSAGE);
      // let user select a web browser
      selectHelpBrowser();
    }
  }

  /**
   * The only place in this class that enables the Report toolbar button.
   */
  public void enableViewReport() {
    tbReport.setEnabled(true);
  }

  public boolean isAnalyzed() {
    return isAnalyzed;
  }

  public void setAnalyzed(boolean value) {
    isAnalyzed = value;
  }

  /**
   * For every plugin of the host, finds the plugin panel's tabbed pane and marks each tab with the
   * highest severity found among its components; tabs whose highest level is 0 or less are left
   * unmarked.
   */
  public void markTabbedPanes(String hostname) {

    ArrayList pluginList = application.getTreeData().getPluginList(hostname);
    for (int i = 0; i < pluginList.size(); i++) {
      GenericPlugin plugin = (GenericPlugin) pluginList.get(i);

      JPanel pluginPanel = plugin.getPluginPanel();
      HealthTabbedPane tPane = getHealthTabbedPane(pluginPanel);
      if (tPane != null) {
        int numTabs = tPane.getTabCount();
        for (int k = 0; k < numTabs; k++) {
          max_severity = 0;
          Component tab = tPane.getComponentAt(k);
          int level = getHighestSeverity(tab);
          if (tab != null && level > 0) {
            // The tab index is passed boxed in a one-element array, which is the form
            // showAnalysisResult takes here.
            Object[] obj = { new Integer(k)};
            tPane.showAnalysisResult(obj, level, "");
          }
        }
      }
    }

  }

  /**
   * Searches only the panel's direct children and returns the first HealthTabbedPane, or null when
   * there is none.
   */
  private HealthTabbedPane getHealthTabbedPane(JPanel pluginPanel) {
    Component[] comps = pluginPanel.getComponents();
    for (int i = 0; i < comps.length; i++) {
      Component comp = comps[i];
      if (comp instanceof HealthTabbedPane) {
        return (HealthTabbedPane) comp;
      }
    }
    return null;
  }

  /**
   * Walks the component tree depth first: HealthLabel and HealthTable supply their own level and
   * are not searched further, while other containers are searched child by child. Because the
   * running maximum is the static field, the result is the highest level seen since the caller's
   * last reset. Example: a tab holding a panel with a label at level 2 and a table at level 3
   * yields 3.
   */
  private int getHighestSeverity(Component cont) {

    // A null component returns 0 without changing the running maximum.
    if (cont == null)
      return 0;
    if (cont instanceof HealthLabel) {
      int severity = ((MarkableHealthComponent) cont).getLevel();
      if (severity > max_severity) {
        max_severity = severity;
      }
    }
    else
      if (cont instanceof HealthTable) {
        int severity = ((MarkableHealthComponent) cont).getLevel();
        if (severity > max_severity) {
          max_severity = severity;
        }
      }
      else
        if (cont instanceof Container) {
          Component[] comps = ((Container) cont).getComponents();
          for (int i = 0; i < comps.length; i++) {
            Component comp = comps[i];
            if (comp instanceof Container) {
              int severity = getHighestSeverity((Container) comp);
              if (severity > max_severity) {
                max_severity = severity;
              }
            }
          }

        }
    return max_severity;
  }

  /**
   * Sets each plugin's tree node to that plugin's maximum level, floored at 0 because max restarts
   * at 0 for every plugin; a plugin reporting -1 therefore gets 0. The repaint lets the tree's
   * renderer show the new levels.
   */
  public void markPluginNodes(String hostname) {

    int max = 0;
    ArrayList pluginList = application.getTreeData().getPluginList(hostname);
    for (int i = 0; i < pluginList.size(); i++) {
      max = 0;
      GenericPlugin plugin = (GenericPlugin) pluginList.get(i);
      int severity = plugin.getMaxLevel();

      if (severity > max) {
        max = severity;
      }
      HealthPluginTreeNode treeNode = plugin.getTreeNode();
      if (treeNode != null) {
        treeNode.setLevel(max);
      }
    }
    this.repaint();
  }

  /**
   * Asks each plugin of the host to drop its data; the plugin list is used without a null check,
   * unlike in clearAnalysisResult.
   */
  public void clearPluginData(String hostname) {

    ArrayList plugins = application.getTreeData().getPluginList(hostname);
    for (int i = 0; i < plugins.size(); i++) {
      GenericPlugin gp = (GenericPlugin) plugins.get(i);
      gp.clearPluginData();
    }
  }

  /**
   * Clears in order the plugins' analysis results, their tab markings and their tree node levels;
   * a null plugin list skips all three.
   */
  public void clearAnalysisResult(String hostname) {

    // clear the plugins analysiResult structures
    ArrayList plugins = application.getTreeData().getPluginList(hostname);
    if (plugins!=null) {
	    for (int i = 0; i < plugins.size(); i++) {
	      GenericPlugin gp = (GenericPlugin) plugins.get(i);
	      gp.clearAnalysisResult();
	    }
	
	    // clear the tabbed panes
	    clearTabbedPanes(hostname);
	
	    // clear the tree Nodes
	    clearPluginNodes(hostname);
    }

  }
  
  /**
   * Passes level -1 for every tab, the same value clearPluginNodes uses for a cleared node, as
   * opposed to the levels above 0 that markTabbedPanes sets.
   */
  public void clearTabbedPanes (String hostname) {
    
    ArrayList pluginList = application.getTreeData().getPluginList(hostname);
    for (int i = 0; i < pluginList.size(); i++) {
      GenericPlugin plugin = (GenericPlugin) pluginList.get(i);

      JPanel pluginPanel = plugin.getPluginPanel();
      HealthTabbedPane tPane = getHealthTabbedPane(pluginPanel);
      if (tPane != null) {
        int numTabs = tPane.getTabCount();
        for (int k = 0; k < numTabs; k++) {
          tPane.getComponentAt(k);
          Object[] obj = { new Integer(k)};
          tPane.showAnalysisResult(obj, -1, "");
        }
      }
    }

  }

  /**
   * Level -1 marks a node as cleared, which differs from the 0 that markPluginNodes gives an
   * analyzed plugin with no findings.
   */
  public void clearPluginNodes (String hostname) {
    
    ArrayList pluginList = application.getTreeData().getPluginList(hostname);
    for (int i = 0; i < pluginList.size(); i++) {
      GenericPlugin plugin = (GenericPlugin) pluginList.get(i);
      HealthPluginTreeNode treeNode = plugin.getTreeNode();
      if (treeNode!=null)
        treeNode.setLevel(-1);
    }
    this.repaint();

  }

  /**
   * Of the window callbacks only windowClosing does any work.
   */
  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  /**
   * Reached because the default close operation does nothing; doExit saves the settings and ends
   * the process.
   */
  public void windowClosing(WindowEvent e) {
    doExit();
  }

  public void menuCanceled(MenuEvent e) {
  }

  public void menuDeselected(MenuEvent e) {
  }

  /**
   * Rebuilds the Selected menu each time it opens, so the items' enabled states match the current
   * host at that moment.
   */
  public void menuSelected(MenuEvent e) {
    addSelectedMenu (menu4);
  }

}
