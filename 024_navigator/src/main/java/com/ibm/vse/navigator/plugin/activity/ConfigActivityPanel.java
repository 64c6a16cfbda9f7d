package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class implements the dialog which allows the user to configure the
 * Display Activity function.
 */
public class ConfigActivityPanel extends JPanel 
			implements ActionListener, KeyListener {

	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The dialog holding this panel. The constructor binds the help key on it, and OK and Cancel
	 * dispose it and clear this reference.
	 */
	protected JDialog parent;

	//define the entry-fields, the text-fields
	protected JLabel temp;
	
	protected JTextField tfInterval;
	protected JTextField tfAnimation;
	protected JTextField tfSysfile;
	protected JTextField tfTurbofile;
	protected JTextField tfStatfile;
	protected JTextField tfDynclassfile;
	protected JTextField tfDevfile;
	protected JTextField tfNumber;
	protected JTextField tfSeparator;
	protected JTextField tfStartstring;
	protected JTextField tfEndstring;
	
	// define the buttons
	protected JButton okButton;
	protected JButton canButton;
	protected JButton helpButton;

	// define the layout-objects
	protected PowerGridLayout pgl;
	protected PowerGridLayout pgl1;

	/**
	 * Each setting is kept twice: oldXXX holds the value read from the DISPLAYACTIVITY section,
	 * newXXX the text last typed. alterConfigFile writes a key only when the two differ.
	 */
	protected String oldInterval;
	protected String newInterval;
	protected String oldAnimation;
	protected String newAnimation;
	protected String oldSysfile;
	protected String newSysfile;
	protected String oldSeparator;
	protected String oldNumber;
	protected String newNumber;
	protected String newSeparator;
	protected String oldStatfile;
	protected String newStatfile;
	protected String oldDynclassfile;
	protected String newDynclassfile;
	protected String oldDevfile;
	protected String newDevfile;
	protected String oldTurbofile;
	protected String newTurbofile;
	protected String oldStartstring;
	protected String oldEndstring;
	protected String newStartstring;
	protected String newEndstring;

	protected JLabel picture;
	protected JPanel filePanel;	

	/**
	 * This class builds a dialog from the given parent.
	 * All neccessary entry-fields and buttons are added to the dialog.
	 * The dialog fills itself by reading the values from the
	 * configuration.
	 *
	 * @param _parent	The parent-dialog of this function-dialog
	 */
	public ConfigActivityPanel(JDialog _parent) {
		/*
		 * set the parameters as passed
		 */
		super();
		parent = _parent;

		/*
		 * initialize the new Layout-Objects
		 */
		pgl = new PowerGridLayout(80, 74);

		// read old/current config-values into oldXXX-fields
		oldInterval		 = VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_INTERVAL");
		oldNumber		 = VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_NUMBER");
		oldSeparator	= VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_SEPARATOR");
		oldSysfile		= VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_SYSTEMFILE");
		oldStatfile		= VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_STATICPARTFILE");
		oldDynclassfile	= VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_DYNAMICCLASSFILE");
		oldDevfile		= VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_DEVICEFILE");
		oldTurbofile		= VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_TURBODISPFILE");
		oldStartstring	= VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_STARTSTRING");
		oldEndstring	= VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_ENDSTRING");
		oldAnimation	= VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_ANIMATIONINTERVAL");

		// initially, the newXXX-fields should be the same as the oldXXX-fields
		newInterval		 = oldInterval;
		// Starting every newXXX equal to its oldXXX means that pressing OK without typing writes
		// nothing back to the configuration.
		newNumber		 = oldNumber;
		newSeparator	 = oldSeparator;
		newSysfile		 = oldSysfile;
		newStatfile		 = oldStatfile;
		newTurbofile	 = oldTurbofile;
		newDynclassfile	 = oldDynclassfile;
		newDevfile		 = oldDevfile;
		newStartstring	 = oldStartstring;
		newEndstring	 = oldEndstring;
		newAnimation	 = oldAnimation;

		/*
		 * add all entry-fields and theirs depending textfields
		 * 		then insert them into the dialog
		 */

		// Measuring interval
		temp = new JLabel("Measuring interval (sec.)");
		pgl.setLayoutInfo(temp, 2, 2, 40, 3);
		add(temp);

		// Each field starts with the stored text, and its key listener keeps the matching newXXX
		// in step. The min label is text only; nothing in this panel checks the range.
		tfInterval = new JTextField(oldInterval);
		tfInterval.addKeyListener(this);
		pgl.setLayoutInfo(tfInterval, 46, 2, 10, 0);
		add(tfInterval);

		temp = new JLabel("min = 10 sec.");
		pgl.setLayoutInfo(temp, 58, 2, 20, 3);
		add(temp);

		// Animation Interval
		temp = new JLabel("Animation interval (1/1000 sec.)");
		pgl.setLayoutInfo(temp, 2, 7, 40, 3);
		add(temp);

		// DataFileReader later parses this value as a whole number of milliseconds to sleep
		// between lines. Text that is not a number makes that reader fail before it opens any
		// file.
		tfAnimation = new JTextField(oldAnimation);
		tfAnimation.addKeyListener(this);
		pgl.setLayoutInfo(tfAnimation, 46, 7, 10, 0);
		add(tfAnimation);

		// spreadsheet separator char
		temp = new JLabel("Spreadsheet separator char.");
		pgl.setLayoutInfo(temp, 2, 12, 40, 3);
		add(temp);

		tfSeparator = new JTextField(oldSeparator);
		tfSeparator.addKeyListener(this);
		pgl.setLayoutInfo(tfSeparator, 46, 12, 6, 0);
		add(tfSeparator);

		// spreadsheet start string
		temp = new JLabel("Spreadsheet start string");
		pgl.setLayoutInfo(temp, 2, 17, 40, 3);
		add(temp);

		tfStartstring = new JTextField(oldStartstring);
		tfStartstring.addKeyListener(this);
		pgl.setLayoutInfo(tfStartstring, 46, 17, 6, 0);
		add(tfStartstring);

		// spreadsheet end string
		temp = new JLabel("Spreadsheet end string");
		pgl.setLayoutInfo(temp, 2, 22, 40, 3);
		add(temp);

		tfEndstring = new JTextField(oldEndstring);
		tfEndstring.addKeyListener(this);
		pgl.setLayoutInfo(tfEndstring, 46, 22, 6, 0);
		add(tfEndstring);

		// files in spreadsheet format
		filePanel = new JPanel();
		filePanel.setBorder (new TitledBorder ("Output files in spreadsheet format"));
		// The file rows are placed by pgl1 and added to filePanel, so their positions are relative
		// to the bordered panel, not to this panel's grid.
		pgl1 = new PowerGridLayout(80, 26);
		filePanel.setLayout(pgl1);
		pgl.setLayoutInfo(filePanel, 1, 32, 78, 29);
		add(filePanel);

		// System file
		temp = new JLabel("System data");
		pgl1.setLayoutInfo(temp, 2, 4, 40, 3);
		filePanel.add(temp);

		tfSysfile = new JTextField(oldSysfile);
		tfSysfile.addKeyListener(this);
		pgl1.setLayoutInfo(tfSysfile, 32, 4, 46, 0);
		filePanel.add(tfSysfile);

		// Static-partition data file
		temp = new JLabel("Static partitions");
		pgl1.setLayoutInfo(temp, 2, 8, 40, 3);
		filePanel.add(temp);

		tfStatfile = new JTextField(oldStatfile);
		tfStatfile.addKeyListener(this);
		pgl1.setLayoutInfo(tfStatfile, 32, 8, 46, 0);
		filePanel.add(tfStatfile);

		// Dynamic-class data file
		temp = new JLabel("Dynamic classes");
		pgl1.setLayoutInfo(temp, 2, 12, 40, 3);
		filePanel.add(temp);

		tfDynclassfile = new JTextField(oldDynclassfile);
		tfDynclassfile.addKeyListener(this);
		pgl1.setLayoutInfo(tfDynclassfile, 32, 12, 46, 0);
		filePanel.add(tfDynclassfile);

		// Device data file
		temp = new JLabel("Channels and devices");
		pgl1.setLayoutInfo(temp, 2, 16, 40, 3);
		filePanel.add(temp);

		tfDevfile = new JTextField(oldDevfile);
		tfDevfile.addKeyListener(this);
		pgl1.setLayoutInfo(tfDevfile, 32, 16, 46, 0);
		filePanel.add(tfDevfile);

		// Turbo Dispatcher data file
		temp = new JLabel("Turbo Dispatcher");
		pgl1.setLayoutInfo(temp, 2, 20, 40, 3);
		filePanel.add(temp);

		tfTurbofile = new JTextField(oldTurbofile);
		tfTurbofile.addKeyListener(this);
		pgl1.setLayoutInfo(tfTurbofile, 32, 20, 46, 0);
		filePanel.add(tfTurbofile);

		// Maximal number of stored intervals
		temp = new JLabel("Max. no. of recorded intervals");
		pgl.setLayoutInfo(temp, 2, 62, 40, 3);
		add(temp);

		tfNumber = new JTextField(oldNumber);
		tfNumber.addKeyListener(this);
		pgl.setLayoutInfo(tfNumber, 46, 62, 10, 0);
		add(tfNumber);

		/*
		 * add the picture
		 */
		picture=new JLabel(new ImageIcon(Utilities.getResource(
							"images/ConfigDA.gif")));
		pgl.setLayoutInfo(picture, 66, 12, 12, 8);
		add(picture);
		
		/*
		 * add the 3 buttons (OK/Cancel/Help)
		 */
		JPanel buttonPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		canButton = new JButton("Cancel");
		canButton.addActionListener(this);
		buttonPanel.add(canButton);

		helpButton = new HelpButton("cfgactivity.html");
		// The help key is bound on the parent dialog, not on this panel.
		parent.addKeyListener(new HelpKeyListener("cfgactivity.html"));
		pgl.setLayoutInfo(buttonPanel, 0, 67, 76, 0);
		buttonPanel.add(helpButton);

		add(buttonPanel);


		/*
		 * set the layout
		 */
		setLayout(pgl);
	}


	/**
	 * Capture key-event for each textfields.
	 */
	public void keyReleased(KeyEvent e) {

		// the Measuring interval
		if (e.getSource() == tfInterval) {
			// Only key releases update the newXXX values. alterConfigFile compares these copies,
			// not the current text of the fields.
			newInterval = tfInterval.getText();

		// Animation interval
		} else if (e.getSource() == tfAnimation) {
			newAnimation = tfAnimation.getText();

		// the maximum number of intervals
		} else if (e.getSource() == tfNumber) {
			newNumber = tfNumber.getText();

		// the separator to be used in spreadsheet format
		} else if (e.getSource() == tfSeparator) {
			newSeparator = tfSeparator.getText();

		// the system file
		} else if (e.getSource() == tfSysfile) {
			newSysfile = tfSysfile.getText();
		
		// the static partition file
		} else if (e.getSource() == tfStatfile) {
			newStatfile = tfStatfile.getText();
		
		// the dynamic class data file
		} else if (e.getSource() == tfDynclassfile) {
			newDynclassfile = tfDynclassfile.getText();

		// the device data file
		} else if (e.getSource() == tfDevfile) {
			newDevfile = tfDevfile.getText();
		
		// the Turbo Dispatcher file
		} else if (e.getSource() == tfTurbofile) {
			newTurbofile = tfTurbofile.getText();
		
		// the string to mark the beginning of a block of data
		} else if (e.getSource() == tfStartstring) {
			newStartstring = tfStartstring.getText();
		
		// the string to mark the end of a block of data
		} else if (e.getSource() == tfEndstring) {
			newEndstring = tfEndstring.getText();
		}
	}

	/**
	 * Otherwise unused methods for keylistener -interface.
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Otherwise unused methods for keylistener -interface.
	 */
	public void keyPressed(KeyEvent e) {
	}


	/** 
	 * Perform actions according to buttons pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		// OK pressed -> update the config-file, if values are different
		if (e.getSource() == okButton) {
			// Changes are written before the dialog is disposed. Cancel skips this step, so typed
			// values are dropped.
			alterConfigFile();

			// close main-dialog
			parent.dispose();
			parent = null;
		
		// Cancel pressed -> no action, close main-dialog
		} else if (e.getSource() == canButton) {
			parent.dispose();
			parent = null;
		}
	}

	/**
	 * This function updates the config-values, if neccessary.
	 */
	public void alterConfigFile() {

		// see if the interval has changed
		if (!newInterval.equals(oldInterval)) {
			// The comparison is on exact text, so "10" and "010" count as a change. Values are
			// stored as typed, without checks. The oldXXX values are never updated, so calling
			// this again writes the same changed keys again.
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_INTERVAL", newInterval);
		}
		
		//	see, if the animation has changed
		if (!newAnimation.equals(oldAnimation)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_ANIMATIONINTERVAL", newAnimation);
		}

		// see, if the number of intervals has changed
		if (!newNumber.equals(oldNumber)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_NUMBER", newNumber);
		}

		// see, if the separator char has changed
		if (!newSeparator.equals(oldSeparator)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_SEPARATOR", newSeparator);
		}

		// see, if the system file name has changed
		if (!newSysfile.equals(oldSysfile)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_SYSTEMFILE", newSysfile);
		}

		// see, if the static partition file name has changed
		if (!newStatfile.equals(oldStatfile)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_STATICPARTFILE", //$NON-NLS-1$
							newStatfile);
		}
			
		// see, if the Turbo Dispatcher file name has changed
		if (!newTurbofile.equals(oldTurbofile)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_TURBODISPFILE", //$NON-NLS-1$
							newTurbofile);
		}

		// see, if the dynamic class data file name has been changed
		if (!newDynclassfile.equals(oldDynclassfile)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_DYNAMICCLASSFILE", //$NON-NLS-1$
							newDynclassfile);
		}
		
		// see, if the device data file name has been changed
		if (!newDevfile.equals(oldDevfile)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_DEVICEFILE", //$NON-NLS-1$
							newDevfile);
		}

		// see, if the start string has been changed
		if (!newStartstring.equals(oldStartstring)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_STARTSTRING", //$NON-NLS-1$
							newStartstring);
		}

		// see, if the end string has been changed
		if (!newEndstring.equals(oldEndstring)) {
			VSENavigator.getCfg().setValue(
							"DISPLAYACTIVITY", "DA_ENDSTRING", //$NON-NLS-1$
							newEndstring);
		}
	}

}
