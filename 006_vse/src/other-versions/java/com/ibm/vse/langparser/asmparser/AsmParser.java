/*
 * Turns an assembler source or listing file into a Vector of GenericMap objects, one per DSECT.
 * Both public methods store the alignment flag and callback in static fields and then call
 * parseFile. parseFile creates a fresh AsmComputations, whose symbol map AsmFileReader fills while
 * reading. processStatements then splits the statements into DSECTs, parses them, computes their
 * offsets and converts them. Other classes read the static state through the getters;
 * AsmComputations reads isAutoAlignmentEnabled while placing symbols. Each parse replaces the
 * state that the previous parse left.
 */
package com.ibm.vse.langparser.asmparser;

import com.ibm.vse.langparser.AsmParserCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class AsmParser
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM " + 
												"5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. " +
												"US Government Users Restricted Rights - Use, duplication or " +
												"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/**
	 * Replaced on every parse and null before the first one.
	 */
	private static AsmComputations		asmComputer				= null;
	
	private static boolean				autoAlignmentEnabled	= true;
	
	private static AsmParserCallback	asmCallback				= null;

	public static AsmComputations getAsmComputer()
	{
		return asmComputer;
	}

    public static AsmParserCallback getAsmCallback()
	{
		return asmCallback;
	}

	public static boolean isAutoAlignmentEnabled()
	{
		return autoAlignmentEnabled;
	}
		
	public Vector parseAsmSourceFile(File file, boolean abortOnTokenMgrError, boolean isAlignEnabled, AsmParserCallback callback) throws Exception
	{		
		// Set before the callback check, so a call rejected for a null callback still changes the
		// alignment used by later parses.
		autoAlignmentEnabled = isAlignEnabled;
		
		if (callback == null)
			throw new Exception( "Parameter 'AsmParserCallback' must not be null." );
		
		asmCallback = callback;
		
		return parseFile(file, abortOnTokenMgrError, false);
	}
	
	public Vector parseAsmListingFile(File file, boolean abortOnTokenMgrError, boolean isAlignEnabled, AsmParserCallback callback) throws Exception
	{
		autoAlignmentEnabled  = isAlignEnabled;
		
		if (callback == null)
			throw new Exception( "Parameter 'AsmParserCallback' must not be null." );
		
		asmCallback = callback;

		return parseFile(file, abortOnTokenMgrError, true);
	}
	
	private Vector parseFile(File asmFile, boolean abortOnTokenMgrError, boolean lstFormat) throws Exception
	{
		// A new instance per file means symbols and the location counter from an earlier file do
		// not carry over.
		asmComputer = new AsmComputations();
		
		ArrayList statements;
		
		//1. create statement list
		if (lstFormat)
			statements = AsmFileReader.readAsmListing(asmFile, abortOnTokenMgrError, asmComputer.getSymbolList());
		else
			statements = AsmFileReader.readAsmSource(asmFile, abortOnTokenMgrError, asmComputer.getSymbolList());
		
		if (statements == null)
		{
			throw new Exception("Could not read any statements from input file.");
		}
				
		return processStatements(statements);
	}

	/**
	 * this method splits statements to DSECTS, parses them and converts computed DSECTs to GenericMap objects which are then returned.
	 */
	private Vector processStatements(ArrayList statements) throws Exception
	{
		//2. create DSECTs (split statements to DSECTs)
		ArrayList dSects = AsmDSect.splitStatementsToDSects(statements);
		
		//3. parse length & value
		AsmDSect.parseStatements(dSects);

		//4. compute length&value for parsed sections
		if (!asmComputer.computeAllStatements(dSects))
		{
			// Reached when passes stop making progress while some statements are still uncomputed.
			throw new Exception("Unable to compute all expressions.");
		}		
		
		return (asmComputer.convertDSectsToMaps(dSects));
	}
}
