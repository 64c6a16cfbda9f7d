/*
 * Builds a two-tab Swing status view for POWER, covering the spool files, fixable storage and
 * partition storage, then fills its value labels from four data beans held in a HealthDataPool.
 * The constructor builds the whole panel once through initPluginPanel. Because refreshPluginData
 * writes into HealthLabel fields created there, every refresh depends on that construction having
 * run first. getBeanClassesNeeded names the same four bean classes that refreshPluginData reads,
 * and both are gated by the same shallRetrieveData(1) check. On each refresh the captions of the
 * tracks-or-blocks rows are rewritten, based on the sign of the track count.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.VSEHost;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.data.DStatusData;
import com.ibm.vse.healthcheck.data.MapCommandData;
import com.ibm.vse.healthcheck.data.MapPartitionData;
import com.ibm.vse.healthcheck.data.MiscOtherData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PowerPlugin extends GenericPlugin {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 "
		+ "   All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";

	/**
	 * Bean cached from the last successful fetch; it supplies every displayed value except
	 * partition storage and the getvis figure.
	 */
	private DStatusData data;

	private MapPartitionData map_data;

	private MapCommandData mapcmd_data;

	private MiscOtherData misc_data;

	private VSEHost host;

	/**
	 * The df_ fields belong to the "Data File" and "Data Block Groups" panels, qf_ fields to
	 * "Queue File", and af_ fields to "Account File".
	 */
	private HealthLabel df_name;

	private HealthLabel df_num_tracksOrBlocks;

	private HealthLabel df_dblk_groups;

	private HealthLabel df_used_dblk_groups;

	private HealthLabel df_free_dblk_groups;

	/**
	 * These three captions are kept as fields, unlike the captions made inside addParameter, so
	 * that refreshPluginData can switch their text between "Total Tracks" and "Total FBA Blocks".
	 */
	private JLabel df_num_tracksOrBlocks_label;

	private JLabel af_num_tracksOrBlocks_label;

	private JLabel qf_num_tracksOrBlocks_label;

	private HealthLabel df_dblk_size;

	private HealthLabel df_dblk_group_size;

	private HealthLabel df_lost_dblk_groups;

	private HealthLabel df_spool_limit_percentage;

	private HealthLabel df_dblks_since_last_coldstart;

	private HealthLabel qf_name;

	private HealthLabel qf_num_tracksOrBlocks;

	private HealthLabel qf_num_records;

	private HealthLabel qf_free_records;

	private HealthLabel qf_used_records;

	private HealthLabel qf_lost_records;

	private HealthLabel af_name;

	private HealthLabel af_num_tracksOrBlocks;

	private HealthLabel af_percent_full;

	private HealthLabel powerLevel;

	private HealthLabel sessionStart;

	private HealthLabel stor_pfix_avail;

	private HealthLabel stor_pfix_fixed;

	private HealthLabel stor_pfix_alloc;

	private HealthLabel stor_virt_alloc;

	private HealthLabel stor_above;

	private HealthLabel getvis_ri;

	/**
	 * The panel is built eagerly here, so every HealthLabel field is non-null before
	 * refreshPluginData can use it.
	 */
	public PowerPlugin(VSEHealth application) {
		super(application);
		initPluginPanel();
	}

	public void initPluginPanel() {
		// The null check makes this method idempotent: a second call keeps the existing panel and
		// its labels instead of replacing the fields.
		if (pluginPanel == null) {
			pluginPanel = new JPanel(new BorderLayout());
			// the tabbed pane is the only element in the panel
			HealthTabbedPane tPane = new HealthTabbedPane();
			pluginPanel.add(tPane, BorderLayout.CENTER);
			// the General Panel
			JPanel generalPanel = new JPanel(new GridBagLayout());
			// One constraints object is shared by every panel and both tabs. addParameter
			// overwrites only gridx and gridy, so anchor, insets and weights carry over, and so do
			// later changes to fill and gridheight.
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.insets = new Insets(2, 2, 2, 14);
			c.weightx = 1.0;
			c.weighty = 1.0;

			generalPanel.setBorder(new TitledBorder("General"));

			addParameter("Service Level", 0, powerLevel = new HealthLabel(), generalPanel, c);
			addParameter("Present Session Start", 1, sessionStart = new HealthLabel(), generalPanel, c);

			// This label is never referenced again; it only adds an empty third row to the General
			// panel.
			addParameter(" ", 2, new HealthLabel(), generalPanel, c);

			// the queue file panel
			JPanel queuePanel = new JPanel(new GridBagLayout());
			queuePanel.setBorder(new TitledBorder("Queue File"));
			addParameter("Queue File Name", 0, qf_name = new HealthLabel(), queuePanel, c);
			addParameter2(qf_num_tracksOrBlocks_label = new JLabel("Total Tracks/FBA Blocks"), 1, qf_num_tracksOrBlocks = new HealthLabel(), queuePanel, c);
			addParameter("Total Queue Rec.", 2, qf_num_records = new HealthLabel(), queuePanel, c);
			addParameter("Used Records", 3, qf_used_records = new HealthLabel(), queuePanel, c);
			addParameter("Free Records", 4, qf_free_records = new HealthLabel(), queuePanel, c);
			addParameter("Lost Records", 5, qf_lost_records = new HealthLabel(), queuePanel, c);

			// the account file panel
			JPanel accountPanel = new JPanel(new GridBagLayout());
			accountPanel.setBorder(new TitledBorder("Account File"));
			addParameter("Account File Name", 0, af_name = new HealthLabel(), accountPanel, c);
			addParameter2(af_num_tracksOrBlocks_label = new JLabel("Total Tracks/FBA Blocks"), 1, af_num_tracksOrBlocks = new HealthLabel(), accountPanel, c);
			addParameter("Percent Full", 2, af_percent_full = new HealthLabel(), accountPanel, c);

			// the data file panel
			JPanel dataPanel = new JPanel(new GridBagLayout());
			dataPanel.setBorder(new TitledBorder("Data File"));
			addParameter("Data File Name", 0, df_name = new HealthLabel(), dataPanel, c);
			addParameter2(df_num_tracksOrBlocks_label = new JLabel("Total Tracks/FBA Blocks"), 1, df_num_tracksOrBlocks = new HealthLabel(), dataPanel, c);
			addParameter("Data Block Size", 2, df_dblk_size = new HealthLabel(), dataPanel, c);
			addParameter("Spool Limit Percentage", 3, df_spool_limit_percentage = new HealthLabel(), dataPanel, c);
			// Two blank rows give the data panel six rows, the same count as the queue panel
			// placed beside it in grid row 1.
			addParameter(" ", 4, new HealthLabel(), dataPanel, c);
			addParameter(" ", 5, new HealthLabel(), dataPanel, c);

			// the data block group panel
			JPanel dblkgPanel = new JPanel(new GridBagLayout());
			dblkgPanel.setBorder(new TitledBorder("Data Block Groups"));
			addParameter("Total", 0, df_dblk_groups = new HealthLabel(), dblkgPanel, c);
			addParameter("Used", 1, df_used_dblk_groups = new HealthLabel(), dblkgPanel, c);
			addParameter("Free", 2, df_free_dblk_groups = new HealthLabel(), dblkgPanel, c);
			addParameter("Size", 3, df_dblk_group_size = new HealthLabel(), dblkgPanel, c);
			addParameter("Lost", 4, df_lost_dblk_groups = new HealthLabel(), dblkgPanel, c);
			addParameter("Used since last coldstart", 5, df_dblks_since_last_coldstart = new HealthLabel(), dblkgPanel, c);

			// the fixable storage panel
			JPanel storPanel = new JPanel(new GridBagLayout());
			storPanel.setBorder(new TitledBorder("Fixable Storage"));
			addParameter("Allocated", 0, stor_pfix_alloc = new HealthLabel(), storPanel, c);
			addParameter("Max. Fixed", 1, stor_pfix_avail = new HealthLabel(), storPanel, c);
			addParameter("Current Fixed", 2, stor_pfix_fixed = new HealthLabel(), storPanel, c);

			// the virtual storage panel
			JPanel virtPanel = new JPanel(new GridBagLayout());
			virtPanel.setBorder(new TitledBorder("Partition Storage"));
			addParameter("Total", 0, stor_virt_alloc = new HealthLabel(), virtPanel, c);
			addParameter("Above", 1, stor_above = new HealthLabel(), virtPanel, c);

			// create a panel
			JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			// add the tab to the tabbed pane
			tPane.addTab(getDisplayName(), temp);

			// add components to the main panel
			c.fill = GridBagConstraints.BOTH;

			// Column 0 stacks General, Data File and Data Block Groups; column 1 stacks Account
			// File, Queue File, Fixable Storage and Partition Storage.
			c.gridx = 0;
			c.gridy = 0;
			mainPanel.add(generalPanel, c);

			c.gridx = 1;
			c.gridy = 0;
			mainPanel.add(accountPanel, c);

			c.gridx = 0;
			c.gridy = 1;
			mainPanel.add(dataPanel, c);

			c.gridx = 1;
			c.gridy = 1;
			mainPanel.add(queuePanel, c);

			c.gridx = 0;
			c.gridy = 2;
			// Spanning rows 2 and 3 lets the six-row block group panel sit beside the stacked
			// storage and partition-storage panels. gridheight must go back to 1 before those two
			// are added, or each would also span two rows.
			c.gridheight = 2;
			mainPanel.add(dblkgPanel, c);

			c.gridx = 1;
			c.gridy = 2;
			c.gridheight = 1;
			mainPanel.add(storPanel, c);

			c.gridx = 1;
			c.gridy = 3;
			mainPanel.add(virtPanel, c);

			// create the internal tab

			// create a panel
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			mainPanel = new JPanel(new GridBagLayout());

			temp.add(mainPanel);
			// add the tab to the tabbed pane
			tPane.addTab("Internal", temp);

			JPanel internalPanel = new JPanel(new GridBagLayout());
			internalPanel.setBorder(new TitledBorder("Console Router Queues"));
			// Here c still has fill BOTH and gridheight 1 from the first tab. addParameter resets
			// only the grid position.
			addParameter("Getvis for RI", 0, getvis_ri = new HealthLabel(), internalPanel, c);

			c.gridx = 0;
			c.gridy = 0;
			mainPanel.add(internalPanel, c);
		}
	}

	/**
	 * Puts the caption in column 0 and the value in column 1 of row y, colours the value dark
	 * blue, and gives the value the caption text as its component name. It leaves c.gridx at 1, so
	 * callers must set gridx before reusing c.
	 */
	private void addParameter(String text, int y, HealthLabel value, JPanel panel, GridBagConstraints c) {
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
	 * Same as addParameter, but the caller supplies the caption so it can keep it as a field. The
	 * value's name is copied from the caption text at build time, so later caption changes in
	 * refreshPluginData do not rename it.
	 */
	private void addParameter2(JLabel label, int y, HealthLabel value, JPanel panel,
			GridBagConstraints c) {

		c.gridx = 0;
		c.gridy = y;
		panel.add(label, c);

		value.setForeground(Color.blue.darker());
		value.setName(label.getText());

		c.gridx = 1;
		c.gridy = y;

		panel.add(value, c);
	}

	public JPanel display() {
		return pluginPanel;
	}

	/**
	 * Each refresh either fills labels from fresh beans or returns early. If any of the four beans
	 * is null, or fetching throws, the method returns before touching a label, so the previous
	 * values stay on screen.
	 */
	public void refreshPluginData(HealthDataPool pool) {
		// do nothing, if no data should be retrieved
		if (!shallRetrieveData(1))
			return;

		try {
			data = (DStatusData) pool.getBean(DStatusData.class);
			map_data = (MapPartitionData) pool.getBean(MapPartitionData.class);
			mapcmd_data = (MapCommandData) pool.getBean(MapCommandData.class);
			misc_data = (MiscOtherData) pool.getBean(MiscOtherData.class);

			if (data == null || map_data == null || mapcmd_data == null
				|| misc_data == null)
				return;
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}

		// dstatus data
		powerLevel.setText(data.getServiceLevel());
		sessionStart.setText(data.getPresentSessionStart());
		df_name.setText(data.getDataFileName());

		int num;
		// A negative track count switches the row to FBA blocks. For example, getDNumTracks() = -1
		// and getDNumBlocks() = 90000 give the caption "Total FBA Blocks" and the value "90000".
		// Any count of zero or more is shown as tracks.
		if (data.getDNumTracks() < 0) {
			num = data.getDNumBlocks();
			df_num_tracksOrBlocks_label.setText("Total FBA Blocks");
		} else {
			num = data.getDNumTracks();
			df_num_tracksOrBlocks_label.setText("Total Tracks");
		}
		df_num_tracksOrBlocks.setText("" + num);
		df_dblk_size.setText("" + data.getDblkSize() + " Bytes");
		df_dblk_group_size.setText("" + data.getDblkGroupSize() + " DBLKs");
		df_dblk_groups.setText("" + data.getNumDblkGroups());
		df_used_dblk_groups.setText("" + data.getUsedDblkGroups());
		df_free_dblk_groups.setText("" + data.getFreeDblkGroups());
		df_lost_dblk_groups.setText("" + data.getLostDblkGroups());
		df_dblks_since_last_coldstart.setText("" + data.getDblkGroupsUsedSinceLastColdstart());
		df_spool_limit_percentage.setText("" + data.getSpoolLimitPercentage() + " %");

		qf_name.setText(data.getQueueFileName());
		if (data.getQNumTracks() < 0) {
			num = data.getQNumBlocks();
			qf_num_tracksOrBlocks_label.setText("Total FBA Blocks");
		} else {
			num = data.getQNumTracks();
			qf_num_tracksOrBlocks_label.setText("Total Tracks");
		}
		qf_num_tracksOrBlocks.setText("" + num);
		qf_num_records.setText("" + data.getNumQueueRecords());
		qf_used_records.setText("" + data.getNumUsedRecords());
		qf_free_records.setText("" + data.getNumFreeRecords());
		qf_lost_records.setText("" + data.getNumLostRecords());

		// Without account support the account panel shows placeholders, and its tracks-or-blocks
		// caption keeps whatever text it last had.
		if (data.getHasAccountSupport()) {
			af_name.setText(data.getAccountFileName());
			if (data.getANumTracks() < 0) {
				num = data.getANumBlocks();
				af_num_tracksOrBlocks_label.setText("Total FBA Blocks");
			} else {
				num = data.getANumTracks();
				af_num_tracksOrBlocks_label.setText("Total Tracks");
			}
			af_num_tracksOrBlocks.setText("" + num);
			af_percent_full.setText("" + data.getPercentFileFilled() + " %");
		} else {
			af_name.setText("N/A");
			af_num_tracksOrBlocks.setText("-");
			af_percent_full.setText("-");
		}

		stor_pfix_alloc.setText("" + data.getAllocatedFixableStorage() + " KB");
		stor_pfix_avail.setText("" + data.getMaxFixedStorage() + " KB");
		stor_pfix_fixed.setText("" + data.getCurrentFixedStorage() + " KB");

		// Partition storage is computed only for partition F1. If returnPartitionIndex returns a
		// negative index, the method stops here, so the partition storage values, the getvis value
		// and the mapper registration all keep their previous state for this refresh.
		int index = map_data.returnPartitionIndex("F1");

		if (index < 0)
			return;

		stor_above.setText(Calculator.calcPowerStorageAbove(mapcmd_data,
			map_data, index)
			+ " KB");
		stor_virt_alloc.setText(Calculator.calcVirtAlloc(map_data, index) + " KB");

		// MiscOtherData
		getvis_ri.setText("" + misc_data.getGetvisRI() + " x 4 KB blocks");

		// important: register this plugin to the mapper
		registerPluginAtMapper();
	}

	/**
	 * Also used as the title of the first tab in initPluginPanel.
	 */
	public String getDisplayName() {
		return "Status";
	}

	public String getCategoryName() {
		return "POWER";
	}

	/**
	 * The list must match the beans that refreshPluginData reads. It is empty under the same
	 * shallRetrieveData(1) condition that makes refreshPluginData return at once.
	 */
	public Class[] getBeanClassesNeeded() {
		if (shallRetrieveData(1))
			return new Class[] {
				DStatusData.class, MapPartitionData.class,
				MapCommandData.class, MiscOtherData.class };
		else
			return new Class[] {};
	}
}
