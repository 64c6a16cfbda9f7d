package com.ibm.vse.langparser.cobolparser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This parser parses the PICTURE strings of the ParserData entries in the
 * provided Vector and sets their datatype and length.
 * 
 * For every entry the PICTURE string is first built from its parts
 * (pic char, repeat, punctuation), then chkchgstr() sets the number of
 * significant characters and the picture type, and computelen() finally
 * derives the datatype and the length in bytes from these values and the
 * USAGE word.
 */
public class picparser implements picparserConstants {
    /** The Vector which has to be parsed. */
    static Vector provided = null;

    /** The index of the actual parsed element in provided. * */
    static int actual_ix = 0;

    /** This method has to be called first, to start the parser. */
    public Vector parsePicStr(Vector provided) throws ParseException {
        // provided and actual_ix are static, so every instance shares them and only one Vector can
        // be parsed at a time. chkchgstr() and computelen() find their element only through these
        // two fields.
        picparser.provided = provided;
        try {
            maintestloop();
        }
        catch (ParseException parseex) {
            throw parseex;
        }
        // The same Vector is returned. Its ParserData elements have been changed in place.
        return picparser.provided;
    }

    /**
     * Computes the length of a datafield according to the found picturestring
     * and a possible occuring usage string.
     * 
     * @param currencytoken
     *            The currency symbol token, or null if there was none.
     * @param plus_min_or_db_cr
     *            The CR or DB token, or null if there was none.
     */
    public static void computelen(Token currencytoken, Token plus_min_or_db_cr) {
        // chkchgstr() must already have run for this element, because len and pictype come from
        // it. actual_ix must have been set by maintestloop().
        ParserData aChangedElement = (ParserData) provided.elementAt(actual_ix);

        // pictype stays 0 when the picture had no 9 or X at all. That case falls through to the
        // last else and sets errorstate 13.
        if (aChangedElement.pictype == 'X') {
            // Pure chars, length was already set in chkchgstr
            aChangedElement.type = new Integer(2);
            // pic_sign 1 (from S) adds a byte only when separatesign is set. For example, S9(5)
            // with SEPARATE gives len 6, and 9(5)- also gives 6.
            if (aChangedElement.separatesign ||
                    aChangedElement.pic_sign == 2)
                aChangedElement.len++; // a separate sign or a + / - sign takes one character
            else if (plus_min_or_db_cr != null)
                aChangedElement.len += 2; // CR or DB take two characters
            aChangedElement.length = new Integer(aChangedElement.len);
        }

        else if (aChangedElement.pictype == '9') {
            // Numerical or puncation, usage makes the difference
            if (aChangedElement.usageword == null ||
                    aChangedElement.usageword.equals("DISPLAY")) {
                // DISPLAY or no usage word defined
                aChangedElement.type = new Integer(2);
                // len is not changed here. chkchgstr() already turned $ into 9, so the symbol is
                // counted as one digit.
                if (currencytoken != null)
                    aChangedElement.ask_user_for_cursymbol = true; // Found a Currency symbol,
                // ask user if this is symbol
                // rightplaced, leftplaced or floating.
                // No change in len possible, cursy is
                // only one char and handled just like
                // punctuation
                if (aChangedElement.separatesign ||
                        aChangedElement.pic_sign == 2)
                    aChangedElement.len++; // a separate sign or a + / - sign takes one character
                else if (plus_min_or_db_cr != null)
                    aChangedElement.len += 2; // CR or DB take two characters
                aChangedElement.length = new Integer(aChangedElement.len);
            }
            else if (aChangedElement.usageword.equals("COMP-3") ||
                    aChangedElement.usageword.equals("COMPUTATIONAL-3") ||
                    aChangedElement.usageword.equals("PACKED-DECIMAL")) {
                // We forget about sings here, they are integrated in data
                aChangedElement.type = new Integer(5);
                // Warning about SEPARATE clause
                if (aChangedElement.separatesign) {
                    // errorstate 1 is only a warning and the length is still computed. A later
                    // error in the switch overwrites it with 13.
                    aChangedElement.errorstate = 1;
                    aChangedElement.errors.addElement("SEPARATE sign clause is not supportet for COMP datatypes, ignoring them.");
                }
                // Packed decimal: two digits per byte plus the sign half byte
                switch (aChangedElement.len) {
                    // Packed length is len / 2 + 1 bytes: 5 digits give 3 bytes and 18 digits give
                    // 10. A len of 0, for example a picture of only P, also ends in the default
                    // branch.
                    case 1:
                        aChangedElement.length = new Integer(1);
                        break;
                    case 2:
                    case 3:
                        aChangedElement.length = new Integer(2);
                        break;
                    case 4:
                    case 5:
                        aChangedElement.length = new Integer(3);
                        break;
                    case 6:
                    case 7:
                        aChangedElement.length = new Integer(4);
                        break;
                    case 8:
                    case 9:
                        aChangedElement.length = new Integer(5);
                        break;
                    case 10:
                    case 11:
                        aChangedElement.length = new Integer(6);
                        break;
                    case 12:
                    case 13:
                        aChangedElement.length = new Integer(7);
                        break;
                    case 14:
                    case 15:
                        aChangedElement.length = new Integer(8);
                        break;
                    case 16:
                    case 17:
                        aChangedElement.length = new Integer(9);
                        break;
                    case 18:
                        aChangedElement.length = new Integer(10);
                        break;
                    default:
                        // A length of -1 marks a length that could not be computed. Callers see it
                        // together with errorstate 13.
                        aChangedElement.length = new Integer(-1);
                        aChangedElement.errorstate = 13;
                        aChangedElement.errors.addElement("Numerical value with more than 18 digits found, USAGE is " + aChangedElement.usageword);
                }
            }
            else if (aChangedElement.usageword.equals("COMP") ||
                    aChangedElement.usageword.equals("COMPUTATIONAL") ||
                    aChangedElement.usageword.equals("BINARY")) {
                // We can allready add here the sign from the pictures string
                // because it will be the same in data
                // Warning about SEPARATE clause
                if (aChangedElement.separatesign) {
                    aChangedElement.errorstate = 1;
                    aChangedElement.errors.addElement("SEPARATE sign clause is not supported for COMP datatypes, ignoring them.");
                }
                // The length in bytes depends on the number of digits, on the
                // sign and on word alignment
                if (aChangedElement.pic_sign > 0) {
                    // type 4 is used when the picture carried S, + or -, and type 3 otherwise.
                    // Because the breakpoints differ, the two switches must not be merged.
                    aChangedElement.type = new Integer(4);
                    // With word_alignment the size is rounded up to 2, 4 or 8 bytes; without it
                    // the smallest byte count is used. Signed 7 digits need 4 bytes, because
                    // 9,999,999 exceeds 2^23 = 8,388,608. Unsigned 7 digits fit in 3 bytes,
                    // because 2^24 = 16,777,216.
                    switch (aChangedElement.len) {
                        case 1:
                        case 2:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(2);
                            else
                                aChangedElement.length = new Integer(1);
                            break;
                        case 3:
                        case 4:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(2);
                            else
                                aChangedElement.length = new Integer(2);
                            break;
                        case 5:
                        case 6:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(4);
                            else
                                aChangedElement.length = new Integer(3);
                            break;
                        case 7:
                        case 8:
                        case 9:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(4);
                            else
                                aChangedElement.length = new Integer(4);
                            break;
                        case 10:
                        case 11:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(8);
                            else
                                aChangedElement.length = new Integer(5);
                            break;
                        case 12:
                        case 13:
                        case 14:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(8);
                            else
                                aChangedElement.length = new Integer(6);
                            break;
                        case 15:
                        case 16:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(8);
                            else
                                aChangedElement.length = new Integer(7);
                            break;
                        case 17:
                        case 18:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(8);
                            else
                                aChangedElement.length = new Integer(8);
                            break;
                        default:
                            aChangedElement.length = new Integer(-1);
                            aChangedElement.errorstate = 13;
                            aChangedElement.errors.addElement("Numerical value with more than 18 digits found, USAGE is " + aChangedElement.usageword);
                    }
                }
                else {
                    aChangedElement.type = new Integer(3);
                    // Unsigned breakpoints: 12 digits still fit in 5 bytes because 10^12 < 2^40,
                    // whereas the signed switch needs 6 bytes from 12 digits on.
                    switch (aChangedElement.len) {
                        case 1:
                        case 2:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(2);
                            else
                                aChangedElement.length = new Integer(1);
                            break;
                        case 3:
                        case 4:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(2);
                            else
                                aChangedElement.length = new Integer(2);
                            break;
                        case 5:
                        case 6:
                        case 7:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(4);
                            else
                                aChangedElement.length = new Integer(3);
                            break;
                        case 8:
                        case 9:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(4);
                            else
                                aChangedElement.length = new Integer(4);
                            break;
                        case 10:
                        case 11:
                        case 12:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(8);
                            else
                                aChangedElement.length = new Integer(5);
                            break;
                        case 13:
                        case 14:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(8);
                            else
                                aChangedElement.length = new Integer(6);
                            break;
                        case 15:
                        case 16:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(8);
                            else
                                aChangedElement.length = new Integer(7);
                            break;
                        case 17:
                        case 18:
                            if (aChangedElement.word_alignment == true)
                                aChangedElement.length = new Integer(8);
                            else
                                aChangedElement.length = new Integer(8);
                            break;
                        default:
                            aChangedElement.length = new Integer(-1);
                            aChangedElement.errorstate = 13;
                            aChangedElement.errors.addElement("Numerical value with more than 18 digits found, USAGE is " + aChangedElement.usageword);
                    }
                }
            }
            else
            // USAGE not supported
            {
                // length is not assigned on this path, so it keeps whatever value the element
                // already had.
                aChangedElement.errorstate = 13;
                aChangedElement.errors.addElement("Could not compute length of the datafield, or USAGE is'nt supported. USAGE was " + aChangedElement.usageword);
            }
        }
        else
        // None of the expected datatypes
        {
            aChangedElement.errorstate = 13;
            aChangedElement.errors.addElement("Could not compute length of the datafield, or USAGE is'nt supported. USAGE was " + aChangedElement.usageword);
        }
    }

