package com.ibm.vse.vtape;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * <code>FakeIndex</code> is a sorted index of <code>FakeIndexEntry</code>
 * objects, searched by binary search on the entry key.<br>
 */

public class FakeIndex
{


    /**
     * Copyright notice copyright_notice
     */
    public static final String copyright_notice =
    "Licensed Materials - Property of IBM " +
    "5686-CF7 " +
    "(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * The list is kept in ascending key order, and every search below relies on that, so entries
     * must only be added through addEntry.
     */
    protected Vector list = new Vector();


    //===========================================================================
    //  METHODS --- index                                                       =
    //===========================================================================


    /**
     * Method compareKeys.<br>
     * Compare the search key with the given key.<br>
     *
     * @param  key       search key
     * @param  otherKey  other key
     * @return negative if key < otherKey, positive if key > otherKey, zero if keys are identical
     */
    protected int compareKey(int key, int otherKey)
    {
        // Compares instead of subtracting, so keys near Integer.MIN_VALUE and Integer.MAX_VALUE
        // cannot overflow into the wrong sign.
        if (key > otherKey)
            return +1;
        else if (key < otherKey)
            return -1;
        else
            return 0;
    }


    /**
     * Method addEntry.<br>
     * Add an entry with the given key to the index structure.<br>
     *
     * @param  key   primary key
     * @param  rba   relative byte address
     * @param  info  additional information
     */
    public void addEntry(int key, long rba, int info)
    {
        int min;
        int max;
        int center;
        FakeIndexEntry actEntry;
        FakeIndexEntry newEntry;
        int comp;

        VirtualTape.writeTrace("FakeIndex.addEntry(key=" + key + ",rba=" + rba + ",info=" + info + ")");
        newEntry = new FakeIndexEntry(key, rba, info);
        // Binary search over the half-open range min to max. When the key exceeds the center, min
        // moves to center rather than center + 1. With two or more elements, center is always
        // above min, so the range still shrinks. Example: min 0 and max 2 give center 1.
        min = 0;
        max = list.size();
        while (true)
        {
            //-------------------------------------------------------
            //  search loop
            //-------------------------------------------------------
            if ((max-min) == 0)                                                      // range is empty
            {
                // Reached on an empty list or after an equal center key; in the latter case the
                // new entry goes directly before that equal entry.
                list.insertElementAt(newEntry, min);
                return;
            }
            else if ((max-min) == 1)                                                  // only one element
            {
                actEntry = (FakeIndexEntry)list.elementAt(min);
                // An equal key goes after the existing one. Duplicates are therefore accepted, and
                // their order among themselves depends on where the search meets them.
                if (compareKey(actEntry.key, newEntry.key) > 0)                       // insert before element
                {
                    list.insertElementAt(newEntry, min);
                    return;
                }
                else                                                                  // insert after element
                {
                    list.insertElementAt(newEntry, min+1);
                    return;
                }
            }
            else                                                                      // more than one element
            {
                center  = min + (max-min)/2;                                          // get center of list
                actEntry = (FakeIndexEntry)list.elementAt(center);                    // get center entry
                comp = compareKey(newEntry.key, actEntry.key);                        // compare with center
                if (comp > 0) min = center;                                           // list center must be included
                if (comp < 0) max = center;                                           // list center must be excluded
                // Empties the range at center, so the next pass inserts there.
                if (comp == 0) min = max = center;                                    // center equals key
            }
        }
    }


    /**
     * Method removeEntry.<br>
     * Remove the entry with the given key from the index structure.<br>
     *
     * @param  key   primary key
     * @exception  NoSuchElementException   if the given key does not exist
     */
    public void removeEntry(int key)
    {
        int min;
        int max;
        int center;
        FakeIndexEntry actEntry;
        int comp;

        VirtualTape.writeTrace("FakeIndex.removeEntry(key=" + key + ")");
        // With duplicate keys only one entry is removed, whichever the search reaches.
        min = 0;
        max = list.size();
        while (true)
        {
            //-------------------------------------------------------
            //  search loop
            //-------------------------------------------------------
            if ((max-min) == 0)                                                      // range is empty
            {
                // Thrown both for an empty index and for a key not present; nothing is removed.
                throw new NoSuchElementException();
            }
            else if ((max-min) == 1)                                                  // only one element
            {
                actEntry = (FakeIndexEntry)list.elementAt(min);
                if (compareKey(actEntry.key, key) != 0)                               // key not found
                    throw new NoSuchElementException();
                list.removeElementAt(min);
                return;
            }
            else                                                                      // more than one element
            {
                center  = min + (max-min)/2;                                          // get center of list
                actEntry = (FakeIndexEntry)list.elementAt(center);                    // get center entry
                comp = compareKey(key, actEntry.key);                                 // compare with center
                if (comp > 0) min = center;                                           // list center must be included
                if (comp < 0) max = center;                                           // list center must be excluded
                if (comp == 0)
                {
                    min = max = center;
                    list.removeElementAt(max);
                    return;
                }
            }
        }
    }


