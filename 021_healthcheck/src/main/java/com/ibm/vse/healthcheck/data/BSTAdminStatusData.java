package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.BSTAdminStatus;

/** Keeps all the data retrieved by the BSTAdminStatus system class for one VSE system. */
public class BSTAdminStatusData extends CommandData implements UseableCommandData {
  /** Field copyright_notice */
  public static final String copyright_notice =
      "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Ltd. 2010 "
          + "   All Rights "
          + "Reserved. US Government Users Restricted Rights - Use, "
          + "duplication or "
          + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft "
          + "Ltd.";
  /**
   * The size and usage fields start at -1 and keep it until refresh() copies values in, so a -1
   * read before refresh means nothing has been copied yet.
   */
  private long currentDataSpaceSize = -1;
  private long currentDataSpaceUsage = -1;
  private long currentDataPartSize = -1;
  private long previousDataSpaceSize = -1;
  private long previousDataSpaceUsage = -1;
  private long previousDataPartSize = -1;
  private long nextDataSpaceSize = -1;
  /**
   * The password settings start at 0 rather than -1, so a zero here does not tell a default from a
   * retrieved value; check isFilled() instead.
   */
  private long previousPasswordGenerations = 0;
  private long unsuccessfulPasswordAttempts = 0;
  private long passwordExpirationWarningLevel = 0;
  private long passwordMinChars = 0;
  private long passwordMaxChars = 0;
  /**
   * Both flags read false until refreshed, the same as a retrieved false.
   */
  private boolean adminLogging = false;
  private boolean bstadminUserRequired = false;

  /**
   * Method getBstadminUserRequired returns the bstadminUserRequired of this BSTAdminStatusData
   * object.
   *
   * @return the bstadminUserRequired (type boolean) of this BSTAdminStatusData object.
   */
  public boolean getBstadminUserRequired() {
    // convertToHashtable() exports every getter declared here under its name minus "get", e.g.
    // "BstadminUserRequired". Renaming a getter renames the key that consumers of the hashtable
    // read.
    return bstadminUserRequired;
  }

  /**
   * Method getAdminLogging returns the adminLogging of this BSTAdminStatusData object.
   *
   * @return the adminLogging (type boolean) of this BSTAdminStatusData object.
   */
  public boolean getAdminLogging() {
    return adminLogging;
  }

  /**
   * Method getCurrentDataSpaceSize returns the currentDataSpaceSize of this BSTAdminStatusData
   * object.
   *
   * @return the currentDataSpaceSize (type long) of this BSTAdminStatusData object.
   */
  public long getCurrentDataSpaceSize() {
    return currentDataSpaceSize;
  }

  /**
   * Method getCurrentDataSpaceUsage returns the currentDataSpaceUsage of this BSTAdminStatusData
   * object.
   *
   * @return the currentDataSpaceUsage (type long) of this BSTAdminStatusData object.
   */
  public long getCurrentDataSpaceUsage() {
    return currentDataSpaceUsage;
  }

  /**
   * Method getCurrentDataPartSize returns the currentDataPartSize of this BSTAdminStatusData
   * object.
   *
   * @return the currentDataPartSize (type long) of this BSTAdminStatusData object.
   */
  public long getCurrentDataPartSize() {
    return currentDataPartSize;
  }

  /**
   * Method getPreviousDataSpaceSize returns the previousDataSpaceSize of this BSTAdminStatusData
   * object.
   *
   * @return the previousDataSpaceSize (type long) of this BSTAdminStatusData object.
   */
  public long getPreviousDataSpaceSize() {
    return previousDataSpaceSize;
  }

  /**
   * Method getPreviousDataSpaceUsage returns the previousDataSpaceUsage of this BSTAdminStatusData
   * object.
   *
   * @return the previousDataSpaceUsage (type long) of this BSTAdminStatusData object.
   */
  public long getPreviousDataSpaceUsage() {
    return previousDataSpaceUsage;
  }

  /**
   * Method getPreviousDataPartSize returns the previousDataPartSize of this BSTAdminStatusData
   * object.
   *
   * @return the previousDataPartSize (type long) of this BSTAdminStatusData object.
   */
  public long getPreviousDataPartSize() {
    return previousDataPartSize;
  }

