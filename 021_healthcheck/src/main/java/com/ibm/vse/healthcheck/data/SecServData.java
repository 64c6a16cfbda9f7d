package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.SecServ;
import com.ibm.vse.system.utils.CryptoCard;

import java.util.Vector;

/**
 * Holds one snapshot of the security server state. This includes the request counters, the debug
 * levels, the file-open codes and one CryptoCard per slot.
 */
public class SecServData extends CommandData implements UseableCommandData
{
    // Disclaimer
	public final static String copyright_notice =
		    "Licensed Materials - Property of Sample Vendor" +
			" (C) Copyright Sample Vendor 2004" + 
		    "    All Rights Reserved." +
		    " US Government Users Restricted Rights -" +
		    " Use, duplication or disclosure restricted" +
		    " by GSA ADP Schedule Contract with Sample Vendor.";
	
    // private fields
    private int numReqsXPCC;
    private int numReqsReply;
    private int numReqsAlloc;
    private int numReqsParallel;
    private int numReqsTotalDBPS;
    private String serverDebugLevel;
    private String bsmDebugLevel;
    private Vector vCards;
    private boolean psStarted = false;
    private int numItemsPS;
    private boolean dbStarted = false;
    /**
     * Both start at FILE_UNDEFINED, the same value constantFileUndefined holds. An object that has
     * not been refreshed therefore reports both files as undefined rather than open or closed.
     */
    private int controlFileOpen = SecServ.FILE_UNDEFINED;
    private int bsmFileOpen = SecServ.FILE_UNDEFINED;
    private boolean dbCacheInit = false;
    private boolean dbCaching = false;
    private int logTime;
    private int numItemsDB;
    private boolean crStarted = false;
    private int maxReqQueueSize;
    private int maxPndQueueSize;
    private int numReqsTotalAP;
    private int numPostedCallersAP;
    private int cryptoWaitTime;
    private int cryptoTraceLevel;
    private int cryptoDomain;
    private boolean cpacfAvailable = false;
    private String cpacfFunctions;
    private boolean isBSMRunning = false;
    private boolean apInterruptsAvailable = false;
    private boolean apInterruptsEnabled = false;
    
	/**
	 * These are per-instance values with setters, not static constants. Compare file states
	 * through these getters; note that refresh() resets them to the SecServ values.
	 */
	private int constantFileOpen = SecServ.FILE_OPEN;
	private int constantFileClosed = SecServ.FILE_CLOSED;
	private int constantFileUndefined = SecServ.FILE_UNDEFINED;
    
    // constructor
    /**
     * constructor
     */
    public SecServData()
    {
        // Starts empty, so all three count getters return 0 before refresh or any setter call.
        vCards = new Vector();
    }
    
