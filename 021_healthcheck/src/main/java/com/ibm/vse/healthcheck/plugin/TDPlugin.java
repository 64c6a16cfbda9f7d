/*
 * Builds a Swing panel of dispatcher statistics and fills it from a QueryTDData bean taken from
 * the data pool. The constructor calls initPluginPanel, which creates one tab with a grid of CPU
 * utilization labels, a per-CPU table and an elapsed-time line, and keeps the value labels and the
 * table in fields. refreshPluginData later writes text into those fields and installs a fresh
 * TDTableModel, so initPluginPanel must have run first. getBeanClassesNeeded and refreshPluginData
 * test the same system-data condition.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.QueryTDData;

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
import javax.swing.border.TitledBorder;

/**
 * I hold the presentation logic for the TurboDispatcher Statistics.
 */ 
 public class TDPlugin extends GenericPlugin {

    public static final String copyright_notice =
        "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
            + "    All Rights Reserved. US Government Users Restricted Rights"
            + " - Use, duplication or disclosure restricted by GSA "
            + "ADP Schedule Contract with IBM Corp.";
    
    private QueryTDData data;
    
    private HealthLabel overallUtil;
    private HealthLabel npUtil;
    private HealthLabel elapsedTime;
    private HealthLabel noSVCs;
    private HealthLabel numCPUs;
    private HealthLabel maxCPUs;
    private HealthTable table; 
    private TDTableModel tableData;
    

    /**
     * Construct the TDPlugin.
     * 
     * @param application  Reference to the health check application.
     */
    public TDPlugin (VSEHealth application) {
        super(application);
        initPluginPanel();
    }

    
    /* (non-Javadoc)
     * @see com.ibm.vse.healthcheck.VSEHealthPlugin#initPluginPanel()
     */
    public void initPluginPanel() {

        // The null check makes repeated calls harmless: once the panel exists, neither it nor the
        // label and table fields are rebuilt.
        if (pluginPanel == null) {

            pluginPanel = new JPanel(new BorderLayout());

            HealthTabbedPane tPane = new HealthTabbedPane();
            pluginPanel.add(tPane, BorderLayout.CENTER);

            //--- the utilization panel ---------------------------------

            JPanel utilPanel = new JPanel(new GridBagLayout());
            // One constraints object is shared by the four addParameter calls below. Anchor,
            // insets and weights stay fixed while each call overwrites only gridx and gridy. The
            // right inset of 14 pixels keeps the caption column apart from the value column.
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.insets = new Insets(2, 2, 2, 14);
            c.weightx = 1.0;
            c.weighty = 1.0;
            

            utilPanel.setBorder(new TitledBorder("CPU Utilization"));

            // Rows 0 to 3 each get a caption in column 0 and a value label in column 1. The
            // assignment inside the argument stores the new label in its field at the same time.
            addParameter(
                "Overall CPU Utilization",
                0,
                overallUtil = new HealthLabel(),
                utilPanel,
                c);

            addParameter(
                "Non parallel CPU utilization",
                1,
                npUtil = new HealthLabel(),
                utilPanel,
                c);

            addParameter(
                "Number of Active CPUs",
                2,
                numCPUs = new HealthLabel(),
                utilPanel,
                c);
            addParameter(
                "Maximum reasonable #CPUs",
                3,
                maxCPUs = new HealthLabel(),
                utilPanel,
                c);
            
            //--- the active cpu panel ----------------------------------
            String name = "Active CPU Details";
            JPanel listPanel = new JPanel(new BorderLayout());
            listPanel.setBorder(new TitledBorder(name));

            // The columns made here come from whatever model the table starts with. The three
            // dispatcher columns appear only when refreshPluginData installs a TDTableModel.
            table = new HealthTable();
            table.setName(name + "_Table");
            table.createDefaultColumnsFromModel();
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            table.setShowGrid(false);
            table.setColumnSelectionAllowed(false);
            table.setRowSelectionAllowed(false);
            table.setPreferredScrollableViewportSize(new Dimension(410, 155));
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Registered for Object.class, which is the column class TDTableModel inherits for all
            // three columns, so this renderer draws every cell.
            table.setDefaultRenderer(
                Object.class,
                new InnerTableCellRenderer());
            JScrollPane sp = new JScrollPane(table);
            listPanel.add(sp, BorderLayout.CENTER);

            //--- time panel --------------------------------------------
            JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            name = "Elapsed time since last reset:";
            JLabel label = new JLabel(name);
            timePanel.add(label);
            elapsedTime = new HealthLabel();
            elapsedTime.setForeground(Color.blue.darker());
            elapsedTime.setName(name);
            timePanel.add(elapsedTime);

            //--- layout the dispatcher panel --------------------------
            JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JPanel mainPanel = new JPanel(new GridBagLayout());
            temp.add(mainPanel);
            tPane.addTab(getDisplayName(), temp);
            // A new constraints object drops the insets and weighty used for the utilization grid.
            // fill BOTH widens the three panels stacked in rows 0, 1 and 2 to the width of the
            // widest.
            c = new GridBagConstraints();
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;
            // --
            c.gridx = 0;
            c.gridy = 0;
            mainPanel.add(utilPanel, c);
            // --
            c.gridx = 0;
            c.gridy = 1;
            mainPanel.add(listPanel, c);
            // --
            c.gridx = 0;
            c.gridy = 2;
            mainPanel.add(timePanel, c);
        }
    }
    
    /**
     * helper method.
     */
    private void addParameter(
            String text, 
            int y, 
            JLabel value, 
            JPanel panel,
            GridBagConstraints c ) {
                
        JLabel label = new JLabel(text);
        // --
        c.gridx = 0;
        c.gridy = y;
        panel.add(label, c);
        // --
        value.setForeground(Color.blue.darker());
        value.setName(text);
        c.gridx = 1;
        c.gridy = y;
        panel.add(value, c);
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
        
        // With system data switched off nothing changes: the labels and table keep their previous
        // contents and registerPluginAtMapper is not called.
        if (!shallRetrieveData(TYPE_SYSTEM_DATA))
            return;
      
        // A null bean or any throwable from the pool ends the refresh before a single label
        // changes, and the plugin is not registered at the mapper.
        try {
            data = 
                (QueryTDData) pool.getBean(
                    QueryTDData.class);
            if ( data == null )
            	return;
        }
        catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        
        
        // Negative utilization shows as ***% instead of a number; 42 shows as 42 %.
        if (data.getOverallUtilization() >= 0) {
            overallUtil.setText("" + 
                data.getOverallUtilization() + " %");
        } else {
            overallUtil.setText("***%");
        }
        
        if (data.getNpUtilization() >= 0) {
            npUtil.setText("" +
                data.getNpUtilization() + " %");
        } else {
            npUtil.setText("***%");
        }
        // The same count sets the number of per-CPU rows in TDTableModel, so this label matches
        // the table minus its Total row.
        numCPUs.setText("" + data.getTotalTimeCount());
        // The cast truncates, so a summary of 0.25 gives 0.9 / 0.25 = 3.6, which shows 3. A
        // summary of 0 or less is shown as "***" instead of a number.
        if (data.getNp2TotalSummary() > 0) {
            maxCPUs.setText("" + (int) (0.9 / data.getNp2TotalSummary()));
        } else {
            maxCPUs.setText("***");
        }
        // A new model is built on every refresh around the current bean, with column 0 as primary
        // key and an empty non-markable list, and setModel replaces the previous one.
        tableData = new TDTableModel(data, 0, new int[] {});
        table.setModel(tableData);

        // Integer division into whole seconds drops the remainder, so 90500 becomes 90. That one
        // number is passed to each Calculator getter to build the days, hours, minutes and seconds
        // text.
        long secs = data.getElapsedTime() / 1000;
        elapsedTime.setText(
        	Calculator.getDays(secs) 
        			+ " day(s) "
        			+ Calculator.getHours(secs) 
        			+ " hrs "
    				+ Calculator.getMins(secs)
    				+ " min. " 
    				+ Calculator.getSecs(secs) 
					+ " sec."
        );
        
        registerPluginAtMapper();
    }

    public String getDisplayName() {
        return "Turbo Dispatcher";
    }

    public String getCategoryName() {
        return "System";
    }
    
    /**
     * I answer the data bean classes this plugin needs.
     */
    public Class[] getBeanClassesNeeded() {
        // Uses the same check as refreshPluginData and answers an empty array when system data is
        // off, so no QueryTDData is asked for.
        if (shallRetrieveData(TYPE_SYSTEM_DATA)) {
	        return new Class[] {
	            QueryTDData.class
	        };
        } else {
	        return new Class[0];        	
        }
    }

    /**
     * One component draws every cell. It sets text, alignment, colours and border on each call,
     * because otherwise values left over from the previous cell would show.
     */
    public class InnerTableCellRenderer extends HealthTableCellRenderer
    {
        public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
                + "    All Rights Reserved. US Government Users Restricted Rights"
                + " - Use, duplication or disclosure restricted by GSA "
                + "ADP Schedule Contract with IBM Corp.";

        /*
         * (non-Javadoc)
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

            String s = "";
            try {
            	if(column == 0) {
                    // Every TDTableModel cell is a String. Column 0, with the CPU numbers and
                    // Total, is left aligned, and the figures in the other columns are right
                    // aligned.
                    s = (String) obj;
                    setText(s);
                    setHorizontalAlignment(LEFT);
            	} else {
	                s = (String) obj;
	                setText(s);
	                setHorizontalAlignment(RIGHT);
            	}

                // Default colours are set before showAnalysisResult, so anything it applies to the
                // cell is not overwritten afterwards.
                if (isSelected) {
                    setBackground(table.getSelectionBackground());
                    setForeground(table.getSelectionForeground());
                } else {
                    setBackground(table.getBackground());
                    setForeground(table.getForeground());
                }
                
                showAnalysisResult(row, column);

                if (isSelected) {
                    // Each border is made once, with the table's colour at first use, and reused
                    // for all later cells.
                    if (selectedBorder == null) {
                        selectedBorder = BorderFactory.createMatteBorder(
                                2, 5, 2, 5, table.getSelectionBackground());
                    }
                    setBorder(selectedBorder);
                } else {
                    if (unselectedBorder == null) {
                        unselectedBorder = BorderFactory.createMatteBorder(
                                2, 5, 2, 5, table.getBackground());
                    }
                    setBorder(unselectedBorder);
                }

            } catch (Exception e) {}

            // Any exception inside the block is swallowed, and the component is returned in
            // whatever state it had reached.
            return this;
        }

    } // end class

}
