/*
 * Writes log lines through a PrintWriter, stamping each println(String) with the current date and
 * time and the id of the calling thread.
 */
package com.ibm.vse.server;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;

public class LogWriter extends PrintWriter 
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF7 (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
	/**
	 * Date and time formatter.
	 */
	static DateFormat df = null;
	
	static
	{
	    df = DateFormat.getDateTimeInstance();
	}

	public LogWriter(OutputStream out)
    {
        super (out);
    }
    public LogWriter(OutputStream out, boolean autoFlush) 
    {
        super (out, autoFlush);
    }
    public LogWriter(Writer out)
    {
        super (out);
    }
    public LogWriter(Writer out, boolean autoFlush) 
    {
        super (out, autoFlush);
    }
    /**
     * Only this overload adds the stamp; print(String) writes its text unchanged.
     */
    public void println(String s) 
    {
        super.println(appendDateAndTime(s));
    }
    protected String appendDateAndTime(String s)
    {
        Date date = new Date();
        String dt;
        // DateFormat is not thread-safe and df is shared by all instances, so formatting runs
        // under a class-wide lock.
        synchronized (LogWriter.class)
        {
            dt = df.format(date);
        }
        // For s = "ready" on thread 7 this gives the formatted date and time, then " (7) - ready".
        return dt + " (" + Thread.currentThread().getId() + ") - " + s; 
    }
}
