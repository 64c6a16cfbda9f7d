package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.DnsServer;
import com.ibm.vse.system.utils.ProductKey;
import com.ibm.vse.system.utils.SymbolicName;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * This class represents a status of the QTCPIP command on VSE.
 */
public class QTcpipStatus extends VSECommand {

    /** copyright notice */
    static public final String copyright_notice =
         "Licensed Materials - Property of Example Corp" +
         " (C) Copyright Example Corp. 2004" +
         "    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String ipaddr = "";
    private String subnet_mask = "";
    /**
     * Numeric fields start at -1 and keep that value when refresh never finds their line or cannot
     * parse it.
     */
    private long max_segment = -1;
    private long systemID = -1;
    private long all_bound = -1;
    private long window = -1;
    private long max_buffers = -1;
    private long transfer_buffers = -1;
    private long dispatch_time = -1;
    private long redispatch_time = -1;
    private long retransmit_time = -1;
    private String hostname = "";
    private String service_level = "";
    private String partition = "";
	private String service_pack = "";
	private boolean dynamic_routing = false;
	private boolean fixed_retransmission = false;
	private boolean debug = false;
	private long closeDepth = -1;
	private String driver = "";
	private String event_pause = "";
    private long maxEvents = -1;
    private long currEvents = -1;
    private long maxLprEvents = -1;
    private long currLprEvents = -1;
    private long maxFtpEvents = -1;
    private long currFtpEvents = -1;
    private long maxEmailEvents = -1;
    private long currEmailEvents = -1;
	private boolean sec = false;
	private boolean arp_sec = false;
	private boolean ip_sec = false;
    private boolean isolation = false;
    private boolean memory_verification = false;
    private boolean connectionQueuing = false;
    private boolean connectSequence = false;
    private boolean record = false;
    private boolean gateway = false;
    /**
     * checksum has no initializer, so getChecksum returns null until a CONNECT_SEQUENCE line is
     * parsed.
     */
    private String checksum;
    private long pulseTime = -1;
    private boolean upcase = false;
    
    // vector of SymbolicName objects
    private Vector vNames;
    
    // vector of DnsServer objects
    private Vector vServers;
    
    // vector of ProductKey objects
    private Vector vProds;
    
    // default domain name for this stack
    private String defaultDomain = "";
    
    // list of fixes that have been applied 
    private Vector vFixes;
    
    // security settings from the q security command
    private boolean sec_exit_data = false;
    private boolean sec_automatic = false;
    private boolean sec_batch = false;
    private String sec_exit = "";
    
	/**
	 * Create a QTCPIP command object for the given partition.
	 * 
	 * @param system
     *        The VSESystem on which the command should be issued.
     * @param partition
     *        The VSE partition of the TCP/IP stack that should be used for the command.
     * @throws ResourceException
     *         There was a problem with the (JCA) connector during an interaction 
     *         with the VSE system.
	 */
	public QTcpipStatus(VSESystem system, String partition) 
		throws javax.resource.ResourceException, java.io.IOException {
        // Delegates with console mode 0.
        this(system, partition, CONSMODE_VCS);	
	}

	/**
	 * Create a QTCPIP command object for the given partition.
	 * 
	 * @param system
     *        The VSESystem on which the command should be issued.
     * @param partition
     *        The VSE partition of the TCP/IP stack that should be used for the command.
     * @param consmode
     *        An integer specifying the console mode, passed on to setConsmode.
	 * @throws ResourceException
	 *         There was a problem with the (JCA) connector during an interaction 
	 *         with the VSE system.
	 */
	public QTcpipStatus(VSESystem system, String partition, int consmode)
	throws javax.resource.ResourceException, java.io.IOException {
		super();
		this.partition = partition;
        // The four vectors are created once here and are only ever appended to by the parsers.
        // Each refresh empties them before the parsers run.
        vNames = new Vector();
        vServers = new Vector();
        this.vFixes = new Vector();
        this.vProds = new Vector();
        // Nothing is sent to the host here; the first command goes out in refresh.
        setConsmode(consmode);
        this.system = system;
}

