/*
 * Builds and refreshes a tabbed Swing view of one partition's CICS storage. The constructor builds
 * every widget once: two storage tabs, each with a memory chart, a storage table and labelled
 * fields, then four tabs that each stack two DSA program tables. Later, refreshPluginData pulls
 * five data beans from the HealthDataPool, fills the charts, tables and labels for both storage
 * tabs, then calls updateProgramsPane to rebuild the eight DSA table models. The data fields are
 * shared state: updateProgramsPane and getTotal read cemtInqSystemData and statData, so they only
 * work after a refresh has set them.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.MemoryChart;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.CemtInqSystemData;
import com.ibm.vse.healthcheck.data.CemtInqSystemDataCollection;
import com.ibm.vse.healthcheck.data.GetvisData;
import com.ibm.vse.healthcheck.data.MapCommandData;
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
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Plugin for a single partition; the inherited partition string is the key for every data lookup,
 * for the legend key and for the getters at the end.
 */
public class CICSStoragePlugin extends GenericPlugin {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Snapshots taken from the pool by the most recent refreshPluginData call; they are
	 * overwritten one by one, so a refresh that returns early can leave a mix of old and new
	 * values here.
	 */
	private CemtInqSystemDataCollection cemtInqSystemDataCollection;
	private CemtInqSystemData cemtInqSystemData;
	private MapPartitionData mapPartitionData;
	private MapCommandData mapCommandData;
	private GetvisData getvisData;
	private StatDataCollection statDataCollection;
	private StatData statData;

	private HealthTabbedPane tabbedPane; // storage below/above tabs and the four DSA tabs
	
	/**
	 * Tables for the two storage tabs; their models are replaced, not updated, on each refresh.
	 */
	private HealthTable storageBelowTable;
	private HealthTable storageAboveTable;

	/**
	 * The eight DSA tables, one per DSA type; each has a model field below and a "used" and a
	 * "programs" label further down, all wired together in addDSATabs and updateProgramsPane.
	 */
	private HealthTable cdsaTable;
	private HealthTable sdsaTable;
	private HealthTable rdsaTable;
	private HealthTable udsaTable;
	private HealthTable ecdsaTable;
	private HealthTable esdsaTable;
	private HealthTable erdsaTable;
	private HealthTable eudsaTable;
	/**
	 * Rebuilt from scratch on every refresh and then set on the matching table.
	 */
	private CICSStorageTableModel storageBelowTableData;
	private CICSStorageTableModel storageAboveTableData;
	private DSAProgramsTableModel cdsaTableData;
	private DSAProgramsTableModel sdsaTableData;
	private DSAProgramsTableModel rdsaTableData;
	private DSAProgramsTableModel udsaTableData;
	private DSAProgramsTableModel ecdsaTableData;
	private DSAProgramsTableModel esdsaTableData;
	private DSAProgramsTableModel erdsaTableData;
	private DSAProgramsTableModel eudsaTableData;

	/**
	 * Labels ending in 1 sit on the Storage Below tab and labels ending in 2 on the Storage Above
	 * tab; both sets show the same job and phase values for this partition.
	 */
	private HealthLabel jobNameLabel1;
	private HealthLabel vsejobNameLabel1;
	private HealthLabel phaseNameLabel1;
	private HealthLabel storageProtLabel1;
	
	private HealthLabel jobNameLabel2;
	private HealthLabel vsejobNameLabel2;
	private HealthLabel phaseNameLabel2;
	private HealthLabel storageProtLabel2;

	/**
	 * vAddrLabel and maxEverUsed24Label exist only on the below tab; partitionAllocLabel and
	 * maxEverUsedAnyLabel only on the above tab.
	 */
	private HealthLabel vAddrLabel;
	private HealthLabel partitionAllocLabel;
	private HealthLabel maxEverUsed24Label;
	private HealthLabel maxEverUsedAnyLabel;
	
	private HealthLabel peakDSASizeLabel;        // from stat partition
	private HealthLabel peakDSAUsedLabel;  // from stat partition
	private HealthLabel DSALimitLabel;     // from stat partition
	
	private HealthLabel peakEDSASizeLabel;       // from stat partition
	private HealthLabel peakEDSAUsedLabel; // from stat partition
	private HealthLabel EDSALimitLabel;    // from stat partition
	
	/**
	 * Each "Used" label shows "X KB of Y KB used." and each "Progs" label shows the row count of
	 * the matching DSA model; both are set in updateProgramsPane.
	 */
	private JLabel cdsaUsed;
	private JLabel sdsaUsed;
	private JLabel rdsaUsed;
	private JLabel udsaUsed;
	private JLabel cdsaProgs;
	private JLabel sdsaProgs;
	private JLabel rdsaProgs;
	private JLabel udsaProgs;
	
	private JLabel ecdsaUsed;
	private JLabel esdsaUsed;
	private JLabel erdsaUsed;
	private JLabel eudsaUsed;
	private JLabel ecdsaProgs;
	private JLabel esdsaProgs;
	private JLabel erdsaProgs;
	private JLabel eudsaProgs;
	
	/**
	 * Each chart receives eight values per refresh, one per color in the palette it is given.
	 */
	private MemoryChart StorageBelowMemChart; // for storage below
	private MemoryChart storageAboveMemChart; // for storage above

