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
* time informations (hour, minute, second).
* As the display of this information doesn't require any input
* attributes, the process of sending request informations will
* be omitted and the response will be requested on the first
* call of one of the getters.
* 
   * <p><b>Example</b><BR>
   * The next coding is used to initialize the class and
   * to fetch the current time data. 
   *<p>
   * <b>Note:</b>	A successfully plug-in program
   * requires a corresponding VSEServer plug-in and
   * a prerequisite VSE system connect in addition
   * to the next sample coding.
   *<p>
   * <code><pre>   
   * 	TimePlugin tp = new TimePlugin(vseSystem);
	* 	println(Integer.toString(tp.getHour()));
	* 	println(Integer.toString(tp.getMinute()));
	* 	println(Integer.toString(tp.getSecond()));
   *</pre></code>*/
public class TimePlugin extends VSEPlugin
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private int hour = 0;
    private int minute = 0;
    private int second = 0;
    private boolean available = false;

    /** Creates the time object plugin.
     */
    public TimePlugin()
    {
        super();
    }

    /** Creates the time object plugin and the corresponding VSEPlugin object
     * on VSESystem <code>vseSystem</code>.
     * @param vsesys The VSE system to query */
    public TimePlugin(VSESystem vsesys)
    {
        super(vsesys);
    }

    /** Returns the current VSE hour of day. */
    public int getHour() throws ResourceException, IOException
    {
       	// The first getter call sends one request and caches hour, minute and second. Later calls
       	// return the same values until refresh() is called.
       	if (!available) refresh();
       	return hour;
    }

    /** Returns the current VSE minute of hour. */
    public int getMinute() throws ResourceException, IOException
    {
       	if (!available) refresh();
       	return minute;
    }

    /** Returns the current VSE second of minute. */
    public int getSecond() throws ResourceException, IOException
    {
       	if (!available) refresh();
       	return second;
    }
    
    /** Fetches the current system time.
     * This method executes a request to the VSE Server and fetches the current system time.
     */
    public void refresh() throws ResourceException, IOException
    {
        execute();
        // This is set only after execute() succeeds, so a failed request is retried on the next
        // getter call.
        available=true;
    }

    /** Request ID of this plugin */
    public int getRequestID()
    {
        // This must stay distinct from the DatePlugin IDs and must match the server side plug-in.
        return(0x88000000);
    }

    /** Response ID of this plugin */
    public int getResponseID()
    {
        return(0x48000000);
    }

    /**
     * Nothing is written, matching the zero from getRequestDataSize().
     */
    public int sendRequestData(DataOutputStream dos) throws IOException
    {
        // nothing to send!
        return(0);
    }

    public int receiveResponseData(DataInputStream dis) throws IOException
    {
        // A missing stream is reported as an I/O failure, so no field is changed.
        if (dis == null)
        {
            // nothing to receive
            throw (new IOException());
        }

    	// The read order must match the server's write order: hour, minute, second. Each is a
    	// 4-byte big-endian int, so 3*4 = 12 bytes, the same as getResponseDataSize().
    	hour = dis.readInt();    	
    	minute = dis.readInt();
    	second = dis.readInt();
        return(3*4);
    }

    public int getRequestDataSize()
    {
        return(0);
    }

    public int getResponseDataSize()
    {
        // three integer values
        return(3*4);
    }  
    
    public String toString() {
		return (vseSystem.toString()+" - VSETimePlugin ");
	}
}
