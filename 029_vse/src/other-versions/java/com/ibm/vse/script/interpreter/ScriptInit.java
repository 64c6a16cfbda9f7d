package com.ibm.vse.script.interpreter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Vector;

/**
* This initializes and fills the functions hashtable (with objects implementing
* the ScriptFunction interface (this means all internal functions defined in com.ibm.vse.script.interpreter.functions 
* are fetched, as well as all code that is possibly provided in certain directories; this allows extending
* the interpreter by additional functions fathered by this ScriptFunction interface).
* Furthermore, this instance is used to read the script file (which is done sequentially) and to fill the
* line stack and sub stack passed in by the caller.
*/

public class ScriptInit
{	

	public static final String copyright_notice =
	"Licensed Materials - Property of Sample Vendor 5686-CF7 (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	//not prepared for multiple threads
	private Hashtable sub_stack = null;
	private Vector line_stack = null;
	private Hashtable functions = null;
	private VSEScript separent = null;

	private final static String [] buildInFunctions = new String []
	{
		"ConsoleUtils",
		"PowerUtils",
		"PrintLine",
		"StringUtils",
		"Utils",
		"VsamUtils"
	};
	
/**
 * Constructor for ScriptInit.
 */
public ScriptInit() {
	super();
}

/**
 * Read in the script file, split it into statements, and fill
 * the line and substack objects which will later drive script processing.
 */
 public void readScriptFile(String scriptpath, Vector ref_line_stack, Hashtable ref_sub_stack)
 {
 	
 	// The caller's vector and hashtable are held in fields only while the file is parsed, so the
 	// helper methods can fill them. They are released afterwards.
 	line_stack = ref_line_stack;
 	sub_stack = ref_sub_stack;
 	initFile(scriptpath);
 	line_stack = null;
	sub_stack = null;
 }
 
