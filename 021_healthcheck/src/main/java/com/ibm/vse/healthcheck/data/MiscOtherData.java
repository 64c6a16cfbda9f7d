package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.CorCmd;
import com.ibm.vse.system.Debug;
import com.ibm.vse.system.MSecs;

/**
*	No specific category exists for these commands, so all the results are
*	held here.
*/
public class MiscOtherData extends CommandData 
	implements UseableCommandData 
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private boolean debug;
	private long msec;
	private long getvis_ri_limit;
	private long getvis_ri_current;

	public boolean getDebug() {
		return debug;
	}
	
	public long getMsec() {
		return msec;
	}
	
	public long getGetvisRILimit() {
		return getvis_ri_limit;
	}
	
	public long getGetvisRICurrent() {
		return getvis_ri_current;
	}
	
	public void setDebug(boolean value) {
		debug = value;
	}
	
	public void setMsec(long value) {
		msec = value;
	}
	
	public void setGetvisRILimit(long value) {
		getvis_ri_limit = value;
	}
	
	public void setGetvisRICurrent(long value) {
		getvis_ri_current = value;
	}
	

	/**
	*	Gets the debug, msecs and corcmd fields by refreshing the DEBUG, 
	* MSECS and CORCMD commands.  The corcmd result supplies the GETVIS RI 
	* limit and current values.
	*/
	public void refresh( VSESystem vses ) throws Throwable {
		// Cleared first, so a throw from any of the three commands leaves the data marked
		// unfilled.
		filled = false;
		
		Debug debugCommand = new Debug( vses );
		debugCommand.refresh();
		
		// This local shadows the msec field; setMsec below still writes the field.
		MSecs msec = new MSecs( vses );
		msec.refresh();
		
		CorCmd corcmd = new CorCmd( vses );
		corcmd.refresh();
		
		// Fields are set only after all three refreshes succeed, so a failure keeps the previous
		// values rather than a mix of old and new.
		setDebug( debugCommand.getDebug() );
		setMsec( msec.getMSecs() );
		setGetvisRILimit( corcmd.getGetvisRILimit() );
		setGetvisRICurrent( corcmd.getGetvisRICurrent() );
		
		filled = true;
	}

	public String returnStatusText() {
		return "DEBUG, MSECS, CORCMD";
	}
};
