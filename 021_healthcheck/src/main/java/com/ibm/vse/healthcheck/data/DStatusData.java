package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.DStatus;

/**
 * Holds the data of a D Status command. Extends the class CommandData
 * 
 */
public class DStatusData extends CommandData implements UseableCommandData
{
  // Copyright notice
  public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  // 1: Basic
  private String serviceLevel = "";
  /**
   * Like serviceLevel, this starts empty rather than null, so the String getters return "" before
   * the first refresh.
   */
  private String presentSessionStart = "";
  private boolean sessionStartParallel = false;
  // Local/Borrowed info, -1 while not yet set
  private int fixed_alloc = -1;
  /**
   * -1 marks max_fixed as not yet read. A refresh replaces it with whatever the command reports.
   */
  private int max_fixed = -1;
  private int curr_fixed = -1;
  // POWER storage info, -1 while not yet set
  private int virtualStorageOccupiedByPowerPhases = -1;
  private int unusedStorageBelowSizeBoundary = -1;
  
  // 2: Queue
  private String queueFileName = "";
  /**
   * The queue, data and account counters start at 0, so before a refresh a zero cannot be told
   * apart from a reported zero. Only the storage fields above use -1.
   */
  private int qNumTracks = 0;
  private int qNumBlocks = 0;
  private int numQueueRecords = 0;
  private int numFreeRecords = 0;
  private int numUsedRecords = 0;
  private int numRecordsInDel = 0;
  private int numLostRecords = 0;
  private int numUsedInPresSession = 0;
  private int numUsedSinceLastColdstart = 0;
  private int storInPartGetvis = 0;
  // 3: Data
  private String dataFileName = "";
  private int dNumTracks = 0;
  private int dNumBlocks = 0;
  private int numDblkGroups = 0;
  private int freeDblkGroups = 0;
  private int usedDblkGroups = 0;
  private int dblkGroupsInDel = 0;
  private int lostDblkGroups = 0;
  private int dblkGroupsUsedInPresSession = 0;
  private int dblkGroupsUsedSinceLastColdstart = 0;
  private int dblkGroupSize = 0;
  private int dblkSize = 0;
  private int spoolLimitPercentage = 0;
  private boolean dblkGroupTracing = false;
  // 4: Account
  private String accountFileName = "";
  private int aNumTracks = 0;
  private int aNumBlocks = 0;
  private int percentFileFilled = 0;
  // switch impacting the behaviour
  private boolean has_account_support = true;

  /**
   * constructor
   */
  public DStatusData()
  {
    // Nothing is read here. Every field keeps its default until refresh is called.
    super();
  }

  /**
   * Returns -1 until a refresh stores the command's value.
   */
  public int getUnusedStorageBelowSizeBoundary()
  {
    return unusedStorageBelowSizeBoundary;
  }
  
  public int getVirtualStorageOccupiedByPowerPhases()
  {
    return virtualStorageOccupiedByPowerPhases;
  }
  // pnet/lvs info
  private String pnet_nodename;
  private String pnet_sysid;
  private String start_phase;
  /**
   * The PNET and start phase fields have no initializer. These three getters return null before
   * the first refresh, unlike the other String getters.
   */
  public String getPNETNodename()
  {
    return pnet_nodename;
  }

  public String getPNETSysid()
  {
    return pnet_sysid;
  }

  public String getStartPhase()
  {
    return start_phase;
  }

  /**
   * @return returns the serviceLevel.
   */
  public String getServiceLevel()
  {
    return serviceLevel;
  }
  
  /**
   * @return returns the presentSessionStart.
   */
  public String getPresentSessionStart()
  {
    return presentSessionStart;
  }

  /**
   * @return returns the sessionStartParallel.
   */
  public boolean getPresentSessionStartParallel()
  {
    return sessionStartParallel;
  }
  /**
   * @return returns the fixed_alloc.
   */
  public int getAllocatedFixableStorage()
  {
    return fixed_alloc;
  }

