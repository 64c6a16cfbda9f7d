package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * QuerySystem issues a "QUERY SYSTEM" command and parses the VSE output.<BR>
 */
public class QuerySystem extends VSECommand {

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Numeric fields stay -1 and string fields "" until refresh finds their line.
     */
    private long totalTasksLimit = -1;
    
    private long oldSubtasksLimit       = -1;   // old style (subtask id 0 - 999) limit of subtasks that can be active
    private long newSubtasksLimit       = -1;   // new style (subtask id 0 - 0x999997FFFFFFFFFF) limit of subtasks that can be active
    private long oldSubtasksInUse       = -1;   // number of old style (subtask id 0 - 999) subtasks used
    private long newSubtasksInUse       = -1;   // number of new style (subtask id 0 - 0x999997FFFFFFFFFF) subtasks used
    private long oldSubtasksMaxEverUsed = -1;   // maximum of old style (subtask id 0 - 999) subtasks ever used
    private long newSubtasksMaxEverUsed = -1;   // maximum of new style (subtask id 0 - 0x999997FFFFFFFFFF) subtasks ever used

    private String defaultTaskType = "";        // value is either "TASK" or "PROP"
    /**
     * Stays "" if no PAV line appears, and isPAVActive then reports true.
     */
    private String pav = "";
    /**
     * Set to false only when VSE rejects QUERY SYSTEM as an invalid keyword.
     */
    private boolean available = true;

    /**
     * QuerySystem constructor.
     * @param system the VSE system
     * @throws ResourceException
     * @throws IOException
     */
    public QuerySystem(VSESystem system) throws ResourceException, IOException{
        // VSESystem sets defaults by default
        // no need to set default console mode as spool is either available or not (fallback to console not supported)

        this.system = system;
    }

