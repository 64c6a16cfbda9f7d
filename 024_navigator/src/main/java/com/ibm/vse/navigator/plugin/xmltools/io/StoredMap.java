package com.ibm.vse.navigator.plugin.xmltools.io;

import java.util.Vector;

/**
 * A VSAM map as read from an XML map file: its name and its fields (StoredField) in file order.
 */
public class StoredMap {

	private String mapName;
	private Vector fields;

	public StoredMap(String mapName) {
		this.mapName = mapName;
		this.fields = new Vector();
	}

	public String getMapName() {
		return mapName;
	}

	public Vector getFields() {
		return fields;
	}
}
