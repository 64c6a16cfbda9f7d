/*
 * Holds one field's value, converted from the root map's byte data. process() reads the record
 * bytes from the RootMap, skips non-key fields on a delete, and converts the bytes at this field's
 * offset and length through the to-target converter. The result is stored and the field is marked
 * as set. A field that does not exist in the record is converted from null input instead. Any
 * converter failure is rethrown as a ProcessException that names the map, field, offset and
 * length.
 */
package com.ibm.vse.mapper;

import com.ibm.vse.converter.Converter;

// Field holding a converted data value
public class DataField
	extends AbstractPositionedField
	implements IFindableObject, IRecordPosition, IFieldValue, IProcessable {

	public static final String copyright_notice =
	 "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006" +
	 " " +
	 " All Rights Reserved. " +
	 "US Government Users Restricted Rights - Use, duplication or disclosure " +
	 "restricted by GSA ADP Schedule Contract with IBM Corp.";

	void debugOutput(String prefix) {
		RootMap.trace(
			prefix
				+ ">"
				+ this.getName()
				+ ": '"
				+ this.getFieldValue()
				+ "'");
	}
	
	public DataField(String name) {
		super(name);
	}

	public DataField(String name, String description) {
		super(name, description);
	}

	private Object fieldValue;
	private boolean fieldValueSet = false;

	public Object getFieldValue() {
		return this.fieldValue;
	}

	public boolean isFieldValueSet() {
		return fieldValueSet;
	}

	/**
	 * The flag is set even when val is null, so isFieldValueSet separates a field that was
	 * processed to null from one never processed.
	 */
	protected void setFieldValue(Object val) {
		this.fieldValue = val;
		this.fieldValueSet = true;
	}

	/**
	 * We cannot inherit this method from AbstractPositionedField
	 * because this method must handle the delete stuff,
	 * that is special for DataField
	 */
	public void process() throws ProcessException {

		RootMap rm = getRootMap();
		byte[] data = rm.getByteData();

		// On a delete the byte data is only the record key, so fields outside the key are not
		// converted and their value state stays unchanged.
		if (rm.isDelete() && !this.isPartOfRecordKey()) {
			return;
		}

		if (RootMap.isTrace)
			RootMap.trace(
				"DataField.process(1/2): map="
					+ (getParentMap() != null ? getParentMap().getName() : "*null*")
					+ ", field="
					+ this.getName()
					+ ", offset="
					+ this.getOffset()
					+ ", length="
					+ this.getLength()
					+ ", converter="
					+ this.getToTargetConverter());
		try {
			// Convert only, if the field is in the record
			Object o;
			if (this.existsInRecord()) {
				o =
					this.getToTargetConverter().convertFromBytes(
						data,
						this.getOffset(),
						this.getLength(),
						null);
				this.setFieldValue(o);
			} else {
				// Exist in record=false, use null value
				o = this.getToTargetConverter().convertFromBytes(null, -1, -1, null);
				this.setFieldValue(o);
			}
			if (RootMap.isTrace)
				RootMap.trace(
					"DataField.process(2/2): field=" + this.getName() + ", converterresult='" + o + "'");
		} catch (Exception t) {
			String errMsg =
				"ConverterException (map="
					+ (getParentMap() != null ? getParentMap().getName() : "*null*")
					+ ", field="
					+ this.getName()
					+ ", offset="
					+ this.offsetText()
					+ ", length="
					+ this.getLength()
					+ "): "
					+ t.getMessage();
			throw new ProcessException(errMsg, t);
		}
	}

	// Offset as text for messages, even when it cannot be resolved.
	private String offsetText() {
		// getOffset may throw while the offset is resolved; catching that here keeps the original
		// converter exception from being replaced while the message is built.
		try {
			return String.valueOf(this.getOffset());
		} catch (RuntimeException e) {
			return "*unresolved*";
		}
	}

	private Converter toTargetConverter = null;
	private Converter toRecordConverter = null;

	public void setToRecordConverter(Converter toRecordConverter) {
		this.toRecordConverter = toRecordConverter;
	}

	public void setToTargetConverter(Converter toTargetConverter) {
		this.toTargetConverter = toTargetConverter;
	}

	public Converter getToTargetConverter() {
		return toTargetConverter;
	}

	public Converter getToRecordConverter() {
		// Without a separate to-record converter, the to-target converter is used in both
		// directions.
		if (toRecordConverter == null) {
			return toTargetConverter;
		}
		return toRecordConverter;
	}

}
