/*
 * Advances a prepared statement to its next JDBC result and answers with that result. read takes
 * the statement index from the input socket, and execute closes any cursor still open on that
 * statement, then calls getMoreResults. It builds a fresh response through prepareResponse with
 * the statement's cached parameter data. respond sends whatever response execute left behind, so
 * read, execute and respond must run in that order.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * GET_MORE_RESULTS.
 */
public class CliRequestGETMORERESULTS
    extends AbstractEXECUTE
    implements IVseNativeDatatypes
{

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // ++ READ
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /** The statement index. */
    protected int statementIndex; 
    
    public void read()
      throws IOException, CliException
    {
        statementIndex  = getVseIn().readInt();
    }

    
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // ++ EXECUTE
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    protected CliResponse response = null;
    
    public void execute()
      throws IOException, CliException
    {
        // Created before the checks so that respond always has a response to send, even after an
        // early return.
        response = new CliResponse();
        if (!isInitialized(response)) return;
        if (!isDbConnected(response)) return;

        trc().traceNORMAL("  Statement index:       " + statementIndex);
        
        CliPreparedStatement cps = getDataArea().getPreparedStatement(statementIndex);
        if (cps == null)
        {
            response.setCliRc(CliException.EFAIL);
            response.setMsg("Statement index is not valid: " + statementIndex);
            return;
        }
        
        // Close the result set:
        if (cps.getResultSet() != null)
        {
            // A failing close is ignored: the cursor is cleared from the statement either way, so
            // the next result can still be requested.
            try
            {
                cps.getResultSet().close();
            }
            catch (SQLException ex) { }
            cps.setResultSet(null, true);
        }
        
        try
        {
            PreparedStatement ps = cps.getPreparedStatement();
            // True only when the next result is a ResultSet; false for an update count or when no
            // results are left.
            boolean hasResultSet = ps.getMoreResults();
            
            
            
            // Filled separately and only then assigned, so an exception inside prepareResponse
            // never lets a half-built response be sent; the catch below replaces it with one built
            // from the Throwable.
            CliResponse newResponse = new CliResponse();
            prepareResponse(cps, ps, hasResultSet, newResponse, cps.getVseParameterData());
            
            response = newResponse;
            return;
        }
        catch (Throwable ex)
        {
            response = new CliResponse(ex);
            response.setExtraMsg(extraMsg);
            return;
        }
    }
    
    
    public void respond()
      throws IOException, CliException
    {
        response.send(getVseOut());
    }
}
