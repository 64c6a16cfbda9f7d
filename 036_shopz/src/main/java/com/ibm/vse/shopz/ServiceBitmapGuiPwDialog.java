package com.ibm.vse.shopz;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.PlainDocument;

/**
 * Modal dialog that asks for the password of a user.
 */
public class ServiceBitmapGuiPwDialog extends javax.swing.JDialog {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
			+ //$NON-NLS-1$
			"5686-066 (C) Copyright IBM Corp. 2004 "
			+ //$NON-NLS-1$
			"   All Rights Reserved. "
			+ //$NON-NLS-1$
			"US Government Users Restricted "
			+ //$NON-NLS-1$
			"Rights - Use, duplication or disclosure "
			+ //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract "
			+ //$NON-NLS-1$
			"with IBM Corp."; //$NON-NLS-1$
	
	private javax.swing.JButton ivjBcancel = null;
	private javax.swing.JButton ivjBok = null;
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JPanel ivjJPanel1 = null;
	private javax.swing.JPanel ivjJPanel2 = null;
	private javax.swing.JLabel ivjLtext = null;
	
	/**
	 * 0 means no accepted password. getPassword sets it to 0, and a non-empty OK raises it to 1.
	 * The initial value is always replaced before the dialog is shown.
	 */
	private int isOKpressed = -2;
	private Frame parent = null;

