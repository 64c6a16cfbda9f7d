/*
 * Interprets a line-oriented script language. processScript loads a script's statements and SUB
 * positions through ScriptInit, defines ARGV from the arguments, and runs interpret, which walks
 * the statements by a 1-based counter and dispatches each one on its first tokens. Expressions and
 * assignments go through one reused SPLParser via operate, while registered ScriptFunction objects
 * receive comma-split, pre-evaluated operands. Block structures share one skip flag and several
 * stacks: strucStack records the open kind, ifStack keeps the skip state to restore on close, and
 * whileStack, forStack and subposStack hold jump targets, so each opener must be closed in nesting
 * order. Failures caught in processScript leave it as a ScriptErrorException carrying the current
 * line and statement numbers, and CALLSCRIPT runs another script in a fresh interpreter.
 */
package com.ibm.vse.script.interpreter;

import com.ibm.vse.script.interpreter.exprparser.ParseException;
import com.ibm.vse.script.interpreter.exprparser.SPLParser;
import com.ibm.vse.script.server.ScriptRepository;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.util.AbstractList;
import java.util.Hashtable;
import java.util.Vector;

public class VSEScript {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";

	/**
	 * 1-based index into line_stack of the statement being run. It stays -1 until interpret
	 * starts, so getCurLineNo and getCurStatementNo report -1 for errors raised while loading.
	 */
	private int currentStatementCounter = -1;
	
	/** contains input vector for scriptfile line by line */
	private final Vector<StatementData> line_stack = new Vector<StatementData>(50);

	/** stores all defined variables */
	private final Hashtable<String,Variable> var_stack = new Hashtable<String,Variable>(50); 

	/** used for while structures */
	private final java.util.Stack<Integer> whileStack = new java.util.Stack<Integer>(); 

	/** used for for structures */
	private final java.util.Stack<ForStruct> forStack = new java.util.Stack<ForStruct>(); 

	/** used for breaking/ending structures */
	private final java.util.Stack<String> strucStack = new java.util.Stack<String>(); 

	/** used for GOSUB statements */
	private final Hashtable<String,Integer> sub_stack = new Hashtable<String,Integer>(20); 

	/** used to store sub positions for gosub/return statements */
	private final java.util.Stack<Integer> subposStack = new java.util.Stack<Integer>(); 

	/** true while the current statements are skipped instead of executed */
	private boolean isSkipping = false; 

	/** used for if statements */
	private final java.util.Stack<Boolean> ifStack = new java.util.Stack<Boolean>(); 

	/**
	 * Filled by ScriptInit.initFunctions in processScript; looked up by callFunction and also used
	 * by isCorrectVarname to forbid variable names that clash with a function name.
	 */
	private final Hashtable<String,ScriptFunction> functions = new Hashtable<String,ScriptFunction>(65);  // all defined functions

	private PrintWriter outputWriter = null;
	private SPLParser splParser = null;
	private HostAccess hostaccess = null;
	private String lastErrorMsg = "";
	/**
	 * Set by setLastErrorMsg so that callFunction and processSubScript can tell whether a message
	 * was produced during the call; if none was, they clear the old message after the call.
	 */
	private boolean isNewMsgSet = false;
	private InetAddress callersIP = null; 

	/**
	 * Kept so that processSubScript can hand the same repository to a nested interpreter.
	 */
	private ScriptRepository scriptrepository = null;

	/**
	 * this function starts a subscript
	 * 
	 * @param scriptname  the name of the subscript
	 */
	public int processSubScript(String scriptname, Variable variable) {
		
		int ret = 0;
		isNewMsgSet = false;
		
		// build a string [] array from the args vector;
		String [] args = null;
		// Every ARGV element is cast to String, so the caller must pass a string array; callScript
		// checks this with checkString first.
		if( variable.getSize() > 0 ) {
			args = new String[variable.getSize()];
			for( int i=0; i<args.length; i++ ) 
				args[i] = (String) variable.getValue(i);
		}
	
		// A fresh interpreter gives the subscript its own variables, stacks and skip state; it
		// shares only the repository, the output writer and the caller's address.
		VSEScript subscript = new VSEScript();
		try {
			
			subscript.processScript(scriptrepository, scriptname, args, outputWriter, callersIP);
			
		} catch ( ScriptErrorException see ) {
			
			 // The return code prefers the exception's error code, then its script error code, and
			 // stays 0 if both are -1. On failure the caller's array is left untouched.
			 if( see.getErrorCode() != -1 )
				 ret = see.getErrorCode();
			 else
				 if ( see.getScriptErrorCode() != -1 )
					 ret = see.getScriptErrorCode();
			 setLastErrorMsg(see.getMessage());
			 return ret;
		}
		
		// isNewMsgSet was reset at the start and this instance does not set it on the success
		// path, so the last error message is cleared after a successful subscript unless something
		// set a new one meanwhile.
		if( !isNewMsgSet )
			clearLastErrorMsg();
		
		// The caller's array is emptied and refilled from the subscript's ARGV, so any changes the
		// subscript made to its arguments flow back. For example, a subscript that sets ARGV[0] to
		// "done" leaves "done" in the caller's element 0.
		variable.resetVariable();
		
		Variable argv = subscript.getVariable("ARGV");
		if( argv.getSize() > 0 ) 
			for( int i=0; i<argv.getSize(); i++ ) {
				variable.setValue(argv.getValue(i),i);
			}
		
		return ret;
	}
	
