/*
 * Shows a modal dialog with one checkbox that reads and writes the main window's CIAL trace flag.
 * show() lays out the checkbox, two explanatory labels and an OK/Cancel/Help row on an 84 by 22
 * PowerGridLayout, and the checkbox starts from parent.getCIALTrace(). Only OK writes the flag
 * back. Cancel and the window's close button just hide the dialog, leaving the flag as it was.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Simple dialog for changing trace settings. Currently only one,
 * CIAL trace is supported but settings can be added one
 * checkbox per line.
 *
 */
public class TracePropertiesDialog 
	extends KeymanDialog 
	implements ActionListener, WindowListener {

	public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private JCheckBox chkCIALTrace;

	public TracePropertiesDialog(KeymanMainWindow parent) {
		this.parent = parent;
	}

	public void show() {
		// Both panels are placed from these two values, so changing them also moves the button
		// row, which sits at height-5.
		int width=84, height=22;
		PowerGridLayout layout = new PowerGridLayout(width, height);

		dlg = new JDialog(parent, "Keyman/VSE - Trace Settings", true);
		addEscapeListener(dlg);
		dlg.addWindowListener(this);
		JPanel content = new JPanel();
		content.setLayout(layout);
		
		JPanel panel;
		JPanel button;

		// general trace panel
		panel = new JPanel(new BorderLayout());
		panel.setBorder(new TitledBorder("CIAL Trace"));
		chkCIALTrace = new JCheckBox("CIAL Trace");
		JLabel lb=new JLabel("Adds additional JCL lines to CIAL jobs. You have to catalog");
		// Both labels are drawn in a darker blue to set the explanation apart from the checkbox.
		lb.setForeground(Color.blue.darker());
		panel.add(lb, BorderLayout.CENTER);
		lb=new JLabel("a $SOCKDBG phase for full output. Press help for details.");
		panel.add(lb, BorderLayout.SOUTH);
		lb.setForeground(Color.blue.darker());
		panel.add(chkCIALTrace, BorderLayout.NORTH);
		layout.setLayoutInfo(panel, 1, 1, width-2, 0);
		content.add(panel);
		// The checkbox reflects the current setting each time the dialog is shown.
		chkCIALTrace.setSelected(parent.getCIALTrace());

		// OK, Cancel, Help
		button = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		button.add(okButton);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		button.add(cancelButton);
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		button.add(helpButton);
		layout.setLayoutInfo(button, 1, height-5, width-2, 5);
		content.add(button);
		
		dlg.getContentPane().add(content);
		
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// Only OK applies the checkbox to the parent; the dialog is then hidden rather than
			// disposed.
			parent.setCIALTrace(chkCIALTrace.isSelected());
			dlg.setVisible(false); 
		} else if (e.getSource() == cancelButton) {
			dlg.setVisible(false); 
		} else if (e.getSource() == helpButton) {
			parent.displayHelp("vkeyman.html", HelpConstants.HELP_TRACEPROPS);
		} 

	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Closing the window is routed through the Cancel button, so a changed checkbox is discarded
	 * just as with Cancel.
	 */
	public void windowClosing(WindowEvent e) {
		cancelButton.doClick();
	}
}
