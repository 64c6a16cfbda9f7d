/*
 * Builds a tabbed Swing view of security findings and fills it from data beans: inconsistent users
 * with their groups and access rights, resource classes whose UACC grants access, administrator
 * users, inconsistent ICCF and IUI users, and LDAP mapping settings and users. The constructor
 * lays out every tab once. refreshPluginData then fetches the SecurityData and LdapData beans from
 * the pool and pushes them into lists, labels and table models. Selecting a list entry or toggling
 * a filter checkbox runs filterAndUpdateAuthorities, which refills the matching access-rights
 * table. The LDAP table model and both cell renderers read the shared data and ldapData fields on
 * every call, so those fields must be set before the tables repaint.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.data.LdapData;
import com.ibm.vse.healthcheck.data.SecurityData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * One instance acts as the checkbox, list-selection and button listener and as the Runnable for a
 * background thread. Each handler tells its cases apart by event source.
 */
public class SecurityPlugin extends GenericPlugin implements ItemListener,ListSelectionListener,ActionListener,Runnable {
	
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Set by refreshPluginData and read later by AdminTableCellRenderer; stays null until the
	 * first successful refresh.
	 */
	private SecurityData data;
	private int inconsistentUserLength;
	/**
	 * Built in the same order as the names shown in userList, so a list index picks the matching
	 * user here.
	 */
	private SecurityData.InconsistentUser[] userArray; 
	private HealthLabel inconsistentUsersLabel;
	/**
	 * Index into userArray taken from userList; -1 means no selection, and the refresh helpers
	 * return early on it.
	 */
	private int selectedUser;
	private JList userList;
	private JList groupList;
	private String[] userGroups;
	private JTable userAuthorityTable;
	private AuthTableModel userTableModel;
	/**
	 * Backing store for userTableModel; filterAndUpdateAuthorities replaces its contents for the
	 * selected user.
	 */
	private TableData userTableData;
	private JCheckBox[] userFilterCBs;
	private JButton downloadButton1, downloadButton2;
	/**
	 * Browser command taken from configuration on the event thread and read by run() on the launch
	 * thread; it is always assigned before that thread starts.
	 */
	private String browser;
	private int UACCLength;
	/**
	 * Parallel to the class names in classList, indexed by selectedClass.
	 */
	private SecurityData.UACCEntry[] UACCArray; 
	private HealthLabel UACCEntriesLabel;
	private int selectedClass;
	private JList classList;
	private JPanel uaccAuthPanel;
	private JTable UACCAuthorityTable;
	private AuthTableModel UACCTableModel;
	private TableData UACCTableData;
	private JCheckBox [] UACCFilterCBs;
	private HealthTable adminTable;
	private AdminTableModel adminTableModel;
	private JTable iccfUsersTable;
	private ICCFTableModel iccfTableModel;
	private HealthTable iuiButNotDts;
	private IUITableModel iuiTableModel;
	private HealthLabel adminCount;
	private HealthLabel iccfCount;
	private HealthLabel iuiButNotDtsCount;
	// LDAP Mapping related fields:
	private HealthLabel ldapEnabled;
	private HealthLabel ldapSSL;
	private HealthLabel ldapStrict;
	private HealthLabel ldapCacheExpiration;
	private HealthLabel ldapFile;
	private HealthLabel ldapCatalog;
	private HealthLabel ldapCount;
	private HealthTable ldapUsersTable;
	private HealthTable ldapButNotIUITable;
	/**
	 * Read directly by LdapTableModel and LdapTableCellRenderer, so replacing it changes what
	 * those show on their next call.
	 */
	private LdapData ldapData;
	
	public SecurityPlugin(VSEHealth application) {
		super(application);
		initPluginPanel();
	}	

