/*
 * Redirects VSAM record requests to JDBC database tables. Construction opens one connection with
 * auto-commit off and loads a mapping configuration from a database table. It then builds one
 * TargetInformation per target table: the mapped field names, the column metadata and the prepared
 * statements, all kept in targetInformations under the table name. handleRequests uses the RootMap
 * to turn each insert, erase or update into target rows, then runs them through those statements;
 * an update is an erase followed by an insert. handleRetrieveRequest is a callback that builds and
 * runs a SELECT for the mapper. Callers decide when to commit or roll back, and cleanup commits
 * any pending work before closing.
 */
package com.ibm.vse.dbhandler;

import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.mapper.RootMap;
import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapFactory;
import com.ibm.vse.mapper.retrieverequest.IRetrieveRequestHandler;
import com.ibm.vse.mapper.retrieverequest.RetrieveRequest;
import com.ibm.vse.mapper.retrieverequest.RetrieveRequestField;
import com.ibm.vse.mapper.retrieverequest.RetrieveRequestFieldIterator;
import com.ibm.vse.mapper.retrieverequest.RetrieveResponse;
import com.ibm.vse.mapper.retrieverequest.RetrieveResponseRow;
import com.ibm.vse.mapper.target.ITargetField;
import com.ibm.vse.mapper.target.Target;
import com.ibm.vse.mapper.target.TargetFieldIterator;
import com.ibm.vse.mapper.target.TargetIterator;
import com.ibm.vse.mapper.target.TargetRow;
import com.ibm.vse.mapper.target.TargetRowIterator;
import com.ibm.vse.redirector.RegisterJdbcDrivers;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * DB request handler implementation. This redirects VSAM requests to a
 * database accessed via JDBC.
 */
public class DBRequestHandler implements IRetrieveRequestHandler
{
    public static final String copyright_notice = "Licensed Materials - Property of Acme" +
                                                  " 5686-CF8 (C) Copyright Acme Corp. 2006" +
                                                  "  All Rights Reserved. US Government Users" +
                                                  " Restricted Rights - Use, duplication or" +
                                                  " disclosure restricted by GSA ADP Schedule Contract" +
                                                  " with Acme Corp.";    
    
    /**
     * Mapping built in initialize from the configuration table. processInsert and processDelete
     * turn VSAM data into target rows, and getPossibleTargets lists every table the mapping can
     * write to.
     */
    private RootMap configRootMap = null;
    private final TraceClass trace;
    private VSAMFileInfo fileInfo = null;
    /**
     * Used only to tell handlers apart in the trace prefix.
     */
    private int stringID = -1;
    private ConfigOptions configOptions = null;
    /**
     * Set when initialization fails; while it is true, handleRequests rejects every request before
     * touching the database.
     */
    private boolean stopError = false;
    /**
     * Auto-commit is off on this connection, so every insert and delete stays pending until
     * commit(), rollback() or cleanup.
     */
    private Connection dbConnection = null;
    /**
     * Plain statement used only for the REUSE table deletes in initialize; row work goes through
     * the prepared statements of each TargetInformation.
     */
    private Statement dbStatement = null;
    
    /**
     * Filled by buildTargetInformation under the target (table) name, and the same name is the
     * lookup key in getTargetInformation. It stays null until then and is emptied by cleanup.
     */
    Hashtable targetInformations = null;
    
    /**
     * Results of the perform_ methods. ERROR_TOLERABLE is produced only by perform_INSERT, on a
     * duplicate key outside strict sync mode.
     */
    private static final int ERROR_NONE = 0;
    private static final int ERROR_TOLERABLE = 1;
    private static final int ERROR_HARD = 2;
    
    /**
     * Both stay -1 until initialize sets them from the path/AIX user key or from the primary key;
     * perform_ERASE passes them to processDelete.
     */
    private int vsamKeyOffset = -1;
    private int vsamKeyLength = -1;
    
