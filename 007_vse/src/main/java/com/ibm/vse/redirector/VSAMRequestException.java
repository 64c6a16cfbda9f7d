package com.ibm.vse.redirector;

/** Thrown by a VSAMRequestHandler when a request fails. The return code
  * (see VSAM return codes) is sent back to the client.
  */
public class VSAMRequestException extends Exception {

	protected byte returnCode;

	public VSAMRequestException(int returnCode) {
		super("VSAM return code " + returnCode);
		this.returnCode = (byte)returnCode;
	}

	public VSAMRequestException(int returnCode, String msg) {
		super(msg);
		this.returnCode = (byte)returnCode;
	}

	/** Return the return code (see VSAM return codes) */
	public byte getReturnCode() {
		return returnCode;
	}
}
