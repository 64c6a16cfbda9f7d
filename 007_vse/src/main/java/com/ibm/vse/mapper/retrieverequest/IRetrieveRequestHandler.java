/*
 * Contract for a component that answers a RetrieveRequest, which names a target, key fields and
 * requested fields, with a matching RetrieveResponse.
 */
package com.ibm.vse.mapper.retrieverequest;

public interface IRetrieveRequestHandler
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
  	

  	public RetrieveResponse handleRetrieveRequest(RetrieveRequest request);
}
