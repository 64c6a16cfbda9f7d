package com.ibm.vse.databasecli;

import com.ibm.vse.databasecli.request.CliRequestFactory;
import com.ibm.vse.databasecli.request.ICliRequest;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.server.TraceSupport;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Serves one client connection. It runs requests until end of input or the first failure, then
 * rolls back and closes the database connection and the sockets.
 */
public class CliHandler  {
	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF9 (C) Copyright Examplesoft 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	protected String defaultEbcdicCodepage = null; 
	protected TraceSupport traceSupport = null;
	protected InetAddress clientAddr = null;
	protected VseInputSocket vseIn = null;
	protected VseOutputSocket vseOut = null;
	protected CliHandlerDataArea dataArea = null;
	protected long processedRequestCount = 0;
	
	//the following CliHandler protocol features are supported by this version
	public static final int PROTOCOL_VERSION_1 = 1; 

	public CliHandler(String defaultEbcdicCodepage, InetAddress clientAddr, boolean isTrace, int traceLevel, String traceName) {
		this.traceSupport = new TraceSupport("[" + traceName + "] ", isTrace, traceLevel);
		this.defaultEbcdicCodepage = defaultEbcdicCodepage;
		this.dataArea = new CliHandlerDataArea(this.defaultEbcdicCodepage, clientAddr, traceSupport);
	}

	
	/**
	 * The loop has no normal exit; it ends only through one of the three catch blocks. After any
	 * of them cleanup runs, also when sending the error response itself throws.
	 */
	public void mainLoop(InetAddress addr, InputStream in, OutputStream out) throws IOException {
		this.clientAddr = addr;
		vseIn = new VseInputSocket(in, defaultEbcdicCodepage, traceSupport);
		vseOut = new VseOutputSocket(out,defaultEbcdicCodepage, traceSupport);
		ICliRequest request = null;
		
		traceSupport.traceFLOW("Main loop is starting.");
		try {
			while (true) {
				request = CliRequestFactory.receiveRequest(vseIn);
				String requestName = request.getRequestName(); 
				traceSupport.traceFLOW("** Received request: " + requestName + " **");
				// The order is fixed: initialize binds the request to the sockets and the shared
				// data area before read, execute and respond use them. Connection, savepoints and
				// statements survive from one request to the next through dataArea.
				request.initialize(vseIn, vseOut, dataArea);
				request.read();
				request.execute();
				request.respond();
				traceSupport.traceFLOW("** Finished request: " + requestName + " **");
				// Counts only requests that got through respond without an exception.
				processedRequestCount++;
			}
			
		}
		catch(EOFException ex) {
			//end of input reached: this is regular behavior and shouldn't cause any error message
			traceSupport.traceNORMAL("Catched an EOFException in main loop.");
		} 
		catch(CliException ex) {
			//the request could not be processed, an error response is sent to the client
			traceSupport.forceMsg("Catched an CliException in main loop, sending error response: ");
			traceSupport.printStackTrace(ex);
			// Only a CliException gets an error reply with its return code. Any other Throwable
			// closes the connection without a reply.
			CliResponse response = new CliResponse(ex);
			response.send(vseOut);
		}
		catch(Throwable t) {
			//something else went wrong while processing the request
			traceSupport.forceMsg("Catched a Throwable in main loop: ");
			traceSupport.printStackTrace(t);
		}
		finally {
			cleanup();
		}
		
		traceSupport.traceFLOW("Processing finished, exiting CliHandler.");
	}

	protected void cleanup() {
		traceSupport.traceFLOW("Doing cleanup.");

		//close database connection if it hasn't been closed yet ...
		if (dataArea.getDbConnection() != null) {
			traceSupport.traceNORMAL("Database connection still exists, will do a rollback and close now.");
			try {
				// Rollback runs first so uncommitted work is discarded before close. Each step has
				// its own catch, so close is still tried when rollback fails.
				dataArea.getDbConnection().rollback();
			}
			catch (Throwable ex) {
				traceSupport.forceMsg("HANDLER: Error while closing connection to database (ROLLBACK): " + ex);
			}
			try {
				dataArea.getDbConnection().close();
			}
			catch (Throwable ex) {
				traceSupport.traceNORMAL("HANDLER: Error while closing connection to database (CLOSE): " + ex);
			}
			traceSupport.traceNORMAL("Finished, clearing database connection reference.");
			// Cleared so a later cleanup call skips the database part.
			dataArea.setDbConnection(null);
		}

		//close the VSE input and output sockets
		vseIn.close();
		vseOut.close();
		vseIn = null;
		vseOut = null;
	}


	public TraceSupport getTraceSupport() {
		return traceSupport;
	}


	public long getProcessedRequestCount() {
		return processedRequestCount;
	}

	
} //end of class
