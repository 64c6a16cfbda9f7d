/*
 * Reads a key=value configuration file into a table of raw lines and a table of named origins,
 * then checks those values and turns them into typed settings. readConfigFile must run first: it
 * fills configLines and creates one SingleOrigin per ORIGIN line. evalConfig then checks the
 * global MQ settings and, for each origin, reads the keys prefixed with that origin's name and a
 * dot, passing the parsed values into its SingleOrigin. Problems are reported through the loader's
 * timestamped console output, and both methods return false instead of throwing.
 */
package com.ibm.vse.redirloader;

import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMKeyInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;

public class MQConfigFile {
	
	public static final String copyright_notice = 
        "Licensed Materials - Property of Northwind Systems 5686-CF8 (C) Copyright Northwind Systems Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, " +
        "duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems Corp.";
    
	/**
	 * Maps upper-cased keys to their unquoted or trimmed values; a later line with the same key
	 * replaces the earlier one. Keys for one origin are stored as "NAME.KEY", for example
	 * "SRC.HANDLER".
	 */
	private final Hashtable configLines = new Hashtable();
	/**
	 * Maps upper-cased origin names from ORIGIN lines to their SingleOrigin; a repeated ORIGIN
	 * line replaces the earlier object with a fresh one.
	 */
	private final Hashtable singleOrigins = new Hashtable();

	/**
	 * Wait interval in milliseconds for the MQ GET; it stays 10000 unless MQWAITTIME is present
	 * and valid.
	 */
	private int mqWaitTime = 10000;  // default 10 seconds
	private String mqErrorQueue;
	private String converterDir;

	public MQConfigFile() {
	}
	
	/**
	 * The lookup is exact and names are stored upper-cased, so callers must pass the upper-case
	 * form; an unknown origin gives null.
	 */
	public SingleOrigin getOriginByName(String on)
	{
		return (SingleOrigin)this.singleOrigins.get(on);
	}
	
	/**
	 * Stops at the first failed check, so settings applied before a failure stay in place.
	 * MQWAITTIME is optional, while MQERRORQUEUE and CONVERTERDIRECTORY are required.
	 */
	public boolean evalConfig()
	{
		String key = "MQWAITTIME";
		String value = (String)configLines.get(key);
		if (value != null)
		{
		    // A parse failure becomes -1, so a single negative test rejects both non-numbers and
		    // negatives; zero is accepted.
		    int count = -1;
		    try {
			    count = Integer.parseInt(value);
		    } catch (Exception ex)
		    {
		        count = -1;
		    }
			if (count < 0)
			{
			    outputMsg(key + " value is invalid, must be a positive number: " + value);
			    return false;
			}
			this.setMqWaitTime(count);
		}
		
		key = "MQERRORQUEUE";
		value = (String)configLines.get(key);
		if (value == null || value.length() <= 0)
		{
		    outputMsg(key + " value is not set.");
		    return false;
		}
	    this.setMqErrorQueue(value);
	    
		key = "CONVERTERDIRECTORY";
		value = (String)configLines.get(key);
		if (value == null || value.length() <= 0)
		{
		    outputMsg(key + " value is not set.");
		    return false;
		}
	    this.setConverterDir(value);
		
		// Hashtable enumeration order is unspecified, so when several origins are invalid, which
		// one is reported first can vary.
		Enumeration origins = singleOrigins.keys();
		while (origins.hasMoreElements())
		{
			String originName = (String)origins.nextElement();
			SingleOrigin sfc = (SingleOrigin)singleOrigins.get(originName);
			if (!evalSingleConfig(originName, sfc))
			{
			    return false;
			}
			// Reached only after every key of this origin has passed its checks.
			sfc.setModeCumulative(false);
		}
		
		return true;
	}
	
