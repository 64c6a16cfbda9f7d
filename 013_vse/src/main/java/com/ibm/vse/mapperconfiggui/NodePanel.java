package com.ibm.vse.mapperconfiggui;

import com.ibm.vse.converter.AbstractConverter;
import com.ibm.vse.converter.ConverterUtils;
import com.ibm.vse.mapperconfiggui.dialogs.ConverterDefaultsData;
import com.ibm.vse.mapperconfiggui.dialogs.ConverterDefaultsDialog;
import com.ibm.vse.mapperconfiggui.dialogs.DeleteDialog;
import com.ibm.vse.mapperconfiggui.dialogs.InputDialog;
import com.ibm.vse.mapperconfiggui.dialogs.MappingIoDialog;
import com.ibm.vse.mapperconfiggui.langimport.LangImport;
import com.ibm.vse.mapperconfiggui.miscimports.DB2HandlerImport;
import com.ibm.vse.mapperconfiggui.miscimports.MaptoolXmlImport;
import com.ibm.vse.mapperconfiggui.miscimports.VSEConnImport;
import com.ibm.vse.mapperconfiggui.miscimports.VSEConnOpenDialog;
import com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField;
import com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode;
import com.ibm.vse.mapperconfiggui.nodes.NodeDataField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursCountField;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursIndexField;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursMapField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeMapField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeValueField;
import com.ibm.vse.mapperconfiggui.nodes.NodeReferenceField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRootMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class NodePanel extends JPanel {

	public static final String copyright_notice =
		"Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Group 2006  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Examplesoft Group.";
	
	/*
	 * This class is a singleton and can be accessed
	 * using NodePanel.getInstance().
	 */
	private static NodePanel instance = null;
	
	private NodeTree tree = null;
	private NodeList lists = null;
	
	private JTabbedPane tabbedPane = null;
	private JFileChooser fileChooser = null;
	



	//-----------------------------------------------------------

	/**
	 * @param rootMap The root node to be used in the tree.
	 */
	public NodePanel(NodeRootMap rootMap) {
		super();
		// The static instance is set before initialize runs. Constructing a second panel replaces
		// the instance that getInstance returns.
		instance = this;
		initialize(rootMap);
	}



	
	/*
	 * This method initializes the node panel and constructs
	 * the subviews (tabs).
	 */
	private void initialize(NodeRootMap rootNode) {
		
		// create tree panel
		tree = new NodeTree(rootNode);

		JScrollPane scrollTree = new JScrollPane(tree);
		scrollTree.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTree.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// create list panel
		lists = new NodeList();

		// create tabbed pane
		tabbedPane = new JTabbedPane();
		// Adding the first tab selects it and can fire this listener, so the tree and the lists
		// must already exist at this point.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				tabChanged(e);
			}
		});
		// The tab order fixes the indices tested elsewhere: 0 is the hierarchical tree and 1 is
		// the flat list.
		tabbedPane.addTab("Hierarchical", scrollTree);
		tabbedPane.addTab("Flat", getLists());
		
		// create view
		this.setLayout(new BorderLayout());
		this.add(tabbedPane, BorderLayout.CENTER);

		// select a node in the tree
		tree.setSelectionRow(0);
	}
	





	//-----------------------------------------------------------
	
	
	/*
	 * This method is invoked when the user changes the active tab page
	 * in the node viewer (from hierarchical to flat or vice versa).
	 */
	protected void tabChanged(ChangeEvent e) {
		JTabbedPane tab = (JTabbedPane) e.getSource();
		int currIx = tab.getSelectedIndex();
		DefaultMutableTreeNode node = null;
		if (currIx == 0) {
			// switch to hierarchical
			// get selected row from list view and translate it to tree view
			node = getLists().getSelectedNode();
		} else {
			// switch to flat view
			// get selected row from tree and translate it to list view
			node = (DefaultMutableTreeNode) getTree().getLastSelectedPathComponent();
		}
		// The selection read from the view being left is applied to the view now shown.
		selectNode(node);
	}
	
	
	
	/*
	 * Deletes all maps and fields in this configuration.
	 */
	public void clearConfig() {
		// delete all nodes
		StaticNodeMapPool.getRootMap().deleteNode(StaticNodeMapPool.getRootMap());
		// delete root node
		StaticNodeMapPool.setRootMap(null);

		// Validation runs after the root is unset but before the map pool is emptied.
		MapperConfigGui.getInstance().validateAll();

		StaticNodeMapPool.clearNodeMaps();
		
		// The field panel is cleared last, so it no longer shows a node from the deleted
		// configuration.
		MapperConfigGui.getFieldPanel().setCurrentNode(null, true);
	}
	
	
	/* Sets a new root node for this panel
	 * by updating the tree and the list
	 * view to the given root map
	 */
	public void setNewRootNode(NodeRootMap rootNode) {
		getTree().setNewRootNode(rootNode);
		getLists().setNewRootNode(rootNode);
	}
	
	
	/* Sets a node to be selected.
	 */
	public void selectNode(DefaultMutableTreeNode node) {
		// A null node selects the first tree row or the root map in the list, depending on the
		// active tab.
		int selIx = getTabbedPane().getSelectedIndex();
		if (selIx == 0) {
			// hierarchical view is selected
			if (node == null) {
				getTree().setSelectionRow(0);
			} else {
				TreePath p = new TreePath(node.getPath());
				getTree().setSelectionPath(p);
				getTree().scrollPathToVisible(p);
			}
		} else {
			// flat view is selected
			if (node == null) {
				// no node was selected,
				// select root map in list
				getLists().selectMap(StaticNodeMapPool.getRootMap());
			} else {
				// one specific node was selected
				if (node instanceof NodeMap) {
					// this is a map
					getLists().selectMap((NodeMap) node);
				} else {
					// this is a field
					NodeMap parentMap = (NodeMap) node.getParent();
					getLists().selectMapAndField(parentMap, (AbstractNodeField) node);
				}
			}
		}
	}


	/*
	 * Let's the user enter a new field in the 
	 * given map.
	 */
	public AbstractNodeField addField(NodeMap fieldParent) {
		
		AbstractNodeField node = addField(fieldParent, null);
		// Only a field that was actually created is selected.
		if (node != null) {
			selectNode(node);
		}
		return node;
	}
	
	
	/*
	 * Let's the user enter a new field in the 
	 * given map.
	 */
	public AbstractNodeField addField(NodeMap fieldParent, Class[] allowed) {
		return addField(fieldParent, allowed, null);
	}


	/*
	 * Let's the user enter a new field in the
	 * given map.
	 */
	public AbstractNodeField addField(NodeMap fieldParent, Class[] allowed, String recommendedFieldName) {
		
		// get forbidden names
		ArrayList forbidden = new ArrayList();
		for (int x = 0; x < fieldParent.getChildCount(); x++) {
			// The forbidden list holds the sibling nodes themselves, not their names.
			forbidden.add(fieldParent.getChildAt(x));
		}
		
		// get data
		InputDialog id = new InputDialog(MapperConfigGui.getInstance());
		String result = id.showNewFieldDialog(forbidden, allowed, recommendedFieldName);
		
		// create new field
		AbstractNodeField node = null;
		// A null or empty result means no field is created. Validation and expanding the parent
		// still run, and null is returned.
		if (result != null && result.length() > 0) {

			// set type
			String type = id.getFieldType();
			// The type chosen in the dialog is matched case-insensitively.
			if (type.equalsIgnoreCase("DataField")) {
				node = new NodeDataField();
			} else if (type.equalsIgnoreCase("OccursCountField")) {
				node = new NodeOccursCountField();
			} else if (type.equalsIgnoreCase("OccursIndexField")) {
				node = new NodeOccursIndexField();
			} else if (type.equalsIgnoreCase("OccursMapField")) {
				node = new NodeOccursMapField();
			} else if (type.equalsIgnoreCase("RecordTypeMapField")) {
				node = new NodeRecordTypeMapField();
			} else if (type.equalsIgnoreCase("RecordTypeValueField")) {
				node = new NodeRecordTypeValueField();
			} else if (type.equalsIgnoreCase("ReferenceField")) {
				node = new NodeReferenceField();
			}
			
			// set name and description
			node.setName(result);
			node.setDescription(id.getDescription());
			
			// The new node is added to both views, so the tree and the flat list stay in step.
			getTree().addField(node, fieldParent);
			getLists().addField(node);
		}
		MapperConfigGui.getInstance().validateAll();

		// expand the parent map in the tree
		getTree().expandPath(new TreePath(fieldParent.getPath()));
		return node;
	}
	

	/*
	 * Provides the user interface for renaming fields.
	 */
	public void renameField(AbstractNodeField node) {
		
		// get forbidden names
		ArrayList forbidden = new ArrayList();
		NodeMap fieldParent = (NodeMap) node.getParent();
		for (int x = 0; x < fieldParent.getChildCount(); x++) {
			// The field being renamed is left out of the forbidden list, so keeping its current
			// name is accepted.
			if (fieldParent.getChildAt(x) != node) {
				forbidden.add(fieldParent.getChildAt(x));
			}
		}
			
		InputDialog id = new InputDialog(MapperConfigGui.getInstance());
		boolean nodeNameChanged = id.showRenameFieldDialog(node, forbidden);
		if (nodeNameChanged) {
			getLists().updateField(node);
			getTree().updateNodeInTree(node);
		}
	}
	

	/*
	 * Let's the user delete the given field
	 * from it's parent map.
	 */
	public void removeField(AbstractNodeField node, boolean showConfirmation) {
		
		// Callers that pass false delete without asking.
		if (showConfirmation) {
			// let user confirm deletion
			DeleteDialog dd = new DeleteDialog(MapperConfigGui.getInstance());
			// abort deletion if user clicked cancel
			if (!dd.showDeleteFieldDialog(node)) {
				return;
			}
		}
		
		// delete references in other maps and/or fields
		MapperConfigGui.getInstance().deleteAllReferences(node);
		getLists().removeField(node);
		getTree().removeNodeFromTree(node);
		node.validate();
		MapperConfigGui.getInstance().validateAll();
	}


	/*
	 * Allows the user to create a new map in
	 * the node view.
	 */
	public NodeMap addMap() {

		// get forbidden names
		ArrayList forbidden = new ArrayList();
		NodeMap m = null;
		Iterator i = StaticNodeMapPool.getNodeMapIterator();
		while (i.hasNext()) {
			m = (NodeMap) i.next();
			forbidden.add(m);
		}
		
		InputDialog id = new InputDialog(MapperConfigGui.getInstance());
		String result = id.showNewMapDialog(forbidden);
		NodeMap newMap = null;
		if (result != null && result.length() > 0) {
			newMap = new NodeMap();
			newMap.setName(result);
			newMap.setDescription(id.getDescription());
			// The new map is registered in the pool and in the flat list. The tree is not changed
			// here.
			StaticNodeMapPool.addNodeMap(newMap);
			getLists().addMap(newMap);
		}
		return newMap;
	}



	/*
	 * Removes the given map from the configuration.
	 */
	public void removeMap(NodeMap node) {
		
		// make sure root map is not deleted
		if (node == StaticNodeMapPool.getRootMap()) {
			JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), "The root map can not be deleted.");
			return;
		}
		
		// let user confirm deletion
		DeleteDialog dd = new DeleteDialog(MapperConfigGui.getInstance());
		if (!dd.showDeleteMapDialog(node)) {
			return;
		}
		
		// delete references in other maps and/or fields
		MapperConfigGui.getInstance().deleteAllReferences(node);
		getLists().removeMap(node);
		getTree().removeNodeFromTree(node);
		StaticNodeMapPool.removeNodeMap(node);
		node.validate();
		MapperConfigGui.getInstance().validateAll();
	}


	/*
	 * Provides the user interface for renaming maps.
	 */
	protected void renameMap(NodeMap node) {
		
		// get forbidden names
		ArrayList forbidden = new ArrayList();
		NodeMap m = null;
		Iterator i = StaticNodeMapPool.getNodeMapIterator();
		while (i.hasNext()) {
			m = (NodeMap) i.next();
			// As for fields, the map being renamed may keep its own name.
			if (m != node) {
				forbidden.add(m);
			}
		}
		
		InputDialog id = new InputDialog(MapperConfigGui.getInstance());
		boolean isNameUpdated = id.showRenameMapDialog(node, forbidden);
		if (isNameUpdated) {
			getLists().updateMap(node);
			getTree().updateNodeInTree(node);
		}
	}
	


	/*
	 * This method is used to show a menu when the user
	 * right-clicks or opens the context menu on a node.
	 * It redirects to the appropriate menu-creating method.
	 */
	public void showPopupForNode(CommonTreeNode node, MouseEvent e) {
		showPopupForNode(node, e.getComponent(), e.getPoint());
	}


	/*
	 * Shows the menu of the node at the given place of the invoker.
	 */
	public void showPopupForNode(CommonTreeNode node, Component invoker, Point location) {
		
		if (node instanceof NodeMap) {
			showPopupForMap((NodeMap) node, invoker, location);
		} else if (node instanceof AbstractNodeField) {
			showPopupForField((AbstractNodeField) node, invoker, location);
		}
	}


	/*
	 * Shows the popup menu for maps.
	 */	
	private void showPopupForMap(final NodeMap map, Component invoker, Point location) {

		JMenuItem mi;
		
		JPopupMenu pm = new JPopupMenu();
		
		// A disabled item serves as a header showing which map the menu acts on.
		mi = new JMenuItem("Map: " + map.toString());
		mi.setEnabled(false);
		pm.add(mi);
		
		pm.addSeparator();

		mi = new JMenuItem("Add field");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.addField(map);
			}
		});
		pm.add(mi);

		mi = new JMenuItem("Rename map");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.renameMap(map);
			}
		});
		pm.add(mi);

		// The Delete entry is hidden for the root of the tree.
		if (!map.isRoot()) {	
			mi = new JMenuItem("Delete map");
			mi.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					NodePanel.this.removeMap(map);
				}
			});
			pm.add(mi);
		}

		pm.addSeparator();
		
		JMenu submenu = new JMenu("Import");
		JMenu submenu2 = new JMenu("COBOL");
		
		mi = new JMenuItem("Contains Control Characters");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.importCobol(map, true);
			}
		});
		submenu2.add(mi);
		
		mi = new JMenuItem("Without Control Characters");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.importCobol(map, false);
			}
		});
		submenu2.add(mi);
		
		submenu.add(submenu2);

		mi = new JMenuItem("MapTool XML File");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.importMaptoolXml(map);
			}
		});
		// check whether required classes are present
		try {
			// The XML import entry is disabled when these classes cannot be loaded. Throwable is
			// caught so that ClassNotFoundException and linkage errors are both covered.
			Class.forName("org.w3c.dom.Document");
			Class.forName("javax.xml.parsers.DocumentBuilder");
		} catch (Throwable ex) {
			mi.setEnabled(false);
		}
		submenu.add(mi);
		
		mi = new JMenuItem("VSEConnector Map");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.importVSEConnMap(map);
			}
		});
		// check whether required classes are present
		try {
			// The VSE connector library is optional. Without it, this import entry is disabled.
			Class.forName("com.ibm.vse.connector.VSESystem");
		} catch (Throwable ex) {
			mi.setEnabled(false);
		}
		submenu.add(mi);
		
		mi = new JMenuItem("DB2Handler config from database");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.importDB2HandlerConfig(map);
			}
		});
		submenu.add(mi);
		
		pm.add(submenu);
		
		pm.addSeparator();

		mi = new JMenuItem("Globally change Converter settings from here");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.showGlobalConverterOptions(map);
			}
		});
		pm.add(mi);
		
		pm.show(invoker, location.x, location.y);
	}


	/*
	 * Shows the popup menu for fields.
	 */	
	private void showPopupForField(final AbstractNodeField field, Component invoker, Point location) {
		JMenuItem mi;
		
		JPopupMenu pm = new JPopupMenu();
		
		mi = new JMenuItem("Field: " + field.toString());
		mi.setEnabled(false);
		pm.add(mi);
		
		pm.addSeparator();

		mi = new JMenuItem("Rename field");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.renameField(field);
			}
		});
		pm.add(mi);
		


		mi = new JMenuItem("Delete field");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				NodePanel.this.removeField(field, true);
			}
		});
		pm.add(mi);


		pm.show(invoker, location.x, location.y);
	}
	
	
	protected void showGlobalConverterOptions(NodeMap map) {
		NodeDataField f;
		// phase 1: collect all distinct converters used in this map
		TreeSet usedConverterNames = new TreeSet();
		// get an enumeration over this nodemap
		Enumeration e;
		// The breadth-first enumeration starts with the map itself and reaches every descendant,
		// including fields of nested maps.
		e = map.breadthFirstEnumeration();
		// cycle through all nodes
		Object o;
		while (e.hasMoreElements()) {
			o = e.nextElement();
			if (o instanceof NodeDataField) {
				// this is a data field
				try {
					f = (NodeDataField) o;
					String cnvStr = f.getToTargetConverter();
					if (cnvStr != null && cnvStr.length() != 0) {
						// this field contains a converter with options
						ConverterUtils.ConverterData cd = ConverterUtils.splitConverterString(cnvStr);
						if (cd != null) {
							usedConverterNames.add(cd.converterName);
						}
					}
				} catch (Throwable t) {
					// A failure on one field is printed and skipped, so the remaining fields are
					// still collected.
					System.out.println("Exception in NodePanel.showGlobalConverterOptions:");
					t.printStackTrace();
				}
			}
		}
		// phase 1 done
		if (usedConverterNames.size() == 0) {
			JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), "No Converter is defined for any field of this map.");
			return;
		}
		
		// phase 2: show dialog
		ConverterDefaultsDialog dlg = new ConverterDefaultsDialog(MapperConfigGui.getInstance(), usedConverterNames);
		HashMap hm = dlg.startDialog();
		// A null result means the dialog was cancelled, and no field is changed.
		if (hm == null) {
			return;
		}
		
		// phase 3: reset everything according to the newly user-set defaults
		e = map.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			o = e.nextElement();
			if (o instanceof NodeDataField) {
				// this is a data field
				try {
					f = (NodeDataField) o;
					applyConverterDefaults(f, hm);
				} catch (Throwable t) {
					// As in phase 1, an error on one field does not stop defaults being applied to
					// the rest.
					System.out.println("Exception in NodePanel.showGlobalConverterOptions:");
					t.printStackTrace();
				}
			}
		}
		
	}
	
	
	protected void applyConverterDefaults(NodeDataField ndf, HashMap defaults) {
		String cnv = ndf.getToTargetConverter();
		if (cnv == null || cnv.length() == 0) {
			return;
		}
		ConverterUtils.ConverterData cd = ConverterUtils.splitConverterString(cnv);
		if (cd == null) {
			return;
		}
		// Defaults are keyed by converter name. A field whose converter has no entry in the dialog
		// result keeps its converter string unchanged.
		HashMap converterDefaultDatas = (HashMap) defaults.get(cd.converterName);
		if (converterDefaultDatas == null) {
			// there are no defaults for this converter
			return;
		}
		HashMap currentOptionDatas = null;
		if (cd.converterOptions != null) {
			currentOptionDatas = AbstractConverter.parseOptionString(cd.converterOptions);
		}
		// If the field has no options, or they don't parse, start from an empty map so defaults
		// can still be added.
		if (currentOptionDatas == null) {
			currentOptionDatas = new HashMap();
		}
		
		Iterator i = converterDefaultDatas.keySet().iterator();
		String defaultParamName;
		while (i.hasNext()) {
			// The parameter name is upper-cased before it is used, both to look up the default and
			// as the key in the field's option map.
			defaultParamName = ((String) i.next()).toUpperCase();
			ConverterDefaultsData defaultParamData = (ConverterDefaultsData) converterDefaultDatas.get(defaultParamName);
			// Action 1 removes the parameter from the field. Action 3 adds the default only when
			// the field has no value of its own. Any other action overwrites the field's value.
			// Example: the field has A=1. Action 1 leaves A absent, action 3 with value 2 keeps
			// A=1, and another action with value 2 gives A=2.
			if (defaultParamData.getAction() == ConverterDefaultsData.ACTION_REMOVE) {
				// this parameter should be deleted from the field
				currentOptionDatas.remove(defaultParamName);
			} else if (defaultParamData.getAction() == ConverterDefaultsData.ACTION_SET_UNSET) {
				// this parameter needs to be set to default,
				// but only if it is not overridden on field-level
				if (!currentOptionDatas.containsKey(defaultParamName)) {
					// parameter is not overridden
					currentOptionDatas.put(defaultParamName, defaultParamData.getParameterValue());
				}
			} else {
				// default
				// parameter value will always be set to what the user defined
				currentOptionDatas.put(defaultParamName, defaultParamData.getParameterValue());
			}
		}
		
		String newOptionString = AbstractConverter.buildOptionString(cd.converterName, currentOptionDatas);
		// The field's converter is rewritten as name + "(" + options + ")" whenever defaults exist
		// for its converter, even if no option value changed.
		String newConverterString = cd.converterName + "(" + newOptionString + ")";
		ndf.setToTargetConverter(newConverterString);
	}
	
	
	protected void importCobol(NodeMap map, boolean skipCC) {
		
		File file = null;
		JFileChooser fc = getFileChooser();
		fc.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				if (f.getName().endsWith(".cob")) {
					return true;
				}
				if (f.getName().endsWith(".cb")) {
					return true;
				}
				// Directories must be accepted so the user can browse into them. The extension
				// test is case-sensitive.
				if (f.isDirectory()) {
					return true;
				}
				return false;
			}
			public String getDescription() {
				return "COBOL source file (.cob ; .cb)";
			}
		});
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
			// import file content
			LangImport li = new LangImport();
			li.importCobolFile(file, skipCC, map);
			// After an import, the maps are sorted and both views are refreshed.
			updateMapAfterImport(map);
		} else {
			// user cancelled the file chooser
			return;
		}
	}
	
	
	protected void importVSEConnMap(NodeMap map) {
		VSEConnOpenDialog dlg = new VSEConnOpenDialog(MapperConfigGui.getInstance());
		boolean okPressed = dlg.startDialog();
		if (!okPressed) {
			// user cancelled the parameter dialog
			return;
		}
		
		new VSEConnImport().importVSEConnMap(dlg, map, MapperConfigGui.getInstance());
		updateMapAfterImport(map);
	}
	
	
	protected void importDB2HandlerConfig(NodeMap map) {
		MappingIoDialog dlg = new MappingIoDialog(MapperConfigGui.getInstance());
		Properties p = dlg.showRetrieveConfigNamesDialog();
		if (p == null) {
			return;
		}

		new DB2HandlerImport().importDB2HandlerConfig(p, map, MapperConfigGui.getInstance(), this);
	}
	
	
	/* Updates the fields and maps
	 * in the given map.
	 */
	public void updateMapAfterImport(NodeMap map) {
		// retrieve fields and maps from the map
		NodeMap impMap;
		List importedMaps = new ArrayList();
		// The enumeration includes the map itself and all maps nested below it.
		Enumeration e = map.breadthFirstEnumeration();
		Object o;	
		while (e.hasMoreElements()) {
			o = e.nextElement();
			if (o instanceof NodeMap) {
				importedMaps.add(o);
			}
		}
		
		// first sort all imported maps
		Iterator i = importedMaps.iterator();
		while (i.hasNext()) {
			impMap = (NodeMap) i.next();
			// Each map is sorted by field offset before validation and before the tree is
			// refreshed.
			impMap.sortByFieldOffset();
		}
		importedMaps.clear();
		
		MapperConfigGui.getInstance().validateAll();
		
		// update tree
		((DefaultTreeModel) getTree().getModel()).nodeStructureChanged(map);
		
		// update list
		getLists().mapSelectionChanged();
	}
	
	
	protected void importMaptoolXml(NodeMap map) {
		
		File file = null;
		JFileChooser fc = getFileChooser();
		fc.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				if (f.getName().endsWith(".xml")) {
					return true;
				}
				if (f.isDirectory()) {
					return true;
				}
				return false;
			}
			public String getDescription() {
				return "XML file (.xml)";
			}
		});
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
			// import file content
			new MaptoolXmlImport().importXml(file, map, MapperConfigGui.getInstance());
			updateMapAfterImport(map);
		} else {
			// user cancelled the file chooser
			return;
		}
	}
	
	/**
	 * A single chooser is created lazily and shared by all imports. Each import replaces its file
	 * filter.
	 */
	protected JFileChooser getFileChooser() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
		}
		return fileChooser;
	}


	/*
	 * @return tabbedPane
	 */
	protected JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/*
	 * @return tree
	 */
	public NodeTree getTree() {
		return tree;
	}

	/*
	 * @return lists
	 */
	public NodeList getLists() {
		return lists;
	}	
	
	
	/*
	 * @return instance
	 * 
	 * Returns the only instance of this
	 * class. This class is a singleton.
	 */
	public static NodePanel getInstance() {
		// This returns null until the first NodePanel has been constructed.
		return instance;
	}


}