    /**
     * Constructor.
     * @param co 
     * @param finfo 
     * @param stringID
     * @param trace
     * @throws VSAMRequestException
     */
    public DBRequestHandler(ConfigOptions co, VSAMFileInfo finfo, int stringID, TraceClass trace) throws VSAMRequestException
    {
        this.configOptions = co;
        this.fileInfo = finfo;
        this.stringID = stringID;
        this.trace = trace;
        // Initialization runs inside the constructor, so a handler that cannot connect or load its
        // mapping is never returned. Its failure path has already set the stop flag and released
        // the connection.
        this.initialize();
    }
    
    
    /**
     * Handling of a request received for this DB handler.
     */
    public void handleRequests(VSAMRequestInfo req) throws VSAMRequestException
    {
        // Order of checks: stop flag first, then WRITEBUFFER and VERIFY are acknowledged without
        // any database work, then insert, erase and update, with ENDREQ accepted as a no-op. Every
        // other type is rejected.
        traceMsg("**** handleRequests BEGINS >>>>");
        
        // Once initialization has failed, each request ends here with an exception.
        if (this.isStopError()) 
        {
            this.outputMsg("Warning (handleRequests): STOP ERROR is set, returning immediately.");
            throw new VSAMRequestException(72);
        }
        
        if (req.isWRITEBUFFER()) 
        {
            outputMsg("Received WRITEBUFFER request, returning to VSAM.");
            req.setReturnRBA(0);
            return;
        }
            
        if (req.isVERIFY()) 
        {
            outputMsg("Received VERIFY request, returning to VSAM.");
            req.setReturnRBA(0);
            return;
        }
        
        if (req.isINSERT()) 
        {    
            // A hard error throws. A tolerable error (duplicate key in non-strict sync mode) is
            // turned into an update of the existing record.
            int insert_error = this.perform_INSERT(req);
            
            if (insert_error == ERROR_TOLERABLE)
            {
                // Duplicate Key received during PUT/INSERT
                // with SYNCMODE=TOLERANT
                // sync mode is tolerant, so we will do an update
                traceMsg("Duplicate record on INSERT, syncmode=tolerant, trying to update.");
                // The rollback discards all uncommitted work on the connection, not only the
                // failed insert, because auto-commit is off. The update then erases by key and
                // inserts the record again.
                rollback();
                if (perform_UPDATE(req) != 0) 
                {
                    // no success on updating existing record.
                    throw new VSAMRequestException(72);
                }
            } else if (insert_error == ERROR_HARD)
            {
                // Some other (fatal) error, give up.
                throw new VSAMRequestException(72);
            }
        }
        else if (req.isERASE()) 
        {
            if (perform_ERASE(req) != 0) 
            {
                throw new VSAMRequestException(72);
            }
        }
        else if (req.isUPDATE()) 
        {
            if (perform_UPDATE(req) != 0) 
            {
                throw new VSAMRequestException(72);
            }
        } 
        else if (req.isENDRQ()) 
        {
            // ignore ENDREQ
            
        } else {
            // Unsupported request type.
            this.outputMsg("Error: UNSUPPORTED REQUEST TYPE, ONLY PUT_REQUEST_ONLY HANDLING SUPPORTED!");
            // Reached for any request that is not insert, erase, update, ENDREQ, WRITEBUFFER or
            // VERIFY.
            throw new VSAMRequestException(72);        
        }
        
        // Only requests that completed without an exception get a return RBA of zero.
        req.setReturnRBA(0);
    }
    
    
    /**
     * Performs an update as an erase followed by a re-insert.
     * @param req
     * @return 0 if successful, error code otherwise.
     */
    private int perform_UPDATE(VSAMRequestInfo req) throws VSAMRequestException
    {
        // The erase must succeed before the insert is tried. In strict mode an erase that finds no
        // rows fails, so the update fails too. In tolerant mode an erase of zero rows succeeds, so
        // the update acts as a plain insert. A tolerable duplicate from the re-insert is nonzero
        // and becomes ERROR_HARD here.
        traceMsg("**** perform_UPDATE BEGINS >>>>");
        int r = perform_ERASE(req);
        if (r != 0) { return ERROR_HARD; }
        r = perform_INSERT(req);
        if (r != 0) 
        {
            traceMsg("Error: The re-insert during UPDATE failed.");
            return ERROR_HARD;
        }
        return ERROR_NONE;
    }
    
    private int perform_ERASE(VSAMRequestInfo req)
    {
        traceMsg("**** perform_ERASE BEGINS >>>>");
        
        TargetIterator targets;
        // processDelete gets the primary key from the get-for-update info, plus this handler as
        // its IRetrieveRequestHandler and the VSAM key offset and length. Any failure there ends
        // the erase with ERROR_HARD.
        try
        {
            // Process the request:
            targets = this.getConfigRootMap().processDelete(req.getVSAMGetForUpdateInfo().getPrimaryKey(), this,getVsamKeyOffset(),getVsamKeyLength());
        }
        catch (java.lang.Throwable e)
        {
            this.outputMsg("ERASE - Processing of request failed: " + e.toString());
            e.printStackTrace();
            return ERROR_HARD;
        }
        
        // When tracing, outputTargets walks the iterator to its end, so it must be reset before
        // the rows are executed.
        outputTargets(targets);
        targets.reset();
        
        int deleted_records = 0;
        
        // Execute the delete:
        while (targets.hasNext())
        {
            Target target = targets.next();
            TargetRowIterator rows = target.getTargetRowIterator();
            TargetInformation ti = this.getTargetInformation(target.getTargetName()); 
            while (rows.hasNext())
            {
                try {
                    TargetRow row = rows.next();
                    PreparedStatement ps = ti.getDeleteStatement();
                    // This only makes sense when we have a key field:                            
                    Iterator fieldNames = ti.getMappingTarget().getKeyFieldNameIterator();
                    // Binds only the key field values, in key-field order, to the delete
                    // statement's parameters.
                    this.fillStatement(ps,row, fieldNames, ti);
                    int delrecs = ps.executeUpdate();
                    // Summed over all rows of all targets, so one matching row in any table is
                    // enough to pass the zero check below.
                    deleted_records += delrecs;
                    traceMsg("DELETE from '" + target.getTargetName() + "': deleted " + delrecs + " record(s)");
                } catch (java.lang.Throwable ta)
                {
                    outputMsg("DELETE from '" + 
                                  target.getTargetName() + 
                              "' - Error: " + ta.toString());
                    // The first failing row stops the erase; deletes already run stay pending on
                    // the connection.
                    return ERROR_HARD;
                }
            }
        }
        // Example: a key that matches no row in any table gives a count of zero, which is
        // ERROR_HARD unless sync mode is tolerant, where it counts as success.
        if (deleted_records == 0)
        {
            if (!this.configOptions.isSyncModeTolerant())
            {
                traceMsg("DELETE: no records deleted, syncmode=strict so this is NOT ok");
                return ERROR_HARD;
            }
            else
            {
                traceMsg("DELETE: no records deleted, syncmode=tolerant so this is ok");
            }
        }
        return ERROR_NONE;
    }
    
    
    
