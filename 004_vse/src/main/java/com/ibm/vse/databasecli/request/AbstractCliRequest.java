/*
 * Holds the input socket, output socket and shared data area that a request handler receives
 * through initialize, and offers them to subclasses through getters. The two status checks write a
 * return code and a message into the response and return false, so the caller can stop early.
 * getRequestName derives a short name from the runtime class.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliHandlerDataArea;
import com.ibm.vse.databasecli.VseInputSocket;
import com.ibm.vse.databasecli.VseOutputSocket;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.server.TraceSupport;

import java.io.IOException;

/**
 * Base class for all CLI request handler classes.
 */
public abstract class AbstractCliRequest implements ICliRequest {

	public static final String copyright_notice_2 = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private VseInputSocket vseIn = null;
	private VseOutputSocket vseOut = null;
	private CliHandlerDataArea dataArea = null;


	/**
	 * Only stores the references, with no checks, so null is accepted here.
	 */
	public void initialize (VseInputSocket lVseIn, VseOutputSocket lVseOut, CliHandlerDataArea lDataArea) throws IOException, CliException {
		dataArea = lDataArea;
		vseIn = lVseIn;
		vseOut = lVseOut;
	}


	/**
	 * Check server initialization status.
	 */
	protected boolean isInitialized (final CliResponse response) {

		// A false result leaves the response already filled with NOT_INITIALIZED; the caller still
		// has to return by itself.
		if (getDataArea().isInitialized() == false) {
			response.setCliRc (CliException.NOT_INITIALIZED);
			response.setMsg ("Internal sequence error, we are NOT initialized!");
			return false;
		}

		return true;
	}


	/**
	 * Check database connection status
	 */
	protected boolean isDbConnected (final CliResponse response) {

		if (getDataArea().getDbConnection() == null) {
			// NOT_CONNECTED is the same kind of sequence error, for requests that need an open
			// database connection.
			response.setCliRc (CliException.NOT_CONNECTED);
			response.setMsg ("Internal sequence error, we are not connected!");
			return false;
		}

		return true;
	}


	protected VseInputSocket getVseIn() {
		return vseIn;
	}


	protected VseOutputSocket getVseOut() {
		return vseOut;
	}


	protected CliHandlerDataArea getDataArea() {
		return dataArea;
	}


	protected TraceSupport trc() {
		// Valid only after initialize; before it getDataArea() is null and this throws
		// NullPointerException.
		return getDataArea().getTraceSupport();
	}


	/**
	 * The simple class name with a leading "CliRequest" removed.
	 */
	public String getRequestName () {
		// For example "CliRequestEXECUTE" gives "EXECUTE", a name without the prefix is returned
		// whole, and an anonymous subclass, whose simple name is empty, gives "".
		final String prefix = "CliRequest";
		String s = this.getClass().getSimpleName();
		if (s.startsWith(prefix)) {
			s = s.substring (prefix.length());
		}
		return (s);
	}

}
