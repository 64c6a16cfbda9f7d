package com.ibm.vse.csvfilehandler;

import com.ibm.vse.mapper.RootMap;
import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapFactory;
import com.ibm.vse.redirector.ITraceable;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMFinishedInfo;
import com.ibm.vse.redirector.VSAMRedirectorServer;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.redirector.VSAMRequestInfo;
import com.ibm.vse.server.CodepageTranslator;

import java.io.File;

/**
 * This is a VSAM redirector request handler implementation. Once
 * opened, the implementation loads a mapping configuration
 * which was supplied by the "configFile" option.
 * All subsequent informations from "request" calls are then converted into
 * INSERT requests for the internal mapping infrastructure.
 * When the "finished" call reports a zero VSAM return code, the request handler
 * commits all informations into local files.
 * This file handler only supports INSERT requests, for all other types of
 * requests (update, erase,...) an exception is thrown.
 * The names of the files (output tables) which will be created is determined
 * by the names of the "targets".
 * <br><br>
 * The configuration option "targetDir" may be used to write the data into
 * separate directory.
 *<br><br>
 *The configuration option "allowReuse" determines whether the target file
 *is reused or not. If REUSE is allowed, the request handler will delete
 *an existing target file during "open" and recreate it; otherwise new rows
 *are appended to it.
 *
 * @see com.ibm.vse.redirector.VSAMRequestHandler
 */
 