	/**
	 * Indexed by the tab argument of addStorageTab, so 0 must stay "Storage Below" and 1 "Storage
	 * Above".
	 */
	private String tabNames[] = {"Storage Below", "Storage Above"};
	
	/**
	 * Eight colors, matched by position to the eight chart values added in refreshPluginData:
	 * partition area, four DSAs, free DSA, used GETVIS and free GETVIS; the same array goes to the
	 * below table model.
	 */
	private static Color colorTable1[] = {
		Color.gray,               	// PART
		Color.blue.darker(),        // CDSA
		Color.green.darker(),     	// SDSA
		Color.red.darker(),         // RDSA
		Color.green.darker(),       // UDSA
		Color.gray,                 // FDSA
		Color.blue.darker(),        // GETVIS-24
		Color.blue					// GETVIS-24
	};
	
	/**
	 * Custom color for the last slice of the above chart.
	 */
	private static Color lightBlue = new Color(1,180,255);
	/**
	 * Palette for the above chart and above table; it replaces colorTable1 on that chart at the
	 * first refresh.
	 */
	private static Color colorTable2[] = {
		Color.lightGray,                           // PART
		Color.blue,	      	             			// ECDSA
		Color.green.darker(),                      // ESDSA
		Color.red,	                               // ERDSA
		Color.green.darker(),                      // EUDSA
		Color.gray.brighter(),		               // FEDSA
		Color.blue,                                // GETVIS-31
		CICSStoragePlugin.lightBlue				   // GETVIS-31
	};
	
	/**
	 * Builds the complete widget tree at once, so display() returns a populated but empty panel
	 * before any data has arrived.
	 */
	public CICSStoragePlugin(VSEHealth application, String partition) {
		super(application, partition);
		// create an empty panel
		initPluginPanel();
	}
	
	/**
	 * The null check makes repeated calls do nothing; tabs are added in a fixed order, the two
	 * storage tabs first and then the four DSA pairs.
	 */
	private void initPluginPanel() {
		if (pluginPanel == null) {
			pluginPanel = new JPanel(new BorderLayout());

			// build tabbed panel
			tabbedPane = new HealthTabbedPane();
			pluginPanel.add(tabbedPane, BorderLayout.CENTER);
			
			// storage below / storage above tabs
			for (int i = 0; i < 2; i++) {
				addStorageTab(i);
			}
			
			addDSATabs();
		}
	}

