package com.ibm.vse.databasecli;

import com.ibm.vse.server.TraceSupport;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An instance of this class is used to write data to the VSE peer CLI runtime module.
 */
public class VseOutputSocket {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected final DataOutputStream outStream;
	protected String ebcdicCodepage;
	protected final TraceSupport traceSupport;


	public VseOutputSocket (OutputStream out, String ecp, TraceSupport ts) {
		// Output is buffered, so nothing reaches the peer until flush() or close().
		outStream = new DataOutputStream (new BufferedOutputStream(out));
		ebcdicCodepage = ecp;
		traceSupport = ts;
	}


	public void writeShort (final int v) throws IOException {
		// Only the low 16 bits of v are written, big-endian.
		outStream.writeShort(v);
	}


	public void writeInt (final int v) throws IOException {
		outStream.writeInt(v);
	}


	public void writeByte (final byte b) throws IOException {
		// Exactly one byte is written.
		outStream.write(b);
	}

	public void writeBytes (final byte[] b) throws IOException {
		outStream.write(b);
	}


	/**
	 * The String may be empty. In that case just append 2 0x00 bytes.
	 *
	 * @param s  may be null
	 */
	public int writeVariableString (final String s) throws IOException {
		// null and "" produce the same two zero bytes, so the peer cannot tell them apart.
		if ((s == null) || (s.length() == 0)) {
			/* Instead of terminating the string with one or more null bytes
			 * we ALWAYS write the string length.
			 */
			outStream.writeShort(0);

			return 2;
		}

        /* The String is encoded into an EBCDIC byte stream
         * and transferred.
         */
		final byte[] ebcdicBytes = s.getBytes(ebcdicCodepage);

        /* Write the string length of the EBCDIC bytes and then the bytes
		 * themselves.
         */
		outStream.writeShort (ebcdicBytes.length);
		// The prefix counts encoded bytes, not characters. The encoded form must stay within 65535
		// bytes, because writeShort keeps only the low 16 bits.
		outStream.write (ebcdicBytes);

		// For example, "ABC" in a single-byte codepage returns 2 + 3 = 5.
		return 2 + ebcdicBytes.length;
	}


	/**
	 * Must never receive a null value.
	 */
	public int writeFixString (final String s) throws IOException {
		if (s == null) {
			throw new IOException("Specified String is null.");
		}

		// EBCDIC bytes and write them.
		final byte[] ebcdicBytes = s.getBytes(ebcdicCodepage);
		// No length is written, so the reader must already know the byte count, as readString(int)
		// expects.
		outStream.write (ebcdicBytes);

		return ebcdicBytes.length;
	}


	public void setEbcdicCodepage (String ecp) {
		ebcdicCodepage = ecp;
	}


	public void flush() throws IOException {
		outStream.flush();
	}


	public void close() {
		try {
			// Closing flushes buffered data first. An error there is dropped without notice.
			outStream.close();
		} catch (IOException e) {
			/* Ignored...
			 */
		}
	}


	/**
	 * Return an instance of TraceSupport
	 */
	public TraceSupport getTraceSupport() {
		return traceSupport;
	}

}