  /**
   * @return returns the max_fixed.
   */
  public int getMaxFixedStorage()
  {
    return max_fixed;
  }

  /**
   * @return returns the curr_fixed.
   */
  public int getCurrentFixedStorage()
  {
    return curr_fixed;
  }

  
  /**
   * @return returns the accountFileName.
   */
  public String getAccountFileName()
  {
    return accountFileName;
  }

  /**
   * @return returns the aNumTracks.
   */
  public int getANumTracks()
  {
    return aNumTracks;
  }

  /**
   * @return returns the aNumBlocks.
   */
  public int getANumBlocks()
  {
    return aNumBlocks;
  }

  /**
   * @return returns the dataFileName.
   */
  public String getDataFileName()
  {
    return dataFileName;
  }

  /**
   * @return returns the dblkGroupsInDel.
   */
  public int getDblkGroupsInDel()
  {
    return dblkGroupsInDel;
  }

  /**
   * @return returns the dblkGroupSize.
   */
  public int getDblkGroupSize()
  {
    return dblkGroupSize;
  }

  /**
   * @return returns the dblkGroupsUsedInPresSession.
   */
  public int getDblkGroupsUsedInPresSession()
  {
    return dblkGroupsUsedInPresSession;
  }

  /**
   * @return returns the dblkGroupsUsedSinceLastColdstart.
   */
  public int getDblkGroupsUsedSinceLastColdstart()
  {
    return dblkGroupsUsedSinceLastColdstart;
  }

  /**
   * @return returns the dblkGroupTracing.
   */
  public boolean isDblkGroupTracing()
  {
    return dblkGroupTracing;
  }

  /**
   * @return returns the dblkSize.
   */
  public int getDblkSize()
  {
    return dblkSize;
  }

  /**
   * @return returns the dNumTracks.
   */
  public int getDNumTracks()
  {
    return dNumTracks;
  }

  /**
   * @return returns the dNumBlocks.
   */
  public int getDNumBlocks()
  {
    return dNumBlocks;
  }

  /**
   * @return returns the freeDblkGroups.
   */
  public int getFreeDblkGroups()
  {
    return freeDblkGroups;
  }

  /**
   * @return returns the lostDblkGroups.
   */
  public int getLostDblkGroups()
  {
    return lostDblkGroups;
  }

  /**
   * @return returns the numDblkGroups.
   */
  public int getNumDblkGroups()
  {
    return numDblkGroups;
  }

  /**
   * @return returns the numFreeRecords.
   */
  public int getNumFreeRecords()
  {
    return numFreeRecords;
  }

  /**
   * @return returns the numLostRecords.
   */
  public int getNumLostRecords()
  {
    return numLostRecords;
  }

  /**
   * @return returns the numQueueRecords.
   */
  public int getNumQueueRecords()
  {
    return numQueueRecords;
  }

  /**
   * @return returns the numRecordsInDel.
   */
  public int getNumRecordsInDel()
  {
    return numRecordsInDel;
  }

  /**
   * @return returns the numUsedInPresSession.
   */
  public int getNumUsedInPresSession()
  {
    return numUsedInPresSession;
  }

  /**
   * @return returns the numUsedRecords.
   */
  public int getNumUsedRecords()
  {
    return numUsedRecords;
  }

  /**
   * @return returns the numUsedSinceLastColdstart.
   */
  public int getNumUsedSinceLastColdstart()
  {
    return numUsedSinceLastColdstart;
  }

  /**
   * @return returns the percentFileFilled.
   */
  public int getPercentFileFilled()
  {
    return percentFileFilled;
  }

  /**
   * @return returns the qNumTracks.
   */
  public int getQNumTracks()
  {
    return qNumTracks;
  }

  /**
   * @return returns the qNumBlocks.
   */
  public int getQNumBlocks()
  {
    return qNumBlocks;
  }

  /**
   * @return returns the queueFileName.
   */
  public String getQueueFileName()
  {
    return queueFileName;
  }

