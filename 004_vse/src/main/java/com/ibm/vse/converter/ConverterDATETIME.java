package com.ibm.vse.converter;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/* Data Conversion Framework
 * ==========================================================================
 * This class implements the ConverterDATETIME which converts between EBCDIC and 
 * java.sql.Date Objects and also back.
 * 
 * The conversion is handled in 2 passes:
 *  1.pass: In the first pass the EBCDIC data is interpreted by the STRING or
 *          PACKED converter, depending on the source option.
 *  2.pass: In the second pass the String is parsed with a very versatile format
 *          and the long milliseconds time is returned.
 */
public class ConverterDATETIME extends AbstractConverter implements Converter, IDatabaseConverter {
	
	public static final String _copyright_notice = "Licensed Materials - Property of Example Vendor. All Rights Reserved."; //$NON-NLS-1$

	/**
	 * The pattern for the date/time.
	 */
	private String datePattern = null;
	
	/** 
	 * The SQL type the Converter returns.
	 * @see #convertFromBytes
	 * @see #getConfigInformation
	 * @see #initialize
	 */
	private int target = TARGET_DATE;

	/**
	 * Target codes choose the java.sql type that is returned. Only initialize changes them, and
	 * the default is DATE.
	 */
	private static final int TARGET_DATE		= 1;
	private static final int TARGET_TIME		= 2;
	private static final int TARGET_TIMESTAMP	= 3;

	/**
	 * The source type containing the time/datestamp.
	 */
	private int source = SOURCE_STRING;
	
	/**
	 * STRING is the default source. PACKED needs a pattern whose formatted output is digits only.
	 */
	private static final int SOURCE_STRING	= 1;
	private static final int SOURCE_PACKED	= 2;
	
	
	/**
	 * NumberFormat used to turn a PACKED number into a String with the length
	 * of the date pattern, which is then parsed by the date format.
	 */
	private NumberFormat numberFormat = null;

	/** 
	 * This datetime converter can take any type of date during conversion. This
	 * pattern specifies any valid date using the SimpleDateFormat documentation. 
	 * @see java.text.SimpleDateFormat
	 */
	private DateFormat dateFormat = null;	
	/**
	 * Bound texts are parsed with the date pattern on first use, and the results are cached in the
	 * Date fields below.
	 */
	private String upperBound = null;
	private String lowerBound = null;
	private Date upperBoundDate=null;
	private Date lowerBoundDate=null;
	
	/**
	 * In case of an error set the destination field to SQL-NULL.
	 */
	private boolean errorToNULL = false;

	private String codepage = null;
	private ConverterSTRING convSTRING = null;
	private ConverterPACKED convPACKED = null;
	
	/**
	 * Create a new ConverterDATETIME with specific date/time pattern.
	 * 
	 * @param  datepattern	The pattern to use (@see SimpleDateFormat)
	 *
	 * @throws NullPointerException	If pattern is NULL.
	 * @throws IllegalArgumentException	if pattern is not a valid pattern.
	 * 
	 */
	public ConverterDATETIME(String datepattern) throws NullPointerException, IllegalArgumentException {
		super();
		setDateFormatByPattern(datepattern);
		// this also creates the converterSTRING
		setCodepage( ConverterFactory.getDefaultCodepage() ); // OS specific
	}

	/**
	 * Create a new ConverterDATETIME with a specific date/time pattern and codepage.
	 * 
	 * @param  datepattern	The pattern to use (@see SimpleDateFormat).
	 * @param  codepage		The codepage to use during conversion.
	 * @throws NullPointerException	If pattern or codepage is NULL.
	 * @throws IllegalArgumentException	if pattern is not a valid pattern.
	 */
	public ConverterDATETIME(String datepattern, String codepage) throws NullPointerException, IllegalArgumentException {
		super();
		setDateFormatByPattern(datepattern);
		// this also creates the converterSTRING
		setCodepage(codepage);
	}
	

