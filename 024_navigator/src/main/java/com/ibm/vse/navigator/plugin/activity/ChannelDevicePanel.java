package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class ChannelDevicePanel extends JPanel implements ActionListener, KeyListener,
WindowListener {
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	protected JFrame parent;
	protected JButton okButton;
	protected JButton saveButton;
	protected JButton helpButton;
	protected JButton openButton;
	protected JButton stopButton;
	protected JTable table;
	protected JLabel lblStatus;
	protected JLabel lblTemp;
	protected JLabel lblDevices;
	protected JLabel lblEntries;

	protected JTextField tfFilterDev;
	protected JTextField tfFilterPart;
	protected JScrollPane sp;

	protected VSETableModel tableData = null;
	protected VSETableModel viewableData1 = null;
	protected VSETableModel viewableData2 = null;
	protected VSETableModel viewableData3 = null;

	protected VSEDate globalDate = null; // shared date reference

	protected Vector vChannelData = null; // raw ChannelDeviceData objects

	protected DisplayActivityPanel mainPanel = null;
	protected DataFileReader dfr = null;

	protected static String strSep; // separator string
	protected static String strStart; // string at beginning of a string value
	protected static String strEnd; // string at end of a string value
	protected static char beginChar; // begin string value character
	protected static char endChar; // end string value character
	
	protected String title = null;
	public Timestamp lastTimestamp = null;
	public int count = 0;

	/**
	 * Constructor.
	 *
	 * @param	parent frame containing this panel
	 * @param	mainPanel the display activity panel that supplies the data
	 * @param	globalDate the shared date
	 */
	public ChannelDevicePanel(JFrame parent, DisplayActivityPanel mainPanel, VSEDate globalDate) {
		this.parent = parent;
		this.globalDate = globalDate;
		this.vChannelData = new Vector();
		this.mainPanel = mainPanel;

		/*---------------------
		 * initialization part
		 */

		// save the title in our parent so that we can update it with additional info later
		title = this.parent.getTitle();
		lastTimestamp = new Timestamp();

		// set up display
		setLayout(new BorderLayout());

		table = new JTable();
		table.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
		table.getTableHeader().setToolTipText("Click on a column heading to sort column");
		sp = new JScrollPane(table);
		tableData = new VSETableModel(ChannelDeviceEntry.class, 0, true);
		table.setModel(tableData);
		table.createDefaultColumnsFromModel();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setShowGrid(false);
		table.setColumnSelectionAllowed(false); // disable column selection
		table.setRowSelectionAllowed(true); // enable row selection
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setDefaultRenderer(Object.class, new InnerTableCellRenderer(this));
		add(sp, BorderLayout.NORTH);

		PowerGridLayout pgl = new PowerGridLayout(130, 22); // horiz,vert
		JPanel centerPanel = new JPanel(pgl);
		add(centerPanel, BorderLayout.CENTER);

		lblEntries = new JLabel("0 table entries");
		lblEntries.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(lblEntries, 1, 3, 58, 3); // x,y,width,height
		centerPanel.add(lblEntries);

		lblDevices = new JLabel("0 devices");
		lblDevices.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(lblDevices, 1, 7, 58, 3); // x,y,width,height
		centerPanel.add(lblDevices);

		JLabel lblTip = new JLabel("Tip: Click on a table header to sort table by this column.");
		lblTip.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(lblTip, 1, 12, 128, 3); // x,y,width,height
		centerPanel.add(lblTip);

		lblTemp = new JLabel("Filter by device");
		pgl.setLayoutInfo(lblTemp, 70, 3, 32, 3); // x,y,width,height
		centerPanel.add(lblTemp);
		tfFilterDev = new JTextField("*");
		tfFilterDev.addKeyListener(this);
		pgl.setLayoutInfo(tfFilterDev, 102, 3, 18, 0); // x,y,width,height
		centerPanel.add(tfFilterDev);

		lblTemp = new JLabel("Filter by partition");
		pgl.setLayoutInfo(lblTemp, 70, 8, 32, 3); // x,y,width,height
		centerPanel.add(lblTemp);
		tfFilterPart = new JTextField("*");
		tfFilterPart.addKeyListener(this);
		pgl.setLayoutInfo(tfFilterPart, 102, 8, 18, 0); // x,y,width,height
		centerPanel.add(tfFilterPart);

		lblStatus = new JLabel();
		pgl.setLayoutInfo(lblStatus, 1, 17, 128, 5); // x,y,width,height
		lblStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		centerPanel.add(lblStatus);

		JPanel buttonPanel = new JPanel (new FlowLayout(FlowLayout.RIGHT));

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
		stopButton.setEnabled(false);
		buttonPanel.add(stopButton);
		
		helpButton = new HelpButton("dadevices.html");
		buttonPanel.add(helpButton);
		
		parent.addKeyListener(new HelpKeyListener("dadevices.html"));
		
		add(buttonPanel, BorderLayout.SOUTH);

	} // end constructor

	/**
	 * The interval count restarts at zero along with the table and raw data.
	 */
	public void clearOldData() {
		vChannelData.removeAllElements();
		tableData.clearDataModel();
		sp.invalidate();
		sp.validate();
		sp.repaint();
		lblEntries.setText("0 table entries");
		lblDevices.setText("0 devices");

		// reset data counters
		count = 0;
		updateTitlebar(title + " (Interval count = " +count+")");
	}

	/**
	 * Host data can be saved, but a file cannot be opened while it arrives.
	 */
	public void dataIsFromHost() {
		openButton.setEnabled(false); // disable reading from file if data is from host
		stopButton.setEnabled(false);
		saveButton.setEnabled(true);
	}

	/**
	 * While a file is being read only Stop is enabled.
	 */
	public void dataIsFromFile() {
		openButton.setEnabled(false);
		stopButton.setEnabled(true);
		saveButton.setEnabled(false);
	}

	public void noData() {
		openButton.setEnabled(true);
		stopButton.setEnabled(false);
		saveButton.setEnabled(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			parent.setVisible(false);
		} else if (e.getSource() == saveButton) {
			saveChannelData(DisplayActivityPanel.SHOW_FILEDLG);
		} else if (e.getSource() == openButton) {
			String filename = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_DEVICEFILE");
			FileDialog fd = new FileDialog(parent, "Open device data file...", FileDialog.LOAD);

			if (filename != null) {
				fd.setFile(filename);
			} else {
				fd.setFile("");
			}

			// FileDialog is modal, so getFile is read only after the user closes it. A null result
			// means the dialog was cancelled.
			fd.setVisible(true);
			parent.toFront();
			parent.requestFocus();
			if (fd.getFile() != null) {
				readDataFromFile(fd.getDirectory() + fd.getFile());
			}
		} else if (e.getSource() == stopButton) {
			if (dfr != null) {
				dfr.stopThread();
				setStatustext("Stopped reading from file.");
			}
			// The flag is set whether or not a file reader was running.
			mainPanel.cd_ready = true;
			noData();
		} else if (e.getSource() == helpButton) {
			
		}
	}

	/**
	 * Clearing before the reader starts resets the interval count and title, so counting begins at
	 * the file's first line.
	 */
	public void readDataFromFile(String filename) {
		dataIsFromFile(); // change button state first
		clearOldData();   // always clear old data if user wants to read data from file

		stopButton.setEnabled(true);
		setStatustext("Reading data from " + filename + ". (Press Stop button to stop reading)");
		dfr = new DataFileReader(mainPanel, this, filename);
		dfr.start();
	}

	/**
	 * dfr must already hold a reader started by readDataFromFile.
	 */
	public void stopReadingFromFile() {
		dfr.stopThread();
		noData();
	}

	/**
	 * Update the shared VSEDate reference.
	 */
	public void setDate(VSEDate date) {
		this.globalDate = date;
	}

	/**
	 * Save the raw data in vChannelData to file.
	 *
	 * @param	interactive SHOW_FILEDLG to ask the user for the file name; any other value saves without asking
	 */
	public void saveChannelData(int interactive) {
		String line = "";       // line to write to disk

		String strFname = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_DEVICEFILE");
		String strPath = "";

		String startString = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_STARTSTRING");
		String endString = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_ENDSTRING");
		String sep = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_SEPARATOR");

		if (startString == null)
			startString = "\"";
		if (endString == null)
			endString = "\"";
		if (sep == null)
			sep = ",";
		if (strFname == null)
			strFname = "devices.dat";

		// Any value other than 1 saves without a dialog to the configured DA_DEVICEFILE value. An
		// interactive save stores the full path there, which a later non-interactive save reuses.
		if (interactive == DisplayActivityPanel.SHOW_FILEDLG) { // open file dialog and get user input
			FileDialog fd = new FileDialog(this.parent,
					"Save Channel and Device data file...", FileDialog.SAVE);
			fd.setFile(strFname);
			fd.setVisible(true);

			parent.toFront();
			parent.requestFocus();

			if (fd.getFile() == null) {
				return; // no file selected --> cancel operation
			}

			strPath = fd.getDirectory();
			strFname = fd.getFile();

			// remember file name in the configuration
			VSENavigator.getCfg().setValue("DISPLAYACTIVITY", "DA_DEVICEFILE", strPath + strFname);
		}

		BufferedWriter fo = null;
		try {
			// With no data nothing is written and an existing file is left as it is.
			if (vChannelData.size() <= 0) {
				setStatustext("No data received so far.");
				return;
			}
			fo = new BufferedWriter(
					new FileWriter(new File(strPath + strFname)));

			line += startString + "Date" + endString + sep + startString + "Time" + endString + sep +
			startString + "Device Number" + endString + sep + startString + "Partition ID" + endString + sep +
			startString + "Spooled" + endString + sep + startString + "Job Name" + endString + sep +
			startString + "SIO per Device" + endString + sep + startString + "SIO per Control Unit" + endString + sep +
			startString + "SIO per Channel" + endString;

			fo.write(line);
			fo.newLine();

			// Every row is stamped with the current globalDate rather than a date from the block,
			// so the saved date reflects the date at save time.
			for (int ii = 0; ii < vChannelData.size(); ii++) {
				ChannelDeviceData data = (ChannelDeviceData)vChannelData.elementAt(ii);
				line =
					startString + Utilities.getStringFromDate(globalDate) + endString + sep +
					startString + Utilities.getStringFromTime(data.timeStamp) + endString + sep +
					startString + data.deviceNumber + endString + sep +
					startString + data.partitionID  + endString + sep +
					startString + spooledFlagToString(data.deviceSpooled) + endString + sep +
					startString + data.jobName + endString + sep +
					startString + Integer.toString(data.sioPerDev) + endString + sep +
					startString + Integer.toString(data.sioPerUnit) + endString + sep +
					startString + Integer.toString(data.sioPerChannel) + endString;

				fo.write(line);
				fo.newLine();
			}
			fo.close();
			setStatustext("Data saved to " + strPath + strFname);
		} catch (Exception e) {
			System.out.println("-----------------------------------");
			System.out.println("Exception in class ChannelDevicePanel");
			System.out.println("Function = saveChannelData()");
			System.out.println("Exception = " + e);
			System.out.println("Line = " + line);
			System.out.println("-----------------------------------");
			if (fo != null) try { fo.close(); } catch (Exception ex) { }
			setStatustext("Could not save data.");
		}
	} // end saveChannelData()

	/**
	 * Only these byte values are named; 0x40 and 0x5C are the ones buildDataBlock produces.
	 */
	public String spooledFlagToString(byte b) {
		if (b == 0x40 || b == (byte)0xC0) {
			return ("Yes");
		} else if (b == 0x5C || b == (byte)0xA4) {
			return ("No");
		} else {
			return("???");
		}
	}

	/**
	 * Determine which character is used as a separator by examining the given string s
	 * and checking if the first 10 characters are digits. If there is a non-digit character
	 * we assume it is the separator sequence.
	 * @param s
	 * @return the separator String
	 */
	private String getSeparatorChar(String s) {
		char [] c = s.trim().toCharArray(); // get char array of trimmed string

		for (int ii = 0; ii < 10; ii++) {
			if (!Character.isDigit(c[ii])) {
				return (new StringBuffer(String.valueOf("")).append(c[ii]).toString());
			}
		}
		return (null);
	}

	/**
	 * Build a channel & device data block and return it.
	 * @param	rawData	String which represents a data line
	 * @return	ChannelDeviceData		data block
	 */
	public ChannelDeviceData buildDataBlock(String rawData) {
		// Values after the measurement interval are collected here; only the first three are kept,
		// so twenty slots leave room for longer lines.
		int MAX_NUM_PERFDATA_VALUES = 20; // max. possible entries for each perf. group interval
		ChannelDeviceData block = null; // block object which we will return

		// These static fields are refreshed on every call, so a change to the separator or quote
		// settings applies to the very next line parsed.
		strSep   = DisplayActivityPanel.getString("DA_SEPARATOR");
		beginChar = DisplayActivityPanel.getChar("DA_STARTSTRING");
		strStart = DisplayActivityPanel.getString("DA_STARTSTRING");
		endChar   = DisplayActivityPanel.getChar("DA_ENDSTRING");
		strEnd   = DisplayActivityPanel.getString("DA_ENDSTRING");

		// The header written by saveChannelData contains both "Date" and "Time", so a file saved
		// here can be read back without its first line becoming a data block.
		if ((rawData.indexOf("Date") > -1) && (rawData.indexOf("Time") > -1)) {
			return (null); // if line contains "Date" and "Time", it is the table header. Skip it.
		}

		block = new ChannelDeviceData(); // create new ChannelDeviceData block first

		block.setVSESystem(new VSESystem()); // create our VSESystem object for tracking

		rawData = DisplayActivityPanel.removeBeginEndChars(rawData); // remove begin/end character sequences

		int perfData[] = new int[MAX_NUM_PERFDATA_VALUES];

		// The date may use its own separator, taken from the first non-digit in the line. The
		// year, by contrast, ends at the configured separator strSep. Example: with strSep "," and
		// the line "01.02.2004,10:20:30,...", sep is ".", so day=1, month=2, year=2004.
		String sep = getSeparatorChar(rawData);

		int start = 0;
		int stop = rawData.indexOf(sep);
		block.date.day = DisplayActivityPanel.getNextIntValue(start, stop, rawData);

		start = stop + 1;
		stop = rawData.indexOf(sep, start);
		block.date.month = DisplayActivityPanel.getNextIntValue(start, stop, rawData);

		start = stop + 1;
		stop = rawData.indexOf(strSep, start);
		block.date.year = DisplayActivityPanel.getNextIntValue(start, stop, rawData);

		start = stop + 1;
		// The time separator is found the same way, but only within the 8 characters after the
		// date field. This needs at least 8 characters left in the line. For "10:20:30" it gives
		// ":", so hour=10 and minute=20; the second ends at strSep.
		String sep1 = getSeparatorChar(rawData.substring(start, start+8));
		stop = rawData.indexOf(sep1, start);
		block.timeStamp.hour = DisplayActivityPanel.getNextIntValue(start, stop, rawData);

		start = stop + 1;
		stop = rawData.indexOf(sep1, start);
		block.timeStamp.minute = DisplayActivityPanel.getNextIntValue(start, stop, rawData);

		start = stop + 1;
		stop = rawData.indexOf(strSep, start);
		block.timeStamp.second = DisplayActivityPanel.getNextIntValue(start, stop, rawData);

		start = stop + 1;
		stop = rawData.indexOf(strSep, start);
		block.deviceNumber = DisplayActivityPanel.getNextStringValue(start, stop, rawData);

		start = stop + 1;
		stop = rawData.indexOf(strSep, start);
		block.partitionID = DisplayActivityPanel.getNextStringValue(start, stop, rawData);

		start = stop + 1;
		stop = rawData.indexOf(strSep, start);
		String s = DisplayActivityPanel.getNextStringValue(start, stop, rawData);
		// "Yes"/"No" become 0x40/0x5C, which spooledFlagToString turns back into "Yes"/"No". Any
		// other text becomes 0x00, which is shown as "???".
		if (s.toUpperCase().trim().equals("YES")) {
			block.deviceSpooled = (byte)0x40;
		} else if (s.toUpperCase().trim().equals("NO")) {
			block.deviceSpooled = (byte)0x5C;
		} else {
			block.deviceSpooled = (byte)0x00;
		}

		start = stop + 1;
		stop = rawData.indexOf(strSep, start);
		block.jobName = DisplayActivityPanel.getNextStringValue(start, stop, rawData);

		start = stop + 1;
		stop = rawData.indexOf(strSep, start);
		block.measureInterval = DisplayActivityPanel.getNextIntValue(start, stop, rawData);

		int jj = 0;
		// The loop ends once indexOf finds no further separator and returns -1. A value that fails
		// to parse is skipped without advancing jj, so the next value fills the same slot. Slots
		// never filled stay 0.
		for (int ii = stop; ii > 0; ii = stop) {
			try {
				start = stop + 1;
				stop = rawData.indexOf(strSep, start);
				perfData[jj] = DisplayActivityPanel.getNextIntValue(start, stop, rawData);
				jj++;
			} catch (Exception e) {/* ignore */}
		}
		block.sioPerDev     = perfData[0];
		block.sioPerUnit    = perfData[1];
		block.sioPerChannel = perfData[2];

		return(block);
	} // end buildDataBlock()

	public void updateTitlebar(String s) {
		parent.setTitle(s);
	}

	public void keyReleased(KeyEvent event) {
		updateFilter((JTextField)event.getSource());
	}

	public void keyTyped(KeyEvent event) {
	}

	public void keyPressed(KeyEvent event) {
	}

	/**
	 * Update the table with the given ChannelDeviceData block
	 * @param block
	 */
	public void updateTable(ChannelDeviceData block) {
		// A table row is keyed by device number plus partition ID. A repeated pair overwrites the
		// existing row instead of adding a new one.
		if (notInTable(block.deviceNumber, block.partitionID)) {
			insertIntoTable(block);
		} else {
			refreshTableEntry(block);
		}
	}

	public boolean notInTable(String deviceNumber, String partitionID) {
		for (int n = 0; n < tableData.getRowCount(); n++) {
			ChannelDeviceEntry cde = (ChannelDeviceEntry)tableData.getRow(n);
			if (cde != null) {
				if (cde.strDeviceNumber.equals(deviceNumber) &&
						cde.strPartitionID.equals(partitionID)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * insertIntoTable() will insert a new line into the table model
	 * @param block
	 */
	public void insertIntoTable(ChannelDeviceData block) {
		String ssd = Utilities.getStringFromDate(globalDate);

		ChannelDeviceEntry cde = new ChannelDeviceEntry(
				ssd,
				Utilities.getStringFromTime(block.timeStamp),
				block.deviceNumber,
				String.valueOf(block.deviceSpooled),
				block.partitionID,
				block.jobName,
				String.valueOf(block.sioPerDev),
				String.valueOf(block.sioPerUnit),
				String.valueOf(block.sioPerChannel)
		);

		tableData.addRow(cde);

		sp.invalidate();
		sp.validate();
		sp.repaint();
	} // end insertIntoTable()

	public void refreshTableEntry(ChannelDeviceData block) {
		for (int n = 0; n < tableData.getRowCount(); n++) {
			ChannelDeviceEntry cde = (ChannelDeviceEntry)tableData.getRow(n);
			if (cde != null) {
				if (cde.strDeviceNumber.equals(block.deviceNumber) &&
						cde.strPartitionID.equals(block.partitionID)) {

					cde.strDatestamp = Utilities.getStringFromDate(globalDate);
					cde.strTimestamp = Utilities.getStringFromTime(block.timeStamp);
					cde.strDeviceNumber = block.deviceNumber;
					cde.strDeviceSpooled = String.valueOf(block.deviceSpooled);
					cde.strPartitionID = block.partitionID;
					cde.strJobName = block.jobName;
					cde.strSioPerDev = String.valueOf(block.sioPerDev);
					cde.strSioPerUnit = String.valueOf(block.sioPerUnit);
					cde.strSioPerChannel = String.valueOf(block.sioPerChannel);

					tableData.updateRow(cde); // include a change into table
				}
			}
		}

		sp.invalidate();
		sp.validate();
		sp.repaint();
	} // end refreshTableEntry()

	/**
	 * set the text of the main status line
	 * @param text
	 */
	public void setStatustext(String text) {
		lblStatus.setText(" " + text);
		lblStatus.invalidate();
		lblStatus.validate();
		lblStatus.repaint();
	}

	/**
	 * Add a data block to the table and to the raw data list.
	 * @param block
	 */
	public void addValue(ChannelDeviceData block) {
		Timestamp stamp = new Timestamp(globalDate, block.timeStamp);

		// Blocks that share the same date and time belong to one interval, so count only advances
		// when the stamp changes. A copy is stored so lastTimestamp is independent of stamp.
		if (stamp.compareTo(lastTimestamp) != 0) {
			count++;
			lastTimestamp = stamp.copy();
		}

		updateTitlebar(title + " (Interval count = " +count+")");

		updateTable(block);

		String sz = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_NUMBER");

		// DA_NUMBER must hold an integer. The oldest block is dropped only once the size exceeds
		// the limit, so the list settles at DA_NUMBER+1 entries. For example, with 100: at size
		// 101 one block is removed and one is added.
		if (vChannelData.size() > (Integer.valueOf(sz).intValue())) {
			vChannelData.removeElementAt(0);
		}
		vChannelData.addElement(block);

		lblEntries.setText(Integer.toString(tableData.getRowCount()) + " table entries");
		lblEntries.invalidate();
		lblEntries.validate();
		lblEntries.repaint();

		lblDevices.setText(getNumDevices() + " devices");
		lblDevices.invalidate();
		lblDevices.validate();
		lblDevices.repaint();
	}

	/**
	 * retrieve the number of unique devices in the entries of the tableData object
	 * @return String the number of different devices as string or null on error
	 */
	public String getNumDevices() {
		int numDevices = 0;
		ChannelDeviceEntry cde = null;

		// A separate model is sorted so the displayed table's order is untouched. Counting then
		// relies on column 0 placing equal device numbers next to each other.
		VSETableModel vsem = new VSETableModel(ChannelDeviceEntry.class);
		for (int n = 0; n < tableData.getRowCount(); n++) {
			cde = (ChannelDeviceEntry)tableData.getRow(n);
			if (cde != null) {
				vsem.addRow(cde);
			}
		}
		vsem.setSortingColumn(0);
		// we now have a model sorted by device number

		if (vsem.getRowCount() > 1) {
			cde = (ChannelDeviceEntry)vsem.getRow(0);
			if (cde == null) {
				return (null);
			}

			int count = 1;
			String s = cde.strDeviceNumber;
			for (int n = 1; n < vsem.getRowCount(); n++) {
				cde = (ChannelDeviceEntry)vsem.getRow(n);
				if (cde != null) {
					if (!cde.strDeviceNumber.equals(s)) { // count this instance
						count++;
						s = cde.strDeviceNumber;
					}
				}
			}
			return Integer.toString(count);
		} else {
			return Integer.toString(vsem.getRowCount());
		}
	} // end getNumDevices()

	/**
	 * apply filter to table
	 * @param tf
	 */
	public void updateFilter(JTextField tf) {
		// The filtered views are rebuilt from tableData on every key release, so tableData stays
		// the full set of rows.
		viewableData1 = new VSETableModel(ChannelDeviceEntry.class);
		viewableData2 = new VSETableModel(ChannelDeviceEntry.class);

		for (int x = 0; x < tableData.getRowCount(); x++) {
			ChannelDeviceEntry obj = (ChannelDeviceEntry)tableData.getRow(x);
			if (obj != null) {
				viewableData1.addRow(obj);
				viewableData2.addRow(obj);
			}
		}

		viewableData1.applyFilter(tfFilterDev.getText().toUpperCase(), 0);
		viewableData2.applyFilter(tfFilterPart.getText().toUpperCase(), 1);

		viewableData3 = new VSETableModel(ChannelDeviceEntry.class); // temp

		// The two filters are combined by keeping only entries that appear in both the device view
		// and the partition view.
		for (int x = 0; x < viewableData1.getRowCount(); x++) {
			ChannelDeviceEntry cde1 = (ChannelDeviceEntry)viewableData1.getRow(x);
			if (cde1 != null) {
				for (int y = 0; y < viewableData2.getRowCount(); y++) {
					ChannelDeviceEntry cde2 = (ChannelDeviceEntry)viewableData2.getRow(y);
					if (cde1.equals(cde2)) {
						viewableData3.addRow(cde2);
					}
				}
			}
		} // end outer for loop


		// The user's current sort column carries over to the filtered view; column 0 is used when
		// tableData has none.
		if (tableData.getSortingColumn() >= 0) {
			viewableData3.setSortingColumn(tableData.getSortingColumn());
		} else {
			viewableData3.setSortingColumn(0);
		}

		// From here on the JTable shows viewableData3. Rows later added to tableData appear only
		// after the next filter update.
		table.setModel(viewableData3);

		table.invalidate();
		table.validate();
		table.repaint();
		sp.invalidate();
		sp.validate();
		sp.repaint();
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

	/**
	 * Closing the window takes the same path as the Close button, which only hides the parent
	 * frame.
	 */
	public void windowClosing(WindowEvent e) {
         // Trigger an OK clicking event
         okButton.doClick();
	}


  /**
   * This is a small subclassed JLabel that implements the Table Cell Renderer
   * and shows cell text left aligned in the first four columns and right aligned in the others.
   */
  public static class InnerTableCellRenderer extends JLabel implements javax.swing.table.TableCellRenderer {
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    private final ChannelDevicePanel owner;

    public InnerTableCellRenderer(ChannelDevicePanel owner) {
      this.owner = owner;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int col) {
      try {
        // Values that are not Strings throw here and are ignored, so the reused label keeps the
        // text of the previous cell it rendered.
        setText((String)value);
        // Columns 0 to 3 are left-aligned; every later column is right-aligned.
        if (col < 4) {
           setHorizontalAlignment(SwingConstants.LEFT);
        } else {
           setHorizontalAlignment(SwingConstants.RIGHT);
        }
      } catch (Exception e) {
      }
      return this; // will return a Component
    }
  }

}
