/*
 * Writes a health trace to a new text file in the user's home directory. The constructor picks an
 * unused timestamped name and opens a buffered writer; callers then collect properties, append
 * console-output sections and call close. Errors in the constructor and in the append methods are
 * caught and printed rather than thrown.
 */
package com.ibm.vse.system;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class OutputTrace {

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 "
	    + "   All Rights Reserved. US Government Users Restricted Rights - "
	    + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private PrintWriter out; 
    private Properties props;
    
    public OutputTrace() {
	try {
	    Date now = new Date();
	    // The name has second resolution, so a numeric suffix is added when a trace with the same
	    // name already exists.
	    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy_HH-mm-ss");
	    String datetime = df.format(now);
	    
	    File outputFile = new File(System.getProperty("user.home") + File.separator + "vsehealth_" + datetime + ".txt");
	    // Tries _1, _2 and so on after the base name until it finds a file name that does not
	    // exist yet.
	    for (int n = 1; outputFile.exists(); n++) {
	        outputFile = new File(System.getProperty("user.home") + File.separator + "vsehealth_" + datetime + "_" + n + ".txt");
	    }
		// Created before the writer opens, so a failed open leaves only out null.
		props = new Properties();
        out= new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
		 
	} catch(Exception e) {
		e.printStackTrace();
	}
    }
    
    public void setProperty(String key, String value) {
    	this.props.setProperty(key, value);	
    }

    /**
     * Writes a header and then one key = value line per property. The order follows the Properties
     * enumeration, not the order of the setProperty calls. Flushing here puts the section on disk
     * even if close is never reached.
     */
    public void appendProperties() {
	try {
		if(out != null) {
			out.println();
			out.println("---- General Options and VSE System Properties --------------");
			out.println();
			Enumeration en = props.propertyNames();
			while (en.hasMoreElements()) {
				String key = (String)en.nextElement();
				String value = props.getProperty(key);
				out.println(key + " = " + value );
			}
			out.flush();
		} else {
			System.out.println("Cannot write trace, because output writer is null.");			
		}
	} catch(Exception e) {
		e.printStackTrace();
	}
    }
    
    /**
     * Each element is cast to String and has its newline characters removed before it is written,
     * so a multi-line entry comes out as one line.
     */
    public void appendConsout(Vector lces, String fileName) {
	try {
		if(out != null) { 
			out.println();
			out.println("---- " + fileName.toUpperCase() + " ----------------------------------------");		
			out.println();
			for(int i = 0; i < lces.size(); i++) {
			    String lce = (String)lces.elementAt(i);
			    lce = lce.replaceAll("\n", "");
			    out.println(lce);
			}
			out.flush();
		} else {
			System.out.println("Cannot write trace, because output writer is null.");			
		}
	} catch(Exception e) {
		e.printStackTrace();
	}
    }

    
    public void close() {
    	if (out != null) out.close();
    }
    
    /**
     * Pads to two digits: 5 becomes "05", while 42 stays "42".
     */
    private String getMinute(int m) {
    	return (m < 10)? ("0" + m) : ("" + m);
    }
    
    private String getSecond(int s) {
	return (s < 10)? ("0" + s) : ("" + s);
    }

}
