/*
 * Gathers Basic Security Manager status for a VSE system by sending console commands and parsing
 * the replies into fields that the getters return. refresh runs the SIR command first, because
 * isBSMRunning depends on its result. Only when the security manager name starts with BASIC does
 * it look up the security server partition in the IPL procedure. If that is a two-character id, it
 * sends five MSG status requests to the partition. Each reply goes to its own parser, and the CR
 * and CPACF replies both go through parseCR. Fields that no reply mentions keep their defaults:
 * -1, empty strings, false or FILE_UNDEFINED.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.CryptoCard;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Class representing the Security Server status commands.
 * 
 */
public class SecServ extends VSECommand {

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005 "
	    + "   All Rights Reserved. US Government Users Restricted Rights - "
	    + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * -1 marks a counter that no reply has reported yet, which keeps it apart from a reported
     * zero.
     */
    private int numReqsXPCC = -1;
    private int numReqsReply = -1;
    private int numReqsAlloc = -1;
    private int numReqsParallel = -1;
    private int numReqsTotalDBPS = -1;
    private String serverDebugLevel = "";
    private String bsmDebugLevel = "";
    private boolean psStarted = false;
    private int numItemsPS = -1;
    private boolean dbStarted = false;
    private boolean dbCacheInit = false;
    private boolean dbCaching = false;
    private int logTime = -1;
    private int numItemsDB = -1;
    /**
     * Three states for the control-file fields: parseDB sets OPEN for YES and CLOSED for any other
     * value, and UNDEFINED remains when the line never appears.
     */
    public final static int FILE_OPEN = 0; 
    public final static int FILE_CLOSED = 1;
    public final static int FILE_UNDEFINED = 2;
    private int bsmFileOpen = FILE_UNDEFINED;
    private int controlFileOpen = FILE_UNDEFINED;
    private boolean crStarted = false;
    private int maxReqQueueSize = -1;
    private int maxPndQueueSize = -1;
    private int numReqsTotalAP = -1;
    private int numPostedCallersAP = -1;
    private int cryptoWaitTime = -1;
    private int cryptoTraceLevel = -1;
    private int cryptoDomain = -1;
    private boolean cpacfAvailable = false;
    private String cpacfFunctions = "";
    /**
     * Crypto cards and queues; the constructor creates the list empty, and parseCR clears it only
     * when a reply contains card or queue lines.
     */
    private Vector vCards;
    private boolean apInterruptsAvailable = false;
    private boolean apInterruptsEnabled = false;

    /**
     * Result of the most recent SIR command; it stays null until refresh runs, which keeps
     * isBSMRunning false.
     */
    SirCommand sir = null;
    
    public SecServ(VSESystem system) throws ResourceException, IOException {
		// Delegates with console mode 0.
		this(system, 0);
    }

    public SecServ(VSESystem system, int consmode) throws ResourceException, IOException {
		this.setConsmode(consmode);
		this.system = system;
		this.vCards = new Vector();
    }
    
    public void refresh() throws ResourceException, IOException {

    	this.issueSIRCommand();
    	
    	// Nothing after the SIR check runs unless BASIC security is active, so otherwise every
    	// status field keeps its default.
    	if(this.isBSMRunning()) {
    	    
			String serverPartition = getServerPartition();
	
			// getServerPartition only reports a bad value; this check is what skips the status
			// requests.
			if(serverPartition != null && serverPartition.length() == 2) {
				
			    // Each request passes the reply prefix and the text of the block's last line; the
			    // parsers pick values by label, not by line position.
			    vOutput = consoleCommand("MSG " + serverPartition + ",DATA=STATUS=MAIN", serverPartition
			    		+ " ????", serverPartition + " ????   NUMBER OF SERVER RESETTINGS*");
			    parseGeneralStatus(vOutput);
			    
			    vOutput = consoleCommand("MSG " + serverPartition + ",DATA=STATUS=PS", serverPartition + " ????", serverPartition
						+ " ????   NO. OF ITEMS IN PS REQUEST QUEUE*");
			    parsePS(vOutput);
	
			    vOutput = consoleCommand("MSG " + serverPartition + ",DATA=STATUS=DB", serverPartition + " ????", serverPartition
			    		+ " ????   NO. OF ITEMS IN DB REQUEST QUEUE*");
			    parseDB(vOutput);
			    
			    vOutput = consoleCommand("MSG " + serverPartition + ",DATA=STATUS=CR", serverPartition + " ????", serverPartition
			    		+ " ???? END OF CPACF STATUS");	    
			    parseCR(vOutput);

			    // The CPACF reply also goes through parseCR, so its CPACF lines and any card lines
			    // update the same fields as the CR reply.
			    vOutput = consoleCommand("MSG " + serverPartition + ",DATA=STATUS=CPACF", serverPartition + " ????", serverPartition
			    		+ " ???? END OF CPACF STATUS");	    
			    parseCR(vOutput);
			}
    	} else {
    		System.out.println("Info: Basic Security Manager (BSM) not active. Security information not available."); 
    	}
    }

