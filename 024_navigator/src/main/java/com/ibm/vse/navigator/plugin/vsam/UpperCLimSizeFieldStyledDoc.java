package com.ibm.vse.navigator.plugin.vsam;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * This class implements an upper case character only styled document with
 * maximum limit of allowed characters.
 */

class UpperCLimSizeFieldStyledDoc extends DefaultStyledDocument {

	/**
	 * Number of maximum allowed characters.
	 */
	
	private int maxCharacters;
	
	/**
	 * Constructor.
	 */
	
	public UpperCLimSizeFieldStyledDoc(int maxNoOfCharacters) {
		// Text inserted later is cut so the document never exceeds this length.
		maxCharacters = maxNoOfCharacters;
	}
	
    public void insertString(int offset, String str, AttributeSet a)
        			throws BadLocationException {
        if (str == null) {
            return;
        }
        char[] upper = str.toCharArray();
        for (int i = 0; i < upper.length; i++) {
            upper[i] = Character.toUpperCase(upper[i]);
        }
        String s = new String(upper);
        // Input is uppercased first, then cut to the room left: with a limit of 8 and 6 characters
        // present, inserting "abcd" adds "AB".
        if (this.getLength() + s.length() <= maxCharacters) {
        	super.insertString(offset, s, a);
        }
        else {
        	super.insertString(offset, s.substring(0, maxCharacters - this.getLength()), a);
        }
    }

}