    // getter-methods returning private fields
    public boolean getIsBSMRunning()
    {
    	return isBSMRunning;
    }
    /**
     * @return Returns the numReqsXPCC.
     */
    public int getNumReqsXPCC()
    {
        return numReqsXPCC;
    }
    /**
     * @return Returns the numReqsReply.
     */
    public int getNumReqsReply()
    {
        return numReqsReply;
    }
    /**
     * @return Returns the numReqsAlloc.
     */
    public int getNumReqsAlloc()
    {
        return numReqsAlloc;
    }
    /**
     * @return Returns the numReqsTotalDBPS.
     */
    public int getNumReqsTotalDBPS()
    {
        return numReqsTotalDBPS;
    }
    /**
     * @return Returns the numReqsParallel.
     */
    public int getNumReqsParallel()
    {
        return numReqsParallel;
    }
    /**
     * @return Returns the serverDebugLevel.
     */
    public String getServerDebugLevel()
    {
        return serverDebugLevel;
    }
    /**
     * @return Returns the bsmDebugLevel.
     */
    public String getBsmDebugLevel()
    {
        return bsmDebugLevel;
    }
    /**
     * @return Returns the psStarted.
     */
    public boolean getPsStarted()
    {
        return psStarted;
    }
    /**
     * @return Returns the numItemsPS.
     */
    public int getNumItemsPS()
    {
        return numItemsPS;
    }
    /**
     * @return Returns the dbStarted.
     */
    public boolean getDbStarted()
    {
        return dbStarted;
    }
    /**
     * @return Returns the controlFileOpen.
     */
    public int getControlFileOpen()
    {
        return controlFileOpen;
    }
    /**
     * @return Returns the bsmFileOpen.
     */
    public int getBSMFileOpen()
    {
        return bsmFileOpen;
    }
    /**
     * @return Returns the dbCacheInit.
     */
    public boolean getDbCacheInit()
    {
        return dbCacheInit;
    }
    /**
     * @return Returns the dbCaching.
     */
    public boolean getDbCaching()
    {
        return dbCaching;
    }
    /**
     * @return Returns the logTime.
     */
    public int getLogTime()
    {
        return logTime;
    }
    /**
     * @return Returns the numItemsDB.
     */
    public int getNumItemsDB()
    {
        return numItemsDB;
    }
    /**
     * @return Returns the crStarted.
     */
    public boolean getCrStarted()
    {
        return crStarted;
    }
    /**
     * @return Returns the maxReqQueueSize.
     */
    public int getMaxReqQueueSize()
    {
        return maxReqQueueSize;
    }
    /**
     * @return Returns the maxPndQueueSize.
     */
    public int getMaxPndQueueSize()
    {
        return maxPndQueueSize;
    }
    /**
     * @return Returns the numReqsTotalAP.
     */
    public int getNumReqsTotalAP()
    {
        return numReqsTotalAP;
    }
    /**
     * @return Returns the numPostedCallersAP.
     */
    public int getNumPostedCallersAP()
    {
        return numPostedCallersAP;
    }
    /**
     * @return Returns the cryptoWaitTime.
     */
    public int getCryptoWaitTime()
    {
        return cryptoWaitTime;
    }
    /**
     * @return Returns the cryptoTraceLevel.
     */
    public int getCryptoTraceLevel()
    {
        return cryptoTraceLevel;
    }
    /**
     * @return Returns the cryptoDomain.
     */
    public int getCryptoDomain()
    {
        return cryptoDomain;
    }
    /**
     * @return Returns the apInterruptsAvailable.
     */
    public boolean getAPInterruptsAvailable()
    {
        return apInterruptsAvailable;
    }
    /**
     * @return Returns the apInterruptsEnabled.
     */
    public boolean getAPInterruptsEnabled()
    {
        return apInterruptsEnabled;
    }
    /**
     * @return Returns the cpacfAvailable.
     */
    public boolean getCpacfAvailable()
    {
        return cpacfAvailable;
    }
    /**
     * @return Returns the cpacfFunctions.
     */
    public String getCpacfFunctions()
    {
        return cpacfFunctions;
    }    

    public int getConstantFileOpen()
    {
    	return constantFileOpen;
    }
    public int getConstantFileClosed()
    {
    	return constantFileClosed;
    }
    public int getConstantFileUndefined()
    {
    	return constantFileUndefined;
    }
  
