package com.ibm.vse.converter;

import java.util.List;

/**
 * <p><code>Converter</code> is the base interface for all converter classes.</p>
 * 
 * <p>This interface specifies all public methods of the converter. In order to
 * make sure that each converter implemented the same base functions, this interface
 * should be used.</p>
 *
 */
public interface Converter
{

	/**
	 * AbstractConverter.doDefaultChecks reports a null or empty array as a NullPointerException
	 * and a bad offset or length as an IllegalArgumentException. The options passed to the
	 * conversion and initialize methods are typed Object; AbstractConverter.parseOptionString
	 * turns an option string into a HashMap with uppercase keys. buildOptionString casts every
	 * element returned by getConfigInformation to ConfigInformationParameter, so any other element
	 * type fails there with a ClassCastException.
	 */
	public static final String copyright_notice =
			"Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	
	/**
	 * <p><code>convertFromBytes()</code> will convert a byte array to an object (which is
	 * returned). The converter might need additional information which are provided
	 * via the <code>converterOptions</code> parameter.</p>
	 * <p>The offset and length define which part of the byte array should be
	 * converted to an Object.
	 * <p>If the converter can not convert the byte array to the specified Java
	 * data type, then an exception will be thrown. The same happen if the offset,
	 * length or byte field array are null, or the values are out of range.</p>
	 * @param data	byte array that should be converted
	 * @param ofs	offset in the byte array
	 * @param len	number of byte that to use for conversion
	 * @param options	optional options for the converter obejct that is used for conversion
	 * @return	the element in the specified object
	 * @throws NullPointerException	condition check 1 failed
	 * @throws ArrayIndexOutOfBounds condition check 2 failed
	 * @throws IllegalArgumentException illegal condition 3 detected
	 */
	Object convertFromBytes(byte[] data, int ofs, int len, Object options)
		throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException;

	
	/**
	 * Convertes the given specified object into bytes.
	 * @param source	source object to be converted
	 * @param data	byte array where the object should be added
	 * @param ofs	offset in the byte array where data should be added
	 * @param len	number of bytes that are available for adding data
	 * @param options	optional options for the converter obejct that is used for conversion
	 * @throws NullPointerException	condition check 1 failed
	 * @throws ArrayIndexOutOfBounds condition check 2 failed
	 * @throws IllegalArgumentException illegal condition 3 detected
	 */
	void convertIntoBytes(Object source, byte[] data, int ofs, int len, Object options)
		throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException;
	

	/**
	 * Initialize calls the initialize method of the converter.
	 * @param options	parameters for the converter 
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 */
	void initialize(Object options)
		throws NullPointerException, IllegalArgumentException;

	
	/**
	 * The method <code>getConfigInformation</code> is used to return "information"
	 * about the converter. The converter itself should report
	 * the needed parameters. The parameters are storred in
	 * <code>ConfigInformationParameter</code> objects, all this into a list.
	 * @return List of all parameter for the given converter
	 */
	List getConfigInformation();
		
}