	// event handling
	class IvjEventHandler implements java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent e) {

			if (e.getSource() == ServiceBitmapGuiPwDialog.this.getBcancel()) {
				connEtoM1(e);
			}
			if (e.getSource() == ServiceBitmapGuiPwDialog.this.getBok()) {
				connEtoM2(e);
			}
			if (e.getSource() == ServiceBitmapGuiPwDialog.this.getTFpw()) {
				connEtoM3(e);
			}
		};
	};
	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	private javax.swing.JPasswordField ivjTFpw = null;

	/**
	 *  ServiceBitmapGuiPwDialog constructor.
	 * @param owner java.awt.Frame
	 * @param modal boolean
	 */
	public ServiceBitmapGuiPwDialog(Frame owner, boolean modal) {
		super(owner, modal);
		parent = owner;
	}

	/**
	 * Handles the Cancel button.
	 * @param e java.awt.event.ActionEvent
	 */
	private void connEtoM1(ActionEvent e) {

		//close dialog
		try {
			// isOKpressed stays 0 here, so getPassword returns null.
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}

	/**
	 * Handles the OK button.
	 * @param e java.awt.event.ActionEvent
	 */
	private void connEtoM2(java.awt.event.ActionEvent e) {

		//accept password and close dialog
		try {
			doOKpressed();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}

	/**
	 * Handles Enter in the password field.
	 * @param e java.awt.event.ActionEvent
	 */
	private void connEtoM3(ActionEvent e) {

		//close dialog if enter is pressed
		try {
			// Enter in an empty field is ignored and the dialog stays open.
			String pw = new String(getTFpw().getPassword());

			if (pw.length() == 0) {
				return;
			}

			// Pressing OK for one millisecond routes Enter through the same path as a mouse click
			// on OK.
			getBok().doClick(1);

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}

	}

	/**
	 * Accepts the password and closes the dialog, unless the password is empty.
	 */
	public void doOKpressed() {

		// An empty password keeps the dialog open and leaves the result at "no password".
		// Otherwise the counter goes from 0 to 1, and dispose lets getPassword continue.
		String pw = new String(getTFpw().getPassword());

		if (pw.length() == 0) {
			isOKpressed = 0;
			return;
		}

		isOKpressed++;
		dispose();
	}

	/**
	 * Return the Bcancel property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBcancel() {
		if (ivjBcancel == null) {
			try {
				ivjBcancel = new javax.swing.JButton();
				ivjBcancel.setName("Bcancel");
				ivjBcancel.setText("Cancel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBcancel;
	}

	/**
	 * Return the Bok property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBok() {
		if (ivjBok == null) {
			try {
				ivjBok = new javax.swing.JButton();
				ivjBok.setName("Bok");
				ivjBok.setText("OK");
				ivjBok.setDefaultCapable(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBok;
	}

	/**
	 * Return the JDialogContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane
						.setLayout(new java.awt.GridBagLayout());

				java.awt.GridBagConstraints constraintsJPanel2 = new java.awt.GridBagConstraints();
				constraintsJPanel2.gridx = 1;
				constraintsJPanel2.gridy = 1;
				constraintsJPanel2.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJPanel2.weightx = 1.0;
				constraintsJPanel2.weighty = 1.0;
				constraintsJPanel2.ipadx = 258;
				constraintsJPanel2.ipady = 54;
				constraintsJPanel2.insets = new java.awt.Insets(2, 5, 0, 2);
				getJDialogContentPane().add(getJPanel2(),
						constraintsJPanel2);

				java.awt.GridBagConstraints constraintsJPanel1 = new java.awt.GridBagConstraints();
				constraintsJPanel1.gridx = 1;
				constraintsJPanel1.gridy = 2;
				constraintsJPanel1.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJPanel1.weightx = 1.0;
				constraintsJPanel1.weighty = 1.0;
				constraintsJPanel1.ipadx = 120;
				constraintsJPanel1.ipady = -2;
				constraintsJPanel1.insets = new java.awt.Insets(1, 5, 0, 1);
				getJDialogContentPane().add(getJPanel1(),
						constraintsJPanel1);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the JPanel1 property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new javax.swing.JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setLayout(new java.awt.FlowLayout());
				getJPanel1().add(getBok(), getBok().getName());
				getJPanel1().add(getBcancel(), getBcancel().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	/**
	 * Return the JPanel2 property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new javax.swing.JPanel();
				ivjJPanel2.setName("JPanel2");
				// With no layout manager, the label and field are placed only by their own
				// setBounds values.
				ivjJPanel2.setLayout(null);
				getJPanel2().add(getLtext(), getLtext().getName());
				getJPanel2().add(getTFpw(), getTFpw().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}

	/**
	 * Return the Ltext property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getLtext() {
		if (ivjLtext == null) {
			try {
				ivjLtext = new javax.swing.JLabel();
				ivjLtext.setName("Ltext");
				ivjLtext.setText("Enter password for user");
				ivjLtext.setBounds(21, 5, 228, 14);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLtext;
	}

	/**
	 * Shows the dialog and returns the entered password, or null if cancelled.
	 * @return java.lang.String
	 */
	public String getPassword(String user) {
		// The dialog must have been built as modal. Then setVisible returns only after dispose,
		// and only then is isOKpressed read.
		initialize();
		getLtext()
				.setText(getLtext().getText() + " '" + user + "'");
		getTFpw().requestFocus();

		// Reset before showing, so Cancel or the title-bar close both leave 0 and give null.
		isOKpressed = 0;
		setVisible(true);

		if (isOKpressed == 0) {
			return null;
		}

		// After dispose the field still holds the typed text.
		return new String(getTFpw().getPassword());

	}

	/**
	 * Return the JPasswordField property value.
	 * @return javax.swing.JPasswordField
	 */
	private javax.swing.JPasswordField getTFpw() {
		if (ivjTFpw == null) {
			try {
				ivjTFpw = new javax.swing.JPasswordField();
				ivjTFpw.setName("TFpw");
				ivjTFpw.setBounds(85, 30, 88, 20);
				ivjTFpw.setColumns(8);
				// At most 8 characters can be typed. setColumns(8) only sets the field width.
				ivjTFpw.setDocument(new LimitingDocument(
						ServiceBitmapGuiPwDialog.this, 8, ivjTFpw));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTFpw;
	}

	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
	}

	/**
	 * Registers the action listeners of the buttons and the password field.
	 */
	private void initConnections() throws java.lang.Exception {
		getBcancel().addActionListener(ivjEventHandler);
		getBok().addActionListener(ivjEventHandler);
		getTFpw().addActionListener(ivjEventHandler);
	}

	/**
	 * Initializes the dialog.
	 */
	private void initialize() {
		try {

			setName("ServiceBitmapGuiPwDialog");
			// The title-bar close behaves like Cancel.
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setTitle("Enter password");
			setSize(265, 90);
			setResizable(false);
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// pack() replaces the size set above with the preferred size of the content.
		pack();
		setLocationRelativeTo(parent);
		// All three panels share the dialog's root pane, so each call sets the same default
		// button, and Enter presses OK.
		getJPanel1().getRootPane().setDefaultButton(getBok());
		getJPanel2().getRootPane().setDefaultButton(getBok());
		getJDialogContentPane().getRootPane()
				.setDefaultButton(getBok());

	}

	/**
	 * An insertion is refused if it would make the field hold more than maxLength characters. Null
	 * text is ignored.
	 */
	static class LimitingDocument extends PlainDocument {

		int maxLength = -1;

		JTextField tfield = null;

		public LimitingDocument(ServiceBitmapGuiPwDialog owner,
				int maxLength, JTextField tfield) {
			super();
			this.owner = owner;
			this.maxLength = -1;
			this.tfield = null;

			this.tfield = tfield;
			this.maxLength = maxLength;
		}

		public void insertString(int offset, String str,
				AttributeSet attrset)
				throws javax.swing.text.BadLocationException {

			if (str == null)
				return;

			if (tfield.getText().length() + str.length() > maxLength) {
				return;
			}

			super.insertString(offset, str, attrset);
		}

		private final ServiceBitmapGuiPwDialog owner;
	}

}
