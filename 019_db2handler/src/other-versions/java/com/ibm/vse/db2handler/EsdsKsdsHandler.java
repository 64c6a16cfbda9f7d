package com.ibm.vse.db2handler;

import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.redirector.RegisterJdbcDrivers;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMGetForUpdateInfo;
import com.ibm.vse.redirector.VSAMKeyInfo;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestInfo;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Handles the VSAM requests for an ESDS or KSDS cluster and maps them onto a database table.<p>
 *
 * <u><b>Pieces of the puzzle:</b></u><br>
 * - DB2Handler is the parent and provides the trace settings<br>
 * - EsdsKsdsHandler connects to the database and prepares the statements<br>
 * - handleRequests method dispatches to the perform_... methods<br>
 * - perform_... methods perform the corresponding function on database
 */
public class EsdsKsdsHandler {

	/**
	 * Within this class the parent is used only for the isTrace and isQrytrace switches.
	 */
	private final DB2Handler parent;

	/**
	 * Number of queries sent to database
	 */
	private int queryCount = 0;

	/**
	 * The database connection used
	 */
	private Connection dbConnection = null;

	/**
	 * The Statement object used, only set by initialize method
	 */
	private Statement dbStatement = null;

	/**
	 * Helps to build SQL query - append value for DB2
	 */
	private String SQL_APPEND = null;

	/**
	 * Helps to build SQL query - hint value for ORACLE
	 */
	private String SQL_HINT = null;

	/**
	 * Database system ID: IBM DB2
	 */
	public static final int DB_DB2 = 1;

	/**
	 * Database system ID: Oracle
	 */
	public static final int DB_ORACLE = 2;

	/**
	 * Database system ID: MS SQL Server
	 */
	public static final int DB_MSSQLSERVER = 3;

	/**
	 * Database system ID: HSQLdb
	 */
	public static final int DB_HSQLDB = 4;
	
	/**
	 * Database system ID: MySQL
	 */
	public static final int DB_MYSQL = 5;
	
	/**
	 * Database system ID: Informix
	 */
	public static final int DB_INFORMIX = 6;

	/**
	 * Database system used
	 */
	private int USED_DB = -1;

	/**
	 * PreparedStatement for UPDATE request (only ADR)
	 */
	private PreparedStatement updstmt = null;

	/**
	 * PreparedStatement for INSERT request
	 */
	private PreparedStatement insstmt = null;

	/**
	 * PreparedStatement for UPDATE request (only KEY), only prepared for KSDS
	 */
	private PreparedStatement keyupdstmt = null;

	/**
	 * PreparedStatement to find maximum slot-value (slot = RBA for ADR/ESDS access)
	 */
	private PreparedStatement maxrecstmt = null;

	/**
	 * PreparedStatement to find minimum slot-value (slot = RBA for ADR/ESDS access)
	 */
	private PreparedStatement minrecstmt = null;

	/**
	 * PreparedStatement to retrieve a record using KEY access
	 */
	private PreparedStatement keygetstmt = null;

	/**
	 * PreparedStatement to retrieve a record using ADR access
	 */
	private PreparedStatement adrgetstmt = null;

	/**
	 * PreparedStatement for seek to generic KEY (GEN)
	 */
	private PreparedStatement genseekstmt = null;

	/**
	 * PreparedStatement for seek to key >= (KGE)
	 */
	private PreparedStatement kgeseekstmt = null;

	/**
	 * PreparedStatement for seek to key = (KEQ)
	 */
	private PreparedStatement keqseekstmt = null;

	/**
	 * PreparedStatement for seek to key + 1 (KEY,FWD,NSP)
	 */
	private PreparedStatement fwdkeyseekstmt = null;

	/**
	 * PreparedStatement for seek to key - 1 (KEY,BWD,NSP)
	 */
	private PreparedStatement bwdkeyseekstmt = null;

	/**
	 * PreparedStatement for seek to ADR + 1 (ADR,FWD,NSP)
	 */
	private PreparedStatement fwdadrseekstmt = null;

	/**
	 * PreparedStatement for seek to ADR - 1 (ADR,BWD,NSP)
	 */
	private PreparedStatement bwdadrseekstmt = null;

	/**
	 * PreparedStatement to seek to last key (KEY + BWD + LRD)
	 */
	private PreparedStatement lastkeyseekstmt = null;

	/**
	 * PreparedStatement for ADR-DELETE request<p>
	 * Deletes a row by using its unique RBA from given MAP table.
	 */
	private PreparedStatement adrdelstmt = null;

	/**
	 * PreparedStatement for KEY-DELETE request
	 * Deletes a row by using its key from given MAP table.
	 */
	private PreparedStatement keydelstmt = null;

	/**
	 * PreparedStatement for the min key retrieval
	 */
	private PreparedStatement minkeystmt = null;

	/**
	 * PreparedStatement to get last-generated value
	 */
	private PreparedStatement getidentitystmt = null;

	/**
	 * The VSAM file info block
	 */
	private VSAMFileInfo fileInfo = null;

	/**
	 * The stringID
	 */
	private int stringID = -1;

	/**
	 * The database and table properties
	 */
	private Properties dbProperties = null;

	/**
	 * Holds the loaded MAP data
	 */
	private MapData mapData = null;

	/**
	 * Error handling, a "stop-on-first-error" switch
	 */
	private boolean stopError = false;

	/**
	 * Hold the last position
	 */
	private DBPosition lastDBPosition = null;

	/**
	 * Handles performing commit after a number of PUT(s)
	 */
	private DBCommitPUT commitPUT = null;

	/**
	 * Handles performing commit after a number of GET(s)
	 */
	private DBCommitGET commitGET = null;

	/**
	 *
	 * @param db2Handler handle to the parent
	 * @param dbProps table and map information
	 * @param info informations from VSAM
	 * @param stringID passed for display/debug purposes
	 * @throws VSAMRequestException
	 */
	public EsdsKsdsHandler(DB2Handler db2Handler, Properties dbProps, VSAMFileInfo info, int stringID) throws VSAMRequestException {
		// The properties and fileInfo must be set before the first outputMsg call. getTracePrefix
		// reads both and caches the prefix on its first use.
		this.parent = db2Handler;
		this.dbProperties = dbProps;
		this.fileInfo = info;
		this.stringID = stringID;
		this.lastDBPosition = new DBPosition();
		// All slot and RBA queries use this column name, so it must exist in the table. UNIQRBACNT
		// is the default when the properties do not name one.
		if (dbProperties.get("db.uniquerow") == null) {
			dbProperties.put("db.uniquerow", "UNIQRBACNT");
		}
		//
		//
		// Figure out which database system is used
		this.USED_DB = -1;
		String dbsys = (String) dbProperties.get("db.system");
		if (dbsys != null) {
			if (dbsys.equalsIgnoreCase("DB2")) {
				this.USED_DB = DB_DB2;
			} else if (dbsys.equalsIgnoreCase("ORACLE")) {
				this.USED_DB = DB_ORACLE;
			} else if (dbsys.equalsIgnoreCase("MSSQL")) {
				this.USED_DB = DB_MSSQLSERVER;
			} else if (dbsys.equalsIgnoreCase("HSQLDB")) {
				this.USED_DB = DB_HSQLDB;
			} else if (dbsys.equalsIgnoreCase("MYSQL")) {
				this.USED_DB = DB_MYSQL;
			} else if (dbsys.equalsIgnoreCase("INFORMIX")) {
				this.USED_DB = DB_INFORMIX;
			} else {
				outputMsg("Unknown dbsystem value (will autodetect): " + dbsys);
			}
		}
		// Reached when db.system is absent or unrecognised. db.url must then be set, because
		// startsWith is called on it directly.
		if (this.USED_DB < 0) {
			// Try to detect database system from URL
			outputMsg("Autodetecting database system");
			String dbUrl = (String) dbProperties.get("db.url");
			if (dbUrl.startsWith("jdbc:db2:")) {
				this.USED_DB = DB_DB2;
			} else if (dbUrl.startsWith("jdbc:oracle:")) {
				this.USED_DB = DB_ORACLE;
			} else if (dbUrl.startsWith("jdbc:microsoft:")) {
				this.USED_DB = DB_MSSQLSERVER;
			} else if (dbUrl.startsWith("jdbc:sqlserver:")) {
				this.USED_DB = DB_MSSQLSERVER;
			} else if (dbUrl.startsWith("jdbc:hsqldb:")) {
				this.USED_DB = DB_HSQLDB;
			} else if (dbUrl.startsWith("jdbc:mysql:")) {
				this.USED_DB = DB_MYSQL;
			} else if (dbUrl.startsWith("jdbc:informix")) {
				this.USED_DB = DB_INFORMIX;
			} else {
				outputMsg("Cound not detect database system, using default: IBM DB2");
				this.USED_DB = DB_DB2;
			}
		}
		if (this.USED_DB == DB_DB2) {
			outputMsg("Configured for database system: IBM DB2");
		} else if (this.USED_DB == DB_ORACLE) {
			outputMsg("Configured for database system: Oracle");
		} else if (this.USED_DB == DB_MSSQLSERVER) {
			outputMsg("Configured for database system: MS SQL Server");
		} else if (this.USED_DB == DB_HSQLDB) {
			outputMsg("Configured for database system: HSQLDB");
		} else if (this.USED_DB == DB_MYSQL) {
			outputMsg("Configured for database system: MySQL");
		} else if (this.USED_DB == DB_INFORMIX) {
			outputMsg("Configured for database system: Informix");
		} else {
			outputMsg("Configured for database system: *unknown*, assuming IBM DB2: " + this.USED_DB);
			this.USED_DB = DB_DB2;
		}
		//
		//
		// initialize the EsdsKsdsHandler
		initialize();
	}