    /**
     * Builds a new SIR command on every refresh, using this object's console mode, so isBSMRunning
     * reflects the latest query.
     */
    private void issueSIRCommand() throws ResourceException, IOException {
		this.sir = new SirCommand(system);
		sir.setConsmode(this.consmode);
		sir.refresh();
    }
    
    /**
     * Reads the IPL procedure with the same console mode and returns its security server partition
     * as it is, possibly null; only a null or non-two-character result prints the info line.
     */
    private String getServerPartition() throws ResourceException, IOException {
		
    	IplProc iplproc = new IplProc(system);
    	iplproc.setConsmode(this.consmode);
		iplproc.refresh();
		String serverPartition = iplproc.getSecServerPartition();

		if(serverPartition == null || serverPartition.length() != 2) {
			System.out.println("Info: Security Server partition could not be determined in IPLPROC. Probably ESM used.\n"); 
		}
	
		return serverPartition;
    }
    
    /**
     * True only after a refresh whose SIR result names a security manager that starts with BASIC.
     */
    public boolean isBSMRunning() {
    	if(this.sir != null) {
    		if(sir.getSecMgr().startsWith("BASIC")) {
    			return true;
    		}
    		return false;
    	}
    	return false;
    }
    
    public int getNumReqsXPCC() { 
    	return this.numReqsXPCC;
    }
    
    public int getNumReqsReply() {
    	return this.numReqsReply;
    }
    
    public int getNumReqsAlloc() {
    	return this.numReqsAlloc;
    }

    public int getNumReqsTotalDBPS() {
    	return this.numReqsTotalDBPS;
    }
    
    public int getNumReqsParallel() {
    	return this.numReqsParallel;
    }
    
    public String getServerDebugLevel() {
    	return this.serverDebugLevel;
    }
    
    public String getBsmDebugLevel() {
    	return this.bsmDebugLevel;
    }
    
    public Vector getCryptoCards() {
    	return this.vCards;
    }
    
    public boolean psStarted() {
    	return this.psStarted;
    }
    
    public int getNumItemsPS() {
    	return this.numItemsPS;
    }
    
    public boolean dbStarted() {
    	return this.dbStarted;
    }

    /**
     * Returns one of the FILE_ constants, not a boolean.
     */
    public int isControlFileOpen() {
    	return this.controlFileOpen;
    }

    public int isBSMFileOpen() {
    	return this.bsmFileOpen;
    }
    
    public boolean isDbCacheInit() {
    	return this.dbCacheInit;
    }

    public boolean isDbCaching() {
    	return this.dbCaching;
    }

    public int getLogTime() {
    	return this.logTime;
    }
    
    public int getNumItemsDB() {
    	return this.numItemsDB;
    }
    
    public boolean crStarted() {
    	return this.crStarted;
    }

    public int getMaxReqQueueSize() {
    	return this.maxReqQueueSize;
    }
    
    public int getMaxPndQueueSize() {
    	return this.maxPndQueueSize;
    }

    public int getNumReqsTotalAP() {
    	return this.numReqsTotalAP;
    }

    public int getNumPostedCallersAP() {
    	return this.numPostedCallersAP;
    }
        
