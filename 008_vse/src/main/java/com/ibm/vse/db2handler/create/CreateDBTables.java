package com.ibm.vse.db2handler.create;

import com.ibm.vse.db2handler.FieldData;
import com.ibm.vse.db2handler.MapData;
import com.ibm.vse.redirector.RegisterJdbcDrivers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>This class is used to create the database tables needed to
 * store the VSAM data and the VSAM map. It imports the map informations
 * for the VSAM fields from an XML file and creates the database tables.
 * The redirector can then use these database tables to split/build the VSAM 
 * records.</p>
 *
 */
public class CreateDBTables {
	
    /*
     * All exit codes:
     *  0 Exit requested while choosing the access type
     *  1 Initialisation/input error, error connecting to database or exit requested
     *  3 Error importing the XML file
     *  7 Error inserting into the Map information table
     *  8 Error creating the data table, its indexes or the Oracle sequence/trigger
     */

    /**
     * Used to read user input.
     */
    BufferedReader r = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Connection to database.
     */
    private Connection con = null;

    /**
     * Statement for executing commands.
     */
    private Statement stmt = null;

    /**
     * Map data.
     */
    private MapData fieldMap = null;

    /**
     * Registers the JDBC drivers listed in 'JdbcDriver.cfg'.
     */
    static {
        // Runs when the class loads, before main, so DriverManager can find the drivers when run
        // connects.
        RegisterJdbcDrivers.registerJdbcDriversFromFile("JdbcDriver.cfg");
    }

    /**
     * This class contains information about the target database.
     */
    private class UserData {
        /**
         * Name of the xml file.
         */
        String xmlfilename = null;
        
        /**
         * JDBC url of the database.
         */
        String dbJdbcUrl = null;
        
        /**
         * User.
         */
        String dbUser = null;
        
        /**
         * Password.
         */
        String dbPassword = null;
        
        /**
         * Name of the table to store the data.
         */
        String dbTable = null;
        
        /**
         * Name of the table to store the map.
         */
        String dbMapTable = null;
        
        /** 
         * Name of the map to create.
         */
        String dbMapName = null;
        
        /** 
         * Type of target database system.
         */
        int targetDatabase = 0;
        
        /**
         * Name of the column of the table which maps the VSAM RBA.
         */
        String unique_column = null;
    }

    /**
     * contains information about AIX/fields.
     */
    private class AixFieldData {

        /**
         * Name of the VSAM field to use as AIX field.
         */
        String name = null;
        
        /**
         * 'u' or 'n' (unique or non-unique field).
         */
        byte unique;
    }



	/**
     * Checks if the given String 'fname' is in the Vector 'aixFields'.
     * 
     * @param fname To look for.
     * @param aixFields Containing AixFieldData elements.
     * @return true if the element of found.
     */
	private boolean checkForField(String fname, Vector aixFields) {
		// Names are compared case-insensitively, as in the field lookups that filled the list.
		for (int x = 0; x < aixFields.size(); x++) {
			AixFieldData s = (AixFieldData) aixFields.elementAt(x);
			if (s.name.equalsIgnoreCase(fname)) {
				return true;
			}
		}
		return false;
	}

