package com.ibm.vse.converter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * USAGE<br>
 * Converter name is ZONED.<p>
 *
 * The following options are available to tailor the Converter
 * through the initialize() method.<p>
 *
 * <b>SIGNED</b><br><ul>
 * If set to true the value is treated as a signed value.<br>
 * Default is TRUE.
 * </ul><p>
 *
 * <b>ZONE</b><br><ul>
 * The zone byte, possible values are 0 to 9 and A to F (upper or lower case) with only one
 * printable character.<br>
 * Default is F.
 * </ul><p>
 *
 * <b>ONERROR</b><br><ul>
 * TERMINATE, TO-NULL or TO-ZERO: use either a zero value or the SQL-NULL (null value) for the table column.<br>
 * Default is to terminate and show the error if the zone or digits in the source data are incorrect.
 * </ul><p>
 *
 * Common number options (e.g. IMPLIED-DECIMAL-POS) are handled by AbstractNumberConverter.
 *
 */
public class ConverterZONED extends AbstractNumberConverter implements Converter, IDatabaseConverter {
    public final static String copyright_notice_ = 
        "Licensed Materials - Property of Examplesoft " +
        "5686-CF8 (C) Copyright Examplesoft 2006 " +
        " All Rights Reserved. US Government Users Restricted Rights - Use, " +
        "duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";



    // default value F
    private byte zoneByte = (byte) 0x00F0;
    private boolean isSigned = true;
    private boolean errorToNULL = false;
    private boolean errorToZERO = false;


    public ConverterZONED() {
        super();
    }

    public ConverterZONED(char zone, boolean isSigned) {
        super();
        setZone(zone);
        setSigned(isSigned);
    }

    public ConverterZONED(boolean isSigned) {
        super();
        setSigned(isSigned);
    }



    public Object convertFromBytes(byte[] record, int offset, int length, Object format)
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
    {
        doDefaultChecks("ConverterZONED", record, offset, length);
        if( format != null ) throw new IllegalArgumentException(
            "ConverterZONED: A format Object was specified, but not supported by this converter.");

        // Every byte is one digit in its low nibble, so a field of length n holds at most n
        // digits.
        int digits = length; // this is the number of digits; every byte (including
                             // the sign byte if SIGNED is set) represents a digit

        int lastDigitIndex =  offset+length-1;
        boolean isNegativ = false;            ;
        if( isSigned() ) {
            // Immediately check sign character
            byte sign = (byte) (record[lastDigitIndex] & 0x00f0);
            // A sign zone of B or D marks a negative value. The configured zone, F, E, C or A
            // count as positive; any other zone is a format error.
            if(        sign == (byte) 0x00b0 ||
                       sign == (byte) 0x00d0 ) {
                isNegativ = true;
            }
            else if(   sign != getZoneByte() &&
                       sign != (byte) 0xf0 &&
                       sign != (byte) 0xe0 &&
                       sign != (byte) 0xc0 &&
                       sign != (byte) 0xa0 ) {
                // TO-NULL is checked before TO-ZERO, so it wins if both are set.
                if( isFormatErrorToNULL() ) return null;
                if( isFormatErrorToZERO() ) return new BigDecimal(0);
                throw new IllegalArgumentException(
                    "ConverterZONED: Zone nibble of sign digit is invalid.\n" +
                    "Data:\n" + toHexDump(record, offset, length, true));
            }
        }

        StringBuffer result = new StringBuffer(digits);
        // Digits are read from right to left, so the buffer is reversed afterwards. For example,
        // F1 F2 D3 is collected as "321-" and reversed to "-123".
        for( int i=0; i<digits; i++ ) {
            int currentDigitIndex = offset+length-1-i;
            byte val = record[currentDigitIndex];
            // the zone nibble of the sign digit was already checked above
            if( !(isSigned() && currentDigitIndex==lastDigitIndex) &&
                (byte) (val & 0xf0) != getZoneByte() ) {
                if( isFormatErrorToNULL() ) return null;
                if( isFormatErrorToZERO() ) return new BigDecimal(0);
                throw new IllegalArgumentException(
                    "ConverterZONED: Zone nibble of digit " +
                    (length-i) +
                    " is invalid.\n" +
                    "Data:\n" + toHexDump(record, offset, length, true));
            }

            val = (byte) (val & (byte) 0x000f);
            if( val >= 0x0000 && val <= 0x0009 ) result.append( (char) (0x0030+val) );
            else {
                if( isFormatErrorToNULL() ) return null;
                if( isFormatErrorToZERO() ) return new BigDecimal(0);
                throw new IllegalArgumentException(
                    "ConverterZONED: Digit " +
                    (length-i) +
                    " is invalid.\n" +
                    "Data:\n" + toHexDump(record, offset, length, true));
            }
        }

        if( isNegativ ) result.append('-');
        result.reverse();


        BigDecimal bd = new BigDecimal( result.toString() );
        return commonConvertFromBytes( bd );
    }


