/*
 * Ends the session's database connection. It commits pending work when autocommit is off, closes
 * the connection and clears it from the data area. A failed commit becomes the response, but the
 * close and the clearing still run. A failed close is only traced.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.IOException;

public class CliRequestDISCONNECT extends AbstractCliRequest {
	public final static String	copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected CliResponse response = null;

	public void read() throws IOException, CliException {
		// nothing to do
	}

	public void execute() throws IOException, CliException {
		response = new CliResponse();
		if (! this.isInitialized( response ) || ! this.isDbConnected(response)) return;

		// Make sure changes are committed
		try {
			if (!this.getDataArea().getDbConnection().getAutoCommit()) {
				this.getDataArea().getDbConnection().commit();
			}
		} catch( Throwable ex ) {
			trc().forceMsg( "Error while closing connection to database (COMMIT): " + ex );
			response = new CliResponse( ex );
		}

		// Close the connection; errors are only traced
		try {
			this.getDataArea().getDbConnection().close();
		} catch( Throwable ex ) {
			trc().traceNORMAL( "Error while closing connection to database (CLOSE): " + ex );
		}

		// The connection is cleared even after a failing commit or close, so a later CONNECT is
		// not refused as already connected.
		this.getDataArea().setDbConnection( null );
	}

	public void respond() throws IOException, CliException {
		response.send( this.getVseOut() );
	}
}