    /**
     * Method removeEntries.<br>
     * Remove all entry with the given key and a higher key from the index structure.<br>
     *
     * @param  key   primary key
     * @exception  NoSuchElementException   if the index is empty
     */
    public void removeEntries(int key)
    {
        int min;
        int max;
        int center;
        FakeIndexEntry actEntry;
        int comp;

        VirtualTape.writeTrace("FakeIndex.removeEntries(key=" + key + ")");
        // Removes every entry whose key is greater than or equal to the given key. An empty index
        // throws NoSuchElementException, but a non-empty one with no such keys returns without
        // change.
        min = 0;
        max = list.size();
        while (true)
        {
            //-------------------------------------------------------
            //  search loop
            //-------------------------------------------------------
            if ((max-min) == 0)                                                      // range is empty
            {
                throw new NoSuchElementException();
            }
            else if ((max-min) == 1)                                                  // only one element
            {
                // Skip entries that have a lower key
                actEntry = (FakeIndexEntry)list.elementAt(min);
                // min only rises past entries with smaller keys, and the entry after min has an
                // equal or larger key, so this skip runs at most once.
                while (compareKey(actEntry.key, key) < 0) {
                    min++;
                    if (min >= list.size())
                        return;
                    actEntry = (FakeIndexEntry)list.elementAt(min);
                }

                // Remove all entries from here to the end of the list
                while (min < list.size()) {
                    // Removing at the same index shifts the tail down, so this clears everything
                    // from min to the end.
                    list.removeElementAt(min);
                }
                return;
            }
            else                                                                      // more than one element
            {
                center  = min + (max-min)/2;                                          // get center of list
                actEntry = (FakeIndexEntry)list.elementAt(center);                    // get center entry
                comp = compareKey(key, actEntry.key);                                 // compare with center
                if (comp > 0) min = center;                                           // list center must be included
                // An equal key keeps searching below the match, so the single-element branch
                // removes from the first equal key onward.
                if (comp <= 0) max = center;                                          // list center must be excluded
            }
        }
    }


    /**
     * Method containsEntry.<br>
     * Check if an entry with the given key exists in the index structure.<br>
     *
     * @param  key   primary key
     * @return true, if fitting key entry exists
     */
    public boolean containsEntry(int key)
    {
        VirtualTape.writeTrace("FakeIndex.containsEntry(key=" + key + ")");
        return getEntryEQ(key) != null;
    }


    /**
     * Method getEntryEQ.<br>
     * Get the entry with the given key.<br>
     *
     * @param  key   primary key
     * @return matching entry, or null if none exists
     */
    public FakeIndexEntry getEntryEQ(int key)
    {
        int min;
        int max;
        int center;
        FakeIndexEntry actEntry;
        int comp;

        VirtualTape.writeTrace("FakeIndex.getEntryEQ(key=" + key + ")");
        // Returns null for an empty index or a missing key. With duplicates it returns whichever
        // equal entry the search hits.
        min = 0;
        max = list.size();
        while (true)
        {
            //-------------------------------------------------------
            //  search loop
            //-------------------------------------------------------
            if ((max-min) == 0)                                                      // range is empty
            {
                return null;
            }
            else if ((max-min) == 1)                                                  // only one element
            {
                actEntry = (FakeIndexEntry)list.elementAt(min);
                if (compareKey(actEntry.key, key) != 0)                               // key not found
                    return null;
                return actEntry;
            }
            else                                                                      // more than one element
            {
                center  = min + (max-min)/2;                                          // get center of list
                actEntry = (FakeIndexEntry)list.elementAt(center);                    // get center entry
                comp = compareKey(key, actEntry.key);                                 // compare with center
                if (comp > 0) min = center;                                           // list center must be included
                if (comp < 0) max = center;                                           // list center must be excluded
                if (comp == 0)                                                        // center matches search key
                    return actEntry;
            }
        }
    }


