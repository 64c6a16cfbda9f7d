package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.IOException;
import java.sql.Savepoint;

/**
 * Handles a ROLLBACK Request from the client.
 * 
 */

public class CliRequestROLLBACK extends AbstractCliRequest {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2011  All Rights Reserved. Use, duplication or disclosure restricted by contract with Example Corp.";
	
	/** Savepoint index switch. */
	protected static final int SAVEPOINT_INDEX_GIVEN = 0x0001;
	
	int flags;
	
 	/** Savepoint index, as given by the client. */
	int spIndex;
	
	/** Our response. */
	protected CliResponse response = null;

	/**
	 * Read in the body of this request.
	 */
	public void read() throws IOException, CliException {

		flags = getVseIn().readUnsignedShort();

		// The savepoint index is on the wire only when this bit is set. Otherwise nothing more is
		// read and spIndex is not used.
		if ((flags & SAVEPOINT_INDEX_GIVEN) > 0) {
			spIndex = getVseIn().readInt();
		}
		
		return;
	}

	/**
	 * Execute this request.
	 */
	public void execute() throws IOException, CliException {

		response = new CliResponse();

		if (this.isInitialized(response) && this.isDbConnected(response)) {

			try {

				if ((flags & SAVEPOINT_INDEX_GIVEN) > 0) {
					// transaction being rolled-back to the given savepoint
					Savepoint sp = getDataArea().getSavepoint(spIndex);
					// An unknown index is answered with rc 12 and nothing is rolled back.
					if (sp == null) {
						// savepoint index received has not been established.

						response.setCliRc(CliException.EFAIL);
						response.setMsg("Given savepoint index is not valid: " +
								spIndex);
						return; // *** EARLY RETURN ***
					}
					
					// The finally block drops the index whether the rollback succeeds or not. An
					// exception from rollback still reaches the outer catch.
					try {
						getDataArea().getDbConnection().rollback(sp);
					}
					finally {
						getDataArea().removeSavepoint(spIndex);
					}					
				} else {
					// outermost rollback - no savepoint involved
					getDataArea().getDbConnection().rollback();
					// This runs only if the full rollback did not throw. After it, no stored
					// savepoint is valid, so all indexes are dropped.
					getDataArea().clearSavepoints();
				}

			}
			catch (Throwable ex) {
				response = new CliResponse(ex);
				return; // *** EARLY RETURN ***
			}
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
