/*
 * Shows a non-modal dialog with four tabbed pages describing the server of a connected host: its
 * configuration, its active clients, its loaded plugins and its opened VSAM clusters. The
 * navigator calls go with the selected object; go resolves a VSEHost, connects, builds the pages
 * and queues this object on the host's data connection. The communication thread then calls run,
 * which creates a StatusPlugin, listens to it while it refreshes, and receives each status record
 * through listAdded. listAdded writes server records into the configuration labels and appends
 * client, plugin and VSAM records to the Vectors behind the three lists, while valueChanged fills
 * the detail labels for the selected list entry. Every handler reads widget fields that only go
 * creates, so go must run before any request, selection or button event.
 */
package com.ibm.vse.navigator.plugin.status;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Server status plugin.
 */
public class ServerStatus implements PlugIn, ListSelectionListener, ActionListener, CommunicationWorker, VSEResourceListener
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
			+"    All Rights Reserved. US Government Users Restricted Rights - Use, "
			+"duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Pop-up menu item that getDynamicMenu returns for a connected host; it is built once in the
	 * constructor and reused for every selection.
	 */
	protected MenuItemWithAccel popUpMenuItem;
	/**
	 * Static menu position: a "Functions" entry at index 0 followed by the status entry at index
	 * 1, returned as a whole by getStaticMenuPos.
	 */
	protected MenuItemWithAccel[] defMenuItem;
	/**
	 * Toolbar entry that uses the same image as the menu icon loaded in the constructor.
	 */
	protected ToolbarEntry tbEntry;

	/**
	 * Dialog built anew on every call to go; the field then points at the newest dialog, and all
	 * widget fields below are replaced along with it.
	 */
	protected JDialog dlg;
	protected PowerGridLayout pgl;
	protected JPanel pan;
	protected JPanel StatusPanel;
	protected JPanel ClientPanel;
	protected JPanel PluginPanel;
	protected JPanel VsamPanel;
	protected PowerGridLayout StatusPgl;
	protected PowerGridLayout ClientPgl;
	protected PowerGridLayout PluginPgl;
	protected PowerGridLayout VsamPgl;
	protected JTabbedPane	tabbedPane;
	protected JButton close;
	protected JButton refresh;
	protected JButton help;

	/**
	 * Host whose server is queried. go sets it before the worker is queued, and run and
	 * getMemberFromString read it, so it must be non-null by the time either runs.
	 */
	protected VSEHost host;
	
	protected JLabel	SysRelease;
	protected JLabel	SysDate;
	protected JLabel	NumClients;
	protected JLabel	ServerPort;
	protected JLabel	SSLEnabled;
	protected JLabel	AsciiCP;
	protected JLabel	EbcdicCP;
	protected JLabel	Description;
	protected JLabel	TracingLevel;
	protected JLabel	TraceOutput;
	protected JLabel	ServerCfgFile;
	protected JLabel	LibrCfgFile;
	protected JLabel	UsersCfgFile;
	protected JLabel	PluginCfgFile;
	protected JLabel	SSLCfgFile;
	
	protected JButton	editTrace;
	protected JButton	editSrvCfg;
	protected JButton	editLibrCfg;
	protected JButton	editUsersCfg;
	protected JButton	editPluginCfg;
	protected JButton	editSSLCfg;
	
	/**
	 * Librarian members parsed from the file names shown on the configuration page. Each stays
	 * null when its text is not a DD: member reference, and its Edit button then stays hidden, so
	 * actionPerformed can only be reached through a button whose member was parsed.
	 */
	protected VSELibrarianMember TraceMember;
	protected VSELibrarianMember ServerCfgMember;
	protected VSELibrarianMember LibrCfgMember;
	protected VSELibrarianMember UsersCfgMember;
	protected VSELibrarianMember PluginCfgMember;
	protected VSELibrarianMember SSLCfgMember;
	
	
	protected JList			ClientList;
	protected JScrollPane	ClientListPane;
	/**
	 * Backing store for ClientList. listAdded empties it on each server record and appends one
	 * ClientStatusData per client, then passes it back through setListData so the list shows the
	 * change.
	 */
	protected Vector		ClientVector;
	protected JLabel		ClientID;
	protected JLabel		ClientIP;
	protected JLabel		ClientName;
	protected JLabel		UserName;
	protected JLabel		Language;
	protected JLabel		ExecState;
	protected JLabel		ActCommand;
	protected JLabel		POWERState;
	protected JLabel		Unreceived;
	protected JLabel		NumMessages;
	
	protected JList			PluginList;
	protected JScrollPane	PluginListPane;
	/**
	 * Backing store for PluginList, filled with PluginStatusData by listAdded in the same way as
	 * the client vector.
	 */
	protected Vector		PluginVector;
	protected JLabel		PluginID;
	protected JLabel		PluginName;
	protected JLabel		NumCommands;
	protected JLabel		PlgDescription;
	protected JLabel		PlgVersion;
	protected JLabel		ParamString;
	protected JList			CommandList;
	protected JScrollPane	CommandListPane;
	
	protected JList			VsamList;
	protected JScrollPane	VsamListPane;
	/**
	 * Backing store for VsamList, filled with VsamStatusData by listAdded.
	 */
	protected Vector		VsamVector;
	protected JLabel		SlotID;
	protected JLabel		Catalog;
	protected JLabel		Cluster;
	protected JLabel		UsageCount;
	protected JLabel		NumSlots;
	protected JLabel		MaxSlots;
	
	/**
	 * Icon shared by the menu and the toolbar entry; the constructor replaces the null with the
	 * loaded image.
	 */
	protected ImageIcon icon = null;
	
	/**
	 * Get the icon used in the menu.
	 * Return null to have no icon
	 * @return		icon
	 */
	public ImageIcon getMenuIcon()
	{
		// Non-null once the constructor has run, because the constructor always loads the icon.
		return icon;
	} 
	
	/**
	 * return true if menu icon should be displayed
	 */
	public boolean displayMenuIcon(){ return true; }
	
	/**
	 * return true if an item should be displayed in the toolbar
	 */
	 public boolean displayInToolbar(){ return true; }

	/**
	 * return true if an menu entry should be added
	 */
	 public boolean displayInMenu(){ return true; }
	 
	/**
	 * Builds only the menu and toolbar descriptors; no dialog and no host exist until go is
	 * called.
	 */
	public ServerStatus() 
	{
		popUpMenuItem = new MenuItemWithAccel("Display Server Status...", 's', 5);
		defMenuItem = new MenuItemWithAccel[2];
		defMenuItem[0] = new MenuItemWithAccel("Functions",'u', 0);
		defMenuItem[1] = new MenuItemWithAccel("Display Server Status...", 's', 0);
		// The toolbar entry below takes its image from this icon, so the icon must be loaded
		// first.
		icon = new ImageIcon(Utilities.getResource("images/status.gif"));
		tbEntry = new ToolbarEntry(icon.getImage(), "Display Server Status...", 5, 0);
		
		// Left null here; go sets it from the user's selection.
		host = null;
	}

	/**
	 * Invoke this plugin
	 */
	public void go(Object sel)
	{
		// When nothing is selected, the user is asked to choose a host in a dialog over the
		// navigator frame.
		if( sel == null ) {
			sel = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false, "Display Server Status...");
		}
		// A null result here means no host was chosen, so nothing is opened.
		if( sel == null ) return;
		
		// Only a VSEHost is accepted; any other selection returns without opening a dialog.
		if( sel instanceof VSEHost ) {
			host = (VSEHost) sel;
		}
		else return;
		
		// The connection must be up before the dialog is built; if connect fails, go returns
		// without a dialog.
		if( !host.connect() ) return;
		
		
		// Non-modal, so the navigator stays usable while the dialog is open. Closing the window
		// frame disposes it, in the same way as the Close button does.
		dlg = new JDialog(VSENavigator.getNavFrame(), false);
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pgl = new PowerGridLayout(50,50);
		// The tabbed pages go to the NORTH of this panel and the button row to the SOUTH.
		pan = new JPanel(new BorderLayout());
		dlg.getContentPane().add(pan);
		
		// place the page panels in some sort of notebook
		tabbedPane = new JTabbedPane();
		pgl.setLayoutInfo(tabbedPane, 1,1, 48,43 );
		
		// Button row with left-aligned Close, Refresh and Help buttons.
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));

		// create 'close' button
		close = new JButton("Close");
		panel.add(close);
		// Both buttons report to actionPerformed, which tells them apart by event source.
		close.addActionListener(this);
		// create 'refresh' button
		refresh = new JButton("Refresh");
		panel.add(refresh);
		refresh.addActionListener(this);
		// create 'Help' button
		help = new HelpButton("servstat.html");
		pgl.setLayoutInfo(help, 30,45, 9,4);
		panel.add(help);
		// The help button opens the same page that F1 opens through the key listener added next.
		pan.add(panel, BorderLayout.SOUTH);
		// make F1 bring up the help page
		dlg.addKeyListener( new HelpKeyListener("servstat.html") );
		
		
		// create first page of notebook
		StatusPgl = new PowerGridLayout(50, 34);
		// Configuration page on a 50 by 34 cell grid; setupStatusPage places its rows by those
		// cell coordinates.
		StatusPanel = new JPanel(StatusPgl);
		tabbedPane.addTab("Configuration", null, StatusPanel);
		
		// create second page of notebook
		ClientPgl = new PowerGridLayout(33, 25 );
		// The other three pages share a 33 by 25 grid: the list on the left in columns 1 to 10,
		// the detail labels from column 12.
		ClientPanel = new JPanel(ClientPgl);
		tabbedPane.addTab("Active clients", null, ClientPanel);
		
		// create third page of notebook
		PluginPgl = new PowerGridLayout(33, 25 );
		PluginPanel = new JPanel(PluginPgl);
		tabbedPane.addTab("Plugins loaded", null, PluginPanel);

		// create fourth page of notebook
		VsamPgl = new PowerGridLayout(33, 25 );
		VsamPanel = new JPanel(VsamPgl);
		tabbedPane.addTab("VSAM Clusters opened", null, VsamPanel);

		// setup the page contents
		setupStatusPage();
		// The setup methods add components to the panels and grids created above, so they must run
		// after those objects exist.
		setupClientPage();
		setupPluginPage();
		setupVsamPage();

		// add notebook to dialog
		pan.add(tabbedPane, BorderLayout.NORTH);
		
		
		// The title names the host through its toString text.
		dlg.setTitle("Display Server Status... - Host "+host.toString());
		// pack sizes the dialog to the preferred sizes of the pages before it is centred over the
		// navigator frame.
		dlg.pack();
         dlg.setLocationRelativeTo(VSENavigator.getNavFrame());
         
         // The request is queued before show. Its results reach the labels later through
         // listAdded, so the dialog can appear with empty values for a moment.
         doStatusReq();
         
         dlg.show();
	}
	
	/**
	 * Queues this object as a CommunicationWorker on the host's data connection; the actual query
	 * happens later in run on the communication thread. A Throwable raised while queuing is
	 * reported with the dialog as parent instead of reaching the caller (go or the Refresh
	 * handler).
	 */
	private void doStatusReq()
	{
	    // submit the status request to the worker thread
	    try{
		host.getDataConnection().addWorker(this);
	    }
	    catch(Throwable t) {
		host.getDataConnection().displayMsgForException(t, dlg);
	    }
	}
	
	
	/**
	 * Each row pairs a caption in columns 1 to 20 with a blue value label starting at column 21.
	 * Rows are two cells high and step by two, with one extra cell of space after the date row
	 * (row 3, then row 6). The trace row and the five config-file rows narrow the value to 20
	 * cells so that a 7-cell Edit button fits at column 42.
	 */
	private void setupStatusPage()
	{
	    JLabel label;

	    label = new JLabel("System release:");
	    StatusPgl.setLayoutInfo(label, 1,1, 20,2);
	    StatusPanel.add(label);
	    SysRelease = new JLabel();
	    SysRelease.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(SysRelease, 21,1, 28,2);
	    StatusPanel.add(SysRelease);
	    
	    label = new JLabel("System date:");
	    StatusPgl.setLayoutInfo(label, 1,3, 20,2);
	    StatusPanel.add(label);
	    SysDate = new JLabel();
	    SysDate.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(SysDate, 21,3, 28,2);
	    StatusPanel.add(SysDate);
	    
	    label = new JLabel("Max no. of clients:");
	    StatusPgl.setLayoutInfo(label, 1,6, 20,2);
	    StatusPanel.add(label);
	    NumClients = new JLabel();
	    NumClients.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(NumClients, 21,6, 28,2);
	    StatusPanel.add(NumClients);
	    
	    label = new JLabel("TCP/IP port:");
	    StatusPgl.setLayoutInfo(label, 1,8, 20,2);
	    StatusPanel.add(label);
	    ServerPort = new JLabel();
	    ServerPort.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(ServerPort, 21,8, 28,2);
	    StatusPanel.add(ServerPort);
	    
	    label = new JLabel("SSL Status:");
	    StatusPgl.setLayoutInfo(label, 1,10, 20,2);
	    StatusPanel.add(label);
	    SSLEnabled = new JLabel();
	    SSLEnabled.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(SSLEnabled, 21,10, 28,2);
	    StatusPanel.add(SSLEnabled);
	    
	    label = new JLabel("ASCII codepage:");
	    StatusPgl.setLayoutInfo(label, 1,12, 20,2);
	    StatusPanel.add(label);
	    AsciiCP	 = new JLabel();
	    AsciiCP.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(AsciiCP, 21,12, 28,2);
	    StatusPanel.add(AsciiCP);
	    
	    label = new JLabel("EBCDIC codepage:");
	    StatusPgl.setLayoutInfo(label, 1,14, 20,2);
	    StatusPanel.add(label);
	    EbcdicCP = new JLabel();
	    EbcdicCP.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(EbcdicCP, 21,14, 28,2);
	    StatusPanel.add(EbcdicCP);
	    
	    label = new JLabel("Description text:");
	    StatusPgl.setLayoutInfo(label, 1,16, 20,2);
	    StatusPanel.add(label);
	    Description = new JLabel();
	    Description.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(Description, 21,16, 28,2);
	    StatusPanel.add(Description);
	    
	    label = new JLabel("Tracing level:");
	    StatusPgl.setLayoutInfo(label, 1,18, 20,2);
	    StatusPanel.add(label);
	    TracingLevel = new JLabel();
	    TracingLevel.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(TracingLevel, 21,18, 28,2);
	    StatusPanel.add(TracingLevel);
	    
	    label = new JLabel("Trace output file:");
	    StatusPgl.setLayoutInfo(label, 1,20, 20,2);
	    StatusPanel.add(label);
	    TraceOutput = new JLabel();
	    TraceOutput.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(TraceOutput, 21,20, 20,2);
	    StatusPanel.add(TraceOutput);
	    // Hidden until listAdded parses a librarian member from the trace output text; the other
	    // five Edit buttons follow the same rule.
	    editTrace = new JButton("Edit");
		StatusPgl.setLayoutInfo(editTrace, 42, 20, 7, 2, false);
		editTrace.addActionListener(this);
		StatusPanel.add(editTrace);
		editTrace.setVisible(false);
	    
	    label = new JLabel("Server config file:");
	    StatusPgl.setLayoutInfo(label, 1,22, 20,2);
	    StatusPanel.add(label);
	    ServerCfgFile = new JLabel();
	    ServerCfgFile.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(ServerCfgFile, 21,22, 20,2);
	    StatusPanel.add(ServerCfgFile);
	    editSrvCfg = new JButton("Edit");
		StatusPgl.setLayoutInfo(editSrvCfg, 42, 22, 7, 2, false);
		editSrvCfg.addActionListener(this);
		StatusPanel.add(editSrvCfg);
		editSrvCfg.setVisible(false);
	    
	    label = new JLabel("Librarian config file:");
	    StatusPgl.setLayoutInfo(label, 1,24, 20,2);
	    StatusPanel.add(label);
	    LibrCfgFile = new JLabel();
	    LibrCfgFile.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(LibrCfgFile, 21,24, 20,2);
	    StatusPanel.add(LibrCfgFile);
	    editLibrCfg = new JButton("Edit");
		StatusPgl.setLayoutInfo(editLibrCfg, 42, 24, 7, 2, false);
		editLibrCfg.addActionListener(this);
		StatusPanel.add(editLibrCfg);
		editLibrCfg.setVisible(false);
	    
	    label = new JLabel("Users config file:");
	    StatusPgl.setLayoutInfo(label, 1,26, 20,2);
	    StatusPanel.add(label);
	    UsersCfgFile = new JLabel();
	    UsersCfgFile.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(UsersCfgFile, 21,26, 20,2);
	    StatusPanel.add(UsersCfgFile);
	    editUsersCfg = new JButton("Edit");
		StatusPgl.setLayoutInfo(editUsersCfg, 42, 26, 7, 2, false);
		editUsersCfg.addActionListener(this);
		StatusPanel.add(editUsersCfg);
		editUsersCfg.setVisible(false);
	    
	    label = new JLabel("Plugins config file:");
	    StatusPgl.setLayoutInfo(label, 1,28, 20,2);
	    StatusPanel.add(label);
	    PluginCfgFile = new JLabel();
	    PluginCfgFile.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(PluginCfgFile, 21,28, 20,2);
	    StatusPanel.add(PluginCfgFile);
	    editPluginCfg = new JButton("Edit");
		StatusPgl.setLayoutInfo(editPluginCfg, 42, 28, 7, 2, false);
		editPluginCfg.addActionListener(this);
		StatusPanel.add(editPluginCfg);
		editPluginCfg.setVisible(false);
	    
	    label = new JLabel("SSL config file:");
	    StatusPgl.setLayoutInfo(label, 1,30, 20,2);
	    StatusPanel.add(label);
	    SSLCfgFile = new JLabel();
	    SSLCfgFile.setForeground(Color.blue.darker());
	    StatusPgl.setLayoutInfo(SSLCfgFile, 21,30, 20,2);
	    StatusPanel.add(SSLCfgFile);
	    editSSLCfg = new JButton("Edit");
		StatusPgl.setLayoutInfo(editSSLCfg, 42, 30, 7, 2, false);
		editSSLCfg.addActionListener(this);
		StatusPanel.add(editSSLCfg);
		editSSLCfg.setVisible(false);
	}
	
	/**
	 * Builds the client page: a single-selection list backed by ClientVector, plus detail labels
	 * that valueChanged fills for the selected client.
	 */
	private void setupClientPage()
	{
	    // create a vector which will contain data object
		ClientVector = new Vector();
	    // create the list which will contain the clients
		JLabel label = new JLabel("Active clients");
		ClientPgl.setLayoutInfo(label, 1,1, 10,2);
		ClientPanel.add(label);
	    // The list starts over the empty Vector; listAdded later installs fresh contents through
	    // setListData.
	    ClientList = new JList(ClientVector);
	    ClientListPane = new JScrollPane();
	    ClientList.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
	    // listen for list selections
	    ClientList.addListSelectionListener(this);
		
		ClientListPane.getViewport().setView(ClientList);
	    // The scroll pane covers columns 1 to 10 and rows 3 to 23, the full height left under the
	    // caption.
	    ClientPgl.setLayoutInfo(ClientListPane, 1,3, 10,21, false);
	    ClientPanel.add(ClientListPane);
		
	    
	    // create fields to display detailled information
	    label = new JLabel("Client ID:");
	    ClientPgl.setLayoutInfo(label, 12,3, 8,2);
	    ClientPanel.add(label);
	    // "no selection" marks the empty state; valueChanged writes it back when the selection is
	    // cleared.
	    ClientID = new JLabel("no selection");
	    ClientID.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(ClientID, 21,3, 12,2);
	    ClientPanel.add(ClientID);
	    
	    label = new JLabel("Client IP:");
	    ClientPgl.setLayoutInfo(label, 12,5, 8,2);
	    ClientPanel.add(label);
	    ClientIP = new JLabel();
	    ClientIP.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(ClientIP, 21,5, 12,2);
	    ClientPanel.add(ClientIP);

	    label = new JLabel("Client name:");
	    ClientPgl.setLayoutInfo(label, 12,7, 8,2);
	    ClientPanel.add(label);
	    ClientName = new JLabel();
	    ClientName.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(ClientName, 21,7, 12,2);
	    ClientPanel.add(ClientName);

	    label = new JLabel("Username:");
	    ClientPgl.setLayoutInfo(label, 12,9, 8,2);
	    ClientPanel.add(label);
	    UserName = new JLabel();
	    UserName.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(UserName, 21,9, 12,2);
	    ClientPanel.add(UserName);
	    
	    label = new JLabel("Language:");
	    ClientPgl.setLayoutInfo(label, 12,11, 8,2);
	    ClientPanel.add(label);
	    Language = new JLabel();
	    Language.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(Language, 21,11, 12,2);
	    ClientPanel.add(Language);
	    
	    label = new JLabel("Execution state:");
	    ClientPgl.setLayoutInfo(label, 12,13, 8,2);
	    ClientPanel.add(label);
	    ExecState = new JLabel();
	    ExecState.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(ExecState, 21,13, 12,2);
	    ClientPanel.add(ExecState);
	    
	    label = new JLabel("Actual Command:");
	    ClientPgl.setLayoutInfo(label, 12,15, 8,2);
	    ClientPanel.add(label);
	    ActCommand = new JLabel();
	    ActCommand.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(ActCommand, 21,15, 12,2);
	    ClientPanel.add(ActCommand);
	    
	    // Caption and field are paired here as "Undelivered messages" with NumMessages and "Bytes
	    // unreceived" with Unreceived.
	    label = new JLabel("Undelivered messages:");
	    ClientPgl.setLayoutInfo(label, 12,17, 8,2);
	    ClientPanel.add(label);
	    NumMessages = new JLabel();
	    NumMessages.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(NumMessages, 21,17, 12,2);
	    ClientPanel.add(NumMessages);
	    
	    label = new JLabel("Bytes unreceived:");
	    ClientPgl.setLayoutInfo(label, 12,19, 8,2);
	    ClientPanel.add(label);
	    Unreceived = new JLabel();
	    Unreceived.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(Unreceived, 21,19, 12,2);
	    ClientPanel.add(Unreceived);
	    
	    label = new JLabel("POWER connection:");
	    ClientPgl.setLayoutInfo(label, 12,21, 8,2);
	    ClientPanel.add(label);
	    POWERState = new JLabel();
	    POWERState.setForeground(Color.blue.darker());
	    ClientPgl.setLayoutInfo(POWERState, 21,21, 12,2);
	    ClientPanel.add(POWERState);
	    
	}
	
	/**
	 * Builds the plugin page in the same layout as the client page, plus a second list that shows
	 * the command codes of the selected plugin.
	 */
	private void setupPluginPage()
	{
	    // create a vector which will contain data object
		PluginVector = new Vector();
	    // create the list which will contain the plugins
		JLabel label = new JLabel("Plugins loaded");
		PluginPgl.setLayoutInfo(label, 1,1, 10,2);
		PluginPanel.add(label);
	    PluginList = new JList(PluginVector);
	    PluginListPane = new JScrollPane();
	    PluginList.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
	    // listen for list selections
	    PluginList.addListSelectionListener(this);
		
		PluginListPane.getViewport().setView(PluginList);
	    PluginPgl.setLayoutInfo(PluginListPane, 1,3, 10,21, false);
	    PluginPanel.add(PluginListPane);
		
	    
	    // create fields to display detailled information
	    label = new JLabel("Plugin ID:");
	    PluginPgl.setLayoutInfo(label, 12,3, 7,2);
	    PluginPanel.add(label);
	    PluginID = new JLabel("no selection");
	    PluginID.setForeground(Color.blue.darker());
	    PluginPgl.setLayoutInfo(PluginID, 20,3, 13,2);
	    PluginPanel.add(PluginID);
	    
	    label = new JLabel("Plugin PHASE:");
	    PluginPgl.setLayoutInfo(label, 12,5, 7,2);
	    PluginPanel.add(label);
	    PluginName = new JLabel();
	    PluginName.setForeground(Color.blue.darker());
	    PluginPgl.setLayoutInfo(PluginName, 20,5, 13,2);
	    PluginPanel.add(PluginName);

	    label = new JLabel("Description text:");
	    PluginPgl.setLayoutInfo(label, 12,7, 7,2);
	    PluginPanel.add(label);
	    PlgDescription = new JLabel();
	    PlgDescription.setForeground(Color.blue.darker());
	    PluginPgl.setLayoutInfo(PlgDescription, 20,7, 13,2);
	    PluginPanel.add(PlgDescription);

	    label = new JLabel("Version:");
	    PluginPgl.setLayoutInfo(label, 12,9, 7,2);
	    PluginPanel.add(label);
	    PlgVersion = new JLabel();
	    PlgVersion.setForeground(Color.blue.darker());
	    PluginPgl.setLayoutInfo(PlgVersion, 20,9, 13,2);
	    PluginPanel.add(PlgVersion);
	    
	    label = new JLabel("Parameters: ");
	    PluginPgl.setLayoutInfo(label, 12,11, 7,2);
	    PluginPanel.add(label);
	    ParamString = new JLabel();
	    ParamString.setForeground(Color.blue.darker());
	    PluginPgl.setLayoutInfo(ParamString, 20,11, 13,2);
	    PluginPanel.add(ParamString);
	    
	    label = new JLabel("Number of commands:");
	    PluginPgl.setLayoutInfo(label, 12,13, 7,2);
	    PluginPanel.add(label);
	    NumCommands = new JLabel();
	    NumCommands.setForeground(Color.blue.darker());
	    PluginPgl.setLayoutInfo(NumCommands, 20,13, 13,2);
	    PluginPanel.add(NumCommands);
	    
	    label = new JLabel("Handled commands:");
	    PluginPgl.setLayoutInfo(label, 12,15, 10,2);
	    PluginPanel.add(label);
	    // The command list has no backing Vector field and no selection listener; valueChanged
	    // replaces its whole contents each time a plugin is selected or deselected.
	    CommandList = new JList();
	    CommandListPane = new JScrollPane();
	    CommandList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		CommandListPane.getViewport().setView(CommandList);
	    PluginPgl.setLayoutInfo(CommandListPane, 12,17, 10,7, false);
	    PluginPanel.add(CommandListPane);
	}

	/**
	 * Builds the VSAM page. The used and allocated slot counts at rows 19 and 21 come from the
	 * server record in listAdded, not from the selected cluster, so they are set apart from the
	 * per-cluster details.
	 */
	private void setupVsamPage()
	{
	    // create a vector which will contain data object
		VsamVector = new Vector();
		JLabel label = new JLabel("VSAM Clusters opened");
		VsamPgl.setLayoutInfo(label, 1,1, 10,2);
		VsamPanel.add(label);
	    // create the list which will contain the vsam clusters
	    VsamList = new JList(VsamVector);
	    VsamListPane = new JScrollPane();
	    VsamList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    // listen for list selections
	    VsamList.addListSelectionListener(this);
		
		VsamListPane.getViewport().setView(VsamList);
	    VsamPgl.setLayoutInfo(VsamListPane, 1,3, 10,21, false);
	    VsamPanel.add(VsamListPane);
		
	    
	    // create fields to display detailled information
	    label = new JLabel("Slot ID:");
	    VsamPgl.setLayoutInfo(label, 12,3, 7,2);
	    VsamPanel.add(label);
	    SlotID = new JLabel("no selection");
	    SlotID.setForeground(Color.blue.darker());
	    VsamPgl.setLayoutInfo(SlotID, 20,3, 13,2);
	    VsamPanel.add(SlotID);
	    
	    label = new JLabel("Catalog:");
	    VsamPgl.setLayoutInfo(label, 12,5, 7,2);
	    VsamPanel.add(label);
	    Catalog = new JLabel();
	    Catalog.setForeground(Color.blue.darker());
	    VsamPgl.setLayoutInfo(Catalog, 20,5, 13,2);
	    VsamPanel.add(Catalog);

	    label = new JLabel("Cluster:");
	    VsamPgl.setLayoutInfo(label, 12,7, 7,2);
	    VsamPanel.add(label);
	    Cluster = new JLabel();
	    Cluster.setForeground(Color.blue.darker());
	    VsamPgl.setLayoutInfo(Cluster, 20,7, 13,2);
	    VsamPanel.add(Cluster);

	    label = new JLabel("Currently used:");
	    VsamPgl.setLayoutInfo(label, 12,9, 7,2);
	    VsamPanel.add(label);
	    UsageCount = new JLabel();
	    UsageCount.setForeground(Color.blue.darker());
	    VsamPgl.setLayoutInfo(UsageCount, 20,9, 13,2);
	    VsamPanel.add(UsageCount);
	    
	    label = new JLabel("Used Slots:");
	    VsamPgl.setLayoutInfo(label, 12,19, 8,2);
	    VsamPanel.add(label);
	    NumSlots = new JLabel();
	    NumSlots.setForeground(Color.blue.darker());
	    VsamPgl.setLayoutInfo(NumSlots, 21,19, 12,2);
	    VsamPanel.add(NumSlots);
	    
	    label = new JLabel("Allocated Slots:");
	    VsamPgl.setLayoutInfo(label, 12,21, 8,2);
	    VsamPanel.add(label);
	    MaxSlots = new JLabel();
	    MaxSlots.setForeground(Color.blue.darker());
	    VsamPgl.setLayoutInfo(MaxSlots, 21,21, 12,2);
	    VsamPanel.add(MaxSlots);
	    
	}

	 /** A value has been selected: update the display */
	public void valueChanged(ListSelectionEvent e)
	{
		ClientStatusData data;
		PluginStatusData pData;
		VsamStatusData vData;
		
		// The client branch reacts only after the selection has settled, not during a drag.
		if( e.getValueIsAdjusting() == false) {
			
			if (e.getSource() == ClientList) {
			// Make sure it was selected
			data = (ClientStatusData)ClientList.getSelectedValue();

			// A null value means the selection was cleared. setListData in listAdded installs a
			// new model, which clears the selection, so this branch also runs whenever the list is
			// refreshed.
			if(data != null)
			{
				ClientID.setText(Integer.toString(data.ClientID));
				ClientIP.setText(data.ClientIP.getHostAddress());
				ClientName.setText(data.ClientName);
				// An empty user name is shown as not logged on, and the language is blanked with
				// it. UserName must be non-null for this equals call.
				if (data.UserName.equals("") ) {
					UserName.setText("Not Logon");
					Language.setText("");
				} else {
					UserName.setText(data.UserName);
					// The single language character is shown as a one-character string.
					Language.setText((new Character( data.Language)).toString());
				}
				// These are independent tests rather than an else chain. A state value not listed
				// here leaves the text of the previously shown client, and the three wait states
				// all display "Waiting".
				if (data.ExecState == ClientStatusData.CES_NOTHING)
					ExecState.setText("");
				if (data.ExecState == ClientStatusData.CES_SETUP)
					ExecState.setText("Setup");
				if (data.ExecState == ClientStatusData.CES_RUN)
					ExecState.setText("Running");
				if (data.ExecState == ClientStatusData.CES_CLEANUP)
					ExecState.setText("Cleanup");
				if (data.ExecState == ClientStatusData.CES_DELETE)
					ExecState.setText("Delete");
				if (data.ExecState == ClientStatusData.CES_RECEIVE)
					ExecState.setText("Sending");
				if (data.ExecState == ClientStatusData.CES_SEND)
					ExecState.setText("Receiving");
				if (data.ExecState == ClientStatusData.CES_WAIT)
					ExecState.setText("Waiting");
				if (data.ExecState == ClientStatusData.CES_WAITRECV)
					ExecState.setText("Waiting");
				if (data.ExecState == ClientStatusData.CES_WAITTIMER)
					ExecState.setText("Waiting");
				{
					// The command code is shown as eight uppercase hex digits. For example, 0x1a2
					// becomes "1a2", is padded to "000001a2", and is displayed as "0x000001A2"; a
					// negative value already yields eight digits, such as "FFFFFFFF" for -1.
					String hexstr = Integer.toHexString(data.ActCommand);
					while( hexstr.length() < 8 ) hexstr = "0"+hexstr;
					ActCommand.setText("0x"+hexstr.toUpperCase());
				}
				NumMessages.setText(Integer.toString(data.NumMessages));
				Unreceived.setText(Integer.toString(data.Unreceived));
				// Independent tests again; a POWER state value not listed here leaves the previous
				// text unchanged.
				if (data.POWERState == ClientStatusData.CPS_NOTHING)
					POWERState.setText("Not connected, Not used");
				if (data.POWERState == ClientStatusData.CPS_CONNECTED)
					POWERState.setText("Connected, Not used");
				if (data.POWERState == ClientStatusData.CPS_USED)
					POWERState.setText("Connected, Used");
			}
			else
			{
				// Clears every detail label and restores the "no selection" placeholder in the ID
				// field.
				ClientID.setText("no selection");
				ClientIP.setText("");
				ClientName.setText("");
				UserName.setText("");
				Language.setText("");
				ExecState.setText("");
				ActCommand.setText("");
				NumMessages.setText("");
				POWERState.setText("");
				Unreceived.setText("");
			}
			}
		}
			
		// This branch and the VSAM branch sit outside the adjusting test above, so they run for
		// every selection event from their list.
		if (e.getSource() == PluginList) {
			// Make sure it was selected
			pData = (PluginStatusData)PluginList.getSelectedValue();

			if(pData != null)
			{
				// A fresh Vector is built for every selection, so commands from a previously
				// selected plugin never carry over.
				Vector commandList = new Vector();
				PluginID.setText(Integer.toString(pData.PluginID));
				PluginName.setText(pData.PluginName);
				PlgDescription.setText(pData.Description);
				ParamString.setText(pData.ParamString);
				// The version is shown as high and low parts joined by a dot; for example,
				// VersionHi 2 and VersionLo 5 display as "2.5".
				PlgVersion.setText( Integer.toString(pData.VersionHi)+"."+
						 	 		Integer.toString(pData.VersionLo) );
				NumCommands.setText(Integer.toString(pData.NumCommands));
				// The loop is bounded by NumCommands, not by the array length, so CommandList must
				// hold at least that many entries. Each code is formatted as eight padded
				// uppercase hex digits, the same way as the client's active command.
				for(int i=0; i < pData.NumCommands; i++) {
					String hexstr = Integer.toHexString(pData.CommandList[i]);
					while( hexstr.length() < 8 ) hexstr = "0"+hexstr;
					hexstr = "0x"+hexstr.toUpperCase();
					commandList.addElement(hexstr);
				}
				CommandList.setListData(commandList);
			}
			else
			{
				PluginID.setText("");
				PluginName.setText("");
				PlgDescription.setText("");
				PlgVersion.setText("");
				ParamString.setText("");
				NumCommands.setText("");
				CommandList.setListData(new Vector());
			}
			// The scroll pane is laid out and repainted again because its list contents have just
			// been replaced.
			CommandListPane.validate();
			CommandListPane.invalidate();
			CommandListPane.repaint();
		}
			
		// Shows the identity and usage count of the selected cluster; the slot totals on this page
		// are not touched here.
		if (e.getSource() == VsamList) {
			// Make sure it was selected
			vData = (VsamStatusData)VsamList.getSelectedValue();

			if(vData != null)
			{
				SlotID.setText(Integer.toString(vData.SlotID));
				Catalog.setText(vData.Catalog);
				Cluster.setText(vData.Cluster);
				UsageCount.setText(Integer.toString(vData.UsageCount));
			}
			else
			{
				SlotID.setText("");
				Catalog.setText("");
				Cluster.setText("");
				UsageCount.setText("");
			}
		}
	}

	/**
	 * Dispatches by comparing the event source with each button field. The tests are independent,
	 * and at most one can match because each button is a separate object.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == close) {
			// Disposing the dialog does not cancel a request already queued by go or Refresh.
			dlg.dispose();
		}
		if(e.getSource() == refresh) {
			// Re-queues the same worker. The fresh server record clears the three lists in
			// listAdded before the new client, plugin and VSAM entries are appended.
			doStatusReq();
		}
		if(e.getSource() == editTrace) {
			// Hands the parsed member to the navigator's file-type controller as if it had been
			// double-clicked.
			VSENavigator.getFileTypeController().doDoubleClick(TraceMember, true);
		}
		if(e.getSource() == editSrvCfg) {
			VSENavigator.getFileTypeController().doDoubleClick(ServerCfgMember, true);
		}
		if(e.getSource() == editLibrCfg) {
			VSENavigator.getFileTypeController().doDoubleClick(LibrCfgMember, true);
		}
		if(e.getSource() == editUsersCfg) {
			VSENavigator.getFileTypeController().doDoubleClick(UsersCfgMember, true);
		}
		if(e.getSource() == editPluginCfg) {
			VSENavigator.getFileTypeController().doDoubleClick(PluginCfgMember, true);
		}
		if(e.getSource() == editSSLCfg) {
			VSENavigator.getFileTypeController().doDoubleClick(SSLCfgMember, true);
		}
	}

	/** Convert a string like 'DD:library.folder(member.type)' to a 
	 * VSELibrarianMember object: */
	protected VSELibrarianMember getMemberFromString(String dsnStr)
	{
		// Returns null on null input and on any text not in the DD:library.folder(member.type)
		// form. In every other case it returns whatever Utilities.LibrarianMakeMember returns.
		if( dsnStr == null ) return null;
		// The text is upper-cased and trimmed first, so the prefix test and all delimiter searches
		// work on upper-case text without blanks at either end.
		String str = dsnStr.toUpperCase().trim();
		
		// remove all remaining blanks
		int offset;
		// Removes inner blanks one at a time. The search restarts at the same offset because the
		// next character has shifted into it, so runs of blanks are handled too; for example,
		// "DD:LIB . SUB(M.T)" becomes "DD:LIB.SUB(M.T)".
		offset = str.indexOf(' ',0);
		while( offset >= 0 ) {
			str = str.substring(0, offset) + str.substring(offset+1);
			offset = str.indexOf(' ',offset);
		}
		
		// Only the DD: form is recognised; any other path text yields null, and the Edit button
		// for it stays hidden.
		if( str.startsWith("DD:") == false ) return null;
		
		String	libName = null;
		String	folderName = null;
		String	memberName = null;
		String	typeName = null;
		
		// Drops the three-character "DD:" prefix, so the searches below start at the library name.
		str = str.substring(3);
		int start, end;
		
		start = 0;
		// The library name runs up to the first dot. end <= 0 rejects a missing dot (-1) and also
		// an empty library name (dot at index 0).
		end = str.indexOf('.', start);
		if( end <= 0 ) return null;
		libName = str.substring(start, end);
		
		start = end+1;
		// The folder name runs up to the next '('. Because start is now past index 0, only a
		// missing '(' fails here; an empty folder name passes.
		end = str.indexOf('(', start);
		if( end <= 0 ) return null;
		folderName = str.substring(start, end);
		
		start = end+1;
		// The member name runs up to the next dot after the '('.
		end = str.indexOf('.', start);
		if( end <= 0 ) return null;
		memberName = str.substring(start, end);
		
		start = end+1;
		// The type runs up to ')', and any text after the ')' is ignored. For example,
		// "DD:LIB.SUB(MEM.TYP)" yields LIB, SUB, MEM and TYP.
		end = str.indexOf(')', start);
		if( end <= 0 ) return null;
		typeName = str.substring(start, end);
		
		// The member is made on the current host, so it reflects whichever host go last set.
		return Utilities.LibrarianMakeMember(host, libName, folderName, memberName, typeName);
	}
	
	public ToolbarEntry getToolbarEntry()
	{
		return tbEntry;
	}

	public MenuItemWithAccel[] getStaticMenuPos()
	{
		return defMenuItem;
	}

	/** should return a menu item if the plugin is available for object 'sel',
	 * otherwise null
	 */
	public MenuItemWithAccel getDynamicMenu(Object sel)
	{
		// The pop-up item is offered only for a VSEHost that is already connected; every other
		// object gets null.
		if( (sel instanceof VSEHost) && ((VSEHost)sel).isConnected() ) return popUpMenuItem;
		return null;
	}

	/** initialize thread, called when thread is started */
	public void init(CommunicationThread thread)
	{
	}
	/** query the server status in the communication thread */
	public void run(CommunicationThread thread)
	{
		// Runs on the communication thread after doStatusReq has queued this worker.
		try{
		    // The system object comes from the same data connection that the worker was queued on.
		    VSESystem sysObj = host.getDataConnection().getVSESystem();
		
		    StatusPlugin	plugin = new StatusPlugin(sysObj);
		
			// This object is registered only around the refresh call, so it receives just the
			// events raised during that call; the listener is removed again before run ends unless
			// refresh throws.
			plugin.addVSEResourceListener(this);
			plugin.refresh();
			plugin.removeVSEResourceListener(this);
		}
		catch(Throwable t)
		{
			// Errors are reported through the data connection without the dialog as parent, unlike
			// in doStatusReq.
			host.getDataConnection().displayMsgForException(t);
		}
	}
	/** prepare cancellation, while communications thread running */
	public void cancel(CommunicationThread thread)
	{
	}
	/** Thread has ended: clean up */
	public void done(CommunicationThread thread)
	{
	}

	/** a resource-updating operation has started */
	public void listStarted(VSEResourceEvent event)
	{
	}
	
	/** an entry was added to a list of resources */
	public void listAdded(VSEResourceEvent event)
	{
		// Handles one status record per call and chooses the display path by the record's runtime
		// type. A record that matches none of the four types is ignored.
		ServerStatusData serverData;
		ClientStatusData clientData;
		PluginStatusData pluginData;
		VsamStatusData	 vsamData;
		String hex;

		VSEResource data = event.getData();
		// A server record resets the three lists, so it must arrive before the client, plugin and
		// VSAM records of the same refresh; any entries delivered before it would be cleared.
		if (data instanceof ServerStatusData) {
			serverData = (ServerStatusData) data;
			// Each Vector is emptied and handed back through setListData, and its scroll pane is
			// laid out and repainted so the empty list shows at once.
			ClientVector.removeAllElements();
			ClientList.setListData(ClientVector);
			ClientListPane.invalidate();
			ClientListPane.validate();
			ClientListPane.repaint();
			PluginVector.removeAllElements();
			PluginList.setListData(PluginVector);
			PluginListPane.invalidate();
			PluginListPane.validate();
			PluginListPane.repaint();
			VsamVector.removeAllElements();
			VsamList.setListData(VsamVector);
			VsamListPane.invalidate();
			VsamListPane.validate();
			VsamListPane.repaint();

			// All Edit buttons are hidden first; further down, each one is shown again only if its
			// file name parses as a member.
			editTrace.setVisible(false);
			editSrvCfg.setVisible(false);
			editLibrCfg.setVisible(false);
			editUsersCfg.setVisible(false);
			editPluginCfg.setVisible(false);
			editSSLCfg.setVisible(false);
			
			
			// The release is shown as three dotted numbers; for example, release 1 with
			// sub-releases 2 and 3 displays as "1.2.3".
			SysRelease.setText(	Integer.toString(serverData.SysRelease)+'.'+
								Integer.toString(serverData.SysSubRel1)+'.'+
								Integer.toString(serverData.SysSubRel2));
			// Date formatting is left to Utilities.getStringFromDate.
			SysDate.setText(Utilities.getStringFromDate(serverData.SysDate));
			NumClients.setText(Integer.toString(serverData.NumMaxClients));
			ServerPort.setText(Integer.toString(serverData.ServerPort));
			// The SSL flag is shown as "Yes" or "No" instead of true or false.
			if( serverData.sslEnabled ) SSLEnabled.setText("Yes"); else SSLEnabled.setText("No");
			AsciiCP.setText(serverData.asciiCodePage);
			EbcdicCP.setText(serverData.ebcdicCodePage);
			Description.setText(serverData.Description);
			// The tracing level is shown as eight uppercase hex digits, padded in the same way as
			// the command codes; for example, 0x10 displays as "0x00000010".
			hex = Integer.toHexString(serverData.TracingLevel);
			while( hex.length() < 8 ) hex = "0"+hex;
			TracingLevel.setText("0x"+hex.toUpperCase());
			TraceOutput.setText(serverData.TraceOutput);
			ServerCfgFile.setText(serverData.ServerCfgFile);
			LibrCfgFile.setText(serverData.LibrCfgFile);
			UsersCfgFile.setText(serverData.UsersCfgFile);
			PluginCfgFile.setText(serverData.PluginCfgFile);
			SSLCfgFile.setText(serverData.SSLCfgFile);
			
			// Each member field is replaced on every server record. It becomes null when the text
			// does not parse, which keeps the Edit button hidden.
			TraceMember = 		getMemberFromString(serverData.TraceOutput);
			if( TraceMember != null ) editTrace.setVisible(true);
			ServerCfgMember = 	getMemberFromString(serverData.ServerCfgFile);
			if( ServerCfgMember != null ) editSrvCfg.setVisible(true);
			LibrCfgMember = 	getMemberFromString(serverData.LibrCfgFile);
			if( LibrCfgMember != null ) editLibrCfg.setVisible(true);
			UsersCfgMember = 	getMemberFromString(serverData.UsersCfgFile);
			if( UsersCfgMember != null ) editUsersCfg.setVisible(true);
			PluginCfgMember = 	getMemberFromString(serverData.PluginCfgFile);
			if( PluginCfgMember != null ) editPluginCfg.setVisible(true);
			SSLCfgMember = 		getMemberFromString(serverData.SSLCfgFile);
			if( SSLCfgMember != null ) editSSLCfg.setVisible(true);
			
			// The VSAM slot totals are written to the VSAM page here, because they arrive with the
			// server record and not with the per-cluster records.
			NumSlots.setText(Integer.toString(serverData.numVsamSlots));
			MaxSlots.setText(Integer.toString(serverData.maxVsamSlots));
		}
		// A client record is appended to the end of the list, so the list keeps the order in which
		// the records arrive.
		if (data instanceof ClientStatusData) {
			clientData = (ClientStatusData) data;
			ClientVector.addElement(clientData);
			ClientList.setListData(ClientVector);
			ClientListPane.invalidate();
			ClientListPane.validate();
			ClientListPane.repaint();
		}
		// Plugin records are appended in arrival order, the same way as client records.
		if (data instanceof PluginStatusData) {
			pluginData = (PluginStatusData) data;
			PluginVector.addElement(pluginData);
			PluginList.setListData(PluginVector);
			PluginListPane.invalidate();
			PluginListPane.validate();
			PluginListPane.repaint();
		}
		// VSAM records are appended in arrival order; selecting one shows its details through
		// valueChanged.
		if (data instanceof VsamStatusData) {
			vsamData = (VsamStatusData) data;
			VsamVector.addElement(vsamData);
			VsamList.setListData(VsamVector);
			VsamListPane.invalidate();
			VsamListPane.validate();
			VsamListPane.repaint();
		}
	}

	/** a resource-updating operation has ended */
	public void listEnded(VSEResourceEvent event)
	{
	}
	
}
