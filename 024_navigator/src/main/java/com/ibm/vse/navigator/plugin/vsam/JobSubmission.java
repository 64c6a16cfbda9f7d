/*
 * Presents a job held in a string as a DataInput whose only working method is readLine, which
 * hands the text back one line at a time. Every other read returns a fixed value and consumes
 * nothing. offset marks where the next line starts, and finished turns true once the end is
 * reached.
 */
package com.ibm.vse.navigator.plugin.vsam;

import java.io.DataInput;

class JobSubmission implements DataInput {
	protected String jobtmp;
	protected int offset;
	protected int length;
	protected boolean finished;

	public JobSubmission(String jobtmp) {
		this.jobtmp = jobtmp;
		this.offset = 0;
		this.length = this.jobtmp.length();
		// An empty job is finished at once, so the first readLine returns null.
		if (length == 0)
			this.finished = true;
		else
			this.finished = false;
	}

	public boolean readBoolean() {
		return false;
	}

	public byte readByte() {
		return (byte) ' ';
	}

	public char readChar() {
		return ' ';
	}

	public double readDouble() {
		return 0;
	}

	public float readFloat() {
		return 0;
	}

	public void readFully(byte[] b) {
	}

	public void readFully(byte[] b, int off, int len) {
	}

	public int readInt() {
		return 0;
	}

	public long readLong() {
		return 0;
	}

	public short readShort() {
		return 0;
	}

	public int readUnsignedByte() {
		return 0;
	}

	public int readUnsignedShort() {
		return 0;
	}

	public String readUTF() {
		return null;
	}

	public int skipBytes(int n) {
		return 0;
	}

	public String readLine() {
		if (finished)
			return null;

		String rc;
		// A line ends at the next "\n", which is dropped. A newline as the last character ends the
		// input, so "A\nB\n" yields "A", "B", then null, exactly as "A\nB" does.
		int newline = jobtmp.indexOf("\n", offset);
		if (newline != -1) {
			rc = jobtmp.substring(offset, newline);
			offset = newline + 1;
			if (offset == length)
				finished = true;
		} else {
			rc = jobtmp.substring(offset, length);
			finished = true;
		}
		// Each returned line is also echoed to standard output.
		System.out.println(rc);
		return rc;
	}
}
