package com.ibm.vse.converter;

/**
 * This class implements the ConverterCSTRING which converts between EBCDIC and 
 * Java Strings. The strings have a maximum length and are terminated with 0x00.
 * So the first 0x00 byte seen in the string is identified as the end of the
 * string.
 * 
 * The remaining bytes (even beyond first 0x00) are not interpreted.
 * 
 * @see com.ibm.vse.converter.ConverterSTRING
 * @see com.ibm.vse.converter.Converter
 * 
 */
public class ConverterCSTRING extends ConverterSTRING {
	
	/**
	 * Create a default ConverterCSTRING with the default CODEPAGE.
	 */
	public ConverterCSTRING() {
		super();
	}
	
	/**
	 * Create a new ConverterCSTRING and specify a special codepage.
	 * 
	 * @param	codepage		The codepage you want to use for this byte array.
	 * 
	 * @throws  IllegalArgumentException Thrown if the codepage does not exist
	 * 									on the current system.
	 * @throws NullPointerException		Thrown if you specify NULL.
	 * 
	 */
	public ConverterCSTRING(String codepage) throws NullPointerException, IllegalArgumentException {
		super(codepage);
	}
	
	
	

	/**
	 * Convert a byte array (EBCDIC) into a Java String.
	 * 
	 * @param  record				The byte array to convert.
	 * @param  offset				The position to start.
	 * @param  length				The length of bytes.
	 * @param  hint					To specify a codepage. Not used.
	 * @return						The corresponding Java String.
	 * @throws NullPointerException	If record is NULL.
	 * @throws IllegalArgumentException 	If offset or length is negativ, or 
	 *                              <i>offset+length</i> is bigger than the
	 *                              length of <i>record</i>.
	 */
	@Override
	public Object convertFromBytes(byte record[], int offset, int length, Object hint) 
			throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException 
	{
		// This cuts the field at the first 0x00. With length 4 and bytes x, y, 0x00, z, only the
		// first two are decoded. Without any 0x00, the whole field is used.
		for (int i=0; i < length; i++) {
			if (record[offset + i] == 0) {
				length = i; // shorten it
				break;
			}
		}
		// The shortened length goes to the STRING converter, which applies its own checks and
		// codepage. A 0x00 in the first byte gives length 0.
		return super.convertFromBytes(record, offset, length, hint);
	}
	
	
	
	/**
	 * Convert a Java String into an EBCDIC byte array terminated by 0x00.
	 * 
	 * @param obj					The Java String to convert.
	 * @param record				The byte array to save the true byte 
	 *                             representation.
	 * @param offset				The position to start.
	 * @param length				The length of bytes.
	 * @param hint					To specify an optional codepage. Not used.
	 * @throws NullPointerException	If data is null OR the value obj is null and
	 *                              nullValue==null.
	 * @throws IllegalArgumentException 	If offset or length is negativ or 
	 *                              offset+length is bigger than the
	 *                              length of <i>data</i>.
	 */
	@Override
	public void convertIntoBytes (Object obj, byte record[], int offset, int length, Object hint) 
		throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		// one byte less
		super.convertIntoBytes(obj, record, offset, length-1, hint);
		
		// Clear last remaining byte, the string terminator
		//  Now we end up with a byte array like this:
		//  "bytes of string" 0x00
		//   ^^^^^^^^^^^^^^^^ ^^^^
		//      length - 1     1 
		// For Example:
		//  "hello" 0x00 --> "hello" is saved and the one byte left will be 0x00
		record[offset+length-1] = (byte)0;
	}
		
}
