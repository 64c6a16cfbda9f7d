/*
 * Walks a list of fields, casting each element to ITargetField, and can restart from the beginning
 * of the same list.
 */
package com.ibm.vse.mapper.target;

import java.util.Iterator;
import java.util.List;

public class TargetFieldIterator {
  public static final String copyright_notice =
      "Licensed Materials - Property of Example Systems 5686-CF8 (C) Copyright Example Systems Corp. 2006  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
      "or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";
  Iterator iterator;
  List source;

  public TargetFieldIterator(List s) {
    source = s;
    iterator = source.iterator();
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public ITargetField next() {
    return (ITargetField) iterator.next();
  }

  /**
   * Removes the last returned element from the list passed to the constructor, so it needs a prior
   * next() and changes the caller's list.
   */
  public void remove() {
    iterator.remove();
  }

  public void reset() {
    iterator = source.iterator();
  }
}
