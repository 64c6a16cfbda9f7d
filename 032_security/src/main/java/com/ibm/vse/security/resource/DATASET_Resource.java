package com.ibm.vse.security.resource;

import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;

/**
 * Represents a VSE DATASET resource.
 *  
 * @see BSTCNTLResourceDetails
 */
public class DATASET_Resource extends BSTCNTLResourceDetails
{
}
