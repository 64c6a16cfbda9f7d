package com.ibm.vse.security.utils;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * The command specific to VSE, issued through the VSE console.
 */
class VSESecurityCommand {

	public final static String copyright_notice = "Licensed Materials - Property of IBM (C) "
			+ "Copyright IBM Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." ;

	/**
	 * Console mode VCS.
	 */
	final static int CONSMODE_VCS = 0;

	/**
	 * Console mode REXX.
	 */
	final static int CONSMODE_REXX = 1;

	public static String skeletonDir = "skeletons";

	VSESystem system;

	Vector vOutput = new Vector();

	/**
	 * The console mode.
	 */
	static int consmode = CONSMODE_VCS;

	/**
	 * The console timeout value for one command.
	 */
	static int timeout = 5;

	/**
	 * The job class for the submitted JCL.
	 */
	static String jobClass = "A";

	/**
	 * The job disposition for the submitted JCL.
	 */
	static String jobDisp = "D";

	static boolean consout = false;

	/**
	 * The output trace.
	 */
	static OutputTrace out_trace;

	/**
	 * Creates a new VSESecurityCommand object.
	 */
	public VSESecurityCommand() {
	}

	/**
	 * <code>convertInt</code> helper to convert String to int.
	 * 
	 * @param value
	 * @return The numeric value, or -1 if it cannot be parsed.
	 */
	static int convertInt(String value) {
		// Uses a comma as the thousands separator.
		return convertInt(value, ',');
	}

	/**
	 * <code>convertInt</code> helper to convert String to int.
	 * 
	 * @param value
	 * @param thousandsSeparator
	 * @return The numeric value, or -1 if it cannot be parsed.
	 */
	static int convertInt(String value, char thousandsSeparator) {
		// Returns -1 for empty or unparseable input, which cannot be told apart from a parsed
		// "-1". A trailing K multiplies by 1024 and a trailing M by 1048576, so "1,024K" gives
		// 1048576. Values of 2048M and above exceed int range and wrap.
		int iRetVal;

		if (value.length() == 0) {
			return -1;
		}

		String normalized = normalize(value, thousandsSeparator);
		try {
			iRetVal = Integer.parseInt(normalized);
			if (isKB(value)) {
				iRetVal = iRetVal * 1024;
			} else if (isMB(value)) {
				iRetVal = iRetVal * 1024 * 1024;
			}
		} catch (NumberFormatException e) {
			iRetVal = -1;
		}
		return iRetVal;
	}

	/**
	 * <code>convertLong</code> helper to convert String to long.
	 * 
	 * @param value
	 * @return The numeric value, or -1 if it cannot be parsed.
	 */
	static long convertLong(String value) {
		return convertLong(value, ',');
	}

	/**
	 * <code>convertLong</code> helper to convert String to long.
	 * 
	 * @param value
	 * @param thousandsSeparator
	 * @return The numeric value, or -1 if it cannot be parsed.
	 */
	static long convertLong(String value, char thousandsSeparator) {
		// Same rules as convertInt, but in long arithmetic, so large M values keep their size.
		long iRetVal;

		if (value.length() == 0) {
			return -1;
		}

		String normalized = normalize(value, thousandsSeparator);
		try {
			iRetVal = Long.parseLong(normalized);
			if (isKB(value)) {
				iRetVal = iRetVal * 1024;
			} else if (isMB(value)) {
				iRetVal = iRetVal * 1024 * 1024;
			}
		} catch (NumberFormatException e) {
			iRetVal = -1;
		}
		return iRetVal;
	}

	/**
	 * Is it a KB value.
	 * 
	 * @param value
	 * @return true if it looks like it has a KB specifier (i.e. ends with a K)
	 */
	private static boolean isKB(String value) {
		boolean bRetVal;

		bRetVal = false;
		// This check is case-sensitive and counts only a trailing K, while normalize strips a K
		// anywhere after the first character.
		if (value.endsWith("K")) {
			bRetVal = true;
		}
		return bRetVal;
	}

	/**
	 * Is it a MB value.
	 * 
	 * @param value
	 * @return true if it looks like it has a MB specifier (i.e. ends with a M).
	 */
	private static boolean isMB(String value) {
		boolean bRetVal;

		bRetVal = false;
		if (value.endsWith("M")) {
			bRetVal = true;
		}
		return bRetVal;
	}

