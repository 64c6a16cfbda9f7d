/*
 * Expands a skeleton file into an output file. Each nested variable element made through
 * createVariable becomes an entry in a Properties map, and a SkeletonParser uses that map to
 * replace variables while copying the input to the output. A missing file name stops the build
 * before any file is opened, and any IOException from the parser is rethrown as a BuildException
 * carrying only its message.
 */
package com.ibm.vse.ant;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * process a skeleton file into an output file,
 * replacing the variables given
 *
 */
public class SkeletonProcessor extends Task
{
	
	/**
	 * Name and value pair, filled in by the build script for one nested variable element.
	 */
	public class Variable {
		protected String name;
		protected String value;
		public void setName(String name) {
			this.name = name;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
	
	protected File inFile 		= null;
	protected File outFile 		= null;
	/**
	 * Holds Variable objects in the order they were created; execute reads them in that order.
	 */
	protected Vector variables 	= new Vector();

	public void setInFile(String file) {
		this.inFile = new File(file);
	}
	public void setOutFile(String file) {
		this.outFile = new File(file);
	}

	public Variable createVariable() {
		Variable v = new Variable();
		this.variables.addElement(v);
		return v;
	}
	
	public void execute() throws BuildException {
		//
		// some basic checks
		//
		if (inFile == null)
			throw new BuildException ("InputFile not set");
		if (outFile == null)
			throw new BuildException ("OutputFile not set");

		System.out.println("Processing skeleton "+inFile+" to "+outFile);
		System.out.println("Variables used:");
		// A later variable with the same name replaces the value of an earlier one.
		Properties vars = new Properties();
		for (int i = 0; i < variables.size(); i++) {
			Variable v = (Variable) variables.elementAt(i);
			System.out.println("  " + v.name + " = " + v.value);
			vars.setProperty(v.name, v.value);
		}

		try {
			
			SkeletonParser p = new SkeletonParser(inFile);
			p.setVariables(vars);
			PrintWriter w = new PrintWriter(new FileWriter(this.outFile));
			// The writer is closed even when parsing fails, so a partly written output file can
			// remain.
			try {
				p.process(w);
			} finally {
				w.close();
			}
			
		} catch (IOException ioex) {
			ioex.printStackTrace();
			throw new BuildException(ioex.getMessage());
		}
	}

}