    /**
     * Perform write to DB.
     * @param req
     * @throws VSAMRequestException 
     */
    private int perform_INSERT(VSAMRequestInfo req) throws VSAMRequestException
    {
        traceMsg("**** perform_INSERT BEGINS >>>>");
        TargetIterator targets;
        
        // processInsert maps the raw record data of the request into target rows, one Target per
        // table.
        try
        {
            // Process the request:
            targets = this.getConfigRootMap().processInsert(req.getData());
        }
        catch (Throwable e)
        {
            this.outputMsg("INSERT - Processing of request failed: " + e.toString());
            return ERROR_HARD;
        }
        
        // The trace dump walks the same iterator, so the reset is needed before the insert loop.
        outputTargets(targets);
        targets.reset(); 
        
        // Execute the insert:
        while (targets.hasNext())
        {
            Target target = targets.next();
            TargetRowIterator rows = target.getTargetRowIterator();
            TargetInformation ti = this.getTargetInformation(target.getTargetName());
            // A target that buildTargetInformation did not register has no statements, so the
            // insert stops here.
            if (ti == null)
            {
                outputMsg("INSERT - Unknown target: '" + target.getTargetName() + "'");
                return ERROR_HARD;
            }
            
            while (rows.hasNext())
            {
                try
                {
                    TargetRow row = rows.next();
                    PreparedStatement ps = ti.getInsertStatement();
                    
                    // The insert binds every mapped field, in the same order the mapping target
                    // lists its field names.
                    Iterator fieldNames = ti.getMappingTarget().getFieldNameIterator();
                    this.fillStatement(ps, row, fieldNames, ti);
                    
                    int inserted_records = ps.executeUpdate();
                    traceMsg("INSERT into '" + target.getTargetName() + "' was successful (inserted " + inserted_records + " record)");
                }
                catch (SQLException ex)
                {
                    // SQLSTATE class 23 is an integrity-constraint violation, taken here as a
                    // duplicate key. In strict mode the exception leaves handleRequests directly.
                    // Otherwise ERROR_TOLERABLE is returned at once, so rows after the duplicate
                    // are not inserted until the caller's update path runs.
                    if ((ex.getSQLState()!=null) && (ex.getSQLState().startsWith("23")))
                    {
                        // Duplicate Key received during PUT/INSERT
                        // With SYNCMODE=TOLERANT, do not treat as error, otherwise, duplicate
                        // key is an error:
                        if (this.configOptions.isSyncModeStrict())
                        {
                            traceMsg("Duplicate record on INSERT, throwing VSAM error.");
                            traceMsg("  SQL state: " + ex.getSQLState());
                            throw new VSAMRequestException(37);
                        } else {
                            traceMsg("Duplicate record on INSERT, maybe tolerable.");
                            return ERROR_TOLERABLE;
                        }
                    }
                    else
                    {
                        outputMsg("INSERT into '" + 
                                  target.getTargetName() + 
                                  "' - Error: " + 
                                  ex.toString());
                        return ERROR_HARD;
                    }
                }
                catch (java.lang.Throwable ta)
                {
                    outputMsg("INSERT into '" + 
                              target.getTargetName() + 
                              "' - Error: " + ta.toString());
                    ta.printStackTrace();
                    return ERROR_HARD;
                }
            }
        }
        
        return ERROR_NONE;
    }
    