	/**
	 * Issue the QTCPIP command and refresh all the values of this
	 * object.  Calls to the getters will not refresh the values 
	 * through the command, so you must call this method first.
	 * 
	 * @throws ResourceException
	 *         There was a problem with the (JCA) connector during an interaction 
	 *         with the VSE system.
	 */
	public void refresh() throws javax.resource.ResourceException, java.io.IOException {
        vNames.removeAllElements();
        vServers.removeAllElements();
        vFixes.removeAllElements();
        vProds.removeAllElements();
        // check to see if console is in hold to determine if need to release it
        boolean isConsoleHold = true;
        vOutput = consoleCommand("replid");
        String replyID = getReplid(vOutput);
        
        // if no reply id is outstanding, fall back to messaging the partition
        if (replyID.length() == 0) {            
            // No reply was outstanding, so the partition is messaged to raise the IPN300 prompt.
            // Setting false here makes refresh release the console again at the end.
            isConsoleHold = false;
            // This waits for the "Enter TCP/IP Command" prompt so getReplid can read the new reply
            // ID from it.
            vOutput = consoleCommand("MSG " + partition, "??????? IPN300? Enter TCP/IP Command");
            replyID = getReplid(vOutput);
        }
        
        int tempTimeout = timeout;
        try {
        
        // issue q events
        parseEventPause(consoleCommand(replyID + " Q EVENTS", partition, null));
        
        // issue q versions
        parseVersions(consoleCommand(replyID + " Q VERSIONS", partition, null));
        
        // issue q set
        vOutput = consoleCommand(replyID + " Q SET", partition, null);
        // The same Q SET output feeds both parsers: parseValues reads the scalar settings and
        // parseServers reads the DNS server lines.
        parseValues(vOutput);
        parseServers(vOutput);
        
        // issue q names
        vOutput = consoleCommand(replyID + " Q NAMES", partition, null);
        parseNames(vOutput);
                
        // issue q security when needed
        if ( service_pack.indexOf("01.05 E") >= 0 || service_pack.indexOf("01.05 F") >= 0) {
            // Unlike the other queries, this one passes "*" instead of the partition name.
            vOutput = consoleCommand(replyID + " Q SECURITY", "*", null);
            // This runs after parseValues, so for these levels its results replace the sec,
            // arp_sec and ip_sec values taken from the Q SET output.
            parseSecurity(vOutput);
        }
        
        // query the product keys
        vOutput = consoleCommand(replyID + " Q PROD,ALL", partition, null);
        parseProdKeys(vOutput);
        } finally {
        
        // if the partition was messaged, release the console again
        if (!isConsoleHold) {    
            // turn console_hold off, then answer the outstanding reply
            vOutput = consoleCommand(replyID + " SET CONSOLE_HOLD = OFF");
            // Order matters: CONSOLE_HOLD is turned off while the reply is still open, and then
            // the bare reply ID answers it.
            vOutput = consoleCommand(replyID);
        }
        }
	}
    
    // extracts the replyID from the vector
    private String getReplid(Vector vector_in) {
        String replyID = "";
        for (int i=0; i<vector_in.size(); i++) {
            String currLine = (String) vector_in.elementAt(i);
            int index = currLine.indexOf("IPN300");
            if (index >=0) {
                // The reply ID is read from columns 3 to 6 of the prompt line, with its padding
                // trimmed.
                replyID = currLine.substring(3, 7).trim();
                break;
            }
            else if ( (currLine.indexOf("1I87I REPLY TO: ") >= 0) && 
                                    (currLine.indexOf(partition + "-")>0)) {
                int i2 = currLine.indexOf(partition + "-");
                // The offset 3 skips a two-character partition name and its hyphen, and the next
                // four characters are taken as the reply ID. For partition "F7", the text
                // "F7-0045" yields "0045". This assumes partition names of two characters.
                replyID = currLine.substring(i2 + 3, i2 + 7).trim();
                break;
            }
        }
        // An empty result tells refresh that no reply is outstanding for this stack.
        return replyID;
    }
	
	/**
	 * Return the IP Address of the QTCPIP partition
	 * 
	 * @return String
	 */
	public String getIpaddr() {
		return ipaddr;
	}

	/**
	 * Return the Subnetmask of the QTCPIP partition
	 * 
	 * @return String
	 */
	public String getSubnetMask() {
		return subnet_mask;
	}

	/**
	 * Return the Maximum Segment Size of the QTCPIP partition
	 * 
	 * @return long
	 */
	public long getMaxSegment() {
		return max_segment;
	}
    
    /**
     * Return the Default Domain Name for the stack
     * if there is one defined
     * 
     * @return String
     */
    public String getDefaultDomain() {
        return defaultDomain;
    }
	
	/**
	 * Return the System ID of the QTCPIP partition
	 * 
	 * @return long
	 */
	public long getSystemID() {
		return systemID;
	}

	/**
	 * Return the All Bound Time of the QTCPIP partition
	 * 
	 * @return long
	 */
	public long getAllBound() {
		return all_bound;
	}

	/**
	 * Return the Window value of the QTCPIP partition
	 * 
	 * @return long
	 */
	public long getWindow() {
		return window;
	}
    
    /**
     * Return the value of the Maximum Buffer for this stack
     * 
     * @return long
     */
    public long getMaxBuffers() {
        return this.max_buffers;
    }

