package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE DCICSDCT resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class DCICSDCT_Resource extends BSTCNTLResourceDetails
{
}
