/*
 * Checked exception that AsmComputations throws when a statement cannot be sized or placed, such
 * as for an unknown symbol type or length modifier; its constructors only pass message and cause
 * on to Exception.
 */
package com.ibm.vse.langparser.asmparser;

public class AsmComputationException extends Exception
{	
	public static final String			copyright_notice	= "Licensed Materials - Property of IBM " + 
															"5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. " +
															"US Government Users Restricted Rights - Use, duplication or " +
															"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public AsmComputationException()
	{
		super();
	}

	public AsmComputationException(String message)
	{
		super(message);
	}

	public AsmComputationException(Throwable cause)
	{
		super(cause);
	}

	public AsmComputationException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
