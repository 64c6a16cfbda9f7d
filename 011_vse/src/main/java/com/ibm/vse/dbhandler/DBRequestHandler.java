/*
 * Carries out VSAM write requests as SQL on one JDBC connection with auto-commit off. The
 * constructor stores its settings and calls initialize, which opens the connection, loads the
 * mapping configuration into a RootMap, and builds one TargetInformation with prepared statements
 * per possible target, keyed by target name. It can also empty all target tables and records the
 * key offset and length. handleRequests then routes each insert, erase or update through the
 * RootMap, which turns the record into target rows, and each row is bound to a prepared statement.
 * The handler is also the retrieve callback, for which it builds a SELECT. Work stays uncommitted
 * until commit, rollback or cleanup is called.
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
 * This class handles VSAM write requests by performing the corresponding
 * operations against a database.
 * 
 * Standard procedure is as follows:
 * 1) constructor is called, which calls initialize [sets up connection + statements]
 * 2) handleRequests is called multiple times with different VSAMRequestInfo's
 * 3) cleanup is called [cleans up]
 */
public class DBRequestHandler implements IRetrieveRequestHandler {
	public static final String copyright_notice = "Licensed Materials - Property of IBM "+
		   "5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. "+
		   "US Government Users Restricted Rights - Use, duplication or disclosure restricted "+
		   "by GSA ADP Schedule Contract with IBM Corp.";	

    /**
     * Mapping built from the configuration table in initialize; null until then, and read by the
     * insert and erase paths and by the REUSE delete.
     */
    private RootMap configRootMap = null;
    /**
     * Sink for every trace and output line; outputTargets also asks it whether tracing is on.
     */
    private final TraceClass trace;
	/**
	 * Fields are assigned before initialize because initialize reads configOptions and fileInfo,
	 * and the trace prefix reads configOptions and stringID. If initialize fails it has already
	 * called cleanup and throws, so no usable object is returned.
	 */
	public DBRequestHandler(ConfigOptions configOptions, VSAMFileInfo fileInfo, int stringID, TraceClass trace) throws VSAMRequestException {
		this.configOptions = configOptions;
		this.fileInfo = fileInfo;
		this.stringID = stringID;
		this.trace = trace;
		initialize();
	}
    private VSAMFileInfo fileInfo = null;	
	/**
	 * Only appears in the trace prefix.
	 */
	private int stringID = -1; // for debug usage only
	private ConfigOptions configOptions = null;
	/**
	 * Set to true by every failure path in initialize; handleRequests checks it first and rejects
	 * all later requests.
	 */
	private boolean stopError = false;
	/**
	 * Opened with auto-commit off, so every statement stays pending until commit, rollback or
	 * cleanup.
	 */
	private Connection dbConnection = null;
	/**
	 * Plain statement used only for the REUSE table deletes.
	 */
	private Statement dbStatement = null;
	/**
	 * Filled by buildTargetInformation; maps a target name to its TargetInformation.
	 * Package-visible and null before initialize.
	 */
	Hashtable targetInformations = null;
	
	/**
	 * Result levels of the perform_ methods. ERROR_TOLERABLE is returned only by perform_INSERT,
	 * for a duplicate key in tolerant sync mode.
	 */
	private static final int ERROR_NONE = 0;
	private static final int ERROR_TOLERABLE = 1;
	private static final int ERROR_HARD = 2;	
	
	/**
	 * Key position and length picked in initialize and passed to processDelete; -1 until then.
	 */
	private int vsamKeyOffset = -1;
	private int vsamKeyLength = -1;
	
