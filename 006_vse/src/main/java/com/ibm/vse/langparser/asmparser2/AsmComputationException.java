/*
 * Checked exception that SimpleNode throws when an assembler expression can't be evaluated, such
 * as an unknown constant type, an unparsable value or an operator with fewer than two operands.
 */
package com.ibm.vse.langparser.asmparser2;

public class AsmComputationException extends Exception {

	public AsmComputationException() {
		super();		
	}

	public AsmComputationException( String message ) {
		super( message );
	}

	public AsmComputationException(Throwable cause) {
		super(cause);
	}

	/**
	 * Keeps the underlying failure as the cause.
	 */
	public AsmComputationException(String message, Throwable cause) {
		super(message, cause);
	}

	public static final String copyright_notice = "Licensed Materials - Property of Northwind Systems 5686-CF8" +
	          " (C) Copyright Northwind Systems Corp. 2006 " +
		" All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems Corp.";


}
