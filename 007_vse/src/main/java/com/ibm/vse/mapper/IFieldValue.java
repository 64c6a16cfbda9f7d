/*
 * Exposes a field's converted value; AbstractMapperMap.collectTargetFields reads it from each
 * field that exists in the target and makes a key or data column.
 */
package com.ibm.vse.mapper;

public interface IFieldValue {

	public final static String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";	

	/**
	 * Return value of the field.
	 */
	public Object getFieldValue();

	/**
	 * DataField reports true once setFieldValue has run, and OccursIndexField once process has run
	 * on an insert.
	 */
	public boolean isFieldValueSet();

	public boolean isPartOfRecordKey();
}
