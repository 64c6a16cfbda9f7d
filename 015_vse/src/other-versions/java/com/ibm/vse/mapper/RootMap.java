/*
 * Acts as the top of the mapper tree and runs one insert or delete against it. processInsert and
 * processDelete clone this map, mark only the clone with the operation, its byte data and, for
 * deletes, the retrieve handler. They then process the clone and collect its target fields, in
 * order, into a TargetIterator. Mapped fields reach the operation and the bytes through
 * getRootMap(). Tracing is switched on once, at class load, by a system property, and trace()
 * prefixes each line with a timestamp and the thread name.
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

  public static final String copyright_notice =
	    "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006" +
	    " " +
	    " All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with IBM Corp.";

  static public boolean isTrace = false;
  static {
    // Only the exact, case-sensitive values "yes" or "true" turn tracing on.
    String t = System.getProperty("com.ibm.vse.mappertrace");
    if (t != null && (
      t.equals("yes") ||
      t.equals("true"))) {
      isTrace = true;
    }
    else { isTrace = false; }
  }
  
  static private DateFormat dateFormat;
  static {
    dateFormat = DateFormat.getDateTimeInstance();
  }
  static public void trace(String s) {
    StringBuffer sb = new StringBuffer();
    Date d = new Date();
    // DateFormat instances are not thread-safe, so the one shared formatter is locked while it
    // formats.
    synchronized (dateFormat) {
      sb.append(dateFormat.format(d));
    }
    sb.append(" - [mapper] (");
    sb.append(Thread.currentThread().getName());
    sb.append(") ");
    sb.append(s);
    System.out.println(sb.toString());
  }
  
  private byte[] byteData = null;
  
  private boolean isInsert = false;
  private boolean isDelete = false;
  IRetrieveRequestHandler retrieveRequestHandler = null;

  public RootMap(String name,String targetname) {
    super(name,targetname);
  };
  
  public TargetIterator getPossibleTargets() {
    // LinkedHashMap keeps fields in collection order; a repeated key replaces the value but keeps
    // its first position.
    LinkedHashMap targets = new LinkedHashMap();
    collectPossibleFields(targets);
    return new TargetIterator(new ArrayList(targets.values()));
  }

  public TargetIterator processDelete(byte[] key, IRetrieveRequestHandler handler) throws ProcessException {
  	RootMap cloned = null;
  	try {
  		// If cloning fails, the caller gets null instead of an iterator.
  		cloned = (RootMap)this.clone();
  	}	catch (CloneNotSupportedException e) {
  	  e.printStackTrace();
  	  return null;
  	}
  	// The delete clone gets only the key as byte data, which is why DataField.process converts key
  	// fields alone.
  	cloned.isDelete = true;
  	cloned.byteData = key;
  	cloned.retrieveRequestHandler = handler;
  	cloned.process();
  	return buildTargets(cloned,true);
  }
  
  public TargetIterator processInsert(byte[] record) throws ProcessException {
    RootMap cloned = null;
    try {
      cloned = (RootMap)this.clone();
    }	catch (CloneNotSupportedException e) {
      e.printStackTrace();
      return null;
    }
    cloned.isInsert = true;
    cloned.byteData = record;
    cloned.process();
    if (isTrace) {
    	trace("");
    	trace("*------ BEGIN OF MAPPER TREE DUMP ------*");
    	cloned.debugOutput("");
    	trace("*------ END OF MAPPER TREE DUMP ------*");
    	trace("");
    }
    return buildTargets(cloned,false);
  }

  private TargetIterator buildTargets(RootMap rootMap, boolean keyFieldsOnly) {
    LinkedHashMap targets = new LinkedHashMap();
    rootMap.collectTargetFields(targets,keyFieldsOnly);
    return new TargetIterator(new ArrayList(targets.values()));
  }

  public void process() throws ProcessException {
    // Only clones made by processInsert or processDelete have a flag set, so calling process on
    // the template map itself throws.
    if (!this.isInsert() && !this.isDelete()) {
      throw new ProcessException("Not setup for any operation.");
    }
    super.process();
  }
  
  public IRetrieveRequestHandler getRetrieveRequestHandler() {
    return retrieveRequestHandler ;
  }
  
  public byte[] getByteData() {
    return byteData;
  }
  
  /**
   * Resetting the operation state means a clone starts unmarked even when it is cloned from a map
   * that was already processed.
   */
  protected Object clone() throws CloneNotSupportedException {
    RootMap rm = (RootMap)super.clone();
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

  public int getMapStartOffset() {
    return 0;
  }

  public IFindableObject getChildByNameSequence(String nameSeq) {
    IFindableObject act = this;
    IFindableObject nextAct = null;

    // For example, "A.B" looks up child A of this map and then child B of A; String.split drops
    // trailing empty segments, so "A.B." walks the same path.
    List childNames = Arrays.asList(nameSeq.split("\\."));
    Iterator i = childNames.iterator();

    while (i.hasNext()) {
      String nextChild = (String)i.next();
      nextAct = act.getChildByName(nextChild);
      // A missing name at any step ends the walk with null rather than a partial match.
      if (nextAct == null) {
        if (isTrace) {
          trace("RootMap.getChildByNameSequence: No child returned: parent="+act.getName()+" child="+nextChild);
        }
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
}
