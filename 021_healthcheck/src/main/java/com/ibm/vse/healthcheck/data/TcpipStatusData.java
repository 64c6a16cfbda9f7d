/*
 * Holds one partition's TCP/IP status as plain settings plus four indexed lists: symbolic names,
 * DNS servers, fixes and product keys. refresh builds a QTcpipStatus for the stored partition,
 * runs it, copies each value through its setter, and then replaces the four lists with the ones
 * the command returns. filled is cleared first and set again only after every value is copied, so
 * an exception part way through leaves it false. setPartition has to be called before refresh,
 * because the partition is passed to the command. Indexed getters return "" or -1 for an index
 * outside a list, and indexed setters grow their list on demand.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.system.QTcpipStatus;
import com.ibm.vse.system.utils.DnsServer;
import com.ibm.vse.system.utils.ProductKey;
import com.ibm.vse.system.utils.SymbolicName;

import java.util.Vector;

public class TcpipStatusData extends CommandData {
	public static final String copyright_notice = 
	  "Licensed Materials - Property of IBM " +
	  "(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
	  "US Government Users Restricted Rights - Use, duplication or "+ 
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// private fields
	private String partition = "";
	private String hostname = "";	
	private String service_level = "";
	private String service_pack = "";
	private String ipaddr = "";
	private String subnet_mask = "";
	/**
	 * Numeric settings start at -1 and text settings at "" until a setter or refresh assigns them,
	 * and the getters return these defaults unchanged, so callers see -1 or "" for a value that
	 * was never filled.
	 */
	private long max_segment = -1;
	private String defaultDomain = "";
	private long systemID = -1;
	private long all_bound = -1;
	private long window = -1;
	private long max_buffers = -1;
	private long transfer_buffers = -1;
	private long dispatch_time = -1;
	private long redispatch_time = -1;
	private long retransmit_time = -1;
	private boolean fixed_retransmission = false;
	/**
	 * Unlike the other flags, this one starts true.
	 */
	private boolean dynamic_routing = true;
	private boolean debug = false;
	private long closeDepth = -1;
	private String event_pause = "";
	private long maxEvents = -1;
	private long currEvents = -1;
	private long maxLprEvents = -1;
	private long currLprEvents = -1;
	private long maxFtpEvents = -1;
	private long currFtpEvents = -1;
	private long maxEmailEvents = -1;
	private long currEmailEvents = -1;
	private String driver = "";
	private boolean sec = false;
	private boolean arp_sec = false;
	private boolean ip_sec = false;
	private boolean isolation = false;
	private boolean memory_verification = false;
	private boolean connectionQueuing = false;
	private boolean connectSequence = false;
	private boolean record = false;
	private boolean gateway = false;
	private String checksum = "";
	private long pulseTime = -1;
	private boolean upcase = false;
	/**
	 * vNames holds SymbolicName entries (name and ipaddr), vServers holds DnsServer entries (name,
	 * ipaddr, timeout), vFixes holds Strings and vProds holds ProductKey entries (prod and key);
	 * the indexed setters may leave null slots between entries.
	 */
	private Vector vNames,vServers,vFixes,vProds;
	private boolean sec_exit_data = false;
	private boolean sec_automatic = false;
	private boolean sec_batch = false;
	private String sec_exit = "";

	public TcpipStatusData() {
		super();
		// All four lists start empty, so every count is 0 and every indexed getter returns its
		// out-of-range value until refresh or an indexed setter fills them.
		vNames = new Vector();
		vServers = new Vector();
		vFixes = new Vector();
		vProds = new Vector();
	}

	// value returning methods
	public String getIpaddr() {
		return ipaddr;
	}
	public String getSubnetMask() {
		return subnet_mask;
	}
	public long getMaxSegment() {
		return max_segment;
	}
	public String getDefaultDomain() {
		return defaultDomain;
	}
	public long getSystemID() {
		return systemID;
	}
	public long getAllBound() {
		return all_bound;
	}
	public long getWindow() {
		return window;
	}
	public long getMaxBuffers() {
		return max_buffers;
	}
	public long getTransferBuffers() {
		return transfer_buffers;
	}
	public long getDispatchTime() {
		return dispatch_time;
	}
	public long getRedispatchTime() {
		return redispatch_time;
	}
	public long getRetransmitTime() {
		return retransmit_time;
	}
	public boolean getFixedRetransmission() {
		return fixed_retransmission;
	}
	public boolean getDynamicRouting() {
		return dynamic_routing;
	}
	public boolean getDebug() {
		return debug;
	}
	public long getCloseDepth() {
		return closeDepth;
	}
	public String getEventPause() {
		return event_pause;
	}
	public long getMaxEvents() {
		return maxEvents;
	}
	public long getCurrEvents() {
		return currEvents;
	}
	public long getMaxFtpEvents() {
		return maxFtpEvents;
	}
	public long getCurrFtpEvents() {
		return currFtpEvents;
	}
	public long getMaxLprEvents() {
		return maxLprEvents;
	}
	public long getCurrLprEvents() {
		return currLprEvents;
	}
	public long getMaxEmailEvents() {
		return maxEmailEvents;
	}
	public long getCurrEmailEvents() {
		return currEmailEvents;
	}
	public String getPartition() {
		return partition;
	}
	public String getHostname() {
		return hostname;
	}
	public String getServiceLevel() {
		return service_level;
	}
	public String getServicePack() {
		return service_pack;
	}
	public String getDriver() {
		return driver;
	}
	public boolean getSecurity() {
		return sec;
	}
	public boolean getArpSecurity() {
		return arp_sec;
	}
	public boolean getIpSecurity() {
		return ip_sec;
	}
	public boolean getSecExitData() {
		return sec_exit_data;
	}
	public boolean getSecAutomatic() {
		return sec_automatic;
	}
	public boolean getSecBatch() {
		return sec_batch;
	}
	public String getSecExit() {
		return sec_exit;
	}
	public boolean getIsolation() {
		return isolation;
	}
	public boolean getMemoryVerification() {
		return memory_verification;
	}
	public boolean getConnectionQueuing() {
		return connectionQueuing;
	}
	public boolean getConnectSequence() {
		return connectSequence;
	}
	public boolean getRecord() {
		return record;
	}
	public boolean getGateway() {
		return gateway;
	}
	public String getChecksum() {
		return checksum;
	}
	/**
	 * True only when checksum equals "SOFTWARE" ignoring case, so "software" gives true and
	 * "HARDWARE" or "" gives false; a null checksum prints a message to standard output and gives
	 * false rather than throwing.
	 */
	public boolean getChecksumSoftware() {
		if (checksum == null) {
			System.out.println("*** Fehler: checksum == null in TcpipStatusData");
			return false;
		} else if(checksum.equalsIgnoreCase("SOFTWARE")){
			return true;
		} else {
			return false;
		}
	} 
	public long getPulseTime() {
		return pulseTime;
	}
	public boolean getUppercase() {
		return upcase;
	}
	// getCount methods
	public int getNameCount() {
		return vNames.size();
	}
	public int getFixCount() {
		return vFixes.size();
	}
	/**
	 * A name and its IP address share one SymbolicName slot, so this count always equals
	 * getNameCount.
	 */
	public int getNameIPCount() {
		return vNames.size();
	}
	public int getDnsServerCount() {
		return vServers.size();
	}
	/**
	 * Server name, IP address and timeout share one DnsServer slot, so all three DNS counts return
	 * the same size.
	 */
	public int getDnsIPCount() {
		return vServers.size();
	}
	public int getDnsTimeoutCount() {
		return vServers.size();
	}
	public int getProdCount() {
		return vProds.size();
	}
	/**
	 * Product and key share one ProductKey slot, so this count always equals getProdCount.
	 */
	public int getKeyCount() {
		return vProds.size();
	}
	// get... methods
	public String getProd(int index){
		// An index below 0 or at or past the list size returns "" instead of throwing.
		if(index>=0&&index<vProds.size()){
			return ((ProductKey)vProds.elementAt(index)).prod;
		} else {
			return "";
		}
	}
	public String getKey(int index){
		if(index>=0&&index<vProds.size()){
			return ((ProductKey)vProds.elementAt(index)).key;
		} else {
			return "";
		}
	}
	public String getName(int index) {
		// Also treats a null slot as "", since the indexed setters can leave slots below the
		// written index unset.
		if (index >= 0 && index < vNames.size() && vNames.elementAt(index) != null) {
			return ((SymbolicName) vNames.elementAt(index)).name;
		} else {
			return "";
		}
	}
	public String getNameIP(int index) {
		if (index >= 0 && index < vNames.size() && vNames.elementAt(index) != null) {
			return ((SymbolicName) vNames.elementAt(index)).ipaddr;
		} else {
			return "";
		}
	}
	public String getFix(int index) {
		if (index >= 0 && index < vFixes.size()) {
			return (String) vFixes.elementAt(index);
		} else {
			return "";
		}
	}
	public String getDnsServer(int index) {
		if (index >= 0 && index < vServers.size()) {
			return ((DnsServer) vServers.elementAt(index)).name;
		} else {
			return "";
		}
	}
	public String getDnsIP(int index) {
		if (index >= 0 && index < vServers.size()) {
			return ((DnsServer) vServers.elementAt(index)).ipaddr;
		} else {
			return "";
		}
	}
	public long getDnsTimeout(int index) {
		if (index >= 0 && index < vServers.size()) {
			return ((DnsServer) vServers.elementAt(index)).timeout;
		} else {
			// -1 for an index outside the list, matching the default used for unset numeric
			// fields.
			return -1;
		}
	}
	// set... methods
	public void setServiceLevel(String p) {
		service_level = p;
	}
	public void setServicePack(String p) {
		service_pack = p;
	}
	public void setIpaddr(String p) {
		ipaddr = p;
	}
	public void setSubnetMask(String p) {
		subnet_mask = p;
	}
	public void setMaxSegment(long p) {
		max_segment = p;
	}
	public void setDefaultDomain(String p) {
		defaultDomain = p;
	}
	public void setSystemID(long p) {
		systemID = p;
	}
	public void setAllBound(long p) {
		all_bound = p;
	}
	public void setWindow(long p) {
		window = p;
	}
	public void setMaxBuffers(long p) {
		max_buffers = p;
	}
	public void setTransferBuffers(long p) {
		transfer_buffers = p;
	}
	public void setDispatchTime(long p) {
		dispatch_time = p;
	}
	public void setRedispatchTime(long p) {
		redispatch_time = p;
	}
	public void setRetransmitTime(long p) {
		retransmit_time = p;
	}
	public void setFixedRetransmission(boolean p) {
		fixed_retransmission = p;
	}
	public void setDynamicRouting(boolean p) {
		dynamic_routing = p;
	}
	public void setDebug(boolean p) {
		debug = p;
	}
	public void setCloseDepth(long p) {
		closeDepth = p;
	}
	public void setEventPause(String p) {
		event_pause = p;
	}
	public void setMaxEvents(long p) {
		maxEvents = p;
	}
	public void setCurrEvents(long p) {
		currEvents = p;
	}
	public void setMaxLprEvents(long p) {
		maxLprEvents = p;
	}
	public void setCurrLprEvents(long p) {
		currLprEvents = p;
	}
	public void setMaxFtpEvents(long p) {
		maxFtpEvents = p;
	}
	public void setCurrFtpEvents(long p) {
		currFtpEvents = p;
	}
	public void setMaxEmailEvents(long p) {
		maxEmailEvents = p;
	}
	public void setCurrEmailEvents(long p) {
		currEmailEvents = p;
	}

	public void setDriver(String p) {
		driver = p;
	}
	public void setSecurity(boolean p) {
		sec = p;
	}
	public void setArpSecurity(boolean p) {
		arp_sec = p;
	}
	public void setIpSecurity(boolean p) {
		ip_sec = p;
	}
	public void setSecExitData(boolean p) {
		sec_exit_data = p;	
	}
	public void setSecAutomatic(boolean p) {
		sec_automatic = p;
	}
	public void setSecBatch(boolean p) {
		sec_batch = p;
	}
	public void setSecExit( String p) {
		sec_exit = p;
	}
	public void setIsolation(boolean p) {
		isolation = p;
	}
	public void setPartition(String partition) {
		this.partition = partition;
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	public void setMemoryVerification(boolean p) {
		memory_verification = p;
	}
	public void setConnectionQueuing(boolean p) {
		connectionQueuing = p;
	}
	public void setConnectSequence(boolean p) {
		connectSequence = p;
	}
	public void setRecord(boolean p) {
		record = p;
	}
	public void setGateway(boolean p) {
		gateway = p;
	}
	public void setChecksum(String p) {
		checksum = p;
	}
	public void setPulseTime(long p) {
		pulseTime = p;
	}
	public void setUppercase(boolean p) {
		upcase = p;
	}

	/**
	 * Grows the list so that index exists and creates an empty entry if the slot is null, then
	 * sets only the name and keeps any IP address already stored there. For example, setName("A",
	 * 2) on an empty list sets the size to 3, fills slot 2 with ("A", ""), leaves slots 0 and 1
	 * null, and getName(0) then returns "".
	 */
	public void setName(String p, int index) {
		if (vNames.size() <= index)
			vNames.setSize(index + 1);
		if (vNames.elementAt(index) == null)
			vNames.setElementAt(new SymbolicName("", ""), index);
		((SymbolicName) vNames.elementAt(index)).name = p;
	}
	public void setNameIP(String p, int index) {
		if (vNames.size() <= index)
			vNames.setSize(index + 1);
		if (vNames.elementAt(index) == null)
			vNames.setElementAt(new SymbolicName("", ""), index);
		((SymbolicName) vNames.elementAt(index)).ipaddr = p;
	}
	/**
	 * Grows the list as the other indexed setters do, then stores p directly in the slot, so a
	 * null p leaves a null fix that getFix returns as null.
	 */
	public void setFix(String p, int index) {
		if (vFixes.size() <= index)
			vFixes.setSize(index + 1);
		if (vFixes.elementAt(index) == null)
			vFixes.setElementAt(new String(""), index);
		vFixes.setElementAt(p, index);
	}
	/**
	 * All three DNS setters reuse the same entry at an index; a placeholder entry starts with
	 * timeout -1, so calling only setDnsServer(name, i) leaves getDnsTimeout(i) at -1.
	 */
	public void setDnsServer(String p, int index) {
		if (vServers.size() <= index)
			vServers.setSize(index + 1);
		if (vServers.elementAt(index) == null)
			vServers.setElementAt(new DnsServer("", "", -1L), index);
		((DnsServer) vServers.elementAt(index)).name = p;
	}
	public void setDnsIP(String p, int index) {
		if (vServers.size() <= index)
			vServers.setSize(index + 1);
		if (vServers.elementAt(index) == null)
			vServers.setElementAt(new DnsServer("", "", -1L), index);
		((DnsServer) vServers.elementAt(index)).ipaddr = p;
	}
	public void setDnsTimeout(long p, int index) {
		if (vServers.size() <= index)
			vServers.setSize(index + 1);
		if (vServers.elementAt(index) == null)
			vServers.setElementAt(new DnsServer("", "", -1L), index);
		((DnsServer) vServers.elementAt(index)).timeout = p;
	}
	/**
	 * setProd and setKey fill the two halves of one ProductKey at the same index, so their order
	 * does not matter.
	 */
	public void setProd(String p, int index){
		if (vProds.size() <= index)
			vProds.setSize(index + 1);
		if (vProds.elementAt(index) == null)
			vProds.setElementAt(new ProductKey("", ""), index);
		((ProductKey) vProds.elementAt(index)).prod = p;
	}
	public void setKey(String p, int index){
		if (vProds.size() <= index)
			vProds.setSize(index + 1);
		if (vProds.elementAt(index) == null)
			vProds.setElementAt(new ProductKey("", ""), index);
		((ProductKey) vProds.elementAt(index)).key = p;
	}
	// specific methods for this class
	public void refresh(VSESystem system) throws Throwable {
		// Cleared before any work, so isFilled reports false while the copy is in progress and
		// stays false if the command throws.
		filled = false;
		if(VSEHealth.getFunctionTrace()) System.out.println("-> TcpipStatusData.refresh(): partition = " + partition);
		// The command is built from the partition field, so setPartition must have run first;
		// otherwise the initial "" is passed.
		QTcpipStatus cmd = new QTcpipStatus(system,partition);
		// The command has to be refreshed before its getters are read, because every value copied
		// below comes from it.
		cmd.refresh();
		setServiceLevel(cmd.getServiceLevel()); 
		setServicePack(cmd.getServicePack());
		setIpaddr(cmd.getIpaddr());
		setSubnetMask(cmd.getSubnetMask()); 
		setMaxSegment(cmd.getMaxSegment());
		setSystemID(cmd.getSystemID()); 
		setAllBound(cmd.getAllBound());
		setWindow(cmd.getWindow());
		setMaxBuffers(cmd.getMaxBuffers());
		setTransferBuffers(cmd.getTransferBuffers());
		setDispatchTime(cmd.getDispatchTime());
		setRedispatchTime(cmd.getRedispatchTime()); 
		setRetransmitTime(cmd.getRetransmitTime());
		setFixedRetransmission(cmd.getFixedRetransmission());
		setDynamicRouting(cmd.getDynamicRouting());
		setDebug(cmd.getDebug());
		setCloseDepth(cmd.getCloseDepth());
		setEventPause(cmd.getEventPause());
		setMaxEvents(cmd.getMaxEvents());
		setCurrEvents(cmd.getCurrEvents());
		setMaxLprEvents(cmd.getMaxLprEvents());
		setCurrLprEvents(cmd.getCurrLprEvents());
		setMaxFtpEvents(cmd.getMaxFtpEvents());
		setCurrFtpEvents(cmd.getCurrFtpEvents());
		setMaxEmailEvents(cmd.getMaxEmailEvents());
		setCurrEmailEvents(cmd.getCurrEmailEvents());
		setMemoryVerification(cmd.getMemoryVerification());
		setConnectionQueuing(cmd.getConnectionQueuing());
		setConnectSequence(cmd.getConnectSequence());
		setRecord(cmd.getRecord());
		setGateway(cmd.getGateway());
		setChecksum(cmd.getChecksum());
		setPulseTime(cmd.getPulseTime());
		setUppercase(cmd.getUppercase());
		setDefaultDomain(cmd.getDefaultDomain());
		setDriver(cmd.getDriver());
		setSecurity(cmd.getSecurity());
		setArpSecurity(cmd.getArpSecurity());
		setIpSecurity(cmd.getIpSecurity());
		setIsolation(cmd.getIsolation());
		setSecExitData(cmd.getSecExitData());
		setSecAutomatic(cmd.getSecAutomatic());
		setSecBatch(cmd.getSecBatch());
		setSecExit(cmd.getSecExit());
		// The four lists are replaced by the command's lists rather than merged, so entries
		// written earlier through the indexed setters are dropped; partition and hostname are left
		// unchanged by refresh.
		vNames = cmd.getSymbolicNames();
		vServers = cmd.getDnsServers();
		vFixes = cmd.getFixlist();
		vProds = cmd.getProductKeys();
		// Set only here, after every value and list has been copied.
		filled = true;
	}
}
// end of class TcpipStatusData
