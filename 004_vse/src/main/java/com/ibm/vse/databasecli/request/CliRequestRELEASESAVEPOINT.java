package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.IOException;
import java.sql.Savepoint;

/**
 * Handles a "release savepoint" Request from the client.
 * 
 */

public class CliRequestRELEASESAVEPOINT extends AbstractCliRequest {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2011  All Rights Reserved. Use, duplication or disclosure restricted by contract with Example Corp.";
	
 	/** Savepoint index, as given by the client. */
	protected int spIndex = -1;
	
	/** Our response. */
	protected CliResponse response = null;

	/**
	 * Read in the body of this request.
	 */
	public void read() throws IOException, CliException {

		// The index stays -1 until the body has been read.
		this.spIndex = getVseIn().readInt();
		return;
	}

	/**
	 * Execute this request.
	 */
	public void execute() throws IOException, CliException {

		response = new CliResponse();

		if (this.isInitialized(response) && this.isDbConnected(response)) {
			// Remove the savepoint from the data area and get it
			Savepoint sp = getDataArea().removeSavepoint(spIndex);
			// null means the index was never set up or has already been removed. The reply uses rc
			// 12, the same code ROLLBACK uses.
			if (sp == null) {
				// Savepoint index received has not been established.
				response.setCliRc(CliException.EFAIL);
				response.setMsg("Given savepoint index is not valid: " + spIndex);
				return; // *** EARLY RETURN ***
			}
			// Release Savepoint
			try {
				getDataArea().getDbConnection().releaseSavepoint(sp);
			}
			catch (Throwable ex) {
				response = new CliResponse(ex);
				return; // *** EARLY RETURN ***
			}
		}
		return;
	}

	/**
	 * Build response structure and send response to client.
	 */
	public void respond() throws IOException, CliException {
		response.send(getVseOut());
		return;
	}
}