    public void setIsBSMRunning(boolean value)
    {
    	isBSMRunning = value;
    }
    /**
     * @param value Sets the numReqsXPCC.
     */
    public void setNumReqsXPCC(int value)
    {
        this.numReqsXPCC = value;
    }
    /**
     * @param value Sets the numReqsReply.
     */
    public void setNumReqsReply(int value)
    {
        this.numReqsReply = value;
    }
    /**
     * @param value Sets the numReqsAlloc.
     */
    public void setNumReqsAlloc(int value)
    {
        this.numReqsAlloc = value;
    }
    /**
     * @param value Sets the numReqsTotalDBPS.
     */
    public void setNumReqsTotalDBPS(int value)
    {
        this.numReqsTotalDBPS = value;
    }
    /**
     * @param value Sets the numReqsParallel.
     */
    public void setNumReqsParallel(int value)
    {
        this.numReqsParallel = value;
    }
    /**
     * @param value Sets the serverDebugLevel.
     */
    public void setServerDebugLevel(String value)
    {
        this.serverDebugLevel = value;
    }
    /**
     * @param value Sets the bsmDebugLevel.
     */
    public void setBsmDebugLevel(String value)
    {
        this.bsmDebugLevel = value;
    }
    public void setConstantFileOpen(int value)
    {
    	constantFileOpen = value;
    }
    public void setConstantFileClosed(int value)
    {
    	constantFileClosed = value;
    }
    public void setConstantFileUndefined(int value)
    {
    	constantFileUndefined = value;
    }   
    /**
     * @param value Sets the psStarted.
     */
    public void setPsStarted(boolean value)
    {
        this.psStarted = value;
    }
    /**
     * @param value Sets the numItemsPS.
     */
    public void setNumItemsPS(int value)
    {
        this.numItemsPS = value;
    }
    /**
     * @param value Sets the dbStarted.
     */
    public void setDbStarted(boolean value)
    {
        this.dbStarted = value;
    }
    /**
     * @param value Sets the controlFileOpen.
     */
    public void setControlFileOpen(int value)
    {
        this.controlFileOpen = value;
    }
    /**
     * @param value Sets the bsmFileOpen.
     */
    public void setBSMFileOpen(int value)
    {
        this.bsmFileOpen = value;
    }
    /**
     * @param value Sets the dbCacheInit.
     */
    public void setDbCacheInit(boolean value)
    {
        this.dbCacheInit = value;
    }
    /**
     * @param value Sets the dbCaching.
     */
    public void setDbCaching(boolean value)
    {
        this.dbCaching = value;
    }
    /**
     * @param value Sets the logTime.
     */
    public void setLogTime(int value)
    {
        this.logTime = value;
    }
    /**
     * @param value Sets the numItemsDB.
     */
    public void setNumItemsDB(int value)
    {
        this.numItemsDB = value;
    }
    /**
     * @param value Sets the crStarted.
     */
    public void setCrStarted(boolean value)
    {
        this.crStarted = value;
    }
    /**
     * @param value Sets the maxReqQueueSize.
     */
    public void setMaxReqQueueSize(int value)
    {
        this.maxReqQueueSize = value;
    }
    /**
     * @param value Sets the maxPndQueueSize.
     */
    public void setMaxPndQueueSize(int value)
    {
        this.maxPndQueueSize = value;
    }
    /**
     * @param value Sets the numReqsTotalAP.
     */
    public void setNumReqsTotalAP(int value)
    {
        this.numReqsTotalAP = value;
    }
    /**
     * @param value Sets the numPostedCallersAP.
     */
    public void setNumPostedCallersAP(int value)
    {
        this.numPostedCallersAP = value;
    }
    /**
     * @param value Sets the cryptoWaitTime.
     */
    public void setCryptoWaitTime(int value)
    {
        this.cryptoWaitTime = value;
    }
    /**
     * @param value Sets the cryptoTraceLevel.
     */
    public void setCryptoTraceLevel(int value)
    {
        this.cryptoTraceLevel = value;
    }
    /**
     * @param value Sets the cryptoDomain.
     */
    public void setCryptoDomain(int value)
    {
        this.cryptoDomain = value;
    }
    /**
     * @param value Sets the apInterruptsAvailable.
     */
    public void setAPInterruptsAvailable(boolean value)
    {
        this.apInterruptsAvailable = value;
    }
    /**
     * @param value Sets the apInterruptsEnabled.
     */
    public void setAPInterruptsEnabled(boolean value)
    {
        this.apInterruptsEnabled = value;
    }
    /**
     * @param value Sets the cpacfAvailable.
     */
    public void setCpacfAvailable(boolean value)
    {
        this.cpacfAvailable = value;
    }                  
    /**
     * @param value Sets the cpacfFunctions.
     */
    public void setCpacfFunctions(String value)
    {
        this.cpacfFunctions = value;
    }
    
    public int getApNumberCount()
    {
        // All three counts are the same size, because each CryptoCard carries its number, type and
        // state together.
        return vCards.size();
    }
    public int getCardTypeCount()
    {
        return vCards.size();
    }
    public int getCardStateCount()
    {
        return vCards.size();
    }    
    
    /**
     * @param index
     * @return Returns the apNumber.
     */
    public int getApNumber(int index)
    {
        // An index at or past the size throws ArrayIndexOutOfBoundsException. A gap slot left null
        // by setSize in the setters throws NullPointerException.
        return ((CryptoCard)vCards.elementAt(index)).apNumber;
    }
    /**
     * @param index
     * @return Returns the cardType.
     */
    public String getCardType(int index)
    {
        return ((CryptoCard)vCards.elementAt(index)).type;
    }
    /**
     * @param index
     * @return Returns the cardState.
     */
    public String getCardState(int index)
    {
        return ((CryptoCard)vCards.elementAt(index)).state;
    }
    
