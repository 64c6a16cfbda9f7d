/*
 * Shows the LISTCAT properties of one VSAM cluster in a Swing panel with three tabs (Cluster,
 * Component, Volumes) placed in the given frame. The constructor builds all labels, the volume
 * table and two pie charts empty, registers the panel as a worker on the host's data connection
 * and waits for it to finish. The run callback submits one or two LISTCAT jobs, parses the output
 * into listcat, cluster and aixs, and adds one combo entry per component (cluster, index, each
 * AIX). showData copies the selected component's attributes, allocation, statistics and volumes
 * into the widgets, and runs again on every combo change. The event handlers read the fields that
 * run sets, so they rely on run having completed.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.common.listcat.entry.AIX;
import com.ibm.vse.navigator.common.listcat.entry.Cluster;
import com.ibm.vse.navigator.common.listcat.group.Allocation;
import com.ibm.vse.navigator.common.listcat.group.Attributes;
import com.ibm.vse.navigator.common.listcat.group.History;
import com.ibm.vse.navigator.common.listcat.group.Statistics;
import com.ibm.vse.navigator.common.listcat.group.Volume;
import com.ibm.vse.navigator.common.listcat.parser.ListCat;
import com.ibm.vse.navigator.common.listcat.parser.ListCatParser;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.utilities.PieChart;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Acts as its own listener for the Close button, the data set combo box and double-clicks on the
 * volume table, and as the CommunicationWorker whose run method fetches the catalog data.
 */
public class ClusterPropertiesPanel extends javax.swing.JPanel implements  ActionListener, MouseListener, CommunicationWorker {
	public static final String copyright_notice  = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2006    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private JFrame f;
	private JButton close;
    private JButton help;
    
    private DataConnection dataConn;
	/**
	 * Job class placed in the generated JCL; stays "A" unless the host's default job class is read
	 * in the constructor.
	 */
	private String jobClass = "A";

	
	/**
	 * Parsed LISTCAT result set by run; after a second job for AIXs it holds the cluster and all
	 * its AIXs, and actionPerformed passes it to showData.
	 */
	private ListCat listcat;
    /**
     * First cluster of the first LISTCAT parse; mouseClicked passes it to VolumePropertiesDialog.
     */
    private Cluster cluster;
    /**
     * AIX entries of the final listcat, in the order they were added to the combo box.
     */
    private ArrayList aixs;

    /**
     * Each entry starts with "Cluster:", "Index:" or "AIX:"; showData and mouseClicked choose the
     * component from that prefix alone.
     */
    private JComboBox     lstboxDataset;
    
    // history
    private JLabel creation;
    private JLabel expiration;
    
    // catalog
    private JLabel catalogID;
    private JLabel catalogName;
    
    // cluster
    private JLabel clusterName;
    private JLabel keyLen;
    private JLabel keyPos;
    private JLabel maxRecLen;
    private JLabel numAIXs;

    // cluster - file organization
    private JRadioButton rbESDS;
    private JRadioButton rbSAMESDS;
    private JRadioButton rbKSDS;
    private JRadioButton rbRRDS;
    private JRadioButton rbVRDS;
    private JCheckBox chkXXL; // Extra Large
    
    // component
	private JLabel keylen;
	private JLabel avglrecl;
	private JLabel maxlrecl;
	private JLabel bufspace;
	private JLabel excpexit;
	private JLabel cisize;
	private JLabel ci2ca;
	private JLabel shroptns;
	private JLabel rectotal;
	private JLabel recdeleted;
	private JLabel recinserted;
	private JLabel recupdated;
	private JLabel recretrieved;
	private JLabel splits_ci;
	private JLabel splits_ca;
	private JLabel freespace_ci;
	private JLabel freespace_ca;
	private JLabel freespace;
	private JLabel excps;
	private JLabel extents;
	private JLabel spacetype;
	private JLabel spacepri;
	private JLabel spacesec;
	private JLabel useclass_pri;
	private JLabel useclass_sec;
	private JLabel halrba_or_ci;
	private JLabel husrba_or_ci;
	private JLabel cmp_status;

	// cluster - attributes
    private JLabel erase;
    private JLabel uniquekey;
    private JLabel imbed;
    private JLabel imp_define;
    private JLabel indexnumb;
    private JLabel indexed;
    private JLabel maxrecs;
    private JLabel recordformat;
    private JLabel writechk;
    private JLabel numbered;
    private JLabel ordered;
    private JLabel spanned;
    
    // Pie charts
    private JPanel       extPanel;
    private JPanel   	 sizePanel;
    /**
     * Shows used extents out of 123; the size chart shows percent of the 2^32-1 byte limit and is
     * hidden for extra-large clusters.
     */
    private PieChart     extChart;
    private PieChart     sizeChart;

    /**
     * The table's model is replaced by a new VSETableModel on each fillVolumesTableModel call, so
     * datavolModel always matches the rows on screen.
     */
    private JTable       datavolTable;
    private VSETableModel datavolModel;
    
	private VSEVSAMCluster clu;
	/**
	 * The parent object of clu, cast to a catalog; its toString and column 2 feed the Catalog
	 * group labels.
	 */
	private VSEVSAMCatalogue catalog;
	