	/**
	 * Does a commit on the database connection.
	 * @return true on commit success, false on error
	 */
	public boolean commit() {
		// A failed commit is only printed and reported as false.
		try {
			getDbConnection().commit();
			return true;
		} catch (Exception ex) {
			System.out.println("Error on commit: " + ex.toString());
			return false;
		}
	}

	/**
	 * Does a rollback on the database connection.
	 * @return true on success, false on error
	 */
	public boolean rollback() {
		try {
			getDbConnection().rollback();
			return true;
		} catch (Exception ex) {
			System.out.println("Error on rollback: " + ex.toString());
			return false;
		}
	}

	/**
	 * Internal use, called from constructor.
	 * This loads the map data and prepares the commonly used SQL statements.
	 * @throws VSAMRequestException
	 */
	private void initialize() throws VSAMRequestException {
		traceMsg("**** Initialize BEGINS >>>>");
		//
		try {
			//
			// get the connection
			traceMsg("  Get DB connection...");
			Connection cn = DriverManager.getConnection(
					(String) dbProperties.get("db.url"),
					(String) dbProperties.get("db.user"),
					(String) dbProperties.get("db.password"));
			setDbConnection(cn);
			setDbStatement(getDbConnection().createStatement());
			//
			//
			// Init converters
			if (! ConverterFactory.isInitialized()) {
				try {
					ConverterFactory.initializeConverters(".");
				} catch (Exception ex) {
					outputMsg("Error occured while initializing the ConverterFactory: " + ex.toString());
					setStopError(true);
					throw new VSAMRequestException(64, ex.toString());
				}
			}
			//
			//
			// get MAP info from DB table
			traceMsg("  Get map info from DB table...");
			// The map must be loaded before any statement is prepared, because the INSERT, UPDATE
			// and key statements take their column names from it.
			setMapData(getMapInfo());
			if (getMapData() == null) {
				setStopError(true);
				throw new VSAMRequestException(64, "Could not get map info");
			}
			//
			//
			// Prepare query-hints and other variables which depend on the currently used database
			if (USED_DB == DB_DB2) {
				// Specify 'optimize for 1 row' and 'for fetch only' hints for DB2.
				// Comment below line to exclude hints.
				this.SQL_APPEND = " OPTIMIZE FOR 1 ROW FOR FETCH ONLY";
				this.SQL_HINT = "";
			} else if (USED_DB == DB_MSSQLSERVER) {
				// Specify no specific hints for MSSQL.
				this.SQL_APPEND = "";
				this.SQL_HINT = "";
			} else if (USED_DB == DB_ORACLE) {
				// Specify hint on Oracle to use first_rows optimizer
				this.SQL_APPEND = "";
				// The leading and trailing spaces matter because the hint is concatenated directly
				// between SELECT and a column name.
				this.SQL_HINT = " /*+ first_rows(20) */ ";
			} else {
				// Specify no specific hints for this DB system
				this.SQL_APPEND = "";
				this.SQL_HINT = "";
			}
			//
			traceMsg("  Prepare the statements...");
			updstmt = getDbConnection().prepareStatement(getADRUpdSqlString(getMapData()));
			insstmt = getDbConnection().prepareStatement(getInsSqlString(getMapData()));
			if (fileInfo.isKSDS()) {
				keyupdstmt = getDbConnection().prepareStatement(getKEYUpdSqlString(getMapData()));
			}
			prepareStatements();
			//
			//
			// Support CLUSTER REUSE by deleting the table data on open
			if (fileInfo.isReuse() && dbProperties.get("allowreuse") != null) {
				outputMsg("Note: File is opened for REUSE and reuse is allowed, will delete all data from table.");
				try {
					String dbtable = (String) dbProperties.get("db.table");
					getDbStatement().executeUpdate("DELETE FROM " + dbtable);
					getDbConnection().commit();
				} catch (Exception ex) {
					outputMsg("Error occured while deleting table contents: " + ex.toString());
					setStopError(true);
					throw new VSAMRequestException(64, ex.toString());
				}
				//
				// Remove the option so the data is deleted only once.
				dbProperties.remove("allowreuse");
			}
			//
			//
			// Check whether the commitPut option is set, if not this is the same as committing after one put
			int commitPutVal;
			if (dbProperties.get("db.commitput") != null) {
				// db.commitput must be stored as an Integer object. Any other type fails the cast
				// here, and initialize then ends with code 64.
				commitPutVal = ((Integer) dbProperties.get("db.commitput")).intValue();
			} else {
				commitPutVal = 1;
			}
			//
			// Check owner (do a commit after each PUT if owner is VSAM)
			if (fileInfo.isOwnerVsam()) {
				traceMsg("  Info: commitput is ignored (if set), will commit after VSAM was successful (because owner=VSAM).");
				// -1 is passed instead of commitPutVal, so any db.commitput setting has no effect
				// when the owner is VSAM.
				commitPUT = new DBCommitPUT(this, getDbConnection(), -1);
				if (fileInfo.isPutRequestOnly()) {
					traceMsg("  Info: putReqOnly = true, processing without POINT,GET.");
				}
			} else {
				if (commitPutVal == 1) {
					traceMsg("  Committing after each INSERT (Note: UPD+DEL is auto-committed).");
				} else {
					traceMsg("  Committing after " + commitPutVal + " INSERTs (Note: UPD+DEL is auto-committed).");
				}
				commitPUT = new DBCommitPUT(this, getDbConnection(), commitPutVal);
			}
			//
			//
			// Check whether the commitGet option is set
			int commitGetVal;
			if (dbProperties.get("db.commitget") != null) {
				// db.commitget must be stored as an Integer object. The default of 0 means no
				// commit after GET requests.
				commitGetVal = ((Integer) dbProperties.get("db.commitget")).intValue();
			} else {
				commitGetVal = 0;
			}
			if (commitGetVal == 0) {
				traceMsg("  Will not commit after GET requests.");
			} else {
				traceMsg("  Committing after " + commitGetVal + " GETs.");
			}
			commitGET = new DBCommitGET(this, getDbConnection(), commitGetVal);
			//
			//
			// Do a first positioning to have a valid lastDBPosition after initialize method finishes.
			ResultSet rs = null;
			lastDBPosition.clearPosition();
			traceMsg("  Set position to first record...");
			traceQuery();
			// After initialize, lastDBPosition points at the lowest slot (ESDS) or the lowest key
			// with its slot (KSDS). A SEQ GET without a prior POINT therefore starts at the
			// beginning.
			if (! fileInfo.isKSDS()) {
				// MIN over the whole table always returns exactly one row. On an empty table that
				// row holds NULL, and getLong reads SQL NULL as 0, so the slot becomes 0 rather
				// than taking the "no record" branch.
				rs = minrecstmt.executeQuery();
				if (rs.next()) {
					lastDBPosition.setSlot(rs.getLong(1));
				} else {
					traceMsg("  Could not find any record, positioning is not done.");
				}
			} else {
				rs = minkeystmt.executeQuery();
				if (rs.next()) {
					lastDBPosition.setSlot(rs.getLong(1));
					lastDBPosition.setStrKey(rs.getString(2));
				} else {
					traceMsg("  Could not find any record, positioning is not done.");
				}
			}
			rs.close();
			//
			traceMsg("**** Initialize READY >>>>");
		} catch (Throwable ex) {
			outputMsg("ERROR (initialize): " + ex.toString());
			setStopError(true);
			cleanup();
			throw new VSAMRequestException(64, ex.toString());
		}
	}

	/**
	 * Called for POINT requests and from perform_GETdirect.<p>
	 * If req.key != null this is a KEY operation. Requested key (maybe partial or even empty) 
	 * is then used to position to the next (existing) record.
	 * In case the requested key does not exist (or is not equal to given key on DIR) req.returnRBA is set to -1
	 * and a VSAMRequestException is thrown.
	 */
	private void seekToRecord(final VSAMRequestInfo req) throws VSAMRequestException {
		
		traceMsg("**** seekToRecord BEGINS >>>>");
		
		// BWD with LRD is checked before the KEY/ADR split. Not found gives 33 for KEY and 32 for
		// ADR.
		if (req.isBWD() && req.isLRD()) {
			seekToLastRecord(req);
			if (req.getReturnRBA() < 0) {
				// Note: Only throw NO_RECORD_FOUND, because no EOF is possible here.
				if (req.isKEY()) { throw new VSAMRequestException(33); }
				else if (req.isADR()) { throw new VSAMRequestException(32); }
			}
			return;
		}
		
		if (req.isKEY()) {
			seekToRecordKeyed(req);
			if (req.getReturnRBA() < 0) {
				throw new VSAMRequestException(33);
			}
		} else {
			if (req.isADR()) {
				seekToRecordAddressed(req);
				if (req.getReturnRBA() < 0) {
					throw new VSAMRequestException(32);
				}
			}
		}
	}

