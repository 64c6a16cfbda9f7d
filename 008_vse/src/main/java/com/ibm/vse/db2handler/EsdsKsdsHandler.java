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
 * Serves VSAM requests for one ESDS or KSDS file from one database table. Each record is a row,
 * whose field layout comes from the map data. A numeric column named by db.uniquerow holds the
 * slot number that serves as the record's RBA. One current position, lastDBPosition, is read and
 * advanced by sequential GETs, and once stopError is set every request fails with 64.
 */
public class EsdsKsdsHandler
{

    
    
    private final DB2Handler parent;
    
    // Register the JDBC drivers listed in the driver configuration file:
    static {
        // Runs once when the class is loaded, so the drivers listed in JdbcDriver.cfg are
        // registered before any handler calls getConnection.
        RegisterJdbcDrivers.registerJdbcDriversFromFile("JdbcDriver.cfg");
    }
    
    //
    // The query-trace support
    //
    private int queryCount = 0;
    
    
    
    // The connection to the database:
    private Connection  dbConnection = null;
    /**
     * This plain statement is used for the map queries and the REUSE delete; record operations use
     * the prepared statements below.
     */
    private Statement   dbStatement = null;
    
    // The SQL append statement
    private String SQL_APPEND=null;
    /**
     * SQL_APPEND ends the seek and fetch queries, and SQL_HINT follows their SELECT. Both are
     * chosen in initialize and must be set before prepareStatements runs.
     */
    private String SQL_HINT=null;
    
    // Databases
    public final static int DB_DB2         = 1;
    public final static int DB_ORACLE      = 2;
    public final static int DB_MSSQLSERVER = 3;
    public final static int DB_HSQLDB      = 4;
    public final static int DB_MYSQL       = 5;
    public final static int DB_INFORMIX    = 6;
    public final static int DB_SYBASE      = 7;
    public final static int DB_BIGSQLV1    = 8;
    public final static int DB_BIGSQL   = 9;
    
    // Used database
    private int USED_DB=-1;
    
    
    // The statement which is used to update a current found record:
    private PreparedStatement updstmt = null;
    // The statement which is used to insert a new record:
    private PreparedStatement insstmt = null;
    // The statement which is used to update an entry for the KEY (in KSDS):
    private PreparedStatement keyupdstmt = null;
    // The statement which is used to determine the maximum slot-number:
    private PreparedStatement maxrecstmt = null;
    // The statement which is used to determine the minimum slot-number:
    private PreparedStatement minrecstmt = null;
    // The statement which is used to retrieve a specific entry via key:
    private PreparedStatement keygetstmt = null;
    // The statement which is used to retrieve a specific entry via ESDS address: 
    private PreparedStatement adrgetstmt = null;
    // The statement which is used to locate the record matching the given pattern:
    private PreparedStatement genseekstmt = null;
    // The statement which is used to locate the next record behind the given key:
    private PreparedStatement kgeseekstmt = null;
    // The statement which is used to locate the record with the given key:
    private PreparedStatement keqseekstmt = null;
    // The statement which is used to locate the next record in (key) ascending order:
    private PreparedStatement fwdkeyseekstmt = null;
    // The statement which is used to locate the next record in (key) descending order:
    private PreparedStatement bwdkeyseekstmt = null;
    // The statement which is used to locate the next record in (ADR) ascending order:
    private PreparedStatement fwdadrseekstmt = null;
    // The statement which is used to locate the next record in (ADR) descending order:
    private PreparedStatement bwdadrseekstmt = null;
    // The statement which is used to position in the last record regarding to (KEY):
    private PreparedStatement lastkeyseekstmt = null;
    // The statement which is used to delete a record by ADR:
    private PreparedStatement adrdelstmt = null;
    // The statement which is used to delete a record by KEY:
    private PreparedStatement keydelstmt = null;
    // The statement which is used to retrieve the minimum value of the key
    private PreparedStatement minkeystmt = null;
    // The statement which is used to retrieve the auto-generated value
    // of the last INSERT:
    private PreparedStatement getidentitystmt = null;
    
    // The File-Info object (to determine KSDS/ESDS):
    private VSAMFileInfo fileInfo = null;
    
    // The ID (for tracing purposes only) for this fileHandler:
    private int stringID = -1;
    
    // The properties which were used to create the connection to the database:
    private Properties dbProperties = null;
    
    
    // The mapping information for matching database table field with RBA/KEY
    private MapData mapData = null;
    
    // Indicates if a severe error has occured. If this is set to true,
    // all upcoming requests from VSAM will fail (stop the whole DRDA
    // transaction)
    private boolean stopError = false;
    
    // The last position where processing was successful.
    private DBPosition lastDBPosition = null;
    
    // The DB Commit handler:
    private DBCommitPUT  commitPUT = null;
    /**
     * Both commit helpers work on the handler's single connection, so a commit from either one
     * also commits the other's pending work.
     */
    private DBCommitGET  commitGET = null;
    
   
    
    /**
     * <code>EsdsKsdsHandler</code> - Constructor.
     *
     */
    public EsdsKsdsHandler( DB2Handler par, Properties dbProps, VSAMFileInfo finfo, int stringID )
        throws VSAMRequestException
    {
        // The database system must be settled before initialize, because the SQL hints, the
        // identity query and the Big SQL map query depend on USED_DB. dbProps is changed in place:
        // db.uniquerow defaults to UNIQRBACNT, and allowreuse may be removed.
        parent = par;
        this.dbProperties = dbProps;
        this.fileInfo = finfo;
        this.stringID = stringID;
        this.lastDBPosition = new DBPosition();
        
        // Defaults
        if( dbProperties.get( "db.uniquerow" ) == null )
            dbProperties.put( "db.uniquerow", "UNIQRBACNT" );
        
        // Determine target database:
        USED_DB = -1;
        // A db.system value takes precedence over the URL. An unknown value falls through to URL
        // detection below.
        String dbsys = (String)dbProperties.get( "db.system" );
        if( dbsys != null )
        {
            if( dbsys.equalsIgnoreCase( "DB2" ) )
                USED_DB = DB_DB2;
            else if( dbsys.equalsIgnoreCase( "ORACLE" ) )
                USED_DB = DB_ORACLE;
            else if( dbsys.equalsIgnoreCase( "MSSQL" ) )
                USED_DB = DB_MSSQLSERVER;
            else if( dbsys.equalsIgnoreCase( "HSQLDB" ) )
                USED_DB = DB_HSQLDB;
            else if( dbsys.equalsIgnoreCase( "MYSQL" ) )
                USED_DB = DB_MYSQL;
            else if( dbsys.equalsIgnoreCase( "INFORMIX" ) )
                USED_DB = DB_INFORMIX;
            else if( dbsys.equalsIgnoreCase( "SYBASE" ) )
                USED_DB = DB_SYBASE;
            else if( dbsys.equalsIgnoreCase( "BIGSQLV1" ) )
                USED_DB = DB_BIGSQLV1;
            else if( dbsys.equalsIgnoreCase( "BIGSQL" ) )
            USED_DB = DB_BIGSQL;
            else
                outputMsg( "Unknown dbsystem value (will autodetect): " + dbsys );
        }
        
        if( USED_DB < 0 )
        {
            // No db system specified in configuration,
            // autodetect:
            outputMsg( "Autodetecting database system" );
            String dbUrl = (String)dbProperties.get( "db.url" );
            
            // Detection needs db.url. If db.system is missing or unknown and db.url is absent too,
            // startsWith throws and the constructor fails. A "jdbc:bigsql" URL maps to Big SQL
            // 1.0, so DB_BIGSQL can only be chosen through db.system=BIGSQL.
            if( dbUrl.startsWith( "jdbc:db2:" ) )
                USED_DB = DB_DB2;
            else if( dbUrl.startsWith( "jdbc:oracle:" ) )
                USED_DB = DB_ORACLE;
            else if( dbUrl.startsWith( "jdbc:microsoft:" ) )
                USED_DB = DB_MSSQLSERVER;
            else if( dbUrl.startsWith( "jdbc:sqlserver:" ) )
                USED_DB = DB_MSSQLSERVER;
            else if( dbUrl.startsWith( "jdbc:hsqldb:" ) )
                USED_DB = DB_HSQLDB;
            else if( dbUrl.startsWith( "jdbc:mysql:" ) )
                USED_DB = DB_MYSQL;
            else if( dbUrl.startsWith( "jdbc:informix" ) )
                USED_DB = DB_INFORMIX;
            else if( dbUrl.startsWith( "jdbc:sybase" ) )
                USED_DB = DB_SYBASE;
            else if( dbUrl.startsWith( "jdbc:bigsql" ) )
                USED_DB = DB_BIGSQLV1;
            else
            {
                outputMsg( "Cound not detect database system, using default: IBM DB2" );
                USED_DB = DB_DB2;
            }
        }
        
        
        // This chain only logs. Its final else resets any value outside the known codes to DB2, so
        // later branches always see a known system.
        if( USED_DB == DB_DB2 )
            outputMsg( "Configured for database system: IBM DB2" );
        else if( USED_DB == DB_ORACLE )
            outputMsg( "Configured for database system: Oracle" );
        else if( USED_DB == DB_MSSQLSERVER )
            outputMsg( "Configured for database system: MS SQL Server" );
        else if( USED_DB == DB_HSQLDB )
            outputMsg( "Configured for database system: HSQLDB" );
        else if( USED_DB == DB_MYSQL )
            outputMsg( "Configured for database system: MySQL" );
        else if( USED_DB == DB_INFORMIX )
            outputMsg( "Configured for database system: Informix" );
        else if( USED_DB == DB_SYBASE )
            outputMsg( "Configured for database system: Sybase" );
        else if( USED_DB == DB_BIGSQLV1 )
            outputMsg( "Configured for database system: IBM Big SQL 1.0" );
        else if( USED_DB == DB_BIGSQL )
                outputMsg( "Configured for database system: IBM Big SQL" );
        else
        {
            outputMsg( "Configured for database system: *unknown*, assuming IBM DB2: " + USED_DB );
            USED_DB = DB_DB2;
        }
        
        
        // On failure initialize sets stopError and throws code 64, so a constructor that throws
        // leaves no usable handler.
        this.initialize();
    }
    
    
    
    /**
     * <code>commit()</code> - Commits the current transaction.
     *
     * @return <code>boolean</code> value, true if committed, false on error.
     */
    public boolean commit() {
    	
    	try {
			// Commits everything pending on the connection, including INSERTs that DBCommitPUT is
			// still counting. Any exception, including a missing connection after cleanup, is
			// reported as false instead of being thrown.
			getDbConnection().commit();
		} catch (Exception ex) {
			System.out.println("Error on commit: "+ ex.toString());
			return false;
		}
    	return true;
    }
    
    /**
     * <code>rollback()</code> - Rolls back the current transaction.
     *
     * @return <code>boolean</code> value, true if rolled back okay, false on error
     */
    public boolean rollback() {
    	
    	try {
			// Discards everything uncommitted on the connection, including counted INSERTs.
			// Failures are reported as false.
			getDbConnection().rollback();
		} catch (Exception ex) {
			System.out.println("Error on rollback: "+ ex.toString());
			return false;
		}
    	return true;
    }
    
    
    
