package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.system.CemtInqSystem;

/**
 * Holds all the information collected by the CemtInqSystem system class. The information is
 * retrieved for one partition (CICS).
 */
public class CemtInqSystemData extends CommandData {
  /** Field copyright_notice */
  public static final String copyright_notice =
      "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Ltd. 2004 "
          + "   All Rights "
          + "Reserved. US Government Users Restricted Rights - Use, "
          + "duplication or "
          + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft "
          + "Ltd.";
  /**
   * partition selects which CICS partition refresh() queries, and the collection uses it as the
   * hashtable key. refresh() does not pass hostname to CemtInqSystem; it is only attached to the
   * data.
   */
  private String partition = "";
  private String hostname = "";

  /**
   * Numeric values start at 0, so a 0 read before refresh() cannot be told from a retrieved 0; use
   * isFilled().
   */
  private long aging = 0,
      cdsasize = 0,
      dsalimit = 0,
      edsalimit = 0,
      ecdsasize = 0,
      erdsasize = 0,
      esdsasize = 0,
      eudsasize = 0,
      maxtasks = 0,
      mrobatch = 0,
      oprel = 0,
      rdsasize = 0,
      runaway = 0,
      scandelay = 0,
      sdsasize = 0,
      time = 0,
      udsasize = 0;
  /**
   * Text values start as "", so the getters return a non-null string unless a setter has stored
   * null.
   */
  private String progautoctlg = "",
      progautoexit = "",
      akp = "",
      cicstslevel = "",
      cmdprotect = "",
      reentprotect = "",
      storeprotect = "",
      progautoinst = "",
      opsys = "",
      release = "",
      dtrprogram = "",
      dumping = "",
      sosstatus = "",
      dfltuser = "";

  /**
   * Fields keep their defaults until refresh() or fillByHashTable() runs.
   */
  public CemtInqSystemData() {}

  /**
   * convertToHashtable() turns each getter here into a key without "get", e.g. "Aging", or
   * "Aging.2" when called with index 2. getPartition and getHostname are exported the same way.
   */
  public long getAging() {
    return aging;
  }

  public String getAkp() {
    return akp;
  }

  public long getCdsasize() {
    return cdsasize;
  }

  public String getCicstslevel() {
    return cicstslevel;
  }

  public String getCmdprotect() {
    return cmdprotect;
  }

  public String getDfltuser() {
    return dfltuser;
  }

  public long getDsalimit() {
    return dsalimit;
  }

  public String getDtrprogram() {
    return dtrprogram;
  }

  public String getDumping() {
    return dumping;
  }

  public long getEcdsasize() {
    return ecdsasize;
  }

  public long getEdsalimit() {
    return edsalimit;
  }

  public long getErdsasize() {
    return erdsasize;
  }

  public long getEsdsasize() {
    return esdsasize;
  }

  public long getEudsasize() {
    return eudsasize;
  }

  public long getMaxtasks() {
    return maxtasks;
  }

  public long getMrobatch() {
    return mrobatch;
  }

  public long getOprel() {
    return oprel;
  }

  public String getOpsys() {
    return opsys;
  }

  public String getProgautoctlg() {
    return progautoctlg;
  }

  public String getProgautoexit() {
    return progautoexit;
  }

  public String getProgautoinst() {
    return progautoinst;
  }

  public long getRdsasize() {
    return rdsasize;
  }

  public String getReentprotect() {
    return reentprotect;
  }

  public String getRelease() {
    return release;
  }

  public long getRunaway() {
    return runaway;
  }

  public long getScandelay() {
    return scandelay;
  }

  public long getSdsasize() {
    return sdsasize;
  }

  public String getSosstatus() {
    return sosstatus;
  }

  public String getStoreprotect() {
    return storeprotect;
  }

  public long getTime() {
    return time;
  }

  public long getUdsasize() {
    return udsasize;
  }

  /**
   * Partition is part of the exported data, so a hashtable built by convertToHashtable() and fed
   * back through fillByHashTable() restores it through setPartition.
   */
  public String getPartition() {
    return partition;
  }

  public String getHostname() {
    return hostname;
  }

  /**
   * Method setAging sets the aging of this CemtInqSystemData object.
   *
   * @param value the aging of this CemtInqSystemData object.
   */
  public void setAging(long value) {
    // fillByHashTable() looks up setters with getDeclaredMethods(), which sees only methods
    // declared in this class. Each key therefore needs its setter here; inherited setters such as
    // setJobClass are not reached.
    aging = value;
  }

  /**
   * Method setAkp sets the akp of this CemtInqSystemData object.
   *
   * @param value the akp of this CemtInqSystemData object.
   */
  public void setAkp(String value) {
    // String setters receive the hashtable value's toString() unchanged.
    akp = value;
  }