	/**
	 * called from seekToRecord() method
	 * 
	 * @param req the request info block
	 */
	private void seekToRecordAddressed(final VSAMRequestInfo req) {
		traceMsg("**** seekToRecordAddressed BEGINS >>>>");
		long rbavalue = -1;
		ResultSet rs = null;
		try {
			//
			// The Relative Byte Address (RBA) must fit the maximum record length, so the row number can be derived from the requested value.
			rbavalue = req.getRequestedRBA();
			// An RBA is accepted only as a whole multiple of the maximum record length, because
			// the slot is derived from it by division. With maxRecordLength 80, RBA 160 gives slot
			// 2, while RBA 170 leaves a remainder of 10 and is rejected with returnRBA -1 and a
			// cleared position.
			if ((rbavalue % fileInfo.getMaxRecordLength()) > 0) {
				traceMsg("Can't compute the slot from provided RBA value. RBA=" + rbavalue + " ; maxRecordLength=" + fileInfo.getMaxRecordLength());
				req.setReturnRBA(-1);
				lastDBPosition.clearPosition();
				return;
			}
			rbavalue = rbavalue / fileInfo.getMaxRecordLength();
			//
			if (rbavalue == 0) {
				//
				// Positioning at beginning of the file requested.
				//
				// Query minimum slot (can be different from 0 if first records were deleted).
				traceMsg("POINT to first record, retrieving MIN slot...");
				traceQuery();
				// Like every aggregate without GROUP BY, this returns one row even on an empty
				// table. The NULL value then reads as slot 0.
				rs = minrecstmt.executeQuery();
				if (rs.next()) {
					rbavalue = rs.getLong(1);
					traceMsg("  MIN slot number is: " + rbavalue);
				} else {
					traceMsg("  No record found while retrieving MIN slot.");
					rs.close();
					req.setReturnRBA(-1);
					lastDBPosition.clearPosition();
					return;
				}
				rs.close();
			} else{
				// A non-zero slot is taken as is. If no such row exists, the following GET finds
				// nothing and reports it then.
				traceMsg("POINT to slot #" + rbavalue + " requested (record existence in DB is not checked).");
			}
			//
			// Setting our internal lastDBPosition object.
			lastDBPosition.setSlot(rbavalue);
			lastDBPosition.setStrKey(null);
			//
			// set return code
			req.setReturnRBA(rbavalue);

		} catch (Throwable ex) {
			outputMsg("Error (seekToRecordAddressed): " + ex);
			lastDBPosition.clearPosition();
			req.setReturnRBA(-1);
		}
	}

	/**
	 * Positions to a keyed record. Does not return any record data.
	 * Supports the key access modes: GEN,KEQ,KGE
	 * 
	 * called from seekToRecord() method
	 * 
	 * @param req the request info block
	 */
	private void seekToRecordKeyed(final VSAMRequestInfo req) {
		traceMsg("**** seekToRecordKeyed BEGINS >>>>");
		ResultSet rs = null;
		try {
			//
			// Special handling for POINT to first record only (KGE with a key of binary zeros)
			boolean pointToBegin = true;
			if (req.isKGE()) {
				for (int x = 0; x < req.getKey().length; x++) {
					if (req.getKey()[x] != 0x00) {
						pointToBegin = false;
						break;
					}
				}
			} else {
				pointToBegin = false;
			}
			
			if (pointToBegin) {
				traceMsg("POINT to first record.");
				lastDBPosition.clearPosition();
				traceQuery();
				rs = minkeystmt.executeQuery();
				
			} else {
				String vkey = getKeyAsString(req.getKey());
				traceMsg("POINT to '" + vkey + "' requested.");
							
				traceQuery();

				// KGE and GEN are honoured only for POINT, GET DIR and GET SKP. Every other
				// request falls through to an exact key match.
				if (req.isPOINT() || (req.isGET() && req.isDIR()) || (req.isGET() && req.isSKP())) {
					
					if (req.isKGE()) {
						traceMsg("KGE begin.");
						kgeseekstmt.setString(1, vkey);
						rs = kgeseekstmt.executeQuery();
					} else if (req.isGEN()) {
						traceMsg("GEN begin.");
						// The appended "%" turns the key into a prefix match. For example, "AB"
						// matches every key starting with AB.
						genseekstmt.setString(1, vkey + "%");
						rs = genseekstmt.executeQuery();
					} else {
						traceMsg("KEQ begin.");
						keqseekstmt.setString(1, vkey);
						rs = keqseekstmt.executeQuery();
					}
				} else {
					traceMsg("KEQ/DIR begin");
					keqseekstmt.setString(1, vkey);
					rs = keqseekstmt.executeQuery();
				}
			}
			
			//
			// Check result
			if (! rs.next()) {
				traceMsg("seekToRecordKeyed -->> *NO_RECORD_FOUND*");
				rs.close();
				lastDBPosition.clearPosition();
				req.setReturnRBA(-1);
				return;
			}
			
			//
			// set new position
			long slot = rs.getLong((String) dbProperties.get("db.uniquerow"));
			String lastkey = rs.getString(getMapData().getKeyField().getName());
			rs.close();
			lastDBPosition.setSlot(slot);
			lastDBPosition.setStrKey(lastkey);
			//
			// Set return code
			req.setReturnRBA(slot);
			
		} catch (Throwable ex) {
			outputMsg("Error (seekToRecordKeyed): " + ex);
			lastDBPosition.clearPosition();
			req.setReturnRBA(-1);
		}
	}

	/**
	 * Positions to the last record (BWD,LRD).
	 * On KEY access it positions to the last KEY value, otherwise to the highest slot.
	 * @param req the request info block
	 */
	private void seekToLastRecord(VSAMRequestInfo req) {
		traceMsg("**** seekToLastRecord BEGINS >>>>");
		traceMsg("  POINT to end requested (BWD,LRD)");
		try {
			//
			if (req.isKEY()) {
				
				traceQuery();
				ResultSet rs = lastkeyseekstmt.executeQuery();
				if (! rs.next()) {
					traceMsg("seekToLastRecord (KEY) -->> *NO_RECORD_FOUND*");
					rs.close();
					lastDBPosition.clearPosition();
					req.setReturnRBA(-1);
					return;
				}
				//
				// set new position
				long slot = rs.getLong(1);
				lastDBPosition.setSlot(slot);
				lastDBPosition.setStrKey(rs.getString(2));
				rs.close();
				//
				// Set return code
				req.setReturnRBA(slot);
			} else {
				//
				traceQuery();	
				// MAX returns one row even on an empty table. The NULL value reads as slot 0, so
				// the "no record" branch is reached only when the query yields no row at all.
				ResultSet rs = maxrecstmt.executeQuery();
				if (rs.next()) {
					//
					// Position to the highest slot
					long slot = rs.getLong(1);
					lastDBPosition.setStrKey(null);
					lastDBPosition.setSlot(slot);
					rs.close();
					//
					// Set return code
					req.setReturnRBA(slot);
				} else {
					traceMsg("seekToLastRecord (ADR) -->> *NO_RECORD_FOUND*");
					rs.close();
					lastDBPosition.clearPosition();
					req.setReturnRBA(-1);
				}
			}
		} catch (Throwable ex) {
			outputMsg("Error (seekToLastRecord): " + ex);
			lastDBPosition.clearPosition();
			req.setReturnRBA(-1);
		}
	}

	/**
	 * Transfers the current record to the VSAMRequestInfo buffer.<br>
	 * The ResultSet cursor must be positioned.
	 * 
	 * @param req the request info block
	 * @param rs the ResultSet of the query
	 * @return true on success, false on error
	 */
	private boolean buildRecord(VSAMRequestInfo req, ResultSet rs) {
		traceMsg("**** buildRecord BEGINS (SQL statement -> VSAM record) >>>>");
		FieldData fd = null;
		Object val = null;
		//
		// Empty the record data buffer - all fields from mapping must be moved!
		req.newData();
		try {
			Iterator i = getMapData().getFields().iterator();
			while (i.hasNext()) {
				fd = (FieldData) i.next();
				//
				if (fd.getConverter() == null) {
					outputMsg("(buildRecord) -> ERROR: No Converter set for field " + fd.getName());
					return false;
				}
				//
				// Use JDBC function getObject to retrieve the returned value
				val = rs.getObject(fd.getName());
				if (val == null) {
					traceMsg("(buildRecord) Database field " + fd.getName() + " has NULL value");
				} else {
					traceMsg("(buildRecord) Database field " + fd.getName() + " has value '" + val.getClass().getName() + "'");
				}
				fd.getConverter().convertIntoBytes(val, req.getData(), fd.getOffset(), fd.getLength(), null);
			}
			return true;
		} catch (Throwable ex) {
			outputMsg("Error (buildRecord) for field " + fd.getName() + ": " + ex.toString() + "\n Field data: " + val);
			return false;
		}
	}

	/**
	 * Splits a VSAMRequestInfo record provided by the redirector into the parameters of a PreparedStatement.
	 * @param ps the statement whose parameters are set
	 * @param map the current mapping data
	 * @param req the request info block
	 * @return true on success, false on error
	 */
	private boolean splitRecord(final PreparedStatement ps, final MapData map, final VSAMRequestInfo req) {
		traceMsg("**** splitRecord BEGINS (VSAM record -> SQL statement) >>>>");
		FieldData fd = null;
		//
		try {
			// Parameter indexes are 1-based and follow the order of the map field vector. The
			// INSERT and UPDATE strings list their columns from the same vector, so index x here
			// binds column x there.
			for (int x = 1; x < map.getFields().size() + 1; x++) {
				fd = (FieldData) map.getFields().elementAt(x - 1);
				if (fd.getConverter() == null) {
					outputMsg("Error (splitRecord): No Converter set for field " + fd.getName());
					return false;
				}
				//
				Object o = fd.getConverter().convertFromBytes(req.getData(), fd.getOffset(), fd.getLength(), null);
				if (o == null) {
					traceMsg("(splitRecord) CONVERT for " + fd.getName() + " returned null");
					// setNull needs the SQL type, and getMapInfo sets it only for fields that
					// matched a column in the table metadata. If the table could not be scanned,
					// any NULL value fails here.
					if (fd.getSqlDataType() == null) {
						outputMsg("(splitRecord) -> ERROR: No setNull() support!");
						return false;
					}
					// Only a column reported as columnNoNulls is refused. A nullable or unknown
					// column gets setNull.
					if ((fd.getSqlNullable() != null) && (fd.getSqlNullable().intValue() == DatabaseMetaData.columnNoNulls)) {
						outputMsg("(splitRecord) -> ERROR: Column should be set to NULL, but column is NOT nullable!");
						return false;
					}
					int sqlType = fd.getSqlDataType().intValue();
					ps.setNull(x, sqlType);
				} else {
					traceMsg("(splitRecord) CONVERT for " + fd.getName() + " returned " + o.getClass().getName());
					ps.setObject(x, o);
				}
			}
			//
			return true;
		} catch (Throwable ex) {
			// The failing field's bytes are dumped with their EBCDIC characters.
			outputMsg("Error (splitRecord) on field " + fd.getName() + ": " + ex.toString() + "\n Field data:\n" + toHexDump(req.getData(), fd.getOffset(), fd.getLength(), true));
			return false;
		}
	}

