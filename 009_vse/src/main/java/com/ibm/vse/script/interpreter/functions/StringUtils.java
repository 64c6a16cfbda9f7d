package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.script.interpreter.HostAccess;
import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Implements the Extension Module for String Utilities.
 * 
 * The String functions are used to manipulate the String variables.
 * 
 * 
 * Functions:
 * 
 * <TABLE>
 * <TR align="left" valign="top">
 * <TD>FUNCTION NAME</TD>
 * <TD>ARGUMENTS</TD>
 * <TD>DESCRIPTION</TD>
 * <TD>INPUT ARGUMENTS (number, datatype, description)</TD>
 * <TD>RETURN VALUES (number, datatype, description)</TD>
 * <TD>ERROR VALUE</TD>
 * <TD>ERROR CONDITIONS</TD>
 * <TD>ERROR MESSAGES</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>INDEXOF</TD>
 * <TD>element1, element2, element3</TD>
 * <TD>Returns the index of the first occurrence of element2 in element1</TD>
 * <TD>
 * <UL>
 * <LI>2 String The String to parse</LI>
 * <LI>String The String to search</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 int The first occurrence of start String in the element1</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>LASTINDEXOF</TD>
 * <TD>element1, element2, element3</TD>
 * <TD>Returns the index of the last occurrence of element2 in element1</TD>
 * <TD>
 * <UL>
 * <LI>2 String The String to parse</LI>
 * <LI>String The String to search</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 int The last occurrence of start String in the element1</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>SUBSTRING</TD>
 * <TD>element1, element2, [element3,] element4</TD>
 * <TD>Returns the substring between the start index and the end index</TD>
 * <TD>
 * <UL>
 * <LI>2 or 3 String, int, int (optional)</LI>
 * <LI>The String to parse</LI>
 * <LI>The startindex</LI>
 * <LI>The endindex (defaults to the length of the String)</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String The substring</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>TRIM</TD>
 * <TD>element1, element2</TD>
 * <TD>Removes any leading and trailing whitespaces from the String</TD>
 * <TD>
 * <UL>
 * <LI>1 String The String to parse</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String The String with the leading and trailing whitespaces removed</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>TRIMRIGHT</TD>
 * <TD>element1, element2</TD>
 * <TD>Removes any trailing whitespace from the String</TD>
 * <TD>
 * <UL>
 * <LI>1 String The String to parse</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String The String with the trailing whitespaces removed</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>TRIMLEFT</TD>
 * <TD>element1, element2</TD>
 * <TD>Removes any leading whitespace from the String</TD>
 * <TD>
 * <UL>
 * <LI>1 String The String to parse</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String The String with the leading whitespaces removed</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>STRLEN</TD>
 * <TD>element1, element2</TD>
 * <TD>Returns the length of the String</TD>
 * <TD>
 * <UL>
 * <LI>1 String The String to parse</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 int The size of length of the String</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>STRTOBIN</TD>
 * <TD>element1, element2, element3, element4</TD>
 * <TD>Encodes the String with the named character set and returns the bytes as a String</TD>
 * <TD>
 * <UL>
 * <LI>2 Strings String(element1), String(encoding)</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String String in the new encoding</LI>
 * <LI>1 int Error code</LI>
 * </UL>
 * </TD>
 * <TD>ERROR CODE OF THE EXCEPTION if it occurs, 0 otherwise</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>Unrecognised encoding</LI>
 * </UL>
 * </TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>BINTOSTR</TD>
 * <TD>element1, element2, element3, element4</TD>
 * <TD>Decodes the bytes represented by the String with the named character set</TD>
 * <TD>
 * <UL>
 * <LI>2 Strings String(element1), String(encoding)</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String The decoded String</LI>
 * <LI>1 int Error code</LI>
 * </UL>
 * </TD>
 * <TD>ERROR CODE OF THE EXCEPTION if it occurs, 0 otherwise</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>Unrecognised encoding</LI>
 * </UL>
 * </TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>PADTOLENGTH</TD>
 * <TD>element1, element2, [element3,] element4</TD>
 * <TD>Appends pad characters to the String until it has the desired length</TD>
 * <TD>
 * <UL>
 * <LI>2 or 3 String(element1), int(desired length), String (pad character, optional, defaults to blank)</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String The padded String</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>REPLACECHAR</TD>
 * <TD>element1, element2, element3, element4</TD>
 * <TD>Replaces every character of the String that is contained in element2</TD>
 * <TD>
 * <UL>
 * <LI>3 Strings, String(element1), String(characters to replace), String
 * (replace character, empty to remove the characters)</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String The String with the characters replaced</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>TOUPPERCASE</TD>
 * <TD>element1, element2</TD>
 * <TD>Converts the String to upper case.</TD>
 * <TD>
 * <UL>
 * <LI>1 String(element1)</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String String with all character converted tot he upper case</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>TOLOWERCASE</TD>
 * <TD>element1, element2</TD>
 * <TD>Converts the String to lower case.</TD>
 * <TD>
 * <UL>
 * <LI>1 String(element1)</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 String String with all character converted tot he lower case</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>STARTSWITH</TD>
 * <TD>element1, element2, element3</TD>
 * <TD>Returns true if the first String starts with the second String.</TD>
 * <TD>
 * <UL>
 * <LI>2 String The String to parse</LI>
 * <LI>String The String to check against</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 boolean true if start String is part of the element1</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * <TR align="left" valign="top">
 * <TD>ENDSWITH</TD>
 * <TD>element1, element2, element3</TD>
 * <TD>Returns true if the first String ends with the second String.</TD>
 * <TD>
 * <UL>
 * <LI>2 String The String to parse</LI>
 * <LI>String The String to check against</LI>
 * </UL>
 * </TD>
 * <TD>
 * <UL>
 * <LI>1 boolean true if start String is at the end of the element1</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * <TD>
 * <UL>
 * <LI>Error 35 is issued if correct number of arguments is not
 * passed from the Test Script</LI>
 * </UL>
 * </TD>
 * <TD>N/A</TD>
 * </TR>
 * </TABLE>
 */

