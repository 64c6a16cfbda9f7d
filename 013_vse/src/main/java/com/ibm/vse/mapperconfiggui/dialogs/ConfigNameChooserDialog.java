/*
 * Lets the user pick a stored configuration name from a list, either to delete it or to open it.
 * startDeleteChooser or startOpenChooser records the mode in action, then retrieveConfigNames asks
 * for database properties through a MappingIoDialog and requests the name list, showing a wait
 * dialog until the callback hides it. The callback fills and shows this modal dialog. Open hands
 * the chosen name to the caller's callback. Delete asks for confirmation, deletes with the same
 * dbProps and drops the name from the list on success.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.mapperconfiggui.IBackgroundCallReturns;
import com.ibm.vse.mapperconfiggui.MapperConfigDatabaseIo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class implements a dialog that lets the user select a configuration name
 * from a list of configurations.
 */
public class ConfigNameChooserDialog extends JDialog {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 "
			+ "(C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted"
			+ " Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Example Corp.";

	JFrame parent;

	JList configNamesList;

	/**
	 * Model behind configNamesList; deleteActionPressed removes names from it, so the visible list
	 * updates without being rebuilt.
	 */
	DefaultListModel MconfigNamesList;

	/**
	 * Stays null until retrieveConfigNames runs; deleteActionPressed reuses this same object for
	 * the delete request.
	 */
	Properties dbProps = null;

	private static int ACTION_DELETE = 1;

	private static int ACTION_OPEN = 2;

	/**
	 * Holds ACTION_DELETE or ACTION_OPEN; it selects the chooser to show, the action button's
	 * label and the button's handler.
	 */
	private int action;

	/**
	 * Set only by startOpenChooser; openActionPressed calls it with the chosen name and a null
	 * throwable.
	 */
	IBackgroundCallReturns openCallback;

	public ConfigNameChooserDialog(JFrame parent) {
		// The true flag makes the dialog modal, so setVisible(true) in the run methods blocks
		// until the dialog is hidden.
		super(parent, true);
		this.parent = parent;
	}

	public Properties getDbProps() {
		return dbProps;
	}

	public void startDeleteChooser() {
		action = ACTION_DELETE;
		retrieveConfigNames();
	}

	protected void runDeleteChooser(List configNames) {
		init(configNames);
		this.setTitle("Delete configurations");
		this.setSize(300, 300);
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	public void startOpenChooser(IBackgroundCallReturns r) {
		action = ACTION_OPEN;
		openCallback = r;
		retrieveConfigNames();
	}

	protected void runOpenChooser(List configNames) {
		init(configNames);
		this.setTitle("Load a configuration");
		this.setSize(300, 300);
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	/**
	 * If the properties dialog returns null, nothing else happens and no chooser appears.
	 */
	protected void retrieveConfigNames() {
		dbProps = (new MappingIoDialog(this)).showRetrieveConfigNamesDialog();

		if (dbProps == null)
			return;

		final DatabaseWaitDialog waitDlg = new DatabaseWaitDialog(this);
		IBackgroundCallReturns r = (new IBackgroundCallReturns() {
			public void backgroundCallReturns(Object result, Throwable throwable) {
				waitDlg.setVisible(false);
				List names;
				// A null result counts as failure, so an empty-handed reply shows the error box
				// with the text "null".
				if (throwable != null || result == null) {
					JOptionPane
							.showMessageDialog(
									parent,
									"<html>Retrieve of config names failed:<br>"
											+ String.valueOf(throwable),
									"Retrieve failed",
									JOptionPane.ERROR_MESSAGE);
				} else {
					// The result is assumed to be a List of names; init iterates it in order.
					names = (List) result;
					if (action == ACTION_DELETE)
						runDeleteChooser(names);
					else if (action == ACTION_OPEN)
						runOpenChooser(names);
				}
			}
		});

		MapperConfigDatabaseIo.retrieveExistingConfigNamesFromDatabase(dbProps, r);
		// The request is started before the wait dialog is shown, and the callback hides the
		// dialog when the request finishes.
		waitDlg.setVisible(true);
	}

	/**
	 * Builds a new content pane on every call, so each run shows only the names passed in.
	 */
	protected void init(List configNames) {
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());

		MconfigNamesList = new DefaultListModel();
		Iterator i = configNames.iterator();
		while (i.hasNext())
			MconfigNamesList.addElement(i.next());
		configNamesList = new JList(MconfigNamesList);
		JScrollPane sp = new JScrollPane(configNamesList);
		content.add(sp, BorderLayout.CENTER);

		// "*err*" stays as the label only when action matches neither code.
		String st = "*err*";
		if (action == ACTION_DELETE)
			st = "Delete configuration";
		else if (action == ACTION_OPEN)
			st = "Open configuration";
		JButton Baction = new JButton(st);
		Baction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (action == ACTION_DELETE)
					deleteActionPressed();
				else if (action == ACTION_OPEN)
					openActionPressed();
			}
		});
		JButton Bclose = new JButton("Close");
		Bclose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel bottom_r = new JPanel();
		bottom_r.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JPanel bottom_l = new JPanel();
		bottom_l.setLayout(new FlowLayout(FlowLayout.LEFT));
		bottom_r.add(Bclose);
		bottom_l.add(Baction);

		JPanel bottom = new JPanel();
		bottom.setLayout(new BorderLayout());
		bottom.add(bottom_r, BorderLayout.EAST);
		bottom.add(bottom_l, BorderLayout.WEST);

		content.add(bottom, BorderLayout.SOUTH);

		setContentPane(content);
	}

	protected void openActionPressed() {
		String s = (String) configNamesList.getSelectedValue();
		// With nothing selected, pressing the button does nothing.
		if (s == null)
			return;
		// The dialog is hidden before the callback runs, which ends the modal setVisible(true)
		// call in runOpenChooser.
		setVisible(false);
		openCallback.backgroundCallReturns(s, null);
	}

	protected void deleteActionPressed() {
		final String s;
		int answer;

		s = (String) configNamesList.getSelectedValue();
		if (s == null)
			return;

		answer = JOptionPane.showConfirmDialog(this,
				"Do you really want to delete the configuration '" + s + "'",
				"Delete configuration", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer != JOptionPane.YES_OPTION)
			return;

		// p is the dbProps object itself, so the configName entry stays in dbProps and the next
		// delete overwrites it.
		Properties p = dbProps;
		p.put("configName", s);
		final DatabaseWaitDialog waitDlg = new DatabaseWaitDialog(this);
		IBackgroundCallReturns r = (new IBackgroundCallReturns() {
			public void backgroundCallReturns(Object result, Throwable throwable) {
				waitDlg.setVisible(false);
				if (throwable != null || result == null) {
					JOptionPane.showMessageDialog(ConfigNameChooserDialog.this,
							"<html>Delete failed:<br>" + String.valueOf(throwable), "Delete failed",
							JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(ConfigNameChooserDialog.this,
							"Configuration " + s + " was deleted.", "Delete finished",
							JOptionPane.INFORMATION_MESSAGE);
					// The name leaves the list only after a successful delete, so a failed delete
					// leaves it selectable.
					MconfigNamesList.removeElement(s);
				}
			}
		});

		MapperConfigDatabaseIo.deleteConfigNameFromDatabase(p, r);
		waitDlg.setVisible(true);
	}

}
