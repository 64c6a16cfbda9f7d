/*
 * Files each added field in a name-keyed map that keeps insertion order and, by its isKey()
 * answer, in either a key list or a data list. Name lookups and the three iterators read from
 * these structures.
 */
package com.ibm.vse.mapper.target;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class represents a single data row ("TargetRow").
 */
public class TargetRow {

  public static final String copyright_notice =
      "Licensed Materials - Property of Example Systems 5686-CF8 (C) Copyright Example Systems Corp. 2006  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
      "or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";

  private final Target target;
  private final LinkedHashMap allFields=new LinkedHashMap();
  private final ArrayList keyFieldsOnly = new ArrayList();
  private final ArrayList dataFieldsOnly = new ArrayList();

  public TargetRow(Target target)
  {
    this.target=target;
  }

  public Target getTarget()
  {
    return this.target;
  }

  public void addTargetField(ITargetField fieldData)
  {
    // A second field with the same name replaces the map entry, but the earlier field stays in its
    // key or data list, so the counts can differ.
    this.allFields.put(fieldData.getName(), fieldData);
    if(fieldData.isKey()) keyFieldsOnly.add(fieldData);
    else dataFieldsOnly.add(fieldData);
  }

  public TargetFieldIterator getTargetFieldIterator()
  {
    // Copies the values, so remove() on this iterator leaves the row untouched. The key and data
    // iterators work on the live lists instead.
    return new TargetFieldIterator(new ArrayList(this.allFields.values()));
  }

  public TargetFieldIterator getDataTargetFieldIterator()
  {
    return new TargetFieldIterator(this.dataFieldsOnly);
  }

  public TargetFieldIterator getKeyTargetFieldIterator()
  {
    return new TargetFieldIterator(this.keyFieldsOnly);
  }

  public ITargetField getTargetFieldByName(String name)
  {
    return (ITargetField)this.allFields.get(name);
  }

  public int getTargetFieldCount()
  {
    return this.allFields.size();
  }

}
