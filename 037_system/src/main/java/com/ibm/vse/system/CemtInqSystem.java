/*
 * Asks a CICS region in a given partition for its system settings by sending CEMT I SYSTEM through
 * the console, then reads each "Keyword(value)" pair in the reply into a field. The constructor
 * checks the partition before any command can be sent; refresh issues the command through the
 * inherited consoleCommand, stores the lines in vOutput and hands them to parseSystem. Numeric
 * settings go through convertLong and the rest are kept as trimmed strings, all returned by plain
 * getters. Fields start at 0 or an empty string and keep their last value when a keyword is absent
 * from a later reply.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Relies on VSECommand for the system, vOutput and consoleCommand members that refresh uses.
 */
public class CemtInqSystem extends VSECommand {
    
    public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

    /**
     * Numeric settings are longs defaulting to 0, and text settings default to the empty string
     * until a refresh finds their keyword.
     */
    private long aging = 0;
    private String progautoctlg = "";
    private String akp = "";
    private String progautoexit = "";
    private long cdsasize = 0;
    private String progautoinst = "";
    private String cicstslevel = "";
    private long rdsasize = 0;
    private String cmdprotect = "";
    private String reentprotect = "";
    private String dfltuser = "";
    private String release = "";
    private long dsalimit = 0;
    private long runaway = 0;
    private String dtrprogram = "";
    private long scandelay = 0;
    private String dumping = "";
    private long sdsasize = 0;
    private long ecdsasize = 0;
    private String sosstatus = "";
    private long edsalimit = 0;
    private String storeprotect = "";
    private long erdsasize = 0;
    private long time = 0;
    private long esdsasize = 0;
    private long udsasize = 0;
    private long eudsasize = 0;
    private long maxtasks = 0;
    private long mrobatch = 0;
    private long oprel = 0;;
    private String opsys = "";
    /**
     * The F2 default is replaced in the constructor, which is the only way to build an instance.
     */
    private String partition = "F2";
    
    /**
     * constructor, stores the vse system and the partition of the CICS region
     * @param system
     * @param partition
     * @throws ResourceException if the partition ID is invalid
     * @throws IOException
     */
    public CemtInqSystem(VSESystem system, String partition) throws ResourceException, IOException {
        // Fields are assigned before the check, and an invalid ID makes construction fail with a
        // ResourceException naming the partition.
        this.system = system;
        this.partition = partition;
        if(!isPartition(partition))
            throw new ResourceException("Invalid partition ID " +partition+ " specified.");
    }

    /**
     * input to vse console by executing cemt I system command
     */
    public void refresh() throws ResourceException, IOException {
        // For partition F2 the command text is "MSG F2,DATA=CEMT I SYSTEM"; the partition and the
        // fixed line text that follows are passed to consoleCommand along with it.
        vOutput = consoleCommand("MSG " + partition + ",DATA=CEMT I SYSTEM", partition, "         SYSID=* APPLID=*");
        
        // parse the data
        parseSystem(vOutput);
    }

    
    public long getAging() {
        return aging;
    }
    public String getProgAutoCtlg() {
        return progautoctlg;
    }
    public String getAKP() {
        return akp;
    }
    public String getProgAutoExit() {
        return progautoexit;
    }
    public long getCDsaSize() {
        return cdsasize;
    }
    public String getProgAutoInst() {
        return progautoinst;
    }
    public String getCicsTSLevel() {
        return cicstslevel;
    }
    public long getRDsaSize() {
        return rdsasize;
    }
    public String getCmdProtect() {
        return cmdprotect;
    }
    public String getReentProtect() {
        return reentprotect;
    }
    public String getDfltUser() {
        return dfltuser;
    }
    public String getRelease() {
        return release;
    }
    public long getDsaLimit() {
        return dsalimit;
    }
    public long getRunaway() {
        return runaway;
    }
    public String getDtrProgram() {
        return dtrprogram;
    }
    public long getScanDelay() {
        return scandelay;
    }
    public String getDumping() {
        return dumping;
    }
    public long getSDsaSize() {
        return sdsasize;
    }
    public long getEcDsaSize() {
        return ecdsasize;
    }
    public String getSOSStatus() {
        return sosstatus;
    }
    public long getEDsaLimit() {
        return edsalimit;
    }
    public String getStoreProtect() {
        return storeprotect;
    }
    public long getErDsaSize() {
        return erdsasize;
    }
    public long getTime() {
        return time;
    }
    public long getEsDsaSize() {
        return esdsasize;
    }
    public long getUDsaSize() {
        return udsasize;
    }
    public long getEuDsaSize() {
        return eudsasize;
    }
    public long getMaxTasks() {
        return maxtasks;
    }
    public long getMroBatch() {
        return mrobatch;
    }
    public long getOpRel() {
        return oprel;
    }
    public String getOpSys() {
        return opsys;
    }
    