	/**
	 * This method is called for every new Request coming from the Redirector class.
	 * It dispatches the request to the matching perform_... method.
	 * @param req Contains all information as sent by VSAM
	 * @throws VSAMRequestException Thrown if the VSAM request needs a certain return code
	 */
	public void handleRequests(VSAMRequestInfo req) throws VSAMRequestException {
		//
		//
		state_trace(req);
		traceMsg("**** handleRequests BEGINS >>>>");
		//
		if (this.isStopError()) {
			outputMsg("Warning (handleRequests): STOP ERROR is set, throwing DATA_READ_ERROR to VSAM.");
			throw new VSAMRequestException(64);
		}
		//
		if (req.isVERIFY()) {
			outputMsg("Warning: Received VERIFY request, returning to VSAM.");
			req.setReturnRBA(0);
			return;
		}
		//
		if (req.isWRITEBUFFER()) {
			outputMsg("Warning: Received WRITEBUFFER request, returning to VSAM.");
			req.setReturnRBA(0);
			return;
		}
	
		if (req.isUPDATE()) {
			perform_UPDATE(req);
			return;
		}

		if (req.isINSERT()) {
			// On a path or AIX, an INSERT whose primary key equals the one in the GetForUpdate
			// block replaces that record instead of adding a new one.
			if (fileInfo.isPathOrAIX()) {
				//
				// An INSERT may actually be an update of an existing record.
				// See the provided "GetForUpdate_info" block if this is the case.
				VSAMGetForUpdateInfo g4u = req.getVSAMGetForUpdateInfo();
				//
				// Do a key compare in order to detect if the key of the inserted data is the same than the in the GetForUpdate_info supplied key.
				if ((g4u != null ) && (g4u.getPrimaryKey() != null) && compareKeys(req.getPrimaryKeyFromRecord(), g4u.getPrimaryKey())) {
					traceMsg("** INSERT request received, but UPDATE recognized -> updating record **");
					perform_UPDATE(req);
				} else {
					perform_INSERT(req);
				}
				return;
			}
			perform_INSERT(req);
			return;
		}

		if (req.isERASE()) {
			perform_ERASE(req);
			return;
		}
		
		if (req.isPOINT()) {
			seekToRecord(req);
			return;
		}
		
		if (req.isENDRQ()) {
			// ENDRQ request received, clear the position
			lastDBPosition.clearPosition();
			return;
		}
		
		if (req.isGET()) {
			if (req.isSEQ()) {
				perform_GETsequential(req);
			} else if (req.isDIR() || req.isSKP()) {
				perform_GETdirect(req);
			} else {
				outputMsg("Error: GET request, but none of the flags SEQ, DIR or SKP is set.");
			}
			// A GET that ends with no data becomes EOF (34) for SEQ and NO_RECORD_FOUND (33) for
			// DIR or SKP.
			if (req.getData() == null) {
				if (req.isSEQ()) {
					traceMsg("** EOF returned **");
					throw new VSAMRequestException(34);
				} else {
					traceMsg("** NO_RECORD_FOUND returned **");
					throw new VSAMRequestException(33);
				}
			}
			return;
		}
	
		outputMsg("Error: No known request type, throwing DATA_READ_ERROR to VSAM.");
		throw new VSAMRequestException(64);
	}

	/**
	 * Main sequential read method.<p>
	 * Reads the record at lastDBPosition and then moves the position to the next/previous record.
	 * 
	 * @param req the request info block
	 * @throws VSAMRequestException 
	 */
	private void perform_GETsequential(VSAMRequestInfo req) throws VSAMRequestException {
		traceMsg("**** perform_GETsequential BEGINS >>>>");
		perform_GET(lastDBPosition, req);
		// The record is read at the current position and the position then moves on, so
		// lastDBPosition always points at the next record to read.
		if (req.getData() == null) { return; }
		moveSequential(req);
	}

	/**
	 * Main direct read method.<p>
	 * Positions to the requested record and reads it. With NSP the position is moved to the
	 * next/previous record, otherwise the position is cleared.
	 * 
	 * @param req the request info block
	 * @throws VSAMRequestException 
	 */
	private void perform_GETdirect(VSAMRequestInfo req) throws VSAMRequestException {
		//
		traceMsg("**** perform_GETdirect BEGINS >>>>");
		//
		seekToRecord(req);
		perform_GET(lastDBPosition, req);
		if (req.getData() == null) { return; }
		//
		// Post processing of returned record is needed (NSP support) 
		if (req.isNSP()) {
			moveSequential(req);
			return;
		}
		//
		lastDBPosition.clearPosition();
	}

	/**
	 * Transfers the current database record into the VSAMRequestInfo object for VSAM
	 * @param p current position
	 * @param req the request info block
	 * @throws VSAMRequestException 
	 */
	private void perform_GET(DBPosition p, VSAMRequestInfo req) throws VSAMRequestException {
		traceMsg("**** perform_GET BEGINS >>>>");
		//
		ResultSet rs = null;
		try {
			if (req.isKEY()) {
				traceMsg("GET, lastKey='" + p.getStrKey() + "'");
				// With no key position, the data is cleared and handleRequests turns that into EOF
				// or NO_RECORD_FOUND.
				if (p.getStrKey() == null) {
					req.setData(null);
					return;
				}
				keygetstmt.setString(1, p.getStrKey());
				traceQuery();
				rs = keygetstmt.executeQuery();
			} else {
				traceMsg("get RBA #" + p.getSlot());
				// OWNER=VSAM supports keyed access only. The same check guards UPDATE and ERASE by
				// address.
				if (fileInfo.isOwnerVsam()) {
					traceMsg("SEVERE-ERROR: Addressed access not supported for OWNER=VSAM");
					throw new VSAMRequestException(64);
				}
				if (p.getSlot() < 0) {
					req.setData(null);
					return;
				}
				adrgetstmt.setLong(1, p.getSlot());
				traceQuery();
				rs = adrgetstmt.executeQuery();
			}
			//
			// Set position
			if (! rs.next()) {
				traceMsg("perform_GET -->> *NO_RECORD_FOUND*");
				rs.close();
				req.setData(null);
				return;
			}
			//
			// Transfer data from JDBC ResultSet to VSAM record
			if (! buildRecord(req, rs)) {
				rs.close();
				throw new Exception("buildRecord failed!");
			}
			//
			rs.close();
			// A result above -1 means a commit was made, and the value gives the number of GETs it
			// covered.
			int committed = commitGET.commitGET();
			if (committed > -1) {
				traceMsg(" --> COMMITTED after " + committed + " GETS.");
			}
			req.setReturnRBA(p.getSlot());
			
		} catch (Throwable ex) {
			outputMsg("Error (perform_GET): " + ex);
			req.setData(null);
			if (ex instanceof VSAMRequestException) {
				throw (VSAMRequestException) ex;
			}
			throw new VSAMRequestException(64);
		}
	}

	/**
	 * Performs an UPDATE request using a passed VSAMRequestInfo object
	 * @param req the request info block
	 * @throws VSAMRequestException 
	 */
	private void perform_UPDATE(VSAMRequestInfo req) throws VSAMRequestException {
		traceMsg("**** perform_UPDATE BEGINS >>>>");
		PreparedStatement ps = null;
		VSAMGetForUpdateInfo g4u = req.getVSAMGetForUpdateInfo();
		byte[] g4ukey;
		long g4urba;
		// OWNER=VSAM works with the primary key, otherwise with the user key. The RBA comes from
		// the same block either way.
		if (fileInfo.isOwnerVsam()) {
			g4ukey = g4u.getPrimaryKey();
			g4urba = g4u.getRBAValue();
		} else {
			g4ukey = g4u.getUserKey();
			g4urba = g4u.getRBAValue();
		}
		String g4ustrkey = getKeyAsString(g4ukey);
		//
		try {
			if (req.isKEY()) {
				traceMsg("UPDATE, key='" + g4ustrkey + "'");
				if (g4ukey == null) {
					req.setData(null);
					return;
				}
				keyupdstmt.clearParameters();
				if (! splitRecord(keyupdstmt, getMapData(), req)) {
					req.setReturnRBA(-1);
					return;
				}
				// The key parameter comes after all SET parameters. With 5 mapped fields the SET
				// values take indexes 1 to 5 and the WHERE key takes index 6.
				keyupdstmt.setString(getMapData().getFields().size() + 1, g4ustrkey);
				ps = keyupdstmt;
			} else {
				traceMsg("UPDATE, slot=" + g4urba);
				if (fileInfo.isOwnerVsam()) {
					traceMsg("SEVERE-ERROR: Addressed access not supported for OWNER=VSAM");
					throw new VSAMRequestException(64);
				}
				if (g4urba < 0) {
					req.setData(null);
					return;
				}
				updstmt.clearParameters();
				if (! splitRecord(updstmt, getMapData(), req)) {
					req.setReturnRBA(-1);
					return;
				}
				// The RBA parameter follows the SET parameters, at index fields + 1, matching the
				// statement built by getADRUpdSqlString.
				updstmt.setLong(getMapData().getFields().size() + 1, g4urba);
				ps = updstmt;
			}
			traceQuery();
			int num = ps.executeUpdate();
			// When no row matches, VSAM gets code 33 and nothing is committed.
			if (num < 1) {
				traceMsg("NO RECORD FOUND on update, throwing VSAM error.");
				throw new VSAMRequestException(33);
			} else {
				// Updates and deletes are committed immediately, whatever the commitput setting.
				commitPUT.commitNow();
			}
			//
			req.setReturnRBA(g4urba);
		} catch (Throwable ex) {
			outputMsg("Error (perform_UPDATE): " + ex);
			req.setReturnRBA(-1);
			if (ex instanceof VSAMRequestException) {
				throw (VSAMRequestException) ex;
			}
		}
	}
	
