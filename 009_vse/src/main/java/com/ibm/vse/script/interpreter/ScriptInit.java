package com.ibm.vse.script.interpreter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Vector;

/*****************************************************************************/

public class ScriptInit {

	public static final String copyright_notice = "Licensed Materials - Property of Northwind "
			+ "5686-CF7 "
			+ "(C) Copyright Northwind Ltd. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ " disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";

	// only set while a script is read or functions are loaded
	private Hashtable sub_stack = null;

	private Vector line_stack = null;

	private Hashtable functions = null;

	private VSEScript separent = null;

	// classes of the build in function library that will be initialized at startup
	private static final String[] buildInFunctions = { "ConsoleUtils",
			"PowerUtils", "PrintLine", "StringUtils", "Utils", "VsamUtils",
			"LibrarianUtils" };

	/***************************************************************************
	 * all the methods work together to return the vectors full filled with the
	 * script data
	 **************************************************************************/
	public void readScriptFile(String source, Vector line_stack,
			Hashtable sub_stack) {
		// The caller's containers are filled in place; the fields refer to them only while
		// initFile runs.
		this.line_stack = line_stack;
		this.sub_stack = sub_stack;

		initFile(source);

		this.line_stack = null;
		this.sub_stack = null;
	}

	protected void initFile(String source) {
		BufferedReader infile = null;

		// the line counter is used to get the right line number in case
		// of an error. please note that the first line has the number 1.
		int line_counter = 0;

		String line;

		try {
			infile = new BufferedReader( new FileReader( source ));
		} catch (Exception e) {
			ScriptError.occured(1, ":" + e.getMessage());
		}

		try {
			// read the line
			while ((line = infile.readLine()) != null) {
				// Counted before blank and comment lines are skipped, so reported numbers match
				// the file.
				line_counter++;

				// remove end of line comments
				line = removeEOLcomments( line );
				if( line.length() == 0 ) {
					// it is a empty line, continue with the next one
					continue;
				}

				// some checks and splitting into statements
				Vector statements = extractStatementsFromLine( line, line_counter );

				// analyze the statements, in fact, just split them into tokens...
				for( int i = 0; i < statements.size(); i++ ) {
					String raw_code = (String) statements.elementAt( i );
					Vector statementToken = preTokenizeStatement( raw_code );

					// size counts the elements preTokenizeStatement returned, not the words of the
					// statement. It stops after two tokens and keeps non-blank delimiters as
					// elements, so it is at most 3. E.g. "x = 5" gives [x, =] and "CALL f(a)"
					// gives [CALL, f, (].
					int size = statementToken.size();

					// check if we have some tokens:
					// the statement 'raw_code' has already been tested to have a length > 0,
					// so this should never happen...
					if( size == 0 ) {
						ScriptError.occured( 199, "a statement with length >0 could not be tokenized" );
					}

					// get all the data required by the StatementData object
					String cmd = ((String) statementToken.elementAt(0))
							.toUpperCase();
					String init_arg = null;

					// init_arg is the second element, which may be a delimiter such as "=" or "(".
					if (size > 1) {
						init_arg = ((String) statementToken.elementAt(1))
								.toUpperCase();
					}

					// add the data
					StatementData sd = new StatementData(raw_code, cmd,
							init_arg, size, line_counter, i + 1);
					line_stack.addElement(sd);

					// and build the sub hashtable
					if( raw_code.toUpperCase().startsWith( "SUB " ) ) {
						// The name is everything after "SUB ", trimmed and upper-cased: "sub Main
						// " gives "MAIN". A later SUB with the same name replaces the earlier
						// entry.
						String subname = raw_code.substring(4, raw_code.length()).trim().toUpperCase();
						// line_stack.size() is read after the SUB statement was added, so it is
						// the 0-based index of the statement after SUB. E.g. if SUB MAIN is the
						// third statement read, MAIN maps to 3, which indexes the fourth
						// statement.
						Integer line_counter_int = new Integer(line_stack.size());
						sub_stack.put(subname, line_counter_int);
					}
				}
			}
		}
		catch( ScriptErrorException see ) {
			// The reader is closed before the script error is passed on unchanged.
			try {
				infile.close();
			}
            catch( Exception e ) {
                // ignored
            }
			throw see;
		}
		catch (Exception e) {
			try {
				infile.close();
			}
            catch (Exception se) {
                // ignored
            }
            // Read failures other than script errors are reported as error 2.
            ScriptError.occured(2, ":" + e.getMessage());
		}

		try {
			infile.close();
		}
        catch( Exception se ) {
            // if there should be any error we don't mind...
        }

	}

