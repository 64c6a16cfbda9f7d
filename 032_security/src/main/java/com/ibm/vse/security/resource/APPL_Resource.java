package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE APPL resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class APPL_Resource extends BSTCNTLResourceDetails
{
}
