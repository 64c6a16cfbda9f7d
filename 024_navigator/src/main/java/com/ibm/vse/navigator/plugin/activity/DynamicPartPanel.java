/*
 * Displays activity records for classes and partitions in a history chart, a strip of class
 * letters, a sortable table, a status line and a row of buttons. Each record passed to addValue is
 * appended to a bounded history, inserted into or merged into the table by class and partition ID,
 * and its CPU utilization is plotted under its class letter. Rows that fall behind the shared
 * intervalCounter are pruned after each update. buildDataBlock turns one delimited text line into
 * an entry, and saveDynamicClassData writes the history back in the same field order. The Open
 * button starts a DataFileReader thread on a chosen file, and the button states are switched by
 * dataIsFromHost, dataIsFromFile and noData.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * Panel that also handles its own buttons and, through windowClosing, the closing of the parent
 * frame.
 */
public class DynamicPartPanel extends JPanel
					implements ActionListener, WindowListener  {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004  " +
 "  All Rights Reserved. US Government Users Restricted Rights - " +
 "Use, duplication or disclosure restricted by GSA ADP Schedule " +
 "Contract with Example Corp.";

	/**
	 * Frame holding this panel; Close hides it, and its title carries the interval count.
	 */
	protected	JFrame					parent;
	/**
	 * Chart that receives each record's CPU utilization, indexed by class letter position.
	 */
	protected	HistoryChart						diagram;
	protected	JButton											okButton;
	protected	JButton											saveButton,
															openButton,
															stopButton,
															helpButton;
	protected	JTable											table;

	protected	JLabel											lblStatus;
	/**
	 * Strip that shows each class letter seen so far, in its chart color.
	 */
	protected	ClassCanvas										canv;

	protected	JScrollPane										sp;
	/**
	 * Table model with one row per class/partition pair; partition ID "-" marks a class-wide row.
	 */
	protected	VSETableModel									tableData;


	//									1		2	  3		4		5		6	  7		8		9		10		11		12
	protected	String[]			classArray	= {	"A",	"B",	"C",	"D",	"E",	"F",	"G",	"H",	"I",	"J",	"K",	"L",
													//	 13		14		15		16		17		18	  19	20		21		22		23	  24	25		26
														"M",	"N",	"O",	"P",	"Q",	"R",	"S",	"T",	"U",	"V",	"W",	"X",	"Y",	"Z" };

	// Owner panel, also handed to the file reader.
	public				DisplayActivityPanel	mainPanel;
	/**
	 * Reader for file mode; it stays null until readDataFromFile first runs.
	 */
	protected	DataFileReader									dfr;

	/**
	 * Replaced in the constructor by the DA_INTERVAL setting before the chart is built.
	 */
	protected			int					interval = 10;
	/**
	 * Counts addValue calls since the last clear; partition rows with a lower counter are dropped
	 * by removeOldEntries.
	 */
	protected			double				intervalCounter = 0.0D;
	/**
	 * Date used both for building record timestamps in addValue and for the Date column of every
	 * saved row.
	 */
	protected			VSEDate				globalDate;
	/**
	 * History in arrival order, trimmed from the front once it exceeds the DA_NUMBER setting.
	 */
	protected	Vector						vDynamicClassEntry;

	/**
	 * Static, so they are shared by all panels and overwritten from the configuration on every
	 * buildDataBlock call.
	 */
	protected		static	String				strSep;
	protected		static	String				strStart;
	protected		static	String				strEnd;

	protected		static	char				beginChar;
	protected		static	char				endChar;

					/**
					 * Frame title captured at construction; the interval count is appended to it.
					 */
					protected	String				title;
					/**
					 * Timestamp of the latest distinct interval; a record with a different
					 * timestamp advances count.
					 */
					public	Timestamp			lastTimestamp;
					public	int					count = 0;

	static	Color	darkGreen	=	new Color(0  ,128,  0)		;
	static	Color	lightRed	=	new Color(255, 57, 57)		;

	/**
	 * 26 colors, one per entry of classArray, so a class index from 0 to 25 always selects a
	 * color.
	 */
	static	Color[]	colorTable	=	{
																Color.blue		,	Color.cyan		,	Color.green		,
																Color.magenta	,	Color.orange	,	Color.pink		,
																Color.red		,	Color.white		,	Color.yellow	,
																Color.lightGray	,	darkGreen		, 	lightRed		,
																Color.blue		,	Color.cyan		,	Color.green		,
																Color.magenta	,	Color.orange	,	Color.pink		,
																Color.red		,	Color.white		,	Color.yellow	,
																Color.lightGray	,	darkGreen		, 	lightRed		,
																Color.blue		,	Color.cyan
															};

	/**
	 * Filled lazily by loadClass the first time a panel is built.
	 */
	static Class dynamicClassEntryClass, objectClass;

	/**
	 * Builds the layout top to bottom: chart, class strip, table, status line, button row.
	 */
	public DynamicPartPanel(JFrame parent, DisplayActivityPanel mainPanel, VSEDate globalDate) {
		super();

		this.parent = parent;
		this.globalDate = globalDate;
		vDynamicClassEntry = new Vector();

		this.mainPanel = mainPanel;

		// The parent must be non-null, since its title is read at once.
		this.title = this.parent.getTitle();
		this.lastTimestamp = new Timestamp();

		int npl = 130;
		int rows = 46;

		PowerGridLayout pgl = new PowerGridLayout(npl,rows);

		String temp_value;
		temp_value = VSENavigator.getCfg().getValue("DISPLAYACTIVITY","DA_INTERVAL");

		// Throws NumberFormatException if DA_INTERVAL is missing or not an integer, before any
		// component exists.
		interval = new Integer(temp_value).intValue();
		diagram = new HistoryChart(interval,this);
		pgl.setLayoutInfo(diagram,	1,		1,
									128,	13);

		add (diagram);

		canv = new ClassCanvas(this);

		pgl.setLayoutInfo(canv,	1,		15,
								128,	3);
		add (canv);

		table = new JTable();

		table.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
		table.getTableHeader().setToolTipText("Click on a column heading to sort column");

		sp = new JScrollPane(table);
		pgl.setLayoutInfo(sp,	1,		18,
								128,	20,
								false);

		// init table-model
		tableData = new VSETableModel(dynamicClassEntryClass == null ? dynamicClassEntryClass = loadClass("com.ibm.vse.navigator.plugin.activity.DynamicClassEntry") : dynamicClassEntryClass, 0, true);
		// The model is attached to the table only when insertIntoTable adds the first row.
		table.createDefaultColumnsFromModel();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setShowGrid(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass, new VSETableCellRenderer());
		add(sp);

		lblStatus = new JLabel();
		// With rows = 46 the status line starts at row 39 and is 3 rows high; the buttons follow
		// at row 42.
		pgl.setLayoutInfo(lblStatus,1, rows-7,
									npl-2,	3);
		lblStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add (lblStatus);

		int ypos = rows-4;

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Close");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		saveButton = new JButton("Save ...");
		saveButton.addActionListener(this);
		buttonPanel.add(saveButton);
		openButton = new JButton("Open ...");
		openButton.addActionListener(this);
		buttonPanel.add(openButton);
		stopButton = new JButton("Stop");
		stopButton.addActionListener(this);
		// Stop stays disabled until a file is being read.
		stopButton.setEnabled (false);
		buttonPanel.add(stopButton);
		helpButton = new HelpButton("dadynpart.html");
		buttonPanel.add(helpButton);
		// Help via the keyboard on the parent frame opens the same page as the Help button.
		parent.addKeyListener(new HelpKeyListener("dadynpart.html"));

		pgl.setLayoutInfo(buttonPanel, 40, ypos,
										88, 4);

		add (buttonPanel);

		// Installed last, after every component has its layout info.
		setLayout(pgl);
	}

	/**
	 * Live host data: only saving is offered.
	 */
	public void dataIsFromHost () {
		openButton.setEnabled (false);
		stopButton.setEnabled (false);
		saveButton.setEnabled (true);
	}

	/**
	 * File playback: only Stop is offered, so no second reader can be started and nothing can be
	 * saved meanwhile.
	 */
	public void dataIsFromFile () {
		openButton.setEnabled (false);
		stopButton.setEnabled (true);
		saveButton.setEnabled (false);
	}

	/**
	 * Idle: a file can be opened and the current history saved.
	 */
	public void noData () {
		openButton.setEnabled (true);
		stopButton.setEnabled (false);
		saveButton.setEnabled (true);
	}

	/**
	 * Dispatches on the source button; Close only hides the frame and does not stop a running
	 * reader.
	 */
	public void actionPerformed(ActionEvent ev) {

		if (ev.getSource() == okButton) {

			this.parent.setVisible(false);

		}
		else if (ev.getSource() == saveButton) {

			saveDynamicClassData(DisplayActivityPanel.SHOW_FILEDLG);

		}
		else if (ev.getSource() == openButton) {

			// The save path stored by saveDynamicClassData becomes the default name here.
			String filename =
				VSENavigator.getCfg().
					getValue("DISPLAYACTIVITY","DA_DYNAMICCLASSFILE");
			FileDialog		diag;

			diag = new FileDialog(parent,
				"Open dynamic class data file...",
				FileDialog.LOAD);

			if (filename != null)
				diag.setFile(filename);
			else
				diag.setFile("");

			// FileDialog is modal, so this blocks until the user picks a file or cancels.
			diag.setVisible(true);

			// Brings the parent back to the front once the dialog has closed.
			parent.toFront();
			parent.requestFocus();

			// getFile is null on cancel, so nothing is read.
			if (diag.getFile() != null) {
				String fileName = diag.getDirectory() + diag.getFile();
				readDataFromFile(fileName);
			}

		}

		else if (ev.getSource() == stopButton) {

			// The guard covers Stop being pressed when no file was ever opened.
			if (dfr != null) {
				dfr.stopThread();
				setStatustext("Stopped reading from file.");
			}
			mainPanel.dc_ready = true;
			noData ();
		}
		else if (ev.getSource() == helpButton) {
			// The help button is not registered with this listener, so nothing is done for it.
			return;
		}
	}

	/**
	 * Starts from an empty panel, so file data never mixes with earlier records.
	 */
	public void readDataFromFile(String fileName) {

		clearOldData();

		// Buttons.
		dataIsFromFile ();
		stopButton.setEnabled (true);

		setStatustext("Reading data from " + fileName + ". (Press Stop button to stop reading)");

		// The reader thread gets both the owner panel and this panel.
		dfr = new DataFileReader(mainPanel, this, fileName);
		dfr.start();
	}

	/**
	 * dfr must be non-null here; unlike the Stop button handler, this method has no guard.
	 */
	public void stopReadingFromFile () {

		dfr.stopThread();
		noData ();
	}

	/**
	 * Resets every counter, view and history, so the title reads "<title> (Interval count = 0)".
	 */
	public void clearOldData() {

		intervalCounter = 0.0D;
		lastTimestamp = new Timestamp();
		count = 0;
		diagram.clear();
		vDynamicClassEntry.removeAllElements();;
		tableData.clearDataModel();
		sp.invalidate();
		sp.validate();
		sp.repaint();
		updateTitlebar(title + " (Interval count = " + count + ")" );
	}

	/**
	 * With SHOW_FILEDLG the user picks the file; any other mode writes straight to the configured
	 * name. By default that name is "dynclass.dat", with an empty path, so it is resolved against
	 * the working directory.
	 */
	public void saveDynamicClassData(int mode) {		// SHOW_FILEDLG ==> show dialog-window for name selection

		int i;
		int len;
		String line = "";
		String file;

		FileDialog		diag;
		String path = "";

		String sepString = "";
		String startString = "";
		String endString = "";
		String fName = VSENavigator.getCfg().getValue("DISPLAYACTIVITY","DA_DYNAMICCLASSFILE");

		sepString = VSENavigator.getCfg().getValue("DISPLAYACTIVITY","DA_SEPARATOR");
		startString = VSENavigator.getCfg().getValue("DISPLAYACTIVITY","DA_STARTSTRING");
		endString = VSENavigator.getCfg().getValue("DISPLAYACTIVITY","DA_ENDSTRING");
		// Defaults give quoted, comma-separated fields, e.g. "Date","Time",...
		if (startString == null) startString = "\"";
		if (endString == null) endString = "\"";
		if (sepString == null) sepString = ",";
		if (fName == null) fName = "dynclass.dat";

		if (mode == DisplayActivityPanel.SHOW_FILEDLG) {
			diag = new FileDialog(parent, "Save Dynamic Class data file...", FileDialog.SAVE);
			diag.setFile(fName);
			diag.setVisible(true);

			parent.toFront();
			parent.requestFocus();

			if (diag.getFile() == null)	// cancel
				return;
			path = diag.getDirectory();
			fName = diag.getFile();
			// The full path is stored before writing, so it is kept even if the write then fails.
			VSENavigator.getCfg().setValue(
						"DISPLAYACTIVITY", "DA_DYNAMICCLASSFILE", path + fName);
		}

		BufferedWriter bw = null;
		try {
			file = path + fName;

			// write header.
			len = vDynamicClassEntry.size();
			// An empty history writes nothing and leaves an existing file as it is.
			if (len <= 0) {
				setStatustext ("No data received so far.");
				return;
			}
			// Opened only after the empty check; FileWriter truncates an existing file.
			bw = new BufferedWriter(new FileWriter(new File(file)));
			DynamicClassEntry da;

			// 15 fields, in the same order as each data row below and as buildDataBlock reads them
			// back.
			line =	startString + "Date"		+ endString + sepString +
					startString + "Time"		+ endString + sepString +
					startString + "Class ID"	+ endString + sepString +
					startString + "Partition ID"+ endString + sepString +
					startString + "CPU Utilization in %"+ endString + sepString +
					startString + "SIO rate per Sec."+ endString + sepString +
					startString + "CPU Overhead Time"+ endString + sepString +
					startString + "CPU Time in 1/300 Sec."+ endString + sepString +
					startString + "I/O Count"	+ endString + sepString +
					startString + "Job Name"	+ endString + sepString +
					startString + "Phase Name"	+ endString + sepString +
					startString + "Job Elapsed Time in Sec."+ endString + sepString +
					startString + "Active Partitions"+ endString + sepString +
					startString + "Allocated Partitions"+ endString + sepString +
					startString + "Flag" + endString
					;
			bw.write(line);
			bw.newLine();

			for (i = 0; i < len; i++) {

				da = (DynamicClassEntry) vDynamicClassEntry.elementAt(i);

				// The date column comes from the panel's globalDate, not from the entry, so all
				// rows carry the same date.
				line =	startString + Utilities.getStringFromDate(globalDate) + endString + sepString +
						startString + Utilities.getStringFromTime(da.timeStamp) + endString + sepString +
						startString + da.strClassID + endString + sepString +
						startString + da.strPartitionID + endString + sepString +
						startString + da.strCpuUtilization + endString + sepString +
						startString + da.strSioRatePerSec + endString + sepString +
						startString + da.strCpuOverhead + endString + sepString +
						startString + da.strCpuTime + endString + sepString +
						startString + da.strIoCount + endString + sepString +
						startString + da.strJobName + endString + sepString +
						startString + da.strPhaseName + endString + sepString +
						startString + da.strJobElapsedTime + endString + sepString +
						startString + da.strActPartPerCls + endString + sepString +
						startString + da.strMaxAllocPartPerCls + endString + sepString +
						startString + da.strFlag + endString;

				bw.write (line);
				bw.newLine();
			}

			// Reached only on success; the catch block closes the writer itself.
			bw.close();

			setStatustext ("Data saved to " + path + fName);

		} catch (Exception e) {
			// Any failure is printed with the last line built, which is either the header or the
			// row being written.
			System.out.println ("-----------------------------------");
			System.out.println ("Exception in class DynamicPartPanel");
			System.out.println ("Function = saveDynamicClassData()");
			System.out.println ("Exception = " + e);
			System.out.println ("Line = " + line);
			System.out.println ("-----------------------------------");
			if (bw != null) try { bw.close(); } catch (Exception ex) { }
			setStatustext ("Could not save data.");
		}
	}

	// Returns the first non-digit character within the first ten characters.
	private String getSeparatorChar(String line) {

		// Scans positions 0 to 9 of the trimmed text, so "08:15:30" gives ":". A string of all
		// digits shorter than ten characters throws ArrayIndexOutOfBoundsException, and ten
		// leading digits give null.
		String chars = line.trim();
		char[] temp = chars.toCharArray();

		for (int t = 0; t <= 9; ++t) {
			if (Character.isDigit(temp[t]) != true) {
				chars = "";
				return(chars + temp[t]);
			}
		}

		return(null);
	}

	// Fill entry from string.
	public DynamicClassEntry buildDataBlock(String line) { // line ["d,m,y,h,m,s,...

		// Cursor pair: each field lies between start and end, then start moves one past the
		// separator.
		int start = 0;
		int end = 0;

		// The separator and delimiters are reloaded from the configuration on every call.
		strSep		= DisplayActivityPanel.getString("DA_SEPARATOR");
		beginChar	= DisplayActivityPanel.getChar("DA_STARTSTRING");
		strStart	= DisplayActivityPanel.getString("DA_STARTSTRING");
		endChar		= DisplayActivityPanel.getChar("DA_ENDSTRING");
		strEnd		= DisplayActivityPanel.getString("DA_ENDSTRING");

		// Skip header.
		if ((line.indexOf("Date") > -1) &&
			(line.indexOf("Time") > -1))
		return(null);

		// Only data lines reach this point; header lines return null above, so callers must check
		// for it.
		DynamicClassEntry o = new DynamicClassEntry();
		o.setVSESystem(new VSESystem());

		// Remove beginChar and endChar
		line = DisplayActivityPanel.removeBeginEndChars(line);

		// Date parts are split by the first non-digit character, and the year ends at strSep. For
		// "d.m.y,h:m:s,..." with strSep "," the separator is ".", and the year ends at the first
		// comma.
		String sep = getSeparatorChar(line);

		//*****Parse date element*****//

		//Get start
		start	=	0;
		//Get end(+length)
		end		=	line.indexOf(sep);
		//Get string part and convert
		o.date.day	= DisplayActivityPanel.getNextIntValue(start, end, line);

		//Get start
		start	=	end	+ 1;
		//Get end(+length)
		end		=	line.indexOf(sep, start);
		//Get string part and convert
		o.date.month	= DisplayActivityPanel.getNextIntValue(start, end, line);

		//Get start
		start	=	end	+ 1;
		//Get end(+length)
		end		=	line.indexOf(strSep, start);
		//Get string part and convert
		o.date.year	= DisplayActivityPanel.getNextIntValue(start, end, line);

		//*****done: Parse date element *****//

		//*****Parse time element*****//
		//Get start
		start	=	end	+ 1;
		// The time separator is looked for in the next 8 characters only, so a time must show a
		// non-digit within them.
		String timeSeparator = getSeparatorChar(line.substring (start, start + 8));

		//Get end(+length)
		end	=	line.indexOf(timeSeparator, start);
		//Get string part and connvert
		o.timeStamp.hour	= DisplayActivityPanel.getNextIntValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(timeSeparator, start);
		//Get string part and connvert
		o.timeStamp.minute	= DisplayActivityPanel.getNextIntValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.timeStamp.second	= DisplayActivityPanel.getNextIntValue(start, end, line);

		//*****done: Parse time element*****//

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strClassID	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strPartitionID	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strCpuUtilization	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strSioRatePerSec	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strCpuOverhead	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strCpuTime	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strIoCount	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strJobName	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strPhaseName	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strJobElapsedTime	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strActPartPerCls	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get end(+length)
		end	= line.indexOf(strSep, start);
		//Get string part and connvert
		o.strMaxAllocPartPerCls	= DisplayActivityPanel.getNextStringValue(start, end, line);

		//Get start
		start = end + 1;
		//Get string part and connvert
		o.strFlag	= DisplayActivityPanel.getNextStringValue(start, line.indexOf(strSep, start), line);

		// Every string field is taken verbatim; only date and time are converted to numbers.
		return(o);
	}

	public void updateTitlebar(String temp)	{
		this.parent.setTitle(temp);
	}
	/**
	 * Affects timestamps built by later addValue calls and the Date column of every saved row.
	 */
	public void setDate(VSEDate globalDate) {
		this.globalDate = globalDate;
	}

	public void setStatustext (String text) {

		// The leading space keeps the text off the bevelled border; revalidating makes the change
		// show at once.
		lblStatus.setText (" " + text);
		lblStatus.invalidate();
		lblStatus.validate();
		lblStatus.repaint();
	}

	// add item to list or replace item with the same partition- id

	public void updateTable(DynamicClassEntry o) {

		// Insertion needs an exact class and partition match, while refreshTableEntry matches more
		// loosely.
		if	(notInTable(o.strClassID, o.strPartitionID)) {		// no entry for this partition found in table ?
			insertIntoTable(o);
		}
		else
			refreshTableEntry(o);
		// we need the age of old entry's. Removing old entries in the graph-window is not interesting here.
		removeOldEntries();
	}

	/**
	 * Class-wide rows (partition "-") are never removed here.
	 */
	public void removeOldEntries() {

		DynamicClassEntry o;

		for (int i = 0; i < tableData.getRowCount(); ++i) {
			o = (DynamicClassEntry) tableData.getRow(i);
			if ((o != null) && (o.strPartitionID.equals("-") != true)) {
				// Example: rows P (counter 3) and Q (counter 5) with panel counter 5: P is deleted
				// at i = 0, and --i makes the loop look at Q, which has now moved to row 0.
				if (o.intervalCounter < intervalCounter) {
					tableData.deleteRow(o);
					// Rows shift up after deleteRow, so the index is stepped back to avoid
					// skipping one.
					--i;
				}
			}
		}
	}

	// Search entry by name. (classID/partID )

	public boolean notInTable(String name) {
		// A one-letter name such as "B" matches the class-wide row of class B. A longer name such
		// as "B3" matches a partition row with that ID whose class ID is its first character.
		int rows = tableData.getRowCount();
		DynamicClassEntry o;

		for (int i = 0; i < rows; ++i) {
			o = (DynamicClassEntry) tableData.getRow(i);
			if (o != null)
				if (name.length() == 1) {
					if ((o.strPartitionID.equals("-")) && (o.strClassID.equals(name))) {
						return(false);
					}
				}
				else
					if ((o.strPartitionID.equals(name))	&& (o.strClassID.equals(name.substring(0, 1))))	{
						return(false);
					}
		}
		return(true);
	}

	// Search entry by class/partition- id

	public boolean notInTable(String classID, String partitionID) {		// true ==> not found

		// Both IDs must be equal; true means no such row exists.
		for (int i = 0; i < tableData.getRowCount(); ++i) {

			DynamicClassEntry o = (DynamicClassEntry)tableData.getRow(i);
			if (o != null)
				if (o.strPartitionID.equals(partitionID) && o.strClassID.equals(classID))
					return(false);
		}
		return(true);
	}

	public void insertIntoTable(DynamicClassEntry o) {

		tableData.addRow(o);
		// Setting the model again makes JTable rebuild its columns while
		// autoCreateColumnsFromModel is on, which it is by default.
		table.setModel(tableData);
		sp.invalidate();
		sp.validate();
		sp.repaint();
	}

	/**
	 * Bytes are signed: 0x82 arrives as -126, which equals (byte) 130 and gives "stopped", while
	 * 0x80 arrives as -128 and gives "unbatched".
	 */
	public static String pibFlagToString(byte flag) {

		String s = null;

		if (flag == (byte) 130)
			s = "stopped";
		else if (flag == 128 || flag == -128)
			s = "unbatched";
		else if (flag == 0)
			s = "active";
		else
			s = "???";
		return(s);
	}

	/**
	 * The whole byte is compared: 0x80 (-128) gives "enabled", 0x40 (64) or 0xC0 (-64) gives "in
	 * error", and anything else, such as 0x81, gives "???".
	 */
	public static String dynClassFlagToString(byte flag) {

		String s = null;

		if (flag == 128 || flag == -128)
		  s = "enabled";
		else if (flag == 64 || flag == -64)
		  s = "in error";
		else
		  s = "???";
		return (s);
	}

	/**
	 * A partition record matches rows by partition ID alone. A class-wide record matches every row
	 * of its class, partition rows included. Every matching row is updated, and the class and
	 * partition IDs are left unchanged.
	 */
	public void refreshTableEntry(DynamicClassEntry data) {

		for (int i = 0; i < tableData.getRowCount(); ++i) {

			DynamicClassEntry o;
			o = (DynamicClassEntry) tableData.getRow(i);
			if (o != null) {
				if (((o.strPartitionID.equals(data.strPartitionID)) && (data.strPartitionID.equals("-") != true)) ||
					((o.strClassID.equals(data.strClassID)) && (data.strPartitionID.equals("-")) == true)) {
					o.strCpuUtilization		= data.strCpuUtilization;
					o.strSioRatePerSec		= data.strSioRatePerSec;
					o.strCpuOverhead		= data.strCpuOverhead;
					o.strCpuTime			= data.strCpuTime;
					o.strIoCount			= data.strIoCount;
					o.strJobName			= data.strJobName;
					o.strPhaseName			= data.strPhaseName;
					o.strJobElapsedTime		= data.strJobElapsedTime;
					o.strActPartPerCls		= data.strActPartPerCls;
					o.strMaxAllocPartPerCls	= data.strMaxAllocPartPerCls;
					o.strFlag				= data.strFlag;
					o.intervalCounter		= data.intervalCounter;

					// Lets the model tell the table that the row has changed.
					tableData.updateRow(o);
				}
			}
		}
		sp.invalidate();
		sp.validate();
		sp.repaint();
	}

	// Add entry to history, table and chart.

	public void addValue(DynamicClassEntry line) {

		int val = 0;

		// Several records sharing one timestamp advance count only once: three records with the
		// same time add 1.
		Timestamp tstmp = new Timestamp(globalDate, line.timeStamp);
		if (tstmp.compareTo(lastTimestamp) != 0) {
			count++;
			this.lastTimestamp = tstmp.copy();
		}

		updateTitlebar(title + " (Interval count = " + count + ")" );

		// Throws NumberFormatException if DA_NUMBER is unset. The trim runs before the add, so
		// with DA_NUMBER = 100 the history holds 101 entries at most.
		String num = VSENavigator.getCfg().getValue("DISPLAYACTIVITY","DA_NUMBER");

		if (vDynamicClassEntry.size() > Integer.valueOf(num).intValue())
			vDynamicClassEntry.removeElementAt(0);
		vDynamicClassEntry.addElement(line);
		// Incremented before updateTable, so the pruning it triggers compares rows against the new
		// value.
		intervalCounter += 1.0D;
		updateTable(line);

		// The class letter is the first character of the partition ID. A class-wide row gives "-",
		// which matches no letter, so it is not plotted. CPU utilization must parse as an integer.
		String cs							= line.strPartitionID.substring(0, 1); // class as string
	  	int intVal 							= Integer.valueOf(line.strCpuUtilization).intValue();
	  	VSETime time 						= line.timeStamp;

		// The letter's position picks both the chart series and the strip color: "A" is 0 and "Z"
		// is 25.
		for (int i = 0; i < classArray.length; ++i) {
	  		if (cs.equals(classArray[i])) {
	    		diagram.addValue(intVal, i, line.date, time, true);
	    		canv.addText(cs, i);
			}
		}

		// Revalidating the whole frame also redraws the title and the status line.
		parent.invalidate();
		parent.validate();
		parent.repaint();
	}

	// parameter: 0..25 ==> 'A'..'Z'

	public boolean isPressed (int ascii) {

		// ascii must be 0 to 25; the result is true only when a class-wide row exists for that
		// letter.
		if (notInTable(classArray[ascii]) == true) {
			return(false);
		}
		return (true);
	}

	// EventListener

	public void windowActivated		(WindowEvent ev) {}
	public void windowClosed		(WindowEvent ev) {}
	public void windowDeactivated	(WindowEvent ev) {}
	public void windowDeiconified	(WindowEvent ev) {}
	public void windowIconified		(WindowEvent ev) {}
	public void windowOpened		(WindowEvent ev) {}
	/**
	 * doClick fires the Close button's action, so closing the window hides the frame just as the
	 * button does.
	 */
	public void windowClosing		(WindowEvent ev) {

		okButton.doClick();
	}

	/**
	 * Draws each distinct class letter once, in the order first seen, in the color given by its
	 * class index.
	 */
	static public class ClassCanvas extends Canvas {

		public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004  " +
 "  All Rights Reserved. US Government Users Restricted Rights - " +
 "Use, duplication or disclosure restricted by GSA ADP Schedule " +
 "Contract with Example Corp.";

		private	final DynamicPartPanel		owner;

		/**
		 * Parallel lists: the letter at position i is drawn in the color whose index is stored at
		 * position i.
		 */
		Vector	vText;
		Vector	vColors;
		boolean found;

		ClassCanvas(DynamicPartPanel owner) {
			this.owner = owner;
			found	= false;
			vText	= new Vector();
			vColors	= new Vector();
		}

	  	public Dimension getPreferredSize() {
    		return new Dimension(80,12);
	  	}

  		/**
  		 * A letter that is already listed keeps its first color index, and the strip is repainted
  		 * in either case.
  		 */
  		public void addText(String s, int vallue) {

    		found = false;
			for (int i = 0; i < vText.size(); ++i) {
      			if (((String)vText.elementAt(i)).equals(s)) {
					found = true;
					break;
				}
	    	}
    		if (found != true) {
      			vText.addElement(s);
      			vColors.addElement(new Integer(vallue));
    		}

    		repaint();
  		}

  		/**
  		 * The background leaves the bottom 6 pixels unpainted. The letters are spaced 18 pixels
  		 * apart from x = 40 on baseline 16, so the third letter starts at x = 76.
  		 */
  		public void paint(Graphics g) {

    		g.setColor(Color.lightGray.darker());
    		Dimension d = getSize();
			g.fillRect(0, 0, d.width, d.height - 6);
		    g.setFont(new Font("Helvetica",Font.BOLD,16));

		    for (int i = 0; i < vText.size(); ++i) {
		      	g.setColor(colorTable[((Integer)vColors.elementAt(i)).intValue()]);
		      	g.drawString(((String)vText.elementAt(i))+"   ",40+i*18,16);
    		}
  		}
	}

	/**
	 * Turns ClassNotFoundException into an unchecked NoClassDefFoundError, so a missing class
	 * stops panel construction.
	 */
	static Class loadClass(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