    public int getCryptoWaitTime() {
    	return this.cryptoWaitTime;
    }
    
    public int getCryptoTraceLevel() {
    	return this.cryptoTraceLevel;
    }
    
    public boolean getAPInterruptsAvailable() {
    	return this.apInterruptsAvailable;
    }

    public boolean getAPInterruptsEnabled() {
    	return this.apInterruptsEnabled;
    }
    
    public int getCryptoDomain() {
    	return this.cryptoDomain;
    }
    
    public boolean isCpacfAvailable() {
    	return this.cpacfAvailable;
    }
    
    public String getCpacfFunctions() {
    	return this.cpacfFunctions;
    }
    
    /**
     * Each matched line yields the text after its first colon. The text is converted to int,
     * except for the two debug levels, which are kept as text. Example: "NO. OF REQUESTS IN XPCC
     * QUEUE : 3" sets numReqsXPCC from "3". The method returns at the BSM DEBUG LEVEL line, so any
     * lines after it are ignored.
     */
    private void parseGeneralStatus(Vector vOutput) {

	int index = 0;

	for (int i = 0; i < vOutput.size(); i++) {
	    String line = (String) vOutput.elementAt(i);
	    if (line.indexOf("NO. OF REQUESTS IN XPCC QUEUE") >= 0) {
	    	index = line.indexOf(":");
	    	this.numReqsXPCC = convertInt(line.substring(index+1).trim());
	    } else if (line.indexOf("NO. OF REQ. IN INTERNAL REPLY QUEUE") >= 0) {
	    	index = line.indexOf(":");
	    	this.numReqsReply = convertInt(line.substring(index+1).trim());
	    } else if (line.indexOf("NO. OF CURRENTLY ALLOCATED BLOCKS") >= 0) {
		    index = line.indexOf(":");
		    this.numReqsAlloc = convertInt(line.substring(index+1).trim());
		} else if (line.indexOf("TOTAL NO. OF PS/DB REQUESTS") >= 0) {
		    index = line.indexOf(":");
		    this.numReqsTotalDBPS = convertInt(line.substring(index+1).trim());
		} else if (line.indexOf("HIGHEST NO. OF PARALLEL PS/DB REQ") >= 0) {
		    index = line.indexOf(":");
		    this.numReqsParallel = convertInt(line.substring(index+1).trim());
		} else if (line.indexOf("SERVER DEBUG LEVEL") >= 0) {
		    index = line.indexOf(":");
		    this.serverDebugLevel = line.substring(index+1).trim();	    
		} else if (line.indexOf("BSM DEBUG LEVEL") >= 0) {
		    index = line.indexOf(":");
		    this.bsmDebugLevel = line.substring(index+1).trim();
		    // this is the last line. parsing is done.
		    return;
		}
	}
    }

    /**
     * Only YES sets psStarted, and any other value clears it. Parsing ends at the PS queue count
     * line.
     */
    private void parsePS(Vector vOutput) {

	int index = 0;
	int index2 = 0;
	
	for (int i = 0; i < vOutput.size(); i++) {
	    String line = (String) vOutput.elementAt(i);
	    if (line.indexOf("PS SUBTASK STARTED") >= 0) {
	    	index = line.indexOf(":");
	    	String value = line.substring(index+1).trim();
	    	if(value.equals("YES")) {
	    		this.psStarted = true;
	    	} else {
	    		this.psStarted = false;
	    	}
	    } else if (line.indexOf("NO. OF ITEMS IN PS REQUEST QUEUE") >= 0) {
	    	index = line.indexOf(":");
		    this.numItemsPS = convertInt(line.substring(index+1).trim());
	    	// this is the last line. parsing is done.
	    	return;
		}
	}
    }