	/**
	 * Builds the whole tab layout once; later calls do nothing because pluginPanel is already set.
	 */
	@SuppressWarnings("unchecked")
	public void initPluginPanel() {
		if (pluginPanel == null) {
			pluginPanel=new JPanel(new BorderLayout());
			
			// add tab pane
			HealthTabbedPane tPane=new HealthTabbedPane();
			tPane.setName("SecurityPlugin TabbedPane");
			pluginPanel.add(tPane,BorderLayout.CENTER);

			// add user inconsistencies
			JPanel userSummaryPanel=new JPanel(new GridBagLayout());
			userSummaryPanel.setBorder(new TitledBorder("Summary"));
			// The weights let addParameter's label and value cells share spare space, and
			// NORTHWEST keeps them at the top left.
			GridBagConstraints c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.weightx=1.0;
			c.weighty=1.0;
			
			this.inconsistentUsersLabel=new HealthLabel();
			addParameter("Total inconsistent users",0,inconsistentUsersLabel,userSummaryPanel,c);
			
			JPanel userListPanel=new JPanel(new BorderLayout());
			userListPanel.setBorder(new TitledBorder("Inconsistent Users"));
			this.userList=new JList();
			userList.addListSelectionListener(this);
			JScrollPane scrollUsers=new JScrollPane(userList);
			scrollUsers.setPreferredSize(new Dimension(100,326));
			userListPanel.add(scrollUsers,BorderLayout.NORTH);

			JPanel userGroupPanel=new JPanel(new BorderLayout());
			userGroupPanel.setBorder(new TitledBorder("Group Membership"));
			this.groupList=new JList();
			JScrollPane scrollGroups=new JScrollPane(groupList);
			scrollGroups.setPreferredSize(new Dimension(100,326));
			userGroupPanel.add(scrollGroups,BorderLayout.NORTH);
			
			JPanel userAuthPanel=new JPanel(new BorderLayout());
			userAuthPanel.setBorder(new TitledBorder("Access Rights"));
			userTableModel=new AuthTableModel();
			// TableData is linked to the model before the JTable is built, because the JTable
			// constructor asks the model for its column count, which goes through tData; without
			// setData first that lookup would have no data object.
			userTableData=new TableData(userTableModel);
			userTableModel.setData(userTableData);
			userAuthorityTable=new JTable(userTableModel);
            userAuthorityTable.createDefaultColumnsFromModel();
            userAuthorityTable.setShowGrid(false);
            userAuthorityTable.setColumnSelectionAllowed(false);
            userAuthorityTable.setRowSelectionAllowed(false);
            userAuthorityTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            userAuthorityTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            // Columns 0 and 1 exist here only because TableData starts with two empty columns, so
            // the model reports two columns before any refresh.
            TableColumn col=userAuthorityTable.getColumnModel().getColumn(0);
            col.setPreferredWidth(40);
            col=userAuthorityTable.getColumnModel().getColumn(1);
            col.setPreferredWidth(210);
			userAuthorityTable.setPreferredScrollableViewportSize(new Dimension(250,280));
			JScrollPane scrollPane=new JScrollPane(userAuthorityTable);
			userAuthPanel.add(scrollPane,BorderLayout.CENTER);
			// status checkboxes
			userFilterCBs=new JCheckBox[5];
			userFilterCBs[0]=new JCheckBox("Read",true);
			userFilterCBs[0].addItemListener(this);
			userFilterCBs[1]=new JCheckBox("Update",true);
			userFilterCBs[1].addItemListener(this);
			userFilterCBs[2]=new JCheckBox("Alter",true);
			userFilterCBs[2].addItemListener(this);
			userFilterCBs[3]=new JCheckBox("Connect",true);
			userFilterCBs[3].addItemListener(this);
			userFilterCBs[4]=new JCheckBox("None",true);
			userFilterCBs[4].addItemListener(this);
			JPanel checkBoxPanel=new JPanel();
			checkBoxPanel.add(new JLabel("Filter:"));
			for (int i=0;i<userFilterCBs.length;i++) {
				checkBoxPanel.add(userFilterCBs[i]);
			}
			userAuthPanel.add(checkBoxPanel,BorderLayout.SOUTH);

			JLabel info1=new JLabel("Above list shows users that have BSM group memberships (or are on the access list of a resource profile),");
			info1.setForeground(Color.blue.darker());
			JLabel info1a=new JLabel("but are not contained in the VSE control file.");
			info1a.setForeground(Color.blue.darker());
			JLabel info2=new JLabel("Note: this plugin requires the BSMXREF utility that you can download from the VSE homepage.");
			info2.setForeground(Color.blue.darker());
			JPanel buttonPanel1=new JPanel(new FlowLayout(FlowLayout.LEFT));
			downloadButton1=new JButton("Download BSMXREF");
			downloadButton1.addActionListener(this);
			buttonPanel1.add(downloadButton1);
			
			JPanel temp=new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel userPanel=new JPanel(new GridBagLayout());
			temp.add(userPanel);

			tPane.addTab("User Inconsistencies", temp);
			c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.fill=GridBagConstraints.BOTH;
			c.gridx=0;
			c.gridy=0;
			// Width 2 lets the summary span the user list and group columns below it; it is reset
			// to 1 for the three side-by-side panels.
			c.gridwidth=2;
			userPanel.add(userSummaryPanel,c);
			c.gridx=0;
			c.gridy=1;
			c.gridwidth=1;
			userPanel.add(userListPanel,c);
			c.gridx=1;
			c.gridy=1;
	    	userPanel.add(userGroupPanel,c);
			c.gridx=2;
			c.gridy=1;
	    	userPanel.add(userAuthPanel,c);
			c.gridx=0;
			c.gridy=2;
			// Width 3 makes the explanation lines and the download button span all three panel
			// columns of row 1.
			c.gridwidth = 3;
	    	userPanel.add(info1,c);
			c.gridx=0;
			c.gridy=3;
	    	userPanel.add(info1a,c);
			c.gridx=0;
			c.gridy=4;
	    	userPanel.add(info2,c);
			c.gridx=0;
			c.gridy=5;
	    	userPanel.add(buttonPanel1,c);

			// add UACC analysis
			JPanel uaccSummaryPanel=new JPanel(new GridBagLayout());
			uaccSummaryPanel.setBorder(new TitledBorder("Summary"));
			c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.weightx=1.0;
			c.weighty=1.0;
			
			this.UACCEntriesLabel=new HealthLabel();
			addParameter("Total UACC entries",0,UACCEntriesLabel,uaccSummaryPanel,c);
			
			JPanel uaccClassPanel=new JPanel(new BorderLayout());
			uaccClassPanel.setBorder(new TitledBorder("Resource Classes"));
			this.classList=new JList();
			classList.addListSelectionListener(this);
			JScrollPane scrollClasses=new JScrollPane(classList);
			scrollClasses.setPreferredSize(new Dimension(200,430));
			uaccClassPanel.add(scrollClasses,BorderLayout.NORTH);
			
			uaccAuthPanel=new JPanel(new BorderLayout());
			uaccAuthPanel.setBorder(new TitledBorder("Access Rights"));
			UACCTableModel=new AuthTableModel();
			UACCTableData=new TableData(UACCTableModel);
			UACCTableModel.setData(UACCTableData);
			UACCAuthorityTable=new JTable(UACCTableModel);
            UACCAuthorityTable.createDefaultColumnsFromModel();
            UACCAuthorityTable.setShowGrid(false);
            UACCAuthorityTable.setColumnSelectionAllowed(false);
            UACCAuthorityTable.setRowSelectionAllowed(false);
            UACCAuthorityTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            col=UACCAuthorityTable.getColumnModel().getColumn(0);
            col.setPreferredWidth(50);
            col=UACCAuthorityTable.getColumnModel().getColumn(1);
            col.setPreferredWidth(200);
			UACCAuthorityTable.setPreferredScrollableViewportSize(new Dimension(250,380));
			JScrollPane UACCscrollPane=new JScrollPane(UACCAuthorityTable);
			uaccAuthPanel.add(UACCscrollPane,BorderLayout.CENTER);
			// status checkboxes
			UACCFilterCBs=new JCheckBox[5];
			UACCFilterCBs[0]=new JCheckBox("Read",true);
			UACCFilterCBs[0].addItemListener(this);
			UACCFilterCBs[1]=new JCheckBox("Update",true);
			UACCFilterCBs[1].addItemListener(this);
			UACCFilterCBs[2]=new JCheckBox("Alter",true);
			UACCFilterCBs[2].addItemListener(this);
			UACCFilterCBs[3]=new JCheckBox("Connect",true);
			UACCFilterCBs[3].addItemListener(this);
			UACCFilterCBs[4]=new JCheckBox("None",true);
			UACCFilterCBs[4].addItemListener(this);
			JPanel UACCCheckBoxPanel=new JPanel();
			UACCCheckBoxPanel.add(new JLabel("Filter:"));
			for (int i=0;i<UACCFilterCBs.length;i++) {
				UACCCheckBoxPanel.add(UACCFilterCBs[i]);
			}
			uaccAuthPanel.add(UACCCheckBoxPanel,BorderLayout.SOUTH);

			info1=new JLabel("Above list shows resources providing access via the UACC definition to everyone.");
			info1.setForeground(Color.blue.darker());
			info2=new JLabel("Note: this plugin requires the BSMXREF utility that you can download from the VSE homepage.");
			info2.setForeground(Color.blue.darker());
			JPanel buttonPanel2=new JPanel(new FlowLayout(FlowLayout.LEFT));
			downloadButton2=new JButton("Download BSMXREF");
			downloadButton2.addActionListener(this);
			buttonPanel2.add(downloadButton2);
			
			temp=new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel uaccPanel=new JPanel(new GridBagLayout());
			temp.add(uaccPanel);

			// Row 1 uses grid columns 0 and 2 with no component in column 1, so the class list and
			// access-rights panels sit next to each other.
			tPane.addTab("UACC Entries", temp);
			c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.fill=GridBagConstraints.BOTH;
			c.gridx=0;
			c.gridy=0;
			uaccPanel.add(uaccSummaryPanel,c);
			c.gridx=0;
			c.gridy=1;
	    	uaccPanel.add(uaccClassPanel,c);
			c.gridx=2;
			c.gridy=1;
	    	uaccPanel.add(uaccAuthPanel,c);
			c.gridx=0;
			c.gridy=2;
			c.gridwidth = 3;
	    	uaccPanel.add(info1,c);
			c.gridx=0;
			c.gridy=3;
	    	uaccPanel.add(info2,c);
			c.gridx=0;
			c.gridy=4;
	    	uaccPanel.add(buttonPanel2,c);
	    	
	    	// add admin user table
			JPanel adminPanel = new JPanel(new GridBagLayout());
			
			JPanel adminSummaryPanel = new JPanel(new GridBagLayout());
			c.anchor = GridBagConstraints.FIRST_LINE_START;
			
			String name = "Type 1 (Administrator) Users";
			adminCount = new HealthLabel();
			c=new GridBagConstraints();
			// addParameter puts the label and count in row 0 of the summary panel, leaving row 1
			// for the table's scroll pane.
			addParameter("Number of users without password expiration", 0, adminCount, adminSummaryPanel, c);
			adminSummaryPanel.setBorder(new TitledBorder(name));

			adminTableModel = new AdminTableModel(null);
			adminTable = new HealthTable();
			// Events from this selection model reach valueChanged with the selection model as
			// source, so neither branch there reacts to them.
			adminTable.getSelectionModel().addListSelectionListener(this);
			adminTable.setName(name + "_Table");
			adminTable.setModel(adminTableModel);
			adminTable.setShowGrid(false);
			adminTable.setColumnSelectionAllowed(false);
			adminTable.setRowSelectionAllowed(false);
			adminTable.setPreferredScrollableViewportSize(new Dimension(500,400));
			adminTable.getColumnModel().getColumn(0).setPreferredWidth(160);
			adminTable.getColumnModel().getColumn(1).setPreferredWidth(80);
			adminTable.getColumnModel().getColumn(2).setPreferredWidth(80);
			adminTable.getColumnModel().getColumn(3).setPreferredWidth(80);
			adminTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			// Registered for Object.class, so it draws every admin cell, since the model returns
			// strings and keeps the default column class.
			AdminTableCellRenderer tcr = new AdminTableCellRenderer();
			adminTable.setDefaultRenderer(Object.class,tcr);
			JScrollPane sp = new JScrollPane(adminTable);
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 2;
			adminSummaryPanel.add(sp, c);
			adminPanel.add(adminSummaryPanel);
			
			JPanel adminLeftAlign = new JPanel(new FlowLayout(FlowLayout.LEFT));
			adminLeftAlign.add(adminPanel);
			tPane.addTab("Administrator Users", adminLeftAlign);

			// add ICCF users table
			JPanel iccfListPanel=new JPanel(new GridBagLayout());
			name = "Inconsistent ICCF Users";
			iccfListPanel.setBorder(new TitledBorder(name));
			c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.gridx = 0;
			c.gridy = 0;
			this.iccfCount = new HealthLabel();
			addParameter("Number of inconsistent ICCF users", 0, iccfCount, iccfListPanel, c);
			
			iccfUsersTable = new HealthTable();
			iccfUsersTable.setName(name + "_Table");
			iccfUsersTable.setShowGrid(false);
			iccfUsersTable.setColumnSelectionAllowed(false);
			iccfUsersTable.setRowSelectionAllowed(false);
			iccfTableModel = new ICCFTableModel();
			iccfUsersTable.setModel(iccfTableModel);
			JScrollPane scrollIccfUsers = new JScrollPane(iccfUsersTable);
			scrollIccfUsers.setPreferredSize(new Dimension(240,300));
			c.gridx = 0;
			c.gridy = 1;
			// Width 2 spans both addParameter cells so the table sits under the label and the
			// count.
			c.gridwidth = 2;
			iccfListPanel.add(scrollIccfUsers,c);

			JPanel iccfExpl = new JPanel(new GridBagLayout());
			JLabel iccfExpl1 = new JLabel("This table shows users that are defined in the");
			JLabel iccfExpl2 = new JLabel("DTSFILE, but not in the VSE.CONTROL.FILE.");
			JLabel iccfExpl3 = new JLabel("The special users AAAA and AZZZ are not"); 
			JLabel iccfExpl4 = new JLabel("considered to be inconsistent.");
			iccfExpl1.setForeground(Color.blue.darker());
			iccfExpl2.setForeground(Color.blue.darker());
			iccfExpl3.setForeground(Color.blue.darker());
			iccfExpl4.setForeground(Color.blue.darker());
			c.anchor = GridBagConstraints.NORTHWEST;
			c.gridx = 0;
			c.gridy = 0;
			iccfExpl.add(iccfExpl1, c);
			c.gridx = 0;
			c.gridy = 1;
			iccfExpl.add(iccfExpl2, c);
			c.gridx = 0;
			c.gridy = 2;
			iccfExpl.add(iccfExpl3, c);
			c.gridx = 0;
			c.gridy = 3;
			iccfExpl.add(iccfExpl4, c);
			// c still holds gridx 0, gridy 3 and gridwidth 2 from the label placement, so the
			// explanation block lands below the table in this panel.
			iccfListPanel.add(iccfExpl, c);
			
			// add IUI users that are no longer ICCF
			JPanel iuiListPanel=new JPanel(new GridBagLayout());
			this.iuiButNotDtsCount = new HealthLabel();
			c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.gridx = 0;
			c.gridy = 0;
			addParameter("Number of inconsistent IUI users", 0, iuiButNotDtsCount, iuiListPanel, c);
		    
			name = "Inconsistent IUI Users";
			iuiListPanel.setBorder(new TitledBorder(name));			
			iuiButNotDts = new HealthTable();
			iuiButNotDts.setShowGrid(false);
			iuiButNotDts.setColumnSelectionAllowed(false);
			iuiButNotDts.setRowSelectionAllowed(false);
			iuiTableModel = new IUITableModel();
			iuiButNotDts.setModel(iuiTableModel);
			JScrollPane scrollNoLongerIccf = new JScrollPane(iuiButNotDts);
			scrollNoLongerIccf.setPreferredSize(new Dimension(240,344));
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 2;
			iuiListPanel.add(scrollNoLongerIccf,c);

			JPanel iuiExpl = new JPanel(new BorderLayout());
			JLabel iuiExpl1 = new JLabel("This table shows IUI users that have the ICCF");
			JLabel iuiExpl2 = new JLabel("flag, but are not defined in the DTSFILE.");
			iuiExpl1.setForeground(Color.blue.darker());
			iuiExpl2.setForeground(Color.blue.darker());
			iuiExpl.add(iuiExpl1, BorderLayout.NORTH);
			iuiExpl.add(iuiExpl2, BorderLayout.SOUTH);

			c.gridx = 0;
			c.gridy = 2;
			// Row 2 places the explanation under the IUI table in row 1.
			iuiListPanel.add(iuiExpl, c);
	    	
			temp=new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel iccfPanel=new JPanel(new GridBagLayout());
			temp.add(iccfPanel);
			
			tPane.addTab("ICCF / IUI Users", temp);
			c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.fill=GridBagConstraints.BOTH;
			c.gridx=0;
			c.gridy=0;
	    	iccfPanel.add(iccfListPanel,c);
			c.gridx=1;
			c.gridy=0;
	    	iccfPanel.add(iuiListPanel,c);
	    

			// tab for the LDAP mapping
			// add LDAP Summary
			JPanel ldapSummaryPanel=new JPanel(new GridBagLayout());
			ldapSummaryPanel.setBorder(new TitledBorder("Summary"));
			c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.weightx=1.0;
			c.weighty=1.0;
			
			// One row per setting, rows 0 to 5, each with a label and a value filled in by
			// refreshPluginData.
			addParameter("LDAP enabled",0,ldapEnabled=new HealthLabel(),ldapSummaryPanel,c);
			addParameter("LDAP mapping file",1,ldapFile=new HealthLabel(),ldapSummaryPanel,c);
			addParameter("LDAP mapping catalog",2,ldapCatalog=new HealthLabel(),ldapSummaryPanel,c);
			addParameter("SSL used",3,ldapSSL=new HealthLabel(),ldapSummaryPanel,c);
			addParameter("Strict mode",4,ldapStrict=new HealthLabel(),ldapSummaryPanel,c);
			addParameter("Password caching duration (min)",5,ldapCacheExpiration=new HealthLabel(),ldapSummaryPanel,c);
				
			JPanel ldapUsersPanel=new JPanel(new GridBagLayout());
			ldapUsersPanel.setBorder(new TitledBorder("LDAP Users"));
			c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.gridx = 0;
			c.gridy = 0;
			this.ldapCount = new HealthLabel();
			addParameter("Number of inconsistent LDAP users", 0, ldapCount, ldapUsersPanel, c);
			
			ldapUsersTable = new HealthTable();
			// Until ldapData is set this model reports zero rows, so the empty table can be shown
			// before the first refresh.
			ldapUsersTable.setModel(new LdapTableModel());
			ldapUsersTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			ldapUsersTable.setShowGrid(false);
			ldapUsersTable.setColumnSelectionAllowed(false);
			ldapUsersTable.setRowSelectionAllowed(false);
			ldapUsersTable.setPreferredScrollableViewportSize(new Dimension(600,250));
			LdapTableCellRenderer lcr = new LdapTableCellRenderer();
			ldapUsersTable.setDefaultRenderer(Object.class,lcr);
			sp = new JScrollPane(ldapUsersTable);
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 2;
			ldapUsersPanel.add(sp, c);
			
			JPanel explPanel=new JPanel(new BorderLayout());
			JLabel ldapExpl1 = new JLabel("Inconsistent LDAP users are mapped to a VSE user ID, which does not exist on this system.");
			ldapExpl1.setForeground(Color.blue.darker());
			explPanel.add(ldapExpl1, BorderLayout.NORTH);
			c.gridx = 0;
			c.gridy = 2;
			ldapUsersPanel.add(explPanel, c);
			
			temp=new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel ldapPanel=new JPanel(new GridBagLayout());
			temp.add(ldapPanel);
			
			tPane.addTab("LDAP Mappings", temp);
			c=new GridBagConstraints();
			c.anchor=GridBagConstraints.NORTHWEST;
			c.fill=GridBagConstraints.BOTH;
			c.gridx=0;
			c.gridy=0;
			c.gridwidth=1;
	    	// Width 1 for the summary and 2 for the users panel keeps the summary in the left cell
	    	// above the wider users panel.
	    	ldapPanel.add(ldapSummaryPanel,c);
			c.gridx=0;
			c.gridy=1;
			c.gridwidth = 2;
	    	ldapPanel.add(ldapUsersPanel,c);
		}
	}

