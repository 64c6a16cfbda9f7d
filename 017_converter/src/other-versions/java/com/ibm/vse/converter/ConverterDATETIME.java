package com.ibm.vse.converter;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Converts a string containing a date into a Java Date class.
 * <p>
 * The string is parsed with <code>SimpleDateFormat</code>.
 *
 */
public class ConverterDATETIME extends AbstractConverter implements Converter, IDatabaseConverter {

    /** The copyright. */
    public static final String _copyright_notice =
        "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** The date format. */
    private DateFormat dateFormat = null;

    /** The codepage. */
    private String codepage = null;

    /** The converter errors to null. */
    private boolean errorToNULL = false;

    /** The target date. */
    private static final int TARGET_DATE = 1;

    /** The target time. */
    private static final int TARGET_TIME = 2;

    /** The target timestamp. */
    private static final int TARGET_TIMESTAMP = 3;

    /** The target SQL type returned by the converter. */
    private int target = TARGET_DATE;

    /** The string converter used for the codepage conversion. */
    private ConverterSTRING convSTRING = null;

    /**
     * Creates a new ConverterDATETIME containing a Date pattern for parsing the date. The codepage is set to the
     * default codepage.
     * 
     * @param datePattern
     *            pattern for parsing the date. See JDK documentation.
     * @exception NullPointerException
     *                if the given pattern String is NULL
     * @exception IllegalArgumentException
     *                if the pattern string contains illegal pattern characters.
     */
    public ConverterDATETIME(String datePattern) throws NullPointerException, IllegalArgumentException {
        super();
        // The pattern is checked before the codepage, so a bad pattern throws before any string
        // converter is built.
        setDateFormatByPattern(datePattern);
        setCodepage(ConverterFactory.getDefaultCodepage());
    }

    /**
     * Creates a new ConverterDATETIME with the given DateFormat and the default codepage.
     * 
     * @param dateFormat
     *            DateFormat to use.
     * @exception NullPointerException
     *                if the given DateFormat is NULL
     */
    public ConverterDATETIME(DateFormat dateFormat) throws NullPointerException {
        super();
        // The given DateFormat instance itself is kept, not a copy, so later changes the caller
        // makes to it also change this converter.
        setDateFormat(dateFormat);
        setCodepage(ConverterFactory.getDefaultCodepage());
    }

    /**
     * Creates a new ConverterDATETIME with the given DateFormat and the given codepage.
     * 
     * @param dateFormat
     *            DateFormat to use.
     * @param codepage
     *            name of the codepage to use.
     * @exception NullPointerException
     *                if the given dateFormat or codepage is NULL
     * @exception IllegalArgumentException
     *                if the given codepage is unknown to the system.
     */
    public ConverterDATETIME(DateFormat dateFormat, String codepage)
        throws NullPointerException {
        super();
        setDateFormat(dateFormat);
        setCodepage(codepage);
    }

    /**
     * Creates a new ConverterDATETIME containing a Date pattern for parsing the date.
     * 
     * @param datePattern
     *            pattern for parsing the date. See JDK documentation.
     * @param codepage
     *            name of the codepage to use.
     * @exception NullPointerException
     *                if the pattern or codepage is NULL.
     * @exception IllegalArgumentException
     *                if the pattern string contains illegal pattern characters or if the codepage is unknown to the
     *                system.
     */
    public ConverterDATETIME(String datePattern, String codepage)
        throws NullPointerException, IllegalArgumentException {
        super();
        setDateFormatByPattern(datePattern);
        setCodepage(codepage);
    }

    /**
     * Constructs a ConverterDATETIME that should never be used. It is only constructed by the ConverterFactory for
     * listing it's abilities and configuration parameters of this converter. The initialize() method must be called
     * after the constructor.
     *
     */
    public ConverterDATETIME() {
        super();
        setCodepage(ConverterFactory.getDefaultCodepage());
        // No format is set here. Every conversion goes through getDateFormat, which throws
        // NullPointerException until initialize or a setter supplies a format.
        dateFormat = null;
    }

    /**
     * Converts the byte array to a Java Date.
     * 
     * @param format
     *            must be NULL. This converter does not use the format.
     * @throws NullPointerException
     *             if the record is NULL
     * @throws ArrayIndexOutOfBoundsException
     *             if the offset or length points outside of the record
     * @throws IllegalArgumentException
     *             if the format is not NULL or if the data cannot be parsed with the pattern
     */
    public Object convertFromBytes(byte[] record, int offset, int length, Object format)
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
        doDefaultChecks("ConverterDATETIME", record, offset, length);
        if (format != null)
            throw new IllegalArgumentException(
                "ConverterDATETIME: A format Object was specified, but not supported by this converter.");

