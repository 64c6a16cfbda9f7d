/*
 * Builds a three-tab Swing status view ("Status" in category "POWER") and fills it from data beans
 * taken from a HealthDataPool. The constructor runs initPluginPanel once. That method creates
 * every caption and value label and keeps the value labels in instance fields. Later,
 * refreshPluginData fetches five beans, writes formatted text into those fields and installs a
 * fresh model in the data-extent table. getBeanClassesNeeded names the same five bean classes
 * behind the same shallRetrieveData(TYPE_SYSTEM_DATA) check, so the pool can supply what
 * refreshPluginData casts. A refresh must follow initPluginPanel, because it writes into the
 * labels created there.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.DStatusData;
import com.ibm.vse.healthcheck.data.MapCommandData;
import com.ibm.vse.healthcheck.data.MapPartitionData;
import com.ibm.vse.healthcheck.data.MiscOtherData;
import com.ibm.vse.healthcheck.data.PDisplayQData;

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

public class PowerPlugin extends GenericPlugin{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Main status bean, the source of most General, file and storage values; it stays null until a
	 * refresh finds all five beans.
	 */
	private DStatusData data; 
	private MapPartitionData map_data;
	private MapCommandData mapcmd_data;
	private MiscOtherData misc_data;
	/**
	 * Supplies the data and queue percent-full values and all extent details shown on the Extents
	 * tab.
	 */
	private PDisplayQData dq_data;
	private HealthLabel df_name, df_num_tracksOrBlocks, df_dblk_groups, df_used_dblk_groups, df_free_dblk_groups, df_dblk_size, df_percent_full,
		df_dblk_group_size, df_lost_dblk_groups, df_spool_limit_percentage, df_dblks_since_last_coldstart, qf_recs_used_since_last_coldstart;
	/**
	 * Caption labels are kept as fields so a refresh can switch their text between "Total Tracks"
	 * and "Total FBA Blocks" for each file.
	 */
	private JLabel df_num_tracksOrBlocks_label, af_num_tracksOrBlocks_label, qf_num_tracksOrBlocks_label;
	private com.ibm.vse.healthcheck.analysis.HealthLabel qf_name, qf_percent_full, qf_num_tracksOrBlocks, qf_num_records, qf_free_records, qf_used_records,  qf_lost_records,
		af_name, af_num_tracksOrBlocks, af_percent_full, powerLevel, sessionStart, stor_pfix_avail, 
		stor_pfix_fixed, stor_pfix_alloc, stor_virt_alloc, stor_above, vstor_occupied, unused_storage_below, getvis_ri_limit, getvis_ri_current,
		start_phase, pnet_nodename, sysid; 
	/**
	 * Starts with no plugin model; each full refresh replaces its model with a new
	 * PowerExtentTableModel.
	 */
	private HealthTable dataExtTable;
	/**
	 * Scroll pane around dataExtTable, repainted after the model is swapped.
	 */
	private JScrollPane sp;
	private HealthLabel qf_devtype,
						qf_logunit,
						qf_start,
						qf_size,
						af_devtype,
						af_logunit,
						af_start,
						af_size;
	
	public PowerPlugin(VSEHealth application){
		super(application);
		initPluginPanel();
	}
	
	/**
	 * Builds only while pluginPanel is null, so a second call leaves the existing components and
	 * fields untouched.
	 */
	public void initPluginPanel(){
		if (pluginPanel == null){
			pluginPanel = new JPanel(new BorderLayout());
			
			HealthTabbedPane tPane = new HealthTabbedPane();
			pluginPanel.add(tPane, BorderLayout.CENTER);
		
			/*############################## General tab ################################*/ 
			JPanel generalPanel = new JPanel(new GridBagLayout());
			// This one constraints object serves every panel on the first tab. addParameter
			// overwrites gridx and gridy on each call, so the panel placement further down has to
			// set both again.
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.insets = new Insets(2,2,2,14);
			c.weightx = 1;
			c.weighty = 1;
			
			generalPanel.setBorder(new TitledBorder("General"));
			// The second argument is the row within the panel. The assignment inside the call
			// stores the new label in the field that refreshPluginData writes to.
			addParameter("Service Level", 0, powerLevel = new HealthLabel(), generalPanel, c);
			addParameter("Present Session Start", 1, sessionStart = new HealthLabel(), generalPanel, c);
			addParameter("Spool Limit Percentage", 2, df_spool_limit_percentage = new HealthLabel(), generalPanel, c);
			addParameter("Start Phase", 3, start_phase = new HealthLabel(), generalPanel, c);
			addParameter("PNET Nodename", 4, pnet_nodename = new HealthLabel(), generalPanel, c);
			addParameter("Shared Spooling SYSID", 5, sysid = new HealthLabel(), generalPanel, c);
			
			/*############################## Queue File ################################*/ 
			JPanel queuePanel = new JPanel(new GridBagLayout());
			queuePanel.setBorder(new TitledBorder("Queue File"));
			addParameter("Queue File Name", 0, qf_name = new HealthLabel(), queuePanel, c);
			// addParameter2 is used where the caption label must be kept, so that
			// refreshPluginData can relabel it once the device kind is known.
			addParameter2(qf_num_tracksOrBlocks_label = new JLabel("Total Tracks/FBA Blocks"), 1, qf_num_tracksOrBlocks = new HealthLabel(), queuePanel, c);
			addParameter("Total Queue Records", 2, qf_num_records = new HealthLabel(), queuePanel, c);
			addParameter("Max no. of q-recs used since last coldstart", 3, qf_recs_used_since_last_coldstart = new HealthLabel(), queuePanel, c);
			addParameter("Used Records", 4, qf_used_records = new HealthLabel(), queuePanel, c);
			addParameter("Free Records (incl. 10 for cushion)", 5, qf_free_records = new HealthLabel(), queuePanel, c);
			addParameter("Lost Records", 6, qf_lost_records = new HealthLabel(), queuePanel, c);
			addParameter("Queue File Percent Full", 7, qf_percent_full = new HealthLabel(), queuePanel, c);
			
			/*############################## Account File ################################*/
			JPanel accountPanel = new JPanel(new GridBagLayout());
			accountPanel.setBorder(new TitledBorder("Account File"));
			addParameter("Account File Name", 0, af_name = new HealthLabel(), accountPanel, c);
			addParameter2(af_num_tracksOrBlocks_label = new JLabel("Total Tracks/FBA Blocks"), 1, af_num_tracksOrBlocks = new HealthLabel(), accountPanel, c);
			addParameter("Account File Percent Full", 2, af_percent_full = new HealthLabel(), accountPanel, c);
			
			/*############################## Data File ################################*/
			JPanel dataPanel = new JPanel(new GridBagLayout());
			dataPanel.setBorder(new TitledBorder("Data File"));
			addParameter("Data File Name", 0, df_name = new HealthLabel(), dataPanel, c);
			addParameter2(df_num_tracksOrBlocks_label = new JLabel("Total Tracks/FBA Blocks"), 1, df_num_tracksOrBlocks = new HealthLabel(), dataPanel, c);
			addParameter("DBLK Size", 2, df_dblk_size = new HealthLabel(), dataPanel, c);
			addParameter("DBLK Group Size", 3, df_dblk_group_size = new HealthLabel(), dataPanel, c);
			addParameter("Total DBLK Groups", 4, df_dblk_groups = new HealthLabel(), dataPanel, c);
			addParameter("Max no. of DBLK groups used since last coldstart", 5, df_dblks_since_last_coldstart = new HealthLabel(), dataPanel, c);
			addParameter("Used DBLK Groups", 6, df_used_dblk_groups = new HealthLabel(), dataPanel, c);
			addParameter("Free DBLK Groups (incl. 20 for cushion)", 7, df_free_dblk_groups = new HealthLabel(), dataPanel, c);
			addParameter("Lost DBLK Groups", 8, df_lost_dblk_groups = new HealthLabel(), dataPanel, c);
			addParameter("Data File Percent Full", 9, df_percent_full = new HealthLabel(), dataPanel, c);
			// Adds an eleventh row with a blank caption and a value label that no field holds, so
			// it only takes up layout space.
			addParameter(" ", 10, new HealthLabel(), dataPanel, c);
			
			
			/* ############################### Storage of the Power partition #############################*/
			JPanel storPanel = new JPanel(new GridBagLayout());
			storPanel.setBorder(new TitledBorder("Partition Storage"));
			
			addParameter("Total Partition Storage", 0, stor_virt_alloc = new HealthLabel(), storPanel, c);
			addParameter("Partition Storage Above", 1, stor_above = new HealthLabel(), storPanel, c);
			addParameter("Fixable Storage Allocated", 2, stor_pfix_alloc = new HealthLabel(), storPanel, c);
			addParameter("Max. Fixed Storage in Present Session", 3, stor_pfix_avail = new HealthLabel(), storPanel, c);
			addParameter("Currently Fixed Storage", 4, stor_pfix_fixed = new HealthLabel(), storPanel, c);
			addParameter("Virtual Storage Occupied By Phases", 5, vstor_occupied = new HealthLabel(), storPanel, c);
			addParameter("Unused Storage Remaining Below Size Boundary", 6, unused_storage_below = new HealthLabel(), storPanel, c);
			
			// The left-aligned FlowLayout wrapper keeps the grid at its preferred size in the
			// top-left of the tab instead of stretching it over the whole tab.
			JPanel temp = new JPanel (new FlowLayout(FlowLayout.LEFT));
			JPanel mainPanel = new JPanel (new GridBagLayout());
			temp.add(mainPanel);
			
			tPane.addTab(getDisplayName(), temp);
			
			// fill is set to BOTH only now, so it affects the placement of whole panels but not
			// the label rows added above.
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			// The layout is General (0,0), Storage (1,0), Account (0,2), Queue (0,3) and Data
			// (1,2). Row 1 holds nothing, so GridBagLayout gives it no height.
			mainPanel.add(generalPanel, c);
			
			c.gridx = 1;
			c.gridy = 0;
			mainPanel.add(storPanel, c);
			
			c.gridx = 0;
			c.gridy = 2;
			mainPanel.add(accountPanel, c);
			
			c.gridx = 0;
			c.gridy = 3;
			mainPanel.add(queuePanel, c);
			
			c.gridx = 1;
			c.gridy = 2;
			// gridheight 2 makes the data panel (11 rows) span the account (3 rows) and queue (8
			// rows) panels beside it.
			c.gridheight = 2;
			mainPanel.add(dataPanel, c);
			
			/*############################## Tab 2 ################################*/
			
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.insets = new Insets(2,2,2,14);
			
			
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			tPane.addTab("Extents", temp);
			
			// fill BOTH is set before the addParameter calls, so on this tab it also applies to
			// the caption and value cells.
			c.fill = GridBagConstraints.BOTH;
			
			/*############################## Queue File Extent ################################*/
			JPanel queueFilePanel = new JPanel(new GridBagLayout());
			queueFilePanel.setBorder(new TitledBorder("Queue file extent"));
			addParameter("Device type and address", 0, qf_devtype = new HealthLabel(), queueFilePanel, c);
			addParameter("Logical Unit", 1, qf_logunit = new HealthLabel(), queueFilePanel, c);
			addParameter("Start track or FBA block", 2, qf_start = new HealthLabel(), queueFilePanel, c);
			addParameter("Size in tracks or FBA blocks", 3, qf_size = new HealthLabel(), queueFilePanel, c);
			// addParameter left gridx at 1 and gridy at 3, so both are reset before the panel is
			// placed.
			c.gridx = 0;
			c.gridy = 0;
			mainPanel.add(queueFilePanel, c);
			
			/*############################## Account File Extent ################################*/
			JPanel accountFilePanel = new JPanel(new GridBagLayout());
			accountFilePanel.setBorder(new TitledBorder("Account file extent"));
			addParameter("Device type and address", 0, af_devtype = new HealthLabel(), accountFilePanel, c);
			addParameter("Logical Unit", 1, af_logunit = new HealthLabel(), accountFilePanel, c);
			addParameter("Start track or FBA block", 2, af_start = new HealthLabel(), accountFilePanel, c);
			addParameter("Size in tracks or FBA blocks", 3, af_size = new HealthLabel(), accountFilePanel, c);
			c.gridx = 1;
			c.gridy = 0;
			mainPanel.add(accountFilePanel, c);
			
			/*############################## DataFile Extents ################################*/
			String name = "Data file extents";
			JPanel listPanel = new JPanel(new BorderLayout());
			listPanel.setBorder(new TitledBorder(name));

			dataExtTable = new HealthTable();
			dataExtTable.setName(name+"_Table");
			dataExtTable.createDefaultColumnsFromModel();
			dataExtTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS); 
			dataExtTable.setShowGrid(false);
			dataExtTable.setColumnSelectionAllowed(false);
			dataExtTable.setRowSelectionAllowed(false);
			// The preferred viewport is 410 by 155 pixels; the scroll pane handles any rows beyond
			// that.
			dataExtTable.setPreferredScrollableViewportSize(new Dimension(410, 155));
			dataExtTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
			// Every cell whose column class resolves to Object is painted by the renderer below.
			dataExtTable.setDefaultRenderer(Object.class, new InnerTableCellRenderer());
			
			sp = new JScrollPane(dataExtTable);
			listPanel.add(sp, BorderLayout.CENTER);
			c.gridx = 0;
			c.gridy = 1;
			// gridwidth 2 lets the extent table span both columns under the queue and account
			// extent panels.
			c.gridwidth = 2;
			mainPanel.add(listPanel,c);
			

			/*############################## Tab 3 ############################### */
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			
			temp = new JPanel (new FlowLayout(FlowLayout.LEFT));
			mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			tPane.addTab("Internal", temp);
			
			/*############################## GETVIS Information ################################*/ 
			JPanel internalPanel = new JPanel(new GridBagLayout());
			internalPanel.setBorder(new TitledBorder("GETVIS for Console Router Queues"));
			
			addParameter("Getvis Limit for RI  ", 0, getvis_ri_limit = new HealthLabel(), internalPanel, c);
			addParameter("Current Getvis for RI  ", 1, getvis_ri_current = new HealthLabel(), internalPanel, c);
			
			c.gridx = 0;
			c.gridy = 0;
			mainPanel.add(internalPanel, c);
		}
	}
	
	/**
	 * Places the caption in column 0 and the value in column 1 of row y. The value label is named
	 * after the caption text.
	 */
	private void addParameter(String text, int y, HealthLabel value, JPanel panel, GridBagConstraints c){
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
	 * Takes a label the caller keeps. The value's name is copied from the label's text at build
	 * time ("Total Tracks/FBA Blocks"), so relabelling during refresh does not rename the value.
	 */
	private void addParameter2(JLabel label, int y, HealthLabel value, JPanel panel, GridBagConstraints c){
		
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

	public void refreshPluginData(HealthDataPool pool){
		// When system data is not to be retrieved, every field keeps its previous text.
		if(!shallRetrieveData(TYPE_SYSTEM_DATA)) return;
		
		// A missing bean or any Throwable while fetching returns before the first setText, so the
		// labels are never written from an incomplete set of beans.
		try {
			data = (DStatusData) pool.getBean(DStatusData.class);
			map_data =  (MapPartitionData) pool.getBean(MapPartitionData.class);
			mapcmd_data = (MapCommandData) pool.getBean(MapCommandData.class);
			misc_data = (MiscOtherData) pool.getBean(MiscOtherData.class);
			dq_data = (PDisplayQData) pool.getBean(PDisplayQData.class);
		
			if (data == null || map_data == null || mapcmd_data == null || misc_data== null || dq_data == null) return;
			
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}
		
		/*############################ General #############################*/ 
		powerLevel.setText(data.getServiceLevel());
		sessionStart.setText(data.getPresentSessionStart());
		// For example, a percentage of 80 is shown as "80 %".
		df_spool_limit_percentage.setText("" + data.getSpoolLimitPercentage() + " %");
		start_phase.setText(data.getStartPhase());
		pnet_nodename.setText(data.getPNETNodename());
		sysid.setText(data.getPNETSysid());
		
		/*############################ Data file #############################*/
		df_name.setText(data.getDataFileName());
		// num is reused for the data, queue and account sections, and each section assigns it
		// before use.
		int num;
		// a negative track count means the file is on an FBA device
		if( data.getDNumTracks()<0 ){
			num= data.getDNumBlocks();
			df_num_tracksOrBlocks_label.setText("Total FBA Blocks");
		}
		else{
			num= data.getDNumTracks();
			df_num_tracksOrBlocks_label.setText("Total Tracks");
		}
		df_num_tracksOrBlocks.setText("" + num);
		df_dblk_size.setText("" + data.getDblkSize() + " Bytes");
		df_dblk_group_size.setText("" + data.getDblkGroupSize() + " DBLKs");
		df_dblk_groups.setText("" +  data.getNumDblkGroups());
		df_used_dblk_groups.setText("" + data.getUsedDblkGroups());
		df_free_dblk_groups.setText("" + data.getFreeDblkGroups()); 
	    df_lost_dblk_groups.setText("" + data.getLostDblkGroups()); 
		df_dblks_since_last_coldstart.setText("" + data.getDblkGroupsUsedSinceLastColdstart()); 
		// The percent-full value comes from dq_data, not from the main status bean.
		df_percent_full.setText("" + dq_data.getDataFilePercentFull() + " %");
		 
		/*############################ Queue file #############################*/ 
		qf_name.setText(data.getQueueFileName());
		if( data.getQNumTracks()<0 ){
			num = data.getQNumBlocks();
			qf_num_tracksOrBlocks_label.setText("Total FBA Blocks");
		}
		else{
			num = data.getQNumTracks();
			qf_num_tracksOrBlocks_label.setText("Total Tracks");
		}
		qf_recs_used_since_last_coldstart.setText("" + data.getNumUsedSinceLastColdstart());
		qf_num_tracksOrBlocks.setText("" + num);
		qf_num_records.setText("" + data.getNumQueueRecords());
		qf_used_records.setText("" + data.getNumUsedRecords());
		qf_free_records.setText("" + data.getNumFreeRecords());
		qf_lost_records.setText("" + data.getNumLostRecords());
		qf_percent_full.setText("" + dq_data.getQueueFilePercentFull() + " %");
		
		/*############################ Account file #############################*/
		if(data.getHasAccountSupport()){
			af_name.setText(data.getAccountFileName());
			if( data.getANumTracks()<0 ){
				num= data.getANumBlocks();
				af_num_tracksOrBlocks_label.setText("Total FBA Blocks");
			}
			else{
				num= data.getANumTracks();
				af_num_tracksOrBlocks_label.setText("Total Tracks");
			}
			af_num_tracksOrBlocks.setText("" + num);
			af_percent_full.setText("" + data.getPercentFileFilled() + " %");
		}else{
			af_name.setText("N/A");
			af_num_tracksOrBlocks.setText("-");
			af_percent_full.setText("-");
		}
		
		/*############################ Storage of the Power partition #############################*/ 
		stor_pfix_alloc.setText("" + data.getAllocatedFixableStorage() + " KB");
		stor_pfix_avail.setText("" + data.getMaxFixedStorage() + " KB");
		stor_pfix_fixed.setText("" + data.getCurrentFixedStorage() + " KB");
		vstor_occupied.setText("" + data.getVirtualStorageOccupiedByPowerPhases() + " KB");
		unused_storage_below.setText("" + data.getUnusedStorageBelowSizeBoundary() + " KB");
		
		// Finds the partition "F1" in the map data. A negative index returns here: the two
		// partition storage values, the extents, the table, the GETVIS fields and
		// registerPluginAtMapper are all skipped, and the earlier sections stay updated.
		int index = map_data.returnPartitionIndex("F1"); 
		if( index<0 ) return;
		/*############################ PARTITION DATA #############################*/
		stor_above.setText(Calculator.calcPowerStorageAbove(mapcmd_data, map_data, index)+ " KB");
		stor_virt_alloc.setText(Calculator.calcVirtAlloc(map_data, index) + " KB");
		
		/*############################ EXTENTS #############################*/
		qf_devtype.setText(dq_data.getQueueFileExtentDevtype());
		qf_logunit.setText(dq_data.getQueueFileExtentLogunit());
		qf_start.setText(""+dq_data.getQueueFileExtentStart());
		qf_size.setText(""+dq_data.getQueueFileExtentSize());
		af_devtype.setText(dq_data.getAccountFileExtentDevtype());
		af_logunit.setText(dq_data.getAccountFileExtentLogunit());
		af_start.setText(""+dq_data.getAccountFileExtentStart());
		af_size.setText(""+dq_data.getAccountFileExtentSize());
		// A new model is built on each refresh, with column 0 as the primary key column and no
		// non-markable columns.
		PowerExtentTableModel model = new PowerExtentTableModel(dq_data, 0, new int[]{});
		dataExtTable.setModel(model);
		sp.repaint();
		
		/*############################# Getvis (Internal) ###############################*/ 
		getvis_ri_limit.setText(""+misc_data.getGetvisRILimit() + " x 4 KB blocks");
		getvis_ri_current.setText(""+misc_data.getGetvisRICurrent()+ " x 4 KB blocks");
		
		// Reached only when every bean was present and the F1 partition was found.
		registerPluginAtMapper();
	}

	public String getDisplayName() {
		return "Status";
	}

	public String getCategoryName() {
		return "POWER";
	}

	/**
	 * Returns an empty array when shallRetrieveData(TYPE_SYSTEM_DATA) is false, matching the early return in
	 * refreshPluginData.
	 */
	public Class[] getBeanClassesNeeded() {
		if(shallRetrieveData(TYPE_SYSTEM_DATA)){
			// These are the same five classes that refreshPluginData fetches and requires to be
			// non-null.
			return new Class[] { DStatusData.class, MapPartitionData.class, MapCommandData.class, MiscOtherData.class, PDisplayQData.class };
		} else return new Class[0];
	}
	
	/**
	 * Draws right-aligned extent cells in the table's own colors. showAnalysisResult can then
	 * change the look per row and column.
	 */
	public class InnerTableCellRenderer extends HealthTableCellRenderer{
		public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

		@Override
		public Component getTableCellRendererComponent(JTable table, Object obj, 
				boolean isSelected, boolean hasFocus, int row, int column) { 
			try{
				// Cell values are expected to be Strings, and the model's getValueAt is what
				// supplies them.
				setText((String)obj); 					
				setHorizontalAlignment(SwingConstants.RIGHT); 
				
				// Colors are reset for each cell before analysis is applied, so a highlight set
				// while painting one cell does not carry into the next cell painted by this shared
				// renderer.
				setBackground(table.getBackground());
				setForeground(table.getForeground()); 

				showAnalysisResult(row,column);
				// The border is made once, on first paint: 2 pixels top and bottom, 5 pixels left
				// and right, in the table background color. It is then reused for every cell.
				if(unselectedBorder==null)unselectedBorder=BorderFactory.createMatteBorder(2,5,2,5,table.getBackground());
				setBorder(unselectedBorder);

			}catch(Exception e){}
			return this; 
		} 
	}
}
