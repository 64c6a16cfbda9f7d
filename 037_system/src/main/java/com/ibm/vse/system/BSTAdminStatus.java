/*
 * Runs a status job on a VSE system and turns its console output into data space, password, audit
 * and general option values. refresh fills a skeleton with the job class, list class and POWER
 * password set beforehand, submits the result through the VSEPower connector, collects the console
 * lines with GetCons and stores them in the inherited vOutput. Four private parsers then each scan
 * the whole output for fixed phrases and set the matching fields, which the getters return. The
 * setters must be called before refresh to take effect, and a field keeps its last parsed value
 * when a later run lacks its phrase.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Holds the result of the last refresh; a new instance has sentinel or default values until
 * refresh runs.
 */
public class BSTAdminStatus extends VSECommand {
    
    public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2010    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

    // data space storage
    private long currentDataSpaceSize = -1;
    /**
     * Data space fields start at -1 so a caller can tell a value never found in the output from a
     * parsed one; sizes are stored in K.
     */
    private long currentDataSpaceUsage = -1;
    private long currentDataPartSize = -1;
    private long previousDataSpaceSize = -1;
    private long previousDataSpaceUsage = -1;
    private long previousDataPartSize = -1;
    private long nextDataSpaceSize = -1;
    // password options
    private long previousPasswordGenerations = 0;
    /**
     * Password values start at 0, which reads the same as a parsed 0 when the line is absent.
     */
    private long unsuccessfulPasswordAttempts = 0;
    private long passwordExpirationWarningLevel = 0;
    private long passwordMinChars = 0;
    private long passwordMaxChars = 0;
    // audit options
    private boolean adminLogging = false;
    // general options
    private boolean bstadminUserRequired = false;
    /**
     * Job class, list class and POWER password are handed to the skeleton as JOBCLASS, LSTCLASS
     * and PWRPWD; the defaults are class A and an empty password.
     */
    private String jobClass = "A";
    private String lstClass = "A";
    private String powerPwd = "";
    
    /**
     * Uses the VCS console mode by default.
     */
    public BSTAdminStatus(VSESystem system) throws ResourceException, IOException {
        this(system, CONSMODE_VCS);
    }
    
    /**
     * constructor, stores the vse system and sets the console mode
     * @param system
     * @param v_ConsMode console mode
     * @throws ResourceException
     * @throws IOException
     */
    public BSTAdminStatus(VSESystem system, int v_ConsMode) throws ResourceException, IOException {
        // Console mode goes through the inherited setter, and the system is kept in the inherited
        // field that refresh uses later.
        setConsmode(v_ConsMode);
        this.system = system;
    }

    /**
     * Only read when refresh builds the job, so a change applies to the next run.
     */
    public void setJobClass(String jobClass){
        this.jobClass=jobClass;
    }
    
    public void setLstClass(String lstClass){
        this.lstClass=lstClass;
    }
    
    /**
     * The password is placed into the job text as PWRPWD on the next refresh.
     */
    public void setPowerPassword(String powerPwd){
        this.powerPwd=powerPwd;
    }
    
    /**
     * input to vse system by executing bstadmin job with skeleton
     */
    public void refresh() throws ResourceException, IOException {
        VSEPower vsePower = system.getVSEPower();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter(baos);

        // processing skeleton file
        SkeletonParser parser = new SkeletonParser(getSkeleton("bstadmin_status.skl"));

        // Each refresh builds a fresh Properties from the current setter values, using the
        // variable names the skeleton expects.
        Properties p = new Properties();
        p.setProperty("JOBCLASS", jobClass);
        p.setProperty("LSTCLASS", lstClass);
        p.setProperty("PWRPWD", powerPwd);
        parser.setVariables(p);
        parser.process(writer);

        // Closing the PrintWriter flushes its buffer into baos; without it toByteArray could
        // return a partial job.
        writer.close();
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
        GetCons consHandler = new GetCons();
        // The generated job is read from memory as a stream, and GetCons gathers the console lines
        // that executeJob passes to it.
        vsePower.executeJob(input, consHandler);
        vOutput = consHandler.getAllLines();
        
        if(out_trace!=null)
            out_trace.appendConsout(vOutput, "BSTADMIN STATUS");

        // parse the data
        parseDataSpaceStatus(vOutput);
        // Each parser walks the complete output on its own and sets its own fields, so the order
        // of the four calls does not change the result.
        parsePasswordOptions(vOutput);
        parseAuditOptions(vOutput);
        parseGeneralOptions(vOutput);
    }

