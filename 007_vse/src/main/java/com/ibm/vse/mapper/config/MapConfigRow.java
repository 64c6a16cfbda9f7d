/*
 * Holds one raw configuration row as four strings. Which of mapName and fieldName are empty
 * decides how MapConfig.separateMaps reads the row: as a record type pairing, a map setting or a
 * field parameter; a row with both empty is rejected.
 */
package com.ibm.vse.mapper.config;

public class MapConfigRow
{
	
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 " +
			"(C) Copyright Acme Systems 2006  All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Acme Systems.";
	
	
	public MapConfigRow(String mapName, String fieldName, String param, String paramValue )
	{
		this.mapName = mapName;
		this.fieldName = fieldName;
		this.parameterName = param;
		this.parameterValue = paramValue;
	}
	
	String mapName; //can be empty
	String fieldName; //can be empty
	/**
	 * For record type rows this carries the record type value; otherwise it is a parameter name.
	 */
	String parameterName;
	String parameterValue;
	
	public String getFieldName() {
		return fieldName;
	}
	public String getMapName() {
		return mapName;
	}
	public String getParameterName() {
		return parameterName;
	}
	public String getParameterValue() {
		return parameterValue;
	}
}
