/*
 * Shows the TS queue entries of one partition in a single table tab. The constructor hands the
 * partition to the superclass and builds the panel, keeping the table and scroll pane in fields.
 * refreshPluginData takes a TSQueuesDataCollection from the data pool, picks the entry for this
 * plugin's partition, installs a new TSQueuesTableModel and then registers at the mapper.
 * getBeanClassesNeeded asks for that collection under the same system-data check the refresh uses.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.TSQueuesData;
import com.ibm.vse.healthcheck.data.TSQueuesDataCollection;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * I display a table of TS Queues data from the TSQueuesDataCollection
 * of a partition.
 */

public class TSQueuesPlugin extends GenericPlugin {

    public static final String copyright_notice =
    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
    + "    All Rights Reserved. US Government Users Restricted Rights"
    + " - Use, duplication or disclosure restricted by GSA "
    + "ADP Schedule Contract with IBM Corp.";
    
    private TSQueuesDataCollection data_coll;
    private TSQueuesData data;
    
    private HealthTabbedPane tPane;
    private HealthTable table;
    private JScrollPane sp;
    private String []tabs = {"TS Queues Details"};


    /**
     * Construct the TSQueuesPlugin.
     * 
     * @param application  Reference to the health check application.
     * @param partition    Partition to process the data for.
     */
    public TSQueuesPlugin (VSEHealth application, String partition) {
        // The partition passed here is the one refreshPluginData later looks up in the collection
        // and the one getPartition returns.
        super(application, partition);
        initPluginPanel();
    }


    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.VSEHealthPlugin#initPluginPanel()
     */
    public void initPluginPanel() {
    	
        // Repeated calls find the panel already built and leave it, the tab pane and the table as
        // they are.
        if (pluginPanel == null) {
            pluginPanel = new JPanel(new BorderLayout());
            tPane = new HealthTabbedPane();
            pluginPanel.add(tPane, BorderLayout.CENTER);
            
            // The BorderLayout centre lets the scroll pane fill the whole tab. No preferred
            // viewport size is set, unlike the dispatcher table.
            JPanel mainPanel = new JPanel(new BorderLayout());
            tPane.addTab(getDisplayName(), mainPanel);

            String name = "TS Queues";
            table = new HealthTable();
            table.setName(name + "_Table");
            table.createDefaultColumnsFromModel();
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            table.setShowGrid(false);
            table.setColumnSelectionAllowed(false);
            table.setRowSelectionAllowed(false);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // TSQueuesTableModel inherits Object.class for every column, so this renderer draws
            // all seven.
            table.setDefaultRenderer(
                    Object.class,
                    new InnerTableCellRenderer());
            sp = new JScrollPane(table);
            mainPanel.add(sp, BorderLayout.CENTER);

        }
    }

    
    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.VSEHealthPlugin#display()
     */
    public JPanel display() {
        return pluginPanel;
    }

    /**
     * refreshPluginData
     * overridden from com.ibm.vse.healthcheck.VSEHealthPlugin
     */    
    public void refreshPluginData(HealthDataPool pool) {
        if (!shallRetrieveData(TYPE_SYSTEM_DATA))
            return;
      
        try {
            // The collection is fetched with getCollection and then narrowed to this partition. A
            // null at either step ends the refresh quietly, keeping the previous model and
            // skipping registration.
            data_coll = 
                (TSQueuesDataCollection) pool.getCollection(
                        TSQueuesDataCollection.class);
            if ( data_coll == null )
            	return;
            
            data = data_coll.returnData(partition);
            if ( data == null )
            	return;
            
            // Column 0, the queue name, is the primary key, and the non-markable list is empty.
            TSQueuesTableModel model = new TSQueuesTableModel(data, 0, new int[] {});
            table.setModel(model);
            sp.repaint();
        }
        catch (Throwable t) {
            // A throwable is printed and ends the refresh before registration. A model already set
            // by then stays in place.
            t.printStackTrace();
            return;
        }
        registerPluginAtMapper();
    }
    
    /**
     * I answer which CICS partition I'm working for.
     */
    public String getCICSPartition() {
    	// Returns the same partition field as getPartition.
    	return partition;
    }

    public String getPartition() {
        return partition;
    };

    
    public String getDisplayName() {
        return "TS Queues";
    }


    public String getCategoryName() {
        return "CICS";
    }
    
    /**
     * I answer the data collection classes this plugin needs.
     */
    public Class[] getBeanClassesNeeded() {
        if (shallRetrieveData(TYPE_SYSTEM_DATA))
	        return new Class[] {
            TSQueuesDataCollection.class
	        };
	    else
	        return new Class[0];
    }

    /**
     * I am a CellRenderer that takes the analysis results into account.
     */
    public class InnerTableCellRenderer 
        extends HealthTableCellRenderer
    {
        public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
                + "    All Rights Reserved. US Government Users Restricted Rights"
                + " - Use, duplication or disclosure restricted by GSA "
                + "ADP Schedule Contract with IBM Corp.";

        /* (non-Javadoc)
         * @see javax.swing.table.TableCellRenderer
         * #getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, 
         * boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(
            JTable table,
            Object obj,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

            // Name, Hexname and Main/Aux at columns 0, 1 and 4 are left aligned, and the counts
            // and sizes are right aligned. There is no selected state: the renderer always uses
            // the table's colours and the unselected border, then lets showAnalysisResult act on
            // the cell.
            try {
                setText((String) obj);
                if (column == 0 || column == 1 || column == 4) {
                    setHorizontalAlignment(LEFT);
                } else {
                    setHorizontalAlignment(RIGHT);
                }
                setBackground(table.getBackground());
                setForeground(table.getForeground());
                
                showAnalysisResult(row, column);

                // The border is built once with the table background at first use and reused for
                // every later cell.
                if (unselectedBorder == null) {
                    unselectedBorder = BorderFactory.createMatteBorder(
                            2, 5, 2, 5, table.getBackground());
                }
                setBorder(unselectedBorder);

            } catch (Exception e) {}

            // An exception anywhere above, such as one from a non-String value, is swallowed, and
            // the component is returned as far as it got.
            return this;
        }

    } // end class

}
