/*
 * Shows SQL read-only and lets the user save it to a .sql file or confirm it for sending to a
 * database. startDialog() builds the text from the stored database-system and config-table
 * properties through MapFactory, while startDialog(String) shows the given text. Both block until
 * a button hides the dialog and return the result field, which Send to database sets to true and
 * Cancel to false. The optional database-system combo box stores the choice in StaticProperties
 * and regenerates the SQL at once.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.mapper.config.MapFactory;
import com.ibm.vse.mapperconfiggui.StaticProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ShowSqlDialog extends JDialog {

	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 "
		+ "(C) Copyright Acme Systems 2006  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Systems";

	private boolean result;
	private JTextArea textArea;
	/**
	 * Null when the dialog was built without the database-system choice.
	 */
	private JComboBox CBdbFormats;

	public ShowSqlDialog(JDialog p, boolean showCBdbFormats) {
		super(p, true);
		init(showCBdbFormats);
		setSize(450, 400);
		setLocationRelativeTo(p);
	}

	public ShowSqlDialog(JFrame p) {
		super(p, true);
		// This constructor always includes the database-system choice.
		init(true);
		setSize(450, 400);
		setLocationRelativeTo(p);
	}

	protected void init(boolean showCBdbFormats) {
		setTitle("SQL");
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());

		textArea = new JTextArea();
		textArea.setEditable(false);
		JScrollPane sp = new JScrollPane(textArea);
		content.add(sp, BorderLayout.CENTER);

		JButton BsaveSql = new JButton("Save SQL");
		BsaveSql.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BsaveSqlPressed();
			}
		});

		if(showCBdbFormats) {
			Vector knownDbSystems = new Vector();
			knownDbSystems.add("DB2");
			knownDbSystems.add("Informix");
			knownDbSystems.add("MSSQL");
			knownDbSystems.add("ORACLE");
			knownDbSystems.add("MySQL");
			knownDbSystems.add("Other");
			// Built from a Vector, the combo box starts with its first entry, DB2, selected.
			CBdbFormats = new JComboBox(knownDbSystems);
			CBdbFormats.addItemListener(new ItemListener() {
				// Fires for both the deselected and the newly selected item; each run stores the
				// current selection and regenerates, so the second run repeats the work.
				public void itemStateChanged(ItemEvent e) {
					String s = (String)CBdbFormats.getSelectedItem();
					if (s == null)
						return;
					StaticProperties.setProperty("selectedDatabaseSystem", s);
					refreshSQLStatement();
				}
			});
			String s = StaticProperties.getProperty("selectedDatabaseSystem", "");		
			// Restores the last choice. The listener is already attached, so selecting a different
			// entry stores it and regenerates the SQL, which needs the text area created above. If
			// the stored value is the entry already selected or is not in the list, no event
			// fires.
			CBdbFormats.setSelectedItem(s);
		}
		JButton BsendToDb = new JButton("Send to database");
		BsendToDb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = true;
				setVisible(false);
			}
		});

		JButton Bcancel = new JButton("Cancel");
		Bcancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = false;
				setVisible(false);
			}
		});

		JPanel buttons_r = new JPanel();
		buttons_r.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttons_r.add(BsendToDb);
		buttons_r.add(Bcancel);

		JPanel buttons_l = new JPanel();
		buttons_l.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttons_l.add(BsaveSql);
		if(showCBdbFormats)
			buttons_l.add(CBdbFormats);

		JPanel buttons = new JPanel();
		buttons.setLayout(new BorderLayout());
		buttons.add(buttons_r, BorderLayout.EAST);
		buttons.add(buttons_l, BorderLayout.WEST);

		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
	}

	protected void BsaveSqlPressed() {
		while (true) {
			JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new SqlFileFilter(this));
			int returnVal = fc.showSaveDialog(this);
			if (returnVal != JFileChooser.APPROVE_OPTION)
				return;
			File file = fc.getSelectedFile();
			// Case-sensitive: "a.SQL" becomes "a.SQL.sql". The extension is added before the
			// existence check, so the check covers the file actually written.
			if (!file.getName().endsWith(".sql"))
				file = new File(file.getPath() + ".sql");
			if (file.exists()) {
				int answer = JOptionPane.showConfirmDialog(this, "The file you choosed already exists, overwrite it?", "File exists", JOptionPane.YES_NO_OPTION);
				// Declining to overwrite reopens the chooser instead of ending the save.
				if (answer != JOptionPane.YES_OPTION)
					continue;
			}
			saveToFile(file);
			return;
		}
	}

	protected void saveToFile(File out) {
		try {
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(out)));
			pw.println(textArea.getText());
			pw.close();
			// PrintWriter does not throw on write errors, so they show only through checkError; a
			// failure to open the file throws and is caught below.
			if (pw.checkError())
				JOptionPane.showMessageDialog(this, "The file could not be written completely.", "Error saving file", JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.toString(), "Error saving file", JOptionPane.ERROR_MESSAGE);
		}
	}

	// The return value tells how the dialog has been closed, true if the user pressed 'send to database' button, false otherwise
	public boolean startDialog() {
		refreshSQLStatement();
		setVisible(true);
		return result;
	}

	public boolean startDialog(String sql) {
		textArea.setText(sql);
		textArea.setCaretPosition(0);
		setVisible(true);
		return result;
	}
  
  private void refreshSQLStatement() {
		String dbType = StaticProperties.getProperty("selectedDatabaseSystem", "");
		String configTable = StaticProperties.getProperty("configTable", "");
		// Rebuilt from the stored properties on each call, with empty strings when a property is
		// unset; the caret moves to 0 so the view starts at the top.
		String sql = MapFactory.getCreateConfigTableSql(configTable, dbType, true);
		textArea.setText(sql);
		textArea.setCaretPosition(0);    
  }

}