	/**
     * Asks the user to enter the required information and sends the sql string
     * to create the table to the database.
     */
    private void createDataTable() {
        String primkey = null;
        Vector aixfields = null;
        String inp = null;
        char answer = '\0';
        
        System.out.print("Now the data table will be created with name '"+userData.dbTable+"'."
                            +"\nIf a table with this name exists, the create will fail with an error."
                            +"\n\nDo you want to proceed (Yes/Skip/Exit)? ");
        inp = readInput(false);
        // Only the first character counts: "yes" and "Y" both proceed. Anything other than y or e
        // skips.
        answer = inp.charAt(0);
        if (answer=='e'||answer=='E') {
            System.out.println("Exit requested.");
            System.exit(1);
        } else if (!(answer=='y'||answer=='Y')) {
            System.out.println("Skipped.");
            return;
        }

        
        // The access type is '1' to '4'. KSDS types (1, 2) ask for a primary key field, and types
        // with AIX (2, 4) ask for alternate index fields.
        answer = getUserInputClusterType();
        if( (answer == '1')||(answer == '2') ) {
	        System.out.println("\nPlease enter the name of the field which maps the whole VSAM key.");
	        System.out.println("\nThis field must have the same offset and length as the VSAM key field.\n");
	        
	        // The name is matched case-insensitively, and the map's own spelling is stored. If
	        // several map fields match, the last one wins.
	        while(primkey==null) {
	            System.out.print("\nPrimary key field: ");
	            inp = readInput(false);
	            if (inp.length()==0) {
	                System.out.println("Please enter a field name!");
	                continue;
	            }
	            Iterator i = fieldMap.getFields().iterator();
	            while(i.hasNext()) {
	                FieldData fd = (FieldData)i.next();
	                if (inp.equalsIgnoreCase(fd.getName())) {
	                    primkey = fd.getName();
	                    System.out.println("Using '"+primkey+"' as field for primary key.");
	                    System.out.println("Key has offset "+fd.getOffset()+" and length "+fd.getLength()+".");
	                }
	            }
	            if (primkey==null) 
	                System.out.println("Couldn't find '"+inp+"' in the list of field names. Please try again.");
	        }
        }

        
        if( (answer == '2') || (answer == '4') ) {
	        System.out.println("\nPlease enter one or more names of fields which are accessed as alternate keys in AIX access.");
	        System.out.println("\nThis field must have the same offset and length as the alternate key.");
	        System.out.println("Syntax: <fieldname> <u|n> : u for UNIQUE, n for NON-UNIQUE definition of this AIX");
	        System.out.println("Sample: my_aix_key_field u");
	        System.out.println("-> Enter a blank input ends the input sequence.");
	        aixfields = new Vector();
	        
	        String aixFieldName = null;
	        String aixUniqueDef = null;

	        while(true) {
	            AixFieldData aixf = new AixFieldData();
	            System.out.print("\nAlternate index field: ");
	            inp = readInput(true); //allow blank input
	            if (inp.length()==0) {
	                System.out.println("Stopped input sequence, "+aixfields.size()+" fields added.");
	                break;
	            }
	            // nextToken throws when the line has fewer than two words. Both values are then
	            // set empty, so the input ends up at the "two values" error message. Any words
	            // after the second are ignored.
	            try {
	                StringTokenizer st = new StringTokenizer(inp);
	                aixFieldName = st.nextToken();
	                aixUniqueDef = st.nextToken();
	            } catch (Exception ex) {
	                aixFieldName = "";
	                aixUniqueDef = "";

	            }
	            if ((aixFieldName.length()>0)&&(aixUniqueDef.length()>0)) {
	                if (aixUniqueDef.toUpperCase().equals("U")||(aixUniqueDef.toUpperCase().equals("N"))) //ok, valid input
	                {
	                    Iterator i = fieldMap.getFields().iterator();
	                    
	                    while(i.hasNext()) {
	                        FieldData fd = (FieldData)i.next();
	                        if (aixFieldName.equalsIgnoreCase(fd.getName())) {
	                            aixf.name = fd.getName();
	                            System.out.println("Using '"+aixf.name+"' as field for AIX.");
	                        }
	                    }
	                    // aixf is new on each pass, so a null name means no map field matched.
	                    // continue asks again without adding anything. A name that is entered
	                    // twice is added twice.
	                    if (aixf.name==null) {
	                        System.out.println("Couldn't find '"+aixFieldName+"' in the list of field names. Please try again.");
	                        continue;
	                    } else {
	                        // The mode character is stored as typed, 'u' or 'U' alike. Later
	                        // checks compare it after toUpperCase.
	                        aixf.unique = (byte)aixUniqueDef.charAt(0);
	                        aixfields.addElement(aixf);
	                        System.out.println("Added '"+aixf.name+"' with mode '"+((char)aixf.unique)+"'.");
	                    }
	                } else {
	                    System.out.println("Unknown mode, please reenter.");
	                    continue;
	                }

	            } else {
	                System.out.println("Error, please enter two values with blank between them.");
	            }
	        }
        }
        
        String credtab = "";
        // create rba field(unique_column): always needed; create always as first column
		if ( (userData.targetDatabase == DB_BIGSQLV1) ) {
			credtab = "CREATE HBASE TABLE "+userData.dbTable+" ( "+userData.unique_column+" INTEGER ";
		} else if ( (userData.targetDatabase == DB_BIGSQL) ) {
			credtab = "CREATE HADOOP TABLE "+userData.dbTable+" ( "+userData.unique_column+" INTEGER ";
		} else {
			credtab = "CREATE TABLE "+userData.dbTable+" ( "+userData.unique_column+" INTEGER ";
		}

        // Each branch below makes the RBA column number itself. Oracle gets only NOT NULL here;
        // its values come from the sequence and trigger that createOracleSequence_Trigger adds
        // after the table exists. DB2 and HSQLDB count from 0 in steps of 1, MS SQL Server's
        // IDENTITY(0,1) is seed 0 and step 1, and Sybase uses DEFAULT AUTOINCREMENT. Every branch
        // ends with ", " so the VSAM field columns can follow at once.
        if (userData.targetDatabase==DB_ORACLE) {
            credtab = credtab+" NOT NULL ";

            credtab = credtab + ", ";

        } else if( (userData.targetDatabase == DB_DB2) || (userData.targetDatabase == DB_zOS_DB2) ) {
            credtab = credtab + " NOT NULL ";       

            credtab
                = credtab + "GENERATED BY DEFAULT AS IDENTITY ( START WITH 0, INCREMENT BY 1 ) , ";

        } else if( (userData.targetDatabase == DB_HSQLDB) ) {

            credtab
                = credtab + "GENERATED BY DEFAULT AS IDENTITY ( START WITH 0, INCREMENT BY 1 ) , ";

        } else if( (userData.targetDatabase == DB_MSSQLSERVER) ) {
            credtab = credtab + " NOT NULL ";

            credtab = credtab + "IDENTITY(0,1) , ";

        } else if( (userData.targetDatabase == DB_MYSQL) || (userData.targetDatabase == DB_INFORMIX) ) {
        	// start with tableName again
    		credtab = "CREATE TABLE "+userData.dbTable+" ( "+userData.unique_column+" SERIAL , ";
        	
        } else if( (userData.targetDatabase == DB_SYBASE) ) {
            credtab = credtab + " NOT NULL ";

            credtab = credtab + "DEFAULT AUTOINCREMENT , ";

        } else if( (userData.targetDatabase == DB_BIGSQLV1) ) {
            credtab = credtab + ", ";

        } else if( (userData.targetDatabase == DB_BIGSQL) ) {
            credtab = credtab + ", ";

        } else {
            credtab = credtab + ", ";
        }
        
        //now all the VSAM fields
        int aixfcount = 0;
        // The field type sets the column type. STRING of length 10 becomes VARCHAR (10), BINARY
        // becomes BLOB of the field length, and PACKED, SIGNED and UNSIGNED become BIGINT on Big
        // SQL and DECIMAL (22,0) everywhere else, Big SQL 1.0 included. Any other type ends the
        // program with exit code 1.
        for (int x = 0; x < fieldMap.getFields().size(); x++) {
            // This cast requires the map returned by xmlio to hold CreateFieldData elements.
            // Elsewhere they are only used as FieldData.
            CreateFieldData fd =
                (CreateFieldData)fieldMap.getFields().elementAt(x);
            if (fd.getType().equalsIgnoreCase("STRING")) {
                credtab =
                    credtab + fd.getName() + " VARCHAR (" +
                    fd.getLength() + ") ";
            } else if (
                fd.getType().equalsIgnoreCase("PACKED") ||
                fd.getType().equalsIgnoreCase("SIGNED") ||
                fd.getType().equalsIgnoreCase("UNSIGNED")) {
            	// numeric fields are BIGINT for BigSQL, DECIMAL (22,0) otherwise
            	if ( userData.targetDatabase == DB_BIGSQL ) {
                    credtab = credtab + fd.getName() + " BIGINT  ";
            	} else {
                    credtab = credtab + fd.getName() + " DECIMAL (22,0) ";
            	}
            } else if (fd.getType().equalsIgnoreCase("BINARY")) {
                credtab =
                    credtab + fd.getName() + " BLOB (" + fd.getLength() + ") ";
            } else {
                System.out.println(
                    "ERROR: Unknown type for field "
                        + fd.getName()
                        + ": "
                        + fd.getType());
                System.out.println(
                    "       Only STRING,PACKED,SIGNED,UNSIGNED,BLOB supported.");
                System.out.println("Exiting.");
                System.exit(1);
            }

            // Key and AIX columns are declared NOT NULL, because the PRIMARY KEY, UNIQUE and index
            // definitions below are built on them.
            if (primkey != null) {
                if (fd.getName().equalsIgnoreCase(primkey)) {
                    credtab = credtab + " NOT NULL ";
                }
            }
            if (aixfields != null) {
                if (checkForField(fd.getName(), aixfields)) {
                    credtab = credtab + " NOT NULL ";
                    // This counts map fields found in the AIX list, once per field. It matches
                    // aixfields.size() only when every entry names a different field.
                    aixfcount++;
                }
            }

            // The separator goes only between columns, so the clauses added after the loop bring
            // their own leading comma.
            if ((x + 1) < fieldMap.getFields().size()) {
                //separator between the fields
                credtab = credtab + " , ";
            }
        }
        //END for all VSAM fields

        // HSQLDB 2 no longer makes the identity column the primary key, so it gets the keys too
        if( (userData.targetDatabase != DB_BIGSQLV1) && (userData.targetDatabase != DB_BIGSQL) ) {
            if (primkey != null) {
                //Case we have a really unique primary key value field
                credtab = credtab + " , PRIMARY KEY ("+primkey+") , ";
                credtab = credtab + "UNIQUE ("+userData.unique_column+") ";
            } else {
                //Case we didn't provide a unique value
                credtab = credtab + " , PRIMARY KEY ("+userData.unique_column+") ";
            }
        }


        // Unique AIX fields ('u' or 'U') become inline UNIQUE constraints here. Non-unique ones
        // get separate CREATE INDEX statements once the table exists.
        if( (aixfields != null) &&
        ((userData.targetDatabase != DB_BIGSQLV1) && (userData.targetDatabase != DB_BIGSQL)) ) {
            for (int x = 0; x < aixfields.size(); x++) {
                AixFieldData aftmp =
                    (AixFieldData)aixfields.elementAt(x);
                if (Character.toUpperCase((char)(aftmp.unique)) == 'U') {
                    credtab = credtab + ", UNIQUE ("+aftmp.name+") ";
                }
            }
        }
        credtab = credtab + " )";
		// Big SQL 1.0 tables are HBase tables and need a COLUMN MAPPING. The primary key field
		// becomes the row key, and every other column goes to cf_data:cq_<name>. With key field
		// KEY, another field NAME and RBA column UNIQRBACNT, the result is " COLUMN MAPPING ( key
		// mapped by (KEY),  cf_data:cq_UNIQRBACNT mapped by (UNIQRBACNT),  cf_data:cq_NAME mapped
		// by (NAME) )".
		if ( userData.targetDatabase == DB_BIGSQLV1 ) {
	        credtab = credtab + " COLUMN MAPPING (";
			if (primkey != null) {
				 credtab = credtab + " key mapped by ("+primkey+")";
			} 
			credtab = credtab +",  cf_data:cq_"+userData.unique_column+" mapped by ("+userData.unique_column+")";
			
	        for (int x = 0; x < fieldMap.getFields().size(); x++) {
	            CreateFieldData fd = (CreateFieldData)fieldMap.getFields().elementAt(x);
	            // equalsIgnoreCase(null) returns false, so when there is no primary key field
	            // every VSAM field is mapped to a column qualifier.
	            if ( ! fd.getName().equalsIgnoreCase(primkey)) {
	            	credtab = credtab + ",  cf_data:cq_"+fd.getName()+" mapped by ("+fd.getName()+")";
	            }  
	        }
	        
	        credtab = credtab + " )";
        }

        //print some info if we have an error
        if ((aixfields != null) && (aixfcount != aixfields.size())) {
            System.out.println(
                "\nError: One or some of the fields you have entered as AIX fields " +
                "where not found in the map! This would end in an invalid SQL string and " +
                "an error from database. Please check your datas and retry. The SQL " +
                "string should help to determine the problem.");
        }

        // The full statement is shown before it is sent. Any answer other than Yes or Exit skips
        // table creation, and then the indexes and Oracle objects below are skipped too, since the
        // method returns.
        System.out.println(
            "\n\nSQL string to be send to database:\n-----------------------------------\n");
        System.out.println(credtab);
        System.out.println("\nEnter Yes to continue or enter Exit.");
        inp = readInput(false);
        answer = inp.charAt(0);
        if (answer=='e'||answer=='E') {
            System.out.println("Exit requested.");
            System.exit(1);
        } else if (!(answer=='y'||answer=='Y')) {
            System.out.println("Skipped.");
            return;
        }
        
        try {
            stmt.executeUpdate(credtab);
        } catch (Exception ex) {
            System.out.println(
                "Error occured while creating the data table: " + ex);

            System.out.println("Exiting.");
            System.exit(8);
        }
        
        //special to z/OS DB2 has to do here another create!
		if( (userData.targetDatabase == DB_zOS_DB2) ) {
			String createRBAIndex = "CREATE UNIQUE INDEX "+userData.dbTable+"_RBA_IDX ON "+userData.dbTable+" ("+
										userData.unique_column+");";
			String createKeyIndex = "CREATE UNIQUE INDEX "+userData.dbTable+"_KEY_IDX ON "+userData.dbTable+" ("+
										primkey+");";
			try {
                stmt.executeUpdate(createRBAIndex);
            } catch (Exception e) {
                System.out.println(
                        "Error occured while creating the unique index for the RBA column: " + e);

                System.out.println("Exiting.");
                System.exit(8);
            }
			// only a KSDS has a primary key field to index
			if (primkey != null) {
			try {
                stmt.executeUpdate(createKeyIndex);
            } catch (Exception e) {
                System.out.println(
                        "Error occured while creating the unique index for the primary key column: " + e);

                System.out.println("Exiting.");
                System.exit(8);
            }
			}
		}

        // A failed non-unique index is only reported. The run goes on, and the table stays without
        // that index.
        if ( (userData.targetDatabase != DB_BIGSQLV1) && (userData.targetDatabase != DB_BIGSQL) ) {
	        // create indexes for NON-unique fields!
	        System.out.println("\nCreating indexes for NON-UNIQUE fields.");
	        String iqry = null;
	        if (aixfields != null) {
	            for (int x = 0; x < aixfields.size(); x++) {
	                AixFieldData aftmp =
	                    (AixFieldData)aixfields.elementAt(x);
	                if (Character.toUpperCase((char)(aftmp.unique)) != 'U') {
	                    iqry = "CREATE INDEX "+aftmp.name+"_idx ON "+userData.dbTable+" ( "+aftmp.name+" )";
	                    try {
	                        stmt.executeUpdate(iqry);
	                    } 
	                    catch (Exception ex) {
	                        System.out.println("Error while creating index for field "+aftmp.name+" : "+ex);
	                    }
	                }
	            }
	        }
        } // END create non uniqe field indexes
        // The trigger refers to the table, so the sequence and trigger can only be created after
        // the table exists.
        if (userData.targetDatabase == DB_ORACLE) {
            createOracleSequence_Trigger(userData.dbTable);
        }
    } // end of createDataTable()
    
