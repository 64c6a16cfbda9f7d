package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.DNetBfruse;
import com.ibm.vse.system.utils.VtamBuffer;

import java.util.Vector;

/**
 *
 * Type: D NET,BFRUSE
 * Data object that holds the SGA, VTAM private storage and VTAM buffer usage
 * reported by the D NET,BFRUSE command.
 *
 */
public class DNetBfruseData extends CommandData implements UseableCommandData{
	
	/** Copyright blurb **/
	public final static String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/*SGA Limits*/
	private long sgaLimit            = 0;
	private long sgaCurrent          = 0;
	private long sgaMax              = 0;
	private long sgaMaxUsed          = 0;
	private long sga24Limit          = 0;
	private long sga24Current        = 0;
	private long sga24Max            = 0;
	private long sga24MaxUsed        = 0;
	private long irnLimit            = 0;
	private long irnCurrent          = 0;
	private long irnMax              = 0;
	
	/*VTAM Private*/
	private long vtamPrivateCurrent  = 0;
	private long vtamPrivateMaxUsed  = 0;
	
	/*VTAM Buffers*/
	private Vector vBuffers = null;
	
	/**
	 * The list starts empty, so every count getter returns 0 before refresh, and the setters can
	 * grow it from index 0.
	 */
	public DNetBfruseData(){
		super();
		vBuffers  = new Vector();
	}

