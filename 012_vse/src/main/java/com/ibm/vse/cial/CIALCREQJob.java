package com.ibm.vse.cial;

import java.io.PrintWriter;

/**
 * Job that runs CIALCREQ with the certificate request details written as its SYSIPT.
 */
public class CIALCREQJob extends CIALJob {

	/**
	 * These defaults are written whenever the matching setter is not called.
	 */
	private String webmaster 		= "webmaster@server.example";
	private String server 			= "TESTVSE";
	private String name 				= "VSE Server Cert";
	private String unit 				= "Development";
	private String org 					= "Example Organization";
	private String locality 		= "Sample City";
	private String state 				= "";
	private String country 			= "Germany";

	/**
	 * Default CIALCREQ job constructor. Use generate method to create jcl.
	 */
	public CIALCREQJob() {
		super("SSL4VSE", "CIALCREQ");
	}

	/**
	 * User CIALCREQ job constructor. Use generate method to create jcl.
	 * @param certName VSE Keyring name e.g. "SSL4VSE" default
	 */
	public CIALCREQJob(String certName) {
		super(certName, "CIALCREQ");
	}
	
	/**
	 * User CIALCREQ job constructor. Use generate method to create jcl.
	 * @param certName VSE Keyring name e.g. "SSL4VSE" default
	 * @param jobClass job class e.g. "SSLCL"
	 * @param sysId TCPIP  SYSPARM e.g. "00" (Default)
	 * @param tcpipLibrary TCP/IP C library library e.g. PRD2.TCPIPC
	 * @param cryptoLibrary VSE Keyring library e.g. CRYPTO.KEYRING
	 */
	public CIALCREQJob(String jobClass, String sysId, String tcpipLibrary, String cryptoLibrary, String certName) {
		super(jobClass, sysId, tcpipLibrary, cryptoLibrary, certName,"CIALCREQ");
	}

	public void setWebmaster(String webmaster) {
		this.webmaster = webmaster;
	}
	
	public void setServer(String server) {
		this.server = server;
	}
	
	public void setCommonName(String name) {
		this.name = name;
	}
	
	public void setOrgUnit(String unit) {
		this.unit = unit;
	}
	
	public void setOrganization(String org) {
		this.org = org;
	}
	
	public void setLocality(String locality) {
		this.locality = locality;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	/**
	 * Method to setup application input data (SYSIPT)
	 */
	protected void generateData(PrintWriter out) {
		
	 // Each field is written as one "Label: value" line in this fixed order. An empty value still
	 // writes its label, e.g. "State: ", and a null value prints as "null".
	 out.println("Webmaster: "+this.webmaster);
	 out.println("Server: "+this.server);
	 out.println("Common-name: "+this.name);
	 out.println("Organization Unit: "+this.unit);
	 out.println("Organization: "+this.org);
	 out.println("Locality: "+this.locality);
	 out.println("State: "+this.state);
	 out.println("Country: "+this.country);
	 
	}
	
}
