package com.ibm.vse.mapper.retrieverequest;

import java.util.ArrayList;

/**
 * This class is the root level container for a RetrieveRequest.  Use
 * the methods in this class to specify all of the fields to retrieve.
 * 
 * @see RetrieveRequestField
 * 
 */
public class RetrieveRequest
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
  	

	private final String targetName;
	/**
	 * Key and data fields are kept apart. orderByFields holds the same field objects again, in the
	 * order they were flagged, so an ordering field sits in two lists.
	 */
	private final ArrayList keyFields = new ArrayList();
	private final ArrayList fields = new ArrayList();
	private final ArrayList orderByFields = new ArrayList();
	
	/**
	 * Constructs a new RetrieveRequest
	 */
	public RetrieveRequest(String target)
	{
		this.targetName = target;
	}

	/**
	 * Adds a key field with a specified value 
	 */
	public void addKeyField(String name, Object value)
	{
		addKeyField(name, value, false);
	}

	/**
	 * Adds a key field with a specified value 
	 */
	public void addKeyField(String name, Object value, boolean orderBy)
	{
		// Key fields always count as having a value, even a null one: isValueSet is true.
		RetrieveRequestField field = new RetrieveRequestField(name, value, true);
		field.setOrderBy(orderBy);
		keyFields.add(field);
		if (orderBy)
			orderByFields.add(field);
	}

	/**
	 * Adds a data (non-key) field 
	 */
	public void addField(String name)
	{
		addField(name, false);
	}

	/**
	 * Adds a data (non-key) field 
	 */
	public void addField(String name, boolean orderBy)
	{
		// Data fields carry no value, and isValueSet stays false.
		RetrieveRequestField field = new RetrieveRequestField(name);
		field.setOrderBy(orderBy);
		fields.add(field);
		if (orderBy)
			orderByFields.add(field);
	}

	/**
	 * Returns an iterator over the list of all of the key fields 
	 */
	public RetrieveRequestFieldIterator getKeyFieldIterator()
	{
		// Each call returns a new iterator over the live list. Its remove() takes the field out of
		// this list only, so the field stays in orderByFields.
		return new RetrieveRequestFieldIterator(keyFields);
	}
	
	/**
	 * Returns the number of key fields
	 */
	public int getKeyFieldCount()
	{
		return keyFields.size();
	}
	
	/**
	 * Returns an iterator over the list of all of the data (non-key) fields
	 */
	public RetrieveRequestFieldIterator getFieldIterator()
	{
		return new RetrieveRequestFieldIterator(fields);
	}
	
	/**
	 * Returns the number of data (non-key fields)
	 */
	public int getFieldCount()
	{
		return fields.size();
	}

	/**
	 * Returns an iterator over all of the orderBy fields
	 */
	public RetrieveRequestFieldIterator getOrderByFieldIterator()
	{
		return new RetrieveRequestFieldIterator(orderByFields);
	}
	
	/**
	 * Returns the number of orderBy fields
	 */
	public int getOrderByFieldCount()
	{
		return orderByFields.size();
	}
	
	/**
	 * Returns the target name of this request. 
	 */
	public String getTargetName()
	{
		return targetName;
	}
}