	/**
	 * Strips units, percent signs and separators from a value.
	 * 
	 * @param value
	 * @param thousandsSeparator
	 * @return The raw (usually) numeric value as a string.
	 */
	private static String normalize(String value, char thousandsSeparator) {
		String tmp = value;

		// Markers are only found after position 0. A % value returns early, so "1,000%" keeps its
		// comma and fails to parse.
		if (value.indexOf("%") > 0) {
			tmp = value;

			tmp = tmp.replace('%', ' ');
			return tmp.trim();
		}

		// "12 ms" becomes "12". Processing continues, so separators are still removed.
		if (value.indexOf("ms") > 0) {
			value = value.substring(0, value.indexOf("ms")).trim();
			tmp = value;
		}

		// "/SEC" also returns early, which skips separator removal.
		if (value.indexOf("/SEC") > 0) {
			tmp = value.substring(0, value.indexOf("/SEC")).trim();
			return tmp.trim();
		}

		if (value.indexOf("K") > 0) {
			tmp = value.replace('K', ' ').trim();
		} else if (value.indexOf("M") > 0) {
			tmp = value.replace('M', ' ').trim();
		}

		if (tmp.indexOf(thousandsSeparator) > 0) {
			tmp = removeSeparators(tmp, thousandsSeparator);
		}

		return tmp.trim();
	}

	/**
	 * Helper function to blow away the separator char If the locale uses
	 * commas, then fields longer then 999 have the comma.
	 */
	private static String removeSeparators(String inp, char separator) {
		String tmp = "";
		// Every separator is dropped and runs of them collapse, so "1,234,567" gives "1234567".
		StringTokenizer st = new StringTokenizer(inp, "" + separator);

		while (st.hasMoreTokens()) {
			tmp += st.nextToken();
		}

		return tmp;
	}

	/**
	 * Is it a partition of the form 'FA'.
	 * 
	 * @param value
	 * @return Is the <code>value</code> a partition.
	 */
	private static boolean isPartition(String value) {
		// Accepts any letter followed by a letter or digit. The named partitions also pass this
		// general rule.
		if (value.length() != 2) {
			return false;
		}
		if (value.equals("BG") || value.equals("FA") || value.equals("FB")) {
			return true;
		}
		char c1 = value.charAt(0);
		char c2 = value.charAt(1);
		if (Character.isLetter(c1) && Character.isLetterOrDigit(c2)) {
			return true;
		}
		return false;
	}

	/**
	 * Is the <code>value</code> a valid job class.
	 * 
	 * @param value
	 * @return true if it is a valid job class.
	 */
	private static boolean isClass(String value) {
		// Accepts "ALL" or a single letter or digit.
		if (value.equals("ALL")) {
			return true;
		}
		if (value.length() != 1) {
			return false;
		}
		char c = value.charAt(0);
		return Character.isLetterOrDigit(c);
	}

	/**
	 * Elements must be Strings. Returns false as soon as any line holds the MCSOPMSG failure text.
	 */
	private static boolean outputOK(Vector vec) {
		for (int i = 0; i < vec.size(); i++) {
			String s = (String) vec.elementAt(i);

			int j = s.indexOf("ARX0565I MCSOPMSG FAILED");
			if (j >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Issues a console command and waits for the READY message.
	 * 
	 * @param command
	 * @return The response to the command (using the connection).
	 * @throws ResourceException
	 * @throws IOException
	 */
	public Vector consoleCommand(String command) throws ResourceException,
			IOException {
		// Waits for the default READY message.
		return consoleCommand(command, null,
				"AR 0015 1I40I  READY");
	}

	/**
	 * Issues a console command and waits for the given message.
	 * 
	 * @param command
	 * @param arguments
	 *            The string that must be in the results / buffer.
	 * @return result of the command execution.
	 * @throws ResourceException
	 * @throws IOException
	 */
	public Vector consoleCommand(String command, String arguments)
			throws ResourceException, IOException {
		return consoleCommand(command, null, arguments);
	}

	/**
	 * To provide the wrapper to the connection.
	 * 
	 * @param command
	 * @param arguments
	 * @param mustappear
	 *            The string that must be in the results / buffer.
	 * @return The results of running the command
	 * @throws ResourceException
	 * @throws IOException
	 */
	public Vector consoleCommand(String command, String arguments,
			String mustappear) throws ResourceException, IOException {
		Vector ret = new Vector();
		// A new console is opened on system for every command, so system must be set first. The
		// timeout is the static value shared by all instances.
		VSEConsole vseConsole = new VSEConsole(system);

		Vector retval = vseConsole.execute(command, arguments, mustappear,
				timeout);
		for (int i = 0; i < retval.size(); i++) {
			ret.addElement(((VSEConsoleMessage) retval.elementAt(i))
					.getMessage());
		}
		// Only the message texts are returned and traced.
		if (out_trace != null) {
			out_trace.appendConsout(ret, command);
		}
		return ret;
	}

	/**
	 * Sets the console mode.
	 * 
	 * @param newConsmode
	 *            the new console mode.
	 */
	void setConsmode(int newConsmode) {
		// Any value other than CONSMODE_REXX selects VCS. The mode is static and applies to every
		// instance.
		if (newConsmode == CONSMODE_REXX) {
			VSESecurityCommand.consmode = CONSMODE_REXX;
		} else {
			VSESecurityCommand.consmode = CONSMODE_VCS;
		}
	}

	/**
	 * Does nothing by default.
	 * 
	 * @throws ResourceException
	 * @throws IOException
	 */
	public void refresh() throws ResourceException, IOException {
	}
}