    /**
     * Fills given prepared statement.
     * @param ps PreparedStatement to fill.
     * @param rowData Data of row to insert.
     * @param fieldNames
     * @param ti
     * @throws SQLException
     */
    private void fillStatement(PreparedStatement ps, TargetRow rowData, Iterator fieldNames,
                               TargetInformation ti) throws SQLException
    {
        // Clearing first means a column that is skipped below (no SQL type, or NOT NULL) is left
        // unbound rather than keeping the previous row's value.
        ps.clearParameters();
        
        // JDBC parameter indices start at 1. The count advances for every field name, even unbound
        // ones, so parameter i always matches the i-th name from the iterator.
        int count = 1;
        while (fieldNames.hasNext())
        {
            String fname = (String) fieldNames.next();
            ITargetField fd = rowData.getTargetFieldByName(fname);
            // A field supplies a value only if it exists in the row, is marked set and holds a
            // non-null value; anything else is handled as NULL.
            if (fd != null && fd.isValueSet() && fd.getFieldValue()!=null)
            {
                Object value = fd.getFieldValue(); 
                ps.setObject(count, value);
            } else {
                traceMsg("Target field is NULL: " + fname);
                // Column metadata comes from the getColumns scan in retrieveDatabaseInformation.
                DatabaseTargetColumn col = 
                  ti.getDatabaseTarget().getTargetColumnByName(fname);
                // Without a known SQL type setNull cannot be called, so the parameter is left
                // unbound with a warning.
                if (col.getSqlDataType()==null)
                { 
                    outputMsg("WARNING: column " + fname + " has no setNull() support!");
                } else {
                    // A NOT NULL column is not given a NULL; the parameter stays unbound and only
                    // a warning is written.
                    if ((col.getSqlNullable()!= null) && (col.getSqlNullable().intValue() == DatabaseMetaData.columnNoNulls))
                        outputMsg("WARNING: column " + fname + " should be set to NULL, but column is NOT nullable!");
                    else {
                        int sqlType = col.getSqlDataType().intValue();
                        // setNull needs the column's java.sql.Types code, read from column 5 of
                        // the getColumns result.
                        ps.setNull(count, sqlType);
                    }
                }
            }
            count++;
        }
    }
    
    /**
     * Callback handler method to retrieve data from the target.
     */
    public RetrieveResponse handleRetrieveRequest(RetrieveRequest request)
    {
        // Any failure, including SQL errors, is reported as a message and returned as a null
        // response rather than thrown to the mapper.
        try
        {
            return executeRetrieveValuesStatement(request);
        }
        catch (Throwable ex)
        {
            outputMsg("handleRetrieveRequest Callback Error: " + ex.toString());
            return null;
        }
    }
    
