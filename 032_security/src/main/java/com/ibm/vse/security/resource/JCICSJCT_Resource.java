package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE JCICSJCT resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class JCICSJCT_Resource extends BSTCNTLResourceDetails
{
}
