/*
 * Builds a modal dialog that collects JDBC connection settings plus an optional config table and
 * config name, and returns them as a Properties object, or null when cancelled. Each of the four
 * public show methods lazily creates one shared inner form, sets which optional rows appear, sizes
 * and titles the dialog, then calls startDialog, which blocks until Ok or Cancel hides the dialog.
 * The form is prefilled from StaticProperties, and a successful Ok writes the entered values back
 * there, so the next opening shows them again. A Profiles popup loads or saves the non-password
 * fields to .mcgprofile files through standard Properties file I/O.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.mapperconfiggui.StaticProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.filechooser.FileFilter;

public class MappingIoDialog extends JDialog {

	public static final String copyright_notice = "Licensed Materials - " +
			"Property of IBM " +
			"5686-CF8 " +
			"(C) Copyright IBM Corp. 2006  " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Shared by all four show methods; created and laid out on first use, then reused so field
	 * contents and listeners persist between openings.
	 */
	private MappingFromDatabase mappingFromDatabase = null;
																				   
	/**
	 * Appended to saved profile names that lack it and matched by the chooser filter; the match is
	 * case sensitive.
	 */
	private static final String PROFILE_FILE_EXTENSION = ".mcgprofile";
	
	
	/**
	 * Passing true makes the dialog modal, so setVisible(true) in startDialog blocks until a
	 * button handler hides it.
	 */
	public MappingIoDialog(Dialog d) {
		super(d, true);
	}

	public MappingIoDialog(Frame f) {
		super(f, true);
	}
	
	/**
	 * Shows both optional rows, so Ok requires a non-empty config table and config name; the
	 * returned Properties holds jdbcUrl, jdbcUser, jdbcPass, configTable and configName, or is
	 * null when cancelled.
	 */
	public Properties showSaveToDatabaseDialog() {
		if (mappingFromDatabase == null) {
			mappingFromDatabase = new MappingFromDatabase();
			mappingFromDatabase.initComponents();
		}
		mappingFromDatabase.showConfigName = true;
		mappingFromDatabase.showConfigTable = true;
		setContentPane(mappingFromDatabase.getPanel());
		setSize(300, 225);
		setTitle("Save mapping to database");
		setLocationRelativeTo(getParent());
		// show dialog:
		return mappingFromDatabase.startDialog();
	}
	
	/**
	 * Hides the config name row but requires the config table; the name still appears in the
	 * result as whatever trimmed text the hidden field holds.
	 */
	public Properties showCreateConfigDatabaseTableDialog() {
		if (mappingFromDatabase == null) {
			mappingFromDatabase = new MappingFromDatabase();
			mappingFromDatabase.initComponents();
		}
		mappingFromDatabase.showConfigName = false;
		mappingFromDatabase.showConfigTable = true;
		setContentPane(mappingFromDatabase.getPanel());
		setSize(300, 200);
		setTitle("Create config database table");
		setLocationRelativeTo(getParent());
		// show dialog:
		return mappingFromDatabase.startDialog();
	}
	
	/**
	 * Uses the same flags and size as showCreateConfigDatabaseTableDialog; only the title differs,
	 * so callers tell the two apart by which method they called.
	 */
	public Properties showRetrieveConfigNamesDialog() {
		if (mappingFromDatabase == null) {
			mappingFromDatabase = new MappingFromDatabase();
			mappingFromDatabase.initComponents();
		}
		mappingFromDatabase.showConfigName = false;
		mappingFromDatabase.showConfigTable = true;
		setContentPane(mappingFromDatabase.getPanel());
		setSize(300, 200);
		setTitle("Retrieve configuration names");
		setLocationRelativeTo(getParent());
		// show dialog:
		return mappingFromDatabase.startDialog();
	}
	
	/**
	 * Hides both optional rows, so only URL and user are checked; the height drops by 25 per
	 * hidden row across the modes: 225, 200, 175.
	 */
	public Properties showCreateTablesDialog() {
		if (mappingFromDatabase == null) {
			mappingFromDatabase = new MappingFromDatabase();
			mappingFromDatabase.initComponents();
		}
		mappingFromDatabase.showConfigName = false;
		mappingFromDatabase.showConfigTable = false;
		setContentPane(mappingFromDatabase.getPanel());
		setSize(300, 175);
		setTitle("Create tables");
		setLocationRelativeTo(getParent());
		// show dialog:
		return mappingFromDatabase.startDialog();
	}
	
	/**
	 * Holds the Swing widgets and the result of one dialog run; its callbacks reach the enclosing
	 * dialog through MappingIoDialog.this to show messages and to hide it.
	 */
	class MappingFromDatabase {
		
		JTextField TFjdbcUrl = null;
		JTextField TFjdbcUser = null;
		JPasswordField TFjdbcPass = null;
		JTextField TFconfigTable = null;
		JLabel LconfigTable = null;
		JTextField TFconfigName = null;
		JLabel LconfigName = null;
			
		JButton Bok = null;
		JButton Bcancel = null;
		JButton BloadSave = null;
		JPanel panel = null;
		
		/**
		 * Set by Ok, cleared by Cancel and at the start of each startDialog; closing the window
		 * any other way leaves it null, which the caller sees as a cancel.
		 */
		Properties resultProps = null;  // the result
		
		/**
		 * Set by the show methods before startDialog; prepare uses them for visibility, BokPressed
		 * for validation, and the profile code to decide which keys to read and write.
		 */
		boolean showConfigName;
		boolean showConfigTable;

		/**
		 * Must run before getPanel, which otherwise returns null.
		 */
		private void initComponents() {

			// init JButtons:
			Bok = new JButton("Ok");
			Bok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					BokPressed();
				}
			});
			
			Bcancel = new JButton("Cancel");
			Bcancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					BcancelPressed();
				}
			});	
			
			BloadSave = new JButton("Profiles");
			BloadSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					BloadSavePressed(e);
				}
			});
	
			// create button panels:
			JPanel buttonPanel = new JPanel();
			// Profiles sits on the left edge of the button bar, Ok and Cancel on the right.
			buttonPanel.setLayout(new BorderLayout());
			
			JPanel subButtonPanelLeft = new JPanel();
			subButtonPanelLeft.setLayout(new FlowLayout(FlowLayout.LEFT));
			JPanel subButtonPanelRight = new JPanel();
			subButtonPanelRight.setLayout(new FlowLayout(FlowLayout.RIGHT));
			
			buttonPanel.add(subButtonPanelLeft, BorderLayout.WEST);
			buttonPanel.add(subButtonPanelRight, BorderLayout.EAST);
			
			// fill subButtonPanels:
			subButtonPanelLeft.add(BloadSave);
				
			subButtonPanelRight.add(Bok);
			subButtonPanelRight.add(Bcancel);
			
			// get text fields:
			TFjdbcUrl = new JTextField();
			TFjdbcUser = new JTextField();
			TFjdbcPass = new JPasswordField();
			TFconfigTable = new JTextField();
			TFconfigName = new JTextField();
		
			// fill TextField panel:
			JPanel dataPanel = new JPanel();
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			dataPanel.setLayout(gridbag);
			
			JLabel lab;
			
			// One constraints object is reused for every row: after each text field, weightx and
			// fill are reset so the next label does not stretch, and gridy++ moves down one row.
			c.insets = new Insets(3, 3, 3, 3);
			c.anchor = GridBagConstraints.WEST;
			
			c.gridx = 0;
			c.gridy = 0;
			lab = new JLabel("JDBC Url: ");
			gridbag.setConstraints(lab, c);
			dataPanel.add(lab);
			c.gridx = 1;
			c.weightx = 0.3;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(TFjdbcUrl, c);
			dataPanel.add(TFjdbcUrl);
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;

			c.gridy++;
			c.gridx = 0;
			lab = new JLabel("JDBC User: ");
			gridbag.setConstraints(lab, c);
			dataPanel.add(lab);
			c.gridx = 1;
			c.weightx = 0.3;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(TFjdbcUser, c);
			dataPanel.add(TFjdbcUser);
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			
			c.gridy++;
			c.gridx = 0;
			lab = new JLabel("JDBC Password: ");
			gridbag.setConstraints(lab, c);
			dataPanel.add(lab);
			c.gridx = 1;
			c.weightx = 0.3;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(TFjdbcPass, c);
			dataPanel.add(TFjdbcPass);
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			
			c.gridy++;
			c.gridx = 0;
			LconfigTable = new JLabel("Config table: ");
			gridbag.setConstraints(LconfigTable, c);
			dataPanel.add(LconfigTable);
			c.gridx = 1;
			c.weightx = 0.3;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(TFconfigTable, c);
			dataPanel.add(TFconfigTable);
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			
			c.gridy++;
			c.gridx = 0;
			LconfigName = new JLabel("Config name: ");
			gridbag.setConstraints(LconfigName, c);
			dataPanel.add(LconfigName);			
			c.gridx = 1;
			c.weightx = 0.3;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(TFconfigName, c);
			dataPanel.add(TFconfigName);
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			
			
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			
			panel.add(dataPanel, BorderLayout.CENTER);
			panel.add(buttonPanel, BorderLayout.SOUTH);

			dataPanel.setBorder(new CompoundBorder(
					BorderFactory.createEmptyBorder(3, 3, 3, 3),
					BorderFactory.createEtchedBorder()));

			Bok.setDefaultCapable(true);
			// Registers Ok on the enclosing dialog's root pane, so pressing Enter in any field
			// triggers BokPressed.
			getRootPane().setDefaultButton(Bok);
		}

		/**
		 * Validates in the order URL, user, config table, config name, stopping at the first empty
		 * one with a warning and leaving the dialog open; the password may be empty. Example: with
		 * showConfigTable false and the table field holding spaces, the trimmed empty string
		 * passes and is still put into the result.
		 */
		private void BokPressed() {

			String jdbcUrl = TFjdbcUrl.getText().trim();
			if (jdbcUrl.length() == 0) {
				JOptionPane.showMessageDialog(MappingIoDialog.this, "The JDBC URL is not set.", "Missing value", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			String jdbcUser = TFjdbcUser.getText().trim();
			if (jdbcUser.length() == 0) {
				JOptionPane.showMessageDialog(MappingIoDialog.this, "The JDBC user is not set.", "Missing value", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			// plain text password!
			String jdbcPass = new String(TFjdbcPass.getPassword());
			
			String configTable = TFconfigTable.getText().trim();
			if (showConfigTable && configTable.length() == 0) {
				JOptionPane.showMessageDialog(MappingIoDialog.this, "The config table is not set.", "Missing value", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			
			String configName = TFconfigName.getText().trim();
			if (showConfigName && configName.length() == 0) {
				JOptionPane.showMessageDialog(MappingIoDialog.this, "The config name is not set.", "Missing value", JOptionPane.WARNING_MESSAGE);
				return;
			}

			// All five keys are present even for hidden rows, so callers can read any of them
			// without a null check.
			resultProps = new Properties();
			resultProps.put("jdbcUrl", jdbcUrl);
			resultProps.put("jdbcUser", jdbcUser);
			resultProps.put("jdbcPass", jdbcPass);
			resultProps.put("configTable", configTable);
			resultProps.put("configName", configName);
			
			// Persisting before hiding means the next startDialog's loadValues prefills these
			// values.
			saveValues(resultProps);
			
			// finish dialog:
			MappingIoDialog.this.setVisible(false);
		}

		
		/**
		 * Missing keys fall back to empty strings, so a first run shows blank fields; the password
		 * comes from the $jdbcPw$ key that saveValues writes.
		 */
		private void loadValues() {
			TFjdbcUrl.setText(StaticProperties.getProperty("jdbcUrl", ""));
			TFjdbcUser.setText(StaticProperties.getProperty("jdbcUser", ""));
			TFjdbcPass.setText(StaticProperties.getProperty("$jdbcPw$", ""));
			TFconfigTable.setText(StaticProperties.getProperty("configTable", ""));
			TFconfigName.setText(StaticProperties.getProperty("configName", ""));
		}
		
		
		/**
		 * Copies four keys under the same name and the password from jdbcPass to $jdbcPw$; the
		 * casts hold because BokPressed stores only Strings.
		 */
		private void saveValues(Properties props) {
			String key;
			key = "jdbcUrl";
			StaticProperties.setProperty(key, (String) props.get(key));
			key = "jdbcUser";
			StaticProperties.setProperty(key, (String) props.get(key));
			key = "configTable";
			StaticProperties.setProperty(key, (String) props.get(key));
			key = "configName";
			StaticProperties.setProperty(key, (String) props.get(key));
			key = "$jdbcPw$";
			StaticProperties.setProperty(key, (String) props.get("jdbcPass"));
		}

		
		/**
		 * Clearing the result before hiding makes startDialog return null.
		 */
		private void BcancelPressed() {
			resultProps = null;
			// finish dialog:
			MappingIoDialog.this.setVisible(false);
		}

		/**
		 * Builds a new popup on each press with Load and Save entries and shows it anchored to the
		 * Profiles button.
		 */
		private void BloadSavePressed(ActionEvent e) {
			JPopupMenu pm = new JPopupMenu();
			JMenuItem miLoad = new JMenuItem("Load profile");
			miLoad.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					loadProfile_actionPerformed();
				}
			});
			JMenuItem miSave = new JMenuItem("Save profile");
			miSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					saveProfile_actionPerformed();
				}
			});
			pm.add(miLoad);
			pm.add(miSave);
			pm.show(BloadSave, BloadSave.getX(), BloadSave.getY() + BloadSave.getHeight()/2);
		}
		
		
		/**
		 * Starts in the user's home directory and lists only directories and profile files;
		 * cancelling the chooser changes nothing.
		 */
		private void loadProfile_actionPerformed() {
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(System.getProperty("user.home")));  // start from home directory
			chooser.setDialogTitle("Load a profile");
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// set profilefilefilter:
			chooser.setFileFilter(getProfileFileFilter());
			if (chooser.showOpenDialog(MappingIoDialog.this) != JFileChooser.APPROVE_OPTION) return;
			File f = chooser.getSelectedFile();
			loadProfile(f);
		}
		
		private void saveProfile_actionPerformed() {
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(System.getProperty("user.home")));  // start from home directory
			chooser.setDialogTitle("Save a profile");
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// set profilefilefilter:
			chooser.setFileFilter(getProfileFileFilter());
			if (chooser.showSaveDialog(MappingIoDialog.this) != JFileChooser.APPROVE_OPTION) return;
			// The extension check below turns 'mapping' into 'mapping.mcgprofile' but
			// 'a.MCGPROFILE' into 'a.MCGPROFILE.mcgprofile', since endsWith is case sensitive; the
			// overwrite prompt then checks the adjusted name.
			File f = chooser.getSelectedFile();
			
			// check extension
			if (!f.getName().endsWith(PROFILE_FILE_EXTENSION)) {
				// need extension
				f = new File(f.getPath() + PROFILE_FILE_EXTENSION);
			}
			
			// check if file exists already
			if (f.exists()) {
				// overwrite?
				int answer = JOptionPane.showConfirmDialog(MappingIoDialog.this, "Overwrite existing file '" + f.getName() + "'?", "File already exists",
						JOptionPane.YES_NO_OPTION);
				// Any answer other than Yes, including closing the prompt, aborts the save.
				if (answer != JOptionPane.YES_OPTION) {
					// do NOT overwrite
					return;
				}
			}
			
			saveProfile(f);
		}
	
		
		/**
		 * Reads the file with Properties.load and closes it in finally even when parsing fails;
		 * any Throwable, such as a missing file or a close failure, produces an error box and
		 * leaves the fields untouched.
		 */
		private void loadProfile(File f) {
			Properties props = new Properties();
			try {
				FileInputStream in = new FileInputStream(f);
				try {
					props.load(in);
				} finally {
					in.close();
				}
			} catch (Throwable e) {
				// The html prefix lets the br tag put the exception text on its own line.
				JOptionPane.showMessageDialog(MappingIoDialog.this, "<html>Load failed:<br>" + e.toString(), "Load failed",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// loaded ok:
			
			TFjdbcUrl.setText(props.getProperty("jdbcUrl", ""));
			TFjdbcUser.setText(props.getProperty("jdbcUser", ""));
			// do NOT load password:
			TFjdbcPass.setText("");
			// Hidden rows keep their current text, so a profile's table or name only fills fields
			// the current mode shows.
			if (showConfigTable) TFconfigTable.setText(props.getProperty("configTable", ""));
			if (showConfigName) TFconfigName.setText(props.getProperty("configName", ""));
		}
		
		
		/**
		 * Writes only URL, user and the shown optional fields, untrimmed, via Properties.store
		 * with a header comment; the stream is closed in finally and failures are reported but not
		 * rethrown.
		 */
		private void saveProfile(File f) {
			Properties props = new Properties();
			props.put("jdbcUrl", TFjdbcUrl.getText());
			props.put("jdbcUser", TFjdbcUser.getText());
			// do NOT store password:
			if (showConfigTable) props.put("configTable", TFconfigTable.getText());
			if (showConfigName) props.put("configName", TFconfigName.getText());
			
			try {
				FileOutputStream out = new FileOutputStream(f);
				try {
					props.store(out, "z/VSE Redirector - MapperConfigGui Profile File");
				} finally {
					out.close();
				}
			} catch (Throwable e) {
				JOptionPane.showMessageDialog(MappingIoDialog.this, "<html>Save failed:<br>" + e.toString(), "Save failed",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		
		
		private FileFilter getProfileFileFilter() {
			return new FileFilter() {
				public boolean accept(File file) {
					// Directories are accepted so the user can navigate into them.
					if (file.isDirectory()) {
						return true;
					} else {
						if (file.getName().endsWith(PROFILE_FILE_EXTENSION)) {
							return true;
						}
					}
					return false;
				}
				
				public String getDescription() {
					return("Profile files (*" + PROFILE_FILE_EXTENSION + ")");
				}
			};
		}
		
		/**
		 * Must run each time before the dialog is shown, since the same widgets are reused across
		 * modes with different flags.
		 */
		private void prepare() {
			// reveal/conceal Components as needed:
			if (showConfigName) {
				TFconfigName.setVisible(true);
				LconfigName.setVisible(true);
			}
			else {
				TFconfigName.setVisible(false);
				LconfigName.setVisible(false);
			}
			
			if (showConfigTable) {
				TFconfigTable.setVisible(true);
				LconfigTable.setVisible(true);
			}
			else {
				TFconfigTable.setVisible(false);
				LconfigTable.setVisible(false);
			}
			
		}
		
		/**
		 * Resets the result, applies visibility, prefills from StaticProperties, then blocks on
		 * the modal setVisible; the value returned is whatever BokPressed or BcancelPressed left
		 * in resultProps.
		 */
		public Properties startDialog() {
			resultProps = null;
			prepare();
			loadValues();
			
			// show dialog:
			MappingIoDialog.this.setVisible(true);
			// wait for ok/cancel...
			return resultProps;
		}
		
		public JPanel getPanel() {
			return panel;
		}
	
	}
	
	
}