	/**
	 * every line *must* end with a ';', so first we check for this.
	 * second: the line is split into statements at the ';' delimiters
	 * and empty statements are rejected.
	 *
	 * @param raw_line: line to check
	 * @param line_counter: line number for error message
	 * @return a vector of statements
	 */
	protected Vector extractStatementsFromLine(String raw_line, int line_counter) {
		/**********************************************************************
		 * only simple test. if the line ends with ';', it is ok. will not
		 * guarantee that there is no other problem in the line...
		 **********************************************************************/
		if(raw_line.indexOf(';') == -1 || !raw_line.endsWith(";")) {
			// there are / is a ';' missing
			ScriptError.occuredAtPos(line_counter, -1, 27);
		}

		Vector statements = preTokenizeLine( raw_line );

		for( int i = 0; i < statements.size(); i++ ) {
			if( ((String) statements.elementAt(i)).length() == 0 ) {
				// E.g.: a line with ';;' or '=;'
				ScriptError.occuredAtPos(line_counter, statements.size(), 28);
			}
		}

		return statements;
	}

	/*************************************************************************/
	/*******************************
	 * remove end of line comments
	 *
	 *******************************/
	protected String removeEOLcomments(String line) {
		line = line.trim();

		// '//' at the beginning of a line is not checked in the
		// following code, so we wanna check it here...
		// if it is a '//', we return an empty line
		if( line.startsWith( "//" )) {
			return "";
		}

		// check for '//', if it is not there -> ok
		if( line.indexOf( "//" ) == -1 ) {
			return( line ); // if no EOL comments are there, then return the full line
		}
		String result = line;

		int i = 0, quots = 0;
		// search for the first occurrence of '//'
		// if there are quotas: check for odd number of quotas
		while( !(( line.indexOf( "//", i ) == i ) && (quots == 0) )
				&& ( i < line.length() - 1 )) {
			if(( line.charAt( i ) == '"' )
					&& !(( quots == 1 ) && (( i > 0 ) && ( line.charAt( i - 1 ) == '\\' ))) ) { // not an escaped '"'
				quots = (quots == 0) ? 1 : 0;
			}
			i++;
		}

		// check if there was no '"' until the end of the line:
		// we wanna avoid more complicated error message
		if( quots == 1 ) {
			// A quote still open when the comment or the line end is reached is reported as error
			// 0.
			ScriptError.occured( 0 );
		}

		// if i < line.length, then there was an '//'
		if( i < line.length() - 1 ) { // there are comments
			result = line.substring( 0, i );
		}

		// no need to check if result.trim().length() > 0
		// because in the following splitting-process we check for this

		return( result.trim() );
	}

	/*************************************************************************/
	/****************************
	 * pre-tokenize the statement
	 *
	 ****************************/
	protected Vector preTokenizeStatement(String line ) {
		/**
		 * delimiters for the splitting surface (the fist token):
		 * ' ', '(', ')', '[', ']' and '='.
		 * NOTE: only the first two tokens are split off
		 */
		return( preTokenize( line, " []()=", true ));
	}

	/**********************************************
	/* split a full line (using the ';' delimiter) */
	protected Vector preTokenizeLine( String raw_code ) {
		// E.g. a=1; PRINT "x;y"; gives [a=1, PRINT "x;y"], because the ';' inside quotes is not a
		// split point.
		return( preTokenize( raw_code, ";", false ));
	}

