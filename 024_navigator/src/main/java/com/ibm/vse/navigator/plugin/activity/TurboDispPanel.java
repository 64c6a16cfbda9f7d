/*
 * A Swing panel that shows dispatcher statistics one interval at a time: summary values in labels,
 * one table row per CPU ID, and one strip chart per active CPU. Each delimited text line goes
 * through buildDataBlock into a TurboDispEntry and then into addValue. addValue sends rows whose
 * CPU ID is "-" to the summary labels and to the interval count and time delta. It sends every
 * other row to updateTable and updateCharts, and it also keeps the row in vTurboData.
 * saveTurboData later writes vTurboData back out in the same column order that buildDataBlock
 * parses. File input runs in a DataFileReader started by readDataFromFile, which calls
 * clearOldData first so that only one reader and one data set exist at a time.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSESortHeaderRenderer;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class TurboDispPanel
	extends JPanel
	implements ActionListener, WindowListener
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected PowerGridLayout pgl, pgl1, pgl2, pgl3;
	/**
	 * gridHeightMain sets the height of the main grid; the button row is placed relative to it, at
	 * gridHeightMain - 4 for the buttons and gridHeightMain - 5 for their panel.
	 */
	protected static int gridWidth = 130,
		gridHeight = 20,
		gridHeightMain = 66;
	protected JFrame parent;
	protected JButton okButton,
		saveButton, openButton, stopButton, helpButton;

	protected JTable table;
	protected JLabel lblStatus, lblTemp;
	protected JScrollPane sp;

	/**
	 * A data model for a table that holds the grid data.
	 */
	protected VSETableModel tableData;
	protected JPanel commonPanel, cpuPanel, chartPanel;

	protected JLabel lblNumCPUsInCEC, lblNumActiveCPUs, lblNumSVCs,
		lblJobAcountingActive, lblVersionID,
		lblNumQuiescedCPUs;

	/**
	 * Both vectors are indexed by CPU ID: vCharts holds the TDChart at index n for CPU n, and
	 * vLabels holds the label shown next to that chart.
	 */
	protected Vector vCharts, vLabels;
	protected JCheckBox chkCpuTime, chkNPTime, chkSpinTime;

	protected DisplayActivityPanel mainPanel;
	protected DataFileReader dfr = null;
	protected int interval = 10;

	/**
	 * Every entry passed to addValue, both summary and per-CPU rows, oldest first; addValue trims
	 * it from the front to the DA_NUMBER limit, and saveTurboData writes it out.
	 */
	protected Vector vTurboData;
	protected VSEDate globalDate;

	/**
	 * Reassigned from the DisplayActivityPanel configuration on every buildDataBlock call, so they
	 * always reflect the settings in effect when the last line was parsed.
	 */
	protected static String strSep, strStart, strEnd;
	protected static char beginChar, endChar;
	protected String title;
	/**
	 * TOD values of the latest and the previous summary row; prevTOD starts at zero, and addValue
	 * uses that zero to recognise the first interval.
	 */
	protected BigInteger currTOD, prevTOD;

	/**
	 * Interval length derived from the last two summary rows; it is shared by all per-CPU rows
	 * that follow, until the next summary row replaces it.
	 */
	protected long delta = 0;

	/**
	 * One flag per CPU ID: 1 while that CPU's chart is placed in chartPanel, 0 otherwise;
	 * redrawAllCharts lays out only the charts flagged 1.
	 */
	protected int[] chartCreated =
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	protected boolean readingStarted = false;
	/**
	 * Date and time of the latest summary row; count goes up by one only when a summary row
	 * carries a different timestamp, so it counts intervals rather than lines.
	 */
	public Timestamp lastTimestamp;
	public int count = 0;

	public TurboDispPanel(
		JFrame parent,
		DisplayActivityPanel mainPanel,
		VSEDate globalDate)
	{
		super();
		this.parent = parent;
		this.mainPanel = mainPanel;

		vTurboData = new Vector();
		this.globalDate = globalDate;

		// Save title to update later with current interval count
		this.title = this.parent.getTitle();

		vCharts = new Vector();
		vLabels = new Vector();

		lastTimestamp = new Timestamp();
		// Zero is the "no previous TOD" marker that addValue tests before computing a delta.
		currTOD = new BigInteger("0");
		prevTOD = new BigInteger("0");

		// Set overall layout
		pgl = new PowerGridLayout(gridWidth, gridHeightMain);

		// Panel with Common Data
		commonPanel = new JPanel();
		commonPanel.setBorder(
			new TitledBorder("Common Data"));
		// The common-data panel has its own grid; its two label columns are placed at x 3/32 and
		// 60/92 on three rows.
		pgl1 = new PowerGridLayout(gridWidth - 2, 13);
		commonPanel.setLayout(pgl1);

		lblTemp =
			new JLabel("CPUs in CEC");
		pgl1.setLayoutInfo(lblTemp, 3, 3, 30, 3);
		commonPanel.add(lblTemp);
		lblNumCPUsInCEC = new JLabel("?");
		lblNumCPUsInCEC.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblNumCPUsInCEC, 32, 3, 24, 3);
		commonPanel.add(lblNumCPUsInCEC);

		lblTemp =
			new JLabel("Active CPUs");
		pgl1.setLayoutInfo(lblTemp, 3, 6, 30, 3);
		commonPanel.add(lblTemp);
		lblNumActiveCPUs = new JLabel("?");
		lblNumActiveCPUs.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblNumActiveCPUs, 32, 6, 24, 3);
		commonPanel.add(lblNumActiveCPUs);

		lblTemp =
			new JLabel("Quiesced CPUs");
		pgl1.setLayoutInfo(lblTemp, 3, 9, 30, 3);
		commonPanel.add(lblTemp);
		lblNumQuiescedCPUs = new JLabel("?");
		lblNumQuiescedCPUs.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblNumQuiescedCPUs, 32, 9, 24, 3);
		commonPanel.add(lblNumQuiescedCPUs);

		lblTemp =
			new JLabel("Job accounting");
		pgl1.setLayoutInfo(lblTemp, 60, 3, 30, 3);
		commonPanel.add(lblTemp);
		lblJobAcountingActive = new JLabel("?");
		lblJobAcountingActive.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblJobAcountingActive, 92, 3, 24, 3);
		commonPanel.add(lblJobAcountingActive);

		lblTemp =
			new JLabel("Version ID");
		pgl1.setLayoutInfo(lblTemp, 60, 6, 30, 3);
		commonPanel.add(lblTemp);
		lblVersionID = new JLabel("?");
		lblVersionID.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblVersionID, 92, 6, 24, 3);
		commonPanel.add(lblVersionID);

		lblTemp =
			new JLabel("Number of SVCs");
		pgl1.setLayoutInfo(lblTemp, 60, 9, 30, 3);
		commonPanel.add(lblTemp);
		lblNumSVCs = new JLabel("?");
		lblNumSVCs.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblNumSVCs, 92, 9, 24, 3);
		commonPanel.add(lblNumSVCs);

		// Panel with CPU-specific Data
		cpuPanel = new JPanel();
		cpuPanel.setBorder(
			new TitledBorder("CPU specific Data"));
		pgl2 = new PowerGridLayout(gridWidth - 2, 24);
		cpuPanel.setLayout(pgl2);
		table = new JTable();

		// Make header sortable
		table.getTableHeader().addMouseListener(
			new VSETableHeaderMouseListener());

		table.getTableHeader().setDefaultRenderer(
			new VSESortHeaderRenderer());

		table.getTableHeader().setToolTipText(
			"Click on a column heading to sort column");

		sp = new JScrollPane(table);
		pgl2.setLayoutInfo(sp, 2, 2, 124, 10, false);

		// The table model takes its columns from TurboDispEntry, so table rows are the entry
		// objects themselves; refreshTableEntry changes those objects in place.
		tableData =
			new VSETableModel(TurboDispEntry.class, 0, true);
		table.setModel(tableData);
		table.createDefaultColumnsFromModel();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setShowGrid(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(
			Object.class,
			new VSETableCellRenderer());

		cpuPanel.add(sp);

		chartPanel = new JPanel();
		pgl2.setLayoutInfo(chartPanel, 2, 13, 124, 6);
		cpuPanel.add(chartPanel);

		ImageIcon icon =
			new ImageIcon(
				Utilities.getResource("images/tdUnpr.gif"));
		ImageIcon icon1 =
			new ImageIcon(
				Utilities.getResource("images/cpuTime.gif"));
		ImageIcon icon2 =
			new ImageIcon(
				Utilities.getResource("images/npTime.gif"));
		ImageIcon icon3 =
			new ImageIcon(
				Utilities.getResource("images/spinTime.gif"));

		// Each checkbox shows the shared unselected icon and a series-specific icon when selected;
		// TDChart.paint reads their state through isPressed to decide which series to draw.
		chkCpuTime =
			new JCheckBox(
				"CPU time",
				icon);
		chkCpuTime.setSelectedIcon(icon1);
		chkCpuTime.setSelected(true);
		chkCpuTime.addActionListener(this);
		pgl2.setLayoutInfo(chkCpuTime, 2, 19, 30, 4);
		cpuPanel.add(chkCpuTime);

		chkNPTime =
			new JCheckBox(
				"Non parallel time",
				icon);
		chkNPTime.setSelectedIcon(icon2);
		chkNPTime.setSelected(true);
		chkNPTime.addActionListener(this);
		pgl2.setLayoutInfo(chkNPTime, 33, 19, 50, 4);
		cpuPanel.add(chkNPTime);

		chkSpinTime =
			new JCheckBox(
				"Spin time",
				icon);
		chkSpinTime.setSelectedIcon(icon3);
		// Unlike the other two series, spin time is left unselected, so it is hidden until the
		// user ticks it.
		chkSpinTime.addActionListener(this);
		pgl2.setLayoutInfo(chkSpinTime, 84, 19, 40, 4);
		cpuPanel.add(chkSpinTime);

		pgl.setLayoutInfo(commonPanel, 1, 1, 128, 13);
		add(commonPanel);
		pgl.setLayoutInfo(cpuPanel, 1, 15, 128, 41);
		add(cpuPanel);

		lblStatus = new JLabel("");
		lblStatus.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(
			lblStatus,
			1,
			57,
			128,
			4);
		add(lblStatus);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		okButton =
			new JButton("Close");
		okButton.addActionListener(this);
		pgl.setLayoutInfo(
			okButton,
			1,
			gridHeightMain - 4,
			18,
			0);
		panel.add(okButton);

		saveButton =
			new JButton("Save ...");
		saveButton.addActionListener(this);
		pgl.setLayoutInfo(
			saveButton,
			20,
			gridHeightMain - 4,
			18,
			0);
		panel.add(saveButton);

		openButton =
			new JButton("Open...");
		openButton.addActionListener(this);
		pgl.setLayoutInfo(
			openButton,
			39,
			gridHeightMain - 4,
			23,
			0);
		panel.add(openButton);

		stopButton = new JButton("Stop");
		stopButton.addActionListener(this);
		pgl.setLayoutInfo(
			stopButton,
			63,
			gridHeightMain - 4,
			18,
			0);
		// Stop stays disabled until a file read starts; dataIsFromFile and readDataFromFile enable
		// it.
		stopButton.setEnabled(false);
		panel.add(stopButton);

		helpButton = new HelpButton("daturbodisp.html");
		pgl.setLayoutInfo(
			helpButton,
			82,
			gridHeightMain - 4,
			18,
			0);
		panel.add(helpButton);
		// The key listener on the frame opens the same help page as the help button.
		this.parent.addKeyListener(
			new HelpKeyListener("daturbodisp.html"));

		pgl.setLayoutInfo(
			panel,
			1,
			gridHeightMain - 5,
			128,
			0);
		add(panel);

		setLayout(pgl);
	}

	/**
	 * Disable open and stop buttons, enable save button
	 */
	public void dataIsFromHost()
	{
		// The three state methods set the open, stop and save buttons together; only
		// dataIsFromFile disables save, because the data set is still growing while the reader
		// runs.
		openButton.setEnabled(false);
		stopButton.setEnabled(false);
		saveButton.setEnabled(true);
	}

	/**
	 * Enable stop reading button, disable save button
	 */
	public void dataIsFromFile()
	{
		openButton.setEnabled(false);
		stopButton.setEnabled(true);
		saveButton.setEnabled(false);
	}

	/**
	 * Enable read and save button, disable stop reading button
	 */
	public void noData()
	{
		openButton.setEnabled(true);
		stopButton.setEnabled(false);
		saveButton.setEnabled(true);
	}

	/**
	 * Delete old data from previous read from host 
	 * or file (or empty) and empty table and panels.
	 */
	public void clearOldData()
	{
		// The running reader is stopped before any data is cleared, so it cannot add rows to the
		// emptied structures; dfr is set to null so that later stop requests skip it.
		if (dfr != null)
		{
			dfr.stopThread();
			dfr = null;
		}
		vTurboData.removeAllElements();
		tableData.clearDataModel();

		sp.invalidate();
		sp.validate();
		sp.repaint();

		lblNumCPUsInCEC.setText("?");
		lblNumActiveCPUs.setText("?");
		lblNumSVCs.setText("?");
		lblJobAcountingActive.setText("?");
		lblVersionID.setText("?");
		lblNumQuiescedCPUs.setText("?");
		count = 0;
		updateTitlebar(title+" (Interval count = "+count+")");

		// Each chart is cleared before the vector is emptied, which resets its samples and its
		// active state.
		for (int i = 0; i < vCharts.size(); i++)
		{
			((TDChart) vCharts.elementAt(i)).clear();
		} vCharts.removeAllElements();

		for (int i = 0; i < vLabels.size(); i++)
		{
			remove((JLabel) vLabels.elementAt(i));
		} vLabels.removeAllElements();

		chartPanel.removeAll();
		chartPanel.invalidate();
		chartPanel.validate();
		chartPanel.repaint();

		// After the reset every CPU counts as having no chart, so the next "Yes" row for a CPU
		// creates a fresh one through addChart.
		for (int i = 0; i < chartCreated.length; i++)
		{
			chartCreated[i] = 0;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		String fileName;
		// Dispatches on the event source; Close only hides the parent frame, so the panel and its
		// data remain in place if the frame is shown again.
		if (e.getSource() == okButton)
		{
			parent.setVisible(false);
		}
		else if (e.getSource() == saveButton)
		{
			saveTurboData(JFileChooser.SAVE_DIALOG);
		}
		else if (e.getSource() == openButton)
		{
			fileName =
				VSENavigator.getCfg().getValue(
					"DISPLAYACTIVITY",
					"DA_TURBODISPFILE");

			if (fileName != null)
			{
				// A %S or %s in the configured file name is replaced by the host name; for example
				// "%S-turbod.dat" becomes "<host>-turbod.dat".
				fileName = fileName.replaceAll("%S|%s", mainPanel.host.toString());
			}

			FileDialog fileChooser =
				new FileDialog(
					parent,
					"Open Turbo Dispatcher data file...",
					FileDialog.LOAD);

			if (fileName != null)
			{
				fileChooser.setFile(fileName);
			}
			else
			{
				fileChooser.setFile("");
			}
			// The FileDialog is modal, so this call returns only after the user has chosen a file
			// or cancelled; afterwards focus is taken back to the frame.
			fileChooser.setVisible(true);
			parent.toFront();
			parent.requestFocus();

			// getFile returns null on cancel, and in that case nothing is read and the current
			// data stays.
			if (fileChooser.getFile() != null)
			{
				readDataFromFile(
					fileChooser.getDirectory() + fileChooser.getFile());
			}
		}
		else if (e.getSource() == stopButton)
		{
			// Stopping keeps the rows read so far, enables open and save, and sets td_ready on the
			// main panel; the status text reports the interval count reached.
			if (dfr != null)
			{
				dfr.stopThread();
				dfr = null;
			}
			noData();
			readingStarted = false;
			mainPanel.td_ready = true;
			setStatustext(
				"Stopped reading from file."
					+ Integer.toString(count)
					+ " intervals read.");
		}
		else if ( e.getSource() == chkCpuTime || e.getSource() == chkNPTime || e.getSource() == chkSpinTime )
		{
			// Toggling a series stores no data; every chart is repainted so that paint picks up
			// the new checkbox state.
			for ( int i = 0; i < vCharts.size(); i++ )
			{
				((TDChart) vCharts.elementAt(i)).invalidate();
				((TDChart) vCharts.elementAt(i)).validate();
				((TDChart) vCharts.elementAt(i)).repaint();
			}
		}
		else if (e.getSource() == helpButton)
		{
		}

	}

	/**
	 * Read data from file
	 * @param fileName
	 */
	public void readDataFromFile(String fileName)
	{
		// clearOldData runs before the new reader is created, so a reader that is still running is
		// stopped before the data it filled is dropped.
		clearOldData();
		dataIsFromFile();
		readingStarted = true;
		stopButton.setEnabled(true);
		setStatustext(
			"Reading data from "
				+ fileName
				+ ". (Press Stop button to stop reading)");
		dfr = new DataFileReader(mainPanel, this, fileName);
		dfr.start();
	}

	/**
	 * Ask reader thread to stop reading,
	 * enable read data and save button,
	 * disable stop reading button
	 */
	public void stopReadingFromFile()
	{
		// Unlike the stop button, this leaves dfr set and does not change readingStarted or
		// td_ready.
		if (dfr != null)
		{
			dfr.stopThread();
			noData();
		}
	}

	/**
	 * Returns the first non-digit character among the first ten
	 * characters of the trimmed line, or null if there is none.
	 * @param line
	 * @return
	 */
	private String getSeparatorChar(String line)
	{
		// Only the first ten characters are checked; for "12.05.2004" the result is ".", and a
		// string that is all digits in that range gives null.
		char[] chars = line.trim().toCharArray();
		for (int i = 0; i < 10; i++)
		{
			if (!Character.isDigit(chars[i]))
				return "" + chars[i];
		}
		return null;
	}

	/**
	 * Builds a TurboDispEntry from a delimited string.
	 * Returns null for the header line.
	 * @param line
	 * @return
	 */
	public TurboDispEntry buildDataBlock(String line)
	{
		int startIndex = 0, endIndex = 0;
		// Parses one line by moving startIndex and endIndex along it: each field runs from just
		// after the previous separator up to the next one. Date and time parts use the separators
		// found in the text itself, and all other fields use the configured DA_SEPARATOR.
		strSep =
			DisplayActivityPanel.getString("DA_SEPARATOR");
		beginChar =
			DisplayActivityPanel.getChar("DA_STARTSTRING");
		strStart =
			DisplayActivityPanel.getString("DA_STARTSTRING");
		endChar =
			DisplayActivityPanel.getChar("DA_ENDSTRING");
		strEnd = DisplayActivityPanel.getString("DA_ENDSTRING");

		// A line that contains both "Date" and "Time" is the header that saveTurboData writes, so
		// it produces no entry.
		if (line.indexOf("Date") > -1 && line.indexOf("Time") > -1)
			return null;

		TurboDispEntry tdEntry = new TurboDispEntry();
		tdEntry.setVSESystem(new VSESystem());

		// The configured begin and end characters around fields are stripped first, so separators
		// can be found by plain indexOf.
		String currentLine = DisplayActivityPanel.removeBeginEndChars(line);

		try
		{
			// The date separator comes from the data rather than from configuration, so both
			// "12.05.2004" and "12/05/2004" parse; the year, the last date part, ends at the
			// configured separator.
			String strLocalSep = getSeparatorChar(currentLine);
			// Date
			// -----------------------------------------------------------------------------

			startIndex = 0;
			endIndex = currentLine.indexOf(strLocalSep);

			tdEntry.date.day =
				DisplayActivityPanel.getNextIntValue(
					startIndex,
					endIndex,
					currentLine);

			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strLocalSep, startIndex);

			tdEntry.date.month =
				DisplayActivityPanel.getNextIntValue(
					startIndex,
					endIndex,
					currentLine);

			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.date.year =
				DisplayActivityPanel.getNextIntValue(
					startIndex,
					endIndex,
					currentLine);

			// Time stamp
			// -----------------------------------------------------------------------------

			startIndex = endIndex + 1;
			// The time separator is taken from the eight characters that follow the date field,
			// for example ":" in "10:15:30"; seconds then end at the configured separator.
			String strTimeSep =
				getSeparatorChar(
					currentLine.substring(
						startIndex,
						startIndex + 8));

			endIndex = currentLine.indexOf(strTimeSep, startIndex);

			tdEntry.timeStamp.hour =
				DisplayActivityPanel.getNextIntValue(
					startIndex,
					endIndex,
					currentLine);

			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strTimeSep, startIndex);

			tdEntry.timeStamp.minute =
				DisplayActivityPanel.getNextIntValue(
					startIndex,
					endIndex,
					currentLine);

			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.timeStamp.second =
				DisplayActivityPanel.getNextIntValue(
					startIndex,
					endIndex,
					currentLine);

			// From here on the fields follow the column order of the header in saveTurboData: CPU
			// counts, SVCs, TOD, job accounting, version, quiesced count, then the per-CPU ID,
			// state, times and cycles.
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strNumCPUs =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);

			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strNumActiveCPUs =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strNumSVCs =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strCurrentTOD =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strJobAccountingActive =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strVersionID =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strNumQuiescedCPUs =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strCpuID =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strActive =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strQuiesced =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strCpuTime =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strNPTime =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strSpinTime =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strAllboundTime =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
			startIndex = endIndex + 1;
			endIndex = currentLine.indexOf(strSep, startIndex);

			tdEntry.strCycles =
				DisplayActivityPanel.getNextStringValue(
					startIndex,
					endIndex,
					currentLine);
		}
		catch (Exception e)
		{
			// A parse failure is printed with the line and the current indices, and the partly
			// filled entry is still returned: fields parsed before the failure are set and the
			// rest keep their defaults.
			System.out.println(
				"--------------------------------------");
			System.out.println(
				"Exception in class TurboDispPanel");
			System.out.println("Function = buildDataBlock()");
			System.out.println("Exception = " + e);
			System.out.println("Line = " + currentLine);
			System.out.println(
				"Substring indices = ["
					+ Integer.toString(startIndex)
					+ ","
					+ Integer.toString(endIndex)
					+ "]");
			System.out.println(
				"String separator character used = "
					+ strSep);
			System.out.println(
				"--------------------------------------");
		}
		return tdEntry;
	}

	public void setDate(VSEDate globalDate)
	{
		this.globalDate = globalDate;
	}

	public void updateTitlebar(String str)
	{
		parent.setTitle(str);
	}

	/**
	 * Writes the collected data as a delimited file.
	 * With SAVE_DIALOG the user chooses the file first.
	 */
	public void saveTurboData(int type)
	{
		String currentLine = "", dirName = "";
		// The start, end and separator strings are read from the configuration and fall back to a
		// double quote, a double quote and a comma when missing.
		String strStart =
			VSENavigator.getCfg().getValue(
				"DISPLAYACTIVITY",
				"DA_STARTSTRING");
		String strEnd =
			VSENavigator.getCfg().getValue(
				"DISPLAYACTIVITY",
				"DA_ENDSTRING");
		String strSep =
			VSENavigator.getCfg().getValue(
				"DISPLAYACTIVITY",
				"DA_SEPARATOR");

		String fileName =
			VSENavigator.getCfg().getValue(
				"DISPLAYACTIVITY",
				"DA_TURBODISPFILE");
		// -- START Safety code ----------------------------------------------------
		if (strStart == null)
			strStart = "\"";
		if (strEnd == null)
			strEnd = "\"";
		if (strSep == null)
			strSep = ",";
		if (fileName == null)
			fileName = "%S-turbod.dat";
		// --  END Safety code -----------------------------------------------------

		String newName = new String(fileName);
		// The default name goes through the same host substitution as the open dialog.
		newName =
			newName.replaceAll("%S|%s", mainPanel.host.toString());

		// Only SAVE_DIALOG shows a dialog; with any other type dirName stays empty and the file is
		// written to the substituted default name, resolved against the working directory.
		if (type == JFileChooser.SAVE_DIALOG)
		{
			FileDialog fileChooser =
				new FileDialog(
					parent,
					"Save Turbo Dispatcher data file...",
					FileDialog.SAVE);

			fileChooser.setFile(newName);
			fileChooser.setVisible(true);
			parent.toFront();
			parent.requestFocus();

			if (fileChooser.getFile() == null)
				return;

			dirName = fileChooser.getDirectory();
			newName = fileChooser.getFile();

			// The chosen path is stored in the configuration before the data check, so it becomes
			// the default for the next open or save even when nothing is written.
			VSENavigator.getCfg().setValue(
				"DISPLAYACTIVITY",
				"DA_TURBODISPFILE",
				dirName + newName);

		}

		BufferedWriter output = null;
		try
		{
			int index = vTurboData.size();
			// With no data nothing is written and an existing file is left as it is.
			if (index <= 0)
			{
				setStatustext("No data received so far.");
				return;
			}
			// FileWriter without an append flag replaces any existing file of that name.
			output =
				new BufferedWriter(
					new FileWriter(
						new File(dirName + newName)));

			// The header names the columns in the order buildDataBlock reads them, and its "Date"
			// and "Time" entries are what lets buildDataBlock recognise it when the file is read
			// back.
			currentLine =
				strStart
					+ "Date"
					+ strEnd
					+ strSep
					+ strStart
					+ "Time"
					+ strEnd
					+ strSep
					+ strStart
					+ "Number of CPUs in CEC"
					+ strEnd
					+ strSep
					+ strStart
					+ "Number of active CPUs"
					+ strEnd
					+ strSep
					+ strStart
					+ "Total number of SVCs"
					+ strEnd
					+ strSep
					+ strStart
					+ "Current TOD"
					+ strEnd
					+ strSep
					+ strStart
					+ "Job accounting active"
					+ strEnd
					+ strSep
					+ strStart
					+ "Version ID"
					+ strEnd
					+ strSep
					+ strStart
					+ "Number of quiesced CPUs"
					+ strEnd
					+ strSep
					+ strStart
					+ "CPU ID"
					+ strEnd
					+ strSep
					+ strStart
					+ "Active"
					+ strEnd
					+ strSep
					+ strStart
					+ "Quiesced"
					+ strEnd
					+ strSep
					+ strStart
					+ "CPU Time"
					+ strEnd
					+ strSep
					+ strStart
					+ "Non Parallel Time"
					+ strEnd
					+ strSep
					+ strStart
					+ "Spin Time"
					+ strEnd
					+ strSep
					+ strStart
					+ "Allbound Time"
					+ strEnd
					+ strSep
					+ strStart
					+ "Dispatcher Cycles"
					+ strEnd;

			output.write(currentLine);
			output.newLine();

			for (int i = 0; i < vTurboData.size(); i++)
			{
				TurboDispEntry entry =
					(TurboDispEntry) vTurboData.elementAt(i);

				// The date column is written from globalDate for every row, while the time column
				// comes from each entry's own timestamp.
				currentLine =
					strStart
						+ Utilities.getStringFromDate(globalDate)
						+ strEnd
						+ strSep
						+ strStart
						+ Utilities.getStringFromTime(
							entry.timeStamp)
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strNumCPUs
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strNumActiveCPUs
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strNumSVCs
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strCurrentTOD
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strJobAccountingActive
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strVersionID
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strNumQuiescedCPUs
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strCpuID
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strActive
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strQuiesced
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strCpuTime
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strNPTime
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strSpinTime
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strAllboundTime
						+ strEnd
						+ strSep
						+ strStart
						+ entry.strCycles
						+ strEnd;

				output.write(currentLine);
				output.newLine();
			}
			// The writer is closed on success here; on failure the catch block closes it.
			output.close();
			setStatustext(
				"Data saved to "
					+ dirName
					+ newName);

		}
		catch (Exception e)
		{
			System.out.println(
				"-----------------------------------");
			System.out.println(
				"Exception in class TurboDispPanel");
			System.out.println("Function = saveTurboData()");
			System.out.println("Exception = " + e);
			System.out.println("Line = " + currentLine);
			System.out.println(
				"-----------------------------------");
			setStatustext("Could not save data.");
			// Errors from closing after a failed write are ignored, so the status text already set
			// stays the only report.
			try
			{
				if (output != null)
					output.close();
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Update table panel with data for each tuple
	 */
	public void updateTable(TurboDispEntry tuple)
	{
		// Summary rows (CPU ID "-") never enter the table; every other CPU ID gets exactly one
		// row, which is inserted the first time and updated afterwards.
		if (!tuple.strCpuID.equals("-"))
		{
			if (notInTable(tuple.strCpuID))
			{
				insertIntoTable(tuple);
			}
			else {
				refreshTableEntry(tuple);
			}
		}
	}

	/**
	 * Look in table if CPUid already exists
	 * @param cpuID
	 * @return
	 */
	public boolean notInTable(String cpuID)
	{
		TurboDispEntry tuple;

		// Linear scan by CPU ID string, so "01" and "1" would count as different CPUs.
		for (int i = 0; i < tableData.getRowCount(); i++)
		{
			tuple = (TurboDispEntry) tableData.getRow(i);
			if (tuple != null && tuple.strCpuID.equals(cpuID))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Add data for first time in table
	 * @param tuple
	 */
	public void insertIntoTable(TurboDispEntry tuple)
	{
		// Sorting is applied again after each insert, so new CPUs end up in order of the first
		// column.
		tableData.addRow(tuple);
		// Sort by ID
		tableData.setSortingColumn(0);

		sp.invalidate();
		sp.validate();
		sp.repaint();
	}

	/**
	 * Refresh data for a CPU id in table 
	 * @param tuple
	 */
	public void refreshTableEntry(TurboDispEntry tuple)
	{
		TurboDispEntry tmp;

		for (int i = 0; i < tableData.getRowCount(); i++)
		{
			tmp = (TurboDispEntry) tableData.getRow(i);
			// Only the per-CPU fields are copied onto the existing row object; its summary fields
			// and timestamp keep the values of the row first inserted.
			if (tmp != null
				&& tmp.strCpuID.equals(tuple.strCpuID))
			{
				tmp.strActive = tuple.strActive;
				tmp.strQuiesced = tuple.strQuiesced;
				tmp.strCpuTime = tuple.strCpuTime;
				tmp.strNPTime = tuple.strNPTime;
				tmp.strSpinTime = tuple.strSpinTime;
				tmp.strAllboundTime = tuple.strAllboundTime;
				tmp.strCycles = tuple.strCycles;
				tableData.updateRow(tmp);
			}
		}

		sp.invalidate();
		sp.validate();
		sp.repaint();
	}

	public String norm(String str)
	{
		return str;
	}

	public void setStatustext(String str)
	{
		// The leading space keeps the text off the label's left edge.
		lblStatus.setText(" " + str);
		lblStatus.invalidate();
		lblStatus.validate();
		lblStatus.repaint();
	}

	/**
	 * Rebuilds the chart grid layout from the flagged charts. Charts fill two rows column by
	 * column, so n charts need (n + 1) / 2 columns.
	 */
	public void redrawAllCharts()
	{
		int count = 0;
		for (int i = 0; i < vCharts.size(); i++)
		{
			if (chartCreated[i] == 1)
				count++;
		}
		int hGap = 14, vGap = 4, width = 100, height = 40;
		int panelHeight;
		// With a single chart the panel is one row high; with two or more it has two rows
		// separated by vGap, for example 2 * 40 + 4 = 84.
		if (count > 1)
		{
			panelHeight = 2 * height + vGap;
		}
		else
		{
			panelHeight = height;
		}

		// For example, 3 charts give (3 + 1) / 2 = 2 columns, so a width of 2 * (100 + 14) = 228.
		int panelWidth = ((count + 1) / 2) * (width + hGap);

		pgl3 = new PowerGridLayout(panelWidth, panelHeight);
		chartPanel.setLayout(pgl3);

		// Charts are laid out in two rows, filling column by column
		int ch = 0;
		for (int i = 0; i < vCharts.size(); i++)
		{
			if (chartCreated[i] == 1)
			{
				ch++;
				int chartWidth = width - 12;
				// chartWidth is width - 12 = 88, so columns start every 88 + 14 = 102: chart 1 at
				// x 0, chart 3 at x 102, chart 5 at x 204.
				int x1 = ((ch - 1) / 2 * (chartWidth + hGap));
				int y1;
				// Odd positions (ch = 1, 3, ...) go to the top row at y 0, even ones to the bottom
				// row at y 44; for example ch = 2 shares x 0 with ch = 1.
				if (ch / 2 * 2 != ch)
					y1 = 0;
				else
				{
					y1 = height + vGap;
				}

				// Each label takes 10 units just right of x1 and its chart starts 12 units in, so
				// the label sits to the left of its chart.
				lblTemp = (JLabel) vLabels.elementAt(i);
				pgl3.setLayoutInfo(lblTemp, x1 + 2, y1, 10, 0);
				chartPanel.add(lblTemp);

				TDChart chart = (TDChart) vCharts.elementAt(i);
				pgl3.setLayoutInfo(chart, x1 + 12, y1, chartWidth, height);
				chartPanel.add(chart);
			}
		}
	}

	/**
	 * Makes sure a chart and a label exist at index cpu. When CPU IDs are skipped, the indexes in
	 * between are filled, so a vector of size 1 and cpu 3 get new charts for 1, 2 and 3. An
	 * existing chart object is reused as it is.
	 */
	public void addChart(int cpu)
	{
		if (vCharts.size() < cpu)
		{
			for (int i = vCharts.size(); i < cpu; i++)
			{
				TDChart chart = new TDChart(i);
				chartCreated[cpu] = 0;
				JLabel label = new JLabel((Integer.toString(i)));
				vCharts.addElement(chart);
				vLabels.addElement(label);
			}
			TDChart chart = new TDChart(cpu);
			JLabel label = new JLabel((Integer.toString(cpu)));
			vCharts.addElement(chart);
			vLabels.addElement(label);
		}
		else if (vCharts.size() == cpu)
		{
			TDChart chart = new TDChart(cpu);
			JLabel label = new JLabel((Integer.toString(cpu)));
			vCharts.addElement(chart);
			vLabels.addElement(label);
		}
		// Marking the CPU here is what redrawAllCharts relies on to include the chart.
		chartCreated[cpu] = 1;
	}

	public void updateCharts(TurboDispEntry tuple, long delta)
	{
		// Picks one of four cases from the row's Active value ("Yes" or "No") and whether the CPU
		// currently has a placed chart; any other Active value leaves the charts unchanged.
		int cpu = new Integer(tuple.strCpuID).intValue();

		// CPU is inactive = <No> and has no chart: record values if a chart object exists
		if (tuple.strActive.equals("No")
			&& chartCreated[cpu] == 0)
		{
			if (cpu < vCharts.size())
			{
				long cpuTime = (new Long(tuple.strCpuTime)).longValue();
				long npTime = (new Long(tuple.strNPTime)).longValue();
				long spinTime = (new Long(tuple.strSpinTime)).longValue();

				((TDChart) vCharts.elementAt(cpu)).addValues(
					cpuTime,
					npTime,
					spinTime,
					delta);
			}
		}
		// CPUs is turned on = <Yes> and no charts yet created for this CPUID
		else if (
			tuple.strActive.equals("Yes")
				&& chartCreated[cpu] == 0)
		{
			addChart(cpu);
			if (cpu < vCharts.size())
			{
				long cpuTime = (new Long(tuple.strCpuTime)).longValue();
				long npTime = (new Long(tuple.strNPTime)).longValue();
				long spinTime = (new Long(tuple.strSpinTime)).longValue();

				((TDChart) vCharts.elementAt(cpu)).addValues(
					cpuTime,
					npTime,
					spinTime,
					delta);
			}
			redrawAllCharts();
		}
		// CPU is turned off = <No> and active data model has reference to this CPUid
		else if (
			tuple.strActive.equals("No")
				&& chartCreated[cpu] == 1)
		{
			// A CPU that goes inactive has its samples cleared and is removed from the panel, but
			// its chart object stays in vCharts for reuse when it becomes active again.
			chartCreated[cpu] = 0;
			((TDChart) vCharts.elementAt(cpu)).clear();

			chartPanel.remove(((TDChart) vCharts.elementAt(cpu)));
			chartPanel.remove(((JLabel) vLabels.elementAt(cpu)));

			chartPanel.invalidate();
			chartPanel.validate();
			chartPanel.repaint();

			redrawAllCharts();
		}
		// CPU is turned on = <Yes> and active data model has reference to this CPUid
		else if (
			tuple.strActive.equals("Yes")
				&& chartCreated[cpu] == 1)
		{
			if (cpu < vCharts.size())
			{
				long cpuTime = (new Long(tuple.strCpuTime)).longValue();
				long npTime = (new Long(tuple.strNPTime)).longValue();
				long spinTime = (new Long(tuple.strSpinTime)).longValue();

				((TDChart) vCharts.elementAt(cpu)).addValues(
					cpuTime,
					npTime,
					spinTime,
					delta);
			}
		}
	}
	/**
	 * Integer division by 4096000, so for example 8192000 gives 2 and anything below 4096000 gives
	 * 0.
	 */
	public long clockUnitsToMillisec(long nr)
	{
		return nr / 4096000;
	}
	/**
	 * Push values to UI for table view and chart
	 * @param tuple
	 */
	public void addValue(TurboDispEntry tuple)
	{
		// Summary rows advance the interval count when their timestamp differs from the last one,
		// and set delta from the TOD difference to the previous summary row.
		if (tuple.strCpuID.equals("-"))
		{
			Timestamp tmp =
				new Timestamp(globalDate, tuple.timeStamp);
			// Rows of the same interval share one timestamp, so only the first one counts.
			if (tmp.compareTo(lastTimestamp) != 0)
			{
				count++;
				lastTimestamp = tmp.copy();
			}

			currTOD = new BigInteger(tuple.strCurrentTOD);
			// The first summary row gives delta 0 because there is no previous TOD; paint then
			// draws that sample at the baseline.
			if (prevTOD.equals(new BigInteger("0")))
				delta = 0;
			else 
				delta =
					clockUnitsToMillisec(
						currTOD.add(prevTOD.negate()).longValue());

			prevTOD = currTOD;
		}
		updateTitlebar(title+" (Interval count = "+count+")");

		String number =
			VSENavigator.getCfg().getValue(
				"DISPLAYACTIVITY",
				"DA_NUMBER");

		// DA_NUMBER caps the history: one element is dropped before each add once the size exceeds
		// the limit, so with 100 the vector stays at 101 entries.
		if (vTurboData.size() > Integer.valueOf(number).intValue())
			vTurboData.removeElementAt(0);

		vTurboData.addElement(tuple);

		if (tuple.strCpuID.equals("-"))
		{
			lblNumCPUsInCEC.setText(tuple.strNumCPUs);
			lblNumActiveCPUs.setText(tuple.strNumActiveCPUs);
			lblNumSVCs.setText(tuple.strNumSVCs);
			lblJobAcountingActive.setText(
				tuple.strJobAccountingActive);
			lblVersionID.setText(tuple.strVersionID);
			lblNumQuiescedCPUs.setText(tuple.strNumQuiescedCPUs);
		}

		// Per-CPU rows use the delta of the most recent summary row, so a CPU's values are scaled
		// by the interval length of its own interval only when its summary row comes before it.
		if (!tuple.strCpuID.equals("-"))
		{
			updateTable(tuple);
			updateCharts(tuple, delta);
		}

		// The whole frame is revalidated because label widths and the chart layout may have
		// changed.
		parent.invalidate();
		parent.validate();
		parent.repaint();
	}

	/**
	 * Maps a series index to its checkbox: 0 CPU time, 1 non-parallel time, 2 spin time; the same
	 * indices select the sample slots and colours in TDChart, and any other index gives false.
	 */
	public boolean isPressed(int which)
	{
		if ( which == 0 )
		{
			return chkCpuTime.isSelected();
		}
		else if (which == 1)
		{
			return chkNPTime.isSelected();
		}
		else if (which == 2)
		{
			return chkSpinTime.isSelected();
		}
		
		return false;		
	}

	/**
	 * inner class TDChart
	 */
	public class TDChart extends JComponent
	{
		public static final String copyright_notice =
			"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

		/**
		 * stateActive switches the chart between bright and dimmed colours; it is set by addValues
		 * and reset by clear.
		 */
		boolean stateActive = false;
		int previousInterval = 0, currentInterval = 0;
		long cpuTime, npTime, spinTime;
		int maxEntries = 0;
		/**
		 * Each sample is a long[4] holding the cumulative CPU, non-parallel and spin values and
		 * the delta of its interval; paint plots the differences between neighbouring samples.
		 */
		Vector vData;
		int cpuID;

		public TDChart(int i)
		{
			super();
			cpuID = i;
			vData = new Vector();
		}

		/**
		 * Samples are only appended here; paint trims them to what fits the current width.
		 */
		public void addValues(long cpuTime, long npTime, long spinTime, long delta)
		{
			long[] values = new long[4];
			values[0] = cpuTime;
			values[1] = npTime;
			values[2] = spinTime;
			values[3] = delta;

			vData.addElement(values);
			stateActive = true;

			// A chart that is not visible just collects data and is drawn once it is shown.
			if ( isVisible() )
			{
				invalidate();
				validate();
				repaint();
			}
		}

		/**
		 * Series 0 is red and series 1 green; any other index is cyan, and each colour is darkened
		 * while the chart is inactive.
		 */
		public void setGraphColor(Graphics g, int i)
		{
			Color col;
			switch (i)
			{
				case 0 :
					col =
						(stateActive)
							? Color.red
							: Color.red.darker();
					break;
				case 1 :
					col =
						(stateActive)
							? Color.green
							: Color.green.darker();
					break;
				default :
					col =
						(stateActive)
							? Color.cyan
							: Color.cyan.darker();
			}
			g.setColor(col);
		}

		/**
		 * Rounds up only when the fraction exceeds one half: 2.7 gives 3, 2.5 and 2.3 give 2. In
		 * paint the argument is a long quotient, so it is already a whole number.
		 */
		public int round(double x)
		{
			if (x * 10 % 10 > 5)
				return (int) (x * 10 / 10 + 1);
			else 
				return (int) (x * 10 / 10);
		}

		/**
		 * Scales by 1024 / 1000 in integer arithmetic, so for example 1000 becomes 1024 and 500
		 * becomes 512.
		 */
		public long milliSec(long x)
		{
			return ((x * 1024 / 1000));
		}

		/**
		 * Drops all samples and resets the drawing position, so the next paint starts a new trace
		 * on the dimmed background.
		 */
		public void clear()
		{
			stateActive = false;
			previousInterval = currentInterval = maxEntries = 0;
			vData.removeAllElements();
			remove(this);
		}

		/* (non-Javadoc)
		 * @see java.awt.Component#paint(Graphics)
		 */
		public void paint(Graphics g)
		{
			long[] tmp, tmp1, tmp2;
			int freRuler = 20, step = 2;

			// Draws the background, three horizontal grid lines at a quarter, a half and three
			// quarters of the height, and vertical rulers every freRuler pixels; then one segment
			// per sample and selected series.
			Dimension dim = getSize();

			// The background colour shows the state: black while active, light grey after clear.
			g.setColor(
				(stateActive) ? Color.black : Color.lightGray);
			g.fillRect(0, 0, dim.width, dim.height);

			g.setColor(
				(stateActive)
					? Color.green.darker()
					: Color.lightGray.darker());
			g.drawLine(0, dim.height / 2, dim.width, dim.height / 2);
			g.drawLine(0, dim.height / 4, dim.width, dim.height / 4);
			g.drawLine(
				0,
				dim.height * 3 / 4,
				dim.width,
				dim.height * 3 / 4);

			// x moves in steps of 2 and only multiples of 20 get a ruler, so for a width of 100
			// there are rulers at 20, 40, 60 and 80.
			for (int x = step; x < dim.width; x += step)
			{
				if (x % freRuler == 0)
				{
					g.drawLine(x, dim.height, x, 0);
				}
			}

			// The chart keeps about one sample per step pixels. Example: width 200 gives 100
			// entries. Each paint removes the oldest samples until fewer than that are left.
			maxEntries = dim.width / step;
			while (vData.size() > 0 && vData.size() >= maxEntries)
				vData.removeElementAt(0);

			// A segment needs three samples (two differences), so fewer than three draw only the
			// background and grid.
			if (vData.size() < 3)
				return;

			previousInterval = 0;
			currentInterval = previousInterval + step;

			// Segment i runs from the difference between samples i - 2 and i - 1 to the difference
			// between samples i - 1 and i, moving step pixels to the right each time.
			for (int i = 2; i < vData.size(); i++)
			{
				for (int t = 0; t < 3; t++)
				{
					// Checkbox state is read again on every paint, which is why toggling a
					// checkbox only needs a repaint.
					if ( isPressed(t) == true )
					{
						tmp = (long[]) vData.elementAt(i - 2);
						tmp1 = (long[]) vData.elementAt(i - 1);
						tmp2 = (long[]) vData.elementAt(i);
					
						long currDiff, nextDiff;
						int y1, y2;
						// Differences of the cumulative counters are scaled and then clamped at 0,
						// so a counter that drops, for example after a reset, is drawn at the
						// baseline instead of below it.
						currDiff = milliSec(tmp1[t] - tmp[t]);
						nextDiff = milliSec(tmp2[t] - tmp1[t]);

						if ( currDiff < 0 ) currDiff = 0;
						if ( nextDiff < 0 ) nextDiff = 0;

						// The y value is the height minus the scaled difference divided by the
						// interval delta; for example a difference of 1024 over a delta of 10 with
						// height 40 gives y = 40 - 102, which lies above the top edge. A zero
						// delta draws the segment on the bottom edge.
						if ((tmp1[3] > 0) && (tmp2[3] > 0))
						{
							y1 =
								dim.height
											- round(
										currDiff
												/ tmp1[3]);
					
							y2 =
								dim.height
											- round(
										nextDiff
												/ tmp2[3]);
						}
						else {
							y1 = dim.height;
							y2 = dim.height;
						}

						setGraphColor(g, t);
						g.drawLine(
							previousInterval,
							y1,
							currentInterval,
							y2);
					}
				}
				// The x position advances once per sample, after all three series, so every series
				// is drawn at the same horizontal position.
				previousInterval = currentInterval;
				currentInterval = currentInterval + step;
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(WindowEvent)
	 */
	public void windowActivated(WindowEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(WindowEvent)
	 */
	public void windowClosed(WindowEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(WindowEvent)
	 */
	public void windowIconified(WindowEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(WindowEvent)
	 */
	public void windowOpened(WindowEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(WindowEvent)
	 */
	public void windowClosing(WindowEvent e)
	{
		// Closing the window goes through the Close button handler, so it only hides the frame,
		// the same as pressing Close.
		okButton.doClick();
	}

}
