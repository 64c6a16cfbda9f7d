/*
 * Exposes VSAM record access to the script interpreter as named functions: execute matches a name
 * case-insensitively and routes the script's argument Vector to a func_ method. Each method checks
 * the argument count and variable types, then fetches the cluster and its map or view from
 * HostAccess through getVsamDatas. It builds a VSEVsamRecord from them and reads, writes or
 * deletes through it. A browse spans several calls: VSAMBROWSESTART stores matching records per
 * system and map in HostAccess, VSAMBROWSENEXT and VSAMBROWSEPREV walk a stored position over
 * them, and VSAMBROWSEEND clears them. setScript must run before execute, because every function
 * reaches the interpreter through getScript.
 */
package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamFilter;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.script.interpreter.HostAccess;
import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.script.interpreter.Variable;

import java.util.Vector;

public class VsamUtils implements ScriptFunction {
	 public final static String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF7 " +     
			    "(C) Copyright Examplesoft 2004    " +     
			    "All Rights Reserved." +     
			    " US Government Users Restricted Rights - Use, duplication or disclosure " +     
			    "restricted by GSA ADP Schedule Contract with Examplesoft." ;
	                                                                                                                                                               
    /**
     * Interpreter that owns the argument variables and the HostAccess; it stays null until
     * setScript is called, so any function run before that fails on getScript().
     */
    VSEScript esParent = null;

    public void setScript(VSEScript esParent) {
        this.esParent = esParent;
    }

    public VSEScript getScript() {
        return esParent;
    }

    /**
     * Names this class reports through getFunctions; execute compares incoming names to its own
     * literals, ignoring case, rather than to this array.
     */
    private final static String[] functions  = new String[] {
        "VSECONNECT" ,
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
        "VSAMBROWSEPREV"
    } ;
    
    public String[] getFunctions() {
        return functions;
    }

    /**
     * Takes a system name and an integer result variable, and connects by looking the system up.
     * The result is 0 on success, or the code that handleException returns for the exception.
     */
    protected void func_VSECONNECT(Vector args) {
        int rc=0;

        if (args.size() != 2) 
            ScriptError.occured(35);

        String system = (String) getScript().getAsString(args.elementAt(0));
        SimpleVariable Result = (SimpleVariable) getScript().getAsSimpleVariable(args.elementAt(1));
        Result.checkInt();

        try {
            // the getVSESystem function automatically connects the host if not already connected
            getScript().getHostAccess().getVSESystem(system);
        } catch (Exception ex) {
            rc = ScriptError.handleException(ex, getScript());
        }
        Result.setValue(new Integer(rc));
    }
    
    /**
     * Several script names share one worker and differ only in flags: the int is 0 for a keyed
     * read, 1 for next and 2 for previous, and the boolean asks for a greater-or-equal locate. A
     * name that matches no branch does nothing and sets no result.
     */
    public void execute(String vsesysfunction, Vector args) {
        if (vsesysfunction.equalsIgnoreCase("VSECONNECT")) 
            func_VSECONNECT(args);
        else if (vsesysfunction.equalsIgnoreCase("GETVSAMRECORD")) 
            func_GETVSAMRECORD(args, false, 0);
        else if (vsesysfunction.equalsIgnoreCase("GETNEXTVSAMRECORD")) 
            func_GETVSAMRECORD(args, false, 1);
        else if (vsesysfunction.equalsIgnoreCase("GETPREVVSAMRECORD")) 
            func_GETVSAMRECORD(args, false, 2);
        else if (vsesysfunction.equalsIgnoreCase("GETVSAMRECORDGE")) 
            func_GETVSAMRECORD(args, true, 0);
        else if (vsesysfunction.equalsIgnoreCase("DELETEVSAMRECORD")) 
            func_DELETEVSAMRECORD(args);
        else if (vsesysfunction.equalsIgnoreCase("INSERTVSAMRECORD")) 
            func_INSERTVSAMRECORD(args); 
        else if (vsesysfunction.equalsIgnoreCase("UPDATEVSAMRECORD")) 
            func_UPDATEVSAMRECORD(args);
        else if (vsesysfunction.equalsIgnoreCase("GETVSAMMAPPINGINFO")) 
            func_GETVSAMMAPPINGINFO(args);
        else if (vsesysfunction.equalsIgnoreCase("VSAMBROWSESTART")) 
            func_VSAMBROWSESTART(args);
        else if (vsesysfunction.equalsIgnoreCase("VSAMBROWSEEND")) 
            func_VSAMBROWSEEND(args);
        else if (vsesysfunction.equalsIgnoreCase("VSAMBROWSENEXT")) 
            func_VSAMBROWSENEXTPREV(args, true);
        else if (vsesysfunction.equalsIgnoreCase("VSAMBROWSEPREV")) 
            func_VSAMBROWSENEXTPREV(args, false);
    }
  
