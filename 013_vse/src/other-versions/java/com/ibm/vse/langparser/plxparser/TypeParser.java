package com.ibm.vse.langparser.plxparser;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * <code>TypeParser</code> takes a string describing the attributes of a field
 * description and provides access to parsed values.
 */
public class TypeParser {

	/** Copyright notice that should be included into the class file. */
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	protected String typestr = null;
	protected int length = 0;
	protected String type = "";
	

	/**
	 * Constructor for TypeParser: Uses 'typestr' for parsing and storing the
	 * result.
	 */
	public TypeParser(String typestr) throws IOException {
		// Upper-casing lets lower-case type names match the prefixes below. A null argument throws
		// NullPointerException here, before any parsing.
		this.typestr = typestr.toUpperCase().trim();
		doParse();
	}

	/** Parses 'typestr' and puts the results into attributes of the object. */
	protected void doParse() throws IOException {
		try {
			// use quotes, parentheses and commas as separators
			StringTokenizer st = new StringTokenizer(typestr, "'(),");
			// An empty string, or one holding only quotes, parentheses and commas, yields no
			// tokens.
			if (st.countTokens() < 1) {
				throw new IOException("Syntax error in type specification");
			}
			// check for known prefixes: CHAR, FIX, BIN FIXED, BIT and PIC
			// all others are not supported and throw an IOException
			String tok = st.nextToken();

			if (tok.startsWith("CHAR")) {
				type = "STRING";
				length = Integer.parseInt(st.nextToken());
			}
			else if (tok.startsWith("FIX")) {
				type = "PACKED";
				int len1 = Integer.parseInt(st.nextToken());
				int len2 = 0;
				if (st.hasMoreTokens()) {
					len2 = Integer.parseInt(st.nextToken());
				}
				// The larger of the two numbers is used as the digit count. For example,
				// FIXED(7,2) gives 7 digits plus a sign nibble, which is 4 bytes.
				if (len2 > len1) {
					len1 = len2;
				}
				length = digitsToLength(len1, true);
			}
			else if (tok.startsWith("BIN FIXED") || tok.startsWith("BINARY FIXED")) {
				type = "UNSIGNED";
				int len = Integer.parseInt(st.nextToken());
				// Bits are rounded up to whole bytes. For example, BIN FIXED(15) gives 2 and BIN
				// FIXED(31) gives 4.
				length = len / 8;
				if (len % 8 > 0) {
					length++;
				}
			}
			else if (tok.startsWith("BIT")) {
				type = "BIT";
				length = Integer.parseInt(st.nextToken());
			}
			else if (tok.startsWith("PIC")) {
				int i = typestr.indexOf("'");
				if (i<0) {
					throw new IOException("Syntax error in type specification");
				}
				// Takes the text between the first quote and the last character, so the string is
				// expected to end with the closing quote.
				String tok2 = typestr.substring(i+1,typestr.length()-1);
				int maxlength = 1;
				int minlength = 0;
				if (tok2.charAt(0) == '(') {
					int r = tok2.indexOf(')');
					if (r<0) {
						throw new IOException("Syntax error in type specification");
					}
					maxlength = Integer.parseInt(tok2.substring(1,r));
					tok2 = tok2.substring(r+1);
				}
				length = tok2.length();
				// An inner "(n)" counts as n characters, so X(5) gives 5.
				for (int p = tok2.indexOf('('); p >= 0; p = tok2.indexOf('(', p+1)) {
					int q = tok2.indexOf(')', p);
					if (q<0) {
						throw new IOException("Syntax error in type specification");
					}
					length += Integer.parseInt(tok2.substring(p+1,q)) - 1 - (q-p+1);
				}
				type = "STRING";
				// The repeat factor multiplies the remaining picture length. For example,
				// PIC'(5)9' gives 1 * 5 = 5.
				this.length = length * maxlength;
			}
			else {
				throw new IOException("unknown type: " + tok);
			}
		}
		catch (NumberFormatException nfe) {
			// Parse failures surface as IOException, so callers handle a single exception type.
			throw new IOException("Syntax error in type specification, e="+nfe);
		}
		catch (NoSuchElementException nse) {
			throw new IOException("Syntax error in type specification");
		}
	}

	/** Access routine for 'length' attribute. */
	public int getLength() {
		return length;
	}

	/** Access routine for 'type' attribute. */
	public String getType() {
		return type;
	}

	/**
	 * Calculates from the given number of decimal digits <CODE>len</CODE> the
	 * corresponding number of bytes needed to represent the information.
	 * 
	 * @param len
	 *          number of decimal digits
	 * @param signField
	 *          <CODE>true</CODE> if an extra nibble has to be calculated for
	 *          the sign field
	 * @return number of expected bytes
	 */
	protected int digitsToLength(int len, boolean signField) {
		if (signField) {
			len++;
		}
		// Halves the nibble count, rounding up. For example, 5 digits plus a sign make 6 nibbles,
		// which is 3 bytes.
		int bytes = len / 2;
		if (len % 2 > 0) {
			bytes++;
		}
		return bytes;
	}

}