        // The format is fetched before the bytes are decoded, so an uninitialized converter fails
        // with NullPointerException whatever the data.
        DateFormat formatter = getDateFormat();
        // The field bytes are first decoded by the codepage string converter; the pattern is
        // applied to the resulting text, not to the raw bytes.
        Object o = getConvSTRING().convertFromBytes(record, offset, length, null);
        if (!(o instanceof String))
            throw new IllegalArgumentException("ConverterDATETIME: Resulting source Object '" + o
                + "' is not of type String.");
        Date d = null;
        try {
            // DateFormat.parse(String) starts at the beginning of the text and need not consume
            // all of it, so characters after a match are ignored. The formatter is shared by all
            // calls and SimpleDateFormat keeps working state in the instance, so calls on one
            // converter must not run concurrently.
            d = formatter.parse((String) o);
        } catch (ParseException e) {
            // Only a ParseException turns into null; a non-null format, bad offsets or a
            // non-String decode result still throw.
            if (isErrorToNULL())
                return null;
            throw new IllegalArgumentException("ConverterDATETIME: " + e.getMessage() + "\nData:\n"
                + toHexDump(record, offset, length, true));
        }
        // All three targets are built from the same millisecond value returned by the parse;
        // TARGET_DATE is the default when initialize gives no TARGET.
        if (target == TARGET_DATE)
            return new java.sql.Date(d.getTime());
        else if (target == TARGET_TIME)
            return new Time(d.getTime());
        else if (target == TARGET_TIMESTAMP)
            return new Timestamp(d.getTime());
        else
            throw new IllegalArgumentException("ConverterDATETIME: Unknown target:" + target);
    }

    /**
     * Converts the given Java Date into the given byte array.
     * 
     * @param source
     *            the java.util.Date to convert
     * @param format
     *            must be NULL. This converter does not use the format.
     * @throws NullPointerException
     *             if the record is NULL or if source is NULL and error to null is not set
     * @throws ArrayIndexOutOfBoundsException
     *             if the offset or length points outside of the record
     * @throws IllegalArgumentException
     *             if the format is not NULL or if the source value is not of type java.util.Date
     */
    public void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format)
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
        doDefaultChecks("ConverterDATETIME", source, record, offset, length);
        if (format != null)
            throw new IllegalArgumentException(
                "ConverterDATETIME: A format Object was specified, but not supported by this converter.");

        // With TO-NULL set, a null source is written as an empty string through the string
        // converter, and the pattern is not used.
        if (source == null && isErrorToNULL()) {
            String s = "";
            getConvSTRING().convertIntoBytes(s, record, offset, length, null);
            return;
        }

        // java.sql.Date, Time and Timestamp all extend java.util.Date, so each is accepted here. A
        // null source that gets this far fails this test and raises IllegalArgumentException.
        if (!(source instanceof Date))
            throw new IllegalArgumentException("ConverterDATETIME: Source value is not type java.util.Date or java.sql.Date.");

        DateFormat formatter = getDateFormat();
        // Formatting uses the same pattern as parsing, so the text written has the shape
        // convertFromBytes expects. Fitting it into length bytes is left to the string converter.
        String s = formatter.format((Date) source);
        getConvSTRING().convertIntoBytes(s, record, offset, length, null);
    }

    /**
     * Returns descriptions of the configuration arguments accepted by this converter.
     * 
     * @return Arraylist containing a list of ConfigInformationParameters
     */
    public List getConfigInformation() {
        // Each parameter name here must match a key handled in initialize, and the TARGET and
        // ONERROR value lists must match the strings accepted there.
        ArrayList l = new ArrayList();
        String name, desc;
        ConfigInformationParameter p;

        name = "CODEPAGE";
        desc =
            "The codepage to use when converting the EBCDIC string into ASCII.";
        p = new ConfigInformationParameter(name, desc, 1, false);
        l.add(p);

        name = "PATTERN";
        desc =
            "<html>Pattern to use for parsing the date.<br>Sample pattern format: \"yyyy.MM.dd hh:mm:ss\" will accept input like \"1996.07.10 15:08:56\"</html>";
        p = new ConfigInformationParameter(name, desc, 1, true);
        l.add(p);

        name = "TARGET";
        desc = "The target SQL type that is returned by the converter.";
        ArrayList sl = new ArrayList();
        sl.add("DATE");
        sl.add("TIME");
        sl.add("TIMESTAMP");
        p =
            new ConfigInformationParameter(name, desc, sl, false);
        l.add(p);

        name = "ONERROR";
        desc = "<html>Select what to do if an error occurs during conversion.<br>"
            + "Default is to terminate and show the error, but if you redefined fields and errors are expected,<br>"
            + "the Converter can return a SQL NULL value when an error occurs.</html>";
        sl = new ArrayList();
        sl.add("TERMINATE");
        sl.add("TO-NULL");
        p =
            new ConfigInformationParameter(name, desc, sl, true);
        l.add(p);

        return l;
    }

    /**
     * initializes the object from the options contained in the given Object options.
     * 
     * @param options-
     *            the String defining the options
     * @throws IllegalArgumentException
     *             if options are NULL or if the options String is in a wrong format or if the date pattern could not
     *             be parsed as a SimpleDateFormat pattern or if the codepage is unknown to the system.
     */
    public void initialize(Object options) throws NullPointerException, IllegalArgumentException {
        if (options == null)
            throw new IllegalArgumentException(
                "ConverterDATETIME: Given initialization option is NULL. You must at least specify a date format.");

        if (!(options instanceof String))
            throw new IllegalArgumentException("ConverterDATETIME: Given initialization option is not of type String.");

        // Keys are compared below exactly as parseOptionString returns them, while TARGET and
        // ONERROR values are matched case-insensitively.
        HashMap hm = parseOptionString((String) options);

        // HashMap iteration order is unspecified, so the pattern is only collected in the loop and
        // applied after it. CODEPAGE, TARGET and ONERROR take effect as soon as they are read.
        Iterator i = hm.keySet().iterator();
        String pattern = null;
        while (i.hasNext()) {
            String key = (String) i.next();
            String value = (String) hm.get(key);

            if (key.equals("CODEPAGE"))
                setCodepage(value);

            else if (key.equals("PATTERN"))
                pattern = value;

            else if (key.equals("TARGET")) {
                if (value.equalsIgnoreCase("DATE"))
                    target = TARGET_DATE;
                else if (value.equalsIgnoreCase("TIME"))
                    target = TARGET_TIME;
                else if (value.equalsIgnoreCase("TIMESTAMP"))
                    target = TARGET_TIMESTAMP;
                else
                    throw new IllegalArgumentException("ConverterDATETIME: Unknown target specified: " + value);
            } else if (key.equals("ONERROR")) {
                if (value.equalsIgnoreCase("TERMINATE"))
                    setErrorToNULL(false);
                else if (value.equalsIgnoreCase("TO-NULL"))
                    setErrorToNULL(true);
                else
                    throw new IllegalArgumentException("ConverterDATETIME: Unknown ONERROR setting: " + value);
            } else
                throw new IllegalArgumentException("ConverterDATETIME: Unknown option specified: " + key);
        }

        // PATTERN is required on every call. Settings already applied in the loop stay in effect
        // if this check or the pattern itself fails.
        if (pattern == null)
            throw new IllegalArgumentException("ConverterDATETIME: No date pattern was specified.");
        setDateFormatByPattern(pattern);
    }

    /**
     * Sets the codepage for the converter.
     * 
     * @param codepage
     *            the codepage to set
     * @throws NullPointerException
     *             if the codepage is NULL
     * @exception IllegalArgumentException
     *                if the codepage is unknown to the system.
     */
    public void setCodepage(String codepage) throws NullPointerException, IllegalArgumentException {
        if (codepage == null)
            throw new NullPointerException("ConverterDATETIME: codepage is NULL.");

        // The new string converter is built before the field is assigned, so if it rejects the
        // codepage, the previous codepage and string converter stay in place.
        setConvSTRING(new ConverterSTRING(codepage));
        this.codepage = codepage;
    }

    /**
     * Returns the current set codepage.
     * 
     * @return the codepage.
     */
    public String getCodepage() {
        return codepage;
    }

    /**
     * Sets the DateFormat used for parsing and formatting.
     * 
     * @param format
     *            the DateFormat to use
     * @throws NullPointerException
     *             if the format is NULL
     */
    public void setDateFormat(DateFormat format) throws NullPointerException {
        if (format == null)
            throw new NullPointerException("ConverterDATETIME: dateformat is NULL.");

        dateFormat = format;
    }

    /**
     * Sets the DATE_PATTERN by using a SimpleDateFormat created from the given pattern.
     * 
     * @param datePattern
     *            the String containing a SimpleDateFormat pattern
     * @throws NullPointerException
     *             if the datePattern is NULL
     * @throws IllegalArgumentException
     *             if the pattern string contains illegal pattern characters.
     */
    public void setDateFormatByPattern(String datePattern)
        throws NullPointerException, IllegalArgumentException {
        if (datePattern == null)
            throw new NullPointerException("ConverterDATETIME: datepattern is NULL.");

        // SimpleDateFormat(String) uses the default locale, so month and day names are read and
        // written in that locale. The format is lenient by default, so out-of-range fields roll
        // over instead of failing: "2020.13.01" with "yyyy.MM.dd" parses as 2021.01.01.
        setDateFormat(new SimpleDateFormat(datePattern));
    }

    /**
     * Returns the current set date format.
     * 
     * @return the date format
     * @throws NullPointerException
     *             if the format is not yet set
     */
    public DateFormat getDateFormat() throws NullPointerException {
        if (dateFormat == null)
            throw new NullPointerException("ConverterDATETIME: Date format is not yet initialized.");
        return dateFormat;
    }

    /**
     * If error to null is true, the converter returns null if parsing errors occur. If errorToNULL is false, then an
     * IllegalArgumentException is thrown.
     * 
     * @return the errorToNULL value
     */
    public boolean isErrorToNULL() {
        return errorToNULL;
    }

    /**
     * The parameter might be set to true to suppress run time errors and to set an empty date.
     */
    public void setErrorToNULL(boolean b) {
        errorToNULL = b;
    }

    /**
     * Read the internal converterSTRING.
     * 
     * @return The converterSTRING.
     */
    private ConverterSTRING getConvSTRING() {
        return convSTRING;
    }

    /**
     * Set the internal converterSTRING.
     * 
     * @param converterSTRING
     *            The converterSTRING to set.
     */
    private void setConvSTRING(ConverterSTRING converterSTRING) {
        this.convSTRING = converterSTRING;
    }

    /**
     * Returns a SQL Data Definition Language String for this converter.
     * 
     * @param dbSystem
     *            the database system for which SQL should be returned.
     * @param byteLength
     *            the length of the field; not used by this converter, the SQL type depends on the configured target.
     * @return a String containing the SQL Data Definition for this converter.
     */
    public String getSqlDDL(String dbSystem, int byteLength) {

        // A null system yields an error text rather than an exception, so callers always get a
        // string back.
        if (dbSystem == null)
            return "ERROR: No database system has been specified.";

        // System names are matched case-insensitively. byteLength is ignored because the column
        // type depends only on the configured target.
        if (dbSystem.equalsIgnoreCase("DB2")) {
            if (target == TARGET_DATE)
                return "DATE";
            if (target == TARGET_TIME)
                return "TIME";
            if (target == TARGET_TIMESTAMP)
                return "TIMESTAMP";
            return "TIMESTAMP";
        } else if (dbSystem.equalsIgnoreCase("Informix")) {
            if (target == TARGET_DATE)
                return "DATE";
            if (target == TARGET_TIME)
                return "DATETIME HOUR TO SECOND";
            if (target == TARGET_TIMESTAMP)
                return "DATETIME YEAR TO FRACTION";
            return "DATETIME YEAR TO FRACTION";
        } else if (dbSystem.equalsIgnoreCase("MSSQL")) {
            if (target == TARGET_DATE)
                return "SMALLDATETIME";
            if (target == TARGET_TIME)
                return "DATETIME";
            if (target == TARGET_TIMESTAMP)
                return "DATETIME";
            return "DATETIME";
        } else if (dbSystem.equalsIgnoreCase("ORACLE")) {
            if (target == TARGET_DATE)
                return "DATE";
            if (target == TARGET_TIME)
                return "TIMESTAMP";
            if (target == TARGET_TIMESTAMP)
                return "TIMESTAMP";
            return "TIMESTAMP";
        } else if (dbSystem.equalsIgnoreCase("MySQL")) {
            if (target == TARGET_DATE)
                return "DATE";
            if (target == TARGET_TIME)
                return "DATETIME";
            if (target == TARGET_TIMESTAMP)
                return "TIMESTAMP";
            return "TIMESTAMP";
        }

        // Systems not named above get TIMESTAMP whatever the target.
        return "TIMESTAMP"; // ANSI SQL

    }

}