    /**
     * <code>initialize</code> - Prepares the class for processing.
     *
     * @exception VSAMRequestException
     */
    private void initialize()
    	throws VSAMRequestException
    {
        // The order here is fixed: connection, converters, map data, SQL hints, prepared
        // statements, optional REUSE delete, commit helpers, then the initial position. The UPDATE
        // and INSERT strings are built from the map fields, and the seek queries embed SQL_HINT
        // and SQL_APPEND, so moving a step earlier breaks them. Any failure ends in stopError and
        // code 64.
        traceMsg( "**** Initialize BEGINS >>>>" );
        try
        {
            traceMsg( "  Get DB connection..." );
        	traceMsg("    dburl='" + dbProperties.get("db.url") + "'");
        	
            Connection cn = DriverManager.getConnection(
                    (String)dbProperties.get("db.url"),
                    (String)dbProperties.get("db.user"),
                    (String)dbProperties.get("db.password")
            );
            
            setDbConnection( cn );
            
            setDbStatement( getDbConnection().createStatement() );
            
            // The converter factory is initialised once, from the current directory, and later
            // handlers reuse it.
            if( !ConverterFactory.isInitialized() )
            {
                try
                {
                    ConverterFactory.initializeConverters( "." );
                }
                catch( Exception ex )
                {
                    outputMsg( "Error occured while initializing the ConverterFactory: " + ex.toString() );
                    setStopError( true );
                    throw new VSAMRequestException( 64, ex.toString() );
                }
            }
            
            // Retrieve the mapping information. First check is made if a
            // MAPTABLE is specified. This should be used if another table
            // should be used to retrieve mapping information. If the field
            // is empty, fall back to standard using (tablename)VSEMAPINFO:
            traceMsg( "  Get map info from DB table..." );
            setMapData( getMapInfo() );
            
            // getMapInfo returns null on any exception and when a KSDS has no field covering the
            // full key. Both cases stop the handler here.
            if( getMapData() == null )
            {
                setStopError( true ); // prevent any further processing
                throw new VSAMRequestException( 64, "Could not get map info" );
            }
            
            
            // Select the SQL hints and appendices for the database system:
         
         	if( USED_DB == DB_DB2 )
            {
         		// This DB2 clause is appended to every query built with SQL_APPEND, so those
         		// strings must end where a trailing clause is allowed, after the WHERE or ORDER
         		// BY.
         		SQL_APPEND   = " OPTIMIZE FOR 1 ROW FOR FETCH ONLY";
         		SQL_HINT = "";
         	}
         	else if( USED_DB == DB_MSSQLSERVER )
         		{
         		SQL_APPEND   = "";
         		SQL_HINT = "";
         		}
         		
         	  else if (USED_DB == DB_ORACLE )
         	  {
         		  SQL_APPEND   = "";
         		  // This is an Oracle optimizer hint in comment form, placed directly after
         		  // SELECT.
         		  SQL_HINT = " /*+ first_rows(20) */ ";
         	  }
         	  else
         	  {
         		  SQL_APPEND   = "";
         		  SQL_HINT = "";
         	  }
         
            traceMsg( "  Prepare the statements..." );
            updstmt = getDbConnection().prepareStatement( this.getADRUpdSqlString( this.getMapData() ) );
            insstmt = getDbConnection().prepareStatement( this.getInsSqlString( this.getMapData() ) );
            // The key update is only prepared for KSDS, because getKEYUpdSqlString needs the key
            // field, which getMapInfo only assigns for KSDS or path/AIX files.
            if( fileInfo.isKSDS() )
                keyupdstmt = getDbConnection().prepareStatement( this.getKEYUpdSqlString( this.getMapData() ) );
            
            this.prepareStatements();
            
            // The table is only emptied when the file is opened for REUSE and an allowreuse
            // property exists. The delete is committed at once, so a later rollback cannot bring
            // the rows back.
            if(
                (fileInfo.isReuse()) &&
                (dbProperties.get( "allowreuse" ) != null)
            )
            {
                outputMsg( "Note: File is opened for REUSE and reuse is allowed, will delete all data from table." );
                try
                {
                    String dbtable = (String)dbProperties.get( "db.table" );
                    getDbStatement().executeUpdate( "DELETE FROM " + dbtable );
                    getDbConnection().commit();
                }
                catch( Exception ex )
                {
                {
                    outputMsg( "Error occured while deleting table contents: " + ex.toString() );
                    setStopError( true ); // prevent any further processing
                    throw new VSAMRequestException( 64, ex.toString() );
                }
                }
                // Removing allowreuse from this Properties object means any later handler built
                // from the same object will not empty the table again.
                dbProperties.remove( "allowreuse" );
            }
            
            
            int commitPutVal;
            // db.commitput and db.commitget must be stored as Integer objects. A String value
            // fails the cast, and the outer catch then sets stopError.
            if( dbProperties.get( "db.commitput" ) != null )
                commitPutVal = ((Integer)dbProperties.get( "db.commitput" )).intValue();
            else
                commitPutVal = 1;
            
            // Under owner VSAM the configured count is replaced by -1 before DBCommitPUT is
            // created.
            if (fileInfo.isOwnerVsam())
            {
                // If we are owner VSAM, the commit is done after VSAM
                // was successful, the configured value is ignored:
            	commitPutVal = -1; 	
            	traceMsg( "  Info: commitput is ignored (if set), will commit after VSAM was successful (because owner=VSAM)." );
            	commitPUT = new DBCommitPUT( this, getDbConnection(), commitPutVal );
            	
            	if( fileInfo.isPutRequestOnly())
            		traceMsg( "  Info: putReqOnly = true, processing without POINT,GET.");
            }else
            {
            	if( commitPutVal == 1 )
                traceMsg( "  Committing after each INSERT (Note: UPD+DEL is auto-committed)." );
            else
                traceMsg( "  Committing after " + commitPutVal + " INSERTs (Note: UPD+DEL is auto-committed)." );
            	commitPUT = new DBCommitPUT( this, getDbConnection(), commitPutVal );
            	
            }
            
            int commitGetVal;
            // Without db.commitget, GETs never trigger a commit.
            if( dbProperties.get( "db.commitget" ) != null )
                commitGetVal = ((Integer)dbProperties.get( "db.commitget" )).intValue();
            else
                commitGetVal = 0;
            
            if( commitGetVal == 0 )
                traceMsg( "  Will not commit after GET requests." );
            else
                traceMsg( "  Committing after " + commitGetVal + " GETs." );
            commitGET = new DBCommitGET( this, getDbConnection(), commitGetVal );
            
            
            
            // Assume positioning on initialize:
            ResultSet rs = null;
            // ESDS files start at the lowest slot. KSDS files start at the row with the lowest
            // key, storing both its slot and its key.
            lastDBPosition.clearPosition();
            traceMsg( "  Set position to first record..." );
            this.traceQuery();
            
            if( !fileInfo.isKSDS() )
            {
                // Position is at the beginning,
            	
                rs = minrecstmt.executeQuery();
                // On an empty table MIN() still yields one row, whose NULL value getLong returns
                // as 0.
                if( rs.next() )
                	
                {
                    lastDBPosition.setSlot( rs.getLong(1) );
                }
                else
               
                {
                    traceMsg( "  Could not find any record, positioning is not done." );
                }
            }
            else
            {
            	
            	// Its a KSDS file:
                rs = minkeystmt.executeQuery();
                // minkeystmt compares with a MIN(key) subquery, so an empty table gives no row
                // here and no position is set.
                if( rs.next() )
                {
                	lastDBPosition.setSlot( rs.getLong(1) );
                	lastDBPosition.setStrKey( rs.getString(2) );
                }
                else
                {
                    traceMsg( "  Could not find any record, positioning is not done." );
                }
            }
            rs.close();
            traceMsg( "**** Initialize READY >>>>" );
            // Finished...
        }
        catch( Throwable ex )
        {
            outputMsg( "ERROR (initialize): " + ex.toString() );
            setStopError( true );
            cleanup();
            throw new VSAMRequestException( 64, ex.toString() );
        }
    }
    
    
    
    /**
     * <code>seekToRecord</code> - Sets the position in the database.
     * Sets the lastDBPosition accordingly using the seekTo..().
     * The results will be returned to the request object.
     * If no record exists for the requested position, an
     * exception is thrown.
     *
     * @param req a <code>VSAMRequestInfo</code> value
     * @exception VSAMRequestException
     */
    private void seekToRecord( VSAMRequestInfo req )
        throws VSAMRequestException
    {
        traceMsg( "**** seekToRecord BEGINS >>>>" );
        // BWD with LRD is checked before KEY and ADR, so it overrides direct positioning. A failed
        // last-record seek throws only if KEY or ADR is set; without either flag the request
        // returns with RBA -1.
        if( (req.isBWD()) && (req.isLRD()) )
        {
            // Special: Last record with given key...
            this.seekToLastRecord( req );
            if( req.getReturnRBA() < 0 )
            {
                if( req.isKEY() )
                    throw new VSAMRequestException( 33 );
                else if( req.isADR() )
                    throw new VSAMRequestException( 32 );
            }
        }
        else if( req.isKEY() )
        {
            this.seekToRecordKeyed( req );
            
            // Seeks report failure through a negative return RBA. These checks turn it into code
            // 33 for keyed and code 32 for addressed requests.
            if( req.getReturnRBA() < 0 )
                throw new VSAMRequestException( 33 );
        }
        else if( req.isADR() )
        {
            this.seekToRecordAddressed( req );
            
            if( req.getReturnRBA() < 0 )
                throw new VSAMRequestException( 32 );
        }
    }
    
