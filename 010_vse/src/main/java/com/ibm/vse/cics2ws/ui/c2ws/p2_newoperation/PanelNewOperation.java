/*
 * Swing panel where the user names a web service operation, describes it, and builds its input and
 * output parameters by copying nodes from a COMMAREA variable tree into a mapped-variables tree
 * that sits under fixed input and output nodes. transferDataForward must run first. It fills the
 * COMMAREA tree from the import panel's parsed root group and sets up the service on the shared
 * core, which the error checks read. For saved projects it also rebuilds the mapping from the
 * stored operation. The button, popup and selection handlers edit the mapped tree, recompute group
 * lengths up to the input or output node, rerun the error checks, and refresh which buttons and
 * the Forward step are enabled. UpdateCore writes the name, description and both parameter trees
 * back to the core as the binding's single operation.
 */
package com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.genwsdl.Binding;
import com.ibm.vse.cics2ws.genwsdl.Message;
import com.ibm.vse.cics2ws.genwsdl.Operation;
import com.ibm.vse.cics2ws.genwsdl.Service;
import com.ibm.vse.cics2ws.treeTable.JTreeTable;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.c2ws.CoreC2ws;
import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;
import com.ibm.vse.cics2ws.ui.c2ws.p1_importcopybook.PanelImportCopybook;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * Provides the possibility to define operation names, descriptions and the
 * mapping of the COMMAREA variables onto the parameters of the operation.
 */
public class PanelNewOperation extends AbstractPanel {
	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private JTreeTable treeTableCommarea;
	private JTreeTable treeTableParameter;
	/**
	 * All six buttons start disabled. The checkEnable methods switch them on and off from the
	 * current selections in both trees.
	 */
	private final JButton Badd, Bremove, Baddquick;
	private final JButton BmoveUp, BmoveDown, Baction;
	private final JTextField TFoperationName;
	private final JTextArea TAoperationDescription;
	/**
	 * Source tree root. Its table model is given each newly parsed root group in
	 * transferDataForward, and counterpart searches and loaded fields walk from here.
	 */
	private final NodeC2ws commareaRootNode;
	/**
	 * Target tree root. It should hold only the input and output nodes, which
	 * reloadNewOperationPanel restores.
	 */
	private NodeC2ws parameterRootNode;
	/**
	 * The input and output nodes are compared by identity in updateParentCICS2WS, where the upward
	 * length walk stops. Their red flag decides whether Forward is allowed.
	 */
	private NodeC2ws inputParameterNode;
	private NodeC2ws outputParameterNode;
	private final JScrollPane SPcommarea, SPparameter;
	private final Font myFont = Constants.FONT_CORPORATE;
	private final Font fontTextArea = Constants.FONT_TEXTAREA;
	private final Color myColor = Constants.COLOR_CORPORATE;
	/**
	 * This is the same model the parameter tree table is built on, so swapNodes can fire its
	 * events directly.
	 */
	private final TableModelParameterTreeTable treeTableModelParameter;
	private final Color warning_color = Constants.COLOR_EDIT_NECESSARY;
	private JSplitPane treeSplitPane;
	/**
	 * Root group object last loaded into the COMMAREA tree. If transferDataForward receives the
	 * same object again, the COMMAREA tree and the existing mappings are kept instead of rebuilt.
	 */
	private RootGroup rememberedRootGroup = null;
	/**
	 * Taken from the import panel whenever the COMMAREA tree is rebuilt, then passed to every
	 * checkForErrors call on the input and output nodes. It stays null until that first rebuild.
	 */
	private HashSet<String> rememberedFixRepeatGroupNames = null;
	/**
	 * Shared core adopted from the import panel in transferDataForward. It is null until then, so
	 * checkForParameterErrors and UpdateCore need that call to have happened first.
	 */
	private CoreC2ws createCore = null;

	// ------------------ START CONSTRUCTOR --------------------------

