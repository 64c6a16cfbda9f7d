/*
 * Renames one or more table members by editing their name column in a modal dialog. showDialog
 * fills the text field with either the single name or, for several members, a wildcard pattern
 * built from their base names and suffixes. Ok, Enter, Cancel and Escape all end in closeDialog,
 * which applies the field's text to each member held in parts and disposes the dialog.
 */
package com.ibm.vse.navigator.common;

import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RenameDialog extends JDialog {

	/**
	 * Column index used both to read the current name and to write the new one.
	 */
	static final int NAME_COLUMN = 1;
	
	JFrame parent;
	JLabel lText;
	JTextField tfName;
	JButton bOk;
	JButton bCancel;
	
	/**
	 * Members from the latest showDialog call; closeDialog renames exactly these.
	 */
	VSETableModelMember[] parts = null;
	

	public RenameDialog(JFrame parent) {
		// Modal, so setVisible(true) in showDialog blocks until closeDialog hides the dialog.
		super(parent, true);
		this.parent = parent;
		initialize();
	}

	protected void initialize() {
		lText = new JLabel("");
		lText.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
		tfName = new JTextField();
		tfName.addKeyListener(new TextFieldKeyListener());
		bOk = new JButton("Ok");
		bOk.setMnemonic('o');
		bOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog(true);
			}
		});
		bCancel = new JButton("Cancel");
		bCancel.setMnemonic('c');
		bCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog(false);
			}
		});
		// Keeps Ok disabled while the field is blank or whitespace only, so an empty name cannot
		// be submitted.
		tfName.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				bOk.setEnabled(tfName.getText().trim().length()>0);
			}
			public void insertUpdate(DocumentEvent e) {
				bOk.setEnabled(tfName.getText().trim().length()>0);
			}
			public void removeUpdate(DocumentEvent e) {
				bOk.setEnabled(tfName.getText().trim().length()>0);
			}
		});

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BorderLayout());
		pCenter.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		pCenter.add(lText, BorderLayout.NORTH);
		pCenter.add(tfName, BorderLayout.CENTER);

		JPanel pButtons = new JPanel();
	    pButtons.setLayout(new FlowLayout(FlowLayout.LEFT));
	    pButtons.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
		pButtons.add(bOk);
		pButtons.add(bCancel);
		pCenter.add(pButtons, BorderLayout.SOUTH);
		
		setContentPane(pCenter);
		// Pressing Enter in the text field submits through Ok.
		getRootPane().setDefaultButton(this.bOk);

		setTitle("Rename");
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	    setResizable(false);
	}

	public void showDialog(VSETableModelMember[] parts) {
		// With nothing to rename, the dialog is disposed without ever being shown.
		if (parts == null || parts.length == 0) {
			dispose();
			return;
		}
		this.parts = parts;
		if (parts.length == 1) {
			String name = parts[0].getValueAt(NAME_COLUMN).toString();
			lText.setText("Rename '"+name+"' to  ");
			tfName.setText(name);
			tfName.selectAll();
		} else {
			lText.setText("Rename "+parts.length+" parts to  ");
			
			// Sets collapse duplicates, so a size above one means the parts differ in that
			// component.
			Set<String> names = new HashSet<String>();
			Set<String> suffixes = new HashSet<String>();
			for(VSETableModelMember part : parts) {
				String name = part.getValueAt(NAME_COLUMN).toString();
				String[] name_suffix = splitName(name);
				names.add(name_suffix[0]);
				suffixes.add(name_suffix[1]);
			}
			
			// Builds a shared pattern from the parts. For example, A.TXT and B.TXT give "*.TXT",
			// and A.X and A.Y give "A.*". Names without a dot have an empty suffix, so A and B
			// give "*".
			String value = "";
			if(names.size()>1) {
				value+="*";
			} else {
				value+=names.iterator().next();
			}
			if(suffixes.size()>1) {
				value+=".*";
			} else if(suffixes.iterator().next().length()>0) {
				value+="."+suffixes.iterator().next();
			}
			tfName.setText(value);
			tfName.selectAll();
		}
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * Splits at the last dot, so "A.B.TXT" gives {"A.B", "TXT"} and a name without a dot gives an
	 * empty suffix.
	 */
	private String[] splitName(String name) {
		int dotIndex = name.lastIndexOf('.');
		if(dotIndex<0) {
			return new String[] { name,"" };
		} else {
			return new String[] {
				name.substring(0,dotIndex),
				name.substring(dotIndex+1)
			};
		}
	}
	
	protected void closeDialog(boolean submitChanges) {
		if(submitChanges) {
			String pattern = tfName.getText();
			String[] named_suffix = splitName(pattern);
			for(VSETableModelMember part : parts) {
				String name = part.getValueAt(NAME_COLUMN).toString();
				String target = "";
				// With "*.BAK", A.TXT becomes "A" + "." + "BAK" = A.BAK. With "*.*", a dotless
				// name like A gains no dot and stays A. With "*.BAK", A gets the dot because the
				// pattern's suffix is literal, giving A.BAK.
				if(pattern.contains("*")) {
					String[] oldNamed_Suffix = splitName(name);
					target+= named_suffix[0].replace("*", oldNamed_Suffix[0]);
					if(name.contains(".") || (pattern.contains(".") && !named_suffix[1].equals("*"))) {
						target+=".";
						target+= named_suffix[1].replace("*", oldNamed_Suffix[1]);
					}
				} else {
					// Without a wildcard every part receives the same literal name.
					target = pattern;
				}
				// Only changed names are written back.
				if(!target.equals(name)) {
					part.setValueAt(target, NAME_COLUMN);
				}
			}
		}
		setVisible(false);
		dispose();
	}
	
	private class TextFieldKeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			// Escape cancels, acting on key release.
			if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
				closeDialog(false);
		}
	}
	
}
