/*
 * One named field of a retrieve request. It carries an optional value, a key flag and an order-by
 * flag. The value and the key flag are fixed by the constructor chosen, and only the order-by flag
 * can change later. isValueSet separates a field built without a value from one built with an
 * explicit null value.
 */
package com.ibm.vse.mapper.retrieverequest;

public class RetrieveRequestField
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
	

	private final String name;
	private Object value = null;
	private boolean isValueSet = false;
	private boolean isKey = false;
	private boolean isOrderBy = false;
		
	/**
	 * The value stays null and isValueSet stays false, as is used for data fields.
	 */
	public RetrieveRequestField(String name)
	{
		this.name = name;
		this.isValueSet = false;
		this.isKey = false;
	}
	
	public RetrieveRequestField(String name, Object value)
	{
		this.name = name;
		this.isValueSet = true;
		this.value = value;
		this.isKey = false;
	}

	/**
	 * isValueSet is true even when the value passed is null.
	 */
	public RetrieveRequestField(String name, Object value, boolean isKey)
	{
		this.name = name;
		this.isValueSet = true;
		this.value = value;
		this.isKey = isKey;
	}
	
	public String getName()
	{
		return name;
	}

	public boolean isKey()
	{
		return isKey;
	}
	
	public boolean isOrderBy()
	{
		return isOrderBy;
	}
	
	/**
	 * Changing the flag here does not add the field to or remove it from a RetrieveRequest's
	 * order-by list, which is fixed when the field is added.
	 */
	public void setOrderBy(boolean isOrderBy)
	{
		this.isOrderBy = isOrderBy;
	}
	
	public boolean isValueSet()
	{
		return isValueSet;
	}
	
	public Object getValue()
	{
		return value;
	}

}
