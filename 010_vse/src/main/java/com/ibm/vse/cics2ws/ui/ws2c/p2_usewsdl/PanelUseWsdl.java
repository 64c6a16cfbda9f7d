package com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.treeTable.JTreeTable;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.IntegerInputDialog;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.SpringUtilities;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.p1_importwsdl.PanelImportWsdl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;

/**
 * panel number 2 in CICS2WS
 * 
 */
public class PanelUseWsdl extends AbstractPanel {
	
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Corp 5686-CF8" +
		" (C) Copyright Example Corp. 2008" +
		"  All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Example Corp.";

	private JTreeTable treeTable = null;
	private JScrollPane scrollTree = null;
	private final Font myFont = Constants.FONT_CORPORATE;
	private final Color myColor = Constants.COLOR_CORPORATE;

	private TableModelUseWsdlTreeTable model = null;
	private final NodeWs2c root = new NodeWs2c("", NodeWs2c.DEFAULT_NODE_TYPE);
	
	private JTextField serviceName, wsdlLocation;
	private JButton Baction;
	private JButton BmoveUp, BmoveDown;
	private NodeWs2c methodNode;
	private CoreWs2c useCore;
	
	public CoreWs2c getWSUseCore() {
		return useCore;
	}
	/**
	 * constructor for the panel
	 */
	public PanelUseWsdl() {

		super(new BorderLayout());
		
		// set the maximum commarea name length
		root.setMaxCommareaNameLength(16);
		
		// create the treenodes and the model
		model = new TableModelUseWsdlTreeTable(root);
		treeTable = new JTreeTable(model);
		// The move buttons and the Action button each work on one selected path.
		treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// enable tooltips
		ToolTipManager.sharedInstance().registerComponent(treeTable);

		treeTable.getTree().setCellRenderer(new RendererPanelUseWsdl());
        scrollTree = new JScrollPane(treeTable);
        scrollTree.getViewport().setBackground(Color.WHITE);

        // a click on a method disables/enables the forward button
        treeTable.getTree().addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e)
			{
				// The listener uses Baction, BmoveUp and BmoveDown, which createContent assigns
				// later. This works only because no selection event arrives before the constructor
				// has finished.
				UiCentral.getInstance().setForwardEnabled(checkForward());
                Baction.setEnabled(checkActionButtonEnabledStatus());
                BmoveUp.setEnabled(checkEnableMoveUpButton());
				BmoveDown.setEnabled(checkEnableMoveDownButton());
			}
        });
        
		// popup menu displayed when mouse is right-clicked on the tree.
		TreePopupListener listener = new TreePopupListener();
		treeTable.addMouseListener(listener);
		
		// create the panel
		createContent();
		initializeTreeTableColumnWidths();
	}

	private void initializeTreeTableColumnWidths()
	{
		// set the column widths
		TableColumnModel tcm = getJTreeTable().getColumnModel();
		// Column indexes follow the model's column order. Columns 3 and 4 are fixed at 50 pixels
		// because min, max and preferred widths are equal; column 2 can grow from 100.
		tcm.getColumn(2).setMinWidth(100);
		tcm.getColumn(2).setPreferredWidth(100);
		tcm.getColumn(3).setMinWidth(50);
		tcm.getColumn(3).setMaxWidth(50);
		tcm.getColumn(3).setPreferredWidth(50);
		tcm.getColumn(4).setMinWidth(50);
		tcm.getColumn(4).setMaxWidth(50);
		tcm.getColumn(4).setPreferredWidth(50);
	}
	
	/**
	 * Create the popup menu for the tree.
	 * 
	 * @param forNode	The node on which the menu is to be displayed
	 * @return		a new JPopupMenu containing the menu items
	 */
	private JPopupMenu createTreePopupMenu(final NodeWs2c forNode, final int row)
	{
		return createTreePopupMenu(forNode, row, false);
	}

	/**
	 * Create the popup menu for the tree.
	 * 
	 * @param forNode	The node on which the menu is to be displayed
	 * @return		a new JPopupMenu containing the menu items
	 */
	private JPopupMenu createTreePopupMenu(final NodeWs2c forNode, final int row, 
			boolean hideSubtreeItems)
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item;
		
		// Subtree items appear only for nodes with children. The Action button passes
		// hideSubtreeItems as true because it has no clicked row to reselect.
		if (!hideSubtreeItems && forNode.getChildCount() > 0)
		{
			item = new JMenuItem("Expand Subtree");
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					handleExpandSubtreeItem(forNode);
					getJTreeTable().getTree().setSelectionRow(row);
				}
			});
			menu.add(item);
	
			item = new JMenuItem("Collapse Subtree");
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					handleCollapseSubtreeItem(forNode);
					getJTreeTable().getTree().setSelectionRow(row);
				}
			});
			menu.add(item);
		}

		// Operation and root nodes get only the subtree items, so they cannot be resized, renamed
		// or moved.
		if (forNode.isTypeNode())
		{
			// A type node with a null type still gets the commarea name and move items.
			if (forNode.getType() != null) {
				
				// change length of string/binary/decimal, change implied
				// decimal position of decimal
				if (forNode.getType().equals("string") || 
						forNode.getType().equals("binary")
							|| forNode.getType().equals("decimal"))
				{
					item = new JMenuItem("Change length ...");
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							handleChangeLengthItem(forNode);
						}
					});
					menu.add(item);
				}
				if (forNode.getType().equals("decimal")) {
					item = new JMenuItem("Change implied decimal position ...");
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							handleChangeImpliedDecimalPosItem(forNode);
						}
					});
					menu.add(item);
				}
			}
			item = new JMenuItem("Change Commarea Name");
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{	handleChangeCommareaNameItem(forNode);
				}
			});
			menu.add(item);
			
			// Move Up item
			NodeWs2c parent = (NodeWs2c)forNode.getParent();

			// separator after the last item
			boolean addedItems = false;
			// A single separator goes in front of the move items when anything precedes them. The
			// flag is cleared so Move Down does not add a second separator.
			if (menu.getComponentCount() > 0)
			{
				addedItems = true;
			}
			// An index above 0 means the node is not the first child. Level 1 holds the operations
			// directly under the root, so only parameters below them can be moved. These
			// conditions must match checkEnableMoveUpButton.
			if (parent.getIndex(forNode) > 0 && forNode.getLevel() > 1)
			{
				if (addedItems)
				{
					menu.add(new JSeparator());
					addedItems = false;
				}
				
				item = new JMenuItem("Move Up");
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e)
					{
						handleItemMoveUp(forNode);
						getJTreeTable().getTree().setSelectionPath(new TreePath(forNode.getPath()));
					}
				});
				menu.add(item);
			}
			
			// Move Down item
			if (parent.getIndex(forNode) < forNode.getSiblingCount() - 1 
					&& forNode.getLevel() > 1)
			{
				if (addedItems)
				{
					menu.add(new JSeparator());
					addedItems = false;
				}

				item = new JMenuItem("Move Down");
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e)
					{
						handleItemMoveDown(forNode);
						getJTreeTable().getTree().setSelectionPath(new TreePath(forNode.getPath()));
					}
				});
				menu.add(item);
			}
		}
		return menu;
	}

	/**
	 * Class that listens for mouse events on the tree and displays
	 * the popup menu if necessary
	 *
	 */
	class TreePopupListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}
		
	    public void mouseReleased(MouseEvent e)
	    {
	    	maybeShowPopup(e);
	    }
	    
	    private void maybeShowPopup(MouseEvent e)
		{
	        // The popup trigger comes with the press on some platforms and with the release on
	        // others, which is why both handlers call this method.
	        if (e.isPopupTrigger())
	        {
	        	JTreeTable jtreeTable = getJTreeTable();
				JTree tree = jtreeTable.getTree();
	            int row = jtreeTable.rowAtPoint(e.getPoint());
				// rowAtPoint returns -1 for a click below the last row.
				if (row < 0)
					return;

				NodeWs2c selectedNode =
					(NodeWs2c) tree.getPathForRow(row).getLastPathComponent();
				if (selectedNode == null)
					return;
	            
				// make sure the current row is selected.
				if (!jtreeTable.getSelectionModel().isSelectedIndex(row))
				{
					jtreeTable.getSelectionModel().setSelectionInterval(row, row);
				}
				
	            // create popup and display it
	            JPopupMenu menu = createTreePopupMenu(selectedNode, row);
	            menu.show(e.getComponent(), e.getX(), e.getY());
	        }
		}
	};

	/**
	 * Method checkActionButtonEnabledStatus.
	 * Determines whether to enable the "Action" button
	 */
	private boolean checkActionButtonEnabledStatus() {
		if (getJTreeTable().getTree() == null)
			return false;
		
		// The result is null when nothing is selected. Only type nodes get the menu items the
		// Action button shows, because the subtree items are hidden there.
		NodeWs2c lastSel = (NodeWs2c)getJTreeTable().getTree().getLastSelectedPathComponent();
		
		if (lastSel != null && lastSel.isTypeNode()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Method checkEnableMoveUpButton.
	 * Determines whether to enable the "Move Up" button
	 * Conditions:
	 * 		Only work for single selected type node below the method level
	 * 		that is not the first child of its parent.
	 * @return boolean: enable button or not.
	 */
	private boolean checkEnableMoveUpButton()
	{
		TreePath[] tp = getJTreeTable().getTree().getSelectionPaths();
			
		// tp is null when nothing is selected. The conditions below must stay equal to those for
		// the Move Up menu item.
		if (tp != null && tp.length == 1) {
			// get parent 
				NodeWs2c n = (NodeWs2c)tp[0].getLastPathComponent();
				NodeWs2c p = (NodeWs2c)n.getParent();
				if (n.isTypeNode()) { 
					if (p.getIndex(n) > 0 && n.getLevel() > 1)
						return true;
				}
			} 
		return false;
	}

	/**
	 * Method checkEnableMoveDownButton.
	 * Determines whether to enable the "Move Down" button
	 * Conditions:
	 * 		Only work for single selected type node below the method level
	 * 		that is not the last child of its parent.
	 * @return boolean: enable button or not.
	 */
	private boolean checkEnableMoveDownButton()
	{
			TreePath[] tp = getJTreeTable().getTree().getSelectionPaths();
			
			// The conditions below must stay equal to those for the Move Down menu item.
			if (tp != null && tp.length == 1) {
				// get parent 
					NodeWs2c n = (NodeWs2c)tp[0].getLastPathComponent();
					NodeWs2c p = (NodeWs2c)n.getParent();
					if (n.isTypeNode()) { 
						if (p.getIndex(n) < n.getSiblingCount() - 1 && n.getLevel() > 1)
							return true;
					}
				} 
			return false;
	}

	/**
	 * Method handleChangeLengthItem.
	 * Displays dialog so user can change length. We also need to check if
	 * the length is enough to accomodate the field and then update the
	 * colors of the nodes if necessary.
	 */
	private void handleChangeLengthItem(NodeWs2c node) {
		IntegerInputDialog inputDialog = new IntegerInputDialog(MainFrame.getInstance(),
				"Please enter the new length for the parameter '" + node.toString() + "':",
				"Length Input");
		// startDialog returns false when the dialog is cancelled, and the node is then left
		// unchanged.
		if (!inputDialog.startDialog(node.getLength())) {
			return;
		}
		node.setLength(inputDialog.getIntValue());
		
		// we potentially need to update the nodes Red flag
		node.setEdit(true);		// changed length
		node.getParentMethodNode().checkForErrors();
		// recompute start and end positions too
		((NodeWs2c)node.getRoot()).recomputeLengths();
		// This re-expands the parent so it stays open after updateUI.
		expandTree(getJTreeTable().getTree(), (NodeWs2c)node.getParent());
		getJTreeTable().repaint();
		getJTreeTable().getTree().updateUI();
	}

	/**
	 * Method handleChangeImpliedDecimalPosItem.
	 * Displays dialog so user can change implied decimal position. 
	 * This does not influence the nodes color.
	 */
	private void handleChangeImpliedDecimalPosItem(NodeWs2c node) {
		int currIndDecimals = node.getImpliedDecimalPos();
		IntegerInputDialog inputDialog = new IntegerInputDialog(MainFrame.getInstance(),
				"Please enter the implied decimal position for the parameter '" 
				+ node.toString() + "':",
				"Length Input");
		if (!inputDialog.startDialog(currIndDecimals)) {
			return;
		}
		// No error check or position recompute follows, so error flags and start/end positions
		// stay as they were.
		node.setImpliedDecimalPos(inputDialog.getIntValue());
		
		getJTreeTable().repaint();
		getJTreeTable().getTree().updateUI();
	}

	/**
	 * Method handleChangeCommareaName.
	 * Asks the user for a new commarea name until a valid one is entered
	 * or the dialog is cancelled.
	 * 
	 * @param node	the node whose commarea name is changed
	 */
	private void handleChangeCommareaNameItem(NodeWs2c node)
	{
		String currentName = node.getCommareaName();
		String value;
		while (true)
		{
			// showInputDialog returns null when cancelled, and the method then returns without
			// changing the name.
			value = JOptionPane.showInputDialog(
					MainFrame.getInstance(),
					"Please enter a new commarea name for the parameter '"
							+ node.toString() + "':", currentName);
			if (value == null)
				return;
			// The limit of 16 must match root.setMaxCommareaNameLength(16) in the constructor. An
			// empty name is rejected; the content of the name is not checked.
			if (value.length() == 0 
					|| value.length() > 16)
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "Invalid commarea name '" 
						+ value + "', length must be between 1 and " 
								+ 16 + ".");
				// The dialog reopens with the rejected text already filled in, so it can be
				// edited.
				currentName = value;
				continue;
			}
			break;
		}
		// use the new name and check for messages
		node.setCommareaName(value);
		// The error flags of the method are checked again because the name has changed.
		node.getParentMethodNode().checkForErrors();
		expandTree(getJTreeTable().getTree(), (NodeWs2c)node.getParent());
		getJTreeTable().repaint();
		getJTreeTable().getTree().updateUI();
	}

	/**
	 * Method handleExpandSubtreeItem.
	 * Expands the current node an all its children
	 */
	private void handleExpandSubtreeItem(NodeWs2c node)
	{
		JTreeTable t = getJTreeTable();
		t.expandNode(node);
	}
	
	/**
	 * Method handleCollapseSubtreeItem.
	 * Colapses the current node an all its children
	 */
	private void handleCollapseSubtreeItem(NodeWs2c node)
	{
		JTreeTable t = getJTreeTable();
		t.collapseNode(node);
	}
	
	/**
	 * Create everything situated in the panel
	 * panel consists of
	 * 
	 * 		a north sector with information fields
	 * 		a center sector with treeTable and scroller
	 */
	private void createContent() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// create a JPanel to hold things and initialize it to a BorderLayout (North, Center, South, ...)
		JPanel cont = new JPanel(new BorderLayout());
		
		// create the service info panel and set it to a GridBag layout.
		JPanel serviceInfoPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5,5,5,5);
		
		// create the two labels and textfields 
		// TextFields should not be edited or focused.
		JLabel serviceNameLabel = new JLabel("Service Name:");
		JLabel wsdlFileLocationLabel = new JLabel("WSDL File Location:");
		serviceName = new JTextField();
		wsdlLocation = new JTextField();
		serviceName.setFocusable(false);
		wsdlLocation.setFocusable(false);
		serviceName.setEditable(false);
		wsdlLocation.setEditable(false);
		
		// set GridBag layout and add the two rows to the panel
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = 1;
		c.weightx = 0.0;	// labels are not resizable when growing window
		c.gridy = 0;
		c.gridx = 0;
		serviceInfoPanel.add(serviceNameLabel, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.gridx++;
		c.weightx = 1.0;	// textfields are resizable when growing window
		serviceInfoPanel.add(serviceName, c);
		// GridBagLayout copies the constraints on add, so c can be reused. Every field changed for
		// the previous cell must be reset, though; fill goes back to NONE so the second label
		// keeps its natural width.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 0.0;
		c.gridy++;
		c.gridx = 0;
		serviceInfoPanel.add(wsdlFileLocationLabel, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.gridx++;
		c.weightx = 1.0;
		serviceInfoPanel.add(wsdlLocation, c);
		
		serviceNameLabel.setLabelFor(serviceName);
		wsdlFileLocationLabel.setLabelFor(wsdlLocation);

		// add a border
		serviceInfoPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"Service Information",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				myFont,
				myColor));
		
		// create a sector for the tree and action button and set the layout to Border.
		JPanel treeWithActionPanel = new JPanel(new BorderLayout());

		// create the Action button that opens the popup menu for the selected node
		Baction = new JButton("Action...");
		Baction.setEnabled(false);
		Baction.setMnemonic(KeyEvent.VK_T);
		
		// create the buttons to move a selected node and disable it from the start.
		// Buttons are enabled when an editable node is selected in the tree.
		BmoveUp = new JButton("Move Up");
		BmoveUp.setEnabled(false);
		BmoveUp.setMnemonic(KeyEvent.VK_U);
		BmoveUp.setToolTipText("moves up a single selection");
		BmoveDown = new JButton("Move Down");
		BmoveDown.setEnabled(false);
		BmoveDown.setMnemonic(KeyEvent.VK_D);
		BmoveDown.setToolTipText("moves down a single selection");

		// create a panel for the treeTable that is made of rigid rows
		JPanel treePanel = new JPanel(new SpringLayout());
		
		// create the panel for the buttons 
		JPanel treeButtons = new JPanel();
		treeButtons.setLayout(new BoxLayout(treeButtons, BoxLayout.X_AXIS));
		treeButtons.add(Box.createRigidArea(new Dimension(3, 0)));
		treeButtons.add(BmoveUp);
		treeButtons.add(BmoveDown);
		treeButtons.add(Box.createHorizontalGlue());
		treeButtons.add(Baction);
		treeButtons.add(Box.createRigidArea(new Dimension(3, 0)));
		
		// add a row to the treePanel or JTreeTable here
		treePanel.add(scrollTree);
		// This sets only the starting size. makeCompactGrid below lays out one cell with 5 pixel
		// offsets and padding.
		scrollTree.setPreferredSize(new Dimension(100, 250));
		
		// lay out the panel with a grid format, one row or column.
		// we simply want the treeTable + ScrollBar to be fixed height/width.
		SpringUtilities.makeCompactGrid(treePanel, 1, 1, 5, 5, 5, 5);
		
		treeWithActionPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"WSDL Information",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				myFont,
				myColor));

		treeWithActionPanel.add(treePanel, BorderLayout.CENTER);
		treeWithActionPanel.add(treeButtons, BorderLayout.SOUTH);

		// add listeners for the action buttons:
		Baction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTree tree = treeTable.getTree();
				if (tree == null)
					return;
				
				TreePath treePath = tree.getSelectionPath();
				if (treePath == null)
					return;

				NodeWs2c selectedNode =
					(NodeWs2c) treePath.getLastPathComponent();

				// -1 stands for no clicked row. Hiding the subtree items means their row
				// reselection is never offered here.
				JPopupMenu menu = createTreePopupMenu(selectedNode, -1, true);
					// The menu opens at the right edge of the button, aligned with its top.
					menu.show(
					Baction,
					Baction.getSize().width,
					0);
			}});


		BmoveUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTree tree = treeTable.getTree();
				if (tree == null)
					return;
				
				TreePath treePath = tree.getSelectionPath();
				if (treePath == null)
					return;
				
				NodeWs2c selectedNode =
					(NodeWs2c) treePath.getLastPathComponent();

				handleItemMoveUp(selectedNode);
				// we need a new selection and repaint
				getJTreeTable().getTree().setSelectionPath(new TreePath(selectedNode.getPath()));
		}});


		BmoveDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTree tree = treeTable.getTree();
				if (tree == null)
					return;
				
				TreePath treePath = tree.getSelectionPath();
				if (treePath == null)
					return;

				NodeWs2c selectedNode =
					(NodeWs2c) treePath.getLastPathComponent();

				handleItemMoveDown(selectedNode);
				// we need a new selection and repaint
				getJTreeTable().getTree().setSelectionPath(new TreePath(selectedNode.getPath()));
		}});

		cont.add(serviceInfoPanel, BorderLayout.NORTH);
		cont.add(treeWithActionPanel, BorderLayout.CENTER);
	
		add(cont);
	}
	
	/*
	 * @see com.ibm.vse.cics2ws.ui.AbstractPanel#tabName()
	 */
	public String tabName() {
		return "Choose Operation";
	}

	/**
	 *	Returns the JTreeTable that is used on this panel
	 */
	public JTreeTable getJTreeTable() {
		return treeTable;
	}

	public void setJTree(JTreeTable jTreeTableIn) {
		treeTable = jTreeTableIn;
	}

	/**
	 * Replaces the children of the root with the given method nodes,
	 * checks them for errors and expands the tree.
	 */
	public void addNodesToRoot(List methodNodeList) {
		
		// removeAllChildren fires no model event. Each re-added node is reported to the model one
		// at a time below.
		root.removeAllChildren();
		
		// top-level method node has the type node children for its parameters
		for (NodeWs2c node : (List<NodeWs2c>) methodNodeList)
		{
			// The node must be added before insertedNodeInTree, which reads its index from the
			// parent.
			root.add(node);
			insertedNodeInTree(node, model);
			node.checkForErrors();
		}

		// set this correctly after we know how many children the root has
		if (root.getChildCount() > 1)
			root.setNodeName("Operations");
		else
			root.setNodeName("Operation");
		
		// need to ensure these parms are opened so that we draw the scrollbars correctly
		expandTree(treeTable.getTree(), root);
		treeTable.updateUI();
		treeTable.repaint();
	}
	
	/**
	 * Notifies the model that the node has been inserted into its parent.
	 * 
	 * @param node
	 * @param model
	 */
	private void insertedNodeInTree(NodeWs2c node, TableModelUseWsdlTreeTable model)
	{
		NodeWs2c parent = (NodeWs2c)node.getParent();
		if (parent != null)
		{
			// The index is read after the node has been added to its parent.
			int [] indices = {parent.getIndex(node)};
			model.fireTreeNodesInserted(this, parent.getPath(), indices, null);
		}
	}

	/**
	 * Sets expansion state of the tree. 
	 * This is done so that the jTreeTable has its scroller visible if necessary
	 * 
	 * The node is expanded if it has a child that is not a leaf or is complex.
	 * 
	 * @param t
	 * @param node
	 */
	public static void expandTree(JTree t, NodeWs2c node)
	{
		// Every qualifying child expands the same path, which is node itself. Children are not
		// expanded, so this opens only one level.
		for (Enumeration keys = node.children(); keys.hasMoreElements();)
		{
			NodeWs2c o = (NodeWs2c) keys.nextElement();
			if (!o.isLeaf() || o.isTypeComplex()) {
				t.expandPath((new TreePath(o.getPath())).getParentPath());
			}
		}
	}

	/**
 	* Handles the Menu Item "Move Up"
 	*/
    public void handleItemMoveUp(NodeWs2c node)
    {
    	NodeWs2c parent = (NodeWs2c)node.getParent();
    	
    	// The node must not be the first child; index 0 would make getChildAt(-1) throw.
    	NodeWs2c previous = (NodeWs2c)parent.getChildAt(parent.getIndex(node) - 1);
    	swapNodes(parent, previous, node);
    }

    /**
 	* Handles the Menu Item "Move Down"
 	*/	
    public void handleItemMoveDown(NodeWs2c node)
    {
    	NodeWs2c parent = (NodeWs2c)node.getParent();
    	// The node must not be the last child of its parent.
    	NodeWs2c next = (NodeWs2c)parent.getChildAt(parent.getIndex(node) + 1);
    	swapNodes(parent, node, next);
    }
    
    /**
     * Method swapNodes
     * 
     * change the order of the childrens of the NodeWs2c object 'parent'.
     * 'first' is moved to the former index of 'second'
     * 
     * this function also fires events that prompt the treeTable to repaint
     * 
     * @param parent	the node which holds the children to be changed
     * @param first		the child that is moved
     * @param second	the child whose index 'first' takes
     */
    public void swapNodes(NodeWs2c parent, NodeWs2c first, NodeWs2c second)
    {
    	// indices of two nodes to be moved
		int n1 = parent.getIndex(first);
		// Both indices are taken before the removal. Callers pass adjacent siblings with first
		// before second. Example, moving up the node at index 3: first is at 2 and second at 3.
		// Removing index 2 shifts second to 2, so inserting first at 3 leaves second before first.
		// Moving down from 3 removes index 3, the next node shifts to 3, and the node is
		// reinserted at 4.
		int n2 = parent.getIndex(second);
		
		// always remove ahead of the index
		// -- this will automatically prompt the treeTable to repaint
		int [] nIndexes = {n1};
		NodeWs2c [] nodes = {first};
		
		parent.remove(n1);
        // The removal is reported with the old index n1 before the insertion is reported with n2,
        // in the same order as the two changes to the parent.
        model.fireTreeNodesRemoved(this, parent.getPath(), nIndexes, nodes);

        // -- this wil automatically trigger a repaint
		parent.insert(first, n2);
		int [] nIndexes2 = {n2};
		model.fireTreeNodesInserted(this, parent.getPath(), nIndexes2, nodes);
    }

    /** @see com.ibm.vse.cics2ws.ui.AbstractPanel#getHelp()
	 */
	public String getHelp() {
		return "help/ws2cics/UseWSPanel.html";
	}

	/**
	 * called by UiCentral -- tests if data is ready to go to the next panel
	 */
	public boolean checkForward()
	{
		// Besides returning the result, a selected operation is also stored through setMethodNode.
		// That requires useCore to be set, which transferDataForward does before operations are
		// added.
		NodeWs2c selectedNode = (NodeWs2c)getJTreeTable().getTree().getLastSelectedPathComponent();
		// a child of the root (an operation) that is not red
		if (selectedNode != null && selectedNode.getLevel() == 1 && !selectedNode.isRed())
		{
			setMethodNode(selectedNode);
			return true;
		}
		return false;
	}
	
	public NodeWs2c getMethodNode()
	{
		return methodNode;
	}

	public void setMethodNode(NodeWs2c methodNode)
	{
		this.methodNode = methodNode;
		saveMethodNodeInCore(this.methodNode);
	}
	
	public void saveMethodNodeInCore(NodeWs2c node)
	{
		this.getWSUseCore().setMethodNode(node);
	}

	/**
	 * called by UiCentral -- to provide this panel with a reference to the
	 * data set, the core wizard panel -- i.e., the previous panel
	 */
	public boolean transferDataForward(AbstractPanel coreWizardPanel) {
		// Any other previous panel is rejected, and navigation does not proceed.
		if (! (coreWizardPanel instanceof PanelImportWsdl)) {
			System.out.println("Invalid panel specified!");
			return false;
		}
		PanelImportWsdl panel = (PanelImportWsdl)coreWizardPanel;
		// Data is reloaded only for a different core object. Returning to this panel with the same
		// core keeps the user's edits, expansion and selection.
		if (useCore != panel.getWSUseCore()) {
			
			// useCore is assigned before addNodesToRoot and before the selection below. Selecting
			// an operation fires the tree listener, whose checkForward call writes the method node
			// into useCore.
			useCore = panel.getWSUseCore();

			wsdlLocation.setText(panel.getWsdlLocation().getText());
			serviceName.setText(panel.getServiceName().getText());
			// The node list is being replaced, so the Action button stays off until a type node is
			// selected again.
			Baction.setEnabled(false);
			addNodesToRoot(panel.getWSUseCore().getWsdlMethodNodeList());
			
			// restore the selected method of a saved project
			if (useCore.isSavedProject()) {
				// The "selected" attribute holds the node path of the saved method, which is
				// compared with getNodePath of each method node.
				Node selectedNode = useCore.getSavedTreeNode().getAttributes().
				getNamedItem("selected");
				int index = 0;
				if (selectedNode != null) {
					NodeWs2c method;
					TreePath treePath;
					int size = 0;
					String selNodeString = null;
					selNodeString = selectedNode.getTextContent();
					do {
						method = (NodeWs2c) useCore.getWsdlMethodNodeList().get(index);
						index++;
						size = useCore.getWsdlMethodNodeList().size();
						 if (method.getNodePath().equals(selNodeString))
							 break;
					} while  (index < size);
					if (method.getNodePath().equals(selNodeString)) {
						treePath = new TreePath(method.getPath());
						// Setting the selection fires the tree selection listener, so the forward
						// button is updated and the method node is stored in the core.
						getJTreeTable().getTree().setSelectionPath(treePath);
					}
				}
			}
			getJTreeTable().repaint();
			getJTreeTable().updateUI();
		}
		
		// The instruction text is set on every forward transfer, even when no data was reloaded.
		UiCentral.getInstance().getFrame().getNavigationPanel().
		setInstructionText(
		"<html>Use the context menu to change names and lengths of "
		+ "parameters to enable the desired method for use. Finally, select a method.</html>");
		return true;
	}

	/**
	 * called by UiCentral when navigating back to this panel
	 */
	public boolean transferDataBackward(AbstractPanel panel) {
		UiCentral.getInstance().getFrame().getNavigationPanel().
		setInstructionText(
		"<html>Use the context menu to change names and lengths of "
		+ "parameters to enable the desired method for use. Finally, select a method.</html>");
		return true;
	}

}
