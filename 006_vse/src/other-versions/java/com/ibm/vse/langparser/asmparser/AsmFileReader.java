/*
 * Reads an assembler source file or an assembler listing line by line through PlainLineReader and
 * turns each non-comment line into an AsmStatement, appended in reading order to the returned
 * list. Both entry points first store the caller's symbol map in a static field, and addStatement
 * then fills that map with labelled statements. Listing mode finds the statement-number column
 * from the header line. It keeps only lines whose numbers run on from 1 without a gap, and the
 * first line of a '+'-marked run replaces the statement before it.
 */
package com.ibm.vse.langparser.asmparser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AsmFileReader
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM " + 
												"5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. " +
												"US Government Users Restricted Rights - Use, duplication or " +
												"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static HashMap symbolList		= null;
	
	public static ArrayList readAsmSource(File file, boolean abortOnTokenMgrError, HashMap listOfSymbols) throws Exception
	{			
		symbolList = listOfSymbols;
		
		ArrayList statements = new ArrayList();
				
		PlainLineReader fetcher = new PlainLineReader(file, abortOnTokenMgrError);
		fetcher.init();
		
		while (fetcher.readNextLine())
		{
			String line = fetcher.getLine();
			int lineNum = fetcher.getLineNumber();
			
			// Comment lines never become statements or symbol entries.
			if ( line.startsWith( "*" ) ) continue; //skip comment lines always
			
			addStatement(statements, line, lineNum);
		}
		
		return statements;
	}

	public static ArrayList readAsmListing(File file, boolean abortOnTokenMgrError, HashMap listOfSymbols) throws Exception
	{
		symbolList = listOfSymbols;
		
		ArrayList statements = new ArrayList();
		
		PlainLineReader fetcher = new PlainLineReader(file, abortOnTokenMgrError);
		fetcher.init();
		
		// If a number is missing, no later line matches, because this counter only advances on a
		// match: while expecting 4, a line numbered 5 is skipped and 4 stays expected.
		int expectedLine = 1;
		
		int stmtNum = -1;
		boolean isContinuation, previousContinuation = false;
		
		// Stays -1 until the header line is found, so every line up to and including the header is
		// skipped.
		int idxOfStartBeforeColumn = -1;
		int cmdColumnLength = 6;
		
		while (fetcher.readNextLine())
		{
			String line = fetcher.getLine();
			
			//read stmt number column's index from header row
			if (idxOfStartBeforeColumn < 0)
			{
				if (isHeaderLine(line))
				{				
					// The number field starts two characters before "STMT" and is six characters
					// wide: with "STMT" at index 40 the field spans 38 to 43 and the '+' marker
					// sits at 44.
					idxOfStartBeforeColumn = line.toUpperCase().indexOf("STMT") - 2;
				}
				continue;
			}
					
			// The line needs the number field, the marker character and at least one more
			// character; with a start index of 38 that means a length of at least 46.
			if (line.length() < idxOfStartBeforeColumn + cmdColumnLength + 1 + 1) continue; //skip invalid lines, not containing necessary amount of data
			
			try
			{			
				String numString = line.substring(idxOfStartBeforeColumn, idxOfStartBeforeColumn+cmdColumnLength).trim();
				stmtNum = Integer.parseInt(numString);
			}
			catch (NumberFormatException e)
			{
				continue; //wasn't a number, fetch new line
			}
			
			if (expectedLine != stmtNum) continue; //skip statements you're not looking for
			else expectedLine++;
			
			String restOfLine = line.substring(idxOfStartBeforeColumn+cmdColumnLength+"+".length());
			
			isContinuation = (line.charAt(idxOfStartBeforeColumn+cmdColumnLength) == '+') ? true : false; //is the line marked with '+'?
			
			int lineNum = fetcher.getLineNumber();			
			
			if ( restOfLine.startsWith( "*" ) ) continue; //skip comment lines always
			
			// Only the first line of a '+' run removes the previous statement; later lines of the
			// same run are appended after it.
			if (isContinuation && !previousContinuation)
			{
				statements.remove(statements.size() - 1); //first '+' line replaces the previous statement
			}
						
			addStatement(statements, restOfLine, lineNum);
			
			// Lines skipped above leave this flag unchanged.
			previousContinuation = isContinuation; //update flag
		}
		
		return statements;
	}

	/**
	 * checks whether the line is the listing's column header line
	 */
	private static boolean isHeaderLine(String line)
	{
		String s = line.toUpperCase();
		
		// All five header words must appear, in any order.
		if (s.indexOf("LOC") > -1)
			if (s.indexOf("OBJECT CODE") > -1)
				if (s.indexOf("ADDR1 ADDR2") > -1)
					if (s.indexOf("STMT") > -1)
						if (s.indexOf("SOURCE STATEMENT") > -1)
							return true;
		return false;
	}
	
	private static void addStatement(ArrayList statements, String line, int lineNum)
	{
		AsmStatement newStatement = new AsmStatement(line, lineNum);
		statements.add(newStatement);
		
		//add labelled statements to symbol list
		if (newStatement.s_opcode != null && newStatement.s_label != null && newStatement.s_label.length() > 0)
		{
			// A later statement with the same label overwrites the earlier map entry.
			symbolList.put(newStatement.s_label, newStatement);
		}
	}
}
