package com.ibm.vse.cial;

import java.io.PrintWriter;

/**
 * Job that starts CIALSRVR. Its input sets the listening port and may add one further command
 * line.
 */
public class CIALSRVRJob extends CIALJob {

	/**
	 * Written as "SETPORT 6045" when no port is given.
	 */
	public static final int DEFAULT_PORT_NUMBER = 6045;
	
	protected int portNumber = CIALSRVRJob.DEFAULT_PORT_NUMBER;
	/**
	 * Empty by default, so only the SETPORT line is written.
	 */
	protected String command = "";
	
	/**
	 * Default CIALSRVR job constructor. Use generate method to create jcl.
	 */
	public CIALSRVRJob() {
		super("SSL4VSE", "CIALSRVR");
	}

	/**
	 * User CIALSRVR job constructor. Use generate method to create jcl.
	 * @param liteCertName VSE Keyring name e.g. SSL4VSE
	 */
	public CIALSRVRJob(String liteCertName) {
		super(liteCertName, "CIALSRVR");
	}

	/**
	 * User CIALSRVR job constructor. Use generate method to create jcl.
	 * @param liteCertName VSE Keyring name e.g. SSL4VSE
	 * @param portNumber CIAL listening port number
	 */
	public CIALSRVRJob(String liteCertName, int portNumber) {
		super(liteCertName, "CIALSRVR");
		this.portNumber = portNumber;
	}

	/**
	 * User CIALSRVR job constructor. Use generate method to create jcl.
	 * @param liteCertName VSE Keyring name e.g. SSL4VSE
	 * @param jobClass job class e.g. "SSLCL"
	 * @param sysId TCPIP  SYSPARM e.g. "00" (Default)
	 * @param tcpipLibrary TCP/IP C library library e.g. PRD2.TCPIPC
	 * @param cryptoLibrary VSE Keyring library e.g. CRYPTO.KEYRING
	 * @param portNumber CIAL listening port number
	 */
	public CIALSRVRJob(String jobClass, String sysId, String tcpipLibrary, String cryptoLibrary, String liteCertName, int portNumber) {
		super(jobClass, sysId, tcpipLibrary, cryptoLibrary, liteCertName,"CIALSRVR");
		this.portNumber = portNumber;
	}
	
	/**
	 * Returns CIALSRVR port number
	 * @return port number
	 */
	public int getPortNumber() {
		return this.portNumber;
	}
	
	/**
	 * Sets CIALSRVR port number
	 * @param number port number
	 */
	public void setPortNumber(int number) {
		this.portNumber = number;
	}

	/**
	 * Sets CIALSRVR additional command
	 * @param command command
	 */
	public void setCommand(String command) {
		this.command = command;
	}
	
	/**
	 * Returns CIALSRVR additional command
	 * @return command
	 */
	public String getCommand() {
		return this.command;
	}

	/**
	 * Method to setup application input data (SYSIPT)
	 */
	protected void generateData(PrintWriter out) {
		// SETPORT always comes first. The extra command follows only when it is non-null and
		// non-empty, and it is written as given. The port has no range check.
		out.println("SETPORT "+this.portNumber);
		if(command != null && command.length() > 0)
			out.println(this.command);
	}

	
	
}
