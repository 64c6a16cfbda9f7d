package com.ibm.vse.converter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The ConverterFIXEDTEXTNUMBER converts a number from a fixed-length text field from Object into bytes and vice versa.
 * Numbers must either use no digit grouping symbol at all or the digit grouping
 * symbol that was defined on initialization.<br><br>
 *
 * For converting into bytes the parameter must be of type Number.
 * The digit grouping symbol is added to the target field using a grouping of 3 digits.<br><br>
 *
 * Parameters accepted by this Converter:
 * <ul>
 * <li>CODEPAGE - the code page to use for the conversions.</li>
 * <li>DIGIT-GROUPING-SYMBOL - the Digit Grouping Symbol, or blank to not use any Digit Grouping Symbol.</li>
 * <li>PAD-WITH-ZEROS - true to pad the number at the left side with zeros when converting into bytes.</li>
 * <li>ONERROR - how to deal with errors when parsing a number - TERMINATE, TO-NULL, or TO-ZERO.
 * </ul>
 */
public class ConverterFIXEDTEXTNUMBER extends AbstractNumberConverter implements Converter, IDatabaseConverter {

    public static final String copyright_notice_ = "Licensed Materials - Property of IBM 5686-CF8 "+
    "(C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights "+
    "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private String codepage = null;
    private ConverterSTRING convSTRING = null;
    private String digitGroupingSymbol = null;
    private boolean padWithZeros = false;
    private boolean errorToNULL = false;
    private boolean errorToZERO = false;


    /**
     * Constructor without specifying a code page. In this case the default code page of the ConverterFactory will be used.
     */
    public ConverterFIXEDTEXTNUMBER() {
        // The factory default code page is applied through setCodepage, so the STRING converter is
        // created exactly as it is for an explicit code page.
        setCodepage(ConverterFactory.getDefaultCodepage());
    }

 
    /**
     * Instantiate this converter to convert from the specified code page.
     *
     * @param codepage The code page to use for the conversions.
     * @throws NullPointerException Thrown if a required parameter is NULL.
     * @throws IllegalArgumentException Thrown if a parameter is out of its valid value range.
     */
    public ConverterFIXEDTEXTNUMBER(String codepage) throws NullPointerException, IllegalArgumentException {
        setCodepage(codepage);
    }
    
    
    
    /**
     * Returns a List containing ConfigInformationParameter instances which describe all
     * parameters that can be specified via the initialization string (or HashMap) on initialization with initialize().
     */
    public List<ConfigInformationParameter> getConfigInformation() {
        ArrayList<ConfigInformationParameter> l = new ArrayList<ConfigInformationParameter>();
        ConfigInformationParameter p;
        String name, desc;

        name = "CODEPAGE";
        desc = "The codepage to use when converting the EBCDIC string into ASCII.";
        p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
        l.add(p);

        name = "DIGIT-GROUPING-SYMBOL";
        desc = "<html>The digit grouping symbol is removed when converting from bytes and added when converting into bytes.<br>"+
               "Leave blank to not to process a digit grouping symbol, or enter exactly 1 character to use as symbol.</html>";
        p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
        l.add(p);

        name = "PAD-WITH-ZEROS";
        desc = "If set to true, a number will be padded at left side using zeros when converting into bytes.";
        p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_BOOLEAN, true);
        l.add(p);

        name = "ONERROR";
        desc = "<html>Select what to do if an error occurs during conversion.<br>"+
               "Default is to terminate and show the error, but if you redefined fields and errors are expected,<br>"+
               "the Converter can return a zero or a SQL NULL value when an error occurs.</html>";
        ArrayList<String> sl = new ArrayList<String>();
        sl.add("TERMINATE");    // NOTE: make sure the first setting matches the default of this Converter
        sl.add("TO-NULL");
        sl.add("TO-ZERO");
        p = new ConfigInformationParameter(name, desc, sl, true);
        l.add(p);

