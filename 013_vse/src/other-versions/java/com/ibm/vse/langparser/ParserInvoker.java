/*
 * Static entry points that run the COBOL, PLX, PL/1 and assembler parsers on a File. The older
 * methods return a one-element Vector holding the parser's map, and the _new methods return a
 * RootGroup built through an IGenericNodesFactory, using DefaultGenericNodesFactory when null is
 * passed. The Vector-returning methods and every assembler method use a static volatile busy flag
 * per parser kind. Each flag is tested and set while synchronized on the class, so a concurrent
 * second call fails at once with an Exception instead of waiting, and a finally block clears it
 * again. Failures in these guarded methods reach the caller as an Exception wrapping the original
 * Throwable as its cause.
 */
package com.ibm.vse.langparser;

import com.ibm.vse.genericmapping.GenericMap;
import com.ibm.vse.genericnodes.DefaultGenericNodesFactory;
import com.ibm.vse.genericnodes.IGenericNodesFactory;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.langparser.asmparser.AsmParser;
import com.ibm.vse.langparser.cobolparser.Lineread;
import com.ibm.vse.langparser.cobolparser2.LineConverter;
import com.ibm.vse.langparser.cobolparser2.LineReader;
import com.ibm.vse.langparser.pl1parser2.Pl1ParserRunner;
import com.ibm.vse.langparser.plxparser.PLXMap;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 *  Class to invoke the language parsers (COBOL, PLX, PL/1, assembler).
 *  
 */
public class ParserInvoker {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Busy flag for parseCobolFile only. It is volatile because the clear in finally happens
	 * outside the synchronized block.
	 */
	private static volatile boolean cobolParserRuns = false;
	/**
	 * Shared by all assembler methods, source and listing, old and _new, so while any one of them
	 * runs the others are rejected.
	 */
	private static volatile boolean asmParserRuns = false;
	private static volatile boolean plxParserRuns = false;
	
