/*
 * Builds and fills a Swing view of BSM log entries taken from a LoggingData bean.
 * refreshPluginData fetches the bean from the pool, writes the status and critical-event count,
 * and loads the table model. The model filters entries into a vector according to the "critical
 * only" checkbox. Toggling the checkbox refilters the stored bean through stateChanged. The
 * filtered vector is shared: the model, the cell renderer and the selection listener all read it
 * by row index, so a table row always means the same entry in that vector.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.LoggingData;
import com.ibm.vse.healthcheck.data.VSAMStringData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The LoggingPlugin shows the entries of the BSM log.
 */

public class LoggingPlugin extends GenericPlugin implements ItemListener, ChangeListener, ListSelectionListener {
	public static final String copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Set only by refreshPluginData; stateChanged reuses it to refilter without going back to the
	 * pool, so it stays null until the first successful refresh.
	 */
	private LoggingData data;
	/**
	 * Turns return codes and log-entry fields into display text for the status label, the event
	 * column and the detail fields.
	 */
	private VSAMStringData	vdata = new VSAMStringData();

	/**
	 * Index into the filtered vector of the selected row, or -1 when the selection is empty.
	 */
	private int selectedLogEntry;

	private LogTableModel logTableModel;
	private HealthLabel  statusLabel;
	private HealthTable  logTable;
	private JCheckBox    showWarningOnlyCB;
	private InnerTableCellRenderer tcr;
	private JTextField	eventQualifierTF;
	private JTextArea	relocateTA;
	private JTextField	reasonTF;
	private HealthLabel countLabel;
	
	/**
	 * Constructor for LoggingPlugin.
	 * 
	 */
	public LoggingPlugin(VSEHealth application) {
		super(application);
		initPluginPanel();
	}


