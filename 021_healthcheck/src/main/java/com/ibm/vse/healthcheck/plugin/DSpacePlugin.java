/*
 * Shows data-space storage figures: a DSIZE panel and a DFSIZE panel, each with defined and actual
 * values, plus a table listing the data spaces. The constructor builds the panels once through
 * initPluginPanel, but they stay empty until refreshPluginData runs. refreshPluginData runs only
 * when system-data retrieval is enabled. It reads two beans from the pool, writes the four labels,
 * removes repeated owner-equals-area rows from the list bean, and puts a new DSpaceTableModel on
 * the table. It then registers the panel with the mapper. getBeanClassesNeeded applies the same
 * configuration check, so the beans are only asked for when refreshPluginData will use them.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.QueryDSpaceAllData;
import com.ibm.vse.healthcheck.data.QueryDSpaceData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Instances of this class can display information about data spaces.
 * 
 */
public class DSpacePlugin extends GenericPlugin {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
		+ "(C) Copyright IBM Corp. 2004 " + "   All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp.";

	private QueryDSpaceData data1;
	private QueryDSpaceAllData data2;

	private HealthLabel definedDSize;
	private HealthLabel actualDSize;
	private HealthLabel definedDFSize;
	private HealthLabel actualDFSize;

	private HealthTable table;
	private DSpaceTableModel tableData;

	public DSpacePlugin(VSEHealth application) {
		super(application);
		initPluginPanel();
	}


	/** 
	 * Creates and sets up the GUI. 
	 */
	public void initPluginPanel() {

		// The null check makes repeated calls reuse the inherited pluginPanel instead of creating
		// a second set of labels and table.
		if (pluginPanel == null) {

			pluginPanel = new JPanel(new BorderLayout());

			HealthTabbedPane tPane = new HealthTabbedPane();
			pluginPanel.add(tPane, BorderLayout.CENTER);

			JPanel dsizePanel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			dsizePanel.setBorder(new TitledBorder("DSIZE"));
			definedDSize  = new HealthLabel();
			addParameter("Defined", 0, definedDSize, dsizePanel, c);
			actualDSize  = new HealthLabel();
			addParameter("Actual", 1, actualDSize, dsizePanel, c);

			JPanel dfsizePanel = new JPanel(new GridBagLayout());
			// A new constraints object is needed because addParameter has already changed gridx,
			// gridy and insets on the previous one.
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
            c.weighty = 1.0;
            dfsizePanel.setBorder(new TitledBorder("DFSIZE"));
			definedDFSize  = new HealthLabel();
			addParameter("Defined", 0, definedDFSize, dfsizePanel, c);
			actualDFSize  = new HealthLabel();
			addParameter("Actual", 1, actualDFSize, dfsizePanel, c);

			JPanel listPanel = new JPanel(new BorderLayout());
			listPanel.setBorder(new TitledBorder("Data Spaces (All values in KB)"));
			table = new HealthTable();
			table.setName("Data Spaces_Table");
			// The table has no real model yet, so this only sets up the default columns;
			// refreshPluginData later replaces the model with a DSpaceTableModel.
			table.createDefaultColumnsFromModel();
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			table.setShowGrid(false);
			table.setColumnSelectionAllowed(false);
			table.setRowSelectionAllowed(false);
			table.setDefaultRenderer(Object.class, new PluginTableCellRenderer());
			table.setPreferredScrollableViewportSize(new Dimension(410,250));
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane sp = new JScrollPane(table);
			listPanel.add(sp,BorderLayout.CENTER);
	

			// The left-aligned FlowLayout wrapper keeps mainPanel at its preferred size in the
			// top-left corner of the tab instead of stretching it.
			JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			tPane.addTab(getDisplayName(), temp);
		
			c = new GridBagConstraints();
			c.weightx = 1.0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			mainPanel.add(dsizePanel, c);
            c.gridx = 1;
			c.gridy = 0;
            mainPanel.add(dfsizePanel, c);
            c.gridx = 0;
			// Row 2 with gridwidth 2 puts the list below both size panels and spans both of their
			// columns.
			c.gridy = 2;
            c.gridwidth = 2;
			mainPanel.add(listPanel, c);
		}
	}


