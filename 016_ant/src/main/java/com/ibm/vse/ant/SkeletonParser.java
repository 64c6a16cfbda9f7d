package com.ibm.vse.ant;

import java.io.File;
import java.io.FileReader;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class for skeleton parser
 * 
 *
 */
public class SkeletonParser
{
	static protected Pattern patternEscape		= Pattern.compile("%%");
	static protected Pattern patternComment		= Pattern.compile("%//");
	/**
	 * Matches %NAME% or %NAME(min,max,"default")%, with every part inside the parentheses
	 * optional, e.g. %JOB(8,8,"X")%. Group 1 is the name, 3 the minimum, 5 the maximum and 8 the
	 * default without its quotes. A \" or "" inside a default is kept as written.
	 */
	static protected Pattern patternVariable	= Pattern.compile("%(\\w+)(\\((\\d+)?(,(\\d+)?(,(\"{1,1}((\\\\\"|\"\"|[^\"])*?)\"{1,1})?)?)?\\))?%");
	/**
	 * Group 2 is the text between (" and ")%. SKLINCLUDE names a skeleton, SRCINCLUDE a file path.
	 */
	static protected Pattern patternInclude		= Pattern.compile("%(SKLINCLUDE|SRCINCLUDE)\\(\"((.*?))\"\\)%");
	
	/**
	 * Public and not final. A change affects only parsers constructed afterwards, because the
	 * instance fields copy these values at construction.
	 */
	static public  int DEFAULT_RECURSIONE_LEVEL = 100;
	static public  int DEFAULT_MAX_LINE_LENGTH	= 80;
	protected int maxRecursionLevel 			= DEFAULT_RECURSIONE_LEVEL;
	protected int maxLineLength 				= DEFAULT_MAX_LINE_LENGTH;
	protected Properties variables 				= null;
	protected boolean simulate					= false;
	protected Properties varlist 				= null;
	
	protected File skeleton 					= null;
	
	protected static String skeletonDir 		= "Skeletons";
	/**
	 * Static, so the directory is shared by every parser in the JVM, including those for included
	 * skeletons.
	 */
	public static void setSkeletonDir(String skeletonDir) {
		SkeletonParser.skeletonDir = skeletonDir;
	}
	/**
	 * constructor for SkeletonParser
	 * @param skeleton the skeleton file to process
	 */
	public SkeletonParser(File skeleton) {
		this.skeleton = skeleton;
	}

	/**
	 * get the max recursione level
	 * @return Returns the maxRecursionLevel.
	 */
	public int getMaxRecursionLevel() {
		return maxRecursionLevel;
	}
	/**
	 * set max the recursione level
	 * @param maxRecursionLevel The maxRecursionLevel to set.
	 */
	public void setMaxRecursionLevel(int maxRecursionLevel) {
		this.maxRecursionLevel = maxRecursionLevel;
	}


	/**
	 * get the max line length
	 * @return Returns the maxLineLength.
	 */
	public int getMaxLineLength() {
		return maxLineLength;
	}
	/**
	 * set max line length 
	 * @param maxLineLength The maxLineLength to set.
	 */
	public void setMaxLineLength(int maxLineLength) {
		this.maxLineLength = maxLineLength;
	}

	/**
	 * get variables
	 * @return Returns the variables set via setVariables().
	 */
	public Properties getVariables() {
		return variables;
	}
	/**
	 * set variables
	 * @param variables The variables to set.
	 */
	public void setVariables(Properties variables) {
		this.variables = variables;
	}

	/**
	 * check for a variable
	 * @param var var to check
	 * @param defaultval default value of var (if any, else null)
	 * @return the value of the variable, null if unknown, "" when simulating
	 */
	protected String getVariable(String var, String defaultval) {
		
		// Outside simulation an unknown name yields null, which process replaces with the default
		// or reports as an error.
		if (!simulate) {
			if (variables == null)
				return null;
			else
				return variables.getProperty(var);
		} else {
			if (defaultval == null)
				defaultval = "";
			// Simulation records each name with its default, blank if none; for a repeated name
			// the last occurrence wins. Returning "" lets parsing go on without real values.
			varlist.setProperty(var, defaultval);
			return "";
		}
	}

