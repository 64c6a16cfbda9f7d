/*
 * Modal dialog that asks for a new name for one or more table parts and writes the result back
 * into each part. showDialog() proposes a name: the current name for a single part, or a pattern
 * built from the shared base names and extensions, with '*' wherever they differ. On Ok, from the
 * button or Enter, closeDialog(true) expands '*' against each old name and passes a RenameParm
 * carrying the new name and the member vector to each part. Cancel, Escape in the field and Ok all
 * close and dispose the dialog.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RenameDialog extends JDialog{
	private static final long serialVersionUID = 1L;	
	/**
	 * Column index of the part name in a VSETableModelMember row.
	 */
	static final int NAME_COLUMN = 1;
	
	JFrame parent;
	JLabel lText;
	JTextField tfName;	
	JButton bOk, bCancel;
	
	/**
	 * Set by showDialog and read by closeDialog, so Ok is only meaningful after showDialog has run
	 * with at least one part.
	 */
	VSETableModelMember parts[] = null;
	Vector<VSELibraryMember> vMembers = null;
	
	/**
	 * Value handed to setValueAt so the table model receives the new name together with the member
	 * vector.
	 */
	public class RenameParm {
		public String name;
		public Vector<VSELibraryMember>v;
		public RenameParm(String newName, Vector<VSELibraryMember>members) {
			name = newName;
			v = members;
		}
	}
	
	public RenameDialog(JFrame parent) {
		super(parent, true);
		this.parent = parent;
		initialize();
	}
	
	protected void initialize() {
		lText = new JLabel("");
		lText.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
		
		tfName = new JTextField();
		// Lets Escape typed in the text field cancel the dialog.
		tfName.addKeyListener(new TextFieldKeyListener());		
	    bOk = new JButton("Ok");
	    bOk.setMnemonic('o');		
		bOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				closeDialog(true);				
			}
		});

	    bCancel = new JButton("Cancel");
	    bCancel.setMnemonic('c');		
		bCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				closeDialog(false);				
			}
		});
		
		//enable Ok button only if text is not empty
		tfName.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent event) {
			    bOk.setEnabled(tfName.getText().trim().length() > 0);				
			}
			public void insertUpdate(DocumentEvent event) {
			    bOk.setEnabled(tfName.getText().trim().length() > 0);				
			}
			public void removeUpdate(DocumentEvent event) {
			    bOk.setEnabled(tfName.getText().trim().length() > 0);				
			}
		});
		
	    JPanel pane = new JPanel();
	    pane.setLayout(new BorderLayout());
	    pane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	    pane.add(lText, BorderLayout.NORTH);	    
	    pane.add(tfName, BorderLayout.CENTER);	      
	    
	    JPanel buttons = new JPanel();
	    buttons.setLayout(new FlowLayout(FlowLayout.LEFT));
	    buttons.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
	    buttons.add(bOk);
	    buttons.add(bCancel);
	    
	    pane.add(buttons, BorderLayout.SOUTH);	    
        this.setContentPane(pane);
        // Enter in the text field triggers Ok.
        this.getRootPane().setDefaultButton(bOk);
        this.setTitle("Rename");
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setResizable(false);		
	}
	
	/*
	 * show dialog for the given parts; disposes it if there are none
	 */
	public void showDialog(VSETableModelMember parts[], Vector<VSELibraryMember> vMembers){
		// With no parts nothing can be renamed, so the dialog is disposed without being shown.
		if (parts==null || parts.length==0) {
			this.dispose();
			return;
		}
		this.parts = parts;
		this.vMembers = vMembers;
		
		if (parts.length == 1) {
			String name = parts[0].getValueAt(NAME_COLUMN).toString();
			this.lText.setText("Rename '" +name +"' to:   ");
			this.tfName.setText(name);			
			this.tfName.selectAll();
		} else {
			this.lText.setText("Rename " + parts.length + " parts to:   ");
			// Example: A.JCL and B.JCL give bases {A, B} and extensions {JCL}, so the proposal is
			// *.JCL; A.X and A give base {A} and extensions {X, empty}, so the proposal is A.*.
			Set<String> firstNames = new HashSet<String>();
			Set<String> extensions = new HashSet<String>();
			for (VSETableModelMember m : parts) {
				String names[] = splitName(m.getValueAt(NAME_COLUMN).toString());
				firstNames.add(names[0]);
				extensions.add(names[1]);
			}
			String name = "";
			if (firstNames.size() > 1)
				name = name+"*";
			else
				name += firstNames.iterator().next();
			// A single shared empty extension adds no dot.
			if (extensions.size() > 1)
				name += ".*";
			else if (extensions.iterator().next().length() > 0)
				name += "." + extensions.iterator().next();
						
			this.tfName.setText(name);			
			this.tfName.selectAll();			
		}
		
		this.pack();
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}
	
	/**
	 * Splits at the last dot only: A.B.C gives A.B and C; a name without a dot gets an empty
	 * extension.
	 */
	private String[] splitName(String fileName) {
		int n = fileName.lastIndexOf('.');
		if (n<0)
			return new String[]{fileName, ""};
		else
			return new String[]{fileName.substring(0, n), fileName.substring(n+1)};
	}
	
	protected void closeDialog(boolean apply) {		
		if (apply) {
			String newName = tfName.getText();
			String newNames[] = splitName(newName);
			
			for(VSETableModelMember part:parts) {
				String oldName = part.getValueAt(NAME_COLUMN).toString();
				String name = "";
				// Wildcard rename replaces '*' in the base with the old base and '*' in the
				// extension with the old extension. Example: pattern NEW*.* on X.JCL gives
				// NEWX.JCL.
				if (newName.contains("*")) {
					String names[] = splitName(oldName);											
					name += newNames[0].replace("*", names[0]);				
					
					// A dot is added when the old name had one, or when the pattern has a literal
					// extension; pattern *.* on X therefore keeps X without a dot.
					if (oldName.contains(".")||(newName.contains(".")&&!newNames[1].equals("*"))) 
						name = name + "." +newNames[1].replace("*", names[1]);
				} else {
					// Without '*', every selected part gets the same literal name.
					name = newName;
				}
				
				// Unchanged names are skipped, so setValueAt is only called for real renames.
				if (!name.equals(oldName)) {
						part.setValueAt(new RenameParm(name, vMembers), 1);
				}
			}
		}
		 //Close dialog
		this.setVisible(false);
		// Runs on both Ok and Cancel, so the dialog cannot be shown again after closing.
		this.dispose();
	}
	
	private class TextFieldKeyListener extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent keyEvent) {
			if(keyEvent.getKeyCode()==KeyEvent.VK_ESCAPE) {
				closeDialog(false);
			}
		}
	}	
}
