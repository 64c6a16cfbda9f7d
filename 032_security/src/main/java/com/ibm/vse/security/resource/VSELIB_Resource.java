package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE VSELIB resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class VSELIB_Resource extends BSTCNTLResourceDetails
{
}
