package com.ibm.vse.mapper;

/**
 * All fields that should be supported by the process method 
 * should implement this interface
 *
 */
public interface IProcessable {

	/**
	 * AbstractMapperMap.process calls this on each IProcessable field in insertion order.
	 */
	public final static String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";	


	/**
	 * converts all data fields
	 */
	public void process() throws ProcessException;
}