	/** 
	 * this function calls a subscript 
	 */
	protected void callScript( String line ) {

		// Requires an opening parenthesis and a later closing one; the argument text is everything
		// between the first "(" and the last ")".
		if( (line.indexOf(")") == -1) || (line.indexOf("(") == -1) || (line.lastIndexOf(")") < line.indexOf("(")) )
			ScriptError.occured(0);
		String expression = line.substring(line.indexOf("(")+1, line.lastIndexOf(")")).trim();
		// Exactly three operands are expected, as in CALLSCRIPT("name", &ARGS, &RC): a string
		// script name, an array variable passed by reference with "&", and an int simple variable
		// that receives the return code.
		Vector<Object> ops = operateTokens(expression);
		if( ops.size() != 3 )
			ScriptError.occured(35);
		
		String scriptname = getAsString(ops.elementAt(0));
		Variable argv = getAsVariable(ops.elementAt(1));
		argv.checkString();
		SimpleVariable var = getAsSimpleVariable(ops.elementAt(2));
		var.checkInt();
		
		int retval = processSubScript(scriptname, argv);
				
		var.setValue(new Integer(retval));
	}
	/**
	 * Writes the trace to standard error, framed by marker lines, so that unexpected exceptions
	 * from called functions are still visible after they are turned into script error 199.
	 */
	protected void printFunctionExceptionStacktrace( Throwable e ) {
		System.err.println(">>>>> CATCHED AN UNHANDLED EXCEPTION THROWN BY A CALLED FUNCTION <<<<<");
		System.err.println(">>>>> STACK TRACE BEGINS <<<<<");
		e.printStackTrace();
		System.err.println(">>>>> STACK TRACE END <<<<<");
	}
	
	/**
	 * this function reads and executes the scriptfile specified as first argument.
	 * The other arguments are the runtime arguments of the script and stored in an 
	 * internal variable called ARGV.
	 * If the output Writer equals null everything is written to System.out 
	 */
	public void processScript(ScriptRepository scriptrepository, String emuscript, String[] args, Writer output, InetAddress callersIP) throws ScriptErrorException {
		
		// These are stored before anything can fail, so getCallersIP and processSubScript see them
		// even while the script is loading.
		this.callersIP = callersIP;
		this.scriptrepository = scriptrepository;
		
		ScriptErrorException errorResult = null;
		try {
			
			// Without a caller-supplied writer, all script output goes to standard output.
			if( output == null )
				outputWriter = new PrintWriter(System.out);
			else 
				outputWriter = new PrintWriter(output);

			String subScriptFullPath = this.scriptrepository.getScriptFileName(emuscript);
			
			if ( subScriptFullPath == null ) {
				ScriptError.occured(199,"could not get a scriptfilename from repository");
			}
			
			// Functions must be registered before the file is read and interpreted, because
			// statements dispatch through the functions table.
			ScriptInit sinit = new ScriptInit();
			sinit.initFunctions(functions, this);
			
			sinit.readScriptFile(subScriptFullPath, line_stack, sub_stack);
			
			// ARGV is defined before interpretation, so scripts can always refer to it, even with
			// no arguments.
			buildArgvVariable(args);
			interpret();
			
		} catch ( ScriptErrorException e ) {
			
			errorResult = e;

		} catch ( RuntimeException e ) {
			
			printFunctionExceptionStacktrace(e);
			
			String msg = e.toString();
			
			// Runtime exceptions and any other throwable are wrapped into script error 199, with
			// the exception text appended to the standard message text, so callers only ever
			// receive a ScriptErrorException.
			errorResult = new ScriptErrorException(199, -1, -1, ScriptError.text[199] + ": " + msg );

		} catch ( Throwable t ) {

			printFunctionExceptionStacktrace(t);

			String msg = t.toString();
			
			errorResult = new ScriptErrorException(199, -1, -1, ScriptError.text[199] + ": " + msg );

		} 	

		// release resources that the script has opened
		if ( hostaccess != null ) {
			// ensure that all console threads will be closed !
			hostaccess.closeAllConsoles();
		}
		
		// Host consoles have already been closed on both success and failure. Missing position
		// data is filled from the statement counter at the moment of failure, which still points
		// at the failing statement.
		if ( errorResult != null) {
			
			if ( errorResult.getLineNumber() == -1 ) {
				errorResult.setLineNumber( getCurLineNo() );
			}
			if ( errorResult.getStatementNumber() == -1 ) {
				errorResult.setStatementNumber(getCurStatementNo());
			}
			
			throw errorResult;
		}
		
		return;
	}

	/**
	 * Created lazily on first use, so processScript only has consoles to close when the script
	 * actually used host access.
	 */
	public HostAccess getHostAccess() {
		if ( hostaccess == null ) {
			hostaccess = new HostAccess();
		}
		return hostaccess;
	}
	/**
	 * Returns a fixed placeholder text when no address was supplied, otherwise the textual IP
	 * address.
	 */
	public String getCallersIP() {
		if ( callersIP == null )
			return "IP not set";
		else
			return callersIP.getHostAddress();
	}