    /**
     * Return the value of the Transfer Buffer for this stack
     * 
     * @return long
     */
    public long getTransferBuffers() {
        return this.transfer_buffers;
    }
    
    
	/**
	 * Return the Dispatch Time of the QTCPIP partition
	 * 
	 * @return long
	 */
	public long getDispatchTime() {
		return dispatch_time;
	}

	/**
	 * Return the ReDispatch Time of the QTCPIP partition
	 * 
	 * @return long
	 */
	public long getRedispatchTime() {
		return redispatch_time;
	}

	/**
	 * Return the Retransmit Time of the QTCPIP partition
	 * 
	 * @return long
	 */
	public long getRetransmitTime() {
		return retransmit_time;
	}

	/**
	 * Return if Retransmissions are fixed
	 * 
	 * @return boolean
	 */
	public boolean getFixedRetransmission() {
		return fixed_retransmission;
	}

	/**
	 * == true if dynamic routing is on
	 * 
	 * @return boolean
	 */
	public boolean getDynamicRouting() {
		return dynamic_routing;
	}

	/**
	 * == true if debug is on  
	 * 
	 * @return boolean
	 */
	public boolean getDebug() {
		return debug;
	}

	/**
	 * Returns the close depth of this TCP/IP stack
	 * 
	 * @return long
	 */
	public long getCloseDepth() {
		return closeDepth;
	}
	
    /**
     * Return the string representing the max event pause
     * 
     * @return String
     */
    public String getEventPause() {
        return this.event_pause;
    }
    
    
    /**
     * Returns the Max Events for this TCP/IP stack
     * 
     * @return long
     */
    public long getMaxEvents() {
        return this.maxEvents;
    }
    
    /**
     * Returns the Current Events for this TCP/IP stack
     * 
     * @return long
     */
    public long getCurrEvents() {
        return this.currEvents;
    }
    
    /**
     * Returns the Max FTP events for this TCP/IP stack
     * 
     * @return long 
     */
    public long getMaxFtpEvents() {
        return this.maxFtpEvents;
    }
    
    /**
     * Returns the Current FTP Events for this TCP/IP stack
     * 
     * @return long
     */
    public long getCurrFtpEvents() {
        return this.currFtpEvents;
    }
    
    /**
	 * Return the Max LPR events for this TCP/IP stack
	 * 
	 * @return long
     */
    public long getMaxLprEvents() {
        return this.maxLprEvents;
    }
    
    /**
     * Returns the Current LPR events for this TCP/IP stack
     * 
     * @return long
     */
    public long getCurrLprEvents() {
        return this.currLprEvents;
    }
    
    /**
     * Returns the Max Email events for this TCP/IP stack
     * 
     * @return long
     */
    public long getMaxEmailEvents() {
        return this.maxEmailEvents;
    }
    
    /**
     * Returns the Current email events for this TCP/IP stack
     * 
     * @return long
     */
    public long getCurrEmailEvents() {
        return this.currEmailEvents;
    }
    
    /**
     * Returns true if MemoryVerification is ON for this TCP/IP stack
     * returns false if OFF
     * 
     * @return boolean
     */
    public boolean getMemoryVerification() {
        return memory_verification;
    }

    /**
	 * Returns true if ConnectionQueuing is ON for this TCP/IP stack
	 * returns false if OFF
	 * 
	 * @return boolean
     */
    public boolean getConnectionQueuing() {
        return connectionQueuing;
    }
	
	/**
	 * Returns true if ConnectSequence is ON for this TCP/IP stack
	 * returns false if OFF
	 * 
	 * @return boolean
     */
	public boolean getConnectSequence() {
	    return this.connectSequence;
	}
	
	/**
	 * Return the Partition name 
	 * 
	 * @return String
	 */
	public String getPartition() {
		return partition;
	}

	/**
	 * Return the HostName of the QTCPIP partition
	 * 
	 * @return String
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * Return the Service Level of the QTCPIP partition
	 * 
	 * @return String
     */
	public String getServiceLevel() {
		return service_level;
	}

    /**
     * Return the Vector of fixes applied
     * 
     * @return Vector
     */
	public Vector getFixlist() {
	    // Returns the vector this object holds, not a copy, so changes made by the caller are seen
	    // here. The other vector getters do the same.
	    return this.vFixes;
	}
	
	/**
	 * Return the Service Pack of the QTCPIP partition
	 * 
	 * @return String
     */
	public String getServicePack() {
		return service_pack;
	}

	/**
	 * Return the Device Driver used
	 * 
	 * @return String
     */
	public String getDriver() {
		return this.driver;
	}

	/**
	 * Return if security is set on
	 * 
	 * @return boolean
     */
	public boolean getSecurity() {
	    // This is set from the ISOLATION line of Q SET. When Q SECURITY runs, its "Security
	    // Processing:" value replaces it.
	    return sec;
	}
	