    /**
     * Execute the SELECT statement to retrieve the requested data. If order-by
     * fields are requested, an ORDER BY clause for them is appended.
     * 
     * @param request
     */
    protected RetrieveResponse executeRetrieveValuesStatement(RetrieveRequest request) throws Throwable
    {
        // Build select clause:
        String sql = "SELECT ";
        // Example: fields A and B, target T, key fields K1 and K2, order-by field A give "SELECT
        // A,B FROM T WHERE K1=? AND K2=? ORDER BY A ASC".
        boolean firstLoop = true;
        RetrieveRequestFieldIterator fields = request.getFieldIterator();
        while (fields.hasNext())
        {
            RetrieveRequestField fd = fields.next();
            if (!firstLoop) {sql += ",";}
            sql += fd.getName();
            firstLoop = false;
        }
        
        // Build where clause:
        sql += " FROM " + request.getTargetName() + " WHERE ";
        
        // Each key field becomes a "?" placeholder; the values are bound later in this same
        // iterator order.
        fields = request.getKeyFieldIterator();
        firstLoop = true;
        while (fields.hasNext())
        {
            RetrieveRequestField fd = fields.next(); 
            if (!firstLoop) {sql += " AND ";}
            sql += fd.getName() + "=?";
            firstLoop = false;
        }
        
        // Build order by clause:
        if (request.getOrderByFieldCount() > 0)
        {
            // Every order-by field is sorted ascending; there is no descending option.
            sql += " ORDER BY ";
            
            fields = request.getOrderByFieldIterator();
            firstLoop = true;
            while (fields.hasNext())
            {
                RetrieveRequestField fd = fields.next(); 
                if (!firstLoop) {sql += ",";}
                sql += fd.getName() + " ASC";
                firstLoop = false;
            }
        } 
        
        traceMsg("executeRetrieveValuesStatement-SQL='"+sql+"'");
        
        // A new statement is prepared for each call and closed in the finally block, even when
        // binding or the query throws.
        PreparedStatement ps = this.getDbConnection().prepareStatement(sql);
        try
        {
        // Key values are bound from index 1 in the same order the WHERE clause listed them.
        fields = request.getKeyFieldIterator();
        int count = 1;
        while (fields.hasNext())
        {
            RetrieveRequestField fd = fields.next();
            
            traceMsg("executeRetrieveValuesStatement: count="+count+", name="+fd.getName()+", val="+fd.getValue());
            
            ps.setObject(count, fd.getValue());
            count++;
        }
        ResultSet rs = ps.executeQuery();
        
        RetrieveResponse response = new RetrieveResponse(request.getTargetName());
        while (rs.next())
        {
            // Each response row is created with the request's key fields, and the selected values
            // are then added by name.
            RetrieveResponseRow row = new RetrieveResponseRow(request.getKeyFieldIterator());
            
            // Result columns are read by position, which matches the SELECT list built from the
            // same field iterator.
            fields = request.getFieldIterator();
            count = 1;
            while (fields.hasNext())
            {
                RetrieveRequestField fd = fields.next();
                Object val = rs.getObject(count);
                row.addResponseField(fd.getName(), val);
                
                traceMsg("executeRetrieveValuesStatementResponse: count="+count+", name="+fd.getName()+", val="+val);
                count++;
            }
            
            response.addResponseRow(row);
        }
        rs.close();
        
        return response;
        }
        finally
        {
            // Closing the statement also closes any result set it still holds.
            ps.close();
        }
    }
    
    
    /**
     * Internal initialize method.
     */
    private void initialize() throws VSAMRequestException
    {
        // Steps run in a required order. The connection comes first, because the mapping
        // configuration is read through it. The root map must exist before buildTargetInformation,
        // which reads connection metadata and prepares statements. Key offset and length are set
        // last.
        traceMsg("**** Initialize BEGINS >>>>");
        
        try
        {  
            // Open DB connection:
            traceMsg("  Get DB connection...");
            
            // Credentials and URL come from ConfigOptions. The drivers were registered by the
            // static initializer when the class loaded.
            Connection cn = DriverManager.getConnection(this.configOptions.getDbUrl(),this.configOptions.getDbUser(),this.configOptions.getDbPassword());
            // With auto-commit off, a whole VSAM unit of work can be committed or rolled back
            // together.
            cn.setAutoCommit(false);
            this.setDbConnection(cn);
            this.setDbStatement(this.getDbConnection().createStatement());
            
            // Check whether the converters are initialized:
            if (!ConverterFactory.isInitialized())
            {
                // This throw and the others inside the try are caught by the outer catch below,
                // which logs, sets the stop flag again, runs cleanup and throws its own exception.
                this.outputMsg("Error: The converters are not initialized.");
                this.setStopError(true);
                throw new VSAMRequestException(64);
            }
            
            // Retrieve the mapping config:
            String configTable = this.configOptions.getConfigTable();
            String configName = this.configOptions.getConfigName();
            
            traceMsg("  Retrieve mapping configuration '"+configName+"' from table '"+configTable+"'...");
            
            // retrieveMappingConfig returns null on any failure instead of throwing, hence the
            // null check.
            RootMap mapping = this.retrieveMappingConfig(configTable,configName);
            if (mapping == null) 
            {
                this.outputMsg("Error: could not retrieve the mapping configuration '"+configName+"' from table '"+configTable+"'.");
                this.setStopError(true);
                throw new VSAMRequestException(64);        
            }
            this.setConfigRootMap(mapping);
            
            // Builds and registers a TargetInformation for every possible target before any
            // request can be handled.
            this.buildTargetInformation(this.getConfigRootMap());
            
            traceMsg("");
            
            // Check whether all table contents must be deleted for REUSE:
            if ((this.fileInfo.isReuse()) && this.configOptions.isAllowReuse() && !this.configOptions.isReuseDone())
            {
                //  We have a reuse:
                this.outputMsg("Note: File is opened for REUSE and reuse is allowed, will delete all data from all involved tables.");
                
                // Walk through the list of mappings (= table names):
                try
                {
                    // Runs only if the file is opened for REUSE, reuse is allowed and the
                    // reuseDone flag of this ConfigOptions object is still false. Every table the
                    // mapping can write to is emptied.
                    TargetIterator targets = this.getConfigRootMap().getPossibleTargets(); 
                    while (targets.hasNext())
                    {
                        Target t = targets.next();
                        String targetName = t.getTargetName();
                        this.outputMsg("Now deleting from table " + targetName + "...");
                        // Each table is deleted and committed on its own, so a failure part way
                        // leaves the earlier tables already emptied and committed.
                        this.getDbStatement().executeUpdate("DELETE FROM " + targetName);
                        this.outputMsg("Commit of delete from table " + targetName + "...");
                        this.getDbConnection().commit();
                        this.outputMsg("... finished delete from "+targetName+".");
                    }
                }
                catch (Exception ex)
                {
                    this.outputMsg("Error occured while deleting table contents: " + ex.toString());
                    this.setStopError(true);
                    throw new VSAMRequestException(64);        
                }
                
                // Marks the reuse as done on the ConfigOptions object, so any later initialize
                // using the same object skips the delete.
                this.configOptions.setReuseDone(true);
            }
            
            
            // Prepare vsam key offset and length:
            if (this.fileInfo.isPathOrAIX())
            {
                // For a path or alternate index the key position and length come from the user
                // program key info; otherwise from the primary key.
                setVsamKeyOffset(this.fileInfo.getUserProgramKeyInfo().getKeyPosition());
                setVsamKeyLength(this.fileInfo.getUserProgramKeyInfo().getKeyLength());
            }
            else
            {
                setVsamKeyOffset(this.fileInfo.getPrimaryKeyInfo().getKeyPosition());
                setVsamKeyLength(this.fileInfo.getPrimaryKeyInfo().getKeyLength());                
            }
            
            
            traceMsg("");
            traceMsg("**** Initialize READY >>>>");
            
        }
        catch (Throwable ex)
        {
            // Also closes whatever was opened so far; cleanup checks each resource for null, so a
            // half-built handler is fine.
            this.outputMsg("ERROR (initialize): " + ex.toString());
            this.setStopError(true);
            this.cleanup();
            throw new VSAMRequestException(64);        
        }
    }
    