	public JPanel display() {
	    return pluginPanel;
	}
	
	public void refreshPluginData(HealthDataPool pool) {
		// When security data is not to be retrieved, the refresh returns at once and the views
		// keep their last contents.
		if (! shallRetrieveData(TYPE_SECURITY_DATA)) return;
		
		try {
			// Any failure while fetching either bean is printed and ends the refresh before any
			// view changes.
			data=(SecurityData)pool.getBean(com.ibm.vse.healthcheck.data.SecurityData.class);
			ldapData=(LdapData)pool.getBean(com.ibm.vse.healthcheck.data.LdapData.class);
		} catch (Throwable t) {
			t.printStackTrace();
			return ; 	
		}
		// Without SecurityData nothing below runs, so all tabs keep their previous values.
		if (data==null) return;
		
		inconsistentUserLength=data.getInconsistentUserCount();
		// The array is sized from the reported count, and names are copied for exactly that many
		// entries, in list order, so list index i maps to userArray[i].
		userArray=(SecurityData.InconsistentUser[])data.listInconsistentUsers().toArray(new SecurityData.InconsistentUser[inconsistentUserLength]);
		String[] userNames=new String[inconsistentUserLength];
		for (int i=0;i<inconsistentUserLength;i++) {
			userNames[i]=userArray[i].getName();
		}
		// Replacing the list data clears the selection. Selecting index 0 then fires valueChanged,
		// which loads the first user's groups and rights; on an empty list nothing gets selected.
		userList.setListData(userNames);
		userList.setSelectedIndex(0);
		inconsistentUsersLabel.setText(""+data.getInconsistentUserCount());
		
		UACCLength=data.getUACCEntryCount();
		try { 
			// A failure here is only printed, and the class list is still built from UACCArray
			// below.
			UACCArray=(SecurityData.UACCEntry[])data.listUACCEntrys().toArray(new SecurityData.UACCEntry[UACCLength]); 
		} catch (Exception e) { e.printStackTrace(); }
		String[] classNames=new String[UACCLength];
		for (int i=0;i<UACCLength;i++) {
			classNames[i]=UACCArray[i].getClassName();
		}
		classList.setListData(classNames);
		// Same as for the user list: this selection triggers valueChanged and fills the UACC
		// access-rights table for the first class.
		classList.setSelectedIndex(0);
		UACCEntriesLabel.setText(""+data.getUACCEntryCount());
		
		// Administrator users
		adminTableModel.setData(data.listAdminUsers());
		// Column widths are set again after the model is set so the four leading columns keep the
		// layout: 175 for the user ID and 75 for each flag column.
		adminTable.setModel(adminTableModel);
	    adminTable.getColumnModel().getColumn(0).setPreferredWidth(175);
		adminTable.getColumnModel().getColumn(1).setPreferredWidth(75);
		adminTable.getColumnModel().getColumn(2).setPreferredWidth(75);
		adminTable.getColumnModel().getColumn(3).setPreferredWidth(75);
		adminTable.repaint();
		adminCount.setText(""+data.getAdminWOPasswordExpiration());
		
		// ICCF users
		java.util.Vector iccfUsers=data.listIccfUsers();
		iccfTableModel.setData(iccfUsers);
		iccfUsersTable.setModel(iccfTableModel);
		iccfUsersTable.repaint();
		
		// the special users AAAA and AZZZ are not counted as inconsistent
		int iccfUserCount=data.getInconsistentIccfUserCount();
		// The bean's count is reduced by one for each AAAA or AZZZ entry in the list. For example,
		// a count of 5 with AAAA listed shows 4, while the table still lists all five.
		for (int i=0; i < iccfUsers.size(); i++)
			if (((SecurityData.ICCFUser)iccfUsers.get(i)).getName().equals("AAAA") || ((SecurityData.ICCFUser)iccfUsers.get(i)).getName().equals("AZZZ")) iccfUserCount--;
		iccfCount.setText("" + iccfUserCount);
		iuiTableModel.setData(data.listNoLongerIccf());
		iuiButNotDts.setModel(iuiTableModel);
		iuiButNotDts.repaint();
		iuiButNotDtsCount.setText("" + data.getNoLongerIccfCount());
		
		// LDAP mapping related data
		if ((ldapData.getFlags()&1)!=0)
			ldapEnabled.setText("Yes");
		else
			ldapEnabled.setText("No");
		// When the mapping file is absent, both file and catalog labels show "File not found"
		// instead of the names.
		if (ldapData.getLdapFileExistent()) {
			ldapCatalog.setText(ldapData.getLdapCatalog());
			ldapFile.setText(ldapData.getLdapFile());
		} else {
			ldapCatalog.setText("File not found");
			ldapFile.setText("File not found");
		}
		// The flags value is read as bits: 1 means enabled, 2 means SSL and 4 means strict mode.
		// For example, flags 5 shows LDAP enabled Yes, SSL used No and Strict mode Yes.
		if ((ldapData.getFlags()&2)!=0)
			ldapSSL.setText("Yes");
		else
			ldapSSL.setText("No");
		if ((ldapData.getFlags()&4)!=0)
			ldapStrict.setText("Yes");
		else
			ldapStrict.setText("No");
		ldapCacheExpiration.setText(Integer.toString(ldapData.getCacheExpiration()));
		ldapCount.setText(Integer.valueOf(ldapData.getInconsistentUserCount()).toString());
		// A new model instance makes the table rebuild its columns from the model, so the widths
		// are set again here. With resizing off, the six fixed widths sum to 120+60+120+60+120+120
		// = 600, the viewport width chosen in initPluginPanel.
		ldapUsersTable.setModel(new LdapTableModel());
		ldapUsersTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    ldapUsersTable.getColumnModel().getColumn(0).setPreferredWidth(120);
		ldapUsersTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		ldapUsersTable.getColumnModel().getColumn(2).setPreferredWidth(120);
		ldapUsersTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		ldapUsersTable.getColumnModel().getColumn(4).setPreferredWidth(120);
		ldapUsersTable.getColumnModel().getColumn(5).setPreferredWidth(120);
	    
	   // Register plugin
	   registerPluginAtMapper();
	}

