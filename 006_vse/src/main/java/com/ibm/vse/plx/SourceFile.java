package com.ibm.vse.plx;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * SourceFile<br>
 * This class encapsulates file handling. Read lines with getNextLine().
 * The first character of each line is skipped by setting skipCC to true.
 * Lines longer than seqNumPos are cut at that column.
 */
public class SourceFile {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2005  All Rights Reserved.";

	protected File file = null;
	protected boolean skipCC = false;
	protected LineNumberReader reader = null;
    protected int seqNumPos = -1;
	
	/**
	 * create and open file
     * 
     * @param name - name of the file containing the PL/X definition
     * @param skipcc - set this to true to skip the first character of each line
     * @param seqnumpos - column where the sequence number starts, &lt;= 0 keeps the whole line
     * @throws IOException
	 */
	public SourceFile(String name, boolean skipcc, int seqnumpos) throws IOException {
		this.skipCC = skipcc;
        this.seqNumPos = seqnumpos;
		file = new File(name);
		// FileReader decodes with the platform default charset.
		reader = new LineNumberReader(new FileReader(file));
	}
	
	/**
	 * close file
	 */
	public void close() throws IOException {
		reader.close();
		// Later reads fail, because the reader is gone.
		reader = null;
	}
	
	/**
	 * get next line from file
     * 
     * Returns null if no more lines, the line otherwise stripped of the
     * first character (if skipCC) and sequence numbers
	 */
	public String getNextLine()
			throws IOException {
		String thisline = reader.readLine();
        if (thisline == null) {
            return null;
        }
        // The first character is dropped before the cut, so with skipCC a seqnumpos of 72 keeps
        // source columns 2 to 73.
        if (skipCC && thisline.length() > 0)
        	thisline = thisline.substring(1);
        // remove sequence number
        if (seqNumPos > 0 && thisline.length() > seqNumPos)
        	thisline = thisline.substring(0, seqNumPos);
        return thisline;
	}
	
	/**
	 * Gets the current line number
     * 
     * @return  current line number in the file
	 */
	public int getLineNumber() {
		// Counts the lines read so far, so before a read it is the zero-based number of the next
		// line.
		return reader.getLineNumber();
	}
}
