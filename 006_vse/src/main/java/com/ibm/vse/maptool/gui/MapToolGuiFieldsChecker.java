/*
 * Keeps a Hashtable from field name to FieldData for one map, so the table model can test whether
 * a name is already used and keep the keys in step with renames. It is filled once from the map's
 * fields. A repeated name sets doubles_found, and the later field replaces the earlier one under
 * that key.
 */
package com.ibm.vse.maptool.gui;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;

import java.util.Hashtable;
import java.util.Vector;

public class MapToolGuiFieldsChecker {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2005  All Rights Reserved.";

	Hashtable myhashtable=null;
	boolean doubles_found=false;

	public MapToolGuiFieldsChecker(MapData intMap) {
		this.createHashTable(intMap.fields);
	}
	public boolean addName(FieldData field) {
		if (this.containsName(field.name)) return false;
		this.myhashtable.put(field.name,field);
		return true;
	}
	public void changeName(String oldname,String newname) {
		// Renames the stored field object and moves it to the new key. The old name must be
		// present in the table.
		if (oldname.equals(newname)) return;
		FieldData field = (FieldData)this.myhashtable.get(oldname);
		field.name=newname;
		this.myhashtable.remove(oldname);
		this.myhashtable.put(field.name,field);
	}
	public boolean containsName(String name) {
		return this.myhashtable.containsKey(name);
	}
	private void createHashTable(Vector fields) {
		this.myhashtable = new Hashtable();
		for (int fix=0; fix<fields.size(); fix++) {
			FieldData fld_obj = (FieldData)fields.elementAt(fix);
			// Hashtable.put returns the previous value, so a non-null result means the name
			// already occurred.
			if (this.myhashtable.put(fld_obj.name,fld_obj) != null) this.doubles_found=true;
		}
	}
	public void removeName(String name) {
		this.myhashtable.remove(name);
	}
}
