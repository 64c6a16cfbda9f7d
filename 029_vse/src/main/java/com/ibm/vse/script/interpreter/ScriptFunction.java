package com.ibm.vse.script.interpreter;

import java.util.Vector;

/**
 * execute receives the name being called, so one implementation that lists several names in
 * getFunctions can tell them apart.
 */
public interface ScriptFunction {
	
	/**
	 * get the function names to be registered
	 */
	public String[] getFunctions();
	
	/**
	 * Execute the function 
	 * @param name function name 
	 * @param params parameter collection
	 */
	public void execute(String name, Vector params);
	
	/**
	 * set the interpreter (and thus, via getScript(), the variable administration)
	 * @param script interpreter
	 */
	public void setScript(VSEScript script);
	
	/**
	 * get the interpreter (and thus, the variable administration)
	 * @return interpreter
	 */
	public VSEScript getScript();
		
}
