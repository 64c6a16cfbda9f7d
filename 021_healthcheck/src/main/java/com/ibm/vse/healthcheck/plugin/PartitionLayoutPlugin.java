/*
 * Builds and refreshes a tabbed storage-layout view with one tab per fixed partition, a "Shared
 * Storage" tab, and further tabs for dynamic partitions found at refresh time. The constructor and
 * addTab create each tab's chart, table and value labels, and store them in parallel lists whose
 * index i matches tab i. refreshPluginData takes eight data beans from the pool, adds tabs for any
 * new dynamic partitions, then walks every tab. For each one it sets the chart segments, replaces
 * the table model and writes the labels. Index tabNames.length - 1 selects the shared-storage
 * branch at every step.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.MemoryChart;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.GetvisData;
import com.ibm.vse.healthcheck.data.IplProcData;
import com.ibm.vse.healthcheck.data.LDSdlData;
import com.ibm.vse.healthcheck.data.MapCommandData;
import com.ibm.vse.healthcheck.data.MapPartitionData;
import com.ibm.vse.healthcheck.data.MapRealData;
import com.ibm.vse.healthcheck.data.MapSVAData;
import com.ibm.vse.healthcheck.data.PartitionData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Uses pluginPanel, shallRetrieveData, TYPE_SYSTEM_DATA and registerPluginAtMapper without
 * declaring them, so these come from GenericPlugin.
 */
public class PartitionLayoutPlugin extends GenericPlugin {

    public static final String copyright_notice =
        "Licensed Materials - Property of IBM "
            + "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by "
            + "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Beans from the most recent refresh. All eight must be non-null, or refreshPluginData returns
     * without touching the GUI.
     */
    private MapCommandData mapCommandData;
    private MapPartitionData mapPartitionData;
    private GetvisData getvisData;
    private IplProcData IPLData;
    private LDSdlData SDLData;
    private MapRealData mapRealData;
    private MapSVAData mapSVAData;
    private PartitionData partitionData;

    private HealthTabbedPane tabbedPane;
    /**
     * Rebuilt for every chart on each refresh. Its entries must follow the same order as the
     * colour table and memChartLabels, because the chart pairs them by position.
     */
    private ArrayList memChartData;
    private ArrayList memChartLabels;
    private MemoryChart chart;
    /**
     * Recomputed for each tab during refresh. Because it is a field and not a local, it keeps the
     * last tab's value once the refresh ends.
     */
    private boolean isDynamic = false;
    /**
     * Position of the current tab's partition within each bean. It is looked up by name for every
     * tab because each bean has its own returnPartitionIndex.
     */
    private int partitionIndex;
    private int mapIndex;
    private int getvisIndex;

