package com.ibm.vse.cial;

import com.ibm.vse.keyman.utils.KeymanUtils;

import java.io.PrintWriter;

import org.bouncycastle.util.encoders.Base64;

/**
 * A CIAL job whose SYSIPT data is a certificate in PEM form: "-----BEGIN CERTIFICATE-----", the
 * base64 data in lines of 64 characters, "-----END CERTIFICATE-----". Base of CIALROOTJob and
 * CIALCERTJob.
 */
public abstract class CIALDataJob extends CIALJob {

	/** The certificate as base64 text, without armor. */
	protected String base64Data = "";

	public CIALDataJob() {
		super();
	}

	public CIALDataJob(String keyName, String execName) {
		super(keyName, execName);
	}

	public CIALDataJob(String jobClass, String sysId, String tcpipLibrary, String cryptoLibrary, String keyName, String execName) {
		super(jobClass, sysId, tcpipLibrary, cryptoLibrary, keyName, execName);
	}

	protected void setBase64Data(String base64) {
		this.base64Data = base64;
	}

	protected void setBinaryData(byte[] data) {
		setBase64Data(new String(Base64.encode(data)));
	}

	/**
	 * Method to setup application input data (SYSIPT)
	 */
	protected void generateData(PrintWriter out) {
		for (String line : KeymanUtils.addTransportArmor(base64Data, "CERTIFICATE").split("\r\n")) {
			out.println(line);
		}
	}
}