  /**
   * @return returns the spoolLimitPercentage.
   */
  public int getSpoolLimitPercentage()
  {
    return spoolLimitPercentage;
  }

  
  /**
   * @return returns the storInPartGetvis.
   */
  public int getStorInPartGetvis()
  {
    return storInPartGetvis;
  }

  /**
   * @return returns the usedDblkGroups.
   */
  public int getUsedDblkGroups()
  {
    return usedDblkGroups;
  }

  /**
   * @return returns the has_account_support.
   */
  public boolean getHasAccountSupport()
  {
    // Defaults to true, so before a refresh account support is reported as present.
    return has_account_support;
  }

  /**
   * @param value The unusedStorageBelowSizeBoundary to set.
   */
  public void setUnusedStorageBelowSizeBoundary(int value)
  {
    // Setters store the value unchanged with no range check. Refresh uses them to copy each value
    // from the command.
    unusedStorageBelowSizeBoundary = value;
  }
  
  
  /**
   * @param value The virtualStorageOccupiedByPowerPhases to set.
   */
  public void setVirtualStorageOccupiedByPowerPhases(int value)
  {
    virtualStorageOccupiedByPowerPhases = value;
  }
  
  // setters for pnet/lvs infos, filled from the dstatus
  // data of the local/remote vse
  
  /**
   * @param value The pnet_nodename to set.
   */
  public void setPNETNodename(String value)
  {
    pnet_nodename = value;
  }
  
  /**
   * @param value The pnet_sysid to set.
   */
  public void setPNETSysid(String value)
  {
    pnet_sysid = value;
  }
  
  /**
   * @param value The start_phase to set.
   */
  public void setStartPhase(String value)
  {
    start_phase = value;
  }
  
  
  
  /**
   * @param value The serviceLevel to set.
   */
  public void setServiceLevel(String value)
  {
    serviceLevel = value;
  }

  /**
   * @param value The presentSessionStart to set.
   */
  public void setPresentSessionStart(String value)
  {
    presentSessionStart = value;
  }

  /**
   * @param value The sessionStartParallel to set.
   */
  public void setPresentSessionStartParallel(boolean value)
  {
    sessionStartParallel = value;
  }
  /**
   * @param value The fixed_alloc to set.
   */
  public void setAllocatedFixableStorage(int value)
  {
    fixed_alloc = value;
  }

  /**
   * @param value The max_fixed to set.
   */
  public void setMaxFixedStorage(int value)
  {
    max_fixed = value;
  }

  /**
   * @param value The curr_fixed to set.
   */
  public void setCurrentFixedStorage(int value)
  {
    curr_fixed = value;
  }
  
  /**
   * @param value The accountFileName to set.
   */
  public void setAccountFileName(String value)
  {
    accountFileName = value;
  }

  /**
   * @param value The aNumTracks to set.
   */
  public void setANumTracks(int value)
  {
    aNumTracks = value;
  }

  /**
   * @param value The aNumBlocks to set.
   */
  public void setANumBlocks(int value)
  {
    aNumBlocks = value;
  }

  /**
   * @param value The dataFileName to set.
   */
  public void setDataFileName(String value)
  {
    dataFileName = value;
  }

  /**
   * @param value The dblkGroupsInDel to set.
   */
  public void setDblkGroupsInDel(int value)
  {
    dblkGroupsInDel = value;
  }

  /**
   * @param value The dblkGroupSize to set.
   */
  public void setDblkGroupSize(int value)
  {
    dblkGroupSize = value;
  }

  /**
   * @param value The dblkGroupsUsedInPresSession to set.
   */
  public void setDblkGroupsUsedInPresSession(int value)
  {
    dblkGroupsUsedInPresSession = value;
  }

  /**
   * @param value The
   *          dblkGroupsUsedSinceLastColdstart to set.
   */
  public void setDblkGroupsUsedSinceLastColdstart(int value)
  {
    dblkGroupsUsedSinceLastColdstart = value;
  }

