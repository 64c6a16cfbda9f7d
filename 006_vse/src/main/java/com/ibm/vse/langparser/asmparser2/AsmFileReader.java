package com.ibm.vse.langparser.asmparser2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AsmFileReader {

	public static final String copyright_notice = "Property of Example Corp. All Rights Reserved.";
	/**
	 * This is the same map as the AsmComputations symbol table, handed in on each read call.
	 */
	private static HashMap symbolList; //used to populate the symboltable
	
	public static ArrayList readAsmSource (File dataFile, boolean ignoreEmbeddedMacros, HashMap symbols) throws Exception {
		AsmFileReader.symbolList = symbols;

		ArrayList columns = new ArrayList();
		
		PlainLineReader rdr = new PlainLineReader (dataFile,ignoreEmbeddedMacros);
		
		rdr.init();
		try {
		while (rdr.readNextLine()) {
			String curLine = rdr.getLine();
			int lineno = rdr.getLineNumber();
			
			// Process all non-comment instructions, so that missing
			// symbols are added to the symbol table.
			if (curLine.startsWith("*")) {
				// Lines starting with "*" are full-line comments and produce no statement.
				continue;
			}

			// Add single statement to list of statements
			addStatement(columns, curLine, lineno);
		}
		} finally {
			rdr.close();
		}
		
		return columns;
	}


	public static ArrayList readAsmListing (File dataFile, boolean ignoreEmbeddedMacros, HashMap symbols) throws Exception {
		AsmFileReader.symbolList = symbols;

		ArrayList columns = new ArrayList();
		
		// Only statement numbers in strict sequence are accepted, so after 5 only a line numbered
		// 6 is read.
		int catchLineNo = 1; // the first line is always 1
		boolean prevContinuedLine = false;
		int startPos = -1;
		int linenoLen = 6; // First numeric field in listing
		
		PlainLineReader rdr = new PlainLineReader (dataFile,ignoreEmbeddedMacros);
		
		rdr.init();
		try {
		while (rdr.readNextLine()) {
			String curLine = rdr.getLine();
			
			// First, try to read data in listing format
			if (startPos < 0) {
				if (isHeaderLine(curLine)) {
					// The header line is the only one indicating the correct starting position
					startPos = curLine.toUpperCase().indexOf("STMT") - 2;
				}
				// Every line up to and including the header is skipped.
				continue;
			} else {
				// Data is apparently in header format.
				// Try to parse, omitting any lines that cause errors.
				if (curLine.length() < startPos+linenoLen+1+1) continue;

				// The length check above ensures the 6-digit field, the marker column and at least
				// one character of text exist.
				int lineno = -1;
				try {
					lineno = Integer.parseInt( curLine.substring(startPos, startPos+linenoLen).trim() );
				} catch (NumberFormatException nfe1) {
					continue;
				}
				
				if (catchLineNo != lineno) continue;
				else catchLineNo++;
				
				String litword = curLine.substring(startPos+linenoLen+"+".length());
				// A "+" in the column after the number marks a continued line.
				boolean continuedLine = ( curLine.charAt(startPos+linenoLen) == '+' );
				// This is the line number in the file, not the listing's statement number.
				int lineNumber = rdr.getLineNumber();
				
				// Process all non-comment instructions, so that missing
				// symbols are added to the symbol table.
				if (litword.startsWith("*")) {
					continue;
				}
				
				// If the current line is marked with '+', and the previous was
				// not - drop the previous statement.
				if (continuedLine && !prevContinuedLine) {
					// The first "+" line replaces the statement before it. Further "+" lines are
					// each added as their own statement.
					columns.remove(columns.size()-1);
				}
		
				// Extract required statement information from this line
				addStatement(columns, litword, lineNumber);
		
				prevContinuedLine = continuedLine;
			}

		}
		} finally {
			rdr.close();
		}
		return columns;
	}
	
	private static boolean isHeaderLine (String inputLine) {
		// Header line is only one containing all of:
		// - LOC
		// - OBJECT CODE
		// - ADDR1
		// - ADDR2
		// - STMT
		// - SOURCE STATEMENT

		inputLine = inputLine.toUpperCase();
		if ((inputLine.indexOf("LOC") > -1) &&
			(inputLine.indexOf("OBJECT CODE") > -1) &&
			(inputLine.indexOf("ADDR1 ADDR2") > -1) &&
			(inputLine.indexOf("STMT") > -1) &&
			(inputLine.indexOf("SOURCE STATEMENT") > -1)) {
			return true;
		} else {
			return false;
		}
		
	}
		
	/**
	 * Every statement is added to the list. Only those with an opcode and a non-empty label enter
	 * the symbol map, where a repeated label replaces the earlier entry.
	 */
	private static void addStatement (ArrayList columns, String casedLitword, int lineNumber) {
		// Extract required statement information from this line
		AsmStatement nextStatement = new AsmStatement (casedLitword,lineNumber);
		// Add fieldname to the symbol list
		if (nextStatement.s_opcode != null && nextStatement.s_label != null && nextStatement.s_label.length() > 0)
			symbolList.put(nextStatement.s_label,nextStatement);
		columns.add(nextStatement);
	}

}
