/*
 * Checked exception that carries a short return code next to its message. The named constants are
 * the codes callers pass in, and getReturnCode hands the stored code back.
 */
package com.ibm.vse.databasecli;

public class CliException extends Exception {	
	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF9 (C) Copyright Examplesoft 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	public static final short ALREADY_INITIALIZED = (short)0x1002;
	public static final short NOT_INITIALIZED = (short)0x1003;
	public static final short ALREADY_CONNECTED = (short)0x1004;
	public static final short NOT_CONNECTED = (short)0x1005;
	public static final short EOK    = 0;
	public static final short EPROTO = 11;
	public static final short EFAIL  = 12;
	public static final short ESQL   = 13;
	public static final short EATTRID  = 14;
	public static final short EATTRLEN  = 15;
	public static final short EATTRVAL  = 16;
	protected short returnCode;
	
	public CliException(int setReturnCode) {
		super("returnCode = "+setReturnCode);
		// The int is narrowed to a short, so only its low 16 bits are kept: 0x12345 is stored as
		// 0x2345 (9029), while the message still shows the full value 74565.
		this.returnCode = (short)setReturnCode;
	}
	
	public CliException(int setReturnCode , String msg) {
		// The caller's text comes first and the code follows on a new line, so msg "bad attr" with
		// code 15 gives "bad attr\nreturnCode = 15".
		super(msg + "\nreturnCode = "+setReturnCode);
		this.returnCode = (short)setReturnCode;
	}
	
	public short getReturnCode() {
		return returnCode;
	}
}