    /**
     * <code>seekToRecordAddressed</code> - Same like seekToRecord, but this is
     * for positioning using the ADR method. This allows a position to be
     * set to a not existing ADR, as long as the RBA addresses a complete slot.
     *
     * @param req a <code>VSAMRequestInfo</code> value
     */
    private void seekToRecordAddressed( VSAMRequestInfo req )
    {
        traceMsg( "**** seekToRecordAddressed BEGINS >>>>" );
        
        try
        {
            long rbavalue = req.getRequestedRBA();
            long slotNo;
            
            // RBA 0 means the first existing record, so the position becomes the lowest slot in
            // the table, which need not be slot 0.
            if( rbavalue == 0 )
            {
                // Wants to start from beginning, determine
                // MIN slot-value:
            
                ResultSet rs = null;
                traceMsg( "POINT to first record, retrieving MIN slot..." );
                this.traceQuery();
            
                rs = minrecstmt.executeQuery();
                if( rs.next() )
                    slotNo = rs.getLong(1);
                else
                {

                    traceMsg( "  No record found while retrieving MIN slot." );
                
                    rs.close();
                    req.setReturnRBA( -1 );
                    lastDBPosition.clearPosition();
                    return;
                }                
                traceMsg( "  MIN slot number is: " + slotNo );
                rs.close();
            }
            else
            {
                // The RBA is not zero, calculate the starting slot
                // by diving the given RBA by the max record length:
                           
                if( (rbavalue % fileInfo.getMaxRecordLength()) > 0 )
                {
                    // cannot be calculated, no complete slot is addressed (!)
                    traceMsg( "Can't compute the slot from provided RBA value. RBA=" + rbavalue + " ; maxRecordLength=" + fileInfo.getMaxRecordLength() );
                    req.setReturnRBA( -1 );
                    lastDBPosition.clearPosition();
                    return;
                }
                                
                // The remainder test above makes this division exact. With a maximum record length
                // of 80, RBA 240 gives slot 3, while RBA 250 leaves a remainder of 10 and is
                // refused. A negative RBA never leaves a positive remainder, so it gets through
                // and yields a negative slot, which seekToRecord reports as error 32. A record
                // length of 0 throws ArithmeticException, and the catch below treats that as a
                // failed seek.
                slotNo = rbavalue / fileInfo.getMaxRecordLength();
                traceMsg( "POINT to slot #" + slotNo + " requested (record existence in DB is not checked)." );
                
            }
            
            // Addressed positions carry only a slot, so the key is cleared. The RBA handed back is
            // the slot number itself, not the slot times the record length.
            lastDBPosition.setSlot( slotNo );
            lastDBPosition.setStrKey( null );
            req.setReturnRBA( slotNo );
            return;
        }
        catch( Throwable ex )
        {
            outputMsg( "Error (seekToRecordAddressed): " + ex );
            lastDBPosition.clearPosition();
            req.setReturnRBA( -1 );
            return;
        }
    }
    
    
    /**
     * <code>seekToRecordKeyed</code> - Same like seekToRecord, but this is for seeking
     * in the file using a keyed-access.
     *
     * @param req a <code>VSAMRequestInfo</code> value
     */
    private void seekToRecordKeyed( VSAMRequestInfo req )
    {
        traceMsg( "**** seekToRecordKeyed BEGINS >>>>" );
        ResultSet rs = null;
        
        try
        {
            // First check if position to first entry is wanted
            // (KGE with a key consisting of zero bytes only):
            boolean pointToBegin = true;
            if( req.isKGE() )
            {
                for( int x=0; x < req.getKey().length; x++ )
                {
                    if( req.getKey()[x] != 0 )
                    {
                        pointToBegin = false;
                        break;
                    }
                }
            }
            else
                pointToBegin = false;
            
            if( pointToBegin )
            {
                // Point to beginning requested...
                traceMsg( "POINT to first record." );
                lastDBPosition.clearPosition();
                this.traceQuery();
                rs = minkeystmt.executeQuery();
            }
            else
            {
                String vkey = getKeyAsString( req.getKey() );
                traceMsg( "POINT to '" + vkey + "' requested." );
                this.traceQuery();
                
                // Only POINT and direct or skip-sequential GETs honour the KGE and GEN search
                // modes. Every other request looks up the exact key.
                if( (req.isPOINT()) || (req.isGET() && req.isDIR()) || (req.isGET() && req.isSKP()) )
                {
                    if( req.isKGE() )
                    {
                        traceMsg( "KGE begin." );
                        kgeseekstmt.setString( 1 , vkey );
                        rs = kgeseekstmt.executeQuery();
                    }
                    else if( req.isGEN() )
                    {
                        traceMsg( "GEN begin." );
                        // GEN becomes a LIKE prefix match: key "AB" is bound as "AB%", and with
                        // setMaxRows(1) only one matching row is used. A % or _ inside the key
                        // itself also acts as a wildcard.
                        genseekstmt.setString( 1, vkey + "%" );
                        rs = genseekstmt.executeQuery();
                    }
                    else
                    {
                        traceMsg( "KEQ begin." );
                        keqseekstmt.setString( 1 , vkey );
                        rs = keqseekstmt.executeQuery();
                    }
                }
                else
                {
                    traceMsg( "KEQ/DIR begin" );
                    keqseekstmt.setString( 1 , vkey );
                    rs = keqseekstmt.executeQuery();
                }
            }
            
            
            if( !rs.next() )
            {
                // No record found!
                traceMsg( "seekToRecordKeyed -->> *NO_RECORD_FOUND*" );
                rs.close();
                lastDBPosition.clearPosition();
                req.setReturnRBA( -1 );
                return;
            }
            
            // Columns are read by name, so a seek query must select both the db.uniquerow column
            // and the key field column.
            long slot = rs.getLong( (String)dbProperties.get( "db.uniquerow" ) );
            String lastkey = rs.getString( getMapData().getKeyField().getName() );
            rs.close();
            lastDBPosition.setSlot( slot );
            lastDBPosition.setStrKey( lastkey );
            req.setReturnRBA( slot );
            return;
        }
        catch( Throwable ex )
        {
            outputMsg( "Error (seekToRecordKeyed): " + ex );
            lastDBPosition.clearPosition();
            req.setReturnRBA( -1 );
            return;
        }
    }
    
    private void seekToLastRecord( VSAMRequestInfo req )
    {
        traceMsg( "**** seekToLastRecord BEGINS >>>>" );
        traceMsg("  POINT to end requested (BWD,LRD)" );
        
        try
        {
            // lastkeyseekstmt takes no parameter, so the request's key value is not used. The
            // position becomes the row holding the table's highest key.
            if( req.isKEY() )
            {
                // A key was given...
                this.traceQuery();
                ResultSet rs = lastkeyseekstmt.executeQuery();
                if( !rs.next() )
                {
                    // No record found!
                    traceMsg( "seekToLastRecord (KEY) -->> *NO_RECORD_FOUND*" );
                    rs.close();
                    lastDBPosition.clearPosition();
                    req.setReturnRBA( -1 );
                    return;
                }
                
                long slot = rs.getLong(1);

                lastDBPosition.setSlot( slot );
                lastDBPosition.setStrKey( rs.getString(2) );
                rs.close();
                req.setReturnRBA( slot );
                return;
            }
            else
            {
                // Position to the end of file:
                    
                this.traceQuery();
                // Without KEY, the last record is the one with the highest slot.
                ResultSet rs =  maxrecstmt.executeQuery();
                if( rs.next() )
                {
                    long slot = rs.getLong(1);
                    lastDBPosition.setStrKey( null );
                    lastDBPosition.setSlot( slot );
                    rs.close();
                    req.setReturnRBA( slot );
                    return;
                }
                else
                {
                    // No record found!
                    traceMsg( "seekToLastRecord (ADR) -->> *NO_RECORD_FOUND*" );
                    rs.close();
                    lastDBPosition.clearPosition();
                    req.setReturnRBA( -1 );
                    return;
                }
            }
        }
        catch( Throwable ex )
        {
            outputMsg( "Error (seekToLastRecord): " + ex );
            lastDBPosition.clearPosition();
            req.setReturnRBA( -1 );
            return;
        }
        
    }
    
    
    