	/**
	 * @return Returns the irnCurrent.
	 */
	public long getIrnCurrent() {
		return irnCurrent;
	}
	/**
	 * @return Returns the irnLimit.
	 */
	public long getIrnLimit() {
		return irnLimit;
	}
	/**
	 * @return Returns the irnMax.
	 */
	public long getIrnMax() {
		return irnMax;
	}
	/**
	 * @return Returns the sga24Current.
	 */
	public long getSga24Current() {
		return sga24Current;
	}
	/**
	 * @return Returns the sga24Limit.
	 */
	public long getSga24Limit() {
		return sga24Limit;
	}
	/**
	 * @return Returns the sga24Max.
	 */
	public long getSga24Max() {
		return sga24Max;
	}
	/**
	 * @return Returns the sga24MaxUsed.
	 */
	public long getSga24MaxUsed() {
		return sga24MaxUsed;
	}
	/**
	 * @return Returns the sgaCurrent.
	 */
	public long getSgaCurrent() {
		return sgaCurrent;
	}
	/**
	 * @return Returns the sgaLimit.
	 */
	public long getSgaLimit() {
		return sgaLimit;
	}
	/**
	 * @return Returns the sgaMax.
	 */
	public long getSgaMax() {
		return sgaMax;
	}
	/**
	 * @return Returns the sgaMaxUsed.
	 */
	public long getSgaMaxUsed() {
		return sgaMaxUsed;
	}
	/**
	 * @return Returns the vtamPrivateCurrent.
	 */
	public long getVtamPrivateCurrent() {
		return vtamPrivateCurrent;
	}
	/**
	 * @return Returns the vtamPrivateMaxUsed.
	 */
	public long getVtamPrivateMaxUsed() {
		return vtamPrivateMaxUsed;
	}
	/**
	 * @param irnCurrent The irnCurrent to set.
	 */
	public void setIrnCurrent(long irnCurrent) {
		this.irnCurrent = irnCurrent;
	}
	/**
	 * @param irnLimit The irnLimit to set.
	 */
	public void setIrnLimit(long irnLimit) {
		this.irnLimit = irnLimit;
	}
	/**
	 * @param irnMax The irnMax to set.
	 */
	public void setIrnMax(long irnMax) {
		this.irnMax = irnMax;
	}
	/**
	 * @param sga24Current The sga24Current to set.
	 */
	public void setSga24Current(long sga24Current) {
		this.sga24Current = sga24Current;
	}
	/**
	 * @param sga24Limit The sga24Limit to set.
	 */
	public void setSga24Limit(long sga24Limit) {
		this.sga24Limit = sga24Limit;
	}
	/**
	 * @param sga24Max The sga24Max to set.
	 */
	public void setSga24Max(long sga24Max) {
		this.sga24Max = sga24Max;
	}
	/**
	 * @param sga24MaxUsed The sga24MaxUsed to set.
	 */
	public void setSga24MaxUsed(long sga24MaxUsed) {
		this.sga24MaxUsed = sga24MaxUsed;
	}
	/**
	 * @param sgaCurrent The sgaCurrent to set.
	 */
	public void setSgaCurrent(long sgaCurrent) {
		this.sgaCurrent = sgaCurrent;
	}
	/**
	 * @param sgaLimit The sgaLimit to set.
	 */
	public void setSgaLimit(long sgaLimit) {
		this.sgaLimit = sgaLimit;
	}
	/**
	 * @param sgaMax The sgaMax to set.
	 */
	public void setSgaMax(long sgaMax) {
		this.sgaMax = sgaMax;
	}
	/**
	 * @param sgaMaxUsed The sgaMaxUsed to set.
	 */
	public void setSgaMaxUsed(long sgaMaxUsed) {
		this.sgaMaxUsed = sgaMaxUsed;
	}
	/**
	 * @param vtamPrivateCurrent The vtamPrivateCurrent to set.
	 */
	public void setVtamPrivateCurrent(long vtamPrivateCurrent) {
		this.vtamPrivateCurrent = vtamPrivateCurrent;
	}
	/**
	 * @param vtamPrivateMaxUsed The vtamPrivateMaxUsed to set.
	 */
	public void setVtamPrivateMaxUsed(long vtamPrivateMaxUsed) {
		this.vtamPrivateMaxUsed = vtamPrivateMaxUsed;
	}
	/**
	 * @return Returns the number of buffers.
	 */
	public int getBufIDCount() {
		// All nine count getters return the same size. Each VtamBuffer element holds every column,
		// so one element is one buffer row.
		return vBuffers.size();
	}
	public int getBufSizeCount() {
		return vBuffers.size();
	}
	public int getCurrAvailCount() {
		return vBuffers.size();
	}
	public int getCurrTotalCount() {
		return vBuffers.size();
	}
	public int getExp2ContCount() {
		return vBuffers.size();
	}
	public int getExpIncCount() {
		return vBuffers.size();
	}
	public int getMaxTotalCount() {
		return vBuffers.size();
	}
	public int getMaxUsedCount() {
		return vBuffers.size();
	}
	public int getTimesExpCount() {
		return vBuffers.size();
	}
	public String getBufID(int count) {
		// The index must be below the count getters' value, or elementAt throws
		// ArrayIndexOutOfBoundsException. A slot that setSize added but no setter touched holds
		// null, so the cast and field read fail there.
		return ((VtamBuffer) vBuffers.elementAt(count)).bufID;
	}
	public long getBufSize(int count) {
		return ((VtamBuffer) vBuffers.elementAt(count)).bufSize;
	}
	public long getCurrAvail(int count) {
		return ((VtamBuffer) vBuffers.elementAt(count)).currAvail;
	}
	public long getCurrTotal(int count) {
		return ((VtamBuffer) vBuffers.elementAt(count)).currTotal;
	}
	public long getTimesExp(int count) {
		return ((VtamBuffer) vBuffers.elementAt(count)).timesExp;
	}
	public long getExp2Cont(int count) {
		return ((VtamBuffer) vBuffers.elementAt(count)).exp2Cont;
	}
	public long getExpInc(int count) {
		return ((VtamBuffer) vBuffers.elementAt(count)).expInc;
	}
	public long getMaxTotal(int count) {
		return ((VtamBuffer) vBuffers.elementAt(count)).maxTotal;
	}
	public long getMaxUsed(int count) {
		return ((VtamBuffer) vBuffers.elementAt(count)).maxUsed;
	}
	/**
	 * @param bufID The VTAM Buffer BufID to set.
	 * @param count The element to set
	 */
	public void setBufID(String bufID, int count) {
		//extend the vector
		if ( (vBuffers.size() <= count) ){
			// setSize pads the list with null slots up to count. For example, size 2 and count 4
			// give size 5, with slots 2 to 4 null. A negative count skips this branch, and
			// elementAt then throws.
			vBuffers.setSize(count+1);
		}
		//check if the object in the element is null
		if (vBuffers.elementAt(count) == null) {
			// A row is created by whichever setter reaches this index first. The nine empty
			// strings give it placeholder values until the other setters fill their own fields.
			vBuffers.setElementAt(new VtamBuffer("","","","","","","","",""), count);
		}		
		((VtamBuffer) vBuffers.elementAt(count)).bufID = bufID;
	}
	/**
	 * @param size The VTAM Buffer size to set.
	 * @param count The element to set
	 */
	public void setBufSize(int size, int count) {
		//extend the vector
		if ( (vBuffers.size() <= count) ){
			// This uses the same grow-and-create rule as setBufID. The int argument is widened
			// into the long field that getBufSize returns.
			vBuffers.setSize(count+1);
		}
		//check if the object in the element is null
		if (vBuffers.elementAt(count) == null) {
			vBuffers.setElementAt(new VtamBuffer("","","","","","","","",""), count);
		}		
		((VtamBuffer) vBuffers.elementAt(count)).bufSize = size;
	}
	/**
	 * @param currAvail The VTAM Buffer currAvail to set.
	 * @param count The element to set
	 */
	public void setCurrAvail(int currAvail, int count) {
		//extend the vector
		if ( (vBuffers.size() <= count) ){
			vBuffers.setSize(count+1);
		}
		//check if the object in the element is null
		if (vBuffers.elementAt(count) == null) {
			vBuffers.setElementAt(new VtamBuffer("","","","","","","","",""), count);
		}		
		((VtamBuffer) vBuffers.elementAt(count)).currAvail = currAvail;
	}
	/**
	 * @param currTotal The VTAM Buffer currTotal to set.
	 * @param count The element to set
	 */
	public void setCurrTotal(int currTotal, int count) {
		//extend the vector
		if ( (vBuffers.size() <= count) ){
			vBuffers.setSize(count+1);
		}
		//check if the object in the element is null
		if (vBuffers.elementAt(count) == null) {
			vBuffers.setElementAt(new VtamBuffer("","","","","","","","",""), count);
		}		
		((VtamBuffer) vBuffers.elementAt(count)).currTotal = currTotal;
	}
	/**
	 * @param exp2Cont The VTAM Buffer exp2Cont to set.
	 * @param count The element to set
	 */
	public void setExp2Cont(int exp2Cont, int count) {
		//extend the vector
		if ( (vBuffers.size() <= count) ){
			vBuffers.setSize(count+1);
		}
		//check if the object in the element is null
		if (vBuffers.elementAt(count) == null) {
			vBuffers.setElementAt(new VtamBuffer("","","","","","","","",""), count);
		}		
		((VtamBuffer) vBuffers.elementAt(count)).exp2Cont = exp2Cont;
	}
	/**
	 * @param expInc The VTAM Buffer expInc to set.
	 * @param count The element to set
	 */
	public void setExpInc(int expInc, int count) {
		//extend the vector
		if ( (vBuffers.size() <= count) ){
			vBuffers.setSize(count+1);
		}
		//check if the object in the element is null
		if (vBuffers.elementAt(count) == null) {
			vBuffers.setElementAt(new VtamBuffer("","","","","","","","",""), count);
		}		
		((VtamBuffer) vBuffers.elementAt(count)).expInc = expInc;
	}
	/**
	 * @param maxTotal The VTAM Buffer MaxTotal to set.
	 * @param count The element to set
	 */
	public void setMaxTotal(int maxTotal, int count) {
		//extend the vector
		if ( (vBuffers.size() <= count) ){
			vBuffers.setSize(count+1);
		}
		//check if the object in the element is null
		if (vBuffers.elementAt(count) == null) {
			vBuffers.setElementAt(new VtamBuffer("","","","","","","","",""), count);
		}		
		((VtamBuffer) vBuffers.elementAt(count)).maxTotal = maxTotal;
	}
	/**
	 * @param maxUsed The VTAM Buffer MaxUsed to set.
	 * @param count The element to set.
	 */
	public void setMaxUsed(int maxUsed, int count) {
		//extend the vector
		if ( (vBuffers.size() <= count) ){
			vBuffers.setSize(count+1);
		}
		//check if the object in the element is null
		if (vBuffers.elementAt(count) == null) {
			vBuffers.setElementAt(new VtamBuffer("","","","","","","","",""), count);
		}		
		((VtamBuffer) vBuffers.elementAt(count)).maxUsed = maxUsed;
	}
	/**
	 * @param timesExp The VTAM Buffer TimesExp to set.
	 * @param count The element to set.
	 */
	public void setTimesExp(int timesExp, int count) {
		//extend the vector
		if ( (vBuffers.size() <= count) ){
			vBuffers.setSize(count+1);
		}
		//check if the object in the element is null
		if (vBuffers.elementAt(count) == null) {
			vBuffers.setElementAt(new VtamBuffer("","","","","","","","",""), count);
		}		
		((VtamBuffer) vBuffers.elementAt(count)).timesExp = timesExp;
	}

