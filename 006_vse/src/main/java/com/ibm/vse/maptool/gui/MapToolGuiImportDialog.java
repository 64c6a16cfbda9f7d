/*
 * Shows a modal startup dialog where the user either creates a new map or imports one from one of
 * four sources, and returns that choice as an integer code. Each component is built lazily by a
 * getter that caches it in a field. initialize assembles the components, registers one shared
 * event handler, and clicks Create new map so the import options start out disabled. The handler
 * routes each action to a connEtoC method, which calls the matching behavior method and passes any
 * throwable to the empty handleException. startDialog blocks in setVisible until Start, Exit or
 * the close button hides the dialog, then returns choosedFunction.
 */
package com.ibm.vse.maptool.gui;

import com.ibm.vse.maptool.io.MapToolUtils;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog allowing the choose of the import function.
 */
public class MapToolGuiImportDialog extends JDialog {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2005  All Rights Reserved.";

	// the choice made by a user
	private int choosedFunction = 0;

	/**
	 * Each component field stays null until its getter first runs; the getter then creates, names
	 * and configures the component once and returns the cached instance on later calls.
	 */
	private javax.swing.JRadioButton ivjimportmapRadioButton = null;
	private JPanel ivjJDialogContentPane = null;
	private javax.swing.JRadioButton ivjnewmapRadioButton = null;
	/**
	 * myButtonGroup holds the two top choices, new map and import; mySubButtonGroup holds the four
	 * import sources, so at most one of each set is selected at a time.
	 */
	private javax.swing.ButtonGroup ivjmyButtonGroup = null;
	private javax.swing.ButtonGroup ivjmySubButtonGroup = null;
	private javax.swing.JRadioButton ivjcobolRadioButton = null;
	private javax.swing.JRadioButton ivjvsemapRadioButton = null;
	private javax.swing.JRadioButton ivjxmlfileRadioButton = null;

	/**
	 * One listener instance serves every button and the dialog window. It tells sources apart by
	 * identity against the cached components, which works because each getter returns the same
	 * object on every call.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == MapToolGuiImportDialog.this.getnewmapRadioButton())
				connEtoC1(e);
			if (e.getSource() == MapToolGuiImportDialog.this.getimportmapRadioButton())
				connEtoC2(e);
			if (e.getSource() == MapToolGuiImportDialog.this.getexitButton())
				connEtoC3(e);
			if (e.getSource() == MapToolGuiImportDialog.this.getstartButton())
				connEtoC5(e);
			// Cobol and PL/1 sources enable the Skip Control Chars box, while the XML and VSE
			// sources below disable it.
			if (e.getSource() == MapToolGuiImportDialog.this.getcobolRadioButton())
				connEtoC6(e);
			if (e.getSource() == MapToolGuiImportDialog.this.getplxRadioButton())
				connEtoC7(e);
			if (e.getSource() == MapToolGuiImportDialog.this.getxmlfileRadioButton())
				connEtoC8(e);
			if (e.getSource() == MapToolGuiImportDialog.this.getvsemapRadioButton())
				connEtoC9(e);
		};

		public void windowActivated(java.awt.event.WindowEvent e) {
		};

		public void windowClosed(java.awt.event.WindowEvent e) {
		};

		public void windowClosing(java.awt.event.WindowEvent e) {
			// Closing through the title bar is handled like Exit, before the dialog is disposed.
			if (e.getSource() == MapToolGuiImportDialog.this)
				connEtoC4(e);
		};

		public void windowDeactivated(java.awt.event.WindowEvent e) {
		};

		public void windowDeiconified(java.awt.event.WindowEvent e) {
		};

		public void windowIconified(java.awt.event.WindowEvent e) {
		};

		public void windowOpened(java.awt.event.WindowEvent e) {
		};
	};

	/**
	 * Created by the field initializer before the constructor body calls initialize, so the
	 * handler exists when initConnections registers it.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JButton ivjexitButton = null;
	private JPanel ivjJPanel1 = null;
	private javax.swing.JButton ivjstartButton = null;
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JRadioButton ivjplxRadioButton = null;
	private JCheckBox ivjskipCCCheckBox = null;

	/**
	 * MapToolGuiImportDialog constructor comment.
	 * 
	 * @param owner
	 *            java.awt.Frame
	 */
	public MapToolGuiImportDialog(java.awt.Frame owner) {
		// Modal with the owner frame, so setVisible(true) in startDialog blocks the caller until
		// the dialog is hidden.
		super(owner, true);
		initialize();
	}

