/*
 * Builds a panel that shows each partition's priority and share in a table, and fills that table
 * from a data pool. The constructor builds the panel once. refreshPluginData then swaps in a new
 * table model with rows read from PartitionData, so the table must exist before any refresh runs.
 * The same system-data check gates both the refresh and getBeanClassesNeeded, so PartitionData is
 * requested only when it will be used.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.PartitionData;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A plugin displaying information about the PRTY command
 */
public class PrtyCommandPlugin extends GenericPlugin {
	
	public static final String copyright_notice = "Licensed Materials - Property of IBM "
		+"(C) Copyright IBM Corp. 2004    All Rights Reserved. "
		+"US Government Users Restricted Rights - Use, duplication or "
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Both fields are kept so that refreshPluginData can set the table's model and repaint its
	 * scroll pane.
	 */
	private JScrollPane sp;
    private HealthTable table;


	public PrtyCommandPlugin(VSEHealth application) {
		super(application);
        initPluginPanel();
	}

    public void initPluginPanel() {
        // The null guard makes repeat calls do nothing, so the panel and table are built only
        // once.
        if (pluginPanel == null) {
	    pluginPanel = new JPanel(new BorderLayout());

	    HealthTabbedPane tPane = new HealthTabbedPane();
	    pluginPanel.add(tPane, BorderLayout.CENTER);
	    JPanel mainPanel = new JPanel(new BorderLayout());
	    tPane.addTab( getDisplayName(), mainPanel);

	    String name = "Priority Settings";
	    table = new HealthTable();
	    table.setName(name+"_Table");
	    // Header clicks go to HCTableHeaderMouseListener, which the tip label below links to
	    // sorting by column.
	    table.getTableHeader().addMouseListener(new HCTableHeaderMouseListener());
	    // No model is supplied here; each refresh sets a new one.
	    table.createDefaultColumnsFromModel();
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	    table.setShowGrid(false);
	    table.setColumnSelectionAllowed(false);
	    table.setRowSelectionAllowed(false);
	    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    sp = new JScrollPane(table); 
	    
        mainPanel.add(sp, BorderLayout.CENTER);
        // The footer holds the two hint lines and a blank label as a spacer.
        JPanel dummyPanel = new JPanel(new BorderLayout());
        JLabel label = new JLabel(" Tip: Click on a column header to sort by this column.");
        label.setForeground(Color.blue.darker());
        dummyPanel.add(label, BorderLayout.NORTH);
        label = new JLabel(" Higher priority number means higher priority.");
        label.setForeground(Color.blue.darker());
        dummyPanel.add(label, BorderLayout.CENTER);
        label = new JLabel(" ");
        dummyPanel.add(label, BorderLayout.SOUTH);
        mainPanel.add(dummyPanel, BorderLayout.SOUTH);
        }
    }

    public JPanel display() {
        return pluginPanel;
    }

    public void refreshPluginData(HealthDataPool pool) {
	// When system data is off, the method returns before touching the table and also skips
	// registerPluginAtMapper.
	if (!shallRetrieveData(TYPE_SYSTEM_DATA)) return;
	try {
		PartitionData partdat = (PartitionData)pool.getBean(PartitionData.class);
		// A missing bean leaves the previous rows in place, and the return also skips
		// registration.
		if (partdat == null) return;

		// A new model on each refresh discards the earlier rows instead of adding to them.
		VSETableModel model = new VSETableModel(PrtyTableEntry.class);
	    table.setModel(model);
	    
	    
	    // All five getters read the same index i, so the partition lists are read side by side for
	    // indices 0 to count-1.
	    for(int i = 0; i < partdat.getPartitionPriorityCount(); i++) {
	    	PrtyTableEntry e = new PrtyTableEntry(
	    			partdat.getPartitionPriority(i),
	    			partdat.getPartitionShare(i),
	    			partdat.getPartitionName(i),
	    			partdat.getPartitionJobname(i),
	    			partdat.getPartitionPhase(i));
	    			
	    	model.addRow(e);
	    }
	    
		sp.repaint();
	} catch (Throwable t) {
		t.printStackTrace();
	}
	registerPluginAtMapper();
    }

    public String getDisplayName() {
        return "Priority Settings";
    }

    public String getCategoryName() {
       	return "System";
    }
    
    /**
     * Returns an empty array, so nothing is fetched, when system data is off.
     */
    public Class[] getBeanClassesNeeded() {
    	if (shallRetrieveData(TYPE_SYSTEM_DATA)) {
        	return new Class[] {PartitionData.class};
        }
        return new Class[0];
    }


}
