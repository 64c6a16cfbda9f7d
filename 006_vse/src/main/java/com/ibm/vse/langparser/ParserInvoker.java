package com.ibm.vse.langparser;

import com.ibm.vse.genericmapping.GenericMap;
import com.ibm.vse.genericnodes.DefaultGenericNodesFactory;
import com.ibm.vse.genericnodes.IGenericNodesFactory;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.langparser.cobolparser2.LineConverter;
import com.ibm.vse.langparser.cobolparser2.LineReader;
import com.ibm.vse.langparser.pl1parser2.Pl1ParserRunner;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * This class makes available the entry functions to call the various language parsers.
 * <br>
 * The language parser which parsers exist are the Pl/1, the PLX, The COBOL and the Mainframe
 * assembler parsers.
 * <br>
 * The parsers return a "name-tree" that can be processed further by the application. The returning
 * methods are
 * either an instance of <code>RootGroup</code>, which describes the structure as tree of
 * <code>Group</code>s and <code>Field</code>s and is the more flexible way of parser results, or a
 * former structure <code>GenericMap</code> is used as list of filed definitions if older
 * applications still need this. The documentation of the new structure objects can be found in the
 * packages <code>com.ibm.vse.genericnodes.*</code>.
 * <br>
 * The methods declared to throw <code>java.lang.Exception</code> wrap the exceptions of the
 * underlying parsers in a <code>java.lang.Exception</code>.
 *
 */
public class ParserInvoker {

    public static final String copyright_notice =
    "Licensed Materials - Property of IBM"
    + " 5686-CF8"
    + " (C) Copyright IBM Corp. 2006"
    + "  All Rights Reserved."
    + " US Government Users Restricted Rights - Use, duplication or disclosure"
    + " restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Each flag blocks a second call to the same parser family while one is in progress. They are
     * static fields, shared by every caller in the JVM. All four assembler entry points share
     * asmParserRuns, so a source parse and a listing parse exclude each other, whether the old or
     * the new parser is used.
     */
    private static boolean cobolParserRuns = false;
    private static volatile boolean asmParserRuns = false;
    private static boolean plxParserRuns = false;
    
    /**
     * Invokes the cobol parser function to generate the cobol names parser combined with the new
     * object structure. This method deals with fixed line format cobol format.
     *
     * @param ff File object of the cobol file to be parsed.
     * @param showStructures
     * @return Resulting RootGroup. Might be <code>null</code>.
     * @throws Throwable Split a tokenizer error or a parser error.
     */
    public static RootGroup parseCobolFile_new(File ff, boolean showStructures) throws Throwable {
      // A null factory makes the overload below use DefaultGenericNodesFactory.
      return parseCobolFile_new(ff, showStructures, null);
    }
    
    /**
     * Invokes the cobol parser function to generate the cobol names parser combined with the new
     * object structure. This method deals with fixed line format cobol format.
     *
     * @param ff File object of the cobol file to be parsed.
     * @param showStructures
     * @param factory Factory to instance the nodes with. For <code>null</code> the default factory
     *        is used for the instantiation of the nodes.
     * @return Resulting RootGroup. Might be <code>null</code>.
     * @throws Throwable Split a tokenizer error or a parser error.
     */
    public static RootGroup parseCobolFile_new(File ff, boolean showStructures, IGenericNodesFactory factory) throws Throwable {
      // factory
      if (factory == null) factory = new DefaultGenericNodesFactory();

      // tokenizing
      LineReader cobolLineReader = new LineReader();
      // Unlike parseCobolFile, this path checks no running flag and does not wrap exceptions, so
      // tokenizer and parser errors reach the caller as thrown. The tokenizer is given the full
      // path.
      List parserInputLines = cobolLineReader.parseCobolFile(ff.getPath(), showStructures);

      // tree-building
      LineConverter cobolline = new LineConverter();
      // The root is named after ff.getName(), which is the file name without its directory.
      return cobolline.convertParserData(parserInputLines, ff.getName(), factory);
    }



    /**
     *
     * Invokes the new Pl/1 parser to get the Pl/1 parser data into the tree structure. This methods
     * returns the new structure objects as result.
     *
     * @param file Pl/1 file to parse.
     * @param plxFormat
     * @return Tree structure as result of the parser.
     * @throws Throwable Problem with tokenizer or parser.
     */
    public static RootGroup parsePl1File_new(File file, boolean plxFormat) throws Throwable {
      // A null factory makes the overload below use DefaultGenericNodesFactory.
      return parsePl1File_new(file, plxFormat, null);
    }
    
