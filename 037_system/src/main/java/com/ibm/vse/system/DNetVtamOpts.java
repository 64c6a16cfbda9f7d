package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Simple Class to find out if a VTAM has IOBUF31
 * version of vtamopts.
 * 
 *REFRESH :
 *   D NET,VTAMOPTS,OPT=IOBUF31
 */
public class DNetVtamOpts extends VSECommand {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * This stays false until refresh finds an IOBUF31 line with YES.
	 */
	private boolean iobuf31Active = false;


//	 Constructors

	public DNetVtamOpts(VSESystem connection) throws ResourceException, IOException {
		this(connection,CONSMODE_VCS);
	}

	public DNetVtamOpts(VSESystem connection, int consmode)	throws ResourceException, IOException {
		setConsmode(consmode);
		system = connection;
	}

	/**
	 * Method to issue the refresh
	 */
	public void refresh() throws ResourceException, IOException {

		//issue the command and populate the data structure
		vOutput = consoleCommand("d net,vtamopts,opt=iobuf31","?? ???? IST*I","?? ???? IST314I END");
		parseIOBuf31(vOutput);
	}

	/**
	 * Verify that iobuf31 vtamopt is active.
	 * @return boolean True or False
	 */
	public boolean getIoBuf31Active() {
		return iobuf31Active;
	}

//	 local use only methods

	/**
	 * Parses the output for the information from this command.
	 */
	private void parseIOBuf31(Vector vOut) {

		 
		//examine each element of the vector for data
		for (int i=0; i<vOut.size(); i++) {
			String currentLine = (String)vOut.elementAt(i);
			// Matching is case-sensitive, so only upper-case IOBUF31 and YES count. The loop does
			// not stop, so the last IOBUF31 line decides. With none, the previous value stays.
			if (currentLine.indexOf("IOBUF31") >= 0) {
				if (currentLine.indexOf("YES") > 0) {
					iobuf31Active = true;
				} else {
					iobuf31Active = false;
				}
			}		
		}
	}
}
