/*
 * Acts as the DataOutput sink for a job's printed output and keeps only the user listing lines.
 * Every binary write method discards its data, so output arrives only through writeBytes, one
 * string per call. writeBytes drops report headers and blank lines and keeps the job line only as
 * the first element. It keeps other lines only between a line containing USER ID and one
 * containing RECRDS IN MEMBRS. The uidstart flag carries that state from call to call, so lines
 * must arrive in listing order.
 */
package com.ibm.vse.navigator.plugin.userinfo;

import java.io.DataOutput;
import java.util.Vector;

public class JobOutput implements DataOutput {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor " +
		  "(C) Copyright Sample Vendor 2004    " +
		  "All Rights Reserved. " +
		  "US Government Users Restricted Rights - " +
		  "Use, duplication or disclosure restricted by " +
		  "GSA ADP Schedule Contract with Sample Vendor.";

	protected Vector vLines = null;
	/**
	 * getMaxRC returns this unchanged; no method shown here sets it.
	 */
	protected int maxRC = 99;
	
	/**
	 * Set to 1 by a USER ID line and to 0 by a RECRDS IN MEMBRS line; lines are kept only while it
	 * is 1.
	 */
	int uidstart=0;

	public JobOutput() {
		vLines = new Vector();
	}

	/**
	 * Binary writes are discarded; only writeBytes collects output.
	 */
	public void write(byte[] b) {
	}

	public void write(byte[] b, int off, int len) {
	}

	public void write(int b) {
	}

	public void writeBoolean(boolean v) {
	}

	public void writeByte(int v) {
	}

	public void writeChar(int v) {
	}

	public void writeChars(String s) {
	}

	public void writeDouble(double v) {
	}

	public void writeFloat(float v) {
	}

	public void writeInt(int v) {
	}

	public void writeLong(long v) {
	}

	public void writeShort(int v) {
	}

	public void writeUTF(String s) {
	}

	/**
	 * Collects the user id lines of the job output, skipping headers and empty lines.
	 */

	public final void writeBytes(String s) {
		String sep = System.getProperty("line.separator");

		if (s.indexOf("--- DTSUTIL ---") >= 0)
			return;

		if (s.indexOf("1...5...10") >= 0)
			return;

		if (s.indexOf("LOGON PROCEDURE") >= 0)
			return;

		if (s.indexOf("L I M I T S") >= 0)
			return;

		if (s.indexOf("S T A T I S T I C S") >= 0)
			return;

		if (s.indexOf("D E F A U L T S") >= 0)
			return;

		if (s.indexOf("O P T I O N S") >= 0)
			return;

		if (s.indexOf("DATE LAST LOGON") >= 0)
			return;

		if (s.indexOf("LINESIZE") >= 0)
			return;

		if (s.indexOf("TOT LOGGED ON") >= 0)
			return;

		if (s.indexOf("TOT PARTITION") >= 0)
			return;

		if (s.indexOf("TOT EXEC TIME") >= 0)
			return;

		if (s.trim().length() == 0)
			return;

		if (s.trim().equals(sep))
			return;

		// The job line is stored only when nothing has been collected yet, which is why
		// ParseICCF.parsedatas starts reading at index 1.
		if( s.startsWith( "// JOB ") &&
			      s.indexOf( "DATE" ) > 0 &&
			      s.indexOf( "CLOCK" ) > 0 ) {
			//job line is kept only as the first line
			if( vLines.size() == 0 ) {
			    vLines.addElement( s );
			}
			return;
		}
		
		// The flag is set before the check below, so the USER ID line itself is kept; the RECRDS
		// IN MEMBRS line is dropped because the flag is cleared first.
		if( s.indexOf( "USER ID" ) >= 0 )
			uidstart = 1;
		
		if( s.indexOf( "RECRDS IN MEMBRS" ) >= 0 )
			uidstart = 0;
		
		if( uidstart != 1 )
			return;

		vLines.addElement(s);
	} // writeBytes(..)

	public int getMaxRC() {
		return maxRC;
	}

	/**
	 * Returns the live vector, not a copy, so later writes would still show in it.
	 */
	public Vector getAllLines() {
		return vLines;
	}
}
