/*
 * Builds a modal wait dialog that shows one label and centres itself over the owning frame or
 * dialog; both constructors share the same layout setup and then position the window.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DatabaseWaitDialog extends JDialog {

public static final String copyright_notice = "Licensed Materials - Property of Acme Systems "+
		"5686-CF8 (C) Copyright Acme Systems 2006  All Rights Reserved. US Government Users "+
		"Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "+
		"Contract with Acme Systems";

	public DatabaseWaitDialog(Frame p) {
		// The true argument makes the dialog modal, so showing it blocks the caller until it is
		// hidden.
		super(p, true);
		init();
		// Centring runs after init because it relies on the size that pack set.
		this.setLocationRelativeTo(p);
	}

	public DatabaseWaitDialog(Dialog p) {
		super(p, true);
		init();
		this.setLocationRelativeTo(p);
	}
	
	private void init() {
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		JLabel l = new JLabel("Please wait for database operation ...");
		content.add(l, BorderLayout.NORTH);
		this.setContentPane(content);
		// Pack sizes the window to the label's preferred size.
		this.pack();
		this.setTitle("Please wait");
	}
	
}