    // data space storage
    public long getCurrentDataSpaceSize() {
        return currentDataSpaceSize;
    }
    public long getCurrentDataSpaceUsage() {
        return currentDataSpaceUsage;
    }
    public long getCurrentDataPartSize() {
        return currentDataPartSize;
    }
    public long getPreviousDataSpaceSize() {
        return previousDataSpaceSize;
    }
    public long getPreviousDataSpaceUsage() {
        return previousDataSpaceUsage;
    }
    public long getPreviousDataPartSize() {
        return previousDataPartSize;
    }
    public long getNextDataSpaceSize() {
        return nextDataSpaceSize;
    }
    
    /**
     * parse data space sizes (in K, M values scaled by 1024) and usage
     * @param v
     */
    private void parseDataSpaceStatus(Vector v) {
        // idx and idy mark the start and end of the number in the current line, and factor turns M
        // values into K.
        int idx=0;
        int idy=0;

        int factor = 1;

        // Loop through each line of data
        for(int lineNo=0; lineNo<v.size(); lineNo++) {
            // factor is reset for every line so an earlier M line does not scale a later K value.
            factor = 1;
            String line = (String)v.elementAt(lineNo);
            // Branches are tested in order and only the first phrase a line contains is used.
            if(line.indexOf("CURRENT DATA SPACE SIZE IS")>=0) {
                // currentDataSpaceSize
                try {
                    idx = line.indexOf("IS");
                    // The number lies between "IS" and the unit; if "K." is missing the code looks
                    // for "M." and scales by 1024. Example: "CURRENT DATA SPACE SIZE IS 2M." gives
                    // the text "2", so the stored value is 2 * 1024 = 2048.
                    idy = line.indexOf("K.");
                    if(idy<0) {
                        idy = line.indexOf("M.");
                        factor = 1024;
                    }
                    // If neither unit is found idy is -1, substring throws, the exception is
                    // printed and the field keeps its earlier value while the loop goes on.
                    currentDataSpaceSize = convertLong( line.substring(idx+2,idy).trim() ) * factor;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(line.indexOf("USAGE OF DATA SPACE STORAGE IS")>=0) {
                // currentDataSpaceUsage
                try {
                    // Usage is a percentage read between "IS" and "%" with no scaling.
                    currentDataSpaceUsage = convertLong( line.substring( line.indexOf("IS") + 2, line.indexOf("%") ).trim() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            } else if(line.indexOf("DATA PART SIZE IS")>=0) {
                // currentDataPartSize
                try {
                    idx = line.indexOf("IS");
                    idy = line.indexOf("K.");
                    if(idy<0) {
                        idy = line.indexOf("M.");
                        factor = 1024;
                    }
                    currentDataPartSize = convertLong( line.substring(idx+2,idy).trim() ) * factor;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(line.indexOf("SIZE OF PREVIOUS DATA SPACE WAS")>=0) {
                // previousDataSpaceSize
                try {
                    // The number starts three characters after "WAS"; for "SIZE OF PREVIOUS DATA
                    // SPACE WAS 512K." the text is "512" and the factor stays 1, giving 512.
                    idx = line.indexOf("WAS");
                    idy = line.indexOf("K.");
                    if(idy<0) {
                        idy = line.indexOf("M.");
                        factor = 1024;
                    }
                    previousDataSpaceSize = convertLong( line.substring(idx+3,idy).trim() ) * factor;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(line.indexOf("USAGE OF PREVIOUS DATA SPACE WAS")>=0) {
                // previousDataSpaceUsage
                try {
                    previousDataSpaceUsage = convertLong( line.substring( line.indexOf("WAS") + 3, line.indexOf("%") ).trim() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(line.indexOf("REQUESTED DATA SPACE SIZE FOR NEXT START")>=0) {
                // nextDataSpaceSize
                try {
                    // Here the offset past "IS" is added at once, so the substring below starts
                    // right after it.
                    idx = line.indexOf("IS") + 2;
                    idy = line.indexOf("K.");
                    if(idy<0) {
                        idy = line.indexOf("M.");
                        factor = 1024;
                    }
                    nextDataSpaceSize = convertLong( line.substring(idx,idy).trim() ) * factor;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(line.indexOf("DATA PART SIZE WAS")>=0) {
                // previousDataPartSize
                try {
                    // A line with "DATA PART SIZE WAS" does not contain "DATA PART SIZE IS", so
                    // the previous part size is read only here.
                    idx = line.indexOf("WAS");
                    idy = line.indexOf("K.");
                    if(idy<0) {
                        idy = line.indexOf("M.");
                        factor = 1024;
                    }
                    previousDataPartSize = convertLong( line.substring(idx+3,idy).trim() ) * factor;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } 
        }
    }
    
    // password options
    public long getPreviousPasswordGenerations() {
        return previousPasswordGenerations;
    }
    public long getUnsuccessfulPasswordAttempts() {
        return unsuccessfulPasswordAttempts;
    }
    public long getPasswordExpirationWarningLevel() {
        return passwordExpirationWarningLevel;
    }
    public long getPasswordMinChars() {
        return passwordMinChars;
    }
    public long getPasswordMaxChars() {
        return passwordMaxChars;
    }

    /**
     * parse password options
     * @param v
     */
    private void parsePasswordOptions(Vector v) {
        int idx=0;
        int idy=0;
        int idz=0;

        // Loop through each line of data
        for(int lineNo=0; lineNo<v.size(); lineNo++) {
            String line = (String)v.elementAt(lineNo);
            // The generation count is the leading text before "GENERATIONS"; for "5 GENERATIONS OF
            // PREVIOUS PASSWORDS BEING MAINTAINED" it reads "5".
            if(line.indexOf("GENERATIONS OF PREVIOUS PASSWORDS BEING MAINTAINED")>=0) {
                // previousPasswordGenerations
                try {
                    previousPasswordGenerations = convertLong( line.substring(0,line.indexOf("GENERATIONS")).trim() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(line.indexOf("CONSECUTIVE UNSUCCESSFUL PASSWORD ATTEMPTS")>=0) {
                // unsuccessfulPasswordAttempts
                try {
                    // The count sits between "AFTER" and "CONSECUTIVE".
                    unsuccessfulPasswordAttempts = convertLong( line.substring(line.indexOf("AFTER") + 5, line.indexOf("CONSECUTIVE") ).trim() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(line.indexOf("PASSWORD EXPIRATION WARNING LEVEL IS")>=0) {
                // passwordExpirationWarningLevel
                try {
                    // The warning level is read between "IS" and "DAYS".
                    passwordExpirationWarningLevel = convertLong( line.substring(line.indexOf("IS") + 2, line.indexOf("DAYS")).trim() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(line.indexOf("A PASSWORD CAN HAVE")>=0) {
                // character range is specified, need to parse
                try {
                    // For "A PASSWORD CAN HAVE 6 TO 8 CHARACTERS" the minimum is the text after
                    // "HAVE" up to "TO" ("6") and the maximum the text after "TO" up to
                    // "CHARACTERS" ("8").
                    idx = line.indexOf("HAVE");
                    idy = line.indexOf("TO");
                    idz = line.indexOf("CHARACTERS");
                    // If the maximum then fails to parse, the minimum already set here is kept.
                    passwordMinChars = convertLong( line.substring(idx+4, idy).trim() );
                    passwordMaxChars = convertLong( line.substring(idy+2, idz).trim() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // audit options
    public boolean getAdminLogging() {
        return adminLogging;
    }

    /**
     * Sets adminLogging from the line about administrator accesses; when several such lines appear
     * the last one decides.
     */
    private void parseAuditOptions(Vector v) {
        int idx=0;

        // Loop through each line of data
        for(idx=0; idx<v.size(); idx++) {
            String line = (String)v.elementAt(idx);
            if(line.indexOf("ADMINISTRATOR ACCESSES TO RESOURCES")>=0) {
                // adminLogging
                try {
                    // Any wording on that line other than "NOT LOGGED" counts as logging switched
                    // on.
                    if(line.indexOf("NOT LOGGED")<0)
                        adminLogging = true;
                    else
                        adminLogging = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } 
        }
    }

    // general options
    public boolean getBstadminUserRequired() {
        return bstadminUserRequired;
    }

    /**
     * Reads the user ID requirement from its status line; as with the audit options, the last
     * matching line wins.
     */
    private void parseGeneralOptions(Vector v) {
        int idx=0;
        int idy=0;

        // Loop through each line of data
        for(idx=0; idx<v.size(); idx++) {
            String line = (String)v.elementAt(idx);
            if(line.indexOf("USER ID IS REQUIRED TO USE BSTADMIN")>=0) {
                // bstadminUserRequired
                try {
                    // The flag is true unless the line contains "NO USER ID".
                    if(line.indexOf("NO USER ID")<0)
                        bstadminUserRequired = true;
                    else
                        bstadminUserRequired = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } 
        }
    }
}
