package com.ibm.vse.vtape;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class contains a sorted list of AWSIndexEntry objects.
 * <p>
 * It uses a binary search algorithm to add or delete entries to or
 * from the list efficiently.
 * <p>
 * Each entry in the list has an integer value (the key).
 * The other values of an AWSIndexEntry object are a long and an int.
 */
public class AWSIndex
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF7 (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    /**
     * The vector that contains the actual data of the entries.
     */
    protected Vector list = new Vector();
    
    /**
     * Compares two integer keys. The result is an integer that is
     * greater than, equal to, or less than zero, depending on whether
     * the second argument is less than, equal to, or greater than the first.
     */
    protected int compareKey (int k1, int k2)
    {
        if (k1 > k2) return 1;
        if (k1 < k2) return -1;
        return 0;
    }

	/**
	 * Adds an entry to the sorted (by key) list of AWSIndexEntry objects.
	 * 
	 * @param key The key of the entry.
	 * @param rba The relative byte address of the block.
	 * @param info The additional information stored with the entry.
     */
	public void addEntry(final int key, final long rba, final int info) 
	{
	    VirtualTape.writeTrace("AWSIndex.addEntry(key=" + key + ",rba=" + rba + ",info=" + info + ")");
	    // The search narrows the half-open range [m1, m2) that holds the insert position. When n
	    // >= 2, n/2 is at least 1, so m lies strictly inside and the range always shrinks.
	    int m1 = 0;
	    int m2 = list.size();
	    AWSIndexEntry delta = new AWSIndexEntry(key, rba, info);
	    do
	    {
		    int n = m2 - m1;
		    if (n == 0)
		    {
		        // Reached on an empty list or after an equal key was found; the new entry then
		        // goes just before that equal entry.
		        list.insertElementAt(delta, m1);
		        break;
		    }
		    if (n == 1)
		    {
		        // Example: for keys 10, 20, 30 and key 25, m=1 (20) gives m1=1, then m=2 (30)
		        // gives m2=2. Then 20 is not greater, so 25 goes to index 2.
		        if (compareKey(((AWSIndexEntry)list.elementAt(m1)).key, delta.key) > 0)
		        {
		            list.insertElementAt(delta, m1);
		        }
		        else
		        {
		            list.insertElementAt(delta, m1 + 1);
		        }
		        break;
		    }
		    else
		    {
		        int m = m1 + n / 2;
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m);
		        int cmp = compareKey(delta.key, ie.key);
		        if (cmp > 0) m1 = m;
		        if (cmp < 0) m2 = m;
		        if (cmp == 0) { m1 = m; m2 = m; };
		    }
	    }
	    while (true);
	}
	
	/**
	 * Removes a single entry from the sorted list of AWSIndexEntry objects
	 * that have the specified key value.
	 * 
	 * @param key The key value. It must match an entry in the list, otherwise
	 *            the method will throw NoSuchElementException.
     */
	public void removeEntry(final int key) 
	{
	    VirtualTape.writeTrace("AWSIndex.removeEntry(key=" + key + ")");
	    int m1 = 0;
	    int m2 = list.size();
	    do
	    {
		    int n = m2 - m1;
		    if (n == 0)
		    {
				throw new NoSuchElementException();
		    }
		    if (n == 1)
		    {
		        // Only one candidate is left, so a key mismatch means the key is absent.
		        if (compareKey(((AWSIndexEntry)list.elementAt(m1)).key, key) == 0)
		        {
		            list.removeElementAt(m1);
		        }
		        else
		        {
					throw new NoSuchElementException();
		        }
		        break;
		    }
		    else
		    {
		        int m = m1 + n / 2;
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m);
		        int cmp = compareKey(key, ie.key);
		        if (cmp > 0) m1 = m;
		        if (cmp < 0) m2 = m;
		        if (cmp == 0)
		        {
		            // With duplicate keys, whichever equal entry the search hits first is removed.
		            list.removeElementAt(m);
		            break;
		        }
		    }
	    }
	    while (true);
	}
	
	/**
	 * Removes all entries from the sorted list of AWSIndexEntry objects
	 * whose key is greater than or equal to the key value.
	 * 
	 * @param key The key value. The method throws NoSuchElementException
	 *            when the list is empty.
     */
	public void removeEntries(final int key) 
	{
	    VirtualTape.writeTrace("AWSIndex.removeEntries(key=" + key + ")");
	    // Sorted order is assumed. The binary search finds a start point, and everything from
	    // there to the end is removed.
	    int m1 = 0;
	    int m2 = list.size();
	    do
	    {
		    int n = m2 - m1;
		    if (n == 0)
		    {
				// Only an empty list reaches this.
				throw new NoSuchElementException();
		    }
		    if (n == 1)
		    {
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m1);
		        // The found entry may still be below the key, for example when the key is above
		        // every entry. Step forward to the first key not below it.
		        while (compareKey(ie.key, key) < 0)
		        {
		            m1++;
		            if (m1 >= list.size()) break;
        		    ie = (AWSIndexEntry)list.elementAt(m1);
		        }
		        // Removes from m1 to the end; nothing is removed when m1 has passed the last
		        // entry.
		        while (m1 < list.size())
		        {
		            list.removeElementAt(m1);
		        }
		        break;
		    }
		    else
		    {
		        int m = m1 + n / 2;
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m);
		        int cmp = compareKey(key, ie.key);
		        if (cmp > 0) m1 = m;
		        // An equal key keeps searching to the left, so the first equal entry is found.
		        if (cmp <= 0) m2 = m;
		    }
	    }
	    while (true);
	}
	
	/**
	 * This method searches the list for an entry with the specified key.
	 * 
	 * @param key The key value.
	 * @return true if an entry with the key is present, otherwise false.
     */
	public boolean containsEntry(final int key) 
	{
	    VirtualTape.writeTrace("AWSIndex.containsEntry(key=" + key + ")");
	    AWSIndexEntry ie = getEntryEQ(key);
	    return ie != null;
	}
	
	
	
	/**
	 * Returns the first entry in the list that equals the parameter.
	 * <p>
	 * If more than one entry has the same value, it does not matter
	 * which one of them is returned.
	 * 
	 * @param key The value to search for.
	 * @return The AWSIndexEntry object or null.
     */
	public AWSIndexEntry getEntryEQ(final int key) 
	{
	    VirtualTape.writeTrace("AWSIndex.getEntryEQ(key=" + key + ")");
	    int m1 = 0;
	    int m2 = list.size();
	    do
	    {
		    int n = m2 - m1;
		    if (n == 0) 
		    {
		        // Only an empty list reaches this.
		        return null;
		    }
		    if (n == 1)
		    {
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m1);
		        int cmp = compareKey(ie.key, key);
		        if (cmp == 0)
		        {
		            return ie;
		        }
		        else
		        {
		            return null;
		        }
		    }
		    else
		    {
		        int m = m1 + n / 2;
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m);
		        int cmp = compareKey(key, ie.key);
		        if (cmp > 0) m1 = m;
		        if (cmp < 0) m2 = m;
		        if (cmp == 0)
		        {
		            return ie;
		        }
		    }
	    }
	    while (true);
	}
	
	
	/**
	 * Returns the first entry in the list that is greater than or
	 * equal to the parameter.
	 * <p>
	 * If more than one entry has the same value, it does not matter
	 * which one of them is returned.
	 * 
	 * @param key The value to search for.
	 * @return The AWSIndexEntry object or null.
     */
	public AWSIndexEntry getEntryGE(final int key) 
	{
	    VirtualTape.writeTrace("AWSIndex.getEntryGE(key=" + key + ")");
	    int m1 = 0;
	    int m2 = list.size();
	    do
	    {
		    int n = m2 - m1;
		    if (n == 0) 
		    {
		        return null;
		    }
		    if (n == 1)
		    {
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m1);
		        if (compareKey(ie.key, key) >= 0)
		        {
		            return ie;
		        }
		        else
		        {
		            // The last candidate lies below the key, so step right to the next larger
		            // entry; the result is null when none remains. Example: keys 10, 20, 30 and
		            // key 25 end at 20, then step to 30.
		            while (compareKey(ie.key, key) < 0)
		            {
		                m1++;
		                if (m1 >= list.size())
		                    return null;
                	    ie = (AWSIndexEntry)list.elementAt(m1);
		            }
		            return ie;
		        }
		    }
		    else
		    {
		        int m = m1 + n / 2;
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m);
		        int cmp = compareKey(key, ie.key);
		        if (cmp > 0) m1 = m;
		        if (cmp < 0) m2 = m;
		        if (cmp == 0)
		        {
		            return ie;
		        }
		    }
	    }
	    while (true);
	}
	
	
	/**
	 * Returns the first entry in the list that is less than or
	 * equal to the parameter.
	 * <p>
	 * If more than one entry has the same value, it does not matter
	 * which one of them is returned.
	 * 
	 * @param key The value to search for.
	 * @return The AWSIndexEntry object or null.
     */
	public AWSIndexEntry getEntryLE(final int key) 
	{
	    VirtualTape.writeTrace("AWSIndex.getEntryLE(key=" + key + ")");
	    int m1 = 0;
	    int m2 = list.size();
	    do
	    {
		    int n = m2 - m1;
		    if (n == 0) 
		    {
		        return null;
		    }
		    if (n == 1)
		    {
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m1);
		        if (compareKey(ie.key, key) <= 0)
		        {
		            return ie;
		        }
		        else
		        {
		            // The last candidate lies above the key, so step left; the result is null when
		            // the key is below every entry. Example: keys 10, 20, 30 and key 5 end at 10,
		            // step past index 0 and return null.
		            while (compareKey(ie.key, key) > 0)
		            {
		                m1--;
		                if (m1 < 0)
		                    return null;
                	    ie = (AWSIndexEntry)list.elementAt(m1);
		            }
		            return ie;
		        }
		    }
		    else
		    {
		        int m = m1 + n / 2;
		        AWSIndexEntry ie = (AWSIndexEntry)list.elementAt(m);
		        int cmp = compareKey(key, ie.key);
		        if (cmp > 0) m1 = m;
		        if (cmp < 0) m2 = m;
		        if (cmp == 0)
		        {
		            return ie;
		        }
		    }
	    }
	    while (true);
	}
	
	
	/**
	 * Returns the elements of the list.
	 * 
	 * @return The elements.
     */
	Enumeration getEntries() 
	{
	    VirtualTape.writeTrace("AWSIndex.getEntries() - list=" + list);
	    return list.elements();
	}
}
