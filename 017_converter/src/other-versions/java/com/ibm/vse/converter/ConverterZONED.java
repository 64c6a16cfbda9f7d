package com.ibm.vse.converter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Converts a zoned number to and from Java format.
 * <p>The ZONE byte can be specified. The first 4 bits of the ZONE byte will be ORed with every digit except the last one,
 * if the last byte is signed, will be ORed with the sign byte. Common values for the ZONE are 'F' (binary 1111) for unsigned
 * numbers or 'C' (binary 1100) for positive numbers or 'D' for negative numbers.</p>
 * 
 */
public class ConverterZONED extends AbstractNumberConverter implements Converter, IDatabaseConverter {

    /** The copyright. */
    public static final String copyright_notice_ =
        "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** The zone byte for this converter, the zone is held in the high nibble. */
    private byte zoneByte;

    /** If <code>true</code>, the zone nibble of the last digit contains the sign. */
    private boolean isSigned;

    /** The converter errors to null. */
    private boolean errorToNULL = false;

    /** The converter errors to zero. */
    private boolean errorToZERO = false;

    /**
     * Constructs a signed ConverterZONED with ZONE F.
     */
    public ConverterZONED() {
        super();
        // 0xF0 is zone F held in the high nibble. The low nibble is zero so that digit values can
        // be ORed in.
        zoneByte = (byte) 0xF0;
        isSigned = true;
    }

    /**
     * Constructs a ConverterZONED with the given ZONE byte and specifier whether the data is signed or not.
     * 
     * @param zone
     *            the zone character to set (one of [0-9,A-F])
     * @param isSigned
     *            if true the data is treated as a signed data, that means the zone byte of the last digit contains the
     *            sign
     * @throws IllegalArgumentException
     *             if the given zone character is no hexadecimal digit
     */
    public ConverterZONED(char zone, boolean isSigned) {
        super();
        setZone(zone);
        setSigned(isSigned);
    }

    /**
     * Constructs a ConverterZONED, with ZONE F and specifier whether the data is signed or not.
     * 
     * @param isSigned
     *            if true the data is treated as a signed data, that means the zone byte of the last digit contains the
     *            sign
     */
    public ConverterZONED(boolean isSigned) {
        super();
        zoneByte = (byte) 0xF0;
        setSigned(isSigned);
    }

    /**
     * Converts the byte array to a BigDecimal.
     * 
     * @param format
     *            must be NULL. This converter does not use the format.
     * @throws NullPointerException
     *             if the record is NULL
     * @throws ArrayIndexOutOfBoundsException
     *             if the offset or length points outside of the record
     * @throws IllegalArgumentException
     *             if the format is not NULL or if the data is invalid ZONED data
     */
    public Object convertFromBytes(byte[] record, int offset, int length, Object format)
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {

        doDefaultChecks("ConverterZONED", record, offset, length);
        if (format != null)
            throw new IllegalArgumentException(
                "ConverterZONED: A format Object was specified, but not supported by this converter.");

        // getting ready to loop
        int digits = length;
        int currentDigitIndex;
        // This is the rightmost byte of the field; in signed mode its high nibble carries the
        // sign.
        int lastDigitIndex = offset + length - 1;
        byte val;
        boolean isNegativ = false;

        // extract the sign nibble if signed; zones B and D mark negative values
        if (isSigned()) {
            // Zone B or D marks a negative value; any other nibble must be C or the configured zone.
            // With zone F, the bytes F1 F2 D3 read as -123 and F1 F2 F3 as 123.
            val = (byte) (record[lastDigitIndex] & 0xf0);
            if (val == (byte) 0xD0 || val == (byte) 0xB0)
                isNegativ = true;
            else if (val != getZoneByte() && val != (byte) 0xC0) {
                // TO-NULL is tested before TO-ZERO, so if both are set a null is returned.
                if (isFormatErrorToNULL())
                    return null;
                if (isFormatErrorToZERO())
                    return new BigDecimal(0.0);

                throw new IllegalArgumentException("ConverterZONED: Zone nibble of sign digit is invalid.\n"
                    + "Data:\n" + toHexDump(record, offset, length, true));
            }
        }

        // buffer for output - save one call to expand
        StringBuffer result = new StringBuffer(digits);

        for (int i = 0; i < digits; i++) {
            // Bytes are read right to left, so digits are collected in reverse and the buffer is
            // reversed at the end.
            currentDigitIndex = offset + length - 1 - i;
            val = record[currentDigitIndex];
            // check the zone nibble
            if ((isSigned() && currentDigitIndex == lastDigitIndex)
                || (byte) (val & (byte) 0xF0) == getZoneByte()) {
                val &= (byte) 0x0F;
                // After masking, val is 0..15, and only 0..9 are digits.
                if (val >= 0 && val <= 0x09)
                    result.append((char) (0x30 + val));
                else {
                    if (isFormatErrorToNULL())
                        return null;
                    if (isFormatErrorToZERO())
                        return new BigDecimal(0.0);

                    // length - i numbers the digit from the left, starting at 1, so i = 0 reports
                    // the last digit as digit length.
                    throw new IllegalArgumentException("ConverterZONED: Digit " + (length - i) + " is invalid.\n"
                        + "Data:\n" + toHexDump(record, offset, length, true));
                }
            } else {

                if (isFormatErrorToNULL())
                    return null;
                if (isFormatErrorToZERO())
                    return new BigDecimal(0.0);

                throw new IllegalArgumentException("ConverterZONED: Zone nibble of digit " + (length - i)
                    + " is invalid.\n" + "Data:\n" + toHexDump(record, offset, length, true));
            }
        }

        // The sign is appended after the reversed digits so that the final reverse puts it in
        // front: "321" plus "-" becomes "-123".
        if (isNegativ)
            result.append('-');
        result.reverse();

        // Leading zeros stay in the text, but BigDecimal drops them: "00123" gives 123.
        BigDecimal bd = new BigDecimal(result.toString());
        return commonConvertFromBytes(bd);
    }

