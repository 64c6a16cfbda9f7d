package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.PowerAccountFile;
import com.ibm.vse.system.utils.PowerDataFile;
import com.ibm.vse.system.utils.PowerQueueFile;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Class for displaying VSE status information.
 */
public class DStatus extends VSECommand {
	public final static String copyright_notice = "Licensed Materials - Property of IBM " +
	"(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";

    /**
     * Empty until refresh finds the line. The int getters turn "" or any non-numeric text into -1,
     * because Integer.parseInt throws on it.
     */
    private String serviceLevel = ""; // applied service level
    private String presentSessionStart = ""; // start in parallel or not parallel mode
    private PowerQueueFile queueFile;
    private PowerDataFile dataFile;
    private PowerAccountFile accountFile;
    private String allocated = ""; // fixable storage
    private String max_fixed = ""; // max fixed fixable storage
    private String curr_fixed = ""; // present fixed fixable storage
    /**
     * Only parseAccountFile changes this, and only to false, when the output reports no account
     * support.
     */
    private boolean has_account_support = true; // for displaying account file values
    /**
     * Stays null until refresh finds the matching line.
     */
    private String pnet_nodename;
    private String pnet_sysid;
    private String start_phase;
    /**
     * Stays -1 (N/A) until refresh finds the matching line.
     */
    private int virtualStorageOccupiedByPowerPhases = -1;
    private int unusedStorageBelowSizeBoundary = -1;

    /**
     * Uses console mode 0.
     */
    public DStatus(VSESystem system) throws ResourceException, IOException {
    	this(system, CONSMODE_VCS);
    }
    
    /**
     * Constructor for DStatus.
     * 
     * @param system the VSESystem where the command is executed
     * @param consmode the console mode
     */
    public DStatus(VSESystem system, int consmode) throws ResourceException, IOException {
    	this.setConsmode(consmode);
        this.system = system;
    }

    /**
     * Refreshes the D STATUS data by executing the D STATUS command
     */
    @Override
    public void refresh() throws ResourceException, IOException {
    	// Each parser below scans the whole output on its own. None depends on state left by
    	// another.
    	this.vOutput = consoleCommand(
    			"D STATUS",
    			"?? ????    MAXIMUM MSG(S) LOST");
        parseMisc(vOutput);
        parseQueueFile(vOutput);
        parseDataFile(vOutput);
        parseAccountFile(vOutput);
        parseFixableStorage(vOutput);
    }

    /**
     * Returns the unused storage remaining below the size boundary.
     *
     * @return the unused storage below the size boundary in K-bytes or -1 if N/A
     */
    public int getUnusedStorageBelowSizeBoundary() {
        return unusedStorageBelowSizeBoundary;
    }

    /**
     * Returns the virtual storage occupied by VSE/Power phases.
     *
     * @return the amount of virtual storage (in K-bytes) occupied by VSE/Power phases or -1 if N/A
     */
    public int getVirtualStorageOccupiedByPowerPhases() {
        return virtualStorageOccupiedByPowerPhases;
    }

    /**
     * Returns the PNET node name.
     *
     * @return the PNET node name as retrieved by the D STATUS command
     */
    public String getPNETNodename() {
        return pnet_nodename;
    }

    /**
     * Returns the PNET sysid.
     *
     * @return the PNET sysid as retrieved by the D STATUS command
     */
    public String getPNETSysid() {
        return pnet_sysid;
    }

    /**
     * Returns the start phase of VSE/Power.
     *
     * @return the start phase as retrieved by the D STATUS command
     */
    public String getStartPhase() {
        return start_phase;
    }

    /**
     * Returns the service level of VSE/Power.
     *
     * @return the applied service level of VSE/Power
     */
    public String getServiceLevel() {
        return serviceLevel;
    }

    /**
     * Returns whether the VSE/Power system has account support.
     *
     * @return false if D STATUS reports no account support, true otherwise
     */
    public boolean hasAccountSupport() {
        return has_account_support;
    }

    /**
     * Returns the start mode of VSE/Power.
     *
     * @return the start mode of the present session
     */
    public String getPresentSessionStart() {
        return presentSessionStart;
    }

