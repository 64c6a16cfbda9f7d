/*
 * Maps the POWER script functions named in the functions table onto calls of the VSE connector.
 * execute picks a handler by function name, ignoring case; several names share one handler, chosen
 * by a mode number or a flag. Each handler checks the argument count, converts the arguments
 * through the parent script and validates the status and output variables. It then runs the host
 * work inside a try block, where any exception becomes an error code through
 * ScriptError.handleException, and writes that code, 0 when nothing failed, into the status
 * variable. getPowerQueueID turns queue letters into numeric queue IDs, and getPowerEntry parses
 * entry strings into a VSEPowerEntry; setScript must be called first because every handler reaches
 * the script through getScript.
 */
package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.script.interpreter.HostErrorException;
import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.script.interpreter.Variable;

import java.util.Vector;

/**
 * This class implements the POWER utility functions.
 *
 */

public class PowerUtils implements ScriptFunction {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Parent script used by every handler for argument conversion, host access and error handling;
	 * it is null until setScript is called.
	 */
	VSEScript esParent = null;


	/**
	 * Names reported by getFunctions; each has a matching branch in execute, and their order here
	 * plays no part in dispatch.
	 */
	private static final String[] functions = { 
		"EXECUTEPOWERJOB", "LISTPOWERQUEUE", "GETPOWERQUEUEENTRY",
		"GETPOWERQUEUEENTRYASA", "GETPOWERQUEUEENTRYBINARY",
		"PUTPOWERQUEUEENTRY", "PUTPOWERQUEUEENTRYASA", "PUTPOWERQUEUEENTRYBINARY",
		"DELETEPOWERQUEUEENTRY", "CANCELPOWERQUEUEENTRY", "RELEASEPOWERJOB",	
		"GETPOWERENTRYPROPERTIES", "SETPOWERENTRYPROPERTIES" 
	};

    public void setScript(VSEScript esParent) {this.esParent = esParent;}
    public VSEScript getScript(){ return this.esParent;}
    public String[] getFunctions() {return functions;}
    
    /**
	 * Call corresponding function with given parameters
	 * @param function name of the script function
	 * @param parameter parameters of the script function
	 */
	public void execute(String function, Vector parameter) {

		// DELETE, CANCEL and RELEASE share one handler through modes 1, 2 and 3, and GET/SET entry
		// properties share one through a boolean flag. A name matching no branch falls through and
		// does nothing.
		if (function.equalsIgnoreCase("EXECUTEPOWERJOB")) func_EXECUTEPOWERJOB(parameter);
		else if (function.equalsIgnoreCase("LISTPOWERQUEUE")) func_LISTPOWERQUEUE(parameter);
		else if (function.equalsIgnoreCase("GETPOWERQUEUEENTRY")) func_GETPOWERQUEUEENTRY(parameter);
		else if (function.equalsIgnoreCase("GETPOWERQUEUEENTRYASA")) func_GETPOWERQUEUEENTRYASA(parameter);
		else if (function.equalsIgnoreCase("GETPOWERQUEUEENTRYBINARY")) func_GETPOWERQUEUEENTRYBINARY(parameter);
		else if (function.equalsIgnoreCase("PUTPOWERQUEUEENTRY")) func_PUTPOWERQUEUEENTRY(parameter);
		else if (function.equalsIgnoreCase("PUTPOWERQUEUEENTRYASA")) func_PUTPOWERQUEUEENTRYASA(parameter);
		else if (function.equalsIgnoreCase("PUTPOWERQUEUEENTRYBINARY")) func_PUTPOWERQUEUEENTRYBINARY(parameter);
		else if (function.equalsIgnoreCase("DELETEPOWERQUEUEENTRY")) func_DELETEPOWERQUEUEENTRY(parameter,1);
		else if (function.equalsIgnoreCase("CANCELPOWERQUEUEENTRY")) func_DELETEPOWERQUEUEENTRY(parameter,2);
		else if (function.equalsIgnoreCase("RELEASEPOWERJOB")) func_DELETEPOWERQUEUEENTRY(parameter,3);
		else if (function.equalsIgnoreCase("GETPOWERENTRYPROPERTIES")) func_POWERENTRYPROPERTIES(parameter,false);
		else if (function.equalsIgnoreCase("SETPOWERENTRYPROPERTIES")) func_POWERENTRYPROPERTIES(parameter,true);

	}

