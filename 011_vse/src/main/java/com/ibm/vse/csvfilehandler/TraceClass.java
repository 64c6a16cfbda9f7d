/*
 * Prints console messages for a request handler. outputMsg always prints, traceMsg prints only
 * while the trace flag is set, and state_trace dumps a VSAM request's function, option flags and
 * key and data lengths. The flag starts false and changes only through setTrace, so callers must
 * enable it before traceMsg or state_trace produce any output.
 */
package com.ibm.vse.csvfilehandler;

import com.ibm.vse.redirector.VSAMRequestInfo;

/*
 * 
 * This helper class implements some utility functions,
 *   mainly to display a trace of a VSAM request to the console.
 * Of course, this should be removed (or at least switched off) in production.
 * 
 */

public class TraceClass {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Starts false, so all tracing stays silent until setTrace(true) is called.
	 */
	private boolean trace = false;
	
	public void outputMsg(String msg) {
		System.out.println(msg);
	}
	
	public void traceMsg(String msg) {
		if (trace) outputMsg(msg);
	}
	
	public boolean isTrace() {
		return trace;
	}

	public void setTrace(boolean trace) {
		this.trace = trace;
	}

	public void state_trace(VSAMRequestInfo req) {
		// Returns before reading req when tracing is off, so a null req only fails while tracing
		// is on.
		if (!isTrace()) return;
		StringBuffer b = null;
		//debug...
		outputMsg("__________________________________________________________________");
		//request-function
		String s = "*UNKNOWN*";
		// Later checks overwrite earlier ones, so a request reporting both INSERT and GET prints
		// "GET"; a request matching none prints "*UNKNOWN*".
		if (req.isERASE()) s = "ERASE";
		if (req.isINSERT()) s = "INSERT";
		if (req.isUPDATE()) s = "UPDATE";
		if (req.isGET()) s = "GET";
		if (req.isPOINT()) s = "POINT";
		if (req.isENDRQ()) s = "ENDRQ";
		outputMsg("RequestInfo: " + s);
		outputMsg("");
		//request options
		b = new StringBuffer();
		// Each flag prints as "Y" when set and lowercase "n" otherwise, with "|" between groups,
		// giving for example "KEY:Y ADR:n | DIR:Y SEQ:n ...".
		b.append("KEY:").append(req.isKEY()?"Y":"n");
		b.append(" ADR:").append(req.isADR()?"Y":"n");
		b.append(" |");
		b.append(" DIR:").append(req.isDIR()?"Y":"n");
		b.append(" SEQ:").append(req.isSEQ()?"Y":"n");
		b.append(" SKP:").append(req.isSKP()?"Y":"n");
		b.append(" |");
		b.append(" NUP:").append(req.isNUP()?"Y":"n");
		b.append(" UPD:").append(req.isUPD()?"Y":"n");
		b.append(" NSP:").append(req.isNSP()?"Y":"n");
		outputMsg(b.toString());
		//more request options, key and data lengths
		b = new StringBuffer();
		b.append("FWD:").append(req.isFWD()?"Y":"n");
		b.append(" BWD:").append(req.isBWD()?"Y":"n");
		b.append(" |");
		b.append(" KEQ:").append(req.isKEQ()?"Y":"n");
		b.append(" KGE:").append(req.isKGE()?"Y":"n");
		b.append(" GEN:").append(req.isGEN()?"Y":"n");
		b.append(" |");
		b.append(" LRD:").append(req.isLRD()?"Y":"n");
		b.append(" |");
		// keylen comes from getKeyLen() only when getKey() is non-null, and datalen is the data
		// array's length, so an 80-byte record prints "datalen=80".
		b.append(" keylen=").append(req.getKey()==null?"(no key)":new Integer(req.getKeyLen()).toString());
		b.append(" datalen=").append(req.getData()==null?"(no data)":new Integer(req.getData().length).toString());
		outputMsg(b.toString());
	}
}
