/*
 * Models one named registry value and its type, converting between the text line used in registry
 * export files and Java objects. parse tokenizes a line with a StreamTokenizer and dispatches on
 * the type prefix to the parseXXX methods, which fill value and type; format does the reverse
 * through the formatXXX methods. Strings are held as String, binary data as byte[], DWORDs as
 * Integer and multi-strings as Vector, and setValue checks the object against the type before
 * storing it. A key flagged for deletion has no value and formats as a dash.
 */
package com.ibm.vse.installer.windows;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

public class RegistryKey {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final int REG_NONE = 0x0;
	public static final int REG_SZ = 0x1;
	public static final int REG_EXPAND_SZ = 0x2;
	public static final int REG_BINARY = 0x3;
	public static final int REG_DWORD = 0x4;
	/**
	 * Shares the value 0x4 with REG_DWORD, so the two type tests always agree.
	 */
	public static final int REG_DWORD_LITTLE_ENDIAN = 0x4;
	public static final int REG_MULTI_SZ = 0x7;

	/**
	 * "@" stands for the default value of a path and is written without quotes.
	 */
	protected String name = null;
	protected int type = REG_NONE;
	protected Object value = null;
	protected boolean delete = false;

	public RegistryKey(String name, int type, Object value) throws IOException {
		setName(name);
		setValue(type, value);
	}

