/*
 * Runs the AR 0015 console command through the inherited consoleCommand method and turns its text
 * reply into typed fields. Nothing is loaded at construction, so a caller must call refresh()
 * before reading any getter. refresh() stores the reply lines in vOutput and passes them to a
 * chain of private parse methods, each scanning every line for its own label and writing its own
 * fields. Most parsers find values by the column positions of labels within a line, and the paging
 * and high-water-mark parsers reuse columns found on one line for the lines after it. Getters then
 * return the stored values, with int selectors choosing current, high-mark or maximum counts.
 */
package com.ibm.vse.security.utils;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * SirCommand is a class used to issue a console command and receive the output
 * for the AR 0015 (sir) command and supply the individual, parsed fields of that
 * command in easily accessable fields.   A SirCommand is created by providing the
 * VSESystem object to be used when accessing VSE.  Once this step is complete the
 * refresh() method is used to reissue the AR 0015 command and reload the info of
 * the object returned.
 */
public class SirCommand extends VSESecurityCommand
{
    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Selectors for getTasksAtt, getDynParts, getCopyBlks, getChanQUsed and getLblSegm; any other
     * value makes those getters return -1.
     */
    public static final int DEFAULT = 0;
    public static final int HI_MARK = 1;
    public static final int MAX = 2;
    /**
     * A field is written only when its label is found in the reply, so it keeps its initial
     * default or its value from an earlier refresh if a later reply lacks that label.
     */
    private String cpuID_VM = "";
    private String cpuID_VSE = "";
    private String vmSystem = "";
    private String processor = "Unknown Processor";
    private String userID = "Unknown user ID";
    private String procMode = "";
    private String iplDevice = "";
    private String iplDateAndTime = "";
    private String vsesystem = "";
    private String afLevel = "";
    private String powerLevel = "";
    private String iplProc = "";
    private String jclProc = "";
    private String supvr = "";
    private String turbo = "";
    private String secmgr = "";
    private String secmgrResult = "";
    private String security = "";
    private String securityResult = "";
    private long pageInTotal = 0;
    private long pageInExp2Avg = 0;
    private long pageOutTotal = 0;
    private long pageOutUnc = 0;
    private long pageOutUncExp2Avg = 0;
    private long pageOutPre = 0;
    private long pageOutPreExp2Avg = 0;
    private long tasksAtt = 0;
    private long tasksAttHiMark = 0;
    private long tasksAttMax = 0;
    private long dynParts = 0;
    private long dynPartsHiMark = 0;
    private long dynPartsMax = 0;
    private long copyBlks = 0;
    private long copyBlksHiMark = 0;
    private long copyBlksMax = 0;
    private long chanqUsed = 0;
    private long chanqUsedHiMark = 0;
    private long chanqUsedMax = 0;
    private long lblSegm = 0;
    private long lblSegmHiMark = 0;
    private long lblSegmMax = 0;
    /**
     * Holds one CPUAddr per CPU-ADDR. line, rebuilt on every refresh; it is allocated in the
     * two-argument constructor, which the one-argument constructor runs first.
     */
    private Vector vCPUAddrs;
    private VSESecurityCommand myVSecurityCommand;
    /**
     * Creates a SirCommand for the given system, using console mode 0.
     * @param vSystem
     * @throws ResourceException
     * @throws IOException
     *
     * @see #SirCommand(VSESystem vSystem,int consmode)
     */
    public SirCommand(VSESystem vSystem) throws ResourceException, IOException
    {
        // Delegates with CONSMODE_VCS, so vCPUAddrs is created there; no command is sent until
        // refresh() is called.
        this(vSystem, CONSMODE_VCS);
        system = vSystem;
        myVSecurityCommand = new VSESecurityCommand();
    }
    /**
     * Creates a SirCommand for the given system, using the given console mode.
     * @param vSystem
     * @param consmode
     * @throws ResourceException
     * @throws IOException
     * @see #SirCommand(VSESystem)
     */
    public SirCommand(VSESystem vSystem, int consmode) throws ResourceException, IOException
    {
        setConsmode(consmode);
        // Created here so getNumCPUs returns 0 rather than failing before the first refresh.
        vCPUAddrs = new Vector();
        system = vSystem;
        myVSecurityCommand = new VSESecurityCommand();
    }
    @Override
    public void refresh() throws ResourceException, IOException
    {
        // consoleCommand returns the reply lines as a Vector kept in the inherited vOutput; each
        // parser below reads that same Vector and writes its own fields, so their order does not
        // change the results.
        vOutput = consoleCommand("sir", "AR 0015", "AR 0015 1I40I  READY");
        parseCpuID_VM(vOutput);
        parseCpuID_VSE(vOutput);
        parseVmSystem(vOutput);
        parseProcessorAndUserID(vOutput);
        parseProcMode(vOutput);
        parseVSESystem(vOutput);
        parseProcs(vOutput);
        parseSupvr(vOutput);
        parseSecurity(vOutput);
        parsePaging(vOutput);
        parseHighWaterMarks(vOutput);
        parseCPUAddrs(vOutput);
    }

