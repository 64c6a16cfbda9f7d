/*
 * Holds the protection details of a catalog entry: an attempt count, a code, four password fields,
 * TYPE, USAR and USVR. Every field is a plain value set by callers. toString uses TYPE to decide
 * whether the other fields are listed at all.
 */
package com.ibm.vse.navigator.common.listcat.group;

public class Protection {

	private String CODE;
	private String CONTROLPW;
	/**
	 * Unlike the String fields, this is an int and reads 0 until set.
	 */
	private int ATTEMPTS;
	private String MASTERPW;
	private String READPW;
	private String TYPE;
	private String UPDATEPW;
	private String USAR;
	private String USVR;

	public String toString (){
		StringBuffer sb = new StringBuffer("Protection: \n");
		// The field lines are written only when TYPE is non-null. TYPE itself is not among them,
		// and the last line, USVR, has no trailing newline.
		if (this.getTYPE()!=null){
			sb.append("ATTEMPTS: " + getATTEMPTS()+ "\n");
			sb.append("CODE: " + getCODE()+ "\n");
			sb.append("CONTROLPW: " + getCONTROLPW()+ "\n");
			sb.append("MASTERPW: " + getMASTERPW()+ "\n");
			sb.append("READPW: " + getREADPW()+ "\n");
			sb.append("UPDATEPW: " + getUPDATEPW()+ "\n");
			sb.append("USAR: " + getUSAR() + "\n");
			sb.append("USVR: " + getUSVR());
		}
		else{
			sb.append(this.getTYPE());
		}
		return sb.toString();
	}



	public int getATTEMPTS() {
		return ATTEMPTS;
	}
	public void setATTEMPTS(int attempts) {
		ATTEMPTS = attempts;
	}
	public String getCODE() {
		return CODE;
	}
	public void setCODE(String code) {
		CODE = code;
	}
	public String getCONTROLPW() {
		return CONTROLPW;
	}
	public void setCONTROLPW(String controlpw) {
		CONTROLPW = controlpw;
	}
	public String getMASTERPW() {
		return MASTERPW;
	}
	public void setMASTERPW(String masterpw) {
		MASTERPW = masterpw;
	}
	public String getREADPW() {
		return READPW;
	}
	public void setREADPW(String readpw) {
		READPW = readpw;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String type) {
		TYPE = type;
	}
	public String getUPDATEPW() {
		return UPDATEPW;
	}
	public void setUPDATEPW(String updatepw) {
		UPDATEPW = updatepw;
	}
	public String getUSAR() {
		return USAR;
	}
	public void setUSAR(String usar) {
		USAR = usar;
	}
	public String getUSVR() {
		return USVR;
	}
	public void setUSVR(String usvr) {
		USVR = usvr;
	}
}
