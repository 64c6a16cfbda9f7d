package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * A command to capture output from the MAP PARTITION command in VSE.
 */

public class MapPartition extends VSECommand {

	public static final String copyright_notice =
		"Licensed Materials - Property of Northwind (C) Copyright Northwind Systems 2004    " +
		"All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
		"or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems";
	
	/**
	 * The STATUS_ constants are not accepted by getVirtualAlloc, which returns -1 for them.
	 */
	public static final int STATUS_REAL = 0; // get a real page status size
	public static final int STATUS_VIRTUAL = 1; // get a virtual page status size
	public static final int ALLOC_VIRTUAL = 2; // get the virtual allocate size
	public static final int ALLOC_SIZE = 3; // get the allocate size
	public static final int ALLOC_EXEC_SIZE = 4; // get the execute size from allocate
	public static final int ALLOC_GETVIS = 5; // get the GETVIS size from allocate
	public static final int ALLOC_EXEC_GETVIS = 6; // get the execute GETVIS size from allocate
	private String status = "Unknown"; // status of a partition such as DORMANT, ACTIVE
	private String powerJob = "None"; // name of the power job if allocated, else "None"
	/**
	 * This is the string "-1", not a number. It is also what parseJobNumber stores when the field
	 * is empty.
	 */
	private String jobNumber = "-1";  // job number if allocated, else -1
	private String vseJob = "None";   // name of the VSE job if allocated, else "None"
	private String phaseName = "None"; // phase name if allocated, else "None"
	private String partition = "Unknown"; // name of partition
	private String space = "Unknown";   // name of space
	private long spaceGetvis = -1;  // SPACE-GETVIS size
	private long virtualAlloc = -1; // virtual alloc for the partition
	private long allocSize = -1;  // allocated size
	private long execSize = -1;   // execute size
	private long getvisSize = -1; // GETVIS size
	private long execGetvis = -1;  // execute GETVIS size
	private long pfixBelowLimit = -1; // amount of below the line fix limit
	private long pfixBelowActual = -1; // amount of below the line fix actual
	private long pfixAboveLimit = -1; // amount of above the line fix limit
	private long pfixAboveActual = -1; // amount of above the line fix actual
	/**
	 * This is the partition name sent with the MAP command. It is replaced by the constructor
	 * argument.
	 */
	private String param = "F2"; // parameter of partition to save MAP for. F2 is default.

	/**
	 * Create a new MapPartition object associated with a system.
	 * 
	 * @param system   The system to be associated with this MapPartition object.
	 * @param partition           The name of the partition to load data fo:
	 *                            F1, F2, F3, etc., or BG.
	 * @throws ResourceException thrown if unable to allocate a console from the instance.
	 * @throws IOException thrown if error occurs opening or closing the console.
	 */
	public MapPartition(VSESystem system, String partition)
		throws ResourceException, IOException {
		this(system, partition, CONSMODE_VCS);
	}
	
	/**
	 * Create a new MapPartition object associated with a system.
	 * 
	 * @param system   The system to be associated with this MapPartition object.
	 * @param partition           The name of the partition to load data fo:
	 *                            F1, F2, F3, etc., or BG.
	 * @param mode the console mode passed to setConsmode.
	 * @throws ResourceException thrown if the partition name is invalid or
	 *                           unable to allocate a console from the instance.
	 * @throws IOException thrown if error occurs opening or closing the console.
	 */
	public MapPartition(VSESystem system, String partition, int mode) 
	    throws ResourceException, IOException { 
	    setConsmode(mode);
	    this.system = system;
	    // param is assigned before isPartition checks it, and setConsmode has already run. A
	    // rejected name still throws from the constructor.
	    this.param = partition;
	    if (! isPartition(partition))
	        throw new ResourceException("Invalid partition name specified: " + partition);
	    
	}

