/*
 * A modal dialog that proposes a new member name for pasting a VSE library member and returns the
 * member the user confirms. The caller constructs it, calls showDialog with the source member,
 * which blocks until the dialog is hidden, and then reads getNewMember. The text field is checked
 * on every edit to enable or disable OK. OK builds the new member in the source member's library
 * and sublibrary, while Cancel and Escape hide the dialog without setting one.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.connector.VSELibraryMember;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PasteDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	JFrame parent;
	
	JLabel lText;
	
	JTextField tfName;
	
	JButton bOk;
	
	JButton bCancel;
	
	/**
	 * The source member given to showDialog. closeDialog copies its system, library and sublibrary
	 * into the new member.
	 */
	VSELibraryMember member = null;
	
	/**
	 * Stays null unless OK is accepted with a name that contains a dot. getNewMember returns null
	 * for a cancelled paste.
	 */
	VSELibraryMember newMember = null;
		
	public PasteDialog(JFrame parent) {
		super(parent, true);		
		this.parent = parent;
		initialize();
	}
	
	protected void initialize() {
		lText = new JLabel("");
		lText.setBorder(BorderFactory.createEmptyBorder(0,0,8,0));		
		tfName = new JTextField();
		tfName.addKeyListener(new TextFieldKeyListener());
		bOk = new JButton("Ok");
		bOk.setMnemonic('o');		
		bOk.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent ae) { closeDialog(true);} } );
		bCancel = new JButton("Cancel");
		bCancel.setMnemonic('c');		
		bCancel.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent ae) { closeDialog(false);} } );
	
	    // All three document events run the same check, so OK follows the field's content on every
	    // edit.
	    tfName.getDocument().addDocumentListener(new DocumentListener() {
		      public void changedUpdate(DocumentEvent e) {
		    	  bOk.setEnabled(inputOK());
		      }
		      public void insertUpdate(DocumentEvent e) {
		    	  bOk.setEnabled(inputOK());
		      }
		      public void removeUpdate(DocumentEvent e) {
		    	  bOk.setEnabled(inputOK());
		      }
		    });		
	    
		// panel to hold the text field and label
		JPanel paneNewName = new JPanel();
		paneNewName.setLayout(new BorderLayout());
		paneNewName.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		paneNewName.add(lText, BorderLayout.NORTH);
		paneNewName.add(tfName, BorderLayout.CENTER);
		
		// buttons panel
		JPanel paneButtons = new JPanel();
		paneButtons.setLayout(new FlowLayout(FlowLayout.LEFT));
		paneButtons.setBorder(BorderFactory.createEmptyBorder(8,0,0,0));
		paneButtons.add(bOk);
		paneButtons.add(bCancel);
		paneNewName.add(paneButtons, BorderLayout.SOUTH);
		
		// now set up the whole thing
		this.setContentPane(paneNewName);
		this.getRootPane().setDefaultButton(bOk);
		
		this.setTitle("Paste new");
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setResizable(false);	
					
	}
	
	private boolean inputOK() {
		// Accepts "name.type" where the trimmed text is 1 to 17 characters long, the dot is not
		// the first character, and at least one character follows the dot. Example:
		// "ABC$COPY.PHASE" passes, while ".X" and "ABC." fail.
		if (   (tfName.getText().trim().length() <= 0)
			|| (tfName.getText().trim().length() >= 18)
			|| (tfName.getText().indexOf(".") <= 0)
			|| (tfName.getText().length() <= tfName.getText().indexOf(".")+1))
		{
			return false;
		} else {
			return true;
		} 		
	}
	
	public void showDialog(VSELibraryMember member) {
		if (member == null) {
			//This really can't happen!
			this.dispose();
			return;
		}
		this.member = member;
		lText.setText("Paste " + member.getName() + "." + member.getType() + " as:   ");
		String newMemName = member.getName() + "." + member.getType();

		// Adds a suffix that keeps the proposed name at most eight characters long. Example: "ABC"
		// becomes "ABC$COPY" and "ABCDEFGH" becomes "ABCDE$C". Names of any other length keep the
		// original name.type.
		switch (member.getName().length()) {
		case 1 :
		case 2 :
		case 3 :
			newMemName = member.getName() + "$COPY." + member.getType();
			break;
		case 4 :
			newMemName = member.getName() + "$CPY." + member.getType();
			break;
		case 5 :
			newMemName = member.getName() + "$CP." + member.getType();
			break;
		case 6 :
			newMemName = member.getName() + "$C." + member.getType();
			break;
		case 7 :
		case 8 :
			newMemName = member.getName().substring(0, 5) + "$C." + member.getType();
			break;
		}

		tfName.setText(newMemName);		
		tfName.selectAll();	

		this.pack();
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	protected void closeDialog(boolean userAction) {
		if (userAction) {
			// OK with no dot in the text leaves the dialog open. Name and type are split at the
			// first dot and uppercased.
			if (tfName.getText().indexOf(".") < 0) {
				return;
			}
			String newMemNameString = tfName.getText().substring(0, tfName.getText().indexOf(".")).toUpperCase();
			String newMemTypeString = tfName.getText().substring(tfName.getText().indexOf(".")+1).toUpperCase();
			newMember = new VSELibraryMember(member.getVSESystem(),
					member.getLibrary(),
					member.getSubLibrary(),
					newMemNameString,
					newMemTypeString);
			
			
		}
		this.setVisible(false);
	}

	public VSELibraryMember getNewMember() {
		return newMember;
	}
	
   private class TextFieldKeyListener extends KeyAdapter {		
		/**
		 * Escape in the text field closes the dialog the same way as Cancel.
		 */
		public void keyReleased(KeyEvent e) {
			
			if ((e.getKeyCode() == KeyEvent.VK_ESCAPE)) {
				closeDialog(false);
			}
		}
	}
   
}
