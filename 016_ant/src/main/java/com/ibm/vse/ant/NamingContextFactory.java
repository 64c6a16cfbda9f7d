/*
 * Hands out one NamingContext shared across the JVM, created lazily on the first request; the
 * environment argument is ignored.
 */
package com.ibm.vse.ant;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class NamingContextFactory implements InitialContextFactory {
	static protected NamingContext ctx = null;

	public javax.naming.Context getInitialContext(Hashtable environment) {
			if (ctx == null) {
				ctx = new NamingContext();
			}
			return ctx;
	}

}