	public RegistryKey(String val) throws IOException {
		parse(val);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public int getType() {
		return this.type;
	}

	public boolean isBINARY() {
		return type==REG_BINARY;
	}

	public boolean isDWORD() {
		return type==REG_DWORD;
	}

	public boolean isDWORD_LITTLE_ENDIAN() {
		return type==REG_DWORD_LITTLE_ENDIAN;
	}

	public boolean isSZ() {
		return type==REG_SZ;
	}

	public boolean isEXPAND_SZ() {
		return type==REG_EXPAND_SZ;
	}

	public boolean isMULTI_SZ() {
		return type==REG_MULTI_SZ;
	}

	public Object getValue() {
		return this.value;
	}

	public byte[] getBINARY() throws IOException {
		if (!isBINARY()) {
			throw new IOException("Invalid type. Type is " + this.type);
		}
		return (byte[])this.value;
	}

	public Integer getDWORD() throws IOException {
		if (!isDWORD()) {
			throw new IOException("Invalid type. Type is " + this.type);
		}
		return (Integer)this.value;
	}

	public Integer getDWORD_LITTLE_ENDIAN() throws IOException {
		if (!isDWORD_LITTLE_ENDIAN()) {
			throw new IOException("Invalid type. Type is " + this.type);
		}
		return (Integer)this.value;
	}

	public String getSZ() throws IOException {
		if (!isSZ()) {
			throw new IOException("Invalid type. Type is " + this.type);
		}
		return (String)this.value;
	}

	public String getEXPAND_SZ() throws IOException {
		if (!isEXPAND_SZ()) {
			throw new IOException("Invalid type. Type is " + this.type);
		}
		return (String)this.value;
	}

	public Vector getMULTI_SZ() throws IOException {
		if (!isMULTI_SZ()) {
			throw new IOException("Invalid type. Type is " + this.type);
		}
		return (Vector)this.value;
	}

	/**
	 * Only the five types in the switch are accepted, so REG_NONE is rejected too; on any
	 * rejection, type and value stay as they were.
	 */
	public void setValue(int type, Object value) throws IOException {
		switch(type) {
		  case REG_SZ:
		  case REG_EXPAND_SZ:
			if (!(value instanceof String)) {
				throw new IOException("Invalid value for type specified: " + type);
			}
			break;

		  case REG_BINARY:
			if (!(value instanceof byte[])) {
				throw new IOException("Invalid value for type specified: " + type);
			}
			break;

		  case REG_DWORD:
			if (!(value instanceof Integer)) {
				throw new IOException("Invalid value for type specified: " + type);
			}
			break;

		  case REG_MULTI_SZ:
			if (!(value instanceof Vector)) {
				throw new IOException("Invalid value for type specified: " + type);
			}
			break;

		  default:
			throw new IOException("Invalid type specified: " + type);
		}
		this.type = type;
		this.value = value;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
		// Clearing the flag does not bring back the earlier value or type.
		if (delete) {
			this.value = null;
			this.type = REG_NONE;
		}
	}

	public boolean isDelete() {
		return this.delete;
	}

	protected String format() throws IOException {
		String s;
		if (this.name.equals("@")) {
			s = "@=";
		} else {
			s = "\"" + escapeString(this.name) + "\"=";
		}

		// A deleted value is written as name=- with no type.
		if (isDelete()) {
			s = s + "-";
			return s;
		}

		switch(this.type) {
		  case REG_SZ:
			s = s + formatSZ((String)this.value);
			break;

		  case REG_EXPAND_SZ:
			s = s + formatEXPAND_SZ((String)this.value);
			break;

		  case REG_BINARY:
			s = s + formatBINARY((byte[])this.value);
			break;

		  case REG_DWORD:
			s = s + formatDWORD(((Integer)this.value).intValue());
			break;

		  case REG_MULTI_SZ:
			s = s + formatMULTI_SZ((Vector)this.value);
			break;

		  default:
			throw new IOException("Invalid type: " + this.type);
		}

		return s;
	}

	protected void parse(String line) throws IOException {
		StreamTokenizer stok = getStreamTokenizer(line);

		stok.nextToken();
		// The tokenizer returns an unquoted name as a word, a quoted name with ttype '"', and '@'
		// as an ordinary character.
		if (stok.ttype!=stok.TT_WORD && stok.ttype!='"' && stok.ttype!='@') {
			throw new IOException("Invalid format, key name expected.");
		}
		if (stok.ttype!='@') {
			this.name = stok.sval;
		} else {
			this.name = "@";
		}

		stok.nextToken();
		if (stok.ttype != '=') {
			throw new IOException("Invalid format, '=' expected.");
		}

		stok.nextToken();
		// After '=' comes '-' for deletion, a quoted string, or a type word such as "hex",
		// "hex(2)" or "dword" followed by ':'.
		if (stok.ttype == '-') {
			setDelete(true);
		} else if (stok.ttype=='"') {
			// The quoted token is pushed back so parseSZ reads it as its own first token.
			stok.pushBack();
			parseSZ(stok);
		} else if (stok.ttype==stok.TT_WORD) {
			String stype = stok.sval;
			stok.nextToken();
			if (stok.ttype != ':' && stok.ttype != '(') {
				throw new IOException("Invalid format, ':' or '(' expected.");
			}

			// A type word without a number in parentheses, as in "hex:", means binary data.
			int itype = REG_BINARY;
			if (stok.ttype == '(') {
				stok.nextToken();
				// The number in parentheses is read as decimal, e.g. "hex(7):" selects
				// REG_MULTI_SZ.
				itype = Integer.parseInt(stok.sval);

				stok.nextToken();
				if (stok.ttype != ')') {
					throw new IOException("Invalid format, ')' expected.");
				}
				stok.nextToken();
				if (stok.ttype != ':') {
					throw new IOException("Invalid format, ':' expected.");
				}
			}

			if (stype.equalsIgnoreCase("hex") || stype.equalsIgnoreCase("hexadecimal")) {
				switch(itype) {
				    case REG_EXPAND_SZ:
					parseEXPAND_SZ(stok);
					break;

				    case REG_BINARY:
					parseBINARY(stok);
					break;

				    case REG_MULTI_SZ:
					parseMULTI_SZ(stok);
					break;

				    default:
					throw new IOException("Invalid format: Invalid value type: " + itype);
				}
			} else if (stype.equalsIgnoreCase("dword")) {
				parseDWORD(stok);
			} else {
				throw new IOException("Invalid format: Invalid value type: " + stype);
			}
		}
	}

	protected void parseSZ(StreamTokenizer stok) throws IOException {
		stok.nextToken();
		String val = stok.sval;

		stok.nextToken();
		// Any token after the string, such as a second quoted string, makes the line invalid.
		if (stok.ttype!=stok.TT_EOF) {
			throw new IOException("Invalid format, end of line expected.");
		}

		this.value = val;
		this.type = REG_SZ;
	}

	protected void parseDWORD(StreamTokenizer stok) throws IOException {
		stok.nextToken();
		if (stok.ttype != stok.TT_WORD) {
			throw new IOException("Invalid format, DWORD value expected");
		}
		// Parsing as a long accepts values above 0x7fffffff; the cast keeps the low 32 bits, so
		// "ffffffff" becomes -1.
		int val = (int)Long.parseLong(stok.sval, 16);

		stok.nextToken();
		if (stok.ttype!=stok.TT_EOF) {
			throw new IOException("Invalid format, end of line expected.");
		}

		this.value = new Integer(val);
		this.type = REG_DWORD;
	}

	protected void parseBINARY(StreamTokenizer stok) throws IOException {
		StringBuffer sb = new StringBuffer();
		boolean expectHex = true;

		// Comma separated list of two-digit hex bytes
		while(stok.nextToken()!=stok.TT_EOF) {
			if (expectHex) {
				if (stok.ttype != stok.TT_WORD) {
					throw new IOException("Invalid format, 2 byte hex value expected");
				}
				if (stok.sval==null || stok.sval.length()!=2) {
					throw new IOException("Invalid format, 2 byte hex value expected");
				}
				sb.append(stok.sval);
				expectHex = false;
			} else {
				if (stok.ttype != ',') {
					throw new IOException("Invalid format, ',' expected");
				}
				expectHex = true;
			}
		}
		// Two hex characters make one byte, e.g. "0a" and "ff" give 10 and -1 as signed bytes.
		int len = sb.length() / 2;
		byte[] val = new byte[len];
		for(int i=0; i<len; i++) {
			val[i] = (byte)Integer.parseInt(sb.substring(i*2, i*2+2), 16);
		}

		this.value = val;
		this.type = REG_BINARY;
	}

	protected void parseEXPAND_SZ(StreamTokenizer stok) throws IOException {
		parseBINARY(stok);
		byte[] b = (byte[])this.value;
		// The last two bytes are the UTF-16LE NUL that formatEXPAND_SZ appends, so they are left
		// out of the string.
		String val = new String(b, 0, b.length-2, "UTF-16LE");

		this.value = val;
		this.type = REG_EXPAND_SZ;
	}

	protected void parseMULTI_SZ(StreamTokenizer stok) throws IOException {
		parseBINARY(stok);
		byte[] b = (byte[])this.value;
		// Dropping the final NUL leaves each entry followed by its own NUL, e.g. bytes for
		// "a\0b\0\0" decode to "a\0b\0" and split into "a" and "b".
		String s = new String(b, 0, b.length-2, "UTF-16LE");

		// Strings are separated by NUL characters
		Vector val = new Vector();
		int pos;
		int last = 0;

		// Text after the last NUL is not added as an entry.
		while((pos=s.indexOf('\0',last))>=0) {
			val.addElement(s.subSequence(last, pos));
			last = pos + 1;
		}

		this.value = val;
		this.type = REG_MULTI_SZ;
	}

	/**
	 * Puts a backslash before each double quote and backslash, handling whichever comes next; e.g.
	 * a"b\c becomes a\"b\\c. pos moves past the inserted pair, so the same character is not
	 * escaped twice.
	 */
	protected String escapeString(String val) {
		StringBuffer sb = new StringBuffer(val);
		int pos=0;
		int pos2;
		int pos3;

		do {
			pos2=sb.indexOf("\"", pos);
			pos3=sb.indexOf("\\", pos);
			if (pos2>=0 && (pos2<pos3 || pos3<0)) {
				sb.insert(pos2, '\\');
				pos = pos2 + 2;
			}
			if (pos3>=0 && (pos3<pos2 || pos2<0)) {
				sb.insert(pos3, '\\');
				pos = pos3 + 2;
			}
		} while (pos2>=0 || pos3>=0);

		return sb.toString();
	}

	/**
	 * Removes the backslash in each escaped quote or backslash pair, e.g. a\"b\\c becomes a"b\c.
	 */
	protected String unescapeString(String val) {
		StringBuffer sb = new StringBuffer(val);
		int pos=0;
		int pos2;
		int pos3;

		do {
			pos2=sb.indexOf("\\\"", pos);
			pos3=sb.indexOf("\\\\", pos);
			if (pos2>=0 && (pos2<pos3 || pos3<0)) {
				sb.deleteCharAt(pos2);
				pos = pos2 + 1;
			}
			if (pos3>=0 && (pos3<pos2 || pos2<0)) {
				sb.deleteCharAt(pos3);
				pos = pos3 + 1;
			}
		} while (pos2>=0 || pos3>=0);

		return sb.toString();
	}

	protected String formatSZ(String val) {
		return "\"" + escapeString(val) + "\"";
	}

	protected String formatEXPAND_SZ(String val) throws UnsupportedEncodingException {
		// The terminating NUL becomes two zero bytes in UTF-16LE, which parseEXPAND_SZ strips
		// again.
		String s = val + "\0";
		byte[] b = s.getBytes("UTF-16LE");
		return formatBINARY(REG_EXPAND_SZ, b);
	}

	protected String formatMULTI_SZ(Vector val) throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		Iterator it = val.iterator();
		while(it.hasNext()) {
			sb.append(it.next());
			sb.append('\0');
		}
		// The list ends with an extra NUL, so entries "a" and "b" encode as "a\0b\0\0", and an
		// empty Vector encodes as a single NUL.
		sb.append('\0');
		byte[] b = sb.toString().getBytes("UTF-16LE");

		return formatBINARY(REG_MULTI_SZ, b);
	}