	/**
	 * Yields the source line of the current statement, or -1 before interpretation or when the
	 * counter is past the last statement.
	 */
	protected int getCurLineNo() {
		StatementData sdata = null;
		if ( currentStatementCounter > -1 ) {
			sdata = getLine(currentStatementCounter);
		}
		if ( sdata != null )
			return sdata.linenum;
		else 
			return -1;
	}
	protected int getCurStatementNo() {
		StatementData sdata = null;
		if ( currentStatementCounter > -1 ) {
			sdata = getLine(currentStatementCounter);
		}
		if ( sdata != null )
			return sdata.statementnum;
		else 
			return -1;
	}

	
	/**
	 * The variable is stored under the key "ARGV" and its elements are filled from index 0. For
	 * args {"a","b"}, ARGV[0] is "a" and ARGV[1] is "b".
	 */
	protected void buildArgvVariable( String[] args ) {
		Variable v = new Variable(Variable.TYPE_STRING,"argv");
		var_stack.put("ARGV",v);
		if( (args == null) || (args.length == 0) ) return;
		for( int i=0; i<args.length; i++ )
			v.setValue(args[i],i);
	}

	/**
	 * Before processScript has set a writer, each call returns a new PrintWriter over standard
	 * output instead of a shared one.
	 */
	public PrintWriter getOut() {
		if( outputWriter == null ) return new PrintWriter(System.out);
		return outputWriter;
	}

	/**
	 * This function returns the passed line, that means the line_number-1 element from line_stack. 
	 * If there is no line at this position null is returned.   
	 */
	protected StatementData getLine(int line_number) {
		StatementData ret = null;
		// Statement numbers are 1-based: statement 1 is element 0. Zero, negative or too-large
		// numbers yield null, which ends the interpret and skipToENDStatment loops.
		if( (line_number-1 < line_stack.size()) && (line_number-1 >= 0) ) 
			
			ret = (StatementData) line_stack.get(line_number-1); 
			
		return ret;
	}
	
	/**
	 * This function transforms a comma seperated variable/const list into tokens and returns the vector of tokens  
	 */
	protected Vector<String> tokenizeByComma(String expression) {
		// An empty expression yields an empty vector rather than one empty token.
		Vector<String> tokens = new Vector<String>();
		
		if( expression.length() == 0 ) return tokens;
		
		int index = 0;
		boolean quote = false;
		StringBuffer ret = new StringBuffer();
		while( index < expression.length() ) {
			// A double quote toggles quoted mode unless quoted mode is on and the preceding
			// character is a backslash, so an escaped quote inside a string constant does not end
			// it.
			if( expression.charAt(index) == 0x22 )
				if ( !( ( quote == true ) && (index>0) && ( expression.charAt(index-1) == 0x5C))) // it's not an escaped quote in an string constant
					quote = !quote;
			// Only commas outside quotes split. For example, "a,b", X gives the two tokens "a,b"
			// (quotes kept) and X. An empty token, as in A,,B, reports error 29.
			if( !quote && (expression.charAt(index) == 0x2C) ) {
				String token = ret.toString().trim();
				if( token.length() == 0 ) 
					ScriptError.occured(29);
				tokens.addElement(token);
				ret = new StringBuffer();
			} else
				ret.append(expression.charAt(index));
			index++;
		}
		
		// The text after the last comma is the final token; a trailing comma leaves it empty and
		// reports error 29.
		String token = ret.toString().trim();
		if( token.length() == 0 ) 
			ScriptError.occured(29);
		tokens.addElement(token);
		
		return tokens;
	}
	
	/**
	 * This function transforms a comma seperated variable/const list into tokens and returns the vector of operated ones
	 */
	protected Vector<Object> operateTokens(String line) {
		
		// Each token becomes either an evaluated value or, with a leading "&", a reference to a
		// variable, so functions can write results back to the caller.
		Vector<String> tokens = tokenizeByComma(line);

		Vector<Object> ops = new Vector<Object>();
		String token;
		for( String aTokens : (AbstractList<String>) tokens ) {
			token = aTokens;
			// "&" alone reports error 0. Brackets must come in pairs: one without the other also
			// reports error 0.
			if( token.startsWith("&") ) { // not operate the token just generate the internal structure
				if( token.length() == 1 )  
					ScriptError.occured(0);
				token = token.substring(1,token.length());
				int index = -1;
				int start = token.indexOf("[");
				int stop = token.lastIndexOf("]");
				if( ((start > -1) && (stop == -1)) || ((start == -1) && (stop > -1)) ) 
					ScriptError.occured(0);
				// The index expression between the first "[" and the last "]" is evaluated and
				// must be an Integer (error 13 otherwise). For example, &ARR[1+1] yields an
				// element reference to ARR at index 2.
				if( start > -1 ) {
					String result = token.substring(token.indexOf("[")+1,token.lastIndexOf("]")).trim();
					token = token.substring(0,token.indexOf("[")).trim();
					Object erg = operate(result);
					if( (erg == null) || !(erg instanceof Integer) ) 
						ScriptError.occured(13);
					index = ((Integer)erg).intValue();
				}
				Variable var = getVariable(token);
				if( var == null )
					ScriptError.occured(7);
				// An index of -1 means no brackets were given, so the whole variable is passed;
				// otherwise only the addressed element is passed.
				if( index == -1 )
					ops.addElement(var);
				else
					ops.addElement(new VariableElement(var,index));
			} else {
				// Tokens without "&" are evaluated by the expression parser, so the function
				// receives values such as Integer, String or Boolean.
				ops.addElement(operate(token));
			}
		}
		return ops;
	}

