/*
 * Runs one console command on a VSE host through the host's data connection and keeps the reply in
 * commandTable, along with helpers that cut fixed-column fields out of reply lines. The
 * constructor registers the worker and blocks until it finishes. init must create the console
 * before run uses it, and a failing execute leaves commandTable as the empty Vector it started
 * with.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.util.Vector;

public class ConsoleCommandTable implements CommunicationWorker {

	public static final String copyright_notice =
			"Licensed Materials - Property of Sample Vendor " + "(C) Copyright Sample Vendor Corp. 2004"
				+ "    All Rights Reserved. "
				+ "US Government Users Restricted Rights - Use, duplication or disclosure "
				+ "restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";

	VSEHost host;
	VSEConsole console = null;
	String cuu = null;
	Vector commandTable = new Vector();

	String command = null;

	public ConsoleCommandTable(VSEHost host, String cuu, String command) {
		this.host = host;
		this.cuu = cuu;
		this.command = command;

		host.getDataConnection().addWorker(this);
		host.getDataConnection().waitForWorkerFinished(this, 100, "Getting device information...");
	}

	/**
	 * Clamps i to the line length and returns 0 when there is no field. For example, a 6-character
	 * line with column 2 and i 10 gives 6, so getString returns characters 2 to 5, trimmed. If i
	 * is not above column, or the line is no longer than column, the result is 0.
	 */
	public int getEndOfString(String line, int column, int i) {
		int lineLength = line.length();

		int columnEnd = 0;
		if (i > column) {
			if (lineLength >= i) {
				columnEnd = i;
			} else if (lineLength > column) {
				columnEnd = lineLength;
			}
		}
		return columnEnd;
	}

	public String getString(String line, int column, int i) {
		int end = getEndOfString(line, column, i);

		// Stays empty when getEndOfString reports no field.
		String value = new String("");
		if (end != 0) {
			value = (line.substring(column, end)).trim();
		}

		return value;
	}

	public void cancel(CommunicationThread worker) {
	}

	public void done(CommunicationThread worker) {
	}

	public void init(CommunicationThread worker) {

		console = new VSEConsole(host.getVSESystem());
	}

	public void run(CommunicationThread worker) {

		try {
			commandTable = console.execute(command, null, "AR 0015 1I40I  READY", 30);
		} catch(Exception consoleFailed) {
			//could not perform console command, probably in use
			System.out.println("Could not get device properties, probably console in use.");
		}

	}

}
