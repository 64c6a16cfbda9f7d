/*
 * Writes timestamped, prefixed lines to standard output through an autoflushing writer. Trace
 * calls print only when tracing is on and the instance's level reaches the call's threshold.
 * General messages obey one switch shared by every instance, while forced messages and stack
 * traces always print. Static helpers convert level names to numbers and back.
 */
package com.ibm.vse.server;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

public class TraceSupport {
    public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF9 (C) Copyright Acme Systems 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    /**
     * Higher numbers are more verbose: a level of FINE (6) passes all three trace checks, while
     * FLOW (4) passes only traceFLOW.
     */
    public static final int TRACELEVEL_FLOW = 4;
    public static final int TRACELEVEL_NORMAL = 5;
    public static final int TRACELEVEL_FINE = 6;

    public static final String TRACELEVEL_FLOW_STR = "FLOW";
    public static final String TRACELEVEL_NORMAL_STR = "NORMAL";
    public static final String TRACELEVEL_FINE_STR = "FINE";

    /**
     * DateFormat is not thread-safe, so formatMessage locks on this shared instance before
     * formatting.
     */
    static DateFormat dateFormat = DateFormat.getDateTimeInstance();

    protected final PrintWriter log = new PrintWriter(System.out, true);
    protected boolean isTrace;
    protected int traceLevel;
    /**
     * Static, so setMessages turns outputMsg on or off for every instance at once.
     */
    protected static boolean isMessages = true;
    protected final String prefix;

    public TraceSupport(String prefix)
    { this(prefix, false); }
    public TraceSupport(String prefix, boolean isTrace)
    { this(prefix, isTrace, TRACELEVEL_NORMAL); }
    public TraceSupport(String prefix, boolean isTrace, int traceLevel) {
	this.prefix = prefix;
	this.isTrace = isTrace;
	this.traceLevel = traceLevel;
    }

    /**
     * Synchronizing on the instance keeps lines written through one object from interleaving with
     * each other.
     */
    public synchronized void traceFLOW(String msg)
    { if (isTrace && traceLevel >= TRACELEVEL_FLOW) log.println(formatMessage(msg)); }
    public synchronized void traceNORMAL(String msg)
    { if (isTrace && traceLevel >= TRACELEVEL_NORMAL) log.println(formatMessage(msg)); }
    public synchronized void traceFINE(String msg)
    { if (isTrace && traceLevel >= TRACELEVEL_FINE) log.println(formatMessage(msg)); }

    public synchronized void outputMsg(String msg)
    { if (isMessages) log.println(formatMessage(msg)); }

    public synchronized void forceMsg(String msg)
    { log.println(formatMessage(msg)); }

    /**
     * The header and the trace are written under one lock, so other calls on this instance cannot
     * land between them.
     */
    public synchronized void printStackTrace(Throwable t) {
	log.println(formatMessage("StackTrace follows:"));
	t.printStackTrace(log);
    }

    public boolean isTrace() { return isTrace; }
    public void setTrace(boolean b)
    { isTrace = b; }
    public static boolean isMessages() { return isMessages; }
    public static void setMessages(boolean b)
    { isMessages = b; }

    protected String formatMessage(String msg) {

	Date now = new Date();
	StringBuilder buf = new StringBuilder();

	String stamp;
	synchronized (dateFormat) {
	    stamp = dateFormat.format(now);
	}
	// The prefix is appended with no separator, so prefix "srv: " and message "up" give "<stamp>
	// srv: up".
	buf.append(stamp).append(" ").append(prefix).append(msg);

	return buf.toString();
    }
    public int getTraceLevel() { return traceLevel; }
    public void setTraceLevel(int level)
    { traceLevel = level; }
    public static int convertTraceLevel(String sLevel) {
	// Returns -1 for null or an unknown name; matching ignores case, so "fine" gives 6.
	int ret = -1;
	if (sLevel == null) return ret;
	if (sLevel.equalsIgnoreCase(TRACELEVEL_FLOW_STR)) ret = TRACELEVEL_FLOW;
	else if (sLevel.equalsIgnoreCase(TRACELEVEL_NORMAL_STR)) ret = TRACELEVEL_NORMAL;
	else if (sLevel.equalsIgnoreCase(TRACELEVEL_FINE_STR)) ret = TRACELEVEL_FINE;

	return ret;
    }
    public static String convertTraceLevel(int level) {
	// Stays null for any level other than 4, 5 or 6.
	String ret = null;

	switch (level) {
	case TRACELEVEL_FLOW:
	    ret = TRACELEVEL_FLOW_STR;
	    break;
	case TRACELEVEL_NORMAL:
	    ret = TRACELEVEL_NORMAL_STR;
	    break;
	case TRACELEVEL_FINE:
	    ret = TRACELEVEL_FINE_STR;
	    break;
	}

	return ret;
    }
}