	/**
	 * interprets the instructions of this file starting with the first line, that means, the first element in line_stack.  
	 */
	protected void interpret() {
		// Each branch either advances the counter itself or leaves it to the called method
		// (ENDWHILE, ENDFOR, RETURN, GOSUB, BREAK, CONTINUE), which set it to the jump target. The
		// loop ends when getLine returns null past the last statement.
		currentStatementCounter  = 1;
		StatementData sdata = getLine(currentStatementCounter);
		while(sdata != null ) {
			String line = sdata.text;
			// Empty statements are stepped over without affecting any structure.
			if( line.length() == 0 ) {
				currentStatementCounter ++;
			} else {
				int numTokens  = sdata.tokCount;
				String token0  = sdata.tok0;
				String token1  = sdata.tok1;
				String line0   = sdata.text; 
				// Structure keywords are handled even while skipping, so the stacks stay balanced
				// across blocks that are not executed.
				if( (numTokens > 1) && (token0.equals("IF")) ) {
					func_if(line0);
					currentStatementCounter ++;
				} else
				if( (numTokens > 1) && (token0.equals("WHILE")) ) {
					func_while(line0);
					currentStatementCounter ++;
				} else
				if( (numTokens > 1) && (token0.equals("FOR")) ) {
					func_for(line0);
					currentStatementCounter ++;
				} else
				if( (numTokens > 0) && (numTokens < 3) && ( token0.equals("ELSE") ) ) {
					func_elseif(token1);
					currentStatementCounter ++;
				} else
				if( (numTokens == 1) && (token0.equals("ENDIF") ) ) {
					func_endif();
					currentStatementCounter ++;
				} else
				if( (numTokens == 1) && (token0.equals("ENDWHILE")) ) {
					// No increment here: func_endwhile sets the counter either back to the WHILE
					// statement or past ENDWHILE.
					func_endwhile();
				} else
				if( (numTokens == 1) && (token0.equals("ENDFOR")) ) {
					func_endfor();
				} else
				if( (numTokens == 2) && (token0.equals("SUB")) ) {
					func_SUB();
					currentStatementCounter ++;
				} else
				if( (numTokens == 1) && (token0.equals("RETURN")) ) {
					func_RETURN();
				} else
				if(!isSkipping)	{ // check for statements that should only be done in unskipped mode
					if( token0.equals("INT") ) {
						func_defineVariable(line0,Variable.TYPE_INT);
						currentStatementCounter ++;
					} else
					if( token0.equals("STRING") ) {
						func_defineVariable(line0,Variable.TYPE_STRING);
						currentStatementCounter ++;
					} else
					if( token0.equals("BOOLEAN") ) {
						func_defineVariable(line0,Variable.TYPE_BOOLEAN);
						currentStatementCounter ++;
					} else
					if( (numTokens == 2) && (token0.equals("GOSUB")) ) {
						func_GOSUB(token1);
					} else
					if( (numTokens == 1) && (token0.equals("BREAK")) ) {
						func_BREAK();
					} else
					if( (numTokens == 1) && (token0.equals("CONTINUE")) ) {
						func_CONTINUE();
					} else
					if( (numTokens > 1) && (token1.equals("(")) && (token0.equals("CALLSCRIPT")) ) {
						callScript(line0);
						currentStatementCounter ++;
					} else
					if( (numTokens > 1) && (token1.equals("(")) && (callFunction(token0, line0)) ) {
						currentStatementCounter ++;
					} else
					if( getVariable(token0) != null ) {
						operate(line0);
						currentStatementCounter ++;
					} else {
						ScriptError.occured(25);
					}
				} else {
					currentStatementCounter ++;
				}
			}
			sdata = getLine(currentStatementCounter);
		}
		// Reaching the end with open IF, WHILE, FOR or SUB structures reports error 47.
		if( !strucStack.isEmpty() ) {
			ScriptError.occured(47);
		}
	}

	/**
	 * implements the SUB statement 
	 */
	protected void func_SUB() {
		// Reaching SUB by normal flow means the body must not run: the old skip state is saved and
		// skipping starts until RETURN.
		ifStack.push(new Boolean(isSkipping));
		isSkipping = true;
		strucStack.push("SUB");
		// -1 marks a SUB entered by normal flow; RETURN then just continues after itself instead
		// of jumping back to a GOSUB.
		subposStack.push(new Integer(-1));
	}

	/**
	 * implements the RETURN statement 
	 */
	protected void func_RETURN() {
		if( (ifStack.isEmpty()) || (subposStack.isEmpty()) ) {
			ScriptError.occured(46);
		}
		// RETURN must close the innermost open structure, which must be a SUB; otherwise error 46
		// is reported.
		if( !((String)strucStack.peek()).equals("SUB") ) {
			ScriptError.occured(46);
		}
		isSkipping = ((Boolean) ifStack.pop()).booleanValue();
		strucStack.pop();
		// For a sub entered via GOSUB, this is the GOSUB's statement number, so execution resumes
		// at the statement after the GOSUB.
		int cupp = ((Integer) subposStack.pop()).intValue();
		if( cupp > -1 ) {
			currentStatementCounter = cupp+1;
		} else {
			currentStatementCounter ++;
		}
	}

	/**
	 * implements the GOSUB statement 
	 */
	protected void func_GOSUB(String name) {
		// sub_stack maps a sub name to the statement number of its SUB statement, as filled by
		// ScriptInit.readScriptFile. Unknown names report error 45.
		Integer lineno = (Integer) sub_stack.get(name);
		if( lineno == null ) {
			ScriptError.occured(45);
		}
		ifStack.push(new Boolean(isSkipping));
		strucStack.push("SUB"); 
		subposStack.push(new Integer(currentStatementCounter));
		// Jumps to the statement after SUB with skipping unchanged, so the body runs. The same
		// three stacks are pushed as in func_SUB, so RETURN unwinds both cases alike.
		currentStatementCounter = lineno.intValue() + 1;
	}
	
