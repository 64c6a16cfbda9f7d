package com.ibm.vse.script.interpreter;

import com.ibm.vse.script.filesystem.FtpHandler;
import com.ibm.vse.script.filesystem.HdfsHandler;
import com.ibm.vse.script.filesystem.HttpHandler;
import com.ibm.vse.script.filesystem.LocalFileSystemHandler;
import com.ibm.vse.script.filesystem.ProtocolHandler;
import com.ibm.vse.script.interpreter.exprparser.ParseException;
import com.ibm.vse.script.interpreter.exprparser.SPLParser;
import com.ibm.vse.script.server.ScriptRepository;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;

/**
 * This class does process a script
 * This means this class interprets a script and
 * does converts the instructions of a script to 
 * concret actions
 */
public class VSEScript {

	/** license note */
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp.    All Rights Reserved.";

	/** the stack for the lines of the script */
	private final java.util.Vector line_stack = new java.util.Vector(50);

	/** the current position within the statement table */
	private int currentStatementCounter = -1;

	/** the stack for variables (identifiers) */
	private final java.util.Hashtable var_stack =
			new java.util.Hashtable(50);

	/** the structure stack for WHILE statements */
	private final java.util.Stack whileStack = new java.util.Stack();

	/** the structure stack for FOR statements */
	private final java.util.Stack forStack = new java.util.Stack();

	/** the general structure stack (for IF, FOR, WHILE and SUB) */
	private final java.util.Stack strucStack = new java.util.Stack();

	/**
	 * This is a table storing the position of all SUB-labels
	 **/
	private final java.util.Hashtable sub_stack =
			new java.util.Hashtable(20);

	/** This stack is for storing the positions of the calling GOSUB statements */
	private final java.util.Stack subposStack = new java.util.Stack();

	/** Needed for the function skipping in if-function block */
	private boolean isSkipping = false;

	/** Same for the Boolean stack */
	private final java.util.Stack ifStack = new java.util.Stack();

	/** The function stack with the defined script function */
	private final java.util.Hashtable<String, ScriptFunction> functions =
			new java.util.Hashtable<String, ScriptFunction>(65);

	/** The output writer of the script */
	private PrintWriter outputWriter = null;

	/** object to parse expressions */
	private SPLParser splParser = null;

	/** the object to access the connected host */
	private HostAccess hostaccess = null;

	/** TEXT of the last error message which can be read out by the implemented function */
	private String lastErrorMsg = "";

	/** Is true if a new message has been set via setLastErrorMsg */
	private boolean isNewMsgSet = false;

	/** InetAddress of the caller of this Class to get the current IP */
	private InetAddress callersIP = null;

	/** the scriptrepository to get the current script file from */
	private ScriptRepository scriptrepository = null;

	/** should the executed script be logged also */
	private boolean logOutput = false;

	// trace flags

	/** Should all executed instructions be traced of all VSEScripts */
	public static boolean globalTraceInstructions = false;

	/** Should all executed functions parameters be traced of all VSEScripts */
	public static boolean globalTraceFunctionParameters = false;

	/** Should all evaluated conditions be traced of all VSEScripts */
	public static boolean globalTraceConditions = false;

	/** Should this instances executed instructions be traced */
	private Boolean traceInstructions = null;

	/** Should this instances executed functions parameters be traced */
	private Boolean traceFunctionParameters = null;

	/** Should this instances evaluated conditions be traced */
	private Boolean traceConditions = null;

	/**
	 * Changes the global trace option for instructions
	 * If true all instructions of every script are logged
	 * @param instructions	true if trace should be activated or false to diable it
	 */
	public static void setGlobalTraceInstructions(boolean instructions) {
		// This applies to every interpreter that has not set its own value with TRACEON or
		// TRACEOFF.
		globalTraceInstructions = instructions;
	}

	/**
	 * Changes the global trace option for function parameters
	 * If true all parameters for all instructions of every script 
	 * are written out as an additional log info
	 * @param parameters	true if trace should be activated or false to diable it
	 */
	public static void setGlobalTraceFunctionParameters(boolean parameters) {
		globalTraceFunctionParameters = parameters;
	}

	/**
	 * Changes the global trace option for conditions
	 * If true all conditions of every IF, WHILE and FOR are evaluated 
	 * and written to the log
	 * @param condition	true if trace should be activated or false to diable it
	 */
	public static void setGlobalTraceConditions(boolean condition) {
		globalTraceConditions = condition;
	}

	/**
	 * The protocol-handler (using the prefix of the filename)
	 * to support also protocols like ftp, file, ...
	 */
	private static ProtocolHandler[] protocolHandler = {
		new LocalFileSystemHandler(), new HttpHandler(), new FtpHandler(),
		new HdfsHandler()};

	/**
	 * Gets the protocolhandler which supports a file-path
	 * @param completePath	the complete filepath as URL 
	 * 						(like http://203.0.113.13/testscripts/TEST/TEST.SCP)
	 * @return	protocolhandler for the protocol in the path
	 */
	public ProtocolHandler getProtocolHandler(String completePath) {
		ProtocolHandler selectedHandler = null;
		// The first handler in array order that supports the path wins. The result is null when
		// none does.
		for (int i = 0; i < protocolHandler.length; i++) {
			if (protocolHandler[i].supportsPath(completePath)) {
				return protocolHandler[i];
			}
		}
		return selectedHandler;
	}

	/** 
	 * does process a subscript called via CALLSCRIPT-statement 
	 * @param scriptName	the name of the subscript to execute
	 * @param argvVar		the arguments which are set to the argv variable
	 * @return				the last errorcode in the sub-script
	 **/
	public int processSubScript(String scriptName, Variable argvVar) {
		int rc = 0;
		isNewMsgSet = false;

		// build argv array
		String[] argv = null;
		// An empty variable passes a null array, and buildArgvVariable then creates an empty ARGV.
		if (argvVar.getSize() > 0) {
			argv = new String[argvVar.getSize()];
			for (int i = 0; i < argvVar.getSize(); i++) {
				// The cast needs a string array, which callScript checks with checkString.
				argv[i] = (String)argvVar.getValue(i);
			} // end of for
		}

		// create a new instance of the interpreter
		VSEScript newInstance = new VSEScript();
		// The sub-script runs in a new interpreter with its own variables, subs and structure
		// stacks. Only the repository, output writer, log flag and caller IP are shared.
		try {
			// execute the script
			newInstance.processScript(scriptrepository, scriptName, argv, getOut(),
					logOutput, callersIP);
		} catch (ScriptErrorException see) {
			// if the script has ended with an error, 
			// adapt it to the return value of CALLSCRIPT
			if (see.getErrorCode() != -1) {
				rc = see.getErrorCode();
			} else if (see.getScriptErrorCode() != -1) {
				rc = see.getScriptErrorCode();
			}
			// and set and return the error msg
			setLastErrorMsg(see.getMessage());
			// Error codes are checked in order: getErrorCode, then getScriptErrorCode, else 0. On
			// this path the caller's ARGV is left unchanged.
			return rc;
		}

		// set the last error msg 
		if (!this.isNewMsgSet) {
			// must be set by a function within the sub-script
			// which may override this default
			this.clearLastErrorMsg();
		}

		// get the returnargumnts
		argvVar.resetVariable();
		// The caller's array was emptied just above. Afterwards it holds exactly the entries the
		// sub-script left in its ARGV, which lets a sub-script return values through it.
		Variable newArgv = newInstance.getVariable("ARGV");
		if (newArgv.getSize() > 0) {
			for (int i = 0; i < newArgv.getSize(); i++) {
				argvVar.setValue(newArgv.getValue(i), i);
			} // end of for
		}

		return rc;
	}

