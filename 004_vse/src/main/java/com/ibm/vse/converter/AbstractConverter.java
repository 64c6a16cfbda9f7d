package com.ibm.vse.converter;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract superclass for converters.
 */
public abstract class AbstractConverter implements Converter {
	
    /**
     * Copyright notice.
     */
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /* values for the parseOptionString() state machine
     */
    private static final int IS_EOF = -1;
    /**
     * Classes returned by analyseCurrentToken for parseOptionString. Any token outside these
     * classes makes analyseCurrentToken throw instead of returning a value.
     */
    private static final int IS_VALUE = 1;
    private static final int IS_SEPARATOR = 2;
    private static final int IS_EQUALS = 3;

    
    /**
     * Return the converter implementation class name 
     * (without the package name that is usually "com.ibm.vse.converter").
     */
    public String getName() {
    	// Only the part after the last '.' is kept, so "com.ibm.vse.converter.ConverterBINARY"
    	// gives "ConverterBINARY". A class without a package has no dot and is returned whole.
    	String name = getClass().getName();
    	int i = name.lastIndexOf('.');
    	if(i >= 0) {
    		name = name.substring(i+1);
    	}
    	return name;    
    }
	
    /**
     * Do a default check of the parameters given to convertFromBytes() or
     * convertIntoBytes() if they are OK when simple cases are considered.
     * @param converterName The implementation class name to be used in error messages.
     * @throws NullPointerException <code>record</code> is NULL or the Byte array length is zero.
     * @throws ArrayIndexOutOfBoundsException An error was detected that can be fixed only by sorting out
     * invalid array ranges.
     * @throws IllegalArgumentException A specific error was detected that can not be fixed by a pure range check.
     */
    protected static void doDefaultChecks(String converterName, byte[] record, int offset, int length) 
    										throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
		// The checks run in this order, so a NULL or empty array is reported as
		// NullPointerException before any length or offset problem is looked at.
		if (record == null) {
			throw new NullPointerException(converterName + ": Byte array is NULL.");
		}
		if (record.length == 0) {
			throw new NullPointerException(converterName + ": Byte array length is zero.");
		}
		// Zero and negative lengths are rejected, so every accepted call covers at least one byte.
		if (length == 0) {
			throw new IllegalArgumentException(converterName + ": Length is zero.");
		}
		if (length < 0) {
			throw new IllegalArgumentException(converterName + ": Length is a negativ value: "+length);
		}
		if (offset < 0) {
			throw new IllegalArgumentException(converterName + ": Offset is a negativ value: "+offset);
		}
		// The range must lie inside the array. With record.length 10, offset 8 and length 2 pass,
		// while offset 8 with length 3 fails.
		if (offset >= record.length || (offset + length) > record.length) {
			throw new IllegalArgumentException(converterName
					+ ": Invalid byte array offset or length given: offset=" + offset + ",length=" + length
					+ ",record.length=" + record.length);
		}
	}   
    
	
    /**
     * Additional default checks of the parameters given to convertFromBytes() or
     * convertIntoBytes() if they are OK when simple cases are considered.
     * @param converterName The implementation class name to be used in error messages.
	 * @param o This object that contains the data. 
     * @throws NullPointerException <code>record</code> is NULL or the Byte array length is zero.
     * @throws ArrayIndexOutOfBoundsException An error was detected that can be fixed only by sorting out
     * invalid array ranges.
     * @throws IllegalArgumentException A specific error was detected that can not be fixed by a pure range check.	
     */
    protected static void doDefaultChecks(String converterName, Object o, byte[] record, int offset, int length) 
											throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
		// Only the array range is checked, not the source object, so each subclass decides how to
		// treat a null source.
		doDefaultChecks(converterName, record, offset, length);
    }	
    
    
	/**
	 * Parse an option string into a HashMap.
     * A Converter implementation can use this method to
     * parse the option string and check various setting.
     * <p>
     * To create an option string, use buildOptionString(String convName, HashMap options).
     * This method builds an option string in the correct format.
     * <p> 
     * The HashMap that will be returned has as keys the uppercase option names.
     * The corresponding values are the option values, if no value does exist the
     * value for the key will be null.
	 * @param options The options String, e.g. "abc".
     * @return HashMap, key=option Name, value=option Value. An empty HashMap is returned if the option String is empty.
     * @throws NullPointerException The given options String is NULL.
     * @throws IllegalArgumentException The option String is invalid.
	 */
    public static HashMap<String, String> parseOptionString(String options) {
    	if(options == null) {
    		throw new NullPointerException("parseOptionString: option string is NULL.");
    	}
    	// create the HashMap for the return value
    	HashMap<String, String> props = new HashMap<String, String>();
    	// An empty string yields an empty map rather than an error.
    	if(options.length() == 0) {
    		return props;
    	}
    	
    	// use this StreamTokenizer to scan the given option string
    	StreamTokenizer tok = new StreamTokenizer(new StringReader(options));
    	// Comments and case folding are off, so values keep their exact text; only keys are
    	// uppercased when stored. Line ends count as plain whitespace.
    	tok.slashSlashComments(false);
    	tok.slashStarComments(false);
    	tok.lowerCaseMode(false);
    	tok.eolIsSignificant(false);
    	// all symbols from 0 to 9 and selected symbols should become ordinary
    	tok.ordinaryChars(48, 57);
    	// Clearing '.' and '-' together with the digits removes every number attribute. TT_NUMBER
    	// therefore never occurs, and a value such as 1.5 or -3 arrives as a word with its text in
    	// sval.
    	tok.ordinaryChar('.');
    	tok.ordinaryChar('-');
    	tok.ordinaryChar('_');
    	tok.ordinaryChar('/');
    	// then make these symbols word chars
    	tok.wordChars(48, 57);
    	tok.wordChars('.', '.');
    	tok.wordChars('-', '-');
    	tok.wordChars('_', '_');
    	tok.wordChars('/', '/');
    	// the token stream is scanned until the end of the stream is reached
    	String lastValue = null;
    	// Items are separated by ',' or ';' and are either NAME or NAME=VALUE, where VALUE is a
    	// word or a quoted string. "pos=2; debug,Mode='a b'" gives {POS=2, DEBUG=null, MODE=a b}.
    	// A repeated name keeps its last value.
    	while(true) {
    		// fetch the next token
    		getNextToken(tok);
    		// what's next?
    		int tokenType = analyseCurrentToken(tok);
    		// end of stream reached?
    		if(tokenType == IS_EOF) {
    			// yes, check dangling value
    			if(lastValue != null) {
    				// A name at the end of the string without '=' is stored with a null value.
    				props.put(lastValue.toUpperCase(), null);
    			}
    			return props;
    		}
    		// is it an equal sign?
    		if(tokenType == IS_EQUALS) {
    			// yes. is (possible) the last value OK?
    			if(lastValue != null) {
    				// fetch the next token
    				getNextToken(tok);
    				// The token right after '=' must be a value. Another '=', a separator or the
    				// end of the string makes the option string invalid.
    				int tt = analyseCurrentToken(tok);
    				// test if the equal sign is in the correct place
    				if(tt == IS_VALUE) {
    					// yes, store the option with the name and value
    					props.put(lastValue.toUpperCase(), tok.sval);
    					// Clearing the pending name stops separator or end-of-string handling from
    					// storing it again with null.
    					lastValue = null;
    				} else {
    					// no, error
    					throw new IllegalArgumentException(
    							"parseOptionString: Invalid option string, found an '=' without a value behind.");
    				}
    			} else {
    				// no, error
    				throw new IllegalArgumentException(
    						"parseOptionString: Invalid option string, found an '=' without a value before.");
    			}
    		} // token = '='
    		// Leading or repeated separators are skipped, because no name is pending.
    		if(tokenType == IS_SEPARATOR) {
    			if(lastValue == null) {
    				// do nothing
    			} else {
    				// store last value (here we found no value for this key)
    				props.put(lastValue.toUpperCase(), null);
    				lastValue = null;
    			}
    		} // is separator ',' or ';'
    		if(tokenType == IS_VALUE) {
    			lastValue = tok.sval;
    		} // is value
    	} // endless loop
	}
    
	
	/**
     * Create a String from the given arguments that can be used in a converter configuration line.
     * @param convName The name of the converter.
     * @param options Options that have been prepared as String/String pairs in the provided HashMap.
     * @return A configuration line that can be put into a converter configuration file,
     * or NULL if no converter configuration line can be build or the converter is unknown.
     */
    public static String buildOptionString(String convName, HashMap<String, String> options) {
    	// Parameter order and types come from the converter's config information. Options not
    	// listed there are never written.
    	List<ConfigInformationParameter> l = ConverterFactory.getConfigInformationForConverter(convName);
    	if(l == null || l.size() == 0) {
    		return null;
    	}
    	
    	String convLine = "";
    	
    	for (Iterator<ConfigInformationParameter> iter = l.iterator(); iter.hasNext();) {
			ConfigInformationParameter cip = iter.next();
			// The lookup uses the parameter name exactly as declared, so map keys must match its
			// case, as the uppercase keys from parseOptionString do.
			String paramVal = options.get(cip.getParameterName());
			if(paramVal == null || paramVal.length() == 0) {
				continue;
			}
			// Only string values get double quotes; numbers, booleans and list choices are written
			// bare. Types other than these four are skipped.
			if(cip.getParameterType() == ConfigInformationParameter.TYPE_STRING) {
				convLine = convLine + cip.getParameterName()+"=\""+paramVal+"\",";
			}else if(cip.getParameterType() == ConfigInformationParameter.TYPE_NUMBER) {
				convLine = convLine + cip.getParameterName()+"="+paramVal+",";
			}else if(cip.getParameterType() == ConfigInformationParameter.TYPE_BOOLEAN) {
				convLine = convLine + cip.getParameterName()+"="+paramVal+",";
			}else if(cip.getParameterType() == ConfigInformationParameter.TYPE_STRINGLIST) {
				convLine = convLine + cip.getParameterName()+"="+paramVal+",";
			}
		}
    	
    	// Drops the trailing comma, so "A=1,B=2," becomes "A=1,B=2". If no option had a value, the
    	// result is an empty string, not NULL.
    	if(convLine.endsWith(",")) {
    		convLine = convLine.substring(0, convLine.length()-1);
    	}

    	return convLine;
    }
    
    
    /**
     * Analyse the current token in the StreamTokenizer that is used in parseOptionString().
     * @param tok StreamTokenizer in current stack.
     * @return IS_EOF, IS_EQUALS, IS_SEPARATOR, IS_VALUE or UNKNOWN (that causes an IllegalArgumentException)
     */
    private static int analyseCurrentToken(StreamTokenizer tok) {
    	final char quoteChar1 = '\"';
    	final char quoteChar2 = '\'';
    	final char equalsChar = '=';
    	final char sepChar1 = ',';
    	final char sepChar2 = ';';
    	
    	// A quoted string reports its quote character as ttype and its unquoted text in sval,
    	// which is why both quote characters count as values.
    	int tokenType = tok.ttype;
    	if (tokenType == StreamTokenizer.TT_EOF) {
    		return IS_EOF;	
    	}
    	if (tokenType == StreamTokenizer.TT_WORD || tokenType == quoteChar1 || tokenType == quoteChar2) {
    		return IS_VALUE;
    	}
    	if (tokenType == equalsChar) {
    		return IS_EQUALS;
    	}
    	if (tokenType == sepChar1 || tokenType == sepChar2) {
    		return IS_SEPARATOR;
    	}
    	// Any other single character, e.g. '+' or '(', is rejected.
    	throw new IllegalArgumentException("parseOptionString: Unknown token in options string.");
    }
    
    /**
     * Do a nextToken on the given StreamTokenizer. This can be used to
     * prevent to include IOExceptions in the caller method signature.
     * IOExceptions are replaced by IllegalArgumentException.
     * @param tok The StreamTokenizer.
     */
    private static void getNextToken(StreamTokenizer tok) 
    			throws IllegalArgumentException {
    	try {
    		tok.nextToken();	
    	}catch(IOException e) {
    		// The IOException is attached as cause, so it stays visible in the stack trace.
    		IllegalArgumentException exc = new IllegalArgumentException("parseOptionString: Invalid option string provided, IOException did occur");
    		exc.initCause(e);
    		throw exc;
    	}
    } 
    
    
    /**
     * Check if the given String contains a value accepted as Boolean TRUE value.
     * The method accepts "true","yes","on" as values for TRUE setting. An empty or NULL
     * value is also accepted as TRUE value.
     * @param s The String to be checked.
     * @return TRUE if s contains a String for the Boolean value TRUE, FALSE otherwise.
     */
	public static boolean isTrue(String s) {
		// Null or empty means TRUE, so an option given as a bare name, stored with null by
		// parseOptionString, switches a flag on.
		if(s == null || s.length() == 0) {
			return true;
		}
		if( s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on")) {
			return true;
		}
		return false;
	} 
	
	/**
	 * Check if the given String contains a value accepted as Boolean FALSE value.
	 * The method accepts "false","no","off" as values for FALSE setting.
	 * @param s The String to be checked.
	 * @return TRUE if s contains a String for the Boolean value FALSE, FALSE otherwise.
	 */
	public static boolean isFalse(String s) {
		// Unlike isTrue, null and empty do not count here. A string matching neither list makes
		// both methods return false.
		if(s == null || s.length() == 0) {
			return false;
		}
		if( s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no") || s.equalsIgnoreCase("off")) {
			return true;
		}
		return false;
	}  	
	
	/**
	 * Produce a hexadecimal dump out of the given byte array. 
	 * This method can be used for logging the contents of data transferred into or out of a record.
	 * The given byte array is converted as follows: the character equivalent of all bytes is put into
	 * a line at the right (like you also see it when using the UNIX 'od' command).
	 * @param data The byte array.
	 * @param ofs The offset to start the hex dump within the byte array.
	 * @param len The number of bytes to dump.
	 * @param ebcdic True to interpret the bytes as EBCDIC (Cp1047), false to interpret them as ASCII.
	 * @return String with the hex dump.
	 */
	public static String toHexDump(byte[] data, int ofs, int len, boolean ebcdic) {
		StringBuffer result = new StringBuffer();
		// Sixteen blanks, one character-column slot per byte of a dump line.
		StringBuffer line = new StringBuffer("                ");
		int i;
		for(i=ofs;i<(ofs+len);i++) {
			// Lines break at absolute positions in data, and the printed address is the array
			// index, not the distance from ofs.
			if((i % 16)==0 || i==ofs) {
				result.append(toHex(i - i%16,8)+": ");
				for(int p=0; p<i%16; p++) result.append("   ");
				line = new StringBuffer("                ");
			}
			if(i<(ofs+len)) {
				result.append(byteToHexString(data[i])+" ");
				char ch;
				if(ebcdic) {
					try {
						// Each byte is decoded on its own through Cp1047. If that charset is not
						// available, '.' is shown.
						ch = new String(data,i,1,"Cp1047").charAt(0);
					} catch (UnsupportedEncodingException e) {
						ch = '.';
					}
				} else {
					ch = (char)data[i];
				}
				if(Character.isLetterOrDigit(ch) 
						|| Character.isSpaceChar(ch) 
						|| Character.isWhitespace(ch) ) {
					line.setCharAt(i % 16, ch);
				} else {
					line.setCharAt(i % 16, '.');
				}
			} else {
				result.append("XX ");
				line.setCharAt(i % 16, 'X');
			}
			if((i % 16)==15) {
				result.append("  "+line.toString()+"\n");
			}
		}
		// complete a last, partly filled line
		if((i % 16)>0) {
			while((i % 16)>0) {
				result.append("   ");
				line.setCharAt(i % 16, ' ');
				i++;
			}
			result.append("  "+line.toString()+"\n");
		}
		return result.toString();
	}
	
	/**
	 * Left-pads with zeros to len digits and uppercases, so toHex(26,8) gives "0000001A". Longer
	 * values are not cut.
	 */
	private static String toHex(int val,int len) {
		String s = Integer.toHexString(val);
		while(s.length()<len) {
			s = "0"+s;
		}
		return s.toUpperCase();
	}
	
    final static char[] hex = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'}; 
 
	/**
	 * Return the hexa-decimal representation of the byte value.
	 * @param b The value.
	 * @return String with the hex representation.
	 */
	public static String byteToHexString(byte b) { 
		StringBuffer sb = new StringBuffer(); 
		// Masking keeps a negative byte's bits in 0..255, so both nibble indexes stay in 0..15.
		// (byte)0xA5 gives "A5".
		int p = (b & 0xF0) >> 4; 
		sb.append(hex[p]); 
		p = (b & 0x0F); 
		sb.append(hex[p]); 
		return sb.toString(); 
    } 
}