public class StringUtils implements ScriptFunction {
    public static final java.lang.String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF7 (C) Copyright Examplesoft 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    // This is required to be able to access the Test Script Context.
    VSEScript esParent = null;

    /**
     * These are the names reported by getFunctions. Each one needs a matching branch in execute: a
     * name listed only here is offered but does nothing, and a branch without an entry here is
     * never offered.
     */
    private static final String[] functions = {"INDEXOF", "LASTINDEXOF", "SUBSTRING", "TRIM", "TRIMRIGHT", "TRIMLEFT",
            "STRLEN", "STRTOBIN", "BINTOSTR", "PADTOLENGTH", "REPLACECHAR", "TOUPPERCASE", "TOLOWERCASE", "STARTSWITH",
            "ENDSWITH"};

    /**
     * Initialise the Extension with the Script Context.
     * The Extension should save this information to be able to call back the Script. 
     * 
     * Interface Method
     * @param esParent the script testcase(context) that this class is run from
     */
    public void setScript(VSEScript esParent) {
        // Every func_ method reaches the script context through getScript(), so this must be
        // called before execute.
        this.esParent = esParent;
    }

    /**
     * Returns the Script from which the Class is instantiated. 
     * @return the script testcase(context) that this class is run from 
     */
    public VSEScript getScript() {
        return esParent;
    }

