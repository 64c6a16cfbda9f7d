package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.script.filesystem.ProtocolHandler;
import com.ibm.vse.script.interpreter.HostAccess;
import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.script.interpreter.Variable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class provides the implementation for the following script functions.
 *
 * <br><br><b>Name</b>: SLEEP<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Suspend the script for a given time (in milliseconds).
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>Integer Value: The number of milliseconds to suspend</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: EXIT<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Ends the script immediately, returns the given exit code.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>Integer Value: The exit code to return</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: RESETVAR<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Deletes the whole content of the given array variable.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>Array Value: The array variable</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: ARRAYSIZE<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Returns the number of entries (size) of an array variable.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>Array Value: The array variable</li>
 * <li>Integer variable: The result (size) will be assigned to this variable</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: GETLASTERRORMSG<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Returns the message of the last error that occurred.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: The error message will be assigned to this variable</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: READFILE<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Reads a file and returns the content of the file to the output array.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: Filename</li>
 * <li>Array variable: The content of the file will be stored in this array variable</li>
 * <li>Integer variable: The return code of the read operation is stored in this variable<ol>
 *                       <li>0 --> OK</li>
 *                       <li>1 --> File not found</li>
 *                       <li>2 --> Error reading file</li>
 *                       </ol></li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: SAVEFILE<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Writes data from an array to a file.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: Filename</li>
 * <li>Array variable: The content of this array will be written to the file</li>
 * <li>(optional) String Value: "A" means append, otherwise the file will be replaced</li>
 * <li>Integer variable: The return code of the write operation is stored in this
 *     variable<ol>
 *     <li>0 --> OK</li>
 *     <li>1 --> Could not create file</li>
 *     <li>2 --> Error writing file</li>
 *     </ol></li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: READFILEBINARY<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Reads a file and returns the content of the file to the output array.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: Filename</li>
 * <li>Array variable: The content of the file will be stored in this array variable,
 *     one element will contain only part of a file</li>
 * <li>(optional, default 1024) Integer Value: A positive value specifies the size
 *     of the buffer. A value less than 1 chooses 1024 as buffer size.</li>
 * <li>Integer variable: The return code of the read operation is stored in this variable<ol>
 *     <li>0 --> OK</li>
 *     <li>1 --> File not found</li>
 *     <li>2 --> Error reading file</li>
 *     </ol></li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: SAVEFILEBINARY<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Writes data from an array without converting to a string.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: Filename</li>
 * <li>Array variable: The content of this array will be written to the file</li>
 * <li>(optional) String Value: "A" means append, otherwise the file will be replaced</li>
 * <li>Integer variable: The return code of the write operation is stored in this
 *     variable<ol>
 *     <li>0 --> OK</li>
 *     <li>1 --> Could not create file</li>
 *     <li>2 --> Error writing file</li>
 *     </ol></li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: DELETEFILE<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Deletes a file or a directory.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: Filename of file or directory</li>
 * <li>(optional) String Value: "R" means delete directory recursively</li>
 * <li>Integer variable: The return code of the delete operation is stored in this variable<ol>
 *     <li>0 --> OK</li>
 *     <li>1 --> Error</li>
 *     </ol></li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: LISTFILES<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Lists files that are located in the specified directory.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: Filename of directory</li>
 * <li>Array variable: The array to receive the entries</li>
 * <li>(optional) String Value: File mask of the desired file entries (e.g. *.log)</li>
 * <li>(optional) String Value: "R" means scan specified directory recursively</li>
 * <li>Integer variable: The return code of the list operation is stored in this variable<ol>
 *     <li>0 --> OK</li>
 *     <li>1 --> Error</li>
 *     </ol></li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: CREATEDIRECTORY<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Creates a directory.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: Directory name</li>
 * <li>(optional) String Value: "R" means create recursively</li>
 * <li>Integer variable: The return code of the create operation is stored in this variable<ol>
 *     <li>0 --> OK</li>
 *     <li>1 --> Error</li>
 *     </ol></li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: GETTEMPFILE<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Creates a temporary file, optionally with a file extension and in a specified directory,
 * and returns its name.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: Filename of temporary file is stored here</li>
 * <li>String value: The prefix/body for the generated filename</li>
 * <li>(optional) String value: The suffix/file extension for the generated filename</li>
 * <li>(optional) String value: The directory to create this temporary file in</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: GETTEMPDIR<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Returns the full path that points to the default temporary directory on the given operating system.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String variable: Path of the temporary directory is stored here</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: FORMATNUMBER<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Returns a formatted string of a number (integer).
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>Number Value: The number to format</li>
 * <li>String variable: The result (i.e. formatted number)</li>
 * <li>(optional) Integer value: Minimum length of the result (default is no padding)</li>
 * <li>(optional) String value: The padding character to use</li>
 * <li>(optional) String value: "X" to get a hexadecimal representation of the number given,
 *     a value containing "L" aligns the number to the left.</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: TOSTRING<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Converts a value to a string.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>Any variable: The variable to convert</li>
 * <li>String variable: The result string</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: TOINT<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Converts to integer.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>Any variable: The variable to convert</li>
 * <li>Integer variable: The result number</li>
 * <li>Integer variable: A return code for the case that the string could not be converted:
 *     <ol><li>0 --> OK</li>
 *         <li>1 --> Invalid string, cannot convert</li>
 *         <li>2 --> Conversion from boolean not supported</li>
 *     </ol></li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <b>Name</b>: GETCALLERSIP<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Returns the IP address of the caller or an empty string if local.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>A string variable to store the result in</li>
 * </ol>
 *
 * <br><br>
 *
 * <b>Name</b>: CALL<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Issues a command synchronously to the command line and waits for it to finish.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>A string containing the program to run</li>
 * <li>(optional) An array of string variables interpreted as further command line parameters</li>
 * <li>Output array variable</li>
 * <li>Exit value of the program or one of these errors (integer variable):<ol>
 *        <li>-1 --> IOException</li>
 *        <li>-2 --> other exception</li>
 *     </ol></li>
 * </ol>
 * <br>Note: This function will block the current thread until program ends</br>
 * <br><br>
 *
 * <br><b>Name</b>: CALLNOWAIT<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Issues a command to the command line and returns immediately.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>A string containing the program to run</li>
 * <li>(optional) An array of string variables interpreted as further command line parameters</li>
 * <li>Launch result (integer variable):<ol>
 *        <li>0  --> After launch of the program, there was no exception</li>
 *        <li>-1 --> IOException during launch</li>
 *        <li>-2 --> other exception during launch</li>
 *     </ol></li>
 * </ol>
 * <br>Note: This function will return immediately after program launch</br>
 * <br><br>
 *
 * <br><b>Name</b>: GETDATE<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Get the the current system time in EPOCH format.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>Integer Variable: GTOD return value ("time in seconds since Jan. 1, 1970")</li>
 * </ol>
 * <br>
 *<br><br>
 *
 * <br><b>Name</b>: FORMATDATE<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Returns a string containing only the formatted date portion of the time in EPOCH format.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>EPOCH time (seconds since Jan. 1, 1970)</li>
 * <li>(optional) Style specifier, default is MEDIUM.  The following forms can be used:<ol>
 *        <li>FULL</li>
 *        <li>LONG</li>
 *        <li>MEDIUM</li>
 *        <li>SHORT</li>
 *        <li>ISO --> yyyy-MM-dd</li>
 *     </ol></li>
 * <li>(Optional) TimeZone.  If omitted this defaults to the local timezone.</li>
 * <li>String variable:  The result</li>
 * </ol>
 * <br>
 * <br><br>
 *
 * <br><b>Name</b>: FORMATTIME<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Returns a formatted string of the time portion of a time in EPOCH format.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>EPOCH time (seconds since Jan. 1, 1970)</li>
 * <li>(optional) Style specifier, default is MEDIUM.  The following forms can be used:<ol>
 *        <li>FULL</li>
 *        <li>LONG</li>
 *        <li>MEDIUM</li>
 *        <li>SHORT</li>
 *        <li>ISO --> format is always "HH:mm:ss"</li>
 *     </ol></li>
 * <li>(Optional) TimeZone.  If omitted this defaults to the local timezone.</li>
 * <li>String variable:  The result</li>
 * </ol>
 * <br>Note: If style of "ISO" is used, the output format is always HH:mm:ss in the local timezone</br>
 * <br><br>
 *
 * <br><b>Name</b>: FORMATDATETIME<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Returns a formatted string of a time in EPOCH format.
 * <br></br>
 * <br><b>Parameters</b><br>
 * <ol>
 * <li>Date/Time in EPOCH format</li>
 * <li>(Optional) Either the single style specifier ISO (format yyyy-MM-ddTHH:mm:ss),
 *     or a date style specifier followed by a time style specifier.  The following forms
 *     can be used for these two:<ol>
 *        <li>FULL</li>
 *        <li>LONG</li>
 *        <li>MEDIUM</li>
 *        <li>SHORT</li>
 *     </ol></li>
 * <li>(Optional, only with date and time style) TimeZone.  If omitted this defaults to the local timezone.</li>
 * <li>String variable: The result string</li>
 * </ol>
 * <br><br>
 *
 * <br><b>Name</b>: APPENDTOARRAY<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Appends the contents of an array or a variable/value to an array.
 * <br><b>Parameters</b><br>
 * <ol>
 * <li>Target Array</li>
 * <li>Value to append.  Its type must match the type of the target array:</li>
 * 	<ol>
 * 		<li>String</li>
 * 		<li>String Array</li>
 * 		<li>Integer</li>
 * 		<li>Integer Array</li>
 * 		<li>Boolean</li>
 * 		<li>Boolean Array</li>
 * 	</ol>
 * </ol>
 * <br><br>
 *
 */
