package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.VSEVsamField;

import java.io.IOException;

import javax.resource.ResourceException;

/**
 * implemented by VSAM Map and View classes
 * to allow a generic file data access.
 *
 */
public interface VsamMapOrView {

	/**
	 * @param fname the field name
	 * @return the field index
	 */
	int getIndex(String fname) throws ResourceException,IOException;

	/**
	 * @return the number of fields
	 */
	int getNoOfFields() throws ResourceException,IOException;

	/**
	 * @param index
	 * @return the field description
	 */
	String getFieldDescription(int index) throws ResourceException,IOException;

	/**
	 * @param index
	 * @return the field length
	 */
	int getFieldLength(int index) throws ResourceException,IOException;
	
	/**
	 * @param index
	 * @return the field name
	 */
	String getFieldName(int index) throws ResourceException,IOException;

	/**
	 * @param index
	 * @return the field offset
	 */
	int getFieldOffset(int index) throws ResourceException,IOException;

	/**
	 * @param index
	 * @return the field type
	 */
	int getFieldType(int index) throws ResourceException,IOException;

	/**
	 * refresh = reload
	 */
	void refresh() throws ResourceException,IOException;

	/**
	 * @param index
	 * @return VSEVsamField
	 * @see VSEVsamField
	 */
	VSEVsamField getField(int index) throws ResourceException,IOException;

}
