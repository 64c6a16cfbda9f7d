/*
 * Swing text document that turns each inserted string to upper case, character by character,
 * before storing it, so text typed or pasted into a field using it stays upper case.
 */
package com.ibm.vse.navigator.plugin.vsam;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * This class implements an upper case character only styled document.
 */

class UpperCStyledDoc extends DefaultStyledDocument {

    public UpperCStyledDoc() {
        super();
    }

    public void insertString(int offset, String str, AttributeSet a)
        			throws BadLocationException {
        // A null insert stores nothing and raises no error.
        if (str == null) {
            return;
        }
        char[] upper = str.toCharArray();
        for (int i = 0; i < upper.length; i++) {
            upper[i] = Character.toUpperCase(upper[i]);
        }
        // Offset and attributes pass through unchanged.
        super.insertString(offset, new String(upper), a);
    }

}