	public String getDisplayName() {
		return "Inconsistencies";
	}

	public String getCategoryName() {
		return "Security";
	}

	/**
	 * Must stay in step with the shallRetrieveData(TYPE_SECURITY_DATA) check in refreshPluginData. When that check
	 * is false, no beans are requested and refresh does nothing.
	 */
	public Class [] getBeanClassesNeeded() {
		// Returns the two classes that refreshPluginData fetches from the pool.
		if (shallRetrieveData(TYPE_SECURITY_DATA))
			return new Class [] {
				com.ibm.vse.healthcheck.data.SecurityData.class, com.ibm.vse.healthcheck.data.LdapData.class
			};
		else
			return new Class[0];
	}
	
	public void clearPluginData() {
		// Hands the whole tab panel to the inherited overload, which receives the root of every
		// label and table built here.
		clearPluginData(pluginPanel);
	}

	/**
	 * Copies the selected user's group names into a String array for groupList, then refilters the
	 * access-rights table using the user checkboxes. Needs userArray to be filled, which holds
	 * once userList has entries to select.
	 */
	private void refreshGroupAndAuthorities() {
		if (selectedUser < 0) return;
		int size=userArray[selectedUser].getGroups().size();
		if (size>0) { 
			userGroups=new String[size];
			for (int i=0;i<size;i++) {
				userGroups[i]=(String)userArray[selectedUser].getGroups().get(i);
			}
		} else 
			userGroups=new String[0];
		groupList.setListData(userGroups);
		// refresh user table
		filterAndUpdateAuthorities(selectedUser,userFilterCBs,userArray,userTableData);
		
	}
	
