/*
 * Groups the field configurations of one named map together with its optional target name and
 * description. Fields are kept in a LinkedHashMap keyed by exact field name, so iteration follows
 * first-insertion order unless sortFieldsBySortOrder reorders them. Adding a field with an
 * existing name replaces it in its original position.
 */
package com.ibm.vse.mapper.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class MapConfigMap 
{
	
	
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 " +
			"(C) Copyright Acme Systems 2006  All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Acme Systems.";
	
	
	private final String name;
	private String targetName = null;
	private String description = null;
	private final LinkedHashMap fields = new LinkedHashMap();
	
	public MapConfigMap(String name)
	{
		super();
		this.name = name;
	}
	
	public void addField(MapConfigField f) throws MapConfigException
	{
		if(f.getName()==null || f.getName().length()==0)
		{
			throw new MapConfigException("Field contains no name.");
		}
		fields.put(f.getName(), f);
	}
	
	public MapConfigField getFieldByName(String n)
	{
		return (MapConfigField)fields.get(n);
	}
	
	public Iterator getFieldIterator()
	{
		return fields.values().iterator();
	}
	
	/**
	 * Puts fields with a non-negative storeOrder ahead of those without and orders the ordered
	 * ones from highest to lowest: storeOrders 1, 3 and -1 sort as 3, 1, -1. Equal orders, and
	 * pairs of unordered fields, compare as equal.
	 */
	class SortOrderComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			MapConfigField f1 = (MapConfigField)o1;
			MapConfigField f2 = (MapConfigField)o2;
			int retval;
			if(f1.getStoreOrder()<0 && f2.getStoreOrder()<0)
			{
				//no order defined, use other fields
				retval = 0;
			}
			else if(f1.getStoreOrder()<0)
			{
				//no order is defined, should only defined fields
				//be before this field
				retval = 1;
			}
			else if(f2.getStoreOrder()<0)
			{
				retval = -1;
			}
			else if(f1.getStoreOrder()==f2.getStoreOrder())
			{
				retval = 0; //error
			}
			else if(f1.getStoreOrder()<f2.getStoreOrder())
			{
				retval = 1;
			}
			else
			{
				retval = -1;
			}
			return retval;
		}
	}
	
	/**
	 * Collections.sort is stable, so fields that compare equal keep their current relative order.
	 * The map is cleared and refilled because a LinkedHashMap is reordered only by reinserting its
	 * entries.
	 */
	public void sortFieldsBySortOrder()
	{
		ArrayList sortList = new ArrayList(fields.values());
		Collections.sort(sortList, new SortOrderComparator());
		
		fields.clear();
		Iterator i = sortList.iterator();
		while(i.hasNext())
		{
			MapConfigField f = (MapConfigField)i.next();
			fields.put(f.getName(), f);
		}
	}
	
	public String getName()
	{
		return name;
	}

	/**
	 * An unset or empty target name falls back to the map name.
	 */
	public String getTargetName() 
	{
		if(targetName==null || targetName.length()==0)
		{
			return getName();
		}
		return targetName;
	}
	
	public void setTargetName(String targetName) 
	{
		this.targetName = targetName;
	}
	
	public String getDescription() 
	{
		return description;
	}
	
	public void setDescription(String description) 
	{
		this.description = description;
	}
}
