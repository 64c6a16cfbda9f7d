/*
 * Runs the console VOLUME command and turns its column-aligned listing into a list of Volume
 * objects. refresh() sends the command through the inherited consoleCommand, keeps the raw lines
 * in vOutput, empties the volume list and then parses the lines. Column positions come from a
 * header line, and each later line is cut at those positions. The list stays empty until refresh()
 * has been called, and getVolumes() hands out a copy of it.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.Volume;

import java.util.Vector;

/**
 * Admin command: VOLUME
 */

public class VolumeCommand extends VSECommand
{
    public static final String copyright_notice = "Licensed Materials - Property of IBM " +
	"(C) Copyright IBM Corp. 2006" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use," +
	" duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // volume data
    public String cuu;
    public String code;
    public String devtype;
    public String volid;
    public String usage;
    public String shared;
    public String status;
    public String capacity;
    
    /**
     * Volume objects from the most recent refresh(). The list is emptied before each parse, so it
     * never mixes results from two refreshes.
     */
    private Vector vVolumes;
    
    /**
     * The simplest constructor; the console communication mode
     * can be set to a non-default value with the setConsmode() method.
     */
    public VolumeCommand(VSESystem system)
    throws javax.resource.ResourceException, java.io.IOException
    {
        // Uses the VCS console mode when the caller gives none.
        this(system, CONSMODE_VCS);
    }
    
    public VolumeCommand(VSESystem system, int consMode)
    throws javax.resource.ResourceException, java.io.IOException
    {
	setConsmode(consMode);
        vVolumes = new Vector();
        this.system = system;
    }
    
    
    /**
     * Refresh this object's data by issuing a volume command
     */
    @Override
    public void refresh()
    throws javax.resource.ResourceException, java.io.IOException
    {
        // The raw reply lines are stored in the inherited vOutput field, so they stay available
        // after parsing.
        vOutput = consoleCommand("volume", "AR 0015", "AR 0015 1I40I  READY");
        // Without this clear, every refresh() would append a second copy of each volume.
        vVolumes.removeAllElements();
        parseVolumes(vOutput);
    }

    

    
    /**
     * Retrieve the volumes currently returned by the server
     * as a vector of Volume objects.
     * @see Volume
     */
    public Vector getVolumes()
    {
        // Vector.clone is shallow, so callers can add or remove entries without touching the
        // internal list, but the Volume objects themselves are shared.
        return (Vector) vVolumes.clone();
    }
    
    public int getNumVolumes()
    {
        return vVolumes.size();
    }
    
    private void parseVolumes(Vector v)
    {
    	int cuu_pos = 0;
    	int code_pos = 0;
    	int dev_typ_pos = 0;
    	int volid_pos = 0;
    	int usage_pos = 0;
    	int shared_pos = 0;
    	int status_pos = 0;
    	int capacity_pos = 0;
    	
    	String s_cuu = "";
    	String s_code = "";
    	String s_dev_typ = "";
    	String s_volid = "";
    	String s_usage = "";
    	String s_shared = "";
    	String s_status = "";
    	String s_capacity = "";
    	
    	// Column starts are taken only from a line containing "VOLID  USAGE   SHARED". Lines
    	// before that header leave capacity_pos at 0 and are skipped.
    	for (int i = 0; i < v.size(); i++) {
    		String x = (String) v.elementAt(i);
    		if (x.indexOf("VOLID  USAGE   SHARED") >= 0) {
    			cuu_pos = x.indexOf("CUU");
    			code_pos = x.indexOf("CODE");
    			dev_typ_pos = x.indexOf("DEV.-TYP");
    			// Some listings label the device column DEVICE-ID instead of DEV.-TYP.
    			if (dev_typ_pos < 0)
    				dev_typ_pos = x.indexOf("DEVICE-ID");
    			// The VOLID value starts one column left of its header label, and STATUS (below)
    			// starts two columns left of its label.
    			volid_pos = x.indexOf("VOLID") -1;
    			usage_pos = x.indexOf("USAGE");
    			shared_pos = x.indexOf("SHARED");
    			status_pos =x.indexOf("STATUS") -2;
    			capacity_pos = x.indexOf("CAPACITY");
    		}
    		else if  (capacity_pos > 0 && x.length() > capacity_pos) {
    			s_cuu = x.substring(cuu_pos, code_pos).trim();
    			s_code = x.substring(code_pos, dev_typ_pos).trim();
    			s_dev_typ = x.substring(dev_typ_pos, volid_pos).trim();
    			s_volid = x.substring(volid_pos, usage_pos).trim();
    			s_usage = x.substring(usage_pos, shared_pos).trim();
    			s_shared = x.substring(shared_pos, status_pos).trim();
    			s_status = x.substring(status_pos, capacity_pos).trim();
    			// CAPACITY is the last column, so it takes everything to the end of the line.
    			s_capacity = x.substring(capacity_pos).trim();
    			Volume v_volume = new Volume(s_cuu, s_code, s_dev_typ, s_volid, s_usage, s_shared, s_status, s_capacity, false, false);
    			vVolumes.addElement(v_volume);
    		}
    	}	
    }
    

}
