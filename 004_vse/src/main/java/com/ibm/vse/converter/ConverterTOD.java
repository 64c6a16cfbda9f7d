/*
 * Converts between an 8-byte big-endian unsigned clock value and a java.sql.Timestamp by
 * repeatedly subtracting or adding fixed BigInteger unit lengths. convertFromBytes offsets the
 * value by j1988, which it treats as the start of 1988, then peels off whole years, days, hours,
 * minutes, seconds, milliseconds and microseconds. convertIntoBytes reads the same fields from a
 * Calendar and adds the unit lengths back. Both methods reject a non-null format and any length
 * other than 8, and getSqlDDL maps a database name to a date-time column type.
 */
package com.ibm.vse.converter;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ConverterTOD extends AbstractConverter implements Converter, IDatabaseConverter {
    public final static String _copyright_notice = 
        "Licensed Materials - Property of Examplesoft " +
        "5686-CF8 (C) Copyright Examplesoft 2006 " +
        " All Rights Reserved. US Government Users Restricted Rights - Use, " +
        "duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Both directions start here: decoding subtracts it first, and encoding uses it as the
     * starting sum, so it stands for the first instant of 1988.
     */
    protected final static BigInteger j1988 = new BigInteger("9dda6997fe000000",16);
    /**
     * The year loops pick j365d or j366d per year with year%4 alone.
     */
    protected final static BigInteger j365d = new BigInteger("1cae8c13e000000",16);
    protected final static BigInteger j366d = new BigInteger("1cc2a9eb4000000",16);
    /**
     * The unit lengths run from largest (day) to smallest, and each loop below relies on that
     * order to leave only a remainder smaller than the current unit.
     */
    protected final static BigInteger nanos  = new BigInteger("4",16);
    protected final static BigInteger micros = new BigInteger("1000",16);
    protected final static BigInteger millis = new BigInteger("3e8000",16);
    protected final static BigInteger sec    = new BigInteger("f4240000",16);
    protected final static BigInteger min    = new BigInteger("3938700000",16);
    protected final static BigInteger std    = new BigInteger("d693a400000",16);
    protected final static BigInteger day    = new BigInteger("141dd76000000",16);

    public ConverterTOD() {
        super();
    }

    public Object convertFromBytes(byte[] record, int offset, int length, Object format)
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
    {
        doDefaultChecks("ConverterTOD", record, offset, length);

        if( format != null ) throw new IllegalArgumentException(
            "ConverterTOD: A format Object was specified, but not supported by this converter.");
        if( length != 8 ) throw new IllegalArgumentException(
            "ConverterTOD: Invalid field length given (must be 8).");


        // The zero lead byte keeps BigInteger from reading the value as negative; without it, a
        // first byte of 0x80 or more would give a negative count.
        byte[] todclock = new byte[9];
        todclock[0] = 0;
        System.arraycopy(record, offset, todclock, 1, 8);

        BigInteger tod = new BigInteger( todclock );
        // If the input is below j1988, the difference is negative, no loop runs, and the result is
        // 00:00 on day 1 of 1988.
        tod = tod.subtract(j1988); // start from 1988

        // year
        BigInteger newTod;
        // The first year peeled off is 1988 itself, hence the 366-day start; after each step sub
        // is reset for the year now reached.
        BigInteger sub = j366d;
        int year = 1988;
        // Subtracts whole years, using the 366-day length when the year is divisible by 4. The
        // loops below then peel off days, hours and smaller units in the same way. Each loop keeps
        // going while the remainder stays at or above zero.
        while( tod.subtract(sub).compareTo(BigInteger.ZERO) >= 0) {
            tod = tod.subtract( sub );
            year++;

            // Is this a leap year?
            if( (year%4) == 0 ) sub = j366d; else sub  = j365d;
        }

        // days
        int days = 0;
        // days counts from 0 here, so it is raised by one for the 1-based DAY_OF_YEAR below.
        while( (newTod=tod.subtract(day)).compareTo(BigInteger.ZERO) >= 0) {
            tod = newTod;
            days++;
        }

        // time
        int hour = 0;
        while( (newTod=tod.subtract(std)).compareTo(BigInteger.ZERO) >= 0) {
            tod = newTod;
            hour++;
        }
        int minute = 0;
        while( (newTod=tod.subtract(min)).compareTo(BigInteger.ZERO) >= 0) {
            tod = newTod;
            minute++;
        }
        int second = 0;
        while( (newTod=tod.subtract(sec)).compareTo(BigInteger.ZERO) >= 0) {
            tod = newTod;
            second++;
        }
        int millisec = 0;
        while( (newTod=tod.subtract(millis)).compareTo(BigInteger.ZERO) >= 0) {
            tod = newTod;
            millisec++;
        }
        int microsec = 0;
        while( (newTod=tod.subtract(micros)).compareTo(BigInteger.ZERO) >= 0) {
            tod = newTod;
            microsec++;
        }
        int nanosec = 0;
        // nanosec is counted but only printed; it does not reach the returned Timestamp.
        while( (newTod=tod.subtract(nanos)).compareTo(BigInteger.ZERO) >= 0) {
            tod = newTod;
            nanosec++;
        }


        // The fields are interpreted in the JVM default time zone, so the resulting instant
        // depends on it.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_YEAR, days + 1);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        cal.set(Calendar.MILLISECOND, millisec);

        Timestamp ts = new Timestamp(cal.getTimeInMillis());

        System.out.println("nb="+ts.getNanos());

        System.out.println("dbg="+microsec+";"+nanosec);
        System.out.println("dbg2="+millisec);
        // After construction the nanos hold only the milliseconds; adding microsec*1000 puts the
        // microseconds in as well, e.g. 123 ms and 456 µs give 123456000 ns.
        ts.setNanos(ts.getNanos()+(microsec*1000));

        return ts;
    }


    public void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format)
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
    {
        doDefaultChecks("ConverterTOD", source, record, offset, length);

        if( format != null ) throw new IllegalArgumentException(
            "ConverterTOD: A format Object was specified, but not supported by this converter.");
        // A Timestamp passes this check because it extends java.util.Date.
        if( !(source instanceof java.util.Date) ) throw new IllegalArgumentException(
            "ConverterTOD: Source value is not type java.util.Date or java.sql.Timestamp.");

        // Check field length
        if( length != 8 ) throw new IllegalArgumentException(
            "ConverterTOD: Invalod field length given (must be 8).");


        Calendar cal = Calendar.getInstance();
        // Calendar fields come from the default time zone, matching the decoding side.
        cal.setTime((Date) source);

        int year = cal.get(Calendar.YEAR);
        int days = cal.get(Calendar.DAY_OF_YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);          // 24 hour day
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int millisec = cal.get(Calendar.MILLISECOND);

        int microsec = 0;
        // For a Timestamp, the milliseconds and microseconds are taken from getNanos, e.g.
        // 123456789 ns gives millisec 123 and microsec 456; the last 789 ns are dropped.
        if( source instanceof java.sql.Timestamp ) {
            int nano = ((Timestamp) source).getNanos();
            millisec = nano/1000000;
            nano %= 1000000;
            microsec = nano/1000;
        }



        // Process/convert
        BigInteger tod = j1988;
        BigInteger add = j366d;
        // Rebuilds the count by adding the length of each year from 1988 up to the year before the
        // source year. Years before 1988 add nothing.
        while( year > 1988 ) {
            year--;
            // Is this a leap year?
            if( (year%4) == 0 ) add = j366d; else add  = j365d;
            tod = tod.add(add);
        }
        // Days of the year count from 1, so the first day adds nothing.
        while( days > 1 ) {
            // Adds days-1 whole days, because DAY_OF_YEAR starts at 1.
            days--;
            tod = tod.add(day);
        }
        while( hour > 0 ) {
            hour--;
            tod = tod.add(std);
        }
        while( minute > 0 ) {
            minute--;
            tod = tod.add(min);
        }
        while( second > 0 ) {
            second--;
            tod = tod.add(sec);
        }
        while( millisec > 0 ) {
            millisec--;
            tod = tod.add(millis);
        }
        while( microsec > 0 ) {
            microsec--;
            tod = tod.add(micros);
        }


        // Now copy bytes to record
        byte[] b = tod.toByteArray();
        if( b.length < 8 ) {
            // A short array is right-aligned and the bytes in front of it are zeroed; e.g. a
            // 7-byte array leaves one zero byte at offset.
            Arrays.fill(record, offset, (offset+(8-b.length)), (byte) 0);
            System.arraycopy(b, 0, record, offset+(8-b.length), b.length);
        }
        else {
            // For 8 or more bytes only the low 8 are kept, which drops any leading sign byte.
            System.arraycopy(b, b.length-8, record, offset, 8);
        }
    }


    public List<ConfigInformationParameter> getConfigInformation() {
        // This converter has no configurable parameters.
        return Collections.emptyList();
    }

    /**
     * Only null options are accepted, since nothing can be configured.
     */
    public void initialize(Object options) throws NullPointerException, IllegalArgumentException {
        if( options != null ) throw new IllegalArgumentException(
            "ConverterTOD: Initialization option given, but not supported.");
    }

    public String getSqlDDL(String dbSystem, int byteLength) {
        // Names are matched case-insensitively; any name not listed below, including DB2, falls
        // through to TIMESTAMP.
        if( dbSystem == null ) return "ERROR: No database system has been specified.";
        if( dbSystem.equalsIgnoreCase(DBSYSTEM_INFORMIX) ) {
            return "DATETIME YEAR TO FRACTION";
        }
        else if( dbSystem.equalsIgnoreCase(DBSYSTEM_MSSQL) ) {
            return "DATETIME";
        }
        else if( dbSystem.equalsIgnoreCase(DBSYSTEM_SYBASE) ) {
            return "DATETIME";
        }

        // DB2 and others
        return "TIMESTAMP";
    }



    /**
     * Test and development Main.
     */
    public static void main(String[] args) {
        ConverterTOD ct = new ConverterTOD();
        ct.initialize(null);

        // Sample 8-byte clock value fed through convertFromBytes; the debug lines print along the
        // way.
        byte[] record = {(byte)0xAE, (byte)0xE3, (byte)0xEF, (byte)0xA4, 0x02, (byte)0xf4, 0x00, 0x00};
        Object o = ct.convertFromBytes(record, 0, 8, null);
        System.out.println("o="+o);
    }

}