	// This method is called by the Constructor
	public void initPluginPanel() {
	
		// Makes repeated calls no-ops, so the components are built once and the fields assigned
		// here are never replaced.
		if (pluginPanel == null) {
			pluginPanel = new JPanel(new BorderLayout());
					
			// now add the tab panes
			HealthTabbedPane tPane = new HealthTabbedPane();
			tPane.setName("LoggingPlugin TabbedPane");
			pluginPanel.add(tPane, BorderLayout.CENTER);
					
			JPanel summaryPanel = new JPanel(new GridBagLayout());
			summaryPanel.setBorder(new TitledBorder("Status"));
					
			// This one constraints object is reused for the summary, log-entry and info panels;
			// fields not set again carry over, such as the insets that addParameter leaves behind.
			GridBagConstraints c = new GridBagConstraints();
			c.anchor  = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0d;
			c.weighty = 1.0d;
			statusLabel = new HealthLabel();
			addParameter("Status of BSSDMFST", 0,  statusLabel, summaryPanel, c);
			
			JPanel aparPanel = new JPanel();		
			JLabel aparLabel = new JLabel("Note: BSSDMFST requires z/VSE 4.2 with DY46970 / UD53418");
			aparPanel.add(aparLabel);
			// The note goes in row 1 spanning both columns, under the label/value pair that
			// addParameter placed in row 0.
			c.gridx = 0;					
			c.gridy = 1;
			c.gridwidth = 2;					
			summaryPanel.add(aparPanel, c);
					
			JPanel logEntryPanel = new JPanel(new GridBagLayout());
			String name = "Entries in Log";
			logEntryPanel.setBorder(new TitledBorder(name));
			
			countLabel = new HealthLabel();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			// addParameter sets gridx and gridy itself, so the lines above only matter for
			// gridwidth, which goes back to 1 after the note's span of 2.
			addParameter("Number of critical events",0,  countLabel, logEntryPanel, c);
					
			logTableModel = new LogTableModel(null);
			logTable = new HealthTable();
			logTable.getSelectionModel().addListSelectionListener(this);
			logTable.setName(name + "_Table");
			logTable.setModel(logTableModel);
			logTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			logTable.setShowGrid(false);					
			logTable.setColumnSelectionAllowed(false);
			logTable.setRowSelectionAllowed(true);		
			logTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);				
			logTable.setPreferredScrollableViewportSize(new Dimension(500,260));					
			// Indices 0 to 3 follow the model's column order: timestamp, user, event, severity.
			logTable.getColumnModel().getColumn(0).setPreferredWidth(160);
			logTable.getColumnModel().getColumn(1).setPreferredWidth(80);
			logTable.getColumnModel().getColumn(2).setPreferredWidth(200);
			logTable.getColumnModel().getColumn(3).setPreferredWidth(60);
			tcr =new InnerTableCellRenderer();							
			// Registered for Object.class, so it renders all four columns; AbstractTableModel
			// reports Object as every column's class unless the model overrides it.
			logTable.setDefaultRenderer(Object.class, tcr);
			JScrollPane sp = new JScrollPane(logTable);
			c.gridx = 0;					
			c.gridy = 1;
			c.gridwidth = 4;					
			logEntryPanel.add(sp, c);

		
			showWarningOnlyCB = new JCheckBox("Show only critical events");
			// An ItemListener on a checkbox fires only when its selection changes. The table is
			// refiltered each time, and the result depends only on isSelected.
			showWarningOnlyCB.addItemListener(this);
			c.gridx = 0;					
			c.gridy = 2;
			c.gridwidth = 1;					
			logEntryPanel.add(showWarningOnlyCB, c);
			
			// Shared preferred width for the detail widgets; the single-line fields get 4 extra
			// pixels.
			int width=326;
			JPanel infoPanel = new JPanel(new GridBagLayout());
			infoPanel.setBorder(new TitledBorder("Additional Information"));			

			
			JLabel	eventQualifierLabel = new JLabel("Event qualifier");
			// The info panel uses columns 1 and 2 only, and gridwidth is still 1 from the checkbox
			// placement.
			c.gridx = 1;
			c.gridy = 1;
			infoPanel.add(eventQualifierLabel, c);
			eventQualifierTF = new JTextField();
			eventQualifierTF.setPreferredSize(new Dimension(width+4,20));
			// The detail widgets are display-only and are filled by valueChanged when a row is
			// selected.
			eventQualifierTF.setEnabled(false);
			c.gridx = 2;
			c.gridy = 1;
			infoPanel.add(eventQualifierTF, c);

			
			JLabel relocateLabel = new JLabel("Info from Relocate Section");
			c.gridx = 1;
			c.gridy = 2;
			infoPanel.add(relocateLabel, c);
			relocateTA = new JTextArea();
			relocateTA.setPreferredSize(new Dimension(width, 60));
			relocateTA.setLineWrap(true);
			relocateTA.setWrapStyleWord(true);
			relocateTA.setEnabled(false);			
			JScrollPane relocateSP = new JScrollPane(relocateTA);	
			c.gridx = 2;
			c.gridy = 2;
			infoPanel.add(relocateSP, c);

			
			JLabel reasonLabel = new JLabel("Reason why this was logged");
			c.gridx = 1;
			c.gridy = 3;
			infoPanel.add(reasonLabel, c);
			reasonTF = new JTextField();
			reasonTF.setPreferredSize(new Dimension(width+4,20));
			reasonTF.setEnabled(false);			
			c.gridx = 2;
			c.gridy = 3;
			infoPanel.add(reasonTF, c);
			
			
			//=============== build the pane ===================
			JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));			
			JPanel logPanel = new JPanel(new GridBagLayout());
			temp.add(logPanel);
			
			tPane.addTab("Logged Entries", temp);
			// Fresh constraints drop the insets and weights set above, so the three sections stack
			// flush and fill their cells.
			c = new GridBagConstraints();
			c.anchor  = GridBagConstraints.NORTHWEST;
			c.fill    = GridBagConstraints.BOTH;
			
			c.gridx   = 0;					
			c.gridy   = 0;
			c.gridwidth = 1;					
			logPanel.add(summaryPanel, c);
            
			c.gridx   = 0;					
			c.gridy   = 1;
			c.gridwidth = 2;					
			logPanel.add(logEntryPanel, c);
			
			c.gridx   = 0;					
			c.gridy   = 2;
			c.gridwidth = 2;					
			logPanel.add(infoPanel, c);
		}
	}


	public JPanel display(){
		return pluginPanel;		
	}	
		
	public void refreshPluginData(HealthDataPool pool){
		try { 
			// If the bean cannot be fetched, the stack trace is printed and every widget keeps its
			// previous content.
			data = (LoggingData)pool.getBean(LoggingData.class);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}
				
		if (data == null) return;
		int rc = data.getBssdmfstReturnCode();
		// The code is shown with its text, for example a return code of 4 becomes "4: " followed
		// by whatever vdata maps 4 to.
		statusLabel.setText("" + rc + ": " + vdata.getbssdmfstReturnCode(rc));
	
		logTableModel.setData(data);
		logTable.setModel(logTableModel);					
		// These widths (150 and 180) differ from the 160 and 200 used when the table was built.
		logTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		logTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		logTable.getColumnModel().getColumn(2).setPreferredWidth(180);
		logTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		logTable.repaint();
		// The renderer needs the application to check the analysis state; before this runs the
		// filtered vector is empty, so no row is rendered without it.
		tcr.setApplication(application);
		countLabel.setText(""+data.getCriticalCount());		
		registerPluginAtMapper();
	}
	
	public String getDisplayName(){
		return "BSM Logging";
	}
	
	public String getCategoryName(){
		return "Security";
	}

	public Class[] getBeanClassesNeeded() {
		return new Class[] { 
			LoggingData.class 
		};
	}

	@Override
	public void clearPluginData() {
		clearPluginData(pluginPanel);
	}

	
	/**
	 * Any checkbox change is routed to the same refilter path; the event is not needed because
	 * only the checkbox's current state matters.
	 */
	public void itemStateChanged(ItemEvent e){
		stateChanged(null);
	}
	
	/**
	 * Puts a label in column 0 and the value in column 1 of row y. This overwrites gridx, gridy
	 * and insets on the caller's constraints, and the value is coloured dark blue and named after
	 * the label text.
	 */
	private void addParameter(String text, int y, JLabel value, JPanel panel, GridBagConstraints c){
		JLabel label = new JLabel(text);
		c.gridx   = 0;					
		c.gridy   = y;
        c.insets  = new Insets(2,2,2,14);
		panel.add(label, c);

		value.setForeground(Color.blue.darker());
		value.setName(text);
		c.gridx   = 1;					
		c.gridy   = y;
        c.insets  = new Insets(2,2,2,14);
		panel.add(value, c);		
	}

	
	
	
	public class InnerTableCellRenderer extends HealthTableCellRenderer {  
		public static final String copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

		private VSEHealth application;

		public void setApplication(VSEHealth application) {
			this.application = application;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object obj,
                                                    boolean isSelected, boolean hasFocus, int row, int column) {
           
			
			// Reads the model's filtered vector directly and uses the row index as given, so entry
			// and cell refer to the same row as long as the view is not sorted.
			Vector filtered = ((LogTableModel) table.getModel()).loggingDataFiltered;
			if (filtered!=null) {
                try {
                	// Colours are set on every call because one renderer component is reused for
                	// every cell.
                	if (isSelected) {
						this.setBorder(BorderFactory.createLineBorder(Color.blue));
                        this.setForeground(Color.white);
                        this.setBackground(Color.blue);
                	} else {
    					this.setBorder(null);
                        this.setForeground(Color.black);
                        this.setBackground(Color.white);
                    }

                    // Assumes every cell value is a String; any exception is printed, and the
                    // component is returned with whatever state it had reached.
                    this.setText((String) obj);
					LoggingData.LogEntry le = (LoggingData.LogEntry) filtered.get(row);
					// Critical entries turn white on orange only after the health frame reports
					// that analysis has run, and this also overrides the blue selection colours.
					if (application.getHealthFrame().isAnalyzed() && le.isWarning()) {
					    this.setForeground(Color.white);
					    this.setBackground(Color.orange);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			return this;
		}
		
	}
	
	
	/**
	 * This inner class is the model that contains all lines found in the LogData.
	 */
	private class LogTableModel extends AbstractTableModel {
		/**
		 * Unfiltered bean; loggingDataFiltered holds only the entries currently shown.
		 */
		private LoggingData loggingDataAll;
		private Vector		loggingDataFiltered=new Vector();

		private String[] colNames = { "Timestamp", "User", "Logged Event", "Severity"};

		public LogTableModel(LoggingData loggingData) {
			this.loggingDataAll = loggingData;
		}

		public void setData(LoggingData loggingData) {
			this.loggingDataAll = loggingData;
			if (loggingData != null) {
				// The vector is rebuilt from scratch in source order. With a null bean it is not
				// cleared, and getValueAt then returns null for every cell.
				loggingDataFiltered.clear();
				for (int i=0; i < loggingDataAll.getLogEntryCount(); i++) {
					LoggingData.LogEntry le = (LoggingData.LogEntry) loggingDataAll.listLogEntrys().get(i);
					// An entry is kept if it is a warning or the checkbox is unchecked; with 10
					// entries of which 3 are warnings, this yields 3 rows when checked and 10 when
					// unchecked.
					if (le.isWarning() || !showWarningOnlyCB.isSelected()) {
						loggingDataFiltered.add(le);
					}
				}
			} 
			// Tells the table that rows and cells may all have changed, so it queries getRowCount
			// and getValueAt again.
			fireTableDataChanged();
		}

		public int getColumnCount() {
			return colNames.length;
		}

		public String getColumnName(int i) {
			return colNames[i];
		}

		public int getRowCount() {
			return loggingDataFiltered.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
		    if (loggingDataAll == null) {
				return null;
			}
			LoggingData.LogEntry tempLogEntry = (LoggingData.LogEntry) loggingDataAll
					.listLogEntrys().get(rowIndex);
			// The row is taken from the filtered vector, matching getRowCount.
			tempLogEntry = (LoggingData.LogEntry) loggingDataFiltered.get(rowIndex);
			switch (columnIndex) {
			case 0:
			    return tempLogEntry.getTimeStamp();

			case 1:
				return tempLogEntry.getUserID();

			case 2:
				return vdata.getEventCodeString(tempLogEntry);

			case 3:
				// The severity column shows "!" for warnings and stays blank otherwise.
				boolean b = tempLogEntry.isWarning();
				if (b) return "!";
				return "";
			}
			return null;
		}

	} // end Table Model
	
	/**
	 * @see javax.swing.event.ChangeListener#stateChanged(ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		// if ChangeListener state changed - repaint the table
		logTableModel.setData(data);
		// Refilters the stored bean with the checkbox's current state; with no bean loaded yet,
		// the table stays empty.
		logTable.setModel(logTableModel);
		logTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		logTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		logTable.getColumnModel().getColumn(2).setPreferredWidth(180);
		logTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		logTable.repaint();
		tcr.setApplication(application);
	}
	
    /**
     * @see javax.swing.event.ListSelectionListener
     */
    public void valueChanged(ListSelectionEvent e) {
		// Selection is single, so the max index is the selected row; an emptied selection reports
		// -1 and leaves the detail fields unchanged.
		selectedLogEntry = ((ListSelectionModel) e.getSource()).getMaxSelectionIndex();
		if (selectedLogEntry == -1) return;
		
		//get selected LogEntry
		Vector filtered = ((LogTableModel) logTable.getModel()).loggingDataFiltered;
		// Looks up the entry in the filtered vector, the same indexing the model and renderer use,
		// so the details match the highlighted row.
		LoggingData.LogEntry le = (LoggingData.LogEntry)filtered.get(selectedLogEntry);
		//default output
		eventQualifierTF.setText(vdata.getEventQualifierString(le));
		relocateTA.setText(le.getRelocString());
		reasonTF.setText(vdata.getReasonString(le));    	
    }
	
	
}
