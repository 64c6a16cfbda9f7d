package com.ibm.vse.redirector;

import com.ibm.vse.server.CodepageTranslator;

/** A handler that processes the VSAM requests of one redirected file.
  * The redirector loads it by the class name given in the OPEN request,
  * calls initialize and open, then request and finished for each record
  * request, and close and cleanup when the file is closed.
  */
public interface VSAMRequestHandler {

	/** Called once after the handler was created. */
	public void initialize(CodepageTranslator translator);

	/** Called after the handler was closed, to release its resources. */
	public void cleanup();

	/** Opens the file with the handler specific options. */
	public void open(VSAMFileInfo fileInfo, String options) throws VSAMRequestException;

	/** Closes the file. */
	public void close() throws VSAMRequestException;

	/** Processes one record request (GET, PUT, ERASE, POINT, ...). */
	public void request(VSAMRequestInfo requestInfo) throws VSAMRequestException;

	/** Called when the processing of a request has been completed. */
	public void finished(VSAMFinishedInfo finishedInfo) throws VSAMRequestException;
}