    public void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format)
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
    {
        doDefaultChecks("ConverterZONED", source, record, offset, length);
        if( format != null ) throw new IllegalArgumentException(
            "ConverterZONED: A format Object was specified, but not supported by this converter.");

        int digits = length; // this is the number of digits; every byte (including
                             // the sign byte if SIGNED is set) represents a digit
        byte zone = getZoneByte();

        // With TO-NULL, a null source is written as zero.
        if( source == null && isFormatErrorToNULL() ) source = new Integer(0);
        if( !(source instanceof Number)) throw new IllegalArgumentException(
            "ConverterZONED: Source value is not valid. Must be of Class Number.");

        // handle common stuff for Number-type object
        source = commonConvertIntoBytes("ConverterZONED", (Number)source);
        String val = ((Number) source).toString();
        val = checkAndRemoveDecimalPoint("ConverterZONED", val);

        boolean isNegativ = false;
        if( val.startsWith("-") ) {
            if( !isSigned() ) throw new IllegalArgumentException(
                "ConverterZONED: Source value is negative, but format is UNSIGNED.");
            else {
                isNegativ = true;
                val = val.substring(1);
            }
        }
        if( val.length() > digits ) throw new IllegalArgumentException(
            "ConverterZONED: Source value does not fit into the target field.");


        // Now we have the source value as a correct String
        Arrays.fill(record, offset, offset+length, zone);

        int strIx = val.length()-1;
        for( int i=0; i<digits; i++ ) {
            byte nibble = (byte) (val.charAt(strIx) - 0x0030);
            // The OR works only because the fill left the low nibble zero.
            record[offset+length-1-i] |= nibble;

            if (strIx == 0) break; // we are done with all source digits
            strIx--;
        }

        // The sign replaces the zone of the last byte: C for positive, D for negative. For
        // example, 42 in a signed 4-byte field with zone F gives F0 F0 F4 C2.
        if( isSigned() ) {
            record[offset+length-1] &= 0x0f;
            if( isNegativ ) {
                record[offset+length-1] |= 0x00d0;
            } else {
                record[offset+length-1] |= 0x00c0;
            }
        } else if( zone != (byte) 0x00f0 ) {
            // we had a custom zone value and it was unsigned.
            // => keep the configured zone in the last byte
            record[offset+length-1] &= 0x0f;
            record[offset+length-1] |= zone;
        }
    }


    public List<ConfigInformationParameter> getConfigInformation() {
        ArrayList<ConfigInformationParameter> l = new ArrayList<ConfigInformationParameter>();
        // ZONE
        String name = "ZONE";
        String desc = "The zone byte, possible values are 0-9 and A-F (all hexadecimal values).";
        ConfigInformationParameter p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, false);
        l.add(p);

        // SIGNED
        name = "SIGNED";
        desc = "If true the value is treated as a signed value.";
        p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_BOOLEAN, false);
        l.add(p);

        // ERROR handling
        name = "ONERROR";
        desc = "<html>" +
            "Select what to do if an error occurs during conversion.<br>" +
            "Default is to terminate and show the error, but if you redefined fields and errors are expected,<br>" +
            "the Converter can return a zero or a SQL NULL value when an error occurs." +
            "</html>";
        ArrayList<String> sl = new ArrayList<String>();
        sl.add("TERMINATE");
        sl.add("TO-NULL");
        sl.add("TO-ZERO");
        p = new ConfigInformationParameter(name, desc, sl, true);
        l.add(p);

        // add our common parameters
        return addCommonConfigInformation(l);
    }

    /**
     * Accepts an option string (parsed) or an already parsed HashMap; anything else is rejected.
     * Common number options are consumed first, and only the remaining keys are handled here.
     */
    public void initialize(Object options) throws NullPointerException, IllegalArgumentException {
        if( options == null ) return;

        HashMap<String,String> hm = null;
        if( options instanceof String ) {
            hm = parseOptionString((String) options);
        }
        else if( options instanceof HashMap ) {
            hm = (HashMap) options;
        }
        else throw new IllegalArgumentException(
                "ConverterZONED: Given initialization option is not of type String.");

        // handle common options
        hm = readCommonOptions("ConverterZONED", hm);
        // A null result means no converter-specific options are left, so the sign setting stays
        // unchanged.
        if( hm == null ) return;

        Iterator<String> i = hm.keySet().iterator();

        boolean signed = false;
        boolean unsigned = false;
        while( i.hasNext() ) {
            String key = i.next();
            String value = hm.get(key);
            if( key.equals("ZONE") ) {
                if( value == null || value.length() != 1) throw new IllegalArgumentException(
                        "ConverterZONED: Invalid ZONE specified, ZONE must be one hexadecimal digit.");
                setZone( value.charAt(0) );
            }
            else if( key.equals("SIGNED") ) {
                if( isTrue(value) ) signed = true;
                else if( isFalse(value) ) unsigned = true;
                else throw new IllegalArgumentException(
                    "ConverterZONED: Unknown SIGNED setting: " + value);
            }
            else if( key.equals("ONERROR") ) {
                if( value.equalsIgnoreCase("TERMINATE") ) {
                    // default, ignore
                } else if( value.equalsIgnoreCase("TO-NULL") ) {
                    setFormatErrorToNULL(true);
                } else if( value.equalsIgnoreCase("TO-ZERO") ) {
                    setFormatErrorToZERO(true);
                } else throw new IllegalArgumentException(
                    "ConverterFIXEDTEXTNUMBER: Unknown ONERROR setting: " + value);
            }
            // Before you add parameters here, check the common options
            // in AbstractNumberConverter!!!
            else {
                throw new IllegalArgumentException(
                        "ConverterZONED: Unknown option specified: " + key);
            }
        }

        // Once options reach this point, the sign is always reset. It becomes unsigned only with
        // an explicit SIGNED=false, overriding any value given to the constructor.
        if( signed== true && unsigned== true ) throw new IllegalArgumentException(
                "ConverterZONED: Invalid option specified: 'SIGNED' and 'UNSIGNED' together.");
        if( signed== false && unsigned== false ) signed = true; // default is SIGNED

        setSigned(signed);
    }

    /**
     * Maps one hex character to the high nibble of the zone byte. For example, '3' gives 0x30 and
     * 'c' gives 0xC0. Lower case is accepted.
     */
    public void setZone(char zone) throws IllegalArgumentException {
        zone = Character.toUpperCase( zone );

        if( !Character.isDigit( zone ) && (zone < 'A' || zone >'F') ) {
            throw new IllegalArgumentException(
                    "ConverterZONED: Invalid zone given, must be one hexadecimal digit: " + zone);
        }
        if( zone>='0' && zone<='9' ) {
            zoneByte = (byte) ((zone-0x0030) << 4);
        } else if( zone >= 'A' && zone <= 'F' ) {
            // A=10, B=11, C=12, D=13, E=14, F=15
            zoneByte = (byte) ( (zone - 'A' + 10) << 4);
        }
    }

    public char getZone() {
        // the zone is kept in the high nibble of zoneByte
        int nibble = (zoneByte >> 4) & 0x0f;
        if( nibble>=0 && nibble<=9 ) {
            return (char) (0x0030+nibble);
        }
        else if( nibble>=0xA && nibble<=0xF ) {
            return (char) (0x0041+nibble-10);
        } else throw new IllegalArgumentException(
                "ConverterZONED: Internal zoneByte is invalid!");
    }

    /**
     * @return Returns the isSigned.
     */
    public boolean isSigned() {
        return isSigned;
    }

    /**
     * @param b The isSigned to set.
     */
    public void setSigned(boolean b) {
        this.isSigned = b;
    }

    /**
     * @return Returns the zoneByte.
     */
    public byte getZoneByte() {
        return zoneByte;
    }

    public boolean isFormatErrorToNULL() {
        return errorToNULL;
    }
    public void setFormatErrorToNULL(boolean b) {
        errorToNULL = b;
    }

    /**
     * @return Returns the errorToZERO.
     */
    public boolean isFormatErrorToZERO() {
        return errorToZERO;
    }

    /**
     * @param b The errorToZERO to set.
     */
    public void setFormatErrorToZERO(boolean b) {
        errorToZERO = b;
    }

    public String getSqlDDL(String dbSystem, int byteLength) {
        // A null system returns an error text instead of throwing. Otherwise the column is a
        // decimal type sized from the field's byte length.
        if( dbSystem == null ) return "ERROR: No database system has been specified.";
        return getSqlDDLDecimal(byteLength, dbSystem);
    }


    /**
     * Test and development Main.
     */
    public static void main(String[] args) throws Throwable {
        ConverterZONED ct = new ConverterZONED();
        ct.initialize("SIGNED=true,IMPLIED-DECIMAL-POS=2");
        

        byte[] record = {(byte)0xF0, (byte)0xF0, (byte)0xF0, (byte)0xF0, (byte)0xF0, (byte)0xF0, (byte)0xF0, (byte)0xC0};
        Object o = ct.convertFromBytes(record, 0, 8, null);
        System.out.println("o="+o);
    }

}