    /**
     * Converts the given Number object into the given byte array using the ZONED Encoding format.
     * 
     * @param source
     *            the Number to convert
     * @param format
     *            must be NULL. This converter does not use the format.
     * @throws NullPointerException
     *             if the record is NULL or if source is NULL and error to null is not set
     * @throws ArrayIndexOutOfBoundsException
     *             if the offset or length points outside of the record
     * @throws IllegalArgumentException
     *             if the format is not NULL or if the source value is not of type Number
     */
    public void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format)
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {

        doDefaultChecks("ConverterZONED", source, record, offset, length);
        if (format != null)
            throw new IllegalArgumentException(
                "ConverterZONED: A format Object was specified, but not supported by this converter.");

        // getting ready to loop
        int digits = length;
        byte zone = getZoneByte();

        // With TO-NULL set, a null source is written as zero instead of failing.
        if (source == null && isFormatErrorToNULL())
            source = new Integer(0);

        if (!(source instanceof Number))
            throw new IllegalArgumentException("ConverterZONED: Source value is not valid. Must be of Class Number.");

        source = commonConvertIntoBytes("ConverterZONED", (Number) source);

        String val = ((Number) source).toString();
        val = checkAndRemoveDecimalPoint("ConverterZONED", val);

        // now check for the sign
        boolean isNegativ = false;
        // The minus sign is stripped before the length check, so it never takes a digit position;
        // -12345 fits into 5 bytes.
        if (val.startsWith("-")) {
            if (!isSigned())
                throw new IllegalArgumentException(
                    "ConverterZONED: Source value is negative, but format is UNSIGNED.");

            isNegativ = true;
            val = val.substring(1);
        }

        if (val.length() > digits)
            throw new IllegalArgumentException("ConverterZONED: Source value does not fit into the target field.");

        // fill the record with zoned zero
        Arrays.fill(record, offset, (offset + length), zone);

        // The field was prefilled with the zone byte, whose low nibble is zero, so positions to
        // the left of the value read as zoned zeros. Digits are ORed in from the right, and the
        // loop stops after the first character. For zone F, length 5 and -123, this gives F0 F0 F1
        // F2 F3 before the sign step.
        byte nibble;
        int strIx = val.length() - 1;

        // fill the mantissa
        for (int i = 0; i < digits; i++) {
            // Each character is a decimal digit; subtracting 0x30 ('0') gives its value 0..9.
            nibble = (byte) (val.charAt(strIx) - 0x30);
            record[offset + length - 1 - i] |= nibble;
            if (strIx == 0)
                break;
            strIx--;
        }

        // possibly set the sign digit
        if (isSigned()) {
            // In signed mode the last zone becomes C for positive and D for negative, whatever
            // zone was configured. The -123 example ends as F0 F0 F1 F2 D3, and 123 in 3 bytes as
            // F1 F2 C3.
            record[offset + length - 1] &= 0x0F;
            if (isNegativ)
                record[offset + length - 1] |= 0xD0;
            else
                record[offset + length - 1] |= 0xC0;
        } else if (zone != -16) {
            // source unsigned, but non-default zone byte, keep the configured zone
            record[offset + length - 1] &= 0x0F;
            // -16 is the byte value of 0xF0, zone F. Unsigned output keeps the configured zone on
            // every byte, the last one included.
            record[offset + length - 1] |= zone;
        }
    }

    /**
     * Returns descriptions of the configuration arguments accepted by this converter.
     * 
     * @return ArrayList containing a list of ConfigInformationParameters
     */
    public List getConfigInformation() {
        ArrayList l = new ArrayList();
        String name, desc;
        ConfigInformationParameter p;

        name = "ZONE";
        desc = "The zone byte, possible values are 0-9 and A-F (all hexadecimal values).";
        p = new ConfigInformationParameter(name, desc, 1, false);
        l.add(p);

        name = "SIGNED";
        desc = "If true the value is treated as a signed value.";
        p = new ConfigInformationParameter(name, desc, 3, false);
        l.add(p);

        name = "ONERROR";
        desc = "<html>Select what to do if an error occurs during conversion.<br>"
            + "Default is to terminate and show the error, but if you redefined fields and errors are expected,<br>"
            + "the Converter can return a zero or a SQL NULL value when an error occurs.</html>";
        ArrayList sl = new ArrayList();
        sl.add("TERMINATE");
        sl.add("TO-NULL");
        sl.add("TO-ZERO");
        p =
            new ConfigInformationParameter(name, desc, sl, true);
        l.add(p);

        // The common number options are appended after these three.
        return addCommonConfigInformation(l);
    }

    /**
     * initializes the object with the given options after parsing the given String.
     * 
     * @param options-
     *            the String or HashMap defining the options
     * @throws IllegalArgumentException
     *             if the options String is in a wrong format
     */
    public void initialize(Object options) throws NullPointerException, IllegalArgumentException {
        // A null leaves all current settings unchanged.
        if (options == null)
            return; // not options, means default options

        HashMap hm = null;
        // A HashMap is accepted as well as a String and is used directly.
        if (options instanceof String)
            hm = parseOptionString((String) options);
        else if (options instanceof HashMap)
            hm = (HashMap) options;
        else
            throw new IllegalArgumentException(
                "ConverterZONED: Given initialization option is not of type String.");

        // The loop below works on the result of readCommonOptions. A null result ends
        // initialization before the zone, sign and error settings are touched.
        hm = readCommonOptions("ConverterZONED", hm);
        if (hm == null)
            return;

        Iterator i = hm.keySet().iterator();
        boolean signed = false;
        boolean unsigned = false;
        while (i.hasNext()) {
            String key = (String) i.next();
            String value = (String) hm.get(key);

            if (key.equals("ZONE")) {
                if (value == null || value.length() != 1)
                    throw new IllegalArgumentException(
                        "ConverterZONED: Invalid ZONE specified, ZONE must be one hexadecimal digit.");
                setZone(value.charAt(0));
            } else if (key.equals("SIGNED")) {
                if (isTrue(value))
                    signed = true;
                else if (isFalse(value))
                    unsigned = true;
                else
                    throw new IllegalArgumentException("ConverterZONED: Unknown SIGNED setting: " + value);
            } else if (key.equals("ONERROR")) {
                // TERMINATE changes nothing, so a TO-NULL or TO-ZERO set earlier on this object
                // stays in effect.
                if (value.equalsIgnoreCase("TERMINATE")) {
                    // default behaviour, nothing to change
                } else if (value.equalsIgnoreCase("TO-NULL"))
                    setFormatErrorToNULL(true);
                else if (value.equalsIgnoreCase("TO-ZERO"))
                    setFormatErrorToZERO(true);
                else
                    throw new IllegalArgumentException("ConverterZONED: Unknown ONERROR setting: "
                        + value);
            } else
                throw new IllegalArgumentException("ConverterZONED: Unknown option specified: " + key);
        }

        if (signed && unsigned)
            throw new IllegalArgumentException(
                "ConverterZONED: Invalid option specified: 'SIGNED' and 'UNSIGNED' together.");
        // default to signed
        if (!signed && !unsigned)
            signed = true;
        // When SIGNED is absent, the converter becomes signed, replacing any sign mode set by the
        // constructor.
        setSigned(signed);
    }

    /**
     * Sets the zone character for converting. The zone character must be one hexadecimal digit value, it should
     * normally be 'F' for unsigned numbers and 'C' for positive signed numbers and 'D' for negative signed numbers.
     * 
     * @param zone
     *            the zone character to set (one of [0-9,A-F])
     * @throws IllegalArgumentException
     *             if the given zone character is no hexadecimal digit
     */
    public void setZone(char zone) throws IllegalArgumentException {
        // Lower case is accepted: 'c' becomes 'C' and gives (2 + 10) << 4 = 0xC0.
        zone = Character.toUpperCase(zone);
        // Character.isDigit also accepts non-ASCII digits. Such a char passes this check but
        // matches neither branch below, so zoneByte stays unchanged.
        if (!Character.isDigit(zone) && (zone < 'A' || zone > 'F'))
            throw new IllegalArgumentException("ConverterZONED: Invalid zone given, must be one hexadecimal digit: "
                + zone);

        if (zone >= '0' && zone <= '9')
            zoneByte = (byte) ((zone - '0') << 4);
        else if (zone >= 'A' && zone <= 'F')
            zoneByte = (byte) (((zone - 'A') + 10) << 4);
    }

    /**
     * Read the internal ZONE definition as a character. You can use this method to get the ZONE in a format suitable
     * for writing options to a properties file.
     * 
     * @return the character representating the ZONE in a properties file way
     */
    public char getZone() {
        // the zone is held in the high nibble of the byte
        int zoneNibble = (zoneByte >> 4) & 0x0F;
        // Shifting a byte sign-extends, hence the mask: 0xF0 is -16, -16 >> 4 is -1, and -1 & 0x0F
        // is 15, giving 'F'.
        if (zoneNibble >= 0 && zoneNibble <= 0x9)
            return (char) ('0' + zoneNibble);
        else if (zoneNibble >= 0xA && zoneNibble <= 0xF)
            return (char) ('A' + zoneNibble - 10);
        throw new IllegalArgumentException("ConverterZONED: Internal zoneByte is invalid!");
    }

    /**
     * Returns true, if signed data is processed.
     * 
     * @return true if signed data is expected
     */
    public boolean isSigned() {
        return isSigned;
    }

    /**
     * Specifies wether signed or unsigned data is processed.
     * 
     * @param b
     *            if true the data is treated as a signed data, that means the zone byte of the last digit contains the
     *            sign
     */
    public void setSigned(boolean b) {
        this.isSigned = b;
    }

    /**
     * Read the internal ZONE definition as a byte.
     * 
     * @return the byte representation of the zone
     */
    public byte getZoneByte() {
        return this.zoneByte;
    }

    /**
     * If error to null is true, the converter returns null values. If errorToNULL is false, then an
     * IllegalArgumentException is thrown if the digits are not valid with the given zone and sign.
     * 
     * @return the errorToNULL value
     */
    public boolean isFormatErrorToNULL() {
        return errorToNULL;
    }

    /**
     * The parameter might be set to true to suppress run time errors and to set an empty data.
     */
    public void setFormatErrorToNULL(boolean b) {
        this.errorToNULL = b;
    }

    /**
     * If error to zero is true, the converter returns 0 values. If errorToZERO is false, then an
     * IllegalArgumentException is thrown if the digits are not valid with the given zone and sign.
     * 
     * @return the errorToZERO value
     */
    public boolean isFormatErrorToZERO() {
        return errorToZERO;
    }

    /**
     * The parameter might be set to true to suppress run time errors and to set the value to zero (0).
     */
    public void setFormatErrorToZERO(boolean b) {
        this.errorToZERO = b;
    }

    /**
     * Returns a SQL Data Definition Language String for this converter.
     * 
     * @param dbSystem
     *            the database system for which SQL should be returned.
     * @param byteLength
     *            the length of the field, used to calculate the number of possible digits.
     * @return a String containing the SQL Data Definition for this converter.
     */
    public String getSqlDDL(String dbSystem, int byteLength) {
        if (dbSystem == null)
            return "ERROR: No database system has been specified.";
        // The field length is passed through to size the decimal column.
        return getSqlDDLDecimal(byteLength, dbSystem);
    }

    /**
     * Do the tests.
     * 
     * @param args
     *            command line arguments (not used)
     */
    public static void main(String[] args) throws Throwable {
        ConverterZONED ct = new ConverterZONED();
        ct.initialize("SIGNED=false");
        byte[] record = new byte[] { 0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40 };
        // Every byte is 0x40, and its zone nibble 4 matches neither zone F nor a sign zone. With
        // the error settings at their defaults, this call throws IllegalArgumentException.
        Object o = ct.convertFromBytes(record, 0, 8, null);
        System.out.println("o=" + o);
    }

}