  /**
   * Method setCdsasize sets the cdsasize of this CemtInqSystemData object.
   *
   * @param value the cdsasize of this CemtInqSystemData object.
   */
  public void setCdsasize(long value) {
    // The long setters receive values parsed by Long from the hashtable's text. A value that does
    // not parse is skipped, and the field keeps its old value.
    cdsasize = value;
  }

  /**
   * Method setCicstslevel sets the cicstslevel of this CemtInqSystemData object.
   *
   * @param value the cicstslevel of this CemtInqSystemData object.
   */
  public void setCicstslevel(String value) {
    cicstslevel = value;
  }

  /**
   * Method setCmdprotect sets the cmdprotect of this CemtInqSystemData object.
   *
   * @param value the cmdprotect of this CemtInqSystemData object.
   */
  public void setCmdprotect(String value) {
    cmdprotect = value;
  }

  /**
   * Method setDfltuser sets the dfltuser of this CemtInqSystemData object.
   *
   * @param value the dfltuser of this CemtInqSystemData object.
   */
  public void setDfltuser(String value) {
    dfltuser = value;
  }

  /**
   * Method setDsalimit sets the dsalimit of this CemtInqSystemData object.
   *
   * @param value the dsalimit of this CemtInqSystemData object.
   */
  public void setDsalimit(long value) {
    dsalimit = value;
  }

  /**
   * Method setDtrprogram sets the dtrprogram of this CemtInqSystemData object.
   *
   * @param value the dtrprogram of this CemtInqSystemData object.
   */
  public void setDtrprogram(String value) {
    dtrprogram = value;
  }

  /**
   * Method setDumping sets the dumping of this CemtInqSystemData object.
   *
   * @param value the dumping of this CemtInqSystemData object.
   */
  public void setDumping(String value) {
    dumping = value;
  }

  /**
   * Method setEcdsasize sets the ecdsasize of this CemtInqSystemData object.
   *
   * @param value the ecdsasize of this CemtInqSystemData object.
   */
  public void setEcdsasize(long value) {
    ecdsasize = value;
  }

  /**
   * Method setEdsalimit sets the edsalimit of this CemtInqSystemData object.
   *
   * @param value the edsalimit of this CemtInqSystemData object.
   */
  public void setEdsalimit(long value) {
    edsalimit = value;
  }

  /**
   * Method setErdsasize sets the erdsasize of this CemtInqSystemData object.
   *
   * @param value the erdsasize of this CemtInqSystemData object.
   */
  public void setErdsasize(long value) {
    erdsasize = value;
  }

  /**
   * Method setEsdsasize sets the esdsasize of this CemtInqSystemData object.
   *
   * @param value the esdsasize of this CemtInqSystemData object.
   */
  public void setEsdsasize(long value) {
    esdsasize = value;
  }

  /**
   * Method setEudsasize sets the eudsasize of this CemtInqSystemData object.
   *
   * @param value the eudsasize of this CemtInqSystemData object.
   */
  public void setEudsasize(long value) {
    eudsasize = value;
  }

  /**
   * Method setMaxtasks sets the maxtasks of this CemtInqSystemData object.
   *
   * @param value the maxtasks of this CemtInqSystemData object.
   */
  public void setMaxtasks(long value) {
    maxtasks = value;
  }

  /**
   * Method setMrobatch sets the mrobatch of this CemtInqSystemData object.
   *
   * @param value the mrobatch of this CemtInqSystemData object.
   */
  public void setMrobatch(long value) {
    mrobatch = value;
  }

  /**
   * Method setOprel sets the oprel of this CemtInqSystemData object.
   *
   * @param value the oprel of this CemtInqSystemData object.
   */
  public void setOprel(long value) {
    oprel = value;
  }

  /**
   * Method setOpsys sets the opsys of this CemtInqSystemData object.
   *
   * @param value the opsys of this CemtInqSystemData object.
   */
  public void setOpsys(String value) {
    opsys = value;
  }

  /**
   * Method setProgautoctlg sets the progautoctlg of this CemtInqSystemData object.
   *
   * @param value the progautoctlg of this CemtInqSystemData object.
   */
  public void setProgautoctlg(String value) {
    progautoctlg = value;
  }

  /**
   * Method setProgautoexit sets the progautoexit of this CemtInqSystemData object.
   *
   * @param value the progautoexit of this CemtInqSystemData object.
   */
  public void setProgautoexit(String value) {
    progautoexit = value;
  }

  /**
   * Method setProgautoinst sets the progautoinst of this CemtInqSystemData object.
   *
   * @param value the progautoinst of this CemtInqSystemData object.
   */
  public void setProgautoinst(String value) {
    progautoinst = value;
  }

  /**
   * Method setRdsasize sets the rdsasize of this CemtInqSystemData object.
   *
   * @param value the rdsasize of this CemtInqSystemData object.
   */
  public void setRdsasize(long value) {
    rdsasize = value;
  }