	/**
	 * handleRequests reads a VSAMRequestInfo and does perform the required actions.
	 * @param req VSAMRequestInfo that tells us what to do
	 * @throws VSAMRequestException if something goes wrong
	 */
	public void handleRequests(VSAMRequestInfo req) throws VSAMRequestException {
		traceMsg("**** handleRequests BEGINS >>>>");
		// Once initialize has failed, every request fails with the same exception code as the
		// other failures below.
		if (isStopError()) {
			outputMsg("Warning (handleRequests): STOP ERROR is set, returning immediately."); 
			throw new VSAMRequestException(72);
		}
		
		// WRITEBUFFER and VERIFY need no database work
		if (req.isWRITEBUFFER()) {
			outputMsg("Received WRITEBUFFER request, returning to VSAM.");
			// A return RBA of 0 is set on every path that does not throw, including these no-op
			// types.
			req.setReturnRBA(0L);
			return;
		}
			
		if (req.isVERIFY()) {
			outputMsg("Received VERIFY request, returning to VSAM.");
			req.setReturnRBA(0L);
			return;
		}	
		
		// Insert returns three levels. A tolerable duplicate is retried as an update after a
		// rollback, because rollback discards all uncommitted changes on this connection (not only
		// this request's), including rows the failed insert already wrote to earlier targets,
		// before the erase and re-insert run. A strict duplicate never returns here:
		// perform_INSERT throws exception 37 itself.
		if (req.isINSERT()) {
            int insert_error = perform_INSERT(req);
            if (insert_error == ERROR_TOLERABLE) {
                traceMsg("Duplicate record on INSERT, syncmode=tolerant, trying to update.");
                rollback();
				if (perform_UPDATE(req) != ERROR_NONE) {
					throw new VSAMRequestException(72);
				}
            } else if (insert_error == ERROR_HARD) {
                throw new VSAMRequestException(72);
            }
        } else if (req.isERASE()) {
            if (perform_ERASE(req) != ERROR_NONE) {
                throw new VSAMRequestException(72);
            }
				
		} else if (req.isUPDATE()) {
			if (perform_UPDATE(req) != ERROR_NONE) {
				throw new VSAMRequestException(72);
			}
		} else if (!req.isENDRQ()) {
			outputMsg("Error: UNSUPPORTED REQUEST TYPE, ONLY PUT_REQUEST_ONLY HANDLING SUPPORTED!");
			throw new VSAMRequestException(72);
		}
		req.setReturnRBA(0L);
	}
	
	/**
	 * An update is an erase by key followed by an insert of the new record data. In strict sync
	 * mode the erase fails when no row matches, so an update of a record with no rows becomes a
	 * hard error. A strict duplicate on the re-insert propagates as exception 37 instead of
	 * returning ERROR_HARD.
	 */
	private int perform_UPDATE(VSAMRequestInfo req) throws VSAMRequestException {
		traceMsg("**** perform_UPDATE BEGINS >>>>");
		if (perform_ERASE(req) != ERROR_NONE) {
			return ERROR_HARD;
		}
		if (perform_INSERT(req) != ERROR_NONE) {
			traceMsg("Error: The re-insert during UPDATE failed.");
			return ERROR_HARD;
		}
		return ERROR_NONE;
	}

	private int perform_ERASE(VSAMRequestInfo req) {
		traceMsg("**** perform_ERASE BEGINS >>>>");
		TargetIterator targets;
		try {
			// The primary key of the record read for update is passed with the key offset and
			// length. This handler is passed as the IRetrieveRequestHandler, so the mapping can
			// call back into handleRetrieveRequest while it works out which rows to delete.
			targets = getConfigRootMap().processDelete(req.getVSAMGetForUpdateInfo().getPrimaryKey(), this, getVsamKeyOffset(), getVsamKeyLength());
		} catch (Throwable e) {
			outputMsg("ERASE - Processing of request failed: " + e.toString());
			e.printStackTrace();
			return ERROR_HARD;
		}
		// output the filled targets
		outputTargets(targets);
		targets.reset();
		// perform deletes
		int deleted_records = 0;
		while (targets.hasNext()) {
			Target target = targets.next();
			TargetRowIterator rows = target.getTargetRowIterator();
			TargetInformation ti = getTargetInformation(target.getTargetName());
			PreparedStatement ps;				
			while (rows.hasNext()) {
				try {
					TargetRow row = rows.next();
					ps = ti.getDeleteStatement();
					// Only the key fields are bound, in the mapping target's key order, which must
					// match the parameter order of the delete statement.
					Iterator fieldNames = ti.getMappingTarget().getKeyFieldNameIterator();
					fillStatement(ps, row, fieldNames, ti);
					int delrecs = ps.executeUpdate();
					// Summed over all targets and rows. Example: 2 rows deleted from one target
					// and 0 from another gives 2 and succeeds; 0 in both gives 0 and fails in
					// strict mode.
					deleted_records += delrecs;
					traceMsg ("DELETE from '" + target.getTargetName() + "': deleted "+delrecs+" record(s)");				
				} catch (Throwable throwable) {
					outputMsg ("DELETE from '" + target.getTargetName() + "' - Error: " + throwable.toString());
					// Rows deleted before the failing one stay uncommitted on the connection.
					return ERROR_HARD;
				}
			}
		}
		if (deleted_records == 0) {
			// deleting nothing is only accepted in tolerant sync mode
			if (!configOptions.isSyncModeTolerant()) {
				traceMsg("DELETE: no records deleted, syncmode=strict so this is NOT ok");
				return ERROR_HARD;
			} else {
				traceMsg("DELETE: no records deleted, syncmode=tolerant so this is ok");
			}
		}		
		return ERROR_NONE;

	}

