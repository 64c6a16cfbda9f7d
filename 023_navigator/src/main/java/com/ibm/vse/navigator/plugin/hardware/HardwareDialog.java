package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.nls.CommonNLS;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class HardwareDialog extends javax.swing.JDialog implements javax.swing.event.TreeSelectionListener,
	java.awt.event.ActionListener, java.awt.event.MouseListener, javax.swing.event.ChangeListener {
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	JScrollPane deviceTreeScrollPane;
	JTree deviceTree;
	DefaultTreeModel myModel;
	DefaultMutableTreeNode top;

	String[] DeviceGroupNames = new String[15];

	PowerGridLayout deviceTreePGLayout = new PowerGridLayout(120, 50);

	JTabbedPane tabbedPane;
	JPanel deviceTreePanel;
	JPanel deviceButtonPanel;
	JPanel generalTreePanel;
	JPanel generalButtonPanel;

	JButton closeButton;
	JButton propertiesButton;
	JButton createButton;
	JButton removeButton;

	HelpButton helpButton;

	Vector PlugiesLoad = new Vector();
	Vector DeviceNames = new Vector();
	Vector AllDevices = new Vector();

	String aktDeviceCUU = null;
	String aktHDWDevice = null;

	VSEHost host;

	JFrame father;

	Vector availableDevicePlugIns = new Vector();

	// MenuItems
	JPopupMenu devicePopUp;
	JMenuItem createItem;
	JMenuItem removeItem;
	JMenuItem propertiesItem;

	// Variables for Reload from Host tab
	JPanel baseICCFTablePanel = new JPanel();
	JPanel tablePanel = new JPanel();
	JPanel tableButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JLabel descriptionLabel = new JLabel();
	JButton refreshButton = new JButton("Reload from Host");
	JButton deleteButton = new JButton("Remove All");

	PowerGridLayout tableLayout = new PowerGridLayout(148, 80);
	JScrollPane tableScrollPane;

	static int tableCount = 0;

	// Variables for differentiation if the refresh or delete tab has been clicked.
	boolean tablesRefreshed = false;
	boolean tablesDeleted = false;
	boolean propertiesShowed = false;

	public HardwareDialog(JFrame father, VSEHost host) {
		// The dialog is not modal, so the parent frame stays usable while it is open.
		super(father, false);

		this.father = father;
		this.host = host;

		// Group names must exist before buildTree, because createNodes labels the group nodes from
		// them.
		buildStringArrays();

		/***
		 * loads the HDW plug-ins and creates an instance of each
		 */
		loadPlugIns();
		// Plug-ins are instantiated before buildDeviceVector, which matches device names against
		// them.
		loadDeviceNames();

		/***
		 * Builds a Vector with all CUU's with descriptive device names
		 */
		buildDeviceVector(host);

		/***
		 * Builds the tree
		 */
		buildTree(host);

		/***
		 * constructs the rest of the Layout
		 */
		setTitle("Display Hardware Configuration - Host = " + host.toString());

		getContentPane().setLayout(new BorderLayout());

		//Sets Button panel
		deviceButtonPanel = new JPanel();
		deviceButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		deviceTreePanel = new JPanel();
		// deviceTree exists only after buildTree, so listeners and the scroll pane must come after
		// it.
		deviceTree.addMouseListener(this);
		deviceTreePanel.setLayout(deviceTreePGLayout);
		deviceTreeScrollPane = new JScrollPane(deviceTree);
		deviceTreePGLayout.setLayoutInfo(deviceTreeScrollPane, 2, 1, 116, 49);
		deviceTreePanel.add(deviceTreeScrollPane, BorderLayout.CENTER);

		//Build page devices
		propertiesButton = new JButton("Properties...");
		propertiesButton.setEnabled(false);
		propertiesButton.addActionListener(this);

		createButton = new JButton("Add...");
		createButton.addActionListener(this);
		createButton.setEnabled(false);

		removeButton = new JButton("Remove");
		removeButton.addActionListener(this);
		removeButton.setEnabled(false);

		deviceButtonPanel.add(propertiesButton);
		deviceButtonPanel.add(createButton);
		deviceButtonPanel.add(removeButton);

		generalTreePanel = new JPanel();
		generalTreePanel.setLayout(new BorderLayout());
		generalTreePanel.add(deviceTreePanel, BorderLayout.CENTER);
		generalTreePanel.add(deviceButtonPanel, BorderLayout.SOUTH);

		// Add hidden table panel properties

		refreshButton.addActionListener(this);
		deleteButton.addActionListener(this);

		tableButtonPanel.add(refreshButton);
		tableButtonPanel.add(deleteButton);

		// Add table panel properties
		baseICCFTablePanel.setLayout(new BorderLayout());
		// tableButtonPanel must be filled and the base panel given its layout before this call,
		// which adds both.
		setICCFTabLayout();

		tabbedPane = new JTabbedPane();
		// Tab order matters: stateChanged treats index 0 as Devices and index 1 as the ICCF
		// tables.
		tabbedPane.addTab("Devices", null, generalTreePanel);
		tabbedPane.addTab("Local ICCF Tables", null, baseICCFTablePanel);
		tabbedPane.addChangeListener(this);

		generalButtonPanel = new JPanel();
		generalButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		helpButton = new HelpButton("hwConfig.html");

		this.addKeyListener(new com.ibm.vse.navigator.help.HelpKeyListener("hwConfig.html"));

		generalButtonPanel.add(closeButton);
		generalButtonPanel.add(helpButton);

		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(generalButtonPanel, BorderLayout.SOUTH);

		this.setSize(370, 470);
		this.setLocationRelativeTo(father);
		this.show();
	}
	/**
	 * loads all plug - ins
	 */
	private void loadPlugIns() {
		try {
			String name = "";
			Class pluginClass = null;

			Enumeration e = VSENavigator.getDynClassLdr().getClassNames();

			while (e.hasMoreElements()) {
				String className = (String) e.nextElement();
				// ignore SC_ classes
				if (className.toUpperCase().indexOf("SC_") == -1) {
					try {
						/***
						 * here you can select the plug ins
						 * must start with "com.ibm.vse.navigator.hdwplugin."
						 * must have a constructor with exact one parameter
						 * must be a child of HDWPlugIn
						 */
						if (className.startsWith("com.ibm.vse.navigator.hdwplugin.")) {
							/***
							 * loads the class
							 */
							pluginClass = Class.forName(className, true,
								(VSENavigator.getDynClassLdr()));

							Method myMethods[] = pluginClass.getMethods();

							// Here you can select the methodes of every HDW-Plug IN
							boolean List[] = new boolean[4];
							List[0] = false; // if true, then method showProperties(VSEHost host, String CUU, JFrame father) was found
							List[1] = false; // if true, then method giveDeviceName() was found
							List[2] = false; // if true, then method giveIconFileName() was found
							List[3] = false; // if true, then method giveDeviceGroupNumber() was found

							// Only method names are checked, as substrings, and signatures are
							// ignored. A class that has all four names among its public methods is
							// accepted.
							for (int i = 0; i < myMethods.length; i++) {
								(List[0]) |= (myMethods[i].getName().indexOf("showProperties") != -1);
								(List[1]) |= (myMethods[i].getName().indexOf("giveDeviceName") != -1);
								(List[2]) |= (myMethods[i].getName().indexOf("giveIconFileName") != -1);
								(List[3]) |=
									(myMethods[i].getName().indexOf(
										"giveDeviceGroupNumber")
										!= -1);
							}

							if (List[0]
								&& List[1]
								&& List[2]
								&& List[3]) {
								// the methodes are ok
								PlugiesLoad.addElement(pluginClass);
							}
						}
					} // if class is not valid     
					catch (Throwable ee) {
						System.out.println("Cannot load plugin " + pluginClass);
						System.out.println("Exception : " + ee);
						System.out.println("   Continuing ...");
					}
				}
			}
		} catch (Throwable e) {
			System.out.println("Error in method loadPlugIns(): " + e);
			e.printStackTrace();
		}
	}
	/***
	 * creates an instance of every loaded HDW-Plug in and stores it in a vector
	 */
	private void loadDeviceNames() {
		HDWPlugIn plug;
		plug = null;
		Class c;
		// constructs the vector with all HDW - plugins
		for (int i = 0; i < PlugiesLoad.size(); i++) {
			c = (Class) PlugiesLoad.elementAt(i);
			try {
				// The first public constructor reported by reflection is called with the parent
				// frame as its only argument.
				plug =
					((HDWPlugIn) (c.getConstructors()[0].newInstance(father)));
			} catch (Throwable e) {
				System.out.println("loadDeviceNames(): Error determining name: " + e);
				System.out.println(c.toString());
			}

			availableDevicePlugIns.addElement(plug);
		}
	}
	/***
	 * Returns a HDW-Plugin to a DeviceName 
	 */
	private HDWPlugIn getPlugInForName(String DeviceName) {
		HDWPlugIn ret = null;

		for (int i = 0; i < availableDevicePlugIns.size(); i++) {
			try {
				HDWPlugIn nextPlugIn = (HDWPlugIn) availableDevicePlugIns.elementAt(i);

				String NextName = nextPlugIn.giveDeviceName();

				// Both names are trimmed before comparing. If several plug-ins report the same
				// name, the last one wins, and null means no plug-in matched.
				if (DeviceName.trim().equals(NextName.trim())) {
					ret = nextPlugIn;
				}
			} catch (Throwable e) {
				System.out.println("getPlugInForName()" + e);
			}
		}

		return ret;
	}
	/**
	 * Builds a Vector with all CUU's with descriptive device names
	 */
	private void buildDeviceVector(VSEHost host) {
		String CUU = "", DeviceName = "", GroupID = "";
		int GroupNumber = 0;

		// Open the ICCF tab/
		ICCFTable allIcons = new ICCFTable(host, host.toString(), "ADM$HDWT");
		// ADM$HDWT supplies one line per device, with CUU, DEVICE and DEV columns. DTR$DEVT maps
		// device names to group numbers through SELID.
		allIcons.Load();

		ICCFTable selectedIcons = new ICCFTable(host, host.toString(), "DTR$DEVT");
		selectedIcons.Load();

		AllDevices = new Vector();

		for (int i = 0; i < allIcons.NumberofLines(); i++) {
			Device aktDevice = new Device();
			// determine CUU of the actual device
			CUU = allIcons.getElement(i, "CUU");
			aktDevice.CUU = CUU.trim();
			DeviceName = allIcons.getElement(i, "DEVICE");

			aktDevice.Name = DeviceName.trim();

			// find whether there exists a Plug IN with this device name
			aktDevice.hisPlug = getPlugInForName(DeviceName);

			if (aktDevice.hisPlug != null) {
				aktDevice.GroupNumber = aktDevice.hisPlug.giveDeviceGroupNumber();

				String strIconFileName = aktDevice.hisPlug.giveIconFileName();
				if (strIconFileName == null) {
					aktDevice.Bild = null;
				} else {
					aktDevice.Bild =
						new ImageIcon(
							Utilities.getResource(
								strIconFileName));
				}
			} else {
				// A device without a plug-in takes its group from the DTR$DEVT line with the same
				// DEVICE value. Failing that, it uses the line whose DEVICE matches this entry's
				// DEV column, and failing both, GroupNumber keeps its default.
				int lineSelect = selectedIcons.getLineEqual("DEVICE", DeviceName);
				if (lineSelect != -1) {
					// SELID must be numeric. A NumberFormatException is not caught here and leaves
					// the constructor.
					aktDevice.GroupNumber =
						Integer.parseInt(
							selectedIcons.getElement(
								lineSelect,
								"SELID").trim());
				} else {
					// otherwise look up the device by its DEV entry
					int lineSelectDev =
						selectedIcons.getLineEqual(
							"DEVICE",
							allIcons.getElement(i, "DEV"));
					if (lineSelectDev != -1) {
						aktDevice.GroupNumber =
							Integer.parseInt(
								selectedIcons.getElement(
									lineSelectDev,
									"SELID").trim());
					}
				}
			}

			AllDevices.addElement(aktDevice);
		}
	}
	/**
	 * Builts a tree with the DefultTreeModel
	 * using Vectors
	 */
	private void buildTree(VSEHost host) {
		/***
		 * Builds the tree
		 */
		top = new DefaultMutableTreeNode(host.toString());
		myModel = new DefaultTreeModel(top);
		createNodes(top);
		deviceTree = new JTree(myModel);
		deviceTree.setEditable(false);
		deviceTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		deviceTree.setShowsRootHandles(true);
		deviceTree.addTreeSelectionListener(this);
		deviceTree.setCellRenderer(new HardwareCellRenderer(AllDevices));
		deviceTree.expandRow(0);
	} /**	methode to expand the tree-model
	 * 
	 * @param top the root node of the tree
	 */
	void createNodes(DefaultMutableTreeNode top) {
		// Groups 1 to 14 are shown and slot 0 ("EMPTY") is skipped. A device whose GroupNumber
		// stays 0 or falls outside 1..14 appears in no group.
		for (int i = 1; i < 15; i++) {
			DefaultMutableTreeNode actHDWDevice =
				new DefaultMutableTreeNode(DeviceGroupNames[i]);
			actHDWDevice.setAllowsChildren(true);
			for (int j = 0; j < AllDevices.size(); j++) {
				Device dev = (Device) AllDevices.elementAt(j);
				if (dev.GroupNumber == i) {
					DefaultMutableTreeNode actCUU =
						new DefaultMutableTreeNode(
							dev.CUU + " - " + dev.Name);
					actCUU.setAllowsChildren(false);
					myModel.insertNodeInto(actCUU, actHDWDevice, actHDWDevice.getChildCount());
				}
			}
			myModel.insertNodeInto(actHDWDevice, top, top.getChildCount());
		}
	}
	/**
	 * Buildes the array DeviceGroupNames with the HDW-Names from
	 * the NLS - File.
	 */
	private void buildStringArrays() {
		DeviceGroupNames[0] = "EMPTY";
		for (int i = 0; i < Array.getLength(CommonNLS.hardwareGroup); i++) {
			// DeviceGroupNames has 15 slots with slot 0 reserved, so hardwareGroup may hold at
			// most 14 names. A longer array throws ArrayIndexOutOfBoundsException.
			DeviceGroupNames[i + 1] = CommonNLS.hardwareGroup[i];
		}
	}
	/**
	 * Generates an array for refreshing the table columns
	 * of the table RefreshTabTableRow.
	 */
	public static Vector getTableNamesAndDate(VSEHost host) {

		new String();
		new Vector();
		new String();

		// Generated vector composed of vectorsn
		Vector finalRefreshArrays = new Vector();

		new Vector();
		new String();
		new String();

		String NTHost = host.toString();
		Vector allTabFileNames = getAllTabFileNames(host);
		// This static count is a side effect that setICCFTabLayout reads for its label. It is
		// shared by every open dialog, and the most recent call from any of them sets it.
		tableCount = allTabFileNames.size();

		// Gets the correct path
		for (int i = 0; i < allTabFileNames.size(); i++) {
			String actTab = ((String) allTabFileNames.elementAt(i)).trim();
			Vector nextRefreshTab = new Vector();
			int tabLoc = actTab.indexOf(".tab");
			if (tabLoc != -1) {
				String prevTab = actTab.substring(0, tabLoc).trim();
				String tabFileDownloaded =
					getDownloadDirectory(host) + File.separator + NTHost + File.separator + actTab.trim();
				// lastModified returns 0 for a missing file, which formats as the start of the
				// epoch.
				long lastAccessDate = new File(tabFileDownloaded).lastModified();
				String stringAccessDate =
					DateFormat.getDateTimeInstance().format(
						new Date(lastAccessDate));
				nextRefreshTab.addElement(prevTab);
				nextRefreshTab.addElement(stringAccessDate);
				finalRefreshArrays.addElement(nextRefreshTab);
			}
		}
		return finalRefreshArrays;
	}
	/**
	 * Generates the ICCF Table with VSE table names and the date
	 * @return JTable
	 */
	private JTable createICCFRefreshTable() {

		JTable newTable = new JTable();

		// Loasd table model
		VSETableModel theTableModel = new VSETableModel(RefreshTabTableRow.class);

		// Creates array will contain names and date
		Vector refreshArrays = new Vector();

		// Gets data
		refreshArrays = getTableNamesAndDate(host);

		// Sets model to table
		newTable.setModel(theTableModel);
		newTable.createDefaultColumnsFromModel();

		//Configures the table and the cellRenderers
		newTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		newTable.setShowGrid(false);
		newTable.setColumnSelectionAllowed(false);
		newTable.setRowSelectionAllowed(false);
		newTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		newTable.setDefaultRenderer(Object.class, new VSETableCellRenderer());
		//Removes all rows
		for (int i = theTableModel.getRowCount() - 1; i >= 0; i--) {
			theTableModel.deleteRow(theTableModel.getRow(i));
		}

		// Adds new rows to table model
		for (int j = 0; j < refreshArrays.size(); j++) {
			String[] entry = new String[2];

			entry[0] = ((String) ((Vector) refreshArrays.elementAt(j)).elementAt(0));
			entry[1] = ((String) ((Vector) refreshArrays.elementAt(j)).elementAt(1));

			theTableModel.addRow(new RefreshTabTableRow(entry));
		}

		// Sets size of the columns
		Utilities.sizeColumnWidthsToMaxMember(newTable, null, null, false);

		return newTable;
	}
	/**
	 *Refreshes local tables
	 *@param host VSEHost
	 */
	public void refreshAllTables(VSEHost host) {

		// Defines data
		new String();
		new Vector();
		new String();

		// Gets all local ICCF table names
		Vector allTabFileNames = getAllTabFileNames(host);

		for (int i = 0; i < allTabFileNames.size(); i++) {
			// Each local file is reloaded from the host under its name without the extension, so
			// "ADM$HDWT.tab" reloads table "ADM$HDWT".
			String actTab = ((String) allTabFileNames.elementAt(i)).trim();
			int tabLoc = actTab.indexOf(".tab");
			if (tabLoc != -1) {
				String prevTab = actTab.substring(0, tabLoc).trim();
				ICCFTable downloadTable =
					new ICCFTable(host, host.toString(), prevTab);
				downloadTable.LoadfromHost();
			}
		}

		// Reloads table
		setICCFTabLayout();
		// This flag tells stateChanged to rebuild the device tree when the Devices tab is selected
		// again.
		tablesRefreshed = true;
	}
	/**
	 *Deletes all locally stored tables with method getAllTabFileNames() and delete()
	 *@param host VSEHost
	 */
	public void deleteAllTables(VSEHost host) {

		// Defines data
		new String();
		new Vector();
		new String();

		int returnValue =
			JOptionPane.showOptionDialog(this, "Do you really want to delete all local ICCF tables?", "Confirm ICCF table deletion", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[] { "Yes", "No" }, "No");

		// The result is the index of the chosen option. "Yes" is index 0, which equals YES_OPTION,
		// while "No" (1) and closing the dialog (-1) delete nothing.
		if (returnValue == JOptionPane.YES_OPTION) {

			String NTHost = host.toString();
			// Gets all local ICCF table names
			Vector allTabFileNames = getAllTabFileNames(host);
			if (allTabFileNames.size() > 0) {
				for (int i = 0; i < allTabFileNames.size(); i++) {
					String actTab = ((String) allTabFileNames.elementAt(i)).trim();
					int tabLoc = actTab.indexOf(".tab");
					if (tabLoc != -1) {
						String tabFileToDelete =
							getDownloadDirectory(host) + File.separator + NTHost + File.separator + actTab;
						//Deletes files
						File deleteFile = new File(tabFileToDelete);
						if (deleteFile.exists()) {
							try {
								deleteFile.delete();
							} catch (SecurityException e) {
							}
						}
					}
				}
			}
			// Both buttons stay disabled until stateChanged re-enables them on the next tab
			// switch.
			deleteButton.setEnabled(false);
			refreshButton.setEnabled(false);
		}

		// Reloads table  
		setICCFTabLayout();
		tablesDeleted = true;

	}
	/**
	 * Draw device page
	 *
	 */
	public void setDeviceTabLayout() {
		/***
		 * Builds a Vector with all CUU's with descriptive device names
		 */
		buildDeviceVector(host);

		/***
		 * Rebuilds the tree model
		 */
		top.removeAllChildren();
		// top is reused as the root, so myModel, into which createNodes inserts, and the tree's
		// model share the same node objects.
		deviceTree.setModel(new DefaultTreeModel(top));
		// buildDeviceVector replaces AllDevices with a new Vector, so the renderer must be created
		// again with the current one.
		deviceTree.setCellRenderer(new HardwareCellRenderer(AllDevices));
		createNodes(top);
		deviceTree.expandRow(0);

		this.validate();

	}
	/**
	 * Builds ICCF page
	 *
	 */
	public void setICCFTabLayout() {
		// rebuild table
		baseICCFTablePanel.removeAll();
		tableScrollPane = new JScrollPane(createICCFRefreshTable());
		tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// tableCount is only current because createICCFRefreshTable ran just before and called
		// getTableNamesAndDate. Keep this label after the table is built.
		descriptionLabel = new JLabel(tableCount + " " + "ICCF tables stored on local disk: ");
		tableLayout.setLayoutInfo(descriptionLabel, 5, 4, 138, 5);
		tableLayout.setLayoutInfo(tableScrollPane, 5, 11, 138, 67);
		tablePanel = new JPanel();
		tablePanel.add(descriptionLabel);
		tablePanel.add(tableScrollPane);
		tablePanel.setLayout(tableLayout);
		baseICCFTablePanel.add(tablePanel, BorderLayout.CENTER);
		baseICCFTablePanel.add(tableButtonPanel, BorderLayout.SOUTH);
		baseICCFTablePanel.validate();
	}
	/**
	 * Gets all the names of the stored tab files in the local directory.
	 *
	 * @return java.util.Vector
	 */
	public static java.util.Vector getAllTabFileNames(VSEHost host) {
		new String();
		java.util.Vector tabNames = new java.util.Vector();

		// A null host yields an empty Vector.
		if (host != null) {
			String NTHost = host.toString().trim();
			String DownloadDirectory = getDownloadDirectory(host);
			File tabDirectory =
				new File(DownloadDirectory + File.separator + NTHost);

			if (tabDirectory.isDirectory()) {
				String[] tabFileNames = tabDirectory.list();
				for (int i = 0; i < Array.getLength(tabFileNames); i++) {
					String nextTabFile = tabFileNames[i].trim();
					// names shorter than the extension cannot be tab files
					if (nextTabFile.length() < 4) {
						continue;
					}
					String ext =
						nextTabFile.substring(
							nextTabFile.length() - 4,
							nextTabFile.length());
					if (ext.equals(".tab")) {
						tabNames.addElement(nextTabFile);
					}
				}

			}
		}

		return tabNames;
	}
	/**
	 * Reads the download directory from the configuration file
	 *
	 * @return java.lang.String Return the directory path as a string
	 */
	public static String getDownloadDirectory(VSEHost host) {
		new String();
		String NTHost = host.toString().trim();
		String toTestPath = new String();
		String ret = new String();

		Configuration config = new Configuration("VSENavigator.cfg");
		toTestPath = config.getValue("NAVIGATOR", "DOWNLOADPATH1");

		File testForThisHost =
			new File(toTestPath + File.separator + NTHost);
		// The configured DOWNLOADPATH1 is returned only when it holds a subdirectory named after
		// the host. Otherwise the result is an empty string.
		if (testForThisHost.isDirectory()) {
			ret = toTestPath.trim();
		}

		return ret;
	}
	/**
	 * actionPerformed method comment.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event) {
		if ((event.getSource() == propertiesButton)
			|| (event.getSource() == propertiesItem)) {
			showProps();
			propertiesShowed = true;
		} else if (
			(event.getSource() == createItem)
				|| (event.getSource() == createButton)) {
			AddHardwareDevice addDialog = new AddHardwareDevice(father);
			addDialog.addDevice(getDevice());
		} else if (
			(event.getSource() == removeItem)
				|| (event.getSource() == removeButton)) {
			RemoveHardwareDevice removeRTC = new RemoveHardwareDevice(father);
			if (removeRTC.removeDevice(getDevice()) == true) {
				setDeviceTabLayout();
			}
		} else if (event.getSource() == closeButton) {
			this.dispose();
			System.runFinalization();
		} else if (event.getSource() == refreshButton) {
			refreshAllTables(host);
			deleteButton.setEnabled(true);
		} else if (event.getSource() == deleteButton) {
			deleteAllTables(host);
		}

	}
	/**
	 * mouseClicked method comment.
	 */
	public void mouseClicked(java.awt.event.MouseEvent event) {
		if (((event.getSource() == deviceTree)
			&& (event.getClickCount() == 2))) {
			// Modifiers equal to 16 means exactly BUTTON1_MASK, a plain left double-click with no
			// other key or button held. Any extra modifier skips the properties dialog.
			if ((event.getModifiers() == 16)) {
				showProps();
				propertiesShowed = true;
			}
		}
		// Modifiers equal to 4 is exactly BUTTON3_MASK, a plain right-click. The handler runs on
		// click rather than on press or release, so the popup appears after the button is
		// released.
		if ((event.getModifiers() == 4)
			&& event.getSource().equals(deviceTree)) {
			// the event occured in the JTree
			if (deviceTree.getSelectionCount() <= 1) {
				// there is only one point selected
				deviceTree.removeSelectionInterval(
					0,
					deviceTree.getRowCount());
				int actRow =
					deviceTree.getRowForPath(
						deviceTree.getPathForLocation(
							event.getX(),
							event.getY()));
				deviceTree.setSelectionRow(actRow);

				showPopUpMenu(event);
			}
		}
	}
	/**
	 * mouseEntered method comment.
	 */
	public void mouseEntered(java.awt.event.MouseEvent event) {
	}
	/**
	 * mouseExited method comment.
	 */
	public void mouseExited(java.awt.event.MouseEvent event) {
	}
	/**
	 * mousePressed method comment.
	 */
	public void mousePressed(java.awt.event.MouseEvent event) {
	}
	/**
	 * mouseReleased method comment.
	 */
	public void mouseReleased(java.awt.event.MouseEvent event) {
	}
	/**
	 * mouseMoved method comment.
	 */
	public void mouseMoved(java.awt.event.MouseEvent event) {
	}
	public Device getDevice() {
		Device device = new Device();

		if ((aktDeviceCUU != "") && (aktDeviceCUU != null)) {
			for (int i = 0; i < AllDevices.size(); i++) {
				Device dev = (Device) AllDevices.elementAt(i);
				if (dev.CUU.trim().equals(aktDeviceCUU.trim())) {
					HDWPlugIn actPlug = dev.hisPlug;
					device.GroupNumber = dev.GroupNumber;
					if (actPlug != null) {
						// The stored Device object itself is returned only when it has a plug-in.
						// Otherwise the caller gets a fresh Device carrying only the group number.
						device = dev;
					}
				}
			}
		} else if ((aktHDWDevice != "") && (aktHDWDevice != null)) {
			// A group node is matched to its index by trimmed name. Index 0 is never matched.
			for (int i = 1; i < Array.getLength(DeviceGroupNames); i++) {
				if (aktHDWDevice.trim().equals(DeviceGroupNames[i].trim())) {
					device.GroupNumber = i;
				}
			}
		}
		return device;
	}
	public void showPopUpMenu(java.awt.event.MouseEvent event) {
		Device device = new Device();

		//create PopUpMenu
		devicePopUp = new JPopupMenu();
		createItem = new JMenuItem("Add...");
		removeItem = new JMenuItem("Remove");
		propertiesItem = new JMenuItem("Properties...");

		//Settings
		createItem.addActionListener(this);
		removeItem.addActionListener(this);
		propertiesItem.addActionListener(this);

		//Add Items to popUpMenu
		devicePopUp.add(createItem);
		devicePopUp.add(removeItem);
		devicePopUp.addSeparator();
		devicePopUp.add(propertiesItem);

		//Buttons enabled
		createItem.setEnabled(createButton.isEnabled());
		removeItem.setEnabled(removeButton.isEnabled());
		propertiesItem.setEnabled(propertiesButton.isEnabled());

		//Paints the menu
		devicePopUp.pack();
		// The popup appears only for a device that has a plug-in, or for a group node.
		if ((aktDeviceCUU != "") && (aktDeviceCUU != null)) {
			for (int i = 0; i < AllDevices.size(); i++) {
				Device dev = (Device) AllDevices.elementAt(i);
				if (dev.CUU.equals(aktDeviceCUU)) {
					if (dev.hisPlug != null) {
						devicePopUp.show(event.getComponent(), event.getX(), event.getY());
					}
				}
			}
		} else if ((aktHDWDevice != "") && (aktHDWDevice != null)) {
			devicePopUp.show(event.getComponent(), event.getX(), event.getY());
		}
	}
	public void showProps() {
		DialogStatus proveStatus = new DialogStatus();
		if ((aktDeviceCUU != null) && (aktDeviceCUU != "")) {
			for (int i = 0; i < AllDevices.size(); i++) {
				Device dev = (Device) AllDevices.elementAt(i);
				// This matches every device whose CUU contains the selected one. The status of the
				// last plug-in shown decides whether the tree is reloaded.
				if (dev.CUU.indexOf(aktDeviceCUU) != -1) {
					HDWPlugIn actPlug = dev.hisPlug;
					if (actPlug != null) {
						proveStatus =
							actPlug.showProperties(
								host,
								dev.CUU,
								father);
					}

				}
			}
		}

		if (proveStatus.saved == true) {
			// reloads the table to show the new Properties
			setDeviceTabLayout();
		}
	}
	/**
	 * valueChanged method comment.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		TreePath path = event.getPath();
		DefaultMutableTreeNode selNode =
			(DefaultMutableTreeNode) path.getLastPathComponent();

		aktDeviceCUU = "";
		aktHDWDevice = "";

		Device deviceNulo = new Device();
		// Level 0 is the host root, level 1 a device group and level 2 a single device.
		if (selNode.getLevel() < 1) {
			// first entry: no device Proerties
			propertiesButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
		if (selNode.getLevel() == 1) {
			// top - device = name of HDW
			propertiesButton.setEnabled(false);
			removeButton.setEnabled(false);

			aktHDWDevice = selNode.toString();

		}
		if (selNode.getLevel() == 2) {
			// a single device: the node text starts with its CUU
			aktDeviceCUU =
				selNode.toString().substring(0, 3);
			removeButton.setEnabled(false);
			int i = 0;
			Device dev = deviceNulo;
			while ((i < AllDevices.size())
				&& (!aktDeviceCUU.trim().equals(dev.CUU))) {
				dev = (Device) AllDevices.elementAt(i);
				i++;
			}
			// Properties is enabled only for a device that has a plug-in. Remove stays disabled
			// for every selection made here.
			if (dev.hisPlug != null) {
				propertiesButton.setEnabled(true);
				removeButton.setEnabled(false);
			} else {
				propertiesButton.setEnabled(false);
			}

		}

		repaint();
	}

	/**
	 *stateChanged method comment.
	 *This method is used to re-initialize the default view every time
	 *either the Refresh All or the Delete All button is clicked.
	 *
	 */
	public void stateChanged(javax.swing.event.ChangeEvent event) {

		if (event.getSource() == tabbedPane) {
			if (tabbedPane.getSelectedIndex() == 0) {
				// A delete or reload on the ICCF tab can change ADM$HDWT and DTR$DEVT, so the tree
				// is rebuilt from them. Only tablesRefreshed is cleared here, so the notice
				// repeats until the ICCF tab clears tablesDeleted.
				if ((tablesDeleted == true) || (tablesRefreshed == true)) {
					JOptionPane.showOptionDialog(this, "After deleting or reloading tables, the hardware tree will be newly initialized.", "Update hardware tree view", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] { "OK" }, "OK");
					setDeviceTabLayout();
					tablesRefreshed = false;
				}
			} else if (tabbedPane.getSelectedIndex() == 1) {

				// After a properties dialog the plug-in may have changed local tables, so their
				// dates are reread.
				if (propertiesShowed == true) {
					setICCFTabLayout();
					propertiesShowed = false;
				}
				if (tablesDeleted == true) {
					setICCFTabLayout();
					tablesRefreshed = false;
					tablesDeleted = false;
				}
			}
		}

		// This runs on every tab change and undoes the disabling done by deleteAllTables.
		deleteButton.setEnabled(true);
		refreshButton.setEnabled(true);
	}

}