	public ClusterPropertiesPanel(JFrame f, VSEVSAMCluster clu) {

		this.clu = clu;

		this.f = f;
		this.catalog = (VSEVSAMCatalogue) clu.getParentObject();

		
		// Window title is the cluster's display name followed by " - Properties".
		f.setTitle(clu.toString()+" - Properties");
		
		setLayout(new BorderLayout());

		//
		// Dataset Selection
		//
		
		JPanel datasetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		datasetPanel.add(new JLabel("Data Set Name"));
		lstboxDataset = new JComboBox();
		
		// add cluster by default
		lstboxDataset.addItem("Cluster: "+clu.toString());
		lstboxDataset.setSelectedItem(clu.toString());

		datasetPanel.add(lstboxDataset);
		
		// Doubles the width the combo reports with only the cluster entry in it, leaving room for
		// the longer AIX entries added later.
		lstboxDataset.setPreferredSize(new Dimension(lstboxDataset.getPreferredSize().width*2,lstboxDataset.getPreferredSize().height));
		
		// Registering after the default item is added means that addition does not reach
		// actionPerformed while listcat is still null.
		lstboxDataset.addActionListener(this);

		add(datasetPanel, BorderLayout.NORTH);
		
		//
		// Main Tabbed Pane
		//
		
		JPanel tPanel = new JPanel(new BorderLayout());
		JTabbedPane tabbedPane = new JTabbedPane();
		tPanel.add(tabbedPane,BorderLayout.CENTER);
		add(tPanel,BorderLayout.CENTER);
		
		JPanel clusterPanel = new JPanel(new BorderLayout());
		JPanel panel1 = new JPanel(new GridBagLayout());
		
		tabbedPane.addTab(" Cluster ", clusterPanel);
		GridBagConstraints c1 = new GridBagConstraints();
		c1.anchor      = GridBagConstraints.NORTHWEST;
		c1.fill        = GridBagConstraints.BOTH;
		c1.weightx     = 1.0;
		c1.weighty     = 1.0;
		
		JPanel historyPanel = new JPanel(new GridBagLayout());
		historyPanel.setBorder(new TitledBorder("History"));
		// addParameter overwrites gridx, gridy and insets on the shared constraints object, so the
		// position of historyPanel inside panel1 has to be set after these calls.
		addParameter("Creation",0,creation = new JLabel(), historyPanel, c1);
		addParameter("Expiration",1,expiration = new JLabel(), historyPanel, c1);
		c1.gridx = 0;
		c1.gridy = 0;
		
		panel1.add(historyPanel, c1);
		clusterPanel.add(panel1,BorderLayout.NORTH);
		
		JPanel fileorgPanel = new JPanel(new BorderLayout());
		fileorgPanel.setBorder(new TitledBorder("File Organization"));
		JPanel orgPanel = new JPanel(new BorderLayout());
		JPanel orgLabelsPanel = new JPanel(new GridLayout(3,1));
		JPanel orgCheckPanel = new JPanel(new GridLayout(3,1));
		orgPanel.add(orgLabelsPanel, BorderLayout.CENTER);
		orgPanel.add(orgCheckPanel, BorderLayout.WEST);
		orgLabelsPanel.add(new JLabel("ESDS"));
		orgLabelsPanel.add(new JLabel("SAM ESDS"));
		orgLabelsPanel.add(new JLabel("KSDS"));
		rbESDS = new JRadioButton();
		rbSAMESDS = new JRadioButton();
		rbKSDS = new JRadioButton();
		rbESDS.setEnabled(false);		
		rbSAMESDS.setEnabled(false);		
		rbKSDS.setEnabled(false);		
		orgCheckPanel.add(rbESDS);
		orgCheckPanel.add(rbSAMESDS);
		orgCheckPanel.add(rbKSDS);
		// Trailing blanks widen the RRDS and VRDS labels so the right-hand column keeps some
		// distance from the left group.
		String ljust = "              ";
		JPanel rrdsPanel = new JPanel(new BorderLayout());
		JPanel rrdsLabelsPanel = new JPanel(new GridLayout(3,1));
		JPanel rrdsCheckPanel = new JPanel(new GridLayout(3,1));
		rrdsPanel.add(rrdsLabelsPanel, BorderLayout.CENTER);
		rrdsPanel.add(rrdsCheckPanel, BorderLayout.WEST);
		rrdsLabelsPanel.add(new JLabel("RRDS"+ljust));
		rrdsLabelsPanel.add(new JLabel("VRDS"+ljust));
		rbRRDS = new JRadioButton();
		rbVRDS = new JRadioButton();
		rbRRDS.setEnabled(false);		
		rbVRDS.setEnabled(false);		
		rrdsCheckPanel.add(rbRRDS);
		rrdsCheckPanel.add(rbVRDS);
		
		// Only these five buttons exclude one another. All buttons are disabled, so selection
		// changes come only from showData, where picking one clears the previous choice.
		ButtonGroup orgGroup = new ButtonGroup();
		orgGroup.add(rbKSDS);
		orgGroup.add(rbSAMESDS);
		orgGroup.add(rbESDS);
		orgGroup.add(rbRRDS);
		orgGroup.add(rbVRDS);
		
		JPanel xxlPanel = new JPanel(new BorderLayout());
		JPanel xxlLabelPanel = new JPanel(new GridLayout(1,1));
		JPanel xxlCheckPanel = new JPanel(new GridLayout(1,1));
		xxlPanel.add(xxlLabelPanel, BorderLayout.CENTER);
		xxlPanel.add(xxlCheckPanel, BorderLayout.WEST);
		xxlLabelPanel.add(new JLabel("Extra Large (KSDS only)"));
		chkXXL = new JCheckBox();
		chkXXL.setEnabled(false);		
		xxlCheckPanel.add(chkXXL);
		
		fileorgPanel.add(orgPanel, BorderLayout.WEST);
		fileorgPanel.add(rrdsPanel, BorderLayout.EAST);
		fileorgPanel.add(xxlPanel, BorderLayout.SOUTH);

		// c1 still carries the insets that addParameter last wrote, so this panel and historyPanel
		// get the same 2/2/2/4 margin.
		c1.gridx = 0;
		c1.gridy = 1;
		panel1.add(fileorgPanel, c1);

		JPanel catalogPanel = new JPanel(new GridBagLayout());
		GridBagConstraints s0 = new GridBagConstraints();
		s0.anchor      = GridBagConstraints.NORTHWEST;
		s0.fill        = GridBagConstraints.BOTH;
		s0.weightx     = 1.0;
		s0.weighty     = 1.0;
		catalogPanel.setBorder(new TitledBorder("Catalog"));
		addParameter("Catalog ID",0,catalogID = new JLabel(), catalogPanel, s0);
		addParameter("Catalog Name",1,catalogName = new JLabel(), catalogPanel, s0);
		s0.gridx = 1;
		s0.gridy = 0;
		panel1.add(catalogPanel, s0);

		JPanel clusterCatPanel = new JPanel(new GridBagLayout());
		GridBagConstraints s2 = new GridBagConstraints();
		s2.anchor      = GridBagConstraints.NORTHWEST;
		s2.fill        = GridBagConstraints.BOTH;
		s2.weightx     = 1.0;
		s2.weighty     = 1.0;
		clusterCatPanel.setBorder(new TitledBorder("Cluster"));
		addParameter("Cluster Name",0,clusterName = new JLabel(), clusterCatPanel, s2);
		addParameter("Key Position",1,keyPos = new JLabel(), clusterCatPanel, s2);
		addParameter("Key Length",2,keyLen = new JLabel(), clusterCatPanel, s2);
		addParameter("Max Record Length",3,maxRecLen = new JLabel(), clusterCatPanel, s2);
		addParameter("Number of AIXs",4,numAIXs = new JLabel(), clusterCatPanel, s2);
		// Cluster group goes below File Organization in the left column; the Catalog group holds
		// row 0 of the right column.
		s2.gridx = 0;
		s2.gridy = 2;
		panel1.add(clusterCatPanel, s2);

		JPanel attributePanel = new JPanel(new GridBagLayout());
		attributePanel.setBorder(new TitledBorder("Attributes"));
		// s2 is reused for this panel, so its gridx/gridy are overwritten here and reset below
		// before the panel is added.
		addParameter("Erase",0,erase = new JLabel(), attributePanel, s2);
		addParameter("Unique Key",1,uniquekey = new JLabel(), attributePanel, s2);
		addParameter("IMBED",2,imbed = new JLabel(), attributePanel, s2);
		addParameter("Implicitly Defined",3,imp_define = new JLabel(), attributePanel, s2);
		addParameter("Indexed",4,indexed = new JLabel(), attributePanel, s2);
		addParameter("Index Numbered",5,indexnumb = new JLabel(), attributePanel, s2);
		addParameter("Write Check",6,writechk = new JLabel(), attributePanel, s2);
		addParameter("Numbered",7,numbered = new JLabel(), attributePanel, s2);
		addParameter("Ordered",8,ordered = new JLabel(), attributePanel, s2);
		addParameter("Spanned",9,spanned = new JLabel(), attributePanel, s2);
		addParameter("Max Records (RRDS)",10,maxrecs = new JLabel(), attributePanel, s2);
		addParameter("Record Format",11,recordformat = new JLabel(), attributePanel, s2);				
		// The Attributes group spans rows 1 and 2 of the right column, beside File Organization
		// and Cluster; gridheight goes back to 1 at once so later uses of s2 do not inherit it.
		s2.gridheight = 2;
		s2.gridx = 1;
		s2.gridy = 1;
		panel1.add(attributePanel, s2);
		s2.gridheight = 1;
		
		JPanel componentPanel = new JPanel(new GridBagLayout());
		tabbedPane.addTab(" Component ", componentPanel);
		GridBagConstraints c2 = new GridBagConstraints();
		c2.anchor      = GridBagConstraints.NORTHWEST;
		c2.fill        = GridBagConstraints.BOTH;
		c2.weightx     = 1.0;
		c2.weighty     = 1.0;
		
		JPanel genPanel = new JPanel(new GridBagLayout());
		genPanel.setBorder(new TitledBorder("General Attributes"));
		// Component tab labels show values for whichever component the combo selects (data, index
		// or AIX), unlike the Cluster tab's history and catalog values.
		addParameter("Key Length",0,keylen = new JLabel(), genPanel, c2);
		addParameter("Average Record Length",1,avglrecl = new JLabel(), genPanel, c2);
		addParameter("Max Record Length",2,maxlrecl = new JLabel(), genPanel, c2);
		addParameter("Buffer Space",3,bufspace = new JLabel(), genPanel, c2);
		addParameter("EXCP Exit",4,excpexit = new JLabel(), genPanel, c2);
		addParameter("CI Size",5,cisize = new JLabel(), genPanel, c2);
		addParameter("CIs per CA",6,ci2ca = new JLabel(), genPanel, c2);
		addParameter("Share Options",7,shroptns = new JLabel(), genPanel, c2);
		addParameter("Compression State",8,cmp_status = new JLabel(), genPanel, c2);
		c2.gridx = 0;
		c2.gridy = 0;
		componentPanel.add(genPanel, c2);

		JPanel allocPanel = new JPanel(new GridBagLayout());
		allocPanel.setBorder(new TitledBorder("DASD Allocation"));
		addParameter("Allocation Type",0,spacetype = new JLabel(), allocPanel, c2);
		addParameter("Primary Allocation",1,spacepri = new JLabel(), allocPanel, c2);
		addParameter("Secondary Allocation",2,spacesec = new JLabel(), allocPanel, c2);
		addParameter("Primary Useclass",3,useclass_pri = new JLabel(), allocPanel, c2);
		addParameter("Secondary Useclass",4,useclass_sec = new JLabel(), allocPanel, c2);
		addParameter("HALRBA or CI",5,halrba_or_ci = new JLabel(), allocPanel, c2);
		addParameter("HUSRBA or CI",6,husrba_or_ci = new JLabel(), allocPanel, c2);
		addParameter("Extents",7,extents = new JLabel(), allocPanel, c2);
		c2.gridx = 1;
		c2.gridy = 0;
		componentPanel.add(allocPanel, c2);

		JPanel recordPanel = new JPanel(new GridBagLayout());
		recordPanel.setBorder(new TitledBorder("Record Statistics"));
		addParameter("Total Records",0,rectotal = new JLabel(), recordPanel, c2);
		addParameter("Deleted",1,recdeleted = new JLabel(), recordPanel, c2);
		addParameter("Inserted",2,recinserted = new JLabel(), recordPanel, c2);
		addParameter("Updated",3,recupdated = new JLabel(), recordPanel, c2);
		addParameter("Retrieved",4,recretrieved = new JLabel(), recordPanel, c2);
		c2.gridx = 0;
		c2.gridy = 1;
		componentPanel.add(recordPanel, c2);

		JPanel spacePanel = new JPanel(new GridBagLayout());
		spacePanel.setBorder(new TitledBorder("CI/CA Statistics"));
		
		addParameter("CI Splits",0,splits_ci = new JLabel(), spacePanel, c2);
		addParameter("CA Splits",1,splits_ca = new JLabel(), spacePanel, c2);
		addParameter("CI Freespace",2,freespace_ci = new JLabel(), spacePanel, c2);
		addParameter("CA Freespace",3,freespace_ca = new JLabel(), spacePanel, c2);
		addParameter("Freespace",4,freespace = new JLabel(), spacePanel, c2);
		addParameter("EXCPs",5,excps = new JLabel(), spacePanel, c2);
		c2.gridx = 1;
		c2.gridy = 1;
		componentPanel.add(spacePanel, c2);
		
		JPanel volumePanel = new JPanel(new GridBagLayout());
		GridBagConstraints c3 = new GridBagConstraints();
		c3.anchor      = GridBagConstraints.NORTHWEST;
		c3.weightx     = 1.0;
		c3.weighty     = 1.0;
		
		volumePanel.setBorder(new TitledBorder("Volumes List"));
		tabbedPane.addTab(" Volumes ", volumePanel);
		
		JPanel panel3 = new JPanel(new BorderLayout());

		datavolTable = new JTable();
		datavolTable.createDefaultColumnsFromModel();
		datavolTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		datavolTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
		datavolTable.setShowGrid(false);
		datavolTable.setColumnSelectionAllowed(false);
		datavolTable.setRowSelectionAllowed(true);
		datavolTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// All cells use one InnerTableCellRenderer, which right-aligns columns after the third and
		// applies the look-and-feel highlight colors to the selected row.
		datavolTable.setDefaultRenderer(Object.class, new InnerTableCellRenderer(this));
		datavolTable.setPreferredScrollableViewportSize(new Dimension(480, 150));
		// The panel's mouseClicked opens the volume dialog on a double click in this table.
		datavolTable.addMouseListener(this);
  
        panel3.add(new JScrollPane(datavolTable), BorderLayout.NORTH);

		JPanel chartsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cc = new GridBagConstraints();
		cc.anchor      = GridBagConstraints.NORTHWEST;
		cc.fill        = GridBagConstraints.BOTH;
		cc.weightx     = 1.0;
		cc.weighty     = 1.0;
		extPanel   = new JPanel(new FlowLayout(FlowLayout.LEFT));
		extChart   = new PieChart(); 
		// Both charts are sized 80x60 and drawn green with a red slice for the used part that
		// showData sets.
		extChart.setPreferredSize(new Dimension(80, 60));
		extChart.setPieColor(Color.green);
		extChart.setViewAngle(65);
		extChart.setStartAngle(-90);
		extPanel.add(extChart);
		sizePanel  = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sizeChart  = new PieChart();
		sizeChart.setPreferredSize(new Dimension(80, 60));
		sizeChart.setPieColor(Color.green);
		sizeChart.setViewAngle(65);
		sizeChart.setStartAngle(-90);		
		sizePanel.add(sizeChart);		
		cc.gridx = 0;
		cc.gridy = 0;
		chartsPanel.add(extPanel,cc);
		cc.gridx = 1;
		cc.gridy = 0;
		chartsPanel.add(sizePanel,cc);
		panel3.add(chartsPanel, BorderLayout.CENTER);

		volumePanel.add(panel3, cc);
		
		JPanel dhintPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel dhintLbl = new JLabel("Double click a volume to show its properties.");
		dhintLbl.setForeground(Color.blue.darker());
		dhintPanel.add(dhintLbl);
		panel3.add(dhintPanel, BorderLayout.SOUTH);
		
		//
		// The Buttons
		//
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		close = new JButton("Close");
        buttonPanel.add(close);
        close.addActionListener(this);
        
		// F-key help on the frame and the Help button open the same help page.
		help = new HelpButton("clusterprops.html");
        buttonPanel.add(help);
        
		this.add(buttonPanel, BorderLayout.SOUTH);
		
		//
		// Add HelpKeyListener
		//			
		f.addKeyListener(new HelpKeyListener("clusterprops.html"));
		
		try {
	        // If this lookup throws, jobClass keeps its default "A", no job is queued, and the
	        // exception is reported in a message box.
	        jobClass 	= clu.getHost().getVSESystem().getDefaultJobClass();
	        // The same data connection is used in run to report any exception thrown there.
	        dataConn 	= clu.getHost().getDataConnection();

		    // only register if no other processes are in the queue
			if (!dataConn.isSendingBlocked(true)) dataConn.addWorker(this);

	        // Now wait till job is done.
			boolean bSuccess = dataConn.waitForWorkerFinished(this, 100, "Executing job...", f);
			if (!bSuccess) JOptionPane.showMessageDialog(f, "Listcat job did not complete successfully.","VSE Navigator",JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(f, "Listcat job could not be run:\n"+e.getMessage(),"VSE Navigator",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Adds one row to a two-column grid: the caption in column 0 and the value label in column 1,
	 * both with 2/2/2/4 insets. The value label is drawn dark blue and named after its caption.
	 * The constraints object passed in is changed and not restored, so callers must set their own
	 * gridx/gridy after the calls.
	 */
	private void addParameter(String label, int row, JLabel value, JPanel panel, GridBagConstraints c) {
		JLabel keyLabel  = new JLabel(label);
		c.gridx = 0;
		c.gridy = row;
		c.insets = new Insets(2,2,2,4);
		panel.add(keyLabel,c);
		value.setForeground(Color.blue.darker());
		value.setName(label);
		c.gridx = 1;
		c.gridy = row;
		c.insets = new Insets(2,2,2,4);
		panel.add(value,c);
	}	

	/**
	 * Turns a date string with a four-digit year at positions 0-3 and a day-of-year at positions
	 * 5-7 into the input followed by a month/day/year text. Example: "2006.045" gives year 2006,
	 * day 45; stepping 44 days forward from January 1 lands on February 14, so the result is
	 * "2006.045 (Feb 14, 2006)". Any exception (short string, non-numeric parts) is logged to
	 * standard output and the input is returned with "(??/??/????)" appended.
	 */
	public String gregorianDate(String julianDate) {
		int[] days = {31,28,31,30,31,30,31,31,30,31,30,31};
		String[] monthnames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
							   "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		String month = "";
		int dayCount=1;
		int m=0, d=1;
		
		try {
			String Ei = julianDate.substring(0,4).trim();
			// Character 4 is skipped, so any separator between year and day is accepted.
			String Ep = julianDate.substring(5,8).trim();
			
			// Day 366 in any year, day 365 of 1999, and year 0000 are all shown as "(Never)" and
			// return before any number parsing.
			if (Ep.equals("366")) return julianDate+" ("+"Never"+")";
			if (Ei.equals("1999") && Ep.equals("365")) return julianDate + " (" + "Never"+")";
			if (Ei.equals("0000")) return julianDate + " (" + "Never" +")";

			int e = (new Integer(Ep)).intValue();
			int i = (new Integer(Ei)).intValue();

			// February gets 29 days in every year divisible by 4; the array is local, so the
			// change lasts only for this call.
			if (i%4==0) days[1] = 29;

			// Walks forward one calendar day per pass until dayCount reaches the requested day
			// number, moving to day 1 of the next month when the current month is full.
			while (dayCount < e) {
				if (d < days[m]) {
					d++;
				} else {
					// At December's last day neither month nor day advance, so day numbers past
					// the year's end still report Dec 31.
					if (m < 11) {
						m++;
						d=1;
					}
				}
				dayCount++;
			}
			month = monthnames[m];
			String day;
			// Day numbers below 10 get a leading zero, for example 7 becomes "07".
			if (d < 10) day = "0"+(new Integer(d)).toString();
			else day = (new Integer(d)).toString();
			
			return julianDate+" ("+month+" "+day+", "+Ei+")";
		
		} catch (Exception e) {
			System.out.println("-----------------------------------------");
			System.out.println("Exception in class ClusterPropertiesPanel");
			System.out.println("Function  = gregorianDate()");
			System.out.println("Exception = "+e.getMessage());
			System.out.println("julianDate = ["+julianDate+"]");
			System.out.println("-----------------------------------------");
			return julianDate+" (??/??/????)";
		}
	}
	
    /**
     * Implements ActionListener
     */
    public void actionPerformed(ActionEvent event) {
		// Close disposes the whole frame, not only this panel.
		if (event.getSource()==close) {
	 		f.dispose();
		} else if (event.getSource() == lstboxDataset) {
			String sSelection = ((String) lstboxDataset.getSelectedItem());
			
			try {
				// Redraws every tab for the newly chosen component from the listcat that run
				// stored.
				showData(listcat, sSelection);
			} catch (IOException ioe)	{
				
			}
		}
    }

	public void mouseDragged(MouseEvent event) {}

	public void mouseMoved(MouseEvent event) {}

	public void mouseClicked(MouseEvent event) {
		
		// Reacts only to double clicks on the volume table; single clicks just select a row.
		if (event.getClickCount() == 2 && event.getSource() == datavolTable) {
			
			VolumePropertiesDialog dialog = null;
			
			int row = datavolTable.getSelectedRow();
			// A double click with no selected row does nothing.
			if (row < 0) return;
			

			// Rows were put into the model as VolumeTableRow by fillVolumesTableModel, so the cast
			// matches the current model.
			VolumeTableRow vsetablerow = (VolumeTableRow) datavolModel.getRow(row);
			String sSelection = ((String) lstboxDataset.getSelectedItem());
			// The combo prefix decides which component the dialog describes: "Cluster:" maps to
			// "DATA", "Index:" to "INDEX", "AIX:" to "AIX"; any other text returns without opening
			// a dialog.
			if (sSelection.startsWith("Cluster:")) {
				dialog = new VolumePropertiesDialog(f, vsetablerow, clu, cluster, aixs, "DATA");
			}  else if (sSelection.startsWith("Index:")) {
				dialog = new VolumePropertiesDialog(f, vsetablerow, clu, cluster, aixs, "INDEX");
			} else if (sSelection.startsWith("AIX:")) {
				dialog = new VolumePropertiesDialog(f, vsetablerow, clu, cluster, aixs, "AIX");
			} else return;
			dialog.show();
		}
		
	}

	public void mouseEntered(MouseEvent event) {}

	public void mouseExited(MouseEvent event) {}

	public void mousePressed(MouseEvent event) {}

	public void mouseReleased(MouseEvent event) {}

	
	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void init(CommunicationThread t) {}
	
	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void run(CommunicationThread t) {
		
		// Any Throwable in this method is printed and passed to the data connection's message
		// display, so a failing job or parse leaves listcat, cluster or aixs as they were.
		try {
			VSEPower power = clu.getHost().getVSESystem().getVSEPower();

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			PrintWriter pen = new PrintWriter(bout);
				
			// prepare skeleton processor
			SkeletonParser skel = new SkeletonParser(SkeletonParser.getSkeleton("listcat.skl"));
			// The listcat.skl skeleton is filled from these properties; CLUSTERLIST here lists
			// only this cluster, with a continuation hyphen after the name.
			Properties props = new Properties();
			
			// fill properties
			props.setProperty("JOBCLASS",jobClass);
			props.setProperty("CATALOG", ((VSEVSAMCatalogue)clu.getParent()).toString());
			props.setProperty("CLUSTERLIST", " "+clu.toString()+" - ");
			skel.setVariables(props);
			
			// process
			skel.process(pen);
			// Closing the writer flushes it; without it the byte array read on the next line could
			// miss buffered JCL.
			pen.close();
				
			DataInputStream jclis = new DataInputStream(new ByteArrayInputStream(bout.toByteArray()));				
			
			// Submit the job in the ByteArrayOutputStream & read output	
			File files = Utilities.CommonGetTempFile(null);
			DataOutputStream os = new DataOutputStream(new FileOutputStream(files));
			try {
				power.executeJob(jclis, os);
			} finally {
				os.close();
			}
			
			ListCatParser parser = new ListCatParser(files.getAbsolutePath());
			int rc = parser.parse();
			// A non-zero parser return code is shown to the user and ends the method before
			// listcat is set.
			if (rc!=0) {
				JOptionPane.showMessageDialog(f, "Internal Error:\nError parsing Listcat output.\nRC from ListCat Parser: "+rc,"VSE Navigator",JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Take note of the listcat.
			listcat = parser.getListCat();
			
			// work with the listcat.
			Iterator cit = listcat.getClusters().iterator();
			// Only the first cluster in the output is used; an output with no cluster raises an
			// IOException, which the catch below reports.
			if (cit.hasNext()) cluster = (Cluster) cit.next();
			else throw new IOException("No cluster found in LISTCAT");
			 
			Vector aixList = new Vector();
			// The association map pairs a name with its type; only names whose type equals "AIX",
			// ignoring case, are collected for the second job.
			Iterator ait = cluster.getAssociations().getAssociations().entrySet().iterator();
			while (ait.hasNext()) {
				Map.Entry me = (Map.Entry) ait.next();
				if (((String)me.getValue()).equalsIgnoreCase("AIX")) aixList.addElement(me.getKey());
			}
			
			// With at least one AIX a second LISTCAT job is run that lists the cluster and every
			// AIX, and its result replaces listcat; with none, the first result is kept.
			if (aixList.size()>0) {
				// The temporary list file is removed when the JVM exits.
				File tmpfile = File.createTempFile("listcat", "tmp");
				tmpfile.deleteOnExit();
				PrintWriter pw = new PrintWriter(new FileWriter(tmpfile));
				// One name per line, each followed by a continuation hyphen, cluster first and
				// AIXs in map order.
				pw.println("  "+clu.toString()+" -");
				Iterator ait2 = aixList.iterator();
				while (ait2.hasNext()) {
					pw.println("  "+ait2.next() +" -");
				}
				pw.close();

				ByteArrayOutputStream cout = new ByteArrayOutputStream();
				PrintWriter pen2 = new PrintWriter(cout);
					
				// prepare skeleton processor
				SkeletonParser skel2 = new SkeletonParser(SkeletonParser.getSkeleton("listcat.skl"));
				Properties propsI = new Properties();
				
				// fill properties
				propsI.setProperty("JOBCLASS",jobClass);
				propsI.setProperty("CATALOG", ((VSEVSAMCatalogue)clu.getParent()).toString());
				// Instead of listing names inline, CLUSTERLIST names the temporary file in a
				// %SRCINCLUDE directive for the skeleton.
				propsI.setProperty("CLUSTERLIST", "%SRCINCLUDE(\""+tmpfile.getAbsolutePath()+"\")%");
				skel2.setVariables(propsI);
				
				// process
				skel2.process(pen2);
				pen2.close();
					
				DataInputStream cjclis = new DataInputStream(new ByteArrayInputStream(cout.toByteArray()));				
				
				// Submit the job in the ByteArrayOutputStream & read output	
				File iofiles = Utilities.CommonGetTempFile(null);
				DataOutputStream ios = new DataOutputStream(new FileOutputStream(iofiles));
				try {
					power.executeJob(cjclis, ios);
				} finally {
					ios.close();
				}
				
				ListCatParser iparser = new ListCatParser(iofiles.getAbsolutePath());
				int irc = iparser.parse();
				// A parse failure here is reported like the first one and ends the method before
				// the combo box or widgets are filled.
				if (irc!=0) {
					JOptionPane.showMessageDialog(f, "Internal Error:\nError parsing Listcat output.\nRC from Listcat parser: "+irc,"VSE Navigator",JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Take note of the listcat.
				listcat = iparser.getListCat();
			}
			
			// An "Index:" entry is added only when the cluster reports an index component.
			if (cluster.isIndex()) lstboxDataset.addItem("Index: "+cluster.getIndex().getName());

			// aixs is taken from the final listcat, so it is empty when the cluster has no AIXs.
			aixs = listcat.getAixs();
			Iterator aixit = aixs.iterator();
			while (aixit.hasNext()) {
				AIX a = (AIX) aixit.next();
				// The AIX entry text carries the AIX name plus its key position and key length;
				// showData finds the AIX by searching this text for its name.
				lstboxDataset.addItem("AIX: "+ a.getName() + "  - Keypos: " + a.getData().getAttributes().getAXRKP() + ", Keylen: " + a.getData().getAttributes().getKEYLEN());
			}


			// Fills all tabs for the cluster's data component, matching the first combo entry.
			showData(listcat, "Cluster: "+clu.toString());
			
			
		} catch (Throwable e) {
			e.printStackTrace();
			clu.getHost().getDataConnection().displayMsgForException(e);
		}
		
	}
	

	
	/**
	 * Fills every label, the volume table and both charts for the component that the selection
	 * text names, always reading the first cluster in list. For "Cluster:" the data component is
	 * shown and used space adds the index's HUSRBA when an index exists; for "Index:" the index
	 * component; for "AIX:" the matching AIX. A selection with any other prefix, or one where a
	 * needed part is null, returns without changing the display.
	 */
	private void showData(ListCat list, String selection) throws IOException {
		int extcount = 0;
		long diskpercentage = 0;
		long usedsize = 0;

		Iterator cit = list.getClusters().iterator();
		Cluster  cluster_cpy = null;
		if (cit.hasNext()) cluster_cpy = (Cluster) cit.next();
		else throw new IOException("No cluster found in LISTCAT");
		
		Attributes  attributes_cpy = null;
		Allocation  allocation_cpy = null;
		Statistics  statistics_cpy = null;
		// History (creation and expiration) always comes from the cluster, whatever component is
		// selected.
		History 	history_cpy   = cluster_cpy.getHistory();
		
        ArrayList   aixs_cpy 	      = list.getAixs();

		if (selection.startsWith("Cluster:")) {
			attributes_cpy = cluster_cpy.getData().getAttributes(); // attributes
			allocation_cpy = cluster_cpy.getData().getAllocation(); // dasd allocation
			statistics_cpy = cluster_cpy.getData().getStatistics(); // statistics
			extcount = fillVolumesTableModel(cluster_cpy.getData().getVolumes());

			if (cluster_cpy.getIndex() != null) {
				Allocation indexall = cluster_cpy.getIndex().getAllocation();
				// Percent is computed in long integer arithmetic and truncated. Example: data
				// HUSRBA 1,000,000,000 plus index HUSRBA 73,741,824 gives 100 * 1,073,741,824 /
				// 4,294,967,295 = 25.
				diskpercentage = (100L*((allocation_cpy.getHUSRBA_OR_CI()+indexall.getHUSRBA_OR_CI()))/4294967295L);
				usedsize = allocation_cpy.getHUSRBA_OR_CI()+indexall.getHUSRBA_OR_CI();
			} else {
				// Without an index only the data component's HUSRBA counts toward used space.
				diskpercentage = (100L*allocation_cpy.getHUSRBA_OR_CI()/4294967295L);
				usedsize = allocation_cpy.getHUSRBA_OR_CI();
			}

		} else if (selection.startsWith("Index:")) {
			attributes_cpy = cluster_cpy.getIndex().getAttributes(); // attributes
			allocation_cpy = cluster_cpy.getIndex().getAllocation(); // dasd allocation
			statistics_cpy = cluster_cpy.getIndex().getStatistics(); // statistics
			extcount = fillVolumesTableModel(cluster_cpy.getIndex().getVolumes());
			diskpercentage = (100L*(allocation_cpy.getHUSRBA_OR_CI())/4294967295L);
			usedsize = allocation_cpy.getHUSRBA_OR_CI();

		} else if (selection.startsWith("AIX:")) {
			// find aix
			Iterator ait = aixs_cpy.iterator();
			while (ait.hasNext()) {			
				 AIX aix_cpy  = (AIX) ait.next();
				 // The loop does not stop at a match, so values come from the last AIX whose name
				 // occurs in the selection text.
				 if (selection.indexOf(aix_cpy.getName())>=0) {
					 attributes_cpy = aix_cpy.getAttributes();
					 allocation_cpy = aix_cpy.getData().getAllocation();
					 diskpercentage = (100L*allocation_cpy.getHUSRBA_OR_CI()/4294967295L);
					 usedsize = allocation_cpy.getHUSRBA_OR_CI();
					 // Allocation always comes from the AIX's data part; statistics and volumes
					 // come from the index part when the AIX reports one.
					 if (!aix_cpy.isIndex()) {
						 statistics_cpy = aix_cpy.getData().getStatistics();
						 extcount = fillVolumesTableModel(aix_cpy.getData().getVolumes());
					 } else {
						 statistics_cpy = aix_cpy.getIndex().getStatistics();
						 extcount = fillVolumesTableModel(aix_cpy.getIndex().getVolumes());
					 }
				 }
			}
		} else return;

		// Leaves the previous values on screen if the chosen component lacks attributes,
		// allocation or statistics, or the cluster lacks history.
		if (attributes_cpy==null || allocation_cpy==null || statistics_cpy==null || history_cpy==null) return;

		// History
		creation.setText(gregorianDate(history_cpy.getCREATION()));
		// Both dates go through gregorianDate, so "Never" cases and unreadable dates are labelled
		// there.
		expiration.setText(gregorianDate(history_cpy.getEXPIRATION()));

		catalogID.setText(catalog.toString());
		catalogName.setText("" + catalog.getValueAt(2));

		// Catalog and cluster names come from the tree nodes, not from the LISTCAT output, so they
		// are the same for every selection.
		clusterName.setText("" + clu.getValueAt(2));
		
		// File Organization
		if (attributes_cpy.isNUMBERED()&&attributes_cpy.isINDEXED()) rbVRDS.setSelected(true);
		else if (attributes_cpy.isNUMBERED()&&!attributes_cpy.isINDEXED()) rbRRDS.setSelected(true);
		else if (!attributes_cpy.isNUMBERED()&&attributes_cpy.isINDEXED()) rbKSDS.setSelected(true);
		else if (attributes_cpy.isSAMDATASET()) rbSAMESDS.setSelected(true);
		else rbESDS.setSelected(true);
		// The chain above picks one organization: NUMBERED and INDEXED gives VRDS, NUMBERED only
		// gives RRDS, INDEXED only gives KSDS, neither gives SAM ESDS if the SAM flag is set and
		// ESDS otherwise. The extra-large box is set independently of that choice.
		chkXXL.setSelected(attributes_cpy.isEXTRALARGE());

		// Cluster
		keyLen.setText("" + attributes_cpy.getKEYLEN());
		keyPos.setText("" + attributes_cpy.getRKP());
		maxRecLen.setText("" + attributes_cpy.getMAXLRECL());
		// Counts all AIXs in the listcat, so it shows the same number whichever component is
		// selected.
		numAIXs.setText("" + aixs_cpy.size());
		// Cluster Attributes
		erase.setText("" + formatBool(attributes_cpy.isERASE()));
		uniquekey.setText("" + formatBool(attributes_cpy.isUNIQUEKEY()));
		imbed.setText("" + formatBool(attributes_cpy.isIMBED()));
		imp_define.setText("" + formatBool(attributes_cpy.isIMP_DEFINE()));
		indexnumb.setText("" + formatBool(attributes_cpy.isINDEX_NUMB()));
		indexed.setText("" + formatBool(attributes_cpy.isINDEXED()));
		// Max records and record format are shown for every component; a null record format shows
		// "-".
		maxrecs.setText("" + attributes_cpy.getMAXRECS());
		recordformat.setText("" + formatString(attributes_cpy.getRECORDFORMAT()));
		writechk.setText("" + formatBool(attributes_cpy.isWRITECHECK()));
		numbered.setText("" + formatBool(attributes_cpy.isNUMBERED()));
		ordered.setText("" + formatBool(attributes_cpy.isORDERED()));
		spanned.setText("" + formatBool(attributes_cpy.isSPANNED()));

		// Component - General Attributes
		keylen.setText("" + attributes_cpy.getKEYLEN());
		avglrecl.setText("" + attributes_cpy.getAVGLRECL());
		maxlrecl.setText("" + attributes_cpy.getMAXLRECL());
		bufspace.setText("" + attributes_cpy.getBUFSPACE());
		excpexit.setText("" + attributes_cpy.getEXCPEXIT());
		cisize.setText("" + attributes_cpy.getCISIZE());
		ci2ca.setText("" + attributes_cpy.getCIpCA());
		shroptns.setText("" + attributes_cpy.getSHROPTNS());
		// Numeric compression state is turned into text by formatCompressionState.
		cmp_status.setText("" + formatCompressionState(attributes_cpy.getCMP_STATUS()));
		
		// Component - DASD Allocation
		spacetype.setText("" + allocation_cpy.getSPACE_TYPE());
		// Allocation unit follows the space type text: a type starting with "TRACK" shows
		// "Tracks", one starting with "CYLINDER" shows "Cyl.", anything else shows "Blocks".
		String unit = "Blocks";
		if (allocation_cpy.getSPACE_TYPE().toUpperCase().startsWith("TRACK")) unit = "Tracks"; 
        else if (allocation_cpy.getSPACE_TYPE().toUpperCase().startsWith("CYLINDER")) unit = "Cyl."; 
		spacepri.setText("" + allocation_cpy.getSPACE_PRI() + " " +unit);
		spacesec.setText("" + allocation_cpy.getSPACE_SEC() + " " +unit);
		useclass_pri.setText("" + allocation_cpy.getUSECLASS_PRI());
		useclass_sec.setText("" + allocation_cpy.getUSECLASS_SEC());
		halrba_or_ci.setText("" + allocation_cpy.getHALRBA_OR_CI());
		husrba_or_ci.setText("" + allocation_cpy.getHUSRBA_OR_CI());

		// Component - Record Statistics
		rectotal.setText("" + statistics_cpy.getREC_TOTAL());
		recdeleted.setText("" + statistics_cpy.getREC_DELETED());
		recinserted.setText("" + statistics_cpy.getREC_INSERTED());
		recupdated.setText("" + statistics_cpy.getREC_UPDATED());
		recretrieved.setText("" + statistics_cpy.getREC_RETRIEVED());
		
		// Component - Space Statistics
		splits_ci.setText("" + statistics_cpy.getSPLITS_CI());
		splits_ca.setText("" + statistics_cpy.getSPLITS_CA());
		// CI and CA free space values are printed with a percent sign.
		freespace_ci.setText("" + statistics_cpy.getFREESPACE_CI() + " %");
		freespace_ca.setText("" + statistics_cpy.getFREESPACE_CA() + " %");
		// Free space goes through formatBytes, so a number such as 1572864 is shown as "1.5 MB".
		freespace.setText(""+formatBytes(statistics_cpy.getFREESPACE()+""));
		excps.setText("" + statistics_cpy.getEXCPS());
		extents.setText("" + statistics_cpy.getEXTENTS());
		
		// Extent count is the sum over all volumes from fillVolumesTableModel, including volumes
		// left out of the table; the chart treats 123 as the whole.
		extPanel.setBorder(new TitledBorder(""+extcount+" Extents of max 123 used"));
		extChart.setWholeValue(123);
		extChart.setPie(0,"",extcount,true, true, true, Color.red);
		extChart.setVisible(true);
		extChart.repaint();

		// For extra-large clusters only the used bytes are shown and the percentage chart is
		// hidden; otherwise the chart uses the truncated percent computed above against a whole of
		// 100.
		if (attributes_cpy.isEXTRALARGE()) {
			sizePanel.setBorder(new TitledBorder("XXL Cluster: "+formatBytes(""+usedsize)+" used"));
			sizeChart.setVisible(false);
		} else {
			sizePanel.setBorder(new TitledBorder(""+diskpercentage+" % ("+formatBytes(""+usedsize)+") of max 4.3 GB used"));
			sizeChart.setWholeValue(100);
			sizeChart.setPie(0,"",diskpercentage,true, true, true, Color.red);
			sizeChart.setVisible(true);
			sizeChart.repaint();
		}

        return;
	}
	
	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void cancel(CommunicationThread t) {}

	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void done(CommunicationThread t) {}

	
	/**
	 * Replaces the table model with a fresh one, adds one row per volume that has at least one
	 * extent, and returns the total extent count of all volumes. Example: volumes with 2, 0 and 3
	 * extents give a table of two rows and a return value of 5. An empty list yields an empty
	 * table and 0.
	 */
	private int fillVolumesTableModel(ArrayList volumes) {
		datavolModel = new VSETableModel(VolumeTableRow.class);
	    datavolTable.setModel(datavolModel);  

	    int extcount = 0;
		// Now extract the volumes.
		for (int i=0; i<volumes.size(); i++) {
			VolumeTableRow row = new VolumeTableRow(clu.toString(), (Volume) volumes.get(i));
			// Extents are counted before the filter, so volumes without extents still add zero and
			// do not change the sum.
			extcount = extcount + row.getVolume().getEXTENTS().size();
			// filter out volumes without extents.
            if (row.getVolume().getEXTENTS().size()>0) datavolModel.addRow(row);
			
		}
		return extcount;
		
	}
	
	/**
	 * Boolean flags display as "Yes" or "No".
	 */
	private String formatBool(boolean b) {
	   if (b) return "Yes";
	   else return "No";
	}
	
	/**
	 * Codes 0 to 4 map to "-", "Active", "Pending", "Reject" and "Undetermined"; any other value
	 * shows "Unknown".
	 */
	private String formatCompressionState(int cmpstate) {
		   if (cmpstate==0) return "-";
		   if (cmpstate==1) return "Active";
		   if (cmpstate==2) return "Pending";
		   if (cmpstate==3) return "Reject";
		   if (cmpstate==4) return "Undetermined";
		   return "Unknown";
	}
	
	private String formatString(String str) {
	   if (str==null) return "-";
	   else return str;
	}

  /**
   * One JLabel instance is reused to paint every cell of the volume table.
   */
  public static class InnerTableCellRenderer extends javax.swing.JLabel implements TableCellRenderer {

	public static final String copyright_notice  = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final ClusterPropertiesPanel owner;

    public InnerTableCellRenderer(ClusterPropertiesPanel owner) {
      super();
      this.owner = owner;
    }

    /**
     * Columns after the third (index above 2) are right-aligned, the rest left-aligned. A selected
     * row is painted opaque with the look-and-feel highlight colors; other rows are transparent so
     * the table background shows, with the default foreground.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
      String status = "";
      try {
         status = (String) value;
         setText(status);
         setHorizontalAlignment(SwingConstants.LEFT);
         if (col > 2) setHorizontalAlignment(SwingConstants.RIGHT);

        if (isSelected) {
            setOpaque(true);
            setBackground(UIManager.getColor("textHighlight"));
            setForeground(UIManager.getColor("textHighlightText"));
        } else {
            setOpaque(false);
            setForeground(null);
        }


      } catch (Exception ex) { }
      return this;
    }
  }

  /**
   * Scales a decimal byte count to GB, MB or KB with up to two decimals when it is strictly above
   * the unit size. Examples: "1572864" gives "1.5 MB"; "1024" is not above 1024, so it gives "1024
   * Bytes". Text that is not a long is returned unchanged.
   */
  public static String formatBytes(String sz) {
	  DecimalFormat fmt = new DecimalFormat ("##0.##");
	
	  try {
		  long size = Long.parseLong(sz);
		  
		  if (size > 1024*1024*1024) return fmt.format(size/1024f/1024f/1024f) + " GB";
		  if (size > 1024*1024) return fmt.format(size/1024f/1024f) + " MB";
		  if (size > 1024) return fmt.format(size/1024f) + " KB";
		  else return sz + " Bytes";
	  } catch (NumberFormatException e) {
		  return sz;
	  }
	}
}