	protected String formatDWORD(int val) {
		String s = Integer.toHexString(val);
		// Pads with zeros to eight hex digits, e.g. 31 becomes "dword:0000001f"; a negative value
		// already has eight digits.
		while (s.length()<8) {
			s = "0" + s;
		}
		return "dword:" + s;
	}

	protected String formatBINARY(byte[] val) {
		return formatBINARY(0, val);
	}

	protected String formatBINARY(int itype, byte[] val) {
		// The capacity covers the "hex(n):" prefix plus up to three characters per byte.
		StringBuffer sb = new StringBuffer(7 + val.length * 3);

		// A positive type gives a prefix such as "hex(2):", while zero gives the plain binary
		// prefix "hex:".
		if (itype>0) {
			sb.append("hex(" + itype +"):");
		} else {
			sb.append("hex:");
		}

		for (int i=0; i<val.length; i++) {
			// Masking with 0xFF turns a signed byte such as -1 into 255, printed as "ff".
			String s = Integer.toHexString(val[i] & 0xFF);
			if (s.length()<2) {
				s = "0" + s;
			}
			sb.append(s);
			if (i<val.length-1) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	protected StreamTokenizer getStreamTokenizer(String val) {
		StreamTokenizer stok = new StreamTokenizer(new StringReader(val));

		// resetSyntax also turns off number parsing, so a hex pair like "0a" is returned as a
		// word. Letters, digits and 0xA0-0xFF form words, everything up to space is whitespace,
		// and double quotes enclose strings, in which StreamTokenizer resolves backslash escapes.
		// Every other character, such as '=', ':', ',', '(', ')', '-' or '@', comes back as its
		// own single-character token.
		stok.resetSyntax();
		stok.wordChars('a', 'z');
		stok.wordChars('A', 'Z');
		stok.wordChars('0', '9');
		stok.wordChars(0xA0,0xFF);
		stok.whitespaceChars(0, ' ');
		stok.quoteChar('"');
		stok.slashSlashComments(false);
		stok.slashStarComments(false);

		return stok;
	}

	public String toString() {
		// format throws for an unsupported type, and the exception text is returned instead.
		try {
			return format();
		} catch (IOException ioe) {
			return ioe.toString();
		}
	}
}