    public String getCpuID_VM()
    {
        return cpuID_VM;
    }

    public String getCpuID_VSE()
    {
        return cpuID_VSE;
    }

    public String getVMSystem()
    {
        return vmSystem;
    }

    public String getProcessor()
    {
        return processor;
    }

    public String getUserID()
    {
        return userID;
    }

    public String getProcMode()
    {
        return procMode;
    }

    public String getIplDevice()
    {
        return iplDevice;
    }

    public String getIplDateAndTime()
    {
        return iplDateAndTime;
    }

    public String getSystemLevel()
    {
        return vsesystem;
    }

    public String getAFLevel()
    {
        return afLevel;
    }

    public String getPowerLevel()
    {
        return powerLevel;
    }

    public String getIplProc()
    {
        return iplProc;
    }

    public String getJclProc()
    {
        return jclProc;
    }

    public String getSupervisorPhase()
    {
        return supvr;
    }

    public String getTDStatus()
    {
        return turbo;
    }

    public String getSecMgr()
    {
        return secmgr;
    }

    public String getSecMgrResult()
    {
        return secmgrResult;
    }

    public String getSecurity()
    {
        return security;
    }

    public String getSecurityResult()
    {
        return securityResult;
    }

    public long getPageInTotal()
    {
        return pageInTotal;
    }

    public long getPageInExp2Avg()
    {
        return pageInExp2Avg;
    }

    public long getPageOutTotal()
    {
        return pageOutTotal;
    }

    public long getPageOutUnc()
    {
        return pageOutUnc;
    }

    public long getPageOutUncExp2Avg()
    {
        return pageOutUncExp2Avg;
    }

    public long getPageOutPre()
    {
        return pageOutPre;
    }

    public long getPageOutPreExp2Avg()
    {
        return pageOutPreExp2Avg;
    }

    /**
     * Returns the current, high-mark or maximum count for the selector, or -1 for any other value;
     * the other four count getters follow the same pattern.
     */
    public long getTasksAtt(int which)
    {
        if (which == SirCommand.DEFAULT)
            return tasksAtt;
        else
            if (which == SirCommand.HI_MARK)
                return tasksAttHiMark;
            else
                if (which == SirCommand.MAX)
                    return tasksAttMax;
                else
                    return -1;
    }

    public long getDynParts(int which)
    {
        if (which == SirCommand.DEFAULT)
            return dynParts;
        else
            if (which == SirCommand.HI_MARK)
                return dynPartsHiMark;
            else
                if (which == SirCommand.MAX)
                    return dynPartsMax;
                else
                    return -1;
    }

    public long getCopyBlks(int which)
    {
        if (which == SirCommand.DEFAULT)
            return copyBlks;
        else
            if (which == SirCommand.HI_MARK)
                return copyBlksHiMark;
            else
                if (which == SirCommand.MAX)
                    return copyBlksMax;
                else
                    return -1;
    }

    public long getChanQUsed(int which)
    {
        if (which == SirCommand.DEFAULT)
            return chanqUsed;
        else
            if (which == SirCommand.HI_MARK)
                return chanqUsedHiMark;
            else
                if (which == SirCommand.MAX)
                    return chanqUsedMax;
                else
                    return -1;
    }

    public long getLblSegm(int which)
    {
        if (which == SirCommand.DEFAULT)
            return lblSegm;
        else
            if (which == SirCommand.HI_MARK)
                return lblSegmHiMark;
            else
                if (which == SirCommand.MAX)
                    return lblSegmMax;
                else
                    return -1;
    }

