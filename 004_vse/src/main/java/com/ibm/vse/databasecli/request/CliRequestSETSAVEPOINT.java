package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.VseOutputSocket;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.databasecli.response.ICliResponsePart;

import java.io.IOException;
import java.sql.Savepoint;

/**
 * Creates a new savepoint on the database connection and returns a savepoint
 * index.
 */
public class CliRequestSETSAVEPOINT extends AbstractCliRequest {

	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2011  All Rights Reserved." 
		+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" 
		+ " ADP Schedule Contract with IBM Corp.";
	
	protected CliResponse response = null;

	/*
	 Cli request flow
	 	Send request
	 	no data
	 	Receive connection response:
	 *        overall rc
	 *        32 bit savepoint index
	 */


    /*
     * This method can be overridden to read the input data of a CLI request from
     * the VSE client using vseIn. It is always called before execute().
     */
	@Override
	public void read() throws IOException, CliException {
		// This request carries no payload, so nothing is read from the input.
		return;
	}
	
	@Override
    /**
     * This method can be overridden to execute the action that should be
     * performed by the CLI with regard to this request.
     */
	public void execute() throws IOException, CliException {

		response = new CliResponse();

        if (!isInitialized(response)) { return; }
		if (!isDbConnected(response)) { return; }
		
		// Final so the response part below can capture it. It is assigned only on success, because
		// the catch returns.
		final int spIndex;

		try {
			
	    	Savepoint sp = getDataArea().getDbConnection().setSavepoint();
	    	
	    	spIndex = getDataArea().addSavepoint(sp);
			
		} catch (Throwable ex) {

			// If set_savepoint fails, response will have the cli return code and cli message
			// that should be returned to the client.
			response = new CliResponse(ex);
	    	return;
		}
		
		// Added only on the success path. The 32-bit savepoint index follows the overall rc.
		response.addDataPart(new ICliResponsePart() {
			
			public void send(VseOutputSocket vseOut) throws IOException {
				vseOut.writeInt(spIndex);
			}
		});

	}

	@Override
    /**
     * This method can be overridden to respond the CLI request with all relevant
     * information to the VSE client using vseOut and the respond() method of a
     * CliResponse object.
     * Default is to send to the VSE client a CliResponse object 'as is', i.e.
     * the standard success or error return code without any additional
     * information.
     */
	public void respond() throws IOException, CliException {
		response.send(getVseOut());
	}
}
