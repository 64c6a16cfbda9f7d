package com.ibm.vse.mapperconfiggui;

import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigMap;
import com.ibm.vse.mapper.config.MapFactory;
import com.ibm.vse.mapperconfiggui.dialogs.ConfigNameChooserDialog;
import com.ibm.vse.mapperconfiggui.dialogs.DatabaseWaitDialog;
import com.ibm.vse.mapperconfiggui.dialogs.ImportProblemDialog;
import com.ibm.vse.mapperconfiggui.dialogs.MappingIoDialog;
import com.ibm.vse.mapperconfiggui.dialogs.ShowSqlDialog;
import com.ibm.vse.mapperconfiggui.dialogs.TargetOverviewDialog;
import com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField;
import com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeRootMap;
import com.ibm.vse.redirector.RegisterJdbcDrivers;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.filechooser.FileFilter;

/**
 * <B>MapperConfigGui</B> is the main class of the Message Mapper Configuration Tool.
 */
public class MapperConfigGui extends javax.swing.JFrame {

	public static final String copyright_notice = "Licensed Materials - Property of Acme Vendor 5686-CF8 (C) Copyright Acme Vendor 2006  All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";

	private static MapperConfigGui instance = null;
	private static FieldPanel fieldPanel = null;
	private static NodePanel nodePanel = null;

	static {
		/*
		 *  Register all available JDBC drivers from the file: JdbcDriver.cfg
		 */
		RegisterJdbcDrivers.registerJdbcDriversFromFile("JdbcDriver.cfg");
	}

	/**
	 * Main entry point for the application.  This method is called
	 * by the Java runtime and here the Mapper Configuration GUI
	 * window will be build.
	 * @param args
	 */
	public static void main(final String[] args) {
		new MapperConfigGui();
	}

	/**
	 * Constructor that builds up the application GUI and shows it.
	 */
	public MapperConfigGui() {
		// The instance is set first so that getInstance returns this frame while the rest of
		// construction runs.
		instance = this;
		
		// Properties must be loaded before initializeConverters, which reads the converter
		// directory from them.
		StaticProperties.load();
		initializeConverters();

		MapperConfigDatabaseIo.init();
		
		// A root map must be registered before the GUI is built, because NodePanel is created from
		// it.
		NodeRootMap rootNode = new NodeRootMap();
		rootNode.setName("rootMap");
		StaticNodeMapPool.addNodeMap(rootNode);
		StaticNodeMapPool.setRootMap(rootNode);
		
		initializeGui(rootNode);
		
		/*
		 *  Revalidate all the nodes to get a clean set of problems.
		 */
		validateAll();
		
		/*
		 *  Keep tooltips displayed instead of letting them disappear
		 *  after a delay.
		 */ 		
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
		
		// The frame is shown only after it is fully built, sized and centered.
		setVisible(true);
	}
	
	/**
	 * Initialize the converters.
	 */
	private void initializeConverters() {
		/*
		 * Find out where to load the converters from (can be configured
		 * through the properties).
		 */
		String converterDir = StaticProperties.getProperty("converterdirectory", "converters");
		// Surrounding blanks in the property value are removed, so " converters " names the
		// "converters" directory.
		converterDir = converterDir.trim();
		/*
		 *  Initialize all available converters from the given directory.
		 *  Should this fail, just an error message on the console is done
		 *  and the GUI still comes up.
		 */
		try {
			ConverterFactory.initializeConverters(converterDir);
		} catch (Throwable t) {
			System.out.println("Error initializing the converters: " + t.toString());
		}		
	}
	
