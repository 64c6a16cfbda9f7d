package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;

import java.util.Vector;

/**
 * All builtin functions, which manipulate Java Strings
 * are implemented in this class.
 * 
 */
public class StringUtils implements ScriptFunction {

    /** Copyright notice. */
    public static final String copyright_notice =
        "Licensed Materials - Property of Sample Vendor 5686-CF7 (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    //-------------------------------------------------------------
    // members and methods used by all classes of this package
    VSEScript esParent = null;

    /**
     * @see com.ibm.vse.script.interpreter.ScriptFunction#setScript(VSEScript)
     */
    public void setScript(VSEScript es) {
        // Every builtin reads its arguments through the script set here, so this must be called
        // before execute. With no script set, getScript() returns null and the first argument
        // lookup fails.
        esParent = es;
    }

    /**
     * @see com.ibm.vse.script.interpreter.ScriptFunction#getScript()
     */
    public VSEScript getScript() {
        return esParent;
    }
    //-------------------------------------------------------------

    // list of all functions implemented in this class
    private static final String[] functions =
        { "INDEXOF", "LASTINDEXOF", "SUBSTRING",
          "TRIM", "STRLEN"};

    /**
     * @see com.ibm.vse.script.interpreter.ScriptFunction#getFunctions()
     */
    public String[] getFunctions() {
        // This returns the shared static array itself, so a caller that changes an element changes
        // the list for every instance. Each name must also be tested in execute.
        return functions;
    }

    ///////////////////////////////////////////////////////////////
    // Implementation of all builtin functions