	/**
	 * Performs an ERASE request using a passed VSAMRequestInfo object
	 * @param req the request info block
	 * @throws VSAMRequestException 
	 */
	private void perform_ERASE(VSAMRequestInfo req) throws VSAMRequestException {
		traceMsg("**** perform_ERASE BEGINS >>>>");
		VSAMGetForUpdateInfo g4u = req.getVSAMGetForUpdateInfo();
		byte[] g4ukey;
		long g4urba;
		if (fileInfo.isOwnerVsam()) {
			g4ukey = g4u.getPrimaryKey();
			g4urba = g4u.getRBAValue();
		} else {
			g4ukey = g4u.getUserKey();
			g4urba = g4u.getRBAValue();
		}
		String g4ustrkey = getKeyAsString(g4ukey);
		//
		try {
			int num;
			if (req.isKEY()) {
				traceMsg("ERASE, key='" + g4ustrkey + "'");
				if (g4ustrkey == null) {
					req.setData(null);
					return;
				}
				keydelstmt.setString(1, g4ustrkey);
				traceQuery();
				num = keydelstmt.executeUpdate();
			} else {
				traceMsg("ERASE, slot=" + g4urba);
				if (fileInfo.isOwnerVsam()) {
					traceMsg("SEVERE-ERROR: Addressed access not supported for OWNER=VSAM");
					throw new VSAMRequestException(64);
				}
				if (g4urba < 0) {
					req.setData(null);
					return;
				}
				adrdelstmt.setLong(1, g4urba);
				traceQuery();
				num = adrdelstmt.executeUpdate();
			}
			if (num < 1) {
				traceMsg("NO RECORD FOUND on update, throwing VSAM error.");
				throw new VSAMRequestException(33);
			} else {
				commitPUT.commitNow();
			}
			//
			req.setReturnRBA(g4urba);
		} catch (Throwable ex) {
			outputMsg("Error (perform_ERASE): " + ex);
			req.setReturnRBA(-1);
			if (ex instanceof VSAMRequestException) {
				throw (VSAMRequestException) ex;
			}
		}
	}

	/**
	 * Performs an insert request using a passed VSAMRequestInfo object.
	 * The PreparedStatement insstmt must be valid.
	 * @param req the request info block
	 * @throws VSAMRequestException 
	 */
	private void perform_INSERT(VSAMRequestInfo req) throws VSAMRequestException {
		traceMsg("**** perform_INSERT BEGINS >>>>");
		//
		ResultSet rs;
		try {
			insstmt.clearParameters();
			if (! splitRecord(insstmt, this.getMapData(), req)) {
				//
				// an error occured
				req.setReturnRBA(-1);
				return;
			}
			traceQuery();
			insstmt.executeUpdate();
			//
			traceQuery();
			try {
				// This runs right after the INSERT on the same connection. The per-connection
				// functions used here (IDENTITY_VAL_LOCAL, SCOPE_IDENTITY, LAST_INSERT_ID,
				// currval) then report the value produced by that INSERT.
				rs = getidentitystmt.executeQuery();
			} catch (SQLException ex) {
				rs = null;
				outputMsg("Error (perform_INSERT,get_identity): " + ex);
				outputMsg("  SQL state: " + ex.getSQLState());
			} catch (Exception ex) {
				rs = null;
				outputMsg("Error (perform_INSERT,get_identity): " + ex);
			}
			long genVal;
			if ((rs != null) && rs.next()) {
				genVal = (long) rs.getLong(1);
			} else {
				// If the generated value cannot be read, the row stays inserted and RBA 0 is
				// returned to VSAM.
				genVal = 0; 
				outputMsg("Error: Could not retrieve the last generated slotvalue. Using RBA 0.");
			}
			// Inserts are committed in batches by commitPUT. A result above -1 gives the number of
			// inserts just committed.
			int committed = commitPUT.commitINSERT();
			if (committed > -1) { traceMsg(" --> COMMITTED " + committed + " INSERTS."); }
			req.setReturnRBA(genVal);
			
		} catch (SQLException ex) {
			traceMsg("Error (perform_INSERT1): " + ex);
			traceMsg("  SQL state: " + ex.getSQLState());
			// SQL state class 23 = integrity constraint violation
			if (ex.getSQLState().startsWith("23")) {
				traceMsg("Duplicate record on INSERT, throwing VSAM error.");
				traceMsg("  SQL state: " + ex.getSQLState()); 
				throw new VSAMRequestException(37);
			}
			outputMsg("Error (perform_INSERT1): " + ex);
			outputMsg("  SQL state: " + ex.getSQLState());
			throw new VSAMRequestException(64);
		} catch (Throwable t) {
			outputMsg("Error (perform_INSERT2): " + t);
			req.setReturnRBA(-1);
			if (t instanceof VSAMRequestException) {
				throw (VSAMRequestException) t;
			}
		}
	}

	/**
	 * Sets the cursor to next/prev record by using a new query ("where key > ?" or "where uniquerow > ?").<p>
	 * The position is cleared if no further record exists.
	 * @param req the request info block
	 */
	private void moveSequential(VSAMRequestInfo req) {
		traceMsg("**** moveSequential BEGINS >>>>");
		ResultSet rs = null;
		try {
			// The next record is found by a fresh "greater than" or "less than" query on the last
			// key or slot. Rows inserted or deleted since the last read are therefore seen.
			if (req.isKEY()) {
				traceMsg("Old KEY: '" + lastDBPosition.getStrKey() + "'");
				if (req.isFWD()) {
					fwdkeyseekstmt.setString(1, lastDBPosition.getStrKey());
					traceQuery();
					rs = fwdkeyseekstmt.executeQuery();
				} else {
					bwdkeyseekstmt.setString(1, lastDBPosition.getStrKey());
					traceQuery();
					rs = bwdkeyseekstmt.executeQuery();
				}
				//
				// Set position
				if (! rs.next()) {
					traceMsg("moveSequential - KEY mode -->> *NO_RECORD_FOUND*");
					rs.close();
					// With no further record the position is cleared, and the next SEQ GET returns
					// EOF.
					lastDBPosition.clearPosition();
					return;
				}
				//
				// set new position
				lastDBPosition.setSlot(rs.getLong((String) dbProperties.get("db.uniquerow")));
				lastDBPosition.setStrKey(rs.getString(getMapData().getKeyField().getName()));
				rs.close();
				traceMsg("New KEY: '" + lastDBPosition.getStrKey() + "'");
			} else {
				traceMsg("Old slot: " + lastDBPosition.getSlot());
				if (req.isFWD()) {
					fwdadrseekstmt.setLong(1, lastDBPosition.getSlot());
					traceQuery();
					rs = fwdadrseekstmt.executeQuery();
				} else {
					bwdadrseekstmt.setLong(1, lastDBPosition.getSlot());
					traceQuery();
					rs = bwdadrseekstmt.executeQuery();
				}
				//
				// Set position
				if (rs.next()) {
					//
					// set new position
					lastDBPosition.setSlot(rs.getLong((String) dbProperties.get("db.uniquerow")));
					lastDBPosition.setStrKey(null);
					rs.close();
					traceMsg("New slot: " + lastDBPosition.getSlot());
					return;
				}
				traceMsg("moveSequential - ADR mode -->> *NO_RECORD_FOUND*");
				rs.close();
				lastDBPosition.clearPosition();
			}
		} catch (Throwable ex) {
			outputMsg("Error (moveSequential): " + ex);
			lastDBPosition.clearPosition();
			req.setReturnRBA(-1);
		}
	}

	/**
	 * Clean-up method. Closes all PreparedStatements and the database connection itself. Sets the connection pointer to null.
	 */
	public void cleanup() {
		traceMsg("**** cleanup BEGINS >>>>");
		try {
			//
			// commit last CRUD operations
			if (commitPUT != null) {
				// Pending inserts are committed first, because the connection is rolled back
				// before it is closed below.
				this.commitPUT.commitNow();
			}
			this.commitPUT = null;
			//
			// close statements
			if (updstmt != null) { updstmt.close(); }
			if (insstmt != null){ insstmt.close(); }
			if (keyupdstmt != null) { keyupdstmt.close(); }
			//
			if (maxrecstmt != null) { maxrecstmt.close(); }
			if (minrecstmt != null) { minrecstmt.close(); }
			//
			if (keygetstmt != null) { keygetstmt.close(); }
			if (adrgetstmt != null) { adrgetstmt.close(); }
			//
			if (genseekstmt != null) { genseekstmt.close(); }
			if (kgeseekstmt != null) { kgeseekstmt.close(); }
			if (keqseekstmt != null) { keqseekstmt.close(); }
			//
			if (fwdkeyseekstmt != null) { fwdkeyseekstmt.close(); }
			if (bwdkeyseekstmt != null) { bwdkeyseekstmt.close(); }
			if (fwdadrseekstmt != null) { fwdadrseekstmt.close(); }
			if (bwdadrseekstmt != null) { bwdadrseekstmt.close(); }
			if (lastkeyseekstmt != null) { lastkeyseekstmt.close(); }
			//
			if (adrdelstmt != null) { adrdelstmt.close(); }
			if (keydelstmt != null) { keydelstmt.close(); }
			//
			if (minkeystmt != null) { minkeystmt.close(); }
			//
			if (getidentitystmt != null) { getidentitystmt.close(); }
			//
		} catch (Throwable ex) {
			outputMsg("Error while closing connection to database (STAGE 1 - CLEANUP): " + ex);
			ex.printStackTrace();
		}
		//
		try {
            // Each stage has its own try block, so a failure closing statements still lets the
            // connection be closed.
            if (getDbStatement() != null) {
               getDbStatement().close();
            }
		} catch (Throwable ex) {
			outputMsg("Error while closing the statement (STAGE 2 - CLOSE): " + ex);
			ex.printStackTrace();
		}
		//
		try {

            if (getDbConnection() != null) {
                // The rollback discards any work left uncommitted after the commit at the start of
                // cleanup.
                getDbConnection().rollback();
				getDbConnection().close();
            }
		} catch (Throwable ex) {
			outputMsg("Error while closing connection to database (STAGE 3 - CLOSE): " + ex);
			ex.printStackTrace();
		}

		//
		setDbStatement(null);
		setDbConnection(null);
		setMapData(null);
		// After cleanup the handler cannot serve requests, because the map, properties and
		// connection are gone.
		fileInfo = null;
		dbProperties = null;
	}

