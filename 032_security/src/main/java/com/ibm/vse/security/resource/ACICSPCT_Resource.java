package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE ACICSPCT resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class ACICSPCT_Resource extends BSTCNTLResourceDetails
{
}
