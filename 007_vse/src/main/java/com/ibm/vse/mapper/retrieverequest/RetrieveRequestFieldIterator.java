package com.ibm.vse.mapper.retrieverequest;

import java.util.Iterator;
import java.util.List;

/**
 * Provides an iterator over a set of RetrieveRequestField objects
 *
 */
public class RetrieveRequestFieldIterator 
{
	/**
	 *  Copyright
	 */
	public static final String copyright_notice =
			"Licensed Materials - Property of Example Corp " +
			"5686-CF8 (C) Copyright Example Corp. 2006  " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication " +
			"or disclosure restricted by GSA ADP Schedule Contract " +
			"with Example Corp.";
	

	Iterator iterator;
	List source; 
	
	/**
	 * Wraps the list without copying, so later changes to the list are seen. reset() starts over
	 * from the list's current contents.
	 */
	public RetrieveRequestFieldIterator(List list)
	{
		source = list;
		iterator = source.iterator();
	}
	
	public boolean hasNext()
	{
		return iterator.hasNext();
	}

	public RetrieveRequestField next()
	{
		// Throws ClassCastException if the list holds anything but RetrieveRequestField objects.
		return (RetrieveRequestField)iterator.next();
	}

	public void remove()
	{
		iterator.remove();
	}
	
	/**
	 * Resets the iterator so that it can be used again
	 */
	public void reset()
	{
		iterator = source.iterator();
	}

}
