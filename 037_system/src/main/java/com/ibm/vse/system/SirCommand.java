/*
 * Runs the sir console command, keeps its output lines in the inherited vOutput and turns them
 * into system, paging, high-water-mark, CPU and LPAR values that the getters return. refresh sends
 * the command and then passes the same lines through a fixed sequence of private parsers. Each
 * parser looks for a labelled line and cuts values out by the position of the labels plus fixed
 * offsets. Several parsers write the same fields, so their order in refresh decides which value
 * survives. Apart from the CPU list and the sub-capacity flag, which are reset on every refresh, a
 * field whose line is not found keeps its initial value or the value from an earlier refresh.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.CPUAddr;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;

/**
  * SIR Command.  Runs the SIR console command and parses its output.
  */
public class SirCommand extends VSECommand {


  public static final String copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  /**
   * Selectors for getTasksAtt, getDynParts, getCopyBlks, getChanQUsed and getLblSegm: the current
   * count, its high-water mark or its maximum. Any other value makes those getters return -1.
   */
  public static final int DEFAULT = 0;
  public static final int HI_MARK = 1;
  public static final int MAX = 2;


  /**
   * The text placeholders below are what the getters return before the first refresh, or later
   * when the output has no line for that field.
   */
  private String cpuID_VM = "-";
  private String cpuID_VSE = "-";
  private String vmSystem = "-";
  private String processor = "Unknown Processor";
  private String userID = "Unknown user ID";
  private String procMode = "";
  private String lpar = "-";
  private String lpar_no = "-";
  private String iplDevice = "";
  private String iplDateAndTime ="";
  private String vsesystem = "";
  private String afLevel = "";
  private String powerLevel = "";
  private String iplProc = "";
  private String jclProc = "";
  private String supvr = "";
  private String turbo = "";
  private String secmgr = "";
  private String security = "";
  /**
   * Counters stay 0 until a refresh finds their lines; the high-mark and max values of each
   * counter come from the same line as its current value.
   */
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
  private boolean subCapPricingActive = false;
  /**
   * CPUAddr entries in output order, one per CPU-ADDR. line; emptied and rebuilt by every refresh.
   */
  private Vector vCPUAddrs;
  


  /**
   * Uses CONSMODE_VCS as the console mode; nothing is sent to the system until refresh is called.
   */
  public SirCommand(VSESystem system) throws ResourceException, IOException {
    this(system, CONSMODE_VCS);
  }


  /**
   * Only stores the console mode, a new empty CPU list and the target system; no command runs
   * here.
   */
  public SirCommand(VSESystem system, int consmode) throws ResourceException, IOException {
    setConsmode(consmode);
    vCPUAddrs = new Vector();
    this.system = system;
  }


  @Override
  public void refresh() throws ResourceException, IOException {
    // Every parser below reads this same list of output lines; the two extra strings go only to
    // the inherited consoleCommand and are not used anywhere else in this class.
    vOutput = consoleCommand("sir", "AR 0015", "AR 0015 1I40I  READY");
    parseCpuID_VSE(vOutput);
    // Runs before parseVmSystem, so when the output has a VM-SYSTEM line its user ID replaces the
    // one taken from the PROCESSOR line.
    parseProcessorAndUserID(vOutput);
    parseVmSystem(vOutput);
    // Must run after parseVmSystem, because a CPUID line without "VM = " or "VSE = " resets
    // vmSystem to "-".
    parseCpuID_VM(vOutput);
    parseProcMode(vOutput);
    parseVSESystem(vOutput);
    parseProcs(vOutput);
    parseSupvr(vOutput);
    parseSecurity(vOutput);
    parsePaging(vOutput);
    parseHighWaterMarks(vOutput);
    // parseCPUAddrs only appends, so without this clear the CPUs of every earlier refresh would
    // stay in the list and getNumCPUs would keep growing.
    vCPUAddrs.removeAllElements();
    parseCPUAddrs(vOutput);
    parseSubCapPricing(vOutput);
    parseLPAR(vOutput);
  }


  /**
    * Get CPUID normally returned when VSE runs under VM
    */
  public String getCpuID_VM() {
    return cpuID_VM;
  }


  /**
    * Get CPUID normally returned when VSE runs in LPAR mode
    */
  public String getCpuID_VSE() {
    return cpuID_VSE;
  }


