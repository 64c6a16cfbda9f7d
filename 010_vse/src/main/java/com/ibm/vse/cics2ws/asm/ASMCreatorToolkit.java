/*
 * Generates an assembler source file and a matching job file from text skeletons. The constructor
 * loads '@'-separated general patterns, parameter patterns and a client or server skeleton through
 * readFromFile, which also evaluates #if directives against the WSInformation, then checks that
 * the skeleton's general and param references resolve. generateCode walks the skeleton's type/text
 * pairs, appending static text, expanded general patterns, per-parameter patterns or a generated
 * copybook, then replaces the inParm-check tags with name-dispatch code built from the GUI node
 * tree. The result is written with column-72 continuation handling, and createJob writes the job
 * file beside it. The loaded patterns and skeleton are held in fields and are not changed by
 * generateCode, so repeated calls see the same input.
 */
package com.ibm.vse.cics2ws.asm;

import com.ibm.vse.cics2ws.CopybookGenerator;
import com.ibm.vse.cics2ws.ui.AbstractGUINode;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.genericnodes.RootGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class ASMCreatorToolkit
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Skeleton tokens split on '@': even positions hold a type marker (static, general or param)
	 * and the next odd position holds its text or pattern name; testSkeletons and generateCode
	 * both rely on this pairing.
	 */
	private String[] skeleton;

	/**
	 * General pattern bodies keyed by name with line breaks removed from the name; bodies keep
	 * their line breaks and may contain %placeholder% references.
	 */
	private Hashtable<String, String> generalPatterns;
	/**
	 * Parameter pattern bodies, looked up in createParamPattern by pattern type and parameter
	 * type.
	 */
	private ParameterPatternList paramPatterns;

	/**
	 * Supplies placeholder values and the variables tested by #if directives, so it must be set
	 * before any file is read.
	 */
	private final WSInformation info;

	/**
	 * The paths are relative, so File resolves them against the process working directory.
	 */
	private static final String GENERAL_PATTERN_FILENAME = "asm_skeletons/general_patterns.skl";
	private static final String PARAM_PATTERN_FILENAME = "asm_skeletons/parameter_patterns.skl";
	private static final String JOB_FILENAME = "asm_skeletons/job_patterns.skl";

	private static final String CLIENT_SKELETON_FILENAME = "asm_skeletons/skeleton_client.skel";
	private static final String SERVER_SKELETON_FILENAME = "asm_skeletons/skeleton_server.skel";

	/**
	 * Message prefixes that errorMessage combines with the offending token and an estimated line
	 * number.
	 */
	private static final String UNEXPECTED_TOKEN = "Unexpected token or missing delimiter near";
	private static final String UNRESOLVED_PARAM_REF = "Unresolved reference to parameter pattern";
	private static final String UNRESOLVED_GENERAL_REF = "Unresolved reference to general pattern";
	private static final String GENERAL_ERROR = "Could not extract any parameter placeholders in general pattern";
	private static final String PARAM_ERROR = "Could not extract any parameter placeholders in parameter pattern";

	protected ASMCreatorToolkit(WSInformation info, final String skeletonFileName) throws MalformedCodeException, FileNotFoundException
	{
		super();
		this.info = info;
		// info is assigned first because readFromFile queries it for #if variables, and both
		// pattern sets are loaded before testSkeletons because it checks each general and param
		// reference against them.
		initGeneralPatterns();
		initParameterPatterns();
		initSkeleton(skeletonFileName);
		testSkeletons();
	}

	/**
	 * Creates an ASM Creator Toolkit for server connector. 
	 * @param info Information holding the data for the WS to process.
	 * @throws MalformedCodeException Thrown when there is a format failure.
	 * @throws FileNotFoundException Thrown when the skeleton file was not found.
	 */
	public ASMCreatorToolkit(WSServerInformation info) throws MalformedCodeException, FileNotFoundException
	{
		// Server and client toolkits differ only in the skeleton file; both use the same pattern
		// files.
		this(info, SERVER_SKELETON_FILENAME);
	}

	/**
	 * Creates an ASM Creator Toolkit for Client connector. 
	 * @param info Information holding the data for the WS to process.
	 * @throws MalformedCodeException Thrown when there is a format failure.
	 * @throws FileNotFoundException Thrown when the skeleton file was not found.
	 */
	public ASMCreatorToolkit(WSClientInformation info) throws MalformedCodeException, FileNotFoundException
	{
		this(info, CLIENT_SKELETON_FILENAME);
	}

	private void initGeneralPatterns() throws MalformedCodeException, FileNotFoundException
	{
		generalPatterns = new Hashtable<String, String>();

		String allGeneralPatterns = readFromFile(GENERAL_PATTERN_FILENAME);
		// Tokens alternate name and body; a name left without a body makes the second nextToken
		// throw, which is reported as GENERAL_ERROR.
		StringTokenizer regExpTokenizer = new StringTokenizer(allGeneralPatterns, "@");

		try
		{
			while (regExpTokenizer.hasMoreTokens())
			{
				// A repeated name replaces the earlier body, since Hashtable.put keeps only the
				// last value.
				generalPatterns.put(removeLineBreaks(regExpTokenizer.nextToken()), regExpTokenizer.nextToken());
			}
		} catch (NoSuchElementException e)
		{
			throw new MalformedCodeException(GENERAL_ERROR);
		}
	}

	private void initParameterPatterns() throws MalformedCodeException, FileNotFoundException
	{
		paramPatterns = new ParameterPatternList();

		String allParamPatterns = readFromFile(PARAM_PATTERN_FILENAME);
		// Each pattern is a triple: pattern type and parameter type, both stripped of line breaks,
		// then the body kept as it is; an incomplete trailing triple raises PARAM_ERROR.
		StringTokenizer paramPatternTokenizer = new StringTokenizer(allParamPatterns, "@");
		while (paramPatternTokenizer.hasMoreTokens())
		{
			try
			{
				paramPatterns.addPattern(removeLineBreaks(paramPatternTokenizer.nextToken()), removeLineBreaks(paramPatternTokenizer.nextToken()), paramPatternTokenizer.nextToken());
			} catch (NoSuchElementException e)
			{
				throw new MalformedCodeException(PARAM_ERROR);
			}
		}
	}

	private void initSkeleton(final String filename) throws MalformedCodeException, FileNotFoundException
	{
		String allSkeletonElements = readFromFile(filename);
		// StringTokenizer merges adjacent '@' characters and returns no empty tokens, so '@@' adds
		// no entry to the array.
		StringTokenizer skeletonTokenizer = new StringTokenizer(allSkeletonElements, "@");

		// countTokens sizes the array exactly before any token is consumed.
		skeleton = new String[skeletonTokenizer.countTokens()];
		int i = 0;
		while (skeletonTokenizer.hasMoreTokens())
		{
			skeleton[i++] = skeletonTokenizer.nextToken();
		}
	}

	private void testSkeletons() throws MalformedCodeException
	{
		// Steps over type/text pairs: the type marker is at i and its argument at i + 1.
		for (int i = 0; i < skeleton.length; i += 2)
		{
			String type = removeLineBreaks(skeleton[i]);
			String text = removeLineBreaks(skeleton[i + 1]);
			if (!type.equals("general") && !type.equals("param") && !type.equals("static"))
				throw new MalformedCodeException(errorMessage(i, UNEXPECTED_TOKEN));
			if (type.equals("general") && !generalPatterns.containsKey(text))
				throw new MalformedCodeException(errorMessage(i + 1, UNRESOLVED_GENERAL_REF));
			if (type.equals("param"))
			{
				// second parm type is copybook
				if (text.equals("comm-area"))
				{
					// ok
				} else
				{
					if (!paramPatterns.contains(text))
					{
						throw new MalformedCodeException(errorMessage(i + 1, UNRESOLVED_PARAM_REF));
					}
				}

			}
		}
	}

	/**
	 * Estimates where an error lies by joining all tokens before errorPosition plus the first line
	 * of the bad token and counting the newline-separated pieces; the '@' delimiters are not in
	 * the tokens, so only the text between them is counted.
	 */
	private String errorMessage(int errorPosition, String errorString)
	{
		StringBuffer tmp = new StringBuffer();
		for (int i = 0; i < errorPosition; ++i)
			tmp.append(skeleton[i]);
		String errorToken;
		// A blank or newline-only token has no first line to show, so a fixed label is used
		// instead.
		if (skeleton[errorPosition].equals("") || skeleton[errorPosition].equals("\n"))
			errorToken = "<empty token>";
		else
			errorToken = new StringTokenizer(skeleton[errorPosition], "\n").nextToken();
		tmp.append(errorToken);
		return errorString + " \"" + errorToken + "\" in line " + Integer.toString(new StringTokenizer(tmp.toString(), "\n").countTokens());
	}

	/**
	 * Deletes every '\n' wherever it occurs, not only at the ends: '\ngeneral\n' becomes 'general'
	 * and 'a\nb' becomes 'ab'; other whitespace is kept.
	 */
	private String removeLineBreaks(final String text)
	{
		StringBuffer buffer = new StringBuffer(text);
		while (buffer.indexOf("\n") != -1)
			buffer.replace(buffer.indexOf("\n"), buffer.indexOf("\n") + 1, "");
		return buffer.toString();
	}

	/**
	 * Returns the kept lines of the file, each followed by '\n'.
	 */
	private String readFromFile(String filename) throws FileNotFoundException, MalformedCodeException
	{
		StringBuffer resultBuffer = new StringBuffer();
		
		File f;
		f = new File(filename);
		// A missing file is reported both in a dialog and as FileNotFoundException, which the
		// constructors pass on to their caller.
		if (!f.isFile())
		{
			String errorMesage = "Skeleton file not found: " + filename;
			JOptionPane.showMessageDialog(
					MainFrame.getInstance(),
					errorMesage,
					"Error",
					JOptionPane.ERROR_MESSAGE);
			throw new FileNotFoundException(errorMesage);
		}
		
		// Lines whose trimmed text starts with '#' are directives or comments and are never
		// copied. '#if %var%' keeps the following lines only when the variable's value parses as
		// true ("true", case-insensitive). '#if not %var%' inverts that, '#elseif' flips the
		// current state and '#endif' restores the state saved by its '#if'. A syntax error is
		// shown in a dialog and the method throws MalformedCodeException.
		boolean ignoringlines = false;
		// Each #if pushes the ignoring state in force before it, so #elseif can tell whether the
		// enclosing block is excluded and #endif can restore it.
		Stack<Boolean> conditionStack = new Stack<Boolean>();
		
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(f));
			String line = null;
			while (((line = in.readLine()) != null))
			{
				String trimmed = line.trim();
				
				if (trimmed.startsWith("#if")) // expected format: #if <varname>
				{
					StringTokenizer split = new StringTokenizer(trimmed, " ");
					split.nextToken(); // #if
					if (!split.hasMoreTokens()) // condition missing
					{
						String errorMesage = "Syntax error (malformed #if) in skeleton file: " + filename + "\nLine: " + line;
						JOptionPane.showMessageDialog(
								MainFrame.getInstance(),
								errorMesage,
								"Error",
								JOptionPane.ERROR_MESSAGE);
						throw new IOException(errorMesage);
					}
					String cond = split.nextToken(); // condition
					boolean invertCondition = false;
					// 'not' is matched case-insensitively, so '#if NOT %x%' also inverts.
					if (cond.equalsIgnoreCase("not"))
					{
						invertCondition = true;
						if (!split.hasMoreTokens()) // condition missing
						{
							String errorMesage = "Syntax error (malformed #if not) in skeleton file: " + filename + "\nLine: " + line;
							JOptionPane.showMessageDialog(
									MainFrame.getInstance(),
									errorMesage,
									"Error",
									JOptionPane.ERROR_MESSAGE);
							throw new IOException(errorMesage);
						}
						cond = split.nextToken(); // condition after not
					}
					// Only a token wrapped in '%' on both sides is accepted; '%debug%' names the
					// variable 'debug'.
					if (cond.startsWith("%") && cond.endsWith("%"))
					{
						String varname = cond.substring(1, cond.length() - 1);
						
						ArrayList<String> varnames = new ArrayList<String>();
						varnames.add(varname);
						// The value comes from the same getData call used for pattern
						// placeholders, given a one-element list.
						String value = info.getData(varnames).get(varname);
						if (value == null)
						{
							String errorMesage = "Syntax error (variable " + varname + " not defined) in skeleton file: " + filename + "\nLine: " + line;
							JOptionPane.showMessageDialog(
									MainFrame.getInstance(),
									errorMesage,
									"Error",
									JOptionPane.ERROR_MESSAGE);
							throw new IOException(errorMesage);
						}
						// Boolean.parseBoolean yields true only for 'true' in any case; 'yes', '1'
						// or any other value counts as false.
						boolean keepLines = Boolean.parseBoolean(value);
						if (invertCondition)
						{
							keepLines = !keepLines;
						}
						conditionStack.push(ignoringlines);
						// Lines stay excluded when an outer block already excludes them: outer
						// kept (false) with a false condition gives true, and outer excluded
						// (true) stays true whatever the condition.
						ignoringlines = ignoringlines || !keepLines;
					} else
					{
						String errorMesage = "Syntax error (malformed variable in #if) in skeleton file: " + filename + "\nLine: " + line;
						JOptionPane.showMessageDialog(
								MainFrame.getInstance(),
								errorMesage,
								"Error",
								JOptionPane.ERROR_MESSAGE);
						throw new IOException(errorMesage);
					}
				} else if (trimmed.startsWith("#elseif")) // expected format: #elseif
				{
					if (conditionStack.isEmpty())
					{
						String errorMesage = "Syntax error (no matching #if found for #elseif) in skeleton file: " + filename + "\nLine: " + line;
						JOptionPane.showMessageDialog(
								MainFrame.getInstance(),
								errorMesage,
								"Error",
								JOptionPane.ERROR_MESSAGE);
						throw new IOException(errorMesage);
					}
					// invert the current condition, unless the enclosing block is excluded
					ignoringlines = conditionStack.peek() || !ignoringlines;
				} else if (trimmed.startsWith("#endif")) // expected format: #endif
				{
					if (conditionStack.isEmpty())
					{
						String errorMesage = "Syntax error (no matching #if found for #endif) in skeleton file: " + filename + "\nLine: " + line;
						JOptionPane.showMessageDialog(
								MainFrame.getInstance(),
								errorMesage,
								"Error",
								JOptionPane.ERROR_MESSAGE);
						throw new IOException(errorMesage);
					}
					// Restores the state from before the matching #if; an #if with no #endif keeps
					// its state to the end of the file.
					ignoringlines = conditionStack.pop();
				}
				
				if (!trimmed.startsWith("#") && !ignoringlines)
					resultBuffer.append(line).append("\n");
			}
		} catch (IOException e)
		{
			// Read failures and the directive errors above both end with this single message; only
			// the dialog shown earlier carries the specific cause.
			e.printStackTrace();
			throw new MalformedCodeException("Could not read " + filename);
		} finally
		{
			try
			{
				in.close();
			} catch (IOException e)
			{
				// do nothing
			}
		}
		return resultBuffer.toString();
	}

	/**
	 * Generates the code to be written out to the .asm file.
	 * @param f File where the ASM program is stored.
	 * @param tranid Transaction id.
	 * @param rootNode Root node to find the structures in.
	 * @param aRootGroup Root group used to generate the copybook.
	 * @return True if creating was successfully, else false.
	 * @throws MalformedCodeException
	 */
	public boolean generateCode(File f, String tranid, AbstractGUINode rootNode, RootGroup aRootGroup) throws MalformedCodeException
	{
		// The whole program text is built in memory before anything is written, so a failure while
		// expanding returns false without creating the source file.
		StringBuffer result = new StringBuffer();

		String skelEntry;
		String skelItem;

		// Each branch advances i one extra step to consume the text after its type marker; any
		// token that is not exactly one of the three markers is passed over.
		for (int i = 0; i < skeleton.length; ++i)
		{
			skelEntry = skeleton[i];
			if (skelEntry.equals("static"))
			{
				++i;
				result.append(skeleton[i]);
			} else if (skelEntry.equals("general"))
			{
				++i;
				// The name is stripped of line breaks to match the keys stored by
				// initGeneralPatterns.
				result.append(createGeneralPattern(removeLineBreaks(skeleton[i])));
			} else if (skelEntry.equals("param"))
			{
				++i;
				try
				{
					skelItem = removeLineBreaks(skeleton[i]);
					StringBuffer tmp;

					// for all parameters of the wsdl file
					if (skelItem.equals("comm-area"))
					{
						// comm-area inserts the copybook generated from aRootGroup; any other name
						// expands that parameter pattern once per matching parameter.
						tmp = createCopybookParamPattern(aRootGroup);
					} else
					{
						tmp = createParamPattern(skelItem);
					}
					result.append(tmp);

				} catch (Exception e)
				{
					// A failure in any param section, including copybook file I/O, ends generation
					// with false before a file is written.
					e.printStackTrace();
					return false;
				}
			}
		}
		
		// Every occurrence of the tag gets the same dispatch code built from rootNode; each pass
		// searches the buffer again from the start.
		while (result.indexOf("<inParm-check-cics2ws-level1>") != -1)
		{
			result.replace(result.indexOf("<inParm-check-cics2ws-level1>"),
						result.indexOf("<inParm-check-cics2ws-level1>") +
							("<inParm-check-cics2ws-level1>").length(),
							createASMChildsCICS2WSLevel1(rootNode));
		}
		
		while (result.indexOf("<inParm-check-ws2cics-level1>") != -1)
		{
			result.replace(result.indexOf("<inParm-check-ws2cics-level1>"),
						result.indexOf("<inParm-check-ws2cics-level1>") +
							("<inParm-check-ws2cics-level1>").length(),
							createASMChildsWS2CICSLevel1(rootNode));
		}
		
		try
		{
			// Tags have the form '<inParm-check-struct>N</inParm-check-struct>', where the text up
			// to the next '<' after the opening tag is a node index N; the whole tag pair is
			// replaced by code testing the children of node N.
			while (result.indexOf("<inParm-check-struct>") > -1)
			{
				// The substring runs to the end of the closing tag, and indexOf('<') then cuts it
				// back to the index text: '3</inParm-check-struct>' gives '3'.
				String tmpString = result.substring(
						result.indexOf("<inParm-check-struct>") + ("<inParm-check-struct>").length(),
						result.indexOf("</inParm-check-struct>") + ("</inParm-check-struct>").length());
				
				tmpString = tmpString.substring(
						0,
						tmpString.indexOf("<"));
				
				if(tmpString != "*")
					result.replace(result.indexOf("<inParm-check-struct>"),
							result.indexOf("</inParm-check-struct>") + ("</inParm-check-struct>").length(),
							createASMChildsStruct(tmpString, rootNode));
			}
		}catch (StringIndexOutOfBoundsException e)
		{
			// A missing closing tag makes substring throw, and generation ends with false before
			// any file is written.
			e.printStackTrace();
			return false;
		}
		// The source is written before the job file; a failed write returns false and no job file
		// is created.
		if (!writeOutFile(removeBlankLines(result), f))
			return false;
		String absolutePath = f.getAbsolutePath();
		// The job file takes the source path with its last extension replaced: /out/PROG.asm
		// becomes /out/PROG.job, or /out/PROG.jcl in Eclipse mode.
		int dotPos = absolutePath.lastIndexOf(".");
		if (dotPos >= 0)
			absolutePath = absolutePath.substring(0, dotPos);
		String ext = ".job";
		if (UiCentral.getInstance().isEclipseMode())
			ext = ".jcl";
		// A declined overwrite still counts as success, because createJob returns true in that
		// case.
		if (!createJob(new File(absolutePath + ext), tranid))
			return false;
		return true;
	}

	/**
	 * For each child of the node at the given index, JAS branches past a 16-byte name constant
	 * leaving its address in R14, CLC compares HNAME with that constant, and JE jumps to IPARAM
	 * plus the child's index on a match; a final J PARAMERR handles no match.
	 */
	private String createASMChildsStruct(String tmpString, AbstractGUINode a) 
	{
		String result = "";
		int index = 0;
		try
		{
			// An index that does not parse is reported in a dialog and index stays 0, so the node
			// at index 0 is used.
			index = Integer.parseInt(tmpString);
		}catch(NumberFormatException e)
		{
			JOptionPane.showMessageDialog(
					MainFrame.getInstance(),
					"Internal error occurred reading the parameter index: " + tmpString,
					"Internal Error",
					JOptionPane.ERROR_MESSAGE);
		}
		try
		{
			Enumeration e = a.getNodeByIndex(index).children();
			while(e.hasMoreElements())
			{
				a = (AbstractGUINode) e.nextElement();
				String part;
				part = "         JAS  R14,*+4+16\n";
				String nameLine = "         DC CL16'" + a.getNodeName();
				// The prefix is 17 characters, so padding to 38 places the closing quote in column
				// 39 for names of up to 21 characters.
				while (nameLine.length() < 38)
					nameLine += " ";
				part += nameLine + "'\n";
				part += "         CLC  HNAME,0(R14)         IS IS " + a.getNodeName() + " ?\n";
				String jumpLine = "         JE IPARAM" + a.getIndex();
				// Padding to 35 makes the 'YES' remark start in column 36.
				while (jumpLine.length() < 35)
					jumpLine += " ";
				part += jumpLine + "YES\n";
				
				result += part;
			}
			// The trailing '*' opens a comment line, so whatever followed the closing tag on the
			// same skeleton line becomes assembler comment text.
			result += "         J PARAMERR                     ELSE ERROR\n*"; 

		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}
		
		
		return result;
	}

	/**
	 * Builds the same dispatch entries as createASMChildsStruct for the children of the root's
	 * first child, without the closing J PARAMERR; returns null when the root is not a NodeC2ws.
	 */
	private String createASMChildsCICS2WSLevel1(AbstractGUINode a)
	{
		if(!(a instanceof NodeC2ws)) {
			System.out.println("ASMCreatorToolkit.createASMChildsCICS2WSLevel1(): Invalid class provided, expecting NodeC2WS.");
			return null;
		}
		String result = "";
		
		NodeC2ws curnode = (NodeC2ws) a.getChildAt(0);
		Enumeration e = curnode.children();
		while (e.hasMoreElements())
		{
			curnode = (NodeC2ws) e.nextElement();
			String part;
			part = "         JAS  R14,*+4+16\n";
			String nameLine = "         DC CL16'" + curnode.getNodeName();
			while (nameLine.length() < 38)
				nameLine += " ";
			part += nameLine + "'\n";
			part += "         CLC  HNAME,0(R14)         IS IS " + curnode.getNodeName() + " ?\n";
			String jumpLine = "         JE IPARAM" + curnode.getIndex();
			while (jumpLine.length() < 35)
				jumpLine += " ";
			part += jumpLine + "YES\n";
			
			result += part;
		}
		
		return result;
	}
	
	/**
	 * Same as createASMChildsCICS2WSLevel1, but reads the children of the root's second child
	 * (index 1) and requires a NodeWs2c root.
	 */
	private String createASMChildsWS2CICSLevel1(AbstractGUINode a)
	{
		if(!(a instanceof NodeWs2c)) {
			System.out.println("ASMCreatorToolkit.createASMChildsWS2CICSLevel1(): Invalid class provided, expecting NodeWS2C.");
			return null;
		}
		String result = "";
		
		NodeWs2c curnode = (NodeWs2c) a.getChildAt(1);
		Enumeration e = curnode.children();
		while (e.hasMoreElements())
		{
			curnode = (NodeWs2c) e.nextElement();
			String part;
			part = "         JAS  R14,*+4+16\n";
			String nameLine = "         DC CL16'" + curnode.getNodeName();
			while (nameLine.length() < 38)
				nameLine += " ";
			part += nameLine + "'\n";
			part += "         CLC  HNAME,0(R14)         IS IS " + curnode.getNodeName() + " ?\n";
			String jumpLine = "         JE IPARAM" + curnode.getIndex();
			while (jumpLine.length() < 35)
				jumpLine += " ";
			part += jumpLine + "YES\n";
			
			result += part;
		}
		
		return result;

	}

	/**
	 * Copies the text line by line into f, splitting long lines into continuation lines and
	 * dropping leftover inParm-check-struct tag fragments; any error is shown in a dialog and
	 * reported as false.
	 */
	private boolean writeOutFile(StringBuffer out, File f)
	{
		try
		{
			PrintWriter pr = new PrintWriter(new FileOutputStream(f));
			String line;
			BufferedReader br;
			br = new BufferedReader(new StringReader(out.toString()));
			while ((line = (br.readLine())) != null)
			{
				// A line that already ends in 'X' is written unchanged even when it is longer than
				// 71 characters.
				if(line.length()>71 && !line.endsWith("X"))
					printLines(line, pr);
				else if((line.startsWith("*/inParm-check-struct>")) || (line.startsWith("*inParm-check-struct>")) || (line.startsWith("*nParm-check-struct>")) || (line.startsWith("/inParm-check-struct>")) || (line.startsWith("inParm-check-struct>")) || (line.startsWith("nParm-check-struct>")))
					;
				else
					pr.println(line);
			}
			br.close();
			pr.flush();
			pr.close();
			return true;
		} catch (Throwable t)
		{
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "Error creating the source file: " + t.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Writes the first 71 characters with 'X' in column 72 as the continuation mark, then the rest
	 * after 15 blanks so it resumes in column 16; a 100-character line becomes 71 characters plus
	 * 'X', then 15 blanks and 29 characters. A rest still over 71 characters is split again.
	 */
	private void printLines(String line, PrintWriter pr)
	{
		String part1 = line.substring(0, 71);
		pr.println(part1 + "X");
		String part2 = line.substring(71, line.length());
		part2 = get15Blanks() + part2;
		if (part2.length()>71 && !line.endsWith("X"))
			printLines(part2, pr);
		else
			pr.println(part2);
	}

	private String get15Blanks()
	{
		return "               ";
	}

	/**
	 * Generates the copybook for aRootGroup into a temporary file, reads it back, deletes the file
	 * and returns the text prefixed by '*', which makes its first line an assembler comment line.
	 */
	private StringBuffer createCopybookParamPattern(RootGroup aRootGroup) throws MalformedCodeException, Exception
	{
		StringBuffer wsResult = new StringBuffer();

		File tempfile = File.createTempFile("copybook", "tmp");
		CopybookGenerator.generateCopybookFile(0, tempfile, aRootGroup);

		StringBuffer copybookBuffer = new StringBuffer();
		BufferedReader br = new BufferedReader(new FileReader(tempfile));
		String line;
		while (((line = br.readLine()) != null))
		{
			// Every hyphen becomes an underscore, so CUST-NAME becomes CUST_NAME.
			String outline = line.replace('-', '_');
			copybookBuffer.append(outline).append("\n");
		}
		br.close();
		tempfile.delete();

		wsResult.append("*" + copybookBuffer);

		return wsResult;
	}

	/**
	 * Expands the pattern of type ptype once for each parameter whose type has such a pattern and
	 * whose direction suits ptype, filling placeholders with that parameter's data via
	 * info.getData(phs, i); any other ptype yields an empty buffer.
	 */
	private StringBuffer createParamPattern(String ptype) throws MalformedCodeException, Exception
	{
		
		StringBuffer paramResult = new StringBuffer();
		for (int i = 0; i < info.getParameterCount(); i++)
		{
			WSParameter curparm = info.getParameter(i);
			String pattern = paramPatterns.getPattern(ptype, curparm.getType());
			if (pattern != null)
			{
				// direction 1 is an input parameter, 2 an output parameter
				if(
						(ptype.equals("param-to-commarea") && curparm.getDirection() == WSParameter.DIRECTION_IN) ||
						(ptype.equals("commarea-to-param") && curparm.getDirection() == WSParameter.DIRECTION_OUT) ||
						(ptype.equals("i_ct") && curparm.getDirection() == WSParameter.DIRECTION_IN)
				  )
				{
					ArrayList<String> phs = findPlaceholders(pattern);
					paramResult.append(replaceVariables(pattern, info.getData(phs, i)));
					
				}
			}
		}
		return paramResult;
	}

	/**
	 * Collapses runs of line breaks until none are adjacent, so 'A\n\n\nB' becomes 'A\nB'; lines
	 * holding only blanks are not empty and are kept. The buffer is changed in place and returned.
	 */
	private StringBuffer removeBlankLines(StringBuffer in)
	{
		while (in.indexOf("\n\n") != -1)
			in.replace(in.indexOf("\n\n"), in.indexOf("\n\n") + 2, "\n");
		return in;
	}

	/**
	 * Splits input on '%' and treats the tokens as alternating literal and placeholder, starting
	 * with a literal; an unknown placeholder is printed and replaced by 'XXX>name<XXX' so it
	 * stands out in the output.
	 */
	private StringBuffer replaceVariables(String input, Hashtable<String, String> mappings) throws MalformedCodeException
	{
		StringBuffer result = new StringBuffer();
		StringTokenizer t = new StringTokenizer(input, "%");
		result.append(t.nextToken());
	
		while(t.hasMoreTokens())
		{
			try
			{
				String key = t.nextToken();
				String truncLengtH = "";
				int truncLength = 0;
				
				// expected structures:
				//   name   or   name&<number>trim
				if(key.endsWith("trim"))
				{
					truncLengtH = key.substring(key.indexOf("&") + 1, key.length()-4);
					// A width that is not a number throws NumberFormatException, which is not
					// caught here.
					truncLength = Integer.parseInt(truncLengtH);
					key.substring(0, key.indexOf("&"));
				}
					
				String value = mappings.get(key);
				if(value == null)
				{
					System.out.println("Error: Variable " + key + " not in value table.");
					value = "XXX>" + key + "<XXX";
				}
				// Width 0 means no trimming, so '&0trim' leaves the value as it is.
				if(truncLength != 0)
				{
					if(value.length() > truncLength)
						value = value.substring(0, truncLength);
					else
						while(value.length() < truncLength)
						{
							value += " ";
						}
						
				}
				
				result.append(value);
				// Consumes the literal after the placeholder so the next pass starts at a
				// placeholder again.
				if (t.hasMoreTokens())
					result.append(t.nextToken());
			}catch(NullPointerException e)
			{
				e.printStackTrace();
				throw new MalformedCodeException();
			}
		}
		return result;
	}

	/**
	 * Returns the names between '%' pairs: 'L %a% X %b%' splits into 'L ', 'a', ' X ', 'b' and
	 * gives [a, b]; a null input gives an empty list.
	 */
	private ArrayList<String> findPlaceholders(String input)
	{
		ArrayList<String> result = new ArrayList<String>();
		if (input != null)
		{
			StringTokenizer t;

			t = new StringTokenizer(input, "%");
			String tmp = t.nextToken();
			// If the first token is the whole input there was no '%', and nothing is collected.
			if (!tmp.equals(input))
			{
				while (t.hasMoreTokens())
				{
					// every second token between the % delimiters is a placeholder
					result.add(t.nextToken());
					if (t.hasMoreTokens())
						t.nextToken();
				}
			}
		}
		return result;
	}

	/**
	 * Expands one general pattern by collecting its placeholders, fetching their values from info
	 * and substituting them; an unknown name yields an empty buffer.
	 */
	private StringBuffer createGeneralPattern(String type) throws MalformedCodeException
	{
		StringBuffer result = new StringBuffer();

		// get the general pattern
		String value = generalPatterns.get(type);
		if (value == null)
		{
			return result;
		}

		// get all placeholders in this pattern
		ArrayList<String> placeholders = findPlaceholders(value);

		// get data matching the placeholders
		Hashtable<String, String> data = info.getData(placeholders);

		// replace all placeholders
		result.append(replaceVariables(value, data));

		return result;

	}

	/**
	 * Copies the job skeleton line by line with every %job-name% replaced by tranid. Returns true
	 * when written or when the user declines to overwrite an existing file, and false after an
	 * error, which is shown in a dialog.
	 */
	private boolean createJob(File jobFile, String tranid)
	{
		boolean bRet = false;
		try
		{
			if (jobFile.exists())
			{
				int result = JOptionPane.showConfirmDialog(
						MainFrame.getInstance(),
						"Do you want to overwrite the file '" + jobFile.getAbsolutePath() + "' ?",
						"Question",
						JOptionPane.YES_NO_OPTION);
				if(result != JOptionPane.YES_OPTION)
					return true;
			}
			PrintWriter pr = new PrintWriter(new FileOutputStream(jobFile));
			try
			{
				BufferedReader br = new BufferedReader(new FileReader(JOB_FILENAME));

				while (br.ready())
				{
					String line = br.readLine();
					pr.println(replace(line, "%job-name%", tranid));
				}
				br.close();
				bRet = true;
			} catch (FileNotFoundException fnf)
			{
				JOptionPane.showMessageDialog(
						MainFrame.getInstance(),
						"Job skeleton file not found: " + JOB_FILENAME,
						"Error",
						JOptionPane.ERROR_MESSAGE);
			}

			pr.flush();
			pr.close();
		} catch (Throwable t)
		{
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "Error creating the job file: " + t.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		return bRet;
	}

	/**
	 * Replaces every literal occurrence of pattern, scanning left to right without regular
	 * expressions: replace("J%x%K%x%", "%x%", "T") gives "JTKT". A null source or a null or empty
	 * pattern returns source unchanged.
	 */
	private static String replace(String source, String pattern, String replace)
	{
		if (source == null || pattern == null || pattern.length() == 0)
		{
			return source;
		}

		final StringBuffer result = new StringBuffer();
		int start = 0;
		int end = 0;
		final int length = pattern.length();

		while ((end = source.indexOf(pattern, start)) > -1)
		{
			result.append(source.substring(start, end));
			result.append(replace);
			// Resumes after the match, so replaced text is never rescanned.
			start = end + length;
		}

		int strLength = source.length();
		if (start < strLength)
		{
			result.append(source.substring(start, strLength));
		}

		return result.toString();
	}
}