public class Utils implements ScriptFunction {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF7 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    VSEScript esParent = null;

    /**
     * The ISO marker lies outside the DateFormat style values FULL through SHORT and above the -1
     * used for invalid styles. Callers can compare it with ==, and it still passes the "< 0"
     * validity check.
     */
    protected static final int STYLE_ISO = Integer.MAX_VALUE;

    // Function names
    private static final String[] functions = {"SLEEP", "EXIT", "RESETVAR", "ARRAYSIZE", "GETLASTERRORMSG", "READFILE",
            "SAVEFILE", "READFILEBINARY", "SAVEFILEBINARY", "DELETEFILE", "LISTFILES", "CREATEDIRECTORY",
            "GETTEMPFILE", "GETTEMPDIR", "FORMATNUMBER", "TOSTRING", "TOINT", "GETCALLERSIP", "CALL",
            "CALLNOWAIT", "GETDATE", "FORMATDATE", "FORMATTIME", "FORMATDATETIME", "APPENDTOARRAY"
    };


    /**
     *
     * @see ScriptFunction#setScript
     */
    public void setScript(VSEScript esParent) {
        // Every function reads the script through getScript, so this must be called before
        // execute.
        this.esParent = esParent;
    }

    /**
     * Get the parent (calling script)
     * @return The script calling us.
     */
    public VSEScript getScript() {
        return this.esParent;
    }


    /**
     *
     * @see ScriptFunction#getFunctions
     */
    public String[] getFunctions() {
        return functions;
    }



    /**
     *
     * @see ScriptFunction#execute
     */
    public void execute(String functionName, Vector parameter) {
        // Names match case-insensitively, so "sleep" and "Sleep" both reach func_SLEEP. A name
        // without a branch here does nothing.
        if (functionName.equalsIgnoreCase("SLEEP")) {
            func_SLEEP(parameter);
        } else if (functionName.equalsIgnoreCase("EXIT")) {
            func_EXIT(parameter);
        } else if (functionName.equalsIgnoreCase("RESETVAR")) {
            func_RESETVAR(parameter);
        } else if (functionName.equalsIgnoreCase("ARRAYSIZE")) {
            func_ARRAYSIZE(parameter);
        } else if (functionName.equalsIgnoreCase("GETLASTERRORMSG")) {
            func_GETLASTERRORMSG(parameter);
        } else if (functionName.equalsIgnoreCase("READFILE")) {
            func_READFILE(parameter);
        } else if (functionName.equalsIgnoreCase("SAVEFILE")) {
            func_SAVEFILE(parameter);
        } else if (functionName.equalsIgnoreCase("READFILEBINARY")) {
            func_READFILEBINARY(parameter);
        } else if (functionName.equalsIgnoreCase("SAVEFILEBINARY")) {
            func_SAVEFILEBINARY(parameter);
        } else if (functionName.equalsIgnoreCase("DELETEFILE")) {
            func_DELETEFILE(parameter);
        } else if (functionName.equalsIgnoreCase("LISTFILES")) {
            func_LISTFILES(parameter);
        } else if (functionName.equalsIgnoreCase("CREATEDIRECTORY")) {
            func_CREATEDIRECTORY(parameter);
        } else if (functionName.equalsIgnoreCase("GETTEMPFILE")) {
            func_GETTEMPFILE(parameter);
        } else if (functionName.equalsIgnoreCase("GETTEMPDIR")) {
            func_GETTEMPDIR(parameter);
        } else if (functionName.equalsIgnoreCase("FORMATNUMBER")) {
            func_FORMATNUMBER(parameter);
        } else if (functionName.equalsIgnoreCase("TOSTRING")) {
            func_TOSTRING(parameter);
        } else if (functionName.equalsIgnoreCase("TOINT")) {
            func_TOINT(parameter);
        } else if (functionName.equalsIgnoreCase("GETCALLERSIP")) {
            func_GETCALLERSIP(parameter);
        } else if (functionName.equalsIgnoreCase("CALL")) {
            func_CALL(parameter);
        } else if (functionName.equalsIgnoreCase("CALLNOWAIT")) {
            func_CALLNOWAIT(parameter);
        } else if (functionName.equalsIgnoreCase("GETDATE")) {
            func_GETDATE(parameter);
        } else if (functionName.equalsIgnoreCase("FORMATDATE")) {
            func_FORMATDATE(parameter);
        } else if (functionName.equalsIgnoreCase("FORMATTIME")) {
            func_FORMATTIME(parameter);
        } else if (functionName.equalsIgnoreCase("FORMATDATETIME")) {
            func_FORMATDATETIME(parameter);
        } else if (functionName.equalsIgnoreCase("APPENDTOARRAY")) {
            func_APPENDTOARRAY(parameter);
        }
    }

