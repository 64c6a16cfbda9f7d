package com.ibm.vse.langparser.asmparser2;

import com.ibm.vse.genericnodes.IGenericNodesFactory;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.langparser.AsmParserCallback;

import java.io.File;
import java.util.ArrayList;

public class AsmParser {

	public static final String copyright_notice = "Property of Example Corp. All Rights Reserved.";
	// When it's not null, it holds the AsmComputations object, which holds the symbol table
	private static AsmComputations asmComputer = null;
	/**
	 * These settings are static, so the most recent parse call decides them for every reader.
	 * AsmComputations reads the alignment option through isAutoAlignmentEnabled.
	 */
	private static boolean autoAlignmentEnabled = true;
	private static AsmParserCallback asmCallback = null;
	
	/**
	 * This returns null before the first file is parsed.
	 */
	public static AsmComputations getAsmComputer () {
		return asmComputer;
	}
	
	public static AsmParserCallback getAsmCallback () {
		return asmCallback;
	}
	
	public static boolean isAutoAlignmentEnabled () {
		return autoAlignmentEnabled;
	}
	
	
	/**
	 * Parses an assembler source file from scratch.
	 * @param dataFile			Source file to be parsed.
	 * @param macrosEnabled		Indicates whether macros should be considered.
	 * @param autoAlignment		Automatic alignment 
	 * @param callbackHandler	Callback handler for expressions and macros which
	 *                          cannot be parsed disambiguously.
	 * @return					Root structure representing the contents of this file
	 * @throws Exception		Any exception is propagated up to the caller
	 */
	public RootGroup parseAsmSourceFile (File dataFile, boolean macrosEnabled, 
			                boolean autoAlignment, AsmParserCallback callbackHandler,
			                IGenericNodesFactory mapsFactory) 
		throws Exception {

		// Resume options for parser
		autoAlignmentEnabled = autoAlignment;
		// The callback is read through getAsmCallback during later parsing steps, so it is
		// required.
		if (callbackHandler == null) {
			throw new Exception ("Parameter 'AsmParserCallback' must not be null.");
		}
		asmCallback = callbackHandler;
		
		return parseFile (dataFile, macrosEnabled, false, mapsFactory);
	}



	/**
	 * Parses an assembler listing from scratch.
	 * @param dataFile			Source file to be parsed.
	 * @param macrosEnabled		Indicates whether macros should be considered.
	 * @param autoAlignment		Automatic alignment 
	 * @param callbackHandler	Callback handler for expressions and macros which
	 *                          cannot be parsed disambiguously.
	 * @return					Root structure representing the contents of this file
	 * @throws Exception		Any exception is propagated up to the caller
	 */
	public RootGroup parseAsmListingFile (File dataFile, boolean macrosEnabled, 
			                boolean autoAlignment, AsmParserCallback callbackHandler,
			                IGenericNodesFactory mapsFactory) 
		throws Exception {

		// Resume options for parser
		autoAlignmentEnabled = autoAlignment;
		if (callbackHandler == null) {
			throw new Exception ("Parameter 'AsmParserCallback' must not be null.");
		}
		asmCallback = callbackHandler;
		
		return parseFile (dataFile, macrosEnabled, true, mapsFactory);
	}
	
	
	/**
	 * Parses an assembler input file: a source file, or an assembler listing.
	 * @param dataFile			Source file to be parsed.
	 * @param macrosEnabled		Indicates whether macros should be considered.
	 * @param isListing			TRUE if this is a file in assembler listing format.
	 * @param mapsFactory		Factory used to create MAPS objects
	 * @throws Exception		Any exception is propagated up to the caller
	 */	
	private RootGroup parseFile (File dataFile, boolean macrosEnabled, boolean isListing,
			IGenericNodesFactory mapsFactory) throws Exception {

		// A new object per file gives an empty symbol table, which the reader fills with labels.
		asmComputer = new AsmComputations();
		ArrayList statements = null;
		
		if (isListing) {
			statements = AsmFileReader.readAsmListing (dataFile, macrosEnabled, asmComputer.getSymbolList());
		} else {
			statements = AsmFileReader.readAsmSource (dataFile, macrosEnabled, asmComputer.getSymbolList());
		}
		
		if (statements == null) throw new Exception ("Could not read any statements from input file.");
		
		return processStatements(statements, mapsFactory);
	}
	
	
	/**
	 * Parses an array of assembler statements.
	 * @param statements		Statements taken from an assembler file.
	 * @param mapsFactory		Factory used to create map data
	 * @throws Exception		Any exception is propagated up to the caller
	 */
	private RootGroup processStatements (ArrayList statements, IGenericNodesFactory mapsFactory) 
		throws Exception {
		
		// Split statements into individual DSECTs
		ArrayList dsects = AsmDSect.splitStatementsToDSects(statements);
		// Parsing follows splitting so that each statement knows its parent DSECT.
		AsmDSect.parseStatements(dsects);
		
		// Compute all values within DSECTs
		if (!asmComputer.computeAllStatements(dsects)) {
			// Raised when a computation pass makes no progress while statements are still open.
			throw new Exception("Unable to compute all expressions.");
		}
		
		// Conversion needs the final offsets and space of every DC/DS statement.
		return asmComputer.convertDSectsToMaps(dsects, mapsFactory);
	}

}
