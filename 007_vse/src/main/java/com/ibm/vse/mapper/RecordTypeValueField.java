/*
 * A data field whose value selects the record type that a RecordTypeMapField will use. Outside
 * delete lookups it behaves as a DataField. In delete mode, when it is not a key field and has no
 * value, it fetches the value through the root map's retrieve request handler, using the key
 * values of its parent map.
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

public class RecordTypeValueField extends DataField implements IFindableObject, IRecordPosition, IFieldValue, IProcessable {

	public static final String _copyright_notice_ = 
		"Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private final String refRecordTypeMapField;
	
	/**
	 * Constructor for RecordTypeValueField
	 */
	public RecordTypeValueField(String name, String recordTypeMapField) {
		super(name);
		this.refRecordTypeMapField = recordTypeMapField;
	}

	/**
	 * Constructor for RecordTypeValueField with a description
	 */
	public RecordTypeValueField(String name, String description, String recordTypeMapField) {
		super(name, description);
		this.refRecordTypeMapField = recordTypeMapField;
	}

	/**
	 * gets the active RecordTypeMapField
	 */
	private RecordTypeMapField getRecordTypeMapField() {
		// On a missing reference it prints a message and returns null; on a wrong type it prints a
		// message, and the cast then throws ClassCastException.
		Object o = getRootMap().getChildByNameSequence(refRecordTypeMapField);
		if(o==null)
			System.out.println("Error: ref not found: "+refRecordTypeMapField);
		else if(!(o instanceof RecordTypeMapField))
			System.out.println("Error: ref is of invalid type: "+refRecordTypeMapField+" / "+o.getClass().toString());
		return (RecordTypeMapField)o;
	}


	/**
	 * @see com.ibm.vse.mapper.IProcessable#process()
	 */
	public void process() throws ProcessException {
		RootMap rm = getRootMap();
		// The remote lookup happens only for a delete, only for a non-key field and only while no
		// value is held; every other case keeps an existing value or uses DataField processing.
		if(rm.isDelete() && 
		   !isPartOfRecordKey() &&
		   getFieldValue()==null) {
			//ask retrieve request handler
			AbstractMapperMap requestMap = getParentMap();
			RetrieveRequest retrieveRequest = buildRetrieveRequest(requestMap, this);
			RetrieveResponse retrieveResponse = getRootMap().getRetrieveRequestHandler().handleRetrieveRequest(retrieveRequest);
			if(retrieveResponse == null)
	            throw new ProcessException("No response returned by RetrieveRequestHandler.");
			List recordTypeValues = extractRecordTypeValuesFromRetrieveResponse(retrieveResponse, getName());
			if(recordTypeValues == null || recordTypeValues.size()==0)
				throw new ProcessException("No value returned by RetrieveRequestHandler.");
			// Example: response rows X, Y, X give [X, Y], so X is set.
			Object rectypevalue = recordTypeValues.get(0); //take the first (it is an occuring field), to set the recordtype
			setFieldValue(rectypevalue);
		}
		else {
			if(!isFieldValueSet()) {
				super.process();
			}
		}

	}
	
	
	
    private RetrieveRequest buildRetrieveRequest(AbstractMapperMap map, RecordTypeValueField recvalField) {
        // The request targets the parent map's target name and carries each key field's current
        // value, so only the record being deleted is looked up.
        RetrieveRequest req = new RetrieveRequest(map.getTargetName());
        //add key fields
        Iterator i = map.getFieldIterator();
        while (i.hasNext()) {
            AbstractMapperField f = (AbstractMapperField)i.next();
            if(f.isPartOfRecordKey() && (f instanceof IFieldValue)) {
            	IFieldValue fval = (IFieldValue)f;
            	req.addKeyField(f.getName(), fval.getFieldValue());
            }
        }
        
        req.addField(recvalField.getName());

        return req;    	
    }
    
    /**
     * extracts the record type values from a response
     * @param retrieveResponse
     * @param recordTypeValueFieldName
     * @return the distinct record type values
     * @throws ProcessException
     */
    private List extractRecordTypeValuesFromRetrieveResponse(RetrieveResponse retrieveResponse, String recordTypeValueFieldName) throws ProcessException {
    	ArrayList returnList = new ArrayList();
    	HashMap existingValues = new HashMap();
        Iterator respRows = retrieveResponse.getResponseRowIterator();
        // Each row must contain the named field with a non-null value, or the whole lookup fails;
        // duplicates are dropped, keeping the first-seen order.
        while (respRows.hasNext()) {
        	RetrieveResponseRow row = (RetrieveResponseRow)respRows.next();
        	Object rectypevalue = null;
        	RetrieveResponseFieldIterator respFields = row.getResponseFieldIterator();
        	while(respFields.hasNext()) {
        		RetrieveResponseField f = respFields.next();
        		if(f.getName().equals(recordTypeValueFieldName)) {
        			rectypevalue = f.getValue();
        			break;
        		}
        	}
        	if(rectypevalue==null)
        		throw new ProcessException("No value set by RetrieveRequestHandler for field "+recordTypeValueFieldName);
        	if(!existingValues.containsKey(rectypevalue)) {
        		existingValues.put(rectypevalue, rectypevalue);
        		returnList.add(rectypevalue);
        	}
        }
		return returnList;
    }
}