    /**
     *
     * Invokes the new Pl/1 parser to get the Pl/1 parser data into the tree structure. This methods
     * returns the new structure objects as result.
     *
     * @param file Pl/1 file to parse.
     * @param plxFormat
     * @param factory Factory to instance the nodes with. For <code>null</code> the default factory is
     *        used for the instantiation of the nodes.
     * @return Tree structure as result of the parser.
     * @throws Throwable Problem with tokenizer or parser.
     */
    public static RootGroup parsePl1File_new(File file, boolean plxFormat, IGenericNodesFactory factory) throws Throwable {
        
        // factory
        if (factory == null) factory = new DefaultGenericNodesFactory();
    
        // There is no running flag and no wrapping here, so errors from the PL/1 runner propagate
        // unchanged, which is why the method declares Throwable.
        Pl1ParserRunner plp = new Pl1ParserRunner();
        return plp.runPl1Parser(file, plxFormat, factory);
    }


    /**
     * Invokes the new mainframe assembler parser on original source assembler code.
     *
     * @param source The file with the original source inside.
     * @param showErrors Boolean if besides the parser result and all definitions the whole list of
     *        parser errors should be shown.
     * @param lowercaseNames Return field names with lowercase letters or uppercase letters? The
     *        parser generates always uppercase names internally. By specifying <code>true</code> one
     *        type of uniqueness might be adopted into all return field names, however this
     *        specification add a risk that two field names COULD now be identical (differ only in
     *        case). Parsing of assembler code is always case insensitive. So it depends basically
     *        on the source file naming policy to use this flag.
     * @param callback This callback is used by the asmparser to get the user's choice if the
     *        current expression conatins a self defining term of type CHARSELFDEF (for example
     *        C'A') and there are references to this term from address terms (for example $ADDR
     *        and/or $LEN). If no address term is left in the current expression, the callback will
     *        not be performed.
     * @return Tree structure as result of the parser.
     * @throws Exception Throwable with parser errors encountered while reading/parsing the input
     *         file, if this file was returned.
     *
     * @see ParserInvoker#parseAsmSourceFile(File, boolean, boolean, AsmParserCallback callback)
     */
    public static RootGroup parseAsmSourceFile_new(File source, boolean showErrors, boolean lowercaseNames, AsmParserCallback callback) throws Exception {
      // A null factory makes the overload below use DefaultGenericNodesFactory.
      return parseAsmSourceFile_new(source, showErrors, lowercaseNames, callback, null);
    }
  
    /**
     * Invokes the new mainframe assembler parser on original source assembler code.
     *
     * @param source The file with the original source inside.
     * @param showErrors Boolean if besides the parser result and all definitions the whole list of
     *        parser errors should be shown.
     * @param lowercaseNames Return field names with lowercase letters or uppercase letters? The
     *        parser generates always uppercase names internally. By specifying <code>true</code> one
     *        type of uniqueness might be adopted into all return field names, however this
     *        specification add a risk that two field names COULD now be identical (differ only in
     *        case). Parsing of assembler code is always case insensitive. So it depends basically
     *        on the source file naming policy to use this flag.
     * @param callback This callback is used by the asmparser to get the user's choice if the
     *        current expression conatins a self defining term of type CHARSELFDEF (for example
     *        C'A') and there are references to this term from address terms (for example $ADDR
     *        and/or $LEN). If no address term is left in the current expression, the callback will
     *        not be performed.
     * @param factory Factory to instance the nodes with. For <code>null</code> the default factory
     *        is used for the instantiation of the nodes.
     * @return Tree structure as result of the parser.
     * @throws Exception Throwable with parser errors encountered while reading/parsing the input
     *         file, if this file was returned.
     *
     * @see ParserInvoker#parseAsmSourceFile(File, boolean, boolean, AsmParserCallback callback)
     */
    public static RootGroup parseAsmSourceFile_new(File source, boolean showErrors, boolean lowercaseNames, AsmParserCallback callback, IGenericNodesFactory factory) throws Exception {
      // The flag is checked and set before the default factory is filled in.
      synchronized (ParserInvoker.class) {
        if (asmParserRuns) throw new Exception("This assembler parser is currently running.");
        asmParserRuns = true;
      }
    
      // factory
      if (factory == null) factory = new DefaultGenericNodesFactory(); 
    
      try {
        // The class name is fully qualified because the import binds AsmParser to the asmparser
        // package; this is the asmparser2 class of the same name.
        com.ibm.vse.langparser.asmparser2.AsmParser asmparser = new com.ibm.vse.langparser.asmparser2.AsmParser();
        // The factory reaches the parser non-null, since the default was filled in above.
        return asmparser.parseAsmSourceFile(source, showErrors, lowercaseNames, callback, factory);
      } catch (Throwable t) {
        throw new Exception("ParserInvoker catched exception.", t);
      } finally {
          asmParserRuns = false;
      }
    }
  