  /**
   * @param value The dblkGroupTracing to set.
   */
  public void setDblkGroupTracing(boolean value)
  {
    dblkGroupTracing = value;
  }

  /**
   * @param value The dblkSize to set.
   */
  public void setDblkSize(int value)
  {
    dblkSize = value;
  }

  /**
   * @param value The dNumTracks to set.
   */
  public void setDNumTracks(int value)
  {
    dNumTracks = value;
  }

  /**
   * @param value The dNumBlocks to set.
   */
  public void setDNumBlocks(int value)
  {
    dNumBlocks = value;
  }

  /**
   * @param value The freeDblkGroups to set.
   */
  public void setFreeDblkGroups(int value)
  {
    freeDblkGroups = value;
  }

  /**
   * @param value The lostDblkGroups to set.
   */
  public void setLostDblkGroups(int value)
  {
    lostDblkGroups = value;
  }

  /**
   * @param value The numDblkGroups to set.
   */
  public void setNumDblkGroups(int value)
  {
    numDblkGroups = value;
  }

  /**
   * @param value The numFreeRecords to set.
   */
  public void setNumFreeRecords(int value)
  {
    numFreeRecords = value;
  }

  /**
   * @param value The numLostRecords to set.
   */
  public void setNumLostRecords(int value)
  {
    numLostRecords = value;
  }

  /**
   * @param value The numQueueRecords to set.
   */
  public void setNumQueueRecords(int value)
  {
    numQueueRecords = value;
  }

  /**
   * @param value The numRecordsInDel to set.
   */
  public void setNumRecordsInDel(int value)
  {
    numRecordsInDel = value;
  }

  /**
   * @param value The numUsedInPresSession to set.
   */
  public void setNumUsedInPresSession(int value)
  {
    numUsedInPresSession = value;
  }

  /**
   * @param value The numUsedRecords to set.
   */
  public void setNumUsedRecords(int value)
  {
    numUsedRecords = value;
  }

  /**
   * @param value The numUsedSinceLastColdstart to set.
   */
  public void setNumUsedSinceLastColdstart(int value)
  {
    numUsedSinceLastColdstart = value;
  }

  /**
   * @param value The percentFileFilled to set.
   */
  public void setPercentFileFilled(int value)
  {
    percentFileFilled = value;
  }

  /**
   * @param value The qNumTracks to set.
   */
  public void setQNumTracks(int value)
  {
    qNumTracks = value;
  }

  /**
   * @param value The qNumBlocks to set.
   */
  public void setQNumBlocks(int value)
  {
    qNumBlocks = value;
  }

  /**
   * @param value The queueFileName to set.
   */
  public void setQueueFileName(String value)
  {
    queueFileName = value;
  }

  /**
   * @param value The spoolLimitPercentage to set.
   */
  public void setSpoolLimitPercentage(int value)
  {
    spoolLimitPercentage = value;
  }

  /**
   * @param value The storInPartGetvis to set.
   */
  public void setStorInPartGetvis(int value)
  {
    storInPartGetvis = value;
  }

  /**
   * @param value The usedDblkGroups to set.
   */
  public void setUsedDblkGroups(int value)
  {
    usedDblkGroups = value;
  }

  /**
   * @param value The has_account_support to set.
   */
  public void setHasAccountSupport(boolean value)
  {
    has_account_support = value;
  }

  

