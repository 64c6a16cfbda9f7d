/*
 * Unchecked exception describing a script failure: a message, an error code, the line and
 * statement where it happened, and an optional exit code set by the script. Each number uses -1 to
 * mean not known. toLines renders these values as a fixed block of labelled text lines headed by
 * $SCRIPTERROR$. toString joins that same block with newlines, so both show the same content.
 */
package com.ibm.vse.script.interpreter;

import java.util.ArrayList;
import java.util.Iterator;

public class ScriptErrorException extends RuntimeException {

    public static final String copyright_notice =
        "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Kept apart from the Throwable message because both constructors call super() with no text;
     * getMessage is overridden to return this field instead.
     */
    private String mymessage = null;

    private int linenumber = -1;

    private int statementnumber = -1;

    private int errorcode = -1;
    
    private int script_errorcode = -1;

    public ScriptErrorException(
        int errorcode,
        int linenumber,
        int statementnumber,
        String message) {
        super();
        this.errorcode = errorcode;
        this.linenumber = linenumber;
        this.statementnumber = statementnumber;
        this.mymessage = message;
    }
    
    public ScriptErrorException(
            int errorcode,
            int linenumber,
            int statementnumber,
            String message,
            int script_errorcode) {
            super();
            this.errorcode = errorcode;
            this.linenumber = linenumber;
            this.statementnumber = statementnumber;
            this.mymessage = message;
            this.script_errorcode = script_errorcode;
        }

    public String getMessage() {
        return mymessage;
    }

    public int getLineNumber() {
        return linenumber;
    }

    /**
     * These setters let an exception that was thrown with -1 positions be given its line and
     * statement later, before it is printed.
     */
    public void setLineNumber(int linenumber) {
        this.linenumber = linenumber;
    }

    public int getStatementNumber() {
        return statementnumber;
    }

    public void setStatementNumber(int statementnumber) {
        this.statementnumber = statementnumber;
    }

    public int getErrorCode() {
        return errorcode;
    }
    
    public int getScriptErrorCode() {
        return script_errorcode;
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        for (Iterator i = toLines(); i.hasNext();) {
            String line = (String) i.next();
            result.append(line).append("\n");
        }
        return result.toString();
    }

    /**
     * Newlines and carriage returns become spaces so the whole message stays on its single
     * ErrorText line; a null message prints as *null*.
     */
    public Iterator toLines() {
        String message = getMessage();
        if (message!=null) {
            message = message.replace('\n',' ');
            message = message.replace('\r',' ');
        } else {
            message = "*null*";
        }
        ArrayList result = new ArrayList();
        result.add("$SCRIPTERROR$");
        result.add("ErrorText: " + message);
        // A value of -1 or lower prints as an empty field. For example, code 7 with no known line
        // gives the lines 'ErrorCode: 7' and 'LineNumber: '.
        result.add("ErrorCode: " + (getErrorCode() > -1 ? (""+getErrorCode()) : "") );
        result.add("LineNumber: " + (getLineNumber() > -1 ? (""+getLineNumber()) : "") );
        result.add("StatementNumber: " + (getStatementNumber() > -1 ? (""+getStatementNumber()) : "") );
        // Unlike the fields above, which always get a line, ScriptExitCode is left out entirely
        // when no exit code was set.
        if (getScriptErrorCode() > -1) {
            result.add("ScriptExitCode: " + getScriptErrorCode());
        }
        return result.iterator();
    }

}