    /**
     * Method getEntryGE.<br>
     * Get the entry with the given key or the next higher key.<br>
     *
     * @param  key   primary key
     * @return matching entry, or null if none exists
     */
    public FakeIndexEntry getEntryGE(int key)
    {
        int min;
        int max;
        int center;
        FakeIndexEntry actEntry;
        int comp;

        VirtualTape.writeTrace("FakeIndex.getEntryGE(key=" + key + ")");
        // Returns null for an empty index or when every key is smaller than the given one.
        min = 0;
        max = list.size();
        while (true)
        {
            //-------------------------------------------------------
            //  search loop
            //-------------------------------------------------------
            if ((max-min) == 0)                                                      // range is empty
            {
                return null;
            }
            else if ((max-min) == 1)                                                  // only one element
            {
                actEntry = (FakeIndexEntry)list.elementAt(min);
                if (compareKey(actEntry.key, key) >= 0)                               // found match or next higher entry
                    return actEntry;
                // Find next higher entry
                while (compareKey(actEntry.key, key) < 0)
                {
                    // Entries before min all have smaller keys and the entry after it has a larger
                    // one, so this walk takes at most one step. Null means every key is smaller.
                    min++;
                    if (min >= list.size())
                        return null;
                    actEntry = (FakeIndexEntry)list.elementAt(min);
                }
                return actEntry;
            }
            else                                                                      // more than one element
            {
                center  = min + (max-min)/2;                                          // get center of list
                actEntry = (FakeIndexEntry)list.elementAt(center);                    // get center entry
                comp = compareKey(key, actEntry.key);                                 // compare with center
                if (comp > 0) min = center;                                           // list center must be included
                if (comp < 0) max = center;                                           // list center must be excluded
                if (comp == 0)                                                        // center matches search key
                    return actEntry;
            }
        }
    }


    /**
     * Method getEntryLE.<br>
     * Get the entry with the given key or the next lower key.<br>
     *
     * @param  key   primary key
     * @return matching entry, or null if none exists
     */
    public FakeIndexEntry getEntryLE(int key)
    {
        int min;
        int max;
        int center;
        FakeIndexEntry actEntry;
        int comp;

        VirtualTape.writeTrace("FakeIndex.getEntryLE(key=" + key + ")");
        min = 0;
        max = list.size();
        while (true)
        {
            //-------------------------------------------------------
            //  search loop
            //-------------------------------------------------------
            if ((max-min) == 0)                                                      // range is empty
            {
                return null;
            }
            else if ((max-min) == 1)                                                  // only one element
            {
                actEntry = (FakeIndexEntry)list.elementAt(min);
                if (compareKey(actEntry.key, key) <= 0)                               // found match or next lower entry
                    return actEntry;
                // Find next lower entry
                while (compareKey(actEntry.key, key) > 0)
                {
                    // min only rises past entries with smaller keys, so a larger key at min means
                    // min is 0 and every key is larger. The walk then ends with null.
                    min--;
                    if (min < 0)
                        return null;
                    actEntry = (FakeIndexEntry)list.elementAt(min);
                }
                return actEntry;
            }
            else                                                                      // more than one element
            {
                center  = min + (max-min)/2;                                          // get center of list
                actEntry = (FakeIndexEntry)list.elementAt(center);                    // get center entry
                comp = compareKey(key, actEntry.key);                                 // compare with center
                if (comp > 0) min = center;                                           // list center must be included
                if (comp < 0) max = center;                                           // list center must be excluded
                if (comp == 0)                                                        // center matches search key
                    return actEntry;
            }
        }
    }


    //===========================================================================
    //  METHODS --- iterator                                                    =
    //===========================================================================


    /**
     * Method getEntries.<br>
     * Returns an enumeration with all entries in the <code>FakeIndex</code>.<br>
     *
     * @return enumeration
     */
    Enumeration getEntries()
    {
        VirtualTape.writeTrace("FakeIndex.getEntries() - list=" + list);
        // The enumeration walks the index's own Vector, not a copy, so adding or removing entries
        // while it is in use changes what it yields.
        return list.elements();
    }


}