	/************/
	/* split... */
	protected Vector preTokenize( String raw_code, String delim, boolean max_two ) {
		Vector v = new Vector(3);
		/** if there are '"' in the line */
		int quots = 0;

		/** loop while there are some tokens left */
		while(( raw_code.length() > 0 ) && (!( max_two ) || ( v.size() < 2 ))) {
			int i = 0;

			// search for the first delimiter, if needed with check for
			// odd number of quotas
			while((( delim.indexOf( raw_code.charAt( i )) == -1 ) || ( quots != 0)) && ( i < raw_code.length() - 1 )) {
				if(( raw_code.charAt( i ) == '"' )
						&& !(( quots == 1 ) && (( i > 0 ) && ( raw_code.charAt( i - 1 ) == '\\' )))) { // not an escaped '"'
					quots = (quots == 0) ? 1 : 0; // change 0 <-> 1
				}
				i++;
			}

			// add the found token
			// if there are delimiters left...
			if( i < raw_code.length() - 1 ) {
				// Empty text before a delimiter adds nothing, so ";;" yields no empty statement.
				if( raw_code.substring( 0, i ).length() > 0 ) {
					 v.addElement(raw_code.substring(0, i).trim());
				}
				// ...if need to, add the delimiter,
				// but only if it is not a ' ' !
				if( max_two && ( raw_code.charAt( i ) != ' ' )) {
					v.addElement( raw_code.substring( i, i + 1 ).trim()); 
				}

				raw_code = raw_code.substring( i + 1 ).trim(); // line without first token
			}
			else if( i == raw_code.length() - 1 ) { // are we at the end of the line ?
				if( delim.indexOf( raw_code.charAt( i )) != -1 ) {
					// there is a delimiter at the end
					if( raw_code.substring( 0, i ).length() > 0 ) {
						v.addElement( raw_code.substring( 0, i ).trim());
					}
					// ...if need to, add the delimiter,
					// but only if it is not a ' ' !
					if( max_two && ( raw_code.charAt( i ) != ' ' )) {
						v.addElement( raw_code.substring( i, i + 1 ).trim());
					}
				}
				else { // no delimieter at the end (but somewhere else)
					if( raw_code.substring( 0, i + 1 ).length() > 0 ) {
						v.addElement( raw_code.substring( 0, i + 1 ).trim());
					}
				}

				raw_code = "";
			}
		}

		return( v );
	}

	/*************************************************************************/
	/************************************************
	 * finally, we instanciate the build in functions
	 *
	 ************************************************/
	protected void initFunctions(Hashtable hmFunctions, VSEScript separent) {
		this.functions = hmFunctions;
		this.separent = separent;

		// analyze library / package for build in functions
		getBuildInFunctions("com.ibm.vse.script.interpreter.functions");

		// analyze user library for user functions
		getFunctionsFromDirectory("userfunctions", "userfunctions");

		this.separent = null;
		this.functions = null;
	}

	/*****************************************
	 * search for build in functions to load
	 *
	 *****************************************/
	protected void getBuildInFunctions(String sPackage) {
		// for every file of the build in library do
		for (int i = 0; i < buildInFunctions.length; i++) {
			String qClassName = sPackage + "." + buildInFunctions[i];

			// Any Throwable in this block, including one raised by the error reports inside it,
			// ends in the generic error 199.
			try {
				// 'build' the fully qualified class name (i.e. package name is needed!)
				Class cls = Class.forName(qClassName);

				// get all the interfaces of this class
				Class[] interfaces = cls.getInterfaces();

				/**
				 * search for proper interface
				 * Note: the interface is looked up by its *name*
				 */
				boolean error = false;
				// getInterfaces lists only the interfaces the class declares itself, so a library
				// that gets ScriptFunction only through a superclass is rejected. error turns true
				// when the interface is found.
				for (int nr = 0; !error && (nr < interfaces.length); nr++) {

					error = interfaces[nr].getName().equals(
							"com.ibm.vse.script.interpreter.ScriptFunction");
				}

				// check if we found the interface
				if (error) {
					// try to get an instance from the build in function
					try {
						ScriptFunction function = (ScriptFunction) cls.newInstance();
						function.setScript(separent); // set the VSEScript reference
						addToFunctions(function);
					} catch (Exception e) {
						// this is a handled exception
						// but it should never occur...
						ScriptError.occured(199, "interpreter cannot instanciate "
								+ "internal function library '" + qClassName + "'");
					}
				} else { // interface not found
					ScriptError.occured(199, "interpreter cannot load internal function library '" + qClassName
							+ "', library does not implement ScriptFunction interface");
				}
			} catch(Throwable t) {
				// this exception should not happen...

				t.printStackTrace();

				// we are here if one of the build in function libraries
				// cannot be loaded
				ScriptError.occured( 199, "interpreter cannot load an internal function library" );
			}
		}
	}

