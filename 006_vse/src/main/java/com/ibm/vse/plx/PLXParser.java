package com.ibm.vse.plx;

import java.io.IOException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * PL/X parser parses pl/x-definitions (use doParse)<br>
 * The parser reads the statements and stores the resulting
 * field-definitions in a vector. pl/x-Types are split up into the
 * datatye and length.<br>
 * The following types are supported:
 * <ul><li>FIXED [BIN] -&gt; SIGNED or PACKED
 * <li>BIN FIX     -&gt; UNSIGNED
 * <li>BINARY FIX  -&gt; UNSIGNED
 * <li>BIT         -&gt; BINARY
 * <li>CHAR        -&gt; STRING
 * <li>PIC         -&gt; STRING
 * </ul>
 */
public class PLXParser {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2005  All Rights Reserved.";

	protected SourceFile file = null;
	protected int lineno = 0;
	protected String linecomment = null;
	protected Vector fields = new Vector();

	/**
 	 * create & open parser
	 */
	public PLXParser(SourceFile file) {
		this.file = file;
	}
	
	/**
	 * close parser
	 */
	public void close() throws IOException {
		file.close();
	}
	
	/**
	 * get next trimmed line from parser
	 */
	protected String getNextLine()
	throws IOException {
		// Returns the next non-blank line with comments cut out, or null at end of file. lineno is
		// read before the line, so it is zero-based and messages add 1.
		String thisline;
		do {
			lineno = file.getLineNumber();
			thisline = file.getNextLine();
			linecomment = null;
			if( thisline == null )
				return null;  // end of file

			//-- check for /* */ comments
			int cstart = thisline.indexOf("/*");
			if( cstart >= 0 ) {
				int cend = thisline.indexOf("*/");
				if( cend < 0 || cend < cstart )
					cend = thisline.length();  // comment runs to the end of the line
				String rest = (cend + 2 <= thisline.length()) ? thisline.substring(cend + 2) : "";
				linecomment = thisline.substring(cstart + 2, cend).trim();
				thisline = thisline.substring(0, cstart) + rest;
			}

			//-- check for ! comments
			int bang = thisline.indexOf('!');
			if( bang >= 0 ) {
				linecomment = thisline.substring(bang+1).trim();
				thisline = thisline.substring(0, bang);
			}

			thisline = thisline.trim();
			if( linecomment == null )
				linecomment = "";

		}
		while( thisline.equals("") ); // skip empty

		//-- return result
		return thisline;
	}
	
	/**
	 * Pushed-back tokens come back last in, first out, and before any unread text.
	 */
	protected class PushbackStringTokenizer extends StringTokenizer {
		protected Stack nextTokens = new Stack();
		
		public PushbackStringTokenizer(String thisline, String delimeter) {
			super(thisline, delimeter);
		}
		
		public boolean hasMoreTokens() {
			if( !nextTokens.empty() )
				return true; // have one on the stack
			else
				return super.hasMoreTokens();
		}
		
		public String nextToken() {
			if( !nextTokens.empty() )
				return (String)nextTokens.pop(); // have one on the stack
			else
				return super.nextToken();
		}
		
		public String nextToken(String delimeter) {
			if( !nextTokens.empty() )
				return (String)nextTokens.pop(); // have one on the stack
			else
				return super.nextToken(delimeter);
		}
		
		public int countTokens() {
			// Includes pushed-back tokens, so the token-count checks still see a first token that
			// was pushed back.
			return super.countTokens() + nextTokens.size();
		}
		
		public void pushBackToken(String token) {
			nextTokens.push(token);
		}
	};
	