    //---------------------------------------------------------------------------------------------
    /**
     * Call an executable without waiting for the result.  This executable will
     * run in parallel.
     */
    protected void func_CALLNOWAIT(Vector parameter) {
        // Check number of parameters
        if ((parameter.size()) < 2 || (parameter.size() > 3)) {
            ScriptError.occured(35);
        }

        String theCommand = this.getScript().getAsString(parameter.elementAt(0));
        int idx = 1;
        Variable theParams = null;

        // With two parameters the command is followed directly by the launch result; a third
        // parameter inserts the argument array between them.
        if (parameter.size() == 3) {
            theParams = this.getScript().getAsVariable(parameter.elementAt(idx++));
        }

        int exit_value = 0;

        // last parameter: launch result of command
        SimpleVariable varExitValue = this.getScript().getAsSimpleVariable(parameter.elementAt(idx++));
        varExitValue.checkInt();

        // build command string
        if (theParams != null) {
            theParams.checkString();
        }
        int anzParams = 0;
        if (theParams != null) {
            anzParams = theParams.getSize();
        }
        String[] finalCommand = new String[1 + anzParams];
        finalCommand[0] = theCommand;
        for (int i = 1; i < (1 + anzParams); i++) {
            // The checkString call above requires a string array, which is what this cast relies
            // on.
            finalCommand[i] = (String)theParams.getValue(i - 1);
        }

        try {
            // The started process is not waited for; its output is drained and discarded on
            // separate threads. Status 0 only means exec returned without an exception, not that
            // the program succeeded.
            Process proc = Runtime.getRuntime().exec(finalCommand);
            OutputThread ot = this.new OutputThread(proc.getInputStream(), null);
            ot.setDaemon(true);
            ot.start();
            OutputThread et = this.new OutputThread(proc.getErrorStream(), null);
            et.setDaemon(true);
            et.start();
            try {
                proc.getOutputStream().close();
            } catch (IOException e) {}
        } catch (IOException e) {
            this.getScript().setLastErrorMsg(e.getMessage());
            exit_value = -1;
        } catch (Throwable t) {
            this.getScript().setLastErrorMsg(t.getMessage());
            exit_value = -2;
        }
        varExitValue.setValue(new Integer(exit_value));

        return;
    }

    //---------------------------------------------------------------------------------------------
    /**
     * Call an executable and wait for the result. Blocks the script's execution
     * at this point.
     */
    protected void func_CALL(Vector parameter) {
        // Check number of parameters
        if ((parameter.size()) < 3 || (parameter.size() > 4)) {
            ScriptError.occured(35);
        }

        String theCommand = this.getScript().getAsString(parameter.elementAt(0));
        int idx = 1;
        Variable theParams = null;

        // Parameter layouts: 3 = command, output array, exit value; 4 inserts an argument array
        // after the command.
        if (parameter.size() == 4) {
            theParams = this.getScript().getAsVariable(parameter.elementAt(idx++));
        }
        Variable theOutput = this.getScript().getAsVariable(parameter.elementAt(idx++));

        int exit_value = 0;

        // last parameter: exit value of command
        SimpleVariable varExitValue = this.getScript().getAsSimpleVariable(parameter.elementAt(idx++));
        varExitValue.checkInt();
        theOutput.checkString();
        // The output array is emptied before launch, so it holds nothing from earlier calls even
        // when the launch fails.
        theOutput.resetVariable();

        // build command string
        if (theParams != null) {
            theParams.checkString();
        }

        int anzParams = 0;
        if (theParams != null) {
            anzParams = theParams.getSize();
        }
        // exec with a String array runs the program directly, without a shell. Each element is
        // passed as one argument, so spaces inside an element are not split and pipes or
        // redirections are not interpreted.
        String[] finalCommand = new String[1 + anzParams];
        finalCommand[0] = theCommand;
        for (int i = 1; i < (1 + anzParams); i++) {
            finalCommand[i] = (String)theParams.getValue(i - 1);
        }

        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec(finalCommand);
            // stdout and stderr are drained on their own threads while the process runs. A child
            // that fills an unread pipe buffer blocks, and waitFor would then never return.
            OutputThread ot = this.new OutputThread(proc.getInputStream(), theOutput);
            ot.start();
            // The error reader appends to the same output array as the standard reader. Lines from
            // the two streams are interleaved in the order the threads receive them, which need
            // not be the order the program wrote them.
            OutputThread et = this.new OutputThread(proc.getErrorStream(), theOutput);
            et.start();
            // wait for end of program
            try {
                // An interrupt here is ignored. If the process is still running afterwards,
                // exitValue throws IllegalThreadStateException, which the Throwable handler turns
                // into -2.
                proc.waitFor();
            } catch (InterruptedException e) {}
            // wait for end of reading all output
            while (ot.isAlive() || et.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {}
            }
            exit_value = proc.exitValue();
        } catch (IOException e) {
            this.getScript().setLastErrorMsg(e.getMessage());
            exit_value = -1;
        } catch (Throwable t) {
            this.getScript().setLastErrorMsg(t.getMessage());
            exit_value = -2;
        }
        varExitValue.setValue(new Integer(exit_value));