	/**
	 * call of a script in simple CALLSCRIPT-statement 
	 * calls an other script
	 **/
	protected void callScript(String statement) {
		// A '(' and a ')' are required, with the last ')' not before the first '(' (error 0).
		// Exactly three operands are expected: the script name as a String, a string array
		// variable for ARGV, and an int variable that receives the return code (error 35
		// otherwise).
		if (statement.indexOf(")") == -1
				|| statement.indexOf("(") == -1
				|| statement.lastIndexOf(")") < statement.indexOf("(")) {
			ScriptError.occured(0);
		} // end of if

		// get the operands
		java.util.Vector ops =
				operateTokens(statement.substring(statement.indexOf("(") + 1,
						statement.lastIndexOf(")")).trim());

		if (ops.size() != 3) {
			ScriptError.occured(35);
		} // end of if
		String fileName = getAsString(ops.elementAt(0));
		Variable argv = getAsVariable(ops.elementAt(1));
		argv.checkString();		
		SimpleVariable retcode = getAsSimpleVariable(ops.elementAt(2));
		retcode.checkInt();

		int rc = processSubScript(fileName, argv);

		// set the retcode to the int variable
		retcode.setValue(new Integer(rc));
	}

	/**
	 * Something was wrong and an unhandled exception reached the interpreter
	 * @param e The exception which suprised us here in calling a function
	 */
	protected void printFunctionExceptionStacktrace(Throwable e) {
		System.err.println(">>>>> CATCHED AN UNHANDLED EXCEPTION THROWN BY A CALLED FUNCTION <<<<<");
		System.err.println(">>>>> STACK TRACE BEGINS <<<<<");
		e.printStackTrace();
		System.err.println(">>>>> STACK TRACE END <<<<<");
	}

	/** 
	 * starts the interpretation of a script
	 * @param repos	scriptrepository to fetch the scripfiles from
	 * @param scriptname the name of the script
	 * @param args either the arguments for the script (if it's the main script) 
	 * 		  or the argv variable for the subscript
	 * @param addressIP the IP the Script was called from (to support using it in possible log entries)
	 **/
	public void processScript(
			ScriptRepository repos,
			String scriptname,
			String[] args,
			Writer writer,
			boolean doLog,
			InetAddress addressIP)
			throws ScriptErrorException {
		this.callersIP = addressIP;
		this.scriptrepository = repos;
		this.logOutput = doLog;
		ScriptErrorException caughtException = null;
		try {
			// Output goes to System.out when no writer is given.
			if (writer == null) {
				this.outputWriter = new PrintWriter(System.out);
			} else {
				this.outputWriter = new PrintWriter(writer);
			}

			String filename =
					this.scriptrepository.getScriptFileName(
							scriptname);
			if (filename == null) {
				ScriptError.occured(
						199,
						"could not get a scriptfilename from repository");
			}

			ScriptInit rsf = new ScriptInit();
			rsf.initFunctions(functions, this);
			rsf.readScriptFile(filename, this.line_stack, this.sub_stack);

			// ARGV is built anew for every run, so a sub-script sees only the arguments passed by
			// CALLSCRIPT.
			buildArgvVariable(args);
			interpret();
		} catch (ScriptErrorException see) {
			// This clause sits ahead of the RuntimeException clause, so errors raised by the
			// script keep their codes and are not wrapped as error 199.
			caughtException = see;
		} catch (RuntimeException re) {
			// something went wrong - the calling of a predefined function threw an exception
			this.printFunctionExceptionStacktrace(re);
			// Any other exception becomes error 199 with its text. The -1 positions are filled in
			// below from the statement that was running.
			String msg = re.toString();
			caughtException =
					new ScriptErrorException(
							199,
							-1,
							-1, // currentpos and statementnum - set later
							ScriptError.text[199]
									+ ": "
									+ msg);
		} catch (Throwable t) {
			// something went wrong
			this.printFunctionExceptionStacktrace(t);
			String msg = t.toString();
			caughtException =
					new ScriptErrorException(
							199,
							-1,
							-1, // currentpos and statementnum - set later
							ScriptError.text[199]
									+ ": "
									+ msg);
		}

		// disconnect all consoles, i.e. close the session
		if (this.hostaccess != null) {
			// Consoles are closed on success and on failure, before any error is thrown. This only
			// happens if a HostAccess was ever created.
			this.hostaccess.closeAllConsoles();
		}

		// if an exception occured - throw it after the console has been disconnected
		if (caughtException != null) {
			// A position already set by the thrower is kept.
			if (caughtException.getLineNumber() == -1) {
				caughtException.setLineNumber(getCurLineNo());
			}
			if (caughtException.getStatementNumber() == -1) {
				caughtException.setStatementNumber(getCurStatementNo());
			}
			throw caughtException;
		} // end of if
	}

	/**
	 * returns the host connection object
	 */
	public HostAccess getHostAccess() {
		// It is created on first use. processScript closes its consoles at the end only if it
		// exists.
		if (this.hostaccess == null) {
			this.hostaccess = new HostAccess();
		}
		return this.hostaccess;
	}

	/**
	 * returns the ipaddress of the caller who opens this script
	 */
	public String getCallersIP() {
		// A fixed text is returned when no address was given.
		if (callersIP == null) {
			return "IP not set";
		}
		return this.callersIP.getHostAddress();
	}

	/**
	 * gets the linenumber of the current position as far as it is possible
	 * @return the linenumber, -1 if no linenumber is available
	 */
	protected int getCurLineNo() {
		StatementData sd = null;
		// The result is -1 before interpret has started, and also past the last statement, because
		// getLine returns null there.
		if (currentStatementCounter > -1) {
			sd = getLine(currentStatementCounter);
		}
		if (sd != null) {
			return sd.linenum;
		}
		return -1;
	}

	/**
	 * gets the number of the current statement
	 * @return the statement, -1 if no statement is available
	 */
	protected int getCurStatementNo() {
		StatementData sd = null;
		if (currentStatementCounter > -1) {
			sd = getLine(currentStatementCounter);
		}
		if (sd != null) {
			return sd.statementnum;
		}
		return -1;
	}

	/**
	 * builds the ARGV Variable containing all arguments
	 */
	protected void buildArgvVariable(String[] args) {
		// convert it to a string array variable
		Variable argv = new Variable(Variable.TYPE_STRING, "argv");
		// a special name is used, it's still saved in the var stack
		var_stack.put("ARGV", argv);

		// and set the values of its arguments
		if (args != null && args.length != 0) {
			// Null and empty args both leave ARGV as an empty string array. It is stored under
			// ARGV, which isCorrectVarname refuses, so scripts cannot declare it again.
			for (int i = 0; i < args.length; i++) {
				argv.setValue(args[i], i);
			} // end of for
		} // end of if
	}

	/** 
	 * Returns the output writer 
	 */
	public PrintWriter getOut() {
		// Without a writer, a new PrintWriter on System.out is returned on every call.
		if (outputWriter == null) {
			return new PrintWriter(System.out);
		} else {
			return outputWriter;
		}
	}

	/** Returns if the executed script is logged also */
	public boolean doLogOutput() {
		return this.logOutput;
	}

