package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Reads the RI GETVIS limit and current values from CORCMD STATUS=QUEUE output. Both stay 0 until
 * a matching line is parsed.
 */
public class CorCmd extends VSECommand{
	public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

	private long getvis_ri_limit;
	private long getvis_ri_current;

	public CorCmd(VSESystem system) throws ResourceException, IOException {
		this(system, CONSMODE_VCS);
	}

	/**
	 * constructor, stores the vse system and sets the console mode
	 * @param system
	 * @param v_ConsMode console mode
	 * @throws ResourceException
	 * @throws IOException
	 */
	public CorCmd(VSESystem system, int v_ConsMode) throws ResourceException, IOException {
		setConsmode(v_ConsMode);
		this.system = system;
	}

	/**
	 * input to vse console by executing corcmd status=queue command
	 */
	public void refresh() throws ResourceException, IOException {
	    vOutput = consoleCommand("CORCMD status=queue", "End of STATUS=QUEUE");
	    parseGetvisRI(vOutput);
	}
	
    public long getGetvisRILimit() {
        return getvis_ri_limit;
    }
    public long getGetvisRICurrent() {
        return getvis_ri_current;
    }

    /**
	 * parse the hexadecimal Lim= and Cur= values of the GETVIS for RI line
	 * @param v
	 */
	private void parseGetvisRI(Vector v) {
		int idx=0;
		int idy=0;
		for(idx=0; idx<v.size(); idx++) {
			String line = (String)v.elementAt(idx);
			// The two blanks in "GETVIS for  RI:" must match the output exactly. When several
			// lines match, the last one wins.
			if(line.indexOf("GETVIS for  RI:")>=0) {
			    // The values are hexadecimal, so "Lim= 1F00 Cur= 0A00 ML:" gives 7936 and 2560.
			    // Non-hex text throws NumberFormatException out of refresh.
			    getvis_ri_limit = Long.valueOf(line.substring(line.indexOf("Lim=")+4, line.indexOf("Cur=")).trim(), 16);
			    getvis_ri_current = Long.valueOf(line.substring(line.indexOf("Cur=")+4, line.indexOf("ML:")).trim(), 16);
			}
		}
	}
}