    /**
     * If a PICTURE-string is found this method will be called. It reduces the
     * PICTURE (f.e.: 'XXX' or 'AAAAA' or '999') to 9 and X characters and
     * makes the number of significant characters and the pictype availible
     * as parserData elements.
     * 
     * @param chkpicstring
     *            The PICTURE string which hasn't been checked yet.
     * @param cursytoken
     *            The currency symbol token, or null if there was none.
     */
    public static void chkchgstr(String chkpicstring, Token cursytoken) {
        String changedstr = null;
        // The string that has to be analysed can be handled as
        // if only 9, X and a sign are possible
        // so first replace some chars with these
        changedstr = chkpicstring.toUpperCase();
        // All letters A become X
        changedstr = changedstr.replace('A', 'X');
        // Z (zero suppression) counts as a digit
        changedstr = changedstr.replace('Z', '9');
        // Slash insertion is handled as X
        changedstr = changedstr.replace('/', 'X'); //one symbol just like a letter
        // ZERO symbol 0 becomes 9
        changedstr = changedstr.replace('0', '9');
        // Following are only editing features, handle as X
        changedstr = changedstr.replace('*', 'X');
        // Each insertion char counts as one byte. Because any char that differs from the first
        // type switches the field to X, an edited picture like 999.99 becomes "999X99", with
        // pictype X and len 6.
        changedstr = changedstr.replace(',', 'X'); //insertion. but only one symbol per comma, treated as special letter.
        changedstr = changedstr.replace('.', 'X'); //decimal point, representing a fixed position

        if (cursytoken != null)
        //Found currencysymbol, handle it as numeric 9
        {
            // $ is mapped only when a CURRENCY token was seen. Otherwise it stays unmapped and is
            // reported as an unknown char.
            changedstr = changedstr.replace('$', '9');
        }

        // The type found so far: 0 for none, '9' for digits, 'X' for chars
        int foundtype = 0;

        // Build the evaluated string in this variable
        String replacedstring = new String("");

        // This field gets all unknown chars
        String unknownchar = new String("");

        ParserData aChangedElement = (ParserData) provided.elementAt(actual_ix);

        for (int ix = 0; ix < changedstr.length(); ix++) {
            // P is skipped without counting, so 99PPP gives len 2.
            if (changedstr.charAt(ix) == 'P')
                continue; // P is just for decimal scaling and takes no space

            else if (changedstr.charAt(ix) == 'S') {
                // S counts for no length here. computelen() adds one byte only when separatesign
                // is set.
                aChangedElement.pic_sign = 1;
            }
            else if (changedstr.charAt(ix) == '+' || changedstr.charAt(ix) == '-') {
                // A + or - is not counted either; computelen() adds its byte. If S and + / - both
                // occur, the later one decides pic_sign.
                aChangedElement.pic_sign = 2;
                continue;
            }
            else {
                // Unknown chars before the first 9 or X are collected and skipped without fixing
                // the type.
                if (foundtype == 0)
                // The first 9 or X decides the starting type
                {
                    if (changedstr.charAt(ix) == '9') {
                        foundtype = '9';
                    }
                    else if (changedstr.charAt(ix) == 'X') {
                        foundtype = 'X';
                    }
                    else {
                        // Unknown, shouldn't really happen
                        unknownchar = unknownchar + changedstr.charAt(ix);
                        continue;
                    }
                }
                // foundtype is an int holding the char code of '9' or 'X', so this compares char
                // codes.
                if (changedstr.charAt(ix) != foundtype) {
                    // Any deviating char makes the whole field alphanumeric
                    foundtype = 'X';
                    // After the mapping above, every char other than P, S, +, -, 9 and X lands in
                    // unknownchar and is left out of len.
                    if (changedstr.charAt(ix) != '9' && changedstr.charAt(ix) != 'X') {
                        unknownchar = unknownchar + changedstr.charAt(ix);
                        continue;
                    }
                }
                replacedstring = replacedstring + changedstr.charAt(ix);
            }
        }

        // calc length and set type
        aChangedElement.len = replacedstring.length();
        // The stored pictype is the last type reached, so one X anywhere after a 9 makes the whole
        // field X.
        aChangedElement.pictype = foundtype;
        if (unknownchar.length() > 0) {
            // errorstate 4 can still be overwritten by computelen(), which runs right after this
            // method.
            aChangedElement.errorstate = 4;
            aChangedElement.errors.addElement("Unknown chars in PICTURE string found: " + unknownchar + ". You can accept this anyway.");
        }
        return;
    }