	/**
	 * Calls a registered script function; returns false if no function of this name exists
	 */
	protected boolean callFunction(String fname, String parameters) {
		ScriptFunction function = (ScriptFunction) functions.get(fname);
		if( function == null ) return false;
		// The flag is reset so that only a message set during this call survives; otherwise the
		// last error message is cleared after the call.
		isNewMsgSet = false;
		if( (parameters.indexOf(")") == -1) || (parameters.indexOf("(") == -1) || (parameters.lastIndexOf(")") < parameters.indexOf("(")) )
			ScriptError.occured(0);
		Vector<Object> ops = operateTokens(parameters.substring(parameters.indexOf("(")+1, parameters.lastIndexOf(")")).trim());
		function.execute(fname,ops);
		if( !isNewMsgSet )
			clearLastErrorMsg();
		return true;
	}

	/**
	 * Null is stored as an empty string, and the flag marks that a new message was set during the
	 * current call.
	 */
	public void setLastErrorMsg( String msg ) {
		isNewMsgSet = true;
		if( msg == null )
			lastErrorMsg = "";
		else
			lastErrorMsg = msg;	
	}
	
	protected void clearLastErrorMsg() {
		isNewMsgSet = false;
		lastErrorMsg = "";
	}
	public String getLastErrorMsg() {
		if ( lastErrorMsg != null)
			return lastErrorMsg;
		else
			return ""; 
	}
	/**
	 * The loop is left at its END statement and then processed as though the body had finished
	 * normally: a FOR runs its step and end test, and a WHILE jumps back to re-evaluate its
	 * condition.
	 */
	protected void func_CONTINUE() {
		String searchStatement = skipInStruc_stack();
		skipToENDStatment(searchStatement);
		if( searchStatement.equalsIgnoreCase("FOR") ) 
			func_endfor();
		else {
			// The WHILE statement number is read before endUpWHILEstatement pops it; the WHILE
			// statement re-pushes its entries when it runs again.
			currentStatementCounter = ((Integer) whileStack.peek()).intValue();
			endUpWHILEstatement();
		}
	}
	
	/**
	 * After skipping to the matching END statement, the loop's entries are popped and the counter
	 * is advanced past that END statement, so the loop does not repeat.
	 */
	protected void func_BREAK() {
		String searchStatement = skipInStruc_stack();
		skipToENDStatment(searchStatement);
		if( searchStatement.equalsIgnoreCase("FOR") ) 
			endUpFORstatement();
		else
			endUpWHILEstatement();
		// The counter was left on the END statement by skipToENDStatment, so this moves to the
		// statement after it.
		currentStatementCounter ++;
	}

	/**
	 * unwinds enclosing IF structures until the innermost FOR or WHILE loop is found
	 */
	protected String skipInStruc_stack() {
		// Every IF enclosing the BREAK or CONTINUE is closed as if its ENDIF had been reached,
		// restoring the skip state saved at the loop level. A SUB before any loop reports error
		// 42, and no loop at all reports error 41.
		boolean gotIt = false;
		String searchStatement = null;
		while ( (!gotIt) && (!strucStack.isEmpty()) ) {
			searchStatement = (String) strucStack.peek();
			if ( searchStatement.equalsIgnoreCase("SUB") ) {
				ScriptError.occured(42);
				continue;
			}
			if ( ( searchStatement.equalsIgnoreCase("FOR") ) 
			    || ( searchStatement.equalsIgnoreCase("WHILE") ) ) {
				gotIt = true;
				break;
			}
			if ( searchStatement.equalsIgnoreCase("IF") ) {
				endUpIFStatement();
				continue;
			} // if IF
			// BREAK does not know the current structure statement
			ScriptError.occured(199,": BREAK does not know the current structure statement");
		}
		if ( !gotIt ) {
			// it occurs if there was no WHILE or FOR loop
			ScriptError.occured(41);
		}
		return searchStatement;
	} // skipInStruc_stack
	
	/**
	 * The keyword is "FOR" or "WHILE", as returned by skipInStruc_stack.
	 */
	protected void skipToENDStatment(String keyword) {
		String endKeyword = "END" + keyword;
		int depth = 0;
		// The search begins at the next statement and stops on the matching line that is only END
		// plus the keyword; nested loops of the same kind are passed over. The counter is left on that line.
		StatementData sdata = getLine(++currentStatementCounter);		
		while ( sdata != null ) {
			String line = sdata.text;
			if( line.length() == 0 ) {
				currentStatementCounter ++;
			} else {
				int numTokens  = sdata.tokCount;
				String token0  = sdata.tok0;
				// Example: FOR, FOR, ENDFOR, ENDFOR from inside the outer loop: the inner FOR
				// raises depth to 1, the first ENDFOR lowers it to 0, and the search stops on the
				// second ENDFOR. Running off the end reports error 41.
				if ( ( token0.equalsIgnoreCase(endKeyword) ) && (numTokens==1) ) {
					if ( depth == 0 )
						break;
					depth--;
					currentStatementCounter++;
				} else {
					// Only an opener with more than one token counts as a nested loop, matching
					// how interpret recognises FOR and WHILE statements.
					if ( ( token0.equalsIgnoreCase(keyword) ) && (numTokens>1) )
						depth++;
					currentStatementCounter++;
				}
			}
		    sdata = getLine(currentStatementCounter);
		} // while
		if ( sdata==null) {
			ScriptError.occured(41);		
		}
		
	}

