package com.ibm.vse.converter;

/**
 * Interface for converters whose converted field can be used for database
 * columns or parameters.
 * The interface provides methods to get the correct SQL DDL. 
 */
public interface IDatabaseConverter {
    public final static String _copyright_notice_ = 
        "Licensed Materials - Property of Examplesoft " +
        "5686-CF8 (C) Copyright Examplesoft 2006 " +
        " All Rights Reserved. US Government Users Restricted Rights - Use, " +
        "duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    // Some convenience constants
    public final static String DBSYSTEM_DB2      = "DB2";
    public final static String DBSYSTEM_INFORMIX = "Informix";
    public final static String DBSYSTEM_MSSQL    = "MSSQL";
    public final static String DBSYSTEM_MYSQL    = "MySQL";
    public final static String DBSYSTEM_ORACLE   = "ORACLE";
    public final static String DBSYSTEM_SYBASE   = "SYBASE";
    public final static String DBSYSTEM_OTHER    = "Other";

    
    /**
     *  Returns the correct SQL DDL which can be used in a CREATE statement.<br>
     *  Example: CHAR(10)   or   INTEGER   or   DECIMAL (6,2)   or other<br>
     * 
     * @param dbSystem  Which database system, see the DBSYSTEM_xxx constants.
     * @param byteLength Length in bytes available within the external record.
     * @return the SQL DDL for the respective column or parameter.
     */
    public String getSqlDDL(String dbSystem, int byteLength);
}
