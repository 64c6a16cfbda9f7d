package com.ibm.vse.server;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;

//this is a print writer that will automatically prepend strings written by println(String) with a date/time
public class LogWriter extends PrintWriter
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
	
    //we store a date format help to convert java timestamp to the a jvm standard date format
    static DateFormat df= null;

    static {
        // One formatter for the JVM default locale, shared by all instances.
        df = DateFormat.getDateTimeInstance(); 
    }

	/* (non-Javadoc)
	 * @see java.io.PrintWriter#PrintWriter(java.io.OutputStream)
	 */
	public LogWriter(OutputStream out)
	{
		super(out);
	}

	/* (non-Javadoc)
	 * @see java.io.PrintWriter#PrintWriter(java.io.OutputStream, boolean)
	 */
	public LogWriter(OutputStream out, boolean autoFlush)
	{
		super(out, autoFlush);
	}

	/* (non-Javadoc)
	 * @see java.io.PrintWriter#PrintWriter(java.io.Writer)
	 */
	public LogWriter(Writer out)
	{
		super(out);
	}

	/* (non-Javadoc)
	 * @see java.io.PrintWriter#PrintWriter(java.io.Writer, boolean)
	 */
	public LogWriter(Writer out, boolean autoFlush)
	{
		super(out, autoFlush);
	}

	/* (non-Javadoc)
	 * @see java.io.PrintWriter#println(java.lang.String)
	 */
	public void println(String x)
	{
        // Only println(String) gets the prefix, and the other print and println overloads write
        // text unchanged. For example, println("started") writes "<date/time> - started".
        super.println(appendDateAndTime(x));
	}

	//prepends date and time to a String
	protected String appendDateAndTime(String x) {
        Date now = new Date();
        String dt;
        synchronized (df) {
            dt = df.format(now);
        }
		return (dt + " - " + x);
	}
}