    /**
     * Returns whether the system is started in parallel or not parallel mode.
     * 
     * @return true if parallel mode, false if not parallel
     */
    public boolean getPresentSessionStartParallel() {
    	// Any "NP" in the start mode counts as not parallel. Anything else counts as parallel,
    	// including the empty string before refresh.
    	if (presentSessionStart.indexOf("NP") >= 0)
    		return false;
    	
    	return true;
    }

    /**
     * Returns the amount of allocated fixable storage or -1 if N/A
     * 
     * @return the amount of allocated fixable storage
     */
    public int getAllocatedFixableStorage() {
    	try {
    		// Returns -1 when refresh has not found the value (empty string) or the value is not a
    		// plain integer.
    		return Integer.parseInt(allocated);
    	} catch (NumberFormatException e) {
    		return -1;
    	}
    }

    /**
     * Returns the max number of fixed fixable storage used so far or -1 if N/A
     * 
     * @return the max number of fixed fixable storage used so far
     */
    public int getMaxFixedStorage() {
    	try {
    		return Integer.parseInt(max_fixed);
    	} catch (NumberFormatException e) {
    		return -1;
    	}
    }

    /**
     * Returns the currently fixed number of fixable storage or -1 if N/A
     * 
     * @return the currently fixed number of fixable storage
     */
    public int getCurrentFixedStorage() {
    	try {
    		return Integer.parseInt(curr_fixed);
    	} catch (NumberFormatException e) {
    		return -1;
    	}
    }

    /**
     * Returns the queue PowerQueueFile object containing queue file data.
     * 
     * @return a PowerQueueFile object
     */
    public PowerQueueFile getQueueFile() {
    	return queueFile;
    }

    /**
     * Returns the data PowerDataFile object containing data file data.
     * 
     * @return a PowerDataFile object
     */
    public PowerDataFile getDataFile() {
    	return dataFile;
    }

    /**
     * Returns the account PowerAccountFile object containing account file data.
     * 
     * @return a PowerAccountFile object
     */
    public PowerAccountFile getAccountFile() {
    	return accountFile;
    }

    /**
     * Parses miscellaneous data from D STATUS
     */
    private void parseMisc(Vector data) {
    	int last, cnt, first;
    	String line;

    	cnt = 0;
    	first = 0;
    	while (cnt < data.size()) {
    		line = (String) data.elementAt(cnt);
    	
    		if (line.indexOf("STATUS FOR") >= 0) {
    			// 10 is the length of "STATUS FOR". The phase is the text from there up to the
    			// first "ON" in the line.
    			start_phase = line.substring(line.indexOf("STATUS FOR") + 10, line.indexOf("ON")).trim();
    		} else if(line.indexOf("PRESENT SESSION START") >= 0) {
    			last = line.indexOf(")");
    			// Takes the two characters before the first ")". For example, "(NP)" yields "NP",
    			// and a one-letter mode padded with a blank yields that letter after trim.
    			presentSessionStart = line.substring(last - 2, last).trim();
            } else if (line.indexOf("NODE =") >= 0) {
            	// The node name is the text between the first "=" and the first ",". The sysid is
            	// everything after "SYSID =", which is 7 characters.
            	pnet_nodename = line.substring(line.indexOf("=") + 1, line.indexOf(",")).trim();
            	pnet_sysid = line.substring(line.indexOf("SYSID =") + 7).trim();
            } else if (line.indexOf("APPLIED SERVICE LEVEL") >= 0) {
            	// The service level is the text enclosed by ">>" and "<<".
            	serviceLevel = line.substring(line.indexOf(">>") + 2, line.indexOf("<<")).trim();
            }
            cnt++;
        }
    }