  /**
    * Get VM system information
    */
  public String getVMSystem() {
    return vmSystem;
  }


  /**
    * Get the machine type normally returned
    */
  public String getProcessor() {
    return processor;
  }


  /**
    * Get the LPAR name if VSE runs in LPAR mode
    */
  public String getLPAR() {
    return lpar;
  }

  /**
    * Get the LPAR number if VSE runs in LPAR mode
    */
  public String getLPAR_NO() {
    return lpar_no;
  }


  /**
    * Get the user ID
    */
  public String getUserID() {
    return userID;
  }


  /**
    * Get the processor mode
    */
  public String getProcMode() {
    return procMode;
  }


  public String getIplDevice() {
    return iplDevice;
  }


  public String getIplDateAndTime() {
    return iplDateAndTime;
  }


  public String getSystemLevel() {
    return vsesystem;
  }


  public String getAFLevel() {
    return afLevel;
  }


  public String getPowerLevel() {
    return powerLevel;
  }


  public String getIplProc() {
    return iplProc;
  }


  public String getJclProc() {
    return jclProc;
  }


  public String getSupervisorPhase() {
    return supvr;
  }


  public String getTDStatus() {
    return turbo;
  }


  public String getSecMgr() {
    return secmgr;
  }


  public String getSecurity() {
    return security;
  }


  public long getPageInTotal() {
    return pageInTotal;
  }


  public long getPageInExp2Avg() {
    return pageInExp2Avg;
  }


  public long getPageOutTotal() {
    return pageOutTotal;
  }


  public long getPageOutUnc() {
    return pageOutUnc;
  }


  public long getPageOutUncExp2Avg() {
    return pageOutUncExp2Avg;
  }


  public long getPageOutPre() {
    return pageOutPre;
  }


  public long getPageOutPreExp2Avg() {
    return pageOutPreExp2Avg;
  }
  

  /**
   * Returns the value picked by which. For example, getTasksAtt(HI_MARK) returns the HIGH-MARK
   * column of the TASKS ATT. line, and getTasksAtt(7) returns -1; the four getters after it follow
   * the same rule.
   */
  public long getTasksAtt(int which) {
    if ( which ==DEFAULT ) {
      return tasksAtt;
    }
    else if ( which == HI_MARK ) {
      return tasksAttHiMark;
    }
    else if ( which == MAX ) {
      return tasksAttMax;
    }
    else {
      return -1;
    }
  }


  public long getDynParts(int which) {
    if ( which == DEFAULT ) {
      return dynParts;
    }
    else if ( which ==HI_MARK ) {
      return dynPartsHiMark;
    }
    else if ( which ==MAX ) {
      return dynPartsMax;
    }
    else {
      return -1;
    }
  }


  public long getCopyBlks(int which) {
    if ( which==DEFAULT ) {
      return copyBlks;
    }
    else if ( which == HI_MARK ) {
      return copyBlksHiMark;
    }
    else if ( which == MAX ) {
      return copyBlksMax;
    }
    else {
      return -1;
    }
  }


  public long getChanQUsed(int which) {
    if ( which == DEFAULT ) {
      return chanqUsed; 
    }
    else if ( which == HI_MARK ) {
      return chanqUsedHiMark;
    }
    else if ( which == MAX ) {
      return chanqUsedMax;
    }
    else {
      return -1;
    }
  }


  public long getLblSegm(int which) {
    if ( which == DEFAULT ) {
      return lblSegm;
    }
    else if ( which==HI_MARK ) {
      return lblSegmHiMark;
    }
    else if ( which==MAX ) {
      return lblSegmMax;
    }
    else {
      return -1;
    }
  }


  /**
   * Returns a shallow copy, so adding or removing entries in the result leaves the internal list
   * alone, while the CPUAddr objects themselves are shared. The copy is not updated by later
   * refreshes.
   */
  public Vector getCPUAddrs() {
    return (Vector) vCPUAddrs.clone();
  }


  /**
   * Counts the CPU-ADDR. lines found by the last refresh; 0 before any refresh.
   */
  public int getNumCPUs() {
    return vCPUAddrs.size();
  }