	/**
     * This method creates the database table to store the mapping information.<br>
     * If the table already exists, the existing table is used. <br>
     * Then all mapped fields of the map will be deleted and reinserted.
     */
    private void createMapInfoTable() {
        System.out.print("\nNow the MapInfo table will be created with name '"+userData.dbMapTable+"'."
                            +"\nIf a table with this name exists, the existing table is used.\n"
                            +"Mapping information is stored using the map name '"+userData.dbMapName+"."
                            +"\n\nDo you want to proceed (Yes/Skip/Exit)? ");
        String inp = readInput(false);
        char answer = inp.charAt(0);
        if (answer=='e'||answer=='E') {
            System.out.println("Exit requested.");
            System.exit(1);
        } else if (!(answer=='y'||answer=='Y')) {
            System.out.println("Skipped.");
            return;
        }
        
        String cretab;
        if (userData.targetDatabase == DB_INFORMIX) {
            cretab = "CREATE TABLE "+userData.dbMapTable;
            cretab =
                cretab + " ( MAP CHARACTER (45) , FIELDNAME CHARACTER (45) , TYPE LVARCHAR (512) ,  LENGTH INTEGER , OFFSET INTEGER )";
        } else if (userData.targetDatabase == DB_BIGSQLV1) {
            // The row key is made of MAP and FIELDNAME together, so each field of each map has one
            // row.
            cretab = "CREATE HBASE TABLE "+userData.dbMapTable;
            cretab = cretab + " ( MAP VARCHAR (45) , FIELDNAME VARCHAR (45) , TYPE VARCHAR (512) "
            		+ ",  LENGTH INTEGER , OFFSET INTEGER ) "
            		+ "COLUMN MAPPING ( "
            		+ "key mapped by (MAP, FIELDNAME), "
            		+ "cf_data:cq_TYPE mapped by (TYPE), "
            		+ "cf_data:cq_LENGTH mapped by (LENGTH), "
            		+ "cf_data:cq_OFFSET mapped by (OFFSET) )";
        } else {
            cretab = "CREATE TABLE "+userData.dbMapTable;
            cretab = cretab + " ( MAP CHARACTER (45) , FIELDNAME CHARACTER (45) , TYPE VARCHAR (512) ,  LENGTH INTEGER , OFFSET INTEGER )";
        }
        // The map table is always created. Any failure, usually "already exists", is reported and
        // then ignored, so an existing map table is reused.
        try {
            stmt.executeUpdate(cretab);
        } catch (SQLException ex) {
			if( (userData.targetDatabase == DB_ORACLE) && (ex.getErrorCode() ==955) ) {
				//Pass, error code ORA-00955 already exists returned for Oracle ... no message then
			} else {
	            //show message, usually this is 'already exist' and can be ignored
	            System.out.println("Message while creating table:" + ex.getMessage());
			}
        }

        
        
        System.out.print("\nNow existing fields for map '"+userData.dbMapName+"' will be deleted."
                +"\n\nDo you want to proceed (Yes/Skip/Exit)? ");
        inp = readInput(false);
        answer = inp.charAt(0);
        if (answer=='e'||answer=='E') {
            System.out.println("Exit requested.");
            System.exit(1);
        } else if (!(answer=='y'||answer=='Y')) {
            // Skipping at this prompt only skips the delete. The inserts below still run, so rows
            // for this map can end up twice in the map table.
            System.out.println("Skipped.");
        }
        else {
        String delsqlstr;
        	if (userData.targetDatabase == DB_BIGSQLV1) {
        		// On Big SQL 1.0 the MAP column is qualified with the table name.
        		delsqlstr = "DELETE FROM "+userData.dbMapTable+" WHERE "+userData.dbMapTable+".MAP='"+userData.dbMapName+"'";
        	} else {
        		delsqlstr = "DELETE FROM "+userData.dbMapTable+" WHERE MAP='"+userData.dbMapName+"'";
        	}
            try {
                stmt.executeUpdate(delsqlstr);
            } catch (Exception ex) {
                System.out.println("An error occured while deleting from the MapInfo table: " + ex);
                System.out.println("Processing continues, but duplicate field definitions may cause problems.");
            }
        }
        System.out.print("\nNow the fields for map '"+userData.dbMapName+"' will be inserted.\n\n");
        StringBuffer updstr = null;

        // The INSERT has no column list, so the value order (map, field name, type, length,
        // offset) must match the column order in the CREATE statements above. For map M1 and field
        // NAME of type STRING, length 10, offset 0, it builds "INSERT INTO MAPTAB VALUES ( 'M1' ,
        // 'NAME' , 'STRING' , 10 , 0 )".
        String updsqlstrstart =
            "INSERT INTO "
                + userData.dbMapTable
                + " VALUES ( '"
                + userData.dbMapName
                + "' , ";
        // The first insert that fails exits with code 7. JDBC connections auto-commit by default,
        // so rows inserted before that point stay in the table.
        try {
            for (int x = 0; x < fieldMap.getFields().size(); x++) {
                updstr = new StringBuffer(updsqlstrstart);
                CreateFieldData fd =
                    (CreateFieldData)fieldMap.getFields().elementAt(x);
                updstr.append("'");
                updstr.append(fd.getName());
                updstr.append("' , ");
                updstr.append("'");
                updstr.append(fd.getType());
                updstr.append("' , ");
                updstr.append(fd.getLength());
                updstr.append(" , ");
                updstr.append(fd.getOffset());
                updstr.append(" )");
                stmt.executeUpdate(updstr.toString());
            }
        } catch (Exception ex) {
            System.out.println(
                "An error occured while updating the MapInfo table: " + ex);
            System.out.println("Exiting.");
            System.exit(7);
        }
    } //end of createMapInfoTable

