/*
 * Reads a connection-attribute ID and the length of its data, then execute dispatches on the ID to
 * a handler. Each handler consumes the attribute data from the input and applies it to the
 * session's JDBC connection or to the trace support. A handler returns the reply to send: either
 * the response it was given, possibly with an error code set, or a new one built from a caught
 * exception. The connection attributes need an initialized, connected session, while the two trace
 * attributes do not. Unknown IDs and wrong lengths skip the data so the input stays aligned for
 * the next request.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.server.TraceSupport;

import java.io.IOException;

/**
 * Handles a SetConnAttr Request from the client.
 * 
 */

public class CliRequestSETCONNATTR extends AbstractCliRequest 
	implements ICliRequestCONNATTRConstants {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2011  All Rights Reserved. Use, duplication or disclosure restricted by contract with Example Corp.";

	/** Attribute ID. */
	int attrName;
	
	/** Attribute data length. */
	int attrLen;

	/** Our response. */
	protected CliResponse response = null;

	/**
	 * -1 marks fields that read has not filled yet.
	 */
	public CliRequestSETCONNATTR() {
		super();
		attrName = -1;
		attrLen = -1;
		return;
	}

	/**
	 * Read in the body of this request.
	 */
	public void read() throws IOException, CliException {

		// Only the header is read here. The attrLen data bytes stay in the stream for the chosen
		// handler.
		attrName = getVseIn().readInt();

		// Only specified handlers will consume and interpret the
		// attribute data, so we don't read anything here.

		attrLen = getVseIn().readUnsignedShort();

		return;
	}

	/**
	 * Execute this request.
	 */
	public void execute() throws IOException, CliException {

		response = new CliResponse();

		// Every branch, including default, must consume exactly attrLen bytes. Otherwise the
		// leftover bytes would be taken as the start of the next request.
		switch (attrName) {

			case CONNATTR_TRANSACTION_ISOLATION:
				trc().traceNORMAL("  Attribute is: TransactionIsolation");
				response = handleTransactionIsolation(response);
				break;
				
			case CONNATTR_READONLY:
				trc().traceNORMAL("  Attribute is: ReadOnly");
				response = handleReadOnly(response);
				break;

			case CONNATTR_HOLDABILITY:
				trc().traceNORMAL("  Attribute is: Holdability");
				response = handleHoldability(response);
				break;

			case CONNATTR_CATALOG:
				trc().traceNORMAL("  Attribute is: Catalog");
				response = handleCatalog(response);
				break;

			case CONNATTR_AUTO_COMMIT:
				trc().traceNORMAL("  Attribute is: AutoCommit");
				response = handleAutoCommit(response);
				break;

			case CONNATTR_SERVERTRACE:
				trc().traceNORMAL("  Attribute is: ServerTrace");
				response = handleServerTrace(response);
				break;

			case CONNATTR_SERVERTRACELEVEL:
				trc().traceNORMAL("  Attribute is: ServerTraceLevel");
				response = handleServerTraceLevel(response);
				break;

				// To add new attribute handler methods,
				// don't forget to add a matching case
				// line to the switch mechanism here.

			default:

				// Unhandled attr name. Read up attr data and
				// respond with unsupported error.

				getVseIn().skipBytes(attrLen);

				// The data is already skipped, so the stream stays aligned even though the
				// attribute is rejected.
				response.setCliRc(CliException.EATTRID);
				response.setMsg("Unknown attribute ID: " + attrName);
				return; // *** EARLY RETURN ***
		}

	}

	/**
	 * Build response structure and send response to client.
	 */
	public void respond() throws IOException, CliException {
		response.send(getVseOut());
		return;
	}

	/**
	 * Handle attribute ATTR_READONLY.
	 */
	protected CliResponse handleReadOnly(CliResponse lResponse) throws IOException {

		// Attributes of this kind carry one 4-byte int. Any other length, for example 2, has all
		// its bytes skipped and is answered with EATTRLEN.
		if (attrLen != 4) {

			getVseIn().skipBytes(attrLen);

			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("Invalid attribute length for ATTR_READONLY: " +
					attrLen);

			return lResponse; // *** EARLY RETURN ***
		}

		// The value is read before the session checks, so the data is consumed even when those
		// checks fail.
		int attrValue = getVseIn().readInt();
		boolean ro_value;

		// Only BOOLEAN_FALSE means false. Any other int, such as 1 or -1, turns read-only on.
		if (attrValue == BOOLEAN_FALSE) {
			ro_value = false;
		}
		else {
			ro_value = true;
		}

		if (this.isInitialized(lResponse) && this.isDbConnected(lResponse)) {

			trc().traceNORMAL("  Set attribute ReadOnly to: " + ro_value);

			try {
				getDataArea().getDbConnection().setReadOnly(ro_value);
			}
			catch (Throwable ex) {
				// A driver failure replaces the passed response with one built from the exception.
				return new CliResponse(ex);
			}
		}

		return lResponse;
	}
	
	/**
	 * Handle attribute ATTR_HOLDABILITY.
	 */
	protected CliResponse handleHoldability(CliResponse lResponse) throws IOException {

		if (attrLen != 4) {

			getVseIn().skipBytes(attrLen);

			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("Invalid attribute length for ATTR_HOLDABILITY: " +
					attrLen);

			return lResponse; // *** EARLY RETURN ***
		}

		int attrValue = getVseIn().readInt();
		
		if (this.isInitialized(lResponse) && this.isDbConnected(lResponse)) {

			trc().traceNORMAL("  Set attribute Holdability to: " + attrValue);

			try {
				// The raw int goes straight to the driver, which decides whether it is a valid
				// holdability. A rejection surfaces through the catch below.
				getDataArea().getDbConnection().setHoldability(attrValue);
			}
			catch (Throwable ex) {
				return new CliResponse(ex);
			}
		}

		return lResponse;
	}

	/**
	 * Handle attribute ATTR_CATALOG.
	 */
	protected CliResponse handleCatalog(CliResponse lResponse) throws IOException {

		// This handler has no length test. Reading attrLen characters consumes the data whatever
		// its size, and the trim happens only once the session checks pass.
		String attrValue = getVseIn().readString(attrLen);

		if (this.isInitialized(lResponse) && this.isDbConnected(lResponse)) {

			attrValue = attrValue.trim();
			
			trc().traceNORMAL("  Set attribute Catalog to: " + attrValue);

			try {
				getDataArea().getDbConnection().setCatalog(attrValue);
			}
			catch (Throwable ex) {
				return new CliResponse(ex);
			}
		}

		return lResponse;
	}

	/**
	 * Handle attribute ATTR_AUTOCOMMIT.
	 */
	protected CliResponse handleAutoCommit(CliResponse lResponse) throws IOException {

		if (attrLen != 4) {

			getVseIn().skipBytes(attrLen);

			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("Invalid attribute length for ATTR_AUTOCOMMIT: " +
					attrLen);

			return lResponse; // *** EARLY RETURN ***
		}

		int attrValue = getVseIn().readInt();
		boolean ac_value;

		// As with read-only, any value other than BOOLEAN_FALSE enables auto-commit.
		if (attrValue == BOOLEAN_FALSE) {
			ac_value = false;
		}
		else {
			ac_value = true;
		}

		if (this.isInitialized(lResponse) && this.isDbConnected(lResponse)) {

			trc().traceNORMAL("  Set attribute AutoCommit to: " + ac_value);

			try {
				getDataArea().getDbConnection().setAutoCommit(ac_value);
			}
			catch (Throwable ex) {
				return new CliResponse(ex);
			}
		}

		return lResponse;
	}

	/**
	 * Handle attribute ATTR_SERVERTRACE.
	 */
	protected CliResponse handleServerTrace(CliResponse lResponse) throws IOException {

		if (attrLen != 4) {

			getVseIn().skipBytes(attrLen);

			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("Invalid attribute length for ATTR_SERVERTRACE: " +
					attrLen);

			return lResponse; // *** EARLY RETURN ***
		}

		int attrValue = getVseIn().readInt();
		boolean trc_value;

		if (attrValue == BOOLEAN_FALSE) {
			trc_value = false;
		}
		else {
			trc_value = true;
		}

		// Trace settings do not require an initialized session or a db connection.

		trc().traceNORMAL("  Set attribute ServerTrace to: " + trc_value);

		try {
			// This changes the shared trace support in the data area, which trc() output relies
			// on. The message below is logged after the switch, so it only appears when tracing
			// has just been enabled.
			getDataArea().getTraceSupport().setTrace(trc_value);
			if (trc_value) {
				trc().traceNORMAL("  Trace enabled per client request.");
			}
		}
		catch (Throwable ex) {
			return new CliResponse(ex);
		}

		return lResponse;
	}

	/**
	 * Handle attribute ATTR_SERVERTRACELEVEL.
	 */
	protected CliResponse handleServerTraceLevel(CliResponse lResponse) throws IOException {

		if (attrLen != 4) {

			getVseIn().skipBytes(attrLen);

			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("Invalid attribute length for ATTR_SERVERTRACELEVEL: " +
					attrLen);

			return lResponse; // *** EARLY RETURN ***
		}

		int attrValue = getVseIn().readInt();

		// A null conversion result means the int is not a known trace level. The 4 bytes are
		// already consumed, so no skip is needed before rejecting it.
		if (TraceSupport.convertTraceLevel(attrValue) == null) {

			lResponse.setCliRc(CliException.EFAIL);
			lResponse.setMsg("ATTR_SERVERTRACELEVEL value is not valid: " + attrValue);

			return lResponse; // *** EARLY RETURN ***
		}

		// Trace settings do not require an initialized session or a db connection.

		trc().traceNORMAL("  Set attribute ServerTraceLevel to: " + attrValue);

		try {
			getDataArea().getTraceSupport().setTraceLevel(attrValue);
		}
		catch (Throwable ex) {
			return new CliResponse(ex);
		}

		return lResponse;
	}

	/**
	 * Handle attribute ATTR_TRANSACTION_ISOLATION.
	 */
	protected CliResponse handleTransactionIsolation(CliResponse lResponse) throws IOException {

		if (attrLen != 4) {

			getVseIn().skipBytes(attrLen);

			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("SETCONNATTR: Invalid attribute length for " +
					"ATTR_TRANSACTION_ISOLATION: " + attrLen);

			return lResponse; // *** EARLY RETURN ***
		}

		int attrValue = getVseIn().readInt();

		if (this.isInitialized(lResponse) && this.isDbConnected(lResponse)) {

			trc().traceNORMAL("  Set attribute TransactionIsolation to: " + attrValue);

			try {
				// The isolation level is passed through unchanged. The driver validates it, and
				// any failure is turned into the reply.
				getDataArea().getDbConnection().setTransactionIsolation(attrValue);
			}
			catch (Throwable ex) {
				return new CliResponse(ex);
			}
		}

		return lResponse;
	}
}