	// tab = 0 ('Storage Below'), tab = 1 ('Storage Above')
	private void addStorageTab(int tab) {
		// Lays out one storage tab on a GridBag grid: the chart in columns 0-1 spanning rows 0-15,
		// the table in columns 2-5 rows 0-4, caption and value pairs in rows 6-13, and the legend
		// in rows 17-19. The constraints object c is reused and mutated by every helper, so each
		// placement must set every field it depends on.
		JPanel temp;
		
		// the panel containing all the storage (chart, table, fields)
		temp = new JPanel(new GridBagLayout());
		// Right inset of 14 keeps each caption column apart from the value column beside it.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2,2,2,14);
		c.weightx = 1.0; c.weighty = 1.0;
		
		// the memory chart
		c.gridx = 0; c.gridy = 0; c.gridwidth = 2; c.gridheight = 16;
		// A tab value other than 0 or 1 builds no chart, table or fields.
		if (tab == 0){
			StorageBelowMemChart = new MemoryChart();
			StorageBelowMemChart.setChartColors(colorTable1);
			StorageBelowMemChart.setPreferredSize(new Dimension(180, 380));
			temp.add(StorageBelowMemChart, c);		
		}
		else if (tab == 1) {
			storageAboveMemChart = new MemoryChart();
			storageAboveMemChart.setChartColors(colorTable1);
			storageAboveMemChart.setPreferredSize(new Dimension(180, 380));
			temp.add(storageAboveMemChart, c);
		}
		
		// the storage table
		String tableKey;
		if (tab == 0) {
			tableKey = "Storage Below";
			storageBelowTable = new HealthTable();
			storageBelowTable.setName(tableKey + "_Table");
			JScrollPane scrollPane = new JScrollPane(storageBelowTable);
			// No model is set yet; the real columns appear when refreshPluginData calls setModel.
			storageBelowTable.createDefaultColumnsFromModel();
			storageBelowTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			storageBelowTable.setShowGrid(false);
			storageBelowTable.setColumnSelectionAllowed(false);
			// Row selection is off for the storage tables, unlike the DSA tables, which allow
			// single-row selection.
			storageBelowTable.setRowSelectionAllowed(false);
			storageBelowTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			storageBelowTable.setDefaultRenderer(Object.class, new PluginTableCellRenderer());
			storageBelowTable.setPreferredScrollableViewportSize(new Dimension(410, 180));
			c.gridx = 2; c.gridy = 0; c.gridheight = 5; c.gridwidth = 4;
			temp.add(scrollPane, c);	
		}
		else if (tab == 1) {
			tableKey = "Storage Above";
			storageAboveTable = new HealthTable();
			storageAboveTable.setName(tableKey + "_Table");
			JScrollPane scrollPane = new JScrollPane(storageAboveTable);
			storageAboveTable.createDefaultColumnsFromModel();
			storageAboveTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			storageAboveTable.setShowGrid(false);
			storageAboveTable.setColumnSelectionAllowed(false);
			storageAboveTable.setRowSelectionAllowed(false);
			storageAboveTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			storageAboveTable.setDefaultRenderer(Object.class, new PluginTableCellRenderer());
			storageAboveTable.setPreferredScrollableViewportSize(new Dimension(410, 180));
			c.gridx = 2; c.gridy = 0; c.gridheight = 5; c.gridwidth = 4;
			temp.add(scrollPane, c);	
		}
		
		// Back to single cells so each addParameter call fills exactly one caption cell and one
		// value cell.
		c.gridheight = 1; c.gridwidth = 1;
		// the empty row
		addParameter(" ",2,6,new HealthLabel(),temp,c);
	
		// the fields ('Storage Below')
		if (tab == 0) {
			// Two caption and value column pairs, starting at columns 2 and 4, in rows 7 to 11;
			// fields assigned here are the ones refreshPluginData fills later.
			addParameter("POWER Job Name", 2,  7, jobNameLabel1 = new HealthLabel(), temp, c);
			addParameter("VSE Job Name", 2,    8, vsejobNameLabel1 = new HealthLabel(), temp, c);
			addParameter("Phase Name", 2,      9, phaseNameLabel1 = new HealthLabel(), temp, c);
			addParameter("Part. Begin Addr.", 2,     10, vAddrLabel = new HealthLabel(), temp, c);
			addParameter("Storage Prot.", 2,  11, storageProtLabel1 = new HealthLabel(), temp, c);
			
			addParameter("Peak DSA Size", 4,  7, peakDSASizeLabel = new HealthLabel(), temp, c);
			addParameter("Peak DSA Used", 4,  8, peakDSAUsedLabel = new HealthLabel(), temp, c);
			addParameter("DSA Limit", 4,      9, DSALimitLabel = new HealthLabel(), temp, c);
			addParameter("Max. Ever Used GETVIS-24", 4, 10, maxEverUsed24Label= new HealthLabel(), temp, c);
			addParameter(" ", 4, 11, new HealthLabel(), temp, c);
		}
		
		// the fields ('Storage Above')
		else if (tab == 1) {
			addParameter("POWER Job Name", 2,  7, jobNameLabel2 = new HealthLabel(), temp, c);
			addParameter("VSE Job Name", 2,    8, vsejobNameLabel2 = new HealthLabel(), temp, c);
			addParameter("Phase Name", 2,      9, phaseNameLabel2 = new HealthLabel(), temp, c);
			addParameter("Partition Alloc", 2, 10, partitionAllocLabel = new HealthLabel(), temp, c);
			addParameter("Storage Prot.", 2,  11, storageProtLabel2 = new HealthLabel(), temp, c);
			
			addParameter("Peak EDSA Size", 4,  7, peakEDSASizeLabel = new HealthLabel(), temp, c);
			addParameter("Peak EDSA Used", 4,  8, peakEDSAUsedLabel = new HealthLabel(), temp, c);
			addParameter("EDSA Limit", 4,      9, EDSALimitLabel = new HealthLabel(), temp, c);
			addParameter("Max. Ever Used GETVIS-31", 4, 10, maxEverUsedAnyLabel= new HealthLabel(), temp, c);
			addParameter(" ", 4, 11, new HealthLabel(), temp, c);
		}
		
		
		// add empty line below
		addParameter(" ",2,11,new HealthLabel(),temp,c);
		// Blank labels at rows 12 and 13 keep a gap between the fields and the legend that starts
		// at row 17.
		addParameter(" ",2,12,new HealthLabel(),temp,c);
		addParameter(" ",2,13,new HealthLabel(),temp,c);
		
		// legend
		addItemToLegend("Public Key (90)", 0, 17, tab, Color.green, temp, c);
		
		// Key text comes from setPartitionKey; for partition "F3" this reads "Partition Key (A0)".
		addItemToLegend("Partition Key ("+setPartitionKey()+")", 0, 18, tab, Color.blue, temp, c);
		
		addItemToLegend("Readonly Key (00)", 0, 19, tab, Color.red, temp, c);
		
		// The three-line note sits in columns 4-5 beside the legend rows and appears only on the
		// below tab.
		if (tab == 0) {
			JLabel temp2 = new JLabel("Note: issue a GETVIS nn,RESET after");
			temp2.setForeground(Color.blue.darker());
			c.gridx = 4; c.gridy = 17; c.gridwidth = 2;
			temp.add(temp2, c);
			temp2 = new JLabel("CICS startup to get a correct");
			temp2.setForeground(Color.blue.darker());
			c.gridy=18;
			temp.add(temp2, c);
			temp2 = new JLabel("max_ever_used_24 value.");
			temp2.setForeground(Color.blue.darker());
			c.gridy=19;
			temp.add(temp2, c);
		}
		
		// Wrapping the grid panel in a left-aligned FlowLayout panel keeps it at its preferred
		// size at the top left instead of stretching to fill the tab.
		JPanel temp1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel temp2 = new JPanel(new GridBagLayout());
		temp1.add(temp2);
		tabbedPane.addTab(tabNames[tab], temp1);
		// Fresh constraints, because c still carries the spans and positions left by the legend
		// and note.
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0; c.gridy = 0;
		temp2.add(temp, c);	
	}

