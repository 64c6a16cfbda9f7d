package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Class for displaying Power Debug mode (AR 0015 DEBUG).
 */
public class Debug extends VSECommand {
	public final static String copyright_notice = "Licensed Materials - Property of IBM " +
	"(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";

    private boolean debug; // debug mode is on or off
        
    public Debug(VSESystem system) throws ResourceException, IOException {
        this(system, CONSMODE_VCS);
    }

    /**
     * Constructor for Debug
     *  
     * @param system the VSESystem where the command is executed
     * @param consmode the console mode
     */
    public Debug(VSESystem system, int consmode) throws ResourceException, IOException {
    	this.setConsmode(consmode);
        this.system = system;
    }

    /**
     * Refreshes the DEBUG data by executing the DEBUG command
     */
    @Override
    public void refresh() throws ResourceException, IOException {
        // The output is parsed right away, so getDebug reflects the latest refresh.
        this.vOutput = consoleCommand(
                "DEBUG",
                "AR 0015 DEBUG",
                "AR 0015 DEBUG");
        parseDebug(vOutput);
    }

    /**
     * Returns whether debug mode is on or off.
     * 
     * @return true if debug mode is on, false if it's off
     */
    public boolean getDebug() {
    	return this.debug;
    }
    
    /**
     * Parses DEBUG status information
     */
    private void parseDebug(Vector data) {
    	int cnt, first;
    	String line;

    	first = 0;
        for (cnt = 0; cnt < data.size(); cnt++) {
            line = (String) data.elementAt(cnt);

            // The last matching line decides. If no line matches, the previous value stays, which
            // is false before the first refresh.
            if(line.indexOf("AR 0015 DEBUG") >= 0) {
            	// "OFF" anywhere in the line means off. Any other matching line means on.
            	if (line.indexOf("OFF") >= 0) {
            		this.debug = false;
            	} else {
            		this.debug = true;
            	}
            }
        }
    }
}
