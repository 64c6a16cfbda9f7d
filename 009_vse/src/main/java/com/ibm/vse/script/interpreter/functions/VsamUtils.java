/*
 * Exposes VSAM record access to the script interpreter as named functions: connecting to a system,
 * reading, inserting, updating and deleting records by key, browsing a filtered result set,
 * reporting field layouts, and exporting a cluster to CSV, XML or binary files. execute maps a
 * function name to a func_ method, which checks the parameter count, reads arguments through the
 * owning VSEScript and, in most cases, writes a numeric return code into the last script variable.
 * Cluster and map or view objects come from HostAccess.getVsamDatas as a two-element Vector.
 * Browse results and the browse position are kept in HostAccess per system and cluster name
 * between calls. The filtered functions build their filters the same way and pass a listener to
 * selectRecords, which delivers the selected records.
 */
package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.VSERecordOutput;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamFilter;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.script.filesystem.ProtocolHandler;
import com.ibm.vse.script.interpreter.HostAccess;
import com.ibm.vse.script.interpreter.HostErrorException;
import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.script.interpreter.Variable;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Utility functions.
 */
public class VsamUtils implements ScriptFunction {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved.";

	/**
	 * Owning interpreter. Every function reaches its arguments, HostAccess and error handling
	 * through getScript(), so setScript must run before execute.
	 */
	VSEScript esParent = null;

	/**
	 * Function names returned by getFunctions. execute compares names case-insensitively, and each
	 * name listed here has a branch there.
	 */
	private static final String functions[] = {
		"VSECONNECT",
		"GETVSAMMAPPINGINFO",
		"GETVSAMMAPPINGINFO2",
		"GETVSAMRECORD",
		"GETVSAMRECORDGE",
		"GETNEXTVSAMRECORD",
		"GETPREVVSAMRECORD",
		"DELETEVSAMRECORD",
		"INSERTVSAMRECORD",
		"UPDATEVSAMRECORD",
		"VSAMBROWSESTART",
		"VSAMBROWSEEND",
		"VSAMBROWSENEXT",
		"VSAMBROWSEPREV",
		"VSAMDOWNLOADCSV",
		"VSAMDOWNLOADXML",
		"VSAMDOWNLOADBINARY"
	};


	public void setScript(VSEScript esParent) {
		this.esParent = esParent;
	}

	public VSEScript getScript() {
		return esParent;
	}

	public String[] getFunctions() {
		return functions;
	}

