package com.ibm.vse.converter;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This abstract converter class provides some default methods which all converter can use.
 *
 */
public abstract class AbstractConverter implements Converter
{
	public static final String copyright_notice =
			"Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Token classes returned by analyseCurrentToken. parseOptionString only compares against them,
	 * so the values just need to be distinct.
	 */
	private static final int IS_EOF = -1;
	private static final int IS_VALUE = 1;
	private static final int IS_SEPARATOR = 2;
	private static final int IS_EQUALS = 3;


	/**
	 * This method returns the converter name.
	 * For normal (non-nested) converters this is just the class name. For converter
	 * which have a sub-converter as nested object this method has to include
	 * the converter object plus the sub-converter name.
	 * @return	Converter(s) as string 
	 */
	public String getName()
	{
		// Strips the package, so "com.ibm.vse.converter.Foo" gives "Foo". A nested class keeps its
		// "Outer$Inner" form. A class without a package has no '.', so its full name is returned.
		String name = this.getClass().getName();
		int pos = name.lastIndexOf('.');
		if(pos >= 0) name = name.substring(pos+1);
		return name;
	}
	
	
	/**
	 * This method does some general default checks which are valid for many
	 * convertIntoBytes method calls.
	 * @param arrayName String that should be used in exception 
	 * @param data	byte-array which is checked
	 * @param offset	offset for byte array given in convertIntoBytes method
	 * @param length	length for byte array given in convertIntoBytes method
	 * @throws NullPointerException	null check(s) failed
	 * @throws ArrayIndexOutOfBoundsException	offset or offset+length check failed
	 * @throws IllegalArgumentException	offset or length is negativ or 0
	 * @throws IllegalArgumentException	check if length + offset is longer then array failed
	 */
	protected void doDefaultChecks(String arrayName, byte[] data, int offset, int length)
		throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		// the next statement is just a big "if" which checks a lot and throws exceptions
		// in case the byte array or offsets are invalid
		if(data == null)
		{
			// The checks run in this order, so a null or empty array is reported before any length
			// or offset problem. An empty array is reported as a NullPointerException, not an
			// IllegalArgumentException. A zero length is rejected, so an empty slice is never
			// converted.
			throw new NullPointerException(arrayName+": Byte array is NULL.");
		}
		else if(data.length == 0)
		{
			throw new NullPointerException(arrayName+": Byte array length is zero.");
		}
		else if(length == 0)
		{
			throw new IllegalArgumentException(arrayName+": Length is zero.");
		}
		else if(length < 0)
		{ 
			throw new IllegalArgumentException(arrayName+": Length is a negativ value: "+length);
		}
		else if(offset < 0) 
		{			
			throw new IllegalArgumentException(arrayName+": Offset is a negativ value: "+offset);
		}
		else	if((offset >= data.length) || ((offset+length) > data.length))
		{
			// Example: with data.length 10, offset 8 and length 2 pass, but offset 8 and length 3
			// fail because 11 > 10. An offset equal to the array length is always rejected.
			throw new IllegalArgumentException(arrayName+": Invalid byte array offset " +
					"or length given: offset="+offset+",length="+length+",record.length="+data.length);
		}
			
	}
	
	
	/**
	 * This method does some general default checks which are valid for many
	 * convertIntoBytes method calls.
	 * @param convname	converter name (which is used in exceptions)
	 * @param ob	object to convert (not checked)
	 * @param data	byte-array which is checked
	 * @param offset	offset for byte array given in convertIntoBytes method
	 * @param length	length for byte array given in convertIntoBytes method
	 * @throws NullPointerException	null check(s) failed
	 * @throws ArrayIndexOutOfBoundsException	offset or offset+length check failed
	 * @throws IllegalArgumentException	offset or length is negativ or 0
	 * @throws IllegalArgumentException	check if length + offset is longer then array failed
	 */
	protected void doDefaultChecks(String convname, Object ob, byte[] data, int offset, int length)
		throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		// only the byte array, offset and length are checked
		this.doDefaultChecks(convname, data, offset, length);
	}

	
	
	/**
	 * This method will parse the given option string, extract all values and
	 * return all options in a HashMap.
	 * <br>
	 * The hashmap will have all option values in the following format:
	 * <ul>
	 * <li>Key = option name in UPPER case</li>
	 * <li>Object = value as string, or null if no value specified</li>
	 * </ul>
	 * @param options	String with options to read
	 * @return	HashMap with all options parsed
	 */
	public static HashMap parseOptionString(String options)
	{
		
		// Null is an error. An empty string yields an empty map, and so does a string of only
		// blanks, since whitespace produces no tokens.
		if(options == null)
		{
			throw new NullPointerException("parseOptionString: option string is NULL.");
		}
		
		// if no options given we will return an empty property object
		HashMap props = new HashMap();
		if(options.length() == 0) return props;
		
		
		/* use a stream tokenizer to parse the options  */
		StreamTokenizer tok = new StreamTokenizer(new StringReader(options));
	      tok.slashSlashComments(false);
	      tok.slashStarComments(false);
	      // Keeps values in their given case; only keys are uppercased when stored.
	      tok.lowerCaseMode(false);
		tok.eolIsSignificant(false);
		// ordinaryChars removes the tokenizer's number parsing from digits, '.' and '-', and it
		// must come before wordChars. Otherwise digits would still arrive as TT_NUMBER, which
		// analyseCurrentToken rejects. With both steps, names such as IMPLIED-DECIMAL-POS and
		// values such as 12.5 or -3 become single TT_WORD tokens with the text in sval.
		tok.ordinaryChars('0', '9');
		tok.ordinaryChar('.');
		tok.ordinaryChar('-');
		tok.ordinaryChar('_');
		tok.ordinaryChar('/');
		tok.wordChars('0', '9');
		tok.wordChars('.', '.');
		tok.wordChars('-', '-');
		tok.wordChars('_', '_');
		tok.wordChars('/', '/');
		
		// lastval holds a name that has been read but not yet stored. It is stored with the value
		// after '=', or with null at a separator or at the end. Example: "a=1, b; c='x y'" gives
		// {A="1", B=null, C="x y"}. A repeated name keeps its last value.
		String lastval = null;
		while(true)
		{
			// get the next token
			getNextToken(tok);
			
			// if we have reached the EOF, we can quit the loop
			int tokval = analyseCurrentToken(tok);
			if(tokval == IS_EOF)
			{
				// if we had not used the last value then put it into the HashMap with a null value
				if(lastval != null) props.put(lastval.toUpperCase(), null);
				break;
			}
			
			// if we have found an EQUALS sign, let's continue and get the next value
			if(tokval == IS_EQUALS)
			{
				// if the last token was not a value, then throw an exception
				if(lastval == null)
				{
					throw new IllegalArgumentException("parseOptionString: Invalid option string, found an '=' without a value before.");
				}
				// Exactly one value token must follow '=', so "a=" and "a=,b" both throw.
				getNextToken(tok);
				int tt = analyseCurrentToken(tok);
				
				// if the token was not a valid value, then throw an exception
				if(tt != IS_VALUE)
				{
					throw new IllegalArgumentException("parseOptionString: Invalid option string, found an '=' without a value behind.");
				}
				else
				{
					// put the tuple (name, value) in the HashMap
					props.put(lastval.toUpperCase(), tok.sval);
					lastval = null;
					continue;
				}
			} // IS_EQUALS
			
			// separator found, store a pending key without value
			if(tokval == IS_SEPARATOR)
			{
				// Empty entries, such as ",," or a leading separator, are skipped.
				if(lastval == null) continue;
				props.put(lastval.toUpperCase(), null);
				lastval = null;
			}
			
			if(tokval == IS_VALUE)
			{
				// A value directly after another value replaces it, so "a b" stores only B.
				lastval = tok.sval;
				continue;
			}
		} // while true
		
		return props;
	}
	
	
	/**
	 * <code>buildOptionString()</code> will take a list of options (in a HashMap), and
	 * build a valid option string. The information been looked up via
	 * ConverterFactory.getConfigInformationForConverter(convName).
	 * @param convName	converter name
	 * @param options	list of options
	 * @return	option string
	 */
	public static String buildOptionString(String convName, HashMap options)
	{
		
		// lookup the configuration information
		List convInfoList = ConverterFactory.getConfigInformationForConverter(convName);
		// Returns null, not "", when the converter reports no parameters. If it reports some but
		// none has a value, the result is "".
		if(convInfoList == null || convInfoList.size() == 0) return null;
		
		String convLine = "";
		
		// Loop over the configuration information and build the option string
		Iterator it = convInfoList.iterator();
		while(it.hasNext())
		{
			ConfigInformationParameter cip = (ConfigInformationParameter)it.next();
			
			// extract the parameter value and append it to the option string
			String paramVal = (String)options.get(cip.getParameterName());
			if(paramVal == null || paramVal.length() == 0) continue;
			
			// Only string values are wrapped in double quotes. Numbers, booleans and list choices
			// are written bare, e.g. IMPLIED-DECIMAL-POS=2. A parameter of any other type is
			// dropped.
			if(cip.getParameterType() == ConfigInformationParameter.TYPE_STRING)
			{
				convLine = convLine + cip.getParameterName()+"=\""+paramVal+"\",";
			}
			else if(cip.getParameterType() == ConfigInformationParameter.TYPE_NUMBER)
			{
				convLine = convLine + cip.getParameterName()+"="+paramVal+",";
			}
			else if(cip.getParameterType() == ConfigInformationParameter.TYPE_BOOLEAN)
			{
				convLine = convLine + cip.getParameterName()+"="+paramVal+",";
			}
			else if(cip.getParameterType() == ConfigInformationParameter.TYPE_STRINGLIST)
			{
				convLine = convLine + cip.getParameterName()+"="+paramVal+",";
			}
		}
		
		// If the string ends with a ',' then strip it off
		if(convLine.endsWith(","))
		{
			// Parameters follow the order of the configuration list, each followed by ','. The
			// last comma is removed here.
			convLine = convLine.substring(0,convLine.length()-1);
		}
		
		return convLine;
		
	}
	
	
	/**
	 * <code>analyseCurrentToken()</code> will analyze the current token and
	 * will return a valid value (token type), or it will throw an IllegalArgumentException
	 * if a problem occured.
	 * @param tok	StreamTokenizer
	 * @return	valid token type
	 * @throws IllegalArgumentException	if token was not recognized
	 */
	private static int analyseCurrentToken(StreamTokenizer tok)
	{
		// characters recognized in the option string
		char cQuote = '"';
		char sQuote = '\'';
		char cEqual = '=';
		char cComma = ',';
		char cSemicolon = ';';		
		
		// For a quoted string the tokenizer reports the quote character as ttype and puts the
		// unquoted text in sval, so it counts as a value just like a word.
		int tt = tok.ttype;
		
		if(tt == StreamTokenizer.TT_EOF)
		{
			return IS_EOF;
		}
		else if((tt == StreamTokenizer.TT_WORD) || (tt == cQuote) || (tt == sQuote))
		{
			return IS_VALUE;
		}
		else if(tt == cEqual)
		{
			return IS_EQUALS;
		}
		else if((tt == cComma) || (tt == cSemicolon))
		{
			return IS_SEPARATOR;
		}
		else
		{
			// Any other ordinary character, e.g. ':' or '(', makes the whole option string
			// invalid.
			throw new IllegalArgumentException("parseOptionString: Unknown token in options string.");
		}
	}
	
	
	/**
	 * <code>getNextToken</code> will return the next token to analyse.
	 * @param tok	StreamTokenizer
	 * @throws IllegalArgumentException if an IOException occured
	 */
	private static void getNextToken(StreamTokenizer tok) throws IllegalArgumentException
	{
		try
		{
			// Wraps IOException so that callers of parseOptionString only ever see
			// IllegalArgumentException; the original exception is kept as the cause.
			tok.nextToken();
		}
		catch(IOException ex)
		{
			IllegalArgumentException newex = new IllegalArgumentException("parseOptionString: Invalid option string provided, IOException did occur");
			newex.initCause(ex);
			throw newex;
		}
	}
	
	
	/**
	 * <code>isTrue()</code> returns true if option string has value true, yes, on or empty/null.
	 * @param optstr	option string
	 * @return	true if value = true,yes,on or empty/null
	 */
	public static boolean isTrue(String optstr)
	{
		// A missing or empty value counts as true, so a bare option name, which parseOptionString
		// stores with null, switches the option on.
		if(optstr == null || optstr.length() == 0) return true;
		else if(optstr.equalsIgnoreCase("true") || optstr.equalsIgnoreCase("yes") || optstr.equalsIgnoreCase("on"))
			return true;
		else return false;
	}
	
	
	/**
	 * <code>isFalse()</code> returns true if option string has value false, no or off.
	 * @param optstr	option string
	 * @return	true if value = false,no or off
	 */
	public static boolean isFalse(String optstr)
	{
		// Not the inverse of isTrue: null or empty gives false here and true there. Unrecognised
		// words such as "maybe" give false from both methods.
		if(optstr == null || optstr.length() == 0) return false;
		else if(optstr.equalsIgnoreCase("false") || optstr.equalsIgnoreCase("no") || optstr.equalsIgnoreCase("off"))
			return true;
		else return false;
	}	

	
	
	// ============================================================================
	// Static methods for byte array hex dumps
	// ============================================================================
	
	// hex dump the given byte array
	public static String toHexDump(byte[] data, int ofs, int len, boolean useEBCDIC)
	{
		// Each row starts at an index that is a multiple of 16. It shows that index as 8 hex
		// digits, then the byte values, then a 16-column character view.
		StringBuffer result = new StringBuffer();
		StringBuffer line = new StringBuffer("                ");

		int i;
		for(i=ofs; i<(ofs + len); i++)
		{
			if(i%16 == 0 || i == ofs)
			{
				result.append(toHex(i - i%16,8) + ": ");
				for(int p=0; p<i%16; p++) result.append("   ");
				line = new StringBuffer("                ");
			}
			
			// do the character conversion
			if(i < (ofs+len)) // normal character without conversion
			{
				result.append( byteToHexString(data[i]) + " ");
				
				char nxtch;
				if(useEBCDIC)
				{
					// Decodes one byte with the EBCDIC code page Cp1047. If the runtime lacks that
					// charset, the byte is shown as '.'.
					try { nxtch = (new String(data, i,1,"Cp1047")).charAt(0); }
					catch(UnsupportedEncodingException ex)
					{
						nxtch = '.';
					}
				}
				else
				{
					nxtch = (char)data[i];
				}
				
				// Letters, digits and whitespace are shown as themselves; every other character is
				// shown as '.'.
				if(Character.isLetterOrDigit(nxtch) ||
					Character.isSpaceChar(nxtch) || Character.isWhitespace(nxtch))
				{
					line.setCharAt(i%16, nxtch);
				}
				else
					line.setCharAt(i%16, '.');
			}
			else
			{
				result.append("XX ");
				line.setCharAt(i%16, 'X');
			}
			
			if(i%16 == 15)
			{
				result.append("  "+line.toString()+"\n");
			}
		}
		
		// Pads a partial last row with three blanks per missing byte so that the character view
		// lines up. Example: 20 bytes from offset 0 leave 4 bytes in the last row and 12 padded
		// columns.
		while((i % 16) > 0)
		{
			result.append("   ");
			line.setCharAt(i%16, ' ');
			i++;
		}
		if(((ofs + len) % 16) > 0) result.append("  "+line.toString()+"\n");
		
		return result.toString();
	}
	
	
	/**
	 * <code>toHex()</code> returns the value as upper case hex string,
	 * padded with leading zeros to the given size.
	 * @param val	value to convert
	 * @param size	minimum number of hex digits
	 * @return	hex string
	 */
	private static String toHex(int val, int size)
	{
		// Example: toHex(26, 8) gives "0000001A". A value already longer than size is not cut.
		String s = Integer.toHexString(val);
		while(s.length() < size)
		{
			s = "0" + s;
		}
		
		return s.toUpperCase();
	}
	
	static final char hex[] = { '0', '1', '2', '3', '4',
			      '5', '6', '7', '8', '9',
	                      'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * <code>byteToHexString()</code> will return the specified byte as
	 * hex string.
	 * @param b	byte to convert
	 * @return	hex string
	 */
	public static String byteToHexString(byte b) {

		StringBuffer sb = new StringBuffer();
		// Masking before the shift keeps the sign-extended bits out. Example: (byte)0xA7 gives
		// p=10, then p=7, so "A7".
		int p = (b & 0xF0) >> 4;
		sb.append(hex[p]);
		p = b & 0x0F;
		sb.append(hex[p]);
		return sb.toString();
	}

}
