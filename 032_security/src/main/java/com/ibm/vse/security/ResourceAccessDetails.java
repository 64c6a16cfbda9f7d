package com.ibm.vse.security;

/**
 * One access right of a user to a resource, as merged from the BSM control file.
 * @see com.ibm.vse.security.PrepareMergedData
 */
public class ResourceAccessDetails
{
	/** Name of the user or group */
	public String name;
	/** Name of the resource */
	public String resourceName;
	/** Access right to the resource */
	public String accessRight;
}