	/**
	 * Return if ARP security is set on
	 * 
	 * @return boolean
     */
	public boolean getArpSecurity() {
	    return arp_sec;
	}
	
	/**
	 * Return if IP security is set on
	 * 
	 * @return boolean
     */
	public boolean getIpSecurity() {
	    return ip_sec;
	}
    
    /**
     * Return if security exit data is enabled
     * 
     * @return boolean
     */
    public boolean getSecExitData() {
        return this.sec_exit_data;
    }
    
    /**
     * This is set only from Q SECURITY output, which refresh requests only for service packs
     * containing "01.05 E" or "01.05 F". Otherwise it stays false.
     */
    public boolean getSecAutomatic() {
        return this.sec_automatic;
    }
    
    /**
     * Like getSecAutomatic, this is false unless Q SECURITY ran and reported "Enabled".
     */
    public boolean getSecBatch() {
        return this.sec_batch;
    }
    
    /**
     * Empty unless Q SECURITY reported a "Security Exit:" line.
     */
    public String getSecExit() {
        return this.sec_exit;
    }
    
	/**
	 * Return if Isolation is set on
	 * 
	 * @return boolean
     */
	public boolean getIsolation() {
	    return this.isolation;
	}
	
	/**
	 * Return true if the Record has been turned on
	 * 
	 * @return boolean
	 */
	public boolean getRecord() {
		return this.record;
	}
	
	/**
	 * Returns the Status of the Gateway (on or off)
	 * 
	 * @return boolean
	 */
	public boolean getGateway() {
		return this.gateway;
	}
	
	/**
	 * Returns the Check sum
	 * 
	 * @return String
	 */
	public String getChecksum() {
		return this.checksum;
	}
	
    /**
     * returns the pulse time value if it has been set
     * 
     * @return long
     */
	public long getPulseTime() {
	    return this.pulseTime;
	}
    
    /**
     * returns if upcase is turned on or off
     * 
     * @return boolean
     */
    public boolean getUppercase() {
        return this.upcase;
    }
    
    /**
     * Return vector of symbolic names
     * 
     * @return Vector
     */
    public Vector getSymbolicNames() {
        return this.vNames;
    }
    
    /**
     * Return vector of dns servers
     * 
     * @return Vector
     */
    public Vector getDnsServers() {
        return this.vServers;
    }
    
    /**
     * Return vector of product keys
     * 
     * @return Vector
     */
    public Vector getProductKeys() {
        return this.vProds;
    }
    
    
    /**
     * parse information from the q event command
     */
    private void parseEventPause(Vector vec) {
        // Reads the event pause text and the maximum and current event counts from the Q EVENTS
        // output.
        int location = 0;
        int loc2 = 0;
        int loc3 = 0;
        
        // get event pause
        for (int i=0; i<vec.size(); i++) {
            String currLine = (String) vec.elementAt(i);
            if (currLine.indexOf("Event Pause Interval:") >= 0) {
                location = currLine.indexOf(":")+1;
                event_pause = currLine.substring(location).trim();
            }
            else if (currLine.indexOf("Maximum Events:") >= 0) {
                location = currLine.indexOf(":")+1;
                int loc1 = currLine.indexOf("Current");
                loc2 = currLine.lastIndexOf(":")+1;
                // The maximum is the text between the first colon and "Current", and the current
                // count is the text after the last colon. "Maximum Events: 100 Current: 5" gives
                // 100 and 5.
                maxEvents = convertLong(currLine.substring(location, loc1).trim());
                currEvents = convertLong(currLine.substring(loc2).trim());
                // The scan continues, so LPR, FTP and Email lines are read wherever they come.
            }
            else if ( (currLine.indexOf("Maximum LPR") >= 0) && 
                        (currLine.indexOf("Events:") >= 0) ) {
                location = currLine.indexOf(":")+1;
                loc2 = currLine.indexOf("Current");
                int loc3b = currLine.lastIndexOf(":")+1;
                maxLprEvents = convertLong(currLine.substring(location, loc2).trim());
                currLprEvents = convertLong(currLine.substring(loc3b).trim());
            }
            else if ( (currLine.indexOf("Maximum FTP") >= 0) &&
                        (currLine.indexOf("Events:") >= 0) ) {
                location = currLine.indexOf(":")+1;
                loc2 = currLine.indexOf("Current");
                int loc3b = currLine.lastIndexOf(":")+1;
                maxFtpEvents = convertLong(currLine.substring(location, loc2).trim());
                currFtpEvents = convertLong(currLine.substring(loc3b).trim());
            }
            else if (currLine.indexOf("Maximum Email Events:") >= 0) {
                location = currLine.indexOf(":")+1;
                loc2 = currLine.indexOf("Current");
                int loc3b = currLine.lastIndexOf(":")+1;
                maxEmailEvents = convertLong(currLine.substring(location, loc2).trim());
                currEmailEvents = convertLong(currLine.substring(loc3b).trim());
                break;
            }
        }
    }
    