	/**
	 * For an origin named SRC the keys are "SRC.HANDLER", "SRC.OPTIONS" and so on. HANDLER,
	 * OPTIONS, VSAM-PRIMARY-KEY, VSAM-MAXRECLEN, VSAMCLUSTERTYPE, VSAMCLUSTERDS and VSAMCATALOGDS
	 * are required; the rest are optional. Values are applied as they pass, so a failure leaves
	 * the SingleOrigin partly filled.
	 */
	private boolean evalSingleConfig(String origin, SingleOrigin sfc)
	{
		String value;
		String key;
		origin = origin + ".";
		
		key = origin + "HANDLER";
		value = (String)configLines.get(key);
		if (value == null || value.length() == 0)
		{
		    outputMsg(key + " is not configured.");
		    return false;
		}
		sfc.setDbHandler(value.trim());
		
        key = origin + "OPTIONS";
        value = (String)configLines.get(key);
        if (value == null || value.length() == 0)
        {
            outputMsg(key + " is not configured.");
            return false;
        }
        sfc.setDbOptions(value.trim());
		
		key = origin + "VSAM-PRIMARY-KEY";
		value = (String)configLines.get(key);
		if (value == null)
		{
		    outputMsg(key + " value is not set.");
		    return false;
		}
		// "0,8" gives offset 0 and length 8, while "0" or "0,8,1" fails the two-part check. The
		// parts are not trimmed, so "0, 8" fails because parseInt rejects the space.
		String[] vals = value.split(",");
		if (vals == null || vals.length != 2)
		{
		    outputMsg(key + " value is invalid, must be a '<offset>,<length>': " + value);
		    return false;
		}
		int primkeypos = -1;
		int primkeylen = -1;
		try
		{
			primkeypos = Integer.parseInt(vals[0]);
        } catch (Exception ex)
        {
            primkeypos = -1;
        }
        if (primkeypos < 0)
		{
		    outputMsg(key + " <offset> is invalid, must be a positive number: " + value);
		    return false;
		}
	    try
	    {
	        primkeylen = Integer.parseInt(vals[1]);
	    } catch (Exception ex)
	    {
	        primkeylen = -1;
	    }
        if (primkeylen < 0)
		{
		    outputMsg(key + " <length> is invalid, must be a positive number: " + value);
		    return false;
		}
		sfc.setVsamPrimKey(new VSAMKeyInfo(primkeypos, primkeylen, false, true));
		
		key = origin + "VSAM-ALTERNATE-KEY";
		value = (String)configLines.get(key);
        if (value != null)
		{
			// Three parts are required: "10,4,UNIQUE" gives offset 10, length 4 and a unique key.
			// Any third word other than UNIQUE, YES or TRUE, in any case, makes the key
			// non-unique. Only one alternate key can be set, because only this one key name is
			// read.
			String[] vals1 = value.split(",");
			if (vals1 == null || vals1.length != 3)
			{
			    outputMsg(key + " value is invalid, must be a '<offset>,<length>,<unique>': " + value);
			    return false;
			}
			int altkeypos = -1;
			int altkeylen = -1;
			boolean unique = false;
		    try
		    {
				altkeypos = Integer.parseInt(vals1[0]);
	        } catch (Exception ex)
	        {
	            altkeypos = -1;
	        }
	        if (altkeypos < 0)
			{
			    outputMsg(key + " <offset> is invalid, must be a positive number: " + value);
			    return false;
			}
		    try
		    {
		        altkeylen = Integer.parseInt(vals1[1]);
		    } catch (Exception ex)
		    {
		        altkeylen = -1;
		    }
	        if (altkeylen < 0)
			{
			    outputMsg(key + " <length> is invalid, must be a positive number: " + value);
			    return false;
			}
	        if (vals1[2].equalsIgnoreCase("UNIQUE") ||
	            vals1[2].equalsIgnoreCase("YES") ||
	            vals1[2].equalsIgnoreCase("TRUE"))
	        {
	            unique = true;
	        } else
	        {
	            unique = false;
	        }	
		    sfc.addIXKey( new VSAMKeyInfo(altkeypos, altkeylen, true, unique) );
		}		
        
		key = origin + "VSAM-MAXRECLEN";
        value = (String)configLines.get(key);
        if (value == null)
		{
            outputMsg(key + " value is not set.");
            return false;
		}
    	int count = -1;
	    try {
		    count = Integer.parseInt(value);
	    } catch (Exception ex)
	    {
	        count = -1;
	    }
        if (count < 0)
		{
		    outputMsg(key + " value is invalid, must be a positive number: " + value);
		    return false;
		}
    	sfc.setVsamMaxRecLen(count);
        
		key = origin + "VSAMCLUSTERTYPE";
		value = (String)configLines.get(key);
		if (value == null)
		{
            outputMsg(key + " value is not set.");
            return false;
		}
		// Upper-casing makes the type case-insensitive, so "ksds" selects KSDS.
		value = value.toUpperCase();
		if (value.equals("ESDS"))
	    	sfc.setVsamClusterType(VSAMFileInfo.TYPE_ESDS);
	    else if (value.equals("KSDS"))
	    	sfc.setVsamClusterType(VSAMFileInfo.TYPE_KSDS);
	    else if (value.equals("RRDS"))
	    	sfc.setVsamClusterType(VSAMFileInfo.TYPE_RRDS);
		else if (value.equals("VRDS"))
		    sfc.setVsamClusterType(VSAMFileInfo.TYPE_VRDS);
	    else
	    {
		    outputMsg(key + " value is invalid, must be ESDS,KSDS,RRDS or VRDS: " + value);
		    return false;
	    }
		
		key = origin + "VSAMCLUSTERDS";
        value = (String)configLines.get(key);
        if (value == null || value.length() <= 0)
		{
            outputMsg(key + " value is not set.");
            return false;
		}
        sfc.setVsamClusterDS(value);
			
        key = origin + "VSAMCATALOGDS";
        value = (String)configLines.get(key);
        if (value == null || value.length() <= 0)
		{
            outputMsg(key + " value is not set.");
            return false;
		}
        sfc.setVsamCatalogDS(value);
            
        key = origin + "VSAMCATALOGDD";
        value = (String)configLines.get(key);
        // A missing or empty value falls back to "CATALOG" instead of failing.
        if (value == null || value.length() <= 0)
		{
        	sfc.setVsamCatalogDD("CATALOG");
		} else
		{
		    sfc.setVsamCatalogDD(value);
		}
        
        key = origin + "TRACE";
        value = (String)configLines.get(key);
        // ON, YES or TRUE, in any case, turn tracing on; any other value turns it off and also
        // removes the key from configLines.
        if (value != null)
		{
            value = value.toUpperCase();
            if (value.equals("ON") || value.equals("YES") || value.equals("TRUE"))
            {
            	sfc.setTrace(true);
            } else
            {
            	sfc.setTrace(false);
            	configLines.remove(key);
            }
		}
        
        key = origin + "SHOWPROGRESS";
        value = (String)configLines.get(key);
        // SHOWPROGRESS can only switch progress on; any other value leaves the origin's existing
        // setting.
        if (value != null)
		{
            value = value.toUpperCase();
            if (value.equals("ON") || value.equals("YES") || value.equals("TRUE"))
            {
            	sfc.setShowProgress(true);
            }
		}
		
		return true;
	}
	