	/**
	 * Calls getVSESystem only for its effect and drops the result. rc stays 0 unless the call
	 * throws, in which case ScriptError.handleException turns the exception into the rc value.
	 */
	protected void func_VSECONNECT(Vector params)
	{
		int rc = 0;
        // Check number of parameters:
        // vseconnect(system, rc)
		if ( params.size() != 2 )
			ScriptError.occured(35);

		String system = getScript().getAsString(params.elementAt(0));
		SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(1));
		rcVar.checkInt();
		try
		{
			getScript().getHostAccess().getVSESystem(system);
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
		}
		rcVar.setValue(new Integer(rc));
	}

	/**
	 * Dispatches by case-insensitive name, and a name with no branch does nothing. The four record
	 * getters share func_GETVSAMRECORD: the boolean is passed to setLocateGE, and the int selects
	 * direct (0), next (1) or previous (2) access.
	 */
	public void execute(String name, Vector params) {
		if ( name.equalsIgnoreCase("VSECONNECT") )
		{
			func_VSECONNECT(params);
		}
		else if ( name.equalsIgnoreCase("GETVSAMRECORD") )
		{
			func_GETVSAMRECORD(params,false,0);
		}
		else if ( name.equalsIgnoreCase("GETNEXTVSAMRECORD") )
		{
			func_GETVSAMRECORD(params,false,1);
		}
		else if ( name.equalsIgnoreCase("GETPREVVSAMRECORD") )
		{
			func_GETVSAMRECORD(params,false,2);
		}
		else if ( name.equalsIgnoreCase("GETVSAMRECORDGE") )
		{
			func_GETVSAMRECORD(params,true,0);
		}
		else if ( name.equalsIgnoreCase("DELETEVSAMRECORD") )
		{
			func_DELETEVSAMRECORD(params);
		}
		else if ( name.equalsIgnoreCase("INSERTVSAMRECORD") )
		{
			func_INSERTVSAMRECORD(params);
		}
		else if ( name.equalsIgnoreCase("UPDATEVSAMRECORD") )
		{
			func_UPDATEVSAMRECORD(params);
		}
		else if ( name.equalsIgnoreCase("GETVSAMMAPPINGINFO") )
		{
			func_GETVSAMMAPPINGINFO(params);
		}
		else if ( name.equalsIgnoreCase("GETVSAMMAPPINGINFO2") )
		{
			func_GETVSAMMAPPINGINFO2(params);
		}
		else if ( name.equalsIgnoreCase("VSAMBROWSESTART") )
		{
			func_VSAMBROWSESTART(params);
		}
		else if ( name.equalsIgnoreCase("VSAMBROWSEEND") )
		{
			func_VSAMBROWSEEND(params);
		}
		else if ( name.equalsIgnoreCase("VSAMBROWSENEXT") )
		{
			func_VSAMBROWSENEXTPREV(params, true);
		}
		else if ( name.equalsIgnoreCase("VSAMBROWSEPREV") )
		{
			func_VSAMBROWSENEXTPREV(params, false);
		}
		else if ( name.equalsIgnoreCase("VSAMDOWNLOADCSV") )
		{
			func_VSAMDOWNLOADCSV(params);
		}
		else if ( name.equalsIgnoreCase("VSAMDOWNLOADXML") )
		{
			func_VSAMDOWNLOADXML(params);
		}
		else if ( name.equalsIgnoreCase("VSAMDOWNLOADBINARY") )
		{
			func_VSAMDOWNLOADBINARY(params);
		}
	}

	/**
	 * Runs the filtered select once and stores the whole result list in HostAccess under the
	 * system and cluster names, where VSAMBROWSENEXT and VSAMBROWSEPREV then page through it. The
	 * three script arrays are parallel: entry i of FieldNames, Operators and FilterList together
	 * form one filter, and all filters go to a single select.
	 */
	protected void func_VSAMBROWSESTART(Vector params)
	{
		int rc = 0;
       // Check number of parameters:
        // VSAMBROWSESTART (SystemName,ClusterOrMapName,FieldNames,Operators,FilterList,Rc)
		if (params.size() != 6)
			ScriptError.occured(35);

		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));

		Variable fieldNames = getScript().getAsVariable(params.elementAt(2));
		Variable operators = getScript().getAsVariable(params.elementAt(3));
		Variable filters = getScript().getAsVariable(params.elementAt(4));

		SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(5));

		rcVar.checkInt();
		fieldNames.checkString();
		operators.checkString();
		filters.checkString();

		// Sizes must match because filter i reads index i of all three arrays. With empty arrays
		// no filter is built and the select receives an empty filter list.
		if ((fieldNames.getSize() != operators.getSize()) || (fieldNames.getSize() != filters.getSize()))
			ScriptError.occured(35);


		try
		{
			// An earlier browse for the same system and cluster is cleared before anything else,
			// so a failure later in this call does not leave that older list in place.
			Vector browseRecords = getScript().getHostAccess().getVsamBrowseDatas(system,cluster);
			if (browseRecords != null)
			{
				getScript().getHostAccess().clearVsamBrowseDatas(system,cluster);
			}

			// The system object is needed to construct each VSEVsamFilter below.
			VSESystem vseSystem = getScript().getHostAccess().getVSESystem(system);
			// Element 0 is the cluster and element 1 its map or view. The record object made from
			// them is used here only to learn each field's value class for the filters.
			Vector v = getScript().getHostAccess().getVsamDatas(system,cluster,true);
			VSEVsamCluster c = (VSEVsamCluster)v.elementAt(0);
			VsamMapOrView view = (VsamMapOrView)v.elementAt(1);
			VSEVsamRecord r = null;
			if (view instanceof MyVSEVsamView)
				r = c.getVSEVsamRecord((MyVSEVsamView)view);
			else
				r = c.getVSEVsamRecord((MyVSEVsamMap)view);

			Vector vf = new Vector();
			for (int i=0;i<fieldNames.getSize();i++)
			{
				VSEVsamFilter f = new VSEVsamFilter(vseSystem);
			    // getIndex maps the script's field name to the position used by getField and
			    // getFieldClass.
			    int index = view.getIndex((String)fieldNames.getValue(i));
				f.setField(view.getField(index));
				Object obtainedClass = r.getFieldClass(index);
				Class[] cplist = new Class[1];
				cplist[0] = String.class;
				Object val[] = new Object[1];
				val[0] = filters.getValue(i);
				// The filter value is built by calling the one-String constructor of the runtime
				// class of the object returned by getFieldClass, passing the filter text. A
				// missing constructor or text that the constructor rejects throws into the catch
				// below and becomes rc.
				Constructor constructor = obtainedClass.getClass().getConstructor(cplist);
				f.setFilter(constructor.newInstance(val));

				int operator = -1;
				String operatorValue = (String)operators.getValue(i);
				// Operators are trimmed, so " >= " matches. LIKE is matched case-insensitively,
				// while the symbolic operators must match exactly. Each test compares the whole
				// string, so ">=" never matches the ">" branch.
				operatorValue = operatorValue.trim();
				if (operatorValue.equals("=="))
					operator = 1; // equals to
				else if (operatorValue.equals(">="))
					operator = 3; // greater or equal than
				else if (operatorValue.equals(">"))
					operator = 2; // greater than
				else if (operatorValue.equals("<="))
					operator = 5; // less or equal than
				else if (operatorValue.equals("<"))
					operator = 4; // less than
				else if (operatorValue.equals("!="))
					operator = 0; // not equal to
				else if (operatorValue.equalsIgnoreCase("LIKE"))
					operator = 16; // like
				else
				{
					// An unknown operator returns at once with rc 14. Filters built so far are
					// dropped and no new browse list is stored.
					rcVar.setValue(new Integer(14)); //Invalid expression
					return;
				}
				f.setOperation(operator);
				vf.addElement(f);
			}
			// Whatever the listener's getRecords returns after the select becomes the stored
			// browse list for this system and cluster.
			RecordListener listener = new RecordListener();
			selectRecords(c, view, vf, listener);

			browseRecords = listener.getRecords();
			getScript().getHostAccess().setVsamBrowseDatas(system,cluster,browseRecords);
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
		}
		rcVar.setValue(new Integer(rc));

	}

	/**
	 * Drops the browse list that VSAMBROWSESTART stored for this system and cluster. The only
	 * error this function reports is a wrong parameter count.
	 */
	protected void func_VSAMBROWSEEND(Vector params)
	{
		// Looking for 2 parameters
		// VSAMBROWSEEND(system,cluster)
		if (params.size() != 2)
			ScriptError.occured(35);
		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		getScript().getHostAccess().clearVsamBrowseDatas(system,cluster);
// 		RC can't be set in this case as there is no parameter to the function which can hold a return code
	}

	/**
	 * Reads one record from the stored browse list and moves the stored position, which is the
	 * index of the record a next call returns. Example with three records and pos 0: next reads
	 * record 0 and stores 1; a following previous stores 0 and reads record 0 again. Next at pos 3
	 * gives rc 16, and previous at pos 0 gives rc 17.
	 */
	protected void func_VSAMBROWSENEXTPREV(Vector params, boolean next)
	{
		// VSAMBROWSENEXTPREV(system,cluster,Fields, Values,RC)
		if (params.size() != 5)
			ScriptError.occured(35);
		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		Variable fieldNames = getScript().getAsVariable(params.elementAt(2));
		Variable values = getScript().getAsVariable(params.elementAt(3));
		SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(4));
		fieldNames.checkString();
		values.checkString();
		rcVar.checkInt();
		// Values is cleared before any early return, so rc 15, 16 or 17 leaves it empty.
		values.resetVariable();
		int pos = getScript().getHostAccess().getVsamBrowsePos(system,cluster);
		Vector v = getScript().getHostAccess().getVsamBrowseDatas(system,cluster);
		// rc 15 covers both a missing browse list and a negative position reported by HostAccess.
		if ((pos < 0) || (v == null))
		{
			rcVar.setValue(new Integer(15));
			return;
		}
		if (next && (pos == v.size()))
		{
			rcVar.setValue(new Integer(16));
			return;
		}
		if (!next && (pos == 0))
		{
			rcVar.setValue(new Integer(17));
			return;
		}
		int rc = 0;
		try {
			// Only the map or view is taken from getVsamDatas. It tells
			// setVariableFromRecordFields how to read the named fields from the stored record.
			Vector v2 = getScript().getHostAccess().getVsamDatas(system,cluster,true);
			VsamMapOrView view = (VsamMapOrView)v2.elementAt(1);
			if (!next) pos--;
			VSEVsamRecord r = (VSEVsamRecord)v.elementAt(pos);
			if (next) pos++;
			// The new position is stored before the fields are copied, so a failure while copying
			// still leaves the browse moved past this record.
			getScript().getHostAccess().setVsamBrowsePos(system,cluster,pos);

			getScript().getHostAccess().setVariableFromRecordFields(r,view,fieldNames,values);
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
		}
		rcVar.setValue(new Integer(rc));
	}

	/**
	 * Shared body of GETVSAMRECORD, GETVSAMRECORDGE, GETNEXTVSAMRECORD and GETPREVVSAMRECORD. A
	 * fresh record object gets its key fields from KeyFieldValues. For nextprev 0 its locate mode
	 * is set from ge; for 1 or 2, getNext or getPrevious moves on from that key. FieldValues and
	 * KeyFieldValues are then filled from the record reached, so the caller sees the key of the
	 * record actually read, which can differ from the search key.
	 */
	protected void func_GETVSAMRECORD(Vector params, boolean ge, int nextprev)
	{
        // Check number of parameters:
        // GETVSAMRECORD (SystemName,ClusterOrMapName,KeyFieldNames,KeyFieldValues,FieldNames,FieldValues,rc)
		if (params.size() != 7)
			ScriptError.occured(35);

		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		Variable keyfields = getScript().getAsVariable(params.elementAt(2));
		Variable keyvalues = getScript().getAsVariable(params.elementAt(3));
		Variable fields = getScript().getAsVariable(params.elementAt(4));
		Variable values = getScript().getAsVariable(params.elementAt(5));
		SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(6));

		keyfields.checkString();
		keyvalues.checkString();
		fields.checkString();
		values.checkString();
		rcVar.checkInt();

		// FieldValues is cleared so a failed lookup leaves nothing from an earlier call.
		// KeyFieldValues is not cleared because it carries the search key in.
		values.resetVariable();

		// Only the key arrays must match in size; FieldValues is output and is filled to the size
		// of FieldNames.
		if (keyfields.getSize() != keyvalues.getSize())
			ScriptError.occured(35);
		int rc = 0;
		try
		{
			Vector v = getScript().getHostAccess().getVsamDatas(system,cluster,true);
			VSEVsamCluster c = (VSEVsamCluster)v.elementAt(0);
			VsamMapOrView view = (VsamMapOrView)v.elementAt(1);

			VSEVsamRecord r = null;
			if (view instanceof MyVSEVsamView)
				r = c.getVSEVsamRecord((MyVSEVsamView)view);
			else
				r = c.getVSEVsamRecord((MyVSEVsamMap)view);
			// setLocateGE applies only to a direct read. execute passes ge as false for the next
			// and previous variants.
			if (nextprev == 0)
				r.setLocateGE(ge);
			getScript().getHostAccess().setRecordKeyFieldsFromVariable(r,view,keyfields,keyvalues);
			if (nextprev == 1)
			{
				r = r.getNext();
			}
			else if (nextprev == 2)
			{
				r = r.getPrevious();
			}
			getScript().getHostAccess().setVariableFromRecordFields(r,view,fields,values);
			getScript().getHostAccess().setVariableFromRecordFields(r,view,keyfields,keyvalues);
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
		}
		rcVar.setValue(new Integer(rc));
	}

	/**
	 * Builds a record object for the cluster's map or view, sets only its key fields and calls
	 * delete(). rc is 0 on success, or the code that handleException returns.
	 */
	public void func_DELETEVSAMRECORD(Vector params)
	{
        // Check number of parameters:
        // DELETEVSAMRECORD (SystemName,ClusterOrMapName,KeyFieldNames,KeyFieldValues,rc)
		if (params.size() != 5)
			ScriptError.occured(35);

		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		Variable keyfields = getScript().getAsVariable(params.elementAt(2));
		Variable keyvalues = getScript().getAsVariable(params.elementAt(3));
		SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(4));

		keyfields.checkString();
		keyvalues.checkString();
		rcVar.checkInt();

		if (keyfields.getSize() != keyvalues.getSize())
			ScriptError.occured(35);
		int rc = 0;
		try
		{
			Vector v = getScript().getHostAccess().getVsamDatas(system,cluster,true);
			VSEVsamCluster c = (VSEVsamCluster)v.elementAt(0);
			VsamMapOrView view = (VsamMapOrView)v.elementAt(1);


			VSEVsamRecord r = null;
			if (view instanceof MyVSEVsamView)
				r = c.getVSEVsamRecord((MyVSEVsamView)view);
			else
				r = c.getVSEVsamRecord((MyVSEVsamMap)view);
			// The key fields are the only values set on the record before delete() runs.
			getScript().getHostAccess().setRecordKeyFieldsFromVariable(r,view,keyfields,keyvalues);
			r.delete();
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
		}
		rcVar.setValue(new Integer(rc));
	}

	/**
	 * Sets the key fields and then the named data fields on a fresh record object, then calls
	 * commit(). Both name arrays must match their value arrays in size.
	 */
	protected void func_UPDATEVSAMRECORD(Vector params)
	{
        // Check number of parameters:
        // UPDATEVSAMRECORD (SystemName,ClusterOrMapName,KeyFieldNames,KeyFieldValues,FieldNames,FieldValues,rc)
		if (params.size() != 7)
			ScriptError.occured(35);

		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		Variable keyfields = getScript().getAsVariable(params.elementAt(2));
		Variable keyvalues = getScript().getAsVariable(params.elementAt(3));
		Variable fields = getScript().getAsVariable(params.elementAt(4));
		Variable values = getScript().getAsVariable(params.elementAt(5));
		SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(6));

		keyfields.checkString();
		keyvalues.checkString();
		fields.checkString();
		values.checkString();
		rcVar.checkInt();

		if (keyfields.getSize() != keyvalues.getSize())
			ScriptError.occured(35);
		if (fields.getSize() != values.getSize())
			ScriptError.occured(35);
		int rc = 0;
		try
		{
			Vector v = getScript().getHostAccess().getVsamDatas(system,cluster,true);
			VSEVsamCluster c = (VSEVsamCluster)v.elementAt(0);
			VsamMapOrView view = (VsamMapOrView)v.elementAt(1);


			VSEVsamRecord r = null;
			if (view instanceof MyVSEVsamView)
				r = c.getVSEVsamRecord((MyVSEVsamView)view);
			else
				r = c.getVSEVsamRecord((MyVSEVsamMap)view);
			getScript().getHostAccess().setRecordKeyFieldsFromVariable(r,view,keyfields,keyvalues);
			// commit() runs only when both setters succeed, because any exception skips to the
			// catch.
			getScript().getHostAccess().setRecordFieldsFromVariable(r,view,fields,values);
			r.commit();
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
		}
		rcVar.setValue(new Integer(rc));
	}

	/**
	 * Builds a new record from FieldNames and FieldValues alone, with no separate key list, and
	 * adds it. It uses setRecordFieldsFromVariableAuto rather than the plain setter used by the
	 * update.
	 */
	protected void func_INSERTVSAMRECORD(Vector params)
	{
        // Check number of parameters:
        // INSERTVSAMRECORD (SystemName,ClusterOrMapName,FieldNames,FieldValues,rc)
		if (params.size() != 5)
			ScriptError.occured(35);

		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		Variable fields = getScript().getAsVariable(params.elementAt(2));
		Variable values = getScript().getAsVariable(params.elementAt(3));
		SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(4));

		fields.checkString();
		values.checkString();
		rcVar.checkInt();

		if (fields.getSize() != values.getSize())
			ScriptError.occured(35);
		int rc = 0;
		try
		{
			Vector v = getScript().getHostAccess().getVsamDatas(system,cluster,true);
			VSEVsamCluster c = (VSEVsamCluster)v.elementAt(0);
			VsamMapOrView view = (VsamMapOrView)v.elementAt(1);


			VSEVsamRecord r = null;
			if (view instanceof MyVSEVsamView)
				r = c.getVSEVsamRecord((MyVSEVsamView)view);
			else
				r = c.getVSEVsamRecord((MyVSEVsamMap)view);
			getScript().getHostAccess().setRecordFieldsFromVariableAuto(r,view,fields,values);
			r.add();
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
		}
		rcVar.setValue(new Integer(rc));
	}


	/**
	 * Accepts 7 or 8 parameters. The optional Description sits before RC, so index tracks where RC
	 * is. Example: 7 parameters give RC at position 6 and no descriptions, while 8 give
	 * descriptions at 6 and RC at 7. decpos is passed as null, so no decimal positions are read.
	 */
	protected void func_GETVSAMMAPPINGINFO(Vector params)
	{
		// Check no of parameters
		// GETVSAMMAPPINGINFO(system,cluster,FieldNames,FieldOffsets,FieldLengths,FieldTypes[,Description],RC)
		if ((params.size() < 7) || (params.size() > 8))
			ScriptError.occured(35);
		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		Variable fieldNames = getScript().getAsVariable(params.elementAt(2));
		Variable offsets = getScript().getAsVariable(params.elementAt(3));
		Variable lengths = getScript().getAsVariable(params.elementAt(4));
		Variable types = getScript().getAsVariable(params.elementAt(5));
		int index = 6;
		Variable descriptions = null;
		if (params.size() == 8)
			descriptions = getScript().getAsVariable(params.elementAt(index++));
		SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(index));
		getVsamMappingInfo(system,cluster,fieldNames,offsets,lengths,types,null,descriptions,rcVar);
	}

	/**
	 * Like GETVSAMMAPPINGINFO with FieldDecPos added at position 6, so Description and RC move one
	 * place. Example: 8 parameters give RC at 7, while 9 give descriptions at 7 and RC at 8.
	 */
	protected void func_GETVSAMMAPPINGINFO2(Vector params)
	{
		// Check no of parameters
		// GETVSAMMAPPINGINFO2(system,cluster,FieldNames,FieldOffsets,FieldLengths,FieldTypes,FieldDecPos[,Description],RC)
		if ((params.size() < 8) || (params.size() > 9))
			ScriptError.occured(35);
		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		Variable fieldNames = getScript().getAsVariable(params.elementAt(2));
		Variable offsets = getScript().getAsVariable(params.elementAt(3));
		Variable lengths = getScript().getAsVariable(params.elementAt(4));
		Variable types = getScript().getAsVariable(params.elementAt(5));
		Variable decpos = getScript().getAsVariable(params.elementAt(6));
		int index = 7;
		Variable descriptions = null;
		if (params.size() == 9)
			descriptions = getScript().getAsVariable(params.elementAt(index++));
		SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(index));
		// make sure we have a recent connector with proper support of decimal positions included
		if (! HostAccess.hasDecimalPosSupport() )
		{
           	int rc = ScriptError.handleException(new HostErrorException(24,"VSEConnector.jar does not support decimal positions. You must use VSEConnector.jar of z/VSE 4.3 or higher."),getScript());
           	rcVar.setValue(new Integer(rc));
           	return;
		}
		getVsamMappingInfo(system,cluster,fieldNames,offsets,lengths,types,decpos,descriptions,rcVar);
	}

	/**
	 * Fills the output arrays with one entry per field of the cluster's map or view, so index i
	 * holds field i's name, offset, length and type name, plus its description and decimal
	 * position when those are requested. decpos and descriptions are null when the caller has no
	 * such parameter. All outputs are type-checked and cleared first, so a failure partway leaves
	 * entries only for the fields handled before it.
	 */
	protected void getVsamMappingInfo(String system, String cluster, Variable fieldNames, Variable offsets, Variable lengths, Variable types, Variable decpos, Variable descriptions, SimpleVariable rcVar)
	{
		fieldNames.checkString();
		types.checkString();
		offsets.checkInt();
		lengths.checkInt();
		rcVar.checkInt();
		if (descriptions != null)
			descriptions.checkString();
		if (decpos != null)
			decpos.checkInt();
		fieldNames.resetVariable();
		offsets.resetVariable();
		lengths.resetVariable();
		types.resetVariable();
		if (descriptions != null)
			descriptions.resetVariable();
// due to lack of support of decimal positions in old connector, using reflection
		Method getFieldDecPosMethod = null;
		if (decpos != null)
		{
			decpos.resetVariable();
			try
			{
				// A failed lookup is swallowed and leaves getFieldDecPosMethod null.
				getFieldDecPosMethod = VSEVsamMap.class.getMethod("getFieldDecPos",new Class[] {int.class});
			}
			catch (Exception ex) {} // method missing in old connector; invoking it below then fails and sets the rc
		}

		int rc = 0;
		try
		{
   			Vector v = getScript().getHostAccess().getVsamDatas(system,cluster,true);
			VsamMapOrView m = (VsamMapOrView)v.elementAt(1);
			int fields = m.getNoOfFields();
			for (int i=0;i<fields;i++)
			{
				lengths.setValue(new Integer(m.getFieldLength(i)),i);
				offsets.setValue(new Integer(m.getFieldOffset(i)),i);
				fieldNames.setValue(m.getFieldName(i),i);
				types.setValue(getFieldTypeString(m.getFieldType(i)),i);
				if (descriptions != null)
					descriptions.setValue(m.getFieldDescription(i),i);
				if (decpos != null)
				{
					// invoke returns the int boxed as an Integer, hence the cast. The method is
					// called on the map or view object m with field index i.
					int dp = ((Integer)getFieldDecPosMethod.invoke(m,new Object[] { new Integer(i) }));
					decpos.setValue(new Integer(dp),i);
				}
			}
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
		}
		rcVar.setValue(new Integer(rc));
	}

	/**
	 * Turns a connector field type code into the name reported to scripts. Codes 6, 7 and 8 are
	 * named only when HostAccess.hasTYPE_ZONED() is true; otherwise they, like any unlisted code,
	 * give INVALID. Example: type 7 gives UPACKED with that support and INVALID without it.
	 */
	protected String getFieldTypeString(int type)
	{
		String ftype = null;
		if (type == 2)
			ftype = "STRING";
		else if (type == 3)
			ftype = "UNSIGNED";
		else if (type == 4)
			ftype = "SIGNED";
		else if (type == 5)
			ftype = "PACKED";
		else if (com.ibm.vse.script.interpreter.HostAccess.hasTYPE_ZONED() && type == 7)
			ftype = "UPACKED";
		else if (com.ibm.vse.script.interpreter.HostAccess.hasTYPE_ZONED() && type == 6)
			ftype = "ZONED";
		else if (com.ibm.vse.script.interpreter.HostAccess.hasTYPE_ZONED() && type == 8)
			ftype = "UZONED";
		else if (type == 1)
			ftype = "BINARY";
		else
			ftype = "INVALID";
		return ftype;
	}

	/**
	 * Writes each record the filtered select returns as one CSV line, optionally after a header
	 * line listing all field names of the map or view. Separator, quote and line end go through
	 * unescapeStr, so a script can pass \t or \n as two characters. A failure on a single record
	 * sets rcVar inside the listener and does not stop the export; a later record error overwrites
	 * an earlier rc.
	 */
	protected void func_VSAMDOWNLOADCSV(Vector params)
	{
		// Expected parameters:
		// VSAMDOWNLOADCSV(system,cluster,field names, operator, values, file [, encoding [, writeHeader [, colSep [, stringQuote [, newLine ]]]]] rc)
		if ((params.size() < 7) || (params.size() > 12))
			ScriptError.occured(35);
		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		Variable fieldNames = getScript().getAsVariable(params.elementAt(2));
		Variable operators = getScript().getAsVariable(params.elementAt(3));
		Variable values = getScript().getAsVariable(params.elementAt(4));
		String file = getScript().getAsString(params.elementAt(5));
		// An optional parameter is read only if at least one more parameter follows it, because RC
		// is always last. Example: with 8 parameters, index 6 passes 8 > 7 so encoding is read;
		// index 7 fails 8 > 8, so writeHeader, separator, quote and line end keep their defaults
		// and RC is position 7.
		int index = 6;
		String encoding = "UTF-8";
		if (params.size()>index+1)
			encoding = getScript().getAsString(params.elementAt(index++));
		String writeHeader = "Y"; // ( Y = yes | N = no )
		if (params.size()>index+1)
			writeHeader = getScript().getAsString(params.elementAt(index++));
		String colSepNoEscape = ","; // column separator character or ""
		if (params.size()>index+1)
			colSepNoEscape = getScript().getAsString(params.elementAt(index++));
		final String colSep = unescapeStr(colSepNoEscape);
		String strQuoteNoEscape = "\""; // character used for string values or ""
		if (params.size()>index+1)
			strQuoteNoEscape = getScript().getAsString(params.elementAt(index++));
		final String strQuote = unescapeStr(strQuoteNoEscape);
		// The default line end is the line.separator property, falling back to \n. unescapeStr
		// maps a script's \n to the same property.
		String newLineNoEscape = System.getProperty("line.separator", "\n");
		if (params.size()>index+1)
			newLineNoEscape = getScript().getAsString(params.elementAt(index++));
		final String newLine = unescapeStr(newLineNoEscape);
		// rcVar is final because the anonymous listener below writes record errors into it.
		final SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(index));

		rcVar.checkInt();
		fieldNames.checkString();
		operators.checkString();
		values.checkString();

		if ((fieldNames.getSize() != operators.getSize()) || (fieldNames.getSize() != values.getSize()))
			ScriptError.occured(35);

		// The destination is resolved before any host access, so a bad file name returns rc 2 with
		// a message and no connection is made.
		ProtocolHandler dest = getScript().getProtocolHandler(file);
		if (dest == null)
		{
			rcVar.setValue(new Integer(2));
			getScript().setLastErrorMsg("Invalid file name: '"+file+"'");
			return;
		}
		int rc = 0;
		// rc is set to 0 before the export because the listener may overwrite it for a bad record.
		// The success path never writes rc again; only the outer catch does.
		rcVar.setValue(new Integer(0));
		try
		{
			VSESystem vseSystem = getScript().getHostAccess().getVSESystem(system);
			Vector v = getScript().getHostAccess().getVsamDatas(system,cluster,true);
			VSEVsamCluster c = (VSEVsamCluster)v.elementAt(0);
			VsamMapOrView view = (VsamMapOrView)v.elementAt(1);
			VSEVsamRecord r = null;
			if (view instanceof MyVSEVsamView)
				r = c.getVSEVsamRecord((MyVSEVsamView)view);
			else
				r = c.getVSEVsamRecord((MyVSEVsamMap)view);
			Vector vf = new Vector();
			for (int i=0;i<fieldNames.getSize();i++)
			{
				VSEVsamFilter f = new VSEVsamFilter(vseSystem);
			    int index2 = view.getIndex((String)fieldNames.getValue(i));
				f.setField(view.getField(index2));
				Object obtainedClass = r.getFieldClass(index2);
				Class[] cplist = new Class[1];
				cplist[0] = String.class;
				Object val[] = new Object[1];
				val[0] = values.getValue(i);
				Constructor constructor = obtainedClass.getClass().getConstructor(cplist);
				f.setFilter(constructor.newInstance(val));

				int operator = -1;
				String operatorValue = (String)operators.getValue(i);
				operatorValue = operatorValue.trim();
				if (operatorValue.equals("==")) operator = 1; // equals to
				else if (operatorValue.equals(">=")) operator = 3; // greater or equal than
				else if (operatorValue.equals(">")) operator = 2;  // greater than
				else if (operatorValue.equals("<=")) operator = 5; // less or equal than
				else if (operatorValue.equals("<")) operator = 4;  // less than
				else if (operatorValue.equals("!=")) operator = 0; // not equal to
				else if (operatorValue.equalsIgnoreCase("LIKE")) operator = 16; // like
				else
				{
					// An unknown operator returns rc 14 before the output file is opened.
					rcVar.setValue(new Integer(14)); //Invalid expression
					return;
				}
				f.setOperation(operator);
				vf.addElement(f);
			}
			// If the encoding name is rejected, the OutputStreamWriter constructor throws. The
			// finally block then closes the raw stream, since no writer exists to close it, before
			// the exception reaches the outer catch.
			java.io.OutputStream csvstream = dest.writeFile(file,false);
			java.io.OutputStreamWriter csvwriter = null;
			try {
				csvwriter = new java.io.OutputStreamWriter(csvstream,encoding);
			} finally {
				if (csvwriter == null)
					csvstream.close();
			}
			java.io.PrintWriter csvfile = new java.io.PrintWriter(new java.io.BufferedWriter(csvwriter));

			// Header names are quoted only when they contain the line end, separator or quote
			// string, and embedded quotes are doubled. Field type plays no part here, unlike in
			// the data lines.
			if (writeHeader.equalsIgnoreCase("Y")) {
				StringBuffer csvfieldnames = new StringBuffer();
				for (int i=0;i<view.getNoOfFields();i++) {
					String fieldName = view.getFieldName(i);
					if (i>0)
						csvfieldnames.append(colSep);
					boolean csvquotes = fieldName.indexOf(newLine)>=0 || fieldName.indexOf(colSep)>=0 || fieldName.indexOf(strQuote)>=0;
					if (fieldName.indexOf(strQuote)>=0)
						fieldName = fieldName.replace(strQuote,strQuote+strQuote);
					if (csvquotes)
						csvfieldnames.append(strQuote);
					csvfieldnames.append(fieldName);
					if (csvquotes)
						csvfieldnames.append(strQuote);
				}
				csvfieldnames.append(newLine);
				csvfile.print(csvfieldnames);
			}
			// Receives each selected record from the cluster during selectRecords. listStarted and
			// listEnded do nothing for CSV.
			VSEResourceListener listener = new VSEResourceListener() {
				public void listStarted(VSEResourceEvent evt) {
				}
				public void listEnded(VSEResourceEvent evt) {
				}
				public void listAdded(VSEResourceEvent evt)
				{
					try {
						VSEVsamRecord rec = (VSEVsamRecord)evt.getData();
						StringBuffer recstr = new StringBuffer();
						for (int recidx=0;recidx<rec.getNumberOfFields();recidx++) {
							if (recidx>0)
								recstr.append(colSep);
							// A null field value becomes an error. Code 20 names the decimal type
							// that failed (types 5 to 8, the last three only with hasTYPE_ZONED),
							// and code 21 covers any other type. The exception is caught below, so
							// that record's line is not printed and the export continues.
							Object o = rec.getField(recidx);
							if (o == null) {
							    if (rec.getFieldType(recidx) == 5)
								    throw new HostErrorException(20,"invalid packed decimal in field "+rec.getFieldName(recidx));
							    else if (com.ibm.vse.script.interpreter.HostAccess.hasTYPE_ZONED() && rec.getFieldType(recidx) == 7)
								    throw new HostErrorException(20,"invalid unsigned packed decimal in field "+rec.getFieldName(recidx));
								else if (com.ibm.vse.script.interpreter.HostAccess.hasTYPE_ZONED() && rec.getFieldType(recidx) == 6)
								    throw new HostErrorException(20,"invalid zoned decimal in field "+rec.getFieldName(recidx));
								else if (com.ibm.vse.script.interpreter.HostAccess.hasTYPE_ZONED() && rec.getFieldType(recidx) == 8)
								    throw new HostErrorException(20,"invalid unsigned zoned decimal in field "+rec.getFieldName(recidx));
							    else
								    throw new HostErrorException(21,"unable to get a value from record object (got null) for field "+rec.getFieldName(recidx));
							}

							// byte[] values become text through HostAccess.byteToString.
							// BigDecimal values are formatted with toPlainString, so a value held
							// as 1E+3 is written as 1000 rather than in exponent form.
							if (o instanceof byte[])
								o = HostAccess.byteToString((byte[])o,0,((byte[])o).length);
							else if (o instanceof BigDecimal) {
								BigDecimal bd = (BigDecimal)o;
								try { // toPlainString is looked up by reflection
								    o = bd.getClass().getMethod("toPlainString",(Class[])null).invoke(bd,(Object[])null);
								} catch (java.lang.Throwable t) {} // keep the BigDecimal if the method is unavailable
							}

							// Type 2, which getFieldTypeString names STRING, is always quoted;
							// other values are quoted only when they contain the line end,
							// separator or quote string. Embedded quotes are doubled, so say "hi"
							// is written as "say ""hi""". An empty separator or quote string makes
							// indexOf return 0, so quoted is then true for every value.
							String s = o.toString();
							boolean quoted = s.indexOf(newLine)>=0 || s.indexOf(colSep)>=0 || s.indexOf(strQuote)>=0;
							if ((rec.getFieldType(recidx) == 2) || quoted)
								recstr.append(strQuote);
							if (s.indexOf(strQuote)>=0)
								s = s.replace(strQuote,strQuote+strQuote);
							recstr.append(s);
							if ((rec.getFieldType(recidx) == 2) || quoted)
								recstr.append(strQuote);
						}
						recstr.append(newLine);
						csvfile.print(recstr);
					}
					catch (Exception ex)
					{
						int errcode = ScriptError.handleException(ex,getScript());
						rcVar.setValue(new Integer(errcode));
					}
				}
			};
			// The writer is closed in finally, so buffered lines are flushed and the stream
			// released even when the select throws.
			try {
				selectRecords(c, view, vf, listener);
			} finally {
				csvfile.close();
			}

		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
			rcVar.setValue(new Integer(rc));
		}
	}

	/**
	 * Exports the filtered records as an XML document holding the catalog, the cluster, the map or
	 * view name, a timestamp, one record element per record and a count. It can also write a DTD
	 * and an XSL stylesheet, which the document then references. Those two files are written
	 * first, from the field list only. A bad XSL or XML file name returns rc 2 after any earlier
	 * file has already been written.
	 */
	protected void func_VSAMDOWNLOADXML(Vector params)
	{
		// Expected parameters:
		// VSAMDOWNLOADXML(system,cluster,field names, operator, values, file [, dtdfilename [, xslfilename ]] rc)
		if ((params.size() < 7) || (params.size() > 9))
			ScriptError.occured(35);
		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		Variable fieldNames = getScript().getAsVariable(params.elementAt(2));
		Variable operators = getScript().getAsVariable(params.elementAt(3));
		Variable values = getScript().getAsVariable(params.elementAt(4));
		String file = getScript().getAsString(params.elementAt(5));
		// Same rule as the CSV export: the DTD name is read only with at least 8 parameters, and
		// the XSL name only with 9. With 8 parameters, the extra one is always the DTD name.
		int index = 6;
		String dtdfile = null;
		if (params.size()>index+1)
			dtdfile = getScript().getAsString(params.elementAt(index++));
		String xslfile = null;
		if (params.size()>index+1)
			xslfile = getScript().getAsString(params.elementAt(index++));
		final SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(index));

		rcVar.checkInt();
		fieldNames.checkString();
		operators.checkString();
		values.checkString();

		if ((fieldNames.getSize() != operators.getSize()) || (fieldNames.getSize() != values.getSize()))
			ScriptError.occured(35);

		int rc = 0;
		// Preset to 0 for the same reason as in the CSV export: record errors set rc from inside
		// the listener.
		rcVar.setValue(new Integer(0));
		try
		{
			VSESystem vseSystem = getScript().getHostAccess().getVSESystem(system);
			Vector v = getScript().getHostAccess().getVsamDatas(system,cluster,true);
			VSEVsamCluster c = (VSEVsamCluster)v.elementAt(0);
			VsamMapOrView view = (VsamMapOrView)v.elementAt(1);
			VSEVsamRecord r = null;
			if (view instanceof MyVSEVsamView)
				r = c.getVSEVsamRecord((MyVSEVsamView)view);
			else
				r = c.getVSEVsamRecord((MyVSEVsamMap)view);
			Vector vf = new Vector();
			for (int i=0;i<fieldNames.getSize();i++)
			{
				VSEVsamFilter f = new VSEVsamFilter(vseSystem);
			    int index2 = view.getIndex((String)fieldNames.getValue(i));
				f.setField(view.getField(index2));
				Object obtainedClass = r.getFieldClass(index2);
				Class[] cplist = new Class[1];
				cplist[0] = String.class;
				Object val[] = new Object[1];
				val[0] = values.getValue(i);
				Constructor constructor = obtainedClass.getClass().getConstructor(cplist);
				f.setFilter(constructor.newInstance(val));

				int operator = -1;
				String operatorValue = (String)operators.getValue(i);
				operatorValue = operatorValue.trim();
				if (operatorValue.equals("==")) operator = 1; // equals to
				else if (operatorValue.equals(">=")) operator = 3; // greater or equal than
				else if (operatorValue.equals(">")) operator = 2;  // greater than
				else if (operatorValue.equals("<=")) operator = 5; // less or equal than
				else if (operatorValue.equals("<")) operator = 4;  // less than
				else if (operatorValue.equals("!=")) operator = 0; // not equal to
				else if (operatorValue.equalsIgnoreCase("LIKE")) operator = 16; // like
				else
				{
					// An unknown operator returns rc 14 before any of the three files is written.
					rcVar.setValue(new Integer(14)); //Invalid expression
					return;
				}
				f.setOperation(operator);
				vf.addElement(f);
			}
			// The DTD declares record as the sequence of all field tags in map or view order. It
			// uses the same makeValidXMLTagName conversion as the data, so the element names
			// match.
			if (dtdfile != null) {
                ProtocolHandler destdtdfile = getScript().getProtocolHandler(dtdfile);
                if (destdtdfile == null)
		        {
		        	rcVar.setValue(new Integer(2));
		        	getScript().setLastErrorMsg("Invalid file name: '"+dtdfile+"'");
		        	return;
		        }
		        PrintWriter dtd = new PrintWriter(new BufferedWriter(new OutputStreamWriter(destdtdfile.writeFile(dtdfile,false),"UTF-8")));
	            dtd.println("<!ELEMENT VSAMData (catalog?,cluster?,map?,view?,date?,record*,count?)>");
	            dtd.println("<!ELEMENT catalog (#PCDATA)>");
	            dtd.println("<!ELEMENT cluster (#PCDATA)>");
	            dtd.println("<!ELEMENT map (#PCDATA)>");
	            dtd.println("<!ELEMENT view (#PCDATA)>");
	            dtd.println("<!ELEMENT count (#PCDATA)>");
	            dtd.println("<!ELEMENT date (#PCDATA)>");
	            StringBuffer dtdrecord = new StringBuffer();
	            dtdrecord.append("<!ELEMENT record (");
	            for (int fieldNo = 0; fieldNo < view.getNoOfFields(); fieldNo++) {
	            	if (fieldNo > 0)
	            		dtdrecord.append(",");
	            	dtdrecord.append(makeValidXMLTagName(view.getFieldName(fieldNo)));
	            }
	            dtdrecord.append(")>");
	            dtd.println(dtdrecord);
	            for (int fieldNo = 0; fieldNo < view.getNoOfFields(); fieldNo++) {
	            	dtd.println("<!ELEMENT "+makeValidXMLTagName(view.getFieldName(fieldNo))+" (#PCDATA)>");
 	            }
                dtd.close();
			}
			if (xslfile != null) {
			    ProtocolHandler destxslfile = getScript().getProtocolHandler(xslfile);
                if (destxslfile == null)
		        {
		        	rcVar.setValue(new Integer(2));
		        	getScript().setLastErrorMsg("Invalid file name: '"+xslfile+"'");
		        	return;
		        }
		        PrintWriter xsl = new PrintWriter(new BufferedWriter(new OutputStreamWriter(destxslfile.writeFile(xslfile,false),"UTF-8")));
                xsl.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                xsl.println("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">");
                xsl.println("  <xsl:template match=\"/\">");
                xsl.println("    <html>");
                xsl.println("      <body>");
                xsl.println("        <h2>VSAM data in XML format</h2>");
                xsl.println("        <xsl:for-each select=\"VSAMData\">");
                xsl.println("          <table cellpadding=\"3\">");
                xsl.println("            <tr>");
                xsl.println("              <td>Catalog:</td>");
                xsl.println("              <td><b><xsl:value-of select=\"catalog\"/></b></td>");
                xsl.println("            </tr>");
                xsl.println("            <tr>");
                xsl.println("              <td>Cluster:</td>");
                xsl.println("              <td><b><xsl:value-of select=\"cluster\"/></b></td>");
                xsl.println("            </tr>");
                xsl.println("            <tr>");
                xsl.println("              <td>Map:</td>");
                xsl.println("              <td><b><xsl:value-of select=\"map\"/></b></td>");
                xsl.println("            </tr>");
                xsl.println("            <tr>");
                xsl.println("              <td>View:</td>");
                xsl.println("              <td><b><xsl:value-of select=\"view\"/></b></td>");
                xsl.println("            </tr>");
                xsl.println("            <tr>");
                xsl.println("              <td>Number of records:</td>");
                xsl.println("              <td><b><xsl:value-of select=\"count\"/></b></td>");
                xsl.println("            </tr>");
                xsl.println("            <tr>");
                xsl.println("              <td>Date:</td>");
                xsl.println("              <td><b><xsl:value-of select=\"date\"/></b></td>");
                xsl.println("            </tr>");
                xsl.println("          </table><br/>");
                xsl.println("          <table cellpadding=\"4\" border=\"1\">");
                xsl.println("            <tr bgcolor=\"#efefef\" align=\"left\">");
                // Header cells mark key fields by background: primary key fields get #FFFF00, and
                // fields for which isFieldPartOfAlternateKey returns 0 or more get #00FF00. The
                // record object r from the filter setup answers these key tests.
                for (int i=0;i<view.getNoOfFields();i++) {
                	if (r.isFieldPartOfPrimaryKey(i))
                        xsl.println("              <th bgcolor=\"#FFFF00\">"+makeValidXMLTagName(view.getFieldName(i))+"</th>");
                	else if (r.isFieldPartOfAlternateKey(i) >= 0)
                        xsl.println("              <th bgcolor=\"#00FF00\">"+makeValidXMLTagName(view.getFieldName(i))+"</th>");
                	else
                        xsl.println("              <th>"+makeValidXMLTagName(view.getFieldName(i))+"</th>");
                }
                xsl.println("            </tr>");
                xsl.println("            <xsl:for-each select=\"record\">");
                xsl.println("              <tr>");
            	for (int i=0;i<view.getNoOfFields();i++) {
                    xsl.println("                <td><xsl:value-of select=\""+makeValidXMLTagName(view.getFieldName(i))+"\"/></td>");
            	}
                xsl.println("              </tr>");
                xsl.println("            </xsl:for-each>");
                xsl.println("          </table>");
                xsl.println("        </xsl:for-each>");
                xsl.println("      </body>");
                xsl.println("    </html>");
                xsl.println("  </xsl:template>");
                xsl.println("</xsl:stylesheet>");
                xsl.close();
            }
            // The main file is resolved only after the DTD and XSL are written, so an invalid XML
            // name returns rc 2 with those files already present.
            ProtocolHandler xmlfile = getScript().getProtocolHandler(file);
            if (xmlfile == null)
            {
            	rcVar.setValue(new Integer(2));
            	getScript().setLastErrorMsg("Invalid file name: '"+file+"'");
            	return;
            }
            final PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(xmlfile.writeFile(file,false),"UTF-8")));
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			// The stylesheet and DTD names go into the prolog exactly as given, without
			// makeValidXMLData.
			if (xslfile != null)
				out.println("<?xml-stylesheet type='text/xsl' href='" + xslfile + "'?>");
			if (dtdfile != null)
			    out.println("<!DOCTYPE VSAMData SYSTEM \""+dtdfile+"\">");
			out.println("<VSAMData>");
			out.println("  <catalog>" + makeValidXMLData(c.getCatalog()) + "</catalog>");
			out.println("  <cluster>" + makeValidXMLData(c.getFileID()) + "</cluster>");
			// A map yields only a map element, while a view yields both map and view elements. The
			// tests are against the connector's VSEVsamMap and VSEVsamView types.
			if (view instanceof VSEVsamMap)
			    out.println("  <map>" + makeValidXMLData(((VSEVsamMap)view).getName()) + "</map>");
			if (view instanceof VSEVsamView) {
			    out.println("  <map>" + makeValidXMLData(((VSEVsamView)view).getMapName()) + "</map>");
			    out.println("  <view>" + makeValidXMLData(((VSEVsamView)view).getName()) + "</view>");
			}
			// The timestamp uses the JVM's default locale and time zone.
			DateFormat df = DateFormat.getDateTimeInstance();
			String currTS = df.format(new Date());
			out.println("  <date>" + makeValidXMLData(currTS) + "</date>");
			// Counts the records written without error and prints the count when the cluster
			// reports listEnded. Every record gets both record tags, the closing one in finally,
			// so a field error leaves a partial but closed record element that is not counted.
			VSEResourceListener listener = new VSEResourceListener() {
				public long count = 0;
				public void listStarted(VSEResourceEvent evt) {
				}
				public void listEnded(VSEResourceEvent evt) {
                	out.println("  <count>" + count + "</count>");
				}
				public void listAdded(VSEResourceEvent evt)
				{
					out.println("  <record>");
					try {
						VSEVsamRecord rec = (VSEVsamRecord)evt.getData();
						for (int recidx=0;recidx<rec.getNumberOfFields();recidx++) {
							Object o = rec.getField(recidx);
							if (o == null) {
							    if (rec.getFieldType(recidx) == 5)
								    throw new HostErrorException(20,"invalid packed decimal in field "+rec.getFieldName(recidx));
							    else if (com.ibm.vse.script.interpreter.HostAccess.hasTYPE_ZONED() && rec.getFieldType(recidx) == 7)
								    throw new HostErrorException(20,"invalid unsigned packed decimal in field "+rec.getFieldName(recidx));
								else if (com.ibm.vse.script.interpreter.HostAccess.hasTYPE_ZONED() && rec.getFieldType(recidx) == 6)
								    throw new HostErrorException(20,"invalid zoned decimal in field "+rec.getFieldName(recidx));
								else if (com.ibm.vse.script.interpreter.HostAccess.hasTYPE_ZONED() && rec.getFieldType(recidx) == 8)
								    throw new HostErrorException(20,"invalid unsigned zoned decimal in field "+rec.getFieldName(recidx));
							    else
								    throw new HostErrorException(21,"unable to get a value from record object (got null) for field "+rec.getFieldName(recidx));
							}

							if (o instanceof byte[])
								o = HostAccess.byteToString((byte[])o,0,((byte[])o).length);
							else if (o instanceof BigDecimal) {
								BigDecimal bd = (BigDecimal)o;
								try { // toPlainString is looked up by reflection
								    o = bd.getClass().getMethod("toPlainString",(Class[])null).invoke(bd,(Object[])null);
								} catch (java.lang.Throwable t) {} // keep the BigDecimal if the method is unavailable
							}
							// Tag names and values pass through makeValidXMLTagName and
							// makeValidXMLData, so a field value a<b is written as a&lt;b.
							out.println("    <" + makeValidXMLTagName(rec.getFieldName(recidx)) + ">" +
									makeValidXMLData(o.toString()) + "</"+ makeValidXMLTagName(rec.getFieldName(recidx)) + ">");
						}
						count++;
					} catch (Exception ex) {
					    int errcode = ScriptError.handleException(ex,getScript());
						rcVar.setValue(new Integer(errcode));
					} finally {
						out.println("  </record>");
					}
				}
			};
			// </VSAMData> is written only when the select returns normally; the stream is closed
			// in either case.
			try {
				selectRecords(c, view, vf, listener);
	            out.println("</VSAMData>");
			} finally {
				out.close();
			}
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
			rcVar.setValue(new Integer(rc));
		}
	}

	/**
	 * Selects the records of view with the filters vf. The listener is registered for this call
	 * only, and removed also when the select fails.
	 */
	private static void selectRecords(VSEVsamCluster c, VsamMapOrView view, Vector vf, VSEResourceListener listener)
			throws Exception {
		c.addVSEResourceListener(listener);
		try {
			// The cast follows the runtime type of view, because the cluster's selectRecords has
			// separate forms for a view and a map.
			if (view instanceof MyVSEVsamView)
				c.selectRecords((MyVSEVsamView)view,vf);
			else
				c.selectRecords((MyVSEVsamMap)view,vf);
		} finally {
			c.removeVSEResourceListener(listener);
		}
	}

	/**
	 * Turns a field name into an element name. An empty name becomes _, the characters < > & ' " -
	 * . : become _, and a name starting with xml in any case, a digit or whitespace gets a leading
	 * _. Example: 1-st.name becomes 1_st_name and then _1_st_name, and XmlKey becomes _XmlKey.
	 * Other characters, including inner spaces, are kept.
	 */
	public static String makeValidXMLTagName(String f)
	{
	    if (f.length()==0)
	    	f = "_";
	    else
	    	f = f.replace('<','_').replace('>','_').replace('&','_').replace('\'','_').replace('"','_').replace('-','_').replace('.','_').replace(':','_');
	    // Empty names were turned into _ above, so charAt(0) always has a character to test.
	    if ((f.toLowerCase().startsWith("xml")) || (Character.isDigit(f.charAt(0))) || (Character.isWhitespace(f.charAt(0))))
	    	f = "_" + f;
	    return f;
	}

	/**
	 * Escapes the five XML special characters as entities. Example: a<b & 'c' becomes a&lt;b &amp;
	 * &apos;c&apos;.
	 */
	public static String makeValidXMLData(String f)
	{
	    // "&" first, so the entities added afterwards are not escaped again
	    f = f.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
	    return f;
	}

	/**
	 * Downloads the whole cluster, with no filter, to a binary file, where mode selects how each
	 * record is framed. Each record is cut to the cluster's maximum record length. Only the
	 * cluster is used from getVsamDatas, which is called here with false.
	 */
	protected void func_VSAMDOWNLOADBINARY(Vector params)
	{
		// Expected parameters:
		//
		// VSAMDOWNLOADBINARY(system,cluster,file,mode,rc)
		// mode : BLOCK | FIXED | VARIABLE | RDW
		//
		if (params.size() != 5)
			ScriptError.occured(35);
		String system = getScript().getAsString(params.elementAt(0));
		String cluster = getScript().getAsString(params.elementAt(1));
		String file = getScript().getAsString(params.elementAt(2));
		String mode = getScript().getAsString(params.elementAt(3));
		final SimpleVariable rcVar = getScript().getAsSimpleVariable(params.elementAt(4));

		rcVar.checkInt();

		// Modes are matched case-insensitively. Any other mode returns rc 14 before the file name
		// is resolved or the host is contacted.
		final boolean block = mode.equalsIgnoreCase("BLOCK");
		final boolean fixed = mode.equalsIgnoreCase("FIXED");
		final boolean variable = mode.equalsIgnoreCase("VARIABLE");
		final boolean rdw = mode.equalsIgnoreCase("RDW");
		if (! (block || fixed || variable || rdw) ) {
			rcVar.setValue(new Integer(14));
			return;
		}

		ProtocolHandler dest = getScript().getProtocolHandler(file);
		if (dest == null)
		{
			rcVar.setValue(new Integer(2));
			getScript().setLastErrorMsg("Invalid file name: '"+file+"'");
			return;
		}
		int rc = 0;
		rcVar.setValue(new Integer(0));
		try
		{
			// getVSESystem is called only for its effect; a failure here reaches the catch before
			// getVsamDatas runs.
			getScript().getHostAccess().getVSESystem(system);
			Vector v = getScript().getHostAccess().getVsamDatas(system,cluster,false);
			final VSEVsamCluster c = (VSEVsamCluster)v.elementAt(0);

			int maxreclen2 = c.getMaximumRecordLength();
			// Copied into a final local so the anonymous record output can read it.
			final int maxreclen = maxreclen2;
			final java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.BufferedOutputStream(dest.writeFile(file,false)));
			VSERecordOutput listener = new VSERecordOutput() {

				// Record held back in BLOCK mode. It is null before the first record and after the
				// end marker.
				byte[] previousrecord = null;

				public void setVsamRRN(long rrn) throws java.io.IOException {
				}
				public void setVsamRBA(long rba) throws java.io.IOException {
				}
				// A null rec marks the end of data and writes nothing in VARIABLE, FIXED and RDW
				// modes. VARIABLE writes the truncated bytes as they are. FIXED also pads them
				// with zero bytes up to maxreclen, so with maxreclen 80 a 50-byte record gets 30
				// zero bytes.
				public void writeRecord(com.ibm.vse.connector.DynamicByteArray rec) throws java.io.IOException {
					if (variable)
					{
						if (rec != null) {
							rec.truncate(maxreclen);
							rec.writeTo(out,null);
						}
					}
					else if (fixed)
					{
						if (rec != null) {
							rec.truncate(maxreclen);
							rec.pad(maxreclen,(byte)0);
							rec.writeTo(out,null);
						}
					}
					// Each record is preceded by a 4-byte descriptor: a big-endian two-byte length
					// that counts the descriptor itself, then two zero bytes. Example: a 50-byte
					// record is written as 00 36 00 00 followed by the 50 bytes, since 0x36 is 54.
					if (rdw)
					{
						if (rec != null) {
							rec.truncate(maxreclen);
							out.writeShort(rec.count()+4);
							out.writeShort(0);
							rec.writeTo(out,null);
						}
					}
					else if (block)
					{
						// Writes the held record, not rec, as a flag byte, a two-byte length and
						// the bytes. Example with records A and B: the call for A only holds it;
						// the call for B writes 0x80, A's length and A, then holds B; the final
						// null call writes 0x40, B's length and B. An empty cluster writes
						// nothing.
						if (previousrecord != null)
						{
							if (rec != null)
								out.writeByte(0x80); // more records, no eof
							else
								out.writeByte(0x40); // more records, eof
							out.writeShort(previousrecord.length);
							out.write(previousrecord);
						}
						// Save the current record for later, so we can decide if there will be any further records or not
						previousrecord = null;
						if (rec != null)
						{
							rec.truncate(maxreclen);
							previousrecord = rec.toByteArray();
						}
					}
				}
				public void writeLine(String line) throws java.io.IOException {
				}
			};
			try {
				c.download(listener);
				// This extra null call writes the last held record in BLOCK mode. It runs only if
				// download returns normally.
				listener.writeRecord(null); // indicates end of file
			} finally {
				out.close();
			}
		} catch (Exception ex) {
			rc = ScriptError.handleException(ex,getScript());
			rcVar.setValue(new Integer(rc));
		}
	}

	/**
	 * Replaces the two-character sequences \t, \n, \r and \0 with a tab, the platform line
	 * separator, a carriage return and a NUL character. Example: the script text ;\t becomes ;
	 * followed by a tab. Other backslash sequences stay as written.
	 */
	public static String unescapeStr(String str)
	{
		str = str.replace("\\t","\t");
		str = str.replace("\\n",System.getProperty("line.separator", "\n"));
		str = str.replace("\\r","\r");
		str = str.replace("\\0","\0");
		return str;
	}

}