  /**
   * Method getNextDataSpaceSize returns the nextDataSpaceSize of this BSTAdminStatusData object.
   *
   * @return the nextDataSpaceSize (type long) of this BSTAdminStatusData object.
   */
  public long getNextDataSpaceSize() {
    return nextDataSpaceSize;
  }

  /**
   * Method getPreviousPasswordGenerations returns the previousPasswordGenerations of this
   * BSTAdminStatusData object.
   *
   * @return the previousPasswordGenerations (type long) of this BSTAdminStatusData object.
   */
  public long getPreviousPasswordGenerations() {
    return previousPasswordGenerations;
  }

  /**
   * Method getUnsuccessfulPasswordAttempts returns the unsuccessfulPasswordAttempts of this
   * BSTAdminStatusData object.
   *
   * @return the unsuccessfulPasswordAttempts (type long) of this BSTAdminStatusData object.
   */
  public long getUnsuccessfulPasswordAttempts() {
    return unsuccessfulPasswordAttempts;
  }

  /**
   * Method getPasswordExpirationWarningLevel returns the passwordExpirationWarningLevel of this
   * BSTAdminStatusData object.
   *
   * @return the passwordExpirationWarningLevel (type long) of this BSTAdminStatusData object.
   */
  public long getPasswordExpirationWarningLevel() {
    return passwordExpirationWarningLevel;
  }

  /**
   * Method getPasswordMinChars returns the passwordMinChars of this BSTAdminStatusData object.
   *
   * @return the passwordMinChars (type long) of this BSTAdminStatusData object.
   */
  public long getPasswordMinChars() {
    return passwordMinChars;
  }

  /**
   * Method getPasswordMaxChars returns the passwordMaxChars of this BSTAdminStatusData object.
   *
   * @return the passwordMaxChars (type long) of this BSTAdminStatusData object.
   */
  public long getPasswordMaxChars() {
    return passwordMaxChars;
  }

  /**
   * Method setBstadminUserRequired sets the bstadminUserRequired of this BSTAdminStatusData object.
   *
   * @param value the bstadminUserRequired of this BSTAdminStatusData object.
   */
  public void setBstadminUserRequired(boolean value) {
    bstadminUserRequired = value;
  }

  /**
   * Method setAdminLogging sets the adminLogging of this BSTAdminStatusData object.
   *
   * @param value the adminLogging of this BSTAdminStatusData object.
   */
  public void setAdminLogging(boolean value) {
    // fillByHashTable() finds setters by "set" plus the key, e.g. key "AdminLogging" reaches
    // setAdminLogging. Renaming a setter without its getter breaks that round trip.
    adminLogging = value;
  }

  /**
   * Method setCurrentDataSpaceSize sets the currentDataSpaceSize of this BSTAdminStatusData object.
   *
   * @param value the currentDataSpaceSize of this BSTAdminStatusData object.
   */
  public void setCurrentDataSpaceSize(long value) {
    // The long setters receive hashtable text parsed with Long, e.g. "1024" becomes 1024. A value
    // that does not parse makes the call fail, and the field keeps its previous value.
    currentDataSpaceSize = value;
  }

  /**
   * Method setCurrentDataSpaceUsage sets the currentDataSpaceUsage of this BSTAdminStatusData
   * object.
   *
   * @param value the currentDataSpaceUsage of this BSTAdminStatusData object.
   */
  public void setCurrentDataSpaceUsage(long value) {
    currentDataSpaceUsage = value;
  }

  /**
   * Method setCurrentDataPartSize sets the currentDataPartSize of this BSTAdminStatusData object.
   *
   * @param value the currentDataPartSize of this BSTAdminStatusData object.
   */
  public void setCurrentDataPartSize(long value) {
    currentDataPartSize = value;
  }

  /**
   * Method setPreviousDataSpaceSize sets the previousDataSpaceSize of this BSTAdminStatusData
   * object.
   *
   * @param value the previousDataSpaceSize of this BSTAdminStatusData object.
   */
  public void setPreviousDataSpaceSize(long value) {
    previousDataSpaceSize = value;
  }

  /**
   * Method setPreviousDataSpaceUsage sets the previousDataSpaceUsage of this BSTAdminStatusData
   * object.
   *
   * @param value the previousDataSpaceUsage of this BSTAdminStatusData object.
   */
  public void setPreviousDataSpaceUsage(long value) {
    previousDataSpaceUsage = value;
  }

