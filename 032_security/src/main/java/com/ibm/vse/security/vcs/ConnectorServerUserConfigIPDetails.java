package com.ibm.vse.security.vcs;

/**
 * One IP entry of the connector server's user configuration: the address (mask) and whether
 * logon is allowed from it.
 * @see com.ibm.vse.security.vcs.ConnectorServerUserConfig
 */
public class ConnectorServerUserConfigIPDetails
{
	/** IP address or mask */
	public String ipAddress;
	/** LOGON value (YES or NO) */
	public String logon;
}
