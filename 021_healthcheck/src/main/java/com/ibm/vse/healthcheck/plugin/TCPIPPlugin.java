/*
 * Shows a VSE TCP/IP partition's status in a tabbed Swing panel, lets the user probe the best MTU
 * to an IP address over the VSE console, and opens a browser on an applied fix. The constructor
 * builds the panel once through initPluginPanel. refreshPluginData later pulls the status,
 * library-list and partition-map beans from the HealthDataPool and writes them into the labels,
 * tables and lists, and clearPluginData empties them again. The Start button and a double-click in
 * the fix list set the shared action field and start a new thread on this object. run then
 * branches on that field to either talk to the console or launch the browser.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.Configuration;
import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.VSEHost;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.LibListData;
import com.ibm.vse.healthcheck.data.LibListDataCollection;
import com.ibm.vse.healthcheck.data.MapPartitionData;
import com.ibm.vse.healthcheck.data.TcpipStatusData;
import com.ibm.vse.healthcheck.data.TcpipStatusDataCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * General TCPIP Plugin.
 * 
*/
public class TCPIPPlugin extends GenericPlugin implements ActionListener, MouseListener, Runnable
{
	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004   "
	  + " All Rights Reserved. US Government Users Restricted Rights - "
	  + "Use, duplication or disclosure restricted by GSA ADP Schedule "
	  + "Contract with IBM Corp.";
	
	/**
	 * Looked up again at the start of every run call from the application's tree data, so it
	 * always reflects the host that currently owns this plugin.
	 */
	private VSEHost						host;
		
	/**
	 * Filled by refreshPluginData from the pool; data is this partition's entry and drives every
	 * label, table and list on the panel.
	 */
	private TcpipStatusDataCollection   data_coll;
	private TcpipStatusData 			data;
	/**
	 * Optional source for the LIBLIST tab; when its entry for the partition is null the four
	 * library lists are left as they are.
	 */
	private LibListDataCollection       libListDataCollection;
	private LibListData				    libListData;
	/**
	 * Used only for the "Partition Alloc" value; may be null, in which case that label is not
	 * updated.
	 */
	private MapPartitionData		    mapPartitionData;


	// for start of MTU discovery thread
	private Thread						discoverThread = null;
	/**
	 * Stored and returned by the accessor pair only; nothing else here reads it.
	 */
	private String						tcpipJob;
	private Configuration				config;

	private JLabel						bestMTU;
	private JTextArea					tfArea;
	private HealthLabel					dynamicRouting;
	private HealthLabel					fixedRetrans;
	private HealthLabel					debug;
	private HealthLabel					event_pause;
	private HealthLabel					maxEvents;
	private HealthLabel					currEvents;
	private HealthLabel					maxLprEvents;
	private HealthLabel					currLprEvents;
	private HealthLabel					maxFtpEvents;
	private HealthLabel					currFtpEvents;
	private HealthLabel					maxEmailEvents;
	private HealthLabel					currEmailEvents;
	private HealthLabel					memory_verification;
	private HealthLabel 				connectionQueuing;
	private HealthLabel 				connectSequence;
	private HealthLabel 				closeDepth;
	private JTextField 					tfIpaddr;
	private JButton						okButton;
	private HealthLabel 				ip_sec;
	private HealthLabel 				arp_sec;
	private HealthLabel 				sec;
	private HealthLabel 				exitdata_sec;
	private HealthLabel					auto_sec;
	private HealthLabel					secexit_sec;
	private HealthLabel					batch_sec;
	private HealthLabel					window;
	private HealthLabel					subnet_mask;
	private HealthLabel					maxSegment;	
	private HealthLabel					systemID;
	private HealthLabel					allocSize;
	private HealthLabel					ipaddr;
	private HealthLabel 				tcpipLevel;
	private HealthLabel 				servicePack;
	private HealthLabel 				record;
	private HealthLabel 				gateway;
	private HealthLabel 				checksum;
	private HealthLabel 				pulseTime;
	private HealthLabel					upcase;

	private JTable						namesTable;
	private JTable 						dnsTable;
	private JTable						prodTable;
	private JList	 					fixesList;
	/**
	 * Backing data for fixesList; refreshPluginData appends to it and clearPluginData empties it,
	 * and mouseClicked indexes into it with the row the user clicked.
	 */
	private Vector						vFixes;
	
	// for execution of browser
	private String						browser;
	private String						fixURL;
	/**
	 * Initialised from the fields' values at construction; run overwrites both entries with the
	 * current browser and fixURL before each exec, so only those later values reach the process.
	 */
	private String[]					cmdarray = {browser, fixURL};

	private HealthLabel 				defaultDomain;
	
	/**
	 * Backing vectors for the four LIBLIST lists, filled by refreshPluginData and emptied by
	 * clearPluginData.
	 */
	private Vector    					vPhases;
	private Vector    					vSources;
	private Vector						vObjs;
	private Vector 						vProcs;
	private JList					    phaseList;
	private JList					    sourceList;
	private JList					    objList;
	private JList					    procList;
		
	/**
	 * Tells run which job a freshly started thread performs; it is set just before each
	 * Thread.start, so it must hold the right constant before the new thread begins.
	 */
	private int action;
	private final static int ACTION_DISCOVER_MTU = 0;
	private final static int ACTION_DISPLAY_FIX = 1;
	
    /**
     * Constructor. 
     * 
     * @param application the application using this TCPIP plugin
     * @param partition name of the partition of this TCPIP plugin
     */
	public TCPIPPlugin(VSEHealth application, String partition) {
		super(application, partition);
		
		// config must be assigned before initPluginPanel runs, because building the "Fixes
		// Applied" tab reads the TCPIPURL setting from it.
		config = application.getConfig();
		vFixes = new Vector<String>();
		vPhases = new Vector<Object>();
		vSources = new Vector<Object>();
		vObjs    = new Vector<Object>();
		vProcs   = new Vector<Object>();

		initPluginPanel();
 	
	}
	