    private RootMap retrieveMappingConfig(String configTable, String configName)
    {
        try 
        {
            // Reads the configuration named configName from table configTable through this
            // handler's connection, then builds the RootMap from it. Any failure is logged and
            // yields null.
            MapConfig config = MapFactory.retrieveMapConfigFromDatabase(configName,configTable,this.getDbConnection());
            return MapFactory.buildRootMap(config);
        } catch (Throwable t) 
        {
            this.outputMsg("Error retrieving the mapping config: " + t.toString());
            t.printStackTrace();            
        }
        return null;
    }
    
    
    private DatabaseTarget retrieveDatabaseInformation(String dbTable,TargetInformation ti)
    {
        // Splits an optional catalog prefix and schema prefix off the table name, then records the
        // columns that getColumns reports for what is left. Example: with catalog "DB1", separator
        // "." and schema "SCH", "DB1.SCH.TAB" becomes catalog DB1, schema SCH, table TAB.
        DatabaseTarget target = new DatabaseTarget(dbTable);
        try
        {
            ResultSet rs = null; 
            DatabaseMetaData md = this.getDbConnection().getMetaData();
            
            String tableName = dbTable;
            String catalog = null;
            String schema = null;
            
            // Boolean.getBoolean is true only when that system property is set to "true", which
            // skips the catalog split.
            if (md.isCatalogAtStart() && !Boolean.getBoolean("com.ibm.vse.dbhandler.skipcatalogretieval"))
            {
                try {
                    rs = md.getCatalogs();
                    while (rs.next())
                    {
                        String catalogname = rs.getString(1);
                        // The first catalog whose name plus separator starts the table name is
                        // taken; later catalogs are not checked.
                        if (tableName.startsWith(catalogname+md.getCatalogSeparator()))
                        {
                            catalog = tableName.substring(0, catalogname.length());
                            tableName = tableName.substring(catalogname.length()+md.getCatalogSeparator().length());
                            break;
                        }
                    }
                    rs.close();
                } catch (Throwable t) {
                    this.outputMsg("ERROR: Catalog retieval failed with " + t.toString());
                    this.outputMsg("       Processing continue but this error may lead to subsequent errors.");
                }
            }
            
            if (md.supportsSchemasInDataManipulation() && !Boolean.getBoolean("com.ibm.vse.dbhandler.skipschemaretieval"))
            {
                try
                {
                    Statement stmt = null;
                    // For a URL containing "sqlserver", in any case, schema names come from a
                    // query on sys.tables instead of getSchemas.
                    if (this.configOptions.getDbUrl().toLowerCase().indexOf("sqlserver")>=0)
                    {
                        // SQL Server: read the schema names from sys.tables instead of getSchemas().
                        stmt = this.getDbConnection().createStatement();
                        rs = stmt.executeQuery("SELECT distinct SCHEMA_NAME(schema_id) AS TABLE_SCHEM, NULL as TABLE_CATALOG FROM sys.tables");
                    } else {
                        rs = md.getSchemas();
                    }
                    while (rs.next())
                    {
                        String schemaname = rs.getString(1);
                        // Unlike the catalog split, the schema separator is always ".".
                        if (tableName.startsWith(schemaname+"."))
                        {
                            schema = tableName.substring(0, schemaname.length());
                            tableName = tableName.substring(schemaname.length()+1);
                            break;
                        }
                    }
                    // The extra statement exists only on the SQL Server branch, so it is closed
                    // only when set.
                    rs.close();
                    if (stmt!=null) {stmt.close();}
                } catch (Throwable t) 
                {
                    this.outputMsg("ERROR: Schema retrieval failed with " + t.toString());
                    this.outputMsg("       Processing continue but this error may lead to subsequent errors.");                  
                }
            }
            
            outputMsg("------------------------------------------------------------");
            StringBuffer sb = new StringBuffer("Database column information for table '"+tableName+"' ");
            if (schema!=null) { sb.append("in schema '"+schema+"'"); }
            if (catalog!=null) { sb.append("in catalog '"+catalog+"'"); }
            sb.append(":");
            outputMsg(sb.toString());
            
            boolean dbTableExists = false;
            // The column pattern "%" matches every column; a null catalog or schema does not
            // narrow the search by that part.
            rs = md.getColumns(catalog, schema, tableName, "%");
            while (rs.next())
            {
                dbTableExists = true;
                // 4                 String  => column name
                // 5                 int     => SQL type from java.sql.Types
                // 6                 String  => Data source dependent type name, for a UDT the type name is fully qualified
                // 11                int     => nullability
                String colname = rs.getString(4);
                int sqltype = rs.getInt(5);
                int sqlNullable = rs.getInt(11);
                String sqlTypeName = rs.getString(6);
                DatabaseTargetColumn col = new DatabaseTargetColumn(colname);
                col.setSqlDataType(sqltype);
                col.setSqlDataTypeName(sqlTypeName);
                col.setSqlNullable(sqlNullable);
                target.addTargetColumn(col);
                
                // A column counts as mapped when the mapping target has a field of the same name.
                if (ti.getMappingTarget().getTargetFieldByName(colname)!=null) {
                    outputMsg(" "+colname+"  (mapped; type:"+ sqlTypeName + "; sqltype:" + sqltype + "; sqlnullable="+sqlNullable+")");
                }
                else {
                    outputMsg(" "+colname+"  (unmapped; type:"+ sqlTypeName + "; sqltype:" + sqltype + "; sqlnullable="+sqlNullable+")");
                    // An unmapped NOT NULL column gets no value from the insert statement, so it
                    // is flagged here at startup.
                    if (col.getSqlNullable().intValue() == DatabaseMetaData.columnNoNulls) {
                        this.outputMsg(" WARNING: Column " + colname + " is not NULLABLE, and is unmapped. This will lead to error during INSERTs.");
                    }
                }
            }
            rs.close();
            
            // No rows from getColumns means the name did not match any table as stored. The target
            // is still returned, with no columns, so NULL handling in fillStatement has no
            // metadata.
            if (!dbTableExists)
            {
                this.outputMsg("WARNING: The database table '" + dbTable + "' could not be scanned, no NULL support is given.");
                this.outputMsg("         The table name must be specified exactly as known by the database system, including the use of mixed/upper/lowercase letters.");
                if (md.storesUpperCaseIdentifiers())
                {
                    this.outputMsg("         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in upper case.");
                }
                else if (md.storesLowerCaseIdentifiers())
                {
                    this.outputMsg("         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in lower case.");
                }
                else if (md.storesMixedCaseIdentifiers())
                {
                    this.outputMsg("         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in mixed case.");
                }
                if (md.storesUpperCaseQuotedIdentifiers())
                {
                    this.outputMsg("         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in upper case.");
                }
                else if (md.storesLowerCaseQuotedIdentifiers())
                {
                    this.outputMsg("         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in lower case.");
                }
                else if (md.storesMixedCaseQuotedIdentifiers())
                {
                    this.outputMsg("         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in mixed case.");
                }                
            }
            
            return target;
        }
        catch (java.lang.Throwable ex)
        {
            // Any other failure returns null, which buildTargetInformation stores as the
            // DatabaseTarget.
            this.outputMsg("Error (retrieveDatabaseInformation): " + ex.toString());
            ex.printStackTrace();
        }
        return null;
    }
    
    
    
