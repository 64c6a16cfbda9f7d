/*
 * Shows a modal dialog with the record tree of a RootGroup and lets the user pick one Field as the
 * record type value field. The caller builds it with the parent import dialog and the root, then
 * calls startDialog. startDialog expands the tree down to a given node and blocks in setVisible
 * until OK or Cancel hides the dialog. The button handlers store the result in choosedField, which
 * startDialog then returns, null after Cancel.
 */
package com.ibm.vse.mapperconfiggui.langimport;

import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.RootGroup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class RecordtypeValueFieldChooser extends JDialog {

    public static final String copyright_notice="Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Result read by startDialog: OK sets it to the chosen Field, Cancel resets it to null, and
	 * closing the window leaves it unchanged.
	 */
	private Field choosedField=null;

	private JTree tree;
	
	public RecordtypeValueFieldChooser(LangImportDialog dialog, RootGroup rg) {
		// Passing true makes the dialog modal, which is what lets startDialog block in setVisible
		// and read choosedField afterwards.
		super(dialog, true);
		this.init(rg);
		this.setTitle("Choose a record type value field");
		// make it appear slightly offset from the parent
		this.setLocation(dialog.getLocation().x+15, dialog.getLocation().y+15);
	}
	
	private void init(RootGroup rg) {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Prepare the tree panel with the tree
		JPanel treePanel=new JPanel();
		treePanel.setLayout(new BorderLayout());
		tree = new JTree(rg);
		JScrollPane sp = new JScrollPane(tree);
		treePanel.add(sp, BorderLayout.CENTER);
		
		// Make the buttons panel
		JPanel rightButtonPanel = new JPanel();
		rightButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// Ok Button
		JButton Bok = new JButton("OK");
		Bok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				BokPressed();
			}
		});
		// Cancel Button
		JButton Bcancel = new JButton("Cancel");
		Bcancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				BcancelPressed();
			}
		});

		rightButtonPanel.add(Bok);
		rightButtonPanel.add(Bcancel);
		
		// The dialog main content
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(treePanel, BorderLayout.CENTER);
		this.getContentPane().add(rightButtonPanel, BorderLayout.SOUTH);
		
		// Select the first element
		tree.setSelectionInterval(0,0);
		this.setSize(600,400);
	}

	private void BokPressed() {
		TreePath tp=tree.getSelectionPath();
		// With no selection OK does nothing and the dialog stays open.
		if (tp==null) return;
		Object selectedNode = tp.getLastPathComponent();
		// Groups and other non-Field nodes are rejected with an error box, and the dialog stays
		// open for another choice.
		if (!(selectedNode instanceof Field)) {
			JOptionPane.showMessageDialog(this,"The chosen node is not a field, retry.","Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		choosedField=(Field)selectedNode;
		// Hiding rather than disposing hands control back to the setVisible call in startDialog,
		// which then returns this field.
		this.setVisible(false);
	}
	
	private void BcancelPressed() {
		choosedField=null;
		this.setVisible(false);
	}

	public Field startDialog(DefaultMutableTreeNode node) {
		TreePath tp=new TreePath(node.getPath());
		// makeVisible expands the ancestors of node so it can be seen, but does not select it; the
		// selection stays where it was.
		tree.makeVisible(tp);
		this.setVisible(true);
		return choosedField;
	}
}
