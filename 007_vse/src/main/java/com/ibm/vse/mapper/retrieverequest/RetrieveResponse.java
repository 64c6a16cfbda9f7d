package com.ibm.vse.mapper.retrieverequest;

import java.util.ArrayList;
import java.util.Iterator;

/** 
 * The retrieveResponse object is the root object for the 
 * class hierarchy that represent a retrieve response 
 * and allows you to query the results for each key and the 
 * corresponding data field values.
 * 
 * @see RetrieveResponseRow
 * @see RetrieveResponseFieldIterator
 */
public class RetrieveResponse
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
	 * Rows stay in the order they were added. The iterator runs over the live list, so its
	 * remove() deletes rows from this response. The count is zero until rows are added.
	 */
	private final ArrayList responseRows = new ArrayList();
		
	public RetrieveResponse(String target)
	{
		this.targetName = target;
	}

	public void addResponseRow(RetrieveResponseRow row)
	{
		responseRows.add(row);
	}
	
	public Iterator getResponseRowIterator()
	{
		return responseRows.iterator();
	}
	
	public int getResponseRowCount()
	{
		return responseRows.size();
	}
	
	public String getTargetName()
	{
		return targetName;
	}
}
