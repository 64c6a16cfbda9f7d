package com.ibm.vse.cial;

import java.io.PrintWriter;

public class CIALSIGVJob extends CIALJob {

	/**
	 * Default CIALSIGV job constructor. Use generate method to create jcl.
	 */
	public CIALSIGVJob() {
		super("SSL4VSE", "CIALSIGV");
	}
	
	/**
	 * User CIALSIGV job constructor. Use generate method to create jcl.
	 * @param certName VSE Keyring name e.g. "SSL4VSE" default
	 */
	public CIALSIGVJob(String certName) {
		// The program runs against cryptoLibrary.certName, as built in the header's PARM.
		super(certName, "CIALSIGV");
	}
	
	/**
	 * User CIALSIGV job constructor. Use generate method to create jcl.
	 * @param certName VSE Keyring name e.g. "SSL4VSE" default
	 * @param jobClass job class e.g. "SSLCL"
	 * @param sysId TCPIP  SYSPARM e.g. "00" (Default)
	 * @param tcpipLibrary TCP/IP C library library e.g. PRD2.TCPIPC
	 * @param cryptoLibrary VSE Keyring library e.g. CRYPTO.KEYRING
	 */
	public CIALSIGVJob(String jobClass, String sysId, String tcpipLibrary, String cryptoLibrary, String certName) {
		super(jobClass, sysId, tcpipLibrary, cryptoLibrary, certName,"CIALSIGV");
	}
	
	/**
	 * Method to generate empty SYSIPT
	 */
	protected void generateData(PrintWriter out) {
		
	}
	
}
