package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE FACILITY resource.
 * 
 * @see BSTCNTLResourceDetails
 */
public class FACILITY_Resource extends BSTCNTLResourceDetails
{
}