  /**
    * Check to see whether sub-capacity reporting is active.
    */
  public boolean getSubCapPricingActive() {
    return subCapPricingActive;
  }
    
    
  /**
   * True when afLevel contains 8. and the processor text contains the first model string, or when
   * the processor text contains any of the other five strings, whatever afLevel holds. Both fields
   * come from refresh, so before it runs the placeholders make this false.
   */
  public boolean getSubCapPricingPossible() {
    if ( ( ( afLevel.indexOf("8.") >= 0 ) &&
         (  processor.indexOf("2094" ) >= 0  ) ) ||
         (  processor.indexOf("2096" ) >= 0  ) ||
         (  processor.indexOf("2097" ) >= 0  ) ||
         (  processor.indexOf("2098" ) >= 0  ) ||
         (  processor.indexOf("2817" ) >= 0  ) ||
         (  processor.indexOf("2818" ) >= 0  ) ) {
      return true;
    }
    else {
      return false;
    }
  }



  /**
   * Builds one CPUAddr per line containing CPU-ADDR. Entries whose state is stopped, inactive or
   * in error carry empty utilization and service text. Every other state also reads the next two
   * lines, which must exist, and skips past them.
   */
  private void parseCPUAddrs(Vector vResponse) {
    int fIndex = 0;
    int lIndex = 0;
    String cpuAddr = "";
    String utilizationA_s = ""; 
    String serviceA_s = ""; 
    String utilizationB_s = ""; 
    String serviceB_s = ""; 
    for (int i=0; i<vResponse.size(); i++) {
        // Reset on each pass so an entry without utilization lines gets empty strings rather than
        // the values of the CPU before it.
        utilizationA_s = "";
        serviceA_s = "";
        utilizationB_s = "";
        serviceB_s = "";
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("CPU-ADDR.") >=0 ) {
        // Takes the five characters after the first equals sign and trims them; the line must
        // reach at least that far.
        cpuAddr = line.substring(line.indexOf("=") +1,line.indexOf("=") +6).trim();
        int state;
        // The indexOf tests use > 0, so a word found at column 0 does not count. STOPPED, INACTIVE
        // and IN ERROR are checked first, and those states take no further lines.
        if ( line.indexOf("STOPPED") >0 ) {
          state = CPUAddr.STATE_STOPPED;
        }
        else if ( line.indexOf(" INACTIVE") >0 ) {
          state = CPUAddr.STATE_INACTIVE;
        }
        else if ( line.indexOf(" IN ERROR") >0 ) {
          state = CPUAddr.STATE_INERROR;
        }
        else {
          if ( line.indexOf(" ACTIVE") >0 ) {
            state = CPUAddr.STATE_ACTIVE;
          }
          else if (line.indexOf(" QUIESCED") >0 ) {
            state = CPUAddr.STATE_QUIESCED;
          }
          else {
            state = CPUAddr.STATE_UNDEFINED;
          }
          // The two following lines hold the utilization and service values
          String CPUAddrLine2 = (String) vResponse.elementAt(i+1);
          // Column positions come from the first follow-up line and are reused for the second.
          // Utilization lies from nine characters after ACTIVE up to the character before WAIT,
          // and service begins six characters after the start of WAIT.
          fIndex = CPUAddrLine2.indexOf("ACTIVE") + 9;
          lIndex = CPUAddrLine2.indexOf("WAIT");
          utilizationA_s = CPUAddrLine2.substring(fIndex, lIndex -1).trim();
          serviceA_s = CPUAddrLine2.substring(lIndex +6).trim();
          String CPUAddrLine3 = (String) vResponse.elementAt(i+2);
          utilizationB_s = CPUAddrLine3.substring(fIndex, lIndex -1).trim();
          serviceB_s = CPUAddrLine3.substring(lIndex +6).trim();
          // Skips the two lines just read so the outer loop does not inspect them again.
          i = i +2;
        }
        CPUAddr addr = new CPUAddr( state, cpuAddr, utilizationA_s, serviceA_s,
                                                 utilizationB_s, serviceB_s );
        vCPUAddrs.addElement(addr);
      }
    }
  }


  /**
   * Only the first CPUID line is examined. The VM CPU ID is the text from after VM = up to the
   * character before VSE =; for example, CPUID VM = 111 VSE = 222 gives 111.
   */
  private void parseCpuID_VM(Vector vResponse) {
    int fIndex = 0;
    int lIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("CPUID") >=0 ) {
        // indexOf returns -1 when the label is absent, which makes fIndex 4; the test below uses
        // that to spot a missing VM = label.
        fIndex = line.indexOf("VM = ") + 5;
        lIndex = line.indexOf("VSE = ");
        // A CPUID line without a "VM = " or "VSE = " label clears both the VM CPU ID and the VM
        // system text set earlier.
        if ( ( fIndex < 5 ) || ( lIndex <=0 ) ) {
          cpuID_VM = "-";
          vmSystem = "-";
        }
        else {
          cpuID_VM = line.substring(fIndex, lIndex -1).trim();
        }
        break;
      }
    }
  }


  /**
   * Also stops at the first CPUID line. With a VSE = label the ID is everything after it, so CPUID
   * VM = 111 VSE = 222 gives 222; without one it is everything after the first equals sign.
   */
  private void parseCpuID_VSE(Vector vResponse) {
    int fIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("CPUID") >=0 ) {
        fIndex  = line.indexOf("VSE = ");
        if ( fIndex >0 ) {
          cpuID_VSE = line.substring(fIndex + 6).trim();
        }
        else {
          cpuID_VSE = line.substring(line.indexOf("=") +1).trim();
        }
        break;
      }
    }
  }


  /**
   * Reads every VM-SYSTEM = line, so the last one wins. The system text ends where USERID =
   * begins, or else runs to the end of the line. The user ID follows USERID = up to VMCF = when
   * that label is present.
   */
  private void parseVmSystem(Vector vResponse) {
    int fIndex = 0;
    int lIndex = 0;
    int mIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("VM-SYSTEM =") >=0 ) {
        fIndex = line.indexOf("VM-SYSTEM =") + 11;
        lIndex = line.indexOf("USERID = ");
        mIndex = line.indexOf("VMCF = ");
        String temp;
        if ( lIndex >0 ) {
          temp = line.substring(fIndex, lIndex).trim();
        } 
        else {
          temp = line.substring(fIndex).trim();
        }
        StringTokenizer st = new StringTokenizer(temp);
        // Rebuilds the text with single spaces and a leading space: a value of A   B becomes a
        // space followed by A B.
        vmSystem = "";
        while ( st.hasMoreTokens() ) {
          vmSystem = vmSystem + " " + st.nextToken();
        }
        if ( mIndex >0 ) {
          userID = line.substring(lIndex + 9, mIndex).trim();
        }
        else {
          userID = line.substring(lIndex + 9).trim();
        }
      }
    }
  }


  /**
   * Every PROCESSOR = line is read and the last one wins. With a USERID label the processor text
   * ends one character before it and the user ID is the rest of the line. With only an LPAR label
   * the user ID is set to None (LPAR), and with neither label both fields keep their values.
   */
  private void parseProcessorAndUserID(Vector vResponse) {
    int fIndex = 0;
    int lIndex = 0;
    int mIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("PROCESSOR =") >=0 ) {
        fIndex = line.indexOf("PROCESSOR =") + 11;
        lIndex = line.indexOf("USERID    =");
        mIndex = line.indexOf("LPAR =");
        if ( lIndex >0 ) {
          processor = line.substring(fIndex, lIndex -1).trim();
          userID = line.substring(lIndex + 11).trim();
        } else if ( mIndex >0 ) {
          processor = line.substring(fIndex, mIndex -1).trim();
          userID = "None (LPAR)";
        }
      }
    }
  }

  /**
   * Stops at the first PROCESSOR line carrying an LPAR = label; an absent label makes fIndex 5,
   * hence the > 5 tests. For PROCESSOR = X LPAR = NAME No. = 3 the name is NAME and the number is
   * 3. Without No. = the name runs to the end of the line and lpar_no keeps its value.
   */
  private void parseLPAR(Vector vResponse) {
    int fIndex = 0;
    int lIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("PROCESSOR =") >=0 ) {
        fIndex = line.indexOf("LPAR =") + 6;
        lIndex = line.indexOf("No. = ");
        if ( ( fIndex > 5 ) && ( lIndex > 0 ) ) {
          lpar = line.substring(fIndex, lIndex -1).trim();
          lpar_no = line.substring(lIndex +6 ).trim();
          break;
        } else if ( fIndex > 5 ){
          lpar = line.substring(fIndex).trim();
          break;
        }
      }
    }
  }

  /**
   * Expects IPL( on the same line as PROC-MODE =. The mode is the text between them and the device
   * is the three characters inside the parentheses. The date and time start eight characters after
   * IPL(, just past the closing one: for IPL(ABC) REST the device is ABC and the date and time
   * text is REST.
   */
  private void parseProcMode(Vector vResponse) {
    int fIndex = 0;
    int lIndex = 0;
    int mIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("PROC-MODE =") >=0 ) {
        fIndex = line.indexOf("PROC-MODE =") + 11;
        lIndex = line.indexOf("IPL(");
        mIndex = line.indexOf("IPL(") + 8;
        procMode = line.substring(fIndex, lIndex -1).trim();
        iplDevice = line.substring(lIndex + 4, lIndex + 7).trim();
        iplDateAndTime = line.substring(mIndex).trim();
      }
    }
  }


  /**
   * Each line sets at most one of the three values, tested in this order. Each value is rebuilt
   * with single spaces and a leading space as in parseVmSystem, and a label seen on several lines
   * keeps the last one.
   */
  private void parseVSESystem(Vector vResponse) {
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("SYSTEM    =") >=0 ) {
        String temp = line.substring(line.indexOf("SYSTEM    =") + 11).trim();
        StringTokenizer st = new StringTokenizer(temp);
        vsesystem = "";
        while ( st.hasMoreTokens() ) {
          vsesystem = vsesystem + " " + st.nextToken();
        }
      } else if ( line.indexOf( "VSE/AF" ) >=0 ) {
        String temp = line.substring(line.indexOf("VSE/AF") +6).trim();
        StringTokenizer st = new StringTokenizer(temp);
        afLevel = "";
        while ( st.hasMoreTokens() ) {
          afLevel = afLevel + " " + st.nextToken();
        }
      } else if ( line.indexOf("VSE/POWER") >=0 ) {
        String temp = line.substring(line.indexOf("VSE/POWER") + 9).trim();
        StringTokenizer st = new StringTokenizer(temp);
        powerLevel = "";
        while ( st.hasMoreTokens() ) {
          powerLevel = powerLevel + " " + st.nextToken();
        }
      }
    }
  }


  /**
   * Both procedure names come from the first IPL-PROC line, which must also carry JCL-PROC =. The
   * IPL name ends one character before that label and the JCL name is the rest of the line.
   */
  private void parseProcs(Vector vResponse) {
    int fIndex = 0;
    int lIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("IPL-PROC  =") >=0 ) {
        fIndex = line.indexOf("IPL-PROC  =") + 11;
        lIndex = line.indexOf("JCL-PROC  =");
        iplProc = line.substring(fIndex, lIndex-1).trim();
        jclProc = line.substring(lIndex + 11).trim();
        break;
      }
    }
  }


  /**
   * Same pattern on the first SUPVR line: the supervisor text ends one character before
   * TURBO-DISPATCHER, and the status is whatever follows that 16-character label.
   */
  private void parseSupvr( Vector vResponse ) {
    int fIndex = 0;
    int lIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("SUPVR     =") >=0 ) {
        fIndex = line.indexOf("SUPVR     =") + 11;
        lIndex = line.indexOf("TURBO-DISPATCHER");
        supvr = line.substring(fIndex, lIndex -1).trim();
        turbo = line.substring( lIndex + 16 ).trim();
        break;
      }
    }
  }


  /**
   * Same pattern on the first SEC. MGR. line, split at the SECURITY  = label, whose 11 characters
   * are skipped.
   */
  private void parseSecurity( Vector vResponse) {
    int fIndex = 0;
    int lIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("SEC. MGR. =") >=0 ) {
        fIndex = line.indexOf("SEC. MGR. =") + 11;
        lIndex = line.indexOf("SECURITY  =");
        secmgr = line.substring(fIndex, lIndex -1).trim();
        security = line.substring(lIndex + 11).trim();
        break;
      }
    }
  }


  /**
   * The PGIN line must come before the PGOUT line. The PGOUT line and the two lines after it are
   * cut at the columns found on the PGIN line, and the PGOUT total runs from the PGIN value column
   * to the end of its line.
   */
  private void parsePaging( Vector vResponse ) {
    int fIndex = 0;
    int lIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("PGIN  TOT.=") >=0 ) {
        fIndex = line.indexOf("PGIN  TOT.=") + 11;
        lIndex = line.indexOf("EXP.AVRGE.=");
        pageInTotal = convertLong(line.substring(fIndex, lIndex-1).trim());
        pageInExp2Avg = convertLong(line.substring(lIndex + 11).trim());
      } else if ( line.indexOf("PGOUT TOT.=") >=0 ) {
        // Column positions are taken from the PGIN line
        pageOutTotal = convertLong(line.substring(fIndex).trim());
        // The first line after PGOUT fills pageOutUnc and its average, and the second fills
        // pageOutPre and its average; both lines must exist.
        String nextLine = (String) vResponse.elementAt(i+1);
        pageOutUnc = convertLong(nextLine.substring(fIndex, lIndex-1).trim());
        pageOutUncExp2Avg = convertLong(nextLine.substring(lIndex + 11).trim());
        String afterNextLine = (String) vResponse.elementAt(i+2);
        pageOutPre = convertLong(afterNextLine.substring(fIndex, lIndex-1).trim());
        pageOutPreExp2Avg = convertLong(afterNextLine.substring(lIndex + 11).trim());
      }
    }
  }


  /**
   * Columns are found only on the TASKS ATT. line and reused for the DYN.PARTS, COPY-BLKS, CHANQ
   * USED and LBL.-SEGM. lines, so those must share its layout and come after it. On each line the
   * current value ends one character before HIGH-MARK =. The high mark runs from the end of that
   * label to one character before MAX =, and the maximum follows MAX =.
   */
  private void parseHighWaterMarks(Vector vResponse) {
    int fIndex = 0;
    int lIndex = 0;
    int mIndex = 0;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("TASKS ATT.") >=0 ) {
        fIndex = line.indexOf("TASKS ATT.=") + 11;
        lIndex = line.indexOf("HIGH-MARK =");
        mIndex = line.indexOf("MAX = ");
        tasksAtt = convertLong(line.substring(fIndex, lIndex-1).trim());
        tasksAttHiMark = convertLong(line.substring(lIndex + 11, mIndex-1).trim());
        tasksAttMax = convertLong(line.substring(mIndex + 6).trim());
      } else if ( line.indexOf("DYN.PARTS =") >=0 ) {
        dynParts = convertLong(line.substring(fIndex, lIndex-1).trim());
        dynPartsHiMark = convertLong(line.substring(lIndex + 11, mIndex-1).trim());
        dynPartsMax = convertLong(line.substring(mIndex + 6).trim());
      } else if ( line.indexOf("COPY-BLKS =") >=0 ) {
        copyBlks = convertLong(line.substring(fIndex, lIndex-1).trim());
        copyBlksHiMark = convertLong(line.substring(lIndex + 11, mIndex-1).trim());
        copyBlksMax = convertLong(line.substring(mIndex + 6).trim());
      } else if ( line.indexOf("CHANQ USED=") >=0 ) {
        chanqUsed = convertLong(line.substring(fIndex, lIndex-1).trim());
        chanqUsedHiMark = convertLong(line.substring(lIndex + 11, mIndex-1).trim());
        chanqUsedMax = convertLong(line.substring(mIndex + 6).trim());
      } else if ( line.indexOf("LBL.-SEGM.=") >=0 ) {
        lblSegm = convertLong(line.substring(fIndex, lIndex-1).trim());
        lblSegmHiMark = convertLong(line.substring(lIndex + 11, mIndex-1).trim());
        lblSegmMax = convertLong(line.substring(mIndex + 6).trim());
      }
    }
  }
  

  /**
   * Cleared first so a refresh whose output lacks the CAPACITY MEASUREMENT ACTIVE line turns off a
   * flag set by an earlier refresh.
   */
  private void parseSubCapPricing(Vector vResponse) {
    subCapPricingActive = false;
    for (int i=0; i<vResponse.size(); i++) {
      String line = (String) vResponse.elementAt(i);
      if ( line.indexOf("CAPACITY MEASUREMENT ACTIVE") >=0 ) {
        subCapPricingActive = true;
        break;
      }
    }
  }



}
