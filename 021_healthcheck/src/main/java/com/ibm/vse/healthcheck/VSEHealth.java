package com.ibm.vse.healthcheck;

import com.ibm.vse.healthcheck.analysis.Analyzer;
import com.ibm.vse.healthcheck.analysis.Mapper;
import com.ibm.vse.healthcheck.xml.XMLReaderWriter;
import com.ibm.vse.system.OutputTrace;
import com.ibm.vse.system.VSECommand;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;

/**
 * Application root. The constructor reads the configuration and the knowledge base, copies
 * settings into static VSECommand fields and builds the main frame, so creating one instance
 * starts the whole program.
 */
public class VSEHealth {
	public static final String copyright_notice = "Licensed Materials - Property of IBM "
		+ "(C) Copyright IBM Corp. 2004    All "
		+ "Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// This variable contains all configuration parameters
	// which were read from the configuration file
	private Configuration config;

	// The Help Provider displays the Help book
	private HelpProvider helper;

	// The VSE Health Knowledge Base is needed for several jobs in the VSEHealth Application
	private Document healthKnowledgeBase;
	//	The Mapper maps all four columns of the Health Browser to each other
	private Mapper mapper;
	//	The Analyzer analyzes the data from the mainframe
	private Analyzer analyzer;
	//	This is the root of the tree on the MainFrame
	private HealthTreeNode rootNode;
	//	This is the Tree model needed for the JTree
	private DataTreeModel treeData;
	//	This object is a HashMap of all Health Data Pools that are currently used
	private HashMap pools; //of HealthDataPool objects
	//	This object handles all "actions" within the Main Frame (all buttons etc.)
	private HealthFrameActionListener actionListener;
	//	This object handles all mouse events within the Main Frame (menu invocation etc.)
	private HealthFrameMouseListener mouseListener;
	//	This object handles all keyboard events within the Main Frame
	private HealthFrameKeyListener keyListener;
	//	This is the main window of the Health Checker
	private HealthFrame healthFrame;
	//	This is the Health Checker internal trace
	private OutputTrace outTrace;
	//	This is the timeout value for sending commands
	private int timeout;
	//  This is the TSQ transaction name
	private String tsqTransaction = "CHKT";
	//  This is for tracing with DEBUG messages
	private boolean consoutTrace = false;
	// Analysis trace functions
	private boolean analysisTrace = false;
	// Function trace functions
	private static boolean functionTrace = false;
	// report options
	private String reportLevel = "All";
	private String reportFilename = "$HOSTNAME_report.html";
	private long wait_time = Constants.defWaitTime;
	
	// some flags
	private boolean configChanged = false;
	private boolean retrieveSysData = true;
	private boolean retrieveSecData = true;

	protected static final int MIN_APAR_VSE_VERSION = 31;
	protected static final int MIN_APAR_LEVEL = 88809;
	protected static final String MIN_APAR_LEVEL_STRING = "pq" + MIN_APAR_LEVEL;
	protected static final int MIN_VSE_VERSION = 26;
	protected static final String MIN_VSE_VERSION_STRING = "VSE/ESA 2.6";

	/**
	 * Starts the Health Checker.
	 */
	public static void main(String[] args) {
		new VSEHealth();
	};

