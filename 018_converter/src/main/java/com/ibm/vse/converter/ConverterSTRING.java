package com.ibm.vse.converter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This converter converts a binary VSAM string 
 * into a java.lang.String and vice versa.<br>
 * The length of the byte array is fixed.<br><br>
 * Converter configuration values: 
 * <ul>
 *  <li>CODEPAGE = EBCDIC Codepage (e.g. 037, 500, ...)</li>
 *  <li>BLANK-TO-NULL = TRUE|FALSE</li>
 *  <li>ZEROS-TO-NULL = TRUE|FALSE</li>
 *  <li>TRIM = BOTH|LEFT|RIGHT</li>
 *  <li>TRIM-CHARS = characters which should also be removed when trimming the string.</li>
 *  <li>LPAD-CHAR = char used to pad strings on the left side.</li>
 *  <li>RPAD-CHAR = char used to pad strings on the right side.</li>
 * </ul>
 * (Only one codepage can be used by this converter).<br>
 * Default values: BLANK-TO-NULL = FALSE, ZEROS-TO-NULL = FALSE, Codepage = factory default codepage, 
 * no trimming, no padding.
 */
public class ConverterSTRING 
extends AbstractConverter
implements Converter, IDatabaseConverter {

    public final static String _copyright_notice = "Licensed Materials - Property of Example Corp. " +
                                                   "5686-CF8 " +  
                                                   "(C) Copyright Example Corp. 2006  All Rights Reserved. " +
                                                   "US Government Users Restricted Rights - Use, duplication " +
                                                   "or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String codepage = null;
    private boolean blank2null = false;
    private boolean zeros2null = false;
    private boolean trimLeft = false;
    private boolean trimRight = false;
    private String trimChars = null;
    /**
     * padByte stays 0 until initialize sets it from the codepage; blankByte is the blank of the
     * codepage that setCodepage sets.
     */
    private byte padByte = 0;
    private byte blankByte = 0;
    private boolean padRight = false;
    private boolean padLeft = false;
    
    /**
     * Default constructor.<br>
     * Parameters: BLANK-TO-NULL = FALSE, ZEROS-TO-NULL = FALSE, Codepage = factory default codepage, 
     * no trimming, no padding.
     */
    public ConverterSTRING() 
    {
        this.setCodepage(ConverterFactory.getDefaultCodepage());
    }

    /**
     * Constructor Function.<br>
     * @param codepage The codepage to use for EBCDIC > ASCII > EBCDIC conversion of the string.
     * @throws NullPointerException if a parameter is null
     * @throws IllegalArgumentException if a parameter has an wrong value
     */
    public ConverterSTRING(String codepage) 
    throws NullPointerException, IllegalArgumentException {
        this.setCodepage(codepage);
    }
    
    public Object convertFromBytes(byte[] record, int offset, int length, Object format) 
    throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
        
        // format must be null. This converter takes no format object.
        this.doDefaultChecks(this.getClass().getSimpleName(), record, offset, length);
        if (format != null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + ": A format Object was specified, but not supported by this converter.");
        }
        
        // The zero check runs on the raw bytes before decoding, so it does not depend on the
        // codepage. A zero-length field counts as all zeros and yields null.
        if (this.isZeros2null() == true) {
            // check if all fields have zeros
            boolean onlyZeros = true;
            for (int x = offset,end=offset+length; x < end; x++) {
                if (record[x] != 0x00) {
                    onlyZeros = false;
                    break;
                }
            }
            if (onlyZeros == true) {
                return null; // map 0 to NULL
            }
        }
        
        // Decoding happens only after the zero check. A zero-filled field can still produce a
        // non-null string when ZEROS-TO-NULL is off.
        String result = this.ebcdic2ascii(record, offset, length, this.getCodepage()); 
        
        // String.trim treats every char up to U+0020 as blank, not only Character.isWhitespace,
        // and ignores TRIM-CHARS. A field holding only trim characters therefore becomes "" rather
        // than null.
        if (this.isBlank2null() == true) {
            // check if result is blank
            // return null if empty string   
            if (result.trim().length() == 0) {         
                return null;
            }
        }
        
        // Trimming applies only when reading. convertIntoBytes never trims.
        if (this.isTrimLeft() || this.isTrimRight()) {
            result = doTrim(result);
        }
        
        return result;
    }
    
    /**
     * Trim the string according to settings which were set by the options.
     * @param input String which should be trimmed
     * @return Trimmed string
     */
    private String doTrim(String input) {
        // check if string is empty
        if (input.length() == 0) {
            return "";
        }
        // A string that is blank by String.trim() returns "" even when only one side is trimmed.
        if (input.trim().length() == 0) {
            return "";
        }
        String myTrimChars = "";
        if (getTrimChars() != null && getTrimChars().length() != 0) {
            myTrimChars = getTrimChars();
        }
        int pos = 0;
        // Skips leading chars that are whitespace or appear in TRIM-CHARS. Example: TRIM-CHARS "*"
        // and " **ab " gives "ab " for LEFT.
        if (this.isTrimLeft()) {
            chartrim_left: 
            while (pos < input.length()) {
                char c = input.charAt(pos);
                if (Character.isWhitespace(c)) {
                    pos++;
                } else {
                    // check against all trim chars
                    for (int tcpos = 0; tcpos < myTrimChars.length(); tcpos++) {
                        char tcchar = myTrimChars.charAt(tcpos);
                        if (tcchar == c) {
                            pos++;
                            continue chartrim_left;
                        }
                    }
                    break chartrim_left;
                }
            }
            if (pos > 0) {
                input = input.substring(pos);
            }
        }
        // check if string is empty
        if (input.length() == 0) {
            return "";
        }
        // Control chars below U+0020 that are not whitespace can remain after the left pass.
        // trim() still counts them as blank, so the result is "".
        if (input.trim().length() == 0) {
            return "";
        }
        // pos ends on the last char that is kept. Example: "ab**  " with TRIM-CHARS "*" stops at
        // pos 1, giving substring(0,2) = "ab".
        if (this.isTrimRight()) {
            pos = input.length() - 1;
            chartrim_right: 
                while (pos >= 0) {
                    char c = input.charAt(pos);
                    if (Character.isWhitespace(c)) {
                        pos--;
                    } else {
                        // check against all trim chars
                        for (int tcpos = 0; tcpos < myTrimChars.length(); tcpos++) {
                            char tcchar = myTrimChars.charAt(tcpos);
                            if (tcchar == c) {
                                pos--;
                                continue chartrim_right;
                            }
                        }
                        break chartrim_right;
                    }
                }
            if (pos < input.length()-1) {
                input = input.substring(0,pos+1);
            }
        }
        
        return input;
    }
    
    /**
     * java.sql.SQLXML is looked up by name so this class still loads on runtimes without it. The
     * flag is set before the lookup, so a failed lookup is not retried.
     */
    private static Class sqlxml = null;
    private static boolean sqlxml_loaded = false;
    
    private static synchronized boolean isSQLXML(Object obj) {
        try {
            if (sqlxml_loaded == false) {
                sqlxml_loaded = true;
                sqlxml = Class.forName("java.sql.SQLXML");
            }
            if (sqlxml == null) {
                return false;
            }
            return sqlxml.isInstance(obj);
        } catch (ClassNotFoundException e) {
            return false;
        }
        
    }
    
    public void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format) 
    throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
        
        this.doDefaultChecks(this.getClass().getSimpleName(), source, record, offset, length);
        // A null source is written as the blank of the current codepage over the whole field.
        if (this.isBlank2null() && source == null) {
            Arrays.fill(record, offset, offset+length, this.blankByte);
            return;
        }
        if (source == null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Source object is null.");
        }
        
        if (source instanceof Clob) {
            try {
                Clob clob = (Clob) source;
                // check if it fits into a String
                if (clob.length() > Integer.MAX_VALUE) {
                    throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Length of CLOB is too large.");
                }
                // get the fitting string
                source = clob.getSubString(1, (int) clob.length());
            } catch (SQLException sqle) {
                throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Exception during CLOB handling: " + sqle.toString());
            }
        } else if (isSQLXML(source)) {
            try {
                // SQLXML is used only via reflection, matching the name-based type check. Any
                // failure, including one raised by getString or free, becomes an
                // IllegalArgumentException.
                Method getString = source.getClass().getMethod("getString", (Class[]) null);
                Method free = source.getClass().getMethod("free", (Class[]) null);
                final Object lSqlxml = source;
                if (getString != null) {
                    source = getString.invoke(lSqlxml, (Object[]) null);
                }
                // free runs after getString, so the value is read before the object is released.
                if (free != null) {
                    free.invoke(lSqlxml, (Object[]) null);
                }
            } catch (Throwable t) {
                throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Exception during SQLXML handling: " + t.toString());
            }
        }
        
        if (!(source instanceof String)) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Source object is not of type String.");
        }
        
        // convert to ebcdic
        byte[] ebcdic = this.ascii2ebcdic((String) source, this.getCodepage());
        
        // check length
        if (ebcdic.length > length) {
            throw new ArrayIndexOutOfBoundsException(this.getClass().getSimpleName() + ": Converted EBCDIC string does not fit into the given length.");
        }
        
        // check for left padding
        if (this.isPadLeft() == true) {
            // do left padding by moving string to the right              
            int targetoffset = offset + (length - ebcdic.length);
            System.arraycopy(ebcdic, 0, record, targetoffset, ebcdic.length);
            if (ebcdic.length < length) {
                Arrays.fill(record, offset, targetoffset, this.getPadByte());
            }
        } else if (this.isPadRight() == true) {
            // do right padding
            System.arraycopy(ebcdic, 0, record, offset, ebcdic.length);
            if (ebcdic.length < length) {
                Arrays.fill(record, offset + ebcdic.length, offset+length, this.getPadByte());
            }
        } else {
            System.arraycopy(ebcdic, 0, record, offset, ebcdic.length);
            if (ebcdic.length < length) {
                Arrays.fill(record, offset + ebcdic.length, offset+length, (byte) 0x00);
            }
        }

    }
    
    
    /**
     * Converts an ascii java.lang.String into an ebcdic byte string using the given codepage.
     * @param source The java.lang.String object
     * @param cp The codepage
     * @return The ebcdic byte string
     */
    protected byte[] ascii2ebcdic(String source, String cp) throws IllegalArgumentException 
    {
        byte[] ebcdic = null;

        try {
            ebcdic = source.getBytes(cp);
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Codepage '" + cp + "' is not supported.");
        }
        
        return ebcdic;
    }


    /**
     * Converts a fixed length ebcdic string into ascii using the given codepage.
     * @param record The byte array which contains the binary data
     * @param offset Start of field within the binary data (starting with 0)
     * @param length Length of the field
     * @param cp The codepage
     * @return The converted java.lang.String
     */
    protected String ebcdic2ascii(byte[] record, int offset, int length, String cp) throws IllegalArgumentException 
    {
        String result = null;

        try {
            result = new String(record, offset, length, cp);
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Codepage '" + cp + "' is not supported.");
        }

        return result;
    }
    

    /**
     * Return for this converter the possible config parameters/options.<br>
     * Parameters: BLANK-TO-NULL, ZEROS-TO-NULL, TRIM, TRIM-CHARS, LPAD-CHAR, RPAD-CHAR, CODEPAGE.
     */
    public List<ConfigInformationParameter> getConfigInformation() 
    {
        ArrayList<ConfigInformationParameter> l = new ArrayList<ConfigInformationParameter>();
        
        String name = "CODEPAGE";
        String desc = "The codepage to use when converting the EBCDIC string into ASCII.";
        ConfigInformationParameter p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
        l.add(p);
        
        name = "BLANK-TO-NULL";
        desc = "If true a blank VSAM string is converted to a SQL NULL value.";
        p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_BOOLEAN, true);
        l.add(p);
        
        name = "ZEROS-TO-NULL";
        desc = "If true a VSAM string containing only binary zeros is converted to a SQL NULL value.";
        p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_BOOLEAN, true);
        l.add(p);
        
        name = "TRIM";
        desc = "On convert from bytes the string can be trimmed. Select how to trim the string.";
        ArrayList<String> sl = new ArrayList<String>();
        sl.add("BOTH");
        sl.add("RIGHT");
        sl.add("LEFT");
        p = new ConfigInformationParameter(name, desc, sl, true);
        l.add(p);
        
        name = "TRIM-CHARS";
        desc = "<html>By default only whitespace characters are removed from the borders of the string.<br>Enter additional characters which should also be removed when trimming the string.</html>";
        p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
        l.add(p);
        
        name = "LPAD-CHAR";
        desc = "When converting into bytes, this character is used to fill the string on the left side.\nEntering a value enables padding on left side.";
        p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
        l.add(p);
        
        name = "RPAD-CHAR";
        desc = "When converting into bytes, this character is used to fill the string on the right side.\nEntering a value enables padding on right side.";
        p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
        l.add(p);
    
        return l;
    }
    
    
    /**
     * Initializes the converter with configured values.
     * @param options The options to initialize the converter with (a simple String).
     * @throws java.lang.IllegalArgumentException If a parameter has an wrong value.
     */
    public void initialize(Object options) 
    throws NullPointerException, IllegalArgumentException 
    {
        // NULL as an option is allowed, no options are used then.
        if (options == null) {
            return;
        }
        
        // check type of given object
        if (!(options instanceof String)) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Given initialization option is not of type String.");
        }        
        
        // convert String into HashMap
        HashMap<String, String> hm = this.parseOptionString((String) options);
        
        // compare options with known values
        Iterator<String> i = hm.keySet().iterator();
        String key = null;
        String value = null;
        String padcharstr = null;
        while (i.hasNext()) {
            key = i.next();
            value = hm.get(key);
            if (key.equals("CODEPAGE")) {
                this.setCodepage(value);
            } else if (key.equals("BLANK-TO-NULL")) {
                if (isTrue(value)) {
                    this.setBlank2null(true);
                } else if (isFalse(value)) {
                    this.setBlank2null(false);
                } else {
                    throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Unknown BLANK-TO-NULL setting: " + value);
                }
            } else if (key.equals("ZEROS-TO-NULL")) {
                if (isTrue(value)) {
                    this.setZeros2null(true);
                } else if (isFalse(value)) {
                    this.setZeros2null(false);
                } else {
                    throw new IllegalArgumentException("ConverterSTRING: Unknown ZEROS-TO-NULL setting: " + value);
                }
            } else if (key.equals("TRIM")) {
                // TRIM without a value means RIGHT.
                if (value == null) {
                    value = "right";
                }
                if (value.equalsIgnoreCase("both")) {
                    // The trim flags are only ever switched on here. A second initialize call adds
                    // to earlier TRIM settings instead of replacing them.
                    this.setTrimLeft(true); this.setTrimRight(true);
                } else if (value.equalsIgnoreCase("right")) {
                    this.setTrimRight(true);
                } else if (value.equalsIgnoreCase("left")) {
                    this.setTrimLeft(true);
                } else {
                    throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Unknown TRIM setting: " + value);
                }
            } else if (key.equals("TRIM-CHARS")) {
                this.setTrimChars(value);
            } else if (key.equals("LPAD-CHAR")) {
                this.setPadLeft(true);
                padcharstr = value;
            } else if (key.equals("RPAD-CHAR")) {
                this.setPadRight(true);
                padcharstr = value;
            } else {
                // Keys are matched case-sensitively, and any unknown key aborts initialization.
                // Options already applied stay in effect.
                throw new IllegalArgumentException(this.getClass().getSimpleName() + ": Unknown option specified: " + key);
            }
        }
        
        if (this.isPadLeft() && this.isPadRight()) {
            // Both pad options write into the same padcharstr, so they are rejected together here.
            // Otherwise the later key in the HashMap's unspecified order would decide the pad
            // character.
            throw new IllegalArgumentException(this.getClass().getSimpleName() + ": LPAD-CHAR and RPAD-CHAR was specified together.");
        } 
        
        // handle pad character
        if (padcharstr == null) {
            padcharstr = " ";
        }
        // take first char
        padcharstr = padcharstr.substring(0, 1);
        // convert into ebcdic byte
        byte[] padCharBts = this.ascii2ebcdic(padcharstr, this.codepage);
        // Only the first encoded byte is kept. With a codepage that needs several bytes for the
        // character, the rest are dropped.
        if (padCharBts.length != 0) {
            this.setPadByte(padCharBts[0]);
        }
        
    }
    

    /**
     * This Function sets the codepage to use for ebcdic-to-ascii conversion of the string.
     * @param codepage A supported java-charset/codepage like 'IBM037'
     * @throws java.lang.NullPointerException If the parameter is null
     * @throws java.lang.IllegalArgumentException If the codepage is not supported
     */
    public void setCodepage(String codepage) 
    throws NullPointerException, IllegalArgumentException 
    {
        if (codepage == null || codepage.length() == 0) {
            throw new NullPointerException(this.getClass().getSimpleName() + ": Codepage is NULL or empty.");
        }
        // check if it is the same
        if (codepage.equals(this.getCodepage())) {
            return;  // abort since it is the same
        }
        
        // test codepage
        try {
            // Decoding one byte only proves the charset name is supported by the String
            // constructor.
            byte[] b = { 0x20 };
            new String(b, codepage);
        } catch (UnsupportedEncodingException ex) {
            IllegalArgumentException enew = new IllegalArgumentException(this.getClass().getSimpleName() + ": Codepage '" + codepage + "' is not supported.");
            enew.initCause(ex);
            throw enew;
        }
        
        // Codepage valid
        this.codepage = codepage;
        // The blank written for a null source follows the codepage.
        byte[] blank = this.ascii2ebcdic(" ", codepage);
        if (blank.length != 0) {
            this.blankByte = blank[0];
        }
    }
    
    public String getCodepage() {
        return this.codepage;
    }
    
    public boolean isBlank2null() {
        return this.blank2null;
    }

    /**
     * Should Blank Strings be converted to null ?
     * @param blank2null If true Blank Strings are converted into null when reading VSAM records.
     */
    public void setBlank2null(boolean blank2null) {
        this.blank2null = blank2null;
    }

    /**
     * Do we check for 0x00-fields and convert into null?<br>
     * If true then all fields containing only 0x00 bytes 
     * will be read as null when reading VSAM records.
     */
    public boolean isZeros2null() {
        return this.zeros2null;
    }

    /**
     * Check for 0x00-fields and convert into null.<br>
     * If true then all fields containing only 0x00 bytes 
     * will be read as null when reading VSAM records.
     */
    public void setZeros2null(boolean zeros2null) {
        this.zeros2null = zeros2null;
    }

    /**
     * Get the byte representing the padding character.
     * @return byte used to pad the string on the left or right side.
     */
    public byte getPadByte() {
        return this.padByte;
    }

    /**
     * Sets the byte used for padding the string.
     * @param padChar Byte which is used to pad the string on the left or right side.
     */
    public void setPadByte(byte padChar) {
        this.padByte = padChar;
    }

    /**
     * Do we trim the string on the left when reading it from VSAM.<br>
     * Trimming removes whitespace and the configured trim characters.
     * @return true if the string is trimmed on the left when read, false otherwise
     */
    public boolean isTrimLeft() {
        return this.trimLeft;
    }

    public void setTrimLeft(boolean trim) {
        this.trimLeft = trim;
    }

    public boolean isTrimRight() {
        return this.trimRight;
    }

    public void setTrimRight(boolean trim) {
        this.trimRight = trim;
    }

    public boolean isPadLeft() {
        return this.padLeft;
    }

    // set to true if the padChar should be used
    public void setPadLeft(boolean padLeft) {
        this.padLeft = padLeft;
    }

    public boolean isPadRight() {
        return this.padRight;
    }

    // set to true if the padChar should be used
    public void setPadRight(boolean padRight) {
        this.padRight = padRight;
    }

    public String getTrimChars() {
        return this.trimChars;
    }

    public void setTrimChars(String trimChars) {
        this.trimChars = trimChars;
    }

    /**
     * Returns the SQL-DDL column datatype to use for the VSAM(er) data.<br>
     * For Informix, LVARCHAR is used if the given length is higher than 255.<br>
     * For Oracle, the LONG column type is used if the given length is higher than 4000.<br>
     * @param dbSystem The database system, e.g. Informix or Oracle.
     * @param byteLength The needed length for the column.
     * @return The SQL type and parameters as a string for the usage in a SQL batch.
     */
    public String getSqlDDL(String dbSystem, int byteLength) {
        // A null database system returns an error text instead of throwing.
        if (dbSystem == null) {
            return "ERROR: No database system has been specified.";
        }
        // Informix columns of 255 bytes or less fall through to plain VARCHAR.
        if (dbSystem.equalsIgnoreCase("Informix") && byteLength > 255) {
            return "LVARCHAR(" + byteLength + ")";
        } else if (dbSystem.equalsIgnoreCase("ORACLE")) {
            if (byteLength > 4000) {
                return "LONG"; // no length possible
            } else {
                // The CHAR qualifier makes Oracle count the length in characters, not bytes.
                return "VARCHAR(" + byteLength + " CHAR)";
            }
        } else {
            return "VARCHAR(" + byteLength + ")";
        }
    }

}