    /**
     * Expects six arguments: system, map, three parallel lists of field names, operators and
     * values, and the result. It selects every record that passes all filters and stores them as
     * browse data for later NEXT and PREV calls.
     */
    protected void func_VSAMBROWSESTART(Vector args) {
        int rc=0;

        VSESystem vseSys = null;
        Class    stringClass=null;
         
        if (args.size() != 6) 
            ScriptError.occured(35);

        String system = (String) getScript().getAsString(args.elementAt(0));
        String map    = (String) getScript().getAsString(args.elementAt(1));
        Variable    fieldList   = getScript().getAsVariable(args.elementAt(2));
        Variable    opList      = getScript().getAsVariable(args.elementAt(3));
        Variable    valueList   = getScript().getAsVariable(args.elementAt(4));

        SimpleVariable Result = (SimpleVariable) getScript().getAsSimpleVariable(args.elementAt(5));
        Result.checkInt();
        fieldList.checkString();
        opList.checkString();
        valueList.checkString();

        // The three lists are paired by index, so each filter takes field i, operator i and value
        // i; lists of different lengths are reported as error 35.
        if (fieldList.getSize() != opList.getSize() ||
            fieldList.getSize() != valueList.getSize()){
            ScriptError.occured(35);
        }

        // Old browse data is cleared before the new selection. A failure later in this block
        // therefore leaves no browse data for this system and map, rather than the previous set.
        try {
            // delete actual browse data if it exists
            if (getScript().getHostAccess().getVsamBrowseDatas(system, map) != null)
                getScript().getHostAccess().clearVsamBrowseDatas(system, map);

            vseSys = getScript().getHostAccess().getVSESystem(system);
            Vector vec = getScript().getHostAccess().getVsamDatas(system, map);
            // getVsamDatas returns a Vector with the cluster at element 0 and the map or view at
            // element 1; every function in this class relies on that layout.
            VSEVsamCluster vsamCluster = (VSEVsamCluster) vec.elementAt(0);
            VsamMapOrView     vsamMap = (VsamMapOrView) vec.elementAt(1);

            VSEVsamRecord vsamRecord = null;
            // getVSEVsamRecord has separate overloads for a view and a map, so the shared
            // VsamMapOrView must be cast to its concrete type to pick the right one.
            if (vsamMap instanceof MyVSEVsamView) 
                vsamRecord= vsamCluster.getVSEVsamRecord((MyVSEVsamView) vsamMap);
            else 
                vsamRecord= vsamCluster.getVSEVsamRecord((MyVSEVsamMap) vsamMap);

            Vector filters = new Vector();
            for (int i = 0; i < fieldList.getSize(); i++) {
                VSEVsamFilter aFilter = new VSEVsamFilter(vseSys);
                // The field's index in the map is used both to get the field for the filter and to
                // ask the record for that field's class, so both lookups refer to the same column.
                int index = vsamMap.getIndex((String)fieldList.getValue(i));
                aFilter.setField(vsamMap.getField(index));

                // build the filter value with the field class' String constructor
                Object dataType = vsamRecord.getFieldClass(index);
                // The filter value is built by calling the one-String constructor of the class of
                // the record's field object. For example, if that object were a
                // java.math.BigDecimal, the text "12.50" would become new BigDecimal("12.50").
                // stringClass is never assigned, so String.class is looked up through classForName
                // on each pass.
                aFilter.setFilter(dataType.getClass().getConstructor(new Class[]{ stringClass==null?classForName("java.lang.String"):stringClass}).newInstance(new Object[]{valueList.getValue(i)}));

                int oper = -1;
                // Operators are trimmed and matched exactly, except LIKE, which ignores case and
                // maps to the wildcard operation. For example, " >= " becomes
                // OPERATION_EQ_GREATER.
                String op = ((String)opList.getValue(i)).trim();
                if (op.equals("=="))        oper = VSEVsamFilter.OPERATION_EQUALS;
                else if (op.equals(">=")) oper = VSEVsamFilter.OPERATION_EQ_GREATER;
                else if (op.equals(">"))  oper = VSEVsamFilter.OPERATION_GREATER;
                else if (op.equals("<=")) oper = VSEVsamFilter.OPERATION_EQ_LESS;
                else if (op.equals("<"))  oper = VSEVsamFilter.OPERATION_LESS;
                else if (op.equals("!=")) oper = VSEVsamFilter.OPERATION_NOTEQUAL;
                else if (op.equalsIgnoreCase("LIKE")) oper = VSEVsamFilter.OPERATION_WILDCARD;
                else {
                    // An unknown operator stops with result 14 before any records are selected.
                    // The old browse data has already been cleared at this point, so none remains.
                    Result.setValue(new Integer(14));
                    return;
                }
                aFilter.setOperation(oper);
                filters.addElement(aFilter);
            }
            // Selected records arrive through a resource listener. The finally block removes it
            // even if selectRecords throws, so it does not stay registered on the cluster.
            RecordListener listener = new RecordListener();
            ((VSEResource) vsamCluster).addVSEResourceListener(listener);
            try {
               if (vsamMap instanceof MyVSEVsamView) 
                   ((VSEVsamCluster)vsamCluster).selectRecords( (MyVSEVsamView) vsamMap, filters);
               else 
                   ((VSEVsamCluster)vsamCluster).selectRecords( (MyVSEVsamMap) vsamMap, filters);
            } finally {
               ((VSEResource) vsamCluster).removeVSEResourceListener(listener);
            }
            // The records the listener collected become the browse data; the browse position is
            // managed by HostAccess, not here.
            Vector browseVector = listener.getRecords();

            getScript().getHostAccess().setVsamBrowseDatas(system, map, browseVector);
        } catch (Exception ex) {
            rc = ScriptError.handleException(ex, getScript());
        }
        Result.setValue(new Integer(rc));
    }

