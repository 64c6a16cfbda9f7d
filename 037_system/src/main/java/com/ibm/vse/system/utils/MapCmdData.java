/*
 * Builds one object of raw strings from the lines of MAP command output. The constructor reads
 * labels and values at fixed columns: a first label in columns 9 to 17 with its value in 20 to 29,
 * and on wider lines a second label in columns 30 to 47 with its value from column 49. When a
 * label repeats, the later line overwrites the earlier value. The getters return the stored
 * strings unchanged, so "" means the label was not seen.
 */
package com.ibm.vse.system.utils;

import java.util.Vector;

/**
 * Map data, as returned by the MAP command
 */
public class MapCmdData
{
   public static final String copyright_notice = "Licensed Materials - Property of IBM " +
    "(C) Copyright IBM Corp. 2004" +
    "    All Rights Reserved. US Government Users Restricted Rights - Use," +
    " duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    String Partition     = ""; // string
    String Space         = "";
    String Status        = ""; // string
    String Powerjob      = ""; // string
    String Jobnummer     = ""; // string
    String Jobname       = ""; // string
    String Phase         = ""; // string
    String Space_Getvis  = ""; // num
    String Space_Getvis_ADDR  = ""; // addr
    String Alloc_Virtual = ""; // num
    String Alloc_Virtual_ADDR = ""; // addr
    String Size          = ""; // num
    String Exec_Size     = ""; // num
    String Getvis        = ""; // num
    String Exec_Getvis   = ""; // num
    String Pfix_Below_Limit  = ""; // num
    /**
     * Starts as null, not "". The parser uses this to tell whether the first "-ACTUAL" line has
     * been seen, so getPfixBelowActual() returns null when no such line exists.
     */
    String Pfix_Below_Actual = null; // num
    String Pfix_Above_Limit  = ""; // num
    String Pfix_Above_Actual = null; // num
    String Getvis_ADDR  = ""; // addr
    String Exec_Getvis_ADDR   = ""; // addr
    
    
    public String getPartition()
    {
	return Partition;
    }
    public String getStatus()
    {
	return Status;
    }

    public String getPowerJob()
    {
	return Powerjob;
    }

    public String getJobnumber()
    {
    return Jobnummer;
    }
    
    public String getJobname()
    {
    return Jobname;
    }

    public String getPhase()
    {
    return Phase;
    }

    public String getSpaceGetvis()
    {
    return Space_Getvis;
    }
    
    public String getSpaceGetvisAddr()
    {
    return Space_Getvis_ADDR;
    }

    public String getAllocVirtual()
    {
    return Alloc_Virtual;
    }

    public String getAllocVirtualAddr()
    {
    return Alloc_Virtual_ADDR;
    }
    
    public String getSize()
    {
    return Size;
    }
    
    public String getExecSize()
    {
    return Exec_Size;
    }
    
    public String getGetvis()
    {
    return Getvis;
    }

    public String getGetvisAddr()
    {
    return Getvis_ADDR;
    }
    
    public String getExecGetvis()
    {
    return Exec_Getvis;
    }
    
    public String getExecGetvisAddr()
    {
    return Exec_Getvis_ADDR;
    }
    
    public String getPfixBelowLimit()
    {
    return Pfix_Below_Limit;
    }

    public String getPfixBelowActual()
    {
    return Pfix_Below_Actual;
    }

    public String getPfixAboveLimit()
    {
    return Pfix_Above_Limit;
    }

    public String getPfixAboveActual()
    {
    return Pfix_Above_Actual;    
    }
    
    
    /**
     * Parse/Interpret map data from map command output
     */
    public MapCmdData(Vector v)
    {
        // Each element must be a String; any other type makes the cast throw ClassCastException.
        for (int i = 0; i < v.size(); i++)
        {
            String line = (String) v.elementAt(i);
            // Only lines containing ':' are parsed. Such a line must be at least 30 characters
            // long, or the first-field substrings throw StringIndexOutOfBoundsException.
            if (line.indexOf(":") >= 0)
            {
                // cut away other info:
                // extract first field
                String field1 = line.substring(9, 18);
                
                // The first label is exactly nine characters with dot padding, as in "STATUS...",
                // and is compared without trimming. Its value is columns 20 to 29, trimmed.
                if (field1.equals("PARTITION")) Partition = line.substring(20, 30).trim();
                if (field1.equals("STATUS...")) Status    = line.substring(20, 30).trim();
                if (field1.equals("POWER-JOB")) Powerjob  = line.substring(20, 30).trim();
                if (field1.equals("JOBNUMBER")) Jobnummer = line.substring(20, 30).trim();
                if (field1.equals("JOBNAME..")) Jobname   = line.substring(20, 30).trim();
                if (field1.equals("PHASE....")) Phase     = line.substring(20, 30).trim();

                // extract second field of line if there is a ':' at or after pos 32
                    if (line.indexOf(":", 32) >= 0)
                    {
                        // The second label is trimmed before comparing, so each constant below
                        // must match the label text exactly, including its dots.
                        String field2 = line.substring(30, 48).trim();

                        // values start at pos 49
                        if (field2.equals("SPACE-GETVIS......"))
                        {
                            // The value is columns 49 to 59. When "ADDR" appears anywhere on the
                            // line, the address is taken from column 66 to the end of the line.
                            Space_Getvis = line.substring(49, 60).trim();
                            // additional addr value?
                            if (line.indexOf("ADDR") >= 0)
                                Space_Getvis_ADDR = line.substring(66).trim();
                        }
                        if (field2.equals("ALLOC (VIRTUAL)..."))
                        {
                            Alloc_Virtual = line.substring(49, 60).trim();
                            // additional addr value?
                            if (line.indexOf("ADDR") >= 0)
                                Alloc_Virtual_ADDR = line.substring(66).trim();
                        }
                        // SIZE and EXEC-SIZE have no address part, so their value runs from column
                        // 49 to the end of the line.
                        if (field2.equals("SIZE............")) Size = line.substring(49).trim();
                        if (field2.equals("EXEC-SIZE......")) Exec_Size = line.substring(49).trim();
                        if (field2.equals("GETVIS..........")) 
                            {
                            	Getvis = line.substring(49, 60).trim();
                            	// additional addr value?
                                if (line.indexOf("ADDR") >= 0)
                                	Getvis_ADDR = line.substring(66).trim();
                            }
                        if (field2.equals("EXEC-GETVIS....")) 
                        {
                            Exec_Getvis = line.substring(49, 60).trim();
                        	// additional addr value?
                            if (line.indexOf("ADDR") >= 0)
                                Exec_Getvis_ADDR = line.substring(66).trim();
                        }
                        // The PFIX limit values also run from column 49 to the end of the line.
                        if (field2.equals("PFIX(BELOW)-LIMIT")) Pfix_Below_Limit = line.substring(49).trim();
                        if (field2.equals("PFIX(ABOVE)-LIMIT")) Pfix_Above_Limit = line.substring(49).trim();
                        // The "-ACTUAL" label appears twice and has nothing showing which limit it
                        // belongs to. The first occurrence fills the below value and any later one
                        // fills the above value, so this depends on BELOW being listed before
                        // ABOVE.
                        if (field2.equals("-ACTUAL"))
                        {
                            if (Pfix_Below_Actual == null)
                                Pfix_Below_Actual = line.substring(49).trim();
                            else
                                Pfix_Above_Actual = line.substring(49).trim();
                        }
                    }
            }
        }
    }
}
