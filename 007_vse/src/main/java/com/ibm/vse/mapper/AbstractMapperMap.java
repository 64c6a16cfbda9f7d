package com.ibm.vse.mapper;

import com.ibm.vse.mapper.target.ITargetField;
import com.ibm.vse.mapper.target.Target;
import com.ibm.vse.mapper.target.TargetDataField;
import com.ibm.vse.mapper.target.TargetFieldIterator;
import com.ibm.vse.mapper.target.TargetKeyField;
import com.ibm.vse.mapper.target.TargetRow;
import com.ibm.vse.mapper.target.TargetRowIterator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Fields in insertion order that map to one target name. This order drives processing, debug
 * output and the column order of target rows.
 */
abstract public class AbstractMapperMap implements IFindableObject,
		Cloneable, IProcessable {

	public final static String _copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

	void debugOutput(String prefix) {
	RootMap.trace(prefix + "** START-MAP: " + getMapName());
	
	String pp = prefix + "| ";
	for (Iterator i = getFieldIterator(); i.hasNext();) {
		AbstractMapperField f = (AbstractMapperField) i.next();
		f.debugOutput(pp);
	}
	
	RootMap.trace(prefix + "** END-MAP: " + getMapName());
	}

	private String mapName = null;
	private String targetName = null;
	private ArrayList fields = new ArrayList();
	/**
	 * Filled by getChildByName. It is keyed by the field's own spelling of its name.
	 */
	private Hashtable cachedFields = new Hashtable();

	public AbstractMapperMap(String name, String targetname) {
		mapName = name;
		targetName = targetname;

}

	abstract public RootMap getRootMap();

	public String getName() {
		return getMapName();
	}

	abstract public int getMapStartOffset();

	/**
	 * Fields are processed in insertion order. Fields that are not IProcessable are skipped.
	 */
	public void process() throws ProcessException {
		for (Iterator i = getFieldIterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof IProcessable)
				((IProcessable) o).process();
		}
	}

	/**
	 * Length is the farthest field end minus the map start. Example: start 10, fields at 10+4 and
	 * 14+6 give max end 20, so length 10. Fields without IRecordPosition do not count.
	 */
	public int getMapLength() {
		int maxlen = 0;
		for (Iterator i = fields.iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof IRecordPosition) {
				IRecordPosition recpos = (IRecordPosition) o;
				int len = recpos.getOffset().intValue() + recpos.getLength().intValue();
				if (len > maxlen)
					maxlen = len;
			}
		}
		return maxlen - getMapStartOffset();
	}

	public IFindableObject getChildByName(String name){
		// The scan ignores case but the cache key does not. Another spelling misses the cache and
		// rescans to the same field. With duplicate names the first one added wins.
		IFindableObject fld = (IFindableObject)cachedFields.get(name);
		if (fld == null) {
			for (Iterator i = fields.iterator(); i.hasNext();) {
				fld = (IFindableObject) i.next();
				if (fld.getName().equalsIgnoreCase(name)) {
					cachedFields.put(fld.getName(), fld);
					return fld;
				}
			}
			return null;
		}
		return fld;
	}		

	/**
	 * adds all fields that can exist in the target to list of possible target
	 * fields
	 * @param targets
	 */
	protected void collectPossibleFields(LinkedHashMap targets) {
		// Maps with the same target name share one Target and each adds its own row. Nested maps
		// recurse with the same targets table.
		Target loc = (Target)targets.get(getTargetName());
		if (loc==null) {
			loc = new Target(getTargetName());
			targets.put(getTargetName(), loc);			
		}
		TargetRow row = new TargetRow (loc);
		for (Iterator i = getFieldIterator(); i.hasNext();) {
			AbstractMapperField f = (AbstractMapperField) i.next();
			if (f instanceof OccursMapField) {
				// Uses the template occurs map, not the current instances, so the possible columns
				// do not depend on record data.
				OccursMap m = ((OccursMapField) f).getOccursMap();
				m.collectPossibleFields(targets);
				
			} else if  (f instanceof RecordTypeMapField) {
					RecordTypeConfig recordTypes =  ((RecordTypeMapField)f).getConfigRecordTypes(); 
					
					if (recordTypes.getDefaultRecordTypeMap() != null)
					recordTypes.getDefaultRecordTypeMap().collectPossibleFields( targets);
					// A value whose map has the default map's name is skipped, so that map's
					// fields are not collected twice.
					for (Iterator j = recordTypes.getRecordTypeValuesIterator();j.hasNext();){
						RecordTypeConfigValue v =  (RecordTypeConfigValue)j.next();
						// don't use same map twice (default / value)!
						if (recordTypes.getDefaultRecordTypeMap() == null || 
								! v.getRecordTypeMap().getMapName().equals(
									recordTypes.getDefaultRecordTypeMap().getMapName()))
									v.getRecordTypeMap().collectPossibleFields(targets);
					}
							
		} else {
				if (f.existsInTarget()) {
					ITargetField targetField;
					if (f.isPartOfRecordKey())
						 targetField = new TargetKeyField(f.getName());
					else 
						targetField = new TargetDataField(f.getName());
						row.addTargetField(targetField);
					}
			} // else if  (f instanceof RecordTypeMapField) 	
		}
		// The row is added even if it has no fields.
		loc.addTargetRow(row);
		
	}

	/**
	 * adds all current fields to the list of fields that have to be
	 * inserted in the target <br>
	 */
	protected void collectTargetFields(LinkedHashMap targets,  
										boolean keyFieldsOnly) { 
		// Only IFieldValue fields contribute values. Key fields are always taken; data fields only
		// when keyFieldsOnly is false.
		Target target = (Target)targets.get(getTargetName());
		if (target==null) {
			target = new Target(getTargetName());
			targets.put(getTargetName(), target);			
		}
		
		TargetRow row = new TargetRow (target);
		for (Iterator i = getFieldIterator(); i.hasNext();) {
			AbstractMapperField f = (AbstractMapperField) i.next();
			if (f instanceof OccursMapField) {
				// One recursive call per current occurrence, each adding its own row.
				for (Iterator j = ((OccursMapField)f).getCurrentOccursInstances().iterator();j.hasNext();) {
					OccursMap m = (OccursMap)j.next();  
					m.collectTargetFields(targets, keyFieldsOnly);
				}
			} else if  (f instanceof RecordTypeMapField) {
					// A current record type map must be set, or this throws NullPointerException.
					RecordTypeMap m =  ((RecordTypeMapField)f).getCurrentRecordTypeMap(); 
					m.collectTargetFields(targets, keyFieldsOnly);
					
			} else if  (f instanceof IFieldValue) {
				IFieldValue fv = (IFieldValue)f;
				if (f.existsInTarget()) {
					if (f.isPartOfRecordKey()) {
						ITargetField targetField = new TargetKeyField(f.getName(), fv.getFieldValue());
						row.addTargetField(targetField);						
					} else
						if (!keyFieldsOnly) {
							ITargetField targetField = new TargetDataField(f.getName(), fv.getFieldValue());
							row.addTargetField(targetField);
						}
					}
			} // else if  (f instanceof RecordTypeMapField) 	
		}
      /* cancel rows that have no fields
       */
       
		if (row.getTargetFieldCount() == 0) 
			row = null;
        else {
			/* For key fields of an OccursMap this method is called once
			 * per occurrence; a row whose key fields are already in the
			 * target is dropped so that no duplicates are generated.
			 */   
			if (keyFieldsOnly && this instanceof OccursMap && target.getRowCount() > 0) { 
				if (isRowAlreadyInTarget(row, target))
			   		row = null;
			}
        }
		
        
		// After an empty or duplicate row is dropped, a target with no rows is removed, so targets
		// only holds targets that have rows.
		if (row == null ) {
			if (target.getRowCount()==0)
				targets.remove( target.getTargetName());
		}
		else
			target.addTargetRow(row);
	}	
	
	/**
	 * checks the key fields of the rows if they are identical
	 * @param newRow
	 * @param target
	 * @return <code>true</code> if a row with the same key values is already in the target
	 */
	private boolean isRowAlreadyInTarget(TargetRow newRow,
											Target target) {
		
		// Rows match when their field counts are equal and every key field of the existing row is
		// in the new row with an equal value. Two nulls count as equal. Data fields are not
		// compared, and an existing row without key fields matches any new row of the same size.
		for (TargetRowIterator rows = target.getTargetRowIterator();
						rows.hasNext(); ){
			
			TargetRow arow = rows.next();
			if (arow.getTargetFieldCount() != newRow.getTargetFieldCount()) 
				continue; // number of fields are different
			
			boolean rowsAreEqual = true;

			for (TargetFieldIterator keyFields = arow.getKeyTargetFieldIterator();
					keyFields.hasNext();) {
				ITargetField f = keyFields.next();		
				ITargetField t = newRow.getTargetFieldByName(f.getName());
				if (t == null) { 
					rowsAreEqual = false;
					break; // no, higher keys are not the same
					}
				if (f.getFieldValue() == null && t.getFieldValue() == null) 
					continue; 
				if (f.getFieldValue() == null || ! f.getFieldValue().equals(
															t.getFieldValue())) {
					rowsAreEqual = false;
					break; // no, here the higher keys are not the same
					}
			} // for
			if (rowsAreEqual) 
				return true;	
		} // for
		
		return false;
		
	}//

	public Iterator getFieldIterator() {
		return fields.iterator();
	}

	/**
	 * adds a new field to map<br> 
	 * @param f new field
	 */
	public void addField(AbstractMapperField f) {
		// The parent is set first because position and root-map lookups on the field go through
		// it.
		f.setParentMap(this);
		fields.add(f);
	}

	public String getMapName() {
		return mapName;
	}
	public String getTargetName() {
		return targetName;
	}

	protected Object clone() throws CloneNotSupportedException {
		AbstractMapperMap m = (AbstractMapperMap) super.clone();

		// still the old content/references, no new field objects
		m.cachedFields = new Hashtable();
		// super.clone shares the source's list and cache. Without these fresh ones, addField in
		// deepClone would append to the source's own list while iterating it.
		m.fields = new ArrayList();

		deepClone(m);

		return m;
	}

	private void deepClone(AbstractMapperMap m) throws CloneNotSupportedException {
		Object o;
		AbstractMapperField newo;
		for (Iterator i = getFieldIterator(); i.hasNext();) {
			o = i.next();
			newo = null;

			if (o instanceof AbstractMapperField) {
				AbstractMapperField source = (AbstractMapperField) o;
				newo = (AbstractMapperField) source.clone();
			}
			else
			RootMap.trace("Error in deepClone!");

			// addField makes the new map the parent of the copy.
			m.addField(newo);
		} // for

	} // deepClone
}
