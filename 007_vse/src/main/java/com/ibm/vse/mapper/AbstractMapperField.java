package com.ibm.vse.mapper;

/**
 * Base of every map field. Holds the name, description and three flags: read from the record,
 * written to the target, part of the record key.
 */
abstract public class AbstractMapperField implements
		IFindableObject, Cloneable {

	public final static String _copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

	abstract void debugOutput(String prefix);

	public AbstractMapperField(String name) {
		this(name, null);
	}

	/**
	 * Constructor.
	 * @param name
	 * @param description
	 */
	public AbstractMapperField(String name, String description) {
		fieldName = name;
		fieldDescription = description;
	}

	/**
	 * Flag that indicates if the field is part of the record key.
	 */
	private boolean isPartOfRecordKey = false;
	/**
	 * Decides whether collectPossibleFields and collectTargetFields emit a TargetKeyField or a
	 * TargetDataField. Key fields are kept even when only keys are collected.
	 */
	public boolean isPartOfRecordKey() {
		return isPartOfRecordKey;
	}
	public void setPartOfRecordKey(boolean isPartOfRecordKey) {
		this.isPartOfRecordKey = isPartOfRecordKey;
	}
	
	/**
	 * exists in target means - if this field is generated to the target table or not
	 */
	private boolean existsInTarget = true;

	/**
	 * exists in record means - if this field has to be converted 
	 * from the record data.
	 */
	private boolean existsInRecord = true;
	
	
	/**
	 * exists in record means - if this field has to be converted 
	 * from the record data.
	 * @return <code>true</code> if the field exists in the record
	 */
	public boolean existsInRecord() {
		return existsInRecord;
	}	
	public void setExistsInRecord(boolean existsInRecord) {
		this.existsInRecord = existsInRecord;
	}
	
/**
 * exists in target means - if this field is generated to the target table or not
 * @return <code>true</code> if the field exists in the target
 */
public boolean existsInTarget() {
		return existsInTarget;
	}
public void setExistsInTarget(boolean existsInTarget) {
		this.existsInTarget = existsInTarget;
	}

	
	/**
	 * The map that contains this field.
	 */
	private AbstractMapperMap parentMap;

	/**
	 * sets the Map<br>
	 * <code>protected</code> so it is set by the map when the field is added.
	 * @param map
	 */	
	protected void setParentMap(AbstractMapperMap map){
		// Called by AbstractMapperMap.addField. Until then getParentMap returns null and
		// getRootMap throws NullPointerException.
		parentMap = map;
	}

	public AbstractMapperMap getParentMap() {
		return parentMap;
	}
	
	/**
	 * fieldName is the name specified in the Mapfile.
	 */
	private final String fieldName ;

	public String getName() {
		return getFieldName();
	}

	public String getFieldName() {
		return fieldName;
	}

	/**
	 * The description of the map field, for informational purpose <br>
	 */
	private String fieldDescription = null;
	public String getFieldDescription() {
		return fieldDescription;
	}
	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	/**
	 * Returns the root map of the parent map<br> 
	 * @see RootMap
	 * @return <code>RootMap</code> root map object 
	 */
	public RootMap getRootMap() {
		// The field must already belong to a map. The call walks up through the parent map.
		return parentMap.getRootMap();
	}

	public IFindableObject getChildByName(String name) {
		// Fields have no children, so a name lookup below a field always yields null.
		return null;
	}

	/**
	 * The copy shares name, description and parent map with the source.
	 * AbstractMapperMap.deepClone then re-parents it through addField.
	 */
	protected Object clone() throws  CloneNotSupportedException {
		// shallow clone
		return super.clone();	
	}		


}//AbstractMapperField
