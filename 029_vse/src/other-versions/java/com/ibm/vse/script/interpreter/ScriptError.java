/*
 * Maps integer error codes to fixed message texts and turns them into exceptions. The static
 * initializer fills the text array once, when the class loads. getMsg looks a code up in that
 * array, and occured, occuredAtPos and exitCalled wrap the text in a ScriptErrorException and
 * throw it, so none of them returns normally. handleException works the other way round: it takes
 * an exception already caught at top level, picks a return code from the exception's kind, and
 * stores a message on the given VSEScript.
 */
package com.ibm.vse.script.interpreter;

import java.lang.reflect.InvocationTargetException;

import javax.resource.ResourceException;

/**
 * Get all Script Errors of an RuntimeException and
 * generate a clear Message out of it.
 * 
 * The messages in the errortext field are standard Messages of the
 * script interpreter. The user can add some more informatios if available.
 */
public class ScriptError {

    public static final String copyright_notice =
        "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // general errors
    public final static int SYNTAX_ERROR = 0;

    public final static int SCRIPTFILE_NOT_FOUND = 1;
    
    public final static int IO_ERROR = 2;

    // errors inside the function execution
    public final static int INVALID_VARIABLE_NAME = 5;

    public final static int VARIABLE_ALREADY_EXISTS = 6;

    public final static int UNKNOWN_VARIABLE = 7;

    public final static int WRONG_VARIABLE_TYPE = 8;

    public final static int INVALID_VARIABLE_INDEX = 9;

    public final static int NEGATIVE_VARIABLE_INDEX = 10;

    public final static int INVALID_VARIABLE_STATE = 11;

    public final static int MISMATCHING_VARIABLE_TYPE = 12;

    public final static int EXPECTED_VARIABLE_INT = 13;

    public final static int EXPECTED_VARIABLE_STRING = 14;

    public final static int EXPECTED_VARIABLE_BOOLEAN = 15;

    public final static int EXPECTED_VARIABLE_NOT_VALUE = 16;

    public final static int EXPECTED_VARIABLE_NOT_ELEMENT = 17;

    public final static int EXPECTED_VALUE_NOT_VARIABLE = 18;

    public final static int HOSTERROR_INVALID_CHARVALUE = 19;

    public final static int HOSTERROR_INVALID_PACKED_DATA = 20;

    public final static int HOSTERROR_INVALID_RECORD = 21;

    public final static int NOTHING_FOUND_TO_INTERPRET = 25;

    public final static int SYNTAX_ERROR_BUILDFUNCTION = 26;

    public final static int SYNTAX_ERROR_BUILDSTATEMENTS = 27;

    public final static int STATEMENT_IS_EMPTY = 28;

    public final static int EMPTY_PARAMETER = 29;

    public final static int WRONG_NUMBER_OF_PARAMETERS = 35;

    public final static int IFWHILEFORELSE_DO_NOT_CORRESPOND = 36;

    public final static int ENDIF_WITHOUT_IF = 37;

    public final static int ENDWHILE_WITHOUT_WHILE = 38;

    public final static int ENDFOR_WITHOUT_FOR = 39;

    public final static int ELSE_WITHOUT_IF = 40;

    public final static int BREAK_CONTINUE_WITHOUT_FOR_WHILE = 41;

    public final static int BREAKCONTINUE_INSIDESUB = 42;

    public final static int ENDLESS_FOR_LOOP = 43;

    public final static int ZERO_STEP_NOT_ALLOWED = 44;

    public final static int INVALID_GOSUB_NAME = 45;

    public final static int RETURN_WITHOUT_GOSUB = 46;

    public final static int NOT_CLOSED_IF_WHILE_FOR_ETC = 47;

    // host errors (VSAM, etc.) reported by the com.ibm.vse.connector classes
    public final static int HOSTERROR_FORMAT_VSAM_FILENAME = 9;
		/**
		 * These values repeat numbers used by the script codes above (9 to 13, and 99), so a
		 * number on its own does not show whether it came from a HostErrorException or a
		 * ScriptErrorException.
		 */
		public final static int HOSTERROR_ON_REFRESH_CLUSTER = 10;
		public final static int HOSTERROR_ON_REFRESH_MAP = 11;
		public final static int HOSTERROR_ON_REFRESH_VIEW = 12;
    public final static int HOSTERROR_NOT_FOUND = 13;
    public final static int HOSTERROR_UNEXPECTED_ERROR_VSAM = 99;
    
    
    public final static int WRONG_ENDSCRIPT_NUMBER_OF_PARAMETERS = 200;

