/*
 * Builds a two-tab Swing view of VTAM storage and buffer figures and fills it from data beans. The
 * constructor calls initPluginPanel, which creates every label and both tables once;
 * refreshPluginData later fetches three beans from the pool, writes formatted text into the labels
 * and installs fresh table models. Both refreshPluginData and getBeanClassesNeeded are gated on
 * shallRetrieveData(TYPE_SYSTEM_DATA), so when it is false no beans are requested and nothing is
 * updated. Table cells are drawn by InnerTableCellRenderer, which lets the analysis layer mark
 * individual cells.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.VSEHost;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.DNetBfruseData;
import com.ibm.vse.healthcheck.data.DNetMajnodesData;
import com.ibm.vse.healthcheck.data.DNetVtamOptsData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class VTAMPlugin extends GenericPlugin {
  public static final String copyright_notice = "Licensed Materials - Property of IBM "
      + "(C) Copyright IBM Corp. 2004 "
      + "   All Rights Reserved. US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with IBM Corp.";
  /**
   * These beans are overwritten at the start of every refresh, even when that refresh then stops
   * early because one of them is null.
   */
  private DNetBfruseData buf_data;
  private DNetMajnodesData node_data;
  private DNetVtamOptsData opts_data;
  /**
   * The labels are created in initPluginPanel and written only by refreshPluginData, so they must
   * exist before any refresh runs.
   */
  private HealthLabel sgaLimit;
  private HealthLabel sgaCurrent;
  private HealthLabel sgaMax;
  private HealthLabel sgaMaxUsed;
  private HealthLabel sga24Limit;
  private HealthLabel sga24Current;
  private HealthLabel sga24Max;
  private HealthLabel sga24MaxUsed;
  private HealthLabel privCurrent;
  private HealthLabel privMax;
  private HealthLabel iobuf31;
  private HealthTable buf_table;
  private HealthTable node_table;
  /**
   * The field is reassigned for each table, so after initPluginPanel it holds the Major Nodes
   * scroll pane.
   */
  private JScrollPane sp;
  private VSEHost host;

  /**
   * Building the panel here means display() returns a non-null panel as soon as construction
   * finishes.
   */
  public VTAMPlugin(VSEHealth application) {
    super(application);
    initPluginPanel();
  }

  public void initPluginPanel() {
    // This guard makes the method idempotent: a second call keeps the existing components and the
    // label references that point at them.
    if (pluginPanel == null) {
      pluginPanel = new JPanel(new BorderLayout());
      HealthTabbedPane tPane = new HealthTabbedPane();
      pluginPanel.add(tPane, BorderLayout.CENTER);

      // General tab
      JPanel sgaPanel = new JPanel(new GridBagLayout());
      // A single constraints object is shared by all four small panels; addParameter overwrites
      // gridx and gridy on each call, while anchor, insets and weights carry over unchanged.
      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.NORTHWEST;
      c.insets = new Insets(2, 2, 2, 14);
      c.weightx = 1.0;
      c.weighty = 1.0;
      sgaPanel.setBorder(new TitledBorder("SGA"));
      // Each call fills one grid row, with the caption in column 0 and the value label in column
      // 1, so rows 0 to 3 hold the four SGA figures.
      addParameter("Limit", 0, (sgaLimit = new HealthLabel()), sgaPanel, c);
      addParameter("Current", 1, (sgaCurrent = new HealthLabel()),
          sgaPanel, c);
      addParameter("Max", 2, (sgaMax = new HealthLabel()), sgaPanel, c);
      addParameter("Max Used", 3, (sgaMaxUsed = new HealthLabel()),
          sgaPanel, c);

      JPanel sga24Panel = new JPanel(new GridBagLayout());
      sga24Panel.setBorder(new TitledBorder("SGA 24"));
      addParameter("Limit", 0, (sga24Limit = new HealthLabel()), sga24Panel, c);
      addParameter("Current", 1, (sga24Current = new HealthLabel()), sga24Panel,
          c);
      addParameter("Max", 2, (sga24Max = new HealthLabel()), sga24Panel, c);
      addParameter("Max Used", 3, (sga24MaxUsed = new HealthLabel()), sga24Panel,
          c);

      JPanel privPanel = new JPanel(new GridBagLayout());
      privPanel.setBorder(new TitledBorder("VTAM Private"));
      addParameter("Current", 0, (privCurrent = new HealthLabel()), privPanel, c);
      addParameter("Max", 1, (privMax = new HealthLabel()), privPanel, c);

      JPanel iobuf31Panel = new JPanel(new GridBagLayout());
      iobuf31Panel.setBorder(new TitledBorder("31-bit IO Buffer Support"));
      addParameter("31-bit Support Active", 0, (iobuf31 = new HealthLabel()),
          iobuf31Panel, c);

      // The name serves as the border title and as the table name, giving "VTAM Buffers_Table".
      String name = "VTAM Buffers";
      JPanel listPanel = new JPanel(new BorderLayout());
      listPanel.setBorder(new TitledBorder(name));
      buf_table = new HealthTable();
      buf_table.setName(name + "_" + "Table");
      // The columns are taken from whatever model the table holds at this point; refreshPluginData
      // replaces that model with a VTAMTableModel.
      buf_table.createDefaultColumnsFromModel();
      buf_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      buf_table.setShowGrid(false);
      buf_table.setColumnSelectionAllowed(false);
      buf_table.setRowSelectionAllowed(false);
      buf_table.setPreferredScrollableViewportSize(new Dimension(410, 155));
      buf_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The renderer is registered for Object.class, and every value the table models return is a
      // String.
      buf_table.setDefaultRenderer(Object.class, new InnerTableCellRenderer());
      sp = new JScrollPane(buf_table);
      listPanel.add(sp, BorderLayout.CENTER);
      // The left-aligned FlowLayout wrapper keeps the grid at its preferred size in the top-left
      // corner instead of stretching it across the tab.
      JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel mainPanel = new JPanel(new GridBagLayout());
      temp.add(mainPanel);
      tPane.addTab(getDisplayName(), temp);
      // Fresh constraints stop the parameter panels' insets from leaking into the main grid. The
      // four panels form a 2x2 grid, with the buffer table in row 2 below them.
      c = new GridBagConstraints();
      c.weightx = 1.0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.BOTH;
      c.gridx = 0;
      c.gridy = 0;
      mainPanel.add(sgaPanel, c);
      c.gridx = 1;
      c.gridy = 0;
      c.weightx = 1.0;
      mainPanel.add(sga24Panel, c);
      c.gridx = 0;
      c.gridy = 1;
      c.weightx = 1.0;
      mainPanel.add(privPanel, c);
      c.gridx = 1;
      c.gridy = 1;
      c.weightx = 1.0;
      mainPanel.add(iobuf31Panel, c);
      c.gridx = 0;
      c.gridy = 2;
      // A gridwidth of 2 makes the buffer list span both columns, under the SGA and SGA 24 panels.
      c.gridwidth = 2;
      mainPanel.add(listPanel, c);

      // Major Nodes tab
      name = "VTAM Major Nodes";
      listPanel = new JPanel(new BorderLayout());
      listPanel.setBorder(new TitledBorder(name));
      node_table = new HealthTable();
      node_table.setName(name + "_" + "Table");
      node_table.createDefaultColumnsFromModel();
      node_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      node_table.setShowGrid(false);
      node_table.setColumnSelectionAllowed(false);
      node_table.setRowSelectionAllowed(false);
      // The major-nodes list is the only item on its tab, so its viewport is given a height of 360
      // instead of 155.
      node_table.setPreferredScrollableViewportSize(new Dimension(410, 360));
      node_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      node_table.setDefaultRenderer(Object.class, new InnerTableCellRenderer());
      sp = new JScrollPane(node_table);
      listPanel.add(sp, BorderLayout.CENTER);
      temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
      mainPanel = new JPanel(new GridBagLayout());
      temp.add(mainPanel);
      tPane.addTab("Major Nodes", temp);
      c = new GridBagConstraints();
      c.weightx = 1.0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.BOTH;
      c.gridx = 0;
      c.gridy = 0;
      mainPanel.add(listPanel, c);
    }
  }

  /**
   * Places a caption and its value label on row y, with the caption at gridx 0 and the value at
   * gridx 1; for y=2 they sit at (0,2) and (1,2). The value label's name is set to the caption
   * text, so "Max" is used in both SGA panels.
   */
  private void addParameter(String text, int y, HealthLabel value,
      JPanel panel, GridBagConstraints c) {
    JLabel label = new JLabel(text);
    c.gridx = 0;
    c.gridy = y;
    panel.add(label, c);
    value.setForeground(Color.blue.darker());
    value.setName(text);
    c.gridx = 1;
    c.gridy = y;
    panel.add(value, c);
  }

  /**
   * Returns the same panel on every call; refreshes change its contents in place.
   */
  public JPanel display() {
    return pluginPanel;
  }

  public void refreshPluginData(HealthDataPool pool) {
    // When shallRetrieveData(TYPE_SYSTEM_DATA) is false, nothing is updated, and getBeanClassesNeeded asks for no
    // beans.
    if (shallRetrieveData(TYPE_SYSTEM_DATA) == false)
      return;
    // If any bean lookup throws, the stack trace is printed and the refresh ends, leaving the text
    // from the previous refresh on screen.
    try {
      buf_data = (DNetBfruseData) pool.getBean(DNetBfruseData.class);
      node_data = (DNetMajnodesData) pool.getBean(DNetMajnodesData.class);
      opts_data = (DNetVtamOptsData) pool.getBean(DNetVtamOptsData.class);
      // A missing opts bean is tolerated and shown later as "-", but a missing buffer or node bean
      // stops the refresh before any label changes.
      if ((buf_data == null) || (node_data == null))
        return;
    } catch (Throwable e) {
      e.printStackTrace();
      return;
    }

    // A negative limit is shown as "No Limit"; any other value is divided by 1024 and shown in KB,
    // so 2097152 becomes "2048 KB".
    if (buf_data.getSgaLimit() < 0)
      sgaLimit.setText("No Limit");
    else
      sgaLimit.setText("" + (buf_data.getSgaLimit() / 1024) + " KB");
    sgaCurrent.setText("" + (buf_data.getSgaCurrent() / 1024) + " KB");
    sgaMax.setText("" + (buf_data.getSgaMax() / 1024) + " KB");
    sgaMaxUsed.setText("" + (buf_data.getSgaMaxUsed() / 1024) + " KB");

    if (buf_data.getSga24Limit() < 0)
      sga24Limit.setText("No Limit");
    else
      sga24Limit.setText("" + (buf_data.getSga24Limit() / 1024) + " KB");
    sga24Current.setText("" + (buf_data.getSga24Current() / 1024) + " KB");
    sga24Max.setText("" + (buf_data.getSga24Max() / 1024) + " KB");
    sga24MaxUsed.setText("" + (buf_data.getSga24MaxUsed() / 1024) + " KB");

    privCurrent.setText("" + (buf_data.getVtamPrivateCurrent() / 1024) + " KB");
    // The "Max" label in the VTAM Private panel is filled from the maximum-used figure.
    privMax.setText("" + (buf_data.getVtamPrivateMaxUsed() / 1024) + " KB");

    // The label has three states: "Yes" or "No" when options data exists, and "-" when it does
    // not.
    if (opts_data != null) {
      if (opts_data.getIoBuf31Active())
        iobuf31.setText("Yes");
      else
        iobuf31.setText("No");
    } else
      iobuf31.setText("-");

    // A new model is built on each refresh with column 0 as the primary key and no non-markable
    // columns, so every cell can be marked.
    VTAMTableModel bufModel = new VTAMTableModel(buf_data, 0, new int[] {});
    buf_table.setModel(bufModel);
    // sp refers to the node table's pane, so this repaint and the one below both act on that pane.
    sp.repaint();

    VTAMMajnodesTableModel nodeModel = new VTAMMajnodesTableModel(node_data, 0,
        new int[] {});
    node_table.setModel(nodeModel);
    sp.repaint();

    // Reached only after all labels and both table models have been updated.
    registerPluginAtMapper();
  }

  /**
   * This name is also the title of the first tab.
   */
  public String getDisplayName() {
    return "General";
  }

  public String getCategoryName() {
    return "VTAM";
  }

  /**
   * Uses the same gate as refreshPluginData, so when retrieval is off an empty array is returned
   * and the pool supplies nothing.
   */
  public Class[] getBeanClassesNeeded() {
    if (shallRetrieveData(TYPE_SYSTEM_DATA))
      return new Class[] { DNetBfruseData.class,
          DNetMajnodesData.class, DNetVtamOptsData.class };
    else
      return new Class[] {};
  }

  /**
   * Renders each cell as left-aligned text in the table's own colours, then lets
   * showAnalysisResult apply any marking for that row and column.
   */
  public class InnerTableCellRenderer extends HealthTableCellRenderer {
    public static final String copyright_notice = "Licensed Materials - Property of IBM "
        + "(C) Copyright IBM Corp. 2004 "
        + "   All Rights Reserved. US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
        + "Contract with IBM Corp.";

    public Component getTableCellRendererComponent(JTable table, Object obj,
        boolean isSelected, boolean hasFocus, int row, int column) {
      try {
        // A value that is not a String throws here; the empty catch swallows the error, and the
        // renderer is returned in whatever state it was left.
        setText((String) obj);
        setHorizontalAlignment(SwingConstants.LEFT);
        setBackground(table.getBackground());
        setForeground(table.getForeground());

        // This runs after the default colours are set, so any marking it applies takes precedence
        // over them.
        showAnalysisResult(row, column);

        // The padding border is created once, from the background of the first table rendered, and
        // reused for every later cell.
        if (unselectedBorder == null)
          unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table
              .getBackground());
        setBorder(unselectedBorder);
      } catch (Exception e) {
      }
      return this;
    }
  }
}
