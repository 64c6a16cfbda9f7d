package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Class for displaying Power dynamic commands.
 */
public class DisplayDync extends VSECommand {
	public final static String copyright_notice = "Licensed Materials - Property of IBM " +
	"(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";

    public DisplayDync(VSESystem system) throws ResourceException, IOException {
    	this(system, CONSMODE_VCS);
    }
    
    /**
     * Constructor for DisplayDync.
     * 
     * @param system the VSESystem where the command is executed
     * @param consmode the console mode
     */
    public DisplayDync(VSESystem system, int consmode) throws ResourceException, IOException {
    	this.setConsmode(consmode);
        this.system = system;
    }

    /**
     * Refreshes the D DYNC data by executing the D DYNC command
     */
    @Override
    public void refresh() throws ResourceException, IOException {
        // The output is stored unparsed. Pass it to Dync to get per-command data.
        this.vOutput = consoleCommand("D DYNC", "?? ???? 1Q6AI", null);
    }
    
    /**
     * Returns the command output.
     * 
     * @return D DYNC command output
     */
    public Vector getCommandOutput() {
    	// This is the output of the last refresh, with the same Vector instance returned each
    	// time.
    	return this.vOutput;
    }
}