    // internal interpreter problem
    public final static int UNEXPECTED_ERROR_INTERPRETER = 199;
    
    /**
     * handleException returns RESOURCE_ERROR and UNEXPECTED_ERROR directly. Neither has a text
     * entry, so getMsg would give the fallback text for them.
     */
    public final static int RESOURCE_ERROR = 98;     
    
    public final static int UNEXPECTED_ERROR = 99; 
    
    /**
     * The array is indexed directly by error code, so its length of 201 must stay above the
     * largest code that has a text, which is 200. Codes with no entry assigned, such as 19 to 21,
     * 98 and 99, stay null, and getMsg substitutes a fallback for them.
     */
    static String[] text = new String[201];

    static {

        // Each entry is keyed by its constant rather than by its position. Reordering these lines
        // does no harm, but a new code needs both a constant and a line here.
        text[ScriptError.SYNTAX_ERROR] = "Syntax Error";

        text[ScriptError.SCRIPTFILE_NOT_FOUND] = "could not find/open the script source file";
              
        text[ScriptError.IO_ERROR] = "I/O Error";

        //VAR NAMES AND TYPES
        
        text[ScriptError.INVALID_VARIABLE_NAME] = "invalid variable name";

        text[ScriptError.VARIABLE_ALREADY_EXISTS] = "variable already exists";

        text[ScriptError.UNKNOWN_VARIABLE] = "unknown variable";

        text[ScriptError.WRONG_VARIABLE_TYPE] = "wrong variable type (in comparing/computing)";

        text[ScriptError.INVALID_VARIABLE_INDEX] = "no value for this index in variable array";

        text[ScriptError.NEGATIVE_VARIABLE_INDEX] = "negative variable array index not allowed";

        text[ScriptError.INVALID_VARIABLE_STATE] = "can't set array element value if value before is not set";

        text[ScriptError.MISMATCHING_VARIABLE_TYPE] = "assignment not allowed, mismatching variable type";

        text[ScriptError.EXPECTED_VARIABLE_INT] = "expected a variable of type: int";

        text[ScriptError.EXPECTED_VARIABLE_STRING] = "expected a variable of type: string";

        text[ScriptError.EXPECTED_VARIABLE_BOOLEAN] = "expected a variable of type: boolean";

        text[ScriptError.EXPECTED_VARIABLE_NOT_VALUE] = "expected a variable or variable element, not a value";

        text[ScriptError.EXPECTED_VARIABLE_NOT_ELEMENT] = "expected a variable, not a variable element or a value";

        text[ScriptError.EXPECTED_VALUE_NOT_VARIABLE] = "expected a value, not a variable or variable element";

        text[ScriptError.NOTHING_FOUND_TO_INTERPRET] = "found nothing to interpret, maybe invalid function name";

        text[ScriptError.SYNTAX_ERROR_BUILDFUNCTION] = "syntax error, could not parse the statement";

        text[ScriptError.SYNTAX_ERROR_BUILDSTATEMENTS] = "syntax error, could not extract statements from line, maybe missing ';'";

        text[ScriptError.STATEMENT_IS_EMPTY] = "syntax error, empty statement found on line";

        text[ScriptError.EMPTY_PARAMETER] = "empty parameter in comma separated list";

        text[ScriptError.WRONG_NUMBER_OF_PARAMETERS] = "wrong number of parameters";

        text[ScriptError.IFWHILEFORELSE_DO_NOT_CORRESPOND] = "IF/FOR/WHILE/ELSE without DO";

        text[ScriptError.ENDIF_WITHOUT_IF] = "ENDIF without IF";

        text[ScriptError.ENDWHILE_WITHOUT_WHILE] = "ENDWHILE without WHILE";

        text[ScriptError.ENDFOR_WITHOUT_FOR] = "ENDFOR without FOR";

        text[ScriptError.ELSE_WITHOUT_IF] = "found ELSE statement which is not in an IF block";

        text[ScriptError.BREAK_CONTINUE_WITHOUT_FOR_WHILE] = "found BREAK/CONTINUE statement which is not in a FOR or WHILE block";

        text[ScriptError.BREAKCONTINUE_INSIDESUB] = "found BREAK/CONTINUE statement in a SUB block";

        text[ScriptError.ENDLESS_FOR_LOOP] = "endless FOR loop detected";

        text[ScriptError.ZERO_STEP_NOT_ALLOWED] = "0 is not allowed for the STEP parameter in FOR statement";

        text[ScriptError.INVALID_GOSUB_NAME] = "GOSUB: no SUB with this name found in script";

        text[ScriptError.RETURN_WITHOUT_GOSUB] = "RETURN found without GOSUB";

        text[ScriptError.NOT_CLOSED_IF_WHILE_FOR_ETC] = "unexpected end of file: ENDFOR/ENDWHILE/ENDIF/RETURN expected";
        
        text[ScriptError.UNEXPECTED_ERROR_INTERPRETER] = "unexpected error occured in interpreter";

        // This text ends in a space because occured appends the extra message directly. For
        // example, occured(200, "3") gives 'exit() function was called with code 3'.
        text[ScriptError.WRONG_ENDSCRIPT_NUMBER_OF_PARAMETERS] = "exit() function was called with code ";
    }
    