	/** Returns the log output writer */
	public PrintWriter getLog() {
		return this.scriptrepository.getLogWriter();
	}

	/**
	 * returns the statement at the given position or null
	 * the first script line has the number 1
	 */
	protected StatementData getLine(int currentpos) {
		// Statement numbers are 1-based and map to 0-based vector indexes. Anything outside 1 to
		// size gives null.
		StatementData sc = null;
		if (((currentpos - 1) < line_stack.size()) && ((currentpos - 1) >= 0))
			sc = (StatementData)line_stack.get(currentpos - 1);
		return sc;
	}

	/**
	 * This routine splits a string by commas, but double quotes are handled
	 * so a comma within a quoted text doesn't split
	 */
	protected java.util.Vector<String> tokenizeByComma(String line) {
		java.util.Vector<String> rc = new java.util.Vector<String>();

		// Empty input gives an empty list. An empty field, e.g. a,,b or a trailing comma, is error
		// 29.
		if (line.length() == 0) {
			return rc;
		}

		boolean isText = false;
		StringBuffer curstr = new StringBuffer();
		// Quotes toggle a text section in which commas do not split. A quote preceded by a
		// backslash inside text does not end it. Quotes stay in the tokens, e.g. "a,b", c gives
		// "a,b" and c.
		for (int i = 0; i < line.length(); i++) {
			// if now a " occures and it's not defined to be one of the characters
			// within the text sequence
			if (line.charAt(i) == '"'
					&& ! (isText
							&& i > 0 && line.charAt(i - 1) == '\\')) {
				isText = !isText;
			} // end of if

			// if it's not in the text section and it's a ","
			if (!isText && line.charAt(i) == ',') {
				String cut = curstr.toString().trim();
				if (cut.length() == 0)
					ScriptError.occured(29);
				else {
					rc.addElement(cut);
					curstr = new StringBuffer();
				}
			} else
				curstr.append(line.charAt(i));
		}

		// and the last entry must also be saved
		String cut = curstr.toString().trim();
		if (cut.length() == 0)
			ScriptError.occured(29);
		else {
			rc.addElement(cut);
		}

		return rc;

	}

	/**
	 * This routine splits a string by comma's (see tokenizeByComma)
	 * and then operates all tokens and resolves variablenames (starting with &) to simple variables  
	 **/
	protected java.util.Vector operateTokens(String line) {
		java.util.Vector tokens = tokenizeByComma(line);
		// then in a second run resolve all items (cut tokens)
		java.util.Vector data = new java.util.Vector();
		for (java.util.Iterator token_it = tokens.iterator();
				token_it.hasNext();
				) {

			String item = (String)token_it.next();

			// '&NAME' passes the variable itself, so a function can write to it. '&NAME[expr]'
			// passes one element, with the index computed by the expression parser and required to
			// be an Integer (error 13). An unknown name is error 7.
			if (item.startsWith("&")) {
				String curvarname = item;

				// operate the characters after & if there are any
				if (curvarname.length() == 1) {
					ScriptError.occured(0);
				}
				curvarname = curvarname.substring(1, curvarname.length());
				// try to get an Array element like VAR[x]
				// if first token found, then both must exist
				int firstBracket = -1;
				int lastBracket = -1;
				firstBracket = curvarname.indexOf("[");
				lastBracket = curvarname.lastIndexOf("]");
				if ((firstBracket > -1 && lastBracket == -1)
						|| (firstBracket == -1 && lastBracket > -1)) {
					ScriptError.occured(0);
				}
				int pos_index = -1;
				if (firstBracket > -1) {
					// get an array variable, extract the index
					// build expression and calculate the index
					String pos =
							curvarname
									.substring(
											curvarname.indexOf("[") + 1,
											curvarname.lastIndexOf("]"))
									.trim();
					// and resolve the variablename
					curvarname = curvarname.substring(0, curvarname.indexOf("["));
					curvarname = curvarname.trim();

					// now let the expresionparser calculate the index value
					Object posObj = operate(pos);
					// posObj must be an instance of integer
					if (posObj != null && posObj instanceof Integer) {
						Integer posInt = (Integer)posObj;
						pos_index = posInt.intValue();
					} else {
						ScriptError.occured(13);
					} // end of if
				}

				// get the variable
				Variable var = getVariable(curvarname);

				// variable not found?
				if (var == null) {
					ScriptError.occured(7);
				} // end of if

				// a special case   
				// if no array index was defined on a variable	
				if (pos_index == -1) {
					data.addElement(var);
				} else {
					// add a special pseudo variable
					data.addElement(new VariableElement(var, pos_index));
				}
			} else {
				// Any other token is evaluated and passed as a value, not a reference.
				Object parseObj = operate(item);
				data.addElement(parseObj);
			}
		}
		return data;
	}

	/**
	 * does interpret a script
	 **/
	protected void interpret() {
		// Statement numbers are 1-based, and getLine returns null past the last statement, which
		// ends the loop. ENDWHILE, ENDFOR, RETURN, GOSUB, BREAK and CONTINUE set
		// currentStatementCounter themselves, so they must not be incremented here.
		currentStatementCounter = 1;
		StatementData sd = getLine(currentStatementCounter);
		while (sd != null) {
			// ignore empty lines
			if (sd.text.length() == 0) {
				currentStatementCounter++;
				sd = getLine(currentStatementCounter);
				continue;
			}

			// copy the values of the statement data to local variables
			int curTokCount = sd.tokCount;
			String curTok0 = sd.tok0;
			String curTok1 = sd.tok1;
			String curText = sd.text;

			// trace instructions if wanted
			if (this.isTraceInstructions() && !this.isSkipping) {
				String msg = java.lang.String.format("%1$4d *-* %2$s", sd.linenum, sd.text);
				this.getLog().println(msg);
			}

			// and execute the instruction
			if (curTokCount > 1 && curTok0.equals("IF")) {
				func_if(curText, sd.linenum);
				currentStatementCounter++;
			} else if (curTokCount > 1 && curTok0.equals("WHILE")) {
				func_while(curText, sd.linenum);
				currentStatementCounter++;
			} else if (curTokCount > 1 && curTok0.equals("FOR")) {
				func_for(curText);
				currentStatementCounter++;
			} else if (curTokCount > 0
					&& curTokCount < 3
					&& curTok0.equals("ELSE")) {
					func_elseif(curTok1);
					currentStatementCounter++;
			} else if (curTokCount == 1 && curTok0.equals("ENDIF")) {
				func_endif();
				currentStatementCounter++;
			} else if (curTokCount == 1 && curTok0.equals("ENDWHILE")) {
				func_endwhile(); // no increase here
			} else if (curTokCount == 1 && curTok0.equals("ENDFOR")) {
				func_endfor(sd.linenum);
			} else if (curTokCount == 2 && curTok0.equals("SUB")) {
				func_SUB();
				currentStatementCounter++;
			} else if (curTokCount == 1 && curTok0.equals("RETURN")) {
				func_RETURN();
			} else if (curTokCount > 1 && curTok0.equals("TRACEON")) {
				func_trace(true, curText);
				currentStatementCounter++;
			} else if (curTokCount > 1 && curTok0.equals("TRACEOFF")) {
				func_trace(false, curText);
				currentStatementCounter++;
			} else {
				if (this.isSkipping) // statements inside a skipped block are not executed
				{
					// Inside a skipped block, declarations, calls and assignments are passed over
					// without being evaluated.
					currentStatementCounter++;
				} else if (curTok0.equals("INT")) {
					func_defineVariable(curText, Variable.TYPE_INT);
					currentStatementCounter++;
				} else if (curTok0.equals("STRING")) {
					func_defineVariable(curText, Variable.TYPE_STRING);
					currentStatementCounter++;
				} else if (curTok0.equals("BOOLEAN")) {
					func_defineVariable(curText, Variable.TYPE_BOOLEAN);
					currentStatementCounter++;
				} else if (curTokCount == 2 && curTok0.equals("GOSUB")) {
					// will set the currentpos itself
					func_GOSUB(curTok1);
				} else if (curTokCount == 1 && curTok0.equals("BREAK")) {
					// set the current position itself
					func_BREAK();
				} else if (curTokCount == 1 && curTok0.equals("CONTINUE")) {
					// set the current position itself
					func_CONTINUE(sd.linenum);
				} else if (curTokCount > 1
					&& curTok1.equals("(")
					&& curTok0.equals("CALLSCRIPT")) {
					// CALLSCRIPT is tested before the function table, so it is handled here even
					// if a function of that name were registered.
					callScript(curText);
					currentStatementCounter++;
				} else if (curTokCount > 1 && curTok1.equals("(") && callFunction(curTok0, curText, sd.linenum)) {
					// An unknown name makes callFunction return false, and the line falls through
					// to the variable test. A line naming neither a function nor a declared
					// variable ends in error 25.
					currentStatementCounter++;
				} else if (getVariable(curTok0) != null) {
					// a Variable-assignment is interpreted by the expression parser
					operate(curText);
					currentStatementCounter++;
				} else {
					// something else is wrong coded
					ScriptError.occured(25);
				}
			}

			// set sd to the next entry
			sd = getLine(currentStatementCounter);
		} // end of while
		// still an opened structure is available on the stack
		if (!strucStack.isEmpty()) {
			// Reaching the end with an IF, WHILE, FOR or SUB still open is error 47.
			ScriptError.occured(47);
		} // end of if

		return;
	}

