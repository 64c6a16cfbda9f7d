/*
 * A worker thread moves records from the shared RecordQueue into a VSAM request handler as insert
 * requests. Construction immediately sends an ENDRQ request for the thread's string ID. run then
 * takes records until processing is cancelled, or until end is requested and the queue is empty.
 * Each insert is followed by a finished call carrying its return code. Results are tallied in the
 * owning RedirLoader, which this class also asks to cancel processing once the duplicate-record or
 * other-error limits from ConfigFile are reached.
 */
package com.ibm.vse.redirloader;

import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMFinishedInfo;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.redirector.VSAMRequestInfo;
import com.ibm.vse.server.CodepageTranslator;

import java.util.Arrays;

public class DbInserterThread extends Thread {
    public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Request codes and access-type bits sent to the handler; the access bits are ORed into one
	 * byte for each insert.
	 */
	private static final int REQUEST_INSERT = 16;
	private static final int REQUEST_ENDRQ = 28;

	private static final int ACCESS_KEYED = 128;
	private static final int ACCESS_ADDRESSED = 64;
	private static final int ACCESS_DIRECT = 16;

    /**
     * Reused buffer for the key of the current record: sized from the key length in run and filled
     * for each record by injectRecordToHandler.
     */
    private byte [] key;
    
    //owning loader
    private final RedirLoader parent;
    private final RecordQueue recordQueue;
    private final ConfigFile configFile;

    private final VSAMFileInfo fileInfo;
    private final VSAMRequestHandler handler;
    /**
     * String ID that tags every request and finished call this thread makes.
     */
    private final int stringID;
    CodepageTranslator translator;

    public DbInserterThread(int si, 
    						RedirLoader p,
    						ConfigFile cf,
    						RecordQueue rq, 
    						VSAMFileInfo fi,
    						VSAMRequestHandler h,
    						CodepageTranslator t) {
        this.stringID = si;
        this.parent = p;
        this.configFile = cf;
        this.recordQueue = rq;
        this.fileInfo = fi;
        this.handler = h;
        this.translator = t;
        initialize();
    }

    /**
     * Called from the constructor, so it runs on the creating thread before start. It sends one
     * ENDRQ request with no key or data and confirms it with a finished call carrying return code
     * 0. If the request itself throws, the exception's return code is passed to finished instead;
     * a VSAMRequestException from the success-path finished call is only logged.
     */
    protected void initialize() {
        VSAMRequestInfo requestInfo =
            new VSAMRequestInfo(
                fileInfo,
                translator,
                (byte) REQUEST_ENDRQ,
                (byte) 0,
                (byte) 0,
                stringID,
                null,
                null,
                null);
        boolean requestDone = false;
        try {
            handler.request(requestInfo);
            requestDone = true;
            handler.finished(new VSAMFinishedInfo(
                    (byte) 0,
                    stringID,
                    requestInfo.getReturnRBA()));
        } catch (VSAMRequestException ex) {
            outputMsg("Error in initial ENDRQ request of handler: " + ex.toString());
            //report error via finished request
            if (!requestDone) {
                try {
                    handler.finished(new VSAMFinishedInfo(
                            ex.getReturnCode(),
                            stringID,
                            requestInfo.getReturnRBA()));
                } catch (Throwable t) {
                	outputMsg("Error in finished request: " + t.toString());
                }
            }
        }
    }
    
    public void run() {
    	// The buffer is allocated here rather than in the constructor, so injectRecordToHandler
    	// relies on run having started.
    	key = new byte [fileInfo.getUserProgramKeyInfo().getKeyLength()];
        
    	// The loop keeps going after end is requested until the queue is empty, so remaining
    	// records are still inserted unless processing is cancelled. A null from the queue just
    	// re-checks the condition.
    	while (
    			  (!recordQueue.isCancelProcessing())
    			  &&
    			  (recordQueue.getQueueSize() != 0 || !recordQueue.isEndRequested())
    			  ) {
    		byte [] rec = recordQueue.getRecordFromQueue();
    		if (rec != null) {
    			injectRecordToHandler(rec);
    		}
    	}
    	outputMsg("*** InserterThread " + stringID + " finished ***");
    }

