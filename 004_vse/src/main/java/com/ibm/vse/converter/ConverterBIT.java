package com.ibm.vse.converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/* Data Conversion Framework
 * ==========================================================================
 * This class implements the ConverterBIT which converts between EBCDIC and 
 * one bit Objectes. 
 */
public class ConverterBIT extends AbstractConverter implements Converter, IDatabaseConverter {

	/**
	 * Reads or writes one bit of a field as a Boolean. Bits are numbered from 0 and counted from
	 * the right end of the field unless counting from the left is set.
	 */
	public static final String _copyright_notice = "Licensed Materials - Property of Example Vendor. All Rights Reserved."; //$NON-NLS-1$

	/** How to interpret the Bit number in the byte, counted from LEFT or RIGHT */
	private boolean countFromLeft;
	/** Which bit number is converted */
	private int bitNumber;


	
	
	/**
	 * Create a new ConverterBIT.
	 * 
	 * @param  bitNumber		The bit number to use.
	 * @throws IllegalArgumentException	If bitNumber is negativ.
	 */
	public ConverterBIT(int bitNumber) throws IllegalArgumentException {
		super();
		setBitNumber(bitNumber);
		setCountFromLeft(false); // default to right
	}
	
	
	
	/**
	 * Create a new ConverterBIT.
	 * 
	 * @param  bitNumber		The bit number to use.
	 * @param  countFromLeft	If true, number the bitNumber from left to right.
	 * @throws IllegalArgumentException	If bitNumber is negativ.
	 */
	public ConverterBIT(int bitNumber, boolean countFromLeft) throws IllegalArgumentException {
		super();
		setBitNumber(bitNumber);
		setCountFromLeft(countFromLeft);
	}
	
	/**
	 * The defaults are bit 0 counted from the right, which is the lowest bit of the last byte in
	 * the field.
	 */
	public ConverterBIT()
	{
		super();
		setBitNumber(0);
		setCountFromLeft(false); // default to right
	}

	

	/**
	 * Convert a byte array (EBCDIC) into a Java Object. All Objects are immutables
	 * and their toString can be displayed.
	 * 
	 * @param  record				The byte array to convert.
	 * @param  offset				The position to start.
	 * @param  length				The length of bytes.
	 * @param  hint					To specify any specific format. Not used.
	 * @return						The corresponding Object.
	 * @throws NullPointerException	If record is NULL.
	 * @throws IllegalArgumentException 	If offset or length is negativ, or 
	 *                              <i>offset+length</i> is bigger than the
	 *                              length of <i>record</i>.
	 */
	public Object convertFromBytes(byte record[], int offset, int length, Object hint) 
			throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException 
	{
		doDefaultChecks("ConverterBIT", record, offset, length); //$NON-NLS-1$

		// A format object is rejected rather than ignored, so callers must pass null.
		if (hint != null) {
			throw new IllegalArgumentException(  "ConverterBIT: A format Object was specified, but not supported by this converter." ); //$NON-NLS-1$
		}
		
		// Optimize mask and pos
		boolean left = isCountFromLeft();
		int bitno = getBitNumber();
		int byteno;
		byte mask;
		// Counting from the left, bit 10 lies in byte 1 with mask 0x20 (128 >> 2), and bit 0 is
		// the top bit 0x80 of the first byte.
		if (left) {
			byteno = bitno / 8;
			mask = (byte)(128 >> (bitno % 8));	// 10000000
		}
		else {
			// Counting from the right, bytes are taken from the end of the field. With length 4,
			// bit 10 lies in byte 2 (3 - 1) with mask 0x04 (1 << 2).
			byteno = length-1 - (bitno / 8);
			mask = (byte)(1 << (bitno % 8));	// 00000001
		}
		// The byte index is relative to the field. A bit number that reaches past length bytes,
		// counted from either side, is refused before the record is read.
		if (byteno < 0 || byteno >= length) {
			throw new IllegalArgumentException("ConverterBIT: Bitnumber out of range."); //$NON-NLS-1$
		}
		// Mask 0x80 becomes a negative byte. Both operands are sign-extended to int, and the
		// result is still nonzero only when that bit is set.
		return new Boolean( (record[offset + byteno] & mask) != 0);
	}
	
	
	
	
	/**
	 * Convert a Boolean or String into a bit of an EBCDIC byte array.
	 * 
	 * @param src					The Object to convert.
	 * @param record				The byte array to save the true byte 
	 *                             representation.
	 * @param offset				The position to start.
	 * @param length				The length of bytes.
	 * @param hint					To specify any specific format. Not used.
	 * @throws NullPointerException	If record is null.
	 * @throws IllegalArgumentException 	If offset or length is negativ or 
	 *                              offset+length is bigger than the
	 *                              length of <i>data</i>.
	 */
	public void convertIntoBytes (Object src, byte record[], int offset, int length, Object hint) 
		throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		doDefaultChecks("ConverterBIT", src, record, offset, length); //$NON-NLS-1$