	/**
	 * A SUB statement has been reached
	 * the following statements are skipped until the RETURN of this SUB,
	 * this will be done via saving the SUB in the strucStack
	 **/
	protected void func_SUB() {
		// A SUB reached by normal flow is skipped up to its RETURN. The -1 on subposStack tells
		// func_RETURN to continue after the RETURN instead of jumping back to a GOSUB.
		ifStack.push(new Boolean(this.isSkipping));
		this.isSkipping = true;
		strucStack.push("SUB");
		subposStack.push(new Integer(-1));
	}

	/**
	 * A RETURN statement has been reached
	 **/
	protected void func_RETURN() {
		// the RETURN-Statment will also close an SUB block
		if (ifStack.isEmpty() || subposStack.isEmpty()) {
			ScriptError.occured(46);
		} // end of if

		// RETURN is only valid when the innermost open structure is a SUB. An IF or loop still
		// open inside the SUB is error 46.
		if (!((String)strucStack.peek()).equals("SUB")) {
			ScriptError.occured(46);
		} // end of if       	
		this.isSkipping = ((Boolean)ifStack.pop()).booleanValue();
		strucStack.pop();

		// get the old subposition from the subposStack
		// to return to the place of the calling GOSUB 
		int mrsp = ((Integer)subposStack.pop()).intValue();
		// -1 marks a SUB met in normal flow. Otherwise execution resumes after the calling GOSUB.
		// Example: a GOSUB at statement 7 resumes at 8.
		if (mrsp > -1) {
			// set it, but increase because the
			// last postion before
			currentStatementCounter = mrsp + 1;
		} else {
			currentStatementCounter++;
		}
	}

	/**
	 * A sub-function has been called with GOSUB
	 * to jump to and set the current position
	 * a missing function will throw an exception
	 * 
	 * @param subname the name of the function to be executed
	 **/
	protected void func_GOSUB(String subname) {
		Integer k_pos = (Integer)sub_stack.get(subname);
		if (k_pos == null) {
			ScriptError.occured(45);
		} // end of if

		// set the old subposition which is valid right now
		// to stack to restore it at the end of the function
		ifStack.push(new Boolean(this.isSkipping));
		// This pushes the same three entries as func_SUB, so func_RETURN closes both alike. The
		// skip flag is left as it is, since GOSUB only runs while not skipping.
		strucStack.push("SUB");
		// The GOSUB position is saved here. The jump below starts at the statement after the SUB
		// line, so func_SUB does not run and the body executes. Example: a SUB at statement 20
		// starts at 21.
		subposStack.push(new Integer(currentStatementCounter));

		// set the new position
		currentStatementCounter = k_pos.intValue() + 1;
	}

	/**
	 * callFunction
	 * gets the Functionname and calls it.
	 * If it's a known function it's executed, if not the return code will be false.
	 *
	 * @param identifier the name of the identifier which could be a function
	 * @param linedata the whole line to operate a function with parameters
	 * @return if it's a known function an executed true is returned, otherwise false
	 **/
	protected boolean callFunction(String identifier, String linedata, int linenumber) {
		// get the predefined function
		ScriptFunction func = functions.get(identifier);
		// Returning false lets interpret try the line as a variable assignment.
		if (func == null) {
			return false;
		}
		this.isNewMsgSet = false; // reset it before the call because the function may change it 

		// interpret the function + its parameters = extract everything between the ()
		if (linedata.indexOf(")") == -1
				|| linedata.indexOf("(") == -1
				|| linedata.lastIndexOf(")") < linedata.indexOf("(")) {
			ScriptError.occured(0);
		} // end of if
		// The parameters are the text between the first '(' and the last ')', split at commas
		// outside quotes.
		java.util.Vector operands =
				operateTokens(linedata.substring(linedata.indexOf("(") + 1,
						linedata.lastIndexOf(")")).trim());

		// if tracing of function parameters is activated, trace now
		if (this.isTraceFunctionParameters()) {
			traceParameters(operands, linenumber, ">>>", false);
		}

		// then call the function to be executed
		func.execute(identifier, operands);

		if (!this.isNewMsgSet) {
			// set the last error msg to an empty string
			// if not yet changed via function (setLastErrorMsg) 
			this.clearLastErrorMsg();
		}

		// if tracing of function parameters is activated, trace now
		// this way the modified parameters are written to log 
		if (this.isTraceFunctionParameters()) {
			traceParameters(operands, linenumber, "<<<", true);
		}

		return true;
	}

	/**
	 * traceParameters
	 * writes all parameters of an instruction to log
	 *
	 * @param operands a vector with all operands
	 * @param linenumber the number of the linen the operands are from
	 * @param direction	 a char to indicate if the operands are written to or from the function
	 * @param afterCall  if the operands are written after the call of the function 
	 * 					 all non variables are ignored
	 **/
	protected void traceParameters(java.util.List operands, int linenumber, String direction, boolean afterCall) {

		// Each operand is logged on its own line, e.g. '  12 >>> X = ['a', 'b']' for an array
		// variable, or the quoted value for a computed operand.
		java.util.Iterator it = operands.iterator();
		while (it.hasNext()) {
			Object curObj = it.next();

			StringBuffer sb = new StringBuffer();

			if (curObj instanceof Variable) {
				Variable curVar = (Variable)curObj;
				sb.append(curVar.getName()).append(" = ");

				sb.append("[");
				
				// This becomes true after the first element, so later elements get a separating
				// comma.
				boolean bFirst = false;
				for (int i = 0; i < curVar.getSize(); i++) {
					Object sub = curVar.getValue(i);
					if (bFirst) {
						sb.append(", ");
					}
					sb.append("\'").append(sub.toString()).append("\'");
					bFirst = true;
				}
				sb.append("]"); // end of list
			} else if (curObj instanceof VariableElement) {
				// print variable and the index
				VariableElement curSub = (VariableElement)curObj;
				sb.append(curSub.getVariable().getName())
						.append("[")
						.append(curSub.getIndex())
						.append("] = ");

				sb.append("\'").append(curSub.getValue()).append("\'");
			} else {
				// ignore all non variables after the call - 
				// they a calculated values which are known
				if (afterCall) {
					continue;
				}
				// other objects - only the string value is shown
				sb.append("\'").append(curObj.toString()).append("\'");
			} // end of if

			String finalString = java.lang.String.format("%1$4d %2$s %3$s", linenumber, direction, sb.toString());
			this.getLog().println(finalString);
		} // end of while

	}