        return;
    }


    //---------------------------------------------------------------------------------------------
    /**
     * Get the IP address of the caller or an empty string if local
     */
    protected void func_GETCALLERSIP(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 1) {
            ScriptError.occured(35);
        }

        SimpleVariable result = this.getScript().getAsSimpleVariable(parameter.elementAt(0));
        result.checkString();

        String theVar = this.getScript().getCallersIP();
        if (theVar == null) {
            theVar = "";
        }
        result.setValue(theVar);
    }

    //---------------------------------------------------------------------------------------------
    protected void func_TOSTRING(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 2) {
            ScriptError.occured(35);
        }

        Object input = parameter.elementAt(0);
        SimpleVariable result = this.getScript().getAsSimpleVariable(parameter.elementAt(1));
        result.checkString();

        // The input must arrive as a resolved value; a SimpleVariable reference goes to
        // ScriptError instead of being converted.
        if (input instanceof SimpleVariable) {
            ScriptError.occured(18);
        }
        // The text comes from the object's own toString, so Integer 5 gives "5" and a Boolean
        // gives "true" or "false".
        result.setValue(input.toString());
    }


    //---------------------------------------------------------------------------------------------
    protected void func_TOINT(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 3) {
            ScriptError.occured(35);
        }

        Object input = parameter.elementAt(0);
        SimpleVariable result = this.getScript().getAsSimpleVariable(parameter.elementAt(1));
        SimpleVariable status = this.getScript().getAsSimpleVariable(parameter.elementAt(2));
        result.checkInt();
        status.checkInt();

        // As in TOSTRING, the value must be resolved before the call; a SimpleVariable reference
        // goes to ScriptError.
        if (input instanceof SimpleVariable) {
            ScriptError.occured(18);
        }

        int err = 0;
        if (input instanceof Integer) { // Int:
            result.setValue(input);
        } else if (input instanceof String) { // String:
            int myres = -1;
            try {
                // Integer.parseInt accepts an optional sign and decimal digits only. "12a", "" or
                // a value outside the int range such as "3000000000" gives status 1 and leaves
                // result unchanged.
                myres = Integer.parseInt((String)input);
            } catch (Exception E) {
                err = 1;
            }
            if (err == 0) {
                result.setValue(new Integer(myres));
            }
        } else if (input instanceof Boolean) { // Boolean:
            // A boolean input sets status 2 and leaves result unchanged. Input of any other type
            // sets status 0 without touching result.
            err = 2;
        }
        status.setValue(new Integer(err));
    }


    //---------------------------------------------------------------------------------------------
    protected void func_FORMATNUMBER(Vector parameter) {
        // Check number of parameters
        if ((parameter.size() != 2) && (parameter.size() != 4) && (parameter.size() != 5) && (parameter.size() != 3)) {
            ScriptError.occured(35);
        }

        int value = this.getScript().getAsInt(parameter.elementAt(0));
        SimpleVariable result = this.getScript().getAsSimpleVariable(parameter.elementAt(1));

        int idx = 2;
        int intSize = -1;
        String paddingString = null;
        String strForm = null;

        // optional parameters
        if (parameter.size() == 3) {
            strForm = this.getScript().getAsString(parameter.elementAt(idx++));
        } else if (parameter.size() == 4) {
            intSize = this.getScript().getAsInt(parameter.elementAt(idx++));
            paddingString = this.getScript().getAsString(parameter.elementAt(idx++));
        } else if (parameter.size() == 5) {
            intSize = this.getScript().getAsInt(parameter.elementAt(idx++));
            paddingString = this.getScript().getAsString(parameter.elementAt(idx++));
            strForm = this.getScript().getAsString(parameter.elementAt(idx++));
        }

        result.checkString();

        // check input parameters
        String theVal = null;

        // Hex needs the format to be exactly "X" in any case. Integer.toHexString shows negatives
        // in two's complement with no sign, e.g. -1 gives "ffffffff".
        if ((strForm != null) && (strForm.equalsIgnoreCase("X"))) {
            theVal = Integer.toHexString(value); // hex representation
        } else {
            theVal = Integer.toString(value); // standard
        }

        int zerofill = 0;
        // Any format containing "L" or "l" left-aligns, e.g. with length 5 and padding " ", 42
        // becomes "42   ". A format such as "XL" therefore gives decimal digits, left-aligned.
        if ((strForm != null) && (strForm.toUpperCase().indexOf("L") != -1)) {
            zerofill = 1;
        }

        // expand with padding characters
        if ((intSize != -1) && (theVal.length() < intSize)) {
            // The count is taken before the sign is split off below, so zero padding still yields
            // exactly intSize characters. For example, -42 with length 6 and padding "0" gives
            // "-00042".
            int padCount = intSize - theVal.length();

            StringBuffer strBuf = new StringBuffer();
            if (zerofill == 1) { // number first, padding characters after it
                strBuf.append(theVal);
            } else { // padding characters before the number
                // Only with "0" padding is the sign moved in front of the pad. Other padding keeps
                // it with the digits, e.g. "   -42".
                if ((paddingString.equalsIgnoreCase("0")) && (theVal.charAt(0) == '-')) {
                    // put sign character before the zeroes
                    strBuf.append("-");
                    theVal = theVal.substring(1, theVal.length());
                }
            }
            // The padding string is appended padCount times whatever its length, so a
            // two-character pad such as "ab" doubles the added width.
            for (int i = 0; i < padCount; i++) {
                strBuf.append(paddingString);
            }
            if (zerofill == 0) {
                strBuf.append(theVal);
            }

            theVal = strBuf.toString();
        }

        result.setValue(theVal);
    }



    //---------------------------------------------------------------------------------------------
    protected void func_READFILE(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 3) {
            ScriptError.occured(35);
        }

        // first parameter: file name
        String filename = this.getScript().getAsString(parameter.elementAt(0));
        // second parameter: variable for file's content
        Variable content = this.getScript().getAsVariable(parameter.elementAt(1));
        // third parameter: status of read operation: 0 OK, 1 file not found, 2 error while reading file
        SimpleVariable status = this.getScript().getAsSimpleVariable(parameter.elementAt(2));
        content.checkString();
        status.checkInt();
        // The array is emptied first, so after any failure it holds no old data. After a read
        // error it keeps the lines read before the error.
        content.resetVariable();

        ProtocolHandler handler = getScript().getProtocolHandler(filename);
        if (handler == null) {
            // A file name no handler accepts gives status 2, the same code as a read error, not 1.
            status.setValue(new Integer(2));
            getScript().setLastErrorMsg("Invalid file name: '" + filename + "'");
            return;
        }

        BufferedReader reader = null;
        try {
            // InputStreamReader without a charset decodes with the platform default encoding.
            reader = new BufferedReader(new InputStreamReader(handler.readFile(filename)));
        } catch (IOException exc) {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg(exc.getMessage());
            return;
        }

        int retValue = 0;
        String templine;
        int idxc = 0;
        try {
            // Read file line by line
            while ((templine = reader.readLine()) != null) {
                // readLine strips "\n", "\r" or "\r\n", so each element holds one line without its
                // terminator. A final line without a terminator is still stored.
                content.setValue(templine, idxc++);
            }
        } catch (IOException exc) {
            retValue = 2;
            getScript().setLastErrorMsg(exc.getMessage());
        }
        // Close file reader; we also could check the result of this operation,
        // but that's not really necessary.
        try {
            reader.close();
        } catch (Exception exc) {}
        status.setValue(new Integer(retValue));
    }

    //---------------------------------------------------------------------------------------------
    protected void func_READFILEBINARY(Vector parameter) {
        // Check number of parameters
        if ((parameter.size() != 3) && (parameter.size() != 4)) {
            ScriptError.occured(35);
        }

        int idx = 0;
        // first parameter: file name
        String filename = this.getScript().getAsString(parameter.elementAt(idx++));
        // second parameter: variable for file's content
        Variable content = this.getScript().getAsVariable(parameter.elementAt(idx++));
        // optional parameter: buffer size
        int buffersize = 0; // default for parameter omitted
        // Parameter layouts: 3 = file, array, status; 4 inserts the buffer size before the status.
        if (parameter.size() == 4) {
            buffersize = this.getScript().getAsInt(parameter.elementAt(idx++));
        }
        // last parameter: status of read operation: 0 OK, 1 file not found, 2 error while reading file
        SimpleVariable status = this.getScript().getAsSimpleVariable(parameter.elementAt(idx++));
        content.checkString();
        status.checkInt();
        content.resetVariable();


        ProtocolHandler handler = getScript().getProtocolHandler(filename);
        if (handler == null) {
            status.setValue(new Integer(2));
            getScript().setLastErrorMsg("Invalid file name: '" + filename + "'");
            return;
        }

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(handler.readFile(filename));
        } catch (IOException exc) {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg(exc.getMessage());
            return;
        }

        int retValue = 0;
        int idxc = 0;
        try {
            // Read file chunk by chunk
            byte[] buffer = new byte[(buffersize <= 0) ? 1024 : buffersize];
            // Reading ends at end of stream.
            int readbytes;
            while ((readbytes = bis.read(buffer)) != -1) {
                // readbytes limits the conversion to the bytes just read, so leftovers from a
                // longer earlier chunk are not stored.
                content.setValue(HostAccess.byteToString(buffer, 0, readbytes), idxc++);
            }
        } catch (IOException exc) {
            retValue = 2;
            getScript().setLastErrorMsg(exc.getMessage());
        }
        // Close file reader; we also could check the result of this operation,
        // but that's not really necessary.
        try {
            bis.close();
        } catch (Exception exc) {}
        status.setValue(new Integer(retValue));
    }



    //---------------------------------------------------------------------------------------------
    protected void func_SAVEFILE(Vector parameter) {
        // Check number of parameters
        if ((parameter.size() < 3) || (parameter.size() > 4)) {
            ScriptError.occured(35);
        }

        int idx = 0;
        // first parameter: file name
        String filename = getScript().getAsString(parameter.elementAt(idx++));
        // second parameter: variable with content for the file
        Variable content = getScript().getAsVariable(parameter.elementAt(idx++));
        // optionally third parameter: mode, "N" new, "A" append, null new
        String mode = null;
        if (parameter.size() == 4) {
            mode = getScript().getAsString(parameter.elementAt(idx++));
            // Only "A" in any case appends; every other mode value, including "N", replaces the
            // file.
            if ((mode != null) && (mode.equalsIgnoreCase("A") == false)) {
                mode = null;
            }
        }
        // third / fourth parameter: status of save operation: 0 OK, 1 could not create file, 2 error while writing file
        SimpleVariable status = getScript().getAsSimpleVariable(parameter.elementAt(idx));
        content.checkString();
        status.checkInt();

        ProtocolHandler handler = getScript().getProtocolHandler(filename);
        if (handler == null) {
            // No handler for the name gives status 2 here. DELETEFILE, LISTFILES and
            // CREATEDIRECTORY report the same case as 1.
            status.setValue(new Integer(2));
            getScript().setLastErrorMsg("Invalid file name: '" + filename + "'");
            return;
        }

        PrintWriter writer = null;
        try {
            // The second writeFile argument is true only in append mode.
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(handler.writeFile(filename, (mode != null))))); // append / replace
        } catch (IOException exc) {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg(exc.getMessage());
            return;
        }

        int retValue = 0;
        for (int i = 0, l = 0; l < content.getSize(); l++, i++) {
            // l and i always advance together, so every element from index 0 to getSize()-1 is
            // written in order.
            String contentLine = (String)content.getValue(i);
            // Write to file
            writer.println(contentLine);
            // Check output stream for errors after writing
            if (writer.checkError()) {
                // PrintWriter never throws IOException; checkError flushes and reports any earlier
                // failure. The loop stops at the first one, and lines before it may already be
                // written.
                retValue = 2;
                break;
            }
        }

        // Close file writer; we also could check the result of this operation,
        // but that's not really necessary.
        try {
            writer.close();
        } catch (Exception exc) {}
        status.setValue(new Integer(retValue));
    }

    //---------------------------------------------------------------------------------------------
    protected void func_SAVEFILEBINARY(Vector parameter) {
        // Check number of parameters
        if ((parameter.size() < 3) || (parameter.size() > 4)) {
            ScriptError.occured(35);
        }

        int idx = 0;
        // first parameter: file name
        String filename = this.getScript().getAsString(parameter.elementAt(idx++));
        // second parameter: variable with content for the file
        Variable content = this.getScript().getAsVariable(parameter.elementAt(idx++));
        // optionally third parameter: mode, "N" new, "A" append, null new
        String mode = null;
        if (parameter.size() == 4) {
            mode = this.getScript().getAsString(parameter.elementAt(idx++));
            if ((mode != null) && (mode.equalsIgnoreCase("A") == false)) {
                mode = null;
            }
        }
        // third / fourth parameter: status of save operation: 0 OK, 1 could not create file, 2 error while writing file
        SimpleVariable status = this.getScript().getAsSimpleVariable(parameter.elementAt(idx));
        content.checkString();
        status.checkInt();

        ProtocolHandler handler = getScript().getProtocolHandler(filename);
        if (handler == null) {
            status.setValue(new Integer(2));
            getScript().setLastErrorMsg("Invalid file name: '" + filename + "'");
            return;
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(handler.writeFile(filename, (mode != null)));
        } catch (IOException exc) {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg(exc.getMessage());
            return;
        }

        int retValue = 0;
        int l, i;
        try {
            for (i = 0, l = 0; l < content.getSize(); l++, i++) {
                // Elements are written back to back with no separator or line end.
                String contentLine = (String)content.getValue(i);
                // Write to file
                bos.write(HostAccess.stringToByte(contentLine));
            }
        } catch (Exception exc) {
            // The exception gives status 2; elements before the failing one may
            // already be written.
            retValue = 2;
            getScript().setLastErrorMsg(exc.getMessage());
        }

        // Close file writer; closing flushes the buffer, so a failure here means
        // data was not written.
        try {
            bos.close();
        } catch (Exception exc) {
            retValue = 2;
            getScript().setLastErrorMsg(exc.getMessage());
        }
        status.setValue(new Integer(retValue));
    }

    //---------------------------------------------------------------------------------------------
    protected void func_DELETEFILE(Vector parameter) {
        // Check number of parameters
        if ((parameter.size() < 2) || (parameter.size() > 3)) {
            ScriptError.occured(35);
        }

        int idx = 0;
        // first parameter: file name or directory name
        String filename = this.getScript().getAsString(parameter.elementAt(idx++));
        // optional second parameter: recursive operation, "R" means recursively delete
        String params = null;
        // The option is read only when a parameter remains after it for the status, that is, with
        // three parameters.
        if (parameter.size() > idx + 1) {
            params = this.getScript().getAsString(parameter.elementAt(idx++));
        }
        // last parameter: status of delete operation: 0 OK, 1 could not delete
        SimpleVariable status = this.getScript().getAsSimpleVariable(parameter.elementAt(idx));
        status.checkInt();

        boolean recursive = false;
        // Any option text containing "R" or "r" selects recursive mode.
        if ((params != null) && (params.toUpperCase().indexOf('R') >= 0)) {
            recursive = true;
        }

        ProtocolHandler handler = getScript().getProtocolHandler(filename);
        if (handler == null) {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg("Invalid file name: '" + filename + "'");
            return;
        }

        // Delete file or directory
        if (handler.delete(filename, recursive)) {
            status.setValue(new Integer(0));
        } else {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg("Failed to delete '" + filename + "'");
        }
    }

    //---------------------------------------------------------------------------------------------
    protected void func_LISTFILES(Vector parameter) {
        // Check number of parameters
        if ((parameter.size() < 3) || (parameter.size() > 5)) {
            ScriptError.occured(35);
        }

        int idx = 0;
        // first parameter: directory name
        String dirname = this.getScript().getAsString(parameter.elementAt(idx++));
        // second parameter: array variable for list of files
        Variable content = this.getScript().getAsVariable(parameter.elementAt(idx++));
        content.checkString();
        // optional third parameter: filemask
        String filemask = null;
        // Each optional parameter is read only while at least one more remains for the status.
        // With four parameters the third is the mask, so recursion needs a mask parameter as well.
        if (parameter.size() > idx + 1) {
            filemask = this.getScript().getAsString(parameter.elementAt(idx++));
        }
        // optional fourth parameter: recursive operation, "R" means recursively list
        String params = null;
        if (parameter.size() > idx + 1) {
            params = this.getScript().getAsString(parameter.elementAt(idx++));
        }
        // last parameter: status of list operation: 0 OK, 1 error
        SimpleVariable status = this.getScript().getAsSimpleVariable(parameter.elementAt(idx));
        status.checkInt();

        boolean recursive = false;
        if ((params != null) && (params.toUpperCase().indexOf('R') >= 0)) {
            recursive = true;
        }

        ProtocolHandler handler = getScript().getProtocolHandler(dirname);
        if (handler == null) {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg("Invalid file name: '" + dirname + "'");
            return;
        }

        // A nonexistent path and a plain file both end here with status 1.
        if (handler.isDirectory(dirname)) {
            String[] filelist = handler.listFiles(dirname, filemask, recursive);
            if (filelist != null) {
                content.resetVariable();
                for (int i = 0; i < filelist.length; i++) {
                    // Entries are stored from index 0 in the order the handler returns them.
                    content.setValue(filelist[i], i);
                }
                status.setValue(new Integer(0));
            } else {
                status.setValue(new Integer(1));
                getScript().setLastErrorMsg("Error during listing of '" + dirname + "'");
            }
        } else {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg("'" + dirname + "' is not a directory or does not exits");
        }
    }

    //---------------------------------------------------------------------------------------------
    protected void func_CREATEDIRECTORY(Vector parameter) {
        // Check number of parameters
        if ((parameter.size() < 2) || (parameter.size() > 3)) {
            ScriptError.occured(35);
        }

        int idx = 0;
        // first parameter: directory name
        String dirname = this.getScript().getAsString(parameter.elementAt(idx++));
        // optional second parameter: recursive operation, "R" means recursively create directory
        String params = null;
        // The option is read only with three parameters; any text containing "R" or "r" creates
        // parent directories too.
        if (parameter.size() > idx + 1) {
            params = this.getScript().getAsString(parameter.elementAt(idx++));
        }
        // last parameter: status of create operation: 0 OK, 1 could not create
        SimpleVariable status = this.getScript().getAsSimpleVariable(parameter.elementAt(idx));
        status.checkInt();

        boolean recursive = false;
        if ((params != null) && (params.toUpperCase().indexOf('R') >= 0)) {
            recursive = true;
        }

        ProtocolHandler handler = getScript().getProtocolHandler(dirname);
        if (handler == null) {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg("Invalid directory name: '" + dirname + "'");
            return;
        }

        // Create directory
        if (handler.createDirectory(dirname, recursive)) {
            status.setValue(new Integer(0));
        } else {
            status.setValue(new Integer(1));
            getScript().setLastErrorMsg("Failed to create '" + dirname + "'");
        }
    }

    //---------------------------------------------------------------------------------------------
    protected void func_GETTEMPFILE(Vector parameter) {
        // Check number of parameters
        if ((parameter.size() < 2) || (parameter.size() > 4)) {
            ScriptError.occured(35);
        }

        int idx = 0;
        // first parameter: name of variable that receives temporary filename
        Variable filename = this.getScript().getAsVariable(parameter.elementAt(idx++));
        filename.checkString();
        // second parameter: prefix for name of temporary file
        String prefix = this.getScript().getAsString(parameter.elementAt(idx++));
        // File.createTempFile needs a prefix of at least three characters
        while (prefix.length() < 3) {
            // Example: prefix "a" becomes "a__"; a prefix of three or more characters is left
            // unchanged.
            prefix = prefix + "_";
        }
        // optional third parameter: suffix for name of temporary file
        String suffix = null;
        if (parameter.size() >= 3) {
            // A null suffix makes createTempFile use ".tmp".
            suffix = this.getScript().getAsString(parameter.elementAt(idx++));
        }
        // optional fourth parameter: directory in which file is created
        File dir = null;
        if (parameter.size() >= 4) {
            dir = new File(this.getScript().getAsString(parameter.elementAt(idx++)));
        }

        // Create temporary file
        try {
            // A null dir means the directory named by java.io.tmpdir. The file is created empty on
            // disk, so its name stays reserved until it is deleted.
            File temp = File.createTempFile(prefix, suffix, dir);
            filename.setValue(temp.getAbsolutePath());
        } catch (IOException e) {
            // There is no status parameter. On failure the variable is reset and the reason is
            // left for GETLASTERRORMSG.
            filename.resetVariable();
            this.getScript().setLastErrorMsg(e.getMessage());
        }
    }

    //---------------------------------------------------------------------------------------------
    protected void func_GETTEMPDIR(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 1) {
            ScriptError.occured(35);
        }

        // first parameter: name of variable that receives temporary directory
        SimpleVariable dirname = this.getScript().getAsSimpleVariable(parameter.elementAt(0));
        dirname.checkString();

        // The property is returned as set; whether it ends with a separator depends on the
        // platform.
        dirname.setValue(System.getProperty("java.io.tmpdir"));
    }

    //---------------------------------------------------------------------------------------------
    protected void func_GETLASTERRORMSG(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 1) {
            ScriptError.occured(35);
        }

        SimpleVariable target = this.getScript().getAsSimpleVariable(parameter.elementAt(0));
        target.checkString();

        // Functions in this class set the message only on failure and never clear it, so after a
        // success it still holds the last error.
        String theVal = this.getScript().getLastErrorMsg();

        target.setValue(theVal);
    }


    //---------------------------------------------------------------------------------------------
    protected void func_ARRAYSIZE(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 2) {
            ScriptError.occured(35);
        }

        Variable source = this.getScript().getAsVariable(parameter.elementAt(0));
        SimpleVariable target = this.getScript().getAsSimpleVariable(parameter.elementAt(1));
        target.checkInt();

        // Set the result to the variable
        target.setValue(new Integer(source.getSize()));
    }


    //---------------------------------------------------------------------------------------------
    protected void func_RESETVAR(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 1) {
            ScriptError.occured(35);
        }

        this.getScript().getAsVariable(parameter.elementAt(0)).resetVariable();
    }


    //---------------------------------------------------------------------------------------------
    protected void func_SLEEP(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 1) {
            ScriptError.occured(35);
        }

        int ms = this.getScript().getAsInt(parameter.elementAt(0));
        try {
            // A negative value makes Thread.sleep throw IllegalArgumentException, and an interrupt
            // ends the wait early. Both are swallowed, so SLEEP returns at once without error.
            Thread.sleep(ms);
        } catch (Throwable e) {}
    }


    //---------------------------------------------------------------------------------------------
    protected void func_EXIT(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 1) {
            ScriptError.occured(35);
        }

        ScriptError.exitCalled(200, this.getScript().getAsInt(parameter.elementAt(0)));
    }

    /**
     * Get the current date and time in GTOD (time in seconds since Jan. 1, 1970)
     * format.
     */
    protected void func_GETDATE(Vector parameter) {
        //check number of parameters
        if (parameter.size() != 1) {
            ScriptError.occured(35);
        }

        Variable output = this.getScript().getAsVariable(parameter.elementAt(0));
        output.checkInt();
        // Only whole seconds are kept and the millisecond remainder is dropped, e.g. 1500 ms gives
        // 1.
        output.setValue(Integer.valueOf((int)(System.currentTimeMillis() / 1000L)));
    }

    /**
     * Get the formatted date portion of a GTOD time (time in seconds since Jan. 1, 1970)
     */
    protected void func_FORMATDATE(Vector parameter) {
        doFormat(false, parameter);
    }

    /**
     * Get the formatted time portion of a GTOD time (time in seconds since Jan. 1, 1970)
     */
    protected void func_FORMATTIME(Vector parameter) {
        doFormat(true, parameter);
    }

    /**
     * Get the formatted date and time of a GTOD time (time in seconds since Jan. 1, 1970)
     */
    protected void func_FORMATDATETIME(Vector parameter) {
        // Check number of parameters
        if ((parameter.size() < 2) || (parameter.size() > 5)) {
            ScriptError.occured(35);
        }

        int idx = 0;
        // first parameter: seconds since Jan. 1, 1970
        int seconds = this.getScript().getAsInt(parameter.elementAt(idx++));
        String dateStyle = null;
        String timeStyle = null;
        String isoStyle = null;
        String timeZone = null;
        // Parameter layouts: 2 = seconds and result; 3 = seconds, ISO and result; 4 = seconds,
        // date style, time style and result; 5 adds a time zone before the result.
        if (parameter.size() == 3) {
            // single style specifier, only ISO is allowed
            isoStyle = this.getScript().getAsString(parameter.elementAt(idx++));
        } else {
            if (parameter.size() > 2) {
                dateStyle = this.getScript().getAsString(parameter.elementAt(idx++));
                timeStyle = this.getScript().getAsString(parameter.elementAt(idx++));
            }
            if (parameter.size() > 4) {
                timeZone = this.getScript().getAsString(parameter.elementAt(idx++));
            }
        }
        // last parameter: the result
        Variable result = this.getScript().getAsVariable(parameter.elementAt(idx++));
        result.checkString();
        result.resetVariable();

        // Multiplying by a long literal keeps the product in long; 1700000000 seconds times 1000
        // would overflow an int.
        long millis = seconds * 1000L;
        String formatted;
        if (parameter.size() == 3) {
            // With exactly three parameters the middle one must be ISO. FULL, LONG, MEDIUM or
            // SHORT are rejected here, because date and time styles only come as a pair.
            if (styleStringToConstant(isoStyle) != STYLE_ISO) {
                result.setValue("(Error: invalid style string)");
                return;
            }
            // Example: 0 seconds with the local zone set to UTC gives "1970-01-01T00:00:00".
            formatted = getIsoDate(millis) + "T" + getIsoTime(millis);
        } else {
            int dateConst = styleStringToConstant(dateStyle);
            int timeConst = styleStringToConstant(timeStyle);
            if ((dateConst < 0) || (timeConst < 0) || (dateConst == STYLE_ISO) || (timeConst == STYLE_ISO)) {
                result.setValue("(Error: invalid style string)");
                return;
            }
            DateFormat format = DateFormat.getDateTimeInstance(dateConst, timeConst);
            if (timeZone != null) {
                // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so an unknown
                // zone name formats in GMT instead of raising an error.
                format.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            formatted = format.format(new Date(millis));
        }
        result.setValue(formatted);
    }

    /**
     * Common implementation of FORMATDATE and FORMATTIME.
     * @param time true to format the time portion, false to format the date portion
     */
    protected void doFormat(boolean time, Vector parameter) {
        // Check number of parameters
        if ((parameter.size() < 2) || (parameter.size() > 4)) {
            ScriptError.occured(35);
        }

        int idx = 0;
        // first parameter: seconds since Jan. 1, 1970
        int seconds = this.getScript().getAsInt(parameter.elementAt(idx++));
        String style = null;
        String timeZone = null;
        // Parameter layouts: 2 = seconds and result; 3 adds a style; 4 adds style and time zone.
        // An omitted style stays null and is turned into MEDIUM below.
        if (parameter.size() > 2) {
            style = this.getScript().getAsString(parameter.elementAt(idx++));
        }
        if (parameter.size() > 3) {
            timeZone = this.getScript().getAsString(parameter.elementAt(idx++));
        }
        // last parameter: the result
        Variable result = this.getScript().getAsVariable(parameter.elementAt(idx++));
        result.checkString();
        result.resetVariable();

        int styleConst = styleStringToConstant(style);
        if (styleConst < 0) {
            result.setValue("(Error: invalid style string)");
            return;
        }

        // Same long arithmetic as in FORMATDATETIME, e.g. 86400 seconds gives 86400000 ms, one day
        // after the epoch.
        long millis = seconds * 1000L;
        String formatted;
        // The ISO branch uses getIsoDate and getIsoTime, which work in the local zone, so a time
        // zone parameter has no effect on ISO output.
        if (styleConst == STYLE_ISO) {
            if (time) {
                formatted = getIsoTime(millis);
            } else {
                formatted = getIsoDate(millis);
            }
        } else {
            DateFormat format;
            if (time) {
                format = DateFormat.getTimeInstance(styleConst);
            } else {
                format = DateFormat.getDateInstance(styleConst);
            }
            if (timeZone != null) {
                // As in FORMATDATETIME, an unrecognized zone ID falls back to GMT.
                format.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            formatted = format.format(new Date(millis));
        }
        result.setValue(formatted);
    }

    /**
     * Format the time portion as HH:mm:ss in the local timezone.
     */
    protected String getIsoTime(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        StringBuilder buf = new StringBuilder(8);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Pads to two digits, e.g. 7 becomes "07", so the result always has the HH:mm:ss shape.
        if (hour < 10) {
            buf.append("0");
        }
        buf.append(hour);
        buf.append(":");
        int minute = cal.get(Calendar.MINUTE);
        if (minute < 10) {
            buf.append("0");
        }
        buf.append(minute);
        buf.append(":");
        int second = cal.get(Calendar.SECOND);
        if (second < 10) {
            buf.append("0");
        }
        buf.append(second);
        return buf.toString();
    }

    /**
     * Format the date portion as yyyy-MM-dd in the local timezone.
     */
    protected String getIsoDate(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        StringBuilder buf = new StringBuilder(8);
        buf.append(cal.get(Calendar.YEAR));
        buf.append("-");
        // Calendar.MONTH counts from 0 for January, so 1 is added to get 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        if (month < 10) {
            buf.append("0");
        }
        buf.append(month);
        buf.append("-");
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            buf.append("0");
        }
        buf.append(day);
        return buf.toString();
    }

    /**
     * Convert a style specifier to a DateFormat style constant.
     * @return the style constant, STYLE_ISO for "ISO", MEDIUM if null, -1 if invalid
     */
    protected int styleStringToConstant(String style) {
        // A null style keeps MEDIUM. Given names are trimmed and matched case-insensitively, so "
        // short " is accepted.
        int result = DateFormat.MEDIUM;
        if (style != null) {
            String trimmed = style.trim();
            if (trimmed.equalsIgnoreCase("FULL")) {
                result = DateFormat.FULL;
            } else if (trimmed.equalsIgnoreCase("LONG")) {
                result = DateFormat.LONG;
            } else if (trimmed.equalsIgnoreCase("MEDIUM")) {
                result = DateFormat.MEDIUM;
            } else if (trimmed.equalsIgnoreCase("SHORT")) {
                result = DateFormat.SHORT;
            } else {
                // Any text other than the four DateFormat names and ISO is invalid; returning -1
                // here keeps STYLE_ISO from being assigned to it.
                if (!trimmed.equalsIgnoreCase("ISO")) {
                    return -1;
                }
                result = STYLE_ISO;
            }
        }
        return result;
    }

    //---------------------------------------------------------------------------------------------
    protected void func_APPENDTOARRAY(Vector parameter) {
        // Check number of parameters
        if (parameter.size() != 2) {
            ScriptError.occured(35);
        }

        Variable target = this.getScript().getAsVariable(parameter.elementAt(0));
        Object input = parameter.elementAt(1);
        Variable source = null;

        // wrap the value to append into a variable of the target's type
        if (target.isString()) {
            if (input instanceof String) {
                source = new Variable(Variable.TYPE_STRING, "PARAM");
                source.setValue(input);
            } else if (input instanceof Variable) {
                source = (Variable)input;
                source.checkString();
            } else if (input instanceof SimpleVariable) {
                source = new Variable(Variable.TYPE_STRING, "PARAM");
                source.setValue(((SimpleVariable)input).getValue());
            } else {
                ScriptError.occured(14);
            }
        } else if (target.isInt()) {
            if (input instanceof Integer) {
                source = new Variable(Variable.TYPE_INT, "PARAM");
                source.setValue(input);
            } else if (input instanceof Variable) {
                source = (Variable)input;
                source.checkInt();
            } else if (input instanceof SimpleVariable) {
                source = new Variable(Variable.TYPE_INT, "PARAM");
                source.setValue(((SimpleVariable)input).getValue());
            } else {
                ScriptError.occured(13);
            }
        } else if (target.isBoolean()) {
            if (input instanceof Boolean) {
                source = new Variable(Variable.TYPE_BOOLEAN, "PARAM");
                source.setValue(input);
            } else if (input instanceof Variable) {
                source = (Variable)input;
                source.checkBoolean();
            } else if (input instanceof SimpleVariable) {
                source = new Variable(Variable.TYPE_BOOLEAN, "PARAM");
                source.setValue(((SimpleVariable)input).getValue());
            } else {
                ScriptError.occured(15);
            }
        }

        for (int i = 0, n = source.getSize(); i < n; i++) {
            // Writing at index getSize() places each element after the current last one, keeping
            // the source order.
            target.setValue(source.getValue(i), target.getSize());
        }
    }

    /**
     * Reads the output of a called program line by line and appends it to a variable.
     */
    class OutputThread extends Thread {
        LineNumberReader reader;
        Variable outlines;

        public OutputThread(InputStream stream, Variable outlines) {
            // Decodes the program's output with the platform default charset.
            reader = new LineNumberReader(new InputStreamReader(new BufferedInputStream(stream)));
            this.outlines = outlines;
        }

        @Override
        public void run() {
            try {
                // The loop ends at end of stream. Any exception also ends the thread silently,
                // keeping the lines read so far.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // With a null array, lines are discarded but the stream is still drained, so
                    // the child cannot block on a full pipe.
                    if (outlines != null) {
                        // both output threads append to the same variable
                        synchronized (outlines) {
                            outlines.setValue(line, outlines.getSize());
                        }
                    }
                }
            } catch (Throwable t) {}
            try {
                reader.close();
            } catch (Throwable t) {}
        }
    }
}