    /**
     * <code>buildRecord</code> - Fills the current record data using the
     * information retrieved by the result rows of the statement.
     *
     * @param req a <code>VSAMRequestInfo</code> value
     * @return a <code>boolean</code> value: True on no error, false otherwise.
     */
    private boolean buildRecord( VSAMRequestInfo req, ResultSet rs )
    {
        traceMsg( "**** buildRecord BEGINS (SQL statement -> VSAM record) >>>>" );
        FieldData fd =null;
        Object val = null;
        
        // Ensure that the data buffer is existing:
        req.newData();
        
        try
        {
            // Each map field is converted into the request buffer at its own offset and length.
            // Values are fetched by column name, so map field names must match the column labels.
            // A field without a converter aborts the whole record, and perform_GET then reports
            // 64.
            Iterator i = this.getMapData().getFields().iterator();
            while( i.hasNext() )
            {
                fd = (FieldData)i.next();
                
                if( fd.getConverter() == null )
                {
                    outputMsg( "(buildRecord) -> ERROR: No Converter set for field " + fd.getName() );
                    return false;
                }
                
                val = rs.getObject( fd.getName() );

                if( val == null )
                {
                    // A NULL value is passed to the converter as well:
                    traceMsg( "(buildRecord) Database field " + fd.getName() + " has NULL value" );
                }
                else
                    traceMsg( "(buildRecord) Database field " + fd.getName() + " has value '" + val.getClass().getName() + "'" );
                // NULL column values are passed to the converter as well; what ends up in the
                // buffer is up to the converter.
                fd.getConverter().convertIntoBytes( val, req.getData(), fd.getOffset(), fd.getLength(), null );
            }
            
            return true;
        }
        catch( Throwable ex )
        {
            outputMsg( "Error (buildRecord) for field " + fd.getName() + ": " + ex.toString() + "\n Field data: " + val );
            return false;
        }
    }
    
    
    /**
     * <code>splitRecord</code> - This operates like buildRecord, but this
     * method fills the SQL statement with the data in the req's databuffer.
     *
     * @param map a <code>MapData</code> information to be used
     * @param req a <code>VSAMRequestInfo</code> value
     * @return a <code>boolean</code> value: True on no error, false otherwise.
     */
    private boolean splitRecord( PreparedStatement ps, MapData map, VSAMRequestInfo req )
    {
        traceMsg( "**** splitRecord BEGINS (VSAM record -> SQL statement) >>>>" );
        
        FieldData fd = null;
        try
        {
            // This is counted to start with 1, not with 0! So
            // to avoid errors we use x from 1..n elements but
            // subtract one when retrieving the elements:
            for( int x = 1; x < map.getFields().size() + 1 ; x++ )
            {
                // Parameters are bound in map-field order, the same Vector order that
                // getInsSqlString, getADRUpdSqlString and getKEYUpdSqlString use for their column
                // lists, so field x-1 lands on placeholder x. With fields A, B and C, they bind to
                // 1, 2 and 3, and the WHERE value of an UPDATE goes to 4.
                fd = (FieldData)map.getFields().elementAt( x-1 );
                if( fd.getConverter() == null )
                {
                    outputMsg( "Error (splitRecord): No Converter set for field " + fd.getName() );
                    return false;
                }
              
                Object o = fd.getConverter().convertFromBytes( req.getData(), fd.getOffset(), fd.getLength(), null );
                
                if( o == null )
                {
                    traceMsg( "(splitRecord) CONVERT for " + fd.getName() + " returned null" );
                    // for setNull() we need to have the DB type,
                    // without this value PreparedStatement.setNull()
                    // is not possible. If No DB type is known, this
                    // cannot work at all.
                    if( fd.getSqlDataType() == null )
                    {
                        outputMsg( "(splitRecord) -> ERROR: No setNull() support!" );
                        return false;
                    }
                    // A column reported as columnNoNulls refuses a null conversion here, before
                    // execution. An unknown nullability lets it through.
                    if( (fd.getSqlNullable() != null) && (fd.getSqlNullable().intValue() == DatabaseMetaData.columnNoNulls) )
                    {
                        outputMsg( "(splitRecord) -> ERROR: Column should be set to NULL, but column is NOT nullable!" );
                        return false;
                    }
                    
                    int sqlType = fd.getSqlDataType().intValue();
                    ps.setNull( x, sqlType );
                }
                else
                {
                    traceMsg( "(splitRecord) CONVERT for " + fd.getName() + " returned " + o.getClass().getName() );
                    ps.setObject( x, o );
                }
            }

            return true;
        }
        catch( Throwable ex )
        {
            // The dump covers only the failing field's bytes, with the text column decoded as
            // EBCDIC.
            outputMsg( "Error (splitRecord) on field " + fd.getName() + ": " + ex.toString() + "\n Field data:\n" +
                toHexDump( req.getData(), fd.getOffset(), fd.getLength(), true )
            );
            return false;
        }
    }
    
    
    /**
     * <code>handleRequests</code> - The main method, performs checking of the
     * VSAMRequestInfo and controls the current requests.
     *
     * @param req a <code>VSAMRequestInfo</code> value
     * @exception VSAMRequestException
     */
    public void handleRequests( VSAMRequestInfo req )
        throws VSAMRequestException
    {state_trace( req );
        // The order of checks matters. stopError comes first, then VERIFY and WRITEBUFFER as
        // no-ops, then the modifying requests before POINT, ENDRQ and GET. A request carrying
        // several of these flags is handled by the first match only.
        traceMsg( "**** handleRequests BEGINS >>>>" );
        
        // If stopError is set, we have to
        // inform VSAM that there is an error, stopping
        // the DRDA transaction:
        if( isStopError() )
        {
            outputMsg( "Warning (handleRequests): STOP ERROR is set, throwing DATA_READ_ERROR to VSAM." );
            throw new VSAMRequestException( 64 );
        }
        
        // Check if a VERIFY is done, in this case we just return
        if( req.isVERIFY() )
        {
            outputMsg( "Warning: Received VERIFY request, returning to VSAM." );
            // The RBA is 0, and neither the database nor the position is touched.
            req.setReturnRBA( 0 );
            return;
        }
        
        // Check for WRITEBUFFER, also returning:
        if( req.isWRITEBUFFER() )
        {
            outputMsg( "Warning: Received WRITEBUFFER request, returning to VSAM." );
            req.setReturnRBA( 0 );
            return;
        }
        
        // Check for UPDATES:
        if( req.isUPDATE() )
        {
            perform_UPDATE( req );
            return;
        }
 
        // Check for INSERTS:
        if( req.isINSERT() )
        {
        	// If its a path or AIX, we must check
    		// if the update was replaced with an INSERT,
    		// which can be checked where the key within
    		// the record matches the key set in the
    		// GetForUpdate:
        	if(fileInfo.isPathOrAIX())
        	{
        		// If the GetForUpdate info has no primary key, or no info exists, the request
        		// always stays an INSERT.
        		VSAMGetForUpdateInfo g4u = req.getVSAMGetForUpdateInfo();
    			if((g4u != null))
    			{
    				if((g4u.getPrimaryKey() != null) &&
    					(compareKeys(req.getPrimaryKeyFromRecord(), g4u.getPrimaryKey()) == true))
    				{
    					traceMsg( "** INSERT request received, but UPDATE recognized -> updating record **" );
    					perform_UPDATE( req );
    				}
    				else
    					perform_INSERT( req );
    			}
    			else
    				perform_INSERT( req );
        	}
    		else
    		{
    			perform_INSERT( req );
    		}
            return;
        }
        
        
        if( req.isERASE() )
        {
            // Check for deletes:
            perform_ERASE( req );
            return;
        }
        
        // Check for POINT:
        if( req.isPOINT() )
        {
            this.seekToRecord( req );
            return;
        }
        
 
        // For keyed access, the next sequential GET then finds no current key and ends with EOF,
        // until a POINT or direct GET sets a position.
        if( req.isENDRQ() )
        {
            // Clear the last position:
            lastDBPosition.clearPosition();
            return;
        }
        
        
        
        // Check for GETs:
        if( req.isGET() )
        {
            if( req.isSEQ() )
            {
                perform_GETsequential( req );
            }
            else if( (req.isDIR()) || (req.isSKP()) )
            {
                perform_GETdirect( req );
            }
            else
            {
                outputMsg( "Error: GET request, but none of the flags SEQ, DIR or SKP is set." );
            }
            
            // If at this point data is still null, an error occured while
            // retrieving the data, this means a No-Record-Found error
            // or an EOF error must be sent back to VSAM:
            if( req.getData() == null )
            {
                if( req.isSEQ() )
                {
                    traceMsg( "** EOF returned **" );
                    throw new VSAMRequestException( 34 );
                }
                else
                {
                    traceMsg( "** NO_RECORD_FOUND returned **" );
                    throw new VSAMRequestException( 33 );
                }
            }
            return;
        }
        
        // Nothing fits, throw error:
        outputMsg( "Error: No known request type, throwing DATA_READ_ERROR to VSAM." );
        // Reached only when none of the handled request flags is set.
        throw new VSAMRequestException( 64 );
    }
    
    
    /**
     * <code>perform_GETsequential</code> - The sub-method for GET/SEQUENTIAL.
     *
     * @param req a <code>VSAMRequestInfo</code> value
     * @exception VSAMRequestException
     */
    private void perform_GETsequential( VSAMRequestInfo req )
        throws VSAMRequestException
    {
        // The current position already names the record to return. It is read first and only then
        // advanced, so after a POINT the first sequential GET returns the pointed record itself.
        // When no further row exists, moveSequential clears the position.
        traceMsg( "**** perform_GETsequential BEGINS >>>>" );
        // First we retrieve the current data record, the position
        // is updated accordingly:
        perform_GET( this.lastDBPosition, req );
                
        // And then we move the current position of the request to the
        // next record:
        if( req.getData() == null )
        {
            // GET returned NO_RECORD, return since
            // further processing is useless:
            return;
        }
        this.moveSequential( req );
    }
    
    
    /**
     * <code>perform_GETdirect</code> - The sub-method for GET/.... (DIR or SKP).
     *
     * @param req a <code>VSAMRequestInfo</code> value
     * @exception VSAMRequestException
     */
    private void perform_GETdirect( VSAMRequestInfo req )
        throws VSAMRequestException
    {
        // seekToRecord throws 33 or 32 when the key or slot is not found, so the GET below only
        // runs with a position that was found.
        traceMsg( "**** perform_GETdirect BEGINS >>>>" );
        // On GET/DIR and GET/SKP we must first look for the
        // position. Then just get the data and return it.
        // This is done using the seekToRecord() method:
        this.seekToRecord( req );

        // Then we perform the GET:
        this.perform_GET( this.lastDBPosition, req );

        
        // If at this point data is still null, an error occured while
        // retrieving the data, return:
        if( req.getData() == null )
            return;
        
        
        // Okay, now check if the NSP flag is set...
        if( req.isNSP() )
        {
            // Yes, it is set, update the current DBPosition to
            // move to the record following the current record.
            this.moveSequential( req );
        }
        else
        {
            // No, it is not set, the next sequential request must
            // start from the beginning. This can be realized by just
            // clearing the DBPosition:
            lastDBPosition.clearPosition();
        }        
    }
    
    
    /**
     * <code>perform_GET</code> - Retrieves the data with the given
     * position from the database and places the result-data
     * into the VSAMRequestInfo structure.
     *
     * @param req a <code>VSAMRequestInfo</code> value
     */
    private void perform_GET( DBPosition p, VSAMRequestInfo req )
        throws VSAMRequestException
    {
        traceMsg( "**** perform_GET BEGINS >>>>" );
        ResultSet rs = null;
        try
        {
            if( req.isKEY() )
            {
                traceMsg( "GET, lastKey='" + p.getStrKey() + "'" );
                
                // On GET we may have no current key set:
                if( p.getStrKey() == null )
                {
                    req.setData( null );
                    return;
                }
                
                // If we reach this, we must retrieve the current record
                // from the database using the (keyed) position stored in
                // the DBPosition:
                keygetstmt.setString( 1, p.getStrKey() );
                this.traceQuery();
                rs = keygetstmt.executeQuery();
            }
            else
            {
                traceMsg( "get RBA #" + p.getSlot() );
                // With owner VSAM only keyed access is served. An addressed GET is a fatal 64 and
                // passes through the catch below unchanged.
                if (fileInfo.isOwnerVsam())
                {
                    traceMsg( "SEVERE-ERROR: Addressed access not supported for OWNER=VSAM" );
                    throw new VSAMRequestException( 64 );
                }
                

                // On GET we may have no current slot set:
                if( p.getSlot() < 0 )
                {
                    req.setData( null );
                    return;
                }
                
                // If we reach this, we must retrieve the current record
                // from the database using the position stored in
                // the DBPosition:
                adrgetstmt.setLong( 1, p.getSlot() );
                this.traceQuery();
                rs = adrgetstmt.executeQuery();
            }
        
            if( !rs.next() )
            {
                // No record found!
                traceMsg( "perform_GET -->> *NO_RECORD_FOUND*" );
                rs.close();
                req.setData( null );
                return;
            }
            
            if( !this.buildRecord( req, rs ) )
            {
                rs.close();
                throw new Exception( "buildRecord failed!" );
            }
            
            rs.close();
            
            // check if a commit should be done:
            int committed = commitGET.commitGET();
            if( committed > -1 )
                traceMsg( " --> COMMITTED after " + committed + " GETS." );
            
            // Data retrieved okay:
            req.setReturnRBA( p.getSlot() );
            return;
        }
        catch( Throwable ex )
        {
            outputMsg( "Error (perform_GET): " + ex );
            req.setData( null );
            // VSAMRequestExceptions keep their code. Anything else, including SQL errors and a
            // failed buildRecord, becomes 64 with the data buffer cleared.
            if( ex instanceof VSAMRequestException )
                throw (VSAMRequestException)ex;
            throw new VSAMRequestException( 64 );
        }
    }
    
    
    /**
     * <code>perform_UPDATE</code> - Executes a UPDATE on the database and
     * changes the current data in the database with the current VSAMRequestInfo
     * data. (Similar to perform_GET).
     *
     * @param req a <code>VSAMRequestInfo</code> value
     */
    private void perform_UPDATE( VSAMRequestInfo req )
        throws VSAMRequestException
    {
    	traceMsg( "**** perform_UPDATE BEGINS >>>>" );
        PreparedStatement ps = null;
        VSAMGetForUpdateInfo g4u = null;
        long g4urba;
        String g4ustrkey;
        // When using OWNER=VSAM, the primary key is used,
        // otherwise the user key:
        g4u = req.getVSAMGetForUpdateInfo();
        // The request must carry GetForUpdate info. It is read outside the try, so a missing one
        // surfaces as NullPointerException rather than as a VSAM code. Under owner VSAM the
        // primary key is used, otherwise the user key, which matches the key field getMapInfo
        // picked.
        g4ustrkey = getKeyAsString( fileInfo.isOwnerVsam() ? g4u.getPrimaryKey() : g4u.getUserKey() );
        g4urba = g4u.getRBAValue();
        
        try
        {
            long slotNo;
            if( req.isKEY() )
            {
                // Use key by default:
                traceMsg( "UPDATE, key='" + g4ustrkey + "'" );
                
                // getKeyAsString returns null both for a missing key and for a failed conversion.
                // Either way nothing is updated and no error is raised.
                if( g4ustrkey == null )
                {
                    // No key:
                    req.setData( null );
                    return;
                }
                
                keyupdstmt.clearParameters();
                if( ! this.splitRecord( keyupdstmt, this.getMapData(), req ) )
                {
                    req.setReturnRBA( -1 );
                    return;
                }
                // The first index is '1' - therefore we need the
                // size + 1 to set the last parameter...
                keyupdstmt.setString( this.getMapData().getFields().size() + 1, g4ustrkey );
                ps = keyupdstmt;
                // The returned slot is the GetForUpdate RBA divided by the maximum record length,
                // truncated. With a length of 80, RBA 240 gives slot 3.
                slotNo = g4urba / fileInfo.getMaxRecordLength();
           }
           else
           {
               // Use addressed access:
               
               if (fileInfo.isOwnerVsam())
               {
                   traceMsg( "SEVERE-ERROR: Addressed access not supported for OWNER=VSAM" );
                   throw new VSAMRequestException( 64 );
               }
               
               // This is the same whole-slot rule as in seekToRecordAddressed, but a partial slot
               // is reported here as code 33 instead of a negative return RBA.
               if( (g4urba % fileInfo.getMaxRecordLength() ) > 0 )
               {
                   // cannot be calculated, no complete slot has been addressed (!)
                   traceMsg( "Can't compute the slot from provided RBA value. RBA=" + g4urba + " ; maxRecordLength=" + fileInfo.getMaxRecordLength() );
                   throw new VSAMRequestException( 33 );
               }
               
               slotNo = g4urba / fileInfo.getMaxRecordLength();
               
               traceMsg( "UPDATE, slot=" + slotNo );
               
               // Negative slot: nothing to update:
               if( slotNo < 0 )
               {
                   req.setData( null );
                   return;
               }
               
               // If we reach this, we must update the current record
               // in the database using the position described in
               // the VSAMRequestInfo:
               updstmt.clearParameters();
               if( ! this.splitRecord( updstmt, this.getMapData(), req ) )
               {
                   req.setReturnRBA( -1 );
                   return;
               }
               updstmt.setLong( this.getMapData().getFields().size() + 1, slotNo );
               ps = updstmt;
           }
           
           this.traceQuery();
           // A row count of 0 means no row had that key or slot. This is reported as 33; no row is
           // created.
           int num = ps.executeUpdate();
           
           if( num < 1 )
           {
               traceMsg("NO RECORD FOUND on update, throwing VSAM error.");
               throw new VSAMRequestException( 33 );
           }

           // Data updated okay -> commit
           commitPUT.commitNow();
           
           req.setReturnRBA( slotNo );
           return;
        }
        catch( Throwable ex )
        {
            outputMsg( "Error (perform_UPDATE): " + ex );
            req.setReturnRBA( -1 );
            
            // Only VSAMRequestExceptions reach the caller. Other errors are logged and leave
            // return RBA -1.
            if( ex instanceof VSAMRequestException )
                throw (VSAMRequestException)ex;
        }
    }


    
    