    /**
     * @param index
     * @param value Sets the apNumber.
     */
    public void setApNumber(int value, int index)
    {
        // Grows the vector so the index exists. For example, size 2 and index 4 gives setSize(5):
        // slots 2 and 3 stay null, and slot 4 gets a new card.
        if (vCards.size() <= index)
            vCards.setSize(index+1);
        
        // A new slot gets a card with apNumber -1 and empty strings, so setting one attribute
        // leaves the other two at these values.
        if (vCards.elementAt(index) == null)
            vCards.setElementAt(new CryptoCard(-1, "", ""), index);
            
        ((CryptoCard)vCards.elementAt(index)).apNumber = value;
    }
    /**
     * @param index
     * @param value Sets the cardType.
     */
    public void setCardType(String value, int index)
    {
        // Same growth and placeholder rule as setApNumber.
        if (vCards.size() <= index)
            vCards.setSize(index+1);
        
        if (vCards.elementAt(index) == null)
            vCards.setElementAt(new CryptoCard(-1, "", ""), index);
            
        ((CryptoCard)vCards.elementAt(index)).type = value;
    }
    /**
     * @param index
     * @param value Sets the cardState.
     */
    public void setCardState(String value, int index)
    {
        // Same growth and placeholder rule as setApNumber.
        if (vCards.size() <= index)
            vCards.setSize(index+1);

        if (vCards.elementAt(index) == null)
            vCards.setElementAt(new CryptoCard(-1, "", ""), index);
        
        ((CryptoCard)vCards.elementAt(index)).state = value;
    }
    
    public void refresh(VSESystem emulator) throws Throwable
    {
        // Cleared first so that an exception from SecServ leaves the object marked unfilled,
        // possibly with some fields already updated.
        filled = false;
        
        SecServ lv_SecServ = new SecServ(emulator);
        lv_SecServ.refresh();
        
        setNumReqsXPCC(lv_SecServ.getNumReqsXPCC());
        setNumReqsReply(lv_SecServ.getNumReqsReply());
        setNumReqsAlloc(lv_SecServ.getNumReqsAlloc());
        setNumReqsTotalDBPS(lv_SecServ.getNumReqsTotalDBPS());
        setNumReqsParallel(lv_SecServ.getNumReqsParallel());
        setServerDebugLevel(lv_SecServ.getServerDebugLevel());
        setBsmDebugLevel(lv_SecServ.getBsmDebugLevel());
        // Replaces the whole card list with the one SecServ returns. Cards built earlier through
        // the index setters are dropped.
        vCards = lv_SecServ.getCryptoCards();
        setPsStarted(lv_SecServ.psStarted());
        setNumItemsPS(lv_SecServ.getNumItemsPS());
        setDbStarted(lv_SecServ.dbStarted());
        // The file states are stored as int codes; read them against getConstantFileOpen(),
        // getConstantFileClosed() and getConstantFileUndefined().
        setControlFileOpen(lv_SecServ.isControlFileOpen());
        setBSMFileOpen(lv_SecServ.isBSMFileOpen());
        setDbCacheInit(lv_SecServ.isDbCacheInit());
        setDbCaching(lv_SecServ.isDbCaching());
        setLogTime(lv_SecServ.getLogTime());
        setNumItemsDB(lv_SecServ.getNumItemsDB());
        setCrStarted(lv_SecServ.crStarted());
        setMaxReqQueueSize(lv_SecServ.getMaxReqQueueSize());
        setMaxPndQueueSize(lv_SecServ.getMaxPndQueueSize());
        setNumReqsTotalAP(lv_SecServ.getNumReqsTotalAP());
        setNumPostedCallersAP(lv_SecServ.getNumPostedCallersAP());
        setCryptoWaitTime(lv_SecServ.getCryptoWaitTime());
        setCryptoTraceLevel(lv_SecServ.getCryptoTraceLevel());
        setCryptoDomain(lv_SecServ.getCryptoDomain());
        setAPInterruptsAvailable(lv_SecServ.getAPInterruptsAvailable());
        setAPInterruptsEnabled(lv_SecServ.getAPInterruptsEnabled());
        setCpacfAvailable(lv_SecServ.isCpacfAvailable());
        setCpacfFunctions(lv_SecServ.getCpacfFunctions());
        setIsBSMRunning(lv_SecServ.isBSMRunning());

        //setting up constants
        setConstantFileOpen(SecServ.FILE_OPEN);
        // Every refresh resets the constants to the SecServ values, which undoes any earlier
        // setConstantFile* call.
        setConstantFileClosed(SecServ.FILE_CLOSED);
        setConstantFileUndefined(SecServ.FILE_UNDEFINED);
               
        // Reached only when every step above completed without throwing.
        filled = true;        
    }    
    
    public String returnStatusText()
    {
    	return "SECSERV";
    }
}