    /**
     * Takes only a system and a map and has no result variable; it discards the browse data held
     * for that pair.
     */
    protected void func_VSAMBROWSEEND(Vector args) {
        if (args.size() != 2) 
            ScriptError.occured(35);

        String system = (String) getScript().getAsString(args.elementAt(0));
        String map    = (String) getScript().getAsString(args.elementAt(1));

        getScript().getHostAccess().clearVsamBrowseDatas(system, map);
    }

    /**
     * Expects five arguments: system, map, a list of field names to return, an output list for
     * their values, and the result. next chooses the direction; the position is read from and
     * written back to HostAccess.
     */
    protected void func_VSAMBROWSENEXTPREV(Vector args, boolean next) {
        int rc = 0;

        if (args.size() != 5) 
            ScriptError.occured(35);

        String system = (String) getScript().getAsString(args.elementAt(0));
        String map    = (String) getScript().getAsString(args.elementAt(1));

        Variable fieldList    = getScript().getAsVariable(args.elementAt(2));
        Variable fieldValList = getScript().getAsVariable(args.elementAt(3));
        SimpleVariable Result = (SimpleVariable) getScript().getAsSimpleVariable(args.elementAt(4));
        fieldList.checkString();
        fieldValList.checkString();
        Result.checkInt();
        // The output list is emptied first, so on any early return it holds no values from an
        // earlier call.
        fieldValList.resetVariable();

        int actPos = getScript().getHostAccess().getVsamBrowsePos(system, map);
        Vector browseData = getScript().getHostAccess().getVsamBrowseDatas(system, map);

        // Result 15 means a negative position or no browse data for this pair, such as before
        // VSAMBROWSESTART or after VSAMBROWSEEND.
        if (actPos < 0 || browseData == null) {
            Result.setValue(new Integer(15));
            return;
        }

        // The position counts records already passed going forward, so it ranges from 0 to size.
        // Moving next at size gives 16 and moving back at 0 gives 17.
        if ((next && actPos==browseData.size()) || 
            (!next && actPos==0)) {
            Result.setValue(new Integer(next?16:17));
            return;
        }

        try {

            Vector vec = getScript().getHostAccess().getVsamDatas(system, map);
           VsamMapOrView vsamMap = (VsamMapOrView)vec.elementAt(1);
            VSEVsamRecord vsamRecord = null;

           // next reads at the position and then advances it, while prev steps back and then
           // reads. With three records and position 2, prev reads index 1 and leaves the position
           // at 1, which is the record the last next returned.
           if (!next) actPos--;
            vsamRecord= (VSEVsamRecord)browseData.elementAt(actPos);
           if (next) actPos++;

            getScript().getHostAccess().setVsamBrowsePos(system, map, actPos);
            getScript().getHostAccess().setResultsInVariable(vsamRecord, vsamMap, fieldList, fieldValList);
        } catch (Exception ex) {
            rc = ScriptError.handleException(ex, getScript());
        }
        Result.setValue(new Integer(rc));
    }

