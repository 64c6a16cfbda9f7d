/*
 * Builds a four-tab Swing panel that shows CICS statistics for one partition, and fills it from
 * beans held in a HealthDataPool. The constructor lays out every label, list and table once
 * through initPluginPanel, and addParameter places each caption and value pair in a two-column
 * grid. refreshPluginData pulls the system, statistics and library-list collections plus the
 * partition map bean, and writes their values into the widgets only when all four are present. The
 * four list vectors persist between refreshes and are emptied only by clearPluginData, so a
 * refresh without a preceding clear appends to the earlier entries. An inner renderer aligns and
 * borders the transaction table cells.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.CemtInqSystemData;
import com.ibm.vse.healthcheck.data.CemtInqSystemDataCollection;
import com.ibm.vse.healthcheck.data.LibListData;
import com.ibm.vse.healthcheck.data.LibListDataCollection;
import com.ibm.vse.healthcheck.data.MapPartitionData;
import com.ibm.vse.healthcheck.data.StatData;
import com.ibm.vse.healthcheck.data.StatDataCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

//-----------------------------------------------
//--------------- CICS Plugin Panel -------------
//-----------------------------------------------

public class CICSPlugin extends GenericPlugin {

    @SuppressWarnings("hiding")
	public static final String copyright_notice =
            "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Beans from the most recent refresh. refreshPluginData overwrites each one as it fetches it,
     * before any null check. After an early return, some of these may therefore hold new data
     * while others still hold data from the previous refresh.
     */
    private CemtInqSystemDataCollection cisDataCollection;
    private CemtInqSystemData cisData;
    private StatDataCollection statDataCollection;
    private StatData statData;
    private MapPartitionData partitionData;
    private LibListDataCollection libListDataCollection;
    private LibListData libListData;

    // Fields
    private HealthLabel dsaUsedField;
    private HealthLabel edsaUsedField;
    private HealthLabel dsaSizeField;
    private HealthLabel edsaSizeField;
    private HealthLabel prtyAgingField;
    private HealthLabel icvtsdTimeField;
    private HealthLabel icvrTimeField;
    private HealthLabel icvTimeField;

    // Startup
    private JRadioButton warmButton;
    /**
     * The three startup buttons are disabled and belong to no ButtonGroup, so they only display
     * state. Each one is selected or cleared by its own string comparison in refreshPluginData,
     * not by the others.
     */
    private JRadioButton coldButton;
    private JRadioButton emergencyButton;
    private HealthLabel timesAtMaxField;
    private HealthLabel maxTasksField;
    private HealthLabel totalTransField;
    private HealthLabel intervalField;
    private HealthLabel monitoring;
    private HealthLabel recording;
    private HealthLabel release;
    private HealthLabel storProt;
    private HealthLabel endOfDay;
    private HealthLabel defaultUser;
    private HealthLabel cicsLevel;
    private HealthLabel queueExtThreshold;
    private HealthLabel queueExtCreated;
    private HealthLabel ciSize;
    private HealthLabel cisInDataset;
    private HealthLabel peakCIsUsed;
    private HealthLabel putStorRequests;
    private HealthLabel getStorRequests;
    private HealthLabel peakStorUsed;
    private HealthLabel currStorUsed;
    private HealthLabel putAuxRequests;
    private HealthLabel getAuxRequests;
    private HealthLabel peakActiveUserTran;
    private HealthLabel averageLibLoadTime;
    private HealthLabel storBuffers;
    private HealthLabel storBufferWaits;
    private HealthLabel peakUsersWaitingOnBuffer;
    private HealthLabel currUsersWaitingOnBuffer;
    private HealthLabel storBufferReads;
    private HealthLabel storBufferWrites;
    private HealthLabel storStrings;
    private HealthLabel peakStrings;
    private HealthLabel stringWaits;
    private HealthLabel peakUsersWaitingOnString;
    private HealthLabel currUsersWaitingOnString;
    /**
     * Lists on the LIBLIST tab. Each shows its vector below: temporary entries, then a "------"
     * separator, then permanent entries.
     */
    private JList phaseList;
    private JList sourceList;
    private JList objList;
    private JList procList;

    /**
     * Backing data for the four lists. refreshPluginData appends to them and clearPluginData
     * empties them. Nothing else resets them, so their contents build up across refreshes unless a
     * clear runs in between.
     */
    private Vector vPhases = new Vector();
    private Vector vSources = new Vector();
    private Vector vObjs = new Vector();
    private Vector vProcs = new Vector();

    // table for transactions
    private HealthTable transTable;

    /**
     * This ctor is for the plugin. The partition number (e.g. F5) is needed in addition
     * to the VSEHealth object, to know which data is to be used.
     */
    public CICSPlugin(VSEHealth application, String partition) {
        super(application, partition);

        // Builds the widgets right after the superclass is set up. refreshPluginData and
        // clearPluginData both use fields such as phaseList and the labels without null checks, so
        // the widgets must exist before either of them runs.
        initPluginPanel();
    }

    /**
     * Returns the same inherited partition value as getPartition. Both accessors read one field,
     * so they cannot differ.
     */
    public String getCICSPartition() {
        return this.partition;
    }

    @Override
    public String getPartition() {
        return partition;
    }

    public void initPluginPanel() {
        // The build runs only while pluginPanel is still null. A second call therefore leaves the
        // existing widgets, and whatever they show, untouched.
        if (pluginPanel == null) {
            GridBagConstraints c;

            // CICS Plugin main panel
            pluginPanel = new JPanel(new BorderLayout());
            // Tabs are added in this order: the overview titled by getDisplayName, then Temporary
            // Storage, then LIBLIST, then Transactions. Their indices follow from that order.
            HealthTabbedPane tPane = new HealthTabbedPane();
            tPane.setName("CICSPlugin TabbedPane");
            pluginPanel.add(tPane, BorderLayout.CENTER);

            //------------------------------------------------------------------
            // overview tab
            //------------------------------------------------------------------
            JPanel generalPanel = new JPanel(new GridBagLayout());
            // One constraints object is shared by the General, Recording, Transactions, Misc., ICV
            // and DSA panels. The anchor, insets and weights set here carry over to all of them,
            // while addParameter resets gridx and gridy on every call.
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            // The right inset of 14 pixels puts a gap between each caption in column 0 and its
            // value in column 1.
            c.insets = new Insets(2, 2, 2, 14);
            c.weightx = 1.0;
            c.weighty = 1.0;
            generalPanel.setBorder(new TitledBorder("General"));

            cicsLevel = new HealthLabel();
            addParameter("CICS TS Level", 0, cicsLevel, generalPanel, c);

            defaultUser = new HealthLabel();
            addParameter("Default User", 1, defaultUser, generalPanel, c);

            release = new HealthLabel();
            addParameter("Release", 2, release, generalPanel, c);

            storProt = new HealthLabel();
            addParameter("Storage Protection", 3, storProt, generalPanel, c);

            //------------------------------------------------------------------
            // CICS startup panel
            //------------------------------------------------------------------
            JPanel startupPanel = new JPanel(new BorderLayout());
            startupPanel.setBorder(new TitledBorder("CICS Startup"));
            // Two three-row grids sit side by side, with the buttons to the west and the captions
            // in the centre. Captions and buttons are added in the same order (Cold, Warm,
            // Emergency), and that order is what lines each button up with its caption row.
            JPanel startSubPanel1 = new JPanel(new GridLayout(3, 1));
            JPanel startSubPanel2 = new JPanel(new GridLayout(3, 1));
            startupPanel.add(startSubPanel1, BorderLayout.CENTER);
            startupPanel.add(startSubPanel2, BorderLayout.WEST);
            startSubPanel1.add(new JLabel("Cold"));
            startSubPanel1.add(new JLabel("Warm"));
            startSubPanel1.add(new JLabel("Emergency"));
            coldButton = new JRadioButton();
            warmButton = new JRadioButton();
            emergencyButton = new JRadioButton();
            coldButton.setEnabled(false);
            warmButton.setEnabled(false);
            emergencyButton.setEnabled(false);
            startSubPanel2.add(coldButton);
            startSubPanel2.add(warmButton);
            startSubPanel2.add(emergencyButton);

            //------------------------------------------------------------------
            // CICS monitoring / statistics recording
            //------------------------------------------------------------------
            JPanel monitoringPanel = new JPanel(new GridBagLayout());
            monitoringPanel.setBorder(new TitledBorder("CICS Recording"));

            monitoring = new HealthLabel();
            // Reuses c from the General panel without resetting it, so these rows get the same
            // insets and weights. Row numbers restart at 0 because each panel has its own grid.
            addParameter("CICS Monitoring Rec.", 0, monitoring, monitoringPanel, c);

            recording = new HealthLabel();
            addParameter("CICS Statistics Rec.", 1, recording, monitoringPanel, c);

            intervalField = new HealthLabel();
            addParameter("Statistics Interval", 2, intervalField, monitoringPanel, c);

            endOfDay = new HealthLabel();
            addParameter("End of Day", 3, endOfDay, monitoringPanel, c);

            //------------------------------------------------------------------
            // transactions panel
            //------------------------------------------------------------------
            JPanel transactionsPanel = new JPanel(new GridBagLayout());
            transactionsPanel.setBorder(new TitledBorder("Transactions"));

            totalTransField = new HealthLabel();
            addParameter("Total Transactions", 0, totalTransField, transactionsPanel, c);

            maxTasksField = new HealthLabel();
            addParameter("Max. Tasks", 1, maxTasksField, transactionsPanel, c);

            timesAtMaxField = new HealthLabel();
            addParameter("Times at MXT", 2, timesAtMaxField, transactionsPanel, c);

            peakActiveUserTran = new HealthLabel();
            addParameter("Peak Active User transactions", 3, peakActiveUserTran, transactionsPanel, c);

            //------------------------------------------------------------------
            // misc. panel
            //------------------------------------------------------------------
            JPanel miscPanel = new JPanel(new GridBagLayout());
            miscPanel.setBorder(new TitledBorder("Misc."));

            averageLibLoadTime = new HealthLabel();
            addParameter("Average Library Load time", 0, averageLibLoadTime, miscPanel, c);

            //------------------------------------------------------------------
            // ICV times
            //------------------------------------------------------------------
            JPanel icvTimePanel = new JPanel(new GridBagLayout());
            icvTimePanel.setBorder(new TitledBorder("ICV Time"));

            icvTimeField = new HealthLabel();
            addParameter("ICV Time", 0, icvTimeField, icvTimePanel, c);

            icvrTimeField = new HealthLabel();
            addParameter("ICVR Time", 1, icvrTimeField, icvTimePanel, c);

            icvtsdTimeField = new HealthLabel();
            addParameter("ICVTSD Time", 2, icvtsdTimeField, icvTimePanel, c);

            prtyAgingField = new HealthLabel();
            addParameter("PRTY Aging", 3, prtyAgingField, icvTimePanel, c);

            //------------------------------------------------------------------
            // DSAs
            //------------------------------------------------------------------
            JPanel dsaPanel = new JPanel(new GridBagLayout());
            dsaPanel.setBorder(new TitledBorder("DSAs (KB)"));

            dsaSizeField = new HealthLabel();
            addParameter("Peak DSA Size", 0, dsaSizeField, dsaPanel, c);

            dsaUsedField = new HealthLabel();
            addParameter("Peak DSA Used", 1, dsaUsedField, dsaPanel, c);

            edsaSizeField = new HealthLabel();
            addParameter("Peak EDSA Size", 2, edsaSizeField, dsaPanel, c);

            edsaUsedField = new HealthLabel();
            addParameter("Peak EDSA Used", 3, edsaUsedField, dsaPanel, c);

            //-------------------------------------------------------------------
            // info label
            //-------------------------------------------------------------------
            JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            // Static text in the same dark blue that addParameter gives the value labels.
            JLabel infolabel = new JLabel("Note: this plugin works only with CICS TS and requires the STAT transaction.");
            infolabel.setForeground(Color.blue.darker());
            infoPanel.add(infolabel);

            //-------------------------------------------------------------------
            // overall layout
            //-------------------------------------------------------------------
            JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JPanel mainPanel = new JPanel(new GridBagLayout());
            temp.add(mainPanel);
            // The tab title comes from getDisplayName, so this first tab is labelled "General".
            tPane.addTab(getDisplayName(), temp);

            // Fresh constraints for the outer grid, with no insets or weights. fill BOTH makes
            // panels in the same row or column stretch to each other's size, so boxes sharing a
            // row end up the same height.
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;

            c.gridx = 0;
            c.gridy = 0;
            mainPanel.add(generalPanel, c);
            c.gridx = 1;
            c.gridy = 0;
            mainPanel.add(startupPanel, c);

            c.gridx = 0;
            c.gridy = 1;
            mainPanel.add(dsaPanel, c);
            c.gridx = 1;
            c.gridy = 1;
            mainPanel.add(icvTimePanel, c);

            c.gridx = 0;
            c.gridy = 2;
            mainPanel.add(monitoringPanel, c);
            c.gridx = 1;
            c.gridy = 2;
            mainPanel.add(transactionsPanel, c);

            c.gridx = 0;
            c.gridy = 3;
            mainPanel.add(miscPanel, c);

            // gridwidth 2 lets the note span both columns under the four rows of panels. The
            // setting would stick for any later add on this grid, but this is the last one.
            c.gridwidth = 2;
            c.gridx = 0;
            c.gridy = 4;
            mainPanel.add(infoPanel, c);

            //------------------------------------------------------------------
            // tab: Temporary Storage
            //------------------------------------------------------------------
            temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            mainPanel = new JPanel(new GridBagLayout());
            temp.add(mainPanel);
            tPane.addTab("Temporary Storage", temp);

            //------------------------------------------------------------------
            // Temporary Storage Storage Requests subpanel
            //------------------------------------------------------------------
            JPanel tempStorPanel = new JPanel(new GridBagLayout());
            // c was replaced for the overview's outer grid, which has no insets or weights. The
            // caption and value settings are rebuilt here before the Temporary Storage subpanels
            // use c.
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.insets = new Insets(2, 2, 2, 14);
            c.weightx = 1.0;
            c.weighty = 1.0;
            tempStorPanel.setBorder(new TitledBorder("Storage Requests"));

            putStorRequests = new HealthLabel();
            addParameter("Put/Putq main storage requests", 0, putStorRequests, tempStorPanel, c);
            getStorRequests = new HealthLabel();
            addParameter("Get/Getq main storage requests", 1, getStorRequests, tempStorPanel, c);

            peakStorUsed = new HealthLabel();
            addParameter("Peak storage used for TS Main", 2, peakStorUsed, tempStorPanel, c);
            currStorUsed = new HealthLabel();
            addParameter("Current storage used for TS Main", 3, currStorUsed, tempStorPanel, c);

            putAuxRequests = new HealthLabel();
            addParameter("Put/Putq auxiliary storage requests", 4, putAuxRequests, tempStorPanel, c);
            getAuxRequests = new HealthLabel();
            addParameter("Get/Getq auxiliary storage requests", 5, getAuxRequests, tempStorPanel, c);

            //------------------------------------------------------------------
            // Temporary Storage Queue Extensions
            //------------------------------------------------------------------
            JPanel queuePanel = new JPanel(new GridBagLayout());
            queuePanel.setBorder(new TitledBorder("Queue Extensions"));

            queueExtThreshold = new HealthLabel();
            addParameter("Queue extension threshold", 0, queueExtThreshold, queuePanel, c);

            queueExtCreated = new HealthLabel();
            addParameter("Queue extensions created", 1, queueExtCreated, queuePanel, c);

            //------------------------------------------------------------------
            // Temporary Storage Control Intervals
            //------------------------------------------------------------------
            JPanel ciPanel = new JPanel(new GridBagLayout());
            ciPanel.setBorder(new TitledBorder("Control Intervals"));

            ciSize = new HealthLabel();
            addParameter("Control interval size", 0, ciSize, ciPanel, c);

            cisInDataset = new HealthLabel();
            addParameter("Control intervals in the DFHTEMP dataset", 1, cisInDataset, ciPanel, c);

            peakCIsUsed = new HealthLabel();
            addParameter("Peak control intervals used", 2, peakCIsUsed, ciPanel, c);

            //-------------------------------------------------------------------
            // Temporary Storage Buffers Subpanel
            //-------------------------------------------------------------------
            JPanel bufPanel = new JPanel(new GridBagLayout());
            bufPanel.setBorder(new TitledBorder("Temporary storage buffers"));

            // The field is assigned inside the argument list, so the same HealthLabel is kept for
            // refreshPluginData and also placed in row 0.
            addParameter("Temporary storage buffers", 0, storBuffers = new HealthLabel(),
                                bufPanel, c);
            addParameter("Temporary storage buffer waits", 1, storBufferWaits = new HealthLabel(),
                                bufPanel, c);
            addParameter("Peak users waiting on buffer", 2, peakUsersWaitingOnBuffer = new HealthLabel(),
                                bufPanel, c);
            addParameter("Current users waiting on buffer", 3, currUsersWaitingOnBuffer = new HealthLabel(),
                                bufPanel, c);
            addParameter("Temporary storage buffer reads", 4, storBufferReads = new HealthLabel(),
                                bufPanel, c);
            addParameter("Temporary storage buffer writes", 5, storBufferWrites = new HealthLabel(),
                                bufPanel, c);

            //-------------------------------------------------------------------
            // Temporary Storage Strings Subpanel
            //-------------------------------------------------------------------
            JPanel strPanel = new JPanel(new GridBagLayout());
            strPanel.setBorder(new TitledBorder("Temporary storage strings"));

            addParameter("Temporary storage strings", 0, storStrings = new HealthLabel(),
                                strPanel, c);
            addParameter("Peak Temporary storage strings in use", 1, peakStrings = new HealthLabel(),
                                strPanel, c);
            addParameter("Temporary storage string waits", 2, stringWaits = new HealthLabel(),
                                strPanel, c);
            addParameter("Peak users waiting on string", 3, peakUsersWaitingOnString = new HealthLabel(),
                                strPanel, c);
            addParameter("Current users waiting on string", 4, currUsersWaitingOnString = new HealthLabel(),
                                strPanel, c);

            HealthLabel label;
            // A blank caption with an unused label adds row 5. The strings panel then has six
            // rows, the same as the buffers panel beside it in row 2.
            addParameter(" ", 5, label = new HealthLabel(),
                                strPanel, c);

            //-------------------------------------------------------------------
            // overall layout
            //-------------------------------------------------------------------
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;
            c.gridx = 0;
            c.gridy = 0;
            // The storage requests panel spans rows 0 and 1, and the queue and control interval
            // panels stack beside it. gridheight must go back to 1 afterwards, or each later panel
            // would also span two rows.
            c.gridheight = 2;
            mainPanel.add(tempStorPanel, c);
            c.gridx = 1;
            c.gridy = 0;
            c.gridheight = 1;
            mainPanel.add(queuePanel, c);
            c.gridx = 1;
            c.gridy = 1;
            mainPanel.add(ciPanel, c);
            c.gridx = 0;
            c.gridy = 2;
            mainPanel.add(bufPanel, c);
            c.gridx = 1;
            c.gridy = 2;
            mainPanel.add(strPanel, c);

            // ------------------------------------------------------------------
            // create the LIBLIST tab
            // ------------------------------------------------------------------
            temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            mainPanel = new JPanel(new GridBagLayout());
            temp.add(mainPanel);
            tPane.addTab("LIBLIST", temp);

            // ------------------------------------------------------------------
            // PHASES LIST
            // ------------------------------------------------------------------
            JPanel phasePanel = new JPanel(new BorderLayout());
            phasePanel.setBorder(new TitledBorder("PHASE"));
            // All four list panels ask for 150 by 460 pixels, so the LIBLIST grid is about 600
            // pixels wide and long lists scroll inside their panes.
            phasePanel.setPreferredSize(new Dimension(150, 460));

            phaseList = new JList();
            phaseList.setName("PHASE_List");

            // sp is reused for each list, and each new JScrollPane is added to its panel before
            // the variable is reassigned.
            JScrollPane sp = new JScrollPane(phaseList);

            phasePanel.add(sp, BorderLayout.CENTER);

            // ------------------------------------------------------------------
            // SOURCE LIST
            // ------------------------------------------------------------------
            JPanel sourcePanel = new JPanel(new BorderLayout());
            sourcePanel.setBorder(new TitledBorder("SOURCE"));
            sourcePanel.setPreferredSize(new Dimension(150, 460));

            sourceList = new JList();
            sourceList.setName("SOURCE_List");

            sp = new JScrollPane(sourceList);

            sourcePanel.add(sp, BorderLayout.CENTER);

            // ------------------------------------------------------------------
            // OBJ LIST
            // ------------------------------------------------------------------
            JPanel objPanel = new JPanel(new BorderLayout());
            objPanel.setBorder(new TitledBorder("OBJ"));
            objPanel.setPreferredSize(new Dimension(150, 460));

            objList = new JList();
            objList.setName("OBJ_List");

            sp = new JScrollPane(objList);

            objPanel.add(sp, BorderLayout.CENTER);

            // ------------------------------------------------------------------
            // PROCS LIST
            // ------------------------------------------------------------------
            JPanel procPanel = new JPanel(new BorderLayout());
            procPanel.setBorder(new TitledBorder("PROC"));
            procPanel.setPreferredSize(new Dimension(150, 460));

            procList = new JList();
            procList.setName("PROC_List");

            sp = new JScrollPane(procList);

            procPanel.add(sp, BorderLayout.CENTER);

            //-------------------------------------------------------------------
            // overall layout
            //-------------------------------------------------------------------
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;

            c.gridx = 0;
            c.gridy = 0;
            mainPanel.add(phasePanel, c);
            c.gridx = 1;
            c.gridy = 0;
            mainPanel.add(sourcePanel, c);
            c.gridx = 2;
            c.gridy = 0;
            mainPanel.add(objPanel, c);
            c.gridx = 3;
            c.gridy = 0;
            mainPanel.add(procPanel, c);

            // ------------------------------------------------------------------
            // create the transactions tab
            // ------------------------------------------------------------------
            mainPanel = new JPanel(new BorderLayout());
            tPane.addTab("Transactions", mainPanel);

            String name = "Transactions";
            transTable = new HealthTable();
            transTable.setName(name + "_Table");

            sp = new JScrollPane(transTable);

            // create the table
            transTable.createDefaultColumnsFromModel();
            transTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            transTable.setShowGrid(false);
            transTable.setColumnSelectionAllowed(false);
            transTable.setRowSelectionAllowed(false);
            transTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The inner renderer draws every cell whose column class resolves to Object, which
            // sets the alignment and border rules below.
            transTable.setDefaultRenderer(Object.class, new InnerTableCellRenderer());
            mainPanel.add(sp, BorderLayout.CENTER);
        }
    }

    /**
     * Puts a caption in column 0 and its value label in column 1 of row y. It writes gridx and
     * gridy into the caller's constraints, so a shared object keeps the last values set here.
     */
    private void addParameter(String text, int y, HealthLabel value, JPanel panel, GridBagConstraints c) {
        JLabel label = new JLabel(text);

        c.gridx = 0;
        c.gridy = y;
        panel.add(label, c);

        value.setForeground(Color.blue.darker());
        // The value label takes the caption text as its component name. The blank filler row in
        // the strings panel is therefore named " ".
        value.setName(text);

        c.gridx = 1;
        c.gridy = y;
        panel.add(value, c);
    }

    /**
     * Returns the panel built in the constructor. Refreshes change its contents but never replace
     * it.
     */
    public JPanel display() {
        return pluginPanel;
    }

    /**
     * Reads the CICS beans for this partition and fills every tab. Nothing is read when
     * shallRetrieveData(TYPE_SYSTEM_DATA) is false. A missing collection ends the method before anything is
     * shown. The panel changes only when all four beans are present.
     */
    public void refreshPluginData(HealthDataPool pool) {
        // Do not retrieve any data if CICS is not enabled
        if (!shallRetrieveData(TYPE_SYSTEM_DATA)) return;

        // Get all the beans
        try {
            // Each collection is fetched and stored before it is checked. A null collection
            // returns at once, and the widgets keep what they showed before.
            cisDataCollection = (CemtInqSystemDataCollection) pool.getCollection(CemtInqSystemDataCollection.class);
            if (cisDataCollection == null) return;
            // returnData may give null for this partition. That case does not return here; it is
            // caught by the four-bean check further down.
            cisData = cisDataCollection.returnData(partition);

            statDataCollection = (StatDataCollection) pool.getCollection(StatDataCollection.class);
            if (statDataCollection == null) return;
            statData = statDataCollection.returnData(partition);

            libListDataCollection = (LibListDataCollection) pool.getCollection(LibListDataCollection.class);
            if (libListDataCollection == null) return;
            libListData = libListDataCollection.returnData(partition);

            // The partition map is fetched as a single bean rather than a per-partition
            // collection, and its null check is left to the combined test.
            partitionData = (MapPartitionData) pool.getBean(MapPartitionData.class);
        } catch (Throwable t) {
            // Any Throwable, including Errors, is printed and ends the refresh. Beans fetched
            // before the failure stay in their fields.
            t.printStackTrace();
            return;
        }

        // All four beans must be non-null, or no field, list or table is touched and the previous
        // display stays.
        if (cisData != null && statData != null && partitionData != null && libListData != null) {
            // Integer division by 1024 truncates. A value of 3,145,728 shows as 3072, and 1,500
            // shows as 1.
            dsaUsedField.setText(Long.toString(statData.getDsaPeakUsed() / 1024L));
            dsaSizeField.setText(Long.toString(statData.getDsaPeakAlloc() / 1024L));

            edsaUsedField.setText(Long.toString(statData.getEdsaPeakUsed() / 1024L));
            edsaSizeField.setText(Long.toString(statData.getEdsaPeakAlloc() / 1024L));

            prtyAgingField.setText(Long.toString(statData.getCurrPRTYAGINGTime()));
            icvtsdTimeField.setText(Long.toString(statData.getCurrICVTSDTime()));
            icvrTimeField.setText(Long.toString(statData.getCurrICVRTime()));
            icvTimeField.setText(Long.toString(statData.getCurrICVTime()));

            // Comparisons are exact and case-sensitive. If the startup string matches none of the
            // three values, all three buttons end up cleared.
            warmButton.setSelected(statData.getCicsStartup().equals("WARM"));
            coldButton.setSelected(statData.getCicsStartup().equals("COLD"));
            emergencyButton.setSelected(statData.getCicsStartup().equals("EMERGENCY"));

            timesAtMaxField.setText(Long.toString(statData.getTimesAtMxt()));
            maxTasksField.setText(Long.toString(statData.getMxt()));
            totalTransField.setText(Long.toString(statData.getTotalTrans()));
            // The interval, storage protection, end-of-day and CEMT texts are shown exactly as the
            // beans return them, with no formatting.
            intervalField.setText(statData.getStatInterval());

            // The booleans are shown as ON or OFF rather than true or false.
            if (statData.getMonitoring()) {
                monitoring.setText("ON");
            } else {
                monitoring.setText("OFF");
            }

            if (statData.getRecording()) {
                recording.setText("ON");
            } else {
                recording.setText("OFF");
            }

            // Release, default user and TS level come from the CEMT inquiry bean. Every other
            // value on these tabs comes from the statistics bean.
            release.setText(cisData.getRelease());
            storProt.setText(statData.getStorageProtection());
            defaultUser.setText(cisData.getDfltuser());
            cicsLevel.setText(cisData.getCicstslevel());
            endOfDay.setText(statData.getEndOfDay());

            // Concatenating with "" turns each numeric value into its decimal text.
            queueExtThreshold.setText("" + statData.getQueueExtThreshold());
            queueExtCreated.setText("" + statData.getQueueExtCreated());
            ciSize.setText("" + statData.getCiSize());
            cisInDataset.setText("" + statData.getCisInDataset());
            peakCIsUsed.setText("" + statData.getPeakCIsUsed());

            storBuffers.setText("" + statData.getTempStorBuffers());
            storBufferWaits.setText("" + statData.getStorBufferWaits());
            peakUsersWaitingOnBuffer.setText("" + statData.getPeakUsersWaitingOnBuffer());
            currUsersWaitingOnBuffer.setText("" + statData.getCurrUsersWaitingOnBuffer());

            storBufferReads.setText("" + statData.getStorBufferReads());
            storBufferWrites.setText("" + statData.getStorBufferWrites());

            storStrings.setText("" + statData.getTempStorStrings());
            peakStrings.setText("" + statData.getPeakStrings());
            stringWaits.setText("" + statData.getStringWaits());
            peakUsersWaitingOnString.setText("" + statData.getPeakUsersWaitingOnString());
            currUsersWaitingOnString.setText("" + statData.getCurrUsersWaitingOnString());

            putStorRequests.setText("" + statData.getPutStorRequests());
            getStorRequests.setText("" + statData.getGetStorRequests());

            // Division binds tighter than concatenation, so the value is divided before it is
            // joined to the text. For example, 204,800 becomes "200 KB".
            peakStorUsed.setText("" + (statData.getPeakStorUsed()) / 1024L + " KB");
            currStorUsed.setText("" + (statData.getCurrStorUsed()) / 1024L + " KB");

            putAuxRequests.setText("" + statData.getPutAuxRequests());
            getAuxRequests.setText("" + statData.getGetAuxRequests());

            averageLibLoadTime.setText("" + statData.getAverageLibLoadTime());

            peakActiveUserTran.setText("" + statData.getPeakActiveUserTran());
            // ------------------------------------------------------------------
            // display the library information
            // ------------------------------------------------------------------
            // display the temporary phases
            for (int i = 0; i < libListData.getTempPhaseCount(); i++) {
                // The temporary entries are appended to whatever vPhases still holds. After a
                // clearPluginData, the list starts with them.
                vPhases.addElement(libListData.getTempPhase(i));
            }
            // The separator is added even when one or both sides are empty. With no temporary
            // phases, the list begins with "------".
            vPhases.addElement("------");
            // display permanent phases
            for (int i = 0; i < libListData.getPermPhaseCount(); i++) {
                vPhases.addElement(libListData.getPermPhase(i));
            }
            // Hands the whole vector to the list, so the list shows everything added since the
            // last clear.
            phaseList.setListData(vPhases);

            // display the temporary objects
            for (int i = 0; i < libListData.getTempObjCount(); i++) {
                vObjs.addElement(libListData.getTempObj(i));
            }
            vObjs.addElement("------");
            // display permanent objects
            for (int i = 0; i < libListData.getPermObjCount(); i++) {
                vObjs.addElement(libListData.getPermObj(i));
            }
            objList.setListData(vObjs);

            // display the temporary procs
            for (int i = 0; i < libListData.getTempProcCount(); i++) {
                vProcs.addElement(libListData.getTempProc(i));
            }
            vProcs.addElement("------");
            for (int i = 0; i < libListData.getPermProcCount(); i++) {
                vProcs.addElement(libListData.getPermProc(i));
            }
            procList.setListData(vProcs);

            // display the temporary sources
            for (int i = 0; i < libListData.getTempSourceCount(); i++) {
                vSources.addElement(libListData.getTempSource(i));
            }
            vSources.addElement("------");
            for (int i = 0; i < libListData.getPermSourceCount(); i++) {
                vSources.addElement(libListData.getPermSource(i));
            }
            sourceList.setListData(vSources);

            // ------------------------------------------------------------------
            // display transaction summary information
            // ------------------------------------------------------------------
            TransactionsTableModel transTableData = new TransactionsTableModel(statData, 0,
                    new int[] {});
            // Each successful refresh builds a new model from the current statistics bean and
            // replaces the previous one.
            transTable.setModel(transTableData);

            // Reached only after every widget, list and the table model have been updated, that
            // is, only when all four beans were present.
            registerPluginAtMapper();
        }
    }

    // Descriptive name for the tab used in the Plugin main panel
    public String getDisplayName() {
        // Used as the title of the first tab in initPluginPanel.
        return "General";
    }

    public String getCategoryName() {
        return "CICS";
    }

    /**
     * Uses the same shallRetrieveData(TYPE_SYSTEM_DATA) check as refreshPluginData, so no beans are requested
     * when none would be read. The class list matches the four lookups in refreshPluginData.
     */
    public Class[] getBeanClassesNeeded() {
        if (shallRetrieveData(TYPE_SYSTEM_DATA)) {
            return new Class[] {
                    CemtInqSystemDataCollection.class,
                    StatDataCollection.class,
                    MapPartitionData.class,
                    LibListDataCollection.class
                    }
            ;
        } else {
            // An empty array rather than null, matching refreshPluginData, which reads nothing in
            // this case.
            return new Class[] {};
        }
    }

    @Override
    public void clearPluginData() {
        // The inherited overload handles the panel itself. The lists are cleared separately below
        // because their contents live in this class's vectors.
        clearPluginData(pluginPanel);
        // clear the lists
        vPhases.removeAllElements();
        vSources.removeAllElements();
        vObjs.removeAllElements();
        vProcs.removeAllElements();

        // Passing the emptied vectors makes the visible lists empty too.
        phaseList.setListData(vPhases);
        sourceList.setListData(vSources);
        objList.setListData(vObjs);
        procList.setListData(vProcs);
    }

    //-----------------------------------------------
    //-------Cell Renderer for Table model-----------
    //-----------------------------------------------

    public class InnerTableCellRenderer extends HealthTableCellRenderer {

        /**
         * Hides the outer class's constant of the same name. It is allowed in an inner class
         * because it is a compile-time constant.
         */
        @SuppressWarnings("hiding")
		public static final String copyright_notice =
                "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. " +
                "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

        /**
         * Sets the cell text, copies the table's colours, then lets showAnalysisResult run after
         * those defaults. Any colours it applies therefore take precedence. If anything throws,
         * the component is returned as configured up to that point.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
            try {
                // The cast expects String cell values. A non-String value throws here, and the
                // catch returns the component without new text, so it keeps whatever text it had
                // before.
                setText((String)obj);
                setBackground(table.getBackground());
                setForeground(table.getForeground());

                // Columns 0 to 3 are left-aligned and every column from index 4 on is
                // right-aligned. For example, column 5 is right-aligned.
                if (column >= 4) {
                    setHorizontalAlignment(JLabel.RIGHT);
                } else {
                    setHorizontalAlignment(JLabel.LEFT);
                }
                showAnalysisResult(row, column);
                // The border is created once, on the first call, from that table's background: 2
                // pixels top and bottom, 5 left and right. Later cells reuse it even if the
                // background changes.
                if (unselectedBorder == null) {
                    unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
                }
                setBorder(unselectedBorder);
                return this;

            } catch (Exception e) {
            }
            // Reached only after an exception. The renderer is still returned so the table can
            // paint the cell.
            return this;
        }
    }
}