    /**
     * Reads the subtask, control-file and cache flags, the log interval and the DB queue count.
     * YES maps to true or FILE_OPEN, and any other value maps to false or FILE_CLOSED. Parsing
     * ends at the DB queue count line.
     */
    private void parseDB(Vector vOutput) {

	int index = 0;
	
	for (int i = 0; i < vOutput.size(); i++) {
	    String line = (String) vOutput.elementAt(i);
	    if (line.indexOf("DB SUBTASK STARTED") >= 0) {
	    	index = line.indexOf(":");
	    	String value = line.substring(index+1).trim();
	    	if(value.equals("YES")) {
	    		this.dbStarted = true;
	    	} else {
	    		this.dbStarted = false;
	    	}
	    } else if (line.indexOf("II CONTROL FILE OPEN") >= 0) {
	    	index = line.indexOf(":");
	    	String value = line.substring(index+1).trim();
	    	if(value.equals("YES")) {
	    		this.controlFileOpen = FILE_OPEN;
	    	} else {
	    		this.controlFileOpen = FILE_CLOSED;
	    	}
	    } else if (line.indexOf("BSM CONTROL FILE OPEN") >= 0) {
		    index = line.indexOf(":");
		    String value = line.substring(index+1).trim();
		    if(value.equals("YES")) {
		    	this.bsmFileOpen = FILE_OPEN;
		    } else {
		    	this.bsmFileOpen = FILE_CLOSED;
		    }
		} else if (line.indexOf("DATABASE CACHE INITIALIZED OK") >= 0) {
		    index = line.indexOf(":");
		    String value = line.substring(index+1).trim();
		    if(value.equals("YES")) {
		    	this.dbCacheInit = true;
		    } else {
		    	this.dbCacheInit = false;
		    }
		} else if (line.indexOf("DATABASE CACHING") >= 0) {
		    index = line.indexOf(":");
		    String value = line.substring(index+1).trim();
		    if(value.equals("YES")) {
		    	this.dbCaching = true;
		    } else {
		    	this.dbCaching = false;
		    }
		} else if (line.indexOf("LOGTIME INTERVAL IN MINUTES") >= 0) {
		    index = line.indexOf(":");
		    this.logTime = convertInt(line.substring(index+1).trim());
		} else if (line.indexOf("NO. OF ITEMS IN DB REQUEST QUEUE") >= 0) {
		    index = line.indexOf(":");
		    this.numItemsDB = convertInt(line.substring(index+1).trim());
	    	// this is the last line. parsing is done.
	    	return;
		}
	}
    }