    /**
     * Expects seven arguments: system, map, key field and key value lists, return field and return
     * value lists, and the result. It sets the key into a fresh record and reads it directly or
     * moves one record next or previous from it.
     */
    protected void func_GETVSAMRECORD(Vector args, boolean locGE, int position) {
        int rc=0;

        if (args.size() != 7) 
            ScriptError.occured(35);

        String system = (String) getScript().getAsString(args.elementAt(0));
        String map    = (String) getScript().getAsString(args.elementAt(1));

        Variable keyFieldList  = getScript().getAsVariable(args.elementAt(2));
        Variable keyValueList  = getScript().getAsVariable(args.elementAt(3));
        Variable retFieldList  = getScript().getAsVariable(args.elementAt(4));
        Variable retValList    = getScript().getAsVariable(args.elementAt(5));

        SimpleVariable Result = (SimpleVariable) getScript().getAsSimpleVariable(args.elementAt(6));
        keyFieldList.checkString();
        keyValueList.checkString();
        retFieldList.checkString();
        retValList.checkString();
        Result.checkInt();
        // Only the return-value list is reset here. The key-value list keeps its contents until it
        // is overwritten with the found record's key at the end.
        retValList.resetVariable();

        if (keyFieldList.getSize() != keyValueList.getSize()){
            ScriptError.occured(35);
        }

        try {
            Vector vec = getScript().getHostAccess().getVsamDatas(system, map);
            VSEVsamCluster vsamCluster = (VSEVsamCluster) vec.elementAt(0);
            VsamMapOrView vsamMap     = (VsamMapOrView) vec.elementAt(1);

            VSEVsamRecord vsamRecord = null;
            if (vsamMap instanceof MyVSEVsamView) 
                vsamRecord= vsamCluster.getVSEVsamRecord((MyVSEVsamView) vsamMap);
            else 
                vsamRecord= vsamCluster.getVSEVsamRecord((MyVSEVsamMap) vsamMap);

            // Greater-or-equal locate is set only for a direct read, so GETNEXT and GETPREV ignore
            // locGE; execute passes true only for GETVSAMRECORDGE.
            if (position == 0) // if random read, set locategE - no sense for nexts or prevs!!
                vsamRecord.setLocateGE(locGE);

            getScript().getHostAccess().setKeyFieldsInRecord(vsamRecord, vsamMap, keyFieldList, keyValueList);

            // getNext and getPrevious return another record object, and the reads below take their
            // values from that record instead of the keyed one.
            if (position == 1) 
                vsamRecord = vsamRecord.getNext();
            else if (position == 2) 
                vsamRecord = vsamRecord.getPrevious();

            getScript().getHostAccess().setResultsInVariable(vsamRecord, vsamMap, retFieldList, retValList);
            // The key values are written back from the record that was read, so after a GE, next
            // or previous read the caller's key variables hold the actual key of that record.
            getScript().getHostAccess().setResultsInVariable(vsamRecord, vsamMap, keyFieldList, keyValueList);
        } catch (Exception ex) {
            rc = ScriptError.handleException(ex, getScript());
        }
        Result.setValue(new Integer(rc));
    }  
    