    /**
     * Concatenates a PICTURE string.
     * 
     * @param tpos
     *            The first picture chars.
     * @param trep
     *            The repeat count of the first part in the form '(n)', or null.
     * @param spos
     *            The second picture chars, or null.
     * @param srep
     *            The repeat count of the second part in the form '(n)', or null.
     * @return a correct java STRING which represents the PICTURE string from
     *         COBOL
     */
    public static String buildstr(String tpos, String trep, String spos, String srep) {
        String returnst = null;
        int trepnr = 0;
        int srepnr = 0;
        // Caluclate REPEAT by converting the string '(x)' to int
        if (trep != null) {
            // Strips the parentheses, so "(12)" becomes "12". The token must be at least two chars
            // long, or substring throws.
            String rep_digit_str = trep.substring(1, trep.length() - 1);
            try {
                // If the count does not parse, trepnr stays 0 and tpos is appended once,
                // unrepeated.
                trepnr = java.lang.Integer.parseInt(rep_digit_str);
            }
            catch (Exception e) {
                // Shouldn't happen really
                System.out.println("S2I:" + e);
            }
        }
        if (srep != null) {
            String rep_digit_str = srep.substring(1, srep.length() - 1);
            try {
                srepnr = java.lang.Integer.parseInt(rep_digit_str);
            }
            catch (Exception e) {
                // Shouldn't happen really
                System.out.println("S2I:" + e);
            }
        }

        int slen = spos == null ? 0 : spos.length();
        int tlen = tpos == null ? 0 : tpos.length();
        // The buffer capacity is only a size hint. The content does not depend on it.
        StringBuffer strBuf = new StringBuffer(trepnr + srepnr + (slen + tlen) + 2);
        // The repeat count applies only to the last char and means that many copies in total. "S9"
        // with "(4)" gives "S9999".
        if (trepnr > 0) {
            // append the last char trepnr-1 times
            String lastChar = tpos.substring(tpos.length() - 1, tpos.length());
            strBuf.append(tpos);
            for (int ix = 0; ix < trepnr - 1; ix++)
                strBuf.append(lastChar);
        }
        else
            // if trepnr==0 simply append the whole string
            strBuf.append(tpos);
        // The second part is optional. Without spos, srep is ignored even when a count was parsed.
        if (srepnr > 0 && spos != null) {
            // append the last char srepnr-1 times
            String lastChar = spos.substring(spos.length() - 1, spos.length());
            strBuf.append(spos);
            for (int ix = 0; ix < srepnr - 1; ix++)
                strBuf.append(lastChar);
        }
        else if (spos != null)
            // if srepnr==0 simply append the whole string
            strBuf.append(spos);

        returnst = strBuf.toString();
        return returnst;
    }

