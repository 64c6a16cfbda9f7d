/*
 * Interactive setup tool that reads a field map from an XML file and then creates two things in a
 * JDBC database: a map-info table holding those field definitions, and a data table with one
 * column per field plus an integer record-number column. run fixes the order of work: settings
 * come from a properties file named by the first argument or from console prompts, the XML map is
 * loaded into mymap, one connection and statement are opened, and createMapInfoTable runs before
 * createDataTable. Both of those share con, stmt, mymap and userData, so they can only work after
 * run has set all four. The SQL text depends on the chosen DB_* target, and failing steps end the
 * process through System.exit with status 0, 1, 3, 7 or 8 depending on where they fail.
 */
package com.ibm.vse.db2handler.create;

import com.ibm.vse.db2handler.FieldData;
import com.ibm.vse.db2handler.MapData;
import com.ibm.vse.redirector.RegisterJdbcDrivers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Contains main class to build the tables needed by the DB client.
 */
public class CreateDBTables
{

	/**
	 * Single reader over standard input, shared by every prompt through readInput.
	 */
	BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	/**
	 * The connection and statement are opened in run and used for all DDL and for the map inserts;
	 * they stay null until the connection succeeds.
	 */
	private Connection con = null;
	private Statement stmt = null;
	/**
	 * Field map loaded from the XML file; its field order sets the column order of the data table
	 * and the order in which map rows are inserted.
	 */
	private MapData mymap = null;

	/**
	 * True when the settings came from the properties file, in which case run skips the console
	 * prompts for connection data.
	 */
	private boolean iniReadFromFile = false;

    // the user input converted into map data
    private UserData userData = null;

	//the default column name which is needed for mapping the RBA of VSAM data sets
	private static String DEFAULT_RBACOLUMN_NAME = "UNIQRBACNT";

	// supported target database systems
	public static int DB_DB2 = 1;
	/**
	 * Codes 1 to 8 match the digits accepted by getUserInput and getTargetDataBaseFromIni, so the
	 * typed digit equals the stored code.
	 */
	public static int DB_ORACLE = 2;
	public static int DB_MSSQLSERVER = 3;
	public static int DB_HSQLDB = 4;
	public static int DB_MYSQL = 5;
	public static int DB_zOS_DB2 = 6;
	public static int DB_INFORMIX = 7;
	public static int DB_SYBASE = 8;

	/**
	 * Drivers listed in JdbcDriver.cfg are registered when the class loads, before run calls
	 * DriverManager.getConnection.
	 */
	static
	  {
		RegisterJdbcDrivers.registerJdbcDriversFromFile("JdbcDriver.cfg");
	  }

	/**
	 * Settings gathered by getUserInput or readFromIni; run keeps the finished instance in
	 * userData, which the table-creating methods then read.
	 */
	private class UserData
	  {
		  String xmlfilename = null;
		  String dbJdbcUrl = null;
		  String dbUser = null;
		  String dbPassword = null;
		  String dbTable = null;
		  String dbMapTable = null;
		  String dbMapName = null;
		  int targetDatabase = 0; // one of the DB_* constants
		  /**
		   * Name of the integer record-number column that is placed in front of all mapped fields;
		   * it defaults to DEFAULT_RBACOLUMN_NAME.
		   */
		  String unique_column = null;
	  }

	//
	//
	// class for internal use : stores name and unique status of AIX fields
	private class AixFieldData
	  {
		  String name = null;
		  byte unique; // u for unique, n for non-unique
	  }

