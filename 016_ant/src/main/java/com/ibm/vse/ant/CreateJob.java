/*
 * Fills a skeleton file with variables and writes the result as a job file. Variables come from
 * nested attribute elements and, when a property file is loaded, from insert elements. An insert's
 * semicolon-separated property value is laid out by buildLine into up to three quoted lines with
 * continuation marks. Read elements copy values from the property file into project properties
 * named <varprefix>.<name>. The assembled variables go to SkeletonParser, which writes the job
 * file.
 */
package com.ibm.vse.ant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class CreateJob extends Task {

	protected File			propertyfile = null;
	protected File			sklfile = null;
	protected File			jobfile = null;

	protected String		varprefix = "parameter";

	/**
	 * Holds the loaded property file and is read by Insert and Read; execute builds a separate
	 * local Properties of the same name for the skeleton variables.
	 */
	protected Properties		properties = new Properties();
	protected FileInputStream	in;

	protected Vector		attributes = new Vector();	// containing Attribute object instances
	protected Vector		insert = new Vector();	// containing Insert object instance
	protected Vector		read = new Vector();		// containing Read object instance	

	/**
	 * outstr and index are shared by execute and buildLine. index is the position in the current
	 * value list; buildLine advances it across calls, and execute resets both for each insert.
	 */
	private String		outstr = "";
	private int			index = 0;

	public CreateJob() {}

	public void setPropertyfile(String path) {
		this.propertyfile = new File(path);
	}

	public void setVarprefix(String prefix) {
		this.varprefix = prefix;
	}

	public void setSklfile(String path) {
		this.sklfile = new File(path);
	}

	public void setJobfile(String path) {
		this.jobfile = new File(path);
	}


	public Attribute createAttribute() {
		Attribute attrib = new Attribute();
		attributes.addElement(attrib);
		return attrib;
	}

	public Insert createInsert() {
		Insert insert = new Insert();
		this.insert.addElement(insert);
		return insert;
	}

	public Read createRead() {
		Read read = new Read();
		this.read.addElement(read);
		return read;
	}


	public class Attribute {
		protected String name;
		protected String value;

		public void setName(String name ) {
			this.name = name;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

	public class Insert {
		protected String name;
		protected String tempValues;
		public String[] values;

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * A missing property makes getProperty return null, so split throws and the error is
		 * reported as a BuildException naming the property.
		 */
		protected void readProperty() {
			try {
				tempValues = properties.getProperty(name);
				cutProperty();
			}
			catch (Exception e){
				throw new BuildException("Property '" + name + "' not found in " + propertyfile, e);
			}	
		}

		private String[] cutProperty() {
			values = tempValues.split(";");
			return values;
		}
	}


	public class Read {
		protected String name;
		protected String value;

		public void setName(String name) {
			this.name = name;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		/**
		 * A missing property leaves value null; setProperty then passes that null on to the
		 * project.
		 */
		public void readProperty() {
			try{
				value = properties.getProperty(name);
			}

			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}



	public void execute() throws BuildException {

		if (sklfile == null) {
			throw new BuildException("Skeletonfile not set");
		}
		if (jobfile == null) {
			throw new BuildException("Jobfile not set");
		}


		// This local object hides the field; only it reaches the parser.
		Properties properties = new Properties();


		if(propertyfile != null) {

			// Load errors are only printed, so an unreadable property file leaves the field empty,
			// and the first insert then fails in readProperty.
			this.openFile();
			try {

			for(int i = 0; i < read.size(); i++) {
				Read tag = (Read)read.elementAt(i);
				tag.readProperty();
				setProperty(tag.getName(), tag.getValue());
			}

			for(int i = 0; i < insert.size(); i++) {
				Insert tag = (Insert)insert.elementAt(i);
				tag.readProperty();
				tag.cutProperty();

				int line = 1; // the first line leaves room for text in front of it
				Vector firsts = new Vector();

				for(int j = 0; j < tag.values.length; j++) {
					firsts.addElement(tag.values[j]);
				}

				index = 0; //restarting index
				outstr = "";

				// At most three calls are made, so values still left after the third line are not
				// written.
				while(line <= 3 && index < firsts.size()) {
					outstr = outstr + buildLine(firsts, line);
					line++;
				}
				// cut last comma
				if(outstr.charAt(outstr.length()-1) == ',') {
					outstr = outstr.substring(0,outstr.length()-1);
				}
				// replace acts on every occurrence in the string, not just the end; the loop
				// repeats until the closing quote follows at most one blank.
				while(outstr.endsWith("  '")) {
					outstr = outstr.replace("  '", " '");
				}
				properties.setProperty(tag.name, outstr);
				log(properties.toString(), Project.MSG_DEBUG);
				log("property: " + properties.getProperty(tag.name), Project.MSG_DEBUG);
			}

			} finally {
				this.closeFile();
			}
		}


		for (int i = 0; i < attributes.size(); ++i) {
			Attribute attribute = (Attribute)attributes.elementAt(i);

			// is it a reference to another property?
			if(attribute.value.indexOf("${") != -1) {
				// The reference is read as "${...}" covering the whole value, so "${build.dir}" is
				// cut to "build.dir" and looked up in the project.
				properties.setProperty(attribute.name, getProperty(attribute.value.substring(2,attribute.value.toString().length() - 1).trim()));
				log("  " + attribute.name + " = " + properties.getProperty(attribute.name), Project.MSG_DEBUG);
			} else {
				log("  " + attribute.name + " = " + attribute.value, Project.MSG_DEBUG);
				properties.setProperty(attribute.name, attribute.value);
			}
		}

		if(sklfile.toString().indexOf("${")!=-1) {
			sklfile = new File(getProperty(sklfile.toString().substring(2, sklfile.toString().length()-1)));
		}
		if(jobfile.toString().indexOf("${")!=-1) {
			jobfile = new File(getProperty(jobfile.toString().substring(2, jobfile.toString().length()-1)));
		}

		try {
			SkeletonParser parser = new SkeletonParser(sklfile);
			parser.setVariables(properties);
			// The writer is closed in the finally block even when processing fails; an IOException
			// becomes a BuildException with its message.
			PrintWriter pw = new PrintWriter(new FileWriter(jobfile));
			try {
				parser.process(pw);
			} finally {
				pw.close();
			}
		} catch(IOException e){
			e.printStackTrace();
			throw new BuildException(e.getMessage());			
		}
	}

	private String buildLine(Vector vector, int line){
		String lineString = "'";
		String firstParm = ""+vector.elementAt(index);
		int parmlen = 0;
		int PARMaddon = 0;

		if(line == 1) {
			PARMaddon = 20;
		} else {
			lineString = "               PARM='";
		}

		while(lineString.length()+1+PARMaddon+getParmlen(firstParm) < 72){
			lineString = lineString + firstParm + " ";
			parmlen = parmlen + getParmlen(firstParm) + 1;
			index++;
			if(index == vector.size())
				break;
			firstParm = (""+vector.elementAt(index)).trim();
		}

		// fill with blanks
		for(int i = lineString.length()+PARMaddon; i<71; i++){
			lineString = lineString + " ";
			parmlen++;
		}

		// last Row
		if(index >= vector.size()) {
			return lineString = lineString + "',";
		}
		// additional rows
		else{
			// Otherwise an X marks a continuation and more values follow on an indented line,
			// until parmlen would reach 100.
			lineString = lineString + "X\n               ";

			while(parmlen + getParmlen(firstParm) + 1 < 100){
				lineString = lineString + firstParm + " ";
				parmlen = parmlen + getParmlen(firstParm) + 1;
				index++;
				if(index >= vector.size())
					break;
				firstParm = (""+vector.elementAt(index)).trim();
			}

			lineString = lineString + "',";

			// The padding brings the line to a fixed width, and a trailing X is added only when
			// values remain for the next call.
			for(int i = lineString.length()-1+PARMaddon; i<143; i++){
				lineString = lineString + " ";
				parmlen++;
			}

			if(index < vector.size()) lineString = lineString + "X\n";

			return lineString;				
		}
	}


	// length of a parameter, a %...,n,...% placeholder counting as n characters
	private int getParmlen(String parm){
		String parmStart = "";
		String parmEnd = "";
		String parmNum = "";
		String number = "";

		// Example: "X%V,8,Y%Z" has start "X", end "Z" and the number 8 between the two commas,
		// giving 1+8+1 = 10. At least two commas must sit between the percent signs, otherwise
		// substring or parseInt throws.
		if(parm.indexOf("%") < 0){
			return parm.length();
		} else {
			parmStart = parm.substring(0,parm.indexOf("%"));
			parmEnd = parm.substring(parm.lastIndexOf("%")+1);
			parmNum = parm.substring(parm.indexOf("%")+1,parm.lastIndexOf("%"));
			number = parmNum.substring(parmNum.indexOf(",")+1,parmNum.lastIndexOf(","));

			return parmStart.length() + Integer.parseInt(number) + parmEnd.length();
		}
	}


	protected void openFile() {
		try {
			in = new FileInputStream(propertyfile);
			properties.load( in );
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	protected void closeFile() {
		try{
			in.close();
		}
		catch (Exception e){
			e.printStackTrace();
		}	
	}


	protected void setProperty(String name, String value) {

		Project p = this.getProject();
		// Without a project the value is silently dropped.
		if (p == null) {
			return;
		}

		p.setProperty(varprefix + "." + name, value);
		log("Property '" + varprefix + "." + name + "' has been set to '" + value + "'", Project.MSG_DEBUG);

	}

	protected String getProperty(String name) {

		Project p = this.getProject();
		// Returns null without a project or when the property is undefined.
		if (p == null) {
			return null;
		}

		return p.getProperty(name);

	}

}
