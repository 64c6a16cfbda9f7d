/*
 * Numeric identifiers for statement attributes; CliRequestSETSTMTATTR handles only 2 to 5 and
 * rejects any other identifier with EATTRID.
 */
package com.ibm.vse.databasecli.request;

/**
 * The identifiers of statement attributes
 *
 * @see ICliRequestCONNATTRConstants
 * @see CliRequestSETSTMTATTR
 */
public interface ICliRequestSTMTATTRConstants {

	/**
	 * Numbering starts at 2, and no identifier is defined for 1.
	 */
	public static final int STMTATTR_FETCHSIZE	= 0x02;
	
	public static final int STMTATTR_QUERYTIMEOUT= 0x03;
	
	public static final int STMTATTR_MAXFIELDSIZE= 0x04;
	
	public static final int STMTATTR_MAXROWS		= 0x05;

	public static final int STMTATTR_TYPE		= 0x06;
	
	public static final int STMTATTR_CONCURRENCY	= 0x07;
	
	public static final int STMTATTR_HOLDABILITY = 0x08;
	
	
	public static final int STMTATTR_STATNUMEXECS		= 0x09;
	
	public static final int STMTATTR_STATNUMROWS			= 0x0A;
}