	/**
	 * Initialize the config on the GUI by constructing the mapping field objects
	 * from the given map config objects.
	 */
	private NodeRootMap initializeConfig(final MapConfig mc, final ArrayList problemList) throws MapConfigException {
		// The config is pre-processed before any node is built from it.
		mc.preProcessConfig();

		NodeRootMap rootNode = new NodeRootMap();
		// The root tree is built first so that maps reachable from it are in the pool.
		// importUnusedMaps then adds only the leftovers.
		rootNode.initialize(mc,problemList);
		
		importUnusedMaps(mc,problemList);
		
		// The new root is set only after every map has been imported.
		StaticNodeMapPool.setRootMap(rootNode);

		/*
		 *  Now go through every node map and initialize the various objects
		 *  it references.  If problems are found these will be added to the
		 *  problem list.
		 */
		Iterator i = StaticNodeMapPool.getNodeMapIterator();
		// References are resolved only after every map exists in the pool. This lets a field refer
		// to any map, including one imported as unused. Problems are appended rather than thrown.
		while (i.hasNext()) {
			NodeMap m = (NodeMap) i.next();
			for (int x = 0; x < m.getChildCount(); x++) {
				// Every child of a NodeMap is cast to AbstractNodeField. Any other child type
				// would throw ClassCastException here and in deleteAllReferences.
				AbstractNodeField f = (AbstractNodeField) m.getChildAt(x);
				f.initializeReferences(problemList);
			}
		}
		
		return rootNode;
	}	

