package com.ibm.vse.cics2ws;

import java.util.Vector;

public class CopybookMap{

	private String name; // the name of the Map
	private Vector<CopybookField> fields; // the fields of the Record
	
	CopybookMap(String cOPYNAME) {
		this.name = cOPYNAME; 
	}

	/**
	 * The field list is created on the first add.
	 */
	public void addField(CopybookField field){
		if(fields == null)
			fields = new Vector<CopybookField>();
		fields.add(field);
	}
	
	/**
	 * Returns null until addField has been called.
	 */
	public Vector<CopybookField> getFields() {
		return fields;
	}

	public String getMapName() {
		return name;
	}

}
