package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamMap;

import java.io.IOException;

import javax.resource.ResourceException;

/**
 * A VSAM map that the script functions address like a view (VsamMapOrView).
 */
public class MyVSEVsamMap extends VSEVsamMap implements VsamMapOrView {

	public MyVSEVsamMap(VSESystem system, String catalog, String cluster, String map) {
		super(system, catalog, cluster, map);
	}

	/**
	 * The index of the field with this name (case is ignored); NotFoundException when the map has
	 * no such field.
	 */
	public int getIndex(String fname) throws ResourceException, IOException {
		for (int i = 0; i < getNoOfFields(); i++) {
			if (getFieldName(i).equalsIgnoreCase(fname)) return i;
		}
		throw new NotFoundException("field " + fname + " not found in map " + getName());
	}
}