  /**
   * Method setReentprotect sets the reentprotect of this CemtInqSystemData object.
   *
   * @param value the reentprotect of this CemtInqSystemData object.
   */
  public void setReentprotect(String value) {
    reentprotect = value;
  }

  /**
   * Method setRelease sets the release of this CemtInqSystemData object.
   *
   * @param value the release of this CemtInqSystemData object.
   */
  public void setRelease(String value) {
    release = value;
  }

  /**
   * Method setRunaway sets the runaway of this CemtInqSystemData object.
   *
   * @param value the runaway of this CemtInqSystemData object.
   */
  public void setRunaway(long value) {
    runaway = value;
  }

  /**
   * Method setScandelay sets the scandelay of this CemtInqSystemData object.
   *
   * @param value the scandelay of this CemtInqSystemData object.
   */
  public void setScandelay(long value) {
    scandelay = value;
  }

  /**
   * Method setSdsasize sets the sdsasize of this CemtInqSystemData object.
   *
   * @param value the sdsasize of this CemtInqSystemData object.
   */
  public void setSdsasize(long value) {
    sdsasize = value;
  }

  /**
   * Method setSosstatus sets the sosstatus of this CemtInqSystemData object.
   *
   * @param value the sosstatus of this CemtInqSystemData object.
   */
  public void setSosstatus(String value) {
    sosstatus = value;
  }

  /**
   * Method setStoreprotect sets the storeprotect of this CemtInqSystemData object.
   *
   * @param value the storeprotect of this CemtInqSystemData object.
   */
  public void setStoreprotect(String value) {
    storeprotect = value;
  }

  /**
   * Method setTime sets the time of this CemtInqSystemData object.
   *
   * @param value the time of this CemtInqSystemData object.
   */
  public void setTime(long value) {
    time = value;
  }

  /**
   * Method setUdsasize sets the udsasize of this CemtInqSystemData object.
   *
   * @param value the udsasize of this CemtInqSystemData object.
   */
  public void setUdsasize(long value) {
    udsasize = value;
  }

  /**
   * Sets the partition (CICS) to retrieve CEMT INQ SYSTEM data for.
   *
   * @param partition The partition to set
   */
  public void setPartition(String partition) {
    // Must be set before refresh(), which reads it once to build the CemtInqSystem query. Changing
    // it later does not alter data already copied.
    this.partition = partition;
  }

  /**
   * Sets hostname to attach to the data object.
   *
   * @param hostname The hostname to set
   */
  public void setHostname(String hostname) {
    this.hostname = hostname;
  }
  /**
   * Uses the CemtInqSystem system class to retrieve data for the current CICS (partition)
   */
  public void refresh(VSESystem sys) throws Throwable {
    // Cleared first so a Throwable from CemtInqSystem leaves isFilled() false. Fields copied
    // before the failure keep their new values.
    filled = false;
    // Trace output goes to standard output only when function tracing is on.
    if (VSEHealth.getFunctionTrace()) {
      System.out.println("-> CemtInqSystemData.refresh(): " + "partition = " + partition);
    }
    // Only the system and the partition are passed; the inherited jobClass, powerPwd and wait_time
    // are not used here.
    CemtInqSystem cmd = new CemtInqSystem(sys, partition);
    cmd.refresh();
    setAging(cmd.getAging());
    setAkp(cmd.getAKP());
    setCdsasize(cmd.getCDsaSize());
    setCicstslevel(cmd.getCicsTSLevel());
    setCmdprotect(cmd.getCmdProtect());
    setDfltuser(cmd.getDfltUser());
    setDsalimit(cmd.getDsaLimit());
    setDtrprogram(cmd.getDtrProgram());
    setDumping(cmd.getDumping());
    setEcdsasize(cmd.getEcDsaSize());
    setEdsalimit(cmd.getEDsaLimit());
    setErdsasize(cmd.getErDsaSize());
    setEsdsasize(cmd.getEsDsaSize());
    setEudsasize(cmd.getEuDsaSize());
    setMaxtasks(cmd.getMaxTasks());
    setMrobatch(cmd.getMroBatch());
    setOprel(cmd.getOpRel());
    setOpsys(cmd.getOpSys());
    setProgautoctlg(cmd.getProgAutoCtlg());
    setProgautoexit(cmd.getProgAutoExit());
    setProgautoinst(cmd.getProgAutoInst());
    setRdsasize(cmd.getRDsaSize());
    setReentprotect(cmd.getReentProtect());
    setRelease(cmd.getRelease());
    setRunaway(cmd.getRunaway());
    setScandelay(cmd.getScanDelay());
    setSdsasize(cmd.getSDsaSize());
    setSosstatus(cmd.getSOSStatus());
    setStoreprotect(cmd.getStoreProtect());
    setTime(cmd.getTime());
    setUdsasize(cmd.getUDsaSize());
    // Set only after all 31 values have been copied.
    filled = true;
  }
}