	private void refreshUACCAuthorities() {
		// UACC entries have no groups, so only the access-rights table is refreshed.
		if (selectedClass < 0) return;
		filterAndUpdateAuthorities(selectedClass,UACCFilterCBs,UACCArray,UACCTableData);
	}
	
	/**
	 * Accepts both the user array and the UACC array as Authorities. Builds a regex from the
	 * checked box texts joined by "|" and keeps each authority whose level matches that whole
	 * pattern, ignoring case. For example, with Read and Update checked the pattern is
	 * "Read|Update": level "READ" is kept, "ALTER" is not, and "READ-ONLY" is not, because
	 * matches() needs the whole string. With every box cleared the pattern is empty and matches
	 * only an empty level.
	 */
	private void filterAndUpdateAuthorities(int selected,JCheckBox[] cbs,SecurityData.Authorities[] auths,TableData td) {
		// nothing selected or no data loaded yet
		if (auths == null || selected < 0) return;
		// get filter string
		StringBuffer currentSelection=new StringBuffer();
		for (int i=0;i<cbs.length;i++) {
			if (cbs[i].isSelected()) currentSelection.append(""+cbs[i].getText()+"|");
		}
		// cut off the last pipe symbol
		if (currentSelection.length()!=0)
			currentSelection.deleteCharAt(currentSelection.length()-1);
		
		int size=auths[selected].getAuthorities().size();	// unfiltered size
		// Two lists filled in step: index 0 gets the levels and index 1 the profiles, which become
		// the Auth and Profile columns.
		java.util.ArrayList[] authsForTable={new java.util.ArrayList(),new java.util.ArrayList()};
		for (int i=0;i<size;i++) {
			String level=((SecurityData.Authority)auths[selected].getAuthorities().get(i)).getLevel();
			Pattern p=Pattern.compile(currentSelection.toString(),Pattern.CASE_INSENSITIVE);
			Matcher m=p.matcher(level);
			
			if (m.matches())	{
				authsForTable[0].add(level);
				authsForTable[1].add(((SecurityData.Authority)auths[selected].getAuthorities().get(i)).getProfile());
			}
		}
		// Handing both lists over replaces the table contents and notifies the bound table model.
		td.refresh(authsForTable);
	}
	