    /**
     * Asks the user for the name of the XML file containing the mapping information.
     * 
     * @return the entered file name
     */
    private String getUserInputXmlFile() {
        System.out.println("The mapping information needed by the handler to split/build the VSAM records will be imported from an XML file and stored into a database table.\n");
        System.out.println("First step is to import the XML file. Please enter the file name.");
        System.out.print("XML filename  : ");
        return readInput(false);
    } //end of getUserInputXmlFile()
	
	/**
	 * asks the user for the values needed to run.When the user is finished with the data input, 
	 * this data is stored in the UserData attribute and the boolean true value is returned; the method 
	 * returns false otherwise.
	 * 
	 * @return true if user has entered correct data
	 */
    private boolean getUserInput() {
    	String inp;
        System.out.println("Information:\n"
                            +"The 'map table name' is the name of table which stores all mappings,\n"
                            +"the 'map name' is the name for the new mapping in the map table.\n"
                            +"If the map table is not existent, it will be created.\n");

    	UserData ud = new UserData();
        try {
            System.out.print("DB JDBC url   : ");
            ud.dbJdbcUrl = readInput(false).trim();
            System.out.print("DB user       : ");
            ud.dbUser = readInput(false).trim();
            System.out.println(
                "WARNING: Due to the internals of Java, password will be visible while entering!");
            System.out.print("DB password   : ");
            ud.dbPassword = readInput(false);
            // A password made only of blanks is trimmed to an empty string. Any other password is
            // kept exactly as typed, leading and trailing spaces included.
            if (ud.dbPassword.trim().length() == 0) {
                System.out.println("(Using empty password!)");
                ud.dbPassword =
                    ud.dbPassword.trim();
            }
            System.out.print("DB table name : ");
            ud.dbTable = readInput(false).trim();
            System.out.print("map table name: ");
            ud.dbMapTable = readInput(false).trim();
            System.out.print("map name      : ");
            ud.dbMapName = readInput(false).trim();
            // The menu numbers match the DB_ constants. Any other input falls back to DB2.
            System.out.print("DB system, 1 = IBM DB2 ; 2 = Oracle ; 3 = MS SQL Server ; 4 = HSQLDB ; 5 = MySQL ; 6 = z/OS DB2 ; 7 = Informix ; 8 = Sybase ; 9 = IBM Big SQL 1.0 ; 10 = IBM Big SQL : ");
            inp = readInput(false).trim();
            if (inp.equalsIgnoreCase("1")) {
                ud.targetDatabase = DB_DB2;
                System.out.println("Target database system is IBM DB2.");
            }
            else if (inp.equalsIgnoreCase("2")) {
                ud.targetDatabase = DB_ORACLE;
                System.out.println("Target database system is Oracle.");
            }
            else if (inp.equalsIgnoreCase("3")) {
                ud.targetDatabase = DB_MSSQLSERVER;
                System.out.println("Target database system is MS SQL Server.");
            }
            else if (inp.equalsIgnoreCase("4")) {
                ud.targetDatabase = DB_HSQLDB;
                System.out.println("Target database system is HSQLDB.");
            }
            else if (inp.equalsIgnoreCase("5")) {
                ud.targetDatabase = DB_MYSQL;
                System.out.println("Target database system is MySQL.");
            }
            else if (inp.equalsIgnoreCase("6")) {
                ud.targetDatabase = DB_zOS_DB2;
                System.out.println("Target database system is z/OS DB2.");
            }
            else if (inp.equalsIgnoreCase("7")) {
                ud.targetDatabase = DB_INFORMIX;
                System.out.println("Target database system is Informix.");
            }
            else if (inp.equalsIgnoreCase("8")) {
                ud.targetDatabase = DB_SYBASE;
                System.out.println("Target database system is Sybase.");
            }
            else if (inp.equalsIgnoreCase("9")) {
                ud.targetDatabase = DB_BIGSQLV1;
                System.out.println("Target database system is IBM Big SQL 1.0.");
            }
            else if (inp.equalsIgnoreCase("10")) {
                ud.targetDatabase = DB_BIGSQL;
                System.out.println("Target database system is IBM Big SQL.");
            } else {
                ud.targetDatabase = DB_DB2;
                System.out.println("Unknown input, target database system is IBM DB2.");
            }
            
            System.out.println("Enter the name of the additional INTEGER database column needed to map the VSAM RBA "+
                    "(relative byte address) to the database. If you just press enter the default ("+
                                     DEFAULT_RBACOLUMN_NAME+") is used.");
            System.out.print("rba column name:");
            // Blank input is allowed here so that pressing Enter selects DEFAULT_RBACOLUMN_NAME.
            ud.unique_column = readInput(true);
            if (ud.unique_column.length()==0) {
                ud.unique_column = DEFAULT_RBACOLUMN_NAME;
                System.out.println("Using default: "+ud.unique_column);
            }
            
        } catch (Exception ex) {
            System.out.println("Error:");
            ex.printStackTrace();
        }
        // check if all values are given
        if ((ud.dbJdbcUrl.length() == 0)
            || (ud.dbUser.length() == 0)
            || (ud.dbTable.length() == 0)) {
            System.out.println("\nPlease fill in all informations!\n");
            return false;
        }

        
		// z/OS DB2 needs upper-case column names. This renames the loaded map fields in place
		// before either table is built, so the data table and the map rows both use upper-case
		// names. The RBA column name is converted here as well.
		if( (ud.targetDatabase == DB_zOS_DB2) ) {
		    //code part for z/OS DB2
	        checkColumnNamesForLowerCase();
			ud.unique_column = ud.unique_column.toUpperCase();
		}
        
        // store given values
        this.userData = ud;

        return true;
    } //end of getUserInput()
    
    
    public static void main(String[] args) {
        CreateDBTables app = new CreateDBTables();

        System.out.println();

        System.out.println(
            "CreateDBTables - create the tables needed for redirecting VSAM to SQL databases.");

        System.out.println(
            "   This file is part of the VSE VSAM Redirector server.\n");

        System.out.println("Copyright (C) 2004.  IBM Corporation.");

        System.out.println("You have a royalty-free right to use, modify, reproduce and");

        System.out.println("distribute this demonstration file (including any modified");

        System.out.println("version), provided that you agree that IBM Corporation");

        System.out.println("has no warranty, implied or otherwise, or liability");

        System.out.println("for this demonstration file or any modified version.\n");

        app.run(args);
    } //end of main()