	/**
	 * Puts the caption at (startX, startY) and the value label at (startX + 1, startY), using the
	 * caption text as the value label's component name; c is left pointing at the value cell.
	 */
	private void addParameter(String label, int startX, int startY, HealthLabel parameter, JPanel panel, GridBagConstraints c) {
		JLabel temp2 = new JLabel(label);
		c.gridx = startX; 
		c.gridy = startY;
		panel.add(temp2, c);	

		parameter.setName(label);
		parameter.setForeground(Color.blue.darker());
		c.gridx = startX + 1; 
		c.gridy = startY;
		panel.add(parameter, c);	
	}
	
	/**
	 * Draws a five-space opaque swatch in the given color, darker on the below tab to match the
	 * darker shades of colorTable1, with its caption one column to the right.
	 */
	private void addItemToLegend(String label, int startX, int startY, int tab, Color color, JPanel temp, GridBagConstraints c) {
		JLabel label1 = new JLabel("     ");
		label1.setBorder(new EmptyBorder(0, 0, 0, 0));
		label1.setOpaque(true);
		if (tab == 0) 
			label1.setBackground(color.darker());
		else 
			label1.setBackground(color);
		c.gridx = startX; c.gridy = startY;
		temp.add(label1, c);
		
		JLabel label2 = new JLabel(label);
		c.gridx = startX + 1;
		temp.add(label2, c);
	}
	
	// return the 2-hex-key for the current partition
	// (for 'Legend' display in TabPanel)
	private String setPartitionKey() {
		// Parallel arrays: the index of the partition in sPart selects the key in sKey, so "BG"
		// gives "10" and "FB" gives "20"; any partition not listed gets "D0". Partition must be
		// non-null because equals is called on it.
		String[] sPart = {"BG", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "FA", "FB"};
		String[] sKey=   {"10", "C0", "B0", "A0", "90", "80", "70", "60", "50", "40", "30", "20"};

		for (int i=0; i < sPart.length; i++) {
			if (partition.equals(sPart[i])) return sKey[i];
		}
		return "D0";
	}
	
	/**
	 * Builds eight titled DSA panels, then pairs them into four tabs. The panel numbers do not
	 * follow tab order: panel3 and panel4 are ECDSA and ESDSA, while panel5 and panel6 are RDSA
	 * and UDSA, which land in the second tab.
	 */
	private void addDSATabs() {
		// create all the panels from scratch
		String text = "CICS DSA";
		cdsaTable = new HealthTable();
		cdsaTable.setName(text);
		cdsaUsed = new JLabel();
		cdsaProgs = new JLabel();
		JPanel panel1 = createDSAPanel(text, cdsaTable, cdsaUsed, cdsaProgs);
		text = "Shared DSA";
		sdsaTable = new HealthTable();
		sdsaTable.setName(text);
		sdsaUsed = new JLabel();
		sdsaProgs = new JLabel();
		JPanel panel2 = createDSAPanel(text, sdsaTable, sdsaUsed, sdsaProgs);
		text = "Readonly DSA";
		rdsaTable = new HealthTable();
		rdsaTable.setName(text);
		rdsaUsed = new JLabel();
		rdsaProgs = new JLabel();
		JPanel panel5 = createDSAPanel(text, rdsaTable, rdsaUsed, rdsaProgs);
		text = "User DSA";
		udsaTable = new HealthTable();
		udsaTable.setName(text);
		udsaUsed = new JLabel();
		udsaProgs = new JLabel();
		JPanel panel6 = createDSAPanel(text, udsaTable, udsaUsed, udsaProgs);
		
		text = "CICS EDSA";
		ecdsaTable = new HealthTable();
		ecdsaTable.setName(text);
		ecdsaUsed = new JLabel();
		ecdsaProgs = new JLabel();
		JPanel panel3 = createDSAPanel(text, ecdsaTable, ecdsaUsed, ecdsaProgs);
		text = "Shared EDSA";
		esdsaTable = new HealthTable();
		esdsaTable.setName(text);
		esdsaUsed = new JLabel();
		esdsaProgs = new JLabel();
		JPanel panel4 = createDSAPanel(text, esdsaTable, esdsaUsed, esdsaProgs);
		text = "Readonly EDSA";
		erdsaTable = new HealthTable();
		erdsaTable.setName(text);
		erdsaUsed = new JLabel();
		erdsaProgs = new JLabel();
		JPanel panel7 = createDSAPanel(text, erdsaTable, erdsaUsed, erdsaProgs);
		text = "User EDSA";
		eudsaTable = new HealthTable();
		eudsaTable.setName(text);
		eudsaUsed = new JLabel();
		eudsaProgs = new JLabel();
		JPanel panel8 = createDSAPanel(text, eudsaTable, eudsaUsed, eudsaProgs);
		// now the combined tabs, two panels each (basically grid 1x2)
		FlowLayout fll = new FlowLayout(FlowLayout.LEFT);
		GridBagLayout gbl = new GridBagLayout();
		JPanel generalPanel = new JPanel(fll);
		JPanel generalPanel2 = new JPanel(gbl);
		generalPanel.add(generalPanel2);
		
		// combination 1 = CDSA / SDSA
		tabbedPane.addTab("CDSA / SDSA", generalPanel);
		
		// gridy 0 and gridy 1 in the same column stack the two DSA panels vertically inside one
		// tab.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0; c.gridy = 0;
		generalPanel2.add(panel1, c);
		c.gridx = 0; c.gridy = 1;
		generalPanel2.add(panel2, c);
		
		//combination 2 = RDSA / UDSA
		generalPanel = new JPanel(fll);
		generalPanel2 = new JPanel(gbl);
		generalPanel.add(generalPanel2);
		tabbedPane.addTab("RDSA / UDSA", generalPanel);
		
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0; c.gridy = 0;
		generalPanel2.add(panel5, c);
		c.gridx = 0; c.gridy = 1;
		generalPanel2.add(panel6, c);
		
		//combination 3 = ECDSA / ESDSA
		generalPanel = new JPanel(fll);
		generalPanel2 = new JPanel(gbl);
		generalPanel.add(generalPanel2);
		tabbedPane.addTab("ECDSA / ESDSA", generalPanel);
		
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0; c.gridy = 0;
		generalPanel2.add(panel3, c);
		c.gridx = 0; c.gridy = 1;
		generalPanel2.add(panel4, c);

		//combination 4 = ERDSA / EUDSA
		generalPanel = new JPanel(fll);
		generalPanel2 = new JPanel(gbl);
		generalPanel.add(generalPanel2);
		tabbedPane.addTab("ERDSA / EUDSA", generalPanel);
		
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0; c.gridy = 0;
		generalPanel2.add(panel7, c);
		c.gridx = 0; c.gridy = 1;
		generalPanel2.add(panel8, c);
	}
	
