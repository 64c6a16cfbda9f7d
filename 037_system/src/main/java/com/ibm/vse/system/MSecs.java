/*
 * Sends the MSECS console command through consoleCommand, keeps the returned lines, and parses the
 * number after the MSECS keyword into the long that getMSecs reports.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Executes the VSE console command MSECS and parses the result.
 *  
 */
public class MSecs extends VSECommand {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private long msecs;

	public MSecs(VSESystem system) throws ResourceException, IOException {
		this(system, CONSMODE_VCS);
	}
	
	/**
	 * The one-argument constructor passes CONSMODE_VCS here.
	 */
	public MSecs(VSESystem system, int consMode) throws ResourceException, IOException {
		setConsmode(consMode);
		
		this.system = system;
	}

	// AR 0015 1I40I MSECS 000839823
	@Override
	public void refresh() throws ResourceException, IOException {
		vOutput = consoleCommand("MSECS", "AR 0015 MSECS",
				"AR 0015 MSECS");
		parseMSecs(vOutput);
	}
	
	public long getMSecs() {
		return msecs;
	}

	private void parseMSecs(Vector lines) {
		int idx = 0;

		// Every line holding MSECS overwrites msecs, so the last such line wins; the value is the
		// trimmed text after the five-letter keyword.
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			// the value follows the MSECS keyword
			int strIdx = line.indexOf("MSECS");
			if (strIdx >= 0) {
				msecs = convertLong(line.substring(
						strIdx + 5).trim());
			}
		}
	}

}