	/**
	 * Used when the RBA column name is left blank on the console or the property is missing from
	 * the ini file.
	 */
	private static String DEFAULT_RBACOLUMN_NAME = "UNIQRBACNT";
    
    /**
     * If the init file is given as program argument, this method reads all values
     * from this file and stores this values in the attribute 'UserData',
     * otherwise the method ends and return 'null'.
     * 
     * @param inifile is the name of the property file to read
     * @return the 'UserData' (filled with values from the inifile), null otherwise
     */
    private UserData readFromIni(String inifile) {
        Properties ini = new Properties();
        System.out.println("\nStart reading properties from INI file!\n");
        try {
            // An unreadable ini file ends the program with exit code 1. A missing or blank
            // required property instead returns null, which run turns into exit code 1.
            FileInputStream in = new FileInputStream(inifile);
            ini.load(in);
            in.close();
        } catch (Exception e) {
            System.out.println(
                "Error reading the inifile: "
                    + inifile
                    + "\nError:"
                    + e.toString());
            System.exit(1);
        }
        UserData ud = new UserData();

        if ((ud.xmlfilename = getIniProperties("xmlfilename", ini))==null) {
            return null;
        }
        if ((ud.dbJdbcUrl = getIniProperties("dburl", ini))==null) {
            return null;
        }
        if ((ud.dbUser = getIniProperties("dbuser", ini))==null) {
            return null;
        }
        // The password may be empty and is returned untrimmed. It is trimmed below only when it is
        // all blanks.
        if ((ud.dbPassword = getIniProperties("dbpassword", ini, true))==null) {
            return null;
        }
        if ((ud.dbTable = getIniProperties("dbtable", ini))==null) {
            return null;
        }
        if ((ud.dbMapTable = getIniProperties("maptable", ini))==null) {
            return null;
        }
        if ((ud.dbMapName = getIniProperties("map", ini))==null) {
            return null;
        }
        // The RBA column property is optional and is then set to the default. If it is present it
        // may not be blank, and it is kept untrimmed.
        if ((ud.unique_column = getIniProperties("unique_column",ini, true))==null) {
            System.out.println("Using default unique column!\n");
            ud.unique_column = DEFAULT_RBACOLUMN_NAME;

        } else if (ud.unique_column.trim()
            .length()
            == 0) {
            System.out.println("Error: Empty value for property 'unique_column'.");
            return null;
        }
        if (getIniProperties("targetdb",ini)==null) {
            return null;
        }
        // Only the first character of the trimmed targetdb value is used.
        ud.targetDatabase = getTargetDataBaseFromIni(ini.getProperty("targetdb").trim().charAt(0));
        
        System.out.println("The following values were read from ini file:\n");
        System.out.println(" xmlfilename   = " + ud.xmlfilename);
        System.out.println(" dburl         = " + ud.dbJdbcUrl);
        System.out.println(" dbuser        = " + ud.dbUser);
        if (ud.dbPassword.trim().length()==0) {
            System.out.println(" dbpassword    = (Using empty password!)");
            ud.dbPassword = ud.dbPassword.trim();
        } else {
            System.out.println(" dbpassword    = ********");
        }
        System.out.println(" dbtable       = " + ud.dbTable);
        System.out.println(" maptable      = " + ud.dbMapTable);
        System.out.println(" map           = " + ud.dbMapName);
        System.out.println(" unique_column = " + ud.unique_column);
        System.out.print(" targetdb      = " + ud.targetDatabase +"\n\n");

        return ud;
    } //end of readFromIni()

