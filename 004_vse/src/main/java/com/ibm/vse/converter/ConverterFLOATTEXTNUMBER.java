package com.ibm.vse.converter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*****************************************************************************************
 * FLOATTEXTNUMBER converter. Able to convert a floating point display number
 * into a <code>BigDecimal</code> object (or NULL, if configured to do so on errors).
 * 
 ****************************************************************************************/
public class ConverterFLOATTEXTNUMBER extends AbstractConverter  implements Converter, IDatabaseConverter {

	public static final String _copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";	

	/** The codepage that has been given */
	private String codepage = null;
	
	/** The defined digit grouping symbol */
	private String digitGroupingSymbol = null;

	/** The defined decimal point symbol */
	private String decimalPointSymbol = null;
	
	/** To convert from bytes into strings */
   private ConverterSTRING convSTRING = null;
   
   /**
    * Whether a field with invalid data should be set to NULL (instead of throwing
    * an exception).
    */
   private boolean errorToNULL = false;

   /**
    * Whether a field with invalid data should be set to ZERO (instead of throwing
    * an exception).
    */
   private boolean errorToZERO = false;   
	
	/****************************************************************************
	 * Creates a new instance of ConverterFLOATTEXTNUMBER, initialized with the 
	 * default codepage from the ConverterFactory.
	 */
	public ConverterFLOATTEXTNUMBER() {
		// If the factory's default codepage could not be set, getDefaultCodepage() returns null
		// and this constructor throws a NullPointerException from setCodepage.
		setCodepage(ConverterFactory.getDefaultCodepage());
	}

	/****************************************************************************
	 * Creates a new instance of ConverterFLOATTEXTNUMBER, initialized with the
	 * given codepage. 
	 */
	public ConverterFLOATTEXTNUMBER(String codepage) throws NullPointerException,IllegalArgumentException {
		setCodepage(codepage);
	}

	/****************************************************************************
	 * Return description about required and optional configuration parameter.
	 * 
	 * @return A list of ConfigInformationParameter objects which describe what
	 * configuration parameter the Converter accepts.
	 */
	public List<ConfigInformationParameter> getConfigInformation() {
		ArrayList<ConfigInformationParameter> l = new ArrayList<ConfigInformationParameter>();
		String name = "CODEPAGE";
		String desc = "The codepage to use when converting the EBCDIC string into ASCII.";
		ConfigInformationParameter p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
		l.add(p);

		name = "DIGIT-GROUPING-SYMBOL";
		desc = "<html>The digit grouping symbol is removed when converting from bytes and added when converting into bytes.<br>" +
				 "Leave blank to not to process a digit grouping symbol, or enter exactly 1 character to use as symbol.</html>";
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
		l.add(p);

		name = "DECIMAL-POINT-SYMBOL";
		desc = "The decimal point symbol which separates to use.";
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
		l.add(p);
		
		name = "ONERROR";
		desc = "<html>Select what to do if an error occurs during conversion.<br>" +
			    "Default is to terminate and show the error, but if you redefined fields and errors are expected,<br>" +
			    "the Converter can return a zero or a SQL NULL value when an error occurs.<html>";
		ArrayList<String> sl = new ArrayList<String>();
		// These are the values initialize() accepts for ONERROR, compared without regard to case.
		sl.add("TERMINATE"); sl.add("TO-NULL"); sl.add("TO-ZERO");
		p = new ConfigInformationParameter(name,desc,sl,true);
		l.add(p);
		
		return l;
	}
	