		if (hint != null) {
			throw new IllegalArgumentException(  "ConverterBIT: A format Object was specified, but not supported by this converter." ); //$NON-NLS-1$
		}
		
		boolean boolval;
		if (src instanceof Boolean) {
			boolval = ((Boolean)src).booleanValue();
		}
		else
		if (src instanceof String) {
			// The text is trimmed first. Only 0, 1, true and false (in any case) are accepted, so
			// "yes" or "2" throws.
			String strsrc = ((String)src).trim();
			if (strsrc.equals("1") || strsrc.equalsIgnoreCase("true") ) { //$NON-NLS-1$ //$NON-NLS-2$
				boolval = true;
			}
			else 
			if (strsrc.equals("0") || strsrc.equalsIgnoreCase("false")) { //$NON-NLS-1$ //$NON-NLS-2$
				boolval = false;
			}
			else {
				throw new IllegalArgumentException("ConverterBIT: Source string value is not one of 0,1,true,false."); //$NON-NLS-1$
			}
		}
		else {
				throw new IllegalArgumentException("ConverterBIT: Source value is not type Boolean or String."); //$NON-NLS-1$
		}
		
		// Optimize mask and pos
		boolean left = isCountFromLeft();
		int bitno = getBitNumber();
		int byteno;
		byte mask;
		if (left) {
			byteno = bitno / 8;
			// The mask is kept inverted here. ~mask selects the target bit for setting, and mask
			// itself clears that bit while keeping the other seven.
			mask = (byte)~(128 >> (bitno % 8));	// 10000000
		}
		else {
			byteno = length-1 - (bitno / 8);
			mask = (byte)~(1 << (bitno % 8));	// 00000001
		}
		if (byteno < 0 || byteno >= length) {
			throw new IllegalArgumentException("ConverterBIT: Bitnumber out of range."); //$NON-NLS-1$
		}

