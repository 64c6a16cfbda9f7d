/*
 * Gathers security and configuration data from a VSE system and exposes it through one facade. A
 * constructor either loads a properties file that names the host, the credentials and the member
 * location of each configuration source, or works the locations out from the live system. In that
 * second case it reads the TCP/IP INIT member from the active IPNET job's LIBDEF chain and the
 * connector config members from a StatusPlugin report. Either way, refresh then rebuilds one
 * reader per source (control file, BSTCNTL, TCP/IP, four connector configs, DTSECTAB, the merge
 * helper and the SIR command), and a failed build is printed and leaves that reader as it was. The
 * getters delegate to those readers, while getUser and the access methods combine control-file
 * users with BSTCNTL resources and DTSECTAB entries through PrepareMergedData.
 */
package com.ibm.vse.security;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.security.bstcntl.BSTCNTL;
import com.ibm.vse.security.bstcntl.BSTCNTLGroupDetails;
import com.ibm.vse.security.dtsectab.DTSECTAB;
import com.ibm.vse.security.iescntl.UserDetails;
import com.ibm.vse.security.iescntl.VSEControlFile;
import com.ibm.vse.security.ip.TCPIPConfig;
import com.ibm.vse.security.ip.TCPIPConfigDetails;
import com.ibm.vse.security.utils.SirCommand;
import com.ibm.vse.security.vcs.ConnectorLibrarianConfig;
import com.ibm.vse.security.vcs.ConnectorSSLConfig;
import com.ibm.vse.security.vcs.ConnectorSSLConfigDetails;
import com.ibm.vse.security.vcs.ConnectorServerConfig;
import com.ibm.vse.security.vcs.ConnectorServerConfigDetails;
import com.ibm.vse.security.vcs.ConnectorServerUserConfig;
import com.ibm.vse.security.vcs.ServerStatusData;
import com.ibm.vse.security.vcs.StatusPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.resource.ResourceException;

public class VSESecurity {

	/**
	 * Connection used by every reader built in refresh; each constructor sets it before refresh is
	 * called.
	 */
	VSESystem system;

	/**
	 * Each reader field below is replaced by refresh and stays null until a build succeeds; the
	 * delegating getters need it to be non-null.
	 */
	VSEControlFile myControlFile;

	BSTCNTL myBSTCNTL;

	DTSECTAB myDTSECTAB;

	/**
	 * Combines control-file user data with BSTCNTL and DTSECTAB lists for the access queries.
	 */
	PrepareMergedData myMatchData;

	ConnectorServerUserConfig myConnectorServerUserConfigFile;

	ConnectorServerConfig myConnectorServerConfigFile;

	ConnectorLibrarianConfig myConnectorLibrarianConfigFile;

	ConnectorSSLConfig myConnectorSSLConfigFile;

	TCPIPConfig myTCPIPConfigFile;

	/**
	 * Source of the system facts (levels, IPL data, CPU addresses) read by the getter block
	 * further down; it is built and refreshed last in refresh.
	 */
	SirCommand cmd;

	/**
	 * Holds the 64 generated group names; getGroupNames replaces it with a new list on every call.
	 */
	private ArrayList groupNameList;

	/*****************************************************************************************************************************************
	 * Creates an instance from the default properties file.
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws ResourceException 
	 */
	public VSESecurity() throws FileNotFoundException, IOException, ResourceException {
		// The relative name is resolved against the process working directory, as FileInputStream
		// does with any relative path.
		this("vsesecurity.properties");
	}

	/*****************************************************************************************************************************************
	 * Connects with the host, port and credentials read from the given properties file.
	 * @param propertiesFile - path of the properties file
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 * @throws ResourceException 
	 */
	public VSESecurity(String propertiesFile) throws FileNotFoundException, IOException, ResourceException {
		// Every key read here and in readSecurityProperties must be present, because getProperty
		// returns null for a missing key and the following trim then throws NullPointerException.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(propertiesFile);
		// The stream is closed even when load fails, and the exception still propagates to the
		// caller.
		try {
			p.load(in);
		} finally {
			in.close();
		}
		readSecurityProperties(p);
		VSEConnectionSpec spec = new VSEConnectionSpec();
		// hostname is kept only for getHostname; the connection itself goes to the address in
		// ipAddr, which InetAddress.getByName resolves now.
		hostname = p.getProperty("hostname").trim();
		spec.setIpAddress(InetAddress.getByName(p.getProperty("ipAddr").trim()));
		spec.setPort(Integer.parseInt(p.getProperty("port")));
		spec.setUserID(p.getProperty("userID").trim());
		spec.setPassword(p.getProperty("password").trim());
		spec.setLogonMode(true);
		system = new VSESystem(spec);
		system.setConnectionMode(true);
		// refresh runs before groupNameList is assigned; nothing in refresh reads that list.
		refresh();
		groupNameList = new ArrayList();
	}