  /**
   * Method setPreviousDataPartSize sets the previousDataPartSize of this BSTAdminStatusData object.
   *
   * @param value the previousDataPartSize of this BSTAdminStatusData object.
   */
  public void setPreviousDataPartSize(long value) {
    previousDataPartSize = value;
  }

  /**
   * Method setNextDataSpaceSize sets the nextDataSpaceSize of this BSTAdminStatusData object.
   *
   * @param value the nextDataSpaceSize of this BSTAdminStatusData object.
   */
  public void setNextDataSpaceSize(long value) {
    nextDataSpaceSize = value;
  }

  /**
   * Method setPreviousPasswordGenerations sets the previousPasswordGenerations of this
   * BSTAdminStatusData object.
   *
   * @param value the previousPasswordGenerations of this BSTAdminStatusData object.
   */
  public void setPreviousPasswordGenerations(long value) {
    previousPasswordGenerations = value;
  }

  /**
   * Method setUnsuccessfulPasswordAttempts sets the unsuccessfulPasswordAttempts of this
   * BSTAdminStatusData object.
   *
   * @param value the unsuccessfulPasswordAttempts of this BSTAdminStatusData object.
   */
  public void setUnsuccessfulPasswordAttempts(long value) {
    unsuccessfulPasswordAttempts = value;
  }

  /**
   * Method setPasswordExpirationWarningLevel sets the passwordExpirationWarningLevel of this
   * BSTAdminStatusData object.
   *
   * @param value the passwordExpirationWarningLevel of this BSTAdminStatusData object.
   */
  public void setPasswordExpirationWarningLevel(long value) {
    passwordExpirationWarningLevel = value;
  }

  /**
   * Method setPasswordMinChars sets the passwordMinChars of this BSTAdminStatusData object.
   *
   * @param value the passwordMinChars of this BSTAdminStatusData object.
   */
  public void setPasswordMinChars(long value) {
    passwordMinChars = value;
  }

  /**
   * Method setPasswordMaxChars sets the passwordMaxChars of this BSTAdminStatusData object.
   *
   * @param value the passwordMaxChars of this BSTAdminStatusData object.
   */
  public void setPasswordMaxChars(long value) {
    passwordMaxChars = value;
  }

  /**
   * Delegates the VSE System to the BSTAdminStatus system class to retrieve all the needed data.
   *
   * @see VSESystem
   */
  public void refresh(VSESystem system) throws Throwable {
    // Cleared first so that if BSTAdminStatus or one of its getters throws, isFilled() reports
    // false. Fields copied before the failure keep their new values; the rest keep the old ones.
    filled = false;
    BSTAdminStatus data = new BSTAdminStatus(system);
    // The job class and POWER password come from the inherited CommandData fields. Call
    // setJobClass and setPowerPassword before refresh(), otherwise the CommandData defaults are
    // passed on.
    data.setJobClass(jobClass);
    data.setPowerPassword(powerPwd);
    // Values are read from the BSTAdminStatus object only after its own refresh() has run.
    data.refresh();
    setCurrentDataSpaceSize(data.getCurrentDataSpaceSize());
    setCurrentDataSpaceUsage(data.getCurrentDataSpaceUsage());
    setCurrentDataPartSize(data.getCurrentDataPartSize());
    setPreviousDataSpaceSize(data.getPreviousDataSpaceSize());
    setPreviousDataSpaceUsage(data.getPreviousDataSpaceUsage());
    setPreviousDataPartSize(data.getPreviousDataPartSize());
    setNextDataSpaceSize(data.getNextDataSpaceSize());
    setPreviousPasswordGenerations(data.getPreviousPasswordGenerations());
    setUnsuccessfulPasswordAttempts(data.getUnsuccessfulPasswordAttempts());
    setPasswordExpirationWarningLevel(data.getPasswordExpirationWarningLevel());
    setPasswordMinChars(data.getPasswordMinChars());
    setPasswordMaxChars(data.getPasswordMaxChars());
    setAdminLogging(data.getAdminLogging());
    setBstadminUserRequired(data.getBstadminUserRequired());
    // filled is set only after every field has been copied.
    filled = true;
  }

  /**
   * Returns the status text of this data object.
   *
   * @return String
   * @see UseableCommandData#returnStatusText()
   */
  public String returnStatusText() {
    // Fixed label; it does not depend on whether the data is filled.
    return "BSM Security Data - BSTADMIN Status";
  }
}
