/*
 * Turns a MapConfig into a RootMap and moves configurations between a relational table and a
 * comma-separated text file. In the table, a configuration is a group of rows that share one
 * CONFIGNAME, with one row for each entry of map name, field name, parameter name and parameter
 * value. The database methods take a caller-owned Connection and close only the statements and
 * result sets they open, in finally blocks, through two helpers that swallow close errors.
 * storeMapConfigToDatabase checks for or deletes an existing configuration before it inserts, and
 * the CSV writer emits lines that the CSV reader parses back.
 */
package com.ibm.vse.mapper.config;

import com.ibm.vse.mapper.RootMap;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides ways to create RootMap objects from a configuration
 * and to store and retrieve configurations in a database table or a CSV file.
 */
public class MapFactory 
{	
    public static final String copyright_notice =
    		"Licensed Materials - Property of Example Corp " +
    		"5686-CF8 (C) Copyright Example Corp. 2006  " +
    		"All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with Example Corp.";
    
	/**
	 * @throws MapConfigException 
	 */
	public static RootMap buildRootMap(MapConfig config) throws MapConfigException
	{
		// The factory adds no logic of its own; the build and its MapConfigException come from the
		// configuration itself.
		return config.buildRootMap();
	}
	
	
	/**
	 * Builds the table DDL. dbType must not be null. With forDisplay false and dbType "DB2", table
	 * "CFG" gives one line: CREATE TABLE CFG (  CONFIGNAME VARCHAR(128) NOT NULL ,  MAPNAME
	 * VARCHAR(128) , ... PARAMETERVALUE VARCHAR(300)). With forDisplay true, each column starts on
	 * a new line and the text ends with ";\n".
	 */
	public static String getCreateConfigTableSql(String configTable, String dbType, boolean forDisplay)
	{
		String parameterValueType;
		// The match ignores case, so "informix" also selects LVARCHAR. Every other name gets
		// VARCHAR, and both keep the length of 300.
		if (dbType.equalsIgnoreCase("Informix"))
		{
			parameterValueType = "LVARCHAR";
		}
		else
		{
			parameterValueType = "VARCHAR";
		}
		
		return new StringBuffer()
			.append("CREATE TABLE ")
			.append(configTable)
			.append(" (")
				.append(forDisplay ? "\n" : "")
				.append("  CONFIGNAME VARCHAR(128) NOT NULL ,")
				.append(forDisplay ? "\n" : "")
				.append("  MAPNAME VARCHAR(128) ,")
				.append(forDisplay ? "\n" : "")
				.append("  FIELDNAME VARCHAR(128) ,")
				.append(forDisplay ? "\n" : "")
				.append("  PARAMETERNAME VARCHAR(128) ,")
				.append(forDisplay ? "\n" : "")
				.append("  PARAMETERVALUE ")
				.append(parameterValueType)
				.append("(300))")
				.append(forDisplay ? ";\n" : "")
				.toString();
	}
	
	public static void createConfigTable(String configTable, String dbType, Connection con) throws SQLException
	{
		// Uses the compact form without newlines or a trailing semicolon, because the text goes
		// straight to executeUpdate.
		String createSql = getCreateConfigTableSql(configTable, dbType, false);
	    Statement stmt = null;
	    try
	    {
	    	stmt = con.createStatement();
	    	stmt.executeUpdate(createSql);
	    }
	    finally
	    {
	    	closeStatement(stmt);
	    }
	}
	
	public static List retrieveExistingConfigNamesFromDatabase(String configTable, Connection con) throws SQLException
	{
	    Statement stmt = null;
	    ResultSet rs = null;
	    ArrayList configNames = null;
	    try
	    {
	    	stmt = con.createStatement();
	    	// GROUP BY reduces the many rows of each configuration to one row for each distinct
	    	// name. No ORDER BY is given, so the order of the names is up to the database.
	    	rs = stmt.executeQuery(new StringBuffer()
	    			.append("SELECT CONFIGNAME FROM ")
	    			.append(configTable)
	    			.append(" GROUP BY CONFIGNAME")
	    			.toString());
	    	
	    	configNames = new ArrayList();
	    	while (rs.next())
	    	{
	    		String configName = rs.getString(1);
	    		configNames.add(configName);
	    	}
	    } // end try
	    finally
	    {
	    	closeResultSet(rs);
   	    	closeStatement(stmt);
	    }
	    // An empty table gives an empty list. If the query fails, the exception propagates, so the
	    // method never returns null.
	    return configNames;
	}

	
	/**
	 * The configuration spans several rows, so the delete count can be greater than one. Any count
	 * above zero means true, and an unknown name gives false without an error.
	 */
	public static boolean deleteConfigNameFromDatabase(String configName, String configTable, Connection con) throws SQLException
	{
	    PreparedStatement stmt = null;
	    int deleted = 0;
	    try
	    {
	    	stmt = con.prepareStatement(new StringBuffer()
	    			.append("DELETE FROM ")
	    			.append(configTable)
	    			.append(" WHERE CONFIGNAME=?")
	    			.toString());
	    	stmt.setString(1, configName);
	    	deleted = stmt.executeUpdate();
	    }
	    finally
	    {
	    	closeStatement(stmt);
	    }
	    
	    if (deleted > 0)
	    	return true;
	    else
	    	return false;
	}
	
