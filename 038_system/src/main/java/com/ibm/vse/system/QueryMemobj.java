/*
 * Collects memory-object usage from the VSE console in two passes and exposes the figures through
 * getters. refresh first sends QUERY MEMOBJ and parses the MEMLIMIT, SHRLIMIT and LFAREA rows into
 * numbers plus the LF64ONLY flag. Only when that reply had no INVALID KEYWORD line does it send
 * QUERY MEMOBJ,ALL, whose SYSTEM, per-partition and TOTAL rows are kept as text. Both parsers find
 * column positions in a header line and then cut later rows at those positions, so a header has to
 * come before the rows it describes. Fields keep their defaults until a matching row is parsed.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.MemobjPartition;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Class representing VSE QUERY MEMOBJ and QUERY MEMOBJ,ALL command.
 * 
 */
public class QueryMemobj extends VSECommand {

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2012 "
		    + "   All Rights Reserved. US Government Users Restricted Rights - "
		    + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Limit, used and high-water values from the first reply; each stays 0 when its row is absent.
     */
    private long memlimit_limits = 0;
    private long memlimit_used = 0;
    private long memlimit_hwm = 0;
    private long shrlimit_limits = 0;
    private long shrlimit_used = 0;
    private long shrlimit_hwm = 0;
    private long lfarea_limits = 0;
    private long lfarea_used = 0;
    private long lfarea_hwm = 0;
    private boolean lf64only = false;
    /**
     * Starts true and is cleared when the first reply contains INVALID KEYWORD; while it is false,
     * refresh skips the ALL command.
     */
    private boolean available = true;
    /**
     * Figures from the ALL reply, kept as trimmed strings and left at "0" until a SYSTEM or TOTAL
     * row is parsed.
     */
    private String system_memobj = "0";
    private String system_hwm = "0";
    private String shrlimit = "0";
    private String total_memobj = "0";  
    private String total_hwm = "0";
    private String total_lfarea = "0";

    /**
     * Partition rows from the ALL reply; null until the first refresh, and replaced by a new
     * Vector on each refresh so rows do not pile up across calls.
     */
    private Vector<MemobjPartition> vMemobjs;
    
    public QueryMemobj(VSESystem system) throws ResourceException, IOException {
    	this.system = system;
    }

    public QueryMemobj(VSESystem system, int consmode) throws ResourceException, IOException {
    	this.setConsmode(consmode);
    	this.system = system;
    }

    
    public void refresh() throws ResourceException, IOException {
    	vMemobjs = new Vector<MemobjPartition>();
    	vOutput = consoleCommand("QUERY MEMOBJ", "AR 0015",	"AR 0015 1I40I  READY");
    	parseOutput1(vOutput);
    	// The ALL command runs only if parseOutput1 saw no INVALID KEYWORD line.
    	if(available) {
    		vOutput = consoleCommand("QUERY MEMOBJ,ALL", "AR 0015",	"AR 0015 1I40I  READY");
    		parseOutput2(vOutput);
    	}
    }

    /**
     * A header line containing USED sets the start columns of LIMITS, USED and HWM, and each
     * MEMLIMIT:, SHRLIMIT: or LFAREA: row is cut at those columns. Example: with LIMITS at 10,
     * USED at 20 and HWM at 30, the limit is chars 10-18, used is chars 20-28 and HWM runs from 30
     * to the end, each trimmed before conversion. The scan stops at the first INVALID KEYWORD
     * line.
     */
    private void parseOutput1(Vector<String> vOutput) {
    	int index1 = -1;
    	int index2 = -1;
    	int index3 = -1;
    	for (int i = 0; i < vOutput.size(); i++) {
    	    String line = vOutput.elementAt(i);
    	    if (line.indexOf("INVALID KEYWORD") >= 0) {
    	    	available = false;
    	    	break;
    	    } else if (line.indexOf("USED") >= 0) {
    	    	index1 = line.indexOf("LIMITS");
    	    	index2 = line.indexOf("USED");
    	    	index3 = line.indexOf("HWM");
    	    } else if (line.indexOf("MEMLIMIT:") >= 0) {
    	    	memlimit_limits = convertLong(line.substring(index1, index2 - 1).trim());
    	    	memlimit_used = convertLong(line.substring(index2, index3 - 1).trim());
    	    	memlimit_hwm = convertLong(line.substring(index3).trim());
    	    } else if (line.indexOf("SHRLIMIT:") >= 0) {
    	    	shrlimit_limits = convertLong(line.substring(index1, index2 - 1).trim());
    	    	shrlimit_used = convertLong(line.substring(index2, index3 - 1).trim());
    	    	shrlimit_hwm = convertLong(line.substring(index3).trim());
    	    } else if (line.indexOf("LFAREA:") >= 0) {
    	    	lfarea_limits = convertLong(line.substring(index1, index2 - 1).trim());
    	    	lfarea_used = convertLong(line.substring(index2, index3 - 1).trim());
    	    	lfarea_hwm = convertLong(line.substring(index3).trim());
    	    } else if (line.indexOf("LF64ONLY:") >= 0) {
    	    	// The flag comes from the text after the colon; any value other than YES leaves it
    	    	// false.
    	    	index1 = line.indexOf(":");
    	    	String temp = line.substring(index1 + 1).trim();
    	    	lf64only = false;
    	    	if (temp.equals("YES")) {
    	    		lf64only = true;
    	    	}
    	    }
    	}
    }
    
