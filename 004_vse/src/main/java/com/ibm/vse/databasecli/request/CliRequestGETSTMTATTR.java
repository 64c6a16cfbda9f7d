/*
 * Reads one attribute of a prepared statement or of its open cursor and returns it to the client
 * as an int. read takes the statement index and an attribute code. execute looks up the statement,
 * keeps it in the shared cps field and dispatches on the code to one handler. Each handler queries
 * JDBC and adds a data part made of a short length of 4 followed by the 4-byte value. respond
 * sends the result, so read and execute must run first: respond needs response set, and every
 * handler reads cps.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.VseOutputSocket;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.databasecli.response.ICliResponsePart;

import java.io.IOException;
import java.sql.ResultSet;

/**
 * GET_STMT_ATTR.
 */
public class CliRequestGETSTMTATTR
    extends AbstractCliRequest
    implements ICliRequestSTMTATTRConstants
{

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // ++ READ
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /** The statement index. */
    int statementIndex; 
    int attrName;
    /**
     * Set by execute and read by every handler; the handlers run only after execute has found a
     * non-null statement.
     */
    CliPreparedStatement cps = null;

    public void read()
      throws IOException, CliException
    {
        statementIndex  = getVseIn().readInt();
        // Matched against the STMTATTR_ constants in execute; an unknown code produces an EPROTO
        // response rather than an exception.
        attrName  = getVseIn().readInt();
    }

    
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // ++ EXECUTE
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    protected CliResponse response = null;
    
    public void execute()
      throws IOException, CliException
    {
        response = new CliResponse();
        if (!isInitialized(response)) return;
        if (!isDbConnected(response)) return;

        trc().traceNORMAL("  Statement index:       " + statementIndex);
        
        // Null when no statement is stored under this index, which produces an EFAIL response
        // instead of dispatching.
        cps = getDataArea().getPreparedStatement(statementIndex);
        if (cps == null)
        {
            response.setCliRc(CliException.EFAIL);
            response.setMsg("Statement index is not valid: " + statementIndex);
            return;
        }
        
        
        // Each case replaces response with its handler's return value. That is the same object
        // with one data part added, or a new CliResponse built from the caught exception, or for
        // the cursor cases the same object marked EFAIL.
        switch (attrName)
        {
            case STMTATTR_FETCHSIZE:
                trc().traceNORMAL("  Attribute is: FetchSize");
                response = handleFetchSize(response);
                break;
            case STMTATTR_QUERYTIMEOUT:
                trc().traceNORMAL("  Attribute is: QueryTimeout");
                response = handleQueryTimeout(response);
                break;
            case STMTATTR_MAXFIELDSIZE:
                trc().traceNORMAL("  Attribute is: MaxFieldSize");
                response = handleMaxFieldSize(response);
                break;
            case STMTATTR_MAXROWS:
                trc().traceNORMAL("  Attribute is: MaxRows");
                response = handleMaxRows(response);
                break;
            case STMTATTR_TYPE:
                trc().traceNORMAL("  Attribute is: Type");
                response = handleCursorType(response);
                break;
            case STMTATTR_CONCURRENCY:
                trc().traceNORMAL("  Attribute is: Concurrency");
                response = handleCursorConcurrency(response);
                break;
            case STMTATTR_HOLDABILITY:
                trc().traceNORMAL("  Attribute is: Holdability");
                response = handleCursorHoldability(response);
                break;
            // Unknown attribute: the response carries only the EPROTO code and message, and no
            // data part.
            default:
                response.setCliRc(CliException.EPROTO);
                response.setMsg("Unknown attribute ID: " + attrName);
                return;
        }
    }

    public void respond()
      throws IOException, CliException
    {
        response.send(getVseOut());
    }
    
    
    /**
     * The value is read now into a final local, so the anonymous part sends this captured value
     * later in respond rather than querying JDBC again.
     */
    protected CliResponse handleFetchSize(CliResponse lResponse) throws IOException
    {
        final int result;
        try
        {
            result = cps.getPreparedStatement().getFetchSize();
        }
        catch (Throwable ex)
        {
            // On failure the passed-in response is dropped and the exception-based response is
            // returned instead, so no data part is sent.
            return new CliResponse(ex);
        }
        trc().traceNORMAL("  Attribute FetchSize is: " + result);

        lResponse.addDataPart(new ICliResponsePart()
        {
            @Override
            public void send(VseOutputSocket vseOut) throws IOException 
            {
                // The length prefix tells the client how many value bytes follow; writeInt always
                // writes 4.
                vseOut.writeShort((short) 4); // 4 bytes
                vseOut.writeInt(result);
            }
        });
        return lResponse;
    }

    protected CliResponse handleQueryTimeout(CliResponse lResponse) throws IOException
    {
        final int result;
        try
        {
            // In JDBC this is in seconds, and 0 means no time limit.
            result = cps.getPreparedStatement().getQueryTimeout();
        }
        catch (Throwable ex)
        {
            return new CliResponse(ex);
        }
        trc().traceNORMAL("  Attribute QueryTimeout is: " + result);

        lResponse.addDataPart(new ICliResponsePart()
        {
            @Override
            public void send(VseOutputSocket vseOut) throws IOException 
            {
                vseOut.writeShort((short) 4); // 4 bytes
                vseOut.writeInt(result);
            }
        });
        return lResponse;
    }

    protected CliResponse handleMaxFieldSize(CliResponse lResponse) throws IOException
    {
        final int result;
        try
        {
            // In JDBC 0 means no limit on the bytes returned for a column value.
            result = cps.getPreparedStatement().getMaxFieldSize();
        }
        catch (Throwable ex)
        {
            return new CliResponse(ex);
        }
        trc().traceNORMAL("  Attribute MaxFieldSize is: " + result);

        lResponse.addDataPart(new ICliResponsePart()
        {
            @Override
            public void send(VseOutputSocket vseOut) throws IOException 
            {
                vseOut.writeShort((short) 4); // 4 bytes
                vseOut.writeInt(result);
            }
        });
        return lResponse;
    }

    protected CliResponse handleMaxRows(CliResponse lResponse) throws IOException
    {
        final int result;
        try
        {
            // In JDBC 0 means no limit on the number of rows.
            result = cps.getPreparedStatement().getMaxRows();
        }
        catch (Throwable ex)
        {
            return new CliResponse(ex);
        }
        trc().traceNORMAL("  Attribute MaxRows is: " + result);

        lResponse.addDataPart(new ICliResponsePart()
        {
            @Override
            public void send(VseOutputSocket vseOut) throws IOException 
            {
                vseOut.writeShort((short) 4); // 4 bytes
                vseOut.writeInt(result);
            }
        });
        return lResponse;
    }

    
    protected CliResponse handleCursorType(CliResponse lResponse) throws IOException
    {
        // Cursor type and concurrency are properties of the open ResultSet, not of the statement,
        // so without an active cursor the client gets EFAIL and no value.
        ResultSet rs = cps.getResultSet();
        if (rs == null)
        {
            lResponse.setMsg("The statement has no active CURSOR.");
            lResponse.setCliRc(CliException.EFAIL);
            return lResponse;
        }
        
        final int result;
        try
        {
            // One of the JDBC ResultSet TYPE_ constants, sent as its int value.
            result = rs.getType();
        }
        catch (Throwable ex)
        {
            return new CliResponse(ex);
        }
        trc().traceNORMAL("  Attribute CursorType is: " + result);
        
        lResponse.addDataPart(new ICliResponsePart()
        {
            @Override
            public void send(VseOutputSocket vseOut) throws IOException 
            {
                vseOut.writeShort((short) 4); // 4 bytes
                vseOut.writeInt(result);
            }
        });
        return lResponse;
    }
    
    
    protected CliResponse handleCursorConcurrency(CliResponse lResponse) throws IOException
    {
        ResultSet rs = cps.getResultSet();
        if (rs == null)
        {
            lResponse.setMsg("The statement has no active CURSOR.");
            lResponse.setCliRc(CliException.EFAIL);
            return lResponse;
        }
        
        final int result;
        
        try
        {
            // One of the JDBC ResultSet CONCUR_ constants, sent as its int value.
            result = rs.getConcurrency();
        }
        catch (Throwable ex)
        {
            return new CliResponse(ex);
        }
        trc().traceNORMAL("  Attribute CursorConcurrency is: " + result);
        
        lResponse.addDataPart(new ICliResponsePart()
        {
            @Override
            public void send(VseOutputSocket vseOut) throws IOException 
            {
                vseOut.writeShort((short) 4); // 4 bytes
                vseOut.writeInt(result);
            }
        });
        return lResponse;
    }

    protected CliResponse handleCursorHoldability(CliResponse lResponse) throws IOException
    {
        
        final int result;
        try
        {
            // Unlike type and concurrency, holdability is read from the statement, so it is
            // answered even when no cursor is open.
            result = cps.getPreparedStatement().getResultSetHoldability();
        }
        catch (Throwable ex)
        {
            return new CliResponse(ex);
        }
        trc().traceNORMAL("  Attribute CursorHoldability is: " + result);
        
        lResponse.addDataPart(new ICliResponsePart()
        {
            @Override
            public void send(VseOutputSocket vseOut) throws IOException 
            {
                vseOut.writeShort((short) 4); // 4 bytes
                vseOut.writeInt(result);
            }
        });
        return lResponse;
    }
}
