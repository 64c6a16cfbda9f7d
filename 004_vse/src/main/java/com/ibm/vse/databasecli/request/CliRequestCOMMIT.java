/*
 * Commits the session's database connection and then clears its savepoints. The request has no
 * body, so read() consumes nothing. Any error thrown by the commit or by the clearing becomes the
 * response that respond() sends.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.IOException;

public class CliRequestCOMMIT extends AbstractCliRequest {
	public final static String	copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected CliResponse response = null;

	public void read() throws IOException, CliException {
		// nothing to do here
	}

	public void execute() throws IOException, CliException {
		response = new CliResponse();
		if (! this.isInitialized( response ) || ! this.isDbConnected(response)) return;

		try {
			this.getDataArea().getDbConnection().commit();
			// Savepoints are cleared only after a commit that did not throw, because a failing
			// commit skips this call.
			getDataArea().clearSavepoints();
		} catch( Throwable ex ) {
			response = new CliResponse( ex );
			return;
		}
	}

	public void respond() throws IOException, CliException {
		response.send( this.getVseOut() );
	}

}
