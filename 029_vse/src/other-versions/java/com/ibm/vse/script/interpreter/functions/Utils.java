package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.script.interpreter.Variable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * All utility builtin functions are implemented in this class.
 * 
 */
public class Utils implements ScriptFunction {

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
        // before execute.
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
    private static final String[] functions = {
            "SLEEP", "EXIT", "RESETVAR", "ARRAYSIZE", "GETLASTERRORMSG",
            "READFILE", "SAVEFILE", "FORMATNUMBER",
            "TOSTRING", "TOINT", "GETCALLERSIP", "CALL", "CALLNOWAIT"};

    /**
     * @see com.ibm.vse.script.interpreter.ScriptFunction#getFunctions()
     */
    public String[] getFunctions() {
        // This returns the shared static array itself, not a copy. Each name must also be tested
        // in execute.
        return functions;
    }

    ///////////////////////////////////////////////////////////////
    // Implementation of all builtin functions

    /**
     * This method is called by the ScriptEngine for all functions defined in this Plugin.
     */
    public void execute(String function, Vector parameters) {

        // check all supported functions
        if (function.equalsIgnoreCase("SLEEP"))
            func_SLEEP(parameters);
        else if (function.equalsIgnoreCase("EXIT"))
            func_EXIT(parameters);
        else if (function.equalsIgnoreCase("RESETVAR"))
            func_RESETVAR(parameters);
        else if (function.equalsIgnoreCase("ARRAYSIZE"))
            func_ARRAYSIZE(parameters);
        else if (function.equalsIgnoreCase("GETLASTERRORMSG"))
            func_GETLASTERRORMSG(parameters);
        else if (function.equalsIgnoreCase("READFILE"))
            func_READFILE(parameters);
        else if (function.equalsIgnoreCase("SAVEFILE"))
            func_SAVEFILE(parameters);
        else if (function.equalsIgnoreCase("FORMATNUMBER"))
            func_FORMATNUMBER(parameters);
        else if (function.equalsIgnoreCase("TOSTRING"))
            func_TOSTRING(parameters);
        else if (function.equalsIgnoreCase("TOINT"))
            func_TOINT(parameters);
        else if (function.equalsIgnoreCase("GETCALLERSIP"))
            func_GETCALLERSIP(parameters);
        else if (function.equalsIgnoreCase("CALL"))
            func_CALL(parameters);
        else if (function.equalsIgnoreCase("CALLNOWAIT"))
            func_CALLNOWAIT(parameters);
    }

