package com.ibm.vse.databasecli;

import com.ibm.vse.server.TraceSupport;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An instance of this class is used to read data from the VSE peer CLI runtime module.
 */
public class VseInputSocket {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected final DataInputStream inStream;
	protected String ebcdicCodepage;
	protected final TraceSupport traceSupport;


	public VseInputSocket (InputStream in, String ecp, TraceSupport ts) {
		// The buffered wrapper reads ahead, so after construction the wrapped stream must be read
		// only through this object.
		inStream = new DataInputStream (new BufferedInputStream(in));
		ebcdicCodepage = ecp;
		traceSupport = ts;
	}


	public int readUnsignedByte() throws IOException {
		return inStream.readUnsignedByte();
	}


	public int readUnsignedShort() throws IOException {
		// These are two big-endian bytes, giving a range of 0 to 65535.
		return inStream.readUnsignedShort();
	}


	public int readInt() throws IOException {
		return inStream.readInt();
	}


	public void readFully(final byte[] bytes) throws IOException {
		inStream.readFully(bytes);
	}


	public int skipBytes(int i) throws IOException {
		return inStream.skipBytes(i);
	}


	/**
	 * Read an UNSIGNED short from the stream that specifies the string length
	 * (in bytes). Read the EBCDIC bytes and convert into a regular string.
	 */
	public String readString() throws IOException {
		// The prefix is unsigned, so a string can be up to 65535 encoded bytes. A prefix of 0
		// returns "" and consumes nothing more.
		final int strlen = inStream.readUnsignedShort();
		return readString(strlen);
	}


	/**
	 * Read strlen bytes and convert into a regular string.
	 */
	public String readString(int strlen) throws IOException {

		if (strlen == 0) {
			return "";
		}

		final byte[] ebcdicBytes = new byte[strlen];
		// This blocks until strlen bytes have arrived. It throws EOFException if the stream ends
		// first.
		inStream.readFully(ebcdicBytes);

		// The bytes are decoded with the codepage current at read time, which setEbcdicCodepage
		// can change between reads.
		return new String(ebcdicBytes, ebcdicCodepage);
	}


	public void setEbcdicCodepage(String ecp) {
		ebcdicCodepage = ecp;
	}


	public void close() {
		try {
			// This also closes the wrapped stream. A failure while closing is ignored.
			inStream.close();

		} catch (IOException e) { }
	}

}
