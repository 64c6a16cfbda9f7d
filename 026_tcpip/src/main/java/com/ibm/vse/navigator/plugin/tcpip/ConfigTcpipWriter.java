/*
 * Turns the settings held in a ConfigTcpipData object into a text initialization member made of
 * SET, DEFINE, MODIFY, INCLUDE and WAIT statements, written through one PrintWriter that the
 * constructor opens on the target file. writeAll is the entry point. It writes a comment header,
 * then calls the section writers in a fixed order, placing INCLUDE statements between sections
 * according to their placement code, and it closes the stream at the end, so an instance writes
 * its file only once. Each section writer prints a banner of '*' lines, then one statement for
 * each configured setting or non-empty list entry, and adds one to countDEF for each statement.
 * Long statements are wrapped by splitLine, which shares the len and inc fields with its callers
 * to track the running line length; removeLeadingCommas then blanks the comma that starts a
 * continuation line. The sprintf overloads are simple placeholder substitutions, not
 * java.util.Formatter calls.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

/**
 * Holds the per-write state: the open writer, the statement counter and the line-length counters.
 * writeAll closes the writer in its finally block, so a new instance is needed for every file to
 * be written.
 */
public class ConfigTcpipWriter {

	public static final String copyright_notice =
			"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
			" " + "  " +
			" All Rights Reserved. US Government Users Restricted Rights" +
			" - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule" +
			" Contract with IBM Corp.";

	/**
	 * PrintWriter never throws on a failed write. Errors only show up through checkError, which
	 * writeAll tests before it reports success.
	 */
	PrintWriter out;

	File file;
	/**
	 * Used as the member name in the header comment, as the message of the IOException thrown on a
	 * write error, and in the completion message.
	 */
	String filename;

	ConfigTcpipData data;
	ConfigTcpipPanel panel;
	ConfigTcpipChecker checker;
	ConfigTcpipNLS lang;

	/**
	 * Counts the statements written since writeAll reset it, one per statement even when the
	 * statement is wrapped over several lines. Banners, header comments and copied unknown lines
	 * are not counted.
	 */
	int countDEF = 0;
	/**
	 * Running length of the output line currently being built, as splitLine measures it. Each
	 * statement loop resets it to 0 before it starts a new statement.
	 */
	int len = 0;
	/**
	 * Length of the piece a caller is about to append. It must be set before every splitLine call,
	 * because splitLine reads this field instead of taking a length parameter.
	 */
	int inc = 0;
	
	/**
	 * Keyword prefixes appended to statements. Each one starts with a comma so that it can follow
	 * the previous operand. getFileDef compares its key argument against these fields by content,
	 * so they also serve as lookup keys for writeModFiles.
	 */
	String cAction = ",ACTION=";
	String cAllowsite = ",ALLOWSITE=";
	String cAfter = ",AFTER=";
	String cAltlen = ",ALTLEN=";
	String cAscii = ",ASCII=";
	String cBlocksize = ",BLOCKSIZE=";
	String cCC = ",CC=";
	String cConfine = ",CONFINE=";
	String cCertLib = ",CERTLIB=";
	String cCertSublib = ",CERTSUB=";
	String cCertMember = ",CERTMEM=";
	String cCrlf = ",CRLF=";
	String cCount = ",COUNT=";
	String cClass = ",CLASS=";
	String cDev = ",DEV=";
	String cDlbl = ",DLBL=";
	String cData = ",DATA=";
	String cDefault = ",DEFAULT=";
	String cDriver = ",DRIVER=";
	/**
	 * Prefixes like this one already contain their value, so callers append them on their own and
	 * set inc to the prefix length only.
	 */
	String cDebug = ",DEBUG=YES";
	String cEbcdic = ",EBCDIC=";
	String cEntry = ",ENTRY=";
	String cEsc = ",ESC=";
	/**
	 * FORCE and STOPPED are bare keywords with no equals sign. Any non-empty link value switches
	 * them on.
	 */
	String cForce = ",FORCE";
	String cFragment = ",FRAGMENT=";
	String cFrame = ",FRAME=";
	String cGateway = ",GATEWAY=";
	String cHostappl = ",HOSTAPPL=";
	String cHostname = ",HOSTNAME=";
	String cInbuf = ",INBUFFERS=";
	String cInfact = ",INFACTOR=";
	String cInsess = ",INSESS=YES";
	String cIpaddr = ",IPADDR=";
	String cInserts = ",INSERTS=";
	String cLib = ",LIB=";
	String cLinelen = ",LINELEN=";
	String cLog = ",LOG=YES";
	String cLogmode = ",LOGMODE=";
	String cLogmode3 = ",LOGMODE3=";
	String cLogmode4 = ",LOGMODE4=";
	String cLogmode5 = ",LOGMODE5=";
	String cLrecl = ",LRECL=";
	String cMaxpages = ",MAXPAGES=";
	String cMaxlines = ",MAXLINES=";
	String cMaxchars = ",MAXCHARS=";
	String cMaxidle = ",MAXIDLE=";
	String cMenu = ",MENU=";
	String cMember = ",MEMBER=";
	String cMtu = ",MTU=";
	String cName = ",NAME=";
	String cNetRetrycount = ",NETWORK_RETRY_COUNT=";
	String cNetRetrytime = ",NETWORK_RETRY_TIME=";
	String cNFSTimer = ",NFSTIMER=";
	String cNoeject = ",NOEJECT=YES";
	String cOutbuf = ",OUTBUFFERS=";
	String cOutfact = ",OUTFACTOR=";
	String cPassword = ",PASSWORD=";
	String cPool = ",POOL=YES";
	String cPort = ",PORT=";
	String cPrinter = ",PRINTER=";
	String cQueuing = ",QUEUING=";
	String cQueue = ",QUEUE=";
	String cReadonly = ",READONLY=";
	String cRetrycount = ",RETRY_COUNT=";
	String cRetrytime = ",RETRY_TIME=";
	String cRetry = ",RETRY=";
	String cRecfm = ",RECFM=";
	String cSecure = ",SECURE=YES";
	String cShutdown = ",SHUTDOWN=";
	String cStoplan = ",STOPLAN=";
	String cStopped = ",STOPPED";
	String cSublib = ",SUBLIB=";
	String cSysid = ",SYSID=";
	String cTab = ",TAB=";
	String cTarget = ",TARGET=";
	String cTimeout = ",TIMEOUT=";
	String cTermname = ",TERMNAME=";
	String cTranslate = ",TRANSLATE=";
	String cTrcc = ",TRCC=";
	String cType = ",TYPE=";
	String cUnix = ",UNIX=YES";
	String cUser = ",USER=";
	String cVmreset = ",VMRESET=";
	String cWsappl = ",WSAPPL=";
	String cWsname = ",WSNAME=";
	String cXPBridging = ",TRANSPARENT_BRIDGING=";
	String cZeroerr = ",ZERO_ERR=NO";
	String cDatapath = ",DATAPATH=";
	String cPortname = ",PORTNAME=";
/**
	Constructor: ConfigTcpipWriter
	@param	filename			Filename
	@param data					GUI storage
	@param panel				GUI-Panels
	@param checker			Checker
	@param lang					NLS
*/
	public ConfigTcpipWriter (String filename,ConfigTcpipData data,ConfigTcpipPanel panel,ConfigTcpipChecker checker,ConfigTcpipNLS lang) throws IOException {
		this.data = data;
		this.panel = panel;
		this.checker = checker;
		this.lang = lang;
		this.filename = filename;
		// Creating the FileWriter here creates or truncates the file as soon as the object is
		// built, before any content is produced. It throws IOException if the file cannot be
		// opened.
		file = new File(filename);
		out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
	}
/**
	writeNetwork - Write network values
*/
	public void writeNetwork ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  NETWORK");
		out.println("* ------------------------------------------------");
		out.println("*");
		// IPADDR and MASK are written without a check, so an empty value still produces its SET
		// line. MAX_SEGMENT is written only when set.
		s = sprintf("SET IPADDR              =  %s",data.netIpaddr); out.println(s); countDEF++;
		s = sprintf("SET MASK                =  %s",data.netSubnet); out.println(s); countDEF++;
		if (data.netMaxseg.length() > 0){
			s = sprintf("SET MAX_SEGMENT         =  %s",data.netMaxseg); out.println(s); countDEF++;
		}
	}
/**
	writeDNS - Write DNS values
*/
	public void writeDNS ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  DOMAIN NAME SYSTEM (DNS)");
		out.println("* ------------------------------------------------");
		out.println("*");
		// Every DNS setting is optional: an empty field produces no line, so unused server slots
		// leave no trace in the member.
		if (data.dnsDns1.length() > 0){
			s = sprintf("SET DNS1                =  %s",data.dnsDns1); out.println(s); countDEF++;
		}
		if (data.dnsDns2.length() > 0){
			s = sprintf("SET DNS2                =  %s",data.dnsDns2); out.println(s); countDEF++;
		}
		if (data.dnsDns3.length() > 0){
			s = sprintf("SET DNS3                =  %s",data.dnsDns3); out.println(s); countDEF++;
		}
		if (data.dnsDns4.length() > 0){
			s = sprintf("SET DNS4                =  %s",data.dnsDns4); out.println(s); countDEF++;
		}
		if (data.dnsDnst1.length() > 0){
			s = sprintf("SET DNST1               =  %s",data.dnsDnst1); out.println(s); countDEF++;
		}
		if (data.dnsDnst2.length() > 0){
			s = sprintf("SET DNST2               =  %s",data.dnsDnst2); out.println(s); countDEF++;
		}
		if (data.dnsDnst3.length() > 0){
			s = sprintf("SET DNST3               =  %s",data.dnsDnst3); out.println(s); countDEF++;
		}
		if (data.dnsDnst4.length() > 0){
			s = sprintf("SET DNST4               =  %s",data.dnsDnst4); out.println(s); countDEF++;
		}
		if (data.dnsDefaultDomain.length() > 0){
			s = sprintf("SET DEFAULT_DOMAIN      =  %s",data.dnsDefaultDomain); out.println(s); countDEF++;
		}
	}