    /**
     * parse information from the q security command
     */
    private void parseSecurity(Vector vec) {
        int location = 0;
        
        // go through the lines
        for (int i=0; i<vec.size(); i++) {
            String currLine = (String) vec.elementAt(i);
            // An IPN317E line ends parsing, so fields not yet reached keep their earlier values.
            if (currLine.indexOf("IPN317E") >= 0) {
                // error, exit
                return;
            }
            
            if (currLine.indexOf("Security Processing:") >= 0) {
                location = currLine.indexOf(":")+1;
                // Only "Enabled", in any case, counts as on. Any other text sets the flag false.
                // The flags below follow the same rule.
                if (currLine.substring(location).trim().equalsIgnoreCase("Enabled")) {
                    sec = true;
                }
                else {
                    sec = false;
                }
            }
            else if (currLine.indexOf("ARP Checking:") >= 0) {
                location = currLine.indexOf(":")+1;
                if (currLine.substring(location).trim().equalsIgnoreCase("Enabled")) {
                    arp_sec = true;
                }
                else {
                    arp_sec = false;
                }
            }
            else if (currLine.indexOf("IP Address Checking:") >= 0) {
                location = currLine.indexOf(":")+1;
                if (currLine.substring(location).trim().equalsIgnoreCase("Enabled")) {
                    ip_sec = true;
                }
                else {
                    ip_sec = false;
                }
            }
            else if (currLine.indexOf("Exit data:") >= 0) {
                location = currLine.indexOf(":")+1;
                if (currLine.substring(location).trim().equalsIgnoreCase("Enabled")) {
                    sec_exit_data = true;
                }
                else {
                    sec_exit_data = false;
                }
            }
            else if (currLine.indexOf("Automatic Security:") >= 0) {
                location = currLine.indexOf(":")+1;
                if (currLine.substring(location).trim().equalsIgnoreCase("Enabled")) {
                    sec_automatic = true;
                }
                else {
                    sec_automatic = false;
                }
            }
            else if (currLine.indexOf("Security Exit:") >= 0) {
                location = currLine.indexOf(":")+1;
                sec_exit = currLine.substring(location).trim();
            }
            else if (currLine.indexOf("Batch Security:") >= 0) {
                location = currLine.indexOf(":")+1;
                if (currLine.substring(location).trim().equalsIgnoreCase("Enabled")) {
                    sec_batch = true;
                }
                else {
                    sec_batch = false;
                }
            }
        }
    }
    
