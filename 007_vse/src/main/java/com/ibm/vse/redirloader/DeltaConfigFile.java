package com.ibm.vse.redirloader;

import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMKeyInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Reads and holds configuration file options
 */

public class DeltaConfigFile {
    /**
     * Last occurrence of a key wins in configLines; each ORIGIN line instead creates a new
     * SingleOrigin, replacing one of the same name.
     */
    public static final String copyright_notice =
        "Licensed Materials - Property of Example Vendor 5686-CF8 " +
        "(C) Copyright Example Vendor 2006  All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " + 
        "restricted by GSA ADP Schedule Contract with Example Vendor.";

	// Implementation Notice: 
	//   This is a very simple parser for records in the following format:
	//      <NAME> = <VALUE>
	//   in which
	//      <NAME> is the name of the option, uppercased, no spaces before/after
	//      <VALUE> is the value of the option, no spaces before/after, except if it is quoted
	//   Leading spaces in a line will be removed/ignored
	//   Empty lines or lines starting with '#' will be ignored (not checked)

	// Use a Hashtable to prevent duplicate config items
	private final Hashtable configLines = new Hashtable();

	// A collection of all origins read from config file
	// It is a hashtable containing a SingleOrigin for each origin
	private final Hashtable singleOrigins = new Hashtable();

	// true: CUMULATIVE mode, false: JOURNALING mode
	private boolean modeCumulative = false;

	// true: Delete records after insertion into DB
	private boolean deleteRecords = false;

	// true: Close VSAM cluster after processing file
	private boolean closeCluster = false;


	public DeltaConfigFile() {
	}

	/**
	 * Get a specific recoder object by its name (the origin)
	 * @param on the name of the origin
	 * @return the object
	 */
	public SingleOrigin getOriginByName(String on) {
		// Returns null for an unknown origin; the name must be uppercase to match.
		return (SingleOrigin)singleOrigins.get(on);
	}


	/**
	 * Evaluate all configuration  
	 * Put all records into their SingleOrigin objects for each origin
	 */
	public boolean evalConfig() {
		String key;
		String value;

		// evaluate global mode
		key = "MODE";
		// A missing MODE keeps the default, journaling.
		value = (String) configLines.get(key);
		if (value != null) {
			if (value.equalsIgnoreCase("CUMULATIVE")) {
				setModeCumulative(true);
			} else if (value.equalsIgnoreCase("JOURNALING")) {
				setModeCumulative(false);
			} else {
				outputMsg(key + " value is invalid, must be CUMULATIVE or JOURNALING: " + value);
				return false;
			}
		}

		key = "DELETERECORDS";
		value = (String) configLines.get(key);
		if (value != null) {
			// Compared case-sensitively, unlike MODE and TRACE: "yes" or "no" both give false, as
			// does any unknown value.
			if (value.equals("ON") || value.equals("YES") || value.equals("TRUE")) {
				setDeleteRecords(true);
			} else {
				setDeleteRecords(false);
			}
		}
		
		key = "CLOSE";
		value = (String) configLines.get(key);
		if (value != null) {
			if (value.equals("ON") || value.equals("YES") || value.equals("TRUE")) {
				setCloseCluster(true);
			} else {
				setCloseCluster(false);
			}
		}
		

		// now evaluate each single origin 
		for (Enumeration e1 = singleOrigins.keys(); e1.hasMoreElements();) {
			String originName = (String) e1.nextElement();
			SingleOrigin sfc = (SingleOrigin) singleOrigins.get(originName);
			if (evalSingleConfig(originName, sfc)) {
				// global mode applies to each origin
				sfc.setModeCumulative(getModeCumulative());
			} else {
				return false;
			}
		}

		return true;
	}

	private void setModeCumulative(boolean cum) {
		modeCumulative = cum;
	}

	/**
	 * Returns if mode is set to cumulative
	 * @return true in cumulative mode, false in journaling mode
	 */
	public boolean getModeCumulative() {
		return modeCumulative;
	}

	private void setDeleteRecords(boolean del) {
		deleteRecords = del;
	}

	/**
	 * Returns if records should be deleted after insertion into DB
	 * @return true if records should be deleted.
	 */
	public boolean getDeleteRecords() {
		return deleteRecords;
	}

	private void setCloseCluster(boolean close) {
		closeCluster = close;
	}

	/**
	 * Returns if cluster should be closed after processing
	 * @return true if file should be closed.
	 */
	public boolean getCloseCluster() {
		return closeCluster;
	}

