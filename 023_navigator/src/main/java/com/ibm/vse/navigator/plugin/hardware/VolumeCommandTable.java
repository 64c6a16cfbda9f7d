/*
 * Runs a volume command for one CUU through ConsoleCommandTable and picks out the "AR 0015" reply
 * line that names that CUU. The constructor parses at once. Each getter then reads a fixed slice
 * of that line through getString.
 */
package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

public class VolumeCommandTable extends ConsoleCommandTable {
	public static final String copyright_notice = "Licensed Materials - Property of IBM " + "(C) Copyright IBM Corp. 2004"
			+ "    All Rights Reserved. US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule " + "Contract with IBM Corp.";

	String line = new String();

	public VolumeCommandTable(VSEHost host, String cuu) {
		super(host, cuu, "volume " + cuu);
		parseTable();
	}

	// finds the "AR 0015" response line that belongs to this CUU
	public void parseTable() {
		String message = new String();
		String stringcuu = new String();
		boolean running = true;
		int i = 0;

		if (commandTable != null) {
			// A null or empty commandTable leaves line as the empty string. Otherwise scanning
			// stops at READY, at the not-defined message (which also clears line) or after the
			// last message.
			while (running && commandTable.size() != 0) {

				message = ((VSEConsoleMessage) commandTable.elementAt(i)).getMessage();

				if (message.indexOf("AR 0015 1I40I  READY") >= 0)
					running = false;

				if (message.indexOf("AR 0015 1P07I  SPECIFIED CHANNEL/UNIT/DEVICE NOT DEFINED") >= 0) {
					running = false;
					line = "";
				}
				// A length above 10 lets substring(8, 11) take the three-character CUU field. That
				// field must equal cuu exactly, and a later matching line replaces an earlier one.
				if ((message.length() > 10) && (message.substring(0, 7).equals("AR 0015"))) {
					stringcuu = message.substring(8, 11);
					if (stringcuu.compareTo(cuu) == 0) {
						line = message;
					}
				}
				i++;

				if (i >= commandTable.size())
					running = false;
			}
		}
	}

	public String getCode() {
		String value = getString(line, 13, 18);
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getDeviceId() {
		String value = getString(line, 18, 28);
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getVolumeId() {
		String value = getString(line, 28, 36);
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getUseInformation() {
		String value = getString(line, 36, 48).toLowerCase();

		// Only an exact lowercased "cms-d" is renamed; any other value is returned lowercased.
		if (value.equals("cms-d")) // CMS
		{
			value = "CMS minidisk";

		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}

	public String getStatusInformation() {
		// Unlike the other getters, this returns the lowercased slice as it is, an empty string
		// included, with no "-" fallback.
		String value = getString(line, 48, 63);

		value = value.toLowerCase();
		return value;
	}

	public String getCapacity() {
		String value = getString(line, 63, line.length());

		if (value.length() > 0) {

			// The value is split at its first space. "500  MB" gives cap "500" and unit "  MB",
			// which are trimmed and joined as "500 mb".
			String cap = value.substring(0, value.indexOf(" "));
			String unit = value.substring(value.indexOf(" "), value.length());
			cap = cap.trim();
			unit = unit.trim();
			value = cap + " " + unit;
			value = value.toLowerCase();
		}
		if (value.equals("")) {
			value = "-";
		}
		return value;
	}
}
