package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE TCICSTRN resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class TCICSTRN_Resource extends BSTCNTLResourceDetails
{
}
