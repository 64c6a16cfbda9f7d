/*
 * Reads a prepare request (flag word, requested result-set type, concurrency and holdability, then
 * the statement text), prepares the text on the session's JDBC connection as either a callable or
 * a plain prepared statement, and registers the wrapper in the data area under a new index. The
 * reply carries that index, the result-set settings the driver actually gave the statement, the
 * parameter count, and six metadata ints per parameter marker. read, execute and respond must run
 * in that order. execute leaves the reply in response, and respond writes it out. If any step
 * after registration throws, the statement is unregistered and closed, and only an error reply
 * goes back.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliParameterMetaData;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.VseOutputSocket;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.databasecli.response.ICliResponsePart;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Handles the prepare statement Request from ODBC/CLI's SQLPrepare.
 */

public class CliRequestPREPARESTATEMENT extends AbstractCliRequest {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2011  All Rights Reserved. Use, duplication or disclosure restricted by contract with Example Corp.";

	/**
	 * Bits of flags. The holdability bit takes precedence over the type-and-concurrency bit, and
	 * CALL picks prepareCall over prepareStatement.
	 */
	protected static final int TYPE_AND_CONCURRENCY_SET = 0x0001;
	protected static final int TYPE_AND_CONCURRENCY_AND_HOLDABILITY_SET = 0x0002;
	protected static final int CALL = 0x0010;
	
	/**
	 * Filled by read and consumed by execute.
	 */
	int flags;
	int type;
	int concurrency;
	int holdability;
	String stmtString;
	
	/** Our response. */
	protected CliResponse response = null;

	/**
	 * Read in the body of this request.
	 */
	public void read() throws IOException, CliException {

		flags = getVseIn().readUnsignedShort();
		
		type = getVseIn().readInt();
		concurrency = getVseIn().readInt();
		holdability = getVseIn().readInt();
		
		stmtString = getVseIn().readString();
		// Surrounding whitespace is dropped before the text is traced or prepared.
		stmtString = stmtString.trim();
		
		return;
	}