	public static boolean doesConfigNameExistInDatabase(String configName, String configTable, Connection con) throws SQLException
	{
	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	    boolean exists = false;
	    try
	    {
	    	stmt = con.prepareStatement(new StringBuffer()
	    			.append("SELECT CONFIGNAME FROM ")
	    			.append(configTable)
	    			.append(" WHERE CONFIGNAME=?")
	    			.append(" GROUP BY CONFIGNAME")
	    			.toString());
	    	stmt.setString(1, configName);
	    	rs = stmt.executeQuery();
	    	// The query only tests whether a first row exists. GROUP BY limits the result to at
	    	// most one row anyway.
	    	if (rs.next())
	    		exists = true;
	    }
	    finally
	    {
	    	closeResultSet(rs);
	    	closeStatement(stmt);
	    }		

	    return exists;
	}
	
	/**
	 * Always returns a MapConfig named configName. An unknown name gives a configuration with no
	 * rows, not null and not an exception.
	 */
	public static MapConfig retrieveMapConfigFromDatabase(String configName, String configTable, Connection con) throws MapConfigException, SQLException
	{
	    PreparedStatement stmt = null;
	    MapConfig config = null;
	    ResultSet rs = null;
	    try
	    {
	    	stmt = con.prepareStatement(new StringBuffer()
	    			.append("SELECT MAPNAME,FIELDNAME,PARAMETERNAME,PARAMETERVALUE FROM ")
	    			.append(configTable)
	    			.append(" WHERE CONFIGNAME=?")
	    			.toString());
	    	stmt.setString(1, configName);
	    	rs = stmt.executeQuery();
	    	
	    	config = new MapConfig(configName);
	    	
	    	while (rs.next())
	    	{
	    		// Columns are read by position, so this order must match the SELECT list above.
	    		String mapName = rs.getString(1);
	    		String fieldName = rs.getString(2);
	    		String parameterName = rs.getString(3);
	    		String parameterValue = rs.getString(4);
	    		
	    		config.addConfigRow(mapName, fieldName, parameterName, parameterValue);
	    	}
	    }
	    finally
	    {
	    	closeResultSet(rs);
   	    	closeStatement(stmt);
	    }

	    return config;
	}
	
	public static void storeMapConfigToDatabase(MapConfig mapConfig, String configTable, Connection con, boolean deleteExistingConfig) throws MapConfigException, SQLException
	{
		// The existing configuration is handled before any insert. With the flag false and the
		// name already stored, the exception is thrown before anything is written. With the flag
		// true, the old rows are removed first, so the stored rows are replaced rather than
		// merged.
		if (deleteExistingConfig)
			deleteConfigNameFromDatabase(mapConfig.getConfigName(), configTable, con);
		else if (doesConfigNameExistInDatabase(mapConfig.getConfigName(), configTable, con))
			throw new MapConfigException("A configuration with same name already exists in database table.");
		
		PreparedStatement ps = null;
		try
	    {
			String sql = new StringBuffer()
					.append("INSERT INTO ")
					.append(configTable)
					.append(" (CONFIGNAME,MAPNAME,FIELDNAME,PARAMETERNAME,PARAMETERVALUE)")
					.append(" VALUES (?,?,?,?,?)")
					.toString();

			ps = con.prepareStatement(sql);
			
	    	Iterator rowIterator = mapConfig.getMapConfigRowIterator();
	    	// Each row is inserted through its own executeUpdate. Whether a failure partway leaves
	    	// some rows stored depends on the connection's auto-commit setting, which this method
	    	// does not change.
	    	while(rowIterator.hasNext())
	    	{
	    		MapConfigRow row = (MapConfigRow)rowIterator.next();
	    		ps.clearParameters();
	    		ps.setString(1,mapConfig.getConfigName());
	    		ps.setString(2,row.getMapName());
	    		ps.setString(3,row.getFieldName());
	    		ps.setString(4,row.getParameterName());
	    		ps.setString(5,row.getParameterValue());
	    		ps.executeUpdate();
	    	}
	    }
	    finally
	    {
	    	closeStatement(ps);
	    }		
	}
	
