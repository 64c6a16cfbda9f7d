package com.ibm.vse.mapper;

/**
 * Offsets are absolute within the record. getMapLength treats offset plus length as a field's end.
 */
public interface IRecordPosition {

	public final static String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";	

	/**
	 * get offset of the field in bytes.
	 */
	public Integer getOffset();
	
	/**
	 * get length of the field (number of bytes)
	 */
	public Integer getLength();
}
