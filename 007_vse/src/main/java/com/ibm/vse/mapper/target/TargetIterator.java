/*
 * Steps through a list of Target objects, casting each element, and reset() starts a fresh pass
 * over the same list.
 */
package com.ibm.vse.mapper.target;

import java.util.Iterator;
import java.util.List;

public class TargetIterator {
  public static final String copyright_notice =
      "Licensed Materials - Property of Example Systems 5686-CF8 (C) Copyright Example Systems Corp. 2006  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
      "or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";
  Iterator iterator;
  List source;

  public TargetIterator(List s) {
    source = s;
    iterator = source.iterator();
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public Target next() {
    return (Target) iterator.next();
  }

  /**
   * Removes the last returned element from the source list itself, so the list given to the
   * constructor changes.
   */
  public void remove() {
    iterator.remove();
  }

  public void reset() {
    iterator = source.iterator();
  }
}
