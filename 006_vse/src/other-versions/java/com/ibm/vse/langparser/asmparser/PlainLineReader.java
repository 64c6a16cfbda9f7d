/*
 * Reads a text file one line at a time. It can drop each line's first character
 * (skipCarriageControl) and counts the lines it has delivered. init must be called before
 * readNextLine, and getLine and getLineNumber reflect the last call.
 */
package com.ibm.vse.langparser.asmparser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

public class PlainLineReader {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	File inFile;
	BufferedReader inReader = null;
	String actLine;
	boolean skipCC;
	int actLineNumber;

	public PlainLineReader(File infile, boolean skipCarriageControl) {
		this.skipCC = skipCarriageControl;
		this.inFile = infile;
		actLine = null;
		actLineNumber = 0;
	}

	/**
	 * inReader is null until this runs, so readNextLine needs it first.
	 */
	public void init() throws IOException {
		inReader = new BufferedReader(new FileReader(inFile));
	}

	/**
	 * Returns false at end of file. When a read fails, it closes the reader and rethrows the
	 * exception.
	 */
	public boolean readNextLine() throws IOException {
		try {
			actLine = inReader.readLine();
		} catch (IOException e) {
			inReader.close();
			throw e;
		}

		if (actLine == null) {
			// The file is done: release it and keep an empty reader so further calls still return false.
			inReader.close();
			inReader = new BufferedReader(new StringReader(""));
			return false;
		}

		// Empty lines are kept unchanged, since there is no first character to drop.
		if (skipCC && actLine.length() > 0) {
			actLine = actLine.substring(1);
		}

		// Only delivered lines are counted. After three lines the number is 3, and it stays 3 at
		// end of file while getLine returns null.
		actLineNumber++;
		return true;
	}

	public String getLine() {
		return this.actLine;
	}
	
	public int getLineNumber() {
		return this.actLineNumber;
	}
}
