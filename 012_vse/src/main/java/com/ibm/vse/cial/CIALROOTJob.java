package com.ibm.vse.cial;

/**
 * Job that runs the CIALROOT program with a certificate given either as raw bytes or as Base64
 * text.
 */
public class CIALROOTJob extends CIALDataJob {

	/**
	 * Default CIALROOT job constructor. Use generate method to create jcl.
	 */
	public CIALROOTJob() {
		// Leaves the key name and the program at the superclass defaults.
		super();
	}

	/**
	 * User CIALROOT job constructor. Use generate method to create jcl.
	 * @param cert X.509 certificate in binary data
	 */
	public CIALROOTJob(String keyName, byte[] cert) {
		// "CIALROOT" is handed to the superclass as the program name.
		super(keyName, "CIALROOT");
		setBinaryData(cert);
	}

	/**
	 * User CIALROOT job constructor. Use generate method to create jcl.
	 * @param cert X.509 certificate in Base64 data
	 */
	public CIALROOTJob(String keyName, String cert) {
		super(keyName, "CIALROOT");
		// This form takes Base64 text; the byte[] forms take the encoded certificate bytes.
		setBase64Data(cert);
	}

	
	/**
	 * User CIALROOT job constructor. Use generate method to create jcl.
	 * @param cert X.509 certificate in binary data
	 * @param keyName VSE Keyring name e.g. SSL4VSE
	 * @param jobClass job class e.g. "SSLCL"
	 * @param sysId TCPIP  SYSPARM e.g. "00" (Default)
	 * @param tcpipLibrary TCP/IP C library library e.g. PRD2.TCPIPC
	 * @param cryptoLibrary VSE Keyring library e.g. CRYPTO.KEYRING
	 */
	public CIALROOTJob(String jobClass, String sysId, String tcpipLibrary, String cryptoLibrary, String keyName, byte[] cert) {
		super(jobClass, sysId, tcpipLibrary, cryptoLibrary, keyName, "CIALROOT");
		setBinaryData(cert);
	}

	/**
	 * User CIALROOT job constructor. Use generate method to create jcl.
	 * @param cert X.509 Certificate in Base64 data
	 * @param keyName VSE Keyring name e.g. SSL4VSE
	 * @param jobClass job class e.g. "SSLCL"
	 * @param sysId TCPIP  SYSPARM e.g. "00" (Default)
	 * @param tcpipLibrary TCP/IP C library library e.g. PRD2.TCPIPC
	 * @param cryptoLibrary VSE Keyring library e.g. CRYPTO.KEYRING
	 */
	public CIALROOTJob(String jobClass, String sysId, String tcpipLibrary, String cryptoLibrary, String keyName, String cert) {
		super(jobClass, sysId, tcpipLibrary, cryptoLibrary, keyName,"CIALROOT");
		setBase64Data(cert);
	}

	
}