    /**
     * Currently supported: 1 = DB2 UDB, 2 = Oracle, 3 = MS SQL Server, 4 = HSQLDB,
     * 5 = MySQL, 6 = z/OS DB2, 7 = Informix
     * @param c first character of the 'targetdb' property
     * @return the target database type, DB2 for unknown values
     */
    private int getTargetDataBaseFromIni(char c) {
        // '1' to '7' return the DB_ constant with the same number. Any other character falls back
        // to DB2 with a message.
        switch (c) {
            case '1' :
                return DB_DB2;
            case '2' :
                return DB_ORACLE;
            case '3' :
                return DB_MSSQLSERVER;
            case '4':
                return DB_HSQLDB;
            case '5':
                return DB_MYSQL;
            case '6':
                return DB_zOS_DB2;
            case '7':
                return DB_INFORMIX;
            default :
                System.out.println("\nTarget database system is unknown ('"+c+"'). Using default DB2.");
                return DB_DB2;
        }
    }
    /**
     * in case lower case column names are detected, they are changed to upper case, as this is required on z/OS DB2
     * sets foundLowerCase to true to detect this case
     */
    private void checkColumnNamesForLowerCase() {
        boolean foundLowerCase = false;
        
        Iterator i = fieldMap.getFields().iterator();
        while (i.hasNext()) {
            FieldData fd = (FieldData) i.next();
            if (fd.getName() != fd.getName().toUpperCase()) {
                fd.setName(fd.getName().toUpperCase());
                foundLowerCase = true;
            }
        }
        if (foundLowerCase) {
            System.out.println("Detected lower case names for DB table columns.");
            System.out.println("Performed necessary convertions for compatibility with DB2 on z/OS.");
            System.out.println("All column names are now upper case.\n");
        }
    } //end of checkColumnName()

    
    /**
     * This method performs the complete action. Depending on 'iniReadFromFile' 
     * (true: non interactive, false: interactive) it starts different actions. <br>
     * The following steps are performed:<ul>
     * <li>1. imports the XML file and gets the content from the method 'getTheMap()'</li>
     * <li>2. in interactive mode gets the values for the database connection by the method 'getUserInput()'</li>
     * <li>3. calls the method 'createMapInfoTable()'</li>
     * <li>4. calls the method 'createDataTable()'</li>
     * <li>5. disconnects at the end from the database</li></ul>
     * @param args optional name of the ini file as first argument
     */
    private void run(String[] args) {
    	
        xmlio xml = new xmlio();

        if (args.length > 0) {
            if ((userData = readFromIni(args[0])) == null) {
                System.out.println(
                    "\n" + "Error: Could not read all properties from Ini file.\n" + "Exiting.\n");
                System.exit(1);
            } else {
                iniReadFromFile = true;
            }
        } 
        else {
            iniReadFromFile = false;
	        //get xml filename
            userData = new UserData();
            userData.xmlfilename = getUserInputXmlFile();
        }
        System.out.print("Importing XML file ... ");
        // A result above 0 from importXmlFile means the import failed, which exits with code 3.
        if (xml.importXmlFile(userData.xmlfilename) > 0) {
            System.out.println(
                "An error occured while importing the XML file, exiting.");
            System.exit(3);
        }
        
        fieldMap = xml.getTheMap();
        System.out.println("Read "+fieldMap.getFields().size()+" fields from XML file.\n");
        
        // The ini file replaces only the connection questions. createMapInfoTable and
        // createDataTable still prompt on the console.
        if (!iniReadFromFile) {
        //get all other informations
        while(! getUserInput() ) {
        	// nothing
        }


        }
        System.out.println("Connecting to database...");

        try {
            con =
                DriverManager.getConnection(
                    userData.dbJdbcUrl,
                    userData.dbUser,
                    userData.dbPassword);

            stmt = con.createStatement();
        } catch (Exception ex) {
            System.out.println(
                "An error occured while connecting to database: " + ex.toString());

            System.exit(1);
        }

        //write all fields into the mapinfo table
        createMapInfoTable();
        createDataTable();

        try {
        	// for HSQLDB write back the content to disk and disconnect
            if (userData.targetDatabase == DB_HSQLDB) {
                stmt.executeUpdate("SHUTDOWN");
            }
            // normal close for all database systems
            stmt.close();
            con.close();
        } catch (Exception ex) {
            System.out.println(
                "Error while closing connection to database: " +ex.toString());
        }

        System.out.println("\n\nReady.");

    } //end of public void run()
    