    /**
     * This method invokes the various functions of this Extension.
     * Interface Method
     * @param functionName The function to be invoked
     * @param arguments The arguments passed from the Test Script
     */
    public void execute(String functionName, Vector arguments)
    {
        // Function names are matched ignoring case. A name that matches no branch falls through
        // and does nothing, leaving all argument variables untouched.
        if (functionName.equalsIgnoreCase("SUBSTRING")) {
            //This function returns a sub String specified by the start and end number.
            func_SUBSTRING(arguments);
        } else if (functionName.equalsIgnoreCase("INDEXOF")) {
            //This function returns the index of the first occurrence of element2 in elment1
            func_INDEXOF(arguments);
        } else if (functionName.equalsIgnoreCase("LASTINDEXOF")) {
            //This function returns the index of the last occurrence of element2 in elment1
            func_LASTINDEXOF(arguments);
        } else if (functionName.equalsIgnoreCase("TRIM")) {
            //Removes leading and trailing whiteSpaces from the String
            func_TRIM(arguments);
        } else if (functionName.equalsIgnoreCase("TRIMRIGHT")) {
            //Removes trailing whiteSpaces from the String
            func_TRIMRIGHT(arguments);
        } else if (functionName.equalsIgnoreCase("TRIMLEFT")) {
            //	Removes leading whiteSpaces from the String
            func_TRIMLEFT(arguments);
        } else if (functionName.equalsIgnoreCase("STRLEN")) {
            //	Returns the length of the String
            func_STRLEN(arguments);
        } else if (functionName.equalsIgnoreCase("STRTOBIN")) {
            //	this function encodes the String with the named character set
            func_STRTOBIN(arguments);
        } else if (functionName.equalsIgnoreCase("BINTOSTR")) {
            //this function decodes the String with the named character set
            func_BINTOSTR(arguments);
        } else if (functionName.equalsIgnoreCase("PADTOLENGTH")) {
            //	this function pads the String in case it is shorter than length
            func_PADTOLENGTH(arguments);
        } else if (functionName.equalsIgnoreCase("REPLACECHAR")) {
            //this function replaces characters in the String
            func_REPLACECHAR(arguments);
        } else if (functionName.equalsIgnoreCase("TOUPPERCASE")) {
            //this function converts all character in a String to upper case
            func_TOUPPERCASE(arguments);
        } else if (functionName.equalsIgnoreCase("TOLOWERCASE")) {
            //	this function converts all character in a String to lower case
            func_TOLOWERCASE(arguments);
        } else if (functionName.equalsIgnoreCase("STARTSWITH")) {
            //this function checks if element1 starts with element2
            func_STARTSWITH(arguments);
        } else if (functionName.equalsIgnoreCase("ENDSWITH")) {
            //this function checks if element1 ends with element2
            func_ENDSWITH(arguments);
        }
    }

    /**
     * 
     * @return The List of functions supported by the Extension.
     * Interface Method
     */
    public String[] getFunctions() {
        // This returns the shared static array itself, so every instance reports the same list.
        return functions;
    }