	/** 
	 * allocates a new variable of type typename with the specified name and optional value.  
	 */
	protected void func_defineVariable(String line, int typename) {
		// The text after the first space is the comma-separated list, so INT A=1, B defines A with
		// value 1 and B with no initial value.
		int index = line.indexOf(" ");
		if( index == -1) ScriptError.occured(0);
		// tokenizeByComma keeps quoted commas together, so a string initial value may contain
		// commas.
		Vector<String> tokens = tokenizeByComma(line.substring(index,line.length()));
		if( tokens.size() == 0) ScriptError.occured(0);
		for( int i=0; i<tokens.size(); i++ ) {
			if( tokens.elementAt(i) instanceof String ) { 
				String token = (String) tokens.elementAt(i);
				index = token.indexOf("=");
				String varname;
				String initValue;
				if( index != -1 ) {
					varname = token.substring(0,index).trim();
					initValue  = token.substring(index+1,token.length()).trim();
					if( (varname.length() == 0) || (initValue.length() == 0) ) 
						ScriptError.occured(0);
				} else {
					varname = token.trim();
					if( varname.length() == 0 )
						ScriptError.occured(0);
					initValue = null;
				}
				// Names are upper-cased before validation and storage, which makes variable names
				// case-insensitive; getVariable upper-cases its lookup as well.
				varname = varname.toUpperCase();
				if( !isCorrectVarname(varname) ) 
					ScriptError.occured(5);
				Variable newVar = null;
				Variable var = getVariable(varname);
				// Redefining an existing variable reports error 6 instead of replacing it.
				if( var == null ) {
					newVar = new Variable(typename,varname);
					var_stack.put(varname,newVar);
				} else
					ScriptError.occured(6);
				// The initial value is evaluated as an expression and stored at element 0 of the
				// new variable.
				if( initValue != null ) {
					newVar.setValue(operate(initValue),0);
				}
			} else
				ScriptError.occured(14);
		}
	}
	
	/**
	 * replaces \" -> " and \\ -> \
	 */
	public String cleanUpString(String val) {
		// Strings shorter than two characters cannot contain an escape and are returned unchanged.
		if( val.length() < 2 ) return val;
		StringBuffer buffer = new StringBuffer();
		int index = 1;
		// The loop looks at each pair of previous and current characters; on an escape pair it
		// appends the escaped character and advances by two. For a\"b: "a" is appended, then the
		// pair \" yields a quote, and the last character b is appended after the loop, giving a"b.
		while( index < val.length() ) {
			if ( ( val.charAt(index-1) == (char)0x5C ) 
					&& ( (val.charAt(index) == 0x22)
					  || (val.charAt(index) == 0x5C) ) ) {
				index++;
				buffer.append(val.charAt(index-1));
				index++;					
			} else {
				buffer.append(val.charAt(index-1));
				index++;
			}
		}
		// When the final step was not an escape pair, the last character has not been appended
		// yet.
		if( index-1 < val.length() )
			buffer.append(val.charAt(index-1));
		return buffer.toString();
	}
	
	/**
	 * executes function 'if'
	 */
	protected void func_if(String line) {
		if( (line.indexOf(")") == -1) || (line.indexOf("(") == -1) || (line.indexOf(")") < line.indexOf("(")) )
			ScriptError.occured(0);
		if (!line.toUpperCase().endsWith(" DO"))
			ScriptError.occured(36);
		boolean val;		
		// Inside a skipped block the condition is not evaluated, so it cannot fail or cause side
		// effects.
		if ( isSkipping )
			val = false;
		else
			val = compare(line.substring(line.indexOf("(")+1, line.lastIndexOf(")")));
		ifStack.push(new Boolean(isSkipping));
		// The block runs only if the surrounding code runs and the condition holds; the old state
		// is restored at ENDIF.
		isSkipping = (isSkipping || !val);
		strucStack.push("IF");
	}
	

	/**
	 * executes function 'elseif'
	 */
	protected void func_elseif(String token) {
		// The ELSE statement must have the form ELSE DO; otherwise error 36 is reported.
		if (!token.equals("DO"))
			ScriptError.occured(36);
		if ( ifStack.isEmpty() ) 
			ScriptError.occured(40);
		if( !((String)strucStack.peek()).equals("IF") ) ScriptError.occured(40);
		// Inverts the branch unless the enclosing code is skipped. With an executing parent and a
		// true condition, the IF part runs and the ELSE part is skipped; with a skipped parent,
		// both parts stay skipped.
		isSkipping = ((Boolean) ifStack.peek()).booleanValue() || !isSkipping;
	}
	
	/**
	 * executes function 'endif'
	 */
	protected void func_endif() {
		if ( ifStack.isEmpty() ) 
			ScriptError.occured(37);
		if( !((String)strucStack.peek()).equals("IF") ) ScriptError.occured(37);
		endUpIFStatement();
	}
	
	/**
	 * required for BREAK statement
	 */
	protected void endUpIFStatement() {
		// Restores the skip state saved when the IF was entered and closes the IF entry.
		isSkipping = ((Boolean) ifStack.pop()).booleanValue();
		strucStack.pop();
	}
	