	/**
	 * Refresh the values stored in this object by parsing the
	 * output from the MAP command.
	 * 
	 * @throws ResourceException  thrown if error occurs accessing the console.
	 * @throws IOException        thrown if error occurs receiving or decoding the 
	 *                            output from the command, or the partition is not valid.
	 */
	@Override
	public void refresh()
		throws ResourceException, IOException {

		// If the output is rejected, an IOException is thrown before any parser runs. All fields
		// then keep their previous values.
		vOutput = consoleCommand("MAP " + this.param, "AR 0015", "AR 0015 1I40I  READY");
		// make sure value was valid partition
		if (! checkForValidPart(vOutput)) 
			throw new IOException(this.param + " is not a valid partition.");
		// Each parser scans every line and does not stop at a match, so when a label appears more
		// than once, the last matching line wins.
		parsePartition(vOutput);
		parseSpace(vOutput);
		parseStatus(vOutput);
		parsePowerJob(vOutput);
		parseJobNumber(vOutput);	
		parseJobName(vOutput);	
		parsePhaseName(vOutput);
		parseSpaceGetvis(vOutput);
		parseVirtualAlloc(vOutput);
		parseAllocSize(vOutput);
		parseExecSize(vOutput);
		parseGetvisSize(vOutput);
		parseExecGetvis(vOutput);
		parsePfix(vOutput);
	}
	
	/**
	 * Obtain the name of the space for the partition. Most value
	 * will be BG, F1, F2, etc..
	 * 
	 * @return       the space name, or "Unknown".
	 */
	public String getSpace() {
		return space;
	}
	
	/**
	 * Obtain the name of the partition.
	 * 
	 * @return       the partition name, or "Unknown".
	 */
	public String getPartition() {
		return partition;
	}

	/**
	 * Return the status of the partition. Possible values include:
	 * ACTIVE, ALLOCATED, DORMANT, DORMANT FIXED, and WAITING. 
	 *
	 * @return          partition status.
	 */
	public String getStatus() {
		return status;
	}
	
	/**
	 * Return the PowerJob used to allocate of the partition,
	 * if allocated. If not allocated, returns "None".
	 * 
	 * @return          PowerJob of this partition, if allocated
	 */
	public String getPowerJob() {
		return powerJob;
	}
	
	/**
	 * Return the Job Number of this partition, if allocated
	 * 
	 * @return          Job Number of this partition, if allocated
	 */
	public String getJobNumber() {
		return jobNumber;
	}

	/**
	 * Return the job name of this partition, if allocated
	 * 
	 * @return          job name of this partition, if allocated
	 */
	public String getVSEJob() {
		return vseJob;
	}
	
	/**
	 * Return the phase name of this partition, if allocated
	 * 
	 * @return          phase name of this partition, if allocated
	 */
	public String getPhaseName() {
		return phaseName;
	}

	/**
	 * Return the SPACE-GETVIS size. -1 is unknown
	 */
	public long getSpaceGetvis() {
		return spaceGetvis;
	}

	/**
	 * Return the allocation value of the partition selected by type,
	 * one of the ALLOC_ constants. Other types return -1.
	 */
	public long getVirtualAlloc(int type) {
		// Only the five ALLOC_ constants are recognised. Any other value, including STATUS_REAL
		// and STATUS_VIRTUAL, returns -1.
		if (type == ALLOC_VIRTUAL)
			return virtualAlloc;
		else if (type == ALLOC_SIZE)
			return allocSize;
		else if (type == ALLOC_EXEC_SIZE)
			return execSize;
		else if (type == ALLOC_GETVIS)
			return getvisSize;
		else if  (type == ALLOC_EXEC_GETVIS)
			return execGetvis;
		else
			return -1;
	}

	/**
	 * Return the below the line FIX limit. -1 is unknown
	 */
	public long getPfixBelowLimit() {
		return pfixBelowLimit;
	}

	/**
	 * Return the actual below the line FIX amount. -1 is unknown
	 */
	public long getPfixBelowActual() {
		return pfixBelowActual;
	}

