package com.ibm.vse.plx;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * TypeParser<br>
 * parses a pl/x-type string into type and length
 * Supported types are
 * <ul>
 * <li>FIXED(digits[,decimals]) -&gt; PACKED
 * <li>FIXED BIN[ARY](bits) -&gt; SIGNED
 * <li>BIN FIX[ED](bits), BINARY FIX[ED](bits) -&gt; UNSIGNED
 * <li>CHAR(length) -&gt; STRING
 * <li>BIT(length) -&gt; BIT
 * <li>PIC'...' -&gt; STRING
 * </ul>
 */
public class TypeParser {
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2005  All Rights Reserved.";
    protected String typestr = null; // String to parse
    protected int length = 0;        // length, bytes, bits or digits or so
    protected String type = "";      // Type: PACKED|SIGNED|UNSIGNED|STRING|BIT

    /**
     * creates TypeParser with type string
     *
     * @param ts type string
     */
    public TypeParser(String ts)
    throws IOException {
        // Upper-cased so type keywords match in any case.
        this.typestr = ts.toUpperCase().trim();
        doParse();
    }

    /**
     * do the parsing
     */
    protected void doParse()
    throws IOException {
        try {
            // Quotes, brackets and commas split tokens, so FIXED(7,2) gives FIXED, 7, 2, while BIN
            // FIX stays one token.
            StringTokenizer st = new StringTokenizer(typestr, "'(),");
            if( st.countTokens() < 1 )
                throw new IOException("Syntax error in type specification");
            String token = st.nextToken();

            int nDigits;
            if( token.startsWith("CHAR") ) {
                this.type = "STRING";
                this.length = Integer.parseInt(st.nextToken());
            }
            else if( token.startsWith("FIX") ) {
                // Bits are rounded up to bytes, and a missing or non-numeric bit count means 31.
                // For example, no count gives 4 bytes and FIXED BIN(15) gives 2.
                if( token.endsWith("BIN") || token.endsWith("BINARY") ) {
                    this.type = "SIGNED";
                    int ndigits = 31;
                    try {
                        ndigits = Integer.parseInt(st.nextToken());
                    }
                    catch( Throwable e ) {};
                    this.length = ndigits / 8;
                    if( ndigits % 8 > 0 )
                        this.length += 1;
                }
                else {
                    // PACKED - BCD
                    this.type = "PACKED";
                    // Uses the larger of digits and decimals plus a sign nibble, e.g. FIXED(7,2)
                    // gives 4 bytes.
                    nDigits = Integer.parseInt(st.nextToken());
                    int n2 = 0;
                    if( st.hasMoreTokens() )
                        n2 = Integer.parseInt(st.nextToken()); // decimals
                    if( n2 > nDigits )
                        nDigits = n2;
                    this.length = digitsToLength(nDigits, true);
                }
            }
            else if( token.startsWith("BIN FIX") || token.startsWith("BINARY FIX") ) {
                // unsigned binary
                this.type = "UNSIGNED";
                // Uses the same byte rounding and 31-bit default as FIXED BIN, e.g. BIN FIX(8)
                // gives 1 byte.
                int ndigits = 31;
                try {
                    ndigits = Integer.parseInt(st.nextToken());
                }
                catch( Throwable e ) {};
                this.length = ndigits / 8;
                if( ndigits % 8 > 0 )
                    this.length += 1;
            }
            else if( token.startsWith("BIT") ) {
                this.type = "BIT";    // remapped to BINARY by the parser
                this.length = Integer.parseInt(st.nextToken());
            }
            else if( token.startsWith("PIC") ) {
                // treat PIC'(10)X' as CHAR
                int purehead = typestr.indexOf("'");
                if( purehead < 0 )
                    throw new IOException("Syntax error in type specification");
                // The last character is dropped as the closing quote, e.g. PIC'(10)X' leaves
                // (10)X.
                String str = typestr.substring(purehead+1, typestr.length()-1);
                int n2 = 1;
                // A leading (n) repeats the rest of the picture n times, e.g. (3)XY gives 6 bytes.
                if( str.charAt(0) == '(' ) {
                    int bct = str.indexOf(')');
                    if( bct < 0 )
                        throw new IOException("Syntax error in type specification");
                    n2 = Integer.parseInt(str.substring(1, bct));
                    str = str.substring(bct+1);
                }
                int nlen = str.length();
                // An inner (n) counts as n characters, e.g. X(5) gives 5 bytes.
                for( int p = str.indexOf('('); p >= 0; p = str.indexOf('(', p+1) ) {
                    int q = str.indexOf(')', p);
                    if( q < 0 )
                        throw new IOException("Syntax error in type specification");
                    nlen += Integer.parseInt(str.substring(p+1, q)) - 1 - (q-p+1);
                }
                this.type = "STRING";
                this.length = nlen * n2;
            }
            else {
                throw new IOException("unknown type: " + token);
            }
        }
        catch( NumberFormatException e ) {
            // rethrow
            throw new IOException("Syntax error in type specification, e=" + e);
        }
        catch( NoSuchElementException e ) {
            // rethrow
            throw new IOException("Syntax error in type specification");
        }
    }
    
    /**
     * get length
     */
    public int getLength() {
        return this.length;
    }
    
    /**
     * get type
     */
    public String getType() {
        return this.type;
    }
    
    /**
     * calculate number of bytes from number of digits
     */
    protected int digitsToLength(int nDigits, boolean bSign) {
        // nibbles
        if( bSign )
            nDigits += 1;
        // Two digits fit in each byte, plus a sign nibble, rounded up: 5 digits make 6 nibbles,
        // which is 3 bytes.
        int nResult = nDigits / 2;
        if( nDigits % 2 > 0 )
            nResult += 1;
        // return result
        return nResult;
    }
}