public class CSVFileHandler implements 
	VSAMRequestHandler, ITraceable{
	
	public final static String copyright_notice =
	    	"Licensed Materials - Property of IBM "+
			"5686-CF8 "+
			"(C) Copyright IBM Corp. 2006 "+
			" All Rights Reserved. "+
			"US Government Users Restricted Rights - Use, duplication or disclosure "+
			"restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private final TraceClass trace = new TraceClass();

	protected VSAMFileInfo fileInfo = null;
    protected ConfigOptions configOptions = null;
	private CSVFileTargetProcessor targetProcessor = null;

	// tracing follows the trace level of the redirector server
	public CSVFileHandler() {
		// The trace level is read once, at construction; later changes come only through setTrace.
		if( VSAMRedirectorServer.getTraceLevel() > 0 ) {
			trace.setTrace(true);
		} else {
		    trace.setTrace(false);
		}
	}

	// the codepage translator is not used by this handler
    public void initialize(CodepageTranslator translator) {
    	trace.traceMsg(".oO  DefaultRequestHandler.initialize()");
        // ignored
    }

	// nothing to clean up here, the files are closed in close()
    public void cleanup() {
    	trace.traceMsg(".oO  DefaultRequestHandler.cleanup()");
        // ignored
    }

	//
	// parse the options, load the mapping config and open the output files.
	// on any error the handler stays uninitialized and all requests fail.
	//
	public void open(VSAMFileInfo fInfo, String options) throws VSAMRequestException {
		trace.traceMsg(".oO  DefaultRequestHandler.open()");
		fileInfo = fInfo;
		
		configOptions = new ConfigOptions();
		// hasError stays true unless both checks pass; each failed check breaks out of the
		// do/while(false) early.
		boolean hasError = true; // assume error first
		do {
			if( ! configOptions.processOptionString(options) ) {
				trace.outputMsg("ERROR: Configuration is incomplete/incorrect.");
				break;
			}
			
			if( ! fileInfo.isPutRequestOnly() ) {
				trace.outputMsg("ERROR: Handler only supports the PUT_REQUEST_ONLY mode with OWNER=VSAM.");
				break;
			}
			
			// everything is OK.
			hasError = false;
		} while( false );
		
		if( hasError ) {
			trace.outputMsg("*** Requesthandler is NOT initialized. All requests will fail. ***");
			// Returning here leaves targetProcessor null, so every request() and finished() call
			// then throws code 64.
			return;
		}
		
		if( trace.isTrace() ) {
			configOptions.traceConfig();
		}
		
		// check the type of cluster
	    trace.outputMsg("INFORMATION: This handler supports ONLY VSAM INSERT and ENDRQ requests.");
	    if( fileInfo.isKSDS() ) {
	    	trace.outputMsg("INFORMATION: This is a KSDS cluster.");
	    } else if( fileInfo.isESDS() ) { 
	    	trace.outputMsg("INFORMATION: This is a ESDS cluster.");
	    } else if( fileInfo.isRRDS() ) {
	    	trace.outputMsg("INFORMATION: This is a RRDS cluster.");
	    } else if( fileInfo.isVRDS() ) {
	    	trace.outputMsg("INFORMATION: This is a VRDS cluster.");
	    } else {
	    	trace.outputMsg("INFORMATION: Unknown cluster type!");
	    }
		
		// output some useful informations
		trace.outputMsg("INFORMATION: VSAM key position,length: "+fileInfo.getKeyPosition()+" , "+fileInfo.getKeyLength());
		trace.outputMsg("INFORMATION: VSAM strings are ignored, will always use string id=1.");
		
		if( configOptions.isAllowReuse() ) {
			trace.outputMsg("INFORMATION: REUSE is allowed!");
		}
		
		// retrieve the mapping configuration
		RootMap configRootMap = retrieveMappingConfig(configOptions.getConfigFile());
		// A null map does not stop open here: buildTargetInformation then fails on it, and the
		// catch below disables the handler.
		if( configRootMap == null ) {
			trace.outputMsg("ERROR: Mapping configuration is not set.");
		}

		// initialize the target processor
		targetProcessor = new CSVFileTargetProcessor(configRootMap, configOptions, trace);
		
		try {
			targetProcessor.buildTargetInformation(configRootMap);
		} catch(Exception ex) {
			// cleanup, disable the handler
			targetProcessor.cleanup();
			trace.outputMsg("ERROR: Initialization failed: "+ex.toString());
			// A null processor marks the handler as uninitialized for every later call.
			targetProcessor = null;
			return;
		}
		trace.traceMsg("Initialization finished.");
	}

    //
    // close the output files.
    //
    public void close() throws VSAMRequestException
    {
    	trace.traceMsg(".oO  DefaultRequestHandler.close()");
    	
    	// close may follow a failed open or a failed commit, so the processor can already be null
    	// here.
    	if( targetProcessor != null ) {
    		targetProcessor.cleanup();
    		targetProcessor = null;
    	}
    	
    	trace.traceMsg("------------------------------------------------------------------");
    }

    //
    // process insert and endrq requests from VSAM
    //
    public void request(VSAMRequestInfo requestInfo) throws VSAMRequestException
    {
    	int stringID = requestInfo.getSTRID();
    	trace.traceMsg(".oO  DefaultRequestHandler.request(), STRID=" + stringID);
    	trace.state_trace(requestInfo);
    	
    	if( targetProcessor == null ) {
    		// not initialized
            trace.outputMsg("ERROR: The handler is not initialized.");
            // Also reached after a failed commit, because finished() drops the processor in that
            // case.
            throw new com.ibm.vse.redirector.VSAMRequestException(64);
    	}
    	
    	// Requests from all strings go to the same cached rows and files; the string id only shows
    	// up in the trace.
    	if (stringID != 1) {
            trace.traceMsg("VSAM request for stringID=" + stringID +", redirecting to local string 1." );
            stringID = 1;
        }
    	
        // ENDRQ only flushes lines already committed to the writers; cached rows are written by
        // finished().
        if (requestInfo.isENDRQ()) {
            trace.traceMsg( "**** ENDRQ, flushing output files. ***" );
            
            // flush the output files
            targetProcessor.flushFiles();
        } else if( requestInfo.isWRITEBUFFER() ) {
        	// writes forced from VSAM are ok
        	trace.outputMsg("Received WRITEBUFFER request, returning to VSAM.");

            // WRITEBUFFER and VERIFY touch no data and return RBA 0.
            requestInfo.setReturnRBA(0L);
            return;
        } else if( requestInfo.isVERIFY() ) {
        	// nothing to verify here, return to VSAM
        	trace.outputMsg("Received VERIFY request, returning to VSAM.");

            requestInfo.setReturnRBA(0L);
            return;
        } else if( ! requestInfo.isINSERT() ) {        	        	
        	// if we arrive here, there is a unsupported request.
        	String r = "(unknown)";
        	
        	if( requestInfo.isUPDATE() ) {
        		r = "UPDATE";
        	} else if( requestInfo.isERASE() ) {
        		r = "ERASE";
        	}
        	trace.outputMsg("*** Received an unsupported VSAM request ("+r+"). ***");
        	
        	trace.outputMsg("*** Returning to VSAM with a DATA_WRITE_ERROR error. ***");
        	// Unsupported request types and failed INSERTs both end with code 72.
        	throw new com.ibm.vse.redirector.VSAMRequestException(72);
        } else { 
        	// we have an INSERT request here, let's see what we can get
        	try {
        		// Any exception here, including an unknown target name, becomes code 72.
        		targetProcessor.perform_INSERT(requestInfo);
        	} catch( Exception ex ) {
        		trace.outputMsg("ERROR during INSERT processing: "+ex.toString());
        		trace.outputMsg("*** Returning to VSAM with a DATA_WRITE_ERROR error. ***");
        		throw new com.ibm.vse.redirector.VSAMRequestException(72);
        	}
        	
        	trace.traceMsg("Processing of INSERT request completed.");
        }

        // report the RBA returned to VSAM
        trace.traceMsg(new StringBuffer().append("Returning to VSAM with RBA=").append(requestInfo.getReturnRBA()).toString());
    }

    //
    // process finished request from VSAM
    // if return code indicates error, the cached rows are dropped,
    // otherwise they are written to the output files.
    //
    public void finished(VSAMFinishedInfo finishedInfo)
        throws VSAMRequestException
    {
        // Any nonzero return code, negative ones included, leads to a rollback.
        byte success = finishedInfo.getReturnCode();
        int stringID = finishedInfo.getSTRID();
        trace.traceMsg(new StringBuffer().append(".oO  DefaultRequestHandler.finished(), STRID=").append(stringID).toString());
        
        if( targetProcessor == null ) {
        	// not initialized
            trace.outputMsg("ERROR: The handler is not initialized.");
            throw new com.ibm.vse.redirector.VSAMRequestException(64);
        }
        
        if (success != 0) {
            trace.traceMsg(new StringBuffer().append("INFORMATION: VSAM return code indicates error, will rollback changes.").toString());
            // Rollback only drops the cached rows; lines committed earlier stay in the files.
            targetProcessor.rollback();
            return;
        }
        
    	// VSAM return code is zero, we can assume all rows are correctly commited
        trace.traceMsg("INFORMATION: VSAM return code is zero, will commit changes.");
        if( ! targetProcessor.commit() ) {
        	//
        	// WARNING: This CSVFileHandler implementation has a bug - the commit
        	//          process cannot be rolled back if an I/O error occurs during
        	//          commit, resulting in a possibly corrupted output file.
        	//          If this code would be used for production use, a commit
        	//          activity should be encapsulated into a transaction and 
        	//          rolled back if an I/O error occurs during commit.
        	//
	    	trace.outputMsg("ERROR: During commit, a file operation throwed an error (maybe out of disc space?).");
	    	trace.outputMsg("ATTENTION: All written data are invalid!");
	    	trace.outputMsg("*** HANDLER STOPS ALL PROCESSING. ***");
	    	
	    	// Closes all files; from now on request() and finished() throw code 64.
	    	targetProcessor.cleanup();
	    	targetProcessor = null;
	    	throw new com.ibm.vse.redirector.VSAMRequestException(72);
        } else {
	    	trace.traceMsg("INFORMATION: Changes commited.");
        }
    }

    
    /**
     * Retrieve and instance of RootMap out of a configuration file.
     * @param configFile - the mapping configuration file
     * @return the RootMap, or null on error
     */    
	private RootMap retrieveMappingConfig( String configFile ) {
		try {
			// Any Throwable, such as a missing or unparsable file, makes this return null instead
			// of propagating.
			MapConfig config = MapFactory.retrieveMapConfigFromCsvFile(new java.io.File( configFile ));
			return( MapFactory.buildRootMap(config) );
		} catch (Throwable t) {
			trace.outputMsg("Error retrieving the mapping config: "+t.toString());
		}
		
		return null;
	}
		
    public void setTrace(boolean v) {
		trace.setTrace(v);
	}
	
	public boolean isTrace() {
		return trace.isTrace();
	}
}