	/**
	 * executes function 'while'
	 */
	protected void func_while(String line) {
		if( (line.indexOf(")") == -1) || (line.indexOf("(") == -1) || (line.indexOf(")") < line.indexOf("(")) )
			ScriptError.occured(0);
		if (!line.toUpperCase().endsWith(" DO"))
			ScriptError.occured(36);
		boolean val;
		// As with IF, a skipped WHILE still pushes its entries, so its ENDWHILE has something to
		// pop.
		if ( isSkipping )
			val = false;
		else
			val = compare(line.substring(line.indexOf("(")+1, line.lastIndexOf(")")));
		ifStack.push(new Boolean(isSkipping));
		isSkipping = (isSkipping || !val);
		// The WHILE statement's own number is saved, so ENDWHILE can jump back to it and the
		// condition is evaluated again.
		whileStack.push(new Integer(currentStatementCounter));
		strucStack.push("WHILE");
	}
	
	/**
	 * executes function 'endwhile'
	 */
	protected void func_endwhile() {
		// Reports error 38 if no WHILE is open or if the innermost open structure is not a WHILE.
		if ( whileStack.isEmpty() || ifStack.isEmpty()) 
			ScriptError.occured(38);
		if( !((String)strucStack.peek()).equals("WHILE") ) ScriptError.occured(38);
		// When the body ran, control returns to the WHILE statement, which evaluates the condition
		// again and pushes fresh entries. When it was skipped, either because the condition was
		// false or the whole loop is in a skipped block, execution continues after ENDWHILE.
		if ( !isSkipping )
			currentStatementCounter = ((Integer) whileStack.peek()).intValue();
		else
			currentStatementCounter ++;
		endUpWHILEstatement();
	}
	
	protected void endUpWHILEstatement() {
		isSkipping = ((Boolean) ifStack.pop()).booleanValue();
		whileStack.pop();
		strucStack.pop();
	}
	
	
	/**
	 * executes function 'for'
	 */
	protected void func_for(String line) {
		// The parenthesised list holds a loop variable reference, start, end and an optional step,
		// as in FOR(&I, 1, 10, 2) DO.
		if( (line.indexOf(")") == -1) || (line.indexOf("(") == -1) || (line.indexOf(")") < line.indexOf("(")) )
			ScriptError.occured(0);
		if (!line.toUpperCase().endsWith(" DO"))
			ScriptError.occured(36);
		
		Vector<Object> ops = null; 
		int startval = -1, endval = -1, stepval = -1;
		
		// Operands are evaluated only when executing; a skipped FOR pushes a null entry instead,
		// so ENDFOR still pops one forStack element per FOR.
		if ( !isSkipping ) {
			String varlist = line.substring(line.indexOf("(")+1, line.lastIndexOf(")"));
			ops = operateTokens(varlist.trim());			
			if ( ( ops.size() < 3 ) || ( ops.size() > 4 ) )
				ScriptError.occured(35);
			SimpleVariable for_var = getAsSimpleVariable(ops.elementAt(0));
			for_var.checkInt();
			startval = getAsInt(ops.elementAt(1));
			endval   = getAsInt(ops.elementAt(2));
			if ( ops.size() == 3 )
				stepval = 1;
			else
				stepval = getAsInt(ops.elementAt(3));
			if ( stepval == 0) 
				ScriptError.occured(44);
			// A step of 0 reports error 44, and a step pointing away from the end value reports
			// error 43. For example, start 5, end 1, step 1 fails, while start 5, end 1, step -1
			// counts down.
			if ( ( stepval < 0 && startval < endval ) || ( stepval > 0 && startval > endval) )
				ScriptError.occured(43);
			for_var.setValue(new Integer(startval));
			// The loop restarts at the statement after FOR, so the FOR header is evaluated only
			// once per loop.
			forStack.push(new ForStruct(for_var,startval,endval,stepval,currentStatementCounter+1));
		} else { // isSkipping is true
			forStack.push((ForStruct) null);
		}
		ifStack.push(new Boolean(isSkipping));
		strucStack.push("FOR");
	}
	
	/**
	 * executes function 'endfor'
	 */
	protected void func_endfor() {
		// Reports error 39 when no FOR is open; the stacks are checked, not the kind of the
		// innermost structure.
		if ( forStack.isEmpty() || ifStack.isEmpty() ) 
			ScriptError.occured(39);
		// The next value is computed from the variable's current value, so changes made to it in
		// the body affect the loop. With start 1, end 3, step 1, the body runs for 1, 2 and 3; at
		// 3, 3+1 exceeds 3 and the loop ends.
		if ( !isSkipping ) {
			ForStruct forstruc = (ForStruct) forStack.peek();
			SimpleVariable for_var = forstruc.for_var;
			int actval = ((Integer)for_var.getValue()).intValue();
			if ( ( ( forstruc.step > 0 ) && ( actval + forstruc.step <= forstruc.endvalue ) ) ||
			     ( ( forstruc.step < 0 ) && ( actval + forstruc.step >= forstruc.endvalue ) ) ) {
				for_var.setValue(new Integer(actval+forstruc.step));
				currentStatementCounter = forstruc.startline;
			} else { 
				endUpFORstatement();
				currentStatementCounter ++;
			}
		} else { 
			// A skipped FOR pushed a null entry, so its ENDFOR just pops it and moves on without
			// reading loop data.
			endUpFORstatement();
			currentStatementCounter ++;
		}
	}

	/**
	 * required by BREAK statement if it is called from within a FOR loop 
	 */
	protected void endUpFORstatement() {
		isSkipping = ((Boolean) ifStack.pop()).booleanValue();
		forStack.pop();
		strucStack.pop();
	}	
	