	/**
	 * Blank lines and lines starting with # are skipped, and lines without "=" are reported and
	 * skipped. The text before the first "=" is the key, trimmed and upper-cased; the rest is the
	 * value. Returns false if the file is missing or reading throws, and the reader is closed in
	 * both outcomes.
	 */
	public boolean readConfigFile(File cfgFile)
	{
		if (!cfgFile.exists()) {
		    outputMsg("Config file does not exist: " + cfgFile.getPath());
			return false;
		}

		
		String line;
		int pos;
		String key;
		String value;
		BufferedReader r = null;
		try {
			r = new BufferedReader(new FileReader(cfgFile));
			while((line = r.readLine()) != null) {
			    line = line.trim();
			    if (line.length() == 0)
					continue;
				if (line.startsWith("#"))
					continue;
					
				pos = line.indexOf("=");
				if (pos < 0) {
				    outputMsg("Invalid line, skipped: '" + line + "'" );
					continue;
				}
					
				key = line.substring(0, pos);
				value = line.substring(pos+1);
				// A value wrapped in matching double or single quotes loses only the quotes and
				// keeps its inner spaces, so KEY=" a " yields " a ". The quote test runs before
				// trimming, so KEY= "a" keeps its quotes.
				if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\"")) ||
					(value.startsWith("'") && value.endsWith("'")))) {
					value = value.substring(1, value.length()-1);
				} else 
				{
				    value = value.trim();
				}
				key = key.trim().toUpperCase();
				// An ORIGIN line registers an origin instead of storing a line. The name is
				// upper-cased so it matches the per-origin keys, which are upper-cased too.
				if (key.equals("ORIGIN"))
				{
					value = value.trim().toUpperCase();
					this.singleOrigins.put(value, new SingleOrigin(value));
				} else
				{
					configLines.put(key, value);
				}
				// Every accepted line is echoed with its value.
				outputMsg(key + " = " + value);
			}
		} catch(Exception ex) {
		    outputMsg("Error parsing configuration file: " + ex.toString());
			return false;
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (Exception ex) {
				}
			}
		}
		return true;
	}

	/**
	 * Goes through the loader's static output so every message shares its timestamp format.
	 */
	protected void outputMsg(String msg)
	{
	    MQLoader.outputMsg(msg);
	}
	
    public String getConverterDir() {
        return converterDir;
    }
    protected void setConverterDir(String dir) {
        converterDir = dir;
    }
    
    public String getMqErrorQueue() {
        return mqErrorQueue;
    }
    protected void setMqErrorQueue(String mqErrorQueue) {
        this.mqErrorQueue = mqErrorQueue;
    }
    
    public int getMqWaitTime() {
        return mqWaitTime;
    }
    protected void setMqWaitTime(int mqWaitTime) {
        this.mqWaitTime = mqWaitTime;
    }
}
