/*
 * Expands a skeleton text file line by line into a PrintWriter. It substitutes
 * %NAME(width,length,"default")% variables from a Properties set, turns %% into a single % and
 * cuts trailing %// comments. It inlines other files through %SRCINCLUDE("path")%, copied as is,
 * and %SKLINCLUDE("path")%, expanded recursively. getUsedVariables runs the same walk in simulate
 * mode into a discarding writer, so getVariable records each referenced name instead of resolving
 * it. Output lines are checked against maxLineLength, and include depth and substitutions per line
 * are bounded by maxRecursionLevel.
 */
package com.ibm.vse.security.utils;

import java.io.File;
import java.io.FileReader;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SkeletonParser {

	/**
	 * In patternVariable, group 1 is the name, 3 the minimum width, 5 the maximum length and 8 the
	 * quoted default, inside which \" or "" stands for a quote, as in %USER(8,8,"X")%.
	 */
	protected static Pattern patternEscape = Pattern.compile("%%"),
			patternComment = Pattern.compile("%//"),
			patternVariable = Pattern
					.compile("%(\\w+)(\\((\\d+)?(,(\\d+)?(,(\"{1,1}((\\\\\"|\"\"|[^\"])*?)\"{1,1})?)?)?\\))?%"),
			patternInclude = Pattern
					.compile("%(SKLINCLUDE|SRCINCLUDE)\\(\"((.*?))\"\\)%");

	public static int DEFAULT_RECURSIONE_LEVEL = 100;

	public static int DEFAULT_MAX_LINE_LENGTH = 80;

	protected int maxRecursionLevel = DEFAULT_RECURSIONE_LEVEL,
			maxLineLength = DEFAULT_MAX_LINE_LENGTH;

	protected Properties variables = null;

	protected boolean simulate = false;

	protected Properties varlist = null;

	protected File skeleton = null;

	public SkeletonParser(File skeleton) {
		this.skeleton = skeleton;
	}

	public int getMaxRecursionLevel() {
		return maxRecursionLevel;
	}

	public void setMaxRecursionLevel(int maxRecursionLevel) {
		this.maxRecursionLevel = maxRecursionLevel;
	}

	public int getMaxLineLength() {
		return maxLineLength;
	}

	public void setMaxLineLength(int maxLineLength) {
		this.maxLineLength = maxLineLength;
	}

	public Properties getVariables() {
		return variables;
	}

	public void setVariables(Properties variables) {
		this.variables = variables;
	}

	/**
	 * In normal mode a null result (no property, or no variables set) makes the caller use the
	 * default or fail. In simulate mode the name is recorded with its default, or "" if none, and
	 * "" is returned so expansion can continue.
	 */
	protected String getVariable(String name, String defaultValue) {
		if (!simulate) {
			if (variables == null) {
				return null;
			} else {
				return variables.getProperty(name);
			}
		} else {
			if (defaultValue == null) {
				defaultValue = "";
			}
			varlist.setProperty(name, defaultValue);
			return "";
		}
	}

	/**
	 * Resolves a SKLINCLUDE name as a plain path; it is protected so subclasses can change how
	 * names map to files.
	 */
	protected File getSkeleton(String skl) throws IOException {
		return new File(skl);
	}

	public void process(PrintWriter writer) throws IOException {
		simulate = false;
		varlist = null;
		process(skeleton, writer, 0);
	}

	protected void process(File file, PrintWriter writer, int recursionLevel)
			throws IOException {
		LineNumberReader reader = new LineNumberReader(new FileReader(file));
		try {
		for (String line, source; (line = reader.readLine()) != null;) {
			// recursions counts substitutions on this one line, so a value that keeps expanding
			// into more variables eventually raises an error.
			int lineno = reader.getLineNumber(), posVar = 0, recursions = 0;
			boolean isLineEmpty = false;
			while ((posVar = line.indexOf('%', posVar)) >= 0) {
				String substr = line.substring(posVar);
				Matcher matcher = patternComment.matcher(substr);
				// find() looks anywhere after posVar. The line is cut at %// and its trailing
				// spaces are dropped. If nothing is left, the whole line is suppressed rather than
				// printed as an empty line.
				if (matcher.find()) {
					int mbegin = posVar + matcher.start();
					source = line.substring(0, mbegin);
					for (--mbegin; mbegin >= 0 && source.charAt(mbegin) == ' '; --mbegin)
						;
					line = source.substring(0, mbegin + 1);
					if (line.length() == 0) {
						isLineEmpty = true;
						break;
					}
					continue;
				}
				matcher = patternEscape.matcher(substr);
				// posVar is set just past the kept %, so the collapsed character is not rescanned
				// as the start of a new directive.
				if (matcher.lookingAt()) {
					int mbegin = posVar + matcher.start();
					posVar = mbegin + 1;
					line = line.substring(0, posVar) + line.substring(posVar + 1);
					continue;
				}
				matcher = patternVariable.matcher(substr);
				if (matcher.lookingAt()) {
					String name, width, length, defval;
					name = matcher.group(1);
					width = matcher.group(3);
					length = matcher.group(5);
					defval = matcher.group(8);
					if (defval != null) {
						defval = defval.replaceAll("\\\\\"|\"\"", "\"");
					}
					source = substr.substring(matcher.end());
					if (recursions > maxRecursionLevel) {
						throw new IOException("Variable recursion level > "
								+ maxRecursionLevel + " in " + file + " at line "
								+ lineno);
					}
					++recursions;
					substr = getVariable(name, defval);
					if (substr == null) {
						if (defval == null) {
							throw new IOException("Variable " + name
									+ " can not be processed in " + file
									+ " at line " + lineno);
						} else {
							substr = defval;
						}
					}
					// Padding happens before the length check. For %A(5,3)% with value "ab", the
					// value becomes "ab" plus three spaces, length 5 > 3, so the line fails.
					if (width != null) {
						int wid = Integer.parseInt(width);
						while (substr.length() < wid) {
							substr += " ";
						}
					}
					if (length != null) {
						int len = Integer.parseInt(length);
						if (substr.length() > len) {
							throw new IOException("Value of variable " + name
									+ "is too long: " + substr + " in " + file
									+ " at line " + lineno);
						}
					}
					// rescan from the substituted value to resolve nested variables
					line = line.substring(0, posVar) + substr + source;
					continue;
				}
				matcher = patternInclude.matcher(substr);
				// Text before the directive is printed as its own line, then the included content
				// follows. The rest of the line is rescanned from position 0 and is printed only
				// if it is non-empty.
				if (matcher.find()) {
					String type, name;
					type = matcher.group(1);
					name = matcher.group(2);
					source = substr.substring(matcher.end());
					if (posVar > 0) {
						writer.println(line.substring(0, posVar));
					}
					if (type.equals("SRCINCLUDE")) {
						LineNumberReader reader1 = new LineNumberReader(
								new FileReader(name));

						try {
						for (; (line = reader1.readLine()) != null;) {
							// SRCINCLUDE lines are not expanded, only length-checked. Errors
							// report the including file and line, not the position in the included
							// file.
							if (line.length() > maxLineLength) {
								throw new IOException(
										"line length > " + maxLineLength + " in "
												+ file + " at line " + lineno);
							}
							writer.println(line);
						}
						} finally {
							reader1.close();
						}
					} else { /* SKLINCLUDE */
						// Each nested SKLINCLUDE adds one level. With the default of 100, a chain
						// deeper than 100 skeletons fails.
						if ((recursionLevel + 1) > maxRecursionLevel) {
							throw new IOException("Include recursion level > "
									+ maxRecursionLevel + " in " + file
									+ " at line " + lineno);
						}
						process(getSkeleton(name), writer, recursionLevel + 1);
					}
					line = source;
					posVar = 0;
					if (line.length() == 0) {
						isLineEmpty = true;
						break;
					}
					continue;
				}
				// Any % that starts none of the four recognised forms, such as a lone % in text,
				// is rejected.
				throw (new IOException("Syntax error in " + file + " at line "
						+ lineno));
			}
			if (!isLineEmpty) {
				if (line.length() > maxLineLength) {
					throw new IOException("resulting line length > "
							+ maxLineLength + " in " + file + " at line "
							+ lineno);
				}
				writer.println(line);
			}
		}
		} finally {
			reader.close();
		}

	}

	/**
	 * Returns each variable referenced in the skeleton and its includes, mapped to its default
	 * text, or "" where none is given.
	 */
	public Properties getUsedVariables() throws IOException {
		Properties retvalue;
		simulate = true;
		varlist = new Properties();
		process(skeleton, new PrintWriter(new NullWriter()), 0);
		simulate = true;
		retvalue = varlist;
		return retvalue;
	}

	/**
	 * Discards all output. The wrapped System.out writer is never reached because every write,
	 * flush and close is overridden.
	 */
	class NullWriter extends FilterWriter {

		public NullWriter() {
			super(new OutputStreamWriter(System.out));
		}

		public void write(String str, int off, int len) throws IOException {
		}

		public void write(int c) throws IOException {
		}

		public void write(char[] cbuf, int off, int len) throws IOException {
		}

		public void close() throws IOException {
		}

		public void flush() throws IOException {
		}

	}
}
