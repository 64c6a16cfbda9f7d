/*
 * Holds, for one partition, eight ordered lists of names: temporary and permanent entries for
 * phase, object, procedure and source. The lists are filled either one slot at a time through the
 * indexed setters or all at once by refresh, which asks a LibList built on the given VSESystem
 * connection. The indexed getters never throw for a bad index, and the count getters give the loop
 * bounds for reading the lists back.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.system.LibList;

import java.util.Vector;

public class LibListData extends CommandData {
public static final String copyright_notice = "Licensed Materials - Property of Acme Systems Ltd. (C) Copyright Acme Systems Ltd. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems Ltd.";

	// info fields for this data object
	private String hostname = "";
	/**
	 * Names the partition that refresh asks LibList about, so setPartition must be called before
	 * refresh.
	 */
	private String partition = "";
	
	// data fields
	private Vector vTempPhase = new Vector();
	/**
	 * Each Vector holds Strings by position, and each Temp list pairs with a Perm list of the same
	 * kind.
	 */
	private Vector vPermPhase = new Vector();
	private Vector vTempObj = new Vector();
	private Vector vPermObj = new Vector();
	private Vector vTempProc = new Vector();
	private Vector vPermProc = new Vector();
	private Vector vTempSource = new Vector();
	private Vector vPermSource = new Vector();
	

	public LibListData() {
		super();
	}

	//	get() methods
	//	-------------
	
	public String getPartition() {
		return partition;
	}
	
	/**
	 * An index outside 0..size-1, including a negative one, returns "" instead of throwing; with 3
	 * entries, getTempPhase(3) gives "". A slot that a setter padded but never filled returns
	 * null. The seven getters below work the same way.
	 */
	public String getTempPhase(int i) {
		if (i >= 0 && i < vTempPhase.size()) {
			return (String)vTempPhase.elementAt(i);
		}
		else {
			return "";
		}
	}

	public String getPermPhase(int i) {
		if (i >= 0 && i < vPermPhase.size()) {
			return (String)vPermPhase.elementAt(i);
		}
		else {
			return "";
		}
	}

	public String getTempObj(int i) {
		if (i >= 0 && i < vTempObj.size()) {
			return (String)vTempObj.elementAt(i);
		}
		else {
			return "";
		}
	}

	public String getPermObj(int i) {
		if (i >= 0 && i < vPermObj.size()) {
			return (String)vPermObj.elementAt(i);
		}
		else {
			return "";
		}
	}

	public String getTempProc(int i) {
		if (i >= 0 && i < vTempProc.size()) {
			return (String)vTempProc.elementAt(i);
		}
		else {
			return "";
		}
	}

	public String getPermProc(int i) {
		if (i >= 0 && i < vPermProc.size()) {
			return (String)vPermProc.elementAt(i);
		}
		else {
			return "";
		}
	}

	public String getTempSource(int i) {
		if (i >= 0 && i < vTempSource.size()) {
			return (String)vTempSource.elementAt(i);
		}
		else {
			return "";
		}
	}

	public String getPermSource(int i) {
		if (i >= 0 && i < vPermSource.size()) {
			return (String)vPermSource.elementAt(i);
		}
		else {
			return "";
		}
	}


	//	get() methods
	//	-------------
	
	public int getTempPhaseCount() {
		// A count includes the null padding slots added by the setters, so after only
		// setTempPhase(x,4) the count is 5.
		return vTempPhase.size();
	}

	public int getPermPhaseCount() {
		return vPermPhase.size();
	}

	public int getTempObjCount() {
		return vTempObj.size();
	}

	public int getPermObjCount() {
		return vPermObj.size();
	}

	public int getTempProcCount() {
		return vTempProc.size();
	}

	public int getPermProcCount() {
		return vPermProc.size();
	}

	public int getTempSourceCount() {
		return vTempSource.size();
	}

	public int getPermSourceCount() {
		return vPermSource.size();
	}


	//	set() methods
	//	-------------
	
	public void setPartition(String partition) {
		this.partition = partition;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}


	/**
	 * Grows the vector so that index i exists: with size 2, setTempPhase(x,5) calls setSize(6),
	 * leaving slots 2 to 4 null, then stores x at 5. A negative i is not caught here and throws
	 * from setElementAt.
	 */
	public void setTempPhase(String prog, int i) {
		if (vTempPhase.size() <= i)
			vTempPhase.setSize(i+1);
		
		vTempPhase.setElementAt(prog, i);
	}
	public void setPermPhase(String prog, int i) {
		if (vPermPhase.size() <= i)
			vPermPhase.setSize(i+1);
		
		vPermPhase.setElementAt(prog, i);
	}

	public void setTempObj(String prog, int i) {
		if (vTempObj.size() <= i)
			vTempObj.setSize(i+1);
		
		vTempObj.setElementAt(prog, i);
	}
	public void setPermObj(String prog, int i) {
		if (vPermObj.size() <= i)
			vPermObj.setSize(i+1);
		
		vPermObj.setElementAt(prog, i);
	}

	public void setTempProc(String prog, int i) {
		if (vTempProc.size() <= i)
			vTempProc.setSize(i+1);
		
		vTempProc.setElementAt(prog, i);
	}
	public void setPermProc(String prog, int i) {
		if (vPermProc.size() <= i)
			vPermProc.setSize(i+1);
		
		vPermProc.setElementAt(prog, i);
	}

	public void setTempSource(String prog, int i) {
		if (vTempSource.size() <= i)
			vTempSource.setSize(i+1);
		
		vTempSource.setElementAt(prog, i);
	}
	public void setPermSource(String prog, int i) {
		if (vPermSource.size() <= i)
			vPermSource.setSize(i+1);
		
		vPermSource.setElementAt(prog, i);
	}

	/**
	 * Clears filled first so that, if LibList throws part way, the object stays marked as not
	 * filled. The partition, jobClass and powerPwd fields must be set beforehand. The trace line
	 * prints the password only as [***].
	 */
	public void refresh(VSESystem vse) throws Throwable {
		filled=false;
		if (VSEHealth.getFunctionTrace())
			System.out.println(	"-> LibListData.refresh(): partition = "+partition+
								", jobClass = "+jobClass+", powerPwd = [***]");
		
		LibList lib = new LibList(vse);
		lib.setPartition(partition);
		lib.setJobClass(jobClass);
		lib.setPowerPassword(powerPwd);
		
		lib.refresh();
		
		// Replaces all eight vectors rather than merging, so any values stored earlier through the
		// setters are discarded.
		vTempPhase = lib.getTempPhaseList();
		vPermPhase = lib.getPermPhaseList();
		vTempObj = lib.getTempObjList();
		vPermObj = lib.getPermObjList();
		vTempProc = lib.getTempProcList();
		vPermProc = lib.getPermProcList();
		vTempSource = lib.getTempSourceList();
		vPermSource = lib.getPermSourceList();
		
		// Set only after all eight lists have been assigned.
		filled=true;
	}
	

}
