package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.DNetVtamOpts;

/**
 *
 * Type: D NET,VTAMOPTS
 * Data object that holds the VTAM options reported by the D NET,VTAMOPTS command.
 *
 */
public class DNetVtamOptsData extends CommandData implements UseableCommandData{
	
	/** Copyright blurb **/
	public final static String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * This stays false until a refresh succeeds, so an unfilled object reports the option as
     * inactive.
     */
    private boolean iobuf31Active = false;
	
	public DNetVtamOptsData(){
		super();
	}
	/**
	 * @return true if the IOBUF=(31,...) option is active
	 */
	public boolean getIoBuf31Active() {
		return iobuf31Active;
	}

	/**
	 * @param value The iobuf31Active to set.
	 */
	public void setIoBuf31Active(boolean value) {
		this.iobuf31Active = value;
	}
    
	/**
	 * @see com.ibm.vse.healthcheck.data.UseableCommandData#refresh(VSESystem)
	 */
	public void refresh(VSESystem sys) throws Throwable{
		// If the command throws, filled stays false and iobuf31Active keeps its previous value.
		this.filled = false;
		//request information from VSE
		DNetVtamOpts cmd = new DNetVtamOpts(sys);
        cmd.refresh();
        this.setIoBuf31Active(cmd.getIoBuf31Active());
    	this.filled = true;
	}

	/****************************************************************************
	 * UseableCommandData							  							*
	 ****************************************************************************/
	
	/**
	 * @see com.ibm.vse.healthcheck.data.UseableCommandData#returnStatusText()
	 */
	public String returnStatusText() {
		// The status text is the command name itself.
		return "D NET,VTAMOPTS";
	}    
}
