package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamView;

import java.io.IOException;

import javax.resource.ResourceException;

/**
 * A VSAM view that the script functions address like a map (VsamMapOrView).
 */
public class MyVSEVsamView extends VSEVsamView implements VsamMapOrView {

	public MyVSEVsamView(VSESystem system, String catalog, String cluster, String map, String view) {
		super(system, catalog, cluster, map, view);
	}

	/**
	 * The index of the field with this name (case is ignored); NotFoundException when the view has
	 * no such field.
	 */
	public int getIndex(String fname) throws ResourceException, IOException {
		for (int i = 0; i < getNoOfFields(); i++) {
			if (getFieldName(i).equalsIgnoreCase(fname)) return i;
		}
		throw new NotFoundException("field " + fname + " not found in view " + getName());
	}
}
