package com.ibm.vse.navigator.plugin.space;

import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.utilities.PieChart;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * 	Check VSAM catalogs for free or used space
 */
public class SpaceCheckingPanel
           extends JPanel
           implements ActionListener, CommunicationWorker, WindowListener
{

	/** Copyright on source */
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
		"    All Rights Reserved. US Government Users Restricted Rights -" +
		" Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	DataConnection connection; // connection object (not used)

	// controls
	private JButton closeButton ,  // "close" button
	helpButton;   // "help" button
	private JList catList;    // list of catalogs
	private JScrollPane sp;     // scroll pane for catalog list
	private JLabel lbl;         // generic label
	private JCheckBox cbAllCatalogs,  // "check all catalogs" checkbox
	cbOnlyOnce;       //  "perform actions only once" checkbox
	private JButton startButton ,  // "start monitoring" button
	stopButton ,  // "stop monitoring" button
	saveButton;   // "save data to spreadsheet" button
	private JTextField tfInterval ,  // time interval
	tfCritical;   // critical value
	private JTextField tfCatalog ,  // selected catalog
	tfAction;   // local action
	private JTextField tfJob;       // job to submit
	private SpaceChart diagram;     // the diagram
	private JLabel status;          // status line
	private JLabel lblIntervalCount ,  // number of intervals
	lblFreePercent ,  // labels for displaying values of ...
	lblTotal ,  // total space,
	lblUsed;    // and used space.
	private PieChart spaceChart = null; // pie chart for displaying usage
	private JTextField tfJobClass;  // job class of submitted job

	// VSE objects
	private VSESystem system;
	private VSEPower power;
	private VSEConnectionSpec spec;
	private VSEVsam vsam;
	private VSEVsamCatalog catalog;

	// other objects
	private ListcatSpaceAll lc;
	private PowerGridLayout pgl;
	private CatalogListener catalogListener;
	private Vector vCatalogs; // catalog list received from VSE
	private Vector vCatNames; // only the names of the catalog list

	private String currentCatalog; // catalog which is currently displayed

	// values used internally
	private int catIndex = 0; // index of current catalog
	private Color myRed = new Color(128,0,0);
	private Color myGreen = new Color(0,128,0);
	private boolean isApplet = true; // are we an applet?
	private int actLine = 0; // starting line for LISTCAT command
	private int intervalCount = 0; // number of intervals measured
	private boolean blocked = false; // dialog blocked? (during action execution)
	private boolean actionDone = false; // action already done?
	/**
	 * type and state belong to each panel. The communication thread reads
	 * state when it calls run(), so state must be set before each addWorker call.
	 */
	private int type = MONITOR_ALL; // monitoring all or one catalog
	private static final int MONITOR_ALL = 0, MONITOR_CAT = 1;
	private int state = GET_LIST; // state
	private static final int GET_LIST = 0, MONITORING_GETDATA = 1, MONITORING_SUBMITJOB = 2;
	private String jobToSubmit = null; // this job will be submitted

	protected boolean stopIt = false; // flag for stopping the monitoring
	private volatile Thread monitorThread = null; // thread currently allowed to monitor
	private volatile boolean dataValid = false; // did the last getData() succeed?

	// parent objects
	VSEHost host;
	VSEVSAMCatalogue cat;
	JFrame parent;
	String title;

	/**
	 *  constructor
	 */
	public SpaceCheckingPanel( // constructor
	JFrame parent,
	String title,
	VSEHost host,
	VSEVSAMCatalogue cat)
	{
		this.parent       = parent;
		this.host         = host;
		this.cat          = cat;
		this.title         = title;

		connection = null;
		// system is fetched here so displayControls() can read the default job class. init()
		// fetches it again in the communication thread.
		system = host.getDataConnection().getVSESystem();
		pgl = new PowerGridLayout(120, 71);
		setLayout(pgl);
		displayControls();
		repaint();
	}

	 
	 public void actionPerformed(ActionEvent event)
    {
	    if (event.getSource() == closeButton)
		{
			// Monitoring stops before the frame is disposed, so the loop and any running request
			// are asked to end.
			stopMonitoring();	//	stop getData thread
			parent.dispose();
			parent = null;
		}
		else if (event.getSource() == startButton) //  start monitoring
		{
			if (!blocked)
			{
				// get catalog from selection
				currentCatalog = (String)catList.getSelectedValue();
				// In "all catalogs" mode no selection is needed. Otherwise a missing selection
				// stops the start before anything changes.
				if (cbAllCatalogs.isSelected()) { // check all catalogs" checked
					type = MONITOR_ALL;
					setStatus("Monitoring started for all catalogs.");
				} else {   // check only the selected catalog
					if (currentCatalog == null) {
					    	setStatus("Can't start monitoring, no catalog selected.");
					    	return;
					}
					type = MONITOR_CAT;
					setStatus("Monitoring started for " + currentCatalog);
				}
				startMonitoring(); // start monitoring
			} else {
				// blocked is true while a catalog list or LISTCAT request is running in the
				// communication thread.
				setStatus("Another action is currently being performed. Please wait.");
			}
		}
		else if (event.getSource() == stopButton) // stop monitoring
		{
			stopMonitoring();	//	stop getData() thread
			setStatus("Monitoring stopped.");
		}
		else if (event.getSource() == saveButton) // save data to spreadsheet
		{
			saveData();
		}
	 }
	 
	 
	 /**
	  * 	save monitored results to file
	  *		<p>
	  *		The format is that of a comma delimited file: All values enclosed by
	  *		quotes ( " ), separated by a comma. Each SpaceChartEntry is saved in
	  *		one single line.
	 */
    public void saveData()
	{
		String quote = "\"", quoteEnd = "\"", separator = ",";
		FileDialog dialog = new FileDialog(parent, "Save Monitored VSAM Space Data", FileDialog.SAVE);
		dialog.show();
		
		// getFile() is null when the dialog was cancelled, and then nothing is written.
		if (dialog.getFile() != null)
		{
			// open file
			try
			{
				// The dialog returns directory and file name separately. The directory string ends
				// with a separator, so plain concatenation gives the full path.
				File file = new File(dialog.getDirectory()+dialog.getFile());
				
				// copy data from graph
				Vector data = diagram.getData();
				
				// save data
				BufferedWriter writer = new BufferedWriter(new FileWriter(file));
				try {
				// save header lines
				writer.write(
					quote	+	"Interval"	+	quoteEnd	+	separator
				+	quote	+	"Time Stamp"	+	quoteEnd	+	separator
				+	quote	+	"Catalog"	+	quoteEnd	+	separator
				+	quote	+	"Free %"	+	quoteEnd	+	separator
				+	quote	+	"Total Bytes"	+	quoteEnd	+	separator
				+	quote	+	"Used Bytes"	+	quoteEnd	+	separator
				+	quote	+	"Free Bytes"	+	quoteEnd
				);
				writer.newLine();
				// save the data
				for (int i=0; i<data.size(); ++i)
				{
					SpaceChartEntry entry = (SpaceChartEntry) data.elementAt(i);
					String catalogLabel;
					// The catalog label comes from the current mode and is the same on every row,
					// even if the rows were recorded under another mode.
					if (type == MONITOR_ALL)
						catalogLabel = "All catalogs";
					else 
						catalogLabel = currentCatalog;
					writer.write(
						quote	+	new Integer(i+1).toString()	+	quoteEnd	+	separator
					+	quote	+	entry.timeStamp	+	quoteEnd	+	separator
					+	quote	+	catalogLabel	+	quoteEnd	+	separator
					+	quote	+	new Integer(entry.percentFree).toString()	+	quoteEnd	+	separator
					+	quote	+	format(entry.totalBytes)	+	quoteEnd	+	separator
					+	quote	+	format(entry.usedBytes)	+	quoteEnd	+	separator
					+	quote	+	format(entry.freeBytes)	+	quoteEnd
					);
					writer.newLine();
				}
				
				} finally {
					writer.close();
				}
				setStatus("Data written to file " + dialog.getDirectory()+dialog.getFile());
			}
			catch (IOException e)
			{
				setStatus("Cannot open file " + dialog.getDirectory()+dialog.getFile());
			}
		}
	}
	
	
	public void windowActivated(WindowEvent event){}
	public void windowClosed(WindowEvent event){}
	public void windowDeactivated(WindowEvent event){}
	public void windowDeiconified(WindowEvent event){}
	public void windowIconified(WindowEvent event){}
	public void windowOpened(WindowEvent event){}
	/**
	 * Closing the window behaves exactly like pressing Close.
	 */
	public void windowClosing(WindowEvent event){closeButton.doClick();}

	
	/**
	  * 	start monitoring process
	 */
   public void startMonitoring()
	{
		// stopIt is cleared before the thread starts, otherwise a stop from the previous run would
		// end the new loop at once.
		stopIt = false;
		diagram.clear();
		diagram.invalidate();
		diagram.validate();
		diagram.repaint();
		intervalCount = 0;
		lblIntervalCount.setText("0");
		lblTotal.setText("?");
		lblUsed.setText("?");
		lblFreePercent.setText("? %");

		startButton.setEnabled(false);
		stopButton.setEnabled(true);
		
		// The loop runs in its own thread so sleeping between intervals does not freeze the GUI.
		Thread t = new MonitorThread(this);
		monitorThread = t;
		t.start();
	}
	

	/**
			* gets all catalog data from VSE
			*/
	public void getData(String catalogName)
	{
		dataValid = false;
		if (type == MONITOR_CAT)
		{
			setStatus("Submitting IDCAMS job to get Space info for " + catalogName);
			try
			{	
				// get job class from tfJobClass, use default if empty
				String jobClass = tfJobClass.getText().trim();
				// An empty job class field falls back to the system default on every interval.
				if (jobClass.length() == 0)
					jobClass = system.getDefaultJobClass();

				// execute LISTCAT command
				lc = new ListcatSpaceAll(system);
				lc.addCatalog(catalogName);
				lc.setJobClass(jobClass);
				// blocked stays true while the LISTCAT job runs, so the Start button refuses to
				// start a second run meanwhile.
				blockDialog(true);
				try {
					lc.refresh();
				} finally {
					blockDialog(false);
				}
				// get and display return code
				setStatus("Got max RC =  " + lc.getMaxRC() + " " + "from LISTCAT.");	
				// fail if LISTCAT reported an error
				if (lc.getMaxRC() > 4 && !(lc.getMaxRC() == 99))
				{
					// A maximum RC above 4 counts as failure, except 99, which is let through. The
					// exception only reaches the status line below.
					throw new CreateFailedException("Could not get Space info.");
				}
				dataValid = true;
			}
			catch (Exception e)
			{
				setStatus(" " + e);
			}			
		}
		else if (type == MONITOR_ALL)
		{
			setStatus("Submitting IDCAMS job to get space info for all catalogs...");
			try
			{
				// get job class from tfJobClass, use default if empty
				String jobClass = tfJobClass.getText().trim();
				if (jobClass.length() == 0)
					jobClass = system.getDefaultJobClass();		
				// execute LISTCAT command
				lc = new ListcatSpaceAll(system);
				lc.setJobClass(jobClass);	
				// insert all VSAM catalog names into list
				for (int i=0; i<vCatNames.size(); ++i)
				{
					lc.addCatalog((String) vCatNames.elementAt(i));
				}
				blockDialog(true);
				try {
					lc.refresh();
				} finally {
					blockDialog(false);
				}
				// get and display return code
				setStatus("Got max RC =  " + lc.getMaxRC() + " " + "from LISTCAT.");
				// fail if LISTCAT reported an error
				if (lc.getMaxRC() > 4 && !(lc.getMaxRC() == 99))
				{
					throw new CreateFailedException("Could not get Space info.");
				}
				dataValid = true;
			}
			catch (Exception e)
			{
				setStatus(" " + e);
			}
		}
	}
	
	
    /**
	  * 	stop monitoring process
	 */
	public void stopMonitoring()
	{
		stopButton.setEnabled(false);
		startButton.setEnabled(true);
		// The flag only ends the loop after its current step. sendCancel() also asks the
		// connection to cancel the request it is running.
		stopThread(); // signal the monitoring loop to end
		host.getDataConnection().sendCancel();
	}

	/**
	* create and lay out the controls
	*/
	public void displayControls()
	{
		// "Catalogs" list
		lbl = new JLabel("Catalogs");
		pgl.setLayoutInfo(lbl, 1, 1, 50, 3);
		add(lbl);
		// catalog list
		catList = new JList();
		sp = new JScrollPane(catList);
		catList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pgl.setLayoutInfo(sp, 1, 4, 50, 15, false);
		add(sp);

		// "time interval in minutes"
		lbl = new JLabel("Time interval in minutes");
		pgl.setLayoutInfo(lbl, 54, 1, 42, 3);
		add(lbl);
		//..time interval delay
		tfInterval = new JTextField("1");
		pgl.setLayoutInfo(tfInterval, 98, 1, 20, 0);
		add(tfInterval);

		// "critical free space value"
		lbl = new JLabel("Critical free space value");
		pgl.setLayoutInfo(lbl, 54, 5, 42, 3);
		add(lbl);
		tfCritical = new JTextField("10");
		pgl.setLayoutInfo(tfCritical, 98, 5, 12, 0);
		add(tfCritical);
		// "%"
		lbl = new JLabel(" %");
		pgl.setLayoutInfo(lbl, 112, 5, 6, 3);
		add(lbl);

		// "all catalogs"
		cbAllCatalogs = new JCheckBox("Monitor all catalogs");
		cbAllCatalogs.addActionListener(this);
		pgl.setLayoutInfo(cbAllCatalogs, 1, 20, 50, 0);
		add(cbAllCatalogs);

		// Start button
		startButton = new JButton("Start");
		startButton.addActionListener(this);
		// Start stays disabled until run(GET_LIST) has filled the catalog list.
		startButton.setEnabled(false); // will be enabled later when catalogs are received from VSE
		pgl.setLayoutInfo(startButton, 1, 25, 24, 0);
		add(startButton);
		// Stop button
		stopButton = new JButton("Stop");
		stopButton.addActionListener(this);
		stopButton.setEnabled(false);
		pgl.setLayoutInfo(stopButton, 25, 25, 24, 0);
		add(stopButton);

		// Save to spreadsheet..  button
		saveButton = new JButton("Save to spreadsheet...");
		saveButton.addActionListener(this);
		pgl.setLayoutInfo(saveButton, 1, 30, 48, 0);
		add(saveButton);

		// "Actions if critical value reached"
		lbl = new JLabel("Actions if critical value reached:");
		pgl.setLayoutInfo(lbl, 54, 10, 64, 3);
		add(lbl);
		//..local action
		lbl = new JLabel("Local:");
		pgl.setLayoutInfo(lbl, 56, 14, 15, 3);
		add(lbl);
		tfAction = new JTextField("");
		pgl.setLayoutInfo(tfAction, 72, 14, 46, 0);
		add(tfAction);
		//..submit job
		lbl = new JLabel("Submit:");
		pgl.setLayoutInfo(lbl, 56, 18, 15, 3);
		add(lbl);
		tfJob = new JTextField("");
		pgl.setLayoutInfo(tfJob, 72, 18, 46, 0);
		add(tfJob);
		
		// "perform actions only once"
		cbOnlyOnce = new JCheckBox("Perform actions only once");
		cbOnlyOnce.addActionListener(this);
		pgl.setLayoutInfo(cbOnlyOnce, 56, 22, 50, 0);
		add(cbOnlyOnce);

		// information on monitoring progress
		lbl = new JLabel("Interval:");
		pgl.setLayoutInfo(lbl, 80, 27, 20, 3);
		add(lbl);
		lblIntervalCount = new JLabel("0");
		lblIntervalCount.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(lblIntervalCount, 99, 27, 20, 3);
		add(lblIntervalCount);

		lbl = new JLabel("Total space:");
		pgl.setLayoutInfo(lbl, 80, 30, 18, 3);
		add(lbl);
		lblTotal = new JLabel("?");
		lblTotal.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(lblTotal, 99, 30, 20, 3);
		add(lblTotal);

		lbl = new JLabel("Used space::");
		pgl.setLayoutInfo(lbl, 80, 33, 18, 3);
		add(lbl);
		lblUsed = new JLabel("?");
		lblUsed.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(lblUsed, 99, 33, 20, 3);
		add(lblUsed);

		lbl = new JLabel("Free space::");
		pgl.setLayoutInfo(lbl, 80, 36, 18, 3);
		add(lbl);
		lblFreePercent = new JLabel("?");
		lblFreePercent.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(lblFreePercent, 99, 36, 20, 3);
		add(lblFreePercent);

		// "free space over time intervals"
		lbl = new JLabel("Free space over time intervals:");
		pgl.setLayoutInfo(lbl, 1, 38, 118, 3);
		add(lbl);

		diagram = new SpaceChart(30);
		pgl.setLayoutInfo(diagram, 1, 41, 114, 17);
		add(diagram);

		// row of status labels
		status = new JLabel("Waiting ...");
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		pgl.setLayoutInfo(status, 1, 59, 118, 5);
		add(status);
		setVisible(true);

		// Close and help buttons etc.
		JPanel bottomPanel = new JPanel(new BorderLayout());

		JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		westPanel.add(closeButton);
		helpButton = new HelpButton("spaceChecking.html");
		helpButton.addActionListener(this);
		westPanel.add(helpButton);

		JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		eastPanel.add(new JLabel("Job class"));
		tfJobClass = new JTextField(2);
		String defaultJobClass;
		try {
			defaultJobClass = system.getDefaultJobClass();
		} catch (Exception e) {
			// If the default job class cannot be read, the field shows "0". getData() uses the
			// system default only when the field is empty.
			defaultJobClass = "0";
		}
		tfJobClass.setText(defaultJobClass);
		eastPanel.add(tfJobClass);

		bottomPanel.add(westPanel, BorderLayout.WEST);
		bottomPanel.add(eastPanel, BorderLayout.EAST);
		pgl.setLayoutInfo(bottomPanel, 1, 64, 118, 0);
		add(bottomPanel);
		
		//	request the catalog list in the communication thread
		state = GET_LIST;
		// This must come after all controls exist, because the worker's run() uses the list and
		// the buttons.
		host.getDataConnection().addWorker(this);
	}
	
	/**
	* Show VSAM Catalog list in JList
	*/
	public void displayCatalogList()
	{
		vCatNames = new Vector();
		for (int i=0; i<vCatalogs.size(); ++i)
		{
			// we're not interested in CICS catalogs so skip over them
			String fileID = ((VSEVsamCatalog)vCatalogs.elementAt(i)).getFileID();
			// Catalogs whose file ID contains this marker are left out. vCatNames therefore holds
			// only the listed names, in list order, and select() relies on that.
			if (fileID.indexOf("#VSAM.#CICS")>=0)
				continue;
			vCatNames.addElement(fileID);
		}
		catList.setListData(vCatNames);
		invalidate();
		validate();
		repaint();
	}
	
	/** Method getCatalogList
	* gets VSAM catalog list from VSE (using CatalogListener)
	*/
	public void getCatalogList()
	{
		invalidate();
		validate();
		repaint();
		vsam = system.getVSEVsam();
		// A new listener is used for each request. It is registered before getCatalogList() so it
		// receives the catalogs the request reports.
		catalogListener = new CatalogListener();
		//	register catalogListener
		vsam.addVSEResourceListener(catalogListener);
		catalogListener.clearCatalogs();
		// start getting the VSAM catalog list from VSE
		try
		{
			vsam.getCatalogList();
		}
		catch (Exception e)
		{
			setStatus("getCatalogList(): " + e.toString());
			e.printStackTrace();
			System.out.println("getCatalogList() : " + e);
			vsam.removeVSEResourceListener(catalogListener);
			return;
		}
		// get Vector of VSAM catalog list
		vCatalogs = catalogListener.getCatalogVector();
		// unregister catalog listener
		vsam.removeVSEResourceListener(catalogListener);
		// This point is reached only when the request did not throw. On failure the method returns
		// early and vCatalogs keeps its earlier value.
		setStatus("Catalog list received. Double-click on a catalog to view space usage.");
	}

	

	/**
	* set "status" text
	*/
	public void setStatus(String text)
	{
		// Swing components are updated through invokeLater, so this may be called from the monitor
		// or communication thread.
		SwingUtilities.invokeLater(new RupdateStatus(text));
	}
	// inner class for running setStatus()
	private class RupdateStatus implements Runnable
	{
		public static final String copyright_notice =
			"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
			"    All Rights Reserved. US Government Users Restricted Rights -" +
			" Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with IBM Corp.";
		String txt = null;
		public RupdateStatus(String txt) {this.txt = txt;}
		public void run() {status.setText(" " + txt);}
	}



	/**
	* update diagram with new value
	*/
	public void updateDiagram()
	{
		// calculate "free" percent value
		long max = Math.max(lc.getTotalBytes(), 1);
		// max is at least 1, so a total of zero cannot divide by zero and gives 0 % free. The
		// multiply by 100 is done in long and the division truncates: total 1000 and used 250 give
		// 100*750/1000 = 75.
		int i = (int) (100*(lc.getTotalBytes() - lc.getUsedBytes()) / max);

		// get new critical value
		int intValue = new Integer(tfCritical.getText()).intValue();
		// The critical value comes from the text field at each interval, so edits take effect
		// while monitoring. Text that is not an integer throws here, before the value is added to
		// the diagram.
		diagram.setCritical(intValue);

		// display value
		System.out.println("   timeStamp = " + lc.getTimeStamp());
		// Actions run only when free percent is strictly below the critical value. With "only
		// once" checked, they also need actionDone to be false.
		diagram.addValue(lc.getTimeStamp(), i, lc.getTotalBytes(), lc.getUsedBytes());

		// perform actions if critical value exceeded
		if (i < intValue && !(cbOnlyOnce.isSelected() && actionDone))
		{
			// local action
			String actionText = tfAction.getText();
			if (actionText.length()>0)
			{
				try
				{
					// The local action runs as a process on this machine. An IOException from
					// starting it is shown in the status line.
					Runtime.getRuntime().exec(actionText);
				}
				catch (IOException e) {setStatus("Cannot start local action: " + e);}
			}

			// submit job
			String jobText = tfJob.getText();
			if (jobText.length() > 0)
			{
				jobToSubmit = jobText;
				// submitJob() runs in the communication thread. The path is passed through
				// jobToSubmit and the shared state.
				state = MONITORING_SUBMITJOB;
				// submitJob() is run in the communication thread
				host.getDataConnection().addWorker(this);
			}
			// This is set whether or not either action field was filled in.
			actionDone = true;
		}
	}

	/**
	* actions to be done if critical value exceeded
	*/
	public void submitJob(String jobPath)
	{
		File file = new File(jobPath);
		File outputFile = new File("out.txt");
		setStatus("Submitting job " + jobPath + " to VSE...");
		try
		{
			system.getVSEPower().executeJob(file, outputFile);
			setStatus("Job output is now in local file out.txt");
		}
		catch (Exception e)
		{
			setStatus("" + e);
		}
	}


	/**
	* check whether monitoring should stop
	*/
	protected synchronized boolean isStopped()
	{
		// Reads and writes of stopIt are synchronized so the monitor thread sees a stop set from
		// the GUI thread.
		return(stopIt || Thread.currentThread() != monitorThread);
	}
	
	/**
	* signal to stop getData() thread
	*/
	protected synchronized void stopThread()
	{
		stopIt = true;
	}

	/**
	* draw pie chart
	*/
	public void updatePieChart()
	{
		// remove old pie chart
		if (spaceChart != null) remove(spaceChart);

		// add new one
		if (lc.getTotalBytes() > 0)
		{
			// The old chart was removed above. A new one is added only when total space is known
			// to be above zero.
			spaceChart = new PieChart();
			pgl.setLayoutInfo(spaceChart, 54, 26, 22, 14);
			spaceChart.setPieColor(Color.green);
			spaceChart.setViewAngle(65);
			spaceChart.setStartAngle(-90);
			spaceChart.setWholeValue(lc.getTotalBytes());
			spaceChart.setPie(0, "01", lc.getUsedBytes(), true, true, true, Color.red);
			add(spaceChart);
		}
	}

	/**
	* update labels for interval count
	*/
	public void updateLabels()
	{
		long max = Math.max(lc.getTotalBytes(), 1);
		int i = (int)(100*(lc.getTotalBytes() - lc.getUsedBytes()) / max);
		// This runs once per RupdateGui, so the count equals the number of intervals shown.
		intervalCount++;
		lblIntervalCount.setText(new Integer(intervalCount).toString());
		lblUsed.setText(format(lc.getUsedBytes()));
		lblTotal.setText(format(lc.getTotalBytes()));
		lblFreePercent.setText(new Integer(i).toString() + " %");
	}

	/**
	* display long numbers as readable string
	*/
	private String format(long bytes)
	{
		try
		{
			// Both thresholds are strict and the division truncates. 1024 gives "1024", 2048 gives
			// "2 KB", 1048576 gives "1024 KB", and 3500000 gives "3 MB".
			if (bytes > 1024*1024) return(bytes/1024/1024 + " MB");
			else if (bytes > 1024) return(bytes/1024 + " KB");
			else return(bytes + "");
		} catch (Exception e) {return(bytes + "");}
	}
	
	/**
	* set blocked flag
	*/
	public synchronized void blockDialog(boolean blocked)
	{
		this.blocked = blocked;
	}
	
	/**
	  *	get VSESystem and VSEPower from the data connection
	  */
	public void init(CommunicationThread th)
	{
		system = host.getDataConnection().getVSESystem();
		power = system.getVSEPower();
	}
	
	/**
	  *	perform the task for the current state
	  */
	public void run(CommunicationThread th)
	{
		// The catalog list is fetched here, in the communication thread, because displayControls()
		// queued this worker with state GET_LIST.
		if (state == GET_LIST)
		{
			//	get VSAM catalogue list now.
			blockDialog(true);
			getCatalogList();
			if (vCatalogs == null) vCatalogs = new Vector();
			displayCatalogList();
			blockDialog(false);
			//	if a catalog was selected in the tree,
			//	it is now the time to mark it and start the actual monitoring.
			if (cat != null)
			{
				// When the panel was opened for a catalog, that catalog is selected and monitored
				// at once, and Start stays disabled.
				startButton.setEnabled(false);
				stopButton.setEnabled(true);
				type = MONITOR_CAT;
				select(cat.toString());
				currentCatalog = cat.toString();
				startMonitoring();
			}
			else
			{
				// Start is enabled only once the catalog list is in, matching its disabled state
				// at creation.
				startButton.setEnabled(true);
			}
		}
		else if (state == MONITORING_GETDATA)
		{
			// currentCatalog is whatever was selected when Start was pressed. In "all catalogs"
			// mode it is ignored and it may be null.
			getData(currentCatalog);
		}
		else if (state == MONITORING_SUBMITJOB)
		{
			submitJob(jobToSubmit);
		}
	}
	
	/**
	  *	for cancelling connection task
	  */
	public void cancel(CommunicationThread th)
	{
		//	cancel the running POWER request
		power.setCancel(true);
	}
	
	public void done(CommunicationThread th){}
	
	/**
	* monitoring main loop
	*/
	public void monitor(String catalogName)
	{
		String text = tfInterval.getText();
		// The text is taken as whole minutes, so "1" gives 60000 ms. Text that is not an integer
		// throws NumberFormatException before the loop starts.
		long interval = new Integer(text).intValue() * 60000; //interval in millis.
		stopButton.setEnabled(true);
		// The loop runs until stopThread() sets stopIt or a newer monitor thread starts. Each turn
		// fetches data once and then updates the GUI once when the fetch succeeded.
		while(!isStopped())
		{
			System.out.println("VSAM Space Monitor: getting data ...");
			// get data from VSE
			//	The getData() method must be called in the communication thread
		    state = MONITORING_GETDATA;
			// state was set to MONITORING_GETDATA just above this call. Waiting for the worker to
			// finish means lc holds the result of the LISTCAT run before RupdateGui reads it
			// below.
			host.getDataConnection().addWorker(this);
			host.getDataConnection().waitForWorkerFinished(this);
		    // update graphical user output
			if (dataValid)
				SwingUtilities.invokeLater(new RupdateGui());
			// sleep for "interval"
			try
			{
				System.out.println("VSAM Space Monitor: sleeping ...");
				// The sleep goes in one-second steps so a stop request ends the wait within about
				// a second, not after the whole interval.
				long t = System.currentTimeMillis();
				while (System.currentTimeMillis() - t < interval && !isStopped()) Thread.sleep(1000);
			} catch(Throwable t) 
			{
				setStatus("" + t);
			}
		}
		System.out.println("VSAM Space Monitor: monitoring ended.");
	}

	// inner class for graphical user interface related calls during monitoring
	private class RupdateGui implements Runnable
	{
		public static final String copyright_notice =
			"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
			"    All Rights Reserved. US Government Users Restricted Rights -" +
			" Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with IBM Corp.";
		public void run()
		{
			// All three calls read the same lc. updateDiagram also sets the critical value and
			// triggers the actions.
			updateDiagram();
			updatePieChart();
			updateLabels();
		}
	};
	
	public void select(String s)
	{
		for (int i=0; i<vCatNames.size(); ++i)
		if (((String)vCatNames.elementAt(i)).equals(s))
		{
			// Only the first matching name is selected. With no match the selection is left as it
			// was.
			catList.setSelectedIndex(i);
			break;
		}
	}

	// inner class for MonitorThread
	static class MonitorThread extends Thread
	{
		private final SpaceCheckingPanel owner;
		MonitorThread(SpaceCheckingPanel owner) {this.owner = owner;}
		/**
		 * The loop uses the catalog chosen when Start was pressed.
		 */
		public void run() {owner.monitor(owner.currentCatalog);}
	};

}  // end class SpaceCheckingPanel