    private static String getMsg(int id) {
      String msg = null;
      // Bounds and null are checked together. A negative code, a code above 200, or a code without
      // text therefore yields the fallback instead of an ArrayIndexOutOfBoundsException or a null
      // message; for example, getMsg(98) returns the internal-problem text.
      if ((id < 0) || (id > text.length-1) || (text[id] == null)) {
        msg = "(Internal problem: text message for this error code is null)";
      } else {
        msg = text[id];
      }
      return msg;      
    }

    /**
     * Always throws, carrying the given line and statement. The other throwing methods pass -1 for
     * both, which ScriptErrorException prints as empty fields.
     */
    public static void occuredAtPos(int line, int statement, int errorcode) {
        throw new ScriptErrorException(errorcode, line, statement, getMsg(errorcode));
    }
    
    /**
     * Always throws. The exit code is stored as script_errorcode, which makes toLines add a
     * ScriptExitCode line when it is 0 or more.
     */
    public static void exitCalled(int errorcode, int exitcode) {
      throw new ScriptErrorException(errorcode, -1, -1, getMsg(errorcode), exitcode);
    }

    /**
     * Always throws, with the plain text for the code and no position.
     */
    public static void occured(int errorcode) {
        throw new ScriptErrorException(errorcode, -1, -1, getMsg(errorcode));
    }
    
    public static void occured(int errorcode, String addmessage) {
      // A null extra message becomes empty, so the concatenation below does not append the word
      // null.
      if (addmessage == null) {
          addmessage = "";
      }
      // Only the interpreter's catch-all text gets a ': ' separator, giving for example
      // 'unexpected error occured in interpreter: boom'. Every other text is joined to the extra
      // message exactly as it stands.
      if (errorcode == UNEXPECTED_ERROR_INTERPRETER) {
          addmessage = ": " + addmessage;
      }
      throw new ScriptErrorException(errorcode, -1, -1, getMsg(errorcode) + addmessage);
  }

    
    // method to generate a Scripterror out of an exception on top level
    public static int handleException(Exception e, VSEScript theScript) {
    	// The starting value of -1 is replaced in every branch, so the method always returns one
    	// of the codes chosen below.
    	int errorcode = -1;
    	String msg = null;
    	// A HostErrorException keeps its own code and message, so a host code such as 13 passes
    	// through unchanged.
    	if (e instanceof HostErrorException) {
    		errorcode = ((HostErrorException)e).getErrorCode();
    		msg = e.getMessage();
    	} else if (e instanceof InvocationTargetException) {
    		// InvocationTargetException maps to the literal code 18, with the message of the
    		// exception it wraps.
    		errorcode = 18;
    		// getTargetException may return null; in that case the wrapper's own toString is used
    		// as the message.
    		Throwable cause = ((InvocationTargetException) e).getTargetException();
    		msg = (cause != null) ? cause.toString() : e.toString();
    	} else if (e instanceof ResourceException) {
        errorcode = ScriptError.RESOURCE_ERROR;
        // Only the resource branch and the catch-all branch print a stack trace; host and
        // reflective failures are reported by their message alone.
        e.printStackTrace();
        msg = e.toString();
      } else {
    		errorcode = ScriptError.UNEXPECTED_ERROR;
    		e.printStackTrace();
    		msg = e.toString();
    	}
    	// The message is handed to the script rather than returned, so the caller receives only
    	// the numeric code.
    	theScript.setLastErrorMsg(msg);
    	return errorcode;
    }

}
