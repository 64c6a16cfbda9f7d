/*
 * Holds one database column's name, SQL type code, type name and nullability, each set separately
 * after construction. The numeric setters box their int into an Integer, so those getters return
 * null until the matching setter has run, which lets callers tell an unset type or nullability
 * from a set one.
 */
package com.ibm.vse.dbhandler;

/**
 * Helper class that describes a certain column in a database target table.
 */

public class DatabaseTargetColumn {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String name; 
	private Integer sqlDataType = null;
	private String sqlDataTypeName = null;
	private Integer sqlNullable;
	
	/**
	 * Leaves the name null until setName is called.
	 */
	public DatabaseTargetColumn() {
		name = null;
	}

	public DatabaseTargetColumn(String lname) {
		name = lname;
	}

	public Integer getSqlDataType() {
		return sqlDataType;
	}

	public void setSqlDataType(int sqlDataType) {
		this.sqlDataType = new Integer(sqlDataType);
	}

	public Integer getSqlNullable() {
		return sqlNullable;
	}

	public void setSqlNullable(int sqlNullable) {
		this.sqlNullable = new Integer(sqlNullable);
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getSqlDataTypeName() {
		return sqlDataTypeName;
	}

	public void setSqlDataTypeName(String sqlDataTypeName) {
		this.sqlDataTypeName = sqlDataTypeName;
	}
	
}
