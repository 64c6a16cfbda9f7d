package com.ibm.vse.keyman.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Used to insert dispatch entries in SingleThreadInvokeFacade Immutable and
 * provides equals and hashCode.
 * 
 * This class is package scoped and is for use only by SingleThreadInvokeFacade.
 * 
 */
class MethodKey
{
	public static final String JAVA_SOURCE_ID =
		"@(#)95 1.5.1.6  src/com/ibm/encryptionfacility/openpgp/util/SingleThreadInvokeFacade.java, OpenPGP, EFOpenPGP 10/31/06 10:22:35";

	private String _methodName;

	private List<Class> _argClasses;

	public MethodKey(String methodName, Class[] argClasses)
	{
		_methodName = methodName;
		// Arrays.asList is backed by argClasses, so later changes to that array change this key.
		_argClasses = Arrays.asList(argClasses);
	}

	public MethodKey(String methodName, List<Class> argClasses)
	{
		_methodName = methodName;
		// Stored as given, not copied.
		_argClasses = argClasses;
	}

	public boolean equals(Object obj)
	{
		MethodKey that = (MethodKey) obj;
		// Argument classes are compared in order, so overloads get distinct keys.
		return _methodName.equals(that._methodName) && _argClasses.equals(that._argClasses);
	}

	public int hashCode()
	{
		return _methodName.hashCode() + _argClasses.hashCode();
	}

	public String toString()
	{
		// For example, read[class [B, int].
		return _methodName + _argClasses;
	}
}
