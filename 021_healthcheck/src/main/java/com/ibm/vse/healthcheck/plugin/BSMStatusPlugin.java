/*
 * Builds a two-tab Swing view of security data and fills it from three beans fetched from a
 * HealthDataPool. The constructor builds every widget once. refreshPluginData then writes the
 * BSSDMFST return code, the log table and the BSTADMIN and SirData values into them. The table
 * model keeps a filtered Vector of log entries, rebuilt by setData from the checkbox state.
 * getValueAt, the cell renderer and the selection listener all index that same Vector by row, so
 * the shown rows, their colours and the detail fields stay in step. Toggling the checkbox runs
 * itemStateChanged, then stateChanged, which filters the last fetched LoggingData again without
 * going back to the pool.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.BSTAdminStatusData;
import com.ibm.vse.healthcheck.data.LoggingData;
import com.ibm.vse.healthcheck.data.SirData;
import com.ibm.vse.healthcheck.data.VSAMStringData;
import com.ibm.vse.utilities.PieChart;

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
 * Plugin with two tabs: BSSDMFST log entries with a warning filter and a detail view, and BSTADMIN
 * status values. The checkbox item listener rebuilds the filter, and the table selection
 * listener fills the detail fields.
 */
public class BSMStatusPlugin extends GenericPlugin implements ItemListener, ChangeListener,ListSelectionListener{

	public static final String copyright_notice
		= "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009"
		+ "    All Rights Reserved. US Government Users Restricted Rights"
		+ " - Use, duplication or disclosure restricted by GSA ADP Schedule"
		+ " Contract with IBM Corp.";

	/**
	 * Last LoggingData taken from the pool; stateChanged filters it again when the checkbox
	 * changes, and stays null until the first successful refresh.
	 */
	private LoggingData data;

	/**
	 * Turns raw codes in the beans into display text: the return code, event code, qualifier and
	 * reason strings.
	 */
	private VSAMStringData vdata = new VSAMStringData();
	/**
	 * Row picked in the table; it indexes the filtered Vector, and -1 means nothing is selected.
	 */
	private int selectedLogEntry;
	private LogTableModel logTableModel;
	private HealthLabel statusLabel;
	private HealthTable logTable;
	private JCheckBox showWarningOnlyCB;
	/**
	 * One renderer serves every column; it needs setApplication before it can colour warning rows.
	 */
	private InnerTableCellRenderer tcr;
	private JTextField eventQualifierTF;
	private JTextArea relocateTA;
	private JTextField reasonTF;
	private HealthLabel countLabel;
	
	private BSTAdminStatusData statdata;
	private SirData sir_data;
	
	private HealthLabel currentDataSpaceSize;
	private HealthLabel currentDataSpaceUsage;
	private HealthLabel currentDataPartSize;
	private HealthLabel previousDataSpaceSize;
	private HealthLabel previousDataSpaceUsage;
	private HealthLabel previousDataPartSize;
	private HealthLabel nextDataSpaceSize;
	private HealthLabel previousPasswordGenerations;
	private HealthLabel unsuccessfulPasswordAttempts;
	private HealthLabel passwordExpirationWarningLevel;
	private HealthLabel passwordMinChars;
	private HealthLabel passwordMaxChars;
	private PieChart currentUsageChart;
	private PieChart previousUsageChart;
	private HealthLabel adminLogging;
	private HealthLabel bstadminUserRequired;
	private HealthLabel security;
	

	/**
	 * BSMStatusPlugin
	 */
	public BSMStatusPlugin(VSEHealth _analyzer) {
		super(_analyzer);
		// initPluginPanel only builds when pluginPanel is null, so a later call keeps the existing
		// widgets.
		initPluginPanel();
	}