	/**
	 * traceCondition
	 * writes the evaluated condition to the log
	 *
	 * @param linenumber the number of the line the condition is from
	 * @param result the boolean result of the instruction (before evaluating jump)
	 **/
	protected void traceCondition(int linenumber, boolean result) {
		// Logged as e.g. '  12 === true'.
		String finalString = java.lang.String.format("%1$4d === %2$s", linenumber, java.lang.Boolean.toString(result));
		this.getLog().println(finalString);
	}

	/**
	 * sets the last error message
	 * to inform the script programm what happened
	 * @param msg message to be set for later reuse via getLastErrorMsg
	 */
	public void setLastErrorMsg(String msg) {
		this.isNewMsgSet = true;
		if (msg == null) {
			this.lastErrorMsg = "";
		} else {
			this.lastErrorMsg = msg;
		}
	}

	/**
	 * clears the the last error message
	 * to inform the script programm what happened
	 */
	protected void clearLastErrorMsg() {
		this.isNewMsgSet = false;
		this.lastErrorMsg = "";
	}

	/**
	 * gets the last error message
	 * to inform the script programm what happened
	 * @return msg the message that was set to, if not defined empty String instead of null
	 */
	public String getLastErrorMsg() {
		if (this.lastErrorMsg != null) {
			return this.lastErrorMsg;
		}
		return "";
	}

	/**
	 * A CONTINUE statment has been reached
	 **/
	protected void func_CONTINUE(int linenumber) {
		// first search the current mentioned structur
		String strName = skipInStruc_stack();
		// then search the according END statement
		skipToENDStatment(strName);

		// how do I have to endup the structure and
		// how do I have to move the sub-position 
		if (strName.equalsIgnoreCase("FOR"))
			func_endfor(linenumber);
		else {
			// WHILE - set the current pos to the while-position
			currentStatementCounter = ((Integer)whileStack.peek()).intValue();
			// and it's only needed to endup the while statement (containing ifStack and strucStack)
			endUpWHILEstatement();
		}
	}

	/**
	 * A BREAK statment has been reached
	 **/
	protected void func_BREAK() {
		// first search the current mentioned structure
		String strName = skipInStruc_stack();
		// then search the according END statement
		skipToENDStatment(strName);
		// how do I have to endup the structure
		if (strName.equalsIgnoreCase("FOR"))
			endUpFORstatement();
		else
			endUpWHILEstatement();
		// skipToENDStatment left the counter on the END line, so one more step continues after the
		// loop.
		currentStatementCounter++;
	}

	/**
	 * Helpfunction which checks the strucstack for an
	 * IF, FOR or WHILE statment within the currently executed sub function
	 **/
	protected String skipInStruc_stack() {
		// This unwinds open IF blocks until the innermost FOR or WHILE is on top. A SUB boundary
		// is error 42, so BREAK and CONTINUE cannot leave a subroutine. No open loop at all is
		// error 41.
		boolean found = false;
		String ret = null;
		while (found == false && !strucStack.isEmpty()) {
			ret = (String)strucStack.peek();
			if (ret.equalsIgnoreCase("SUB"))
				ScriptError.occured(42);
			else if (ret.equalsIgnoreCase("FOR"))
				found = true;
			else if (ret.equalsIgnoreCase("WHILE"))
				found = true;
			else if (ret.equalsIgnoreCase("IF"))
				endUpIFStatement(); // this will pop the if-stack * remove from the
			// strucstack also 
			else
				ScriptError.occured(
						199,
						": BREAK does not know the current structure statement");
		} // end of while
		if (found == false) {
			ScriptError.occured(41);
		} // end of if
		return ret;
	}

	/**
	 * Helpfunction which increases the current position until an 
	 * ENDIF, -FOR or -WHILE statment has been reached
	 **/
	protected void skipToENDStatment(String strName) {
		// check the following statements if it's the special END-thing
		StatementData sd = getLine(++currentStatementCounter);
		// Scanning starts at the statement after BREAK or CONTINUE. The END statement must stand
		// alone on its line; nested loops of the same kind are passed over. Running past the last
		// statement is error 41.
		int depth = 0;
		while (sd != null) {
			if (sd.text.length() == 0) {
				currentStatementCounter++;
				sd = getLine(currentStatementCounter);
				continue;
			}
			int curTokCount = sd.tokCount;
			String curTok0 = sd.tok0;

			// check all following position
			if (curTok0.equalsIgnoreCase("END" + strName)
					&& curTokCount == 1 && depth-- == 0) {
				break; // we've the corresponding END
			} else {
				if (curTok0.equalsIgnoreCase(strName) && curTokCount > 1)
					depth++;
				currentStatementCounter++;
				sd = getLine(currentStatementCounter);
			}
		}
		if (sd == null) {
			// no END available
			ScriptError.occured(41);
		}
	}

	/** 
	 * adds a variable to the stack
	 * @param linedata the current line to parse the whole statement
	 * @param varType the variable type to be stored
	 **/
	protected void func_defineVariable(String linedata, int varType) {
		Variable var;

		// The type keyword ends at the first space. The rest is a comma list of NAME or NAME =
		// expression, e.g. INT A, B = 3 declares A and B and sets B to 3.
		int pos_sep = linedata.indexOf(" ");
		if (pos_sep == -1)
			ScriptError.occured(0);
		// then tokenize the whole line by comma
		java.util.Vector tokens =
				tokenizeByComma(linedata.substring(pos_sep, linedata.length()));

		if (tokens.size() == 0)
			ScriptError.occured(0);

		for (int i = 0; i < tokens.size(); i++) {
			if (!(tokens.elementAt(i) instanceof String))
				ScriptError.occured(14);
			String vardat = (String)tokens.elementAt(i);
			// Only the first '=' splits the name from the initial value, so the expression may
			// itself contain '='.
			int pos_eq = vardat.indexOf("=");
			String vardef;
			String initdef;
			// normal decleration and initialisation (var = <value>)
			if (pos_eq != -1) {
				vardef = vardat.substring(0, pos_eq).trim();
				initdef = vardat.substring(pos_eq + 1, vardat.length()).trim();
				// must have both, a varname and a initinalisation string
				if (vardef.length() == 0 || initdef.length() == 0) {
					ScriptError.occured(0);
				} // end of if
			}
			// or declaration only (var)
			else {
				vardef = vardat.trim();
				initdef = null;
				// must have a variable name
				if (vardef.length() == 0)
					ScriptError.occured(0);
			} // end of if

			// Names are stored in upper case, so variable lookup ignores case.
			String vardefUp = vardef.toUpperCase();

			// the varname must be correctly defined
			if (!isCorrectVarname(vardefUp))
				ScriptError.occured(5);

			var = null;
			// if not already taken
			// get the variable from the stack and
			// check if already defined
			if (getVariable(vardefUp) == null) {
				var = new Variable(varType, vardefUp);
				var_stack.put(vardefUp, var);
			} else
				ScriptError.occured(6);

			// maybe an initialisation has been done,
			// then set it - it will also be type-checked
			if (initdef != null)
				var.setValue(operate(initdef), 0);
		} // end of for
	}

