package com.ibm.vse.dbhandler;

import com.ibm.vse.redirector.ITraceable;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMFinishedInfo;
import com.ibm.vse.redirector.VSAMRedirectorServer;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.redirector.VSAMRequestInfo;
import com.ibm.vse.server.CodepageTranslator;

import java.util.Arrays;

/**
 * Class DBHandler implements the features of a sample requesthandler.
 * 
 * If you plan to implement your own requesthandler, you may want to use this
 *   sample as a template.
 *   
 * This sample uses the extract-request-and-callback model, using 
 *   VSAMRequestInfo and VSAMRequestException.
 *   
 * Nevertheless, please read the JavaDoc documentation of interfaces 
 *   VSAMRequestHandler, VSAMRequestInfo and VSAMRequestException 
 *   carefully and thoroughly (and in particular the various functions you
 *   need to implement to make the handler work correctly.) 
 * 
 * This requesthandler sample implements the following features:
 * - the handler must be configured with a config-string supplied at connection time
 *   (in particular, the supplied configuration string must match the required
 *   configuration as described in ConfigOptions.)
 * - STRID's (= string id's = transaction id's in this sample) will be distinct
 *   (unless ignoreStrings in the config options is YES, in which case they are all one)
 * 
 * 
 */

public class DBHandler implements VSAMRequestHandler, ITraceable {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	//Trace service
	private final TraceClass trace = new TraceClass();

	//VSAM file information supplied to open()
	protected VSAMFileInfo fileInfo = null;
	//Options as supplied to open()
	protected ConfigOptions configOptions = null;
	
	//An array for all request handlers
	//  (used in this handler implementation)
	private DBRequestHandler[] putHandlers = null;
	
	// constructor
	public DBHandler() {
		// enable trace if value > 0
		if (VSAMRedirectorServer.getTraceLevel() > 0) trace.setTrace(true);
		else trace.setTrace(false);
	}
	
	/**
	 * The translator is not stored, so no codepage conversion happens in this class.
	 */
	public void initialize(CodepageTranslator translator) {
		trace.traceMsg(".oO  DefaultRequestHandler.initialize()");
		// No action, CodepageTranslator can be safely ignored
	}

	public void cleanup() {
		trace.traceMsg(".oO  DefaultRequestHandler.cleanup()");
		// No action
	}

	public void open(VSAMFileInfo fInfo, String options) throws VSAMRequestException {
		trace.traceMsg(".oO  DefaultRequestHandler.open()");
		//save file info for future use
		fileInfo = fInfo;
		
		// Create the options object and process the options that the user configured.
		configOptions = new ConfigOptions();
		// Starts as true so that only the final else branch can clear it.
		boolean hasError = true;
		if(! configOptions.processOptionString(options)) {
			trace.outputMsg("ERROR: Configuration is incomplete/incorrect.");
		} else if (! fileInfo.isPutRequestOnly()) {
			trace.outputMsg("ERROR: This handler only supports the PUT_REQUEST_ONLY mode with OWNER=VSAM.");
		} else {
			hasError = false;
		}

		// Check if we can initialize normally
		if (hasError) {
			// putHandlers is not assigned before this throw, so after a first failed open every
			// request() and finished() also fails with code 64.
			trace.outputMsg("*** Requesthandler is NOT initialized. All requests will fail. ***");
			// Throw DATA_READ_ERROR
			throw new VSAMRequestException(64);
		}
		
		// Trace the configuration
		if (isTrace()) configOptions.traceConfig();
		
		// Display info about the properties of the cluster
		if (fileInfo.isKSDS()) {
			trace.outputMsg("INFORMATION: This is a KSDS cluster. VSAM INSERT, UPDATE, ERASE and ENDRQ are supported.");
		} else {
			String clutype = "(unknown)";
			if (fileInfo.isESDS()) clutype = "an ESDS";
			else if (fileInfo.isVRDS()) clutype = "a VRDS"; 
			else if (fileInfo.isRRDS()) clutype = "a RRDS"; 
			trace.outputMsg("INFORMATION: This is " + clutype + " cluster. Only VSAM INSERT and ENDRQ are supported.");
		}
		                     
		// Display info about the properties of the AIX
		if (fileInfo.isPathOrAIX()) {
			trace.outputMsg("INFORMATION: This cluster is accessed using a PATH or AIX.");
			trace.outputMsg("INFORMATION: AIX key position,length: " + fileInfo.getUserProgramKeyInfo().getKeyPosition() + " , " + fileInfo.getUserProgramKeyInfo().getKeyLength());
		} else {
			trace.outputMsg("INFORMATION: VSAM primary key position,length: " + fileInfo.getPrimaryKeyInfo().getKeyPosition() + " , " + fileInfo.getPrimaryKeyInfo().getKeyLength());
		}
		if (configOptions.isAllowReuse()) {
			trace.outputMsg("INFORMATION: REUSE is allowed.");
		}
		if (configOptions.isIgnoreStrings()) trace.outputMsg("INFORMATION: VSAM strings are ignored, will always use VSAM string id 1.");

		trace.traceMsg("Preparing initial requesthandler for string 1.");
		// One slot per STRID from 0 to 255; any other STRID throws ArrayIndexOutOfBoundsException.
		// String 1 is created eagerly because ignoreStrings routes everything to it. All other
		// slots are filled on their first request.
		putHandlers = new DBRequestHandler[256];
		Arrays.fill(putHandlers, null);

		//Prepare a default request handler for STRID=1
		putHandlers[1] = new DBRequestHandler(configOptions, fileInfo, 1, trace);
	}


