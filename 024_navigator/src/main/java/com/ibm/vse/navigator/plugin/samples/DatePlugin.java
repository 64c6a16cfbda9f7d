package com.ibm.vse.navigator.plugin.samples;

import com.ibm.vse.connector.VSEPlugin;
import com.ibm.vse.connector.VSESystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.resource.ResourceException;

/**
* This class is an implementation of the VSEPlugin base class.
* It is used by the TimeDateSample Plugin to display current
* date informations (day, month, year, day of week, day of year).
* As the display of this information doesn't require any input
* attributes, the process of sending request informations will
* be omitted and the response will be requested on the first
* call of one of the getters.
* 
   * <p><b>Example</b><BR>
   * The next coding is used to initialize the class and
   * to fetch the current date data. 
   *<p>
   * <b>Note:</b>	A successfully plug-in program
   * requires a corresponding VSEServer plug-in and
   * a prerequisite VSE system connect in addition
   * to the next sample coding.
   *<p>
   * <code><pre>   
   * 	DatePlugin dp = new DatePlugin(vseSystem);
	* 	println(Integer.toString(dp.getDay()));
	* 	println(Integer.toString(dp.getMonth()));
	* 	println(Integer.toString(dp.getYear()));
   * 	println(Integer.toString(dp.getDayOfWeek()));
   * 	println(Integer.toString(dp.getDayOfYear()));
   *</pre></code>*/
public class DatePlugin extends VSEPlugin
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private int day = 0;
    private int month = 0;
    private int year = 0;
    private int dayOfWeek = 0;
    private int dayOfYear = 0;
    private boolean available = false;

    /** Creates the date object plugin.
     */
    public DatePlugin()
    {
        super();
    }

    /** Creates the date object plugin and the corresponding VSEPlugin object
     * on VSESystem <code>vseSystem</code>.
     * @param vsesys The VSE system to query */
    public DatePlugin(VSESystem vsesys)
    {
        super(vsesys);
    }

    /** Returns the current VSE day of month. */
    public int getDay() throws ResourceException, IOException
    {
       	// The first getter call sends one request and caches all five values. Later calls return
       	// the cached values until refresh() is called again.
       	if (!available) refresh();
       	return day;
    }

    /** Returns the current VSE month of year. */
    public int getMonth() throws ResourceException, IOException
    {
       	if (!available) refresh();
       	return month;
    }

    /** Returns the current VSE year. */
    public int getYear() throws ResourceException, IOException
    {
       	if (!available) refresh();
       	return year;
    }
    
    /** Returns the current VSE day of week. */
    public int getDayOfWeek() throws ResourceException, IOException
    {
       	if (!available) refresh();
       	return dayOfWeek;
    }
    
    /** Returns the current VSE day of year. */
    public int getDayOfYear() throws ResourceException, IOException
    {
       	if (!available) refresh();
       	return dayOfYear;
    }
    
    /** Fetches the current system date.
     * This method executes a request to the VSE Server and fetches the current system date.
     */
    public void refresh() throws ResourceException, IOException
    {
        execute();
        // This is set only after execute() returns. If execute() throws, the next getter sends the
        // request again.
        available=true;
    }

    /** Request ID of this plugin */
    public int getRequestID()
    {
        // Each plugin needs its own ID pair. These differ from the TimePlugin pair only in the
        // last digit.
        return(0x88000001);
    }

    /** Response ID of this plugin */
    public int getResponseID()
    {
        return(0x48000001);
    }

    /**
     * Nothing is written, matching the zero returned by getRequestDataSize().
     */
    public int sendRequestData(DataOutputStream dos) throws IOException
    {
        // nothing to send!
        return(0);
    }

    public int receiveResponseData(DataInputStream dis) throws IOException
    {
        // A missing stream is reported as an I/O failure, so no field is left half updated.
        if (dis == null)
        {
            // nothing to receive
            throw (new IOException());
        }

    	// The read order must match the order the server writes: day, month, year, day of week,
    	// day of year. Each is a 4-byte big-endian int, so 5*4 = 20 bytes, the same as
    	// getResponseDataSize().
    	day = dis.readInt();    	
    	month = dis.readInt();
    	year = dis.readInt();
    	dayOfWeek = dis.readInt();
    	dayOfYear = dis.readInt();
        return(5*4);
    }

    public int getRequestDataSize()
    {
        return(0);
    }

    public int getResponseDataSize()
    {
        // five integer values
        return(5*4);
    }  
    
    public String toString() {
		return (vseSystem.toString()+" - VSEDatePlugin ");
	}
}
