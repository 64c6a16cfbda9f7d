/*
 * Wraps one JDBC statement, either a plain prepared one or a callable one, together with state
 * kept between requests for that statement. That state covers the result set and its empty flag,
 * flags for whether result-set metadata and OUT parameters were already sent, copied parameter
 * metadata, the execution parameter data, and the cached FETCH layout. Which constructor ran
 * decides which statement field is set; the other stays null.
 */
package com.ibm.vse.databasecli;

import com.ibm.vse.databasecli.request.CliRequestFETCH;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a prepared or callable statement together with its result set
 * and the cached parameter data.
 */
public class CliPreparedStatement {
	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF9 (C) Copyright Examplesoft 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	protected final PreparedStatement preparedStatement;
	/**
	 * Set only by the CallableStatement constructor; its being non-null is what
	 * isCallableStatement and isPreparedStatement test.
	 */
	protected final CallableStatement callableStatement;
	
	
	/**
	 * One record per statement parameter; the fields are public and set directly, with no checks.
	 */
	public static class VseExecParameterData {
		public int flags;
		public int nativeType;
		public int paramLen;
		public byte[] paramBytes;
		public byte[] optValBytes;
		public int paramMode; //parameter mode, either IN or OUT
		public int paramType; //JDBC datatype
	}	
	
	protected CliParameterMetaData cliParameterMetaData = null;
	
	protected ResultSet resultSet = null; //when executing a SELECT statement, this variable is holding the database ResultSet
	/**
	 * Starts as true, so a statement that never received a result set counts as empty.
	 */
	protected boolean isResultSetEmpty = true;
	protected boolean resultSetMetadataAlreadySent = false;
	protected boolean outParametersAlreadySent = false; //for CALL statement: true after all out parameter data has been sent
	
	/**
	 * Null until setVseParameterData is called.
	 */
	protected List<VseExecParameterData> vseParameterData;
	
	public CliPreparedStatement(final PreparedStatement s) {
		this.preparedStatement = s;
		this.callableStatement = null;
	}

	public CliPreparedStatement(final CallableStatement s) {
		this.preparedStatement = null;
		this.callableStatement = s;
	}

	/**
	 * Starts as an empty list rather than null, so it can be read before any FETCH layout has been
	 * cached.
	 */
	protected List<CliRequestFETCH.VseFetchParameterData> cachedFetchBindData = new ArrayList<CliRequestFETCH.VseFetchParameterData>(); //holds datatype information about the FETCH output parameters
	/**
	 * Kept apart from cachedFetchBindData and set through its own setter, so the two change only
	 * when each setter is called.
	 */
	protected int cachedFetchBytesPerRow = 0; //number of bytes per row of FETCH data

	public boolean isResultSetMetadataAlreadySent() {
		return resultSetMetadataAlreadySent;
	}

	public void setResultSetMetadataAlreadySent(boolean wasResultSetMetadataAlreadySent) {
		this.resultSetMetadataAlreadySent = wasResultSetMetadataAlreadySent;
	}

		
	public ResultSet getResultSet() {
		return resultSet;
	}

	public boolean isResultSetEmpty() {
		return isResultSetEmpty;
	}


	/**
	 * Result set and empty flag are set in one call, so the flag always belongs to the result set
	 * stored with it.
	 */
	public void setResultSet(ResultSet resultSet, boolean isResultSetEmpty) {
		this.resultSet = resultSet;
		this.isResultSetEmpty = isResultSetEmpty;
	}

	public PreparedStatement getPreparedStatement() {
		// The callable statement is returned when present, which works because CallableStatement
		// extends PreparedStatement.
		if (callableStatement != null) {
			return callableStatement;
		}
		else {
			return preparedStatement;
		}
	}


	public CliParameterMetaData getCliParameterMetaData() {
		return cliParameterMetaData;
	}


	public void setCliParameterMetaData(CliParameterMetaData cliParameterMetaData) {
		this.cliParameterMetaData = cliParameterMetaData;
	}


	public CallableStatement getCallableStatement() {
		return callableStatement;
	}
		
	public boolean isCallableStatement() {
		return (callableStatement != null);
	}

	/**
	 * Simply the negation of isCallableStatement.
	 */
	public boolean isPreparedStatement() {
		return (callableStatement == null);
	}

	public int getCachedFetchBytesPerRow() {
		return cachedFetchBytesPerRow;
	}

	public void setCachedFetchBytesPerRow(int cachedFetchBytesPerRow) {
		this.cachedFetchBytesPerRow = cachedFetchBytesPerRow;
	}

	public List<CliRequestFETCH.VseFetchParameterData> getCachedFetchBindData() {
		return cachedFetchBindData;
	}

	public void setCachedFetchBindData(List<CliRequestFETCH.VseFetchParameterData> cachedFetchBindData) {
		this.cachedFetchBindData = cachedFetchBindData;
	}

	public List<VseExecParameterData> getVseParameterData() {
		return vseParameterData;
	}

	public void setVseParameterData(List<VseExecParameterData> vseParameterData) {
		this.vseParameterData = vseParameterData;
	}
	
	public boolean isOutParametersAlreadySent() {
		return outParametersAlreadySent;
	}
	/**
	 * Set by the caller once the CALL's OUT parameter data has been sent; nothing here resets it.
	 */
	public void setOutParametersAlreadySent(boolean outParametersAlreadySent) {
		this.outParametersAlreadySent = outParametersAlreadySent;
	}

	
}
