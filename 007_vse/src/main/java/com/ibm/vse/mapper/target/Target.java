/*
 * Keeps a named, ordered collection of rows that callers add one at a time. They read the rows
 * back through a row iterator that walks the same list the target holds.
 */
package com.ibm.vse.mapper.target;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a generic data source.
 * The requested columns ("TargetFields") of the actual data source.
 */
public class Target {

  public static final String copyright_notice =
      "Licensed Materials - Property of Example Systems 5686-CF8 (C) Copyright Example Systems Corp. 2006  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
      "or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";

  private String targetName=null;
  /**
   * Rows stay in the order they were added, and the list accepts duplicate entries.
   */
  private final List rows=new ArrayList();

  public Target(String name)
  {
    this.targetName=name;
  }

  public String getTargetName() { return this.targetName; }

  public void addTargetRow(final TargetRow r)
  {
      this.rows.add(r);
  }

  /**
   * The iterator wraps the live list, so its remove() also drops the row from this target.
   */
  public TargetRowIterator getTargetRowIterator()
  {
      return new TargetRowIterator(this.rows);
  }

  public int getRowCount()
  {
      return this.rows.size();
  }

}