    /**
     * Expects five arguments: system, map, the key field and key value lists, and the result. It
     * positions a record by key and deletes it, and the result is 0 or the code handleException
     * returns.
     */
    public void func_DELETEVSAMRECORD(Vector args) {
        int rc=0;

        if (args.size() != 5) 
            ScriptError.occured(35);

        String system = (String) getScript().getAsString(args.elementAt(0));
        String map    = (String) getScript().getAsString(args.elementAt(1));

        Variable keyFieldVar = getScript().getAsVariable(args.elementAt(2));
        Variable keyValVar   = getScript().getAsVariable(args.elementAt(3));
        SimpleVariable Result = (SimpleVariable) getScript().getAsSimpleVariable(args.elementAt(4));
        keyFieldVar.checkString();
        keyValVar.checkString();
        Result.checkInt();

        if (keyFieldVar.getSize() != keyValVar.getSize()){
            ScriptError.occured(35);
        }

        try {
          Vector vec = getScript().getHostAccess().getVsamDatas(system, map);
          VSEVsamCluster vsamCluster = (VSEVsamCluster) vec.elementAt(0);
          VsamMapOrView vsamMap      = (VsamMapOrView) vec.elementAt(1);

            VSEVsamRecord vsamRecord = null;
            if (vsamMap instanceof MyVSEVsamView) 
                vsamRecord=  vsamCluster.getVSEVsamRecord((MyVSEVsamView) vsamMap);
            else 
                vsamRecord=  vsamCluster.getVSEVsamRecord((MyVSEVsamMap) vsamMap);

            getScript().getHostAccess().setKeyFieldsInRecord(vsamRecord, vsamMap, keyFieldVar, keyValVar);
            vsamRecord.delete();
        } catch (Exception ex) {
            rc = ScriptError.handleException(ex, getScript());
        }
        Result.setValue(new Integer(rc));
    }