	/****************************************************************************
	 * Initialize the converter with the given parameters. 
	 * 
	 * @param options The parameters which this converter need. Can either be a String
	 * or a HashMap. If null, nothing is done.
	 * @throws NullPointerException If a needed value is missing.
	 * @throws IllegalArgumentException If options is of wrong type (neither String nor HashMap),
	 * or any option or its value is invalid.
	 */
	public void initialize(Object options) throws NullPointerException,IllegalArgumentException { 
		// Null options keep the codepage and symbols already in place.
		if(options == null) {
			return;
		}
		HashMap<String,String> hm = null;
		if(options instanceof String) {
			hm = parseOptionString( (String)options );
		} else if(options instanceof HashMap) {
			hm = (HashMap<String,String>)options;
		} else {
			throw new IllegalArgumentException("ConverterFLOATTEXTNUMBER: Given initialization option is not of type String.");
		}

		// Options are applied in HashMap order. An unknown key throws after the keys before it
		// have already been applied.
		Iterator<String> i = hm.keySet().iterator();
		while(i.hasNext()) { 
			String key = i.next();
			// A null value makes CODEPAGE fail in setCodepage and ONERROR fail on
			// equalsIgnoreCase, both with a NullPointerException. A value that is not a String
			// fails on this cast with a ClassCastException.
			String value = hm.get(key);
			
			if(key.equals("CODEPAGE")) { 
				setCodepage(value);
			} else if(key.equals("DIGIT-GROUPING-SYMBOL")) {
				setDigitGroupingSymbol(value);
			} else if(key.equals("DECIMAL-POINT-SYMBOL")) {
				setDecimalPointSymbol(value);
			} else if(key.equals("ONERROR")) {
				// TERMINATE leaves both flags as they are, and TO-NULL or TO-ZERO sets only its
				// own flag.
				if(value.equalsIgnoreCase("TERMINATE")) {
					/* No need to do anything, setFormatErrorTo flags are false by default. */						
				} else if(value.equalsIgnoreCase("TO-NULL")) {
					setFormatErrorToNULL(true);
				} else if(value.equalsIgnoreCase("TO-ZERO")) {
					setFormatErrorToZERO(true);
				} else throw new IllegalArgumentException("ConverterFLOATTEXTNUMBER: Unknown ONERROR setting: " + value);
			} else {
				throw new IllegalArgumentException("ConverterFLOATTEXTNUMBER: Unknown option specified: " + key);
			}
		}
	}	
	
	/****************************************************************************
	 * Converts the given bytes to a Object which is able to resemble them.
	 * 
	 *  @param record byte[] with the data to read the value from
	 *  @param offset int with the zero based offset where the data begins (normally 0)
	 *  @param length int with the length of data which should be read
	 *  @param format An ConverterFLOATTEXTNUMBER must not have a format object, so if something
	 *  else than null is specified, an exception occurs. 
	 *  @return A java.math.BigDecimal, or null if the data is invalid and errors are set to NULL.
	 * 	@throws NullPointerException If record is NULL.
	 *  @throws ArrayIndexOutOfBoundsException If offset or length exceed record's boundaries.
	 *  @throws IllegalArgumentException If format is not null. 
	 *  @throws NumberFormatException If the format of the String is wrong.
	 */
	public Object convertFromBytes(byte[] record, int offset, int length, Object format)
		throws NullPointerException, ArrayIndexOutOfBoundsException,IllegalArgumentException { 
		doDefaultChecks("ConverterFLOATTEXTNUMBER",record, offset, length);
		if((format != null)) {
			throw new IllegalArgumentException("ConverterFLOATTEXTNUMBER: A format Object was specified, but not supported by this converter.");
		}

		// ConverterSTRING decodes the bytes with the configured codepage, and its result must be a
		// String.
		Object o = getConvSTRING().convertFromBytes(record, offset, length, null);
		if(!(o instanceof String)) { 
			throw new IllegalArgumentException("ConverterFLOATTEXTNUMBER: Resulting source Object '"+o+"' is not of type String.");
		}

		String textNumber = (String)o;
		// BigDecimal rejects leading and trailing blanks, so padding around the number is removed
		// first.
		textNumber = textNumber.trim();
		
		// If digit grouping symbol is NULL, we will assume no symbol, therefore just
		// pass through all the characters. If it is not NULL, check all characters and
		// only pass through characters which are not the digit grouping symbol.
		if(getDigitGroupingSymbol() != null) {
			// Only the first character of the configured symbol is used.
			char symbol = getDigitGroupingSymbol().charAt(0);
			// The grouping symbol is removed before the decimal symbol is replaced, so the two may
			// be '.' and ','. With grouping '.' and decimal ',', "1.234,5" becomes "1234,5" and
			// then "1234.5". In the other order it would become "1.234.5" and then "12345".
			textNumber = removeCharacters(textNumber, symbol);
		}
		
		// The decimal point has to be replaced by a ".", because BigDecimal is unable to 
		// work with other symbols. 
		if(getDecimalPointSymbol() != null && getDecimalPointSymbol().charAt(0) != '.') { 
			char symbol = getDecimalPointSymbol().charAt(0);
			StringBuffer sbuf = new StringBuffer(textNumber);
			// Only the first occurrence is replaced. A second occurrence remains and makes the
			// BigDecimal parse fail.
			int pointPos = sbuf.indexOf(""+symbol);
			if(pointPos > -1) { 
				sbuf.setCharAt(pointPos, '.');
				textNumber = sbuf.toString();
			}
		}

		// Create the BigDecimal object from the string. If the data does not contain
		// a valid number, depending on the ON-ERROR parameters a SQL-null or a zero
		// is returned, instead of throwing an exception.
		BigDecimal numb = null;
		try {
			numb = new BigDecimal(textNumber);
		} catch(NumberFormatException nfe) { 
			// TO-NULL is tested before TO-ZERO, so if both flags were set through the setters,
			// null is returned.
			if(isFormatErrorToNULL()) {			
				numb = null;
			} else if(isFormatErrorToZERO()) { 
				// Returned directly, as zero with scale 0.
				return new BigDecimal(0);
			} else {
				// Enhance the error message with some user-friendly data display.
				throw new NumberFormatException("ConverterFIXEDTEXTNUMBER: error parsing number: " + nfe +
						"\nData:\n"+toHexDump(record, offset, length, true));
			}
		}
		return numb;
	}