	private int perform_INSERT(VSAMRequestInfo req) throws VSAMRequestException {
		traceMsg("**** perform_INSERT BEGINS >>>>");
		TargetIterator targets;
		
		// Process query data to return information stored in the targets
		try {
			// The mapping splits the raw record data into target rows.
			targets = getConfigRootMap().processInsert(req.getData());
		} catch (Throwable e) {
			outputMsg("INSERT - Processing of request failed: " + e.toString());	
			return ERROR_HARD;
		}
		
		// output the filled targets
		outputTargets(targets);
		targets.reset();
		while (targets.hasNext()) {
			Target target = targets.next();
			TargetRowIterator rows = target.getTargetRowIterator();
			TargetInformation ti = getTargetInformation(target.getTargetName());
			// A target the mapping produces without a TargetInformation built in initialize stops
			// the whole insert.
			if (ti == null) {
				outputMsg("INSERT - Unknown target: '" + target.getTargetName() + "'");
				return ERROR_HARD;
			}
			PreparedStatement ps;
			while (rows.hasNext()) {
				try {
					TargetRow row = rows.next();
					ps = ti.getInsertStatement();
					// Every mapped field is bound, in the same order buildTargetInformation
					// recorded them, which is the order the insert statement expects.
					Iterator fieldNames = ti.getMappingTarget().getFieldNameIterator();
					fillStatement(ps, row, fieldNames, ti);
					int inserted_records = ps.executeUpdate();
					traceMsg("INSERT into '" + target.getTargetName() + "' was successful (inserted "+inserted_records+" record)");
				} catch (SQLException ex) {
					// SQL state class 23 = integrity constraint violation, e.g. duplicate key
					if (ex.getSQLState() != null && ex.getSQLState().startsWith("23")) {
						if (configOptions.isSyncModeStrict()) {
							traceMsg("Duplicate record on INSERT, throwing VSAM error.");
							traceMsg("  SQL state: " + ex.getSQLState());
							throw new VSAMRequestException(37);
						} else {
							traceMsg("Duplicate record on INSERT, maybe tolerable.");
							return ERROR_TOLERABLE;
						}
					} else {
						outputMsg ("INSERT into '" + target.getTargetName() + "' - Error: " + ex.toString());
						return ERROR_HARD;
					}
				} catch (Throwable throwable) {
					outputMsg ("INSERT into '" + target.getTargetName() + "' - Error: " + throwable.toString());
					throwable.printStackTrace();
					return ERROR_HARD;
				}
			}
		}
		return ERROR_NONE;
	}
    
    /**
     * Fill a prepared statement with object to execute against a database.
     * @param ps the statement to fill
     * @param rowData the row holding the field values
     * @param fieldNames is an iterator of String with names of converted targets
     * @param ti the target information holding the database column details
     * @throws SQLException
     */
	private void fillStatement(PreparedStatement ps, TargetRow rowData, Iterator fieldNames, TargetInformation ti) throws SQLException {
		// JDBC parameter indexes start at 1. count advances for every field name, even when a
		// warning branch binds nothing, so later fields keep their positions. clearParameters
		// drops the values left from the previous row on this reused statement.
		int count = 1;
		ps.clearParameters();
		while (fieldNames.hasNext()) {
			String fname=(String)fieldNames.next();
			ITargetField fd=rowData.getTargetFieldByName(fname);
			// A missing field, an unset value and a null value are all written as SQL NULL, typed
			// from the column metadata read in initialize.
			if (fd==null || !fd.isValueSet() || fd.getFieldValue()==null) {
				traceMsg("Target field is NULL: "+fname);
				DatabaseTargetColumn col = ti.getDatabaseTarget().getTargetColumnByName(fname);
				if (col.getSqlDataType() == null) {
					outputMsg("WARNING: column "+fname+" has no setNull() support!");					
				} else if (col.getSqlNullable() !=null && col.getSqlNullable().intValue() == DatabaseMetaData.columnNoNulls) {
					outputMsg("WARNING: column "+fname+" should be set to NULL, but column is NOT nullable!");
				} else {
					int sqlType = col.getSqlDataType().intValue();
					ps.setNull(count,sqlType);
				}
			} else {				
				Object value = fd.getFieldValue();
				// No SQL type is given here, so the driver maps the Java type of the value.
				ps.setObject(count,value);
			}			
			count++;
		}
	}

