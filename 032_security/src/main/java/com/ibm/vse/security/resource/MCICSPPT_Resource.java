package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE MCICSPPT resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class MCICSPPT_Resource extends BSTCNTLResourceDetails
{
}