    /**
     * Gets the VSE partition name.
     * 
     * @return the name of the VSE partition for which this plugin is.
     */
	public String getPartition() {
		return partition;
	}
	
    /**
     * Sets the job ID of the TCPIP job.
     * 
     * @param tcpipJob job ID of the TCPIP job
     */
	public void setTcpipJob(String tcpipJob) {
		this.tcpipJob = tcpipJob;
	}
	
    /**
     * Gets the job ID of the TCPIP job.
     * 
     * @return the job ID of the TCPIP job.
     */
	public String getTcpipJob() { 
		return tcpipJob;
	}
	
    /**
     * Creates and initializes the panel of this plugin.
     */
	public void initPluginPanel() {
		// Building only when pluginPanel is still null makes repeated calls harmless; every widget
		// field is created here, so refresh, clear and the event handlers depend on this having
		// run once.
		if (pluginPanel  ==  null) {
			
			// create panel holding all the content
			pluginPanel = new JPanel(new BorderLayout());

			//create Tabbed Pane and add to overall Panel. 
			HealthTabbedPane tPane = new HealthTabbedPane(); 
			tPane.setName("TCPIP TabbedPane");
			pluginPanel.add(tPane, BorderLayout.CENTER);
			
			// "General" panel 
			JPanel generalPanel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			generalPanel.setBorder(new TitledBorder("General"));

			// addParameter puts the caption in column 0 and the value label in column 1 of row y,
			// and the label is also stored in the field so refreshPluginData can fill it.
			addParameter("Service Pack", 0, servicePack = new HealthLabel(), generalPanel, c);
			addParameter("IBM APAR", 1, tcpipLevel = new HealthLabel(), generalPanel, c);
			addParameter("IP Address", 2, ipaddr = new HealthLabel(), generalPanel, c);
			addParameter("Subnet Mask", 3, subnet_mask = new HealthLabel(), generalPanel, c);
			addParameter("Max. Segment (*)", 4, maxSegment = new HealthLabel(), generalPanel, c);
			addParameter("System ID", 5, systemID = new HealthLabel(), generalPanel, c);
			addParameter("Partition Alloc", 6, allocSize = new HealthLabel(), generalPanel, c);
					
			// "Security" panel 
			JPanel securityPanel = new JPanel(new GridBagLayout());
			securityPanel.setBorder(new TitledBorder("Security"));
			
			addParameter("Security Processing", 0, sec = new HealthLabel(), securityPanel, c);
			addParameter("ARP Checking", 1,  arp_sec = new HealthLabel(), securityPanel, c);
			addParameter("IP Address Checking", 2, ip_sec = new HealthLabel(), securityPanel, c);
			// A caption-only row: its label is not kept in a field and is never filled, it only
			// separates the four settings below it.
			addParameter("----- 1.5E/F only: -----", 3, new HealthLabel(), securityPanel, c);
			addParameter("Exit Data", 4, exitdata_sec = new HealthLabel(), securityPanel, c);
			addParameter("Automatic Security",5,auto_sec = new HealthLabel(), securityPanel, c);
			addParameter("Security Exit",6, secexit_sec = new HealthLabel(), securityPanel, c);
			addParameter("Batch Security",7, batch_sec = new HealthLabel(), securityPanel, c);
			
			// "Events" panel
			JPanel eventsPanel = new JPanel(new GridBagLayout());
			// Each group panel gets fresh constraints with the same anchor and weights, because
			// addParameter leaves gridx, gridy and insets changed on the object it is given.
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			eventsPanel.setBorder(new TitledBorder("Events"));
			addParameter("Event Pause Interval", 0, event_pause = new HealthLabel(), eventsPanel, c);
			addParameter("Max. Events", 1, maxEvents = new HealthLabel(), eventsPanel, c);
			addParameter("Current Events", 2, currEvents = new HealthLabel(), eventsPanel, c);
			addParameter("Max. LPR Events", 3, maxLprEvents = new HealthLabel(), eventsPanel, c);
			addParameter("Current LPR Events", 4, currLprEvents = new HealthLabel(), eventsPanel, c);
			addParameter("Max. FTP Events", 5, maxFtpEvents = new HealthLabel(), eventsPanel, c);
			addParameter("Current FTP Events", 6, currFtpEvents = new HealthLabel(), eventsPanel, c);			
			addParameter("Max. Email Events", 7, maxEmailEvents = new HealthLabel(), eventsPanel, c);
			addParameter("Current Email Events", 8,  currEmailEvents = new HealthLabel(), eventsPanel, c);
			
			// "Performance" panel
			JPanel performancePanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			performancePanel.setBorder(new TitledBorder("Performance"));
			addParameter("Window Size (*)", 0, window = new HealthLabel(), performancePanel, c);
			addParameter("Fixed Retransmission", 1, fixedRetrans = new HealthLabel(), performancePanel, c);
			addParameter("Dynamic Routing", 2, dynamicRouting = new HealthLabel(), performancePanel, c);
			addParameter("Debug (*)", 3, debug = new HealthLabel(), performancePanel, c);
			addParameter("Memory Verification", 4, memory_verification = new HealthLabel(), performancePanel, c);
			addParameter("Record", 5, record = new HealthLabel(), performancePanel, c);
			addParameter("Gateway", 6, gateway = new HealthLabel(), performancePanel, c);
			addParameter("Checksum Calculation",7,  checksum = new HealthLabel(), performancePanel, c);
			addParameter("Pulse Time", 8, pulseTime = new HealthLabel(), performancePanel, c);
			addParameter("Uppercase (DBCS) (*)", 9,  upcase = new HealthLabel(), performancePanel, c);
			
			// "Connection Handling" panel
			JPanel ftpPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			ftpPanel.setBorder(new TitledBorder("Connection Handling"));
			addParameter("Close Connection Depth (*)", 0, closeDepth = new HealthLabel(), ftpPanel, c);
			addParameter("Connection Queuing (*)", 1,connectionQueuing = new HealthLabel(), ftpPanel, c);
			addParameter("Connect Sequence", 2,connectSequence = new HealthLabel(), ftpPanel, c);

			// "General" tab
			JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			// The first tab takes its title from getDisplayName, so it reads "General"; six tabs
			// are added in all, in the order they appear below.
			tPane.addTab(getDisplayName(), temp);

			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;

            c.gridx = 0;
            c.gridy = 0;
            mainPanel.add(generalPanel, c);
            
            c.gridx = 0;
            c.gridy = 1;
            mainPanel.add(ftpPanel,c);

            c.gridx = 1;
            c.gridy = 0;
            // Performance spans rows 0 and 1 of column 1, next to General and Connection Handling;
            // gridheight is reset to 1 before the events panel so it only occupies row 2.
            c.gridheight = 2;
            mainPanel.add(performancePanel,c);
			
            c.gridx = 1;
            c.gridy = 2;
            c.gridheight = 1;
            mainPanel.add(eventsPanel,c);

            c.gridx = 0;
            c.gridy = 2;
            mainPanel.add(securityPanel,c);
            
            // Marks the labels whose caption ends in "(*)"; refreshPluginData shows "-" for
            // several of them depending on the service pack.
            JLabel info15f = new JLabel("(*) This value is not available with TCP/IP 1.5F.");
            c.gridx = 0;
            c.gridy = 3;
            mainPanel.add(info15f, c);
            
            
			// "DNS" tab
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			tPane.addTab("DNS", temp);
			
			String name = "Symbolic Names";
			JPanel namesPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			namesPanel.setBorder(new TitledBorder(name));
			namesTable  =  new HealthTable(); 
			namesTable.setName(name+"_Table");
		    // The table starts without a real model; refreshPluginData replaces it with a
		    // NamesTableModel built from the status data.
		    namesTable.createDefaultColumnsFromModel();
			namesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			namesTable.setShowGrid(false);
			namesTable.setColumnSelectionAllowed(false);
			namesTable.setRowSelectionAllowed(true);
			namesTable.setPreferredScrollableViewportSize(new Dimension(240, 360));
			namesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane sp = new JScrollPane(namesTable);
			c.gridx = 0;
			c.gridy = 0;
			namesPanel.add(sp, c);
										
			name = "DNS Servers";
			JPanel dnsPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			dnsPanel.setBorder(new TitledBorder(name));
			dnsTable  =  new HealthTable(); 
			dnsTable.setName(name+"_Table");
		    dnsTable.createDefaultColumnsFromModel();
			dnsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			dnsTable.setShowGrid(false);
			dnsTable.setColumnSelectionAllowed(false);
			dnsTable.setRowSelectionAllowed(true);
			dnsTable.setPreferredScrollableViewportSize(new Dimension(240, 110));
			dnsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sp = new JScrollPane(dnsTable);
			c.gridx = 0;
			c.gridy = 0;
			dnsPanel.add(sp, c);

			// The default-domain label sits below both tables, which is why gridwidth becomes 2
			// before flow3 is added.
			JPanel flow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel label = new JLabel("Default Domain:  ");
			defaultDomain = new HealthLabel();
			defaultDomain.setForeground(Color.blue.darker());
			flow3.add(label);
			flow3.add(defaultDomain);

            c.gridx = 0;
            c.gridy = 0;
            mainPanel.add(namesPanel, c);

            c.gridx = 1;
            c.gridy = 0;
            mainPanel.add(dnsPanel, c);
            
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 2;
          	mainPanel.add(flow3, c);
          	

          	// "Discover best MTU" tab
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			tPane.addTab("Discover best MTU", temp);
			
			JPanel discoverPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			discoverPanel.setBorder(new TitledBorder("Discover best MTU from VSE to destination IP"));
			JPanel flow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			label = new JLabel("Destination IP Address");
			// Holds the destination for the DISCOVER command; run reads its text again on the
			// worker thread when it builds that command.
			tfIpaddr = new JTextField(16);
			okButton = new JButton("Start");
			// Clicking Start reaches actionPerformed, which checks the address and starts the MTU
			// discovery thread.
			okButton.addActionListener(this);
			flow1.add(label);
			flow1.add(tfIpaddr);
			flow1.add(okButton);
			
			c.gridx = 0;
			c.gridy = 0;
			c.insets = new Insets(2, 2, 2, 14);
			discoverPanel.add(flow1, c);

			// The disabled area serves as a read-only log; run writes each console step and every
			// reply line into it.
			tfArea = new JTextArea(18, 60);
			tfArea.setEnabled(false);
			JScrollPane spArea = new JScrollPane(tfArea);
			tfArea.setCaretPosition(0);
			
			c.gridx = 0;
			c.gridy = 1;
			discoverPanel.add(spArea, c);

			JPanel flow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			label = new JLabel("Best MTU discovered:  ");
			bestMTU = new JLabel();
			bestMTU.setForeground(Color.blue.darker());
			flow2.add(label);
			flow2.add(bestMTU);

			c.gridx = 0;
			c.gridy = 2;
			c.insets = new Insets(2, 2, 2, 14);
			discoverPanel.add(flow2, c);
			// These constraint changes apply to the discoverPanel being placed into mainPanel, not
			// to the flow2 row already added.
			c.gridx = 0;
			c.gridy = 2;
			c.gridwidth = 2;

			mainPanel.add(discoverPanel, c);


          	// "Fixes Applied" tab
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			tPane.addTab("Fixes Applied", temp);
			name = "Fixes applied"; 
			JPanel fixesPanel = new JPanel(new BorderLayout());
			fixesPanel.setBorder(new TitledBorder(name));
			fixesPanel.setPreferredSize(new Dimension(200, 460));
			fixesList = new JList();
				// A double-click in this list calls mouseClicked, which opens the selected fix in
				// the browser.
				fixesList.addMouseListener(this);
			fixesList.setName(name+"_List");
			
			sp = new JScrollPane(fixesList);
			fixesPanel.add(sp, BorderLayout.CENTER);
			JPanel infoPanel = new JPanel(new BorderLayout());
			JLabel info = new JLabel("Double-click a fix in the list for details on the CSI support website.");
			infoPanel.add(info, BorderLayout.NORTH);
			
			// The same TCPIPURL fallback is repeated in showFixOnWebsite; this label only shows
			// the address that will be used.
			String url = config.getValue("HEALTHCHECKER","TCPIPURL");
			if (url == null) url = "http://www.csi-international.com/csi-products/TCPIP/zaps/"; 
			info = new JLabel("Currently used address: " + url);
			infoPanel.add(info, BorderLayout.CENTER);

			info = new JLabel("See General Options dialog to change the URL.");
			infoPanel.add(info, BorderLayout.SOUTH);

			temp.add(fixesPanel);
			temp.add(infoPanel);

			
			// start "LIBLIST" 
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			tPane.addTab("LIBLIST", temp);
			
			JPanel phasePanel = new JPanel(new BorderLayout());
			phasePanel.setBorder(new TitledBorder("PHASE"));
			phasePanel.setPreferredSize(new Dimension(150, 460));
			phaseList = new JList();
			phaseList.setName("PHASE_List");

			sp = new JScrollPane(phaseList);
			phasePanel.add(sp, BorderLayout.CENTER);
			
			JPanel sourcePanel = new JPanel(new BorderLayout());
			sourcePanel.setBorder(new TitledBorder("SOURCE"));
			sourcePanel.setPreferredSize(new Dimension(150, 460));
			sourceList = new JList();
			sourceList.setName("SOURCE_List");

			sp = new JScrollPane(sourceList);
			sourcePanel.add(sp, BorderLayout.CENTER);

			JPanel objPanel = new JPanel(new BorderLayout());
			objPanel.setBorder(new TitledBorder("OBJ"));
			objPanel.setPreferredSize(new Dimension(150, 460));
			objList = new JList();
			objList.setName("OBJ_List");

			sp = new JScrollPane(objList);
			objPanel.add(sp, BorderLayout.CENTER);

			JPanel procPanel = new JPanel(new BorderLayout());
			procPanel.setBorder(new TitledBorder("PROC"));
			procPanel.setPreferredSize(new Dimension(150, 460));
			procList = new JList();
			procList.setName("PROC_List");

			sp = new JScrollPane(procList);
			procPanel.add(sp, BorderLayout.CENTER);
			
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
	        c.gridx = 0;
	        c.gridy = 0;
	        mainPanel.add(phasePanel, c);

	        c.gridx = 1;
	        c.gridy = 0;
	        mainPanel.add(sourcePanel, c);
			
	        c.gridx = 2;
	        c.gridy = 0;
	        mainPanel.add(objPanel, c);
			
	        c.gridx = 3;
	        c.gridy = 0;
	        mainPanel.add(procPanel, c);
			// end of "LIBLIST"

        	// "Product Keys" tab
			temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
			mainPanel = new JPanel(new GridBagLayout());
			temp.add(mainPanel);
			tPane.addTab("Product Keys", temp);

			name = "Product Keys";
			JPanel prodPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			prodPanel.setBorder(new TitledBorder(name));
			prodTable  =  new HealthTable(); 
			prodTable.setName(name+"_Table");
			prodTable.createDefaultColumnsFromModel();
			prodTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			prodTable.setShowGrid(false);
			prodTable.setColumnSelectionAllowed(false);
			prodTable.setRowSelectionAllowed(true);
			prodTable.setPreferredScrollableViewportSize(new Dimension(480, 310));
			prodTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sp = new JScrollPane(prodTable);
			c.gridx = 0;
			c.gridy = 0;
			prodPanel.add(sp, c);

			JPanel tcpinfoPanel = new JPanel(new BorderLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;
			c.weighty = 1.0;
			tcpinfoPanel.setBorder(new TitledBorder("Latest info"));
			
			JLabel tcpLabel1= new JLabel("The AES feature is included with SSL just like DES and TDES. " +
					"The AES licence key is no longer checked separately.");
			tcpLabel1.setForeground(Color.blue.darker());
			tcpinfoPanel.add(tcpLabel1, BorderLayout.NORTH);
			
			JLabel tcpLabel2= new JLabel("AES will be removed from the output of Q PROD,ALL via a TCP/IP fix in 1.5F.");
			tcpLabel2.setForeground(Color.blue.darker());
			tcpinfoPanel.add(tcpLabel2, BorderLayout.SOUTH);

			c.gridx = 0;
			c.gridy = 0;
			mainPanel.add(prodPanel, c);
			c.gridx = 0;
			c.gridy = 1;
			mainPanel.add(tcpinfoPanel, c);

		}
	}	


	/**
	 * Reuses the caller's constraints object and overwrites gridx, gridy and insets on it, so any
	 * other setting such as anchor carries over from the caller. The value label is named after
	 * the caption and coloured blue.
	 */
	private void addParameter (String text, int y, HealthLabel value, JPanel panel, GridBagConstraints c) {
		JLabel label = new JLabel(text);
		c.gridx = 0;
		c.gridy = y;
		c.insets = new Insets(2, 2, 2, 14);
		panel.add(label, c);

		value.setForeground(Color.blue.darker());
		value.setName(text); // name of the label
		c.gridx = 1;
		c.gridy = y;
		c.insets = new Insets(2, 2, 2, 14);
		panel.add(value, c);		
	}
		
    /**
     * Returns the JPanel object representing this plugin.
     *
     * @return JPanel object representing this plugin
     */
	public JPanel display() {
		return pluginPanel;
	}

    /**
     * Refreshes this plugin's data obtained from a HealthDataPool object
     * in the panel built by this plugin.
     * 
     * @param pool HealthDataPool object
     */
	public void refreshPluginData(HealthDataPool pool) {
		
		// Nothing is read or changed when this plugin is not set to retrieve system data, matching
		// the empty bean list from getBeanClassesNeeded.
		if (!shallRetrieveData(TYPE_SYSTEM_DATA)) return;
		
		try {
			data_coll = (TcpipStatusDataCollection)
								pool.getCollection(TcpipStatusDataCollection.class);
	
			// If either collection is missing the method returns before touching any widget, so
			// the panel keeps its previous contents.
			if (data_coll == null) {
				return;
			}
			data = data_coll.returnData(partition); 


			libListDataCollection = (LibListDataCollection)
            			pool.getCollection(LibListDataCollection.class);

			if (libListDataCollection == null) {
				return;
			}
			libListData = libListDataCollection.returnData(partition);

			
			// Any Throwable while reading the pool is printed and ends the refresh.
			mapPartitionData = (MapPartitionData) pool.getBean(MapPartitionData.class);
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}
		
		// Without this partition's status entry nothing is shown; all the code below assumes data
		// is non-null.
		if (data == null) return;
		
		try {		
			servicePack.setText(data.getServicePack());
			tcpipLevel.setText(data.getServiceLevel());
			ipaddr.setText(data.getIpaddr());
			subnet_mask.setText(data.getSubnetMask());
			// A service pack containing an "F" at any position shows "-" for max segment. For
			// example "1.5F" gives "-", while "1.5E" shows the number.
			if (data.getServicePack().indexOf("F") < 0) 
				maxSegment.setText(""+data.getMaxSegment());
			else
				maxSegment.setText(" - ");
			// formatSysID pads single-digit IDs, so 7 shows as "07".
			systemID.setText(""+ formatSysID(data.getSystemID()));
			if (mapPartitionData != null) {
				// Looks up this partition's index in the map, reads its virtual allocation and
				// divides by 1024 before adding " KB".
				allocSize.setText(""+ mapPartitionData.getVirtualAllocVirtual
				(mapPartitionData.returnPartitionIndex(partition))/1024 + " KB");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// A negative window value is shown as "-" instead of the number; the same
			// negative-means-unavailable rule is applied to the event counts and the close depth
			// below.
			if (data.getWindow() < 0 ) window.setText( "-" );
			else window.setText(""+data.getWindow());
			if (data.getFixedRetransmission()) {fixedRetrans.setText( "ON" );}
			else {fixedRetrans.setText( "OFF" );}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Debug and Uppercase below show "-" when "E" or "F" appears after the first character of
		// the service pack. For example "1.5E" has "E" at index 3, so debug is "-".
		if (data.getDynamicRouting()) {dynamicRouting.setText( "ON" );}
		else {dynamicRouting.setText( "OFF" );}
		//Debug is not available in 1.5E and 1.5F
		if ((data.getServicePack().indexOf("E") > 0) || (data.getServicePack().indexOf("F") > 0) ) {
			debug.setText("-");
		} else {
			if (data.getDebug()) {debug.setText("ON");}
			else {debug.setText("OFF");}
		}
		event_pause.setText(data.getEventPause());
		// Each event count follows the same rule: zero and above are shown, negative values become
		// "-".
		if (data.getMaxEvents() >= 0) {
			maxEvents.setText(""+data.getMaxEvents());
		} else {
			maxEvents.setText("-");
		}
		if (data.getCurrEvents() >= 0) {
			currEvents.setText(""+data.getCurrEvents());
		} else {
			currEvents.setText("-");
		}		
		if (data.getMaxLprEvents() >= 0) {
			maxLprEvents.setText(""+data.getMaxLprEvents());
		} else {
			maxLprEvents.setText("-");
		}
		if (data.getCurrLprEvents() >= 0) {
			currLprEvents.setText(""+data.getCurrLprEvents());
		} else {
			currLprEvents.setText("-");
		}		
		if (data.getMaxFtpEvents() >= 0) {
			maxFtpEvents.setText(""+data.getMaxFtpEvents());
		} else {
			maxFtpEvents.setText("-");
		}
		if (data.getCurrFtpEvents() >= 0) {
			currFtpEvents.setText(""+data.getCurrFtpEvents());
		} else {
			currFtpEvents.setText("-");
		}		
		if (data.getMaxEmailEvents() >= 0) {
			maxEmailEvents.setText(""+data.getMaxEmailEvents());
		} else {
			maxEmailEvents.setText("-");
		}
		if (data.getCurrEmailEvents() >= 0) {
			currEmailEvents.setText(""+data.getCurrEmailEvents());
		} else {
			currEmailEvents.setText("-");
		}
		if (data.getMemoryVerification()) {memory_verification.setText( "ON" );}
		else {memory_verification.setText( "OFF" );}
		if (data.getConnectionQueuing()) {connectionQueuing.setText( "ON" );}
		else {connectionQueuing.setText( "OFF" );}
		if (data.getConnectSequence()) {connectSequence.setText( "ON" );}
		else {connectSequence.setText( "OFF" );}		
		if (data.getRecord()) {record.setText( "ON" );}
		else {record.setText( "OFF" );};
		if (data.getGateway()) {gateway.setText( "ON" );}
		else {gateway.setText( "OFF" );}
		checksum.setText(data.getChecksum());
		pulseTime.setText(""+data.getPulseTime());

		//Upper case setting is not supported in 1.5E and 1.5F
		if ((data.getServicePack().indexOf("E") > 0) || (data.getServicePack().indexOf("F") > 0) ) {
			upcase.setText("-");
		} else {
			if (data.getUppercase()) {upcase.setText( "ON" );}
			else {upcase.setText( "OFF" );};		
		}
		if (data.getCloseDepth() < 0) {
			closeDepth.setText("-");
		} else {
			closeDepth.setText(""+data.getCloseDepth());
		}

		
		
		// Each flag is first reset to "OFF" and set to "ON" only if the bean reports it, so no old
		// value survives a refresh.
		sec.setText("OFF");
		if(data.getSecurity()) {sec.setText("ON");}
		arp_sec.setText("OFF");
		if(data.getArpSecurity()) {arp_sec.setText("ON");}
		ip_sec.setText("OFF");
		if(data.getIpSecurity()) {ip_sec.setText("ON");}
		// These four settings are only written when the service pack has "E" or "F" after its
		// first character; otherwise those labels keep whatever they held before.
		if ((data.getServicePack().indexOf("E") > 0) || (data.getServicePack().indexOf("F") > 0) ) {
			exitdata_sec.setText("OFF");
			if(data.getSecExitData()) {exitdata_sec.setText("ON");}
			auto_sec.setText("OFF");
			if(data.getSecAutomatic()) {auto_sec.setText("ON");}
			secexit_sec.setText(data.getSecExit());
			batch_sec.setText("OFF");
			if(data.getSecBatch()) {batch_sec.setText("ON");}
		}

		// An empty array, passed to both the names and product-key models, so no column is listed
		// as hidden.
		int[] hideCols = {};
		NamesTableModel namesTableData = new NamesTableModel(data, 
				0, hideCols);
		namesTable.setModel(namesTableData);
		
		DnsTableModel dnsTableData = new DnsTableModel(data);
		dnsTable.setModel(dnsTableData);
		defaultDomain.setText(data.getDefaultDomain());
		
		// The prefix turns numeric fix entries into fix IDs; see makePrefix for an example.
		String prefix = makePrefix(data.getServicePack());

		// Ensures at most one "None" entry even if the bean repeats it.
		boolean noneAdded = false;
		for (int i = 0; i < data.getFixCount(); i++) {
			try {
				// want only fixes, not other reasons for data lines...
				Integer.parseInt(data.getFix(i));
				// Only entries that parse as an int reach this line. With prefix "ZP15E", an entry
				// "1234" becomes "ZP15E1234"; other non-numeric text other than "None" is skipped.
				vFixes.addElement(prefix + data.getFix(i));
			} catch(NumberFormatException e) {
				if (data.getFix(i).equals("None")) {
					if (!noneAdded) {
						vFixes.addElement(data.getFix(i));
						noneAdded = true;
					}
				}	
			}
		}
		// Entries are appended to vFixes, so whatever it already held stays in front of the new
		// entries; clearPluginData is what empties it.
		fixesList.setListData(vFixes);
        // Each LIBLIST column lists the temporary entries, then a "------" separator, then the
        // permanent entries. The separator is added even when both parts are empty.
        if (libListData != null) {
        	for (int i = 0;i < libListData.getTempPhaseCount();i++) {
        		vPhases.addElement(libListData.getTempPhase(i));
        	}
        	vPhases.addElement("------");
        	for (int i = 0;i < libListData.getPermPhaseCount();i++) {
        		vPhases.addElement(libListData.getPermPhase(i));
        	}
        	phaseList.setListData(vPhases);
        
        	for (int i = 0;i < libListData.getTempObjCount();i++) {
        		vObjs.addElement(libListData.getTempObj(i));
        	}	
        	vObjs.addElement("------");
        	for (int i = 0;i < libListData.getPermObjCount();i++) {
        		vObjs.addElement(libListData.getPermObj(i));        		
        	}
        	objList.setListData(vObjs);

        	for (int i = 0;i < libListData.getTempProcCount();i++) {
        		vProcs.addElement(libListData.getTempProc(i));
        	}
        	vProcs.addElement("------");
        	for (int i = 0;i < libListData.getPermProcCount();i++) {
        		vProcs.addElement(libListData.getPermProc(i));
        	}
        	procList.setListData(vProcs);

        	for (int i = 0;i < libListData.getTempSourceCount();i++) {
        		vSources.addElement(libListData.getTempSource(i));
        	}
        	vSources.addElement("------");
        	for (int i = 0;i < libListData.getPermSourceCount();i++) {
        		vSources.addElement(libListData.getPermSource(i));
        	}
        	sourceList.setListData(vSources);
        	
        } 

		// Product keys use the same row-0 start and empty hidden-column array as the names table.
		ProdTableModel prodTableData = new ProdTableModel(data, 0, hideCols);
		prodTable.setModel(prodTableData);

		registerPluginAtMapper();
		
	}
	
	// prefix for fix list: ZP + service pack without '0', '.' and blanks
	private String makePrefix (String sp) {
		// Tokens between the delimiters are concatenated after "ZP". For example "1.5E" splits
		// into "1" and "5E", giving "ZP15E"; "1.05F" splits into "1" and "5F", giving "ZP15F".
		String s = "ZP";
		// Each character of the second argument is a separate delimiter, so every '0', '.' and
		// blank is removed, including a '0' in the middle of the text.
		StringTokenizer st = new StringTokenizer(sp, "0. ");
		while (st.hasMoreTokens()) s += st.nextToken();
		return s;
	}

	private String formatSysID(long id) {
		// Values below 10 get a leading "0", so 5 becomes "05" while 42 stays "42".
		if (id < 10) {
			return "0" + id;
		} else {
			return "" + id;
		}
	}	
	
    /**
     * Gets the display name for this plugin.
     * The display name is shown in the Healthcheck tree of the main panel.
     *
     * @return the name that appears in the Healthcheck tree view.
     */
	public String getDisplayName() {return "General";}

    /**
     * Gets the category name for this plugin
     * These category names are used to organize the objects in the VSE
     * tree view.
     *
     * In this case, return "TCPIP".
     * 
     * @return the "category" name.
     */
	public String getCategoryName() { return "TCPIP"; }

    /**
     * Returns the list of Bean classes needed by this plugin
     * 
     * @return the list of Bean classes required to be in the pool
     */
	public Class[] getBeanClassesNeeded(){
		// The list must name exactly the beans refreshPluginData reads, so the pool supplies them;
		// when system data is off, no beans are requested.
		if (shallRetrieveData(TYPE_SYSTEM_DATA))
			return new Class[] {TcpipStatusDataCollection.class,
							    LibListDataCollection.class,
							    MapPartitionData.class};
		else 
			return new Class[0];
	}

	public void clearPluginData ()
	{
		// The inherited clear handles the panel's components; the backing vectors are emptied here
		// and then pushed into the lists so they show nothing.
		clearPluginData(pluginPanel);
		vFixes.removeAllElements(); 
		fixesList.setListData(vFixes);
		
		vPhases.removeAllElements();
		vSources.removeAllElements();
		vObjs.removeAllElements();
		vProcs.removeAllElements();
	    phaseList.setListData(vPhases);
		sourceList.setListData(vSources);
		objList.setListData(vObjs);
		procList.setListData(vProcs);
	}
	


	public void actionPerformed(ActionEvent e) {
		// Only the Start button is handled; the fix list uses the mouse listener instead.
		if (e.getSource() == okButton) {
			if (tfIpaddr.getText() == null) {
				bestMTU.setText("No IP address given.");
				return;
			}
			// An empty address stops before any thread is started; any other text, even an invalid
			// address, is passed to the DISCOVER command unchanged.
			if (tfIpaddr.getText().length() == 0) {
				bestMTU.setText("No IP address given.");
				return;
			}
			bestMTU.setText("Checking MTUs, please wait ...");
			// action must be set before start, since the new thread's run reads it to choose the
			// MTU branch.
			action = ACTION_DISCOVER_MTU;
			discoverThread = new Thread(this);
			discoverThread.start();
		} 
	}
	
	

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			// locationToIndex returns -1 for an empty list, and the range check also guards
			// against a point that does not map to a vFixes entry.
			int index = fixesList.locationToIndex(e.getPoint());
			if (index < 0 || index >= vFixes.size()) return;
			String fix = (String) vFixes.elementAt(index);
			showFixOnWebsite (fix);
		}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}


	public void showFixOnWebsite(String fix) {
		// Only prefixed fix IDs can be looked up; entries such as "None" just get a status
		// message.
		if (!fix.startsWith("ZP")) {
			application.getHealthFrame().getStatusBar().setStatusText
				("Fix " + fix + " not available online.");
			return;
		}
		// Keeps at most eight characters. For example "ZP15E1234" becomes "ZP15E123".
		if (fix.length() > 8) fix = fix.substring(0,8); // truncate suffix
		
		String url = config.getValue("HEALTHCHECKER","TCPIPURL"); 
		if (url == null) { 
			// no URL in configuration file
			url = "http://www.csi-international.com/csi-products/TCPIP/zaps/";
		} 
		
		// Characters 2 to 4 of the ID pick the page. For "ZP15E123" the section is "15e", so
		// fixURL becomes the base URL followed by "zaps15e.htm#ZP15E123".
		String fixSection = fix.substring(2,5).toLowerCase();
		fixURL = url + "zaps" + fixSection + ".htm#" + fix;  
		
		// get Browser setting, sets it in mainframe, if necessary.
		browser = application.getConfig().getValue("HEALTHCHECKER", "BROWSER");

		// if no browser given, set it
		if (browser == null || browser.length() <= 0) {
	    	// With no browser configured, the user is asked to pick one and nothing is launched; a
	    	// later double-click will use the new setting.
	    	application.getHealthFrame().getStatusBar().setStatusText("Please select help browser (\"Help\"->\"Select help browser\").");
	    	application.getHealthFrame().selectHelpBrowser();
	    	return;
		} else {		
			// browser and fixURL are set before the thread starts, and run copies them into
			// cmdarray.
			action = ACTION_DISPLAY_FIX;
			Thread t = new Thread(this);
			t.start();
		} 
	}

	
	
	public void run() {
		
		String msg = "";
		boolean resp_ok = false;
		// Both branches run on their own thread. The MTU branch needs this host, and the fix
		// branch does not use it.
		host = application.getTreeData().getHostByPlugin(this);

		if (action == ACTION_DISCOVER_MTU) {
			try {
				tfArea.setText("Checking host connection ... \n");
				// Connects on demand, and if that fails it reports it in both the log and the MTU
				// label and ends the thread.
				if (!host.isConnected()) {
					if (!host.connect()){
						tfArea.append("Cannot connect to VSE host.");
						bestMTU.setText("The MTU size could not be discovered.");
						return;
					}
				}
				// Lets the main frame show the connection state, which may have just changed from
				// the connect above.
				application.getHealthFrame().updateConnectionStatus(host);		

				tfArea.append("Creating console ... \n");
				VSESystem system = host.getVSESystem();
				if (system == null){
					tfArea.append("Cannot access VSE host.\n");
					bestMTU.setText("The MTU size could not be discovered.");
					return;
				}
				VSEConsole cons = new VSEConsole(system);
				
				tfArea.append("Getting replid ... \n");
				// Records whether this method opened the TCP/IP prompt itself, so the finally
				// block only closes a prompt it created.
				boolean replidWasOpen = true;
				// look for an open replid; if there is none, open a new TCP/IP prompt
				Vector v = cons.execute("replid", null, null, 10);
				String replid  = getReplid(v);
				
				// getReplid returns an empty string when no reply line matched. A MSG command to
				// the partition is then sent, and the reply id is read from the answer it waits
				// for.
				if (replid.length() == 0) { 
					tfArea.append("No replid given, get TCP/IP prompt ... \n");
					replidWasOpen = false;
					String cmd = "MSG " + partition;
					tfArea.append(cmd + "\n");
					// If this reply also has no matching line, replid stays empty and the DISCOVER
					// command is sent without a reply id.
					v = cons.execute(cmd, null, "?? ???? IPN300I Enter TCP/IP Command", 10);
					replid  = getReplid(v);
				}
				tfArea.append("replid = " + replid + "\n");
				tfArea.append("Submitting DISCOVER command ... \n");
				// The command is the reply id, "discover" and the text from the address field, for
				// example a reply id plus "discover" and the address typed by the user.
				String cmd = replid + " discover " + tfIpaddr.getText();
				tfArea.append(cmd +  "\n");
				// The console is opened only for the polling below, and the finally block closes
				// it even if polling throws.
				cons.open();
				try {
				cons.setCommand(cmd);
				VSEConsoleMessage message = cons.getMessage();
				boolean finished = false;
				// Polls the console until a line contains one of the two phrases, for at most 10
				// seconds as the other console commands here; a null message waits 10 ms and polls
				// again. Both phrases must appear after column 0, because indexOf must return more
				// than 0.
				long end = System.currentTimeMillis() + 10000;
				while ( !finished && System.currentTimeMillis() < end) {
					if (message != null ) { 
						msg = message.getMessage();
						tfArea.append(msg.trim() + "\n");
						if (msg.indexOf("The best MTU discovered") > 0) {
							// Takes the text after the last colon as the MTU value and shows it
							// trimmed in the result label.
							bestMTU.setText(msg.substring(msg.lastIndexOf(":")+1).trim());
							resp_ok = true;
							finished = true;
							break;
						} else 	if (msg.indexOf("Host name could not be resolved") > 0) {
							tfArea.append(msg.trim());
							resp_ok = true;
							finished = true;
							break;
						}
					} else {
						Thread.sleep(10);
					}
					message = cons.getMessage();
				}
				} finally {
					// After closing, a prompt this method opened is released by turning console
					// hold off and then replying with the bare reply id.
					cons.close();
				if (!replidWasOpen) {
					tfArea.append("Closing TCP/IP prompt ... \n");
					v = cons.execute(replid + " SET CONSOLE_HOLD = OFF", null, null, 10);
					v = cons.execute(replid, null, null, 10);
				}
				}
				
			} catch (Exception ex) {
				// Any failure is logged into the text area. resp_ok is then still false unless a
				// reply was already recognised, so the label below reports failure.
				tfArea.append("" + ex.getMessage());
				ex.printStackTrace();
			}
			tfArea.append("Finished.\n");
			// A timeout without either phrase also ends here, and the failure text is shown.
			if (resp_ok == false) {
				bestMTU.setText("The MTU size could not be discovered.");
			}
			return;
		} else if (action == ACTION_DISPLAY_FIX) {
			try {
				// Copies the values set by showFixOnWebsite, so the browser is started with the
				// fix URL as its only argument.
				cmdarray[0] = browser;
				cmdarray[1] = fixURL;
				Runtime.getRuntime().exec(cmdarray);
			} catch (Exception e) {
				application.getHealthFrame().getStatusBar().setStatusText
					("Cannot display " + fixURL );
			}
		}	
	}


	private String getReplid(Vector v) {
		// Returns on the first matching message, so the order of console replies decides which id
		// is used.
		for (int i = 0; i < v.size(); i++) {
			String msg = ((VSEConsoleMessage) v.elementAt(i)).getMessage();
			if (msg.indexOf("IPN300I") >= 0) {
				msg.indexOf("IPN300I");
				// For a prompt message the id is the four characters at positions 3 to 6, trimmed.
				return msg.substring(3, 7).trim();
			} else if (msg.indexOf("1I87I REPLY TO: ") >= 0 && msg.indexOf(partition + "-") > 0) {
				// For a reply-to line the id starts three characters after the partition name.
				// With a two-character partition such as "F7", that is just past "F7-".
				int pos1 = msg.indexOf(partition + "-");
				return msg.substring(pos1 + 3, pos1 + 7).trim();
			}
		}
		// An empty string means no reply id was found, which run checks through its length.
		return "";
	}
	
}