   /**
    * Return a new string, without the specified character.
    * 
    * @param source The String that needs to be stripped of the char.
    * @param character The char that should be removed from the source.
    * @return A String without the specified character.
    */
    protected String removeCharacters(String source, char character) { 
    	// Every occurrence is dropped wherever it stands, including leading or trailing ones. For
    	// example, "1,234,567" with ',' gives "1234567".
    	StringBuffer plainNumber = new StringBuffer(); 
    	for(int x=0; x<source.length(); x++) { 
    		char c = source.charAt(x);
    		if(c != character) { 
    			plainNumber.append(c);
    		}
    	}
    	return plainNumber.toString();
    }
	
	/****************************************************************************
	 * Converts the given source Object into bytes and write it into a byte[] array.
	 * 
	 * @param source Object which should be converted. Must be a Number.
	 * @param record byte[] in which the resulting bytes should be copied/inserted
	 * @param offset int defining a zero based offset where the Object should be
	 * copied into record
	 * @param length int defining the length how much space the Object should be
	 * using in record.
	 * @param format An ConverterFLOATTEXTNUMBER must not have a format object, so if something
	 * else than null is specified, an exception occurs.
  	 * @throws NullPointerException If record is NULL.
	 * @throws ArrayIndexOutOfBoundsException If offset or length exceed record's boundaries.
	 * @throws IllegalArgumentException If format is not null or source is not a Number. 
	 */
  public void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format) 
    throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
  	doDefaultChecks("ConverterFLOATTEXTNUMBER",source,record, offset,length);

  	if(format != null) { 
  		throw new IllegalArgumentException("ConverterFLOATTEXTNUMBER: A format Object was specified, but not supported by this converter.");
  	}
		// With TO-NULL set, a null source is written as "0" instead of being rejected by the
		// Number check below.
		if(source == null && isFormatErrorToNULL()) { 
			source = new Integer(0);
		}
		if(!(source instanceof Number)) { 
			throw new IllegalArgumentException("ConverterFLOATTEXTNUMBER: Source value is not of type Number.");
		}
		Number number = (Number)source;

		// Convert the input value into a string. The decimal point symbol and
		// digit grouping symbol need to be processed.
		String textNumber = number.toString();
		// The position is taken from the Number.toString() text before any symbol is swapped in.
		// Replacing the decimal point changes one character for one, so the same position still
		// splits the integer part from the fraction below.
		int decimalPointPos = textNumber.indexOf(".");

		// Number.toString() uses '.' as decimal point. If the user has defined
		// a decimal point symbol other than '.' replace it.
		if(getDecimalPointSymbol() != null && getDecimalPointSymbol().charAt(0) != '.' && decimalPointPos > -1) {
			StringBuffer sbuf = new StringBuffer(textNumber);
			sbuf.setCharAt(decimalPointPos, getDecimalPointSymbol().charAt(0));
			textNumber = sbuf.toString();
		}

		// If a digit grouping symbol was defined by the user, insert it into
		// the integer part of the number (the part before the decimal point).
		if(getDigitGroupingSymbol() != null) {
 			if(decimalPointPos > -1) {
				// Double and Float values can print with an exponent, such as "1.0E10". The
				// grouping then applies to "1" only, and the exponent stays in the trailing part.
				String leading = textNumber.substring(0,decimalPointPos);
				String trailing = textNumber.substring(decimalPointPos);
				String newLeading = addDigitGroupingSymbol(leading, getDigitGroupingSymbol().charAt(0));
				textNumber = newLeading + trailing;
			} else {
				// Without a point the whole text is grouped, so 1234567 becomes "1,234,567" with
				// ','.
				textNumber = addDigitGroupingSymbol(textNumber, getDigitGroupingSymbol().charAt(0));
			}
		}

		// Now use the ConverterSTRING converter to convert the ASCII String into the
		// EBCDIC it resembles.
		getConvSTRING().convertIntoBytes(textNumber, record, offset, length, null);
	}

    /**
     * Add a digit grouping symbol to the given input string.
     * @param numberStr String with the input number (in ASCII format).
     * @param groupingSymbol char with the symbol to add.
     * @return String will the added digit grouping symbols.
     */
   protected String addDigitGroupingSymbol(String numberStr, char groupingSymbol) {  		
    	String minus = "";
    	// The minus sign is taken off first so it is not counted as a digit. Otherwise "-123"
    	// would come out as "-,123".
    	if(numberStr.startsWith("-")) {
    		numberStr = numberStr.substring(1);
    		minus = "-";
    	}
    	StringBuffer targetStr = new StringBuffer();
    	int writtenDigits = 0;
    	for(int pos = numberStr.length()-1; pos >=0; pos--) {
    		char actDigit = numberStr.charAt(pos);
    		targetStr.append(actDigit);
    		writtenDigits++;
    		// A symbol follows every third digit counted from the right, but never the leftmost
    		// digit. "1234567" is built as "765,432,1" and reversed to "1,234,567". "123" gets no
    		// symbol.
    		if(writtenDigits >= 3 && pos > 0) {
    			targetStr.append(groupingSymbol);
    			writtenDigits = 0;
    		}
    	}
    	// The minus sign is appended last, so it ends up in front after reversing
    	// and is never placed between a grouping symbol and the digits.
    	targetStr.append(minus);
    	return targetStr.reverse().toString();
    }
	
	/****************************************************************************
	 * Set the codepage to be used by this Converter. There can not be any
	 * guarantees that the codepage specified is actually supported by the JVM used.
	 * 
	 * @param codepage String with the codepage to be used, f.e. "Cp037" or "Cp1047".
	 * @throws NullPointerException If codepage is null.
	 * @throws IllegalArgumentException If wasn't possible to set the specified codepage.
	 */
	public void setCodepage(String codepage) throws NullPointerException,IllegalArgumentException {
		if(codepage == null) { 
			throw new NullPointerException("ConverterFLOATTEXTNUMBER: codepage is NULL.");
		}
		// The string converter is built before the codepage field is set. If the ConverterSTRING
		// constructor throws, neither field changes.
		setConvSTRING(new ConverterSTRING(codepage));
		this.codepage = codepage;
	}

	/****************************************************************************
	 * Return the codepage which is used by this Converter.
	 * @return The codepage used by this Converter, or null if no one has been set.
	 */
	public String getCodepage() {
		return codepage;
	}

	/****************************************************************************
	 * Return the internal ConverterSTRING object, which is initialized with the
	 * current codepage.
	 */
	private ConverterSTRING getConvSTRING() {
		return convSTRING;
	}
	
	/****************************************************************************
	 * Initialize the internal ConverterSTRING object.
	 * 
	 * @param converterSTRING ConverterSTRING object that this class should use.
	 */
	private void setConvSTRING(ConverterSTRING converterSTRING) {
		convSTRING = converterSTRING;
	}
	
	public String getDecimalPointSymbol() {
		return decimalPointSymbol;
	}
	
	public void setDecimalPointSymbol(String decimalPointSymbol) {
		// An empty string is stored as null, which means no symbol. Every user checks for null and
		// then takes charAt(0), which an empty string would not allow.
		if(decimalPointSymbol != null && decimalPointSymbol.length() == 0) { 
			decimalPointSymbol = null;
		}
		this.decimalPointSymbol = decimalPointSymbol;
	}
	
	public String getDigitGroupingSymbol() {
		return digitGroupingSymbol;
	}
	
	public void setDigitGroupingSymbol(String digitGroupingSymbol) {
		// Same rule as for the decimal point symbol: an empty value means no grouping symbol.
		if(digitGroupingSymbol != null && digitGroupingSymbol.length() == 0) { 
			digitGroupingSymbol = null;
		}
		this.digitGroupingSymbol = digitGroupingSymbol;
	}

	/**
	 * Whether a field with invalid data should be set to NULL (instead of throwing
	 * an exception).
	 * @return boolean true if invalid data is set to null.
	 */
	public boolean isFormatErrorToNULL() {
   	return errorToNULL;
   }

	/**
	 * Whether a field with invalid data should be set to NULL (instead of throwing
	 * an exception).
	 * @param b true if invalid data is set to null.
	 */
	public void setFormatErrorToNULL(boolean b) {
   	this.errorToNULL = b;
   }
	
	/**
    * Whether a field with invalid data should be set to ZERO (instead of throwing
    * an exception).
	 * @return boolean true if invalid data is set to zero.
	 */
	public boolean isFormatErrorToZERO() {
   	return errorToZERO;
   }
	
	/**
    * Whether a field with invalid data should be set to ZERO (instead of throwing
    * an exception).
	 * @param b true if invalid data is set to zero.
	 */
	public void setFormatErrorToZERO(boolean b) {
   	this.errorToZERO = b;
   }

	/**
	 * Return the SQL definition for creating the target column.
	 * @param dbSystem String identifying the type of database system for which SQL is needed, f.e.
	 * "Oracle" or "DB2". If null, an error text is returned.
	 * @param byteLength int with the length of the field that should be transformed.
	 * @return String with the SQL DDL to be used in a CREATE statement.
	 */
   public String getSqlDDL(String dbSystem, int byteLength) {
   	final String precisionError = "ERROR: - Only 4 and 8 byte precision supported"; 
   	final String no16ByteSupport = "ERROR: - Database does not support 16 byte precision.";
   	if(dbSystem == null) { 
			return "ERROR: No database system has been specified.";
   	}
   	// byteLength is the number of characters of the display number. A text of up to 4 characters
   	// maps to single precision and a longer one to double precision, so it is taken as a binary
   	// float width of 4 or 8 below. Zero and negative lengths also fall into the first branch.
   	byteLength = (byteLength <= 4) ? 4 : 8;
   	if (dbSystem.equalsIgnoreCase("DB2") || dbSystem.equalsIgnoreCase("MySQL")) {
    		if (byteLength <= 4) {
				return "FLOAT";
			} else if (byteLength <= 8) {
				return "DOUBLE";
			} else if (byteLength == 16) {
				return no16ByteSupport;
			} else {
				return precisionError;
			}
		} else if (dbSystem.equalsIgnoreCase("Informix")) {
			if (byteLength <= 4) {
				return "SMALLFLOAT";
			} else if (byteLength <= 8) {
				return "FLOAT";
			} else if (byteLength == 16) {
				return no16ByteSupport;
			} else {
				return precisionError;
			}
		} else if (dbSystem.equalsIgnoreCase("ORACLE")) {
			if (byteLength <= 4) {
				return "BINARY_FLOAT";
			} else if (byteLength <= 8) {
				return "BINARY_DOUBLE";
			} else if (byteLength == 16) {
				return no16ByteSupport;
			} else {
				return precisionError;
			}
		} else if (dbSystem.equalsIgnoreCase("MSSQL")) {
			if (byteLength <= 4) {
				return "REAL";
			} else if (byteLength <= 8) {
				return "FLOAT";
			} else if (byteLength == 16) {
				return no16ByteSupport;
			} else {
				return precisionError;
			}
		} else if (dbSystem.equalsIgnoreCase("SYBASE")) {
			// Sybase maps both the 4 and the 8 byte width to DOUBLE PRECISION.
			if (byteLength == 4) {
				return "DOUBLE PRECISION";
			} else if (byteLength == 8) {
				return "DOUBLE PRECISION";
			} else if (byteLength == 16) {
				return no16ByteSupport;
			} else {
				return precisionError;
			}
		}

		// Unknown database type - use a default definition
		if (byteLength <= 4) {
			return "FLOAT";
		} else if (byteLength <= 8) {
			return "DOUBLE";
		} else {
			return precisionError;
		}
   }

}