	/**
	 * The configuration name becomes the bare file name, for example "maps.csv", without its
	 * directory.
	 */
	public static MapConfig retrieveMapConfigFromCsvFile(File file) throws Throwable
	{		
	    LineNumberReader reader = new LineNumberReader(new FileReader(file));
	    MapConfig mapConfig = new MapConfig(file.getName());
	    try {
	    for(;;)
	    {
	    	String line = reader.readLine();
	    	if (line == null)
	    		break;
	    	line = line.trim();
	    	// Blank lines and lines starting with '#' are skipped, and that includes the two
	    	// header lines written by storeMapConfigToCsvFile.
	    	if ((line.length() != 0) && (!line.startsWith("#")))
	    	{
	    		// Only the first three commas split the line, and the rest is the parameter value.
	    		// For "m1, f1, p1, a,b" the result is "m1", "f1", "p1" and "a,b". The error
	    		// message shows only the part of the line not yet consumed.
	    		int pos = line.indexOf(",");
	    		if (pos < 0)
	    			throw new MapConfigException(new StringBuffer().append("Invalid config line: ").append(line).toString());
	    		String mapName = line.substring(0,pos).trim();
	    		line = line.substring(pos+1);
	    		pos = line.indexOf(",");
	    		if (pos < 0)
	    			throw new MapConfigException(new StringBuffer().append("Invalid config line: ").append(line).toString());
	    		String fieldName = line.substring(0,pos).trim();
	    		line = line.substring(pos+1);
	    		pos = line.indexOf(",");
	    		if (pos < 0)
	    			throw new MapConfigException(new StringBuffer().append("Invalid config line: ").append(line).toString());
	    		String parameterName = line.substring(0,pos).trim();
	    		line = line.substring(pos+1);
	    		String parameterValue = line.trim();
			
	    		mapConfig.addConfigRow(mapName,fieldName,parameterName,parameterValue);
	    	}
	    }
	    } finally {
	    // The reader is closed even when a malformed line throws.
	    reader.close();
	    }
	    return mapConfig;
	 }
	

	public static void storeMapConfigToCsvFile(MapConfig mapConfig, File file) throws Throwable
	{
	    // FileWriter overwrites an existing file rather than appending to it.
	    PrintWriter writer = new PrintWriter(new FileWriter(file));
	    
	    writer.println("# mapping configuration");
	    writer.println("# mapname, fieldname, parametername, parametervalue");
    	Iterator rowIterator = mapConfig.getMapConfigRowIterator();
    	while(rowIterator.hasNext())
    	{
    		MapConfigRow row = (MapConfigRow)rowIterator.next();
    		// Null members are written as empty fields, so reading the file back yields "" where
    		// null was stored.
    		String line = new StringBuffer()
    			.append(getValidVal(row.getMapName()))
    			.append(",")
    			.append(getValidVal(row.getFieldName()))
    			.append(",")
    			.append(getValidVal(row.getParameterName()))
    			.append(",")
    			.append(getValidVal(row.getParameterValue()))
    			.toString();
    		writer.println(line);
    	}
	    writer.close();
	    // PrintWriter records write errors instead of throwing them. Checking the error flag after
	    // close turns any such failure into an IOException.
	    if (writer.checkError())
	    	throw new IOException(new StringBuffer().append("Error writing configuration file: ").append(file.getPath()).toString());
	}
	
	private static String getValidVal(String value)
	{
		if (value == null)
			return "";
		else
			return value;
	}
	
    /**
     * Close failures are printed and not rethrown. An exception thrown from a finally block would
     * replace the exception from the try, and this keeps the original one.
     */
    private static void closeStatement(Statement statement)
    {
        try
        {
            if(statement != null)
            {
                statement.close();
            }
        }
        catch(SQLException ex)
        {
        	System.out.println(new StringBuffer().append("INFO: SQLException on Statement.close():\n").append(ex.toString()).toString());            
        }

    }
    
    /**
     * Same policy as closeStatement. Callers close the result set before its statement.
     */
    private static void closeResultSet(ResultSet rs)
    {
        try
        {
            if(rs != null)
            {
                rs.close();
            }
        }
        catch(SQLException ex)
        {
        	System.out.println(new StringBuffer().append("INFO: SQLException on ResultSet.close():\n").append(ex.toString()).toString());                    
        }

    }
}
