package com.ibm.vse.navigator.plugin.tape;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Restrict the number of characters in some cells and may or not convert to uppercase characters.
 */

public class JTextFieldLimit extends PlainDocument {
	private int limit;
	private boolean toUppercase = false;

	JTextFieldLimit(int limit) {
		super();
		this.limit = limit;
	}

	JTextFieldLimit(int limit, boolean upper) {
		super();
		this.limit = limit;
		toUppercase = upper;
	}

	@Override
	public void insertString
	( int offset, String  str, AttributeSet attr ) throws BadLocationException {
		if (str == null) return;
		// An insert that would go over the limit is dropped whole, not cut short. With limit 8 and
		// 6 characters present, pasting 3 characters inserts nothing.
		if ((getLength() + str.length()) <= limit) {
			if (toUppercase) str = str.toUpperCase();
			super.insertString(offset, str, attr);
		}
	}		
	
}
