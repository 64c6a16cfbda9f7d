package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.script.interpreter.Variable;

import java.util.Vector;

/**
 * This class provides the implementation for the following script functions.
 *
 * <br><br><b>Name</b>: CONSOLECOMMAND<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Enters a command on the console of a host system and collects the messages that follow.
 * The console stays open for further calls until CONSOLECLOSE or the end of the script.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String Value: The name of the host system</li>
 * <li>String Value: The console command</li>
 * <li>String Value: Filter, only messages starting with it are collected ("" collects all)</li>
 * <li>String Value: End string, collecting ends after a message containing it ("" waits for the timeout)</li>
 * <li>Integer Value: Timeout in seconds</li>
 * <li>String array variable: The collected messages</li>
 * <li>Integer variable: The return code (0 --> OK)</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: CONSOLEGETMESSAGES<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Collects further messages of the console of a host system, without a command.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String Value: The name of the host system</li>
 * <li>String Value: Filter, as for CONSOLECOMMAND</li>
 * <li>String Value: End string, as for CONSOLECOMMAND</li>
 * <li>Integer Value: Timeout in seconds</li>
 * <li>String array variable: The collected messages</li>
 * <li>Integer variable: The return code (0 --> OK)</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 *
 * <br><b>Name</b>: CONSOLECLOSE<br>
 * ------------------------<br><b>Purpose</b>:<br>
 * Closes the console of a host system.
 * <br><br>
 *
 * <b>Parameters</b><br>
 * <ol>
 * <li>String Value: The name of the host system</li>
 * </ol>
 * <br>
 * <b>Returns</b><br> nothing<br>
 * <br><br>
 */
public class ConsoleUtils implements ScriptFunction {

	public static final String copyright_notice = com.ibm.vse.script.Info.copyright;

	VSEScript esParent = null;

	private static final String[] functions = {
		"CONSOLECOMMAND", "CONSOLEGETMESSAGES", "CONSOLECLOSE"
	};

	public void setScript(VSEScript esParent) {this.esParent = esParent;}
	public VSEScript getScript(){ return this.esParent;}
	public String[] getFunctions() {return functions;}

	/**
	 * Call corresponding function with given parameters
	 * @param function name of the script function
	 * @param parameter parameters of the script function
	 */
	public void execute(String function, Vector parameter) {
		if (function.equalsIgnoreCase("CONSOLECOMMAND")) func_CONSOLECOMMAND(parameter, true);
		else if (function.equalsIgnoreCase("CONSOLEGETMESSAGES")) func_CONSOLECOMMAND(parameter, false);
		else if (function.equalsIgnoreCase("CONSOLECLOSE")) func_CONSOLECLOSE(parameter);
	}

	/**
	 * CONSOLECOMMAND (with a command) and CONSOLEGETMESSAGES (without): system, [command,] filter,
	 * end string, timeout, messages, status.
	 */
	protected void func_CONSOLECOMMAND(Vector p, boolean withCommand) {
		int i = 0;
		String command = null;

		if (p.size() != (withCommand ? 7 : 6)) ScriptError.occured(35);
		String sys = getScript().getAsString(p.elementAt(i++));
		if (withCommand) command = getScript().getAsString(p.elementAt(i++));
		String filter = getScript().getAsString(p.elementAt(i++));
		String endString = getScript().getAsString(p.elementAt(i++));
		int timeout = getScript().getAsInt(p.elementAt(i++));
		Variable messages = getScript().getAsVariable(p.elementAt(i++));
		SimpleVariable status = getScript().getAsSimpleVariable(p.elementAt(i));

		status.checkInt();
		messages.checkString();
		messages.resetVariable();
		int error = 0;

		try {
			VSEConsole console = getScript().getHostAccess().getConsole(sys);
			if (!console.isActive()) console.open();
			if (withCommand) console.setCommand(command);

			long endtime = System.currentTimeMillis() + timeout * 1000L;
			boolean endfound = false;
			int count = 0;
			do {
				VSEConsoleMessage msg = console.getMessage();
				if (msg != null) {
					String text = msg.getMessage();
					if (text.startsWith(filter)) messages.setValue(text.trim(), count++);
					if (endString.length() > 0 && text.indexOf(endString) >= 0) endfound = true;
					if (console.getCancel()) endfound = true;
				}
				else {
					// poll for the next message every 10 ms
					Thread.sleep(10);
				}
			} while (!endfound && System.currentTimeMillis() < endtime);
		}
		catch (Exception e) {
			error = ScriptError.handleException(e, getScript());
		}

		status.setValue(new Integer(error));
	}

	protected void func_CONSOLECLOSE(Vector p) {
		if (p.size() != 1) ScriptError.occured(35);
		getScript().getHostAccess().closeConsole(getScript().getAsString(p.elementAt(0)));
	}
}
