package com.ibm.vse.security.vcs;

/**
 * Thrown by VSEDate for a text that is no valid date.
 */
public class VSEDateException extends Exception
{
	/**
	 * @param message what is wrong with the date
	 */
	public VSEDateException(String message)
	{
		super(message);
	}
}