	/**
	 * Wraps the table in a scroll pane under a titled border and stacks label1 (used) above label2
	 * (programs) at the bottom; InnerTableCellRenderer right-aligns columns 3 and up.
	 */
	private JPanel createDSAPanel(String border, HealthTable table, JLabel label1, JLabel label2) {
		JPanel temp = new JPanel(new BorderLayout());
		temp.setBorder(new TitledBorder(border));
		
		table.createDefaultColumnsFromModel();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setShowGrid(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setPreferredScrollableViewportSize(new Dimension(480, 130));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(Object.class, new InnerTableCellRenderer());
		
		JScrollPane scrollPane = new JScrollPane(table);
		temp.add(scrollPane, BorderLayout.CENTER);
		
		JPanel temp2 = new JPanel(new BorderLayout());
		label1.setForeground(Color.blue.darker());
		label2.setForeground(Color.blue.darker());
		temp2.add(label1, BorderLayout.NORTH);
		temp2.add(label2, BorderLayout.SOUTH);
		temp.add(temp2, BorderLayout.SOUTH);
		return temp;
	}
	
	/**
	 * Returns the same panel built in the constructor; refreshes change its contents in place.
	 */
	public JPanel display() {
		return pluginPanel;
	}

	public void refreshPluginData(HealthDataPool pool) {
		// The same shallRetrieveData(TYPE_SYSTEM_DATA) test gates getBeanClassesNeeded, so both must change
		// together. When it fails, the previous display stays as it was.
		if (!shallRetrieveData(TYPE_SYSTEM_DATA))
			 return;
		
		// Any exception while fetching, or a missing collection, returns before a widget is
		// touched, although fields assigned before the failure keep their new values.
		try {
			cemtInqSystemDataCollection = 
				(CemtInqSystemDataCollection)pool.getCollection(CemtInqSystemDataCollection.class);
			if (cemtInqSystemDataCollection == null) return;
			// Picks this partition's entry from the collection; a null result is caught by the
			// check below.
			cemtInqSystemData = cemtInqSystemDataCollection.returnData(partition);
			mapPartitionData = (MapPartitionData)pool.getBean(MapPartitionData.class);
			mapCommandData = (MapCommandData)pool.getBean(MapCommandData.class);
			getvisData = (GetvisData)pool.getBean(GetvisData.class);
			statDataCollection = (StatDataCollection)pool.getCollection(StatDataCollection.class);
			if (statDataCollection == null) return;
			statData = statDataCollection.returnData(partition);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}
		
		// All five beans are needed; if any is null the whole refresh is skipped, and charts,
		// tables and labels keep their previous contents.
		if (cemtInqSystemData == null 
			|| mapPartitionData == null 
			|| getvisData == null 
			|| statData == null
			|| mapCommandData == null) return;
		
		// Row indices of this partition in the GETVIS and map data; a negative mpdIndex is handled
		// only for the first chart value.
		int gIndex = getvisData.returnPartitionIndex(partition);
		int mpdIndex = mapPartitionData.returnPartitionIndex(partition);		
		// Tab 0 fills the below chart, table and fields, and tab 1 the above ones; value and label
		// lists are parallel, and colors are matched by position.
		for (int tab = 0; tab < 2; tab++) {
			// chart values and labels
			ArrayList memChartValues = new ArrayList();
			ArrayList memChartLabels = new ArrayList();
	
			// Partition program area in KB, or 0 when the partition is missing from the map data;
			// for example 1,048,576 bytes gives 1024.
			if (mpdIndex >= 0)
				memChartValues.add(new Long(mapPartitionData.getVirtualAllocExecSize(mpdIndex)/1024));
			else
				memChartValues.add(new Long(0));		
			if (tab == 0) {
				// PART	CDSA	SDSA	RDSA	UDSA	FREE	(Get24)	'Storage Below'
				// PART	ECDSA	ESDSA	ERDSA	EUDSA	FREE	(Get31)	'Storage Above'
				memChartValues.add(new Long(cemtInqSystemData.getCdsasize()/1024));
				memChartValues.add(new Long(cemtInqSystemData.getSdsasize()/1024));
				memChartValues.add(new Long(cemtInqSystemData.getRdsasize()/1024));
				memChartValues.add(new Long(cemtInqSystemData.getUdsasize()/1024));

				// Calculator results are added without the /1024 applied to the DSA sizes above.
				long freedsa = Calculator.calcFreeDSA(cemtInqSystemData);
				long get24 = Calculator.calcFreeGetvis24(getvisData, gIndex);
				long get24used = Calculator.calcUsedGetvis24(getvisData, gIndex, cemtInqSystemData);
				
				memChartValues.add(new Long(freedsa));
				memChartValues.add(new Long(get24used));
				memChartValues.add(new Long(get24));

				memChartLabels.add("Partition Program Area");
				memChartLabels.add("CICS DSA");
				memChartLabels.add("Shared DSA");
				memChartLabels.add("Readonly DSA");
				memChartLabels.add("User DSA");
				memChartLabels.add("Free DSA");
				memChartLabels.add("Used GETVIS-24 w/o DSA");
				memChartLabels.add("Free GETVIS-24");
										
				// Integer division truncates getVAddr(); yLabel is the max-ever-used GETVIS-24
				// value in KB and is passed to the chart along with the data.
				String sideLabel1 = "16MB";
				String sideLabel2 = new String("" + mapCommandData.getVAddr()/100000 + " MB");
				long yLabel = (getvisData.getMaxEverUsed24(gIndex))/1024;
	
				// Colors are set again on each refresh before repainting.
				StorageBelowMemChart.setChartData(memChartValues, memChartLabels, sideLabel1, sideLabel2, yLabel);
				StorageBelowMemChart.setChartColors(colorTable1);
				StorageBelowMemChart.repaint();
			} else {
				memChartValues.add(new Long(cemtInqSystemData.getEcdsasize()/1024));
				memChartValues.add(new Long(cemtInqSystemData.getEsdsasize()/1024));
				memChartValues.add(new Long(cemtInqSystemData.getErdsasize()/1024));
				memChartValues.add(new Long(cemtInqSystemData.getEudsasize()/1024));

				long freedsa = Calculator.calcFreeEDSA(cemtInqSystemData);
				long get31 = Calculator.calcFreeGetvis31(getvisData, gIndex);
				long get31used = Calculator.calcUsedGetvis31(getvisData, gIndex, cemtInqSystemData);
				
				memChartValues.add(new Long(freedsa));
				memChartValues.add(new Long(get31used));
				memChartValues.add(new Long(get31));

				memChartLabels.add("Partition Program Area");
				memChartLabels.add("CICS EDSA");
				memChartLabels.add("Shared EDSA");
				memChartLabels.add("Readonly EDSA");
				memChartLabels.add("User EDSA");
				memChartLabels.add("Free EDSA");
				memChartLabels.add("Used GETVIS-31 w/o EDSA");
				memChartLabels.add("Free GETVIS-31");
							
				// Virtual allocation in KB is converted to MB by round(); for example 3,145,728
				// bytes gives 3072 KB and 3.0, so 3, to which the truncated getVAddr()/100000 is
				// added.
				String sideLabel1 = new String("" + (round(mapPartitionData.getVirtualAllocVirtual(mpdIndex)/1024) + mapCommandData.getVAddr()/100000) + "MB");
				String sideLabel2 = "16MB";
				// Part of max-ever-used that lies outside the 24-bit figure, in KB: 6,291,456
				// minus 2,097,152 bytes gives 4096.
				long yLabel = (getvisData.getMaxEverUsedAny(gIndex)-getvisData.getMaxEverUsed24(gIndex))/1024;
				storageAboveMemChart.setChartData(memChartValues, memChartLabels, sideLabel1, sideLabel2, yLabel);
				// Replaces colorTable1, which this chart was given at construction.
				storageAboveMemChart.setChartColors(colorTable2);
				storageAboveMemChart.repaint();
			}
			
			// get table data
			if (tab == 0) {
				// A new model per refresh, given the tab's palette and "below" or "above";
				// setModel rebuilds the table's columns from it.
				storageBelowTableData = 
					new CICSStorageTableModel(cemtInqSystemData,getvisData,mapPartitionData,colorTable1,"below",1,new int[]{0});
				storageBelowTable.setModel(storageBelowTableData);
				storageBelowTable.repaint();
			} else {
				storageAboveTableData = 
					new CICSStorageTableModel(cemtInqSystemData,getvisData,mapPartitionData,colorTable2,"above",1,new int[]{0});
				storageAboveTable.setModel(storageAboveTableData);
				storageAboveTable.repaint();
			}

			// get 'additional values'
			if (tab == 0) {
				// These lookups use mpdIndex without the negative check applied to the chart
				// value.
				jobNameLabel1.setText(mapPartitionData.getPowerJob(mpdIndex));
				jobNameLabel1.repaint();
				vsejobNameLabel1.setText(mapPartitionData.getVSEJob(mpdIndex));
				vsejobNameLabel1.repaint();
				phaseNameLabel1.setText(mapPartitionData.getPhaseName(mpdIndex));
				phaseNameLabel1.repaint();
				vAddrLabel.setText("" + mapCommandData.getVAddr());
				vAddrLabel.repaint();
				storageProtLabel1.setText(cemtInqSystemData.getStoreprotect());
				storageProtLabel1.repaint();
				
				
				// Byte counts become whole KB by integer division, for example 1,572,864 gives
				// "1536 KB".
				peakDSASizeLabel.setText("" + statData.getDsaAlloc()/1024 + " KB");
				peakDSASizeLabel.repaint();
				peakDSAUsedLabel.setText("" + statData.getDsaPeakUsed()/1024 + " KB");
				peakDSAUsedLabel.repaint();
				DSALimitLabel.setText("" + statData.getDsaLimit()/1024 + " KB");
				DSALimitLabel.repaint();
				
				maxEverUsed24Label.setText("" + getvisData.getMaxEverUsed24(gIndex)/1024 + " KB");
				// The icon is loaded from a relative path on every refresh, and the text is placed
				// to its left.
				maxEverUsed24Label.setIcon(new ImageIcon("images/maxeverused.gif"));
				maxEverUsed24Label.setHorizontalTextPosition(SwingConstants.LEFT);
				maxEverUsed24Label.repaint();
				
			} else if (tab == 1) {
				jobNameLabel2.setText(mapPartitionData.getPowerJob(mpdIndex));
				jobNameLabel2.repaint();
				vsejobNameLabel2.setText(mapPartitionData.getVSEJob(mpdIndex));
				vsejobNameLabel2.repaint();
				phaseNameLabel2.setText(mapPartitionData.getPhaseName(mpdIndex));
				phaseNameLabel2.repaint();
				partitionAllocLabel.setText("" + mapPartitionData.getVirtualAllocVirtual(mpdIndex)/1024 + " KB");
				partitionAllocLabel.repaint();
				storageProtLabel2.setText(cemtInqSystemData.getStoreprotect());
				storageProtLabel2.repaint();
	
				peakEDSASizeLabel.setText("" + statData.getEdsaAlloc()/1024 + " KB");
				peakEDSASizeLabel.repaint();
				peakEDSAUsedLabel.setText("" + statData.getEdsaPeakUsed()/1024 + " KB");
				peakEDSAUsedLabel.repaint();
				EDSALimitLabel.setText("" + statData.getEdsaLimit()/1024 + " KB");
				EDSALimitLabel.repaint();
				
				// Same difference as the above chart's yLabel, shown as text.
				maxEverUsedAnyLabel.setText("" + (getvisData.getMaxEverUsedAny(gIndex)-getvisData.getMaxEverUsed24(gIndex))/1024 + " KB");
				maxEverUsedAnyLabel.setIcon(new ImageIcon("images/maxeverused.gif"));
				maxEverUsedAnyLabel.setHorizontalTextPosition(SwingConstants.LEFT);
				maxEverUsedAnyLabel.repaint();
			}
		} // populate the two tab fields
		
		// Must run after the loop because it reads the statData and cemtInqSystemData set above;
		// registration happens only when the full refresh got this far.
		updateProgramsPane();
		
		// register itself to the plugin mapper
		registerPluginAtMapper();
	}

	/**
	 * One model per DSA type, each built from the same statData with its type string; getTotal
	 * filters with the same strings, so the two must stay spelled alike.
	 */
	private void updateProgramsPane() {
		// init CDSA
		cdsaTableData = new DSAProgramsTableModel(statData, "CDSA", 0, new int[0]);
		cdsaTable.setModel(cdsaTableData);
		// init SDSA
		sdsaTableData = new DSAProgramsTableModel(statData, "SDSA", 0, new int[0]);
		sdsaTable.setModel(sdsaTableData);
		// init UDSA
		udsaTableData = new DSAProgramsTableModel(statData, "UDSA", 0, new int[0]);
		udsaTable.setModel(udsaTableData);
		// init RDSA
		rdsaTableData = new DSAProgramsTableModel(statData, "RDSA", 0, new int[0]);
		rdsaTable.setModel(rdsaTableData);
		
		// now the four EDSA's
		// init ECDSA
		ecdsaTableData = new DSAProgramsTableModel(statData, "ECDSA", 0, new int[0]);
		ecdsaTable.setModel(ecdsaTableData);
		// init ESDSA
		esdsaTableData = new DSAProgramsTableModel(statData, "ESDSA", 0, new int[0]);
		esdsaTable.setModel(esdsaTableData);
		// init EUDSA
		eudsaTableData = new DSAProgramsTableModel(statData, "EUDSA", 0, new int[0]);
		eudsaTable.setModel(eudsaTableData);
		// init ERDSA
		erdsaTableData = new DSAProgramsTableModel(statData, "ERDSA", 0, new int[0]);
		erdsaTable.setModel(erdsaTableData);
		
		// now updating all the labels...
		cdsaUsed.setText("" + getTotal("CDSA") + " KB of " + cemtInqSystemData.getCdsasize()/1024 + " KB used.");
		sdsaUsed.setText("" + getTotal("SDSA")  + " KB of " + cemtInqSystemData.getSdsasize()/1024 + " KB used.");
		udsaUsed.setText("" + getTotal("UDSA")  + " KB of " + cemtInqSystemData.getUdsasize()/1024 + " KB used.");
		rdsaUsed.setText("" + getTotal("RDSA")  + " KB of " + cemtInqSystemData.getRdsasize()/1024 + " KB used.");
		
		// The program count is the row count of the model just built for that DSA.
		cdsaProgs.setText("" + cdsaTableData.getRowCount() + " Programs loaded.");
		sdsaProgs.setText("" + sdsaTableData.getRowCount() + " Programs loaded.");
		udsaProgs.setText("" + udsaTableData.getRowCount() + " Programs loaded.");
		rdsaProgs.setText("" + rdsaTableData.getRowCount() + " Programs loaded.");
		
		
		ecdsaUsed.setText("" + getTotal("ECDSA")  + " KB of " + cemtInqSystemData.getEcdsasize()/1024 + " KB used.");
		esdsaUsed.setText("" + getTotal("ESDSA")  + " KB of " + cemtInqSystemData.getEsdsasize()/1024 + " KB used.");
		eudsaUsed.setText("" + getTotal("EUDSA")  + " KB of " + cemtInqSystemData.getEudsasize()/1024 + " KB used.");
		erdsaUsed.setText("" + getTotal("ERDSA")  + " KB of " + cemtInqSystemData.getErdsasize()/1024 + " KB used.");
		
		ecdsaProgs.setText("" + ecdsaTableData.getRowCount() + " Programs loaded.");
		esdsaProgs.setText("" + esdsaTableData.getRowCount() + " Programs loaded.");
		eudsaProgs.setText("" + eudsaTableData.getRowCount() + " Programs loaded.");
		erdsaProgs.setText("" + erdsaTableData.getRowCount() + " Programs loaded.");
	}

	/**
	 * Sums the sizes of programs whose location equals type exactly, then divides by 1000 using
	 * long division before widening to float; sizes "1,200" and "2,500" give 3700, then 3, then
	 * 3.0. A size that is not digits and commas throws NumberFormatException, which nothing in
	 * refreshPluginData catches.
	 */
	private float getTotal(String type) {
		long result = 0;
		String loc = "";
		String val = "";
		long lval = 0;
		for (int i = 0; i < statData.getDSAProgramCount(); i++) {
			loc = statData.getDSAProgLoc(i);
			if (loc.equals(type)) {
				val = statData.getDSAProgSize(i);
				lval = toLong(val);
				result = result + lval;
			}
		}
		return result / 1000;
	}

	/**
	 * Each pass removes the first comma for every comma it finds, and passes repeat until one
	 * finds none; the remaining digits go to Long.parseLong, which throws on an empty or
	 * non-numeric string.
	 */
	private long toLong(String in) {
		// modifying 5,723,456 to 5723456
		String temp = in;
		boolean found = true;
		while(found) {
			found = false;
			for (int i = 0; i < temp.length(); i++) {
				if (temp.charAt(i) == ',') {
					found = true;
					String temp2 = temp.substring(0, temp.indexOf(','));
					String temp3 = temp.substring(temp.indexOf(',')+1);
					temp = temp2 + temp3;
				}
			}
		}
		return Long.parseLong(temp);
	}
	
	/**
	 * Divides by 1024 and rounds half up: 1536 gives 1.5 and then 2, while 1535 gives about 1.499
	 * and then 1.
	 */
	private int round(long value) {
		float temp = (float) (value / 1024.0);
		return Math.round(temp);
	}
	
	/**
	 * Returns the same partition as getPartition.
	 */
	public String getCICSPartition() {
		return partition;
	}

	@Override
	public String getPartition() {
		return partition;
	}

	/**
	 * Inner class: cell renderer for the DSA program tables
	 */
	public class InnerTableCellRenderer extends HealthTableCellRenderer {
		public final static String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

		/**
		 * Casts the cell to String, aligns columns 3 and up to the right and the rest to the left,
		 * and applies selection or table colors. showAnalysisResult runs after the default colors
		 * are set, so any colors it sets take precedence. Any exception, such as a cell that is
		 * not a String, is swallowed, and the component is returned as configured up to that
		 * point.
		 */
		@Override
		public Component getTableCellRendererComponent(
												   JTable table,
												   Object obj,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column) {
			String s = "";
			try
			{
				if(column >= 3)
				{
					s = (String)obj;
					setText(s);
					this.setHorizontalAlignment(RIGHT);
					setBackground(table.getBackground());
				} else {
					s = (String)obj;
					setText(s);
					this.setHorizontalAlignment(LEFT);
					setBackground(table.getBackground());
				}
				if(isSelected)
				{
					setBackground(table.getSelectionBackground());
					setForeground(table.getSelectionForeground());
				} else
				{
					setBackground(table.getBackground());
					setForeground(table.getForeground());
				}
	
				showAnalysisResult(row, column);
					
				if(isSelected)
				{
					// Each border is built once per renderer instance and reused, keeping the
					// colors of the table it was first built for.
					if(selectedBorder == null)
						selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
					setBorder(selectedBorder);
				} else
				{
					if(unselectedBorder == null)
						unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
					setBorder(unselectedBorder);
				}
			}
			catch(Exception exception) { }
			return this;
		}
	}


	public String getDisplayName() {
		return "Storage Layout";
	}

	public String getCategoryName() {
		return "CICS";
	}
	
	/**
	 * An empty array means nothing is requested while the shallRetrieveData(TYPE_SYSTEM_DATA) test fails.
	 */
	public Class[] getBeanClassesNeeded() {
		// The five classes match the pool lookups in refreshPluginData, so both lists must change
		// together.
		if (shallRetrieveData(TYPE_SYSTEM_DATA)) 
			return new Class[] {
				CemtInqSystemDataCollection.class,
				GetvisData.class,
				MapPartitionData.class,
				MapCommandData.class,
				StatDataCollection.class
			};
		else
			return new Class[] {};
	}
}
