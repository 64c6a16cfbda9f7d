/*
 * Numeric identifiers a client sends to name connection attributes, plus the two codes used for
 * boolean attribute values.
 */
package com.ibm.vse.databasecli.request;

/**
 * The identifiers of connection attributes and the boolean values used with them
 */
public interface ICliRequestCONNATTRConstants {

	/**
	 * Identifiers run from 1 to 10 without gaps.
	 */
	public static final int CONNATTR_TRANSACTION_ISOLATION				= 0x01;

	public static final int CONNATTR_READONLY							= 0x02;

	public static final int CONNATTR_HOLDABILITY						= 0x03;

	public static final int CONNATTR_CATALOG							= 0x04;
	
	public static final int CONNATTR_AUTO_COMMIT						= 0x05;
	
	public static final int CONNATTR_STATNUMSTMTS						= 0x06;
	
	public static final int CONNATTR_STATNUMEXECS						= 0x07;
	
	public static final int CONNATTR_STATNUMROWS						= 0x08;
	
	public static final int CONNATTR_SERVERTRACE			 			= 0x09;
	
	public static final int CONNATTR_SERVERTRACELEVEL					= 0x0A;

	/**
	 * Boolean attributes are sent as 0 for false and 1 for true.
	 */
	public static final int BOOLEAN_FALSE								= 0x00;

	public static final int BOOLEAN_TRUE								= 0x01;
}
