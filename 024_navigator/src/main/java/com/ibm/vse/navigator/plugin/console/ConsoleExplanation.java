package com.ibm.vse.navigator.plugin.console;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows explanation lines as preformatted HTML in a dialog that is not modal, so show() returns at
 * once.
 */
public class ConsoleExplanation implements ActionListener {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected char HIGHLIGHT_CHAR = (char)8;
	protected Vector explanation;
	protected JEditorPane text;
	protected JScrollPane sp;
	protected JButton ok;
	protected JDialog dlg;

	public ConsoleExplanation() {
		this.explanation = new Vector();
	}
	
	/**
	 * Elements must be Strings, since setupDialog casts each one. The Vector is kept as given.
	 */
	public ConsoleExplanation(Vector explanation) {
		if ( explanation == null )
			explanation = new Vector();
		this.explanation = explanation;
	}

	public void show(JFrame parent) {		
		dlg = new JDialog(parent, false);
		PowerGridLayout pgl = new PowerGridLayout(60, 30);
		JPanel contentPanel = new JPanel(pgl);
		dlg.getContentPane().add(contentPanel);
		dlg.setTitle("Message Explanation");
		setupDialog(contentPanel, pgl);
		dlg.pack();
		dlg.setLocationRelativeTo(parent);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setVisible(true);
	}
	
	public void setupDialog(JPanel pan, PowerGridLayout pgl) {	
		int i=0;
		
		StringBuffer allPages = new StringBuffer();
		allPages.append("<html><head></head><body><pre>");		
		
		for ( i=0; i<explanation.size(); i++ ) {
			String s = (String) explanation.elementAt(i);
			boolean inB=false;
			
			// a backspace character toggles bold text
			for (int j=0; j<s.length(); j++ ) {
				char c = s.charAt(j);
				if ( c== '\b' ) { 
					if ( inB == false ) {
						allPages.append("<b>");
						inB = true;
					} else {
						allPages.append("</b>");
						inB = false;
					}
					// Elsewhere a backspace becomes a space to keep columns aligned. In column 0,
					// a space or backspace writes nothing. Text is escaped, so '<' and '&' are
					// shown as written.
					c=' ';
				} 
				if ( j>0 || (c != ' ' && c != '\b') ) {
					if ( c == '<' )
						allPages.append("&lt;");
					else if ( c == '&' )
						allPages.append("&amp;");
					else
						allPages.append(c);
				}
			}
			// Closes an unmatched bold so it does not run into the next line.
			if ( inB == true )
				allPages.append("</b> ");
			
			allPages.append('\n');				
		}	
		allPages.append("</pre></body></html>");

		text = new JEditorPane("text/html", allPages.toString());
		text.setEditable(false);
		sp = new JScrollPane(text);		
		pgl.setLayoutInfo(sp, 1, 1, 58, 25, false);
		pan.add(sp);		

		ok 		= new JButton("Close");
		pgl.setLayoutInfo(ok, 27, 27, 6, 2);

		pan.add(ok); 
		
		ok.addActionListener(this);		
	}
	/**
	 * Only the Close button is handled; it disposes the dialog.
	 */
	public void actionPerformed(ActionEvent ae) {
		
		if (ae.getSource() == ok ) {
			dlg.dispose(); 
			return; 
		}
		
		return;

	}	
}