	/**
	 * initPluginPanel
	 *
	 */
	public void initPluginPanel() {
		if (pluginPanel == null) {

			pluginPanel = new JPanel(new BorderLayout());
			HealthTabbedPane tPane = new HealthTabbedPane();
			tPane.setName("LoggingPlugin TabbedPane");
			pluginPanel.add(tPane, java.awt.BorderLayout.CENTER);


			// 1StatusPanel
			JPanel summaryPanel = new JPanel(new GridBagLayout());
			summaryPanel.setBorder(new TitledBorder("Status"));
			// This one constraints object is reused for the summary, log entry and info panels,
			// and every field stays set between adds; for example the insets that addParameter
			// sets also apply to aparPanel and everything after it, so each add resets gridx,
			// gridy and gridwidth itself.
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;
			statusLabel = new HealthLabel();
			addParameter("Status of BSSDMFST", 0, statusLabel,
					summaryPanel, c);
			JPanel aparPanel = new JPanel();
			JLabel aparLabel = new JLabel("Note: BSSDMFST requires z/VSE 4.2 with DY46970 / UD53418");
			aparPanel.add(aparLabel);
			c.gridx = 0;
			c.gridy = 1;
			// A gridwidth of 2 lets the note span both the caption and the value column.
			c.gridwidth = 2;
			summaryPanel.add(aparPanel,c);
			
			// 2LogEntryPanel
			JPanel logEntryPanel = new JPanel(new GridBagLayout());
			String name="Entries in Log";
			logEntryPanel.setBorder(new TitledBorder(name));

			countLabel= new HealthLabel();
			c.gridx=0;
			c.gridy=0;
			// gridwidth must go back to 1 here because it is still 2 from the note above.
			c.gridwidth=1;
			addParameter("Number of critical events",0,countLabel,logEntryPanel,c);


			// The model starts with no bean and an empty filtered Vector, so the table shows zero
			// rows until the first refresh.
			logTableModel = new LogTableModel(null);
			
			logTable = new HealthTable();
			// valueChanged reads the model through logTable.getModel(), so the listener can be
			// added before setModel.
			logTable.getSelectionModel().addListSelectionListener(this);
			logTable.setName(name + "_Table");
			logTable.setModel(logTableModel);
			logTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			logTable.setShowGrid(false);
			logTable.setColumnSelectionAllowed(false);  
			logTable.setRowSelectionAllowed(true);  
			// With single selection, the max selection index that valueChanged reads is the one
			// selected row.
			logTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			logTable.setPreferredScrollableViewportSize(new Dimension(500, 260));
			// Column indices 0 to 3 match colNames in LogTableModel; these widths are set again
			// after every setModel, because JTable by default rebuilds its columns when the model
			// is replaced.
			logTable.getColumnModel().getColumn(0).setPreferredWidth(160);
			logTable.getColumnModel().getColumn(1).setPreferredWidth(80);
			logTable.getColumnModel().getColumn(2).setPreferredWidth(200);
			logTable.getColumnModel().getColumn(3).setPreferredWidth(60);

			tcr = new InnerTableCellRenderer();
			// AbstractTableModel reports Object.class for every column, so this one registration
			// covers all four columns.
			logTable.setDefaultRenderer(java.lang.Object.class, tcr);

			JScrollPane sp = new JScrollPane(logTable);
			c.gridx=0; 
			c.gridy=1; 
			// A width of 4 makes the scroll pane span the width of the panel's grid.
			c.gridwidth=4;
			logEntryPanel.add(sp, c);									

			showWarningOnlyCB = new JCheckBox("Show only critical events");
			// An ItemListener fires only when the selection changes, so the filter is rebuilt once
			// per toggle.
			showWarningOnlyCB.addItemListener(this);
			c.gridx=0;
			c.gridy=2;
			c.gridwidth=1;
			logEntryPanel.add(showWarningOnlyCB, c);			

			// 3additionalInfo
			int width = 326;

			// The detail fields are disabled, so they are read-only; only valueChanged writes into
			// them.
			JPanel infoPanel = new JPanel(new GridBagLayout());
			infoPanel.setBorder(new TitledBorder("Additional Information"));

			JLabel eventQualifierLabel = new JLabel("Event qualifier");
			// The constraints still hold gridwidth 1 from the checkbox, so each label and field
			// pair takes one cell each in columns 1 and 2.
			c.gridx=1; c.gridy=1;
			infoPanel.add(eventQualifierLabel,c);

			eventQualifierTF = new JTextField();
			eventQualifierTF.setPreferredSize(new Dimension(width+4, 20));
			eventQualifierTF.setEnabled(false);
			c.gridx=2; c.gridy=1;
			infoPanel.add(eventQualifierTF,c);

			JLabel relocateLabel = new JLabel("Info from Relocate Section");
			c.gridx=1; c.gridy=2;
			infoPanel.add(relocateLabel,c);

			relocateTA = new JTextArea();
			relocateTA.setPreferredSize(new Dimension(width, 60));
			relocateTA.setLineWrap(true);
			relocateTA.setWrapStyleWord(true);
			relocateTA.setEnabled(false);
			JScrollPane relocateSP = new JScrollPane(relocateTA);
			c.gridx=2; c.gridy=2;
			infoPanel.add(relocateSP,c);


			JLabel reasonLabel = new JLabel("Reason why this was logged");
			c.gridx=1; c.gridy=3;
			infoPanel.add(reasonLabel,c);

			reasonTF = new JTextField();
			reasonTF.setPreferredSize(new Dimension(width+4, 20));
			reasonTF.setEnabled(false);
			c.gridx=2; c.gridy=3;
			infoPanel.add(reasonTF,c);
			
			
			
			// A left-aligned FlowLayout gives logPanel its preferred size at the top left of the
			// tab instead of stretching it across the whole tab.
			JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel logPanel = new JPanel(new GridBagLayout());
			temp.add(logPanel);
			tPane.addTab("Logged Entries", temp);
			
			// New constraints drop the weights and insets used inside the sub-panels; fill BOTH
			// stretches each bordered box to its cell width so the boxes line up.
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			logPanel.add(summaryPanel, c);						 
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 2;
			logPanel.add(logEntryPanel, c);						 
			c.gridx = 0;
			c.gridy = 2;
			c.gridwidth = 2;
			logPanel.add(infoPanel, c);
			
			
			// PART 2
			JPanel generalPanel = new JPanel(new GridBagLayout());
			generalPanel.setBorder(new TitledBorder("General Options"));  
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;
			// Each value label is created inside the call and assigned to its field, so
			// refreshPluginData can write to it later.
			addParameter("BSM Security", 0,security = new HealthLabel() , generalPanel, c);
			addParameter("A user ID is required to use BSTADMIN w/o batch security", 1, bstadminUserRequired = new HealthLabel(), generalPanel, c);
			JPanel dspaceStatusPanel = new JPanel(new GridBagLayout());
			dspaceStatusPanel.setBorder(new TitledBorder("Data Space Status"));
			// Each panel gets fresh constraints so its rows start at 0 without any gridheight left
			// over.
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;
			addParameter("Current Data Space Size", 0, currentDataSpaceSize = new HealthLabel(), dspaceStatusPanel, c);
			addParameter("Current Data Space Usage", 1, currentDataSpaceUsage = new HealthLabel(), dspaceStatusPanel, c);
			addParameter("Current Data Part Size", 2, currentDataPartSize = new HealthLabel(), dspaceStatusPanel, c);
			addParameter("Previous Data Space Size", 3, previousDataSpaceSize = new HealthLabel(), dspaceStatusPanel, c);
			addParameter("Previous Data Space Usage", 4, previousDataSpaceUsage = new HealthLabel(), dspaceStatusPanel, c);
			addParameter("Previous Data Part Size", 5, previousDataPartSize = new HealthLabel(), dspaceStatusPanel, c);
			addParameter("Requested Data Space Size for next start", 6,  nextDataSpaceSize = new HealthLabel(), dspaceStatusPanel, c);
			// charts
			currentUsageChart = new PieChart();
			currentUsageChart.setPieColor(Color.green);
			currentUsageChart.setViewAngle(65);
			currentUsageChart.setStartAngle(-90);
			currentUsageChart.setPreferredSize(new Dimension(70, 45));
			// Column 2 sits to the right of the caption and value columns; gridheight 3 puts this
			// chart beside the three current rows 0 to 2, and the second chart beside the previous
			// rows 3 to 5.
			c.gridx = 2;
			c.gridy = 0;
			c.gridheight = 3;
			dspaceStatusPanel.add(currentUsageChart, c);
			
			previousUsageChart = new PieChart();
			previousUsageChart.setPieColor(Color.green);
			previousUsageChart.setViewAngle(65);
			previousUsageChart.setStartAngle(-90);
			previousUsageChart.setPreferredSize(new Dimension(70, 45));
			c.gridx = 2;
			c.gridy = 3;
			c.gridheight = 3;
			dspaceStatusPanel.add(previousUsageChart, c);			
			
			JPanel passwordStatusPanel = new JPanel(new GridBagLayout());
			passwordStatusPanel.setBorder(new TitledBorder("Password Processing Options"));  
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;
			addParameter("Previous Password Generations", 0, previousPasswordGenerations = new HealthLabel(), passwordStatusPanel, c);
			addParameter("Unsuccessful Password Attempts", 1, unsuccessfulPasswordAttempts = new HealthLabel(), passwordStatusPanel, c);
			addParameter("Password Expiration Warning Level", 2, passwordExpirationWarningLevel = new HealthLabel(), passwordStatusPanel, c);
			addParameter("Password Min Chars", 3, passwordMinChars = new HealthLabel(), passwordStatusPanel, c);
			addParameter("Password Max Chars", 4, passwordMaxChars = new HealthLabel(), passwordStatusPanel, c);
			JPanel auditPanel = new JPanel(new GridBagLayout());
			auditPanel.setBorder(new TitledBorder("Audit Options"));  
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.weighty = 1;
			addParameter("Logging of admin accesses to resources", 0, adminLogging = new HealthLabel(), auditPanel, c);
			// The second tab uses the same left-flow wrapper so its panel also keeps its preferred
			// size.
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel statPanel = new JPanel(new GridBagLayout());
			temp.add(statPanel);
			tPane.addTab("BSTADMIN Status", temp);
			
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			statPanel.add(generalPanel, c);						 
			c.gridx = 0;
			c.gridy = 1;
			statPanel.add(dspaceStatusPanel, c);						 
			c.gridx = 0;
			c.gridy = 2;
			statPanel.add(passwordStatusPanel, c);
			c.gridx = 0;
			c.gridy = 3;
			statPanel.add(auditPanel, c);
		}
	}

