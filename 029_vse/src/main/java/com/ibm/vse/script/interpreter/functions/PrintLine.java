package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.script.interpreter.Variable;
import com.ibm.vse.script.interpreter.VariableElement;

import java.util.Iterator;
import java.util.Vector;

/**
* Provides printing functionality for the VSE scripts
*/
public class PrintLine implements ScriptFunction
{
	public static final String copyright_notice="Licensed Materials - Property of Example 5686-CF7 "+
		"(C) Copyright Example Corp. 2004    All Rights Reserved. US Government "+
		"Users Restricted Rights - Use, duplication or disclosure restricted "+
		"by GSA ADP Schedule Contract with Example Corp.";
	
	// Parent Script
	VSEScript esParent=null;
	
	// provided functions
	
	private static final String functions[] = 
	{
		"PRINTLN",
		"PRINT",
	};
		
	public void setScript( VSEScript parent )
	{
		esParent = parent;
	}
	
	public VSEScript getScript()
	{
		return esParent;
	}
	
	/**
	* Returns all functions that this class provides
	*/
	
	public String[] getFunctions()
	{
		return functions;
	}
	
	/**
	* Executes the desired script function
	* 
	* @param name	name of the function to call
	* @param parms	vector with all parameters for the function to call
	*/
	
	public void execute( String name, Vector parms )
	{
		// puts all parms in one line

		StringBuffer text = new StringBuffer(256);
		
		// Copy all arguments into one buffer

		if ( parms.size() > 0 )
		{
			Iterator it=parms.iterator();
			
			while( it.hasNext() )
			{
				Object simple=it.next();
				
				// Only simple values can be printed. A whole variable or one of its elements
				// raises error 18.
				if ( simple instanceof Variable || simple instanceof VariableElement )
					ScriptError.occured( 18 );

				// Arguments are joined with no separator through their string form, so "A" and 1
				// print as "A1".
				text.append( simple );
			}
		}

		// print string

		String sText=text.toString();

		// Every name other than PRINTLN prints without a line end.
		if( name.equalsIgnoreCase( "PRINTLN" ) )
			getScript().getOut().println( sText );
		else
			getScript().getOut().print( sText );

		// the script output also goes to the server log when the server logs output

		if ( getScript().doLogOutput() )
			getScript().getLog().println( sText );

		// check for errors
		
		if ( getScript().getOut().checkError() )
			ScriptError.occured( 2 );
	}
}