	/**
	 * Execute this request.
	 */
	public void execute() throws IOException, CliException {


		trc().traceNORMAL("  Received statement: '" +
				stmtString + "'");

		response = new CliResponse();

		// Both checks receive response. When either is false, nothing is prepared and respond
		// sends response as those checks left it.
		if (this.isInitialized(response) && this.isDbConnected(response)) {

			// Parts are collected here and only become the reply after every step succeeds, so a
			// failure never sends a partial success.
			CliResponse newResponse = new CliResponse();
			int statementIndex = 0;
			boolean statementAdded = false;

			try {

				if (trc().isTrace()) {
					trc().traceNORMAL("  Requested type:        " + type);
					trc().traceNORMAL("  Requested concurrency: " + concurrency);
					trc().traceNORMAL("  Requested holdability: " + holdability);
				}
				
				CliPreparedStatement cps;
				
				// Worked example: flags 0x0013 calls prepareCall with type, concurrency and
				// holdability, 0x0011 calls it with type and concurrency, and 0x0010 calls it with
				// the text alone. The same ladder without 0x0010 goes to prepareStatement.
				if ((flags & CALL) > 0) {
					CallableStatement cs;
					if ((flags & TYPE_AND_CONCURRENCY_AND_HOLDABILITY_SET) > 0) {
						cs = getDataArea().getDbConnection().
								prepareCall(stmtString, type, concurrency, holdability);
					}
					else if ((flags & TYPE_AND_CONCURRENCY_SET) > 0) {
						cs = getDataArea().getDbConnection().
								prepareCall(stmtString, type, concurrency);
					}
					else {
						cs = getDataArea().getDbConnection().prepareCall(stmtString);
					}
					cps = new CliPreparedStatement(cs);
				}
				else {
					PreparedStatement ps;
					if ((flags & TYPE_AND_CONCURRENCY_AND_HOLDABILITY_SET) > 0) {
						ps = getDataArea().getDbConnection().
								prepareStatement(stmtString, type, concurrency, holdability);
					}
					else if ((flags & TYPE_AND_CONCURRENCY_SET) > 0) {
						ps = getDataArea().getDbConnection().
								prepareStatement(stmtString, type, concurrency);
					}
					else {
						ps = getDataArea().getDbConnection().prepareStatement(stmtString);
					}
					cps = new CliPreparedStatement(ps);
				}

				// CallableStatement extends PreparedStatement, so the metadata reads below work
				// for both branches.
				PreparedStatement ps = cps.getPreparedStatement();
				
				// The index is what later requests use to find this statement. statementAdded is
				// set right after, so the catch block knows it must undo the registration.
				statementIndex = getDataArea().addPreparedStatement(cps);
				statementAdded = true;

				// Get and save the type, concurrency and holdability of the statement
				// just added
				final int defaultType = ps.getResultSetType();
				// These are read back from the driver rather than echoing the request, because
				// JDBC lets a driver substitute other settings than those asked for.
				final int defaultConcurrency = ps.getResultSetConcurrency();
				final int defaultHoldability = ps.getResultSetHoldability();

				if (trc().isTrace()) {
					trc().traceNORMAL("  Statement index:       " + statementIndex);
					trc().traceNORMAL("  Statement type:        " + defaultType);
					trc().traceNORMAL("  Statement concurrency: " + defaultConcurrency);
					trc().traceNORMAL("  Statement holdability: " + defaultHoldability);
				}
				
				// Fill-in response data.

				final int finalStatementIndex = statementIndex;

				// The send bodies run only later, in respond, so they capture final copies of the
				// values.
				newResponse.addDataPart(new ICliResponsePart() {
					public void send(VseOutputSocket vseOut) throws IOException {
						vseOut.writeInt(finalStatementIndex);
						vseOut.writeInt(defaultType);
						vseOut.writeInt(defaultConcurrency);
						vseOut.writeInt(defaultHoldability);
					}
				});
				
				// Now send info for each parameter marker

				ParameterMetaData pmd = ps.getParameterMetaData();
				// The wrapper keeps the metadata on the registered statement for use after this
				// request.
				CliParameterMetaData cpmd = new CliParameterMetaData(pmd);
				cps.setCliParameterMetaData(cpmd);
				
				// Reply layout: 4 header ints, then this count, then 6 ints per marker. With 2
				// markers that is 5 + 12 = 17 ints.
				final int paramCount = pmd.getParameterCount();
				
				trc().traceNORMAL("  Parameter count:       " + paramCount);
				
				newResponse.addDataPart(new ICliResponsePart() {
					public void send(VseOutputSocket vseOut) throws IOException {
						vseOut.writeInt(paramCount);
					}
				});
				
				for(int i =0; i < paramCount; i++) {
					// JDBC parameter indexes are 1-based, so loop position i asks for parameter
					// i+1.
					final int ptype = cpmd.getParameterType(i+1);
					final int mode = cpmd.getParameterMode(i+1);
					final int signed = cpmd.isSigned(i+1);
					final int nullable = cpmd.isNullable(i+1);
					final int precision = cpmd.getPrecision(i+1);
					final int scale = cpmd.getScale(i+1);

					if (trc().isTrace()) {
						trc().traceFINE("  Parameter " + (i+1) + ":");
						trc().traceFINE("    Type:      " + ptype);
						trc().traceFINE("    Mode:      " + mode);
						trc().traceFINE("    Signed:    " + signed);
						trc().traceFINE("    Nullable:  " + nullable);
						trc().traceFINE("    Precision: " + precision);
						trc().traceFINE("    Scale:     " + scale);
					}

					newResponse.addDataPart(new ICliResponsePart() {
						public void send(VseOutputSocket vseOut) throws IOException {
							vseOut.writeInt(ptype);
							vseOut.writeInt(mode);
							vseOut.writeInt(signed);
							vseOut.writeInt(nullable);
							vseOut.writeInt(precision);
							vseOut.writeInt(scale);
						}
					});
				}

			}
			catch (Throwable ex) {
				// Any failure after registration removes the entry again and closes the statement,
				// so the data area does not keep an index the client never received.
				if (statementAdded) {
					CliPreparedStatement cps = getDataArea().
							removePreparedStatement(statementIndex);
					try {
						PreparedStatement ps = cps.getPreparedStatement();
						ps.close();
					}
					catch (SQLException ex2) {
						// A close failure is only traced, so the reply reports the original
						// exception.
						trc().printStackTrace(ex2);
					}
					statementAdded = false;
				}
				// The reply is built from the exception, and newResponse is dropped.
				response = new CliResponse(ex);
				return; // *** EARLY RETURN ***
			}

			response = newResponse;
		}
	}

	/**
	 * Build response structure and send response to client.
	 */
	public void respond() throws IOException, CliException {

		response.send(getVseOut());
		
		return;
	}
}