	/*************************************
	 * search for more or less functions
	 * (normally user and test functions)
	 *************************************/
	protected void getFunctionsFromDirectory(String sDirectory, String sPackage) {
		try {
			// The path is relative to the working directory. If it is not a directory, no user
			// functions are loaded and nothing is reported.
			File testDir = new File(sDirectory);
			if (!testDir.isDirectory()) {
				throw new Exception();
			}

			// get list of all files
			String[] contents = testDir.list();

			// for each file, create new instance from class name ...
			for (int i = 0; i < contents.length; i++) {
				// check if we have a file with '.class'-ending
				int class_pos = contents[i].indexOf(".class");

				if (class_pos != -1) { // yes
					// The directory name is also used as the package name, so "Foo.class" loads
					// "userfunctions.Foo" from the class path. Any name containing ".class"
					// matches, e.g. "Foo.class.old" also gives "userfunctions.Foo".
					String qClassName = sPackage + "."+ contents[i].substring(0, class_pos);

					// Classes that fail to load or lack ScriptFunction are skipped, and the next
					// file is tried. The error report below (a failed instance or a duplicate
					// function name) ends the initialization.
					try {
						// 'build' the fully qualified class name (i.e. package name is needed!)
						Class cls = Class.forName(qClassName);

						// get all the interfaces of this class
						Class[] interfaces = cls.getInterfaces();

						/**
						 * search for proper interface
						 * Note: the interface is looked up by its *name*
						 */
						boolean error = false;
						for (int nr = 0; !error && (nr < interfaces.length); nr++) {

							error = interfaces[nr].getName().equals("com.ibm.vse.script.interpreter.ScriptFunction");
						}

						// check if we found the interface
						if (error) {
							// try to get an instance from the user function
							try {
								ScriptFunction function = (ScriptFunction) cls.newInstance();
								function.setScript(separent); // set the VSEScript reference
								addToFunctions(function);
							} catch (Exception e) {
								// this is a handled exception
								// but it should never occur...
								ScriptError.occured(199, "interpreter "
										+ "cannot load the additional function library '" + qClassName + "'");
							}
						}
					} catch(ScriptErrorException see) {
						throw see;
					} catch(Throwable t) {
						// a user function library that cannot be loaded
						// is silently ignored
					}
				}
			}
		} catch(ScriptErrorException see) {
			throw see;
		} catch(Throwable t) { // directory not found
			// handle this exception silently
		}
	}

	/*********************************
	 * add function to functions table
	 *********************************/
	protected void addToFunctions(ScriptFunction function) {
		// get names of functions supported by function library
		String[] functionNames = function.getFunctions();

		// no functions ?
		if (functionNames == null) {
			// A library returning null registers nothing and is not reported.
			return;
		}

		// for every function to add do
		for (int i = 0; i < functionNames.length; i++) {
			// Names are stored upper-cased, so "print" and "PRINT" collide. On a duplicate the
			// first registered library keeps the name.
			String functionName = functionNames[i].toUpperCase();

			/**
			 * test if we have a function with this name:
			 * if yes (i.e. get() != null), we give an error
			 */
			if (functions.get(functionName) != null) {
				ScriptError.occured(199, "tried to add a function from a class, "
						+ "but a function with this name is already defined: '" + functionName + "'");
			} else {
				functions.put(functionName, function);
			}
		}
	}

	/* end class */
}

/******************************************************************************/
