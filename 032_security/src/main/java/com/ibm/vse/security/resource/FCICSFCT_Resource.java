package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE FCICSFCT resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class FCICSFCT_Resource extends BSTCNTLResourceDetails
{
}