	/**
	 * Create a new default ConverterDATETIME with the default codepage.
	 */
	public ConverterDATETIME()
	{
		super();
		// this also creates the converterSTRING
		setCodepage( ConverterFactory.getDefaultCodepage() ); // OS specific
		// No pattern is set here, so conversions throw NullPointerException until initialize or
		// setDateFormatByPattern supplies one.
		dateFormat = null;
		datePattern = null;
	}
	
	/**
	 * Convert a byte array (EBCDIC) into a java.sql.Date Object. 
	 * 
	 * The data is converted to ASCII first and then using SimpleDateFormat, it
	 * is converted into a java.sql.Date again.
	 * 
	 * @param  record				The byte array to convert.
	 * @param  offset				The position to start.
	 * @param  length				The length of bytes.
	 * @param  hint					To specify any specific format. Not used.
	 * @return						The corresponding java.sql.Date Object.
	 * @throws NullPointerException	If record is NULL.
	 * @throws IllegalArgumentException 	If offset or length is negativ, or 
	 *                              <i>offset+length</i> is bigger than the
	 *                              length of <i>record</i>.
	 */
	public Object convertFromBytes(byte record[], int offset, int length, Object hint) 
			throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException 
	{
		doDefaultChecks("ConverterDATETIME", record, offset, length); //$NON-NLS-1$
		if (hint != null) {
			throw new IllegalArgumentException(  "ConverterDATETIME: A format Object was specified, but not supported by this converter." ); //$NON-NLS-1$
		}
	
		// The format is fetched before any decoding, so a converter without a pattern fails even
		// on valid data.
		DateFormat formatter = getDateFormat();
		Object o=null;
		
		if (source == SOURCE_STRING) {
			o = getConvSTRING().convertFromBytes(record, offset, length, null);	
		}
		else
		if (source == SOURCE_PACKED) {
			Object p = getConvPACKED().convertFromBytes(record, offset, length, null);
			if ((p instanceof Number)==false) {
				if (errorToNULL) {
					return null;
				}
				throw new IllegalArgumentException("ConverterDATETIME: Resulting Object '"+p+"' is not of type Number."); //$NON-NLS-1$
			}
			// A zero packed field carries no date. It is refused, or returned as SQL NULL under
			// TO-NULL, which matches what convertIntoBytes writes for null.
			if (((Number)p).longValue()==0) {
				// if the date time is zero, we can't process it, return null
				if (errorToNULL) {
					return null;
				}
				throw new IllegalArgumentException("ConverterDATETIME: Resulting Object '"+p+"' is zero."); //$NON-NLS-1$
			}
			// The number is padded with leading zeros to the pattern length. With MMddyyyy, packed
			// 1231999 becomes 01231999, which parses as 23 January 1999.
			o = getNumberFormat().format(p);
		}
		else {
			throw new IllegalArgumentException("ConverterDATETIME: source is not valid"); //$NON-NLS-1$
		}

		if (o instanceof String)
		{
			// parse the date with the pattern
			long l;
			Date d = null;
			try {
				// SimpleDateFormat is lenient by default, so an out-of-range field such as month
				// 13 rolls over instead of failing. The bounds below are the only range check.
				d = formatter.parse((String)o);
			}
			catch(ParseException e) {
				if (isErrorToNULL()) return null;
				throw new IllegalArgumentException("ConverterDATETIME: "+e.getMessage()+"\nData:\n"+toHexDump(record, offset, length, true)); //$NON-NLS-1$
			}
			l = d.getTime();
			
			// check upper bound
			try {
				// Bounds are inclusive, so a date equal to a bound passes. A bound that does not
				// match the pattern is not cached and fails here on every conversion, not at
				// initialize.
				Date bound = getUpperBoundDate();
				if (bound!=null) {
					if (d.compareTo(bound) > 0) {
						// date is greater, which is not permitted
						if (isErrorToNULL()) return null;
						throw new IllegalArgumentException("ConverterDATETIME: Resulting date "+d+" is higher than the upper bound "+bound+"."); //$NON-NLS-1$
					}
				}
				// check lower bound
				bound = getLowerBoundDate();
				if (bound!=null) {
					if (d.compareTo(bound) < 0) {
						// date is less than allowed
						if (isErrorToNULL()) return null;
						throw new IllegalArgumentException("ConverterDATETIME: Resulting date "+d+" is less trhan the lower bound "+bound+"."); //$NON-NLS-1$
					}
				}
			} // end try parse bounds date
			catch(ParseException e) {
				if (isErrorToNULL()) return null;
				throw new IllegalArgumentException("ConverterDATETIME: "+e.getMessage()); //$NON-NLS-1$
			}
			
			// All three targets wrap the same millisecond value, and only the java.sql type
			// differs.
			if (target==TARGET_DATE) {
				return new java.sql.Date(l);
			}
			else
			if (target==TARGET_TIME) {
				return new java.sql.Time(l);
			}
			else
			if (target==TARGET_TIMESTAMP) {
				return new java.sql.Timestamp(l);
			}
			else {
				throw new IllegalArgumentException("ConverterDATETIME: Unknown target:"+target); //$NON-NLS-1$
			}
		}
		// This is reached only when the STRING converter returns something other than a String.
		if (errorToNULL) {
			return null;
		}
		throw new IllegalArgumentException  ("ConverterDATETIME: Resulting source Object '"+o+"' is not of type String."); //$NON-NLS-1$
	}
	
	
	/**
	 * Convert a java.util.Date Object into a EBCDIC byte array.
	 * 
	 * The Date Object is converted into a Java String using the configured
	 * date format. 
	 * 
	 * @param src					The Date Object to convert.
	 * @param record				The byte array to save the true byte 
	 *                             representation.
	 * @param offset				The position to start.
	 * @param length				The length of bytes.
	 * @param hint					To specify any specific format. Not used.
	 * @throws NullPointerException	If data is null OR the value obj is null and
	 *                              nullValue==null.
	 * @throws IllegalArgumentException 	If offset or length is negativ or 
	 *                              offset+length is bigger than the
	 *                              length of <i>data</i>.
	 */
	public void convertIntoBytes (Object src, byte record[], int offset, int length, Object hint) 
		throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		doDefaultChecks("ConverterDATETIME", src, record, offset, length); //$NON-NLS-1$
		if (hint != null) {
			throw new IllegalArgumentException(  "ConverterDATETIME: A format Object was specified, but not supported by this converter." ); //$NON-NLS-1$
		}
		
