/*
 * Builds a modal, tabbed options dialog for the health checker and writes the user's choices back
 * to the application object, its configuration store and static fields of VSECommand. show()
 * creates every widget and seeds each one from the application or from the HEALTHCHECKER section
 * of the configuration, with a fallback default, and then blocks on the modal dialog.
 * actionPerformed dispatches the buttons: OK checks and stores the values, Cancel and the window's
 * close box dispose the dialog, Browse fills the job file field, and Submit rewrites the chosen
 * link job with the sublibrary and sends it to the selected host.
 */
package com.ibm.vse.healthcheck;

import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.OutputTrace;
import com.ibm.vse.system.VSECommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Acts as the action listener for every button it creates and as the window listener of its
 * dialog, so all events come back to this one object.
 */
public class GeneralOptionsDialog implements ActionListener, WindowListener {
	/**
	 * The general options dialog for user input.
	 */
	
	public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 " +
			"   All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with IBM Corp.";
		  
	private VSEHealth application;
	/**
	 * Taken once in the constructor, so every read in show() and every write on OK goes to the
	 * same configuration object.
	 */
	private Configuration config;
	private HealthFrame parentFrame;
	/**
	 * Created anew on each show() and set to null when OK succeeds or Cancel is pressed; the
	 * buttons only exist while it is open.
	 */
	private JDialog dlg;
	/**
	 * Red message line on the General tab for input errors; setStatus writes only here.
	 */
	private JLabel statusLabel;
	/**
	 * Progress and result line of the link job submission on the TS Queues tab, kept apart from
	 * statusLabel.
	 */
	private JLabel status;
	private JTextField tfTimeout;
	private JTextField tfSublib;
	private JTextField tfTrans;
	private JTextField tfJobfile;
	private JTextField tfReportFile;
	private JTextField tfFixes;
	/**
	 * Each tf_ field edits the description stored under one HEALTHCHECKER key;
	 * addProcessorDescription fills it on show and OK writes it back under the same key.
	 */
	private JTextField tf_z800;
	private JTextField tf_z890;
	private JTextField tf_z900;
	private JTextField tf_z990;
	private JTextField tf_G6;
	private JTextField tf_MP3000;
	private JTextField tf_Flex;
	private JTextField tf_z9EC;
	private JTextField tf_z9BC;
	private JTextField tf_z10EC;
	private JTextField tf_z10BC;
	private JTextField tf_z196;
	private JTextField tf_z114;
	private JTextField tf_zPDT;
	
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	private JButton browseButton;
	private JButton submitButton;

	private JCheckBox chkOutputTrace;
	private JCheckBox chkFunctionTrace;
	private JCheckBox chkAnalysisTrace;
	private JComboBox cbHosts;
	private JComboBox cbReport;
	private JTextField tfWaitTime;
	private JCheckBox chkSystemData;
	private JCheckBox chkSecurityData;

	/**
	 * Only stores references; no widget exists until show() is called.
	 */
	public GeneralOptionsDialog(VSEHealth application) {
		super();
		
		this.application = application;
		config = application.getConfig();
	}

