/*
 * Closes one stored prepared statement, chosen by an index read from the client stream, and drops
 * it from the session data area. read() fills the index, execute() builds the response, and
 * respond() sends it. An unknown index gives EFAIL with a message.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.IOException;

public class CliRequestCLOSESTATEMENT extends AbstractCliRequest {
	public final static String	copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	int statementIndex;

	protected CliResponse response = null;

	public void read() throws IOException, CliException {
		statementIndex = getVseIn().readInt();
	}

	public void execute() throws IOException, CliException {
		response = new CliResponse();
		if (! this.isInitialized( response ) || ! this.isDbConnected(response)) return;
		trc().traceNORMAL( "  Statement index:       " +statementIndex);
		// The statement is removed before it is closed, so its index is gone from the data area
		// even if closing then fails.
		CliPreparedStatement cps = this.getDataArea().removePreparedStatement(statementIndex);

		if (cps == null) {
			response.setCliRc( CliException.EFAIL );
			response.setMsg( "Statement index is not valid: " + statementIndex );
			return;
		}

		try {
			// Note: Calling close() will also close the underlying result set.
			cps.getPreparedStatement().close();
		} catch (Throwable ex) {
			response = new CliResponse(ex);
			return;
		} finally {
			// The result set reference is cleared on both paths, success or thrown error.
			cps.setResultSet(null, true);
		}
	}

	public void respond() throws IOException, CliException {
		response.send(getVseOut());
	}
}