	/**
	 * Construct the visual surface of the application, a starting value for a root node
	 * element needs to be given.
	 * @param rootNode
	 */
	private void initializeGui(final NodeRootMap rootNode) {
		setTitle("Mapping Configuration");
		// Closing does nothing by default, so the window button goes through the exitApp
		// confirmation, property save and cache release.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE );
		/*
		 *  Make sure that the close button on the window decoration works the same
		 *  way as "exit" in the File menu.
		 */
		addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent we) {
				exitApp();
			}			
		});

		/*
		 *  Build up the menu and create the three main window elements:
		 *  problem panel, field panel and node panel (tree).
		 *  These are nested into split panes, the user can
		 *  use the displayed divider to enlarge/shrink the panels.
		 */
		buildMenu();

		ProblemPanel problemPanel = new ProblemPanel();
		fieldPanel = new FieldPanel(this);
		nodePanel = new NodePanel(rootNode);

		/*
		 *  Create split pane for node panel (the tree with fields)
		 *  and the field panel (the central window with all the detail data).
		 */
		JScrollPane scrollPanel = new JScrollPane(getFieldPanel());
		scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, nodePanel, scrollPanel);
		// The tree gets 250 pixels of width at start.
		split.setDividerLocation(250);
		/*
		 *  Create split pane that contains in the first part the previous split
		 *  pane (containing the tree and the field panel) and in the second part
		 *  the problem panel.
		 */
		JSplitPane split2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, split, problemPanel);
		split2.setOneTouchExpandable(true);
		// The vertical divider sits 420 pixels down in the 550-pixel-high frame, which leaves the
		// rest for the problem panel.
		split2.setDividerLocation(420);
		
		/*
		 *  Add the split2 to the content pane and size the window.
		 */
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(split2, BorderLayout.CENTER);
				
		// The size must be set before center(), which reads getWidth() and getHeight().
		setSize(750, 550);
		center();
	}

	/**
	 * Builds all the menu entries in the top menu bar of the window.
	 */
	private void buildMenu() {
		MenuActions actions = new MenuActions();

		JMenuBar mb = new JMenuBar();
		setJMenuBar(mb);
		JMenu m = new JMenu("File");
		m.setMnemonic('f');
		mb.add(m);
		JMenuItem mi = new JMenuItem("New mapping configuration");
		mi.setMnemonic('n');
		mi.setActionCommand("new");
		mi.addActionListener(actions);
		m.add(mi);
		
		JMenu subm = new JMenu("Load mapping configuration");
		mi = new JMenuItem("From database");
		mi.setActionCommand("loadDB");
		mi.addActionListener(actions);
		subm.add(mi);
		mi = new JMenuItem("From CSV file");
		mi.setActionCommand("loadCSV");
		mi.addActionListener(actions);
		subm.add(mi);
		m.add(subm);

		subm = new JMenu("Save mapping configuration");
		mi = new JMenuItem("To CSV file");
		mi.setActionCommand("saveCSV");
		mi.addActionListener(actions);
		subm.add(mi);
		m.add(subm);

		m.addSeparator();
		mi = new JMenuItem("Exit");
		mi.setMnemonic('e');
		mi.setActionCommand("exit");
		mi.addActionListener(actions);
		m.add(mi);

		m = new JMenu("Actions");
		mb.add(m);
		mi = new JMenuItem("Create config table in database");
		mi.setActionCommand("create_config_table");
		mi.addActionListener(actions);
		m.add(mi);		
		
		mi = new JMenuItem("Create data tables and target overview");
		mi.setActionCommand("target_overview");
		mi.addActionListener(actions);
		m.add(mi);
		
		m.addSeparator();
		mi = new JMenuItem("Send mapping configurations to database");
		mi.setActionCommand("saveDB");
		mi.addActionListener(actions);
		m.add(mi);
		mi = new JMenuItem("Delete mapping configurations from database");
		mi.setActionCommand("show_config_names");
		mi.addActionListener(actions);
		m.add(mi);		
		
		m.addSeparator();
		mi = new JMenuItem("Adjust field names for databases");
		mi.setActionCommand("adjust_database_fieldnames");
		mi.addActionListener(actions);
		m.add(mi);		
	}

	/*
	 * Class that handles the menu's window callback, to which method
	 * it should invoke.
	 */
	class MenuActions implements ActionListener {

		/**
		 * Callback method when one of the menu entries has been used.
		 * The method has to find out what the user did so that it can
		 * invoke the corresponding action.
		 */
		public void actionPerformed(final ActionEvent e) {
			if (e.getActionCommand().equals("new")) {
				// Commands are matched by the action command strings set in buildMenu, so a
				// renamed command must change in both places.
				menuNewMapping();
			} else if (e.getActionCommand().equals("loadDB")) {
				menuLoadMappingFromDatabase();
			} else if (e.getActionCommand().equals("saveDB")) {
				menuSaveMappingToDatabase();
			} else if (e.getActionCommand().equals("loadCSV")) {
				menuLoadMappingFromCsvFile();
			} else if (e.getActionCommand().equals("saveCSV")) {
				menuSaveMappingToCsvFile();
			} else if (e.getActionCommand().equals("exit")) {
				exitApp();
			} else if (e.getActionCommand().equals("target_overview")) {
				showTargetOverview();
			} else if (e.getActionCommand().equals("create_config_table")) {
				createConfigTable();
			} else if (e.getActionCommand().equals("show_config_names")) {
				showConfigNames();
			} else if (e.getActionCommand().equals("adjust_database_fieldnames")) {
				adjustNamesForDatabases();
			}
		}
	}

	/*
	 * Adjust the field and map names to be database compliant.
	 */
	protected void adjustNamesForDatabases() {
		int answer = JOptionPane.showConfirmDialog(this, "Do you really want to adjust all names "
				+ "to be compliant with SQL identifier format?",
				"Adjust names for databases", JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION) {
			return;
		}
		NodeRootMap r = StaticNodeMapPool.getRootMap();
		NodePanel.getInstance().selectNode(r);
		/*
		 *  First rename the root map object, using the special rename
		 *  method of the node map pool.
		 */
		StaticNodeMapPool.renameNodeMap(r, buildDatabaseColumnName(r.getName()));
		
		Enumeration e = r.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			CommonTreeNode n = (CommonTreeNode) e.nextElement();
			if (n instanceof NodeMap) {
				NodeMap nm = (NodeMap) n;
				/*
				 *  If the map has a target name, adjust the target name,
				 *  otherwise rename the map itself.
				 */
				if (nm.getTarget() != null && nm.getTarget().length() > 0) {
					nm.setTarget(buildDatabaseColumnName(nm.getTarget()));
				} else {
					// Maps are renamed through the pool so that lookup by name still finds them
					// under the new name.
					StaticNodeMapPool.renameNodeMap(nm, buildDatabaseColumnName(nm.getName()));
				}
			} else {
				// Nodes that are not maps are renamed directly, since they are not kept in the
				// pool by name.
				n.setName(buildDatabaseColumnName(n.getName()));
			}
			NodePanel.getInstance().getTree().updateNodeInTree(n);
		}
		getFieldPanel().updatePanel();
		/*
		 *  Finally revert the changes on the root map.
		 */
		r.revertChanges();
	}
	
	/*
	 * Builds a database compliant column table name from the given field/map name.
	 */
	protected String buildDatabaseColumnName(final String fieldName) {
		// Empty input returns an empty string because the loop never runs. A null name throws from
		// the StringBuffer constructor.
		StringBuffer sb = new StringBuffer(fieldName);
		for (int x = 0; x < sb.length(); x++) {
			char c = sb.charAt(x);
			// Only index 0 has the letter-only rule. For example, "1st name" becomes "Xst_name"
			// and then "XST_NAME". Character.isLetter also accepts non-ASCII letters, so those are
			// kept.
			if (x == 0) {
				/*
				 *  First character must be a letter, otherwise change it
				 *  to X.
				 */
				if (!Character.isLetter(c)) {
					sb.setCharAt(x, 'X');
				}
			} else {
				if (!Character.isLetter(c) && !Character.isDigit(c) && c != '$' && c != '#' && c != '_') {
					/*
					 *  Only letters, digits, $, # and _ are allowed.  Anything
					 *  different from that change to _.
					 */
					sb.setCharAt(x, '_');
				}
			}
		}
		String newName = sb.toString();
		// Uppercasing happens after the replacements, so it cannot bring back a character that was
		// already replaced.
		newName = newName.toUpperCase();
		return newName;
	}	
	
	/*
	 * Lets the user choose a config name from the configuration database to delete.
	 */
	private void showConfigNames() {
		ConfigNameChooserDialog d = new ConfigNameChooserDialog(this);
		d.startDeleteChooser();
	}	

	/*
	 * Create the config database table. 
	 */
	private void createConfigTable() {
		Properties p =(new MappingIoDialog(this)).showCreateConfigDatabaseTableDialog();
		
		if (p == null) {
			return;
		}

		/*
		 *  Ask user if he really wants to create the table.
		 */
		ShowSqlDialog dlg = new ShowSqlDialog(this);
		boolean doSend = dlg.startDialog();
		if (!doSend) {
			return;
		}
		
		final DatabaseWaitDialog waitDlg = new DatabaseWaitDialog(this);
		IBackgroundCallReturns r = new IBackgroundCallReturns() {
			public void backgroundCallReturns(Object result, Throwable throwable) {
				waitDlg.setVisible(false);
				if (throwable != null) {
					JOptionPane.showMessageDialog(MapperConfigGui.this, "<html>Create of database config table failed:<br>" 
							+ throwable.toString(), "Create failed", JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(MapperConfigGui.this, 
							"Database config table " + (String) p.get("configTable") + " was successfully created.",
							"Config table created", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		};		

		MapperConfigDatabaseIo.createConfigTable(p, r);
		waitDlg.setVisible(true);
	}

	/*
	 * Show the target overview dialog, which contains the create data tables and
	 * target overview functions.  Be sure that no error problems are pending.
	 */
	private void showTargetOverview() {
		/*
		 *  Do not open the target overview dialog if there are any error
		 *  problems pending.
		 */
		if (ProblemPanel.getInstance().getErrorProblemCount() > 0) {
			JOptionPane.showMessageDialog(this, "Error problems are pending, "
					+ "Target Overview Dialog cannot be displayed.", "Open failed", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		TargetOverviewDialog d = new TargetOverviewDialog(this);
		d.startDialog(StaticNodeMapPool.getRootMap());
	}
	
	/*
	 * Create a new, empty mapping configuration.
	 */
	private void menuNewMapping() {
		int answer = JOptionPane.showConfirmDialog(this, "Do you really want to start a new mapping configuration?  "
				+ "Unsaved data will be lost.", "Confirm new mapping configuration", JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION) {
			return;
		}
		
		NodePanel.getInstance().clearConfig();

		NodeRootMap rootNode = new NodeRootMap();
		rootNode.setName("rootMap");
		StaticNodeMapPool.addNodeMap(rootNode);		
		StaticNodeMapPool.setRootMap(rootNode);
		
		NodePanel.getInstance().setNewRootNode(rootNode);
	}

	/*
	 * Load a mapping configuration from database and show it on the screen.
	 */
	private void menuLoadMappingFromDatabase() {
		/*
		 *  Ask the user if he really wants to open another mapping configuration, since the
		 *  current configuration will be lost in this case.
		 */
		NodeRootMap rootMap = StaticNodeMapPool.getRootMap();
		// The confirmation is asked only when the current root has children, so an empty
		// configuration is replaced without a prompt.
		if (rootMap.getChildCount() > 0) {
			int answer = JOptionPane.showConfirmDialog(this, "Do you really want to open another "
					+ "mapping configuration?  Unsaved data will be lost.",
					"Confirm open mapping configuration", JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
		}
		/*
		 *  Let user choose the configuration name to be loaded.
		 */
		final ConfigNameChooserDialog d = new ConfigNameChooserDialog(this);
		IBackgroundCallReturns r = new IBackgroundCallReturns() {
			public void backgroundCallReturns(Object result, Throwable throwable) {
				String cfgName = (String) result;
				Properties p = d.getDbProps();
				// The chosen name is added to the connection properties, so one Properties object
				// carries both into loadMapping.
				p.put("configName", cfgName);
				loadConfigNameFromDatabase(p);
			}
		};	
		d.startOpenChooser(r);
	}
	
	/*
	 * Request to database: load mapping configuration and if successful
	 * display it.
	 */
	private void loadConfigNameFromDatabase(final Properties p) {
		final DatabaseWaitDialog waitDlg = new DatabaseWaitDialog(this);
		
		IBackgroundCallReturns r = new IBackgroundCallReturns() {
			public void backgroundCallReturns(Object result, Throwable throwable) {
				waitDlg.setVisible(false);
				if (throwable != null || result == null) {
					JOptionPane.showMessageDialog(MapperConfigGui.this, "<html>Load from database failed:<br>" 
							+ (throwable != null ? throwable.toString() : "No configuration returned"), "Load failed", JOptionPane.ERROR_MESSAGE);
				} else {
					final MapConfig mc = (MapConfig) result; 
					/*
					 *  Let the rest happen in the event queue thread.
					 */
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							setLoadedMapConfig(mc);
						}
					});
				}
			}
		};
		
		MapperConfigDatabaseIo.loadMapping(p, r);
		
		waitDlg.setVisible(true);
	}
	
	/*
	 * Set the mapping configuration to be displayed in the GUI.
	 * Has to be called from the event queue thread.
	 */
	private void setLoadedMapConfig(final MapConfig mc) {
		/*
		 *  Clear the old configuration and restart with an empty tree.
		 *  Put the loaded configuration on the tree.
		 */
		NodePanel.getInstance().clearConfig();

		ArrayList problemList = new ArrayList();
		
		NodeRootMap rootNode;
		try {
			rootNode = initializeConfig(mc,problemList);
		} catch (Throwable ex) {
			JOptionPane.showMessageDialog(this, "<html>Load from database failed:<br>" 
					+ ex.toString(), "Load failed", JOptionPane.ERROR_MESSAGE);
			/*
			 *  Construct an empty one, otherwise the tree is left 
			 *  empty.
			 */
			rootNode = new NodeRootMap();
			rootNode.setName("rootMap");
			// After a failed load an empty "rootMap" is registered again. The load and save menus
			// call getRootMap() without checking for null, so a root must always be set.
			StaticNodeMapPool.addNodeMap(rootNode);
			StaticNodeMapPool.setRootMap(rootNode);
			NodePanel.getInstance().setNewRootNode(rootNode);
			return;
		}
		NodePanel.getInstance().setNewRootNode(rootNode);
		// Validation runs after the new root is shown, and import problems are reported only after
		// that.
		validateAll();
		if (problemList.size() > 0) {
			ImportProblemDialog ipd = new ImportProblemDialog(this,problemList);
			ipd.setVisible(true);
		}
	}
	
	/*
	 * Save the mapping configuration to database.
	 */
	private void menuSaveMappingToDatabase() {
		/*
		 *  Do not save a configuration if there are any error
		 *  problems pending.
		 */
		if (ProblemPanel.getInstance().getErrorProblemCount() > 0) {
			JOptionPane.showMessageDialog(this, "Error problems are pending, mapping configuration cannot be saved.", 
					"Save failed", JOptionPane.ERROR_MESSAGE);
			return;
		}
		/*
		 *  Ask for database credential informations and the configuration name.
		 */
		Properties p = (new MappingIoDialog(this)).showSaveToDatabaseDialog();
		
		if (p == null) {
			return;
		}
		final String cfgName = (String) p.get("configName");

		/*
		 *  Check if this name already exists in the database.  If it does
		 *  exist ask user if he really wants to overwrite it.
		 */
		final DatabaseWaitDialog waitDlg = new DatabaseWaitDialog(this);

		IBackgroundCallReturns r = new IBackgroundCallReturns() {
			public void backgroundCallReturns(Object result, Throwable throwable) {
				waitDlg.setVisible(false);
				if (throwable != null || result == null) {
					JOptionPane.showMessageDialog(MapperConfigGui.this, "<html>Check on database failed:<br>" 
							+ (throwable != null ? throwable.toString() : "No result returned"), "Check failed", JOptionPane.ERROR_MESSAGE);
				} else {
					// A true result means the config name already exists in the config table.
					Boolean b = (Boolean) result;
					if (b.booleanValue()) {
						/*
						 *  Configuration name already exists, ask user if he really
						 *  wants to overwrite it.
						 */
						int answer = JOptionPane.showConfirmDialog(MapperConfigGui.this, 
								"The mapping configuration '" + cfgName + "' already exists, overwrite it?", 
								"File exists", JOptionPane.YES_NO_OPTION);
						if (answer != JOptionPane.YES_OPTION) {
							return;
						}
					}
					/*
					 *  Save the maps onto the configuration database.
					 */
					menuSaveMappingToDatabase2(p, cfgName);
				}
			}
		};		

		MapperConfigDatabaseIo.doesConfigNameExistInConfigTable(p, r);
		
		waitDlg.setVisible(true);		
	}
	
	/*
	 * Save the mapping configuration to database.  Ask for user overwrite
	 * confirmation is already done.
	 */
	private void menuSaveMappingToDatabase2(final Properties p, final String cfgName) {
		// The config is dumped under the name the user entered in the save dialog.
		MapConfig mc = StaticNodeMapPool.getRootMap().dumpToMapConfig(cfgName);
		
		final DatabaseWaitDialog waitDlg = new DatabaseWaitDialog(this);
		
		IBackgroundCallReturns r = new IBackgroundCallReturns() {
			public void backgroundCallReturns(Object result, Throwable throwable) {
				waitDlg.setVisible(false);
				if (throwable != null) {
					JOptionPane.showMessageDialog(MapperConfigGui.this, "<html>Save to database failed:<br>" 
							+ throwable.toString(), "Save failed", JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(MapperConfigGui.this, 
							"Mapping configuration '" + cfgName + "' was successfully saved",
							"Saved mapping configuration", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		};			
		
		MapperConfigDatabaseIo.saveMapping(p, r, mc, true);
		
		waitDlg.setVisible(true);		
	}
	
	/*
	 * Load a mapping config from a CSV file and display it on the screen.
	 */
	private void menuLoadMappingFromCsvFile() {
		/*
		 *  Ask the user if he really wants to open another mapping configuration, since the
		 *  current configuration will be lost in this case.
		 */
		NodeRootMap rootMap = StaticNodeMapPool.getRootMap();
		// As with the database load, an empty current configuration is replaced without asking.
		if (rootMap.getChildCount() > 0) {
			int answer = JOptionPane.showConfirmDialog(this, "Do you really want to open another "
					+ "mapping configuration?  Unsaved data will be lost.",
					"Confirm open mapping configuration", JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
		}
		/*
		 *  Let the user choose a file to be loaded.  Build a map config from the file
		 *  and then construct nodes with the fields from the map config.
		 */
		File file = null;
		JFileChooser fc = new JFileChooser();

		fc.setFileFilter(new FileFilter() {
			public boolean accept(final File candidate) {
				// The match is case-sensitive, so "MAP.CSV" is hidden. Directories are accepted so
				// the user can navigate.
				if (candidate.getName().endsWith(".csv")) {
					return true;
				}
				if (candidate.isDirectory()) {
					return true;
				} 
				return false;
			}
			public String getDescription() {
				return "Comma separated file (.csv)";
			}
		});
		
		// Cancelling the chooser leaves the current configuration untouched.
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
			
			MapConfig mc = null;
			try {
				mc = MapFactory.retrieveMapConfigFromCsvFile(file);
			} catch (Throwable ex) {
				JOptionPane.showMessageDialog(this, "<html>Load from CSV file failed:<br>" 
						+ ex.toString(), "Load failed", JOptionPane.ERROR_MESSAGE);
				return;
			}

			/*
			 *  Clear the old configuration and restart with an empty tree.
			 *  Put the loaded configuration on the tree.
			 */
			NodePanel.getInstance().clearConfig();

			ArrayList problemList = new ArrayList();
			
			NodeRootMap rootNode;
			try {
				rootNode = initializeConfig(mc,problemList);
			} catch (Throwable ex) {
				JOptionPane.showMessageDialog(this, "<html>Load from CSV file failed:<br>" 
						+ ex.toString(), "Load failed", JOptionPane.ERROR_MESSAGE);
				/*
				 *  Construct an empty one, otherwise the tree is left 
				 *  empty.
				 */
				rootNode = new NodeRootMap();
				rootNode.setName("rootMap");
				StaticNodeMapPool.addNodeMap(rootNode);
				StaticNodeMapPool.setRootMap(rootNode);
				NodePanel.getInstance().setNewRootNode(rootNode);
				return;
			}
			
			NodePanel.getInstance().setNewRootNode(rootNode);
			validateAll();
			if (problemList.size() > 0) {
				ImportProblemDialog ipd = new ImportProblemDialog(this,problemList);
				ipd.setVisible(true);
			}
		}
	}

	/*
	 * Save the mapping configuration to a CSV file.
	 */
	private void menuSaveMappingToCsvFile() {
		/*
		 *  Do not save a configuration if there are any error
		 *  problems pending.
		 */
		if (ProblemPanel.getInstance().getErrorProblemCount() > 0) {
			JOptionPane.showMessageDialog(this, "Error problems are pending, mapping configuration cannot be saved.", 
					"Save failed", JOptionPane.ERROR_MESSAGE);
			return;
		}
		/*
		 *  Ask the user for a file to save to, store the data in a map config and
		 *  then save the map config in CSV format.
		 */
		File file = null;
		
		// The chooser reappears each time the user declines to overwrite. Cancelling it leaves the
		// method without saving.
		while (true) {
			JFileChooser fc = new JFileChooser();
	
			fc.setFileFilter(new FileFilter() {
				public boolean accept(final File candidate) {
					if (candidate.getName().endsWith(".csv")) {
						return true;
					}
					if (candidate.isDirectory()) {
						return true;
					} 
					return false;
				}
				public String getDescription() {
					return "Comma separated file";
				}
			});
			
			int returnVal = fc.showSaveDialog(this);
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return;
			}
			file = fc.getSelectedFile();
			
			// The suffix test is case-sensitive: "map" becomes "map.csv" and "MAP.CSV" becomes
			// "MAP.CSV.csv". The exists check below applies to the name with the suffix added.
			if (!file.getName().endsWith(".csv")) {
				file = new File(file.getPath() + ".csv");
			}
			
			if (!file.exists()) {
				/*
				 *  File does not yet exist, so break out of the loop.
				 */
				break;
			}
			/*
			 *  Ask user if he wants to overwrite the file, if answer
			 *  is "no" then let the file chooser again appear.
			 */
			int answer = JOptionPane.showConfirmDialog(this, "The file you choosed already exists, overwrite it?", 
					"File exists", JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				continue;
			}
			break;
		}
		
		/*
		 *  Build the map config and then save it to the file.
		 */
		try {
			// The config is named after the file name including its suffix, for example "map.csv".
			MapConfig mc = StaticNodeMapPool.getRootMap().dumpToMapConfig(file.getName());
			MapFactory.storeMapConfigToCsvFile(mc, file);
		} catch (Throwable t) {
			JOptionPane.showMessageDialog(this, "<html>Save to CSV file failed:<br>" 
					+ t.toString()+"</html>", "Save failed", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		JOptionPane.showMessageDialog(this, 
				"Mapping configuration was successfully saved",
				"Saved mapping configuration", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Method called to exit the application.
	 */
	final void exitApp() {
		/*
		 *  Ask the user if he really wants to exit, since current
		 *  unsaved data will be lost.
		 */
		int answer = JOptionPane.showConfirmDialog(this, "Do you really want to exit?  "
				+ "Unsaved data will be lost.", "Confirm exit", JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION) {
			return;
		}
		
		// Properties are saved and the cache released before System.exit, because nothing after
		// the exit call runs.
		StaticProperties.save();
		
		MapperConfigDatabaseIo.releaseCache();
		
		setVisible(false);
		dispose();
		
		System.exit(0);
	}
	
	/**
	 * Go through all node maps and fields and revalidate them.
	 */
	public void validateAll() {
		// Every map in the pool is validated, not only those reachable from the current root.
		Iterator i = StaticNodeMapPool.getNodeMapIterator();
		while (i.hasNext()) {
			NodeMap m = (NodeMap) i.next();
			m.validate();
		}
	}
	
	/**
	 * Remove all references to the given node from any other node.
	 * @param node
	 */
	public void deleteAllReferences(CommonTreeNode node) {
		/*
		 *  Go through all maps and their corresponding fields
		 *  and remove any references they might have from these
		 *  fields.
		 */
		Iterator i = StaticNodeMapPool.getNodeMapIterator();
		while (i.hasNext()) {
			NodeMap m = (NodeMap) i.next();
			// Only the direct field children of each pooled map are checked for references to the
			// node.
			for (int x = 0; x < m.getChildCount(); x++) {
				AbstractNodeField f = (AbstractNodeField) m.getChildAt(x);
				f.deleteNode(node);
			}
		}
	}
	
	/**
	 * Imports MapConfigMap objects that are not already reachable through
	 * recursive walking of all field NodeMap objects in the tree, starting with
	 * the root node.
	 * @param mc Data source to browse through
	 * @param problemList The problem list to be filled with problems occurred
	 * @throws MapConfigException
	 */
	protected void importUnusedMaps(final MapConfig mc, final ArrayList problemList) throws MapConfigException {
		boolean mapFound;
		
		// Passes repeat while any map in the config was missing from the pool. The loop ends only
		// after a full pass finds every map name already in the pool. This relies on
		// initializeUnusedMap leaving the map findable by name in the next pass.
		do {
			Iterator i = mc.getMaps().values().iterator();
			mapFound = false;
			while (i.hasNext()) {
				MapConfigMap m = (MapConfigMap) i.next();
				// The pool is looked up by map name, so maps already registered while building the
				// root tree are skipped here.
				if (StaticNodeMapPool.getNodeMap(m.getName()) == null) {
					NodeMap nm = new NodeMap();
					nm.initializeUnusedMap(m, mc, problemList);
					mapFound = true;
				}
			}
		} while (mapFound);
	}	
	
	/**
	 * Retrieve fieldPanel object (= main window).
	 * @return The fieldPanel
	 */
	public static FieldPanel getFieldPanel() {
		// This returns null until the constructor has run initializeGui, and the same holds for
		// getNodePanel.
		return fieldPanel;
	}

	/**
	 * Retrieve nodePanel object (= tree in left part of window).
	 * @return The nodePanel
	 */
	public static NodePanel getNodePanel() {
		return nodePanel;
	}
	
	/**
	 * Retrieve instance of application class (MapperConfigGui = main).
	 * @return instance
	 */
	public static MapperConfigGui getInstance() {
		// This returns null before the first MapperConfigGui is constructed. A later construction
		// would replace it.
		return instance;
	}
	
	/*
	 * Center the application window on the screen.
	 */
	private void center() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Point center = ge.getCenterPoint();
		Rectangle bounds = ge.getMaximumWindowBounds();
		/* 
		 *  The computed coordinates are where we want the *center* of the 
		 *  frame to be.  So we have to set the actual bounds of the frame
		 *  by moving the corner of the frame up and over by half of the 
		 *  width and height of the frame.
		 *  
		 *  We also compute sizes that are half the size of the screen, but
		 *  not bigger than our existing size.  We do this so that we can
		 *  rationally center the window even when its underlying frame 
		 *  component has not yet been assigned a good size.  
		 */                                  
		int w = Math.max(bounds.width/2, Math.min(getWidth(), bounds.width));
		// The frame is at least half the usable screen and at most the full usable screen. With
		// bounds of 1280x800 and a 750x550 frame, w = max(640, min(750, 1280)) = 750 and h =
		// max(400, min(550, 800)) = 550. A 1920-wide screen would widen the frame to 960.
		int h = Math.max(bounds.height/2, Math.min(getHeight(), bounds.height));
		
		// The center point minus half the size gives the top-left corner. With a center of (640,
		// 400) and a 750x550 frame, the corner is at (265, 125).
		int x = center.x-w/2;
		int y = center.y-h/2;
		
		setBounds(x, y, w, h);    
		validate();	
	}
}