	/**
	 * Show the options dialog.
	 */
	public void show() {
		
		// Create a panel to add into the dlg.
		JPanel boxPanel = new JPanel(new BorderLayout());
		
		// Create a panel to add a tabbed pane.
		JPanel tabsPanel = new JPanel(new BorderLayout());
		

		JTabbedPane tPane;
		tPane = new JTabbedPane();
		tabsPanel.add(tPane, BorderLayout.CENTER);
		

		// Create the dlg and set the properties.
		parentFrame = application.getHealthFrame();
		dlg = new JDialog(parentFrame, "General Options", true);
		dlg.addWindowListener(this);
		
		// Create the Timeout panel.
		JPanel timeoutPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timeoutPanel.setBorder(new TitledBorder("Timeout"));
		
		// A stored timeout below 5 is shown as 5, matching the lower bound that OK enforces.
		int t = application.getTimeout();
		if (t < 5) t = 5;
		tfTimeout = new JTextField(""+t, 8);
		timeoutPanel.add(tfTimeout);
		JLabel label = new JLabel(" sec.");
		timeoutPanel.add(label);
		
		// Create the trace panel.
		JPanel tracePanel = new JPanel(new BorderLayout());
		tracePanel.setBorder(new TitledBorder("Trace settings"));
		chkOutputTrace = new JCheckBox("Console and job output trace (to text file)", application.getConsoutTrace());
		tracePanel.add(chkOutputTrace, BorderLayout.NORTH);
		chkFunctionTrace = new JCheckBox("Data retrieval trace (to STDOUT)", VSEHealth.getFunctionTrace());
		tracePanel.add(chkFunctionTrace, BorderLayout.CENTER);
		chkAnalysisTrace = new JCheckBox("Data analysis trace (to STDOUT)", application.getAnalysisTrace());
		tracePanel.add(chkAnalysisTrace, BorderLayout.SOUTH);
		
		// Create the report level panel.
		JPanel reportPanel = new JPanel(new GridBagLayout());
		reportPanel.setBorder(new TitledBorder("Analysis report"));
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2,2,2,14);
		cbReport = new JComboBox();
		cbReport.addItem("All");
		cbReport.addItem("Yellow and red");
		cbReport.addItem("Only red");
		// Since "All" is added first it is already selected, and for a non-editable combo box a
		// stored value that matches no item leaves that selection unchanged.
		String curr = config.getValue("HEALTHCHECKER", 
				"REPORTLVL");
		if (curr != null && curr.length() > 0)
			cbReport.setSelectedItem(curr);
		else
			cbReport.setSelectedItem("All");
		addParameter("Level", 0, cbReport, reportPanel, c);
	
		String name = config.getValue("HEALTHCHECKER", 
				"REPORTFILE");
		// The default name contains no character rejected by filenameOK, so OK accepts it
		// unchanged.
		if (name == null || name.length() == 0)
			name = "$HOSTNAME_report.html";
		addParameter("Filename", 1, tfReportFile = new JTextField(name, 20), 
				reportPanel, c);
		
		// Create the wait time panel.
		JPanel waitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		waitPanel.setBorder(new TitledBorder("Wait Time Interval for CICS STAT Output"));
		String wtime = config.getValue("HEALTHCHECKER", 
				"WAITTIME");
		if (wtime == null || wtime.length() == 0)
			wtime = "10";
		waitPanel.add(new JLabel("Interval (sec.)"));
		waitPanel.add(tfWaitTime = new JTextField(wtime, 6));
		
		// Create the panel for specific data retrieval.
		JPanel dataPanel = new JPanel(new BorderLayout());
		dataPanel.setBorder(new TitledBorder("Data Retrieval"));
		String sysdata = config.getValue("HEALTHCHECKER",
				"GET_SYSTEMDATA");
		String secdata = config.getValue("HEALTHCHECKER",
				"GET_SECURITYDATA");
		
		chkSystemData = new JCheckBox("VSE System data");
		// Only the exact text "true" selects the box; a missing key, "TRUE" or any other text
		// leaves it cleared.
		if (sysdata != null && sysdata.equals("true"))
			chkSystemData.setSelected(true);
		else
			chkSystemData.setSelected(false);
		dataPanel.add(chkSystemData, BorderLayout.NORTH);
		
		chkSecurityData = new JCheckBox("VSE Security data");
		if (secdata != null && secdata.equals("true"))
			chkSecurityData.setSelected(true);
		else
			chkSecurityData.setSelected(false);
		dataPanel.add(chkSecurityData, BorderLayout.CENTER);
		