    /*
     * Production: TestStringsRoot
     * -------------------------------------------------------
     * maintestloop (
     * (
     * ((PICCHAR | INTEGER)
     * DELEM
     * parsepic()
     * DELEM
     * )*
     * <EOF>)
     * These Productions just wrap the parsepic() routine, which
     * parses a single PICTURE string. The leading token is the
     * index of the element in provided.
     */
    final public void maintestloop() throws ParseException {
        Token ixtoken;
        while (true) {
            // jj_ntk is -1 until the next token has been peeked. Each consume resets it so the
            // next switch fetches a fresh kind.
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case PICCHAR:
                case INTEGER:
                    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                        case PICCHAR:
                            ixtoken = jj_consume_token(PICCHAR);
                            break;
                        case INTEGER:
                            ixtoken = jj_consume_token(INTEGER);
                            break;
                        default:
                            // Recording jj_gen for this choice point lets generateParseException()
                            // list PICCHAR and INTEGER as the tokens expected here.
                            jj_la1[1] = jj_gen;
                            jj_consume_token(-1);
                            throw new ParseException();
                    }
                    jj_consume_token(DELEM);
                    try {
                        // The leading token is taken as the index into provided. A PICCHAR is
                        // accepted here too, but only a digit string parses.
                        actual_ix = java.lang.Integer.parseInt(ixtoken.image);
                    }
                    catch (Exception e) {
                        System.out.println("maintestloop:S2I: " + e);
                        actual_ix = -3;
                    }
                    // parsepic() works on provided.elementAt(actual_ix), so the index must be set
                    // before this call.
                    parsepic();
                    jj_consume_token(DELEM);
                    break;
                default:
                    jj_la1[0] = jj_gen;
                    jj_consume_token(EOF);
                    return;
            }
        }
    }

    /*
     * Production: PicRoot
     * -------------------------------------------------------
     * parsepic (
     * (CURRENCY)?
     * (PUNCTUATION)?
     * PICCHAR
     * (REPEAT)?
     * (PUNCTUATION
     * PICCHAR
     * (REPEAT)?
     * (CR_OR_DB)?
     * )?
     * [chkchgstr(), computelen()]
     * )
     */
    final public void parsepic() throws ParseException {
        Token cursytoken = null;
        Token tpos_tok = null;
        String tpos = null;
        Token srep_tok = null;
        Token spos_tok = null;
        Token trep_tok = null;
        Token plus_min_or_db_cr = null;
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case CURRENCY:
                cursytoken = jj_consume_token(CURRENCY);
                break;
            default:
                jj_la1[2] = jj_gen;
                ;
        }
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case PUNCTUATION:
                // The PUNCTUATION token is consumed but never passed to buildstr(), so it adds
                // nothing to len.
                jj_consume_token(PUNCTUATION);
                break;
            default:
                jj_la1[3] = jj_gen;
                ;
        }
        tpos_tok = jj_consume_token(PICCHAR);
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case REPEAT:
                trep_tok = jj_consume_token(REPEAT);
                break;
            default:
                jj_la1[4] = jj_gen;
                ;
        }
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case PUNCTUATION:
                jj_consume_token(PUNCTUATION);
                // A PUNCTUATION token here requires a second PICCHAR to follow. Without it a
                // ParseException is thrown.
                spos_tok = jj_consume_token(PICCHAR);
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case REPEAT:
                        srep_tok = jj_consume_token(REPEAT);
                        break;
                    default:
                        jj_la1[5] = jj_gen;
                        ;
                }
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case CR_OR_DB:
                        // CR or DB is recognised only after a second picture part, so a picture
                        // without punctuation never gets the two extra bytes.
                        plus_min_or_db_cr = jj_consume_token(CR_OR_DB);
                        break;
                    default:
                        jj_la1[6] = jj_gen;
                        ;
                }
                break;
            default:
                jj_la1[7] = jj_gen;
                ;
        }

        // The order is fixed: buildstr() expands the repeats, chkchgstr() sets len and pictype,
        // and computelen() then reads them.
        tpos = buildstr(tpos_tok.image,
                trep_tok != null ? trep_tok.image : null,
                spos_tok != null ? spos_tok.image : null,
                srep_tok != null ? srep_tok.image : null);
        // now set length and pictype, then datatype and length in bytes
        chkchgstr(tpos, cursytoken);
        computelen(cursytoken, plus_min_or_db_cr);
    }

    /** Generated Token Manager. */
    public picparserTokenManager token_source;
    SimpleCharStream jj_input_stream;
    /** Current token. */
    public Token token;
    /** Next token. */
    public Token jj_nt;
    private int jj_ntk;
    private int jj_gen;

    /**
     * Bootstrap parser.
     */
    public picparser(java.io.InputStream stream) {
        this(stream, null);
    }

    /**
     * Bootstrap parser.
     */
    public picparser(java.io.InputStream stream, String encoding) {
        try {
            jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1);
        }
        catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        token_source = new picparserTokenManager(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        // Marks all 8 choice points as not yet visited, so no stale entries show up in an error
        // report.
        for (int i = 0; i < 8; i++)
            jj_la1[i] = -1;
    }

    /**
     * Reinitialise.
     */
    public void ReInit(java.io.InputStream stream) {
        ReInit(stream, null);
    }

    /**
     * Reinitialise.
     */
    public void ReInit(java.io.InputStream stream, String encoding) {
        try {
            jj_input_stream.ReInit(stream, encoding, 1, 1);
        }
        catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        token_source.ReInit(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 8; i++)
            jj_la1[i] = -1;
    }

    /**
     * Bootstrap parser.
     */
    public picparser(java.io.Reader stream) {
        jj_input_stream = new SimpleCharStream(stream, 1, 1);
        token_source = new picparserTokenManager(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 8; i++)
            jj_la1[i] = -1;
    }

    /**
     * Reinitialise.
     */
    public void ReInit(java.io.Reader stream) {
        jj_input_stream.ReInit(stream, 1, 1);
        token_source.ReInit(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 8; i++)
            jj_la1[i] = -1;
    }

    /**
     * Bootstrap parser.
     */
    public picparser(picparserTokenManager tm) {
        token_source = tm;
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 8; i++)
            jj_la1[i] = -1;
    }

    /**
     * Reinitialise.
     */
    public void ReInit(picparserTokenManager tm) {
        token_source = tm;
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 8; i++)
            jj_la1[i] = -1;
    }

    private Token jj_consume_token(int kind) throws ParseException {
        Token oldToken;
        // Tokens already fetched by lookahead are reused through the next chain before the token
        // manager is asked for a new one.
        if ((oldToken = token).next != null) token = token.next;
        else token = token.next = token_source.getNextToken();
        jj_ntk = -1;
        if (token.kind == kind) {
            // jj_gen counts consumed tokens. A choice point whose jj_la1 entry equals the current
            // jj_gen failed at the current token.
            jj_gen++;
            return token;
        }
        // On a mismatch the current token is restored, so the exception reports the position
        // before the failed consume.
        token = oldToken;
        jj_kind = kind;
        throw generateParseException();
    }

    /** Get the next Token. */
    public final Token getNextToken() {
        if (token.next != null) token = token.next;
        else token = token.next = token_source.getNextToken();
        jj_ntk = -1;
        jj_gen++;
        return token;
    }

    /** Get the specific Token. */
    public final Token getToken(int index) {
        Token t = token;
        for (int i = 0; i < index; i++) {
            // Looks index tokens ahead without consuming them. Fetched tokens are linked into the
            // chain for later consumes.
            if (t.next != null) t = t.next;
            else t = t.next = token_source.getNextToken();
        }
        return t;
    }

    private int jj_ntk() {
        // Caches the peeked kind in jj_ntk. The token is linked into the chain but not consumed.
        if ((jj_nt = token.next) == null)
            return (jj_ntk = (token.next = token_source.getNextToken()).kind);
        else
            return (jj_ntk = jj_nt.kind);
    }

    private List<int[]> jj_expentries = new ArrayList<int[]>();
    private int[] jj_expentry;
    private int jj_kind = -1;
    private final int[] jj_la1 = new int[8];
    static private int[] jj_la1_0;

    static {
        jj_la1_init_0();
    }

    private static void jj_la1_init_0() {
        // One mask per choice point, with bit n set for token kind n. 0x44 is PICCHAR and INTEGER,
        // 0x2 is CURRENCY, 0x10 is PUNCTUATION, 0x8 is REPEAT and 0x20 is CR_OR_DB.
        jj_la1_0 = new int[]{0x44, 0x44, 0x2, 0x10, 0x8, 0x8, 0x20, 0x10,};
    }

    /** Generate ParseException. */
    public ParseException generateParseException() {
        jj_expentries.clear();
        // 11 matches the number of entries in tokenImage, so every token kind has a slot.
        boolean[] la1tokens = new boolean[11];
        if (jj_kind >= 0) {
            // The kind that jj_consume_token() expected is always listed, in addition to the kinds
            // from the choice points.
            la1tokens[jj_kind] = true;
            jj_kind = -1;
        }
        for (int i = 0; i < 8; i++) {
            // Only choice points visited at the current token contribute expected kinds.
            if (jj_la1[i] == jj_gen) {
                for (int j = 0; j < 32; j++) {
                    if ((jj_la1_0[i] & (1 << j)) != 0) {
                        la1tokens[j] = true;
                    }
                }
            }
        }
        for (int i = 0; i < 11; i++) {
            if (la1tokens[i]) {
                jj_expentry = new int[1];
                jj_expentry[0] = i;
                jj_expentries.add(jj_expentry);
            }
        }
        int[][] exptokseq = new int[jj_expentries.size()][];
        for (int i = 0; i < jj_expentries.size(); i++) {
            exptokseq[i] = jj_expentries.get(i);
        }
        return new ParseException(token, exptokseq, tokenImage);
    }

    /** Enable tracing. */
    public final void enable_tracing() {
    }

    /** Disable tracing. */
    public final void disable_tracing() {
    }

}