	/*****************************************************************************************************************************************
	 * Uses the given system and the default properties file.
	 * @param system - connected VSE system
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public VSESecurity(VSESystem system) throws FileNotFoundException, IOException {
		this(system, "vsesecurity.properties");
	}

	/**
	 * These two constructors only fill in defaults: TCP/IP class '7', then the standard BSTCNTL
	 * file name and catalog, before handing over to the discovery constructor.
	 */
	public VSESecurity(VSESystem system, boolean discoverIPClass) {
		this(system, '7', discoverIPClass);
	}

	public VSESecurity(VSESystem system, char tcpipClass, boolean discoverIPClass) {
		this(system, tcpipClass, "VSE.BSTCNTL.FILE", "VSESP.USER.CATALOG", discoverIPClass);
	}

	/**
	 * Discovers configuration locations from the running system instead of a properties file, so
	 * lib, vselib and filename stay null, refreshDTSECTAB builds no DTSECTAB reader, and hostname
	 * stays empty.
	 */
	public VSESecurity(VSESystem system, char tcpipClass, String bsmFileName, String bsmFileCatalog, boolean discoverIPClass) {
		this.system = system;
		this.tcpipClass = tcpipClass;
		this.bsmFileName = bsmFileName;
		this.bsmFileCatalog = bsmFileCatalog;
		
		// Find the active IPNET job to read its LIBDEF search chain and INIT member
		VSEPower vsep = system.getVSEPower();
		// Through the search callbacks the Listener records the last POWER entry whose disposition
		// is '*'; it is removed afterwards so later events on the same VSEPower do not reach it.
		Listener listener = new Listener();
		vsep.addVSEResourceListener(listener);
		
		// Search failures are only printed, which leaves theEntry null and leads to the warning
		// path below.
		try {
			vsep.search(1, "*", "*", '*', "IPNET", true);
		} catch (ResourceException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		vsep.removeVSEResourceListener(listener);
		
		// The entry's output text is copied into sw; if no entry was found, sw stays empty, the
		// scan below finds nothing and tcpipName is left null.
		StringWriter sw = new StringWriter();
		
		try {
			if (listener.theEntry != null) {
				listener.theEntry.get(sw);
				sw.close();
			} else {
				System.out.println("Warning: active TCP/IP job could not be determined.");
			}
		} catch (ResourceException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BufferedReader br = new BufferedReader(new StringReader(sw.getBuffer().toString()));
		String line = "";
		ArrayList libs = new ArrayList();
		// Discovered INIT members are looked up with type L, both here and in the membership probe
		// below.
		tcpipType = "L";
		try {
			// Each '// LIBDEF' statement, together with its continuation lines, replaces libs, so
			// the last LIBDEF before the EXEC wins. The first '// EXEC IPNET' line carrying INIT=
			// supplies the member name and ends the scan; for '// EXEC
			// IPNET,SIZE=IPNET,INIT=IPINIT00' the group yields IPINIT00.
			while (line != null) {
				line = br.readLine();
				if (line != null && line.startsWith("// LIBDEF")) {
					libs = parseLibs(br, line);
				} else if (line != null && line.startsWith("// EXEC IPNET")) {
					Pattern p = Pattern.compile("INIT=(\\w+)");
					Matcher m = p.matcher(line);
					if (m.find()) {
						tcpipName = m.group(1);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Use the first sublibrary in the search chain that contains the INIT member
		for (int n = 0; n < libs.size(); n++) {
			try {
				String lib = ((String[])libs.get(n))[0];
				String acom = ((String[])libs.get(n))[1];
				VSELibraryMember member = new VSELibraryMember(system, lib, acom, tcpipName,
						"L");
				member.refresh();
				tcpipLibrary = lib;
				tcpipSublibrary = acom;
				break;
			} catch (ResourceException e) {
				continue;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The StatusPlugin report reaches listener2 as ServerStatusData, whose DD: paths overwrite
		// the four connector config locations; this has to happen before refresh so the connector
		// readers use those locations.
		try {
			StatusPlugin sp = new StatusPlugin(system);
			Listener listener2 = new Listener();
			sp.addVSEResourceListener(listener2);
			sp.refresh();
			sp.removeVSEResourceListener(listener2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refresh();
	}
	
	/**
	 * Returns the [library, sublibrary] pairs from a LIBDEF statement and from any continuation
	 * lines that follow it.
	 */
	private ArrayList parseLibs(BufferedReader br, String line) {
		ArrayList respond = new ArrayList();
		parseLines(br, line, respond);
		return respond;
	}

	/**
	 * A line ending in '*' or 'X' continues on the next line, which is read from br and parsed
	 * recursively, so br is left just after the last continuation line. Any exception while
	 * following a continuation, including reaching the end of input, silently stops collection
	 * with the pairs found so far.
	 */
	private void parseLines(BufferedReader br, String line, ArrayList res) {
		parseLine(line, res);
		if (line.endsWith("*") || line.endsWith("X")) {
			try {
				line = br.readLine();
				parseLines(br, line, res);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Extracts the comma list between '(' and ')' and adds each token that has a dot after its
	 * first character as a [library, sublibrary] pair; other tokens are dropped. For example, '//
	 * LIBDEF *,SEARCH=(PRD1.BASE,PRD2.CONFIG)' gives [PRD1,BASE] and [PRD2,CONFIG].
	 */
	private void parseLine(String line, ArrayList res) {
		// With no '(' indexOf gives -1, so zS becomes 0 and a continuation line is read from its
		// start.
		int zS = line.indexOf("(") + 1;
		if (zS < 0) {
			zS = 0;
		}
		int zE = line.indexOf(")");
		// With no ')', the list ends at the continuation mark: the last '*', unless that '*' is
		// the one in 'LIBDEF *' itself, and otherwise the last 'X'. For '// LIBDEF
		// *,SEARCH=(PRD1.BASE, *' the trailing '*' ends the list, PRD1.BASE is taken and the blank
		// token is dropped.
		if (zE < 0) {
			zE = line.lastIndexOf("*");
			if (zE == line.indexOf("LIBDEF *") + 7) {
				zE = -1;
			}
		}
		if (zE < 0) {
			zE = line.lastIndexOf("X");
		}
		// A line with no end marker is reported and contributes no pairs.
		if (zE < 0) {
			System.out.println("Error: Cannot parse LIBDEF: " + line);
			return;
		}
		String libdefs = line.substring(zS, zE);
		StringTokenizer st = new StringTokenizer(libdefs, ",");
		while (st.hasMoreTokens()) {
			String stn = st.nextToken().trim();
			if (stn.indexOf(".") > 0) {
				String lib = stn.substring(0, stn.indexOf(".")).trim();
				String acom = stn.substring(stn.indexOf(".") + 1).trim();
				res.add(new String[] {
								lib, acom
				});
			}
		}
	}

	/*****************************************************************************************************************************************
	 * Uses the given system and the settings in the given properties file.
	 * @param system - connected VSE system
	 * @param propertiesFile - path of the properties file
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public VSESecurity(VSESystem system, String propertiesFile) throws FileNotFoundException, IOException {
		// Uses the caller's connection, so no connection keys are read and hostname stays empty;
		// the BSTCNTL name and catalog keep their field defaults.
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(propertiesFile);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		readSecurityProperties(p);
		this.system = system;
		refresh();
	}

	private char tcpipClass = '7';

	public void setTcpipClass(char c) {
		tcpipClass = c;
	}

	/**
	 * Reads the location keys for every configuration source, and each key must be present because
	 * every value is trimmed. With all keys present lib is set, so refreshDTSECTAB takes its ICCF
	 * branch.
	 */
	private void readSecurityProperties(Properties p) {

		lib = p.getProperty("iccflibrary").trim();
		name = p.getProperty("iccfname").trim();
		vselib = p.getProperty("vselibrary").trim();
		vsename = p.getProperty("vsename").trim();
		vsesublibrary = p.getProperty("vsesublibrary").trim();
		vsetype = p.getProperty("vsetype").trim();
		filename = p.getProperty("filename").trim();
		connectorLibrarianConfig_Library = p.getProperty("ConnectorLibrarianConfig_Library").trim();
		connectorLibrarianConfig_Sublibrary = p.getProperty("ConnectorLibrarianConfig_Sublibrary").trim();
		connectorLibrarianConfig_Name = p.getProperty("ConnectorLibrarianConfig_Name").trim();
		connectorLibrarianConfig_Type = p.getProperty("ConnectorLibrarianConfig_Type").trim();
		connectorServerConfig_Library = p.getProperty("ConnectorServerConfig_Library").trim();
		connectorServerConfig_Sublibrary = p.getProperty("ConnectorServerConfig_Sublibrary").trim();
		connectorServerConfig_Name = p.getProperty("ConnectorServerConfig_Name").trim();
		connectorServerConfig_Type = p.getProperty("ConnectorServerConfig_Type").trim();
		connectorServerUserConfig_Library = p.getProperty("ConnectorServerUserConfig_Library").trim();
		connectorServerUserConfig_Sublibrary = p.getProperty("ConnectorServerUserConfig_Sublibrary").trim();
		connectorServerUserConfig_Name = p.getProperty("ConnectorServerUserConfig_Name").trim();
		connectorServerUserConfig_Type = p.getProperty("ConnectorServerUserConfig_Type").trim();
		connectorSSLConfig_Library = p.getProperty("ConnectorSSLConfig_Library").trim();
		connectorSSLConfig_Sublibrary = p.getProperty("ConnectorSSLConfig_Sublibrary").trim();
		connectorSSLConfig_Name = p.getProperty("ConnectorSSLConfig_Name").trim();
		connectorSSLConfig_Type = p.getProperty("ConnectorSSLConfig_Type").trim();
		tcpipLibrary = p.getProperty("TCPIP_Library").trim();
		tcpipSublibrary = p.getProperty("TCPIP_Sublibrary").trim();
		tcpipName = p.getProperty("TCPIP_Name").trim();
		tcpipType = p.getProperty("TCPIP_Type").trim();

	}

	/**
	 * Each refresh helper below builds a new reader and assigns it only on success. A
	 * ResourceException or IOException is printed to standard output, and the field keeps its
	 * previous value.
	 */
	private void refreshVSEControlFile() {
		try {
			myControlFile = new VSEControlFile(system);
		} catch (ResourceException e) {
			System.out.println("VSE.CONTROL.FILE Resource not reachable : " + e);
		} catch (IOException e) {
			System.out.println("VSE.CONTROL.FILE IOException : " + e);
		}
	}

	/**
	 * Uses bsmFileCatalog and bsmFileName, which hold the field defaults unless the five-argument
	 * constructor supplied others.
	 */
	private void refreshBSMControlFile() {
		try {
			myBSTCNTL = new BSTCNTL(system, bsmFileCatalog, bsmFileName);
		} catch (ResourceException e) {
			System.out.println("BSTCNTL Resource not reachable : " + e);
		} catch (IOException e) {
			System.out.println("BSTCNTL  IOException : " + e);
		}
	}

	/**
	 * The location comes from the properties file or, in the discovery constructors, from the
	 * IPNET job scan.
	 */
	private void refreshTCPIP() {
		try {
			myTCPIPConfigFile = new TCPIPConfig(system, tcpipLibrary, tcpipSublibrary, tcpipName, tcpipType);
		} catch (ResourceException e) {
			System.out.println("TCP/IP Config File Resource not reachable : " + e);
		} catch (IOException e) {
			System.out.println("TCP/IP Config File IOException : " + e);
		}
	}

	/**
	 * The four connector readers take their member locations from the properties file or from the
	 * StatusPlugin paths parsed by Listener.
	 */
	private void refreshConnectorSrvUserCfg() {
		try {
			myConnectorServerUserConfigFile = new ConnectorServerUserConfig(system, connectorServerUserConfig_Library, connectorServerUserConfig_Sublibrary, connectorServerUserConfig_Name,
					connectorServerUserConfig_Type);
		} catch (ResourceException e) {
			System.out.println("Connnector Server User Config File Resource not reachable : " + e);
		} catch (IOException e) {
			System.out.println("Connnector Server User Config File IOException : " + e);
		}
	}

	private void refreshConnectorServerCfg() {
		try {
			myConnectorServerConfigFile = new ConnectorServerConfig(system, connectorServerConfig_Library, connectorServerConfig_Sublibrary, connectorServerConfig_Name, connectorServerConfig_Type);
		} catch (ResourceException e) {
			System.out.println("Connnector Server Config File Resource not reachable : " + e);
		} catch (IOException e) {
			System.out.println("Connnector Server Config File IOException : " + e);
		}
	}

	private void refreshConnectorServerLibCfg() {
		try {
			myConnectorLibrarianConfigFile = new ConnectorLibrarianConfig(system, connectorLibrarianConfig_Library, connectorLibrarianConfig_Sublibrary, connectorLibrarianConfig_Name,
					connectorLibrarianConfig_Type);
		} catch (ResourceException e) {
			System.out.println("Connnector Librarian Config File Resource not reachable : " + e);
		} catch (IOException e) {
			System.out.println("Connnector Librarian Config File IOException : " + e);
		}
	}

	private void refreshConnectorServerSSL() {
		try {
			myConnectorSSLConfigFile = new ConnectorSSLConfig(system, connectorSSLConfig_Library, connectorSSLConfig_Sublibrary, connectorSSLConfig_Name, connectorSSLConfig_Type);
		} catch (ResourceException e) {
			System.out.println("Connnector SSL Config File Resource not reachable : " + e);
		} catch (IOException e) {
			System.out.println("Connnector SSL Config File IOException : " + e);
		}
	}

	/**
	 * Chooses the source in a fixed order: the ICCF library number lib with member name, else the
	 * librarian member vselib/vsesublibrary/vsename/vsetype, else a local file. lib must parse as
	 * a decimal int; a NumberFormatException is not caught here and propagates out of refresh.
	 * When all three are null nothing is built.
	 */
	private void refreshDTSECTAB() {
		try {
			if (lib != null) {
				myDTSECTAB = DTSECTAB.getInstanceICCF(system, Integer.parseInt(lib), name);
			} else if (vselib != null) {
				myDTSECTAB = DTSECTAB.getInstanceLIBR(system, vselib, vsesublibrary, vsename, vsetype);
			} else if (filename != null) {
				File f = new File(filename);
				myDTSECTAB = DTSECTAB.getInstanceLOCAL(system, f);
			}
		} catch (ResourceException e) {
			System.out.println("DTSECTAB Resource not reachable : " + e);
		} catch (IOException e) {
			System.out.println("DTSECTAB IOException : " + e);
		}
	}

	/**
	 * Catches Throwable, so even an Error from the constructor is only printed and myMatchData
	 * keeps its old value.
	 */
	private void refreshMatchedData() {
		try {
			myMatchData = new PrepareMergedData();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * If cmd.refresh fails, cmd still holds the new SirCommand, unlike the other helpers, which
	 * assign only on success.
	 */
	private void refreshCmd() {
		try {
			cmd = new SirCommand(system);
			cmd.refresh();
		} catch (ResourceException e) {
			System.out.println("SIR command ResourceException : " + e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("SIR command IOException : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds every reader from the current location fields in this order. A checked failure in
	 * one step does not stop the others, but an unchecked exception, such as the one from
	 * DTSECTAB's lib parse, ends the sequence.
	 */
	public void refresh() {
		refreshVSEControlFile();
		refreshBSMControlFile();
		refreshTCPIP();
		refreshConnectorSrvUserCfg();
		refreshConnectorServerCfg();
		refreshConnectorServerLibCfg();
		refreshConnectorServerSSL();
		refreshDTSECTAB();
		refreshMatchedData();
		refreshCmd();
	}

	/**
	 * Builds the control-file reader on demand if it has never been built, then returns its user
	 * list.
	 */
	public ArrayList getUsersFromControlFile() {
		if (myControlFile == null) {
			refreshVSEControlFile();
		}
		return myControlFile.getVSEControlFileUserList();
	}

	/**
	 * Returns the control-file entry for userid, enriched with its BSTCNTL resource access,
	 * DTSECTAB access and group entries, each computed by PrepareMergedData. The entry from the
	 * control-file reader is modified in place. When the control file has no such user the result
	 * is null and nothing is computed.
	 */
	public UserDetails getUser(String userid) {
		UserDetails ud = myControlFile.getUsers(userid);
		if (ud != null) {
			ud.setResourceAccess(getResourceUserAccess(ud.getUserID()));
			ud.setDTSECTABAccess(getDTSECTABUserAccess(ud.getUserID()));
			ud.setGroupEntries(getGroupUserEntries(ud.getUserID()));
		}
		return ud;
	}

	/**
	 * The BSTCNTL getters below delegate to the current myBSTCNTL reader.
	 */
	public ArrayList getBSTCNTLGroupUsers() {
		return myBSTCNTL.getGroupList();
	}

	public BSTCNTLGroupDetails getGroupDetails(String group, String resource) {
		return myBSTCNTL.getGroupDetails(group, resource);
	}

	public ArrayList getVSEMEMResourceList() {
		return myBSTCNTL.getVSEMEMResourceList();
	}

	public ArrayList getACICSPCTResourceList() {
		return myBSTCNTL.getACICSPCTResourceList();
	}

	public ArrayList getAPPLResourceList() {
		return myBSTCNTL.getAPPLResourceList();
	}

	public ArrayList getDATASETResourceList() {
		return myBSTCNTL.getDATASETResourceList();
	}

	public ArrayList getDCICSDCTResourceList() {
		return myBSTCNTL.getDCICSDCTResourceList();
	}

	public ArrayList getFACILITYResourceList() {
		return myBSTCNTL.getFACILITYResourceList();
	}

	public ArrayList getFCICSFCTResourceList() {
		return myBSTCNTL.getFCICSFCTResourceList();
	}

	public ArrayList getJCICSJCTResourceList() {
		return myBSTCNTL.getJCICSJCTResourceList();
	}

	public ArrayList getMCICSPPTResourceList() {
		return myBSTCNTL.getMCICSPPTResourceList();
	}

	public ArrayList getSCICSTSTResourceList() {
		return myBSTCNTL.getSCICSTSTResourceList();
	}

	public ArrayList getTCICSTRNResourceList() {
		return myBSTCNTL.getTCICSTRNResourceList();
	}

	public ArrayList getVSELIBResourceList() {
		return myBSTCNTL.getVSELIBResourceList();
	}

	public ArrayList getVSESLIBResourceList() {
		return myBSTCNTL.getVSESLIBResourceList();
	}

	/**
	 * Each system-fact getter below reads its value from cmd, stores it in its field and returns
	 * it; the field only mirrors the latest read.
	 */
	private String vmSystem = "";

	public String getVMSystem() {
		vmSystem = cmd.getVMSystem();
		return vmSystem;
	}

	private String iplDateAndTime = "";

	public String getIplDateAndTime() {
		iplDateAndTime = cmd.getIplDateAndTime();
		return iplDateAndTime;
	}

	private String vsesystem = "";

	public String getSystemLevel() {
		vsesystem = cmd.getSystemLevel();
		return vsesystem;
	}

	private String afLevel = "";

	public String getAFLevel() {
		afLevel = cmd.getAFLevel();
		return afLevel;
	}

	private String powerLevel = "";

	public String getPowerLevel() {
		powerLevel = cmd.getPowerLevel();
		return powerLevel;
	}

	private String iplProc = "";

	public String getIplProc() {
		iplProc = cmd.getIplProc();
		return iplProc;
	}

	private String jclProc = "";

	public String getJclProc() {
		jclProc = cmd.getJclProc();
		return jclProc;
	}

	private String supvr = "";

	public String getSupervisorPhase() {
		supvr = cmd.getSupervisorPhase();
		return supvr;
	}

	private String turbo = "";

	public String getTDStatus() {
		turbo = cmd.getTDStatus();
		return turbo;
	}

	private String secmgr = "";

	public String getSecMgr() {
		secmgr = cmd.getSecMgr();
		return secmgr;
	}

	private String security = "";

	public String getSecurity() {
		security = cmd.getSecurity();
		return security;
	}

	private String iplDevice = "";

	public String getIplDevice() {
		iplDevice = cmd.getIplDevice();
		return iplDevice;
	}

	private long pageInTotal = 0;

	public long getPageInTotal() {
		pageInTotal = cmd.getPageInTotal();
		return pageInTotal;
	}

	private long pageInExp2Avg = 0;

	public long getPageInExp2Avg() {
		pageInExp2Avg = cmd.getPageInExp2Avg();
		return pageInExp2Avg;
	}

	private long pageOutTotal = 0;

	public long getPageOutTotal() {
		pageOutTotal = cmd.getPageOutTotal();
		return pageOutTotal;
	}

	private long pageOutUnc = 0;

	public long getPageOutUnc() {
		pageOutUnc = cmd.getPageOutUnc();
		return pageOutUnc;
	}

	private long pageOutUncExp2Avg = 0;

	public long getPageOutUncExp2Avg() {
		pageOutUncExp2Avg = cmd.getPageOutUncExp2Avg();
		return pageOutUncExp2Avg;
	}

	private long pageOutPre = 0;

	public long getPageOutPre() {
		pageOutPre = cmd.getPageOutPre();
		return pageOutPre;
	}

	private long pageOutPreExp2Avg = 0;

	public long getPageOutPreExp2Avg() {
		pageOutPreExp2Avg = cmd.getPageOutPreExp2Avg();
		return pageOutPreExp2Avg;
	}

	/**
	 * Task, partition, copy-block, channel-queue and label-segment counters each have a current, a
	 * high-mark and a maximum field, all starting at 0.
	 */
	private long tasksAtt = 0;

	private long tasksAttHiMark = 0;

	private long tasksAttMax = 0;

	/**
	 * Selectors for the mark argument of the counter getters; any other value makes those getters
	 * return -1.
	 */
	public static final int DEFAULT = 0;

	public static final int HI_MARK = 1;

	public static final int MAX = 2;

	/**
	 * For example, getTasksAtt(HI_MARK) returns tasksAttHiMark, while getTasksAtt(5) returns -1.
	 */
	public long getTasksAtt(int mark) {
		if (mark == DEFAULT) {
			return tasksAtt;
		} else if (mark == HI_MARK) {
			return tasksAttHiMark;
		} else if (mark == MAX) {
			return tasksAttMax;
		} else {
			return -1L;
		}
	}

	private long dynParts = 0;

	private long dynPartsHiMark = 0;

	private long dynPartsMax = 0;

	public long getDynParts(int mark) {
		if (mark == DEFAULT) {
			return dynParts;
		} else if (mark == HI_MARK) {
			return dynPartsHiMark;
		} else if (mark == MAX) {
			return dynPartsMax;
		} else {
			return -1L;
		}
	}

	private long copyBlks = 0;

	private long copyBlksHiMark = 0;

	private long copyBlksMax = 0;

	public long getCopyBlks(int mark) {
		if (mark == DEFAULT) {
			return copyBlks;
		} else if (mark == HI_MARK) {
			return copyBlksHiMark;
		} else if (mark == MAX) {
			return copyBlksMax;
		} else {
			return -1L;
		}
	}

	private long chanqUsed = 0;

	private long chanqUsedHiMark = 0;

	private long chanqUsedMax = 0;

	public long getChanQUsed(int mark) {
		if (mark == DEFAULT) {
			return chanqUsed;
		} else if (mark == HI_MARK) {
			return chanqUsedHiMark;
		} else if (mark == MAX) {
			return chanqUsedMax;
		} else {
			return -1L;
		}
	}

	private long lblSegm = 0;

	private long lblSegmHiMark = 0;

	private long lblSegmMax = 0;

	public long getLblSegm(int mark) {
		if (mark == DEFAULT) {
			return lblSegm;
		} else if (mark == HI_MARK) {
			return lblSegmHiMark;
		} else if (mark == MAX) {
			return lblSegmMax;
		} else {
			return -1L;
		}
	}

	private Vector vCPUAddrs;

	/**
	 * Returns a shallow clone, so callers cannot change the cached vector itself, though they
	 * share its elements.
	 */
	public Vector getCPUAddrs(){
		vCPUAddrs = cmd.getCPUAddrs();
		return (Vector)vCPUAddrs.clone();
	}

	/**
	 * Counts the entries of a fresh cmd read rather than the cached vector.
	 */
	public int getNumCPUs() {
		vCPUAddrs = cmd.getCPUAddrs();
		return vCPUAddrs.size();
	}

	private String cpuID_VM = "";

	private String cpuID_VSE = "";

	/**
	 * These initial texts are returned only until the matching getter first stores cmd's value.
	 */
	private String processor = "Unknown Processor";

	private String userID = "Unknown user ID";

	private String procMode = "";

	public String getCpuID_VM() {
		cpuID_VM = cmd.getCpuID_VM();
		return cpuID_VM;
	}

	public String getCpuID_VSE() {
		cpuID_VSE = cmd.getCpuID_VSE();
		return cpuID_VSE;
	}

	public String getProcessor() {
		processor = cmd.getProcessor();
		return processor;
	}

	public String getUserID() {
		userID = cmd.getUserID();
		return userID;
	}

	public String getProcMode() {
		procMode = cmd.getProcMode();
		return procMode;
	}

	/**
	 * The connector, TCP/IP and DTSECTAB getters below delegate to the readers built by refresh.
	 */
	public ArrayList getConnectorServerUserConfigUserList() throws ResourceException, IOException {
		return myConnectorServerUserConfigFile.getUserList();
	}

	public ArrayList getConnectorServerUserConfigIpList() throws ResourceException, IOException {
		return myConnectorServerUserConfigFile.getIPList();
	}

	public ConnectorServerConfigDetails getConnectorServerConfigFileDetails() {
		return myConnectorServerConfigFile.getConnectorServerConfigDetails();
	}

	public TCPIPConfigDetails getTCPIPConfigDetails() {
		return myTCPIPConfigFile.getTCPIPConfigDetails();
	}

	public ArrayList getConnectorLibrarianConfigList() {
		return myConnectorLibrarianConfigFile.getConnectorLibrarianConfigList();
	}

	public ConnectorSSLConfigDetails getConnectorSSLConfigDetails() {
		return myConnectorSSLConfigFile.getConnectorSSLConfigDetails();
	}

	public ArrayList getDTSECTABDetailsList() {
		return myDTSECTAB.getDTSECTABDetailsList();
	}

	public ArrayList getDTSECTABUsersList() {
		return myDTSECTAB.getDTSECTABUsersList();
	}

	/**
	 * Joins the user's control-file parameters with the whole BSTCNTL resource list through
	 * PrepareMergedData; the list created first is replaced by that result.
	 */
	public ArrayList getResourceUserAccess(String userID) {
		ArrayList resourceUserDetails = new ArrayList();
		resourceUserDetails = myMatchData.resourceUserAccess(myControlFile.getUserParameters(userID), myBSTCNTL.getResource_List());
		return resourceUserDetails;
	}

	/**
	 * Sets the resource access on the given entry and returns that same object.
	 */
	private UserDetails matchResourceAndUser(UserDetails entry) {
		entry.setResourceAccess(getResourceUserAccess(entry.getUserID()));
		return entry;
	}

	/**
	 * Matches the user's control-file parameters against the BSTCNTL group list.
	 */
	public ArrayList getGroupUserEntries(String userID) {
		ArrayList groupUserEntries = new ArrayList();
		groupUserEntries = myMatchData.groupUserEntries(myControlFile.getUserParameters(userID), myBSTCNTL.getGroupList());
		return groupUserEntries;
	}

	/**
	 * Uses the fixed names GROUP01 to GROUP64 rather than the groups read from BSTCNTL.
	 */
	public ArrayList getResourceGroupAccess() {
		ArrayList resourceGroupDetails = new ArrayList();
		resourceGroupDetails = myMatchData.resourceGroupAccess(getGroupNames(), myBSTCNTL.getResource_List());
		return resourceGroupDetails;
	}

	/**
	 * Returns the same value as getSecMgr but does not update the secmgr field.
	 */
	public String getSecurityManager() {
		return cmd.getSecMgr();
	}

	/**
	 * Passes the user's control-file entry, which getUser treats as possibly null, and the
	 * DTSECTAB detail list to PrepareMergedData.
	 */
	public ArrayList getDTSECTABUserAccess(String userID) {
		ArrayList dtsectabUserAccess = new ArrayList();
		dtsectabUserAccess = myMatchData.getDTSECTAB_User_Access(myControlFile.getUsers(userID), getDTSECTABDetailsList());
		return dtsectabUserAccess;
	}

	// Builds the names GROUP01 .. GROUP64
	private ArrayList getGroupNames() {
		groupNameList = new ArrayList();
		// Single digits are zero-padded: i=1 gives GROUP01 and i=9 gives GROUP09. The second loop
		// covers 10 to 64 unpadded, for 64 names in total.
		for (int i = 1; i < 10; i++) {
			String workString = "GROUP";
			workString = workString + "0" + i;
			groupNameList.add(workString);
		}
		for (int i = 10; i < 65; i++) {
			String workString = "GROUP";
			workString = workString + i;
			groupNameList.add(workString);
		}
		return groupNameList;
	}

	/**
	 * Empty unless the constructor that reads connection settings from a properties file was used.
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * Inner listener that writes into the enclosing object's fields. For POWER search results it
	 * keeps the last entry with disposition '*', and for StatusPlugin results it parses the four
	 * connector config paths.
	 */
	private class Listener implements VSEResourceListener {
		/**
		 * Null until a matching entry is delivered; the constructor prints a warning when it stays
		 * null.
		 */
		public VSEPowerEntry theEntry;
		public void listStarted(VSEResourceEvent e) {
		}
		public void listAdded(VSEResourceEvent e) {
			VSEResource obj = e.getData();
			if (obj instanceof VSEPowerEntry) {
				VSEPowerEntry entry = (VSEPowerEntry)obj;
				try {
					// A later matching entry replaces an earlier one, so when several active
					// entries are reported the last one wins. An exception while reading the
					// disposition is printed and that entry is skipped.
					if (entry.getDisposition() == '*') {
						theEntry = entry;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				if (obj instanceof ServerStatusData) {
					ServerStatusData data = (ServerStatusData)obj;
					// Matches paths of the form DD:LIB.SUB(NAME.TYPE); for example
					// 'DD:PRD2.CONFIG(SERVER.Z)' sets library PRD2, sublibrary CONFIG, name SERVER
					// and type Z. A path that does not match leaves that config's previous
					// location unchanged.
					Pattern p = Pattern.compile("DD:([^\\.]+)\\.([^\\.]+)\\(([^\\.]+)\\.([^\\.]+)\\)");
					Matcher m = p.matcher(data.ServerCfgFile);
					if (m.find()) {
						connectorServerConfig_Library = m.group(1);
						connectorServerConfig_Sublibrary = m.group(2);
						connectorServerConfig_Name = m.group(3);
						connectorServerConfig_Type = m.group(4);
					}
					m = p.matcher(data.LibrCfgFile);
					if (m.find()) {
						connectorLibrarianConfig_Library = m.group(1);
						connectorLibrarianConfig_Sublibrary = m.group(2);
						connectorLibrarianConfig_Name = m.group(3);
						connectorLibrarianConfig_Type = m.group(4);
					}
					m = p.matcher(data.UsersCfgFile);
					if (m.find()) {
						connectorServerUserConfig_Library = m.group(1);
						connectorServerUserConfig_Sublibrary = m.group(2);
						connectorServerUserConfig_Name = m.group(3);
						connectorServerUserConfig_Type = m.group(4);
					}
					m = p.matcher(data.SSLCfgFile);
					if (m.find()) {
						connectorSSLConfig_Library = m.group(1);
						connectorSSLConfig_Sublibrary = m.group(2);
						connectorSSLConfig_Name = m.group(3);
						connectorSSLConfig_Type = m.group(4);
					}
				}
			}
		}
		public void listEnded(VSEResourceEvent e) {
		}
	}

	/**
	 * Location fields for the configuration sources, filled from the properties file, by the IPNET
	 * scan or by Listener, and read by the refresh helpers.
	 */
	private String vsesublibrary;

	private String tcpipLibrary;

	private String tcpipSublibrary;

	private String tcpipName;

	private String tcpipType;

	/**
	 * Defaults used by the properties-file constructors; the five-argument constructor overwrites
	 * both.
	 */
	private String bsmFileName = "VSE.BSTCNTL.FILE";

	private String bsmFileCatalog = "VSESP.USER.CATALOG";

	private String connectorLibrarianConfig_Library;

	private String connectorLibrarianConfig_Sublibrary;

	private String connectorLibrarianConfig_Name;

	private String connectorLibrarianConfig_Type;

	private String connectorServerConfig_Library;

	private String connectorServerConfig_Sublibrary;

	private String connectorServerConfig_Name;

	private String connectorServerConfig_Type;

	private String connectorServerUserConfig_Library;

	private String connectorServerUserConfig_Sublibrary;

	private String connectorServerUserConfig_Name;

	private String connectorServerUserConfig_Type;

	private String connectorSSLConfig_Library;

	private String connectorSSLConfig_Sublibrary;

	private String connectorSSLConfig_Name;

	private String connectorSSLConfig_Type;

	/**
	 * DTSECTAB source selectors, tried in order by refreshDTSECTAB: lib with name, then vselib
	 * with its sublibrary, name and type, then filename.
	 */
	private String lib;

	private String name;

	private String vselib;

	private String vsename;

	private String vsetype;

	private String filename;

	private String hostname = "";
}