    /**
     * Implements the Callback interface.
     * @see com.ibm.vse.mapper.retrieverequest.IRetrieveRequestHandler#handleRetrieveRequest
     */
    public RetrieveResponse handleRetrieveRequest(RetrieveRequest request) {
        // Every failure, including SQL errors, becomes a null response that the mapping must
        // handle.
        try {
            return executeRetrieveValuesStatement(request);
        } catch (Throwable ex) {
            // Something went wrong here.
            // Return null, the caller has to handle that condition
            outputMsg("handleRetrieveRequest Callback Error: "+ex.toString());
            return null;
        }
    }
    /**
     * This is the implementation part of handleRetrieveRequest().
     * @param request
     * @return a RetrieveResponse object with the response values
     */
    protected RetrieveResponse executeRetrieveValuesStatement(RetrieveRequest request) throws Throwable {
        // Column and table names are concatenated as given; only key values are bound as
        // parameters. Example: fields A,B, target T, keys K1,K2 and order field O give "SELECT A,B
        // FROM T WHERE K1=? AND K2=? ORDER BY O ASC".
        String sql = "SELECT ";
        boolean firstLoop = true;
        RetrieveRequestFieldIterator fields;
        RetrieveRequestField fd;
        // first colums to be read
        fields = request.getFieldIterator();
        while (fields.hasNext()) {
            fd = fields.next();
            if (!firstLoop) {
                sql=sql+",";
            }
            sql=sql+fd.getName();
            firstLoop=false;
        }
        // table name
        sql=sql+" FROM "+request.getTargetName()+" WHERE ";
        // key fields
        fields=request.getKeyFieldIterator();
        firstLoop=true;
        while (fields.hasNext()) {
            fd = fields.next();
            if (!firstLoop) {
                sql=sql+" AND ";
            }
            sql=sql+fd.getName()+"=?";
            firstLoop=false;
        }
        // order by fields
        if (request.getOrderByFieldCount()>0) {
            sql=sql+" ORDER BY ";
            fields=request.getOrderByFieldIterator();
            firstLoop=true;
            while (fields.hasNext()) {
                fd = fields.next();
                if (!firstLoop) {
                    sql=sql+",";
                }
                sql=sql+fd.getName()+" ASC";
                firstLoop=false;
            }
        }
        traceMsg("executeRetrieveValuesStatement-SQL='"+sql+"'");
        // Prepared for each call and closed in the finally block, whether the query succeeds or
        // throws.
        PreparedStatement ps = getDbConnection().prepareStatement(sql);
        try {
        // fill statement with key values
        fields=request.getKeyFieldIterator();
        // Keys are bound in key-iterator order, the same order used for the placeholders above.
        int count=1;
        while (fields.hasNext()) {
            fd = fields.next();
            traceMsg("executeRetrieveValuesStatement: count="+count+", name="+fd.getName()+", val="+fd.getValue());
            ps.setObject(count,fd.getValue());
            count++;
        }
        // execute statement
        ResultSet rs = ps.executeQuery();
        // build and fill the response object
        RetrieveResponse response = new RetrieveResponse(request.getTargetName());
        while (rs.next()) {
            // Each response row is built from the key fields, then filled with values read by
            // position 1..n, which lines up with the SELECT list because both walk the field
            // iterator in the same order.
            RetrieveResponseRow row = new RetrieveResponseRow(request.getKeyFieldIterator());
            // same ordering of fields is assumed
            count=1;
            fields = request.getFieldIterator();
            while (fields.hasNext()) {
                fd=fields.next();
                Object val=rs.getObject(count);
                row.addResponseField(fd.getName(), val);
                traceMsg("executeRetrieveValuesStatementResponse: count="+count+", name="+fd.getName()+", val="+val);                
                count++;
            }
            response.addResponseRow(row);
        }
        // close and release resources
        rs.close();

        return response;
        } finally {
            ps.close();
        }
    }
    
    
	// 
	// SYSTEM METHODS
	//
	
