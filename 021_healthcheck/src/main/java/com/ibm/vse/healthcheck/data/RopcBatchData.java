/*
 * Holds one partition's batch runtime options, read from a Ropc query by refresh(), and offers
 * both the raw strings and a few parsed readings of them. Each option is kept as three parts: an
 * active flag parsed from text, an option string and a last-set string. refresh() passes the
 * stored partition, job class and POWER password to Ropc, so these must be set before it runs. It
 * clears the inherited filled flag at the start and sets it again only once every value has been
 * copied. The *_Opt_Value getters only interpret strings already stored and do no query of their
 * own.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.Ropc;

public class RopcBatchData extends CommandData {
	public static final String copyright_notice = "Licensed Materials - Property of Acme "
			+ "(C) Copyright Acme Corp. 2004 "
			+ "   All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private String hostname = "";

	// data...
	private String partition = "";

	private String enclave = "";

	private String environ = "";

	// Each option holds an active flag (defaults to on), an option value
	// and a setting value.
	private boolean abTermEnc_Act = true;

	private String abTermEnc_Opt = "";

	private String abTermEnc_Set = "";

	private boolean all31_Act = true;

	private String all31_Opt = "";

	private String all31_Set = "";

	private boolean heap_Act = true;

	private String heap_Opt = "";

	private String heap_Set = "";

	private boolean stack_Act = true;

	private String stack_Opt = "";

	private String stack_Set = "";

	private boolean debug_Act = true;

	private String debug_Opt = "";

	private String debug_Set = "";

	private boolean storage_Act = true;

	private String storage_Opt = "";

	private String storage_Set = "";

	private boolean test_Act = true;

	private String test_Opt = "";

	private String test_Set = "";

	private boolean trace_Act = true;

	private String trace_Opt = "";

	private String trace_Set = "";

	private boolean trap_Act = true;

	private String trap_Opt = "";

	private String trap_Set = "";

	private boolean termTHDAct_Act = true;

	private String termTHDAct_Opt = "";

	private String termTHDAct_Set = "";

	/**
	 * Starts as "?" rather than empty, and keeps that value until refresh() or setCountry()
	 * replaces it.
	 */
	private String country = "?";

	// get's...
	public String getPartition() {
		return partition;
	}

	public String getCountry() {
		return country;
	}

	public boolean getAbTermEnc_Act() {
		return abTermEnc_Act;
	}

	public String getAbTermEnc_Opt() {
		return abTermEnc_Opt;
	}

	public String getAbTermEnc_Set() {
		return abTermEnc_Set;
	}

	public boolean getAll31_Act() {
		return all31_Act;
	}

	public String getAll31_Opt() {
		return all31_Opt;
	}

	// True only when ALL31 is active and its option contains "ON".
	public boolean getAll31_Opt_Value() {
		// This is a case-sensitive substring test, so "ON" anywhere in the option counts while
		// "on" does not. An inactive option gives false whatever its text.
		if (all31_Act == true && all31_Opt.indexOf("ON") >= 0) {
			return true;
		} else
			return false;
	}

	public String getAll31_Set() {
		return all31_Set;
	}

	public boolean getDebug_Act() {
		return debug_Act;
	}

	public String getDebug_Opt() {
		return debug_Opt;
	}

	public String getDebug_Set() {
		return debug_Set;
	}

	public String getEnclave() {
		return enclave;
	}

	public String getEnviron() {
		return environ;
	}

	public boolean getHeap_Act() {
		return heap_Act;
	}

	public String getHeap_Opt() {
		return heap_Opt;
	}

	// Number before the first comma of the option, or -1 if there is none.
	public int getHeap_Opt_Value() {
		// indexOf must be above zero, so "32,8" gives 32, while a leading comma (",8") or no comma
		// at all ("32") gives -1. A prefix that is not a plain integer makes parseInt throw
		// NumberFormatException.
		if (heap_Opt.indexOf(",") > 0) {
			String tmpHeap = heap_Opt.substring(0, heap_Opt.indexOf(","));
			return Integer.parseInt(tmpHeap);
		}
		// Also returned for the initial empty option before refresh() has filled it.
		return -1;
	}

	public String getHeap_Set() {
		return heap_Set;
	}

	public boolean getStack_Act() {
		return stack_Act;
	}

	public String getStack_Opt() {
		return stack_Opt;
	}

	// Number before the first comma of the option, or -1 if there is none.
	public int getStack_Opt_Value() {
		// Parses the same way as getHeap_Opt_Value, so the same -1 results and the same exception
		// apply.
		if (stack_Opt.indexOf(",") > 0) {
			String tmpStack = stack_Opt.substring(0, stack_Opt.indexOf(","));
			return Integer.parseInt(tmpStack);
		}
		return -1;
	}

	public String getStack_Set() {
		return stack_Set;
	}

	public boolean getStorage_Act() {
		return storage_Act;
	}

	public String getStorage_Opt() {
		return storage_Opt;
	}

	public String getStorage_Set() {
		return storage_Set;
	}

	public boolean getTest_Act() {
		return test_Act;
	}

	public String getTest_Opt() {
		return test_Opt;
	}

	// False only when the part before the first comma is "NONE".
	public boolean getTest_Opt_Value() {
		// Only the part before a comma is checked: "NONE,X" gives false, while "NONE" alone, "" or
		// ",NONE" give true because the comma test fails. The comparison is case-sensitive.
		if (test_Opt.indexOf(",") > 0) {
			String tmpTest = test_Opt.substring(0, test_Opt.indexOf(","));
			if (tmpTest.equals("NONE"))
				return false;
		}
		return true;
	}

	public String getTest_Set() {
		return test_Set;
	}

	public boolean getTrace_Act() {
		return trace_Act;
	}

	public String getTrace_Opt() {
		return trace_Opt;
	}

	public String getTrace_Set() {
		return trace_Set;
	}

	public boolean getTrap_Act() {
		return trap_Act;
	}

	public String getTrap_Opt() {
		return trap_Opt;
	}

	public String getTrap_Set() {
		return trap_Set;
	}

	public boolean getTermTHDAct_Act() {
		return termTHDAct_Act;
	}

	public String getTermTHDAct_Opt() {
		return termTHDAct_Opt;
	}

	public String getTermTHDAct_Set() {
		return termTHDAct_Set;
	}

	// setters..
	public void setPartition(String inStr) {
		// This name is the partition refresh() queries, and RopcBatchDataCollection also uses it
		// as the key when storing the object.
		this.partition = inStr;
	}

	public void setCountry(String inStr) {
		this.country = inStr;
	}

	public void setHostname(String name) {
		this.hostname = name;
	}

	// The _Act setters take text; "ON", "YES" or "true" (any case) mean active.
	public void setAbTermEnc_Act(String inStr) {
		// inStr must not be null, because equalsIgnoreCase is called on it. Any other text,
		// including "", clears the flag. Every other _Act setter below applies the same test.
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			abTermEnc_Act = true;
		} else {
			abTermEnc_Act = false;
		}

	}

	public void setAbTermEnc_Opt(String inStr) {
		abTermEnc_Opt = inStr;
	}

	public void setAbTermEnc_Set(String inStr) {
		abTermEnc_Set = inStr;
	}

	public void setAll31_Act(String inStr) {
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			all31_Act = true;
		} else {
			all31_Act = false;
		}

	}

	public void setAll31_Opt(String inStr) {
		all31_Opt = inStr;
	}

	public void setAll31_Set(String inStr) {
		all31_Set = inStr;
	}

	public void setDebug_Act(String inStr) {
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			debug_Act = true;
		} else {
			debug_Act = false;
		}

	}

	public void setDebug_Opt(String inStr) {
		debug_Opt = inStr;
	}

	public void setDebug_Set(String inStr) {
		debug_Set = inStr;
	}

	public void setEnclave(String inStr) {
		enclave = inStr;
	}

	public void setEnviron(String inStr) {
		environ = inStr;
	}

	public void setHeap_Act(String inStr) {
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			heap_Act = true;
		} else {
			heap_Act = false;
		}

	}

	public void setHeap_Opt(String inStr) {
		heap_Opt = inStr;
	}

	public void setHeap_Set(String inStr) {
		heap_Set = inStr;
	}

	public void setStack_Act(String inStr) {
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			stack_Act = true;
		} else {
			stack_Act = false;
		}

	}

	public void setStack_Opt(String inStr) {
		stack_Opt = inStr;
	}

	public void setStack_Set(String inStr) {
		stack_Set = inStr;
	}

	public void setStorage_Act(String inStr) {
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			storage_Act = true;
		} else {
			storage_Act = false;
		}

	}

	public void setStorage_Opt(String inStr) {
		storage_Opt = inStr;
	}

	public void setStorage_Set(String inStr) {
		storage_Set = inStr;
	}

	public void setTest_Act(String inStr) {
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			test_Act = true;
		} else {
			test_Act = false;
		}

	}

	public void setTest_Opt(String inStr) {
		test_Opt = inStr;
	}

	public void setTest_Set(String inStr) {
		test_Set = inStr;
	}

	public void setTrace_Act(String inStr) {
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			trace_Act = true;
		} else {
			trace_Act = false;
		}

	}

	public void setTrace_Opt(String inStr) {
		trace_Opt = inStr;
	}

	public void setTrace_Set(String inStr) {
		trace_Set = inStr;
	}

	public void setTrap_Act(String inStr) {
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			trap_Act = true;
		} else {
			trap_Act = false;
		}

	}

	public void setTrap_Opt(String inStr) {
		trap_Opt = inStr;
	}

	public void setTrap_Set(String inStr) {
		trap_Set = inStr;
	}

	public void setTermTHDAct_Act(String inStr) {
		if (inStr.equalsIgnoreCase("ON") || inStr.equalsIgnoreCase("YES")
				|| inStr.equalsIgnoreCase("true")) {
			termTHDAct_Act = true;
		} else {
			termTHDAct_Act = false;
		}

	}

	public void setTermTHDAct_Opt(String inStr) {
		termTHDAct_Opt = inStr;
	}

	public void setTermTHDAct_Set(String inStr) {
		termTHDAct_Set = inStr;
	}

	// refresh this object.
	public void refresh(VSESystem conn) throws Throwable {
		// Cleared first so that if the Ropc constructor, its refresh() or any getter throws, the
		// object stays marked unfilled even though some fields may already hold new values.
		this.filled = false;
		// Uses the partition already stored, so setPartition must run before this method. The
		// batch selector is fixed here.
		Ropc ropc = new Ropc(conn, partition, Ropc.OPT_BATCH);

		// Fill in the job class and POWER password.
		ropc.setJobClass(this.jobClass);
		ropc.setPowerPassword(this.powerPwd);
		// Runs only after the job class and password have been handed over, and before any getter
		// below is called.
		ropc.refresh();

		// ROPC_ACTIVE selects the activity, ROPC_OPTION the option, ROPC_LASTSET the setting.

		// setAbTermEnc
		setAbTermEnc_Act(ropc.getAbTermEnc(Ropc.ROPC_ACTIVE));
		// Each option takes three reads, one per selector. Every value passes through its setter,
		// so the active text gets the ON/YES/true parsing while the option and setting strings are
		// kept as they come.
		setAbTermEnc_Opt(ropc.getAbTermEnc(Ropc.ROPC_OPTION));
		setAbTermEnc_Set(ropc.getAbTermEnc(Ropc.ROPC_LASTSET));

		// setAll31
		setAll31_Act(ropc.getAll31(Ropc.ROPC_ACTIVE));
		setAll31_Opt(ropc.getAll31(Ropc.ROPC_OPTION));
		setAll31_Set(ropc.getAll31(Ropc.ROPC_LASTSET));

		// setDebug
		setDebug_Act(ropc.getDebug(Ropc.ROPC_ACTIVE));
		setDebug_Opt(ropc.getDebug(Ropc.ROPC_OPTION));
		setDebug_Set(ropc.getDebug(Ropc.ROPC_LASTSET));

		// Enclave
		setEnclave(ropc.getEnclave());

		// environ
		setEnviron(ropc.getEnvironment());

		// heap
		setHeap_Act(ropc.getHeap(Ropc.ROPC_ACTIVE));
		setHeap_Opt(ropc.getHeap(Ropc.ROPC_OPTION));
		setHeap_Set(ropc.getHeap(Ropc.ROPC_LASTSET));

		// stack
		setStack_Act(ropc.getStack(Ropc.ROPC_ACTIVE));
		setStack_Opt(ropc.getStack(Ropc.ROPC_OPTION));
		setStack_Set(ropc.getStack(Ropc.ROPC_LASTSET));

		// Storage
		setStorage_Act(ropc.getStorage(Ropc.ROPC_ACTIVE));
		setStorage_Opt(ropc.getStorage(Ropc.ROPC_OPTION));
		setStorage_Set(ropc.getStorage(Ropc.ROPC_LASTSET));

		// Test
		setTest_Act(ropc.getTest(Ropc.ROPC_ACTIVE));
		setTest_Opt(ropc.getTest(Ropc.ROPC_OPTION));
		setTest_Set(ropc.getTest(Ropc.ROPC_LASTSET));

		// Trace
		setTrace_Act(ropc.getTrace(Ropc.ROPC_ACTIVE));
		setTrace_Opt(ropc.getTrace(Ropc.ROPC_OPTION));
		setTrace_Set(ropc.getTrace(Ropc.ROPC_LASTSET));

		// Trap
		setTrap_Act(ropc.getTrap(Ropc.ROPC_ACTIVE));
		setTrap_Opt(ropc.getTrap(Ropc.ROPC_OPTION));
		setTrap_Set(ropc.getTrap(Ropc.ROPC_LASTSET));

		// TermTHDAct
		setTermTHDAct_Act(ropc.getTermTHDAct(Ropc.ROPC_ACTIVE));
		setTermTHDAct_Opt(ropc.getTermTHDAct(Ropc.ROPC_OPTION));
		setTermTHDAct_Set(ropc.getTermTHDAct(Ropc.ROPC_LASTSET));

		// country
		setCountry(ropc.getCountry());
		// Set only after every option, the enclave, the environment and the country have been
		// copied without an exception.
		this.filled = true;
	}
}
