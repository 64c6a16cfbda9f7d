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
import com.ibm.vse.cics2ws.ui.c2ws.p1_importcopybook.PanelImportCopybookLiteral;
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

public class PanelNewOperationLiteral extends AbstractPanel
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/** Descr: This class is responsible for handling the commarea var tree
	 *   
	 */
	private class CommareaTreeSelectionListener implements TreeSelectionListener
	{
		public CommareaTreeSelectionListener()
		{
			// empty
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
		 */
		public void valueChanged(TreeSelectionEvent e)
		{
			checkEnableAddButton();
			getTreeTableParameter().repaint();
			UiCentral.getInstance().setForwardEnabled(checkForward());
		}
	}

	/** Descr: This class is responsible for handling the parameter tree.
	 */
	private class ParameterTreeSelectionListener implements TreeSelectionListener
	{
		public ParameterTreeSelectionListener()
		{
			// empty constructor
		}

		/*
		 * Description: Handles selection events from the ParameterTreeTable by updating
		 * the enabled state of the buttons.
		 *
		 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
		 */
		public void valueChanged(TreeSelectionEvent e)
		{
			updateButtonEnabledState();
		}
	}

	/** Descr: This class implements the actions, which are triggered by the popup menu from
	 * 		   the action button at the input/output parameter mapping part of the panel.
	 */
	private class ActionButtonListener implements ActionListener
	{
		public ActionButtonListener()
		{
			// empty constructor
		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			JPopupMenu popup = new JPopupMenu();
			// create Group menu entry
			if (checkEnableCreateGroupPopupEntry())
			{
				// add create group menu entry
				JMenuItem menu_item = new JMenuItem("Create Group");
				menu_item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						handleCreateGroupAction();
					}
				});
				popup.add(menu_item);
			}
			// change name menu entry
			if (checkEnableChangeNamePopupEntry())
			{
				// add change name menu entry
				JMenuItem menu_item = new JMenuItem("Change Name");
				menu_item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						NodeC2ws curNode = (NodeC2ws) getTreeTableParameter().getTree()
							.getSelectionPath().getLastPathComponent();
						handleItemNameCICS2WSAction(curNode);
					}
				});
				popup.add(menu_item);
			}
			// show the popup menu
			popup.show(getButtonAction(), getButtonAction().getSize().width, 0);
		}
	}

	/** Descr: Class which implements the behaviour of the popups of the commarea tree.
	 */
	private class CommareaTreePopupListener extends MouseAdapter
	{
		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent event)
		{
			maybeShowPopup(event);
		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent event)
		{
			maybeShowPopup(event);
		}

		/** Descr: Check and show popup, if for the coordinates of the event a popup exist.
		 * @param event
		 */
		private void maybeShowPopup(MouseEvent event)
		{
			if (event.isPopupTrigger())
			{
				JTreeTable treetable = getTreeTableCommarea();
				JTree tree = treetable.getTree();
				// get row number from mouse event
				int row = treetable.rowAtPoint(event.getPoint());

				// no row selected? return
				if (row < 0)
					return;

				NodeC2ws node = (NodeC2ws) tree.getPathForRow(row).getLastPathComponent();
				if (node == null)
					return;
				// do not show popup for <root> node
				// and for single nodes
				if (node.getChildCount() == 0 || node.getLevel() == 0)
					return;

				// select row, if not already done
				if (!treetable.getSelectionModel().isSelectedIndex(row))
					treetable.getSelectionModel().setSelectionInterval(row, row);

				// build popup menu
				JPopupMenu popup = createCommTreePopupMenu(node, row);
				// and show it
				popup.show(event.getComponent(), event.getX(), event.getY());
			}
		}

		/** Descr: Create popup with menus depending on the state of the selected element having
		 * a natural way of how to show and hide an arbitrary subtree in the tree.
		 *
		 * @param node	The node which's tree we wish to show or hide.
		 * @return	Popup containing the menu.
		 */
		private JPopupMenu createCommTreePopupMenu(final NodeC2ws node, final int row)
		{
			// create the menu to display
			final JPopupMenu popup = new JPopupMenu();

			JMenuItem menu_item = new JMenuItem("Expand Subtree");
			menu_item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					handleExpandSubtreeItem(node);
					// reselect node
					getTreeTableCommarea().getTree().setSelectionRow(row);
				}
			});
			popup.add(menu_item);

			menu_item = new JMenuItem("Collapse Subtree");
			menu_item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					handleCollapseSubtreeItem(node);
					// reselect node
					getTreeTableCommarea().getTree().setSelectionRow(row);
				}
			});
			popup.add(menu_item);

			return popup;
		}

		/** Descr: Handle menu item "Expand Subtree".
		 * @param node
		 */
		public void handleExpandSubtreeItem(NodeC2ws node)
		{
			getTreeTableCommarea().expandNode(node);
		}

		/** Descr: Handle menu item "Collapse Subtree"
		 * @param node
		 */
		public void handleCollapseSubtreeItem(NodeC2ws node)
		{
			getTreeTableCommarea().collapseNode(node);
		}

	}

	/** Descr: Class which implements the behaviour of the popups of the parameter tree.
	 */
	private class ParameterTreePopupListener extends MouseAdapter
	{
		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent event)
		{
			maybeShowPopup(event);
		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent event)
		{
			maybeShowPopup(event);
		}

		/** Descr: Check and show popup, if for the coordinates of the event a popup exist.
		 * @param event
		 */
		private void maybeShowPopup(MouseEvent event)
		{
			if (event.isPopupTrigger())
			{
				JTreeTable treetable = getTreeTableParameter();
				JTree tree = treetable.getTree();
				// get row number from mouse event
				int row = treetable.rowAtPoint(event.getPoint());

				// no row selected? return
				if (row < 0)
					return;

				NodeC2ws node = (NodeC2ws) tree.getPathForRow(row).getLastPathComponent();
				if (node == null)
					return;

				// select row, if not already done
				if (!treetable.getSelectionModel().isSelectedIndex(row))
					treetable.getSelectionModel().setSelectionInterval(row, row);

				// build popup menu
				JPopupMenu popup = createParamTreePopupMenu(node, row);
				// and show it
				popup.show(event.getComponent(), event.getX(), event.getY());
			}
		}

		/** Descr: Create popup with menus depending on the state of the selected element having
		 * a natural way of how to show and hide an arbitrary subtree in the tree.
		 *
		 * @param node	The node which's tree we wish to show or hide.
		 * @return	Popup containing the menu.
		 */
		private JPopupMenu createParamTreePopupMenu(final NodeC2ws node, final int row)
		{
			// create the menu to display
			final JPopupMenu popup = new JPopupMenu();
			// get the parent, in case it's necessary
			final NodeC2ws parent_node = (NodeC2ws) node.getParent();

			boolean is_first_block_active = false;
			boolean is_second_block_active = false;
			boolean is_third_block_active = false;
			// handle first block
			// this menu part is active, if node has child nodes
			if (node.getChildCount() != 0)
			{
				is_first_block_active = true;
				JMenuItem menu_item = new JMenuItem("Expand Subtree");
				menu_item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						handleExpandSubtreeItem(node);
						// reselect node
						getTreeTableParameter().getTree().setSelectionRow(row);
					}
				});
				popup.add(menu_item);

				// this part is active if the selected node is not the root element
				if (node.getLevel() != 0)
				{
					menu_item = new JMenuItem("Collapse Subtree");
					menu_item.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent actionEvent)
						{
							handleCollapseSubtreeItem(node);
							// reselect node
							getTreeTableParameter().getTree().setSelectionRow(row);
						}
					});
					popup.add(menu_item);
				}
			}

			// handle second block
			if (node.getLevel() == 1 || node.isTypeComplex())
			{
				JMenuItem menu_item;
				// if there have been menu items added to the first block
				if (is_first_block_active)
				{
					// insert separator
					addSeparator(popup, is_first_block_active);
					is_second_block_active = true;
				}
				is_second_block_active |= true;
				menu_item = new JMenuItem("Create Group");
				menu_item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						handleCreateGroupAction();
						// reselect node
						getTreeTableParameter().getTree().setSelectionRow(row);
					}
				});
				popup.add(menu_item);
			}
			if (node.getLevel() > 1)
			{
				JMenuItem menu_item;
				is_third_block_active = true;

				menu_item = new JMenuItem("Change Name");
				menu_item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						handleItemNameCICS2WSAction(node);
						// reselect node
						getTreeTableParameter().getTree().setSelectionRow(row);
					}
				});
				popup.add(menu_item);

				// activate move up menu item, if it's not the
				// first child of its parent
				if (parent_node.getIndex(node) > 0 && node.getLevel() > 1)
				{
					is_third_block_active = true;
					addSeparator(popup, is_third_block_active);
					is_third_block_active = true;

					menu_item = new JMenuItem("Move Up");
					menu_item.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent actionEvent)
						{
							handleItemMoveUp(node);
							// reselect node
							getTreeTableParameter().getTree().setSelectionRow(row - 1);
						}
					});
					popup.add(menu_item);
				}
				// "Move Down"
				// when we are not that last node in the level
				if (parent_node.getIndex(node) < node.getSiblingCount() - 1 && node.getLevel() > 1)
				{
					is_third_block_active = true;
					menu_item = new JMenuItem("Move Down");
					menu_item.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent actionEvent)
						{
							handleItemMoveDown(node);
							// reselect node
							getTreeTableParameter().getTree().setSelectionRow(row + 1);
						}
					});
					popup.add(menu_item);
				}

				addSeparator(popup, is_third_block_active);
				is_third_block_active = true;

				menu_item = new JMenuItem("Jump to Counterpart in COMMAREA Tree");
				menu_item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						handleMenuItemJumpToCounterpartNodeInCommareaTree(node);
						// reselect node
						getTreeTableParameter().getTree().setSelectionRow(row);
					}
				});
				popup.add(menu_item);
			}


			return popup;
		}

		/** Descr: This function creates a separator, if the given flag say so.
		 * 
		 * @param popup Reference to the popup menu to optional add.
		 * @param show  Flag to specify if separator should be inserted or not.
		 */
		private void addSeparator(JPopupMenu popup, boolean show)
		{
			// insert separator
			if (show)
			{
				popup.add(new JSeparator());
			}
		}

		/** Descr: Handle menu item "Expand Subtree".
		 * @param node
		 */
		public void handleExpandSubtreeItem(NodeC2ws node)
		{
			getTreeTableParameter().expandNode(node);
		}

		/** Descr: Handle menu item "Collapse Subtree"
		 * @param node
		 */
		public void handleCollapseSubtreeItem(NodeC2ws node)
		{
			getTreeTableParameter().collapseNode(node);
		}

	}

	/** Descr: This class is used by the commarea JTreeTable for the String column
	 * cell values. A null value is shown as "---".
	 *
	 */
	static class CommareaTreeStringRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Constructor of this tree renderer.
		 */
		public CommareaTreeStringRenderer()
		{
			// empty
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
		 */
		public void setValue(Object value)
		{
			setText((value == null) ? "---" : value.toString());
		}
	}

	private final Font myFont = Constants.FONT_CORPORATE;

	private final Font fontTextArea = Constants.FONT_TEXTAREA;

	private final Color myColor = Constants.COLOR_CORPORATE;

	private final JScrollPane SPcommarea, SPparameter;

	private JTreeTable treeTableCommarea;

	// root node for the commarea (the nodes are created by
	// clone-method; see "CommareaTreeSelectionListener")
	private final NodeC2ws commareaRootNode;

	private JTreeTable treeTableParameter;

	// root node for the parameter
	private NodeC2ws parameterRootNode;
	// two child nodes of the root node for the parameter
	private NodeC2ws inputParameterNode, outputParameterNode;

	// add button
	private final JButton Badd;

	// remove button
	private final JButton Bremove;

	// add quick button
	private final JButton Baddquick;

	// moveUp button
	private final JButton BmoveUp;

	// moveDown button
	private final JButton BmoveDown;

	// action button, which shows the possible actions on a selected
	// parameter in the parameter tree
	private final JButton Baction;

	private final JTextField TFoperationName;

	private final JTextArea TAoperationDescription;

	private final TableModelParameterTreeTable treeTableModelParameter;

	private final Color warning_color = Constants.COLOR_EDIT_NECESSARY;

	private JSplitPane treeSplitPane;

	// The RootGroup the panel was last set up with. It is used to check
	// whether a new copybook has been parsed, in which case the panel
	// must be newly set up.
	private RootGroup rememberedRootGroup = null;

	// The fix repeat group names remembered along with the RootGroup.
	private HashSet<String> rememberedFixRepeatGroupNames = null;


	/** Descr: This method returns the reference to the create core.
	 * 		   Return null if core is not initialized.
	 * 
	 * @return
	 */
	public CoreC2ws getWSCreateCore()
	{
		return createCore;
	}

	/** Descr: This method sets the reference of the create cor to the given reference.
	 * 
	 * @param c
	 */
	public void setWSCreateCore(CoreC2ws c)
	{
		createCore = c;
	}

	// A reference to the create core.
	private CoreC2ws createCore = null;


	public PanelNewOperationLiteral()
	{
		super(new BorderLayout());

		// text field for the operation name
		TFoperationName = new JTextField();
		TFoperationName.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent e)
			{
				handleCaretEvent();
			}
		});
		// set initial color of the Operation name field
		TFoperationName.setBackground(warning_color);

		// text area for the description of the Operation
		TAoperationDescription = new JTextArea( /* text */"", /* rows */2, /* columns */20);
		TAoperationDescription.setFont(fontTextArea);

		// create commarea tree root node
		commareaRootNode = new NodeC2ws("COMMAREA Variables", NodeC2ws.DEFAULT_NODE_TYPE);
		// create JTreeTable for the commarea
		treeTableCommarea = new JTreeTable(new TableModelCommareaTreeTableLiteral(commareaRootNode));
		treeTableCommarea.getTree().addTreeSelectionListener(new CommareaTreeSelectionListener());
		treeTableCommarea.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// add jtree table into a scrollpane
		SPcommarea = new JScrollPane(treeTableCommarea);
		SPcommarea.getViewport().setBackground(Color.white);
		// add commarea tree popup listener
		CommareaTreePopupListener commarea_tree_popup_lstnr = new CommareaTreePopupListener();
		treeTableCommarea.addMouseListener(commarea_tree_popup_lstnr);

		// create parameter tree root node
		parameterRootNode = new NodeC2ws("Mapped Variables", NodeC2ws.DEFAULT_NODE_TYPE);
		inputParameterNode = new NodeC2ws("Input Parameter", NodeC2ws.DEFAULT_NODE_TYPE);
		outputParameterNode = new NodeC2ws("Output Parameter", NodeC2ws.DEFAULT_NODE_TYPE);

		// add two child nodes to root node
		parameterRootNode.add(inputParameterNode);
		parameterRootNode.add(outputParameterNode);

		inputParameterNode.setRed(false);
		outputParameterNode.setRed(false);
		treeTableModelParameter = new TableModelParameterTreeTable(parameterRootNode);

		// create JTreeTable for the parameter
		treeTableParameter = new JTreeTable(treeTableModelParameter);
		treeTableParameter.getTree()
			.addTreeSelectionListener(new ParameterTreeSelectionListener());
		
		// add parameter tree popup listener
		ParameterTreePopupListener parameter_tree_popup_lstnr = new ParameterTreePopupListener();
		getTreeTableParameter().addMouseListener(parameter_tree_popup_lstnr);
		
		// add jtree table into a scrollpane
		SPparameter = new JScrollPane(treeTableParameter);
		SPparameter.getViewport().setBackground(Color.white);

		// add TreeCellRenderer to the tree table
		treeTableCommarea.getTree().setCellRenderer(new RendererCommareaTreeTable());

		// add TreeCellRenderer to the tree table
		treeTableParameter.getTree().setCellRenderer(new RendererParameterTreeTable());

		// String columns of the commarea tree table show "---" for null values
		treeTableCommarea.setDefaultRenderer(String.class, new CommareaTreeStringRenderer());

		// make buttons
		Badd = new JButton("Add");
		Baddquick = new JButton("Quick Add");
		Bremove = new JButton("Remove");
		BmoveUp = new JButton("Move Up");
		BmoveDown = new JButton("Move Down");
		Baction = new JButton("Action...");

		// add listener to the add button
		Badd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				addMappingListEntry(false);
			}
		});

		// add listener to the quick add button
		Baddquick.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				addMappingListEntry(true);
			}
		});

		// add listener to the remove button
		Bremove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				removeMappingListEntry();
			}
		});

		// add listener to moveup button
		BmoveUp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				NodeC2ws curNode = (NodeC2ws) getTreeTableParameter().getTree()
					.getSelectionPath().getLastPathComponent();
				handleItemMoveUp(curNode);
				getTreeTableParameter().getTree().setSelectionPath(new TreePath(curNode.getPath()));
			}
		});

		// add listener to movedown button
		BmoveDown.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				NodeC2ws curNode = (NodeC2ws) getTreeTableParameter().getTree()
					.getSelectionPath().getLastPathComponent();
				handleItemMoveDown(curNode);
				getTreeTableParameter().getTree().setSelectionPath(new TreePath(curNode.getPath()));
			}
		});

		// add listener to the Action button
		Baction.addActionListener(new ActionButtonListener());

		// mnemonics
		Badd.setMnemonic('A');
		Baddquick.setMnemonic('Q');
		Bremove.setMnemonic('R');
		BmoveUp.setMnemonic('U');
		BmoveDown.setMnemonic('D');
		Baction.setMnemonic('T');

		// tooltips
		Badd.setToolTipText("adds a single selection");
		Baddquick.setToolTipText("automatically selects next sibling; no renaming");
		Bremove.setToolTipText("removes single or multiple selections");
		BmoveUp.setToolTipText("moves up a single selection");
		BmoveDown.setToolTipText("moves down a single selection");
		Baction.setToolTipText("Show other possible actions");

		// Initially, disable all parameter buttons
		Badd.setEnabled(false);
		Baddquick.setEnabled(false);
		Bremove.setEnabled(false);
		BmoveUp.setEnabled(false);
		BmoveDown.setEnabled(false);
		Baction.setEnabled(false);

		// the content is enhanced by the buttons
		createContent();

		// set the initially column widths of the tree tables
		initializeCommareaTreeTableColumnWidths(getTreeTableCommarea());
		initializeParameterTreeTableColumnWidths(getTreeTableParameter());
	}

	/** Descr: This method initializes some columns in the JTreeTable.
	 * 
	 */
	private void initializeCommareaTreeTableColumnWidths(JTreeTable jTreeTable)
	{
		TableColumnModel tcm = jTreeTable.getColumnModel();

		tcm.getColumn(0).setMinWidth(100);
		tcm.getColumn(0).setPreferredWidth(200);

		tcm.getColumn(1).setMinWidth(100);
		tcm.getColumn(1).setPreferredWidth(100);

		tcm.getColumn(2).setMinWidth(100);
		tcm.getColumn(2).setMaxWidth(100);
		tcm.getColumn(2).setPreferredWidth(100);

		tcm.getColumn(3).setMinWidth(50);
		tcm.getColumn(3).setMaxWidth(50);
		tcm.getColumn(3).setPreferredWidth(50);

		tcm.getColumn(4).setMinWidth(50);
		tcm.getColumn(4).setMaxWidth(50);
		tcm.getColumn(4).setPreferredWidth(50);
	}

	/** Descr: This method initializes some columns in the JTreeTable.
	 * 
	 */
	private void initializeParameterTreeTableColumnWidths(JTreeTable jTreeTable)
	{
		TableColumnModel tcm = jTreeTable.getColumnModel();

		tcm.getColumn(2).setMinWidth(90);
		tcm.getColumn(2).setMaxWidth(90);
		tcm.getColumn(2).setPreferredWidth(90);

		tcm.getColumn(3).setMinWidth(120);
		tcm.getColumn(3).setMaxWidth(120);
		tcm.getColumn(3).setPreferredWidth(120);

	}

	/** Descr: This method check if the moveUpButton on the ParamterArea panel should be enabled or disabled.
	 * 
	 */
	private void checkEnableMoveUpButton()
	{
		NodeC2ws curNode;
		NodeC2ws curNodeParent;
		TreePath[] tp = getTreeTableParameter().getTree().getSelectionPaths();

		if (tp == null || tp.length != 1)
			getButtonMoveUp().setEnabled(false);
		else
		{
			curNode = (NodeC2ws) tp[0].getLastPathComponent();
			curNodeParent = (NodeC2ws) curNode.getParent();
			if (curNode.getLevel() <= 1)
				getButtonMoveUp().setEnabled(false);
			else
			{
				if (curNodeParent.getIndex(curNode) <= 0 || curNode.getLevel() <= 1)
					getButtonMoveUp().setEnabled(false);
				else
					getButtonMoveUp().setEnabled(true);
			}
		}
	}

	/** Descr: This method check if the moveDownButton on the ParamterArea panel should be enabled or disabled.
	 * 
	 */
	private void checkEnableMoveDownButton()
	{
		NodeC2ws curNode;
		NodeC2ws curNodeParent;
		TreePath[] tp = getTreeTableParameter().getTree().getSelectionPaths();

		if (tp == null || tp.length != 1)
			getButtonMoveDown().setEnabled(false);
		else
		{
			curNode = (NodeC2ws) tp[0].getLastPathComponent();
			curNodeParent = (NodeC2ws) curNode.getParent();
			if (curNode.getLevel() <= 1)
				getButtonMoveDown().setEnabled(false);
			else
			{
				if (curNodeParent.getIndex(curNode) >= curNode.getSiblingCount() - 1
					|| curNode.getLevel() <= 1)
					getButtonMoveDown().setEnabled(false);
				else
					getButtonMoveDown().setEnabled(true);
			}
		}
	}

	/** Descr: This method check if a field has already been added to a parameter.
	 * 
	 * @param child
	 * @param father
	 * @return true if already added and false else.
	 */
	private boolean isFieldAlreadyAdded(NodeC2ws child, NodeC2ws father)
	{
		NodeC2ws tmpNode;
		Enumeration e = father.depthFirstEnumeration();

		while (e.hasMoreElements())
		{
			tmpNode = (NodeC2ws) e.nextElement();
			if (tmpNode.getAbstractNode() == child.getAbstractNode())
			{
				return true;
			}
		}
		return false;
	}

	/** Descr: This method check if the Add and AddQuick button on the ParamterArea panel should be enabled or disabled.
	 * 
	 */
	private void checkEnableAddButton()
	{
		NodeC2ws curNodeTmp, curNodePara;
		TreePath tpTmp = getTreeTableCommarea().getTree().getSelectionPath();
		TreePath[] tpPara = getTreeTableParameter().getTree().getSelectionPaths();
		if (tpTmp == null || tpPara == null)
		{
			getButtonAdd().setEnabled(false);
			getButtonAddQuick().setEnabled(false);
			return;
		}
		curNodePara = (NodeC2ws) tpPara[0].getLastPathComponent();
		curNodeTmp = (NodeC2ws) tpTmp.getLastPathComponent();
		boolean enableButton = false;
		if (!(tpTmp.getPathCount() == 1 || curNodeTmp.isRed())
			&& (tpPara.length == 1 && tpPara[0].getPathCount() >= 2)
			&& (!(curNodePara.isTypeSimple() == true || curNodeTmp.isArray() || curNodeTmp
				.isChildOfArray())))
		{
			enableButton = true;
			// only enable Add button if mapping hasn't been performed successfully yet
			if ((tpPara[0].getPath()[1] == inputParameterNode)
				&& (isFieldAlreadyAdded(curNodeTmp, inputParameterNode)))
				enableButton = false;
			if ((tpPara[0].getPath()[1] == outputParameterNode)
				&& (isFieldAlreadyAdded(curNodeTmp, outputParameterNode)))
				enableButton = false;
		}
		getButtonAdd().setEnabled(enableButton);
		getButtonAddQuick().setEnabled(enableButton);
	}

	/** Descr: This method check if the Remove button on the ParamterArea panel should be enabled or disabled.
	 * 
	 */
	private void checkEnableRemoveButton()
	{
		TreePath[] tp = getTreeTableParameter().getTree().getSelectionPaths();

		if (tp == null)
		{
			getButtonRemove().setEnabled(false);
		}
		else
		{
			// no root elements will be removed
			if (pathsContainRoot(tp))
			{
				getButtonRemove().setEnabled(false);
				return;
			}
			// no inAndOutElements will be removed..
			if (pathsContainInOutNode(tp))
			{
				getButtonRemove().setEnabled(false);
				return;
			}
			getButtonRemove().setEnabled(true);
		}
	}

	/** Descr: This method check if the Change Name entry for the ACTION button should be enabled or disabled
	 * 
	 */
	private boolean checkEnableChangeNamePopupEntry()
	{
		TreePath[] tp = getTreeTableParameter().getTree().getSelectionPaths();

		if (tp == null)
		{
			return false;
		}
		else
		{
			// no root elements will be renamed
			if (pathsContainRoot(tp))
			{
				return false;
			}
			// no inAndOutElements will be renamed..
			if (pathsContainInOutNode(tp))
			{
				return false;
			}
			return true;
		}

	}

	/** Descr: This method check if the ACTION button should be enabled or disabled
	 * 
	 */
	private void checkEnableActionButton()
	{
		if (checkEnableChangeNamePopupEntry())
		{
			getButtonAction().setEnabled(true);
			return;
		}
		if (checkEnableCreateGroupPopupEntry())
		{
			getButtonAction().setEnabled(true);
			return;
		}

		getButtonAction().setEnabled(false);
	}

	/** Descr: This method check if the entry for the Create Group should be enabled.
	 * 
	 */
	private boolean checkEnableCreateGroupPopupEntry()
	{
		TreePath[] tp = getTreeTableParameter().getTree().getSelectionPaths();

		// enable group creation only if exactly one entry is selected and not the root variables
		if (tp == null || tp.length != 1 || pathsContainRoot(tp))
			return false;
		else
		{
			NodeC2ws curNode = (NodeC2ws) tp[0].getLastPathComponent();
			// don't allow to create a group if the current node is type simple
			if (curNode.isTypeSimple())
				return false;
		}
		return true;
	}

	/* THE CONTENT OF THE PANEL STARTS HERE  */

	/**
	 * Configures the content pane of this wizard panel.
	 */
	private void createContent()
	{

		// creates empty border
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel main_panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);

		// label: Name
		gbc.gridx = 0;
		gbc.gridy = 0;
		JLabel l = new JLabel("Name:");
		l.setLabelFor(TFoperationName);
		l.setDisplayedMnemonic('m');

		// label: Description
		JLabel l2 = new JLabel("Description:");
		l2.setLabelFor(TAoperationDescription);
		l2.setDisplayedMnemonic('e');

		JScrollPane s_scroll = new JScrollPane(TAoperationDescription);

		// positioning and adding
		gbc.anchor = GridBagConstraints.NORTHEAST;
		main_panel.add(l, gbc);
		gbc.gridy++;
		main_panel.add(l2, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0f;
		main_panel.add(TFoperationName, gbc);
		gbc.gridy++;
		gbc.weighty = 2.0f;
		main_panel.add(s_scroll, gbc);

		main_panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			"New Operation", TitledBorder.DEFAULT_JUSTIFICATION,
			TitledBorder.DEFAULT_POSITION, myFont, myColor));

		add(main_panel, BorderLayout.NORTH);

		//-----------------------------------------

		// contains the commarea tree
		JPanel button_panel = new JPanel(new BorderLayout());
		button_panel.add(SPcommarea, BorderLayout.CENTER);
		button_panel.setMinimumSize(new Dimension(0, 80));
		button_panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// container for the buttons
		JPanel buttons = new JPanel(new GridLayout(6, 1, 0, 5));
		buttons.add(getButtonAdd());
		buttons.add(getButtonAddQuick());
		buttons.add(getButtonRemove());
		buttons.add(getButtonMoveUp());
		buttons.add(getButtonMoveDown());
		buttons.add(getButtonAction());

		// contains the tree with the parameters
		JPanel tree1_panel = new JPanel(new BorderLayout());
		tree1_panel.add(SPparameter, BorderLayout.CENTER);

		JPanel tree2_panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.insets = new Insets(5, 5, 5, 5);

		gbc2.fill = GridBagConstraints.NONE;
		gbc2.gridwidth = 1;
		gbc2.weightx = 0;
		gbc2.weighty = 0;
		gbc2.anchor = GridBagConstraints.NORTH;
		tree2_panel.add(buttons, gbc2);

		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		gbc2.gridx = gbc2.gridx + 1;
		gbc2.anchor = GridBagConstraints.CENTER;
		tree2_panel.add(tree1_panel, gbc2);

		treeSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, button_panel, tree2_panel);

		treeSplitPane.setDividerSize(5);
		treeSplitPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
			.createEtchedBorder(), "Input/Output Parameter Mapping",
		TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myFont,
		myColor));

		add(treeSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Returns the add button
	 */
	public JButton getButtonAdd()
	{
		return Badd;
	}

	/**
	 * Returns the remove button
	 */
	public JButton getButtonRemove()
	{
		return Bremove;
	}

	/**
	 * Returns the action button
	 */
	public JButton getButtonAction()
	{
		return Baction;
	}

	/**
	 * Returns the text area for the operation description
	 */
	public JTextArea getOperationDescriptionArea()
	{
		return TAoperationDescription;
	}

	/**
	 * Returns the text field for the operation name
	 */
	public JTextField getOperationNameField()
	{
		return TFoperationName;
	}

	public String tabName()
	{
		return "Add Operation to Service";
	}

	/**
	 * Returns "invisible" root node of commarea tree
	 */
	private NodeC2ws getRootOfCommareaTree()
	{
		return commareaRootNode;
	}

	/**
	 * Returns "invisible" root node of parameter tree
	 */
	private NodeC2ws getRootOfParameterTree()
	{
		return parameterRootNode;
	}

	/**
	 * Returns commarea tree treetable
	 */
	private JTreeTable getTreeTableCommarea()
	{
		return treeTableCommarea;
	}

	/**
	 * Returns parameter tree treetable
	 */
	private JTreeTable getTreeTableParameter()
	{
		return treeTableParameter;
	}

	/**
	 * Returns input parameter child node of parameter tree
	 */
	public NodeC2ws getInputNodeOfParameterTree()
	{
		return inputParameterNode;
	}

	/**
	 * Returns output parameter child node of parameter tree
	 */
	public NodeC2ws getOutputNodeOfParameterTree()
	{
		return outputParameterNode;
	}

	/** Descr: This method reloads the new operation panel by reloading the parameter tree.
	 * 
	 */
	public void reloadNewOperationPanel()
	{
		NodeC2ws param = getRootOfParameterTree();
		// remove all child nodes of the parameter and add the mandatory nodes
		param.removeAllChildren();
		// add two child nodes to root node
		param.add(getInputNodeOfParameterTree());
		param.add(getOutputNodeOfParameterTree());
	}

	/**
	 * This method expands the given node in the given JTree by expanding
	 * the parent path of each of its child nodes.
	 * @param tree	Reference to the JTree, in which we want to operate.
	 * @param node	Node whose children are made visible.
	 */
	public void expandTree(JTree tree, NodeC2ws node)
	{
		java.util.Enumeration children = node.children();
		while (children.hasMoreElements())
		{
			Object o = children.nextElement();
			if (o instanceof NodeC2ws)
			{
				NodeC2ws n = (NodeC2ws) o;
				tree.expandPath(new TreePath(n.getPath()).getParentPath());
			}
		}
	}

	public String getHelp()
	{
		return "help/cics2ws/NewOperationPanel.html";
	}

	/**
	 * This method is invoked when the add button is used for the CommareaTreeTable
	 * @param quickMode
	 */
	private void addMappingListEntry(boolean quickMode)
	{
		// checking the quickMode flag
		String newName = null;
		if (!quickMode)
		{
			// first ask for the new name, which could be different from the original
			boolean illegal_length;
			do
			{
				newName = JOptionPane.showInputDialog(MainFrame.getInstance(),
					"Please enter a name for the parameter.", getTreeTableCommarea().getTree()
						.getLastSelectedPathComponent().toString());
				illegal_length = (newName != null && (newName.length() == 0 || newName.length() > 16));
				if (illegal_length)
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Name length must be between 1 to 16 characters.",
						"Invalid name length", JOptionPane.ERROR_MESSAGE);
			}
			while (illegal_length);
		}
		else
			newName = ((NodeC2ws) getTreeTableCommarea().getTree().getLastSelectedPathComponent())
				.getNodeName();

		if (newName == null || newName.trim().length() <= 0)
		{
			checkForParameterErrors();
			return;
		}
		newName = newName.trim().replace(' ', '_');

		// Cast the last selected path from the commarea tree to the type-cast node of our tree.
		// Note that the last selected path may still be a null reference if there has been
		// no selection done before.
		NodeC2ws node_commarea = null;
		NodeC2ws node = null;

		// clone node for commarea tree
		try
		{
			node_commarea = (NodeC2ws) getTreeTableCommarea().getTree()
				.getLastSelectedPathComponent();
			node = (NodeC2ws) node_commarea.clone();

			// lets also copy the reference to the AbstractNode
			node.setAbstractNode(node_commarea.getAbstractNode());
			// clone recursive all childs of the field
			addChildrenToNewClonedNode(node, node_commarea);
			node.setNodeName(newName);
		}
		catch (NullPointerException ex)
		{
			// print stacktrace
			ex.printStackTrace();
		}

		if (node_commarea.isTypeNode())
		{
			try
			{
				NodeC2ws node_parameter = (NodeC2ws) getTreeTableParameter().getTree()
					.getLastSelectedPathComponent();
				addNodeToParameterTree(node, node_parameter);
				// updates the length of all parents after adding the node
				updateParentCICS2WS(node_parameter);

				JTreeTable treeTab = getTreeTableParameter();
				JTree tree = treeTab.getTree();

				tree.setSelectionPath(new TreePath(node_parameter.getPath()));

				makeNodeVisible(node, treeTab, tree);
			}
			catch (NullPointerException ex)
			{
				// there was no node selected in the parameter tree
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"There was no node selected in the var tree.", "ERROR",
					JOptionPane.ERROR_MESSAGE);
			}
		}


		// if quick-add has been requested, automatically go to the next node
		if (quickMode)
		{
			// if there is a next sibling, select it and scroll to it
			if (node_commarea.getNextSibling() != null)
			{
				NodeC2ws temp = (NodeC2ws) node_commarea.getNextSibling();
				TreePath tp = new TreePath(temp.getPath());
				JTreeTable treeTab = getTreeTableCommarea();
				JTree tree = treeTab.getTree();

				tree.setSelectionPath(tp);

				makeNodeVisible(temp, treeTab, tree);
			}
			else
			{
				getTreeTableCommarea().getTree().clearSelection();
			}
		}
		checkForParameterErrors();

	}

	/**
	 * This method makes the given node visible and scrolls it into view
	 * @param node     Node to make visible
	 * @param treeTab  Tree table containing the node
	 * @param tree     Tree of the tree table
	 */
	private void makeNodeVisible(NodeC2ws node, JTreeTable treeTab, JTree tree)
	{
		tree.makeVisible(new TreePath(node.getPath()));
		// now scroll this node to the visible area of the parent
		int row = treeTab.getRowForNode(node);
		if (row > -1)
		{
			if (row + 1 < treeTab.getRowCount())
				++row;
			treeTab.scrollRectToVisible(treeTab.getCellRect(row, 0, true));
		}
	}

	/**
	 * This method adds all the children of the given original node
	 * to the node passed into the function.
	 * @param clonedNode     Field of the cloned node
	 * @param originalNode   Field of the original node
	 */
	private void addChildrenToNewClonedNode(NodeC2ws clonedNode, NodeC2ws originalNode)
	{
		// adding of the children of the node
		java.util.Enumeration e = originalNode.children();
		NodeC2ws tmpNode;
		while (e.hasMoreElements())
		{
			tmpNode = (NodeC2ws) e.nextElement();
			NodeC2ws clonedChild = (NodeC2ws) tmpNode.clone();
			// lets also copy the reference to the AbstractNode
			clonedChild.setAbstractNode(tmpNode.getAbstractNode());
			clonedNode.add(clonedChild);
			if (tmpNode.getChildCount() > 0)
			{
				addChildrenToNewClonedNode(clonedChild, tmpNode);
			}
		}
	}

	/**
	 * This method adds nodes to the parameter tree
	 * @param node_commarea     Field of the commarea
	 * @param node_parameter    Node of the parameter tree
	 */
	private void addNodeToParameterTree(NodeC2ws node_commarea, NodeC2ws node_parameter)
	{
		// only allow to add a node if the parent is neither type simple nor a root category node
		if (node_parameter.isRoot() || node_parameter.isTypeSimple())
		{
			// verify whether it's the root node of the tree
			if (node_parameter.isRoot())
			{
				JOptionPane
					.showMessageDialog(
						MainFrame.getInstance(),
						"To insert a node you can only select either the input parameters or the output parameters node!",
						"ERROR", JOptionPane.ERROR_MESSAGE);
			}
			else if (node_parameter.isTypeSimple())
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"It isn't possible to add a node to a simple parameter!", "ERROR",
					JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			// add nodes to the parameter side, but only if the name
			// doesn't already exist
			if (node_parameter.checkIfChildExists(node_commarea))
			{
				// add to tree
				node_parameter.add(node_commarea);

				// inform the model about the inserted nodes
				insertedNodeInParameterTree(node_commarea);

				// expand node
				expandTree(getTreeTableParameter().getTree(), (NodeC2ws) node_commarea.getParent());
			}
			else
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "The node '"
					+ node_parameter.getNodeName()
					+ "' already contains a child with name '" + node_commarea.getNodeName()
					+ "'.", "ERROR", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * This method updates the length for all the parents of the current node
	 * @param node     Node to analyze
	 */
	private void updateParentCICS2WS(NodeC2ws node)
	{
		try
		{
			int len = 0;
			AbstractNode an_node = node.getAbstractNode();
			java.util.Enumeration e = node.children();
			// if the node is the redefines group, this will be the maximum
			// of the length of the children
			if (an_node instanceof RedefinesGroup)
			{
				int temp = 0;
				NodeC2ws child;
				while (e.hasMoreElements())
				{
					child = (NodeC2ws) e.nextElement();
					if (child.getAbstractNode().getLength() > temp)
						temp = child.getAbstractNode().getLength();
				}
				node.getAbstractNode().setLength(temp);
				node.setLength(temp);
				// call the parent to set the length
				updateParentCICS2WS((NodeC2ws) node.getParent());
			}
			else
			{
				// if it is not a in or out cobol node
				if (!(node.equals(getInputNodeOfParameterTree()) || node.equals(getOutputNodeOfParameterTree())))
				{
					// adding of the children
					java.util.Enumeration f = node.children();
					while (f.hasMoreElements())
						len += ((NodeC2ws) f.nextElement()).getAbstractNode().getLength();
					node.getAbstractNode().setLength(len);
					node.setLength(len);
					// call the parent to set the length
					updateParentCICS2WS((NodeC2ws) node.getParent());
				}
			}
		}
		catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Informs the model about the changes
	 * @param node Node to analyze
	 */
	private void insertedNodeInParameterTree(NodeC2ws node)
	{

		// inform the model about the inserted nodes
		TableModelParameterTreeTable model = (TableModelParameterTreeTable) getTreeTableParameter()
			.getTree().getModel();

		NodeC2ws parent_node = (NodeC2ws) node.getParent();
		if (parent_node != null)
		{
			int[] childs = { parent_node.getIndex(node) };
			NodeC2ws[] nodeArray = { node };

			model.fireTreeNodesInserted(this, parent_node.getPath(), childs, nodeArray);
		}
	}

	/**
	 * This method is invoked when the remove button for the parameter tree is pressed
	 */
	private void removeMappingListEntry()
	{
		// remove 1-N selections

		NodeC2ws curNode;
		NodeC2ws nodeToSelect = null;

		JTreeTable treeTableParameter = getTreeTableParameter();


		// get an array of TreePaths of all selections
		TreePath[] tp = treeTableParameter.getTree().getSelectionPaths();
		if (tp == null)
		{
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
				"No node is selected in the variable tree.", "ERROR", JOptionPane.ERROR_MESSAGE);
			return;
		}

		int mindepth = tp[0].getPathCount();
		for (TreePath t : tp)
		{
			if (t.getPathCount() < mindepth)
				mindepth = t.getPathCount();
		}

		// loop through these nodes, removing them as we go
		for (int i = 0; i < tp.length; i++)
		{
			curNode = (NodeC2ws) tp[i].getLastPathComponent();
			NodeC2ws curNodeParent = (NodeC2ws) curNode.getParent();

			// the position in child array and the node itself
			// have to be passed to the model
			TableModelParameterTreeTable model = (TableModelParameterTreeTable) treeTableParameter
				.getTree().getModel();
			int[] childs = { curNodeParent.getIndex(curNode) };
			NodeC2ws[] nodeArray = { curNode };

			// if this is in the last loop
			if (i == tp.length - 1)
			{
				if (curNode.getNextSibling() != null)
					nodeToSelect = (NodeC2ws) curNode.getNextSibling();
				else if (curNode.getPreviousSibling() != null)
					nodeToSelect = (NodeC2ws) curNode.getPreviousSibling();
				else
					nodeToSelect = curNodeParent;
			}
			curNode.removeFromParent();

			model.fireTreeNodesRemoved(curNodeParent, curNodeParent.getPath(), childs, nodeArray);

			// updates the parent
			updateParentCICS2WS(curNodeParent);
		}
		checkForParameterErrors();
		if (nodeToSelect != null)
			treeTableParameter.getTree().setSelectionPath(new TreePath(nodeToSelect.getPath()));
		treeTableParameter.repaint();

	}

	public boolean pathsContainInOutNode(TreePath[] tps)
	{

		for (TreePath t : tps)
		{
			if (((NodeC2ws) t.getLastPathComponent()).getNodeName().equals("Input Parameter")
				|| ((NodeC2ws) t.getLastPathComponent()).getNodeName().equals("Output Parameter"))
				return true;
		}

		return false;
	}

	/**
	 * This method checks if the paths contain the root node and
	 * returns true if found
	 * @param tps     Array of tree paths
	 * @return Returns true when tps contain the root node, otherwise false.
	 */
	public boolean pathsContainRoot(TreePath[] tps)
	{
		for (TreePath t : tps)
		{
			if (((NodeC2ws) t.getLastPathComponent()).isRoot())
				return true;
		}
		return false;
	}


	/**
	 * This method is invoked when the create group button for the parameter tree is pressed
	 */
	public void handleCreateGroupAction()
	{
		String newName = "groupname";
		// loop until we have a good name
		for (;;)
		{
			newName = JOptionPane.showInputDialog(MainFrame.getInstance(),
				"Input a name for the new group:", newName);
			if (newName == null)
				return;
			if (newName.length() == 0 || newName.length() > 16)
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Name must be 1 to 16 characters long.", "Invalid name length",
					JOptionPane.ERROR_MESSAGE);
			}
			else
				break;
		}

		// create new node
		Group gr = null;
		gr = new Group();
		gr.setName(newName);
		NodeC2ws curNodeParent = (NodeC2ws) getTreeTableParameter().getTree()
			.getLastSelectedPathComponent();

		// don't allow to create a group if the current node is type simple
		if (curNodeParent.isTypeSimple())
		{
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
				"You can't add a complex type to a simple type.", "ERROR",
				JOptionPane.ERROR_MESSAGE);
		}
		else {
		    addNodeToParameterTree(new NodeC2ws(newName, NodeC2ws.COMPLEX_NODE_TYPE, gr), curNodeParent);
		}
		
		checkForParameterErrors();
		UiCentral.getInstance().setForwardEnabled(checkForward());
	}

	/**
	 * This method is invoked when the change name button for the parameter tree is pressed
	 */
	public void handleItemNameCICS2WSAction(NodeC2ws curNode)
	{
		// Now ask for the new name
		String newName = curNode.getNodeName();
		for (;;)
		{
			newName = JOptionPane.showInputDialog(MainFrame.getInstance(),
				"Enter a new name for parameter '" + curNode.toString() + "':", newName);
			if (newName == null)
				return;
			if (newName.length() == 0 || newName.length() > 16)
			{
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Name must be 1 to 16 characters long.", "Invalid name length",
					JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// now check if the node name already exists
				if (((NodeC2ws) curNode.getParent()).checkIfChildExists(newName))
				{
					curNode.setNodeName(newName);
					checkForParameterErrors();
					expandTree(getTreeTableParameter().getTree(), (NodeC2ws) curNode.getParent());
					UiCentral.getInstance().setForwardEnabled(checkForward());
					return;
				}
				else
				{
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "The node '"
						+ curNode.getParent().toString()
						+ "' already contains a child with name '"
						+ newName + "'.", "Invalid name length", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * This method is invoked (only) from the parameter tree when the jumpToCounterpart button is pressed
	 * @param node	   Node on which the function is to perform on.
	 */
	public void handleMenuItemJumpToCounterpartNodeInCommareaTree(NodeC2ws node)
	{
		AbstractNode curAN = node.getAbstractNode();
		NodeC2ws curNode, root = null;
		Enumeration e;

		root = getRootOfCommareaTree();

		// get all children of the commarea
		e = root.breadthFirstEnumeration();
		// go through the tree checking all the children
		while (e.hasMoreElements())
		{
			curNode = (NodeC2ws) e.nextElement();

			// the abstractnode of the node has to be equal
			if (curNode.getAbstractNode() != curAN)
				continue;

			// all right node found, now select it and scroll
			JTreeTable treeTable = getTreeTableCommarea();
			treeTable.getTree().makeVisible(new TreePath(curNode.getPath()));
			int row = treeTable.getRowForNode(curNode);
			if (row > -1)
			{
				treeTable.getSelectionModel().setSelectionInterval(row, row);
				if (row + 1 < treeTable.getRowCount())
					++row;
				treeTable.scrollRectToVisible(treeTable.getCellRect(row, 0, true));
			}
			break;
		}
	}

	public boolean checkForward()
	{
		// expand the commarea tree, then check that the operation name is filled
		// and neither the input nor the output parameter node is marked red
		expandTree(getTreeTableCommarea().getTree(), getRootOfCommareaTree());
		boolean emptyInput = getInputNodeOfParameterTree().isRed();
		boolean emptyOutput = getOutputNodeOfParameterTree().isRed();
		boolean opNameFilled = filled(getOperationNameField());

		return (!emptyInput && !emptyOutput && opNameFilled);
	}

	/** Descr: This function returns a boolean flag to indicate if the given text field contains
	 * a not zero length string. That is, this function returns 'false' if the text field contains
	 * a zero length string (or only white spaces).
	 * 
	 * @param tf Reference to the text field to check.
	 * 
	 * @return Boolean flag indicating if the text field is filled or not.
	 */
	private boolean filled(JTextField tf)
	{
		return (tf.getText().trim().length() > 0);
	}

	/** Descr: This method handles the move-up action on an element in the parameter tree.
	 * 
	 * @param curNode
	 */
	public void handleItemMoveUp(NodeC2ws curNode)
	{
		NodeC2ws curNodeParent = (NodeC2ws) curNode.getParent();
		swapNodes(curNodeParent, (NodeC2ws) curNodeParent.getChildAt(curNodeParent.getIndex(curNode) - 1), curNode);
	}

	public void handleItemMoveDown(NodeC2ws curNode)
	{
		NodeC2ws curNodeParent = (NodeC2ws) curNode.getParent();
		swapNodes(curNodeParent, curNode, (NodeC2ws) curNodeParent.getChildAt(curNodeParent.getIndex(curNode) + 1));
	}

	public void swapNodes(NodeC2ws root, NodeC2ws id1, NodeC2ws id2)
	{
		int ind1 = root.getIndex(id1);
		int ind2 = root.getIndex(id2);
		NodeC2ws[] movedNode = { id1 };

		root.remove(ind1);
		treeTableModelParameter.fireTreeNodesRemoved(this, root.getPath(), new int[] { ind1 }, movedNode);

		root.insert(id1, ind2);
		treeTableModelParameter.fireTreeNodesInserted(this, root.getPath(), new int[] { ind2 }, movedNode);

	}

	/** Descr: This method checks the contents of the text field and sets the
	 * color accordingly to the requirements to use.
	 * 
	 * @param tf Reference to the JTextField to check and manipulate.
	 */
	private void checkBGColor(JTextField tf)
	{
		if (tf.getText().trim().length() > 0)
			tf.setBackground(Color.WHITE);
		else
			tf.setBackground(warning_color);
	}

	/** Descr: This method takes care of all necessary actions to be performed
	 * when an update of the caret of the operation name field takes place.
	 * 
	 */
	public void handleCaretEvent()
	{
		checkBGColor(getOperationNameField());
		UiCentral.getInstance().setForwardEnabled(checkForward());
	}

	public JButton getButtonAddQuick()
	{
		return Baddquick;
	}

	public JButton getButtonMoveUp()
	{
		return BmoveUp;
	}

	public JButton getButtonMoveDown()
	{
		return BmoveDown;
	}

	private void checkForParameterErrors()
	{
		getInputNodeOfParameterTree()
			.checkForErrors(getWSCreateCore().getArraySupport(), false, rememberedFixRepeatGroupNames);
		getOutputNodeOfParameterTree()
			.checkForErrors(getWSCreateCore().getArraySupport(), false, rememberedFixRepeatGroupNames);
		getTreeTableParameter().updateUI();
	}

	/** This method transfers the data of the import copybook panel into this panel
	 *  and the create core.
	 *
	 * @param panel	Reference to the panel from which to take the information.
	 *
	 * @return	true if this panel has been updated successfully, false otherwise.
	 */
	public boolean transferDataForward(AbstractPanel panel)
	{
		// only the import copybook panel is accepted
		if (!(panel instanceof PanelImportCopybookLiteral))
		{
			System.out.println("Invalid panel specified!");
			return false;
		}

		PanelImportCopybookLiteral pni = (PanelImportCopybookLiteral) panel;

		CoreC2ws core = pni.getCore();

		String proxyName = pni.getProxyName().getText();
		String tempUserPrgName = pni.getUserProg().getText();
		if (proxyName.equals(tempUserPrgName))
		{
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
				"Proxy Name and User Program Name are not allowed to be identical!", "ERROR",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// reload the panel first

		reloadNewOperationPanel();

		if (getWSCreateCore() != core)
			setWSCreateCore(core);

		// pass on the data entered on the basic panel to the core, save it for later use.
		getWSCreateCore().setCicsProgramName(proxyName);
		getWSCreateCore().setUserProgramName(tempUserPrgName);

		// handle service and binding allocation
		Service service = getWSCreateCore().getService();
		String serviceLocation = pni.getSLocField().getText();
		String serviceName = pni.getSNameField().getText();
		String targetNamespace = pni.getTnsField().getText();
		String serviceDocumentation = pni.getSCaptionArea().getText();
		if (service == null)
		{
			Binding binding = new Binding(serviceLocation);
			service = new Service(serviceName, targetNamespace, serviceDocumentation, binding);
			getWSCreateCore().setService(service);
		}
		else
		{
			service.setDocumentation(serviceDocumentation);
			service.setName(serviceName);
			service.setTargetNamespace(targetNamespace);
			service.getBinding().setLocation(serviceLocation);
		}

		// only reload the data and parsed structure if we have a new copybook/commarea
		// in order not to loose any ongoing definitions of operations etc.
		if (rememberedRootGroup == null || rememberedRootGroup != pni.getParsedRootGroup())
		{
			// process root group of parsed copybook loaded
			TableModelCommareaTreeTableLiteral commareaTreeModel = (TableModelCommareaTreeTableLiteral) getTreeTableCommarea()
				.getTree().getModel();
			commareaTreeModel.processRootGroup(pni.getParsedRootGroup());

			//expand tree in Commarea tree
			expandTree(getTreeTableCommarea().getTree(), getRootOfCommareaTree());

			// clear nodes in parameter area
			getInputNodeOfParameterTree().removeAllChildren();
			getOutputNodeOfParameterTree().removeAllChildren();

			// check the commarea tree for errors
			getRootOfCommareaTree()
				.checkForErrors(getWSCreateCore().getArraySupport(), true, pni.getFixRepeatGroupNames());

			// make sure GUI is updated with all the backend stuff and check new enable state
			getTreeTableCommarea().updateUI();
			getTreeTableParameter().updateUI();
			updateButtonEnabledState();

			rememberedRootGroup = pni.getParsedRootGroup();
			rememberedFixRepeatGroupNames = pni.getFixRepeatGroupNames();
			treeSplitPane.setDividerLocation(0.5);
		}

		// The parsedRootGroup in the create core is changed to be the same as in the PanelImportCopybook
		getWSCreateCore().setParsedRootGroup(pni.getParsedRootGroup());

		// finally, set the instruction text for the user
		UiCentral.getInstance()
			.getFrame()
			.getNavigationPanel()
			.setInstructionText(
				"<html>"
					+ "Provide an operation name, then select source and target in the trees"
					+ " to use the buttons.</html>");

		if (getWSCreateCore().isSavedProject())
		{
			LoadOperations();
			checkForParameterErrors();

		}

		return true;
	}

	private void LoadOperations() // load for saved project
	{
		List inP = null, outP = null;

		String opName = "", opDoc = "";

		List ops = getWSCreateCore().getService().getBinding().getOperations();

		for (int i = 0; i < ops.size(); i++)
		{
			Operation op = (Operation) ops.get(i);
			if (op == null)
				continue;

			// the last non-null operation is used
			opName = op.getName();
			opDoc = op.getDocumentation();
			inP = op.getInMessage().getParameters();
			outP = op.getOutMessage().getParameters();

		}
		if (inP != null)
		{

			for (int i = 0; i < inP.size(); i++)
			{
				AbstractNode tmpNode = ((NodeC2ws) inP.get(i)).getAbstractNode();

				NodeC2ws child = CreateElementForParamArea(tmpNode, 0);
				if (child != null)
					inputParameterNode.add(child);

			}

		}
		if (outP != null)
		{

			for (int i = 0; i < outP.size(); i++)
			{
				AbstractNode tmpNode = ((NodeC2ws) outP.get(i)).getAbstractNode();

				NodeC2ws child = CreateElementForParamArea(tmpNode, 1);
				if (child != null)
					outputParameterNode.add(child);

			}

		}

		reloadNewOperationPanel();
		treeTableParameter.updateUI();

		TFoperationName.setText(opName);
		TAoperationDescription.setText(opDoc);

	}

	private NodeC2ws CreateElementForParamArea(Object node, int InputOut)
	{
		NodeC2ws child = null;

		if (node instanceof Group)
		{
			String name = ((Group) node).getName();
			String desc = ((Group) node).getDescription();

			if (desc == null)
				desc = name;

			//search node in InputArea
			if (InputOut == 0)
			{
				child = SearchElementByNameInCommarea(inputParameterNode, desc);
			}
			if (InputOut == 1)
			{
				child = SearchElementByNameInCommarea(outputParameterNode, desc);
			}
			Enumeration e = ((Group) node).children();

			while (e.hasMoreElements())
			{

				NodeC2ws tmpChild = CreateElementForParamArea(e.nextElement(), InputOut);

				if (tmpChild == null)
					continue;

				if (child != null)
				{
					//already added
					child.add(tmpChild);
				}
				else
				{
					child = new NodeC2ws(name, NodeC2ws.COMPLEX_NODE_TYPE, (Group) node);
					child.removeAllChildren();
					child.setReplaceName(desc);
					child.add(tmpChild);
				}

				//increment Length in field
				int len = child.getAbstractNode().getLength();
				len += tmpChild.getAbstractNode().getLength();
				child.getAbstractNode().setLength(len);
			}
		}

		else
		{
			// is a Field
			String name = ((Field) node).getName();
			String desc = ((Field) node).getDescription();

			if (desc == null)
				desc = name;

			//search node 
			child = SearchElementByNameInCommarea(commareaRootNode, desc);

			if (child != null)
			{
				// change name to sync with program
				NodeC2ws tmpChild = new NodeC2ws(child.getNodeName(), child.getNodeType(), child
					.getAbstractNode());
				tmpChild.setCommareaName(child.getCommareaName());

				tmpChild.setType(child.getType());
				child = tmpChild;
				child.setReplaceName(desc);
				child.setNodeName(name);

			}

		}
		return child;
	}

	private NodeC2ws SearchElementByNameInCommarea(NodeC2ws node, String nameToSearch)
	{

		int cmp;
		if ((cmp = node.getNodeName().compareToIgnoreCase(nameToSearch)) == 0)
			return node;

		if (node.getDepth() != 0)
		{
			Enumeration e = node.children();
			while (e.hasMoreElements())
			{
				NodeC2ws tmpNode = SearchElementByNameInCommarea((NodeC2ws) e.nextElement(),
					nameToSearch);
				if (tmpNode != null)
					return tmpNode;
			}
		}
		return null;
	}

	/** This method is invoked when going back to the previous panel. It reloads the
	 *  parameter tree and sets the instruction text.
	 *
	 * @param panel	Reference to the previous panel.
	 *
	 * @return	always true.
	 */
	public boolean transferDataBackward(AbstractPanel panel)
	{
		reloadNewOperationPanel();

		// finally, set the instruction text for the user
		UiCentral.getInstance()
			.getFrame()
			.getNavigationPanel()
			.setInstructionText(
				"<html>"
					+ "Provide an operation name, then select source and target in the trees"
					+ " to use the buttons.</html>");

		return true;
	}


	/** Descr:
	 * 			This method updates the enabled state of the buttons of this panel
	 *			and the forward button, depending on the current selections and
	 *			the result of checkForward().
	 */
	private void updateButtonEnabledState()
	{
		// update button availability
		checkEnableAddButton();
		checkEnableRemoveButton();
		checkEnableMoveUpButton();
		checkEnableMoveDownButton();
		checkEnableActionButton();
		getTreeTableParameter().repaint();
		UiCentral.getInstance().setForwardEnabled(checkForward());
	}

	public void UpdateCore()
	{
		String name = getOperationNameField().getText();
		String desc = getOperationDescriptionArea().getText();
		getWSCreateCore().setMethodName(name);
		// create new operation
		Message reqmessage = new Message(name + "Request");
		reqmessage.addParametersFromParameterNode(getInputNodeOfParameterTree());

		Message respmessage = new Message(name + "Response");
		respmessage.addParametersFromParameterNode(getOutputNodeOfParameterTree());
		Operation newOperation = new Operation(name, desc, reqmessage, respmessage);

		getWSCreateCore().getService().getBinding().clearOperations();
		getWSCreateCore().getService().getBinding().addOperation(newOperation);
	}
}