	/**
	 * This struct is needed for the for command. 
	 */
	private class ForStruct {
		public static final String inner_copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";
		/**
		 * Holds the loop variable, the step, the end value and the statement to jump back to.
		 */
		public SimpleVariable for_var = null;
		public int step=-1;
		/**
		 * Statement number of the first statement in the loop body; ENDFOR sets the counter to it
		 * to repeat the body.
		 */
		public int startline=-1;
		public int beginvalue=-1;
		public int endvalue=-1;
		public ForStruct( SimpleVariable for_var, int beginvalue, int endvalue, int step, int startline ) {
			this.for_var = for_var;
			this.beginvalue = beginvalue;
			this.endvalue = endvalue;
			this.step = step;
			this.startline = startline;
		}
	}
	
	/**
	 * This function returns if the initialized string is a correct variable name or not
	 */
	protected boolean isCorrectVarname(String varname) {
		String[] reserved_words = { "for", "endfor", "if", "else", "endif", "while", "endwhile", "string", "int",
		                            "boolean", "true", "false", "sub", "gosub", "return", "argv", "break", "continue", "do" };
		String set = "_0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		// first character check
		if( varname.length() == 0 ) return false;
		// Positions 0 to 10 of the set are "_" and the digits, so a name must start with a letter;
		// a character not in the set gives -1 and is also rejected. Later checks allow only
		// upper-case letters, digits and "_".
		if( set.indexOf(varname.charAt(0)) <= 10 ) return false;

		// check all characters
		for( int i=0; i<varname.length(); i++ )
			if( (set.indexOf(varname.charAt(i))) == -1 ) return false;

		// check for reserved keywords
		for( int i=0; i<reserved_words.length; i++ ) 
			if( varname.equalsIgnoreCase(reserved_words[i]) )
				return false;

		// check for function names
		if( functions.get(varname) != null ) return false;

		return true;
	}

	protected SPLParser getParser(Reader values) {
		// A single parser instance is created on first use and then re-initialised with each new
		// input, instead of creating a new parser per expression.
		if ( splParser == null ) {
			splParser = new SPLParser(values);
			splParser.setExecScript(this);
		} else splParser.ReInit(values);
		return splParser;
	}
	
	/**
	 * This function transforms an (valid) expression into a resulting object. Valid means alls variables used are 
	 * already defined. 
	 */
	protected Object operate( String expr ) {
		Object ergObj = null;
		// Parsing builds a tree whose root is then interpreted, and the result is read from the
		// parser afterwards.
		SPLParser DemoParser = getParser(new StringReader(expr));
		try {
			DemoParser.CompilationUnit();
			DemoParser.getRootNode().interpret();
			ergObj=DemoParser.getResultValue();
		} catch ( ParseException e) {
			ScriptError.occured(26);
		} catch ( ScriptErrorException se) {
			// if invalid values occur we come into this error block
			throw se;
		} catch ( ClassCastException cce ) {
			// an operand of the wrong type was used
			ScriptError.occured(8);
		} catch  ( ArrayIndexOutOfBoundsException ie ){
			// An array overflow with a parser stack top above 2042 is reported as a parser stack
			// overflow; any other one as a generic index error. Both use code 199.
			if ( DemoParser.getTop() > 2042 ) {
				// Stack overflow, that means, too much operands on the parsers stack 
				// was identified and an exception thrown
				ScriptError.occured(199,"stack overflow in expparser");
			} else {
				ScriptError.occured(199, "ArrayIndexOutOfBounds occured in expparser");
			}
		} catch ( Throwable t ) {
			ScriptError.occured(26);  
		}
		return ergObj;
	}
	
	/**
	 * executes the comparison computed from an expression
	 */
	protected boolean compare(String compfuncs) {
		// An Integer is accepted as a truth value: 0 is false, any other value is true. Any other
		// result type, including null, reports error 12.
		Object erg = operate(compfuncs);
		if( erg instanceof Boolean )
			return ((Boolean)erg).booleanValue();
		else if( erg instanceof Integer ) {
			if( ((Integer)erg).intValue() == 0 )
				return false;
			return true;
		} else
			ScriptError.occured(12);
		return false;
	}
	
	/**
	 * returns the variable known under this name
	 */
	public Variable getVariable(String varname) {
		// The name is upper-cased, so lookups are case-insensitive and match names stored by
		// func_defineVariable and buildArgvVariable.
		return (Variable)var_stack.get(varname.toUpperCase());
	}

	/**
	 * returns the Object as Integer
	 */	
	public int getAsInt( Object erg ) {
		// Each getAs method checks the type first and reports its own error code (13 here) before
		// the cast.
		if( !(erg instanceof Integer) ) ScriptError.occured(13);
		return ((Integer)erg).intValue();
	}

	/**
	 * returns the Object as String
	 */	
	public String getAsString( Object erg ) {
		if( !(erg instanceof String) ) ScriptError.occured(14);
		return (String) erg;
	}

	/**
	 * returns the Object as Boolean
	 */	
	public boolean getAsBoolean( Object erg ) {
		if( !(erg instanceof Boolean) ) ScriptError.occured(15);
		return ((Boolean)erg).booleanValue();
	}
	
	/**
	 * returns the Object as Variable
	 */	
	public Variable getAsVariable( Object erg ) {
		if( !(erg instanceof Variable) ) ScriptError.occured(17);
		return (Variable)erg;
	}
	
	/**
	 * returns the Object as SimpleVariable
	 */	
	public SimpleVariable getAsSimpleVariable( Object erg ) {
		if( !(erg instanceof SimpleVariable) ) ScriptError.occured(16);
		return (SimpleVariable) erg;
	}
	
}
