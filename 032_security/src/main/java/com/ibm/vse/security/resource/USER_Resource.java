package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE USER resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class USER_Resource extends BSTCNTLResourceDetails
{
}