    protected void buildTargetInformation(RootMap rootMap) throws SQLException
    {
        // One TargetInformation is made for each target the mapping can produce, whether or not a
        // request ever reaches it.
        TargetIterator targets = rootMap.getPossibleTargets();
        this.targetInformations = new Hashtable();
        
        while (targets.hasNext())
        {
            Target target = targets.next();
            
            TargetInformation ti = new TargetInformation(this,target.getTargetName());
            
            // prepare the mapped table information
            MappingTarget mappingTarget = new MappingTarget();
            // Field and key field names are taken from the first row only; a target without rows
            // gets an empty mapping target.
            TargetRowIterator j = target.getTargetRowIterator();
            if (j.hasNext())
            {
                TargetRow r = j.next();
                TargetFieldIterator k = r.getTargetFieldIterator();
                while (k.hasNext())
                {
                    ITargetField fd = k.next();
                    String n = fd.getName();
                    mappingTarget.addFieldName(n);
                    if (fd.isKey())
                    {
                        mappingTarget.addKeyFieldName(n);
                    }
                }
            }
            ti.setMappingTarget(mappingTarget);
            
            // prepare the database table information
            String dbTableName = target.getTargetName();
            DatabaseTarget dbt = retrieveDatabaseInformation(dbTableName,ti);
            ti.setDatabaseTarget(dbt);
            
            // Mapped fields with no matching database column are only reported; processing
            // continues and statements are still prepared.
            List l = ti.getFieldsNotInDatabase();
            if (l.size()>0)
            {
                outputMsg("ERROR: Map fields do not have a corresponding column in database table:");
                Iterator i = l.iterator();
                while (i.hasNext())
                {
                    String fd = (String) i.next();
                    outputMsg(" "+fd);
                }
            }
            
            // Must follow setMappingTarget and setDatabaseTarget, since the statements are
            // prepared from this TargetInformation.
            ti.prepareStatements();
            
            // Stored under the same target name that the perform_ methods use for their lookups.
            this.targetInformations.put(target.getTargetName(), ti);
            
        }
    }
    
    protected TargetInformation getTargetInformation(String targetName)
    {
        // Returns null for a name that buildTargetInformation did not register.
        return (TargetInformation) this.targetInformations.get(targetName); 
    }
   
    
    /**
     * Performs commit.
     * @return true for success.
     */
    public boolean commit()
    {
        // Commits all pending inserts and deletes on the shared connection. Failures are logged
        // and reported as false rather than thrown.
        traceMsg("COMMIT.");
        try
        {
            this.getDbConnection().commit();
            return true;
        }
        catch (Exception ex)
        {
            this.outputMsg("Error on commit: " + ex.toString());
            return false;
        }        
    }
    
    /**
     * Performs rollback.
     * @return true for success.
     */
    public boolean rollback()
    {
        // Undoes every uncommitted change on the connection since the last commit.
        traceMsg("ROLLBACK.");
        try
        {
            this.getDbConnection().rollback();
            return true;
        }
        catch (Exception ex)
        {
            this.outputMsg("Error on rollback: " + ex.toString());
            return false;
        }        
    }
    