        // The common parameters are appended after the converter-specific ones.
        return addCommonConfigInformation(l);
    }



    /**
     * Initializes the converter (or re-initializes). The options apply to all following conversions.
     * @param options The options supported by this converter. This can
     *    be of type String (resolved to options via parseOptionString()) or of type HashMap.
     *    If NULL is specified, nothing is changed.
     * @throws IllegalArgumentException May be thrown if given options are not supported by this Converter.
     * @throws NullPointerException Thrown if a required parameter is NULL.
     */
    public void initialize(Object options) throws NullPointerException, IllegalArgumentException {
        if (options==null) return;

        HashMap<String, String> hm = null;

        // A HashMap is taken as a map of option names to String values. Any other non-String type
        // is rejected.
        if (options instanceof String) hm = parseOptionString((String)options);
        else if (!(options instanceof HashMap)) throw new IllegalArgumentException("ConverterFIXEDTEXTNUMBER: Given initialization option is not of type String.");
        else hm = (HashMap<String, String>) options;
        
        // Common options are consumed first, and only the remaining keys are checked here. A null
        // result means nothing is left to apply.
        hm = readCommonOptions("ConverterFIXEDTEXTNUMBER", hm);
        if (hm==null) return;
        
        Iterator<String> i = hm.keySet().iterator();
        while (i.hasNext()) {
            String key = i.next();
            String value = hm.get(key);

            // Options are applied one key at a time, so an unknown key or value throws after
            // earlier keys have already been applied.
            if (key.equals("CODEPAGE")) setCodepage(value);
            else
            if (key.equals("DIGIT-GROUPING-SYMBOL")) setDigitGroupingSymbol(value);
            else
            if (key.equals("PAD-WITH-ZEROS")) {
                    // Any value that is neither a true nor a false setting is rejected, not
                    // ignored.
                    if (isTrue(value)) setPadWithZeros(true);
                    else
                    if (isFalse(value)) setPadWithZeros(false);
                    else throw new IllegalArgumentException("ConverterFIXEDTEXTNUMBER: Unknown PAD-WITH-ZEROS setting: " + value);
            }
            else
            if (key.equals("ONERROR")) {
                    if (value.equalsIgnoreCase("TERMINATE"))  ; // this is the default!
                    else
                    if (value.equalsIgnoreCase("TO-NULL")) setFormatErrorToNULL(true);
                    else
                    if (value.equalsIgnoreCase("TO-ZERO")) setFormatErrorToZERO(true);
                    else throw new IllegalArgumentException("ConverterFIXEDTEXTNUMBER: Unknown ONERROR setting: " + value);
            }
            else throw new IllegalArgumentException("ConverterFIXEDTEXTNUMBER: Unknown option specified: "+ key);
        }
    }



    /**
     * Converts an array of bytes from a certain encoding into an Object (that depends on the
     * Converter you are using).
     * @param record The byte array to convert.
     * @param offset The offset position in this array from where to start reading.
     * @param length The number of bytes to read from the array.
     * @param format Must be NULL, as this converter does not support a format Object.
     * @throws NullPointerException Thrown if a required parameter is NULL.
     * @throws ArrayIndexOutOfBoundsException Thrown if offset or length point to data outside the array's range.
     * @throws IllegalArgumentException Thrown if a parameter is out of its valid range.
     * @return The Object that results from the conversion; the Object's type depends on the Converter used.
     */
    public Object convertFromBytes(byte[] record, int offset, int length, Object format)
            throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
    {
        doDefaultChecks("ConverterFIXEDTEXTNUMBER", record, offset, length);
        if (format!=null) throw new IllegalArgumentException("ConverterFIXEDTEXTNUMBER: A format Object was specified, but not supported by this converter.");

        // The bytes are decoded as text in the configured code page before any numeric parsing
        // takes place.
        Object o = getConvSTRING().convertFromBytes(record,offset,length, null);
        // Parsing below relies on a String result from the STRING converter.
        if (!(o instanceof String)) throw new  IllegalArgumentException("ConverterFIXEDTEXTNUMBER: Resulting source Object '" + o + "' is not of type String.");

        String textNumber = (String) o;

        // remove leading and trailing blanks
        textNumber = textNumber.trim();

        // remove digit grouping symbols
        if (getDigitGroupingSymbol()!=null) {
            // Only the first character of the configured symbol is used.
            char groupingSymbol = getDigitGroupingSymbol().charAt(0);
            // Every occurrence is removed wherever it appears, so group sizes are not checked:
            // "1,2,3" parses as 123.
            textNumber = removeCharacters(textNumber, groupingSymbol);
        }

        BigDecimal numb = null;

        // A field that is empty or all blanks trims to "", which BigDecimal rejects, so it takes
        // the same error path as non-numeric text.
        try { numb = new BigDecimal(textNumber); }
        catch (NumberFormatException nfe) {
            // TO-NULL is checked first, so it takes precedence over TO-ZERO when both flags are
            // set.
            if (!isFormatErrorToNULL()) {
                // return 0 if requested
                if (isFormatErrorToZERO()) return new BigDecimal(0);

                // terminate otherwise
                throw new NumberFormatException("ConverterFIXEDTEXTNUMBER: error parsing number: " + nfe +
                    "\nData:\n" +
                    toHexDump(record, offset, length, true));
            }

            // return NULL
            numb = null;
        }
        // numb is null here only when parsing failed and ONERROR is TO-NULL.
        return commonConvertFromBytes(numb);
    }
    


    
    /**
     * Removes all occurrences of a character from a String.
     * @param source The String to remove the characters from.
     * @param character The character to remove.
     * @return The String that came as input parameter "source" but without the specified characters.
     */
    protected String removeCharacters(String source, char character) {
        // Returns a new string and leaves source as it is. An empty source gives an empty result.
        StringBuffer plainNumber = new StringBuffer();
        for (int x=0; x<source.length(); x++) {
            char c = source.charAt(x);
            if (c==character) continue;

            plainNumber.append(c);
        }
        return plainNumber.toString();
    }






    /**
     * Converts an Object (of a type depending on the Converter you are using) into an array of bytes.
     * @param source The Object to convert.
     * @param record The byte array to store bytes in after the conversion.
     * @param offset The offset position in this array where to start writing.
     * @param length The total number of bytes available in the array.
     * @param format Must be NULL, as this converter does not support a format Object.
     * @throws NullPointerException Thrown if a required parameter is NULL.
     * @throws ArrayIndexOutOfBoundsException Thrown if offset or length point to data outside the array's range.
     * @throws IllegalArgumentException Thrown if a parameter is out of its valid range.
     */
    public void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format)
            throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
    {
        doDefaultChecks("ConverterFIXEDTEXTNUMBER", source, record, offset, length);
        if (format!=null) throw new IllegalArgumentException("ConverterFIXEDTEXTNUMBER: A format Object was specified, but not supported by this converter.");

        // With ONERROR TO-NULL a null value is written as zero. In every other mode a null source
        // fails the Number check below.
        if (source==null && isFormatErrorToNULL()) source = new Integer(0);

        if (!(source instanceof Number)) throw new IllegalArgumentException("ConverterFIXEDTEXTNUMBER: Source value is not of type Number.");

        // convert it
        source = commonConvertIntoBytes("ConverterFIXEDTEXTNUMBER", (Number)source);

        Number number = (Number) source;

        // This text, possibly padded and grouped, is what is encoded into the field.
        String num = number.toString();

        // add zeros if padWithZeros was specified
        if (isPadWithZeros()) {
            // Padding runs before grouping symbols are inserted, but leaves room for them: w
            // integer digit places hold w/4 symbols. Example: "-42" with length 6 gives 3 zeros
            // and "-00042", or with a grouping symbol 2 zeros and "-0,042".
            if (num.length() < length) {
                // The buffer capacity leaves room for the padded digits plus a possible minus
                // sign.
                StringBuffer sb = new StringBuffer(length+1);
                int loops = length - num.length();
                if (getDigitGroupingSymbol()!=null) {
                    int point = num.indexOf('.');
                    loops -= (loops + (point<0 ? num.length() : point) - (num.charAt(0)=='-' ? 1 : 0)) / 4;
                }

                // add minus sign at beginning of number if given
                if (num.charAt(0)=='-') {
                    // The sign is moved in front of the zeros so the result reads "-00042" and not
                    // "000-42".
                    num = num.substring(1);
                    sb.append("-");
                }

                // Zeros are only added when the text is shorter than length; text that is already
                // as long or longer is left unchanged.
                for (;loops>0;loops--) sb.append("0");
                sb.append(num);
                num = sb.toString();
            }
        }

        // add digit grouping symbols
        if (getDigitGroupingSymbol()!=null) {
            char groupingSymbol = getDigitGroupingSymbol().charAt(0);
            // Grouping runs after padding, so padding zeros are grouped as well: "00042" becomes
            // "00,042". Only the part before a decimal point is grouped: "1234.56" becomes "1,234.56".
            int point = num.indexOf('.');
            if (point < 0) point = num.length();
            num = addDigitGroupingSymbol(num.substring(0, point), groupingSymbol) + num.substring(point);
        }

        // convert the text into bytes of the code page
        getConvSTRING().convertIntoBytes(num, record, offset, length, null);
    }


    /**
     * Adds a digit grouping symbol to a numeric String. The String must not start with blanks
     * but it can start with a minus.
     * The digit grouping symbols are added starting from the rightmost (lowest) digit.<br>
     * Be aware that numbers which are larger than the specified or implicit field length will just get larger!
     * @param numberStr The number to add the digit grouping symbol to.
     * @param groupingSymbol The symbol to use for grouping.
     * @return The number with the digit grouping symbols added.
     */
    protected String addDigitGroupingSymbol(String numberStr, char groupingSymbol) {
        // minus at beginning of number is removed and added back later
        String minus = "";

        // The minus is taken off before grouping so it is not counted as a digit and never gets a
        // symbol next to it: "-123456" becomes "-123,456" rather than "-,123,456".
        if (numberStr.startsWith("-")) {
            numberStr = numberStr.substring(1);
            minus = "-";
        }

        StringBuffer targetStr = new StringBuffer();
        int writtenDigits = 0;
        for (int pos=numberStr.length()-1; pos>=0; pos--) {
            char actDigit = numberStr.charAt(pos);
            targetStr.append(actDigit);
            writtenDigits++;

            // A symbol follows every third digit counted from the right, but only when more digits
            // remain (pos>0), so no symbol ever leads the number: "1234567" becomes "1,234,567",
            // while "123456" becomes "123,456" and not ",123,456".
            if (writtenDigits>=3 && pos>0) {
                targetStr.append(groupingSymbol);
                writtenDigits=0;
            }
        }

        // add minus back to number
        targetStr.append(minus);

        // reverse the string
        return targetStr.reverse().toString();
    }




    
    
    
    /**
     * Changes the code page to use.
     * This method is not synchronized so if you use this while the converter is used you need to synchronize
     * your own code around this.
     * @param codepage The name of the code page to use, e.g. "cp1047".
     * @throws NullPointerException Is thrown if a parameter is NULL.
     * @throws IllegalArgumentException If a parameter is out of its valid range.
     */
    public void setCodepage(String codepage)
            throws NullPointerException, IllegalArgumentException
    {
        if (codepage==null) throw new NullPointerException("ConverterFIXEDTEXTNUMBER: codepage is NULL.");
        // The STRING converter is built before the field is assigned. If the code page is
        // rejected, both the previous converter and the previous name stay in effect.
        setConvSTRING(new ConverterSTRING(codepage)); // make sure dependant converter is updated too
        // set variable only if it didn't throw an exception
        this.codepage = codepage;
    }

    /**
     * Returns the current code page used in this converter to convert text into numbers or the other
     * way around.
     * @return The currently used code page, an example is "cp1047" for EBCDIC 1047.
     */
    public String getCodepage() {
        return codepage;
    }

    
    
    /**
     * Gets the dependent ConverterSTRING instance for conversions.
     * @return The internally used STRING converter.
     */
    private ConverterSTRING getConvSTRING() {
        return convSTRING;
    }
    
    /**
     * Sets the dependent ConverterSTRING instance for conversions.
     * @param converterSTRING The internally used STRING converter.
     */
    private void setConvSTRING(ConverterSTRING converterSTRING) {
        convSTRING = converterSTRING;
    }

    
    
    
    /**
     * Gets the digit grouping symbol being used.
     * @return The used Digit Grouping Symbol, or NULL if no grouping is being used.
     */
    public String getDigitGroupingSymbol() {
        return digitGroupingSymbol;
    }

    /**
     * Sets the digit grouping symbol to use.
     * @param digitGroupingSymbol May be NULL or empty to use no Digit Grouping Symbol, otherwise the first character
     *   is used as symbol, e.g. "," to use a comma as Digit Grouping Symbol.
     */
    public void setDigitGroupingSymbol(String digitGroupingSymbol) {
        // if an empty String was passed, set to NULL, so no digit grouping symbol will be used
        if (digitGroupingSymbol!=null && digitGroupingSymbol.length()==0) digitGroupingSymbol=null;
        // An empty string is stored as null, so callers only need a null check before calling
        // charAt(0), which would throw on "".
        this.digitGroupingSymbol = digitGroupingSymbol;
    }

    
    
    /**
     * Gets whether the number is padded at the left side with zeros when converting into bytes.
     * @return true if leading zeros are used, false (default) otherwise.
     */
    public boolean isPadWithZeros() {
        return padWithZeros;
    }

    /**
     * Sets whether the number is padded at the left side with zeros when converting into bytes.
     * @param padWithZeros true if leading zeros should be applied so the number starts with zeros,
     * false (default) otherwise.
     */
    public void setPadWithZeros(boolean padWithZeros) {
        this.padWithZeros = padWithZeros;
    }






    /**
     * Returns what to do if the String cannot be converted into a number because the characters are not
     * numbers at all or do not correspond to the digit grouping symbol.
     * @return true if the error should be converted into NULL, false otherwise.
     */
    public boolean isFormatErrorToNULL() {
        return errorToNULL;
    }

    /**
     * Sets what to do if the String cannot be converted into a number because the characters are not
     * numbers at all or do not correspond to the digit grouping symbol.
     * @param b true to convert into NULL, false otherwise.
     */
    public void setFormatErrorToNULL(boolean b) {
        errorToNULL = b;
    }




    /**
     * Returns what to do if the String cannot be converted into a number because the characters are not
     * numbers at all or do not correspond to the digit grouping symbol.
     * @return true if the error should be converted into a zero, false otherwise.
     */
    public boolean isFormatErrorToZERO() {
        return errorToZERO;
    }

    /**
     * Sets what to do if the String cannot be converted into a number because the characters are not
     * numbers at all or do not correspond to the digit grouping symbol.
     * @param b true to convert into a zero, false otherwise.
     */
    public void setFormatErrorToZERO(boolean b) {
        errorToZERO = b;
    }






    /**
     * Returns the SQL definition for a column to be defined in an SQL "create table" statement according to
     * the given specifications.
     *
     * @param dbSystem    A String defining the target system to build the SQL for.
     * @param byteLength  The length of the field in bytes.
     * @return Returns the SQL definition of a database column for the specified database and byte length,
     *    or an error message if no database system has been specified.
     */
    public String getSqlDDL(String dbSystem, int byteLength)
    {
        // A missing database system yields an error text instead of an exception, so callers get a
        // String in both cases.
        if (dbSystem==null) return "ERROR: No database system has been specified.";

        // fixed length numeric text
        return getSqlDDLDecimal(byteLength, dbSystem);
    }

}