	/** 
	 * This function removes backslashes which are used to mask a character
	 * like a quotion-mark or a backslash
	 * @param instr The strig with quoted (or backslashed) characters
	 */
	public String cleanUpString(String instr) {
		// One backslash is removed before a quote or a backslash, so a\"b becomes a"b and a\\b
		// becomes a\b. Other backslashes stay. Strings shorter than two characters are returned
		// unchanged.
		if (instr.length() < 2) {
			return instr;
		}
		StringBuffer sb = new StringBuffer();
		// The loop looks at pairs (i-1, i). After an escape pair, i skips past the escaped
		// character, so nothing is appended twice.
		int i = 1;
		for (; i < instr.length(); i++) {
			if ((instr.charAt(i - 1) == '\\')
					&& (instr.charAt(i) == '"' || instr.charAt(i) == '\\')) {
				// insert the following character to remove the backslash-gap
				// (ignores its special action)
				sb.append(instr.charAt(i));
				// increase i to derase the backslash
				i++;
			} else {
				sb.append(instr.charAt(i - 1));
			}
		}
		/* add the missing char at the end - 
		 * because the end was reached in the last loop-turn
		 * so we have reached the position i-1 (inside)
		 * e.g. "abcd"
		 *       0 12345
		 * the loop was executed for i=1 to i=5
		 * -> the last addition i=5 does not work in the loop
		 * -> add it now 
		 * (we know i and substract one 
		 * -> because the loop is incorrectly increased 
		 * after the reading of the last char)
		 **/
		if (i - 1 < instr.length()) {
			sb.append(instr.charAt(i - 1));
		}
		return sb.toString();
	}

	/** 
	 * Enables or disables tracing of instructions, function parameters or conditions
	 * @param enabled Should tracing enabled or disabled
	 * @param linedata	The full instruction line
	 */
	protected void func_trace(boolean enabled, String linedata) {
		// interpret the function + its parameters = extract everything between the ()
		if (linedata.indexOf(")") == -1
				|| linedata.indexOf("(") == -1
				|| linedata.indexOf(")") < linedata.indexOf("(")) {
			ScriptError.occured(0);
		} // end of if

		// Options are not evaluated inside skipped code. The setting applies to this instance only
		// and takes precedence over the global flags.
		if (!this.isSkipping) {
			java.util.Vector operands =
					operateTokens(linedata.substring(linedata.indexOf("(") + 1,
							linedata.lastIndexOf(")")).trim());

			for (int i = 0; i < operands.size(); ++i) {
				// get the instruction to enable/disable
				String option = getAsString(operands.elementAt(i)).trim();

				// Accepted options, ignoring case: INSTRUCTION or I, PARAMETER or P, CONDITION or
				// C. Anything else is error 48.
				if ("INSTRUCTION".equalsIgnoreCase(option)
						|| "I".equalsIgnoreCase(option)) {
					this.traceInstructions = enabled;
				} else if ("PARAMETER".equalsIgnoreCase(option)
						|| "P".equalsIgnoreCase(option)) {
					this.traceFunctionParameters = enabled;
				} else if ("CONDITION".equalsIgnoreCase(option)
						|| "C".equalsIgnoreCase(option)) {
					this.traceConditions = enabled;
				} else {
					ScriptError.occured(48);
				}
			}
		}

	}

	/**
	 * gets the first boolean-expressions and 
	 * sets the boolean-flag to the result of the statement
	 * and pushes the old-isSkipping back to the Stack
	 * @param linedata the whole script line which has this format: IF(expression) DO
	 **/
	protected void func_if(String linedata, int linenumber) {
		// interpret the boolean-expression
		if (linedata.indexOf(")") == -1
				|| linedata.indexOf("(") == -1
				|| linedata.indexOf(")") < linedata.indexOf("(")) {
			ScriptError.occured(0);
		} // end of if

		// The statement must end with ' DO' (error 36). The condition is the text between the
		// first '(' and the last ')'.
		if (!linedata.toUpperCase().endsWith(" DO"))
			ScriptError.occured(36);

		// calculate something only if we're not skipping in parent blocks...
		boolean expressionValue;

		// Inside a skipped block the condition is not evaluated, so its expression causes no side
		// effects or errors. The block stays skipped either way.
		if (isSkipping)
			expressionValue = false;
		else {
			// and calculate the expression value only if this block 
			// hasn't been skipped already
			// calculate the value of the boolean-expression
			expressionValue =
					compare(
							linedata
									.substring(
											linedata.indexOf("(") + 1,
											linedata.lastIndexOf(")")));
			if (this.isTraceConditions()) {
				traceCondition(linenumber, expressionValue);
			}
		} // end of if
		ifStack.push(new Boolean(this.isSkipping));

		// The block is skipped when the condition is false or when an enclosing block is already
		// skipping. The value pushed just above is what ENDIF, ELSE and the loop endings restore.
		this.isSkipping = this.isSkipping | !expressionValue;
		strucStack.push("IF");
		return;
	}

	/**
	 * changes the boolean-flag for parsing
	 **/
	protected void func_elseif(String condition) {
		// the DO is ignored here
		if (!condition.equals("DO"))
			ScriptError.occured(36);

		if (ifStack.isEmpty())
			ScriptError.occured(40);
		// Past these checks the flag becomes parentSkipping | !isSkipping. Under a running parent
		// the branch flips, so an executed IF part skips the ELSE part and the other way round.
		// Under a skipping parent it stays true.
		if (!((String)strucStack.peek()).equals("IF"))
			ScriptError.occured(40);

		/*
		 * a single ELSE has no boolean-expression
		 * so a simple rewind will not work here
		 * isSkipping must also be checked the same
		 * as when doing an IF 
		 */
		isSkipping = ((Boolean)ifStack.peek()).booleanValue() | !isSkipping;

		return;
	}

	/**
	 * reset the boolean-flag
	 **/
	protected void func_endif() {
		if (ifStack.isEmpty()) // means no if-condition
			ScriptError.occured(37);
		if (!((String)strucStack.peek()).equals("IF")) // means currently another condition is active (nested - forgotten End[WHILE|FOR] ?)
			ScriptError.occured(37);
		endUpIFStatement();
		return;
	}

	/**
	 * A true ENDIF has been reached, the IF block must be ended
	 * 
	 **/
	protected void endUpIFStatement() {
		// skipInStruc_stack also uses this to close IF blocks left open by BREAK or CONTINUE.
		isSkipping = ((Boolean)ifStack.pop()).booleanValue();
		strucStack.pop();
	}

