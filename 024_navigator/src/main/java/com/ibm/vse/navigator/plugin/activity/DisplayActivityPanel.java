package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class DisplayActivityPanel extends JPanel implements ActionListener, WindowListener, CommunicationWorker,
	VSEResourceListener
{
	public final static String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	protected PowerGridLayout pgl, pgl1, pgl2, pgl3;
	protected static int gridWidth = 120;
	protected static int gridHeight = 20;
	protected static int gridHeightMain = 45;
	
	protected JFrame parent;
	protected HistoryChart diagram;
	protected JButton okButton, saveButton, saveAllButton, openButton, openAllButton, helpButton;
	protected JButton startStopButton, staticPartButton, dynamicClassesButton, channelButton, turboDispButton;
	protected JLabel lblTemp, lblStatus;
	protected JTable table;
	protected VSETableModel data;
	protected VSEHost host;

	protected JPanel cpuPanel, pagPanel, cicsPanel;
	protected JLabel lblNumCPUs, lblSysSIORate;
	protected JLabel lblNumActiveCPUs, lblSysCPUTime, lblSysWaitTime;
	protected BarChart barSysCPUTime, barSysWaitTime, barSysSIORate;
	protected JLabel lblSysPageOuts, lblPageOutRate, lblSysPageIns, lblPageInRate;
	protected BarChart barSysPageOuts, barPageOutRate, barSysPageIns, barPageInRate;
	protected JLabel lblMaxNoTasks, lblMaxActTrans, lblNumTimesAtLimit; 
	protected BarChart barMaxNoTasks, barMaxActTrans, barNumTimesAtLimit;
	protected JLabel lblNumTransAtLimit, lblCurTaskCount, lblMaxTaskAccum; 
	protected BarChart barNumTransAtLimit, barCurTaskCount, barMaxTaskAccum;
	protected JLabel lblNumTasksTrans, lblCicsTaskPerSec, lblCicsTaskActive; 
	protected BarChart barNumTasksTrans, barCicsTaskPerSec, barCicsTaskActive;
	protected JLabel lblCicsTaskSuspend; 
	protected BarChart barCicsTaskSuspend;

	protected StaticPartPanel staticPanel;
	protected ChannelDevicePanel channelPanel;
	protected DynamicPartPanel dynaPanel;
	protected TurboDispPanel turboPanel;
	
	protected JFrame staticDialog, dynaDialog, channelDialog, turboDialog;

	DataConnection connection;
	protected DataFileReader dfr;
	protected String title;
	protected int rc = 0;
	protected int interval = 10;
	protected VSEDate globalDate;
	protected Vector vSystemData;
	protected static char beginChar, endChar;
	protected static String strSep, strStart, strEnd;
	
	/**
	 * Timestamp of the last received activity data. 'count' is the number of
	 * received intervals whose timestamp was later than the previous one.
	 */
	public Timestamp lastTimestamp;
	public int count = 0;
	
	public boolean readingStarted = false, measuringStarted = false;
	
	protected final static int STATIC_PARTITIONS = 0;
	protected final static int DYNAMIC_CLASSES = 1;
	protected final static int CHANNELS = 2;
	protected final static int TURBODISP = 3;
	
	ActivityPlugin ap = null;
	
	public static final int NO_FILEDLG = 0;
	public static final int SHOW_FILEDLG = 1;
	
	public boolean da_ready = true, sp_ready = true, dc_ready = true, cd_ready = true, td_ready = true;

	/**
	 * Constructor
	 * 
	 * @param parent JFrame parent
	 * @param title String
	 * @param host VSEHost
	 */
	public DisplayActivityPanel(JFrame parent, String title, VSEHost host) {
		super();
		this.parent = parent;
		this.host = host;
		this.title = title;
		
		// Calendar months are zero-based, hence the +1, e.g. May is 4 and becomes 5. This date is
		// only a default until the first system data arrives.
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		globalDate = new VSEDate(day, month, year);
		
		vSystemData = new Vector();
		connection = null;
		lastTimestamp = new Timestamp();
		
		pgl = new PowerGridLayout(gridWidth, gridHeightMain);

		// CPU Utilization data
		cpuPanel = new JPanel();
		cpuPanel.setBorder(new TitledBorder("CPU Utilization"));
		pgl1 = new PowerGridLayout(gridWidth - 2, 13);
		cpuPanel.setLayout(pgl1);
		lblTemp = new JLabel("No. of CPUs");
		pgl1.setLayoutInfo(lblTemp, 3, 3, 30, 3);
		cpuPanel.add(lblTemp);
		lblNumCPUs = new JLabel();
		lblNumCPUs.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblNumCPUs, 32, 3, 24, 0);
		cpuPanel.add(lblNumCPUs);
		lblTemp = new JLabel("Active CPUs");
		pgl1.setLayoutInfo(lblTemp, 3, 6, 30, 3);
		cpuPanel.add(lblTemp);
		lblNumActiveCPUs = new JLabel();
		lblNumActiveCPUs.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblNumActiveCPUs, 32, 6, 24, 0);
		cpuPanel.add(lblNumActiveCPUs);
		
		lblTemp = new JLabel("% CPU time");
		pgl1.setLayoutInfo(lblTemp, 60, 3, 30, 3);
		cpuPanel.add(lblTemp);
		lblSysCPUTime = new JLabel();
		lblSysCPUTime.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblSysCPUTime, 92, 3, 24, 0);
		cpuPanel.add(lblSysCPUTime);
		barSysCPUTime = new BarChart(this, Color.green, true);
		pgl1.setLayoutInfo(barSysCPUTime, 92, 3, 24, 2);
		cpuPanel.add(barSysCPUTime);
		
		lblTemp = new JLabel("% Wait time");
		pgl1.setLayoutInfo(lblTemp, 60, 6, 30, 0);
		cpuPanel.add(lblTemp);
		lblSysWaitTime = new JLabel();
		lblSysWaitTime.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblSysWaitTime, 92, 6, 24, 0);
		cpuPanel.add(lblSysWaitTime);
		barSysWaitTime = new BarChart(this, Color.green, true);
		pgl1.setLayoutInfo(barSysWaitTime, 92, 6, 24, 2);
		cpuPanel.add(barSysWaitTime);

		lblTemp = new JLabel("0%");
		lblTemp.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblTemp, 92, 9, 24, 0);
		cpuPanel.add(lblTemp);
		lblTemp = new JLabel("100%");
		lblTemp.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblTemp, 110, 9, 24, 0);
		cpuPanel.add(lblTemp);
		lblTemp = new JLabel("IO rate/sec.");
		pgl1.setLayoutInfo(lblTemp, 3, 9, 30, 3);
		cpuPanel.add(lblTemp);
		lblSysSIORate = new JLabel();
		lblSysSIORate.setForeground(Color.blue.darker());
		pgl1.setLayoutInfo(lblSysSIORate, 32, 9, 24, 0);
		cpuPanel.add(lblSysSIORate);
		barSysSIORate = new BarChart(this, Color.green, false);
		pgl1.setLayoutInfo(barSysSIORate, 32, 9, 24, 2);
		cpuPanel.add(barSysSIORate);

		// System paging data
		pagPanel = new JPanel();
		pagPanel.setBorder(new TitledBorder("System Paging Activity"));
		pgl2 = new PowerGridLayout(gridWidth - 2, 10);
		pagPanel.setLayout(pgl2);
		lblTemp = new JLabel("Total page outs");
		pgl2.setLayoutInfo(lblTemp, 3, 3, 30, 3);
		pagPanel.add(lblTemp);
		lblSysPageOuts = new JLabel();
		lblSysPageOuts.setForeground(Color.blue.darker());
		pgl2.setLayoutInfo(lblSysPageOuts, 32, 3, 24, 0);
		pagPanel.add(lblSysPageOuts);
		lblTemp = new JLabel("Total page ins");
		pgl2.setLayoutInfo(lblTemp, 3, 6, 30, 3);
		pagPanel.add(lblTemp);
		lblSysPageIns = new JLabel();
		lblSysPageIns.setForeground(Color.blue.darker());
		pgl2.setLayoutInfo(lblSysPageIns, 32, 6, 24, 0);
		pagPanel.add(lblSysPageIns);

		lblTemp = new JLabel("Page out rate/sec.");
		pgl2.setLayoutInfo(lblTemp, 60, 3, 30, 3);
		pagPanel.add(lblTemp);
		lblPageOutRate = new JLabel();
		lblPageOutRate.setForeground(Color.blue.darker());
		pgl2.setLayoutInfo(lblPageOutRate, 92, 3, 24, 0);
		pagPanel.add(lblPageOutRate);
		barPageOutRate = new BarChart(this, Color.green, false);
		pgl2.setLayoutInfo(barPageOutRate, 92, 3, 24, 2);
		pagPanel.add(barPageOutRate);
		lblTemp = new JLabel("Page in rate/sec.");
		pgl2.setLayoutInfo(lblTemp, 60, 6, 30, 3);
		pagPanel.add(lblTemp);
		lblPageInRate = new JLabel();
		lblPageInRate.setForeground(Color.blue.darker());
		pgl2.setLayoutInfo(lblPageInRate, 92, 6, 24, 0);
		pagPanel.add(lblPageInRate);
		barPageInRate = new BarChart(this, Color.green, false);
		pgl2.setLayoutInfo(barPageInRate, 92, 6, 24, 2);
		pagPanel.add(barPageInRate);

		// CICS data
		cicsPanel = new JPanel();
		cicsPanel.setBorder(new TitledBorder("CICS Task/Storage Data"));
		pgl3 = new PowerGridLayout(gridWidth - 2, 19);
		cicsPanel.setLayout(pgl3);
		lblTemp = new JLabel("Max. no. tasks (MXT)");
		pgl3.setLayoutInfo(lblTemp, 3, 3, 30, 3);
		cicsPanel.add(lblTemp);
		lblMaxNoTasks = new JLabel();
		lblMaxNoTasks.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblMaxNoTasks, 32, 3, 24, 0);
		cicsPanel.add(lblMaxNoTasks);
		lblTemp = new JLabel("Max. transactions");
		pgl3.setLayoutInfo(lblTemp, 3, 6, 30, 3);
		cicsPanel.add(lblTemp);
		lblMaxActTrans = new JLabel();
		lblMaxActTrans.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblMaxActTrans, 32, 6, 24, 0);
		cicsPanel.add(lblMaxActTrans);
		lblTemp = new JLabel("No. of times at MXT");
		pgl3.setLayoutInfo(lblTemp, 3, 9, 30, 3);
		cicsPanel.add(lblTemp);
		lblNumTimesAtLimit = new JLabel();
		lblNumTimesAtLimit.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblNumTimesAtLimit, 32, 9, 24, 0);
		cicsPanel.add(lblNumTimesAtLimit);
		lblTemp = new JLabel("Times at trans. limit");
		pgl3.setLayoutInfo(lblTemp, 3, 12, 30, 3);
		cicsPanel.add(lblTemp);
		lblNumTransAtLimit = new JLabel();
		lblNumTransAtLimit.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblNumTransAtLimit, 32, 12, 24, 0);
		cicsPanel.add(lblNumTransAtLimit);
		lblTemp = new JLabel("Current task count");
		pgl3.setLayoutInfo(lblTemp, 3, 15, 30, 3);
		cicsPanel.add(lblTemp);
		lblCurTaskCount = new JLabel();
		lblCurTaskCount.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblCurTaskCount, 32, 15, 24, 0);
		cicsPanel.add(lblCurTaskCount);
		barCurTaskCount = new BarChart(this, Color.green, false);
		pgl3.setLayoutInfo(barCurTaskCount, 32, 15, 24, 2);
		cicsPanel.add(barCurTaskCount);
		
		lblTemp = new JLabel("Max task accumulation");
		pgl3.setLayoutInfo(lblTemp, 60, 3, 30, 3);
		cicsPanel.add(lblTemp);
		lblMaxTaskAccum = new JLabel();
		lblMaxTaskAccum.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblMaxTaskAccum, 92, 3, 24, 0);
		cicsPanel.add(lblMaxTaskAccum);
		barMaxTaskAccum = new BarChart(this, Color.green, false);
		pgl3.setLayoutInfo(barMaxTaskAccum, 92, 3, 24, 2);
		cicsPanel.add(barMaxTaskAccum);
		lblTemp = new JLabel("No. Active Tasks/Trans");
		pgl3.setLayoutInfo(lblTemp, 60, 6, 30, 3);
		cicsPanel.add(lblTemp);
		lblNumTasksTrans = new JLabel();
		lblNumTasksTrans.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblNumTasksTrans, 92, 6, 24, 0);
		cicsPanel.add(lblNumTasksTrans);
		barNumTasksTrans = new BarChart(this, Color.green, false);
		pgl3.setLayoutInfo(barNumTasksTrans, 92, 6, 24, 2);
		cicsPanel.add(barNumTasksTrans);
		lblTemp = new JLabel("CICS tasks per sec.");
		pgl3.setLayoutInfo(lblTemp, 60, 9, 30, 3);
		cicsPanel.add(lblTemp);
		lblCicsTaskPerSec = new JLabel();
		lblCicsTaskPerSec.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblCicsTaskPerSec, 92, 9, 24, 0);
		cicsPanel.add(lblCicsTaskPerSec);
		barCicsTaskPerSec = new BarChart(this, Color.green, false);
		pgl3.setLayoutInfo(barCicsTaskPerSec, 92, 9, 24, 2);
		cicsPanel.add(barCicsTaskPerSec);
		lblTemp = new JLabel("CICS tasks active");
		pgl3.setLayoutInfo(lblTemp, 60, 12, 30, 3);
		cicsPanel.add(lblTemp);
		lblCicsTaskActive = new JLabel();
		lblCicsTaskActive.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblCicsTaskActive, 92, 12, 24, 0);
		cicsPanel.add(lblCicsTaskActive);
		barCicsTaskActive = new BarChart(this, Color.green, false);
		pgl3.setLayoutInfo(barCicsTaskActive, 92, 12, 24, 2);
		cicsPanel.add(barCicsTaskActive);
		lblTemp = new JLabel("CICS tasks suspended");
		pgl3.setLayoutInfo(lblTemp, 60, 15, 30, 3);
		cicsPanel.add(lblTemp);
		lblCicsTaskSuspend = new JLabel();
		lblCicsTaskSuspend.setForeground(Color.blue.darker());
		pgl3.setLayoutInfo(lblCicsTaskSuspend, 92, 15, 24, 0);
		cicsPanel.add(lblCicsTaskSuspend);
		barCicsTaskSuspend = new BarChart(this, Color.green, false);
		pgl3.setLayoutInfo(barCicsTaskSuspend, 92, 15, 24, 2);
		cicsPanel.add(barCicsTaskSuspend);

		// put panels on main panel
		pgl.setLayoutInfo(cpuPanel, 1, 1, 118, 8);
		add(cpuPanel);
		pgl.setLayoutInfo(pagPanel, 1, 10, 118, 7);
		add(pagPanel);
		pgl.setLayoutInfo(cicsPanel, 1, 18, 118, 14);
		add(cicsPanel);
		
		staticPartButton = new JButton("Static partitions...");
		staticPartButton.addActionListener(this);
		pgl.setLayoutInfo(staticPartButton, 1, 33, 30, 0);
		add(staticPartButton);
		
		dynamicClassesButton = new JButton("Dynamic classes...");
		dynamicClassesButton.addActionListener(this);
		pgl.setLayoutInfo(dynamicClassesButton, 32, 33, 30, 0);
		add(dynamicClassesButton);
		
		channelButton = new JButton("Devices...");
		channelButton.addActionListener(this);
		pgl.setLayoutInfo(channelButton, 63, 33, 20, 0);
		add(channelButton);

		turboDispButton = new JButton("Turbo dispatcher...");
		turboDispButton.addActionListener(this);
		pgl.setLayoutInfo(turboDispButton, 84, 33, 35, 0);
		add(turboDispButton);

		lblStatus = new JLabel();
		pgl.setLayoutInfo(lblStatus, 1, 37, 118, 3);
		lblStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(lblStatus);
		
		// initially hide all dialogs
		showPanel(STATIC_PARTITIONS, false);
		showPanel(DYNAMIC_CLASSES, false);
		showPanel(CHANNELS, false);
		showPanel(TURBODISP, false);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		okButton = new JButton("Close");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		
		startStopButton = new JButton("Start");
		startStopButton.addActionListener(this);
		buttonPanel.add(startStopButton);

		saveButton = new JButton("Save ...");
		saveButton.addActionListener(this);
		buttonPanel.add(saveButton);

		saveAllButton = new JButton("Save all ...");
		saveAllButton.addActionListener(this);
		buttonPanel.add(saveAllButton);
		
		openButton = new JButton("Open ...");
		openButton.addActionListener(this);
		buttonPanel.add(openButton);
		openButton.setEnabled(false);

		openAllButton = new JButton("Open all ...");
		openAllButton.addActionListener(this);
		buttonPanel.add(openAllButton);
		openAllButton.setEnabled(false);

		helpButton = new HelpButton("dadisplay.html");
		buttonPanel.add(helpButton);
		pgl.setLayoutInfo(buttonPanel, 1, gridHeightMain - 4, 118, 0);
		parent.addKeyListener(new HelpKeyListener("dadisplay.html"));
		add(buttonPanel);
		setLayout(pgl);

		// read the necessary custom. data from config
		DisplayActivityPanel.strSep = getString("DA_SEPARATOR");
		DisplayActivityPanel.beginChar = getChar("DA_STARTSTRING");
		DisplayActivityPanel.strStart = getString("DA_STARTSTRING");
		DisplayActivityPanel.endChar = getChar("DA_ENDSTRING");
		DisplayActivityPanel.strEnd = getString("DA_ENDSTRING");
		
		// Measuring starts at once when the host is already connected. The Open buttons are
		// enabled only in the unconnected case, so file reading and live measuring do not overlap.
		if (host.isConnected()) {
			rc = startMeasuring();
			if (rc == 0) {
				measuringStarted = true;
				setStatustext("Measuring process running ... (Press Stop button to stop process.)");
				startStopButton.setText("Stop");
				startStopButton.repaint();
				updatePanelStatus(" Measuring process running ...");
				updateButtonStatus();
			}
		} else {
			setStatustext("Host not connected. " +
							"('Start' to connect and start measuring, 'Open...' to read file)");
			openButton.setEnabled(true);
			openAllButton.setEnabled(true);
			
		}
		
		SymAncestor a = new SymAncestor();
        addAncestorListener(a);

	}

	public void updatePanelStatus(String msg) {
		if (staticPanel != null) {
			staticPanel.setStatustext(msg);
		}
		if (dynaPanel != null) {
			dynaPanel.setStatustext(msg);
		}
		if (channelPanel != null) {
			channelPanel.setStatustext(msg);
		}
		if (turboPanel != null) {
			turboPanel.setStatustext(msg);
		}
	}

	public void resetDialogs() {
		// clear old data
		if (staticPanel != null) {
			staticPanel.clearOldData();
		}
		if (dynaPanel != null) {
			dynaPanel.clearOldData();
		}
		if (channelPanel != null) {
			channelPanel.clearOldData();
		}
		if (turboPanel != null) {
			turboPanel.clearOldData();
		}
	}	

	public void updateButtonStatus() {
		// tell the sub panels where their data comes from
		if (measuringStarted) {
			if (staticPanel != null) {
				staticPanel.dataIsFromHost();
			}
			if (dynaPanel != null) {
				dynaPanel.dataIsFromHost();
			}
			if (channelPanel != null) {
				channelPanel.dataIsFromHost();
			}
			if (turboPanel != null) {
				turboPanel.dataIsFromHost();
			}
		} else if (readingStarted) {
			if (staticPanel != null) {
				staticPanel.dataIsFromFile();
			}
			if (dynaPanel != null) {
				dynaPanel.dataIsFromFile();
			}
			if (channelPanel != null) {
				channelPanel.dataIsFromFile();
			}
			if (turboPanel != null) {
				turboPanel.dataIsFromFile();
			}
		} else {
			if (staticPanel != null) {
				staticPanel.noData();
			}
			if (dynaPanel != null) {
				dynaPanel.noData();
			}
			if (channelPanel != null) {
				channelPanel.noData();
			}
			if (turboPanel != null) {
				turboPanel.noData();
			}
		}
	}	

	/**
	 * Connects to the host if needed and registers this panel as worker on a
	 * new data connection.
	 * 
	 * @return 0 if successful
	 */
	public int startMeasuring() {
		// Connects on demand, so Start works even when the panel was opened without a host
		// connection. Returns 0 on success and 1 on any failure, with the reason in the status
		// line.
		if (!host.isConnected()) {
			if (!host.connect()) {
				setStatustext("Host not connected.");
				return 1;
			}
		}
		// get interval
		String conf = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_INTERVAL");
		// DA_INTERVAL must be present and numeric; otherwise NumberFormatException leaves this
		// method uncaught. Values below 10 are rejected before any data connection is opened.
		interval = new Integer(conf).intValue();
		if (interval < 10) {
			setStatustext("Measuring interval must not be smaller than 10. Adapt your configuration!");
			return 1;
		}
		try {
			// Each measurement run gets its own connected data connection, and this panel is
			// registered as its worker.
			connection = host.getDataConnection().getNewConnectedDataConnection(VSENavigator.getNavFrame());
			connection.addWorker(this);
		} catch (Throwable t) {
			setStatustext("Cannot start measuring: " + t);
			updatePanelStatus(" Cannot start measuring.");
			return 1;
		}
		return 0;
	}

	/**
	 *	Handles the button actions of this dialog. 
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// the Close button is pressed 
			// If there exists a connection, then cancel it
			if (connection != null) {
				// Same shutdown order as Stop: cancel the request, then disconnect.
				connection.sendCancel();
				connection.disconnect(false);
			}
			// Dispose all dialogs
			if (staticDialog != null) {
				staticDialog.dispose();
				staticDialog = null;
			}
			if (dynaDialog != null) {
				dynaDialog.dispose();
				dynaDialog = null;
			}
			if (channelDialog != null) {
				channelDialog.dispose();
				channelDialog = null;
			}
			if (turboDialog != null) {
				turboDialog.dispose();
				turboDialog = null;
			}
			// finally dispose the parent dialog
			parent.dispose();
			parent = null;
		} else if (e.getSource() == saveButton) {
			// save System Activity Data
			saveSystemData(SHOW_FILEDLG);
		} else if (e.getSource() == saveAllButton) {
			// save all data
			saveAllData();
		} else if (e.getSource() == openButton) {
			// read System Activity Data from file
			String conf = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_SYSTEMFILE");
			FileDialog fd = new FileDialog(parent, "Open activity data file...", FileDialog.LOAD);
			if (conf != null) {
				fd.setFile(conf);
			} else {
				fd.setFile("");
			}
			fd.setVisible(true);
			parent.toFront();
			parent.requestFocus();
			// A null file name means the dialog was cancelled and nothing is read.
			if (fd.getFile() != null) {
				setStatustext("Reading data from input file. (Press Stop button to stop reading)");
				// The flags are switched before the reader starts, so the Start/Stop button acts
				// as Stop for reading.
				measuringStarted = false;
				readingStarted = true;
				startStopButton.setText("Stop");
				startStopButton.repaint();
				readDataFromFile(fd.getDirectory() + fd.getFile());
			}
		} else if (e.getSource() == openAllButton) {
			// read all data from files
			openAllData();
		} else if (e.getSource() == startStopButton) {
			// start, stop or interrupt measuring / reading process
			if (readingStarted) {
				// Stop reading from file
				readingStarted = false;
				measuringStarted = false;
				// Marks the system data reader as finished, as openAllData had set it to not
				// ready.
				da_ready = true;
				// Only openAllData labels the button "Stop all", so this branch stops the system
				// reader and the readers of all four sub panels.
				if (startStopButton.getText().indexOf("all") > 0) {
					if (dfr != null) {
						dfr.stopThread();
					}
					staticPanel.stopReadingFromFile();
					dynaPanel.stopReadingFromFile();
					channelPanel.stopReadingFromFile();
					turboPanel.stopReadingFromFile();
					startStopButton.setText("Start");
					startStopButton.repaint();
					setStatustext("Stopped reading from file. " +
									"('Start' to start measuring, 'Open' to read from file)");
				} else {
					dfr.stopThread();
					startStopButton.setText("Start");
					startStopButton.repaint();
					setStatustext("Stopped reading from file. " +
							"('Start' to start measuring, 'Open' to read from file)");
				}
			} else if (measuringStarted) {
				// Stop measuring
				if (connection != null) {
					// The cancel is sent before disconnecting so the host side ends the running
					// request first.
					connection.sendCancel();
					connection.disconnect(false);
				}
				measuringStarted = false;
				startStopButton.setText("Start");
				startStopButton.repaint();
				setStatustext("Measuring process stopped. " +
						"(Press Start button to start process)");
				updatePanelStatus(" Measuring process stopped.");
				openButton.setEnabled(true);
				openAllButton.setEnabled(true);
			} else {
				rc = startMeasuring();
				if (rc == 0) {
					resetDialogs();
					measuringStarted = true;
					startStopButton.setText("Stop");
					startStopButton.repaint();
					setStatustext("Measuring process running... (Press Stop button to stop process)");
					updatePanelStatus(" Measuring process running...");
					openButton.setEnabled(false);
					openAllButton.setEnabled(false);
				}
			}
			// Runs after every Start/Stop change so the sub panels learn whether their data now
			// comes from the host, a file, or nowhere.
			updateButtonStatus();
			parent.toFront();
		} else if (e.getSource() == helpButton) {
			// the HELP button is pressed
			// the help is displayed automatically ...
			return;
		} else if (e.getSource() == staticPartButton) {
			// the Static Partitions button is pressed
			showPanel(STATIC_PARTITIONS, true);
		} else if (e.getSource() == dynamicClassesButton) {
			// the Dynamic Classes button is pressed
			showPanel(DYNAMIC_CLASSES, true);
		} else if (e.getSource() == channelButton) {
			// the Channels button is pressed
			showPanel(CHANNELS, true);
		} else if (e.getSource() == turboDispButton) {
			// the Turbo Disp button is pressed
			showPanel(TURBODISP, true);
		}
	}

	/**
	 * read a character from navigator config file (DisplayActivity section)
	 * 
	 * @param key String, the key to search
	 * 
	 * @return char, the first character found for the key
	 */
	public static char getChar(String key) {
		// Only the first character of the configured value is used. An empty value throws
		// StringIndexOutOfBoundsException. Without a value the default is a double quote.
		String tmp = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", key);
		if (tmp != null) {
			return (new StringBuffer(tmp)).charAt(0);
		} else {
			return '\"';  	// default character
		}
	}

	/**
	 * Reads a string from navigator config file (DisplayActivity section)
	 * 
	 * @param key String, the key to search
	 * 
	 * @return A string if key is found in config file
	 */
	public static String getString(String key) {
		// Without a configured value the default is a comma, or a double quote for the start and
		// end strings.
		String tmp = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", key);
		if (tmp != null) {
			return tmp;
		} else if (key.equals("DA_STARTSTRING") || key.equals("DA_ENDSTRING")) {
			return "\"";
		} else {
			return ",";  		// default string
		}
	}

	/**
	 *	Initializes a dataFileReader and starts the worker thread to read the data
	 */
	public void readDataFromFile(String filename) {
		dfr = new DataFileReader(this, this, filename);
		dfr.start();
	}

	/**
	 * Opens all data from previously recorded files.
	 */
	public void openAllData() {
		// ask for confirmation
		String sysFile 		= VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_SYSTEMFILE");
		String staticFile 	= VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_STATICPARTFILE");
		String dynaFile 	= VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_DYNAMICCLASSFILE");
		String chFile 		= VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_DEVICEFILE");
		String turboFile 	= VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_TURBODISPFILE");
		String msg = "This action will read saved activity data from all default data files: \n" + 
					sysFile + "\n" + 
					staticFile + "\n" + 
					dynaFile + "\n" + 
					chFile + "\n" + 
					turboFile + "\n \nContinue?";
		int rc = JOptionPane.showConfirmDialog(parent, 
												msg, 
												"Open all saved Display Activity Data", 
												JOptionPane.OK_CANCEL_OPTION, 
												JOptionPane.INFORMATION_MESSAGE);
		// Only Cancel aborts. Closing the dialog returns CLOSED_OPTION and continues.
		if (rc == JOptionPane.CANCEL_OPTION) {
			return;
		}

		// All readers are marked not ready before any of them starts.
		da_ready = false;
		sp_ready = false;
		dc_ready = false;
		cd_ready = false;
		td_ready = false;
		// read the system data from the file
		if ((sysFile != null) && (sysFile.length() > 0)) {
			measuringStarted = false;
			readingStarted = true;
			startStopButton.setText("Stop all");
			startStopButton.repaint();
			readDataFromFile(sysFile);
		}
		// read the static partition data from the file
		if ((staticFile != null) && (staticFile.length() > 0)) {
			if (staticPanel != null) {
				measuringStarted = false;
				readingStarted = true;
				startStopButton.setText("Stop all");
				startStopButton.repaint();
				staticPanel.readDataFromFile(staticFile);
			}
		}
		// read the dynamic classes data from the file
		if ((dynaFile != null) && (dynaFile.length() > 0)) {
			if (dynaPanel != null) {
				measuringStarted = false;
				readingStarted = true;
				startStopButton.setText("Stop all");
				startStopButton.repaint();
				dynaPanel.readDataFromFile(dynaFile);
			}
		}
		// read the channel data from the file
		if ((chFile != null) && (chFile.length() > 0)) {
			if (channelPanel != null) {
				measuringStarted = false;
				readingStarted = true;
				startStopButton.setText("Stop all");
				startStopButton.repaint();
				channelPanel.readDataFromFile(chFile);
			}
		}
		// read the data for turbo dispatcher from the file
		if ((turboFile != null) && (turboFile.length() > 0)) {
			if (turboPanel != null) {
				measuringStarted = false;
				readingStarted = true;
				startStopButton.setText("Stop all");
				startStopButton.repaint();
				turboPanel.readDataFromFile(turboFile);
			}
		}
		setStatustext("Reading data from all saved data files...");
	}
	
	/**
	 * Saves all data to previously defined data files.
	 */
	public void saveAllData() {
		// ask for confirmation
		String msg = "This action will overwrite all default data files: \n" + 
		VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_SYSTEMFILE") + "\n" + 
		VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_STATICPARTFILE") + "\n" + 
		VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_DYNAMICCLASSFILE") + "\n" + 
		VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_DEVICEFILE") + "\n" +
		VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_TURBODISPFILE") + "\n \n" +
		"Continue?";
		int rc = JOptionPane.showConfirmDialog(parent, 
												msg, 
												"Save all Display Activity Data", 
												JOptionPane.OK_CANCEL_OPTION, 
												JOptionPane.INFORMATION_MESSAGE);
		// Only Cancel aborts. Closing the dialog returns CLOSED_OPTION and continues.
		if (rc == JOptionPane.CANCEL_OPTION) {
			return;
		}
		// save the system data to the defined file
		saveSystemData(NO_FILEDLG);
		// save the static partition data to the defined file
		if (staticPanel != null) {
			staticPanel.saveStaticData(NO_FILEDLG);
		}
		// save the dynamic classes data to the defined file
		if (dynaPanel != null) {
			dynaPanel.saveDynamicClassData(NO_FILEDLG);
		}
		// save the channel data to the defined file
		if (channelPanel != null) {
			channelPanel.saveChannelData(NO_FILEDLG);
		}
		// save the turbo dispatcher data to the defined file
		if (turboPanel != null) {
			turboPanel.saveTurboData(NO_FILEDLG);
		}
		setStatustext("Data saved to default data files. See Configure Activity Display dialog.");
	}

	/**
	 * Saves the system activity data to a file.
	 * 
	 * @param saveDialog int, if SHOW_FILEDLG a file dialog opens and the name of the file may be 
	 * defined by the user.
	 * If NO_FILEDLG then the data is automatically saved to default data file defined 
	 * in the navigator config file.
	 * @see #SHOW_FILEDLG
	 * @see #NO_FILEDLG
	 */
	public void saveSystemData(int saveDialog) {
		BufferedWriter bw = null; 
		String fileStr = "";
		String directory = "", filename = "";
		directory = "";
		// With NO_FILEDLG the directory stays empty, so the configured value is used as the full
		// path. Without a configured value the file is sysdata.dat in the working directory.
		filename = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_SYSTEMFILE");
		if (filename == null) {
			filename = "sysdata.dat";  // default filename
		}
		if (saveDialog == SHOW_FILEDLG) {
			FileDialog fd = new FileDialog(parent, "Save Display Activity data file...", FileDialog.SAVE);
			fd.setFile(filename);
			
			fd.setVisible(true);
			parent.toFront();
			parent.requestFocus();
			
			if (fd.getFile() == null) {
				// cancelled by the user or an error occured
				return;
			}
			directory = fd.getDirectory();
			filename = fd.getFile();
			// The chosen full path becomes the new default for later saves and for openAllData.
			VSENavigator.getCfg().setValue("DISPLAYACTIVITY", "DA_SYSTEMFILE", directory + filename);
		}
		
		try {
			// if no data was received, print a message in the status field,
			// otherwise write the data to the file
			if (vSystemData.size() <= 0) {
				setStatustext("No data received so far.");
				return;
			}
			bw = new BufferedWriter(new FileWriter(new File(directory + filename)));
			// The header order must match the slot order used by buildDataBlock. The header must
			// contain "Date" and "Time" so the parser skips it on reading.
			fileStr = strStart + "Date" + strEnd + strSep + strStart + "Time" + strEnd + strSep + 
						strStart + "No. of CPUs" + strEnd + strSep + strStart + "Active CPUs" + strEnd + strSep + 
						strStart + "% CPU Time" + strEnd + strSep + strStart + "% Wait Time" + strEnd + strSep + 
						strStart + "SIO Rate" + strEnd + strSep + strStart + "Page Outs" + strEnd + strSep + 
						strStart + "Page Out Rate" + strEnd + strSep + strStart + "Page Ins" + strEnd + strSep + 
						strStart + "Page In Rate" + strEnd + strSep + strStart + "Max. No. Tasks (MXT)" + strEnd + strSep + 
						strStart + "Max No. Tasks/Transactions" + strEnd + strSep + strStart + "No. Times at MXT Limit" + strEnd + strSep + 
						strStart + "Times at Tasks/Trans Limit" + strEnd + strSep + strStart + "Current Task Count" + strEnd + strSep + 
						strStart + "Max. Task Accumulation" + strEnd + strSep + strStart + "No. Active Tasks/Trans" + strEnd + strSep + 
						strStart + "CICS Tasks per Sec" + strEnd + strSep + strStart + "CICS Tasks Active" + strEnd + strSep + 
						strStart + "CICS Tasks Suspended" + strEnd;
			bw.write(fileStr);
			bw.newLine(); 
			for (int i = 0; i < vSystemData.size(); i++) {
				SystemActivityData sd = (SystemActivityData)vSystemData.elementAt(i);
				// Every row carries globalDate, the latest interval's date, while the time is
				// taken per record.
				fileStr = strStart + Utilities.getStringFromDate(globalDate) + strEnd + strSep + 
							strStart + Utilities.getStringFromTime(sd.timeStamp) + strEnd + strSep + 
							strStart + Integer.toString(sd.numCPUs) + strEnd + strSep + 
							strStart + Integer.toString(sd.numActiveCPUs) + strEnd + strSep + 
							strStart + Integer.toString(sd.sysCPUTime) + strEnd + strSep + 
							strStart + Integer.toString(sd.sysWaitTime) + strEnd + strSep + 
							strStart + Integer.toString(sd.sysSIORate) + strEnd + strSep + 
							strStart + Integer.toString(sd.sysPageOuts) + strEnd + strSep + 
							strStart + Integer.toString(sd.pageOutRate) + strEnd + strSep + 
							strStart + Integer.toString(sd.sysPageIns) + strEnd + strSep + 
							strStart + Integer.toString(sd.pageInRate) + strEnd + strSep + 
							strStart + Integer.toString(sd.maxNoTasks) + strEnd + strSep + 
							strStart + Integer.toString(sd.maxActTrans) + strEnd + strSep + 
							strStart + Integer.toString(sd.numTimesAtLimit) + strEnd + strSep + 
							strStart + Integer.toString(sd.numTransAtLimit) + strEnd + strSep + 
							strStart + Integer.toString(sd.curTaskCount) + strEnd + strSep + 
							strStart + Integer.toString(sd.maxTaskAccum) + strEnd + strSep + 
							strStart + Integer.toString(sd.numTasksTrans) + strEnd + strSep + 
							strStart + Integer.toString(sd.cicsTaskPerSec) + strEnd + strSep + 
							strStart + Integer.toString(sd.cicsTaskActive) + strEnd + strSep + 
							strStart + Integer.toString(sd.cicsTaskSuspend) + strEnd;
				bw.write(fileStr);
				bw.newLine(); 
			}
			bw.close();
			setStatustext("Data saved to " + directory + filename);
		} catch (Exception e) {
			System.out.println("-----------------------------------");
			System.out.println("Exception in class DisplayActivityPanel");
			System.out.println("Function = saveSystemData()");
			System.out.println("Exception = " + e);
			System.out.println("Line = " + fileStr);
			System.out.println("-----------------------------------");
			setStatustext("Could not save data.");
			if (bw != null) {
				try {
					bw.close();
				} catch (Exception ce) {
				}
			}
		}
	}

	/**
	 * Displays the message text in the status field.
	 * 
	 * @param msg The message to display
	 */
	public void setStatustext(String msg) {
		// The leading blank keeps the text off the lowered bevel border.
		lblStatus.setText(" " + msg);
		lblStatus.invalidate();
		lblStatus.validate();
		lblStatus.repaint();
	}

	/**
	 * Displays the window that corresponds to the given panel type.
	 * 
	 * @param type int, one of STATIC_PARTITIONS, DYNAMIC_CLASSES, CHANNELS or
	 * TURBODISP
	 * @param show boolean, if <code>true</code> the dialogs is displayed on the screen
	 */
	public void showPanel(int type, boolean show) {
		if (type == STATIC_PARTITIONS) {
			if (staticDialog == null) {
				staticDialog = new JFrame();
				// Each frame is created once and reused. The frame ignores the close box, and its
				// own panel handles window events.
				Utilities.centerFrameInFrame(staticDialog, VSENavigator.getNavFrame());
				staticDialog.setResizable(false);
				staticDialog.setTitle("Static Partition Activity - Host = " + host.toString());
				staticPanel = new StaticPartPanel(staticDialog, this, globalDate);
				staticDialog.getContentPane().add(staticPanel);
				staticDialog.pack();
				staticDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				staticDialog.addWindowListener(staticPanel);
			}
			if (show) {
				staticDialog.setVisible(true);
			}
		} else if (type == DYNAMIC_CLASSES) {
			if (dynaDialog == null) {
				dynaDialog = new JFrame();
				Utilities.centerFrameInFrame(dynaDialog, VSENavigator.getNavFrame());
				dynaDialog.setResizable(true);
				dynaDialog.setTitle("Dynamic Classes - Host = " + host.toString());
				dynaPanel = new DynamicPartPanel(dynaDialog, this, globalDate);
				dynaDialog.getContentPane().add(dynaPanel);
				dynaDialog.pack();
				dynaDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				dynaDialog.addWindowListener(dynaPanel);
			}
			if (show) {
				dynaDialog.setVisible(true);
			}
		} else if (type == CHANNELS) {
			if (channelDialog == null) {
				channelDialog = new JFrame();
				Utilities.centerFrameInFrame(channelDialog, VSENavigator.getNavFrame());
				channelDialog.setResizable(true);
				channelDialog.setTitle("Device and Channel Status - Host = " + host.toString());
				channelPanel = new ChannelDevicePanel(channelDialog, this, globalDate);
				channelDialog.getContentPane().add(channelPanel);
				channelDialog.pack();
				channelDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				channelDialog.addWindowListener(channelPanel);
			}
			if (show) {
				channelDialog.setVisible(true);
			}
		} else if (type == TURBODISP) {
			if (turboDialog == null) {
				turboDialog = new JFrame();
				Utilities.centerFrameInFrame(turboDialog, VSENavigator.getNavFrame());
				turboDialog.setResizable(false);
				turboDialog.setTitle("Turbo Dispatcher Status - Host = " + host.toString());
				turboPanel = new TurboDispPanel(turboDialog, this, globalDate);
				turboDialog.getContentPane().add(turboPanel);
				turboDialog.pack();
				turboDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				turboDialog.addWindowListener(turboPanel);
			}
			if (show) {
				turboDialog.setVisible(true);
			}
		}
	}

	/**
	 * Sets the string cTitle as the title for the dialog.
	 * 
	 * @param cTitle String, the title 
	 */
	public void updateTitlebar(String cTitle) {
		// Skipped once the panel has been closed and parent is null.
		if (parent != null)
			parent.setTitle(cTitle);
	}

	/**
	 * The following functions extract the different values from the display activity string
	 * that contains them using an offset.<br>
	 * For functions below returning Strings, the leading and trailing blanks are removed. 
	 * 
	 * @param offset int, the string offset
	 * @param endOfValue int, the end index of the value in 'cValue'
	 * @param cValue String, the string containing the values
	 * 
	 * @return The corresponding value
	 */
	public static int getNextIntValue(int offset, int endOfValue, String cValue) {
		int nRetValue;
		// A missing end (-1 from indexOf) or an empty range yields 0 instead of an exception. Text
		// that is not a valid integer throws NumberFormatException. Example: offset 3, end 5 in
		// "12.05.2004" gives "05", which is 5.
		if (endOfValue > 0 && endOfValue > offset) {
			String cTemp = cValue.substring(offset, endOfValue).trim();
			Integer tmp = new Integer(cTemp);
			nRetValue = tmp.intValue();
		} else
			nRetValue = 0;
		return nRetValue;
	}

	/**
	 * The following functions extract the different values from the display activity string
	 * that contains them using an offset.<br>
	 * For functions below returning Strings, the leading and trailing blanks are removed. 
	 * 
	 * @param offset int, the string offset
	 * @param endOfValue int, the end index of the value in 'cValue'
	 * @param cValue String, the string containing the values
	 * 
	 * @return The corresponding value
	 */
	public static long getNextLongValue(int offset, int endOfValue, String cValue) {
		long lRetValue;
		// Same rules as getNextIntValue, but the range is parsed as a long.
		if (endOfValue > 0 && endOfValue > offset) {
			String cTemp = cValue.substring(offset, endOfValue).trim();
			Long tmp = new Long(cTemp);
			lRetValue = tmp.longValue();
		} else
			lRetValue = 0;
		return lRetValue;
	}

	/**
	 * The following functions extract the different values from the display activity string
	 * that contains them using an offset.<br>
	 * For functions below returning Strings, the leading and trailing blanks are removed. 
	 * 
	 * @param offset int, the string offset
	 * @param endOfValue int, the end index of the value in 'cValue'
	 * @param cValue String, the string containing the values
	 * 
	 * @return The corresponding value
	 */
	public static boolean getNextBoolValue(int offset, int endOfValue, String cValue) {
		boolean bRetVal;
		if (endOfValue > 0 && endOfValue > offset) {
			String cTemp = cValue.substring(offset, endOfValue).trim();
			// Only the exact, case-sensitive text "Yes" is true; anything else, including "yes" or
			// an empty range, is false.
			if (cTemp.equals("Yes"))
				bRetVal = true;
			else
				bRetVal = false;
		} else
			bRetVal = false;

		return bRetVal;
	}
	
	/**
	 * The following functions extract the different values from the display activity string
	 * that contains them using an offset.<br>
	 * For functions below returning Strings, the leading and trailing blanks are removed. 
	 * 
	 * @param offset int, the string offset
	 * @param endOfValue int, the end index of the value in 'cValue'
	 * @param cValue String, the string containing the values
	 * 
	 * @return The corresponding value
	 */
	public static byte getNextByteValue(int offset, int endOfValue, String cValue) {
		byte bRetVal;
		if (endOfValue > 0 && endOfValue > offset) {
			String cTemp = cValue.substring(offset, endOfValue).trim();
			// Returns the first byte of the trimmed text in the platform default encoding. A range
			// of blanks only trims to "" and throws ArrayIndexOutOfBoundsException.
			bRetVal = cTemp.getBytes()[0];
		} else
			bRetVal = (byte)0x00;
		return bRetVal;
	}
	
	/**
	 * The following functions extract the different values from the display activity string
	 * that contains them using an offset.<br>
	 * For functions below returning Strings, the leading and trailing blanks are removed. 
	 * 
	 * @param offset int, the string offset
	 * @param endOfValue int, the end index of the value in 'cValue'
	 * @param cValue String, the string containing the values
	 * 
	 * @return The corresponding value
	 */
	public static String getNextStringValue(int offset, int endOfValue, String cValue) {
		String cRetVal;
		if (endOfValue > 0 && endOfValue > offset) {
			String cTemp = cValue.substring(offset, endOfValue).trim();
			cRetVal = cTemp;
		} else
			cRetVal = "";
		return cRetVal;
	}

	/**
	 * 
	 * @param val String, the string to analyse
	 * @return String, the separator char found 
	 */
	private String getSeparatorChar(String val) {
		// Scans at most the first 10 characters of the trimmed text and returns the first
		// non-digit as a one-character string. If all 10 are digits it returns null. If the text
		// runs out before a non-digit is found, indexing past the end throws
		// ArrayIndexOutOfBoundsException.
		char[] c = val.trim().toCharArray();
		for (int i = 0; i < 10; i++) {
			if (!Character.isDigit(c[i])) {
				return c[i] + "";
			}
		}
		return null;
	}

	/**
	 * Builds a new data block with the last received data.
	 * 
	 * @param line String, the string containing the data
	 * 
	 * @return A new SystemActivityData object
	 */	
	public SystemActivityData buildDataBlock(String line) {
		SystemActivityData sd;
		int i;
		int numDataBlocks = 20;
		int startPos, endPos;
		String cTemp;
		int[] nTemp = new int[numDataBlocks];

		// The separator and quote settings are re-read on every call, so a configuration change
		// applies to the next parsed line. They are static and shared with removeBeginEndChars and
		// saveSystemData.
		DisplayActivityPanel.strSep = getString("DA_SEPARATOR");
		DisplayActivityPanel.beginChar = getChar("DA_STARTSTRING");
		DisplayActivityPanel.strStart = getString("DA_STARTSTRING");
		DisplayActivityPanel.endChar = getChar("DA_ENDSTRING");
		DisplayActivityPanel.strEnd = getString("DA_ENDSTRING");

		// check if it is the header line
		if (line.indexOf("Date") > -1 && line.indexOf("Time") > -1) {
			return null;
		}
		
		sd = new SystemActivityData();
		sd.setVSESystem(new VSESystem());
 		
		// remove control characters from the string to be read
		cTemp = removeBeginEndChars(line);

		// initialization
		for (i = 0; i < nTemp.length; i++) {
			nTemp[i] = 0;
		}
		
		// The date separator is whatever non-digit first follows the day digits, so "12.05.2004"
		// and "12/05/2004" both parse. The year ends at the configured field separator, not at the
		// date separator.
		String separatorChar = getSeparatorChar(cTemp);
		startPos = 0;
		endPos = cTemp.indexOf(separatorChar);
		sd.date.day = getNextIntValue(startPos, endPos, cTemp);
		startPos = endPos + 1;
		endPos = cTemp.indexOf(separatorChar, startPos);
		sd.date.month = getNextIntValue(startPos, endPos, cTemp);
		startPos = endPos + 1;
		endPos = cTemp.indexOf(strSep, startPos);
		sd.date.year = getNextIntValue(startPos, endPos, cTemp);

		startPos = endPos + 1;
		// The time separator is looked up in the next 8 characters only, which fits a "hh:mm:ss"
		// field, e.g. "14:30:10" gives ":".
		String sepChar = getSeparatorChar(cTemp.substring(startPos, startPos+8));
		
		endPos = cTemp.indexOf(sepChar, startPos);
		sd.timeStamp.hour = getNextIntValue(startPos, endPos, cTemp);
		startPos = endPos + 1;
		endPos = cTemp.indexOf(sepChar, startPos);
		sd.timeStamp.minute = getNextIntValue(startPos, endPos, cTemp);
		startPos = endPos + 1;
		endPos = cTemp.indexOf(strSep, startPos);
		sd.timeStamp.second = getNextIntValue(startPos, endPos, cTemp);

		// the index advances for every field
		i = 0;
		// Each pass takes the text between two separators as the next numeric field. The index
		// advances for every field: a field that throws NumberFormatException keeps 0 in its
		// slot, and fields beyond the array's end fall into the empty catch. The loop ends when
		// indexOf finds no further separator and returns
		// -1.
		while (endPos > 0) {
			try {
				startPos = endPos + 1;
				endPos = cTemp.indexOf(strSep, startPos);
				nTemp[i] = getNextIntValue(startPos, endPos, cTemp);
			} catch (Exception exc) {
			}
			i++;
		}
		
		// copy the time from timeStamp to time for compatibility
		// between systemData and Hostexports
		sd.time.hour = sd.timeStamp.hour;
		sd.time.minute = sd.timeStamp.minute;
		sd.time.second = sd.timeStamp.second;
		
		// The slot order here must match the column order written by saveSystemData after Date and
		// Time; slot 19 is never copied. Values are narrowed to short or int as the field types
		// require.
		sd.numCPUs 			= (short) nTemp[0];
		sd.numActiveCPUs 	= (short) nTemp[1];
		sd.sysCPUTime 		= (short) nTemp[2];
		sd.sysWaitTime 		= (short) nTemp[3];
		sd.sysSIORate 		= nTemp[4];
		sd.sysPageOuts 		= nTemp[5];
		sd.pageOutRate 		= nTemp[6];
		sd.sysPageIns 		= nTemp[7];
		sd.pageInRate 		= nTemp[8];
		sd.maxNoTasks 		= nTemp[9];
		sd.maxActTrans 		= nTemp[10];
		sd.numTimesAtLimit 	= nTemp[11];
		sd.numTransAtLimit 	= nTemp[12];
		sd.curTaskCount 	= (short) nTemp[13];
		sd.maxTaskAccum 	= (short) nTemp[14];
		sd.numTasksTrans 	= nTemp[15];
		sd.cicsTaskPerSec 	= nTemp[16];
		sd.cicsTaskActive 	= nTemp[17];
		sd.cicsTaskSuspend 	= nTemp[18];

		return sd;
	}

	/**
	 * Removes control characters from the string to be read
	 * Each character defined in the configuration file as 'beginChar' or 'endChar' is replaced by
	 * a blank space and the new String is returned.
	 * 
	 * @param val String, the string to analysed
	 * 
	 * @return the same, but all the selected chars are replaced with blank spaces
	 */
	public static String removeBeginEndChars(String val) {
		StringBuffer retStr = new StringBuffer(val);
		// Replace each character according to the contents of beginChar or endChar
		// with a blank space.
		for (int i = 0; i < retStr.length(); i++) {
			// Uses the static beginChar and endChar, so they must be set before this is called.
			if (retStr.charAt(i) == beginChar || retStr.charAt(i) == endChar)
				retStr.setCharAt(i, ' ');
		}
		return retStr.toString();
	}

	/**
	 * Returns the number as a string, padded with a leading zero if it has
	 * only one digit, i.e. 9 becomes 09.
	 * 
	 * @param base
	 * @return
	 */
	public String twoDigitString(int base) {
		String s = Integer.toString(base);
		// Only one-character results are padded, e.g. 9 gives "09", while 123 and -5 are returned
		// unchanged.
		if (s.length() == 1) {
			s = "0" + s;
		} 
		return s; 
	}

	/**
	 * Converts a TDCommonData object to a TurboDispEntry (table)
	 * 
	 * @param tdcd TDCommonData
	 * 
	 * @return A new TurboDispEntry object
	 */
	public TurboDispEntry commonData2Entry(TDCommonData tdcd) {
		TurboDispEntry tde = new TurboDispEntry();

		tde.date.day = globalDate.day;
		tde.date.month = globalDate.month;
		tde.date.year = globalDate.year;

		tde.timeStamp.hour = tdcd.timeStamp.hour;
		tde.timeStamp.minute = tdcd.timeStamp.minute;
		tde.timeStamp.second = tdcd.timeStamp.second;
		// Seconds since midnight, e.g. 14:30:10 gives 14*3600 + 30*60 + 10 = 52210.
		tde.intervalCounter = (tdcd.timeStamp.hour * 3600) + (tdcd.timeStamp.minute * 60) + 
								tdcd.timeStamp.second;

		tde.strNumCPUs = Integer.toString(tdcd.numCPUsInCEC);
		tde.strNumActiveCPUs = Integer.toString(tdcd.numActiveCPUs);
		tde.strCurrentTOD = Long.toString(tdcd.currentTOD);
		tde.strNumSVCs = Long.toString(tdcd.numSVCs);
		if (tdcd.jobAcountingActive) {
			tde.strJobAccountingActive = "Yes"; 
		} else {
			tde.strJobAccountingActive = "No";
		}
		// Known version IDs map to release names; any other ID is shown as its decimal number.
		if (tdcd.versionID == 8) {
			tde.strVersionID = "VSE/ESA 2.3";
		} else if (tdcd.versionID >= 0x10 && tdcd.versionID <= 0x12) {
			tde.strVersionID = "VSE/ESA 2.4";
		} else if (tdcd.versionID > 0x12 && tdcd.versionID < 0x30) {
			tde.strVersionID = "VSE/ESA 2.5";
		} else if (tdcd.versionID == 0x30) {
			tde.strVersionID = "VSE/ESA 2.6";
		} else {
			tde.strVersionID = Integer.toString(tdcd.versionID);
		}
		tde.strNumQuiescedCPUs = Integer.toString(tdcd.numQuiescedCPUs);
		// The per-CPU columns are "-" in a common row; cpuData2Entry fills the opposite set, so
		// one table can hold both kinds of row.
		tde.strCpuID = "-";
		tde.strActive = "-";
		tde.strQuiesced = "-";
		tde.strCpuTime = "-";
		tde.strNPTime = "-";
		tde.strSpinTime = "-";
		tde.strAllboundTime = "-";
		tde.strCycles = "-";

		return tde;
	}

	/**
	 * @param val long, the value to convert
	 * 
	 * @return The decimal string of 'val', or its float representation if the
	 * hex form has more than 8 digits or 8 digits starting with 'F'
	 */
	public String ULongToString(long val) {
		String strTemp = Long.toHexString(val);
		// Values below 0x10000000 have fewer than 8 hex digits and are returned in decimal, e.g.
		// 255 gives "ff" and so "255". Negative values have 16 hex digits and are returned as a
		// float string.
		if (strTemp.length() < 8) {
			return Long.toString(val);
		} 
		if (strTemp.length() == 8 && strTemp.charAt(0) != 'f') {
			return Long.toString(val);
		} 
		return Float.toString(val);
	}

	/**
	 * Converts a TDCpuData object to TurboDispEntry (table)
	 * 
	 * @param tdcd TDCpuData
	 * 
	 * @return A new TurboDispEntry object
	 */
	public TurboDispEntry cpuData2Entry(TDCpuData tdcd) {
		TurboDispEntry tde = new TurboDispEntry();

		tde.date.day = globalDate.day;
		tde.date.month = globalDate.month;
		tde.date.year = globalDate.year;

		tde.timeStamp.hour = tdcd.timeStamp.hour;
		tde.timeStamp.minute = tdcd.timeStamp.minute;
		tde.timeStamp.second = tdcd.timeStamp.second;
		tde.intervalCounter = (tdcd.timeStamp.hour * 3600)
				+ (tdcd.timeStamp.minute * 60) + tdcd.timeStamp.second;

		// The common columns are "-" in a per-CPU row, mirroring commonData2Entry.
		tde.strNumCPUs = "-";
		tde.strNumActiveCPUs = "-";
		tde.strCurrentTOD = "-";
		tde.strNumSVCs = "-";
		tde.strJobAccountingActive = "-";
		tde.strVersionID = "-";
		tde.strNumQuiescedCPUs = "-";
		tde.strCpuID = Integer.toString(tdcd.cpuID);
		if (tdcd.cpuActive) {
			tde.strActive = "Yes"; 
		} else {
			tde.strActive = "No";
		}
		if (tdcd.cpuQuieced) {
			tde.strQuiesced = "Yes"; 
		} else {
			tde.strQuiesced = "No";
		}
		tde.strCpuTime = Long.toString(tdcd.totalCPUTime);
		tde.strNPTime = Long.toString(tdcd.totalNPTime);
		tde.strSpinTime = Long.toString(tdcd.totalSpinTime);
		tde.strAllboundTime = Long.toString(tdcd.totalAllboundTime);
		tde.strCycles = Long.toString(tdcd.dispatcherCycles);

		return tde;
	}

	/**
	 * Converts a DynamicClassData object to a DynamicClassEntry (table)
	 * 
	 * @param data
	 * 
	 * @return A new DynamicClassEntry object
	 */
	public DynamicClassEntry classData2Entry(DynamicClassData data) {
		DynamicClassEntry dct = new DynamicClassEntry();

		dct.date.day = globalDate.day;
		dct.date.month = globalDate.month;
		dct.date.year = globalDate.year;

		dct.timeStamp.hour = data.timeStamp.hour;
		dct.timeStamp.minute = data.timeStamp.minute;
		dct.timeStamp.second = data.timeStamp.second;
		dct.intervalCounter = (data.timeStamp.hour * 3600) +
								(data.timeStamp.minute * 60) + 
								data.timeStamp.second;
		
		dct.strClassID = data.classID;
		// Partition-only columns are "-" in a class row; partitionData2Entry fills the opposite
		// set.
		dct.strPartitionID = "-";
		dct.strCpuUtilization = Integer.toString(data.cpuUtilization);
		dct.strSioRatePerSec = Integer.toString(data.sioRatePerSec);
		dct.strCpuOverhead = Integer.toString(data.cpuOverhead);
		dct.strCpuTime = Integer.toString(data.cpuTime);
		dct.strIoCount = Integer.toString(data.ioCount);
		dct.strJobName = "-";
		dct.strPhaseName = "-";
		dct.strJobElapsedTime = "-";
		dct.strActPartPerCls = Integer.toString(data.actPartPerCls);
		dct.strMaxAllocPartPerCls = Integer.toString(data.maxAllocPartPerCls);
		dct.strFlag 		= DynamicPartPanel.dynClassFlagToString(data.dynClassFlag);
 
		return dct;
	}

	/**
	 * Converts a DynamicPartitionData object to DynamicClassEntry (table)
	 * 
	 * @param data DynamicPartitionData
	 * 
	 * @return A new DynamicClassEntry object
	 */
	public DynamicClassEntry partitionData2Entry(DynamicPartitionData data) {
		DynamicClassEntry dct = new DynamicClassEntry();

		dct.date.day = globalDate.day;
		dct.date.month = globalDate.month;
		dct.date.year = globalDate.year;

		dct.timeStamp.hour = data.timeStamp.hour;
		dct.timeStamp.minute = data.timeStamp.minute;
		dct.timeStamp.second = data.timeStamp.second;
		dct.intervalCounter = (data.timeStamp.hour * 3600)
				+ (data.timeStamp.minute * 60) + data.timeStamp.second;

		// The class ID is the first character of the partition ID, so an empty partition ID throws
		// StringIndexOutOfBoundsException.
		dct.strClassID = data.partitionID.substring(0, 1);
		dct.strPartitionID = data.partitionID;
		dct.strCpuUtilization = Integer.toString(data.cpuUtilization);
		dct.strSioRatePerSec = Integer.toString(data.sioRatePerSec);
		dct.strCpuOverhead = Integer.toString(data.cpuOverhead);
		dct.strCpuTime = Integer.toString(data.cpuTime);
		dct.strIoCount = Integer.toString(data.ioCount);
		dct.strJobName = data.jobName;
		dct.strPhaseName = data.phaseName;
		dct.strJobElapsedTime = Integer.toString(data.jobElapsedTime);
		dct.strActPartPerCls = "-";
		dct.strMaxAllocPartPerCls = "-";
		dct.strFlag = DynamicPartPanel.pibFlagToString(data.pibFlag);

		return dct;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {

		// Closing the window goes through the same path as the Close button, including cancelling
		// the connection.
		okButton.doClick();
	}

	class SymAncestor implements AncestorListener {

        public void ancestorAdded(javax.swing.event.AncestorEvent event) {
        }

        public void ancestorMoved(javax.swing.event.AncestorEvent event) {
        }

        public void ancestorRemoved(javax.swing.event.AncestorEvent event) {
            Object object = event.getSource();
            // Only removal of this panel itself is forwarded; events from other components are
            // ignored.
            if (object == DisplayActivityPanel.this)
                DisplayActivityPanel_ancestorRemoved(event);
        }
    }

	/**   
	 * Called when the panel is removed from its ancestor. Currently does nothing.
	 * 
	 * @param event AncestorEvent
	 */
	void DisplayActivityPanel_ancestorRemoved(javax.swing.event.AncestorEvent event) {
		
	}
	

	/**
	 * This class represents an implementation of a simple bar chart.
	 * The user can decide if the chart should have a percentage display
	 * or should display values. If percentage is true, the display is like
	 * this: <br>
	 * <pre><code>
	 *      +-----------------------+
	 *      +---------------        +
	 *                  A       B   C
	 *                  A -->> range = 0 to 100
	 *                      B -->> value
	 *                            C -->> white space
	 * </code></pre>
	 * If percentage is set to false, the display is as following: <br>
	 * <pre><code>
	 *      +-----------------------+-----------------------+
	 *      +---------------        +
	 *                  A       B   C             D         E
	 *                  A -->> localMax
	 *                      B -->> value
	 *                            C -->> white space
	 *                                          D -->> absoluteMax            
	 *                                                    E -->> white space
	 * </code></pre>
	 *
	 */
	public static class BarChart extends JComponent {
		
		public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
		int value;
		Color color;
		int absoluteMax, localMax;
		boolean percentage;

		/**
		 * Constructs and initializes a new instance of <code>BarChart</code> 
		 * using the given Panel, Color and boolean.
		 * 
		 * @param panel DisplayActivityPanel
		 * @param color Color
		 * @param percentage boolean, if <code>true</code> the bar chart display a 
		 * percentage of the <code>absoluteMax</code> value 
		 */
		public BarChart(DisplayActivityPanel panel, Color color, boolean percentage) {
			super();
			outer = panel;
			absoluteMax = 0; localMax = 0;
			// Percentage charts use a fixed scale of 100; value charts start at 0 and grow with
			// setValue.
			if (percentage) {
				absoluteMax = 100;
			}
			this.color = color;
			this.percentage = percentage;
		}

		/*
		 * Constructor
		 * 
		 * @param value int, the value to initialize this bar chart 
		 */
		public BarChart(DisplayActivityPanel panel, int value) {
			super();
			outer = panel;
			absoluteMax = 0; localMax = 0;
			this.value = value;
			repaint();
		}

		/**
		 * Sets the value displayed by this bar chart.
		 * 
		 * @param value int
		 */
		public void setValue(int value) {
			this.value = value; 
			// In value mode absoluteMax is the largest value seen so far and sets the scale.
			// localMax only grows with values that do not exceed absoluteMax, so a value that
			// raises absoluteMax leaves localMax unchanged. In percentage mode the scale stays
			// fixed at 100.
			if (!percentage) {
				if ( value > absoluteMax) {
					absoluteMax = value;
				} else if (value > localMax) {
					localMax = value;
				}
			}
			invalidate();
			validate();
			repaint();
		}

		/*
		 * Paints this <code>BarChart</code>
		 * 
		 *  @param g Graphics
		 */
		public void paint(Graphics g) {
			// Both widths are computed from the clip rectangle, not from the component size.
			Rectangle rect = g.getClipBounds();
			int width = 0;
			// preset background
			if (percentage) {
				g.setColor(Color.white);
				g.fillRect(rect.x, rect.y, rect.width, rect.height);
			} else {
				g.setColor(Color.orange);
				if (localMax == 0 || absoluteMax == 0) {
					width = 0;
				} else {
					// The orange background marks localMax relative to absoluteMax, e.g. a
					// 100-pixel clip with localMax 50 and absoluteMax 200 gives 25 pixels.
					// Multiplying before dividing keeps integer precision.
					width = rect.width * localMax / absoluteMax;
				}
				g.fillRect(rect.x, rect.y, width, rect.height);
			} 

			// draw value
			if (percentage && value > 80) {
				// if percentage is > 80 then display value in another color
				g.setColor(Color.red);
			} else {
				g.setColor(color);
			}
			// The zero checks avoid division by zero before any value arrives. Example: a
			// 100-pixel clip, value 30, absoluteMax 120 gives a 25-pixel bar. In percentage mode
			// the bar is value percent of the clip width.
			if (value == 0 || absoluteMax == 0) {
				width = 0;
			} else {
				width = rect.width * value / absoluteMax;
			}
			g.fillRect(rect.x, rect.y, width, rect.height);
		}

		private final DisplayActivityPanel outer;
	}

	public void init(CommunicationThread communicationThread) {
	}

	public void run(CommunicationThread communicationThread) {
		try {
			// The listener is registered only around refresh, so resource events reach listAdded
			// only while this refresh runs. Any failure is printed and ends the run.
			VSESystem vse = connection.getVSESystem();
			ap = new ActivityPlugin(vse);
			ap.interval = interval;

			ap.addVSEResourceListener(this);
			ap.refresh();
			ap.removeVSEResourceListener(this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
	}

	public void cancel(CommunicationThread communicationThread) {
        ap.setCancel(true);
	}

	public void done(CommunicationThread communicationThread) {
	}

	public void listStarted(VSEResourceEvent vre) {
	}

	public void listAdded(VSEResourceEvent vre) {
		VSEResource res = vre.getData();
		if (res instanceof SystemActivityData) {
			
			SystemActivityData s = (SystemActivityData) res;
			Timestamp t = new Timestamp(s.date, s.time);
			// Count this interval only if its timestamp is after the last one
			if (t.compareTo(lastTimestamp) > 0) {
				count++;
				lastTimestamp = t.copy();
			}
			
			// The latest interval's date becomes the shared date for all sub panels and for every
			// row written by saveSystemData.
			globalDate = s.date;
			
			if (channelPanel != null) {
				channelPanel.setDate(globalDate);
			}
			if (staticPanel != null) {
				staticPanel.setDate(globalDate);
			}
			if (dynaPanel != null) {
				dynaPanel.setDate(globalDate);
			}
			if (turboPanel != null) {
				turboPanel.setDate(globalDate);
			}

			String systemNumber = VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_NUMBER");
			// DA_NUMBER caps the history: the oldest entry is dropped only when the size already
			// exceeds it, so the vector holds up to DA_NUMBER + 1 entries, e.g. 101 for a value of
			// 100. A missing or non-numeric DA_NUMBER throws NumberFormatException here.
			if (vSystemData.size() > (new Integer(systemNumber)).intValue()) {
				vSystemData.removeElementAt(0);  // remove oldest if full
			}

			vSystemData.addElement(s);

			// With an event source the title shows the interval's date as month/day/year plus its
			// time and interval. Without one it shows the running interval count.
			if (vre.getSource() != null) {
				updateTitlebar(new String(title + "     " + 
											 	twoDigitString(s.date.getMonth()) + "/" +
												twoDigitString(s.date.getDay()) + "/" + 
												twoDigitString(s.date.getYear()) + " " + 
												twoDigitString(s.time.hour) + ":" + 
												twoDigitString(s.time.minute) + ":" + 
												twoDigitString(s.time.second) + " " + 
												"(Interval = " + 
												twoDigitString(s.actInterval) + " sec.)"));
			} else {
				updateTitlebar(new String(title + " (Interval count = " + count + ")"));
			}

			lblNumCPUs.setText(Integer.toString(s.numCPUs));
			lblNumActiveCPUs.setText(Integer.toString(s.numActiveCPUs));
			// The labels show per-CPU figures, e.g. sysCPUTime 150 on 2 active CPUs shows 75,
			// and the bars get the same per-CPU values. With no active CPUs the labels show "?" and
			// the bars keep their previous values, which avoids a division by zero.
			if (s.numActiveCPUs > 0) {
				int cpuTime = s.sysCPUTime / s.numActiveCPUs;
				lblSysCPUTime.setText(Integer.toString(cpuTime)); 
				int waitTime = s.sysWaitTime / s.numActiveCPUs;
				lblSysWaitTime.setText(Integer.toString(waitTime));
				barSysCPUTime.setValue(cpuTime);
				barSysWaitTime.setValue(waitTime);
			} else {
				lblSysCPUTime.setText("?"); 
				lblSysWaitTime.setText("?");
			}
			lblSysSIORate.setText(Integer.toString(s.sysSIORate));
			barSysSIORate.setValue(s.sysSIORate);
			
			lblSysPageOuts.setText(Integer.toString(s.sysPageOuts));
			lblPageOutRate.setText(Integer.toString(s.pageOutRate));
			barPageOutRate.setValue(s.pageOutRate);
			lblSysPageIns.setText(Integer.toString(s.sysPageIns));
			lblPageInRate.setText(Integer.toString(s.pageInRate));
			barPageInRate.setValue(s.pageInRate);
			
			lblMaxNoTasks.setText(Integer.toString(s.maxNoTasks));
			lblMaxActTrans.setText(Integer.toString(s.maxActTrans));
			lblNumTimesAtLimit.setText(Integer.toString(s.numTimesAtLimit));
			lblNumTransAtLimit.setText(Integer.toString(s.numTransAtLimit));
			lblCurTaskCount.setText(Integer.toString(s.curTaskCount));
			barCurTaskCount.setValue(s.curTaskCount);
			
			lblMaxTaskAccum.setText(Integer.toString(s.maxTaskAccum));
			barMaxTaskAccum.setValue(s.maxTaskAccum);
			lblNumTasksTrans.setText(Integer.toString(s.numTasksTrans));
			barNumTasksTrans.setValue(s.numTasksTrans);
			lblCicsTaskPerSec.setText(Integer.toString(s.cicsTaskPerSec));
			barCicsTaskPerSec.setValue(s.cicsTaskPerSec);
			lblCicsTaskActive.setText(Integer.toString(s.cicsTaskActive));
			barCicsTaskActive.setValue(s.cicsTaskActive);
			lblCicsTaskSuspend.setText(Integer.toString(s.cicsTaskSuspend));
			barCicsTaskSuspend.setValue(s.cicsTaskSuspend);

		} else if (res instanceof StaticPartitionData) {
			if (staticPanel != null) {
				staticPanel.addValue((StaticPartitionData) res);
			}
		} else if (res instanceof StaticClassData) {
			
		} else if (res instanceof DynamicPartitionData) {
			if (dynaPanel != null) {
				DynamicClassEntry dce = partitionData2Entry((DynamicPartitionData) res);
				dynaPanel.addValue(dce);
			}
		} else if (res instanceof DynamicClassEntry) {
			if (dynaPanel != null) {
				dynaPanel.addValue((DynamicClassEntry) res);
			}
		} else if (res instanceof DynamicClassData) {
			if (dynaPanel != null) {
				DynamicClassEntry dce = classData2Entry((DynamicClassData) res);
				dynaPanel.addValue(dce);
			}
		} else if (res instanceof ChannelDeviceData) {
			if (channelPanel != null) {
				channelPanel.addValue((ChannelDeviceData) res);
			}
		} else if (res instanceof TDCommonData) {
			if (turboPanel != null) {
				turboPanel.addValue(commonData2Entry((TDCommonData)res)); 
			}
		} else if (res instanceof TDCpuData) {
			if (turboPanel != null) {
				turboPanel.addValue(cpuData2Entry((TDCpuData)res));
			}
		} else if (res instanceof TurboDispEntry) {
			if (turboPanel != null) {
				turboPanel.addValue((TurboDispEntry)res);
			}
		}

		
		// parent is set to null once Close has been handled, so late events must not touch it.
		if (parent != null) {
			parent.invalidate();
			parent.validate();
			parent.repaint();
		}
	}

	public void listEnded(VSEResourceEvent vre) {
	}

}