	/**
	 * parse the information from the vector passed in
	 */
    private void parseVersions(Vector vec) {
        String currLine = "";
        int end = 0;
        int start = 0;
        
        // go through the results of the command
        for (int i=0; i<vec.size(); i++) {
            currLine = (String) vec.elementAt(i);
            if (currLine.indexOf("IBM APAR") >= 0) {
                try {
                    start = currLine.indexOf("IBM APAR") + 8;
                    // The level is the text between "IBM APAR" (8 characters) and the character
                    // before "has been applied". If that phrase is missing, the substring throws
                    // and service_level keeps its value.
                    end = currLine.indexOf("has been applied") - 1;
                    service_level = currLine.substring(start, end).trim();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (currLine.indexOf("IPN115I  Fixes applied:") >= 0 ) {
                try {
                    start = currLine.indexOf(":") + 1;
                    addFixes(currLine.substring(start).trim());
                    // Continuation lines are read until one contains IPN111I past column 0. i is
                    // then moved forward so the outer loop does not re-read the consumed lines.
                    for (int cnt=1; cnt<(vec.size() - i); cnt++) {
                        String nextLine = (String) vec.elementAt(i+cnt);
                        if (nextLine.indexOf("IPN111I") > 0) {
                            i += cnt;
                            break;
                        }
                        // A line with its own IPN115I prefix contributes the text after its colon.
                        // Any other line has its first eight characters dropped.
                        if (nextLine.indexOf("IPN115I") > 0) {
                            addFixes(nextLine.substring(nextLine.indexOf(":")+1).trim());
                        }
                        else {
                            addFixes(nextLine.substring(8));
                        }
                    } // end of for
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
            else if (currLine.indexOf("IPN111I  IPNET") >= 0 ) {
                try {
                    start = currLine.indexOf("IPNET") + 5;
                    // The service pack is the twelve characters after "IPNET", trimmed. The
                    // security check in refresh looks for "01.05 E" or "01.05 F" inside this text.
                    end = start + 12;
                    service_pack = currLine.substring(start, end).trim();
                    // The service pack line ends the scan, so later lines are not read.
                    break;  // done with looking through the command
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    // takes a string and adds those fixes to vector of fixes
    // NOTE: some of the fixes will begin with ">", remove them
    private void addFixes(String fixes) {
        // Each ">" becomes a space before splitting, and the whole string is then trimmed.
        if (fixes.indexOf(">") >= 0) {
            byte currBytes[] = fixes.getBytes();
            for (int i=0; i<currBytes.length; i++) {
                if (currBytes[i] == '>') {
                    currBytes[i] = ' ';
                }
            }
            fixes = new String(currBytes).trim();    
        }
        // Fixes are comma separated. Each one is trimmed and appended, and empty input adds
        // nothing.
        StringTokenizer st = new StringTokenizer(fixes, ",");
        while (st.hasMoreTokens()) {
            vFixes.addElement(st.nextToken().trim());
        }
    }
	
	/**
	 * parse the information from the list passed in
	 */
	private void parseValues(Vector vec) {
		String currLine = "";
		int index = 0;
		int existingSystemTimeout = 0;
		int start = 0;
		int end = 0;
			for (int i=0; i<vec.size(); i++) {
				currLine = (String)vec.elementAt(i);
				// Labels are matched in upper case, so every label below must be written in upper
				// case. Stored text values such as the checksum and default domain come out
				// upper-cased as well.
				currLine = currLine.toUpperCase();
				index = currLine.indexOf("IPN300I ENTER TCP/IP COMMAND");
				// Each label below is tested on its own, so one line can set several fields. Each
				// try keeps a malformed value from affecting the others, and a field whose parse
				// fails keeps its previous value.
				if (index < 0) {
					// check for system_id
					index = currLine.indexOf("SYSTEM ID:");
					if (index >= 0) {
						try {
                            systemID = convertLong(currLine.substring(currLine.indexOf(":")+1).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}

					// check for IP address:
					index = currLine.indexOf("IP ADDRESS:");
					if (index >= 0 && currLine.indexOf("SUBMASK")>0) {
						try {
							// if we found it, perform a substring to retrieve the value
							index = currLine.indexOf(":")+1;
							end = currLine.indexOf("SUBMASK") - 1;
							ipaddr = currLine.substring(index, end).trim();
							subnet_mask = currLine.substring(currLine.indexOf(":", index)+1).trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
	
					index = currLine.indexOf("ALL BOUND TIME:");
					if (index >= 0) {
						try {
                            start = currLine.indexOf(":") + 1;
                            // The time ends one character before "LINK RETRY TIME" on the same
                            // line.
                            all_bound = convertLong(currLine.substring(start, currLine.indexOf("LINK RETRY TIME")-1).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
					
					index = currLine.indexOf("DEBUG:");
					if (index >= 0) {
						try {
                            start = index + 6;
                            // The DEBUG value lies between its 6-character label and "RECORD". The
                            // record value is everything after the last colon.
                            end = currLine.indexOf("RECORD") - 1;
                            if (currLine.substring(start, end).trim().equalsIgnoreCase("ON")) {
                                debug = true;
                            }
                            else {
                                debug = false;
                            }
                            start = currLine.lastIndexOf(":")+1;
                            if (currLine.substring(start).trim().equalsIgnoreCase("ON")) {
                                record = true;
                            }
                            else {
                                record = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
			
					index = currLine.indexOf("ISOLATION:");
					if (index >= 0) {
						try {
							// 8 and 10 are the lengths of "GATEWAY:" and "ISOLATION:". Each value
							// is read from a four-character window after its label, which covers
							// "ON" or "OFF" plus a space.
							start = currLine.indexOf("GATEWAY:")+8;
							int start1 = index + 10;
							end = currLine.indexOf("SECURITY")-1;
							if (currLine.substring(start, start + 4).trim().equalsIgnoreCase("ON")) {
								gateway = true;
							}
							else {
								gateway = false;
							}
							
							String isolationValue;
							// When "SECURITY" appears on the line, the isolation value is limited
							// to four characters. Otherwise it runs to the end of the line.
							if (end > 0) {
								isolationValue = currLine.substring(start1, start1 + 4).trim();
							}
							else {
								isolationValue = currLine.substring(start1).trim();
							}
							if (isolationValue.equalsIgnoreCase("ON")) {
								isolation = true;
							}
							else {
								isolation = false;
							}
							start = currLine.indexOf(":", start1) + 1;
							// sec is reset before the value after the next colon past "ISOLATION:"
							// is read. A line without that colon therefore leaves sec false.
							sec = false;
							if (start > 0) {
								if (currLine.substring(start).trim().equalsIgnoreCase("ON")) {
									sec = true;
								}
							}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
					
					index = currLine.indexOf("CONNECT_SEQUENCE:");
                    if (index >=0) {
                        try {
                            // 9 and 17 are the lengths of "CHECKSUM:" and "CONNECT_SEQUENCE:". The
                            // checksum ends one character before CONNECT_SEQUENCE on the same
                            // line.
                            start = currLine.indexOf("CHECKSUM:") + 9;
                            end = currLine.indexOf("CONNECT_SEQUENCE:") - 1;
                            checksum = currLine.substring(start,end).trim();
                            
                            start = index + 17;
                            if (currLine.substring(start).trim().equalsIgnoreCase("ON")) {
                                connectSequence = true;
                            }
                            else {
                                connectSequence = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
					
                    index = currLine.indexOf("DYNAMIC_ROUTE:");
					if (index >= 0) {
						try {
                            // The offsets 14, 13, 7 and 11 used here and below are the lengths of
                            // "DYNAMIC_ROUTE:", "SECURITY_ARP:", "UPCASE:" and "PULSE_TIME:", so
                            // each value starts right after its colon.
                            if (currLine.substring(index + 14).trim().equalsIgnoreCase("ON")) {
                                dynamic_routing = true;
                            }
                            else {
                                dynamic_routing = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
					
					index = currLine.indexOf("FIXED_RETRANSMIT:");
					if (index >=0) {
						try {
                            // The value runs from the first colon to one character before
                            // "FULL_CETI", so FIXED_RETRANSMIT must be the first label on its
                            // line.
                            if (currLine.substring(currLine.indexOf(":")+1, currLine.indexOf("FULL_CETI")-1).trim().equalsIgnoreCase("ON")) {
                                fixed_retransmission = true;
                            }
                            else {
                                fixed_retransmission = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
					
					index = currLine.indexOf("SECURITY_ARP:");
					if (index >= 0) {
						try {
                            if (currLine.substring(index+13).trim().equalsIgnoreCase("ON")) {
                                arp_sec = true;
                            }
                            else {
                                arp_sec = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
					
					index = currLine.indexOf("SECURITY_IP:");
					if (index >=0) {
						try {
							// 12 is the length of "SECURITY_IP:". The value ends one character
							// before "SEPARATOR_PAGES:".
							if (currLine.substring(currLine.indexOf("SECURITY_IP:") + 12, currLine.indexOf("SEPARATOR_PAGES:")-1).trim().equalsIgnoreCase("ON")) {
								ip_sec = true;
							}
							else {
								ip_sec = false;
							}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
	
					index = currLine.indexOf("RETRANSMIT TIME:");
					if (index >= 0) {
						try {
                            start = currLine.indexOf(":")+1;
                            end = currLine.indexOf("WINDOW")-1;
                            // The retransmit time lies between the first colon and WINDOW, and the
                            // window value follows the next colon.
                            retransmit_time = convertLong(currLine.substring(start, end).trim());
                            window = convertLong(currLine.substring(currLine.indexOf(":", start)+1).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}

					index = currLine.indexOf("MAXIMUM BUFFERS:");
					if (index >= 0) {
						try {
                            start = currLine.indexOf(":")+1;
                            end = currLine.indexOf("MAXIMUM BUFFERS") - 1;
                            // The first value on the line, before "MAXIMUM BUFFERS", is stored as
                            // the transfer buffers. The value after the next colon is stored as
                            // the maximum.
                            transfer_buffers = convertLong(currLine.substring(start, end).trim());
                            max_buffers = convertLong(currLine.substring(currLine.indexOf(":", start)+1).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
                    
                    index = currLine.indexOf("UPCASE:");
                    if (index >= 0) {
                        try {
                            if (currLine.substring(index + 7).trim().equalsIgnoreCase("ON")) {
                                upcase = true;
                            }
                            else {
                                upcase = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    index = currLine.indexOf("PULSE_TIME:");
                    if (index >=0) {
                        try {
                            start = index + 11;
                            pulseTime = convertLong(currLine.substring(start).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    index = currLine.indexOf("RECEIVE MSS:");
                    if (index >= 0) {
                        try {
                            start = currLine.indexOf(":") + 1;
                            max_segment = convertLong(currLine.substring(start).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    index = currLine.indexOf("DEFAULT_DOMAIN:");
                    if (index >= 0) {
                        try {
                            defaultDomain = currLine.substring(currLine.indexOf(":") +1).trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    index = currLine.indexOf("CLOSE CONNECTION DEPTH");
                    if (index >= 0) {
                        try {
                            // The depth is read from the first colon on the line up to the
                            // character before "SEPARATOR PAGE".
                            closeDepth = convertLong(currLine.substring(currLine.indexOf(":") +1, currLine.indexOf("SEPARATOR PAGE") - 1).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    index = currLine.indexOf("MEMORY VERIFICATION");
                    if (index >= 0) {
                        try {
                            // The setting is the four characters ending one before "CONNECTION
                            // QUEUING", for example "ON  " in "... ON   CONNECTION QUEUING".
                            // Without that label on the line, memory_verification is left
                            // unchanged.
                            start = currLine.indexOf("CONNECTION QUEUING") -5;
                            if (start >= 0) {
                                if (currLine.substring(start, start+4).trim().equalsIgnoreCase("ON")) {
                                    memory_verification = true;
                                }
                                else {
                                    memory_verification = false;
                                }   
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    index = currLine.indexOf("CONNECTION QUEUING");
					if (index >= 0) {
						try {
                            // the value follows either "SET TO" or
                            // the "CONNECTION QUEUING" label itself
                            if (currLine.indexOf("SET TO") >= 0) {
                                start = currLine.indexOf("SET TO") + 6;
                            }
                            else {
                                start = currLine.indexOf("CONNECTION QUEUING") + 18;
                            }
                            
                            // The value is the rest of the line after the chosen start point.
                            if (currLine.substring(start).trim().equalsIgnoreCase("ON")) {
                                connectionQueuing = true;
                            }
                            else {
                                connectionQueuing = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
                
				} // fi (index < 0)
			} // rof vec
	}
    
    // parse through the q names command
    private void parseNames(Vector vec) {
        for (int i=0; i<vec.size(); i++) {
            String currLine = (String) vec.elementAt(i);
            if (currLine.indexOf("Symbolic Name:") >= 0) {
                try {
                    int start = currLine.indexOf(":") + 1;
                    String sym = currLine.substring(start).trim();
                    i++;
                    currLine = (String) vec.elementAt(i);
                    // A prompt echoed between the name and its address line is skipped, and the
                    // loop index moves past the consumed lines. If the name is on the last line,
                    // elementAt throws and the catch skips that entry.
                    if (currLine.indexOf("IPN300I Enter TCP/IP Command") > 0) {
                        i++;
                        currLine = (String) vec.elementAt(i);
                    }
                    start = currLine.indexOf(":") + 1;
                    String add = currLine.substring(start).trim();
                    // The address is the text after the first colon of the line that follows the
                    // name.
                    SymbolicName sn = new SymbolicName(sym, add);
                    vNames.addElement(sn);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }   
            }
        }
    }
    
    // parse through the q prod,all command
    private void parseProdKeys(Vector vec) {
        // Builds one ProductKey for each IPN886I line of the Q PROD,ALL output.
        int start = 0;
        int end = 0;
        for (int i=0; i<vec.size(); i++) {
            String currLine = (String) vec.elementAt(i);
            if (currLine.indexOf("IPN886I") >= 0) {
                try {
                    start = currLine.indexOf("IPN886I")+8;
                    // "IPN886I" plus one space is skipped. The name runs to the next space, and
                    // the remainder is the expiry text. If no space follows the name, end is -1
                    // and the catch skips the key.
                    end = currLine.indexOf(" ", start);
                    String name = currLine.substring(start, end).trim();
                    
                    byte currBytes[] = name.getBytes();
                    for (int j=0; j<currBytes.length; j++) {
                        if (currBytes[j] == '.') {
                            // Dots become spaces and are then trimmed, so "NAME...." is stored as
                            // "NAME".
                            currBytes[j] = ' ';
                        }
                    }
                    
                    name = new String(currBytes).trim();
                    String expires = currLine.substring(end).trim();
                    String currKey = (String) vec.elementAt(i);
                    ProductKey k = new ProductKey(name, expires);
                    vProds.addElement(k);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }
    }
    
    // parse through the servers
    private void parseServers(Vector vec) {
        // Builds one DnsServer for each line that names a DNS server with a timeout.
        int loc1 = 0;
        int loc2 = 0;
        int loc3 = 0;
        for (int i=0; i<vec.size(); i++) {
            String currLine = (String) vec.elementAt(i);
            // These are the raw Q SET lines, so "DNS" and "Timeout:" match case-sensitively,
            // unlike the upper-cased matching in parseValues.
            if ( (currLine.indexOf("DNS") >= 0) && (currLine.indexOf("Timeout:") > 0) ) {
                try {
                    int loc4 = currLine.indexOf(":");
                    loc3 = currLine.indexOf("Timeout:") - 1;
                    String dnsName = currLine.substring(currLine.indexOf("DNS"), loc4).trim();
                    String address = currLine.substring(loc4+1, loc3).trim();
                    long timeout = convertLong(currLine.substring(loc3+9).trim());
                    DnsServer dns = new DnsServer(dnsName, address, timeout);
                    vServers.addElement(dns);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
               
            }
        }
    }
}