    /**
     * <code>perform_ERASE</code> - Deletes the record (Similar to perform_GET).
     *
     * @param req a <code>VSAMRequestInfo</code> value
     */
    private void perform_ERASE( VSAMRequestInfo req )
        throws VSAMRequestException
    {
        traceMsg( "**** perform_ERASE BEGINS >>>>" );
        
        VSAMGetForUpdateInfo g4u = null;
        long g4urba;
        String g4ustrkey;
        // When using OWNER=VSAM, the primary key is used,
        // otherwise the user key:
        g4u = req.getVSAMGetForUpdateInfo();
        // The same precondition as in perform_UPDATE applies: the GetForUpdate info must exist,
        // and the key source depends on owner VSAM.
        g4ustrkey = getKeyAsString( fileInfo.isOwnerVsam() ? g4u.getPrimaryKey() : g4u.getUserKey() );
        g4urba = g4u.getRBAValue();
        
        try
        {
            int num;
            long slotNo;

            if( req.isKEY() )
            {
                // Use key by default:
                traceMsg( "ERASE, key='" + g4ustrkey + "'" );
                
                if( g4ustrkey == null )
                {
                    // No key:
                    req.setData( null );
                    return;
                }
                
                // Deletes every row with this key value, and num counts them.
                keydelstmt.setString( 1, g4ustrkey );
                traceQuery();
                num = keydelstmt.executeUpdate();
                slotNo = g4urba / fileInfo.getMaxRecordLength();
            }
            else
            {
                 traceMsg( "ERASE, slot=" + g4urba );

                 if (fileInfo.isOwnerVsam())
                 {
                    traceMsg( "SEVERE-ERROR: Addressed access not supported for OWNER=VSAM" );
                    throw new VSAMRequestException( 64 );
                 }
     
                 if( (g4urba % fileInfo.getMaxRecordLength() ) > 0 )
                 {
                     // cannot be calculated, no complete slot has been addressed (!)
                 	 traceMsg( "Can't compute the slot from provided RBA value. RBA=" + g4urba + " ; maxRecordLength=" + fileInfo.getMaxRecordLength() );
                     throw new VSAMRequestException( 33 );
                 }
                 slotNo = g4urba / fileInfo.getMaxRecordLength();
                 traceMsg( "ERASE, slot=" + slotNo );
                 // Negative slot: nothing to erase:
                 if( slotNo < 0 )
                 {
                     req.setData( null );
                     return;
                 }
     
                // If we reach this, we must delete the current record
                // in the database using the position described in
                // the VSAMRequestInfo:
                adrdelstmt.setLong( 1, slotNo );
                this.traceQuery();
                num = adrdelstmt.executeUpdate();
            }
            
            if( num < 1 )
            {
                traceMsg("NO RECORD FOUND on erase, throwing VSAM error.");
                throw new VSAMRequestException( 33 );
            }
            
            commitPUT.commitNow();
            
            req.setReturnRBA( slotNo );
            return;
        }
        catch( Throwable ex )
        {
        	outputMsg( "Error (perform_ERASE): " + ex );
            req.setReturnRBA( -1 );
           
            if( ex instanceof VSAMRequestException )
                throw (VSAMRequestException)ex;
        }
    }

    
    
    
    
    /**
     * <code>perform_INSERT</code> - Inserts a new record into the table
     * using the fields data from the VSAMRequestInfo
     *
     * @param req a <code>VSAMRequestInfo</code> value
     */
    private void perform_INSERT( VSAMRequestInfo req )
        throws VSAMRequestException
    {
        traceMsg( "**** perform_INSERT BEGINS >>>>" );
        try
        {
            // The INSERT lists only the map fields, so the database itself must generate the
            // db.uniquerow value. The new slot is then read back with the per-database query from
            // prepareStatements.
            insstmt.clearParameters();
            // A failed field conversion returns RBA -1 without raising any VSAM error.
            if( ! this.splitRecord( insstmt, this.getMapData(), req ) )
            {
                req.setReturnRBA( -1 );
                return;
            }
            
            this.traceQuery();
            insstmt.executeUpdate();

            // Try to retrieve the RBA-Slotvalue for the inserted row:
            long genVal = 0;
            // Not retrieved for Big SQL, RBA 0 is returned there:
            if (USED_DB != DB_BIGSQLV1 && USED_DB!=DB_BIGSQL) {
	            // For both Big SQL systems the identity query is skipped, and genVal stays 0.
	            this.traceQuery();
	            ResultSet rs;
	            // Don't abend if the identity query fails:
	            try
	            {
	                // A failed identity query does not undo the insert. The row stays in the
	                // table, and RBA 0 is returned for it.
	                rs = getidentitystmt.executeQuery();
	            }
	            catch( SQLException ex )
	            {
	                rs = null;
	                outputMsg( "Error (perform_INSERT,get_identity): " + ex );
	                outputMsg( "  SQL state: " + ex.getSQLState() );
	            }
	            catch( Exception ex )
	            {
	                rs = null;
	                outputMsg( "Error (perform_INSERT,get_identity): " + ex );
	            }
	            if( rs != null && rs.next() )
	            {
	                genVal = rs.getLong( 1 );
	            }
	            else
	            {
	                genVal = 0;
	                outputMsg( "Error: Could not retrieve the last generated slotvalue. Using RBA 0." );
	            }
            }
            
            
            // Insert okay -> commit if wanted by current options
            int committed = commitPUT.commitINSERT();
            // commitINSERT applies the db.commitput count. A value above -1 means a commit just
            // happened and reports how many inserts it covered.
            if( committed > -1 )
                traceMsg( " --> COMMITTED " + committed + " INSERTS." );
            
            
            req.setReturnRBA( genVal );
            return;
        }
        catch( SQLException ex )
        {
            traceMsg( "Error (perform_INSERT1): " + ex );
            traceMsg( "  SQL state: " + ex.getSQLState() );
        	// SQLState class 23 is the SQL standard integrity-constraint class, which covers a
        	// duplicate key. It maps to VSAM code 37; every other SQL failure maps to 64.
        	if( ( ex.getSQLState() != null ) && ( ex.getSQLState().startsWith("23") ) )
            {
                // Duplicate record error
                traceMsg( "Duplicate record on INSERT, throwing VSAM error." );
                traceMsg( "  SQL state: " + ex.getSQLState() );
                throw new VSAMRequestException( 37 );
            }
            else
            {
                outputMsg( "Error (perform_INSERT1): " + ex );
                outputMsg( "  SQL state: " + ex.getSQLState() );
                throw new VSAMRequestException( 64 );
        	}
        }
        catch( Throwable t )
        {
            // Non-SQL errors set return RBA -1. Only VSAMRequestExceptions are passed on to the
            // caller.
            outputMsg( "Error (perform_INSERT2): " + t );
            req.setReturnRBA( -1 );
            if( t instanceof VSAMRequestException )
                throw (VSAMRequestException)t;
        }
    }
    
    
    /**
     * Moves lastDBPosition to the neighbour of the current record: the next higher or lower key
     * for keyed access, the next higher or lower slot for addressed access. The comparisons are
     * strict, so the current record is never returned again, and slot gaps left by deleted rows
     * are skipped. When there is no neighbour, or an error occurs, the position is cleared. An
     * error also sets RBA -1.
     */
    private void moveSequential( VSAMRequestInfo req )
    {
        traceMsg( "**** moveSequential BEGINS >>>>" );
        ResultSet rs = null;
        
        try
        {
            if( req.isKEY() )
            {
                // Keyed access...
                traceMsg( "Old KEY: '" + lastDBPosition.getStrKey() + "'" );
                if( req.isFWD() )
                {
                    // If no key is current, comparing with NULL matches no row, and the position
                    // is cleared below.
                    fwdkeyseekstmt.setString( 1, lastDBPosition.getStrKey() );
                    this.traceQuery();
                    rs = fwdkeyseekstmt.executeQuery();
                }
                else
                {
                    bwdkeyseekstmt.setString( 1, lastDBPosition.getStrKey() );
                    this.traceQuery();
                    rs = bwdkeyseekstmt.executeQuery();
                }
                
                if( !rs.next() )
                {
                    traceMsg(  "moveSequential - KEY mode -->> *NO_RECORD_FOUND*" );
                    rs.close();
                    lastDBPosition.clearPosition();
                    return;
                }
                
                lastDBPosition.setSlot( rs.getLong( (String)dbProperties.get( "db.uniquerow" ) ) );
                lastDBPosition.setStrKey( rs.getString( this.getMapData().getKeyField().getName()) );
                rs.close();
                traceMsg( "New KEY: '" + lastDBPosition.getStrKey() + "'" );
            }
            else
            {
                // Addressed access...
                traceMsg( "Old slot: " + lastDBPosition.getSlot() );
                if( req.isFWD() )
                {
                    fwdadrseekstmt.setLong( 1, lastDBPosition.getSlot() );
                    this.traceQuery();
                    rs = fwdadrseekstmt.executeQuery();
                }
                else
                {
                    bwdadrseekstmt.setLong( 1, lastDBPosition.getSlot() );
                    this.traceQuery();
                    rs = bwdadrseekstmt.executeQuery();
                }
                
                if( rs.next() )
                {
                    lastDBPosition.setSlot( rs.getLong( (String)dbProperties.get( "db.uniquerow" ) ) );
                    lastDBPosition.setStrKey( null );
                    rs.close();
                    traceMsg( "New slot: " + lastDBPosition.getSlot() );
                    return;
                }
                
                traceMsg(  "moveSequential - ADR mode -->> *NO_RECORD_FOUND*" );
                rs.close();
                lastDBPosition.clearPosition();
                return;
            }
        }
        catch( Throwable ex )
        {
            outputMsg( "Error (moveSequential): " + ex );
            lastDBPosition.clearPosition();
            req.setReturnRBA( -1 );
            return;
        }
    }
    
    
    
