/*
 * A modal dialog asks for a codepage string and reports which of three buttons closed it. The
 * caller runs startDialog, which clears the result fields and then blocks until a button hides the
 * dialog. Afterwards the caller reads isCancelled, isAll, isEmpty and getCodepage. "Set all" and
 * "Set unset" both call check, which refuses empty text and otherwise stores the text as codepage
 * before its flag is set. Cancel bypasses check.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that lets the user choose the codepage option
 * for STRING converters in the configuration.
 *
 */
public class StringCodepageDialog extends JDialog {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private final JFrame parent;
	
	private boolean isCancelled;
	
	/**
	 * isAll and isEmpty record whether "Set all" or "Set unset" closed the dialog; each button
	 * sets only its own flag.
	 */
	private boolean isAll;
	private boolean isEmpty;
	private String codepage;
	
	private JTextField textField;

	/**
	 * Constructor.
	 * 
	 * @param parent parent for modality
	 */
	public StringCodepageDialog(JFrame parent) {
		// Passing true makes the dialog modal, so setVisible(true) in startDialog does not return
		// until a button hides the dialog.
		super(parent, true);
		this.parent = parent;
		init();
	}
	
	/**
	 * Normal init.
	 */
	protected void init() {
		setTitle("Set STRING converter codepage");
		
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		
		// ----------------------------------
		// -- middle
		// ----------------------------------
		JPanel middle = new JPanel();
		middle.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lab = new JLabel("CODEPAGE = ");
		textField = new JTextField(10);
		
		middle.add(lab);
		middle.add(textField);
		
		content.add(middle, BorderLayout.CENTER);
		
		// ----------------------------------
		// -- bottom
		// ----------------------------------
		// buttons
		JButton Ball = new JButton("Set all");
		Ball.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// If check fails, its error message is shown and the dialog stays open with no
				// flag changed.
				if (check()) {
					setAll(true);
					setVisible(false);
				}
			}
		});
		
		JButton Bempty = new JButton("Set unset");
		Bempty.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (check()) {
					setEmpty(true);
					setVisible(false);
				}
			}
		});
		
		JButton Bcancel = new JButton("Cancel");
		Bcancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Cancel skips check, so codepage keeps the null that startDialog set.
				setCancelled(true);
				setVisible(false);
			}
		});
		
		JPanel bottom = new JPanel();
		bottom.setLayout(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(Ball);
		bottom.add(Bempty);
		bottom.add(Bcancel);
		
		content.add(bottom, BorderLayout.SOUTH);
		setContentPane(content);
		setLocationRelativeTo(parent);
		pack();
	}
	
	/**
	 * Returns false and shows an error for empty text; any other text, including only spaces, is
	 * stored as the codepage and accepted.
	 */
	protected boolean check() {
		String s = textField.getText();
		if (s == null || s.length() == 0) {
			JOptionPane.showMessageDialog(this, "You must enter a codepage value.", 
					"Invalid codepage value", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		setCodepage(s);
		return true;
	}

	/**
	 * The result fields are reset so that an earlier showing leaves no stale result, but the text
	 * field is not cleared, so the previous entry stays visible.
	 */
	public void startDialog() {
		setAll(false);
		setEmpty(false);
		setCancelled(false);
		setCodepage(null);
		
		setVisible(true);
	}
	
	public boolean isAll() {
		return isAll;
	}
	public void setAll(boolean isAll) {
		this.isAll = isAll;
	}
	
	public boolean isCancelled() {
		return isCancelled;
	}
	public void setCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}

	public boolean isEmpty() {
		return isEmpty;
	}
	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public String getCodepage() {
		return codepage;
	}
	public void setCodepage(String codepage) {
		this.codepage = codepage;
	}
}