	/**
	 * Evaluate part of data belonging to one single origin 
	 * @param origin the origin for which this data is valid
	 * @param sfc The SingleOrigin object, where the config data should be stored
	 * @return true on success, false on error
	 */
	private boolean evalSingleConfig(String origin, SingleOrigin sfc) {
		int count = -1;
		String key;
		String value;

		// Per-origin keys have the form ORIGIN.NAME, e.g. origin "ORIG1" reads "ORIG1.HANDLER".
		origin = (origin + ".");

		// database handler
		key = (origin + "HANDLER");
		value = (String) configLines.get(key);
		if (value == null || value.length() == 0) {
			outputMsg(key + " is not configured.");
			return false;
		}
		sfc.setDbHandler(value.trim());

		// database options
		key = (origin + "OPTIONS");
		value = (String) configLines.get(key);
		if (value == null || value.length() == 0) {
			outputMsg(key + " is not configured.");
			return false;
		}
		sfc.setDbOptions(value.trim());

		// VSAM cluster primary key
		key = (origin + "VSAM-PRIMARY-KEY");
		value = (String) configLines.get(key);
		if (value == null) {
			outputMsg(key + " value is not set.");
			return false;
		}
		// "10,8" gives offset 10, length 8. parseInt does not trim, so "10, 8" is rejected. split
		// drops trailing empty strings, so "10,8," still has two parts.
		String vals[] = value.split(",");
		if (vals != null && vals.length == 2) {
			int primkeypos = -1;
			int primkeylen = -1;
			try {
				primkeypos = Integer.parseInt(vals[0]);
			} catch (Exception ex) {
				primkeypos = -1;
			}
			// A parse failure becomes -1 so one check covers bad text and negative numbers; 0 is
			// accepted.
			if (primkeypos < 0) {
				outputMsg(key + " <offset> is invalid, must be a positive number: " + value);
				return false;
			}

			try {
				primkeylen = Integer.parseInt(vals[1]);
			} catch (Exception ex) {
				primkeylen = -1;
			}
			if (primkeylen < 0) {
				outputMsg(key + " <length> is invalid, must be a positive number: " + value);
				return false;
			}
			sfc.setVsamPrimKey(new VSAMKeyInfo(primkeypos, primkeylen, false, true));
		} else {
			outputMsg(key + " value is invalid, must be a '<offset>,<length>': " + value);
			return false;
		}

		// VSAM cluster ALTERNATE key
		key = (origin + "VSAM-ALTERNATE-KEY");
		value = (String) configLines.get(key);
		// Optional; at most one alternate key per origin, since each key holds a single value.
		if (value != null) {
			vals = value.split(",");
			if (vals == null || vals.length != 3) {
				outputMsg(key + " value is invalid, must be a '<offset>,<length>,<unique>': " + value);
				return false;
			}
			int altkeypos = -1;
			int altkeylen = -1;
			boolean unique = false;
			try {
				altkeypos = Integer.parseInt(vals[0]);
			} catch (Exception ex) {
				altkeypos = -1;
			}
			if (altkeypos < 0) {
				outputMsg(key + " <offset> is invalid, must be a positive number: " + value);
				return false;
			}
			try {
				altkeylen = Integer.parseInt(vals[1]);
			} catch (Exception ex) {
				altkeylen = -1;
			}
			if (altkeylen < 0) {
				outputMsg(key + " <length> is invalid, must be a positive number: " + value);
				return false;
			}
			// Matched case-insensitively; any other text means non-unique.
			if (vals[2].equalsIgnoreCase("UNIQUE") || vals[2].equalsIgnoreCase("YES") || vals[2].equalsIgnoreCase("TRUE")) {
				unique = true;
			} else {
				unique = false;
			}
			sfc.addIXKey(new VSAMKeyInfo(altkeypos, altkeylen, true, unique));
		}

		// VSAM max record length
		key = (origin + "VSAM-MAXRECLEN");
		value = (String) configLines.get(key);
		if (value != null) {
			count = -1;
			try {
				count = Integer.parseInt(value);
			} catch (Exception ex) {
				count = -1;
			}
			if (count < 0) {
				outputMsg(key + " value is invalid, must be a positive number: " + value);
				return false;
			}
			sfc.setVsamMaxRecLen(count);
		} else {
			outputMsg(key + " value is not set.");
			return false;
		}

		// VSAM cluster type (1=KSDS, 2=RRDS, 3=VRDS, 4=ESDS)
		key = (origin + "VSAMCLUSTERTYPE");
		value = (String) configLines.get(key);
		if (value != null) {
			value = value.toUpperCase();
			if (value.equals("ESDS")) {
				sfc.setVsamClusterType(VSAMFileInfo.TYPE_ESDS);
			} else if (value.equals("KSDS")) {
				sfc.setVsamClusterType(VSAMFileInfo.TYPE_KSDS);
			} else if (value.equals("RRDS")) {
				sfc.setVsamClusterType(VSAMFileInfo.TYPE_RRDS);
			} else if (value.equals("VRDS")) {
				sfc.setVsamClusterType(VSAMFileInfo.TYPE_VRDS);
			} else {
				outputMsg(key + " value is invalid, must be ESDS,KSDS,RRDS or VRDS: " + value);
				return false;
			}
		} else {
			outputMsg(key + " value is not set.");
			return false;
		}

		// VSE cluster data set name
		key = (origin + "VSAMCLUSTERDS");
		value = (String) configLines.get(key);
		if (value != null && value.length() > 0) {
			sfc.setVsamClusterDS(value);
		} else {
			outputMsg(key + " value is not set.");
			return false;
		}

		// VSE catalog data set name
		key = (origin + "VSAMCATALOGDS");
		value = (String) configLines.get(key);
		if (value != null && value.length() > 0) {
			sfc.setVsamCatalogDS(value);
		} else {
			outputMsg(key + " value is not set.");
			return false;
		}

		// VSE catalog DD name
		key = (origin + "VSAMCATALOGDD");
		value = (String) configLines.get(key);
		if (value != null && value.length() > 0) {
			sfc.setVsamCatalogDD(value);
		} else {
			// Defaults to the DD name CATALOG when absent or empty.
			sfc.setVsamCatalogDD("CATALOG");
		}

		// trace option
		key = (origin + "TRACE");
		value = (String) configLines.get(key);
		if (value != null) {
			value = value.toUpperCase();
			if (value.equals("ON") || value.equals("YES") || value.equals("TRUE")) {
				sfc.setTrace(true);
			} else {
				sfc.setTrace(false);
				// A false TRACE also removes the key, so getString returns null for it afterwards.
				configLines.remove(key);
			}
		}

		// showprogress option
		key = (origin + "SHOWPROGRESS");
		value = (String) configLines.get(key);
		if (value != null) {
			value = value.toUpperCase();
			// Only ever switches progress on; any other value leaves the SingleOrigin's own
			// setting.
			if (value.equals("ON") || value.equals("YES") || value.equals("TRUE")) {
				sfc.setShowProgress(true);
			}
		}
		return true;
	}

