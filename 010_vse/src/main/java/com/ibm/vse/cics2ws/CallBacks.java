package com.ibm.vse.cics2ws;

import com.ibm.vse.langparser.AsmParserCallback;

import javax.swing.JPanel;

/**
 * @see AsmParserCallback
 * 
 */
public class CallBacks implements AsmParserCallback {

	public static final String copyright_notice = 
		Constants.copyright_notice;
	
	private static CallBacks callBacks = null;
	
	private CallBacks(JPanel dialog){
	}
	
	
	
	/**
	 * @see AsmParserCallback#getCharSelfDefiningTermValue(String, String, Integer)
	 * 
	 */
	public int getCharSelfDefiningTermValue(String name, String dupFactor,
											Integer selfDefTermlength) {
		// The name and dupFactor are ignored; the result is just the passed length, and a null
		// length throws NullPointerException on unboxing.
		return selfDefTermlength.intValue();
	}

	
	/**
	 * Returns the registered AsmParserCallback. It is created on the
	 * first call and reused on every later call.
	 * 
	 * @param dialog - the panel passed on creation (currently not used)
	 * @return the AsmParserCallback to be used.
	 */
	public static AsmParserCallback getAsmParserCallback(JPanel dialog) { 
		// Only the first call creates the instance, so panels passed on later calls are ignored.
		if(callBacks == null){
			callBacks = new CallBacks(dialog);
			return callBacks;
		}
		return callBacks;
	}



}