    /**
     * Walks a CR or CPACF reply in one pass. The order of the branches matters: labelled lines
     * such as TOTAL NO. OF AP REQUESTS or AP CRYPTO POLLING TIME also contain "AP " and are
     * matched before the card test is reached.
     */
    private void parseCR(Vector vOutput) {

	int index = 0;
	// Makes the card list get cleared once per call, at the first card or queue line, so a reply
	// without such lines leaves the earlier list in place.
	boolean cardsSeen = false;
	
	for (int i = 0; i < vOutput.size(); i++) {
	    String line = (String) vOutput.elementAt(i);
	    if (line.indexOf("CRYPTO SUBTASK STARTED") >= 0) {
		    index = line.indexOf(":");
		    String value = line.substring(index+1).trim();
		    if(value.equals("YES")) {
		    	this.crStarted = true;
		    } else {
		    	this.crStarted = false;
		    }
	    } else if (line.indexOf("MAX REQUEST QUEUE SIZE") >= 0) {
		    index = line.indexOf(":");
		    this.maxReqQueueSize = convertInt(line.substring(index+1).trim());
	    } else if (line.indexOf("MAX PENDING QUEUE SIZE") >= 0) {
		    index = line.indexOf(":");
		    this.maxPndQueueSize = convertInt(line.substring(index+1).trim());
	    } else if (line.indexOf("TOTAL NO. OF AP REQUESTS") >= 0) {
		    index = line.indexOf(":");
		    this.numReqsTotalAP = convertInt(line.substring(index+1).trim());
	    } else if (line.indexOf("NO. OF POSTED CALLERS") >= 0) {
		    index = line.indexOf(":");
		    this.numPostedCallersAP = convertInt(line.substring(index+1).trim());
	    } else if (line.indexOf("AP-QUEUE INTERRUPTS AVAILABLE") >= 0) {
		    index = line.indexOf(":");
	    	String value = line.substring(index+1).trim();
	    	if(value.equals("YES")) {
	    		this.apInterruptsAvailable = true;
	    	} else {
	    		this.apInterruptsAvailable = false;
	    	}
	    } else if (line.indexOf("AP-QUEUE INTERRUPTS STATUS") >= 0) {
		    index = line.indexOf(":");
	    	String value = line.substring(index+1).trim();
	    	// Only the exact value ENABLED counts as enabled.
	    	if(value.equals("ENABLED")) {
	    		this.apInterruptsEnabled = true;
	    	} else {
	    		this.apInterruptsEnabled = false;
	    	}
	    } else if (line.indexOf("CRYPTO WAIT TIME") >= 0 || line.indexOf("AP CRYPTO POLLING TIME") >= 0) {
	    	index = line.indexOf(":");
	    	this.cryptoWaitTime = convertInt(line.substring(index+1).trim());
	    } else if (line.indexOf("CRYPTO TRACE LEVEL") >= 0) {
	    	index = line.indexOf(":");
	    	this.cryptoTraceLevel = convertInt(line.substring(index+1).trim());
	    } else if (line.indexOf("AP ") > 0 && line.indexOf("/") < 0 && line.indexOf(":") < 30 && line.indexOf("-") > 12) {
	    	// crypto card line: number, name and status
	    	if(!cardsSeen) {
	    		vCards.removeAllElements();
	    		cardsSeen = true;
	    	}
	    	int direxe1 = convertInt(line.substring(14, line.indexOf(":")).trim());
	    	String dname = line.substring(line.indexOf(":")+1, line.indexOf("-")).trim();
	    	String dstatus = line.substring(line.indexOf("-")+1).trim();
	    	
	    	CryptoCard card = new CryptoCard(direxe1, dname, dstatus);
		vCards.addElement(card);
	    } else if (line.indexOf("APQ") > 0 && line.indexOf("/") < 0 && line.indexOf(":") < 30 && line.indexOf("-") > 12) {
	    	// crypto queue line: number, name and status
	    	if(!cardsSeen) {
	    		vCards.removeAllElements();
	    		cardsSeen = true;
	    	}
	    	int direxe1 = convertInt(line.substring(16, line.indexOf(":")).trim());
	    	String dname = line.substring(line.indexOf(":")+1, line.indexOf("-")).trim();
	    	String dstatus = line.substring(line.indexOf("-")+1).trim();
	    	
	    	CryptoCard card = new CryptoCard(direxe1, dname, dstatus);
		vCards.addElement(card);
	    } else if (line.indexOf("AP CRYPTO DOMAIN") >= 0 || line.indexOf("ASSIGNED AP QUEUE") >= 0) {
	    	index = line.indexOf(":");
	    	this.cryptoDomain = convertInt(line.substring(index+1).trim());
	    } else if (line.indexOf("CPACF AVAILABLE") >= 0) {
		    index = line.indexOf(":");
	    	String value = line.substring(index+1).trim();
	    	if(value.equals("YES")) {
	    		this.cpacfAvailable = true;
	    	} else {
	    		this.cpacfAvailable = false;
	    	}
	    } else if (line.indexOf("INSTALLED CPACF FUNCTIONS") >= 0) {
	    	// parse next lines until "END OF CPACF STATUS"
	    	this.cpacfFunctions = "";
	    	// Each line after the heading is trimmed, its first seven characters are dropped, and
	    	// the rest is joined with ", ". Example: two such lines give "X, Y". Because i
	    	// advances here, the outer loop resumes after the end line.
	    	i++;
	    	line = ((String)vOutput.elementAt(i)).trim();
	    	while(line.indexOf("END OF CPACF STATUS") < 0) {
	    	    if(this.cpacfFunctions.length() == 0) {
	    	    	this.cpacfFunctions = line.substring(7).trim();
	    	    } else {
	    	    	this.cpacfFunctions = this.cpacfFunctions + ", " + line.substring(7).trim();
	    	    }	    	    
	    	    i++;
	    	    line = ((String)vOutput.elementAt(i)).trim();
	    	}
	    }
	}
    }
}