	/**
	 * Read the configuration file
	 * @param cfgFile the file
	 * @return true on success, false on error
	 */
	public boolean readConfigFile(File cfgFile) {
		if (!cfgFile.exists()) {
			outputMsg("Config file does not exist: " + cfgFile.getPath());
			return false;
		}

		BufferedReader r = null;
		try {
			r = new BufferedReader(new FileReader(cfgFile));
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();

				// ignore empty lines and comments 
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}

				// parse lines
				int pos = line.indexOf("=");
				// A line without '=' is reported and skipped; it does not make the read fail.
				if (pos < 0) {
					outputMsg("Invalid line, skipped: \'" + line + "\'");
					continue;
				}

				// get key/value
				String key = line.substring(0, pos);
				String value = line.substring(pos + 1);
				// Quotes are removed only when they come directly after '='; with "KEY = 'x'" the
				// leading space keeps the quotes in the value.
				if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\"")) 
					|| (value.startsWith("'") && value.endsWith("'")))) {
					value = value.substring(1, value.length()-1);
				} else {
					value = value.trim();
				}

				// put into table (upper-cased)
				key = key.trim().toUpperCase();
				if (key.equals("ORIGIN")) {
					// Origin names are uppercased here, and record origins must match them exactly
					// in getOriginByName.
					value = value.trim().toUpperCase();
					singleOrigins.put(value, new SingleOrigin(value));
				} else {
					configLines.put(key, value);
				}
				outputMsg(key + " = " + value);
			}
			return true;

		} catch (Exception ex) {
			outputMsg("Error parsing configuration file: " + ex.toString());
			return false;
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Get a string value belonging to a given key from the content
	 * @param key The key
	 * @return The value, or null, if not found
	 */
	public String getString(String key) {
		// Keys are stored uppercased, so the key must be given in uppercase, with the origin
		// prefix for per-origin values.
		return (String) configLines.get(key);
	}

	protected void outputMsg(String msg) {
		DeltaLoader.outputMsg(msg);
	}

}