	/**
	 * Stores cells column-major as data[col][row] and feeds an AuthTableModel. The initial value
	 * gives two columns and zero rows, which the tables rely on before any refresh.
	 */
	private class TableData {
		private AuthTableModel model;
		private String data[][]={new String[0],new String[0]};
		public TableData(AuthTableModel m) { model=m; }
		public void refresh(java.util.ArrayList[] newData) {
			// The row count comes from the first list. For example, two lists of 3 items give a 2
			// by 3 array; both lists must have the same length, which holds because
			// filterAndUpdateAuthorities adds to them together.
			data=new String[newData.length][newData[0].size()];
			for (int row=0;row<newData[0].size();row++) {
				for (int col=0;col<newData.length;col++) {
					data[col][row]=(String)newData[col].get(row);
				}
			}
			// Notifying the model makes the JTable reread row count and cells after the swap.
			model.fireTableDataChanged();
		}
		public int getRowCount() { return data[0].length; }
		public int getColCount() { return data.length; }
		public String getValueAt(int row,int col) { 
			return data[col][row];
		}
	}
	
	/**
	 * A thin table model that passes row count, column count and cells through to its TableData.
	 * setData must run before the model is queried, and colNames has two entries, matching the two
	 * columns TableData always holds.
	 */
	private class AuthTableModel extends AbstractTableModel {
		
