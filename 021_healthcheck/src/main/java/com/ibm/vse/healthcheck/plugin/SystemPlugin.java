/*
 * Builds a six-tab Swing view of one host's system data (general settings, high water marks, CPU
 * addresses, dumping, the security server and vendor software) and fills it from a data pool on
 * each refresh. The constructor builds every panel once through initPluginPanel, and
 * refreshPluginData later writes into the label, table and radio-button fields that building
 * created, so refresh must never run before the panel exists. A refresh first fetches all data
 * beans, stops if a required bean is missing, then updates each tab in turn. The crypto-card table
 * also drives a picture panel: mouse and key releases on it, plus one synthetic release after each
 * refresh, call updateCryptoPic.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.CemtInqSystemData;
import com.ibm.vse.healthcheck.data.CemtInqSystemDataCollection;
import com.ibm.vse.healthcheck.data.IplProcData;
import com.ibm.vse.healthcheck.data.MapPartitionData;
import com.ibm.vse.healthcheck.data.MiscOtherData;
import com.ibm.vse.healthcheck.data.QuerySystemData;
import com.ibm.vse.healthcheck.data.SecServData;
import com.ibm.vse.healthcheck.data.SirData;
import com.ibm.vse.healthcheck.data.SirVendorData;
import com.ibm.vse.healthcheck.data.StdOptData;
import com.ibm.vse.healthcheck.data.SysdumpData;
import com.ibm.vse.system.SecServ;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class SystemPlugin extends GenericPlugin implements MouseListener, KeyListener {
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004 "
			+ "   All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Acme Systems";

	/**
	 * Data beans below are replaced on every refresh from the pool; only sir_data, misc_data and
	 * stdopt_data are required, and the rest may be null and are checked before use.
	 */
	private SirData sir_data;

	private StdOptData stdopt_data;

	private MiscOtherData misc_data;

	private SecServData sec_data;

	private SirVendorData sirvendor_data;

	private SysdumpData sysdump_data;

	private MapPartitionData mappart_data;

	private IplProcData ipl_data;

	/**
	 * Looked up per partition name when building the CICS dumping rows; a null collection simply
	 * yields no rows.
	 */
	private CemtInqSystemDataCollection cisDataCollection;

	private QuerySystemData system_data;

	// GUI stuff
	private JPanel picPanel;

	/**
	 * Value labels created in initPluginPanel, each placed beside a caption by addParameter and
	 * rewritten by refreshPluginData.
	 */
	private HealthLabel systemLevel, afLevel, powerLevel, turboDisp, tdLevel,
    jclProc, subCap, pav, cpuid_vm, cpuid_vse, processor, procmode, lpar, lpar_no,
	 vmSystem, vmUser, secmgr,  seconl, debug, msecs, pagein_total, pagein_exp, pageout_total, pageout_pre_expavg,
	 tasks_att, tasks_att_hi, tasks_att_max, tasks_total_max, 
	 old_subtasks_limit, old_subtasks_in_use, old_subtasks_max_ever_used,
	 new_subtasks_limit, new_subtasks_in_use, new_subtasks_max_ever_used,
	 dynp_att, dynp_att_hi, dynp_att_max, copyb_att, copyb_att_hi, copyb_att_max,
	 chanq, chanq_hi, chanq_max, lsegm, lsegm_hi, lsegm_max, opt_log, opt_sysdump, lbsize, dataspace;
	
	/**
	 * Renderer of the sublibraries table only; refreshPluginData hands it the application and dump
	 * data so it can color the space column.
	 */
	private InnerTableCellRenderer tcr;

	private HealthTable table, sublibsTable, cicsTable;
	
	private HealthLabel secMgr, numReqsTotalDBPS, serverDebugLevel, bsmDebugLevel, dbStarted, controlFileOpen, bsmFileOpen, dbCacheInit, dbCaching, logTime,
		crStarted, maxReqQueueSize, maxPndQueueSize, numReqsTotalAP, numPostedCallersAP, cryptoWaitTime, cryptoTraceLevel, cryptoDomain, cpacfAvailable,
		apInterruptsAvailable, apInterruptsEnabled;
		
	
	private HealthTable cards_table;
	/**
	 * sp is reused for each table's scroll pane while building; after initPluginPanel it holds the
	 * crypto-card pane, which is the one refreshPluginData repaints.
	 */
	private JScrollPane sp, sp2;
	
	private JLabel picLabel, cardLabel;
	private JPanel sec6Panel;
	
	/**
	 * Kept as a field so updateCryptoPic reads card type and AP number from the same model the
	 * card table shows.
	 */
	private CryptoCardsTableModel model1;
	
	/**
	 * Static, so all instances share these icons; each panel build reloads them from the relative
	 * images directory.
	 */
	private static ImageIcon picPCICA, picPCIXCC, picCEX2, picCEX3;
	
	/**
	 * Display-only radio buttons, disabled at creation; setRadioButtons is the only code that
	 * changes their state.
	 */
	private JRadioButton rbDES, rbTDES128, rbTDES192, rbSHA1, rbSHA256, rbSHA512, rbPRNG, rbAES128, rbAES192, rbAES256;
	
	private HealthLabel fileID, creationDate, extents, sublibs, totalSpace, usedSpace, delayedSpace, freeSpace, location, device, volid;
	
	private JTable vendor_table;

	/**
	 * Builds the whole panel at once so display() returns a ready component before any data
	 * arrives.
	 */
	public SystemPlugin(VSEHealth application) {
		super(application);
		initPluginPanel();
	}

	/**
	 * Lays out all six tabs and creates every field the refresh writes to; the null check makes a
	 * second call a no-op instead of rebuilding and orphaning the current labels.
	 */
	public void initPluginPanel() {
		if (pluginPanel == null) {
			pluginPanel = new JPanel(new BorderLayout());
			final HealthTabbedPane tPane = new HealthTabbedPane();
			tPane.setName("SystemPlugin TabbedPane");
			pluginPanel.add(tPane, BorderLayout.CENTER); // main visual
			// component for
			// plugin

			JPanel systemPanel = new JPanel(new GridBagLayout());
			// Each panel gets a fresh GridBagConstraints because addParameter overwrites gridx,
			// gridy and insets, which would otherwise leak into the next panel.
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1; //equal weight
			c.weighty = 1; //for all parameters

			systemPanel.setBorder(new TitledBorder("System"));
			// Row numbers passed to addParameter become gridy, so captions and values line up in
			// two columns: caption in column 0, value in column 1.
			addParameter("System", 0, systemLevel = new HealthLabel(),
					systemPanel, c);
			addParameter("AF Level", 1, afLevel = new HealthLabel(), systemPanel, c);
			addParameter("POWER", 2, powerLevel = new HealthLabel(), systemPanel,
					c);
			addParameter("Turbo Disp.", 3, turboDisp = new HealthLabel(),
					systemPanel, c);
			addParameter("Int. TD Level", 4, tdLevel = new HealthLabel(),
					systemPanel, c);
			addParameter("JCL Proc.", 5, jclProc = new HealthLabel(), systemPanel, c);
			addParameter("MWLC Measuring", 6, subCap = new HealthLabel(), systemPanel, c);
			addParameter("PAV Support", 7, pav = new HealthLabel(), systemPanel, c);

			JPanel cpuPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			cpuPanel.setBorder(new TitledBorder("CPU"));
			addParameter("CPU ID VM", 0, cpuid_vm = new HealthLabel(), cpuPanel, c);
			addParameter("VM System", 1, vmSystem = new HealthLabel(), cpuPanel, c);
			addParameter("VM User ID", 2, vmUser = new HealthLabel(), cpuPanel, c);
			addParameter("CPU ID VSE", 3, cpuid_vse = new HealthLabel(), cpuPanel, c);
			addParameter("Processor", 4, processor = new HealthLabel(), cpuPanel, c);
			addParameter("Proc Mode", 5, procmode = new HealthLabel(), cpuPanel, c);
			addParameter("LPAR", 6, lpar = new HealthLabel(), cpuPanel, c);
			addParameter("LPAR No.", 7, lpar_no = new HealthLabel(), cpuPanel, c);

			JPanel secPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			secPanel.setBorder(new TitledBorder("Security"));
			addParameter("Security Mgr.", 0, secmgr = new HealthLabel(), secPanel, c);
			addParameter("Security", 1, seconl = new HealthLabel(), secPanel, c);

			JPanel miscPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			miscPanel.setBorder(new TitledBorder("Other"));
			addParameter("Debug", 0, debug = new HealthLabel(), miscPanel, c);
			addParameter("MSECS", 1, msecs = new HealthLabel(), miscPanel, c);

			JPanel pageinPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			pageinPanel.setBorder(new TitledBorder("Page In"));
			addParameter("Total", 0, pagein_total = new HealthLabel(), pageinPanel, c);
			addParameter("Pages/sec.", 1, pagein_exp = new HealthLabel(), pageinPanel, c);

			JPanel pageoutPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			pageoutPanel.setBorder(new TitledBorder("Page Out"));
			addParameter("Total", 0, pageout_total = new HealthLabel(), pageoutPanel, c);
			addParameter("Pages/sec.", 1, pageout_pre_expavg = new HealthLabel(), pageoutPanel, c);

			// The Hardware panel's title and icon are set later from the processor string; the
			// blank labels on both sides only add horizontal padding around the picture.
			picPanel = new JPanel(new BorderLayout());
			picPanel.setBorder(new TitledBorder("Hardware"));
			picLabel = new JLabel();
			picPanel.add(new JLabel("     "), BorderLayout.WEST); // pseudo
																	// space
			picPanel.add(picLabel, BorderLayout.CENTER);
			picPanel.add(new JLabel("     "), BorderLayout.EAST); // pseudo
																	// space

			JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// The grid panel sits inside a left-aligned FlowLayout wrapper so the tab keeps the
			// grid at its preferred size at the top left instead of stretching it.
			final JPanel mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			tPane.addTab(getDisplayName(), temp);

			// Panel positions come from gridx and gridy, not from the order of add calls; page-out
			// (row 3) is added before page-in (row 2) yet shows below it.
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			mainPanel.add(systemPanel, c);
			c.gridx = 1;
			c.gridy = 0;
			mainPanel.add(cpuPanel, c);
			c.gridx = 0;
			c.gridy = 1;
			mainPanel.add(secPanel, c);
			c.gridx = 0;
			c.gridy = 3;
			mainPanel.add(pageoutPanel, c);
			c.gridx = 0;
			c.gridy = 2;
			mainPanel.add(pageinPanel, c);
			c.gridx = 0;
			c.gridy = 4;
			mainPanel.add(miscPanel, c);
			c.gridx = 1;
			c.gridy = 1;
			// The hardware panel starts at row 1 of column 1 and spans rows 1 to 4, beside the
			// security, page-in, page-out and other panels.
			c.gridheight = 4;
			mainPanel.add(picPanel, c);

			JPanel tasksPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			// These constraints set no weights, unlike the panels on the first tab, so the cells
			// keep their preferred size.
			c.anchor = GridBagConstraints.NORTHWEST;

			tasksPanel.setBorder(new TitledBorder("VSE Tasks"));
			addParameter("Used", 0, tasks_att = new HealthLabel(), tasksPanel, c);
			addParameter("Hi Water Mark", 1, tasks_att_hi = new HealthLabel(), tasksPanel, c);
			addParameter("Defined", 2, tasks_att_max = new HealthLabel(), tasksPanel, c);
			addParameter("Total Limit", 3, tasks_total_max = new HealthLabel(), tasksPanel, c);

			JPanel oldSubtasksPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;

			oldSubtasksPanel.setBorder(new TitledBorder("Old Subtasks"));
			addParameter("Limit", 0, old_subtasks_limit = new HealthLabel(), oldSubtasksPanel, c);
			addParameter("In use", 1, old_subtasks_in_use = new HealthLabel(), oldSubtasksPanel, c);
			addParameter("Max ever used", 2, old_subtasks_max_ever_used = new HealthLabel(), oldSubtasksPanel, c);
			// A blank caption and label fill a fourth row so this panel matches the four rows of
			// the tasks panel next to it.
			addParameter(" ", 3, new HealthLabel(), oldSubtasksPanel, c);

			JPanel newSubtasksPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;

			newSubtasksPanel.setBorder(new TitledBorder("New Subtasks (4.2)"));
			addParameter("Limit", 0, new_subtasks_limit = new HealthLabel(), newSubtasksPanel, c);
			addParameter("In use", 1, new_subtasks_in_use = new HealthLabel(), newSubtasksPanel, c);
			addParameter("Max ever used", 2, new_subtasks_max_ever_used = new HealthLabel(), newSubtasksPanel, c);
			addParameter(" ", 3, new HealthLabel(), newSubtasksPanel, c);

			JPanel dynpartsPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;

			dynpartsPanel.setBorder(new TitledBorder("Dynamic Partitions"));
		    addParameter("Used", 0, dynp_att = new HealthLabel(), dynpartsPanel, c);
			addParameter("Hi Water Mark", 1, dynp_att_hi = new HealthLabel(), dynpartsPanel, c);
			addParameter("Defined", 2, dynp_att_max = new HealthLabel(), dynpartsPanel, c);

			JPanel copyblksPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;

			copyblksPanel.setBorder(new TitledBorder("Copy Blocks"));
			addParameter("Used", 0, copyb_att =  new HealthLabel(), copyblksPanel, c);
			addParameter("Hi Water Mark", 1, copyb_att_hi = new HealthLabel(), copyblksPanel, c);
			addParameter("Defined", 2, copyb_att_max = new HealthLabel(), copyblksPanel, c);

			JPanel chanqPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;

			chanqPanel.setBorder(new TitledBorder("Channel Queues"));
			addParameter("Used", 0, chanq =  new HealthLabel(), chanqPanel, c);
			addParameter("Hi Water Mark", 1, chanq_hi = new HealthLabel(), chanqPanel, c);
			addParameter("Defined", 2, chanq_max = new HealthLabel(), chanqPanel, c);

			JPanel lsegmPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;

			lsegmPanel.setBorder(new TitledBorder("Label Segments"));
			addParameter("Used", 0, lsegm =  new HealthLabel(), lsegmPanel, c);
			addParameter("Hi Water Mark", 1, lsegm_hi = new HealthLabel(), lsegmPanel, c);
			addParameter("Defined", 2, lsegm_max = new HealthLabel(), lsegmPanel, c);

			// Second tab: task, subtask and resource counters in a three-column top row and a
			// four-column bottom row.
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			final JPanel mainPanel2 = new JPanel(new GridBagLayout());
			tPane.addTab("High Water Marks", temp);
			temp.add(mainPanel2);

			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			mainPanel2.add(tasksPanel, c);
			c.gridx = 1;
			c.gridy = 0;
			mainPanel2.add(oldSubtasksPanel, c);
			c.gridx = 2;
			c.gridy = 0;
			mainPanel2.add(newSubtasksPanel, c);
			c.gridx = 0;
			c.gridy = 1;
			mainPanel2.add(copyblksPanel, c);
			c.gridx = 1;
			c.gridy = 1;
			mainPanel2.add(chanqPanel, c);
			c.gridx = 2;
			c.gridy = 1;
			mainPanel2.add(lsegmPanel, c);
			c.gridx = 3;
			c.gridy = 1;
			mainPanel2.add(dynpartsPanel, c);

			String name = "CPU Addrs";
			table = new HealthTable();
			table.setName(name + "_Table");
			sp = new JScrollPane(table);
			// The CPU table starts with the default empty model; refreshPluginData installs a new
			// CPUAddrsTableModel on each call.
			table.createDefaultColumnsFromModel();
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			table.setShowGrid(false);
			table.setColumnSelectionAllowed(false);
			table.setRowSelectionAllowed(true);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			JPanel mainPanel3 = new JPanel(new BorderLayout());
			tPane.addTab(name, mainPanel3);

			mainPanel3.add(sp, BorderLayout.CENTER);
			
			 // Dumping

			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// Dumping tab: library location, space and dump settings across the top, options and
			// sizes under them, the CICS table to their right and the sublibraries table along the
			// bottom.
			tPane.addTab("Dumping", temp);
			final JPanel mainPanel4 = new JPanel(new GridBagLayout());
			temp.add(mainPanel4);

			JPanel stdoptPanel = new JPanel(new GridBagLayout());
			stdoptPanel.setBorder(new TitledBorder("Standard Options"));
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			addParameter("Log", 0, opt_log = new HealthLabel(), stdoptPanel, c);
			addParameter("SysDump", 1, opt_sysdump = new HealthLabel(), stdoptPanel, c);

			JPanel sizesPanel = new JPanel(new GridBagLayout());
			sizesPanel.setBorder(new TitledBorder("LB Sizes"));
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			addParameter("LB Size", 0, lbsize = new HealthLabel(), sizesPanel, c);
			addParameter("Data Space", 1, dataspace = new HealthLabel(), sizesPanel,c);
			
			
			JPanel dumpsPanel = new JPanel(new GridBagLayout());
			dumpsPanel.setBorder(new TitledBorder("Dump Settings"));
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			addParameter("File ID", 0, fileID = new HealthLabel(), dumpsPanel, c);
			addParameter("Creation Date", 1, creationDate = new HealthLabel(), dumpsPanel, c);
			addParameter("Extents", 2, extents = new HealthLabel(), dumpsPanel, c);
			addParameter("Sublibraries", 3, sublibs = new HealthLabel(), dumpsPanel,c);
			
			JPanel diskPanel = new JPanel(new GridBagLayout());
			diskPanel.setBorder(new TitledBorder("Dump library location"));
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			addParameter("Location", 0, location = new HealthLabel(), diskPanel, c);
			addParameter("Device", 1, device = new HealthLabel(), diskPanel, c);
			addParameter("Vol ID", 2, volid = new HealthLabel(), diskPanel, c);
			// Blank fourth row keeps this panel the same height as the four-row space and dump
			// settings panels beside it.
			addParameter(" ", 3, new HealthLabel(), diskPanel, c);

			JPanel spacePanel = new JPanel(new GridBagLayout());
			spacePanel.setBorder(new TitledBorder("Space Overview"));
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			addParameter("Total Space", 0, totalSpace = new HealthLabel(), spacePanel, c);
			addParameter("Used Space", 1, usedSpace = new HealthLabel(), spacePanel, c);
			addParameter("Delayed Space", 2, delayedSpace = new HealthLabel(), spacePanel,c);
			addParameter("Free Space", 3, freeSpace = new HealthLabel(), spacePanel, c);
			
			
			// The CICS table gets its own renderer that never receives application or data, so its
			// cells are aligned but never colored by the space check.
			name = "CICS dumping";
			JPanel cicsPanel = new JPanel(new BorderLayout());
			cicsPanel.setBorder(new TitledBorder(name));
			cicsTable = new HealthTable();
			cicsTable.setName(name + "_Table");
			sp = new JScrollPane(cicsTable);
			cicsTable.createDefaultColumnsFromModel();
			cicsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			cicsTable.setShowGrid(false);
			cicsTable.setColumnSelectionAllowed(false);
			cicsTable.setRowSelectionAllowed(true);
			cicsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
			cicsTable.setPreferredScrollableViewportSize(new Dimension(410, 60));
			cicsTable.setDefaultRenderer(Object.class, new InnerTableCellRenderer()); 
			cicsPanel.add(sp, BorderLayout.CENTER);

			name = "Sublibraries in dump library";
			JPanel sublibsPanel = new JPanel(new BorderLayout());
			sublibsPanel.setBorder(new TitledBorder(name));
			sublibsTable = new HealthTable();
			sublibsTable.setName(name + "_Table");
			sp = new JScrollPane(sublibsTable);
			sublibsTable.createDefaultColumnsFromModel();
			sublibsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			sublibsTable.setShowGrid(false);
			sublibsTable.setColumnSelectionAllowed(false);
			sublibsTable.setRowSelectionAllowed(true);
			sublibsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
			sublibsTable.setPreferredScrollableViewportSize(new Dimension(410, 240));
			// This renderer is stored in tcr because refreshPluginData must pass it the dump data
			// that matches the rows it draws.
			tcr = new InnerTableCellRenderer();
			sublibsTable.setDefaultRenderer(Object.class, tcr); 
			sublibsPanel.add(sp, BorderLayout.CENTER);
			
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			mainPanel4.add(diskPanel, c);
			c.gridx = 1;
			c.gridy = 0;
			mainPanel4.add(spacePanel, c);
			c.gridx = 2;
			c.gridy = 0;
			mainPanel4.add(dumpsPanel, c);
			c.gridx = 0;
			c.gridy = 1;
			mainPanel4.add(stdoptPanel, c);
			c.gridx = 0;
			c.gridy = 2;
			mainPanel4.add(sizesPanel, c);
			c.gridx = 1;
			c.gridy = 1;
			// The CICS panel covers columns 1 and 2 of rows 1 and 2, level with the standard
			// options and LB sizes panels in column 0.
			c.gridwidth = 2;
			c.gridheight = 2;
			mainPanel4.add(cicsPanel, c);
			c.gridx = 0;
			c.gridy = 3;
			// The sublibraries panel spans all three columns at row 3; gridheight is still 2 from
			// the previous step.
			c.gridwidth = 3;
			mainPanel4.add(sublibsPanel, c);

			// SECURITY tab

			// General
			JPanel sec1Panel = new JPanel(new GridBagLayout());
			// Security Server tab: general and database panels on the left, crypto requests
			// spanning both their rows on the right, then CPACF and the selected card, then the
			// card table across the bottom.
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			sec1Panel.setBorder(new TitledBorder("General"));
			addParameter("Security Manager", 0, secMgr = new HealthLabel(), sec1Panel, c);
			addParameter("Total PS and DB Requests", 1, numReqsTotalDBPS = new HealthLabel(), sec1Panel, c);
			addParameter("Server Debug Level", 2, serverDebugLevel = new HealthLabel(), sec1Panel, c);
			addParameter("BSM Debug Level", 3, bsmDebugLevel = new HealthLabel(), sec1Panel, c);
			
			// Database Requests
			JPanel sec2Panel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;

			sec2Panel.setBorder(new TitledBorder("Database Requests"));
			addParameter("DB Subtask Started", 0, dbStarted = new HealthLabel(), sec2Panel, c);
			addParameter("VSE Control File Open", 1, controlFileOpen = new HealthLabel(), sec2Panel, c);
			addParameter("BSM Control File Open", 2, bsmFileOpen = new HealthLabel(), sec2Panel, c);
			addParameter("DB Cache Initialized OK", 3, dbCacheInit = new HealthLabel(), sec2Panel, c);
			addParameter("DB Caching Active", 4, dbCaching = new HealthLabel(), sec2Panel, c);
			addParameter("Logtime Interval", 5, logTime = new HealthLabel(), sec2Panel, c);
			
			// Hardware Crypto Requests
			JPanel sec4Panel = new JPanel(new GridBagLayout());
			sec4Panel.setBorder(new TitledBorder("Hardware Crypto Requests"));
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;
			addParameter("CR Subtask Started", 0, crStarted = new HealthLabel(), sec4Panel, c);
			addParameter("Max Request Queue Size", 1, maxReqQueueSize = new HealthLabel(), sec4Panel, c);
			addParameter("Max Pending Queue Size", 2, maxPndQueueSize = new HealthLabel(), sec4Panel, c);
			addParameter("Total AP Requests", 3, numReqsTotalAP = new HealthLabel(), sec4Panel, c);
			addParameter("Total Posted Callers", 4, numPostedCallersAP = new HealthLabel(), sec4Panel, c);
			addParameter("Wait Time Interval", 5, cryptoWaitTime = new HealthLabel(), sec4Panel, c);
			addParameter("Trace Level", 6, cryptoTraceLevel = new HealthLabel(), sec4Panel, c);
			addParameter("Assigned AP Queue", 7, cryptoDomain = new HealthLabel(), sec4Panel, c);
			addParameter("AP Interrupts Available", 8, apInterruptsAvailable = new HealthLabel(), sec4Panel, c);
			addParameter("AP Interrupts Enabled", 9, apInterruptsEnabled = new HealthLabel(), sec4Panel, c);
			
			// CPACF Feature
			JPanel sec5Panel = new JPanel(new GridBagLayout());
			sec5Panel.setBorder(new TitledBorder("CPACF Feature"));
			c = new GridBagConstraints();
			// Set here because the CPACF row is added directly, not through addParameter, which is
			// what sets insets elsewhere.
			c.insets = new Insets(2, 2, 2, 14);
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;
			// The caption and value share one left-aligned flow panel in a single grid cell,
			// unlike the two-column rows built by addParameter.
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel t = new JLabel("CPACF Available:     ");
			cpacfAvailable = new HealthLabel();
			cpacfAvailable.setForeground(Color.blue.darker());
			p.add(t);
			p.add(cpacfAvailable);
			c.gridx = 0;
			c.gridy = 0;
			sec5Panel.add(p, c);
			// Adds the caption at row 1 and the button grid at row 2 of the same column, under the
			// CPACF availability row.
			addAlgorithmsPanel("Supported Algorithms:", sec5Panel, c);
			
			// Selected Crypto card
			sec6Panel = new JPanel(new BorderLayout());
			sec6Panel.setBorder(new TitledBorder("Selected crypto card"));
			cardLabel = new JLabel();
			sec6Panel.add(cardLabel, BorderLayout.CENTER);
			
			// all available card pictures
			picPCICA = new ImageIcon("images/pcica.gif");
			// These icons are chosen by card type in updateCryptoPic when a card row is selected.
			picPCIXCC = new ImageIcon("images/pcixcc.gif");
			picCEX2 = new ImageIcon("images/cex2.gif");
			picCEX3 = new ImageIcon("images/cex3.gif");
			
			// Cryptocards
			name = "Crypto Cards";
			JPanel cardsPanel = new JPanel(new BorderLayout());
			cardsPanel.setBorder(new TitledBorder(name));
			cards_table = new HealthTable();
			// Both listeners are this plugin; only releases are acted on, and only when they come
			// from this table.
			cards_table.addMouseListener(this);
			cards_table.addKeyListener(this);
			cards_table.setName(name + "_Table");
			cards_table.createDefaultColumnsFromModel();
			cards_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			cards_table.setShowGrid(false);
			cards_table.setColumnSelectionAllowed(false);
			cards_table.setRowSelectionAllowed(true);
			cards_table.setPreferredScrollableViewportSize(new Dimension(410, 100));
			cards_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
			// From here sp refers to the card table's scroll pane, the last assignment to it.
			sp = new JScrollPane(cards_table);
			cardsPanel.add(sp, BorderLayout.CENTER);
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			final JPanel mainPanel5 = new JPanel(new GridBagLayout());
			temp.add(mainPanel5);
			tPane.addTab("Security Server (BSM)", temp);
			
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			mainPanel5.add(sec1Panel, c);
			c.gridx = 0;
			c.gridy = 1;
			mainPanel5.add(sec2Panel, c);
			c.gridx = 1;
			c.gridy = 0;
			// gridheight 2 lets the crypto request panel sit beside both the general and database
			// panels; it is reset to 1 before the next panel.
			c.gridheight = 2;
			mainPanel5.add(sec4Panel, c);
			c.gridx = 0;
			c.gridy = 2;
			c.gridheight = 1;
			c.gridwidth = 1;
			mainPanel5.add(sec5Panel, c);
			c.gridx = 1;
			c.gridy = 2;
			mainPanel5.add(sec6Panel, c);
			c.gridx = 0;
			c.gridy = 3;
			c.gridwidth = 2;
			mainPanel5.add(cardsPanel, c);
			
			
			// Vendor Software
			name = "Vendor Software";
			// Vendor tab: a single table whose model is replaced on refresh when vendor data
			// exists.
			JPanel vendorPanel = new JPanel(new BorderLayout());
			vendorPanel.setBorder(new TitledBorder(name));
			vendor_table = new HealthTable();
			vendor_table.setName(name + "_Table");
			vendor_table.createDefaultColumnsFromModel();
			vendor_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			vendor_table.setShowGrid(false);
			vendor_table.setColumnSelectionAllowed(false);
			// Row selection is off here, unlike the other tables, so vendor rows cannot be
			// highlighted.
			vendor_table.setRowSelectionAllowed(false);
			vendor_table.setPreferredScrollableViewportSize(new Dimension(520, 380));
			vendor_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
			sp2 = new JScrollPane(vendor_table);
			vendorPanel.add(sp2, BorderLayout.CENTER);

			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			final JPanel mainPanel6 = new JPanel(new GridBagLayout());
			temp.add(mainPanel6);
			tPane.addTab("Vendor Software", temp);
			
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			mainPanel6.add(vendorPanel, c);
		}
	}

	/**
	 * Adds one caption and value pair on row y; it mutates the caller's constraints, so the caller
	 * supplies fresh constraints per panel.
	 */
	private void addParameter(String text, int y, HealthLabel value,
			JPanel panel, GridBagConstraints c) {
		JLabel label = new JLabel(text);
		c.gridx = 0;
		c.gridy = y;
		// Right inset of 14 leaves a gap between the caption column and the value column.
		c.insets = new Insets(2,2,2,14);
		panel.add(label, c);

		value.setForeground(Color.blue.darker());
		// The value label is named after its caption text, so filler rows with a blank caption all
		// get the name " ".
		value.setName(text);
		c.gridx = 1;
		c.gridy = y;
		panel.add(value, c);
	}
	
	/**
	 * Places a caption at row 1 and a grid of ten disabled algorithm buttons at row 2 of the given
	 * panel; gridx is left at 0 from the caption step.
	 */
	private void addAlgorithmsPanel(String text, JPanel panel, GridBagConstraints c) {
		JPanel tp = new JPanel();
		JLabel label = new JLabel(text);
		tp.add(label);
		c.gridx = 0;
		// Row 1 assumes the CPACF availability row already occupies row 0.
		c.gridy = 1;
		panel.add(tp, c);
		c.gridy = 2;
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.weightx = 1;
		c1.weighty = 1;
				
		// Buttons are grouped by column: x 0 holds the DES family, 1 the SHA family, 2 the AES
		// family and 3 PRNG, with y giving the row inside the column.
		addAlgorithm("DES", rbDES = new JRadioButton(), 0, 0, p, c1);
		addAlgorithm("TDES-128", rbTDES128 = new JRadioButton(), 0, 1, p, c1);
		addAlgorithm("TDES-192", rbTDES192 = new JRadioButton(), 0, 2, p, c1);
		addAlgorithm("SHA-1", rbSHA1 = new JRadioButton(), 1, 0, p, c1);
		addAlgorithm("SHA-256", rbSHA256 = new JRadioButton(), 1, 1, p, c1);
		addAlgorithm("SHA-512", rbSHA512 = new JRadioButton(), 1, 2, p, c1);
		addAlgorithm("AES-128", rbAES128 = new JRadioButton(), 2, 0, p, c1);
		addAlgorithm("AES-192", rbAES192 = new JRadioButton(), 2, 1, p, c1);
		addAlgorithm("AES-256", rbAES256 = new JRadioButton(), 2, 2, p, c1);
		addAlgorithm("PRNG", rbPRNG = new JRadioButton(), 3, 0, p, c1);
				
		panel.add(p, c);
	}
	
	/**
	 * Wraps one button and its caption in a left-aligned flow panel, button first, and puts it at
	 * cell (x, y) of the grid.
	 */
	private void addAlgorithm(String text, JRadioButton b, int x, int y, JPanel panel, GridBagConstraints c) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel t = new JLabel(text);
		// Disabled so users cannot toggle them; the selected state still shows which algorithms
		// are reported.
		b.setEnabled(false);
		p.add(b);
		p.add(t);
		c.gridx = x;
		c.gridy = y;
		panel.add(p, c);
	}

	/**
	 * Returns the panel built in the constructor; refreshes change its contents, never the panel
	 * itself.
	 */
	public JPanel display() {
		return pluginPanel;
	}

	/**
	 * Pulls the beans for this host from the pool and rewrites every tab; labels for optional
	 * beans that are null keep their previous text unless a branch below sets "-".
	 */
	public void refreshPluginData(HealthDataPool pool) {

		// Returns without touching the view when system data is not wanted, matching the empty
		// class list from getBeanClassesNeeded.
		if (!shallRetrieveData(TYPE_SYSTEM_DATA))
			return;

		// Any Throwable while fetching beans, such as a failed cast, aborts the refresh after
		// printing its trace, so the view keeps its last values.
		try {
			sir_data = (SirData) pool.getBean(SirData.class);
			ipl_data = (IplProcData) pool.getBean(IplProcData.class);
			stdopt_data = (StdOptData) pool.getBean(StdOptData.class);
			misc_data = (MiscOtherData) pool.getBean(MiscOtherData.class);
			sec_data = (SecServData) pool.getBean(SecServData.class);
			sirvendor_data = (SirVendorData) pool.getBean(SirVendorData.class);
			sysdump_data = (SysdumpData) pool.getBean(SysdumpData.class);
			mappart_data = (MapPartitionData) pool.getBean(MapPartitionData.class);
			cisDataCollection = (CemtInqSystemDataCollection) pool.getCollection(CemtInqSystemDataCollection.class);
			system_data = (QuerySystemData) pool.getBean(QuerySystemData.class);
			
			// Without these three beans nothing is updated and registerPluginAtMapper is not
			// called for this refresh.
			if (sir_data == null || misc_data == null || stdopt_data == null)
				return;
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}

		systemLevel.setText("" + sir_data.getVsesystem().trim());
		afLevel.setText("" + sir_data.getAfLevel().trim());
		powerLevel.setText("" + sir_data.getPowerLevel().trim());
		// Shows the part of the turbo string after its first closing parenthesis; for "(ab)cd"
		// indexOf gives 3 and substring(4) gives "cd".
		try {
			turboDisp.setText(""	+ sir_data.getTurbo().trim().substring(	sir_data.getTurbo()
															.indexOf(")") + 1));		
		} catch (Exception e) {
			System.out.println("Value: " + sir_data.getTurbo().trim());
			e.printStackTrace();
		}
		// The version string is appended to the turbo dispatcher level below.
		String vers = Calculator.getVSEVersion(sir_data);
		// Shows the text between position 1 and the first ")", then the version; "(ab)cd" gives
		// "ab:  " plus vers. With no ")" the end index is -1, substring throws, the trace is
		// printed and the label keeps its old text.
		try {
			tdLevel.setText(""	+ sir_data.getTurbo().substring(
												1,
												sir_data.getTurbo()
														.indexOf(")"))	+ ":  " + vers);
		} catch (Exception e) {
			System.out.println("Value: " + sir_data.getTurbo());
			e.printStackTrace();
		}

		jclProc.setText("" + sir_data.getJclProc());
		if (sir_data.getSubCapPricingActive())
		  subCap.setText("ON");
		else
		  subCap.setText("OFF");
		  
		// "-" means the query data is missing; ON needs the data to be available and report PAV
		// active, otherwise OFF.
		pav.setText("-");
    if (system_data != null) {   
      if (system_data.isAvailable() && system_data.isPAVActive())
	      pav.setText("ON");
      else
        pav.setText("OFF");
    }	          
		 
		cpuid_vm.setText("" + sir_data.getCpuID_VM().trim());
		cpuid_vse.setText("" + sir_data.getCpuID_VSE().trim());
		vmSystem.setText("" + sir_data.getVmSystem().trim());
		vmUser.setText("" + sir_data.getUserID());
		processor.setText("" + sir_data.getProcessor());
		procmode.setText("" + sir_data.getProcMode());
		lpar.setText("" + sir_data.getLPAR());
		lpar_no.setText("" + sir_data.getLPAR_NO());

		// The hardware title appends the application's text for this processor string.
		picPanel.setBorder(new TitledBorder("Hardware: "
				+ getDescription(sir_data.getProcessor())));

		// Checks run in order and the first substring match picks the picture; if none match, the
		// icon from the previous refresh stays.
		if (sir_data.getProcessor().indexOf("2066") >= 0) // Z800
			picLabel.setIcon(new ImageIcon("images/z800.gif"));
		else if (sir_data.getProcessor().indexOf("2086") >= 0) // Z890
			picLabel.setIcon(new ImageIcon("images/z890.gif"));
		else if (sir_data.getProcessor().indexOf("2064") >= 0) // Z900
			picLabel.setIcon(new ImageIcon("images/z900.gif"));
		else if (sir_data.getProcessor().indexOf("2084") >= 0) // Z990
			picLabel.setIcon(new ImageIcon("images/z990.gif"));
		else if (sir_data.getProcessor().indexOf("2094") >= 0) // Z9 EC
			picLabel.setIcon(new ImageIcon("images/z9_EC.gif"));
		else if (sir_data.getProcessor().indexOf("2096") >= 0) // Z9 BC
			picLabel.setIcon(new ImageIcon("images/z9_BC.gif"));
		else if (sir_data.getProcessor().indexOf("2098") >= 0) // Z10 BC
			picLabel.setIcon(new ImageIcon("images/z10_BC.gif"));
		else if (sir_data.getProcessor().indexOf("2097") >= 0) // Z10 EC
			picLabel.setIcon(new ImageIcon("images/z10_EC.gif"));
		else if (sir_data.getProcessor().indexOf("9672") >= 0)
			picLabel.setIcon(new ImageIcon("images/g6.gif"));
		else if (sir_data.getProcessor().indexOf("7060") >= 0)
			picLabel.setIcon(new ImageIcon("images/mp3000.gif"));
		else if (sir_data.getProcessor().indexOf("FSI") >= 0)
			picLabel.setIcon(new ImageIcon("images/flex-es.gif"));
		else if (sir_data.getProcessor().indexOf("2818") >= 0)
			picLabel.setIcon(new ImageIcon("images/z114.gif"));
		else if (sir_data.getProcessor().indexOf("2817") >= 0)
			picLabel.setIcon(new ImageIcon("images/z11_196.gif"));
		else if (sir_data.getProcessor().indexOf("2818") >= 0)
			picLabel.setIcon(new ImageIcon("images/z114.gif"));
		else if (sir_data.getProcessor().indexOf("1090") >= 0)
			picLabel.setIcon(new ImageIcon("images/zPDT.gif"));


		secmgr.setText("" + sir_data.getSecmgr());
		seconl.setText("" + sir_data.getSecurity());
		
		// Boolean flags are shown as ON or OFF, like the MWLC and standard option flags.
		if (misc_data.getDebug())
			debug.setText("ON");
		else
			debug.setText("OFF");
		msecs.setText("" + misc_data.getMsec());
		
				
		// Page counters are shown exactly as the bean reports them, with no unit added.
		pagein_total.setText("" + sir_data.getPageInTotal());		
		pagein_exp.setText("" + sir_data.getPageInExp2Avg());
		pageout_total.setText("" + sir_data.getPageOutTotal());
		pageout_pre_expavg.setText("" + sir_data.getPageOutPreExp2Avg());
				
		tasks_att.setText("" + sir_data.getTasksAtt());
		tasks_att_hi.setText("" + sir_data.getTasksAttHiMark());
		tasks_att_max.setText("" + sir_data.getTasksAttMax());

		// Task limits and subtask counts exist only in the query data; when it is null or not
		// available each of these labels shows "-".
		if (system_data != null && system_data.isAvailable()) {
		  tasks_total_max.setText("" + system_data.getTotalTasksLimit());
		  old_subtasks_limit.setText("" + system_data.getOldSubtasksLimit());
		  old_subtasks_in_use.setText("" + system_data.getOldSubtasksInUse());
		  old_subtasks_max_ever_used.setText("" + system_data.getOldSubtasksMaxEverUsed());
		  new_subtasks_limit.setText("" + system_data.getNewSubtasksLimit());
		  new_subtasks_in_use.setText("" + system_data.getNewSubtasksInUse());
		  new_subtasks_max_ever_used.setText("" + system_data.getNewSubtasksMaxEverUsed());
		}
		else {
		  tasks_total_max.setText("-");
		  old_subtasks_limit.setText("-");
		  old_subtasks_in_use.setText("-");
		  old_subtasks_max_ever_used.setText("-");
		  new_subtasks_limit.setText("-");
		  new_subtasks_in_use.setText("-");
		  new_subtasks_max_ever_used.setText("-");
		}
		 
		dynp_att.setText("" + sir_data.getDynParts());
		dynp_att_hi.setText("" + sir_data.getDynPartsHiMark());
		dynp_att_max.setText("" + sir_data.getDynPartsMax());
		
		copyb_att.setText("" + sir_data.getCopyBlks());
		copyb_att_hi.setText("" + sir_data.getCopyBlksHiMark());
		copyb_att_max.setText("" + sir_data.getCopyBlksMax());
		 				
		chanq.setText("" + sir_data.getChanqUsed());
		chanq_hi.setText("" + sir_data.getChanqUsedHiMark());
		chanq_max.setText("" + sir_data.getChanqUsedMax());
		
		lsegm.setText("" + sir_data.getLblSegm());
		lsegm_hi.setText("" + sir_data.getLblSegmHiMark());
		lsegm_max.setText("" + sir_data.getLblSegmMax());
	
		// A new model is built on each refresh rather than updating the old one; repaint then
		// redraws the table with it.
		CPUAddrsTableModel tableData = new CPUAddrsTableModel(
				sir_data, 0, new int[] {});
		table.setModel(tableData);
		table.repaint();
		
		if (stdopt_data.getLog())
			opt_log.setText("ON");
		else			
			opt_log.setText("OFF");
		if (stdopt_data.getSysdump())
			opt_sysdump.setText("ON");
		else			
			opt_sysdump.setText("OFF");
		
		// When no dump data exists, all dumping labels and the sublibraries table keep what the
		// last refresh showed.
		if (sysdump_data != null) {
			
			lbsize.setText("" + sysdump_data.getLBSize() + " Bytes");
			dataspace.setText("" + sysdump_data.getLBDataSpace() + " Bytes");
			
			fileID.setText(sysdump_data.getFileID());
			creationDate.setText(sysdump_data.getCreationDate());
			extents.setText(sysdump_data.getExtents());
			sublibs.setText("" + sysdump_data.getSublibs());
			
			totalSpace.setText("" + sysdump_data.getTotalSpace() + " LBs");
			usedSpace.setText("" + sysdump_data.getUsedSpace() + " LBs");
			delayedSpace.setText("" + sysdump_data.getDelayedSpace() + " LBs");
			freeSpace.setText("" + sysdump_data.getFreeSpace() + " LBs");
			
			location.setText("" + sysdump_data.getLocation());
			device.setText("" + sysdump_data.getDevice());
			volid.setText("" + sysdump_data.getVolid());
			
			// Holds one size string per sublibrary, in sublibrary order, passed to the table model
			// as its allocation column.
			Vector vAllocs = new Vector();			
			for (int i = 0; i < sysdump_data.getSublibNameCount(); i++) {
				// The sublibrary name is used as a partition lookup key; the allocation is divided
				// by 1024 as a long, so 2097152 gives "2048 KB" and 1536 gives "1 KB".
				if (mappart_data == null)
					vAllocs.addElement("-");
				else
				vAllocs.addElement(mappart_data.getVirtualAllocVirtual(
						mappart_data.returnPartitionIndex(
								sysdump_data.getSublibName(i))) / (long)1024 + " KB");				
			}
			
			// The table model reads names and figures from the dump bean itself and pairs them
			// with vAllocs by index.
			SublibsTableModel sublibsData = new SublibsTableModel(
					sysdump_data, vAllocs, 0, new int[] {});
			sublibsTable.setModel(sublibsData);
			sublibsTable.repaint();
			// The renderer needs both: the application to see whether the frame is analyzed, and
			// the dump data to look up each row's space percentage.
			tcr.setApplication(application);
			tcr.setData(sysdump_data); //to be able to correctly mark problems with size
			
		}
	  
		// Partition names come space-separated from the current host; for "A B" the loop looks up
		// A and B in the CICS data collection.
		String cicsParts = application.getTreeData().getCurrentHost().getCicsParts();
		
		StringTokenizer st = new StringTokenizer(cicsParts, " ");		
		Vector vCicsDumping = new Vector();
		while (st.hasMoreElements()) {
			String p = ((String)st.nextElement()).trim();
			// A name with no CICS data, or a missing collection, adds no row; each added row is
			// partition, dumping value and allocation in KB or "-".
			CemtInqSystemData cisData = cisDataCollection == null ? null : cisDataCollection.returnData(p);
			if (cisData != null) //add only if available
				vCicsDumping.addElement(new String[] {p, cisData.getDumping(),
					mappart_data == null ? "-" : mappart_data.getVirtualAllocVirtual(
							mappart_data.returnPartitionIndex(p)) / (long)1024 + " KB"});	
		}
			
		
		// The model is rebuilt even when no rows were collected, which leaves the CICS table
		// empty.
		CICSDumpingTableModel cicsData = new CICSDumpingTableModel(
		vCicsDumping, 0, new int[] {});
		cicsTable.setModel(cicsData);
		cicsTable.repaint();
		
		// If BSM is not running, secMgr is set and the BSM details are cleared.
		// If sec_data is null, none of the Security Server labels change.
		if (sec_data != null && !sec_data.getIsBSMRunning()) {
			// secMgr is not among the cleared labels, so it is set right after, with the ESM name
			// from the IPL data in parentheses when present.
			clearBSMDetails();
			if (ipl_data != null && ipl_data.getESM().length() != 0)
				secMgr.setText("ESM (" + ipl_data.getESM() +")");
			else
				secMgr.setText("ESM");
		}
		else
		{
			// Reached when BSM is running or sec_data is null; only the first case changes any
			// label.
			if (sec_data != null) {
				secMgr.setText("BSM");
				// A negative request total is shown as 0.
				if (sec_data.getNumReqsTotalDBPS() >= 0)
					numReqsTotalDBPS.setText("" + sec_data.getNumReqsTotalDBPS());
				else
					numReqsTotalDBPS.setText("0");
				serverDebugLevel.setText("" + sec_data.getServerDebugLevel());
				bsmDebugLevel.setText("" + sec_data.getBsmDebugLevel());
				dbStarted.setText("" + getYesNo(sec_data.getDbStarted()));
				
				// The file, cache and log time values are shown only when the database subtask is
				// started; otherwise all five show "-".
				if (sec_data.getDbStarted()) {
					// Any code other than FILE_OPEN or FILE_CLOSED shows "-". The BSM file code
					// below follows the same rule.
					if (sec_data.getControlFileOpen() == SecServ.FILE_OPEN)
						controlFileOpen.setText("YES");
					else if (sec_data.getControlFileOpen() == SecServ.FILE_CLOSED)
						controlFileOpen.setText("NO");
					else
						controlFileOpen.setText("-");
					
					if (sec_data.getBSMFileOpen() == SecServ.FILE_OPEN)						
						bsmFileOpen.setText("YES");					
					 else if (sec_data.getBSMFileOpen() == SecServ.FILE_CLOSED)						
						bsmFileOpen.setText("NO");					
					 else
						 bsmFileOpen.setText("-");
				
					dbCacheInit.setText("" + getYesNo(sec_data.getDbCacheInit()));
					dbCaching.setText("" + getYesNo(sec_data.getDbCaching()));
					logTime.setText("" + sec_data.getLogTime() + " Minutes");
				} else {
					controlFileOpen.setText("-");
					bsmFileOpen.setText("-");
					dbCacheInit.setText("-");
					dbCaching.setText("-");
					logTime.setText("-");
				}
				
				crStarted.setText("" + getYesNo(sec_data.getCrStarted()));
				
				// Crypto request figures are shown only when the crypto subtask is started;
				// otherwise all nine show "-".
				if (sec_data.getCrStarted()) {
					maxReqQueueSize.setText("" + sec_data.getMaxReqQueueSize());
					maxPndQueueSize.setText("" + sec_data.getMaxPndQueueSize());
					numReqsTotalAP.setText("" + sec_data.getNumReqsTotalAP());
					numPostedCallersAP.setText("" + sec_data.getNumPostedCallersAP());
					// The raw count is shown with its unit; a value of 300 reads "300 * 1/300
					// sec.".
					cryptoWaitTime.setText("" + sec_data.getCryptoWaitTime() + " * 1/300 sec.");
					// Levels 0 to 3 get a name in parentheses; any other value, for example 7,
					// reads "7 (Invalid)".
					if (sec_data.getCryptoTraceLevel() == 0)
						cryptoTraceLevel.setText("0 (All Msgs)");
					else if (sec_data.getCryptoTraceLevel() == 1)
						cryptoTraceLevel.setText("1 (Warning)");
					else if (sec_data.getCryptoTraceLevel() == 2)
						cryptoTraceLevel.setText("2 (Errors)");
					else if (sec_data.getCryptoTraceLevel() == 3)
						cryptoTraceLevel.setText("3 (Trace OFF)");
					else
						cryptoTraceLevel.setText("" + sec_data.getCryptoTraceLevel() + " (Invalid)");
					// The domain is shown next to the range 0 to 15 as fixed text; the value
					// itself is not checked against it.
					cryptoDomain.setText("" + sec_data.getCryptoDomain() + " (0 ... 15)");
					
					if (sec_data.getAPInterruptsAvailable())
						apInterruptsAvailable.setText("YES");
					else
						apInterruptsAvailable.setText("NO");
					if (sec_data.getAPInterruptsEnabled())
						apInterruptsEnabled.setText("YES");
					else
						apInterruptsEnabled.setText("NO");
				} else {
					maxReqQueueSize.setText("-");
					maxPndQueueSize.setText("-");
					numReqsTotalAP.setText("-");
					numPostedCallersAP.setText("-");
					cryptoWaitTime.setText("-");
					cryptoTraceLevel.setText("-");
					cryptoDomain.setText("-");
					apInterruptsAvailable.setText("-");
					apInterruptsEnabled.setText("-");
				}
				
				// Buttons are cleared first, so only the functions reported by this refresh are
				// marked.
				setRadioButtons(sec_data.getCpacfFunctions());
				// YES when CPACF is available; otherwise NO followed by a note on the processor
				// levels that offer it.
				if (sec_data.getCpacfAvailable())
					cpacfAvailable.setText("" + getYesNo(sec_data.getCpacfAvailable()));
				else
					cpacfAvailable.setText("" + getYesNo(sec_data.getCpacfAvailable()) 
							+ "  (only z890 or higher)");
				
				
				
				// Cards table
				model1 = new CryptoCardsTableModel(sec_data, 0, new int[] {});
				// sp here is the card table's scroll pane, assigned last in initPluginPanel.
				cards_table.setModel(model1);
				sp.repaint();
				// Selects the first card and feeds a synthetic release event from cards_table into
				// mouseReleased, so the card picture and AP number update without a click; an
				// empty table leaves the picture as it was.
				if (model1.getRowCount() > 0) {
					cards_table.setRowSelectionInterval(0, 0); //first row selected
					mouseReleased(new MouseEvent(cards_table, 0, 0, 0, 0, 0, 0, false));
				}
			}
		} 
		
		// Vendor data is optional; without it the vendor table keeps its previous model.
		if (sirvendor_data != null) {
			VendorsTableModel model2 = new VendorsTableModel(sirvendor_data, 0, new int[] {});
			vendor_table.setModel(model2);
			sp2.repaint();
		} 
			
			// Reached only by refreshes that got past the bean checks.
			registerPluginAtMapper();
	}
	
	
	
	/**
	 * Clears all ten buttons, then selects one per recognized token; tokens are comma-separated,
	 * trimmed and matched exactly and case-sensitively. "DES, SHA-1,xyz" selects DES and SHA-1 and
	 * ignores xyz; an empty string leaves all cleared.
	 */
	private void setRadioButtons(String funcs) {
		// The array must list every button so none keeps a selection from an earlier refresh.
		JRadioButton[] all = { rbDES, rbTDES128, rbTDES192, rbSHA1, rbSHA256, rbSHA512, rbPRNG, rbAES128, rbAES192, rbAES256 };
		for (int i = 0; i < all.length; i++)
			all[i].setSelected(false);
		StringTokenizer st = new StringTokenizer(funcs, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();			
			if (token.equals("DES"))
				rbDES.setSelected(true);
			else if (token.equals("TDES-128"))
				rbTDES128.setSelected(true);
			else if (token.equals("TDES-192"))
				rbTDES192.setSelected(true);
			else if (token.equals("SHA-1"))
				rbSHA1.setSelected(true);
			else if (token.equals("SHA-256"))
				rbSHA256.setSelected(true);
			else if (token.equals("SHA-512"))
				rbSHA512.setSelected(true);
			else if (token.equals("PRNG"))
				rbPRNG.setSelected(true);
			else if (token.equals("AES-128"))
				rbAES128.setSelected(true);
			else if (token.equals("AES-192"))
				rbAES192.setSelected(true);
			else if (token.equals("AES-256"))
				rbAES256.setSelected(true);
		}
	}
	
	/**
	 * Resets the Security Server tab to a no-BSM state: every detail label to "-", no algorithm
	 * buttons, an empty card table and no card picture or AP number.
	 */
	private void clearBSMDetails() {
		HealthLabel[] labels = { numReqsTotalDBPS, serverDebugLevel, bsmDebugLevel, dbStarted, controlFileOpen, bsmFileOpen,
				dbCacheInit, dbCaching, logTime, crStarted, maxReqQueueSize, maxPndQueueSize, numReqsTotalAP,
				numPostedCallersAP, cryptoWaitTime, cryptoTraceLevel, cryptoDomain, cpacfAvailable,
				apInterruptsAvailable, apInterruptsEnabled };
		for (int i = 0; i < labels.length; i++)
			labels[i].setText("-");
		setRadioButtons("");
		// An empty DefaultTableModel has no rows, so the table shows no cards until a refresh with
		// BSM running installs a new card model.
		cards_table.setModel(new DefaultTableModel());
		cardLabel.setIcon(null);
		cardLabel.setText("");
		sec6Panel.setBorder(new TitledBorder("Selected crypto card"));
	}

	/**
	 * Maps a flag to YES or NO for the Security Server labels.
	 */
	private String getYesNo(boolean b) {
		if (b)
			return "YES";
		else
			return "NO";
	}
	

	/**
	 * Delegates to the application; the result becomes part of the Hardware panel title.
	 */
	private String getDescription(String processor) {
		return application.getProcessorText(processor);
	}

	/**
	 * Also used as the title of the first tab in initPluginPanel.
	 */
	public String getDisplayName() {
		return "General";
	}

	public String getCategoryName() {
		return "System";
	}

	/**
	 * Tells the caller which beans to collect for this plugin; none when system data is not
	 * wanted, matching the early return in refreshPluginData.
	 */
	public Class[] getBeanClassesNeeded() {
		if (!shallRetrieveData(TYPE_SYSTEM_DATA))
			return new Class[0];

		return new Class[] { SirData.class, MiscOtherData.class, StdOptData.class, SecServData.class, SirVendorData.class, SysdumpData.class,
				CemtInqSystemDataCollection.class, MapPartitionData.class, QuerySystemData.class};
	}
	
	
	/**
	 * Right-aligns every column but the first and, once the frame is analyzed, paints column 3 red
	 * for sublibraries whose space use is above 80 percent.
	 */
	public class InnerTableCellRenderer extends HealthTableCellRenderer {
		public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004 "
			+ "   All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Acme Systems";

		/**
		 * Dump data whose per-row percentage is read with the table row index, so rows must stay
		 * in the bean's sublibrary order.
		 */
		private SysdumpData data;
		private VSEHealth application;
		private boolean isAnalyzed = false;
		
		public void setApplication(VSEHealth application) {
			this.application = application;
		}
		
		public void setData(SysdumpData data) {
			this.data = data;
		}
		
		public void setAnalyzed(boolean value) {
			this.isAnalyzed = value;
		}
		
		/**
		 * Returns this one label for every cell, reset on each call so no color carries over from
		 * the previous cell.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object obj, boolean isSelected, boolean hasFocus, int row,
				int column) {

			try {				
				// Values must be Strings; any other value throws, the exception is swallowed and
				// the label is returned as set for the previous cell.
				setText((String) obj);
				setBackground(table.getBackground());
				setForeground(table.getForeground());
				
				if (column > 0)
					setHorizontalAlignment(RIGHT);
				else
					setHorizontalAlignment(LEFT);
				
				// With no application set, as for the CICS table, this check is skipped; a null
				// data reference here throws and is swallowed, leaving plain colors.
				if (application != null && application.getHealthFrame().isAnalyzed() && (column == 3)) {
					// Strictly above 80: a value of 81 gives white text on red, 80 stays plain.
					if (data.getPercentLibrSpace(row) > 80) { //more than 80% full?
						setBackground(Color.red);
						setForeground(Color.white);
					}
				}

				// unselectedBorder is created once, from the first table's background, and reused
				// for every later cell; it adds 2 pixels above and below and 5 on each side.
				if (unselectedBorder == null) {
					unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2,
							5, table.getBackground());
								}
				setBorder(unselectedBorder);

			} catch (Exception e) {
			}
			return this;
		}

	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Acts only on releases from the card table, by which time the table has already moved its
	 * selection to the pressed row.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.getSource() == cards_table) {
			updateCryptoPic();
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Key navigation changes the selection on key press, so handling the release shows the card
	 * that is now selected.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getSource() == cards_table) {			
			updateCryptoPic();
		}
		
	}
	
	/**
	 * Shows the picture and AP number of the selected card row; does nothing when no row is
	 * selected.
	 */
	private void updateCryptoPic() {
		int row = cards_table.getSelectedRow();
		if (row >= 0) {
			String type = (String)model1.getValueAt(row, 1);
			// Clears both icon and text first so only one of them is set below: a picture for a
			// known type, text otherwise.
			cardLabel.setIcon(null);
			cardLabel.setText("");
			// PCICA and PCIXCC must match exactly, while any type starting with CEX2 or CEX3 uses
			// that family's picture, so "CEX2C" shows the CEX2 image.
			if (type.equals("PCICA"))
				cardLabel.setIcon(picPCICA);
			else if (type.equals("PCIXCC"))
				cardLabel.setIcon(picPCIXCC);
			else if (type.startsWith("CEX2"))
				cardLabel.setIcon(picCEX2);
			else if (type.startsWith("CEX3"))
				cardLabel.setIcon(picCEX3);
			else
				cardLabel.setText("   (Unknown card type)");
			
			// Column 0 holds the AP number and column 1 the card type; both are cast to String.
			String apnum = (String)model1.getValueAt(row, 0);
			sec6Panel.setBorder(new TitledBorder("Selected crypto card"
					+ " (AP number " + apnum +")"));
		}
	}

}
