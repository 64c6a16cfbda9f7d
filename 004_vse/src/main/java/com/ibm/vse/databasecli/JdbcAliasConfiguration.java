package com.ibm.vse.databasecli;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * The JdbcAliasConfiguration class maintains the database gateway configuration.
 * The configuration is loaded from a configuration file. Each key has the
 * form alias.property, for example:
 *         database1.jdbcurl=jdbc:db2://localhost:50000/sample
 *         database1.user=blabla
 *         database1.password=xyz
 * The definition above defines the JDBC alias "database1" using the
 * URL "jdbc:db2://localhost:50000/sample" as data location and "blabla" as
 * user and "xyz" as password. Accepted properties are jdbcurl, user,
 * password, encpassword and callerip. Plain text passwords are replaced
 * by encrypted passwords in the file.
 */
public class JdbcAliasConfiguration {
	/** Copyright notice */
	public static final String copyright_notice =
		"Licensed Materials - Property of Examplesoft 5686-CF9 " +
		"(C) Copyright Examplesoft Ltd. 2011 " +
		" All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Examplesoft Ltd.";

	// Hashtable of JdbcAlias objects that maps JDBC alias names to JDBC urls and
	// credentials.
	private static final HashMap<String, JdbcAlias> jdbcAliasMap =
			new HashMap<String, JdbcAlias>();

	/**
	 * Loads the JDBC alias configuration file. See the class overview
	 * for a description of the file's format.
	 * <p>
	 * The method prints all error messages.
	 *
	 * @param filename The name of the configuration file.
	 * @return 0 on success, != 0 on an error.
	 */
	public synchronized static int loadJdbcAliasesFromFile (String filename) {
		// If filename is null, return an empty configuration.
		if (filename == null) return 0;
		
		// Return an empty configuration if the file does not exist
		File cfgFile = new File (filename);
		// A missing file returns success before the map is cleared, so aliases loaded earlier stay
		// in effect.
		if (!cfgFile.isFile()) {
			System.out.println("JDBC alias configuration file '" + filename
					+ "' not found, no aliases defined.");
			return 0;
		}

		
		// Read JDBC alias configuration file into a Properties object.
		Properties props = new SortedProperties();
		try {
			// Read failures also return before clearing, which leaves the previous aliases in
			// place.
			FileInputStream cfgin = new FileInputStream(new File(filename));
			try {
				props.load(cfgin);
			} finally {
				cfgin.close();
			}
		} catch (Throwable t) {
			System.out.println("Failed to load JDBC alias configuration file '"
					+ filename + "': " + t.getMessage());
			return -1;
		}

		// Build the new JDBC alias configuration apart from the current one
		HashMap<String, JdbcAlias> newAliasMap = new HashMap<String, JdbcAlias>();

		// Convert the properties object to JdbcAlias objects and place
		// the objects into the hashtable. Replace all plain text passwords
		// with an encrypted password.
		boolean changed = false;
		Enumeration<Object> e = props.keys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			String val = (String)props.get(key);

			// Find the alias name the key belongs to
			if (key.indexOf('.') < 0) {
				System.out.println("Error: Invalid JDBC alias key format: " + key);
				return -1;
			}
			// The alias is everything before the last dot. For example, "db.prod.jdbcurl" gives
			// the alias "db.prod", and ".user" gives an empty alias, which is rejected.
			String aliasName = key.substring(0, key.lastIndexOf('.'));
			if (aliasName.length() == 0) {
				System.out.println("Error: Invalid JDBC alias key format: " + key);
				return -1;
			}

			// Obtain the object from the hashtable for the alias. Create a new JdbcAlias
			// object it no object is found for the alias name.
			boolean mustStore = false;
			JdbcAlias ja = newAliasMap.get(aliasName);
			if (ja == null) {
				ja = new JdbcAlias(aliasName);
				mustStore = true;
			}

			// Store the properties into the JdbcAlias object.
			if (key.endsWith(".jdbcurl")) {
				ja.setUrl(val);
			} else if (key.endsWith(".user")) {
				ja.setUser(val);
			} else if (key.endsWith(".encpassword")) {
				ja.setPass(JdbcAliasUtils.decryptPassword(val));
			} else if (key.endsWith(".password")) {
				ja.setPass(val);
				// Plain text password found, encrypt the password.
				String encpassword = JdbcAliasUtils.encryptPassword(val);
				// Replace password entry by encrypted password.
				changed = true;
				// After a successful load, this entry is written back in place of the plain text
				// one.
				props.setProperty(aliasName + ".encpassword", encpassword);
				props.remove(aliasName + ".password");
			} else if (key.endsWith(".callerip")) {
				try {
					InetAddress callIp = InetAddress.getByName(val);
					ja.setCallerIp(callIp);
				} catch (UnknownHostException e1) {
					System.out.println("Error: Invalid JDBC alias key format: " + key);
					System.out.println("Error message: " + e1.getMessage());
					return -1;
				}
			} else {
				System.out.println("Error: Invalid JDBC alias key format: " + key);
				return -1;
			}

			// Store the object into the hashtable
			if (mustStore) {
				newAliasMap.put(ja.getAlias(), ja);
			}
		}

