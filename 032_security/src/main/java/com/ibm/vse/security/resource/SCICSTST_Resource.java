package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE SCICSTST resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class SCICSTST_Resource extends BSTCNTLResourceDetails
{
}