	/**
	 * Reads or writes the POWER entry attributes named in key, pairing them by index with value.
	 * With SET false, value[i] receives the attribute named by key[i]; with SET true, value[i] is
	 * written into that attribute. Takes six arguments: system, queue, entry name, key list, value
	 * list and status.
	 */
	protected  void func_POWERENTRYPROPERTIES(Vector p, boolean SET) {

		VSEPowerEntry pw = null;
		String sys = null; 
		String queue = null; 
		String name = null; 
		Variable key = null;
		Variable value = null;
		SimpleVariable status = null;

		// Stays 0 unless the try block throws, and it is the only result written to status.
		int error = 0;

		// Check params
		if (p.size() != 6) ScriptError.occured(35);
		sys = getScript().getAsString(p.elementAt(0));
		queue = getScript().getAsString(p.elementAt(1));
		name = getScript().getAsString(p.elementAt(2));
		key = getScript().getAsVariable(p.elementAt(3));
		value = getScript().getAsVariable(p.elementAt(4));
		status = getScript().getAsSimpleVariable(p.elementAt(5));

		// Check status and entry parameter
		status.checkInt();
		key.checkString();
		value.checkString();
		// When setting, keys and values are paired by index, so their sizes must match; e.g. keys
		// {DISP, PRI} need exactly two values.
		if (SET && key.getSize() != value.getSize()) ScriptError.occured(35);
		// When getting, value is cleared first so it ends up holding only the looked-up
		// properties, one per key index.
		if (!SET) value.resetVariable();

		// Get POWER entry
		try {
			// The queue ID is resolved before the entry string is parsed, so a bad queue letter is
			// reported first; both kinds of failure land in the catch and set status.
			pw = getPowerEntry(sys,name,getPowerQueueID(queue));

			// Keys are handled in index order and the first exception ends the loop, so later keys
			// are never reached. In GET mode, STARTTIME and STOPTIME come back as the millisecond
			// time divided by 1000, e.g. 90500 ms gives "90".
			for (int i = 0; i < key.getSize(); i++) {

				// Property names are trimmed and upper-cased, so " pri " matches PRI.
				String prop = ((String)key.getValue(i)).trim().toUpperCase();
				String val = null;

				// DISP, CLASS and SYSID take only the first character of the trimmed value. PRI
				// and COPY go through Integer.parseInt, and a parse failure is caught below like
				// any host error.
				if (SET) val = ((String)value.getValue(i)).trim();

				if (prop.equals("DISP")) {
					// Disposition
					if (SET) pw.setDisposition(val.charAt(0));
					else value.setValue(new Character(pw.getDisposition()).toString(),i);
				}
				else if (prop.equals("CLASS")) {
					// Class
					if (SET) pw.setPowerClass(val.charAt(0));
					else value.setValue(new Character(pw.getPowerClass()).toString(),i);
				}
				else if (prop.equals("PRI")) {
					// Priority
					if (SET) pw.setPriority(Integer.parseInt(val));
					else value.setValue(new Integer(pw.getPriority()).toString(),i);
				}
				else if (prop.equals("USER")) {
					// User
					if (SET) pw.setUserName(val);
					else value.setValue(pw.getTargetUser(),i);
				}
				else if (prop.equals("CMPACT")) {
					// Compaction table
					if (SET) pw.setCompactionTableName(val);
					else value.setValue(pw.getCompactionTableName(),i);
				}
				else if (prop.equals("NODE")) {
					// Target node
					if (SET) pw.setDestinationNode(val);
					else value.setValue(pw.getTargetNode(),i);
				}
				else if (prop.equals("DIST")) {
					// Distribution
					if (SET) pw.setDistributionCode(val);
					else value.setValue(pw.getDistributionCode(),i);
				}
				else if (prop.equals("FNO")) {
					// Form Number
					if (SET) pw.setFormularID(val);
					else value.setValue(pw.getFormularID(),i);
				}
				else if (prop.equals("COPY")) {
					// Number of copies
					if (SET) pw.setNumberOfCopies(Integer.parseInt(val));
					else value.setValue(new Integer(pw.getNumberOfCopies()).toString(),i);
				}
				else if (prop.equals("SYSID")) {
					// System ID
					if (SET) pw.setSystemID(val.charAt(0));
					else value.setValue(new Character(pw.getSystemID()).toString(),i);
				}
				else if (!SET && prop.equals("FUSER")) {
					// Origin User
					value.setValue(pw.getOriginUser(),i);
				}
				else if (!SET && prop.equals("FNODE")) {
					// Origin Node
					value.setValue(pw.getOriginNode(),i);
				}
				else if (!SET && prop.equals("UINF")) {
					// User information
					value.setValue(pw.getUserInfo(),i);
				}
				else if (!SET && prop.equals("CARDS")) {
					// Cards
					value.setValue(new Integer(pw.getNumberOfCardsSpooled()).toString(),i);
				}
				else if (!SET && prop.equals("PAGES")) {
					// Pages
					value.setValue(new Integer(pw.getNumberOfPagesSpooled()).toString(),i);
				}
				else if (!SET && prop.equals("RECORDS")) {
					// Records
					value.setValue(new Integer(pw.getNumberOfRecordsSpooled()).toString(),i);
				}
				else if (!SET && prop.equals("STARTTIME")) {
					// Start time
					value.setValue(Integer.toString((int)(pw.getStartTime().getTimeInMillis() / 1000)),i);
				}
				else if (!SET && prop.equals("STOPTIME")) {
					// Stop time
					value.setValue(Integer.toString((int)(pw.getStopTime().getTimeInMillis() / 1000)),i);
				}
				else {
					// Reached for an unknown name, and in SET mode also for FUSER, FNODE, UINF,
					// CARDS, PAGES, RECORDS, STARTTIME and STOPTIME, because those branches test
					// !SET.
					throw new HostErrorException(22,"unknown property name in GET/SET entry property");
				}

			}
		}
		catch (Exception e) {
			// Every exception, including number parsing and the unknown-property case, is
			// converted into an integer code here.
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/**
	 * Deletes (mode 1), cancels (mode 2) or releases (mode 3) one POWER entry. Modes 1 and 2 take
	 * system, queue, entry and status; mode 3 takes only system, entry and status.
	 */
	protected void func_DELETEPOWERQUEUEENTRY(Vector p, int mode) {

		VSEPowerEntry entry = null;
		String sys = null; 
		String entrystr = null; 
		String qstr = null; 
		SimpleVariable status = null;
		// i walks the arguments after the system name, so the positions of entry and status shift
		// by one depending on whether a queue argument is present.
		int error = 0, i = 1;

		// Check params
		if (mode != 3 && p.size() != 4) ScriptError.occured(35);
		if (mode == 3 && p.size() != 3) ScriptError.occured(35);

		sys = getScript().getAsString(p.elementAt(0));
		// With four arguments the queue is element 1, the entry element 2 and status element 3;
		// with three arguments the entry is element 1 and status element 2.
		if (p.size() == 4) qstr = getScript().getAsString(p.elementAt(i++));
		entrystr = getScript().getAsString(p.elementAt(i++));
		status = getScript().getAsSimpleVariable(p.elementAt(i++));

		// Check status parameter
		status.checkInt();

		// Get POWER entry
		try {
			// Queue ID 1 is used when no queue argument was given; it is the same ID
			// getPowerQueueID returns for a name starting with R.
			int queue = 1;
			if (p.size() != 3) queue = getPowerQueueID(qstr);

			entry = getPowerEntry(sys,entrystr,queue);

			// execute passes only modes 1, 2 or 3, so exactly one of these calls runs.
			if (mode == 1) entry.delete();
			else if (mode == 2) entry.cancel();
			else if (mode == 3) entry.release();

		}
		catch (Exception e) {
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/**
	 * Writes the text lines held in data as a new entry on the given queue and returns its
	 * identifier in newentry. Takes five or six arguments, e.g. (sys, queue, data, newentry,
	 * status) or (sys, queue, data, name, newentry, status).
	 */
	protected void func_PUTPOWERQUEUEENTRY(Vector p) {

		VSEPowerEntry pentry = null;
		String sys = null; 
		String qstr = null; 
		String entrystr = null; 
		Variable data = null;
		SimpleVariable status = null, newentry = null;
		// i starts at 3, the first position after system, queue and data, and moves past the
		// optional name, so newentry and status are always the last two arguments.
		int error = 0, i = 3;

		// Check params
		if (p.size() != 5 && p.size() != 6) ScriptError.occured(35);
		sys = getScript().getAsString(p.elementAt(0));
		qstr = getScript().getAsString(p.elementAt(1));
		data = getScript().getAsVariable(p.elementAt(2));
		if (p.size() == 6) entrystr = getScript().getAsString(p.elementAt(i++));
		newentry = getScript().getAsSimpleVariable(p.elementAt(i++));
		status = getScript().getAsSimpleVariable(p.elementAt(i++));

		// Check status and entry parameter
		status.checkInt();
		data.checkString();
		newentry.checkString();

		// Create POWER entry and put data
		try {
			VSESystem vsesys = getScript().getHostAccess().getVSESystem(sys);
			int queue = getPowerQueueID(qstr);

			// Without a name argument the entry is created under the name NONAME.
			if (entrystr == null) entrystr = "NONAME";         	
			pentry = new VSEPowerEntry(vsesys, queue, entrystr);

			// data is read as text through TextReader and sent with transfer format 0, whereas the
			// ASA variant uses format 1.
			TextReader fe = new TextReader(data);
			pentry.setTransferFormat(0);
			pentry.put(fe);

			// Builds the identifier in the name.number[suffix] form that getPowerEntry parses.
			// E.g. name PAYROLL, number 123 and suffix 2 give PAYROLL.123[2], and a suffix of 0 is
			// left out, giving PAYROLL.123.
			String ps_entry = pentry.getName() + "." + pentry.getNumber();
			if (pentry.getSuffix() > 0) ps_entry += "[" + pentry.getSuffix() + "]";
			newentry.setValue(ps_entry);
		}
		catch (Exception e) {
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/**
	 * Same argument layout and flow as func_PUTPOWERQUEUEENTRY, but the entry is sent in transfer
	 * format 1 with queue completion and output messages switched on.
	 */
	protected void func_PUTPOWERQUEUEENTRYASA(Vector p) {   	

		VSEPowerEntry pentry = null;
		String sys = null; 
		String qstr = null; 
		String entrystr = null; 
		Variable data = null;
		SimpleVariable status = null, newentry = null;
		int error = 0, i = 3;

		// Check params
		if (p.size() != 5 && p.size() != 6) ScriptError.occured(35);
		sys = getScript().getAsString(p.elementAt(0));
		qstr = getScript().getAsString(p.elementAt(1));
		data = getScript().getAsVariable(p.elementAt(2));
		if (p.size() == 6) entrystr = getScript().getAsString(p.elementAt(i++));
		newentry = getScript().getAsSimpleVariable(p.elementAt(i++));
		status = getScript().getAsSimpleVariable(p.elementAt(i++));

		// Check status and entry parameter
		status.checkInt();
		data.checkString();
		newentry.checkString();

		// Create POWER entry and put data
		try {
			VSESystem vsesys = getScript().getHostAccess().getVSESystem(sys);
			int queue = getPowerQueueID(qstr);

			if (entrystr == null) entrystr = "NONAME";         	
			pentry = new VSEPowerEntry(vsesys, queue, entrystr);

			TextReader fe = new TextReader(data);
			pentry.setQueueCompletionMsgs(true);
			pentry.setQueueOutputMsgs(true);        		
			pentry.setTransferFormat(1);
			pentry.put(fe);

			String ps_entry = pentry.getName() + "." + pentry.getNumber();
			if (pentry.getSuffix() > 0) ps_entry += "[" + pentry.getSuffix() + "]";
			newentry.setValue(ps_entry);
		}
		catch (Exception e) {
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/**
	 * Binary counterpart of the put functions. It takes six or seven arguments, with the record
	 * length fourth and an optional entry name fifth, so i starts at 4.
	 */
	protected void func_PUTPOWERQUEUEENTRYBINARY(Vector p) {   	

		VSEPowerEntry pentry = null;
		String sys = null; 
		String qstr = null; 
		String entrystr = null; 
		Variable data = null;
		int recordlen;
		SimpleVariable status = null, newentry = null;
		int error = 0, i = 4;

		// Check params
		if (p.size() != 6 && p.size() != 7) ScriptError.occured(35);
		sys = getScript().getAsString(p.elementAt(0));
		qstr = getScript().getAsString(p.elementAt(1));
		data = getScript().getAsVariable(p.elementAt(2));
		recordlen = getScript().getAsInt(p.elementAt(3));
		if (p.size() == 7) entrystr = getScript().getAsString(p.elementAt(i++));
		newentry = getScript().getAsSimpleVariable(p.elementAt(i++));
		status = getScript().getAsSimpleVariable(p.elementAt(i++));

		// Check status and entry parameter
		status.checkInt();
		data.checkString();
		newentry.checkString();

		// Create POWER entry and put data
		try {
			VSESystem vsesys = getScript().getHostAccess().getVSESystem(sys);
			int queue = getPowerQueueID(qstr);

			if (entrystr == null) entrystr = "NONAME";         	
			pentry = new VSEPowerEntry(vsesys, queue, entrystr);

			// data is read through BinaryInput, and the entry is marked binary with the caller's
			// record length before put; no transfer format number is set on this path.
			BinaryInput fe = new BinaryInput(data);
			pentry.setQueueCompletionMsgs(true);
			pentry.setQueueOutputMsgs(true);
			pentry.setTransferBinary(true);
			pentry.setTransferRecordLength(recordlen);
			pentry.put(fe);

			String ps_entry = pentry.getName() + "." + pentry.getNumber();
			if (pentry.getSuffix() > 0) ps_entry += "[" + pentry.getSuffix() + "]";
			newentry.setValue(ps_entry);
		}
		catch (Exception e) {
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/**
	 * Reads a POWER entry as text into data. Takes five arguments: system, queue, entry name, data
	 * and status.
	 */
	protected void func_GETPOWERQUEUEENTRY(Vector p) {   	

		VSEPowerEntry entry = null;
		String sys = null; 
		String entrystr = null; 
		String qstr = null; 
		Variable data = null;
		SimpleVariable status = null;
		int error = 0;

		// Check params
		if (p.size() != 5) ScriptError.occured(35);
		sys = getScript().getAsString(p.elementAt(0));
		qstr = getScript().getAsString(p.elementAt(1));
		entrystr = getScript().getAsString(p.elementAt(2));
		data = getScript().getAsVariable(p.elementAt(3));
		status = getScript().getAsSimpleVariable(p.elementAt(4));

		// Check status and data parameter
		status.checkInt();
		data.checkString();
		// Clearing data before the transfer keeps old contents from mixing with the fetched lines.
		data.resetVariable();

		// Get POWER entry
		try {
			entry = getPowerEntry(sys,entrystr,getPowerQueueID(qstr));
			TextWriter fw = new TextWriter(data);
			entry.get(fw);
		}
		catch (Exception e) {
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/**
	 * Reads an entry with carriage control into data, taking the same five arguments as
	 * func_GETPOWERQUEUEENTRY.
	 */
	protected void func_GETPOWERQUEUEENTRYASA(Vector p) {   	

		VSEPowerEntry entry = null;
		String sys = null; 
		String entrystr = null; 
		String qstr = null; 
		Variable data = null;
		SimpleVariable status = null;
		int error = 0;

		// Check params
		if (p.size() != 5) ScriptError.occured(35);
		sys = getScript().getAsString(p.elementAt(0));
		qstr = getScript().getAsString(p.elementAt(1));
		entrystr = getScript().getAsString(p.elementAt(2));
		data = getScript().getAsVariable(p.elementAt(3));
		status = getScript().getAsSimpleVariable(p.elementAt(4));

		// Check status and data parameter
		status.checkInt();
		data.checkString();
		data.resetVariable();

		// Get POWER entry
		try {
			entry = getPowerEntry(sys,entrystr,getPowerQueueID(qstr));

			// Entries not in ASA format on older servers are fetched in transfer format 2
			if (entry.isASAFormat() ||
				getScript().getHostAccess().getVSESystem(sys).getServerVersion() > 65543) {

				// The || short-circuits, so the server version is only queried when the entry is
				// not in ASA format. A server version above 65543 always takes this format 1 path,
				// whatever the entry's format.
				TextWriter fw = new TextWriter(data);
				entry.setTransferFormat(1);
				entry.get(fw);
			}

			else {
				// Reached only for a non-ASA entry on a server version at or below 65543; here the
				// TextWriter is built with an extra true argument alongside format 2.
				TextWriter fw = new TextWriter(data,true);
				entry.setTransferFormat(2);
				entry.get(fw);
			}

		}
		catch (Exception e) {
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/**
	 * Binary counterpart of the get functions. It takes six arguments, with the record length
	 * placed before data, unlike the put variant, where data comes before it.
	 */
	protected void func_GETPOWERQUEUEENTRYBINARY(Vector p) {   	

		VSEPowerEntry entry = null;
		String sys = null; 
		String entrystr = null; 
		String qstr = null; 
		Variable data = null;
		int recordlen;
		SimpleVariable status = null;
		int error = 0;

		// Check params
		if (p.size() != 6) ScriptError.occured(35);
		sys = getScript().getAsString(p.elementAt(0));
		qstr = getScript().getAsString(p.elementAt(1));
		entrystr = getScript().getAsString(p.elementAt(2));
		recordlen = getScript().getAsInt(p.elementAt(3));
		data = getScript().getAsVariable(p.elementAt(4));
		status = getScript().getAsSimpleVariable(p.elementAt(5));

		// Check status and data parameter
		status.checkInt();
		data.checkString();
		data.resetVariable();

		// Get POWER entry
		try {
			entry = getPowerEntry(sys,entrystr,getPowerQueueID(qstr));

			// Binary mode and the record length are set on the entry before get, so this transfer
			// runs with them.
			BinaryOutput bo = new BinaryOutput(data);
			entry.setTransferBinary(true);
			entry.setTransferRecordLength(recordlen);
			entry.get(bo);
		}
		catch (Exception e) {
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/**
	 * Lists the entries of a queue into qlist as name.number[suffix] strings. Takes four arguments
	 * (system, queue, list, status) or seven, where user, query and class sit between queue and
	 * list.
	 */
	protected void func_LISTPOWERQUEUE(Vector p) {   	

		VSEPowerQueue queue = null;
		String sys = null; 
		String qstr = null; 
		String query = null, user = null; 
		// Stays 0 unless seven arguments are given; the class argument contributes only its first
		// character.
		char pclass = 0;
		Variable qlist = null;
		SimpleVariable status = null;
		int error = 0, i = 2;

		// Check params
		if (p.size() != 4 && p.size() != 7) ScriptError.occured(35);
		sys = getScript().getAsString(p.elementAt(0));
		qstr = getScript().getAsString(p.elementAt(1));
		if (p.size() == 7) {
			user = getScript().getAsString(p.elementAt(i++));
			query = getScript().getAsString(p.elementAt(i++));
			pclass = getScript().getAsString(p.elementAt(i++)).charAt(0);
		}	
		// By this point i is 2 or 5, depending on the argument count, so list and status are
		// always the last two arguments.
		qlist = getScript().getAsVariable(p.elementAt(i++));
		status = getScript().getAsSimpleVariable(p.elementAt(i));

		// Check status and list parameter
		status.checkInt();
		qlist.checkString();
		qlist.resetVariable();

		// List POWER queue entries
		try {
			VSESystem vsesys = getScript().getHostAccess().getVSESystem(sys);
			int capqueue = getPowerQueueID(qstr);

			queue = new VSEPowerQueue(vsesys,capqueue);

			// The listener is attached only around the getEntryList call, and the entries it
			// gathered are read from it after it is removed.
			PwrEntryListener listener = new PwrEntryListener();
			queue.addVSEResourceListener(listener);         
			// The filtered query runs only in the seven-argument form, where query is non-null,
			// and passes user and class along with it.
			if (query != null) queue.getEntryList(query,user,pclass);
			else queue.getEntryList();         
			queue.removeVSEResourceListener(listener);         

			// Entries are stored at index j in the order the listener holds them, so qlist[0] is
			// its first entry; a list with no entries leaves qlist empty after the reset.
			Vector entries = listener.getEntries();
			for (int j = 0; j < entries.size(); j++){
				VSEPowerEntry entry = (VSEPowerEntry) entries.elementAt(j);

				String ps_entry = entry.getName() + "." + entry.getNumber();
				if (entry.getSuffix() > 0) ps_entry += "[" + entry.getSuffix() + "]";
				qlist.setValue(ps_entry,j);
			}

		}
		catch (Exception e) {
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/**
	 * Submits the JCL lines in jcl to the named system through executeJob. Whatever it writes to
	 * the TextWriter ends up in errorlist, which is cleared first. Takes exactly four arguments.
	 */
	protected void func_EXECUTEPOWERJOB(Vector p) {   	

		String sys = null; 
		Variable jcl = null; 
		Variable errorlist = null;
		SimpleVariable status = null;
		int error = 0;

		// Check params
		if (p.size() != 4) ScriptError.occured(35);
		sys = getScript().getAsString(p.elementAt(0));
		jcl = getScript().getAsVariable(p.elementAt(1));
		errorlist = getScript().getAsVariable(p.elementAt(2));
		status = getScript().getAsSimpleVariable(p.elementAt(3));
		status.checkInt();
		jcl.checkString();
		errorlist.checkString();
		errorlist.resetVariable();

		// Execute POWER job
		try {
			VSESystem vsesys = getScript().getHostAccess().getVSESystem(sys);

			vsesys.getVSEPower().executeJob(new TextReader(jcl),new TextWriter(errorlist));

		}
		catch (Exception e) {
			error = ScriptError.handleException(e,getScript());
		}

		status.setValue(new Integer(error));

	}

	/*
	 * Determine Power queue from given parameter.
	 */
	protected int getPowerQueueID(String q) throws HostErrorException {

		// Null or empty queue names are rejected with code 21 before any letter is tested.
		if (q == null || q.length() == 0) throw new HostErrorException(21,"invalid POWER queue specified");		    
		// Only the first letter counts, ignoring case: L gives 2, R 1, P 3, I 5, and X or T gives
		// 4, so "list", "LST" and "l" all give 2.
		if (q.toUpperCase().startsWith("L")) return 2;
		if (q.toUpperCase().startsWith("R")) return 1;
		if (q.toUpperCase().startsWith("P")) return 3;
		if (q.toUpperCase().startsWith("I")) return 5;
		if (q.toUpperCase().startsWith("X") || q.toUpperCase().startsWith("T")) return 4;         

		// Any other first letter, e.g. "Q", is rejected with the same code 21 as an empty name.
		throw new HostErrorException(21,"invalid POWER queue specified");

	}

	/*
	 * Get POWER entry
	 */
	protected VSEPowerEntry getPowerEntry(String sys, String entry, int queue) throws HostErrorException {

		// Parse name and number
		VSESystem pvsesys = getScript().getHostAccess().getVSESystem(sys);       	
		// Parses entry strings of the form name.number or name.number[suffix]. E.g.
		// "PAYROLL.123[2]" gives name PAYROLL, number 123 and suffix 2, while "PAYROLL.123" gives
		// suffix 0. The system lookup happens before any parsing.
		String name = null;
		// number is always replaced by a parsed value or an exception is thrown; suffix stays 0
		// when the string has no brackets.
		int number = -1, suffix = 0;

		// A dot is required somewhere in the string; code 20 is used for every format error in
		// this method.
		if (entry.indexOf(".") == -1) throw new HostErrorException(20,"invalid format in POWER entry name");
		int suffixStart = entry.indexOf("["),suffixEnd = entry.indexOf("]");

		// A lone [ or a lone ] is rejected, so only both brackets or neither are accepted.
		if ((suffixStart != -1 && suffixEnd == -1) || (suffixStart == -1 && suffixEnd != -1))
			throw new HostErrorException(20,"invalid format in POWER entry name");

		if (suffixStart != -1 && suffixEnd != -1) {

			// After trimming, the bracket text must be one to three characters and parse to an int
			// no greater than 127. E.g. "[ 12 ]" gives 12, while "[1000]" is rejected on length.
			String s_suffix = entry.substring(suffixStart+1,suffixEnd).trim();
			if (s_suffix.length() == 0 || s_suffix.length() > 3)
				throw new HostErrorException(20,"invalid format in POWER entry name");
			try {
				suffix = Integer.parseInt(s_suffix);
				// This exception is itself caught by the catch below and rethrown as a new code-20
				// exception carrying its message.
				if (suffix > 127) throw new HostErrorException(20,"invalid format in POWER entry name");
			}
			catch (Exception e){ throw new HostErrorException(20,e.getMessage());}

			// Everything from [ onward is dropped, so the name and number are parsed only from the
			// text before the bracket.
			entry = entry.substring(0,entry.indexOf("["));
		}        		

		// The split is at the first dot, so for "A.B.1" the name is A and the number text is
		// "B.1", which then fails in parseInt.
		String s_name = entry.substring(0,entry.indexOf(".")).trim();
		String s_number = entry.substring(entry.indexOf(".")+1,entry.length()).trim();

		// After trimming, the name must be one to eight characters.
		if (s_name.length() == 0 || s_name.length() > 8)
			throw new HostErrorException(20,"invalid format in POWER entry name");
		name = s_name;

		// The number text must be one to five characters, so parseInt yields at most 99999, and a
		// leading minus sign counts toward the five.
		if (s_number.length() == 0 || s_number.length() > 5) 
			throw new HostErrorException(20,"invalid format in POWER entry name");

		try {
			number = Integer.parseInt(s_number);
		}
		catch (Exception e){ throw new HostErrorException(20,e.getMessage());}

		// Create POWER entry
		return new VSEPowerEntry(pvsesys,queue,name,number,suffix);

	}

}
