package com.ibm.vse.databasecli.response;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.VseOutputSocket;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Result sent back to the client: return code, SQL code and state, message, then any data parts in
 * the order they were added.
 */
public class CliResponse implements ICliResponse {

	  public static final String copyright_notice = 
	    "Licensed Materials - Property of Examplesoft 5686-CF9 " +
	    "(C) Copyright Examplesoft Corp. 2011  All Rights Reserved. " +
	    "US Government Users Restricted Rights - " +
	    "Use, duplication or disclosure restricted by GSA ADP Schedule " +
	    "Contract with Examplesoft Corp.";

    protected short cliRc = CliException.EOK;
    protected int sqlCode = 0;
    protected String sqlState = null;
    protected String msg = null;
    protected String extraMsg = null;
    /**
     * Kept only so send() can print its stack trace when tracing is on.
     */
    protected Throwable exception = null;
    
    protected List<ICliResponsePart> dataParts = null;

    /**
     * Default constructor, doesn't fill the object
     */
    public CliResponse() {
    }

    /**
     * Constructor which fills the object with the exception data
     */
    public CliResponse(Throwable e) {
        
        // An SQLException always gets cliRc 13 plus its SQL code and state; other exceptions carry
        // no SQL fields.
        if (e instanceof SQLException) {
            fillFromSQLException((SQLException) e);
        } else if (e instanceof CliException) {
            fillFromCliException((CliException) e);
        } else {
            fillFromThrowable(e);
        }
        
    }
    
    /**
     * Any other Throwable gets cliRc 12 and its toString() as the message.
     */
    private void fillFromThrowable(Throwable e) {

        // fill the object
        this.setCliRc(CliException.EFAIL);
        this.setMsg(e.toString());
        setException(e);
        
    }

    /**
     * cliRc comes from the exception's own return code.
     */
    private void fillFromCliException(CliException e) {

        // fill the object
        setCliRc(e.getReturnCode());
        setMsg(e.toString());
        setException(e);
        
    }

    private void fillFromSQLException(SQLException e) {

        // fill the object
        setCliRc(CliException.ESQL);
        // A null state, or one not five characters long, is ignored and sqlState stays null.
        setSqlState(e.getSQLState());
        setSqlCode(e.getErrorCode());
        setException(e);

        StringBuilder sb = new StringBuilder();
        sb.append(e.getMessage());

        // process one, two or more exceptions
        SQLException nextExc = e;
        // Appends every chained exception, e.g. message "A" with two chained ones gives "A :
        // <next1> : <next2>".
        while ((nextExc = nextExc.getNextException()) != null) {
            sb.append(" : ");
            sb.append(nextExc.toString());
        }

        // set message
        setMsg(sb.toString());

    }

    /**
     * Sends this response over the communication socket.
     */
    public void send(VseOutputSocket vseOut) throws IOException {

        // trace
        if (vseOut.getTraceSupport().isTrace()) {
            // Tracing happens before anything is written, so the trace shows the response even if
            // a write fails.
            vseOut.getTraceSupport().traceFLOW(toString());
            // print the stack trace of the exception
            if (exception != null)
                vseOut.getTraceSupport().printStackTrace(exception);
        }

        // first the cliRc
        vseOut.writeShort(cliRc);

        // sqlCode and sqlState
        vseOut.writeInt(sqlCode);
        String sqlStateStr;
        // An absent state is sent as five blanks; setSqlState stores only five-character values,
        // so this field is always five characters.
        if (sqlState != null)
            sqlStateStr = sqlState;
        else
            sqlStateStr = "     ";
        vseOut.writeFixString(sqlStateStr);

        // message (attention: there are both, msg and extraMsg)
        String completeMsg;
        // With msg "Failed" and extraMsg "x" the client gets "Failed (x)"; a null msg with an
        // extraMsg gives "null (x)".
        if (extraMsg != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(msg).append(" (").append(extraMsg).append(")");
            completeMsg = sb.toString();
        } else {
            completeMsg = msg;
        }
        vseOut.writeVariableString(completeMsg);

        // parts
        if (dataParts != null) {
            // Parts follow the header in insertion order; nothing is sent for them if none was
            // added.
            for (ICliResponsePart part : dataParts) {
                part.send(vseOut);
            }
        }

        vseOut.flush();

    }

    /**
     * @return the cliRc
     */
    public short getCliRc() {
        return cliRc;
    }

    /**
     * @param cliRc
     *            the cliRc to set
     */
    public void setCliRc(short cliRc) {
        this.cliRc = cliRc;
    }

    /**
     * @return the sqlCode
     */
    public int getSqlCode() {
        return sqlCode;
    }

    /**
     * @param sqlCode
     *            the sqlCode to set
     */
    public void setSqlCode(int sqlCode) {
        this.sqlCode = sqlCode;
    }

    /**
     * @return the sqlState
     */
    public String getSqlState() {
        return sqlState;
    }

    /**
     * @param sqlState
     *            the sqlState to set; ignored unless it has exactly 5 characters
     */
    public void setSqlState(String sqlState) {
        if (sqlState != null && sqlState.length() == 5)
            this.sqlState = sqlState;
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @param msg
     *            the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * @param part
     *            the data part to add
     */
    public void addDataPart(ICliResponsePart part) {
        // The list is created on the first add; null means no parts, which send() and toString()
        // treat as empty.
        if (dataParts == null) {
            dataParts = new ArrayList<ICliResponsePart>();
        }
        dataParts.add(part);
    }

    /**
     * For debugging purposes
     */
    @Override
    public String toString() {

        // Used by send() for the trace output.
        StringBuilder sb = new StringBuilder();
        sb.append("** CliResponse: ");
        sb.append("cliRc=").append(cliRc).append("; ");
        sb.append("sqlCode=").append(sqlCode).append("; ");
        sb.append("sqlState=").append(sqlState);

        if (dataParts != null) {
            sb.append("; dataPartsCount=")
                    .append(dataParts.size());
        }
        sb.append("; msg='").append(msg).append("'");
        sb.append("; extraMsg='").append(extraMsg);
        sb.append("' **");

        return sb.toString();
    }

    /**
     * @return the extraMsg
     */
    public String getExtraMsg() {
        return extraMsg;
    }

    /**
     * @param extraMsg
     *            the extraMsg to set
     */
    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    /**
     * @return the exception
     */
    public Throwable getException() {
        return exception;
    }

    /**
     * @param exception
     *            the exception to set
     */
    protected void setException(Throwable exception) {
        this.exception = exception;
    }
    
}