	/**
	 * do the parsing
	 */
	public void doParse()
	throws IOException {
		// Lines ending in ',' continue the declaration and the first line ending in ';' ends it.
		// Each line holds one field as [DCL] level name [(n)] [type] [attributes]. End of file
		// before ';' is an error.
		boolean bDone = false;
		PLXField pf = null;
		boolean bHasDCL = false;
		while( !bDone ) {
			//-- read line - get rid of <LF> <CR>
			String l = getNextLine();
			if( l == null ) {
				if( !bDone )
					throw new IOException("Unexpected end of file. Lineno=" + (lineno+1));
				break;  // end of file
			}
			
			//-- split line
			if( l.endsWith(";") ) {
				bDone = true;   // last line from source
			}
			else if( l.endsWith(",") ) {
				bDone = false;  // more lines to follow
			}
			else {
				throw new IOException("Comma or Semicolon expected. Lineno=" + (lineno+1));
			}
			
			//-- remove trailing , or ;
			l = l.substring(0, l.length() - 1);
			
			PushbackStringTokenizer st = new PushbackStringTokenizer(l, " ");
			// Level and name are required. This is checked again once a leading DCL has been
			// consumed.
			if( st.countTokens() < 2 )
				throw new IOException("Syntax error. Lineno=" + (lineno+1));
			String token = st.nextToken();
			if( token.equalsIgnoreCase("DCL") ) {
				if( bHasDCL )
					throw new IOException("More than one DECLARE found");
				bHasDCL = true;
			}
			else {
				st.pushBackToken(token);
			}
			
			if( st.countTokens() < 2 )
				throw new IOException("Syntax error. Lineno=" + (lineno+1));
			
			int ilevel;
			try {
				ilevel = Integer.parseInt(st.nextToken());
			}
			catch( NumberFormatException e ) {
				throw new IOException("Syntax error. Lineno=" + (lineno+1));
			}
			
			String fname = st.nextToken();
			int cn = 1;
			String stype = null;
			String sattributes = "";
			if( st.hasMoreTokens() ) {
				stype = st.nextToken(); // next token
				if( st.hasMoreTokens() ) {
					// join ( between name and the number
					String jt = st.nextToken();
					if( jt.startsWith("(") )
						stype += jt;
					else
						st.pushBackToken(jt);
				}
			}

			// A type starting with ( was really the dimension. It moves to the name and the type
			// is read again with the same joining.
			if( stype != null && stype.startsWith("(") ) {
				//-- split: A (100) CHAR(1) => A(100) CHAR(1)
				fname += stype;
				stype = null;
				if( st.hasMoreTokens() ) {
					stype = st.nextToken(); // next token
					if( st.hasMoreTokens() ) {
						// join ( between name and the number
						String jt = st.nextToken();
						if( jt.startsWith("(") )
							stype += jt;
						else
							st.pushBackToken(jt);
					}
				}
			}
			
			// BASED leaves the field without a type, so it becomes a group and all further tokens
			// go to the attributes.
			if( stype != null && stype.toUpperCase().startsWith("BASED") ) {
				sattributes += stype + " ";
				stype = null;
			}
			
			// Two-word types are rebuilt with one space, e.g. BIN FIX (7) becomes BIN FIX(7), as
			// TypeParser expects.
			if( stype != null
				&& (stype.equalsIgnoreCase("BIN") || (stype.toUpperCase().startsWith("FIX") && stype.indexOf('(') < 0))
				&& st.hasMoreTokens() ) {
				// join BIN FIX(7,2)
				stype += " " + st.nextToken();
				if( st.hasMoreTokens() ) {
					// join ( between name and the number
					String jt = st.nextToken();
					if( jt.startsWith("(") )
						stype += jt;
					else
						st.pushBackToken(jt);
				}
			}

			// A separated picture is appended without a space, e.g. PIC '(5)X' becomes PIC'(5)X'.
			if( stype != null && stype.equalsIgnoreCase("PIC") ) {
				if( st.hasMoreTokens() ) {
					stype += st.nextToken(); // '(..)A'
				}
			}
				
			if( st.hasMoreTokens() ) {
				// attribute follows: INITIAL(...) LIKE...
				// join the rest
				while( st.hasMoreTokens() )
					sattributes += st.nextToken() + " ";
			}
			
			//-- check form A(10)
			int bracket = fname.indexOf('(');
			// A(10) sets the count to 10 and cuts the name at '('.
			if( bracket >= 0 ) {
				int bracket2 = fname.indexOf(')');
				if( bracket2 < 0 )
					throw new IOException("Syntax error. Lineno=" + (lineno+1));
				try {
					cn = Integer.parseInt(fname.substring(bracket + 1, bracket2));
				}
				catch( NumberFormatException e ) {
					throw new IOException("Syntax error. Lineno=" + (lineno+1));
				}
				fname = fname.substring(0, bracket);
			}
			
			//-- create a new field
			PLXField f = new PLXField();
			f.level = ilevel;
			f.name = fname;
			f.type = null; // null means group
			f.length = 0;  // set from the type below
			f.offset = 0;  // offset for Map-generation
			f.count = cn;  // number of repetitions
			// Never null, because getNextLine sets "" when the line has no comment.
			f.description = linecomment;
			//-- filter some German characters for mapping to Java-Class
			f.description = replaceString(f.description, "\u00e4", "ae");
			f.description = replaceString(f.description, "\u00f6", "oe");
			f.description = replaceString(f.description, "\u00fc", "ue");
			f.description = replaceString(f.description, "\u00c4", "AE");
			f.description = replaceString(f.description, "\u00d6", "OE");
			f.description = replaceString(f.description, "\u00dc", "UE");
			f.description = replaceString(f.description, "\u00df", "ss");
			f.attributes = sattributes;
			
			if( stype != null ) {
				//-- decode type
				TypeParser tp;
				try {
					//-- example: CHAR(1), BIN FIX, FIXED BIN(31), PIC'(5)X'
					tp = new TypeParser(stype);
					f.type = tp.getType();
					f.length = tp.getLength();
				}
				catch( Throwable e ) {
					throw new IOException(e.getMessage() + " Lineno=" + (lineno+1));
				}

				// The bits of all repetitions become one BINARY field rounded up to whole bytes,
				// e.g. BIT(3) with dimension 4 gives 12 bits, which is 2 bytes.
				if( f.type.equals("BIT") ) {
					// convert bits to bytes
					int bitlength = f.length * f.count;
					f.length = bitlength / 8;
					if( bitlength % 8 > 0 ) {
						f.length += 1;
					}
					f.type = "BINARY";
					f.count = 1;       // counter is now included in bit-length
				}
			}
			//-- add to fields
			fields.addElement(f);
		}
	}
	
	/**
	 * replaces every occurrence of find in text
	 */
	protected String replaceString(String text, String find, String replace) {
		return text.replace(find, replace);
	}
	
	/**
	 * get result.
	 * @return Vector of PLXFields
	 */
	public Vector getFields() {
		// Returns the parser's own vector; PLXMap later writes offsets into these same field
		// objects.
		return fields;
	}
}
