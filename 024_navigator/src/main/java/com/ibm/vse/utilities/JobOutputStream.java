package com.ibm.vse.utilities;

import java.io.DataOutput;
import java.util.Iterator;
import java.util.Vector;

/**
 * Collects job output through writeBytes only; every other DataOutput method discards its input.
 * Each writeBytes call is kept as one line.
 */
public class JobOutputStream implements DataOutput {
	public static final String copyright_notice =
		"Licensed Materials - Property of Example "
			+ "5686-CF7 "
			+ "(C) Copyright Example Corp. 2004  "
			+ "  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with Example Corp.";
	protected Vector<String> vLines;
	/**
	 * The value 99 remains when no return-code or condition-code text is ever written.
	 */
	protected int maxRC = 99;
	public JobOutputStream() {
		super();
		vLines = new Vector<String>();
	}
	/** 
	 * @see java.io.DataOutput#write(byte[])
	 */
	public void write(byte[] b) {
	}
	/** 
	 * @see java.io.DataOutput#write(byte[], int, int)
	 */
	public void write(byte[] b, int off, int len) {
	}
	/** 
	 * @see java.io.DataOutput#write(int)
	 */
	public void write(int b) {
	}
	/** 
	 * @see java.io.DataOutput#writeBoolean(boolean)
	 */
	public void writeBoolean(boolean v) {
	}
	/** 
	 * @see java.io.DataOutput#writeByte(int)
	 */
	public void writeByte(int v) {
	}
	/** 
	 * @see java.io.DataOutput#writeChar(int)
	 */
	public void writeChar(int v) {
	}
	/** 
	 * @see java.io.DataOutput#writeChars(java.lang.String)
	 */
	public void writeChars(String s) {
	}
	/** 
	 * @see java.io.DataOutput#writeDouble(double)
	 */
	public void writeDouble(double v) {
	}
	/** 
	 * @see java.io.DataOutput#writeFloat(float)
	 */
	public void writeFloat(float v) {
	}
	/** 
	 * @see java.io.DataOutput#writeInt(int)
	 */
	public void writeInt(int v) {
	}
	/** 
	 * @see java.io.DataOutput#writeLong(long)
	 */
	public void writeLong(long v) {
	}
	/** 
	 * @see java.io.DataOutput#writeShort(int)
	 */
	public void writeShort(int v) {
	}
	/** 
	 * @see java.io.DataOutput#writeUTF(java.lang.String)
	 */
	public void writeUTF(String str) {
	}
	public final void writeBytes(String s) {
		// A write that is only the platform line separator is not stored. getAllLinesAsString adds
		// its own '\n' after every line. A null string throws NullPointerException.
		if (!s.equals(System.getProperty("line.separator")))
			vLines.addElement(s);
		if (s.indexOf("MAX.RETURN CODE") >= 0) {
			try {
				int start = s.indexOf("MAX.RETURN CODE");
				// The label "MAX.RETURN CODE" is 15 characters, so this reads the four characters
				// after it and one separator. For example, "MAX.RETURN CODE 0004" gives 4. A
				// shorter line throws, the exception is caught, and maxRC keeps its old value.
				maxRC = Integer.parseInt(s.substring(start + 16, start +20).trim());
			} catch (Exception e) {
				System.out.println("Could not get max RC from job output.");
			}
		}
		if (s.indexOf("HIGHEST CONDITION CODE WAS") >= 0) {
			try {
				int start = s.indexOf("HIGHEST CONDITION CODE WAS");
				// Offset 26 is the length of the label, and the rest of the line is trimmed, so
				// "...CODE WAS 8" gives 8. A matching line replaces the initial 99 or any lower
				// value, so the highest condition code is kept.
				int cc = Integer.parseInt(s.substring(start + 26).trim());
				if (maxRC == 99 || cc > maxRC)
					maxRC = cc;
			} catch (Exception e) {
				System.out.println("Could not get VSAM condition code from job output.");
			}
		}
	}
	public int getMaxRC() {
		return maxRC;
	}
	public Vector<String> getAllLines() {
		// Returns the live vector, not a copy.
		return vLines;
	}
	public String getAllLinesAsString() {
		StringBuffer result = new StringBuffer();
		String line;
		for (Iterator it = vLines.iterator(); it.hasNext();) {
			line = (String)it.next();
			result.append(line);
			result.append('\n');
		}
		return result.toString();
	}
}