    /**
     * Builtin Function <br>
     * <code>INT INDEXOF( STRING s, STRING substring, INT &s_index )</code> <br>
     * Return the index within this string of the first occurrence of the
     * specified substring. 
     * Place result in s_index. 
     * If it is not a substring, place -1 in s_index.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_INDEXOF(Vector parameters) {
        SimpleVariable svResult = null;
        String p1 = null;
        String p2 = null;
        if (parameters.size() != 3)
            ScriptError.occured(35);

        // The search is case-sensitive. An empty substring is found at index 0, so INDEXOF("ABC",
        // "", x) sets x to 0.
        p1 = getScript().getAsString(parameters.elementAt(0));
        p2 = getScript().getAsString(parameters.elementAt(1));
        // The third argument is the output variable. Its type is checked before any value is
        // written to it.
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(2));
        // -------------------------
        // check result for correct format
        svResult.checkInt();
        

        // the indexOf calculation, set index
        svResult.setValue(new Integer(p1.indexOf(p2)));
    }

    /**
     * Builtin Function <br>
     * <code>INT LASTINDEXOF( STRING s, STRING substring, INT &s_index )</code> <br>
     * Returns the index within this string of the rightmost occurrence of the
     * specified substring. 
     * The rightmost empty string "" is considered to occur at the index value 
     * this.length(). 
     * The returned index is the largest value k such that
     * <blockquote><pre>
     * this.regionMatches(k, str, 0, str.length())
     * </pre></blockquote>
     * is true. If the string is not a substring place -1 in s_index.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_LASTINDEXOF(Vector parameters) {
        SimpleVariable svResult = null;
        String p1 = null;
        String p2 = null;
        if (parameters.size() != 3)
            ScriptError.occured(35);

        // An empty substring is found at the end of the string, so LASTINDEXOF("ABC", "", x) sets
        // x to 3.
        p1 = getScript().getAsString(parameters.elementAt(0));
        p2 = getScript().getAsString(parameters.elementAt(1));
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(2));
        // -------------------------
        // check result for correct format
        svResult.checkInt();
        

        // the lastIndexOf calculation, set index
        svResult.setValue(new Integer(p1.lastIndexOf(p2)));
    }

    /**
     * Builtin Function <br>
     * <code>SUBSTRING( STRING s, INT begin_index [, INT end_index], STRING &result )</code> <br>
     * Returns a new string that is a substring of this string. 
     * The substring begins at the specified beginIndex and extends to 
     * the character at index endIndex - 1. Thus the length of the substring 
     * is endIndex-beginIndex.
     * 
     * Where parameter beginIndex is: The beginning index, inclusive and
     * parameter endIndex is: The ending index, exclusive.
     * endIndex is optional.
     * Values beyond the maximum string length are limited to the string length.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_SUBSTRING(Vector parameters) {
        SimpleVariable svResult = null;
        String p1 = null;
        int p2 = 0;
        int p3 = 0;
        if (parameters.size() < 3 || parameters.size() > 4)
            ScriptError.occured(35);

        // parOffset steps through the arguments in order, so the result variable is always the
        // last one: index 2 without end_index, index 3 with it.
        int parOffset = 0;
        p1 = getScript().getAsString(parameters.elementAt(parOffset++)); // get string to search
        p2 = getScript().getAsInt(parameters.elementAt(parOffset++)); // begin_index
        
        // end_index is optional
        if (parameters.size() == 3) {
            // use length of String as default
            p3 = p1.length();
        } else {
            // end_index is specified
            p3 = getScript().getAsInt(parameters.elementAt(parOffset++));
        }
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(parOffset));
        // -------------------------
        // check result for correct format
        svResult.checkString();
        

        // limit indexes to the string length
        if ( p3 > p1.length()) {
            // larger than string length
            p3 = p1.length();
        }
        // Both indexes are clamped to the length. SUBSTRING("HELLO", 1, 3, r) gives "EL",
        // SUBSTRING("HELLO", 2, 99, r) gives "LLO", and SUBSTRING("HELLO", 9, r) gives "".
        if (p2 > p1.length()) {
            // larger than string length => result is an empty string
            p2 = p1.length();
        }
        if (p2 > p3)
            p2 = p3;

        // negative indexes give an empty string
        if ( p3 < 0 || p2 < 0) {
            // A negative begin or end gives an empty string instead of an exception, so begin -1
            // on "HELLO" gives "".
            svResult.setValue("");
        } else {
            // Both indexes are within 0..length here, and the result is end minus begin characters
            // long.
            svResult.setValue(p1.substring(p2, p3));
        }
    }

    /**
     * Builtin Function <br>
     * <code>STRING TRIM( STRING s, STRING &result )</code> <br>
     * Returns a string whose value is this string, with all leading 
     * and trailing white space removed, where 
     * whitespace is defined as all characters less than or equal to '\u0020' 
     * (the space character). If this string
     * represents an empty character sequence, or the first and last characters of character sequence
     * represented by this string both have codes greater than '\u0020' (the space character), then
     * this string is returned unchanged.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_TRIM(Vector parameters) {
        SimpleVariable svResult = null;
        String p1 = null;
        if (parameters.size() != 2)
            ScriptError.occured(35);

        // trim also removes tabs, line breaks and other control characters at both ends, not just
        // spaces. "  A B \t" becomes "A B", and inner blanks stay.
        p1 = getScript().getAsString(parameters.elementAt(0)); // get string to trim
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(1));
        // -------------------------
        // check result for correct format
        svResult.checkString();
        

        // remove whitespace from beginning and end
        svResult.setValue(p1.trim());
    }

    /**
     * Builtin Function <br>
     * <code>INT STRLEN( STRING s, INT &resultlng )</code> <br>
     * Returns the length of the given string.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_STRLEN(Vector parameters) {
        SimpleVariable svResult = null;
        String p1 = null;
        if (parameters.size() != 2)
            ScriptError.occured(35);

        // The length counts UTF-16 chars, so a character outside the Basic Multilingual Plane
        // counts as 2.
        p1 = getScript().getAsString(parameters.elementAt(0));
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(1));
        // -------------------------
        // check result for correct format
        svResult.checkInt();
        
        svResult.setValue(new Integer(p1.length()));
    }

    /**
     * This method is called by the ScriptEngine for all functions defined in this Plugin.
     */
    public void execute(String function, Vector parameters) {
        // check all supported functions
        if (function.equalsIgnoreCase("SUBSTRING"))
            func_SUBSTRING(parameters);
        else if (function.equalsIgnoreCase("INDEXOF"))
            func_INDEXOF(parameters);
        else if (function.equalsIgnoreCase("LASTINDEXOF"))
            func_LASTINDEXOF(parameters);
        else if (function.equalsIgnoreCase("TRIM"))
            func_TRIM(parameters);
        else if (function.equalsIgnoreCase("STRLEN"))
            func_STRLEN(parameters);
    }
}
