package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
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
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class LsrPoolsPlugin extends GenericPlugin
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Holdings (C) Copyright Example Holdings 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Holdings.";
	
	// hash table for storing the table entries which can be marked by a HealthTable
	private HashMap markableTableEntries;

	/** pointer to stats data bean */
	private StatDataCollection statDataCollection;
	
	/** pointer to stats data bean for current CICS instance */
	private StatData statData;

	/** Tabbed pane for the LSR Pool data */
	private HealthTabbedPane tabbedPane;
  
	/* Statistics for the Pool array list */	
	private ArrayList maxKeyLen, totalStrings, peakActiveStrings, totalReqWaited, peakReqWaited;
	
	/* Statistics for the Data Buffer array list*/
	private ArrayList dataBuffers,dbLookAsides,dbBufferReads,dbUserWrites,dbNonUserWrites;
	
	/**
	 * Each label list holds one HealthLabel per tab, appended by addParameter in tab creation
	 * order, so index i belongs to the i-th tab.
	 */
	private ArrayList indexBuffers,ibLookAsides,ibBufferReads,ibUserWrites,ibNonUserWrites;

	/* Pointers to the healthTables */
	private ArrayList dataBufTable;
	
	/**
	 * One HealthTable per tab, in the same order as the label lists; refreshPluginData replaces
	 * their models by index.
	 */
	private ArrayList indexBufTable;
	
	
	/**
	 * Number of the first pool placed; 99 means none yet. Only that first pool takes over the
	 * general tab. Example: pools 2 then 5 give tab 0 the title "Pool 2 ", using label index 0,
	 * then add a tab " 5 ", using label index 1.
	 */
	private int first_pool = 99;


	/**
	 * Constructor.
	 * 
	 * @param application reference to the HealthTool application
	 * @param partition name of CICS partition to take the data from
	 */
	public LsrPoolsPlugin(VSEHealth application, String partition)
	{
		super(application, partition);
		// Builds the general tab right away so that display() has a panel before any data arrives.
		initPluginPanel();
	}

	private void initPluginPanel(){
		if (tabbedPane == null)
		  tabbedPane = new HealthTabbedPane();
		// The lists are created only together with the panel, so they always start with just the
		// entries of the general tab.
		if(pluginPanel == null)
		{
			pluginPanel = new JPanel(new BorderLayout());
			pluginPanel.add(tabbedPane, BorderLayout.CENTER);
			

			maxKeyLen = new ArrayList();	  
			totalStrings =  new ArrayList();
			peakActiveStrings =  new ArrayList();
			totalReqWaited =  new ArrayList();
			peakReqWaited =  new ArrayList();
			
			dataBuffers =  new ArrayList();
			dbLookAsides =  new ArrayList();
			dbBufferReads = new ArrayList();
			dbUserWrites = new ArrayList();
			dbNonUserWrites = new ArrayList();
			
			indexBuffers =  new ArrayList();
			ibLookAsides =  new ArrayList();
			ibBufferReads = new ArrayList();
			ibUserWrites = new ArrayList();
			ibNonUserWrites = new ArrayList();
			
		    dataBufTable = new ArrayList();
		    indexBufTable = new ArrayList();
			
			addLsrTab(0); // create general lsr pool tab
		}
	}

	/*
	 * Data organisation of a pool tab:
	 * -----------------
	 * -0) first column: "General"
	 * -----------------
	 * 
     * Maximum key length: 
	 * Total number of strings:
	 * Peak concurrently active strings: 
	 * Total requests waited for string:
	 * Peak requests waited for string: 
	 * 
	 * -1) second column: "Data Buffers"
	 * ------------------
	 * 
	 * Data Buffers: 
	 * Successful look asides: 
	 * Buffer reads: 
	 * User initiated writes: 
	 * Non-user initiated writes: 
     * 
     * -2) third column: "Index Buffers"
     * -----------------
     * 
	 * Index Buffers: 
	 * Successful look asides: 
	 * Buffer reads: 
     * User initiated writes:
     * Non-user initiated writes:
     * 
     * -3) for the pool: construct a panel with a table
     * ----------------
     * 
     * Data Buffer Statistics:
     *  
     * _________________________________________________________________
     * | Size | Buffers | Look asides | Reads | User writes  | Writes |
     * _________________________________________________________________
	 * -4) for the pool: construct a panel with a table
	 * ---------------
	 * 
	 * Index Buffer Statistics:
     *  
     * _________________________________________________________________
     * | Size | Buffers | Look asides | Reads | User writes  | Writes |
     * _________________________________________________________________

	 * parameter: i = number of the pool the tab should contain.
	 * The first pool seen (numbered below 99) only renames the first tab.
	 */
	private void addLsrTab(int i){

		// this is a tab panel
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The left-aligned FlowLayout wrapper keeps the grid at its preferred size, pinned to the
		// left, instead of stretching it over the whole tab.
		JPanel mainPanel = new JPanel(new GridBagLayout());
		temp.add(mainPanel);

		String tabName;
		if (i == 0){
			// general tab
			tabName = "LSR Pool";
			tabbedPane.addTab(tabName, temp);
		}else if(first_pool == 99 && i < first_pool){
			tabName = "Pool " + i + " ";
			// Tab 0 is always the general tab added by addLsrTab(0).
			tabbedPane.setTitleAt(0, tabName);
			first_pool = i;
			// No labels or tables are created here. This pool reuses the ones built for the
			// general tab at index 0, so its tables keep the names ending in "_Table_0".
			return;
		}else{
			tabName = " " + i + " ";
			tabbedPane.addTab(tabName, temp);
		}
		
        
        
		// general pool parameters
		JPanel poolPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		poolPanel.setBorder(new TitledBorder("General"));
		addParameter("Maximum key length", 0,maxKeyLen,poolPanel,c);
		addParameter("Total number of strings", 1,totalStrings,poolPanel,c);
		addParameter("Peak concurrently active strings", 2,peakActiveStrings,poolPanel,c);
		addParameter("Total requests waited for string", 3,totalReqWaited,poolPanel,c);
		addParameter("Peak requests waited for string", 4,peakReqWaited,poolPanel,c);
		
		JPanel bufferPanel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		bufferPanel.setBorder(new TitledBorder("Data Buffers"));
		addParameter("Data Buffers", 0,dataBuffers,bufferPanel,c);
		addParameter("Successful look asides", 1,dbLookAsides,bufferPanel,c);
		addParameter("Buffer reads", 2,dbBufferReads,bufferPanel,c);
		addParameter("User initiated writes", 3,dbUserWrites,bufferPanel,c);
	    addParameter("Non-user initiated writes", 4,dbNonUserWrites,bufferPanel,c);
		
		JPanel indexPanel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		indexPanel.setBorder(new TitledBorder("Index Buffers"));
		addParameter("Index Buffers", 0,indexBuffers,indexPanel,c);
		addParameter("Successful look asides", 1,ibLookAsides,indexPanel,c);
		addParameter("Buffer reads", 2,ibBufferReads,indexPanel,c);
		addParameter("User initiated writes", 3,ibUserWrites,indexPanel,c);
	    addParameter("Non-user initiated writes", 4,ibNonUserWrites,indexPanel,c);
		
		String name = "Data Buffer Statistics";
		JPanel dataPanel = new JPanel(new BorderLayout());
		dataPanel.setBorder(new TitledBorder(name));
		
		HealthTable t = new HealthTable();
		t.setName(name + "_Table_" + i);
		t.createDefaultColumnsFromModel();
		t.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		t.setShowGrid(false);
		t.setColumnSelectionAllowed(false);
		t.setRowSelectionAllowed(true);
		t.setPreferredScrollableViewportSize(new Dimension(400,140));
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Each table gets its own renderer instance, so the borders cached by the renderer belong
		// to one table.
		t.setDefaultRenderer(Object.class, new InnerTableCellRenderer());
		
		JScrollPane sp = new JScrollPane(t);
		
		// Appended in tab creation order so the index matches the label lists.
		dataBufTable.add(t);
		
		dataPanel.add(sp,BorderLayout.CENTER);
		
		name = "Index Buffer Statistics";
		JPanel idxPanel = new JPanel(new BorderLayout());
		idxPanel.setBorder(new TitledBorder(name));
		
		t = new HealthTable();
		t.setName(name + "_Table_" + i);
		t.createDefaultColumnsFromModel();
		t.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		t.setShowGrid(false);
		t.setColumnSelectionAllowed(false);
		t.setRowSelectionAllowed(true);
		t.setPreferredScrollableViewportSize(new Dimension(400,140));
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		t.setDefaultRenderer(Object.class, new InnerTableCellRenderer());
		
		sp = new JScrollPane(t);
		
		indexBufTable.add(t);
		
		idxPanel.add(sp,BorderLayout.CENTER);
		
		
		// The three parameter panels sit side by side in row 0. Both tables below span all three
		// columns, and gridwidth stays 3 for the last add.
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill=GridBagConstraints.BOTH;
		
		c.gridx=0;
		c.gridy=0;
		mainPanel.add(poolPanel,c);
		
		c.gridx=1;
		c.gridy=0;
		mainPanel.add(bufferPanel,c);
		
		c.gridx=2;
		c.gridy=0;
		mainPanel.add(indexPanel,c);
		
		c.gridx=0;
		c.gridy=1;
		c.gridwidth=3;
		mainPanel.add(dataPanel,c);
		
		c.gridx=0;
		c.gridy=2;
		c.gridwidth=3;
		mainPanel.add(idxPanel,c);
	}
	
	private void addParameter(String text, int y, ArrayList list,
			JPanel panel, GridBagConstraints c) {
		JLabel label = new JLabel(text);
		c.gridx = 0;
		c.gridy = y;
		// The wide right inset separates the label column from the value column.
		c.insets = new Insets(2,2,2,14);
		panel.add(label,c);
		
		HealthLabel value = new HealthLabel();
		list.add(value);
        
		value.setForeground(Color.blue.darker());
		value.setName(text);
		c.gridx = 1;
		c.gridy = y;
		c.insets = new Insets(2,2,2,14);
		panel.add(value,c);
	}


	public JPanel display() {
		return pluginPanel;
	}

	
	public void refreshPluginData(HealthDataPool pool) {
		    if (!shallRetrieveData(TYPE_SYSTEM_DATA))
		      return;

		    // Any failure while fetching the collection or the partition data is printed and
		    // leaves the panel unchanged. registerPluginAtMapper is then not reached.
		    try{
		      // get the stats data collection bean from the data pool
  			  statDataCollection = (StatDataCollection)pool.getCollection(StatDataCollection.class);
  			  if (statDataCollection == null)
			    return;
  			
  			  // Only the statistics of this plugin's partition are shown.
  			  statData = statDataCollection.returnData(partition);
  			  if(statData == null)
  			  	 return;
			}catch(Throwable t){
			  t.printStackTrace();
			  return;
			}
	
			// write data to the labels and tables of each pool.
			int num = statData.getLsrMaxKeyLenCount();
			// The i-th pool fills index i of every label and table list, so addLsrTab must run
			// before the writes to create that index.
			for(int i=0;i<num;i++){
				// lsr pool data
				int pool_num = statData.getLsrPoolNum(i);
				addLsrTab(pool_num);
				((HealthLabel)maxKeyLen.get(i)).setText("" + statData.getLsrMaxKeyLen(i));
				((HealthLabel)totalStrings.get(i)).setText("" + statData.getLsrTotalStrings(i));
				((HealthLabel)peakActiveStrings.get(i)).setText("" + statData.getLsrPeakActiveStrings(i));
				((HealthLabel)totalReqWaited.get(i)).setText("" + statData.getLsrTotalReqWaited(i));
				((HealthLabel)peakReqWaited.get(i)).setText("" + statData.getLsrPeakReqWaited(i));
			
				// data buffers
				((HealthLabel)dataBuffers.get(i)).setText("" + statData.getLsrDataBuffers(i));
				((HealthLabel)dbLookAsides.get(i)).setText("" + statData.getLsrDbLookAsides(i));
				((HealthLabel)dbBufferReads.get(i)).setText("" + statData.getLsrDbBufferReads(i));
				((HealthLabel)dbUserWrites.get(i)).setText("" + statData.getLsrDbUserWrites(i));
				((HealthLabel)dbNonUserWrites.get(i)).setText("" + statData.getLsrDbNonUserWrites(i));
			
				// index buffers
				((HealthLabel)indexBuffers.get(i)).setText("" + statData.getLsrIndexBuffers(i));
				((HealthLabel)ibLookAsides.get(i)).setText("" + statData.getLsrIbLookAsides(i));
				((HealthLabel)ibBufferReads.get(i)).setText("" + statData.getLsrIbBufferReads(i));
				((HealthLabel)ibUserWrites.get(i)).setText("" + statData.getLsrIbUserWrites(i));
				((JLabel)ibNonUserWrites.get(i)).setText("" + statData.getLsrIbNonUserWrites(i));
				
				((HealthTable)dataBufTable.get(i)).setModel(new LsrPoolsTableModel(statData,pool_num,1,0,new int[]{}));
				
                ((HealthTable)indexBufTable.get(i)).setModel(new LsrPoolsTableModel(statData,pool_num,0,0,new int[]{}));

			
			}

		// Reached only when statistics for the partition were found and written to the labels and
		// tables.
		registerPluginAtMapper();
	}

	/**
	 * Returns the CICS partition the plugin shows data for
	 * @return CICS partition name as String
	 */
	public String getCICSPartition() {
		return partition;
	}

	@Override
	public String getPartition(){
		return partition;
	}


	public String getDisplayName() {
		return "LSR Pools";  // display name
	}

	public String getCategoryName() {
		return "CICS";
	}

	/**
	 * Asks for nothing under the same condition that makes refreshPluginData return early.
	 */
	public Class[] getBeanClassesNeeded() {
		// we need access to the statistics - data collection
		if (shallRetrieveData(TYPE_SYSTEM_DATA))
			return new Class[] {StatDataCollection.class};
		else
			return new Class[] {};
	}

	@Override
	public void clearPluginData()
	{
		// Both are nulled so that the guards in initPluginPanel rebuild the pane, the panel and
		// every label and table list together.
		tabbedPane = null;
		pluginPanel = null;
		// Reset together with the panel, so the first pool after a clear renames tab 0 again
		// instead of adding a new tab.
		first_pool = 99;
		initPluginPanel();
	}

  /**
   * Special cell renderer for Marked cells
   */
  public class InnerTableCellRenderer extends HealthTableCellRenderer
  {
	public static final String copyright_notice = "Licensed Materials - Property of Example Holdings (C) Copyright Example Holdings 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Holdings.";

   
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
    {

      // Cells are expected to hold Strings, as LsrPoolsTableModel returns them; any other type
      // throws a ClassCastException, which the catch below swallows.
      String s = "";

      try
      {
        // set current item as text to show
        s = (String)obj;
        setText(s);
        setHorizontalAlignment(JLabel.RIGHT);
   
        this.setBackground(table.getBackground());
  
        // highlight selected rows
        if (isSelected)
        {
          this.setBackground(table.getSelectionBackground());
          this.setForeground(table.getSelectionForeground());
        } 
        else
        {
          this.setBackground(table.getBackground());
          this.setForeground(table.getForeground());
        }
  
        // show analysis results
        showAnalysisResult(row, column);
          
        // create border that is revealed when the cell gets selected
        if (isSelected)
        {
          // Created once from the selection colour of the first render and reused after that. The
          // matte widths are 2 at top and bottom and 5 at left and right.
          if (selectedBorder == null)
            selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
          
          setBorder(selectedBorder);
        } 
        else
        {
          if (unselectedBorder == null)
          {
            unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
          }
          
          setBorder(unselectedBorder);
        }

      } 
      catch (Exception e)
      {
        // show nothing for non matching cells
      }

      return this;     
    }
  

  }

	
  
}
