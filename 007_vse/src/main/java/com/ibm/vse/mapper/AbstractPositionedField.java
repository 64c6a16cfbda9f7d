package com.ibm.vse.mapper;

/**
 * Field at a byte position. The offset is either relative to the map start, or relative to the end
 * of another field named by a name sequence.
 */
abstract class AbstractPositionedField extends AbstractMapperField 
		implements IRecordPosition {

	public final static String copyright_notice_ = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";	

	private Integer offsetInMap = null;

	private Integer lengthInMap = null;

	private boolean isOffsetRelativToEndOfField = false;

	private String refOffsetRelativToEndOfField = null;

	/**
	 * Resolved from the root map on every call, so the referenced field must be reachable by then.
	 */
	private IRecordPosition getOffsetRelativToEndOfField() {

		Object o = getRootMap().getChildByNameSequence(refOffsetRelativToEndOfField);
		if (o == null) {
			System.out.println("Error: ref not found: " + refOffsetRelativToEndOfField);
			throw new IllegalStateException("Error: ref not found: " + refOffsetRelativToEndOfField);
		}
		if (!(o instanceof IRecordPosition))
			System.out.println("Error: ref is of invalid type: " + refOffsetRelativToEndOfField + " / " + o.getClass().toString());

		return (IRecordPosition) o;
	}

	/**
	 * @param name The name of the field as specified in the Mapfile.
	 */
	public AbstractPositionedField(String name) {
		super(name);
	}

	/**
	 * @param name Name of the field.
	 * @param description Comment or description of the field.
	 * It should give some information for what this field is. Usually the 
	 * Field name itself can be enough.
	 */
	public AbstractPositionedField(String name, String description) {
		super(name, description);
	}
		
	/**
	 * Return the start position of the field 
	 * @return the start location of the field
	 */
	public Integer getOffset() {

		// Relative mode: referenced offset + referenced length + offsetInMap, without the map
		// start. Example: reference at 20 with length 5 and offsetInMap 2 gives 27. Both modes
		// need setOffsetInMap first.
		if (isOffsetRelativToEndOfField)
			return new Integer(
					getOffsetRelativToEndOfField().getOffset().intValue() +
					getOffsetRelativToEndOfField().getLength().intValue() +
					offsetInMap.intValue());

		// Example: offsetInMap 4 in a map starting at 100 gives 104.
		return new Integer(offsetInMap.intValue() + getParentMap().getMapStartOffset());
	}
	
	/**
	 * Return the length of the field
	 * @return the length of the field
	 */
	public Integer getLength() {
		// Null until setLengthInMap is called.
		return lengthInMap;
	}

	public void setLengthInMap(int length) {
		lengthInMap = new Integer(length);
	}
	public void setOffsetInMap(int offset) {
		offsetInMap = new Integer(offset);
	}
	/**
	 * Relative mode stays on once set; nothing here turns it off.
	 */
	public void setOffsetRelativToEndOfField(String refOffset) {
		refOffsetRelativToEndOfField = refOffset;
		isOffsetRelativToEndOfField = true;			
	}

}
