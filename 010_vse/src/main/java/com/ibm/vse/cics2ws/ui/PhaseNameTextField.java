package com.ibm.vse.cics2ws.ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A textfield for a host phase (program) name: at most 8 characters, upper case letters, digits
 * and the national characters @, # and $.
 */
public class PhaseNameTextField extends JTextField {
	private static final int MAX_CHARS = 8;
	private static final String VALID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$";

	public PhaseNameTextField(final int columns) {
		super(columns);
	}

	@Override
	protected Document createDefaultModel() {
		return new PhaseNameDocument();
	}

	protected class PhaseNameDocument extends PlainDocument {
		/**
		 * Upper-cases the inserted text and drops every character that is not valid or does not
		 * fit any more.
		 */
		@Override
		public void insertString(final int offs, final String str, final AttributeSet a)
				throws BadLocationException {
			if (str == null) return;
			String upper = str.toUpperCase();
			StringBuffer sb = new StringBuffer(upper.length());
			for (int i = 0; i < upper.length(); i++) {
				if (getLength() + sb.length() >= MAX_CHARS) break;
				if (VALID_CHARS.indexOf(upper.charAt(i)) >= 0) {
					sb.append(upper.charAt(i));
				}
			}
			if (sb.length() == 0) return;
			super.insertString(offs, sb.toString(), a);
		}
	}
}
