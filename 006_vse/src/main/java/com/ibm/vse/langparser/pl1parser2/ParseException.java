package com.ibm.vse.langparser.pl1parser2;

/**
 * This exception is thrown when parse errors are encountered.
 */
public class ParseException extends Exception
{
    /**
     * Creates an exception with the fields "currentToken",
     * "expectedTokenSequences", and "tokenImage" set. The boolean flag
     * "specialConstructor" is also set to true to indicate that this
     * constructor was used to create this object. This constructor calls its
     * super class with the empty string so that the "toString" method of
     * parent class "Throwable" prints the error message in the form:
     * ParseException: <result of getMessage>
     */
    public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal)
    {
        super("");
        specialConstructor = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    /**
     * Constructing the exception in this manner makes the exception behave
     * in the normal way - i.e., as documented in the class "Throwable". The
     * fields "currentToken", "expectedTokenSequences", and "tokenImage" do not
     * contain relevant information.
     */

    public ParseException()
    {
        super();
        specialConstructor = false;
    }

    /** Constructor with message. */
    public ParseException(String message)
    {
        super(message);
        specialConstructor = false;
    }

    /**
     * This variable determines which constructor was used to create this object
     * and thereby affects the semantics of the "getMessage" method (see below).
     */
    protected boolean specialConstructor;

    /**
     * This is the last token that has been consumed successfully. The token
     * following this token is reported as the first error token.
     */
    public Token currentToken;

    /**
     * Each entry in this array is an array of integers. Each array
     * of integers represents a sequence of tokens (by their ordinal
     * values) that is expected at this point of the parse.
     */
    public int[][] expectedTokenSequences;

    /**
     * The images used to describe tokens in the error message, indexed by
     * token kind.
     */
    public String[] tokenImage;

    /**
     * It uses "currentToken" and "expectedTokenSequences" to generate a parse
     * error message and returns it.
     */
    public String getMessage()
    {
        // Messages built from tokens need all three fields. The other constructors leave them null
        // and fall back to the stored message, which is null after the no-argument constructor.
        if (!specialConstructor)
        {
            return super.getMessage();
        }
        StringBuffer expected = new StringBuffer();
        int maxSize = 0;
        for (int i = 0; i < expectedTokenSequences.length; i++)
        {
            if (maxSize < expectedTokenSequences[i].length)
            {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++)
            {
                // Every kind in the sequences must be a valid index into tokenImage.
                expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
            }
            // A sequence not ending in kind 0 (EOF) is only a prefix of what may follow, so "..."
            // is added. Each sequence must be non-empty, or this index is -1 and throws.
            if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0)
            {
                expected.append("...");
            }
            expected.append(eol).append("    ");
        }
        String retval = "Encountered \"";
        // currentToken and its successor must both be set. The successor is the offending token,
        // and its position is the one reported, however many tokens get echoed.
        Token tok = currentToken.next;
        // Echoes at most as many tokens as the longest expected sequence, stopping early at end of
        // input.
        for (int i = 0; i < maxSize; i++)
        {
            if (i != 0)
            {
                retval += " ";
            }
            if (tok.kind == 0)
            {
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
        if (expectedTokenSequences.length == 1)
        {
            retval += "Was expecting:" + eol + "    ";
        }
        else
        {
            retval += "Was expecting one of:" + eol + "    ";
        }
        retval += expected.toString();
        return retval;
    }

    /**
     * The end of line string for this machine.
     */
    protected String eol = System.getProperty("line.separator", "\n");

    /**
     * Used to convert raw characters to their escaped version
     * when these raw version cannot be used as part of an ASCII
     * string literal.
     */
    protected String add_escapes(String str)
    {
        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++)
        {
            switch (str.charAt(i))
            {
                // NUL characters are dropped rather than escaped.
                case 0:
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
                    if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e)
                    {
                        String s = "0000" + Integer.toString(ch, 16);
                        retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                    }
                    else
                    {
                        retval.append(ch);
                    }
                    continue;
            }
        }
        return retval.toString();
    }
}