	public void close() throws VSAMRequestException {
		trace.traceMsg(".oO  DefaultRequestHandler.close()");
		// Tolerates close without a successful open. Each existing handler is cleaned up exactly
		// once and its slot cleared.
		if (putHandlers != null) {
			for (int x=0; x < putHandlers.length; x++) {
				if (putHandlers[x] != null) {
					putHandlers[x].cleanup();
					putHandlers[x] = null;
				}
			}
			putHandlers = null;
		}
		//mark this section in the trace output as done
		trace.traceMsg("------------------------------------------------------------------");
	}

	public void request(VSAMRequestInfo requestInfo) throws VSAMRequestException {
		// Read before the ignoreStrings remap, so the trace shows the id VSAM sent.
		int stringID = requestInfo.getSTRID();
		trace.traceMsg(".oO  DefaultRequestHandler.request(), STRID=" + stringID);
		trace.state_trace(requestInfo);
		
		// Check if the open() method could properly configure us
		if (putHandlers == null) {
			trace.outputMsg("*** Requesthandler was NOT initialized. Throwing VSAM DATA_READ_ERROR. ***");
			throw new VSAMRequestException(64);
		}
		
		// ignoreStrings: if enabled, always redirect all requests to string 1
		if (configOptions.isIgnoreStrings()) {
			trace.traceMsg("     (ignoreStrings is enabled -> redirecting to string 1");
			stringID = 1;
		}

		// If not KSDS, only allow INSERTs and ENDRQ
		if (! fileInfo.isKSDS()) {
			// This is checked before any handler is created for the string. GET or POINT are
			// traced as "(unknown)".
			if (!requestInfo.isINSERT() && !requestInfo.isENDRQ()) {
				//send feedback to VSAM
				String r = "(unknown)";
				if (requestInfo.isUPDATE()) r = "UPDATE";
				else if (requestInfo.isERASE()) r = "ERASE";
				trace.outputMsg("*** Received an unsupported VSAM request (" + r + ") for this type of VSAM cluster. Throwing VSAM DATA_WRITE_ERROR. ***");				
				throw new VSAMRequestException(72);
			}
		}
		
		// Call the handler for this string id
		this.callRequestHandler(requestInfo, stringID);
	}

	public void finished(VSAMFinishedInfo finishedInfo) throws VSAMRequestException {
		// Zero commits; any other return code rolls back.
		byte success = finishedInfo.getReturnCode();
		int stringID = finishedInfo.getSTRID();
		trace.traceMsg(".oO  DefaultRequestHandler.finished(), RC=" + success + ", STRID=" + stringID);

		// Check if the open() method could properly configure us
		if (putHandlers == null) {
			System.out.println("*** Requesthandler was NOT initialized. Throwing VSAM DATA_READ_ERROR. ***");
			throw new VSAMRequestException(64);
		}

		// ignoreStrings: if enabled, always redirect all requests to string 1
		if (configOptions.isIgnoreStrings()) {
			trace.traceMsg("     (ignoreStrings is enabled -> redirecting to string 1");
			stringID = 1;
		}

		// Nothing to commit or roll back if no request arrived for this string since open
		if (putHandlers[stringID] == null) {
			trace.traceMsg("     (no requesthandler for this string, nothing to finish)");
			return;
		}

		// Commit or rollback, depending on the success of the finished() return code
		if (success == 0) {
			// No handler is created here. For strings other than 1, a handler exists only if a
			// request for that string arrived since open.
			if (!putHandlers[stringID].commit()) {
				throw new VSAMRequestException(72);
			}
		} else {
			putHandlers[stringID].rollback();
		}
	}

	
	// call appropriate request-handler instance (one for each stringID)
	private void callRequestHandler(VSAMRequestInfo requestInfo, int stringID) throws VSAMRequestException {
		// The handler is created lazily and kept until close, so one string keeps one handler and
		// one transaction across requests.
		if (putHandlers[stringID] == null) {
			putHandlers[stringID] = new DBRequestHandler(configOptions, fileInfo, stringID, trace);
		} 
		// Only VSAMRequestException triggers the rollback. It is rethrown unchanged so VSAM gets
		// its return code. Other exceptions propagate without a rollback.
		try {
			putHandlers[stringID].handleRequests(requestInfo);
		} catch (VSAMRequestException t) {
			//abort: rollback transaction
			putHandlers[stringID].rollback();
			//re-throw the caught exception (with the appropriate vsam return code)
			trace.traceMsg(new StringBuffer().append("Returning to VSAM with error, code=").append(t.getReturnCode()).toString());
			throw t;
		}
		//make sure that we return an ESDS- and RRDS-compatible RBA
		//gotta multiply result by the maximum record length according to vsam conventions
		requestInfo.setReturnRBA(requestInfo.getReturnRBA() * fileInfo.getMaxRecordLength());
		// The logged value is already scaled: a handler result of 3 with a maximum record length
		// of 80 is reported as 240.
		trace.traceMsg(new StringBuffer().append("Returning to VSAM with RBA=").append(requestInfo.getReturnRBA()).toString());
	}

	public boolean isTrace() {
		return trace.isTrace();
	}
	
	/**
	 * Overrides the choice made from the server trace level in the constructor.
	 */
	public void setTrace(boolean t) {
		trace.setTrace(t);
	}
}
