package com.ibm.vse.langparser.asmparser2.jjtparser;

public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
     * This constructor is used by the method "generateParseException"
     * in the generated parser.  Calling this constructor generates
     * a new object of this type with the fields "currentToken",
     * "expectedTokenSequences", and "tokenImage" set.
     * This constructor calls its super class with the message built
     * from these values.
     */
    public ParseException(Token currentToken,
    						int[][] expectedTokenSequences,
                           String[] tokenImage) {
       // The message comes from the arguments before the fields are assigned; all three must be
       // non-null and currentToken.next must exist.
       super(initialise(currentToken, expectedTokenSequences, tokenImage));
       this.currentToken = currentToken;
       this.expectedTokenSequences = expectedTokenSequences;
       this.tokenImage = tokenImage;
    }

    /**
     * The following constructors are for use by you for whatever
     * purpose you can think of.  Constructing the exception in this
     * manner makes the exception behave in the normal way - i.e., as
     * documented in the class "Throwable".  The fields "currentToken",
     * "expectedTokenSequences", and "tokenImage" do not contain
     * relevant information.
     */

    public ParseException() {
       // The token fields stay null here, so readers of currentToken or tokenImage must check for
       // null.
       super();
    }

    /** Constructor with message. */
    public ParseException(String message) {
       super(message);
    }
    
    /**
     * This is the last token that has been consumed successfully.  If
     * this object has been created due to a parse error, the token 
     * followng this token will (therefore) be the first error token.
     */
    public Token currentToken;

    /**
     * Each entry in this array is an array of integers.  Each array
     * of integers represents a sequence of tokens (by their ordinal
     * values) that is expected at this point of the parse.
     */
    public int[][] expectedTokenSequences;

    /**
     * This is a reference to the "tokenImage" array of the generated
     * parser within which the parse error occurred.  This array is
     * defined in the generated ...Constants interface.
     */
    public String[] tokenImage;

    /** The end of line string for this machine. */
    protected String eol = System.getProperty("line.separator", "\n");

    /**
     * Builds the parse error message from "currentToken",
     * "expectedTokenSequences" and "tokenImage".
     */
    private static String initialise(Token currentToken,
    									int[][] expectedTokenSequences,
    									String[] tokenImage
    	) {
    	// A local copy is needed because this static method runs inside the super() call, before
    	// the eol field is initialised.
    	String eol = System.getProperty("line.separator", "\n");
       StringBuffer expected = new StringBuffer();
       // maxSize is the longest expected sequence and caps how many following tokens are shown,
       // e.g. sequences of lengths 1 and 3 show up to 3 tokens.
       int maxSize = 0;
       for (int i = 0; i < expectedTokenSequences.length; i++) {
          if (maxSize < expectedTokenSequences[i].length) {
             maxSize = expectedTokenSequences[i].length;
          }
          for (int j = 0; j < expectedTokenSequences[i].length; j++) {
             expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
          }
          // "..." follows any sequence whose last token kind is not 0; kind 0 is also what ends
          // the token listing below.
          if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
             expected.append("...");
          }
          expected.append(eol).append("    ");
       }
       String retval = "Encountered \"";
       // Listing starts at the token after the last one consumed; its line and column are the
       // reported position.
       Token tok = currentToken.next;
       for (int i = 0; i < maxSize; i++) {
          if (i != 0) {
			  retval += " ";
		  }
          // On kind 0 only tokenImage[0] is printed and the listing stops early.
          if (tok.kind == 0) {
             retval += tokenImage[0];
             break;
          }
          retval += " " + tokenImage[tok.kind];
          retval += " \"";
          retval += add_escapes(tok.image);
          retval += " \"";
          tok = tok.next; 
       }
       retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
       retval += "." + eol;
       // The singular heading is used only when exactly one sequence is expected.
       if (expectedTokenSequences.length == 1) {
          retval += "Was expecting:" + eol + "    ";
       } else {
          retval += "Was expecting one of:" + eol + "    ";
       }
       retval += expected.toString();
       return retval;
    }

    /**
     * Used to convert raw characters to their escaped version
     * when these raw version cannot be used as part of an ASCII
     * string literal.
     */
    static String add_escapes(String str) {
       StringBuffer retval = new StringBuffer();
       char ch;
       for (int i = 0; i < str.length(); i++) {
          switch (str.charAt(i))
          {
             // NUL characters are dropped rather than escaped.
             case 0 :
                continue;
             case '\b':
                retval.append("\\b");
                continue;
             case '\t':
                retval.append("\\t");
                continue;
             case '\n':
                retval.append("\\n");
                continue;
             case '\f':
                retval.append("\\f");
                continue;
             case '\r':
                retval.append("\\r");
                continue;
             case '\"':
                retval.append("\\\"");
                continue;
             case '\'':
                retval.append("\\\'");
                continue;
             case '\\':
                retval.append("\\\\");
                continue;
             default:
                if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                   String s = "0000" + Integer.toString(ch, 16);
                   retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                } else {
                   retval.append(ch);
                }
                continue;
          }
       }
       return retval.toString();
    }

 }
