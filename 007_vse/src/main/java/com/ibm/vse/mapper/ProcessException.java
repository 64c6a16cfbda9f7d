package com.ibm.vse.mapper;

/**
 * Checked exception for every error found while processing a record through the maps and fields.
 */
public class ProcessException extends Exception
{
	public ProcessException(String s)
	{
		super(s);
	}
	public ProcessException(String s, Throwable t)
	{
		super(s, t);
	}
}