	/**
	 * display
	 *
	 */
	public JPanel display() {
		return pluginPanel;
	}

	/**
	 * refreshPluginData
	 *
	 */
	public void refreshPluginData(HealthDataPool pool) {
		// Nothing changes unless both security and system data are wanted, the same test
		// getBeanClassesNeeded uses to request no beans, so the widgets keep what they showed
		// before.
		if (!shallRetrieveData(TYPE_SECURITY_DATA) || !shallRetrieveData(TYPE_SYSTEM_DATA)) {
			return;
    }

		// Any failure, a failed cast included, is printed and ends the refresh before any widget
		// is touched.
		try {
			data = (LoggingData) pool.getBean(LoggingData.class);
			statdata = (BSTAdminStatusData) pool.getBean(BSTAdminStatusData.class);
			sir_data = (SirData) pool.getBean(SirData.class);
	    
		}
		catch (Throwable t) {
			t.printStackTrace();
			return;
		}

		// All three beans are needed; if any one is missing, none of the labels or the table are
		// updated.
		if (data == null || statdata==null || sir_data==null) {
		  return;
		}
		int rc=data.getBssdmfstReturnCode();
		// Shows the number followed by the text vdata gives for it, in the form "rc: text".
		statusLabel.setText(""+rc+": "+vdata.getbssdmfstReturnCode(rc));
		// setData filters against the current checkbox state, so a refresh keeps the filter the
		// user chose.
		logTableModel.setData(data);
		logTable.setModel(logTableModel);
		logTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		logTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		logTable.getColumnModel().getColumn(2).setPreferredWidth(180);
		logTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		logTable.repaint();
		// The renderer has its own application field, which stays null until this call.
		tcr.setApplication(application);
		// The count comes from the bean, not from the rows shown, so it does not change when the
		// filter is toggled.
		countLabel.setText(""+data.getCriticalCount());
		
		// BSTADMIN DATA
		currentDataSpaceSize.setText(""+statdata.getCurrentDataSpaceSize()+" KB");
		currentDataSpaceUsage.setText(""+statdata.getCurrentDataSpaceUsage()+" %");
		currentDataPartSize.setText(""+statdata.getCurrentDataPartSize()+" KB");
		
		previousDataSpaceSize.setText(""+statdata.getPreviousDataSpaceSize()+" KB");
		// A negative previous usage is shown as "-" instead of a number; the current values above
		// are always printed as they are.
		if(statdata.getPreviousDataSpaceUsage() >= 0 ) {
			previousDataSpaceUsage.setText(""+statdata.getPreviousDataSpaceUsage()+" %");
		} else previousDataSpaceUsage.setText("-");
		if(statdata.getPreviousDataPartSize() >= 0 ) {
			previousDataPartSize.setText(""+statdata.getPreviousDataPartSize()+" KB");
		} else previousDataPartSize.setText("-");
		
		// The requested next size follows the same rule: a negative value is shown as "-".
		if(statdata.getNextDataSpaceSize() >= 0 ) {
			nextDataSpaceSize.setText(""+statdata.getNextDataSpaceSize()+" KB");
		} else nextDataSpaceSize.setText("-");
		
		previousPasswordGenerations.setText(""+statdata.getPreviousPasswordGenerations());
		unsuccessfulPasswordAttempts.setText(""+statdata.getUnsuccessfulPasswordAttempts());
		passwordExpirationWarningLevel.setText(""+statdata.getPasswordExpirationWarningLevel());		
		passwordMinChars.setText(""+statdata.getPasswordMinChars()+" Chars");
		passwordMaxChars.setText(""+statdata.getPasswordMaxChars()+" Chars");
		// usage charts
		currentUsageChart.setWholeValue(100);
		currentUsageChart.setPie(0, "", statdata.getCurrentDataSpaceUsage(), true, true, true, Color.red);
		currentUsageChart.repaint();
		previousUsageChart.setWholeValue(100);
		previousUsageChart.setPie(0, "", statdata.getPreviousDataSpaceUsage(), true, true, true, Color.red);
		previousUsageChart.repaint();
		
		if(statdata.getAdminLogging()) 
			adminLogging.setText("YES");
		else adminLogging.setText("NO");
   
		// GENERAL
			security.setText(sir_data.getSecurity());
		if(statdata.getBstadminUserRequired()) {
			bstadminUserRequired.setText("YES");
		} else bstadminUserRequired.setText("NO");
		
		
		// This runs only after a complete update; the early returns above skip it.
		registerPluginAtMapper();
	}