/**
	writePerformance - Write performance values
*/
	public void writePerformance ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  PERFORMANCE");
		out.println("* ------------------------------------------------");
		out.println("*");
		// Each performance value is written only when non-empty. The target system's own default
		// applies to anything left out.
		if (data.prfAllbound.length() > 0){
			s = sprintf("SET ALL_BOUND           =  %s",data.prfAllbound); out.println(s); countDEF++;
		}
		if (data.prfWindow.length() > 0){
			s = sprintf("SET WINDOW              =  %s",data.prfWindow); out.println(s); countDEF++;
		}
		if (data.prfTransbuf.length() > 0){
			s = sprintf("SET TRANSFER_BUFFERS    =  %s",data.prfTransbuf); out.println(s); countDEF++;
		}
		if (data.prfMaxbuf.length() > 0){
			s = sprintf("SET MAX_BUFFERS         =  %s",data.prfMaxbuf); out.println(s); countDEF++;
		}
		if (data.prfRetransmit.length() > 0){
			s = sprintf("SET RETRANSMIT          =  %s",data.prfRetransmit); out.println(s); countDEF++;
		}
		if (data.prfDispatch.length() > 0){
			s = sprintf("SET DISPATCH_TIME       =  %s",data.prfDispatch); out.println(s); countDEF++;
		}
		if (data.prfRedispatch.length() > 0){
			s = sprintf("SET REDISPATCH          =  %s",data.prfRedispatch); out.println(s); countDEF++;
		}
		if (data.prfDynroute.length() > 0){
			s = sprintf("SET DYNAMIC_ROUTE       =  %s",data.prfDynroute); out.println(s); countDEF++;
		}
		if (data.prfFixedRetrans.length() > 0){
			s = sprintf("SET FIXED_RETRANS       =  %s",data.prfFixedRetrans); out.println(s); countDEF++;
		}
	}