 /**
 * parses the script file
 */
 protected void initFile(String scriptpath)
 {
	BufferedReader scriptin = null;
	String scriptline;
	int scriptlinenum = 0;
	try
	{
		/* Open the script file. */
		scriptin = new BufferedReader(new FileReader(scriptpath));
	}
	catch (Exception ignore)
	{
		ScriptError.occured(1, ":" + ignore.getMessage());
	}

	try
	{
		 while ((scriptline = scriptin.readLine()) != null)
		 {
			/*
			Each line in the script file is split up by ';' delimiters into
			statements and these again get split up into tokens,
			which are both stored in a vector respectively. Then an object with all the
			information on one statement is put into the line stack.

			Line number for error messages is supported.
			*/
			
			//comment handling
			++scriptlinenum;
			// The line number is counted before blank and comment-only lines are skipped, so error
			// positions match physical lines in the file. Text after a `//` outside quotes is
			// dropped here, including any ';' in it.
			scriptline = removeEOLcomments(scriptline);
			if (scriptline.length()==0) continue;
			
			Vector statementvec = extractStatementsFromLine(scriptline,scriptlinenum);
			
			//for each statement stated in the current line of the script file
			for (int statementnum = 0; statementnum < statementvec.size(); ++statementnum)
			{
				String statement = (String)statementvec.elementAt(statementnum);

				Vector tokvec = preTokenizeStatement(statement);
				
				// This counts the result of the limited pre-tokenization, at most 3 tokens, not
				// every token in the statement. For example, "SET X = 5" gives 2 and "SET X(1)"
				// gives 3.
				int tokvecsize = tokvec.size();

				if (tokvecsize == 0) ScriptError.occured(199, "a statement with length >0 could not be tokenized");
				// The first two tokens are stored uppercased, so keyword matching ignores case.
				// tok1 stays null for a single-token statement.
				String tok0 = ((String)tokvec.elementAt(0)).toUpperCase();
				String tok1 = null;
				if (tokvecsize > 1) tok1 = ((String)tokvec.elementAt(1)).toUpperCase();

				//handle regular statement:
				StatementData newstatement = new StatementData(statement,tok0,tok1,tokvecsize,scriptlinenum, statementnum + 1);
				line_stack.addElement(newstatement);
				
				// The trailing blank makes this match only the keyword itself. For example, "SUBX"
				// is not matched.
				if (statement.toUpperCase().startsWith("SUB "))
				{
					String subname = (statement.substring(4, statement.length())).trim().toUpperCase();
					// The size is taken after the SUB statement was added, so it is the index of
					// the statement that follows it. For example, a SUB at index 4 maps to 5. A
					// later SUB with the same uppercased name replaces the entry.
					Integer subref = new Integer(line_stack.size());
					sub_stack.put(subname, subref);					
				}				
			}
		}
	}
	catch (ScriptErrorException exc)
	{
		try { scriptin.close();	} catch (Exception ignore) {}
		throw exc;
	}
	catch (Exception exc)
	{
		try { scriptin.close();	} catch (Exception ignore) {}
		ScriptError.occured(2, ":" + exc.getMessage());
	}

	/* Close the file */
	try { scriptin.close(); } catch (Exception ignore) {}
}

/**
 * Every non-empty line must end in ';', otherwise error 27 is reported. A line may hold several
 * statements, as in "a;b;".
 */
protected Vector extractStatementsFromLine(String scriptline, int scriptlinenum)
{
	//test for ';' characters
	if ((scriptline.indexOf(';') == -1) || (! scriptline.endsWith(";"))) ScriptError.occuredAtPos(scriptlinenum,-1, 27);
	
	//divide line into separate statements on basis of ';' delimiters
	Vector statementvec = preTokenizeLine(scriptline);

	//test for empty statements
	for (int index = 0; index < statementvec.size(); ++index)
	{
		if (((String) statementvec.elementAt(index)).length() == 0) ScriptError.occuredAtPos(scriptlinenum,statementvec.size(), 28);
	}

	//return result of splitting line into statements correctly
	return statementvec;
}

/**
 * only double slashes not within quoted text
 * are interpreted as comments
 */
protected String removeEOLcomments(String scriptline)
{
	// An escaped quote inside quoted text does not end it. For example, `print "a//b"; // x`
	// becomes `print "a//b";`.
	scriptline = scriptline.trim();

	//does this line start with a comment?
	if (scriptline.startsWith("//"))
	{
		scriptline = "";
	}
	//does this line not contain any comment?
	else if (scriptline.indexOf("//") == -1)
	{
		//do nothing
	}
	else //intercept comment
	{		
		boolean withinquotedtext = false;
		
		int index = 0;
		// The scan stops at the first `//` that starts outside quotes, or at the second-to-last
		// character.
		while ((scriptline.indexOf("//", index) != index) || withinquotedtext)
		{
			if (index >= scriptline.length() - 1)
			{
				break;
			}
			if (scriptline.charAt(index) == '"')
			{
				if (! (withinquotedtext && (index > 0) && (scriptline.charAt(index-1) == '\\')))
				{
					withinquotedtext = ! withinquotedtext;
				}
			}
			++index;
		}
		// A quote still open at the end of the line is reported as error 0.
		if (withinquotedtext) ScriptError.occured(0);
		
		// The line is cut only when `//` was found before the last character.
		if (index < scriptline.length() - 1)
		{
			scriptline = scriptline.substring(0, index);
		}
		 
		//trim comment intercepted line
		scriptline = scriptline.trim();
	}

	//return the intercepted comment line
	return scriptline;
}

protected Vector preTokenizeStatement(String statement)
{
 	String delimlist;
 	boolean allow_empty_tokens;
 	delimlist = " []()=";
	allow_empty_tokens = true;

	return preTokenize(statement, delimlist, allow_empty_tokens);
}

protected Vector preTokenizeLine(String scriptline)
{
 	String delimlist;
 	boolean allow_empty_tokens;
 	delimlist = ";";
	allow_empty_tokens = false;

	return preTokenize(scriptline, delimlist, allow_empty_tokens);
}

/**
 * splits the input at delimiters outside quoted text;
 * with allow_empty_tokens set, splitting stops after two tokens
 * and delimiters other than blanks are kept as tokens
 */
protected Vector preTokenize(String input, String delimlist, boolean allow_empty_tokens)
{
	boolean withinquotedtext;
	String statement = input;
	
	Vector tokvec = new Vector(3);

	while((statement.length()>0) && (!allow_empty_tokens || (tokvec.size() < 2)))
	{
		int i=0;
		withinquotedtext = false;
		
		// The inner scan never passes the last character. That character is handled separately
		// below.
		while(((delimlist.indexOf(statement.charAt(i)) == -1) || withinquotedtext) && (i<statement.length()-1))
		{
			if (statement.charAt(i) == '"')
			{
				if (! (withinquotedtext && (i > 0) && (statement.charAt(i-1) == '\\')))
				{
					withinquotedtext = ! withinquotedtext;
				}
			}
			++i;
		}

		if(i < statement.length()-1)
		{
			if (statement.substring(0,i).length() > 0) tokvec.addElement(statement.substring(0,i).trim());
			if (allow_empty_tokens && (statement.charAt(i) != ' ')) tokvec.addElement(statement.substring(i,i+1).trim());						
			statement = statement.substring(i+1).trim();
		}
		else if(i == statement.length()-1)
		{	
			//end of statement reached
			if(delimlist.indexOf(statement.charAt(i)) != -1)
			{
				if (statement.substring(0,i).length() > 0) tokvec.addElement(statement.substring(0,i).trim());				
				if (allow_empty_tokens && (statement.charAt(i) != ' ')) tokvec.addElement(statement.substring(i,i+1).trim());				
			}
			else
			{
				if(statement.substring(0,i+1).length() > 0) tokvec.addElement(statement.substring(0,i+1).trim());
			}

			//end outer loop
			statement = "";
		}
	}

	return tokvec;
}

/**
 * Built-in libraries are registered first, so a user function with the same name is reported as a
 * duplicate rather than replacing the built-in one.
 */
protected void initFunctions(Hashtable ref_functions, VSEScript ref_vseScript)
{
	functions = ref_functions;
	separent = ref_vseScript;
	getBuildInFunctions("com.ibm.vse.script.interpreter.functions");
	getFunctionsFromDirectory("userfunctions", "userfunctions");	
	functions = null;
	separent = null;
}

protected void getBuildInFunctions(String package_name)
{
	
	for (int i = 0; i < buildInFunctions.length; ++i)
	{
		String class_name = package_name + "." + buildInFunctions[i];
		
		try
		{
			Class cls = null;
			Class[] interfaces = null;
			
			//check if class implements ScriptFunction interface
			cls = Class.forName(class_name);
			interfaces = cls.getInterfaces();
			boolean impl_found = false;
			int counter = 0;
			
			// getInterfaces lists only the interfaces the class itself declares. ScriptFunction
			// inherited from a superclass is not seen here.
			while (! impl_found && counter < interfaces.length)
			{
				if (!interfaces[counter].getName().equals("com.ibm.vse.script.interpreter.ScriptFunction"))
				{
					++counter;
				}
				else
				{
					impl_found = true;
				}
			}
			
			if (impl_found)
			{
				ScriptFunction script_function;
				
				try
				{
					script_function = (ScriptFunction) cls.newInstance();
					script_function.setScript(separent);
					addToFunctions(script_function);
				}
				catch (Exception e)
				{
					ScriptError.occured(199, "interpreter cannot instanciate internal function library '" + class_name + "'");
				}
			}
			else
			{
				ScriptError.occured(199, "interpreter cannot load internal function library '" + class_name + "', library does not implement ScriptFunction interface");
			}

		}
		catch (Throwable ex)
		{
			ScriptError.occured(199, "interpreter cannot load an internal function library");				
		}
	}
}

/**
 * A missing directory means no user functions. Each file containing ".class" is loaded by the name
 * before it. For example, "MyFuncs.class" becomes "userfunctions.MyFuncs". File.list gives no
 * fixed order, so which of two clashing classes is registered first can vary.
 */
protected void getFunctionsFromDirectory(String path_name, String package_name)
{
	try
	{
		int index;
		File file = new File(path_name);
		
		if (! file.isDirectory()) throw new Exception();
		
		String [] files_list_unfiltered = file.list();
		String current_file = null;
		
		for (int i=0; i < files_list_unfiltered.length; ++i)
		{
			current_file = files_list_unfiltered[i];
			index = current_file.indexOf(".class");
			
			if (index != -1)
			{
				String class_name = package_name + "." + current_file.substring(0, index);
				
				try
				{
					Class cls = null;
					Class[] interfaces = null;
					
					//check if class implements ScriptFunction interface
					cls = Class.forName(class_name);
					interfaces = cls.getInterfaces();
					boolean impl_found = false;
					int counter = 0;
					
					while (! impl_found && counter < interfaces.length)
					{
						if (!interfaces[counter].getName().equals("com.ibm.vse.script.interpreter.ScriptFunction"))
						{
							++counter;
						}
						else
						{
							impl_found = true;
						}
					}
					
					if (impl_found)
					{
						ScriptFunction script_function;
						
						try
						{
							script_function = (ScriptFunction) cls.newInstance();
							script_function.setScript(separent);
							addToFunctions(script_function);
						}
						catch (Exception e)
						{
							ScriptError.occured(199, "interpreter cannot load the additional function library '" + class_name + "'");
						}
					}
				}
				catch (ScriptErrorException exc)
				{
					throw exc;
				}
				catch (Throwable ex)
				{
					//ignored; the interpreter will not support any additional function specified in this library
				}
			}
		}
	}
	catch (ScriptErrorException exc)
	{
		throw exc;
	}
	catch (Throwable thr)
	{
		/*
			no readable directory: continue without additional functions
		*/
	
		return;		
	}
}

/**
 * Names are uppercased, so lookup ignores case. One instance serves every name it returns. On a
 * duplicate, the first registration stays.
 */
protected void addToFunctions(ScriptFunction script_function)
{

	//store functions implemented by this object into functions hashtable
	String[] interpreter_function = null;
	interpreter_function = script_function.getFunctions();
	
	// A library returning null contributes no functions.
	if (interpreter_function == null) return;
	
	for (int i = 0;i < interpreter_function.length; ++i)
	{
		//check for duplications in the functions hashtable
		String current_func = interpreter_function[i].toUpperCase();
		
		if (functions.get(current_func) != null)
		{
			ScriptError.occured(199, "tried to add a function from a class, but a function with this name is already defined: '" + current_func + "'");
		}
		else
		{
			functions.put(current_func, script_function);
		}			
	}
}

}
