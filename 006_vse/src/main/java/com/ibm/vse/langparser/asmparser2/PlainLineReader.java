package com.ibm.vse.langparser.asmparser2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This class gets lines from a specified text file.
 * 
 * The lines are returned with the method getLine().
 */
public class PlainLineReader {
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	File inFile;
	BufferedReader inReader = null;
	
	String actLine;
	int actLineNumber;
	
	boolean skipCC;
	
	/**
	 * init() must run before reading; until then inReader is null and readNextLine returns false.
	 */
	public PlainLineReader(File inFile, boolean skipCC) {
		this.skipCC=skipCC;
		this.inFile = inFile;
		actLine = null;
		actLineNumber = 0;
	}
	
	public void init() throws IOException {
		inReader = new BufferedReader(new FileReader(inFile));
	}
	
	public boolean readNextLine() throws IOException {
		// The reader is already closed after the end of the file
		if (inReader == null)
			return false;
		
		// After a read error the reader stays open until close(), which both callers in
		// AsmFileReader reach in a finally block.
		actLine = inReader.readLine();
		
		if (actLine == null) {
			// The reader is closed and cleared at end of file, so later calls return false without
			// touching the stream.
			close();
			return false;
		}
		
		// With skipCC the first character of each non-empty line is dropped, e.g. "1LABEL DS F"
		// becomes "LABEL DS F".
		if ((skipCC) && actLine.length() > 0)
			actLine = actLine.substring(1);
		
		// Counts only lines actually read; the first line is number 1.
		actLineNumber++;
		
		return true;
	}
	
	public String getLine() {
		return actLine;
	}
	
	public int getLineNumber() {
		return actLineNumber;
	}
	
	public void close() throws IOException {
		if (inReader != null) {
			inReader.close();
			inReader = null;
		}
	}
}