/**
	writeLinks - Write links
*/
	void writeLinks ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  LINKS");
		out.println("* ------------------------------------------------");
		out.println("*");
		// Writes one DEFINE LINK for each list entry that has a type. Entries with an empty type
		// are skipped completely, including all of their other fields.
		for (int i=0; i<data.vLinks.size(); i++) {
			// Resets the line measurement for each new statement. From here on, inc is set before
			// every splitLine call so that the header and each operand are measured in turn.
			len = 0; inc = 0;
			Link l = (Link) data.vLinks.elementAt(i); 
			if (l.lnkType.length() != 0){
				// An ID of '???' is handled like a missing ID, so the statement is written without
				// ID=.
				if (l.lnkLinkID.length() != 0 && !l.lnkLinkID.equals("???")) { 
					s = sprintf("DEFINE LINK,ID=%s,TYPE=%s",l.lnkLinkID,l.lnkType);
					// inc is the length of the finished header: the length of the format string,
					// minus the two characters of each placeholder, plus the values. For ID ETH1
					// and TYPE OSAX that is 25+4+4-4 = 29, the length of 'DEFINE
					// LINK,ID=ETH1,TYPE=OSAX'. With len at 0, splitLine only records this, unless
					// the header alone is longer than 70.
					inc = ("DEFINE LINK,ID=%s,TYPE=%s".length() + l.lnkLinkID.length() + l.lnkType.length() - 4); s = splitLine(s);
				}else { 
					s = sprintf("DEFINE LINK,TYPE=%s",l.lnkType); 
					inc = ("DEFINE LINK,TYPE=%s".length() + l.lnkType.length() - 2); s = splitLine(s);
				}
				// IPNET links name a SYSID instead of a device. Every other type writes DEV when a
				// device is set.
				if (l.lnkType.equals("IPNET")){
					if (l.lnkSysid.length() != 0) { 
						// Each append follows the same pattern. inc gets the operand length, then
						// splitLine either returns s unchanged (and adds inc to len) or prints s
						// with ', -' and returns ten blanks. The operand is concatenated onto
						// whichever string came back.
						inc = (l.lnkSysid.length() + cSysid.length()); s = splitLine(s) +cSysid + l.lnkSysid; 
					}
				}else {
					if (l.lnkDevice.length() != 0) { 
						inc = (l.lnkDevice.length() + cDev.length()); s = splitLine(s) +cDev + l.lnkDevice; 
					}
				}
				if (l.lnkIPAddr.length() != 0) { 
					inc = (l.lnkIPAddr.length() + cIpaddr.length()); s = splitLine(s) +cIpaddr + l.lnkIPAddr; 
				}
				if (l.lnkMtusize.length() != 0) { 
					inc = (l.lnkMtusize.length() + cMtu.length()); s = splitLine(s) +cMtu + l.lnkMtusize; 
				}
				if (l.lnkRetry.length() != 0){ 
					inc = (l.lnkRetry.length() + cRetry.length()); s = splitLine(s) +cRetry + l.lnkRetry; 
				}
				// FRAGMENT is left out for OSAX links even when a value is set.
				if (l.lnkFragment.length() != 0 && !l.lnkType.equals("OSAX")){ 
					inc = (cFragment.length() + l.lnkFragment.length()); s = splitLine(s) + cFragment + l.lnkFragment; 
				}
				// TRANSPARENT_BRIDGING is written only for TOKEN_RING links.
				if (l.lnkXPBridging.length() != 0 && l.lnkType.equals("TOKEN_RING")){ 
					inc = (cXPBridging.length() + l.lnkXPBridging.length()); s = splitLine(s) + cXPBridging + l.lnkXPBridging; 
				}
				if (l.lnkForce.length() != 0){ 
					inc = cForce.length(); s = splitLine(s) + cForce; 
				}
				if (l.lnkStopped.length() != 0){ 
					inc = cStopped.length(); s = splitLine(s) + cStopped; 
				}
				// STOPLAN and SHUTDOWN apply only to types starting with OSA and to 3172, and only
				// when the value is exactly NO. Any other value, including YES, leaves the keyword
				// out.
				if (l.lnkType.startsWith("OSA") || l.lnkType.equals("3172")){ 
					if (l.lnkStoplan.equals("NO")){
						inc = (cStoplan.length() + l.lnkStoplan.length()); s = splitLine(s) + cStoplan + l.lnkStoplan; 
					}
					if (l.lnkShutdown.equals("NO")){
						inc = (cShutdown.length() + l.lnkShutdown.length()); s = splitLine(s) + cShutdown + l.lnkShutdown; 
					}
					// DATAPATH and PORTNAME are specific to OSAX and are nested inside the OSA
					// branch.
					if (l.lnkType.equals("OSAX")){
						if (l.lnkDatapath.length() != 0){
							inc = (cDatapath.length() + l.lnkDatapath.length()); s = splitLine(s) + cDatapath + l.lnkDatapath; 
						}
						if (l.lnkPortname.length() != 0){ 
							inc = (cPortname.length() + l.lnkPortname.length()); s = splitLine(s) + cPortname + l.lnkPortname; 
						}
					}
				}
				// Type-specific operands: CLAW gets its buffer, factor, host and workstation
				// operands, TOKEN_RING gets FRAME, and CTCA gets VMRESET only when it is NO.
				if (l.lnkType.equals("CLAW")){
					if (l.lnkInfact.length() != 0){ 
						inc = (l.lnkInfact.length() + cInfact.length()); s = splitLine(s) + cInfact + l.lnkInfact; 
					}
					if (l.lnkOutfact.length() != 0){
						inc = (l.lnkOutfact.length() + cOutfact.length()); s = splitLine(s) + cOutfact + l.lnkOutfact; 
					}
					if (l.lnkInbuf.length() != 0){
						inc = (l.lnkInbuf.length() + cInbuf.length()); s = splitLine(s) +cInbuf + l.lnkInbuf; 
					}
					if (l.lnkOutbuf.length() != 0){
						inc = (l.lnkOutbuf.length() + cOutbuf.length()); s = splitLine(s) +cOutbuf + l.lnkOutbuf; 
					}
					if (l.lnkHostname.length() != 0){
						inc = (l.lnkHostname.length() + cHostname.length()); s = splitLine(s) +cHostname + l.lnkHostname; 
					}
					if (l.lnkHostappl.length() != 0){ 
						inc = (l.lnkHostappl.length() + cHostappl.length()); s = splitLine(s) +cHostappl + l.lnkHostappl; 
					}
					if (l.lnkWSname.length() != 0){
						inc = (l.lnkWSname.length() + cWsname.length()); s = splitLine(s) +cWsname + l.lnkWSname; 
					}
					if (l.lnkWSappl.length() != 0){
						inc = (l.lnkWSappl.length() + cWsappl.length()); s = splitLine(s) +cWsappl + l.lnkWSappl; 
					}
				}else if (l.lnkType.equals("TOKEN_RING")){
					if (l.lnkFrame.length() != 0){
						inc = (l.lnkFrame.length() + cFrame.length()); s = splitLine(s) + cFrame + l.lnkFrame; 
					}
				}else if (l.lnkType.equals("CTCA")){
					if (l.lnkVMReset.equals("NO")){
						inc = (cVmreset.length() + l.lnkVMReset.length()); s = splitLine(s) + cVmreset + l.lnkVMReset; 
					}
				}
				// Blanks the comma at the start of the last continuation line. Lines that
				// splitLine already flushed had their comma blanked there.
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
		// LINK_RETRY is a global setting written once after all links, not for each link.
		if (data.lnkLinkretry.length() > 0){
			s = sprintf("SET LINK_RETRY          =  %s",data.lnkLinkretry); out.println(s); countDEF++;
		}
	}
/**
	writeAdapter - Write adapters
*/
	void writeAdapter ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  ADAPTER");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vAdapters.size(); i++) {
			len = 0; inc = 0;
			Adapter a = (Adapter) data.vAdapters.elementAt(i); 
			// Adapters with an empty LINKID are skipped. TYPE and NUMBER go into the header even
			// when they are empty.
			if (a.adpLinkID.length() != 0) {
				s = sprintf("DEFINE ADAPTER,LINKID=%s,TYPE=%s,NUMBER=%s",a.adpLinkID,a.adpType,a.adpNumber);
				// The -6 removes the three two-character '%s' placeholders from the format length.
				inc = ("DEFINE ADAPTER,LINKID=%s,TYPE=%s,NUMBER=%s".length() + a.adpLinkID.length() + a.adpType.length() + a.adpNumber.length() - 6); s = splitLine(s);
				if (a.adpIPAddr.length() != 0){ 
					inc = (a.adpIPAddr.length() + cIpaddr.length()); s = splitLine(s) + cIpaddr + a.adpIPAddr; 
				}
				if (a.adpMtusize.length() != 0){
					inc = (a.adpMtusize.length() + cMtu.length()); s = splitLine(s) +cMtu + a.adpMtusize; 
				}
				// FRAGMENT is written only when it is exactly YES, so any other value is dropped.
				if (a.adpFragment.equals("YES")){
					inc = (cFragment.length() + a.adpFragment.length()); s = splitLine(s) +cFragment + a.adpFragment; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeRoutes - Write routes
*/
	void writeRoutes ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  ROUTES");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vRoutes.size(); i++) {
			len = 0; inc = 0;
			Route r = (Route) data.vRoutes.elementAt(i); 
			// Routes without an ID are skipped. LINKID and IPADDR are always part of the header.
			if (r.rteRouteID.length() != 0) {
				s = sprintf("DEFINE ROUTE,ID=%s,LINKID=%s,IPADDR=%s",r.rteRouteID,r.rteLinkID,r.rteIPAddr);
				inc = ("DEFINE ROUTE,ID=%s,LINKID=%s,IPADDR=%s".length() + r.rteRouteID.length() + r.rteLinkID.length() + r.rteIPAddr.length() - 6); s = splitLine(s);
				if (r.rteGateway.length() != 0){ 
					inc = (r.rteGateway.length() + cGateway.length()); s = splitLine(s) + cGateway + r.rteGateway; 
				}
				if (r.rteAfter.length() != 0){ 
					inc = (r.rteAfter.length() + cAfter.length());  s = splitLine(s) +cAfter + r.rteAfter; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
		// SET GATEWAY is always written. YES or ON gives ON, and any other value, including an
		// empty one, gives OFF.
		if (data.rte1Gateway.equals("YES") || data.rte1Gateway.equals("ON")) { 
			s = sprintf("SET GATEWAY             =  %s","ON");
		}else { 
			s = sprintf("SET GATEWAY             =  %s","OFF"); 
		}
		out.println(s); countDEF++;
	}
/**
	writeTelnetds - Write telnet daemons
*/
	public void writeTelnetds ( ) throws IOException {
		// Becomes true once any telnet daemon line has been written. Without one, TELNETD_BUFFERS
		// is forced to 0 whatever value is configured.
		boolean b = false;
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  TELNET DAEMONS");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vTelnetds.size(); i++) {
			len = 0; inc = 0;
			Telnetd t = (Telnetd) data.vTelnetds.elementAt(i); 
			if (t.telDaemon.length() > 0) {
				b = true;
				s = sprintf("DEFINE TELNETD,ID=%s,TARGET=%s,TERMNAME=%s",t.telDaemon,t.telTarget,t.telTermname);
				// The -6 accounts for the three placeholders in the header format, so inc equals
				// the real header length.
				inc = ("DEFINE TELNETD,ID=%s,TARGET=%s,TERMNAME=%s".length() + t.telDaemon.length() + t.telTarget.length() + t.telTermname.length() - 6); s = splitLine(s);
				if (t.telPort.length() > 0){ 
					inc = (t.telPort.length() + cPort.length()); s = splitLine(s) + cPort + t.telPort; 
				}
				if (t.telMenu.length() > 0){
					inc = (t.telMenu.length() + cMenu.length()); s = splitLine(s) + cMenu + t.telMenu; 
				}
				if (t.telLogmode.length() > 0){
					inc = (t.telLogmode.length() + cLogmode.length()); s = splitLine(s) + cLogmode + t.telLogmode; 
				}	
				if (t.telLogmode3.length() > 0){
					inc = (t.telLogmode3.length() + cLogmode3.length()); s = splitLine(s) + cLogmode3 + t.telLogmode3; 
				}
				if (t.telLogmode4.length() > 0){
					inc = (t.telLogmode4.length() + cLogmode4.length()); s = splitLine(s) + cLogmode4 + t.telLogmode4; 
				}
				if (t.telLogmode5.length() > 0){
					inc = (t.telLogmode5.length() + cLogmode5.length()); s = splitLine(s) + cLogmode5 + t.telLogmode5; 
				}
				if (t.telCount.length() > 0){
					inc = (t.telCount.length() + cCount.length()); s = splitLine(s) + cCount + t.telCount; 
				}
				if (t.telIpaddr.length() > 0){
					inc = (t.telIpaddr.length() + cIpaddr.length()); s = splitLine(s) + cIpaddr + t.telIpaddr; 
				}
				// POOL=YES is written only when the value is exactly YES.
				if (t.telPool.equals("YES")){
					inc = cPool.length(); s = splitLine(s) +cPool;
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
		if (b && data.telTelnetbuf.length() > 0) { 
			s = sprintf("SET TELNETD_BUFFERS     =  %s",data.telTelnetbuf);
		}else { 
			s = sprintf("SET TELNETD_BUFFERS     =  %s","0"); 
		}
		out.println(s); countDEF++;
		// CONNECT_SEQUENCE is always written, with YES or ON mapped to ON and everything else to
		// OFF.
		if (data.telConnectSeq.equals("YES") || data.telConnectSeq.equals("ON")) { 
			s = sprintf("SET CONNECT_SEQUENCE    =  %s","ON");
		}else { 
			s = sprintf("SET CONNECT_SEQUENCE    =  %s","OFF"); 
		}
		out.println(s); countDEF++;
	}
/**
	writeFTPDs - Write FTP daemons
*/
	public void writeFTPDs ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  FTP DAEMONS");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vFtpds.size(); i++) {
			len = 0; inc = 0;
			Ftpd f = (Ftpd) data.vFtpds.elementAt(i); 
			if (f.ftpDaemon.length() != 0){ 
				s = sprintf("DEFINE FTPD,ID=%s",f.ftpDaemon);
				// The -2 removes the single placeholder from the format length.
				inc = ("DEFINE FTPD,ID=%s".length() + f.ftpDaemon.length() - 2); s = splitLine(s);
				if (f.ftpPort.length() > 0){
					inc = (f.ftpPort.length() + cPort.length()); s = splitLine(s) + cPort + f.ftpPort; 
				}
				if (f.ftpCount.length() > 0){
					inc = (f.ftpCount.length() + cCount.length()); s = splitLine(s) + cCount + f.ftpCount; 
				}
				// UNIX=YES appears only when the value is exactly YES. There is no explicit NO
				// form.
				if (f.ftpUnix.equals("YES")){
					inc = cUnix.length(); s = splitLine(s) + cUnix;
				}
				if (f.ftpTranslate.length() > 0){
					inc = (f.ftpTranslate.length() + cTranslate.length()); s = splitLine(s) + cTranslate + f.ftpTranslate; 
				}
				if (f.ftpTimeout.length() > 0){
					inc = (f.ftpTimeout.length() + cTimeout.length()); s = splitLine(s) + cTimeout + f.ftpTimeout; 
				}
				// ZERO_ERR=NO is written when the value is NO or OFF. Any other value writes
				// nothing.
				if (f.ftpZeroerr.equals("NO") || f.ftpZeroerr.equals("OFF")){
					inc = cZeroerr.length(); s = splitLine(s) + cZeroerr;
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeHttpds - Write HTTP daemons
*/
	public void writeHttpds ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  HTTP DAEMONS");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vHttpds.size(); i++) {
			len = 0; inc = 0;
			Httpd h = (Httpd) data.vHttpds.elementAt(i); 
			if (h.httDaemon.length() > 0) {
				// ROOT is wrapped in quotes. Those quote characters are part of the format, so the
				// length calculation below counts them.
				s = sprintf("DEFINE HTTPD,ID=%s,ROOT='%s'",h.httDaemon,h.httRoot);
				inc = (h.httDaemon.length() + h.httRoot.length() + ("DEFINE HTTPD,ID=%s,ROOT='%s'".length()) - 4); s = splitLine(s);
				if (h.httPort.length() > 0){ 
					inc = (h.httPort.length() + cPort.length()); s = splitLine(s) + cPort + h.httPort; 
				}
				if (h.httConfine.length() > 0){ 
					inc = (h.httConfine.length() + cConfine.length()); s = splitLine(s) + cConfine + h.httConfine; 
				}
				if (h.httTranslate.length() > 0){ 
					inc = (h.httTranslate.length() + cTranslate.length()); s = splitLine(s) + cTranslate + h.httTranslate; 
				}
				// TIMEOUT, LIB and SUBLIB are written only under SECURE=YES. When security is off,
				// these values are dropped even if they are set.
				if (h.httSecurity.equals("YES")){ 
					inc = cSecure.length(); s = splitLine(s) + cSecure;
					if (h.httTimeout.length() > 0){ 
						inc = (h.httTimeout.length() + cTimeout.length()); s = splitLine(s) + cTimeout + h.httTimeout; 
					}
					if (h.httLib.length() > 0){ 
						inc = (h.httLib.length() + cLib.length()); s = splitLine(s) + cLib + h.httLib; 
					}
					if (h.httSublib.length() > 0){ 
						inc = (h.httSublib.length() + cSublib.length()); s = splitLine(s) + cSublib + h.httSublib; 
					}
				}
				// DRIVER is independent of the security branch and comes last in the statement.
				if (h.httDriver.length() > 0){ 
					inc = (h.httDriver.length() + cDriver.length()); s = splitLine(s) + cDriver + h.httDriver; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeGopherds - Write GOPHER daemons
*/
	public void writeGopherds ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  GOPHER DAEMONS");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vGopherds.size(); i++) {
			len = 0; inc = 0;
			Gopherd g = (Gopherd) data.vGopherds.elementAt(i); 
			if (g.gphId.length() > 0) {
				// The Gopher header quotes ROOT in the same way as the HTTP daemon. The -4 removes
				// the two placeholders.
				s = sprintf("DEFINE GOPHERD,ID=%s,ROOT='%s'",g.gphId,g.gphRoot);
				inc = (g.gphId.length() + g.gphRoot.length() + ("DEFINE GOPHERD,ID=%s,ROOT='%s'".length()) - 4); s = splitLine(s);
				if (g.gphPort.length() != 0){ 
					inc = (g.gphPort.length() + cPort.length()); s = splitLine(s) + cPort + g.gphPort; 
				}
				if (g.gphTab.length() != 0){ 
					inc = (g.gphTab.length() + cTab.length()); s = splitLine(s) + cTab + g.gphTab; 
				}
				if (g.gphEsc.length() != 0){ 
					inc = (g.gphEsc.length() + cEsc.length()); s = splitLine(s) + cEsc +g.gphEsc; 
				}
				if (g.gphTranslate.length() != 0){ 
					inc = (g.gphTranslate.length() + cTranslate.length()); s = splitLine(s) + cTranslate + g.gphTranslate; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeGpsds - Write GPS daemons
*/
	public void writeGpsds ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  GENERAL PRINTER SERVER (GPS) DAEMONS");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vGpsds.size(); i++) {
			len = 0; inc = 0;
			Gpsd g = (Gpsd) data.vGpsds.elementAt(i); 
			if (g.gpsID.length() > 0) {
				s = sprintf("DEFINE GPSD,ID=%s,STORAGE='%s'",g.gpsID,g.gpsStorage);
				// The -4 removes the two placeholders. The quotes around STORAGE stay in the
				// count.
				inc = (("DEFINE GPSD,ID=%s,STORAGE='%s'".length()) + g.gpsID.length() + g.gpsStorage.length() - 4); s = splitLine(s);
				// IPADDR, TERMNAME and PRINTER are appended without a check, so an empty value
				// still writes the keyword with nothing after the equals sign.
				inc = g.gpsIPAddr.length() + cIpaddr.length(); s = splitLine(s) + cIpaddr + g.gpsIPAddr;
				inc = g.gpsTermname.length() + cTermname.length(); s = splitLine(s) + cTermname + g.gpsTermname;
				inc = g.gpsPrinter.length() + cPrinter.length(); s = splitLine(s) + cPrinter + g.gpsPrinter;
				if (g.gpsLog.equals("YES")){ 
					inc = cLog.length(); s = splitLine(s) + cLog; 
				}
				if (g.gpsTranslate.length() != 0){ 
					inc = (g.gpsTranslate.length() + cTranslate.length()); s = splitLine(s) + cTranslate + g.gpsTranslate; 
				}
				if (g.gpsDebug.equals("YES")){ 
					inc = cDebug.length(); s = splitLine(s) + cDebug; 
				}
				if (g.gpsInsess.equals("YES")){ 
					inc = cInsess.length(); s = splitLine(s) + cInsess; 
				}
				// PASSWORD is written only together with USER. A password without a user is left
				// out.
				if (g.gpsUser.length() != 0){ 
					inc = (g.gpsUser.length() + cUser.length()); s = splitLine(s) + cUser + g.gpsUser;
					if (g.gpsPassword.length() != 0){ 
						inc = (g.gpsPassword.length() + cPassword.length()); s = splitLine(s) + cPassword + g.gpsPassword; 
					}
				}
				if (g.gpsTarget.length() != 0){ 
					inc = (g.gpsTarget.length() + cTarget.length()); s = splitLine(s) + cTarget + g.gpsTarget; 
				}
				// LOGMODE is left out when it is DSC2K, as well as when it is empty.
				if (g.gpsLogmode.length() != 0 && !g.gpsLogmode.equals("DSC2K")){ 
					inc = (g.gpsLogmode.length() + cLogmode.length()); s = splitLine(s) + cLogmode + g.gpsLogmode; 
				}
				if (g.gpsMaxpages.length() != 0){ 
					inc = (g.gpsMaxpages.length() + cMaxpages.length()); s = splitLine(s) + cMaxpages + g.gpsMaxpages; 
				}
				if (g.gpsMaxlines.length() != 0){ 
					inc = (g.gpsMaxlines.length() + cMaxlines.length()); s = splitLine(s) + cMaxlines + g.gpsMaxlines; 
				}
				if (g.gpsMaxchars.length() != 0){ 
					inc = (g.gpsMaxchars.length() + cMaxchars.length()); s = splitLine(s) + cMaxchars + g.gpsMaxchars; 
				}
				if (g.gpsMaxidle.length() != 0){ 
					inc = (g.gpsMaxidle.length() + cMaxidle.length()); s = splitLine(s) + cMaxidle + g.gpsMaxidle; 
				}
				if (g.gpsRetrycount.length() != 0){ 
					inc = (g.gpsRetrycount.length() + cRetrycount.length()); s = splitLine(s) + cRetrycount + g.gpsRetrycount; 
				}
				if (g.gpsRetrytime.length() != 0){ 
					inc = (g.gpsRetrytime.length() + cRetrytime.length()); s = splitLine(s) + cRetrytime + g.gpsRetrytime; 
				}
				if (g.gpsNetRetrycount.length() != 0){ 
					inc = (g.gpsNetRetrycount.length() + cNetRetrycount.length()); s = splitLine(s) + cNetRetrycount + g.gpsNetRetrycount; 
				}
				if (g.gpsNetRetrytime.length() != 0){ 
					inc = (g.gpsNetRetrytime.length() + cNetRetrytime.length()); s = splitLine(s) + cNetRetrytime + g.gpsNetRetrytime; 
				}
				if (g.gpsInserts.length() != 0){ 
					inc = (g.gpsInserts.length() + cInserts.length()); s = splitLine(s) + cInserts + g.gpsInserts; 
				}
				if (g.gpsLinelen.length() != 0){
					inc = (g.gpsLinelen.length() + cLinelen.length()); s = splitLine(s) + cLinelen + g.gpsLinelen; 
				}
				if (g.gpsNoeject.equals("YES")){ 
					inc = cNoeject.length(); s = splitLine(s) + cNoeject; 
				}
				// QUEUING is written only for the value DISK.
				if (g.gpsQueuing.length() > 0 && g.gpsQueuing.equals("DISK")){
					inc = (g.gpsQueuing.length() + cQueuing.length()); s = splitLine(s) + cQueuing + g.gpsQueuing; 
				}
				if (g.gpsAltlen.length() != 0){ 
					inc = (g.gpsAltlen.length() + cAltlen.length()); s = splitLine(s) + cAltlen + g.gpsAltlen; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeSslds - Write SSL/TLS daemons
*/
	public void writeSslds ( ) throws IOException { 
		String s;
		out.println("*"); 
		out.println("* ------------------------------------------------");
		out.println("*  SSL/TLS DAEMONS");
		out.println("* ------------------------------------------------");
		out.println("*");
		Vector vSsld = data.vSslds;
		for (int i=0; i<vSsld.size(); i++){
			len = 0; inc = 0;
			Ssld s2 = (Ssld) vSsld.elementAt(i); 
			if (s2.sslId.length() > 0) {
				// The first line is printed directly with its own continuation marker. It bypasses
				// splitLine, and len does not include it.
				s = sprintf("DEFINE TLSD,ID=%s,DRIVER=%s,PORT=%s, -",s2.sslId, s2.sslDrv, s2.sslPort); out.println(s);
				// The second line starts with ten blanks, like the continuations from splitLine.
				// Its full length, blanks included, becomes inc and therefore len.
				s = sprintf("          PASSPORT=%s,MINVERS=%s,CIPHER=%s",s2.sslPassp, s2.sslMinvers, s2.sslCiphers); 
				inc = s.length(); s = splitLine(s);
				if (s2.sslType.length() > 0) { 
					inc = (s2.sslType.length() + cType.length()); s = splitLine(s) + cType + s2.sslType; 
				}
				if (s2.sslCertLib.length() > 0) { 
					inc = (s2.sslCertLib.length() + cCertLib.length()); s = splitLine(s) + cCertLib + s2.sslCertLib; 
				}
				if (s2.sslCertSublib.length() > 0) { 
					inc = (s2.sslCertSublib.length() + cCertSublib.length()); s = splitLine(s) + cCertSublib + s2.sslCertSublib; 
				}
				if (s2.sslCertMember.length() > 0) { 
					inc = (s2.sslCertMember.length() + cCertMember.length()); s = splitLine(s) + cCertMember + s2.sslCertMember; 
				}
				s = removeLeadingCommas(s);
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeLPDs - Write line printer daemons
*/
	public void writeLPDs ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  LINE PRINTER DAEMONS");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vLpds.size(); i++) {
			len = 0; inc = 0;
			Lpd l = (Lpd) data.vLpds.elementAt(i); 
			if (l.lpdPrinter.length() != 0) {
				// The header quotes QUEUE. The -4 removes the two placeholders, and the quotes
				// stay counted.
				s = sprintf("DEFINE LPD,PRINTER=%s,QUEUE='%s'",l.lpdPrinter,l.lpdQueue);
				inc = ("DEFINE LPD,PRINTER=%s,QUEUE='%s'".length() + l.lpdPrinter.length() + l.lpdQueue.length() - 4); s = splitLine(s);
				if (l.lpdLib.length() > 0){ 
					inc = (l.lpdLib.length() + cLib.length()); s = splitLine(s) + cLib + l.lpdLib; 
				}
				// SUBLIB is written whenever it is non-empty, whether or not LIB was written.
				if (l.lpdLib.length()>= 0 && l.lpdSublib.length() > 0){ 
					inc = (l.lpdSublib.length() + cSublib.length()); s = splitLine(s) + cSublib + l.lpdSublib; 
				}
				if (l.lpdTranslate.length() > 0){ 
					inc = (l.lpdTranslate.length() + cTranslate.length()); s = splitLine(s) + cTranslate + l.lpdTranslate; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeEvents - Write events (LPR)
*/
	public void writeEvents ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  EVENTS (LPR)");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vLprs.size(); i++) {
			len = 0; inc = 0;
			Lpr l = (Lpr) data.vLprs.elementAt(i); 
			if (l.lprID.length() > 0) {
				// TYPE=POWER is fixed. CLASS, QUEUE and ACTION are concatenated directly without
				// splitLine, and their combined length goes into inc in one step at the end.
				s = sprintf("DEFINE EVENT,ID=%s,TYPE=POWER",l.lprID);
				if (l.lprClass.length() != 0){ 
					s = s + cClass + l.lprClass; 
				}
				// QUEUE is written only for LST or PUN, and ACTION only for LPR, FTP or EMAIL. Any
				// other value leaves the keyword out.
				if (l.lprQueue.equals("LST")){ 
					s = s + cQueue + "LST";
				}else if (l.lprQueue.equals("PUN")){ 
					s = s + cQueue + "PUN"; 
				}
				if (l.lprAction.equals("LPR")){
					s = s + cAction + "LPR"; 
				}else if (l.lprAction.equals("FTP")){ 
					s = s + cAction + "FTP"; 
				}else if (l.lprAction.equals("EMAIL")){ 
					s = s + cAction + "EMAIL"; 
				}
				inc = s.length(); s = splitLine(s);
				// RETRY appears only when it is set to something other than 1. RETRY_TIME is
				// nested inside that branch and is also skipped when it is 13500, so a retry time
				// is never written on its own.
				if (l.lprRetrycount.length() > 0 && !l.lprRetrycount.equals("1")){ 
					inc = (l.lprRetrycount.length() + cRetry.length()); s = splitLine(s) + cRetry + l.lprRetrycount; 
					if (l.lprRetrytime.length() > 0 && !l.lprRetrytime.equals("13500")){ 
						inc = (l.lprRetrytime.length() + cRetrytime.length()); s = splitLine(s) + cRetrytime + l.lprRetrytime; 
					}
				}
				if (l.lprHostname.length() > 0){ 
					inc = (l.lprHostname.length() + cHostname.length()); s = splitLine(s) + cHostname + l.lprHostname; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeFiles - Write files
*/
	public void writeFiles ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  FILES");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vDFiles.size(); i++) {
			len = 0; inc = 0;
			DFile f = (DFile) data.vDFiles.elementAt(i); 
			// Entries without a PUBLIC name are skipped, so the PUBLIC test further down always
			// passes inside this branch.
			if (f.filPublic.length() != 0) {
				s = sprintf("DEFINE FILE,TYPE=%s",f.filType); 
				inc = ((strlen(f.filType) + strlen("DEFINE FILE,TYPE=%s") - 2)); s = splitLine(s);
				// DLBL is left out for ICCF and POWER files even when it is set.
				if (strlen(f.filDlbl) != 0 && strcmp(f.filType,"ICCF") != 0 && strcmp(f.filType,"POWER") != 0){ 
					inc = (strlen(f.filDlbl) + strlen(",DLBL=")); s = splitLine(s) + ",DLBL=" + f.filDlbl; 
				}
				if (strlen(f.filPublic) != 0){ 
					// ',PUBLIC=''' is 10 characters, which covers the two quotes placed around the
					// name.
					inc = (strlen(f.filPublic) + strlen(",PUBLIC=''")); s = splitLine(s) + ",PUBLIC='" + f.filPublic + "'"; 
				}
				if (strlen(f.filDriver) != 0){ 
					inc = (strlen(f.filDriver) + strlen(",DRIVER=")); s = splitLine(s) + ",DRIVER=" + f.filDriver; 
				}
				// The YES/NO flags are written only in their non-default direction: READONLY only
				// for YES, ALLOWSITE and CRLF only for NO, and CC only for NO, with TRCC=YES
				// nested under CC=NO.
				if (f.filReadonly.equals("YES")){ 
					inc = strlen(",READONLY=YES"); s = splitLine(s) + ",READONLY=YES"; 
				}
				if (f.filAllowsite.equals("NO")){ 
					inc = strlen(",ALLOWSITE=NO"); s = splitLine(s) + ",ALLOWSITE=NO"; 
				}
				if (f.filCC.equals("NO")){ 
					inc = strlen(",CC=NO"); s = splitLine(s) + ",CC=NO";
					if (f.filTRCC.equals("YES")){ 
						inc = strlen(",TRCC=YES"); s = splitLine(s) + ",TRCC=YES"; 
					}
				}
				if (f.filCRLF.equals("NO")){ 
					inc = strlen(",CRLF=NO"); s = splitLine(s) + ",CRLF=NO"; 
				}
				if (f.filRecfm.length() != 0){ 
					inc = (strlen(f.filRecfm) + strlen(",RECFM=")); s = splitLine(s) + ",RECFM=" + f.filRecfm; 
				}
				if (strlen(f.filBlocksize) != 0){ 
					// The keyword written is the literal BLKSIZE=, not the cBlocksize field.
					inc = (strlen(f.filBlocksize) + strlen(",BLKSIZE=")); s = splitLine(s) + ",BLKSIZE="+ f.filBlocksize; 
				}
				if (strlen(f.filLrecl) != 0){
					inc = (strlen(f.filLrecl) + strlen(",LRECL=")); s = splitLine(s) + ",LRECL=" + f.filLrecl; 
				}
				if (strlen(f.filTranslate) != 0){ 
					inc = (strlen(f.filTranslate) + strlen(",TRANSLATE=")); s = splitLine(s) + ",TRANSLATE=" + f.filTranslate; 
				}
				// NFSTIMER is skipped when it is empty or 0.
				if (strlen(f.filNFSTimer) != 0 && strcmp(f.filNFSTimer,"0") != 0){ 
					inc = (strlen(f.filNFSTimer) + strlen(",NFSTIMER=")); s= splitLine(s) + ",NFSTIMER=" + f.filNFSTimer; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeFilesys - write file systems
*/
	public void writeFilesys ( ) throws IOException { 
		String s= "";
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  FILE SYSTEM");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vFilesys.size(); i++) {
			len = 0; inc = 0;
			Filesys fs = (Filesys) data.vFilesys.elementAt(i); 
			// s is cleared for each entry, so an entry that matches no branch below writes
			// nothing.
			s = "";
			// LOCATION is chosen by precedence: SYSTEM first, then PARTITION, then a two-character
			// partition name, then a one-character class name. Entries that match none of these
			// are silently left out.
			if (fs.sysSystem.equals("YES")){ 
				s = "DEFINE FILESYS,LOCATION=SYSTEM";
				if (fs.sysTemp.equals("YES")){ 
					s = s + ",TYPE=TEMP"; 
				}else if (fs.sysPerm.equals("YES")) { 
					s = s + ",TYPE=PERM"; 
				}
			}else if (fs.sysPartition.equals("YES")){ 
				// A PARTITION location only ever gets TYPE=TEMP. A permanent flag is ignored here.
				s = "DEFINE FILESYS,LOCATION=PARTITION";
				if (fs.sysTemp.equals("YES")){ 
					s = s + ",TYPE=TEMP"; 
				}
			}else if (fs.sysPartname.length() == 2){ 
				s = "DEFINE FILESYS,LOCATION=" + fs.sysPartname;
				if (fs.sysTemp.equals("YES")){ 
					s = s + ",TYPE=TEMP"; 
				}else if (fs.sysPerm.equals("YES")) { 
					s = s + ",TYPE=PERM"; 
				}
			}else if (fs.sysClassname.length() == 1){ 
				s = "DEFINE FILESYS,LOCATION=" + fs.sysClassname;
				if (fs.sysTemp.equals("YES")){
					s = s + ",TYPE=TEMP"; 
				}else if (fs.sysPerm.equals("YES")){ 
					s = s + ",TYPE=PERM"; 
				}else if (fs.sysClass.equals("YES")){
					s = s + ",TYPE=CLASS"; 
				}
			}
			if (s.length() > 0) { out.println(s); countDEF++; }
		}
	}
/**
	writeModFiles - Write modify files
*/
	public void writeModFiles ( ) throws IOException {
		String s;
		// Only a single '*' line separates these statements from the FILES section before them.
		// There is no banner of their own.
		out.println("*");
		for (int i=0; i<data.vMFiles.size(); i++) {
			len = 0; inc = 0;
			MFile f = (MFile) data.vMFiles.elementAt(i); 
			// Entries without a PUBLIC name are skipped. The PUBLIC name also links each MODIFY to
			// its DEFINE FILE through getFileDef.
			if (strlen(f.modPublic) != 0) {
				s = sprintf("MODIFY FILE,PUBLIC='%s'",f.modPublic);
				inc = ((strlen(f.modPublic) + strlen("MODIFY FILE,PUBLIC='%s'") - 2)); s = splitLine(s);
				// Each operand is written only if it is set and differs from the same operand of
				// the DEFINE FILE with that PUBLIC name. If no such DEFINE FILE exists, getFileDef
				// returns an empty string, so every non-empty value is written.
				if (strlen(f.modDlbl) != 0 && strcmp(f.modType,"ICCF") != 0 && strcmp(f.modType,"POWER") != 0 && strcmp(getFileDef(f.modPublic,cDlbl),f.modDlbl) != 0){ 
					inc = (strlen(f.modDlbl) + strlen(",DLBL=")); s = splitLine(s) + ",DLBL="  + f.modDlbl; 
				}
				if (strlen(f.modDriver) != 0 && strcmp(getFileDef(f.modPublic,cDriver),f.modDriver) != 0){ 
					inc = (strlen(f.modDriver) + strlen(",DRIVER=")); s = splitLine(s) + ",DRIVER=" + f.modDriver; 
				}
				if (strlen(f.modTranslate) != 0 && strcmp(getFileDef(f.modPublic,cTranslate),f.modTranslate) != 0){ 
					inc = (strlen(f.modTranslate) + strlen(",TRANSLATE=")); s = splitLine(s) + ",TRANSLATE=" + f.modTranslate; 
				}
				if (strlen(f.modType) != 0 && strcmp(getFileDef(f.modPublic,cType),f.modType) != 0){ 
					inc = (strlen(f.modType) + strlen(",TYPE=")); s = splitLine(s) + ",TYPE=" + f.modType; 
				}
				if (strlen(f.modRecfm) != 0 && strcmp(getFileDef(f.modPublic,cRecfm),f.modRecfm) != 0){ 
					inc = (strlen(f.modRecfm) + strlen(",RECFM=")); s = splitLine(s) + ",RECFM=" + f.modRecfm; 
				}
				if (strlen(f.modBlocksize) != 0 && strcmp(getFileDef(f.modPublic,cBlocksize),f.modBlocksize) != 0){ 
					inc = (strlen(f.modBlocksize) + strlen(",BLKSIZE=")); s = splitLine(s) + ",BLKSIZE=" + f.modBlocksize; 
				}
				if (strlen(f.modLrecl) != 0 && strcmp(getFileDef(f.modPublic,cLrecl),f.modLrecl) != 0){ 
					inc = (strlen(f.modLrecl) + strlen(",LRECL=")); s = splitLine(s) + ",LRECL=" + f.modLrecl; 
				}
				if (strlen(f.modNFSTimer) != 0 && strcmp(getFileDef(f.modPublic,cNFSTimer),f.modNFSTimer) != 0){ 
					inc = (strlen(f.modNFSTimer) + strlen(",NFSTIMER=")); s = splitLine(s) + ",NFSTIMER=" + f.modNFSTimer; 
				}
				if (strlen(f.modAllowsite) != 0 && strcmp(getFileDef(f.modPublic,cAllowsite),f.modAllowsite) != 0){ 
					inc = (strlen(f.modAllowsite) + strlen(",ALLOWSITE=")); s = splitLine(s) + ",ALLOWSITE=" + f.modAllowsite; 
				}
				if (strlen(f.modCRLF) != 0 && strcmp(getFileDef(f.modPublic,cCrlf),f.modCRLF) != 0){ 
					inc = (strlen(f.modCRLF) + strlen(",CRLF=")); s = splitLine(s) + ",CRLF=" + f.modCRLF; 
				}
				if (strlen(f.modCC) != 0 && strcmp(getFileDef(f.modPublic,cCC),f.modCC) != 0){ 
					inc = (strlen(f.modCC) + strlen(",CC=")); s = splitLine(s) + ",CC=" + f.modCC; 
				}
				if (strlen(f.modTRCC) != 0 && strcmp(getFileDef(f.modPublic,cTrcc),f.modTRCC) != 0){ 
					inc = (strlen(f.modTRCC) + strlen(",TRCC=")); s = splitLine(s) + ",TRCC=" + f.modTRCC; 
				}
				// READONLY=YES is written for any type other than ICCF without comparing against
				// the definition. Every other case, including ICCF with YES, goes through the
				// comparison in the else branch.
				if (strcmp(f.modType,"ICCF") != 0 && f.modReadonly.equals("YES")){ 
					inc = strlen(",READONLY=YES"); s = splitLine(s) + ",READONLY=YES"; 
				}else if (strlen(f.modReadonly) != 0 && strcmp(getFileDef(f.modPublic,cReadonly),f.modReadonly) != 0){ 
					inc = (strlen(f.modReadonly) + strlen(",READONLY=")); s = splitLine(s) + ",READONLY=" + f.modReadonly; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeNfs - Write NFS server
*/
	public void writeNfs ( ) throws IOException { 
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  NETWORK FILE SYSTEM (NFS)");
		out.println("* ------------------------------------------------");
		out.println("*");
		// At most one NFSD is defined, and only when an ID is set. CONFIG is written as stored
		// even if it is empty, and this short statement is not wrapped.
		if (data.nfsId.length() > 0) { 
			s = sprintf("DEFINE NFSD,ID=%s,CONFIG=%s",data.nfsId,data.nfsCfgmember); 
			if (data.nfsTranslate.length() > 0){
				s = s + cTranslate + data.nfsTranslate; 
			}
			out.println(s); countDEF++;
		}
	}
/**
	writeMessages - Write message definitions
*/
	public void writeMessages ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  MESSAGE SETTINGS");
		out.println("* ------------------------------------------------");
		out.println("*");
		// Each message level is written only when set. PING_MESSAGE below is always written.
		if (data.msgCritical.length() > 0) {
			s = sprintf("SET MESSAGE CRITICAL    =  %s",data.msgCritical); out.println(s); countDEF++;
		}
		if (data.msgWarning.length() > 0) { 
			s = sprintf("SET MESSAGE WARNING     =  %s",data.msgWarning); out.println(s); countDEF++;
		}
		if (data.msgVital.length() > 0){
			s = sprintf("SET MESSAGE VITAL       =  %s",data.msgVital); out.println(s); countDEF++;
		}
		if (data.msgImportant.length() > 0){
			s = sprintf("SET MESSAGE IMPORTANT   =  %s",data.msgImportant); out.println(s); countDEF++;
		}
		if (data.msgInformation.length() > 0){
			s = sprintf("SET MESSAGE INFORMATION =  %s",data.msgInformation); out.println(s); countDEF++;
		}
		if (data.msgPingmsg.equals("YES") || data.msgPingmsg.equals("ON")) { 
			s = sprintf("SET PING_MESSAGE        =  %s","ON"); 
		}else { 
			s = sprintf("SET PING_MESSAGE        =  %s","OFF"); 
		}
		out.println(s); countDEF++;
	}
/**
	writeSecurity - Write security settings
*/
	public void writeSecurity ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  SECURITY SETTINGS");
		out.println("* ------------------------------------------------");
		out.println("*");
		// The four security switches are always written, with YES or ON mapped to ON and any other
		// value to OFF.
		if (data.secSecurity.equals("YES") || data.secSecurity.equals("ON")){
			s = sprintf("SET SECURITY            =  %s","ON"); 
		}else { 
			s = sprintf("SET SECURITY            =  %s","OFF"); 
		}
		out.println(s); countDEF++;
		if (data.secArpsec.equals("YES") || data.secArpsec.equals("ON")) { 
			s = sprintf("SET SECURITY_ARP        =  %s","ON");
		}else { 
			s = sprintf("SET SECURITY_ARP        =  %s","OFF"); 
		}
		out.println(s); countDEF++;
		if (data.secIpsec.equals("YES") || data.secIpsec.equals("ON")) { 
			s = sprintf("SET SECURITY_IP         =  %s","ON"); 
		}else { 
			s = sprintf("SET SECURITY_IP         =  %s","OFF"); 
		}
		out.println(s); countDEF++;
		if (data.secIsolation.equals("YES") || data.secIsolation.equals("ON")) { 
			s = sprintf("SET ISOLATION           =  %s","ON"); 
		}else { 
			s = sprintf("SET ISOLATION           =  %s","OFF"); 
		}
		out.println(s); countDEF++;
		// DEFINE SECURITY is written only when a driver is named. DATA is wrapped in quotes.
		if (data.secDriver.length() > 0){
			s = sprintf("DEFINE SECURITY,DRIVER=%s",data.secDriver); 
			if (data.secData.length() > 0){
				s += cData + "'" + data.secData + "'"; 
			}
			out.println(s); countDEF++;
		}
	}
/**
	writeOper - Write operation and startup settings
*/
	public void writeOper ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  OPERATION AND STARTUP RELATED SETTINGS");
		out.println("* ------------------------------------------------");
		out.println("*");
		if (data.mscConsolehold.equals("YES") || data.mscConsolehold.equals("ON")) { 
			s = sprintf("SET CONSOLE_HOLD        =  %s","ON"); 
		} else { 
			s = sprintf("SET CONSOLE_HOLD        =  %s","OFF"); 
		}
		out.println(s); countDEF++;
		if (data.mscRecord.equals("YES") || data.mscRecord.equals("ON")) { 
			s = sprintf("SET RECORD              =  %s","ON"); 
		}else { 
			s = sprintf("SET RECORD              =  %s","OFF"); 
		}
		out.println(s); countDEF++;	
		// At most one WAIT line is written. VTAM takes precedence over IPNET, which takes
		// precedence over TIME. TIME appends mscInterval as stored, without checking for empty.
		if (data.mscVtam.equals("YES") || data.mscVtam.equals("ON")) { 
			out.println("WAIT     VTAM"); countDEF++;
		}else{ 
			if (data.mscIpnet.equals("YES") || data.mscIpnet.equals("ON")) { 
				out.println("WAIT     IPNET"); countDEF++;
			}else{ 
				if (data.mscTime.equals("YES") || data.mscTime.equals("ON")) { 
					s = ("WAIT     TIME=" + data.mscInterval); out.println(s); countDEF++;
				}
			}
		}
	}
/**
	writeUsers - Write users 
*/
	public void writeUsers ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  PERMITTED USER IDS");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vUsers.size(); i++) {
			len = 0; inc = 0;
			User u = (User) data.vUsers.elementAt(i); 
			if (u.usrUser.length() > 0) {
				s = sprintf("DEFINE USER,ID=%s",u.usrUser);
				// The -2 removes the placeholder from the format length.
				inc = ((strlen(u.usrUser) + strlen("DEFINE USER,ID=%s")) - 2); s = splitLine(s);
				if (strlen(u.usrPassword) != 0){ 
					inc = (strlen(u.usrPassword) + strlen(",PASSWORD=")); s = splitLine(s) + ",PASSWORD=" + u.usrPassword; 
				}
				if (strlen(u.usrData) != 0){ 
					// ',DATA=''' is 8 characters, which covers the quotes placed around the user
					// data. PASSWORD is written as stored.
					inc = (strlen(u.usrData) + strlen(",DATA=''")); s = splitLine(s) + ",DATA='" + u.usrData + "'"; 
				}
				s = removeLeadingCommas(s); 
				out.println(s); countDEF++;
			}
		}
	}
/**
	writeInclude - Write include init member
	@param	include						Include-object
*/
	public void writeInclude (Include include) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  INCLUDE INITIALIZATION MEMBER");
		out.println("* ------------------------------------------------");
		out.println("*");
		// Writes INCLUDE with the member name, adding DELAY when the flag is set. writeAll calls
		// this once for each include at its placement point.
		s = sprintf("INCLUDE %s",include.incMember);
		if (include.bDelay) { 
			s += ",DELAY"; 
		}
		out.println(s); countDEF++;
	}
/**
	writeTranslation - Write translation table
*/
	public void writeTranslation ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  DEFINE TRANSLATION");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vTranslations.size(); i++) {
			len = 0; inc = 0;
			Translation t = (Translation) data.vTranslations.elementAt(i); 
			if (t.trnType.length() > 0) {
				// DOUBLE translations write TYPE=DOUBLE and never an ENTRY. Every other type
				// writes a bare DEFINE TRANSLATION followed by its ENTRY.
				if (t.trnType.equals("DOUBLE")) { 
					s = "DEFINE TRANSLATION" + cType + t.trnType; 
					inc = ("DEFINE TRANSLATION".length() + t.trnType.length() + cType.length()); s = splitLine(s);
				}else { 
					s = "DEFINE TRANSLATION"; inc = s.length(); s = splitLine(s);
				}
				if (!t.trnType.equals("DOUBLE")){
					if (t.trnEntry.length() > 0){ 
						inc = (t.trnEntry.length() + cEntry.length()); s = splitLine(s) + cEntry + t.trnEntry; 
					}
				}
				if (t.trnMember.length() > 0){ 
					inc = (t.trnMember.length() + cMember.length()); s = splitLine(s) + cMember + t.trnMember; 
				}
				if (t.trnName.length() > 0){
					inc = (t.trnName.length() + cName.length()); s = splitLine(s) + cName + t.trnName; 
				}
				if (t.trnEbcdic.length() > 0){ 
					inc = (t.trnEbcdic.length() + cEbcdic.length()); s = splitLine(s) + cEbcdic + t.trnEbcdic; 
				}
				if (t.trnAscii.length() > 0){
					inc = (t.trnAscii.length() + cAscii.length()); s = splitLine(s) + cAscii + t.trnAscii; 
				}
				s = removeLeadingCommas(s);
				out.println(s); countDEF++;
			}
						
			// The DEFAULT line is written for every flagged entry, even one skipped above for an
			// empty type. It uses trnEntry as the value even for DOUBLE, where no ENTRY was
			// written.
			if (t.bDefault) { 
				s = "DEFINE TRANSLATION" + cDefault + t.trnEntry; 
				out.println(s); countDEF++;
			}	
		}			
	}
/**
	writeNames - Write symbolic names
*/
	public void writeNames ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  SYMBOLIC NAMES");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vNames.size(); i++) {
			Name n = (Name) data.vNames.elementAt(i); 
			if (n.symName.length() > 45) { 
				out.println("DEFINE NAME,  -"); 
				s = "    NAME=" + n.symName + ", -"; 
				out.println(s);
				s = "    ";
			}else { 
				s = sprintf("DEFINE NAME,NAME=%s",n.symName); 
				s = s + "," ;
			}
			// The value is written as IPADDR= or SCRIPT= depending on the flag, never both.
			if (n.symIsIpaddr) { 
				s = s + "IPADDR=" + n.symValue; 
			}else { 
				s = s + "SCRIPT=" + n.symValue; 
			}	
			out.println(s); countDEF++;
		}
	}
/**
	writeMenus - Write menus
*/
	public void writeMenus ( ) throws IOException {
		String s;
		out.println("*");
		out.println("* ------------------------------------------------");
		out.println("*  MENUS FOR TELNET DAEMONS");
		out.println("* ------------------------------------------------");
		out.println("*");
		for (int i=0; i<data.vMenus.size(); i++) {
			Menu m = (Menu) data.vMenus.elementAt(i); 
			// Every menu entry is written, with no test for empty fields.
			s = sprintf("DEFINE MENU,ID=%s,MEMBER=%s",m.menMenu,m.menMember); 
			out.println(s); countDEF++;
		}
	}
/**
	writeUnknowns - Write unknown lines
*/
	public void writeUnknowns ( ) throws IOException {  
		// Takes only the lines selected in the panel's unknown-lines view. The banner appears only
		// when at least one line is selected. The lines are copied unchanged and are not counted
		// in countDEF.
		Object unknowns[] = panel.getUnknown().getSelectedLines();
		if (unknowns.length > 0) {
			out.println("*");
			out.println("* ------------------------------------------------");
			out.println("*  UNKNOWN LINES FROM INPUT FILE");
			out.println("* ------------------------------------------------");
			out.println("*");
			for (int i=0; i<unknowns.length; i++) {
				out.println((String)unknowns[i]);
			}
		}
	}
/**
	writeAll - Write all settings
*/
	public void writeAll ( ) throws IOException { 
		int i; 
		// Resets the counter so that the completion message reflects only this run.
		countDEF = 0; 
		String s;
		Vector vIncl;
		// The try/finally closes out whatever happens, including a failure in one of the panel
		// calls. After this method the writer cannot be used again.
		try {
		// createMember is called before anything is written. Its boolean result decides whether
		// the extra message naming data.bbkMember plus '.B' is shown at the end.
		boolean bVtam = panel.getDaemons().getVtam().createMember();
		out.println("* ------------------------------------------------"); 
		out.println(sprintf("*  %s.L",filename));
		out.println("*");
		out.println("*  TCP/IP For VSE/ESA Initialization Member");
		Date d = new Date();
		// Date.toString gives the current time in the default time zone. The header therefore
		// changes on every run.
		out.println(sprintf("*  Created %s",d.toString()));
		out.println("*  By TCP/IP For VSE/ESA Configuration Support");
		out.println("*  VSE/ESA 2.7 ");
		vIncl = data.vIncludes;
		// Write automatically included members (INCLUDE AT PLACE TOP)
		for (i=0; i<vIncl.size(); i++) {
			Include incl = (Include) vIncl.elementAt(i); 
			if (incl.incAfter == 1) { 
				writeInclude(incl); 
			}
		}
		// The order of the section calls fixes the layout of the member. Moving a call moves its
		// statements in the output, relative to the INCLUDE placement points as well.
		writeNetwork();
		writePerformance();
		writeLinks();
		writeAdapter();
		writeRoutes();
		// Write automatically included members (INCLUDE AFTER ROUTE)
		for (i=0; i<vIncl.size(); i++) {
			Include incl = (Include) vIncl.elementAt(i); 
			if (incl.incAfter == 3) { 
				writeInclude(incl); 
			}
		}
		writeHttpds(); 
		writeFTPDs(); 
		writeTelnetds(); 
		writeMenus();
		writeDNS();
		writeSslds();
		writeGopherds();
		// Write automatically included members (INCLUDE AFTER GOPHER)
		for (i=0; i<vIncl.size(); i++) {
			Include incl = (Include) vIncl.elementAt(i); 
			if (incl.incAfter == 4) { 
				writeInclude(incl); 
			}
		}
		writeLPDs(); 
		writeGpsds(); 
		writeEvents();
		// Write automatically included members (INCLUDE AFTER EVENT)
		for (i=0; i<vIncl.size(); i++) {
			Include incl = (Include) vIncl.elementAt(i); 
			if (incl.incAfter == 5) { 
				writeInclude(incl); 
			}
		}
		writeFiles(); 
		writeModFiles();
		writeFilesys();
		writeNfs(); 
		// The NFS panel's writeNfscfg runs right after the NFSD statement and before the includes
		// placed after NFS.
		panel.getFiles().getNfscfg().writeNfscfg();
		// Write automatically included members (INCLUDE AFTER NFS)
		for (i=0; i<vIncl.size(); i++) {
			Include incl = (Include) vIncl.elementAt(i); 
			if (incl.incAfter == 6) { 
				writeInclude(incl); 
			}
		}
		writeMessages(); 
		writeSecurity(); 
		writeNames(); 
		writeOper(); 
		writeTranslation(); 
		panel.getMisc().getJob().writeJob(); 
		// createMember is called a second time here. Its result is not used; bVtam from the first
		// call drives the message below.
		panel.getDaemons().getVtam().createMember();
		// Write automatically included members (INCLUDE AFTER END)
		for (i=0; i<vIncl.size(); i++) {
			Include incl = (Include) vIncl.elementAt(i); 
			if (incl.incAfter == 2) { 
				writeInclude(incl); 
			}
		}
		writeUnknowns();
		out.println("*");
		// Because PrintWriter swallows I/O exceptions, checkError (which also flushes) is the only
		// way a failed write becomes an exception. The exception message is the file name.
		if (out.checkError()) {
			throw new IOException(filename);
		}
		// Message 007 is filled through sprintf(String,String,int), so its text must contain %s
		// before %u. For example, 42 statements gives the file name followed later by 42.
		s = sprintf(lang.ID_MESSAGE007(),filename,countDEF); checker.showMessage(s);
		if (bVtam) {
			String b = data.bbkMember + ".B"; String s1 = sprintf(lang.ID_MESSAGE027(),b); checker.showMessage(s1);
		}
		} finally {
		out.close();
		}
	}
/**
	Replace %s in format string with string
	@param	format		Format
	@param	strValue	String to insert
	@return	String
*/
	public static String sprintf(String format, String strValue) {
		return format.substring(0,format.indexOf("%s")) + strValue + format.substring(format.indexOf("%s") + 2);
	}
/**
	Replace %u in format string with integer
	@param	format		Format
	@param	intValue	Integer to insert
	@return	String
*/
	public static String sprintf(String format, int intValue) {
		// Same as the string version, but for a %u placeholder and an int value. The format must
		// contain %u.
		return format.substring(0,format.indexOf("%u")) + intValue + format.substring(format.indexOf("%u") + 2);
	}
/**
	Replace two occurrences of %s in format string with two strings
	@param	format		Format
	@param	strValue1	String to insert
	@param	strValue2	String to insert
	@return	String
*/
	public static String sprintf(String format, String strValue1, String strValue2) {
		// Placeholders are located in the format before substitution, so a value that itself
		// contains %s is inserted literally and not substituted again. Each search starts two past
		// the previous hit.
		int a = format.indexOf("%s",0);
		int b = format.indexOf("%s",a + 2);
		return format.substring(0,a) + strValue1 + format.substring(a + 2,b) + strValue2 + format.substring(b + 2);
	}
/**
	Replace three occurrences of %s in format string with three strings
	@param	format		Format
	@param	strValue1	String to insert
	@param	strValue2	String to insert
	@param	strValue3	String to insert
	@return	String
*/
	public static String sprintf(String format, String strValue1, String strValue2, String strValue3) {
		// Needs at least three %s in the format. Any placeholders after the third are left as they
		// are.
		int a = format.indexOf("%s",0);
		int b = format.indexOf("%s",a + 2);
		int c = format.indexOf("%s",b + 2);
		return format.substring(0,a) + strValue1 + format.substring(a + 2,b) + strValue2 + format.substring(b + 2,c) + strValue3 + format.substring(c + 2);
	}
/**
	Replace five occurrences of %s in format string with five strings
	@param	format		Format
	@param	strValue1	String to insert
	@param	strValue2	String to insert
	@param	strValue3	String to insert
	@param	strValue4	String to insert
	@param	strValue5	String to insert
	@return	String
*/
	public static String sprintf(String format, String strValue1, String strValue2, String strValue3, String strValue4, String strValue5) {
		// Needs at least five %s placeholders, located left to right in the same way as the
		// shorter overloads.
		int a = format.indexOf("%s",0);
		int b = format.indexOf("%s",a + 2);
		int c = format.indexOf("%s",b + 2);
		int d = format.indexOf("%s",c + 2);
		int e = format.indexOf("%s",d + 2);
		return format.substring(0,a) + strValue1 + format.substring(a + 2,b) + strValue2 + format.substring(b + 2,c) + strValue3 + format.substring(c + 2,d) + strValue4 + format.substring(d + 2,e) + strValue5 + format.substring(e + 2);
	}
	/**
	Replace  %s in format string with string, and %u with integer
	@param	format		Format
	@param	strValue	String to insert
	@param	intValue	Integer to insert
	@return	String
*/
	public static String sprintf(String format, String strValue, int intValue) {
		// The %u is searched only after the first %s, so the format must list the string before
		// the number.
		int a = format.indexOf("%s",0);
		int b = format.indexOf("%u",a + 2);
		return format.substring(0,a) + strValue + format.substring(a + 2,b) + intValue + format.substring(b + 2);
	}
/**
	Checks if appending text of length <code>inc</code> would make the
	line longer than 70 characters; if so, the line is written with a
	continuation marker and an indented new line is returned
	@param	Line								Line to check
*/
	public String splitLine(String Line) {
		if (len + inc > 70) {
			Line += ", -";
			// A continuation line being flushed starts with blanks and a comma. That comma is
			// blanked before printing, just as the statement's last line is blanked by its caller.
			if (Line.trim().startsWith(",")) { 
				Line = removeLeadingCommas(Line); 
			}
			out.println(Line);
			// The 10 counts the indentation of the returned blanks. The ', -' marker added to the
			// flushed line is not counted on either line.
			len = 10 + inc;
			return "          ";
		}else {
			// If the piece fits, only len grows. The caller still appends the piece to the
			// returned string.
			len += inc;
			return Line;
		}	
	}
/**
	Replaces the first comma that follows indentation after a line split
	with a blank
	@param	Line								Line to check
*/
	public String removeLeadingCommas(String Line) {
		String s,m;
		s = "    ,";
		m = "     ";
		int idx;
		// Searches for four blanks followed by a comma anywhere in the line. Only the first match
		// is changed, and a match at index 0 is left alone. For example, ten blanks plus
		// ',DEV=0500' matches at index 6; the five characters from there become blanks, leaving
		// eleven blanks before DEV=0500.
		idx = Line.indexOf(s);
		if (idx > 0) { 
			Line = Line.substring(0,idx) + m + Line.substring(idx+m.length());
		}
		return Line;
	}
/**
	strcmp()
	@param	s1				String #1
	@param	s2				String #2
	@return	int
*/
	public int strcmp(String s1,String s2){
		// Returns only 0 or 1, never a negative value, so callers can use it for equality checks
		// only. A null s1 throws NullPointerException from equals.
		if (s1.equals(s2)) {
			return 0;
		}else{
			return 1;
		}
	}
/**
	strlen()
	@param	s					String
	@return	int
*/
	public int strlen(String s){
		// Plain length. A null argument throws NullPointerException.
		return s.length();
	}
/**
	Returns a file-definition during write
	@param	pub						PUBLIC-name of file
	@param	key						Key name  
*/
	public String getFileDef(String pub, String key) {
		DFile f;
		// Scans the DEFINE FILE list for the first entry with this PUBLIC name and returns the
		// field selected by key. key must have the same content as one of the c* keyword fields.
		for (int i=0; i<data.vDFiles.size(); i++) {
			f = (DFile) data.vDFiles.elementAt(i);
			if (f.filPublic.equals(pub)) { 
				if (key.equals(cType)){
					return f.filType;
				}else if (key.equals(cDlbl)){ 
					return f.filDlbl;
				}else if (key.equals(cDriver)){ 
					return f.filDriver;
				}else if (key.equals(cTranslate)){ 
					return f.filTranslate;
				}else if (key.equals(cRecfm)){ 
					return f.filRecfm;
				}else if (key.equals(cBlocksize)){ 
					return f.filBlocksize;
				}else if (key.equals(cLrecl)){ 
					return f.filLrecl;
				}else if (key.equals(cNFSTimer)){ 
					return f.filNFSTimer; 
				}else if (key.equals(cReadonly)){ 
					return f.filReadonly; 
				}else if (key.equals(cAllowsite)){ 
					return f.filAllowsite; 
				}else if (key.equals(cCrlf)){ 
					return f.filCRLF; 
				}else if (key.equals(cCC)){ 
					return f.filCC; 
				}else if (key.equals(cTrcc)){ 
					return f.filTRCC; 
				}
			}
		}
		// Returned when no entry has the PUBLIC name or the key matches none of the branches.
		// writeModFiles then treats every non-empty value as a change.
		return "";
	}
}