    //
    //
    // check if string 'fname' is inside 'fields'
    private boolean checkForField(String fname,Vector aixFields)
    {
        // Linear scan that compares names ignoring case; every element must be an AixFieldData, or
        // the cast fails.
        for(int x = 0; x<aixFields.size() ; x++)
          {
            AixFieldData s = (AixFieldData)aixFields.elementAt(x);
            if(s.name.equalsIgnoreCase(fname))
              {
                return true;
              }
          }
        return false;

    }
	//
	//
	// create the table containing the production data
	private void createDataTable()
	  {
		  // primkey stays null for cluster choices 3 and 4, which later makes the record-number
		  // column the primary key; aixfields stays null unless choice 2 or 4 is made.
		  String primkey = null;
		  Vector aixfields = null;
		  String inp = null;
		  char answer = 0;

		  System.out.print("Now the data table will be created with name '"+userData.dbTable+"'."+
				"\nIf a table with this name exists, the create will fail with an error."+
				"\n\nDo you want to proceed (Yes/Skip/Exit)? ");

		  inp = readInput(false);
		  // readInput(false) never returns an empty line, so charAt(0) is safe; any answer not
		  // starting with y, Y, e or E counts as Skip.
		  answer = inp.charAt(0);
		  if(answer=='e' || answer=='E')
			{
			  System.out.println("Exit requested.");
			  System.exit(1);
			}
		  if(answer!='y' && answer!='Y')
			{
			  System.out.println("Skipped.");
			  return;
			}


		  // ask what kind of access this redirector should simulate
		  answer = getUserInputClusterType();
		  // answer is reused here for the cluster type: choices 1 and 2 are the KSDS ones, which
		  // need a primary key field.
		  if (answer == '1' || answer == '2')
			{
			  // ask for primary key field name
			  System.out.println("\nPlease enter the name of the field which maps the whole VSAM key.");
			  System.out.println("\nThis field must have the same offset and length as the VSAM key field.\n");
			  while(primkey == null)
				{
				  System.out.print("\nPrimary key field: ");

					inp = readInput(false);
					if(inp.length()==0)
						{
							System.out.println("Please enter a field name!");
							continue;
						}

				  // primkey takes the spelling stored in the map rather than the typed one, so the
				  // SQL later uses the map's case.
				  Iterator i = mymap.getFields().iterator();
				  while (i.hasNext())
					{
					  FieldData fd = (FieldData)i.next();
					  if (inp.equalsIgnoreCase(fd.getName()))
						{
						  primkey = fd.getName();
						  System.out.println("Using '"+primkey+"' as field for primary key.");
						  System.out.println("Key has offset "+fd.getOffset()+" and length "+fd.getLength()+".");
						}
					}

				  if (primkey==null)
					System.out.println("Couldn't find '"+inp+"' in the list of field names. Please try again.");

				} // while

			} // if


		  // Choices 2 and 4 add alternate-index fields; an empty line ends the loop, so zero AIX
		  // fields is allowed.
		  if ((answer == '2') || (answer == '4'))
			{
			  // ask for AIX field names
			  System.out.println("\nPlease enter one or more names of fields which are accessed as alternate keys in AIX access.");
			  System.out.println("\nThis field must have the same offset and length as the alternate key.\nSyntax: <fieldname> <u|n> : u for UNIQUE, n for NON-UNIQUE definition of this AIX\nSample: my_aix_key_field u\n-> Enter a blank input ends the input sequence.");

			  aixfields = new Vector();
			  String aixFieldName = null;
			  String aixUniqueDef = null;
			  while(true)
				{
				  AixFieldData aixf = new AixFieldData();
				  System.out.print("\nAlternate index field: ");
					inp = readInput(true);

		   			if(inp.length()==0)
						{
						  System.out.println("Stopped input sequence, "+aixfields.size()+" fields added.");
							break;
						}

					// try to split input into name and unique
					try
					  {
						// nextToken throws when fewer than two tokens are present, and the catch
						// turns that into empty strings so the length check below rejects the
						// line. Tokens after the second are ignored, e.g. 'CUSTNO u x' yields
						// CUSTNO and u.
						StringTokenizer st = new StringTokenizer(inp);
						aixFieldName = st.nextToken();
						aixUniqueDef = st.nextToken();
					  }
					catch(Exception ex)
					  {
					    aixFieldName = "";
						aixUniqueDef = "";
					  }
					if(aixFieldName.length()<=0 || aixUniqueDef.length()<=0)
					  {
						System.out.println("Error, please enter two values with blank between them.");
						continue;
					  }
					// Only u or n, in either case, is accepted; a longer token such as 'un' is
					// rejected because equals compares the whole upper-cased string.
					if(! aixUniqueDef.toUpperCase().equals("U") && ! aixUniqueDef.toUpperCase().equals("N") )
					  {
						System.out.println("Unknown mode, please reenter.");
						continue;
					  }

				  Iterator i = mymap.getFields().iterator();
				  while (i.hasNext())
					{
					  FieldData fd = (FieldData)i.next();
					  if (aixFieldName.equalsIgnoreCase(fd.getName()))
						{
						  aixf.name = fd.getName();
						  System.out.println("Using '"+aixf.name+"' as field for AIX.");
						}
					}

				  if (aixf.name==null)
					{
					  System.out.println("Couldn't find '"+aixFieldName+"' in the list of field names. Please try again.");
					  continue;
					}

				  // Only the first character is stored, as a byte; later checks upper-case it, so
				  // 'u' and 'U' both mean unique.
				  aixf.unique = (byte)aixUniqueDef.charAt(0);
				  aixfields.addElement(aixf);

				  System.out.println("Added '"+aixf.name+"' with mode '"+(char)aixf.unique+"'.");

				}  // while


			 } // if


		  // create the create table sql string
		  String credtab = "CREATE TABLE "+userData.dbTable+" ( "+userData.unique_column+" INTEGER ";
		  // The record-number column gets NOT NULL for DB_ORACLE, DB_DB2, DB_zOS_DB2,
		  // DB_MSSQLSERVER and DB_SYBASE. The clauses after that make the database fill it:
		  // DB_MYSQL and DB_INFORMIX replace the whole prefix with a SERIAL column, and DB_ORACLE
		  // gets only a separator because its sequence and trigger are added after the table
		  // exists.
		  if (userData.targetDatabase == DB_ORACLE)
                    credtab+= " NOT NULL ";
          else if (userData.targetDatabase == DB_DB2 || userData.targetDatabase == CreateDBTables.DB_zOS_DB2
                   || userData.targetDatabase == DB_MSSQLSERVER || userData.targetDatabase == DB_SYBASE)
                    credtab+= " NOT NULL ";

		  // let the database generate the values of the RBA column;
		  // for Oracle a sequence and trigger are created afterwards
		  if(userData.targetDatabase == DB_ORACLE)
		    credtab += ", ";
		  else if(userData.targetDatabase == DB_DB2 || userData.targetDatabase == DB_zOS_DB2)
		    credtab += "GENERATED BY DEFAULT AS IDENTITY ( START WITH 0, INCREMENT BY 1 ) , ";
		  else if(userData.targetDatabase == DB_HSQLDB)
		    credtab += "GENERATED BY DEFAULT AS IDENTITY ( START WITH 0, INCREMENT BY 1 ) , ";
		  else if(userData.targetDatabase == DB_MSSQLSERVER)
		    credtab += "IDENTITY(0,1) , ";
		  else if(userData.targetDatabase == DB_MYSQL)
            credtab = "CREATE TABLE "+userData.dbTable+" ( "+userData.unique_column+" SERIAL , ";
          else if(userData.targetDatabase == DB_INFORMIX)
            credtab = "CREATE TABLE "+userData.dbTable+" ( "+userData.unique_column+" SERIAL , ";
          else if (userData.targetDatabase == DB_SYBASE)
            credtab += "DEFAULT AUTOINCREMENT , ";

          // Counts the map fields that matched an AIX entry; it is compared with aixfields.size()
          // after the loop.
          int aixfcount = 0;

		  // Each map field becomes one column, in map order, with ' , ' between columns. Example
		  // for DB_DB2 with table ORDERS, the default RBA column, primary key KEY (STRING, length
		  // 10) and AMT (PACKED): CREATE TABLE ORDERS ( UNIQRBACNT INTEGER NOT NULL GENERATED BY
		  // DEFAULT AS IDENTITY ( START WITH 0, INCREMENT BY 1 ) , KEY VARCHAR (10) NOT NULL , AMT
		  // DECIMAL (22,0) , PRIMARY KEY (KEY) , UNIQUE (UNIQRBACNT) ).
		  for (int x = 0; x<mymap.getFields().size(); x++)
			{
			  // Every field in the map must be a CreateFieldData for this cast. PACKED, SIGNED and
			  // UNSIGNED all become DECIMAL (22,0) whatever the field length, STRING and BINARY
			  // keep the field length, and any other type exits with status 1 before any SQL is
			  // sent.
			  CreateFieldData fd = (CreateFieldData)mymap.getFields().elementAt(x);

			  // handle data type
			  if(fd.getType().equalsIgnoreCase("STRING"))
				credtab+= fd.getName()+" VARCHAR ("+fd.getLength()+") ";
			  else if (fd.getType().equalsIgnoreCase("PACKED") || fd.getType().equalsIgnoreCase("SIGNED") || fd.getType().equalsIgnoreCase("UNSIGNED"))
				credtab+= fd.getName()+" DECIMAL (22,0) ";
			  else if (fd.getType().equalsIgnoreCase("BINARY"))
				credtab+= fd.getName()+" BLOB ("+fd.getLength()+") ";
			  else
				{
				  System.out.println("ERROR: Unknown type for field "+fd.getName()+": "+fd.getType());
				  System.out.println("       Only STRING,PACKED,SIGNED,UNSIGNED,BLOB supported.");
				  System.out.println("Exiting.");
				  System.exit(1);
				}


			  // handle primary key field, if any
			  if (primkey != null && fd.getName().equalsIgnoreCase(primkey))
				credtab+=" NOT NULL ";

			  // AIX fields are made NOT NULL as well, because those marked u get a UNIQUE
			  // constraint below.
			  if(aixfields!=null)
				{
				  // handle alternate index fields, if any
				  if (checkForField(fd.getName(),aixfields))
					{
					  // needs NOT NULL for UNIQUE constraint
					  credtab+= " NOT NULL ";
					  aixfcount++;
					}

				}

			  // add separators
			  if (x+1 < mymap.getFields().size())
				credtab+=" , ";  // separator between fields

			} // for

		   // For DB_HSQLDB no key clause is added and the identity column stands alone. For other
		   // targets the record-number column becomes the primary key for ESDS, or is made UNIQUE
		   // beside the entered primary key for KSDS.
		   if(userData.targetDatabase!=DB_HSQLDB)
			{
              if(primkey != null)
                {
                  credtab+=" , PRIMARY KEY ("+primkey+") , ";
                  //also make unique on the record number field so that we can use the Identity Field
                  credtab+="UNIQUE ("+userData.unique_column+") ";
                }
              else
                {
                  //make it a primary key on the record number
                  credtab+=" , PRIMARY KEY ("+userData.unique_column+") ";
                }

			}

		// Unique AIX fields become table-level UNIQUE constraints inside CREATE TABLE; non-unique
		// ones get separate indexes once the table exists.
		if (aixfields!=null)
		  {
			for (int x=0; x<aixfields.size(); x++)
			  {
				AixFieldData aftmp = (AixFieldData)aixfields.elementAt(x);
				if(Character.toUpperCase((char)aftmp.unique)=='U')
					{
					  // A unique constraint
						credtab+=", UNIQUE ("+aftmp.name+") ";
					}
			  }
	    } // if

	  credtab+=" )";

	  	if(aixfields!=null && aixfcount!=aixfields.size())
			System.out.println("\nError: One or some of the fields you have entered as AIX fields where not found in the map! This would end in an invalid SQL string and an error from database. Please check your datas and retry. The SQL string should help to determine the problem.");

		System.out.println("\n\nSQL string to be send to database:\n-----------------------------------\n");
		System.out.println(credtab);
		System.out.println("\nEnter Yes to continue or enter Exit.");

		// Second confirmation, after the generated SQL has been shown; anything but Yes skips the
		// table, its indexes and the sequence step.
		inp = readInput(false);
		answer = inp.charAt(0);
		if(answer=='e' || answer=='E')
			{
			  System.out.println("Exit requested.");
			  System.exit(1);
			}
		if(answer!='y' && answer!='Y')
			{
			  System.out.println("Skipped.");
			  return;
			}


	  try
		{
		  // A failure here exits with status 8, so the index and sequence steps below only run
		  // after the table exists.
		  stmt.executeUpdate(credtab);
		}
	  catch(Exception ex)
		{
		  System.out.println("Error occured while creating the data table: "+ex);
		  System.out.println("Exiting.");
		  System.exit(8);
		}

    // For DB_zOS_DB2, explicit unique indexes are created on the record-number column and, if a
    // primary key was chosen, on that key. Their names come from the table name, e.g.
    // ORDERS_RBA_IDX and ORDERS_KEY_IDX.
    if (userData.targetDatabase == DB_zOS_DB2)
      {
        //Also create an index on the RBA column. This has to be unique
        String createRBAIndex = "CREATE UNIQUE INDEX "+userData.dbTable+"_RBA_IDX ON "+
                                    userData.dbTable+" ("+userData.unique_column+");";
        String createKeyIndex = "CREATE UNIQUE INDEX "+userData.dbTable+"_KEY_IDX ON "+
                                    userData.dbTable+" ("+primkey+");";
        try
          {
            stmt.executeUpdate(createRBAIndex);
          }
        catch(Exception ex)
          {
            System.out.println("Error occured while creating the unique index for the RBA column: "+ex);
            System.out.println("Exiting.");
            System.exit(8);
          }
        if (primkey != null)
        try
          {
            stmt.executeUpdate(createKeyIndex);
          }
        catch(Exception ex)
          {
            System.out.println("Error occured while creating the unique index for the primary key column: "+ex);
            System.out.println("Exiting.");
            System.exit(8);
          }
      }

	  // create the non-unique indexes
	  System.out.println("\nCreating indexes for NON-UNIQUE fields.");
	  // Each non-unique AIX field gets one index named after the field, e.g. CUSTNO_idx. A failure
	  // is only reported, and the loop goes on with the next field; the DB_ORACLE sequence step
	  // still follows.
	  String iqry = null;
	  if(aixfields!=null)
	    {
	  	  for (int x=0; x<aixfields.size(); x++)
			  {
				AixFieldData aftmp = (AixFieldData)aixfields.elementAt(x);
				if(Character.toUpperCase((char)aftmp.unique)!='U')
					{
					  // A non-unique index, create here
					  iqry = "CREATE INDEX "+aftmp.name+"_idx ON "+userData.dbTable+" ( "+aftmp.name+" )";
					  try
						{
						  stmt.executeUpdate(iqry);
						}
					  catch(Exception ex)
						{
						  System.out.println("Error while creating index for field "+aftmp.name+" : "+ex);
						}
					}
			  } // for

		} // if

        // now do final tasks
        // for Oracle that will be the creating of a sequence and trigger
        if (userData.targetDatabase == DB_ORACLE)
            createOracleSequence_Trigger(userData.dbTable);

	}

