/*
 * Keeps a Swing text field's content at no more than 64 characters by giving it its own document
 * model. Inserts that would exceed the cap, including pastes, are cut down to what fits and never
 * raise an error.
 */
package com.ibm.vse.cics2ws.ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A textfield with maximum length of 64 characters.
 */
public class Char64TextField extends JTextField {
	public static final String copyright_notice = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	private static final int MAX_CHARS = 64;
	
	public Char64TextField() {
		super();
	}
	
	public Char64TextField(final int columns) {
		super(columns);
	}

	@Override
	protected Document createDefaultModel() {
		// JTextField's constructors call createDefaultModel, so an instance built with either
		// constructor here gets the capped document.
		return new Char64Document();
	}

	protected class Char64Document extends PlainDocument {
		/**
		 * 
		 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
		 */
		@Override
		public void insertString(final int offs, final String str, final AttributeSet a)
				throws BadLocationException {
			if (str == null) return;
			if (str.length() == 0) return;
			int currLength = getLength();
			// Once the document is full, the whole insert is silently dropped.
			if (currLength >= MAX_CHARS) return;
			
			int strLength = str.length();
			StringBuffer sb = new StringBuffer(strLength);
			// For example, with 60 characters present, pasting 10 keeps only the first 4 of them.
			for (int i = 0; i < strLength; i++) {
				// check if full
				if (currLength + sb.length() >= MAX_CHARS) break;				
				sb.append(str.charAt(i));
			}
			
			// check if still chars
			if (sb.length() == 0) return; 			
				
			// insert the string
			super.insertString(offs, sb.toString(), a);
		}
	}
}