		private static final long serialVersionUID = 8728018740891876927L;
		
		private TableData tData;
		private String[] colNames={"Auth","Profile"};
		public String getColumnName(int i) {
			return colNames[i];
		}
		public void setData(TableData td) {
			tData=td;
		}
		
		public int getColumnCount() {
			return tData.getColCount();
		}
	
		public int getRowCount() {
			return tData.getRowCount();
		}
	
		public Object getValueAt(int rowIndex, int columnIndex) {
			return tData.getValueAt(rowIndex,columnIndex);
		}

    }
	
	

	/**
	 * Puts a caption in column 0 and the value label in column 1 of row y, and names the value
	 * label after its caption. It overwrites gridx, gridy and insets on the passed constraints, so
	 * callers that reuse c afterwards inherit those settings unless they reset them.
	 */
	private void addParameter(String text,int y,JLabel value,JPanel panel,GridBagConstraints c) {
		JLabel label=new JLabel(text);
		c.gridx=0;
		c.gridy=y;
		c.insets=new Insets(2,2,2,14);
		panel.add(label,c);
		value.setForeground(Color.blue.darker());
		value.setName(text);
		c.gridx=1;
		c.gridy=y;
		c.insets=new Insets(2,2,2,14);
		panel.add(value,c);
	}
	

	/**
	 * Fires on both checking and clearing a box. A source among the user checkboxes refreshes the
	 * user table; any other source can only be a UACC checkbox, since only those two sets register
	 * this listener.
	 */
	public void itemStateChanged(ItemEvent e) {
		// refresh the table whose filter checkbox changed
		Object o=e.getSource();
		for (int i=0;i<userFilterCBs.length;i++) {
			if (userFilterCBs[i].equals(o)) {
				filterAndUpdateAuthorities(selectedUser,userFilterCBs,userArray,userTableData);
				return;
			}
		}
		filterAndUpdateAuthorities(selectedClass,UACCFilterCBs,UACCArray,UACCTableData);
	}

	/**
	 * Stores the new index, which is -1 when the selection is cleared, then refreshes the matching
	 * detail views. Events from other sources, such as the admin table selection model, match
	 * neither branch.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource().equals(userList)) {
			selectedUser=userList.getSelectedIndex();
			refreshGroupAndAuthorities();
		} else if (e.getSource().equals(classList)) {
			selectedClass=classList.getSelectedIndex();
			refreshUACCAuthorities();
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Both download buttons behave the same.
		if (e.getSource()==downloadButton1 || e.getSource()==downloadButton2) {
			browser = application.getConfig().getValue("HEALTHCHECKER", "BROWSER");
			// With no configured browser, the user is told how to pick one and the selection
			// dialog opens; nothing is launched.
			if (browser == null || browser.length() <= 0) {
				application.getHealthFrame().getStatusBar().setStatusText("Please select help browser (\"Help\"->\"Select help browser\").");
				application.getHealthFrame().selectHelpBrowser();	
			} else {
				// The browser is started from a separate thread so the event thread does not wait
				// for the process launch.
				Thread t=new Thread(this);
				t.start();
			}
		}
	}


	public void run() {
		// The command line is the configured browser followed by a space and the download page
		// address. Any failure to start it is reported only in the status bar.
		try { Runtime.getRuntime().exec(browser + " " + "http://www.vendor.example/systems/z/os/zvse/downloads/tools.html#bsmxref"); } catch (Exception e) { 
			application.getHealthFrame().getStatusBar().setStatusText("Cannot display VSE homepage.");
		}
	}
	
	/**
	 * Keeps the full admin list and a second vector that setData copies every entry into; rows and
	 * renderers read the second vector.
	 */
	private class AdminTableModel extends AbstractTableModel {
		
		private Vector adminDataAll=new Vector(), adminDataFiltered=new Vector();
		private String[] colNames ={"User ID","Admin","Special User","ICCF User","PW interval"};
		
		public AdminTableModel(Vector adminData) {
			adminDataAll = adminData;
		}

		/**
		 * A null argument leaves the copied vector as it was; otherwise the copy is cleared and
		 * refilled with every entry in order.
		 */
		public void setData(Vector adminData) { 
			adminDataAll=adminData;
			if (adminData!=null) {
				adminDataFiltered.clear();
				for (int i=0;i<adminDataAll.size();i++) {
					SecurityData.AdminUser au=(SecurityData.AdminUser)adminDataAll.get(i);
					adminDataFiltered.add(au);
				}
			}
			fireTableDataChanged();
		}
		
		public int getColumnCount() {
			return colNames.length;
		}
	
		public String getColumnName(int i) { return colNames[i]; }
		
		public int getRowCount() {
			return adminDataFiltered.size();
		}
	
		/**
		 * Column 0 is the user ID, columns 1 to 3 show "yes" or "-" for each flag, and column 4 is
		 * the expiration interval as text, for example "0" for a user whose password does not
		 * expire.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			SecurityData.AdminUser au=(SecurityData.AdminUser)adminDataFiltered.get(rowIndex);
			switch (columnIndex) {
				case 0: return au.getId();
				case 1: if (au.isAdminUser()) return "yes"; else return "-";
				case 2: if (au.isSpecialNoPwUser()) return "yes"; else return "-";
				case 3: if (au.isICCFUser()) return "yes"; else return "-";
				case 4: return Integer.toString(au.getPasswordExpirationInterval());
				default: return null;					
			}
		}
	
	}
	
	/**
	 * Reads ICCF users straight from the vector given to setData, with no copy.
	 */
	private class ICCFTableModel extends AbstractTableModel {
		
		private Vector users;
		private String[] colNames={"User ID","Primary Library"};