    /**
     * <code>cleanup</code> - Cleans up all open connections and resources.
     *
     */
    public void cleanup()
    {
        traceMsg( "**** cleanup BEGINS >>>>" );
        try
        {
        	// Pending counted INSERTs are committed first, and the rollback in stage 3 only
        	// discards what is still uncommitted. Each stage has its own try, so a failure closing
        	// statements does not keep the connection open.
        	if( commitPUT != null )
                commitPUT.commitNow();
            commitPUT = null;
            
            if( updstmt != null )
                updstmt.close();
            if( insstmt != null )
                insstmt.close();
            if( keyupdstmt != null )
                keyupdstmt.close();
            
            if( maxrecstmt != null)
                maxrecstmt.close();
            if( minrecstmt != null )
                minrecstmt.close();
            if( keygetstmt != null )
                keygetstmt.close();
            if( adrgetstmt != null )
                adrgetstmt.close();
            
            if( genseekstmt != null )
                genseekstmt.close();
            if( kgeseekstmt != null )
                kgeseekstmt.close();
            if( keqseekstmt != null )
                keqseekstmt.close();
            if( fwdkeyseekstmt != null )
                fwdkeyseekstmt.close();
            if( bwdkeyseekstmt != null )
                bwdkeyseekstmt.close();
            if( fwdadrseekstmt != null )
                fwdadrseekstmt.close();
            if( bwdadrseekstmt != null )
                bwdadrseekstmt.close();
            if( lastkeyseekstmt != null )
                lastkeyseekstmt.close();
            if( adrdelstmt != null )
                adrdelstmt.close();
            if( keydelstmt != null )
                keydelstmt.close();
            if( minkeystmt != null )
                minkeystmt.close();
            if( getidentitystmt != null )
                getidentitystmt.close();
        }
        catch( Throwable ex )
        {
            outputMsg( "Error while closing connection to database (STAGE 1 - CLEANUP): " + ex );
            ex.printStackTrace();
        }

        try
        {
            if( getDbStatement() != null )
                getDbStatement().close();
        }
        catch( Throwable ex )
        {
            outputMsg( "Error while closing the statement (STAGE 2 - CLOSE): " + ex );
            ex.printStackTrace();
        }
        
        try
        {
            if( getDbConnection() != null )
            {
                // For the case that connection is used with
                // autocommit disabled:
                getDbConnection().rollback();
                getDbConnection().close();
            }
        }
        catch( Throwable ex )
        {
            outputMsg( "Error while closing connection to database (STAGE 3 - CLOSE): " + ex );
            ex.printStackTrace();
        }
        
        setDbStatement( null );
        setDbConnection( null );
        setMapData( null );
        
        //make sure they are gone
        fileInfo=null;
        // After cleanup the handler holds no connection, map data, file info or properties, so
        // record requests cannot be served. The trace prefix was already cached by the
        // constructor, so messages still print.
        dbProperties=null;
    }
    
    
    
