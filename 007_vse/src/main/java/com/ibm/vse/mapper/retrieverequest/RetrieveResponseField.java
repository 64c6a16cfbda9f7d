package com.ibm.vse.mapper.retrieverequest;

/**
 * One named field of a response row, holding the value the retrieve request handler returned.
 */
public class RetrieveResponseField
{
	private final String name;
	private final Object value;

	public RetrieveResponseField(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}
}
