package com.ibm.vse.converter;

import java.sql.Blob;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Conversion class for the BINARYS.
 * This converter does not contain any code to be informed about value range checks. 
 * It simply shifts data around.
 */
public class ConverterBINARY extends AbstractConverter implements Converter, IDatabaseConverter {
    
    /**
     * Copyright notice.
     */
    public static final String _copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /**
     * Create an instance. Nothing special has to be done here.
     */
	public ConverterBINARY() {	
		super();
	}

	/**
     * Do conversion from bytes into object that is valid for the subsequent converters used in the same stack.
     * This implementation does not need a format object and will throw an IllegalArgumentException if the
     * format Object is not <b>null</b>.
     * @param record Byte array with the current content of the corresponding
     * record field. The data in this byte array has to be converted.
     * @param offset A starting position in <code>record</code>.
     * @param length Number of bytes beginning from <code>offset</code> that shall be converted.
     * @param format Object usually used for specifying a target format, e.g. for dates.
	 * @return A byte array with the data.
     * @throws NullPointerException <code>record</code> is NULL or the Byte array length is zero.
     * @throws ArrayIndexOutOfBoundsException An error was detected that can be fixed only by sorting out
     * invalid array ranges.
     * @throws IllegalArgumentException A specific error was detected that can not be fixed by a pure range check.
	 */
	public Object convertFromBytes(byte[] record, int offset, int length, Object format) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
		doDefaultChecks("ConverterBINARY", record, offset, length);
		// format is only checked when reading. convertIntoBytes does not look at it.
		if(format !=  null) {
			throw new IllegalArgumentException("ConverterBINARY: A format Object was specified, but not supported by this converter.");
		}	
		// prepare data to be returned
		byte[] dtmp = new byte[length];
		// A copy is returned, so changes to it never affect record.
		System.arraycopy(record, offset, dtmp, 0, length);
		return dtmp;
	}

	/**
     * Do conversion from an object into bytes that are stored in the given record.
     * @param source Object with the source data, a Blob or a byte array.
     * @param record Byte array to which the data in source has to be stored.
     * @param offset A starting position in <code>record</code>.
     * @param length Number of bytes beginning from <code>offset</code> that shall be converted.
     * @param format Object usually used for specifying a target format, e.g. for dates.
     * @throws NullPointerException <code>record</code> is NULL or the Byte array length is zero.
     * @throws ArrayIndexOutOfBoundsException An error was detected that can be fixed only by sorting out
     * invalid array ranges.
     * @throws IllegalArgumentException A specific error was detected that can not be fixed by a pure range check.
	 */
	public void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
		// The range checks run even for a null source, so record must be valid in every case.
		doDefaultChecks("ConverterBINARY", source, record, offset, length);

		// check if source value is null, this does mean zero
		if(source == null) {
			// Null clears the whole field to zero bytes.
			Arrays.fill(record, offset, offset+length, (byte)0);
			return;
		}
		
		if(!(source instanceof Blob) && !(source instanceof byte[])) {
			throw new IllegalArgumentException("ConverterBINARY: Source object is not of type Blob or byte[].");
		}
		
		// bytes to be copied into the record
		byte[] src;
		
		// extract byte array content from object
		if(source instanceof Blob) {
			try {
				// Blob positions start at 1, so this reads at most length+1 bytes from the start of
				// the Blob, enough for the size check below to see an oversize value.
				Blob blob = (Blob)source;
				src = blob.getBytes(1,(int)Math.min(blob.length(), (long)length+1));
			} catch (SQLException e) {
				throw new IllegalArgumentException("ConverterBINARY: Could not get bytes from Blob: "+e.toString());
			}
		}else {
			src = ((byte[])source);
		}
		
		// check size of value 
		if(src.length > length) {
			// Longer sources are rejected, not cut. A shorter one is copied to the start of the
			// field, and the bytes after it keep their previous content.
			throw new IllegalArgumentException("ConverterBINARY: Source object length ("+src.length+" bytes) exceeds field length ("+length+" bytes).");
		}
		
		// get the value of the source and copy it into the given byte array
		System.arraycopy(src, 0, record, offset, src.length);
	}

	/**
	 * This converter has no options, so the list is empty and initialize accepts only null.
	 */
	public List<ConfigInformationParameter> getConfigInformation() {
		return Collections.emptyList();
	}
	
	public void initialize(Object options) throws NullPointerException, IllegalArgumentException {
		if(options != null) {
			// Any non-null options object is rejected, even an empty string.
			throw new IllegalArgumentException("ConverterBINARY: Initialization option given, but not supported.");
		}
	}
	
	/**
	 * Names compare case-insensitively, and unknown names fall back to BLOB. A null name returns
	 * an error text instead of throwing.
	 */
	public String getSqlDDL(String dbSystem, int BINsize) {
		if(dbSystem == null) return "ERROR: No database system has been specified.";
		if(dbSystem.equalsIgnoreCase("DB2")) return "BLOB("+BINsize+")";
		if(dbSystem.equalsIgnoreCase("ORACLE")) return "BLOB("+BINsize+")";
		if(dbSystem.equalsIgnoreCase("MSSQL")) return "BINARY("+BINsize+")";
		if(dbSystem.equalsIgnoreCase("MySQL")) return "BLOB("+BINsize+")";
		if(dbSystem.equalsIgnoreCase("Informix")) return "BLOB("+BINsize+")";
		if(dbSystem.equalsIgnoreCase("SYBASE")) return "IMAGE("+BINsize+")";
		return "BLOB("+BINsize+")";
	}
}