    /**
     * Constructor of PartitionLayoutPlugin. Super class constructor is called and
     * initPluginPanel() is called to initialize the GUI.
     * @param d - VSEHealth instance
     */
    public PartitionLayoutPlugin(VSEHealth d) {
        super(d);
        // array lists to hold the data needed to fill the tabs
        tables = new ArrayList(tabNames.length);
        jobLabels = new ArrayList(tabNames.length);
        phaseLabels = new ArrayList(tabNames.length);
        pfixBelowAct = new ArrayList(tabNames.length);
        pfixBelowLim = new ArrayList(tabNames.length);
        pvaddr = new ArrayList(tabNames.length);
        pfixAboveAct = new ArrayList(tabNames.length);
        pfixAboveLim = new ArrayList(tabNames.length);
        valloc = new ArrayList(tabNames.length);
        vgetvis = new ArrayList(tabNames.length);
        // tabList starts with the fixed names. addTab reads tab titles from it, and
        // refreshPluginData appends dynamic partition names after "Shared Storage".
        for (int i = 0; i < tabNames.length; i++) {
            tabList.add(tabNames[i]);
        }
        // Runs after the field initializers, so tabNames, tabList and the lists above exist by the
        // time tabs are built.
        initPluginPanel();
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.plugin.GenericPlugin#initPluginPanel()
     */
    public void initPluginPanel() {
        // The null guard makes any later call a no-op, so the fixed tabs and their list entries
        // are created only once.
        if (pluginPanel == null) {
            pluginPanel = new JPanel(new BorderLayout());
            tabbedPane = new HealthTabbedPane();
            pluginPanel.add(tabbedPane, BorderLayout.CENTER);

            for (int i = 0; i < tabNames.length; i++) {
                addTab(i);
            }
        }
    }

    /**
     * Creates GUI object for Tabs
     * @param i int - maps index for tab in tabbedPane
     */
    private void addTab(int i) {
        addTab(tabNames[i], i);
    }

    /**
     * Creates GUI object for Tabs
     * @param partID String - new partition name
     * @param i int - maps index for tab in tabbedPane
     */
    private void addTab(String partID, int i) {
        // GridBag panel holding this tab's chart, table and value labels. It ends up nested two
        // panels deep inside the tab.
        JPanel tabPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // The weights share extra space among the cells, and NORTHWEST keeps components in the
        // top-left corner of their cells. The right inset of 14 separates each value from the next
        // caption column.
        c.anchor = c.NORTHWEST;
        c.insets = new Insets(2, 2, 2, 14);
        c.weightx = 1;
        c.weighty = 1;
        // tabPanel is moved into mainPanel at the end of this method. Swing takes a component out
        // of its old parent when it is re-added, so this tab lasts only until then, and the tab
        // that remains is the wrapper added below.
        tabbedPane.addTab((String) tabList.get(i), tabPanel);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        // The chart spans columns 0-1 and rows 0-15, so the table and label rows sit to its right.
        c.gridheight = 16;

        // add chart frame
        chart = new MemoryChart();
        chart.setPreferredSize(new Dimension(180, 420));

        // The last fixed index is the shared storage tab, which gets the eight-colour table. Every
        // other tab, dynamic ones included, gets the four-colour partition table.
        if (i == tabNames.length - 1) {
            chart.setChartColors(colorTable1);
        } else {
            chart.setChartColors(colorTable2);
        }
        tabPanel.add(chart, c);

        // add HealthTable to display partition-layout
        HealthTable table = new HealthTable();
        table.setName(partID + "_Table");
        // Appended in tab order. refreshPluginData later replaces its model through tables.get(i).
        tables.add(table);
        JScrollPane sp = new JScrollPane(table);
        table.createDefaultColumnsFromModel();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setShowGrid(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every cell whose column class is Object is drawn by the plugin's renderer.
        table.setDefaultRenderer(Object.class, new PluginTableCellRenderer());
        table.setPreferredScrollableViewportSize(new Dimension(410, 180));
        c.gridx = 2;
        c.gridy = 0;
        c.gridheight = 5;
        c.gridwidth = 4;
        tabPanel.add(sp, c);

        // spacer
        c.gridheight = 1;
        c.gridwidth = 1;
        // A blank caption and value at (4,7) act as a vertical spacer between the table and the
        // label rows.
        addParameter(" ", "", 4, 7, new HealthLabel(), tabPanel, c);

        // Every tab other than the shared one gets job, phase, allocation, GETVIS and
        // begin-address fields.
        if (i != tabNames.length - 1) {
            // add parameter fields for partition GUI
            HealthLabel label = new HealthLabel();
            jobLabels.add(label);
            addParameter("Job Name", partID, 2, 8, label, tabPanel, c);
            label = new HealthLabel();
            phaseLabels.add(label);
            addParameter("Phase Name", partID, 2, 9, label, tabPanel, c);
            label = new HealthLabel();
            valloc.add(label);
            addParameter("Partition Alloc", partID, 4, 8, label, tabPanel, c);
            label = new HealthLabel();
            vgetvis.add(label);
            addParameter("Partition GETVIS", partID, 4, 9, label, tabPanel, c);
            label = new HealthLabel();
            pvaddr.add(label);
            addParameter("Part. Begin Addr.", partID, 2, 12, label, tabPanel, c);
        } else {
        // add parameter fields for shared storage-GUI
            vsize = new HealthLabel();
            addParameter("SVA24 VSize", partID, 2, 12, vsize, tabPanel, c);
            vaddr = new HealthLabel();
            addParameter("SVA24 VAddr", partID, 2, 13, vaddr, tabPanel, c);
            addParameter(" ", "", 4, 14, new HealthLabel(), tabPanel, c);
            // add dummies for all the arrayLists
            jobLabels.add(new JLabel());
            phaseLabels.add(new JLabel());
            valloc.add(new JLabel());
            vgetvis.add(new JLabel());
            pvaddr.add(new JLabel());
        }

        // The PFIX fields appear on every tab, so these four lists get an entry for each tab.
        HealthLabel label = new HealthLabel();
        pfixBelowAct.add(label);
        addParameter("PFIX Below Actual", partID, 2, 10, label, tabPanel, c);
        label = new HealthLabel();
        pfixBelowLim.add(label);
        addParameter("PFIX Below Limit", partID, 2, 11, label, tabPanel, c);
        label = new HealthLabel();
        pfixAboveAct.add(label);
        addParameter("PFIX Above Actual", partID, 4, 10, label, tabPanel, c);
        label = new HealthLabel();
        pfixAboveLim.add(label);
        addParameter("PFIX Above Limit", partID, 4, 11, label, tabPanel, c);

        addParameter(" ", "", 4, 13, new HealthLabel(), tabPanel, c);
        addParameter(" ", "", 4, 14, new HealthLabel(), tabPanel, c);
        addParameter(" ", "", 4, 15, new HealthLabel(), tabPanel, c);
        addParameter(" ", "", 4, 16, new HealthLabel(), tabPanel, c);

        // The left-aligned FlowLayout wrapper keeps tabPanel at its preferred size instead of
        // stretching it over the tab. refreshPluginData descends through this wrapper and
        // mainPanel to reach the chart.
        JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel mainPanel = new JPanel(new GridBagLayout());
        temp.add(mainPanel);
        tabbedPane.addTab(partID, temp);

        // Fresh constraints are used here, so the values left in c by the addParameter calls do
        // not affect placement in mainPanel.
        c = new GridBagConstraints();
        c.anchor = c.NORTHWEST;
        c.fill = c.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        mainPanel.add(tabPanel, c);
    }

    /**
     * Adds a parameter field to the GUI
     * @param text String - caption.
     * @param suffix - unique name for this label
     * @param x int - x position of label
     * @param y int - y position of label
     * @param c GridBagConstraints - layout constraint for label
     * @param panel JPanel - panel to add the label to
     * @param value HealthLabel - value of label
     */
    private void addParameter(String text, String suffix, int x, int y,
                              HealthLabel value, JPanel panel,
                              GridBagConstraints c) {

        // The caption goes at (x, y) and the value at (x+1, y). The method writes gridx and gridy
        // into the caller's c, so each call leaves c pointing at its own cell.
        JLabel label = new JLabel(text);
        c.gridx = x;
        c.gridy = y;
        panel.add(label, c);
        value.setName(text);
        value.setForeground(Color.blue.darker());

        // This replaces the name set two lines up, so the final name is caption, "_", suffix, for
        // example "Job Name_F1".
        value.setName(text + "_" + suffix);
        c.gridx = x + 1;
        c.gridy = y;
        panel.add(value, c);
    }

    /**
     * plugin calls this method to retrieve the JPanel with all labels, charts, tables
     * @return pluginPanel which contains all labels, charts and tables
     */
    public JPanel display() {
        // The panel is built once in the constructor, and later refreshes change its contents in
        // place.
        return pluginPanel;
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.plugin.PluginInterface#refreshPluginData(com.ibm.vse.healthcheck.HealthDataPool)
     */
    public void refreshPluginData(HealthDataPool dataPool) {
        // Returning here matches getBeanClassesNeeded, which asks for no beans in the same case.
        if (!shallRetrieveData(TYPE_SYSTEM_DATA)) {
            return;
        }
        // Beans are assigned one at a time. If a Throwable occurs partway through, some fields
        // hold this pool's beans and others keep earlier ones, and the method returns without
        // updating anything.
        try {
            mapCommandData =
                (MapCommandData) dataPool.getBean(MapCommandData.class);
            mapPartitionData =
                (MapPartitionData) dataPool.getBean(MapPartitionData.class);
            getvisData = (GetvisData) dataPool.getBean(GetvisData.class);
            IPLData = (IplProcData) dataPool.getBean(IplProcData.class);
            SDLData = (LDSdlData) dataPool.getBean(LDSdlData.class);
            mapRealData = (MapRealData) dataPool.getBean(MapRealData.class);
            mapSVAData = (MapSVAData) dataPool.getBean(MapSVAData.class);
            partitionData =
                (PartitionData) dataPool.getBean(PartitionData.class);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        if (mapCommandData == null
            || mapPartitionData == null
            || getvisData == null
            || IPLData == null
            || SDLData == null
            || mapRealData == null
            || mapSVAData == null
            || partitionData == null) {
            return;
        }

        // Integer division truncates the result. For example, getVAddr() of 1500000 gives
        // 1500000/100000 = 15, so the text is "15 MB". The string is the top of the shared chart
        // and the bottom of each partition chart.
        String partitionBegin = "" + mapCommandData.getVAddr() / 100000 + " MB";

        int dyn = 0;
        boolean added = false;

        // fetch dynamic partitions - not from tablist but always from mapPartData
        // NEW tabs can be displayed via add function
        for (int i = 0; i < mapPartitionData.getPartitionCount(); i++) {
            String part = mapPartitionData.getPartition(i);
            if ((isDynamicPart(part)) && (!alreadyAdded(part))) {
                tabList.add(part);
                // adds a tab for this partition
                addTab(part, (tabNames.length + dyn));
                dyn++;
            }
        }

        // fill the GUI with all components.
        for (int i = 0; i < tabList.size(); i++) {
            // The shared tab is also looked up under the name "Shared Storage". Its branches use a
            // fixed GETVIS index instead.
            partitionIndex =
                mapPartitionData.returnPartitionIndex((String) tabList.get(i));
            getvisIndex =
                getvisData.returnPartitionIndex((String) tabList.get(i));
            mapIndex =
                mapCommandData.returnPartitionIndex((String) tabList.get(i));
            // getComponentAt returns the FlowLayout wrapper from addTab. The two single-child
            // steps below descend through it and mainPanel to the GridBag panel whose children
            // include the chart.
            JPanel panel = (JPanel) tabbedPane.getComponentAt(i);
            Component[] comps = panel.getComponents();
            if (comps.length == 1) {
                panel = (JPanel) comps[0];
                comps = panel.getComponents();
                if (comps.length == 1) {
                    panel = (JPanel) comps[0];
                    comps = panel.getComponents();
                }
            }

            for (int k = 0; k < comps.length; k++) {
                // Only the MemoryChart child is handled here. Tables and labels are updated after
                // this loop through the index-aligned lists.
                if (comps[k] instanceof MemoryChart) {
                    MemoryChart chart = (MemoryChart) comps[k];

                    memChartData = new ArrayList();
                    String chartBottomLabel;
                    String chartTopLabel;
                    // chart data for shared storage GUI component
                    if (i == tabNames.length - 1) {
                        // determine upper and lower boundaries
                        chartBottomLabel = "0 MB";
                        chartTopLabel = partitionBegin;
                        // setup data for shared chart  -
                        memChartData.add(new Long(mapCommandData.getSupSize()/1024));
                        memChartData.add(new Long(Calculator.calcSdlSize(SDLData.getSDLTotalEntries())/1024));
                        memChartData.add(new Long(Calculator.calcVLA(SDLData)));
                        memChartData.add(new Long(getvisData.getUsedArea24(12)/1024));
                        memChartData.add(new Long(getvisData.getFreeArea24(12)/1024));
                        memChartData.add(new Long(108));
                        memChartData.add(new Long(IPLData.getVPool()/1024));
                        memChartData.add(new Long(mapCommandData.getUnusedSVA24()/1024));
                    } else {
                        chartBottomLabel = partitionBegin;
                        chartTopLabel = "16 MB";
                        // chart data for partition GUI component
                        isDynamic = isDynamicPart((String) tabList.get(i));
                        // determine program area size for memoryChart
                        if (isDynamic) {
                            // A dynamic partition takes the smaller of allocation and execution
                            // size. For example, allocation 2097152 and execution 1048576 give
                            // 1048576/1024 = 1024 KB.
                            if (mapPartitionData.getVirtualAllocSize(partitionIndex)
                                > mapPartitionData.getVirtualAllocExecSize(partitionIndex)) {
                                memChartData.add(
                                    new Long(mapPartitionData.getVirtualAllocExecSize(partitionIndex)/1024));
                            } else {
                                memChartData.add(
                                    new Long(mapPartitionData.getVirtualAllocSize((partitionIndex))/1024));
                            }
                        } else {
                            // static partition allocation
                            if (mapPartitionData.getVirtualAllocExecSize(partitionIndex) <= 0) { // no virtual execution size
                                memChartData.add(new Long(mapCommandData.getVSize(mapIndex)/1024));
                            } else {
                                memChartData.add(
                                    new Long(mapPartitionData.getVirtualAllocExecSize(partitionIndex)/1024));
                            }
                        }
                        // setup data for partition chart  -
                        memChartData.add(new Long(getvisData.getUsedArea24(getvisIndex)/1024));
                        memChartData.add(new Long(getvisData.getFreeArea24(getvisIndex)/1024));
                        memChartData.add(
                            new Long(
                                Calculator.calcUnallocated(
                                    mapCommandData,
                                    mapIndex,
                                    mapPartitionData,
                                    partitionIndex,
                                    getvisData,
                                    getvisIndex,
                                    isDynamic)));
                    }
                    memChartLabels = new ArrayList();
                    if (i == tabNames.length - 1) {
                        memChartLabels.add("Supervisor");
                        memChartLabels.add("SDL");
                        memChartLabels.add("Virtual Load Area (VLA)");
                        memChartLabels.add("Used GETVIS-24");
                        memChartLabels.add("Free GETVIS-24");
                        memChartLabels.add("SLA");
                        memChartLabels.add("V-Pool");
                        memChartLabels.add("Unused");
                    } else {
                        // The first caption depends only on the execution size, for dynamic and
                        // static partitions alike.
                        if (mapPartitionData.getVirtualAllocExecSize(partitionIndex) <= 0) {
                             memChartLabels.add("Alloc Size");
                        } else {
                            memChartLabels.add("Used Prog. Area");
                        }
                        memChartLabels.add("Used GETVIS-24");
                        memChartLabels.add("Free GETVIS-24");
                        // The unallocated segment gets an empty caption.
                        memChartLabels.add("");
                    }
                    // The top and bottom labels frame the chart: "0 MB" up to the partition begin
                    // for shared storage, and the partition begin up to "16 MB" for partitions.
                    chart.setChartData(
                        memChartData,
                        memChartLabels,
                        chartTopLabel,
                        chartBottomLabel);
                    chart.repaint();
                }
            }

            // update tables
            if (i == tabNames.length - 1) { // fill shared storage layout table
                SharedLayoutTableModel tableData =
                    new SharedLayoutTableModel(colorTable1,
                                               mapCommandData,
                                               getvisData,
                                               IPLData,
                                               SDLData,
                                               1,
                                               new int[] { 0 });
                ((HealthTable) tables.get(i)).setModel(tableData);
                ((HealthTable) tables.get(i)).repaint();

                // update labels
                ((HealthLabel) pfixBelowAct.get(i)).setText("" + mapSVAData.getSys24PfixActual()/1024 + " KB");
                ((HealthLabel) pfixBelowAct.get(i)).repaint();
                ((HealthLabel) pfixBelowLim.get(i)).setText("" + mapSVAData.getSys24PfixLimit()/1024 + " KB");
                ((HealthLabel) pfixBelowLim.get(i)).repaint();
                ((HealthLabel) pfixAboveAct.get(i)).setText("" + mapSVAData.getSys31PfixActual()/1024 + " KB");
                ((HealthLabel) pfixAboveAct.get(i)).repaint();
                ((HealthLabel) pfixAboveLim.get(i)).setText("" + mapSVAData.getSys31PfixLimit()/1024 + " KB");
                ((HealthLabel) pfixAboveLim.get(i)).repaint();
                // Only the shared tab has vsize and vaddr, so they are set directly instead of
                // through a list.
                vsize.setText("" + mapSVAData.getSVA24VSize()/1024 + " KB");
                vsize.repaint();
                // The address is shown as the raw number, without division.
                vaddr.setText("" + mapSVAData.getSVA24VAddr());
                vaddr.repaint();

            } else { // fill partition layout table
                // The partition labels below show sizes in KB. Partition GETVIS is the virtual
                // allocation minus the execution size: for example, (4194304 - 1048576)/1024 =
                // 3072 KB.
                isDynamic = isDynamicPart((String) tabList.get(i));
                PartitionLayoutTableModel tableData =
                    new PartitionLayoutTableModel(
                        colorTable2,
                        mapCommandData,
                        mapPartitionData,
                        getvisData,
                        IPLData,
                        SDLData,
                        (String) tabList.get(i),
                        isDynamic,
                        1,
                        new int[] { 0 });

                ((HealthTable) tables.get(i)).setModel(tableData);
                ((HealthTable) tables.get(i)).repaint();

                // update labels
                ((HealthLabel) jobLabels.get(i)).setText(
                    mapPartitionData.getVSEJob(partitionIndex));
                ((HealthLabel) jobLabels.get(i)).repaint();
                ((HealthLabel) phaseLabels.get(i)).setText(
                    mapPartitionData.getPhaseName(partitionIndex));
                ((HealthLabel) phaseLabels.get(i)).repaint();
                ((HealthLabel) valloc.get(i)).setText(
                    ""
                        + mapPartitionData.getVirtualAllocVirtual(
                            partitionIndex)
                            / 1024 + " KB");
                ((HealthLabel) valloc.get(i)).repaint();
                ((HealthLabel) vgetvis.get(i)).setText(
                    ""
                        + (mapPartitionData.getVirtualAllocVirtual(partitionIndex)
                            - mapPartitionData.getVirtualAllocExecSize(
                                partitionIndex))/1024
                        + " KB");
                ((HealthLabel) vgetvis.get(i)).repaint();
                ((HealthLabel) pfixBelowAct.get(i)).setText(
                    ""
                        + mapPartitionData.getPfixBelowActual(partitionIndex)/1024
                        + " KB");
                ((HealthLabel) pfixBelowAct.get(i)).repaint();
                ((HealthLabel) pfixBelowLim.get(i)).setText(
                    ""
                        + mapPartitionData.getPfixBelowLimit(partitionIndex)/1024
                        + " KB");
                ((HealthLabel) pfixBelowLim.get(i)).repaint();

                // A dynamic partition's begin address comes from PartitionData. Static partitions
                // all show the single address from the MAP command data.
                if (isDynamicPart((String) tabList.get(i))) {
                    int idx =
                        partitionData.returnPartitionIndex(
                            (String) tabList.get(i));
                    // A negative index is treated as not found and shown as "?".
                    if (idx >= 0) {
                        ((HealthLabel) pvaddr.get(i)).setText(
                            ""
                                + partitionData.getPartitionAllocVirtualAddr(
                                    idx));
                    } else {
                        ((HealthLabel) pvaddr.get(i)).setText("?");
                    }

                } else {
                    ((HealthLabel) pvaddr.get(i)).setText(
                        "" + mapCommandData.getVAddr());
                }
                ((HealthLabel) pvaddr.get(i)).repaint();
                ((HealthLabel) pfixAboveAct.get(i)).setText(
                    ""
                        + mapPartitionData.getPfixAboveActual(partitionIndex)/1024
                        + " KB");
                ((HealthLabel) pfixAboveAct.get(i)).repaint();
                ((HealthLabel) pfixAboveLim.get(i)).setText(
                    ""
                        + mapPartitionData.getPfixAboveLimit(partitionIndex)/1024
                        + " KB");
                ((JLabel) pfixAboveLim.get(i)).repaint();
            }
        }
        // Reached only after every tab has been updated. The early returns above skip it.
        registerPluginAtMapper();
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.plugin.PluginInterface#getDisplayName()
     */
    public String getDisplayName() {
        return "Partition Layout";
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.plugin.PluginInterface#getCategoryName()
     */
    public String getCategoryName() {
        return "Storage";
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.plugin.PluginInterface#getBeanClassesNeeded()
     */
    public Class[] getBeanClassesNeeded() {
        // The bean list depends on the same condition that refreshPluginData checks first.
        if (shallRetrieveData(TYPE_SYSTEM_DATA)) {
            return new Class[] {
                MapCommandData.class,
                MapPartitionData.class,
                GetvisData.class,
                IplProcData.class,
                LDSdlData.class,
                MapRealData.class,
                MapSVAData.class,
                PartitionData.class };
        } else {
            return new Class[] {};
        }
    }

    private HealthLabel vsize;
    private HealthLabel vaddr;
    /**
     * Twelve fixed partition names followed by "Shared Storage". Because the shared tab is last,
     * its index is tabNames.length - 1.
     */
    private String[] tabNames =
        {
            "BG",
            "F1",
            "F2",
            "F3",
            "F4",
            "F5",
            "F6",
            "F7",
            "F8",
            "F9",
            "FA",
            "FB",
            "Shared Storage" };

    private ArrayList tables;
    private ArrayList jobLabels;
    private ArrayList phaseLabels;
    private ArrayList pfixBelowAct;
    private ArrayList pfixBelowLim;
    private ArrayList pvaddr;
    private ArrayList pfixAboveAct;
    private ArrayList pfixAboveLim;
    private ArrayList valloc;
    private ArrayList vgetvis;
    /**
     * Tab titles in tab order. Its index i matches the tabbedPane index and the index in every
     * per-tab list.
     */
    private ArrayList tabList = new ArrayList(tabNames.length);

    /**
     * determines if a Partition is dynamic not checking data
     * if the name of the part is not BG or F1-9 or FA or FB - part is dynamic
     * @param part a partition name
     * @return boolean true if "part" is a dynamic partition
     */
    private boolean isDynamicPart(String part) {
        // The test uses only the name. For example, "" and "F" are static because they are shorter
        // than 2, "BG" and "FA" are static, and "G1" is dynamic.
        if (part.length() < 2) {
            return false;
        } else {
            if (!part.equals("BG") && !part.startsWith("F")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Checks if a dynamic partition has been added to the tabList
     * this method avoids redundant additions of partitions to the tabList
     * @param tab String tab
     * @return boolean true if "tab" is already in tabList
     */
    private boolean alreadyAdded(String tab) {
        // A linear scan over all titles, fixed ones included, so a partition whose name is already
        // in tabList is never added again.
        for (int i = 0; i < tabList.size(); i++) {
            if (tab.equals((String) tabList.get(i))) {
                return true;
            }
        }
        return false;
    }
    //--------------------------------------------------------------
    // color table for shared chart GUI
    static Color middleGreen = new Color(0, 215, 0);
    /**
     * The colour order must match the eight shared-chart values and labels built in
     * refreshPluginData.
     */
    static Color[] colorTable1 =
        { Color.yellow.darker(), // Supervisor
        Color.yellow, // SDL Size
        Color.orange.darker().darker(), // Virt. Load Area
        Color.orange.darker(), // Getvis - used
        Color.orange, // Getvis - free
        Color.red.darker().darker(), // SLA Size
        Color.red.darker(), // V-Pool Size
        Color.red }; // Unused
    //--------------------------------------------------------------
    // color table for partition chart GUI
    static Color[] colorTable2 =
        { Color.green, // partition allocation size
        Color.green.darker(), // Getvis - used
        Color.green.darker().darker(), // Getvis - free
        Color.blue }; // Unallocated
}