    /**
     * Invokes the new mainframe assembler parser on assembler listing code (with address
     * information).
     *
     * @param source The file with the original source inside.
     * @param showErrors Boolean if besides the parser result and all definitions the whole list of
     *        parser errors should be shown.
     * @param lowercaseNames Return field names with lowercase letters or uppercase letters? The
     *        parser generates always uppercase names internally. By specifying <code>true</code> one
     *        type of uniqueness might be adopted into all return field names, however this
     *        specification add a risk that two field names COULD now be identical (differ only in
     *        case). Parsing of assembler code is always case insensitive. So it depends basically
     *        on the source file naming policy to use this flag.
     * @param callback This callback is used by the asmparser to get the user's choice if the
     *        current expression conatins a self defining term of type CHARSELFDEF (for example
     *        C'A') and there are references to this term from address terms (for example $ADDR
     *        and/or $LEN). If no address term is left in the current expression, the callback will
     *        not be performed.
     * @return Tree structure as result of the parser.
     * @throws Exception Throwable with parser errors encountered while reading/parsing the input
     *         file, if this file was returned.
     *
     * @see ParserInvoker#parseAsmListingFile(File, boolean, boolean, AsmParserCallback)
     */
    public static RootGroup parseAsmListingFile_new(File source, boolean showErrors, boolean lowercaseNames, AsmParserCallback callback) throws Exception {
      return parseAsmListingFile_new(source, showErrors, lowercaseNames, callback, null);
    }
  
    /**
     * Invokes the new mainframe assembler parser on assembler listing code (with address
     * information).
     *
     * @param source The file with the original source inside.
     * @param showErrors Boolean if besides the parser result and all definitions the whole list of
     *        parser errors should be shown.
     * @param lowercaseNames Return field names with lowercase letters or uppercase letters? The
     *        parser generates always uppercase names internally. By specifying <code>true</code> one
     *        type of uniqueness might be adopted into all return field names, however this
     *        specification add a risk that two field names COULD now be identical (differ only in
     *        case). Parsing of assembler code is always case insensitive. So it depends basically
     *        on the source file naming policy to use this flag.
     * @param callback This callback is used by the asmparser to get the user's choice if the
     *        current expression conatins a self defining term of type CHARSELFDEF (for example
     *        C'A') and there are references to this term from address terms (for example $ADDR
     *        and/or $LEN). If no address term is left in the current expression, the callback will
     *        not be performed.
     * @param factory Factory to instance the nodes with. For <code>null</code> the default factory
     *        is used for the instantiation of the nodes.
     * @return Tree structure as result of the parser.
     * @throws Exception Throwable with parser errors encountered while reading/parsing the input
     *         file, if this file was returned.
     *
     * @see ParserInvoker#parseAsmListingFile(File, boolean, boolean, AsmParserCallback)
     */
    public static RootGroup parseAsmListingFile_new(File source, boolean showErrors, boolean lowercaseNames, AsmParserCallback callback, IGenericNodesFactory factory) throws Exception {
      // This uses the same shared assembler flag as the other three assembler entry points.
      synchronized (ParserInvoker.class) {
        if (asmParserRuns) throw new Exception("This assembler parser is currently running.");
        asmParserRuns = true;
      }
    
      // factory
      if (factory == null) factory = new DefaultGenericNodesFactory(); 
    
      try {
        // As in parseAsmSourceFile_new, this is the asmparser2 class, named in full to avoid the
        // imported AsmParser.
        com.ibm.vse.langparser.asmparser2.AsmParser asmparser = new com.ibm.vse.langparser.asmparser2.AsmParser();
        return asmparser.parseAsmListingFile(source, showErrors, lowercaseNames, callback, factory);
      } catch (Throwable t) {
        throw new Exception("ParserInvoker catched exception.", t);
      } finally {
          asmParserRuns = false;
      }
    }
  


  
}
