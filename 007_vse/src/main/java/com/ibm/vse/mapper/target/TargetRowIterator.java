/*
 * Walks a row list for a Target, casting each element to TargetRow; reset() restarts from the
 * first row.
 */
package com.ibm.vse.mapper.target;

import java.util.Iterator;
import java.util.List;

public class TargetRowIterator {
  public static final String copyright_notice =
      "Licensed Materials - Property of Example Systems 5686-CF8 (C) Copyright Example Systems Corp. 2006  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
      "or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";
  Iterator iterator;
  List source;

  public TargetRowIterator(List s) {
    source = s;
    iterator = source.iterator();
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public TargetRow next() {
    return (TargetRow) iterator.next();
  }

  /**
   * Removes from the source list itself; for a Target's iterator, that list is the target's own
   * rows.
   */
  public void remove() {
    iterator.remove();
  }

  public void reset() {
    iterator = source.iterator();
  }
}