	/**
	 * Initialize sets up resources needed for processing all messages.
	 * After initialize is called once, handleRequests can be called multiple times.
	 * @throws VSAMRequestException
	 */
	private void initialize() throws VSAMRequestException {
		traceMsg("**** Initialize BEGINS >>>>");
		
		// Open a DB connection
		try {
			traceMsg("  Get DB connection...");
			Connection connection;
			// Auto-commit is turned off before any other work, so the REUSE deletes below are
			// committed explicitly table by table.
			connection = DriverManager.getConnection(configOptions.getDbUrl(), configOptions.getDbUser(), configOptions.getDbPassword());
			connection.setAutoCommit(false);
			setDbConnection(connection);
			setDbStatement(getDbConnection().createStatement());
			
			// Ensure that converters are initialized
			if (!ConverterFactory.isInitialized()) {
				outputMsg("Error: The converters are not initialized.");
				setStopError(true);
				throw new VSAMRequestException(64);
			}
			
			// Obtain the mapping configuration from the mapping database
			String configTable = configOptions.getConfigTable();
			String configName = configOptions.getConfigName();
			traceMsg("  Retrieve mapping configuration '"+configName+"' from table '"+configTable+"'...");
			// null from retrieveMappingConfig means any failure while reading or building the
			// mapping.
			RootMap mapping = retrieveMappingConfig(configTable, configName);
			if (mapping == null) {
				outputMsg("Error: could not retrieve the mapping configuration '"+configName+"' from table '"+configTable+"'.");
				setStopError(true);
				throw new VSAMRequestException(64);
			}
			setConfigRootMap(mapping);

			// Read database information and build our table of target informations
			// (retrieve database information and create statements)
			buildTargetInformation(getConfigRootMap());	
		
			traceMsg("");

			// REUSE clears every possible target table and commits after each one. setReuseDone
			// marks the ConfigOptions object, so another handler given the same object skips the
			// deletes.
			if (fileInfo.isReuse() && configOptions.isAllowReuse() && !configOptions.isReuseDone()) {
				outputMsg("Note: File is opened for REUSE and reuse is allowed, will delete all data from all involved tables.");
				try {
					TargetIterator targets = getConfigRootMap().getPossibleTargets();
					while (targets.hasNext()) {
						Target t = targets.next();
						String targetName = t.getTargetName();
						outputMsg("Now deleting from table "+targetName+"...");
						getDbStatement().executeUpdate("DELETE FROM "+targetName);
						outputMsg("Commit of delete from table "+targetName+"...");
						getDbConnection().commit();
						outputMsg("... finished delete from "+targetName+".");
					}					
				} catch (Exception ex) {
					outputMsg("Error occured while deleting table contents: "+ex.toString());
					setStopError(true);
					throw new VSAMRequestException(64);
				}
				configOptions.setReuseDone(true);
			}
			
			// PATH and AIX use the user program key, all others the primary key
			if (fileInfo.isPathOrAIX()) {
				setVsamKeyOffset(fileInfo.getUserProgramKeyInfo().getKeyPosition());
				setVsamKeyLength(fileInfo.getUserProgramKeyInfo().getKeyLength());
			} else {			
				setVsamKeyOffset(fileInfo.getPrimaryKeyInfo().getKeyPosition());
				setVsamKeyLength(fileInfo.getPrimaryKeyInfo().getKeyLength());
			}

			traceMsg("");
			traceMsg("**** Initialize READY >>>>");
			
			
		} catch (Throwable ex) {
			outputMsg("ERROR (initialize): "+ex.toString());
			setStopError(true);
			cleanup();
			throw new VSAMRequestException(64);
		}
	}