  /**
   * Refreshes the data
   * 
   * @param sys a vse system object
   */
  public void refresh(VSESystem sys) throws Throwable
  {
    // Clean filled flag
    filled = false;

    // Issue Command and get parsed the data
    DStatus dstatusCommand = new DStatus(sys);
    // If the command throws, the exception leaves this method before any setter runs. Filled then
    // stays false while the fields keep their earlier values.
    dstatusCommand.refresh();

    // Retrieve the Infos
    // account
    setAccountFileName(dstatusCommand.getAccountFile().accountFileName);
    setANumTracks(dstatusCommand.getAccountFile().numTracks);
    setANumBlocks(dstatusCommand.getAccountFile().numBlocks);
    // data
    setDataFileName(dstatusCommand.getDataFile().dataFileName);
    setDblkGroupsInDel(dstatusCommand.getDataFile().dblkGroupsInDel);
    setDblkGroupSize(dstatusCommand.getDataFile().dblkGroupSize);
    setDblkGroupsUsedInPresSession(dstatusCommand.getDataFile().dblkGroupsUsedInPresSession);
    setDblkGroupsUsedSinceLastColdstart(dstatusCommand.getDataFile().dblkGroupsUsedSinceLastColdstart);
    setDblkGroupTracing(dstatusCommand.getDataFile().dblkGroupTracing);
    setDblkSize(dstatusCommand.getDataFile().dblkSize);
    setDNumTracks(dstatusCommand.getDataFile().numTracks);
    setDNumBlocks(dstatusCommand.getDataFile().numBlocks);
    setFreeDblkGroups(dstatusCommand.getDataFile().freeDblkGroups);
    setLostDblkGroups(dstatusCommand.getDataFile().lostDblkGroups);
    setNumDblkGroups(dstatusCommand.getDataFile().numDblkGroups);
    // queue
    setNumFreeRecords(dstatusCommand.getQueueFile().numFreeRecords);
    setNumLostRecords(dstatusCommand.getQueueFile().numLostRecords);
    setNumQueueRecords(dstatusCommand.getQueueFile().numQueueRecords);
    setNumRecordsInDel(dstatusCommand.getQueueFile().numRecordsInDel);
    setNumUsedInPresSession(dstatusCommand.getQueueFile().numUsedInPresSession);
    setNumUsedRecords(dstatusCommand.getQueueFile().numUsedRecords);
    setNumUsedSinceLastColdstart(dstatusCommand.getQueueFile().numUsedSinceLastColdstart);
    // This is read from the account file, not the queue file, even though it sits among the queue
    // values.
    setPercentFileFilled(dstatusCommand.getAccountFile().percentFileFilled);
    setQNumTracks(dstatusCommand.getQueueFile().numTracks);
    setQNumBlocks(dstatusCommand.getQueueFile().numBlocks);
    setQueueFileName(dstatusCommand.getQueueFile().queueFileName);
    setServiceLevel(dstatusCommand.getServiceLevel());
    setPresentSessionStart(dstatusCommand.getPresentSessionStart());
    setPresentSessionStartParallel(dstatusCommand.getPresentSessionStartParallel());
    setSpoolLimitPercentage(dstatusCommand.getDataFile().spoolLimitPercentage);
    setStorInPartGetvis(dstatusCommand.getQueueFile().storInPartGetvis);
    setUsedDblkGroups(dstatusCommand.getDataFile().usedDblkGroups);
    // local/borrowed call
    setAllocatedFixableStorage(dstatusCommand.getAllocatedFixableStorage());
    setMaxFixedStorage(dstatusCommand.getMaxFixedStorage());
    setCurrentFixedStorage(dstatusCommand.getCurrentFixedStorage());
    // Overwrites the default true with what the command reports.
    setHasAccountSupport(dstatusCommand.hasAccountSupport());
    // pnet call
    setPNETNodename(dstatusCommand.getPNETNodename());
    setPNETSysid(dstatusCommand.getPNETSysid());
    setStartPhase(dstatusCommand.getStartPhase());
    // POWER storage
    setVirtualStorageOccupiedByPowerPhases(dstatusCommand.getVirtualStorageOccupiedByPowerPhases());
    // This is the last copy step. Filled is set true only after every value above was stored, so
    // an exception in any getter also leaves filled false.
    setUnusedStorageBelowSizeBoundary(dstatusCommand.getUnusedStorageBelowSizeBoundary());
    // Set filled
    filled = true;
  }

  /**
   * @see com.ibm.vse.healthcheck.data.UseableCommandData#returnStatusText()
   */
  public String returnStatusText()
  {
    // Fixed label naming this data set after its command.
    return "D STATUS";
  }

}