	/**
	 * Return the above the line FIX limit. -1 is unknown
	 */
	public long getPfixAboveLimit() {
		return pfixAboveLimit;
	}

	/**
	 * Return the actual above the line FIX amount. -1 is unknown
	 */
	public long getPfixAboveActual() {
		return pfixAboveActual;
	}

	/**
	 * Parse the MAP PARTITION output to get PARTITION
	 */
	private void parsePartition(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "PARTITION" and save the start of the substring
			if (cLine.indexOf("PARTITION") >= 0) {
				// The value starts right after the 10-character label "PARTITION:" and ends one
				// column before SPACE-GETVIS on the same line.
				begin = cLine.indexOf("PARTITION:");
				end = cLine.indexOf("SPACE-GETVIS");
				if (begin < 0 || end < 0)
					// indicate invalid partition name
					partition = "Unknown";
				else
					// substring extracts name from the line
					partition = cLine.substring(begin + 10, end - 1).trim();
			}
		}
	}
	
	/**
	 * Parse the MAP PARTITION output to get SPACE-GETVIS
	 */
	private void parseSpaceGetvis(Vector lines) {
		int begin = -1; // start position of substring to return 
		String cLine; // line read from the output
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "SPACE-GETVIS" and save the start of the substring
			if (cLine.indexOf("SPACE-GETVIS") >= 0) {
				// "SPACE-GETVIS......:" is 19 characters long, so the value is the rest of the
				// line after it.
				begin = cLine.indexOf("SPACE-GETVIS......:") + 19;
				if (begin < 0)
					// indicate value is unknown
					spaceGetvis = -1;
				else
					// substring extracts value from the line
					spaceGetvis = convertLong(cLine.substring(begin).trim());
			}
		}
	}

	/**
	 * Parse the MAP PARTITION output to get SPACE
	 */
	private void parseSpace(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "SPACE....:" and save the start of the substring
			if (cLine.indexOf("SPACE....:") >= 0) {
				// The name lies between the 10-character label and one column before ALLOC.
				begin = cLine.indexOf("SPACE....:") + 10;
				end = cLine.indexOf("ALLOC");
				if (begin < 0 || end < 0)
					// indicate invalid space name
					space = "Unknown";
				else
					// substring extracts name from the line
					space = cLine.substring(begin, end - 1).trim();
			}
		}
	}

	/**
	 * Parse the MAP PARTITION output to get STATUS
	 */
	private void parseStatus(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "STATUS...:" and save the start of the substring
			if (cLine.indexOf("STATUS...:") >= 0) {
				begin = cLine.indexOf("STATUS...:") + 10;
				// "SIZE.." ends the status value, so the SIZE field must be on the same line as
				// STATUS.
				end = cLine.indexOf("SIZE..");
				if (begin < 0 || end < 0)
					// indicate unknown status
					status = "Unknown";
				else
					// substring extracts status from the line
					status = cLine.substring(begin, end - 1).trim();
			}
		}
	}


	/**
	 * Parse the MAP PARTITION output to get POWER-JOB
	 */
	private void parsePowerJob(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "POWER-JOB:" and save the start of the substring
			if (cLine.indexOf("POWER-JOB:") >= 0) {
				// The name lies between the 10-character label and one column before EXEC-SIZE.
				begin = cLine.indexOf("POWER-JOB:") + 10;
				end = cLine.indexOf("EXEC-SIZE");
				if (begin < 0 || end < 0)
					// indicate no power job
					powerJob = "None";
				else
					// substring extracts name from the line
					powerJob = cLine.substring(begin, end - 1).trim();
				// An empty field is stored as "None", the same value as when no POWER-JOB line is
				// present.
				if (powerJob.length() == 0)
					powerJob = "None";
			}
		}		
	}

	/**
	 * Parse the MAP PARTITION output to get JOBNUMBER
	 */
	private void parseJobNumber(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "JOBNUMBER:" and save the start of the substring
			if (cLine.indexOf("JOBNUMBER:") >= 0) {
				begin = cLine.indexOf("JOBNUMBER:") + 10;
				// The number ends one column before the "GETVIS.." label on the same line.
				end = cLine.indexOf("GETVIS..");
				if (begin < 0 || end < 0)
					// indicate no job number
					jobNumber = "-1";
				else
					// substring extracts number from the line
					jobNumber = cLine.substring(begin, end - 1).trim();
				// An empty field is stored as "-1", the same value as the default.
				if (jobNumber.length() == 0)
					jobNumber = "-1";
			}
		}
	}



	/**
	 * Parse the MAP PARTITION output to get JOBNAME
	 */
	private void parseJobName(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "JOBNAME..:" and save the start of the substring
			if (cLine.indexOf("JOBNAME..:") >= 0) {
				begin = cLine.indexOf("JOBNAME..:") + 10;
				// The name ends one column before EXEC-GETVIS on the same line.
				end = cLine.indexOf("EXEC-GETVIS");
				if (begin < 0 || end < 0)
					// indicate no job name
					vseJob = "None";
				else
					// substring extracts name from the line
					vseJob = cLine.substring(begin, end - 1).trim();
				if (vseJob.length() == 0)
					vseJob = "None";
			}
		}
	}

	/**
	 * Parse the MAP PARTITION output to get PHASE
	 */
	private void parsePhaseName(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "PHASE....:" and save the start of the substring
			if (cLine.indexOf("PHASE....:") >= 0) {
				// The phase is the last field on its line, so it runs to the end of the line.
				begin = cLine.indexOf("PHASE....:") + 10;
				if (begin < 0)
					// indicate no phase name
					phaseName = "None";
				else
					// substring extracts name from the line
					phaseName = cLine.substring(begin).trim();
				if (phaseName.length() == 0)
					phaseName = "None";
			}
		}
	}

	/**
	 * Parse the MAP PARTITION output to get alloc virtual
	 */
	private void parseVirtualAlloc(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		String cValue;
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "ALLOC (VIRTUAL)" and save the start of the substring
			if (cLine.indexOf("ALLOC (VIRTUAL)") >= 0) {
				// "ALLOC (VIRTUAL)...:" is 19 characters long. If there is no "ADDR:" on the line,
				// the value runs to the end of the line.
				begin = cLine.indexOf("ALLOC (VIRTUAL)...:") + 19;
				end = cLine.indexOf("ADDR:");
				if (end != -1)
					cValue = cLine.substring(begin, end - 1).trim();
				else
					cValue = cLine.substring(begin).trim();
				virtualAlloc = convertLong(cValue);
			}
		}
	}

	/**
	 * Parse the MAP PARTITION output to get alloc size
	 */
	private void parseAllocSize(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		String cValue;
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "SIZE............:" and save the start of the substring
			if (cLine.indexOf("SIZE............:") >= 0) {
				// The label has twelve dots, so it does not match "EXEC-SIZE......:", which has
				// six.
				begin = cLine.indexOf("SIZE............:") + 17;
				end = cLine.indexOf("ADDR:");
				if (end != -1)
					cValue = cLine.substring(begin, end - 1).trim();
				else
					cValue = cLine.substring(begin).trim();
				allocSize = convertLong(cValue);
			}
		}
	}

	/**
	 * Parse the MAP PARTITION output to get exec size
	 */
	private void parseExecSize(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		String cValue;
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "EXEC-SIZE......:" and save the start of the substring
			if (cLine.indexOf("EXEC-SIZE......:") >= 0) {
				// "EXEC-SIZE......:" is 16 characters long. The value ends before "ADDR:" if that
				// label is present.
				begin = cLine.indexOf("EXEC-SIZE......:") + 16;
				end = cLine.indexOf("ADDR:");
				if (end != -1)
					cValue = cLine.substring(begin, end - 1).trim();
				else
					cValue = cLine.substring(begin).trim();
				execSize = convertLong(cValue);
			}
		}
	}

	/**
	 * Parse the MAP PARTITION output to get GETVIS size
	 */
	private void parseGetvisSize(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		String cValue;
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "GETVIS..........:" and save the start of the substring
			if (cLine.indexOf("GETVIS..........:") >= 0) {
				// The label has ten dots, so it does not match "EXEC-GETVIS....:" (four dots) or
				// "SPACE-GETVIS......:" (six dots).
				begin = cLine.indexOf("GETVIS..........:") + 17;
				end = cLine.indexOf("ADDR:");
				if (end != -1)
					cValue = cLine.substring(begin, end - 1).trim();
				else
					cValue = cLine.substring(begin).trim();
				getvisSize = convertLong(cValue);
			}
		}
	}

	/**
	 * Parse the MAP PARTITION output to get exec getvis
	 */
	private void parseExecGetvis(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		String cValue;
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "EXEC-GETVIS....:" and save the start of the substring
			if (cLine.indexOf("EXEC-GETVIS....:") >= 0) {
				// "EXEC-GETVIS....:" is 16 characters long. The value ends before "ADDR:" if that
				// label is present.
				begin = cLine.indexOf("EXEC-GETVIS....:") + 16;
				end = cLine.indexOf("ADDR:");
				if (end != -1)
					cValue = cLine.substring(begin, end - 1).trim();
				else
					cValue = cLine.substring(begin).trim();
				execGetvis = convertLong(cValue);
			}
		}
	}

	/**
	 * Parse the MAP PARTITION output to get fix sizes
	 */
	private void parsePfix(Vector lines) {
		int begin = -1; // start position of substring to return 
		int end = -1; // end position within line of string to return 
		String cLine; // line read from the output
		for (int i = 0; i < lines.size(); i++) {
			cLine = (String) lines.elementAt(i);
			// find the string "PFIX(BELOW)-LIMIT :" and save the start of the substring
			if (cLine.indexOf("PFIX(BELOW)-LIMIT :") >= 0) {
				// "PFIX(BELOW)-LIMIT :" is 19 characters long, and the limit is the rest of the
				// line.
				begin = cLine.indexOf("PFIX(BELOW)-LIMIT :") + 19;
				pfixBelowLimit = convertLong(cLine.substring(begin).trim());
				// the actual value is on the following line
				cLine = (String) lines.elementAt(i + 1);
				// "-ACTUAL:" is 8 characters long, so the actual value is the text after it.
				begin = cLine.indexOf("-ACTUAL:") + 8;
				pfixBelowActual = convertLong(cLine.substring(begin).trim());
			} else if (cLine.indexOf("PFIX(ABOVE)-LIMIT :") >= 0) {
				// The ABOVE row uses the same 19-character label layout and the same next-line
				// ACTUAL rule as the BELOW row.
				begin = cLine.indexOf("PFIX(ABOVE)-LIMIT :") + 19;
				pfixAboveLimit = convertLong(cLine.substring(begin).trim());
				// the actual value is on the following line
				cLine = (String) lines.elementAt(i + 1);
				begin = cLine.indexOf("-ACTUAL:") + 8;
				pfixAboveActual = convertLong(cLine.substring(begin).trim());
			}	
		}
	}
	
	/**
	 * Parse the vector looking for INVALID OR DUPLICATE SYSLOG-ID
	 */
	private boolean checkForValidPart(Vector lines) {
		for (int i = 0; i < lines.size(); i++) {
			// Any line with this message marks the requested partition as rejected, wherever it
			// appears in the output.
			if (((String) lines.elementAt(i)).indexOf("INVALID OR DUPLICATE SYSLOG-ID") >= 0) {
				// partition ID is not valid
				return false;
			}
		}
		return true;
	}
}
