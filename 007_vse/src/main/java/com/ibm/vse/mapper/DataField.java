package com.ibm.vse.mapper;

import com.ibm.vse.converter.Converter;

/**
 * Positioned field whose value is converted from the record bytes by the to-target converter
 * during process.
 */
public class DataField extends AbstractPositionedField 
		implements IFindableObject, IRecordPosition, IFieldValue, IProcessable {

	public final static String copyright_notice =  "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";	

	private Object fieldValue;

	void debugOutput(String prefix) {
		RootMap.trace(prefix + ">" + getName() + ": '" + getFieldValue() + "'");
	}

	public DataField(String name) {
		super(name);
	}
	
	/**
	 * @param name Name of the field.
	 * @param description Comment or description of the field.
	 * It should give some information, for what the field is. Usually the 
	 * field name itself can be enough.
	 */
	public DataField(String name, String description) {
		super(name, description);
	}

	/**
	 * Tells a value that was set to null apart from one never set.
	 */
	private boolean fieldValueSet = false; 
	
	public Object getFieldValue() {
		return fieldValue;
	}

	public boolean isFieldValueSet() {
		return fieldValueSet;
	}
	
	protected void setFieldValue(Object val) {
		fieldValue = val;
		fieldValueSet = true;
	}

	/*
	 * Converts the field's bytes of the record into its target value.
	 */
	public void process() throws  ProcessException {
		RootMap rm = getRootMap();
		byte[] data = rm.getByteData();
		
		/* 
		 * This field will be ignored if delete is set true AND this field is not 
		 * the key
		 */
		if (rm.isDelete() && ! isPartOfRecordKey()) 
			return;
		
	 	if (RootMap.isTrace)
			RootMap.trace("DataField.process(1/2): map=" + 
					(getParentMap() != null ? getParentMap().getName() : "*null*") +
					", field=" + getName() + 
					", offset=" + getOffset() +
					", length=" + getLength() + 
					", converter=" + getToTargetConverter() ); 			
		
		try {
			 Object o;
			if (existsInRecord()) {
				if (rm.isDelete()) {
					/* 
					 * on delete the offset is taken relative to the VSAM key offset
					 */
					int offset = getOffset().intValue() - rm.getVsamKeyOffset();
					o = getToTargetConverter().convertFromBytes(data, offset , 
								getLength(), null);
					setFieldValue(o);
				} else {
					o = getToTargetConverter().convertFromBytes(data, getOffset().intValue(), 
							getLength(), null);
					setFieldValue(o);
					}
			} else {
				// Fields not in the record call the converter with null data and -1 offset and
				// length. The converter must produce a value without input.
				o = getToTargetConverter().convertFromBytes(null, -1, -1, null);
				setFieldValue(o); 
				}

			if (RootMap.isTrace)
	 			RootMap.trace("DataField.process(2/2): field=" + getName() + 
 						", converterresult='" + o +
						"'");

		} catch(Exception t) {
			// Any exception, including a missing converter, becomes a ProcessException naming map,
			// field, offset and length.
			String errMsg = "ConverterException "
					+ "(map=" + (getParentMap() != null ? getParentMap().getName() : "*null*")
					+ ", field=" + getName() + 
					", offset=" + offsetText() +
					", length=" + getLength() + "): " +
							t.getMessage(); 
			
			throw new ProcessException(errMsg, t);
		}
	}

	/*
	 * Offset as text for messages, even when it cannot be resolved.
	 */
	private String offsetText() {
		try {
			return String.valueOf(getOffset());
		} catch (RuntimeException e) {
			return "*unresolved*";
		}
	}

	private Converter toTargetConverter = null;
	private Converter toRecordConverter = null;
	
	/**
	 * @param toRecordConverter converter to convert to the record format
	 */
	public void setToRecordConverter(Converter toRecordConverter) {
			this.toRecordConverter = toRecordConverter;
	}

	/**
	 * @param toTargetConverter converter to convert to the target format
	 */
	public void setToTargetConverter(Converter toTargetConverter) {
		this.toTargetConverter = toTargetConverter;
	}
	
	/**
	 * @return the converter for conversion from record to target format.
	 */
	public Converter getToTargetConverter() {
		return toTargetConverter;
	}
	
	/**
	 * @return the converter for conversion from target to record format,
	 * or the target converter if none is set.
	 */
	public Converter getToRecordConverter() {
		// Without its own record converter, the to-target converter is used in both directions.
		if (toRecordConverter == null)
			return toTargetConverter;
		
		return toRecordConverter;
	}
}
