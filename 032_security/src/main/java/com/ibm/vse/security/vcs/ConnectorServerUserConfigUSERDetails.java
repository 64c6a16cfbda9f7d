package com.ibm.vse.security.vcs;

/**
 * One USER entry of the connector server's user configuration: the user (mask) and whether
 * logon is allowed for it.
 * @see com.ibm.vse.security.vcs.ConnectorServerUserConfig
 */
public class ConnectorServerUserConfigUSERDetails
{
	/** User ID or mask */
	public String userName;
	/** LOGON value (YES or NO) */
	public String logon;
}
