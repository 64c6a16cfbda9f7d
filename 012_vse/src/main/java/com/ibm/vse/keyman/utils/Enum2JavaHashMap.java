package com.ibm.vse.keyman.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Builds a HashMap&lt;K, E&gt; from the constants of an enum class. Each
 * constant is keyed by the result of invoking the named method on it, or by
 * its toString() value when the method name is "toString".
 * 
 */
public class Enum2JavaHashMap<K, E extends Enum<E>> extends HashMap<K, E>
{
	public static final String JAVA_SOURCE_ID =
		"@(#)00 1.7  src/com/ibm/encryptionfacility/openpgp/util/Enum2JavaHashMap.java, OpenPGP, EFOpenPGP 4/28/06 23:07:50";

	private static final long serialVersionUID = 8761418099101036224L;
	
	public Enum2JavaHashMap(Class<E> aClass, String innerMethod, Class[] params, Object[] actual)
	{
		// Sized to the number of constants.
		super((aClass.getEnumConstants()).length);
		
		// Reflection is skipped for toString, so K must be String for the unchecked cast to hold
		// when keys are read.
		if (innerMethod.equals("toString"))
		{
			for (Enum e : aClass.getEnumConstants())
			{
				this.put( (K)(e.toString()), (E)e );
			}
		}
		else
		{
			try
			{
				// getDeclaredMethod finds only methods declared by the enum class itself with
				// exactly these params. A failure is thrown as an IllegalArgumentException.
				// Constants with equal keys keep the last one.
				Method key = aClass.getDeclaredMethod(innerMethod, params);
				for (Enum e : aClass.getEnumConstants())
				{
					this.put( (K)key.invoke(e, actual), (E)e );
				}
			}
			catch (SecurityException | NoSuchMethodException | IllegalAccessException
					| InvocationTargetException e)
			{
				// An IllegalArgumentException from invoke is not caught and passes through
				// unwrapped.
				throw new IllegalArgumentException(e);
			}
		}
	}
}