	/**
     * Some things require the use of sequences and triggers in Oracle,
     * so this method does this.
     */
    private void createOracleSequence_Trigger(String db2table) {
        String seq_name = db2table + "_seq";
        System.out.println("The Oracle sequence will be named '"+seq_name+"'.");
        
        String trig_name = db2table + "_seqtrig";
        System.out.println("The Oracle trigger will be named '"+trig_name+"'.");
        
        // The sequence starts at 0, the same start value the identity columns use on the other
        // databases.
        String sequence =
                "CREATE SEQUENCE "+seq_name+" INCREMENT BY 1 START WITH 0 MINVALUE 0 NOCACHE";

        // The trigger fills the RBA column from the sequence on every insert, whatever value the
        // insert supplied. CREATE OR REPLACE lets a rerun replace an existing trigger.
        String trigger =
                "CREATE OR REPLACE TRIGGER "
                + trig_name
                + " BEFORE INSERT ON "
                + db2table
                + " REFERENCING OLD AS OLD NEW AS NEW FOR EACH ROW "
                + "Begin  Select "+seq_name+".nextval into :new."+userData.unique_column+" from dual;  End;";

        System.out.println(
            "\n\nSQL string to create the sequence:\n-----------------------------------\n");
        System.out.println(sequence);
        System.out.println("\nPress ENTER to send to database.");
        // This only waits for Enter; the input is ignored, and the statement cannot be skipped.
        readInput(true);
        try {
            stmt.executeUpdate(sequence);
        } catch (SQLException ex) {
            // A sequence that already exists is reused. Any other error exits with code 8.
            if (ex.getErrorCode() ==955) {
                //Pass, error code ORA-00955 already exists, so everything OK
            } else {
                System.out.println("Error occured while creating the sequence: "+ex.toString());
                System.exit(8);
            }
        }

        System.out.println(
            "\n\nSQL string to create the trigger:\n----------------------------------\n");
        System.out.println(trigger);
        System.out.println("\nPress ENTER to send to database.");
           readInput(true);

        try {
            stmt.executeUpdate(trigger);
        } catch (SQLException ex) {
            System.out.println("Error occured while creating the trigger: "+ex.toString());
            System.exit(8);
        }
    } //end of createOracleSequence_Trigger
    
