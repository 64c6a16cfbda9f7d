package com.ibm.vse.converter;

import java.util.List;

/**
 * Interface for all converters.
 */
public interface Converter {

    /**
     * Copyright notice.
     */
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /**
     * Do conversion from bytes into object that is valid for the subsequent converters used in the same stack.
     * @param record Byte array with the current content of the corresponding
     * record field. The data in this byte array has to be converted.
     * @param offset A starting position in <code>record</code>.
     * @param length Number of bytes beginning from <code>offset</code> that shall be converted.
     * @param format Object usually used for specifying a target format, e.g. for dates.
	 * @return converted object (e.g. Long, Double, BigInteger, Date, String)
     * @throws NullPointerException <code>record</code> is NULL or the Byte array length is zero.
     * @throws ArrayIndexOutOfBoundsException An error was detected that can be fixed only by sorting out
     * invalid array ranges.
     * @throws IllegalArgumentException A specific error was detected that can not be fixed by a pure range check.
	 * @see Number, Date, String
	 */
	Object convertFromBytes(byte[] record, int offset, int length, Object format) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException;

	/**
     * Do conversion from an object into bytes that are stored in the given record.
     * @param source Object with the source data. The data in this object has to be converted.
     * @param record Byte array to which the data in source has to be stored.
     * @param offset A starting position in <code>record</code>.
     * @param length Number of bytes beginning from <code>offset</code> that shall be converted.
     * @param format Object usually used for specifying a target format, e.g. for dates.
     * @throws NullPointerException <code>record</code> is NULL or the Byte array length is zero.
     * @throws ArrayIndexOutOfBoundsException An error was detected that can be fixed only by sorting out
     * invalid array ranges.
     * @throws IllegalArgumentException A specific error was detected that can not be fixed by a pure range check.
	 */
    void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException;
    
    /**
     * Configure the Converter and check for valid settings.
     * @param options Object with the options the Converter shall be configured with.
     * The format of the object is not specified here, but the converter must be able
     * to process String options (in CSV format).
     * @throws NullPointerException The Option set given is NULL.
     * @throws IllegalArgumentException The Option set given are faulty, e.g. cannot obey them.      
     */
    void initialize(Object options) throws NullPointerException, IllegalArgumentException;

	/**
	 * Return a list of the converters configuration parameters.
	 * @return List of parameters that can be given with this converter (see ConfigInformationParameter).
	 * The returned list does contain only the own parameters, it does not contain the parameters
	 * of the appended converter. 
	 */
	List<ConfigInformationParameter> getConfigInformation();
}