    /**
     * QuerySystem constructor.
     * @param system  the VSE system
     * @param consMode console mode to be used: VSECommand.SPOOL_MODE or VSECommand.CONSOLE_MODE
     * @throws ResourceException
     * @throws IOException
     */
    public QuerySystem(VSESystem system, int consMode) throws ResourceException, IOException{
        // VSESystem sets defaults by default
        // set default console mode as spool is either available or not (fallback to console not supported)
        setConsmode(consMode);

        this.system = system;
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.system.VSECommand#refresh()
     */
    public void refresh() throws ResourceException, IOException
    {
        // A single pass over the output fills every field.
        vOutput = consoleCommand("QUERY SYSTEM", "AR 0015", "AR 0015 1I40I  READY");

        parseOutput(vOutput);
    }

    /* Example command console output:
    *
    * 12:41:24 19 SEP 08 (THU) CPU02        1 H3900        FIS
    * AR 0015              12:41:24.46  QUERY SYSTEM              012  031
    * AR 0015                1I40I QUERIES IF REQUESTED TASKS ARE AVAILABLE OR NOT. EXPANDS ON QUERY SUPERVISOR.
    * AR 0015                NUMBER OF TASKS TOTAL LIMIT: 0040
    * AR 0015                OLD SUBTASKS LIMIT:          0500  IN USE:     000000000002  MAX. EVER USED: 000000000012
    * AR 0015                NEW SUBTASKS LIMIT:  999996FF5A99 23F5  IN USE: 000000000023  MAX. EVER USED: 000000000025
    * AR 0015                DEFAULT TASK TYPE: TASK
    * AR 0015                DASD SHARED PERMANENTLY=NO
    * AR 0015                DASDF FILES SHARED PERMANENTLY=NO
    * AR 0015                TDISK POOL SHARED PERMANENTLY=NO
    * AR 0015                DYNAMIC PARTITIONS=STATIC
    * AR 0015                ATTN DRIVEN ON DISPLAYS=INACTIVE
    * AR 0015                AUTOLOG=INACTIVE  REXX FAST INITIAL LOAD=INACTIVE
    * AR 0015                PARALLEL ACCESS VOLUME (PAV): INACTIVE
    * AR 0015                IPL TYPE=JI CPNAME=CPU02        LPAR NAME=B06F
    * AR 0015                SERVER FEATURES: HYPERPAV SCSI_BOOT IOSTATS_REPORT_REQ
    * AR 0015                SHUTDOWN TYPE: ORDERLY
    * AR 0015                ELAPSED TIME SINCE LAST RESET: 5675 MINUTES
    * AR 0015                CURRENT CONFIGURATION: E:1-E:99
    * AR 0015 *RETURN CODE = 0000 RSN CODE = 0000
    * AR 0015 END
     */
    private void parseOutput(Vector lines)
    {
         int internalProcMode = -1;
         int lFast = -1;
         int lImmed = -1;

         for(int lineIdx=0; lineIdx < lines.size(); lineIdx++){
             
             String line = (String)lines.elementAt(lineIdx);
             
             // Parsing stops at once, so all other fields keep the values they already had.
             if(line.indexOf("INVALID KEYWORD") >= 0)
             {
                /**
                 * QUERY SYSTEM is not supported by this VSE system.<br>
                 * If QUERY SYSTEM is requested, the following will be shown:
                 * <pre>
                 * AR 0015 1I40I  READY *RETURN CODE = 0100 RSN CODE = 0000
                 * AR 0015 INVALID KEYWORD IN COMMAND LINE: == QUERY SYSTEM--
                 * </pre>
                 */
                 available = false;
                 break;
             }
             else if(line.indexOf("NUMBER OF TASKS TOTAL LIMIT:") >= 0)
             {
                 /**     <pre> AR 0015                <b>NUMBER OF TASKS TOTAL LIMIT: 0040</b> </pre> */
                 int begin = line.indexOf(":")+1;

                 // The value is the text after the line's first colon, e.g. "0040". No colon may
                 // come before the label.
                 totalTasksLimit = convertLong(line.substring(begin).trim());                 
             }
             else if(line.indexOf("OLD SUBTASKS LIMIT:") >= 0)
             {
                 /**      <pre> AR 0015                <b>OLD SUBTASKS LIMIT:          0500  IN USE:     000000000002  MAX. EVER USED: 000000000012</b> </pre>
                 *       <ul>
                 *        <li> OldSubtasksLimit<b> 0500</b>
                 *        <li> OldSubtasksInUse<b> 000000000002</b>
                 *        <li> MaxEverUsed<b>      000000000012</b>
                 *       </ul>
                 */
                 int secondColonIdx = line.indexOf(":")+1;
                 // 7 and 15 are the lengths of "IN USE:" and "MAX. EVER USED:". These indexes
                 // point just past each label, and the -7/-15 below point back to its start.
                 // "LIMIT: 0500  IN USE: 000000000002  MAX. EVER USED: 000000000012" yields
                 // "0500", "000000000002" and "000000000012".
                 int inUseIdx = line.indexOf("IN USE:")+7;
                 int maxEverIdx = line.indexOf("MAX. EVER USED:")+15;
                 
                 // Both labels must be on this line. Without "IN USE:" the end index becomes -1
                 // and substring throws.
                 oldSubtasksLimit = convertLong(line.substring(secondColonIdx, inUseIdx-7).trim());
                 oldSubtasksInUse = convertLong(line.substring(inUseIdx, maxEverIdx-15).trim());
                 
                 oldSubtasksMaxEverUsed = convertLong(line.substring(maxEverIdx).trim());
             }
             else if(line.indexOf("NEW SUBTASKS LIMIT:") >= 0)
             {
                 /**      <pre> AR 0015                <b>NEW SUBTASKS LIMIT:  999996FF5A99 23F5  IN USE: 000000000023  MAX. EVER USED: 000000000025</b> </pre>
                 *       <ul>
                 *        <li> NewSubtasksLimit<b> 999996FF5A99 23F5</b>
                 *        <li> NewSubtasksInUse<b> 000000000023</b>
                 *        <li> MaxEverUsed<b>      000000000025</b>
                 *      </ul>
                 */
                 int secondColonIdx = line.indexOf(":")+1;
                 // Same offsets as the old-subtask line. The limit text here can contain an inner
                 // blank, which trim keeps and passes to convertLong.
                 int inUseIdx = line.indexOf("IN USE:")+7;
                 int maxEverIdx = line.indexOf("MAX. EVER USED:")+15;
                 
                 newSubtasksLimit = convertLong(line.substring(secondColonIdx, inUseIdx-7).trim());
                 newSubtasksInUse = convertLong(line.substring(inUseIdx, maxEverIdx-15).trim());
                 
                 newSubtasksMaxEverUsed = convertLong(line.substring(maxEverIdx).trim());
             }
             else if(line.indexOf("DEFAULT TASK TYPE:") >= 0)
             {
                 /**     <pre>AR 0015                <b>DEFAULT TASK TYPE: TASK</b>/></pre> */
                 int begin = line.indexOf(":")+1;

                 // Everything after the first colon, e.g. "TASK".
                 defaultTaskType = line.substring(begin).trim();
             }
             else if(line.indexOf("PARALLEL ACCESS VOLUME") >= 0)
             {
                 /**     <pre>AR 0015                <b>PARALLEL ACCESS VOLUME (PAV): [INACTIVE|ACTIVE]</b>/></pre> */
                 int begin = line.indexOf(":")+1;

                 // The first colon is the one after "(PAV)", so this yields "ACTIVE" or
                 // "INACTIVE".
                 pav = line.substring(begin).trim();
             }
         }
    }

    /**
     * Get limit of old subtasks that can be active.
     * @return old subtasks limit
     */
    public long getOldSubtasksLimit()
    {
        return oldSubtasksLimit;
    }

    /**
     * Get limit of new subtasks that can be active.
     * @return new subtasks limit
     */
    public long getNewSubtasksLimit()
    {
        return newSubtasksLimit;
    }

    /**
     * Get maximum number of old styles subtasks ever used.
     * @return number of ever used old subtasks
     */
    public long getOldSubtasksMaxEverUsed()
    {
        return oldSubtasksMaxEverUsed;
    }

    /**
     * Get maximum number of new styles subtasks ever used.
     * @return number of ever used new subtasks
     */
    public long getNewSubtasksMaxEverUsed()
    {
        return newSubtasksMaxEverUsed;
    }
    
    /**
     * Get number of old styles subtasks in use.
     * @return number of  old subtasks in use.
     */
    public long getOldSubtasksInUse()
    {
        return oldSubtasksInUse;
    }

    /**
     * Get number of new styles subtasks in use.
     * @return number of  new subtasks in use.
     */
    public long getNewSubtasksInUse()
    {
        return newSubtasksInUse;
    }

    /**
     * Get default task type.
     * @return task type (TASK or PROP)
     */
    public String getDefaultTaskType()
    {
        return defaultTaskType;
    }

    /**
     * Check if Parallel Access Volumes (PAVs) are enabled.<br>
     * This value is either "ACTIVE" or "INACTIVE".
     * @return true if status is not "INACTIVE", false otherwise
     */
    public boolean isPAVActive()
    {
        // if not "INACTIVE" the it's "ACTIVE"

        if(pav.equals("INACTIVE"))
            return false;

        // Any text other than "INACTIVE" counts as active, including "" when no PAV line was
        // parsed.
        return true;
    }

    /**
     * Returns -1 until a "NUMBER OF TASKS TOTAL LIMIT:" line has been parsed.
     */
    public long getTotalTasksLimit()
    {
        return totalTasksLimit;
    }
    
    /**
     * Check if the QUERY SYSTEM command is supported by VSE system.
     * @return false if the command was rejected as invalid keyword, true otherwise
     */
    public boolean isAvailable()
    {
        return available;
    }

}
