package com.ibm.vse.script.interpreter;

import java.lang.reflect.InvocationTargetException;

import javax.resource.ResourceException;

/**
* This class is used for scripts, for detecting host or other or internal errors and
* producing error output. It holds error texts for error codes
* and provides functions to raise these errors.
*/

	
public class ScriptError {

	public final static String copyright_notice="Licensed Materials - Property of Example Vendor 5686-CF7" + 
		" (C) Copyright Example Vendor 2004" +
		"    All Rights Reserved. " + 
		"US Government Users Restricted Rights - " + 
		"Use, duplication or disclosure restricted by GSA ADP Schedule " + 
		"Contract with Example Vendor.";		

	//texts for error codes
	static String[] text = new String[201];
    static {
    	// Codes run from 0 to 200. Codes without text stay null, and getMsg reports them with a
    	// placeholder instead of failing.
    	text[0] = "Syntax Error";
		text[1] = "could not find/open the script source file";
    	text[2] = "I/O Error";

    	text[5] = "invalid variable name"; 
    	text[6] = "variable already exists"; 
    	text[7] = "unknown variable"; 
    	text[8] = "wrong variable type (in comparing/computing)"; 
    	text[9] = "no value for this index in variable array"; 
    	text[10] = "negative variable array index not allowed";
    	text[11] = "can't set array element value if value before is not set"; 
    	text[12] = "assignment not allowed, mismatching variable type";
    	text[13] = "expected a variable of type: int";
    	text[14] = "expected a variable of type: string";
    	text[15] = "expected a variable of type: boolean";
    	text[16] = "expected a variable or variable element, not a value";
    	text[17] = "expected a variable, not a variable element or a value";
    	text[18] = "expected a value, not a variable or variable element";

		text[25] = "found nothing to interpret, maybe invalid function name"; 
		text[26] = "syntax error, could not parse the statement"; 
		text[27] = "syntax error, could not extract statements from line, maybe missing ';'"; 
		text[28] = "syntax error, empty statement found on line";
		text[29] = "empty parameter in comma separated list"; 
		text[35] = "wrong number of parameters"; 
		text[36] = "IF/FOR/WHILE/ELSE without DO"; 
		text[37] = "ENDIF without IF"; 
		text[38] = "ENDWHILE without WHILE"; 
		text[39] = "ENDFOR without FOR";
		text[40] = "found ELSE statement which is not in an IF block";
		text[41] = "found BREAK/CONTINUE statement which is not in a FOR or WHILE block";
		text[42] = "found BREAK/CONTINUE statement in a SUB block";
		text[43] = "endless FOR loop detected";
		text[44] = "0 is not allowed for the STEP parameter in FOR statement";
		text[45] = "GOSUB: no SUB with this name found in script";
		text[46] = "RETURN found without GOSUB";
		text[47] = "unexpected end of file: ENDFOR/ENDWHILE/ENDIF/RETURN expected";
		text[48] = "invalid type specified in call to traceOn() or traceOff()";

		text[199] = "unexpected error occured in interpreter";
		text[200] = "exit() function was called with code ";
	}
	
    // private internal function to get message text for the error
    private static String getMsg(int errorcode){
    	String errortext;	
    	// Codes outside 0 to 200 also get the placeholder, so getMsg never indexes out of bounds.
    	if (errorcode>=0 && errorcode<=200 && text[errorcode] != null){
    		errortext = text[errorcode];
    	}
    	else {
    		errortext = "(Internal problem: text message for this error code is null)";
    	}
    	return errortext;
    }

	/**
	* This method causes an error message that includes the position of an error.
	* <br>
	* @param line Position information <tt>- line</tt> where error occured.
	* @param colpos Position information <tt>- colpos</tt> where error occured.
	* @param errorcode See "errorcodes" documentation for a list of possible
	* error codes.
	*/
	public static void occuredAtPos(int line, int colpos, int errorcode){
		// ScriptErrorException is thrown without a throws clause, so it is unchecked and none of
		// these methods return normally. Position -1 means unknown.
		throw new ScriptErrorException(errorcode, line, colpos, getMsg(errorcode));
	}

	/**
	* This method should be called by the exit() function, and forces the script to abort with
	* the given error code and exit code.
	* <br>
	* @param errorcode See "errorcodes" documentation for a list of possible error codes.
	* @param exitCode the code passed to exit().
	*/
	public static void exitCalled(int errorcode, int exitCode){
		throw new ScriptErrorException(errorcode, -1, -1, getMsg(errorcode),exitCode);
	}

	/**
	* This method causes an error message that does not include the position of an error.
	* <br>
	* @param errorcode See "errorcodes" documentation for a list of possible error codes.
	*/
	public static void occured(int errorcode){
		throw new ScriptErrorException(errorcode, -1, -1, getMsg(errorcode));
	}
	
	/**
	* This method can be used to reuse displaying of an error text. The additional text is appended
	* after text from getMsg(errorcode). It does not capture the error position.
	* <br>
	* @param errorcode See "errorcodes" documentation for a list of possible error codes.
	* @param msg An additional message to be appended to the error code text.
	*/
	public static void occured(int errorcode, String msg){
		// A null msg is appended as empty text. Only code 199 gets ": " inserted. Other codes take
		// msg directly, for example text 200 + "3" gives "...called with code 3".
		if (msg == null){
			msg = "";
		}
		if(errorcode == 199){
			msg = ": " + msg;
		}
		throw new ScriptErrorException(errorcode, -1, -1, getMsg(errorcode)+msg);
	}

	/**
	 * This function handles exceptions that are not caught during the interpretation. It stores the error message
	 * in the script and returns an error code.
	 * 
	 * @param ex
	 * @param le
	 * @return errorcode
	 */
	public static int handleException(Exception ex, VSEScript le) {
		int error;
		String msg = null;
		// HostErrorException keeps its own code. 18, 98 and 99 are fixed here, and only 98 and 99
		// print a stack trace.
		if (ex instanceof HostErrorException) {
			error = ((HostErrorException) ex).getErrorCode();
			msg = ex.getMessage();
		}
		else if (ex instanceof InvocationTargetException) {
			error = 18;
			Throwable cause = ((InvocationTargetException) ex).getTargetException();
			msg = (cause != null) ? cause.toString() : ex.toString();
		}
		else if (ex instanceof ResourceException) {
			error = 98;
			ex.printStackTrace();
			msg = ex.toString();
		}
		else {
			error = 99;
			ex.printStackTrace();
			msg = ex.toString();
		}
		
		// The message is stored on the script before the code is returned, so callers can read it
		// right after the call.
		le.setLastErrorMsg(msg);
		
		return error;
	}

}
