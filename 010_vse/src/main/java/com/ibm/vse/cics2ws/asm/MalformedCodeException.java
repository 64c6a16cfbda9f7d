/*
 * Checked exception thrown when a skeleton or pattern file cannot be read, fails its directive or
 * reference checks, or a placeholder cannot be substituted; each constructor passes its arguments
 * straight to Exception.
 */
package com.ibm.vse.cics2ws.asm;

public class MalformedCodeException extends Exception
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public MalformedCodeException() {
		super();
	}

	public MalformedCodeException(String message) {
		super(message);
	}

	public MalformedCodeException(Throwable cause) {
		super(cause);
	}

	public MalformedCodeException(String message, Throwable cause) {
		super(message, cause);
	}

}