		// With TO-NULL, a null is written as an empty string or as packed zero, and
		// convertFromBytes turns packed zero back into SQL NULL under the same setting. Otherwise,
		// a null that reaches the Date check below is refused.
		if (src==null) {
			if (isErrorToNULL()) {
				// target is NULL, we only send a zero length string nothing else
				// is proper.
				if (source == SOURCE_STRING) {
					String s = ""; //$NON-NLS-1$
					getConvSTRING().convertIntoBytes(s, record, offset, length, null);	
				}
				else
				if (source == SOURCE_PACKED) {
					Integer i = new Integer(0);
					getConvPACKED().convertIntoBytes(i, record, offset, length, null);
				}
				else {
					throw new IllegalArgumentException("ConverterDATETIME: source is not valid"); //$NON-NLS-1$
				}
				return;
			}
		}
		if ((src instanceof Date) == false) {
			throw new IllegalArgumentException("ConverterDATETIME: Source value is not type java.util.Date or java.sql.Date."); //$NON-NLS-1$
		}

		DateFormat formatter = getDateFormat();
		// Writing uses the same pattern as reading, so the written text has the width the reader
		// expects.
		String s = formatter.format( (Date)src);
		
		if (source == SOURCE_STRING) {
			getConvSTRING().convertIntoBytes(s, record, offset, length, null);
		}
		else
		if (source == SOURCE_PACKED) {
			// The formatted text must be digits only, or BigInteger throws NumberFormatException.
			// Leading zeros are dropped here and restored by the number format on reading:
			// 01231999 is stored as 1231999.
			BigInteger i = new BigInteger(s);
			getConvPACKED().convertIntoBytes(i, record, offset, length, null);
		}
		else {
			throw new IllegalArgumentException("ConverterDATETIME: source is not valid"); //$NON-NLS-1$
		}
	}
	
	
	
	public List<ConfigInformationParameter> getConfigInformation()
	{
		ArrayList<ConfigInformationParameter> l = new ArrayList<ConfigInformationParameter>();
		ConfigInformationParameter p;
		String name, desc;
		name = "CODEPAGE"; //$NON-NLS-1$
		desc = "The codepage to use when converting the EBCDIC string into ASCII."; //$NON-NLS-1$
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, false);
		l.add(p);

		name = "PATTERN"; //$NON-NLS-1$
		desc = "<html>Pattern to use for parsing the date.<br>Sample pattern format: \"yyyy.MM.dd hh:mm:ss\" will accept input like \"1996.07.10 15:08:56\"</html>"; //$NON-NLS-1$
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
		l.add(p);
		
		// a list with selectable entries
		name = "SOURCE"; //$NON-NLS-1$
		desc = "The source data type that is used to store the data/time in the VSAM record."; //$NON-NLS-1$
		ArrayList<String> sl = new ArrayList<String>();
		sl.add("STRING"); //$NON-NLS-1$
		sl.add("PACKED"); //$NON-NLS-1$
		p = new ConfigInformationParameter(name, desc, sl, false);
		l.add(p);

		name = "TARGET"; //$NON-NLS-1$
		desc = "The target SQL type that is returned by the converter."; //$NON-NLS-1$
		sl = new ArrayList<String>();
		sl.add("DATE"); //$NON-NLS-1$
		sl.add("TIME"); //$NON-NLS-1$
		sl.add("TIMESTAMP"); //$NON-NLS-1$
		p = new ConfigInformationParameter(name, desc, sl, false);
		l.add(p);

		name = "ONERROR"; //$NON-NLS-1$
		desc = "<html>Select what to do if an error occurs during conversion.<br>Default is to terminate and show the error, but if you redefined fields and errors are expected,<br>the Converter can return a SQL NULL value when an error occurs.</html>"; //$NON-NLS-1$
		sl = new ArrayList<String>();
		sl.add("TERMINATE"); //$NON-NLS-1$
		sl.add("TO-NULL"); //$NON-NLS-1$
		p = new ConfigInformationParameter(name, desc, sl, true);
		l.add(p);
		
		name = "UPPERBOUND"; //$NON-NLS-1$
		desc = "The upper boundary. The pattern option is used to parse the value."; //$NON-NLS-1$
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
		l.add(p);
		
		name = "LOWERBOUND"; //$NON-NLS-1$
		desc = "The lower boundary. The pattern option is used to parse the value."; //$NON-NLS-1$
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
		l.add(p);
		
		return l;
	}
	
	
	public void initialize(Object o) throws NullPointerException, IllegalArgumentException
	{
		// Unlike the default constructor, null is refused because a pattern is mandatory.
		if (o==null) {
			throw new IllegalArgumentException("ConverterDATETIME: Given initialization option is NULL. You must at least specify a date format."); //$NON-NLS-1$
		}
		if (!(o instanceof String)) {
			throw new IllegalArgumentException("ConverterDATETIME: Given initialization option is not of type String."); //$NON-NLS-1$
		}
		// OK it's a string, we expect to get something like
		// PATTERN=yyyyMMdd,TARGET=DATE
		HashMap<String, String> hm = parseOptionString((String)o);
		String pattern = null;
		// Options are applied as they are read. If a later option or the PATTERN check throws,
		// earlier options stay applied.
		Iterator<String> i = hm.keySet().iterator();
		while(i.hasNext())
		{
			String key = i.next();
			String value = hm.get(key);
			if (key.equals("CODEPAGE")) { //$NON-NLS-1$
				// this also creates the new converter for pass one
				setCodepage(value);
			}
			else
			if (key.equals("PATTERN")) { //$NON-NLS-1$
				// we create the dateFormat object later
				pattern = value;
			}
			else
			if (key.equals("TARGET")) { //$NON-NLS-1$
				if (value.equalsIgnoreCase("DATE")) { //$NON-NLS-1$
					target = TARGET_DATE;
				}
				else
				if (value.equalsIgnoreCase("TIME")) { //$NON-NLS-1$
					target = TARGET_TIME;
				}
				else
				if (value.equalsIgnoreCase("TIMESTAMP")) { //$NON-NLS-1$
					target = TARGET_TIMESTAMP;
				}
				else {
					throw new IllegalArgumentException("ConverterDATETIME: Unknown target specified: "+value); //$NON-NLS-1$
				}
			}
			else
			if (key.equals("SOURCE")) { //$NON-NLS-1$
				if (value.equalsIgnoreCase("STRING")) { //$NON-NLS-1$
					source = SOURCE_STRING;
				}
				else
				if (value.equalsIgnoreCase("PACKED")) { //$NON-NLS-1$
					source = SOURCE_PACKED;
				}
				else {
					throw new IllegalArgumentException("ConverterDATETIME: Unknown source specified: "+value); //$NON-NLS-1$
				}
			}
			else
			if (key.equals("ONERROR")) { //$NON-NLS-1$
				// one of TERMINTATE or TO-NULL
				if (value.equalsIgnoreCase("TERMINATE")) { //$NON-NLS-1$
					setErrorToNULL(false);
				}
				else
				if (value.equalsIgnoreCase("TO-NULL")) { //$NON-NLS-1$
					setErrorToNULL(true);
				}
				else {
					throw new IllegalArgumentException("ConverterDATETIME: Unknown ONERROR setting: "+value); //$NON-NLS-1$
				}
			}
			else
			if (key.equals("UPPERBOUND")) { //$NON-NLS-1$
				// define a maximum bound allowed, the date should match this pattern
				upperBound = value;
			}
			else
			if (key.equals("LOWERBOUND")) { //$NON-NLS-1$
				// define a minimum bound allowed, the date should match this pattern
				lowerBound = value;
			}
			else {
				throw new IllegalArgumentException("ConverterDATETIME: Unknown option specified: "+key); //$NON-NLS-1$
			}
		}

		// The pattern is set last so the result does not depend on key order. The bounds and the
		// packed number format are derived from it on first conversion.
		if (pattern==null) {
			throw new IllegalArgumentException("ConverterDATETIME: No date pattern was specified."); //$NON-NLS-1$
		}
		setDateFormatByPattern(pattern);
	}
	
	/**
	 * Set the codepage that should be used when converting from EBCDIC
	 * to String. Only the STRING converter uses it.
	 * 
	 * @param codepage	The new codepage to use.
	 * 
	 * @throws NullPointerException If codepage is NULL.
	 * @throws IllegalArgumentException If codepage is not valid.
	 * @see ConverterFactory
	 */
	public void setCodepage(String codepage) throws NullPointerException, IllegalArgumentException {
		if (codepage == null) {
			throw new NullPointerException("ConverterDATETIME: codepage is NULL."); //$NON-NLS-1$
		}
		// Also creates the converter object if not yet created
		setConvSTRING( new ConverterSTRING(codepage) );
		// The codepage name is recorded only after ConverterSTRING has accepted it. A rejected
		// codepage therefore throws before the name changes.
		this.codepage = codepage;
	}

	/**
	 * Get configured codepage.
	 * 
	 * @return	The codepage that will be used for the STRING converter.
	 */
	public String getCodepage() {
		return codepage;
	}


	/**
	 * Set the DateFormat object that will be used for conversion.
	 * 
	 * @param format			The new DateFormat to use.
	 * @throws NullPointerException	If you pass NULL.
	 */
	public void setDateFormat(DateFormat format) throws NullPointerException
	{
		if (format==null) {
			throw new NullPointerException("ConverterDATETIME: dateformat is NULL."); //$NON-NLS-1$
		}
		dateFormat = format;
	}
	
	/**
	 * Create a new DateFormat from the given date pattern and use it for
	 * conversion.
	 * 
	 * @param pattern		The pattern to parse. @see java.text.SimpleDateFormat
	 * @throws NullPointerException	If pattern is null.
	 * @throws IllegalArgumentException	If pattern does not contain valid elements.
	 */
	public void setDateFormatByPattern(String pattern) throws NullPointerException, IllegalArgumentException
	{
		if (pattern==null) {
			throw new NullPointerException("ConverterDATETIME: datepattern is NULL."); //$NON-NLS-1$
		}
		// Create the new DateFormat by given pattern, set it and exactly keep the
		// pattern (cause we need to have exactly same length)
		this.datePattern = pattern;
		this.numberFormat = null;
		// The pattern text is kept next to the format because its length sets the width of packed
		// numbers.
		setDateFormat(new SimpleDateFormat(pattern));
	}
	
	/**
	 * Get the configured dateformat.
	 * 
	 * @return The date format to use, never null.
	 * @throws NullPointerException if no dateformat defined.
	 */
	public DateFormat getDateFormat() throws NullPointerException {
		if (dateFormat==null) {
			throw new NullPointerException("ConverterDATETIME: Date format is not yet initialized."); //$NON-NLS-1$
		}
		return dateFormat;
	}

	/**
	 * In case of an EBCDIC error (invalid value) the field is
	 * set to SQL NULL instead of an error.
	 * 
	 * @return		True if errors should be ignored and current 
	 * 				field should be set to SQL NULL.
	 */
	public boolean isErrorToNULL() {
		return errorToNULL;
	}

	/**
	 * In case of an EBCDIC error (invalid data) the field is
	 * set to SQL NULL instead of an error.
	 * 
	 * @param nulled			True to ignore errors and set destination field to SQL NULL.
	 */
	public void setErrorToNULL(boolean nulled) {
		errorToNULL = nulled;
	}


	private ConverterSTRING getConvSTRING() {
		return convSTRING;
	}

	private ConverterPACKED getConvPACKED() {
		if (convPACKED==null) {
			// decimalPoint = false
			// signed = true; // should take sign into consideration
			convPACKED = new ConverterPACKED(false, true);
		}
		return convPACKED;
	}
	
	/**
	 * Get cached NumberFormat object so we can convert from Number to String
	 * without limiting the number to a specific length (like DECIMAL or BINARY
	 * cause they are limited 4, 8 bytes)
	 * 
	 * @return	A cached NumberFormat to be used for the String conversion.
	 * 			It is set to Integer and has exactly the same length than
	 * 			the date pattern we use.
	 */
	private NumberFormat getNumberFormat() {
		// This is built from the pattern length at first use after the pattern is set. With
		// yyyyMMdd every number is formatted to exactly 8 digits, and a longer value keeps only its
		// low-order digits.
		if (numberFormat==null) {
			numberFormat = NumberFormat.getIntegerInstance();
			numberFormat.setGroupingUsed(false);
			numberFormat.setMaximumIntegerDigits(datePattern.length());
			numberFormat.setMinimumIntegerDigits(datePattern.length());
			// we dont use any decimals
			numberFormat.setMaximumFractionDigits(0);
			numberFormat.setMinimumFractionDigits(0);
		}
		return numberFormat;
	}
	
	private Date getUpperBoundDate() throws ParseException{
		// An empty or missing bound means no limit. The parsed Date is cached after the first
		// successful parse.
		if (upperBound==null || upperBound.length()==0 ) return null; // no bound defined
		if (upperBoundDate==null) {
			DateFormat formatter = getDateFormat();
			upperBoundDate = formatter.parse(upperBound);
		}
		return upperBoundDate;
	}
	
	private Date getLowerBoundDate() throws ParseException{
		if (lowerBound==null || lowerBound.length()==0) return null; // no bound defined
		if (lowerBoundDate==null) {
			DateFormat formatter = getDateFormat();
			lowerBoundDate = formatter.parse(lowerBound);
		}
		return lowerBoundDate;
	}

	/**
	 * Set the converter object that is used to convert the first pass of the source
	 * data.
	 * 
	 * @param converter
	 */
	private void setConvSTRING(ConverterSTRING converter) {
		convSTRING = converter;
	}
	
	
	/**
	 * Get the database DDL that can be used to create a column for this 
	 * conversion.
	 * 
	 * @param dbSystem	The ID from the database system (see IDatabaseConverter
	 * 					for a list of IDs).
	 * @param byteLength	How many bytes does cover the required storage space.
	 * @return	The SQL definition for the resulting type. Example: for the
	 * 			ConverterPACKED with 2 digits after point will return the 
	 * 			sql snippet "NUMERIC(10,2)"
	 */
	public String getSqlDDL(String dbSystem, int byteLength)
	{
		// A null system yields an error text. Names match case-insensitively, and unlisted systems
		// or targets get TIMESTAMP.
		if (dbSystem == null) {
			return "ERROR: No database system has been specified."; //$NON-NLS-1$
		}
		if (dbSystem.equalsIgnoreCase("DB2")) { //$NON-NLS-1$
			if (target == TARGET_DATE) {
				return "DATE"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIME) {
				return "TIME"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIMESTAMP) {
				return "TIMESTAMP"; //$NON-NLS-1$
			}
			else {
				// Default return:
				return "TIMESTAMP"; //$NON-NLS-1$
			}
		}
		else
		if (dbSystem.equalsIgnoreCase("Informix")) { //$NON-NLS-1$
			if (target == TARGET_DATE) {
				return "DATE"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIME) {
				return "DATE HOUR TO SECOND"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIMESTAMP) {
				return "DATETIME YEAR TO FRACTION"; //$NON-NLS-1$
			}
			else {
				// Default return:
				return "DATETIME YEAR TO FRACTION"; //$NON-NLS-1$
			}
		}
		else
		if (dbSystem.equalsIgnoreCase("MSSQL")) { //$NON-NLS-1$
			if (target == TARGET_DATE) {
				return "DATETIME"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIME) {
				return "DATETIME"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIMESTAMP) {
				return "DATETIME"; //$NON-NLS-1$
			}
			else {
				// Default return:
				return "DATETIME"; //$NON-NLS-1$
			}
		}
		else
		if (dbSystem.equalsIgnoreCase("ORACLE")) { //$NON-NLS-1$
			if (target == TARGET_DATE) {
				return "DATE"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIME) {
				return "TIMESTAMP"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIMESTAMP) {
				return "TIMESTAMP"; //$NON-NLS-1$
			}
			else {
				// Default return:
				return "TIMESTAMP"; //$NON-NLS-1$
			}
		}
		else
		if (dbSystem.equalsIgnoreCase("MySQL")) { //$NON-NLS-1$
			if (target == TARGET_DATE) {
				return "DATE"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIME) {
				return "DATETIME"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIMESTAMP) {
				return "TIMESTAMP"; //$NON-NLS-1$
			}
			else {
				// Default return:
				return "TIMESTAMP"; //$NON-NLS-1$
			}
		}
		else
		if (dbSystem.equalsIgnoreCase("MySQL")) { //$NON-NLS-1$
			if (target == TARGET_DATE) {
				return "DATETIME"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIME) {
				return "DATETIME"; //$NON-NLS-1$
			}
			else
			if (target == TARGET_TIMESTAMP) {
				return "DATETIME"; //$NON-NLS-1$
			}
			else {
				// Default return:
				return "DATETIME"; //$NON-NLS-1$
			}
		}
		// Default return:
		return "TIMESTAMP"; //$NON-NLS-1$
	}
	   
	public static void main(String[] args)
	{
		ConverterDATETIME ct;
		Object o;
		ct = new ConverterDATETIME();
		// The bounds are written in the PATTERN format, because they are parsed with it. TO-NULL
		// makes a bad or out-of-range value print as null instead of throwing.
		ct.initialize("SOURCE=PACKED,TARGET=DATE,PATTERN=MMddyyyy,ONERROR=TO-NULL,UPPERBOUND=00002345,LOWERBOUND=00001970");
		
		// read back
		byte[] b2 = new byte[] {(byte)0x00,(byte)0x90,(byte)0x00,(byte)0x00, (byte)0x0f,(byte)0x00, (byte)0x00,(byte)0x00};
		// Only the first five bytes form the packed field, and the rest of the array is ignored.
		o = ct.convertFromBytes(b2, 0, 5, null);
		System.out.println("o="+o);
	}
	

}
