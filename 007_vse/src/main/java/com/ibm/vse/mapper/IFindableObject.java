package com.ibm.vse.mapper;

/**
 * Node of the map tree that can be found by name and knows its parent map and root map. Maps
 * return their fields; fields return null.
 */
public interface IFindableObject {

	public final static String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";	

	public String getName();

	/**
	 * For a given Field Name the field object will be returned. The name 
	 * is the String that is configured as fieldname.
	 * null will be returned if no field with the given name was found.
	 * 
	 * @param name
	 */
	public IFindableObject getChildByName(String name);
	
	public RootMap getRootMap();

	public AbstractMapperMap getParentMap();
}
