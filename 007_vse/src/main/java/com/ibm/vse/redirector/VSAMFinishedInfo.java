package com.ibm.vse.redirector;

/** Information about a 4upd request that has been completed.
  * @see VSAMRequestHandler#finished
  */
public class VSAMFinishedInfo {

	protected byte returnCode;
	protected int stringID;
	protected long rbaValue;

	public VSAMFinishedInfo(byte returnCode, int stringID, long rbaValue) {
		this.returnCode = returnCode;
		this.stringID = stringID;
		this.rbaValue = rbaValue;
	}

	/** Return the RBA */
	public long getRBAValue() {
		return rbaValue;
	}

	/** Return the return code (see VSAM return codes) */
	public byte getReturnCode() {
		return returnCode;
	}

	/** Return the string ID */
	public int getSTRID() {
		return stringID;
	}

}
