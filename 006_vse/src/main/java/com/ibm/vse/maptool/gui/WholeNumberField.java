/*
 * A text field that holds a whole number: its document keeps only the digits of any inserted text
 * and beeps for each other character. A US-locale, integer-only NumberFormat writes the value in
 * setValue and reads it back in getValue.
 */
package com.ibm.vse.maptool.gui;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * This class restricts entry to digits only, so that integer
 * values can be displayed in text fields.
 * 
 * <p>Since the Swing JTextField class can display any value, this
 * class uses a PlainDocument object which filters the character
 * entry.
 */
public class WholeNumberField extends JTextField {
	public final static String copyright_notice = 
	      "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2005  All Rights Reserved.";
	  
	private Toolkit toolkit;
	private NumberFormat integerFormatter;
	
	public WholeNumberField() {
		super(6);
		
		toolkit = Toolkit.getDefaultToolkit();
		integerFormatter = NumberFormat.getNumberInstance(Locale.US);
		integerFormatter.setParseIntegerOnly(true);
		setValue(0);
	}
	
	public WholeNumberField(int value, int columns) {
		super(columns);
		
		toolkit = Toolkit.getDefaultToolkit();
		integerFormatter = NumberFormat.getNumberInstance(Locale.US);
		integerFormatter.setParseIntegerOnly(true);
		setValue(value);
	}
	
  /** {@inheritDoc} */
	@Override
	protected Document createDefaultModel() {
		return new WholeNumberDocument();
	}
	
	public int getValue() {
		int retVal = 0;
		try {
			// Parsing stops at the first non-numeric character, so "0042" yields 42.
			retVal = integerFormatter.parse(getText()).intValue();
		} catch (ParseException e) {
			// Text with no leading number, such as an empty field, beeps and returns 0.
			toolkit.beep();
		}
		return retVal;
	}
	
	public void setValue(int value) {
		setText(integerFormatter.format(value));
	}
	
	protected class WholeNumberDocument extends PlainDocument {
	  /** {@inheritDoc} */
		@Override
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			// Digits are packed to the front of result, with j counting how many were kept. For
			// example, "a1b2" inserts "12" and beeps twice.
			char[] source = str.toCharArray();
			char[] result = new char[source.length];
			int j = 0;
			
			for (int i = 0; i < result.length; i++) {
				if (Character.isDigit(source[i]))
					result[j++] = source[i];
				else
					toolkit.beep();
			}
			// Only the first j characters are inserted, so the unused tail of result is dropped.
			super.insertString(offs, new String(result, 0, j), a);
		}
	}
}