		// Check the definitions of all aliases.
		Iterator<JdbcAlias> i = newAliasMap.values().iterator();
		while (i.hasNext()) {
			JdbcAlias ja = i.next();

			// Every alias needs a non-empty URL, even one defined only by a user or callerip key.
			if (ja.getUrl() == null || ja.getUrl().length() == 0) {
				System.out.println("Error: No JDBC URL for alias: " + ja.getAlias());
				return -1;
			}

			// Check whether either both user and password are specified or none.
			if (   (ja.getUser() == null && ja.getPass() != null)
			    || (ja.getUser() != null && ja.getPass() == null)) {
				System.out.println("Error: User and password must both be set, or none, " +
						"for alias: " + ja.getAlias());
				return -1;
			}
		}

		// Replace the current JDBC alias configuration
		jdbcAliasMap.clear();
		jdbcAliasMap.putAll(newAliasMap);

		// Rewrite the JDBC aliases configuration file
		if (changed) {
			try {
				FileOutputStream cfgout = new FileOutputStream(new File(filename));
				try {
					props.store(cfgout, "Encrypted passwords");
				} finally {
					cfgout.close();
				}
			} catch (Throwable t) {
				// A failed save is only reported. The aliases in memory stay loaded, and the
				// method still returns 0.
				System.out.println("Failed to save the JDBC alias " +
						"configuration file '"
						+ filename + "': " + t.getMessage());
			}
		}

		// Loading was successful.
		if (jdbcAliasMap.size() > 0) {
			System.out.println("Loaded " + jdbcAliasMap.size()
					+ " JDBC alias definitions.");
		}
		// Zero aliases is still success; only the message is skipped.
		return 0;
	}

	/**
	 * Returns the JdbcAlias object for the specified alias.
	 * @param alias The alias name.
	 * @return The JdbcAlias object for the alias name, or null if the alias
	 *         name is unknown.
	 */
	public synchronized static JdbcAlias getJdbcAlias (String alias) {
		// This method is synchronized on the class like the loader, so a lookup from a client
		// thread never sees a reload halfway through.
		return jdbcAliasMap.get(alias);
	}

	/**
	 * Prints all JDBC aliases (loaded from the configuration file) on the
	 * stream p. The password for each entry is suppressed.
	 * @param p The stream to print on.
	 */
	public synchronized static void printJdbcAliasMap (PrintStream p) {
		if (jdbcAliasMap.isEmpty()) {
			p.println("(The JDBC alias list is empty)");
			return;
		}

		Iterator<JdbcAlias> i = jdbcAliasMap.values().iterator();
		while (i.hasNext()) {
			JdbcAlias ja = i.next();

			p.print(ja.getAlias() + ": ");
			// Passwords are never printed, only the URL and the user.
			if (ja.getUser() == null) {
				p.println("URL='" + ja.getUrl() + "'");
			} else {
				p.println("URL='" + ja.getUrl() + "'; User='" + ja.getUser() + "'");
			}
		}
	}
}