		public void setData(Vector u) {	users = u; }
		public String getColumnName(int i) { return colNames[i]; }
		public int getColumnCount() { return colNames.length; }
		public int getRowCount() {
			// Before the first refresh the vector is null and the table shows no rows.
			if (users==null) return 0;
			return users.size();
		}
		public Object getValueAt(int rowIndex, int columnIndex) {
			SecurityData.ICCFUser iu=(SecurityData.ICCFUser)users.get(rowIndex);
			if (columnIndex==0)
				return iu.getName();
			else
				return iu.getPrimaryLibrary();
		}
	}
	
	/**
	 * Same pattern as the ICCF model, showing the ID and type of each IUI user.
	 */
	private class IUITableModel extends AbstractTableModel {
		
		private Vector users;
		private String[] colNames={"User ID","User Type"};

		public void setData(Vector u) {	users=u;}
		public String getColumnName(int i) { return colNames[i]; }
		public int getColumnCount() { return colNames.length; }
		public int getRowCount() {
			if (users==null) return 0;
			return users.size();
		}
		public Object getValueAt(int row, int col) {
			SecurityData.IuiNotDts iui = (SecurityData.IuiNotDts)users.get(row);
			if (col == 0)
				return iui.getId();
			else
				return iui.getType();
		}
	}
	
	/**
	 * Keeps no rows of its own and reads the outer ldapData on each call, so it reflects whatever
	 * LdapData the last refresh stored.
	 */
	private class LdapTableModel extends AbstractTableModel {
			
		private String[] colNames={"LDAP name","VSE user","Description","Type","Last Signon (Cache)","Last Signon (LDAP)"};
	
		public LdapTableModel() {
		}
		
		public int getColumnCount() {
			return colNames.length;
		}
	
		public String getColumnName(int i) { return colNames[i]; }
		
		public int getRowCount() {
			return ldapData==null?0:ldapData.getLdapUserCount();
		}
	
		/**
		 * Each cell looks up the user by row index in listLdapUsers and returns one field per
		 * column, in the order of colNames.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) {
				case 0: return ((LdapData.LdapUserStruct)(ldapData.listLdapUsers()).elementAt(rowIndex)).getLdapName();
				case 1: return ((LdapData.LdapUserStruct)(ldapData.listLdapUsers()).elementAt(rowIndex)).getVseName();
				case 2: return ((LdapData.LdapUserStruct)(ldapData.listLdapUsers()).elementAt(rowIndex)).getDescription();
				case 3: return ((LdapData.LdapUserStruct)(ldapData.listLdapUsers()).elementAt(rowIndex)).getType();
				case 4: return ((LdapData.LdapUserStruct)(ldapData.listLdapUsers()).elementAt(rowIndex)).getLastSignonViaCache();
				case 5: return ((LdapData.LdapUserStruct)(ldapData.listLdapUsers()).elementAt(rowIndex)).getLastSignonViaLdap();
				default: return null;					
			}
		}
	
	}
	
	/**
	 * A single component draws every admin cell, so it resets border and colors on each call;
	 * otherwise the orange from one row would carry over to the next cells drawn.
	 */
	public class AdminTableCellRenderer extends HealthTableCellRenderer {
		
		public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

		public AdminTableCellRenderer() { }
		
		public Component getTableCellRendererComponent(JTable table, Object obj,boolean isSelected, boolean hasFocus, int row, int column) {
			// Reaches the model's vector directly, which the enclosing class allows; a null vector
			// skips all styling and returns the component unchanged.
			Vector filtered = ((AdminTableModel)table.getModel()).adminDataFiltered;
			if (filtered != null) {
				try {
					if (isSelected) {
						setBorder(BorderFactory.createLineBorder(Color.blue));
						setForeground(Color.black);
						setBackground(Color.white);
					} else {
						setBorder(null);
						setForeground(Color.black);
						setBackground(Color.white);
					}
					// Column 4 holds the numeric password interval and is right-aligned; the text
					// columns are left-aligned.
					if (column == 4)
					  this.setHorizontalAlignment(SwingConstants.RIGHT);	
					else
					  this.setHorizontalAlignment(SwingConstants.LEFT);	
					this.setText((String)obj);
					
					// Check for inconsistencies
					SecurityData.AdminUser au=(SecurityData.AdminUser)data.listAdminUsers().get(row);
					// Once the analysis has run, a row whose user has interval 0 turns orange, the
					// same users the "without password expiration" count refers to. The user is
					// looked up by row in data.listAdminUsers().
					if (application.getHealthFrame().isAnalyzed() && au.getPasswordExpirationInterval()==0)
					  setBackground(Color.orange); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return this;					
		}
	}

	/**
	 * Draws LDAP cells white and turns a row orange after analysis when that user appears in the
	 * inconsistent list.
	 */
	public class LdapTableCellRenderer extends HealthTableCellRenderer {
		
		public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

		public LdapTableCellRenderer() {	}
		
		public Component getTableCellRendererComponent(JTable table, Object obj,boolean isSelected, boolean hasFocus, int row, int column) {
			try {
				if (isSelected) {
					setBorder(BorderFactory.createLineBorder(Color.blue));
					setForeground(Color.black);
					setBackground(Color.white);
				} else {
					setBorder(null);
					setForeground(Color.black);
					setBackground(Color.white);
				}
				// The model returns strings for every column, so the cast holds for the values it
				// produces; any exception is printed and the component is returned anyway.
				this.setText((String)obj);
				
				// Check for inconsistencies
				LdapData.LdapUserStruct lu=(LdapData.LdapUserStruct)(ldapData.listLdapUsers()).get(row);
				if (application.getHealthFrame().isAnalyzed() && isInconsistent(lu)) {
				  setBackground(Color.orange); 
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this;					
		}
		
		/**
		 * Linear search comparing LDAP names with equals, so a user counts as inconsistent when
		 * any inconsistent entry has the same name, even if it is a different object.
		 */
		private boolean isInconsistent(LdapData.LdapUserStruct lu) {
			Vector v = ldapData.listInconsistentUsers();
			for (int i=0;i<v.size();i++) {
				LdapData.LdapUserStruct u = (LdapData.LdapUserStruct)v.elementAt(i);
				if (u.getLdapName().equals(lu.getLdapName())) return true;
			}
			return false;
		}

	}

}