		// Only the addressed bit changes. The rest of the byte keeps what the record held before.
		if (boolval) {
			// Set the bit
			record[offset + byteno] |= ~mask;
		}
		else {
			// Unset the bit
			record[offset + byteno] &= mask;
		}
	}
	
	/**
	 * Get the bit that is represented by this converter.
	 * @return The bit number.
	 */
	public int getBitNumber() {
		return bitNumber;
	}

	/**
	 * @return	True if the bits should be counted from LEFT and
	 * 			false if they are counted from RIGHT.
	 */
	public boolean isCountFromLeft() {
		return countFromLeft;
	}
	
	/**
	 * Set the bit number that is represented by this converter.
	 * @param bitnumber		The new bit number.
	 * @throws IllegalArgumentException	If bitnumber is negativ.
	 */
	public void setBitNumber(int bitnumber) throws IllegalArgumentException {
		if (bitnumber < 0 ) {
			throw new IllegalArgumentException("ConverterBIT: Bitnumber is negativ."); //$NON-NLS-1$
		}
		bitNumber = bitnumber;
	}
	
	
	/**
	 * Set if the bit should count from LEFT or RIGHT.
	 * 
	 * @param isleft	If true count from left.
	 */
	public void setCountFromLeft(boolean isleft)
	{
		countFromLeft = isleft;
	}
	
	// Method taken from interface Converter

	public List<ConfigInformationParameter> getConfigInformation()
	{
		ArrayList<ConfigInformationParameter> l = new ArrayList<ConfigInformationParameter>();
		ConfigInformationParameter p;
		String name, desc;
		name = "BIT"; //$NON-NLS-1$
		desc = "Bit number that is represented by this converter."; //$NON-NLS-1$
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_NUMBER, false);
		l.add(p);
		
		// a list with selectable entries
		name = "COUNTFROM"; //$NON-NLS-1$
		desc = "Select from which side the bits should be counted."; //$NON-NLS-1$
		ArrayList<String> sl = new ArrayList<String>();
		sl.add("LEFT"); //$NON-NLS-1$
		sl.add("RIGHT"); //$NON-NLS-1$
		p = new ConfigInformationParameter(name, desc, sl, false);
		l.add(p);
		return l;
	}
	
	public void initialize(Object o) throws NullPointerException, IllegalArgumentException
	{
		// A null option keeps the current bit number and direction.
		if (o==null) {
			// allow a default
			return;
		}
		if (!(o instanceof String)) {
			throw new IllegalArgumentException("ConverterBIT: Given initialization option is not of type String."); //$NON-NLS-1$
		}
		// OK it's a string, we expect to get something like
		// BIT=0,COUNTFROM=left
		HashMap<String, String> hm = parseOptionString((String)o);
		// Keys arrive in no fixed order, so the direction is applied only after all options are
		// read.
		Iterator<String> i = hm.keySet().iterator();
		boolean isLeft = false, isRight = false;
		while(i.hasNext())
		{
			String key = i.next();
			String value = hm.get(key);
			if (key.equals("BIT")) { //$NON-NLS-1$
				int bitno = -1;
				try {
					// Any parse failure of the value is reported as an IllegalArgumentException
					// naming the option.
					bitno = Integer.parseInt(value);
				}
				catch(Throwable ex) {
					throw new IllegalArgumentException("ConverterBIT: Invalid BIT option given: '"+key+"="+value+"'."); //$NON-NLS-1$
				}
				// set the bit number
				setBitNumber(bitno);
			}
			else
			if (key.equals("COUNTFROM")) { //$NON-NLS-1$
				if (value.equalsIgnoreCase("left")) { //$NON-NLS-1$
					isLeft = true;
				}
				else
				if (value.equalsIgnoreCase("right")) { //$NON-NLS-1$
					isRight = true;
				}
				else {
					throw new IllegalArgumentException("ConverterBIT: Unknown COUNTFROM setting: "+value); //$NON-NLS-1$
				}
			}
			else {
				throw new IllegalArgumentException("ConverterBIT: Unknown option specified: "+key); //$NON-NLS-1$
			}
		}
		if (isLeft && isRight) {
			throw new IllegalArgumentException("ConverterBITFormat: Invalid format specified: 'LEFT' and 'RIGHT' together."); //$NON-NLS-1$
		}
		if (isLeft==false && isRight==false) {
			// nothing was set (defaults to right)
			isRight = true;
		}
		// Only isLeft is applied. A missing COUNTFROM, or RIGHT, means counting from the right.
		setCountFromLeft(isLeft);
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
		// A null system yields an error text in place of DDL, not an exception.
		if (dbSystem == null) {
			return "ERROR: No database system has been specified."; //$NON-NLS-1$
		}
		// Names are matched case-insensitively. Systems not listed here get CHAR(1).
		if (dbSystem.equalsIgnoreCase("DB2")) { //$NON-NLS-1$
			// db2 has no bit
			return "CHAR(1)"; //$NON-NLS-1$
		}
		else
		if (dbSystem.equalsIgnoreCase("Informix")) { //$NON-NLS-1$
			return "BOOLEAN"; //$NON-NLS-1$
		}
		else
		if (dbSystem.equalsIgnoreCase("ORACLE")) { //$NON-NLS-1$
			return "NUMBER(1)"; //$NON-NLS-1$
		}
		else
		if (dbSystem.equalsIgnoreCase("MSSQL")) { //$NON-NLS-1$
			return "CHAR(1)"; //$NON-NLS-1$
		}
		else
		if (dbSystem.equalsIgnoreCase("MySQL")) { //$NON-NLS-1$
			return "CHAR(1)"; //$NON-NLS-1$
		}
		else
		if (dbSystem.equalsIgnoreCase("SYBASE")) { //$NON-NLS-1$
			return "SMALLINT"; //$NON-NLS-1$
		}
		// Default return:
		return "CHAR(1)"; //$NON-NLS-1$
	}
}
