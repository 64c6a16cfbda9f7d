package com.ibm.vse.mapper;

/**
 * Data field that refers to an Occurs Map field by name.
 */
public class OccursCountField extends DataField 
            implements IFindableObject, IRecordPosition, IFieldValue, IProcessable  {

	/**
	 * Processing and value come unchanged from DataField. Only the referenced occurs field name is
	 * added.
	 */
	public final static String _copyright_notice_ = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

	private final String refOccursMapField;
	
	public OccursCountField(String name, String occursMapField) {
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
	public OccursCountField(String name, String description, String occursMapField) {
		super(name, description);
		refOccursMapField = occursMapField;			
	}
	
	/**
	 * Resolved from the root map on each call. A name that finds nothing or something other than
	 * an OccursMapField prints an error line.
	 */
	private OccursMapField getOccursMapField() {
		Object o = getRootMap().getChildByNameSequence(refOccursMapField);
		if (o == null)
			System.out.println("Error: ref not found: " + refOccursMapField );
		if (! (o instanceof OccursMapField))
			System.out.println("Error: ref is of invalid type: " + refOccursMapField + " / " + o.getClass().toString() );
		
		return (OccursMapField)o;
		}

	
}
