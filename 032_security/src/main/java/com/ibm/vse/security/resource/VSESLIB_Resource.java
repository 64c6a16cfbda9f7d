package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE VSESLIB resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class VSESLIB_Resource extends BSTCNTLResourceDetails
{
}