	/**
	 * Takes no busy flag, so calls may overlap; passing null gets the default node factory.
	 */
	public static RootGroup parseCobolFile_new(File selectedFile, boolean setSQLFlag) throws Throwable
	{
		return parseCobolFile_new(selectedFile, setSQLFlag, null);
	}
	/**
	 * Runs in two stages: LineReader parses the file into a list, then LineConverter turns that
	 * list into the RootGroup.
	 */
	public static RootGroup parseCobolFile_new(File selectedFile, boolean setSQLFlag,
			IGenericNodesFactory genericNodesFactory) throws Throwable
	{
		// if not factory is provided, we use the default factory
		if (genericNodesFactory==null)
			genericNodesFactory = new DefaultGenericNodesFactory();
		// parse COBOL program
		LineReader cbParser =  new LineReader();
		// The full path is what gets read; the bare file name is used later only to label the
		// root.
		List parserData = cbParser.parseCobolFile(selectedFile.getPath(),setSQLFlag); 
		// then extract all data items
		LineConverter cbConverter =  new LineConverter();
		RootGroup returnedObject = cbConverter.convertParserData(parserData, selectedFile.getName(), genericNodesFactory);
		return returnedObject;
	}
	public static Vector parseCobolFile(File selectedFile, boolean setSQLFlag) throws Exception
	{
		// The test and the set must happen together under the class lock. Otherwise two threads
		// could both see false and both run the parser.
		synchronized (ParserInvoker.class) {
		if (cobolParserRuns)
			throw new Exception("This cobol parser is currently running.");
		cobolParserRuns = true;
		}
		try
		{
			Lineread cbparser =  new Lineread(setSQLFlag);
			// A nonzero result from getCobolTree means the parse failed.
			if (cbparser.getCobolTree(selectedFile.getPath()) !=0)
			{
				// Carriage returns become spaces so the message stays on one line. This exception
				// is caught just below and becomes the cause of the wrapping one.
				String errorString = cbparser.getErrorString().replace('\r',' ');
	            throw new Exception("Error in parser: "+errorString);				
			}
			
			// Converts the parsed tree, starting at its root node, into the single GenericMap
			// placed in the result.
			GenericMap returnedObject = cbparser.convertTreeToMap(cbparser.getRootNode());
			Vector returnedObjectVector = new Vector();
		    returnedObjectVector.add(returnedObject);
		    return returnedObjectVector;
		}
		catch (Throwable ex)
		{
			// Catches Errors as well as exceptions and keeps the original as the cause.
			throw new Exception("ParserInvoker catched exception.", ex);
		}
		finally
		{
			// Runs after a return or a throw so the next call can proceed. The busy rejection is
			// thrown before the try, so a rejected call never clears another caller's flag.
			cobolParserRuns = false;
		}
	}
	public static Vector parsePlxFile(File selectedFile, boolean setSQLFlag) throws Exception
	{
		synchronized (ParserInvoker.class) {
		if (plxParserRuns)
			throw new Exception("This PL/1 parser is currently running.");
		plxParserRuns = true;
		}
		try
		{
			// PLXMap reads the File directly, and generateMap supplies the single Vector element.
			PLXMap plxTreeRoot = new PLXMap(selectedFile,setSQLFlag, 0);
			Vector returnedObjectVector = new Vector();
		    returnedObjectVector.add(plxTreeRoot.generateMap());
		    return returnedObjectVector;
		}
		catch (Throwable ex)
		{
			throw new Exception("ParserInvoker catched exception.", ex);
		}
		finally 
		{
			plxParserRuns = false;
		}
	}
	public static RootGroup parsePl1File_new(File selectedFile, boolean setSQLFlag) throws Throwable
	{
		return parsePl1File_new(selectedFile, setSQLFlag, null);
	}
	public static RootGroup parsePl1File_new(File selectedFile, boolean setSQLFlag, IGenericNodesFactory genericNodesFactory) throws Throwable
	{
		// if not factory is provided, we use the default factory
		if (genericNodesFactory==null)
			genericNodesFactory = new DefaultGenericNodesFactory();
		// No busy flag here either; the runner receives the file, the SQL flag and the factory.
		Pl1ParserRunner pl1Runner = new Pl1ParserRunner();
		return pl1Runner.runPl1Parser(selectedFile, setSQLFlag, genericNodesFactory);
	}
	public static Vector parseAsmSourceFile(File selectedFile, boolean setSQLFlag, boolean resolveSymbols, 
			AsmParserCallback callback) throws Exception
	{
	    synchronized (ParserInvoker.class) {
	    if (asmParserRuns)
	        throw new Exception("This assembler parser is currently running."); 
	    asmParserRuns = true;
	    }
	    try { 
	        // A new parser instance is created for every call, so no parser state carries over
	        // between files.
	        Vector   ret = new AsmParser().parseAsmSourceFile(selectedFile, setSQLFlag, resolveSymbols, callback);
	        return ret;
	    } catch (Throwable t) {
	        throw new Exception("ParserInvoker catched exception.", t);
	    }
	    finally
	    {
	        asmParserRuns = false;
	    }
	}
	public static Vector parseAsmListingFile(File selectedFile, boolean setSQLFlag, boolean resolveSymbols, 
			AsmParserCallback callback) throws Exception
	{
	    synchronized (ParserInvoker.class) {
	    if (asmParserRuns)
	        throw new Exception("This assembler parser is currently running."); 
	    asmParserRuns = true;
	    }
	    try { 
	        Vector ret =  new AsmParser().parseAsmListingFile(selectedFile, setSQLFlag, resolveSymbols, callback);
	        return ret;
	    } catch (Throwable t) {
	        throw new Exception("ParserInvoker catched exception.", t);
	    }
	    finally
	    {
	        asmParserRuns = false;
	    }
	}
	public static RootGroup parseAsmSourceFile_new(File selectedFile, boolean setSQLFlag, boolean resolveSymbols, 
			AsmParserCallback callback) throws Exception
	{
	    // The factory stays null here and is defaulted in the five-argument overload, which also
	    // takes the lock.
	    return parseAsmSourceFile_new(selectedFile, setSQLFlag, resolveSymbols, callback, null);
	}
	public static RootGroup parseAsmSourceFile_new(File selectedFile, boolean setSQLFlag, boolean resolveSymbols, 
			AsmParserCallback callback, IGenericNodesFactory genericNodesFactory) throws Exception
	{
	    // The flag is set before the factory default and before the try that clears it.
	    synchronized (ParserInvoker.class) {
	    if (asmParserRuns)
	        throw new Exception("This assembler parser is currently running."); 
	    asmParserRuns = true;
	    }
		// if not factory is provided, we use the default factory
		if (genericNodesFactory==null)
			genericNodesFactory = new DefaultGenericNodesFactory();
	    try { 
			// Uses the asmparser2 parser, which builds RootGroup nodes through the factory, unlike
			// the imported AsmParser used by the Vector methods.
			com.ibm.vse.langparser.asmparser2.AsmParser atParser = 
				new com.ibm.vse.langparser.asmparser2.AsmParser();
			return atParser.parseAsmSourceFile(selectedFile, setSQLFlag, resolveSymbols, callback, genericNodesFactory);
	    } catch (Throwable t) {
	        throw new Exception("ParserInvoker catched exception.", t);
	    }
	    finally
	    {
	        asmParserRuns = false;
	    }
	}
	public static RootGroup parseAsmListingFile_new(File selectedFile, boolean setSQLFlag, boolean resolveSymbols, 
			AsmParserCallback callback) throws Exception
	{
	    return parseAsmListingFile_new(selectedFile, setSQLFlag, resolveSymbols, callback, null);
	}
	public static RootGroup parseAsmListingFile_new(File selectedFile, boolean setSQLFlag, boolean resolveSymbols, 
			AsmParserCallback callback, IGenericNodesFactory genericNodesFactory) throws Exception
	{
	    // Same busy check as parseAsmSourceFile_new, on the same shared assembler flag.
	    synchronized (ParserInvoker.class) {
	    if (asmParserRuns)
	        throw new Exception("This assembler parser is currently running."); 
	    asmParserRuns = true;
	    }
		// if not factory is provided, we use the default factory
		if (genericNodesFactory==null)
			genericNodesFactory = new DefaultGenericNodesFactory();
	    try { 
			com.ibm.vse.langparser.asmparser2.AsmParser atParser = 
				new com.ibm.vse.langparser.asmparser2.AsmParser();
			return atParser.parseAsmListingFile(selectedFile, setSQLFlag, resolveSymbols, callback, genericNodesFactory);
	    } catch (Throwable t) {
	        throw new Exception("ParserInvoker catched exception.", t);
	    }
	    finally
	    {
	        asmParserRuns = false;
	    }
	}
}
