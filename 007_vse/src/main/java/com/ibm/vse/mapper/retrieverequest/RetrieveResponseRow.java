/*
 * One result row of a retrieve response. It copies the key fields taken from a request iterator
 * and collects the response fields added afterwards, in the order they arrive. Key fields are
 * shared by reference, not copied. Lookup by name scans the fields in insertion order and returns
 * the first match.
 */
package com.ibm.vse.mapper.retrieverequest;

import java.util.ArrayList;
import java.util.Iterator;

public class RetrieveResponseRow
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
	

	ArrayList keyFields = new ArrayList();
	ArrayList responseFields = new ArrayList();
		
	/**
	 * Consumes the given iterator to its end. The caller must call reset on it before reusing it.
	 * Fields whose isKey is false are left out.
	 */
	public RetrieveResponseRow(RetrieveRequestFieldIterator keyFieldsIterator)
	{		
		while(keyFieldsIterator.hasNext())
		{
			RetrieveRequestField keyField = keyFieldsIterator.next();
			if (keyField.isKey())
				keyFields.add(keyField);
		}
	}
	
	public void addResponseField(String name, Object value)
	{
		RetrieveResponseField field = new RetrieveResponseField(name, value);
		responseFields.add(field);
	}
	
	/**
	 * Each call returns a new iterator over this row's own list. Calling remove through it deletes
	 * the field from the row.
	 */
	public RetrieveRequestFieldIterator getKeyFieldIterator()
	{
		return new RetrieveRequestFieldIterator(keyFields);
	}
		
	public RetrieveResponseFieldIterator getResponseFieldIterator()
	{
		return new RetrieveResponseFieldIterator(responseFields);
	}

	/**
	 * With duplicate names, the earliest added field wins. If no field matches, the result is
	 * null.
	 */
	public RetrieveResponseField getResponseFieldByName(String name)
	{
		Iterator fieldIterator = responseFields.iterator();
		while(fieldIterator.hasNext())
		{
			RetrieveResponseField field = (RetrieveResponseField)fieldIterator.next();
			if (field.getName().equals(name))
				return field;
		}
		return null;
	}

}