    public Vector getCPUAddrs()
    {
        // Vector.clone makes a shallow copy, so callers can add or remove entries without changing
        // the stored list, though the CPUAddr objects themselves are shared.
        return (Vector) vCPUAddrs.clone();
    }
    /**
     * Counts the CPU-ADDR. lines found by the last refresh, 0 before any refresh.
     */
    public int getNumCPUs()
    {
        return vCPUAddrs.size();
    }
    private void parseCPUAddrs(Vector input)
    {
        String line;
        int sindex = 0;
        int eindex = 0;
        int state;
        String cpuaddr = "";
        String cpuciv = "";
        String cpubusy = "";
        String alt_cpuciv = "";
        String alt_cpubusy = "";
        // Drop the CPUs of an earlier refresh
        vCPUAddrs.removeAllElements();
        for(int index = 0; index < input.size(); index++)
        {
            // Reset for each line so a stopped, inactive or in-error CPU, which skips the detail
            // lines, gets empty strings rather than the previous CPU's values.
            cpuciv = "";
            cpubusy = "";
            alt_cpuciv = "";
            alt_cpubusy = "";
            line = (String) input.elementAt(index);
            if (line.indexOf("CPU-ADDR.") >= 0)
            {
                // The address is the five characters after the first '='; with '=' at column 20
                // that is columns 21 through 25, then trimmed.
                sindex = line.indexOf("=") + 1;
                eindex = line.indexOf("=") + 6;
                cpuaddr = line.substring(sindex, eindex).trim();
                // States are tested in this order and the first match wins; only the final branch,
                // for active, quiesced or undefined CPUs, reads the two detail lines that follow.
                if (line.indexOf("STOPPED") > 0)
                {
                    state = CPUAddr.STATE_STOPPED;
                }
                else
                    if (line.indexOf(" INACTIVE") > 0)
                    {
                        state = CPUAddr.STATE_INACTIVE;
                    }
                    else
                        if (line.indexOf(" IN ERROR") > 0)
                        {
                            state = CPUAddr.STATE_INERROR;
                        }
                        else
                        {
                            if (line.indexOf(" ACTIVE") > 0)
                                state = CPUAddr.STATE_ACTIVE;
                            else
                                if (line.indexOf(" QUIESCED") > 0)
                                    state = CPUAddr.STATE_QUIESCED;
                                else
                                    state = CPUAddr.STATE_UNDEFINED;
                            //Pick up the next two lines and parse.
                            line = (String) input.elementAt(index + 1);
                            // On the first detail line the CIV value runs from 9 characters after
                            // ACTIVE to one character before WAIT, and the busy value starts 6
                            // past WAIT; with ACTIVE at 10 and WAIT at 30 that is columns 19 to 28
                            // and 36 onward. The reply must hold two more lines after the
                            // CPU-ADDR. line or elementAt throws.
                            sindex = line.indexOf("ACTIVE") + 9;
                            eindex = line.indexOf("WAIT");
                            cpuciv = line.substring(sindex, eindex-1).trim();
                            cpubusy = line.substring(eindex+6).trim();
                            line = (String) input.elementAt(index + 2);
                            // The second detail line is cut at the columns found on the first, so
                            // both lines must share the same layout.
                            alt_cpuciv = line.substring(sindex, eindex-1).trim();
                            alt_cpubusy = line.substring(eindex+6).trim();
                            // Moves past the two detail lines so the loop does not test them for
                            // CPU-ADDR. again.
                            index += 2;
                        }

                CPUAddr temp = new CPUAddr(state, cpuaddr, cpuciv, cpubusy, alt_cpuciv, alt_cpubusy);
                vCPUAddrs.addElement(temp);
            }
        }
    }
    private void parseCpuID_VM(Vector input)
    {
        int vm_index = 0;
        int vse_index = 0;
        for(int index = 0; index < input.size(); index++)
        {
            String line = (String) input.elementAt(index);
            if (line.indexOf("CPUID") >= 0)
            {
                // Adding 5 turns a missing 'VM = ' (-1) into 4, so vm_index >= 5 means the label
                // was found; the value ends one character before 'VSE = '.
                vm_index = line.indexOf("VM = ") + 5;
                vse_index = line.indexOf("VSE = ");
                if (vm_index >= 5 && vse_index > 0)
                {
                    line = line.substring(vm_index, vse_index-1);
                    cpuID_VM = line.trim();
                }
                else
                {
                    cpuID_VM = "";
                }
                // Only the first CPUID line is used; later ones are ignored.
                break;
            }
        }
    }
    private void parseCpuID_VSE(Vector input)
    {
        int vse_index = 0;
        for(int index = 0; index < input.size(); index++)
        {
            String line = (String) input.elementAt(index);
            if (line.indexOf("CPUID") >= 0)
            {
                vse_index = line.indexOf("VSE = ");
                // Without a 'VSE = ' label the value is everything after the first '='; with no
                // '=' at all, indexOf gives -1, the start becomes 0 and the whole line is kept.
                if (vse_index > 0)
                {
                    line = line.substring(vse_index + 6);
                    cpuID_VSE = line.trim();
                }
                else
                {
                    int i = line.indexOf("=") + 1;
                    line = line.substring(i);
                    cpuID_VSE = line.trim();
                }
                break;
            }
        }
    }
    private void parseVmSystem(Vector input)
    {
        int index = 0;
        int sindex = 0;
        for(index = 0; index < input.size(); index++)
        {
            String line = (String) input.elementAt(index);
            // Every matching line overwrites vmSystem, so the last one in the reply wins.
            if (line.indexOf("VM-SYSTEM =") >= 0)
            {
                sindex = line.indexOf("VM-SYSTEM =") + 11;
                // Takes a fixed 26-character window after the label, so the line must reach at
                // least that far past it or substring throws.
                line = line.substring(sindex, sindex + 26).trim();
                StringTokenizer st = new StringTokenizer(line);
                vmSystem = "";
                while (st.hasMoreTokens())
                {
                    // Rejoins the tokens with single spaces, collapsing runs of blanks; the result
                    // begins with a space, e.g. 'A   B' becomes ' A B'.
                    vmSystem = vmSystem + " " + st.nextToken();
                }
            }
        }
    }
    private void parseProcessorAndUserID(Vector input)
    {
        int index = 0;
        int sindex = 0;
        int uindex = 0;
        String line;
        for(index = 0; index < input.size(); index++)
        {
            line = (String) input.elementAt(index);
            if (line.indexOf("PROCESSOR =") >= 0)
            {
                sindex = line.indexOf("PROCESSOR =") + 11;
                uindex = line.indexOf("USERID    =");
                // With no USERID label the whole rest of the line is the processor and the user ID
                // is set to a fixed text; a label at column 0 would also take this branch, since
                // the test is > 0.
                if (uindex > 0)
                {
                    processor = line.substring(sindex, uindex-1);
                    processor = processor.trim();
                    userID = line.substring(uindex + 11);
                    userID = userID.trim();
                }
                else
                {
                    processor = line.substring(sindex);
                    processor = processor.trim();
                    userID = "None (LPAR)";
                }
            }
        }
    }
    private void parseProcMode(Vector input)
    {
        int index = 0;
        int sindex = 0;
        int mindex = 0;
        int iindex = 0;
        String line;
        for(index = 0; index < input.size(); index++)
        {
            line = (String) input.elementAt(index);
            if (line.indexOf("PROC-MODE =") >= 0)
            {
                sindex = line.indexOf("PROC-MODE =") + 11;
                // The line must contain IPL( after the mode or the substrings throw; the device is
                // the three characters after IPL( and the date and time start one character later,
                // so IPL( at column 40 gives device columns 44 to 46 and date from 48.
                iindex = line.indexOf("IPL(");
                mindex = line.indexOf("IPL(") + 8;
                procMode = line.substring(sindex, iindex - 1);
                procMode = procMode.trim();
                iplDevice = line.substring(iindex + 4, iindex + 7);
                iplDevice = iplDevice.trim();
                iplDateAndTime = line.substring(mindex);
                iplDateAndTime = iplDateAndTime.trim();
            }
        }
    }
    private void parseVSESystem(Vector input)
    {
        String line;
        int index = 0;
        for(index = 0; index < input.size(); index++)
        {
            line = (String) input.elementAt(index);
            // In this else-if chain a line is tested for VSE/AF only if it lacks the SYSTEM label,
            // and for VSE/POWER only if it lacks both; each value is rejoined with a leading space
            // as in parseVmSystem.
            if (line.indexOf("SYSTEM    =") >= 0)
            {
                int i = line.indexOf("SYSTEM    =") + 11;
                line = line.substring(i).trim();
                StringTokenizer st = new StringTokenizer(line);
                vsesystem = "";
                while (st.hasMoreTokens())
                {
                    vsesystem = vsesystem + " " + st.nextToken();
                }
            }
            else
                if (line.indexOf("VSE/AF") >= 0)
                {
                    int i = line.indexOf("VSE/AF") + 6;
                    line = line.substring(i).trim();
                    StringTokenizer st = new StringTokenizer(line);
                    afLevel = "";
                    while (st.hasMoreTokens())
                    {
                        afLevel = afLevel + " " + st.nextToken();
                    }
                }
                else
                    if (line.indexOf("VSE/POWER") >= 0)
                    {
                        int i = line.indexOf("VSE/POWER") + 9;
                        line = line.substring(i).trim();
                        StringTokenizer st = new StringTokenizer(line);
                        powerLevel = "";
                        while (st.hasMoreTokens())
                        {
                            powerLevel = powerLevel + " " + st.nextToken();
                        }
                    }
        }
    }
    private void parseProcs(Vector input)
    {
        int index = 0;
        String line;
        int sindex = 0;
        int jindex = 0;
        for(index = 0; index < input.size(); index++)
        {
            line = (String) input.elementAt(index);
            if (line.indexOf("IPL-PROC  =") >= 0)
            {
                sindex = line.indexOf("IPL-PROC  =") + 11;
                jindex = line.indexOf("JCL-PROC  =");
                // Both labels must be on one line with JCL-PROC after IPL-PROC; the IPL value ends
                // one character before the JCL label, which is 11 characters long.
                iplProc = line.substring(sindex, jindex - 1);
                iplProc = iplProc.trim();
                jclProc = line.substring(jindex + 11);
                jclProc = jclProc.trim();
            }
        }
    }
    private void parseSupvr(Vector input)
    {
        int index = 0;
        int sindex = 0;
        int tindex = 0;
        String line;
        for(index = 0; index < input.size(); index++)
        {
            line = (String) input.elementAt(index);
            if (line.indexOf("SUPVR     =") >= 0)
            {
                sindex = line.indexOf("SUPVR     =") + 11;
                tindex = line.indexOf("TURBO-DISPATCHER");
                // The supervisor value ends one character before TURBO-DISPATCHER, and the
                // 16-character label is skipped to reach the turbo status on the same line.
                supvr = line.substring(sindex, tindex - 1);
                supvr = supvr.trim();
                turbo = line.substring(tindex + 16).trim();
            }
        }
    }
    private void parseSecurity(Vector input)
    {
        int index = 0;
        int sindex = 0;
        int sindex2 = 0;
        String line;
        for(index = 0; index < input.size(); index++)
        {
            line = (String) input.elementAt(index);
            if (line.indexOf("SEC. MGR. =") >= 0)
            {
                sindex = line.indexOf("SEC. MGR. =") + 11;
                sindex2 = line.indexOf("SECURITY  =");
                // Both labels must be on one line with SECURITY after SEC. MGR.; a missing
                // SECURITY label makes sindex2 -1 and substring throws.
                secmgr = line.substring(sindex, sindex2 - 1);
                secmgr = secmgr.trim();
                security = line.substring(sindex2 + 11);
                security = security.trim();
                // secmgrResult and securityResult are tab-padded display strings, marked OK when
                // the manager text contains BASIC or the security text contains BATCH, and WARNING
                // otherwise.
                if (secmgr.indexOf("BASIC") >= 0)
                {
                    secmgrResult = "SEC. MGR. = BASIC \t\t-  OK   - ";
                }
                else
                {
                    secmgrResult = "SEC. MGR. = NOT BASIC \t\t\t-" + "WARNING" + "- ";
                }
                if (security.indexOf("BATCH") >= 0)
                {
                    securityResult = "SYS SEC=YES \t\t\t-  OK   - ";
                }
                else
                {
                    securityResult = "SYS SEC=NO \t\t\t-" + "WARNING" + "- ";
                }
            }
        }
    }
    private void parsePaging(Vector input)
    {
        int index = 0;
        int sindex = 0;
        int eindex = 0;
        String line;
        for(index = 0; index < input.size(); index++)
        {
            line = (String) input.elementAt(index);
            if (line.indexOf("PGIN  TOT.=") >= 0)
            {
                sindex = line.indexOf("PGIN  TOT.=") + 11;
                // sindex and eindex are set only here and are reused by the PGOUT branch, so the
                // PGIN line must come before the PGOUT line, and the lines after PGOUT must use
                // the same columns.
                eindex = line.indexOf("EXP.AVRGE.=");
                pageInTotal = convertLong(line.substring(sindex, eindex - 1).trim());
                pageInExp2Avg = convertLong(line.substring(eindex + 11).trim());
            }
            else
                if (line.indexOf("PGOUT TOT.=") >= 0)
                {
                    // The total is everything from the PGIN value column; the next two lines give
                    // pageOutUnc and pageOutPre with their averages, cut at the PGIN columns, so
                    // two lines must follow or elementAt throws.
                    pageOutTotal = convertLong(line.substring(sindex).trim());
                    line = (String) input.elementAt(index + 1);
                    pageOutUnc = convertLong(line.substring(sindex, eindex - 1).trim());
                    pageOutUncExp2Avg = convertLong(line.substring(eindex + 11).trim());
                    line = (String) input.elementAt(index + 2);
                    pageOutPre = convertLong(line.substring(sindex, eindex - 1).trim());
                    pageOutPreExp2Avg = convertLong(line.substring(eindex + 11).trim());
                }
        }
    }
    private void parseHighWaterMarks(Vector input)
    {
        int index = 0;
        int sindex = 0;
        int h_index = 0;
        int m_index = 0;
        String line;
        for(index = 0; index < input.size(); index++)
        {
            line = (String) input.elementAt(index);
            if (line.indexOf("TASKS ATT.") >= 0)
            {
                // Columns found on the TASKS ATT. line are reused for the DYN.PARTS, COPY-BLKS,
                // CHANQ USED and LBL.-SEGM. lines, so that line must come first and all five must
                // be aligned.
                sindex = line.indexOf("TASKS ATT.=") + 11;
                h_index = line.indexOf("HIGH-MARK =");
                m_index = line.indexOf("MAX = ");
                // The current value runs to one character before HIGH-MARK, the high mark from 11
                // past it to one before MAX, and the maximum from 6 past MAX; with HIGH-MARK at 30
                // and MAX at 50 that is columns 41 to 48 and 56 onward.
                tasksAtt = convertLong(line.substring(sindex, h_index - 1).trim());
                tasksAttHiMark = convertLong(line.substring(h_index + 11, m_index - 1).trim());
                tasksAttMax = convertLong(line.substring(m_index + 6).trim());
            }
            else
                if (line.indexOf("DYN.PARTS =") >= 0)
                {
                    dynParts = convertLong(line.substring(sindex, h_index - 1).trim());
                    dynPartsHiMark = convertLong(line.substring(h_index + 11, m_index - 1).trim());
                    dynPartsMax = convertLong(line.substring(m_index + 6).trim());
                }
                else
                    if (line.indexOf("COPY-BLKS =") >= 0)
                    {
                        copyBlks = convertLong(line.substring(sindex, h_index - 1).trim());
                        copyBlksHiMark = convertLong(line.substring(h_index + 11, m_index - 1).trim());
                        copyBlksMax = convertLong(line.substring(m_index + 6).trim());
                    }
                    else
                        if (line.indexOf("CHANQ USED=") >= 0)
                        {
                            chanqUsed = convertLong(line.substring(sindex, h_index - 1).trim());
                            chanqUsedHiMark = convertLong(line
                                .substring(h_index + 11, m_index - 1).trim());
                            chanqUsedMax = convertLong(line.substring(m_index + 6).trim());
                        }
                        else
                            if (line.indexOf("LBL.-SEGM.=") >= 0)
                            {
                                lblSegm = convertLong(line.substring(sindex, h_index - 1).trim());
                                lblSegmHiMark = convertLong(line
                                    .substring(h_index + 11, m_index - 1).trim());
                                lblSegmMax = convertLong(line.substring(m_index + 6).trim());
                            }
        }
    }
}