		// Status line.
		statusLabel = new JLabel();
		statusLabel.setForeground(Color.red);

		
		// Each addParameter call below moves the shared constraints c, so every explicit gridx,
		// gridy or gridwidth assignment between the calls places the next component by hand.
		JPanel tsqPanel = new JPanel(new GridBagLayout());
		tsqPanel.setBorder(new TitledBorder("Link phase CHKTSEN"));
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2,2,2,14);
	
		addParameter("VSE host", 0, cbHosts = new JComboBox(), tsqPanel, c);
		// get the hostname list
		java.util.ArrayList list = application.getTreeData().getHostnamesList();
		for (int i = 0; i < list.size(); i++)
			cbHosts.addItem(list.get(i));
		addParameter("Link job file", 1, tfJobfile = 
				new JTextField("LINKTSQ.JOB", 20), tsqPanel, c);
		browseButton = new JButton("Browse...");
		browseButton.addActionListener(this);
		// Puts the Browse button in column 2 beside the job file field on row 1; the next
		// addParameter resets gridx to 0 and 1.
		c.gridx = 2; c.gridy = 1;
		tsqPanel.add(browseButton, c);
		addParameter("Catalog phase in", 2, 
				tfSublib = new JTextField("PRD1.BASE", 20), tsqPanel, c);
		addParameter(" ", 3, label = new JLabel(""), tsqPanel, c);
		
		submitButton = new JButton("Submit link job");
		submitButton.addActionListener(this);
		// Row 4 is set by hand, after the empty spacer label on row 3.
		c.gridx = 0; c.gridy = 4; c.gridwidth = 1;
		tsqPanel.add(submitButton, c); 
		
		status = new JLabel();
		c.gridx = 1; c.gridy = 4; c.gridwidth = 2;
		tsqPanel.add(status, c);
		

		JPanel transPanel = new JPanel(new GridBagLayout());
		transPanel.setBorder(new TitledBorder("CICS transaction"));
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2,2,2,14);
		String trans = application.getTSQTransaction();
		addParameter("Transaction name", 0, tfTrans = 
				new JTextField(trans, 10), transPanel, c);
		label = new JLabel("Note: you have to define the CICS transaction on your VSE system in order to");
		label.setForeground(Color.blue.darker());
		// gridwidth 2 stays in effect for both note labels, letting them span the label and field
		// columns.
		c.gridwidth = 2; c.gridx = 0;
		c.gridy = 1;
		transPanel.add(label, c);
		label = new JLabel("activate the TS Queue display. Press Help for details.");
		label.setForeground(Color.blue.darker());
		c.gridy = 2;
		transPanel.add(label, c);
		
		// panel for customizing the description of the processors
		JPanel procPanel = new JPanel(new GridBagLayout());
		procPanel.setBorder(new TitledBorder("Customize the texts below"));
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2,2,2,14);
		// Each call reads the stored text for its key or falls back to the default and puts it on
		// its own row, rows 0 to 13.
		addProcessorDescription("2066", "IBM eServer zSeries 800",
				0, tf_z800 = new JTextField("IBM eServer zSeries 800", 40), 
				procPanel, c);
		addProcessorDescription("2086", "IBM eServer zSeries 890",
				1,tf_z890 = new JTextField("IBM eServer zSeries 890", 40),				
				procPanel, c);
		addProcessorDescription("2064", "IBM eServer zSeries 900",
				2,tf_z900 = new JTextField("IBM eServer zSeries 900", 40),
				procPanel, c);
		addProcessorDescription("2084", "IBM eServer zSeries 990",
				3,tf_z990 = new JTextField("IBM eServer zSeries 990", 40),
				procPanel, c);
		addProcessorDescription("9672", "S/390 Parallel Enterprise Server G5/G6",
				4,tf_G6 = new JTextField("S/390 Parallel Enterprise Server G5/G6", 40),
				procPanel, c);
		addProcessorDescription("7060", "IBM Multiprise 3000",
				5,tf_MP3000 = new JTextField("IBM Multiprise 3000", 40),
				procPanel, c);
		addProcessorDescription("FSI", "FLEX-ES Emulator",
				6,tf_Flex = new JTextField("FLEX-ES Emulator", 40),
				procPanel, c);
		addProcessorDescription("2094", "IBM System z9 EC (z9-109)",
				7,tf_z9EC = new JTextField("IBM System z9 EC (z9-109)", 40),
				procPanel, c);
		addProcessorDescription("2096", "IBM System z9 BC",
				8,tf_z9BC = new JTextField("IBM System z9 BC", 40),
				procPanel, c);
		addProcessorDescription("2097", "IBM System z10 EC",
				9,tf_z10EC = new JTextField("IBM System z10 EC", 40),
				procPanel, c);
		addProcessorDescription("2098", "IBM System z10 BC",
				10, tf_z10BC = new JTextField("IBM System z10 BC", 40),
				procPanel, c);
		addProcessorDescription("2817", "zEnterprise 196",
				11, tf_z196 = new JTextField("zEnterprise 196", 40),
				procPanel, c);
		addProcessorDescription("2818", "zEnterprise 114",
				12, tf_z114 = new JTextField("zEnterprise 114", 40),
				procPanel, c);
		addProcessorDescription("1090", "zPDT",
				13, tf_zPDT = new JTextField("zPDT", 40),
				procPanel, c);
		
		
		//URL for the TCP/IP fixes
		JPanel fixesPanel = new JPanel(new GridBagLayout());
		fixesPanel.setBorder(new TitledBorder("TCP/IP Fixes Website"));
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2,2,2,14);
		String fixesURL = config.getValue("HEALTHCHECKER", 
				"TCPIPURL");
		// A stored URL replaces the built-in default only when it is non-empty.
		tfFixes = new JTextField(48);
		if (fixesURL != null && fixesURL.length() > 0)
			tfFixes.setText(fixesURL);
		else
			tfFixes.setText("http://www.csi-international.com/csi-products/TCPIP/zaps/");
		addParameter("URL", 0, tfFixes, fixesPanel, c);

		// Add the buttons panel.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);

		// Layout the content panes.
				
		// first tab
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel mainPanel = new JPanel(new GridBagLayout());
		temp.add(mainPanel);
		tPane.addTab("General", temp);
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		
		c.gridx = 0; c.gridy= 0;
		mainPanel.add(timeoutPanel, c);

		
		c.gridx = 0; c.gridy = 1;
		mainPanel.add(tracePanel, c);

		
		c.gridx = 0; c.gridy = 2;
		mainPanel.add(dataPanel, c);
		
		c.gridx = 1; c.gridy = 0;
		mainPanel.add(reportPanel, c);
		
		c.gridx = 1; c.gridy = 1;
		mainPanel.add(waitPanel, c);
		
		c.gridx = 0; c.gridy = 3; c.gridwidth = 2;
		mainPanel.add(statusLabel, c);
		
		// second tab
		temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mainPanel = new JPanel(new GridBagLayout());
		temp.add(mainPanel);
		tPane.addTab("TS Queues Setup", temp);
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		
		c.gridx = 0; c.gridy = 0;
		mainPanel.add(tsqPanel, c);

		c.gridx = 0; c.gridy = 1;
		mainPanel.add(transPanel, c);
		
		// third tab: processor descriptions
		temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mainPanel = new JPanel(new GridBagLayout());
		temp.add(mainPanel);
		tPane.addTab("Customize processor descriptions", temp);
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		
		c.gridx = 0; c.gridy = 0;
		mainPanel.add(procPanel, c);
		
		// fourth tab: TCP/IP fixes website
		temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mainPanel = new JPanel(new GridBagLayout());
		temp.add(mainPanel);
		tPane.addTab("TCP/IP Fixes", temp);
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		
		c.gridx = 0; c.gridy = 0;
		mainPanel.add(fixesPanel, c);
		
		// Now assemble the dialog.
		boxPanel.add(tabsPanel, BorderLayout.CENTER);
		boxPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// Add panel to dlg.
		dlg.getContentPane().add(boxPanel);

		// Enter in any field presses OK.
		dlg.getRootPane().setDefaultButton(okButton);
		// Closing the window does nothing by itself; windowClosing turns it into a Cancel click so
		// both paths dispose the dialog the same way.
		dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		// Show the dlg.
		dlg.setResizable(false);
		// pack() must run before getSize(), or the centring below would use a zero size.
		dlg.pack();
		
		// Now display the dlg centered on the screen
		Dimension dialogSize = dlg.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres by half the difference of the two sizes; a 600 by 400 dialog on a 1920 by 1080
		// screen lands at (660, 340).
		dlg.setLocation((int) (screenSize.width / 2.0 - dialogSize.width / 2.0),
						(int) (screenSize.height / 2.0 - dialogSize.height / 2.0));
		// The dialog is modal, so this call does not return until the dialog is hidden by OK,
		// Cancel or the close box.
		dlg.setVisible(true);		
	}
	
	/**
	 * Falls back to defaultValue for a null or empty stored value, then shows the key itself as
	 * the row label.
	 */
	private void addProcessorDescription(String key, String defaultValue, 
			int y, JTextField tf, JPanel panel, GridBagConstraints c) {
		String value = config.getValue("HEALTHCHECKER", key);
		if (value == null || value.length() == 0)
			value = defaultValue;
		tf.setText(value);
		addParameter(key, y, tf, panel, c);
	}
	
	/**
	 * Places text in column 0 and the component in column 1 of row y, changing gridx and gridy of
	 * the caller's constraints object.
	 */
	private void addParameter(String text, int y, JComponent value, JPanel panel, GridBagConstraints c) {
		JLabel label = new JLabel(text);
		c.gridx = 0; c.gridy = y;
		panel.add(label, c);
		c.gridx = 1; c.gridy = y;
		panel.add(value, c);
	}
	
	/**
	 * Set a status message for error situations.
	 * @param status the message to display
	 */
	private void setStatus(String status) {
		// A null message is ignored; an empty one, used by actionPerformed on every event, clears
		// the line to a single space.
		if (statusLabel != null && status != null) {
			statusLabel.setText(" " + status);
			statusLabel.repaint();
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Clears any earlier error so each button press starts with an empty status line.
		setStatus("");
		if (e.getSource() == okButton) {
			// Check if the user input is valid.
			String s = tfTimeout.getText();
			int timeout = 0;
			try {
				// A number below 5 is raised to 5, so "3" gives 5; text that is not an integer
				// goes to the catch branch instead.
				timeout = Integer.parseInt(s);
				if (timeout < 5) timeout = 5;
			} catch (Exception ex) {
				setStatus("Invalid timeout specified! Using default of 5 sec...");
				// Puts the default back into the field and returns with the dialog still open, so
				// nothing below is stored on this press.
				timeout = Constants.defTimeout;
				tfTimeout.setText(""+timeout);
				
				tfTimeout.requestFocus();
				return;
			}
			
			application.setTimeout(timeout);
			// Copies the timeout into a static field of VSECommand as well, so later commands use
			// it without asking the application.
			VSECommand.timeout = timeout;
			
			application.setTSQTransaction(tfTrans.getText());
			
			// Each description is written under the same key that addProcessorDescription read it
			// from.
			config.setValue("HEALTHCHECKER", "2066", tf_z800.getText());
			config.setValue("HEALTHCHECKER", "2086", tf_z890.getText());
			config.setValue("HEALTHCHECKER", "2064", tf_z900.getText());
			config.setValue("HEALTHCHECKER", "2084", tf_z990.getText());
			config.setValue("HEALTHCHECKER", "9672", tf_G6.getText());
			config.setValue("HEALTHCHECKER", "7060", tf_MP3000.getText());
			config.setValue("HEALTHCHECKER", "FSI", tf_Flex.getText());
			config.setValue("HEALTHCHECKER", "2094", tf_z9EC.getText());
			config.setValue("HEALTHCHECKER", "2096", tf_z9BC.getText());
			config.setValue("HEALTHCHECKER", "2097", tf_z10EC.getText());
			config.setValue("HEALTHCHECKER", "2098", tf_z10BC.getText());
			config.setValue("HEALTHCHECKER", "2817", tf_z196.getText());
			config.setValue("HEALTHCHECKER", "2818", tf_z114.getText());
			config.setValue("HEALTHCHECKER", "1090", tf_zPDT.getText());
			
			config.setValue("HEALTHCHECKER", "TCPIPURL", tfFixes.getText());
			
			// Check the trace switch.
			if (chkOutputTrace.isSelected()) {
				// Reuses an existing trace object when one is present and creates one only when
				// none exists, so the application and VSECommand share the same instance.
				OutputTrace outTrace = application.getOutputTrace();
				if (outTrace == null) {
					outTrace = new OutputTrace();
					application.setOutputTrace(outTrace);
				}
				application.setConsoutTrace(true);
				VSECommand.consout = true;
				VSECommand.out_trace = outTrace;
			} else {
				application.setConsoutTrace(false);
				// Turning the trace off clears both the application's trace object and the static
				// reference in VSECommand.
				application.setOutputTrace(null);
				VSECommand.consout = false;
				VSECommand.out_trace = null;
			}
			
			if (chkAnalysisTrace.isSelected())
				application.setAnalysisTrace(true);
			else
				application.setAnalysisTrace(false);
			
			// Unlike the analysis trace, this setting is also saved in the configuration under
			// FUNCTIONTRACE.
			if (chkFunctionTrace.isSelected()) {
				VSEHealth.setFunctionTrace(true);
				config.setValue("HEALTHCHECKER", 
						"FUNCTIONTRACE", "true");
			} else {
				VSEHealth.setFunctionTrace(false);
				config.setValue("HEALTHCHECKER", 
						"FUNCTIONTRACE", "false");
			}
				
			if (chkSystemData.isSelected()) {
				config.setValue("HEALTHCHECKER", 
						"GET_SYSTEMDATA", "true");
			} else
				config.setValue("HEALTHCHECKER", 
						"GET_SYSTEMDATA", "false");
			
			if (chkSecurityData.isSelected())
				config.setValue("HEALTHCHECKER", 
						"GET_SECURITYDATA", "true");
			else 
				config.setValue("HEALTHCHECKER", 
						"GET_SECURITYDATA", "false");
			
			// Everything above is stored before the report file name and wait time are checked, so
			// those values stay applied even when a later check fails and the dialog stays open.
			application.setConfigChanged(true);
			application.setReportLevel(""+cbReport.getSelectedItem());
			
			// Get filename of report.
			String filename = tfReportFile.getText();
			// The name is rejected by character, so a directory part such as "reports/x.html"
			// fails on its '/'.
			if (!filenameOK(filename)) {
				setStatus("Invalid file name for report file specified.");
				tfReportFile.requestFocus();
				return;
			}
			application.setReportFilename(filename);
			
			// Get the wait time.
			try {
				// The text must parse as a long; on failure the field is reset to "10" and the
				// dialog stays open.
				application.setWaitTime(Long.parseLong(tfWaitTime.getText()));
			} catch (Exception e2) {
				setStatus("Invalid wait time specified!");
				tfWaitTime.setText("10");
				tfWaitTime.requestFocus();
				return;
			}
			
			// Close the dlg.
			dlg.setVisible(false);
			// dispose releases the window's resources and the null lets show() build a fresh
			// dialog next time.
			dlg.dispose();
			dlg = null;
		} else if (e.getSource() == cancelButton) {
			dlg.setVisible(false);
			dlg.dispose();
			dlg = null;
		} else if (e.getSource() == helpButton) {
			// Opens the help page named options.html; the dialog stays open.
			application.getHelpProvider().displayHelp("options.html");
		} else if (e.getSource() == browseButton) {
			// Open the select file dialog.
			FileDialog filedlg = new FileDialog(parentFrame,
					"Select job file", FileDialog.LOAD);
			filedlg.setVisible(true);
			// getFile returns null when the user cancels, in which case the job file field is left
			// as it was.
			String filename = filedlg.getFile();
			if (filename != null) {
				String dir = filedlg.getDirectory();
				// Joins directory and file name into one path when a directory is given, otherwise
				// uses the bare name.
				tfJobfile.setText(dir != null ? new java.io.File(dir, filename).getPath() : filename);
			}
		} else if (e.getSource() == submitButton) {
			String jobfile = tfJobfile.getText();
			String hostname = (String)cbHosts.getSelectedItem();
			// Looks the host object up from the selected name and runs the submission on the event
			// thread.
			submit(application.getTreeData().getHostByName(hostname), jobfile);
		}		
	}
	
	private boolean filenameOK(String filename) {
		// Empty or null names are rejected before the character scan.
		if (filename == null || filename.length() == 0)
			return false;
		
		int i;
		// Rejects the name at the first of eight characters: question mark, asterisk, both
		// slashes, angle brackets, colon and double quote; a name such as "a:b.html" fails at
		// index 1.
		for (i = 0; i < filename.length(); i++)
			if (filename.charAt(i) == '?' ||
				filename.charAt(i) == '*' ||
				filename.charAt(i) == '\\' ||
				filename.charAt(i) == '/' ||
				filename.charAt(i) == '<' ||
				filename.charAt(i) == '>' ||
				filename.charAt(i) == ':' ||
				filename.charAt(i) == '"')
				return false;
		
		return true;
	}
	
	/**
	 * Connects on demand before submitting. Errors are printed as a stack trace and shown on the
	 * status line.
	 */
	private void submit(VSEHost host, String jobfile) {
		try {
			// Connects only when the host is not already connected; the connect call can throw,
			// which the catch below turns into a status message.
			if (!host.isConnected()) {
				status.setText("Connecting ...");
				status.repaint();
				host.connect();
			}
			// Refreshes the main frame's connection display for this host, whether it was just
			// connected or already was.
			application.getHealthFrame().updateConnectionStatus(host);
			VSESystem system = host.getVSESystem();
			// The entry is named CHKTSEN, the phase named in the panel title.
			VSEPowerEntry entry = new VSEPowerEntry(system, 
					1, "CHKTSEN");
			entry.setQueueCompletionMsgs(true);

			status.setText("Submitting job ...");
			status.repaint();
			java.io.File file = new java.io.File(jobfile);
			
			// Rewrites the job file in place with the sublibrary from the field; a null result
			// means nothing was prepared, so the job is not sent.
			String newname = insertLibdef(jobfile, tfSublib.getText());
			if (newname == null) {
				status.setText("Job file could not be prepared, check sublibrary and job file.");
				status.repaint();
				return;
			}
			entry.put(newname);
			
			// Shows the highest return code the entry reports after put.
			status.setText("Job submitted, max. rc = " + entry.getMaximumReturnCode());
			status.repaint();
		} catch (Exception e) {
			e.printStackTrace();
			status.setText("Submit failed: " + e.getMessage());
			status.repaint();
		}
	}

	/**
	 * Replaces every line containing "// LIBDEF PHASE,CATALOG=" with that prefix plus the
	 * sublibrary in upper case, e.g. "prd1.base" gives "// LIBDEF PHASE,CATALOG=PRD1.BASE"; any
	 * text before the match on that line is dropped. Returns null without touching the file when
	 * no sublibrary is given, null when the file cannot be read or rewritten, otherwise the path
	 * it was given.
	 */
	private String insertLibdef(String jobfile, String libdef) {
		// A null or empty sublibrary returns before the file is opened, so the file and its backup
		// stay untouched.
		java.io.File file = new java.io.File(jobfile);
		if (libdef == null || libdef.length() == 0)
			return null;
		try {
			// The whole file is read into memory first, since the same path is rewritten below.
			java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(file));
			String line = "";
			java.util.Vector v = new java.util.Vector();
			while (line != null && in.ready()) {
				line = in.readLine();
				v.addElement(line);
			}
			
			int i;
			for (i = 0; i < v.size(); i++) {
				line = (String)v.elementAt(i);
				// The match may sit anywhere in the line; text after it, such as an old sublibrary
				// name, is also replaced, so "// LIBDEF PHASE,CATALOG=OLD.LIB" becomes the prefix
				// plus the new sublibrary.
				if (line.indexOf("// LIBDEF PHASE,CATALOG=") >= 0) {
					line = "// LIBDEF PHASE,CATALOG=" + libdef.toUpperCase();
					v.setElementAt(line, i);
				}
			}
			// The reader is closed before the rename so the file is no longer held open when it is
			// moved.
			in.close();
			
			// keep the original job file as .ori backup
			java.io.File orifile = new java.io.File(jobfile + ".ori");
			// The backup is made only when no .ori file exists yet, so later submissions keep the
			// first backup and only rewrite the job file.
			if (!orifile.exists()) {
				orifile.delete();
				System.gc();
				file.renameTo(orifile);
				System.gc();
			}
			
			// write the modified job file
			java.io.File submitFile = new java.io.File(jobfile);
			// FileWriter creates the job file again under its old name after the rename, holding
			// the edited lines.
			java.io.BufferedWriter out = new java.io.BufferedWriter(
					new java.io.FileWriter(submitFile));
			for (i = 0; i < v.size(); i++) {
				// Each stored line is written followed by the platform's line separator.
				out.write("" + v.elementAt(i));
				out.newLine();
			}
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any read, rename or write error is printed and reported as null, which makes submit
			// skip the job.
			return null;
		}
		
		return jobfile;
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// Routes the window's close box through the Cancel branch of actionPerformed, which hides
		// and disposes the dialog.
		cancelButton.doClick();
	}
}