    /**
     * Parses data of Power queue file from D STATUS
     */
    private void parseQueueFile(Vector data) {
        int last, cnt, first;
        String line, qFileName, tracks, fbaBlocks, qRecords, freeQRecords, usedQRecords, qRecordsDel, qRecordsLost, maxQRUsed, maxQRUsedSinceColdStart, additionalStorage;

        cnt = 0;
        first = 0;
        // Any value whose line is not found is passed on as "".
        qFileName = tracks = fbaBlocks = qRecords = freeQRecords = usedQRecords = qRecordsDel = qRecordsLost = maxQRUsed = maxQRUsedSinceColdStart = additionalStorage = "";
        while (cnt < data.size()) {
            line = (String) data.elementAt(cnt);

            if (line.indexOf("1R46I  QUEUE FILE") >= 0) {
                qFileName = line.substring(line.indexOf("QUEUE FILE") + 10).trim();
            } else if (line.indexOf("TOTAL NUMBER OF TRACKS") >= 0) {
                // The label and the unit both contain "TRACKS", so the number is the text between
                // the first and last occurrence. 6 is the length of "TRACKS". The same scheme
                // applies with "BLOCKS" (6) and "RECORDS" (7).
                tracks = line.substring(line.indexOf("TRACKS") + 6, line.lastIndexOf("TRACKS")).trim();
            } else if (line.indexOf("TOTAL NUMBER OF FBA-BLOCKS") >= 0) {
                fbaBlocks = line.substring(line.indexOf("BLOCKS") + 6, line.lastIndexOf("BLOCKS")).trim();
            } else if (line.indexOf("TOTAL NUMBER OF QUEUE RECORDS") >= 0) {
                qRecords = line.substring(line.indexOf("RECORDS") + 7, line.lastIndexOf("RECORDS")).trim();
            } else if (line.indexOf("FREE QUEUE RECORDS") >= 0) {
                last = line.lastIndexOf("RECORDS");
                // The number is read from the 10 columns before the unit and trimmed. A value
                // wider than 10 characters would be cut off at the left.
                freeQRecords = line.substring(last - 10, last).trim();
            } else if (line.indexOf("USED QUEUE RECORDS") >= 0) {
                last = line.lastIndexOf("RECORDS");
                usedQRecords = line.substring(last - 10, last).trim();
            } else if (line.indexOf("QUEUE RECORDS IN DELETION") >= 0) {
                last = line.lastIndexOf("RECORDS");
                qRecordsDel = line.substring(last - 10, last).trim();
            } else if (line.indexOf("QUEUE RECORDS LOST") >= 0) {
                last = line.lastIndexOf("RECORDS");
                qRecordsLost = line.substring(last - 10, last).trim();
            } else if (line.indexOf("MAX. NO. OF Q-REC'S USED IN PRESENT SESSION") >= 0) {
                last = line.lastIndexOf("RECORDS");
                maxQRUsed = line.substring(last - 10, last).trim();
            } else if (line.indexOf("MAX. NO. OF Q-REC'S USED SINCE LAST COLDSTART") >= 0) {
                last = line.lastIndexOf("RECORDS");
                maxQRUsedSinceColdStart = line.substring(last - 10, last).trim();
            } else if (line.indexOf("QUEUE FILE STOR. COPY IN PART. GETVIS (TOTAL)") >= 0) {
                last = line.lastIndexOf("K-BYTES");
                additionalStorage = line.substring(last - 10, last).trim();
                // The data and account file sections reuse labels such as "TOTAL NUMBER OF
                // TRACKS". Stopping here keeps their values from overwriting the queue file
                // values.
                break;
            }
            cnt++;
        }
        this.queueFile = new PowerQueueFile(qFileName, tracks, fbaBlocks, qRecords, freeQRecords, usedQRecords, qRecordsDel, qRecordsLost, maxQRUsed, maxQRUsedSinceColdStart, additionalStorage);
    }