    /**
     * parse cemt I system result in vse console output
     * @param v
     */
    private void parseSystem(Vector v) {
        // Scans every line once; each line is matched against the keyword list in order, and only
        // the first keyword it contains is read.
        int idx=0;

        // Loop through each line of data
        for(idx=0; idx<v.size(); idx++) {
            String line = (String)v.elementAt(idx);
            // The value is the text between the first "(" and the first ")" on the line, so the
            // keyword must be the first parenthesised item there. For "Aging( 32768 )" the text
            // "32768" is passed to convertLong.
            if(line.indexOf("Aging(")>=0) {
                // A line holding the keyword but no ")" makes substring throw, and with no catch
                // here the exception leaves refresh.
                aging = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Akp(")>=0) {
                // String settings are stored as the trimmed text between the parentheses.
                akp = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Cdsasize(")>=0) {
                cdsasize = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Cicstslevel(")>=0) {
                cicstslevel = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Cmdprotect(")>=0) {
                cmdprotect = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Dfltuser(")>=0) {
                dfltuser = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Dsalimit(")>=0) {
                // Matching is case sensitive, so "Dsalimit(" is not found inside "Edsalimit(" and
                // each keyword reaches its own branch.
                dsalimit = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Dtrprogram(")>=0) {
                dtrprogram = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Dumping(")>=0) {
                dumping = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Ecdsasize(")>=0) {
                ecdsasize = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Edsalimit(")>=0) {
                edsalimit = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Erdsasize(")>=0) {
                erdsasize = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Esdsasize(")>=0) {
                esdsasize = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Eudsasize(")>=0) {
                eudsasize = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Maxtasks(")>=0) {
                maxtasks = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Mrobatch(")>=0) {
                mrobatch = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Oprel(")>=0) {
                oprel = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Opsys(")>=0) {
                opsys = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Progautoctlg(")>=0) {
                progautoctlg = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Progautoexit(")>=0) {
                progautoexit = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Progautoinst(")>=0) {
                progautoinst = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Rdsasize(")>=0) {
                // Likewise "Rdsasize(" with a capital R does not match inside "Erdsasize(".
                rdsasize = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Reentprotect(")>=0) {
                reentprotect = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Release(")>=0) {
                release = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Runaway(")>=0) {
                runaway = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Scandelay(")>=0) {
                scandelay = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Sdsasize(")>=0) {
                sdsasize = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Sosstatus(")>=0) {
                sosstatus = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Storeprotect(")>=0) {
                storeprotect = line.substring(line.indexOf("(")+1, line.indexOf(")")).trim();
            } else if(line.indexOf("Time(")>=0) {
                time = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            } else if(line.indexOf("Udsasize(")>=0) {
                // Lines with none of the keywords are skipped without error.
                udsasize = convertLong(line.substring(line.indexOf("(")+1, line.indexOf(")")).trim());
            }
        }
    }
}