    /**
     * Called when shutting down the handler.
     */
    public void cleanup()
    {
        // Releases in order: each TargetInformation's own resources, then the plain statement,
        // then a final commit, then the connection. Each step catches its own errors, so one
        // failure does not stop the rest.
        traceMsg("**** cleanup BEGINS >>>>");
        
        if (this.targetInformations != null)
        {
            Enumeration e = targetInformations.elements();
            while (e.hasMoreElements())
            {
                TargetInformation ti = (TargetInformation) e.nextElement();
                ti.cleanup();
            }
            
            this.targetInformations.clear();
        }
        
        if (this.getDbStatement()!=null)
        {
            try
            {
                this.getDbStatement().close();
            } catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
        
        if (this.getDbConnection()!=null)
        {
            try
            {
                // Pending changes are committed, not rolled back, when the handler shuts down.
                this.getDbConnection().commit();
            } catch (Throwable t)
            {
                t.printStackTrace();
            }
            
            try
            {
                this.getDbConnection().close();
            } catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
    }
    
    
    public Connection getDbConnection() {
        return dbConnection;
    }
    
    public void setDbConnection(Connection dbConnection) {
        this.dbConnection = dbConnection;
    }
    
    public Statement getDbStatement() {
        return dbStatement;
    }
    
    public void setDbStatement(Statement dbStatement) {
        this.dbStatement = dbStatement;
    }        
    
    public boolean isStopError() {
        return stopError;
    }
    
    public void setStopError(boolean stopError) {
        this.stopError = stopError;
    }
    
    static {
        // Registers the JDBC drivers listed in JdbcDriver.cfg once, when the class is loaded,
        // before any constructor calls DriverManager.getConnection.
        RegisterJdbcDrivers.registerJdbcDriversFromFile("JdbcDriver.cfg");
    }
    
    private String tracePrefix = null;
    private static DateFormat dateFormat = DateFormat.getDateTimeInstance();
    
    private String getTracePrefix()
    {
        // Built on first use and then reused; the config name and stringID it embeds do not change
        // afterwards.
        if (this.tracePrefix == null)
            
            this.tracePrefix = " - ["+DBRequestHandler.class.getSimpleName()+","
            +this.configOptions.getConfigName()+","
            +this.stringID+"] ";
        return this.tracePrefix;
    }
    
    /**
     * Each message gets the current date and time, then the handler prefix, then the text.
     */
    private String buildOutputMessage(String m)
    {
        StringBuffer sb = new StringBuffer();
        Date d = new Date();
        sb.append(dateFormat.format(d));
        sb.append(this.getTracePrefix());
        sb.append(m);
        return sb.toString();
    } 
    
    /**
     * Goes to the trace channel of TraceClass, while outputMsg goes to its output channel.
     */
    public void traceMsg(String msg)
    {
        this.trace.traceMsg(this.buildOutputMessage(msg));
    }
    
    private void outputMsg(String msg)
    {
        this.trace.outputMsg(this.buildOutputMessage(msg));
    }
    
    private void outputTargets(TargetIterator i)
    {
        // Dumps only when tracing is on. It walks the iterator to its end, so callers reset it
        // before using it again.
        if (!this.trace.isTrace()) return;
        
        this.outputMsg("");
        this.outputMsg(">------ BEGIN OF DBHANDLER TARGET DUMP ------<");
        while (i.hasNext())
        {
            Target t = i.next();
            this.outputMsg("*** TARGET = " + t.getTargetName());
            TargetRowIterator j = t.getTargetRowIterator();
            int cnt = 1;
            while (j.hasNext())
            {
                this.outputMsg(" ROW " + cnt + ":");
                TargetRow r = j.next();
                TargetFieldIterator k = r.getTargetFieldIterator();
                while (k.hasNext())
                {
                    ITargetField fd = k.next();
                    String n = fd.getName();
                    Object value = fd.getFieldValue();
                    // Marks fields that were never set, to tell them apart from fields set to
                    // null.
                    String isValueSet = (fd.isValueSet() ? "" : " (unset)");
                    if (value != null) 
                    {
                        this.outputMsg("   " + n +"=\'" + fd.getFieldValue() + "'" + isValueSet);
                    } else {
                        this.outputMsg("   " + n +"=*null*" + isValueSet);
                    }
                }
                cnt++;
            }
        }
        this.outputMsg(">------ END OF DBHANDLER TARGET DUMP ------<");
        this.outputMsg("");
    }
    
    public RootMap getConfigRootMap() 
    {
        return configRootMap;
    }

    public void setConfigRootMap(RootMap configRootMap) 
    {
        this.configRootMap = configRootMap;
    }
    
    public int getVsamKeyOffset()
    {
         return vsamKeyOffset;
    }
     
     private void setVsamKeyOffset(int vsamKeyOffset)
     {
         this.vsamKeyOffset = vsamKeyOffset;
     }
     
     public int getVsamKeyLength()
     {
         return vsamKeyLength;
     }
     
     private void setVsamKeyLength(int vsamKeyLength)
     {
         this.vsamKeyLength = vsamKeyLength;
     }
}