    /**
     * Parses data of Power data file from D STATUS
     */
    private void parseDataFile(Vector data) {
        int last, cnt, first;
        String line, dFileName, tracks, fbaBlocks, dblkGroups, freeDblkGroups, usedDblkGroups, dblkGroupsDel, dblkGroupsLost, maxDblkGroupsUsed, maxDblkGroupsUsedSinceColdStart, dblkGroupSize, dblkSize, spoolLim, dblkTracing;

        // skip everything until DATA FILE section starts
        for (cnt = 0; (cnt < data.size()) && (((String) data.elementAt(cnt)).indexOf("1R46I  DATA FILE") < 0); cnt++) {}
        
        // Parsing starts at the DATA FILE header. If there is no header, cnt equals the size, the
        // loop is skipped and all fields stay "".
        cnt = first = cnt;
        dFileName = tracks = fbaBlocks = dblkGroups = freeDblkGroups = usedDblkGroups = dblkGroupsDel = dblkGroupsLost = "";
        maxDblkGroupsUsed = maxDblkGroupsUsedSinceColdStart = dblkGroupSize = dblkSize = spoolLim = dblkTracing = "";
        while (cnt < data.size()) {
            line = (String) data.elementAt(cnt);
            if (line.indexOf("1R46I  DATA FILE") >= 0) {
                first = line.indexOf("DATA FILE") + 9;
                // 9 is the length of "DATA FILE". The name is the next 30 characters, so the
                // header line must reach at least that far.
                dFileName = line.substring(first, first + 30).trim();
            } else if (line.indexOf("TOTAL NUMBER OF TRACKS") >= 0) {
                last = line.lastIndexOf("TRACKS");
                tracks = line.substring(last - 10, last).trim();
            } else if (line.indexOf("TOTAL NUMBER OF FBA-BLOCKS") >= 0) {
                last = line.lastIndexOf("BLOCKS");
                fbaBlocks = line.substring(last - 10, last).trim();
            } else if (line.indexOf("TOTAL NUMBER OF DBLK-GROUPS") >= 0) {
                last = line.lastIndexOf("GROUPS");
                dblkGroups = line.substring(last - 10, last).trim();
            } else if (line.indexOf("FREE DBLK-GROUPS") >= 0) {
                last = line.lastIndexOf("GROUPS");
                freeDblkGroups = line.substring(last - 10, last).trim();
            } else if (line.indexOf("USED DBLK-GROUPS") >= 0) {
                last = line.lastIndexOf("GROUPS");
                usedDblkGroups = line.substring(last - 10, last).trim();
            } else if (line.indexOf("DBLK-GROUPS IN DELETION") >= 0) {
                last = line.lastIndexOf("GROUPS");
                dblkGroupsDel = line.substring(last - 10, last).trim();
            } else if (line.indexOf("DBLK-GROUPS LOST DUE TO I/O OR LOGIC ERROR") >= 0) {
                last = line.lastIndexOf("GROUPS");
                dblkGroupsLost = line.substring(last - 10, last).trim();
            } else if (line.indexOf("MAX. NO. OF DBLK-GPS USED IN PRESENT SESSION") >= 0) {
                last = line.lastIndexOf("GROUPS");
                maxDblkGroupsUsed = line.substring(last - 10, last).trim();
            } else if (line.indexOf("MAX. NO. OF DBLK-GPS USED SINCE LAST COLDSTART") >= 0) {
                last = line.lastIndexOf("GROUPS");
                maxDblkGroupsUsedSinceColdStart = line.substring(last - 10, last).trim();
            } else if (line.indexOf("DATA BLOCK GROUP SIZE") >= 0) {
                last = line.lastIndexOf("DBLKS");
                dblkGroupSize = line.substring(last - 10, last).trim();
            } else if (line.indexOf("DATA BLOCK SIZE") >= 0) {
                last = line.lastIndexOf("BYTES");
                dblkSize = line.substring(last - 10, last).trim();
            } else if (line.indexOf("SPOOL LIMIT PERCENTAGE") >= 0) {
                // The percentage is read from the 10 columns before the "%" sign.
                last = line.lastIndexOf("%");
                spoolLim = line.substring(last - 10, last).trim();
            } else if (line.indexOf("DATA FILE DBLK GROUP TRACING") >= 0) {
                first = line.indexOf("TRACING") + 7;
                dblkTracing = line.substring(first).trim();
                // Stopping here keeps the account file lines with the same labels from overwriting
                // the data file values.
                break;
            }
            cnt++;
        }
        this.dataFile = new PowerDataFile(dFileName, tracks, fbaBlocks, dblkGroups, freeDblkGroups, usedDblkGroups, dblkGroupsDel, dblkGroupsLost, maxDblkGroupsUsed, maxDblkGroupsUsedSinceColdStart, dblkGroupSize, dblkSize, spoolLim, dblkTracing);
    }