    /**
     * Expects seven arguments: key field and value lists that identify the record, field and value
     * lists to change, then the result. Both pairs of lists must match in length or error 35 is
     * reported.
     */
    protected void func_UPDATEVSAMRECORD(Vector args) {
        int rc=0;

        if (args.size() != 7) 
            ScriptError.occured(35);

        String system = (String) getScript().getAsString(args.elementAt(0));
        String map    = (String) getScript().getAsString(args.elementAt(1));
        Variable    keyFieldVar = getScript().getAsVariable(args.elementAt(2));
        Variable    keyValVar   = getScript().getAsVariable(args.elementAt(3));
        Variable    fieldVar    = getScript().getAsVariable(args.elementAt(4));
        Variable    fieldValVar = getScript().getAsVariable(args.elementAt(5));
        SimpleVariable Result = (SimpleVariable) getScript().getAsSimpleVariable(args.elementAt(6));

        keyFieldVar.checkString();
        keyValVar.checkString();
        fieldVar.checkString();
        fieldValVar.checkString();
        Result.checkInt();

        if (keyFieldVar.getSize() != keyValVar.getSize()){
            ScriptError.occured(35);
        }
        if (fieldVar.getSize() != fieldValVar.getSize()){
            ScriptError.occured(35);
        }
        try {
          Vector vec = getScript().getHostAccess().getVsamDatas(system, map);
          VSEVsamCluster vsamCluster = (VSEVsamCluster) vec.elementAt(0);
          VsamMapOrView vsamMap      = (VsamMapOrView) vec.elementAt(1);

            VSEVsamRecord vsamRecord = null;
            if (vsamMap instanceof MyVSEVsamView) 
                vsamRecord=  vsamCluster.getVSEVsamRecord((MyVSEVsamView) vsamMap);
            else 
                vsamRecord=  vsamCluster.getVSEVsamRecord((MyVSEVsamMap) vsamMap);

            getScript().getHostAccess().setKeyFieldsInRecord(vsamRecord, vsamMap, keyFieldVar, keyValVar);
            // Keys are set before the changed fields, and commit comes last, so the record is
            // identified before any of its fields are written.
            getScript().getHostAccess().setFieldsInRecord(vsamRecord, vsamMap, fieldVar, fieldValVar);
            vsamRecord.commit();
        } catch (Exception ex) {
            rc = ScriptError.handleException(ex, getScript());
        }
        Result.setValue(new Integer(rc));
    }  
    
    /**
     * Expects five arguments: system, map, the field name and value lists for the new record, and
     * the result. It fills a fresh record and commits it without setting any key fields
     * separately.
     */
    protected void func_INSERTVSAMRECORD(Vector args) {
        int rc=0;

        if (args.size() != 5) 
            ScriptError.occured(35);

        String system = (String) getScript().getAsString(args.elementAt(0));
        String map    = (String) getScript().getAsString(args.elementAt(1));
        Variable    fieldVar    = getScript().getAsVariable(args.elementAt(2));
        Variable    fieldValVar = getScript().getAsVariable(args.elementAt(3));
        SimpleVariable Result = (SimpleVariable) getScript().getAsSimpleVariable(args.elementAt(4));

        fieldVar.checkString();
        fieldValVar.checkString();
        Result.checkInt();

        if (fieldVar.getSize() != fieldValVar.getSize()){
            ScriptError.occured(35);
        }

        try {
          Vector vec = getScript().getHostAccess().getVsamDatas(system, map);
          VSEVsamCluster vsamCluster = (VSEVsamCluster) vec.elementAt(0);
          VsamMapOrView vsamMap      = (VsamMapOrView) vec.elementAt(1);
                VSEVsamRecord vsamRecord = null;
                if (vsamMap instanceof MyVSEVsamView) 
                    vsamRecord =  vsamCluster.getVSEVsamRecord((MyVSEVsamView) vsamMap);
                else 
                    vsamRecord =  vsamCluster.getVSEVsamRecord((MyVSEVsamMap) vsamMap);

            getScript().getHostAccess().setFieldsInRecord(vsamRecord, vsamMap, fieldVar, fieldValVar);
            vsamRecord.commit();
        } catch (Exception ex) {
            rc = ScriptError.handleException(ex, getScript());
        }
        Result.setValue(new Integer(rc));
    }  
    