	/**
	 * Puts the caption in grid column 0 and the value label in column 1 on row y. The value
	 * label's name is set to the caption text, so a one-element analysis address such as {
	 * "Actual" } can find it by name.
	 */
	private void addParameter(String text, int y, JLabel value, JPanel panel, GridBagConstraints c) {

		JLabel label = new JLabel(text);
		c.gridx = 0;
		c.gridy = y;
		c.insets = new Insets(2, 2, 2, 14);
		panel.add(label, c);
		value.setForeground(Color.blue.darker());
		value.setName(text);
		c.gridx = 1;
		c.gridy = y;
        c.insets = new Insets(2, 2, 2, 14);
		panel.add(value, c);
	}


	/** 
	 * Returns JPanel to be displayed by Mapper.
	 */
	public JPanel display() {
		return pluginPanel;
	}


	/** 
	 * This method is called by the core engine as soon as new data are available. 
	 * It is the plugins task to prepare the data for displaying.
	 */
	public void refreshPluginData(HealthDataPool pool) {
	
 		// -------------------------------------------------------------------------- 
        // continue only if "getSystemData" says yes!
        if (!shallRetrieveData(TYPE_SYSTEM_DATA)) {
            return;
        } 
     	
		try {

			// If getBean throws, the trace is printed and the refresh is abandoned, so the labels
			// and table keep their previous contents.
			data1 = (QueryDSpaceData) pool.getBean(QueryDSpaceData.class);
			data2 = (QueryDSpaceAllData) pool.getBean(QueryDSpaceAllData.class);

			// If either bean is missing, the method returns before any label is written and before
			// the plugin registers with the mapper.
			if ( (data1 == null) || (data2 == null) ) {
				return; 
			}

		} catch(Throwable t) {
			t.printStackTrace();
			return;
		}
	
	
		// Integer division truncates: a getter value of 5000 shows as "4 KB".
		definedDSize.setText((data1.getDefinedDSize()/1024)+" KB");
		actualDSize.setText((data1.getActualDSize()/1024)+" KB");
		definedDFSize.setText((data1.getDefinedDFSize()/1024)+" KB");
		actualDFSize.setText((data1.getActualDFSize()/1024)+" KB");
		
		for (int i=0; i<data2.getDspnameCount(); i++) {    			// Data spaces	
			
			// Removes later rows that repeat an earlier row whose owner equals its area. For
			// example, with rows (area A, owner A), (B, C), (A, A), row 2 is deleted and the scan
			// runs again.
			if (data2.getOwner(i).equals(data2.getArea(i))) {
					
				for (int k=i+1; k<data2.getDspnameCount(); k++) {
	
					if ((data2.getOwner(k).equals(data2.getArea(k))) && (data2.getArea(k).equals(data2.getArea(i)))) {
					
						data2.deleteRow(k);
						// Deleting a row shifts every later index. Setting i to -1 lets the loop's
						// i++ restart the scan at 0, so no row is skipped; the scan ends only
						// after a full pass deletes nothing.
						i=-1;
						break;
					
					}
				}
			}
		} 

		final int[] COLUMNS_TO_IGNORE = {};
		// Primary key column 1 is the "DSP Name" column. The empty array leaves every column open
		// to marking.
		tableData = new DSpaceTableModel(data2, 1, COLUMNS_TO_IGNORE);
		table.setModel(tableData);

        // Registration happens after the new model is set, so the mapper receives the panel with
        // current data.
        registerPluginAtMapper();
	}


 	/** 
     * Returns the plugins display name.
     */
	public String getDisplayName() {
		return "Data Spaces";
	}


 	/** 
 	 * Returns the category plugin displays. 
 	 * This is being used as top level category.
 	 */
	public String getCategoryName() {
		return "Storage";
	}


 	/** 
 	 * Returns required bean classes. 
 	 */
	public Class[] getBeanClassesNeeded() {
		// With system data disabled this returns an empty array, which means no beans are needed.
		if (shallRetrieveData(TYPE_SYSTEM_DATA)) 
	  		return new Class[] { QueryDSpaceData.class, QueryDSpaceAllData.class };
	  	return new Class[] {};
	}

	
}