	/**
	 * VSEHealth - Main method for Health Checker
	 */
	public VSEHealth() {
		//	Check prerequisites of Java VM to run this application
		checkJavaVersion();
		//	Check prerequisites of VSE Connector client to run this application
		checkConnectorClient();

		// Reached only if both prerequisite checks returned; either of them may end the JVM with
		// System.exit(0).
		config = new Configuration("VSEHealthChecker.cfg");
		//	Define the help provider
		helper = new HelpProvider(this);
		XMLReaderWriter readerWriter = new XMLReaderWriter();
		healthKnowledgeBase = readerWriter.parseXMLFile(new File("VSEHealthKnowledgeBase.xml"), false);
		mapper = new Mapper(this);
		analyzer = new Analyzer(this);
		try {
			// Integer.parseInt throws for a missing (null) value as well as for non-numeric text,
			// so both fall back to 5.
			timeout = Integer.parseInt(config.getValue("HEALTHCHECKER", "TIMEOUT"));
		}
		catch (Exception e) {
			//  Default timeout value
			timeout = Constants.defTimeout;
		}
		// The field is static, so this timeout applies to every VSECommand in the process, not to
		// one host.
		VSECommand.timeout = timeout;
		try {
			// The value is parsed as an int although the field is a long, so a value beyond int
			// range falls back to 10, the same as a missing one.
			wait_time = Integer.parseInt(config.getValue("HEALTHCHECKER", "WAITTIME"));
		}
		catch (Exception e) {
			wait_time = Constants.defWaitTime;
		}
		try { //HEALTHCHECKER	FUNCTIONTRACE	true
			// The match is case-sensitive, and it only ever switches the static flag on; a flag
			// already true in this JVM is not reset. A missing key throws inside the try and
			// leaves the current value.
			if (config.getValue("HEALTHCHECKER", "FUNCTIONTRACE").equals("true")) {
				functionTrace = true;
			}
		}
		catch (Exception e) {
		}
		try { //HEALTHCHECKER	ANALYSISTRACE	true
			if (config.getValue("HEALTHCHECKER", "ANALYSISTRACE").equals("true")) {
				analysisTrace = true;
			}
		}
		catch (Exception e) {
		}
		try { //HEALTHCHECKER	REPORTLVL	All
			reportLevel = config.getValue("HEALTHCHECKER", "REPORTLVL");
			if (reportLevel == null || reportLevel.length() == 0) {
				reportLevel = "All";
			}
		}
		catch (Exception e) {
			reportLevel = "All";
		}
		try { //HEALTHCHECKER	REPORTFILE	Report_$HOSTNAME.html
			reportFilename = config.getValue("HEALTHCHECKER", "REPORTFILE");
			if (reportFilename == null || reportFilename.length() == 0) {
				reportFilename = "$HOSTNAME_report.html";
			}
		}
		catch (Exception e) {
			reportFilename = "$HOSTNAME_report.html";
		}
		try { //HEALTHCHECKER	TSQTRANS	CHKT
			tsqTransaction = config.getValue("HEALTHCHECKER", "TSQTRANS");
			if (tsqTransaction == null || tsqTransaction.length() == 0) {
				tsqTransaction = "CHKT";
			}
		}
		catch (Exception e) {
			tsqTransaction = "CHKT";
		}
		try { //HEALTHCHECKER	CONSOUT	true
			String s = config.getValue("HEALTHCHECKER", "CONSOUT");
			// Unlike the other flags, CONSOUT is matched ignoring case, so both "TRUE" from
			// setOutputTrace and "true" from setConsoutTrace count as on.
			if (s.toUpperCase().equals("TRUE")) {
				consoutTrace = true;
				// A trace is only created when consout is on; setOutputTrace also writes CONSOUT
				// back as "TRUE".
				setOutputTrace(new OutputTrace());//out_trace, so the driver also gets the consout traces
			}
			else {
				consoutTrace = false;
			}
		}
		catch (Exception e) {
			consoutTrace = false;
			outTrace = null;
		}
		// VSECommand's static fields are set only here; the setters of this class do not update
		// them later.
		VSECommand.consout = consoutTrace;
		VSECommand.out_trace = outTrace;
		// options of systemdata and securitydata
		// check, if they are in the configuration file
		try {
			// Any value other than exactly "true" turns retrieval off. Only a missing key (the
			// exception) takes the default, and that default is written back into the
			// configuration. GET_SECURITYDATA below follows the same rule.
			String sysdata = config.getValue("HEALTHCHECKER", "GET_SYSTEMDATA");
			if (sysdata.equals("true")) {
				retrieveSysData = true;
			}
			else {
				retrieveSysData = false;
			}
		}
		catch (Exception e) {
			// set to default
			retrieveSysData = true;
			config.setValue("HEALTHCHECKER", "GET_SYSTEMDATA", "" + retrieveSysData);
		}
		try {
			String secdata = config.getValue("HEALTHCHECKER", "GET_SECURITYDATA");
			if (secdata.equals("true")) {
				retrieveSecData = true;
			}
			else {
				retrieveSecData = false;
			}
		}
		catch (Exception e) {
			// set to default
			retrieveSecData = true;
			config.setValue("HEALTHCHECKER", "GET_SECURITYDATA", "" + retrieveSecData);
		}
		
		// A failing look and feel is only printed, and startup continues with whatever look and
		// feel is active. It is set before the frame is built so the frame's components are
		// created with it.
		try {
			//set Look and Feel of VSE Health Browser
			String laf = config.getValue("HEALTHCHECKER", "LOOKANDFEEL");
			if (laf != null) {
				UIManager.setLookAndFeel(config.getValue("HEALTHCHECKER", "LOOKANDFEEL"));
			} else {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		rootNode = new HealthTreeNode("VSE Health Checker");
		treeData = new DataTreeModel(this, rootNode);
		// This must follow the DataTreeModel creation, because the pools are built from its host
		// list.
		initHealthDataPools();
		// The listeners are created before HealthFrame, so their getters already return them while
		// the frame is being constructed.
		actionListener = new HealthFrameActionListener(this);
		mouseListener = new HealthFrameMouseListener(this);
		keyListener = new HealthFrameKeyListener(this);
		healthFrame = new HealthFrame(this);
	}
	
	
	/**
	 * Returns the config.
	 * @return Configuration
	 */
	public Configuration getConfig() {
		return config;
	}

	/**
	 * Returns the helper.
	 * @return HelpProvider
	 */
	public HelpProvider getHelpProvider() {
		return helper;
	}

	/**
	 * Returns the healthKnowledgeBase.
	 * @return Document
	 */
	public org.w3c.dom.Document getHealthKnowledgeBase() {
		return healthKnowledgeBase;
	}

	/**
	 * @return Mapper
	 */
	public Mapper getMapper() {
		return mapper;
	}

	/**
	 * Returns the analyzer.
	 * @return Analyzer
	 */
	public Analyzer getAnalyzer() {
		return analyzer;
	}

	/**
	 * Returns the timeout value for sending commands.
	 * @return int
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * Sets the timeout value.
	 * @param timeout The timeout to set
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
		config.setValue("HEALTHCHECKER", "TIMEOUT", Integer.toString(timeout));
	}

	/**
	* Returns the output trace
	 * @return OutputTrace, or null if no trace is written
	* 
	 */
	public OutputTrace getOutputTrace() {
		return outTrace;
	}

	/**
	* Sets up the output trace
	 * @param t trace to write to, if null, do not write
	* 
	 */
	public void setOutputTrace(OutputTrace t) {
		// Only an absent trace is replaced; a non-null t while a trace exists is ignored. A null t
		// always clears the trace and leaves CONSOUT at "FALSE", even when the first branch has
		// just written "TRUE".
		if (outTrace == null) {
			outTrace = t;
			config.setValue("HEALTHCHECKER", "CONSOUT", "TRUE");
		}
		if (t == null) {
			outTrace = null;
			config.setValue("HEALTHCHECKER", "CONSOUT", "FALSE");
		}
	}

	/**
	 * sets the TSQ transaction name
	 * @param trans tsqTransaction
	 */
	public void setTSQTransaction(String trans) {
		tsqTransaction = trans;
		config.setValue("HEALTHCHECKER", "TSQTRANS", trans);
	}

	/**
	 * Returns the tsq transaction name
	 * @return String
	 */
	public String getTSQTransaction() {
		return tsqTransaction;
	}

	/**
	 * tells if consout trace is enabled
	 * @return true or false
	 */
	public boolean getConsoutTrace() {
		return consoutTrace;
	}

	/**
	 * sets the consout trace on / off
	 * @param value true = on false = off
	 */
	public void setConsoutTrace(boolean value) {
		consoutTrace = value;
		config.setValue("HEALTHCHECKER", "CONSOUT", (new Boolean(value)).toString());
	}

	public void setAnalysisTrace(boolean value) {
		analysisTrace = value;
		if (value)
			config.setValue("HEALTHCHECKER", "ANALYSISTRACE", "true");
		else
			config.setValue("HEALTHCHECKER", "ANALYSISTRACE", "false");
	}
	
	public boolean getAnalysisTrace() {
		return analysisTrace;
	}
	
	public static void setFunctionTrace(boolean value) {
		functionTrace = value;
	}
	
	public static boolean getFunctionTrace() {
		return functionTrace;
	}
	
	public void setReportLevel(String level) {
		reportLevel = level;
		config.setValue("HEALTHCHECKER", "REPORTLVL", reportLevel);
	}

	public void setReportFilename(String name) {
		reportFilename = name;
		config.setValue("HEALTHCHECKER", "REPORTFILE", reportFilename);
	}

	public void setWaitTime(long w) {
		wait_time = w;
		config.setValue("HEALTHCHECKER", "WAITTIME", "" + w);
	}

	public long getWaitTime() {
		return wait_time;
	}

	/**
	 * Gets the reportLevel.
	 * @return int 1 = All, 2 = Yellow and red, 3 = otherwise
	 */
	public int getReportLevel() {
		// This is an exact, case-sensitive match; any other text, including a misspelled level,
		// yields 3.
		if (reportLevel.equals("All"))
			return 1;
		if (reportLevel.equals("Yellow and red"))
			return 2;
		return 3;
	}

	/**
	 * Gets the reportFilename
	 * @return String
	 */
	public String getReportFilename() {
		return reportFilename;
	}

	/**
	 * Makes the filename, i.e. replacing $HOSTNAME
	 * @param hostname is a String
	 * @return String filename
	 */
	public String makeReportFilename(String hostname) {
		// Only a leading $HOSTNAME is replaced. For example, "$HOSTNAME_report.html" with host
		// "VSE1" gives "VSE1_report.html", while "Report_$HOSTNAME.html" is returned unchanged.
		String variable = "$HOSTNAME";
		if (reportFilename.startsWith(variable)) {
			return hostname + reportFilename.substring(variable.length());
		}
		return reportFilename;
	}

	/**
	 * Returns the root.
	 * @return DefaultMutableTreeNode
	 */
	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * Returns the treeData.
	 * @return DataTreeModel
	 */
	public DataTreeModel getTreeData() {
		return treeData;
	}

	/**
	 * processor MS text
	 * @return the processor text to an MS number
	 */
	public String getProcessorText(String s) {
		// Types are matched by substring in this order, so the first listed type found in s wins.
		// A HEALTHCHECKER entry keyed by the type number overrides the built-in text. An unknown
		// type gives "", and a null s throws NullPointerException.
		String text = "";
		if (s.indexOf("2064") >= 0) {
			text = config.getValue("HEALTHCHECKER", "2064");
			if (text == null || text.length() == 0) {
				text = "IBM eServer zSeries 900";
			}
		}
		else if (s.indexOf("2084") >= 0) {
			text = config.getValue("HEALTHCHECKER", "2084");
			if (text == null || text.length() == 0) {
				text = "IBM eServer zSeries 990";
			}
		}
		else if (s.indexOf("2066") >= 0) {
			text = config.getValue("HEALTHCHECKER", "2066");
			if (text == null || text.length() == 0) {
				text = "IBM eServer zSeries 800";
			}
		}
		else if (s.indexOf("2086") >= 0) {
			text = config.getValue("HEALTHCHECKER", "2086");
			if (text == null || text.length() == 0) {
				text = "IBM eServer zSeries 890";
			}
		}
		else if (s.indexOf("7060") >= 0) {
			text = config.getValue("HEALTHCHECKER", "7060");
			if (text == null || text.length() == 0) {
				text = "IBM Multiprise 3000";
			}
		}
		else if (s.indexOf("9672") >= 0) {
			text = config.getValue("HEALTHCHECKER", "9672");
			if (text == null || text.length() == 0) {
				text = "S/390 Parallel Enterprise Server G5/G6";
			}
		}
		else if (s.indexOf("FSI") >= 0) {
			text = config.getValue("HEALTHCHECKER", "FSI");
			if (text == null || text.length() == 0) {
				text = "FLEX-ES Emulator";
			}
		}
		else if (s.indexOf("2094") >= 0) { // z9 EC
			text = config.getValue("HEALTHCHECKER", "2094");
			if (text == null || text.length() == 0) {
				text = "IBM System z9 EC (z9-109)";
			}
		}
		else if (s.indexOf("2096") >= 0) { // z9 BC
			text = config.getValue("HEALTHCHECKER", "2096");
			if (text == null || text.length() == 0) {
				text = "IBM System z9 BC";
			}
		}
		else if (s.indexOf("2098") >= 0) { // z10 BC
			text = config.getValue("HEALTHCHECKER", "2098");
			if (text == null || text.length() == 0) {
				text = "IBM System z10 BC";
			}
		}
		else if (s.indexOf("2097") >= 0) { // z10 EC
			text = config.getValue("HEALTHCHECKER", "2097");
			if (text == null || text.length() == 0) {
				text = "IBM System z10 EC";
			}
		}
		else if (s.indexOf("2818") >= 0) { // z114
			text = config.getValue("HEALTHCHECKER", "2818");
			if (text == null || text.length() == 0) {
				text = "zEnterprise 114";
			}
		}
		else if (s.indexOf("2817") >= 0) { // z196
			text = config.getValue("HEALTHCHECKER", "2817");
			if (text == null || text.length() == 0) {
				text = "zEnterprise 196";
			}
		}
		else if (s.indexOf("1090") >= 0) { // zpdt
			text = config.getValue("HEALTHCHECKER", "1090");
			if (text == null || text.length() == 0) {
				text = "zPDT";
			}
		}
		return text;
	}
	public void initHealthDataPools() {
		// The whole map is replaced, dropping any existing pools. There is one pool per host,
		// keyed by the name exactly as getHostname returns it.
		Iterator hosts = treeData.getHostList().iterator();
		//depending on the number of hosts we need a Health data pool for each
		pools = new HashMap();
		while (hosts.hasNext()) {
			VSEHost host = (VSEHost) hosts.next();
			pools.put(host.getHostname(), new HealthDataPool(this, host));
		}
	}
	/**
	* Gets all Health data pools
	* @return Returns all data pools
	*/
	public HashMap getPools() {
		return pools;
	}
	/**
	* Gets specific Health data pool
	 * @param hostname is the host name of the pool you want to get. For null the method returns null
	* @return Returns specific data pool
	*/
	public HealthDataPool getPool(String hostname) {
		HealthDataPool _pool;
		if (hostname != null) {
			// Lookups upper-case the name, so only pools stored under an upper-case key are found;
			// addPool stores the key exactly as given.
			hostname = hostname.toUpperCase();
			_pool = (HealthDataPool) pools.get(hostname);
		}
		else {
			_pool = null;
		}
		return _pool;
	}
	/**
	* Sets specific Health data pool
	 * @param pool is a HealthDataPool
	 * @param hostname is the host name of the pool you want to add
	*/
	public void addPool(HealthDataPool pool, String hostname) {
		pools.put(hostname, pool);
	}
	/**
	 * Returns the actionListener.
	 * @return com.ibm.vse.healthcheck.HealthFrameActionListener
	 */
	public HealthFrameActionListener getActionListener() {
		return actionListener;
	}

	/**
	 * Returns the mouseListener.
	 * @return HealthFrameMouseListener
	 */
	public HealthFrameMouseListener getMouseListener() {
		return mouseListener;
	}

	/**
	 * Returns the keyListener.
	 * @return HealthFrameKeyListener
	 */
	public HealthFrameKeyListener getKeyListener() {
		return keyListener;
	}

	public synchronized HealthFrame getHealthFrame() {
		return healthFrame;
	}

	/**
	 * Checks the classpath.<br> 
	 * Check at least the important classes to run the Health Checker.<br> Therefore a class which is within the classpath should be loaded using the classloader of Java.<br>if the class cannot be loaded an exception is thrown and an error message is shown to the user.
	 */
	private static void checkConnectorClient() {
		boolean warning = false;

		//Checking whether a property "com.ibm.vse.healthcheck.skipclasspathcheck" is set to "true". If so, skip the checking entirely
		String skipClassPathCheck = System.getProperty("com.ibm.vse.healthcheck.skipclasspathcheck");
		// Setting this property to "true" (any case) skips the jar checks and the version check as
		// well.
		if (skipClassPathCheck != null && skipClassPathCheck.equalsIgnoreCase("true")) {
			System.out.println("No CLASSPATH check is performed.");
			return;
		}

		//Trying to load necessary class from cci.jar
		int rc;
		try {
			// Catching Throwable also covers NoClassDefFoundError and other linkage errors, not
			// only ClassNotFoundException.
			Class.forName("javax.resource.cci.ConnectionFactory");
		} catch (Throwable t) {
			System.out.println("JAR File cci.jar missing.");
			rc = JOptionPane.showConfirmDialog(null, "JAR file cci.jar missing.\n\nPlease make sure that you have installed the VSE Connector Client,\nand that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\nDo you want to continue anyway?", "VSE Health Checker - Startup", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE); 
			// Both "No" and closing the dialog (CLOSED_OPTION, -1) end the program.
			if (rc != JOptionPane.YES_OPTION){
				System.exit(0);
			}
		}
		
		//Trying to load necessary class from ibmjsse.jar
		try {
			Class.forName("com.ibm.jsse.JSSEProvider");
		} catch (Throwable t) {
			System.out.println("JAR File ibmjsse.jar missing.");
			rc = JOptionPane.showConfirmDialog(null, "JAR file ibmjsse.jar missing.\n\nPlease make sure that you have installed the VSE Connector Client,\nand that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\nDo you want to continue anyway?", "VSE Health Checker - Startup", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE); 
			if (rc != JOptionPane.YES_OPTION){
				System.exit(0);
			}
		}

		//Trying to load necessary class from VSEConnector.jar
		try {
			Class.forName("com.ibm.vse.connector.VSESystem");
		} catch (Throwable t) {
			System.out.println("JAR File VSEConnector.jar missing.");
			rc = JOptionPane.showConfirmDialog(null, "JAR file VSEConnector.jar missing.\n\nPlease make sure that you have installed the VSE Connector Client,\nand that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\nDo you want to continue anyway?", "VSE Health Checker - Startup", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE); 
			if (rc != JOptionPane.YES_OPTION){
				System.exit(0);
			}
		}
		LineNumberReader in = null;
		try {
			String intVersion = "Internal version:";
			String version = null;
			// The resource is looked up on the classpath. If the file is absent, url is null, and
			// the resulting NullPointerException reaches the catch below as a wrong-level dialog.
			URL url = VSEHealth.class.getResource("/version.txt");
			in = new LineNumberReader(new InputStreamReader(url.openStream()));
			String data;
			boolean found = false;
			while ((data = in.readLine()) != null) {
				// Every line of the file is echoed to standard output. Each "Internal version:"
				// line is checked, so a later one can still fail the check.
				System.out.println(data);
				if (data.startsWith(intVersion)) {
					version = data.substring(intVersion.length()).trim();
					found = true;
					// The unexpanded placeholder sets warning, so the catch prints a console
					// notice instead of showing the dialog.
					if (version.equals("${cvs.tagname}")) { // no valid build number, this is just the developers internal driver, no message
						warning=true;
						throw new IOException("internal driver");
					} else {
						int vsever;
						try {
							 // Characters 4 and 5 of the version are read as the VSE version. For
							 // example, a version with "31" there gives 31 and passes the minimum
							 // of 26. A version that is too short or not numeric there is treated
							 // as the minimum and passes.
							 vsever = Integer.parseInt(version.substring(4,6));
						} catch (Exception e) {
							vsever = MIN_VSE_VERSION;
						}
						if (vsever < MIN_VSE_VERSION ) {
							throw new IOException("Invalid VSE Version level");
						} 
					}
				}
			}
			// A version.txt without any "Internal version:" line counts as a wrong level.
			if (!found) {
				throw new IOException("Unknown APAR level");
			}
		} catch (Throwable e) {
			if (warning) {
				System.out.println("\nWARNING:");
				System.out.println("The APAR level of your VSE Connector Client could not be determined.");
				System.out.println("Please make sure that it is at least " + MIN_APAR_LEVEL_STRING + " and VSE version " + MIN_VSE_VERSION_STRING + ".");
				System.out.println("Some functions of the VSE Health Checker may not work.\n\n");
				System.out.println("Continuing startup of VSE Health Checker ...");
			} else {
				rc = JOptionPane.showConfirmDialog(null, "Your VSE Connector client is on a wrong APAR level.\n\nPlease make sure that you have installed at least " + MIN_APAR_LEVEL_STRING + " and VSE version " + MIN_VSE_VERSION_STRING + ".\n\nDo you want to continue anyway?", "VSE Healthchecker -  startup", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (rc != JOptionPane.YES_OPTION){
					System.exit(0);
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void checkJavaVersion() {
		String ver = System.getProperty("java.version");
		System.out.println("Java version: " + ver);
		// Only versions beginning with 1.1, 1.2 or 1.3 are rejected; every other version string
		// passes. The program exits with status 0 after the message.
		if (ver.startsWith("1.3") || ver.startsWith("1.2") || ver.startsWith("1.1")) {
			JOptionPane.showMessageDialog(null, "Your Java runtime is on a wrong level.\n\nPlease make sure that you have installed at least Java 1.4.", "VSE Healthchecker -  startup", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} 
	}
	
	public boolean getConfigChanged () {
		return configChanged;
	}
	
	public void setConfigChanged (boolean b) {
		configChanged = b;
	}
	
	
		
}