	/**
	 * get filename from skeleton name
	 * @param skeleton Name of skeleton
	 * @return the skeleton file in the skeleton directory
	 * @throws IOException
	 */
	public static File getSkeleton(String skeleton) throws IOException {
		// Names resolve under skeletonDir with '/', e.g. "Skeletons/job.skl" by default.
		return new File(SkeletonParser.skeletonDir + '/' + skeleton);
	}
	
	/**
	 * parse skeleton
	 * 
	 * @param writer
	 * @throws IOException
	 */
	public void process(PrintWriter writer) throws IOException {
		// Clears any simulation state left by getUsedVariables before real output.
		simulate = false;
		varlist = null;
		process(skeleton, writer, 0);
	}
	/**
	 * recurseLevel counts SKLINCLUDE nesting, with the top skeleton at level 0. The reader is
	 * closed in finally even when an error is thrown.
	 */
	protected void process(File file, PrintWriter writer, int recurseLevel) throws IOException {
		
		Matcher matchEscape;
		Matcher matchComment;
		Matcher matchVariable;
		Matcher matchInclude;
		
		String line;
		LineNumberReader r = new LineNumberReader(new FileReader(file));
		try {
			nextLine: while ((line = r.readLine()) != null) {
	
				int lineNo = r.getLineNumber();
				int start  = 0;
				// Counts every substitution on this line, nested or not, against
				// maxRecursionLevel.
				int cntVars = 0;	// nesting level counter
				
				//
				// parse line... as long as there are '%' strings in
				//
				while ( (start = line.indexOf('%', start)) >= 0) {
					
					String rest = line.substring(start);

					//
					// check with comment
					//
					matchComment = patternComment.matcher(rest);
					// Checked first and searched over the whole rest of the line, so a %//
					// anywhere further on cuts the line before other markers are handled. E.g.
					// "ABC   %// note" becomes "ABC". A line that is only a comment produces no
					// output line at all.
					if (matchComment.find())	{
						//
						// remove trailing spaces and comment
						//
						int iStart = start + matchComment.start();
						line = line.substring(0, iStart);
						iStart--;
						while (iStart >= 0 && line.charAt(iStart) == ' ') iStart--;
						line = line.substring(0, iStart+1);
						//
						// if line is empty, then do nothing
						//
						if (line.length() == 0) continue nextLine;
						continue; 
					}
					//
					// escape %
					//
					matchEscape = patternEscape.matcher(rest);
					// E.g. "AB%%C" becomes "AB%C", and scanning resumes after the kept '%' so it
					// is not read as a marker again.
					if (matchEscape.lookingAt())	{
						int iStart = matchEscape.start();
						line = line.substring(0, start+iStart+1) + line.substring(start+iStart+2);
						start += iStart + 1;
						continue;
					}
					//
					// replace variables
					//
					matchVariable = patternVariable.matcher(rest);
					if (matchVariable.lookingAt())	{
						//
						// get name
						//
						String varName = matchVariable.group(1);
						//
						// get min length
						//
						String varMin = matchVariable.group(3); 
						//
						// get max length
						//
						String varMax = matchVariable.group(5); 
						//
						// default value
						//
						String varDefault = matchVariable.group(8); 
						//
						// find out how much of our input line we have to skip...
						//
						rest = rest.substring(matchVariable.end());
						//
						// make some safety verification on the number of nested variables
						//
						if (cntVars > this.maxRecursionLevel)
							throw new IOException("Variable recursion level > "+this.maxRecursionLevel + " in " + file + " at line " + lineNo);
						// The check runs before the increment, so maxRecursionLevel+1
						// substitutions pass per line: 101 with the default.
						cntVars++;
						//
						// now replace the variable with its value. 
						//
						String varValue = this.getVariable(varName, varDefault);
						// A default applies only when no value is known; with neither, the line
						// fails.
						if (varValue == null) {
							if (varDefault == null)
								throw new IOException("Variable "+varName + " can not be processed in " + file + " at line " + lineNo);
							else
								varValue = varDefault;
						}
						//
						// now check if the variable value meets our requirements...
						//
						if (varMin != null) {
							// Shorter values are right-padded with blanks, e.g. "AB" with minimum
							// 5 gives "AB   ".
							int len = Integer.parseInt(varMin);
							while (varValue.length() < len)
								varValue = varValue + " ";
						}
						if (varMax != null) {
							// Longer values fail rather than being cut. Because padding comes
							// first, a minimum above the maximum always fails.
							int len = Integer.parseInt(varMax);
							if (varValue.length() > len)
								throw new IOException("Value of variable "+varName+"is too long: " + varValue + " in " + file + " at line " + lineNo); 
						}
						//
						// now replace the variable with the value found. line will be built again...
						//
						line = line.substring(0, start) + varValue + rest;
						//
						// we will redo the check from the same position, as the value might contain other variables to check...
						//
						continue;
					}
					//
					// now include a file...
					//
					matchInclude = patternInclude.matcher(rest);
					if (matchInclude.find())	{
						String includeType = matchInclude.group(1);
						String fileToInclude = matchInclude.group(2);
						rest = rest.substring(matchInclude.end());

						// Text before the include is written as its own output line. The included
						// lines follow, and what remains after the marker starts a new line.
						if (start > 0) {
							writer.println(line.substring(0 , start));
						}
						if (includeType.equals("SRCINCLUDE")) {
							// SRCINCLUDE copies the file verbatim with no % processing, using the
							// path as given. Each line is still held to maxLineLength, and errors
							// name the including file and line.
							LineNumberReader r2 = new LineNumberReader(new FileReader(fileToInclude));
							try {
								String line2;
								while ((line2 = r2.readLine()) != null) {
									if (line2.length() > this.maxLineLength)
										throw new IOException("line length > "+this.maxLineLength+ " in " + file + " at line " + lineNo);
									writer.println(line2);
								}
							} finally {
								r2.close();
							}
						} else {
							//
							// check recursion level
							//
							if (recurseLevel+1 > this.maxRecursionLevel)
								throw new IOException("Include recursion level > "+this.maxRecursionLevel + " in " + file + " at line " + lineNo);
							//
							// lookup the skeleton & process it...
							//
							File skl = getSkeleton(fileToInclude);
							// Included skeletons use the same variables and writer. Nesting deeper
							// than maxRecursionLevel fails: with the default 100, level 100 is
							// allowed and 101 is not.
							process(skl, writer, recurseLevel+1);
						}
						line = rest;
						start = 0;
						
						if (line.length() == 0) // anything left in line ?
							continue nextLine;	// NO => jump to next line
						else
							continue;			// YES => the rest of the line will be processed...
					}
		
					//
					// any other % is a syntax error
					//
					throw new IOException("Syntax error in " + file + " at line " + lineNo + ". Line=" + line);
				} 
				//
				// now print the line
				//
				LineNumberReader reader = new LineNumberReader(new StringReader(line));
				// Substituted values may contain line breaks. Each resulting line is written and
				// checked against maxLineLength (default 80) separately.
				String outLine;
				while ((outLine = reader.readLine()) != null)	{
					if (outLine.length() > this.maxLineLength)
						throw new IOException("resulting line length > "+this.maxLineLength+ " in " + file + " at line " + lineNo + " line " + line);
					writer.println(outLine);
				}
				reader.close();
			}
		
		} finally {
			r.close();
		}
	}
	/**
	 * get list of used variables
	 * @return the used variables with their default values
	 * @throws IOException
	 */
	public Properties getUsedVariables() throws IOException {
		
		// Runs the whole parse into a NullWriter, so included files are read and every check still
		// applies; only the output is discarded.
		simulate = true;
		varlist = new Properties();
		process(skeleton, new PrintWriter(new NullWriter()), 0);
		simulate = true;
		return varlist;
	}
	
	//
	// small internal null writer class
	//
	class NullWriter extends FilterWriter
	{
		/**
		 * Discards everything. System.out is only the required delegate, and close and flush are
		 * overridden so it is never closed or flushed.
		 */
		public NullWriter() { super(new OutputStreamWriter(System.out)); }
		public void write(String str, int off, int len) throws IOException {}
		public void write(int c) throws IOException {}
		public void write(char[] cbuf, int off, int len) throws IOException {}
		public void close() throws IOException {}
		public void flush() throws IOException {}
	}
}
