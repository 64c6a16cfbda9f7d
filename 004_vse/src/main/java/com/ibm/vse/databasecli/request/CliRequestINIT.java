package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliHandler;
import com.ibm.vse.databasecli.VseOutputSocket;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.databasecli.response.ICliResponsePart;

import java.io.IOException;

/**
 * Handles the Init request from the client.
 * 
 */

public class CliRequestINIT extends AbstractCliRequest {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2011  All Rights Reserved. Use, duplication or disclosure restricted by contract with Example Corp.";
 	
	/** Client protocol version number. */
	protected int protocolVersion = 0;

	/** EBCDIC codepage name. */
	protected String ebcdicCodepage = null;
	
	/** Our response. */
	protected CliResponse response = null;

	/**
	 * Read in the body of this request.
	 */
	public void read() throws IOException, CliException {

		// Wire order is an unsigned 16-bit protocol version followed by the codepage string. It
		// must match the client's layout.
		protocolVersion = getVseIn().readUnsignedShort();
		ebcdicCodepage = getVseIn().readString();
		return;
	}

	/**
	 * Execute this request.
	 */
	public void execute() throws IOException, CliException {

		response = new CliResponse();

		// This check runs before anything else, so a repeated INIT cannot change the codepage of a
		// session that is already set up.
		if (getDataArea().isInitialized()) {
			// A second INIT on an already initialized connection.
			response.setCliRc(CliException.ALREADY_INITIALIZED);
			response.setMsg("Internal sequence error, we are already initialized!");
			return; // *** EARLY RETURN ***
		}

		// Process information retrieved from the client Init data buffer.
		trc().traceNORMAL("  Protocol version:      " + protocolVersion);
		trc().traceNORMAL("  EBCDIC codepage:       " + ebcdicCodepage);

		// If the version is rejected here, no state has changed yet and the connection stays
		// uninitialized.
		if (protocolVersion != CliHandler.PROTOCOL_VERSION_1) {	 // Only protocol version 0x01 is supported.
			response.setCliRc(CliException.EPROTO);
			response.setMsg("Unsupported client version detected: 0x" + Integer.toHexString(protocolVersion));
			return; // *** EARLY RETURN ***
		}

		// A null or empty codepage keeps the current codepage, and INIT still succeeds.
		if (ebcdicCodepage != null) {
			if (ebcdicCodepage.length() > 0) {

				// Make sure given codepage is supported at this JRE.

				try {
					String test = "123";
					// Encoding a short sample string checks that the JRE knows the charset. Any
					// Throwable is turned into rc 12 and leaves the connection uninitialized.
					test.getBytes(ebcdicCodepage);
				}
				catch (Throwable t) {
					// This Java Runtime Environtment does not support the
					// client's codepage.
					response.setCliRc(CliException.EFAIL);
					response.setMsg("The EBCDIC codepage is not supported by this Java Runtime Environment: " +
							ebcdicCodepage);
					return; // *** EARLY RETURN ***
				}

				// The data area and both streams get the same codepage, so later reads and writes
				// agree.
				getDataArea().setEbcdicCodepage(ebcdicCodepage);
				getVseIn().setEbcdicCodepage(ebcdicCodepage);
				getVseOut().setEbcdicCodepage(ebcdicCodepage);
			}
		}

		// This is set only after every check has passed. Each early return above leaves the
		// session uninitialized, so the client can send INIT again.
		getDataArea().setInitialized(true);

		// Fill-in response data.
		response.addDataPart(new ICliResponsePart() {
			public void send(VseOutputSocket vseOut) throws IOException {
				vseOut.writeShort((short)CliHandler.PROTOCOL_VERSION_1);
			}
		});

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