	///////////////////////////////////////////////////////////////////////////////
	//
	//
	// create the table containing the mapping information
	private void createMapInfoTable()
	{

		// Skip at this first prompt skips the whole method, including the field inserts; otherwise
		// the table is created if possible, rows for this map name may be cleared, and one row is
		// inserted per map field.
		System.out.print("\nNow the MapInfo table will be created with name '"+userData.dbMapTable+"'."+
				"\nIf a table with this name exists, the existing table is used.\n"+
				"Mapping information is stored using the map name '"+userData.dbMapName+".\n"+
				"\nDo you want to proceed (Yes/Skip/Exit)? ");

		String inp = readInput(false);
		char answer = inp.charAt(0);
		if(answer=='e' || answer=='E')
			{
			  System.out.println("Exit requested.");
			  System.exit(1);
			}
		if(answer!='y' && answer!='Y')
			{
			  System.out.println("Skipped.");
			  return;
			}

		String cretab;

		// Only the TYPE column differs: DB_INFORMIX gets LVARCHAR and every other target gets
		// VARCHAR.
		if(userData.targetDatabase== DB_INFORMIX)
        {
            cretab = "CREATE TABLE "+userData.dbMapTable;
            cretab+= " ( MAP CHARACTER (45) , FIELDNAME CHARACTER (45) , TYPE LVARCHAR (512) ,  LENGTH INTEGER , OFFSET INTEGER )";

        }
        else
        {
            cretab = "CREATE TABLE "+userData.dbMapTable;
            cretab+= " ( MAP CHARACTER (45) , FIELDNAME CHARACTER (45) , TYPE VARCHAR (512) ,  LENGTH INTEGER , OFFSET INTEGER )";
        }

		// A failed create is not fatal, so an existing map table is reused. For DB_ORACLE the
		// error code 955 is silenced; every other failure is printed and processing continues.
		try
			{
				stmt.executeUpdate(cretab);
			}
		catch(SQLException ex)
		  {
			  if (userData.targetDatabase == DB_ORACLE && ex.getErrorCode() == 955)
				{
				 // table already exists on Oracle, ok
				}
			  else
				{
				  System.out.println("Message while creating table:"+ex.getMessage());
				}
		  }

		System.out.print("\nNow existing fields for map '"+userData.dbMapName+"' will be deleted."+
				"\n\nDo you want to proceed (Yes/Skip/Exit)? ");

		inp = readInput(false);
		answer = inp.charAt(0);
		if(answer=='e' || answer=='E')
			{
			  System.out.println("Exit requested.");
			  System.exit(1);
			}
		// Skipping the delete keeps any old rows for this map name, so the inserts below add a
		// second set of definitions.
		if(answer!='y' && answer!='Y')
			{
			  System.out.println("Skipped.");
			}
		else
			{
		  // The map name is bound as a parameter, and every row whose MAP equals it is deleted.
		  String delsqlstr = "DELETE FROM "+userData.dbMapTable+" WHERE MAP=?";
		  try
				{
				  PreparedStatement delstmt = con.prepareStatement(delsqlstr);
				  delstmt.setString(1, userData.dbMapName);
				  delstmt.executeUpdate();
				  delstmt.close();
				}
		  catch(Exception ex)
				{
				  System.out.println("An error occured while deleting from the MapInfo table: "+ex);
				  System.out.println("Processing continues, but duplicate field definitions may cause problems.");
				}
			}

	System.out.print("\nNow the fields for map '"+userData.dbMapName+"' will be inserted.\n\n");

	// The INSERT names no columns, so the placeholder order must match the CREATE TABLE column
	// order: map name, field name, type, length, offset.
	String updsqlstr = "INSERT INTO "+userData.dbMapTable +" VALUES ( ? , ? , ? , ? , ? )";
	try
		{
		  PreparedStatement insstmt = con.prepareStatement(updsqlstr);
		  // One prepared statement is reused and executed once per field; any failure exits with
		  // status 7.
		  for (int x = 0; x<mymap.getFields().size(); x++)
			{
			  CreateFieldData fd = (CreateFieldData)mymap.getFields().elementAt(x);

			  insstmt.setString(1, userData.dbMapName);
			  insstmt.setString(2, fd.getName());
			  insstmt.setString(3, fd.getType());
			  // setObject lets the driver choose the SQL type from the Java type that getLength
			  // and getOffset return.
			  insstmt.setObject(4, fd.getLength());
			  insstmt.setObject(5, fd.getOffset());

			  insstmt.executeUpdate();

			} // for
		  insstmt.close();
		}
	catch(Exception ex)
		{
		  System.out.println("An error occured while updating the MapInfo table: "+ex);
		  System.out.println("Exiting.");
		  System.exit(7);
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	//
	// get the user to enter the xml file name
	private String getUserInputXmlFile()
	{

		System.out.println("The mapping information needed by the handler to split/build the VSAM records will be imported from an XML file and stored into a database table.\n");

		// get user input
			System.out.println("First step is to import the XML file. Please enter the file name.");

			System.out.print("XML filename  : ");
			// Returns the typed file name untrimmed; readInput(false) guarantees it is not empty.
			return readInput(false);
	}

	private boolean getUserInput()
	  {
		  System.out.println("Information:\nThe 'map table name' is the name of table which stores all mappings,\nthe 'map name' is the name for the new mapping in the map table.\nIf the map table is not existent, it will be created.\n");


		  // Each call fills a fresh UserData and only publishes it to userData once URL, user and
		  // table name are all non-empty; returning false makes run repeat every prompt.
		  UserData ud = new UserData();

		  try
			{

			  System.out.print("DB JDBC url   : ");
			  ud.dbJdbcUrl = readInput(false).trim();

			  System.out.print("DB user       : ");
			  ud.dbUser = readInput(false).trim();

			  System.out.println("WARNING: Due to the internals of Java, password will be visible while entering!");
			  System.out.print("DB password   : ");
			  // The password is kept untrimmed so that spaces around it survive; only an all-blank
			  // entry is reduced to the empty string.
			  ud.dbPassword = readInput(false);
                          if(ud.dbPassword.trim().length()==0)
                          {
				System.out.println("(Using empty password!)");
				ud.dbPassword = ud.dbPassword.trim();
			  }

			  System.out.print("DB table name : ");
			  ud.dbTable = readInput(false).trim();

			  System.out.print("map table name: ");
			  ud.dbMapTable = readInput(false).trim();

			  System.out.print("map name      : ");
			  ud.dbMapName = readInput(false).trim();

			  System.out.print("DB system, 1 = IBM DB2 ; 2 = Oracle ; 3 = MS SQL Server ; 4 = HSQLDB ; 5 = MySQL ; 6 = z/OS DB2 ; 7 = Informix ; 8 = Sybase: ");
			  String inp = readInput(false).trim();
			  // answer stays 0 when the trimmed input is empty, which falls through to the DB_DB2
			  // default. Only the first character counts, so '12' selects DB_DB2.
			  char answer = 0;
			  if (inp.length()>0)
				answer = inp.charAt(0);
			  if (answer == '1')
				{
				 ud.targetDatabase = DB_DB2;
				 System.out.println("Target database system is IBM DB2.");
				}
			  else if (answer == '2')
				{
				 ud.targetDatabase = DB_ORACLE;
				 System.out.println("Target database system is Oracle.");
				}
			  else if (answer == '3')
				{
				 ud.targetDatabase = DB_MSSQLSERVER;
				 System.out.println("Target database system is MS SQL Server.");
				}
			  else if (answer == '4')
				{
				 ud.targetDatabase = DB_HSQLDB;
				 System.out.println("Target database system is HSQLDB.");
				}
			  else if (answer == '5')
                {
                 ud.targetDatabase = DB_MYSQL;
                 System.out.println("Target database system is MySQL.");
                }
			  else if (answer == '6')
                {
                 ud.targetDatabase = DB_zOS_DB2;
                 System.out.println("Target database system is z/OS DB2.");
                }
			  else if (answer == '7')
                {
                 ud.targetDatabase = DB_INFORMIX;
                 System.out.println("Target database system is Informix.");
                }
			  else if (answer == '8')
                {
                 ud.targetDatabase = DB_SYBASE;
                 System.out.println("Target database system is Sybase.");
                }
			  else
				{
				  ud.targetDatabase = DB_DB2; // default if none given
				  System.out.println("Unknown input, target database system is IBM DB2.");
				}

			  System.out.println("Enter the name of the additional INTEGER database column needed to map the VSAM RBA (relative byte address) to the database. If you just press enter the default ("+DEFAULT_RBACOLUMN_NAME+") is used.");
			  System.out.print("rba column name:");
			  // Empty input is allowed here and replaced by DEFAULT_RBACOLUMN_NAME; a typed name
			  // is not trimmed.
			  ud.unique_column = readInput(true);
			  if(ud.unique_column.length()==0)
			    {
				  ud.unique_column = DEFAULT_RBACOLUMN_NAME;
				  System.out.println("Using default: "+ud.unique_column);
		 		}
			}
			catch(Exception ex)
			  {
			     System.out.println("Error:");
			     ex.printStackTrace();
			  }
		  // Password, map table name and map name may be empty; only these three values are
		  // required.
		  if (ud.dbJdbcUrl.length()==0 || ud.dbUser.length()==0 || ud.dbTable.length()==0) {
		    System.out.println("\nPlease fill in all informations!\n");
		    return false;
		  }
		  else
		  {
		      // For DB_zOS_DB2, every map field name and the record-number column are upper-cased
		      // before any SQL is built. This also changes the names written to the map table.
		      if (ud.targetDatabase == DB_zOS_DB2)
                {
                  checkColumnNamesForLowerCase();
                  ud.unique_column = ud.unique_column.toUpperCase();
                }
              userData = ud;
		      return true;
		  }
	  }

	//
	//
	// main
	public static void main(String[] args)
	  {
		  // Creates the tool, prints the banner and passes the arguments to run; only args[0] is
		  // used, as the properties file name.
		  CreateDBTables app = new CreateDBTables();
		System.out.println();
		System.out.println("CreateDBTables - create the tables needed for redirecting VSAM to SQL databases.");
		System.out.println("   This file is part of the VSE VSAM Redirector server.\n");
		System.out.println("Copyright (C) 2004.  Northwind Software Ltd.");
		System.out.println("You have a royalty-free right to use, modify, reproduce and");
		System.out.println("distribute this demonstration file (including any modified");
		System.out.println("version), provided that you agree that Northwind Software Ltd.");
		System.out.println("has no warranty, implied or otherwise, or liability");
		System.out.println("for this demonstration file or any modified version.\n");

		  app.run(args);
	  }

    //
	//
	// read an inifile instead of asking for properties
	private UserData readFromIni(String inifile)
	  {
	    // A file that cannot be read exits with status 1 right here. After that, the first missing
	    // or blank required key makes this method return null, which run turns into exit status 1.
	    Properties ini = new Properties();
            System.out.println("\nStart reading properties from INI file!\n");
		try
		  {
			FileInputStream iniStream = new FileInputStream(inifile);
			try
			  {
				ini.load(iniStream);
			  }
			finally
			  {
				iniStream.close();
			  }
		  }
		catch(Exception e)
		  {
			System.out.println("Error reading the inifile: "+inifile+"\nError:"+e.toString());
			System.exit(1);
		  }

		UserData ud = new UserData();

		// xmlfilename, dburl, dbuser, dbtable, maptable, map and targetdb must be non-blank and
		// are returned trimmed. dbpassword must be present but may be blank, and is kept
		// untrimmed. targetdb is checked as non-blank before the first character of its trimmed
		// value is read, so charAt(0) cannot fail.
		if( (ud.xmlfilename = getIniProperties("xmlfilename",ini)) == null )
			return null;
		if( (ud.dbJdbcUrl = getIniProperties("dburl",ini)) == null )
			return null;
		if( (ud.dbUser = getIniProperties("dbuser",ini)) == null )
			return null;
	    if( (ud.dbPassword = getIniProperties("dbpassword",ini, true)) == null )
			return null;
	    if( (ud.dbTable = getIniProperties("dbtable",ini)) == null )
			return null;
	    if( (ud.dbMapTable = getIniProperties("maptable",ini)) == null )
			return null;
	    if( (ud.dbMapName = getIniProperties("map",ini)) == null )
			return null;
	  // unique_column may be absent, which selects the default. If it is present it must not be
	  // blank, and its value is kept untrimmed.
	  if( (ud.unique_column = getIniProperties("unique_column",ini,true)) == null )
			{
				System.out.println("Using default unique column!\n");
				ud.unique_column = CreateDBTables.DEFAULT_RBACOLUMN_NAME;
			}
	  else if (ud.unique_column.trim().length()==0)
			{
			  System.out.println("Error: Empty value for property 'unique_column'.");
			  return null;
			}

		// target DB system:
		if(getIniProperties("targetdb",ini) == null)
			return null;
		// check target db system
		ud.targetDatabase = getTargetDataBaseFromIni(ini.getProperty("targetdb").trim().charAt(0));

		// all relevant properties from ini file successfully read.

	    System.out.println("The following values were read from ini file:\n");

	    System.out.println(" xmlfilename   = "+ud.xmlfilename);
	    System.out.println(" dburl         = "+ud.dbJdbcUrl);
	    System.out.println(" dbuser        = "+ud.dbUser);
                // A blank password is reduced to the empty string and never echoed; any other
                // password is shown masked.
                if(ud.dbPassword.trim().length()==0)
		  {
		        System.out.println(" dbpassword    = (Using empty password!)");
			ud.dbPassword = ud.dbPassword.trim();
		  }
	        else
		  System.out.println(" dbpassword    = ********");

	    System.out.println(" dbtable       = "+ud.dbTable);
	    System.out.println(" maptable      = "+ud.dbMapTable);
	    System.out.println(" map           = "+ud.dbMapName);

	    System.out.println(" unique_column = "+ud.unique_column);

	    // Prints the numeric DB_* code, e.g. 2 for DB_ORACLE, not a name.
	    System.out.print(" targetdb      = "+ud.targetDatabase +"\n\n");


	  return ud;
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// get the matching value for character 'c' (taken from ini file)
	// return value is an integer representing the DB system
	private int getTargetDataBaseFromIni(char c)
	{
	       // db starts at the DB_DB2 code, and the switch replaces it only for '1' to '8'; e.g.
	       // 'x' prints the warning and returns 1.
	       int db = 1;
		//  NOTE: Since the 'char c' is defined by the user and could be a blank the '1' will also be the default, if an unknown value is given here.
	       switch(c)
	         {
			case '1':  db = DB_DB2;
					   break;
			case '2':  db = DB_ORACLE;
					   break;
			case '3':  db = DB_MSSQLSERVER;
					   break;
			case '4':  db = DB_HSQLDB;
					   break;
			case '5': db = DB_MYSQL;
                       break;
			case '6': db = DB_zOS_DB2;
                       break;
			case '7': db = DB_INFORMIX;
                       break;
			case '8': db = DB_SYBASE;
                       break;
			default: System.out.println("\nTarget database system is unknown ('"+c+"'). Using default DB2."); // user will get this message also if a space was typed

		 }
	  return db;
	}

	///////////////////////////////////////////////
    //
    // z/OS DB2 is not case sensitive. Integrity and
    // compatibility suggest that column names are
    // upper case. Check for this.
    private void checkColumnNamesForLowerCase()
    {
        // Renames fields in place in mymap, so the map rows and the data table columns both use
        // the upper-case names. This needs mymap loaded, which run does before it calls
        // getUserInput.
        boolean foundLowerCase = false;
        Iterator i = mymap.getFields().iterator();
        FieldData fd;
        while(i.hasNext())
        {
          fd = (FieldData)i.next();
          // Compares each name with its upper-cased form and rewrites only names that differ; the
          // notice prints once if any name changed.
          if(!fd.getName().equals(fd.getName().toUpperCase()))
            {
              fd.setName(fd.getName().toUpperCase());
              foundLowerCase = true;
            }
        }
        if(foundLowerCase)
          {
            System.out.println("Detected lower case names for DB table columns.");
            System.out.println("Performed necessary convertions for compatibility with DB2 on z/OS.");
            System.out.println("All column names are now upper case.\n");
          }
    }

	//
	//
	// real work
	private void run(String[]args)
	  {
	   // get user input

		xmlio xml = new xmlio();

		// check input arguments for ini-file
		// and do some prechecks if ini file name given

		if (args.length>0)
			{
				// args[0] names the properties file. With no arguments, the XML file name is asked
				// for here and the other settings are asked for after the import.
				if( (userData = readFromIni(args[0])) == null)
				   {
						System.out.println("\nError: Could not read all properties from Ini file.\nExiting.\n");
						System.exit(1);
				   }
				else
						iniReadFromFile = true;
			}
		else
			{
			  iniReadFromFile = false;
			  userData = new UserData();
			  userData.xmlfilename = getUserInputXmlFile();
			}

		// import xml file
	  	System.out.print("Importing XML file ... ");
	    // A positive return from importXmlFile counts as failure and exits with status 3.
	    if (xml.importXmlFile(userData.xmlfilename)>0)
		  {
			System.out.println("An error occured while importing the XML file, exiting.");
			System.exit(3);
		  }

		// mymap must be set before getUserInput, because its DB_zOS_DB2 branch upper-cases the
		// field names held here.
		mymap = xml.getTheMap();
		System.out.println("Read "+mymap.getFields().size()+" fields from XML file.\n");

	//get more datas from user
	if(!iniReadFromFile)
		while(!getUserInput())
		  {}

		// connect to db
		System.out.println("Connecting to database...");
		try
		  {
			// The connection uses the settings from either source; any failure exits with status 1
			// before any table is touched.
			con = DriverManager.getConnection(userData.dbJdbcUrl, userData.dbUser, userData.dbPassword);
			stmt = con.createStatement();
		  }
		catch(Exception ex)
		  {
			System.out.println("An error occured while connecting to database: "+ex.toString());
			System.exit(1);
		  }


		// create table for mapping information
				createMapInfoTable();

				// create data table
		createDataTable();

		try
		  {

                   // DB_HSQLDB gets an explicit SHUTDOWN so that the database is closed before the
                   // statement and connection are closed.
                   if(userData.targetDatabase == DB_HSQLDB)
			stmt.executeUpdate("SHUTDOWN");

			stmt.close();
			con.close();
		  }
		catch(Exception ex)
		  {
			System.out.println("Error while closing connection to database: "+ex.toString());
		  }


		System.out.println("\n\nReady.");

	  }

    //////////////////////////////////
    //
    // create the Oracle sequence and trigger used for generating the RBA column values
    private void createOracleSequence_Trigger(String db2table)
    {
        // default names for now; could be asked from user
        String seq_name = db2table+"_seq";
        // The sequence and trigger names come from the table name, e.g. ORDERS_seq and
        // ORDERS_seqtrig.
        System.out.println("The Oracle sequence will be named '"+seq_name+"'.");
        String trig_name = db2table+"_seqtrig";
        System.out.println("The Oracle trigger will be named '"+trig_name+"'.");
        // create sequence
        String sequence = "CREATE SEQUENCE "+seq_name+" INCREMENT BY 1 START WITH 0 MINVALUE 0 NOCACHE";
        // create trigger
        String trigger = "CREATE OR REPLACE TRIGGER "+trig_name+
                        " BEFORE INSERT ON "+db2table+
                        " REFERENCING OLD AS OLD NEW AS NEW FOR EACH ROW "+
                        "Begin  Select "+seq_name+".nextval into :new."+userData.unique_column+" from dual;  End;";

        // The trigger fills the record-number column from the sequence's next value before each
        // insert; this takes the place of the identity clause that other targets get in
        // createDataTable. The sequence starts at 0, like those identity columns.
        System.out.println("\n\nSQL string to create the sequence:\n-----------------------------------\n");
		System.out.println(sequence);
                System.out.println("\nPress ENTER to send to database.");

                // Waits for any line, empty ones included, as a pause; the text typed is ignored.
                readInput(true);

                try
                    {
                      stmt.executeUpdate(sequence);
                    }
                catch(SQLException ex)
                  {
                    // Error code 955, the same code createMapInfoTable accepts for an existing
                    // table, is ignored here so that an existing sequence is reused; any other
                    // error exits with status 8.
                    if(ex.getErrorCode() != 955)
                        {
                          System.out.println("Error occured while creating the sequence: "+ex.toString());
                          System.exit(8);
                        }
                  }

        System.out.println("\n\nSQL string to create the trigger:\n----------------------------------\n");
        System.out.println(trigger);

        System.out.println("\nPress ENTER to send to database.");

        readInput(true);
		try
		    {
		      stmt.executeUpdate(trigger);
		    }
		catch(SQLException ex)
		  {
		     System.out.println("Error occured while creating the trigger: "+ex.toString());
		     System.exit(8);
		  }


    }

    //////////////////////////////////
    //
    // read user input
    private String readInput(boolean allowEmptyInput)
    {
        // Loops until a line is accepted. End of input exits with status 1, and a read exception
        // prints a retry message and tries again. An empty line is returned only when
        // allowEmptyInput is true. Lines come back untrimmed, so a line of blanks counts as
        // non-empty.
        do
          {
            try
              {
                String line = reader.readLine();
                if(line == null)
                  {
                    System.out.println("\nError: End of input reached.\nExiting.");
                    System.exit(1);
                  }
                if(line.length()!=0 || allowEmptyInput)
                    return line;
              }
            catch(Exception ex)
              {
                System.out.println("\nError: Input could not be read, please retry.");
              }
          }
        while (true);
    }

    //////////////////////////
    //
    // get user-input for cluster type
    private char getUserInputClusterType()
      {
	    // Returns one of '1' to '4'. Only the first character is checked, so '1x' is taken as 1. E
	    // exits with status 0, while the Exit answers at the other prompts use status 1.
	    char c;
        System.out.println("\nPlease specify for what kind of access this database should be prepared.\n");
        System.out.println(" 1  KSDS without AIX");
        System.out.println(" 2  KSDS with AIX");
        System.out.println(" 3  ESDS without AIX");
        System.out.println(" 4  ESDS with AIX");
        System.out.println(" E  Exit");
        while (true)
          {
        	System.out.print("\nPlease choose: ");

            String i = readInput(false);

            c = i.charAt(0);
            if (c=='e' || c=='E')
              {
                System.out.println("\nExit requested.\n");
                System.exit(0);
              }

            if(c>='1' && c<='4')
              return c;

            System.out.println("\nInvalid input, please retry.");
          } // while

      } // getUserInputClusterType


	///////////////////////////////////////
	//
	// handle errors from reading ini file
	private String getIniProperties(String keyname, Properties properties,boolean allowEmptyValue)
	  {
		// Returns null with a message when the key is missing, or when its value is blank and
		// blanks are not allowed. Values allowed to be blank come back untrimmed and all others
		// trimmed; e.g. ' 6 ' for a required key returns '6'.
		if( properties.getProperty(keyname)==null)
		  {
			System.out.println("Error: Could not find property '"+keyname+"'.");
			return null;
		  }
		if( properties.getProperty(keyname).trim().length() == 0 && !allowEmptyValue )
		  {
			System.out.println("Error: Empty value for property '"+keyname+"'.");
			return null;
		  }
		if(allowEmptyValue)
			return properties.getProperty(keyname);
		else
        	return properties.getProperty(keyname).trim();
	  }

  	/**
  	 * Shorthand for keys that must be present and non-blank.
  	 */
  	private String getIniProperties(String keyname, Properties properties)
	  {
		return getIniProperties(keyname,properties,false);
	  }

}