	/**
	 * Reads the named configuration from the table over the handler's own connection and builds
	 * the RootMap from it.
	 */
	private RootMap retrieveMappingConfig(String configTable, String configName) {
		try {
			MapConfig config = MapFactory.retrieveMapConfigFromDatabase(configName, configTable, getDbConnection());
			return MapFactory.buildRootMap(config);
		} catch (Throwable throwable) {
			outputMsg("Error retrieving the mapping config: "+throwable.toString());
			throwable.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Splits an optional catalog and schema prefix off the target name, then reads the table's
	 * columns with DatabaseMetaData.getColumns. Example: with schema LIB present and no catalog
	 * match, "LIB.ORDERS" yields schema "LIB" and table "ORDERS". The first catalog or schema in
	 * result order that prefixes the name wins. A failure here returns null.
	 */
	private DatabaseTarget retrieveDatabaseInformation(String dbTable, TargetInformation ti) {
		DatabaseTarget target = new DatabaseTarget(dbTable);
		try {
			ResultSet rs = null;
			DatabaseMetaData md = getDbConnection().getMetaData();
			// does the target string contain catalog/schema name as prefix?
			String tableName = dbTable;
			String catalog = null;
			String schema = null;
			
			// retrieve and search catalogs?
			if (md.isCatalogAtStart() && !Boolean.getBoolean("com.ibm.vse.dbhandler.skipcatalogretieval")) {
				try {
					rs = md.getCatalogs();
					while (rs.next()) {
						String catalogname = rs.getString(1);
						if (tableName.startsWith(catalogname+md.getCatalogSeparator())) {
							// The catalog separator comes from the driver metadata, so its length
							// is skipped along with the catalog name.
							catalog = tableName.substring(0,catalogname.length());
							tableName = tableName.substring(catalogname.length()+md.getCatalogSeparator().length());
							break;
						}
					}	
					rs.close();
				} catch (Throwable throwable) {
					outputMsg("ERROR: Catalog retieval failed with "+throwable.toString());
					outputMsg("       Processing continue but this error may lead to subsequent errors.");
				}
			}
			// retrieve and search schemas?
			if (md.supportsSchemasInDataManipulation()  && !Boolean.getBoolean("com.ibm.vse.dbhandler.skipschemaretieval")) {
				try {
					Statement stmt = null;
					// When the lowercased URL contains the text tested here, schema names come
					// from a direct query instead of getSchemas, and the extra Statement is closed
					// afterwards.
					if (configOptions.getDbUrl().toLowerCase().indexOf("sqlserver")>=0) {
						stmt = getDbConnection().createStatement();
						rs = stmt.executeQuery("SELECT distinct SCHEMA_NAME(schema_id) AS TABLE_SCHEM, NULL as TABLE_CATALOG FROM sys.tables");
					} else {
						rs = md.getSchemas();						
					}					
					while (rs.next()) {
						String schemaname = rs.getString(1);
						// Schemas are matched with a fixed "." separator, unlike catalogs.
						if (tableName.startsWith(schemaname+".")) {
							schema = tableName.substring(0,schemaname.length());
							tableName = tableName.substring(schemaname.length()+1);
							break;
						}
					}	
					rs.close();
					if (stmt != null) {
						stmt.close();
					}
				} catch (Throwable throwable) {
					outputMsg("ERROR: Schema retrieval failed with "+throwable.toString());
					outputMsg("       Processing continue but this error may lead to subsequent errors.");
				}
			}
			// list table 
			outputMsg("------------------------------------------------------------");
			StringBuffer sb = new StringBuffer("Database column information for table '"+tableName+"' "); 
			if (schema != null) {
				sb.append("in schema '"+schema+"'");
			}
			if (catalog != null) {
				sb.append("in catalog '"+catalog+"'");
			}
			sb.append(":");
			outputMsg(sb.toString());

			// retrieve column names from table
			boolean dbTableExists = false;
			// Catalog and schema stay null when no prefix matched; "%" matches every column.
			// Indexes 4, 5, 6 and 11 are the standard getColumns positions of column name, SQL
			// type, type name and nullability.
			rs = md.getColumns(catalog, schema, tableName, "%");
			while (rs.next()) {
				dbTableExists=true;
				String colname = rs.getString(4);
				int sqltype = rs.getInt(5);
				int sqlNullable = rs.getInt(11);
				String sqlTypeName = rs.getString(6);
				DatabaseTargetColumn col = new DatabaseTargetColumn(colname);
				col.setSqlDataType(sqltype);		
				col.setSqlDataTypeName(sqlTypeName);
				col.setSqlNullable(sqlNullable);
				target.addTargetColumn(col);
				// is this field also listed in the target information object?
				if (ti.getMappingTarget().getTargetFieldByName(colname) != null) {
					outputMsg(" "+colname+"  (mapped; type:"+sqlTypeName+"; sqltype:"+sqltype+"; sqlnullable="+sqlNullable+")");
				} else {
					outputMsg(" "+colname+"  (unmapped; type:"+sqlTypeName+"; sqltype:"+sqltype+"; sqlnullable="+sqlNullable+")");
					// check if column is nullable.. if not, this will be a problem!!!
					if (col.getSqlNullable().intValue() == DatabaseMetaData.columnNoNulls) {
						outputMsg(" WARNING: Column "+colname+" is not NULLABLE, and is unmapped. This will lead to error during INSERTs.");
						// we do not abort as this is only a problem if you actually try to write to such a table...
					}				
				}
			}
			rs.close();
			// When no column is found the target is still returned with no columns, so only
			// warnings and the identifier case rules of the database are written.
			if (!dbTableExists) {
				outputMsg("WARNING: The database table '"+dbTable+"' could not be scanned, no NULL support is given.");
				outputMsg("         The table name must be specified exactly as known by the database system, including the use of mixed/upper/lowercase letters.");				
				// storage conventions
				if (md.storesUpperCaseIdentifiers()) {
					outputMsg("         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in upper case.");
				}else if (md.storesLowerCaseIdentifiers()) {
					outputMsg("         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in lower case.");
				} else if (md.storesMixedCaseIdentifiers()) {
					outputMsg("         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in mixed case.");					
				}
				if (md.storesUpperCaseQuotedIdentifiers()) {
					outputMsg("         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in upper case.");
				}else if (md.storesLowerCaseQuotedIdentifiers()) {
					outputMsg("         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in lower case.");
				} else if (md.storesMixedCaseQuotedIdentifiers()) {
					outputMsg("         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in mixed case.");					
				}				
			}
			return target;
		} catch (Throwable ex) {
			outputMsg("Error (retrieveDatabaseInformation): "+ex.toString());
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Intialize the internal helper object TargetInformation (hashtable indexed by t.getTargetName())
	 * @param rootMap
	 * @throws SQLException
	 */
	protected void buildTargetInformation(RootMap rootMap) throws SQLException {
		
		// Builds one TargetInformation per possible target. Field names, and which of them are
		// keys, come from the first row of each target only, and their order fixes the parameter
		// order of the prepared statements. Fields missing from the table are reported but not
		// fatal. An SQLException from preparing statements reaches initialize, which turns it into
		// code 64.
		TargetIterator targets = rootMap.getPossibleTargets();
		targetInformations = new Hashtable();
		
		while (targets.hasNext()) {
			Target target = targets.next();
			TargetInformation ti = new TargetInformation(this, target.getTargetName());
			MappingTarget mappingTarget = new MappingTarget();
			// add all discovered fields
			TargetRowIterator rows = target.getTargetRowIterator();
			// A target with no rows gets an empty mapping target.
			if (rows.hasNext()) {
				TargetRow row = rows.next();
				TargetFieldIterator fields = row.getTargetFieldIterator();
				while (fields.hasNext()) {
					ITargetField field = fields.next();
					String name = field.getName();
					mappingTarget.addFieldName(name);
					if (field.isKey()) {
						mappingTarget.addKeyFieldName(name);
					}
				}
			}
			ti.setMappingTarget(mappingTarget);
			
			// Retrieve information from the database and set it to the TargetInformation object:
			// map target to database table (it is nothing else than an unquoted
			// identifier.. but in cases where catalog and/or schema is present, this may 
			// split into multiple physical identifiers..)
			String dbTableName = target.getTargetName();
			DatabaseTarget dbt = retrieveDatabaseInformation(dbTableName, ti);
			ti.setDatabaseTarget( dbt);
			
			// now we can make a check that all fields have a corresponding column in the database
			List missingFields = ti.getFieldsNotInDatabase();
			if (missingFields.size()>0) {
				outputMsg("ERROR: Map fields do not have a corresponding column in database table:");
				Iterator missingIterator = missingFields.iterator();
				while (missingIterator.hasNext()) {
					String missingField = (String)missingIterator.next();
					outputMsg(" "+missingField);
				}
			}
			
			// finally, prepare statements (requires targetinformation object has been initialized with above stataments)
			ti.prepareStatements();
			
			// When everything was done, put it into our hashtable
			targetInformations.put(target.getTargetName(), ti);
		}		
	}
		
	/**
	 * Returns null for a name not built in initialize.
	 */
	protected TargetInformation getTargetInformation(String targetName) {
		return (TargetInformation)targetInformations.get(targetName);
	}

	/**
	 * Issue a commit call against the database
	 * @return true if successful, false otherwise
	 */
	public boolean commit() {
		// Errors are reported and returned as false rather than thrown.
		traceMsg("COMMIT.");
		try {
			getDbConnection().commit();
			return true;
		} catch (Exception ex) {
			outputMsg("Error on commit: "+ex.toString());
			return false;
		}
	}

	/**
	 * Issue a rollback statement against the database
	 * @return true if successful, false otherwise
	 */
	public boolean rollback() {
		// Undoes every uncommitted change on the connection; errors return false.
		traceMsg("ROLLBACK.");
		try {
			getDbConnection().rollback();
			return true;
		} catch (Exception ex) {
			outputMsg("Error on rollback: "+ex.toString());
			return false;
		}
	}

	/**
	 * (Release all resources held by this object)
	 */
	public void cleanup() {
		// Also called by initialize on failure, when the target table, statement or connection may
		// still be null. Pending work is committed before closing, and each close step catches its
		// own errors so one failure does not skip the rest.
		traceMsg("**** cleanup BEGINS >>>>");
		
		if (targetInformations != null) {
			Enumeration elements = targetInformations.elements();
			while (elements.hasMoreElements()) {
				TargetInformation ti = (TargetInformation)elements.nextElement();
				ti.cleanup();
			}
			targetInformations.clear();
		}
		
		// close database objects
		if (getDbStatement() != null) {
			try {
				getDbStatement().close();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
		if (getDbConnection() != null) {
			try {
				getDbConnection().commit();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
			try {
				getDbConnection().close();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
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
	
	// 
	// OUTPUT AND TRACING
	//	
	
	static {
		// Runs once when the class is loaded, before any handler opens a connection, so the
		// drivers listed in the file are registered with DriverManager first.
		RegisterJdbcDrivers.registerJdbcDriversFromFile("JdbcDriver.cfg");
	}
	
	private String tracePrefix = null;
	/**
	 * Static, so every handler shares one date-time format of the default locale.
	 */
	private static DateFormat dateFormat = DateFormat.getDateTimeInstance();
	private String getTracePrefix() {
		// Built on first use and then reused. Example: config name CFG1 and stringID 3 give " -
		// [DBRequestHandler,CFG1,3] ".
		if (tracePrefix == null) {
			tracePrefix = new StringBuffer()
				.append(" - [DBRequestHandler,")
				.append(configOptions.getConfigName())	
				.append(",")			
				.append(stringID)
				.append("] ").toString();
		}
		return tracePrefix;
	}

	private String buildOutputMessage(String msg) {
		// Each line is the current date and time, the handler prefix, then the message.
		StringBuffer sb = new StringBuffer();
		Date now = new Date();
		sb.append(dateFormat.format(now));
		sb.append(getTracePrefix());
		sb.append(msg);
		return sb.toString();
	}
	
	public void traceMsg(String msg) {
		trace.traceMsg(buildOutputMessage(msg));
	}
	
	private void outputMsg(String msg) {
        trace.outputMsg(buildOutputMessage(msg));
	}

	private void outputTargets(TargetIterator targets) {
		// The dump is written only while tracing is on; otherwise the iterator is left untouched.
		if (!trace.isTrace()) {
			return;
		}
		
		outputMsg("");
		outputMsg(">------ BEGIN OF DBHANDLER TARGET DUMP ------<");
		
		// This loop consumes the iterator, which is why callers reset it before their own pass.
		while (targets.hasNext()) {
			Target target = targets.next();
			outputMsg("*** TARGET = "+target.getTargetName());
			TargetRowIterator rows = target.getTargetRowIterator();
			int cnt = 1;
			while (rows.hasNext()) {
				outputMsg(" ROW "+cnt+":");
				TargetRow row = rows.next();
				TargetFieldIterator fields = row.getTargetFieldIterator();
				while (fields.hasNext()) {
					ITargetField field = fields.next();
					String name = field.getName();
					Object value = field.getFieldValue();
					// Marks fields whose value was never set, which fillStatement writes as NULL.
					String isValueSet = field.isValueSet()?"":" (unset)";
					if (value != null) {
						outputMsg("   "+name+"='"+field.getFieldValue()+"'"+isValueSet);
					} else {
						outputMsg("   "+name+"=*null*"+isValueSet);
					}
				}
				cnt++;
			}
		}

		outputMsg(">------ END OF DBHANDLER TARGET DUMP ------<");
		outputMsg("");
	}

    public RootMap getConfigRootMap() {
        return configRootMap;
    }

    public void setConfigRootMap(RootMap configRootMap) {
        this.configRootMap = configRootMap;
    }

	public int getVsamKeyOffset() {
		return vsamKeyOffset;
	}

	private void setVsamKeyOffset(int vsamKeyOffset) {
		this.vsamKeyOffset = vsamKeyOffset;
	}

	public int getVsamKeyLength() {
		return vsamKeyLength;
	}

	private void setVsamKeyLength(int vsamKeyLength) {
		this.vsamKeyLength = vsamKeyLength;
	}

}