    /**
     * This function returns the index of the first occurrence of a String in another String.
     * @param arguments The List of arguments containing:
     * 			element1 - String 1
     * 			element2 - String 2
     * 			element3 - index of the first occurrence of String 2 in String 1
     * @Exception error 35 if the Argument List is not 3.
     */
    protected void func_INDEXOF(Vector arguments) {
        Object o1 = null, o2 = null, o3 = null;
        // Number of Arguments must be 3
        if (arguments.size() != 3) {
            ScriptError.occured(35);
        }

        // The first argument is read as the text and the second as the search string. The third
        // must be a variable that can take an integer result.
        String text = getScript().getAsString(arguments.elementAt(0));
        String search = getScript().getAsString(arguments.elementAt(1));

        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(2));
        svar.checkInt();
        // indexOf gives -1 when the search string is absent and 0 for an empty search string. For
        // "abcabc" and "bc" the result is 1.
        svar.setValue(new Integer(text.indexOf(search)));
    }

    /**
     * This function returns the index of the last occurrence of a String in another String.
     * @param arguments The List of arguments containing:
     * 			element1 - String 1
     * 			element2 - String 2
     * 			element3 - index of the last occurrence of String 2 in String 1
     * @Exception error 35 if the Argument List is not 3.
      */
    protected void func_LASTINDEXOF(Vector arguments) {
        Object o1 = null, o2 = null, o3 = null;
        // Number of Arguments must be 3
        if (arguments.size() != 3) {
            ScriptError.occured(35);
        }

        String text = getScript().getAsString(arguments.elementAt(0));
        String search = getScript().getAsString(arguments.elementAt(1));

        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(2));
        svar.checkInt();
        // lastIndexOf gives -1 when the search string is absent and the text length for an empty
        // search string. For "abcabc" and "bc" the result is 4.
        svar.setValue(new Integer(text.lastIndexOf(search)));
    }

    /**
     * This function returns a sub String specified by the start and end number.
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse
     * 			element2 - Start Index
     * 			element3 - End Index (optional)
     * 			element4 - The substring
     * @Exception error 35 if the Argument List is not 3 or 4.
     */
    protected void func_SUBSTRING(Vector arguments) {
        int i = 0, j = 0, end;

        // Number of Arguments must be 3 or 4
        if (arguments.size() < 3 || arguments.size() > 4) {
            ScriptError.occured(35);
        }

        // i walks the argument list, so after the optional end index it points at the output
        // variable, whichever form was used.
        String text = getScript().getAsString(arguments.elementAt(i++));
        j = getScript().getAsInt(arguments.elementAt(i++));
        // With three arguments the end index defaults to the full text length and the output
        // variable is the third element. With four arguments the output variable is the fourth.
        if (arguments.size() == 3) {
            end = text.length();
        } else {
            end = getScript().getAsInt(arguments.elementAt(i++));
        }

        // The output variable is type-checked as a string before the indices are clamped and the
        // substring is taken.
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(i));
        svar.checkString();
        // Both indices are clamped to the text length before substring is called. An end past the
        // string yields the tail, and a start past it yields "". With "abcdef", start 2 and end
        // 10, end becomes 6 and the result is "cdef". With start 8 and end 6, start becomes 6 and
        // the result is "".
        if (end > text.length())
            end = text.length();
        if (j > text.length())
            j = text.length();
        if (j > end)
            j = end;
        // A negative start or end stores an empty string instead of calling substring.
        if (end < 0 || j < 0) {
            svar.setValue("");
        } else {
            svar.setValue(text.substring(j, end));
        }
    }

    /**
     * Removes whiteSpaces from the beginning and end of a String.
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse
     * 			element2 - The trimmed String
     * @Exception error 35 if the Argument List is not 2.
     */
    protected void func_TRIM(Vector arguments) {
        int j = 0;

        // Number of Arguments must be 2
        if (arguments.size() != 2) {
            ScriptError.occured(35);
        }
        String text = getScript().getAsString(arguments.elementAt(j++));
        // The output variable is the last argument. It is checked to hold a string before the
        // trimmed value is stored.
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        svar.checkString();
        // String.trim strips every character up to and including U+0020. That set is not the same
        // as Character.isWhitespace, which TRIMLEFT and TRIMRIGHT use, so TRIM does not always
        // equal applying both.
        svar.setValue(text.trim());
    }

    /**
     * Removes whiteSpaces from the end of a String.
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse
     * 			element2 - The trimmed right String
     * @Exception error 35 if the Argument List is not 2.
     */
    protected void func_TRIMRIGHT(Vector arguments) {
        int j = 0;

        // Number of Arguments must be 2
        if (arguments.size() != 2) {
            ScriptError.occured(35);
        }
        String text = getScript().getAsString(arguments.elementAt(j++));
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        svar.checkString();
        // An empty input returns before anything is stored, so the output variable keeps whatever
        // value it already had.
        if (text.length() == 0) {
            return;
        }
        int i;

        // Scan the trailing whiteSpaces
        for (i = text.length() - 1; i >= 0; i--) {
            char ch = text.charAt(i);
            if (!Character.isWhitespace(ch))
                break;
        }

        // String will not include any trailing whiteSpaces.
        svar.setValue(text.substring(0, i + 1));
    }

    /**
     * Removes whiteSpaces from the start of a String.
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse
     * 			element2 - The trimmed String
     * @Exception error 35 if the Argument List is not 2.
     */
    protected void func_TRIMLEFT(Vector arguments) {
        int j = 0;

        // Number of Arguments must be 2
        if (arguments.size() != 2) {
            ScriptError.occured(35);
        }
        String text = getScript().getAsString(arguments.elementAt(j++));
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        svar.checkString();
        // An empty input returns before anything is stored, so the output variable keeps its
        // previous value.
        if (text.length() == 0) {
            return;
        }
        int i;

        // Scan the leading whiteSpaces
        for (i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (!Character.isWhitespace(ch))
                break;
        }

        // String will not include any leading whiteSpaces.
        svar.setValue(text.substring(i));
    }

    /**
     * Returns the length of the String
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse
     * 			element2 - length of the String
     * @Exception error 35 if the Argument List is not 2.
     */
    protected void func_STRLEN(Vector arguments) {
        int j = 0;

        // Number of Arguments must be 2
        if (arguments.size() != 2) {
            ScriptError.occured(35);
        }
        String text = getScript().getAsString(arguments.elementAt(j++));
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        svar.checkInt();
        // The length counts UTF-16 char units, so a character outside the Basic Multilingual Plane
        // counts as 2.
        svar.setValue(new Integer(text.length()));
    }

    /**
     * Translates a String into bytes of data using the named character set and returns them as a String.
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse
     * 			element2 - encoding name
     * 			element3 - translated String
     * 			element4 - Error code from exception if raised, else 0
     * @Exception error 35 if the Argument List is not 4.
     */
    protected void func_STRTOBIN(Vector arguments) {
        int j = 0;

        // Number of Arguments must be 4.
        if (arguments.size() != 4) {
            ScriptError.occured(35);
        }
        // The first argument is the text to encode and the second is the charset name passed to
        // String.getBytes.
        String text = getScript().getAsString(arguments.elementAt(j++));
        String encoding = getScript().getAsString(arguments.elementAt(j++));

        // Both output variables are type-checked before the conversion starts, so the error code
        // variable can always be written afterwards.
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j++));
        svar.checkString();
        SimpleVariable rvar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        rvar.checkInt();
        // i stays 0 when the conversion succeeds, and 0 is then stored as the error code.
        int i = 0;
        try {
            // String.getBytes throws UnsupportedEncodingException for an unknown charset name. In
            // that case the result variable is not set, and the error code variable gets the value
            // returned by ScriptError.handleException.
            byte[] b = text.getBytes(encoding);
            svar.setValue(HostAccess.byteToString(b, 0, b.length));
        } catch (UnsupportedEncodingException ue) {
            i = ScriptError.handleException(ue, getScript());
        }
        rvar.setValue(new Integer(i));
    }

    /**
     * Constructs a new String by decoding the bytes represented by the specified string.    
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String holding the bytes to decode
     * 			element2 - encoding name
     * 			element3 - decoded String
     * 			element4 - Error code from exception if raised, else 0
     * @Exception error 35 if the Argument List is not 4.
     */
    protected void func_BINTOSTR(Vector arguments) {
        int j = 0;

        // Number of Arguments must be 4.
        if (arguments.size() != 4) {
            ScriptError.occured(35);
        }
        // The first argument is the string form of the bytes to decode and the second is the
        // charset name passed to the String constructor.
        String text = getScript().getAsString(arguments.elementAt(j++));
        String encoding = getScript().getAsString(arguments.elementAt(j++));

        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j++));
        svar.checkString();
        SimpleVariable rvar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        rvar.checkInt();
        int i = 0;
        try {
            byte[] b = HostAccess.stringToByte(text);
            svar.setValue(new String(b, encoding));
        } catch (Exception e) {
            i = ScriptError.handleException(e, getScript());
        }
        rvar.setValue(new Integer(i));
    }

    /**
     * This function pads input string to length   
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse 
     * 			element2 - length
     *          element3 - pad character (optional)
     * 			element4 - formated string
     * 			
     * @Exception error 35 if the Argument List is not 3 or 4.
     */
    protected void func_PADTOLENGTH(Vector arguments) {
        int j = 0;
        char c = ' ';

        // Number of arguments must be three or four
        if (arguments.size() < 3 || arguments.size() > 4) {
            ScriptError.occured(35);
        }
        // The text comes first and the target length second, followed by the optional pad string
        // and then the output variable.
        String text = getScript().getAsString(arguments.elementAt(j++));

        int length = getScript().getAsInt(arguments.elementAt(j++));
        if (arguments.size() == 4) {
            String padding = getScript().getAsString(arguments.elementAt(j++));
            // Only the first character of the padding argument is used. An empty padding keeps the
            // blank default.
            if (padding.length() > 0)
                c = padding.charAt(0);
        }
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        svar.checkString();

        // A text already at or over the requested length is stored unchanged and is never cut.
        // This also covers a length of zero or below.
        if (text.length() >= length) {
            svar.setValue(text);
            return;
        }

        StringBuilder strBuf = new StringBuilder(length);

        int i;
        strBuf.append(text);
        // The loop appends length minus the text length pad characters. "ab" padded to 5 with "*"
        // appends 3 and gives "ab***". The builder capacity set above is exactly this final size.
        for (i = length - text.length(); i > 0; i--) {
            strBuf.append(c);
        }

        svar.setValue(strBuf.toString());
        return;
    }

    /**
     * This function replace a character in a string    
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse 
     * 			element2 - the original  characters
     *          element3 - String with the new replacement character  
     * 			element4 - formated string
     * 			
     * @Exception error 35 if the Argument List is not 4.
     */

    protected void func_REPLACECHAR(Vector arguments) {
        int j = 0;

        // Number of arguments must be four
        if (arguments.size() != 4) {
            ScriptError.occured(35);
        }

        // The order is text, set of characters to match, replacement, then the output variable.
        String text = getScript().getAsString(arguments.elementAt(j++));

        String chars = getScript().getAsString(arguments.elementAt(j++));

        String replacement = getScript().getAsString(arguments.elementAt(j++));

        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        svar.checkString();

        // An empty text or an empty character set returns without storing anything, so the output
        // variable keeps its previous value.
        if (text.length() == 0 || chars.length() == 0) {
            return;
        }

        // An empty replacement removes the matching characters
        char c = 0;
        // Only the first character of the replacement is used. A replacement whose first character
        // is U+0000 leaves c at 0, just like an empty one, so the matching characters are removed.
        if (replacement.length() > 0) {
            c = replacement.charAt(0);
        }

        // Construct StringBuffer for new String

        StringBuilder strBuf = new StringBuilder(text.length());

        // Iterate through the string to find characters to replace

        //  check each character to see if it is part of the set for replacement.   
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            boolean found = false;
            // The inner scan stops at the first match, so a character listed twice in the set has
            // no extra effect. With "a-b_c", set "-_" and replacement "." the result is "a.b.c".
            // With an empty replacement it is "abc".
            for (int j1 = 0; j1 < chars.length(); j1++) {
                if (ch == chars.charAt(j1)) {
                    // Replace character if needed and ignore rest of the set
                    // only if c!=0

                    if (c != 0) {
                        strBuf.append(c);
                    }
                    found = true;
                    break;
                }
            }

            // if not found then copy char as it is.

            if (!found) {
                strBuf.append(ch);
            }
        }

        svar.setValue(strBuf.toString());
        return;
    }

    /**
     * Returns the String converted to upper case.
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse
     * 			element2 -  String converted to upper case
     * @Exception error 35 if the Argument List is not 2.
     */
    protected void func_TOUPPERCASE(Vector arguments) {
        int j = 0;

        // Number of Arguments must be 2.
        if (arguments.size() != 2) {
            ScriptError.occured(35);
        }
        String text = getScript().getAsString(arguments.elementAt(j++));
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        svar.checkString();
        // toUpperCase without an argument uses the default locale, so the result can depend on the
        // JVM's locale setting. The length can also change; for example "ß" becomes "SS".
        svar.setValue(text.toUpperCase());
    }

    /**
     * Returns the String converted to lower case.
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse
     * 			element2 -  String converted to lower case
     * @Exception error 35 if the Argument List is not 2.
     */
    protected void func_TOLOWERCASE(Vector arguments) {
        int j = 0;

        // Number of Arguments must be 2.
        if (arguments.size() != 2) {
            ScriptError.occured(35);
        }
        String text = getScript().getAsString(arguments.elementAt(j++));
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        svar.checkString();
        // toLowerCase without an argument uses the default locale, so the result can depend on the
        // JVM's locale setting.
        svar.setValue(text.toLowerCase());
    }

    /**
     * This function returns true if String 1 starts with String 2,otherwise 
     * false.     
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse  
     * 			element2 - String to chech against
     *             
     * 			element3 - boolean for the result
     * 			
     * @Exception error 35 if the Argument List is not 3.
     */
    protected void func_STARTSWITH(Vector arguments) {
        int j = 0;

        // Number of arguments must be three
        if (arguments.size() != 3) {
            ScriptError.occured(35);
        }

        String text = getScript().getAsString(arguments.elementAt(j++));
        String prefix = getScript().getAsString(arguments.elementAt(j++));

        // The result is stored as a Boolean, so the output variable must pass checkBoolean first.
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));
        svar.checkBoolean();

        // An empty prefix always yields true.
        svar.setValue(new Boolean(text.startsWith(prefix)));
        return;
    }

    /**
     * This function returns true if String 1 ends with String 2,otherwise 
     * false.     
     * 
     * @param arguments The List of arguments containing:
     * 			element1 - String to parse  
     * 			element2 - String to chech against
     *             
     * 			element3 - boolean for the result
     * 			
     * @Exception error 35 if the Argument List is not 3.
     */
    protected void func_ENDSWITH(Vector arguments) {
        int j = 0;

        // Number of arguments must be three
        if (arguments.size() != 3) {
            ScriptError.occured(35);
        }

        String text = getScript().getAsString(arguments.elementAt(j++));
        String suffix = getScript().getAsString(arguments.elementAt(j++));

        // The result is stored as a Boolean, so the output variable must pass checkBoolean first.
        SimpleVariable svar = getScript().getAsSimpleVariable(arguments.elementAt(j));

        svar.checkBoolean();

        // An empty suffix always yields true.
        svar.setValue(new Boolean(text.endsWith(suffix)));
        return;
    }
}
