/*
 * Holds what one named table target needs: its mapping description, its database description, and
 * the prepared INSERT and DELETE statements built from the mapping's field names. The mapping
 * target must be set before prepareStatements runs, because both SQL strings are built from it and
 * prepared on the handler's connection. getFieldsNotInDatabase needs both targets set, since it
 * checks each mapping field against the database columns. cleanup closes whichever statements were
 * prepared.
 */
package com.ibm.vse.dbhandler;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TargetInformation {

	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft " 
		+ "5686-CF8 (C) Copyright Examplesoft Inc. 2006  All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with Examplesoft Inc.";
	
	private PreparedStatement insertStatement = null;
	private PreparedStatement deleteStatement = null;

	private DatabaseTarget databaseTarget = null;
	private MappingTarget mappingTarget = null;
	private final String targetName;

	private final DBRequestHandler handler;
	
	public TargetInformation(DBRequestHandler handler, String name) {
		this.targetName = name;
		this.handler = handler;
	}

	/**
	 * Returns the mapping field names that have no column of the same name in the database target,
	 * in the key order of the hashed-field map; the list is empty when every field matches.
	 */
	public List getFieldsNotInDatabase() {
		ArrayList list = new ArrayList();
		
		Iterator i = getMappingTarget().getHashedFields().keySet().iterator();
		while (i.hasNext()) {
			String fname = (String) i.next();
			if (getDatabaseTarget().getTargetColumnByName(fname) == null) list.add(fname);
		}
		return list;
	}

	/**
	 * Runs INSERT first, so if preparing INSERT throws, DELETE is never prepared.
	 */
	public void prepareStatements() throws SQLException {
		// create a prepared INSERT statement for the target
		prepareInsertStatement();

		// create a prepared DELETE statement for the target
		prepareDeleteStatement();
	}

	/**
	 * Each close has its own try, so a failure closing INSERT still lets DELETE close; the fields
	 * are left set, so the getters still return the closed statements.
	 */
	public void cleanup() {
		if (this.getInsertStatement()!=null)
		{
			try { this.getInsertStatement().close(); }
				catch (Throwable t) { t.printStackTrace(); }
		}
		if (this.getDeleteStatement()!=null)
		{
			try { this.getDeleteStatement().close(); }
				catch (Throwable t) { t.printStackTrace(); }
		}
	}

	protected void prepareInsertStatement() throws SQLException
	{
		String sql1 = "INSERT INTO " + this.targetName + " (";
		String sql2 = ") VALUES (";
		boolean firstLoop = true;
		// Placeholders follow the field-name iterator, so parameter indexes follow that order;
		// e.g. fields A,B on table T give "INSERT INTO T (A,B) VALUES (?,?)".
		for (Iterator fields = getMappingTarget().getFieldNameIterator(); fields.hasNext();)
		{
			String fname = (String) fields.next();
			if (!firstLoop) { sql1 += ","; sql2 += ","; }
			sql1 += fname;
			sql2 += "?";
			firstLoop = false;
		}
		String sql = sql1 + sql2 +")";
		handler.traceMsg("Preparing INSERT statement: '"+sql+"'");
		insertStatement = handler.getDbConnection().prepareStatement(sql);
	}

	/**
	 * Create a prepared statement for deleting records from the table.
	 * 
	 * @throws SQLException
	 */
	protected void prepareDeleteStatement() throws SQLException
	{
		String sql = "DELETE FROM " + this.targetName + " WHERE ";

		// create the correct WHERE statement
		boolean firstLoop = true;
		// Key fields are joined with AND, one placeholder each in iterator order; e.g. keys K1,K2
		// on T give "DELETE FROM T WHERE K1=? AND K2=?".
		for (Iterator fields = getMappingTarget().getKeyFieldNameIterator(); fields.hasNext();)
		{
			String fname = (String) fields.next();
			if (!firstLoop)
				sql += " AND ";
			sql += fname + "=?";
			firstLoop = false;
		}

		handler.traceMsg("Preparing DELETE statement: '"+sql+"'");
		deleteStatement = handler.getDbConnection().prepareStatement(sql);
	}

	public String getTargetName() {
		return targetName;
	}
	public void setDatabaseTarget(DatabaseTarget t) {
		this.databaseTarget = t;
	}
	public PreparedStatement getInsertStatement() {
		return insertStatement;
	}
	public PreparedStatement getDeleteStatement() {
		return deleteStatement;
	}
	public DatabaseTarget getDatabaseTarget() {
		return databaseTarget;
	}
	public MappingTarget getMappingTarget() {
		return mappingTarget;
	}
	public void setMappingTarget(MappingTarget mappingTarget) {
		this.mappingTarget = mappingTarget;
	}
}
