package com.ibm.vse.system.utils;

import java.io.DataOutput;
import java.util.Vector;

/**
 * This is a DataOutput sink for job output. Only writeBytes records anything; every other write is
 * ignored.
 */
public class GetCons implements DataOutput
{
    public static final String copyright_notice = "Licensed Materials - Property of IBM " +
	"(C) Copyright IBM Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use," +
	" duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    protected Vector<String> vLines;
    /**
     * This stays 99 unless a MAX.RETURN CODE line is parsed, so output without one reads as
     * failure.
     */
    protected int maxRC = 99;
    
    public GetCons()
    {
        vLines = new Vector<String>();
    }
    
    // unimplemented
    public void write(byte b[]) {}
    public void write(byte b[], int off, int len) {}
    public void write(int b) {}
    public void writeBoolean(boolean v) {}
    public void writeByte(int v) {}
    public void writeChar(int v) {}
    public void writeChars(String s) {}
    public void writeDouble(double v) {}
    public void writeFloat(float v) {}
    public void writeInt(int v) {}
    public void writeLong(long v) {}
    public void writeShort(int v) {}
    public void writeUTF(String str) {}
    
    /**
     * Collects a line of job output and picks up the
     * max return code if the line reports one.
     *
     * @param      s   a line of output.
     */
    public final void writeBytes(String s)
    {
	// filter out empty lines
	if (!s.equals(System.getProperty("line.separator")))
	    vLines.addElement(s);
	
	// filter out max rc
	if (s.indexOf("MAX.RETURN CODE") >= 0)
	{
	    // try to interpret max return code
	    try
	    {
		// The label "MAX.RETURN CODE" is 15 characters. The code skips it plus one character and
		// reads the next four, e.g. "0004" gives 4.
		int pos = s.indexOf("MAX.RETURN CODE");
		String rc = s.substring(pos+16, pos+20);
		// Each matching line overwrites maxRC, so the last one reported wins.
		maxRC = new Integer(rc).intValue();	
	    } catch(Exception e)
	    {
		// On a short or non-numeric value, maxRC keeps its previous value.
		System.out.println("Could not get max RC from job output.");		
	    }
	}
    }

    
    /**
     * Return maximum return code, if job was sucessful this
     * will be small (e.g. 0), otherwise large (e.g. 99).
     */
    public int getMaxRC()
    {
        return maxRC;
    }
    
    /**
     * Return all lines of console output as a vector.
     * The vector has a string for every line.
     */
    public Vector<String> getAllLines()
    {
        // This returns the live vector, not a copy.
        return vLines;
    }
}