	/**
	 * getDisplayName
	 *
	 */
	public String getDisplayName() {

		return "BSM Status";
  }

	/**
	 * getCategoryName
	 *
	 */
	public String getCategoryName() {

		return "Security";
	}

	/**
	 * getBeanClassesNeeded
	 */
	public Class[] getBeanClassesNeeded() {
		// An empty array asks the pool for nothing, which matches the early return in
		// refreshPluginData.
		if (!shallRetrieveData(TYPE_SECURITY_DATA) || !shallRetrieveData(TYPE_SYSTEM_DATA)) {
			return new Class[0];
		}
		return new Class[] { LoggingData.class, BSTAdminStatusData.class, SirData.class };
	}


	/**
	 * Clears all the presented data.
	 */
	public void clearPluginData() {
	  // Hands the whole plugin panel to the inherited overload.
	  clearPluginData(pluginPanel);
	}
	

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		// The checkbox toggle is routed to stateChanged so there is only one place that filters
		// again; stateChanged never reads its argument, so passing null is fine.
		stateChanged(null);
	}

	/**
	 * addParameter
	 */
	private void addParameter(String text, int y, JLabel value, JPanel panel,GridBagConstraints c) {
		// Puts the caption in column 0 and the value label in column 1 of row y, and leaves gridx,
		// gridy and insets changed on the caller's constraints.
		JLabel label=new JLabel(text);
		c.gridx = 0;
		c.gridy = y;
		// The 14-pixel right inset keeps the caption and value columns apart.
		c.insets = new Insets(2, 2, 2, 14);
		panel.add(label, c);
		value.setForeground(Color.blue.darker());
		value.setName(text);	// give the value label a distinct name
		c.gridx = 1;
		c.gridy = y;
		c.insets = new Insets(2, 2, 2, 14);
		panel.add(value, c);
	}


	/**
	 * Paints each cell from the filtered Vector of the table's model, so it only works on tables
	 * whose model is LogTableModel.
	 */
	public class InnerTableCellRenderer extends  HealthTableCellRenderer{

		public static final String copyright_notice
			= "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
			+ "    All Rights Reserved. US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA ADP Schedule"
			+ " Contract with IBM Corp.";

		/**
		 * This field hides the plugin's own application field; only setApplication fills it.
		 */
		private VSEHealth application;


		/**
		 * Construct an inner TableCellRenderer
		 */
		public InnerTableCellRenderer(){
		}

		/**
		 * set the application, used to check whether the data was analyzed
		 * @param _application the application
		 */
		public void setApplication(VSEHealth _application){
			application = _application;
		}

		@Override
		public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, java.lang.Object obj, boolean isSelected, boolean hasFocus, int row, int column){
			// Reading the same filtered Vector as getValueAt means row n here is the same LogEntry
			// that supplied the cell's text.
			Vector filtered = ((LogTableModel)table.getModel()).loggingDataFiltered;
			if (filtered == null){
				return this;
			}
			try {
				// The selection colours are set first; the warning colours below replace them, so
				// an analyzed warning row stays orange even when it is selected.
				if (isSelected) {
					setBorder(BorderFactory.createLineBorder(Color.blue));
					setForeground(java.awt.Color.white);
					setBackground(java.awt.Color.blue);
				}
				else {
					setBorder(null);
					setForeground(java.awt.Color.black);
					setBackground(java.awt.Color.white);

				}
				// The text is set before the entry lookup, so if a later step throws, the cell
				// still shows its text.
				setText((String)obj);

				// Retrieve the log Entry clicked and set severity clors
				LoggingData.LogEntry le = (LoggingData.LogEntry)filtered.get(row);
				// Warning rows turn orange only once the frame reports the data as analyzed; if
				// application is still null, the NullPointerException is caught below and the cell
				// keeps the plain or selection colours.
				if(application.getHealthFrame().isAnalyzed()) {
					if (le.isWarning()){
						this.setForeground(Color.white);
						this.setBackground(Color.orange);
					}
				}

			}
			catch (Exception e){
				e.printStackTrace();
			}

			return this;
		}
	}



	/**
	 * Holds the whole bean and a filtered copy of its entries; every row index in the table refers
	 * to the filtered Vector.
	 */
	private class LogTableModel extends AbstractTableModel {
		private LoggingData loggingDataAll;
		private Vector loggingDataFiltered;

		private java.lang.String [] colNames = {"Timestamp","User","Logged Event","Severity"};

		/**
		 * Construct a log table model
		 */
		public LogTableModel(LoggingData _loggingData){
			// The Vector is created once and cleared in place by setData, so the renderer and
			// listener always see its current contents through getModel().
			loggingDataFiltered = new Vector();
			loggingDataAll = _loggingData;
		}



		/**
		 * set the logging data that this model represents.
		 * @param _loggingData
		 */
		public void setData(LoggingData _loggingData){
			loggingDataAll = _loggingData;
			// A null bean leaves the old filtered rows as they were, but the change event below
			// still fires.
			if (_loggingData != null){
				loggingDataFiltered.clear();
				for (int i=0;i<loggingDataAll.getLogEntryCount(); i++){
					LoggingData.LogEntry le = ((LoggingData.LogEntry)loggingDataAll.listLogEntrys().get(i));
					// copy all entries, or only the ones which are warnings
					if (le.isWarning()==true || showWarningOnlyCB.isSelected()==false){
						loggingDataFiltered.add(le);
					}
				}
			}
			// A full data-changed event makes JTable read the row count again and clear its
			// selection, which reaches valueChanged with index -1.
			fireTableDataChanged();
		}
		/**
		 * returns the number of columns in the model
		 * @return int number of columns
		 */
		public int getColumnCount(){
			return colNames.length;
		}
		/**
		 * returns the name of given column number
		 * @param int column
		 * @return String column name
		 */
		public String getColumnName(int column){
			// A column outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return colNames[column];
		}

		/**
		 * returns the number of Rows in the Table
		 * this is the number of shown log entries
		 * @return int number of rows
		 */
		public int getRowCount(){
			// The row count is 0 before the first setData and when the filter keeps nothing.
			return loggingDataFiltered.size();
		}

		/**
		 * accesses the data for the table specific Render
		 * @param row
		 * @param column
		 * @return Object to access
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Before a bean is set, every cell is null.
			if (loggingDataAll == null){
				return null;
			}
			LoggingData.LogEntry tempLogEntry;
			tempLogEntry = ((LoggingData.LogEntry)loggingDataAll.listLogEntrys().get(rowIndex));
			tempLogEntry = (LoggingData.LogEntry)loggingDataFiltered.get(rowIndex);
			// Column 2 gets its text from vdata, and column 3 shows "!" for a warning and an empty
			// string otherwise.
			switch(columnIndex){
			case 0: //Timestamp
				return tempLogEntry.getTimeStamp();
			case 1: //User
				return tempLogEntry.getUserID();
			case 2:
				return vdata.getEventCodeString(tempLogEntry);

			case 3: //Warning
				boolean b = tempLogEntry.isWarning();
				if (b){
					return "!";
				}else{
					return "";
				}
			// Any other column index gives null.
			default:
				return null;
			}

		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The checkbox state has changed
		logTableModel.setData(data);
		logTable.setModel(logTableModel);
		// These widths repeat the ones in refreshPluginData because setModel by default rebuilds
		// the columns.
		logTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		logTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		logTable.getColumnModel().getColumn(2).setPreferredWidth(180);
		logTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		logTable.repaint();
		// Also hands the renderer its application, so colouring works even if this runs on its
		// own.
		tcr.setApplication(application);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// The index is used directly on the filtered Vector, the same rows that getValueAt and the
		// renderer use.
		selectedLogEntry= ((ListSelectionModel)e.getSource()).getMaxSelectionIndex();
		// At -1, as after the table clears its selection, the detail fields keep the text of the
		// last entry shown.
		if(selectedLogEntry ==-1) {
			return;	
		}
		Vector filtered = ((LogTableModel)logTable.getModel()).loggingDataFiltered;
		LoggingData.LogEntry le = (LoggingData.LogEntry)filtered.get(selectedLogEntry);
		// The qualifier and reason texts come from vdata, while the relocate text is read straight
		// from the entry.
		eventQualifierTF.setText(vdata.getEventQualifierString(le));
		relocateTA.setText(le.getRelocString());
		reasonTF.setText(vdata.getReasonString(le));
		
		
	}
	
}