    /**
     * Parses data of Power account file from D STATUS
     */
    private void parseAccountFile(Vector data) {
        int last, cnt, first;
        String line, aFileName, tracks, fbaBlocks, percentFilled;

        // look for account file section first;
        // if there is no account support, exit method
        cnt = 0;
        // If neither marker is found, cnt ends at the size, the second pass is skipped, and the
        // account file gets four "" fields while account support stays true.
        aFileName = tracks = fbaBlocks = percentFilled = "";
        while (cnt < data.size()) {
        	line = (String) data.elementAt(cnt);
            if (line.indexOf("1R46I  ACCOUNT FILE") >= 0) {
            	break;
            } else if (line.indexOf("1R46I  NO ACCOUNT SUPPORT") >= 0) {
            	this.has_account_support = false;
            	// "-" fills every field when there is no account support.
            	this.accountFile = new PowerAccountFile("-", "-", "-", "-");
            	return;
            }
        	cnt++;
        }

        // proceed with account file data on second pass
        cnt = first = cnt;
        while (cnt < data.size()) {
            line = (String) data.elementAt(cnt);
            if (line.indexOf("1R46I  ACCOUNT FILE") >= 0) {
                // 12 is the length of "ACCOUNT FILE". The name is the rest of the line.
                aFileName = line.substring(line.indexOf("ACCOUNT FILE") + 12).trim();
            } else if (line.indexOf("TOTAL NUMBER OF TRACKS") >= 0) {
                last = line.lastIndexOf("TRACKS");
                tracks = line.substring(last - 10, last).trim();
            } else if (line.indexOf("TOTAL NUMBER OF FBA-BLOCKS") >= 0) {
                last = line.lastIndexOf("BLOCKS");
                fbaBlocks = line.substring(last - 10, last).trim();
            } else if (line.indexOf("PERCENTAGE OF FILE THAT IS FILLED") >= 0) {
                last = line.lastIndexOf("%");
                percentFilled = line.substring(last - 10, last).trim();
                // This is the last account file line, so the scan ends here.
                break;
            }
            cnt++;
        }
        this.accountFile = new PowerAccountFile(aFileName, tracks, fbaBlocks, percentFilled);
    }

    /**
     * Parses data of fixable storage from D STATUS
     */
    private void parseFixableStorage(Vector data) {
        int cnt, first;
        String line;

        cnt = 0;
        first = 0;
        while (cnt < data.size()) {
            line = (String) data.elementAt(cnt);
            if (line.indexOf("FIXABLE STORAGE ALLOCATED") >= 0) {
                // Takes the nine characters ending one column before the first "K-BYTES", which
                // skips the separating blank.
                allocated = line.substring(line.indexOf("K-BYTES") - 10, line.indexOf("K-BYTES") - 1).trim();
            } else if (line.indexOf("MAX. NO. OF K-BYTES FIXED") >= 0) {
                // Uses the last "K-BYTES" in the line, because the label itself contains
                // "K-BYTES".
                max_fixed = line.substring(line.lastIndexOf("K-BYTES") - 10, line.lastIndexOf("K-BYTES") - 1).trim();
            } else if (line.indexOf("CURR. NO. OF K-BYTES FIXED") >= 0) {
                curr_fixed = line.substring(line.lastIndexOf("K-BYTES") - 10, line.lastIndexOf("K-BYTES") - 1).trim();
            } else if (line.indexOf("VIRTUAL STORAGE OCCUPIED BY VSE/POWER PHASES") >= 0) {
                // 6 is the length of "PHASES". The number lies between it and the last "K-BYTES".
                this.virtualStorageOccupiedByPowerPhases = convertInt(line.substring(line.lastIndexOf("PHASES") + 6, line.lastIndexOf("K-BYTES")).trim());
            } else if (line.indexOf("UNUSED STORAGE REMAINING BELOW SIZE BOUNDARY") >= 0) {
                this.unusedStorageBelowSizeBoundary = convertInt(line.substring(line.lastIndexOf("BOUNDARY") + 8, line.lastIndexOf("K-BYTES")).trim());
                // This is the last line of interest, so the scan stops here.
                break;
            }
            cnt++;
        }
    }
}
