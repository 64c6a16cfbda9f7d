/*
 * Writes messages to standard output; outputMsg always prints, while traceMsg and state_trace
 * print only when the trace flag is on. state_trace dumps one request as a separator line, its
 * request type, and two lines of flag values with the key and data lengths.
 */
package com.ibm.vse.dbhandler;

import com.ibm.vse.redirector.VSAMRequestInfo;

public class TraceClass {

	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft " 
		+ "5686-CF8 (C) Copyright Examplesoft Inc. 2006  All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with Examplesoft Inc.";
	/**
	 * Off by default, so nothing is traced until setTrace(true) is called.
	 */
	private boolean trace = false;
	
	public void outputMsg(String msg) { System.out.println(msg); }
	public void traceMsg(String msg) { if (trace) outputMsg(msg); }

	public boolean isTrace() { return trace; }
	public void setTrace(boolean trace) { this.trace = trace; }

	public void state_trace(VSAMRequestInfo req)
	{	
		// With tracing off this returns before req is read.
		if (!isTrace()) return;
		
		StringBuffer b = null;
		outputMsg("__________________________________________________________________");
		// Later checks overwrite earlier ones, so if several type flags are set the last one
		// checked wins, ENDRQ over all others; with none set it prints *UNKNOWN*.
		String s = "*UNKNOWN*";
		if (req.isERASE()) { s = "ERASE"; }
		if (req.isINSERT()) { s = "INSERT"; }
		if (req.isUPDATE()) { s = "UPDATE"; }
		if (req.isGET()) { s= "GET"; }
		if (req.isPOINT()) { s = "POINT"; }
		if (req.isENDRQ()) { s = "ENDRQ"; }

		outputMsg("RequestInfo: "+s);
		outputMsg("");

		b = new StringBuffer();
		// Each flag prints Y when set and lowercase n otherwise, with "|" between groups.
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
		// The key length is read only when a key exists, and the data length is the data array's
		// length; e.g. an 8-byte key and no data print "keylen=8 datalen=(no data)".
		b.append(" keylen="+(req.getKey()==null?"(no key)":new Integer(req.getKeyLen()).toString()));
		b.append(" datalen="+(req.getData()==null?"(no data)":new Integer(req.getData().length).toString()));
		outputMsg(b.toString());
		
	}
	
}