	/** 
	 * Starts a WHILE block and evaluates its condition
	 * @param linedata the current line to parse the DO and (boolean-Expression)
	 **/
	protected void func_while(String linedata, int linenumber) {
		// interpret the boolean-expression
		if (linedata.indexOf(")") == -1
				|| linedata.indexOf("(") == -1
				|| linedata.indexOf(")") < linedata.indexOf("(")) {
			ScriptError.occured(0);
		}
		if (!linedata.toUpperCase().endsWith(" DO"))
			ScriptError.occured(36);

		boolean expressionValue;

		// calculate something only if we're not skipping in parent blocks...
		if (isSkipping)
			expressionValue = false;
		else {
			// and calculate the expression value only if this block 
			// hasn't been skipped already
			// calculate the value of the boolean-expression
			expressionValue =
					compare(
							linedata
									.substring(
											linedata.indexOf("(") + 1,
											linedata.lastIndexOf(")")));
			if (this.isTraceConditions()) {
				traceCondition(linenumber, expressionValue);
			}
		}

		ifStack.push(new Boolean(this.isSkipping));

		this.isSkipping = this.isSkipping | !expressionValue;

		// The WHILE statement number is kept so ENDWHILE can jump back and evaluate the condition
		// again. Each pass through WHILE pushes fresh entries and each ENDWHILE pops them. The
		// stacks therefore hold one entry per open loop, however many iterations run.
		whileStack.push(new Integer(currentStatementCounter));
		strucStack.push("WHILE");
		return;
	}

	/**
	 * endwhile will go to the last while-expression
	 **/
	protected void func_endwhile() {
		if (whileStack.isEmpty() || ifStack.isEmpty())
			ScriptError.occured(38);
		if (!((String)strucStack.peek()).equals("WHILE"))
			ScriptError.occured(38);
		// A false condition or a skipping parent leaves isSkipping set. The loop then ends and
		// execution continues after ENDWHILE.
		if (!isSkipping) {
			// go to current While position if not skipping
			currentStatementCounter = ((Integer)whileStack.peek()).intValue();
		} // end of if
		else {
		    // otherwise increase the current position
			currentStatementCounter++;
		}
		// the WHILE statement pushes the structure again when reached
		endUpWHILEstatement();

		return;
	}
	/**
	 * A true ENDWHILE has been reached, the WHILE block must be ended
	 **/
	protected void endUpWHILEstatement() {
		// restore the pervious isSkipping flag
		isSkipping = ((Boolean)ifStack.pop()).booleanValue();
		// and remove the while function pointer
		whileStack.pop();
		strucStack.pop();
	}

	/** 
	 * starts a for-loop with 2 (start,end) or 3 (start,end,step) int expressions  
	 * @param linedata The full statement for the for loop
	 **/
	protected void func_for(String linedata) {
		if (linedata.indexOf(")") == -1
				|| linedata.indexOf("(") == -1
				|| linedata.indexOf(")") < linedata.indexOf("(")) {
			ScriptError.occured(0);
		} // end of if
		if (!linedata.toUpperCase().endsWith(" DO"))
			ScriptError.occured(36);

		java.util.Vector expressions = null;

		if (!isSkipping) {
			expressions =
					operateTokens(
							linedata.substring(linedata.indexOf("(") + 1,
									linedata.lastIndexOf(")")).trim());

			SimpleVariable for_var = null;
			int beginvalue = -1;
			int endvalue = -1;
			int step = -1;

			// The operands are the loop variable, start, end and an optional step (default 1). Any
			// other count is error 35.
			if (expressions.size() < 3 || expressions.size() > 4)
				ScriptError.occured(35);

			// resolve the Variable and expressions
			for_var = getAsSimpleVariable(expressions.elementAt(0));
			for_var.checkInt();

			beginvalue = getAsInt(expressions.elementAt(1));
			endvalue = getAsInt(expressions.elementAt(2));

			if (expressions.size() == 3)
				step = 1;
			else
				step = getAsInt(expressions.elementAt(3));

			// A zero step is error 44. A step pointing away from the end value is error 43, e.g.
			// FOR(&I, 5, 1) with the default step. Start equal to end is allowed and runs the body
			// once, because the end test is only made at ENDFOR.
			if (step == 0)
				ScriptError.occured(44);
			if ((step < 0 && beginvalue < endvalue)
					|| (step > 0 && beginvalue > endvalue))
				ScriptError.occured(43);

			// and set beginvalue to the for-variable
			for_var.setValue(new Integer(beginvalue));

			// store all the interesting data in ForStruct
			ForStruct tmp_struct =
					new ForStruct(
							for_var,
							beginvalue,
							endvalue,
							step,
							currentStatementCounter + 1);
			// startline is the statement after FOR, so ENDFOR jumps into the body without
			// initialising the variable again.
			forStack.push(tmp_struct);
		} else {
			// to not regognize start-values
			// only push onto the stack
			forStack.push(forStack);
		}
		// When skipping, a placeholder is pushed instead of a ForStruct so that ENDFOR's pop stays
		// paired. It is never read, because func_endfor tests isSkipping first. FOR itself never
		// changes isSkipping.
		ifStack.push(new Boolean(this.isSkipping));

		strucStack.push("FOR");
		return;
	}

	/** 
	 * checks if the end of the FOR-loop is reached, increases to the next loop-step
	 * @param linenumber the number of the current line
	 **/
	protected void func_endfor(int linenumber) {
		if (forStack.isEmpty() || ifStack.isEmpty())
			ScriptError.occured(39);

		// The loop variable is read afresh on every pass, so assignments to it inside the body
		// change the stepping.
		if (!isSkipping) {
			ForStruct active_struct = (ForStruct)forStack.peek();
			// step and get next value
			SimpleVariable f_var = active_struct.for_var;
			// The loop goes on while the next value stays within the end value. Example: start 1,
			// end 10, step 3 runs the body with 1, 4, 7 and 10. Then 13 would pass the end, so the
			// loop stops and the variable keeps 10.
			int cur_value = ((Integer)f_var.getValue()).intValue();

			if (this.isTraceConditions()) {
				int nextvalue = cur_value + active_struct.step;
				String msg =
						java.lang.String.format(
								"%1$4d === nextvalue=%2$d ; endvalue=%3$d",
								linenumber,
								nextvalue,
								active_struct.endvalue);
				this.getLog().println(msg);
			}

			// we step up if step-value is > 0 and we're at position <= endvalue
			// OR
			// step is < 0 and we're at even position >=endvalue (reverse step up)
			if ((active_struct.step > 0
					&& cur_value + active_struct.step <= active_struct.endvalue)
					|| (active_struct.step < 0
							&& cur_value + active_struct.step
									>= active_struct.endvalue)) {
				// go jump into the loop again...
				// step up counter value
				f_var.setValue(new Integer(cur_value + active_struct.step));
				// and set the current position to the entry after the FOR-position
				currentStatementCounter = active_struct.startline;
				if (this.isTraceConditions()) {
					String msg =
							String.format("%1$4d === true", linenumber);
					this.getLog().println(msg);
				}
			} else {
				// ok that's the End, clean up the variables
				if (this.isTraceConditions()) {
					String msg =
							String.format("%1$4d === false", linenumber);
					this.getLog().println(msg);
				}
				endUpFORstatement();
				// The counter sits on ENDFOR, so one more step continues after the loop.
				currentStatementCounter++;
			}

		} else {
			// clean up the variables because we're skipping
			endUpFORstatement();
			currentStatementCounter++;
		}

		return;
	}

	/**
	 * A true ENDFOR has been reached, the FOR block must be ended
	 **/
	protected void endUpFORstatement() {
		// clean up the variables			
		isSkipping = ((Boolean)ifStack.pop()).booleanValue();
		forStack.pop();
		strucStack.pop();
	}