    public long getMemlimit_Limits() {
    	return memlimit_limits;
    }
    
    public long getMemlimit_Used() {
    	return memlimit_used;
    }
    
    public long getMemlimit_HWM() {
    	return memlimit_hwm;
    }
    
    public long getShrlimit_Limits() {
    	return shrlimit_limits;
    }
    
    public long getShrlimit_Used() {
    	return shrlimit_used;
    }
    
    public long getShrlimit_HWM() {
    	return shrlimit_hwm;
    }
    
    public long getLfarea_Limits() {
    	return lfarea_limits;
    }
    
    public long getLfarea_Used() {
    	return lfarea_used;
    }
    
    public long getLfarea_HWM() {
    	return lfarea_hwm;
    }
       
    public boolean getLf64Only() {
    	return lf64only;
    }
    
    public boolean isAvailable() {
    	return available;
    }
    
    /**
     * A line holding both AREA and MEMOBJ is the header and fixes the MEMOBJ, HWM and LFAREA
     * columns. The SYSTEM and TOTAL rows are cut with the HWM boundary moved two places left.
     * Example: with MEMOBJ at 20, HWM at 30 and LFAREA at 38, memobj is chars 20-27, HWM chars
     * 28-37 and LFAREA from 38 on.
     */
    private void parseOutput2(Vector<String> vOutput) {
    	int index1 = -1;
    	int index2 = -1;
    	int index3 = -1;
    	int index4 = -1;
    	int index5 = -1;
    	for (int i = 0; i < vOutput.size(); i++) {
    	    String line = vOutput.elementAt(i);
    	    if (line.indexOf("AREA") >= 0 && line.indexOf("MEMOBJ") > 0) {
    	    	index1 = line.indexOf("AREA") - 4;
    	    	index2 = line.indexOf("MEMOBJ");
    	    	index3 = line.indexOf("HWM");
    	    	index4 = line.indexOf("LFAREA");
    	    } else if (line.indexOf("SYSTEM") >= 0) {
    	    	system_memobj = line.substring(index2, index3 - 2).trim();
    	    	system_hwm = line.substring(index3 - 2, index4).trim();
    	    	// The shared limit is whatever follows the first colon of the SYSTEM row.
    	    	index5 = line.indexOf(":");
    	    	shrlimit = line.substring(index5 + 1).trim();
    	    	// Partition rows begin right after SYSTEM. This outer loop still walks over them
    	    	// afterwards and reaches the TOTAL row itself, which fills the totals.
    	    	parsePartitions(vOutput, i + 1);
    	    } else if (line.indexOf("TOTAL") >= 0) {
    	    	total_memobj = line.substring(index2, index3 - 2).trim();
    	    	total_hwm = line.substring(index3 - 2, index4).trim();
    	    	total_lfarea = line.substring(index4).trim();
    	    }
    	}
    }

    /**
     * Reads rows from start up to the first one containing TOTAL and leaves that row for the
     * caller. Each row is cut at fixed columns: the id from 7-14, kept untrimmed, the limit from
     * 16-21, used from 23-28 and HWM from 30 on. The values are passed as strings to
     * MemobjPartition in output order.
     */
    private void parsePartitions(Vector<String> vOutput, int start) {
    	boolean finished = false;
    	while (!finished) {
    		String line = vOutput.elementAt(start);
    		if (line.indexOf("TOTAL") >= 0) {
    			finished = true;
    		} else {
    			String part_id = line.substring(7, 15);
    			String part_limit = line.substring(16, 22).trim();
    			String part_used = line.substring(23, 29).trim();
    			String part_hwm = line.substring(30).trim();
    			
    			MemobjPartition part = new MemobjPartition(part_id, part_limit, part_used, part_hwm);
    			vMemobjs.addElement(part);
    			start++;
    		}
    	}
    }

    public String getSystemMemobj() { 
    	return this.system_memobj;
    }
    
    public String getSystemHWM() { 
    	return this.system_hwm;
    }
    
    public String getShrLimit() {
    	return this.shrlimit;
    }
    
    public String getTotalMemobj() {
    	return this.total_memobj;
    }
    
    public String getTotalHWM() {
    	return this.total_hwm;
    }
    
    public String getTotalLfarea() {
    	return this.total_lfarea;
    }
    
    /**
     * Returns the field itself, so changes a caller makes are visible here until the next refresh
     * replaces it.
     */
    public Vector<MemobjPartition> getMemobjPartition() {
    	return vMemobjs;
    }
    
}