    private void injectRecordToHandler(byte[] fieldData) {

        //call handler for inserting field
        //
        //build the request info
        byte accType = ACCESS_DIRECT;
        // The access type starts as direct and gains keyed or addressed by file type. A KSDS gives
        // 16|128 and takes its key from the record at the key position. An ESDS gives 16|64 with a
        // zeroed key, and an RRDS or VRDS gives 16|128 with a zeroed key.
        if (fileInfo.isKSDS()) {
            accType |= ACCESS_KEYED;
            // The record must hold at least key position plus key length bytes, or arraycopy
            // throws IndexOutOfBoundsException before the request is built.
            System.arraycopy(fieldData,
                		fileInfo.getUserProgramKeyInfo().getKeyPosition(), 
                		key, 0, 
                		fileInfo.getUserProgramKeyInfo().getKeyLength());
        } else if (fileInfo.isESDS()) {
            accType |= ACCESS_ADDRESSED;
            Arrays.fill(key, (byte)0);
        } else if (fileInfo.isRRDS() || fileInfo.isVRDS()) {
            accType |= ACCESS_KEYED;
            Arrays.fill(key, (byte)0);
        } else {
        	outputMsg("OOOOoooooopppppppssssss!");
        }

        VSAMRequestInfo requestInfo =
            new VSAMRequestInfo(
                fileInfo,
                translator,
                (byte) REQUEST_INSERT,
                accType,
                (byte) 0,
                stringID,
                key,
                fieldData,
                null);
        boolean requestDone = false;
        try {
            // The record is counted as inserted only after the finished call with return code 0
            // completes. If that call throws, requestDone is already true, so the record counts as
            // an error and no second finished call is made.
            handler.request(requestInfo);
            requestDone = true;
            handler.finished(new VSAMFinishedInfo(
                    (byte) 0,
                    stringID,
                    requestInfo.getReturnRBA()));
            parent.incrementInsertedRecords();
        } catch (Throwable ex) {
        	outputMsg("************************************************");
            outputMsg(ex.toString());
            //check for duplicate record
            if (
            	ex instanceof VSAMRequestException
            	&&
            	( ((VSAMRequestException)ex).getReturnCode() == 0x25)
            	) {
            	outputMsg("Handler throwed a DUPLICATE RECORD error.");
                parent.incrementDuplicateRecordErrors();
            } else {
            	outputMsg("Handler throwed a general error.");
                parent.incrementHandlerErrors();
            }
        	outputMsg("Binary key of failing record:");
        	outputMsg(parent.toHexString(key));
        	outputMsg("************************************************");

            //report error via finished request
            if (!requestDone) {
            	// Failures that are not VSAM exceptions are reported to the handler with return
            	// code 8.
            	byte retCode;
            	if (ex instanceof VSAMRequestException) {
            		retCode = ((VSAMRequestException)ex).getReturnCode();
            	} else {
            		retCode = (byte)8; //general error 
            	}
                try {
                    handler.finished(new VSAMFinishedInfo(
                            retCode,
                            stringID,
                            requestInfo.getReturnRBA()));
                } catch (Throwable t) {
		        	outputMsg("************************************************");
		            outputMsg(t.toString());
                	outputMsg("Handler throwed error in finished request.");
		            parent.incrementHandlerErrors();
		        	outputMsg("************************************************");
                }
            }

            //check cancel criteria
            if (	configFile.getStopOnDuplicateRecordError() > 0
            	&&	parent.getDuplicateRecordErrors() >= configFile.getStopOnDuplicateRecordError()
            	) {
            	outputMsg( "CANCELLED loading due to DUPLICATE RECORD errors, records in queue: "+recordQueue.getQueueSize());
            	parent.cancelProcessing();
            }

            if (	configFile.getStopOnOtherError()  > 0
               	&& 	parent.getHandlerErrors() >= configFile.getStopOnOtherError() 
            	) {
               	outputMsg("CANCELLED loading due to handler errors, records in queue: "+recordQueue.getQueueSize());
               	parent.cancelProcessing();
            }
         }

    }

	protected void outputMsg(String msg) {
		RedirLoader.outputMsg(msg);
	}

}
