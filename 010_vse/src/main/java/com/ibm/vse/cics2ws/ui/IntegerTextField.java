package com.ibm.vse.cics2ws.ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A textfield that takes digits only.
 */
public class IntegerTextField extends JTextField {

	public IntegerTextField(final int columns) {
		super(columns);
	}

	@Override
	protected Document createDefaultModel() {
		return new IntegerDocument();
	}

	protected class IntegerDocument extends PlainDocument {
		/**
		 * Drops every character of the inserted text that is not a digit.
		 */
		@Override
		public void insertString(final int offs, final String str, final AttributeSet a)
				throws BadLocationException {
			if (str == null) return;
			StringBuffer sb = new StringBuffer(str.length());
			for (int i = 0; i < str.length(); i++) {
				if (Character.isDigit(str.charAt(i))) {
					sb.append(str.charAt(i));
				}
			}
			if (sb.length() == 0) return;
			super.insertString(offs, sb.toString(), a);
		}
	}
}
