package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.x509.DHParams;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Store the selected entries from the table in a local keyring file.
 * File formats supported: PKCS#12 (.pfx), JKS (.jks), PEM (.pem) 
 */
public class SaveLocalFileDialog extends KeymanDialog
                                 implements ActionListener, 
                                            MouseListener,
                                            KeyListener,
                                            PropertyChangeListener {

	public static final String COPYRIGHT_notice = "Licensed Materials - Property of Example Company (C) Copyright Example Company 2009 " +
	"   All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule Contract with Example Company";

	private JFileChooser      chooser;            // standard Swing file chooser
	private JTabbedPane       tpane;              // tabbed pane, one tab per file type
	private JPasswordField    tfPfxPwd1;          // store password for PFX file
	private JPasswordField    tfPfxPwd2;          // verify password for PFX file
	private JPasswordField    tfJksPwd1;          // store password for JKS file
	private JPasswordField    tfJksPwd2;          // verify password for JKS file
	private JPasswordField    tfJksKeyPwd1;       // store password for JKS Key
	private JPasswordField    tfJksKeyPwd2;       // verify password for JKS Key

	private JPanel            jksPanel;           // container
	private JPanel            pfxPanel;           // container
	private JPanel            pemPanel;           // container
	private JPanel            parmsPanel;
	private JPanel            northPanel;
	private JPanel            centerPanel;

	private String            titleText = "Save local keyring file";   // window title

	/**
	 * Set true only by the Cancel button and never cleared.
	 */
	private boolean           userHasCancelled = false;

	private JCheckBox         chkIncludeDHParams;
	private boolean           calledFromWizard = false;
	private JTextField        tfFolder;
	private JTextField        tfFilename;
	
	/**
	 * These descriptions double as lookup keys in propertyChange and updateTextFieldExtension, so
	 * each must be unique.
	 */
	private static final String FILETYPE_PFX = "PFX (PKCS#12)";
	private static final String FILETYPE_JKS = "JKS (Java Key Store)";
	private static final String FILETYPE_PEM = "PEM (Privacy-enhanced mail format)";
	private static final String FILETYPE_ALL = "All files (*.*)";
	
	/**
	 * Created by makeFileChooser, so these stay null in wizard mode.
	 */
	private KeyringFileFilter pfxFilter;          // configurable file filter
	private KeyringFileFilter jksFilter;          // configurable file filter
	private KeyringFileFilter pemFilter;          // configurable file filter
	private KeyringFileFilter allFilter;          // configurable file filter
	
	/**
	 * Constructor. Instantiates all components.
	 */	
	public SaveLocalFileDialog(KeymanMainWindow parent) {
		// Only the tabbed pane is created here. All other components, the filters and the chooser
		// stay null until show() runs.
		this.parent = parent;
		
		// create tabbed pane. Call show() to populate it.
		tpane = new JTabbedPane();
	}
	
	/**
	 * Pressing ENTER on the default keyring panel will trigger the OK button. Call this programmatically
	 * to keep the main window focus manager from stealing focus away from the dialog input fields!
	 */
	public void clickOK() {
		okButton.doClick();
	}
	
	/**
	 * Make PFX tab visible when keyring import supplies a PFX file. Convenience routine.
	 */
	public void clickPFX() {
		// In wizard mode no tabs exist, so nothing is selected.
		if (!calledFromWizard)
			tpane.setSelectedComponent(pfxPanel);
	}
	
	/**
	 * Return parameter panel. This panel is set as contents of the main window
	 * if instantiated from the keyring wizard!
	 * @return panel containing the keyring GUI parameters
	 */
	public JPanel getPanel() {
		return parmsPanel;
	}
	
	/**
	 * Return the full pathname using the current directory and filename. This is the pathname
	 * to be used when the local keyring is saved.
	 * Caller has to make sure the textfield / chooser contents are valid!
	 * @return String containing full pathname for local keyring file
	 */
	public String getPathname() {
		if (calledFromWizard)
			return tfFilename.getText();
		else
			return "" + chooser.getCurrentDirectory() + File.separator + getChooserFilename();
	}
	
	/**
	 * This is used to set the pathname in the keyring dialog so that user can overwrite
	 * an existing file with the keyring contents.
	 * @param path path to a local keyring file, eg "c:\p12\myPfxFile.pfx"
	 */
 	public void setPathname(String path) {
		if (calledFromWizard)
			tfFilename.setText(path);
		else
			chooser.setSelectedFile(new File(path));
	}
	
 	/**
 	 * Return window (if any) title
 	 * @return String containing window title
 	 */
	public String getTitle() {
		return titleText;
	}

	/**
	 * Return password to keyman caller.
	 * @return String containing password
	 */
	public String getPassword() {
		// The field exists only after show() has built the wizard panel or the PFX tab. Before
		// that, an empty string is returned.
		if (tfPfxPwd1 != null)
			return new String (tfPfxPwd1.getPassword());
		else
			return "";
	}

	/**
	 * Return password to keyman caller.
	 * @return String containing password
	 */
	public String getKeyPassword() {
		// The field exists only after show() has built the JKS tab. On the JKS tab, inputOK
		// requires this retype field to match the first one.
		if (tfJksKeyPwd2 != null)
			return new String (tfJksKeyPwd2.getPassword());
		else
			return "";
	}
	
	/**
	 * Return boolean showing whether or not the user selected CANCEL.
	 * @return true, if CANCEL was clicked; false, otherwise
	 */
	public boolean userHasCancelled() {
		return userHasCancelled;
	}

	
	/**
	 * Show the full file chooser dialog. This is shown when
	 * the user clicks on the toolbar SAVE icon.
	 * Invokes the other instance of show() with calledFromWizard = false;
	 */
	public void show() {
		show(false);
	}

	/**
	 * Populate the file chooser dialog with tabbed panes for PFX, JKS and PEM files.
	 * If called from the keyring wizard, populate with controls to enter a pathname
	 * (output folder and filename) for the local keyring file.
	 * Display modally (blocks the main window until dialog is closed).
	 * Use success flag to show whether or not the user has hit ok.
	 * 
	 * @param wizardCalled boolean indicating if called from keyring wizard
	 */	
	public void show(boolean wizardCalled) {
		calledFromWizard = wizardCalled;
		// The dialog is modal, so setVisible(true) blocks the caller until Save or Cancel hides
		// it.
		dlg = new JDialog(parent, titleText, true);
		addEscapeListener(dlg);
		
		// Outer panel contains parameters panel at top, and button row at bottom
		JPanel outerPanel = new JPanel(new BorderLayout());
		// Panel contains customizable span, containing parameter panel and center panel 
		this.centerPanel = new JPanel(new BorderLayout());
	
		// Set up NORTH panel
		this.parmsPanel = new JPanel(new GridBagLayout());		
		GridBagConstraints grid = new GridBagConstraints();
		grid.anchor = GridBagConstraints.NORTHWEST;
		grid.gridx = 0;
		grid.gridy = 0;
	
		// add parameter panel to top of this panel; one for wizard, one for independent 
		// files. Default to wizard panel if called from wizard
		if (calledFromWizard)
			this.northPanel = addWizardControls();
		else
			this.northPanel = addIndependentControls();
	
		parmsPanel.add(this.northPanel, grid);
		// Places the center panel (the tabs) in the row below the north panel.
		grid.gridy++;
		parmsPanel.add(this.centerPanel, grid);

		outerPanel.add(parmsPanel, BorderLayout.NORTH);

		if (!calledFromWizard) {	
			this.pfxPanel = addPFXControls();
			this.jksPanel = addJKSControls();
			this.pemPanel = addPEMControls();
		
			this.tpane.addMouseListener(this);		// add listener before populating tabbed pane
			this.tpane.addTab("PFX Options", pfxPanel);
			this.tpane.addTab("JKS Options", jksPanel);
			this.tpane.addTab("PEM Options", pemPanel);
			this.centerPanel.add(this.tpane);		// requires tpane to be properly instantiated, and tabs added

			// if main window property for file type is "pem", set file type to PEM now ...
			if (parent.propKSType.equals("kstype.pem"))
				this.tpane.setSelectedComponent(this.pemPanel);
			else if (parent.propKSType.equals("kstype.jks"))
				this.tpane.setSelectedComponent(this.jksPanel);
			else
				this.tpane.setSelectedComponent(this.pfxPanel);
		}

		// Set up SOUTH panel
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.status = new JLabel();
		statusPanel.add(status);
		outerPanel.add(statusPanel, BorderLayout.CENTER);
		
		// Button panel for OK, CANCEL, and HELP buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Save");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		cancelButton = new JButton ("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		helpButton = new JButton ("Help");
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);
		
		outerPanel.add(buttonPanel, BorderLayout.SOUTH);
		dlg.getContentPane().add(outerPanel);

		// ok button will trigger when ENTER is pressed.
		dlg.getRootPane().setDefaultButton(okButton);

		// show the dialog
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Runs after pack(), so the final size is known when the dialog is centered on the parent.
		dlg.setLocationRelativeTo(parent);
		
		// In wizard mode the dialog is built but never shown. The caller embeds getPanel()
		// instead, and then clickOK drives validation.
		if (!calledFromWizard)
			dlg.setVisible(true);
	}


	/**
	 * Add the file chooser controls to this panel, and any wizard-specific controls.
	 * @return JPanel, containing wizard fields
	 */
	private JPanel addWizardControls() {
		
		JPanel p0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		// add controls for instance where this object is called from the
		// keyring wizard
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints grid = new GridBagConstraints();
		grid.anchor = GridBagConstraints.NORTHWEST;
		grid.gridx = 0;
		grid.gridy = 0;
		// A blank spacer row sits above the filename field.
		addParameter(" ", new JLabel(" "), panel, grid);
		addParameter("File name ", 
				tfFilename = new JTextField(parent.propFilepath, 24),
				panel, grid);
		addParameter("Output folder ",
				tfFolder = new JTextField(parent.getDirFromPropFilepath(), 24),
				panel, grid);		
		// fill missing space with blank label
		addParameter(" ", new JLabel(" "), panel, grid);
		addParameter("Keyring file password   ",
				tfPfxPwd1 = new JPasswordField(parent.propPassword2, 12), 
				panel, grid);
		addParameter("Retype the password   ",
				tfPfxPwd2 = new JPasswordField(parent.propPassword2, 12), 
				panel, grid);
		// listener for both password fields
		this.tfPfxPwd1.addKeyListener(this);
		// Typing in either field clears a stale validation message through keyReleased.
		this.tfPfxPwd2.addKeyListener(this);

		p0.add(panel);
		return p0;
	}
		
	/**
	 * Add the file chooser controls to this panel.
	 * @return JPanel, containing file chooser
	 */
	private JPanel addIndependentControls() {
		JPanel panel = new JPanel(new GridBagLayout());
				
		GridBagConstraints grid = new GridBagConstraints();
		grid.anchor = GridBagConstraints.NORTHWEST;
		grid.fill = GridBagConstraints.BOTH;
		grid.gridx = 0;
		grid.gridy = 0;
		
		// Make the file chooser provide minimal spacing around
		FlowLayout layout = new FlowLayout(FlowLayout.LEFT);	
		// Zero gaps keep the embedded chooser flush with the dialog edges.
		layout.setVgap(0);
		layout.setHgap(0);
		JPanel p = new JPanel(layout);
		this.chooser = makeFileChooser();
		p.add(this.chooser);
		// bring up main window this may get buried behind dialogs
		parent.toFront();
		parent.requestFocus();
		panel.add(p, grid);
		
		return panel;
	}

	/**
	 * Configure and initialize the file chooser. Set file filters, control button visibility,
	 * multiselect setting, and the default selected file.
	 * @return JFileChooser, pre-loaded with configuration
	 */
	private JFileChooser makeFileChooser() {
		
		this.pfxFilter = new KeyringFileFilter(FILETYPE_PFX, ".pfx");
		this.jksFilter = new KeyringFileFilter(FILETYPE_JKS, ".jks");
		this.pemFilter = new KeyringFileFilter(FILETYPE_PEM, ".pem");
		this.allFilter = new KeyringFileFilter(FILETYPE_ALL, "");
		
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The chooser's own approve and cancel buttons are hidden. The dialog's Save and Cancel
		// buttons drive the result, so no chooser approve action ever fires.
		chooser.setControlButtonsAreShown(false);
		chooser.addChoosableFileFilter(this.pfxFilter);
		chooser.addChoosableFileFilter(this.jksFilter);
		chooser.addChoosableFileFilter(this.pemFilter);
		chooser.addChoosableFileFilter(this.allFilter);
		// Removes Swing's built-in accept-all filter, so only the four KeyringFileFilters are
		// offered. propertyChange casts every new filter to KeyringFileFilter and relies on this.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setMultiSelectionEnabled(false);	
		chooser.setSelectedFile(new File(parent.propFilepath));
		// set selected file type filter according to filepath passed in.
		if (parent.propFilepath.toLowerCase().endsWith("pfx"))
			chooser.setFileFilter(this.pfxFilter);
		else if (parent.propFilepath.toLowerCase().endsWith("jks"))
			chooser.setFileFilter(this.jksFilter);
		else
			chooser.setFileFilter(this.pemFilter);
		// Registered only after the filters and the selected file are set. The tab panels are
		// created after this method returns, so events fired during setup would try to select tabs
		// that do not exist yet.
		chooser.addPropertyChangeListener(this);
		return chooser;
	}
	
	/**
	 * Add the controls for the PFX tabbed pane.
	 * @return JPanel, containing PFX fields
	 */
	private JPanel addPFXControls() {
		JPanel p0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints grid = new GridBagConstraints();
		grid.anchor = GridBagConstraints.NORTHWEST;
		grid.gridx = 0;
		grid.gridy = 0;
		addParameter(" ", new JLabel(), panel, grid);

		addParameter("PFX file password   ",
				tfPfxPwd1 = new JPasswordField(parent.propPassword2, 12), 
				panel, grid);
		addParameter("Retype the password   ",
				tfPfxPwd2 = new JPasswordField(parent.propPassword2, 12), 
				panel, grid);

		// listener for both password fields
		this.tfPfxPwd1.addKeyListener(this);
		this.tfPfxPwd2.addKeyListener(this);

		p0.add(panel);
		return p0;
	}
	
	/**
	 * Add the controls for the JKS tabbed pane.
	 * @return JPanel, containing JKS fields
	 */
	private JPanel addJKSControls() {
		JPanel p0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints grid = new GridBagConstraints();
		grid.anchor = GridBagConstraints.NORTHWEST;
		grid.gridx = 0;
		grid.gridy = 0;
		
		addParameter("JKS file password   ",
				this.tfJksPwd1 = new JPasswordField(parent.propPassword2, 12), 
				panel, grid);
		addParameter("Retype file password   ",
				this.tfJksPwd2 = new JPasswordField(parent.propPassword2, 12), 
				panel, grid);
		addParameter(" ", new JLabel(), panel, grid);
		
		// listener for both password fields
		this.tfJksPwd1.addKeyListener(this);
		this.tfJksPwd2.addKeyListener(this);
	
		// optional separate password for the private key in the JKS file
		JPanel keyPanel = new JPanel(new GridBagLayout());
		keyPanel.setBorder(new TitledBorder("Optional: Separate password for private key"));
		// addParameter advanced gridy, so it is reset to start the key panel's own rows at 0.
		grid.gridy = 0;
		addParameter("Private key password   ",
				this.tfJksKeyPwd1 = new JPasswordField(parent.propKeypass2, 12), 
				keyPanel, grid);
		addParameter("Retype the key password   ",
				this.tfJksKeyPwd2 = new JPasswordField(parent.propKeypass2, 12), 
				keyPanel, grid);
		this.tfJksKeyPwd1.addKeyListener(this);
		this.tfJksKeyPwd2.addKeyListener(this);
		grid.gridx = 0;
		grid.gridy = 2;
		// The key panel spans both the label and field columns of the outer grid.
		grid.gridwidth = 2;
		panel.add(keyPanel, grid);
		p0.add(panel);
		return p0;
	}

	
	/**
	 * Add the controls for the PEM tabbed pane. 
	 * @return JPanel
	 */
	private JPanel addPEMControls() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints grid = new GridBagConstraints();
		grid.anchor = GridBagConstraints.NORTHWEST;
		grid.gridx = 0;
		grid.gridy = 0;

		// determine if there are any rows in the main window_table that hold DH parms
		this.chkIncludeDHParams = new JCheckBox("Include DH parameters in PEM file", 
								  Boolean.parseBoolean(parent.propIncludeDH));
		this.chkIncludeDHParams.addActionListener(this);
		// this row must not be added in the addParameter() fashion, as it has to stay left justified
		grid.gridy++;
		panel.add(this.chkIncludeDHParams, grid);
		// With no DH parameter rows in the table, the option is greyed out and is ignored on save.
		if (getNumDHParams() == 0) {
			this.chkIncludeDHParams.setEnabled(false);
		}
		addParameter(" ", new JLabel(), panel, grid);
		InfoPanel infoBox2 = new InfoPanel();
		infoBox2.addRow("Only keys, certificates, and optionally DH params are stored in a PEM file!");
		infoBox2.addRow("Don't include DH-parameters in your local PEM file when using the VSE connector");
		infoBox2.addRow("client. Include them in your host-side PEM when you want to enable the DHE-RSA");
		infoBox2.addRow("and ECDHE-RSA cipher suites. Password-protected PEM files are currently ");
		infoBox2.addRow("not supported. ");
	
		grid.gridx = 0;
		grid.gridy++;
		panel.add(infoBox2, grid);	
		
		return panel;
	}
	
	/**
	 * Count the number of DH parameters that are present in the main window table. Used to enable
	 * or disable the checkbox allowing the user to export those parameters to the PEM file.
	 * @return int containing number of DH param entries found in main window table
	 */
	private int getNumDHParams() {
		int rows = 0;
		for (int i = 0; i < parent.model.getRowCount(); i++) {
			// Every table row is cast to TableEntry, so a row of any other type throws
			// ClassCastException here.
			if (((TableEntry)parent.model.getRow(i)).getResource() instanceof DHParams)
				rows++;
		}
		return rows;
	}
	
	/**
	 * Add a parameter to the panel for the given component. Convenience method for
	 * readability.
	 * @param label     String to use to label the parameter on the GUI
	 * @param comp      JComponent specifying the GUI parameter
	 * @param panel     JPanel containing dialog parameters
	 * @param grid      current GridBagConstraints
	 */
	private void addParameter(String label, JComponent comp, JPanel panel, GridBagConstraints grid) {
		JLabel jl = new JLabel(label);
		grid.gridx = 0;
		// Every row gets a 2-pixel margin on all sides.
		grid.insets = new Insets(2, 2, 2, 2);
		panel.add(jl, grid);
		if (comp instanceof JPasswordField) {
			// echo asterisks in the password fields
			((JPasswordField)comp).setEchoChar('*');
		}
		grid.gridx = 1;
		panel.add(comp, grid);
		// Advancing the row lets the next call land directly below. Callers set the starting gridy
		// and gridx only once.
		grid.gridy++;
	}

	
	/**
	 * Select the correct file extension when a tab is selected.
	 */
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	/**
	 * Only mouse clicks on the tab pane reach here. A tab change made with the keyboard leaves the
	 * chooser filter as it was.
	 */
	public void mouseClicked(MouseEvent e) {
		if (!calledFromWizard) {
			setStatus("");
			// change default extension of selected file on chooser
			if (tpane.getSelectedComponent().equals(pfxPanel))
				this.chooser.setFileFilter(pfxFilter);
			else if (tpane.getSelectedComponent().equals(jksPanel))
				this.chooser.setFileFilter(jksFilter);
			else												// eliminate the "all files" choice
				this.chooser.setFileFilter(pemFilter);
		}
	}
	public void keyPressed(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	/**
	 * Any key released in any registered password field clears the status line.
	 */
	public void keyReleased(KeyEvent e) {
		// password field text has changed; eliminate status line if needed.
		this.setStatus("");
	}
	
	/**
	 * Called when a chooser property changes, such as the selected
	 * file filter or the selected file. 
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if(e.getPropertyName().equals(JFileChooser.FILE_FILTER_CHANGED_PROPERTY)) {
			// The cast holds because only KeyringFileFilters are registered. The new value is null
			// when the filter is cleared.
			KeyringFileFilter filter = (KeyringFileFilter)e.getNewValue();
			if(filter != null ) {
				// Descriptions identify the filter, so the FILETYPE_ constants must stay distinct.
				// A tab selected here is a programmatic change and does not reach mouseClicked, so
				// the two handlers do not loop.
				if(filter.getDescription().equals(FILETYPE_PFX) ) {
					this.tpane.setSelectedComponent(this.pfxPanel);
					updateTextFieldExtension(FILETYPE_PFX);
				}
				else if(filter.getDescription().equals(FILETYPE_JKS)) {
					this.tpane.setSelectedComponent(this.jksPanel);
					updateTextFieldExtension(FILETYPE_JKS);
				}
				else if(filter.getDescription().equals(FILETYPE_PEM)) {
					this.tpane.setSelectedComponent(this.pemPanel);
					updateTextFieldExtension(FILETYPE_PEM);
				}
			}
		}

		// The tab follows the typed name's ending. For example, "keys.jks" selects the JKS tab,
		// and any other ending leaves the tab as it is.
		if(e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) ) {
			File file = (File)e.getNewValue();
			if(file != null ) {
				// The match is on the bare suffix, so a name such as "xpfx" also counts as PFX.
				if(file.getName().toLowerCase().endsWith("pfx"))
					this.tpane.setSelectedComponent(this.pfxPanel);
				else if(file.getName().toLowerCase().endsWith("jks"))
					this.tpane.setSelectedComponent(this.jksPanel);
				else if(file.getName().toLowerCase().endsWith("pem"))
					this.tpane.setSelectedComponent(this.pemPanel);
			}
		}
	}
	
	/**
	 * Replaces file extension if user already filled in the filename,
	 * name.ext --> name.pfx
	 * 
	 * @param typeStr description of the selected file type
	 */
	private void updateTextFieldExtension(String typeStr) {
		// Get the value of the filename text field
		String textFieldVal = this.getChooserFilename();
		// A null (field not found) or empty name is left alone. The allFilter description matches
		// none of the types below, so it never changes the name.
		if(textFieldVal != null && textFieldVal.length() > 0 ) {
			// The name is cut at the first dot only when the dot is not at position 0. For
			// example, "my.key.jks" becomes "my.pfx", while ".ring" becomes ".ring.pfx".
			if(textFieldVal.indexOf(".") > 0 ) {
				// Replace extension
				if(typeStr.equals(FILETYPE_PFX) )
					this.setChooserFilename(textFieldVal.substring(0,textFieldVal.indexOf(".")) + ".pfx");
				else if(typeStr.equals(FILETYPE_JKS) )
					this.setChooserFilename(textFieldVal.substring(0,textFieldVal.indexOf(".")) + ".jks");
				else if(typeStr.equals(FILETYPE_PEM) )
					this.setChooserFilename(textFieldVal.substring(0,textFieldVal.indexOf(".")) + ".pem");
			}
			else {
				// Add extension
				if(typeStr.equals(FILETYPE_PFX) )
					this.setChooserFilename(textFieldVal + ".pfx");
				else if(typeStr.equals(FILETYPE_JKS) )
					this.setChooserFilename(textFieldVal + ".jks");
				else if(typeStr.equals(FILETYPE_PEM) )
					this.setChooserFilename(textFieldVal + ".pem");
			}
		}
	}
	
	/**
	 * Get the current value of the filename part of the JFileChooser
	 * 
	 * @return the filename text, or null if it cannot be found
	 */
	private String getChooserFilename() {
		try {
			// Dirty hack to get the textfield component of the chooser (what the user types in)
			// The component might vary depending on the platform
			Component[] compArray = this.chooser.getComponents();
			// Fixed indices 3, 0 and 1 walk the chooser's child panels to the filename text field,
			// which depends on the look and feel's layout. Any other layout throws a cast or index
			// exception, caught below, and the method returns null.
			JPanel tmpPanel1 = (JPanel)compArray[3];
			compArray = tmpPanel1.getComponents();
			JPanel tmpPanel2 = (JPanel)compArray[0];
			compArray = tmpPanel2.getComponents();
			JTextField tmpTextField = (JTextField)compArray[1];
			if(tmpTextField == null)
				return null;
			else					 
				return tmpTextField.getText();
		}
		catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Set the current value of the filename part of the JFileChooser
	 * 
	 * @param newFilename filename text to set
	 */
	private void setChooserFilename(String newFilename) {
		try {
			// Dirty hack to get the textfield component of the chooser (what the user types in)
			// The component might vary depending on the platform
			Component[] compArray = this.chooser.getComponents();
			// Same fixed component path as getChooserFilename. If it is not found, the exception
			// is swallowed and the typed name stays unchanged.
			JPanel tmpPanel1 = (JPanel)compArray[3];
			compArray = tmpPanel1.getComponents();
			JPanel tmpPanel2 = (JPanel)compArray[0];
			compArray = tmpPanel2.getComponents();
			JTextField tmpTextField = (JTextField)compArray[1];
			if(tmpTextField != null )
				tmpTextField.setText(newFilename);
		}
		catch(Exception e) {
		}
	}
	
	
	/**
	 * Handles button clicks on both file chooser, and independent buttons panel. 
	 */
	public void actionPerformed(ActionEvent ae) {
		
		// The status is cleared on every action, including toggles of the DH checkbox, which
		// shares this listener.
		setStatus("");
		if (ae.getSource() == this.okButton) {

			// ensure required fields were entered
			if (!inputOK())								
				return;
			success = true;
			
			// update the main window properties
			updateMainWindowProperties();
			// Called after the properties are updated, so the options saved reflect this dialog's
			// choices.
			parent.saveOptions();
			dlg.setVisible(false);

		} else if (ae.getSource() == this.cancelButton) {
			userHasCancelled = true;
			dlg.setVisible(false);
		} else if (ae.getSource() == this.helpButton) {
			// Opens the help page for this dialog's topic.
			parent.displayHelp("vkeyman.html", 3030);
		}
	
	}

	/**
	 * Check if fields are okay, display warnings otherwise. 
	 * @return boolean, true if all required fields were filled
	 */
	private boolean inputOK() {

		// Wizard mode validates only the password pair. There is no file type or name check.
		if (calledFromWizard) {
			// Check that password has 6+ chars and is successfully retyped (only check PFX pwd). 
			success = filePasswordsEqual();
			if (!success ) {
				setStatus(MSGTYPE_ATTENTION, "Keyring file password too short (min 6 chars), " +
						"or fields do not match.");	
				this.tfPfxPwd1.requestFocus();
				return false;
			}
			return true;
		}
			
		// "All files" maps to no tab or extension, so a concrete type is required before anything
		// else is checked.
		if (this.chooser.getFileFilter().equals(this.allFilter) ) {
			setStatus(MSGTYPE_ATTENTION, "Please select a file type for the output file (pfx, jks, or pem).");	
			return false;
		}
		
		try {
			new File(this.chooser.getCurrentDirectory() + File.separator + getChooserFilename());
		}
		catch(Exception e) {
			setStatus(MSGTYPE_ATTENTION, "Please enter a valid output file name.");	
			return false;
		}
		
		// Check that password has 6+ chars and is successfully retyped (PFX or JKS pwd). 
		if (this.tpane.getSelectedComponent() != this.pemPanel) {
			success = filePasswordsEqual();
			if (!success ) {
				setStatus(MSGTYPE_ATTENTION, "Keyring file password too short (min 6 chars), " +
						"or fields do not match.");	
				this.tfPfxPwd1.requestFocus();
				return false;
			}
		}
		
		// Check that keyPwd has 6+ chars and is successfully retyped or both entries are left blank (only check JKS pwd). 
		if (this.tpane.getSelectedComponent() == this.jksPanel) {
			success = keyPasswordsEqual();
			if (!success ) {	
				setStatus(MSGTYPE_ATTENTION, "Private Key passwords too short (min 6 chars), " +
						"or fields do not match.");	
				this.tfJksKeyPwd1.requestFocus();
				return false;
			}
		}
		
		// filename has to include extension now, but doesn't have to end with extension chosen
		String filename = getChooserFilename();
		// A null here means the chooser's filename field could not be located. That case gets the
		// same message as an empty name.
		if (filename == null || filename.length() == 0) {
			setStatus(MSGTYPE_ATTENTION, "Please specify a valid file name with extension " +
					"pfx, jks, or pem.");
			return false;
		}
		else if (!(filename.toLowerCase().endsWith(".pfx") || 
					filename.toLowerCase().endsWith(".jks") || 
					filename.toLowerCase().endsWith(".pem"))) {
			setStatus(MSGTYPE_ATTENTION, "Please specify a valid file extension " +
					"pfx, jks, or pem.");
			return false;
		}
			
		return true;
	}

	/**
	 * Update this dialog's pathname, type, and store passwords in the KeymanMainWindow. 
	 */
	private void updateMainWindowProperties() {
		
		if (calledFromWizard) {
			// The folder and name are joined with the platform separator. For example, "C:\out"
			// and "ring.pfx" give "C:\out\ring.pfx".
			parent.propFilepath = this.tfFolder.getText() + File.separator + this.tfFilename.getText();
			return;
		}
		
		// Built the same way as getPathname in chooser mode.
		parent.propFilepath = this.chooser.getCurrentDirectory() + File.separator + getChooserFilename();
		
		if (this.tpane.getSelectedComponent() == this.jksPanel) {
			parent.propKSType = "kstype.jks";
			// Reads the retype fields, which inputOK has already required to equal the first
			// fields. A key password left blank in both fields is stored as "".
			parent.propPassword2 = new String(this.tfJksPwd2.getPassword());		
			parent.propKeypass2 = new String(this.tfJksKeyPwd2.getPassword());		
		} else if (this.tpane.getSelectedComponent() == this.pfxPanel) {
			parent.propKSType = "kstype.pfx";
			parent.propPassword2 = new String(this.tfPfxPwd2.getPassword());		
		} else {
			parent.propKSType = "kstype.pem";
			// PEM output carries no password.
			parent.propPassword2 = "";
			// DH parameters default to false. They are set true only when the checkbox is both
			// enabled and ticked, so a stale selection on a disabled box is ignored.
			parent.propIncludeDH = "false";
			if (this.chkIncludeDHParams.isEnabled() && this.chkIncludeDHParams.isSelected())
				parent.propIncludeDH = "true";
		}
			
		parent.setModified(false);							// save occurs, clear dirty flag
	}
	
	/**
	 * Return true only if passwords are equal and length > 5 characters.
	 * @return boolean, true if PFX passwords are valid for entry
	 */
	private boolean filePasswordsEqual() {
		String pwd1;
		String pwd2;
		// no comparison needed for PEM file
		if (!calledFromWizard && this.tpane.getSelectedComponent() == this.pemPanel) 
			return true;
		
		// compare pass fields; wizard mode has only the PFX password fields
		if (calledFromWizard || this.tpane.getSelectedComponent() == this.pfxPanel) {
			pwd1 = new String(this.tfPfxPwd1.getPassword());
			pwd2 = new String(this.tfPfxPwd2.getPassword());
		}
		else {
			pwd1 = new String(this.tfJksPwd1.getPassword());
			pwd2 = new String(this.tfJksPwd2.getPassword());
		}

		// The minimum length is 6: "abc123" passes, "abc12" fails. The two fields must also match
		// exactly.
		if (pwd1.length() > 5 && pwd1.equals(pwd2))
			return true;
		else
			return false;
	}

	/**
	 * Return true only if key passwords are equal and length > 5 characters, or both are blank
	 * @return boolean, true if JKS key passwords are valid for entry
	 */
	private boolean keyPasswordsEqual() {
		String pwd1;
		String pwd2;
		// no key password fields exist when called from the wizard
		if (this.tfJksKeyPwd1 == null) 
			return true;
			
		pwd1 = new String(this.tfJksKeyPwd1.getPassword());
		pwd2 = new String(this.tfJksKeyPwd2.getPassword());

		
		if (pwd1.length()==0 && pwd2.length()==0) {
			return true;									// allow both keypwd fields to be blank
		}
		
		// Same 6-character minimum as the file password. An empty pair was already accepted above.
		if (pwd1.length() > 5 && pwd1.equals(pwd2))
			return true;
		else
			return false;
	}

	/**
	 * Inner class for Keyring filechooser file filter
	 */
	public class KeyringFileFilter extends FileFilter {
		
		private String description = "";			// descr param passed in ctor
		private String extension = "";				// ext param passed in ctor
		
		public KeyringFileFilter(String description, String extension) {
			this.description = description;
			// The extension includes the dot. An empty extension, as used by allFilter, matches
			// every name, because endsWith("") is always true.
			this.extension = extension;
		}
		
		// Implementation of the accept method
		public boolean accept(File file) {
			// Return true if file is directory, or is of the extension type
			if(this.description.equals("All files") ) 
				return true; 
			
			else if(file.getName().toLowerCase().endsWith(this.extension) || file.isDirectory() )
			    return true; 
			
			else
			    return false; 
		}
		
		/**
		 * propertyChange and updateTextFieldExtension compare this string against the FILETYPE_
		 * constants to tell the filters apart.
		 */
		public String getDescription() {
			return this.description;
		}
		
	}

}