	/**
	 * Each connEtoC method forwards one event to its behavior method and hands any throwable to
	 * handleException, which drops it, so errors in a handler are neither shown nor rethrown.
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		try {
			this.newmapRadioButton_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			this.importmapRadioButton_ActionPerformed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			this.exitButtonPressed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * The window close path reuses the Exit behavior, so closing the dialog also yields -1.
	 */
	private void connEtoC4(java.awt.event.WindowEvent arg1) {
		try {
			this.exitButtonPressed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC5(java.awt.event.ActionEvent arg1) {
		try {
			this.startButtonPressed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC6(java.awt.event.ActionEvent arg1) {
		try {
			this.enableSkipCCBox();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC7(java.awt.event.ActionEvent arg1) {
		try {
			this.enableSkipCCBox();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC8(java.awt.event.ActionEvent arg1) {
		try {
			this.disableSkipCCBox();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC9(java.awt.event.ActionEvent arg1) {
		try {
			this.disableSkipCCBox();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Disable the SkipCC check box
	 */
	public void disableSkipCCBox() {
		// Called from the source buttons' handlers; only the enabled state changes, and a tick
		// already set in the box is kept.
		getskipCCCheckBox().setEnabled(false);
	}

	/**
	 * Enable the SkipCC check box
	 */
	public void enableSkipCCBox() {
		getskipCCCheckBox().setEnabled(true);
	}

	/**
	 * Cancel the dialog: mark the choice as -1 and hide it.
	 */
	private void exitButtonPressed() {
		// -1 tells the caller of startDialog that the user cancelled; hiding the modal dialog
		// releases the blocked setVisible(true) call.
		this.choosedFunction = -1;
		setVisible(false);
		return;
	}

	/**
	 * Return the cobolRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getcobolRadioButton() {
		// Each source button joins mySubButtonGroup when it is first built, and getJPanel1 builds
		// all four, so they are in the group before initialize sets a selection.
		if (ivjcobolRadioButton == null) {
			try {
				ivjcobolRadioButton = new javax.swing.JRadioButton();
				ivjcobolRadioButton.setName("cobolRadioButton");
				ivjcobolRadioButton.setText("Cobol copybook");
				// Absolute bounds inside JPanel1, whose layout is null, so these coordinates alone
				// decide where the button appears; the sources stack at y 8, 33, 58 and 83.
				ivjcobolRadioButton.setBounds(12, 58, 167, 22);
				getmySubButtonGroup().add(ivjcobolRadioButton);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcobolRadioButton;
	}

	/**
	 * Return the exitButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getexitButton() {
		if (ivjexitButton == null) {
			try {
				ivjexitButton = new javax.swing.JButton();
				ivjexitButton.setName("exitButton");
				ivjexitButton.setText("Exit");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjexitButton;
	}

	/**
	 * Return the importmapRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getimportmapRadioButton() {
		if (ivjimportmapRadioButton == null) {
			try {
				ivjimportmapRadioButton = new javax.swing.JRadioButton();
				ivjimportmapRadioButton.setName("importmapRadioButton");
				ivjimportmapRadioButton.setText("Import a map from");
				// Joins the top-level group with newmapRadioButton, so selecting one deselects the
				// other.
				getmyButtonGroup().add(ivjimportmapRadioButton);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjimportmapRadioButton;
	}

	/**
	 * Return the JDialogContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				// The GridBagLayout uses five rows: the label in row 1, new map in row 2, import
				// in row 3, the source panel in row 4, and Start and Exit side by side in row 5.
				ivjJDialogContentPane.setLayout(new java.awt.GridBagLayout());

				java.awt.GridBagConstraints constraintsimportmapRadioButton = new java.awt.GridBagConstraints();
				constraintsimportmapRadioButton.gridx = 1;
				constraintsimportmapRadioButton.gridy = 3;
				constraintsimportmapRadioButton.gridwidth = 2;
				constraintsimportmapRadioButton.insets = new java.awt.Insets(4, 27, 1, 114);
				// Calling this getter from inside itself is fine because the field is already
				// assigned, so it returns the same panel instead of building another.
				getJDialogContentPane().add(getimportmapRadioButton(), constraintsimportmapRadioButton);

				java.awt.GridBagConstraints constraintsnewmapRadioButton = new java.awt.GridBagConstraints();
				constraintsnewmapRadioButton.gridx = 1;
				constraintsnewmapRadioButton.gridy = 2;
				constraintsnewmapRadioButton.gridwidth = 2;
				constraintsnewmapRadioButton.ipadx = 6;
				constraintsnewmapRadioButton.insets = new java.awt.Insets(3, 27, 4, 120);
				getJDialogContentPane().add(getnewmapRadioButton(), constraintsnewmapRadioButton);

				java.awt.GridBagConstraints constraintsstartButton = new java.awt.GridBagConstraints();
				constraintsstartButton.gridx = 1;
				constraintsstartButton.gridy = 5;
				constraintsstartButton.ipadx = 22;
				constraintsstartButton.insets = new java.awt.Insets(6, 31, 12, 16);
				getJDialogContentPane().add(getstartButton(), constraintsstartButton);

				java.awt.GridBagConstraints constraintsexitButton = new java.awt.GridBagConstraints();
				constraintsexitButton.gridx = 2;
				constraintsexitButton.gridy = 5;
				constraintsexitButton.ipadx = 30;
				constraintsexitButton.insets = new java.awt.Insets(6, 17, 12, 37);
				getJDialogContentPane().add(getexitButton(), constraintsexitButton);

				java.awt.GridBagConstraints constraintsJPanel1 = new java.awt.GridBagConstraints();
				constraintsJPanel1.gridx = 1;
				constraintsJPanel1.gridy = 4;
				constraintsJPanel1.gridwidth = 2;
				// Only the source panel has weights and fills both directions, so it takes up any
				// extra space when the dialog grows.
				constraintsJPanel1.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJPanel1.weightx = 1.0;
				constraintsJPanel1.weighty = 1.0;
				constraintsJPanel1.ipadx = 181;
				constraintsJPanel1.ipady = 134;
				constraintsJPanel1.insets = new java.awt.Insets(2, 46, 6, 44);
				getJDialogContentPane().add(getJPanel1(), constraintsJPanel1);

				java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
				constraintsJLabel1.gridx = 1;
				constraintsJLabel1.gridy = 1;
				constraintsJLabel1.ipadx = 8;
				constraintsJLabel1.insets = new java.awt.Insets(5, 5, 3, 32);
				getJDialogContentPane().add(getJLabel1(), constraintsJLabel1);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the JLabel1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Please choose:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	/**
	 * Return the JPanel1 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setBorder(new javax.swing.border.EtchedBorder());
				// With the null layout, components are placed by the setBounds calls in their
				// getters; the names passed as constraints play no part in placement.
				ivjJPanel1.setLayout(null);
				getJPanel1().add(getvsemapRadioButton(), getvsemapRadioButton().getName());
				getJPanel1().add(getxmlfileRadioButton(), getxmlfileRadioButton().getName());
				getJPanel1().add(getcobolRadioButton(), getcobolRadioButton().getName());
				getJPanel1().add(getplxRadioButton(), getplxRadioButton().getName());
				getJPanel1().add(getskipCCCheckBox(), getskipCCCheckBox().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	/**
	 * Return the myButtonGroup property value.
	 * 
	 * @return javax.swing.ButtonGroup
	 */
	private javax.swing.ButtonGroup getmyButtonGroup() {
		if (ivjmyButtonGroup == null) {
			try {
				ivjmyButtonGroup = new javax.swing.ButtonGroup();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmyButtonGroup;
	}

	/**
	 * Return the mySubButtonGroup property value.
	 * 
	 * @return javax.swing.ButtonGroup
	 */
	private javax.swing.ButtonGroup getmySubButtonGroup() {
		if (ivjmySubButtonGroup == null) {
			try {
				ivjmySubButtonGroup = new javax.swing.ButtonGroup();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmySubButtonGroup;
	}

	/**
	 * Return the newmapRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getnewmapRadioButton() {
		if (ivjnewmapRadioButton == null) {
			try {
				ivjnewmapRadioButton = new javax.swing.JRadioButton();
				ivjnewmapRadioButton.setName("newmapRadioButton");
				ivjnewmapRadioButton.setText("Create new map");
				getmyButtonGroup().add(ivjnewmapRadioButton);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjnewmapRadioButton;
	}

	/**
	 * Return the plxRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getplxRadioButton() {
		if (ivjplxRadioButton == null) {
			try {
				ivjplxRadioButton = new javax.swing.JRadioButton();
				ivjplxRadioButton.setName("plxRadioButton");
				ivjplxRadioButton.setText("PL/1 file");
				ivjplxRadioButton.setBounds(12, 83, 108, 22);
				getmySubButtonGroup().add(ivjplxRadioButton);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjplxRadioButton;
	}

	/**
	 * Get the skipCC property.
	 */
	public boolean getSkipCC() {
		// Returns the checked state whether or not the box is enabled, so a tick set under a Cobol
		// source still reads true after the user switches to XML or to Create new map; a caller
		// that wants to ignore it for other choices has to check the function code itself.
		return getskipCCCheckBox().isSelected();
	}

	/**
	 * Return the skipCCCheckBox property value.
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getskipCCCheckBox() {
		if (ivjskipCCCheckBox == null) {
			try {
				ivjskipCCCheckBox = new JCheckBox();
				ivjskipCCCheckBox.setName("skipCCCheckBox");
				ivjskipCCCheckBox.setText("Skip Control Chars");
				// Indented to x 35 under the source buttons at x 12 and placed below the PL/1
				// button.
				ivjskipCCCheckBox.setBounds(35, 106, 137, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjskipCCCheckBox;
	}

	/**
	 * Return the startButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getstartButton() {
		if (ivjstartButton == null) {
			try {
				ivjstartButton = new javax.swing.JButton();
				ivjstartButton.setName("startButton");
				ivjstartButton.setText("Start");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjstartButton;
	}

	/**
	 * Return the vsemapRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getvsemapRadioButton() {
		if (ivjvsemapRadioButton == null) {
			try {
				ivjvsemapRadioButton = new javax.swing.JRadioButton();
				ivjvsemapRadioButton.setName("vsemapRadioButton");
				ivjvsemapRadioButton.setText("VSAM map on VSE host");
				ivjvsemapRadioButton.setBounds(12, 8, 167, 22);
				getmySubButtonGroup().add(ivjvsemapRadioButton);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjvsemapRadioButton;
	}

	/**
	 * Return the xmlfileRadioButton property value.
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getxmlfileRadioButton() {
		if (ivjxmlfileRadioButton == null) {
			try {
				ivjxmlfileRadioButton = new javax.swing.JRadioButton();
				ivjxmlfileRadioButton.setName("xmlfileRadioButton");
				ivjxmlfileRadioButton.setText("XML file");
				ivjxmlfileRadioButton.setBounds(12, 33, 108, 22);
				getmySubButtonGroup().add(ivjxmlfileRadioButton);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjxmlfileRadioButton;
	}

	/**
	 * Called whenever the part throws an exception; exceptions are ignored.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Enable the import sources; the SkipCC box only for cobol or PL/1.
	 */
	private void importmapRadioButton_ActionPerformed() {
		
		this.getcobolRadioButton().setEnabled(true);
		this.getxmlfileRadioButton().setEnabled(true);
		this.getvsemapRadioButton().setEnabled(true);
		this.getplxRadioButton().setEnabled(true);
		
		// Restores the SkipCC state from the current source, because
		// newmapRadioButton_ActionPerformed disabled it regardless of source. Example: after
		// initialize the VSE source is selected, so switching to import leaves the box disabled.
		ButtonModel model = this.getmySubButtonGroup().getSelection();
		if (model == this.getcobolRadioButton().getModel() || model == this.getplxRadioButton().getModel()) {
			getskipCCCheckBox().setEnabled(true);
		} else {
			getskipCCCheckBox().setEnabled(false);
		}
		return;
	}

	/**
	 * Register the event handler at all components.
	 */
	private void initConnections() throws java.lang.Exception {
		// Every button gets the same handler; the window listener sends the title-bar close to the
		// Exit path.
		getnewmapRadioButton().addActionListener(ivjEventHandler);
		getimportmapRadioButton().addActionListener(ivjEventHandler);
		getexitButton().addActionListener(ivjEventHandler);
		this.addWindowListener(ivjEventHandler);
		getstartButton().addActionListener(ivjEventHandler);
		getcobolRadioButton().addActionListener(ivjEventHandler);
		getplxRadioButton().addActionListener(ivjEventHandler);
		getxmlfileRadioButton().addActionListener(ivjEventHandler);
		getvsemapRadioButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("MapToolGuiImportDialog");
			// The close button fires windowClosing, which is handled like Exit, and then disposes
			// the dialog.
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			setSize(271, 263);
			setTitle("Startup MapToolGui");
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			// A failure during setup is discarded, and the mnemonic and selection steps below
			// still run.
			handleException(ivjExc);
		}
		getnewmapRadioButton().setMnemonic('n');
		getimportmapRadioButton().setMnemonic('i');
		getcobolRadioButton().setMnemonic('c');
		getxmlfileRadioButton().setMnemonic('x');
		getvsemapRadioButton().setMnemonic('v');
		getplxRadioButton().setMnemonic('p');
		getskipCCCheckBox().setMnemonic('k');
		getstartButton().setMnemonic('s');
		getexitButton().setMnemonic('e');
		// pack sizes the dialog from the components' preferred sizes, replacing the 271 by 263
		// size set above.
		pack();
		// VSE is preselected so the source group has a selection before any import; the user can
		// then only move it, so startButtonPressed finds one of the four sources.
		getmySubButtonGroup().setSelected(getvsemapRadioButton().getModel(), true);
		getmyButtonGroup().setSelected(getnewmapRadioButton().getModel(), true);
		this.getRootPane().setDefaultButton(getstartButton());
		// doClick fires a real action event through the handler already registered by
		// initConnections, so newmapRadioButton_ActionPerformed disables the source buttons and
		// the SkipCC box. Without this step they would start enabled while Create new map is
		// selected.
		getnewmapRadioButton().doClick();
	}

	/**
	 * Disable the import sources and the SkipCC box.
	 */
	private void newmapRadioButton_ActionPerformed() {
		
		this.getcobolRadioButton().setEnabled(false);
		this.getxmlfileRadioButton().setEnabled(false);
		this.getvsemapRadioButton().setEnabled(false);
		this.getplxRadioButton().setEnabled(false);
		this.getskipCCCheckBox().setEnabled(false);
		return;
	}

	/**
	 * Store the chosen function and hide the dialog.
	 */
	private void startButtonPressed() {

		// Codes: 1 means a new map; an import yields 3 for VSE, 4 for XML, 5 for a Cobol copybook
		// and 6 for PL/1. Example: with Import and the XML source selected, the first branch is
		// skipped and the second check sets 4.
		ButtonModel model = this.getmyButtonGroup().getSelection();		
		if (model == this.getnewmapRadioButton().getModel()) {
			this.choosedFunction = 1;
			setVisible(false);
			return;
		}
		
		model = this.getmySubButtonGroup().getSelection();		
		if (model == this.getvsemapRadioButton().getModel()) {
			this.choosedFunction = 3;
		} else if (model == this.getxmlfileRadioButton().getModel()) {
			this.choosedFunction = 4;
		} else if (model == this.getcobolRadioButton().getModel()) {
			this.choosedFunction = 5;
		} else if (model == this.getplxRadioButton().getModel()) {
			this.choosedFunction = 6;
		} 

		setVisible(false);
		return;
	}

	/**
	 * Show the modal dialog and return the chosen function (-1 on exit).
	 */
	public int startDialog() {
		try {
			setModal(true);
			java.awt.Insets insets = getInsets();
			setSize(getWidth() + insets.left + insets.right, getHeight() + insets.top + insets.bottom);
			pack();
			// Centering after pack means the final size is used.
			MapToolUtils.centerFrameOnScreen(this);
			// Blocks here until Start, Exit or the close button hides the dialog.
			setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}

		// This is the value set by the last Start or Exit/close; it is 0 if neither has run since
		// construction.
		return this.choosedFunction;
	}
}
