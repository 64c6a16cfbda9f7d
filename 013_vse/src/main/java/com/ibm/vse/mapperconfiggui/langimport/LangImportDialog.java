/*
 * Shows a RootGroup's nodes in a modal tree table where the user chooses which nodes to import
 * and, through a right-click popup, changes the action of nodes that offer one. startDialog makes
 * the dialog visible and blocks until OK or Cancel hides it, then reports whether it was
 * cancelled. OK first runs checkConfig, which walks the tree and keeps the dialog open while a
 * selected node depends on an unselected field. The constructor stores the dialog in a static
 * field so node classes such as ImpRedefinesGroup can use it as the parent of their own dialogs.
 */
package com.ibm.vse.mapperconfiggui.langimport;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.IImpNode;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpRedefinesGroup;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpVariableRepeatGroup;
import com.ibm.vse.mapperconfiggui.langimport.treetable.JTreeTable;
import com.ibm.vse.mapperconfiggui.langimport.treetable.TreeTableModelAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeSelectionModel;

public class
LangImportDialog extends JDialog
{
	public static final String copyright_notice = 
	"Licensed Materials - Property of Samplesoft 5686-CF8 (C) Copyright Samplesoft 2006" +
	"  All Rights Reserved." +
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" +
	" ADP Schedule Contract with Samplesoft.";

	/************************************************************************/
	/*      PRIVATE DATA                                                    */
	/************************************************************************/
	JTreeTable treeTable;
	/**
	 * Reset to true by startDialog, and only an OK that passes checkConfig sets it false, so
	 * closing with the window button also reports a cancel.
	 */
	boolean dialogCancelled;
	/**
	 * Holds the most recently constructed dialog, since each constructor call replaces it;
	 * ImpRedefinesGroup.setActionString reads it as the parent for its field chooser.
	 */
	static LangImportDialog instance;
	RootGroup rootGroup = null;

	/************************************************************************/
	/*      PUBLIC METHODS                                                  */
	/************************************************************************/
	public
	LangImportDialog(JFrame parent, RootGroup rg)
	{
		// The dialog is modal, so the setVisible(true) in startDialog blocks until OK or Cancel
		// hides it.
		super(parent, true);
		
		initialize(rg);
		
		setLocationRelativeTo(parent);
		
		instance = this;

		setTitle("Import dialog");
	}
	

	public static LangImportDialog getInstance()
	{
		return instance;
	}
	
	
	/************************************************************************/
	/*      PRIVATE METHODS                                                 */
	/************************************************************************/
	
	private void
	initialize(RootGroup rg)
	{
		rootGroup = rg;

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		// tree table showing the imported nodes
		GenericNodesModel model = new GenericNodesModel(rg);

		treeTable = new JTreeTable(model);
		
		// Single selection is set on both the table and its tree's selection model, so a popup
		// click leaves exactly one node selected.
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		DefaultTreeSelectionModel mod = 
			(DefaultTreeSelectionModel)treeTable.getTree().getSelectionModel();
		mod.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// The shared ToolTipManager keeps a reference to the table until OK or Cancel unregisters
		// it.
		ToolTipManager.sharedInstance().registerComponent(treeTable);
		
		//////////////////////////////////////////////////////
		// -> attach the popup menu listener
		MouseListener popupListener = new PopupListener(this);
		// The listener is added to both the table and its tree component, so a popup trigger on
		// either one reaches showPopupMenu.
		treeTable.addMouseListener(popupListener);
		treeTable.getTree().addMouseListener(popupListener);
		
		// Column 0 gets 200 pixels, column 1 gets 115 and every other column gets 100; with three
		// columns the preferred total is 415 pixels inside the 600-pixel-wide dialog.
		for (int x = 0; x < treeTable.getColumnModel().getColumnCount(); x++)
		{
			TableColumn aCol = treeTable.getColumnModel().getColumn(x);

			if (x==0)
			{
				aCol.setPreferredWidth(200);
			}
			else if (x==1)
			{
				aCol.setPreferredWidth(115);
			}
			else
			{
				aCol.setPreferredWidth(100);
			}
		}
		
		JScrollPane sp = new JScrollPane(treeTable);
		// Paints the viewport area below the last row white.
		sp.getViewport().setBackground(Color.white);

		treePanel.add(sp, BorderLayout.CENTER);
		

		////////////////////////////////////////////
		////////////////////////////////////////////
		// create "OK" and "cancel" buttons
		JPanel leftButtonPanel = new JPanel();
		leftButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		JPanel rightButtonPanel = new JPanel();
		rightButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));


		JButton Bok = new JButton("OK");
		Bok.addActionListener(new ActionListener()
		{
			public void
			actionPerformed(ActionEvent event)
			{
				BokPressed();
			}
		});

		JButton Bcancel = new JButton("Cancel");
		Bcancel.addActionListener(new ActionListener()
		{
			public void
			actionPerformed(ActionEvent event)
			{
				BcancelPressed();
			}
		});

		rightButtonPanel.add(Bok);
		rightButtonPanel.add(Bcancel);


		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(leftButtonPanel, BorderLayout.WEST);
		buttonPanel.add(rightButtonPanel, BorderLayout.EAST);

		
		////////////////////////////////////////////
		////////////////////////////////////////////
		// create content pane: use BorderLayout
		// to hold the tree (large) & button panel
		getContentPane().setLayout(new BorderLayout());

		JLabel lab2 = new JLabel("Hint: For nodes with an action the action is changeable using the popup menu (right click).");

		getContentPane().add(lab2, BorderLayout.NORTH);
		getContentPane().add(treePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		
		setSize(600, 400);
	}
	

	/**
	 * Returns true for cancelled and false for OK. The flag is preset to true before the dialog is
	 * shown, so any exit other than a checked OK counts as a cancel.
	 */
	public boolean
	startDialog()
	{
		dialogCancelled = true;

		setVisible(true);

		return dialogCancelled;
	}


	private void
	BokPressed()
	{
		// When the check fails, checkConfig has already shown an error, and the dialog stays open
		// so the user can correct the selection.
		if (!checkConfig())
		{
			return;
		}
		
		dialogCancelled = false;
		
		ToolTipManager.sharedInstance().unregisterComponent(treeTable); // remove from global ToolTipManager
		setVisible(false);
	}


	private void
	BcancelPressed()
	{
		dialogCancelled = true;
		
		ToolTipManager.sharedInstance().unregisterComponent(treeTable); // remove from global ToolTipManager
		setVisible(false);
	}

	
	/**
	 * @return false if a selected node depends on a field that is not selected
	 */
	private boolean
	checkConfig()
	{
		// Visits every node breadth-first from the root, and each node must be both an
		// AbstractNode and an IImpNode. The first broken dependency shows a single message and
		// ends the check.
		Enumeration e = rootGroup.breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			
			AbstractNode n = (AbstractNode)o;
			IImpNode i = (IImpNode)o;
			
			// Only selected nodes are checked, so the dependencies of an unselected node don't
			// matter.
			if (i.isSelected())
			{
				// see if we have a dependent offset/length
				if(n.getOffsetRelativeToEndOfField()!=null)
				{
					// A field whose offset is measured from the end of another field can't be
					// imported without that other field.
					IImpNode dependency = (IImpNode)n.getOffsetRelativeToEndOfField();
					if (!dependency.isSelected())
					{
						String txt =
								"<html>Field '"+dependency.getName()+"' must be selected because<br>"+
								"field '"+i.getName()+"' depends on its offset/length!</html>";
						JOptionPane.showMessageDialog(this, txt,
								"Error", JOptionPane.ERROR_MESSAGE);
						
						return false;
					}
				}
				
				// see if we have a REC-TYPE redefines
				if (i instanceof ImpRedefinesGroup)
				{
					ImpRedefinesGroup irg = (ImpRedefinesGroup)i;
					
					// Only the record-type action uses a value field; Flatten needs none.
					if (irg.getAction()==ImpRedefinesGroup.ACTION_RECTYPE)
					{
						if (!((IImpNode)irg.getRecordTypeValueField()).isSelected())
						{
							String txt =
									"<html>Field '"+irg.getRecordTypeValueField().getName()+"' must be selected because<br>"+
									"field '"+i.getName()+"' uses it as record type value field!</html>";
							JOptionPane.showMessageDialog(this, txt,
									"Error", JOptionPane.ERROR_MESSAGE);
							
							return false;
						}						
					}					
				}
				
				// see if we have a ImpVariableRepeatGroup
				if (i instanceof ImpVariableRepeatGroup)
				{
					ImpVariableRepeatGroup ivg = (ImpVariableRepeatGroup)i;
					
					// A variable repeat group reads its count from this field, so the field must
					// be imported too.
					if (!((IImpNode)ivg.getRepeatCountField()).isSelected())
					{
						String txt =
								"<html>Field '"+ivg.getRepeatCountField().getName()+"' must be selected because<br>"+
								"field '"+i.getName()+"' uses it as repeat count field!</html>";
						JOptionPane.showMessageDialog(this, txt,
								"Error", JOptionPane.ERROR_MESSAGE);
						
						return false;
					}										
				}
			}
		}
		
		return true;
	}

	
	/**
	 * Display the popup menu
	 */
	private void
	showPopupMenu(MouseEvent e)
	{
		// rowAtPoint returns -1 when the click is below the last row, and in that case no menu
		// appears.
		int row = treeTable.rowAtPoint(e.getPoint());
		
		if (row < 0)
		{
			return;
		}
		
		// Selects the clicked row so the user can see which node the menu will change.
		treeTable.getSelectionModel().setSelectionInterval(row, row);
		
		Object o = ((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(row);

		IImpNode in = (IImpNode)o;
		
		// A final copy is needed because the anonymous listener can only capture final locals.
		final IImpNode in_final = in;
		
		String[] actions = in.getActionStrings();
		
		// Nodes without actions get no popup; ImpFixRepeatGroup, for example, returns an empty
		// array.
		if (actions==null || actions.length==0)
			return;
		
		JPopupMenu popup = new JPopupMenu();

		for (int x = 0; x < actions.length; x++)
		{
			final String action = actions[x];

			// don't make menu item for empty string
			if (action.length()==0)
				continue;

			JMenuItem menuItem = new JMenuItem(action);

			menuItem.addActionListener(new java.awt.event.ActionListener()
			{
				public void
				actionPerformed(ActionEvent event)
				{
					// For an ImpRedefinesGroup this can open a modal field chooser and leave the
					// action unchanged if the user cancels. The model is notified in either case,
					// so the row is redrawn.
					in_final.setActionString(action);
					((GenericNodesModel)treeTable.getTree().getModel())
							.fireNodeUpdated(in_final);
				}
			});

			popup.add(menuItem);
		}
		
		popup.show(e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * A static nested class that holds an explicit reference back to the dialog so it can call
	 * showPopupMenu.
	 */
	private static class
	PopupListener extends MouseAdapter
	{
		private final LangImportDialog dialog;

		private
		PopupListener(LangImportDialog dialog)
		{
			this.dialog = dialog;
		}
		
		/**
		 * The trigger is checked on both press and release because platforms differ in which of
		 * the two events is the popup trigger.
		 */
		public void
		mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void
		mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void
		maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				dialog.showPopupMenu(e);
			}
		}
	}
}