    /**
     * Takes seven or eight arguments. With eight, element 6 is an optional description list and
     * the result moves to element 7. The output lists are filled index by index with each field's
     * size, offset, name, type text and, if given, its description.
     */
    protected void func_GETVSAMMAPPINGINFO(Vector args) {
        int rc=0;
        
        if (args.size() < 7 || args.size() > 8) 
            ScriptError.occured(35);

        String system = (String) getScript().getAsString(args.elementAt(0));
        String map    = (String) getScript().getAsString(args.elementAt(1));
        Variable    fieldNameVar   = getScript().getAsVariable(args.elementAt(2));
        Variable    fieldOffsetVar = getScript().getAsVariable(args.elementAt(3));
        Variable    fieldSizeVar   = getScript().getAsVariable(args.elementAt(4));
        Variable    fieldDataTypeVar  = getScript().getAsVariable(args.elementAt(5));
        Variable    fieldDescVar = null;
        // argPos starts at the slot for the description list and is advanced past it only when
        // that list is present, so it ends on the result variable in both cases.
        int argPos = 6;
        if (args.size() == 8)
            fieldDescVar = getScript().getAsVariable(args.elementAt(argPos++));
        SimpleVariable Result = (SimpleVariable) getScript().getAsSimpleVariable(args.elementAt(argPos));

        fieldNameVar.checkString();
        fieldDataTypeVar.checkString();
        fieldOffsetVar.checkInt();
        fieldSizeVar.checkInt();
        Result.checkInt();
        if (fieldDescVar != null)
            fieldDescVar.checkString();

        // reset the output variables so they only hold the new results
        fieldNameVar.resetVariable();
        fieldOffsetVar.resetVariable();
        fieldSizeVar.resetVariable();
        fieldDataTypeVar.resetVariable();
        if (fieldDescVar != null)
            fieldDescVar.resetVariable();

        try {
            // Only the map or view at element 1 is needed here; the cluster is not used.
            Vector vec = getScript().getHostAccess().getVsamDatas(system, map);
            int index = 1;
            VsamMapOrView vsamMap = (VsamMapOrView)vec.elementAt(index);

            int nomFields = vsamMap.getNoOfFields();
            for (int i = 0; i < nomFields; i++) {
                fieldSizeVar.setValue(new Integer(vsamMap.getFieldLength(i)),i);
                fieldOffsetVar.setValue(new Integer(vsamMap.getFieldOffset(i)),i);
                fieldNameVar.setValue(vsamMap.getFieldName(i),i);
                fieldDataTypeVar.setValue(getFieldTypeString(vsamMap.getFieldType(i)),i);
                if (fieldDescVar != null)
                    fieldDescVar.setValue(vsamMap.getFieldDescription(i),i);
            }
        } catch (Exception ex) {
            rc = ScriptError.handleException(ex, getScript());
        }
        Result.setValue(new Integer(rc));
    }
    
    /**
     * Turns a numeric field type into the text reported by GETVSAMMAPPINGINFO: 1 to 5 map to
     * BINARY, STRING, UNSIGNED, SIGNED and PACKED. Codes 6 to 8 are named only when
     * HostAccess.hasTYPE_ZONED() is true; otherwise they, like any other code, give INVALID.
     */
    protected String getFieldTypeString(int fieldType) {
        String type=null;
        if (fieldType == 2) {
            type = "STRING";
        } else if (fieldType == 3) {
            type = "UNSIGNED";
        } else if (fieldType == 4) {
            type = "SIGNED";
        } else if (fieldType == 5) {
            type = "PACKED";
        } else if (HostAccess.hasTYPE_ZONED() && fieldType == 7) {
            type = "UPACKED";
        } else if (HostAccess.hasTYPE_ZONED() && fieldType == 6) {
            type = "ZONED";
        } else if (HostAccess.hasTYPE_ZONED() && fieldType == 8) {
            type = "UZONED";
        } else if (fieldType == 1) {
            type = "BINARY";
        } else {
            type = "INVALID";
        }
        return type;
    }    

  /**
   * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, so it can be
   * used inside an expression without its own try block.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
