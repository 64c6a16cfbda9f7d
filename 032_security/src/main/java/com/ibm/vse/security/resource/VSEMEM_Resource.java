package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE VSEMEM resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class VSEMEM_Resource extends BSTCNTLResourceDetails
{
}
