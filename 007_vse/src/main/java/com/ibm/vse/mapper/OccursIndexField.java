package com.ibm.vse.mapper;

/**
 * Field that provides the current index of the referenced Occurs Map field.
 */
public class OccursIndexField extends AbstractMapperField 
            implements IFindableObject, IFieldValue, IProcessable  {

	public final static String _copyright_notice_ = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

	private final String refOccursMapField;
	
	void debugOutput(String prefix) {
			RootMap.trace(prefix + ">" + getName() + ": '" + getFieldValue() + "'");
		}
	
	public OccursIndexField(String name, String occursMapField) {
		super(name);
		refOccursMapField = occursMapField;			
	}
		
	/**
	 * @param name Name of the field.
	 * @param description Comment or description of the field.
	 * It should give some information for what this field is. Usually the 
	 * Field name itself can be enough.
	 * @param occursMapField name of the referenced Occurs Map field
	 */	
	public OccursIndexField(String name, String description, String occursMapField) {
		super(name, description);
		refOccursMapField = occursMapField;			
	}
	
	/**
	 * Resolved from the root map on each call. A name that finds nothing or something other than
	 * an OccursMapField prints an error line and throws ProcessException.
	 */
	private OccursMapField getOccursMapField() throws ProcessException {
		Object o = getRootMap().getChildByNameSequence(refOccursMapField);
		if (o == null)
			System.out.println("Error: ref not found: " + refOccursMapField );
		else if (! (o instanceof OccursMapField))
			System.out.println("Error: ref is of invalid type: " + refOccursMapField + " / " + o.getClass().toString() );
		
		if (! (o instanceof OccursMapField))
			throw new ProcessException("OccursIndexField.getOccursMapField - Error: ref not found or of invalid type: " + refOccursMapField);
		return (OccursMapField)o;
		}

	private Integer occursIndex;
	private boolean isOccursIndexSet = false;

	/**
	 * Only inserts fetch the index. Otherwise the previous index and flag stay, so before the
	 * first insert the value is null and isFieldValueSet is false.
	 */
	public void process() throws ProcessException {
		// in case of INSERT 
		// fetch the current index from the occurs map
		if (getRootMap().isInsert()) {
			occursIndex = getOccursMapField().getCurrentOccursIndex();
			isOccursIndexSet = true;
		}
	}
	
/**
 * return OCCURS index value.
 * 	
 */
public Object getFieldValue() {
	return occursIndex;
}

public boolean isFieldValueSet() {
		return isOccursIndexSet;
	}

	/**
	 * Never a key, so it is left out when only key fields are collected.
	 */
	public boolean isPartOfRecordKey() {
		return false;
	}
	
	/**
	 * Needs the parent map to be set.
	 */
	public RootMap getRootMap() {
		 return getParentMap().getRootMap();
	 }

	/**
	 * The OccursIndex does not exist in the record
	 */
	public boolean existsInRecord() {
		return false;
	}	
}
