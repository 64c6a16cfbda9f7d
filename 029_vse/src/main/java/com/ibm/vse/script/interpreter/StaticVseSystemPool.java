package com.ibm.vse.script.interpreter;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.ant.NamingContextFactory;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

/**
 * This class is meant to make sure that we provide one and only one
 * VSESystem object per system name that a given script engine can use. This saves time
 * and resources since it keeps connections around without having to reconnect every time.
 */
public class StaticVseSystemPool
{
	/**
	 * This is static, so every script engine in the JVM shares the same cache.
	 */
	private static Hashtable systemCache = new Hashtable();

/**
 * return the cached VSESystem for the given name, creating and connecting one if needed
 */
public static VSESystem getVSESystem(String systemName) throws HostErrorException
{
	// Names differing only in case share one connected VSESystem.
	systemName = systemName.toUpperCase();
	VSESystem system = (VSESystem)systemCache.get(systemName);
	if (system == null)
	{
		system = createVSESystem(systemName);
		// Nothing is cached when creation fails, so the next call tries again.
		if (system != null)
		{
			systemCache.put(systemName,system);
		}
	}
	return system;
}

/**
 * clear all connections from System cache
 * this forces new VSESystem objects being created
 */
public static void clearSystemCache()
{
	// Each cached system is disconnected before its reference is dropped.
	Enumeration systems = systemCache.elements();
	while (systems.hasMoreElements())
	{
		try
		{
			((VSESystem)systems.nextElement()).disconnect();
		}
		catch (Exception e)
		{
			// Keep going so the remaining systems are still disconnected.
		}
	}
	systemCache.clear();
}

/**
 * instanciates a VSESystem Object.
 */
private static VSESystem createVSESystem(String systemName) throws HostErrorException
{
	Context nmSpace = null;

	InitialContextFactory factory = new NamingContextFactory();
    try
    {
    nmSpace = factory.getInitialContext(null);
    }
    catch (Exception e)
    {
        
        // Code 1 means the naming context failed. Code 2 means the connect failed.
        throw new HostErrorException(1, e.getMessage());
    }

    VSEConnectionSpec connSpec = new VSEConnectionSpec(nmSpace, systemName);
	connSpec.setLogonMode(true);
	VSESystem system = new VSESystem(connSpec);
	system.setConnectionMode(false);
	try 	
	{
		system.connect();
	}
	catch (Exception e)
	{		
		throw new HostErrorException(2, e.getMessage());
	}
	return system;
}

}