    /**
     * Builtin Function <br>
     * <code>void CALLNOWAIT( STRING program [, STRING-ARRAY parms], INT &returncode )</code> <br>
     * Runs a local operating system command or program. 
     * calls another program without waiting for the result.
     * 
     * parm 1: program to call
     * parm 2: (optional) array of STRING parameters for the program to call
     * parm 3: local system call return code
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_CALLNOWAIT(Vector parameters) {
        // The program is started and never waited for. So returncode 0 only means that it started;
        // it never reflects the program's own exit code.
        SimpleVariable svResult = null;
        Variable svParms = null;
        String p1 = null;
        int i;
        if (parameters.size() < 2 || parameters.size() > 3)
            ScriptError.occured(35);

        int parmOffset = 0;
        // parmOffset steps through the arguments, so the return-code variable is taken last
        // whether or not parms were given.
        p1 = getScript().getAsString(parameters.elementAt(parmOffset++)); // get the program
        if (parameters.size() == 3) {
            // additional parms
            svParms = getScript().getAsVariable(parameters.elementAt(parmOffset++)); // get the parms
        }
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(parmOffset++));
        // -------------------------
        // check result for correct format
        svResult.checkInt();
        
        if (svParms != null) {
            // check format of parms
            svParms.checkString();
        }

        int parmsize = 0;
        if (svParms != null) {
            parmsize = svParms.getSize();
        }
        // Element 0 is the program and the parms follow, so "prog" with ["-a","x"] gives
        // {"prog","-a","x"}. In this array form each element is one argument, with no shell
        // splitting of blanks.
        String[] progAndPram = new String[1 + parmsize];
        progAndPram[0] = p1;
        for (i = 1; i < parmsize + 1; i++) {
            // add parms to call
            progAndPram[i] = (String) svParms.getValue(i - 1);
        }
        
        int returncode = 0;
        try {
            // Run a local operating system command or program. Its output is drained and
            // discarded on separate threads, so it cannot block on a full pipe.
            Process process = Runtime.getRuntime().exec(progAndPram);
            process.getOutputStream().close();
            final java.io.InputStream[] streams = { process.getInputStream(), process.getErrorStream() };
            for (int s = 0; s < streams.length; s++) {
                final java.io.InputStream stream = streams[s];
                Thread drain = new Thread() {
                    public void run() {
                        try {
                            byte[] buf = new byte[1024];
                            while (stream.read(buf) >= 0) {}
                            stream.close();
                        } catch (IOException e) {}
                    }
                };
                drain.setDaemon(true);
                drain.start();
            }

        } catch (IOException e) {
            // Error Message
            getScript().setLastErrorMsg(e.getMessage());
            // -1 means the program could not be started, and GETLASTERRORMSG then returns the
            // reason.
            returncode = -1;
        } catch (Throwable e) {
            // Error Message
            getScript().setLastErrorMsg(e.getMessage());
            // -2 covers any other failure from exec, such as a SecurityException.
            returncode = -2;
        }

        // set local system call return code
        svResult.setValue(new Integer(returncode));
    }

    /**
     * Builtin Function <br>
     * <code>void CALL( STRING program [, STRING-ARRAY parms], STRING-ARRAY output, INT &returncode )</code> <br>
     * Runs a local operating system command or program. 
     * 
     * parm 1: program to call
     * parm 2: (optional) array of STRING parameters for the program to call
     * parm 3: (result) console output, if any
     * parm 4: local system call return code
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_CALL(Vector parameters) {
        SimpleVariable svResult = null;
        Variable svParms = null;
        Variable svOutput = null;
        String p1 = null;
        int i;
        if (parameters.size() < 3 || parameters.size() > 4)
            ScriptError.occured(35);

        int parmOffset = 0;
        p1 = getScript().getAsString(parameters.elementAt(parmOffset++)); // get the program
        if (parameters.size() == 4) {
            // additional parms
            svParms = getScript().getAsVariable(parameters.elementAt(parmOffset++)); // get the parms
        }
        svOutput = getScript().getAsVariable(parameters.elementAt(parmOffset++));
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(parmOffset++));
        // -------------------------
        // check result for correct format
        svResult.checkInt();
        
        // The output is cleared before the call. So after a failed start the script sees an empty
        // array, not lines left from an earlier call.
        svOutput.checkString();
        
        // empty result
        svOutput.resetVariable();

        if (svParms != null) {
            // check format of parms
            svParms.checkString();
        }

        int parmsize = 0;
        if (svParms != null) {
            parmsize = svParms.getSize();
        }
        String[] progAndPram = new String[1 + parmsize];
        progAndPram[0] = p1;
        for (i = 1; i < parmsize + 1; i++) {
            // add parms to call
            progAndPram[i] = (String) svParms.getValue(i - 1);
        }

        i = 0;
        int returncode = 0;
        BufferedReader in = null;
        try {
            // Run a local operating system command or program. Its error output is discarded, so
            // it cannot block on a full pipe.
            Process process = new ProcessBuilder(progAndPram).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            // collect console output, then wait for process to end
            in =
                new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            String value;
            // Output is read to the end before waitFor, because waiting first can block for good
            // once the child fills its pipe buffer. Each line is stored at the next index from 0,
            // and only standard output is collected.
            while ((s = in.readLine()) != null) {
                value = s;
                svOutput.setValue(value, i++);
            }
            process.waitFor();
            in.close();
            // This is called after waitFor, so exitValue does not throw
            // IllegalThreadStateException.
            returncode = process.exitValue();

        } catch (IOException e) {
            // Error Message
            getScript().setLastErrorMsg(e.getMessage());
            // -1 means an I/O failure. Lines already read stay in the output array.
            returncode = -1;
        } catch (Throwable e) {
            // Error Message
            getScript().setLastErrorMsg(e.getMessage());
            returncode = -2;
        } finally {
            if (in != null) try { in.close(); } catch (IOException e) {}
        }

        // set local system call return code
        svResult.setValue(new Integer(returncode));
    }

    /**
     * Builtin Function <br>
     * <code>STRING GETCALLERSIP( STRING &callers_ip )</code> <br>
     * Returns the IPAdress of the calling socket or an empty string if it
     * is unknown.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_GETCALLERSIP(Vector parameters) {
        SimpleVariable svResult = null;
        if (parameters.size() != 1)
            ScriptError.occured(35);

        svResult = getScript().getAsSimpleVariable(parameters.elementAt(0));
        // -------------------------
        // check result for correct format
        svResult.checkString();
        

        // get caller ip
        String callers_ip = getScript().getCallersIP();
        // A null from the script becomes "", so the result always receives a string.
        if (callers_ip == null) {
            callers_ip = "";
        }

        // set caller ip
        svResult.setValue(callers_ip);
    }

    /**
     * Builtin Function <br>
     * <code>STRING TOSTRING( [INT|STRING] int_or_string, STRING &result )</code> <br>
     * Translates the integer or string in variable int_or_string into a string. 
     * Example:<br>
     * <code>
     *    INT I.var.counter;<br>
     *    STRING S.var.counter;<br>
     *    I.var.counter = 32;<br>
     *    TOSTRING(I.var.counter, S.var.counter);<br>
     *    IF S.var.counter == "32" THEN { .... }<br>
     * </code>
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_TOSTRING(Vector parameters) {
        SimpleVariable svResult = null;
        Object o = null;
        if (parameters.size() != 2)
            ScriptError.occured(35);

        // The first argument is taken as passed, not resolved through getAsString, so an Integer
        // 32 becomes "32".
        o = parameters.elementAt(0);
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(1));
        // -------------------------
        // check result for correct format
        svResult.checkString();
        
        if (o instanceof SimpleVariable) {
            // static casting is not possible
            ScriptError.occured(18);
        }

        // convert
        svResult.setValue(o.toString());
    }

    /**
     * Builtin Function <br>
     * <code>INT TOINT( STRING string, INT &result, INT &status_reason_code )</code> <br>
     * Converts the string in the string variable to an integer 
     * and places the result in the integer variable result. 
     * The result variable is left unchanged if the value can not be converted to an integer.
     * 
     * status_reason_code 0 = All ok, 
     * 1 = bad format, 
     * 2 = boolean value.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_TOINT(Vector parameters) {
        SimpleVariable svResult = null;
        SimpleVariable svStatusReason = null;
        Object o = null;
        if (parameters.size() != 3)
            ScriptError.occured(35);

        o = parameters.elementAt(0);
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(1));
        svStatusReason = getScript().getAsSimpleVariable(parameters.elementAt(2));
        // -------------------------
        // check result for correct format
        svResult.checkInt();
        svStatusReason.checkInt();
        

        if (o instanceof SimpleVariable) {
            // static casting is not possible
            ScriptError.occured(18);
        }

        // convert
        int parsestatus = 0;
        if (o instanceof Integer) {
            // set result
            svResult.setValue(o);
        } else if (o instanceof String) {
            int ii = -1;
            // Leading blanks, decimals and values outside the int range fail to parse, for example
            // " 5", "1.5" or "2147483648". They give status 1 and leave the result unchanged.
            try {
                // try to convert it to integer
                ii = Integer.parseInt((String) o);
            } catch (Exception e) {
                // failed to convert it to integer
                parsestatus = 1;
            }
            if (parsestatus == 0) {
                // ii is set correctly
                svResult.setValue(new Integer(ii));
            }
        } else if (o instanceof Boolean) {
            // sorry, not supported by the Script interpreter
            parsestatus = 2;
        }

        // set parse status
        svStatusReason.setValue(new Integer(parsestatus));
    }

    /**
     * Builtin Function <br>
     * <code>void FORMATNUMBER( INT number, STRING &result [,INT minlength, STRING fillcharacter [, STRING options]] )</code> <br>
     * Formats number into a string. Optional, if min_length &gt; number of chars in number then
     * fill characters are added.<br>
     * if min_length is 0, then no padding is done<br>
     * options containing "L" put the number first and the fill characters after it, otherwise padding is on the left<br>
     * options is "X" for hex format<br>
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_FORMATNUMBER(Vector parameters) {
        SimpleVariable svResult = null;
        int p1 = -1;
        int lengthFill = -1;
        String valueFill = null;
        String options = null;
        // Only 2, 4 or 5 arguments are accepted, because minlength and fill always come as a pair
        // and options can only follow them.
        if (parameters.size() != 2 && parameters.size() != 4 && parameters.size() != 5)
            ScriptError.occured(35);

        int parmOffset = 0;
        p1 = getScript().getAsInt(parameters.elementAt(parmOffset++));
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(parmOffset++));
        if (parameters.size() > 2) {
            lengthFill = getScript().getAsInt(parameters.elementAt(parmOffset++));
            valueFill = getScript().getAsString(parameters.elementAt(parmOffset++));
        }
        if (parameters.size() == 5) {
            options = getScript().getAsString(parameters.elementAt(parmOffset++));
        }

        // check parameter for correct format
        svResult.checkString();

        // convert number with option
        String strvalue;
        // Hex is used only when options equals "X" in any case, so "XL" gives decimal. Negative
        // values print as two's complement: -1 gives "ffffffff", and 255 gives "ff".
        if (options != null && options.equalsIgnoreCase("X")) {
            strvalue = Integer.toHexString(p1);
        } else {
            strvalue = Integer.toString(p1);
        }

        if (options != null) {
            options = options.toUpperCase();
        }

        // check, if we have leftfill or right
        boolean leftFill = false;
        // Any "L" in options sets leftFill, which puts the number first and the fill after it.
        if (options != null && options.indexOf("L") != -1) {
            leftFill = true;
        }

        int fillcount;
        int i;
        // lengthFill stays -1 with two arguments, and a minlength of 0 or less never exceeds the
        // length, so no padding happens in those cases.
        if (lengthFill != -1 && strvalue.length() < lengthFill) {
            // build fill value
            fillcount = lengthFill - strvalue.length();
            StringBuffer fill = new StringBuffer();
            if (leftFill) {
                // add string first
                fill.append(strvalue);
            } else if (valueFill.equalsIgnoreCase("0") && strvalue.charAt(0) == '-') {
                // number needs special handling if negativ
                fill.append("-");
                // With fill "0" the minus sign goes before the zeros, so -42 with minlength 6
                // gives "-00042". With fill "*" it gives "***-42", and with "L" it gives "-42***".
                strvalue = strvalue.substring(1, strvalue.length());
            }

            // add fillcharacters
            for (i = 0; i < fillcount; i++) {
                // The whole fill string is appended fillcount times. A fill of several characters
                // therefore makes the result longer than minlength: 7 with minlength 3 and fill
                // "ab" gives "abab7".
                fill.append(valueFill);
            }
            if (!leftFill) {
                // right fill
                fill.append(strvalue);
            }
            strvalue = fill.toString();
        }
        // set result
        svResult.setValue(strvalue);
    }

    /**
     * Builtin Function <br>
     * <code>void READFILE( STRING filename, STRING-ARRAY &lines, INT.$status &readstatus  )</code> <br>
     * Reads the content of a text file into a STRING-ARRAY variable. The array variable will be resetted.
     * If a file consists of several lines, then each line is added as a new line in the string array. <br> 
     * EXAMPLE: file = "Line one\nLine two\nLine three"<br> 
     * Stringarray.value[0]= "Line one"<br> 
     * stringarray.value[1]= "Line two"<br> 
     * stringarray.value[2]= "Line three"
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_READFILE(Vector parameters) {
        String filename = null;
        Variable svArrayLines = null;
        SimpleVariable svReadStatus = null;
        if (parameters.size() != 3)
            ScriptError.occured(35);

        int parmOffset = 0;
        filename = getScript().getAsString(parameters.elementAt(parmOffset++));
        svArrayLines = getScript().getAsVariable(parameters.elementAt(parmOffset++));
        svReadStatus = getScript().getAsSimpleVariable(parameters.elementAt(parmOffset++));

        // check parameter for correct format
        svArrayLines.checkString();
        svReadStatus.checkInt();

        // empty stringarray
        svArrayLines.resetVariable();

        FileReader fileR = null;
        BufferedReader in = null;
        String s;
        int readstatus = 0;
        int i = 0;

        // Status 1 means the file was not found. The array is already cleared at that point, and
        // the method returns without reading.
        try {
            // get bufferedreader for file
            fileR = new FileReader(filename);
            in = new BufferedReader(fileR);
        } catch (FileNotFoundException e) {
            // local file does not exist
            svReadStatus.setValue(new Integer(1)); // file does not exist
            getScript().setLastErrorMsg(e.getMessage());
            return;
        }

        try {
            // Lines are stored from index 0 without their terminators, and readLine splits at \n,
            // \r or \r\n.
            while ((s = in.readLine()) != null) {
                // one array element per line
                svArrayLines.setValue(s, i++);
            }
        } catch (IOException e) {
            // Status 2 means a read error. Lines read before the error stay in the array.
            readstatus = 2; // read error
            getScript().setLastErrorMsg(e.getMessage());
        }
        // A failing close is ignored so that it cannot change the status already decided.
        try {
            in.close();
        } catch (Exception e2) {
        }

        svReadStatus.setValue(new Integer(readstatus));
    }

    /**
     * Builtin Function <br>
     * <code>void SAVEFILE( "filename", STRING-ARRAY lines, "A" (for append) (optional), INT.$status &saving status )</code><br> 
     * Saves the content of a STRING-ARRAY to a text file.
     * If option "A" for APPEND is specified, the data is appended to the file (otherwise overwritten)
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_SAVEFILE(Vector parameters) {
        String filename = null;
        Variable svArrayLines = null;
        String option = null;
        SimpleVariable svSaveStatus = null;
        if (parameters.size() < 3 || parameters.size() > 4)
            ScriptError.occured(35);

        int parmOffset = 0;
        filename = getScript().getAsString(parameters.elementAt(parmOffset++));
        svArrayLines = getScript().getAsVariable(parameters.elementAt(parmOffset++));
        if (parameters.size() == 4) {
            option = getScript().getAsString(parameters.elementAt(parmOffset++));
        }
        svSaveStatus = getScript().getAsSimpleVariable(parameters.elementAt(parmOffset));

        // check parameter for correct format
        svArrayLines.checkString();
        svSaveStatus.checkInt();
        

        boolean append = false;
        // Without "A" an existing file is truncated, and with it lines are appended. In both cases
        // a missing file is created.
        if (option != null && option.equalsIgnoreCase("A")) {
            append = true;
        }

        FileWriter fileW = null;
        BufferedWriter out = null;
        PrintWriter outPrint = null;

        int savestatus = 0;
        int i = 0;

        // Status 1 means the file cannot be opened for writing, and nothing is written.
        try {
            // get writer for file
            fileW = new FileWriter(filename, append);
            out = new BufferedWriter(fileW);
            outPrint = new PrintWriter(out);

        } catch (IOException e) {
            // local file cannot be opened
            svSaveStatus.setValue(new Integer(1)); // bad filename
            getScript().setLastErrorMsg(e.getMessage());
            return;
        }

        for (i = 0; i < svArrayLines.getSize(); i++) {
            outPrint.println((String) svArrayLines.getValue(i));
            // PrintWriter never throws on write errors, so checkError is the only way to see them.
            // The loop stops at the first failed line with status 2, and println ends each line
            // with the platform line separator.
            if (outPrint.checkError()) {
                // out.write error
                savestatus = 2;
                break;
            }
        }
        try {
            outPrint.close();
        } catch (Exception e2) {
        }

        svSaveStatus.setValue(new Integer(savestatus));
    }

    /**
     * Builtin Function <br>
     * <code>void GETLASTERRORMSG(STRING &text)</code> <br>
     * Get the last saved error message.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_GETLASTERRORMSG(Vector parameters) {
        SimpleVariable svResult = null;
        if (parameters.size() != 1)
            ScriptError.occured(35);

        int parmOffset = 0;
        // This returns whatever setLastErrorMsg stored last. No function in this class clears it
        // on success, so an old message can remain after later successful calls.
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(parmOffset++));
        // -------------------------
        // check result for correct format
        svResult.checkString();
        

        // get error message
        svResult.setValue(getScript().getLastErrorMsg());

    }

    /**
     * Builtin Function <br>
     * <code>void ARRAYSIZE( STRING-ARRAY vectors, INT &size )</code> <br>
     * Get the number of elements in the STRING-ARRAY.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_ARRAYSIZE(Vector parameters) {
        SimpleVariable svResult = null;
        Variable svArrayTable;
        if (parameters.size() != 2) {
            ScriptError.occured(35);
        }
        svArrayTable = getScript().getAsVariable(parameters.elementAt(0));
        svResult = getScript().getAsSimpleVariable(parameters.elementAt(1));

        // check parms for correct format
        svResult.checkInt();

        // get size
        svResult.setValue(new Integer(svArrayTable.getSize()));
    }

    /**
     * Builtin Function <br>
     * <code>void RESETVAR( VARIABLE table )</code> <br>
     * Erases all values of the variable.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_RESETVAR(Vector parameters) {
        Variable svArrayTable;
        if (parameters.size() != 1) {
            ScriptError.occured(35);
        }
        svArrayTable = getScript().getAsVariable(parameters.elementAt(0));

        // erase all values
        svArrayTable.resetVariable();
    }

    /**
     * Builtin Function <br>
     * <code>void SLEEP( INT sleeptime )</code> <br>
     * Pauses the current thread for sleeptime milliseconds.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_SLEEP(Vector parameters) {
        int p1 = 0;
        if (parameters.size() != 1) {
            ScriptError.occured(35);
        }

        // A negative time makes Thread.sleep throw IllegalArgumentException, and an interrupt
        // throws InterruptedException. Both are swallowed, so SLEEP then returns early without
        // error, and the interrupt is not kept pending.
        p1 = getScript().getAsInt(parameters.elementAt(0));

        try {
            // go to sleep
            Thread.sleep(p1);
        } catch (Throwable e) {
        } // ignore any exception when sleeping
    }

    /**
     * Builtin Function <br>
     * <code>void EXIT( INT exitcode )</code> <br>
     * Ends the current Script with exitcode.
     * 
     * @param parameters The parameters as a Vector of Strings.
     */
    protected void func_EXIT(Vector parameters) {
        int p1;
        if (parameters.size() != 1) {
            ScriptError.occured(35);
        }

        p1 = getScript().getAsInt(parameters.elementAt(0));

        // end the script with the given exit code
        ScriptError.exitCalled(200, p1);
    }
}