    /**
     * This method allows the user to input something over the system console.
     * Input will be read until RETURN/ENTER was hit. If reading fails, the read is retried.
     * 
     * @param allowEmptyInput controls whether an empty String is allowed as correct
     * user input; if false empty lines are skipped, else they are returned.
     * 
     * @return a String object containing the user input.
     */
    private String readInput(boolean allowEmptyInput) {
        String line;
        while (true) {
            try {
                line = r.readLine();                
                if (line == null) {
                    System.out.println("\nError: End of input reached.\nExiting.");
                    System.exit(1);
                }
                // Unless empty input is allowed, blank lines are read past, so callers can safely
                // call charAt(0).
                if ((line.length() != 0) || allowEmptyInput)
                    break;
            } 
            catch (Exception ex) {
                System.out.println("\nError: Input could not be read, please retry.");
            }
        }
        return line;
    } //end of readInput()
    
    
    private char getUserInputClusterType() {
        System.out.println("\nPlease specify for what kind of access this database should be prepared.\n");
        System.out.println(" 1  KSDS without AIX");
        System.out.println(" 2  KSDS with AIX");
        System.out.println(" 3  ESDS without AIX");
        System.out.println(" 4  ESDS with AIX");
        System.out.println(" E  Exit");
        while (true) {
            System.out.print("\nPlease choose: ");
            String i = readInput(false);
            char c = i.charAt(0);
            // Exit from this menu ends the program with code 0; other exit prompts use code 1.
            if ((c=='e')||(c=='E')) {
                System.out.println("\nExit requested.\n");
                System.exit(0);
            }
            else if ((c >= '1') && (c <='4')) {
                return c;
            }
            else {
                System.out.println("\nInvalid input, please retry.");
                continue;
            }
        }
    } //end of getUserInputClusterType()
    
	   /**
	    * Returns null with a message when the key is missing, or when the value is blank and
	    * allowEmpty is false. With allowEmpty the raw value is returned untrimmed; otherwise it is
	    * trimmed.
	    */
	   private String getIniProperties(String keyname, Properties p, boolean allowEmpty) {
        if (p.getProperty(keyname) == null) {
            System.out.println("Error: Could not find property '" + keyname + "'.");
            return null;
        }
        if ((p.getProperty(keyname).trim().length() == 0)&&(!allowEmpty)) {
            System.out.println("Error: Empty value for property '" + keyname + "'.");
            return null;
        }
        if (allowEmpty) {
            return p.getProperty(keyname);
        } else {
            return p.getProperty(keyname).trim();
        }
    } //end of getIniProperties()

    private String getIniProperties(String keyname, Properties p) {
        return getIniProperties(keyname, p, false);
    } //end of getIniProperties()

    
    /**
     * ValueType 1 = IBM DB2 UDB
     */
    public static int DB_DB2 = 1;
    /**
     * ValueType 2 = Oracle
     */
    public static int DB_ORACLE = 2;
    /**
     * ValueType 3 = MS SQL Server
     */
    public static int DB_MSSQLSERVER = 3;
    /**
     * ValueType 4 = HSQLDB
     */
    public static int DB_HSQLDB = 4;
    /**
     * ValueType 5 = MySQL
     */
    public static int DB_MYSQL = 5;
    /**
     * ValueType 6 = z/OS DB2
     */
    public static int DB_zOS_DB2 = 6;
    /**
     * ValueType 7 = Informix
     */
    public static int DB_INFORMIX = 7;
    /**
     * ValueType 8 = Sybase
     */
    public static int DB_SYBASE = 8;
    /**
     * ValueType 9 = IBM Big SQL 1.0
     */
    public static int DB_BIGSQLV1 = 9;
    /**
     * ValueType 10 = IBM Big SQL
     */
    public static int DB_BIGSQL = 10;
    
	/** class UserData contains the application data consisting of user data entered
	 * or read from ini property file
	 */

	private UserData userData = null;
	/**
	 * True only when the settings came from the ini file; getUserInput is then not called.
	 */
	private boolean iniReadFromFile = false;
	
}
