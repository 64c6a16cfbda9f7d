/*
 * Describes one map: trimmed name, cluster, catalog and system strings, an ordered list of
 * FieldData entries and an optional key field. Callers fill the field list through getFields. They
 * can then order it by offset with sortMap, look fields up by name, or collect the fields that do
 * not exist in the database.
 */
package com.ibm.vse.db2handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MapData {

private boolean sorted = false;

private String mapname = null;
private String cluster = null;
private String catalog = null;
private String vsesystem = null;

private FieldData keyField = null;

/**
 * Holds FieldData entries. getFields returns this same Vector, so callers add to it in place.
 */
private final Vector fields = new Vector();

public MapData() {
}

public MapData(String mname) {
  if (mname != null) {
	mname = mname.trim();
  }
  mapname = mname;
}

/**
 * Returns a new list that keeps the entries in their order in fields, and is empty when all of
 * them exist.
 */
public List getFieldsNotInDatabase() {
	ArrayList l = new ArrayList();
	Iterator i = fields.iterator();
	while(i.hasNext()) {
		FieldData fd = (FieldData) i.next();
		if (!fd.existsInDatabase()) {
			// only those fields which are not found in the db2 table
			l.add(fd);
		}
	}
	return l;
}

/**
 * Matches case-insensitively and returns the first match.
 */
public FieldData findFieldByName(String name) {
	Iterator i = fields.iterator();
	while(i.hasNext()) {
		FieldData fd = (FieldData) i.next();
		if (fd.getName().equalsIgnoreCase(name)) {
			return fd;
		}
	}
	return null; // not found
}
	

public void sortMap() {
  Vector toSort = fields;
  int min = 0;
  FieldData ftmp1 = null;
  FieldData ftmp2 = null;
  // Selection sort by ascending offset, for example offsets 8,0,4 become 0,8,4 after x=0 and 0,4,8
  // after x=1.
  for (int x = 0; x < toSort.size(); x++) {
	min = x;
	for (int y = x; y < toSort.size(); y++) {
	  ftmp1 = (FieldData) toSort.elementAt(y);
	  ftmp2 = (FieldData) toSort.elementAt(min);
	  // The strict comparison keeps the earliest of equal offsets as the minimum.
	  if (ftmp1.getOffset() < ftmp2.getOffset())
		min = y;
	}
	//   swap
	ftmp1 = (FieldData) toSort.elementAt(x);
	ftmp2 = (FieldData) toSort.elementAt(min);
	toSort.setElementAt(ftmp1, min);
	toSort.setElementAt(ftmp2, x);
  }
  setSorted(true);
}

public boolean isSorted() {
  return sorted;
}

public void setSorted(boolean sorted) {
  this.sorted = sorted;
}

public Vector getFields() {
  return fields;
}

public String getCatalog() {
  return catalog;
}

public void setCatalog(String catalog) {
  if (catalog != null) {
	catalog = catalog.trim();
  }
  this.catalog = catalog;
}

public String getCluster() {
  return cluster;
}

public void setCluster(String cluster) {
  if (cluster != null) {
	cluster = cluster.trim();
  }
  this.cluster = cluster;
}

public String getMapname() {
  return mapname;
}

public void setMapname(String mapname) {
  if (mapname != null) {
	mapname = mapname.trim();
  }
  this.mapname = mapname;
}

public String getVsesystem() {
  return vsesystem;
}

public void setVsesystem(String vsesystem) {
  if (vsesystem != null) {
	vsesystem = vsesystem.trim();
  }
  this.vsesystem = vsesystem;
}

public FieldData getKeyField() {
  return keyField;
}

public void setKeyField(FieldData keyField) {
  this.keyField = keyField;
}

}