	/**
	 * This method prepares the handler statements. It should only be called from initialize.
	 * @throws Exception
	 */
	private void prepareStatements() throws Exception {

		String qrystr = null;
		String db2table = (String) dbProperties.get("db.table");
		String unique_row = (String) dbProperties.get("db.uniquerow");
		//
		if (! fileInfo.isESDS()) {
			String DB2KeyField = getMapData().getKeyField().getName();
			//
			// Get a complete record by key
			qrystr = "SELECT " + SQL_HINT + " * FROM " + db2table + " WHERE " + DB2KeyField + " = ?" + SQL_APPEND;
			keygetstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			keygetstmt.setMaxRows(1);
			//
			// Generic key seek
			qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " + DB2KeyField + " LIKE ?" + SQL_APPEND;
			genseekstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			genseekstmt.setMaxRows(1);
			//
			// KGE seek
			qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " + DB2KeyField + " >= ? ORDER BY " + DB2KeyField + SQL_APPEND;
			kgeseekstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			kgeseekstmt.setMaxRows(1);
			//
			// KEQ seek
			qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " + DB2KeyField + " = ?" + SQL_APPEND;
			keqseekstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			keqseekstmt.setMaxRows(1);
			//
			// Next key (forward)
			qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " + DB2KeyField + " > ? ORDER BY " + DB2KeyField + SQL_APPEND;
			fwdkeyseekstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			fwdkeyseekstmt.setMaxRows(1);
			//
			// Previous key (backward)
			qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " + DB2KeyField + " < ? ORDER BY " + DB2KeyField + " DESC" + SQL_APPEND;
			bwdkeyseekstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			bwdkeyseekstmt.setMaxRows(1);
			//
			// Last key
			qrystr = "SELECT " + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " + DB2KeyField + " = ( SELECT MAX(" + DB2KeyField + ") FROM " + db2table + " )";
			lastkeyseekstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			lastkeyseekstmt.setMaxRows(1);
			//
			// keydelstmt (without explicit commit)
			qrystr = "DELETE FROM " + db2table + " WHERE " + DB2KeyField + " = ?";
			keydelstmt = getDbConnection().prepareStatement(qrystr);
			//
			// First key
			qrystr = "SELECT " + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " + DB2KeyField + " = ( SELECT MIN(" + DB2KeyField + ") FROM " + db2table + " )";
			minkeystmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			minkeystmt.setMaxRows(1);
		}
		//
		// Highest slot
		qrystr = "SELECT MAX(" + unique_row + ") FROM " + db2table;
		maxrecstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		maxrecstmt.setMaxRows(1);
		//
		// Lowest slot
		qrystr = "SELECT MIN(" + unique_row + ") FROM " + db2table;
		minrecstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		minrecstmt.setMaxRows(1);
		//
		// Get a complete record by slot
		qrystr = "SELECT " + SQL_HINT + " * FROM " +  db2table + " WHERE " + unique_row + " = ?" + SQL_APPEND;
		adrgetstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		adrgetstmt.setMaxRows(1);
		//
		// Query for ADR (fwd)
		qrystr = "SELECT " + SQL_HINT + unique_row + " FROM " +  db2table + " WHERE " + unique_row + " > ? ORDER BY " + unique_row + " ASC" + SQL_APPEND;
		fwdadrseekstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		fwdadrseekstmt.setMaxRows(1);
		//
		// Query for ADR (bwd)
		qrystr = "SELECT " + SQL_HINT + unique_row + " FROM " +  db2table + " WHERE " + unique_row + " < ? ORDER BY " + unique_row + " DESC" + SQL_APPEND;
		bwdadrseekstmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		bwdadrseekstmt.setMaxRows(1);
		//
		// ADR delete (without explicit commit)
		qrystr = "DELETE FROM " + db2table + " WHERE " + unique_row + " = ?";
		adrdelstmt = getDbConnection().prepareStatement(qrystr);
		//
		// Query for the last generated value, depends on the database system
		String lastgenval = "SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1";
		if (USED_DB == DB_ORACLE) {
			// This works only when a sequence with name TABLENAME_seq exists.
			outputMsg("Using Oracle sequence '" + db2table + "_seq' to get last auto-generated value on INSERT.");
			// Example: table CUST uses "SELECT CUST_seq.currval FROM dual". currval is only
			// defined after the sequence has produced a value in this session.
			lastgenval = "SELECT " + db2table + "_seq.currval FROM dual";
		} else if (USED_DB == DB_DB2) {
			lastgenval = "SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1";
		} else if (USED_DB == DB_MSSQLSERVER) {
			lastgenval = "SELECT SCOPE_IDENTITY()";
		} else if (USED_DB == DB_HSQLDB) {
			lastgenval = "CALL IDENTITY();";
		} else if (USED_DB == DB_MYSQL) {
			lastgenval = "SELECT LAST_INSERT_ID()";
		} else if (USED_DB == DB_INFORMIX) {
			lastgenval = "SELECT DBINFO('sqlca.sqlerrd1') FROM systables WHERE tabid = 1;";
		} else {
			outputMsg("Invalid target database specified, using default IBM DB2.");
		}
		qrystr = lastgenval;
		getidentitystmt = getDbConnection().prepareStatement(qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		getidentitystmt.setMaxRows(1);
	}

	/**
	 * Builds the UPDATE(ADR) SQL-String.
	 * @param map the database mapping
	 * @return SQL-String with method UPDATE
	 */
	private String getADRUpdSqlString(final MapData map) {
		// Example with fields A and B and the default row column: "UPDATE T SET A = ? , B = ?
		// WHERE UNIQRBACNT = ?".
		StringBuffer sbuf = new StringBuffer(255);
		sbuf.append("UPDATE ").append((String) dbProperties.get("db.table")).append(" SET ");
		for (int x = 0; x < map.getFields().size(); x++) {
			FieldData fd = (FieldData) map.getFields().elementAt(x);
			sbuf.append(fd.getName()).append(" = ?");
			if (x + 1 < map.getFields().size()) {
				sbuf.append(" , ");
			}
		}
		sbuf.append(" WHERE ").append((String) dbProperties.get("db.uniquerow")).append(" = ?");
		return sbuf.toString();
	}

	/**
	 * Builds the UPDATE(KEY) SQL-String.
	 * @param map the database mapping
	 * @return SQL-String with method UPDATE
	 */
	private String getKEYUpdSqlString(final MapData map) {
		StringBuffer sbuf = new StringBuffer(255);
		sbuf.append("UPDATE ").append((String) dbProperties.get("db.table")).append(" SET ");
		for (int x = 0; x < map.getFields().size(); x++) {
			FieldData fd = (FieldData) map.getFields().elementAt(x);
			sbuf.append(fd.getName()).append(" = ?");
			if (x + 1 < map.getFields().size()) {
				sbuf.append(" , ");
			}
		}
		sbuf.append(" WHERE ").append(this.getMapData().getKeyField().getName()).append(" = ?");
		return sbuf.toString();
	}

	/**
	 * Builds the INSERT SQL-String.
	 * @param map the database mapping
	 * @return SQL-String with method INSERT
	 */
	private String getInsSqlString(final MapData map) {
		// Example with fields A and B: "INSERT INTO T ( A , B ) VALUES (  ?  ,  ?  )". The
		// db.uniquerow column is not listed, so its value comes from the database and is read back
		// with getidentitystmt.
		StringBuffer sbuf = new StringBuffer(255);
		sbuf.append("INSERT INTO ").append((String) dbProperties.get("db.table")).append(" ( ");
		//
		// Table column names
		for (int x = 0; x < map.getFields().size(); x++) {
			FieldData fd = (FieldData) map.getFields().elementAt(x);
			sbuf.append(fd.getName());
			if (x + 1 != map.getFields().size()) {
				sbuf.append(" , ");
			}
		}
		sbuf.append(" ) VALUES ( ");
		//
		// The wildcard symbols
		for (int x = 0; x < map.getFields().size(); x++) {
			sbuf.append(" ? ");
			if (x + 1 != map.getFields().size()) {
				sbuf.append(" , ");
			}
		}
		sbuf.append(" )");
		return sbuf.toString();
	}

	/**
	 * Returns the map data, or null on error.
	 * If "db.maptable" is set in the properties, the mapping named by "db.map" is read from that table.
	 * Otherwise the mapping is read from the table name with suffix "VSEMAPINFO".<p>
	 * The DatabaseMetaData is used to match the mapped fields against the columns of the used DB table.
	 */
	private MapData getMapInfo() {
		traceMsg("**** getMapInfo BEGINS >>>>");
		//
		MapData map = new MapData();
		String dbTable = (String) dbProperties.get("db.table");
		String mapname;
		ResultSet rs;
		PreparedStatement mapstmt = null;
		traceQuery();
		try {
			if (dbProperties.get("db.maptable") != null) {
				String maptable = (String) dbProperties.get("db.maptable");
				mapname = (String) dbProperties.get("db.map");
				outputMsg("Retrieving mapping from " + maptable + " (map=" + mapname + ")");
				map.setMapname(mapname);
				mapstmt = getDbConnection().prepareStatement("SELECT FIELDNAME,TYPE,LENGTH,OFFSET FROM " + maptable + " WHERE MAP=?");
				mapstmt.setString(1, mapname);
				rs = mapstmt.executeQuery();
			} else {
				// Example: table CUST reads its mapping from CUSTVSEMAPINFO.
				mapname = dbTable + "VSEMAPINFO";
				map.setMapname(mapname);
				outputMsg("Retrieving mapping from " + mapname);
				rs = getDbStatement().executeQuery("SELECT FIELDNAME,TYPE,LENGTH,OFFSET FROM " + mapname);
			}
			//
			// Reading the field descriptions and create FieldData blocks for map
			while (rs.next()) {
				FieldData fd = new FieldData();
				// Values are trimmed because CHAR columns come back padded with blanks.
				fd.setName(rs.getString(1).trim());
				fd.setLength(rs.getInt(3));
				fd.setOffset(rs.getInt(4));
				//
				// Init converter class
				String fieldType = rs.getString(2).trim();
				fd.initConverter(fieldType);
				//
				// Set the key field
				if (fileInfo.isOwnerVsam()) {
					if ((fd.getOffset() == fileInfo.getPrimaryKeyInfo().getKeyPosition()) && (fd.getLength() == fileInfo.getPrimaryKeyInfo().getKeyLength())) {
						if (fileInfo.isKSDS() || fileInfo.isPathOrAIX()) {
							map.setKeyField(fd);
						}
					}
				} else {
					if ((fd.getOffset() == fileInfo.getUserProgramKeyInfo().getKeyPosition())
							&& (fd.getLength() == fileInfo.getUserProgramKeyInfo().getKeyLength())) {
						if (fileInfo.isKSDS() || fileInfo.isPathOrAIX()) {
							map.setKeyField(fd);
						}
					}
				}
				map.getFields().addElement(fd);
			}
			rs.close();
			if (mapstmt != null) {
				mapstmt.close();
			}
			//
			// All fields are retrieved - did we map all database table columns?
			String uniqueRbaColumnName = (String) dbProperties.get("db.uniquerow");
			boolean uniqueRbaColumnExists = false;
			//
			// Scanning the table which was specified in the properties
			DatabaseMetaData md = getDbConnection().getMetaData();
			String tableName = dbTable;
			String catalog = null;
			String schema = null;
			//
			// Check Catalog
			if (md.isCatalogAtStart() && ! Boolean.getBoolean("com.ibm.vse.db2handler.skipcatalogretieval")) {
				try { 
					rs = md.getCatalogs();
					while (rs.next()) {
						String catalogname = rs.getString(1);
						if (tableName.startsWith(catalogname + md.getCatalogSeparator())) {
							catalog = tableName.substring(0, catalogname.length());
							tableName = tableName.substring(catalogname.length() + md.getCatalogSeparator().length());
							break;
						}
					}
					rs.close();
				} catch (Throwable t) {
					outputMsg("ERROR: Catalog retieval failed with " + t.toString());
					outputMsg("       Processing continue but this error may lead to subsequent errors.");
				}
			}
			//
			// Check Schema
			if (md.supportsSchemasInDataManipulation() && ! Boolean.getBoolean("com.ibm.vse.db2handler.skipschemaretieval")) {
				try {
					Statement stmt = null;					
					if (USED_DB == DB_MSSQLSERVER) {
						// On MS SQL Server the schemas are read from sys.tables.
						stmt = this.getDbConnection().createStatement();
						rs = stmt.executeQuery("SELECT distinct SCHEMA_NAME(schema_id) AS TABLE_SCHEM, NULL as TABLE_CATALOG FROM sys.tables");
					} else {
						rs = md.getSchemas();
					}
					while (rs.next()) {
						String schemaname = rs.getString(1);
						if (tableName.startsWith(schemaname + ".")) {
							schema = tableName.substring(0, schemaname.length());
							tableName = tableName.substring(schemaname.length() + 1);
							break;
						}
					}
					rs.close();
					if (stmt != null) {
						stmt.close();
					}
				} catch (Throwable t) {
					outputMsg("ERROR: Schema retrieval failed with " + t.toString());
					outputMsg("       Processing continue but this error may lead to subsequent errors.");
				}
			}

			//
			// Get the table information itself
			outputMsg("------------------------------------------------------------");
			StringBuffer sb = new StringBuffer("Database column information for table '" + tableName + "' ");
			if (schema != null) {
				sb.append("in schema '" + schema + "'");
			}
			if (catalog != null) {
				sb.append("in catalog '" + catalog + "'");
			}
			sb.append(":");
			outputMsg(sb.toString());
			boolean dbTableExists = false;
			
			// The JDBC getColumns result has COLUMN_NAME in column 4, DATA_TYPE in 5, TYPE_NAME in
			// 6 and NULLABLE in 11.
			rs = this.getDbConnection().getMetaData().getColumns(catalog, schema, tableName, "%");
			
			while (rs.next()) {
				dbTableExists = true;
				String colname = rs.getString(4);
				int sqltype = rs.getInt(5);
				int sqlNullable = rs.getInt(11);
				String sqlTypeName = rs.getString(6);
				FieldData fd = map.findFieldByName(colname);
				if (fd != null) {
					fd.setSqlDataType(sqltype);
					fd.setSqlDataTypeName(sqlTypeName);
					fd.setSqlNullable(sqlNullable);
					outputMsg(" " + colname + "  (mapped; type:" + sqlTypeName + "; sqltype:" + sqltype + "; sqlnullable=" + sqlNullable + ")");
					fd.setExistsInDatabase(true);
				} else {
					if (uniqueRbaColumnName.equalsIgnoreCase(colname)) {
						outputMsg(" " + colname + "  (RBA column; type:" + sqlTypeName + "; sqltype:" + sqltype + "; sqlnullable=" + sqlNullable + ")");
						uniqueRbaColumnExists = true;
					} else {
						outputMsg(" " + colname + "  (type:" + sqlTypeName + "; sqltype:" + sqltype + "; sqlnullable=" + sqlNullable + ")");
					}
				}
			}
			rs.close();
			// A table that cannot be scanned only produces warnings. The map is still returned,
			// but without SQL types, so NULL values cannot be written.
			if (! dbTableExists) {
				outputMsg("WARNING: The database table '" + dbTable + "' could not be scanned, no NULL support is given. Column names were not matched against map fields.");
				outputMsg("         The table name must be specified exactly as known by the database system, including the use of mixed/upper/lowercase letters.");
				if (md.storesUpperCaseIdentifiers()) {
					outputMsg("         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in upper case.");
				} else if (md.storesLowerCaseIdentifiers()) {
					outputMsg("         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in lower case.");
				} else if (md.storesMixedCaseIdentifiers()) {
					outputMsg("         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in mixed case.");
				}
				if (md.storesUpperCaseQuotedIdentifiers()) {
					outputMsg("         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in upper case.");
				} else if (md.storesLowerCaseQuotedIdentifiers()) {
					outputMsg("         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in lower case.");
				} else if (md.storesMixedCaseQuotedIdentifiers()) {
					outputMsg("         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in mixed case.");
				}
			} else {
				// A missing row column or unmatched map fields are reported but do not stop
				// initialization.
				if (! uniqueRbaColumnExists) {
					outputMsg("ERROR: The database column with the name '" + uniqueRbaColumnName + "' was not found. This column is needed to map the unique RBA value.");
				}
				//
				// Are all mapped fields resolved?
				List l = map.getFieldsNotInDatabase();
				if (l.size() > 0) {
					outputMsg("ERROR: Map fields do not have a corresponding column in database table:");
					Iterator i = l.iterator();
					while (i.hasNext()) {
						FieldData fd = (FieldData) i.next();
						outputMsg(" " + fd.getName());
					}
				}
			}
			outputMsg("Retrieved " + map.getFields().size() + " fields.");
			outputMsg("Using database table: " + dbTable);
			outputMsg("VSAM key information:");
			outputMsg("VSAM PRIMARY - Key position,length: " + fileInfo.getPrimaryKeyInfo().getKeyPosition() + " , " + fileInfo.getPrimaryKeyInfo().getKeyLength());
			outputMsg("VSAM USER    - Key position,length: " + fileInfo.getUserProgramKeyInfo().getKeyPosition() + " , " + fileInfo.getUserProgramKeyInfo().getKeyLength());
			List aixList = fileInfo.getAixKeyList();
			if ((aixList != null) && (aixList.size() > 0)) {
				Iterator i = aixList.iterator();
				while (i.hasNext()) {
					VSAMKeyInfo keyInfo = (VSAMKeyInfo) i.next();
					outputMsg("VSAM AIX     - Key position,length: " + keyInfo.getKeyPosition() + " , " + keyInfo.getKeyLength());
				}
			} else {
				outputMsg("(No AIX informations)");
			}

			if (fileInfo.isOwnerVsam()) {
				outputMsg("Owner=VSAM, using PRIMARY KEY only.");
			} else {
				outputMsg("Owner=REDIRECTOR, using USER KEY only.");
			}

			//
			// Print information about DB key field
			if (fileInfo.isKSDS()) {
				outputMsg("This is a KSDS cluster (KEY+ADR access).");
				// A KSDS without a matching key column returns null, and initialize then fails
				// with code 64.
				if (map.getKeyField() == null) {
					outputMsg("ERROR: could not find a column in the database which maps the complete VSAM key. Stopping.");
					return null;
				}
				outputMsg("Field used for KEY access: " + map.getKeyField().getName());
			} else {
				outputMsg("This is an ESDS cluster (ADR access).");
			}
			//
			// Is this an open in read-only mode?
			if (fileInfo.isReadOnly()) {
				outputMsg("The cluster is opened in READ-ONLY mode.");
			} else {
				outputMsg("The cluster is opened in READ/WRITE mode.");
			}
		} catch (Throwable ex) {
			outputMsg("Error (getMapInfo): " + ex.toString());
			ex.printStackTrace();
			return null;
		}
		return map;
	}

	/**
	 * Very simple tracing method which prints the flags of the given request to standard output.
	 * @param req the current request info block
	 */
	private void state_trace(VSAMRequestInfo req) {
		if (! isTrace()) {
			return;
		}
		StringBuffer b = null;

		System.out.println("__________________________________________________________________");
		outputMsg("RequestInfo:");
		if (req.isERASE()) {
			System.out.print("ERASE ");
		}
		if (req.isINSERT()) {
			System.out.print("INSERT ");
		}
		if (req.isUPDATE()) {
			System.out.print("UPDATE ");
		}
		if (req.isGET()) {
			System.out.print("GET ");
		}
		if (req.isPOINT()) {
			System.out.print("POINT ");
		}
		if (req.isENDRQ()) {
			System.out.print("ENDRQ ");
		}
		System.out.println();

		b = new StringBuffer();
		b.append("KEY:").append(req.isKEY() ? "Y" : "n");
		b.append(" ADR:").append(req.isADR() ? "Y" : "n");
		b.append(" |");
		b.append(" DIR:").append(req.isDIR() ? "Y" : "n");
		b.append(" SEQ:").append(req.isSEQ() ? "Y" : "n");
		b.append(" SKP:").append(req.isSKP() ? "Y" : "n");
		b.append(" |");
		b.append(" NUP:").append(req.isNUP() ? "Y" : "n");
		b.append(" UPD:").append(req.isUPD() ? "Y" : "n");
		b.append(" NSP:").append(req.isNSP() ? "Y" : "n");
		System.out.println(b.toString());

		b = new StringBuffer();
		b.append("FWD:").append(req.isFWD() ? "Y" : "n");
		b.append(" BWD:").append(req.isBWD() ? "Y" : "n");
		b.append(" |");
		b.append(" KEQ:").append(req.isKEQ() ? "Y" : "n");
		b.append(" KGE:").append(req.isKGE() ? "Y" : "n");
		b.append(" GEN:").append(req.isGEN() ? "Y" : "n");
		b.append(" |");
		b.append(" LRD:").append(req.isLRD() ? "Y" : "n");
		b.append(" |");
		b.append(" keylen=").append((req.getKey() == null) ? "(no key)" : (new Integer(req.getKeyLen())).toString());
		System.out.println(b.toString());

	}

	/**
	 * Displays the number of queries sent to database
	 */
	private void traceQuery() {
		// Queries are counted only while query tracing is on.
		if (isQrytrace()) {
			queryCount++;
			System.out.println(getTracePrefix() + " --- Database query #" + queryCount + " ---");
		}
	}

	// ------------------------------------------------------------------------
	// ----------------------- Small helper methods ---------------------------
	// ------------------------------------------------------------------------

	/**
	 * Allocated prefix string for display messages
	 */
	private String tracePrefix = null;

	static {
		// Drivers are registered once, at class load, before the first DriverManager.getConnection
		// in initialize.
		RegisterJdbcDrivers.registerJdbcDriversFromFile("JdbcDriver.cfg");
	}

	/**
	 * The prefix is built on first use and then cached, so fileInfo and dbProperties must already
	 * be set at that point.
	 */
	private String getTracePrefix() {
		if (tracePrefix == null) {
			String prefix = "";
			if (fileInfo != null) {
				if (fileInfo.isPathOrAIX()) {
					prefix = "AIX,";
				} else {
					prefix = "BASE,";
				}
			}
			tracePrefix = "[" + prefix + (String) dbProperties.get("db.table") + "," + this.stringID + "] ";
		}
		return tracePrefix;
	}

	/**
	 * Debugging message, only displayed if trace setting is on and printed to standard output
	 * @param msg the message
	 */
	public void traceMsg(String msg) { 
		if (isTrace()) {
			System.out.print(getTracePrefix()); System.out.println(msg); 
		}
	}

	/**
	 * Message to inform user
	 * @param msg the message
	 */
	private void outputMsg(String msg) { System.out.print(getTracePrefix()); System.out.println(msg); }

	/**
	 * @return the traceOn
	 */
	public boolean isTrace() {
		return parent.isTrace();
	}

	/**
	 * @return the qrytrace
	 */
	public boolean isQrytrace() {
		return parent.isQrytrace();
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

	public MapData getMapData() {
		return mapData;
	}

	public void setMapData(MapData mapData) {
		this.mapData = mapData;
	}

	/**
	 * Retrieves the key as string. Returns null if no key was given or the converter failed.<p>
	 * This method uses the field type of the key field (as defined in map) and converts the byte[] into a String.
	 * @param key
	 * @return converted key or null
	 */
	public String getKeyAsString(byte[] key) {
		if (key == null) {
			return null;
		}
		FieldData fd = this.getMapData().getKeyField();
		// The whole array is converted with the key field's converter. Only a String result is
		// accepted.
		Object o = fd.getConverter().convertFromBytes(key, 0, key.length, null);
		if (o == null) {
			outputMsg("ERROR: The value for the KEY field returned by the Converter is null!");
			return null;
		}
		if (! (o instanceof String)) {
			outputMsg("ERROR: The value for the KEY field returned by the Converter is not of type String!");
			return null;
		}
		return (String) o;
	}

	/**
	 * Compares two byte[] objects
	 * @param k1 key1
	 * @param k2 key2
	 * @return true if both keys are of same length and filled with same content
	 */
	public boolean compareKeys(byte[] k1, byte[] k2) {
		// A null array or a length mismatch returns false, and two null arrays also compare as
		// unequal.
		if ((k1 != null) && (k2 != null) && (k1.length == k2.length)) {
			for (int x = 0; x < k1.length; x++) {
				if (k1[x] != k2[x]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
     * Display a byte array as hex-dump.
     * @param data the basic array
     * @param ofs offset in the basic array
     * @param len length of data to display
     * @param ebcdic if ebcdic is true, the ebcdic equivalents are displayed.
     * @return the formated hex dump
     */
	public static String toHexDump(final byte[] data, final int ofs, final int len, final boolean ebcdic) {
		StringBuffer result = new StringBuffer();
		StringBuffer line = new StringBuffer("                "); // 16 spaces
		char ch;
		int i;

		for (i = ofs; i < ofs+len; i++) {
			// Rows are aligned to absolute indexes divisible by 16, and each character lands at
			// column i % 16. When ofs is not aligned, the first row starts without an address.
			if ( i % 16 == 0 ) {
				result.append(toHex(i, 8) + ": ");
				line = new StringBuffer("                ");
			}
			if (i < ofs+len) {
				result.append(byteToHexString(data[i]) + " ");
				if (ebcdic) {
					try {
						// Cp1047 is an EBCDIC code page. If it is unavailable, the byte is shown
						// as '.'.
						ch = (new String(data, i, 1, "Cp1047")).charAt(0);
					} catch (UnsupportedEncodingException e) { ch = '.'; }
				} else ch = (char)data[i];
				if (Character.isLetterOrDigit(ch) || Character.isSpaceChar(ch) || Character.isWhitespace(ch)) {
					line.setCharAt(i % 16, ch);
				} else {
					line.setCharAt(i % 16, '.');
				}
			} else {
				// no more data available:
				result.append("XX ");
				line.setCharAt(i % 16, 'X');
			}
			if ( i % 16 == 15 ) {
				result.append("  " + line.toString() + "\n");
			}
		}
		// The last row is padded with blanks. Ending at i = 28 pads columns 12 to 15.
		while ( i % 16 > 0) {
			result.append("   ");
			line.setCharAt(i % 16, ' ');
			i++;
		}
		if ((ofs + len) % 16 > 0) {
			result.append("  " + line.toString() + "\n");
		}
		return result.toString();
	}

    /**
     * Small helper method for filling hex-value with zeros in order to format the output.
     * @param val
     * @param len
     * @return formated String
     */
    public static String toHex(final int val, final int len) {
        String s = Integer.toHexString(val);
        // Example: toHex(26, 8) returns "0000001A".
        while (s.length() < len) { s = "0" + s; }
        return s.toUpperCase();
    }
    
	/**
	 * Helper mapping table
	 */
	final static char[] hex = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

	/**
	 * Converts given byte to hex string.
	 * @param b the byte
	 * @return String of two hex digits (e.g. 1 -> 01)
	 */
	public static String byteToHexString(byte b) {
		StringBuffer sb = new StringBuffer();
		// Masking before the shift avoids sign extension. Byte -1 (0xFF) gives 0xF0 >> 4 = 15 and
		// prints as "FF".
		int p = (int)(b & 0x00F0);
		p = p >> 4;			// bitwise right shift 4 (0x00F0 >> 4 -> n)
		sb.append(hex[p]);	// HIGH Nibble in hex
		p = (int)(b & 0x000F);
		sb.append(hex[p]);	// LOW Nibble in hex
		return sb.toString();
	}

}
