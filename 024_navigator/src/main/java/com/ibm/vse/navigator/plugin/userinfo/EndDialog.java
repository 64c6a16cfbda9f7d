/*
 * Shows a modal error dialog that lets the user change the host timeout, in seconds, used at the
 * next start of the plugin, and hands the result back to the caller. runDialog builds the
 * components on every call, centers the dialog over the parent frame and blocks on the modal show.
 * actionPerformed sets the value and disposes the dialog, which unblocks runDialog. The caller
 * gets the typed text after Save, null after Exit, and the timeout it passed in if the window is
 * simply closed.
 */
package com.ibm.vse.navigator.plugin.userinfo;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal dialog shown after a host access error; lets the user change the
 * host timeout (in seconds) for the next start of the plugin.
 */

class EndDialog implements ActionListener {
	/**
	 * Value returned by runDialog: starts as the timeout passed in, becomes the field text on Save
	 * and null on Exit.
	 */
	private String intTimeout = null;

	private JDialog ownFrame = null;

	private JTextField textField = null;
	private JLabel lab = null;
	private JButton okButton = null, exitButton = null;

	private PowerGridLayout pgl = null;
	private JFrame myparent;

	/**
	 * Constructor
	 */

	public EndDialog(JFrame myparent, String intTimeout) {
		super();
		this.intTimeout = intTimeout;
		// The dialog is modal, so setVisible(true) in runDialog blocks the caller until
		// actionPerformed or the window close disposes it.
		ownFrame = new JDialog(myparent, "Error while accessing host", true);
		ownFrame.setVisible(false);
		this.myparent = myparent;
	} // public EndDialog( JFrame myparent, String intTimeout ) {

	private void initDialog() {
		pgl = new PowerGridLayout(14, 9);
		ownFrame.getContentPane().setLayout(pgl);
		// Closing the window disposes it without touching intTimeout, so runDialog then returns
		// the timeout it was given.
		ownFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		okButton = new JButton("Save");
		okButton.addActionListener(this);
		pgl.setLayoutInfo(okButton, 3, 7, 3, 0);
		ownFrame.getContentPane().add(okButton);

		exitButton = new JButton("Exit");
		exitButton.addActionListener(this);
		pgl.setLayoutInfo(exitButton, 8, 7, 3, 0);
		ownFrame.getContentPane().add(exitButton);

		lab = new JLabel("There was a problem with the host access !");
		pgl.setLayoutInfo(lab, 1, 1, 15, 0);
		ownFrame.getContentPane().add(lab);

		lab = new JLabel("If you want another timeout setting for next start of the plugin");
		pgl.setLayoutInfo(lab, 1, 2, 15, 0);
		ownFrame.getContentPane().add(lab);

		lab = new JLabel("then change the amount of seconds to wait for the host:");
		pgl.setLayoutInfo(lab, 1, 3, 15, 0);
		ownFrame.getContentPane().add(lab);

		lab = new JLabel("seconds");
		pgl.setLayoutInfo(lab, 7, 5, 3, 1);
		ownFrame.getContentPane().add(lab);

		textField = new JTextField(intTimeout, 5);
		pgl.setLayoutInfo(textField, 5, 5, 2, 1);
		ownFrame.getContentPane().add(textField);
		textField.setText(intTimeout);

		ownFrame.pack();
	} // private void initDialog() {

	/**
	 * The return value is read only after the modal dialog has been disposed, so it reflects the
	 * button the user pressed.
	 */
	public String runDialog() {
		initDialog();
		Utilities.centerFrameInFrame(ownFrame, myparent);
		ownFrame.setVisible(true);
		return intTimeout;
	} // public String runDialog() {

	public void actionPerformed(ActionEvent e) {

		// Exit discards whatever was typed, so the caller gets null.
		if (e.getSource() == exitButton) {
			intTimeout = null;
			ownFrame.dispose();
			ownFrame = null;
		}

		if (e.getSource() == okButton) {
			// The text is returned exactly as typed, with no check that it is a number; converting
			// it to seconds is left to the caller.
			intTimeout = textField.getText();
			ownFrame.dispose();
			ownFrame = null;
		}
	} // public void actionPerformed( ActionEvent e) {

} // class EndDialog implements ActionListener {
