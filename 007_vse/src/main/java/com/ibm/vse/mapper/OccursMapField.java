/*
 * Expands one repeating group of a record layout into a list of cloned OccursMap instances placed
 * one after another from this field's offset. process() decides how many instances to build. In
 * delete mode, when the template holds a RecordTypeValueField, the distinct record type values
 * fetched through the root map's retrieve request handler set the count. Otherwise delete mode
 * builds one instance, and insert mode reads the count from a referenced OccursCountField or uses
 * the fixed count. Each instance is processed in turn while currentOccursIndex points at it, so
 * getChildByName resolves to the instance being built.
 */
package com.ibm.vse.mapper;

import com.ibm.vse.mapper.retrieverequest.RetrieveRequest;
import com.ibm.vse.mapper.retrieverequest.RetrieveResponse;
import com.ibm.vse.mapper.retrieverequest.RetrieveResponseField;
import com.ibm.vse.mapper.retrieverequest.RetrieveResponseFieldIterator;
import com.ibm.vse.mapper.retrieverequest.RetrieveResponseRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OccursMapField extends AbstractPositionedField implements IFindableObject, IRecordPosition, IProcessable {
    public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Prints this field and then each built instance one level deeper. It reads
     * currentOccursInstances, so it needs a prior process() call.
     */
    void debugOutput(String prefix) {
        RootMap.trace(prefix + ("*** START-occursMapField: " + getName() + " (count=" + currentOccursInstances.size() + ")"));
        String pp = prefix + "| ";
        Iterator i = currentOccursInstances.iterator();
        while (i.hasNext()) {
            AbstractMapperMap m = (AbstractMapperMap) i.next();
            m.debugOutput(pp);
        }
        RootMap.trace(prefix + ("*** END-occursMapField: " + getName()));
    }

    /**
     * Constructor for OccursMapField with a variable occurs count
     */
    public OccursMapField(String name, OccursMap occursMap, String variableOccursCountField, int maxOccursCount) {
        // Variable form: refOccursCountField names the field whose value gives the count at insert
        // time, and occursCount keeps only the maximum passed in.
        super(name);
        isVariableOccurs = true;
        refOccursCountField = variableOccursCountField;
        occursCount = new Integer(maxOccursCount);
        this.occursMap = occursMap;
        // Gives the template map a back reference to this field.
        occursMap.setOccursMapField(this);
    }

    /**
     * Constructor for OccursMapField with a variable occurs count and a description
     */
    public OccursMapField(String name, String description, OccursMap occursMap, String variableOccursCountField, int maxOccursCount) {
        super(name, description);
        isVariableOccurs = true;
        refOccursCountField = variableOccursCountField;
        occursCount = new Integer(maxOccursCount);
        this.occursMap = occursMap;
        occursMap.setOccursMapField(this);
    }

    /**
     * Constructor for OccursMapField with a fixed occurs count
     */
    public OccursMapField(String name, int fixOccursCount, OccursMap occursMap) {
        // Fixed form: no count field is referenced, and insert mode always builds exactly
        // fixOccursCount instances.
        super(name);
        isVariableOccurs = false;
        occursCount = new Integer(fixOccursCount);
        this.occursMap = occursMap;
        occursMap.setOccursMapField(this);
    }

    /**
     * Constructor for OccursMapField with a fixed occurs count and a description
     */
    public OccursMapField(String name, String description, int fixOccursCount, OccursMap occursMap) {
        super(name, description);
        isVariableOccurs = false;
        occursCount = new Integer(fixOccursCount);
        this.occursMap = occursMap;
        occursMap.setOccursMapField(this);
    }

    /**
     * VARIABLE OCCURS SUPPORT
     */
    private String refOccursCountField = null;

    /**
     * gets the active OccursCountField
     */
    private OccursCountField getOccursCountField() throws ProcessException {
        // Looked up from the root by name sequence on every call, so it finds whichever count
        // field is active at that moment rather than one cached at construction.
        Object o = getRootMap().getChildByNameSequence(refOccursCountField);

        if (o == null) {
            throw new ProcessException("OccursMapField.getOccursCountField - Error: ref not found: " + refOccursCountField);
        }
        if (!(o instanceof OccursCountField)) {
            throw new ProcessException("OccursMapField.getOccursCountField - Error: ref is of invalid type: " + refOccursCountField + " / " + o.getClass().toString());
        }
        return (OccursCountField) o;
    }

    /**
     * Template map; it is only cloned and is never processed itself.
     */
    private OccursMap occursMap = null;
    private Integer occursCount = null;
    private final boolean isVariableOccurs;
    /**
     * Number of instances the next loop in process() will build; it is set per mode before the
     * loop runs.
     */
    private Integer currentOccursCount;
    /**
     * Running start offset for the next instance; it grows by each instance's map length.
     */
    private Integer currentOccursOffset;
    /**
     * One-based number of the instance being built; it is null before building starts and keeps
     * the last number after the loop ends.
     */
    private Integer currentOccursIndex;

    /**
     * Built instances in record order; process() and processDeleteWithRecordType() replace this
     * list on each run.
     */
    private ArrayList currentOccursInstances;

    /**
     * General methods for accessing data
     */

    /**
     * returns static occursMap. Do not use to navigate the mapping structure.
     */
    public OccursMap getOccursMap() {
        return occursMap;
    }

    public List getCurrentOccursInstances() {
        return currentOccursInstances;
    }

    /**
     * @see com.ibm.vse.mapper.IProcessable#process()
     */
    public void process() throws ProcessException {
        // Cleared first so that a lookup made during mode selection resolves through the template
        // branch of getChildByName and not through a stale instance.
        currentOccursIndex = null;
        if (getRootMap().isDelete()) {
            RecordTypeValueField rectypevalueField = null;
            // Only the template's direct fields are scanned; the first RecordTypeValueField found
            // decides the delete path.
            Iterator i = occursMap.getFieldIterator();
            while (i.hasNext()) {
                AbstractMapperField f = (AbstractMapperField) i.next();
                if (f instanceof RecordTypeValueField) {
                    rectypevalueField = (RecordTypeValueField) f;
                    break;
                }
            }
            if (rectypevalueField != null) {
                processDeleteWithRecordType(rectypevalueField);
                return;
            }
            else {
                // In delete mode without a record type field, exactly one instance is built, even
                // for a variable count.
                currentOccursCount = new Integer(1);
            }
        }
        else if (getRootMap().isInsert()) {
            if (isVariableOccurs) {
                if (!getOccursCountField().isFieldValueSet()) {
                    throw new ProcessException("OccursCountField is not set.");
                }
                // Any Number is accepted and truncated by intValue(); for example 3.7 gives 3
                // instances. A value of 0 or less builds none.
                Object o = getOccursCountField().getFieldValue();
                if (!(o instanceof Number)) {
                    throw new ProcessException("Value of OccursCountField is not a Number.");
                }

                currentOccursCount = new Integer(((Number) o).intValue());
            }
            else {
                currentOccursCount = occursCount;
            }
        }

        currentOccursInstances = new ArrayList();
        // Example: with offset 10, three instances of length 4 start at 10, 14 and 18, and
        // getLength() then returns 12.
        currentOccursOffset = getOffset();

        for (int x = 1; x <= currentOccursCount.intValue(); x++) {
            currentOccursIndex = new Integer(x);
            OccursMap om;
            try {
                // Each instance is a clone, so the template keeps no per-record state, and the
                // back reference and start offset are set on the clone.
                om = (OccursMap) occursMap.clone();
                om.setOccursMapField(this);
                om.setMapStartOffset(currentOccursOffset);
            }
            catch (CloneNotSupportedException e) {
                throw new ProcessException("OccursMap is not Clonable.", e);
            }
            // Added before om.process() so that lookups through getChildByName during processing
            // can already reach this instance at index x - 1.
            currentOccursInstances.add(om);
            om.process();
            currentOccursOffset = new Integer(currentOccursOffset.intValue() + om.getMapLength());
        }
    }

    private void processDeleteWithRecordType(RecordTypeValueField recordTypeValueField) throws ProcessException {
        AbstractMapperMap requestMap = occursMap;
        // The request is built from the template's key fields and asks only for the record type
        // field's values.
        RetrieveRequest retrieveRequest = buildRetrieveRequest(requestMap, recordTypeValueField);
        RetrieveResponse retrieveResponse = getRootMap().getRetrieveRequestHandler().handleRetrieveRequest(retrieveRequest);
        if (retrieveResponse == null) {
            throw new ProcessException("No response returned by RetrieveRequestHandler.");
        }
        // Example: response rows with values A, B, A give the list [A, B], so two instances are
        // built.
        List recordTypeValues = extractRecordTypeValuesFromRetrieveResponse(retrieveResponse, recordTypeValueField.getName());
        Iterator values = recordTypeValues.iterator();

        currentOccursInstances = new ArrayList();
        currentOccursOffset = getOffset();

        int x = 1;
        while (values.hasNext()) {
            Object rectypevalue = values.next();
            currentOccursIndex = new Integer(x);
            OccursMap om;
            try {
                om = (OccursMap) occursMap.clone();
                om.setOccursMapField(this);
                om.setMapStartOffset(currentOccursOffset);
                ((RecordTypeValueField) om.getChildByName(recordTypeValueField.getName())).setFieldValue(rectypevalue);
            }
            catch (CloneNotSupportedException e) {
                throw new ProcessException("OccursMap is not Clonable.", e);
            }
            currentOccursInstances.add(om);
            om.process();
            currentOccursOffset = new Integer(currentOccursOffset.intValue() + om.getMapLength());
            x++;
        }
    }

    /**
     * extracts the record type values from a response
     * 
     * @param retrieveResponse
     * @param recordTypeValueFieldName
     * @return the distinct record type values
     * @throws ProcessException
     */
    private List extractRecordTypeValuesFromRetrieveResponse(RetrieveResponse retrieveResponse, String recordTypeValueFieldName) throws ProcessException {
        // The HashMap serves as a seen-set keyed by equals and hashCode, and returnList keeps the
        // order in which values first appear.
        ArrayList returnList = new ArrayList();
        HashMap existingValues = new HashMap();
        Iterator respRows = retrieveResponse.getResponseRowIterator();
        // Also resets the instance list and the offset; processDeleteWithRecordType resets them
        // again right after this method returns.
        currentOccursInstances = new ArrayList();
        currentOccursOffset = getOffset();
        while (respRows.hasNext()) {
            RetrieveResponseRow row = (RetrieveResponseRow) respRows.next();
            Object rectypevalue = null;
            RetrieveResponseFieldIterator respFields = row.getResponseFieldIterator();
            while (respFields.hasNext()) {
                RetrieveResponseField f = respFields.next();
                // Only the first field with a matching name in a row is used, and a row without
                // one throws.
                if (f.getName().equals(recordTypeValueFieldName)) {
                    rectypevalue = f.getValue();
                    break;
                }
            }
            if (rectypevalue == null) {
                throw new ProcessException("No value set by RetrieveRequestHandler for field " + recordTypeValueFieldName);
            }
            if (!existingValues.containsKey(rectypevalue)) {
                existingValues.put(rectypevalue, rectypevalue);
                returnList.add(rectypevalue);
            }
        }
        return returnList;
    }

    private RetrieveRequest buildRetrieveRequest(AbstractMapperMap map, RecordTypeValueField recvalField) {
        // Keys go only from fields that are part of the record key and expose a value, sent with
        // their current values, so the lookup targets the record being deleted.
        RetrieveRequest req = new RetrieveRequest(map.getTargetName());
        //add key fields
        Iterator i = map.getFieldIterator();
        while (i.hasNext()) {
            AbstractMapperField f = (AbstractMapperField) i.next();
            if (f.isPartOfRecordKey() && (f instanceof IFieldValue)) {
                IFieldValue fval = (IFieldValue) f;
                req.addKeyField(f.getName(), fval.getFieldValue());
            }
        }

        req.addField(recvalField.getName());

        return req;
    }

    public Integer getCurrentOccursIndex() {
        return currentOccursIndex;
    }

    /**
     * implements IRecordPosition - Methods
     */
    public Integer getLength() {
        // Sum of the built instances' map lengths; it is 0 when no instance was built and needs
        // process() to have run first.
        int len = 0;
        Iterator i = currentOccursInstances.iterator();
        while (i.hasNext()) {
            OccursMap om = (OccursMap) i.next();
            len += om.getMapLength();
        }

        return new Integer(len);
    }

    /**
     * helps accessing children
     */
    public IFindableObject getChildByName(String name) {
        // While an index is set, the name is not compared and the instance at the one-based index
        // is returned; before that, only the template's own name matches.
        if (currentOccursIndex != null) {
            return (OccursMap) currentOccursInstances.get(currentOccursIndex.intValue() - 1);
        }
        else {
            if (occursMap.getName().equals(name)) {
                return occursMap;
            }
            else {
                return null;
            }
        }
    }

    /**
     * remember to clone all objects in all processing mode classes incl. this class also initial
     */
    protected Object clone() throws CloneNotSupportedException {
        // The template map is cloned and pointed back at the copy, so the copy and the original
        // never share a template.
        OccursMapField f = (OccursMapField) super.clone();
        //clone IProcessable members
        f.occursMap = (OccursMap) occursMap.clone();
        f.occursMap.setOccursMapField(f);
        return f;
    }

    public boolean existsInRecord() {
        return false;
    }

    public boolean existsInTarget() {
        return false;
    }

    /**
     * @see com.ibm.vse.mapper.IRecordKeyPart#isPartOfRecordKey()
     */
    public boolean isPartOfRecordKey() {
        return false;
    }

}
