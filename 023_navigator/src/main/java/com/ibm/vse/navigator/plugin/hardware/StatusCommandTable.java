/*
 * Runs a status command for one device CUU through ConsoleCommandTable and keeps the console lines
 * from its reply that begin with "AR 0015". The constructor fills commandResponse at once, so
 * every getter can be called right after construction. Each getter reads a fixed slice of the
 * second kept line through getString. It returns "-" when fewer than three lines were kept or when
 * the slice is empty.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.util.Vector;

public class StatusCommandTable extends ConsoleCommandTable {
	public static final String copyright_notice = "Licensed Materials - Property of IBM " + "(C) Copyright IBM Corp. 2004"
			+ "    All Rights Reserved. US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule " + "Contract with IBM Corp.";

	Vector<String> commandResponse = new Vector<String>();

	public StatusCommandTable(VSEHost host, String cuu) {
		// The command text is "status " plus the CUU, so cuu "0A80" gives "status 0A80".
		super(host, cuu, "status " + cuu);
		getRealCommandTable();
	}

	// collects the "AR 0015" response lines until READY or INVALID COMMAND is seen
	public void getRealCommandTable() {
		String message = new String();
		boolean readyReceived = false;
		int i = 0;

		// Messages are scanned from the first one, in order. A READY or INVALID COMMAND message
		// ends the scan only after it has been checked itself, so a terminating line that starts
		// with "AR 0015" is still kept. If neither marker appears, the scan stops at the last
		// message.
		do {
			message = ((VSEConsoleMessage) commandTable.elementAt(i)).getMessage();

			if (message.indexOf("AR 0015 1I40I  READY") >= 0)
				readyReceived = true;

			if (message.indexOf("AR 0015 1I02I INVALID COMMAND") >= 0)
				readyReceived = true;

			// The length guard keeps substring(0, 7) from throwing on short lines. Only lines with
			// the prefix at column 0 are kept, while the end markers above are matched anywhere in
			// a line.
			if (message.length() >= 7) {
				if (message.substring(0, 7).equals("AR 0015")) {
					commandResponse.addElement(message);
				}
			}

			i++;
		} while (!readyReceived && (i < commandTable.size()));
	}

	public String getSubChannelInformationBlock() {
		String value = new String("");

		// This needs at least three kept lines yet reads only index 1, the second line. With two
		// or fewer lines the value stays empty and becomes "-". Every getter below keeps the same
		// rule and fallback; only the slice bounds differ, here 7 to 14.
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 7, 14);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getInterruptParameter() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 18, 28);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getInterruptionSubclassCode() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 28, 32);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getFlagField() {
		String value = new String("");

		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 32, 36);
		}

		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getLogicalPathMask() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 36, 39);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getPathNotOperationalMask() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 39, 43);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getLastPathUsed() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 43, 47);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getPathInstalledMask() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 47, 50);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getMeasurementBlockIndex() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 50, 55);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getPathOperationalMask() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 55, 58);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getPathAvailableMask() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 58, 61);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getChannelPathIdentifiers0t3() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			value = getString(commandResponse.elementAt(1), 61, 70);
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getChannelPathIdentifiers4t7() {
		String value = new String("");
		if (commandResponse.size() > 2) {
			// This last slice runs from 70 to the end of the line, so its width follows the line's
			// actual length rather than a fixed bound.
			value = getString(commandResponse.elementAt(1), 70, commandResponse.elementAt(1).toString().length());
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}
}
