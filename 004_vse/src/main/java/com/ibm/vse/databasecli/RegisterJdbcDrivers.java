/*
 * Reads a properties file whose keys name JDBC driver classes, creates one instance of each by
 * reflection and registers it with DriverManager, printing a report to standard output. Only the
 * keys are used, never the values. Names whose class cannot be found are collected and printed
 * after the loop, ahead of the successes. Any other registration failure is printed at once while
 * the loop runs.
 */
package com.ibm.vse.databasecli;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class RegisterJdbcDrivers {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// For the given filename, load this fileName into a Properties and
	// register instances of the driver classes named by its keys.
	// Note:
	// "Driver class names", as opposed to "classpath class names"!
	// For example "com.ibm.as400.access.AS400JavatoolboxDriver",
	// NOT: "com/ibm/as400/access/AS400JavatoolboxDriver".
	// Returns the number of registered drivers, or -1 if the file cannot be loaded.
	public static int registerJdbcDriversFromFile(String fileName) {

		File cfgFile = new File(fileName);
		// A missing path or a directory returns -1 before any read is tried.
		if (cfgFile.isFile() == false) {
			System.out.println("Jdbc driver configuration file '" + fileName + "' not found.");
			return -1;
		}

		Properties props = new Properties();
		FileInputStream in = null;
		// Catching Throwable turns any load failure, such as a malformed escape, into -1, while
		// the finally block still closes the stream.
		try {
			in = new FileInputStream(new File(fileName));
			props.load(in);

		} catch (Throwable t) {
			System.out.println("Failed to load jdbc driver configuration file '" + fileName + "': " + t.getMessage());
			return -1;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}

		List<String> successes = new ArrayList<String>();
		List<String> failures = new ArrayList<String>();
		System.out.println("\n>>> Registration of JDBC driver classes:\n");

		int registeredDrivers = 0;
		// Keys come back in hash order, not file order, so the order of registration and of the
		// report does not follow the file; a key repeated in the file yields a single entry.
		Enumeration<Object> e = props.keys();
		while (e.hasMoreElements()) {

			String driverClass = (String) e.nextElement();
			try {
				// A class without a public no-argument constructor, or one that is not a Driver,
				// ends in the Throwable branch: it is printed there and neither counted nor
				// listed.
				DriverManager.registerDriver((Driver) Class.forName(driverClass).newInstance());
				successes.add(driverClass);
				registeredDrivers++;

			} catch (ClassNotFoundException ex) {
				failures.add(driverClass);

			} catch (Throwable ex) {
				System.out.println("  Registration of class '" + driverClass + "' failed: " + ex.toString());
			}
		}

		Iterator<String> i = failures.listIterator();
		while (i.hasNext()) {
			System.out.println("Class '" + i.next() + "' not found.");
		}

		System.out.println("");

		Iterator<String> j = successes.listIterator();
		while (j.hasNext()) {
			System.out.println("Successfully registered class '" + j.next() + "'.");
		}

		System.out.println("\n<<< Finished registration of JDBC driver classes.\n");

		// With key A found and key B missing, the method returns 1. A file with no keys returns 0,
		// which differs from the -1 for an unreadable file.
		return registeredDrivers;
	}

}