    /**
     * <code>prepareStatements</code> - Creates the PreparedStatements.
     *
     *
     */
    private void prepareStatements()
        throws Exception
    {
        // Keyed statements are prepared for every file that is not ESDS; the slot statements are
        // prepared for all files. Each seek uses a forward-only, read-only cursor with
        // setMaxRows(1), because only the first row is ever read. SQL_APPEND must stay the last
        // part of a query string.
        String qrystr = null;
        String db2table = (String)dbProperties.get( "db.table" );
        String unique_row = (String)dbProperties.get( "db.uniquerow" );
        
        // The statements for keyed access are only
        // needed if the cluster is no ESDS:
        if( !fileInfo.isESDS() )
        {
            String DB2KeyField = this.getMapData().getKeyField().getName();
            
            
            // Simple get by key value:
            qrystr = "SELECT " + SQL_HINT + " * FROM " + db2table + " WHERE " +
                        DB2KeyField + " = ?" + SQL_APPEND;
            keygetstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            keygetstmt.setMaxRows( 1 );
            
            // Generic get using key value and return unique-row value:
            qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " +
                        DB2KeyField + " LIKE ?" + SQL_APPEND;
            genseekstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            genseekstmt.setMaxRows( 1 );
            
            // Get keys with key >= (given)
            qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " +
                DB2KeyField + " >= ? ORDER BY " + DB2KeyField + SQL_APPEND;
                       
            kgeseekstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            kgeseekstmt.setMaxRows( 1 );
        
            // Get keys with key == (given)
            qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " +
                DB2KeyField + " = ?" + SQL_APPEND;
                       
            keqseekstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            keqseekstmt.setMaxRows( 1 );


            
            // Get next key with key > (given)
            qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " +
                DB2KeyField + " > ? ORDER BY " + DB2KeyField + SQL_APPEND;
                
            fwdkeyseekstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            fwdkeyseekstmt.setMaxRows( 1 );
                
            // Get next key with key < (given)
            qrystr = "SELECT " + SQL_HINT + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " +
                DB2KeyField + " < ? ORDER BY " + DB2KeyField + " DESC" + SQL_APPEND;
                        
            bwdkeyseekstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            bwdkeyseekstmt.setMaxRows( 1 );
            
            // Get last entry by key...
            qrystr = "SELECT " + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " +
                DB2KeyField + " = ( SELECT MAX(" + DB2KeyField + ") FROM " + db2table + " )";
            
            // The last-key and first-key queries use no hints and return the unique row and the
            // key as columns 1 and 2, which callers read by position.
            lastkeyseekstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            lastkeyseekstmt.setMaxRows( 1 );
            
            // Delete key:
            qrystr = "DELETE FROM " + db2table + " WHERE " + DB2KeyField + " = ?";
            keydelstmt = getDbConnection().prepareStatement( qrystr );
            
            // Get first entry by key...
            qrystr = "SELECT " + unique_row + " , " + DB2KeyField + " FROM " + db2table + " WHERE " +
                DB2KeyField + " = ( SELECT MIN(" + DB2KeyField + ") FROM " + db2table + " )";
                        
            minkeystmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            minkeystmt.setMaxRows( 1 );
        }
                
        // Maximum slot-value...
        qrystr = "SELECT MAX(" + unique_row + ") FROM " + db2table;
        maxrecstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
        maxrecstmt.setMaxRows( 1 );
        
        // Minimum slot-value...
        qrystr = "SELECT MIN(" + unique_row + ") FROM " + db2table;
        minrecstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
        minrecstmt.setMaxRows( 1 );
        
        // Get RBA
        qrystr = "SELECT " + SQL_HINT + " * FROM " + db2table + " WHERE " +
                    unique_row + " = ?" + SQL_APPEND;
        adrgetstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
        adrgetstmt.setMaxRows( 1 );
        
        // Next ADR position (FORWARD)
        qrystr = "SELECT " + SQL_HINT + unique_row + " FROM " + db2table + " WHERE " +
                    unique_row + " > ? ORDER BY " + unique_row + " ASC"+ SQL_APPEND;
        fwdadrseekstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
        fwdadrseekstmt.setMaxRows( 1 );
        // Next ADR position (BACKWARD)
        qrystr = "SELECT " + SQL_HINT + unique_row + " FROM " + db2table + " WHERE " +
                    unique_row + " < ? ORDER BY " + unique_row + " DESC"+ SQL_APPEND;
        bwdadrseekstmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
        bwdadrseekstmt.setMaxRows( 1 );
        // Delete record by ADR:
        qrystr = "DELETE FROM " + db2table + " WHERE " + unique_row + " = ?";
        adrdelstmt = getDbConnection().prepareStatement( qrystr );
        
       
        // Get last auto-generated insert id:
        if( USED_DB == DB_ORACLE )
        {
            // currval returns the value this session last drew from "<table>_seq", so the table's
            // slot column must be filled from that sequence on insert.
            outputMsg( "Using Oracle sequence '" + db2table + "_seq' to get last auto-generated value on INSERT." );
            qrystr = "SELECT " + db2table + "_seq.currval FROM dual";
        }
        else if( USED_DB == DB_DB2 )
            qrystr = "SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1";
        else if( USED_DB == DB_MSSQLSERVER )
            qrystr = "SELECT SCOPE_IDENTITY()";
        else if( USED_DB == DB_HSQLDB )
            qrystr = "CALL IDENTITY();";
        else if( USED_DB == DB_MYSQL )
            qrystr = "SELECT LAST_INSERT_ID()";
        else if( USED_DB == DB_INFORMIX )
            qrystr = "SELECT DBINFO('sqlca.sqlerrd1') FROM systables WHERE tabid = 1;";
        else if( USED_DB == DB_SYBASE )
        	qrystr = "SELECT MAX(" + unique_row + ") FROM " + db2table + ";";
        else if( USED_DB == DB_BIGSQLV1 )
            qrystr = "SELECT COUNT(*) FROM " + db2table;
        else if( USED_DB == DB_BIGSQL )
            qrystr = "SELECT COUNT(*) FROM " + db2table;
        else
        {
            outputMsg( "Invalid target database specified, using default IBM DB2." );
            qrystr = "SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1";
        }
        
        getidentitystmt = getDbConnection().prepareStatement( qrystr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
        getidentitystmt.setMaxRows( 1 );
       
        
    }
    
    
    
    
    /**
     * <code>getADRUpdSqlString</code> - Returns the SQL-Statement string which
     * we must use to update the row. This query uses the field-order
     * as described in the mapData.
     * The result will look like:
     * UPDATE <table> SET col1 = ? , ... coln = ? WHERE uniqueTableRow = ?
     *
     * @return a <code>String</code> value
     */
    private String getADRUpdSqlString( MapData map )
    {
        // With fields A and B and the default unique row, this yields "UPDATE T SET A = ? , B = ?
        // WHERE UNIQRBACNT = ?".
        StringBuffer sbuf = new StringBuffer( 255 );
        
        sbuf.append( "UPDATE " ).append( (String)dbProperties.get( "db.table" ) ).append( " SET " );
        
        for( int x = 0; x < map.getFields().size(); x++ )
        {
            FieldData fd = (FieldData)map.getFields().elementAt(x);
            sbuf.append( fd.getName() ).append( " = ?" );
            if( (x +1) < map.getFields().size() )
                sbuf.append( " , " );
        }
        
        sbuf.append( " WHERE " ).append( (String)dbProperties.get( "db.uniquerow" ) ).append( " = ?" );
        return sbuf.toString();
    }
    
    /**
     * <code>getKEYUpdSqlString</code> - Same as getADRUpdSqlString,
     * but uses the KEY-Field rather than the ADR for the WHERE
     * clause.
     * The result will look like:
     * UPDATE <table> SET col1 = ? , ... coln = ? WHERE keycolumn = ?
     *
     * @return a <code>String</code> value
     */
    private String getKEYUpdSqlString( MapData map )
    {
        StringBuffer sbuf = new StringBuffer( 255 );
        
        sbuf.append( "UPDATE " ).append( (String)dbProperties.get( "db.table" ) ).append( " SET " );
        
        for( int x = 0; x < map.getFields().size(); x++ )
        {
            FieldData fd = (FieldData)map.getFields().elementAt(x);
            sbuf.append( fd.getName() ).append( " = ?" );
            if( (x +1) < map.getFields().size() )
                sbuf.append( " , " );
        }
        
        // The key column comes from this handler's map data rather than the parameter, and it must
        // already be set.
        sbuf.append( " WHERE " ).append( this.getMapData().getKeyField().getName() ).append( " = ?" );
        return sbuf.toString();
    }
    
    /**
     * <code>getInsSqlString</code> - Returns the SQL-Statement needed to
     * insert the row.
     * INSERT INTO <table> ( col1 , ... coln ) VALUES ( ? , ... )
     *
     * @return a <code>String</code> value
     */
    private String getInsSqlString( MapData map )
    {
        // With fields A and B this yields "INSERT INTO T ( A , B ) VALUES (  ?  ,  ?  )".
        StringBuffer sbuf = new StringBuffer( 255 );
        
        // The unique row column is not part of the column list:
        sbuf.append( "INSERT INTO " ).append( (String)dbProperties.get( "db.table" ) ).append( " ( " );
        
        for( int x = 0; x < map.getFields().size(); x++ )
        {
            FieldData fd = (FieldData)map.getFields().elementAt(x);
            sbuf.append( fd.getName() );
            if( (x + 1) != map.getFields().size() )
                sbuf.append( " , " );
        }
        
        sbuf.append( " ) VALUES ( " );
        
        // Add the parameter def's for the column-data:
        for( int x = 0; x < map.getFields().size(); x++ )
        {
            sbuf.append( " ? " );
            if( (x +1) != map.getFields().size() )
                sbuf.append( " , " );
        }
        
        sbuf.append( " )" );
        return sbuf.toString();
    }
    
    
    /**
     * <code>getMapInfo</code> - Returns the MapData object which contains
     * the attached FieldData(s).
     *
     * @return a <code>MapData</code> value
     */
    private MapData getMapInfo()
    {
        traceMsg( "**** getMapInfo BEGINS >>>>" );
        // Loads the field layout either from db.maptable filtered by db.map, or from the table
        // "<db.table>VSEMAPINFO". Each row gives a name, a converter type, a length and an offset.
        // JDBC metadata then supplies the SQL types and nullability that splitRecord needs to bind
        // NULLs. Mismatches are only logged; null is returned only on an exception or when a KSDS
        // lacks a key field.
        MapData map  = new MapData();
        
        String dbTable = (String)dbProperties.get( "db.table" );
        
        this.traceQuery();
        try
        {
            ResultSet rs = null;
            
            // retrieve the mapping information
            // mapping in a table:
            if( dbProperties.get( "db.maptable" ) != null )
            {
                String maptable = (String)dbProperties.get( "db.maptable" );
                String mapname = (String)dbProperties.get( "db.map" );
                outputMsg( "Retrieving mapping from " + maptable + " (map=" + mapname + ")" );
                map.setMapname( mapname );
                // IBM Big SQL 1.0 qualifies the MAP column with the map table name,
                // all other systems use the plain column name
                if(USED_DB == DB_BIGSQLV1) {
                	rs = getDbStatement().executeQuery( "SELECT FIELDNAME,TYPE,LENGTH,OFFSET FROM " + maptable + " WHERE "
                			+  maptable + ".MAP='" + mapname + "'" );	
                } else {
                	rs = getDbStatement().executeQuery( "SELECT FIELDNAME,TYPE,LENGTH,OFFSET FROM " + maptable + " WHERE MAP='" + mapname + "'" );
                }
            }
            else
            {
                // standard name mapping (TABLE + VSEMAPINFO):
                String mapname = dbTable + "VSEMAPINFO";
                map.setMapname( mapname );
                outputMsg( "Retrieving mapping from " + mapname );
                rs = getDbStatement().executeQuery( "SELECT FIELDNAME,TYPE,LENGTH,OFFSET FROM "
                            + mapname );
            }
            
            while( rs.next() )
            {
                FieldData fd = new FieldData();
                // Name and type are trimmed, since fixed-width character columns come back padded.
                fd.setName( rs.getString(1).trim() );
                fd.setLength( rs.getInt(3) );
                fd.setOffset( rs.getInt(4) );
                
                String fieldType = rs.getString(2).trim();

                fd.initConverter( fieldType );
                
                //
                // The key-field: This depends if we have a KSDS cluster (keyed access)
                // or a standalone cluster (addressed access only). If it is a KSDS,
                // we need to detect which field contains the primary key...
                //

               
                
                if( fileInfo.isOwnerVsam() )
                {
                    // This fileInfo is opened by VSAM, use primary key:
                    if(
                        ( fd.getOffset() == fileInfo.getPrimaryKeyInfo().getKeyPosition() ) &&
                        ( fd.getLength() == fileInfo.getPrimaryKeyInfo().getKeyLength() ) &&
                        ((fileInfo.isKSDS())||(fileInfo.isPathOrAIX()))
                    )
                    {
                        // A field becomes the key only when its offset and length equal the key's
                        // exactly. If several fields match, the last one read wins.
                        map.setKeyField( fd );
                    }
                }
                else
                {
                    // Owner is the redirector, use the user program key:
                    if(
                        ( fd.getOffset() == fileInfo.getUserProgramKeyInfo().getKeyPosition() ) &&
                        ( fd.getLength() == fileInfo.getUserProgramKeyInfo().getKeyLength() ) &&
                        ((fileInfo.isKSDS())||(fileInfo.isPathOrAIX()))
                    )
                    {
                        map.setKeyField( fd );
                    }
                }
                map.getFields().addElement( fd );
            }
            rs.close();
            
            String uniqueRbaColumnName = (String)dbProperties.get( "db.uniquerow" );
            boolean uniqueRbaColumnExists = false;
            
            DatabaseMetaData md = getDbConnection().getMetaData();
            
            // check if we have a complete table name
            // (e.g., qualified with catalog and/or schema)
            String tableName = dbTable;
            String catalog = null, schema = null;
            
            // Check at beginning of string if a separator between catalog and
            // tablename is given...
            if(
                (md.isCatalogAtStart()) &&
                (!Boolean.getBoolean("com.ibm.vse.db2handler.skipcatalogretieval"))
            )
            {
                // dbTable has a leading catalog, we try to strip this
                // (catalogs at end are not supported):
                try
                {
                    // Only the first catalog that prefixes the name is stripped: "CAT1.ACCOUNTS"
                    // gives catalog "CAT1" and table "ACCOUNTS". Boolean.getBoolean is true only
                    // when the named system property equals "true" ignoring case, and that skips
                    // this step.
                    rs = md.getCatalogs();
                
                    while( rs.next() )
                    {
                        String catalogname = rs.getString(1);
                        
                        if( tableName.startsWith( catalogname + md.getCatalogSeparator() ) )
                        {
                            catalog = tableName.substring(0,catalogname.length());
                            tableName = tableName.substring(catalogname.length()+md.getCatalogSeparator().length());
                            break;
                        }
                    }
                                
                    rs.close();
                }
                catch( Throwable t )
                {
                    outputMsg("ERROR: Catalog retieval failed with " + t.toString());
                    outputMsg("       Processing continue but this error may lead to subsequent errors.");
                }
            }
            
            if(
                (md.supportsSchemasInDataManipulation()) &&
                (!Boolean.getBoolean("com.ibm.vse.db2handler.skipschemaretieval"))
            )
            {
                // database supports schemas, strip the schema
                // name from tablename...
                try
                {
                	Statement stmt = null;
                	
                	if( USED_DB == DB_MSSQLSERVER )
                	{
                		// For MS SQL Server the schemas are read from sys.tables:
                	    stmt = getDbConnection().createStatement();
                        // For SQL Server the schemas are read from sys.tables instead of
                        // getSchemas. This extra statement is closed after the loop.
                        rs = stmt.executeQuery("SELECT distinct SCHEMA_NAME(schema_id) AS TABLE_SCHEM, NULL as TABLE_CATALOG FROM sys.tables");
                	}
                	else
                		rs = md.getSchemas();
                	
                    while( rs.next() )
                    {
                        String schemaname = rs.getString(1);
                        
                        // "MYSCHEMA.ACCOUNTS" gives schema "MYSCHEMA" and table "ACCOUNTS". This
                        // runs after the catalog strip, and a failure leaves the name unchanged
                        // and is only logged.
                        if( tableName.startsWith( schemaname + "." ) )
                        {
                            schema = tableName.substring(0,schemaname.length());
                            tableName = tableName.substring(schemaname.length()+1);
                            break;
                        }
                    }
                    
                    rs.close();
                    if(stmt != null)
                    {
                    	stmt.close();
                    }
                }
                catch( Throwable t )
                {
                    outputMsg("ERROR: Schema retrieval failed with " + t.toString());
                    outputMsg("       Processing continue but this error may lead to subsequent errors.");
                }
            }
            
            outputMsg( "------------------------------------------------------------" );
            // Big SQL 1.0 skips the column scan, so no field gets an SQL type, and a converter
            // returning null then makes splitRecord fail.
            if( USED_DB != DB_BIGSQLV1) {
	            StringBuffer sb = new StringBuffer( "Database column information for table '" + tableName + "' " );
	            if( schema != null )
	                sb.append( "in schema '" + schema + "'" );
	            if( catalog != null )
	                sb.append( "in catalog '" + catalog + "'" );
	            sb.append( ":" );
	            
	            outputMsg( sb.toString() );
	            boolean dbTableExists = false;
	            // A null catalog or schema does not narrow the search. The table name must match
	            // the stored case exactly.
	            rs = getDbConnection().getMetaData().getColumns( catalog, schema, tableName, "%" );
	            
	            while( rs.next() )
	            {
	                // Set the database table to true to indicate that
	                // at least one field was returned:
	                dbTableExists = true;
	                
	                // These indexes follow DatabaseMetaData.getColumns: 4 is COLUMN_NAME, 5
	                // DATA_TYPE, 6 TYPE_NAME and 11 NULLABLE.
	                String colname = rs.getString(4);
	                int sqltype = rs.getInt(5);
	                int sqlNullable = rs.getInt(11);
	                String sqlTypeName = rs.getString(6);
	                
	                FieldData fd = map.findFieldByName( colname );
	                
	                if( fd != null )
	                {
	                    fd.setSqlDataType( sqltype );
	                    fd.setSqlDataTypeName( sqlTypeName );
	                    fd.setSqlNullable( sqlNullable );
	                    
	                    
	                    outputMsg( " " + colname + "  (mapped; type:" + sqlTypeName + "; sqltype:" + sqltype + "; sqlnullable=" + sqlNullable + ")" );
	                    fd.setExistsInDatabase( true );
	                }
	                else
	                {
	                    if( uniqueRbaColumnName.equalsIgnoreCase( colname ) )
	                    {
	                        // Found the unique row field:
	                        outputMsg( " " + colname + "  (RBA column; type:" + sqlTypeName + "; sqltype:" + sqltype + "; sqlnullable=" + sqlNullable + ")" );
	                        uniqueRbaColumnExists = true;
	                    }
	                    else
	                    {
	                        outputMsg( " " + colname + "  (type:" + sqlTypeName + "; sqltype:" + sqltype + "; sqlnullable=" + sqlNullable + ")" );
	                    }
	                }
	            }
	            rs.close();
            
            
	            if( !dbTableExists )
	            {
	                outputMsg( "WARNING: The database table '" + dbTable + "' could not be scanned, no NULL support is given. Column names were not matched against map fields." );
	                outputMsg( "         The table name must be specified exactly as known by the database system, including the use of mixed/upper/lowercase letters." );
	                
	                // Mark here some more info depending on the case-identifier
	                // restrictions used by each database:
	                if( md.storesUpperCaseIdentifiers() )
	                    outputMsg( "         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in upper case." );
	                else if( md.storesLowerCaseIdentifiers() )
	                    outputMsg( "         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in lower case." );
	                else if( md.storesMixedCaseIdentifiers() )
	                    outputMsg( "         The database system treats mixed case unquoted SQL identifiers as case insensitive and stores them in mixed case." );
	            
	                if( md.storesUpperCaseQuotedIdentifiers() )
	                    outputMsg( "         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in upper case." );
	                else if( md.storesLowerCaseQuotedIdentifiers() )
	                    outputMsg( "         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in lower case." );
	                else if( md.storesMixedCaseQuotedIdentifiers() )
	                    outputMsg( "         The database system treats mixed case quoted SQL identifiers as case insensitive and stores them in mixed case." );
	            }
	            else
	            {
	                // A missing RBA column and map fields without a column are only reported;
	                // initialization continues.
	                if( !uniqueRbaColumnExists )
	                {
	                    outputMsg( "ERROR: The database column with the name '" + uniqueRbaColumnName + "' was not found. This column is needed to map the unique RBA value." );
	                }
	                
	                // Also look for not used columns:
	                List l = map.getFieldsNotInDatabase();
	                if( l.size() > 0 )
	                {
	                    outputMsg( "ERROR: Map fields do not have a corresponding column in database table:" );
	                    Iterator i = l.iterator();
	                    while( i.hasNext() )
	                    {
	                        FieldData fd = (FieldData)i.next();
	                        outputMsg( " "+fd.getName() );
	                    }
	                }
	            }
            }
            outputMsg( "Retrieved " + map.getFields().size() + " fields." );
            outputMsg( "Using database table: " + dbTable );
            outputMsg( "VSAM key information:" );
            outputMsg( "VSAM PRIMARY - Key position,length: " + fileInfo.getPrimaryKeyInfo().getKeyPosition() + " , " + fileInfo.getPrimaryKeyInfo().getKeyLength() );
            outputMsg( "VSAM USER    - Key position,length: " + fileInfo.getUserProgramKeyInfo().getKeyPosition() + " , " + fileInfo.getUserProgramKeyInfo().getKeyLength() );
            List aixList = fileInfo.getAixKeyList();
            if( (aixList != null) && (aixList.size() > 0) )
            {
                // We have AIX informations...
                Iterator i = aixList.iterator();
                while( i.hasNext() )
                {
                    VSAMKeyInfo keyInfo = (VSAMKeyInfo)i.next();
                    outputMsg( "VSAM AIX     - Key position,length: " + keyInfo.getKeyPosition() + " , " + keyInfo.getKeyLength() );
                    
                }
            }
            else
                outputMsg( "(No AIX informations)" );
            if( fileInfo.isOwnerVsam() )
                outputMsg( "Owner=VSAM, using PRIMARY KEY only." );
            else
                outputMsg( "Owner=REDIRECTOR, using USER KEY only." );
            
            if( fileInfo.isKSDS() )
            {
                outputMsg( "This is a KSDS cluster (KEY+ADR access)." );
                if( map.getKeyField() == null )
                {
                    outputMsg( "ERROR: could not find a column in the database which maps the complete VSAM key. Stopping." );
                    return null;
                }
                outputMsg( "Field used for KEY access: " + map.getKeyField().getName() );
            }
            else
                outputMsg( "This is an ESDS cluster (ADR access)." );
            
            if( fileInfo.isReadOnly() )
                outputMsg( "The cluster is opened in READ-ONLY mode." );
            else
                outputMsg( "The cluster is opened in READ/WRITE mode." );
            
            
            return map;
        }
        catch( Throwable ex )
        {
            outputMsg( "Error (getMapInfo): " + ex.toString() );
            ex.printStackTrace();
            return null;
        }       
    }
    
    
    /**
     * Prints the request flags, and only while tracing is on.
     */
    private void state_trace( VSAMRequestInfo req )
    {
        if( !isTrace() )
            return;
        
        StringBuffer b = null;
        
        System.out.println( "__________________________________________________________________" );
        this.outputMsg( "RequestInfo:" );
        
        if( req.isERASE() )
            System.out.print( "ERASE " );
        if( req.isINSERT() )
            System.out.print( "INSERT " );
        if( req.isUPDATE() )
            System.out.print( "UPDATE " );
        if( req.isGET() )
            System.out.print( "GET " );
        if( req.isPOINT() )
            System.out.print( "POINT " );
        if( req.isENDRQ() )
            System.out.print( "ENDRQ " );
        System.out.println();

            // KEY, ADR
            // NUP, UPD, NSP
            // FWD, BWD
            // SEQ, DIR, SKP
            // KEQ, KGE, GEN
        b = new StringBuffer();
        b.append( "KEY:" ).append( req.isKEY() ? "Y" : "n" );
        b.append( " ADR:" ).append( req.isADR() ? "Y" : "n" );
        b.append( " |" );
        b.append( " DIR:" ).append( req.isDIR() ? "Y" : "n" );
        b.append( " SEQ:" ).append( req.isSEQ() ? "Y" : "n" );
        b.append( " SKP:" ).append( req.isSKP() ? "Y" : "n" );
        b.append( " |" );
        b.append( " NUP:" ).append( req.isNUP() ? "Y" : "n" );
        b.append( " UPD:" ).append( req.isUPD() ? "Y" : "n" );
        b.append( " NSP:" ).append( req.isNSP() ? "Y" : "n" );
        System.out.println( b.toString() );
        b = new StringBuffer();
        b.append( "FWD:" ).append( req.isFWD() ? "Y" : "n" );
        b.append( " BWD:" ).append( req.isBWD() ? "Y" : "n" );
        b.append( " |" );
        b.append( " KEQ:" ).append( req.isKEQ() ? "Y" : "n" );
        b.append( " KGE:" ).append( req.isKGE() ? "Y" : "n" );
        b.append( " GEN:" ).append( req.isGEN() ? "Y" : "n" );
        b.append( " |" );
        b.append( " LRD:" ).append( req.isLRD() ? "Y" : "n" );
        b.append( " |" );
        b.append( " keylen=" ).append( req.getKey() == null ? "(no key)" : new Integer(req.getKeyLen()).toString() );
        System.out.println( b.toString() );
    }
    
    
    
    /**
     * The counter only advances while query tracing is on, so its numbers count traced queries
     * only.
     */
    private void traceQuery()
    {
        if( !this.isQrytrace() )
            return;
        
        queryCount++;
        System.out.println( this.getTracePrefix() + " --- Database query #" + queryCount + " ---" );
    }
    
    
    
    private String tracePrefix = null;
    /**
     * <code>getTracePrefix</code> - Creates the [x,y] tag for output-messages.
     *
     * @return a <code>String</code> value
     */
    private String getTracePrefix()
    {
        // Built once and cached. The first call happens in the constructor, for example
        // "[BASE,ACCOUNTS,3] ".
        if( tracePrefix == null )
        {
            String prefix = "";
            if( fileInfo != null )
            {
                if( fileInfo.isPathOrAIX() )
                    prefix = "AIX,";
                else
                    prefix = "BASE,";
            }
            tracePrefix = "[" + prefix + (String)dbProperties.get( "db.table" ) + "," + stringID + "] ";
        }
        return tracePrefix;
    }
    
    public void traceMsg( String msg )
    {
        if( isTrace() )
        {
            System.out.print( getTracePrefix() );
            System.out.println( msg );
        }
    }
    
    private void outputMsg( String msg )
    {
        System.out.print( getTracePrefix() );
        System.out.println( msg );
    }
    
    public boolean isTrace()
    {
        // The flag is read from the parent on every call, so tracing can change while requests
        // run.
        return parent.isTrace();
    }
    
    public boolean isQrytrace()
    {
        return parent.isQrytrace();
    }
    
    public Connection getDbConnection()
    {
        return dbConnection;
    }
    
    public void setDbConnection( Connection dbConnection )
    {
        this.dbConnection = dbConnection;
    }
    
    public Statement getDbStatement()
    {
        return dbStatement;
    }
    
    public void setDbStatement( Statement dbStatement )
    {
        this.dbStatement = dbStatement;
    }
    
    public boolean isStopError()
    {
        return stopError;
    }
    
    public void setStopError( boolean stopError )
    {
        this.stopError = stopError;
    }
    
    public MapData getMapData()
    {
        return mapData;
    }
    
    public void setMapData( MapData mapData )
    {
        this.mapData = mapData;
    }
    
    /**
     * The key field's converter runs over the whole array from offset 0, so the array must hold
     * exactly the key. The result is null for null input, a null conversion or a non-String value.
     * A key field must exist in the map data.
     */
    public String getKeyAsString( byte[] key )
    {
        if( key == null )
            return null;
        
        FieldData fd = this.getMapData().getKeyField();
        Object o = fd.getConverter().convertFromBytes( key, 0, key.length, null );
        if( o == null )
        {
            outputMsg( "ERROR: The value for the KEY field returned by the Converter is null!" );
            return null;
        }
        
        if( !(o instanceof String) )
        {
            outputMsg( "ERROR: The value for the KEY field returned by the Converter is not of type String!" );
            return null;
        }
        
        return (String)o;
    }
    
    /**
     * Compares byte by byte. A null key or a length difference gives false, so two null keys count
     * as unequal.
     */
    public boolean compareKeys( byte[] k1, byte[] k2 )
    {
        if( (k1 == null) || (k2 == null) || (k1.length != k2.length) )
            return false;
        
        for( int x = 0; x < k1.length; x++ )
        {
            if( k1[x] != k2[x] )
                return false;
        }
        return true;
    }
    
    /**
     * Writes 16 bytes per line: the hex values, then a text column. An address label is written
     * whenever the absolute index is a multiple of 16, so toHexDump(d, 0, 20, true) gives a full
     * line labelled 00000000 and a partial line labelled 00000010.
     */
    public static String toHexDump(byte[] data, int ofs, int len, boolean ebcdic)
    {
        StringBuffer result = new StringBuffer();
        StringBuffer line = new StringBuffer("                ");
        int i;
        
        for(i = ofs; i < ofs + len; i++)
        {
            if(i % 16 == 0)
            {
                result.append(toHex(i,8) + ": ");
                line = new StringBuffer("                ");
            }
            if (i < ofs+len)
            {
                result.append(byteToHexString(data[i]) + " ");
                
                char ch;
                if( ebcdic )
                {
                    try
                    {
                        // Cp1047 is an EBCDIC charset in Java. Each byte is decoded on its own,
                        // and if the charset is unavailable the byte shows as '.'.
                        ch = new String( data, i, 1, "Cp1047" ).charAt(0);
                    }
                    catch( UnsupportedEncodingException ex )
                    {
                        ch = '.';
                    }
                }
                else
                    ch = (char)data[i];
                
                // Anything that is not a letter, digit or space shows as '.' in the text column.
                if (!Character.isLetterOrDigit(ch) && !Character.isSpaceChar(ch) && !Character.isWhitespace(ch))
                    line.setCharAt(i % 16, '.');
                else
                    line.setCharAt(i % 16, ch);
            }
            else
            {
                result.append("XX ");
                line.setCharAt(i % 16, 'X');
            }
            
            if (i % 16 == 15)
                result.append("  " + line.toString() + "\n");
        }
        
        // Pads the hex area of a partial last line so that its text column lines up.
        for(; i%16 > 0; i++)
        {
            result.append("   ");
            line.setCharAt(i % 16, ' ');
        }
        
        if ((ofs + len) % 16 > 0)
            result.append("  " + line.toString() + "\n");
        
        return result.toString();
    }
    
    /**
     * Zero-pads on the left: toHex(26, 8) is "0000001A". Negative values give their eight-digit
     * two's complement.
     */
    public static String toHex(int val, int len)
    {
        String s = Integer.toHexString(val);
        while( s.length() < len )
        {
            s = "0"+s;
        }
        
        return s.toUpperCase();
    }
    
    final static char[] hex =
    { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    
    public static String byteToHexString(byte b)
    {
        StringBuffer sb = new StringBuffer();
        
        // The mask removes the sign extension of the promoted byte. Byte 0xA5 (-91) gives high
        // nibble 10 and low nibble 5, so the result is "A5".
        int p  = (b & 0xF0) >> 4;
        sb.append( hex[p] );
        p = b & 0xF;
        sb.append( hex[p] );
        
        return sb.toString();
    }

}