	/**
	 * Checks if the variablename is allowed
	 * @param newVarname the variablename to be checked in upper case
	 * @return the boolean value to inform if that's ok
	 **/
	protected boolean isCorrectVarname(String newVarname) {
		// The name must already be upper case. The first character must be A to Z, and the rest A
		// to Z, 0 to 9 or _. Reserved words are compared ignoring case, and registered function
		// names are refused.
		String forbidden[] =
				{
					"for",
					"endfor",
					"if",
					"else",
					"endif",
					"while",
					"endwhile",
					"string",
					"int",
					"boolean",
					"true",
					"false",
					"sub",
					"gosub",
					"return",
					"argv",
					"break",
					"continue",
					"do" };

		// Indices 0 to 10 of the string below are '_' and the digits, and -1 means any other
		// character. So '<= 10' admits only A to Z as the first character.
		if (newVarname.length() == 0)
			return false;

		// a new Varname may only start with a character
		// that means it must be a letter between A and Z
		if ("_0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(
				newVarname.charAt(0)) <= 10)
			return false;

		//the characters may only be AZ 09 or _
		for (int i = 0; i < newVarname.length(); i++)
			if ((newVarname.charAt(i) != '_')
					&& "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
							.indexOf(newVarname.charAt(i))
							== -1)
				return false;

		// the forbidden word must not be used as name
		for (int i = 0; i < forbidden.length; i++)
			if (newVarname.equalsIgnoreCase(forbidden[i]))
				return false;

		// predefined functionnames can't be a variablename
		if (functions.get(newVarname) != null)
			return false;

		return true;
	}

	/**
	 * Returns the object to parse an expression, it's configured already
	 */
	protected SPLParser getParser(Reader contentreader) {
		// One parser is kept per interpreter and re-initialised for each expression. setExecScript
		// is only needed once, when it is created.
		if (this.splParser == null) {
			this.splParser = new SPLParser(contentreader);
			this.splParser.setExecScript(this);
		} else {
			this.splParser.ReInit(contentreader);
		} // end of if 

		return this.splParser;
	}

	/**
	 * operates a value expression
	 * @param content The expression to evaluate
	 * @return The result of the evaluated expression
	 **/
	protected Object operate(String content) {
		Object retObj = null;

		SPLParser parser = getParser(new StringReader(content));

		// Failures are mapped to script errors: syntax and unexpected errors to 26, wrong use of a
		// variable's type to 8, and array overruns in the parser to 199.
		try {
			parser.CompilationUnit();

			parser.getRootNode().interpret();

			//getResultValue returns an Integer or Boolean/String
			retObj = parser.getResultValue();
		} catch (ParseException pe) {
			ScriptError.occured(26);
		} catch (ScriptErrorException see) {
			// This clause sits before the Throwable clause below, so script errors keep their own
			// code instead of becoming 26.
			throw see;
		} catch (ClassCastException cce) {
			// ClassCastException are thrown in case of a wrong type usage by a variable
			ScriptError.occured(8);
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			// ArrayIndexOutOfBoundsException are thrown in case of an stackoverflow
			// in the expression parser
			if (this.splParser.getTop() > 2042)
				ScriptError.occured(
						199,
						"stack overflow in expparser");
			else
				ScriptError.occured(
						199,
						"ArrayIndexOutOfBounds occured in expparser");
		} catch (Throwable unknownError) {
			// all other errors
			ScriptError.occured(26);
		}

		return retObj;
	}

	/**
	 * compares a value expression
	 * @param content The expression to evaluate
	 * @return The boolean result value
	 **/
	protected boolean compare(String content) {
		// A Boolean result is used as it is. An Integer counts as true unless it is 0. Any other
		// result, e.g. a String, is error 12.
		Object resultObj = operate(content);

		// resultObj is an logical operation
		if (resultObj instanceof Boolean)
			return ((Boolean)resultObj).booleanValue();

		// resultObj is an integer
		if (resultObj instanceof Integer) {
			if (((Integer)resultObj).intValue() == 0)
				return false;
			else
				return true;
		} else
			ScriptError.occured(12);

		return false;
	}

	/**
	 * Gets a variablereference from the stack
	 * @param varname Name of the variable without a &.
	 * @return A reference to the found variable or null.
	 **/
	public Variable getVariable(String varname) {

		// change all variables always to upper case
		return (Variable)var_stack.get(varname.toUpperCase());
	}

	/**
	 * gets the int of an Object
	 * @return value as an int
	 **/
	public int getAsInt(Object obj) {
		// Error codes by expected type: 13 Integer, 14 String, 15 Boolean, 17 Variable, 16
		// SimpleVariable.
		if (!(obj instanceof Integer))
			ScriptError.occured(13);
		return ((Integer)obj).intValue();
	}

	/**
	 * gets the String of an Object
	 * @return value as a String
	 **/
	public String getAsString(Object obj) {
		if (!(obj instanceof String))
			ScriptError.occured(14);
		return (String)obj;
	}

	/**
	 * gets the boolean of an Object
	 * @return value as a boolean
	 **/
	public boolean getAsBoolean(Object obj) {
		if (!(obj instanceof Boolean))
			ScriptError.occured(15);
		return ((Boolean)obj).booleanValue();
	}

	/**
	 * gets the Variable of an Object
	 * @return value as a Variable
	 **/
	public Variable getAsVariable(Object obj) {
		if (!(obj instanceof Variable))
			ScriptError.occured(17);
		return (Variable)obj;
	}

	/**
	 * gets the SimpleVariable of an Object
	 * @return value as a SimpleVariable
	 **/
	public SimpleVariable getAsSimpleVariable(Object obj) {
		if (!(obj instanceof SimpleVariable))
			ScriptError.occured(16);
		return (SimpleVariable)obj;
	}

	/**
	 * Should tracing for instructions be enabled or disabled
	 * 
	 * @return 	True if tracing should be enabled or false if it should be disabled
	 */
	private boolean isTraceInstructions() {
		// A per-instance setting from TRACEON or TRACEOFF overrides the global flag. Null means
		// none was set.
		if (this.traceInstructions == null) {
			return globalTraceInstructions;
		} else {
			return this.traceInstructions;
		}
	}

	/**
	 * Should tracing for function parameters be enabled or disabled
	 * 
	 * @return 	True if tracing should be enabled or false if it should be disabled
	 */
	private boolean isTraceFunctionParameters() {
		if (this.traceFunctionParameters == null) {
			return globalTraceFunctionParameters;
		} else {
			return this.traceFunctionParameters;
		}
	}

	/**
	 * Should tracing for conditions be enabled or disabled
	 * 
	 * @return 	True if tracing should be enabled or false if it should be disabled
	 */
	private boolean isTraceConditions() {
		if (this.traceConditions == null) {
			return globalTraceConditions;
		} else {
			return this.traceConditions;
		}
	}

	/**
	 * This class is used to store the values for the for-loop
	 * will be pushed on the corresponding for_stack
	 **/
	private class ForStruct {
		public static final String inner_copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp.    All Rights Reserved.";
		public int step, startline, endvalue, beginvalue;
		public SimpleVariable for_var;

		public ForStruct(
				SimpleVariable for_var,
				int beginvalue,
				int endvalue,
				int step,
				int startline) {
			this.for_var = for_var;
			this.beginvalue = beginvalue;
			this.endvalue = endvalue;
			this.step = step;
			this.startline = startline;
		}
	}
}
