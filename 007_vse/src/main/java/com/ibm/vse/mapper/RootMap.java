/*
 * Top of a mapper tree, used as a template that is cloned for each operation. Insert clones the
 * map, attaches the record bytes, processes it and gathers every target field. Delete does the
 * same with key bytes, a retrieve-request handler and the key offset and length, and then gathers
 * only key fields. Path lookups for child objects start here, and a static trace facility,
 * switched on by a system property, timestamps lines with the thread name.
 */
package com.ibm.vse.mapper;

import com.ibm.vse.mapper.retrieverequest.IRetrieveRequestHandler;
import com.ibm.vse.mapper.target.TargetIterator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class RootMap extends AbstractMapperMap {

    public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	public static boolean isTrace;

	private static DateFormat dateFormat;

	/**
	 * The shared formatter is locked because DateFormat instances are not thread-safe and mapping
	 * may run on several threads.
	 */
	public static void trace(String s) {
		StringBuffer sb=new StringBuffer();
		Date d=new Date();
		synchronized (dateFormat) {
			sb.append(dateFormat.format(d));
		}
		sb.append(" - [mapper] (");
		sb.append(Thread.currentThread().getName());
		sb.append(") ");
		sb.append(s);
        System.out.println(sb.toString());
	}

	static {
		// Tracing is on only when the property is exactly "yes" or "true"; any other value, or
		// none, leaves it off.
		String t = System.getProperty("com.ibm.vse.mappertrace");
		if (t != null && (t.equals("yes") || t.equals("true")))
			isTrace = true;
		else
			isTrace = false;

		dateFormat = DateFormat.getDateTimeInstance();
	}

	private byte[] byteData = null;

    private boolean isInsert=false;

    private boolean isDelete=false;
    
    /**
     * Both key values start at -1 and are set only on clones made for a delete.
     */
    private int vsamKeyOffset = -1;
    
    private int vsamKeyLength = -1;

    IRetrieveRequestHandler retrieveRequestHandler = null;

    public RootMap(String name, String targetname) {
        super(name, targetname);
    }

    /**
     * A LinkedHashMap drops duplicate keys and keeps the order in which fields were first
     * collected.
     */
    public TargetIterator getPossibleTargets() {
        LinkedHashMap targets = new LinkedHashMap();
        collectPossibleFields(targets);
        return new TargetIterator(new ArrayList(targets.values()));
    }

    /**
     * Works on a clone so the template keeps no per-call state. The key bytes become the clone's
     * byte data, and only key fields are collected. Returns null if cloning is unsupported.
     */
    public TargetIterator processDelete(byte[] key,
            IRetrieveRequestHandler handler, int _vsamKeyOffset,
            int _vsamKeyLength) throws ProcessException {
        RootMap cloned;
        try {
            cloned = (RootMap)clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
        cloned.isDelete = true;
        cloned.byteData = key;
        cloned.retrieveRequestHandler = handler;
        cloned.setVsamKeyOffset(_vsamKeyOffset);
        cloned.setVsamKeyLength(_vsamKeyLength);
        
        cloned.process();

        return buildTargets(cloned, true);
    }

	// method processInsert()
	//
	// returns: TargetIterator: a Targets Iterator
	// parameters: byte array representing a VSAM-Record
	// purpose: processes the record and collects the resulting target fields
    public TargetIterator processInsert(byte[] record)
            throws ProcessException {
        RootMap cloned = null;
        try {
            cloned = (RootMap)clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
        // The insert flag must be set before process(), which rejects a map with neither flag set.
        cloned.isInsert = true;
        cloned.byteData = record;
        cloned.process();

        if ( isTrace ) {
            trace("");
            trace("*------ BEGIN OF MAPPER TREE DUMP ------*");
            cloned.debugOutput("");
            trace("*------ END OF MAPPER TREE DUMP ------*");
            trace("");
        }

        return buildTargets(cloned, false);
    }

    /**
     * Collects from the processed clone, not from this template; keyFieldsOnly is true for deletes
     * and false for inserts.
     */
    private TargetIterator buildTargets(RootMap rootMap, boolean keyFieldsOnly) {

        //Get all the fields that map to one or more targets.
        LinkedHashMap targets = new LinkedHashMap();
        rootMap.collectTargetFields(targets, keyFieldsOnly);

        return new TargetIterator(new ArrayList(targets.values()));
    }

    public void process() throws ProcessException {

        // Guards against processing the template directly: its flags are false, because clone()
        // clears them on every copy.
        if(!this.isInsert()&&!this.isDelete()){
            throw new ProcessException("Not setup for any operation.");
            }
        
        super.process();
    }

    public IRetrieveRequestHandler getRetrieveRequestHandler() {
        return retrieveRequestHandler;
    }

    public byte[] getByteData() {
        return byteData;
    }

    /**
     * Clears per-operation state so that a fresh clone always starts without flags, data or
     * handler until processInsert or processDelete sets them.
     */
    protected Object clone() throws CloneNotSupportedException {
        RootMap rm = (RootMap)super.clone();
        // reset data.
        rm.isInsert = false;
        rm.isDelete = false;
        rm.byteData = null;
        rm.retrieveRequestHandler = null;
        return rm;
    }
    
    public RootMap getRootMap() {
        return this; 
    }

    public AbstractMapperMap getParentMap() {
        return null;
    }

    /**
     * The root map always begins at offset 0 of the byte data.
     */
    public int getMapStartOffset() {
        return 0;
    }

    /**
     * Walks the path one name at a time, so "a.b.c" asks the root for "a", that child for "b", and
     * then that child for "c". It returns null as soon as any step finds no child.
     */
    public IFindableObject getChildByNameSequence(String nameSeq) {
        // traverse the map using a '.' - separated string
        IFindableObject act = this;
        IFindableObject nextAct = null;
        List childNames = Arrays.asList(nameSeq.split("\\."));
        Iterator i = childNames.iterator();
        while (i.hasNext()) {
            String nextChild = (String)i.next();
            nextAct = act.getChildByName(nextChild);
            if ( nextAct == null ) {
                if ( isTrace )
                    trace("RootMap.getChildByNameSequence: No child returned: parent="
                                    + act.getName()
                                    + " child="
                                    + nextChild);
                return null;
            }
            act = nextAct;
        }
        return act;
    }

    public boolean isDelete() {
        return isDelete;
    }


    public boolean isInsert() {
        return isInsert;
    }
    public int getVsamKeyOffset() {
        return vsamKeyOffset;
    }
    
    public void setVsamKeyOffset(int vsamKeyOffset) {
        this.vsamKeyOffset = vsamKeyOffset;
    }

    public int getVsamKeyLength() {
        return vsamKeyLength;
    }

    public void setVsamKeyLength(int vsamKeyLength) {
        this.vsamKeyLength = vsamKeyLength;
    }
}