	/**
	 * @see com.ibm.vse.healthcheck.data.UseableCommandData#refresh(VSESystem)
	 */
	public void refresh(VSESystem sys) throws Throwable{
		// filled is cleared first, so if the command or any getter throws, the object reads as
		// unfilled. The fields already copied keep their new values beside the older ones.
		this.filled = false;
		//request information from VSE
		DNetBfruse cmd = new DNetBfruse(sys);
        // The command must be refreshed before its getters are read, or the values copied below do
        // not come from this call.
        cmd.refresh();
        this.setIrnCurrent(cmd.getIRNCurrent());
        this.setIrnLimit(cmd.getIRNLimit());
        this.setIrnMax(cmd.getIRNMax());
        this.setSgaCurrent(cmd.getSGACurrent());
		this.setSgaLimit(cmd.getSGALimit());
		this.setSgaMax(cmd.getSGAMax());
		this.setSgaMaxUsed(cmd.getSGAMaxUsed());
		this.setSga24Current(cmd.getSGA24Current());
		this.setSga24Limit(cmd.getSGA24Limit());
		this.setSga24Max(cmd.getSGA24Max());
		this.setSga24MaxUsed(cmd.getSGA24MaxUsed());
		this.setVtamPrivateCurrent(cmd.getVtamPrivateCurrent());
		this.setVtamPrivateMaxUsed(cmd.getVtamPrivateMaxUsed());
		// The list from cmd.getBuffers() replaces the current one. Any rows built earlier through
		// the setters are dropped.
		this.vBuffers = cmd.getBuffers();
    	// This is reached only when every value above was copied without an exception.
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
		return "D NET,BFRUSE";
	}	
	
}