	/**
	 * Creates the shown content of the panel and the button listeners.
	 * 
	 */
	public PanelNewOperation() {
		super(new BorderLayout());

		TFoperationName = new JTextField();
		// Every caret move in the name field recolors it and re-evaluates Forward, so clearing the
		// name disables the next step immediately.
		TFoperationName.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent ce) {
				handleCaretEvent();
			}
		});
		// The name field starts empty, so it starts in the warning color. checkBGColor turns it
		// white once it has non-blank text.
		TFoperationName.setBackground(warning_color);
		TAoperationDescription = new JTextArea("", 2, 20);
		TAoperationDescription.setFont(fontTextArea);

		commareaRootNode = new NodeC2ws("COMMAREA Variables", NodeC2ws.DEFAULT_NODE_TYPE);
		treeTableCommarea = new JTreeTable(new TableModelCommareaTreeTable(
				commareaRootNode));
		treeTableCommarea.getTree().addTreeSelectionListener(
				new CommareaTreeSelectionListener());
		// Single selection keeps the Add source to one node. The input dialog and the clone step
		// both read the last selected path component.
		treeTableCommarea.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		SPcommarea = new JScrollPane(treeTableCommarea);
		SPcommarea.getViewport().setBackground(Color.WHITE);
		CommareaTreePopupListener commTreePopupMenuListener = new CommareaTreePopupListener();
		treeTableCommarea.addMouseListener(commTreePopupMenuListener);

		parameterRootNode = new NodeC2ws("Mapped Variables", NodeC2ws.DEFAULT_NODE_TYPE);
		// These two fixed children are the only drop targets below the root. Remove, Change Name,
		// move and the level checks all treat them as untouchable.
		inputParameterNode = new NodeC2ws("Input Parameter", NodeC2ws.DEFAULT_NODE_TYPE);
		outputParameterNode = new NodeC2ws("Output Parameter", NodeC2ws.DEFAULT_NODE_TYPE);
		parameterRootNode.add(inputParameterNode);
		parameterRootNode.add(outputParameterNode);
		// The red flag is cleared at start so an empty mapping does not block Forward.
		// checkForErrors may set it again later.
		inputParameterNode.setRed(false);
		outputParameterNode.setRed(false);

		treeTableModelParameter = new TableModelParameterTreeTable(
				parameterRootNode);
		treeTableParameter = new JTreeTable(treeTableModelParameter);
		treeTableParameter.getTree().addTreeSelectionListener(
				new ParameterTreeSelectionListener());
		ParameterTreePopupListener popupListener = new ParameterTreePopupListener();
		getTreeTableParameter().addMouseListener(popupListener);
		SPparameter = new JScrollPane(treeTableParameter);
		SPparameter.getViewport().setBackground(Color.WHITE);

		treeTableCommarea.getTree().setCellRenderer(
				new RendererCommareaTreeTable());
		treeTableParameter.getTree().setCellRenderer(
				new RendererParameterTreeTable());
		// String cells of the COMMAREA table go through a renderer that shows "---" for null
		// values.
		treeTableCommarea.setDefaultRenderer(String.class,
				new CommareaTreeStringRenderer());

		Badd = new JButton("Add");
		Baddquick = new JButton("Quick Add");
		Bremove = new JButton("Remove");
		BmoveUp = new JButton("Move Up");
		BmoveDown = new JButton("Move Down");
		Baction = new JButton("Action...");
		Badd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent alEvent) {
				// Add asks for a parameter name first. Quick Add, below, keeps the source name and
				// advances the COMMAREA selection to the next sibling.
				addMappingListEntry(false);
			}
		});
		Baddquick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent alEvent) {
				addMappingListEntry(true);
			}
		});
		Bremove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent alEvent) {
				removeMappingListEntry();
			}
		});
		BmoveUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent alEvent) {
				// The button is enabled only with exactly one selection, so the lead path is the
				// node to move. After the swap the node is selected again at its new path, because
				// the removal event drops it from the selection.
				NodeC2ws selectednode = (NodeC2ws) getTreeTableParameter()
						.getTree().getSelectionPath().getLastPathComponent();
				handleItemMoveUp(selectednode);

				TreePath path = new TreePath(selectednode.getPath());
				getTreeTableParameter().getTree().setSelectionPath(path);
			}
		});
		BmoveDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent alEvent) {
				NodeC2ws selectednode = (NodeC2ws) getTreeTableParameter()
						.getTree().getSelectionPath().getLastPathComponent();
				handleItemMoveDown(selectednode);

				TreePath path = new TreePath(selectednode.getPath());
				getTreeTableParameter().getTree().setSelectionPath(path);
			}
		});
		Baction.addActionListener(new ActionButtonListener());

		Badd.setMnemonic('A');
		Baddquick.setMnemonic('Q');
		Bremove.setMnemonic('R');
		BmoveUp.setMnemonic('U');
		BmoveDown.setMnemonic('D');
		Baction.setMnemonic('T');

		Badd.setToolTipText("adds a single selection");
		Baddquick
				.setToolTipText("automatically selects next sibling; no renaming");
		Bremove.setToolTipText("removes single or multiple selections");
		BmoveUp.setToolTipText("moves up a single selection");
		BmoveDown.setToolTipText("moves down a single selection");
		Baction.setToolTipText("Show other possible actions");

		// Nothing is selected yet, so every button starts disabled. The selection listeners enable
		// them later.
		Badd.setEnabled(false);
		Baddquick.setEnabled(false);
		Bremove.setEnabled(false);
		BmoveUp.setEnabled(false);
		BmoveDown.setEnabled(false);
		Baction.setEnabled(false);

		createContent();
		initializeCommareaTreeTableColumnWidths(getTreeTableCommarea());
		initializeParameterTreeTableColumnWidths(getTreeTableParameter());
	}

	/**
	 * Initializes the column widths for the commarea tree table
	 * 
	 * @param treeTableCommarea
	 *            the tree table instance
	 */
	private void initializeCommareaTreeTableColumnWidths(
			JTreeTable treeTableCommarea) {
		// Columns 2 to 4 get equal minimum, maximum and preferred widths, so only columns 0 and 1
		// take extra space. The model must provide at least five columns.
		TableColumnModel columnModel = treeTableCommarea.getColumnModel();
		columnModel.getColumn(2).setMinWidth(100);
		columnModel.getColumn(2).setMaxWidth(100);
		columnModel.getColumn(2).setPreferredWidth(100);

		columnModel.getColumn(3).setMinWidth(50);
		columnModel.getColumn(3).setMaxWidth(50);
		columnModel.getColumn(3).setPreferredWidth(50);

		columnModel.getColumn(4).setMinWidth(50);
		columnModel.getColumn(4).setMaxWidth(50);
		columnModel.getColumn(4).setPreferredWidth(50);
	}

	/**
	 * Initializes the column width for the mapped variables tree table
	 * 
	 * @param treeTableParameter
	 *            the tree table instance
	 */
	private void initializeParameterTreeTableColumnWidths(
			JTreeTable treeTableParameter) {
		TableColumnModel columnModel = treeTableParameter.getColumnModel();
		// Columns 2 and 3 are fixed at 90 and 120 pixels. The tree and first data column absorb
		// the rest.
		columnModel.getColumn(2).setMinWidth(90);
		columnModel.getColumn(2).setMaxWidth(90);
		columnModel.getColumn(2).setPreferredWidth(90);

		columnModel.getColumn(3).setMinWidth(120);
		columnModel.getColumn(3).setMaxWidth(120);
		columnModel.getColumn(3).setPreferredWidth(120);
	}

	/**
	 * Enables/disables 'Move Up' button
	 */
	private void checkEnableMoveUpButton() {
		TreePath[] paths = getTreeTableParameter().getTree()
				.getSelectionPaths();
		// Needs exactly one node below level 1, which excludes the root and the input/output
		// nodes, that is not already first among its siblings. For example, the child at index 2
		// under the input node enables the button, while index 0 does not.
		if ((paths == null) || (paths.length != 1)) {
			getButtonMoveUp().setEnabled(false);
		} else {
			NodeC2ws currentNode = (NodeC2ws) paths[0].getLastPathComponent();
			NodeC2ws parent = (NodeC2ws) currentNode.getParent();
			if (currentNode.getLevel() <= 1) {
				getButtonMoveUp().setEnabled(false);
			} else if ((parent.getIndex(currentNode) > 0)
					&& (currentNode.getLevel() > 1)) {
				getButtonMoveUp().setEnabled(true);
			} else {
				getButtonMoveUp().setEnabled(false);
			}
		}
	}

	/**
	 * Enables/disables 'Move Down' button
	 */
	private void checkEnableMoveDownButton() {
		TreePath[] paths = getTreeTableParameter().getTree()
				.getSelectionPaths();
		if ((paths == null) || (paths.length != 1)) {
			getButtonMoveDown().setEnabled(false);
		} else {
			NodeC2ws currentNode = (NodeC2ws) paths[0].getLastPathComponent();
			NodeC2ws parent = (NodeC2ws) currentNode.getParent();
			// Same level rule as Move Up, but the node must not be last. With three siblings,
			// indexes 0 and 1 enable the button and index 2 does not.
			if (currentNode.getLevel() <= 1) {
				getButtonMoveDown().setEnabled(false);
			} else if ((parent.getIndex(currentNode) < currentNode
					.getSiblingCount() - 1)
					&& (currentNode.getLevel() > 1)) {
				getButtonMoveDown().setEnabled(true);
			} else {
				getButtonMoveDown().setEnabled(false);
			}
		}
	}

	/**
	 * Enables/disables 'Add' and 'Quick Add' buttons
	 */
	private void checkEnableAddButton() {
		// Add and Quick Add share one rule. There must be a non-root, non-red COMMAREA source and
		// exactly one parameter node below the root that is not a simple type.
		TreePath rootpath = treeTableCommarea.getTree().getSelectionPath();
		TreePath[] targetpathes = treeTableParameter.getTree()
				.getSelectionPaths();

		if ((rootpath == null) || (targetpathes == null)) {
			getButtonAdd().setEnabled(false);
			getButtonAddQuick().setEnabled(false);
		} else {
			// A path count of 1 means the COMMAREA root label itself is selected, which is not a
			// variable.
			if (rootpath.getPathCount() == 1) {
				getButtonAdd().setEnabled(false);
				getButtonAddQuick().setEnabled(false);
			} else {
				NodeC2ws rootnode = (NodeC2ws) rootpath.getLastPathComponent();
				// Nodes flagged red by checkForErrors on the COMMAREA tree cannot be mapped.
				if (rootnode.isRed()) {
					getButtonAdd().setEnabled(false);
					getButtonAddQuick().setEnabled(false);
				} else {
					if (targetpathes.length != 1) {
						getButtonAdd().setEnabled(false);
						getButtonAddQuick().setEnabled(false);
					} else {
						TreePath targetpath = targetpathes[0];
						// A path count below 2 means the parameter root. Mappings must go under
						// the input node, the output node or a group below them.
						if (targetpath.getPathCount() < 2) {
							getButtonAdd().setEnabled(false);
							getButtonAddQuick().setEnabled(false);
						} else {
							NodeC2ws target = (NodeC2ws) targetpath
									.getLastPathComponent();
							if (target.isTypeSimple()) {
								getButtonAdd().setEnabled(false);
								getButtonAddQuick().setEnabled(false);
							} else {
								getButtonAdd().setEnabled(true);
								getButtonAddQuick().setEnabled(true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Enables/disables 'Remove' button
	 */
	private void checkEnableRemoveButton() {
		TreePath[] paths = getTreeTableParameter().getTree()
				.getSelectionPaths();
		// Removal allows any number of selected nodes, as long as none of them is the root or an
		// input/output node.
		if (paths == null)
			getButtonRemove().setEnabled(false);
		else if (pathsContainRoot(paths))
			getButtonRemove().setEnabled(false);
		else if (pathsContainInOutNode(paths))
			getButtonRemove().setEnabled(false);
		else
			getButtonRemove().setEnabled(true);
	}

	/**
	 * Returns true if the 'Change Name' option can be activated
	 * 
	 * @return true if the 'Change Name' option can be activated
	 */
	private boolean checkEnableChangeNamePopupEntry() {
		TreePath[] paths = getTreeTableParameter().getTree()
				.getSelectionPaths();
		// The rule matches Remove. The rename itself acts only on the lead selection path, in
		// ActionButtonListener.
		if (paths == null)
			return false;
		else if (pathsContainRoot(paths))
			return false;
		else if (pathsContainInOutNode(paths))
			return false;
		else
			return true;
	}

	private void checkEnableActionButton() {
		// The Action button is enabled whenever its popup would contain at least one entry.
		if (checkEnableChangeNamePopupEntry()
				|| checkEnableCreateGroupPopupEntry())
			getButtonAction().setEnabled(true);
		else
			getButtonAction().setEnabled(false);
	}

	/**
	 * Returns true if the 'Create Group' option can be activated
	 * 
	 * @return true if the 'Create Group' option can be activated
	 */
	private boolean checkEnableCreateGroupPopupEntry() {
		TreePath[] paths = getTreeTableParameter().getTree()
				.getSelectionPaths();
		// Needs exactly one non-root, non-simple selection. Input and output nodes pass, so groups
		// can be created directly under them.
		if ((paths == null) || (paths.length != 1)) {
			return false;
		} else {
			if (pathsContainRoot(paths)) {
				return false;
			} else {
				NodeC2ws selectedNode = (NodeC2ws) paths[0]
						.getLastPathComponent();
				if (selectedNode.isTypeSimple())
					return false;
				else
					return true;
			}
		}
	}

	/**
	 * Sets up the panel's visual content
	 */
	private void createContent() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Top area: labels in column 0 anchored top-right, with the name field and the description
		// scroll pane stretching in column 1.
		JPanel panel1 = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		JLabel lbuttonName = new JLabel("Name:");
		lbuttonName.setLabelFor(TFoperationName);
		lbuttonName.setDisplayedMnemonic('m');
		JLabel lbuttonDesc = new JLabel("Description:");
		lbuttonDesc.setLabelFor(TAoperationDescription);
		lbuttonDesc.setDisplayedMnemonic('e');
		JScrollPane scrollDescription = new JScrollPane(TAoperationDescription);
		gbc.anchor = GridBagConstraints.NORTHEAST;
		panel1.add(lbuttonName, gbc);
		gbc.gridy++;
		panel1.add(lbuttonDesc, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		panel1.add(TFoperationName, gbc);
		gbc.gridy++;
		// The vertical weight lets the description row take spare height in the top panel.
		gbc.weighty = 2.0;
		panel1.add(scrollDescription, gbc);
		panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "New Operation",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, myFont, myColor));
		add(panel1, BorderLayout.NORTH);

		JPanel panelCommareaTree = new JPanel(new BorderLayout());
		panelCommareaTree.add(SPcommarea, BorderLayout.CENTER);
		// The 80 pixel minimum keeps part of the COMMAREA tree visible when the split divider is
		// dragged down.
		panelCommareaTree.setMinimumSize(new Dimension(0, 80));
		panelCommareaTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Six rows hold the six buttons in order, each with 5 pixels of vertical gap.
		JPanel panelControls = new JPanel(new GridLayout(6, 1, 0, 5));
		panelControls.add(getButtonAdd());
		panelControls.add(getButtonAddQuick());
		panelControls.add(getButtonRemove());
		panelControls.add(getButtonMoveUp());
		panelControls.add(getButtonMoveDown());
		panelControls.add(getButtonAction());

		JPanel panelParameterTree = new JPanel(new BorderLayout());
		panelParameterTree.add(SPparameter, BorderLayout.CENTER);

		JPanel panelTrees = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);

		// The button column keeps its natural size at the top. The parameter tree in the next cell
		// fills all remaining space.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		panelTrees.add(panelControls, gbc);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.CENTER;
		panelTrees.add(panelParameterTree, gbc);

		// The COMMAREA tree is above the divider; the buttons and mapped-variables tree are below
		// it. The divider is centred each time a new copybook is loaded.
		treeSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
				panelCommareaTree, panelTrees);
		treeSplitPane.setDividerSize(5);
		treeSplitPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Input/Output Parameter Mapping",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, myFont, myColor));

		add(treeSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Returns the 'Add' button
	 * 
	 * @return the 'Add' button
	 */
	public JButton getButtonAdd() {
		return Badd;
	}

	/**
	 * Returns the 'Remove' button
	 * 
	 * @return the 'Remove' button
	 */
	public JButton getButtonRemove() {
		return Bremove;
	}

	/**
	 * Returns the 'Action' button
	 */
	public JButton getButtonAction() {
		return Baction;
	}

	/**
	 * Returns the operation description text field
	 * 
	 * @return the operation description text field
	 */
	public JTextArea getOperationDescriptionArea() {
		return TAoperationDescription;
	}

	/**
	 * Returns the operation name text field
	 * 
	 * @return the operation name text field
	 */
	public JTextField getOperationNameField() {
		return TFoperationName;
	}

	/**
	 * Returns the panel name
	 * 
	 * @return the panel name
	 */
	public String tabName() {
		return "Add Operation to Service";
	}

	/**
	 * Returns the root node of the commarea tree
	 * 
	 * @return the root node of the commarea tree
	 */
	private NodeC2ws getRootOfCommareaTree() {
		return commareaRootNode;
	}

	/**
	 * Returns the root node of the mapped variables tree
	 * 
	 * @return the root node of the mapped variables tree
	 */
	private NodeC2ws getRootOfParameterTree() {
		return parameterRootNode;
	}

	/**
	 * Returns the commarea tree table
	 * 
	 * @return the commarea tree table
	 */
	private JTreeTable getTreeTableCommarea() {
		return treeTableCommarea;
	}

	/**
	 * Returns the mapped variables tree table
	 * 
	 * @return the mapped variables tree table
	 */
	private JTreeTable getTreeTableParameter() {
		return treeTableParameter;
	}

	/**
	 * Returns the root node of the input parameters
	 * 
	 * @return the root node of the input parameters
	 */
	public NodeC2ws getInputNodeOfParameterTree() {
		return inputParameterNode;
	}

	/**
	 * Returns the root node of the ouput parameters
	 * 
	 * @return the root node of the output parameters
	 */
	public NodeC2ws getOutputNodeOfParameterTree() {
		return outputParameterNode;
	}

	/**
	 * Resets the mapped variables root so that it only holds the input and
	 * output parameter nodes
	 */
	public void reloadNewOperationPanel() {
		// removeAllChildren and re-adding put back only the input and output nodes, which keep
		// their own children. No model event is fired here; callers refresh the table.
		NodeC2ws root = getRootOfParameterTree();
		root.removeAllChildren();
		root.add(getInputNodeOfParameterTree());
		root.add(getOutputNodeOfParameterTree());
	}

	/**
	 * Expands the given node in the tree
	 * 
	 * @param tree
	 *            the tree
	 * @param startnode
	 *            the node whose children should be shown
	 */
	public void expandTree(JTree tree, NodeC2ws startnode) {
		// Every child's parent path is the path to startnode, so this expands startnode alone, not
		// deeper levels. It does nothing when startnode has no NodeC2ws children.
		Enumeration en = startnode.children();
		while (en.hasMoreElements()) {
			Object node = en.nextElement();
			if (node instanceof NodeC2ws) {
				NodeC2ws startnodeTmp = (NodeC2ws) node;
				TreePath tp = new TreePath(startnodeTmp.getPath());
				tree.expandPath(tp.getParentPath());
			}
		}
	}

	/**
	 * Returns the help page name
	 * 
	 * @return the help page name
	 */
	public String getHelp() {
		return "help/cics2ws/NewOperationPanel.html";
	}

	/**
	 * Adds the selected variable to the mapped variables tree
	 * 
	 * @param quick
	 *            true to keep the node name and select the next sibling
	 */
	private void addMappingListEntry(boolean quick) {
		NodeC2ws target = null;
		String name = null;
		if (!quick) {
			// The loop repeats until the name is acceptable. Cancel returns null, which leaves
			// allOK true and exits; the null name then skips the whole add.
			while (true) {
				boolean allOK = true;
				name = JOptionPane.showInputDialog(MainFrame.getInstance(),
								"Please enter a name for the parameter.",
								getTreeTableCommarea().getTree()
										.getLastSelectedPathComponent()
										.toString());
				// Length is checked before trimming. Between 1 and 16 characters are accepted, so
				// "  ab" with leading spaces passes and becomes "ab".
				if ((name != null)
						&& ((name.length() == 0) || (name.length() > 16))) {
					allOK = false;
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Name length must be between 1 to 16 characters.",
							"Invalid name length", JOptionPane.ERROR_MESSAGE);
				}
				if (allOK)
					break;
			}
		} else {
			// Quick mode uses the source node's own name with no dialog.
			name = ((NodeC2ws) getTreeTableCommarea().getTree()
					.getLastSelectedPathComponent()).getNodeName();
		}
		if ((name != null) && (name.trim().length() > 0)) {
			name = name.trim();
			// Spaces are trimmed at both ends, and inner spaces become underscores. For example, "
			// cust id " becomes "cust_id".
			name = name.replace(' ', '_');

			// Clone the selected node in the commarea tree (source)
			NodeC2ws source = null;
			NodeC2ws clonedNode = null;
			try {
				source = (NodeC2ws) getTreeTableCommarea().getTree()
						.getLastSelectedPathComponent();
				// The clone keeps the source's abstract node and gets a rebuilt subtree. Sharing
				// the abstract node is what lets the counterpart jump find the COMMAREA node by
				// identity.
				clonedNode = (NodeC2ws) source.clone();
				clonedNode.setAbstractNode(source
						.getAbstractNode());
				addChildrenToNewClonedNode(clonedNode, source);
				clonedNode.setNodeName(name);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}

			// Only sources for which isTypeNode() is true are placed. Otherwise only the
			// quick-advance step and the error check run.
			if (source.isTypeNode()) {
				try {
					target = (NodeC2ws) getTreeTableParameter().getTree()
							.getLastSelectedPathComponent();
					addNodeToParameterTree(clonedNode, target);
					// Recomputes lengths from the target upward after the insert. When
					// addNodeToParameterTree refused the node, the unchanged children are summed
					// again.
					updateParentCICS2WS(target);
					JTreeTable treeTable = getTreeTableParameter();
					JTree t = treeTable.getTree();
					t.setSelectionPath(new TreePath(target.getPath()));
					// Selects the target, then scrolls so the new clone is visible.
					makeNodeVisible(clonedNode, treeTable, t);
				} catch (NullPointerException npe) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"There was no node selected in the var tree.",
							"ERROR", JOptionPane.ERROR_MESSAGE);
				}
			}

			if (quick) {
				// Quick Add moves the COMMAREA selection to the next sibling, ready for the next
				// click. After the last sibling the selection is cleared, which disables Add.
				if (source.getNextSibling() != null) {
					NodeC2ws ncws = (NodeC2ws) source.getNextSibling();
					TreePath path = new TreePath(ncws.getPath());
					JTreeTable treeTable = getTreeTableCommarea();
					JTree t = treeTable.getTree();
					t.setSelectionPath(path);
					makeNodeVisible(ncws, treeTable, t);
				} else {
					// no next sibling left, selection cleared
					getTreeTableCommarea().getTree().clearSelection();
				}
			}
		}
		// This runs even when the dialog was cancelled, so the red flags always match the current
		// tree.
		checkForParameterErrors();
	}

	/**
	 * Ensures that the node is visible in the tree table
	 * 
	 * @param node
	 *            the node which should be visible
	 * @param treeTable
	 *            the tree table
	 * @param t
	 *            the tree
	 */
	private void makeNodeVisible(NodeC2ws node, JTreeTable treeTable, JTree t) {
		// Scrolls one row past the node when one exists, so the node does not sit on the bottom
		// edge. For example, node at row 5 of 10 brings row 6 into view; at the last row, that row
		// itself is used.
		t.makeVisible(new TreePath(node.getPath()));
		int row = treeTable.getRowForNode(node);
		if (row > -1) {
			if (row + 1 < treeTable.getRowCount())
				row++;
			treeTable.scrollRectToVisible(treeTable.getCellRect(row, 0, true));
		}
	}

	/**
	 * Recursively clones all children of the specified node
	 * 
	 * @param newParent
	 *            the new/cloned parent node
	 * @param sourceNode
	 *            the source node for the cloning
	 */
	private void addChildrenToNewClonedNode(NodeC2ws newParent,
			NodeC2ws sourceNode) {
		// Recursive pre-order copy. Each child is cloned, given the same abstract node and
		// attached to the new parent, then its own children are copied under it.
		Enumeration en = sourceNode.children();
		while (en.hasMoreElements()) {
			NodeC2ws child = (NodeC2ws) en.nextElement();
			NodeC2ws clonedChild = (NodeC2ws) child.clone();
			clonedChild.setAbstractNode(child.getAbstractNode());
			newParent.add(clonedChild);
			if (child.getChildCount() > 0) {
				addChildrenToNewClonedNode(clonedChild, child);
			}
		}
	}

	/**
	 * Adds a node in the mapped variables tree
	 * 
	 * @param childNode
	 *            the node to add
	 * @param parentNode
	 *            the parent node in which it should be added
	 */
	private void addNodeToParameterTree(NodeC2ws childNode, NodeC2ws parentNode) {
		// The root and simple-typed nodes cannot take children. Each case only shows its error and
		// leaves the tree unchanged.
		if (parentNode.isRoot() || parentNode.isTypeSimple()) {
			if (parentNode.isRoot()) {
				JOptionPane
						.showMessageDialog(
								MainFrame.getInstance(),
								"To insert a node you can only select either the input parameters or the output parameters node!",
								"ERROR", JOptionPane.ERROR_MESSAGE);
			} else if (parentNode.isTypeSimple()) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"It isn't possible to add a node to a simple parameter!",
						"ERROR", JOptionPane.ERROR_MESSAGE);
			}
		} else { // inserts the node only if there isn't a child with the
			// same name
			if (parentNode.checkIfChildExists(childNode)) {
				// The child is added only when checkIfChildExists returns true; a false result
				// shows the duplicate-name message instead. The insert event makes the table show
				// the new row, and the parent is expanded.
				parentNode.add(childNode);
				insertedNodeInParameterTree(childNode);
				expandTree(getTreeTableParameter().getTree(),
						(NodeC2ws) childNode.getParent());
			} else {
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"The node '"
								+ parentNode.getNodeName()
								+ "' already contains a child with name '"
								+ childNode.getNodeName() + "'.", "ERROR",
						JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	/**
	 * Updates the node and its parents
	 * 
	 * @param node
	 *            the node to update
	 */
	private void updateParentCICS2WS(NodeC2ws node) {
		// Recomputes the length of a node from its children, then repeats the step for its parent.
		// The walk upward stops at the input or output node.
		try {
			int nodeLength = 0;
			int tmp;
			AbstractNode abstractNode = node.getAbstractNode();
			Enumeration en = node.children();
			// For a RedefinesGroup, both lengths become the longest child length. For example,
			// children of 4 and 8 give a length of 8.
			if (abstractNode instanceof RedefinesGroup) {
				int longestSibLength = 0;
				while (en.hasMoreElements()) {
					NodeC2ws grandchild = (NodeC2ws) en.nextElement();
					tmp = grandchild.getAbstractNode().getLength();
					if (tmp > longestSibLength)
						longestSibLength = tmp;
				}
				node.getAbstractNode().setLength(longestSibLength);
				node.setLength(longestSibLength);
				updateParentCICS2WS((NodeC2ws) node.getParent());
			} else if (node.equals(getInputNodeOfParameterTree())
					|| node.equals(getOutputNodeOfParameterTree())) {
			} else {
				// Plain groups get the sum of their children's lengths. For example, children of 4
				// and 8 give 12, and the new value then feeds the parent's sum.
				while (en.hasMoreElements()) {
					NodeC2ws grandchild = (NodeC2ws) en.nextElement();
					nodeLength += grandchild.getAbstractNode().getLength();
				}
				node.getAbstractNode().setLength(nodeLength);
				node.setLength(nodeLength);
				updateParentCICS2WS((NodeC2ws) node.getParent());
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
	}

	/**
	 * Fires a tree node inserted event in the parameter tree model
	 * 
	 * @param newNode
	 *            the node which was inserted
	 */
	private void insertedNodeInParameterTree(NodeC2ws newNode) {
		TableModelParameterTreeTable model = (TableModelParameterTreeTable) getTreeTableParameter()
				.getTree().getModel();
		NodeC2ws parent = (NodeC2ws) newNode.getParent();
		if (parent != null) {
			// The event carries the child's current index under its parent so the tree table
			// inserts exactly one row there.
			int[] changedIndexes = { parent.getIndex(newNode) };
			NodeC2ws[] changedNodes = { newNode };
			model.fireTreeNodesInserted(this, parent.getPath(), changedIndexes,
					changedNodes);
		}
	}

	/** Removes a mapping list entry from the mapped variables tree */
	private void removeMappingListEntry() {
		JTreeTable treeTable = getTreeTableParameter();
		TreePath[] selectedPaths = treeTable.getTree().getSelectionPaths();
		NodeC2ws nextSelectionNode = null;

		if (selectedPaths == null) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"No node is selected in the variable tree.", "ERROR",
					JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			// The outer branch returns early when nothing is selected.
			int smallestLevel = selectedPaths[0].getPathCount();
			for (TreePath aPath : selectedPaths) {
				if (aPath.getPathCount() < smallestLevel) {
					smallestLevel = aPath.getPathCount();
				}
			}

			for (int i = 0; i < selectedPaths.length; i++) {
				NodeC2ws node = (NodeC2ws) selectedPaths[i]
						.getLastPathComponent();
				NodeC2ws parent = (NodeC2ws) node.getParent();
				TableModelParameterTreeTable model = (TableModelParameterTreeTable) treeTable
						.getTree().getModel();
				// The index is read before removeFromParent, because the removal event must report
				// where the node used to be.
				int[] changedIndexes = { parent.getIndex(node) };
				NodeC2ws[] changedNodes = { node };

				// Only the last selected path decides the next selection: its next sibling, else
				// its previous sibling, else its parent.
				if (i == selectedPaths.length - 1) {
					if (node.getNextSibling() != null)
						nextSelectionNode = (NodeC2ws) node.getNextSibling();
					else if (node.getPreviousSibling() != null)
						nextSelectionNode = (NodeC2ws) node
								.getPreviousSibling();
					else
						nextSelectionNode = parent;
				}
				node.removeFromParent();
				model.fireTreeNodesRemoved(parent, parent.getPath(),
						changedIndexes, changedNodes);

				// After each removal the parent's length, and its ancestors' lengths, are
				// recomputed, so groups shrink by the removed node's length.
				updateParentCICS2WS(parent);
			}
			// Error flags are refreshed once after all removals. The chosen node is then selected,
			// which also re-runs the button checks through the selection listener.
			checkForParameterErrors();
			if (nextSelectionNode != null) {
				TreePath tp = new TreePath(nextSelectionNode.getPath());
				treeTable.getTree().setSelectionPath(tp);
			}
			treeTable.repaint();
		}
	}

	/**
	 * Checks if any of the paths contain the input or output node
	 * 
	 * @param paths
	 *            the paths to check
	 * @return true if any of the paths contain the input or output node
	 */
	public boolean pathsContainInOutNode(TreePath[] paths) {
		// Matches by node name, so any node named "Input Parameter" or "Output Parameter" counts.
		for (TreePath aPath : paths) {
			if (((NodeC2ws) aPath.getLastPathComponent()).getNodeName()
					.equals("Input Parameter")
					|| ((NodeC2ws) aPath.getLastPathComponent()).getNodeName()
							.equals("Output Parameter"))
				return true;
		}
		return false;
	}

	/**
	 * Checks if any of the paths contain the root node
	 * 
	 * @param paths
	 *            the paths to check
	 * @return true if any of the paths contain the root node
	 */
	public boolean pathsContainRoot(TreePath[] paths) {
		// True as soon as any selected path ends at a node whose isRoot() is true.
		for (TreePath aPath : paths) {
			if (((NodeC2ws) aPath.getLastPathComponent()).isRoot())
				return true;
		}
		return false;
	}

	/**
	 * Creates a new group in the MAPPED VARIABLES tree
	 */
	public void handleCreateGroupAction() {
		// "groupname" is only the initial suggestion. Each retry shows the last entered text, and
		// Cancel returns without changes.
		String name = "groupname";
		while (true) {
			boolean allOK = true;
			name = JOptionPane
					.showInputDialog(MainFrame.getInstance(),
							"Input a name for the new group:", name);
			if (name == null) {
				return;
			}
			// Names between 1 and 16 characters pass. Unlike Add, spaces are not trimmed or
			// replaced here.
			if ((name.length() == 0) || (name.length() > 16)) {
				allOK = false;
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Name must be 1 to 16 characters long.",
						"Invalid name length", JOptionPane.ERROR_MESSAGE);
			}
			if (allOK)
				break;
		}
		AbstractNode node = null;
		// A new Group model object wrapped in a complex node is created. addNodeToParameterTree
		// still rejects the root and duplicate names.
		Group group = new Group();
		group.setName(name);
		NodeC2ws target = (NodeC2ws) getTreeTableParameter().getTree()
				.getLastSelectedPathComponent();
		if (target.isTypeSimple()) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"You can't add a complex type to a simple type.", "ERROR",
					JOptionPane.ERROR_MESSAGE);
		} else {
			addNodeToParameterTree(new NodeC2ws(name, NodeC2ws.COMPLEX_NODE_TYPE, group), target);
		}
		checkForParameterErrors();
		// Forward is re-evaluated here because the error check may have changed the red flags on
		// the input or output node.
		UiCentral.getInstance().setForwardEnabled(checkForward());
	}

	/**
	 * Changes the node's name, after prompting the user for the new name
	 * 
	 * @param c2ws
	 *            the node
	 */
	public void handleItemNameCICS2WSAction(NodeC2ws c2ws) {
		String name = c2ws.getNodeName();
		while (true) {
			boolean allOK = true;
			// The dialog starts with the current name and loops until a valid name is accepted or
			// the user cancels.
			name = JOptionPane.showInputDialog(MainFrame.getInstance(),
					"Enter a new name for parameter '" + c2ws.toString() + "':",
					name);
			if (name == null) {
				return;
			}
			if ((name.length() == 0) || (name.length() > 16)) {
				allOK = false;
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Name must be 1 to 16 characters long.",
						"Invalid name length", JOptionPane.ERROR_MESSAGE);
			}
			if (allOK) {
				final NodeC2ws parent = (NodeC2ws) c2ws.getParent();
				// The rename proceeds when checkIfChildExists returns true; on false the duplicate
				// message is shown and the dialog opens again.
				boolean exists = parent.checkIfChildExists(name);
				if (exists) {
					c2ws.setNodeName(name);
					checkForParameterErrors();
					expandTree(getTreeTableParameter().getTree(), parent);
					UiCentral.getInstance().setForwardEnabled(checkForward());
					return;
				} else {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"The node '" + c2ws.getParent().toString()
									+ "' already contains a child with name '"
									+ name + "'.", "Invalid name length",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Jumps to the commarea 'counterpart' node of the currently selected node.
	 * 
	 * @param selectedNode
	 *            the node (currently selected) in the mapped variables tree
	 */
	public void handleMenuItemJumpToCounterpartNodeInCommareaTree(
			NodeC2ws selectedNode) {
		AbstractNode abstractNode = selectedNode.getAbstractNode();
		// Breadth-first walk from the COMMAREA root. It stops at the first node whose abstract
		// node is the same object, which mapped clones share with their source.
		Enumeration en = getRootOfCommareaTree().breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			NodeC2ws node = (NodeC2ws) en.nextElement();
			if (node.getAbstractNode() == abstractNode) {
				JTreeTable treeTable = getTreeTableCommarea();
				treeTable.getTree().makeVisible(new TreePath(node.getPath()));
				int row = treeTable.getRowForNode(node);
				if (row > -1) {
					// The found row is selected and the table scrolls one row further, as in
					// makeNodeVisible.
					treeTable.getSelectionModel().setSelectionInterval(row, row);
					if (row + 1 < treeTable.getRowCount())
						row++;
					treeTable.scrollRectToVisible(treeTable.getCellRect(row, 0,
							true));
				}
				break;
			}
		}
	}

	public boolean checkForward() {
		boolean forward = false;
		// As a side effect the COMMAREA root is expanded on every call.
		expandTree(getTreeTableCommarea().getTree(), getRootOfCommareaTree());
		boolean inRed = getInputNodeOfParameterTree().isRed();
		boolean outRed = getOutputNodeOfParameterTree().isRed();
		boolean nameFilled = filled(getOperationNameField());
		// Forward is allowed only when neither the input nor the output node is red and the
		// operation name is not blank.
		forward = !inRed && !outRed && nameFilled;
		return forward;
	}

	private boolean filled(JTextField tf) {
		boolean retval = false;
		// Whitespace-only text counts as empty.
		retval = tf.getText().trim().length() > 0;
		return retval;
	}

	/**
	 * Moves the node (and its subtree) up among its siblings
	 * 
	 * @param target
	 *            the node which should be moved up
	 */
	public void handleItemMoveUp(NodeC2ws target) {
		NodeC2ws parent = (NodeC2ws) target.getParent();
		// The caller must ensure the node is not first. Moving up swaps it with the sibling just
		// before it.
		NodeC2ws swapNode = (NodeC2ws) parent.getChildAt(parent
				.getIndex(target) - 1);
		swapNodes(parent, swapNode, target);
	}

	/**
	 * Moves the node (and its subtree) down among its siblings
	 * 
	 * @param target
	 *            the node which should be moved down
	 */
	public void handleItemMoveDown(NodeC2ws target) {
		NodeC2ws parent = (NodeC2ws) target.getParent();
		// The caller must ensure the node is not last. Moving down swaps it with the sibling just
		// after it.
		NodeC2ws swapNode = (NodeC2ws) parent.getChildAt(parent
				.getIndex(target) + 1);
		swapNodes(parent, target, swapNode);
	}

	/**
	 * Swaps the two specified nodes
	 * 
	 * @param parent
	 *            the parent of the two nodes
	 * @param node1
	 *            the first node
	 * @param node2
	 *            the second node
	 */
	public void swapNodes(NodeC2ws parent, NodeC2ws node1, NodeC2ws node2) {
		// node1 is removed and reinserted at node2's old index. Example: node1 at index 1 and
		// node2 at index 2; removing index 1 shifts node2 to 1, and node1 goes in at 2. node1 must
		// come directly before node2.
		int from = parent.getIndex(node1);
		int to = parent.getIndex(node2);
		NodeC2ws node[] = { node1 };

		parent.remove(from);
		treeTableModelParameter.fireTreeNodesRemoved(this, parent.getPath(),
				new int[] { from }, node);

		parent.insert(node1, to);
		treeTableModelParameter.fireTreeNodesInserted(this, parent.getPath(),
				new int[] { to }, node);
	}

	private void checkBGColor(JTextField tfield) {
		// Blank names show the warning color; any non-blank text turns the field white.
		if (tfield.getText().trim().length() > 0) {
			tfield.setBackground(Color.WHITE);
		} else {
			tfield.setBackground(warning_color);
		}
	}

	public void handleCaretEvent() {
		checkBGColor(getOperationNameField());
		UiCentral.getInstance().setForwardEnabled(checkForward());
	}

	public JButton getButtonAddQuick() {
		return Baddquick;
	}

	/**
	 * Returns the 'MoveUp' button
	 * 
	 * @return the 'MoveUp' button
	 */
	public JButton getButtonMoveUp() {
		return BmoveUp;
	}

	/**
	 * Returns the 'MoveDown' button
	 * 
	 * @return the 'MoveDown' button
	 */
	public JButton getButtonMoveDown() {
		return BmoveDown;
	}

	private void checkForParameterErrors() {
		// The false flag is used for both parameter nodes, while the COMMAREA tree is checked with
		// true in transferDataForward. The remembered fix-repeat names come from the last copybook
		// load.
		getInputNodeOfParameterTree().checkForErrors(
				getWSCreateCore().getArraySupport(), false,
				rememberedFixRepeatGroupNames);
		getOutputNodeOfParameterTree().checkForErrors(
				getWSCreateCore().getArraySupport(), false,
				rememberedFixRepeatGroupNames);
		// updateUI repaints the table so new red flags become visible.
		getTreeTableParameter().updateUI();
	}

	// --------------------- RESPONSE TO PANEL CHANGE ----------------------

	public boolean transferDataForward(AbstractPanel pSource) {
		boolean retval = false;
		// Only the import-copybook panel can feed this panel. Any other source is refused without
		// changes.
		if (!(pSource instanceof PanelImportCopybook)) {
			System.out.println("Invalid panel specified!");
			return false;
		}
		final String STR_ERROR = "ERROR";
		PanelImportCopybook pImport = (PanelImportCopybook) pSource;
		String cicsProg = pImport.getProxyName().getText();
		String userProg = pImport.getUserProg().getText();
		// Equal proxy and user program names stop the transition before anything is reset.
		if (cicsProg.equals(userProg)) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Proxy Name and User Program Name are not allowed to be identical!", 
					STR_ERROR, JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Reset new operation panel for new input
		reloadNewOperationPanel();

		// The core is adopted from the import panel on first entry and whenever that panel holds a
		// different core.
		if (getWSCreateCore() != pImport.getCore()) {
			createCore = pImport.getCore();
		}

		getWSCreateCore().setCicsProgramName(cicsProg);
		getWSCreateCore().setUserProgramName(userProg);

		Service service = getWSCreateCore().getService();
		String sLoc = pImport.getSLocField().getText();
		String sName = pImport.getSNameField().getText();
		String targetns = pImport.getTnsField().getText();
		String sCaption = pImport.getSCaptionArea().getText();
		// The first pass creates the service and its binding from the import fields. Later passes
		// update the existing service in place, which keeps its binding and operations.
		if (service == null) {
			Binding b = new Binding(sLoc);
			getWSCreateCore().setService(
					new Service(sName, targetns, sCaption, b));
		} else {
			service.setDocumentation(sCaption);
			service.setName(sName);
			service.setTargetNamespace(targetns);
			service.getBinding().setLocation(sLoc);
		}

		// The COMMAREA tree is rebuilt only for a root group object not seen before. Returning
		// with the same parse keeps the tree and every mapping.
		if (rememberedRootGroup == null
				|| rememberedRootGroup != pImport.getParsedRootGroup()) {
			((TableModelCommareaTreeTable) getTreeTableCommarea().getTree()
					.getModel()).processRootGroup(pImport.getParsedRootGroup());

			// First expand, then remove mapping variables
			expandTree(getTreeTableCommarea().getTree(),
					getRootOfCommareaTree());

			// Reset existing mappings after new copybook import on panel 1
			getInputNodeOfParameterTree().removeAllChildren();
			// Old mappings point at the previous copybook's abstract nodes, so both parameter
			// branches are emptied.
			getOutputNodeOfParameterTree().removeAllChildren();

			getRootOfCommareaTree().checkForErrors(
					getWSCreateCore().getArraySupport(), true,
					pImport.getFixRepeatGroupNames());
			getTreeTableCommarea().updateUI();
			getTreeTableParameter().updateUI();
			updateButtonEnabledState();
			// The root group and fix-repeat names are remembered only after a rebuild, and the
			// next identity check uses them.
			rememberedRootGroup = pImport.getParsedRootGroup();
			rememberedFixRepeatGroupNames = pImport.getFixRepeatGroupNames();
			treeSplitPane.setDividerLocation(0.5);
		}
		// The parsed root group is stored on the core on every forward transition, rebuilt or not.
		getWSCreateCore().setParsedRootGroup(pImport.getParsedRootGroup());
		UiCentral.getInstance().getFrame().getNavigationPanel()
				.setInstructionText(
						"<html>Provide an operation name, "
								+ "then select source and target in the trees to use the buttons.</html>");
		retval = true;
		
		if (getWSCreateCore().isSavedProject()) {
			// For saved projects the mapping is rebuilt from the stored operation and then
			// error-checked.
			LoadOperations();

			checkForParameterErrors();
		}

		return retval;
	}

	@SuppressWarnings("unchecked")
	private void LoadOperations() {
		List inputParams = null;
		List outputParams = null;
		String op_Name = "";
		String op_Desc = "";

		// Both branches are emptied before loading, so a saved mapping replaces any current one.
		inputParameterNode.removeAllChildren();
		outputParameterNode.removeAllChildren();

		List operations = getWSCreateCore().getService().getBinding()
				.getOperations();
		// Each pass overwrites the name, description and parameter lists, so only the last
		// operation in the list is loaded.
		for (int i = 0; i < operations.size(); i++) {

			Operation op = (Operation) operations.get(i);

			op_Name = op.getName();
			op_Desc = op.getDocumentation();

			inputParams = op.getInMessage().getParameters();
			outputParams = op.getOutMessage().getParameters();
		}

		if (inputParams != null) {
			for (int i = 0; i < inputParams.size(); i++) {
				// Stored parameters are nodes. Their abstract nodes, Group or Field, are turned
				// into new nodes by CreateElementForParamArea; direction 0 is input and 1 is
				// output.
				Object o = ((NodeC2ws) inputParams.get(i)).getAbstractNode();

				NodeC2ws n = CreateElementForParamArea(o, 0);
				if (n != null)
					inputParameterNode.add(n);
			}
		}

		if (outputParams != null) {
			for (int i = 0; i < outputParams.size(); i++) {
				Object o = ((NodeC2ws) outputParams.get(i)).getAbstractNode();

				NodeC2ws n = CreateElementForParamArea(o, 1);
				if (n != null)
					outputParameterNode.add(n);
			}
		}

		// Resets the root to its input and output nodes, then repaints. The name field update also
		// fires the caret listener, which recolors the field.
		reloadNewOperationPanel();
		treeTableParameter.updateUI();
		TFoperationName.setText(op_Name);
		TAoperationDescription.setText(op_Desc);
	}

	/**
	 * Turns one Group or Field from a stored parameter into a node of the mapped tree, recursing
	 * into group children. Fields are looked up in the COMMAREA tree by description, falling back
	 * to the name. Null is returned when nothing matches.
	 */
	private NodeC2ws CreateElementForParamArea(Object o, int direction) {
		NodeC2ws n = null;

		if (o instanceof Group) {
			String name = ((Group) o).getName();
			String nameDesc = ((Group) o).getDescription();
			if (nameDesc == null)
				nameDesc = name;

			// A group reuses an existing node with that description already in its branch (0
			// input, 1 output). With any other direction value, no existing node is looked up.
			if (direction == 0)
				n = SearchElementByNameInCommarea(inputParameterNode, nameDesc);
			else if (direction == 1)
				n = SearchElementByNameInCommarea(outputParameterNode, nameDesc);

			// Each child is converted recursively. Children that cannot be matched are skipped.
			Enumeration z = ((Group) o).children();
			while (z.hasMoreElements()) {
				NodeC2ws m = CreateElementForParamArea(z.nextElement(),
						direction);

				if (m != null) {
					if (n != null)
						n.add(m);
					else {
						// Without an existing node, the group node is created on the first matched
						// child, with its length reset to 0 so it grows only by what is added
						// here.
						n = new NodeC2ws(name, NodeC2ws.COMPLEX_NODE_TYPE, (Group) o);
						n.removeAllChildren();
						n.getAbstractNode().setLength(0);
						n.setReplaceName(nameDesc);
						n.add(m);
					}

					// The group length accumulates each added child's length. For example,
					// children of 4 and 6 take a new group from 0 to 10.
					int l = n.getAbstractNode().getLength()
							+ m.getAbstractNode().getLength();
					n.getAbstractNode().setLength(l);
				}
			}
		} else {
			String name = ((Field) o).getName();
			String nameDesc = ((Field) o).getDescription();
			if (nameDesc == null)
				nameDesc = name;

			// A field must exist somewhere in the COMMAREA tree. A fresh node copies its name,
			// type, commarea name and abstract node, then takes the stored field's name, with the
			// description kept as its replace name.
			n = SearchElementByNameInCommarea(commareaRootNode, nameDesc);
			if (n != null) {
				NodeC2ws t = n;
				n = new NodeC2ws(t.getNodeName(), t.getNodeType(), t
						.getAbstractNode());
				n.setCommareaName(t.getCommareaName());
				n.setType(t.getType());
				n.setReplaceName(nameDesc);
				n.setNodeName(name);
			}
		}

		return n;
	}

	private NodeC2ws SearchElementByNameInCommarea(NodeC2ws nRoot, String name) {
		// Depth-first pre-order search with case-insensitive name comparison. The first match
		// wins, starting with nRoot itself.
		if (nRoot.getNodeName().compareToIgnoreCase(name) == 0) {
			return nRoot;
		} else {
			// A depth of 0 means a leaf, so there is nothing below to search.
			if (nRoot.getDepth() != 0) {
				Enumeration z = nRoot.children();
				while (z.hasMoreElements()) {
					NodeC2ws n = SearchElementByNameInCommarea(
							(NodeC2ws) z.nextElement(), name);
					if (n != null)
						return n;
				}
			}
		}
		return null;
	}

	/**
	 * No operation, only do a reload of the NewOperation panel.
	 * 
	 * @param pSource
	 *            the source panel (from which the user came "backward")
	 */
	public boolean transferDataBackward(AbstractPanel pSource) {
		// Reset new operation panel for new input
		reloadNewOperationPanel();
		// The mapped branches and the COMMAREA tree are kept, so a later forward move with the
		// same copybook still shows them.
		UiCentral.getInstance().getFrame().getNavigationPanel()
				.setInstructionText(
						"<html>Provide an operation name, "
								+ "then select source and target in the trees to use the buttons.</html>");
		return true;
	}

	/**
	 * Calls all button update methods.
	 * 
	 */
	private void updateButtonEnabledState() {
		// Re-runs every enable check from the current selections, then repaints and re-evaluates
		// Forward.
		checkEnableAddButton();
		checkEnableRemoveButton();
		checkEnableMoveUpButton();
		checkEnableMoveDownButton();
		checkEnableActionButton();
		getTreeTableParameter().repaint();
		UiCentral.getInstance().setForwardEnabled(checkForward());
	}

	public void UpdateCore() {
		String operationName = getOperationNameField().getText();
		String operationDescription = getOperationDescriptionArea().getText();

		getWSCreateCore().setMethodName(operationName);
		// Message names are derived from the operation name. For example, "getCust" gives
		// "getCustRequest" and "getCustResponse".
		Message inMessage = new Message(operationName + "Request");
		inMessage.addParametersFromParameterNode(getInputNodeOfParameterTree());
		Message outMessage = new Message(operationName + "Response");
		outMessage.addParametersFromParameterNode(getOutputNodeOfParameterTree());
		Operation operation = new Operation(operationName, operationDescription, inMessage, outMessage);
		// All existing operations on the binding are cleared first, so the service always ends
		// with exactly this one operation.
		getWSCreateCore().getService().getBinding().clearOperations();
		getWSCreateCore().getService().getBinding().addOperation(operation);
	}

	// -------------------------- INNER CLASSES ----------------------------
	
	/**
	 * Defines the behaviour of the 'Action' button. All available actions are
	 * represented in a popup menu.
	 * 
	 */
	private class ActionButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The menu is rebuilt on every click from the same checks that enable the button, so
			// it never shows an entry that does not apply.
			JPopupMenu menu = new JPopupMenu();
			if (checkEnableCreateGroupPopupEntry()) {
				JMenuItem item = new JMenuItem("Create Group");
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleCreateGroupAction();
					}
				});
				menu.add(item);
			}
			if (checkEnableChangeNamePopupEntry()) {
				JMenuItem item = new JMenuItem("Change Name");
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						NodeC2ws selectednode = (NodeC2ws) getTreeTableParameter()
								.getTree().getSelectionPath()
								.getLastPathComponent();
						handleItemNameCICS2WSAction(selectednode);
					}
				});
				menu.add(item);
			}
			// The menu opens at the button's right edge, level with its top.
			menu.show(getButtonAction(), getButtonAction().getSize().width, 0);

		}
	}

	/**
	 * Updates the GUI (enabling/disabling add, remove, move up, move down
	 * and action buttons)
	 * 
	 */
	private class ParameterTreeSelectionListener implements
			TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			// Every selection change in the mapped tree re-evaluates all buttons, not only the
			// ones tied to this tree.
			updateButtonEnabledState();
		}
	}

	/**
	 * Mouse listener for the parameter tree which shows its popup menu.
	 * 
	 */
	private class ParameterTreePopupListener extends MouseAdapter {
		/**
		 * Both press and release are handled because platforms differ in which event is the popup
		 * trigger.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				JTreeTable treeTable = getTreeTableParameter();
				JTree tree = treeTable.getTree();
				int row = treeTable.rowAtPoint(e.getPoint());
				if (row < 0) {
					return;
				}
				TreePath path = tree.getPathForRow(row);
				final NodeC2ws selNode = (NodeC2ws) path.getLastPathComponent();
				if (selNode == null) {
					return;
				}
				// A right click on an unselected row makes it the only selection. Clicking inside
				// a multi-selection keeps that selection.
				if (!treeTable.getSelectionModel().isSelectedIndex(row)) {
					treeTable.getSelectionModel()
							.setSelectionInterval(row, row);
				}
				JPopupMenu popup = createParamTreePopupMenu(selNode, row);
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		private JPopupMenu createParamTreePopupMenu(
				final NodeC2ws currentNode, final int row) {
			JPopupMenu popup = new JPopupMenu();
			NodeC2ws parent = (NodeC2ws) currentNode.getParent();
			boolean separatorNeeded = false;
			// Expand is offered for any node with children. Collapse is offered only below the
			// root, so the root always stays open.
			if (currentNode.getChildCount() != 0) {
				JMenuItem menuItem = new JMenuItem("Expand Subtree");
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleExpandSubtreeItem(currentNode);
						getTreeTableParameter().getTree().setSelectionRow(row);
					}
				});
				popup.add(menuItem);

				if (currentNode.getLevel() != 0) {
					menuItem = new JMenuItem("Collapse Subtree");
					menuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							handleCollapseSubtreeItem(currentNode);
							getTreeTableParameter().getTree().setSelectionRow(
									row);
						}

					});
					popup.add(menuItem);
				}
				separatorNeeded = true;
			}

			// Create Group appears for the input and output nodes and for complex nodes.
			if (currentNode.getLevel() == 1 || currentNode.isTypeComplex()) {
				addSeparator(popup, separatorNeeded);
				separatorNeeded = true;

				JMenuItem menuItem = new JMenuItem("Create Group");
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleCreateGroupAction();
						getTreeTableParameter().getTree().setSelectionRow(row);
					}
				});
				popup.add(menuItem);
			}

			// Level above 1 means a mapped entry, not the root or an input/output node. Only these
			// get rename, move and counterpart entries.
			if (currentNode.getLevel() > 1) { // leaf or group
				separatorNeeded = true;

				JMenuItem menuItem = new JMenuItem("Change Name");
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleItemNameCICS2WSAction(currentNode);
						getTreeTableParameter().getTree().setSelectionRow(row);
					}
				});
				popup.add(menuItem);

				if (parent.getIndex(currentNode) > 0
						&& currentNode.getLevel() > 1) {
					addSeparator(popup, separatorNeeded);
					separatorNeeded = true;

					menuItem = new JMenuItem("Move Up");
					menuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							handleItemMoveUp(currentNode);
							// After the swap the old row minus one is selected, which follows the
							// moved node while its subtree is collapsed.
							getTreeTableParameter().getTree().setSelectionRow(
									row - 1);
						}
					});
					popup.add(menuItem);
				}

				// Move Down is offered only when the node is not the last sibling. It reselects
				// the old row plus one afterward.
				if (parent.getIndex(currentNode) < currentNode.getSiblingCount() - 1
						&& currentNode.getLevel() > 1) {
					separatorNeeded = true;

					menuItem = new JMenuItem("Move Down");
					menuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							handleItemMoveDown(currentNode);
							getTreeTableParameter().getTree().setSelectionRow(
									row + 1);
						}
					});
					popup.add(menuItem);
				}
				// The counterpart jump always comes last, after a separator if anything was added
				// before it.
				addSeparator(popup, separatorNeeded);

				menuItem = new JMenuItem(
						"Jump to Counterpart in COMMAREA Tree");
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleMenuItemJumpToCounterpartNodeInCommareaTree(currentNode);
						getTreeTableParameter().getTree().setSelectionRow(row);
					}
				});
				popup.add(menuItem);
			}

			return popup;
		}

		private void addSeparator(JPopupMenu popup, boolean addSeparator) {
			if (addSeparator) {
				popup.add(new JSeparator());
			}
		}

		public void handleExpandSubtreeItem(NodeC2ws node) {
			getTreeTableParameter().expandNode(node);
		}

		public void handleCollapseSubtreeItem(NodeC2ws node) {
			getTreeTableParameter().collapseNode(node);
		}
	}

	/**
	 * Mouse listener for the commarea tree which shows its popup menu
	 * 
	 */
	private class CommareaTreePopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				JTreeTable treeTable = getTreeTableCommarea();
				JTree tree = treeTable.getTree();
				int row = treeTable.rowAtPoint(e.getPoint());
				if (row < 0)
					return;
				TreePath path = tree.getPathForRow(row);
				final NodeC2ws selNode = (NodeC2ws) path.getLastPathComponent();
				// The COMMAREA popup only offers expand and collapse, so leaves and the root get
				// no menu.
				if (selNode == null || selNode.getChildCount() == 0
						|| selNode.getLevel() == 0)
					return;
				if (!treeTable.getSelectionModel().isSelectedIndex(row)) {
					treeTable.getSelectionModel()
							.setSelectionInterval(row, row);
				}
				JPopupMenu popup = createCommTreePopupMenu(selNode, row);
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		private JPopupMenu createCommTreePopupMenu(final NodeC2ws node,
				final int row) {
			JPopupMenu popup = new JPopupMenu();

			JMenuItem menuItem = new JMenuItem("Expand Subtree");
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleExpandSubtreeItem(node);
					getTreeTableCommarea().getTree().setSelectionRow(row);
				}
			});
			popup.add(menuItem);

			menuItem = new JMenuItem("Collapse Subtree");
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleCollapseSubtreeItem(node);
					getTreeTableCommarea().getTree().setSelectionRow(row);
				}
			});
			popup.add(menuItem);

			return popup;
		}

		public void handleExpandSubtreeItem(NodeC2ws node) {
			getTreeTableCommarea().expandNode(node);
		}

		public void handleCollapseSubtreeItem(NodeC2ws node) {
			getTreeTableCommarea().collapseNode(node);
		}
	}

	static class CommareaTreeStringRenderer extends DefaultTableCellRenderer {

		public CommareaTreeStringRenderer() {
			super();
		}

		public void setValue(Object val) {
			// Null cell values are shown as "---" instead of blank.
			setText((val == null) ? "---" : val.toString());
		}

	}

	/**
	 * Tree selection listener for the commarea tree which enables/disables the 'add' button
	 * 
	 */
	private class CommareaTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			// Only the Add buttons depend on the COMMAREA selection, so only they are re-checked,
			// plus Forward.
			checkEnableAddButton();
			getTreeTableParameter().repaint();
			UiCentral.getInstance().setForwardEnabled(checkForward());
		}
	}

	public CoreC2ws getWSCreateCore() {
		// Null before the first transferDataForward; afterwards this is the core shared with the
		// import panel.
		return createCore;
	}
}
