package com.ibm.vse.cial;

import java.io.PrintWriter;

/**
 * Base for jobs that run one CIAL program. The header loads the program from the TCP/IP library
 * and starts it, the subclass writes its SYSIPT, and the footer closes that input.
 */
public abstract class CIALJob extends VSEJob {

	public static final String DEFAULT_TCPIP_SYSID 			= "00";
	public static final String DEFAULT_TCPIP_LIBRARY 		= "PRD2.TCPIPC";
	public static final String DEFAULT_CRYPTO_LIBRARY 	= "CRYPTO.KEYRING";
	public static final String DEFAULT_KEY_NAME  				= "SSL4VSE";
	public static final String DEFAULT_EXEC_NAME  			= "CIAL";

	protected String tcpipSysID = DEFAULT_TCPIP_SYSID;
	protected String tcpipLibrary = DEFAULT_TCPIP_LIBRARY;
	protected String cryptoLibrary = DEFAULT_CRYPTO_LIBRARY;
	protected String keyName = DEFAULT_KEY_NAME;
	protected String execName = DEFAULT_EXEC_NAME;
	
	/**
	 * Each flag adds OPTION NOSYSDMP and its own UPSI statement to the header.
	 */
	protected boolean cialtrace = false;
	protected boolean upsi40 = false;

	/**
	 * Default CIAL job constructor. Use generate method to create jcl.
	 */
	public CIALJob() {
		// Sets no job name; execName stays "CIAL".
		super();
	}

	/**
	 * User CIAL job constructor. Use generate method to create jcl.
	 * @param keyName VSE Keyring name e.g. SSL4VSE
	 * @param execName program to execute, also used as job name
	 */
	public CIALJob(String keyName, String execName) {
		// execName is both the job name and the program started by the header's EXEC.
		super();
		setJobName(execName);
		this.keyName = keyName;
		this.execName = execName;
	}

	/**
	 * User CIAL job constructor. Use generate method to create jcl.
	 * @param keyName VSE Keyring name e.g. SSL4VSE
	 * @param jobClass job class e.g. "SSLCL"
	 * @param sysId TCPIP  SYSPARM e.g. "00" (Default)
	 * @param tcpipLibrary TCP/IP C library library e.g. PRD2.TCPIPC
	 * @param cryptoLibrary VSE Keyring library e.g. CRYPTO.KEYRING
	 */
	public CIALJob(String jobClass, String sysId, String tcpipLibrary, String cryptoLibrary, String keyName, String execName) {
		super();
		setJobClass(jobClass);
		setJobName(execName);
		
		this.jobClass = jobClass;
		this.tcpipSysID = sysId;
		this.tcpipLibrary = tcpipLibrary;
		this.cryptoLibrary = cryptoLibrary;
		this.keyName = keyName;
		this.execName = execName;
	}

	public void setCIALTrace(boolean cialtrace) {
		this.cialtrace = cialtrace;
	}
	
	public boolean getCIALTrace() {
		return this.cialtrace;
	}
	
	public void setUPSI40(boolean upsi40) {
		this.upsi40 = upsi40;
	}
	
	public boolean getUPSI40() {
		return this.upsi40;
	}
	
	public String getTcpipSysID() {
		return this.tcpipSysID;
	}
	
	public void setTcpipSysID(String sysId) {
		this.tcpipSysID = sysId;
	}

	public String getTcpipLibrary() {
		return this.tcpipLibrary;
	}
	
	public void setTcpipLibrary(String library) {
		this.tcpipLibrary = library;
	}
	
	public String getCryptoLibrary() {
		return this.cryptoLibrary;
	}
	
	public void setCryptoLibrary(String library) {
		this.cryptoLibrary = library;
	}
	
	public String getKeyName() {
		return this.keyName;
	}
	
	public void setKeyName(String name) {
		this.keyName = name;
	}
	
	public String getExecName() {
		return this.execName;
	}
	
	public void setExecName(String name) {
		this.execName = name;
	}

	/**
	 * Method to setup job code header
	 */
	protected void generateHeader(PrintWriter out) {
		super.generateHeader(out);
		
		// Passes tcpipSysID to the program as SYSPARM; the default is "00".
		out.println("// OPTION SYSPARM='"+this.tcpipSysID+"'");
		out.println("// LIBDEF PHASE,SEARCH=(IJSYSRS.SYSLIB,"+tcpipLibrary+")");
		if(cialtrace) {
			out.println("// OPTION NOSYSDMP");
			out.println("// UPSI 1");
		}
		if(upsi40) {
			out.println("// OPTION NOSYSDMP");
			out.println("// UPSI 11000000");
		}
		// Must stay the last header line so the data from generateData follows it. PARM joins
		// library and key with a dot, e.g. CRYPTO.KEYRING.SSL4VSE, and SIZE names the program
		// itself.
		out.println("// EXEC "+execName+",SIZE="+execName+",PARM='"+cryptoLibrary+"."+keyName+"'");
	}

	/**
	 * Method to setup job code footer
	 */
	protected void generateFooter(PrintWriter out) {
		out.println("/*");
		super.generateFooter(out);
	}
	
	/**
	 * Method to setup application input data (SYSIPT)
	 */
	protected abstract void generateData(PrintWriter out);
	
}
