/*
 * Parses the PICTURE string of each ParserData entry that has one, then writes the derived data
 * type, byte length and any error messages back into that entry. parsePicStr re-initialises the
 * shared token stream for each entry and keeps the entry in currentPd. parsepic, chkchgstr and
 * computelen read currentPd, so they only work while parsePicStr is running an entry. parsepic
 * collects optional sign tokens, one or two picture parts and their repeat counts, and expands the
 * repeats through expandPicClause. chkchgstr then reduces the assembled picture to a
 * ProcessingData summary, and computelen maps that summary plus the USAGE clause to a type and a
 * length.
 */
package com.ibm.vse.langparser.cobolparser2;

import com.ibm.vse.generictypes.TypeINTEGER;
import com.ibm.vse.generictypes.TypePACKED;
import com.ibm.vse.generictypes.TypeSTRING;
import com.ibm.vse.generictypes.TypeZONED;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PicClauseParser implements PicClauseParserConstants {
        /**
         * Entry currently being parsed. parsePicStr sets it before maintestloop and clears it
         * afterwards; computelen and chkchgstr dereference it without a null check.
         */
        ParserData currentPd = null;
        /**  Generated Token Manager. */
        public PicClauseParserTokenManager token_source;
        SimpleCharStream jj_input_stream;
        /**  Current token. */
        public Token token;
        /**  Next token. */
        public Token jj_nt;
        /**
         * Kind of the next token as cached by jj_ntk(), or -1 when it must be looked up again;
         * every consume resets it to -1.
         */
        private int jj_ntk;
        /**
         * Incremented on each consumed token. A skipped optional branch records the current value
         * in jj_la1, so generateParseException can tell which choices were tried at the failing
         * position.
         */
        private int jj_gen;
        /**
         * One slot per optional choice point in parsepic, holding the jj_gen value at which that
         * choice was passed over.
         */
        private final int[] jj_la1 = new int[6];
        /**
         * Per choice point, a bit mask of the token kinds that choice accepts;
         * generateParseException turns each set bit j into expected kind j.
         */
        private static int[] jj_la1_0;
        static {
                jj_la1_0();
        }

        private static void jj_la1_0() {
                jj_la1_0 = new int[] {0x2,0x10,0x8,0x8,0x20,0x10 };
        }

        private Vector jj_expentries = new Vector();
        private int[] jj_expentry;
        /**
         * Kind that the last failed jj_consume_token wanted, or -1 once generateParseException has
         * used it.
         */
        private int jj_kind = -1;

        /**
         * Constructor with dummy InputStream.
         */
        public PicClauseParser() {
                // Only sets up the stream and token manager; parsePicStr replaces the input
                // through ReInit before every parse.
                this(new ByteArrayInputStream("dummy".getBytes()));
        }

        /**
         * Parses the PICTURE string of each entry and stores the resulting type and length in it
         */
        public void parsePicStr(final List param_vec) throws ParseException {
                // Entries are processed in list order, and each element must be a ParserData or
                // the cast throws ClassCastException.
                for (Iterator par_it = param_vec.iterator(); par_it.hasNext();) {
                        final ParserData pd = (ParserData) par_it.next();
                        final String pic_str = pd.getPicString();
                        // Entries without a PICTURE string are left untouched and keep whatever
                        // type and length they already hold.
                        if(pic_str == null) continue;
                        // Upper-casing lets lower-case pictures match the tokens; getBytes uses
                        // the platform default charset.
                        final String parsed_s = pic_str.toUpperCase();
                        // Resets the token chain and lookahead so that no tokens of the previous
                        // entry carry over.
                        ReInit(new ByteArrayInputStream(parsed_s.getBytes()));
                        // Must be set before maintestloop, because computelen writes its results
                        // through currentPd.
                        currentPd = pd;
                        try {
                                // A ParseException ends the whole loop: later entries are not
                                // parsed, and currentPd still points at the failing entry.
                                maintestloop();
                        } catch (ParseException pe) {
                                throw pe;
                        }
                        currentPd = null;
                }

        }

        /**
         * Compute length of the data statement and set some ParserData attributes: type, length and error state
         */
        public void computelen(final Token t_signLeading, final Token t_signTrailing, final ProcessingData pd) {
        		ParserData c_pd = currentPd;
                // pd.len counts only the character positions kept by chkchgstr; S, V, P and +/-
                // are excluded.
                int t_length = pd.len;
                // 88 ('X') marks an alphanumeric picture, 57 ('9') a numeric one
                if(pd.pictype == 88) {
                	 c_pd.setDataType(new TypeSTRING());
                    // A SEPARATE sign or a +/- in the picture adds one byte; otherwise a trailing
                    // sign token adds two. Because of the else-if, the two never add up.
                    if(c_pd.isPicSeparateSign() || pd.pic_sign == 2)
                    	t_length += 1;
                    else if(t_signTrailing != null)
                    	t_length += 2;  
                    c_pd.setLength(t_length);
                } else if (pd.pictype == 57) {
                    // A null USAGE counts as DISPLAY. The later equals checks are case-sensitive,
                    // so a lower-case usage falls into the unsupported branch.
                    final String usageTag = c_pd.getPicUsage();
                	if(usageTag == null || usageTag.equals("DISPLAY") ) {
                		// Only an S (pic_sign 1) gives signed zoned; a +/- sign (2) gives unsigned
                		// zoned here.
                		if(pd.pic_sign == 1){
                			/** set Type */
                			c_pd.setDataType(new TypeZONED(true,pd.implied_decimal_pos));
                		}else{
                			/** set Type */
                			c_pd.setDataType(new TypeZONED(false,pd.implied_decimal_pos));
                		}
                		/** set field ask_user_for_cursymbol */
                        if(t_signLeading != null)
                            c_pd.ask_user_for_cursymbol = true;
                        
                        // Example: S9(5) DISPLAY gives 5 bytes, or 6 with SEPARATE.
                        if(c_pd.isPicSeparateSign() || pd.pic_sign == 2)
                            t_length += 1;
                        else if(t_signTrailing != null)
                            t_length += 2;
                        c_pd.setLength(t_length);
                } else if (usageTag.equals("COMP-3") || usageTag.equals("COMPUTATIONAL-3") || usageTag.equals("PACKED-DECIMAL")) {
                	 /** set Type */
                	c_pd.setDataType(new TypePACKED(true,pd.implied_decimal_pos));
                    // Packed length is the digits plus one sign nibble, rounded up to even and
                    // halved. Example: 9(5) gives 5+1=6, so 3 bytes; 9(4) gives 5, rounded to 6,
                    // so also 3 bytes.
                    t_length = t_length + 1;
                    if(t_length % 2 > 0)
                        t_length += 1;
                    c_pd.setLength(t_length/2);
                    // The SEPARATE flag is only reported here; the length computed above stays
                    // unchanged.
                    if(c_pd.isPicSeparateSign()) {
                        c_pd.errorstate = 1;
                        c_pd.errors.addElement("SEPARATE sign clause is not supportet for COMP datatypes, ignoring them.");
                    }
                } else if (usageTag.equals("COMP") || usageTag.equals("COMPUTATIONAL") || usageTag.equals("BINARY")) {
                	if(c_pd.isPicSeparateSign()) {
                        c_pd.errorstate = 1;
                        c_pd.errors.addElement("SEPARATE sign clause is not supported for COMP datatypes, ignoring them.");
                    }
                    // Binary size depends on the digit count: up to 4 digits take 2 bytes, up to 9
                    // take 4, up to 18 take 8. Example: S9(7) COMP gives 4 bytes, signed.
                    if(pd.len <= 4) {
                    	 t_length = 2;
                    } else if (pd.len <=9 ) {
                        t_length = 4;
                    } else if (pd.len <= 18) {
                        t_length = 8;
                    } else {
                        c_pd.errors.addElement(new StringBuffer().append("Numerical value with more than 18 digits found, USAGE is ")
                            .append(usageTag).toString());
                        // -1 marks that no valid length exists. errorstate is not changed in this
                        // branch, and the type is still set below.
                        t_length = -1;
                    }
                    c_pd.setLength(t_length);
                    // Any sign, S or +/-, makes the integer signed, unlike the zoned case.
                    if (pd.pic_sign > 0) {
                        c_pd.setDataType(new TypeINTEGER(true, pd.implied_decimal_pos));
                    }else{
                         c_pd.setDataType(new TypeINTEGER(false, pd.implied_decimal_pos));
                    }
                    
                } else { 
                	// Unknown USAGE: errorstate 13 and a message are recorded, and no type or
                	// length is set.
                	c_pd.errorstate = 13;
                    c_pd.errors.addElement(new StringBuffer().append("Could not compute length of the datafield, or USAGE is'nt supported. USAGE was ")
                        .append(usageTag).toString());
                }
            } else {
                	// Reached when pictype is neither 88 nor 57, for example when the picture held
                	// only unknown characters and firsttype stayed 0.
                	c_pd.errorstate = 13;
                    c_pd.errors.addElement(new StringBuffer().append("Could not compute length of the datafield, or USAGE is'nt supported. USAGE was ")
                        .append(c_pd.getPicUsage()).toString());
            }
            
        }

        /**
         * Check and Change data string according to the state of data field; Check whether data field is string or not
         */
        public ProcessingData chkchgstr(String pic_str, final Token t_leadingsign) {
                int i;
                final ParserData curpd = currentPd;
                pic_str = pic_str.toUpperCase();
                // Editing characters are folded into the two base classes: A, /, *, comma and
                // period count as X; Z and 0 count as 9. As a result, an edited picture's length
                // counts every such position.
                pic_str = pic_str.replace('A', 'X').replace('Z', '9').replace('/', 'X').replace('0', '9').replace('*',
                                'X').replace(',', 'X').replace('.', 'X');
                // A '$' counts as a digit position only when a leading sign token was present;
                // otherwise it is reported as unknown.
                if (t_leadingsign != null)
                        pic_str = pic_str.replace('$', '9');
                final ProcessingData pd = new ProcessingData();
                // Holds 0 until the first 9 or X is seen, then the char code 57 for '9' or 88 for
                // 'X'.
                int firsttype = 0;
                // checked_s keeps the counted characters plus V; notchecked_s collects
                // unrecognised characters for the error message.
                String checked_s = new String("");
                String notchecked_s = new String("");
                // -1 means the picture has no implied decimal point.
                int ip_pos = -1;
                
                for(i=0; i<pic_str.length();i++) {
                        // P adds nothing to the length or the decimal position.
                        if((pic_str.charAt(i))=='P') continue;
                        if(((pic_str.charAt(i))=='V')){
                                checked_s = checked_s + pic_str.charAt(i);
                                continue;
                        }
                        // Sign characters are not counted; a later sign character overwrites
                        // pic_sign.
                        if((pic_str.charAt(i)=='S')) {
                                pd.pic_sign = 1;
                                continue;
                        }
                        if(((pic_str.charAt(i)=='+') || (pic_str.charAt(i)=='-'))) {
                                pd.pic_sign = 2;
                                continue;
                        }
                        // Characters before the first 9 or X that are neither of those are
                        // collected as unknown and do not set the type.
                        if(firsttype==0) {
                                        if(pic_str.charAt(i)=='9') firsttype=57;
                                        else if(pic_str.charAt(i)=='X') firsttype=88;
                                        else {
                                                notchecked_s=notchecked_s + pic_str.charAt(i);
                                                continue;
                                        }
                        }
                        // The char is compared with an int code. Any mix of 9 and X makes the
                        // picture alphanumeric: "99XX" gives type 88 with length 4.
                        if(pic_str.charAt(i)!=firsttype) {
                                firsttype=88;
                                // An unknown character after the type is set also switches the
                                // type to 88, besides being collected as unknown.
                                if((pic_str.charAt(i)!='9')&& (pic_str.charAt(i))!='X')
                                        notchecked_s=notchecked_s+pic_str.charAt(i);
                                else
                                        checked_s=checked_s+pic_str.charAt(i);
                        }    
                        else checked_s=checked_s+pic_str.charAt(i);
                }
                int tmp_len = checked_s.length();
                // Example: "999V99" gives checked length 6 and vpos 3, so len is 5 and ip_pos is
                // 5-3=2 digits after the point.
                final int vpos = checked_s.indexOf("V");

                if(vpos > -1) {
                        tmp_len = tmp_len-1;
                        ip_pos = tmp_len-vpos;                  
                }
                pd.implied_decimal_pos = ip_pos;
                pd.len = tmp_len;
                pd.pictype = firsttype;
                // Unknown characters set errorstate 4, but the summary is still returned, so
                // computelen runs and may overwrite errorstate with 1 or 13.
                if(notchecked_s.length()>0) {
                        curpd.errorstate=4;
                        curpd.errors.addElement(new StringBuffer().append("Unknown chars in PICTURE string found: ")
                                          .append(notchecked_s).append(". You can accept this anyway.").toString());
                }
                return pd;
        }

        /**
         * manage repeat counter expand, 
         */
        public String expandPicClause(String pic_str,String repeatCounterSequence) {
            // Returning "" lets parsepic concatenate an absent second picture part.
            if (pic_str == null) {
                return "";
            }
            
            int rc = 0;
            
            if (repeatCounterSequence != null) {
                // Drops the first and last character of the count token, the enclosing delimiters,
                // so "(5)" becomes 5.
                String stripped = repeatCounterSequence.substring(1,
                                repeatCounterSequence.length() - 1);
                try
                {
                    rc = Integer.parseInt(stripped);
                }
                catch(Exception e)
                {
                    // A non-numeric count leaves rc at 0, so the string is appended unexpanded;
                    // the message only goes to standard output.
                    System.out.println("S2I:"+e);
                }
            }
            

            StringBuffer pds_buffer = new StringBuffer();
            // The count repeats only the last character: "X" with "(3)" gives "XXX", and "9V9"
            // with "(2)" gives "9V99". A count of 1, 0 or less leaves the string as it is.
            if (rc > 0) {
                String lastChar = pic_str.substring(pic_str.length() - 1, pic_str
                                .length());
                pds_buffer.append(pic_str);
                for (int i = 0; i < rc - 1; i++) {
                    pds_buffer.append(lastChar);
                }
            } else {
                pds_buffer.append(pic_str);
            }
            return pds_buffer.toString();
        }

        /**
         * The Main Test loop
         */
        final public void maintestloop() throws ParseException {
                parsepic();
                // Token kind 0 is end of input, so any text left after the picture raises a
                // ParseException.
                jj_consume_token(0);
        }

        /**
         * Parses a PICTURE clause and computes the resulting type and length.
         * Token kinds: 1 leading sign, 2 picture string, 3 repeat count, 4 embedded sign, 5 trailing sign.
         */
        final public void parsepic() throws ParseException {
                String pic     = null;
                Token t_leadingsign         = null;
                Token t_pre_sign            = null;
                Token t_pre_string          = null;
                Token t_post_l_sign         = null;
                Token t_post_l_str          = null;
                Token t_repeat_count_pre    = null;
                Token t_repeat_post_count_r = null;
                Token t_trailingsign        = null;
                String repeat_counter_pre = null;
                String repeat_counter_post = null;

            // Each optional token is consumed only if it is the next kind; otherwise the skip is
            // recorded in its jj_la1 slot for error reporting.
            switch(jj_ntk==-1 ? jj_ntk() : jj_ntk) {
              case 1:
            t_leadingsign = jj_consume_token(1);
                break;
              default:
                jj_la1[0] = jj_gen;
            }
            switch(jj_ntk==-1 ? jj_ntk() : jj_ntk) {
              case 4:
            t_pre_sign = jj_consume_token(4);
                break;
              default:
                jj_la1[1] = jj_gen;
            }
            // The first picture string is mandatory; if it is missing, jj_consume_token throws.
            t_pre_string = jj_consume_token(2);
                switch(jj_ntk==-1 ? jj_ntk() : jj_ntk) {
                  case 3:
                t_repeat_count_pre = jj_consume_token(3);
                    break;
                  default:
                    jj_la1[2] = jj_gen;
                }
                        // A second picture part, and a trailing sign after it, are only accepted
                        // after an embedded sign token that follows the first part.
                        switch(jj_ntk==-1 ? jj_ntk() : jj_ntk) {
                          case 4:
                            t_post_l_sign = jj_consume_token(4);                           t_post_l_str = jj_consume_token(2);
                            switch(jj_ntk==-1 ? jj_ntk() : jj_ntk) {
                              case 3:
                                t_repeat_post_count_r = jj_consume_token(3);
                                break;
                              default:
                                jj_la1[3] = jj_gen;
                            }
                            switch(jj_ntk==-1 ? jj_ntk() : jj_ntk) {
                              case 5:
                                t_trailingsign = jj_consume_token(5);
                                break;
                              default:
                                jj_la1[4] = jj_gen;
                            }
                            break;
                          default:
                            jj_la1[5] = jj_gen;
                        }
                        // Repeat counts are expanded per part before the parts are joined, so a
                        // count applies only to its own part.
                        repeat_counter_pre = expandPicClause((t_pre_string!=null)?t_pre_string.image:null, (t_repeat_count_pre!=null)?t_repeat_count_pre.image:null);
                        repeat_counter_post = expandPicClause((t_post_l_str!=null)?t_post_l_str.image:null, (t_repeat_post_count_r!=null)?t_repeat_post_count_r.image:null);
                        // The embedded sign goes between the parts, and a pre-sign goes in front.
                        // When both exist, only the embedded sign appears in the assembled string.
                        if(t_post_l_sign != null) {
                                pic = ( new StringBuffer()).append(repeat_counter_pre).append(t_post_l_sign.image)
                                               .append(repeat_counter_post).toString();
                        }
                        else
                          if(t_pre_sign != null) {
                                    pic = ( new StringBuffer()).append(t_pre_sign.image).append(repeat_counter_pre)
                                                .append(repeat_counter_post).toString();
                            } else
                              pic = ( new StringBuffer()).append(repeat_counter_pre).append(repeat_counter_post).toString();
                      // The leading sign goes to chkchgstr for the '$' handling and to computelen
                      // for ask_user_for_cursymbol; the trailing sign only affects the length in
                      // computelen.
                      computelen(t_leadingsign, t_trailingsign, chkchgstr(pic, t_leadingsign));

            
              }

  /**  Constructor with InputStream. */
  public PicClauseParser(InputStream stream) {
    this(stream, null);
  }
  /**  Constructor with InputStream and supplied encoding */
  public PicClauseParser(InputStream stream, String encoding) {
    // An unsupported encoding is rethrown unchecked as a RuntimeException.
    try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source = new PicClauseParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // Marks every choice point as not yet visited.
    for (int i = 0; i < 6; i++) jj_la1[i] = -1;
  }

  /**  Reinitialise. */
  public void ReInit(InputStream stream) {
    ReInit(stream, null);
  }
  /**  Reinitialise. */
  public void ReInit(InputStream stream, String encoding) {
    // Reuses the existing stream and token manager, so it depends on a constructor that created
    // them; the token-manager constructor leaves jj_input_stream unset.
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 6; i++) jj_la1[i] = -1;
  }

        /**  Constructor. */
        public PicClauseParser(Reader stream) {
                jj_input_stream = new SimpleCharStream(stream, 1, 1);
                token_source = new PicClauseParserTokenManager(jj_input_stream);
                token = new Token();
                jj_ntk = -1;
                jj_gen = 0;
                for (int i = 0; i < 6; i++) jj_la1[i] = -1;
        }

        /**  Reinitialise. */
        public void ReInit(Reader stream) {
                jj_input_stream.ReInit(stream, 1, 1);
                token_source.ReInit(jj_input_stream);
                token = new Token();
                jj_ntk = -1;
                jj_gen = 0;
                for (int i = 0; i < 6; i++) jj_la1[i] = -1;
        }

        /**  Constructor with generated Token Manager. */
        public PicClauseParser(PicClauseParserTokenManager tm) {
                // No character stream is created here; only ReInit(PicClauseParserTokenManager)
                // matches this setup.
                token_source = tm;
                token = new Token();
                jj_ntk = -1;
                jj_gen = 0;
                for (int i = 0; i < 6; i++) jj_la1[i] = -1;
        }

        /**  Reinitialise. */
        public void ReInit(PicClauseParserTokenManager tm) {
                token_source = tm;
                token = new Token();
                jj_ntk = -1;
                jj_gen = 0;
                for (int i = 0; i < 6; i++) jj_la1[i] = -1;
        }

  private final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // Uses a token already buffered by lookahead if there is one, otherwise fetches a new one from
    // the token manager.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    // On a kind mismatch the position is restored before throwing, so the exception reports the
    // last good token.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }


/** Get the next Token. */
  public final Token getNextToken() {
    // Advances one token without checking its kind.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

/** Get the specific Token. */
  public final Token getToken(int index) {
    // Looks index tokens ahead without moving the current position; index 0 returns the current
    // token. Tokens fetched on the way are kept in the chain for later consumption.
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  private final int jj_ntk() {
    // Peeks at the next token, buffers it in token.next and caches its kind in jj_ntk.
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * The expected kinds are the one from the failed consume plus those of every choice point
   * skipped at the current jj_gen.
   */
  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // Sized for token kinds 0 to 9.
    boolean[] la1tokens = new boolean[10];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 6; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 10; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    // Uses tokenImage from PicClauseParserConstants to render the expected kinds.
    return new ParseException(token, exptokseq, tokenImage);
  }

  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }


        /**
         * Summary built by chkchgstr. len is the count of kept positions, pictype is 57, 88 or 0,
         * pic_sign is 0 for none, 1 for S and 2 for +/-, and implied_decimal_pos is the number of
         * digits after V, or -1.
         */
        class ProcessingData {

                public int len;
                public int pictype;
                public int pic_sign;
                public int implied_decimal_pos;

        }
}
